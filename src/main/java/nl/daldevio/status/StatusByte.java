/*
 * Decodes a hex status value into four flags, one for each of the lowest four bits. For example,
 * "D" is 13, binary 1101: associated, authenticated because bit 1 is clear, connected, and
 * interface up.
 */
package nl.daldevio.status;

public final class StatusByte {	
	private int value = 0;
	
	public StatusByte(final String hexValue) {
		// The string is parsed as hex. Null or non-hex text throws NumberFormatException, and a
		// leading "-" gives a negative value.
		this.value = Integer.parseInt(hexValue, 16);
	}
	
	public final boolean isAssociated() {
		// Bit 0 set means associated.
		return (value & 0x0001) == 0x0001;
	}
	// bit 1 is cleared when authenticated
	public final boolean isAuthenticated() {
		return ((value >>> 1) & 0x0001) != 0x0001;
	}
	public final boolean isConnected() {
		// Bit 2 set means connected.
		return ((value >>> 2) & 0x0001) == 0x0001;
	}
	public final boolean isInterfaceUp() {
		// Bit 3 set means interface up.
		return ((value >>> 3) & 0x0001) == 0x0001;
	}
	
	@Override
	public final String toString() {
		// The hex part is written in lowercase with no leading zeros, so 13 shows as "0xd".
		return new StringBuilder()
			.append("[StatusByte(hex=0x").append(Integer.toString(this.value, 16))
			.append(", assoc=").append(this.isAssociated())
			.append(", auth=").append(this.isAuthenticated())
			.append(", conn=").append(this.isConnected())
			.append(", interface_up=").append(this.isInterfaceUp())
			.append(")]")
			.toString();
	}
}
