package nl.daldevio.device;

import nl.daldevio.command.BaseCommand;
import nl.daldevio.configtool.util.Communicator;

/**
 * DaldeVio device on top of the base command layer.
 */
public final class DaldeVioDevice extends BaseCommand {
	

	/**
	 * Creates a new DaldeVioDevice object.
	 * @param comm Communication layer to use.
	 */
	public DaldeVioDevice(Communicator comm) {
		super(comm);
	}
}
