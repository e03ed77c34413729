/*
 * Abstract base for device commands that adds a success check on top of CommandClient's request
 * sending.
 */
package nl.daldevio.command;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.http.HttpResponse;

public abstract class BaseCommand extends CommandClient{
	public BaseCommand(Communicator communicator) {
		super(communicator);
	}

	/**
	 * Returns true only when a response came back and it carries JSON, so a null response gives
	 * false; exceptions from sending are passed on to the caller.
	 */
	public final boolean isSuccess(String urlRequest) throws Exception {
		HttpResponse response = super.send(urlRequest);
		if(response != null && response.hasJson()) {
			return true;
		}
		return false;
	}
}
