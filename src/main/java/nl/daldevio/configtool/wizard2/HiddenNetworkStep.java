/*
 * Lets the user type the SSID, security type and password of a network that was not picked from
 * the scan list. It counts as applicable only while the model's hiddenNetwork flag is set, which
 * the wireless step's hidden button does. On entry it prefills the fields from any network already
 * selected. Next replaces the selected network with one built from the fields, and Back clears the
 * flag when no network had been chosen.
 */
package nl.daldevio.configtool.wizard2;

import i18n.Messages;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.pages.HiddenNetworkPage;
import nl.daldevio.validation.WifiNetwork;
import nl.daldevio.wizard.WizardPage;

/**
 * Lets the user enter the settings of a hidden wireless network.
 */
public class HiddenNetworkStep extends WizardPageBase
{
    private HiddenNetworkPage panel;
    
    @Override
    public final WizardPage createPage()
    {
        panel = new HiddenNetworkPage();
        return panel;
    }
    
    @Override
    public final boolean isApplicable()
    {
        // Makes the step appear or disappear depending on the shared flag, not on this page's own
        // state.
        return getWizardModel().hiddenNetwork;
    }

    @Override
    public final void onEnter()
    {
        // A network picked in the scan list also prefills this page, so its values can be edited
        // here.
        WifiNetwork network = getWizardModel().selectedNetwork;
        if (network != null)
        {
            if (network.ssid != null)
            {
                panel.ssidField.setText(network.ssid);
            }
            // Open maps to combo index 0 and Wep to index 1. Every other authentication type maps
            // to index 2.
            switch (network.authType)
            {
                case Open:
                    panel.securityCombo.setSelectedIndex(0);
                    break;
                case Wep:
                    panel.securityCombo.setSelectedIndex(1);
                    break;
                default:
                    panel.securityCombo.setSelectedIndex(2);
                    break;
            }
            if (network.password != null)
            {
                panel.passwordField.setText(network.password);
            }
        }
    }
            
    @Override
    public final boolean canAdvance()
    {
        return panel.canProceed();
    }
    
    @Override
    public final void onNext()
    {
        // Overwrites any network chosen in the scan list with the one built from these fields.
        getWizardModel().selectedNetwork = panel.buildNetwork();
    }

    @Override
    public final void onBack()
    {
        /*
         * If we came through the hidden SSID button, rather than picking a network,
         * signal this so our predicate doesn't get the wrong idea.
         */
        if (getWizardModel().selectedNetwork == null)
        {
            getWizardModel().hiddenNetwork = false;
        }
    }

    @Override
    public final String getTitle()
    {
        return Messages.get("HIDDENNETWORK");
    }
}
