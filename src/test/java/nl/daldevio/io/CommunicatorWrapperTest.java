/*
 * Checks that CommunicatorWrapper accepts only a communicator that reports support and returns a
 * parsed handshake answering yes. It also checks that SerialLocator returns null for a port path
 * that does not exist. Each fake communicator is built from two inputs: the isSupported result and
 * the raw handshake text.
 */
package nl.daldevio.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.http.HttpResponse;
import nl.daldevio.serial.SerialLocator;

/** A port with something other than a DaldeVio on it gives no device. */
class CommunicatorWrapperTest {
	/** A communicator that finds something (or not) whose handshake is the given text. */
	private static Communicator device(final boolean found, final String handshake) {
		// The connect methods return null and prepare does nothing, so only detection and the
		// handshake differ between cases.
		return new Communicator() {
			public void prepare() {
			}

			public boolean isSupported() {
				return found;
			}

			public HttpResponse getHandshake() throws Exception {
				return handshake == null ? null : HttpResponse.parse(handshake);
			}

			public HttpResponse connectTo(final String path) {
				return null;
			}

			public HttpResponse connectWithOptions(final String path, final int wait, final int retry, final boolean reboot) {
				return null;
			}

			public String getDriverName() {
				return "test";
			}
		};
	}

	private static String handshake(final String daldevio) {
		return "HTTP/1.1 200 OK\r\n\r\n{\"request\": {\"route\": \"/handshake\"}, \"response\": {\"daldevio\": \"" + daldevio
				+ "\", \"serial\": \"1\", \"version\": \"2.52\", \"type\": \"wifi\"}}\r\n\r\n";
	}

	@Test
	void throwsWhenNoDaldeVioAnswers() throws Exception {
		assertEquals("1", new CommunicatorWrapper(device(true, handshake("yes"))).getSerialNumber());
		// Rejected cases in turn: a handshake answering no, no support reported, no handshake at
		// all, and a 500 reply without JSON; each must fail with the same message.
		for (Communicator other : new Communicator[] { device(true, handshake("no")), device(false, handshake("yes")),
				device(true, null), device(true, "HTTP/1.1 500 Error\r\n\r\n") }) {
			Exception e = assertThrows(Exception.class, () -> new CommunicatorWrapper(other));
			assertEquals("No DaldeVio was found.", e.getMessage());
		}
	}

	@Test
	void locatesNothingOnAPortThatDoesNotExist() {
		// A path with no device behind it gives null rather than an exception.
		assertNull(new SerialLocator().locate("/dev/ttyUSB-none"));
	}
}
