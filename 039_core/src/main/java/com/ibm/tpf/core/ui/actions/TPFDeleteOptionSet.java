package com.ibm.tpf.core.ui.actions;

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
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * This action will handle the deletion of TargetSystem Options. Either a named option set
 * or all option sets of a type may be deleted, optionally forcing deletion regardless of
 * whether the option sets are being used.
 *
 */

public class TPFDeleteOptionSet extends Action implements ITPFtoolAction {

    // mgr to parse down the TPF options level
    TargetSystemsManager tsMgr = TargetSystemsManager.getInstance();
    PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();

    /**
     * These values follow the order of the enumeration list in getCmdLineParams, from
     * OPTION_SET_BUILD_AND_LINK at 1 to OPTION_SET_ALL_OPTIONS at 9. Reordering that list breaks
     * the match with the switch in runWithEvent.
     */
    private final int BUILD_AND_LINK = 1;

    private final int BUILD_MECHANISM = 2;

    private final int EDITOR_OPTIONS = 3;

    private final int LOAD_OPTIONS = 4;

    private final int MENU_OPTIONS = 5;

    private final int SOURCESCAN_OPTIONS = 6;

    private final int TARGET_ENV_VARS = 7;

    private final int MAKE_CONFIG = 8;
    
    public static final int ALL_OPTIONS = 9;

    /**
     * Constructor of class TPFDeleteOptionSet.
     *  
     */
    public TPFDeleteOptionSet() {
        super();
    }

    /**
     * Get the command line parameters for this command.
     * 
     * @return CmdLineOptionBundle The command line options bundle.
     *
     */
    @Override
    public CmdLineOptionBundle getCmdLineParams() {

        CmdLineOptionSet nameOptions = new CmdLineOptionSet(new AbstractCmdLineOption[] { new StringOption(
            OPTION_SET_NAME_TAG, TPFtoolCmdResources.getString("TPFDeleteOptionSet.OptionSet.name"), //$NON-NLS-1$
            TPFtoolCmdResources.getString("TPFDeleteOptionSet.OptionSet.desc"), //$NON-NLS-1$
            false, false, null, true),
        }, true, 0);

        // Create a command line option set for the enumeration option for specifying the type of
        // option
        // set to delete
        CmdLineOptionSet typeOptions = new CmdLineOptionSet(new AbstractCmdLineOption[] { new EnumerationOption(
            TARGET_ENV_OPTION_SET_TAG, TPFtoolCmdResources.getString("OptionSet.EnumerationDescription") + //$NON-NLS-1$ 
                TPFtoolCmdResources.getString("OptionSet.AllDescription"), false, //$NON-NLS-1$
                new String[] { OPTION_SET_BUILD_AND_LINK, OPTION_SET_BUILD_MECHANISM,
                        OPTION_SET_EDITOR_OPTIONS, OPTION_SET_LOAD_OPTIONS,
                        OPTION_SET_MENU_OPTIONS, OPTION_SET_SOURCESCAN_OPTIONS,
                        OPTION_SET_TARGET_ENV_VARS, OPTION_SET_TPF_MAKE_CONFIG,
                        OPTION_SET_ALL_OPTIONS },
                false, -1) }, false,
                0);

        // create a commandlineoptionset for the boolean all option sets
        CmdLineOptionSet booleanOptions = new CmdLineOptionSet(new AbstractCmdLineOption[] {
       		
                new BooleanOption(ALL_OPTION_SET,
                        TPFtoolCmdResources.getString("TPFDeleteOptionSet.AllOptionSet.desc"), true, false), //$NON-NLS-1$
                        
                new BooleanOption(FORCE_OPTION_SET, TPFtoolCmdResources.getString("TPFDeleteOptionSet.Force.desc"), //$NON-NLS-1$
                        true, false) }
                , false);

        // The order in which sets are added fixes the parameter indices read in runWithEvent: 0 is
        // the type, 1 the option set name, 2 the all option sets flag and 3 the force flag.
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        
        bundle.add(typeOptions);
        bundle.add(nameOptions);
        bundle.add(booleanOptions);
        return bundle;
    }

    /**
     * Run the command with the command line. This command deletes option sets. Either a specific
     * option set name or all option sets may be specified.
     * 
     * @param event The command event.
     *
     */
    @Override
    public void runWithEvent(Event event) {
        // once the arguments have been validated, execute the command
        if (event != null && event instanceof TPFtoolCmdEvent) {
            SystemMessage detailed_message = TPFCorePlugin.getDefault()
                .getPluginMessage("TPFC6610"); //$NON-NLS-1$
            TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
            // Success is preset. Only the error branches and the result of the deletion below
            // replace it.
            tool_event.reply.setRC(0);
            AbstractCmdLineOption[] given_arguments = tool_event.params;
            // Both flags are read without a hasValue check, so the boolean options must always
            // supply a Boolean.
            boolean allOptions = ((Boolean)given_arguments[2].getValue()).booleanValue();
            boolean force = ((Boolean)given_arguments[3].getValue()).booleanValue();
            
            //here we do the decision as to what options we wish
            // to delete
            boolean specifiedName = false;
            String optionSetName = null;
            int type = -1;
            int utilType = -1;
            
          	//first we determine if the user specifies an option name, or specifies all option sets with the 
            //boolean option
            if (((given_arguments[1].hasValue() == false)) && (allOptions == false)) {
                detailed_message = TPFCorePlugin.getDefault().getPluginMessage(
                    "TPFC6612"); //$NON-NLS-1$
                tool_event.reply.setRC(-3);
                tool_event.reply.setErrorMsg(AbstractTPFPlugin
                    .extractTextFrom(detailed_message));
                return;

            }
            else {
               
                //get the option set name and set up the option set object that we wish to delete
                //unless we are deleting all option sets
                if (given_arguments[1].hasValue()){
                	// When a name and the all flag are both given, the switch takes the all branch
                	// and ignores the name. specifiedName still selects the name-based message
                	// after deletion.
                	optionSetName = (String)(given_arguments[1].getValue());
                	specifiedName = true;
                }
                
                //we need to extract the type from parameters and generate the universe of options sets to 
                // delete  based on the specified options
                if (given_arguments[0].hasValue()) {
                	// Without a type, type stays -1 and the switch falls to the default branch,
                	// which leaves optionSets empty.
                	type = ((Integer)(given_arguments[0].getValue())).intValue();
                }
                
                Vector optionSets = new Vector();
                // utilType is the value passed to deleteOptionSets, and it does not equal the case
                // constant in every branch. For example, MENU_OPTIONS passes 6 and MAKE_CONFIG
                // passes 5, so keep each pairing as written.
                switch (type) {
                //decide what parent node we are drilling down
				case BUILD_AND_LINK :
				    utilType = 1;
				    
				    // With the all flag, the whole collection for this type replaces the empty
				    // vector. Otherwise only the named set is added, and an unknown name ends the
				    // command with RC -2.
				    if (allOptions){
				    	optionSets = tsMgr.getBuildAndLinkOptions();				
				    }
				    else{
                	
                        //get the ref to the option set object and add it to vector for future deletion
                        if (tsMgr.getBuildAndLinkOptions(optionSetName) != null) {
                            optionSets.add(tsMgr.getBuildAndLinkOptions(optionSetName));
                        }
                		//otherwise report the invalid name
				    
				        else {
				        	setInvalidNameReplyMessage(detailed_message,tool_event,optionSetName);
				            return;
				        }
				    }
				    
				    break;

				case BUILD_MECHANISM :
				    utilType = 2;
				    if (allOptions){
				    	optionSets = tsMgr.getBuildMechanisms();				
				    }
				    else{
                	
                        //get the ref to the option set object and add it to vector for future deletion
                        if (tsMgr.getBuildMechanisms(optionSetName) != null) {
                            optionSets.add(tsMgr.getBuildMechanisms(optionSetName));
                        }
                		//otherwise report the invalid name
				    
				        else {
				        	setInvalidNameReplyMessage(detailed_message,tool_event,optionSetName);
				            return;
				        }
				    }
				    
				    break;

				case EDITOR_OPTIONS :
				    utilType = 3;
				    if (allOptions){
				    	optionSets = tsMgr.getEditorOptions();				
				    }
				    else{
                	
                        //get the ref to the option set object and add it to vector for future deletion
                        if (tsMgr.getEditorOptions(optionSetName) != null) {
                            optionSets.add(tsMgr.getEditorOptions(optionSetName));
                        }
                		//otherwise report the invalid name
				    
				        else {
				        	setInvalidNameReplyMessage(detailed_message,tool_event,optionSetName);
				            return;
				        }
				    }
				    break;

				case LOAD_OPTIONS :
				    utilType = 4;
				    
				    if (allOptions){
				    	optionSets = tsMgr.getLoadOptions();				
				    }
				    else{
                	
                        //get the ref to the option set object and add it to vector for future deletion
                        if (tsMgr.getLoadOptions(optionSetName) != null) {
                            optionSets.add(tsMgr.getLoadOptions(optionSetName));
                        }
                		//otherwise report the invalid name
				    
				        else {
				        	setInvalidNameReplyMessage(detailed_message,tool_event,optionSetName);
				            return;
				        }
				    }
			    
				   
				    break;

				case MENU_OPTIONS :
				    utilType = 6;
				    if (allOptions){
				       	optionSets = tsMgr.getMenuOptions();				
				    }
				    else{
                
				        //get the ref to the option set object and add it to vector for future deletion
	                    if (tsMgr.getMenuOptions(optionSetName) != null) {
	                        optionSets.add(tsMgr.getMenuOptions(optionSetName));
	                    }
	            		//otherwise report the invalid name
				        
				        else {
				        	setInvalidNameReplyMessage(detailed_message,tool_event,optionSetName);
				            return;
				        }
				    }
					
				    
				    break;

				case SOURCESCAN_OPTIONS :
				    utilType = 10;
				    if (allOptions){
				      	optionSets = tsMgr.getSourceScanOptions();				
				    }
				    else{
                
				        //get the ref to the option set object and add it to vector for future deletion
	                    if (tsMgr.getSourceScanOptions(optionSetName) != null) {
	                        optionSets.add(tsMgr.getSourceScanOptions(optionSetName));
	                    }
	            		//otherwise report the invalid name
				        
				        else {
				        	setInvalidNameReplyMessage(detailed_message,tool_event,optionSetName);
				            return;
				        }
				    }
					
				    	
				    break;

				case TARGET_ENV_VARS :
				    utilType = 7;
				    if (allOptions){
				       	optionSets = tsMgr.getTargetSystemVariables();				
				    }
				    else{
                
				        //get the ref to the option set object and add it to vector for future deletion
	                    if (tsMgr.getTargetSystemVariables(optionSetName) != null) {
	                        optionSets.add(tsMgr.getTargetSystemVariables(optionSetName));
	                    }
	            		//otherwise report the invalid name
				        
				        else {
				        	setInvalidNameReplyMessage(detailed_message,tool_event,optionSetName);
				            return;
				        }
				    }
				    break;

				case MAKE_CONFIG :
				    utilType = 5;
				    if (allOptions){
				        optionSets = tsMgr.getMaketpfOptions();				
				    }
				    else{
                
				        //get the ref to the option set object and add it to vector for future deletion
	                    if (tsMgr.getMaketpfOptions(optionSetName) != null) {
	                        optionSets.add(tsMgr.getMaketpfOptions(optionSetName));
	                    }
	            		//otherwise report the invalid name
				        
				        else {
				        	setInvalidNameReplyMessage(detailed_message,tool_event,optionSetName);
				            return;
				        }
				    }break;
				    
				case ALL_OPTIONS:
					utilType = 9;
	    if (allOptions){
	        // Here each collection is added as one element, so optionSets holds eight nested
	        // collections rather than the option sets themselves.
	        optionSets.add(tsMgr.getBuildAndLinkOptions());
	        optionSets.add(tsMgr.getBuildMechanisms());
	        optionSets.add(tsMgr.getEditorOptions());
	        optionSets.add(tsMgr.getLoadOptions());
	        optionSets.add(tsMgr.getMaketpfOptions());
	        optionSets.add(tsMgr.getMenuOptions());
	        optionSets.add(tsMgr.getSourceScanOptions());
	        optionSets.add(tsMgr.getTargetSystemVariables());
	    }
	    else{
        
	        //get the ref to the option set object and add it to vector for future deletion
           	if (tsMgr.getBuildAndLinkOptions(optionSetName) != null) {
       		 optionSets.add(tsMgr.getBuildAndLinkOptions(optionSetName));
           	}
           	if (tsMgr.getBuildMechanisms(optionSetName) != null) {
          		 optionSets.add(tsMgr.getBuildMechanisms(optionSetName));
              	}
           	if (tsMgr.getEditorOptions(optionSetName) != null) {
         		 optionSets.add(tsMgr.getEditorOptions(optionSetName));
              	}
           	if (tsMgr.getLoadOptions(optionSetName) != null) {
         		 optionSets.add(tsMgr.getLoadOptions(optionSetName));
              	}
           	if (tsMgr.getMenuOptions(optionSetName) != null) {
        			 optionSets.add(tsMgr.getMenuOptions(optionSetName));
              	}
           	if (tsMgr.getSourceScanOptions(optionSetName) != null) {
        			 optionSets.add(tsMgr.getSourceScanOptions(optionSetName));
              	}
           	if (tsMgr.getTargetSystemVariables(optionSetName) != null) {
       			 optionSets.add(tsMgr.getTargetSystemVariables(optionSetName));
              	}
           	if (tsMgr.getMaketpfOptions(optionSetName) != null) {
       			 optionSets.add(tsMgr.getMaketpfOptions(optionSetName));
              	}
           	//otherwise report the invalid name
           	if (optionSets.isEmpty()) {
           		setInvalidNameReplyMessage(detailed_message,tool_event,optionSetName);
           		return;
           	}
        
	    }break;
			default :
			    // Reached only for a type outside 1 to 9, including the -1 left when no type was
			    // given. Deletion below still runs with the empty vector and utilType -1.
			    TPFCorePlugin.writeTrace(TPFDeleteOptionSet.class.getName(),
			        "Internal Error", //$NON-NLS-1$
			        20);
			    break;
                }

                // now that the vector is built up, time to delete
                
                //utilize target system util to remove the option set or sets based on the above code
                Vector returnOptions = TargetSystemUtil.deleteOptionSets (optionSets, utilType, force, true);
                
                //the return code and message are set based on the first element of the returned vector
                
                if (returnOptions.isEmpty() == false) {
                    // An empty result keeps RC 0 and the TPFC6610 message. Otherwise the first
                    // element decides the outcome: an empty string gives RC -4, any other string
                    // gives RC 1, and any other object gives RC 2.
                    if ((returnOptions.firstElement()) != null) {
                        if ((returnOptions.firstElement()) instanceof String
                            && ((String)(returnOptions.firstElement())).equals(""))
                        {
                            tool_event.reply.setRC(-4);
                            if (specifiedName){
                            detailed_message = TPFCorePlugin.getDefault()
                                .getPluginMessage("TPFC6618"); //$NON-NLS-1$
                            // Only the message for a named option set receives the option set
                            // name.
                            detailed_message.makeSubstitution(optionSetName);
                            }else{
                            	 detailed_message = TPFCorePlugin.getDefault()
                               .getPluginMessage("TPFC6617"); //$NON-NLS-1$
                            }
                            
                        }
                        else {
                            if ((returnOptions.firstElement()) instanceof String) {
                                tool_event.reply.setRC(1);
                                detailed_message = TPFCorePlugin.getDefault()
                                    .getPluginMessage("TPFC6614"); //$NON-NLS-1$
                            }
                            else {
                                tool_event.reply.setRC(2);
                                detailed_message = TPFCorePlugin.getDefault()
                                    .getPluginMessage("TPFC6613"); //$NON-NLS-1$
                            }
                        }
                    }
                }
                // Strings are appended unchanged, and TargetSystemObjects are appended by name
                // followed by a newline. Any other element type, including a nested collection,
                // adds nothing.
                String output = formatReferencedOptions(returnOptions);
                tool_event.reply.setErrorMsg(AbstractTPFPlugin
                    .extractTextFrom(detailed_message));
                // The detailed message is set only when something was listed.
                if (output.equals("") == false) {
                    tool_event.reply.setDetailedMsg(output);

                }
            }
        }

    }

    /**
     * Builds the detailed reply text from the vector returned by deleteOptionSets.
     */
    private String formatReferencedOptions(Vector options) {
        String returnString = "";
        for (int i = 0; i < options.size(); i++) {
             if (options.get(i) instanceof String) {
                 returnString += (String)options.get(i);
            }
            else if (options.get(i) instanceof TargetSystemObject) {
                returnString += ((TargetSystemObject)options.get(i)).getName() + "\n"; //$NON-NLS-1$
            }
        }
        return returnString;
    }
    
    /**
     * Assigning detailed_message here changes only the local parameter, not the caller's variable.
     * Callers return right after, so only the reply carries this message. The reply code is always
     * set to -2.
     */
    private void setInvalidNameReplyMessage(SystemMessage detailed_message,TPFtoolCmdEvent tool_event, String optionSetName){
    	detailed_message = TPFCorePlugin.getDefault()
        .getPluginMessage("TPFC6611"); //$NON-NLS-1$
    detailed_message.makeSubstitution(optionSetName);
    tool_event.reply.setRC(-2);
    tool_event.reply.setErrorMsg(AbstractTPFPlugin
        .extractTextFrom(detailed_message));
    }
}
