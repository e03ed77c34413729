/*
 * Checks moving back and forward between pages on the mock communicator, how Cancel behaves before
 * and after the device step, and that a page shown again by Back is repainted. An enabled Back or
 * Next button is taken as the sign that detection has finished. toAccountPage waits for this
 * before moving on. dialogShowing scans every AWT window for a visible JDialog.
 */
package nl.daldevio.configtool.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import i18n.Messages;
import nl.daldevio.configtool.wizard.pages.AccountPanel;
import nl.daldevio.configtool.wizard.pages.DetectionPage;
import nl.daldevio.configtool.wizard.pages.TimezonePage;
import nl.daldevio.configtool.wizard.pages.WelcomePage;

class NavigationTest {
	/**
	 * Milliseconds to wait for the mock device to be found.
	 */
	private static final long FOUND = 10000;

	@Test
	void backAndNextMoveBetweenPagesAndEarlyCancelClosesAtOnce() {
		System.setProperty("nl.daldevio.io.UseMock", "true");
		WizardRobot robot = WizardRobot.start();
		try {
			robot.waitForView(WelcomePage.class, 5000);
			robot.next();
			robot.waitForView(DetectionPage.class, 5000);
			WizardRobot.waitFor("the device", () -> robot.frame.backButton.isEnabled(), FOUND);
			robot.back();
			robot.waitForView(WelcomePage.class, 5000);
			// On the first page Back is disabled.
			assertFalse(WizardRobot.onEdt(() -> robot.frame.backButton.isEnabled()));
			robot.next();
			robot.waitForView(DetectionPage.class, 5000);
			// Before the device step, Cancel closes the frame at once, and the check after it
			// proves no confirmation dialog was left showing.
			robot.click(robot.frame.cancelButton);
			WizardRobot.waitFor("the tool to close", () -> !robot.frame.isDisplayable(), 5000);
			assertFalse(WizardRobot.onEdt(NavigationTest::dialogShowing));
		} finally {
			robot.close();
			System.clearProperty("nl.daldevio.io.UseMock");
		}
	}

	@Test
	void cancelAfterTheDeviceStepAsksFirst() {
		System.setProperty("nl.daldevio.io.UseMock", "true");
		WizardRobot robot = WizardRobot.start();
		try {
			toAccountPage(robot);
			robot.click(robot.frame.cancelButton);
			// Answering No keeps the tool open; the text that answer returns must contain the
			// NOTCONFIG1 message.
			assertTrue(robot.answer("No").contains(Messages.get("NOTCONFIG1")));
			WizardRobot.waitFor("the dialog to close", () -> !dialogShowing(), 5000);
			assertTrue(WizardRobot.onEdt(() -> robot.frame.isDisplayable()));
			robot.click(robot.frame.cancelButton);
			// The second Cancel, answered Yes, closes the frame.
			robot.answer("Yes");
			WizardRobot.waitFor("the tool to close", () -> !robot.frame.isDisplayable(), 5000);
		} finally {
			robot.close();
			System.clearProperty("nl.daldevio.io.UseMock");
		}
	}

	@Test
	void backRepaintsThePageThatComesBack() {
		System.setProperty("nl.daldevio.io.UseMock", "true");
		WizardRobot robot = WizardRobot.start();
		List<Rectangle> dirty = new CopyOnWriteArrayList<Rectangle>();
		try {
			WizardRobot.fillAccount(toAccountPage(robot));
			robot.next();
			robot.waitForView(TimezonePage.class, 5000);
			// what is marked for painting, in the window's coordinates; a page that comes back with
			// the bounds that it had is laid out again but not painted, so the old page stays on screen
			WizardRobot.onEdt(() -> {
				// Installed only once the time zone page is shown, so the recorded regions start
				// with the Back; each region is still passed on to the default handling.
				RepaintManager.setCurrentManager(new RepaintManager() {
					@Override
					public void addDirtyRegion(final JComponent component, final int x, final int y, final int w, final int h) {
						// Converted to root pane coordinates so it can be compared with the
						// returned page's bounds.
						dirty.add(SwingUtilities.convertRectangle(component, new Rectangle(x, y, w, h), robot.frame.getRootPane()));
						super.addDirtyRegion(component, x, y, w, h);
					}
				});
				return null;
			});
			robot.back();
			AccountPanel account = robot.waitForView(AccountPanel.class, 5000);
			assertTrue(WizardRobot.onEdt(() -> {
				Rectangle page = SwingUtilities.convertRectangle(account.getParent(), account.getBounds(), robot.frame.getRootPane());
				// Passes only when a single recorded region covers the whole returned page.
				return dirty.stream().anyMatch(region -> region.contains(page));
			}), dirty.toString());
		} finally {
			WizardRobot.onEdt(() -> {
				// Restores the default manager so later tests do not record regions.
				RepaintManager.setCurrentManager(null);
				return null;
			});
			robot.close();
			System.clearProperty("nl.daldevio.io.UseMock");
		}
	}

	private static AccountPanel toAccountPage(final WizardRobot robot) {
		robot.waitForView(WelcomePage.class, 5000);
		robot.next();
		robot.waitForView(DetectionPage.class, 5000);
		// Waits for Next rather than Back because the following step clicks Next.
		WizardRobot.waitFor("the device", () -> robot.frame.nextButton.isEnabled(), FOUND);
		robot.next();
		return robot.waitForView(AccountPanel.class, 5000);
	}

	private static boolean dialogShowing() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				return true;
			}
		}
		return false;
	}
}
