/*
 * Native-backed view of one external breakpoint, obtained from ExternalBreakpointList.getItem;
 * configure sets the enabled state, mode, address and option values in a single call.
 */
package com.bririria.ctk;

public class ExternalBreakpoint {
	
	static {
		System.loadLibrary("CTKJava");
	}

  private int _peer;
  private ExternalBreakpoint(int peer) {
    _peer = peer;
  }

	public native String getModes() throws CTKException;	
	public native boolean isEnabled() throws CTKException;	
	public native int getMode() throws CTKException;	
	public native int getOption(int index) throws CTKException;	
	public native void configure(boolean enabled, int mode, int address, int[] options) throws CTKException;

}
