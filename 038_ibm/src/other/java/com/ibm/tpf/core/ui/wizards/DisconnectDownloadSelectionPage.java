package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageDialog;
import com.ibm.etools.systems.subsystems.IRemoteFile;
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
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.util.ExtendedString;

import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Wizard page where the user checks the project files and folders to download before
 * disconnecting. It also holds the download and delta-save steps that the wizard calls.
 */
public class DisconnectDownloadSelectionPage extends WizardPage 
  implements ICheckStateListener, ITreeViewerListener
  {    
    private static final String S_PAGE_TITLE = 
      TPFWizardsResources.getString("DisconnectDownloadSelectionPage.title"); //$NON-NLS-1$
    
    private static final String S_GENERAL_INSTRUCTIONS =
      TPFWizardsResources.getString("DisconnectDownloadSelectionPage.page_instructions"); //$NON-NLS-1$
    
    private static final String S_DOWNLOAD_MESSAGE =
      TPFWizardsResources.getString("DisconnectDownloadSelectionPage.download_general_message"); //$NON-NLS-1$
    
    private static final String S_CANT_FIND_CANT_DOWNLOAD = 
      TPFWizardsResources.getString("DisconnectDownloadSelectionPage.cant_download_unresolved"); //$NON-NLS-1$
    
    private static final SystemMessage E_ERROR_NOTHING_SELECTED =
      ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC9200"); //$NON-NLS-1$

    
    TPFProjectNavigatorCheckboxBrowser browse_tree;
    
    private static final String S_SERIALIZED_OBJECT_FILE = "reConnectionData.dat"; //$NON-NLS-1$
    
    /**
     *  Constructor.
     */
    public DisconnectDownloadSelectionPage()
      {
        super(S_PAGE_TITLE);
      }
    
    
    public void createControl(Composite parent)
      {
        Composite main = CommonControls.createComposite(parent, 1); 
        setTitle(S_PAGE_TITLE);
        
        // create the select file or folders list
        browse_tree = new TPFProjectNavigatorCheckboxBrowser();
        browse_tree.createControlArea(main);   
        browse_tree.addCheckStateChangedListener(this);
        browse_tree.addTreeListener(this);
        
        setGeneralInstructions();
        
        // The page stays incomplete until something is checked. Each check change re-evaluates it
        // through updatePageMessage.
        setPageComplete(false);
           
        Dialog.applyDialogFont(main);
        setControl(main);
        WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("disconnect")); //$NON-NLS-1$
      }
   
    
    private void setGeneralInstructions()
      {
        setMessage(S_GENERAL_INSTRUCTIONS);
      }
    
    
    public void checkStateChanged(CheckStateChangedEvent event)
      {
        updatePageMessage();
      }
    
    
    /**
     * Returns a vector of TPFFiles that were selected for the download.
     * @return vector of TPF files and folders to be downloaded from this 
     *   modal dialog.
     * @throws OperationCancelledByUserException so the caller can tell the
     *    user the operation was abandoned and will not continue.
     */
    public Vector getFilesForDownload(DynamicTaskProgressMonitorManager progress_monitor)
      throws OperationCancelledByUserException
       {   
        // browse_tree is null until createControl has run.
        if(browse_tree != null) {      
          return browse_tree.getCheckedFilesAndFolders(progress_monitor);
        }
        else {
          return null;
        }
    }
    

    
    /**
     * Download all of the checked files.
     * @param tpf_files_to_download Vector of TPFFile's and TPFFolder's.
     * @param affected_host_names to filter on.  Only downlaod files
     *   that have a remote system name listed here.  If this is null or
     *   has zero length, filtering is off.
     * @param progress_monitor object for showing progress 
     *   and allowing the user to cancel.
     * @throws OperationCancelledByUserException if the user abandons the 
     *   download operation before completing it.
     */
    public void downloadAllFiles(Vector tpf_files_to_download,
                                 String[] affected_host_names,
                                 DynamicTaskProgressMonitorManager progress_monitor) 
      throws OperationCancelledByUserException       
      {
        progress_monitor.setMessageText(S_DOWNLOAD_MESSAGE, true);
        progress_monitor.startSubTask("");  //$NON-NLS-1$
        // The monitor is sized by the whole vector, including elements skipped below.
        progress_monitor.update(tpf_files_to_download.size());
        
        for(int i = 0; i < tpf_files_to_download.size(); i++) {
          // Cancellation is tested before each element, so items already downloaded stay on disk
          // when the exception is thrown.
          if(progress_monitor.isCancelled()) {
            throw new OperationCancelledByUserException(""); //$NON-NLS-1$
          }
          // Elements of other types are skipped without marking a task done.
          if((tpf_files_to_download.elementAt(i) instanceof TPFFile) ||
             (tpf_files_to_download.elementAt(i) instanceof TPFFolder)) {
            
            // get the absolute path of the object and download it
            AbstractTPFResource next_tpf_file = (AbstractTPFResource)tpf_files_to_download.elementAt(i);
            // Local resources, and those on hosts not being disconnected, download nothing but
            // still count as done.
            if(!next_tpf_file.getParentFilterString().isLocal()) {
              if(isHostBeingDisconnected(next_tpf_file.getParentFilterString().getRemoteSystemName(),
                                           affected_host_names)) {
                ISupportedBaseItem base_representation = next_tpf_file.getBaseRepresentation();
                if((base_representation != null) &&
                   (base_representation.getActualItem() instanceof IRemoteFile)) {
                  IRemoteFile remote_representation = (IRemoteFile)next_tpf_file.getBaseRepresentation().getActualItem();
                                
                  // download the file or create a local folder for empty download
                  progress_monitor.startSubTask(remote_representation.getAbsolutePath());
                  boolean success = false;
                  // A directory goes through downloadEmptyFolder. A file gets a quick download
                  // with its own null monitor, so the page monitor only tracks per-item progress.
                  if(remote_representation.isDirectory()) {
                    success = ConnectionManager.downloadEmptyFolder(remote_representation);
                  }
                  else {
                    success = ConnectionManager.downloadRemoteFileQuickly(remote_representation, new NullProgressMonitor());
                  }
                  // A failed item shows an error dialog, and the loop goes on with the next item.
                  if(success == false) {
                    SystemMessage unable_to_downlaod =
                      ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC9201"); //$NON-NLS-1$
                    unable_to_downlaod.makeSubstitution(remote_representation.getAbsolutePath());
                    SystemMessageDialog error_dialog = new SystemMessageDialog(this.getShell(), unable_to_downlaod);
                    error_dialog.open();
                  }
                }
                else {
                  // Reached when there is no base representation or it is not an IRemoteFile.
                  // Nothing is downloaded and only a trace entry is written.
                  TPFCorePlugin.writeTrace(this.getClass().getName(),
                                           ExtendedString.substituteOneVariableInError("Can't download disconnected file '{0}'.",
                                                                                       base_representation),
                                           20,
                                           Thread.currentThread());
                }
              }
            } 
            progress_monitor.doneTask(false);
          }
        }
        
        progress_monitor.finishAll();
      }    

    
    /** 
     * Save off the data for those resources being disconnected in this session.
     * @param affected_host_names with resources to process, or null for all hosts.
     * @param monitor optional progress monitor.
     * @throws OperationCanceledException if the user hit cancel.
     * @return true if successful at saving off the synchronization information for these
     *   specific hosts, else false.
     */
    public boolean saveSynchronizationData(String[] affected_host_names,
                                           DynamicTaskProgressMonitorManager monitor)
      throws OperationCanceledException
      {
        boolean success = true;
        
        // create a delta manager with the information for this set of hosts.  If no
        // hosts are listed, replace data for all hosts.
        if((affected_host_names == null) || (affected_host_names.length == 0)) {     
          DisconnectedModeDeltaManager.createDeltaInformationForAllHosts(monitor);
        }
        else {
          for(int i = 0; i < affected_host_names.length; i++) {
            DisconnectedModeDeltaManager.createDeltaInformationForHost(affected_host_names[i], monitor);
          }
        }
        
        // The save runs once, after every host is processed. Its result always replaces the
        // initial true.
        success = DisconnectedModeDeltaManager.saveToFile();

        // clean up after the progress reported if we were given one
        if(monitor != null) {
          monitor.finishAll();
        }
        
        return success;
      }
    
   
    public void treeCollapsed(TreeExpansionEvent event)
      {
      }

    
    /**
     * Only expanding a TPFProjectFilter can raise the warning. Expanding anything else clears an
     * earlier one.
     */
    public void treeExpanded(TreeExpansionEvent event)
      {
        String message = null;
        
        // see what item was just expanded
        Object expanded_item = event.getElement();
        if(expanded_item instanceof TPFProjectFilter) {
          TPFProjectFilter expanded_filter = (TPFProjectFilter)expanded_item;
          UnresolvedFilterStringSummary inaccessable_filters_strings =
            expanded_filter.checkAccessForAllFilterStringLocations();
          // Every problem goes to the trace file. The page shows only the level-one summary
          // followed by the cannot-download note.
          if((inaccessable_filters_strings != null) && inaccessable_filters_strings.hasProblems()) {
            inaccessable_filters_strings.writeAllProblemsToTraceFile();
            SystemMessage brief_description = inaccessable_filters_strings.getSummarizedMessage();
            message = brief_description.getLevelOneText();
          }
        }
        
        if(message != null) {
          setWarningMessage(message + "  " + S_CANT_FIND_CANT_DOWNLOAD); //$NON-NLS-1$
        }
        else {
          setWarningMessage(null);
        }
      }
    
    
    // ----------------- SOME GUI HELPERS -----------------
    
    private void updatePageMessage()
      {
        boolean enable_ok = true;
        // Each check change also refreshes the wizard's host list from the checked resources.
        if(browse_tree.isSomethingChecked()) {
          setGeneralInstructions();
          updateHostList();
        }
        else {
          // Shown at NONE level rather than as an error. The page stays incomplete, which is what
          // blocks the user.
          setMessage(E_ERROR_NOTHING_SELECTED.getLevelTwoText(), WizardPage.NONE);
          enable_ok = false;
        }
        setPageComplete(enable_ok);
      }   
    

    private void updateHostList()
      {
        IWizard parent = getWizard();
        if(parent instanceof DisconnectModeWizard) {
          String[] host_names = browse_tree.getAffectedHostNames();
          DisconnectModeWizard dmw = (DisconnectModeWizard)parent;
          dmw.updateHostNameList(host_names);          
        }        
      }
    

    /**
     * Clearing the warning falls back to the instructions or the nothing-selected text rather than
     * leaving the area empty.
     */
    private void setWarningMessage(String warning)
      {
        if(warning != null) {
          setMessage(warning, WizardPage.WARNING);
        }
        else {
          updatePageMessage();
        }
      }
    
    
    /**
     * Called by others to determine where we store the file specifying
     * the serialized delta manager.
     * @return IPath with the file full name.
     */
    public static IPath getSerializedFileLocation()
      {
        // The serialized delta data lives in the core plugin's state location, so every caller
        // resolves the same file.
        IPath path = TPFCorePlugin.getDefault().getStateLocation();
        path = path.append(S_SERIALIZED_OBJECT_FILE);
        return path;
      }
    
    
    public static boolean isHostBeingDisconnected(String host_name, String[] affected_list) 
      {
        boolean disconnect = false;    
          
        // A null or empty list means no host filter, so every host counts as being disconnected.
        if((affected_list == null) || (affected_list.length == 0)) {
          disconnect = true;
          return disconnect;
        }
        
        for(int i = 0; i < affected_list.length; i++) {
          // Names are compared with ConnectionPath.isSameHostName rather than plain string
          // equality.
          if(ConnectionPath.isSameHostName(host_name, affected_list[i])) {
            disconnect = true;
            break;
          }
        }
    
        return disconnect;
      }


	public TPFProjectNavigatorCheckboxBrowser getBrowser() {
		return browse_tree;
	}

  }
