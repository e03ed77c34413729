/*
 * A BaseCommand with no fields of its own, built only from a Communicator.
 */
package nl.daldevio.command.setup.wifi;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.BaseCommand;

public final class ScanCommand extends BaseCommand {

	public ScanCommand(Communicator connection) {
		super(connection);
	}
}
