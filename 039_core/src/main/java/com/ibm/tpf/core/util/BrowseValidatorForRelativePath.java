package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * An extension of the validator that turns non-UNC user input into a UNC path
 * on the given host before passing it to the base validator.
 */
public class BrowseValidatorForRelativePath extends BrowseValidator {
	/**
	 * A null or empty host name turns off the UNC rewriting in prepareUserInput.
	 */
	private String hostname = null;
	
	/**
	 * Constructor
	 * @param selection_type
	 * @param input_hostname
	 */
	public BrowseValidatorForRelativePath(int selection_type, String input_hostname) {
		super(selection_type);
		
		hostname = input_hostname;
	}
	
	/**
	 * @param input the last selection (or folder) under consideration
	 * @return the result of the base validator for the input, with the host name applied
	 */
	@Override
	public String[] prepareUserInput(String input) {
		String inputWithHostName = input;
		
		// Only non-empty, non-UNC input with a non-empty host is turned into a UNC path. Empty,
		// null or already-UNC input reaches the base validator unchanged.
		if(hostname != null && hostname.length() > 0 && input != null && input.length() > 0 && !ConnectionManager.isUNC(input)){
			inputWithHostName = ConnectionPath.createUNCPath(hostname, input);
		}
		
		return super.prepareUserInput(inputWithHostName);
	}

}
