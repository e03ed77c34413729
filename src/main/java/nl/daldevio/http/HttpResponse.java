package nl.daldevio.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representing and parsing of a HTTP reponse as received from a DaldeVio device.
 */
public class HttpResponse {
	
	/** Json content of the response. */
	public JSONObject json;

	/**
	 * Creates a new HttpResponse object.
	 */
	protected HttpResponse() {
	}	
	
	/**
	 * Gets the route of the HttpResponse.
	 * @return The route or empty string if no route was found.
	 */
	public final String getRoute() {
		try {
			return json == null ? "" : json.getJSONObject("request").getString("route");
		} catch (JSONException e) {
			return "";
		}
	}
	
	/**
	 * Whether the response containing any Json content.
	 * @return True if Json content exists.
	 */
	public final boolean hasJson() {
		if(json == null)
			return false;
		
		return true;
	}
	
	/**
	 * Parses a textual HTTP response into an HttpResponse object.
	 * @param response The textual response.
	 * @return The HttpResponse object representing the input, or null if the response is not complete.
	 * @throws JSONException if the Json content could not be parsed.
	 */
	public static HttpResponse parse(String response) throws JSONException {
		if(!(
			// If the response starts with "HTTP/"
			response.startsWith("HTTP/") &&
			// AND ends with "\r\n\r\n"
			response.endsWith("\r\n\r\n") && (
				// AND the status code is not 2xx OR there is content after the headers
				response.charAt(9) != '2' ||
				response.split("\r\n\r\n").length > 1
				) 
			)) return null;

		HttpResponse res = new HttpResponse();
		
		// Split up the string on \r\n\r\n boundaries (i.e. getting headers and content)
		String[] split = response.toString().split("\r\n\r\n", 2);
		
		// Parse the first line
		String[] meta = split[0].split(" ", 3);
		
		System.out.println("\nComplete response ["+response.length()+" bytes]: "+response.toString().replace("\n", "\\n").replace("\r","\\r"));
		
		// Verify the status code
		if(meta[1].equals("200")) {
			// Success, put contents into response
			res.json = new JSONObject(split[1].trim());
		} else {
			System.out.println("The request failed with status code: "+meta[1]+" ("+meta[2]+")");
		}
		
		return res;
	}
}
