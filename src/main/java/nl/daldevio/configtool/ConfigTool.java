/*
 * Entry point that builds the wizard and shows its frame.
 */
package nl.daldevio.configtool;

import javax.swing.SwingUtilities;

import nl.daldevio.configtool.wizard.ConfigWizard;

/**
 * Starts the DaldeVio configuration wizard.
 */
public final class ConfigTool {
	public static void main(final String[] args) {
		// Swing components are created and shown on the event dispatch thread, not on the main
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public final void run() {
				ConfigWizard wizard = new ConfigWizard();
				wizard.frame.setVisible(true);
				wizard.frame.display();
			}
		});
	}
}
