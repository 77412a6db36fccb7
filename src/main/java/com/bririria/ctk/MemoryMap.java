/*
 * Splits a Memory into MemoryBlock regions, which are reached by index up to getBlockCount or by
 * an address.
 */
package com.bririria.ctk;

public class MemoryMap {
	
	static {
		System.loadLibrary("CTKJava");
	}

  private int _peer;
  private MemoryMap(int peer) {
    _peer = peer;
  }

  public native int getBlockCount() throws CTKException;
  public native MemoryBlock getBlockByIndex(int index) throws CTKException;
  public native MemoryBlock getBlockByAddress(int address) throws CTKException;

}
