/*
 * Tests SerialCommunicator without a real port by reaching its private port field through
 * reflection. The port's input, reader and output are replaced by the in-memory line, a fresh
 * PacketReader and a byte buffer. Responses are fed as framed packets, and the tests check which
 * response a request takes, what gets written, and how a zero-length boot packet makes it wait for
 * a new handshake. Timeout(20) stops a hung wait from stalling the run.
 */
package nl.daldevio.serial;

import static nl.daldevio.serial.PacketReaderTest.packet;
import static nl.daldevio.serial.PacketReaderTest.response;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import nl.daldevio.http.BootResponse;
import nl.daldevio.http.HttpResponse;

/** Which answer SerialCommunicator takes for its request, and how it waits for the DaldeVio's handshake. */
@Timeout(20)
class SerialCommunicatorTest {
	private final PacketReaderTest.Line line = new PacketReaderTest.Line();
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	/** A communicator whose port reads from the line and writes to sent, without opening a serial port. */
	private PacketReader wire(final SerialCommunicator communicator) throws Exception {
		Field field = SerialCommunicator.class.getDeclaredField("port");
		field.setAccessible(true);
		SerialConnection port = (SerialConnection) field.get(communicator);
		// Input, output and reader are replaced together so that reads come from line and writes
		// land in sent.
		port.input = this.line;
		port.output = this.sent;
		port.reader = new PacketReader(this.line);
		return port.reader;
	}

	@Test
	void takesTheAnswerForItsRouteOnly() throws Exception {
		SerialCommunicator communicator = new SerialCommunicator("/dev/ttyUSB-none");
		PacketReader reader = wire(communicator);
		this.line.feed(reader, packet(response("/handshake")), packet(response("/conf/token/x")),
				packet("HTTP/1.1 404 Not Found\r\n\r\n"), packet(response("/conf/email/x")));
		// The earlier packets for other routes and the 404 reply are passed over; only the
		// response whose route matches is returned.
		HttpResponse answer = communicator.connectTo("/conf/email/x");
		assertEquals("/conf/email/x", answer.getRoute());
		// A request is written as one line ending in CR, with no LF.
		assertEquals("GET /conf/email/x CONF/1.1\r", this.sent.toString());
		// The handshake that arrived before the request is still kept for getHandshake.
		assertEquals("/handshake", communicator.getHandshake().getRoute());
	}

	@Test
	void aBootPacketMakesItWaitForTheHandshakeWithoutRebooting() throws Exception {
		SerialCommunicator communicator = new SerialCommunicator("/dev/ttyUSB-none");
		PacketReader reader = wire(communicator);
		this.line.feed(reader, packet(""));
		CompletableFuture<Boolean> found = CompletableFuture.supplyAsync(communicator::isSupported);
		// After a boot packet and no handshake yet, isSupported is still blocked half a second
		// later.
		Thread.sleep(500);
		assertFalse(found.isDone());
		// The reply for another route is skipped and the handshake ends detection; nothing is
		// written, so no reboot request was sent.
		this.line.feed(reader, packet(response("/conf/other")), packet(response("/handshake")));
		assertTrue(found.get(5, TimeUnit.SECONDS));
		assertEquals("/handshake", communicator.getHandshake().getRoute());
		assertEquals("", this.sent.toString());
	}

	@Test
	void aBootPacketWithoutAHandshakeEndsTheSearch() throws Exception {
		SerialCommunicator communicator = new SerialCommunicator("/dev/ttyUSB-none");
		this.line.feed(wire(communicator), packet(""), packet(response("/conf/other")));
		// Here the only reply after the boot packet is for another route, and isSupported returns
		// false.
		assertFalse(communicator.isSupported());
	}

	@Test
	void aBootPacketAnswersARebootAndMakesAnyOtherRequestWaitForTheNewHandshake() throws Exception {
		SerialCommunicator communicator = new SerialCommunicator("/dev/ttyUSB-none");
		PacketReader reader = wire(communicator);
		// A boot packet after the first handshake makes the scan request wait for a new one.
		this.line.feed(reader, packet(response("/handshake")), packet(""));
		CompletableFuture<HttpResponse> answer = CompletableFuture.supplyAsync(() -> {
			try {
				return communicator.connectWithOptions("/conf/scan", 1000, 1, false);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Thread.sleep(500);
		assertFalse(answer.isDone());
		this.line.feed(reader, packet(response("/handshake")));
		// sent once more, and given up after its own 1 s
		assertNull(answer.get(5, TimeUnit.SECONDS));
		// The buffer holds exactly two identical scan requests and nothing else.
		assertEquals("GET /conf/scan CONF/1.1\r".repeat(2), this.sent.toString());
		this.line.feed(reader, packet(""));
		// With reboot set, the boot packet itself is accepted as the answer, returned as a
		// BootResponse rather than a routed response.
		assertInstanceOf(BootResponse.class, communicator.connectWithOptions("/conf/reboot", 2000, 2, true));
		assertEquals("GET /conf/scan CONF/1.1\r".repeat(2) + "GET /conf/reboot CONF/1.1\r", this.sent.toString());
	}
}
