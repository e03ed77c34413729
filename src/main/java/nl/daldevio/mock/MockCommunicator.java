/*
 * Stands in for a real device link and returns canned HTTP replies that HttpResponse.parse turns
 * into objects. The isSupported method fakes device discovery by moving through connection states
 * with pauses in between, and Observable observers are told of each change. The connectTo method
 * picks a reply and a delay by request path. The handshake takes its device type from a system
 * property.
 */
package nl.daldevio.mock;

import java.util.Observable;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.io.ConnectionState;
import nl.daldevio.http.HttpResponse;

public final class MockCommunicator extends Observable implements Communicator {
	/**
	 * Begins as Idle; only setState changes it.
	 */
	private ConnectionState state = ConnectionState.Idle;

	@Override
	public final void prepare() throws Exception {
	}

	/**
	 * An interrupt ends the pause early; its stack trace is printed rather than the exception
	 * being thrown on.
	 */
	private static void sleep(final int sleep) {
		try {
			Thread.sleep(sleep);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Observers are only notified when the state really changes. setChanged must come first,
	 * because Observable skips notifyObservers otherwise.
	 */
	private void setState(ConnectionState state) {
		if(this.state != state) {
			this.state = state;
			this.setChanged();
			this.notifyObservers(this.state);
		}
	}

	@Override
	public final boolean isSupported() {
		// Moves from Finding to FoundWaiting to FoundDone over about four seconds, then always
		// reports true.
		this.setState(ConnectionState.Finding);
		sleep(1000);
		this.setState(ConnectionState.FoundWaiting);
		sleep(3000);
		this.setState(ConnectionState.FoundDone);
		return true;
	}

	@Override
	public final HttpResponse getHandshake() throws Exception {
		// The nl.daldevio.io.Type property sets the "type" in the handshake reply, and "wifi" is
		// used when the property is unset.
		String type = System.getProperty("nl.daldevio.io.Type");
		if(type == null) {
			type = "wifi";
		}
		return HttpResponse.parse(new StringBuilder()
			.append("HTTP/1.1 200 OK\r\n")
			.append("Content-Type: text/html\r\n")
			.append("Connection: Close\r\n\r\n")
			.append("{\"status\": \"ok\", \"version\": \"2.52\", \"request\": {\"route\": \"/handshake\" }, \"response\": {\"daldevio\": \"yes\", \"version\": \"2.52\", \"firmwareupdateavailable\": \"no\", \"serial\": \"999999999\", \"was_configured\": \"no\", \"type\": \"").append(type).append("\" }}\r\n\r\n\r\n")
			.toString());
	}

	@Override
	public final HttpResponse connectTo(String request) throws Exception {
		System.out.println(new StringBuilder("Request: ").append(request).toString());
		// Waits 3 s, then returns seven networks whose signal values are strings and whose
		// authType codes are zero-padded, matching what WifiScan parses. For example, "07" becomes
		// WpaEnterprise.
		if(request.equals("/conf/scan")) {
			sleep(3000);
			return HttpResponse.parse("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nConnection: Close\r\n\r\n{\"status\": \"ok\", \"version\": \"2.50\", \"request\": {\"route\": \"/conf/scan/\" }, \"response\": [{\"ssid\": \"Ziggo51028\", \"signal\": \"78\", \"authType\": \"03\"}, {\"ssid\": \"Linksys\", \"signal\": \"87\", \"authType\": \"01\"}, {\"ssid\": \"Linksyx\", \"signal\": \"87\", \"authType\": \"01\"}, {\"ssid\": \"Linksys2\", \"signal\": \"87\", \"authType\": \"01\"}, {\"ssid\": \"Network 1\", \"signal\": \"78\", \"authType\": \"03\"}, {\"ssid\": \"Duiven\", \"signal\": \"84\", \"authType\": \"02\"}, {\"ssid\": \"Geendraadje 2.0\", \"signal\": \"41\", \"authType\": \"07\"}]}\r\n\r\n\r\n");
		}
		// Waits 3 s and returns the generic reply, which has an empty response array.
		if(request.equals("/conf/testconnect")) {
			sleep(3000);
			return HttpResponse.parse(buildResponse(request));
		}
		// Waits 1 s and returns a fixed status whose statusbyte is a hex digit, in the form
		// StatusByte expects.
		if(request.equals("/conf/connstatus")) {
			sleep(1000);
			return HttpResponse.parse("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nConnection: Close\r\n\r\n{\"status\": \"ok\", \"version\": \"1.3092\", \"request\": {\"route\": \"/conf/connstatus/\" }, \"response\": { \"statusbyte\": \"D\", \"IP\": \"10.10.10.20\" }}\r\n\r\n\r\n");
		}
		// Any other path under /conf waits 500 ms and gets the generic reply, while paths outside
		// /conf get null.
		if(request.startsWith("/conf")) {
			sleep(500);
			return HttpResponse.parse(buildResponse(request));
		}
		return null;
	}

	/**
	 * Copies the request path as it is into the reply's "route" field, next to an empty "response"
	 * array.
	 */
	private static String buildResponse(String request) {
		return new StringBuilder()
		.append("HTTP/1.1 200 OK\r\n")
		.append("Content-Type: text/html\r\n")
		.append("Connection: Close\r\n\r\n")
		.append("{\"status\": \"ok\", \"version\": \"2.50\", \"request\": {\"route\": \"").append(request).append("\" }, \"response\": []}\r\n\r\n\r\n")
		.toString();
	}

	@Override
	public final HttpResponse connectWithOptions(String request, int wait, int retry, boolean rebootAttempt) throws Exception {
		return this.connectTo(request);
	}

	@Override
	public final String getDriverName() {
		return "Mock communicator";
	}
}
