/*
 * Parses a downloaded event file like its parent, but builds the markers with
 * MappedRefinedEventFileContent. Entries whose action file name is a key in the supplied map then
 * point at a workspace file instead of the remote name. A caller constructs the parser, calls
 * parse once, and then reads errorOccurred and anyMessages.
 */
package com.ibm.tpf.connectionmgr.errorlist.parser;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Event file parser which maps the action file names to local workspace files.
 */
public class MappedEventFileParser extends DefaultEventFileParser {

	/**
	 * Keyed by the event file's action file name; a null or empty map makes every marker keep the
	 * remote file name.
	 */
	protected HashMap<String, IFile> localtoRemoteMap = null;
	
	/**
	 * @param eventFile
	 * @param remoteFileSubSystem
	 */
	public MappedEventFileParser(TPFFileActionEventInfo eventFile,
			IRemoteFileSubSystem remoteFileSubSystem,
			HashMap<String, IFile> localtoRemoteMap)
	{
		super(eventFile, remoteFileSubSystem);
		this.localtoRemoteMap = localtoRemoteMap;
	}

	
	/**
	 * Constructor
	 *
	 * @param eventFileInfo
	 * @param eventFileLocalName
	 */
	public MappedEventFileParser(EventFileInfo eventFileInfo, 
						String eventFileLocalName, 
						HashMap<String, IFile> localtoRemoteMap)
	{
		super(eventFileInfo, eventFileLocalName); 
		this.localtoRemoteMap = localtoRemoteMap;
	}

	/**
	 * Method for parsing the TPF event file .  In case of any failure, the
	 * errorOccurred method will return true.
	 */
	public void parse()
	{
		// Returns without touching the flags, so both stay false.
		if( eventFileLocalReplicaName == null )
			return;

		File localEventFileImage = new File(eventFileLocalReplicaName); 
		// A missing replica counts as nothing to report, not as a failure.
		if( localEventFileImage ==null || localEventFileImage.exists()==false)
		{
			errorOccurred = false;
			return;
		}

		String localEventFileName = localEventFileImage.getAbsolutePath();
		ConnectionPlugin.writeTrace(MappedEventFileParser.class.getName(), "Found the event event file local replica " + localEventFileName, 100);

		// The map is handed to the content object here, because the name substitution happens as
		// each marker's attributes are built.
		MappedRefinedEventFileContent refinedContent = new MappedRefinedEventFileContent(eventFileInfo, this.localtoRemoteMap);
		BufferedReader  eventFile = null;
		try{
			eventFile = new BufferedReader(new FileReader(eventFileLocalReplicaName));
			refinedContent.addLines(eventFile);
			eventFile.close();
		}
		catch(Exception e)
		{
			if (eventFile != null)
			{
				try { eventFile.close(); } catch (Exception ignored) { }
			}
			ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), "Failed processing event file : " + eventFileLocalReplicaName, 100);
			errorOccurred = true; 
			return;
		}
		// delete the local file
		File eventFileLocalCopy =  new File(localEventFileName);
		// Reached only after a full read, so a replica that fails to read is left on disk.
		eventFileLocalCopy.delete();
		
		// Can throw NumberFormatException out of parse when an ERROR line has a non-decimal line
		// field or a non-hex offset field.
		Vector taskList = refinedContent.getMessageList();
		if (taskList != null)
		{
			// Set before the error list update, so it stays true even if that update fails.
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
		errorOccurred = false; 	
	}

}
