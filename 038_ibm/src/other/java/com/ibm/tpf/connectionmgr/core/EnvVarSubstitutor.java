package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.SubstitutionInformation;
import com.ibm.tpf.util.TPFUtilPlugin;

/**
 * This class is responsible for performing text substitution on a data string
 * based on environment variable values. This is a singleton class. Therefore
 * its constructor is intentionally declared private. use getInstance to access
 * a reference to it.
 */

public class EnvVarSubstitutor {

	/**
	 * The same character both opens and closes a variable name. Text between a pair is copied
	 * literally only when the name fails to resolve.
	 */
	private static final char ENVVAR_PREFIX = '%';

    // Use the EnvVarResolver singleton so caching will work correctly
    EnvVarResolver resolver = EnvVarResolver.getInstance();

	static EnvVarSubstitutor substitutor = null;

	/**
	 * Private Constructor. Singleton model.
	 */
	private EnvVarSubstitutor() {
	}

	/**
	 * Parse the incoming string for any environment variables.
	 * 
	 * @param inputString
	 *            The incoming absolute path name to parse.
	 * @return The same string, but with all variables encountered translated.
	 *         If a variable is not defined, then the variable name is just
	 *         copied in place.
	 * 
	 * An environment variable is specified with a prepending and a trailing
	 * %. E.g. "%HOME%" signifies the value of the env var HOME. If the same
	 * string were encountered without the trailing % then the text would not be
	 * substituted as the variable would be undefined.
	 */
	public String parse(String inputString) {
		// Example: with HOME set to /u, "%HOME%/src" gives "/u/src". With HOME unset, it stays
		// "%HOME%/src".
		SubstitutionInformation result = parseWithDetails(inputString);
		return result.getResult();
	}

	/**
	 * Inforce the singleton pattern
	 * 
	 * @return An instance of an EnvVarSubstitutor.
	 */
	public static EnvVarSubstitutor getInstance() {
		if (substitutor == null)
			substitutor = new EnvVarSubstitutor();
		return substitutor;
	}

	/**
	 * Performs the same substitution as parse, and also records each resolved "%NAME%" with its
	 * value. Unresolved names are not recorded. A null input yields an empty result.
	 */
	public SubstitutionInformation parseWithDetails(String inputString) {
		
		SubstitutionInformation detailed_result = new SubstitutionInformation();
		StringBuffer buffer = new StringBuffer();
		
		if(inputString != null)
		{
		    boolean variableInProgress = false;
		    StringBuffer lastVariable = new StringBuffer();
		    for (int i = 0; i < inputString.length(); i++) {
		        if (inputString.charAt(i) == ENVVAR_PREFIX) {
		            // if we are dealing with a variable, then we are closing it.
		            if (variableInProgress) {
		                // Names are upper-cased for lookup, so "%home%" and "%HOME%" resolve
		                // alike. An unresolved name keeps its original case.
		                String parsed = resolver.getEnvVar(lastVariable.toString()
		                        .toUpperCase());
		                if (parsed != null) { // if the value is not null, expand it.
		                    buffer.append(parsed);
							// Record the translation
							detailed_result.addPair(
									"" + ENVVAR_PREFIX + lastVariable.toString() //$NON-NLS-1$
											+ ENVVAR_PREFIX, parsed);
		                } else { // keep the name as is.
		                    buffer.append(ENVVAR_PREFIX + lastVariable.toString()
		                            + ENVVAR_PREFIX);
		                }
		                variableInProgress = false;
		                // A fresh buffer for each variable keeps consecutive names from running
		                // together.
		                lastVariable = new StringBuffer();
		            } else { // otherwise, we are starting a new one.
		                variableInProgress = true;
		                lastVariable = new StringBuffer();
		            }
		        } else { // the char is not a % sign.
		            if (variableInProgress) { // append to the current variable
		                                        // name
		                lastVariable.append(inputString.charAt(i));
		            } else { // append to the buffer itself.
		                buffer.append(inputString.charAt(i));
		            }
		        }
		    }
		    if (variableInProgress) { // no closing % sign, keep the text as is.
		        buffer.append(ENVVAR_PREFIX + lastVariable.toString());
		    }
		}
		else
			TPFUtilPlugin.writeTrace(getClass().getName(), "Can't resolve variables in null String.", 50, Thread.currentThread());  //$NON-NLS-1$

		detailed_result.setResult(buffer.toString());
	
		return detailed_result;

	}

}
