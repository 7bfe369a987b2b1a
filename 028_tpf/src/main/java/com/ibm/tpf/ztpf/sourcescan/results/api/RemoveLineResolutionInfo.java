package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;

import java.io.Serializable;

/**
 * Stores the state information needed to remove a code line, and converts it to and from a persistable string.
 *
 */
public class RemoveLineResolutionInfo implements Serializable {

	private String fixDescription = null; 
	 
	
	private boolean keepAsComment; 
	
	/**
	 * Separator between the keep-as-comment flag and the description in the persisted string.
	 * Changing it makes strings persisted earlier unreadable.
	 */
	private static final String S_SEPARATOR = "|==|";
	
	private String version = "1.0"; 
	
	
	
	/** 
	 * Public constructor used by fix generators to create the class that will store State Information about the fixes required to 
	 * remove a code line.  This class will only allow the following types of fixes:
	 * 
	 * a) The associated code is commented out and optionally tagged with the name of this fix 
	 * b) The associated code to be fixed is deleted and optionally tagged with the name of the fix.
	 * @param fixDescription - the short description of the fix that will be applied
	 * @param keepAsComment - if true the line is commented out and kept, otherwise the line is removed.
	 */
	public RemoveLineResolutionInfo(String fixDescription, boolean keepAsComment)
	{
		
		this.fixDescription = fixDescription;
		
		this.keepAsComment = keepAsComment;
		
	}
	
	/**
	 * get the short description of the fix that will be applied
	 * @return - the short description of the fix
	 */
	public String getFixDescription()
	{
		return fixDescription; 
	}
	
	  

	/**
	 * return if the original text is being kept as a comment in source
	 * @return
	 */
	public boolean getKeepAsComment() {
		return keepAsComment;
	}
	
	/**
	 * This method is used to return the persistable information for this instance.  The persistable information is a single line
	 * of text containing the resolution information formatted so it may be parsed back into a RemoveLineResolutionInfo by a static
	 * method.
	 * 
	 * @return - the persistable version of this class instance, used to add information to the migration events file.
	 */
	public String getPersistableString()
	{
		// Format is flag, separator, description, e.g. "true|==|Remove the call". A null
		// description is written as the text "null".
		return "" + keepAsComment + S_SEPARATOR + fixDescription;
	}
	
	
	/**
	 * Create a resolution information out of a persisted form of the information and return the created instance.
	 * @param persistedInformation - the persisted information retrieved earlier from a migration events file, by the
	 * 								 TPFMigrationMarkersUtility class.
	 * @return
	 */
	public static RemoveLineResolutionInfo getResolutionInfo(String persistedInformation) {

        // Stays null for null input, and also when no description follows the flag.
        RemoveLineResolutionInfo info = null;
        
        if (persistedInformation != null)
        {
            // Used only when no token comes back. Otherwise the first token decides, and any text
            // other than "true" (ignoring case) gives false.
            boolean keepComments = true;
            String fixDescription = null; 
            
            String[] tokens = TPFMigrationEventsFileUtility.getSeparatedTokens( persistedInformation, S_SEPARATOR); 
            
            if (tokens.length >= 1)
            {
                keepComments = new Boolean(tokens[0]).booleanValue();
            }
            
            // Tokens after the first are rejoined with the separator between them, so a
            // description that contained the separator comes back whole.
            if (tokens.length > 1)
            {
                fixDescription = new String(); 
                
                for (int i = 1; i < tokens.length; i++)
                {
                    if (i > 1)
                    {
                        fixDescription += S_SEPARATOR; 
                    }
                    
                    fixDescription += tokens[i]; 
                }
            }
            
            // A string holding only the flag yields no info object.
            if (fixDescription != null)
            {
                info = new RemoveLineResolutionInfo(fixDescription, keepComments); 
            }
            
            
        } // if string to parse is not null
    
        return info;
    }
	
}
