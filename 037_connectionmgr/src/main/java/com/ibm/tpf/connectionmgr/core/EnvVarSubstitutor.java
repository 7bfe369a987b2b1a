package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.SubstitutionInformation;
import com.ibm.tpf.util.TPFUtilPlugin;

/**
 * This class will perform substitution of environment variables found in the passed
 * in string based on values of environment variables known to the workstation.
 */
public class EnvVarSubstitutor
{
	private static final char ENVVAR_PREFIX = '%';
	EnvVarResolver resolver= EnvVarResolver.getInstance(); 
	static EnvVarSubstitutor substitutor; 
	
	/**
	 * Constructor is private so only the singleton class is used.
	 */
	private EnvVarSubstitutor()
	{
		super(); 
	}
	/**
	 * Parses the input string for environment variables.  An environment variable has 
	 * the form %var%, where var is the name of the variable.  If a name is found, but has 
	 * no corresponding environment variable, it is left unchanged.
	 * @param inputString string to be searched for possible environment variables
	 * @return String with environment variables substituted in.
	 */
	public String parse (String inputString)
	{

		SubstitutionInformation result = parseWithDetails(inputString);
		return result.getResult();
	}
	/**
	 * Used to grab a static instance
	 * @return instance of singleton class
	 */
	public static EnvVarSubstitutor getInstance()
	{
		// Created on the first call; later calls return the same instance.
		if(substitutor==null){
			substitutor = new EnvVarSubstitutor();
		}
		return substitutor;
	}
	
	/**
	 * Parses the input string for environment variables.  An environment variable has 
	 * the form %var%, where var is the name of the variable.  If a name is found, but has 
	 * no corresponding environment variable, it is left unchanged.
	 * @param inputString string to be searched for possible environment variables
	 * @return SubstitutionInformation containing a String with environment variables substituted 
	 * in and the substituted variables.
	 */
	public SubstitutionInformation parseWithDetails (String inputString)
	{
		SubstitutionInformation detailed_result = new SubstitutionInformation();
		StringBuffer buffer= new StringBuffer();
		boolean localFolder = false;
		if(inputString != null){
			boolean variableInProgress=false;
			StringBuffer lastVariable= new StringBuffer();
			for(int i=0; i<inputString.length(); i++)
			{
				// Each '%' toggles between literal text and a variable name. With HOME=/u,
				// "%HOME%/x" gives "/u/x". An unknown "%NOPE%" stays as written, and an
				// unterminated "a%b" stays "a%b".
				if(inputString.charAt(i)==ENVVAR_PREFIX)
				{
					if(variableInProgress)
					{
				    	//resolve the last variable
						 String parsed = resolver.getEnvVar(lastVariable.toString().toUpperCase());
						 if(parsed!=null)
						 {
						    buffer.append(parsed);
						    localFolder |= EnvVarResolver.isLocalFolder(parsed);
						    detailed_result.addPair(ENVVAR_PREFIX +
						                            lastVariable.toString() +
						                            ENVVAR_PREFIX, parsed);
						 }
						 else
						 {
						    //couldn't substitute, leave literal string intact
						    buffer.append(ENVVAR_PREFIX+ lastVariable.toString()+ ENVVAR_PREFIX);
						 }
					     //drop the hangover and clear our flag
						 variableInProgress=false; 
				    	 lastVariable= new StringBuffer();
					}
					else
					{
						variableInProgress=true;
						lastVariable= new StringBuffer();
					}
				}
				else
				{
					if(variableInProgress)
					{
						//need to build the variable before resolving it
						lastVariable.append(inputString.charAt(i));}
					else
					{    
						//otherwise just append the string
						buffer.append(inputString.charAt(i));}
					}
				}
			if(variableInProgress)
			{
				//unterminated variable, leave literal string intact
				buffer.append(ENVVAR_PREFIX + lastVariable.toString());
			}
		}
		else{
	    	// Null input yields an empty result with no pairs.
	    	TPFUtilPlugin.writeTrace(getClass().getName(), "Can't resolve variables in null String.", 50, Thread.currentThread());
	    }
		detailed_result.setResult(EnvVarResolver.inLocalSeparators(buffer.toString(), localFolder));
		return detailed_result; 
	}

}
