package nl.daldevio.configtool.wizard;

import java.util.List;

import nl.daldevio.communication.CommunicatorWrapper;
import nl.daldevio.validation.ConfigSummary;
import nl.daldevio.validation.ConnectivityChecker;
import nl.daldevio.validation.Credentials;
import nl.daldevio.validation.NetworkConfig;
import nl.daldevio.validation.WifiNetwork;
import nl.daldevio.wizard.WizardModel;

public final class WizardState extends WizardModel {
	public List<WifiNetwork> networks;
	public Credentials credentials;
	public NetworkConfig networkConfig;
	public ConnectivityChecker connectivityChecker;
	public WifiNetwork selectedNetwork;
	public ConfigSummary summary;
	public CommunicatorWrapper configuration;
	public boolean connected;
}
