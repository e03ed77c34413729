package nl.daldevio.wizard;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;

/**
 * Window of a wizard. Its buttons carry the action commands next, back, cancel and finish.
 */
public abstract class WizardFrame extends JFrame {
	public abstract void setButtonListener(ActionListener listener);

	public abstract void display();

	public abstract void showFinish();

	public abstract void refresh();

	public abstract void setBackEnabled(boolean flag);

	public abstract void setNextEnabled(boolean flag);

	public abstract void showPage(WizardPage page);

	public abstract void showProgress(List<ProgressItem> progressList);

	public abstract void closeWindow();

	public abstract void showStep(int seconds);
}
