package nl.daldevio.command.setup.wifi;

import nl.daldevio.configtool.util.Prerequisite;
import nl.daldevio.command.BaseCommand;

public final class SetSsid extends BaseCommand {
	public String ssid;
	
	public SetSsid(Prerequisite communicator, String ssid) {
		super(communicator);
		this.ssid = ssid;
	}
}
