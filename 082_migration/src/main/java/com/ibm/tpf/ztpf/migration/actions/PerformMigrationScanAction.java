package com.ibm.tpf.ztpf.migration.actions;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationEventsFileUtility;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

/**
 * This class represents an action that is run from the batch tools to 
 * scan a set of remote projects and files for remote migration problems.
 */
public class PerformMigrationScanAction extends Action implements
		ITPFtoolAction {

	
	// constants used to parse the command line parameters
	private static final int POSITION_PROJECT_NAME = 0;
	/**
	 * These indexes into the event parameters follow the order of options added in
	 * getCmdLineParams: project, folder, destination, replace, user id, password. Reordering the
	 * bundle means changing them too.
	 */
	private static final int POSITION_FOLDER_NAME = 1;
	private static final int POSITION_DESTINATION = 2;
	private static final int POSITION_REPLACE = 3;
	private static final int POSITION_USER_ID = 4;
	private static final int POSITION_PW = 5;
	

	/**
	 * Holds the results of the last scan that was not cancelled. It stays null until such a scan
	 * finishes.
	 */
	MarkerInformation[] scanResults = null;
	
	/**
	 * Constructor.
	 */
	public PerformMigrationScanAction() {
		super();
	}

	/**
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 * 
	 * This returns the set of parameters that this migration scan action will use to 
	 * actually scan the set of remote files.
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		
		// create an array that contains all the acceptable command line parameters for a 
		//  tpftool run of the PerformMigrationScanAction
		BrowseValidator destinationFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		destinationFileValidator.setAllowEnvironementVariables(true);
		destinationFileValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
		
		BrowseValidator scanFolderValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		scanFolderValidator.setAllowEnvironementVariables(true);

		
		// one set of command line parameters for selecting a tpf project to run the action for
		CmdLineOptionSet projectParameters = new CmdLineOptionSet(new AbstractCmdLineOption[] {
				new StringOption(
						ITPFtoolActionTagConstants.PROJECT_TAG_P,
						TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("migrationScan.project.des"), //$NON-NLS-1$
						false,	//optional
						false,	//is list
						"", //$NON-NLS-1$
						true)//has arg
		}, false, 1);
		
		// another set of command line parameters for selecting the remote folder to perform the search for
		CmdLineOptionSet folderParameters = new CmdLineOptionSet(new AbstractCmdLineOption[] {
				new PathOption(
						ITPFtoolActionTagConstants.FOLDER_TAG_O,
						TPFtoolCmdResources.getString("folder.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("migrationScan.folder.des"), //$NON-NLS-1$
						false,	//optional
						false,	//is list
						scanFolderValidator)//browse validator
		}, false, 4);
		
		// represents the common command line parameters regardless of the type of object to be scanned
		CmdLineOptionSet commonParameters = new CmdLineOptionSet(new AbstractCmdLineOption[] {
				new PathOption(
						ITPFtoolActionTagConstants.DEST_TAG_D,
						TPFtoolCmdResources.getString("dest.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("migrationScan.destination.des"), //$NON-NLS-1$
						false,	//optional
						false,	//is list
						destinationFileValidator),//browse validator
				new BooleanOption(
						ITPFtoolActionTagConstants.REPLACE_TAG_R,
						TPFtoolCmdResources.getString("migrationScan.replace.des"), //$NON-NLS-1$
						true,	//optional
						false),	//is list
		}, false);
		
		// parameters to allow users to enter the userid and password to be able to scan the files
		AbstractCmdLineOption[] password = new AbstractCmdLineOption[] {
				new StringOption(
						ITPFtoolActionTagConstants.USERID_TAG_U,
						TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("download.userid.des"),//$NON-NLS-1$//description
						false, // optional
						false, // is list
						null, //valid data
						false), // has argument
				new StringOption(
						ITPFtoolActionTagConstants.PASSWORD_TAG_W,
						TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("download.password.des"),//$NON-NLS-1$//description
						true, // prompt for args
						false, // is list
						"", //$NON-NLS-1$ //dummy
						false)}; // has argument
		// This order fixes the POSITION_ indexes read in runWithEvent. The project and folder sets
		// are added together as one group.
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet[] {projectParameters, folderParameters});
		bundle.add(commonParameters);
		bundle.add(new CmdLineOptionSet(password, true)); //allowed parms
		return bundle;
	}

	/**
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 * 
	 * This is called by the toolkit to actually do the work of scanning the set of remote
	 * files for migration problems.
	 */
	public void runWithEvent(Event event) {
		
		// Any other event type gets no reply at all.
		if(event != null && event instanceof TPFtoolCmdEvent){
			
			TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
			
			// -1 is what the caller receives when neither a project nor a folder resolves, or the
			// destination is absent, not a path, or yields no item.
			Reply reply = new Reply(-1);
			AbstractCmdLineOption[] tpftoolParameters = tool_event.params;
			
			// var used to determine if a project object is being analysed or not
			TPFProject project = null;
			
			// var used to determine if a folder is being analysed or not.
			ConnectionPath folderToScan = null;				

			// this is the file that the scan results are written to
			ConnectionPath resultsFile = null;
			
			// var used to represent if we should replace an existing file if it exists
			boolean replace = false;
						
			//Project attribute
			// check what has been passed in the command line.   If a tpfproject was passed, then we are 
			// going to scan that tpfproject
			AbstractCmdLineOption projectOption = tpftoolParameters[POSITION_PROJECT_NAME];
			// A project option takes precedence. The folder option is read only when the project
			// option has no value, because the else below pairs with this outer if.
			if(projectOption != null && projectOption.hasValue()){
				Object projNameObject = projectOption.getValue();
				if(projNameObject!= null && projNameObject instanceof String){
					String projectName = (String)projNameObject;
										
					//find the project 
					project = TPFProjectRoot.getInstance().getProject(projectName) instanceof TPFProject p ? p : null;

					// Unknown project: reply -3. project stays null and the folder is never
					// checked, so no scan runs.
					if(project == null){
						SystemMessage noProjectSM = ((AbstractTPFPlugin) 
						TPFCorePlugin.getDefault()).getPluginMessage("TPFC6541"); //$NON-NLS-1$
						noProjectSM.makeSubstitution(projectName);
						reply = new Reply(false, 
								          TPFToolActionUtility.extractTextFrom(noProjectSM), 
								          -3);
					}
				}
			}
			
				else{
					// no project name was passed -- see if a folder was passed
				AbstractCmdLineOption folderOption = tpftoolParameters[POSITION_FOLDER_NAME];
					if (folderOption != null && folderOption.hasValue()){
						Object folderObject = folderOption.getValue();
						if (folderObject instanceof ConnectionPath){
							folderToScan = (ConnectionPath) folderObject;				
						}
					}
				}
			
			// Replace is read before the destination because the existence check below depends on
			// it.
			if (project != null || folderToScan != null){ 
				// check if the replace value has been passed in
				if(tpftoolParameters[POSITION_REPLACE].hasValue()){
					Object value = tpftoolParameters[POSITION_REPLACE].getValue();
					if(value instanceof Boolean)
						replace =((Boolean) value).booleanValue();
				}
				
				// check whether a destination location is specified
				if(tpftoolParameters[POSITION_DESTINATION].hasValue()){
					Object value = tpftoolParameters[POSITION_DESTINATION].getValue();
					if(value instanceof ConnectionPath)
					{
						resultsFile = (ConnectionPath)value;		

						ISupportedBaseItem outputFile = ConnectionManager.getBaseItemFromConnectionPath(resultsFile, 
								false, false).getResult();
						
						// A null item leaves the reply at -1 with no message.
						if (outputFile != null)
						{
							// if the output file already exists, the replace option must have been passed in
							if (outputFile.exists() && !replace){
									// The output file already exists and replace was not given.
									// Only the RC and message of the default reply change, and
									// nothing is scanned or written.
									reply.setRC(-4);
									SystemMessage errorMsg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC6542"); //$NON-NLS-1$
									errorMsg.makeSubstitution(resultsFile.getDisplayName());
									reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(errorMsg));
							}
							else
							{
								// This is the only path that runs a scan.
								reply = runMigrationScan(project, folderToScan, outputFile);
							}
						}
					}
				}
			}

					
			// now set the reply
			 tool_event.reply = reply;					 	 
		}
	}

	/**
	 * Actually loads the scan options and framework for loading the set of remote files to scan for 
	 * remote migrations.   Once this is done, the results are saved to the location specified by
	 * the parameters.
	 * 
	 * @param project the project in which resources are to be scanned, or null if no project is specified
	 * @param folderToScan the folder to scan, or null if no folder is specified.
	 * @param resultsFile where the results should be saved.
	 * 
	 * @return the reply describing the outcome of the scan and of saving its results
	 */
	private Reply runMigrationScan(
			final TPFProject project, 
			final ConnectionPath folderToScan,
			final ISupportedBaseItem resultsFile)
	{
		// RC 0 stands unless the scan is cancelled or the write step returns its own reply.
		Reply result = new Reply(0);
				
		DoMigrationScan scanOperation = null;
		// If both are given, the project wins over the folder.
		if (project != null)
		{
			scanOperation = new DoMigrationScan(project);
		}
		else if (folderToScan != null){
			scanOperation = new DoMigrationScan(folderToScan);						
		}
		
		// Both inputs null means no scan, and the RC 0 reply is returned.
		if (scanOperation != null)
		{
			// run the scan to get the results of the scan
			TPFToolActionUtility.runTPFToolRunnable(scanOperation);
			
			// get the scan results
			if (scanOperation.scanCancelled()) {
				// Cancelled: RC -2, nothing is written, and scanResults keeps any earlier value.
				result.setRC(-2);
				SystemMessage errorMsg = ((AbstractTPFPlugin) 
				TPFCorePlugin.getDefault()).getPluginMessage("TPFC6543"); //$NON-NLS-1$
				result.setErrorMsg(TPFToolActionUtility.extractTextFrom(errorMsg));				
			}
			else {
				// The write step's reply replaces the RC 0 reply entirely.
				scanResults = scanOperation.getScanResults();
				// write the scan results to the output file specified.
				result = TPFMigrationEventsFileUtility.writeResultsToFile(scanResults, resultsFile);
			}
		}
		
		return result;
	}

}
