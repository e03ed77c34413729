package nl.daldevio.validation;

public final class TimezoneSettings {
	// 1 = UTC, 2 = UTC+1, 3 = UTC+2
	public int zone;
}
