package com.bririria.ctk;

/** Generic interface to a collection of strings.
  * This interface is read only.
 */
public class StringList {
	
	static {
		System.loadLibrary("CTKJava");
	}

		/**
		 * Native handle, set only by the private constructor and never read from Java.
		 */
		private int _peer;
		
		/** Gets the length of the string list.
		 @return The number of strings in the list
		 */
		public native int getLength() throws CTKException;

		/** Gets the value of the string stored at an index.
		 @param index Index of the string item. The index value is 0 on the first item and increases by one for each successive item in the list
		 @return The value of the string at the index.
		 */
		public native String getItem(int index) throws CTKException;

		/**
		 * Private, so lists come only from native methods such as
		 * CommunicationManager.getConfigurationNames. No method here changes the list.
		 */
		private StringList(int peer) {
			_peer = peer;
		}

}
