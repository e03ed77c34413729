/*
 * Runs the network-connection step of the wizard. onEnter starts a background worker unless the
 * model already holds a connection status, in which case it only shows that status. For an ad hoc
 * communicator the worker first sends scan, SSID and passphrase commands. It then connects with
 * the model password, resets the adapter if ad hoc, sends a test-connect request, waits, and turns
 * /conf/connstatus into a ConnectivityChecker. Bundle messages are published to the view's loading
 * label along the way, and done shows the result, storing it in the model and advancing when
 * connected.
 */
package nl.daldevio.configtool.wizard2;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import nl.daldevio.io.CommunicatorWrapper;
import nl.daldevio.device.DaldeVioDevice;
import nl.daldevio.device.PortDevice;
import nl.daldevio.command.setup.wifi.ScanCommand;
import nl.daldevio.command.setup.wifi.SetPassphrase;
import nl.daldevio.command.setup.wifi.SetSsid;
import nl.daldevio.http.HttpResponse;
import nl.daldevio.configtool.util.ToolUtils;
import nl.daldevio.configtool.wizard.WizardPageBase;
import nl.daldevio.configtool.wizard.pages.ConnectionStatusPage;
import nl.daldevio.validation.ConnectivityChecker;
import nl.daldevio.validation.WifiNetwork;
import nl.daldevio.wizard.WizardPage;

import org.json.JSONObject;

/**
 * Connect the DaldeVio to the wireless/wired network
 */
public final class ConnectNetworkPage extends WizardPageBase {
	/**
	 * Created in createPage and used by onEnter and the worker, so createPage must run before
	 * onEnter.
	 */
	private ConnectionStatusPage connectView;

	final class ConnectWorker extends SwingWorker {
		/**
		 * Lets the worker reach the enclosing page's model, wizard and view.
		 */
		private ConnectNetworkPage page = ConnectNetworkPage.this;

		@Override
		protected final Object doInBackground() throws Exception {
			// if adhoc, first configure wireless adapter, and then connect again
			CommunicatorWrapper wrapper = page.getWizardModel().connection;

			// if adhoc connection, configure wireless adapter
			if (wrapper.supportsWireless()) {
				// publish queues the text for process on the event thread, where only the latest
				// queued message is displayed.
				publish(ResourceBundle.getBundle("bundle").getString("CONFWNET"));

				// send wireless configuration
                WifiNetwork network = page.getWizardModel().selectedNetwork;

                // The scan, SSID and passphrase commands run in this order, and each one runs only
                // if the previous execute returned true.
                ScanCommand scanCommand = new ScanCommand(wrapper.communicator);
                String path = "/conf/adhoc/" + ScanCommand.toYesNo(false);
                boolean ok = scanCommand.isSuccess(path);
                if (ok) {
                    SetSsid ssidCommand = new SetSsid(wrapper.communicator,network.ssid);
                    // The SSID goes through ToolUtils.toHex before being appended to the path; the
                    // passphrase is handled the same way below.
                    path = "/conf/ssid-hex/" + ToolUtils.toHex(ssidCommand.ssid);
                    ok = ssidCommand.isSuccess(path);
                    if (ok) {
                        SetPassphrase phraseCommand = new SetPassphrase(wrapper.communicator,network.password);
                        path = "/conf/phrase-hex/" + ToolUtils.toHex(phraseCommand.phrase);
                        ok = phraseCommand.isSuccess(path);
                    }
                }
                // Any failed step ends the worker with null, so done shows nothing and the wizard
                // stays on this page.
                if (!ok) {
                    return null;
                }
            }

			// connect using correct settings
			publish(ResourceBundle.getBundle("bundle").getString("CONFNETSET"));
            // A failed connect also yields null and skips the reset, test-connect and status
            // steps.
            if (!wrapper.applyNetworkConfig(getWizardModel().networkConfig)) return null;

			// if using WLAN adapter, reset it
			if (wrapper.supportsWireless()) {
				publish(ResourceBundle.getBundle("bundle").getString("RESETWADAP"));
				// Sent only for an ad hoc communicator, and only after connect has succeeded.
				wrapper.communicator.connectWithOptions("!wreset",3000, 0, true);
			}

			// publish verifying message
			publish(ResourceBundle.getBundle("bundle").getString("VERIFCON"));

			// send testconnect command
			PortDevice device = new PortDevice(wrapper.communicator);
            // The status is read only after this request and a fixed 3000 ms sleep.
            device.communicator.connectWithOptions("/conf/testconnect",70000,1,false);

			// wait a little while
			Thread.sleep(3000);

			// get connection status
			DaldeVioDevice hwdevice = new DaldeVioDevice(wrapper.communicator);
			HttpResponse response = hwdevice.send("/conf/connstatus");
			// A null response or one without JSON gives no checker, which done treats like a
			// failed step.
			if (response != null && response.hasJson()) {
				JSONObject result = response.json.getJSONObject("response");
				// The "statusbyte" and "IP" entries of the "response" object build the checker
				// that done receives through get().
				return new ConnectivityChecker(result.getString("statusbyte"), result.getString("IP"));
			} else {
				return null;
			}
		}

		@Override
		protected final void process(List chunks) {
			// SwingWorker may merge several publish calls into one process call, so only the last
			// chunk is shown: for chunks [CONFNETSET, RESETWADAP] the label reads the reset
			// message.
			String wizardStatus = (String)chunks.get(chunks.size()-1);
			page.connectView.loadingLabel.setText(wizardStatus);
		}
		
		@Override
		protected final void done() {
			ConnectivityChecker status;
			try {
				page.navigator.setBackEnabled(true);
				// get() rethrows a failure from doInBackground wrapped in an ExecutionException,
				// which lands in the catch below.
				if ((status = (ConnectivityChecker)get()) != null) {
					// show connection status
					page.connectView.showConnectionResult(page.getWizardModel().selectedNetwork, page.getWizardModel().networkConfig, status);

					// if connected, go to next page.
					if (status.isConnected()) {
						// Storing the status before advancing makes a later onEnter show it instead
						// of reconnecting.
						page.getWizardModel().connectivityChecker = status;
						page.navigator.nextPage();
					}
				}
			} catch (Exception e) {
				ToolUtils.showError(e, page.navigator);
				// The model status is still null here, so onEnter starts a new worker and the whole
				// connection attempt repeats.
				page.onEnter();
			}
		}
	}
	
	@Override
	public final WizardPage createPage() {
		connectView = new ConnectionStatusPage();
		return connectView;
	}

	@Override
	public final void onEnter() {
		connectView.bindTarget(this);

		// if already connected, just show the status
		if (getWizardModel().connectivityChecker == null) {
			// execute returns at once, so the next two lines run before any result arrives; Next
			// stays disabled until done advances.
			new ConnectWorker().execute();
			navigator.setBackEnabled(false);
			navigator.setNextEnabled(false);
		} else {
			// A stored status means an earlier run connected, so it is displayed without
			// contacting the device again.
			connectView.showConnectionResult(getWizardModel().selectedNetwork, getWizardModel().networkConfig,
					getWizardModel().connectivityChecker);
		}
	}

	@Override
    public final String getTitle() {
	    return ResourceBundle.getBundle("bundle").getString("CONNECTTONETWORK");
	}

	/**
	 * Handle pressed buttons
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Action commands are compared with the current bundle text, so a button's command must
		// equal that localized string.
		if (event.getActionCommand().equals(ResourceBundle.getBundle("bundle").getString("WIRELESS"))) { // configure wireless
			navigator.jumpToPage(WirelessNetworkStep.class);
		} else if (event.getActionCommand().equals(ResourceBundle.getBundle("bundle").getString("NETWORK"))) { // configure network
			navigator.jumpToPage(NetworkConfigStep.class);
		}
	}
}
