/*
 * Builds the configuration wizard from a WizardFrame and a fresh WizardState and adds the welcome,
 * driver install and connect pages in that order. Cancelling past the early pages needs
 * confirmation.
 */
package nl.daldevio.configtool.wizard;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import nl.daldevio.configtool.wizard2.ConnectStep;
import nl.daldevio.configtool.wizard2.DriverInstallStep;
import nl.daldevio.configtool.wizard2.WelcomePage;
import nl.daldevio.wizard.WizardNavigator;

/**
 * Configuration wizard; asks for confirmation before cancelling once the
 * configuration has progressed past the first steps.
 */
public final class ConfigWizard extends WizardNavigator {
	public ConfigWizard() {
		super(new WizardFrame(), new WizardState());
		
		addPage(new WelcomePage());
		addPage(new DriverInstallStep());
		addPage(new ConnectStep());
	}

	@Override
	protected final void onCancel(final ActionEvent event) {
		// Localized text for the confirmation dialog, read from the bundle named bundle.
		String configStarted = ResourceBundle.getBundle("bundle").getString("NOTCONFIG1");
		
		// When currentIndex is below 3, cancel goes ahead at once; otherwise the warning dialog
		// must be answered Yes. Closing it or answering No keeps the wizard open.
		if (this.currentIndex < 3
				|| JOptionPane.showConfirmDialog(null, configStarted,
						ResourceBundle.getBundle("bundle").getString("EXIT"),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
			super.onCancel(event);
		}
	}
}
