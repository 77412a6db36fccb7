/*
 * Result of FileReader.read, giving the file's data blocks and its metadata tree as native-backed
 * lists.
 */
package com.bririria.ctk;

public class FileContents {
	static {
		System.loadLibrary("CTKJava");
	}

		private int _peer;
		private FileContents(int peer) {
			_peer = peer;
		}
	
		public native FileDataBlockList getDataBlocks() throws CTKException;	
		public native FileMetadataList getMetadata() throws CTKException;

}
