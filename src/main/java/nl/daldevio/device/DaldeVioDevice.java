package nl.daldevio.device;

import nl.daldevio.command.BaseCommand;
import nl.daldevio.configtool.util.Prerequisite;

/**
 * DaldeVio device on top of the base command layer.
 */
public final class DaldeVioDevice extends BaseCommand {
	

	/**
	 * Creates a new DaldeVioDevice object.
	 * @param comm Communication layer to use.
	 */
	public DaldeVioDevice(Prerequisite comm) {
		super(comm);
	}
}
