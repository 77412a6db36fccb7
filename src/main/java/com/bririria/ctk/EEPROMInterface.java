/*
 * Every operation on the target's EEPROM is native. Java holds only the handle given to the
 * private constructor, so instances come from native code such as DebugInterface.getEEPROM. Blocks
 * move through caller-supplied byte arrays with an address and a size. Device options such as
 * write protection, supply mode, speed, address width and page size come back as EnumeratedSetting
 * objects whose values are chosen by index.
 */
package com.bririria.ctk;

/** Interface to an EEPROM of the target.
 * Reads and writes are done between beginAccess and endAccess.
 */
public class EEPROMInterface {
	
	static {
		// Loads the CTKJava library when the class is first initialized, so the native methods
		// below can be linked before any of them is called.
		System.loadLibrary("CTKJava");
	}

	/**
	 * Handle for the native object; no Java code in this class reads it.
	 */
	private int _peer;
	private EEPROMInterface(int peer) {
		_peer = peer;
	}
	
    public native void beginAccess(boolean bWritable) throws CTKException ;
    public native void endAccess() throws CTKException ;
    public native void readBlock(int address, int size, byte[] value) throws CTKException ;
    public native void writeBlock(int address, int size, byte[] value) throws CTKException ;
    public native void fillBlock(int address, int size, byte value) throws CTKException ;
    public native int getSize() throws CTKException ;
    public native EnumeratedSetting getBlockWriteProtect() throws CTKException ;
    public native EnumeratedSetting getPowerSupplyMode() throws CTKException ;
    public native EnumeratedSetting getEEPROMSpeed() throws CTKException ;
    public native void beginAccessHelper(int handle, int[] value, int size, int index) throws CTKException;
    public native int getEEPROMIndex() throws CTKException;
    public native void setEEPROMIndex(int index) throws CTKException;
    public native EnumeratedSetting getAddressWidth() throws CTKException;
    public native EnumeratedSetting getPageSize() throws CTKException;
    public native StringList getExtendedSettings() throws CTKException;
    public native EnumeratedSetting getExtendedSetting(int index) throws CTKException;
    public native int getAddressWidthValue() throws CTKException;
    public native void setAddressWidthValue(int value) throws CTKException;
    public native void extendedBeginAccess(boolean writable, int size) throws CTKException;
    public native int getE2m2DelayOverride() throws CTKException;
    public native void setE2m2DelayOverride(int value) throws CTKException;

}
