/*
 * Holds a passphrase string along with the inherited Communicator, and adds no sending logic of
 * its own.
 */
package nl.daldevio.command.setup.wifi;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.BaseCommand;

public final class SetPassphrase extends BaseCommand {
	public String phrase;
	
	public SetPassphrase(Communicator communicator, String phrase) {
		super(communicator);
		this.phrase = phrase;
	}
}
