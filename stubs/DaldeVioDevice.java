/*
 * A stand-in for the DaldeVio device, for trying the tool without hardware.
 *
 * It talks over one end of a pseudo-terminal pair (see run-device.sh, which
 * links the other end as /dev/ttyUSB9 for the tool to open).
 *
 * Usage: java [-Dtype=ethernet] stubs/DaldeVioDevice.java <tty-path> [wifi|ethernet]
 *
 * Protocol, as the tool's serial code expects it:
 *  - requests are lines ending in '\r': "GET <path> CONF/1.1" or "!command";
 *  - every reply is sent in packets: 0xfe 0x02 0xff, a two-byte big-endian
 *    length, then that many bytes of HTTP response text; a packet of length 0
 *    means "the device is booting". Longer replies are split over two packets.
 *
 * The stand-in stays quiet until asked. The tool waits 5 s for a boot packet,
 * then sends /conf/reboot; the answer to that is followed by a boot packet and
 * the handshake. Lines starting with '!' are printed but not answered (a boot
 * packet there would make the tool wait and send the same line again).
 */

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class DaldeVioDevice {

	static final String VERSION = "2.60";
	static final String SERIAL = "123456789";
	static final int SPLIT_ABOVE = 120;

	static OutputStream out;
	static String type = "wifi";

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("Usage: java [-Dtype=ethernet] DaldeVioDevice.java <tty-path> [wifi|ethernet]");
			System.exit(2);
		}
		String tty = args[0];
		type = args.length > 1 ? args[1] : System.getProperty("type", "wifi");

		// Raw mode, no echo (socat's raw,echo=0 does the same; failure is not fatal).
		try {
			new ProcessBuilder("stty", "-F", tty, "raw", "-echo").inheritIO().start().waitFor();
		} catch (IOException e) {
			System.out.println("stty not run: " + e.getMessage());
		}

		InputStream in = new FileInputStream(tty);
		out = new FileOutputStream(tty);
		System.out.println("DaldeVio stand-in (serial " + SERIAL + ", version " + VERSION + ", type " + type
				+ ") listening on " + tty);

		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = read(in)) >= 0) {
			if (b == '\n') {
				continue;
			}
			if (b != '\r') {
				line.write(b);
				continue;
			}
			String request = line.toString(StandardCharsets.ISO_8859_1).trim();
			line.reset();
			if (!request.isEmpty()) {
				System.out.println("Request: " + request);
				handle(request);
			}
		}
		System.out.println("Port closed.");
	}

	/** Reads one byte; -1 when the other end of the pty has gone away. */
	static int read(InputStream in) {
		try {
			return in.read();
		} catch (IOException e) {
			return -1;
		}
	}

	static void handle(String request) throws Exception {
		if (request.startsWith("!")) {
			return; // commands go unanswered
		}
		String[] parts = request.split(" ");
		if (parts.length < 2 || !parts[0].equals("GET")) {
			System.out.println("  (ignored)");
			return;
		}
		String path = parts[1];

		if (path.equals("/conf/reboot")) {
			reply(path, "[]");
			Thread.sleep(1000);
			bootAndHandshake();
		} else if (path.equals("/conf/scan")) {
			Thread.sleep(1000);
			reply(path, "[{\"ssid\": \"DaldeVio-Test\", \"signal\": \"72\", \"authType\": \"03\"}, "
					+ "{\"ssid\": \"Home Network\", \"signal\": \"60\", \"authType\": \"04\"}, "
					+ "{\"ssid\": \"Open Cafe\", \"signal\": \"35\", \"authType\": \"00\"}, "
					+ "{\"ssid\": \"Old Router\", \"signal\": \"48\", \"authType\": \"01\"}]");
		} else if (path.equals("/conf/testconnect")) {
			Thread.sleep(2000);
			reply(path, "[]");
		} else if (path.equals("/conf/connstatus")) {
			reply(path, "{\"statusbyte\": \"D\", \"IP\": \"192.168.1.50\"}");
		} else if (path.startsWith("/conf/")) {
			reply(path, "[]");
		} else {
			send(http("404 Not Found", ""));
		}
	}

	static void bootAndHandshake() throws IOException, InterruptedException {
		packet(new byte[0]);
		Thread.sleep(500);
		reply("/handshake", "{\"daldevio\": \"yes\", \"version\": \"" + VERSION
				+ "\", \"firmwareupdateavailable\": \"no\", \"serial\": \"" + SERIAL
				+ "\", \"was_configured\": \"no\", \"type\": \"" + type + "\"}");
	}

	static void reply(String route, String response) throws IOException {
		send(http("200 OK", "{\"status\": \"ok\", \"version\": \"" + VERSION + "\", \"request\": {\"route\": \""
				+ route + "\"}, \"response\": " + response + "}"));
	}

	static String http(String status, String body) {
		return "HTTP/1.1 " + status + "\r\nContent-Type: text/html\r\nConnection: Close\r\n\r\n" + body + "\r\n\r\n\r\n";
	}

	/** Sends a reply; longer ones go out in two packets, as the real device may do. */
	static void send(String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		if (data.length > SPLIT_ABOVE) {
			int half = data.length / 2;
			packet(java.util.Arrays.copyOfRange(data, 0, half));
			packet(java.util.Arrays.copyOfRange(data, half, data.length));
		} else {
			packet(data);
		}
	}

	static void packet(byte[] data) throws IOException {
		byte[] p = new byte[data.length + 5];
		p[0] = (byte) 0xfe;
		p[1] = (byte) 0x02;
		p[2] = (byte) 0xff;
		p[3] = (byte) (data.length >> 8);
		p[4] = (byte) data.length;
		System.arraycopy(data, 0, p, 5, data.length);
		synchronized (out) {
			out.write(p);
			out.flush();
		}
	}
}
