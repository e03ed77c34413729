/*
 * Builds the wizard page for choosing one of three UTC offsets: a titled panel holds a prompt
 * label and three radio buttons, and nested GroupLayouts place that panel inside the page. The
 * buttons are public so other code can read and set the choice, and the constructor selects none
 * of them. All texts are set once in the constructor, so a page built before a language change
 * keeps its earlier texts.
 */
package nl.daldevio.configtool.wizard.pages;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import i18n.Messages;
import nl.daldevio.wizard.WizardPage;

public final class TimezonePage extends WizardPage {
	private JPanel timezonePanel;
	private JLabel selectLabel;
	private ButtonGroup timezoneGroup;
	public JRadioButton utcButton;
	public JRadioButton utcPlusOneButton;
	public JRadioButton utcPlusTwoButton;

	public TimezonePage() {
		this.timezonePanel = new JPanel();
		this.selectLabel = new JLabel();
		this.timezoneGroup = new ButtonGroup();
		this.utcButton = new JRadioButton();
		this.utcPlusOneButton = new JRadioButton();
		this.utcPlusTwoButton = new JRadioButton();

		// setName stores the title as the component name, which lookups by getName() can match.
		this.timezonePanel.setBorder(BorderFactory.createTitledBorder(Messages.get("TIMEZONECONFIGURATION")));
		this.timezonePanel.setName(Messages.get("TIMEZONECONFIGURATION"));

		// The label reads the bundle directly rather than through Messages, so Messages.reload()
		// has no effect on it.
		ResourceBundle bundle = ResourceBundle.getBundle("bundle");
		this.selectLabel.setText(bundle.getString("SELECTTIMEZONE"));
		this.selectLabel.setIconTextGap(8);

		this.utcButton.setText("UTC");
		this.utcPlusOneButton.setText("UTC+1");
		this.utcPlusTwoButton.setText("UTC+2");
		// The ButtonGroup makes the three buttons mutually exclusive.
		this.timezoneGroup.add(this.utcButton);
		this.timezoneGroup.add(this.utcPlusOneButton);
		this.timezoneGroup.add(this.utcPlusTwoButton);

		// GroupLayout needs every component in both the horizontal and the vertical group. A
		// component left out of either makes layout throw IllegalStateException.
		GroupLayout timezoneLayout = new GroupLayout(this.timezonePanel);
		this.timezonePanel.setLayout(timezoneLayout);
		// Horizontally: the label is fixed at 454 pixels wide, and the buttons are indented 21
		// pixels below it. The trailing gap can grow without limit, so extra width goes to the
		// right edge.
		timezoneLayout.setHorizontalGroup(timezoneLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						timezoneLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										timezoneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(this.selectLabel, GroupLayout.PREFERRED_SIZE, 454, GroupLayout.PREFERRED_SIZE)
												.addGroup(
														timezoneLayout.createSequentialGroup()
																.addGap(21, 21, 21)
																.addGroup(
																		timezoneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addComponent(this.utcButton)
																				.addComponent(this.utcPlusOneButton)
																				.addComponent(this.utcPlusTwoButton))))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically: 9 pixels above the label, then an unrelated gap before the first button and
		// related gaps between the buttons. The bottom gap is at least 26 pixels and absorbs extra
		// height.
		timezoneLayout.setVerticalGroup(timezoneLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						timezoneLayout.createSequentialGroup()
								.addGap(9, 9, 9)
								.addComponent(this.selectLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(this.utcButton)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.utcPlusOneButton)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.utcPlusTwoButton)
								.addContainerGap(26, Short.MAX_VALUE)));

		// The page holds only the bordered panel, which cannot shrink below its preferred width,
		// prefers 485 pixels and stretches with the page. Vertically it keeps its preferred
		// height, and the gap of at least 133 pixels below it takes the rest.
		GroupLayout panelLayout = new GroupLayout(this);
		setLayout(panelLayout);
		panelLayout.setHorizontalGroup(panelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						panelLayout.createSequentialGroup().addContainerGap()
								.addComponent(this.timezonePanel, GroupLayout.PREFERRED_SIZE, 485, Short.MAX_VALUE).addContainerGap()));
		panelLayout.setVerticalGroup(panelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						panelLayout.createSequentialGroup().addContainerGap()
								.addComponent(this.timezonePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(133, Short.MAX_VALUE)));
	}
}
