/*
 * Checked exception whose four constructors each pass their message and cause arguments unchanged
 * to the matching Exception constructor.
 */
package com.ibm.tpf.etos.TPFFilter;

/**
 * Being checked, it must be declared by any method that throws it and caught or rethrown by its
 * callers.
 */
public class FilterRuleException extends Exception {
	
	/************************************
	 * Constructors
	 ************************************/
	public FilterRuleException() {
		super();
	}

	public FilterRuleException(String message) {
		super(message);
	}

	public FilterRuleException(Throwable throwable) {
		super(throwable);
	}

	public FilterRuleException(String message, Throwable cause) {
		super(message, cause);
	}
}
