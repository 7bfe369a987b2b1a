package com.ibm.tpf.connectionmgr.errorlist.parser;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * Extends the RefinedEventFileContent in such a way that instead of
 * source file name it includes the in workspace path.  If it does not
 * it sets the markerResolverID attribute for the TaskItem to be
 * the generic handler so it can still be correctly handled.
 */
public class MappedRefinedEventFileContent extends RefinedEventFileContent {
	
	/**
	 * May be null or empty. In both cases every item takes the unmapped branch.
	 */
	protected HashMap<String, IFile> localtoRemoteMap = null;
	
	//Z local build marker resolver id
	private final String localMarkerResolverId = "com.ibm.ftt.projects.local.builders.utils.zoslocalmarkerresolver";

    /**
     * 
     * @param eventFile object with info on the parsed event file
     * @param localtoRemoteMap
     */
	public MappedRefinedEventFileContent(EventFileInfo eventFile, 
			HashMap<String, IFile> localtoRemoteMap)
	{
		super(eventFile);
		this.localtoRemoteMap = localtoRemoteMap;
	}

	 /**
	 * Helper which creates and maps the task item attributes.
	 * Note, date is always created as current time
	 */
	protected Map createTaskItem(int startChar, int line, String messageID, 
			String message, String severity,
		  	String errrorFileAbsoluteName, EventFileInfo eventFileInfo)
	{
        Map attributes = new HashMap(40);
	    MarkerUtilities.setCharStart(attributes, startChar);
        MarkerUtilities.setCharEnd(attributes, RemoteActionHelper.NO_CHAR_INFO);   
        MarkerUtilities.setLineNumber(attributes, line);    
        MarkerUtilities.setMessage(attributes, message);
        
        // E, S and U map to error, W maps to warning, and any other letter maps to info. The
        // comparison ignores case.
        if ((severity.compareToIgnoreCase("E") == 0)  
           || (severity.compareToIgnoreCase("S") == 0)  
           || (severity.compareToIgnoreCase("U") == 0)) { 
            attributes.put(IMarker.SEVERITY, new Integer(IMarker.SEVERITY_ERROR) );
        }
        else if ((severity.compareToIgnoreCase("W") == 0)  ){ 
            attributes.put(IMarker.SEVERITY, new Integer(IMarker.SEVERITY_WARNING) );
        }
        else {
            attributes.put(IMarker.SEVERITY, new Integer(IMarker.SEVERITY_INFO) );
        }
        attributes.put("id", messageID);   
        attributes.put("hostName", eventFileInfo.hostName);
        attributes.put("userID", eventFileInfo.userID);
        // The mapping is chosen by the action file of the whole event, not by the file each
        // message names. So every message of a mapped action points at the same workspace file.
        if( localtoRemoteMap != null && !localtoRemoteMap.isEmpty()
        		&& localtoRemoteMap.containsKey(eventFileInfo.actionFileName))
        {
        	IFile localfile = localtoRemoteMap.get(eventFileInfo.actionFileName);
        	// getLocation is the file system path and getFullPath is the workspace path. They go
        	// into actionFileName and sourceFileName respectively.
        	String localFileLocation = localfile.getLocation().toString();
        	String localFilePath = localfile.getFullPath().toString();
        	
        	attributes.put("actionFileName", localFileLocation);	 
        	//We would replace the actionfile with a mapped filename
        	attributes.put("sourceFileName", localFilePath);
        	// A resolver id carried by the event takes precedence over the local resolver.
        	attributes.put("markerResolverID", eventFileInfo.resolverID == null ? localMarkerResolverId : eventFileInfo.resolverID);        	
        }
        else
        {
            attributes.put("actionFileName", eventFileInfo.actionFileName);	 
            // Unmapped items keep the remote names, with the error file normalized against the
            // action file.
            errrorFileAbsoluteName = RemoteActionHelper.normalizeFileName(errrorFileAbsoluteName, eventFileInfo.actionFileName);
            attributes.put("sourceFileName", errrorFileAbsoluteName);
            // if resolver ID was provided, preserve it 
            attributes.put("markerResolverID", eventFileInfo.resolverID == null ? "com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver" : eventFileInfo.resolverID);        	
        }
        // Creation time in milliseconds since the epoch, not the time stored in the event file.
        attributes.put("date", String.valueOf(new Date().getTime()));
        return attributes;
	}
}
