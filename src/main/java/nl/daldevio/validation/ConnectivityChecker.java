/*
 * Wraps a status byte string and an IP address; isConnected() is true only when the status reports
 * associated, authenticated, connected and interface up.
 */
package nl.daldevio.validation;

import nl.daldevio.status.StatusByte;

public final class ConnectivityChecker {
	public StatusByte status;
	public String ip;

	public ConnectivityChecker(final String statusByte, final String ip) {
		this.status = new StatusByte(statusByte);
		this.ip = ip;
	}

	public final boolean isConnected() {
		return this.status.isAssociated() && this.status.isAuthenticated() && this.status.isConnected()
				&& this.status.isInterfaceUp();
	}
}
