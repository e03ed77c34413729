package nl.daldevio.configtool.wizard;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import i18n.Messages;
import nl.daldevio.configtool.wizard.pages.AccountPanel;
import nl.daldevio.wizard.WizardNavigator;

/**
 * Drives the wizard as the start class builds it, the way a user would: clicks and reads what is shown.
 */
public final class WizardRobot {
	public final ConfigWizard wizard;
	public final WizardFrame frame;

	private WizardRobot(final ConfigWizard wizard) {
		this.wizard = wizard;
		this.frame = (WizardFrame) wizard.frame;
	}

	/** Builds and shows the wizard as ConfigTool does; closing only disposes the window. */
	public static WizardRobot start() {
		Locale.setDefault(Locale.ENGLISH);
		Messages.reload();
		return new WizardRobot(onEdt(() -> {
			ConfigWizard wizard = new ConfigWizard();
			wizard.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			wizard.frame.setVisible(true);
			wizard.frame.display();
			return wizard;
		}));
	}

	public static <T> T onEdt(final Callable<T> task) {
		AtomicReference<T> result = new AtomicReference<T>();
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				return task.call();
			}
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(task.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return result.get();
	}

	public static void waitFor(final String what, final BooleanSupplier condition, final long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!onEdt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				fail("Timed out waiting for " + what);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Clicks later on the event thread, so that a dialog the click opens doesn't block the test. */
	public void click(final AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	public void next() {
		this.click(this.frame.nextButton);
	}

	public void back() {
		this.click(this.frame.backButton);
	}

	/** Waits until the view of that class is the page shown, and returns it. */
	public <T extends Component> T waitForView(final Class<T> type, final long millis) {
		waitFor(type.getSimpleName(), () -> this.find(type) != null, millis);
		return this.find(type);
	}

	/** The titles in the sidebar, in order. */
	public List<String> sidebar() {
		return onEdt(() -> {
			List<String> titles = new ArrayList<String>();
			for (JLabel label : components(this.frame, JLabel.class)) {
				if (label.isShowing() && label.getIcon() != null && label.getIconTextGap() == 8 && !label.getText().isBlank()) {
					titles.add(label.getText());
				}
			}
			return titles;
		});
	}

	/** The texts of every showing label and button of the window. */
	public List<String> showing() {
		return onEdt(() -> {
			List<String> texts = new ArrayList<String>();
			for (Component component : components(this.frame, Component.class)) {
				if (component.isShowing() && component instanceof JLabel) {
					texts.add(((JLabel) component).getText());
				} else if (component.isShowing() && component instanceof AbstractButton) {
					texts.add(((AbstractButton) component).getText());
				}
			}
			return texts;
		});
	}

	/** The showing component of that class on the current page. */
	public <T extends Component> T find(final Class<T> type) {
		return onEdt(() -> {
			for (T component : components(this.frame, type)) {
				if (component.isShowing()) {
					return component;
				}
			}
			return null;
		});
	}

	/** Waits for a dialog, clicks its button with the given text and returns the dialog's texts. */
	public String answer(final String buttonText) {
		AtomicReference<JDialog> found = new AtomicReference<JDialog>();
		waitFor("a dialog", () -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					found.set((JDialog) window);
					return true;
				}
			}
			return false;
		}, 10000);
		return onEdt(() -> {
			StringBuilder text = new StringBuilder();
			AbstractButton target = null;
			for (Component component : components(found.get(), Component.class)) {
				if (component instanceof JLabel) {
					text.append(((JLabel) component).getText()).append('\n');
				} else if (component instanceof AbstractButton && buttonText.equals(((AbstractButton) component).getText())) {
					target = (AbstractButton) component;
				}
			}
			if (target == null) {
				fail("No button " + buttonText + " in dialog: " + text);
			}
			target.doClick();
			return text.toString();
		});
	}

	/** Fills the account page with good values. */
	public static void fillAccount(final AccountPanel account) {
		onEdt(() -> {
			account.emailField.setText("a@b.nl");
			account.passwordField.setText("abc123");
			account.verifyPasswordField.setText("abc123");
			return null;
		});
	}

	/** The model that the wizard's steps share. */
	public WizardState state() {
		return onEdt(() -> {
			Field model = WizardNavigator.class.getDeclaredField("model");
			model.setAccessible(true);
			return (WizardState) model.get(this.wizard);
		});
	}

	public void close() {
		onEdt(() -> {
			this.frame.dispose();
			return null;
		});
	}

	public static <T extends Component> List<T> components(final Container root, final Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : root.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(components((Container) component, type));
			}
		}
		return found;
	}
}
