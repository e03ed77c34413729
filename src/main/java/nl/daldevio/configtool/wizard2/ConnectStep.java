/*
 * Finds the device on a background SwingWorker and then builds the rest of the wizard around it. A
 * mock communicator is used when a system property is set; otherwise the serial ports are probed,
 * USB-style ports first. Locator and mock report state changes through Observer updates, which
 * become messages on the panel's busy label. On success done stores the connection in the shared
 * model and appends the following pages, depending on wireless support and firmware version, then
 * restarts navigation. When nothing is found or the worker fails, done prints the reason and
 * starts a new worker, so detection repeats until a device answers.
 */
package nl.daldevio.configtool.wizard2;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import i18n.Messages;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.pages.DetectionPage;
import nl.daldevio.io.CommunicatorWrapper;
import nl.daldevio.io.ConnectionState;
import nl.daldevio.mock.MockCommunicatorFactory;
import nl.daldevio.serial.SerialLocator;
import nl.daldevio.wizard.WizardNavigator;
import nl.daldevio.wizard.WizardPage;

public final class ConnectStep extends WizardPageBase
{
    final class DetectWorker extends SwingWorker<CommunicatorWrapper, String> implements Observer
    {
        @Override
        protected CommunicatorWrapper doInBackground() throws Exception
        {
            // Any value of the property, even an empty one, selects the mock.
            boolean useMock = System.getProperty("nl.daldevio.io.UseMock") != null;
            MockCommunicatorFactory mock = new MockCommunicatorFactory();
            // Both sources are observed, so update receives their state changes whichever path
            // runs.
            mock.addObserver(this);
            SerialLocator locator = new SerialLocator();
            locator.addObserver(this);
            Thread.sleep(500);
            
            if(useMock)
            {    
                return mock.createCommunicator();
            }
            else
            {
                List<String> portNames = SerialLocator.listPortNames();
                // The port list is probed in reverse of the order listPortNames returned.
                Collections.reverse(portNames);
                
                System.out.println("SerialLocator: Attempting to locate DaldeVio on " + portNames.size() + " port(s).");
                
                // USB serial ports are tried first
                for (String portName : portNames)
                {
                    // indexOf(...) > 0 needs the marker after the first character, as in
                    // "/dev/ttyUSB0".
                    if (portName.indexOf("ttyUSB") > 0 || portName.indexOf("usbserial") > 0)
                    {
                        CommunicatorWrapper wrapper = locator.locate(portName);
                        if (wrapper != null)
                        {
                            return wrapper;
                        }
                    }
                }                
                                
                // This second pass probes every port, including the USB-style ports already tried
                // above.
                for (String portName : portNames)
                {
                    CommunicatorWrapper wrapper = locator.locate(portName);
                    if (wrapper != null)
                    {
                        return wrapper;
                    }
                }
                
                System.out.println("SerialLocator: No DaldeVio was found on any of the serial ports.");
                // A null result makes done throw the "not found" message, which leads to another
                // detection run.
                return null;
            }
        }
        
        @Override
        public void update(Observable o, Object arg)
        {
            // Idle and Finding share one message. Any other state publishes nothing.
            ConnectionState operation = (ConnectionState)arg;
            switch(operation)
            {
            case Idle:
            case Finding:
                publish(ResourceBundle.getBundle("bundle").getString("DETECTINGHW"));
                break;
            case FoundWaiting:
                publish(ResourceBundle.getBundle("bundle").getString("HWFOUNDINIT"));
                break;
            case FoundDone:
                publish(ResourceBundle.getBundle("bundle").getString("READY"));
                break;
            }
        }
        
        @Override
        protected void process(List<String> operations)
        {
            // Only the most recent of the coalesced messages is displayed.
            String operation = operations.get(operations.size() - 1);
            panel.busyLabel.setText(operation);
        }
        
        @Override
        protected void done()
        {            
            try
            {
                // get rethrows a failure from doInBackground, which lands in the catch below.
                getWizardModel().connection = get();
                
                if (getWizardModel().connection != null)
                {
                    CommunicatorWrapper connection = getWizardModel().connection;
                    
                    // Stitch the wizard together.
                    WizardNavigator wizard = navigator;
                    
                    // Wireless devices get Account, Timezone (firmware 2.5 or later), Apply,
                    // wireless selection, hidden network, NetworkConfig, ConnectNetwork and
                    // Finished. Here Apply comes before the network pages. Wired devices get
                    // Account, NetworkConfig, Timezone, Apply and Finished, so the network
                    // settings are in the model before Apply runs.
                    if (connection.supportsWireless())
                    {
                        wizard.addPage(new AccountInfoStep());
                        
                        // Same numeric threshold that ApplyConfigurationStep checks before sending
                        // the timezone, so the page and the command appear together: "2.5" adds
                        // the page, "2.4" does not.
                        if (Double.parseDouble(connection.getFirmwareVersion()) >= 2.5)
                        {
                            wizard.addPage(new TimezoneStep());
                        }                        
                        
                        wizard.addPage(new ApplyConfigurationStep());                     
                        wizard.addPage(new WirelessNetworkStep());
                        wizard.addPage(new HiddenNetworkStep());                        
                        wizard.addPage(new NetworkConfigStep());                        
                        wizard.addPage(new ConnectNetworkPage());
                        wizard.addPage(new FinishedStep());
                    }
                    else
                    {                        
                        wizard.addPage(new AccountInfoStep());
                        wizard.addPage(new NetworkConfigStep());
                        
                        if (Double.parseDouble(connection.getFirmwareVersion()) >= 2.5)
                        {
                            wizard.addPage(new TimezoneStep());
                        }                          
                        
                        wizard.addPage(new ApplyConfigurationStep());
                        wizard.addPage(new FinishedStep());
                    }
                    
                    // Progress is updated after the pages are appended, so it reflects the full
                    // page list.
                    wizard.updateProgress();
                    panel.showDevice(connection);
                    navigator.setBackEnabled(true);
                    navigator.restart();
                }
                else
                {
                    // Thrown on purpose so that a missing device takes the same retry path as a
                    // failure.
                    throw new Exception(ResourceBundle.getBundle("bundle").getString("NOFINDHW"));
                }
            }
            catch (Exception e)
            {                        
                // The retry is immediate, with only the worker's half-second sleep between
                // attempts, and it has no limit.
                System.out.println(MessageFormat.format(ResourceBundle.getBundle("bundle").getString("RESULTRETRY"), e.getMessage()));
                new DetectWorker().execute();
            }
        }        
    }
    
    private DetectionPage panel;
    
    public ConnectStep()
    {        
    }
    
    
    @Override
    public WizardPage createPage()
    {
        panel = new DetectionPage();
        return panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Clearing the connection first keeps the model from holding a stale device while the new
        // search runs.
        if (e.getActionCommand().equals("retry"))
        {
            getWizardModel().connection = null;
            panel.detectPanel.setVisible(true);            
            new DetectWorker().execute();         
        }             
    }
    
    @Override
    public void onEnter()
    {
        // Detection runs only without a stored connection; returning to this step later just shows
        // the device already found.
        if (getWizardModel().connection == null)
        {            
            navigator.setNextEnabled(false);     
            navigator.setBackEnabled(false);       
            new DetectWorker().execute();
        }
        else
        {
            panel.showDevice(getWizardModel().connection);
        }
    }

    @Override
    public String getTitle()
    {
        return Messages.get("CONNECTTOHOMEWIZARD");
    }
}
