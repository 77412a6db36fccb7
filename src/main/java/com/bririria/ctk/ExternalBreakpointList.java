/*
 * Native-backed list of external breakpoints returned by DebugInterface.getExternalBreakpoints,
 * read through getCount and getItem by index.
 */
package com.bririria.ctk;

public class ExternalBreakpointList {
	
	static {
		System.loadLibrary("CTKJava");
	}

	private int _peer;
	private ExternalBreakpointList(int peer) {
		_peer = peer;
	}
	
	public native int getCount() throws CTKException;	
	public native ExternalBreakpoint getItem(int index) throws CTKException;

}
