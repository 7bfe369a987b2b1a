package com.ibm.tpf.core.zos.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.builders.TPFAssembleAction;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.SystemPersistenceManager;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;

/**
 * Assemble action for remote files, meant to be run in its own thread.
 */
public class zOSAssembleAction extends TPFAssembleAction implements Runnable
{

	// connection name info	
	protected String userID;
	protected String hostName;

	private Shell shell;
	
	private MenuEditorEvent event = new MenuEditorEvent();
	
	private IDObject idObject = new IDObject(); 
	
	private SystemPersistenceManager pMgr = SystemPersistenceManager.getInstance();

	
	/**
	 * Header, footer and command header files are named by file; the variables "&R &X &N" are
	 * exported before the command header file.
	 */
	public zOSAssembleAction(StructuredSelection sel, Shell shell, String actionString)
	{
		Command cmdInfo = new Command();
		cmdInfo.setCommandString(actionString);
		cmdInfo.setHeaderFile("bbshtpf.bbs");
		cmdInfo.setFooterFile("bbsftpf.bbs");
		cmdInfo.setCommandFooterFile("bbsfcmd.bbs");
		cmdInfo.setCommandHeaderFile("bbshcmd.bbs");
		cmdInfo.setCommandHeaderVars("&R &X &N");
		
		event.setSelection(sel);
		event.data = cmdInfo;
		event.setEngine(new MiniSubstitutionEngine());

		this.shell = shell;
	}
	
	public void run()
	{
		// The error list is shown after the event has been processed, whatever its outcome.
		super.runWithEvent(event);
		ConnectionPlugin.showErrorList();
	}
	/**
	 * Validates the selection and initializes the connection info from the
	 * first selected file
	 * 
	 * @return A boolean indicating if the selection is valid
	 */
	public boolean validateSelection()
	{
		// A null selection or engine, or a first item that is not a remote file, all give error
		// TPFR6041.
		if (selection == null || engine == null)
			return errorReturn("TPFR6041");

		Object firstObject = ConnectionManager.getFirstSelection(selection);
		if (!(firstObject instanceof IRemoteFile))
			return errorReturn("TPFR6041");
			
		firstInitial(firstObject);
		return true;
	}


	/**
	 * Host name and user ID come from the first file's subsystem and are used for every selected
	 * file.
	 */
	protected void firstInitial(Object firstObject)
	{
		setFirstFile((IRemoteFile) firstObject);
		setRemoteFileSubSystem(getFirstFile().getParentRemoteFileSubSystem());
		hostName =  remoteFileSubSystem.getHost().getHostName();
		// the user the connection signs on with: a host may have no default user ID, and the
		// assemble exports it upper-cased as the data set prefix
		userID   =  remoteFileSubSystem.getUserId();
	}

	/**
	 * The resource is ignored; sign-on uses the user and host taken from the first file.
	 */
	protected boolean initSignOnInfo(IValidResource resourceObject)
	{
		return initSignOnInfo(userID, hostName);
	}
	
	/**
	 * Sets the temporary directory for building the command
	 * 
	 * @return True if the temporary directory is properly initialized
	 */
	public boolean initTempDir()
	{
		tempDir = null;
		actionEnvironment = engine.getActionEnvInfo(hostName, userID);
		tempDir = actionEnvironment.tempDir;

		// Without a configured temp directory, the first file's parent folder is used.
		if (tempDir == null)
			tempDir = getFirstFile().getParentPath();
		
		// Dereferences signonInfo, so sign-on info must already be set when this runs.
		setIDObject();
		return true;
	}
	
	protected void setIDObject()
	{
		idObject.setPropertyID("com.ibm.tpf.core.assemble");
		idObject.setHostname(signonInfo.getHostname());
	}
	
	/**
	 * Runs the newly copied script file
	 */
	public boolean runRemoteScript()
	{
		return new zOSActionUtil(shell).runRemoteScript(getFirstFile(), remoteFileSubSystem, cmdScriptFileName);
	}
	
	protected Object getPersistedOptions(String persist_ID, String persist_field)
	{
		// persist_ID is ignored; the property ID set in setIDObject is always used.
		return pMgr.get(idObject, persist_field);
	}

	protected boolean setCurrentFile(Object currentSelection)
	{
		if (!(currentSelection instanceof IRemoteFile))
			return errorReturn("TPFR6041");
		currentFile = (IRemoteFile) currentSelection;
		// The selection is narrowed to the current file alone.
		thisSelection = new StructuredSelection(currentFile);

		return true;
	}
	
	protected SubstitutionEngine createSubstitutionEngine()
	{
		return new MiniSubstitutionEngine();
	}
	
	protected void exportFilePath()
	{
		// The cast holds while engine is a MiniSubstitutionEngine, the type this class creates.
		commandStringHeader += ((MiniSubstitutionEngine) engine).exportVariable("&R", currentFile, this);
	}

	/**
	 * Empty: this action writes nothing to the console.
	 */
	protected void writeCommandToConsole(String commandStringForDisplay){}
	
	protected void refreshTreeView(){}
	
	protected boolean processCmdHeader(IValidResource resource)
	{
		commandStringHeader = "";

		if (command.getCommandHeaderVars() != null
				&& command.getCommandHeaderVars().length() > 0) {
			commandStringHeader += ((MiniSubstitutionEngine) engine).exportVariable(
					command.getCommandHeaderVars(), currentFile, this);
		}

		// With no command header file named, the step counts as successful; otherwise adding that
		// file decides the result.
		if (command.getCommandHeaderFile() == null || command.getCommandHeaderFile().length() == 0
				|| addFileToCommandString(command.getCommandHeaderFile(), true))
			return true;
		return false;
	}

}
