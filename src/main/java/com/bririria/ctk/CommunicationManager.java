package com.bririria.ctk;

/** Interface to the functions the CTK communication manager provides. The communication manager creates all of the objects and
 returns information about the current configuration. It is a singleton; get it with getInstance.
*/
public class CommunicationManager {
	
	static {
		System.loadLibrary("CTKJava");
	}

	private int _peer;
	/**
	 * Private, so the class comment's singleton is reached only through getInstance.
	 */
	private CommunicationManager(int peer) {
		_peer = peer;
	}

	/**
	 * CTKException.getLocalizedMessage also calls this lazily to turn an error code into text. It
	 * therefore runs while other failures are being reported.
	 */
	public native static CommunicationManager getInstance() throws CTKException;
	
	public native int getVersion() throws CTKException;

	/**
	 * Gets the communication interface with a given name.
	 * @param sCommunicationInterface Name of the communication interface, as returned by GetCommunicationInterfaces
	 * @return Communication interface with the given name
	 */
	public native CommunicationInterface getCommunicationInterface(String sCommunicationInterface) throws CTKException ;
	
	/**
	 * The protocol can come from CommunicationInterface.createProtocol or from makeProtocol.
	 */
	public native DebugInterface createDebugInterface(Protocol protocol, String sCPUType) throws CTKException ;

	/**
	 * Gets a description of a CTK error type from an error type code.
	 * @param i Error type code (not the same as an error code)
	 * @return Description of the error type code
	 */
	public native String getErrorString(int i) throws CTKException ;

	/**
	 * Gets a list of communication interfaces in the current configuration.
	 * @return List of communication interfaces in the current configuration
	 */
	public native StringList getCommunicationInterfaces() throws CTKException ;
	
	public native StringList getConfigurationNames() throws CTKException;

	public native Configuration createConfiguration(String sName) throws CTKException;

	public native Configuration getConfiguration(String sName) throws CTKException;
	
	public native void removeConfiguration(String sName) throws CTKException;

	public native void launchConfigurationManager() throws CTKException;
	
	/**
	 * Takes the value returned by CTKException.getErrorCode.
	 */
	public native String getDetailedErrorString(int nHRESULT) throws CTKException;
	
	public native String getMachineDescriptionFilename(int chipFamily, int features) throws CTKException;
	
	public native String getDetailedErrorStringFromName(String sHRESULT) throws CTKException;
	
	public native Configuration selectConfiguration(String sName) throws CTKException;
	
	public native int getErrorCodeFromName(String sHRESULT) throws CTKException;
	
	public native Protocol makeProtocol(String sCommunicationInterface, String sProtocolName , String sInterfaceSettings, String sProtocolSettings) throws CTKException;
	
	public native Protocol makeProtocolFromConfiguration(String sConfigurationName) throws CTKException;
	
	/**
	 * Takes the four makeProtocol arguments plus the CPU type that createDebugInterface takes.
	 */
	public native DebugInterface makeDebugInterface(String sCommunicationInterface, String sProtocolName, String sInterfaceSettings, String sProtocolSettings, String sCPUType) throws CTKException;

	public native DebugInterface makeDebugInterfaceFromConfiguration(String sConfigurationName, String sCPUType) throws CTKException;
	
	/**
	 * Valid reader names are listed by getFileReaderTypes.
	 */
	public native FileReader getFileReader(String sReaderName) throws CTKException;

	public native StringList getFileReaderTypes() throws CTKException;

}
