package com.ibm.tpf.core.zos.actions;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.SubstitutionEngine;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;

/**
 * Compile action for a remote file. It runs on its own thread through run() and hands the event
 * built in the constructor to the base class.
 */
public class zOSCompileAction extends com.ibm.tpf.core.builders.TPFCompileAction implements Runnable

{
	protected String userID;   
	protected String hostName;   
	private Shell shell;

	////////////////////////////////////////////////////////////
	//   private fields      
	////////////////////////////////////////////////////////////


	private MenuEditorEvent event = new MenuEditorEvent();

	////////////////////////////////////////////////////////////
	//   constructors
	////////////////////////////////////////////////////////////

	/**
	 * 
	 * @param sel
	 */



	public zOSCompileAction(StructuredSelection sel, Shell shell)
	{

		com.ibm.tpf.connectionmgr.core.Command cmdInfo  = new Command(); 
		// Only an extension of "c", in any case, selects c89. Any other extension, or a first
		// element that is not a remote file, selects cxx.
		if(isCSource(sel))
			cmdInfo.setCommandString("c89 &O");
		else
			cmdInfo.setCommandString("cxx &O");
		cmdInfo.setHeaderFile("bbshtpf.bbs");
		cmdInfo.setFooterFile("bbsftpf.bbs");
		cmdInfo.setCommandFooterFile("bbsfcmd.bbs");
		cmdInfo.setCommandHeaderFile("bbshcmd.bbs");
		// These variables are exported in processCmdHeader through MiniSubstitutionEngine. An
		// empty string adds nothing.
		cmdInfo.setCommandHeaderVars("&R &X &N");

		this.event.setSelection(sel);
		this.event.data = cmdInfo;
		this.event.setEngine(new MiniSubstitutionEngine());
		this.shell = shell;
	}

	////////////////////////////////////////////////////////////
	//   methods
	////////////////////////////////////////////////////////////

	/**
	 * 	run - overrides the base class run
	 */
	public void run()
	{
		// The error list is shown only after runWithEvent has returned.
		super.runWithEvent(event);
		ConnectionPlugin.showErrorList();


	}//run     

	/**
	 * validateSelection
	 * @return
	 */
	public boolean validateSelection()
	{
		// Both a selection and an engine are required. Only the first selected object is checked
		// here.
		if (( selection ==null ) || (engine == null))
		{
			return errorReturn("TPFR6041");
		}

		Object firstObject = ConnectionManager.getFirstSelection(selection);

		if (firstObject instanceof IRemoteFile == false ) {
			return errorReturn("TPFR6041");
		}
		// This must run before initSignOnInfo and initTempDir, because both read hostName and
		// userID.
		firstInitial(firstObject);

		return true;
	}//validateSelection


	/**
	 * Initializes the first file, its subsystem, the host name and the user ID.
	 */
	protected void firstInitial(Object firstObject)
	{
		setFirstFile((IRemoteFile)firstObject);

		setRemoteFileSubSystem(getFirstFile().getParentRemoteFileSubSystem());
		hostName = remoteFileSubSystem.getHost().getHostName();
		userID = remoteFileSubSystem.getHost().getDefaultUserId();
	}

	/**
	 * Run the script. 
	 * @return
	 */
	public boolean runRemoteScript()
	{  
		zOSActionUtil aUtil = new zOSActionUtil(shell);
		return aUtil.runRemoteScript(getFirstFile(), remoteFileSubSystem, cmdScriptFileName);
	}

	// -------------------------------------------------------------------
	// Method name:  setCurrentFile
	//
	// Input Variables:
	//
	// Description:  set the current file field
	// --------------------------------------------------------------------
	protected boolean setCurrentFile(Object currentSelection)	
	{
		if (currentSelection instanceof IRemoteFile == false ) 
			return errorReturn("TPFR6041");  

		currentFile = (IRemoteFile)currentSelection;
		thisSelection = new StructuredSelection(currentFile);
		return true;
	}//setCurrentFile


	// -------------------------------------------------------------------
	// Method name:  initSignOnInfo
	//
	// Input Variables:
	//  resourceObject - not used
	// Description:  Initialize the sign on info from the user ID and 
	//               host name of the first file. 
	// --------------------------------------------------------------------

	protected boolean initSignOnInfo(IValidResource resourceObject)	
	{
		return initSignOnInfo(userID, hostName);
	} 

	/**
	 * initTempDir
	 * return 
	 */
	public boolean initTempDir()	
	{
		tempDir = null; 
		actionEnvironment = engine.getActionEnvInfo(hostName, userID);
		tempDir= actionEnvironment.tempDir;
		// When the host environment gives no temp directory, the first file's parent directory is
		// used.
		if (tempDir == null) {
			tempDir = getFirstFile().getParentPath();
		}
		return true;  
	}//initTempDir  


	/**
	 * createSubstitutionEngine
	 * @return
	 */           
	protected SubstitutionEngine createSubstitutionEngine()
	{
		return new MiniSubstitutionEngine();
	}

	/**
	 * exportFilePath
	 */           
	protected void exportFilePath()
	{
	}


	/**
	 * writeCommandToConsole
	 */
	protected void writeCommandToConsole(String commandStringForDisplay)
	{
	} 

	/**
	 * refreshTreeView
	 */
	protected void refreshTreeView()
	{ 
	}//refreshTreeView

	/**
	 * setCurrentSelection
	 * @return the current selection.
	 */           
	protected StructuredSelection setCurrentSelection()
	{
		return  new StructuredSelection(currentFile);
	}


	private boolean isCSource(StructuredSelection sel)
	{
		Object first = sel.getFirstElement();       
		if(first instanceof IRemoteFile == false)
			return false;
		IRemoteFile firstFile = (IRemoteFile) first;
		if (firstFile.getExtension().compareToIgnoreCase("c") == 0) 
			return true;
		else 
		{
			return false;
		}
	}


	/**
	 * Builds the command header from the header variables and the command header file.
	 * @return false if the command header file could not be added
	 */ 
	protected boolean processCmdHeader(IValidResource resource)	
	{                         

		// The header is reset on each call so that text from an earlier file is not appended
		// again.
		commandStringHeader = ""; 
		String additionalCmdHeader = null;

		// process header variables enabled
		if (command.getCommandHeaderVars() != null)
		{
			if (command.getCommandHeaderVars().length() > 0)
			{
				// The cast requires the engine to be a MiniSubstitutionEngine, which
				// createSubstitutionEngine returns.
				additionalCmdHeader=
						((MiniSubstitutionEngine)engine).exportVariable(command.getCommandHeaderVars(), currentFile, this);

				commandStringHeader += additionalCmdHeader;

			}
		}

		// add the command header file to the command string
		if (command.getCommandHeaderFile() != null && !command.getCommandHeaderFile().equals("") )
		{
			if (addFileToCommandString(command.getCommandHeaderFile(), true) == false)
			{
				return false;
			}

		}
		return true;

	}// processCmdHeader



}
