/*
 * Offers to install a serial driver when one is needed. The constructor picks the installer: a
 * timed mock when a system property is set, otherwise by operating system for macOS and Windows.
 * It then drops the installer if the driver is already present, and isApplicable reports whether
 * an installer remains. The "install" action hides the prompt, shows progress and runs the
 * installer on a SwingWorker. done shows either the finished or the failed panel and re-enables
 * navigation.
 */
package nl.daldevio.configtool.wizard2;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import i18n.Messages;
import nl.daldevio.configtool.util.CommandPrerequisite;
import nl.daldevio.configtool.util.MacDriverInstaller;
import nl.daldevio.configtool.util.TimedPrerequisite;
import nl.daldevio.configtool.util.WindowsDriverInstaller;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.pages.DriverInstallPanel;
import nl.daldevio.wizard.WizardPage;

public final class DriverInstallStep extends WizardPageBase
{
    final class DriverInstallWorker extends SwingWorker<Boolean, Void>
    {        
        @Override
        protected Boolean doInBackground() throws Exception
        {      
            // installer is non-null only when isApplicable returns true.
            return installer.install();
        }
        
        @Override
        protected void done()
        {
            /*
             * Check the return value of doInBackground, and interpret exceptions.
             */
            navigator.setBackEnabled(true);
            try
            {
                // A false result leaves Next disabled; only a successful install enables it.
                if (!get())
                {
                    panel.showFailed();
                }
                else
                {
                    panel.showFinished();
                    navigator.setNextEnabled(true);                    
                    navigator.frame.showStep(3);
                }                                
            }
            catch (Exception e)
            {   
                // Exceptions from install arrive wrapped by get. They are printed with the ERR_MSG
                // pattern and shown as a failure.
                System.out.println(MessageFormat.format(ResourceBundle.getBundle("bundle").getString("ERR_MSG"), e.getMessage()));                                
                panel.showFailed();
            }
        }
    }
    
    private CommandPrerequisite installer;    
    private DriverInstallPanel panel;
    
    public DriverInstallStep()
    {
        // Stays null when the mock property is unset and the OS is neither macOS nor Windows.
        CommandPrerequisite prerequisite = null;
        
        // Lower-cased so that, for example, "Mac OS X" becomes "mac os x" and matches "mac". Mac
        // is tested before "win".
        String os = System.getProperty("os.name").toLowerCase();
        
        if (System.getProperty("nl.daldevio.driver.UseMock") != null)
        {
            prerequisite = new TimedPrerequisite();
        }
        else
        {        
            if (os.contains("mac"))
            {
                prerequisite = new MacDriverInstaller();
            }
            else if (os.contains("win"))
            {
                prerequisite = new WindowsDriverInstaller();
            }
            else
            {
                System.out.println("DriverInstallerFactory: No driver installer available for " + os + ".");
            }
        }
        
        installer = prerequisite;
        if (installer != null)
        {
            // An already installed driver clears the installer, which makes isApplicable return
            // false.
            if (installer.isInstalled())
            {
                installer = null;
            }
        }
    }

    @Override
    public WizardPage createPage()
    {
        panel = new DriverInstallPanel();
        return panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("install"))
        {
            navigator.setBackEnabled(false);
            DriverInstallPanel installPage = panel;
            
            // hide driver prompt
            installPage.installPanel.setVisible(false);
            installPage.failedPanel.setVisible(false);

            // show progress
            installPage.startPanel.setVisible(true);
            
            // Back stays disabled until the worker's done runs.
            new DriverInstallWorker().execute();
        }            
    }

    
    @Override
    public void onEnter()
    {
        // Needs a non-null installer. Next is disabled here and only enabled by a successful
        // install.
        if (!installer.isInstalled())
        {
            navigator.setNextEnabled(false);
            panel.bindTarget(this);
        }
        else
        {
            panel.showFinished();
        }
    }

    @Override
    public String getTitle()
    {
        return Messages.get("DRIVERINSTALLATION");
    }

    @Override
    public boolean isApplicable()
    {
        return installer != null;
    }
}
