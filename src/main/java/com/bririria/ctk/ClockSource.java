package com.bririria.ctk;

/**
 Represents a clock source. A clock source can provide a clock to more than one prescaler.
*/
public class ClockSource {
	
	static {
		System.loadLibrary("CTKJava");
	}

	/**
	 * Opaque native handle. Java code never reads it.
	 */
	private int _peer;
	/**
	 * Private, so instances come only from native methods such as
	 * ClockingInterface.getClockSource.
	 */
	private ClockSource(int peer) {
		_peer = peer;
	}
	
	/** Gets the name of the clock that is accessible via this ClockSource.
	@return The name of the clock signal
	*/
	public native String getClock() throws CTKException;

	/** Allows access to the clock selection for this source. If there is only one clock selection, then the list will contain only one element.
	@return An object that allows the clock setting to be set
	*/
	public native EnumeratedSetting getSource() throws CTKException;

}
