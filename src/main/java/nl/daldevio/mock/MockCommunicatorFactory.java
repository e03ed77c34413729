/*
 * Builds MockCommunicator instances wrapped in CommunicatorWrapper and connects each new one to
 * the observers registered on the factory so far.
 */
package nl.daldevio.mock;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import nl.daldevio.io.CommunicatorWrapper;

public final class MockCommunicatorFactory extends Observable {
	/**
	 * Kept apart from Observable's own list so that the observers can be copied onto every
	 * communicator made later.
	 */
	private List<Observer> observers = new ArrayList<Observer>();
	
	/**
	 * Each call makes a new communicator and attaches every observer added so far. Observers added
	 * later are not attached to communicators made earlier. Any exception ends in a null return.
	 */
	public final CommunicatorWrapper createCommunicator() {
		try {
			MockCommunicator communicator = new MockCommunicator();
			for(Observer observer : observers) {
				System.out.println(new StringBuilder("Observer: ").append(observer).toString());
				communicator.addObserver(observer);
			}
			return new CommunicatorWrapper(communicator);
		} catch (Exception e) {
		}
		return null;
	}
	
	@Override
	public final synchronized void addObserver(Observer o) {
		this.observers.add(o);
		super.addObserver(o);
	}
}
