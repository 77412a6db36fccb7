package com.bririria.ctk;

/** Generic interface to a communication interface that CTK recognizes.
    A communication interface is a type of physical communication possible between
    the host computer and the debug interface.
*/
public class CommunicationInterface {
	
	static {
		// Loaded when the class is initialized, so a missing CTKJava library fails here rather
		// than at the first call.
		System.loadLibrary("CTKJava");
	}

		/**
		 * Native handle, set only by the private constructor. Java code never reads it.
		 */
		private int _peer;
		/**
		 * Private, so instances come only from native methods. Examples are
		 * CommunicationManager.getCommunicationInterface and Protocol.getCommunicationInterface.
		 */
		private CommunicationInterface(int peer) {
			_peer = peer;
		}
	
		/** Gets the name of the communication interface.
		 @return The name of the communication interface.
		*/
		public native String getName() throws CTKException;

		/** Gets a description of the communication interface. This should be a human-readable description of the interface.
		 @return A description of the communication interface.
		 */
		public native String getDescription() throws CTKException;

		/** Gets the version of the communication interface.
		 @return The version of the communication interface.
		 */
		public native int getVersion() throws CTKException;

		/** Creates a protocol object and initializes it. If the protocol object cannot be created, CreateProtocol throws an exception.
		 @param sName Name of the protocol object to create
		 @return A protocol object built according sName
		 */
		public native Protocol createProtocol(String sName) throws CTKException;

		/** Gets a list of the names of protocols this communication interface supports.
		 @return A list of protocol names
		 */
		public native StringList getProtocols() throws CTKException;

		/** Gets a string describing the settings of the communication interface.
		 @return A string describing the settings
		 */
		public native String getSettings() throws CTKException;


}
