package com.ibm.tpf.connectionmgr.errorlist.parser;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * This class should be consumed within the eclipse environment. It extracts
 * the refined lines from the event file. The refined lines should have the form
 * 
 * "ERROR <Message Type> <Src File Index> <Obj File Index> <Aux File Index> <Line Number> 
 *      <Line Number Offset Within a Record> <Long message number> <When thrown> 
 *      <Severity> <Invocation Order> <Code Cluster> <Severity Name> <Message>"
 * For example:
 * ERROR ASM 00000001 00000000 00000002 00000001 0000000C SU C0003 D140215A F xxxxxxxx R .I 0001EF01 1C +2.2 ZT-SY300.I00069.0001EF01. ...
 * 
 * "FILEID <Message Type> <Index> <Date Created> <Time Created> <File name>"
 * For example: 
 * FILEID ASM 00000001 D0503260 103628 WORK.I00069.B *
 * 
 * The information extracted from each line will be used to construct
 * an Eclipse TaskItem
 */
public class RefinedEventFileContent {
    /**
     * Maps a FILEID index string to its file name. A repeated index keeps the last name read.
     */
    private Map  fileNameList =  new HashMap();
    private Vector errorMessages = new Vector();
    private EventFileInfo eventFileInfo = null; 
    /**
     * startsWith is case-sensitive. Lines that begin with neither keyword are ignored.
     */
    private final String fileID = "FILEID";
    private final String errorID = "ERROR"; 
    private final String delimiter = " "; 
    
	public RefinedEventFileContent(EventFileInfo eventFile)
	{
		eventFileInfo = eventFile; 
	}

	public void addLines(BufferedReader fileReader) throws IOException
	{
		String eventFileText = fileReader.readLine(); 
		while (  eventFileText != null)
		{
			addLine(eventFileText);
			eventFileText = fileReader.readLine(); 
		}		
	}
	
	public void addLine(String inputLine)
	{
		if (inputLine.startsWith(fileID))
		{
		    // Splits on single spaces with a limit of 6, so the file name keeps any spaces.
		    // Example: "FILEID ASM 00000001 D0503260 103628 WORK.I00069.B *" gives [2] =
		    // "00000001" and [5] = "WORK.I00069.B *".
		    String fileInfo[] = inputLine.split(delimiter, 6);
		    if (fileInfo.length < 6)
		    {
		    	// wrong format, skip
		    	return;
		    }
			// put the new entry in the map
  		    fileNameList.put(fileInfo[2], fileInfo[5]);
		}
		else if (inputLine.startsWith(errorID))
		{
		    // " +" treats runs of spaces as one separator. The limit of 14 keeps the whole message
		    // text, spaces included, in [13]. Lines with fewer fields are dropped.
		    String errorMessageInfo[] = inputLine.split(" +", 14);
		    if (errorMessageInfo.length < 14)
		    {
		    	// wrong format, skip
		    	return;
		    }
		    // Stored raw and resolved only in getMessageList, so a FILEID line may come after the
		    // ERROR lines that use it.
		    errorMessages.add(errorMessageInfo);
		}	
	}
	
	public Vector getMessageList()
	{
		// Field layout used below: [2] file index, [5] line, [6] start character, [9] message id,
		// [10] severity, [13] message text.
		Vector errorMessageList = new Vector();
		for (int i=0; i< errorMessages.size(); i++){
		    String errorMessageInfo[] = (String[])errorMessages.elementAt(i);
		    
		    if (eventFileInfo.isCompile){
		    	// for compile, the message id is joined with the following field
		    	errorMessageInfo[9] = errorMessageInfo[9] + errorMessageInfo[10];
		    }

		    //Get the file name corresponding to the file index.
		    String fileNameWithError = (String)fileNameList.get(errorMessageInfo[2]);
		    
		    // A message whose file index has no FILEID entry is dropped silently.
		    if (fileNameWithError != null)
		    {
		    	// Field [6] is parsed as hexadecimal and [5] as decimal. A value not in that base
		    	// throws NumberFormatException out of this method.
		    	errorMessageList.add(createTaskItem(Integer.parseInt(errorMessageInfo[6], 16), 
		    			Integer.parseInt(errorMessageInfo[5]), errorMessageInfo[9], 
		    			errorMessageInfo[13], errorMessageInfo[10],
		    			fileNameWithError, eventFileInfo));
		    }

		}
		return errorMessageList; 
	}
	
	
	 /**
	 * Helper which creates and maps the task item attributes.
	 * Note, date is always created as current time 
	 */
	protected Map createTaskItem(int startChar, int line, String messageID, 
			String message, String severity,
		  	String errrorFileAbsoluteName, 
		  	EventFileInfo eventFileInfo)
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
        attributes.put("actionFileName", eventFileInfo.actionFileName); 
        // The file name from FILEID is normalized against the action file before it is stored.
        errrorFileAbsoluteName = RemoteActionHelper.normalizeFileName(errrorFileAbsoluteName, eventFileInfo.actionFileName);
        attributes.put("sourceFileName", errrorFileAbsoluteName);
        // if marker resolver ID was provided, preserve it 
        attributes.put("markerResolverID", eventFileInfo.resolverID == null? 
        								"com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver" : eventFileInfo.resolverID);
        // Creation time in milliseconds since the epoch, not the time recorded in the event file.
        attributes.put("date", String.valueOf(new Date().getTime()));
        return attributes;
	}
}
