/*
 * Native-backed list of FileAttribute objects held by FileDataBlock and FileMetadata, where an
 * item is looked up by index or by name.
 */
package com.bririria.ctk;

public class FileAttributeList {
	static {
		System.loadLibrary("CTKJava");
	}

		private int _peer;
		private FileAttributeList(int peer) {
			_peer = peer;
		}
	
		public native int getLength() throws CTKException;	
		public native FileAttribute getItem(int index) throws CTKException;	
		public native FileAttribute getItem(String sName) throws CTKException;	


}
