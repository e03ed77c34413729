/*
 * macOS prerequisite: installed once the kernel extension exists, otherwise the bundled package,
 * resolved against the working directory, is installed through osascript with administrator
 * privileges.
 */
package nl.daldevio.configtool.util;

import java.io.File;

public final class MacDriverInstaller extends CommandPrerequisite {
	private static final String DRIVER_PACKAGE = new File("drivers/mac/UsbSerialDriver.pkg").getAbsolutePath();

	public MacDriverInstaller() {
		// Backslashes are escaped before quotes, so the backslashes added for quotes are not
		// doubled again.
		super("/Library/Extensions/usbserial.kext",
			"osascript", "-e",
			"do shell script \"installer -pkg \" & quoted form of \"" + DRIVER_PACKAGE.replace("\\", "\\\\").replace("\"", "\\\"") + "\" & \" -target /\" with administrator privileges");
	}
}
