/*
 * Builds the wizard window: a header with title, heading and icon, a sidebar listing progress, a
 * central area that holds the current page, and a bar with Cancel, Back and Next. The navigator
 * hears all three buttons through one listener and tells them apart by action command: next, back,
 * cancel, or finish after showFinish. showPage swaps the page in the content area, and
 * showProgress rebuilds the sidebar and the heading. showStep and closeWindow run a countdown on
 * the Next button that ends by clicking it. showPage stops any running countdown, and display
 * clicks Next, so the button listener must be registered before display is called.
 */
package nl.daldevio.configtool.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import i18n.Messages;
import nl.daldevio.wizard.ProgressItem;
import nl.daldevio.wizard.WizardPage;

public final class WizardFrame extends
		nl.daldevio.wizard.WizardFrame {
	private JPanel contentPanel;
	private JPanel buttonBar;
	private JPanel headerPanel;
	private JPanel titlePanel;
	private JLabel iconLabel;
	private JLabel headingLabel;
	private JPanel progressPanel;
	/**
	 * Public, as are the three buttons, so code outside the frame can change them directly.
	 */
	public JLabel titleLabel;
	private JPanel sidebarPanel;
	private JSeparator bottomSeparator;
	public JButton backButton;
	public JButton nextButton;
	public JButton cancelButton;
	private JSeparator topSeparator;
	/**
	 * The countdown timer and its remaining seconds are shared by showStep, which starts the
	 * countdown, and showPage, which cancels it.
	 */
	private Timer countdownTimer;
	private int countdownSeconds;
	
	/**
	 * The page now in contentPanel, kept so the next showPage can remove it.
	 */
	private JPanel currentPage = null;

	public WizardFrame() {
		this.headerPanel = new JPanel();
		this.bottomSeparator = new JSeparator();
		this.titlePanel = new JPanel();
		this.iconLabel = new JLabel();
		this.headingLabel = new JLabel();
		this.titleLabel = new JLabel();
		this.sidebarPanel = new JPanel();
		this.progressPanel = new JPanel();
		this.contentPanel = new JPanel();
		this.buttonBar = new JPanel();
		this.nextButton = new JButton();
		this.backButton = new JButton();
		this.topSeparator = new JSeparator();
		this.cancelButton = new JButton();

		// Closing the window ends the whole application, not just the wizard.
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);

		// Labels use the same-named bundle keys as the rest of the wizard, so a missing key throws
		// MissingResourceException.
		ResourceBundle bundle = ResourceBundle.getBundle("bundle");

		this.setTitle(bundle.getString("HWCTOOL"));
		this.setPreferredSize(new Dimension(790, 746));
		this.setResizable(false);

		this.headerPanel.setPreferredSize(new Dimension(865, 65));
		this.headerPanel.setLayout(new BorderLayout());
		this.headerPanel.add(this.bottomSeparator, BorderLayout.PAGE_END);

		this.titlePanel.setBackground(new Color(255, 255, 255));

		this.iconLabel.setIcon(new ImageIcon(this.getClass().getResource("/nl/daldevio/configtool/wizard/image/hwheadertest.png")));

		this.headingLabel.setText(bundle.getString("WELCOME"));

		this.titleLabel.setFont(this.titleLabel.getFont().deriveFont(
				this.titleLabel.getFont().getStyle() | Font.BOLD));
		this.titleLabel.setText(bundle.getString("HWCTOOL"));

		GroupLayout titlePanelLayout = new GroupLayout(this.titlePanel);
		this.titlePanel.setLayout(titlePanelLayout);
		titlePanelLayout.setHorizontalGroup(titlePanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						titlePanelLayout.createSequentialGroup()
								.addGap(20, 20, 20)
								.addGroup(
										titlePanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(this.headingLabel)
												.addComponent(this.titleLabel))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										339, Short.MAX_VALUE)
								.addComponent(this.iconLabel).addContainerGap()));
		titlePanelLayout.setVerticalGroup(titlePanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						titlePanelLayout
								.createSequentialGroup()
								.addGap(15, 15, 15)
								.addComponent(this.titleLabel)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.headingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGap(25, 25, 25))
				.addGroup(
						titlePanelLayout
								.createSequentialGroup()
								.addComponent(this.iconLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap()));

		this.headerPanel.add(this.titlePanel, BorderLayout.CENTER);

		this.getContentPane().add(this.headerPanel, BorderLayout.PAGE_START);

		this.sidebarPanel.setPreferredSize(new Dimension(225, 547));
		this.sidebarPanel.setLayout(new BorderLayout());

		this.progressPanel.setPreferredSize(new Dimension(230, 451));

		GroupLayout progressPanelLayout = new GroupLayout(this.progressPanel);
		this.progressPanel.setLayout(progressPanelLayout);
		progressPanelLayout.setHorizontalGroup(progressPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						225, Short.MAX_VALUE));
		progressPanelLayout.setVerticalGroup(progressPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						451, Short.MAX_VALUE));

		this.sidebarPanel.add(this.progressPanel, BorderLayout.CENTER);

		this.getContentPane().add(this.sidebarPanel, BorderLayout.LINE_START);

		this.contentPanel.setLayout(new BorderLayout());

		this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);

		this.buttonBar.setPreferredSize(new Dimension(715, 45));

		this.nextButton.setText(bundle.getString("NEXT >"));
		// These action commands are how the shared listener tells the buttons apart.
		this.nextButton.setActionCommand("next");

		this.backButton.setText(bundle.getString("< BACK"));
		this.backButton.setActionCommand("back");

		this.cancelButton.setText(bundle.getString("CANCEL"));
		this.cancelButton.setActionCommand("cancel");

		GroupLayout buttonBarLayout = new GroupLayout(this.buttonBar);
		this.buttonBar.setLayout(buttonBarLayout);
		buttonBarLayout.setHorizontalGroup(buttonBarLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						buttonBarLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(this.cancelButton, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										380, Short.MAX_VALUE)
								.addComponent(this.backButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.nextButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addGap(12, 12, 12))
				.addComponent(this.topSeparator, GroupLayout.Alignment.TRAILING));
		buttonBarLayout.setVerticalGroup(buttonBarLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						buttonBarLayout
								.createSequentialGroup()
								.addGroup(
										buttonBarLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														buttonBarLayout
																.createSequentialGroup()
																.addComponent(
																		this.topSeparator,
																		GroupLayout.PREFERRED_SIZE, 10,
																		GroupLayout.PREFERRED_SIZE)
																.addGap(0, 0,
																		Short.MAX_VALUE))
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														buttonBarLayout
																.createSequentialGroup()
																.addGap(0, 11,
																		Short.MAX_VALUE)
																.addGroup(
																		buttonBarLayout
																				.createParallelGroup(
																						GroupLayout.Alignment.LEADING)
																				.addGroup(
																						buttonBarLayout
																								.createParallelGroup(
																										GroupLayout.Alignment.BASELINE)
																								.addComponent(
																										this.nextButton)
																								.addComponent(
																										this.backButton))
																				.addComponent(
																						this.cancelButton))))
								.addContainerGap()));
		this.getContentPane().add(this.buttonBar, BorderLayout.PAGE_END);

		// pack lays out the children; the setSize after it then fixes the window at 750 by 650
		// pixels.
		this.pack();

		setSize(new Dimension(750, 650));
		
		// Centers the window using that size: a 1920 by 1080 screen gives x = 960 - 375 = 585 and
		// y = 540 - 325 = 215.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation(dim.width / 2 - this.getSize().width / 2,
				dim.height / 2 - this.getSize().height / 2);

		setSize(new Dimension(750, 650));		

		// Hide the separators on Mac OS
		if (System.getProperty("os.name").indexOf("Mac") != -1) {
			// The two separators are hidden when os.name contains Mac.
			this.topSeparator.setVisible(false);
			this.bottomSeparator.setVisible(false);
		}
	}

	/**
	 * Adds the listener rather than replacing one, so calling this twice delivers each click
	 * twice.
	 */
	@Override
	public final void setButtonListener(ActionListener listener) {
		nextButton.addActionListener(listener);
		backButton.addActionListener(listener);
		cancelButton.addActionListener(listener);
	}

	/**
	 * A programmatic Next click, so the navigator's own next handling shows the first page.
	 */
	@Override
	public final void display() {
		this.nextButton.doClick();
	}

	/**
	 * Cancel and Back are disabled, and Next becomes Finish with the action command finish.
	 */
	@Override
	public final void showFinish() {
		this.cancelButton.setEnabled(false);
		this.backButton.setEnabled(false);
		this.nextButton.setText(ResourceBundle.getBundle("bundle").getString("FINISH"));
		this.nextButton.setActionCommand("finish");
	}

	/**
	 * Re-enables only Cancel; the state of Back and the text of Next are left unchanged.
	 */
	@Override
	public final void refresh() {
		this.cancelButton.setEnabled(true);
	}

	@Override
	public final void setBackEnabled(final boolean flag) {
		this.backButton.setEnabled(flag);
	}

	/**
	 * Focus moves to Next each time it is enabled.
	 */
	@Override
	public final void setNextEnabled(final boolean flag) {
		this.nextButton.setEnabled(flag);
		if (flag) {
			this.nextButton.requestFocus();
		}
	}

	/**
	 * A countdown still running from the previous page is stopped and its label reset, so it
	 * cannot click Next on the new page.
	 */
	@Override
	public final void showPage(WizardPage page) {
		if (this.countdownTimer != null && this.countdownTimer.isRunning()) {
			this.countdownTimer.stop();
			this.nextButton.setText(ResourceBundle.getBundle("bundle").getString("NEXT >"));
		}
		
		if (this.currentPage != null) {
			this.contentPanel.remove(this.currentPage);
		}

		this.currentPage = page;
		// With no constraint the page goes to BorderLayout's center; revalidate and repaint are
		// needed because the panel changes after the window is shown.
		this.contentPanel.add(this.currentPage);

		this.contentPanel.revalidate();
		this.contentPanel.repaint();
	}
	
	/**
	 * Rebuilds the sidebar from scratch on each call. Items before the first active one get a
	 * check icon, active items are bold with a highlighted blank icon, and later items get a plain
	 * blank icon. For items A, B and C with B active, A is checked, B is bold, and C is blank.
	 * With no active item, every item is checked. The heading takes the label of the last active
	 * item.
	 */
	@Override
	public final void showProgress(List<ProgressItem> progressList) {
		this.progressPanel.removeAll();
		this.progressPanel.repaint();
		this.progressPanel.setBorder(new EmptyBorder(25, 15, 10, 10));
		this.progressPanel.setLayout(new BoxLayout(this.progressPanel,
				BoxLayout.PAGE_AXIS));

		boolean allChecked = true;
		for (ProgressItem next : progressList) {
			JLabel progressSubLabel = new JLabel(next.label);
			
			// These three section labels get an empty spacer label above them. A new label is made
			// because the first one was just added as the spacer.
			if (next.label.equalsIgnoreCase(Messages.get("WIRELESSNETWORK"))
					|| next.label.equalsIgnoreCase(Messages.get("ACCINFORMATION"))
					|| next.label.equalsIgnoreCase(Messages.get("FINISHED"))) {
				progressSubLabel.setText(" ");
				this.progressPanel.add(progressSubLabel);
				progressSubLabel = new JLabel(next.label);
			}
			
			if (next.active) {
				allChecked = false;
				this.headingLabel.setText(next.label);
				progressSubLabel.setFont(progressSubLabel.getFont().deriveFont(
						Font.BOLD));
			}
			if (allChecked) {
				progressSubLabel
						.setIcon(new ImageIcon(
								this.getClass()
										.getResource(
												"/nl/daldevio/configtool/wizard/image/check.png")));
			} else if (next.active) {
				progressSubLabel
						.setIcon(new ImageIcon(
								this.getClass()
										.getResource(
												"/nl/daldevio/configtool/wizard/image/blanksel.png")));
			} else {
				progressSubLabel.setIcon(new ImageIcon(this.getClass()
						.getResource(
								"/nl/daldevio/configtool/wizard/image/blank.png")));
			}

			progressSubLabel.setIconTextGap(8);
			this.progressPanel.add(progressSubLabel);
			// Adds a 5-pixel gap after every item.
			this.progressPanel.add(Box.createVerticalStrut(5));
		}
		this.progressPanel.revalidate();
	}

	@Override
	public final void closeWindow() {
		// Rather than closing, starts a 5-second countdown that ends by clicking Next.
		this.showStep(5);
	}

	/**
	 * Starts a countdown shown on Next, ticking once a second and starting one second after the
	 * call. Each tick with a count above zero shows the count and then decrements it. The first
	 * tick at zero restores the label, clicks Next and stops. With seconds = 3, the button reads
	 * 3, 2 and 1, and the click comes on the fourth tick, about four seconds after the call.
	 */
	@Override
	public final void showStep(final int seconds) {
		// Only one countdown runs at a time; a new call replaces the old timer.
		if (this.countdownTimer != null && this.countdownTimer.isRunning()) {
			this.countdownTimer.stop();
		}

		this.countdownSeconds = seconds;
		this.countdownTimer = new Timer(1000,
				new ActionListener() {
					@Override
					public final void actionPerformed(
							final ActionEvent event) {
						if (WizardFrame.this.countdownSeconds > 0) {
							WizardFrame.this.nextButton.setText(MessageFormat
									.format(ResourceBundle.getBundle("bundle").getString("NEXT_ARG >"),
											Integer.valueOf(WizardFrame.this.countdownSeconds--)));
						} else {
							WizardFrame.this.nextButton.setText(ResourceBundle.getBundle("bundle").getString("NEXT >"));
							// doClick runs the listener at once; if that shows a page, showPage
							// has already stopped this timer, and stopping it again does nothing.
							WizardFrame.this.nextButton.doClick();
							WizardFrame.this.countdownTimer.stop();
						}
					}
				});
		this.countdownTimer.setInitialDelay(1000);
		this.countdownTimer.start();
	}

}
