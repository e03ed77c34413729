/*
 * Table-driven checks of the validate methods of WifiNetwork, Credentials and NetworkConfig, and
 * of ConnectivityChecker.isConnected. Each case compares the whole returned error list, so both
 * which errors appear and their order are fixed. Helpers build a network or a manual address
 * config, so that each row varies only the values under test.
 */
package nl.daldevio.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import nl.daldevio.validation.Credentials.CredentialsError;
import nl.daldevio.validation.NetworkConfig.NetworkConfigError;
import nl.daldevio.validation.WifiNetwork.AuthType;
import nl.daldevio.validation.WifiNetwork.WifiNetworkError;

class ValidationTest {
	/**
	 * Sets the fields directly on a fresh WifiNetwork and returns its validate() list; null and
	 * empty values are passed through as given.
	 */
	private static List<WifiNetworkError> wifi(final String ssid, final AuthType type, final String password) {
		WifiNetwork network = new WifiNetwork();
		network.ssid = ssid;
		network.authType = type;
		network.password = password;
		return network.validate();
	}

	@Test
	void wifiNetworkNeedsANameAndAPasswordFittingItsSecurity() {
		List<WifiNetworkError> none = List.of();
		List<WifiNetworkError> missing = List.of(WifiNetworkError.MissingPassword);
		List<WifiNetworkError> length = List.of(WifiNetworkError.IncorrectPasswordLength);
		// An open network needs no password, so null only reports the missing name; in the next
		// row the name error comes before the password error.
		assertEquals(List.of(WifiNetworkError.MissingName), wifi(null, AuthType.Open, null));
		assertEquals(List.of(WifiNetworkError.MissingName, WifiNetworkError.MissingPassword), wifi("", AuthType.WpaPsk, ""));
		assertEquals(none, wifi("Thuis", AuthType.Open, null));
		// WEP: 5 or 13 characters, or 10 or 26 hex digits
		assertEquals(missing, wifi("Thuis", AuthType.Wep, null));
		// Accepted WEP keys: 5 and 13 characters of any kind (a space counts), and 10 and 26 hex
		// digits in either case.
		for (String key : new String[] { "ab de", "abcdefghijklm", "0123456789", "0123456789abcdefABCDEF0123" }) {
			assertEquals(none, wifi("Thuis", AuthType.Wep, key), key);
		}
		// Rejected lengths: 4, 6, 10 characters that are not all hex, 27 hex digits, and 26
		// characters that are not all hex.
		for (String key : new String[] { "abcd", "abcdef", "abcdefghij", "0123456789abcdef0123456789a", "0123456789abcdefghij012345" }) {
			assertEquals(length, wifi("Thuis", AuthType.Wep, key), key);
		}
		// WPA: 8 to 63 characters
		for (AuthType type : new AuthType[] { AuthType.WpaPsk, AuthType.Wpa2Psk, AuthType.MixedWpaWpa2Psk }) {
			// An empty WPA password counts as missing, not as too short.
			assertEquals(missing, wifi("Thuis", type, ""), type.name());
			// Bounds: 7 fails, 8 and 63 pass, 64 fails.
			assertEquals(length, wifi("Thuis", type, "1234567"), type.name());
			assertEquals(none, wifi("Thuis", type, "12345678"), type.name());
			assertEquals(none, wifi("Thuis", type, "x".repeat(63)), type.name());
			assertEquals(length, wifi("Thuis", type, "x".repeat(64)), type.name());
		}
		// Enterprise types give only the unsupported error, whatever the password, null included.
		assertEquals(List.of(WifiNetworkError.UnsupportedAuthenticationType), wifi("Werk", AuthType.WpaEnterprise, "geheim123"));
		assertEquals(List.of(WifiNetworkError.UnsupportedAuthenticationType), wifi("Werk", AuthType.Wpa2Enterprise, null));
	}

	@Test
	void credentialsNeedAGoodPasswordTwiceAndAnEmailAddress() {
		// In the all-empty case the errors come in password, verification, email order, and an
		// address of one space counts as missing.
		String mail = "tester@example.nl";
		assertEquals(List.of(CredentialsError.MissingPassword, CredentialsError.MissingVerifyPassword, CredentialsError.MissingEmailAddress),
				new Credentials("", "", " ").validate());
		assertEquals(List.of(), new Credentials("abc123", "abc123", mail).validate());
		// A 32-character password with a non-ASCII letter passes, and spaces around the address
		// are accepted.
		assertEquals(List.of(), new Credentials("ä" + "1".repeat(31), "ä" + "1".repeat(31), " " + mail + " ").validate());
		// Length limits: 5 and 33 characters fail, while 6 and 32 pass.
		for (String password : new String[] { "abc12", "a" + "1".repeat(32) }) {
			assertEquals(List.of(CredentialsError.InvalidPasswordLength), new Credentials(password, password, mail).validate(), password);
		}
		// All letters or all digits is rejected, even at a valid length.
		for (String password : new String[] { "abcdef", "123456" }) {
			assertEquals(List.of(CredentialsError.InvalidPassword), new Credentials(password, password, mail).validate(), password);
		}
		// A mismatch is reported with no other error.
		assertEquals(List.of(CredentialsError.VerifyPasswordNoMatch), new Credentials("abc123", "abc124", mail).validate());
		// 54 + 10 = 64 characters is the longest address accepted; one more gives the length
		// error.
		String longest = "a".repeat(54) + "@daldev.io";
		assertEquals(List.of(), new Credentials("abc123", "abc123", longest).validate());
		assertEquals(List.of(CredentialsError.InvalidEmailAddressLength), new Credentials("abc123", "abc123", "a" + longest).validate());
		// Rejected forms: no @, no dot in the domain, an empty local part, two @ signs, and a
		// space inside.
		for (String address : new String[] { "tester", "tester@example", "@example.nl", "tes@ter@example.nl", "tes ter@example.nl" }) {
			assertEquals(List.of(CredentialsError.InvalidEmailAddress), new Credentials("abc123", "abc123", address).validate(), address);
		}
	}

	private static List<NetworkConfigError> manual(final String ip, final String mask, final String gateway) {
		// false selects manual addresses, and port 80 is valid, so only the address checks can
		// fail.
		return new NetworkConfig(false, ip, mask, gateway, 80).validate();
	}

	@Test
	void networkConfigChecksThePortAndTheManualAddresses() {
		// The one-argument constructor checks the port only: 1 to 65535 inclusive.
		assertEquals(List.of(), new NetworkConfig(80).validate());
		assertEquals(List.of(), new NetworkConfig(1).validate());
		assertEquals(List.of(), new NetworkConfig(65535).validate());
		assertEquals(List.of(NetworkConfigError.InvalidPort), new NetworkConfig(0).validate());
		assertEquals(List.of(NetworkConfigError.InvalidPort), new NetworkConfig(65536).validate());
		// With the flag true the address fields go unchecked, so the bad values there give only
		// the port error.
		assertEquals(List.of(NetworkConfigError.InvalidPort), new NetworkConfig(true, "x", "", "", 0).validate());
		assertEquals(List.of(), manual("192.168.2.20", "255.255.255.0", "192.168.2.1"));
		assertEquals(List.of(), manual("172.16.9.9", "255.255.0.0", "172.16.5.1"));
		assertEquals(List.of(), manual("10.1.2.1", "255.255.255.252", "10.1.2.2"));
		assertEquals(List.of(NetworkConfigError.MissingIpAddress, NetworkConfigError.MissingSubnetMask, NetworkConfigError.MissingGateway),
				manual("", "", ""));
		// Each bad value fails as an IP and as a gateway: too few or too many parts, a part over
		// 255, an empty part, a trailing dot, letters, a sign, and a four-digit part.
		for (String bad : new String[] { "192.168.2", "192.168.2.20.1", "192.168.2.256", "192.168..20", "192.168.2.20.", "a.b.c.d", "1.2.3.-4",
				"1.2.3.0004" }) {
			assertEquals(List.of(NetworkConfigError.InvalidIpAddress), manual(bad, "255.255.255.0", "192.168.2.1"), bad);
			assertEquals(List.of(NetworkConfigError.InvalidGateway), manual("192.168.2.20", "255.255.255.0", bad), bad);
		}
		for (String mask : new String[] { "255.0.255.0", "255.255.255.1", "0.0.0.0", "255.255.255", "255.255.255.256" }) {
			assertEquals(List.of(NetworkConfigError.InvalidSubnetMask), manual("192.168.2.20", mask, "192.168.2.1"), mask);
		}
		// the network and the broadcast address of the subnet are no host address
		assertEquals(List.of(NetworkConfigError.InvalidIpSubnetMaskCombination), manual("192.168.2.0", "255.255.255.0", "192.168.2.1"));
		assertEquals(List.of(NetworkConfigError.InvalidIpSubnetMaskCombination), manual("192.168.255.255", "255.255.0.0", "192.168.2.1"));
		assertEquals(List.of(NetworkConfigError.UnreachableGateway), manual("192.168.2.20", "255.255.255.0", "192.168.3.1"));
		assertEquals(List.of(NetworkConfigError.UnreachableGateway), manual("10.1.2.1", "255.255.255.252", "10.1.2.5"));
	}

	@Test
	void onlyStatusByteDIsConnected() {
		// Upper and lower case D both count as connected.
		assertTrue(new ConnectivityChecker("D", "").isConnected());
		assertTrue(new ConnectivityChecker("d", "").isConnected());
		// without association (C), with the not-authenticated bit (F), without connection (9), without interface (5)
		for (String status : new String[] { "C", "F", "9", "5", "0" }) {
			assertFalse(new ConnectivityChecker(status, "").isConnected(), status);
		}
	}
}
