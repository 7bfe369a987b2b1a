package com.ibm.tpf.rtmc.utilities.commonUnitTestCode;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Process-wide store shared by all callers. Every method locks the same class monitor, so
 * addToErrorPackage can call doesErrorCodeExist while it holds the lock.
 */
@SuppressWarnings({"PMD.OmitFromCoverage"})
public class SharedErrorCodeHandler
{
    /**
     * Holds every recorded message, keyed by its error code.
     */
    private static final Hashtable<Integer, ArrayList<String>> allErrorCodes = new Hashtable<Integer, ArrayList<String>>();

    // =================================================================================================================
    // Methods
    // =================================================================================================================
	
	static String copyright() 
	{
		return new StringBuilder()
		.append("\n\n")
		.append("Licensed Materials - Property of Acme Software Group").append("\n")
		.append("Package: com.ibm.tpf.rtmc.utilities").append("\n")
		.append("(C) Copyright Acme Software Group 2018, 2024. All Rights Reserved.").append("\n")
		.append("US Government Users Restricted Rights - Use, duplication or").append("\n")
		.append("disclosure restricted by GSA ADP Schedule Contract with Acme Software Group.")
		.append("\n\n")
		.toString();
	}

    /**
     * Adds an error message to an array list to be used for later unit testing where the key is an error code.
     * 
     * @param code
     * @param message
     */
    public static synchronized void addToErrorPackage(Integer code, String message)
    {
        // Check whether the code already has a list.
        if (doesErrorCodeExist(code))
        {
            // Get a reference to the array list.
            ArrayList<String> errorList = allErrorCodes.get(code);

            // Add the new error message.
            errorList.add(message);
        }
        else
        {
            // Create the error list.
            ArrayList<String> messagesToBeAssigned = new ArrayList<String>();

            // Add the new message to the list.
            messagesToBeAssigned.add(message);

            // Hashtable allows no null keys, so a null code throws NullPointerException at the
            // lookup above. Messages for a code keep their arrival order, and the same text added
            // twice is kept twice.
            allErrorCodes.put(code, messagesToBeAssigned);
        }
    }

    /**
     * Clears the error holder if it is not empty.
     */
    public static synchronized void clearErrorHolder()
    {
        // Make sure there is something to remove.
        if (!allErrorCodes.isEmpty())
        {
            // Removes every code's list. Lists already returned by getErrorOnCode keep their
            // contents.
            allErrorCodes.clear();
        }
    }

    /**
     * Verifies whether an error code exist in the error storage.
     * 
     * @param code
     * @return boolean: True = exist, False = does not exist.
     */
    public static synchronized boolean doesErrorCodeExist(Integer code)
    {
        return allErrorCodes.containsKey(code);
    }

    /**
     * Returns the error for a specified error code.
     * 
     * @param code
     * @return ArrayList<String> where each element is an error for the error code.
     */
    public static synchronized ArrayList<String> getErrorOnCode(Integer code)
    {
        // Returns the stored list itself, not a copy, so later additions for the code appear in
        // it. Returns null for a code never recorded or recorded before clearErrorHolder.
        return allErrorCodes.get(code);
    }
}
