/*
 * Unit tests of the ToolUtils address check, its guess of a class-based mask and its UTF-8 hex
 * encoding.
 */
package nl.daldevio.configtool.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ToolUtilsTest {
	@Test
	void ipIsFourNumbersUpTo255() {
		for (String ip : new String[] { "0.0.0.0", "255.255.255.255", "192.168.2.20", "010.1.2.3" }) {
			assertTrue(ToolUtils.isValidIp(ip), ip);
		}
		// Empty parts, dots at either end, signs and surrounding spaces all fail. The trailing-dot
		// cases fail only because the split keeps trailing empty parts.
		for (String ip : new String[] { "", "1.2.3", "1.2.3.4.5", "1..3.4", "1.2.3.", "1.2.3.4.", ".1.2.3", "256.1.2.3", "1.2.3.0004", "a.b.c.d",
				"1.2.3.-4", " 1.2.3.4", "1.2.3.4 " }) {
			assertFalse(ToolUtils.isValidIp(ip), ip);
		}
	}

	@Test
	void netmaskIsGuessedFromTheAddressClass() {
		// The class switches between 127 and 128 and between 191 and 192, and an invalid address
		// gives an empty mask.
		assertEquals("255.0.0.0", ToolUtils.guessNetmask("10.1.2.3"));
		assertEquals("255.0.0.0", ToolUtils.guessNetmask("127.0.0.1"));
		assertEquals("255.255.0.0", ToolUtils.guessNetmask("128.0.0.1"));
		assertEquals("255.255.0.0", ToolUtils.guessNetmask("191.255.0.1"));
		assertEquals("255.255.255.0", ToolUtils.guessNetmask("192.0.0.1"));
		assertEquals("255.255.255.0", ToolUtils.guessNetmask("223.1.2.3"));
		assertEquals("", ToolUtils.guessNetmask("192.168.2"));
		assertEquals("", ToolUtils.guessNetmask("300.1.2.3"));
	}

	@Test
	void hexIsOfTheUtf8Bytes() {
		assertEquals("", ToolUtils.toHex(""));
		assertEquals("4e6574776f726b2031", ToolUtils.toHex("Network 1"));
		// In UTF-8, é takes two bytes, € three and the newline one, so the three characters give
		// twelve hex digits.
		assertEquals("c3a9e282ac0a", ToolUtils.toHex("é€\n"));
	}
}
