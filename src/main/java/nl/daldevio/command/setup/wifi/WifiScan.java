/*
 * Asks the device for nearby wifi networks and turns its JSON reply into a list of WifiNetwork
 * objects. Each attempt sends "/conf/scan" and reads the "response" array. Each element is mapped
 * to an SSID, a signal value and an auth type, and elements that equal an earlier one are dropped.
 * The list is returned to the caller, and it may be null when every attempt got no response.
 */
package nl.daldevio.command.setup.wifi;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.command.CommandClient;
import nl.daldevio.http.HttpResponse;
import nl.daldevio.validation.WifiNetwork;

public final class WifiScan extends CommandClient {
	
	public WifiScan(Communicator communicator) {
		super(communicator);
	}

	public final List<WifiNetwork> scanNetworks() throws Exception {
		List<WifiNetwork> networks = null;
		// scan up to three times, stopping once more than one network is found
		for(int i = 0; i < 3; i++) {
			// A null response leaves networks as it was. It stays null if all three attempts fail,
			// or it keeps the list from an earlier attempt.
			HttpResponse httpResponse = super.send("/conf/scan");
			if(httpResponse != null) {
				// JSONObject.get throws if "response" is missing. A present but non-array value
				// gets a matching JSONException here.
				Object data = httpResponse.json.get("response");
				if(!(data instanceof org.json.JSONArray)) {
					throw new org.json.JSONException(new StringBuilder("JSONObject[").append(org.json.JSONObject.quote("response")).append("] is not a JSONArray.").toString());
				}
				org.json.JSONArray response = (org.json.JSONArray) data;
				// Each non-null reply starts a fresh list, so the result only reflects the last
				// reply that was parsed.
				networks = new ArrayList<WifiNetwork>();
	
				int index = 0;
				while (index < response.length()) {
					Object element = response.opt(index);
					if(element == null) {
						throw new org.json.JSONException(new StringBuilder("JSONArray[").append(index).append("] not found.").toString());
					}
					if(!(element instanceof org.json.JSONObject)) {
						throw new org.json.JSONException(new StringBuilder("JSONArray[").append(index).append("] is not a JSONObject.").toString());
					}
					org.json.JSONObject jobject = (org.json.JSONObject) element;
					WifiNetwork w = new WifiNetwork();
					w.ssid = jobject.getString("ssid");
					// getInt also accepts numeric strings. A positive reading is made negative, so
					// "78" is stored as -78, while values of zero or below are kept.
					int signal = jobject.getInt("signal");
					if(signal > 0) {
						signal = -signal;
					}
					w.signalStrength = signal;
					// The code is parsed in base 10, so zero-padded strings work: "03" becomes 3,
					// which maps to MixedWpaWpa2Psk. Codes outside 0 to 9 match no case and leave
					// authType untouched by this switch.
					switch(Integer.parseInt(jobject.getString("authType"), 10)){
						case 0:
							w.authType = WifiNetwork.AuthType.Open;
						break;
						case 1:
							w.authType = WifiNetwork.AuthType.Wep;
						break;
						case 2:
							w.authType = WifiNetwork.AuthType.WpaPsk;
						break;
						case 4:
							w.authType = WifiNetwork.AuthType.Wpa2Psk;
						break;
						case 3:
							w.authType = WifiNetwork.AuthType.MixedWpaWpa2Psk;
						break;
						case 5:
						case 7:
						case 6:
						case 9:
							w.authType = WifiNetwork.AuthType.WpaEnterprise;
						break;
						case 8:
							w.authType = WifiNetwork.AuthType.Wpa2Enterprise;
					}
					try {
						// Duplicates are judged by WifiNetwork.equals. A NullPointerException
						// raised during the check is rethrown together with the raw array and the
						// list so far.
						if(!networks.contains(w)) {
							networks.add(w);
						}
					} catch (NullPointerException npe) {
						throw new Exception(new StringBuilder("crash with response: ").append(response).append("\nnetworklist: ").append(networks.toString()).toString(), npe);
					}
					index++;
				}
				// At most one network is treated as a possibly incomplete scan, which triggers the
				// next attempt.
				if(networks.size() > 1) {
					break;
				}
			}
		}
		return networks;
	}
}
