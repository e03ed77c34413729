/*
 * Runs the wizard with both the driver installer and the communicator mocked, checking that driver
 * installation gets its own page and that the wizard leaves it by itself once the driver is in.
 * The visibility of the install, start and finished panels marks each stage. The test then goes
 * back from detection to check that the finished state is kept.
 */
package nl.daldevio.configtool.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import i18n.Messages;
import nl.daldevio.configtool.wizard.pages.DetectionPage;
import nl.daldevio.configtool.wizard.pages.DriverInstallPanel;
import nl.daldevio.configtool.wizard.pages.WelcomePage;

class DriverInstallTest {
	@Test
	void installsTheDriverAndMovesOnByItself() {
		System.setProperty("nl.daldevio.driver.UseMock", "true");
		System.setProperty("nl.daldevio.io.UseMock", "true");
		WizardRobot robot = WizardRobot.start();
		try {
			robot.waitForView(WelcomePage.class, 5000);
			assertEquals(List.of(Messages.get("WELCOME"), Messages.get("DRIVERINSTALLATION"), Messages.get("CONNECTTOHOMEWIZARD")),
					robot.sidebar());
			robot.next();
			DriverInstallPanel panel = robot.waitForView(DriverInstallPanel.class, 5000);
			// Before installing, only the install panel shows and Next stays disabled.
			assertTrue(WizardRobot.onEdt(() -> panel.installPanel.isVisible() && !robot.frame.nextButton.isEnabled()));

			robot.click(installButton(panel));
			WizardRobot.waitFor("the progress panel", () -> panel.startPanel.isVisible() && !panel.installPanel.isVisible(), 2000);
			WizardRobot.waitFor("the finished panel", () -> panel.finishedPanel.isVisible(), 6000);
			assertTrue(WizardRobot.onEdt(() -> robot.frame.nextButton.isEnabled() && !panel.startPanel.isVisible()));
			String next = Messages.get("NEXT >");
			AtomicReference<String> first = new AtomicReference<String>();
			// Polls until the Next text differs from the plain label; first keeps that first
			// changed text, which must be the label formatted with 3.
			WizardRobot.waitFor("the countdown", () -> !next.equals(first.updateAndGet(t -> robot.frame.nextButton.getText())), 3000);
			assertEquals(MessageFormat.format(Messages.get("NEXT_ARG >"), 3), first.get());
			robot.waitForView(DetectionPage.class, 5000);
			// After the automatic move the label is plain again.
			assertEquals(next, WizardRobot.onEdt(() -> robot.frame.nextButton.getText()));

			WizardRobot.waitFor("the device", () -> robot.frame.backButton.isEnabled(), 10000);
			robot.back();
			robot.waitForView(DriverInstallPanel.class, 5000);
			// Coming back shows the finished panel instead of the install panel, with Next usable.
			assertTrue(WizardRobot.onEdt(() -> panel.finishedPanel.isVisible() && !panel.installPanel.isVisible()
					&& robot.frame.nextButton.isEnabled()));
		} finally {
			robot.close();
			System.clearProperty("nl.daldevio.driver.UseMock");
			System.clearProperty("nl.daldevio.io.UseMock");
		}
	}

	/**
	 * Finds, on the event thread, the showing button labelled with the INSTALLDRIVER text, failing
	 * the test if none matches.
	 */
	private static JButton installButton(final DriverInstallPanel panel) {
		return WizardRobot.onEdt(() -> {
			for (JButton button : WizardRobot.components(panel, JButton.class)) {
				if (button.isShowing() && button.getText().equals(Messages.get("INSTALLDRIVER"))) {
					return button;
				}
			}
			throw new AssertionError("no install button");
		});
	}
}
