/*
 * Shows a checkbox tree of TPF project files and folders and keeps the page message, the page
 * completion state and the wizard's host list in step with what is checked. The public methods
 * getFilesForDownload, downloadAllFiles and saveSynchronizationData are meant for a caller running
 * under a DynamicTaskProgressMonitorManager, after the user has finished choosing. Expanding a
 * project filter checks whether its filter string locations can be reached and shows a warning if
 * some cannot. createControl must run before any check or expansion event, because
 * updatePageMessage uses browse_tree without a null check. In every host list argument, null or
 * empty means all hosts.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFProjectNavigatorCheckboxBrowser;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.UnresolvedFilterStringSummary;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The page registers itself with its own browser as both the check listener and the tree expansion
 * listener, so both kinds of event come back into this class.
 */
public class DisconnectDownloadSelectionPage extends WizardPage
                                             implements ICheckStateListener, ITreeViewerListener 
{
    //
    // Constants
    //
    private static final String S_PAGE_TITLE = 
        TPFWizardsResources.getString("DisconnectDownloadSelectionPage.title"); //$NON-NLS-1$

    private static final String S_GENERAL_INSTRUCTIONS = 
        TPFWizardsResources.getString("DisconnectDownloadSelectionPage.page_instructions"); //$NON-NLS-1$

    private static final String S_DOWNLOAD_MESSAGE =  
        TPFWizardsResources.getString("DisconnectDownloadSelectionPage.download_general_message"); //$NON-NLS-1$    

    private static final String S_CANT_FIND_CANT_DOWNLOAD =  
        TPFWizardsResources.getString("DisconnectDownloadSelectionPage.cant_download_unresolved"); //$NON-NLS-1$
    
    /**
     * Shown through its level-two text as a plain message with no icon, not as an error, while
     * nothing is checked.
     */
    private static final SystemMessage E_ERROR_NOTHING_SELECTED =
    	TPFCorePlugin.getDefault().getPluginMessage("TPFC9200");  //$NON-NLS-1$

    /**
     * Stays null until createControl runs. getFilesForDownload and getBrowser can see it null, but
     * updatePageMessage assumes it is set.
     */
    TPFProjectNavigatorCheckboxBrowser browse_tree = null;

    // the following is default name of serialization file.  It is in the plugin state location
    private static final String S_SERIALIZED_OBJECT_FILE = "reConnectionData.dat" ; //$NON-NLS-1$

    /**
     * Constructor.
     */
    public DisconnectDownloadSelectionPage() 
    {
        // The title also serves as the page name.
        super(S_PAGE_TITLE);
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent) 
    {
 	    Composite main = CommonControls.createComposite(parent, 1);

        setTitle(S_PAGE_TITLE);
        
       browse_tree = new TPFProjectNavigatorCheckboxBrowser();
       browse_tree.createControlArea(main);
       // Check changes call updatePageMessage; expansions call treeExpanded to check filter
       // access.
       browse_tree.addCheckStateChangedListener(this);
       browse_tree.addTreeListener(this);
       // Select All and Deselect All change the checks without check events: they update the page too
       Listener select_all_listener = new Listener()
       {
           public void handleEvent(Event event)
           {
               updatePageMessage();
           }
       };
       // One listener is shared by both buttons, because either one only needs the page message
       // and completion state recomputed.
       browse_tree.getSelectAllButton().addListener(SWT.Selection, select_all_listener);
       browse_tree.getDeselectAllButton().addListener(SWT.Selection, select_all_listener);

       setGeneralInstructions();
       // The page starts incomplete, so the wizard cannot finish until the first check event or
       // Select All marks it complete.
       setPageComplete(false);

       // apply dialog font
       Dialog.applyDialogFont(main); 

       setControl(main);
       
       // register with help system
       IWorkbench workbench = PlatformUI.getWorkbench();
       // Help registration is skipped when no workbench is available; the page still works without
       // it.
       if (workbench != null) 
       {
           IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
           helpSystem.setHelp(main, Resources.getHelpResourceString("disconnect")); //$NON-NLS-1$
       }
    }

    /**
     *  set instructions for top of the wizard page
     */
    private void setGeneralInstructions()
    {
        setMessage(S_GENERAL_INSTRUCTIONS);
    }
    
    /**
     * checkStateChanged
     */
    public void checkStateChanged(CheckStateChangedEvent event) 
    {
        updatePageMessage();
    }

  
    /**
     * Returns the TPF files that the user has selected for download.
     * For each entry in the vector, it may be a TPFFile or a TPFFolder. 
     * @param job_chain the progress monitor
     * @return a Vector of the files (TPFFiles or TPFFolders) indicating which files 
     * the user has selected to download
     * @throws OperationCancelledByUserException if the file scan was cancelled before it completed
     */
    public Vector getFilesForDownload(DynamicTaskProgressMonitorManager job_chain) throws OperationCancelledByUserException
    {
        // Returns null when the control has not been created yet. Callers iterating the result
        // must handle that case.
        Vector selected_files = null;
        
        if (browse_tree != null)
        {
            selected_files = browse_tree.getCheckedFilesAndFolders(job_chain);
        }
        
        return selected_files;         
    }
    
    /**
     * Download files so they are is sync
     * @param tpf_files_to_download list of files to download
     */
    public void downloadAllFiles(Vector tpf_files_to_download, String[] affected_host_names, DynamicTaskProgressMonitorManager progress_monitor) throws OperationCancelledByUserException
    {
        progress_monitor.setMessageText(S_DOWNLOAD_MESSAGE, true); 
        progress_monitor.startSubTask(""); //$NON-NLS-1$
        // The monitor receives the full item count up front, including entries that the loop later
        // skips.
        progress_monitor.update(tpf_files_to_download.size());
        
        for (int i=0; i<tpf_files_to_download.size(); i++)
        {
            
            // Cancellation is checked once per item, before any work on it. Items already
            // downloaded stay on disk when the exception is thrown.
            if(progress_monitor.isCancelled())
            {
                throw new OperationCancelledByUserException("") ; //$NON-NLS-1$
            }
            
            // get the next file
            AbstractTPFResource next_tpf_file = null;
            // Entries that are neither TPFFile nor TPFFolder are passed over without calling
            // doneTask, so they never advance the monitor.
            if ((tpf_files_to_download.elementAt(i) instanceof TPFFile) || (tpf_files_to_download.elementAt(i) instanceof TPFFolder))
            {
                next_tpf_file = (AbstractTPFResource)tpf_files_to_download.elementAt(i);
                
                // skip local files.  They do not need to be downloaded.
                if(! next_tpf_file.getParentFilterString().isLocal())
                {
                    // only check the files where the host is going to be disconnected
                    if (isHostBeingDisconnected(next_tpf_file.getParentFilterString().getRemoteSystemName(), affected_host_names))
                    {
                        ISupportedBaseItem base_representation = next_tpf_file.getBaseRepresentation();
                        
                        // A directory is downloaded as an empty folder and a file through the
                        // quick download. The NullProgressMonitor means progress is reported per
                        // item, not per byte.
                        if( (base_representation != null) && (base_representation.getActualItem() instanceof IRemoteFile) )
                        {
                            IRemoteFile remote_representation = (IRemoteFile)next_tpf_file.getBaseRepresentation().getActualItem();
                            progress_monitor.startSubTask(remote_representation.getAbsolutePath());
                            
                            // download the file so it is in sync
                            boolean success = false;
                            if (remote_representation.isDirectory())
                            {
                                success = ConnectionManager.downloadEmptyFolder(remote_representation);
                            }
                            else
                            {
                                success = ConnectionManager.downloadRemoteFileQuickly(remote_representation, new NullProgressMonitor());
                            }
                            
                            // A failed download opens one modal dialog per failing item. The loop
                            // then continues with the remaining items.
                            if (!success)
                            {
                                // display error to user here
                                SystemMessage unable_to_downlaod = TPFCorePlugin.getDefault().getPluginMessage("TPFC9201");//$NON-NLS-1$
                                unable_to_downlaod.makeSubstitution(remote_representation.getAbsolutePath());
                                SystemMessageDialog error_dialog = new SystemMessageDialog(getShell(), unable_to_downlaod);
                                error_dialog.open();
                                
                                //	keep going and do the rest of the files
                            }
                        }
                        else
                        {
                            // Reached when a remote, affected item has no base representation or
                            // it is not an IRemoteFile. The item is only traced, not reported to
                            // the user.
                            TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError("Can't download disconnected file '{0}'.", base_representation), 20, Thread.currentThread());//$NON-NLS-1$
                        }                        
                    }
                }
                    
                // Runs for every file or folder entry, including local ones and those on hosts
                // that are not being disconnected, so the monitor count stays aligned with the
                // items.
                progress_monitor.doneTask(false);
            }
        }
        
        // done with downloading files.  Don't want label to still be set
        progress_monitor.finishAll();        
    }
    
    /**
     * @param monitor the progress monitor
     */
    public boolean saveSynchronizationData(String[] affected_host_names, DynamicTaskProgressMonitorManager monitor) throws OperationCanceledException
    { 
        // The returned value reflects only whether saveToFile succeeded; delta creation does not
        // affect it.
        boolean success = true ;
       
        // only tell delta manager to gather info on files I care about, so not all hosts
        if(affected_host_names== null || affected_host_names.length==0)
        {
            DisconnectedModeDeltaManager.createDeltaInformationForAllHosts(monitor);
            
        }  
        else
        {
            for(int i =0;i<affected_host_names.length;i++)
            {
                DisconnectedModeDeltaManager.createDeltaInformationForHost(affected_host_names[i], monitor);    
            }
            
        }
        
        success = DisconnectedModeDeltaManager.saveToFile();

        // The monitor may be null here. It is still passed unchanged to the delta manager calls
        // above.
        if(monitor != null)
        {
            monitor.finishAll();
        }
        
        return success;
    }

    public void treeCollapsed(TreeExpansionEvent event) 
    {
        // do nothing
    }

    public void treeExpanded(TreeExpansionEvent event) 
    {
        // Stays null for any element that is not a TPFProjectFilter, and for a filter without
        // problems. In those cases the expansion clears an earlier warning.
        String message = null;
        Object expanded_item = event.getElement();
        if(expanded_item instanceof  TPFProjectFilter)
        {
            TPFProjectFilter expanded_filter = (TPFProjectFilter)expanded_item;
            UnresolvedFilterStringSummary inaccessable_filters_strings = expanded_filter.checkAccessForAllFilterStringLocations();
            
            // All problems go to the trace file, and only the summary's level-one text is shown to
            // the user.
            if(inaccessable_filters_strings != null && inaccessable_filters_strings.hasProblems())
            {
                inaccessable_filters_strings.writeAllProblemsToTraceFile();
                SystemMessage brief_description = inaccessable_filters_strings.getSummarizedMessage();
                message = brief_description.getLevelOneText();
            }
                    
        }
        
        if(message != null)
        {
            // Two spaces separate the summary text from the notice that those locations cannot be
            // downloaded.
            setWarningMessage(message + "  " + S_CANT_FIND_CANT_DOWNLOAD);    //$NON-NLS-1$
        }
        else
        {
            // Clearing the warning goes through updatePageMessage, which restores either the
            // instructions or the nothing-selected message and recomputes completion.
            setWarningMessage(null);
        }
            
    }
    
    /**
     * Update the page message to reflect current state.
     */
    private void updatePageMessage() 
    {
        boolean enable_ok = true;
        // For example, with nothing checked the page shows the TPFC9200 text and is incomplete.
        // Once one item is checked, the instructions return, the hosts are pushed to the wizard
        // and the page is complete.
        if (browse_tree.isSomethingChecked()) 
        {
            setGeneralInstructions();
            // The host list is pushed only while something is checked. Unchecking everything
            // leaves the host page with its previous list.
            updateHostList();
        } 
        else 
        {
        	setMessage(E_ERROR_NOTHING_SELECTED.getLevelTwoText(), IMessageProvider.NONE); 
            enable_ok = false;
        }

        setPageComplete(enable_ok);
    }  
    
    private void updateHostList()
    {
        IWizard parent = getWizard();
        // Host names are forwarded only when the page sits in a DisconnectModeWizard; in any other
        // wizard this does nothing.
        if(parent instanceof DisconnectModeWizard)
        {
            String[] host_names = browse_tree.getAffectedHostNames();
            DisconnectModeWizard dmw = (DisconnectModeWizard) parent;
            dmw.updateHostNameList(host_names);
        }
    }
    
    /**
     * A non-null warning replaces the message but leaves the completion state untouched.
     */
    private void setWarningMessage(String warning)
    {
        if(warning != null)
        {
            setMessage(warning, IMessageProvider.WARNING);
        } 
        else
        {
            updatePageMessage();
        }
    }
       
    /**
     * @return the full filename (with path) of the serialized file used
     * to store reconnection data to
     */
    public static IPath getSerializedFileLocation()
    {
        IPath path = TPFCorePlugin.getDefault().getStateLocation();
        
        // The file lives directly in the plugin state location under the fixed name
        // reConnectionData.dat.
        path = path.append(S_SERIALIZED_OBJECT_FILE);
        
        return path;
    }
    
    /**
     * Examples: a null or empty affected_list gives true for any host. With {"a","b"}, a host that
     * ConnectionPath.isSameHostName matches to "b" gives true. A host matching neither entry gives
     * false.
     */
    public static boolean isHostBeingDisconnected(String host_name, String[] affected_list)
    {
        boolean disconnect = false;
        if(affected_list == null || affected_list.length ==0)
        {
            disconnect = true;
        }
        else
        {
            for(int i=0;i<affected_list.length;i++)
            {
                if(ConnectionPath.isSameHostName(host_name, affected_list[i]))
                {
                    disconnect = true;
                    break;
                }
            }
        }
        return disconnect;
    }

    /**
     * @return Returns the browser.
     */
    public TPFProjectNavigatorCheckboxBrowser getBrowser() 
    {
        // Returns null if called before createControl.
        return browse_tree;
    }
}
