package com.bririria.ctk;

/**
 * Represents a configuration of a communication interface/protocol/target combination.
 */
public class Configuration {
	
	static {
		// Loaded when the class is initialized. Every accessor below is native, so a missing
		// library fails here.
		System.loadLibrary("CTKJava");
	}

		/**
		 * Native handle, set only by the private constructor and never read from Java.
		 */
		private int _peer;
		/**
		 * Private, so configurations come from CommunicationManager.createConfiguration,
		 * getConfiguration or selectConfiguration. The setters change this entry's interface,
		 * protocol and settings strings, which makeProtocolFromConfiguration takes by
		 * configuration name.
		 */
		private Configuration(int peer) {
			_peer = peer;
		}
		
		/**
		 * Gets the name of the configuration entry.
		 * @return the name of the configuration entry
		 */
		public native String getName() throws CTKException;

		/**
		 * Gets the communication interface associated with a configuration entry.
		 * @return the communication interface associated with a configuration entry
		 */
		public native String getCommunicationInterface() throws CTKException ;

		/**
		 * Sets the communication interface associated with the configuration entry.
		 * @param sCommunicationInterface Name of the communicationinterface to set
		 */
		public native void setCommunicationInterface(String sCommunicationInterface) throws CTKException ;

		/**
		 * Gets the protocol associated with a configuration entry.
		 * @return the protocol associated with a configuration entry
		 */
		public native String getProtocol() throws CTKException ;

		/**
		 * Sets the protocol associated with the configuration entry.
		 * @param sProtocol Name of the protocol to set
		 */
		public native void setProtocol(String sProtocol) throws CTKException ;

		/**
		 * Gets a string describing the interface settings.
		 * @return a string describing the interface settings
		 */
		public native String getInterfaceSettings() throws CTKException ;

		/**
		 * Sets the the settings for the communication interface for a configuration entry.
		 * @param sInterfaceSettings The settings to set
		 */
		public native void setInterfaceSettings(String sInterfaceSettings) throws CTKException ;

		/**
		 * Gets a string describing the protocol settings.
		 * @return a string describing the protocol settings
		 */
		public native String getProtocolSettings() throws CTKException ;

		/**
		 * Sets the the settings for the protocol for a configuration entry.
		 * @param sProtocolSettings The settings to set
		 */
		public native void setProtocolSettings(String sProtocolSettings) throws CTKException ;
	
}
