/*
 * Holds a DHCP on or off flag along with the Communicator inherited from BaseCommand, with no
 * sending logic of its own.
 */
package nl.daldevio.command.setup.network;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.BaseCommand;

public final class SetDhcp extends BaseCommand {
	public boolean dhcp;
	
	public SetDhcp(Communicator communicator, boolean dhcp) {
		super(communicator);
		this.dhcp = dhcp;
	}
}
