/*
 * Drives a device connection over a serial port: the SerialConnection is created here and opened
 * by prepare, then isSupported waits for a boot packet or forces a reboot, and blocks until a
 * response routed to "/handshake" arrives. Requests are written as text terminated by "\r", and
 * answers are taken from the connection's PacketReader queue, skipping failed or unrelated
 * responses until the route matches. The connected flag and stored handshake are shared by
 * isSupported, awaitHandshake and connectWithOptions. prepare must run first, since the other
 * methods use the opened port's reader and output.
 */
package nl.daldevio.serial;

import java.util.Observable;

import nl.daldevio.io.ConnectionState;
import nl.daldevio.configtool.util.Communicator;
import nl.daldevio.http.BootResponse;
import nl.daldevio.http.HttpResponse;

/**
 * Handshake driver implementation and communications manager on a serial port.
 * Allows connecting to the device through the specified serial device.
 */
public final class SerialCommunicator extends Observable implements Communicator {
	
	private String portName; 
	private SerialConnection port;
	
	private ConnectionState state = ConnectionState.Idle;
	
	private boolean connected = false;
	private HttpResponse handshake = null;
	
	/**
	 * Creates a new SerialCommunicator.
	 * @param portName Full path to a serial port.
	 */
	public SerialCommunicator(String portName) {
		this.portName = portName;
		
		// The byte argument is ignored by SerialConnection, and the port stays closed until
		// prepare runs.
		port = new SerialConnection(portName, (byte) 0);
	}

	@Override
	public final void prepare() throws Exception {		
		port.open();
	}
	
	@Override
	public final boolean isSupported() {
		try {
			System.out.println("Waiting for boot packet..");			
			// Waits up to 5000 ms for the first queued response; only a BootResponse counts as the
			// device having just started.
			HttpResponse res = port.reader.nextResponse(5000);
			
			if(res != null && res instanceof BootResponse) {
				System.out.println("Boot packet found. Waiting for handshake..");
				awaitHandshake();
				
				return true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			System.out.println("Boot packet not found. Initiating reboot.");
			
			// Uses a 2000 ms wait and 2 attempts; rebootAttempt true skips the wait for a
			// handshake, so the request goes out while unconnected, and a BootResponse reply is
			// returned as success.
			HttpResponse ret = connectWithOptions("/conf/reboot", 2000, 2, true);
			
			// Null means neither attempt got a matching response or a boot packet.
			if(ret == null) {
				System.out.println("Failed to reboot DaldeVio.");
				setState(ConnectionState.Failed);
					
				return false;
			}
			
			System.out.println("Boot command issued. Waiting for handshake..");
			awaitHandshake();
			
			return true;
		} catch(Exception e) {
			System.out.println("Failed to reboot DaldeVio: "+e.getMessage());
			setState(ConnectionState.Failed);
			
			return false;
		}
	}

	/**
	 * Observers are notified only on an actual change, so setting the same state again is silent.
	 */
	private void setState(ConnectionState state) {
		if(this.state != state) {
			this.state = state;
			
			setChanged();
			notifyObservers(state);
		}
	}
	
	private void awaitHandshake() throws Exception {
		setState(ConnectionState.FoundWaiting);
		
		// Each wait lasts up to 10000 ms; responses for other routes are consumed and dropped, and
		// a timeout throws, which both callers in isSupported turn into false.
		while(!connected) {
			HttpResponse res = port.reader.nextResponse(10000);
			
			if(res == null) {
				throw new Exception("No handshake received from the DaldeVio.");
			}
			
			if(res.getRoute().equals("/handshake")) {
				handshake = res;
				connected = true;
			}
			
		}
		
		setState(ConnectionState.FoundDone);
	}

	@Override
	public final HttpResponse getHandshake() throws Exception {
		return handshake;
	}

	@Override
	public final HttpResponse connectTo(String path) throws Exception {
		// Uses a 10000 ms wait and 3 attempts, and waits for a handshake first if not yet
		// connected.
		return connectWithOptions(path, 10000, 3, false);
	}
	
	@Override
	public final HttpResponse connectWithOptions(String path, int wait, int retry, boolean rebootAttempt) throws Exception  {
		// A count of 0 becomes one attempt, while a negative count sends nothing and returns null.
		if(retry == 0) {
			retry = 1;
		}
		
		// Paths starting with "!" are sent as they are, and those starting with "/" are wrapped in
		// a GET request line.
		if(!path.startsWith("!") && !path.startsWith("/")) {
			throw new Exception("Invalid request: "+path);
		}
		
		if(!connected && !rebootAttempt) {
			System.out.println("Execution of '"+path+"' delayed as the DaldeVio is booting..");
		
			// Wait for the handshake before sending the request
			while(!connected) {
				// Throws if no handshake arrives within any 10000 ms wait, which aborts the
				// request.
				awaitHandshake();
			}
		}
		
		int i = 0;
		while(i < retry) {
			System.out.println("Requesting: "+path);
			
			// Send the message
			if(path.startsWith("/")) {
				// For example, "/conf/reboot" is sent as "GET /conf/reboot CONF/1.1\r".
				port.output.write(("GET "+path+" CONF/1.1\r").getBytes());
			} else {
				port.output.write((path+"\r").getBytes());
			}
			
			// Await response
			String route = path.replace("/","");
			
			// The route has every slash stripped, so "/conf/reboot" becomes "confreboot", and it
			// is compared case-insensitively with the response route, also stripped of slashes.
			System.out.println("Waiting for response: "+route+"..\n");
			while(true)
			{			
				// Null means nothing arrived within the wait, which ends this attempt and starts
				// the next one.
				HttpResponse res = port.reader.nextResponse(wait);
			
				if(res == null) {
					System.out.println("Break: No data.");
					
					break;
				}
				
				// Are we rebooting already?
				if(res instanceof BootResponse) {
					// The device restarted, so the handshake must be redone; any other request
					// then recurses, waits for the new handshake and is sent again with the same
					// retry count.
					connected = false;
					
					// .. yes, we are: that answers a reboot request; any other waits for it and is sent again
					return rebootAttempt ? res : connectWithOptions(path, wait, retry, false);
				}
				
				// Is this a valid response?
				if(!res.hasJson()) {
					// Non-200 responses carry no JSON and are skipped without ending the attempt.
					System.out.println("Skip: Not successful.");
					continue;
				}
				
				// Is this a handshake?
				if(res.getRoute().equals("/handshake")) {
					System.out.println("Skip: Response is a handshake response.");
					
					// A handshake arriving in the middle of a request replaces the stored one.
					handshake = res;
					continue;
				}
				
				// Is this our response?
				if(route.equalsIgnoreCase(res.getRoute().replace("/", ""))) {
					System.out.println("Success: Have response.");
					return res;
				}
				
				// Nope, so wait for more
				System.out.println("Skip: Response is for: "+res.getRoute());
			}

			// Reached only after a timeout, because a match returns and any other response keeps
			// the wait going.
			i++;
		}
		
		System.out.println("Failed: Giving up.\n");
		return null;
	}

	@Override
	public final String getDriverName() {
		return portName;
	}
	
	/**
	 * Closes the serial port.
	 */
	final void close() {
		// Releases the port so that a later locate can open it again.
		port.close();
	}
	
}
