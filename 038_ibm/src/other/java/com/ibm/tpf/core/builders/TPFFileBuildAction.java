/*
 * Builds each selected file by running the configured command on it with the user id appended;
 * unlike the compile action, no event file is prepared or read, though output files are still
 * refreshed.
 */
package com.ibm.tpf.core.builders;

import org.eclipse.jface.viewers.StructuredSelection;

public class TPFFileBuildAction extends TPFCompileAction { 
  public static final String Copyright = "(C) Copyright Example Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$
  protected boolean addActionSpecificString() {
    StructuredSelection thisSelection = new StructuredSelection(currentTPFFile);
    // createCommandStrings stripped the source-file variable from command_command earlier, so the
    // quoted form is added back here before parsing.
    commandString += engine.parse(command_command + SOURCE_FILE_VARIABLE,
                                 thisSelection , this) + " '" + signonInfo.getUserid() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
    return true;
  }
  
  
	
  public boolean processEventFile() {
    // The build action does not process the event file
    refreshTreeView();
    return true;
  }
	
}
