package com.bririria.ctk;

/** Gets access to the information and variables the core uses to affect its status or run a program.
 */
public class Register {
	
	static {
		System.loadLibrary("CTKJava");
	}

		private int _peer;
		/**
		 * Private, so registers come from RegisterList.getItem.
		 */
		private Register(int peer) {
			_peer = peer;
		}
		
		/** Gets the name of the register. The register name should uniquely identify the register.
		 * @return The name of the register.
		 */
		public native String getName() throws CTKException;

		/** Gets the description of the register.
		 * @return the description of the register.
		 */
		public native String getDescription() throws CTKException;

		/** Gets a number that identifies the register to the core.
		 @return The index of the register.
		 */
		public native int getIndex() throws CTKException;
	
		/** Gets the width of the register in bits.
		 * @return The number of bits used in the register implementation or definition.
		 */
		public native int getWidth() throws CTKException;

		/** Gets the current value of the register.
		 * @return The value of the register
		 */
		public native int getValue() throws CTKException;

		/** Sets the current value of the register.
		 * @param value New register value
		 */
		public native void setValue(int value) throws CTKException;
	
		/**
		 * Determines whether the register is associated with the program counter.
		 * @return true if the register is the program counter
		 */
		public native boolean isProgramCounter() throws CTKException;

		/**
		 * Determines whether the register is associated with the link register.
		 * @return true if the register is the link register
		 */
		public native boolean isLinkRegister() throws CTKException;
		
		/** Determines whether the register is associated with a stack pointer.
		 @return true if the register is a stack pointer
		 */
		public native boolean isStackPointer() throws CTKException;
	
		/**
		 * Role flags like the ones above. Any of them may be true for a given register.
		 */
		public native boolean isBasePointer() throws CTKException;
	
		public native boolean isStatusRegister() throws CTKException;
	
		public native boolean isAddressRegister() throws CTKException;
	
		/**
		 * Returns the name of a memory space, and MemoryList.getItem takes such a name.
		 */
		public native String getMemorySpace() throws CTKException;
	
		/**
		 * isReadOnly and isWritableWhenRunning describe when setValue is allowed for this
		 * register.
		 */
		public native boolean isReadOnly() throws CTKException;

		public native boolean isWritableWhenRunning() throws CTKException;
	
		/**
		 * These return register names rather than Register objects. Use
		 * RegisterList.getItem(String) to get the object.
		 */
		public native String getAggregateRegisterName() throws CTKException;
	
		public native String getNextComponentRegister() throws CTKException;
	
		public native String getPrevComponentRegister() throws CTKException;
	
		public native String getAlternateName() throws CTKException;
}
