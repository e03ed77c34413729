package nl.daldevio.command.setup;

import nl.daldevio.configtool.util.Prerequisite;
import nl.daldevio.command.BaseCommand;

public final  class SetToken extends BaseCommand {
	public String token;
	
	public SetToken(Prerequisite communicator, String token) {
		super(communicator);
		this.token = token;
	}
}
