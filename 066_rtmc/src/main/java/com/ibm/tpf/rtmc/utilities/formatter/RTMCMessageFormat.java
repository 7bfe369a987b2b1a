package com.ibm.tpf.rtmc.utilities.formatter;

import com.ibm.tpf.rtmc.utilities.RTMCProperties;
import com.ibm.tpf.rtmc.utilities.YamlResource;
import com.ibm.tpf.rtmc.utilities.commonUnitTestCode.SharedErrorCodeHandler;
import com.ibm.tpf.rtmc.utilities.exception.FatalFaultException;
import com.ibm.tpf.rtmc.utilities.logger.RTMCLog;
import com.ibm.tpf.rtmc.utilities.map.NestedObjectMap;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;

/**
 * Builds strings of the form "RTMC" + four-digit id + type + space + text from the shared
 * "messages" map. messageText and messageType are instance state that every lookup overwrites,
 * including the nested lookups used to report errors, so they must be read right after
 * setMessageTextAndType.
 */
public class RTMCMessageFormat
{
    protected static final String COPYRIGHT = "Licensed Materials - Property of Acme Software Group 5748-T15 © Copyright Acme Software Group 2018, 2021 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software Group.";

    // =================================================================================================================
    // Static Instance Variables
    // =================================================================================================================

    /**
     * Logger singleton
     */
    static RTMCLog log;

    /**
     * This variable controls whether formatted messages are recorded in the shared error holder. This serves a
     * debugging and unit testing purpose only and should always be set to return FALSE.
     */
    private static boolean amIDebugMode = false;

    // =================================================================================================================
    // Instance Variables
    // =================================================================================================================
	
	NestedObjectMap<Integer, Object> values;	
	
    /**
     * This variable is set to the text for the message.
     */
    private String messageText = null;

    /**
     * This variable is set to the type for the message.
     */
    private String messageType = null;

    // =================================================================================================================
    // ctor
    // =================================================================================================================

    /**
     * Default Constructor for objects of class RTMC Error getMessageFormat.
     * 
     */
	@SuppressWarnings({"PMD.UnnecessaryConstructor", "PMD.DataflowAnomalyAnalysis"})
    public RTMCMessageFormat()
    {
        this(false);
    }

    public RTMCMessageFormat(boolean bypass_missing_log) {
    	  // The logger is a static shared by every instance and is fetched only while it is still
    	  // null. With bypass_missing_log set, a failure to get it is swallowed and log stays null
    	  // until a later construction succeeds.
    	  try
          {
              // Notice the use of an initializing "if" to ensure log object exists
              // otherwise the class would fail to load due to RTMC missing during unit tests.
              if (log == null)
              {
                  log = RTMCLog.get_instance();
              }
          }
          catch (@SuppressWarnings("unused") Exception generic)
          {
              if (bypass_missing_log)
              {
                // Bypass of the test
              } else {
                throw generic;
              }
          }

  		RTMCProperties properties = RTMCProperties.getInstance();

		// The loaded map is cached in RTMCProperties under "messages". Only the first instance
		// that finds the property absent reads the YAML file, and later instances share the same
		// map.
		if (properties.containsProperty("messages")) {
			values = (NestedObjectMap) properties.getProperty("messages");			
		} else {
			YamlResource<Integer, Object> yamlObject = new YamlResource<Integer, Object>(bypass_missing_log);
			values = yamlObject.loadPackageYaml("RTMCMessageFormat/RTMCMessages.yaml");

			properties.createProperty("messages", values);
		}

    }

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
     * Flags this object to be in debug mode.
     * 
     * @param bitFlip
     */
    public static synchronized void setDebug(boolean bitFlip)
    {
        // Static, so the setting applies to every instance until it is changed again.
        amIDebugMode = bitFlip;
    }

    /**
     * Returns whether this object is in DebugMode.
     * 
     * @return boolean: True = This object is set to DebugMode. False = This object is not in debug mode.
     */
    private static synchronized boolean getDebugStatus()
    {
        return amIDebugMode;
    }

    /**
     * This method provides all message text and message type for the input message id based on YAML resource. And sets
     * class member variables messageText and messageType. WHEN CALLING THIS METHOD VERIFY THAT THE MESSAGE ID EXISTS IN
     * THE YAML RESOURCE FILE BEFOREHAND. Third Party Code should NOT call this method.
     *
     * @param messageId - The message id to get the message text for.
     * @throws FatalFaultException
     */
    @SuppressWarnings({"unchecked"})
    private void setMessageTextAndType(int messageId) throws FatalFaultException
    {
        // Verify message id meets allowed 4 digit count
        if ((messageId > 9999) || (messageId < 0)) 
        {
            // The reports in this method are themselves built through getMessageFormat, so the ids
            // they look up, and 220, must exist in the YAML with text and type. The range 0 to
            // 9999 keeps the "%04d" id at exactly four digits.
            Object[] substitutions = { messageId };
            String msg = getMessageFormat(1667, substitutions);
            log.logDebugMsg(Level.SEVERE, msg);

            msg = getMessageFormat(220);
            log.logMsg(msg);

            throw new FatalFaultException(msg);
        }
		
		// Literal strings are used here because any message lookup would need the missing map.
		if (values == null) {
			// The YAML map of messages should be defined.
			log.logDebugMsg(Level.SEVERE, "RTMC1673E The RTMC Messages map is NULL.");
			String msg = "RTMC0220E An unexpected error occurred.";
			log.logMsg("RTMC0220E An unexpected error occurred.");
			throw new FatalFaultException("RTMC0220E An unexpected error occurred.");
		}

        // Each entry is a map that must hold both "messageText" and "messageType". If either is
        // absent, the call ends in FatalFaultException.
        Map<String, String> subValues = (Map<String, String>) values.get(messageId);
		if (subValues == null) {
			log.logDebugMsg(Level.SEVERE, "RTMC1668E The message ID " + messageId + " was not defined.");
			String msg = "RTMC0220E An unexpected error occurred.";
			log.logMsg("RTMC0220E An unexpected error occurred.");
			throw new FatalFaultException("RTMC0220E An unexpected error occurred.");
        }
		
		if (subValues.get("messageText") == null) {
			Object[] substitutions = { messageId };
			String msg = getMessageFormat(1669, substitutions);
            log.logDebugMsg(Level.SEVERE, msg);

            msg = getMessageFormat(220);
            log.logMsg(msg);

            throw new FatalFaultException(msg);
        }
		
		if (subValues.get("messageType") == null) {
			Object[] substitutions = { messageId };
			String msg = getMessageFormat(1670, substitutions);
            log.logDebugMsg(Level.SEVERE, msg);

            msg = getMessageFormat(220);
            log.logMsg(msg);

            throw new FatalFaultException(msg);
        }

		messageText = subValues.get("messageText");
		messageType = subValues.get("messageType");
    } // End "setMessageTextAndType"

    
    /**
     * This method is used to check that the {n} placeholders in the message text for a particular message id match the
     * substitutions specified by the caller. THIS IS MORE OF A PRE-BUILD-TIME TEST FOR RTMC DEVELOPER TO DETECT
     * MISTAKES MADE. This method throws a fatal fault on a mismatch.
     *
     * @param messageText
     * @throws FatalFaultException
     */
    private void verifyMessageTextIntegrity(int messageId, String messageText, Object[] substitutions)
            throws FatalFaultException
    {
        // This loop uses the actual count of number substitutions specified and verifies that there are the same number
        // of {n} strings as the substitution count. (which is this method's responsibility as a final check before it
        // tries to do a message format operation that could cause an IDE or other problem).

        // There must be {n} were "n" must start at zero and end at number of substitutions - 1.
        ArrayList<String> substitutionsExpected = new ArrayList<String>();

        int i = 0;

        // Only three-character patterns "{x}" are collected, so placeholders 0 to 9 are recognised
        // and "{12}" or "{0,number}" are not counted. Text shorter than three characters yields
        // none. Example: "Copied {0} of {1}" yields ["0","1"].
        for (i = 0; i < messageText.length() - 2; i++)
        {
            String messageTextChar1 = Character.toString(messageText.charAt(i));

            String messageTextChar3 = Character.toString(messageText.charAt(i + 2));

            if (messageTextChar1.equals("{") && messageTextChar3.equals("}"))
            {
                String messageTextChar2 = Character.toString(messageText.charAt(i + 1));

                substitutionsExpected.add(messageTextChar2);
            }
        }

        int numberOfSubstitutionsSpecified = substitutions.length;
        int numberOfSubstitutionsExpected = substitutionsExpected.size();

        Object[] subs = { messageId };

        // The counts must match exactly. For example, one substitution with no placeholder, or two
        // placeholders with one substitution, ends in FatalFaultException.
        if (numberOfSubstitutionsSpecified != numberOfSubstitutionsExpected)
        {
            String msg = getMessageFormat(1671, subs);
            log.logDebugMsg(Level.SEVERE, msg);

            msg = getMessageFormat(220);
            log.logMsg(msg);

            throw new FatalFaultException(msg);
        }
        else
        {
            // Now we need to check each one substitution to make sure an entry exists in the message text.
            for (i = 0; i < substitutions.length; i++)
            {
                // Every index from 0 to length-1 must appear. With equal counts, this rejects gaps
                // such as "{0}" and "{2}" for two substitutions.
                if (substitutionsExpected.contains(Integer.toString(i)))
                {
                    // expected it is fine
                    continue;
                }
                else
                {
                    String msg = getMessageFormat(1672);
                    log.logDebugMsg(Level.SEVERE, msg);

                    msg = getMessageFormat(220);
                    log.logMsg(msg);

                    throw new FatalFaultException(msg);
                }
            }
        }
    } // End "verifyMessageTextIntegrity"

    /**
     * Returns a String representing the message format for input message id. This method has no substitution values.
     * Third Party Code should invoke this method.
     * 
     * @param messageId
     *            - The message id to get the message format for.
     * 
     * @return String representing the message id plus the message text.
     * @throws FatalFaultException
     */
    @SuppressWarnings({"PMD.DataflowAnomalyAnalysis"})
    public String getMessageFormat(int messageId) throws FatalFaultException
    {
        setMessageTextAndType(messageId);
        String[] substitutions = {};

        // An empty array means the text must contain no "{x}" placeholder.
        verifyMessageTextIntegrity(messageId, messageText, substitutions);

        // Now we have the message text and message type
        String messageIdAsString = String.format("%04d", messageId);
        // Example: id 42, type "E", text "Done" gives "RTMC0042E Done". This overload never runs
        // MessageFormat, so braces and quotes in the text are returned unchanged.
        String formattedText = "RTMC" + messageIdAsString + messageType + " " + messageText;

        // Adds the formattedText to the shared error holder.
        if (getDebugStatus())
        {
            // Recording happens only after setDebug(true). The recorded string is the one
            // returned.
            SharedErrorCodeHandler.addToErrorPackage(messageId, formattedText);
        }

        return formattedText;
    }

    /**
     * Returns a String representing the message format for input message id. This method does the proper message text
     * and substitution values check. Third Party Code should invoke this method when a message contains substitutions.
     * 
     * @param messageId
     *            - The message id to get the message format for.
     * @param substitutions
     *            - The list of substitution values for the format.
     * 
     * @return String representing the message id plus the message text.
     * @throws FatalFaultException
     */
    @SuppressWarnings({"PMD.DataflowAnomalyAnalysis"})
    public String getMessageFormat(int messageId, Object[] substitutions) throws FatalFaultException
    {
        // A null array is reported through its own message instead of failing later at
        // substitutions.length.
        if (substitutions == null)
        {
            String msg = getMessageFormat(1674);
            log.logDebugMsg(Level.SEVERE, msg);

            msg = getMessageFormat(220);
            log.logMsg(msg);

            throw new FatalFaultException(msg);
        }

        setMessageTextAndType(messageId);

        verifyMessageTextIntegrity(messageId, messageText, substitutions);

        // Now we have the message text and message type
        String messageIdAsString = String.format("%04d", messageId);
        String formattedText = "RTMC" + messageIdAsString + messageType + " " + messageText;

        // MessageFormat treats single quotes as quoting and formats numbers for the default
        // locale, so the same message can read differently from the no-substitution overload. The
        // prefix contains no braces or quotes and passes through unchanged.
        formattedText = MessageFormat.format(formattedText, substitutions);

        // Adds the formattedText to the shared error holder.
        if (getDebugStatus())
        {
            SharedErrorCodeHandler.addToErrorPackage(messageId, formattedText);
        }

        return formattedText;

    }

}
