package nl.daldevio.wizard;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * View of one wizard page.
 */
public class WizardPage extends JPanel {
	private static final String NORMAL_BORDER = "WizardPage.normalBorder";

	public void bindTarget(final ActionListener target) {
	}

	public void onShown() {
	}

	public boolean canProceed() {
		return true;
	}

	/**
	 * Marks the field with a red border and shows the text as its tooltip; null clears the mark.
	 */
	protected final void setFieldError(final JComponent field, final String text) {
		if (field.getClientProperty(NORMAL_BORDER) == null) {
			field.putClientProperty(NORMAL_BORDER, field.getBorder());
		}
		if (text == null) {
			field.setBorder((Border) field.getClientProperty(NORMAL_BORDER));
		} else {
			field.setBorder(BorderFactory.createLineBorder(Color.RED));
		}
		field.setToolTipText(text);
	}
}
