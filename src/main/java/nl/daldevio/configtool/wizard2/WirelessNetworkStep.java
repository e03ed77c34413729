/*
 * Lists wireless networks found by the device and lets the user pick one. Scanning runs on a
 * SwingWorker through the communicator stored by the connect step. The result is cached in the
 * shared model, so later visits reuse it instead of rescanning. Each display rebuilds a
 * single-selection table inside the panel and restores the earlier selection if that network is
 * still listed. The "hidden" action sets the model flag and jumps to HiddenNetworkStep, and Next
 * copies the panel's selection into the model.
 */
package nl.daldevio.configtool.wizard2;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import i18n.Messages;
import nl.daldevio.configtool.network.NetworkCellEditor;
import nl.daldevio.configtool.network.NetworkTableModel;
import nl.daldevio.configtool.util.ToolUtils;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.pages.NetworkSelectionPage;
import nl.daldevio.io.CommunicatorWrapper;
import nl.daldevio.command.setup.wifi.WifiScan;
import nl.daldevio.validation.WifiNetwork;
import nl.daldevio.wizard.WizardPage;

/**
 * Configures the wireless network step.
 */
public class WirelessNetworkStep extends WizardPageBase
{
    // Wireless network step state.
    private NetworkSelectionPage panel = null;
    
    @Override
    public final WizardPage createPage()
    {
        panel = new NetworkSelectionPage();
        // Bound once here at creation, unlike the other steps, which bind in onEnter.
        panel.bindTarget(this);
        return panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // scan & hidden network buttons
        if (e.getActionCommand().equals("scan"))
        {
            scanNetworks();
        }
        else if (e.getActionCommand().equals("hidden"))
        {
            // makes the hidden network step applicable
            getWizardModel().hiddenNetwork = true;
            // The flag must be set before the jump, since it is what makes HiddenNetworkStep
            // applicable.
            navigator.jumpToPage(HiddenNetworkStep.class);
        }
    }
    
    private void scanNetworks()
    {
        NetworkSelectionPage scanPanel = panel;
        
        // throw away an existing table, since we're rescanning.
        if (scanPanel.tablePanel != null)
        {
            // The old table's panel is taken out of the layout so the scanning label shows alone.
            scanPanel.detectedPanel.remove(scanPanel.tablePanel);
            scanPanel.tablePanel = null;
        }

        // reset the selection
        scanPanel.selectedNetwork = null;
        // The stale selection and table are cleared so nothing from the previous scan is read
        // while the new one runs.
        scanPanel.networkTable = null;
                
        // show 'loading' text
        scanPanel.scanningLabel.setVisible(true);
        scanPanel.detectedPanel.revalidate();
        
        // disable controls while we scan
        scanPanel.scanAgainButton.setEnabled(false);
        scanPanel.connectHiddenButton.setEnabled(false);
        // Navigation stays disabled until showNetworks re-enables it at the end of a scan, whether
        // the scan succeeded or failed.
        navigator.setBackEnabled(false);
        navigator.setNextEnabled(false);
        
        new ScanWorker().execute();        
    }
    
    final class ScanWorker extends SwingWorker<List<WifiNetwork>, String>
    {
        @Override
        protected List<WifiNetwork> doInBackground() throws Exception
        {
            CommunicatorWrapper connection = getWizardModel().connection;
            
            // scan for visible networks and return them.
            WifiScan scan = new WifiScan(connection.communicator);
            return scan.scanNetworks();
        }
        
        @Override
        protected void done()
        {
            try
            {                
                // get rethrows scan failures, so the cached list is only replaced by a successful
                // result.
                getWizardModel().networks = get();
                showNetworks();                
            }
            catch (Exception e1)
            {
                ToolUtils.showError(e1, navigator);
                // a failed first scan shows an empty list, from which the user may scan again
                if (getWizardModel().networks == null)
                {
                    // Without this empty list, onEnter would see null and start another scan,
                    // looping on a device that keeps failing. With it, the user gets an empty
                    // table and can press scan again.
                    getWizardModel().networks = new ArrayList<WifiNetwork>();
                }
                // With a non-null list, onEnter goes to showNetworks, which rebuilds the table and
                // re-enables the controls.
                onEnter();
            }
        }        
    }
    
    private void showNetworks()
    {
        NetworkSelectionPage scanPanel = panel;        
        List<WifiNetwork> originalNetworks = getWizardModel().networks;
        WifiNetwork previousSelection = getWizardModel().selectedNetwork;
                
        NetworkTableModel model = new NetworkTableModel(originalNetworks);
        JTable table = new JTable(model);
        
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The panel listens to selection changes, so its selectedNetwork follows the table.
        table.getSelectionModel().addListSelectionListener(scanPanel);
        table.setDefaultRenderer(WifiNetwork.class, new NetworkCellEditor());
        table.setDefaultEditor(WifiNetwork.class, new NetworkCellEditor(scanPanel.new EnterKeyListener()));
        table.setSurrendersFocusOnKeystroke(true);
        table.setTableHeader(null);
        table.setRowHeight(50);
        table.setVisible(true);        
        
        // remove the previous table if it was there.
        if (scanPanel.tablePanel != null)
        {
            // Needed when showNetworks is reached from onEnter without a scan, because only
            // scanNetworks clears the old table.
            scanPanel.detectedPanel.remove(scanPanel.tablePanel);
        }
        
        scanPanel.scanningLabel.setVisible(false);        
        
        JPanel innerPanel = new JPanel(new BorderLayout());
        innerPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        
        JScrollPane tablePane = new JScrollPane(table);              
        
        innerPanel.add(tablePane, BorderLayout.CENTER);
        
        scanPanel.detectedPanel.add(innerPanel, BorderLayout.CENTER);
        scanPanel.detectedPanel.revalidate();                

        // Remembered so the next scan or display can remove this table.
        scanPanel.tablePanel = innerPanel;
        scanPanel.networkTable = table;
        scanPanel.selectedNetwork = previousSelection;
        
        if (previousSelection != null)
        {
            // The position in the model's list is used directly as the table row. For a network
            // first in the new list, row 0 is selected and scrolled into view.
            int index = originalNetworks.indexOf(previousSelection);
            /* 
             * The previous selection may no longer be in the list.
             */
            if (index >= 0)
            {
                table.setRowSelectionInterval(index, index);
                table.scrollRectToVisible(table.getCellRect(index, 0, true));
            }
            else
            {
                // Clears a selection that no longer appears in the list, which should make
                // canAdvance refuse until a row is picked.
                scanPanel.selectedNetwork = null;
            }
        }
        
        scanPanel.scanAgainButton.setEnabled(true);
        scanPanel.connectHiddenButton.setEnabled(true);
        navigator.setBackEnabled(true);
        // Next is enabled whether or not a row is selected; canAdvance still decides whether
        // leaving is allowed.
        navigator.setNextEnabled(true);
    }    
    
    @Override
    public final String getTitle()
    {
        return Messages.get("WIRELESSNETWORK");
    }
    
    /*
     * Called when the user attempts to advance to another step.
     * Returning false vetoes the attempt.
     */
    @Override
    public final boolean canAdvance()
    {
        return panel.canProceed();
    }
    
    @Override
    public final void onNext()
    {
        // Move the user-chosen wireless settings to the model for later use.
        getWizardModel().selectedNetwork = panel.selectedNetwork;
    }
    
    @Override
    public final void onBack()
    {
        navigator.previousPage(false);        
    }
    
    @Override
    public final void onEnter()
    {
        navigator.setNextEnabled(false);
        
        // A null list means no scan has run yet; otherwise the cached list is redrawn without
        // contacting the device.
        if (getWizardModel().networks == null)
        {    
            scanNetworks();
        }
        else
        {
            showNetworks();
        }
    }
}
