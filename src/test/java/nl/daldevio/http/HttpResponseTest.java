/*
 * Checks how HttpResponse.parse turns raw device text into a response. A complete handshake yields
 * its route and its JSON fields. Text without the full terminator yields null, and an error reply
 * without JSON yields an empty route.
 */
package nl.daldevio.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Parsing what the DaldeVio answers. */
class HttpResponseTest {
	/**
	 * Status line and headers ending in the blank line; each test appends a body after it.
	 */
	private static final String HEAD = "HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nConnection: Close\r\n\r\n";

	@Test
	void parsesAHandshakeIntoItsRouteAndFields() throws Exception {
		HttpResponse response = HttpResponse.parse(HEAD + "{\"status\": \"ok\", \"version\": \"2.52\", \"request\": {\"route\": \"/handshake\" }, "
				+ "\"response\": {\"daldevio\": \"yes\", \"version\": \"2.52\", \"serial\": \"999999999\", \"signal\": \"78\"}}\r\n\r\n\r\n");
		assertEquals("/handshake", response.getRoute());
		JSONObject fields = response.json.getJSONObject("response");
		assertEquals("999999999", fields.getString("serial"));
		assertEquals("2.52", fields.getString("version"));
		// getInt accepts the quoted "78" because org.json converts numeric strings.
		assertEquals(78, fields.getInt("signal"));
	}

	@Test
	void anIncompleteResponseIsNullAndAFailedOneHasNoJson() throws Exception {
		String body = "{\"request\": {\"route\": \"/conf/scan\"}, \"response\": []}";
		// Neither a bare body nor one followed by a single CRLF counts as complete, and neither do
		// headers alone or a cut-off status line.
		assertNull(HttpResponse.parse(HEAD + body));
		assertNull(HttpResponse.parse(HEAD + body + "\r\n"));
		assertNull(HttpResponse.parse(HEAD));
		assertNull(HttpResponse.parse(HEAD.substring(0, 30)));
		HttpResponse failed = HttpResponse.parse("HTTP/1.1 404 Not Found\r\nConnection: Close\r\n\r\n");
		assertFalse(failed.hasJson());
		assertEquals("", failed.getRoute());
	}
}
