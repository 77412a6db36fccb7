/*
 * Native reader, obtained from CommunicationManager.getFileReader, that turns a file path into
 * FileContents.
 */
package com.bririria.ctk;

public class FileReader {
	
	static {
		System.loadLibrary("CTKJava");
	}

  private int _peer;
  private FileReader(int peer) {
    _peer = peer;
  }

	public native FileContents read(String sPath) throws CTKException;

}
