/*
 * Keeps the ordered page controllers and the index of the shown one, and turns the frame's button
 * commands into moves. Next asks the current page canAdvance() and calls onNext() before searching
 * forward; Back calls onBack() and searches backward. Both skip pages whose isApplicable() is
 * false. show() creates a view on the first visit only, updates the frame and the sidebar, then
 * runs the page's hooks.
 */
package nl.daldevio.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves through the pages of a wizard in answer to the frame's buttons.
 */
public class WizardNavigator implements ActionListener {
	public final WizardFrame frame;
	private final WizardModel model;
	private final List<PageController> pages = new ArrayList<PageController>();
	/**
	 * Stays -1 until the first page is shown; at -1, nextPage() skips the leave checks and starts
	 * searching at index 0.
	 */
	protected int currentIndex = -1;

	public WizardNavigator(final WizardFrame frame, final WizardModel model) {
		this.frame = frame;
		this.model = model;
		this.frame.setButtonListener(this);
	}

	public final void addPage(final PageController page) {
		page.attach(this, this.model);
		this.pages.add(page);
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals("next")) {
			this.nextPage();
		} else if (command.equals("back")) {
			// Back assumes a page is shown, since at -1 this get() throws.
			this.pages.get(this.currentIndex).onBack();
			this.previousPage(true);
		} else if (command.equals("cancel")) {
			this.onCancel(event);
		} else if (command.equals("finish")) {
			this.close();
		}
	}

	/**
	 * Does what Next does: checks and leaves the current page, then shows the next applicable one.
	 */
	public final void nextPage() {
		if (this.currentIndex >= 0) {
			PageController current = this.pages.get(this.currentIndex);
			if (!current.canAdvance()) {
				return;
			}
			current.onNext();
		}
		// With pages A, B (not applicable) and C, and A current, the loop skips B and shows C.
		// With no later applicable page, nothing changes.
		for (int index = this.currentIndex + 1; index < this.pages.size(); index++) {
			if (this.pages.get(index).isApplicable()) {
				this.show(index);
				return;
			}
		}
	}

	/**
	 * Steps back to the previous applicable page; shows it only when asked to.
	 */
	public final void previousPage(final boolean show) {
		for (int index = this.currentIndex - 1; index >= 0; index--) {
			if (this.pages.get(index).isApplicable()) {
				if (show) {
					this.show(index);
				} else {
					// Only the index moves; the frame keeps showing the old page until the next
					// show().
					this.currentIndex = index;
				}
				return;
			}
		}
	}

	public final void jumpToPage(final Class<? extends PageController> pageClass) {
		for (int index = 0; index < this.pages.size(); index++) {
			// Matches the exact class, not subclasses, and bypasses canAdvance(), onNext() and
			// isApplicable().
			if (this.pages.get(index).getClass() == pageClass) {
				this.show(index);
				return;
			}
		}
	}

	private void show(final int index) {
		this.currentIndex = index;
		PageController page = this.pages.get(index);
		// A view is kept once created, so a page revisited with Back still holds what was typed.
		if (page.page == null) {
			page.page = page.createPage();
		}
		this.frame.showPage(page.page);
		// Back is enabled by position alone and Next on every page change. onEnter() runs
		// afterwards, so a page can disable either again.
		this.frame.setBackEnabled(index > 0);
		this.frame.setNextEnabled(true);
		this.updateProgress();
		// A final page puts the frame in its finish state and calls closeWindow() instead of
		// refresh().
		if (page.isFinalPage()) {
			this.frame.showFinish();
			this.frame.closeWindow();
		} else {
			this.frame.refresh();
		}
		page.onEnter();
		page.page.onShown();
	}

	public final void setBackEnabled(final boolean flag) {
		this.frame.setBackEnabled(flag);
	}

	public final void setNextEnabled(final boolean flag) {
		this.frame.setNextEnabled(flag);
	}

	public final void updateProgress() {
		List<ProgressItem> items = new ArrayList<ProgressItem>();
		for (int index = 0; index < this.pages.size(); index++) {
			PageController page = this.pages.get(index);
			// Only applicable pages appear in the sidebar, and the active flag marks the current
			// index.
			if (page.isApplicable()) {
				items.add(new ProgressItem(page.getTitle(), index == this.currentIndex));
			}
		}
		this.frame.showProgress(items);
	}

	/**
	 * Called once the rest of the wizard has been added to the current page.
	 */
	public final void restart() {
		this.frame.setNextEnabled(true);
	}

	protected void onCancel(final ActionEvent event) {
		this.close();
	}

	private void close() {
		// A WINDOW_CLOSING event makes the frame react as if the user closed the window, so its
		// close operation and window listeners run.
		this.frame.dispatchEvent(new WindowEvent(this.frame, WindowEvent.WINDOW_CLOSING));
	}
}
