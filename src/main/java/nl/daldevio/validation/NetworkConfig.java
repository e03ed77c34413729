/*
 * Checks IP settings. validate() always checks the port and stops there when DHCP is on; otherwise
 * it checks each address and then how the IP, mask and gateway fit together. parseAddress turns
 * addresses into unsigned 32-bit values, and -1 marks a missing or bad address so the later checks
 * skip it.
 */
package nl.daldevio.validation;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.configtool.util.ToolUtils;

public final class NetworkConfig {
	public enum NetworkConfigError {
		MissingIpAddress, MissingSubnetMask, MissingGateway, InvalidIpAddress, InvalidSubnetMask, InvalidGateway,
		InvalidPort, InvalidIpSubnetMaskCombination, UnreachableGateway
	}

	public boolean dhcp;
	public String ipAddress;
	public String netmask;
	public String gateway;
	public int port;

	/**
	 * The address fields stay null here, which is why validate() returns before calling length()
	 * on them when dhcp is true.
	 */
	public NetworkConfig(final int port) {
		this.dhcp = true;
		this.port = port;
	}

	public NetworkConfig(final boolean dhcp, final String ipAddress, final String netmask, final String gateway, final int port) {
		this.dhcp = dhcp;
		this.ipAddress = ipAddress;
		this.netmask = netmask;
		this.gateway = gateway;
		this.port = port;
	}

	public final List<NetworkConfigError> validate() {
		List<NetworkConfigError> errors = new ArrayList<NetworkConfigError>();
		if (this.port < 1 || this.port > 65535) {
			errors.add(NetworkConfigError.InvalidPort);
		}
		if (this.dhcp) {
			return errors;
		}

		long ip = -1;
		if (this.ipAddress.length() == 0) {
			errors.add(NetworkConfigError.MissingIpAddress);
		} else if ((ip = parseAddress(this.ipAddress)) < 0) {
			errors.add(NetworkConfigError.InvalidIpAddress);
		}

		// a mask is ones followed by zeros, and not 0.0.0.0
		long mask = -1;
		if (this.netmask.length() == 0) {
			errors.add(NetworkConfigError.MissingSubnetMask);
		} else if ((mask = parseAddress(this.netmask)) <= 0 || (((~mask & 0xFFFFFFFFL) + 1) & ~mask & 0xFFFFFFFFL) != 0) {
			// A mask that parsed but is not contiguous is reset here, so the combination checks
			// below skip it.
			mask = -1;
			errors.add(NetworkConfigError.InvalidSubnetMask);
		}

		long gw = -1;
		if (this.gateway.length() == 0) {
			errors.add(NetworkConfigError.MissingGateway);
		} else if ((gw = parseAddress(this.gateway)) < 0) {
			errors.add(NetworkConfigError.InvalidGateway);
		}

		if (ip >= 0 && mask >= 0) {
			// the IP must not be the network or the broadcast address of its subnet
			long host = ip & ~mask & 0xFFFFFFFFL;
			if (host == 0 || host == (~mask & 0xFFFFFFFFL)) {
				errors.add(NetworkConfigError.InvalidIpSubnetMaskCombination);
			}
			if (gw >= 0 && (gw & mask) != (ip & mask)) {
				errors.add(NetworkConfigError.UnreachableGateway);
			}
		}
		return errors;
	}

	// the address as an unsigned 32-bit number, or -1 when it is not a dotted quad
	private static long parseAddress(final String address) {
		if (!ToolUtils.isValidIp(address)) {
			return -1;
		}
		long value = 0;
		for (String part : address.split("\\.")) {
			value = (value << 8) | Integer.parseInt(part);
		}
		return value;
	}
}
