package com.ibm.tpf.system.codecoverage.core;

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
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * A TPFtool implementation which accepts a file path to a CCVS results file 
 * and a destination where to place the parsed CCVS file contents.
 */
public class TPFParseCCVSResultsFileTPFTool extends Action implements ITPFtoolAction
{
	/**
	 * Indexes into the event's params array; they follow the order the options are listed in
	 * getCmdLineParams (results file, destination, replace), so the two must change together.
	 */
	private static final int POSITION_CCVS_RESULTS_FILE_PATH  = 0;
	private static final int POSITION_OUTPUT_FILE_PATH         = 1;
	private static final int POSITION_REPLACE                 = 2;
	
	/**
	 * Get cmd line option(s) as an array of CmdLineOptionsBundle. See {@link CmdLineOptionBundle}
	 */
	@Override
	public CmdLineOptionBundle getCmdLineParams()
	{
		// The output file is only overwritten when the replace option is specified;
		// otherwise the existing file is left unmodified and message TPFC6647 is returned.
		BrowseValidator ccvsFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		// Both paths may contain environment variables.
		ccvsFileValidator.setAllowEnvironementVariables(true);
		BrowseValidator destinationFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		destinationFileValidator.setAllowEnvironementVariables(true);
		destinationFileValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
		
		CmdLineOptionSet parameters = new CmdLineOptionSet(
        		new AbstractCmdLineOption[] {
        new PathOption(
        		FILE_TAG_I,
                TPFtoolCmdResources.getString("file.name"), 
                TPFtoolCmdResources.getString("ccvsResultsFile.des"),
                false,
                false, ccvsFileValidator),
                new PathOption(
                		DEST_TAG_D,
                        TPFtoolCmdResources.getString("dest.name"), 
                        TPFtoolCmdResources.getString("ccvsResultsOutputFile.des"),
                        false,
                        false, destinationFileValidator),  
                new BooleanOption(
                		REPLACE_TAG_R,
                        TPFtoolCmdResources.getString("ccvsResultsOutputFile.replace"),
                        true, false) }
        , false);
 
		// All three options live in one option set, so they are parsed together as a single
		// invocation form.
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet[] { parameters });

		return bundle;
	}

	/**
	 * This is the primary driver of the TPFtool.  Called after all the 
	 * parameters are read, setup and stored in the event object.  
	 *     
     * @param event the event; only a non-null {@link TPFtoolCmdEvent} is processed
	 */
	@Override
	public void runWithEvent(Event event)
	{

		// if called from TPF tool, then valid event is passed in
		if ((event != null) && (event instanceof TPFtoolCmdEvent))
		{
			TPFtoolCmdEvent toolEvent = (TPFtoolCmdEvent) event;
			// create a reply to return the invocation result to the caller.
			Reply reply = new Reply();
			// The array is read at indexes 0 to 2 without a length check, so it must hold at least
			// three entries.
			AbstractCmdLineOption tpftoolParameters[] = toolEvent.params;
			
			// retrieve values from the parameters
			ConnectionPath ccvsResultsFileCP = null;
			ConnectionPath outputFileCP = null;
			ISupportedBaseItem ccvsResultsFileBaseItem = null;
			ISupportedBaseItem outputFileBaseItem = null;
			boolean replace = false;
			
			if(tpftoolParameters[POSITION_CCVS_RESULTS_FILE_PATH] != null && tpftoolParameters[POSITION_CCVS_RESULTS_FILE_PATH].hasValue()){
				Object value = tpftoolParameters[POSITION_CCVS_RESULTS_FILE_PATH].getValue();
				if(value instanceof ConnectionPath){
					ccvsResultsFileCP = (ConnectionPath)value;
				}
			}
			
			// The replace flag is read before the output path because the existence check below
			// depends on it.
			if(tpftoolParameters[POSITION_REPLACE] != null && tpftoolParameters[POSITION_REPLACE].hasValue()){
				Object value = tpftoolParameters[POSITION_REPLACE].getValue();
				if(value instanceof Boolean){
					// Defaults to false when the option is absent or not a Boolean, so an existing
					// output file is then protected.
					replace = (Boolean)value;
				}
			}
			
			// Cleared only when the output file already exists and replace was not given.
			boolean proceed = true;
			if(tpftoolParameters[POSITION_OUTPUT_FILE_PATH] != null && tpftoolParameters[POSITION_OUTPUT_FILE_PATH].hasValue()){
				Object value = tpftoolParameters[POSITION_OUTPUT_FILE_PATH].getValue();
				if(value instanceof ConnectionPath){
					outputFileCP = (ConnectionPath)value;
					
					// A null result leaves outputFileBaseItem null, which later skips all parsing
					// and writing.
					outputFileBaseItem = ConnectionManager.getBaseItemFromConnectionPath(
                            outputFileCP, false, false).getResult();
	 
	                // Rejected with RC -1 and message TPFC6647, naming the output path; the
	                // results file is never opened in this case.
	                if (outputFileBaseItem != null && outputFileBaseItem.exists() && !replace)
	                {
	                    reply.setRC(-1);
	                    SystemMessage errorMsg = TPFCorePlugin.getDefault()
	                            .getPluginMessage("TPFC6647"); //$NON-NLS-1$
	                    errorMsg.makeSubstitution(outputFileCP.getDisplayName());
	                    reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(errorMsg));
	                    proceed = false;
	                }
				}
			}
			
			// if we are allowed to proceed
			if(proceed){			
				// Both the input path and the resolved output item are required. If either is
				// missing, the reply goes back without an RC or message set here.
				if(ccvsResultsFileCP != null && outputFileBaseItem != null){
					 // we can attempt to parse the CCVS results file and save the output 
					 // to the path specified
					 ccvsResultsFileBaseItem = ConnectionManager.getBaseItemFromConnectionPath(
                             ccvsResultsFileCP, false, true).getResult();
					 
					 // if we found the element
					 if(ccvsResultsFileBaseItem != null){
						 // get the local replica of the CCVS results file
						 IFile ccvsResultsFileLocalReplica = ccvsResultsFileBaseItem.getLocalReplica();
						 
						 // if we have the local replica
						 if(ccvsResultsFileLocalReplica != null){
							 // Any exception while parsing, writing or saving is reported in the
							 // reply with RC -1 and the exception text.
							 try {
								// construct the actual CCVS results file from the local replica
								CCVSResultsFile resultsFile = 
									new CCVSResultsFile(null, new File(ccvsResultsFileLocalReplica.getLocation().toOSString()), null, null);
								
								String output = null;
								
								// check whether we are running in debug mode
	                            String debugValue = System.getProperty("DEBUGTPF"); //$NON-NLS-1$
	                            // The system property DEBUGTPF set to "true" (any case) switches
	                            // to the full dump instead of the TPFtool format.
	                            try {
	                            if (debugValue != null && debugValue.equalsIgnoreCase("true")) //$NON-NLS-1$
	                            {
	                				// constructs the entire string representation for all results to output
	                                output = resultsFile.toString();
	                            }
	                            else
	                            {
	                				// constructs only the TPFtool output format
	                                output = resultsFile.toTPFToolString();
	                            }
	                            } finally {
	                            // close random access file to ensure it isn't being used anymore
								resultsFile.closeRAF();
	                            }
								
								// get the local replica of the output file which we will 
								// write the output to
								IFile outputFile = outputFileBaseItem.getLocalReplica();
								// there was no local replica, so we have to create the file 
								// so that we can then try to get the local replica of 
								// the file to write the file
								if(outputFile == null){
									// The output file is created only when it has no local replica
									// yet. If the replica is still null afterwards, nothing is
									// written.
									outputFileBaseItem.create();
									outputFile = outputFileBaseItem.getLocalReplica();
								}
								
								if(outputFile != null && output != null){
									// the local replica is an actual local file
									File outFile = new File(outputFile.getLocation().toOSString());
	 
									// create the buffered writer to write the output
									BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
									// The writer is closed before save so the buffered text is
									// flushed to the local file first.
									try {
									bw.append(output);
									} finally {
									bw.close(); 
									}
	                                
									// then we want to save the file
									outputFileBaseItem.save(true);
									
									// On success the RC is 0, and message TPFC6648 is passed
									// through setErrorMsg as well.
									reply.setRC(0);
	                                SystemMessage successMsg = TPFCorePlugin.getDefault()
	                                        .getPluginMessage("TPFC6648"); //$NON-NLS-1$
	                                reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(successMsg));
	                          	}
							} 
							catch (Exception e) {
								reply.setRC(-1);
								reply.setErrorMsg(e.toString());
							}
						 }
					 }
				}				
			}
 
			// set the reply on the event so that the caller knows the result
			toolEvent.reply = reply;
		}
	}
}
