package nl.daldevio.serial;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import nl.daldevio.http.BootResponse;
import nl.daldevio.http.HttpResponse;

/**
 * Internal use implementation to read HTTP response packets from the DaldeVio device.
 * Gets fed information by SerialComm events and puts back full HttpResponse objects in its queue.
 */
public final class PacketReader implements SerialPortEventListener {

	private InputStream input;
	private final byte[] magic = new byte[]{(byte) 0xfe,(byte) 0x02,(byte) 0xff};
	private byte[] buffer = new byte[8192];
	private int bufferLength = 0;
	private final Queue<HttpResponse> responses = new ConcurrentLinkedQueue<HttpResponse>();
	
	private StringBuilder textBuffer = new StringBuilder();
	
	public PacketReader(InputStream input) {
		this.input = input;		
	}
	
	public final HttpResponse nextResponse(int maxWait) throws InterruptedException {
		synchronized(responses)
		{
			if(responses.isEmpty())
			{
				responses.wait(maxWait);
			}
			
			return responses.poll();
		}
	}
	
	@Override
	public final void serialEvent(SerialPortEvent oEvent) {
		if(oEvent.getEventType() != SerialPortEvent.DATA_AVAILABLE) {
			System.out.println("Ignoring event: "+oEvent.getEventType());
			return;
		}
		
		try {
			int data;

			while((data = input.read()) >= 0) {
				if(System.getProperty("nl.daldevio.io.SerialDebug") != null) {
					System.out.print((char)data);
				}
				
				if(bufferLength == buffer.length) {
					// Buffer is full, process what is there to make room
					parsePackets();
					
					if(bufferLength == buffer.length) {
						System.out.println("Warning: Receive buffer full. Discarding buffered data.");
						bufferLength = 0;
					}
				}
				
				buffer[bufferLength++] = (byte)data;
				
				if(input.available() == 0)
					break;
			}
			
			parsePackets();
		} catch (IOException e) {
			e.printStackTrace();
		    System.exit(-1);
		}
	}
	
    private void parsePackets() {    	
    	int i;
    	
		// Search for the magic
    	// ->
    	i = 0;
    	byte[] buf = buffer;
    	int bufLen = bufferLength;
    	
    	while(true) {
    		// If there is not enough space (5b) for a header, skip
    		if(i > bufLen - 5) {
    			i = -1;
    			break;
    		}
    		
    		// Else, search for header
    		boolean isMatch = true;
    		
    		for(int j = 0; j < 3; j++) {
    			if(buf[i+j] != magic[j]) {
    				isMatch = false;
    				break;
    			}
    		}
    		
    		if(isMatch) {
        		break;
    		}
    		
    		i++;
    	}
    	
    	int cpos = i;
    	// <- cpos contains the magic starting position
    	
		// If no magic could be found, discard the buffer but for its last 4 bytes (a header may have partly arrived)
    	if(cpos == -1) {
    		int keep = Math.min(bufferLength, 4);
    		System.arraycopy(buffer, bufferLength - keep, buffer, 0, keep);
    		bufferLength = keep;
    		
    		return;
    	}
    	
    	// Drop any data preceding the magic
    	if(cpos > 0) {
    		System.arraycopy(buffer, cpos, buffer, 0, bufferLength - cpos);
    		bufferLength -= cpos;
    		cpos = 0;
    	}
		
    	// Seek start position
    	// ->
		int lengthPos = cpos + 3;		// Length field
		int responseSize = ((buffer[lengthPos] & 0xff) << 8) | (buffer[lengthPos+1] & 0xff);
    	int currentSize = bufferLength - cpos - 5; // 5 = header size

    	System.out.println("-- Upcoming packet is "+responseSize+" bytes, buffer contains "+currentSize+" bytes.");
    	
    	// A packet that can never fit in the buffer is discarded.
    	if(responseSize > buffer.length - 5) {
    		System.out.println("Warning: Packet of "+responseSize+" bytes exceeds buffer size. Discarding buffered data.");
    		bufferLength = 0;
    		
    		return;
    	}
    			
    	// Wait for the rest of the packet.
    	if(currentSize < responseSize) { return; }
    	
    	byte[] response = new byte[responseSize];
		System.arraycopy(buffer, cpos + 5, response, 0, responseSize);
		System.arraycopy(buffer, cpos + 5 + responseSize, buffer, 0, currentSize - responseSize);
		
		if(responseSize == 0) {
			// Zero-length packet: the DaldeVio is booting
			System.out.println("-- Special packet: DaldeVio is booting.");

			handlePacket("booting");
		} else {
			// Normal packet, do parse
			handlePacket(new String(response));
		}
		
		// Update buffer length and parse the remaining packets
		bufferLength = currentSize-responseSize;
    	
		if(bufferLength > 0)
			parsePackets();		
    }
    
	private void handlePacket(String response) {
		HttpResponse parsed = null;
		
		if(response.equals("booting")) {
			parsed = new BootResponse();
		} else {
			textBuffer.append(response);

			// Make sure that textBuffer is valid
			if(textBuffer.length() > 5 && !textBuffer.toString().startsWith("HTTP/")) {
				System.out.println("Warning: Invalid initial response packet received: "+response.replace("\n", "\\n").replace("\r","\\r")+". Response corrupted.");
				textBuffer.setLength(0);
				return;
			}
			
			// Continue if textBuffer is valid, though might not be a full response yet.
			System.out.println("Response now contains "+textBuffer.length()+" bytes.");
			
			try {
				parsed = HttpResponse.parse(textBuffer.toString());
			} catch (Exception e) { }			
		}
		
		if(parsed == null) {
			System.out.println("Response does not appear to be complete yet.\n");
			
			return;
		}

		System.out.println("Response appears to be complete.");
				
		synchronized (responses) {
			if (responses.offer(parsed)) {
				responses.notify();
				System.out.println("Queue size: " + responses.size());
			}
		}
		
		textBuffer.setLength(0);
	}
}
