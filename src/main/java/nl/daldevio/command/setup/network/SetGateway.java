/*
 * Holds a gateway address for a BaseCommand and checks it when the object is built.
 */
package nl.daldevio.command.setup.network;

import java.util.ResourceBundle;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.configtool.util.ToolUtils;
import nl.daldevio.command.BaseCommand;

public final class SetGateway extends BaseCommand {
	public String gateway;
	
	public SetGateway(Communicator communicator, String gateway) throws Exception {
		super(communicator);
		// Null is turned into an empty string, so the check below never dereferences null, and a
		// blank gateway skips validation.
		if(gateway == null) {
			gateway = "";
		}
		this.gateway = gateway;
		
		// A non-empty value must pass ToolUtils.isValidIp; if it fails, the constructor throws
		// with the text stored under PROVIDEDGATEWAYINVALID in the "bundle" resource.
		if(gateway.length() > 0 && !ToolUtils.isValidIp(gateway)) {
			ResourceBundle bundle = ResourceBundle.getBundle("bundle");
			throw new Exception(bundle.getString("PROVIDEDGATEWAYINVALID"));
		}
	}
}
