/*
 * End-to-end tests of the wizard's configuration pages, driven through WizardRobot with the
 * nl.daldevio.io.UseMock property set. Each test starts a fresh wizard and walks it forward with
 * the to...() helpers: welcome, detection, account, time zone, network list, IP settings. Pages
 * are inspected on the event dispatch thread through WizardRobot.onEdt. System.out is teed into a
 * buffer so requests() can list the "Request: " paths the app printed. Expected texts come from
 * the English bundle, and robot.answer dismisses dialogs and returns text that is searched for the
 * expected message.
 */
package nl.daldevio.configtool.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import i18n.Messages;
import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.configtool.wizard.pages.AccountPanel;
import nl.daldevio.configtool.wizard.pages.ApplyingConfigPanel;
import nl.daldevio.configtool.wizard.pages.ConfiguredPage;
import nl.daldevio.configtool.wizard.pages.ConnectionStatusPage;
import nl.daldevio.configtool.wizard.pages.DetectionPage;
import nl.daldevio.configtool.wizard.pages.HiddenNetworkPage;
import nl.daldevio.configtool.wizard.pages.IpSettingsPanel;
import nl.daldevio.configtool.wizard.pages.NetworkSelectionPage;
import nl.daldevio.configtool.wizard.pages.TimezonePage;
import nl.daldevio.configtool.wizard.pages.WelcomePage;
import nl.daldevio.http.HttpResponse;
import nl.daldevio.io.CommunicatorWrapper;
import nl.daldevio.mock.MockCommunicator;
import nl.daldevio.validation.ConnectivityChecker;
import nl.daldevio.validation.NetworkConfig;
import nl.daldevio.validation.WifiNetwork;
import nl.daldevio.validation.WifiNetwork.AuthType;

/** The configuration pages of the wizard with the mock DaldeVio (wireless, firmware 2.52). */
class ConfigurationPagesTest {
	private static final String EMAIL = "tester@example.nl";
	/**
	 * Meets the account rules; its space shows up as + in the token request /conf/token/geheim+12.
	 */
	private static final String PASSWORD = "geheim 12";
	/**
	 * The no-fallback control stops the lookup from falling back to the default locale's bundle,
	 * so expected texts are English whatever the machine's locale.
	 */
	private static final ResourceBundle TEXT = ResourceBundle.getBundle("bundle", Locale.ENGLISH,
			ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));

	/**
	 * Copy of everything printed. The app prints from its own threads while requests() reads on
	 * the test thread, so both sides lock on this buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream originalOut;
	private WizardRobot robot;

	@BeforeEach
	void start() {
		// Set before the robot starts the wizard and cleared in stop(), so every test starts with
		// it in place.
		System.setProperty("nl.daldevio.io.UseMock", "true");
		this.originalOut = System.out;
		// Each byte goes to the real console and to the buffer, so output stays visible while it
		// is captured.
		OutputStream tee = new OutputStream() {
			@Override
			public void write(final int b) {
				ConfigurationPagesTest.this.originalOut.write(b);
				synchronized (ConfigurationPagesTest.this.out) {
					ConfigurationPagesTest.this.out.write(b);
				}
			}
		};
		System.setOut(new PrintStream(tee, true));
		this.robot = WizardRobot.start();
	}

	@AfterEach
	void stop() {
		// The wizard is closed before System.out is restored, so output printed while it closes
		// still passes through the tee.
		this.robot.close();
		System.setOut(this.originalOut);
		System.clearProperty("nl.daldevio.io.UseMock");
	}

	/**
	 * Empty fields give the FAILEDFIELDS dialog and the same required tip on all three fields; bad
	 * values give one tip per field. Good values move on to the time zone page, and Back returns
	 * to the same panel with its values kept and its marks cleared.
	 */
	@Test
	void accountRefusesEmptyAndWrongFieldsAndKeepsGoodOnes() {
		AccountPanel account = this.toAccount();
		this.pressNext();
		assertTrue(this.robot.answer("OK").contains(TEXT.getString("FAILEDFIELDS")));
		// distinct() collapsing to a single entry shows that all three tips are the same.
		assertEquals(List.of(TEXT.getString("THISFIELDISREQUIRED")), tips(account).stream().distinct().toList());
		fill(account, "geen adres", "abc", "abd");
		this.pressNext();
		this.robot.answer("OK");
		// An address without @, a 3-character password and a repeat that differs give one tip
		// each, in field order.
		assertEquals(List.of(TEXT.getString("INVALIDMAIL"), TEXT.getString("INVALIDLENGTHBOUNDS"), TEXT.getString("PASSNOMATCH")), tips(account));
		// Refused input keeps the wizard on the account page.
		assertTrue(WizardRobot.onEdt(account::isShowing));
		fill(account, EMAIL, PASSWORD, PASSWORD);
		this.pressNext();
		this.robot.waitForView(TimezonePage.class, 5000);
		this.robot.back();
		this.robot.waitForView(AccountPanel.class, 5000);
		// The same panel object comes back, because the navigator keeps views once created.
		assertEquals(List.of(EMAIL, PASSWORD, PASSWORD), WizardRobot.onEdt(() -> List.of(account.emailField.getText(),
				new String(account.passwordField.getPassword()), new String(account.verifyPasswordField.getPassword()))));
		// Cleared marks leave null tooltips, which the filter drops. tips() uses Arrays.asList
		// because List.of would throw on those nulls.
		assertEquals(List.of(), tips(account).stream().filter(t -> t != null).toList());
	}

	/**
	 * Choosing UTC+1 makes the apply step send the offset in seconds, 3600, and the choice is
	 * still selected after Back.
	 */
	@Test
	void timeZoneChoiceIsKeptAndSentAsOffset() {
		TimezonePage zone = this.toTimezone();
		WizardRobot.onEdt(() -> { zone.utcPlusOneButton.doClick(); return null; });
		this.robot.next();
		// The network list appears only after the apply step, so waiting for the scan ensures the
		// apply requests have been printed.
		this.waitForNetworks();
		assertTrue(this.requests().contains("/conf/tz/3600"), this.requests().toString());
		this.robot.back();
		this.robot.waitForView(TimezonePage.class, 5000);
		assertTrue(WizardRobot.onEdt(zone.utcPlusOneButton::isSelected));
	}

	/**
	 * The apply step shows three progress texts in order and sends exactly the token, e-mail, time
	 * zone and scan requests. Going Back afterwards sends nothing more.
	 */
	@Test
	void applyStoresTheConfigurationShowingEachStepAndMovesOn() {
		this.toTimezone();
		List<String> shown = new ArrayList<String>();
		this.robot.next();
		// Queued on the event thread after Next has been handled. From then on, every new text of
		// the apply panel's wait label is recorded.
		SwingUtilities.invokeLater(() -> this.robot.find(ApplyingConfigPanel.class).waitLabel
				.addPropertyChangeListener("text", e -> shown.add((String) e.getNewValue())));
		this.waitForNetworks();
		assertEquals(List.of(TEXT.getString("STOREPW"), TEXT.getString("STOREMAIL"), TEXT.getString("STORETIMEZONE")), shown);
		// the time zone page shows UTC+2 by default
		List<String> sent = List.of("/conf/token/geheim+12", "/conf/email/" + EMAIL, "/conf/tz/7200", "/conf/scan");
		// Full equality means no other request was printed since the wizard started; 7200 is two
		// hours in seconds.
		assertEquals(sent, this.requests());
		this.robot.back();
		this.robot.waitForView(TimezonePage.class, 5000);
		// A second's pause gives any request that Back might trigger time to be printed.
		sleep(1000);
		assertEquals(sent, this.requests());
	}

	/**
	 * Rows come strongest first. The chosen row and its typed password reach the shared state on
	 * Next, and after Back and Scan again the same network is selected in the new table.
	 */
	@Test
	void networksAreListedStrongestFirstAndTheChosenRowTakesThePassword() {
		NetworkSelectionPage page = this.toNetworks();
		JTable table = WizardRobot.onEdt(() -> page.networkTable);
		List<WifiNetwork> rows = WizardRobot.onEdt(() -> rows(table));
		// The SSIDs in the order the mock's scan gives them once sorted by strength.
		assertEquals(List.of("Geendraadje 2.0", "Ziggo51028", "Network 1", "Duiven", "Linksys", "Linksyx", "Linksys2"),
				rows.stream().map(n -> n.ssid).toList());
		for (int i = 1; i < rows.size(); i++) {
			// Adjacent rows must not increase in dBm: -41 may precede -87 but not the reverse.
			assertTrue(rows.get(i - 1).signalStrength >= rows.get(i).signalStrength, rows.toString());
		}
		choose(page, "Network 1", "wachtwoord1");
		WizardState state = state(page);
		this.robot.next();
		this.robot.waitForView(IpSettingsPanel.class, 5000);
		// Next has copied the chosen row and the typed password into the shared wizard state.
		assertEquals(List.of("Network 1", "wachtwoord1"), List.of(state.selectedNetwork.ssid, state.selectedNetwork.password));
		this.robot.back();
		waitForNetworks(page);
		this.robot.click(page.scanAgainButton);
		// A new scan first sets networkTable to null. Waiting for that and then for the table
		// again keeps the test from reading the old list.
		WizardRobot.waitFor("a new scan", () -> page.networkTable == null, 5000);
		waitForNetworks(page);
		// One scan from the first visit and one from Scan again, so returning with Back did not
		// scan.
		assertEquals(2, this.requests().stream().filter("/conf/scan"::equals).count());
		// The selection survives the rescan.
		assertEquals("Network 1", WizardRobot.onEdt(() -> ((WifiNetwork) page.networkTable
				.getValueAt(page.networkTable.getSelectedRow(), 0)).ssid));
	}

	/**
	 * When the device refuses /conf/scan with 404, the page shows an error dialog, answered here,
	 * and then an empty table.
	 */
	@Test
	void aFailedFirstScanIsShownOnceAndLeavesAnEmptyList() {
		this.toTimezone();
		// Swapped in before Next, so the apply step and the first scan both use it; the apply
		// requests still get 200.
		this.robot.state().connection = failingDevice("/conf/scan");
		this.robot.next();
		NetworkSelectionPage page = this.robot.waitForView(NetworkSelectionPage.class, 15000);
		this.robot.answer("OK");
		waitForNetworks(page);
		assertEquals(0, WizardRobot.onEdt(page.networkTable::getRowCount));
	}

	/**
	 * Each bad choice brings a dialog with its own message and keeps the list page. A valid WEP
	 * key brings only a warning, where Cancel stays and OK moves on.
	 */
	@Test
	void nextRefusesBadNetworkChoicesAndWarnsForWep() {
		NetworkSelectionPage page = this.toNetworks();
		this.robot.next();
		// No row is selected yet.
		assertTrue(this.robot.answer("OK").contains(TEXT.getString("NOTSELECTWNETWORK")));
		// The second row, a WPA-type network going by the expected messages: first no password,
		// then 4 characters.
		choose(page, "Ziggo51028", null);
		this.refused(TEXT.getString("PASSREQUIREDFORNET"));
		choose(page, "Ziggo51028", "kort");
		this.refused(TEXT.getString("INVALIDPASSLENGTH."));
		// The fifth row is WEP, and 4 characters are neither 5 nor 13.
		choose(page, "Linksys", "abcd");
		this.refused(TEXT.getString("INVALIDPASSLENGTHFORNET"));
		// The first row is an enterprise network and is refused outright.
		choose(page, "Geendraadje 2.0", null);
		this.refused(TEXT.getString("SRYCANTCONNECTWPAENTERPRISE"));
		// Five characters make a valid WEP key, so Next only warns.
		choose(page, "Linksys", "abcde");
		this.robot.next();
		// Cancel on the warning keeps the list page, which is checked after 300 ms.
		assertTrue(this.robot.answer("Cancel").contains(TEXT.getString("NOTEWEPSECURED")));
		sleep(300);
		assertTrue(WizardRobot.onEdt(page::isShowing));
		// OK on the same warning moves on.
		this.robot.next();
		this.robot.answer("OK");
		this.robot.waitForView(IpSettingsPanel.class, 5000);
	}

	/**
	 * The hidden-network page marks a missing SSID and wrong password lengths per security type.
	 * Valid input moves to IP settings with the typed network stored in the shared state.
	 */
	@Test
	void hiddenNetworkIsCheckedAndUsed() {
		NetworkSelectionPage networks = this.toNetworks();
		WizardState state = state(networks);
		this.robot.click(networks.connectHiddenButton);
		HiddenNetworkPage page = this.robot.waitForView(HiddenNetworkPage.class, 5000);
		this.pressNext();
		// An empty SSID gives the dialog and FIELDREQUIRED on the SSID field.
		assertTrue(this.robot.answer("OK").contains(TEXT.getString("FAILEDFIELDS")));
		assertEquals(TEXT.getString("FIELDREQUIRED"), WizardRobot.onEdt(page.ssidField::getToolTipText));
		WizardRobot.onEdt(() -> {
			page.ssidField.setText("Verstopt");
			// Index 1 is a WEP type, judging by the expected tip, and "kort" has 4 characters.
			page.securityCombo.setSelectedIndex(1);
			page.passwordField.setText("kort");
			return null;
		});
		this.pressNext();
		this.robot.answer("OK");
		assertEquals(TEXT.getString("INCORLENGTHWEP"), WizardRobot.onEdt(page.passwordField::getToolTipText));
		// Index 2 is stored as WpaPsk, as the final assertion shows, and 4 characters fall short
		// of its 8-character minimum.
		WizardRobot.onEdt(() -> { page.securityCombo.setSelectedIndex(2); return null; });
		this.pressNext();
		this.robot.answer("OK");
		assertEquals(TEXT.getString("INCORLENGTHMAX"), WizardRobot.onEdt(page.passwordField::getToolTipText));
		// 17 characters, inside 8 to 63.
		WizardRobot.onEdt(() -> { page.passwordField.setText("geheim wachtwoord"); return null; });
		this.pressNext();
		this.robot.waitForView(IpSettingsPanel.class, 5000);
		assertEquals(List.of("Verstopt", AuthType.WpaPsk, "geheim wachtwoord"),
				List.of(state.selectedNetwork.ssid, state.selectedNetwork.authType, state.selectedNetwork.password));
	}

	/**
	 * Manual settings enable the fields, empty fields are marked, the mask is guessed from the IP,
	 * and bad combinations are marked per field. Valid values are sent as the five setting
	 * requests.
	 */
	@Test
	void manualIpSettingsAreCheckedAndSent() {
		IpSettingsPanel page = this.toIpSettings();
		// With automatic settings the address fields are disabled.
		assertFalse(WizardRobot.onEdt(page.ipAddressField::isEnabled));
		WizardRobot.onEdt(() -> { page.manualRadio.doClick(); return null; });
		this.pressNext();
		this.robot.answer("OK");
		// Only the three address fields are compared; the port field is left out.
		assertEquals(List.of(TEXT.getString("THISFIELDISREQUIRED")), ipTips(page).subList(0, 3).stream().distinct().toList());
		WizardRobot.onEdt(() -> {
			page.ipAddressField.setText("192.168.2.0");
			page.ipAddressField.requestFocusInWindow();
			return null;
		});
		// Focus must really reach the IP field before it is moved on, because the mask guess
		// follows the focus leaving that field; 192 gives class C.
		WizardRobot.waitFor("focus on the IP", page.ipAddressField::isFocusOwner, 3000);
		WizardRobot.onEdt(() -> { page.ipAddressField.transferFocus(); return null; });
		WizardRobot.waitFor("the guessed mask", () -> page.subnetMaskField.getText().equals("255.255.255.0"), 3000);
		WizardRobot.onEdt(() -> {
			page.gatewayField.setText("192.168.3.1");
			page.portField.setText("poort");
			return null;
		});
		this.pressNext();
		this.robot.answer("OK");
		assertEquals(List.of("", TEXT.getString("INVALIDSUBNET"), TEXT.getString("INVALIDGATEWAYADDR"), TEXT.getString("INVALIDPORT")),
				ipTips(page));
		WizardRobot.onEdt(() -> {
			page.ipAddressField.setText("192.168.2.20");
			page.gatewayField.setText("192.168.2.1");
			page.portField.setText("8080");
			return null;
		});
		this.pressNext();
		// 30 seconds covers the whole connect step.
		this.robot.waitForView(ConfiguredPage.class, 30000);
		// containsAll ignores order and any other requests; only the five settings must be
		// present.
		assertTrue(this.requests().containsAll(List.of("/conf/dhcp/no", "/conf/ip/192.168.2.20", "/conf/subnet/255.255.255.0",
				"/conf/gateway/192.168.2.1", "/conf/port/8080")), this.requests().toString());
	}

	/**
	 * With automatic IP settings, the connect step sends a fixed sequence of requests and ends on
	 * the connected panel, which shows the SSID and the IP marked as automatic.
	 */
	@Test
	void connectSendsTheNetworkAndShowsTheConnection() {
		this.toIpSettings();
		// Counting the requests before Next lets the sublist below hold only those of the connect
		// step.
		int before = this.requests().size();
		this.robot.next();
		ConnectionStatusPage status = this.robot.waitForView(ConnectionStatusPage.class, 5000);
		this.robot.waitForView(ConfiguredPage.class, 30000);
		List<String> sent = this.requests();
		// SSID and passphrase go as hex of their UTF-8 bytes. With DHCP the address requests carry
		// nothing after the slash, and the port is 80.
		assertEquals(List.of("/conf/adhoc/no", "/conf/ssid-hex/" + hex("Network 1"), "/conf/phrase-hex/" + hex("wachtwoord 1"),
				"/conf/dhcp/yes", "/conf/ip/", "/conf/subnet/", "/conf/gateway/", "/conf/port/80", "!wreset", "/conf/testconnect",
				"/conf/connstatus"), sent.subList(before, sent.size()));
		assertTrue(WizardRobot.onEdt(() -> panel(status, TEXT.getString("CONNECTEDTOWNETWORK")).isVisible()));
		List<String> labels = WizardRobot.onEdt(() -> texts(status));
		// The label joins the IP the mock reported with the (AUTOMATIC) suffix.
		assertTrue(labels.contains("Network 1") && labels.contains("10.10.10.20" + TEXT.getString("(AUTOMATIC)")), labels.toString());
	}

	/**
	 * A ConnectionStatusPage is built directly for each case, without the wizard, and checked for
	 * which named panel is visible and which text it shows.
	 */
	@Test
	void failedStatusShowsItsReason() {
		// Setting the default locale to English and reloading Messages makes the page's texts
		// match TEXT.
		Locale.setDefault(Locale.ENGLISH);
		Messages.reload();
		WifiNetwork network = new WifiNetwork();
		network.ssid = "Thuis";
		NetworkConfig dhcp = new NetworkConfig(80);
		NetworkConfig manual = new NetworkConfig(false, "192.168.2.20", "255.255.255.0", "192.168.2.1", 80);
		NetworkConfig other = new NetworkConfig(false, "192.168.2.21", "255.255.255.0", "192.168.2.1", 80);
		// status byte, IP settings, the one panel shown, a text in it
		Object[][] cases = { { "9", dhcp, "FAILEDTOCONNECT", "NETNOTFOUND" }, { "F", dhcp, "FAILEDTOCONNECT", "AUTHFAILPASS" },
				{ "C", dhcp, "FAILEDTOCONNECT", "FAILCONNECTPASSORDOWN" }, { "5", manual, "FAILEDTOCONNECT", "FAILEDCONNECTINTERFACE" },
				{ "5", dhcp, "CONNECTEDWNETWORKLIMITED", "HOMEWIZNOTRECEIVEIP" }, { "D", manual, "CONNECTEDTOWNETWORK", "(STATIC)" },
				{ "D", other, "CONNECTEDTOWNETWORK", "(UNKNOWN)" } };
		for (Object[] c : cases) {
			List<String> shown = WizardRobot.onEdt(() -> {
				ConnectionStatusPage page = new ConnectionStatusPage();
				page.showConnectionResult(network, (NetworkConfig) c[1], new ConnectivityChecker((String) c[0], "192.168.2.20"));
				List<String> visible = new ArrayList<String>();
				// Only visible, named panels count; each adds #name followed by its label texts.
				for (JPanel panel : WizardRobot.components(page, JPanel.class)) {
					if (panel.isVisible() && panel.getName() != null) {
						visible.add("#" + panel.getName());
						visible.addAll(texts(panel));
					}
				}
				return visible;
			});
			String key = (String) c[3];
			// IP suffix keys expect the IP followed by the suffix, and the HOME key's text is
			// plain. All other texts are wrapped in an HTML paragraph.
			String text = key.startsWith("(") ? "192.168.2.20" + TEXT.getString(key)
					: key.startsWith("HOME") ? TEXT.getString(key) : "<html><p>" + TEXT.getString(key) + "</p></html>";
			// Exactly one named panel may be visible, and it must be the expected one.
			assertEquals(List.of("#" + TEXT.getString((String) c[2])), shown.stream().filter(t -> t.startsWith("#")).toList(), c[0] + ": " + shown);
			assertTrue(shown.contains(text), c[0] + ": " + shown);
		}
	}

	/**
	 * The device refuses "!wreset" with 404 and reports status 9, then 5. The first connect shows
	 * the not-found text, and its wireless button leads back to the list. The second connect shows
	 * limited access, and its network button leads to IP settings.
	 */
	@Test
	void failedConnectionLeadsBackToTheWirelessAndIpSettings() {
		NetworkSelectionPage networks = this.toNetworks();
		// Two status bytes serve two connects; a third /conf/connstatus would exhaust the iterator
		// and throw NoSuchElementException.
		state(networks).connection = failingDevice("!", "9", "5");
		choose(networks, "Network 1", "wachtwoord 1");
		this.robot.next();
		this.robot.waitForView(IpSettingsPanel.class, 5000);
		this.robot.next();
		ConnectionStatusPage status = this.waitForConnectResult();
		assertTrue(WizardRobot.onEdt(() -> texts(status)).contains("<html><p>" + TEXT.getString("NETNOTFOUND") + "</p></html>"));
		this.robot.click(button(status, TEXT.getString("WIRELESSCONFIGURATION")));
		this.robot.waitForView(NetworkSelectionPage.class, 5000);
		this.robot.next();
		this.robot.waitForView(IpSettingsPanel.class, 5000);
		this.robot.next();
		this.waitForConnectResult();
		assertTrue(WizardRobot.onEdt(() -> panel(status, TEXT.getString("CONNECTEDWNETWORKLIMITED")).isVisible()));
		this.robot.click(button(status, TEXT.getString("NETWORKCONFIGURATION")));
		this.robot.waitForView(IpSettingsPanel.class, 5000);
	}

	// ---- walking through the wizard

	private AccountPanel toAccount() {
		this.robot.waitForView(WelcomePage.class, 5000);
		this.robot.next();
		this.robot.waitForView(DetectionPage.class, 5000);
		// Next on the detection page is enabled once the device is found, which may take up to 15
		// seconds.
		WizardRobot.waitFor("the DaldeVio", () -> this.robot.frame.nextButton.isEnabled(), 15000);
		this.robot.next();
		return this.robot.waitForView(AccountPanel.class, 5000);
	}

	private TimezonePage toTimezone() {
		fill(this.toAccount(), EMAIL, PASSWORD, PASSWORD);
		this.robot.next();
		return this.robot.waitForView(TimezonePage.class, 5000);
	}

	private NetworkSelectionPage toNetworks() {
		this.toTimezone();
		this.robot.next();
		return this.waitForNetworks();
	}

	private IpSettingsPanel toIpSettings() {
		NetworkSelectionPage page = this.toNetworks();
		// A password that passes the list page's checks, so Next brings no dialog.
		choose(page, "Network 1", "wachtwoord 1");
		this.robot.next();
		return this.robot.waitForView(IpSettingsPanel.class, 5000);
	}

	private NetworkSelectionPage waitForNetworks() {
		NetworkSelectionPage page = this.robot.waitForView(NetworkSelectionPage.class, 15000);
		waitForNetworks(page);
		return page;
	}

	private static void waitForNetworks(final NetworkSelectionPage page) {
		// The scan counts as done when the table exists and Scan again is enabled.
		WizardRobot.waitFor("the scan", () -> page.networkTable != null && page.scanAgainButton.isEnabled(), 15000);
	}

	/** Waits until the connect step has shown its result: Back is enabled again. */
	private ConnectionStatusPage waitForConnectResult() {
		ConnectionStatusPage status = this.robot.waitForView(ConnectionStatusPage.class, 5000);
		// Back can take up to 20 seconds to come back, because the connection test runs first.
		WizardRobot.waitFor("the connection result", () -> this.robot.frame.backButton.isEnabled(), 20000);
		return status;
	}

	/** Clicks Next as the mouse does: the button takes the focus first (after the page's own focus requests). */
	private void pressNext() {
		// Lets the page's queued focus requests run first, so none of them takes the focus back
		// from Next.
		sleep(300);
		WizardRobot.onEdt(this.robot.frame.nextButton::requestFocusInWindow);
		WizardRobot.waitFor("the focus on Next", this.robot.frame.nextButton::isFocusOwner, 3000);
		this.robot.next();
	}

	/** Next on the network list, whose selected row keeps taking the focus (no field marks there). */
	private void refused(final String text) {
		this.robot.next();
		assertTrue(this.robot.answer("OK").contains(text));
	}

	/** Clicks the row of that network, and types the password into its cell if one is given. */
	private static void choose(final NetworkSelectionPage page, final String ssid, final String password) {
		WizardRobot.onEdt(() -> {
			JTable table = page.networkTable;
			// An SSID missing from the table gives -1, and setRowSelectionInterval then throws
			// IllegalArgumentException.
			int row = rows(table).stream().map(n -> n.ssid).toList().indexOf(ssid);
			table.setRowSelectionInterval(row, row);
			// Editing column 0 creates the cell editor, whose JPasswordField is the first one
			// found in the table.
			table.editCellAt(row, 0);
			if (password != null) {
				WizardRobot.components(table, JPasswordField.class).get(0).setText(password);
			}
			return null;
		});
	}

	// ---- reading the pages

	private List<String> requests() {
		String text;
		synchronized (this.out) {
			// Read under the lock so that no write from another thread lands in the middle of the
			// copy.
			text = this.out.toString(StandardCharsets.UTF_8);
		}
		// Keeps the lines with the 9-character "Request: " prefix and strips it, so "Request:
		// /conf/scan" becomes "/conf/scan".
		return text.lines().filter(l -> l.startsWith("Request: ")).map(l -> l.substring(9)).collect(Collectors.toList());
	}

	private static WizardState state(final NetworkSelectionPage page) {
		// The shared state is reached through the Scan again button's listener, the WizardPageBase
		// step that owns the page.
		for (ActionListener listener : page.scanAgainButton.getActionListeners()) {
			if (listener instanceof WizardPageBase) {
				return ((WizardPageBase) listener).getWizardModel();
			}
		}
		throw new AssertionError("no wizard step");
	}

	/**
	 * Reads column 0 of each row as displayed, so the list follows the table's current order.
	 */
	private static List<WifiNetwork> rows(final JTable table) {
		List<WifiNetwork> rows = new ArrayList<WifiNetwork>();
		for (int row = 0; row < table.getRowCount(); row++) {
			rows.add((WifiNetwork) table.getValueAt(row, 0));
		}
		return rows;
	}

	private static void fill(final AccountPanel page, final String email, final String password, final String repeat) {
		WizardRobot.onEdt(() -> {
			page.emailField.setText(email);
			page.passwordField.setText(password);
			page.verifyPasswordField.setText(repeat);
			return null;
		});
	}

	private static List<String> tips(final AccountPanel page) {
		return WizardRobot.onEdt(() -> Arrays.asList(page.emailField.getToolTipText(), page.passwordField.getToolTipText(),
				page.verifyPasswordField.getToolTipText()));
	}

	private static List<String> ipTips(final IpSettingsPanel page) {
		// A missing tooltip becomes "", because the List.of used in the assertions cannot hold
		// null.
		return WizardRobot.onEdt(() -> Stream.of(page.ipAddressField, page.subnetMaskField, page.gatewayField,
				page.portField).map(f -> f.getToolTipText() == null ? "" : f.getToolTipText()).toList());
	}

	private static List<String> texts(final Container root) {
		return WizardRobot.components(root, JLabel.class).stream().map(JLabel::getText).toList();
	}

	private static JPanel panel(final Container root, final String name) {
		return WizardRobot.components(root, JPanel.class).stream().filter(p -> name.equals(p.getName())).findFirst().get();
	}

	private static JButton button(final Container root, final String text) {
		return WizardRobot.onEdt(() -> WizardRobot.components(root, JButton.class).stream().filter(b -> text.equals(b.getText()))
				.findFirst().get());
	}

	private static String hex(final String text) {
		// HexFormat gives lower-case digits like ToolUtils.toHex does, but computes them
		// independently of the code under test.
		return HexFormat.of().formatHex(text.getBytes(StandardCharsets.UTF_8));
	}

	private static void sleep(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt becomes an unchecked exception, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** A DaldeVio that answers at once, with 404 Not Found to requests that start with refused, and reports the given status bytes after each test connect. */
	static CommunicatorWrapper failingDevice(final String refused, final String... statusBytes) {
		// The real mock supplies a handshake that passes the CommunicatorWrapper checks;
		// everything else is answered here without delay.
		MockCommunicator mock = new MockCommunicator();
		Iterator<String> next = List.of(statusBytes).iterator();
		try {
			// prepare() does nothing and isSupported() returns true, so the constructor goes
			// straight to the handshake.
			return new CommunicatorWrapper(new Communicator() {
				@Override
				public void prepare() {
				}

				@Override
				public boolean isSupported() {
					return true;
				}

				@Override
				public HttpResponse getHandshake() throws Exception {
					return mock.getHandshake();
				}

				@Override
				public HttpResponse connectTo(final String path) throws Exception {
					if (path.startsWith(refused)) {
						return HttpResponse.parse("HTTP/1.1 404 Not Found\r\n\r\n");
					}
					// /conf/connstatus takes the next status byte, with an empty IP; every other
					// accepted path gets an empty response list.
					String response = path.equals("/conf/connstatus") ? "{\"statusbyte\": \"" + next.next() + "\", \"IP\": \"\"}" : "[]";
					return HttpResponse.parse("HTTP/1.1 200 OK\r\n\r\n{\"status\": \"ok\", \"response\": " + response + "}\r\n\r\n");
				}

				@Override
				public HttpResponse connectWithOptions(final String path, final int wait, final int retry, final boolean reboot)
						throws Exception {
					// The wait, retry and reboot options are ignored.
					return this.connectTo(path);
				}

				@Override
				public String getDriverName() {
					return "failing DaldeVio";
				}
			});
		} catch (Exception e) {
			// The constructor's checked exception becomes unchecked, so the helper can be used
			// directly in assignments.
			throw new RuntimeException(e);
		}
	}
}
