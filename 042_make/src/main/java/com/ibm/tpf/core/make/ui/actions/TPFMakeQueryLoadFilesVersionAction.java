package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.core.targetsystems.actions.IMakeTPFOptionBuildingBlockAction;

/**
 * Runs a command with no source file. Its output stays off the console and out of the workspace
 * log.
 */
public class TPFMakeQueryLoadFilesVersionAction extends TPFMakeQueryMakeTPFEnvsAction implements IMakeTPFOptionBuildingBlockAction {

    public TPFMakeQueryLoadFilesVersionAction() {
        super();
    }
    
    protected boolean addActionSpecificString() {
        // command_command is appended to whatever commandString already holds.
        commandString = commandString + command_command;
        return true;
    }

    /**
     * Empty on purpose: nothing is removed from the command string.
     */
    protected void removeSourceFileVariable()
    {
    }

    public String getCurrentMakeTPFOptionName() 
    {
        // Without a menu event the option name is an empty string.
        if (menuEvent != null)
        {
            return menuEvent.getMakeTPFOptionsBuildingBlockName();
        }
        else
        {
            return ""; //$NON-NLS-1$
        }
    }
    
    @Override
    public String getOutputMessages() {
        return super.getOutputMessages();
    }
    
    @Override
    protected void initActionEnvironment() {
        super.initActionEnvironment();
        actionEnvironment.displayOutputInConsole = false;
        // sshClient is cleared after the parent's setup, which must run first.
        sshClient = null;
    }
    
    protected boolean checkKeepTmpFile() {
        return true;
    }
    
    /**
     * This will take the command output to the extend
     * that it will be used by the getAllOutput() method.  However,
     * we will not write it to the log because we don't want to
     * be notified of this as an error by the headless listener.   
     */
    protected boolean writeCommandOutputToWorkspaceLog() {
        return true;
    }
}
