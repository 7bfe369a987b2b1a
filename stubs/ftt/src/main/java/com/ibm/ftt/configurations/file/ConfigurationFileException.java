/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): a failure to
 * read a configuration's files.
 */
package com.ibm.ftt.configurations.file;

public class ConfigurationFileException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigurationFileException(String message, Throwable cause) {
		super(message, cause);
	}
}
