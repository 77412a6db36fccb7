/*
 * Native-backed clock prescaler from ClockingInterface.getPrescaler. It names its clock and source
 * and holds a value that can be set, along with its maximum, addend and divisor.
 */
package com.bririria.ctk;

public class Prescaler {
	
	static {
		System.loadLibrary("CTKJava");
	}

  private int _peer;
  private Prescaler(int peer) {
    _peer = peer;
  }

	public native String getClock() throws CTKException;	
	public native String getSource() throws CTKException;	
	public native int getValue() throws CTKException;	
	public native void setValue(int value) throws CTKException;	
	public native int getMaximum() throws CTKException;	
	public native int getAddend() throws CTKException;	
	public native int getDivisor() throws CTKException;	

}
