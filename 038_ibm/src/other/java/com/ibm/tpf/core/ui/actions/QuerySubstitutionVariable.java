/*
 * Answers a tpftool command that asks for the value of a substitution variable. getCmdLineParams
 * declares the accepted arguments, and runWithEvent reads them from a TPFtoolCmdEvent by fixed
 * position. The private run turns the project, filter and file into a selection, has the
 * SubstitutionEngine expand the variable against that selection, and can write the value to an
 * output file. The outcome goes back as the event's Reply, whose return code is 0 on success or a
 * separate negative code for each failure, with a message text set in both cases.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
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
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;

/**
 * Action for querying the value of a substitution variable.
 *
 */
public class QuerySubstitutionVariable extends Action implements ITPFtoolAction {

	/* the arguments expected by this tool */
	private int POSITION_VARIABLE_NAME = 0;
	/**
	 * runWithEvent reads the event's params at these indexes. The order matches the options that
	 * getCmdLineParams adds: name, then project, filter, file, and last the destination.
	 */
	private int POSITION_PROJECT_NAME = 1;
	private int POSITION_FILTER_NAME = 2;
	private int POSITION_FILE_NAME = 3;
	private int POSITION_OUTPUT_FILE_NAME = 4;
	
	/**
	 * Returns the set of command line parameters accepted for this command.<br>
	 * 
	 * @return CmdLineOptionBundle the set of command line parameters
	 *         accepted for this command
	 */
	public CmdLineOptionBundle getCmdLineParams() {

		// Named flag so the option constructors read as optional or required; every !IS_OPTIONAL
		// below marks an entry as required.
		final boolean IS_OPTIONAL = true;
		
		/* command to be executed */
		CmdLineOptionSet commonOptions = new CmdLineOptionSet(new AbstractCmdLineOption[]{
				new StringOption(ITPFtoolActionTagConstants.SETPROPERTIES_PROPNAME_TAG_N,
						TPFtoolCmdResources.getString("querySubstitutionVariable.name.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("querySubstitutionVariable.name.des"), //$NON-NLS-1$
						!IS_OPTIONAL, !IS_OPTIONAL, "", true), //$NON-NLS-1$
			}, !IS_OPTIONAL);
		BrowseValidator fileNameValidator = new BrowseValidator(1);
		// The file path given with the file tag may contain environment variables, so the
		// validator must accept them.
		fileNameValidator.setAllowEnvironementVariables(true);
		// Filter and file are grouped inside the project target. Within the group each entry is
		// marked required, while the group as a whole is optional.
		CmdLineOptionSet filterAndFile = new CmdLineOptionSet(new AbstractCmdLineOption[]{			
				new StringOption(ITPFtoolActionTagConstants.FILTER_TAG_F,
						TPFtoolCmdResources.getString("filter.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("querySubstitutionVariable.filter.des"), //$NON-NLS-1$
						!IS_OPTIONAL, !IS_OPTIONAL, "", true), //$NON-NLS-1$
				new PathOption(ITPFtoolActionTagConstants.FILE_TAG_I,
						TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("querySubstitutionVariable.file.des"), //$NON-NLS-1$
						!IS_OPTIONAL, !IS_OPTIONAL, 
						fileNameValidator)
			}, IS_OPTIONAL, 3);
		// The Vector mixes a plain option with a nested option set, so the project can be given
		// alone or be followed by the filter and file group.
		Vector targetOptions = new Vector();
		targetOptions.add(new StringOption(ITPFtoolActionTagConstants.PROJECT_TAG_P,
				TPFtoolCmdResources.getString("project.name"), //$NON-NLS-1$
				TPFtoolCmdResources.getString("querySubstitutionVariable.project.des"), //$NON-NLS-1$
				!IS_OPTIONAL, !IS_OPTIONAL, "", true)); //$NON-NLS-1$
		targetOptions.add(filterAndFile);

		// The whole target is optional. Without a project, run checks and parses the variable
		// against an empty selection.
		CmdLineOptionSet targetOptionSet = new CmdLineOptionSet(targetOptions, IS_OPTIONAL, 0);
		
		/* output files, executables, etc */
		BrowseValidator outputNameValidator = new BrowseValidator(2);
		outputNameValidator.setAllowEnvironementVariables(true);
		// The destination is optional. Without it, run only reports the value in the reply
		// message.
		CmdLineOptionSet outputOptions = new CmdLineOptionSet(new AbstractCmdLineOption[]{
				new PathOption(ITPFtoolActionTagConstants.DEST_TAG_D,
						TPFtoolCmdResources.getString("dest.name"), //$NON-NLS-1$
						TPFtoolCmdResources.getString("querySubstitutionVariable.destination.des"), //$NON-NLS-1$
						!IS_OPTIONAL, !IS_OPTIONAL,
						outputNameValidator)
			}, IS_OPTIONAL);
		
		/* finally, the command line options object that we will return */
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		// The sets are added in the same order as the POSITION_ fields above.
		bundle.add(commonOptions);
		bundle.add(targetOptionSet);
		bundle.add(outputOptions);
		return bundle;
	}

	/**
	 * Run this tool.
	 * 
	 * @param event - the event that controls this tool's execution
	 */
	public void runWithEvent(Event event) {

		if (event != null) // event will be null if run from GUI
		{					
			if (event instanceof TPFtoolCmdEvent) { // just a double-check

				TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent) event;

				/* tpftool command line arguments */
				AbstractCmdLineOption[] given_arguments = tool_event.params;						
				String variableName = null;
				String projectName = null;
				String filterName = null;
				ConnectionPath fileName = null;
				ConnectionPath outputFile = null;
				// Position 0 is read without a length check, so params must hold at least one
				// entry.
				AbstractCmdLineOption option = given_arguments[POSITION_VARIABLE_NAME];
				if (option instanceof StringOption) {
					if (option.hasValue()) {
						variableName = (String)((StringOption)option).getValue();
					}
				}				
				// The checks are nested, so a filter is read only when a project has a value, and
				// a file only when a filter has one. For example, a filter given without a project
				// is dropped, and run then sees only the project or nothing.
				if (given_arguments.length > POSITION_PROJECT_NAME) {
					option = given_arguments[POSITION_PROJECT_NAME];
					if (option instanceof StringOption) {
						if (option.hasValue()) {
							projectName = (String)((StringOption)option).getValue();	
							if (given_arguments.length > POSITION_FILTER_NAME) {
								option = given_arguments[POSITION_FILTER_NAME];
								if (option instanceof StringOption) {
									if (option.hasValue()) {
										filterName = (String)((StringOption)option).getValue();	
										if (given_arguments.length > POSITION_FILE_NAME) {
											option = given_arguments[POSITION_FILE_NAME];
											if (option instanceof PathOption) {
												if (option.hasValue()) {
													fileName = (ConnectionPath)((PathOption)option).getValue();	
												}
											}
										}
									}
								}								
							}						
						}
					}					
				}
				// The output file is read on its own, whatever happened to the project chain.
				if (given_arguments.length > POSITION_OUTPUT_FILE_NAME) {
					option = given_arguments[POSITION_OUTPUT_FILE_NAME];
					if (option instanceof PathOption) {
						if (option.hasValue()) {
							outputFile = (ConnectionPath)((PathOption)option).getValue();	
						}
					}
				}				
				
				/* run the action */
				Reply result = run(variableName, projectName, filterName, fileName, outputFile);
				
				/* tell the event to give the reply back to tpftool */
				tool_event.reply = result;

			} else { // for safety, in case someone calls wrong
				// Falls back to the no-argument run inherited from Action, which this class does
				// not override, so no Reply is produced.
				run();
			}
		} else { // for safety
			run();
		}
	}

	/**
	 * Run <code>QuerySubstitutionVariable</code> on the <code>filename</code>.
	 * @param variableName the name of the substitution variable to query
	 * @param projectName the name project to which the file belongs 
	 * @param filterName the filter in the project that contains the file
	 * @param fileName name of the file.
	 * @param outputFile the file to create to contain the value of the substitution variable. 
	 * @return Reply the reply for this method.
	 */
	private Reply run(String variableName, String projectName, String filterName, ConnectionPath fileName, ConnectionPath outputFile) {
										
        // Paired with the "finished" trace at the end, which is written on every path because run
        // always returns at the end of the method.
        TPFCorePlugin.writeTrace(getClass().getName(), "Query substitution variable action started.", 100, Thread.currentThread());
	
        // RC 0 means success. Each failure below sets its own code: -2 bad variable name, -3
        // unknown project, -4 unknown filter, -5 file not found, -6 variable not valid for the
        // selection, -7 output file not written.
        Reply result = new Reply(0);
		
		// find the variable
		SubstitutionEngine engine = TPFCorePlugin.getEngine();		
        // The name is checked before any lookup, so an invalid name returns -2 without touching
        // projects.
        if (!engine.isValidVariableName(variableName)) {
        	result.setRC(-2);
        	SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6531"); //$NON-NLS-1$
        	detailed_message.makeSubstitution(variableName);
        	result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
        } else {     
    		// look in the filter if we are parsing on a connection path
    		StructuredSelection selection = new StructuredSelection();
    		// A null or empty project name leaves the selection empty.
    		if (projectName != null && !projectName.equals("")) {
    			TPFProject project = TPFProjectRoot.getInstance().getProject(projectName);
    			if (project == null) {
    				result.setRC(-3);
    				SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6528"); //$NON-NLS-1$
    				detailed_message.makeSubstitution(projectName);
    				result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
    			} else if (filterName != null && !filterName.equals("")) {
    				TPFProjectFilter filter = TPFProjectRoot.getInstance().getFilter(projectName, filterName);
    				if (filter == null) {
    					result.setRC(-4);
    					SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6529"); //$NON-NLS-1$
    					detailed_message.makeSubstitution(filterName, projectName);
    					result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));    					
    				} else { // finally find the file
    					final boolean IS_FOLDER = true;
    					// Looks the path up inside the filter as a file rather than a folder. The
    					// file found becomes the whole selection.
    					AbstractTPFResource file = SelectionUtil.findFileOrFolder(fileName, !IS_FOLDER, filter, true, true);
    					if (file == null) {
    						result.setRC(-5);
    						SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6530"); //$NON-NLS-1$
    						detailed_message.makeSubstitution(fileName.getDisplayName(), filterName);
    						result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
    					} else {
    	    				selection = new StructuredSelection(file);
    	            	}
    				}
    			} else { // user only specified project, no filter or file name
    				// With a project but no filter, the project itself is the selection and the
    				// file name is ignored.
    				selection = new StructuredSelection(project);
    			}
    		}
    		
    		// parse the variable
    		if (result.getRC() == 0) {
    			if (!engine.isValidVariableForSelection(variableName, selection)) {
    				result.setRC(-6);
    				SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6532"); //$NON-NLS-1$
    				detailed_message.makeSubstitution(variableName);
    				result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
    			} else {
       				// The engine's delimiter character is put in front of the name to form a
       				// variable reference. For example, if the delimiter were '&' and the name
       				// NAME, the string "&NAME" is parsed against the selection.
       				String variableValue = engine.parse(String.valueOf(engine.getVarDelimiter()) + variableName, selection, null);
       				// On success the value goes back to tpftool through the reply's error-message
       				// field, wrapped in message TPFC6534, while RC stays 0.
       				SystemMessage detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6534"); //$NON-NLS-1$
       				detailed_message.makeSubstitution(variableValue);
       				result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
       				    				
    				// write the value to the destination file
    				if (outputFile != null) {
    					// success stays false unless every step works. A missing item, a false
    					// result from create, an item that can't be written, a CoreException or a
    					// failed save all lead to RC -7, and setErrorMsg is then called again with
    					// TPFC6533.
    					boolean success = false;
        				// The connection path is resolved to a remote item. getResult can be null,
        				// and that case is handled below.
        				ISupportedBaseItem fileItem = ConnectionManager.getBaseItemFromConnectionPath(outputFile, false, false).getResult();
    					if (fileItem != null) {
    						// The boolean returned by create is taken to mean the file now exists.
    						boolean exists = fileItem.create();
    						if (exists && fileItem.canWrite()) {
    			        		IFile localCopy = fileItem.getLocalReplica();
    			        		try {
    								// The value is first written to the local replica as bytes in
    								// the platform default charset, then save pushes the replica
    								// to the remote file. The return value of save decides
    								// success.
    								localCopy.setContents(new ByteArrayInputStream(variableValue.getBytes()), true, false, null);
    			        			success = fileItem.save(false);
    							} catch (CoreException e) {
    	    						TPFCorePlugin.writeTrace(getClass().getName(), "Can't write value to output file: " + e.getMessage(),
    	    								30, Thread.currentThread());
    							}
    			        	}
    					}
    					if (!success) {
    	    				result.setRC(-7);
    	    				detailed_message = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6533"); //$NON-NLS-1$
    	    				detailed_message.makeSubstitution(outputFile.getDisplayName());
    	    				result.setErrorMsg(TPFToolActionUtility.extractTextFrom(detailed_message));
    	    			}
    				}
    			}
    		}
        }
        											
		// The return code and message are final here and are handed back to runWithEvent.
		TPFCorePlugin.writeTrace(getClass().getName(), "Query substitution variable action finished.", 100, Thread.currentThread());
		return result;		
	}
}
