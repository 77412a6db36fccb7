/*
 * Native-backed view of one memory space of the target, as listed by DebugInterface.getMemories
 * through MemoryList, with Java holding only the handle. Words are read and written one at a time,
 * or in blocks that go through a caller-supplied int array. getMemoryMap breaks the space into
 * MemoryBlock regions.
 */
package com.bririria.ctk;

public class Memory {
	
	static {
		System.loadLibrary("CTKJava");
	}

  private int _peer;
  private Memory(int peer) {
    _peer = peer;
  }

	public native String getName() throws CTKException;	
	public native String getDescription() throws CTKException;	
	public native int getIndex() throws CTKException;	
	public native int getBase() throws CTKException;	
	public native int getSize() throws CTKException;	
	public native int getWidth() throws CTKException;	
	public native int readWord(int address) throws CTKException;	
	public native void writeWord(int address, int value) throws CTKException;	
	public native void readBlock(int address, int size, int[] value) throws CTKException;	
	public native void writeBlock(int address, int size, int[] value) throws CTKException;	
	public native void fillBlock(int address, int size, int value) throws CTKException;	
	public native int getAddressWidth() throws CTKException;	
	public native int getABSFileMemType() throws CTKException;	
	public native boolean isExtendedMemory() throws CTKException;	
	public native String getComponentMemories() throws CTKException;	
	public native MemoryMap getMemoryMap() throws CTKException;	

}
