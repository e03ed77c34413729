/*
 * Base for wizard pages that returns the wizard model cast to WizardState; any other model type
 * throws ClassCastException.
 */
package nl.daldevio.configtool.wizard;

import nl.daldevio.wizard.PageController;

public abstract class WizardPageBase extends PageController {
	public final WizardState getWizardModel() {
		return (WizardState) super.getWizard();
	}
}
