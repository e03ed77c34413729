/*
 * Holds an offset string along with the Communicator inherited from BaseCommand, and adds no
 * sending logic of its own.
 */
package nl.daldevio.command.setup;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.BaseCommand;

public final class SetOffset extends BaseCommand {
	public String offset;
	
	public SetOffset(Communicator communicator, String offset) {
		super(communicator);
		this.offset = offset;
	}
}
