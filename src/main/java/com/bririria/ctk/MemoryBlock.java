/*
 * One region of a MemoryMap, described by its name, base and size, plus flags for read, write and
 * execute access, control registers and volatility; every value comes from native code.
 */
package com.bririria.ctk;

public class MemoryBlock {
	
	static {
		System.loadLibrary("CTKJava");
	}

  private int _peer;
  private MemoryBlock(int peer) {
    _peer = peer;
  }

	public native String getName() throws CTKException;	
	public native int getBase() throws CTKException;	
	public native int getSize() throws CTKException;	
	public native boolean isReadable() throws CTKException;	
	public native boolean isWritable() throws CTKException;	
	public native boolean isExecutable() throws CTKException;	
	public native boolean isControlRegisters() throws CTKException;	
	public native boolean isVolatile() throws CTKException;	

}
