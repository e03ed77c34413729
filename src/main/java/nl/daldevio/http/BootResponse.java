/*
 * Empty marker response queued when a zero-length packet reports the device booting.
 */
package nl.daldevio.http;

public final class BootResponse extends HttpResponse {
	public BootResponse() { }
}
