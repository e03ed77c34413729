/*
 * Drives the wizard against the mock communicator, chosen by system properties, to check what
 * detection shows and what the wizard sends to the device. The detect helper clicks Next on the
 * event thread and collects each text the detection page's busy label takes. It then waits up to
 * 15 s for Next to become enabled. The toApply helper walks a wired device through the account, IP
 * settings and time zone pages. Each test sets the properties before WizardRobot.start and clears
 * them in a finally, so no mock or type setting leaks into later tests.
 */
package nl.daldevio.configtool.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import i18n.Messages;
import nl.daldevio.configtool.wizard.pages.AccountPanel;
import nl.daldevio.configtool.wizard.pages.ApplyingConfigPanel;
import nl.daldevio.configtool.wizard.pages.ConfiguredPage;
import nl.daldevio.configtool.wizard.pages.DetectionPage;
import nl.daldevio.configtool.wizard.pages.IpSettingsPanel;
import nl.daldevio.configtool.wizard.pages.TimezonePage;

/** Finding the DaldeVio on the mock communicator, and what the wizard then sends to a wired one. */
class DetectMockTest {
	/** Clicks Next on the welcome page and records the busy label's texts until the device is shown. */
	private static List<String> detect(final WizardRobot robot) {
		// Synchronized because the listener adds texts on the event thread while the test thread
		// later reads the list.
		List<String> texts = Collections.synchronizedList(new ArrayList<String>());
		WizardRobot.onEdt(() -> {
			robot.frame.nextButton.doClick();
			// get(0) relies on the click having already put the detection page into the frame
			// within this same event-thread task; otherwise it throws.
			DetectionPage page = WizardRobot.components(robot.frame, DetectionPage.class).get(0);
			// The current text is recorded first, because the listener only reports later changes.
			texts.add(page.busyLabel.getText());
			page.busyLabel.addPropertyChangeListener("text", e -> texts.add((String) e.getNewValue()));
			return null;
		});
		// Next being enabled is taken as the sign that the device is shown, so the texts up to
		// that point are what the callers compare.
		WizardRobot.waitFor("the DaldeVio", () -> robot.frame.nextButton.isEnabled(), 15000);
		return texts;
	}

	/** Goes from the found wired DaldeVio through the account, IP settings and time zone pages to the apply step. */
	private static void toApply(final WizardRobot robot) {
		robot.next();
		WizardRobot.fillAccount(robot.waitForView(AccountPanel.class, 5000));
		robot.next();
		robot.waitForView(IpSettingsPanel.class, 5000);
		robot.next();
		robot.waitForView(TimezonePage.class, 5000);
		robot.next();
	}

	@Test
	void detectsTheMockAndAddsTheWirelessPages() {
		// With no Type property set, the mock reports itself as Wifi and the wireless pages are
		// expected in the sidebar.
		System.setProperty("nl.daldevio.io.UseMock", "true");
		try {
			WizardRobot robot = WizardRobot.start();
			try {
				List<String> texts = detect(robot);
				// Exactly three texts in this order, the first read directly and two from the
				// listener; any extra intermediate text fails the test.
				assertEquals(List.of("Searching for the DaldeVio...", "DaldeVio found, initializing...", "Ready."), texts);
				List<String> showing = robot.showing();
				assertTrue(showing.containsAll(List.of("999999999", "2.52", "Mock communicator", "Wifi")), showing.toString());
				assertEquals(List.of("Welcome", "Connect to DaldeVio", "Account information", "Time zone", "Apply configuration",
						"Wireless network", "IP settings", "Connect to network", "Finished"), robot.sidebar());
			} finally {
				robot.close();
			}
		} finally {
			System.clearProperty("nl.daldevio.io.UseMock");
		}
	}

	@Test
	void wiredSettingsThatTheDaldeVioRefusesKeepTheApplyPageWithoutAnError() {
		System.setProperty("nl.daldevio.io.UseMock", "true");
		System.setProperty("nl.daldevio.io.Type", "ethernet");
		try {
			WizardRobot robot = WizardRobot.start();
			try {
				detect(robot);
				// Swaps in the connection from failingDevice for /conf/dhcp after detection, so
				// only the apply step meets it.
				robot.state().connection = ConfigurationPagesTest.failingDevice("/conf/dhcp");
				toApply(robot);
				robot.waitForView(ApplyingConfigPanel.class, 5000);
				WizardRobot.waitFor("the end of the apply step", () -> robot.frame.backButton.isEnabled(), 10000);
				// A refused setting must not raise any visible JDialog.
				assertTrue(WizardRobot.onEdt(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof JDialog && w.isShowing())));
				assertNotNull(robot.find(ApplyingConfigPanel.class));
			} finally {
				robot.close();
			}
		} finally {
			System.clearProperty("nl.daldevio.io.UseMock");
			System.clearProperty("nl.daldevio.io.Type");
		}
	}

	@Test
	void wiredDeviceGetsItsIpSettingsAndAResetThenFinishCloses() {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Tees standard output: each byte goes to the real stream and to captured, so the log
		// stays visible and the Request lines can be parsed afterwards.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(final int b) {
				out.write(b);
				captured.write(b);
			}
		}, true));
		System.setProperty("nl.daldevio.io.UseMock", "true");
		System.setProperty("nl.daldevio.io.Type", "ethernet");
		try {
			WizardRobot robot = WizardRobot.start();
			try {
				detect(robot);
				assertTrue(robot.showing().contains("Ethernet"));
				assertEquals(List.of("Welcome", "Connect to DaldeVio", "Account information", "IP settings", "Time zone",
						"Apply configuration", "Finished"), robot.sidebar());
				toApply(robot);
				// The frame counts down on the last page and relabels the button after a second: read it on arrival.
				AtomicReference<String> finish = new AtomicReference<String>();
				// The predicate stores the button text on every poll, so finish holds the text
				// from the first poll that saw ConfiguredPage.
				WizardRobot.waitFor("the Finished page", () -> {
					finish.set(robot.frame.nextButton.getText());
					return robot.find(ConfiguredPage.class) != null;
				}, 20000);
				assertEquals(Messages.get("FINISH"), finish.get());
				// Keeps lines starting with "Request: " and cuts that 9-character prefix, so
				// "Request: /conf/port/80" becomes "/conf/port/80".
				List<String> requests = captured.toString().lines().filter(l -> l.startsWith("Request: "))
						.map(l -> l.substring(9)).collect(Collectors.toList());
				List<String> expected = List.of("/conf/token/abc123", "/conf/email/a@b.nl", "/conf/tz/", "/conf/dhcp/yes",
						"/conf/ip/", "/conf/subnet/", "/conf/gateway/", "/conf/port/80", "!reset");
				// The count is checked first, so an extra or missing request fails even when the
				// leading prefixes match.
				assertEquals(expected.size(), requests.size(), requests.toString());
				for (int i = 0; i < expected.size(); i++) {
					assertTrue(requests.get(i).startsWith(expected.get(i)), requests.toString());
				}
				robot.next();
				// well before the 5 s countdown would close it
				WizardRobot.waitFor("the tool to close", () -> !robot.frame.isDisplayable(), 2000);
			} finally {
				robot.close();
			}
		} finally {
			System.clearProperty("nl.daldevio.io.UseMock");
			System.clearProperty("nl.daldevio.io.Type");
			// Restores the real stream last; otherwise the tee would keep capturing output for
			// later tests.
			System.setOut(out);
		}
	}
}
