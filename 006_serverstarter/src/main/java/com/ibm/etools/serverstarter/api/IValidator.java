package com.ibm.etools.serverstarter.api;

/**
 * Implementor uses this to define custom validation.
 * The default validation provided by utility will always apply.
 *
 */
public interface IValidator {
	/**
	 * Validate the port string and returns whether validation is successful
	 * @param text
	 * @param defaultValidation - indicates whether the default validation succeeded
	 * @return true if validation succeeded
	 */
	public boolean validate(String text, boolean defaultValidation);
}
