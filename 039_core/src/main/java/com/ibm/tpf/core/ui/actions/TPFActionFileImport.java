/*
 * Imports an action file named on the command line into the menu configuration and reports the
 * result in the tool event's reply. runWithEvent reads the parsed options by position: 0 file, 1
 * type, 2 promote. It then normalises the path, validates it, and rewrites it in terms of TPFSHARE
 * or TPFPROJ when the file lies in one of those folders. Without promote the file is added to the
 * user's maps and configuration; with promote it goes into the enterprise configuration file.
 * Return codes 0 to 4 come with an informational message, and negative codes mark failures.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.StringSelectionAnalyzer;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.view.MenuManagerSourceFileLocator;
import com.ibm.tpf.menumanager.common.ConfigurationFileUtility;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;
import org.w3c.dom.Element;

/**
 * 
 * This class implements an internal command line
 * action that imports an enterprise provided action file
 * to GEL-tk.
 *
 */
public class TPFActionFileImport extends Action implements ITPFtoolAction {
	/**
	 * Declares two option sets: the file name with a type chosen from "P" or "F", and an optional
	 * promote flag. runWithEvent gets the chosen type as an Integer and stores it as the
	 * FileObject type.
	 */
	public CmdLineOptionBundle getCmdLineParams()
    {
        // The first set of options are used for finding files
    	CmdLineOptionSet sourceOptions = new CmdLineOptionSet(new AbstractCmdLineOption[]{
    			new StringOption(TPFIMPORT_XML_TAG_X,
    					TPFtoolCmdResources.getString("file.name"),	//$NON-NLS-1$						
    					TPFtoolCmdResources.getString("ImportActionFile.file.des"), //$NON-NLS-1$
    					false, false, null, true),
    			new EnumerationOption(IMPORT_ACTIONFILE_TYPE_TAG,
    					TPFtoolCmdResources.getString("ImportActionFile.type.des"), //$NON-NLS-1$
    					false,
    					new String[] {
    						"P", //$NON-NLS-1$
    						"F" //$NON-NLS-1$
    					},
    					false,
    					-1)}, false);
      
    	// Optional promote
    	CmdLineOptionSet promoteOption = new CmdLineOptionSet(new AbstractCmdLineOption[] {
    			new BooleanOption(IMPORT_ACTIONFILE_PROMOTE_TAG,
    					TPFtoolCmdResources.getString("ImportActionFile.promote.des"), //$NON-NLS-1$
    					true, false)}, false);
    	
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(sourceOptions);
        bundle.add(promoteOption);
        return (bundle);
    }
    
	/**
	 * Both escapes end in "%", and removeExtraCaret keeps that final character, so only the escape
	 * prefix is dropped.
	 */
	private final String _variableEscape1 = "/^%";//$NON-NLS-1$
	private final String _variableEscape2 = "^%";//$NON-NLS-1$
	
    public void runWithEvent(Event event)
    {
        //Test the event.
        if (event == null || (!(event instanceof TPFtoolCmdEvent))) {
            return;
        }
        
        TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent) event;
        AbstractCmdLineOption[] given_arguments = tool_event.params;
        
     // set RC and message
        SystemMessage detailed_message  = 
        	TPFCorePlugin.getDefault().getPluginMessage("TPFC6579"); //$NON-NLS-1$
        // Return code 0 with this message is the default outcome; the path checks below may
        // overwrite the code and message before they are put into the reply.
        tool_event.reply.setRC(0);

        String fileHandle = ((String)given_arguments[0].getValue());
        
        StorableConnectionPath file = null;

		// remove the "/^" variable escape if present.
        fileHandle = removeExtraCaret(fileHandle);
        
        // indexOf returns -1 when there is no "%", so Startindex becomes 0 in that case. For
        // "%ENV_HOME%/a.xml", Startindex is 1 and EndIndex is 9.
        int Startindex = fileHandle.indexOf("%") + 1; //$NON-NLS-1$
        int EndIndex = fileHandle.indexOf("%", Startindex); //$NON-NLS-1$
        // A path without "%" is a full path: it gets return code 1 and its own message, but the
        // import still continues.
        if (Startindex == 0) { //it is a full path
	        detailed_message  = 
	        	TPFCorePlugin.getDefault().getPluginMessage("TPFC6580"); //$NON-NLS-1$
	        tool_event.reply.setRC(1);            	
        } else if (EndIndex != -1) {
        	// The "ENV_" prefix is dropped from the first variable. In the example
        	// "%ENV_HOME%/a.xml", subVar is "ENV_HOME" and the handle becomes "%HOME%/a.xml". If
        	// there is no closing "%", the handle is left unchanged.
        	String subVar = fileHandle.substring(Startindex, EndIndex);
        	//check if variable starts with ENV_ (i.e., an environment variable)
        	if (subVar.startsWith("ENV_")) { //$NON-NLS-1$
        		// translate the variable to TPF style 
        		fileHandle = "%" +   //$NON-NLS-1$
        		subVar.substring(4) + "%" + fileHandle.substring(EndIndex + 1); //$NON-NLS-1$
        	} 
        }
        
        // validate the given path and filename
        String errormsg = validateInput(fileHandle);
        // A path the validator rejects stops the import with return code -1 and the validator's
        // text.
        if (errormsg != null) {
        	//the given file is not valid
            tool_event.reply.setErrorMsg(errormsg);
            tool_event.reply.setRC(-1);
            return;
        }
        
        try {
			file = ConnectionManager.createStorableConnectionPath(fileHandle, ConnectionPath.IS_NOT_DIRECTORY);
			
			// Warn a user if trying to import folder in TPFSHARE or TPFPROJ.
			String shareLocation = TPFEnvVarResolver.getTPFSHAREEnvVar().getAbsoluteName();
			String shareHost = TPFEnvVarResolver.getTPFSHAREEnvVar().getRemoteSystemName();
			String projLocation = TPFEnvVarResolver.getTPFPROJEnvVar();
			
			if (ConnectionPath.isSameHostName(shareHost
				, file.getRemoteSystemName())
        	  && ConnectionPath.isSameFolder(shareLocation, file.getPath())){
        		// No extra slash is added when the location already ends in "/" or "\". For
        		// example, "/u/share" gives "%TPFSHARE%/a.xml".
        		String separator = "/"; //$NON-NLS-1$
        		if (shareLocation.endsWith("\\") || shareLocation.endsWith("/")) //$NON-NLS-1$ //$NON-NLS-2$
            		separator = ""; //$NON-NLS-1$
            	
        		String f = "%TPFSHARE%" + separator +  //$NON-NLS-1$
        			ConnectionPath.getFileNameOnly(file.getAbsoluteName()); 
        		// The file is replaced by its variable-based form, and its storage string goes
        		// into the message that comes with return code 2.
        		file = ConnectionManager.createStorableConnectionPath(f, ConnectionPath.IS_NOT_DIRECTORY);

			detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6585");//$NON-NLS-1$
			detailed_message.makeSubstitution(file.getStorageString());
			tool_event.reply.setRC(2); 
        	} else if (ConnectionPath.isSameFolder(projLocation, file.getPath())){
        		String separator = "/"; //$NON-NLS-1$
        		if (projLocation != null && (projLocation.endsWith("\\") || projLocation.endsWith("/"))) //$NON-NLS-1$ //$NON-NLS-2$
            		separator = ""; //$NON-NLS-1$
            	
        		String f = "%TPFPROJ%" + separator +  //$NON-NLS-1$
        			ConnectionPath.getFileNameOnly(file.getAbsoluteName()); 
        		// For a TPFPROJ folder the path is rewritten the same way, with return code 3.
        		file = ConnectionManager.createStorableConnectionPath(f, ConnectionPath.IS_NOT_DIRECTORY);
    			detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6586");//$NON-NLS-1$
    			detailed_message.makeSubstitution(file.getStorageString());
    			tool_event.reply.setRC(3);
        	}
			// Whichever message is current (default, full path, TPFSHARE or TPFPROJ) becomes the
			// reply text for the code set above.
			tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
		
		} catch (EnvironmentVariableException e) {
			// An environment variable failure is only written to the trace at level 20; the reply
			// is not changed and the import continues.
			String error_cause = e.getMessage();
				TPFCorePlugin.writeTrace(this.getClass().getName(), error_cause, 20,
		                Thread.currentThread());
			
		} catch (InvalidConnectionInformationException e) {
			// Invalid connection information stops the import with return code -1 and the
			// exception's message.
			e.printStackTrace();
			tool_event.reply.setErrorMsg(e.getMessage());
			tool_event.reply.setRC(-1);
			return;
		}
		
		// The type is the enumeration entry's number, and it also decides duplicate matches
		// against enterprise files below.
		int fileType = ((Integer)given_arguments[1].getValue()).intValue();	
        boolean promote = ((Boolean)given_arguments[2].getValue()).booleanValue();

        boolean success = false;
        MenuAccessInterface iface = MenuAccessInterface.getInstance();
        FileObject imported_file = new FileObject(file);
		imported_file.setType(fileType);
		
		// A file that is already known is rejected with return code -2 only when it is not being
		// promoted. Promotion of a known file goes on and is handled below.
		if(iface.getFileObject(file) != null){
			if(promote == false){ //local (non-promote) version of file is already in GEL-tk
				detailed_message  = TPFCorePlugin.getDefault().getPluginMessage("TPFC6582"); //$NON-NLS-1$
		        tool_event.reply.setRC(-2);
		        tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
		        return;
			}
		}
        
        if (promote == false) {
        	try {
        		// The file is added to the maps with the active workbench shell. Any exception
        		// becomes return code -3.
        		success = iface.addNewFileToMaps(TPFCorePlugin.getActiveWorkbenchShell(),
					imported_file, true);				
        	} catch(Exception e) {
        		detailed_message  = TPFCorePlugin.getDefault().getPluginMessage("TPFC6583"); //$NON-NLS-1$
                tool_event.reply.setRC(-3);
                tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));                
                return;
        	}
        	
        	// Only a successful add updates the menu IDs, writes the entry to the default
        	// configuration file, saves the user configuration and resets the shared menu
        	// interface. If the add fails without an exception, nothing is written and the earlier
        	// code stays.
        	if (success) {
        		// Update GEL-tk data and write to the configuration file
    			iface.addIdToMenuMap();
    			ConfigurationFileUtility.writeToDefaultConfigFile(file, imported_file,
    					fileType);
    			ConfigurationFileUtility.saveUserConfigurationFile();
				MenuAccessInterface.getInstance().reset();
        	}
        }
        
       	if (promote == true) {
       		 //add file to enterprise and user config files.
       		FileObject enterprise_files[] = MenuManagerSourceFileLocator.getEnterpriseProvidedFiles();
       		// A null enterprise list is treated as empty.
       		int size = 0;
       		if(enterprise_files != null)
       			size = enterprise_files.length;
       		for(int i = 0; i < size; i++){
       			// An enterprise file counts as a duplicate only when both its file name and its
       			// type match; that ends the import with return code -4 and the file name.
       			if((enterprise_files[i].getFilename().equals(imported_file.getFilename())) && 
       			   (enterprise_files[i].getType() == imported_file.getType())){
       				detailed_message  = 
       					TPFCorePlugin.getDefault().getPluginMessage("TPFC6584"); //$NON-NLS-1$
       				detailed_message.makeSubstitution(StorableConnectionPath.getFileNameOnly(file.getAbsoluteName()));
       				tool_event.reply.setRC(-4);
       				tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));               				
       				return;
       			}
       		}
       		// A file already in the user set is removed from the user configuration, which is
       		// saved, and the reply becomes code 4. The file is then still added to the enterprise
       		// list.
       		if(iface.getFileObject(file) != null){ 
       			//file exists in GEL-tk but is not enterprise-provided.
       			//we'll want to remove it from the user config file so
       			//we don't duplicate files in the user config file.
       			//get user config root then call method to delete.
       			
       			Element user_config_file_root = 
    		   		ConfigurationFileUtility.getDefaultUserConfigurationRoot();
       			//remove file from user config root
       			ConfigurationFileUtility.removeFileFromElement(
       				user_config_file_root, imported_file);
       			
       			ConfigurationFileUtility.saveUserConfigurationFile();
       			detailed_message  = 
   					TPFCorePlugin.getDefault().getPluginMessage("TPFC6587"); //$NON-NLS-1$
   				tool_event.reply.setRC(4);
   				tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
       		} 
       		// addFileObject returns the list with the imported file included, and the whole
       		// enterprise configuration file is rewritten from it.
       		enterprise_files = ConfigurationFileUtility.addFileObject(imported_file, enterprise_files);
       		ConfigurationFileUtility.reWriteConfigurationFile(enterprise_files, MenuManagerSourceFileLocator.getEntConfigFile());
      		MenuAccessInterface.getInstance().reset();      		
      		// The enterprise note is appended to whatever message is already there, except after
      		// code 4, which has its own message.
      		if (tool_event.reply.getRC() != 4) 
      			tool_event.reply.appendErrorMsg(TPFtoolCmdResources.getString("ImportActionFile.enterprise.msg")); //$NON-NLS-1$ 
      	}
       	return;
    }  
    
    /**
     * Returns null when the path names an existing file, with environment and substitution
     * variables allowed. Otherwise it returns the analyzer's basic extended error text.
     */
    private String validateInput(String fileHandle) {
      	String errormsg = null;
      	
      	BrowseValidator sourceNameValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY); 
       	sourceNameValidator.setAllowEnvironementVariables(true);
       	sourceNameValidator.setAllowSubstitutionVariables(true);
       	
       	
       	StringSelectionAnalyzer inputCheck = new StringSelectionAnalyzer(sourceNameValidator);
       	inputCheck.setSelection(fileHandle);

       	SystemMessagePackage errorPackage = inputCheck.getErrorMessage();
       	if (errorPackage != null)
       		errormsg = errorPackage.getBasicExtendedMessage();
       	
    	return errormsg;
    }

    /**
     * The longer escape must be handled first. Stripping "^%" first would turn "/^%X%" into "/%X%"
     * and leave the slash behind, while this order gives "%X%".
     */
    private String removeExtraCaret(String path) {
    	// remove the "/^" variable escape is present.
    	path = removeExtraCaret(path, _variableEscape1);
    	path = removeExtraCaret(path, _variableEscape2);
    	
    	return path;
	}

    /**
     * Each pass removes one occurrence but keeps its final "%", then recurses until none is left;
     * the string gets shorter on each pass, so the recursion ends. For example, "a^%b^%c" becomes
     * "a%b%c".
     */
    private String removeExtraCaret(String path, String variableEscape) {
		int index = path.indexOf(variableEscape);
		
		if (index == -1) {
			return path;
		} else {
			path = path.substring(0, index) + path.substring(index + variableEscape.length() - 1);
			return removeExtraCaret(path, variableEscape);
		}
	}
}
