/*
 * Opens a named serial port through RxTx at 115200 baud, 8 data bits, 2 stop bits, no parity and
 * no flow control. It exposes the port's input and output streams, plus a PacketReader registered
 * as its data-available listener. These package-visible fields are set only once open succeeds, so
 * callers must open the connection before using input, output or reader.
 */
package nl.daldevio.serial;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serial connection using RxTx.
 */
public final class SerialConnection {

	SerialPort serialPort;
	String portName;
	int baudRate, dataBits, stopBits;
	InputStream input;
	OutputStream output;
	PacketReader reader;
	
	private SerialConnection(String portName) {
		this.portName = portName;
		
		this.baudRate = 115200;
		this.dataBits = SerialPort.DATABITS_8;
		this.stopBits = SerialPort.STOPBITS_2;
	}
	
	// The second argument is not used.
	public SerialConnection(String portName, byte unused) {
		this(portName);
	}
	
	/**
	 * Opens the serial port and starts reading.
	 * @throws Exception if the port was unable to be opened.
	 */
	void open() throws Exception  {
        CommPort commPort = null;
         
        try {
            CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(portName);
            // RxTx records "DaldeVio" as the owner and waits up to 2000 ms for a port held
            // elsewhere before failing.
            commPort = portIdentifier.open("DaldeVio", 2000);
             
            if (commPort instanceof SerialPort) {
                serialPort = (SerialPort) commPort;
                serialPort.setSerialPortParams(baudRate, dataBits, stopBits, SerialPort.PARITY_NONE);		 
                serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
				 
                input = serialPort.getInputStream();
                output = serialPort.getOutputStream();
				reader = new PacketReader(input);

                // The listener is added before notifications are enabled, so every data event has
                // a reader to receive it.
                serialPort.addEventListener(reader);
                serialPort.notifyOnDataAvailable(true);
                
            } else {
                // This is thrown inside the try, so the generic catch below closes the opened
                // handle before passing it on.
                throw new Exception("Failed to open serial port: The provided port is not a serial port.");    
            }         
        } catch (NoSuchPortException e) {
            throw new Exception("Failed to open serial port: Port not found.", e);
        } catch(PortInUseException e) {
            throw new Exception("Failed to open serial port: Port in use.", e);
		} catch(IOException e) {
			throw new Exception("Failed to read from serial port: "+e.getMessage(), e);
		} catch (UnsupportedCommOperationException e) {
            throw new Exception("Failed to open serial port: "+e.getMessage(), e);
		} catch (Exception e) {
            // Catches only exceptions raised in the try block itself, not those rethrown by the
            // catches above.
            if(commPort != null)
            	commPort.close();

            throw e;
        }
    }

	/**
	 * Closes the serial port, so that it can be opened again.
	 */
	void close() {
		// Does nothing when open never obtained a serial port.
		if(serialPort != null)
			serialPort.close();
	}
}
