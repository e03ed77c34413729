/*
 * Draws one Wi-Fi network as a panel: the SSID with a signal-strength icon, a small security label
 * with a lock icon, and a password label and field below them. The layout is built once in the
 * constructor, and its placeholder texts and icons are replaced on each configure call. configure
 * switches between editing mode and compact mode. In editing mode the name is bold and the
 * password row is visible, or a message replaces the field for open and enterprise networks. In
 * compact mode the name is plain and the password row is hidden. One instance is reused for every
 * row, so each call must reset whatever the previous row set.
 */
package nl.daldevio.configtool.network;

import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import i18n.Messages;
import nl.daldevio.configtool.util.ToolUtils;
import nl.daldevio.validation.WifiNetwork;

public final class NetworkEntryPanel extends JPanel {
	/**
	 * Font size taken from the password label at the end of construction; both modes derive the
	 * name font at this size, so switching bold and plain never makes it drift.
	 */
	private int baseFontSize = 0;

	private JPanel spacerPanel;
	private JLabel nameLabel;
	/**
	 * Package-private so NetworkCellEditor can read it, fill it and listen to it directly.
	 */
	JPasswordField passwordField;
	private JLabel passwordLabel;
	private JLabel securityLabel;

	public NetworkEntryPanel() {
		// An empty panel sized by the GroupLayout below; it is never added to this panel's own
		// layout.
		this.spacerPanel = new JPanel();
		this.nameLabel = new JLabel();
		this.securityLabel = new JLabel();
		this.passwordLabel = new JLabel();
		this.passwordField = new JPasswordField();

		GroupLayout spacerPanelLayout = new GroupLayout(this.spacerPanel);
		this.spacerPanel.setLayout(spacerPanelLayout);
		spacerPanelLayout.setHorizontalGroup(spacerPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						100, Short.MAX_VALUE));
		spacerPanelLayout.setVerticalGroup(spacerPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						100, Short.MAX_VALUE));

		this.nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.nameLabel
				.setIcon(new ImageIcon(
						this.getClass()
								.getResource(
										"/nl/daldevio/configtool/wizard/image/wifi-strength4.png")));
		// Placeholder only; configure writes the real SSID.
		this.nameLabel.setText("HW WiFI");
		this.nameLabel.setAlignmentX(15.0F);
		this.nameLabel.setIconTextGap(8);

		// The security text is drawn two points smaller than the default label font and in the
		// system's inactive caption color.
		this.securityLabel.setFont(this.securityLabel.getFont().deriveFont(
				this.securityLabel.getFont().getSize() - 2.0F));
		this.securityLabel.setForeground(SystemColor.inactiveCaptionText);
		this.securityLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.securityLabel
				.setIcon(new ImageIcon(this.getClass().getResource(
						"/nl/daldevio/configtool/wizard/image/lock_open.png")));
		this.securityLabel.setText("WEP");

		this.passwordLabel.setText(Messages.get("PASSWORD"));

		// The field is made a focus cycle root, so focus traversal cycles within it.
		this.passwordField.setFocusCycleRoot(true);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the name row has the name stretching from 322 pixels and the security
		// label fixed at 53 pixels, right-aligned. The password row is indented 40 pixels,
		// followed by the label and a 145-pixel field.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		this.nameLabel,
																		GroupLayout.DEFAULT_SIZE, 322,
																		Short.MAX_VALUE)
																.addGap(140,
																		140, 140))
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addGap(0, 0,
																		Short.MAX_VALUE)
																.addComponent(
																		this.securityLabel,
																		GroupLayout.PREFERRED_SIZE, 53,
																		GroupLayout.PREFERRED_SIZE)
																.addContainerGap())))
				.addGroup(
						layout.createSequentialGroup()
								.addGap(40, 40, 40)
								.addComponent(this.passwordLabel)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(this.passwordField, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically, the name and security labels share the top row, the password label and field
		// are baseline-aligned below them, and a 40-pixel gap closes the bottom.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.TRAILING)
												.addComponent(
														this.securityLabel,
														GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(this.nameLabel))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(this.passwordLabel,
														GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
												.addComponent(
														this.passwordField, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(40, 40,
										40)));

		// Moving the mouse over the panel moves focus to the password field, so typing goes there
		// without a click.
		this.addMouseListener(new MouseListener() {
			@Override
			public final void mouseClicked(MouseEvent e) {
			}

			@Override
			public final void mouseEntered(MouseEvent e) {
				NetworkEntryPanel.this.passwordField.requestFocus();
			}

			@Override
			public final void mouseExited(MouseEvent e) {
			}

			@Override
			public final void mousePressed(MouseEvent e) {
			}

			@Override
			public final void mouseReleased(MouseEvent e) {
			}
		});

		baseFontSize = this.passwordLabel.getFont().getSize();
	}

	/**
	 * Called for every cell before it is shown. editingSelected selects the full mode with the
	 * password row, and false selects the compact mode.
	 */
	public final void configure(final WifiNetwork network, boolean editingSelected) {
		if (editingSelected) {
			this.passwordLabel.setVisible(true);

			// Open, WPA-Enterprise and WPA2-Enterprise networks show a message instead of a field;
			// every other type shows the password prompt and field.
			if (network.authType == WifiNetwork.AuthType.Open) {
				this.passwordLabel.setText(Messages.get("NOPASSREQUIREDFORNETWORK"));
				this.passwordField.setVisible(false);
			}
			else if (network.authType == WifiNetwork.AuthType.WpaEnterprise) {
				this.passwordLabel.setText(Messages.get("WPANOTSUPPORTED"));
				this.passwordField.setVisible(false);
			}
			else if (network.authType == WifiNetwork.AuthType.Wpa2Enterprise) {
				this.passwordLabel.setText(Messages.get("WPA2NOTSUPPORTED"));
				this.passwordField.setVisible(false);
			}
			else {
				this.passwordLabel.setText(Messages.get("PASSWORD"));
				this.passwordField.setVisible(true);
			}

			// Bold marks the row being edited; the size stays at baseFontSize.
			this.nameLabel.setFont(this.nameLabel.getFont().deriveFont(Font.BOLD, baseFontSize));
		}
		else {
			this.passwordLabel.setVisible(false);
			this.passwordField.setVisible(false);

			this.nameLabel.setFont(this.nameLabel.getFont().deriveFont(Font.PLAIN, baseFontSize));
		}

		this.nameLabel.setText(network.ssid);

		// Creates the shared ToolUtils instance on first use.
		if (ToolUtils.instance == null) {
			ToolUtils.instance = new ToolUtils();
		}
		// Map the signal strength to one of six icon levels (0-5)
		int level = network.signalStrength <= -100 ? 0
				: network.signalStrength >= -55 ? 5
				: (int) ((network.signalStrength + 100) * 5.0F / 45.0F);
		// The level computed above: -100 or lower gives 0, and -55 or higher gives 5. Values in
		// between give (s + 100) * 5 / 45, truncated, so -80 gives 100 / 45 = 2.22, which is 2,
		// and -56 gives 220 / 45 = 4.89, which is 4.
		this.nameLabel.setIcon(ToolUtils.instance.getWifiIcon(level));

		// Wpa2Psk and MixedWpaWpa2Psk both show WPA2. Any type not listed leaves the icon and text
		// from the previous configure call, because the panel is shared.
		switch (network.authType) {
			case Open:
				this.securityLabel.setIcon(new ImageIcon(this.getClass().getResource(
						"/nl/daldevio/configtool/wizard/image/lock_open.png")));
				this.securityLabel.setText("Open");
				break;
			case Wep:
				this.securityLabel.setIcon(new ImageIcon(this.getClass().getResource(
						"/nl/daldevio/configtool/wizard/image/lock.png")));
				this.securityLabel.setText("WEP");
				break;
			case WpaPsk:
				this.securityLabel.setIcon(new ImageIcon(this.getClass().getResource(
						"/nl/daldevio/configtool/wizard/image/lock.png")));
				this.securityLabel.setText("WPA");
				break;
			case WpaEnterprise:
				this.securityLabel.setIcon(new ImageIcon(this.getClass().getResource(
						"/nl/daldevio/configtool/wizard/image/lock.png")));
				this.securityLabel.setText("WPAE");
				break;
			case Wpa2Psk:
			case MixedWpaWpa2Psk:
				this.securityLabel.setIcon(new ImageIcon(this.getClass().getResource(
						"/nl/daldevio/configtool/wizard/image/lock.png")));
				this.securityLabel.setText("WPA2");
				break;
			case Wpa2Enterprise:
				this.securityLabel.setIcon(new ImageIcon(this.getClass().getResource(
						"/nl/daldevio/configtool/wizard/image/lock.png")));
				this.securityLabel.setText("WPA2E");
				break;
			default:
				break;
		}

		// Runs in both modes; in compact mode the field is hidden.
		this.passwordField.requestFocus();
	}
}
