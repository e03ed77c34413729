/*
 * Acts as the wizard's opening page. It builds the welcome view with itself as listener, and on a
 * language choice it switches the locale, then rewrites the view's labels and the frame's buttons
 * and titles from Messages.
 */
package nl.daldevio.configtool.wizard2;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

import i18n.Messages;
import nl.daldevio.configtool.wizard.WizardFrame;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.wizard.WizardPage;

/**
 * Start page of wizard
 */
public final class WelcomePage extends WizardPageBase {
	/**
	 * Fully qualified because the view class has the same simple name as this page.
	 */
	private nl.daldevio.configtool.wizard.pages.WelcomePage welcomeView;
	
	@Override
    public final String getTitle() {
	    return Messages.get("WELCOME");
	}
	
	@Override
	public final WizardPage createPage() {
		welcomeView = new nl.daldevio.configtool.wizard.pages.WelcomePage();
		welcomeView.bindTarget(this);
		return welcomeView;
	}

	@Override
	public final void onEnter() {
		navigator.setBackEnabled(false);
	}

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Assumes the event comes from a combo box holding strings; any other source fails the
        // cast.
        JComboBox combo = (JComboBox)event.getSource();
        String languageSelection = (String) combo.getSelectedItem();
        // This must run before the Messages.get calls below so that they return text in the new
        // language.
        LocaleManager.setLanguage(languageSelection);
        welcomeView.titleLabel.setText(Messages.get("WELCOMETOHOMEWIZARD"));
        welcomeView.descriptionLabel.setText(Messages.get("THISAPPWILLHELPCONFIGURE"));
        welcomeView.hintLabel.setText(Messages.get("CLICKNEXTTOGETSTARTED"));
        welcomeView.languageLabel.setText(Messages.get("LANGUAGETEXT"));
        navigator.updateProgress();
        System.out.println(Messages.get("WIRELESS"));
        // Puts the captured selection back on the combo after relabelling.
        combo.setSelectedItem(languageSelection);

        ((WizardFrame)navigator.frame).cancelButton.setText(Messages.get("CANCEL"));
        ((WizardFrame)navigator.frame).nextButton.setText(Messages.get("NEXT >"));
        ((WizardFrame)navigator.frame).backButton.setText(Messages.get("< BACK"));
        ((WizardFrame)navigator.frame).setTitle(Messages.get("HWCTOOL"));
        ((WizardFrame)navigator.frame).titleLabel.setText(Messages.get("HWCTOOL"));
    }
}
