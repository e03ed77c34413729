/*
 * Builds the driver-installation page as four stacked titled panels: install prompt, progress,
 * failure and success. After construction only the install prompt is visible. The install and
 * retry buttons both carry the action command "install" and report to the listener given to
 * bindTarget, so one handler serves the first attempt and every retry. showFinished and showFailed
 * switch which panel is visible, while the public startPanel has no switch method here and is
 * toggled directly by callers. GroupLayout skips invisible components by default, so whichever
 * panel is visible moves to the top.
 */
package nl.daldevio.configtool.wizard.pages;

import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import i18n.Messages;
import nl.daldevio.wizard.WizardPage;

/**
 * Page for installing driver.
 * Consists of 4 panels, that are shown depending on where the
 * user is in the installation process
 */
public final class DriverInstallPanel extends WizardPage {
	/**
	 * The panels are public so the controlling page can change their visibility.
	 */
	public JPanel installPanel;
	
	private JButton installButton;
	private JLabel usbLabel;

	public JPanel startPanel;
	private JLabel installingLabel;

	public JPanel failedPanel;
	private JButton retryButton;
	private JLabel failedLabel;

	public JPanel finishedPanel;
	private JLabel successLabel;

	public DriverInstallPanel() {
		installPanel = new JPanel();
		usbLabel = new JLabel();
		installButton = new JButton();
		
		startPanel = new JPanel();
		installingLabel = new JLabel();
		// continueLabel is kept local because nothing touches it after construction.
		JLabel continueLabel = new JLabel();
		
		failedPanel = new JPanel();
		failedLabel = new JLabel();
		retryButton = new JButton();
		
		finishedPanel = new JPanel();
		successLabel = new JLabel();

		{ // install panel
			installPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("DRIVERINSTALLATION")));
	        installPanel.setName(Messages.get("DRIVERINSTALLATION"));

        	usbLabel.setHorizontalAlignment(SwingConstants.CENTER);
	        usbLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/usb.png")));
	        // Each block fetches its own bundle for the visible texts, while borders and component
	        // names come from Messages.
	        ResourceBundle bundle = ResourceBundle.getBundle("bundle");
	        usbLabel.setText(bundle.getString("CONFNEEDUSB"));

	        installButton.setText(bundle.getString("INSTALLDRIVER"));
	        // This is the same command the retry button uses, so the handler cannot tell the two
	        // buttons apart by command.
	        installButton.setActionCommand("install");
	        installButton.setName(Messages.get("INSTALLDRIVER"));
			{
	            GroupLayout jPanel1Layout = new GroupLayout(installPanel);
	            installPanel.setLayout(jPanel1Layout);
	            // installButton is indented 61 px, with a trailing gap that has minimum 0,
	            // preferred 307 and unlimited maximum, so the button keeps its own width.
	            jPanel1Layout.setHorizontalGroup(
	            		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(usbLabel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)).addGroup(jPanel1Layout.createSequentialGroup().addGap(61, 61, 61).addComponent(installButton).addGap(0, 307, Short.MAX_VALUE))).addContainerGap()));
	            // usbLabel keeps its preferred height and sits 18 px above the button, and at
	            // least 29 px of space follows.
	            jPanel1Layout.setVerticalGroup(
	            		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(usbLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(installButton).addContainerGap(29, Short.MAX_VALUE)));
	        }
		}
		
		{ // start panel
			startPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), Messages.get("DRIVERINSTALLSTART")));
	        startPanel.setName(Messages.get("DRIVERINSTALLSTART"));

        	installingLabel.setFont(installingLabel.getFont());
	        installingLabel.setHorizontalAlignment(SwingConstants.CENTER);
	        // busy.gif is also used by ApplyingConfigPanel, so both pages show the same animation.
	        installingLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/busy.gif")));
	        ResourceBundle bundle = ResourceBundle.getBundle("bundle");
	        installingLabel.setText(bundle.getString("WAITINSTALLFINISH"));
	        installingLabel.setIconTextGap(12);
	        installingLabel.setName(Messages.get("WAITINSTALLFINISH"));

	        continueLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/infogray.png")));
	        continueLabel.setText(bundle.getString("CONFCONTINUEMSG"));
	        continueLabel.setIconTextGap(8);
	        continueLabel.setName(Messages.get("CONFCONTINUEMSG"));
	        {
	            GroupLayout jPanel2Layout = new GroupLayout(startPanel);
	            startPanel.setLayout(jPanel2Layout);
	            // installingLabel spans the full width, while continueLabel sits
	            // right-aligned between container gaps.
	            jPanel2Layout.setHorizontalGroup(
	            		jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(installingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(continueLabel).addContainerGap()));
	            // installingLabel is fixed at 93 px high, and continueLabel prefers 38 px but may
	            // grow.
	            jPanel2Layout.setVerticalGroup(
	            		jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(installingLabel, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(continueLabel, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE).addGap(7, 7, 7)));
	        }
		}

		{ // failure panel
			failedPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("DRIVERINSTALLFAILED")));
	        failedPanel.setName(Messages.get("DRIVERINSTALLFAILED"));

	        // The failure and success labels are left-aligned, while the install and progress
	        // labels are centred.
	        failedLabel.setHorizontalAlignment(SwingConstants.LEFT);
	        failedLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/usbfailed.png")));
	        ResourceBundle bundle = ResourceBundle.getBundle("bundle");
	        failedLabel.setText(bundle.getString("INSTALLDRIVERFAILED"));
	        failedLabel.setIconTextGap(12);
	        failedLabel.setName(Messages.get("INSTALLDRIVERFAILED"));

	        retryButton.setText(bundle.getString("RETRYDRIVERINST"));
	        // Retrying reuses the "install" command, so the same handler path runs again.
	        retryButton.setActionCommand("install");
	        retryButton.setName(Messages.get("RETRYDRIVERINST"));
			{
	            GroupLayout jPanel3Layout = new GroupLayout(failedPanel);
	            failedPanel.setLayout(jPanel3Layout);
	            jPanel3Layout.setHorizontalGroup(
	            		jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addComponent(failedLabel, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)).addGroup(jPanel3Layout.createSequentialGroup().addGap(68, 68, 68).addComponent(retryButton).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()));
	            jPanel3Layout.setVerticalGroup(
	            		jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addComponent(failedLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(retryButton).addContainerGap(23, Short.MAX_VALUE)));
	        }
		}

		{ // finished panel
			finishedPanel.setBorder(BorderFactory.createTitledBorder(Messages.get("DRIVERINSTALLFINISHED")));
	        finishedPanel.setName(Messages.get("DRIVERINSTALLFINISHED"));

	        successLabel.setHorizontalAlignment(SwingConstants.LEFT);
            successLabel.setIcon(new ImageIcon(getClass().getResource("/nl/daldevio/configtool/wizard/image/usbok.png")));
            ResourceBundle bundle = ResourceBundle.getBundle("bundle");
            successLabel.setText(bundle.getString("SUCCESSINSTALL"));
            successLabel.setIconTextGap(12);
            successLabel.setName(Messages.get("SUCCESSINSTALL"));
			{
	            GroupLayout jPanel4Layout = new GroupLayout(finishedPanel);
	            finishedPanel.setLayout(jPanel4Layout);
	            jPanel4Layout.setHorizontalGroup(
	            		jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addContainerGap().addComponent(successLabel, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE).addContainerGap()));
	            jPanel4Layout.setVerticalGroup(
	            		jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addContainerGap().addComponent(successLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(19, Short.MAX_VALUE)));
	        }
		}

		{
			GroupLayout layout = new GroupLayout(this);
			setLayout(layout);
			layout.setHorizontalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(installPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(startPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(failedPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(finishedPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
			layout.setVerticalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(installPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(startPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(failedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(finishedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(178, Short.MAX_VALUE)));
		}

		// Only installPanel is given an explicit accessible name.
		installPanel.getAccessibleContext().setAccessibleName(Messages.get("DRIVERINSTALLATION"));

		// Starting state: only the install prompt is visible.
		startPanel.setVisible(false);
		finishedPanel.setVisible(false);
		failedPanel.setVisible(false);
	}

	@Override
	public final void bindTarget(ActionListener target) {
		// addActionListener does not check for duplicates, so calling bindTarget twice makes each
		// click fire the target twice.
		installButton.addActionListener(target);
		retryButton.addActionListener(target);
	}

	/**
	 * Show finished panel
	 */
	public final void showFinished() {
		// All the other panels are hidden, so exactly one panel is visible whatever state came
		// before.
		installPanel.setVisible(false);
		startPanel.setVisible(false);
		failedPanel.setVisible(false);
		finishedPanel.setVisible(true);
	}

	/**
	 * Show failed panel
	 */
	public final void showFailed() {
		installPanel.setVisible(false);
		finishedPanel.setVisible(false);
		startPanel.setVisible(false);
		failedPanel.setVisible(true);
		// Moves keyboard focus to the retry button so it can be triggered from the keyboard
		// straight away.
		retryButton.requestFocus();
	}
}
