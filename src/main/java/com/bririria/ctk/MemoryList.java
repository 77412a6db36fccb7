/*
 * List of the chip's Memory spaces returned by DebugInterface.getMemories, where each space is
 * found by index or by name.
 */
package com.bririria.ctk;

public class MemoryList {
	
	static {
		System.loadLibrary("CTKJava");
	}

  private int _peer;
  private MemoryList(int peer) {
    _peer = peer;
  }

  public native int getLength() throws CTKException;	
  public native Memory getItem(int index) throws CTKException;	
  public native Memory getItem(String name) throws CTKException;	

}
