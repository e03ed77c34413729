/*
 * Holds an SSID string along with the inherited Communicator, and adds no sending logic of its
 * own.
 */
package nl.daldevio.command.setup.wifi;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.BaseCommand;

public final class SetSsid extends BaseCommand {
	public String ssid;
	
	public SetSsid(Communicator communicator, String ssid) {
		super(communicator);
		this.ssid = ssid;
	}
}
