/*
 * Collects the details of a hidden Wi-Fi network: an SSID, a security type chosen from three combo
 * entries, and a password. buildNetwork copies the current widget state into a new WifiNetwork,
 * and WifiNetwork.validate supplies the list that markErrors turns into field messages. Leaving
 * either text field or changing the security type validates leniently, ignoring required-field
 * errors, while canProceed validates strictly and blocks with a dialog. The password controls are
 * enabled only for a non-open security type, and defaultEchoChar lets the show-password box
 * restore masking.
 */
package nl.daldevio.configtool.wizard.pages;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import i18n.Messages;
import nl.daldevio.validation.WifiNetwork;
import nl.daldevio.validation.WifiNetwork.AuthType;
import nl.daldevio.validation.WifiNetwork.WifiNetworkError;
import nl.daldevio.wizard.WizardPage;

public final class HiddenNetworkPage extends WizardPage {
	
	public JTextField ssidField;
	private JLabel ssidLabel;
	public JComboBox securityCombo;
	private JPanel networkPanel;
	private JLabel introLabel;
	private JLabel securityTypeLabel;
	private JLabel guideLabel;
	public JPasswordField passwordField;
	private JLabel passwordLabel;
	private JLabel securityNoteLabel;
	private JCheckBox showPasswordCheck;
	
	/**
	 * Read at the end of the constructor before any toggling, so it holds the field's original
	 * mask character; the show-password listener restores it.
	 */
	private char defaultEchoChar;

	public HiddenNetworkPage() {
		networkPanel = new JPanel();
		introLabel = new JLabel();
		ssidLabel = new JLabel();
		ssidField = new JTextField();
		securityTypeLabel = new JLabel();
		securityCombo = new JComboBox();
		passwordLabel = new JLabel();
		passwordField = new JPasswordField();
		securityNoteLabel = new JLabel();
		showPasswordCheck = new JCheckBox();
		guideLabel = new JLabel();
		
		networkPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("CONNECTHIDDENNETWORK")));
		networkPanel.setName(Messages.get("CONNECTHIDDENNETWORK"));
		
		ResourceBundle bundle = ResourceBundle.getBundle("bundle");
		introLabel.setText(bundle.getString("PLZENTERWNETDETAILS"));
		introLabel.setIconTextGap(8);
		
		ssidLabel.setText(bundle.getString("NETSSID"));
		
		// Validation in lenient mode, so leaving an empty SSID field does not flag it as required
		// while the user is still filling the form.
		ssidField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				WifiNetwork network = buildNetwork();
				List<WifiNetworkError> errors = network.validate();				
				markErrors(errors, true);
			}
		});
		
		securityTypeLabel.setText(bundle.getString("SECURITYTYPE"));
		
		// Entry order matters: indexes 0, 1 and 2 map to Open, Wep and WpaPsk in buildNetwork, and
		// index 0 is the one that disables the password controls.
		securityCombo.setModel(new DefaultComboBoxModel(new String[] { ResourceBundle.getBundle("bundle").getString("OPENNOSECURITY"), "WEP", "WPA / WPA2" }));
		securityCombo.setName("");
		securityCombo.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Only the open entry turns the password widgets off; the text already in the
				// field is kept either way.
				if(securityCombo.getSelectedIndex() == 0) {
					passwordLabel.setEnabled(false);
					passwordField.setEnabled(false);
					showPasswordCheck.setEnabled(false);
				} else {
					passwordLabel.setEnabled(true);
					passwordField.setEnabled(true);
					showPasswordCheck.setEnabled(true);
					// Moves the cursor to the password field, since a secured network is expected
					// to need one.
					passwordField.requestFocus();
				}
				
				// Revalidates after the type changes, because the password-length message depends
				// on whether WEP is selected.
				WifiNetwork network = buildNetwork();
				List<WifiNetworkError> errors = network.validate();				
				markErrors(errors, true);
			}
		});
		
		passwordLabel.setText(bundle.getString("PASSWORD"));
		// The password controls start disabled to match the combo's initial selection, index 0,
		// which is the open entry.
		passwordLabel.setEnabled(false);
		
		passwordField.setEnabled(false);
		passwordField.setMaximumSize(new Dimension(6, 20));
		// Validates leniently when the password field loses focus, just as the SSID field does.
		passwordField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent evt) {
				WifiNetwork network = buildNetwork();
				List<WifiNetworkError> errors = network.validate();				
				markErrors(errors, true);
			}
		});
		
		securityNoteLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/infogray.png"))); // NOI18N
		securityNoteLabel.setText(bundle.getString("SECURITYNOTE"));
		securityNoteLabel.setIconTextGap(8);
		
		showPasswordCheck.setText(bundle.getString("SHOWPASSWORD"));
		showPasswordCheck.setEnabled(false);
		showPasswordCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				// An echo character of 0 makes a JPasswordField show the typed characters, and
				// DESELECTED switches masking back on.
				if(evt.getStateChange() == ItemEvent.DESELECTED) {
					passwordField.setEchoChar(defaultEchoChar);
				} else {
					passwordField.setEchoChar((char)0);
				}
			}
		});
		
		guideLabel.setText(bundle.getString("HIDDENNETWORKGUIDEMSG"));
		guideLabel.setVerticalAlignment(SwingConstants.TOP);
		guideLabel.setIconTextGap(8);
		
		GroupLayout networkPanelLayout = new GroupLayout(networkPanel);
		networkPanel.setLayout(networkPanelLayout);
		// Labels share a right-aligned column with ssidLabel at least 133 pixels wide, followed by
		// an 18 pixel gap and a left-aligned column of inputs; the guide, intro and note labels
		// sit below the container gap at fixed widths of 463 and 429.
		networkPanelLayout.setHorizontalGroup(
			networkPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(networkPanelLayout.createSequentialGroup()
				.addGroup(networkPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(networkPanelLayout.createSequentialGroup()
						.addGap(35, 35, 35)
						.addGroup(networkPanelLayout.createParallelGroup(Alignment.TRAILING, false)
							.addComponent(ssidLabel, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
							.addComponent(securityTypeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(passwordLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(networkPanelLayout.createParallelGroup(Alignment.LEADING)
							.addComponent(showPasswordCheck)
							.addGroup(networkPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(passwordField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(ssidField)
								.addComponent(securityCombo, 0, 187, Short.MAX_VALUE))))
					.addGroup(networkPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(networkPanelLayout.createParallelGroup(Alignment.LEADING)
							.addComponent(introLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(guideLabel, GroupLayout.PREFERRED_SIZE, 463, GroupLayout.PREFERRED_SIZE)
							.addComponent(securityNoteLabel, GroupLayout.PREFERRED_SIZE, 429, GroupLayout.PREFERRED_SIZE))))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Vertically, the guide and intro come first, then one baseline row per label and input
		// pair, then the checkbox, and finally the note, fixed at 49 pixels high.
		networkPanelLayout.setVerticalGroup(
			networkPanelLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(Alignment.TRAILING, networkPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(guideLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(introLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(networkPanelLayout.createParallelGroup(Alignment.BASELINE)
					.addComponent(ssidLabel)
					.addComponent(ssidField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(networkPanelLayout.createParallelGroup(Alignment.BASELINE)
					.addComponent(securityCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(securityTypeLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(networkPanelLayout.createParallelGroup(Alignment.BASELINE)
					.addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(passwordLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(showPasswordCheck)
				.addGap(18, 18, 18)
				.addComponent(securityNoteLabel, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(21, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(networkPanel, GroupLayout.PREFERRED_SIZE, 486, Short.MAX_VALUE)
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(networkPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(24, Short.MAX_VALUE))
		);
		
		defaultEchoChar = passwordField.getEchoChar();
	}


	/**
	 * Puts the cursor in the SSID field each time the page is shown.
	 */
	@Override
	public final void onShown() {
		ssidField.requestFocus();
	}
	
	/**
	 * Each call creates a new WifiNetwork from the widgets as they are now, so callers always
	 * validate the latest input. The password is read even when its field is disabled, so text
	 * typed before switching to the open entry still reaches network.password.
	 */
	public final WifiNetwork buildNetwork() {
		WifiNetwork network = new WifiNetwork();
		
		network.ssid = ssidField.getText();
		
		// Any other index, such as -1 when nothing is selected, leaves authType as the new
		// WifiNetwork set it.
		switch(securityCombo.getSelectedIndex()) {
			case 0:
				network.authType = AuthType.Open;
				break;
			case 1:
				network.authType = AuthType.Wep;
				break;
			case 2:
				network.authType = AuthType.WpaPsk;
				break;		
		}
		
		// getPassword returns a char array, which is copied into a String here.
		network.password = new String(passwordField.getPassword());
		
		return network;
	}

	/**
	 * Strict check before moving on: every error is marked, including empty required fields, and a
	 * modal error dialog is shown before the page refuses to proceed.
	 */
	@Override
	public final boolean canProceed() {
		WifiNetwork network = buildNetwork();
		List<WifiNetworkError> errors = network.validate();
		// An empty error list is the only case that lets the wizard advance.
		if(errors.size() > 0) {
			markErrors(errors, false);
			JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("bundle").getString("FAILEDFIELDS"), ResourceBundle.getBundle("bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Turns validation errors into field messages. With ignoreEmptyFields true, MissingName and
	 * MissingPassword are skipped, so tabbing out of a blank SSID marks nothing, but pressing on
	 * through canProceed marks it with FIELDREQUIRED.
	 */
	private void markErrors(List<WifiNetworkError> errors, boolean ignoreEmptyFields) {
		// reset the field errors
		setFieldError(ssidField, null);
		setFieldError(passwordField, null);
		
		// Both required-field errors and length errors are checked for every entry, so a password
		// can receive a message from each switch.
		for(WifiNetworkError error : errors) {
			// for required fields, ignore the errors if the fields remain empty
			if(!ignoreEmptyFields) {
				switch(error) {
					case MissingName:
						setFieldError(ssidField, ResourceBundle.getBundle("bundle").getString("FIELDREQUIRED"));
						break;
					case MissingPassword:
						setFieldError(passwordField, ResourceBundle.getBundle("bundle").getString("FIELDREQUIRED"));
						break;
				}
			}
			
			switch(error) {
			// these are always marked
				case IncorrectPasswordLength:
					// The network is rebuilt only to read the selected auth type: WEP shows the
					// WEP-specific length message, and any other type shows the maximum-length
					// message.
					if(buildNetwork().authType == AuthType.Wep) {
						setFieldError(passwordField, ResourceBundle.getBundle("bundle").getString("INCORLENGTHWEP"));
					} else {
						setFieldError(passwordField, ResourceBundle.getBundle("bundle").getString("INCORLENGTHMAX"));
					}
					break;
			}
		}
	}
	
}
