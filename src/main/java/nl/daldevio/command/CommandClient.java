/*
 * Holds a Communicator so that subclasses can send request paths through it and get HTTP responses
 * back.
 */
package nl.daldevio.command;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.http.HttpResponse;

public class CommandClient {
	public Communicator communicator;
	
	public CommandClient(Communicator communicator) {
		this.communicator = communicator;
	}
	
	/**
	 * Passes the path straight to the communicator's connectTo and returns its result, which may
	 * be null.
	 */
	public final HttpResponse send(String urlRequest) throws Exception {
		return this.communicator.connectTo(urlRequest);
	}
	
	public static String toYesNo(boolean value) {
		return value ? "yes" : "no";
	}
}
