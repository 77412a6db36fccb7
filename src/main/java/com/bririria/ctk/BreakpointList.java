package com.bririria.ctk;

/**
 * The BreakpointList interface represents a list of breakpoints set in a target that 
 * CTK is connected to.
 */
public class BreakpointList {
	
    static {
        // Loads the native library on first use of the class. Every method below is native, so a
        // missing library shows up as an UnsatisfiedLinkError at class initialization.
        System.loadLibrary("CTKJava");
    }

  /**
   * Handle of the native object. No Java code reads it after construction, so it must not be
   * reassigned or reinterpreted here.
   */
  private int _peer;
  /**
   * Private, so other Java classes cannot construct this. Lists come from
   * DebugInterface.getHardwareBreakpoints, getSoftwareBreakpoints and getExternalWatchpoints.
   */
  private BreakpointList(int peer) {
    _peer = peer;
  }

	/**
	 * Gets the number of breakpoints in the list
	 * @return the number of breakpoints
	 */
	public native int getLength() throws CTKException;
	
	/**
	 * Gets the maximum length of the list
	 * @return the maximum number of breakpoints that can be added to the list
	 */
	public native int getMaximumLength() throws CTKException;

	/**
	 * Gets a breakpoint from the list
	 * @param index the index of the breakpoint
	 * @return the address of the breakpoint
	 */
	public native int getItem(int index) throws CTKException;

	/**
	 * Adds a breakpoint at an address
	 * @param value the address for the breakpoint
	 */
	public native void add(int value) throws CTKException;

	/**
	 * Removes a breakpoint from an address
	 * @param address The address for the breakpoint
	 */
	public native void remove(int address) throws CTKException;

	/**
	 * Removes a breakpoint at an index in the list
	 * @param index The index of the breakpoint
	 */
	public native void removeItem(int index) throws CTKException;

	/**
	 * Removes all breakpoints
	 */
	public native void removeAll() throws CTKException;

	/**
	 * Clears all breakpoints.
	 */
	public native void clearAll() throws CTKException;

	/**
	 * Check for a breakpoint at an address
	 * @param value The address of the breakpoint
	 * @return true if the is a breakpoint at the address
	 */
	public native boolean contains(int value) throws CTKException;

	/**
	 * Enable or disable all breakpoints in the list.
	 * @param value The enabled state of the breakpoints
	 */
	public native void setEnable(boolean value) throws CTKException;

	/**
	 * Enables breakpoints on a source line.
	 * @param nLine The source line to enable breakpoints on
	 * @param index The source file index in which to enable the breakpoint
	 */
	public native void enableBreakpoints(int nLine, int index) throws CTKException;

	/**
	 * Disables breakpoints on a source line.
	 * @param nLine The source line to disable breakpoints on
	 * @param index The source file index in which to disable the breakpoint
	 */
	public native void disableBreakpoints(int nLine, int index) throws CTKException;

	/**
	 * Adds a data breakpoint at the specified address
	 * @param address The address of the data breakpoint
	 * @param mode The read, write, or read/write mode of the breakpoint
	 * @param conditions The conditions that should trigger the breakpoint
	 */
	public native void addWatchpoint(int address, int mode, int[] conditions) throws CTKException;
}
