/*
 * Reads a target environment definition xml file and imports either every target environment in it
 * or one named environment through TargetSystemImporter, then saves the result with
 * PreferencePersistenceManager. getCmdLineParams declares the tpftool options, and the order in
 * which it adds them to the bundle fixes the argument indexes that runWithEvent reads: 0 for the
 * path, 1 for the name, and 2 to 4 for the all, omit and overwrite flags. runWithEvent reports its
 * outcome only through the event's reply, as an RC plus message text. When the importer returns
 * per-environment results, getConflictMessage and arrangeConflictMessage turn them into extra text
 * grouped by building block type, using the index constants at the end of the class.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemVariablesBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetEnvironmentImportResult;
import com.ibm.tpf.core.targetsystems.util.TargetSystemImporter;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * This class is the tpftool entry point for importing target environments.
 * This command imports a target environment definition 
 * xml file and populates the database with new target 
 * environments 
 */
public class TPFImportTargetEnvironment extends Action implements ITPFtoolAction {

    /**
     * This method gets all the expected parameters of the tpftool import command and their 
     * descriptions and returns them
     * 
     * Note just because these options are returned for the command line options, does not mean they will 
     * be useful.  This method merely returns all the supported parameters for this command in case they want to be used
     * 
     * @return CmdLineOptionBundle - contains the parameters for the import command
     */
    public CmdLineOptionBundle getCmdLineParams() {
        
        // The name option is the only mandatory one, yet runWithEvent still checks hasValue on it,
        // because the import-all path expects it to be empty.
        CmdLineOptionSet nameOptions = new CmdLineOptionSet(
                new AbstractCmdLineOption[] {
                        new StringOption(TARGET_ENV_TAG,                               //flag
                                         TPFtoolCmdResources.getString("target.env.name"),      //actual arg
                                         TPFtoolCmdResources.getString("importTE.name.des"),                        //description
                                         true,                                         // mandatory
                                         false,                                         // allow edit
                                         null,                                         // editor listener
                                         true)},
                false, 0);
        
        /*
         * create the necessary options required for importing 
         * the results from a file and its related components
         */
        
        // create the validator for allowing tpftool command input
        BrowseValidator locationValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        
        // enable environment variables in the location
        locationValidator.setAllowEnvironementVariables(true);
        
        // create the options for the location 
        CmdLineOptionSet sourceOptions = new CmdLineOptionSet(
                                                            new AbstractCmdLineOption[] {
                                                                    new PathOption(TPFIMPORT_XML_TAG_X,                              // flag
                                                                                   TPFtoolCmdResources.getString("file.name"),       // actual destination
                                                                                   TPFtoolCmdResources.getString("importTE.location.des"),                            // description
                                                                                   false,                                                                            // not mandatory
                                                                                   false,                                                                           // does not need connection
                                                                                   locationValidator)},
                                                           false);
        
        // create the import all, omit building blocks and overwrite options
        CmdLineOptionSet importAllOption = new CmdLineOptionSet(
                new AbstractCmdLineOption[] {
                        new BooleanOption(TE_IMPORT_ALL_TAG, 
                                          TPFtoolCmdResources.getString("importTE.all.des"),
                                          true, false),
                        new BooleanOption(TE_IMPORT_OMIT_BUILDING_BLOCKS_TAG, 
                                          TPFtoolCmdResources.getString("importTE.omit.des"),
                                          true, true),
                        new BooleanOption(TE_IMPORT_OVERWRITE_TAG, 
                                          TPFtoolCmdResources.getString("importTE.overwrite.des"),
                                          true, false)},
                false);
        
        
        // create the bundle of options
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        
        // add the source file options
        bundle.add(sourceOptions);
        
        // add the target environment name option
        bundle.add(nameOptions);
        
        // add the import all option
        bundle.add(importAllOption);
        
        // now you can initialize the command line with the bundle
        return bundle;
    }

    
    /**
     * This method handles the tpftool command event 
     * 
     * This will import a target environment definition file with the given name if it exists
     * It also uses the value of import all or overwrite if they are given. If a name is given
     * at the same time as import all, an error RC is returned.
     */
    public void runWithEvent(Event event)
    {
        // These defaults, message TPFC6565 with RC 0, are what a named import returns when it
        // finds the block and reports no conflicts, because that branch never replaces them.
        SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6565"); 
        int RC = 0;
        ConnectionPath location = null;
        String EnvironmentName = "";
        PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();
        TargetSystemsManager tsmgr = TargetSystemsManager.getInstance();
        // The importer is built before the event is checked, so it exists even when the event is
        // not a tpftool command and nothing is done with it.
        TargetSystemImporter tpftoolImport = new TargetSystemImporter(mgr, tsmgr, null);
        Vector blockList = new Vector();
        Vector conflictList = new Vector();

        // Left unassigned here and set inside the try, so each early return below reports through
        // the reply before the file is used.
        File file;
        if( event != null && event instanceof TPFtoolCmdEvent )
        {            
            TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
            AbstractCmdLineOption[] given_arguments = tool_event.params;
            try
            {
            // Index 0 is the path option because sourceOptions is the first set added to the
            // bundle. A missing location makes getAbsoluteName throw, and that exception ends up
            // in the RuntimeException handler with RC -10.
            location = (ConnectionPath)((PathOption)(given_arguments[0])).getValue(); 
            file = new File(location.getAbsoluteName());
            // Existence is checked before the extension and connection checks, so a missing file
            // returns RC -2 even when its path would also fail those checks.
            if(!file.exists()){
                detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6566");
                detailed_message.makeSubstitution(location.getAbsoluteName());  
                RC =  -2;
                tool_event.reply.setRC(RC);
                tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                return;
            }
            // The extension must equal "xml" exactly, case included, and the remote system name
            // must equal the label for connection type 4. Any other path goes to the bad-file
            // branch with RC -3.
            if(location.getFileExtension().equals("xml") && location.getRemoteSystemName().equals(ConnectionManager.getConnectionTypeLabel(4)))
            {
                // Indexes 2, 3 and 4 follow the order of the BooleanOptions in importAllOption
                // (all, omit, overwrite), placed after the path and name options. Reordering
                // either the sets or the options would make these casts read the wrong values.
                boolean importAll = ((Boolean)given_arguments[2].getValue()).booleanValue();
                boolean omit = ((Boolean)given_arguments[3].getValue()).booleanValue();
                boolean overwrite = ((Boolean)given_arguments[4].getValue()).booleanValue();
                
                //if overwrite false, no-to-all
                if(overwrite == false)
                {
                    // Set before either import call, so the no-to-all option covers both the
                    // import-all and the named-import paths below.
                    tpftoolImport.setNotoAllOption(true);
                }
                // if import all is specified along with a name
                if( importAll && given_arguments[1].hasValue())
                {
                    // Nothing is imported here and conflictList stays empty, so the reply is only
                    // this message with RC -5.
                    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6570");
                    RC = -5;
                }
                // If importing all files from a location
                else if(importAll)
                {
                    // Collects every target environment block in the file. An empty result means
                    // the file holds none, which is reported as RC -6.
                    blockList = tpftoolImport.getAvailableBuildingBlocks(file, TARGET_ENVIRONMENT_BLOCK_TYPE);
                    if(!blockList.isEmpty()){
                        // The returned vector holds the per-environment results that the loop
                        // below turns into the extra message text.
                        conflictList = tpftoolImport.importTargetEnvironments(file, blockList, omit, overwrite, null);
                        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6574");
                        RC = 1;
                        // Saving happens only after something was imported, so the import-all
                        // error branches leave persisted state unchanged.
                        mgr.saveToFile();
                    }
                    else        // empty
                    {
                        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6571");
                        RC = -6;
                        // The File object itself is passed as the substitution value, not its path
                        // string.
                        detailed_message.makeSubstitution(file);
                    }
                }
                else
                {
                    // if given a specific name
                    if(given_arguments[1].hasValue())
                    {
                        EnvironmentName = (String)given_arguments[1].getValue();
                        // Returns only the block whose name matches. An empty vector means the
                        // file has no environment with that name, which is RC -4 with the name and
                        // the file substituted into the message.
                        blockList = tpftoolImport.getSpecificBuildingBlock(file, TARGET_ENVIRONMENT_BLOCK_TYPE, EnvironmentName);   
                        if(!blockList.isEmpty())
                        {
                            conflictList = tpftoolImport.importTargetEnvironments(file, blockList, omit, overwrite, null);
                            mgr.saveToFile();
                        }
                        else    // bad name
                        {
                            detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6568");
                            RC = -4;
                            detailed_message.makeSubstitution(EnvironmentName, file);
                        }
                    }
                    else      // not given a name
                    {
                        // Neither import-all nor a name was given, so the command has nothing to
                        // import. RC -1 is returned and no file content is read.
                        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6569");
                        RC = -1;
                    }
                }
 
                // Starts empty and is appended after the detailed message text, so a run with no
                // results adds nothing to the reply.
                String finalmsg = "";
                if(!conflictList.isEmpty())
                {
                    TargetEnvironmentImportResult current;
                    String[] nameArray;
                    for(int i = 0; i < conflictList.size(); i++)
                    {
                        // Entries that are not TargetEnvironmentImportResult are skipped and do
                        // not affect RC or the text.
                        if(conflictList.get(i) instanceof TargetEnvironmentImportResult)
                        {
                            current = (TargetEnvironmentImportResult)conflictList.get(i);
                            nameArray = new String[] {(current.getName())};
                            // Overwrite mode reports what was replaced. The other mode reports
                            // what was refused, and only there does RC depend on importAll.
                            if(overwrite)
                            {
                                // target environment was overwritten
                                if(current.getReason() == 3)
                                {
                                    // substituteVariables replaces the "$#" marker in the resource
                                    // text with the environment name, which is the single element
                                    // of nameArray.
                                    finalmsg += "\n" + 
                                        ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("ImportTenv.Tenv.overwritten.text"), nameArray)
                                        + "\n";
                                }
                                if(current.hasOverwrittenBuildingBlocks())
                                {
                                    // Only the building blocks in this result are listed, grouped
                                    // by type through getConflictMessage with the overwritten
                                    // heading.
                                    Vector overwritten = current.getOverwrittenBuildingBlocks();
                                    finalmsg += "\n" + getConflictMessage(nameArray, overwritten, overwrite);
                                }
                                // Set for every result entry in overwrite mode, whatever its
                                // reason or building blocks, so any result at all turns an RC of 0
                                // or 1 into 2 with message TPFC6598.
                                RC = 2;
                                detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6598");
                            }
                            else
                            {
                                // target environment name conflicts with an existing one
                                if(current.getReason() == 5)
                                {
                                    // A name conflict gives -7 for a single named import and -8
                                    // for import-all. Because the loop keeps going, a later entry
                                    // can replace this RC, so the final RC reflects the last entry
                                    // that set one.
                                    if(!importAll)
                                    {
                                        RC = -7;
                                        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6572");
                                    }
                                    else
                                    {
                                        RC = -8;
                                        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6597");
                                    }
                                    finalmsg += "\n" + 
                                        ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("ImportTenv.Tenv.conflicting.text"), nameArray) 
                                        + "\n";
                                } // end of if conflicting name  
                                // Checked after the name conflict, so in a single import an entry
                                // with both gives -9 and replaces the -7 set just above, while in
                                // import-all both cases give -8.
                                if(current.hasFailedBuildingBlocks())
                                {
                                    if(!importAll)
                                    {
                                        RC = -9;
                                        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6573");
                                    }
                                    else
                                    {
                                        RC = -8;
                                        detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6597");
                                    }
                                    Vector failedBlocks = current.getFailedBuildingBlocks();
                                    // The failed building blocks are listed under the conflicting
                                    // heading because overwrite is false on this branch.
                                    finalmsg += "\n" + getConflictMessage(nameArray, failedBlocks, overwrite);
                                } // end of failed building blocks
                            } // end of else 
                        } // end of if result
                    } // end of results loop
                } // end of results msg generation
                // The reply joins the localized message text with the conflict details built
                // above. Both success and failure paths of a valid xml file end here.
                tool_event.reply.setRC(RC);
                tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message) + finalmsg);
                return; 
            } 
            else // bad file
            {
                // Reached for an existing file that is not an .xml path on the required connection
                // type, and reported with RC -3 and the path substituted.
                detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6567");
                detailed_message.makeSubstitution(location.getAbsoluteName());  
                RC =  -3;
                tool_event.reply.setRC(RC);
                tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                return;
            }
            } //end of try
                catch(RuntimeException e)
                {
                    // Covers the runtime failures of this block, such as a failed cast of the
                    // given arguments, an absent location, or an exception thrown by the importer
                    // or by saveToFile, and reports them all as RC -10 with TPFC9800.
                    RC = -10;
                    detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC9800");
                    tool_event.reply.setRC(RC);
                    tool_event.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                    return;
                }
        } // end of if event  
    } // end of run method
    
    
    /**
     * This method will put a message into a string array which will parse the results 
     * of a conflict import result into a string that is returned to the 
     * console
     * 
     * @param EnvironmentName
     * @param conflictingBlocks Vector
     * @param overwrite boolean
     * @return String
     */
    private String getConflictMessage(String[] EnvironmentName, Vector conflictingBlocks, boolean overwrite)
    {
        // The heading names the environment and differs only by overwrite. It is followed by the
        // grouped block names from arrangeConflictMessage.
        String message;
        if(overwrite)
        {
            message =  ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("ImportTenv.Options.overwritten.text"), EnvironmentName) + "\n";
        }
        else
        {
            message =  ExtendedString.substituteVariables("$#", TPFtoolCmdResources.getString("ImportTenv.Options.conflicting.text"), EnvironmentName) + "\n";
        }
        String[] answer = arrangeConflictMessage(conflictingBlocks);
        // Appends all slots in index order, so groups always appear in the order of the constants
        // (build and link first, variables last), whatever order the blocks came in. Empty slots
        // add nothing.
        for(int i = 0; i < CONFLICT_ARRAY_SIZE; i++)
        {
            message = message + answer[i];
        }
        return message;
    }
    
    /**
     * This method will create an array of strings which arranges the conflicting blocks in By Type order. 
     * It does not currently add object path, as it uses getName and therefore only its own name. 
     * 
     * @param conflictingBlocks Vector
     * @return array of strings
     */
    private String[] arrangeConflictMessage(Vector conflictingBlocks)
    {
        // Example: blocks [Load "L1", BuildAndLink "B1", Load "L2"] give slot 0 as a newline, the
        // build and link heading, a newline and "B1\n", slot 3 as a newline, the load heading, a
        // newline and "L1\nL2\n", and every other slot as "".
        String answer[] = new String[CONFLICT_ARRAY_SIZE]; // one entry per building block type
        boolean[] putHeader = new boolean[CONFLICT_ARRAY_SIZE]; 
        // Slots start as "" so that the += below never concatenates onto null, and types with no
        // blocks stay empty. Every header flag starts true.
        for(int i = 0; i < CONFLICT_ARRAY_SIZE; i++)
        {
            putHeader[i] = true;
            answer[i] = "";
        }
        // Each block goes to the first type it matches. Objects matching none of the eight types
        // are dropped without any message.
        for(int j = 0; j < conflictingBlocks.size(); j++)
        {
            if(conflictingBlocks.get(j) instanceof BuildAndLinkOptionsBuildingBlockObject)
            {
                // The header is written only for the first block of a type, and the flag is
                // cleared so later blocks of that type only append their names.
                if(putHeader[BUILD_AND_LINK_CONFLICT_ARRAY])  
                {
                    answer[BUILD_AND_LINK_CONFLICT_ARRAY] = "\n" + TPFtoolCmdResources.getString("ImportTenv.BuildandLink.text") + "\n";
                    putHeader[BUILD_AND_LINK_CONFLICT_ARRAY] = false;
                }
                // Only getName is shown, so the name is listed without its object path.
                answer[BUILD_AND_LINK_CONFLICT_ARRAY] += ((AbstractTargetSystemObject)conflictingBlocks.get(j)).getName() + "\n"; 
            }
            else if(conflictingBlocks.get(j) instanceof BuildMechanismBuildingBlockObject)
            {
                if(putHeader[BUILD_MECHANISM_CONFLICT_ARRAY])  
                {
                    answer[BUILD_MECHANISM_CONFLICT_ARRAY] = "\n" + TPFtoolCmdResources.getString("ImportTenv.BuildMech.text") + "\n";
                    putHeader[BUILD_MECHANISM_CONFLICT_ARRAY] = false;
                }
                answer[BUILD_MECHANISM_CONFLICT_ARRAY] += ((AbstractTargetSystemObject)conflictingBlocks.get(j)).getName() + "\n";
            }
            else if(conflictingBlocks.get(j) instanceof EditorOptionsBuildingBlockObject)
            {
                if(putHeader[EDITOR_OPTIONS_CONFLICT_ARRAY])
                {
                    answer[EDITOR_OPTIONS_CONFLICT_ARRAY] = "\n" + TPFtoolCmdResources.getString("ImportTenv.Editor.text") + "\n";
                    putHeader[EDITOR_OPTIONS_CONFLICT_ARRAY] = false;
                }
                answer[EDITOR_OPTIONS_CONFLICT_ARRAY] += ((AbstractTargetSystemObject)conflictingBlocks.get(j)).getName() + "\n";
            }
            else if(conflictingBlocks.get(j) instanceof LoadOptionsBuildingBlockObject)
            {
                if(putHeader[LOAD_OPTIONS_CONFLICT_ARRAY])
                {
                    answer[LOAD_OPTIONS_CONFLICT_ARRAY] = "\n" + TPFtoolCmdResources.getString("ImportTenv.Load.text") + "\n";
                    putHeader[LOAD_OPTIONS_CONFLICT_ARRAY] = false;
                }
                answer[LOAD_OPTIONS_CONFLICT_ARRAY] += ((AbstractTargetSystemObject)conflictingBlocks.get(j)).getName() + "\n";
            }
            else if(conflictingBlocks.get(j) instanceof MakeTPFOptionsBuildingBlockObject)
            {
                if(putHeader[MAKETPF_OPTIONS_CONFLICT_ARRAY])
                {
                    answer[MAKETPF_OPTIONS_CONFLICT_ARRAY] = "\n" + TPFtoolCmdResources.getString("ImportTenv.MakeTPF.text") + "\n";
                    putHeader[MAKETPF_OPTIONS_CONFLICT_ARRAY] = false;
                }
                answer[MAKETPF_OPTIONS_CONFLICT_ARRAY] += ((AbstractTargetSystemObject)conflictingBlocks.get(j)).getName() + "\n";
            }
            else if(conflictingBlocks.get(j) instanceof MenuOptionsBuildingBlockObject)
            {
                if(putHeader[MENU_OPTIONS_CONFLICT_ARRAY])
                {
                    answer[MENU_OPTIONS_CONFLICT_ARRAY] = "\n" + TPFtoolCmdResources.getString("ImportTenv.Menu.text") + "\n";
                    putHeader[MENU_OPTIONS_CONFLICT_ARRAY] = false;
                }
                answer[MENU_OPTIONS_CONFLICT_ARRAY] += ((AbstractTargetSystemObject)conflictingBlocks.get(j)).getName() + "\n";
            }
            else if(conflictingBlocks.get(j) instanceof SourceScanOptionsBuildingBlockObject)
            {
                if(putHeader[SOURCESCAN_OPTIONS_CONFLICT_ARRAY])
                {
                    answer[SOURCESCAN_OPTIONS_CONFLICT_ARRAY] = "\n" + TPFtoolCmdResources.getString("ImportTenv.SourceScan.text") + "\n";
                    putHeader[SOURCESCAN_OPTIONS_CONFLICT_ARRAY] = false;
                }
                answer[SOURCESCAN_OPTIONS_CONFLICT_ARRAY] += ((AbstractTargetSystemObject)conflictingBlocks.get(j)).getName() + "\n";
            }
            else if(conflictingBlocks.get(j) instanceof TargetSystemVariablesBuildingBlockObject)
            {
                if(putHeader[TEVAR_OPTIONS_CONFLICT_ARRAY])
                {
                    answer[TEVAR_OPTIONS_CONFLICT_ARRAY] = "\n" + TPFtoolCmdResources.getString("ImportTenv.TEVAR.text") + "\n";
                    putHeader[TEVAR_OPTIONS_CONFLICT_ARRAY] = false;
                }
                answer[TEVAR_OPTIONS_CONFLICT_ARRAY] += ((AbstractTargetSystemObject)conflictingBlocks.get(j)).getName() + "\n";
            }
        }
        return answer;
    }
    
    /**
     * This is the block type passed to the importer's lookup methods. It is not an array slot and
     * only shares the value 0 with the build and link slot index.
     */
    private static final int TARGET_ENVIRONMENT_BLOCK_TYPE = 0;
    /**
     * Slot indexes into the arrays of arrangeConflictMessage. Their order is the order in which
     * groups are printed.
     */
    private static final int BUILD_AND_LINK_CONFLICT_ARRAY = 0; 
    private static final int BUILD_MECHANISM_CONFLICT_ARRAY = 1; 
    private static final int EDITOR_OPTIONS_CONFLICT_ARRAY = 2; 
    private static final int LOAD_OPTIONS_CONFLICT_ARRAY = 3; 
    private static final int MAKETPF_OPTIONS_CONFLICT_ARRAY = 4; 
    private static final int MENU_OPTIONS_CONFLICT_ARRAY = 5; 
    private static final int SOURCESCAN_OPTIONS_CONFLICT_ARRAY = 6; 
    private static final int TEVAR_OPTIONS_CONFLICT_ARRAY = 7;
    /**
     * Must be greater than the largest slot index. A new building block type needs its own index,
     * a larger size here, and a matching instanceof branch in arrangeConflictMessage.
     */
    private static final int CONFLICT_ARRAY_SIZE = 8; // increase if there more building block types
    
}
