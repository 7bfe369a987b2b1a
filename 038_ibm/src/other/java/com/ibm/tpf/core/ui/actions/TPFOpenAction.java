package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.view.SystemViewRemoteFileAdapter;
import com.ibm.etools.systems.subsystems.IRemoteFile;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.util.OpenStrategy;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.part.WorkbenchPart;

/**
 * This action opens the selected TPF files in an editor; it can also be run
 * from the TPFtool command line to open a given file.
 */
public class TPFOpenAction extends SelectionListenerAction implements ITPFtoolAction {
	private static String s_action_name = ActionsResources.getString("TPFOpenAction.name");
	private TreeViewer viewer;
	
	/**
	 * Index of the file path in the command-line parameters; only one option is defined for this
	 * action.
	 */
	private final static int POSITION_FILE_NAME = 0;
	
	public TPFOpenAction(){
		super(s_action_name);
		this.viewer = null;		
	}
	
	public TPFOpenAction(TreeViewer navigator){
		super(s_action_name);
		this.viewer = navigator;
	}
	
	/**
	 * Runs open on the given file, returning whether or not it was successful.
	 * The given item should have a base object of IRemoteFile or IFile underneath it
	 * in order to be valid for this method:
	 */
	public boolean runActionOnFile(ISupportedBaseItem file) {
		boolean success = false;
		if(file != null && file.getActualItem() != null){
			Object underlying_file = file.getActualItem();
			if(underlying_file instanceof IRemoteFile){
				IRemoteFile remote_file = (IRemoteFile)underlying_file;
				success = openRSEFile(remote_file);					
			}
			else if(underlying_file instanceof IFile){
				IFile i_file = (IFile)underlying_file;
				success = openIFile(i_file);
			}
		}
		return success;
	}

	public void run(){
		if(viewer == null){
			findViewer();
		}
		
		//make sure we give the structured selection our selections 
		// in order to get access to all of the resources he thinks are selected:
		this.selectionChanged(getViewerSelection());
		
		//ask for the object representing the selection in the view
		// (a selection is simply a wrapper around a bunch of resources)
		IStructuredSelection all_resources = getStructuredSelection();
		Iterator i = all_resources.iterator();
		while(i.hasNext()){
			Object current = i.next();
			// Only TPFFile elements are opened; any other selected element is skipped.
			if(current instanceof TPFFile){
				TPFFile tpf_file = (TPFFile)current;
				//notify about the opening of the file:
				FileProjectAssicationManager.addFileProjectPair(tpf_file);
				
				//open the file
				openFile(tpf_file);
				
				//refresh the file in the viewer
				((StructuredViewer)viewer).refresh(tpf_file);
			}
		}
	}


	private void findViewer(){
		if(viewer == null){
			//if you were not given a viewer, use the one
			// of the TPF project navigator:
			viewer = TPFCorePlugin.getDefault().getTPFProjectNavigator()
				.getTreeViewer();
		}
	}
	
	private IStructuredSelection getViewerSelection(){
		IStructuredSelection current_selection = null;
		if(viewer != null){
			current_selection = (IStructuredSelection)viewer.getSelection();
		}
		else{
			current_selection = new StructuredSelection();
		}
		
		return current_selection;
	}
	
	/**
	 * Always uses the TPF project navigator's page, even when a different viewer was passed to the
	 * constructor.
	 */
	private IWorkbenchPage getWorkbenchPage(){
		return ((WorkbenchPart)TPFCorePlugin.getDefault().getTPFProjectNavigator()).getSite().getPage();
	}

	
	/**
	 * @param tpf_file - the file to open
	 */
	private void openFile(TPFFile tpf_file){
		//remote files are opened through the RSE adapter, workspace files in an editor
		ISupportedBaseItem base_file = tpf_file.getBaseRepresentation();
		if(base_file != null && base_file.getActualItem() instanceof IRemoteFile){
			IRemoteFile file = (IRemoteFile)base_file.getActualItem();
			openRSEFile(file);
		}
		else if(base_file != null && base_file.getActualItem() instanceof IFile){
			openIFile((IFile)base_file.getActualItem());
		}
	}
	
	
	/**
	 * Opens the RemoteFile using the default mechanism (SystemView).
	 * @param file - the remote file to open
	 * @return true if the file was opened successfully, false otherwise
	 */	
	private boolean openRSEFile(IRemoteFile file){
		boolean success = false;
		// Opening goes through the remote file adapter's double-click handling, the same path as
		// double-clicking the file in the remote view. A null file gives false and a trace entry.
		SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
		if(file != null){
			success = adapter.handleDoubleClick(file);
		}

		if(!success){
			TPFCorePlugin.writeTrace(this.getClass().getName(),
				ExtendedString.substituteOneVariableInError("Could not open file '{0}' for editing.", file ),
				40);			
		}
		
		return success;
	}

	
	/**
	 * Opens the file specified
	 * @param base_ifile - the file to open
	 * @return true if the file was opened successfully, false otherwise
	 */
	private boolean openIFile(IFile base_ifile){
		boolean success = false;		
		if(base_ifile != null){
			// Whether the editor gets focus follows the workbench open strategy setting; a null
			// editor id is passed to openEditor.
			boolean activate = OpenStrategy.activateOnOpen();
			try {
				getWorkbenchPage().openEditor(base_ifile, null, activate);
				success = true;
			}
			catch (PartInitException e) {
				((AbstractTPFPlugin)TPFCorePlugin.getDefault()).writeLogError(this.getClass().getName(), e);
				
				TPFCorePlugin.writeTrace(this.getClass().getName(),
					ExtendedString.substituteTwoVariablesInError("Error openening file '{0}'.  Exception Caught: {1}.", base_ifile, e),
					20, Thread.currentThread());				
			}
		}
		
		return success;
	}
	
	/**
	 * The single file path option is required; the action has no other parameters.
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		final boolean IS_OPTIONAL = true;
		
		BrowseValidator fileValidator = new BrowseValidator(1);
		fileValidator.setAllowEnvironementVariables(true);
		CmdLineOptionSet fileOptions = 
			new CmdLineOptionSet(
				new PathOption(ITPFtoolActionTagConstants.FILE_TAG_I,
									TPFtoolCmdResources.getString("file.name"),
									TPFtoolCmdResources.getString("openFile.file.des"),
									!IS_OPTIONAL,
									!IS_OPTIONAL,
									fileValidator),
				!IS_OPTIONAL,
				3);
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(fileOptions);
		
		return bundle;
	}
	
	/**
	 * A null event or a non-command-line event runs the normal selection-based open. For
	 * command-line events the reply codes are 0 opened, -1 path missing or not a path, -2 open
	 * failed.
	 */
	public void runWithEvent(Event event) {
		if (event != null) {
			if(event instanceof TPFtoolCmdEvent) {
				TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
				AbstractCmdLineOption[] given_arguments = tool_event.params;
				
				Reply result = new Reply();
				result.setRC(0);
				
				ConnectionPath fileName = null;
				AbstractCmdLineOption option = given_arguments[0];
				if(option instanceof PathOption && option.hasValue()){
					fileName = (ConnectionPath)((PathOption)option).getValue();
					
					if(fileName != null) {
						OpenFileRunnable openAction = new OpenFileRunnable(fileName, this);
						TPFToolActionUtility.runTPFToolRunnable(openAction);
						
						boolean success = openAction.getResult();
						
						if(success) {
							//update the result to successfully opened
							SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6536");
							detailed_message.makeSubstitution(fileName.getDisplayName());
							result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
						}
						else {
							result.setRC(-2);
							SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6535");
							detailed_message.makeSubstitution(fileName.getDisplayName());
							result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
						}
					}
					else {
						result.setRC(-1);
					}
				}
				else {
					result.setRC(-1);
				}
				
				tool_event.reply = result;
			}
			else {
				run();
			}
		}
		else {
			run(); // run the action from the context menu without any parameters
		}
	}
	
}
