package nl.daldevio.configtool.wizard2;

import java.util.List;

import i18n.Messages;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.pages.IpSettingsPanel;
import nl.daldevio.validation.NetworkConfig;
import nl.daldevio.validation.NetworkConfig.NetworkConfigError;
import nl.daldevio.wizard.WizardPage;

/**
 * Configures the network step.
 */
public class NetworkConfigStep extends WizardPageBase
{
    private NetworkConfig settings;
    private IpSettingsPanel panel;
    
    public NetworkConfigStep()
    {
    }

    @Override
    public final String getTitle()
    {
        return Messages.get("ACTIONNETWORKCONFIG");
    }

    /*
     * Creates the actual wizard page.
     */
    @Override
    public final WizardPage createPage()
    {
        panel = new IpSettingsPanel();        
        return panel;
    }
    
    /*
     * Triggered when this step becomes active.
     */
    @Override
    public final void onEnter()
    {
        panel.bindTarget(this);
        settings = getWizardModel().networkConfig;
        if (settings != null)
        {
            if (settings.dhcp)
            {
                panel.autoObtainRadio.setSelected(true);
                panel.manualRadio.setSelected(false);
                panel.setIpFieldsEnabled(false);
            }
            else
            {
                panel.autoObtainRadio.setSelected(false);
                panel.manualRadio.setSelected(true);
                panel.ipAddressField.setText(settings.ipAddress);
                panel.subnetMaskField.setText(settings.netmask);
                panel.gatewayField.setText(settings.gateway);
                panel.setIpFieldsEnabled(true);
            }
            panel.portField.setText(Integer.toString(settings.port));
        }
                
        // clear the stored connection status
        getWizardModel().connectivityChecker = null;
    }
    
    /*
     * Called when the user attempts to advance to another step.
     * Returning false vetoes the attempt.
     */
    @Override
    public final boolean canAdvance()
    {
        // Validate on the spot.
        if (!panel.canProceed())
        {
            return false;
        }
                
        // Validate the model.
        List<NetworkConfigError> errors = panel.getNetwork().validate();        
        if (errors.size() > 0)
        {
            return false;
        }
        
        return true;
    }
    
    @Override
    public final void onNext()
    {
        /*
         * Save the settings we were just presented with.
         */
        getWizardModel().networkConfig = panel.getNetwork();
    }
}
