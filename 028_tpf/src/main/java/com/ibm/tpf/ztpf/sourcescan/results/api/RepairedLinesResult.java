package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationEventsFileUtility;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * This class will save the results of the repair for later retrieval. It will
 * commonly be created by the resolution object for a rule. The generic
 * output of this object shall be a predetermined message that contains the identity of
 * the rule that was repaired, the repair performed, and the actual repair details.
 */
public class RepairedLinesResult
{
	
	/**
	 * The new lines to replace the original lines
	 */
	private String[] repairedLines = null; 
	
	/**
	 * The message to be output by the back end to the user, regarding the repaired lines
	 */
	private SystemMessage outputMessage = null; 
	
    
    
    /**
     * Flag to indicate whether the rule result preserved the text for source so that it could be commented out. 
     */
    private boolean originalTextPreserved = false; 
    
    
	/**
	 * The RepairedLinesResult constructor requires the following inputs to create and save the results message for 
	 * later reconstruction.
	 * @param repairedLines - the new lines that will replace the original version in the source code.  Any of the lines 
	 * 					that have new line characters in them will be split
	 * @param errorID - id of the error to be displayed in the error message
	 * @param generalDescription - general description of the error, should describe the error that was corrected.
	 * @param fileName - the file that was modified
	 * @param line - the line where the update occurred.
	 * @param beforeChange - this is the text before modification
	 * @param afterChange - this is the text after modification
	 */
	public RepairedLinesResult(String[] repairedLines, String errorID, String generalDescription, ConnectionPath fileName,
		int line, String beforeChange, String afterChange)
	{
		// Stored as given. It is replaced below only when splitting on line breaks changes the
		// line count.
		this.repairedLines = repairedLines; 
		
		// make sure no leading white space, and do not let error id exist at the start of the generalDescription
		if (generalDescription != null)
		{
			generalDescription = generalDescription.trim(); 
			// Drops a leading error ID plus the three characters after it. With ID "ABC123",
			// "ABC123 - Missing call" becomes "Missing call" (substring from 6 + 3 = 9).
			if (errorID.length() > 0 && generalDescription.startsWith(errorID))
			{
				generalDescription = generalDescription.substring(Math.min(errorID.length() + 3, generalDescription.length()));
			} 		
		}
	
        // The order must match the substitution variables of message TPFS2000: ID, description,
        // file, line, before text, after text.
        Object[] subVars = new Object[6];
            
        
        subVars[0] = errorID;
        subVars[1] = generalDescription; 
        subVars[2] = fileName;
        subVars[3] = (new Integer(line).toString());
        subVars[4] = beforeChange; 
        subVars[5] = afterChange;
                
        
        outputMessage = SourceScanPlugin.getDefault().getPluginMessage("TPFS2000"); //$NON-NLS-1$

        outputMessage.makeSubstitution(subVars); 
        
        
        if (repairedLines != null) {

            Vector<String> brokenUpLines = new Vector<String>();

            // Even though the tpf conventions suggest that all the lines must be terminated
            // with a newline character, if there are any string lines that have newline
            // characters in them, they are broken up in this call.
            for (int i = 0; i < repairedLines.length; i++) {

                String nextLine = repairedLines[i];

                String[] unixSplitLines;

                // A null or empty entry becomes one empty line, so every entry contributes at
                // least one line.
                if (nextLine != null && nextLine.length() > 0) {
                    // Splits on "\r\n" first and then each piece on "\n", so no piece keeps a
                    // trailing "\r".
                    unixSplitLines = TPFMigrationEventsFileUtility.getSeparatedTokens(nextLine, "\r\n"); //$NON-NLS-1$
                    for (int j = 0; j < unixSplitLines.length; j++) {

                        String[] dosSplitLines = TPFMigrationEventsFileUtility.getSeparatedTokens(unixSplitLines[j], "\n"); //$NON-NLS-1$
                        for (int k = 0; k < dosSplitLines.length; k++) {
                            brokenUpLines.addElement(dosSplitLines[k]);

                        }
                    }

                } else {
                    brokenUpLines.addElement(""); //$NON-NLS-1$
                }

            }

            // The array is rebuilt only when the count changed, e.g. {"a\nb", "c"} becomes {"a",
            // "b", "c"}.
            if (brokenUpLines.size() != repairedLines.length) {
                this.repairedLines = new String[brokenUpLines.size()];
                this.repairedLines = brokenUpLines.toArray(repairedLines);
            }
        }
		
	}
	

    /**
     * Leaves lines and message null, so isValidRepair returns false for this result.
     */
    public RepairedLinesResult() {
    }
    
    /**
     * Return the formatted message that may be output to the user for the rule execution 
     * result.
     * @return the outputMessage - error message that will be displayed to the user after the 
     * 			modifications to the source.
     */
    public SystemMessage getOutputMessage() {
        return outputMessage;
    }
    
    
    /**
     * get the repaired lines as a string array 
     * @return
     */
    public String[] getRepairedLines() {
    	return repairedLines; 
    }
    
    
    /**
     * Return whether the repair result is valid. 
     */
    public boolean isValidRepair()
    {
    	boolean valid = false;
    	
    	// An empty array of lines still counts as valid, as produced for a line removal.
    	if (repairedLines != null && outputMessage != null)
    	{
    		valid = true; 
    	}
    	
    	return valid; 
    	
    }
    
    /** 
     * This indicates whether the modified code was actually preserved in the file, so that it is available for commenting 
     * out during the correction. 
     * 
     * @return true if the line is preserved, otherwise the line is just deleted. 
     */
    public boolean isOriginalTextPreserved()
    {
    	return originalTextPreserved;
    }

	/**
	 * @param originalTextPreserved the originalTextPreserved to set
	 */
	public void setOriginalTextPreserved(boolean originalTextPreserved) {
		this.originalTextPreserved = originalTextPreserved;
	}
    
}
