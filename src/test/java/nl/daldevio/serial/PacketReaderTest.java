/*
 * Feeds framed bytes through an in-memory line into PacketReader and checks what nextResponse
 * returns. Each packet is the header 0xfe 0x02 0xff, a two-byte big-endian length and then that
 * many text bytes. A zero-length packet is expected to come back as a BootResponse. The cases
 * cover a response split over packets and reads, noise before a header, and several packets in one
 * read.
 */
package nl.daldevio.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.jupiter.api.Test;

import gnu.io.SerialPortEvent;
import gnu.io.rfc2217.TelnetSerialPort;
import nl.daldevio.http.BootResponse;

/** How PacketReader cuts the bytes from the DaldeVio into responses. */
class PacketReaderTest {
	/** The serial line: what is fed can be read, and available() is 0 at the end of it. */
	static final class Line extends InputStream {
		/**
		 * Concurrent queue, because in SerialCommunicatorTest the test thread feeds bytes while
		 * another thread waits for responses.
		 */
		final ConcurrentLinkedQueue<Integer> bytes = new ConcurrentLinkedQueue<Integer>();

		@Override
		public int read() {
			Integer b = this.bytes.poll();
			// Bytes are stored unsigned, so -1 only ever means the queue is empty.
			return b == null ? -1 : b;
		}

		@Override
		public int available() {
			return this.bytes.size();
		}

		/** Each chunk arrives as one DATA_AVAILABLE event. */
		void feed(final PacketReader reader, final byte[]... chunks) {
			for (byte[] chunk : chunks) {
				for (byte b : chunk) {
					// Masked with 0xff so that 0xfe is queued as 254, not as a negative value that
					// read() would pass on like end of stream.
					this.bytes.add(b & 0xff);
				}
				reader.serialEvent(new SerialPortEvent(new TelnetSerialPort(), SerialPortEvent.DATA_AVAILABLE, false, true));
			}
		}
	}

	static byte[] packet(final String text) {
		byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Length goes out high byte first: a 300-byte text gives 0x01 then 0x2c, since 300 = 256 +
		// 44.
		out.writeBytes(new byte[] { (byte) 0xfe, 0x02, (byte) 0xff, (byte) (data.length >> 8), (byte) data.length });
		out.writeBytes(data);
		return out.toByteArray();
	}

	static String response(final String route) {
		return "HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nConnection: Close\r\n\r\n{\"status\": \"ok\", \"request\": {\"route\": \""
				+ route + "\"}, \"response\": []}\r\n\r\n\r\n";
	}

	static byte[] join(final byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Arrays.stream(parts).forEach(out::writeBytes);
		return out.toByteArray();
	}

	@Test
	void joinsAResponseSplitOverPacketsAndReads() throws Exception {
		Line line = new Line();
		PacketReader reader = new PacketReader(line);
		String text = response("/conf/email/x");
		byte[] second = packet(text.substring(60));
		line.feed(reader, packet(text.substring(0, 60)));
		// The first 60 characters alone are not a complete response.
		assertNull(reader.nextResponse(1));
		// the second packet comes in three reads, the first ending inside its header
		line.feed(reader, Arrays.copyOfRange(second, 0, 3), Arrays.copyOfRange(second, 3, 20),
				Arrays.copyOfRange(second, 20, second.length));
		// The first read stops three bytes into the second header, so this passes only if the
		// reader keeps that partial header across events before joining both texts.
		assertEquals("/conf/email/x", reader.nextResponse(1).getRoute());
		// Each response is handed out once.
		assertNull(reader.nextResponse(1));
	}

	@Test
	void findsBootPacketsAndPacketsAfterGarbageOrInOneRead() throws Exception {
		Line line = new Line();
		PacketReader reader = new PacketReader(line);
		// An empty packet carries no text and still yields a BootResponse.
		line.feed(reader, packet(""));
		assertInstanceOf(BootResponse.class, reader.nextResponse(1));
		// Bytes before a packet header are skipped.
		line.feed(reader, join("noise\r\n".getBytes(), packet(response("/handshake"))));
		assertEquals("/handshake", reader.nextResponse(1).getRoute());
		// Three packets in one read come back one per call, in order, with the boot packet in the
		// middle.
		line.feed(reader, join(packet(response("/conf/a")), packet(""), packet(response("/conf/b"))));
		assertEquals("/conf/a", reader.nextResponse(1).getRoute());
		assertInstanceOf(BootResponse.class, reader.nextResponse(1));
		assertEquals("/conf/b", reader.nextResponse(1).getRoute());
		assertNull(reader.nextResponse(1));
	}
}
