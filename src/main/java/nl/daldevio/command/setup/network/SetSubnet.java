/*
 * Holds a subnet string for a BaseCommand.
 */
package nl.daldevio.command.setup.network;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.BaseCommand;

public final class SetSubnet extends BaseCommand {
	public String subnet;
	
	public SetSubnet(Communicator communicator, String subnet) {
		super(communicator);
		// Null becomes an empty string; unlike SetIp, no format check is made here.
		if(subnet == null) {
			subnet = "";
		}
		this.subnet = subnet;
	}
}
