/*
 * A setup step that counts as installed while a marker path exists, and installs itself by running
 * an external command and waiting for it to finish.
 */
package nl.daldevio.configtool.util;

import java.io.File;

public class CommandPrerequisite {
	private final String installedCheckPath;
	private final String[] command;

	public CommandPrerequisite(final String installedCheckPath, final String... command) {
		this.installedCheckPath = installedCheckPath;
		this.command = command;
	}

	public boolean isInstalled() {
		return new File(this.installedCheckPath).exists();
	}

	/**
	 * inheritIO sends the command's output to this process's console, and waitFor blocks the
	 * caller until the command exits. Only exit code 0 counts as success; start() throws when the
	 * program cannot be run at all.
	 */
	public boolean install() throws Exception {
		final Process process = new ProcessBuilder(this.command).inheritIO().start();
		final int exitCode = process.waitFor();
		if(exitCode != 0) {
			System.out.println(new StringBuilder("Command failed with exit code ").append(exitCode).append(": ").append(String.join(" ", this.command)).toString());
		}
		return exitCode == 0;
	}
}
