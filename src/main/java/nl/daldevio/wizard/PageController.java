/*
 * Base for one wizard step. WizardNavigator.addPage calls attach() to hand over the navigator and
 * the shared model, then drives the hooks. By default a step can advance, applies and is not
 * final.
 */
package nl.daldevio.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Controls one page of a wizard: creates its view and takes part in the navigation.
 */
public abstract class PageController implements ActionListener {
	protected WizardNavigator navigator;
	private WizardModel wizard;
	/**
	 * Package-private so WizardNavigator can fill it once with createPage() and reuse the view on
	 * later visits.
	 */
	WizardPage page;

	public final WizardModel getWizard() {
		return this.wizard;
	}

	final void attach(final WizardNavigator navigator, final WizardModel wizard) {
		this.navigator = navigator;
		this.wizard = wizard;
	}

	public abstract WizardPage createPage();

	public abstract String getTitle();

	public void onEnter() {
	}

	public void onNext() {
	}

	public void onBack() {
	}

	public boolean canAdvance() {
		return true;
	}

	public boolean isApplicable() {
		return true;
	}

	public boolean isFinalPage() {
		return false;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
	}
}
