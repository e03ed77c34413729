/*
 * Collects the account password and email for the device. The entries are copied into the shared
 * wizard model when the user presses Next. When the step is entered again, the fields are refilled
 * from the model and validated at once. Advancing is allowed only while the panel reports that its
 * input is acceptable.
 */
package nl.daldevio.configtool.wizard2;

import i18n.Messages;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.pages.AccountPanel;
import nl.daldevio.validation.Credentials;
import nl.daldevio.wizard.WizardPage;

public final class AccountInfoStep extends WizardPageBase
{
    private AccountPanel panel;
    
    @Override
    public final WizardPage createPage()
    {
        // The panel is kept in a field because onEnter, onNext and canAdvance all read it, so
        // createPage must run before any of them.
        panel = new AccountPanel();
        return panel;
    }
    
    @Override
    public final void onNext()
    {        
        // Move the entered credentials to the model for later use.
        getWizardModel().credentials = panel.getCredentials();
    }
    
    @Override
    public final void onEnter()
    {
        AccountPanel accountPanel = panel;        
        Credentials creds = getWizardModel().credentials;
        if (creds != null)
        { 
            // Show the credentials entered the previous time around.
            accountPanel.passwordField.setText(creds.password);
            // The stored password is written into both fields so that the verify-password check
            // agrees on a return visit.
            accountPanel.verifyPasswordField.setText(creds.password);            
            accountPanel.emailField.setText(creds.email);
            // Validation runs on credentials read back from the fields just filled, not on the
            // stored object.
            accountPanel.showErrors(accountPanel.getCredentials().validate(), true);
        }                
        
        super.onEnter();
    }

    @Override
    public final String getTitle()
    {
        return Messages.get("ACCINFORMATION");
    }

    @Override
    public final boolean canAdvance()
    {
        return panel.canProceed();
    }
}
