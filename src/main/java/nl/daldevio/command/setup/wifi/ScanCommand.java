package nl.daldevio.command.setup.wifi;

import nl.daldevio.configtool.util.Prerequisite;
import nl.daldevio.command.BaseCommand;

public final class ScanCommand extends BaseCommand {

	public ScanCommand(Prerequisite connection) {
		super(connection);
	}
}
