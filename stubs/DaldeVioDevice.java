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
 * the handshake. Lines starting with '!' are printed but not answered.
 *
 * Networks it can reach (SSID: passphrase); /conf/scan lists all but the hidden one:
 *  - DaldeVio-Test (WPA/WPA2): daldevio-test
 *  - Home Network (WPA2): welcome-home
 *  - Open Cafe (open): none, any passphrase goes
 *  - Old Router (WEP): wep12
 *  - Hidden Lab (hidden, WPA): hidden-lab
 *
 * It remembers the SSID, passphrase, DHCP choice and IP address that the tool
 * sends, and answers /conf/connstatus from them with a status byte as
 * nl.daldevio.status.StatusByte reads it (bit 0 associated, bit 1 set when
 * authentication failed, bit 2 network found, bit 3 interface up): 0 for an
 * SSID it doesn't know, 7 for a wrong passphrase, D when connected. The IP is
 * the one sent when DHCP is off, else one it hands out from 192.168.77.0/24.
 * A wired (ethernet) stand-in is always connected.
 */

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

public class DaldeVioDevice {

	static final String VERSION = "2.60";
	static final String SERIAL = "123456789";
	static final int SPLIT_ABOVE = 120;

	/** SSID, signal, authType as /conf/scan lists them, and the passphrase ("" for an open network). */
	static final String[][] NETWORKS = { { "DaldeVio-Test", "72", "03", "daldevio-test" },
			{ "Home Network", "60", "04", "welcome-home" }, { "Open Cafe", "35", "00", "" },
			{ "Old Router", "48", "01", "wep12" } };
	static final String HIDDEN_SSID = "Hidden Lab";
	static final String HIDDEN_PASSPHRASE = "hidden-lab";
	static final String OWN_SUBNET = "192.168.77.";

	// what the tool has sent
	static String ssid = "";
	static String passphrase = "";
	static boolean dhcp = true;
	static String ip = "";
	static int leases = 0;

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
			StringBuilder list = new StringBuilder();
			for (String[] network : NETWORKS) {
				list.append(list.length() == 0 ? "[" : ", ").append("{\"ssid\": \"").append(network[0])
						.append("\", \"signal\": \"").append(network[1]).append("\", \"authType\": \"")
						.append(network[2]).append("\"}");
			}
			reply(path, list.append("]").toString());
		} else if (path.equals("/conf/testconnect")) {
			Thread.sleep(2000);
			reply(path, "[]");
		} else if (path.equals("/conf/connstatus")) {
			String status = connectionStatus();
			String address = !status.equals("D") ? "0.0.0.0" : dhcp ? OWN_SUBNET + (100 + leases++) : ip;
			reply(path, "{\"statusbyte\": \"" + status + "\", \"IP\": \"" + address + "\"}");
		} else if (path.startsWith("/conf/")) {
			remember(path);
			reply(path, "[]");
		} else {
			send(http("404 Not Found", ""));
		}
	}

	/** Keeps the settings that connstatus answers from. */
	static void remember(String path) {
		String value = path.substring(path.indexOf('/', 6) + 1);
		if (path.startsWith("/conf/ssid-hex/")) {
			ssid = new String(HexFormat.of().parseHex(value), StandardCharsets.UTF_8);
		} else if (path.startsWith("/conf/phrase-hex/")) {
			passphrase = new String(HexFormat.of().parseHex(value), StandardCharsets.UTF_8);
		} else if (path.startsWith("/conf/dhcp/")) {
			dhcp = value.equals("yes");
		} else if (path.startsWith("/conf/ip/")) {
			ip = value;
		}
	}

	/** 0: no such network; 7: found and associated, but the passphrase is wrong; D: connected. */
	static String connectionStatus() {
		if (!type.equals("wifi")) {
			return "D";
		}
		String expected = ssid.equals(HIDDEN_SSID) ? HIDDEN_PASSPHRASE : null;
		for (String[] network : NETWORKS) {
			if (network[0].equals(ssid)) {
				expected = network[3];
			}
		}
		if (expected == null) {
			return "0";
		}
		return expected.isEmpty() || expected.equals(passphrase) ? "D" : "7";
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
