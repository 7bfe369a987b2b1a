/*
 * Turns a selected build script file into a makefile by running a remote build command with
 * options from a dialog. There are two entry points. runWithEvent locks the GUI and shows the
 * dialog, then runs the inherited runWithEvent under a busy indicator. execute shows the dialog on
 * the UI thread through syncExec and then defers to the inherited execute. Both copy the dialog
 * values into fields. processCommandStringVariables reads those fields after the superclass has
 * built commandString and appends a flag for each non-empty value. The fields persist between
 * runs, so each run must refresh them from the dialog before the command is built.
 */
package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteFileBuildAction;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.ui.dialogs.ConvertBuildScriptsToMakefileDialog;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

public class ConvertBuildScriptToMakefileAction extends RemoteFileBuildAction
{
    /**
     * When true, the output directory is replaced by the build script's own directory, whatever
     * the dialog gave.
     */
    private boolean useBuildScriptDir = true;

    /**
     * This field and the three string fields after it take their values from the dialog. A null or
     * empty value leaves its flag off the command.
     */
    private String rootAPPHFS = ""; //$NON-NLS-1$

    private String rootTPFHFS = ""; //$NON-NLS-1$

    private String outputDir = ""; //$NON-NLS-1$

    /**
     * Holds String entries, and each one is appended with its own -e flag.
     */
    private Vector envList = null;

    private String envListConcatenation = ""; //$NON-NLS-1$

    private String version = ""; //$NON-NLS-1$
    
    /**
     * Flags are appended in this order: -i, then each -e, then -t, -o and -v.
     */
    private final String ROOT_APP_HFS_FLAG = "-i"; //$NON-NLS-1$
    private final String ROOT_TPF_HFS_FLAG = "-t"; //$NON-NLS-1$
    private final String OUTPUT_DIR_FLAG = "-o"; //$NON-NLS-1$
    private final String ENV_LIST_FLAG = "-e"; //$NON-NLS-1$
    private final String VERSION_FLAG = "-v"; //$NON-NLS-1$
    
    /**
     * Prefilled into the dialog's TPF HFS field on both entry points.
     */
    private final String DEFAULT_ROOT_TPF_HFS = "/u/tpf41/intg"; //$NON-NLS-1$

    ConnectionPath[] refreshInfoArray = new ConnectionPath[1];
	private StructuredSelection selection;

    public ConvertBuildScriptToMakefileAction()
    {
        super();
    }

	public void runWithEvent(Event event) 
	{
		if (event instanceof MenuEditorEvent)
		{
		    // Locked for the whole dialog and action, and released at the end of the method
		    // whether or not the action ran.
		    TPFUtilPlugin.setGUILocked(true);
		    
		    final MenuEditorEvent mEvent = (MenuEditorEvent) event;
			selection = mEvent.getSelection();
            
			if (selection!=null)
			{
			    if (!selection.isEmpty())
		        {
			        Object selectedFile = selection.getFirstElement();
		            // Only a TPFFile as the first selected element opens the dialog. Anything else
		            // just locks and unlocks.
		            if (selectedFile instanceof TPFFile)
			        {
		    	        TPFFile tpfFile = (TPFFile)selectedFile;
		    	        
		                // if we get here we're ready to launch the convert build scripts to makefile dialog
		                        Shell shell = TPFCorePlugin.getActiveWorkbenchShell();
		                        final ConvertBuildScriptsToMakefileDialog dialog = new ConvertBuildScriptsToMakefileDialog(
		                                shell);
		                        // The dialog is created before its fields are prefilled and then
		                        // opened.
		                        dialog.create();
		                        ConnectionPath fileCP = tpfFile.getFileDescriptionAsConnectionPath();
								// The root application HFS is prefilled from the file's connection
								// path only when that path exists.
								if (fileCP!=null)
								{
				                    String parentPath = fileCP.getPath();
				                    dialog.setRootAPPHFS(parentPath);
								}
		                        dialog.setRootTPFHFS(DEFAULT_ROOT_TPF_HFS);
		                        final int status = dialog.open();
		                        if (status == Window.OK)
		                        {
		                            // Copies the dialog values and runs the action synchronously
		                            // while the busy cursor shows.
		                            BusyIndicator.showWhile(Display.getDefault(), new Runnable(){
		                                public void run()
		                                {
		                                    
		                                useBuildScriptDir = dialog.isUseBuildScriptDir();
		                                rootAPPHFS = dialog.getRootHFS();
		                                rootTPFHFS = dialog.getRootTPFHFS();
		                                outputDir = dialog.getOutputDir();
		                                version = dialog.getVersion();
		                                envList = dialog.getEnvList();
		            
		                                // Goes through runAction because super inside this
		                                // anonymous Runnable would refer to the Runnable, not to
		                                // this action.
		                                runAction(mEvent);
		                                }
		                            });
		                        }
			        }
			    }
			}
			
			TPFUtilPlugin.setGUILocked(false);
		}

	}
	
	private void runAction(Event event)
	{
	    // Calls the inherited runWithEvent directly, which skips this class's override and its
	    // dialog.
	    super.runWithEvent(event);
	}

    /**
     * The superclass builds the base command first, and then the options are appended. For
     * example, rootAPPHFS "/a", envList [x, y], rootTPFHFS "/t", outputDir "/o" and version "" add
     * " -i /a -e x -e y -t /t -o /o".
     */
    protected void processCommandStringVariables(StructuredSelection single_selection)
    {
        // Update super class commandString
    	super.processCommandStringVariables(single_selection);

    	Object selectedFile = single_selection.getFirstElement();

    	TPFFile tpfFile = null;
        if (selectedFile instanceof TPFFile)
        {
    	    tpfFile = (TPFFile)selectedFile;
        }
        
        // With useBuildScriptDir false and outputDir "", the output directory still defaults to
        // the path of the selected file. The field is overwritten, so the value carries over to
        // later runs.
        if (useBuildScriptDir || 
            outputDir == null || 
            outputDir.length() == 0)
        {
        	// default to the build script location
            outputDir = tpfFile.getFileDescriptionAsConnectionPath().getPath();
        }

        if ((rootAPPHFS != null) && rootAPPHFS.length() > 0)
        {
            commandString = commandString+" "+ROOT_APP_HFS_FLAG+" "+rootAPPHFS; //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        if ((envList != null) && !envList.isEmpty())
        {
            // each entry of envList is passed with its own environment flag
            Iterator iter = envList.iterator();
            while (iter.hasNext())
            {
                String env = (String) iter.next();
                commandString = commandString+" "+ENV_LIST_FLAG+" "+env; //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        if ((rootTPFHFS != null) && rootTPFHFS.length() > 0)
        {
        	commandString = commandString+" "+ROOT_TPF_HFS_FLAG+" "+rootTPFHFS; //$NON-NLS-1$ //$NON-NLS-2$
        }
        if ((outputDir != null) && outputDir.length() > 0)
        {
        	commandString = commandString+" "+OUTPUT_DIR_FLAG+" "+outputDir; //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        if ((version != null) && version.length() > 0)
        {
            commandString = commandString+" "+VERSION_FLAG+" "+version; //$NON-NLS-1$ //$NON-NLS-2$
        }

    }

    public IStatus execute()
    {
        // Get current "selection".
        StructuredSelection selection = menuEvent.getSelection();
        if (selection!=null)
        {
            if (!selection.isEmpty())
            {
                Object selectedFile = selection.getFirstElement();
                if (selectedFile instanceof TPFFile)
                {
            	    final TPFFile tpfFile = (TPFFile)selectedFile;
                    
        		    final IStatus[] action_status = new IStatus[1];
        		    // Starts as cancel, so any outcome other than OK returns cancel.
        		    action_status[0]= action_status_Cancel;

        			        Display.getDefault().syncExec(new Runnable()
                        {
                        	public void run()
                            {
                                Shell shell = TPFCorePlugin.getActiveWorkbenchShell();
                                final ConvertBuildScriptsToMakefileDialog dialog = new ConvertBuildScriptsToMakefileDialog(
                                        shell);
                                dialog.create();
                                // Unlike runWithEvent, this path prefills the root application HFS
                                // from the file's location, not from its connection path.
                                dialog.setRootAPPHFS(tpfFile.getLocation().toString());
                                dialog.setRootTPFHFS(DEFAULT_ROOT_TPF_HFS);
                                int status = dialog.open();
                                if (status == Window.OK)
                                {
                                    useBuildScriptDir = dialog.isUseBuildScriptDir();
                                    rootAPPHFS = dialog.getRootHFS();
                                    rootTPFHFS = dialog.getRootTPFHFS();
                                    outputDir = dialog.getOutputDir();
                                    version = dialog.getVersion();
                                    envList = dialog.getEnvList();

                                    action_status[0]= action_status_OK;
                                }
                                else
                                {
                                    action_status[0]= action_status_Cancel;
                                }
                            }
        			    });	
        			    
                    // Compares by reference against the shared cancel status object, which the
                    // Runnable assigns directly.
                    if (action_status[0] == action_status_Cancel)
                    {
                        return action_status_Cancel;
                    }
                    else
                    {
                        // Runs only after the fields hold the values the user just accepted.
                        return super.execute();
                    }
                }
            }
        }
            
        // A null or empty selection, or a first element that is not a TPFFile, returns cancel
        // without showing a dialog.
        return action_status_Cancel;
    }
}
