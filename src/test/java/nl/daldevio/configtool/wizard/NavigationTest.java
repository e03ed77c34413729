package nl.daldevio.configtool.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import i18n.Messages;
import nl.daldevio.configtool.wizard.pages.AccountPanel;
import nl.daldevio.configtool.wizard.pages.DetectionPage;
import nl.daldevio.configtool.wizard.pages.WelcomePage;

class NavigationTest {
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
			assertFalse(WizardRobot.onEdt(() -> robot.frame.backButton.isEnabled()));
			robot.next();
			robot.waitForView(DetectionPage.class, 5000);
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
			assertTrue(robot.answer("No").contains(Messages.get("NOTCONFIG1")));
			WizardRobot.waitFor("the dialog to close", () -> !dialogShowing(), 5000);
			assertTrue(WizardRobot.onEdt(() -> robot.frame.isDisplayable()));
			robot.click(robot.frame.cancelButton);
			robot.answer("Yes");
			WizardRobot.waitFor("the tool to close", () -> !robot.frame.isDisplayable(), 5000);
		} finally {
			robot.close();
			System.clearProperty("nl.daldevio.io.UseMock");
		}
	}

	private static AccountPanel toAccountPage(final WizardRobot robot) {
		robot.waitForView(WelcomePage.class, 5000);
		robot.next();
		robot.waitForView(DetectionPage.class, 5000);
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
