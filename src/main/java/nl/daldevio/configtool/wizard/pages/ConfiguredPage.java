/*
 * Shows two fixed messages from the "bundle" resource bundle, stacked top-aligned in a
 * GroupLayout; the page holds no state and does nothing after construction.
 */
package nl.daldevio.configtool.wizard.pages;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import nl.daldevio.wizard.WizardPage;

public final class ConfiguredPage extends WizardPage {

	private JLabel startAppLabel;
	private JLabel configuredLabel;

	public ConfiguredPage() {
		configuredLabel = new JLabel();
		startAppLabel = new JLabel();

		// getString throws MissingResourceException when a key cannot be resolved for the current
		// locale, so both keys must exist or the page cannot be built.
		ResourceBundle bundle = ResourceBundle.getBundle("bundle");
		configuredLabel.setText(bundle.getString("GRATZHWCONFIGURED"));
		configuredLabel.setVerticalAlignment(SwingConstants.TOP);

		startAppLabel.setText(bundle.getString("PLZDCANDSTARTAPP"));
		startAppLabel.setVerticalAlignment(SwingConstants.TOP);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The first message starts at the container gap, and the second is indented 28 pixels and
		// held at 454 pixels wide, followed by a gap that can grow from 0 to 16 pixels.
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addContainerGap()
										.addComponent(configuredLabel))
										.addGroup(layout.createSequentialGroup()
												.addGap(28, 28, 28)
												.addComponent(startAppLabel, GroupLayout.PREFERRED_SIZE, 454, GroupLayout.PREFERRED_SIZE)
												.addGap(0, 16, Short.MAX_VALUE)))
												.addContainerGap())
				);
		// Vertically there are 28 pixels above the first message and 18 between the two, the
		// second is held at 93 pixels high, and a bottom gap of at least 290 absorbs any extra
		// height.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(28, 28, 28)
						.addComponent(configuredLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(startAppLabel, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(290, Short.MAX_VALUE))
				);
	}

}
