/*
 * Wizard page for choosing between an automatically obtained IP address and a manually entered
 * address, subnet mask and gateway, plus a TCP port. The two radio buttons share a button group
 * and switch the manual fields on or off through setIpFieldsEnabled; the page starts in automatic
 * mode with those fields disabled. Every check goes through getNetwork, which reads the widgets
 * into a new NetworkConfig, and then through showErrors, which maps each NetworkConfigError to a
 * message on one field. Leaving a field checks in lenient mode, which skips required-field marks,
 * while canProceed checks in strict mode and blocks the step with a dialog.
 */
package nl.daldevio.configtool.wizard.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import nl.daldevio.configtool.util.ToolUtils;
import nl.daldevio.validation.NetworkConfig;
import nl.daldevio.validation.NetworkConfig.NetworkConfigError;
import nl.daldevio.wizard.WizardPage;
import i18n.Messages;

public final class IpSettingsPanel extends WizardPage {
	private JPanel advancedPanel;
	/**
	 * Radio buttons and input fields are public so code outside this class can read or set the
	 * chosen mode and values.
	 */
	public JRadioButton autoObtainRadio;
	public JTextField gatewayField;
	private JLabel gatewayLabel;
	private ButtonGroup ipModeGroup;
	public JTextField ipAddressField;
	private JLabel ipAddressLabel;
	private JPanel ipPanel;
	public JRadioButton manualRadio;
	public JTextField portField;
	private JLabel portLabel;
	public JTextField subnetMaskField;
	private JLabel subnetMaskLabel;

	/**
	 * Labels that are never touched after layout are kept as locals rather than fields.
	 */
	public IpSettingsPanel() {
		// The ButtonGroup lets at most one of the two radio buttons be selected at a time.
		this.ipModeGroup = new ButtonGroup();
		this.ipPanel = new JPanel();
		JLabel specifyIpLabel = new JLabel();
		this.autoObtainRadio = new JRadioButton();
		this.manualRadio = new JRadioButton();
		this.ipAddressLabel = new JLabel();
		this.ipAddressField = new JTextField();
		this.subnetMaskLabel = new JLabel();
		this.subnetMaskField = new JTextField();
		this.gatewayLabel = new JLabel();
		this.gatewayField = new JTextField();
		JLabel autoObtainGuideLabel = new JLabel();
		this.advancedPanel = new JPanel();
		JLabel portHintLabel = new JLabel();
		this.portLabel = new JLabel();
		this.portField = new JTextField();
		JLabel portGuideLabel = new JLabel();

		this.ipPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("IPCONFIGURATION")));
		this.ipPanel.setName(Messages.get("IPCONFIGURATION"));
		ResourceBundle bundle = ResourceBundle.getBundle("bundle");
		specifyIpLabel.setText(bundle.getString("PLEASESPECIFYIP"));
		specifyIpLabel.setIconTextGap(8);
		this.ipModeGroup.add(this.autoObtainRadio);
		// The automatic default must match the disabled state set on the address, mask and gateway
		// widgets below. setSelected does not fire the action listeners, so changing this default
		// also means enabling those fields by hand.
		this.autoObtainRadio.setSelected(true);
		this.autoObtainRadio.setText(bundle.getString("AUTOOBTAINIP"));
		// The action command is a localized string taken from the bundle, not a fixed constant.
		this.autoObtainRadio.setActionCommand(bundle.getString("IP_AUTOMATIC"));
		// Fires on a user click, switching the manual fields off; the typed text in them is kept,
		// not erased.
		this.autoObtainRadio.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				IpSettingsPanel.this.setIpFieldsEnabled(false);
			}
		});
		this.ipModeGroup.add(this.manualRadio);
		this.manualRadio.setText(bundle.getString("MANUALLYSPECIFYIP"));
		this.manualRadio.setActionCommand(bundle.getString("IP_MANUAL"));
		this.manualRadio.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				IpSettingsPanel.this.setIpFieldsEnabled(true);
			}
		});
		// setLabelFor links the label to its field, so a mnemonic on the label moves focus to the
		// field.
		this.ipAddressLabel.setLabelFor(this.ipAddressField);
		this.ipAddressLabel.setText(bundle.getString("IPADDRESS"));
		this.ipAddressLabel.setEnabled(false);
		this.ipAddressField.setEnabled(false);
		// Leaving the address field re-validates the whole network configuration leniently, so
		// only malformed values are marked, not empty ones.
		this.ipAddressField.addFocusListener(new FocusAdapter() {
			public final void focusLost(FocusEvent event) {
				IpSettingsPanel.this.showErrors(IpSettingsPanel.this.getNetwork().validate(), true);
			}
		});
		this.subnetMaskLabel.setLabelFor(this.subnetMaskField);
		this.subnetMaskLabel.setText(bundle.getString("SUBNETMASK"));
		this.subnetMaskLabel.setEnabled(false);
		this.subnetMaskField.setEnabled(false);
		this.subnetMaskField.addFocusListener(new FocusAdapter() {
			// Focus gained, not lost: the mask is proposed when the user enters the field.
			public final void focusGained(FocusEvent event) {
				// Pre-fill an empty subnet mask based on the entered IP address
				if ((IpSettingsPanel.this.subnetMaskField.getText().length() == 0) && (IpSettingsPanel.this.ipAddressField.getText().contains("."))) {
					IpSettingsPanel.this.subnetMaskField.setText(ToolUtils.guessNetmask(IpSettingsPanel.this.ipAddressField.getText()));
				}
			}

			public final void focusLost(FocusEvent event) {
				IpSettingsPanel.this.showErrors(IpSettingsPanel.this.getNetwork().validate(), true);
			}
		});
		this.gatewayLabel.setLabelFor(this.gatewayField);
		this.gatewayLabel.setText(bundle.getString("GATEWAY"));
		this.gatewayLabel.setEnabled(false);
		this.gatewayField.setEnabled(false);
		this.gatewayField.addFocusListener(new FocusAdapter() {
			public final void focusLost(FocusEvent event) {
				IpSettingsPanel.this.showErrors(IpSettingsPanel.this.getNetwork().validate(), true);
			}
		});
		// A missing image resource makes getResource return null and the ImageIcon constructor
		// fail, so construction stops.
		autoObtainGuideLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/infogray.png")));
		autoObtainGuideLabel.setText(bundle.getString("GUIDEAUTOOBTAIN"));
		autoObtainGuideLabel.setIconTextGap(8);
		GroupLayout ipLayout = new GroupLayout(this.ipPanel);
		this.ipPanel.setLayout(ipLayout);
		// The radios are indented by 21 and the manual rows a further 32. The mask, address and
		// gateway labels are followed by gaps of 18, 27 and 36 so that the three fields start in a
		// single column.
		ipLayout
				.setHorizontalGroup(ipLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								ipLayout.createSequentialGroup()
										.addGroup(
												ipLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
														.addGroup(
																ipLayout.createSequentialGroup().addGap(10, 10, 10)
																		.addComponent(specifyIpLabel, GroupLayout.PREFERRED_SIZE, 472, GroupLayout.PREFERRED_SIZE))
														.addGroup(
																ipLayout.createSequentialGroup()
																		.addGap(21, 21, 21)
																		.addGroup(
																				ipLayout.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																						.addComponent(this.manualRadio)
																						.addComponent(this.autoObtainRadio)
																						.addGroup(
																								ipLayout.createSequentialGroup()
																										.addGap(32, 32, 32)
																										.addGroup(
																												ipLayout.createParallelGroup(
																														GroupLayout.Alignment.LEADING)
																														.addGroup(
																																GroupLayout.Alignment.TRAILING,
																																ipLayout.createParallelGroup(
																																		GroupLayout.Alignment.LEADING)
																																		.addGroup(
																																				GroupLayout.Alignment.TRAILING,
																																				ipLayout.createSequentialGroup()
																																						.addComponent(
																																								this.subnetMaskLabel)
																																						.addGap(18, 18,
																																								18))
																																		.addGroup(
																																				ipLayout.createSequentialGroup()
																																						.addComponent(
																																								this.ipAddressLabel)
																																						.addGap(27, 27, 27)))
																														.addGroup(
																																ipLayout.createSequentialGroup()
																																		.addComponent(this.gatewayLabel)
																																		.addGap(36, 36, 36)))
																										.addGroup(
																												ipLayout.createParallelGroup(
																														GroupLayout.Alignment.LEADING,
																														false)
																														.addComponent(this.ipAddressField)
																														.addComponent(this.subnetMaskField)
																														.addComponent(this.gatewayField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
																						.addComponent(autoObtainGuideLabel, GroupLayout.PREFERRED_SIZE, 396, GroupLayout.PREFERRED_SIZE))))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertical order: prompt, guide text, automatic radio, manual radio, then the address,
		// mask and gateway rows, each pair aligned on the text baseline.
		ipLayout.setVerticalGroup(ipLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						ipLayout.createSequentialGroup()
								.addGap(9, 9, 9)
								.addComponent(specifyIpLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(12, 12, 12)
								.addComponent(autoObtainGuideLabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(this.autoObtainRadio)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.manualRadio)
								.addGap(7, 7, 7)
								.addGroup(
										ipLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(this.ipAddressLabel)
												.addComponent(this.ipAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										ipLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(this.subnetMaskLabel)
												.addComponent(this.subnetMaskField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										ipLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(this.gatewayLabel)
												.addComponent(this.gatewayField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(26, Short.MAX_VALUE)));

		this.advancedPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("ADVANCEDCONFIGURATION")));
		this.advancedPanel.setName(Messages.get("ADVANCEDCONFIGURATION"));
		portHintLabel.setText(bundle.getString("CANCHANGETCPPORT"));
		portHintLabel.setIconTextGap(8);
		this.portLabel.setLabelFor(this.portField);
		this.portLabel.setText(bundle.getString("PORT"));
		// The port starts at 80 in both modes; it is the only input enabled when the page opens.
		this.portField.setText("80");
		this.portField.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
			}
		});
		// Leaving the port field calls getNetwork. A non-numeric entry is therefore rewritten to
		// "0" at that moment, before the errors are shown.
		this.portField.addFocusListener(new FocusAdapter() {
			public final void focusLost(FocusEvent event) {
				IpSettingsPanel.this.showErrors(IpSettingsPanel.this.getNetwork().validate(), true);
			}
		});
		portGuideLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/infogray.png")));
		portGuideLabel.setText(bundle.getString("RECCOMMENDNOTCHANGETHIS"));
		portGuideLabel.setIconTextGap(8);
		GroupLayout advancedLayout = new GroupLayout(this.advancedPanel);
		this.advancedPanel.setLayout(advancedLayout);
		advancedLayout.setHorizontalGroup(advancedLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						advancedLayout.createSequentialGroup().addGap(10, 10, 10)
								.addComponent(portHintLabel, GroupLayout.PREFERRED_SIZE, 472, GroupLayout.PREFERRED_SIZE))
				.addGroup(
						advancedLayout.createSequentialGroup().addContainerGap()
								.addComponent(portGuideLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGroup(
						advancedLayout
								.createSequentialGroup()
								.addGap(39, 39, 39)
								.addComponent(this.portLabel)
								.addGap(18, 18, 18)
								.addComponent(this.portField, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)));
		// Vertical order in the advanced panel: hint, guide text, then the port label and field on
		// one baseline.
		advancedLayout.setVerticalGroup(advancedLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						advancedLayout
								.createSequentialGroup()
								.addGap(9, 9, 9)
								.addComponent(portHintLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(portGuideLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										advancedLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(this.portLabel)
												.addComponent(this.portField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(15, Short.MAX_VALUE)));

		// The IP panel and the advanced panel share one column, each starting at width 485 and
		// growing, and are stacked with the IP panel on top.
		GroupLayout panelLayout = new GroupLayout(this);
		setLayout(panelLayout);
		panelLayout.setHorizontalGroup(panelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						panelLayout.createSequentialGroup().addContainerGap()
								.addGroup(
										panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(this.ipPanel, GroupLayout.PREFERRED_SIZE, 485, Short.MAX_VALUE)
												.addComponent(this.advancedPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE,
														485, Short.MAX_VALUE)).addContainerGap()));
		panelLayout.setVerticalGroup(panelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						panelLayout.createSequentialGroup().addContainerGap()
								.addComponent(this.ipPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.advancedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(68, Short.MAX_VALUE)));

		// Leaves every field with its error set to null right after construction, the same reset
		// that showErrors starts with.
		clearFieldErrors();
	}

	/**
	 * Labels are greyed together with their fields. Focus goes to the address field only when
	 * enabling, so the user can type straight after picking manual mode.
	 */
	public final void setIpFieldsEnabled(boolean enabled) {
		this.ipAddressLabel.setEnabled(enabled);
		this.ipAddressField.setEnabled(enabled);
		this.subnetMaskLabel.setEnabled(enabled);
		this.subnetMaskField.setEnabled(enabled);
		this.gatewayLabel.setEnabled(enabled);
		this.gatewayField.setEnabled(enabled);
		if (enabled) {
			this.ipAddressField.requestFocus();
		}
	}

	/**
	 * Builds a new NetworkConfig from the current widgets on every call. It also writes to the
	 * port field when the port cannot be parsed.
	 */
	public final NetworkConfig getNetwork() {
		int port;
		// Example: "abc", an empty field or " 80" with a space all make parseInt throw, so port
		// becomes 0 and the field shows "0". A text such as "-5" parses and is passed on
		// unchanged.
		try {
			port = Integer.parseInt(this.portField.getText());
		} catch (NumberFormatException ex) {
			port = 0;
			this.portField.setText("0");
		}
		NetworkConfig network;
		// In automatic mode only the port is used; any text left in the address, mask and gateway
		// fields is ignored.
		if (this.autoObtainRadio.isSelected()) {
			network = new NetworkConfig(port);
		} else {
			// Manual mode passes false first, followed by the raw, untrimmed texts of the three
			// address fields and the parsed port.
			network = new NetworkConfig(false, this.ipAddressField.getText(), this.subnetMaskField.getText(),
					this.gatewayField.getText(), port);
		}
		return network;
	}

	/**
	 * Covers all four inputs, including the port.
	 */
	private void clearFieldErrors() {
		setFieldError(this.ipAddressField, null);
		setFieldError(this.subnetMaskField, null);
		setFieldError(this.gatewayField, null);
		setFieldError(this.portField, null);
	}

	@Override
	public final boolean canProceed() {
		List<NetworkConfigError> errors;
		// Any error blocks the step: fields are marked in strict mode, including required marks,
		// then a modal dialog waits for the user before false is returned.
		if ((errors = getNetwork().validate()).size() > 0) {
			showErrors(errors, false);
			JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("bundle").getString("FAILEDFIELDS"),
					ResourceBundle.getBundle("bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Starts from a full reset, then applies each error in list order. Required marks appear only
	 * when skipEmpty is false. The port has no required case, because getNetwork has already
	 * turned an empty port into 0.
	 */
	private void showErrors(List<NetworkConfigError> errors, boolean skipEmpty) {
		clearFieldErrors();
		for (NetworkConfigError error : errors) {
			if (!skipEmpty) {
				switch (error) {
				case MissingIpAddress:
					setFieldError(this.ipAddressField, ResourceBundle.getBundle("bundle").getString("THISFIELDISREQUIRED"));
					break;
				case MissingSubnetMask:
					setFieldError(this.subnetMaskField, ResourceBundle.getBundle("bundle").getString("THISFIELDISREQUIRED"));
					break;
				case MissingGateway:
					setFieldError(this.gatewayField, ResourceBundle.getBundle("bundle").getString("THISFIELDISREQUIRED"));
					break;
				default:
					break;
				}
			}
			// Format and consistency errors are marked in both modes.
			switch (error) {
			case InvalidIpAddress:
				setFieldError(this.ipAddressField, ResourceBundle.getBundle("bundle").getString("INVALIDIP"));
				break;
			case InvalidSubnetMask:
				setFieldError(this.subnetMaskField, ResourceBundle.getBundle("bundle").getString("INVALIDFORMATMASK"));
				break;
			case InvalidGateway:
				setFieldError(this.gatewayField, ResourceBundle.getBundle("bundle").getString("INVALIDFORMATGATEWAY"));
				break;
			case InvalidPort:
				setFieldError(this.portField, ResourceBundle.getBundle("bundle").getString("INVALIDPORT"));
				break;
			// An address and mask that do not fit together are shown on the mask field, not on the
			// address field.
			case InvalidIpSubnetMaskCombination:
				setFieldError(this.subnetMaskField, ResourceBundle.getBundle("bundle").getString("INVALIDSUBNET"));
				break;
			// A gateway that is well formed but reported as unreachable gets its own message on
			// the gateway field, separate from INVALIDFORMATGATEWAY.
			case UnreachableGateway:
				setFieldError(this.gatewayField, ResourceBundle.getBundle("bundle").getString("INVALIDGATEWAYADDR"));
				break;
			default:
				break;
			}
		}
	}
}
