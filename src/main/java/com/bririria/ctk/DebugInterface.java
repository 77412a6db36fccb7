package com.bririria.ctk;

/** Generic interface to a debug interface object.
  * Construct this object with CommunicationManager.createDebugInterface. A DebugInterface object represents a download or debug interface that can control
  * the chip attached to the CTK communication interface.
 */
public class DebugInterface {
	
	static {
		// Loaded when the class is initialized. Every method here is native, so a missing library
		// fails before any call.
		System.loadLibrary("CTKJava");
	}

		/**
		 * Native handle, set only by the private constructor. Java code never reads or changes it.
		 */
		private int _peer;
		/**
		 * Private, so instances come from CommunicationManager.createDebugInterface,
		 * makeDebugInterface or makeDebugInterfaceFromConfiguration.
		 */
		private DebugInterface(int peer) {
			_peer = peer;
		}
		
		/**
		 * Gets the name of the debug interface.
		 * @return The name of the debug interface
		 */
		public native String getName() throws CTKException;

		/**
		 * Gets the version of the debug interface.
		 * @return The version of the debug interface
		 */
		public native int getVersion() throws CTKException;

		/**
		 * Gets the protocol the debug interface is currently using.
		 * @return The protocol the debug interface is using
		 */
		public native Protocol getProtocol() throws CTKException;

		/**
		 * Gets a number that identifies the chip being communicated with
		 * @return A number that identifies the chip being communicated with
		 */
		public native int getCID() throws CTKException;
	
		/**
		 * Gets the version of the ROM the debugger has communicated with.
		 * @return Version of the ROM on the chip on the target
		 */
		public native int getROMVersion() throws CTKException;

		/**
		 * Gets the target chip's family of this debug interface.
		 * @return The target chip's family of this debug interface.
		 * */
		public native int getChipFamily() throws CTKException;

		/**
		 * Returns the family as a name, where getChipFamily returns it as a number.
		 */
		public native String getChipFamilyName() throws CTKException;
	
		/**
		 * Gets whether the core is running.
		 @return true if the core is running, false otherwise
		 */
		public native boolean isRunning() throws CTKException;

		/**
		 * Get the model set of objects that can represent the core's registers, both control and user.
		 * @return the model set of objects that can represent the core's registers
		 */
		public native RegisterList getRegisters() throws CTKException;

		/**
		 * Get the list of memory spaces available on the chip.
		 * @return The current list of memory spaces
		 */
		public native MemoryList getMemories() throws CTKException;

		/**
		 * Attempts to start communication with the chip.
		 */
		public native void connect() throws CTKException ;

		/**
		 * Checks if the debug interface can speak to the core.
		 @return true if the debug interface can speak to the core, false otherwise.
		 */
		public native boolean checkConnection() throws CTKException ;

		/**
		Resumes execution from the current program counter.
		 */
		public native void run() throws CTKException;

		/**
		Stops the core if it is running.
		 */
		public native void stop() throws CTKException;

		/**
		Performs a single step.
		 */
		public native void singleStep() throws CTKException;
	
		/**
		Gets the current values for all of the registers.
		 */
		public native void readAllRegisters() throws CTKException ;

		/**
		 * Counterpart of readAllRegisters. It also covers all registers, where readRegisters takes
		 * a string of register names.
		 */
		public native void commitAllRegisters() throws CTKException;
	
		/**
		Change the program counter value.
		@param nValue New program counter value
		*/
		public native int changeProgramCounter(int nValue) throws CTKException ;

		/**
		Gets the hardware breakpoint list.
		@return the hardware breakpoint list
		*/
		public native BreakpointList getHardwareBreakpoints() throws CTKException;

		/**
		Gets the model's software breakpoint list.
		@return the model's software breakpoint list
		*/
		public native BreakpointList getSoftwareBreakpoints() throws CTKException;

		/**
		Gets whether breaking is enabled.
		@return true if breaking is enabled
		*/
		public native boolean isBreakEnabled() throws CTKException ;
	
		/**
		Enables or disables breaking.
		@param bEnable True to enable breakpoints
		*/
		public native void setBreakEnabled(boolean bEnable) throws CTKException ;

		/**
		Checks whether a breakpoint has been reached.
		@return True if a breakpoint has been reached
		*/
		public native boolean checkForBreakpoint() throws CTKException ;

		/**
		Gets whether this debug interface is restricted.
		@return true if this debug interface is restricted
		*/
		public native boolean isRestricted() throws CTKException ;
	
		/**
		Attempts to unrestrict the device.
		*/
		public native void unrestrict() throws CTKException ;

		/**
		Resets the DSP core.
		*/
		public native void resetDSP() throws CTKException ;

		/**
		 * Jumps the program counter to a ROM address.
		 * @param nAddress Address to which to jump into the ROM
		 * @param nValue Value specific to the function on the chip
		 */
		public native void jumpROM(int nAddress, int nValue) throws CTKException;

		/**
		 * Reads the named registers.
		 * @param sRegisters Registers names
		 */
		public native void readRegisters(String sRegisters) throws CTKException ;

		/**
		 Gets whether the core can be run and stopped.
		 @return True if the core can be run and stopped, otherwise false
		 */
		public native boolean canRunStop() throws CTKException ;

		/**
		  Gets whether the core can be single stepped
		 @return True if the core can be single stepped, otherwise false
		 */
		public native boolean canSingleStep() throws CTKException ;
	
		/**
		 Gets whether the program counter can be changed
		 @return True if the program counter can be changed, otherwise false
		 */
		public native boolean canChangePC() throws CTKException ;

		/**
		 Gets whether the debug interface can check the connection to the core.
		 @return True if the debug interface can check the connection to the core.
		 */
		public native boolean canCheckConnection() throws CTKException ;

		/**
		 * Determines whether breakpoints can be set on execution instructions.
		 * @return True if breakpoints can be set on execution instructions
		 */
		public native boolean canUseBreakpoints() throws CTKException ;

		/**
		 * Determines whether the core can be reset.
		 * @return True if the core can be reset
		 */
		public native boolean canResetDSP() throws CTKException ;

		/**
		 * Determines whether the core can jump into the ROM.
		 * @return True if the core can jump into the ROM
		 */
		public native boolean canJumpROM() throws CTKException ;
		
		/**
		 * Executes special functions built-in for a debug interface.
		 * @param sParameter Parameter to pass to the debug interface
		 * @return String representing the value returned from the call
		 */
		public native String specialFunction(String sParameter) throws CTKException;

		/**
		 * Gets the model of an analog register set. Before reading or writing any registers, call the analog register set's beginAccess.
		 * @return The model of an analog register set
		 */
		public native AnalogRegisterInterface getAnalogRegisters() throws CTKException;

		/**
		 * Gets the model for an interface to the clocking of the core.
		 @return The model for an interface to the clocking of the core
		 */
		public native ClockingInterface getClocking() throws CTKException;
	
		/**
		 Resets the chip that is connected.
		 */
		public native void reset() throws CTKException ;

		/**
		 Gets the model for the interface to the EEPROM of the target.
		 */
		public native EEPROMInterface getEEPROM() throws CTKException ;
	
		/**
		 A generic interface that sends and receives bytes to and from the core.
		 @param nSend Number of bytes to send
		 @param nReceive Number of bytes to receive
		 @param abSend Send data that can be interpreted by the core
		 @param abReceive Buffer for the received data
		 */
		public native void sendReceive(int nSend, int nReceive, byte[] abSend, byte[] abReceive) throws CTKException ;
        
		/**
		 * Performs a single step with the interrupts not managed by CTK.
		 */
		public native void singleStepNoInterrupt() throws CTKException ;

		/**
		 Reconnects to the chip.
		*/
		public native void reconnect() throws CTKException ;
		
		/**
		 * Paired with setInterruptEnabled. canManageInterrupts reports whether the interface
		 * offers this control; singleStepNoInterrupt is the step variant whose interrupts CTK does
		 * not manage.
		 */
		public native boolean isInterruptEnabled() throws CTKException;	
		public native void setInterruptEnabled(boolean bEnabled) throws CTKException;
		public native boolean canManageInterrupts() throws CTKException;
		/**
		 * Reports a stop caused by an entry from getExternalBreakpoints, as distinct from the
		 * hardware and software lists.
		 */
		public native boolean isStoppedAtExternalBreakpoint() throws CTKException;
		/**
		 * Entries are ExternalBreakpoint objects configured individually, unlike the address-only
		 * BreakpointList returned by getExternalWatchpoints.
		 */
		public native ExternalBreakpointList getExternalBreakpoints() throws CTKException;
		/**
		 * Reads nCount words starting at nStartAddress into anData, so anData should hold at least
		 * nCount elements. canReadDebugRegisterWords reports whether this is available.
		 */
		public native void readDebugRegisterWords(int nStartAddress, int[] anData, int nCount) throws CTKException;
		public native boolean canReadDebugRegisterWords() throws CTKException;
		/**
		 * Returns a BreakpointList, whose entries are addresses, not ExternalBreakpoint objects.
		 */
		public native BreakpointList getExternalWatchpoints() throws CTKException;
		/**
		 * isCoordinatedBreakpointEnabled and setCoordinatedBreakpointEnabled form one flag.
		 * canManageCoordinatedBreakpoint and isCoordinatedDebugPresent report whether it is
		 * available.
		 */
		public native boolean isCoordinatedBreakpointEnabled() throws CTKException;
		public native void setCoordinatedBreakpointEnabled(boolean bEnable) throws CTKException;
		public native boolean canManageCoordinatedBreakpoint() throws CTKException;
		/**
		 * Coordinated counterparts of run and stop.
		 */
		public native void coordinatedRun() throws CTKException;
		public native void coordinatedStop() throws CTKException;
		public native void resetWCADebugPort() throws CTKException;
		/**
		 * Java bytes are signed, from -128 to 127. An address above 127 must be cast, so (byte)
		 * 200 is passed as -56.
		 */
		public native void writeWCAAddress(byte nAddress) throws CTKException ;
		/**
		 * prepareForRun and unPrepareForRun are a pair, so code that calls one should call the
		 * other afterwards.
		 */
		public native void prepareForRun() throws CTKException ;
		public native void unPrepareForRun() throws CTKException ;
		public native boolean isWaitingSuspended() throws CTKException ;
		public native boolean isCoordinatedDebugPresent() throws CTKException ;

}
