/*
 * Declares two file-path options for a command-script compare step and, when run with a command
 * event, opens the two named files side by side in a compare editor. getCmdLineParams puts both
 * paths in one option set, and their order there matches the index constants that runWithEvent
 * uses to read event.params. The compare is posted to the display thread with asyncExec, so
 * runWithEvent returns before the editor opens and writes no reply code or message.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * This class implements the compare files action that is invoked using the Command Scripter
 */
public class TPFCompareFilesTPFToolAction extends Action implements ITPFtoolAction 
{
	/**
	 * Position of the first path in event.params; it must match the order of the options in
	 * getCmdLineParams.
	 */
	private static final int I_FILE1_INDEX = 0;
    
	private static final int I_FILE2_INDEX = 1;
	
	public TPFCompareFilesTPFToolAction() 
	{
		
	}

	@Override
    public CmdLineOptionBundle getCmdLineParams() 
    {        		
    	// Both options share this one validator, which accepts only files that already exist.
    	BrowseValidator fileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
    	fileValidator.setAllowEnvironementVariables(true);
		
        CmdLineOptionSet fileOptionSet = new CmdLineOptionSet(new AbstractCmdLineOption[] 
        	{      		
	        	new PathOption(TPFtoolCmdResources.getString("TPFCompareFilesTPFToolAction.file1.tag"),    //$NON-NLS-1$
	        			       TPFtoolCmdResources.getString("TPFCompareFilesTPFToolAction.file1.name"),    // option label //$NON-NLS-1$
	        			       TPFtoolCmdResources.getString("TPFCompareFilesTPFToolAction.file1.desc"),    // option description //$NON-NLS-1$
	        			       false,
	        			       false,
	        			       fileValidator),  // validator

	        	new PathOption(TPFtoolCmdResources.getString("TPFCompareFilesTPFToolAction.file2.tag"),    //$NON-NLS-1$
	        			       TPFtoolCmdResources.getString("TPFCompareFilesTPFToolAction.file2.name"),    // option label //$NON-NLS-1$
	        			       TPFtoolCmdResources.getString("TPFCompareFilesTPFToolAction.file2.desc"),    // option description //$NON-NLS-1$
	        			       false,
	        			       false,
	        			       fileValidator)  // validator
        },
        false,   // exclusive
        3
        );
        // bundle all the option sets into one
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(fileOptionSet);
       
        return bundle;
    }

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(Event e) 
	{
		// A null event or an event of any other type is ignored, and no reply is set.
		if (e != null && e instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent event = (TPFtoolCmdEvent)e;
			AbstractCmdLineOption[] params = event.params;
			final ConnectionPath cp1;
			final ConnectionPath cp2;
						
			// the two files to compare
			cp1 = (ConnectionPath) ((PathOption)params[I_FILE1_INDEX]).getValue();			
			// cp1 and cp2 are final so that the Runnable below can capture them.
			cp2 = (ConnectionPath) ((PathOption)params[I_FILE2_INDEX]).getValue();
			
			// asyncExec defers the compare to the UI thread, which the workbench and editor calls
			// need.
			Display.getDefault().asyncExec(new Runnable() 
			{	
				public void run() 
				{
					CompareFilesAction compareAction = new CompareFilesAction();
			        // The site is taken from the part that is active when the runnable runs, not
			        // when the command arrived.
			        compareAction.setSite(TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().getActivePart());
			        // Each path is resolved to its base item, and the first option becomes the
			        // first side of the compare.
			        compareAction.openInCompareEditor(ConnectionManager.getBaseItemFromConnectionPath(cp1, false, false).getResult(), 
			        					              ConnectionManager.getBaseItemFromConnectionPath(cp2, false, false).getResult());
				}				
			});
		}
	}
}
