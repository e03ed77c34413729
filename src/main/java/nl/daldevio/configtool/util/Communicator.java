package nl.daldevio.configtool.util;

import nl.daldevio.http.HttpResponse;

/**
 * Communicator that finds a DaldeVio and sends it requests.
 */
public interface Communicator {
	void prepare() throws Exception;

	boolean isSupported();

	HttpResponse getHandshake() throws Exception;

	HttpResponse connectTo(String path) throws Exception;

	HttpResponse connectWithOptions(String path, int wait, int retry, boolean rebootAttempt) throws Exception;

	String getDriverName();
}
