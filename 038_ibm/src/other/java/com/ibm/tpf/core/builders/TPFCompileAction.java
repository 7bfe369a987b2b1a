package com.ibm.tpf.core.builders;

import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.actions.ICancellableRemoteAction;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.actions.RemoteFileBuildAction;
import com.ibm.tpf.connectionmgr.actions.RemoteProcessCleanUpAction;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.TPFActionFileInfo;
import com.ibm.tpf.connectionmgr.errorlist.TPFFileActionEventInfo;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.TPFFile;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

/**
 * Builds one shell command per selected TPFFile and appends it to the command script. It also
 * records the event file and any output files of each compile, for use after the script runs.
 */
public class TPFCompileAction extends RemoteFileBuildAction 
    implements ICancellableRemoteAction {  
  protected IRemoteFile currentFile = null;
  protected int ACTION_TYPE = 1;
  protected StructuredSelection thisSelection;
  protected Vector errorInfoList = new Vector();
  protected Vector refreshInfoList = new Vector();
  protected TPFFile currentTPFFile;
  /**
   * The two forms of the source-file variable that may end the configured command. The compile
   * re-adds the quoted form after its own EVENTS option.
   */
  protected static final String SOURCE_FILE_VARIABLE = " '&RN'";
  protected static final String SOURCE_FILE_VARIABLE1 = " &RN";
  protected String sourceFileName;
  
	/**
	 * Returns false at the first selected object that is not a TPFFile, or at the first failing
	 * step. Files handled before that are already in the script.
	 */
	public boolean createCommandStrings() {
	  Iterator selectionIterator = selection.iterator();
    
    createSubstitutionEngine();
		
    // Cleared once per call, not per file, so both lists collect entries for every selected file
    // of this run.
    this.errorInfoList.removeAllElements();
    this.refreshInfoList.removeAllElements();
    
    // Remove the remote file name variable from command. 
    // We need to add it into the command string ourselves.
    this.removeSourceFileVariable();

    // create a command string for each file selected
    while (selectionIterator.hasNext()) {
      // Reset per file because the builders below append with +=.
      commandString = ""; // clean up
      commandStringFooter = ""; // clean up
      commandStringHeader = ""; // clean up
      Object selectedObj = selectionIterator.next();
      if (!setCurrentFile(selectedObj)) {
      	return false;
      }
      if (currentFile == null) {
        return errorReturn("TPFR6041"); //$NON-NLS-1$
      }
      
      // The event file path built in prapareEventFile depends on tempDir.
      if (tempDir == null) {
    	  	initTempDir();
      }

      if (!processCmdHeader(currentTPFFile)) {
    	  	return errorReturn("TPFR6142", command.commandHeaderFile); //$NON-NLS-1$
      }
      
      commandStringHeader += "cd '" + engine.parse("&R", thisSelection, this) + "'\n"; //$NON-NLS-1$ //$NON-NLS-2$
       
      // create the command string for a single file
      if (!addActionSpecificString())
      	return false; // error has already been posted by called method
      
      // check the length of command string and return if it is too long
      if (!checkLengthLimit())
        return false; // error has already been posted by called method

      // Write the command to the console so it is shown to the user.
      String commandStringForDisplay = new String(commandString); // make a copy.  don't mess with original command string.
    
      // Only the body is shown on the console; the header and footer are joined to it afterwards.
      writeCommandToConsole(commandStringForDisplay);
      
      if (!processCmdFooter(currentTPFFile)) {
        return errorReturn("TPFR6142", command.commandFooterFile); //$NON-NLS-1$
      }
      
      // The header must come first, since it holds the cd and the export lines the command relies
      // on.
      commandString = commandStringHeader + commandString + commandStringFooter;
      
      //Append the command string into the deploy shell file
      if (!this.addStringToCommandScript(commandString))
      	return false; // error has already been posted by called method
    }
    return true;
  }
  
  protected void writeCommandToConsole(String commandStringForDisplay) {
      (ConnectionPlugin.getDefault()).writeMsg("TPFR6011", signonInfo.getHostname(), commandStringForDisplay); //$NON-NLS-1$

  }
  
  /**
   * Sets currentTPFFile, thisSelection and currentFile, which every later per-file step reads.
   * Posts TPFR6041 and returns false for anything that is not a TPFFile.
   */
  protected boolean setCurrentFile(Object selectedObj) {
    if (!(selectedObj instanceof TPFFile)) {
      return errorReturn("TPFR6041"); //$NON-NLS-1$
    }
    currentTPFFile = (TPFFile)selectedObj;
    thisSelection = new StructuredSelection(currentTPFFile);
    currentFile = ((AbstractTPFMenuEditorResource)currentTPFFile).getBaseIRemoteFile();  
    return true;
  }
  
  /**
   * For tempDir "/tmp/w" and file "a.c" the event file is "/tmp/w/a.c.evt". The file info is
   * queued before old markers are removed, and null is returned if that removal fails.
   */
  protected String prapareEventFile() {
    String currentFileName = currentFile.getName();
    String eventFileName = tempDir + "/" + currentFileName + ".evt"; //$NON-NLS-1$ //$NON-NLS-2$
    setSourceFileName();
    errorInfoList.add(new TPFActionFileInfo(sourceFileName, eventFileName));
    
    if (!RemoteActionHelper.removeOldMarkers(signonInfo.getHostname(), sourceFileName))
	    return null;
    
    return eventFileName;
  }
  
  /**
   * For mounted files the local path is converted to the remote form, so event info and markers
   * use the host-side name.
   */
  private void setSourceFileName() {
  	String tempSourceFileName = currentFile.getAbsolutePath();
  	// convert a mounted path to the remote form
  	if (isMounted){
  		ConnectionPath connectionPath = new ConnectionPath("", "", signonInfo.getHostname(), "");
  		tempSourceFileName = ConnectionManager.convertLocalToRemote(connectionPath, tempSourceFileName);
  	}
  	
  	sourceFileName = tempSourceFileName;
  }
  
  protected boolean addActionSpecificString() {
    String eventFileName = prapareEventFile();
    if (eventFileName == null)
      return false;
    // All three compiler front ends get the file's own extension as their C source suffix.
    commandStringHeader += "export _C89_CSUFFIX=" + currentFile.getExtension() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    commandStringHeader += "export _CXX_CSUFFIX=" + currentFile.getExtension() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    commandStringHeader += "export _CC_CSUFFIX=" + currentFile.getExtension() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
    TPFCorePlugin.writeTrace( this.getClass().getName(),"The original command string is " + command_command,150);
    commandString += engine.parse(command_command, setCurrentSelection(), this);
    TPFCorePlugin.writeTrace( this.getClass().getName(),"The parsed command string is " + commandString,150);
    // Write compiler events to the event file
    commandString += "  -Wc,EVENTS'(" + eventFileName + ")'" + SOURCE_FILE_VARIABLE +
                     "\n";
    // Second parse, so that the &RN appended above is substituted as well.
    commandString = engine.parse(commandString, thisSelection, this);
                                 
    
    // Only the first occurrence of each tag is examined.
    addFileNameToRefreshList("LIST > \""); //$NON-NLS-1$
    addFileNameToRefreshList("-o \""); //$NON-NLS-1$
    addFileNameToRefreshList("-E > \""); //$NON-NLS-1$
    TPFCorePlugin.writeTrace( this.getClass().getName(),"The final command string is " + commandString,150);
    return true;
  }
  
  // The compile command string may have output going to some file, e.g. the
  // listing file, so the tree view can be updated with those files. Search
  // for names given that way and add the file name to a vector for future use.
  protected void addFileNameToRefreshList(String leadingTag) {
    // A tag at position 0 is ignored. Example: tag -o " in ... -o "out/a.o" x gives parent "out"
    // and name "a.o". A quote right after the tag (an empty name) adds nothing.
    int index = commandString.indexOf(leadingTag);
    if (index > 0) { // There is the tag inside. Let's find out the file name
      String temp = commandString.substring(index + leadingTag.length());
      index = temp.trim().indexOf("\"");
      if (index > 0) {
        temp = temp.substring(0, index);
      
        Path tempPath = new Path(temp);
        temp = tempPath.lastSegment();
        ConnectionPath connectionPath = new ConnectionPath(tempPath.removeLastSegments(1).toString(), 
        												   	temp, 
        												   	signonInfo.getHostname(), 
        												   	signonInfo.getUserid(), 
        												   	true);
        this.refreshInfoList.add(connectionPath);
      }
    }
  }
  
  /**
   * Stops at the first event file that fails. It still refreshes the tree view and always returns
   * true.
   */
  public boolean processEventFile() {
  	this.remoteFileSubSystem = firstFile.getParentRemoteFileSubSystem();
    TPFFileActionEventInfo eventFileInfo = new TPFFileActionEventInfo(
    														signonInfo.getHostname(), 
    														signonInfo.getUserid(), ACTION_TYPE);
    
    for (int i = 0; i < this.errorInfoList.size(); i++) {
      // One info object is reused; only its fileInfo changes per entry.
      eventFileInfo.fileInfo = (TPFActionFileInfo)errorInfoList.get(i);
      
      if (!RemoteActionHelper.processEventFile(eventFileInfo, remoteFileSubSystem))
      	break;
    }   
    
    // Update the tree view with any new output files
    refreshTreeView();
        
    return true;
  }
  
  /**
   * The refresh goes through the parent filter of firstResource, even when several files were
   * selected.
   */
  protected void refreshTreeView() {
    if (this.refreshInfoList.isEmpty())
      return;
      
    // The asynchronous update works on its own copy of the list
    final ConnectionPath[] refreshInfoArray;
    refreshInfoArray = (ConnectionPath[]) refreshInfoList.toArray(new ConnectionPath[0]);
    Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          TPFFile mvsFile = (TPFFile)firstResource;
      	  mvsFile.getParentFilter().updateForPossibleNewOutputFile(refreshInfoArray);
        }
      });
 
  }
  
  protected SubstitutionEngine createSubstitutionEngine() {
    return TPFCorePlugin.getEngine();
  }
  
  protected StructuredSelection setCurrentSelection() {
    return new StructuredSelection(this.currentTPFFile);
  }
    
  // Remove the remote file name variable from the command so we can add ourselves
  protected void removeSourceFileVariable() {
    // Only a trailing variable is removed, and the quoted form is tried first. For example, "c89
    // -c '&RN'" becomes "c89 -c".
    if (command_command.endsWith(SOURCE_FILE_VARIABLE)) {
      command_command = command_command.substring(0, (command_command.length() - SOURCE_FILE_VARIABLE.length()));
    }
    else if (command_command.endsWith(SOURCE_FILE_VARIABLE1)) {
      command_command = command_command.substring(0, (command_command.length() - SOURCE_FILE_VARIABLE1.length()));
    }
  }
  
  /**
   * This method cancels the action with the given unique identifier
   * by running a clean-up action for its command script on the server.
   * 
   * @param uniqueID A unique identifier for the process to be cancelled.
   */
  public void cancel(String uniqueID)
  {
  	// Need to create the command script to use for cancelling the job
  	String cmdToCancel = createUniqueCmdScriptFileName(uniqueID);
  	RemoteProcessCleanUpAction killAction = new RemoteProcessCleanUpAction(cmdToCancel,
  	                                                                       this.signonInfo,
  	                                                                       this.actionEnvironment,
  	                                                                       true);
  	killAction.run();
  }
	
	/**
	 * Return the unique identifier for the action.
	 * 
	 * @return uniqueID A unique identifier for the action.
	 */
  	public String getUniqueID()
	{
		return uniqueID;
	}

	public void setUniqueID(
			java.lang.String newUniqueID) {
		uniqueID = newUniqueID;
	}
		
}
