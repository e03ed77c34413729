/*
 * Holds an email value along with the Communicator inherited from BaseCommand, and adds no sending
 * logic of its own.
 */
package nl.daldevio.command.setup;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.BaseCommand;

public final  class SetEmail extends BaseCommand {
	public String email;
	
	public SetEmail(Communicator communicator, String email) {
		super(communicator);
		this.email = email;
	}
}
