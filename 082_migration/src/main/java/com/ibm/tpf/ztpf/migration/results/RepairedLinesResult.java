package com.ibm.tpf.ztpf.migration.results;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

/**
 * A class to store the results from repairing code: the repaired lines and the
 * summary message for the repair.
 * 
 */
public class RepairedLinesResult 
{
	private String[] repairedLines;
	private SystemMessage outputMessage;
	// flag for whether or not a repair preserved the original text
	private boolean originalTextPreserved = false;

	/**
	 * Fills plugin message TPFI2000 in this substitution order: id, description, file, line,
	 * before text and after text. The line number is passed as a string.
	 */
	public RepairedLinesResult(String[] repairedLines, String errorID, 
	        String generalDescription, ConnectionPath fileName,
			int line, String beforeChange,	String afterChange) 
	{
		
		this.repairedLines = repairedLines;
		Object[] subVars = {errorID, generalDescription, fileName, line + "", 
				beforeChange, afterChange};
		
		outputMessage = ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI2000"); //$NON-NLS-1$
		outputMessage.makeSubstitution(subVars);
	}
	
	/**
	 * Leaves the lines and message null, so isValidRepair returns false for this form.
	 */
	public RepairedLinesResult() {
		
	}
	
	public SystemMessage getOutputMessage() 
	{
		return outputMessage;
	}
	
	public String[] getRepairedLines() 
	{
		return repairedLines;
	}
	
	/**
	 * A repair counts as valid only when both the repaired lines and the summary message are set.
	 */
	public boolean isValidRepair() 
	{
		if (repairedLines != null && outputMessage != null) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isOriginalTextPreserved() {
		return originalTextPreserved;
	}

	public void setOriginalTextPreserved(boolean originalTextPreserved) {
		this.originalTextPreserved = originalTextPreserved;
	}
	
}
