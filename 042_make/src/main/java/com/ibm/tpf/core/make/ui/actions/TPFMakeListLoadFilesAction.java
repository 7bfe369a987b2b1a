package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.core.targetsystems.actions.IMakeTPFOptionBuildingBlockAction;

/**
 * Runs without console output and without writing its output to the workspace log. Event-file
 * processing is skipped.
 */
public class TPFMakeListLoadFilesAction extends TPFMakefileAction implements IMakeTPFOptionBuildingBlockAction {

    public TPFMakeListLoadFilesAction() {
        super();
    }

    @Override
    protected boolean addActionSpecificString() {
        // Variables are substituted only if the temporary config file was prepared. True is
        // returned either way, so the action goes on.
        if (prepareTempConfigFile()) {
            substituteVariables();
        }
        return true;
    }
    
    @Override
    protected void initActionEnvironment() {
        super.initActionEnvironment();
        actionEnvironment.displayOutputInConsole = false;
        // sshClient is cleared after the parent's setup, which must run first.
        sshClient = null;
    }
    
    /**
     * override this so the processEventFile called in the listener
     * does not occur.  
     */
    @Override
    public boolean processEventFile() {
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
