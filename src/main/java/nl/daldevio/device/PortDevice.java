package nl.daldevio.device;

import nl.daldevio.command.CommandClient;
import nl.daldevio.configtool.util.Communicator;

/**
 * Device on top of the command client layer.
 */
public final class PortDevice extends CommandClient {
	
	/**
	 * Creates a new PortDevice object.
	 * @param comm Communication layer to use.
	 */
	public PortDevice(Communicator comm) {
		super(comm);
	}
	
}
