package nl.daldevio.wizard;

/**
 * One entry of the wizard's sidebar: a page title, and whether it is the current page.
 */
public final class ProgressItem {
	public final String label;
	public final boolean active;

	public ProgressItem(final String label, final boolean active) {
		this.label = label;
		this.active = active;
	}
}
