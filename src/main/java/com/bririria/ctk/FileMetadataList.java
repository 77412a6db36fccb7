/*
 * List of FileMetadata nodes, used both by FileContents.getMetadata and for each node's children;
 * an item is found by index or by name.
 */
package com.bririria.ctk;

public class FileMetadataList {
	static {
		System.loadLibrary("CTKJava");
	}

		private int _peer;
		private FileMetadataList(int peer) {
			_peer = peer;
		}
	
		public native int getLength() throws CTKException;	
		public native FileMetadata getItem(int index) throws CTKException;	
		public native FileMetadata getItem(String sName) throws CTKException;	


}
