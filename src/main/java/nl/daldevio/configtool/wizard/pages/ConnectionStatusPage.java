/*
 * Shows the result of a wireless connection attempt by stacking four titled panels (busy,
 * connected, failed, limited) in one vertical GroupLayout and switching which ones are visible.
 * The constructor builds every panel, sets the fixed texts and icons, and leaves only the busy
 * panel showing. A caller then passes the chosen wireless network, the network settings and the
 * checker outcome to showConnectionResult. That method hides the busy panel and reveals one of the
 * other three, filled with the SSID, the IP or an error text. The configuration buttons on the
 * failed and limited panels send their clicks to whatever listener bindTarget registers.
 */
package nl.daldevio.configtool.wizard.pages;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import i18n.Messages;
import nl.daldevio.validation.ConnectivityChecker;
import nl.daldevio.validation.NetworkConfig;
import nl.daldevio.validation.WifiNetwork;
import nl.daldevio.wizard.WizardPage;

/**
 * Most labels are fields, so their texts could be changed later, but showConnectionResult only
 * rewrites the SSID, IP and failure-message labels. mayTakeAWhileLabel is a constructor local
 * because nothing uses it after layout.
 */
public final class ConnectionStatusPage extends WizardPage {
    /**
     * Button on the limited panel. Its action command is the bundle's NETWORK text rather than a
     * fixed literal, and bindTarget attaches the page's listener to it.
     */
    private JButton networkConfigButton;

    /**
     * Button on the failed panel. Its action command is the bundle's WIRELESS text, and it gets
     * the same listener as networkConfigButton through bindTarget.
     */
    private JButton wirelessConfigButton;

    /**
     * Caption in the connected panel's left column, on the same baseline as ssidValueLabel.
     */
    private JLabel  connectedNetworkLabel;

    /**
     * Caption in the failed panel's left column, on the same baseline as failedSsidLabel.
     */
    private JLabel  failedNetworkLabel;

    /**
     * Starts with the bundle's AUTHFAILED text, and showError replaces it when one of the checks
     * in showConnectionResult fails. It may grow vertically beyond its preferred 52 px so that
     * wrapped HTML text fits.
     */
    private JLabel  failureMessageLabel;

    /**
     * Caption beside failureMessageLabel. A flexible gap keeps it at the top when the message
     * grows taller.
     */
    private JLabel  failureReasonLabel;

    /**
     * Heading of the failed panel, showing the cross icon followed by text 12 px to its right.
     */
    private JLabel  failedIconLabel;

    /**
     * Set to the SSID on every unsuccessful result, including results that end on the limited
     * panel instead.
     */
    private JLabel  failedSsidLabel;

    /**
     * Caption for the IP row in the connected panel.
     */
    private JLabel  ipAddressLabel;

    /**
     * Busy icon with the loading text, centred. It stretches across the busy panel and can grow
     * vertically.
     */
    public JLabel loadingLabel;

    /**
     * Heading of the limited panel, fixed at 437 by 47 px, with the exclamation icon.
     */
    private JLabel  limitedIconLabel;

    /**
     * Top line of the busy panel. It is fixed at 440 px wide and 38 px high, with its text aligned
     * to the top.
     */
    private JLabel  configuringLabel;

    /**
     * Heading of the connected panel, 422 px wide, with the tick icon.
     */
    private JLabel  successLabel;

    /**
     * Hint text on the limited panel, fixed at 393 by 62 px. It is top-aligned, so a short text
     * sits at the top of that box.
     */
    private JLabel  manualIpHintLabel;

    /**
     * Fixed 378 by 80 px text on the failed panel, placed between the reason row and the wireless
     * button.
     */
    private JLabel  verifyInfoLabel;

    /**
     * The only panel visible after construction. showConnectionResult hides it as its first step.
     */
    private JPanel  busyPanel;

    /**
     * Shown by showConnectionResult when the checker reports a connection.
     */
    private JPanel  connectedPanel;

    /**
     * Shown for failed checks. showConnectionResult also makes it visible briefly before switching
     * to the limited panel.
     */
    private JPanel  failedPanel;

    /**
     * Shown when none of the four failure checks in showConnectionResult applies.
     */
    private JPanel  limitedPanel;

    /**
     * Receives the reported IP followed by a bundle suffix that says how the address was assigned.
     */
    private JLabel  ipValueLabel;

    /**
     * Receives the wireless SSID when the connection succeeds.
     */
    private JLabel  ssidValueLabel;

    /**
     * Works in four stages: create every component, set texts and icons, give each panel its own
     * GroupLayout, then nest the panels in the page's layout. ResourceBundle.getBundle and
     * getString throw MissingResourceException if the bundle named bundle or any key is missing.
     * Each image must exist on the classpath at its path, because getResource returns null
     * otherwise.
     */
    public ConnectionStatusPage() {
        busyPanel = new JPanel();
        configuringLabel = new JLabel();
        loadingLabel = new JLabel();
        final JLabel mayTakeAWhileLabel = new JLabel();
        connectedPanel = new JPanel();
        successLabel = new JLabel();
        connectedNetworkLabel = new JLabel();
        ipAddressLabel = new JLabel();
        ipValueLabel = new JLabel();
        ssidValueLabel = new JLabel();
        failedPanel = new JPanel();
        failedIconLabel = new JLabel();
        failedNetworkLabel = new JLabel();
        failureReasonLabel = new JLabel();
        failureMessageLabel = new JLabel();
        failedSsidLabel = new JLabel();
        wirelessConfigButton = new JButton();
        verifyInfoLabel = new JLabel();
        limitedPanel = new JPanel();
        limitedIconLabel = new JLabel();
        manualIpHintLabel = new JLabel();
        networkConfigButton = new JButton();

        // The page asks for 505 by 857 px. Panels hidden at any moment take no room inside that
        // space.
        setPreferredSize(new Dimension(505, 857));

        // Panel titles come from Messages, while label and button texts come from the
        // ResourceBundle named bundle. Changing the wording may therefore mean editing either
        // source.
        busyPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("CONFIGURECONNECTION")));
        busyPanel.setName(Messages.get("CONFIGURECONNECTION"));

        configuringLabel.setHorizontalAlignment(JLabel.CENTER);
        // Looked up once here and reused for every fixed text in the constructor.
        // showConnectionResult looks the bundle up again for each message it sets.
        final ResourceBundle bundle = ResourceBundle
                .getBundle("bundle");
        configuringLabel
                .setText(bundle
                                .getString("CONFIGURINGWNETWORK"));
        configuringLabel.setVerticalAlignment(JLabel.TOP);

        loadingLabel.setFont(loadingLabel.getFont());
        loadingLabel.setHorizontalAlignment(JLabel.CENTER);
        // The icon sits left of the loading text with a 12 px gap between them.
        loadingLabel.setIcon(new ImageIcon(getClass().getResource(
                "/nl/daldevio/configtool/wizard/image/busy.gif")));
        loadingLabel.setText(bundle.getString("LOADING"));
        loadingLabel.setIconTextGap(12);

        mayTakeAWhileLabel.setIcon(new ImageIcon(getClass().getResource(
                "/nl/daldevio/configtool/wizard/image/infogray.png")));
        mayTakeAWhileLabel
                .setText(bundle.getString("MAYTAKEAWHILE"));
        mayTakeAWhileLabel.setIconTextGap(8);

        // Horizontally, loadingLabel stretches to the full panel width. configuringLabel is held
        // at 440 px, and a gap of 0 to 60 px next to it absorbs extra width. The info line keeps
        // its natural width.
        final GroupLayout busyPanelLayout = new GroupLayout(busyPanel);
        busyPanel.setLayout(busyPanelLayout);
        busyPanelLayout.setHorizontalGroup(busyPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                busyPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                        busyPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(loadingLabel,
                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                            Short.MAX_VALUE).addGroup(
                                busyPanelLayout.createSequentialGroup().addGroup(
                                        busyPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(mayTakeAWhileLabel)
                                                .addComponent(configuringLabel, GroupLayout.PREFERRED_SIZE, 440, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 60, Short.MAX_VALUE)))));
        // Vertical order: 21 px margin, configuring text at 38 px, a related gap, loading label
        // (preferred 84 px, free to grow), 15 px, the info line, then the container margin.
        busyPanelLayout.setVerticalGroup(busyPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                busyPanelLayout.createSequentialGroup().addGap(21, 21, 21).addComponent(configuringLabel,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        38,
                                                                                        GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        ComponentPlacement.RELATED).addComponent(loadingLabel,
                                                                 GroupLayout.DEFAULT_SIZE,
                                                                 84,
                                                                 Short.MAX_VALUE).addGap(15, 15, 15).addComponent(mayTakeAWhileLabel).addContainerGap()));

        // The connected panel's title, shown on its border.
        connectedPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("CONNECTEDTOWNETWORK")));
        connectedPanel.setName(Messages.get("CONNECTEDTOWNETWORK"));

        successLabel.setHorizontalAlignment(SwingConstants.LEFT);
        successLabel.setIcon(new ImageIcon(getClass().getResource(
                "/nl/daldevio/configtool/wizard/image/tick.png")));
        successLabel
                .setText(bundle
                                .getString("HOMEWIZSUCCESSFULLYCONNECTED"));
        successLabel.setIconTextGap(12);

        connectedNetworkLabel.setText(bundle.getString("WNETWORK"));

        ipAddressLabel.setText(bundle.getString("IPADDRESS"));
        // Initial text only. showConnectionResult overwrites both values before it makes the
        // connected panel visible.
        ipValueLabel.setText("1.234");
        ssidValueLabel.setText("1234567890");

        // A two-column grid indented 57 px: captions on the left and values 24 px to their right.
        // successLabel spans the top row at 422 px, and a trailing container gap lets the panel
        // widen.
        final GroupLayout connectedPanelLayout = new GroupLayout(connectedPanel);
        connectedPanel.setLayout(connectedPanelLayout);
        connectedPanelLayout.setHorizontalGroup(connectedPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                connectedPanelLayout.createSequentialGroup().addGroup(
                        connectedPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                                connectedPanelLayout.createSequentialGroup().addGap(57, 57, 57).addGroup(
                                        connectedPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(
                                                ipAddressLabel).addComponent(connectedNetworkLabel)).addGap(24, 24, 24).addGroup(
                                        connectedPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(ipValueLabel)
                                                .addComponent(ssidValueLabel))).addGroup(
                                connectedPanelLayout.createSequentialGroup().addContainerGap().addComponent(successLabel,
                                                                                                            GroupLayout.PREFERRED_SIZE,
                                                                                                            422,
                                                                                                            GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertical order: successLabel, 18 px, the SSID row, a related gap, then the IP row. Each
        // row is aligned on the text baseline, and at least 40 px stays free below the IP row.
        connectedPanelLayout.setVerticalGroup(connectedPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                connectedPanelLayout.createSequentialGroup().addContainerGap().addComponent(successLabel,
                                                                                            GroupLayout.PREFERRED_SIZE,
                                                                                            GroupLayout.DEFAULT_SIZE,
                                                                                            GroupLayout.PREFERRED_SIZE).addGap(18,
                                                                                                                               18,
                                                                                                                               18).addGroup(
                        connectedPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(connectedNetworkLabel).addComponent(
                                ssidValueLabel)).addPreferredGap(ComponentPlacement.RELATED).addGroup(
                        connectedPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(ipAddressLabel).addComponent(ipValueLabel)).addContainerGap(40,
                                                                                                                                                              Short.MAX_VALUE)));

        // The failed panel's title, shown on its border.
        failedPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("FAILEDTOCONNECT")));
        failedPanel.setName(Messages.get("FAILEDTOCONNECT"));

        failedIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
        failedIconLabel.setIcon(new ImageIcon(getClass().getResource(
                "/nl/daldevio/configtool/wizard/image/cross.png")));
        failedIconLabel
                .setText(bundle
                                .getString("HOMEWIZFAILEDTOCONNECTWNET"));
        failedIconLabel.setIconTextGap(12);

        failedNetworkLabel.setText(bundle.getString("WNETWORK"));
        failureReasonLabel.setText(bundle.getString("REASON"));
        // This default message stays only if showConnectionResult never reaches showError.
        failureMessageLabel.setText(bundle.getString("AUTHFAILED"));
        // Top alignment makes wrapped multi-line messages start at the top of the row, level with
        // the reason caption.
        failureMessageLabel.setVerticalAlignment(JLabel.TOP);
        failedSsidLabel.setText("1234567890");

        wirelessConfigButton
                .setText(bundle
                                .getString("WIRELESSCONFIGURATION"));
        // A listener registered through bindTarget receives this bundle text as the event's action
        // command.
        wirelessConfigButton.setActionCommand(bundle.getString("WIRELESS"));

        verifyInfoLabel.setText(bundle.getString("PLZVERIFYINFO"));
        verifyInfoLabel.setVerticalAlignment(JLabel.TOP);

        // The outer horizontal group is created non-resizable, so it keeps its preferred width.
        // Below the 438 px heading, the rows are indented 53 px: the SSID row, then the reason
        // row, whose message column (preferred 300 px) may widen. Under those come the verify text
        // and the wireless button.
        final GroupLayout failedPanelLayout = new GroupLayout(failedPanel);
        failedPanel.setLayout(failedPanelLayout);
        failedPanelLayout.setHorizontalGroup(failedPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                failedPanelLayout.createSequentialGroup().addGroup(
                        failedPanelLayout.createParallelGroup(Alignment.LEADING, false).addGroup(
                                failedPanelLayout.createSequentialGroup().addContainerGap().addComponent(failedIconLabel,
                                                                                                         GroupLayout.PREFERRED_SIZE,
                                                                                                         438,
                                                                                                         GroupLayout.PREFERRED_SIZE)).addGroup(
                                failedPanelLayout.createSequentialGroup().addGap(53, 53, 53).addGroup(
                                        failedPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(
                                                wirelessConfigButton).addComponent(verifyInfoLabel,
                                                                                   GroupLayout.PREFERRED_SIZE,
                                                                                   378,
                                                                                   GroupLayout.PREFERRED_SIZE).addGroup(
                                                failedPanelLayout.createSequentialGroup().addGroup(
                                                        failedPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(
                                                                failureReasonLabel).addComponent(failedNetworkLabel)).addGap(24,
                                                                                                                             24,
                                                                                                                             24).addGroup(
                                                        failedPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(
                                                                failedSsidLabel).addComponent(failureMessageLabel,
                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                              300,
                                                                                              Short.MAX_VALUE)))))).addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                                                                                    Short.MAX_VALUE)));
        // Vertical order: heading, an unrelated gap, the SSID row on its baseline, then the reason
        // row. In that row the caption is followed by a 0-to-max gap, so it stays at the top as
        // the message grows past 52 px. Then come the 80 px verify text and the button, with 16 px
        // below.
        failedPanelLayout.setVerticalGroup(failedPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                failedPanelLayout.createSequentialGroup().addContainerGap().addComponent(failedIconLabel,
                                                                                         GroupLayout.PREFERRED_SIZE,
                                                                                         GroupLayout.DEFAULT_SIZE,
                                                                                         GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        ComponentPlacement.UNRELATED).addGroup(
                        failedPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(failedNetworkLabel).addComponent(
                                failedSsidLabel)).addPreferredGap(ComponentPlacement.RELATED).addGroup(
                        failedPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                                failedPanelLayout.createSequentialGroup().addComponent(failureReasonLabel).addGap(0,
                                                                                                                 0,
                                                                                                                 Short.MAX_VALUE)).addComponent(failureMessageLabel,
                                                                                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                                                                                   52,
                                                                                                                                                   Short.MAX_VALUE)).addPreferredGap(ComponentPlacement.RELATED).addComponent(verifyInfoLabel,
                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                              80,
                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(wirelessConfigButton).addGap(16,
                                                                                                                                                                                                                                                                                                                                               16,
                                                                                                                                                                                                                                                                                                                                               16)));

        // The limited panel's title, shown on its border.
        limitedPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("CONNECTEDWNETWORKLIMITED")));
        limitedPanel.setName(Messages.get("CONNECTEDWNETWORKLIMITED"));

        limitedIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
        limitedIconLabel.setIcon(new ImageIcon(getClass().getResource(
                "/nl/daldevio/configtool/wizard/image/exclamation.png")));
        limitedIconLabel
                .setText(bundle
                                .getString("HOMEWIZNOTRECEIVEIP"));
        limitedIconLabel.setIconTextGap(12);

        // The hint is top-aligned so its text starts at the top of its fixed 62 px height.
        manualIpHintLabel.setText(bundle.getString("PLZENTERMANUALIPORSUPPORT"));
        manualIpHintLabel.setVerticalAlignment(JLabel.TOP);

        networkConfigButton.setText(bundle.getString("NETWORKCONFIGURATION"));
        // Like the wireless button, its action command is a bundle text, here the one for NETWORK.
        networkConfigButton.setActionCommand(bundle.getString("NETWORK"));

        // The outer group aligns to the trailing edge, but the hint and button group overrides
        // this with leading alignment, so both start 54 px in. Vertically: heading at 47 px, 1 px,
        // hint at 62 px, a related gap, the button, then at least 37 px.
        final GroupLayout limitedPanelLayout = new GroupLayout(limitedPanel);
        limitedPanel.setLayout(limitedPanelLayout);
        limitedPanelLayout.setHorizontalGroup(limitedPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                limitedPanelLayout.createSequentialGroup().addGroup(
                        limitedPanelLayout.createParallelGroup(Alignment.TRAILING).addGroup(
                                limitedPanelLayout.createSequentialGroup().addContainerGap().addComponent(limitedIconLabel,
                                                                                                          GroupLayout.PREFERRED_SIZE,
                                                                                                          437,
                                                                                                          GroupLayout.PREFERRED_SIZE)).addGroup(
                                Alignment.LEADING,
                                limitedPanelLayout.createSequentialGroup().addGap(54, 54, 54).addGroup(
                                        limitedPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(
                                                manualIpHintLabel,
                                                GroupLayout.PREFERRED_SIZE,
                                                393,
                                                GroupLayout.PREFERRED_SIZE).addComponent(networkConfigButton)))).addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                                                                                 Short.MAX_VALUE)));
        limitedPanelLayout.setVerticalGroup(limitedPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
                limitedPanelLayout.createSequentialGroup().addContainerGap().addComponent(limitedIconLabel,
                                                                                          GroupLayout.PREFERRED_SIZE,
                                                                                          47,
                                                                                          GroupLayout.PREFERRED_SIZE).addGap(1,
                                                                                                                             1,
                                                                                                                             1).addComponent(manualIpHintLabel,
                                                                                                                                             GroupLayout.PREFERRED_SIZE,
                                                                                                                                             62,
                                                                                                                                             GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(networkConfigButton).addContainerGap(37,
                                                                                                                                                                                                                                                                      Short.MAX_VALUE)));

        // All four panels share one column and stretch to the page width. GroupLayout treats
        // invisible components as absent by default, so whichever panel is visible moves to the
        // top instead of leaving blank space.
        final GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                        layout.createParallelGroup(Alignment.LEADING).addComponent(failedPanel,
                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                   Short.MAX_VALUE).addComponent(limitedPanel,
                                                                                                                 GroupLayout.DEFAULT_SIZE,
                                                                                                                 GroupLayout.DEFAULT_SIZE,
                                                                                                                 Short.MAX_VALUE).addComponent(connectedPanel,
                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                               Short.MAX_VALUE).addComponent(busyPanel,
                                                                                                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                             Short.MAX_VALUE)).addContainerGap()));
        // Vertical order is busy, connected, failed, limited, each at its preferred height. The
        // last container gap can grow, so extra page height collects below the panels.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addComponent(busyPanel,
                                                                              GroupLayout.PREFERRED_SIZE,
                                                                              GroupLayout.DEFAULT_SIZE,
                                                                              GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(connectedPanel,
                                                                                                                                                                   GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                   GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(failedPanel,
                                                                                                                                                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                        GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(limitedPanel,
                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                         Short.MAX_VALUE)));

        // Only the busy panel starts visible. showConnectionResult later switches to one of the
        // other three.
        connectedPanel.setVisible(false);
        failedPanel.setVisible(false);
        limitedPanel.setVisible(false);
    }

    /**
     * Adds the same listener to both configuration buttons. The event's action command depends on
     * the button: the bundle's WIRELESS text or its NETWORK text. Calling this again adds the
     * listener a second time rather than replacing it.
     */
    @Override
    public final void bindTarget(final ActionListener target) {
        wirelessConfigButton.addActionListener(target);
        networkConfigButton.addActionListener(target);
    }

    /**
     * Replaces the busy panel with a result panel chosen from the checker's outcome. All three
     * arguments must be non-null. When network.dhcp is false, network.ipAddress must also be
     * non-null, because equals is called on it. Like any change to Swing components, this belongs
     * on the event dispatch thread.
     */
    public final void showConnectionResult(final WifiNetwork wireless, final NetworkConfig network, final ConnectivityChecker status) {
        busyPanel.setVisible(false);

        // The top-level check asks the checker itself. The failure branch then checks the separate
        // status field one condition after another.
        if (status.isConnected()) {
            ssidValueLabel.setText(wireless.ssid);

            // The suffix describes how the IP was assigned. DHCP gives AUTOMATIC. A static setup
            // whose configured address equals the reported one gives STATIC, and a static setup
            // reporting any other address gives UNKNOWN. A null status.ip would appear as the text
            // null before the suffix.
            if (network.dhcp) {
                ipValueLabel
                        .setText(status.ip
                                        + ResourceBundle.getBundle("bundle")
                                                        .getString("(AUTOMATIC)"));
            }
            else if (network.ipAddress.equals(status.ip)) {
                ipValueLabel
                        .setText(status.ip
                                        + ResourceBundle.getBundle("bundle")
                                                        .getString("(STATIC)"));
            }
            else {
                ipValueLabel
                        .setText(status.ip
                                        + ResourceBundle.getBundle("bundle")
                                                        .getString("(UNKNOWN)"));
            }

            connectedPanel.setVisible(true);
        }
        else {
            // The failed panel is made visible before the cause is known. The last branch hides it
            // again.
            failedPanel.setVisible(true);
            // The SSID is set on every unsuccessful result, even when the limited panel is shown
            // instead.
            failedSsidLabel.setText(wireless.ssid);

            // The checks run in order and the first one that fails picks the message. For example,
            // a status that is neither authenticated nor associated shows the AUTHFAILPASS text,
            // never FAILCONNECTPASSORDOWN. An interface that is down while DHCP is on skips the
            // fourth check and reaches the limited panel.
            if (!status.status.isConnected()) {
                showError(ResourceBundle.getBundle("bundle")
                                        .getString("NETNOTFOUND"));
            }
            else if (!status.status.isAuthenticated()) {
                showError(ResourceBundle.getBundle("bundle")
                                        .getString("AUTHFAILPASS"));
            }
            else if (!status.status.isAssociated()) {
                showError(ResourceBundle.getBundle("bundle")
                                        .getString("FAILCONNECTPASSORDOWN"));
            }
            else if (!status.status.isInterfaceUp() && !network.dhcp) {
                showError(ResourceBundle.getBundle("bundle")
                                        .getString("FAILEDCONNECTINTERFACE"));
            }
            else {
                // Every other case counts as a limited connection
                failedPanel.setVisible(false);
                // All texts on the limited panel are fixed, so nothing here needs to be filled in.
                limitedPanel.setVisible(true);
            }
        }
    }

    /**
     * Wraps the text in an HTML paragraph so the label renders it as HTML, which lets it wrap over
     * several lines. The text is inserted unescaped, so any markup characters in the bundle entry
     * are read as HTML.
     */
    private void showError(final String text) {
        failureMessageLabel.setText(new StringBuilder().append("<html><p>").append(text).append("</p></html>").toString());
    }
}
