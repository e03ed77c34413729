/*
 * Holds one wireless network: name, signal in dBm, security type and password. validate() checks
 * the name and the password rules of the type, compareTo orders networks strongest first, and
 * equality goes by SSID alone.
 */
package nl.daldevio.validation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class WifiNetwork implements Comparable<WifiNetwork> {
	public enum AuthType {
		Open, Wep, WpaPsk, Wpa2Psk, MixedWpaWpa2Psk, WpaEnterprise, Wpa2Enterprise
	}

	public enum WifiNetworkError {
		MissingName, MissingPassword, IncorrectPasswordLength, UnsupportedAuthenticationType
	}

	public String ssid;
	// in dBm, so -41 is stronger than -87
	public Integer signalStrength;
	public AuthType authType;
	public String password;

	public final List<WifiNetworkError> validate() {
		List<WifiNetworkError> errors = new ArrayList<WifiNetworkError>();
		if (this.ssid == null || this.ssid.length() == 0) {
			errors.add(WifiNetworkError.MissingName);
		}
		boolean noPassword = this.password == null || this.password.length() == 0;
		// authType must be set, because a switch on a null enum throws NullPointerException. An
		// Open network needs no password and adds no error.
		switch (this.authType) {
		case Open:
			break;
		case Wep:
			// 5 or 13 characters, or 10 or 26 hex digits
			if (noPassword) {
				errors.add(WifiNetworkError.MissingPassword);
			} else if (!(this.password.length() == 5 || this.password.length() == 13
					|| ((this.password.length() == 10 || this.password.length() == 26) && this.password.matches("[0-9a-fA-F]+")))) {
				// Five or thirteen characters of any kind pass; ten or twenty-six pass only when
				// all are hex digits. "abcde" passes, while "abcd" and a ten-letter word that is
				// not hex fail.
				errors.add(WifiNetworkError.IncorrectPasswordLength);
			}
			break;
		case WpaPsk:
		case Wpa2Psk:
		case MixedWpaWpa2Psk:
			// 8 to 63 characters
			if (noPassword) {
				errors.add(WifiNetworkError.MissingPassword);
			} else if (this.password.length() < 8 || this.password.length() > 63) {
				// Both bounds are inclusive: 8 and 63 characters pass, and "kort" with 4 fails.
				errors.add(WifiNetworkError.IncorrectPasswordLength);
			}
			break;
		case WpaEnterprise:
		case Wpa2Enterprise:
			// Enterprise types are refused whatever the password.
			errors.add(WifiNetworkError.UnsupportedAuthenticationType);
			break;
		}
		return errors;
	}

	// strongest signal first
	@Override
	public final int compareTo(final WifiNetwork other) {
		// The arguments are swapped, so an ascending sort puts the higher dBm first: -41 comes
		// before -87. A null signalStrength throws.
		return other.signalStrength.compareTo(this.signalStrength);
	}

	@Override
	public final boolean equals(final Object other) {
		return other instanceof WifiNetwork && Objects.equals(this.ssid, ((WifiNetwork) other).ssid);
	}

	@Override
	public final int hashCode() {
		return Objects.hashCode(this.ssid);
	}

	@Override
	public final String toString() {
		// Gives for example "Network 1 (-50, WpaPsk)".
		return this.ssid + " (" + this.signalStrength + ", " + this.authType + ")";
	}
}
