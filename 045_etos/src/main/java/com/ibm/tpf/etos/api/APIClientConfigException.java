package com.ibm.tpf.etos.api;

/**
 * This is a generic 'exception' object that will be thrown from the config
 * parsing code.
 *
 */
public class APIClientConfigException extends Exception {

	public APIClientConfigException() {}
	
	public APIClientConfigException(String message) {
		super(message);
	}
	
	/**
	 * The origin is prefixed in brackets: message "bad value" with origin "X" gives "[X] - bad
	 * value".
	 */
	public APIClientConfigException(String message, String configOrigin) {
		super("["+configOrigin+"] - "+message);
	}
	
	public APIClientConfigException(Throwable throwable) {
		super(throwable);
	}
	
	public APIClientConfigException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
}
