/*
 * Shows a fixed busy panel while configuration is being saved: a titled content panel holds a
 * centred saving message above waitLabel with an animated busy icon, and both are placed with
 * GroupLayout.
 */
package nl.daldevio.configtool.wizard.pages;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import i18n.Messages;
import nl.daldevio.wizard.WizardPage;

public final class ApplyingConfigPanel extends WizardPage {
	private JPanel contentPanel;
	private JLabel savingLabel;
	/**
	 * waitLabel is the only component exposed, so outside code can change the waiting text.
	 */
	public JLabel waitLabel;

	public ApplyingConfigPanel() {
		contentPanel = new JPanel();
		savingLabel = new JLabel();
		waitLabel = new JLabel();
		// The outer titled border takes its title from Messages, and it wraps an inner titled
		// border with no title.
		contentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), Messages.get("APPLYINGCONFIG")));
        contentPanel.setName(Messages.get("APPLYINGCONFIG"));
        savingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Label texts come from this bundle, while the border and name come from Messages; the two
        // lookups are independent.
        ResourceBundle bundle = ResourceBundle.getBundle("bundle");
        savingLabel.setText(bundle.getString("CONFSAVING"));
        waitLabel.setFont(waitLabel.getFont());
        waitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The icon is loaded from the classpath, so busy.gif must be packaged at this path.
        waitLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/busy.gif")));
        waitLabel.setText(bundle.getString("PLEASEWAIT"));
        waitLabel.setIconTextGap(12);
        GroupLayout jPanel2Layout = new GroupLayout(contentPanel);
        contentPanel.setLayout(jPanel2Layout);
        // waitLabel prefers 465 px but may stretch to the full width.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(savingLabel).addComponent(waitLabel, GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE)).addContainerGap()));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGap(21, 21, 21).addComponent(savingLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(waitLabel, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE).addGap(26, 26, 26)));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        // The content panel keeps its preferred height, and a bottom gap of at least 350 px
        // pushes it to the top.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(350, Short.MAX_VALUE)));
	}
}
