/*
 * Switches the welcome page's language combo through four languages and checks each against its
 * resource bundle: page texts, button and title labels, sidebar, and that every possible button
 * label fits the button width. The finally restores the English default locale and reloads
 * Messages so later tests see English texts.
 */
package nl.daldevio.configtool.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import i18n.Messages;
import nl.daldevio.configtool.wizard.pages.DetectionPage;
import nl.daldevio.configtool.wizard.pages.WelcomePage;

class LanguageTest {
	@Test
	void choosingALanguageRelabelsTheWizard() {
		// English is the base bundle; ROOT keeps the lookup from falling back to the current default locale.
		Map<String, Locale> languages = Map.of("Deutsch", Locale.GERMAN, "Nederlands", new Locale("nl"),
				"Français", Locale.FRENCH, "English", Locale.ROOT);
		System.setProperty("nl.daldevio.io.UseMock", "true");
		WizardRobot robot = WizardRobot.start();
		try {
			robot.waitForView(WelcomePage.class, 5000);
			JComboBox<?> combo = robot.find(JComboBox.class);
			for (String language : List.of("Deutsch", "Nederlands", "Français", "English")) {
				WizardRobot.onEdt(() -> {
					combo.setSelectedItem(language);
					return null;
				});
				// Loaded directly rather than through Messages, so the expected texts do not come
				// from the code under test.
				ResourceBundle bundle = ResourceBundle.getBundle("bundle", languages.get(language));
				List<String> showing = robot.showing();
				for (String key : List.of("WELCOMETOHOMEWIZARD", "THISAPPWILLHELPCONFIGURE", "CLICKNEXTTOGETSTARTED",
						"LANGUAGETEXT", "HWCTOOL")) {
					assertTrue(showing.contains(bundle.getString(key)), language + ": " + key + " in " + showing);
				}
				assertEquals(List.of(bundle.getString("CANCEL"), bundle.getString("< BACK"), bundle.getString("NEXT >"),
						bundle.getString("HWCTOOL")), WizardRobot.onEdt(() -> List.of(robot.frame.cancelButton.getText(),
								robot.frame.backButton.getText(), robot.frame.nextButton.getText(), robot.frame.getTitle())), language);
				assertEquals(List.of(bundle.getString("WELCOME"), bundle.getString("CONNECTTOHOMEWIZARD")), robot.sidebar(), language);
				// Back and Next are as wide as each other; what they may read fits in full
				for (String key : List.of("< BACK", "NEXT >", "NEXT_ARG >", "FINISH")) {
					// Formatted with 5 to fill a countdown argument where the label has one.
					String text = MessageFormat.format(bundle.getString(key), 5);
					// Measures a fresh JButton with that text against the actual width of Next.
					assertTrue(WizardRobot.onEdt(() -> new JButton(text).getPreferredSize().width <= robot.frame.nextButton.getWidth()),
							language + ": " + text);
				}
			}
			// Next must still work after all the switches.
			robot.next();
			robot.waitForView(DetectionPage.class, 5000);
		} finally {
			robot.close();
			System.clearProperty("nl.daldevio.io.UseMock");
			Locale.setDefault(Locale.ENGLISH);
			Messages.reload();
		}
	}
}
