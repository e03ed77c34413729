package nl.daldevio.configtool.util;

import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nl.daldevio.wizard.WizardNavigator;

public final class ToolUtils {
	public static ToolUtils instance;

	private ImageIcon[] wifiIcons = new ImageIcon[6];

	// level 0 (no signal) to 5 (full signal)
	public final ImageIcon getWifiIcon(final int level) {
		if (this.wifiIcons[level] == null) {
			this.wifiIcons[level] = new ImageIcon(getClass().getResource(
					"/nl/daldevio/configtool/wizard/image/wifi-strength" + level + ".png"));
		}
		return this.wifiIcons[level];
	}

	// four numbers from 0 to 255 separated by dots
	public static boolean isValidIp(final String ip) {
		String[] parts = ip.split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	// the class A, B or C mask for the first number of the address; empty when the address is not valid
	public static String guessNetmask(final String ip) {
		if (!isValidIp(ip)) {
			return "";
		}
		int first = Integer.parseInt(ip.substring(0, ip.indexOf('.')));
		if (first < 128) {
			return "255.0.0.0";
		}
		if (first < 192) {
			return "255.255.0.0";
		}
		return "255.255.255.0";
	}

	// the UTF-8 bytes of the text as lower case hex digits
	public static String toHex(final String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}

	public static void showError(final Exception e, final WizardNavigator navigator) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(navigator.frame, e.getMessage(),
				ResourceBundle.getBundle("bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
	}
}
