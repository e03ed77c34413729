/*
 * Holds two titled panels that take turns on screen: detectPanel shows a USB hint, an animated
 * busy label and a hint, and connectedPanel shows a success message above four title and value
 * rows. The constructor builds both panels and hides connectedPanel. showDevice then swaps which
 * panel is visible and fills the value labels from a CommunicatorWrapper. Panel titles and names
 * come from Messages.get, while label texts come from the "bundle" resource bundle.
 */
package nl.daldevio.configtool.wizard.pages;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import i18n.Messages;
import nl.daldevio.io.CommunicatorWrapper;
import nl.daldevio.wizard.WizardPage;

public final class DetectionPage extends WizardPage {

	public JPanel detectPanel;
	private JLabel usbHintLabel;
	/**
	 * Public, like detectPanel, so its text and icon can be reached from outside the page.
	 */
	public JLabel busyLabel;
	private JLabel serialNumberTitle;
	private JLabel serialNumberValue;
	private JLabel firmwareTitle;
	private JLabel firmwareValue;
	private JLabel connectedViaTitle;
	private JLabel connectedViaValue;
	private JLabel typeTitle;
	private JLabel typeValue;
	private JPanel connectedPanel;
	private JLabel successLabel;

	public DetectionPage() {
		detectPanel = new JPanel();
		usbHintLabel = new JLabel();
		busyLabel = new JLabel();
		// Kept as a local rather than a field, so its text cannot be changed once the constructor
		// returns.
		JLabel foundHintLabel = new JLabel();
		connectedPanel = new JPanel();
		successLabel = new JLabel();
		serialNumberTitle = new JLabel();
		serialNumberValue = new JLabel();
		firmwareTitle = new JLabel();
		firmwareValue = new JLabel();
		connectedViaTitle = new JLabel();
		connectedViaValue = new JLabel();
		typeTitle = new JLabel();
		typeValue = new JLabel();

		detectPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("CONNECTINGTOHOMEWIZARD")));
		detectPanel.setName(Messages.get("CONNECTINGTOHOMEWIZARD"));

		usbHintLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// One bundle lookup is reused for every label text in the constructor; a key missing from
		// it throws MissingResourceException.
		ResourceBundle bundle = ResourceBundle.getBundle("bundle");
		usbHintLabel.setText(bundle.getString("PLZFREEUSBPORT"));

		busyLabel.setFont(busyLabel.getFont());
		busyLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// getResource returns null when the image is not on the classpath, and building the
		// ImageIcon from null then fails, so these image paths must match the packaged resources.
		busyLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/busy.gif"))); // NOI18N
		busyLabel.setText(bundle.getString("DETECTINGHW"));
		busyLabel.setIconTextGap(12);

		foundHintLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/infogray.png"))); // NOI18N
		foundHintLabel.setText(bundle.getString("HWFOUNDWAIT"));
		foundHintLabel.setIconTextGap(10);

		GroupLayout detectPanelLayout = new GroupLayout(detectPanel);
		detectPanel.setLayout(detectPanelLayout);
		// Horizontally, busyLabel stretches to the full width, usbHintLabel may shrink down to 0,
		// and foundHintLabel is fixed at 449 pixels with a trailing gap that can grow, keeping it
		// left-aligned.
		detectPanelLayout.setHorizontalGroup(
				detectPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(detectPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(detectPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(busyLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(usbHintLabel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
								.addGroup(detectPanelLayout.createSequentialGroup()
										.addComponent(foundHintLabel, GroupLayout.PREFERRED_SIZE, 449, GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE)))
										.addContainerGap())
				);
		// Vertically, busyLabel is the only part that grows, so extra height goes to the busy
		// indicator; foundHintLabel is fixed at 44 pixels and sits 18 pixels below it.
		detectPanelLayout.setVerticalGroup(
				detectPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(detectPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(usbHintLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(16, 16, 16)
						.addComponent(busyLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(18, 18, 18)
						.addComponent(foundHintLabel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);

		connectedPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("CONNECTEDTOHOMEWIZARD")));
		connectedPanel.setName(Messages.get("CONNECTEDTOHOMEWIZARD"));

		successLabel.setHorizontalAlignment(SwingConstants.LEFT);
		successLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/tick.png"))); // NOI18N
		successLabel.setText(bundle.getString("SUCCESSCONNECT"));
		successLabel.setIconTextGap(12);
		// The label's name comes from Messages under a different key from the one used for its
		// displayed text.
		successLabel.setName(Messages.get("CONFIGTOOLSUCCESS"));

		serialNumberTitle.setText(bundle.getString("SERIALNUMBER"));

		// This text, like the other three value labels below, stays on screen only until
		// showDevice replaces it.
		serialNumberValue.setText("1234567890");

		firmwareTitle.setText(bundle.getString("FIRMWAREVERSION"));

		firmwareValue.setText("1.234");

		connectedViaTitle.setText(bundle.getString("CONNECTEDVIA"));

		connectedViaValue.setText("COM10");

		typeTitle.setText(bundle.getString("HOMEWIZARDTYPE"));

		typeValue.setText("wifi");

		GroupLayout connectedPanelLayout = new GroupLayout(connectedPanel);
		connectedPanel.setLayout(connectedPanelLayout);
		// Titles form a column indented 53 pixels and values form a second column 24 pixels after
		// the widest title, so every value starts at the same x; successLabel, fixed at 428
		// pixels, spans above both.
		connectedPanelLayout.setHorizontalGroup(
				connectedPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(connectedPanelLayout.createSequentialGroup()
						.addGroup(connectedPanelLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(connectedPanelLayout.createSequentialGroup()
										.addGap(53, 53, 53)
										.addGroup(connectedPanelLayout.createParallelGroup(Alignment.LEADING)
												.addComponent(firmwareTitle)
												.addComponent(serialNumberTitle)
												.addComponent(connectedViaTitle)
												.addComponent(typeTitle))
												.addGap(24, 24, 24)
												.addGroup(connectedPanelLayout.createParallelGroup(Alignment.LEADING)
														.addComponent(typeValue)
														.addComponent(firmwareValue)
														.addComponent(connectedViaValue)
														.addComponent(serialNumberValue)))
														.addGroup(connectedPanelLayout.createSequentialGroup()
																.addContainerGap()
																.addComponent(successLabel, GroupLayout.PREFERRED_SIZE, 428, GroupLayout.PREFERRED_SIZE)))
																.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		// Each title and its value share a baseline row; an UNRELATED gap separates the success
		// message from the rows, and RELATED gaps separate the rows from one another.
		connectedPanelLayout.setVerticalGroup(
				connectedPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(connectedPanelLayout.createSequentialGroup()
						.addGap(21, 21, 21)
						.addComponent(successLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(connectedPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(serialNumberTitle)
								.addComponent(serialNumberValue))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(connectedPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(firmwareTitle)
										.addComponent(firmwareValue))
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(connectedPanelLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(connectedViaTitle)
												.addComponent(connectedViaValue))
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(connectedPanelLayout.createParallelGroup(Alignment.BASELINE)
														.addComponent(typeTitle)
														.addComponent(typeValue))
														.addContainerGap(7, Short.MAX_VALUE))
				);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(detectPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(connectedPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap())
				);
		// detectPanel takes the spare height and connectedPanel stays at its preferred height with
		// a fixed 163 pixel gap below; by GroupLayout's default a hidden component gets no size,
		// so detectPanel can use the room while connectedPanel is hidden.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(detectPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(18, 18, 18)
						.addComponent(connectedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(163, 163, 163))
				);

		// Hidden until showDevice runs, so a new page opens on the detection panel.
		connectedPanel.setVisible(false);
	}

	/**
	 * Called once a device answers: it hides detectPanel, shows connectedPanel, and fills three of
	 * the value labels through separate try blocks so that one failing getter does not stop the
	 * others.
	 */
	public final void showDevice(CommunicatorWrapper daldevio) {
		detectPanel.setVisible(false);
		connectedPanel.setVisible(true);
		try {
			serialNumberValue.setText(daldevio.getSerialNumber());
		} catch(Exception e) {
			serialNumberValue.setText(ResourceBundle.getBundle("bundle").getString("UNKNOWN"));
		}
		try {
			firmwareValue.setText(daldevio.getFirmwareVersion());
		} catch(Exception e) {
			firmwareValue.setText(ResourceBundle.getBundle("bundle").getString("UNKNOWN"));
		}
		try {
			// The comparison is exact and case-sensitive, so "wifi" shows "Wifi" and any other
			// string, such as "WIFI", shows "Ethernet"; a null return throws NullPointerException,
			// which is caught, and the label shows UNKNOWN.
			String type = daldevio.getConnectionType().equals("wifi") ?
					"Wifi" : "Ethernet";
					typeValue.setText(type);
		} catch(Exception e) {
			typeValue.setText(ResourceBundle.getBundle("bundle").getString("UNKNOWN"));
		}
		// This read has no try block, so anything thrown here reaches the caller after the panels
		// have already been swapped and the other three labels filled.
		connectedViaValue.setText(daldevio.communicator.getDriverName());
	}
}
