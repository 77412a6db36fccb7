package com.bririria.ctk;

/** Interface class for harware registers that cannot be read directly.
  * In CTK, analog registers are represented by a set of one or more registers that can be accesed directly.
 */
public class AnalogRegisterInterface {
	
	static {
		// Runs once when the class is initialized. If the CTKJava library cannot be found,
		// initialization fails with an UnsatisfiedLinkError before any method can be called.
		System.loadLibrary("CTKJava");
	}

		// Handle to the native object
		private int _peer;
		/**
		 * Private, so other Java classes cannot construct this. Instances come from native methods
		 * that return this type, such as DebugInterface.getAnalogRegisters.
		 */
		private AnalogRegisterInterface(int peer) {
			_peer = peer;
		}
		
		/** Prepares the registers for reading/writing.
		 */
		public native void beginAccess() throws CTKException;
	
		/** Ends the set of changes to the registers.
		 */
		public native void endAccess() throws CTKException;
	
		/** Gets the current value of an analog register.
		 * @param index Index of the register
		 * @return The current value of the register
		 */
		public native int readRegister(int index) throws CTKException;
	
		/** Sets the value of an analog register
		 * @param index Index of the register
		 * @param value New value of the register
		 */
		public native void writeRegister(int index, int value) throws CTKException;
		
		/** Gets a list of analog registers.
		 * @return List of names of the registers
		 */
		public native StringList getRegisterNames() throws CTKException;
	
		/** Gets the width in bits of all of the registers in the interface.
		 * @return The width in bits of the registers 
		 */
		public native int getRegisterWidth() throws CTKException;

}
