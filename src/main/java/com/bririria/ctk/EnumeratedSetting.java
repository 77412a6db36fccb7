package com.bririria.ctk;

/** A setting whose value is selected by index from a list of named values.
 * */
public class EnumeratedSetting {
	
	static {
		System.loadLibrary("CTKJava");
	}

	private int _peer;
	private EnumeratedSetting(int peer) {
		_peer = peer;
	}
	
	public native StringList getValues() throws CTKException;	
	/**
	 * The value is an index into getValues, so getValues().getLength() bounds it.
	 */
	public native int getValue() throws CTKException;
	public native void setValue(int value) throws CTKException;
}
