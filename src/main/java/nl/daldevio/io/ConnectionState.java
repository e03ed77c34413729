package nl.daldevio.io;

/**
 * Stages of finding a DaldeVio, as a communicator reports them to its observers.
 */
public enum ConnectionState {
	Idle, Finding, FoundWaiting, FoundDone, Failed
}
