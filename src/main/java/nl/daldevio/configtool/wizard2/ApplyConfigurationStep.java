/*
 * Sends the collected configuration to the connected device on a background SwingWorker, one
 * command at a time: token, email, timezone only from firmware 2.5, and network settings only over
 * ethernet. Each step publishes a message, and process shows it on the panel's wait label on the
 * event thread. Entering the step disables Back and Next. done re-enables them and moves to the
 * next page only when the worker returned true. When the worker throws, done shows the error and
 * calls onEnter, which runs the whole sequence again from the token.
 */
package nl.daldevio.configtool.wizard2;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import i18n.Messages;
import nl.daldevio.configtool.util.ToolUtils;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.pages.ApplyingConfigPanel;
import nl.daldevio.io.CommunicatorWrapper;
import nl.daldevio.command.setup.SetEmail;
import nl.daldevio.command.setup.SetOffset;
import nl.daldevio.command.setup.SetToken;
import nl.daldevio.validation.TimezoneSettings;
import nl.daldevio.wizard.WizardPage;

/**
 * Passes the wizard configuration to the connected device.
 */
public final class ApplyConfigurationStep extends WizardPageBase
{
    /**
     * Returns false at the first command that does not succeed, so the settings after it are never
     * sent.
     */
    final class ApplyWorker extends SwingWorker<Boolean, String>
    {    
        @Override
        protected Boolean doInBackground() throws Exception
        {        
            CommunicatorWrapper connection = getWizardModel().connection;
            
            publish(Messages.get("STOREPW"));            
            String password = getWizardModel().credentials.password;
            SetToken token = new SetToken(connection.communicator, password);
            // The expected response path is built from the token with spaces replaced by '+'. A
            // mismatch ends the worker with false.
            if (!token.isSuccess("/conf/token/" + token.token.replace(' ', '+')))
            {
                return false;
            }
            
            publish(Messages.get("STOREMAIL"));
            String email = getWizardModel().credentials.email;            
            SetEmail setEmail = new SetEmail(connection.communicator, email);
            if (!setEmail.isSuccess("/conf/email/" + setEmail.email.trim()))
            {
                return false;
            }
                        
            // the timezone is only set from version 2.5 on
            if (Double.parseDouble(connection.getFirmwareVersion()) >= 2.5)
            {
                publish(Messages.get("STORETIMEZONE"));
                String secondsOffset;
                TimezoneSettings timezone = getWizardModel().timezone;
                switch (timezone.zone)
                {
                    // Because default falls through to case 1, any zone value other than 2 or 3
                    // sends offset "0". Zone 2 sends 3600 seconds (one hour) and zone 3 sends 7200
                    // seconds.
                    default:
                    case 1: secondsOffset = "0"; break;
                    case 2: secondsOffset = "3600"; break;
                    case 3: secondsOffset = "7200"; break;
                }
                SetOffset setOffset = new SetOffset(connection.communicator, secondsOffset);
                if (!setOffset.isSuccess("/conf/tz/" + setOffset.offset.trim()))
                {
                    return false;
                }
            }

            // we only need to update the network settings when connecting through wired ethernet
            if (connection.getConnectionType().equals("ethernet"))
            {            
                publish(ResourceBundle.getBundle("bundle").getString("CONFNETSET"));
                
                // The network configuration in the model is only read on this ethernet path.
                if (!connection.applyNetworkConfig(getWizardModel().networkConfig))
                {
                    return false;
                }
                
                // Runs only after the network configuration was applied successfully.
                connection.communicator.connectWithOptions("!reset", 1, 0, true);
            }
            
            Thread.sleep(1000);            
            
            return true;
        }
        
        @Override
        protected void process(List<String> operations)
        {
            // publish can coalesce several messages into one call, so only the newest is shown.
            String operation = operations.get(operations.size() - 1);            
            applyPanel.waitLabel.setText(operation);
        }
        
        @Override
        protected void done()
        {
            try
            {
                // enable navigation
                navigator.setBackEnabled(true);
                navigator.setNextEnabled(true);
                
                // forward on success
                if (get())
                {
                    navigator.nextPage();
                }                
            }
            catch (Exception e)
            {
                ToolUtils.showError(e, navigator);
                // Restarting through onEnter disables navigation again and starts a fresh worker.
                onEnter();
            }
        }
    }    
    
    /**
     * Assigned in createPage and read by the worker's process method.
     */
    private ApplyingConfigPanel applyPanel;

    public ApplyConfigurationStep()
    {
    }
    
    @Override
    public WizardPage createPage()
    {
        applyPanel = new ApplyingConfigPanel();
        return applyPanel;
    }

    @Override
    public void onEnter()
    {
        navigator.setBackEnabled(false);
        navigator.setNextEnabled(false);
        new ApplyWorker().execute();
    }        

    @Override
    public String getTitle()
    {
        return Messages.get("APPLYCONFIGURATION");
    }    
}
