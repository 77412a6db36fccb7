/*
 * Native-backed attribute of a file entry; isString separates string-valued attributes, read with
 * getStringValue, from integer ones, read with getIntValue.
 */
package com.bririria.ctk;

public class FileAttribute {
	static {
		System.loadLibrary("CTKJava");
	}

		private int _peer;
		private FileAttribute(int peer) {
			_peer = peer;
		}
	
		public native String getName() throws CTKException;	
		public native boolean isString() throws CTKException;
		public native String getStringValue() throws CTKException;	
		public native int getIntValue() throws CTKException;	

}
