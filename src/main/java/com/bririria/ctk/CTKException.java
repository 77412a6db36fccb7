package com.bririria.ctk;

/** The error type thrown when a CTK operation fails.
	You can get the error code by using	the getErrorCode
	method on the error object. You can get a human-readable error string by using the getLocalizedMessage method.
*/
public class CTKException extends Exception {
	private int _ctk_error;

	private CTKException(String message, int ctk_error) {
		super(message);
		_ctk_error = ctk_error;
	}
	
	/** The CTK error code
		@return The CTK error code
	*/
	public int getErrorCode() {		
		return _ctk_error;
	}
	
	/**
	 * Fetched on first use and then shared by every instance. It is assigned without locking.
	 */
	private static CommunicationManager _cm = null;
	
	public String getLocalizedMessage() {
		try {
			if(_cm == null) {
				_cm = CommunicationManager.getInstance();
			}
			// If the lookup itself throws, the message given at construction is returned instead.
			return _cm.getDetailedErrorString(_ctk_error);
		}
		catch(CTKException e) {
			return getMessage();
		}
	}
	}
