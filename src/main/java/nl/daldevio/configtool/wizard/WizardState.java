/*
 * Holds the data the wizard pages share as public fields with no accessors: scanned and selected
 * networks, credentials, network and timezone settings, a connectivity checker, a device
 * connection, and a hidden-network flag.
 */
package nl.daldevio.configtool.wizard;

import java.util.List;

import nl.daldevio.io.CommunicatorWrapper;
import nl.daldevio.validation.ConnectivityChecker;
import nl.daldevio.validation.Credentials;
import nl.daldevio.validation.NetworkConfig;
import nl.daldevio.validation.TimezoneSettings;
import nl.daldevio.validation.WifiNetwork;
import nl.daldevio.wizard.WizardModel;

public final class WizardState extends WizardModel {
	public List<WifiNetwork> networks;
	public Credentials credentials;
	public NetworkConfig networkConfig;
	public ConnectivityChecker connectivityChecker;
	public WifiNetwork selectedNetwork;
	public TimezoneSettings timezone;
	public CommunicatorWrapper connection;
	public boolean hiddenNetwork;
}
