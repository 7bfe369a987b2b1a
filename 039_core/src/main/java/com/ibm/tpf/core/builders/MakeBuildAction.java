package com.ibm.tpf.core.builders;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.connectionmgr.parser.MessageParser;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.targetsystems.actions.IMakeOptionsBuildingBlockAction;
import com.ibm.tpf.core.targetsystems.model.MakeOptionsBuildingBlockObject;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class is the build action that is hooked to the Make menu option.
 */
public class MakeBuildAction extends TPFFileBuildAction implements IMakeOptionsBuildingBlockAction {

	/**
	 * This method is where the logic goes to add action specific strings
	 * to the command string.
	 * @return boolean true if it was successful, false if it was unsuccessful.
	 */
	protected boolean addActionSpecificString() {
		// get the current make options building block
		if (menuEvent.getMakeOptionsBuildingBlockName() == null) {
			// Make options come from the resource only when the event names none; a resource that
			// is not a TPF resource ends the build with TPFR6054.
			if(!(firstResource instanceof AbstractTPFResource)){
				return errorReturn("TPFR6054"); //$NON-NLS-1$
			}
			
			AbstractTPFResource tpfResource = (AbstractTPFResource)firstResource;
			MakeOptionsBuildingBlockObject currMakeOptions = tpfResource.getCurrentMakeOptions();
			menuEvent.setMakeOptionsBuildingBlockName(currMakeOptions.getName());
		}
		
		StructuredSelection thisSelection = new StructuredSelection(currentTPFFile);
		// The command is parsed against a selection holding only the current file.
		commandString = commandString + engine.parse(command_command, thisSelection, this);
		return true;		
	}

	/**
	 * Returns "" rather than null when no menu event is set.
	 */
	public String getCurrentMakeOptionsName() {
		if (menuEvent != null) {
			return menuEvent.getMakeOptionsBuildingBlockName();
		}
		else {
			return "";
		}
	}

	/**
	 * This method is a no-op.  Since the command is already built and using 
	 * the source file name, there is no need to change it.
	 */
	protected void removeSourceFileVariable() {
		// noop
		
	}

	 public boolean processEventFile()  {
		 String sourceFileName = currentTPFFile.getLocationWithFileName().toString();
		 // Old markers for this file on the host are removed before the new output is parsed, so
		 // only current errors are marked.
		 RemoteActionHelper.removeOldMarkers(signonInfo.getHostname(), sourceFileName);
		 String outputMessages = getOutputMessages();
		 MessageParser parser = null;
		 boolean errorListPopulated = false;
		 if(outputMessages != null){
			 try {
				 parser = new MessageParser(TPFEnvVarResolver.getTPFSHAREEnvVar());
				 if(parser != null){
					 errorListPopulated = parser.parse(signonInfo.getHostname(), 
							 						   signonInfo.getUserId(),
							 						   outputMessages,
							 						   "",
							 						   sourceFileName);
				 }
			 } catch (Exception e) {
				 // a failed parse leaves the error list unpopulated
			 }
		 }
		 if(errorListPopulated){
			 TPFCorePlugin.showErrorList();
		 }
        return super.processEventFile();	    
	}
}
