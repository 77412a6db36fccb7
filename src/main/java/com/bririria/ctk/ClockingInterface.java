package com.bririria.ctk;

/** Generic interface to the clocking of a target.
 * A clocking interface groups the clock components that are all part of the same clocking tree.
 * <br>
 * The coarse adjustment is an enumerated setting. The fine adjustment is a number between the fine adjustment minimum and maximum.
 * Prescalers and clock sources are accessed by index.
 * */
public class ClockingInterface {
	
	static {
		System.loadLibrary("CTKJava");
	}

	private int _peer;
	private ClockingInterface(int peer) {
		_peer = peer;
	}
	
	public native void beginAccess() throws CTKException;
	public native void endAccess() throws CTKException;
	public native void commitChanges() throws CTKException;
	/**
	 * The coarse adjustment is chosen by index from the setting's list of named values.
	 */
	public native EnumeratedSetting getCoarseAdjustment() throws CTKException;
	public native int getFineAdjustment() throws CTKException;
	/**
	 * Per the class comment, the value lies between getFineAdjustmentMinimum and
	 * getFineAdjustmentMaximum.
	 */
	public native void setFineAdjustment(int fineAdjustment) throws CTKException;
	public native int getFineAdjustmentMinimum() throws CTKException;
	public native int getFineAdjustmentMaximum() throws CTKException;
	/**
	 * Prescalers and clock sources are addressed by index. getPrescalerCount and
	 * getClockSourceCount bound those indexes.
	 */
	public native int getPrescalerCount() throws CTKException;
	public native Prescaler getPrescaler(int index) throws CTKException;
	public native int getClockSourceCount() throws CTKException;
	public native ClockSource getClockSource(int index) throws CTKException;

}
