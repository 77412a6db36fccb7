/*
 * One block of data from a read file, with its own attributes; words come singly from getDataWord
 * or as a range copied into a caller's int array by getData.
 */
package com.bririria.ctk;

public class FileDataBlock {
	static {
		System.loadLibrary("CTKJava");
	}

		private int _peer;
		private FileDataBlock(int peer) {
			_peer = peer;
		}
	
		public native FileAttributeList getAttributes() throws CTKException;	
		public native int getDataLength() throws CTKException;	
		public native void getData(int offset, int length, int[] targetMemory) throws CTKException;
		public native int getDataWord(int index) throws CTKException;	

}
