package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.HostNameComparor;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * This class is an extension of the TPFMakefileAction.  It overrides the initSignOnInfo
 * method so that we get the user id properly.
 * 
 */
public class TPFMakeBuildControlFileAction extends TPFMakefileAction {
    
    /**
     * Override that handles the fact that we only have the user/host since we're processing control files and not make files
     */
    protected boolean initSignOnInfo(IValidResource fileObject) {
        // Returns true only for a TPFFile whose remote file is found connected. It also records
        // that file's subsystem for sign-on. All other inputs give false.
        TPFFile tpfFile = null;
        ConnectionPath controlFile = null;
        
        if (fileObject != null) {
            if (fileObject instanceof TPFFile) {
                tpfFile = (TPFFile) fileObject;
                controlFile = tpfFile.getBaseRepresentation().getConnectionPath();
                LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(controlFile, false, true);
                IRemoteFile file = find_result.getConnectedResult();
                if (file != null) {                    
                    String userID = controlFile.getUserId();
                    // When the control file path has no user id, one is taken from the project's
                    // filter strings for the same host. The result may still be empty.
                    if (controlFile.getUserId().length() == 0) {
                        userID = getUserIDfromProject(tpfFile.getParentTPFContainer(), controlFile);                        
                    }
                    String hostName = controlFile.getRemoteSystemName();
                    // this statement is here for efficiency.  Once we had the
                    // subsystem we wanted to sign on, lets save it off
                    setRemoteFileSubSystem(file.getParentRemoteFileSubSystem());
                    return initSignOnInfo(userID, hostName);                         
                }
            }
        }
        
        return false;
    }
    
    /**
     * Sets the build target and replaces a selected project with its control file.
     */
    @Override
    public boolean init() {

        boolean parentOK = super.init();
        boolean ok = parentOK;

        if (parentOK) {
            // get build list name
            Object additionalData = menuEvent.getAdditionalData();
            if ((additionalData != null) && (additionalData instanceof String)) {
            	setTarget((String) additionalData);
            } else {
            	setTarget(""); //$NON-NLS-1$
            }
            
            StructuredSelection sel = menuEvent.getSelection();
            if ((sel != null) && (sel.size() > 0)) {
                Object selObj = sel.getFirstElement();
                // A selected project is replaced by its control file so the action runs on that
                // file. Other selections are left unchanged.
                if ((selObj != null) && (selObj instanceof TPFContainer)) {
                    TPFContainer project = (TPFContainer) selObj;
                    
                    try {
                    	
                        TPFFile cntlFile = TPFProjectUtil.getProjectTPFMakeControlFileAsTPFFile(project);
                    	
                        // put the project's control file in the selection
                        selection = new StructuredSelection(cntlFile);
                        ok = true;
                    } catch (SystemMessageException e) {
                        errorReturn(e.getMessage());
                        ok = false;
                    }
                }
            }
        }

        if (ok) {
            return true;
        } else {
            return errorReturn("TPFR6043"); //$NON-NLS-1$
        }               
    }
    
    /**
     * Looks for a user id in the project's filter strings for the control file's host.
     * If you still do not have a user id, then return an empty value.
     * @param project
     * @param controlFile
     * @return String userid
     */
    private String getUserIDfromProject(TPFContainer project, ConnectionPath controlFile) {
        
        // Filters and their strings are searched in order. The first string on the same host, as
        // judged by HostNameComparor, with a non-empty user id wins.
        Vector filters = project.getFilters();
        
        for (int i = 0; i < filters.size(); i++) {
            TPFProjectFilter filter = (TPFProjectFilter) filters.elementAt(i);
            Vector filterStrings = filter.getFilterStrings(); 
            for (int j = 0; j < filterStrings.size(); j++) {
                ConnectionPath filterString = (ConnectionPath) filterStrings.elementAt(j);
                if (HostNameComparor.isSameHostName(filterString.getRemoteSystemName(), controlFile.getRemoteSystemName())) {
                    if (filterString.getUserId().length() > 0) {
                        return filterString.getUserId();
                    }
                }
            }
        }
        
        return ""; //$NON-NLS-1$
    }


}
