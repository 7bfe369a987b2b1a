package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.connectionmgr.parser.MessageParser;
import com.ibm.tpf.core.TPFCorePlugin;

/**
 * build action, used to compile/assemble a file with GCC on target system
 */
public class TPFGccCompileAction extends TPFCompileAction
{

	/* (non-Javadoc)
	 * GCC compiles use no events file.  Return an empty
	 * events file option.
	 * 
	 * @see com.ibm.tpf.core.builders.TPFCompileAction#getEventsFileOption(java.lang.String)
	 */
	protected String getEventsFileOption(String eventFileName) {
		// With no EVENTS option, diagnostics come only from the command output, which
		// processEventFile parses.
		return "";
	}
	
	/**
	 * compile messages 
	 */
	public boolean processEventFile()
	{
		// Markers are cleared by the file's local location here, not by the converted host path
		// that prapareEventFile uses.
		String sourceFileName = currentTPFFile.getLocationWithFileName().toString(); 
		RemoteActionHelper.removeOldMarkers(signonInfo.getHostname(), sourceFileName);
		String outputMessages = getOutputMessages();
		boolean errorListPopulated = false;
		// With no output, nothing is parsed. Parse errors are logged and not rethrown, so the
		// action still completes.
		if (outputMessages != null) {
			try {
				// Get proper parser
				MessageParser parser = new MessageParser(TPFEnvVarResolver.getTPFSHAREEnvVar());
				// Parse and create error markers
				if (parser != null) {
					errorListPopulated = parser.parse(signonInfo.getHostname(), signonInfo.getUserId(), 
							outputMessages, "", sourceFileName);
				}
			}
			catch (Exception e){
				// Error parsing compile messages.
				TPFCorePlugin.logError("Unexpected error parsing compile messages", e);
			}
		}
		if (errorListPopulated) TPFCorePlugin.showErrorList();
		// The superclass still walks the event files recorded by prapareEventFile.
		return super.processEventFile();		
	}
	
}
