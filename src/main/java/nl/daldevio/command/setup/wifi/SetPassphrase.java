package nl.daldevio.command.setup.wifi;

import nl.daldevio.configtool.util.Prerequisite;
import nl.daldevio.command.BaseCommand;

public final class SetPassphrase extends BaseCommand {
	public String phrase;
	
	public SetPassphrase(Prerequisite communicator, String phrase) {
		super(communicator);
		this.phrase = phrase;
	}
}
