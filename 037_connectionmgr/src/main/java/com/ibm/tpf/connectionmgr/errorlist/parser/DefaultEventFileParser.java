package com.ibm.tpf.connectionmgr.errorlist.parser;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * This is the default event file parser for TPF event files
 */
public class DefaultEventFileParser {
	protected String eventFileLocalReplicaName = null ; 
	protected EventFileInfo eventFileInfo = null ; 
	protected boolean errorOccurred = false; 
	protected boolean anyMessages = false; 

	
	/**
	 * Constructor
	 * 
	 * @param eventFile TPFFileActionEventInfo
	 * @param remoteFileSubSystem IRemoteFileSubSystem the remote file system
	 */
	public DefaultEventFileParser(TPFFileActionEventInfo eventFile, IRemoteFileSubSystem remoteFileSubSystem)
	{
		// Stays empty when the event has neither source file info nor a local event file name.
		String actionFileName = ""; 
		if (eventFile.fileInfo != null)
			actionFileName = eventFile.fileInfo.sourceFileAbsoluteName;			
		else if (eventFile.localEventFileName != null)			
			actionFileName = eventFile.localEventFileName; 
		
		// action type 1 is a compile
		this.eventFileInfo = new EventFileInfo(eventFile.hostName, eventFile.userID, actionFileName, 
						eventFile.actionType == 1); 	
		// May be null. In that case parse returns without touching either flag.
		this.eventFileLocalReplicaName = RemoteActionHelper.findRemoteFileLocalCopy(eventFile, remoteFileSubSystem);				
	}
	  
	
	
	/**
	 * Constructor
	 * 
	 * @param eventFileInfo
	 * @param eventFileLocalName
	 */
	public DefaultEventFileParser(EventFileInfo eventFileInfo, String eventFileLocalName)
	{
		this.eventFileInfo = eventFileInfo; 
		this.eventFileLocalReplicaName = eventFileLocalName; 
	}
	/**
	 * Method for parsing the TPF event file.  In case of any failure, the
	 * errorOccurred method will return true.
	 */
	public void parse()
	{
		// A null name leaves errorOccurred and anyMessages at their previous values.
		if( eventFileLocalReplicaName == null )
			return;

		File localEventFileImage = new File(eventFileLocalReplicaName); 
		// A missing local file counts as success with no messages.
		if( localEventFileImage ==null || localEventFileImage.exists()==false)
		{
			errorOccurred = false;
			return;
		}

		String localEventFileName = localEventFileImage.getAbsolutePath();
		ConnectionPlugin.writeTrace(DefaultEventFileParser.class.getName(), "Found the event event file local replica " + localEventFileName, 100);

		RefinedEventFileContent refinedContent = new RefinedEventFileContent(eventFileInfo);
		
		BufferedReader  eventFile = null;
		try{
			// Any exception while reading sets errorOccurred. The local file is then kept, because
			// deletion happens only after a successful read.
			eventFile = new BufferedReader(new FileReader(eventFileLocalReplicaName));
			refinedContent.addLines(eventFile);
			eventFile.close();
		}
		catch(Exception e)
		{
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), "Failed processing event file : " + eventFileLocalReplicaName, 100);
			if (eventFile != null)
			{
				try { eventFile.close(); } catch (Exception closeException) { }
			}
			errorOccurred = true; 
			return;
		}
		// delete the local file
		File eventFileLocalCopy =  new File(localEventFileName);
		// The local replica is deleted before the messages are turned into markers.
		eventFileLocalCopy.delete();
		
		// Can throw NumberFormatException for an ERROR line with a non-decimal line or non-hex
		// offset field.
		Vector taskList = refinedContent.getMessageList();
		if (taskList != null)
		{
			// Set before updateErrorList, so it stays true even when that update fails.
			anyMessages = !(taskList.isEmpty());
			if (!taskList.isEmpty() )
			{
				if (!RemoteActionHelper.updateErrorList(taskList))
				{
					errorOccurred = true; 
					return;
				}
			}
		}
		// Also reached when there are no messages, which counts as success.
		errorOccurred = false; 	
	}
	  
	
	/**
	 * Returns true if a failure occured during parsing, false otherwise
	 * @return boolean
	 */
	public boolean errorOccurred()
	{
		return errorOccurred; 
	}
	
	
	/**
	 * Returns true if messages were found, false otherwise.  Note that this
	 * flag will be true, even if processing of the messages failed.  Use
	 * errorOccurred method to check for this condition  
	 * @return boolean
	 */
	public boolean anyMessages()
	{
		return anyMessages;
	}
	
	
}
