/*
 * Starts the wizard, waits up to five seconds for the welcome page and checks both sidebar titles
 * in order; finally always disposes the window.
 */
package nl.daldevio.configtool.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import nl.daldevio.configtool.wizard.pages.WelcomePage;

class StartTest {
	@Test
	void opensOnTheWelcomePage() {
		WizardRobot robot = WizardRobot.start();
		try {
			robot.waitForView(WelcomePage.class, 5000);
			assertEquals(List.of("Welcome", "Connect to DaldeVio"), robot.sidebar());
		} finally {
			robot.close();
		}
	}
}
