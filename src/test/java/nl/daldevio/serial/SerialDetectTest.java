/*
 * End-to-end detection over pseudo-terminals, so it needs the external programs it starts and
 * write access to /dev. The first test launches the device script and drives the wizard from
 * detection to the wireless scan. It then reads the script's console output to check the order of
 * requests. The second test points SerialLocator at a port whose other end sends a boot packet and
 * a handshake answering no, and expects no device and the port still listed.
 */
package nl.daldevio.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import nl.daldevio.configtool.wizard.WizardRobot;
import nl.daldevio.configtool.wizard.pages.AccountPanel;
import nl.daldevio.configtool.wizard.pages.NetworkSelectionPage;
import nl.daldevio.configtool.wizard.pages.TimezonePage;
import nl.daldevio.configtool.wizard2.WirelessNetworkStep;
import nl.daldevio.io.CommunicatorWrapper;

/** Finding a DaldeVio on a serial port: the stand-in on /dev/ttyUSB9 (stubs/run-device.sh), and something else on a socat pty. */
class SerialDetectTest {
	@Test
	void findsTheStandInOnTtyUsb9AndSendsItTheAccount() throws Exception {
		// StringBuffer, because the reader thread appends while the test thread polls it.
		StringBuffer device = new StringBuffer();
		Process stub = new ProcessBuilder("bash", "stubs/run-device.sh").redirectErrorStream(true).start();
		List<ProcessHandle> tree = List.of();
		WizardRobot robot = null;
		try {
			Thread reader = new Thread(() -> {
				try (InputStream in = stub.getInputStream()) {
					for (int b; (b = in.read()) >= 0;) {
						device.append((char) b);
					}
				} catch (IOException e) {
					// the stand-in has gone
				}
			});
			// Daemon, so a blocked read cannot keep the JVM alive.
			reader.setDaemon(true);
			reader.start();
			// Ready once the script has printed its listening line and the port link exists; up to
			// 30 seconds.
			WizardRobot.waitFor("the stand-in", () -> device.indexOf("listening on") >= 0 && new File("/dev/ttyUSB9").exists(), 30000);
			// Children are recorded while the shell still runs; destroying the shell alone may
			// leave them alive and no longer listed as its descendants.
			tree = stub.descendants().toList();

			robot = WizardRobot.start();
			robot.next();
			WizardRobot r = robot;
			// An enabled next button marks detection as finished; up to 40 seconds.
			WizardRobot.waitFor("the DaldeVio", () -> r.frame.nextButton.isEnabled(), 40000);
			List<String> showing = robot.showing();
			// Serial number, version, port and type from the device's handshake must all be on
			// screen.
			assertTrue(showing.containsAll(List.of("123456789", "2.60", "/dev/ttyUSB9", "Wifi")), showing.toString());

			robot.next();
			AccountPanel account = robot.waitForView(AccountPanel.class, 5000);
			WizardRobot.fillAccount(account);
			robot.next();
			robot.waitForView(TimezonePage.class, 5000);
			robot.next();
			// the wireless page scans as soon as the apply step is done; wait for it, so that nothing is left running
			NetworkSelectionPage networks = robot.waitForView(NetworkSelectionPage.class, 20000);
			// The scan result enables next again.
			WizardRobot.waitFor("the scan", () -> r.frame.nextButton.isEnabled(), 20000);
			// close the port, so that a later test in this JVM can open it again
			for (ActionListener step : networks.scanAgainButton.getActionListeners()) {
				if (step instanceof WirelessNetworkStep) {
					((SerialCommunicator) ((WirelessNetworkStep) step).getWizardModel().connection.communicator).close();
				}
			}
			// substring(13) drops the 13-character "Request: GET " prefix, and the protocol suffix
			// is removed, leaving the path.
			List<String> requests = device.toString().lines().filter(l -> l.startsWith("Request: GET "))
					.map(l -> l.substring(13).replace(" CONF/1.1", "")).toList();
			// Expected order: reboot, then the account password as token, the email, the time zone
			// (checked only by prefix), and the scan.
			assertEquals(List.of("/conf/reboot", "/conf/token/abc123", "/conf/email/a@b.nl"), requests.subList(0, 3));
			assertTrue(requests.get(3).startsWith("/conf/tz/"), requests.toString());
			assertEquals("/conf/scan", requests.get(4));
		} finally {
			if (robot != null) {
				robot.close();
			}
			// Shell first, then any recorded children forcibly, so no device process keeps the pty
			// open.
			stub.destroy();
			stub.waitFor(10, TimeUnit.SECONDS);
			tree.forEach(ProcessHandle::destroyForcibly);
		}
	}

	@Test
	void aPortWhereNoDaldeVioAnsweredIsLeftForTheNextTry() throws Exception {
		// A linked pseudo-terminal pair: the locator opens one end while the test writes device
		// bytes into the other.
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/ttyUSB8", "pty,raw,echo=0,link=/tmp/daldevio-other-device")
				.start();
		try {
			WizardRobot.waitFor("socat", () -> new File("/tmp/daldevio-other-device").exists() && new File("/dev/ttyUSB8").exists(), 10000);
			try (OutputStream other = new FileOutputStream("/tmp/daldevio-other-device")) {
				// locate runs on another thread so that the test can write the device's bytes
				// while it waits.
				CompletableFuture<CommunicatorWrapper> found = CompletableFuture.supplyAsync(() -> new SerialLocator().locate("/dev/ttyUSB8"));
				// Gives locate a second to open the port before the packets arrive.
				Thread.sleep(1000);
				// A boot packet, then a handshake answering no.
				other.write(PacketReaderTest.join(PacketReaderTest.packet(""), PacketReaderTest.packet("HTTP/1.1 200 OK\r\n\r\n"
						+ "{\"request\": {\"route\": \"/handshake\"}, \"response\": {\"daldevio\": \"no\"}}\r\n\r\n")));
				// No wrapper comes back for a device that answers no.
				assertNull(found.get(20, TimeUnit.SECONDS));
				// listPortNames still offers the port afterwards, so a later try can use it again.
				assertTrue(SerialLocator.listPortNames().contains("/dev/ttyUSB8"));
			}
		} finally {
			socat.destroy();
			socat.waitFor(10, TimeUnit.SECONDS);
		}
	}
}
