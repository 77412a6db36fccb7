/*
 * A named metadata node with attributes and a FileMetadataList of children, so metadata forms a
 * tree that is walked through getChildren.
 */
package com.bririria.ctk;

public class FileMetadata {
	static {
		System.loadLibrary("CTKJava");
	}

		private int _peer;
		private FileMetadata(int peer) {
			_peer = peer;
		}
	
		public native String getName() throws CTKException;	
		public native FileAttributeList getAttributes() throws CTKException;	
		public native FileMetadataList getChildren() throws CTKException;

}
