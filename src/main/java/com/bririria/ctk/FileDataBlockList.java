/*
 * Native-backed list of FileDataBlock objects from FileContents.getDataBlocks, read by length and
 * index.
 */
package com.bririria.ctk;

public class FileDataBlockList {
	static {
		System.loadLibrary("CTKJava");
	}

		private int _peer;
		private FileDataBlockList(int peer) {
			_peer = peer;
		}
	
		public native int getLength() throws CTKException;	
		public native FileDataBlock getItem(int index) throws CTKException;	

}
