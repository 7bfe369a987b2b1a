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
import com.ibm.tpf.core.targetsystems.util.TargetSystemExporter;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * This class is the tpftool entry point for exporting target environments.
 * This allows all target environments to be exported 
 */
public class TPFExportTargetEnvironment extends Action implements ITPFtoolAction {

    /**
     * This method gets all the expected parameters of the tpftool export command and their 
     * descriptions and returns them
     * 
     * Note just because these options are returned for the command line options, does not mean they will 
     * be useful.  This method merely returns all the supported parameters for this command in case they want to be used
     * 
     * @return CmdLineOptionBundle - contains the parameters for the export command
     */
    public CmdLineOptionBundle getCmdLineParams() {
        
        // create the validator for allowing tpftool command input
        BrowseValidator locationValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        
        // enable environment variables in the location
        locationValidator.setAllowEnvironementVariables(true);
        
        // create the options for the location 
        CmdLineOptionSet sourceOptions = new CmdLineOptionSet(
                                                            new AbstractCmdLineOption[] {
                                                                    new PathOption(TPFIMPORT_XML_TAG_X,                              // flag
                                                                                   TPFtoolCmdResources.getString("file.name"),       // actual destination
                                                                                   TPFtoolCmdResources.getString("exportTE.location.des"),                            // description
                                                                                   false,                                                                            // not mandatory
                                                                                   false,                                                                           // does not need connection
                                                                                   locationValidator)},
                                                           false);
        
        // create the bundle of options
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        
        // add the source file options
        bundle.add(sourceOptions);
        
        // now you can initialize the command line with the bundle.
        return bundle;
    }

    
    /**
     * This method handles the tpftool command event 
     * 
     * This will export all target environments known to the target systems manager to an xml file.
     * The location parameter designates the local xml file to write to.
     */
    public void runWithEvent(Event event)
    {
        // Building blocks are always exported with the environments; no command-line option turns
        // this off.
        TargetSystemsManager tsmgr = TargetSystemsManager.getInstance();
        Vector blocklist = new Vector();
        int RC = 0;
        boolean includeBuildingBlocks = true;
        
        // This message is only replaced when the location is rejected, so a completed export
        // replies with it and RC 0.
        SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6578"); 

        // A null event or any other event type is ignored, and no reply is set.
        if( event != null && event instanceof TPFtoolCmdEvent )
        {        
            TargetSystemExporter tpftoolExport = null;
            
            TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
            AbstractCmdLineOption[] given_arguments = tool_event.params;
            // The first parameter is read as the location PathOption; getCmdLineParams declares
            // only that one option.
            ConnectionPath location = (ConnectionPath)((PathOption)(given_arguments[0])).getValue();
            File file = (location == null) ? null : getLocalFileOnly(location);
            // A null file means the location is absent, is not an .xml path on connection type
            // label 4, or the file could not be created. Either way the reply is RC -2 with the
            // path (empty when absent) substituted into the message.
            if( file  == null )
            {
            	detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6575");
            	detailed_message.makeSubstitution((location == null) ? "" : location.getAbsoluteName());                         
                RC =  -2;
                tool_event.reply.setRC(RC);
                tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                return;
            }
            tpftoolExport = new TargetSystemExporter(file);

            // Every target system the manager knows about is exported, with no filtering by name.
            blocklist = tsmgr.getTargetSystems(); 
            tpftoolExport.exportTargetEnvironmentDefinitions(blocklist, includeBuildingBlocks);
            tool_event.reply.setRC(RC);
            tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
        }
    }
    
    /**
     * Returns a File only when the path is on connection type label 4 and its extension is exactly
     * "xml". The file is created first if needed. Returns null otherwise, or when creation throws.
     */
    private File getLocalFileOnly(ConnectionPath fileName)
    {
        File file;
        if(fileName.getRemoteSystemName().equals(ConnectionManager.getConnectionTypeLabel(4)))
        {
            // equals is case-sensitive, so an "XML" extension is rejected.
            if(fileName.getFileExtension().equals("xml"))
            {
                file = new File(fileName.getAbsoluteName());
                try{
                    // createNewFile returns false without throwing when the file already exists,
                    // so an existing file is returned as is.
                    file.createNewFile();
                }
                catch(IOException e)
                {
                    // The caller turns this null into RC -2.
                    TPFCorePlugin.writeTrace(this.getClass().getName(), "Error creating export file", 20);
                    return null; 
                }
                return file;
            } 
        } 
        // we get here if one of the above conditions was not satisfied
        return null;
    }
          
}
