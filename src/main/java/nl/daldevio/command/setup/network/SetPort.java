/*
 * Holds a port number for a BaseCommand, with a default applied.
 */
package nl.daldevio.command.setup.network;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.BaseCommand;

public final class SetPort extends BaseCommand {
	public int port;
	
	public SetPort(Communicator communicator, int port) {
		super(communicator);
		// Zero is replaced with 80, so new SetPort(c, 0).port is 80; every other value, negatives
		// included, is kept as given.
		if(port == 0) {
			port = 80;
		}
		this.port = port;
	}
}
