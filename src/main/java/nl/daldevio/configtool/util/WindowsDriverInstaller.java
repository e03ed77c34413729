/*
 * Windows prerequisite: installed while the system driver file exists, otherwise pnputil adds and
 * installs the .inf relative to the working directory.
 */
package nl.daldevio.configtool.util;

public final class WindowsDriverInstaller extends CommandPrerequisite {
	public WindowsDriverInstaller() {
		super("C:\\Windows\\System32\\drivers\\usbserial.sys",
			"pnputil", "/add-driver", "drivers\\windows\\usbserial.inf", "/install");
	}
}
