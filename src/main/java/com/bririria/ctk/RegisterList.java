/*
 * Native-backed list of Register objects from DebugInterface.getRegisters, where a register is
 * found by index or by name.
 */
package com.bririria.ctk;

public class RegisterList {
	
	static {
		System.loadLibrary("CTKJava");
	}

  private int _peer;
  private RegisterList(int peer) {
    _peer = peer;
  }
  
  public native int getLength() throws CTKException;
  public native Register getItem(int index) throws CTKException;
  public native Register getItem(String name) throws CTKException;

}
