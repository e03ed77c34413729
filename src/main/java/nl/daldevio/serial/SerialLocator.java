package nl.daldevio.serial;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import nl.daldevio.io.CommunicatorWrapper;

/**
 * Device locator implementation for serial ports.
 * When locating, observers of the locator are copied into the created connection driver.
 */
public final class SerialLocator extends Observable {
	
	private List<Observer> observers = new ArrayList<Observer>();
	
	/**
	 * Scans the given serial port for a DaldeVio.
	 * @param port Full path to the serial port.
	 * @return a CommunicatorWrapper instance, or null on failure.
	 */
	public final CommunicatorWrapper locate(String port) {
		System.out.println("SerialLocator["+port+"]: Trying to find DaldeVio on serial port "+port);
		
		SerialCommunicator communicator = new SerialCommunicator(port);
		
		try {
			for(Observer observer : observers) {
				communicator.addObserver(observer);
			}
			
			CommunicatorWrapper hw = new CommunicatorWrapper(communicator);
			
			System.out.println("SerialLocator["+port+"]: Found DaldeVio "+hw.getSerialNumber()+" running version "+hw.getFirmwareVersion()+".");
			return hw;

		} catch(Exception e) {
			System.out.println("SerialLocator["+port+"]: "+e.getMessage());
			
			// Leave the port for the next try
			communicator.close();
		}

		return null;
	}
	
	/**
	 * Gets a list of all serial ports.
	 * @return a list of serial ports.
	 */
	public static List<String> listPortNames() {
		List<String> items = new ArrayList<String>();
		
        @SuppressWarnings("unchecked")
        Enumeration<CommPortIdentifier> portIdentifiers = CommPortIdentifier.getPortIdentifiers();

        while (portIdentifiers.hasMoreElements()) {
            CommPortIdentifier portIdentifier = portIdentifiers.nextElement();
            
            if (portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				items.add(portIdentifier.getName());
            }
        }
		
        return items;
	}
	
	@Override
	public final synchronized void addObserver(Observer observer) {
			observers.add(observer);
			
			super.addObserver(observer);
	}

}
