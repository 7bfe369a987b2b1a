package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.core.builders.TPFFileBuildAction;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.actions.IMakeTPFOptionBuildingBlockAction;
import com.ibm.tpf.core.util.TPFProjectUtil;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Runs a command with no source file. Its output stays off the console and out of the workspace
 * log.
 */
public class TPFMakeQueryMakeTPFEnvsAction extends TPFFileBuildAction implements IMakeTPFOptionBuildingBlockAction {

    public TPFMakeQueryMakeTPFEnvsAction() {
        super();
    }

    /**
     * A selected project is replaced by its control file, as the project's maketpf build does, so
     * the query runs in the project's working directory.
     */
    @Override
    public boolean init() {
        boolean ok = super.init();
        if (ok && selection != null && selection.getFirstElement() instanceof TPFContainer) {
            try {
                TPFFile cntlFile = TPFProjectUtil.getProjectTPFMakeControlFileAsTPFFile((TPFContainer) selection.getFirstElement());
                if (cntlFile == null) {
                    return errorReturn("TPFR6043"); //$NON-NLS-1$
                }
                selection = new StructuredSelection(cntlFile);
            } catch (SystemMessageException e) {
                return errorReturn(e.getMessage());
            }
        }
        return ok;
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
