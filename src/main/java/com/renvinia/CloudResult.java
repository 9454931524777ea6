/*
 * Holds the outcome of a cloud request as final public fields set once by the constructor: an
 * error flag, message, code and result XML.
 */
package com.renvinia;

public class CloudResult {

	public final boolean isError;
	public final String errorMessage;
	public final @CloudConstants.CloudResultErrorCode int errorCode;
	public final String resultXML;

	public CloudResult(boolean isError, String errorMessage, @CloudConstants.CloudResultErrorCode int errorCode, String resultXML) {
		this.isError = isError;
		this.errorMessage = errorMessage;
		this.errorCode = errorCode;
		this.resultXML = resultXML;
	}

}
