package nl.daldevio.configtool.util;

/*
 * Stand-in for a real driver installation: not installed until install() has
 * run, which takes a few seconds and always succeeds.
 */
public final class TimedPrerequisite extends CommandPrerequisite {
	private boolean installed = false;

	public TimedPrerequisite() {
		super(null);
	}

	@Override
	public final boolean isInstalled() {
		return this.installed;
	}

	@Override
	public final boolean install() throws Exception {
		Thread.sleep(3000);
		this.installed = true;
		return true;
	}
}
