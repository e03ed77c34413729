package nl.daldevio.command.setup.wifi;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.configtool.util.Prerequisite;
import nl.daldevio.command.CommandClient;
import nl.daldevio.http.HttpResponse;
import nl.daldevio.validation.WifiNetwork;

public final class WifiScan extends CommandClient {
	
	public WifiScan(Prerequisite communicator) {
		super(communicator);
	}

	public final List<WifiNetwork> scanNetworks() throws Exception {
		List<WifiNetwork> networks = null;
		// scan up to three times, stopping once more than one network is found
		for(int i = 0; i < 3; i++) {
			HttpResponse Hresponse = super.send("/conf/scan");
			if(Hresponse != null) {
				Object data = Hresponse.json.a("response");
				if(!(data instanceof org.a.a_2)) {
					throw new org.a.b(new StringBuilder("JSONObject[").append(org.a.c.e("response")).append("] is not a JSONArray.").toString());
				}
				org.a.a_2 response = (org.a.a_2) data;
				networks = new ArrayList<WifiNetwork>();
	
				int i1 = 0;
				while (i1 < response.a.size()) {
					Object element = i1 >= 0 && i1 < response.a.size() ? response.a.get(i1) : null;
					if(element == null) {
						throw new org.a.b(new StringBuilder("JSONArray[").append(i1).append("] not found.").toString());
					}
					if(!(element instanceof org.a.c)) {
						throw new org.a.b(new StringBuilder("JSONArray[").append(i1).append("] is not a JSONObject.").toString());
					}
					org.a.c jobject = (org.a.c) element;
					WifiNetwork w;
					(w = new WifiNetwork()).ssid = jobject.d("ssid");
					Integer signal = jobject.b("signal");
					if(signal.intValue() > 0) {
						signal = -signal.intValue();
					}
					w.strength = signal;
					switch(Integer.parseInt(jobject.d("authType"), 10)){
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
						if(!networks.contains(w)) {
							networks.add(w);
						}
					} catch (NullPointerException npe) {
						throw new Exception(new StringBuilder("crash with response: ").append(response).append("\nnetworklist: ").append(networks.toString()).toString(), npe);
					}
					i1++;
				}
				if(networks.size() > 1) {
					break;
				}
			}
		}
		return networks;
	}
}
