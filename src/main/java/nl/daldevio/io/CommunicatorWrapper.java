/*
 * Connects a Communicator to a device and keeps the device's handshake. The constructor calls
 * prepare(), isSupported() and getHandshake() in that order. It throws unless the handshake's
 * response object carries the flag "yes", so every constructed wrapper has a response object for
 * the getters to read field by field. applyNetworkConfig sends five setting requests through the
 * same communicator.
 */
package nl.daldevio.io;

import java.util.ResourceBundle;

import nl.daldevio.command.CommandClient;
import nl.daldevio.command.setup.network.SetDhcp;
import nl.daldevio.command.setup.network.SetGateway;
import nl.daldevio.command.setup.network.SetIp;
import nl.daldevio.command.setup.network.SetPort;
import nl.daldevio.command.setup.network.SetSubnet;
import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.http.HttpResponse;
import nl.daldevio.validation.NetworkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A found DaldeVio: the communicator that reaches it and what its handshake tells.
 */
public final class CommunicatorWrapper {
	public final Communicator communicator;
	private final HttpResponse handshake;

	/**
	 * Prepares the communicator, waits while it finds the device and reads the handshake.
	 * @throws Exception when no DaldeVio answers.
	 */
	public CommunicatorWrapper(final Communicator communicator) throws Exception {
		this.communicator = communicator;
		this.communicator.prepare();
		// Both kinds of failure carry this same localized message.
		String noDevice = ResourceBundle.getBundle("bundle").getString("NOFINDHW");
		if (!this.communicator.isSupported()) {
			throw new Exception(noDevice);
		}
		this.handshake = this.communicator.getHandshake();
		// If the response object or the flag is missing, getJSONObject or getString throws
		// JSONException instead, which also ends construction.
		if (this.handshake == null || !this.handshake.hasJson()
				|| !"yes".equals(this.handshake.json.getJSONObject("response").getString("daldevio"))) {
			throw new Exception(noDevice);
		}
	}

	private String read(final String key) throws JSONException {
		JSONObject response = this.handshake.json.getJSONObject("response");
		return response.getString(key);
	}

	public final String getSerialNumber() throws JSONException {
		return this.read("serial");
	}

	public final String getFirmwareVersion() throws JSONException {
		return this.read("version");
	}

	/**
	 * @return "wifi" or "ethernet".
	 */
	public final String getConnectionType() throws JSONException {
		return this.read("type");
	}

	public final boolean supportsWireless() throws JSONException {
		// Any type other than "wifi", including "ethernet", gives false.
		return this.getConnectionType().equals("wifi");
	}

	/**
	 * Sends the IP settings.
	 * @return whether the device accepted all of them.
	 */
	public final boolean applyNetworkConfig(final NetworkConfig config) throws Exception {
		SetDhcp dhcp = new SetDhcp(this.communicator, config.dhcp);
		SetIp ip = new SetIp(this.communicator, config.ipAddress);
		SetSubnet subnet = new SetSubnet(this.communicator, config.netmask);
		SetGateway gateway = new SetGateway(this.communicator, config.gateway);
		SetPort port = new SetPort(this.communicator, config.port);
		// The && chain sends DHCP, IP, subnet, gateway and port in that order. It stops at the
		// first request that is refused, leaving the rest unsent, and returns false. The DHCP flag
		// goes out as yes or no, as in /conf/dhcp/yes.
		return dhcp.isSuccess("/conf/dhcp/" + CommandClient.toYesNo(dhcp.dhcp))
				&& ip.isSuccess("/conf/ip/" + ip.ip)
				&& subnet.isSuccess("/conf/subnet/" + subnet.subnet)
				&& gateway.isSuccess("/conf/gateway/" + gateway.gateway)
				&& port.isSuccess("/conf/port/" + port.port);
	}
}
