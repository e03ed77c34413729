/*
 * Builds a wizard page where the user picks a detected wireless network or chooses to set up a
 * hidden one, and decides whether the wizard may move on. The constructor stacks a
 * detected-networks panel above a hidden-network panel. The detected-networks panel has a prompt
 * at the top, a busy scanning label in the center and a scan-again button at the bottom.
 * bindTarget sends both buttons to one listener, which tells them apart by the action commands
 * "scan" and "hidden". valueChanged keeps selectedNetwork in step with the table selection, and
 * canProceed validates that network, showing error or warning dialogs before it allows progress.
 */
package nl.daldevio.configtool.wizard.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import i18n.Messages;
import nl.daldevio.configtool.network.NetworkTableModel;
import nl.daldevio.validation.WifiNetwork;
import nl.daldevio.validation.WifiNetwork.AuthType;
import nl.daldevio.validation.WifiNetwork.WifiNetworkError;
import nl.daldevio.wizard.WizardFrame;
import nl.daldevio.wizard.WizardPage;

public final class NetworkSelectionPage extends WizardPage implements
		ListSelectionListener {
	public JPanel mainPanel;

	/**
	 * valueChanged dereferences this table and casts its model to NetworkTableModel, reading
	 * column 0 as a WifiNetwork, so it must hold such a table before selection events arrive.
	 */
	public JTable networkTable;

	/**
	 * Stays null until a row is selected; canProceed refuses to continue while it is null.
	 */
	public WifiNetwork selectedNetwork;

	public JLabel scanningLabel;

	/**
	 * Uses BorderLayout: prompt in PAGE_START, scanning label in CENTER, scan button in PAGE_END.
	 */
	public JPanel detectedPanel = new JPanel();

	private JPanel promptPanel = new JPanel();

	private JLabel promptLabel = new JLabel();

	private JPanel scanPanel = new JPanel();

	private JPanel hiddenPanel;

	private JLabel hiddenLabel;

	public JButton scanAgainButton;

	public JButton connectHiddenButton;

	public JPanel tablePanel;

	/** Creates new form NetworkSelectionPage */
	public NetworkSelectionPage() {
		// These three are created here, not at declaration, and must exist before the layout
		// groups below refer to them.
		scanAgainButton = new JButton();
		scanningLabel = new JLabel();
		connectHiddenButton = new JButton();

		detectedPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("DETECTEDNETWORKS"))); // NOI18N
		detectedPanel.setName(Messages.get("DETECTEDNETWORKS")); // NOI18N
		detectedPanel.setLayout(new BorderLayout());

		// Prompt and button texts come from the "bundle" resource bundle, while the border titles
		// come from Messages; getBundle throws MissingResourceException if the bundle cannot be
		// found.
		ResourceBundle rb = ResourceBundle.getBundle("bundle"); // NOI18N
		promptLabel.setText(rb.getString("PLEASESELECTWIRELESSNETWORK")); // NOI18N
		promptLabel.setIconTextGap(8);

		GroupLayout promptPanelLayout = new GroupLayout(promptPanel);
		promptPanel.setLayout(promptPanelLayout);
		// The prompt label is fixed at 472 pixels wide, with default container gaps on both sides.
		promptPanelLayout.setHorizontalGroup(
			promptPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(promptPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(promptLabel, GroupLayout.PREFERRED_SIZE, 472, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		promptPanelLayout.setVerticalGroup(
			promptPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(promptPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(promptLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		detectedPanel.add(promptPanel, BorderLayout.PAGE_START);

		scanAgainButton.setText(rb.getString("SCANAGAIN")); // NOI18N
		// The shared listener from bindTarget identifies this button by the command "scan".
		scanAgainButton.setActionCommand("scan"); // NOI18N

		GroupLayout scanPanelLayout = new GroupLayout(scanPanel);
		scanPanel.setLayout(scanPanelLayout);
		// A leading gap of at least 388 pixels that can grow without limit pushes the button
		// against the right edge.
		scanPanelLayout.setHorizontalGroup(
				scanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, scanPanelLayout.createSequentialGroup()
					.addContainerGap(388, Short.MAX_VALUE)
					.addComponent(scanAgainButton)
					.addContainerGap())
			);
			scanPanelLayout.setVerticalGroup(
				scanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(scanPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(scanAgainButton)
					.addContainerGap())
			);

		detectedPanel.add(scanPanel, BorderLayout.PAGE_END);

		scanningLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scanningLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/busy.gif"))); // NOI18N
		scanningLabel.setText(rb.getString("SCANNINGFORNETWORKS")); // NOI18N
		scanningLabel.setIconTextGap(8);

		detectedPanel.add(scanningLabel, BorderLayout.CENTER);

		hiddenPanel = new JPanel();
		hiddenLabel = new JLabel();

		hiddenPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("HIDDENNETWORK"))); // NOI18N
		hiddenPanel.setName(Messages.get("HIDDENNETWORK")); // NOI18N

		hiddenLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/wifi-hidden.gif"))); // NOI18N
		hiddenLabel.setText(rb.getString("CONNECTWITHSSID")); // NOI18N
		hiddenLabel.setIconTextGap(8);

		connectHiddenButton.setText(rb.getString("CONNECTTOHIDDEN")); // NOI18N
		// The shared listener identifies this button by the command "hidden".
		connectHiddenButton.setActionCommand("hidden"); // NOI18N

		GroupLayout hiddenPanelLayout = new GroupLayout(hiddenPanel);
		hiddenPanel.setLayout(hiddenPanelLayout);
		// The label is fixed at 463 pixels. The button's row is trailing-aligned with a growing
		// gap before it, so the button sits at the right, below the label.
		hiddenPanelLayout.setHorizontalGroup(
			hiddenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(hiddenPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(hiddenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(hiddenPanelLayout.createSequentialGroup()
						.addComponent(hiddenLabel, GroupLayout.PREFERRED_SIZE, 463, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE))
					.addGroup(GroupLayout.Alignment.TRAILING, hiddenPanelLayout.createSequentialGroup()
						.addGap(0, 0, Short.MAX_VALUE)
						.addComponent(connectHiddenButton)))
				.addContainerGap())
		);
		// The label and button are separated by 18 pixels, with at least 20 pixels below the
		// button.
		hiddenPanelLayout.setVerticalGroup(
			hiddenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(hiddenPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(hiddenLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(connectHiddenButton)
				.addContainerGap(20, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// detectedPanel has a minimum width of 0 so it can shrink, and both panels stretch to the
		// full width.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(detectedPanel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
					.addComponent(hiddenPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		// detectedPanel is fixed at 333 pixels tall and the hidden panel keeps its preferred
		// height; any extra height goes to the trailing gap.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(detectedPanel, GroupLayout.PREFERRED_SIZE, 333, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(hiddenPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	@Override
	public void bindTarget(ActionListener listener) {
		// Swing does not filter duplicate listeners, so calling this twice with the same listener
		// makes each click fire twice.
		this.scanAgainButton.addActionListener(listener);
		this.connectHiddenButton.addActionListener(listener);
	}

	// lets the Enter key trigger the enclosing WizardFrame
	public final class EnterKeyListener extends KeyAdapter {
		/**
		 * Holds the enclosing page, set once in the constructor, as the starting point of the
		 * parent search.
		 */
		private NetworkSelectionPage page;

		public EnterKeyListener() {
			this.page = NetworkSelectionPage.this;
		}

		@Override
		public void keyPressed(KeyEvent e) {
			// On Enter, walks up the component tree to the nearest WizardFrame ancestor and calls
			// display on it. The event is then consumed so no other handler acts on the same key
			// press.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				Component parent = page.getParent();
				while (!(parent instanceof WizardFrame))
				{
		            parent = parent.getParent();
		        }
				((WizardFrame)parent).display();
				e.consume();
			}
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Adjusting events fire while a selection is still changing; skipping them means only the
		// final selected row is read.
		if (!e.getValueIsAdjusting()) {
			this.selectedNetwork = (WifiNetwork) ((NetworkTableModel) this.networkTable.getModel()).getValueAt(this.networkTable.getSelectedRow(), 0);
		}
	}

	@Override
	public boolean canProceed() {
		// Returns false, after showing a dialog, when no network is selected, when validation
		// fails, or when the WEP warning is cancelled.
		WifiNetworkError wneError;

		// Selected Network?
		if (this.selectedNetwork == null) {
			JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("bundle").getString("NOTSELECTWNETWORK"), ResourceBundle.getBundle("bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE); // NOI18N
			return false;
		}

		// validate returns every problem it finds, but only the first entry decides which message
		// is shown.
		List<WifiNetworkError> wneList = this.selectedNetwork.validate();

		// Selected network validates?
		if (wneList.size() > 0) {
			wneError = wneList.get(0);

			// report the first validation error
			switch (wneError) {
			case MissingPassword:
				JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("bundle").getString("PASSREQUIREDFORNET"), ResourceBundle.getBundle("bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE); // NOI18N
				break;
			case IncorrectPasswordLength:
				// The wrong-length message for WEP is different from the one for other auth types.
				if (this.selectedNetwork.authType == AuthType.Wep) {
					JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("bundle").getString("INVALIDPASSLENGTHFORNET"), ResourceBundle.getBundle("bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE); // NOI18N
				} else {
					JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("bundle").getString("INVALIDPASSLENGTH."), ResourceBundle.getBundle("bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE); // NOI18N
				}
				break;
			case UnsupportedAuthenticationType:
				JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("bundle").getString("SRYCANTCONNECTWPAENTERPRISE"), ResourceBundle.getBundle("bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE); // NOI18N
				break;
			}

			// Any validation error stops the wizard here. An error value with no case above shows
			// no dialog but still returns false.
			return false;
		}
		else {
			if (this.selectedNetwork.authType == AuthType.Wep) {
				// A WEP network that passes validation still needs confirmation. Only
				// CANCEL_OPTION returns false. Closing the dialog returns CLOSED_OPTION (-1),
				// which is not CANCEL_OPTION, so the wizard proceeds.
				if (JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("bundle").getString("NOTEWEPSECURED"), ResourceBundle.getBundle("bundle").getString("WEPWARNING"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) { // NOI18N
					return false;
				}
			}
		}

		return true;
	}
}
