/*
 * Wraps a native protocol object that carries byte traffic over a CommunicationInterface, with
 * Java holding only the handle. Instances come from CommunicationInterface.createProtocol or
 * CommunicationManager.makeProtocol, and CommunicationManager.createDebugInterface takes one to
 * build a DebugInterface.
 */
package com.bririria.ctk;

/** Generic interface to a protocol object of a CTK plugin.
<br>Construct a protocol object from a CommunicationInterface.</br>
*/
public class Protocol {
	
	static {
		System.loadLibrary("CTKJava");
	}

		private int _peer;
		private Protocol(int peer) {
			_peer = peer;
		}
		
		public native String getName() throws CTKException;
		public native CommunicationInterface getCommunicationInterface() throws CTKException; 
		public native void init(String sInterfaceSettings, String sProtocolSettings) throws CTKException ;
		public native void close() throws CTKException ;
		/**
		 * Takes the same argument layout as DebugInterface.sendReceive: nSend bytes from abSend go
		 * out, and nReceive bytes are received into abReceive.
		 */
		public native void sendReceive(int nSend, int nReceive, byte[] abSend, byte[] abReceive) throws CTKException ;
		public native String getSettings() throws CTKException ;
		public native void beginTransaction() throws CTKException ;
		public native void endTransaction() throws CTKException ;
		public native int getTimeout() throws CTKException ;
		public native void setTimeout(int nMilliseconds) throws CTKException ;
		public native int getMaxTransmitSize() throws CTKException ;
		public native int getMaxReceiveSize() throws CTKException ;
		public native int getLastError() throws CTKException ;
		public native String specialFunction(String sParameter) throws CTKException;
		public native String getInitialProtocolSettings() throws CTKException;
		public native String getInitialInterfaceSettings() throws CTKException;


}
