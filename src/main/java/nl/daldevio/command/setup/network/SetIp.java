/*
 * Holds an IP address for a BaseCommand and checks it when the object is built.
 */
package nl.daldevio.command.setup.network;

import java.util.ResourceBundle;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.configtool.util.ToolUtils;
import nl.daldevio.command.BaseCommand;

public final class SetIp extends BaseCommand {
	public String ip;
	
	public SetIp(Communicator communicator, String ip) throws Exception {
		super(communicator);
		// Null is turned into an empty string, so an unset IP is allowed and the length check
		// below is safe from null.
		if(ip == null) {
			ip = "";
		}
		this.ip = ip;
		
		// A non-empty value that fails ToolUtils.isValidIp makes construction throw, using the
		// PROVIDEDIPINVALID text from the "bundle" resource.
		if(ip.length() > 0 && !ToolUtils.isValidIp(ip)) {
			ResourceBundle bundle = ResourceBundle.getBundle("bundle");
			throw new Exception(bundle.getString("PROVIDEDIPINVALID"));
		}
	}
}
