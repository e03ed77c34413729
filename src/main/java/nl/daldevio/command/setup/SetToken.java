/*
 * Holds a token string along with the Communicator inherited from BaseCommand, and adds no sending
 * logic of its own.
 */
package nl.daldevio.command.setup;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.BaseCommand;

public final  class SetToken extends BaseCommand {
	public String token;
	
	public SetToken(Communicator communicator, String token) {
		super(communicator);
		this.token = token;
	}
}
