package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateRemoteFileResult;
import com.ibm.tpf.connectionmgr.core.OperationResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.dialogs.MessageInformationProvider;
import com.ibm.tpf.core.dialogs.MessagesDialog;
import com.ibm.tpf.core.dialogs.PasteConflict;
import com.ibm.tpf.core.dialogs.PasteToFilterParentQueryDialog;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowseDialog;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringAdditionReturnValue;
import com.ibm.tpf.core.util.FilterStringNotAddedException;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.core.filters.SystemFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;
import org.eclipse.ui.part.ResourceTransfer;

public class TPFPasteAction extends TPFSelectionListenerAction implements ITPFtoolAction
{
   
   private static final int FOLDER_TYPE_UNKNOWN = 0;
   private static final int FOLDER_TYPE_PROJECT = 1;
   private static final int FOLDER_TYPE_FILTER = 2;
   
   private static final ImageDescriptor enabled_image = ImageUtil.getImageDescriptor("elcl16/paste_edit.gif"); //$NON-NLS-1$
   private static final String action_name = ActionsResources.getString("TPFPasteAction.name"); //$NON-NLS-1$
   private static final String S_VARIABLE_PATTERN = "%#"; //$NON-NLS-1$
   private static final boolean B_START_AT_0 = false;
   private static final SystemMessage SM_BAD_PARENT = TPFCorePlugin.
   getDefault().getPluginMessage("TPFC3100"); //$NON-NLS-1$
   private static final SystemMessage SM_BAD_SOURCE = TPFCorePlugin.
   getDefault().getPluginMessage("TPFC3101"); //$NON-NLS-1$
   private static final SystemMessage SM_UNKNOWN_ERROR = TPFCorePlugin.
   getDefault().getPluginMessage("TPFC3102"); //$NON-NLS-1$
   private static final SystemMessage SM_NO_TARGET = TPFCorePlugin.
   getDefault().getPluginMessage("TPFC3103"); //$NON-NLS-1$
   
   // bit flags describing the clipboard contents
   private static final int clipboard_empty   = 0x00;
   private static final int clipboard_contains_files   = 0x01;
   private static final int clipboard_contains_folders = 0x02;
   private static final int clipboard_contains_filters = 0x04;
   private static final int clipboard_contains_projects = 0x08;
   private static final int MASK_BASE = 0x02;
   
   private Clipboard clipboard;
   private Object dragSource;
   private Object dropTarget;
   
   /**
    * These indices must match the order in which getCmdLineParams adds its options, with the user
    * ID and password occupying 3 and 4.
    */
   private static final int POSITION_FILE_NAME   = 0x00;
   private static final int POSITION_FOLDER_NAME = 0x01;
   private static final int POSITION_DESTINATION = 0x02;
   private static final int POSITION_RESOLUTION_RENAME = 0x05;
   private static final int POSITION_RESOLUTION = 0x06;
   
   /**
    * Default Constructor
    */
   public TPFPasteAction()
   {
      super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_PROJECT_FILTER_FOLDER);
      // Only a single, non-empty selection enables this action.
      setAllowOnMultipleSelection(false);
      setAllowOnNoSelection(false);
      dropTarget = null;
      dragSource = null;
   }
   
   /**
    * Constructor for use by TPF Navigator 
    * @param navigator_viewer - the ISelectionProvider to supply this selection
    *           listener with selection events
    * @param navigator_site - the TPF Navigator Window - used for 
    * as a new dialog parent.
    */
   public TPFPasteAction(Viewer navigator_viewer, Shell navigator_site)
   {
      super(action_name, TPFSelectionAnalyzer.SELECTION_TYPE_PROJECT_FILTER_FOLDER, navigator_viewer, navigator_site);
      setAllowOnMultipleSelection(false);
      setAllowOnNoSelection(false);
      dropTarget = null;
      dragSource = null;
   }
   
   @Override
   public ImageDescriptor getEnabledImage()
   {
      return enabled_image;
   }

   @Override
   public void run() 
   {
      
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste Action Started.",  //$NON-NLS-1$
         100, Thread.currentThread());
      // A plain run copies physical files into filters.
      run(true); // default is copy physical files
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste Action Finished.",  //$NON-NLS-1$
         100, Thread.currentThread());
   }
   
   /**
    * Run the paste action.
    * @param do_physical true to treat this as copy operation and 
    * so do a physical copy of a file to filter, false to treat this as a 
    * cut and paste operation.
    */
   public void run(boolean do_physical)
   {
      Vector selection = null;
      AbstractTPFResource target = null;
      // A drop target, once set, is used as is and skips the clipboard validation done for a
      // selection.
      if (dropTarget == null)
      {
         SystemMessage error = canPerformPasteOnTarget();
         if (error == null)
         {
            selection = getSelectedTPFItems();
            if ((selection != null) && !selection.isEmpty())
            {
               // Only the first item is used. The constructors disallow multiple selection.
               target = (AbstractTPFResource)selection.firstElement();           
            }
         }
         else
         {
            SystemMessageDialog errorDialog = new SystemMessageDialog(getShell(), error);
            errorDialog.open();
         }
      }
      else
      {
         target = (AbstractTPFResource)dropTarget;
      }
      
      if(target != null)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste target is: " + target.getName(), 275, Thread.currentThread()); //$NON-NLS-1$
         pasteToSelection(target, do_physical);
         disposeClipboard();
         // Viewers are refreshed even when the paste did nothing.
         TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(target);
      }
      
   }
   
   /**
    * Paste items if the source item is: FILES and FOLDERS (in the correct formats such and ConnectionInfo 
    * and ConnectionPaths), FILTERS, PROJECTS, SUBPROJECTS, and must be prepared for Mixtures of all 
    * (for instance in a project 'Paste' target).
    */
   private void  pasteToSelection(AbstractTPFResource target, boolean do_physical)
   {
      if (target instanceof TPFFolder)
      {
         pasteToFolder((TPFFolder)target);
      }
      else if (target instanceof TPFProjectFilter ||
               (target instanceof TPFContainer))
      {   /* Paste into filter as a reference or into a Project.  In either case paste:
             IRemoteFile input                                   - from RSE
             connectionInfo and ConnectionPath input             - from RSE after disconnect
             String path name and String filter name final input - from Navigator/OS
      */            
         processAllSourceItems(target, do_physical);
      }
   }

   /**
    * Paste the source files and folders into the given folder.
    */
   private void pasteToFolder(TPFFolder target_folder)
   {

      //Get IRemoteFile objects for any RSE copy/paste
      Vector source_items = new Vector();
      addIRemoteFilesForRSEItems(source_items);
      // File-system items are consulted only when the RSE data gave nothing.
      if (source_items.isEmpty()) //if no RSE items then it must be file system or eclipse projects
      {
         //Get IRemoteFile objects for OS system items
         addIRemoteFilesForFileSystemResources(source_items);
      }
      
      Vector disconnected_files_and_folders = new Vector();
      // Null project and filter lists mean only files and folders are collected here. Filter
      // folders are dropped.
      analyzeEclipseResources(disconnected_files_and_folders, null, null);
 
      target_folder.pasteItems(source_items, disconnected_files_and_folders);     
   }
   
   
   /**
    * Collect all source projects, filters, files and folders and paste them into the 
    * given filter or project.
    */
   private void processAllSourceItems(AbstractTPFResource target, boolean do_physical)
   {           
      Vector projects = new Vector();
      Vector filters = new Vector();
      Vector files_and_folders = new Vector();
      
      //Get Eclipse projects and filters
      addTPFResources(projects, filters);
      
      addConnectionPathsForRSEResouces(files_and_folders,filters);
      if (files_and_folders.isEmpty())
      {
         //Get Connection Paths for OS system items
         addConnectionPathsForFileSystemResources(files_and_folders);
      }
      
      //Get Eclipse disconnect mode objects
      analyzeEclipseResources(files_and_folders, projects, filters);

      // Physical copy runs only when do_physical is set and there are files or folders. In that
      // case filters collected for a filter target are not passed on; they are pasted only on the
      // reference branch.
      if (target instanceof TPFProjectFilter)
      {
         if (do_physical && (files_and_folders != null) && (!files_and_folders.isEmpty()))
         {
            pastePhysicalToFilter((TPFProjectFilter)target, files_and_folders);
         }
         else
         {
            pasteReferencesToFilter((TPFProjectFilter)target, files_and_folders, filters);
         }
      }
      else if (target instanceof TPFContainer)
      {
         pasteToProject((TPFContainer) target, files_and_folders, filters, projects);
      }
   }
   
   /**
    * Adds the base resources of dragged TPF projects and filters to the given lists.
    */
   private void addTPFResources(Vector projects, Vector filters)
   {
      if ((dragSource != null) && (dragSource instanceof AbstractTPFResource[]))
      {
         AbstractTPFResource[] resources = (AbstractTPFResource[])dragSource;
         for (int i = 0; i < resources.length; i++)
         {
            IResource res = resources[i].getBaseIResource();
            if(res != null)
            {
               if (resources[i] instanceof TPFContainer)
                  projects.add(res);
               else if (resources[i] instanceof TPFProjectFilter)
                  filters.add(res);
            }
         }
      }
      
   }

   /**
    * Paste references to the source files, folders and RSE filters into the given filter.
    */
   private void pasteReferencesToFilter(TPFProjectFilter target_filter, Vector files_and_folders, Vector RSEfilters)
   {           
      //From either RSE or IFile source, create a collection of connectionPaths and then paste to the filter.
      if ((files_and_folders != null) && (!files_and_folders.isEmpty()))
      {

         Vector unresolvable_conflicts = new Vector();
         Vector already_included = new Vector();
         for (int i = 0; i < files_and_folders.size(); i++)
         {
            ConnectionPath next_to_add = (ConnectionPath)files_and_folders.elementAt(i);
                    
            // A broad path, which is a folder, is referenced through its parent path. This is done
            // on a new ConnectionPath, not on the list element.
            if (next_to_add.isBroad())
            {
               //Reference the folder through its parent path if there is one.
               String parent_path = ConnectionPath.getParentPath(next_to_add.getPath());
               if (parent_path != null)
               {
                  next_to_add = new ConnectionPath(next_to_add);
                  next_to_add.setPath(parent_path);
               }
               else
               {
                  TPFCorePlugin.writeTrace(this.getClass().getName(), 
                     NLS.bind("Paste Reference Problem.  The folder ''{0}'' has not parent so we can only " +     //$NON-NLS-1$
                        "reference the folder content.", next_to_add),   //$NON-NLS-1$
                     30, Thread.currentThread());
               }         
            }
                       
            FilterStringAdditionReturnValue addition_info = target_filter.mergeConnectionPath(next_to_add);
            // Unresolvable conflicts and already-included items are reported together. Other
            // resolvable merge codes are merged without a message.
            if (!FilterStringAdditionConflict.isResolvable(addition_info.getMergeCode()))
            {
               String message_without_instruction = FilterStringAdditionConflict.getUserMessage(addition_info.getMergeCode(), 
                              next_to_add, 
                              addition_info.getFirstConflictingPath(),
                              target_filter.getName(), false, false);
                                       
               PasteConflict conflict = new PasteConflict(next_to_add, 
                                                          message_without_instruction,
                                                          FilterStringAdditionConflict.getMessageImage(
                                                             addition_info.getMergeCode()));  
               unresolvable_conflicts.addElement(conflict);
                                    
            }
            else if ((addition_info.getMergeCode() == -3) ||
                     (addition_info.getMergeCode() == -2))
            {
               
               if (TPFCorePlugin.DEBUG)
               {
                  TPFCorePlugin.writeTrace(this.getClass().getName(), 
                           NLS.bind("Attempt to paste file ''{0}'' to filter ''{1}'' does nothing " +    //$NON-NLS-1$
                           "because file is already included.", next_to_add, target_filter),   //$NON-NLS-1$
                           275, Thread.currentThread());   
               
               }
               String message_without_instruction = FilterStringAdditionConflict.getUserMessage(addition_info.getMergeCode(), 
                              next_to_add, 
                              addition_info.getFirstConflictingPath(),
                              target_filter.getName(), false, false);
                                    
               PasteConflict conflict = new PasteConflict(next_to_add, 
                                                          message_without_instruction,
                                                          FilterStringAdditionConflict.getMessageImage(
                                                             addition_info.getMergeCode()));  
               already_included.addElement(conflict);                     
            }
         }
         if (((unresolvable_conflicts != null) && (!unresolvable_conflicts.isEmpty())) ||
             ((already_included != null) && (!already_included.isEmpty())))
         {
            dealWithFilterPasteConflicts(unresolvable_conflicts, already_included);
   
         }
         
      }

      //From RSE Filter source, create connection path array for each filter and then paste to the filter.
      if ((RSEfilters != null) && (!RSEfilters.isEmpty()))
      {
                
         for (int i = 0; i < RSEfilters.size(); i++)
         {
                
            Object element = RSEfilters.elementAt(i);
            // Only the Object[] form from RSE is handled here. IResource filters in this list are
            // ignored.
            if (element instanceof Object[])
            {
               Object[] aFilter = (Object[])element;
               SystemFilter RSEfilter = (SystemFilter)aFilter[0];
               IHost connection = (IHost)aFilter[1];
               SubSystem subSystem = (SubSystem)aFilter[2];
               Vector paths = ConnectionManager.createConnectionPaths(connection, RSEfilter, subSystem);
               for (int ix = 0; ix < paths.size(); ix++)
               {
                  target_filter.mergeConnectionPath((ConnectionPath)paths.elementAt(ix));
               }
            }
         }
      }
   }

   /**
    * Paste physical copies of all the files identified in files_and_folders into the filter named
    * target_filter.  If there is more than one parent folder to the filter, let the user decide 
    * where to paste into.  Each pasted item is then added as a reference to the filter.
    */
   private void pastePhysicalToFilter(TPFProjectFilter target_filter, Vector files_and_folders)
   {
      
      //From either RSE or IFile source, create a collection of connectionPaths and then paste to the filter.
      if ((files_and_folders != null) && (!files_and_folders.isEmpty()))
      {
         
         Vector paste_errors = new Vector();
         ConnectionPath chosen_parent = null;
         boolean paste_cancelled = false;
         
         //1.  Ask for a parent folder if more than one is availbable by the filter's parent folders.
         Vector parent_path_pairs = target_filter.getParentDirectorySummary();
         
         if (!parent_path_pairs.isEmpty())
         {
            // With up to two entries, the first is taken without asking. Three or more entries
            // open the choice dialog.
            if (parent_path_pairs.size() <= 2)
            {
               //If we have only one unique parent folder, choose that.
               chosen_parent = (ConnectionPath)parent_path_pairs.elementAt(0);      
            }
            else
            {
               PasteToFilterParentQueryDialog dialog = 
                  new PasteToFilterParentQueryDialog(TPFCorePlugin.getActiveWorkbenchShell(), parent_path_pairs, target_filter.getName());
               int rc = dialog.open();
               // Only return code OK counts as a choice. Anything else is treated as a cancel, and
               // no error is reported for it.
               if (rc == Window.OK)
               {
                  chosen_parent = dialog.getSelectedLocation();
               }
               else
               {
                  paste_cancelled = true;
                  TPFCorePlugin.writeTrace(this.getClass().getName(), 
                     "Paste to filter actions cancelled by user.",  //$NON-NLS-1$
                     150, Thread.currentThread());
               }   
            }
            
         }
         
         if (chosen_parent != null)
         {
         
            //2.  Find the ISuppportedBase object for the parent
            LocateBaseFileOrFolderResult find_result = 
               ConnectionManager.getBaseItemFromConnectionPath(chosen_parent, true, true);
            ISupportedBaseItem parent_folder = find_result.getResult();
            if (parent_folder != null)
            {
               
               //3.  Get the validating folder inorder to robustly determine if the child 
               // actualy exists in the folder
               IValidatingParentFolder parent_validator = parent_folder.getValidationFolder();
               // Separate file and folder validators share one parent validator. Each success is
               // added to the matching cache, so later existence checks see items pasted earlier
               // in this loop.
               final boolean IS_FOLDER = true;
               FileOrFolderNameValidator file_validator = 
                  new FileOrFolderNameValidator(parent_validator, !IS_FOLDER);
               FileOrFolderNameValidator folder_validator = 
                  new FileOrFolderNameValidator(parent_validator, IS_FOLDER);
               
               for (int i = 0; i < files_and_folders.size(); i++)
               {
                  ConnectionPath next_to_add = (ConnectionPath)files_and_folders.elementAt(i);
                  boolean next_is_folder = next_to_add.isBroad();
                  
                  //4.  For each item, find the ISupportedBaseItem.
                  find_result = ConnectionManager.getBaseItemFromConnectionPath(next_to_add, next_is_folder, true);
                  ISupportedBaseItem base_item = find_result.getResult();
                  
                  OperationResult result = parent_folder.pasteInto(base_item, false);
                  
                  // Only return codes 0 and 2 are handled. Any other code adds no entry to
                  // paste_errors.
                  if (result.getReturnCode() == OperationResult.SUCCESS)
                  {
                     // 5.  If the paste was a success, add the new child to the validator's children cache.
                     if (next_is_folder)
                     {
                        folder_validator.addToChildrenCache(
                           result.getBaseRepresentation().getActualItem());
                     }
                     else
                     {
                        file_validator.addToChildrenCache(
                                      result.getBaseRepresentation().getActualItem());
                     }
                     
                     // add a reference to the filter for the pasted item.
                     try 
                     {
                        target_filter.addNewChild(result.getBaseRepresentation().getConnectionPath(), 
                           result.getBaseRepresentation(), null);
                     }
                     catch (FilterStringNotAddedException e)
                     {
                        TPFCorePlugin.writeTrace(this.getClass().getName(), 
                           NLS.bind("Could not add a reference for pasted item ''{0}''" +     //$NON-NLS-1$
                              " in filter ''{1}''.  This should never happen" +      //$NON-NLS-1$
                              " since the item is a physical child of the" +     //$NON-NLS-1$
                              " filters parent folder.", result, target_filter),   //$NON-NLS-1$
                           20, Thread.currentThread());
                     }
                                       
                     
                     // fire resource changed events to get any view to refresh.
                     // only events from IRemoteFiles can be fired.
                     IRemoteFile base_remote = null;
                     IRemoteFile parent_remote = null;
                     if (result.getBaseRepresentation().isFolder())
                     {
                        TPFFolder tpf_folder = new TPFFolder(result.getBaseRepresentation());
                        base_remote = tpf_folder.getBaseIRemoteFile();
                        if (base_remote != null)
                        {
                           parent_remote = base_remote.getParentRemoteFile();
                        }
                     }
                     else
                     {
                        TPFFile tpf_file = new TPFFile(result.getBaseRepresentation());
                        base_remote = tpf_file.getBaseIRemoteFile();
                        if (base_remote != null)
                        {
                           parent_remote = base_remote.getParentRemoteFile();
                        }
                     }
                     
                     Vector<ISystemRemoteChangeListener> rtcListeners = ExtensionPointManager.getInstance().getRTCListeners();
                     // Listeners are notified only when there are listeners, a remote file and a
                     // FileServiceSubSystem. The first such subsystem of the host is used.
                     if ((rtcListeners != null) && (!rtcListeners.isEmpty()) && (base_remote != null))
                     {
                        IHost remote_host = base_remote.getHost();
                        FileServiceSubSystem fsss = null;
                        if (remote_host != null)
                        {
                           ISubSystem[] allSS = remote_host.getSubSystems();
                           if (allSS != null)
                           {
                              for (int j = 0; j < allSS.length; j++)
                              {
                                 if ((allSS[j] != null) && (allSS[j] instanceof FileServiceSubSystem))
                                 {
                                    fsss = (FileServiceSubSystem)allSS[j];
                                    break;
                                 }
                              }
                           }
                        }
                        if (fsss != null)
                        {
                           for (ISystemRemoteChangeListener listener : rtcListeners)
                           {
                              if (listener != null)
                              {
                                 SystemRemoteChangeEvent event = new SystemRemoteChangeEvent(
                                       1, 
                                       base_remote, parent_remote, 
                                       fsss);

                                 listener.systemRemoteResourceChanged(event);
                              }
                           }
                        }
                     }
                  }
                  else if (result.getReturnCode() == OperationResult.ERROR)
                  {
                     TPFCorePlugin.writeTrace(this.getClass().getName(), 
                        NLS.bind("Failed to make a physical copy of ''{0}'' in ''{1}''.", base_item, parent_folder),   //$NON-NLS-1$
                        20, Thread.currentThread());
                     String[] sub_vars = new String[2];
                     SystemMessage error_msg = SM_BAD_SOURCE;
                     // A missing parent name falls back to a placeholder. A missing source name
                     // also switches the message to the unknown-error message.
                     try
                     {
                        sub_vars[1] = chosen_parent.getPathWithFilterOrFileName();
                     }
                     catch (NullPointerException e)
                     {
                        sub_vars[1] = ActionsResources.getString("Unknown.Folder");  //$NON-NLS-1$
                     }
                     try
                     {
                        sub_vars[0] = next_to_add.getAbsoluteName();
                     }
                     catch (NullPointerException e)
                     {
                        error_msg = SM_UNKNOWN_ERROR;
                        sub_vars[0] = ActionsResources.getString("Unknown.File");  //$NON-NLS-1$
                     }
                     PasteConflict problem = new PasteConflict(null, getMessageFor(error_msg, sub_vars),
                                                               MessageInformationProvider.getAssociatedImage(
                                                                  error_msg.getIndicator()));
                     paste_errors.addElement(problem);
                     
                  }
               }
            }
            else
            {
               ConnectionPlugin.writeTrace(this.getClass().getName(), 
                     "Could not paste item into parent folder ''{0}''" +   //$NON-NLS-1$
                        " because the folder does not exist.", //$NON-NLS-1$
                     225, Thread.currentThread());
               String[] sub_vars = new String[1];
               sub_vars[0] = chosen_parent.getDisplayName();
               PasteConflict problem = new PasteConflict(null, getMessageFor(SM_BAD_PARENT, sub_vars),
                                                         MessageInformationProvider.getAssociatedImage(
                                                            SM_BAD_PARENT.getIndicator()));
               paste_errors.addElement(problem);
            }
         }
         else if (!paste_cancelled)
         {
            String[] sub_vars = new String[1];
            sub_vars[0] = target_filter.getName();
            PasteConflict problem = new PasteConflict(null, getMessageFor(SM_NO_TARGET, sub_vars),
                                                      MessageInformationProvider.getAssociatedImage(
                                                         SM_NO_TARGET.getIndicator()));
            paste_errors.addElement(problem);
         }
         
         // Present error summary at the end of the real paste problems too.
         if ((paste_errors != null) && (!paste_errors.isEmpty()))
         {
            dealWithFilterPasteConflicts(paste_errors, new Vector());
         }
      }
   }

   /**
    * Get a message inluding instructions on scope and variables.
    */
   private String getMessageFor(SystemMessage sm, String[] sub_vars)
   {
      // sm is one of the shared static messages, so each call overwrites its previous
      // substitution.
      sm.makeSubstitution(sub_vars);
      
      SystemMessagePackage smp = new SystemMessagePackage(sm, sub_vars);
      smp.setSubstitutionInfo(S_VARIABLE_PATTERN, B_START_AT_0);
      smp.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
      
      return smp.getErrorWithInstructions();
   }
   
   /**
    * Paste items into given Project.  Can involve pasting filters, root high level files and folders, 
    * and projects.
    * @param files_and_folders - list of ConnectionPath objects for the files and folders to reference
    */
   private void pasteToProject(TPFContainer target_project, Vector files_and_folders, Vector filters, Vector projects)
   {
      // Files and folders are pasted as references into a filter chosen by the user.
      if ((files_and_folders != null) && (!files_and_folders.isEmpty()))
      {     
      TPFNavigatorBrowseDialog browse_dialog = new TPFNavigatorBrowseDialog(null);
         browse_dialog.setAllowMultipleSelection(false);
         browse_dialog.setSelectionType(TPFNavigatorBrowser.TYPE_FILTER_ONLY);
         
         browse_dialog.setViewerRoot(target_project, false);
         browse_dialog.allowNewCreation(true);
         
         int exit_code = browse_dialog.open();
         
         if (exit_code == Window.OK)
         {
            TPFProjectFilter filter = browse_dialog.getSelectedFilter();
            if (filter != null)
            {
               // Null is passed for the filters because they are handled separately below.
               pasteReferencesToFilter(filter, files_and_folders, null);
            }
         }
      }
      if ((filters != null) && (!filters.isEmpty()))
      {         
         // The branch is chosen from the first element alone. The Object[] loop skips elements of
         // any other kind.
         Object first = filters.elementAt(0);
         if (first instanceof Object[])
         {
            
            //From RSE Filter source, create connection path array for each filter and then paste to the filter.
            for (int ix = 0; ix < filters.size(); ix++)
            {
               Object element = filters.elementAt(ix);
               if (element instanceof Object[])
               {
                  Object[] aFilter = (Object[])element;
                  SystemFilter RSEfilter = (SystemFilter)aFilter[0];
                  IHost connection = (IHost)aFilter[1];
                  SubSystem subSystem = (SubSystem)aFilter[2];
                  // An existing filter of the same name is reused, and the RSE paths are merged
                  // into it.
                  TPFProjectFilter target_filter = createNewProjectFilter(target_project, RSEfilter.getName());
                  Vector paths = ConnectionManager.createConnectionPaths(connection, RSEfilter, subSystem);
                  for (int ixx = 0; ixx < paths.size(); ixx++)
                  {
                     target_filter.mergeConnectionPath((ConnectionPath)paths.elementAt(ixx));
                  }
               }
            }
         }
         else
         {
            
         
            for (int i = 0; i < filters.size(); i++)
            {
               // Every element is cast to IFolder here, so this branch expects filter folders
               // only.
               IFolder folder = (IFolder)filters.elementAt(i);
               String filter_name = folder.getName();
               // A null name from the query skips this filter, as the check below shows.
               filter_name = target_project.checkAndQueryValidFilterName(filter_name);
            
               File valid_filter_xml_file = TPFProjectFilter.getValidFilterXMLFileFromFolder(folder);
               if ((valid_filter_xml_file != null) && (filter_name != null))
               {  
                  
                  //Create a filter in the project with the same source filter name using the 
                  //XML file in the source directory.
                  TPFProjectFilter new_filter = new TPFProjectFilter(filter_name, target_project, valid_filter_xml_file);
                  new_filter.removeBuildListEntries(); //so paste filter actions is same as import filter.
               }
            }
         }
      }      
         
      if ((projects != null) && (!projects.isEmpty()))
      {
         for (int i = 0; i < projects.size(); i++)
         {
            IProject project = (IProject)projects.elementAt(i);
            try
            {
               // A subproject is copied only into a TPFProject target. A project that is neither a
               // subproject nor a TPF project is skipped.
               if (TPFProjectUtil.isSubproject(project) && (target_project instanceof TPFProject))
               {
                  CopySubprojectAction action =
                        new CopySubprojectAction(TPFCorePlugin.getActiveWorkbenchShell(), project, (TPFProject)target_project);
                  action.run();

               }
               else if(TPFProjectUtil.isTPFProject(project) && !TPFProjectUtil.isSubproject(project))
               {
                  TPFContainer projectToCopy = TPFProjectUtil.findTPFContainer(project);

                  if (projectToCopy != null && projectToCopy instanceof TPFProject)
                  { 
                     CopyProjectAction action =
                        new CopyProjectAction(TPFCorePlugin.getActiveWorkbenchShell(), (TPFProject)projectToCopy);
                     action.run();
                  } 
               }
            }
            catch(Exception e)
            {
               e.printStackTrace();
               Vector copy_errors = new Vector();
               String[] sub_vars = new String[] {project.getName(), target_project.getName()};
               copy_errors.addElement(new PasteConflict(null, getMessageFor(SM_UNKNOWN_ERROR, sub_vars),
                                                        MessageInformationProvider.getAssociatedImage(
                                                           SM_UNKNOWN_ERROR.getIndicator())));
               dealWithFilterPasteConflicts(copy_errors, new Vector());
            }
         }
      }
         
      // The project is refreshed whether or not anything was pasted.
      target_project.refreshFromRemote();
   }

   /**
    * Return the filter with the given name in the project, creating a new filter 
    * with that name if one does not exist. An existing filter is not altered.
    */
   private TPFProjectFilter createNewProjectFilter(TPFContainer target_project, String filterName)
   {
      TPFProjectFilter tpfFilter = target_project.getFilterByName(filterName);
      if(tpfFilter != null)
      {
         return tpfFilter;
      }
      else
      {
         IProject project = (IProject) target_project.getBaseIResource();
         IFolder folder = project.getFolder(filterName);
         tpfFilter = new TPFProjectFilter(filterName, target_project);
      }
      return tpfFilter;
   }

   /**
    * Look in the root directory of the give IFolder to determine if it is a 
    * Project or Filter folder.
    * @param folder - the IFolder object to check
    * @return int returns one of FOLDER_TYPE_UNKNOWN, FOLDER_TYPE_PROJECT, or FOLDER_TYPE_FILTER   
    */
   private int getFolderType(IFolder folder)
   {
      // Returns FOLDER_TYPE_UNKNOWN when neither XML file is present as a file member.
      int folder_type = FOLDER_TYPE_UNKNOWN;
      String name = "/project.xml"; //$NON-NLS-1$
      // project.xml is looked for first, so a folder holding both files counts as a project.
      IResource xml_resource = folder.findMember(name);
      if ((xml_resource != null) && (xml_resource instanceof IFile))
      {
         folder_type = FOLDER_TYPE_PROJECT;
      }
      else
      {
         name = "/filter.xml"; //$NON-NLS-1$
         xml_resource = folder.findMember(name);
         if ((xml_resource != null) && (xml_resource instanceof IFile))
         {
            folder_type = FOLDER_TYPE_FILTER;
         }
      }
      return folder_type;
   }
   
   /**
    * Parse the passed in clipboard entry to find the object to which it is referring
    */
   private Object getObjectFor(String str)
   {
      if (str != null)
      {
         // we now know the str should be a subsystem identifier of the form
         // <connection name>:<subsystem name>:<absolute name>
         int connectionDelim = str.indexOf(":"); //$NON-NLS-1$
         // The string must hold at least two colons. The subsystem id is everything before the
         // second colon, and any later colons stay in the absolute name. For example,
         // "h1:Files:/u/a:b.c" gives the id "h1:Files" and the key "/u/a:b.c".
         int subsystemDelim = str.indexOf(":", connectionDelim + 1);//$NON-NLS-1$
         String subSystemId = str.substring(0, subsystemDelim);
         String srcKey = str.substring(subsystemDelim + 1, str.length());
         ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
         ISubSystem subSystem = registry.getSubSystem(subSystemId);
         if (subSystem != null)
         {
            IHost connection = subSystem.getHost();
            Object result = null;
            try {
               result = subSystem.getObjectWithAbsoluteName(srcKey);
            } catch (SystemMessageException e) {
               // visualize exception
               return e.getSystemMessage();
            } catch (Exception e) {
               // ignored, reported below as object not found
            }
            if (result != null)
            {
               if (result instanceof SystemFilterReference)
               {
                  // The element order here, filter then host then subsystem, is the order the
                  // casts in pasteReferencesToFilter and pasteToProject rely on.
                  Object[] aFilter = new Object[3];
                  aFilter[0] =  ((SystemFilterReference)result).getReferencedFilter();
                  aFilter[1] = connection;
                  aFilter[2] = subSystem;                             
                  return aFilter;
               }
               else
               {
                  return result;
                  
               }
            }
            else
            {
               SystemMessage msg = RSEUIPlugin.getPluginMessage("RSEG1106"); //$NON-NLS-1$
               msg.makeSubstitution(srcKey, subSystem.getHost().getHostName());
               return msg;
            }
         }
         else
         {
            SystemMessage msg = RSEUIPlugin.getPluginMessage("RSEG1103"); //$NON-NLS-1$
            msg.makeSubstitution(subSystemId);               
            return msg;
         }               
         
      }
      
      // if we have made it this far, then there was an error
     String error = "Paste action getObjectFor - Can't get object for null string!!";//$NON-NLS-1$
     TPFCorePlugin.writeTrace(this.getClass().getName(), error, 20, Thread.currentThread());
     return error;
   }
   
   /**
    * Extracts array of connectionPath objects from RSE Tree for a RCE system.  
    * Filters are added to the given filter vector.
    */
   private void addConnectionPathsForRSEResouces(Vector existing_paths, Vector RSEfilters)
   {
      addForRSEResources(existing_paths, RSEfilters, false);
   }
   
   /**
    * Extracts array of IRemoteFile objects from RSE Tree for a RCE system.  
    * Filters are not collected.
    */
   private void addIRemoteFilesForRSEItems(Vector existing_files)
   {
      addForRSEResources(existing_files, null, true);
   }

   /**
    * Extracts files and folders from RSE Tree for a RCE system.  If add_remote_objects is true as IRemoteFile 
    * and if false as ConnectionPath objects..
    */
   private void addForRSEResources(Vector existingFilesNFolders, Vector RSEfilters, boolean add_remote_objects)
   {
      if (existingFilesNFolders != null)
      {
         if ((getClipboard() != null) || (dragSource != null))
         {
            // A drag source, when set, replaces the clipboard completely. Each collector then
            // tests the same object for its own type, so only the collector matching that type
            // adds anything.
            Object object;
            if (dragSource != null)
            {
               object = dragSource;
            }
            else
            {
               object = getClipboard().getContents(PluginTransfer.getInstance());
            }
            if (object instanceof PluginTransferData)
            {
               PluginTransferData data = (PluginTransferData)object;
               byte[] result = data.getData();
               // Plugin transfer data holds several '|' separated entries. StringTokenizer skips
               // empty tokens, so "a||b" gives two entries.
               String rse_separator = "|"; //$NON-NLS-1$
               StringTokenizer  tokenizer = 
                  new StringTokenizer(new String(result), rse_separator);
               while(tokenizer.hasMoreTokens())
               {
                  String srcStr = tokenizer.nextToken();
                  Object srcObject = getObjectFor(srcStr);
                  if (srcObject instanceof IRemoteFile)
                  {
                     IRemoteFile file_or_folder = (IRemoteFile)srcObject;
                     if (add_remote_objects)
                     {
                        existingFilesNFolders.addElement(file_or_folder);
                     }
                     else
                     {
                        ConnectionPath file_or_folder_info = 
                           ConnectionManager.createConnectionPath(file_or_folder);
                        // Files are marked files-only. Folders keep their default path form.
                        if (file_or_folder.isFile())
                        {
                           file_or_folder_info.setFilesOnly(true);
                        }
                        existingFilesNFolders.addElement(file_or_folder_info);
                     }
                  }
                  else if (srcObject instanceof Object[] && (RSEfilters != null))
                  {
                     RSEfilters.addElement(srcObject);
                  }
               }
            }
            else if(object instanceof AbstractTPFResource[])
            {
         
               AbstractTPFResource resources[] = (AbstractTPFResource[]) object;
         
               for(int i = 0; i < resources.length; i++)
               {
                  if(resources[i] instanceof TPFFile)
                  {
                     if(add_remote_objects)
                        existingFilesNFolders.add(((TPFFile)resources[i]).getBaseIRemoteFile());
                     else
                        existingFilesNFolders.add(resources[i].getBaseRepresentation().getConnectionPath());
                  }
                  else if(resources[i] instanceof TPFFolder)
                  {
                     if(add_remote_objects)
                        existingFilesNFolders.add(((TPFFolder)resources[i]).getBaseIRemoteFile());
                     else
                        existingFilesNFolders.add(resources[i].getBaseRepresentation().getConnectionPath());
                  }
                  else if((resources[i] instanceof TPFProjectFilter) && (RSEfilters != null))
                  {
                     // Filters dragged as TPF resources are added as their base IResource, not as
                     // the Object[] form that comes from RSE. The consumers tell the two forms
                     // apart by type.
                     RSEfilters.add(resources[i].getBaseIResource());
                  }
               }
            }               
         }
      }
   }
   
   /**
    * Collects connection paths for the Eclipse workspace files and folders on the clipboard or 
    * being dragged, and adds Eclipse projects and filter folders to the given lists.
    */
   private void analyzeEclipseResources(Vector files_and_folders, Vector tpf_projects, Vector tpf_filters)
   {
      // The method works if any one list is given. Each kind of item is added only when its own
      // list is non-null.
      if ((files_and_folders != null) || (tpf_filters != null) || (tpf_projects != null))
      {
         if ((getClipboard() != null) || (dragSource != null))
         {
            Object sourceContents;
            if (dragSource != null)
            {
               sourceContents = dragSource;
            }
            else
            {
               sourceContents = getClipboard().getContents(ResourceTransfer.getInstance());
            }
   
            if ((sourceContents != null) && (sourceContents instanceof IResource[]))
            {
               IResource[] sourceResources = (IResource[])sourceContents;
               for (int i = 0; i < sourceResources.length; i++)
               {
                  IResource next = sourceResources[i];                  
                  if (next instanceof IFile)
                  {
                     // A path for a disconnected remote system takes precedence. A local path is
                     // built only when this returns null.
                     ConnectionPath cp = getConnectionPathForDisconnectedItem(next);
                     //If the file does not exist in a disconnected remote system then it must be a local file. Otherwise, we want the ConnectionPath regardless
                     //of if it is from a disconnected remote or not.
                     if (cp == null)
                     {
                        IPath path = next.getLocation();
                        String s_path = path.removeLastSegments(1).toString();                        
                        String filter = next.getName();
                        
                        try
                        {
                           cp = ConnectionManager.createConnectionPath(s_path, filter);                           
                        }
                        catch (InvalidConnectionInformationException e)
                        {
                           TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
                        }
                     }
   
                     // Duplicates are skipped using ConnectionPath equality.
                     if ((cp != null) && (files_and_folders != null) && (!files_and_folders.contains(cp)))
                     {
                        files_and_folders.addElement(cp);
                     }
                  }
                  else if (next instanceof IProject)
                  {
                     if (tpf_projects != null)
                     {
                        tpf_projects.addElement((IProject)next);
                     }
                  }
                  else if (next instanceof IFolder)
                  {
                     int folder_type = getFolderType((IFolder)next);
                     // Only folders holding filter.xml become filters. Folders holding project.xml
                     // fall through and are pasted as ordinary folders.
                     if (folder_type == FOLDER_TYPE_FILTER)
                     {
                        if (tpf_filters != null)
                        {
                           tpf_filters.addElement((IFolder)next);
                        }
                     }
                     else
                     {
                        ConnectionPath cp = getConnectionPathForDisconnectedItem(next);
                        //If the folder does not exist in a disconnected remote system then it must be a local file. Otherwise, we want the ConnectionPath regardless
                        //of if it is from a disconnected remote or not.
                        if (cp == null)
                        {
                           // Folders, like files above, use the file-system location.
                           String s_path = next.getLocation().toString();
                           try
                           {
                              cp = ConnectionManager.createConnectionPath(s_path, ConnectionPath.IS_DIRECTORY);
                           }
                           catch (InvalidConnectionInformationException e)
                           {
                              TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
                           }
                        }
   
                        if ((cp != null) && (files_and_folders != null) && (!files_and_folders.contains(cp)))
                        {
                           files_and_folders.addElement(cp);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Extracts array of connectionPath objects from File (OS) system.
    */
   private void addConnectionPathsForFileSystemResources(Vector existing_paths)
   {
      addForFileSystemResources(existing_paths,false);
   }
   
   /**
    * Extracts array of IRemoteFile objects from File (OS) system.
    */
   private void addIRemoteFilesForFileSystemResources(Vector existing_names)
   {
      addForFileSystemResources(existing_names, true);
   }
   
   /**
    * Extracts files and folders from File (OS) system. If add_remote_file_objects is true 
    * IRemoteFile objects are added, otherwise ConnectionPath objects.
    */
   private void addForFileSystemResources(Vector existing, boolean add_remote_file_objects)
   {
      if (existing != null)
      {
         if ((getClipboard() != null) || (dragSource != null))
         {
            Object sourceFiles;
            if (dragSource != null)
            {
               sourceFiles = dragSource;
            }
            else
            {
                sourceFiles = getClipboard().getContents(FileTransfer.getInstance());
            }
            if (sourceFiles != null && sourceFiles instanceof String[])
            {
               String file_data_array[] = (String[])sourceFiles;
               if (file_data_array != null)
               {        
                  for (int i = 0; i < file_data_array.length; i++)
                  {
                     String file_or_folder_path = file_data_array[i];
                     File file_ref = new File(file_or_folder_path);
                     if (add_remote_file_objects)
                     {
                        try
                        {
                           ConnectionPath path = 
                              ConnectionManager.createConnectionPath(file_ref.getAbsolutePath(), 
                                                                     (file_ref.isDirectory()) ? ConnectionPath.IS_DIRECTORY : ConnectionPath.IS_NOT_DIRECTORY);
                           LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(path, file_ref.isDirectory(), true);
                           // Only a connected result is kept. Items that cannot be reached are
                           // skipped without a message.
                           IRemoteFile file = find_result.getConnectedResult();
                           if (file != null)
                           {
                              existing.addElement(file);
                              TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                                       "Adding source IRemoteFile for paste action: " + file.getAbsolutePath(),  //$NON-NLS-1$
                                                       275, Thread.currentThread());
                           }
                           
                        }
                        catch (InvalidConnectionInformationException e)
                        {
                           TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
                        }
                     }
                     else
                     {
                        if (file_ref.isDirectory())
                        {
                           ConnectionPath cp = null;
                           try
                           {
                              cp = ConnectionManager.createConnectionPath(file_or_folder_path, ConnectionPath.IS_DIRECTORY);
                           }
                           catch (InvalidConnectionInformationException e)
                           {
                              TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
                           }
                           if (cp != null)
                           {
                              existing.addElement(cp);
                              TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                                     "Adding source CP for paste action: " + cp.getDisplayName(), //$NON-NLS-1$
                                                       275, Thread.currentThread());
                           }
                        }
                        else
                        {
                           // A file is split into its parent path and its name, and the path is
                           // marked files-only.
                           String file_path = ConnectionPath.getParentPath(file_or_folder_path);
                           String file_name = ConnectionPath.getFileNameOnly(file_or_folder_path);
                           ConnectionPath cp = null;
                           try
                           {
                              cp = ConnectionManager.createConnectionPath(file_path, file_name);
                              cp.setFilesOnly(true);
                           }
                           catch (InvalidConnectionInformationException e)
                           {
                              TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20, Thread.currentThread());
                           }               
                           if (cp != null)
                           {
                              existing.addElement(cp);
                              TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                                      "Adding source item CP for paste action: " + cp.getDisplayName(), //$NON-NLS-1$
                                                       275, Thread.currentThread());
                           }
                        }
                     }
                     
                  }
               }
            }
         }
      }
   }

   /**
    * Analyze the selection for this object to ensure that the current selection is a legal target 
    * for the object on the Filters.
    */
   private SystemMessage canPerformPasteOnTarget()
   {
      SystemMessage errorMsg = null;
      
      int clipboard_contents = checkItemsOnClipboard();
      AbstractTPFResource target = getFirstSelectedTPFItem();      
      
      TPFCorePlugin.writeTrace(this.getClass().getName(), 
                               NLS.bind("Paste target for selection paste is: {0}", target), 275, Thread.currentThread());
      // if there is nothing to paste, return that message.
      if((clipboard_contents == clipboard_empty) || (target == null))
      {
         // An empty clipboard or a missing target both report the nothing-to-paste message.
         errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6112");
      }
      else
      {
         int files_and_folders = clipboard_contains_files | clipboard_contains_folders;
  
         if (target instanceof TPFFolder)
         {     
            // Rejects the paste when any flag outside files and folders is set: with files,
            // folders and filters on the clipboard, 0x07 | 0x03 = 0x07, which differs from 0x03,
            // so the error is chosen.
            if ((files_and_folders | clipboard_contents) != files_and_folders)
            {
               errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6113");
            }
            
            // Do not allow paste to a read only folder
            if(((TPFFolder)target).isReadOnly())
            {
               errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6117");
               errorMsg.makeSubstitution(target.getName());
            }
            
         }
         else if (target instanceof TPFProjectFilter)
         {
            if ((files_and_folders | clipboard_contents) != files_and_folders)
            {
               errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6114");
            }
         }
         else if (target instanceof TPFSubproject) // fails when the contents are only projects, files and folders
         {
            int not_allowed = clipboard_contains_projects | clipboard_contains_folders | clipboard_contains_files;
            // The error is raised when the contents are only projects, folders and files, that is
            // when no filter flag is set. Files plus projects give 0x09 | 0x0B = 0x0B, so they
            // fail. A filter alone gives 0x04 | 0x0B = 0x0F, so it passes.
            if ((not_allowed | clipboard_contents) == not_allowed)
            {
               errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6118");
            }
         }
         else if (target instanceof TPFProject) // it does NOT make sense to paste a folder or file into a project
         {
            int projects_and_filters = clipboard_contains_projects | clipboard_contains_filters;
            // A project target accepts only projects and filters. Any file or folder sets bits
            // outside 0x0C: 0x03 | 0x0C = 0x0F, which differs from 0x0C, so the paste is rejected.
            if ((projects_and_filters | clipboard_contents) != projects_and_filters)
            {
               errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6115");
            }
         }
      }
      
      if (errorMsg != null)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), 
               "Paste action validation failing: " + errorMsg.getLevelOneText() + errorMsg.getLevelTwoText(),  //$NON-NLS-1$
               275, Thread.currentThread());
      }
      return errorMsg;
   }
   
   /**
    * Parse through the contents of the clipboard and determine if the copy/paste contains files, folders, 
    * filters and/or projects. The returned value is a combination of the clipboard_contains_* flags.
    */
   private int checkItemsOnClipboard()
   {
      int bit_mask = clipboard_empty;
      Vector files_and_folders = new Vector();
      Vector filters = new Vector();
      Vector projects = new Vector();
      
      //Look for one of File, RSE, or Eclipse since those are the only ways in which it makes sense to paste SystemView objects.
      addConnectionPathsForFileSystemResources(files_and_folders);     //look for file references
      addConnectionPathsForRSEResouces(files_and_folders,filters);     //look for RSE references
      analyzeEclipseResources(files_and_folders, projects, filters);   //look for Eclipse files
      disposeClipboard();
      
      if (!files_and_folders.isEmpty())
      {
         // Files and folders are never told apart here: any file or folder sets both bits
         // together.
         bit_mask = clipboard_contains_files | clipboard_contains_folders;
      }
      if(!filters.isEmpty())
         bit_mask = bit_mask | clipboard_contains_filters;
     
      if(!projects.isEmpty())
         bit_mask = bit_mask | clipboard_contains_projects;
      
         
      if(TPFCorePlugin.DEBUG)
      {
         String clipboard_contents = getNamesOfClipboardContents(files_and_folders, filters, projects);
         TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                  "Clipboard Contents: " + clipboard_contents, 275, Thread.currentThread()); //$NON-NLS-1$
      }
      return bit_mask;
   }
   
   /**
    * Used only to debug what is on the clipboard.
    */
   private String getNamesOfClipboardContents(Vector files_and_folders, Vector filters, Vector projects) 
   {
      String clipboardContents = new String();
      for(int i = 0; files_and_folders != null && i < files_and_folders.size(); i++)
         clipboardContents += (files_and_folders.elementAt(i).toString() + "  &&  ") ; 
      for(int i = 0; filters != null && i < filters.size(); i++)
         clipboardContents += "Filter:  " + (filters.elementAt(i).toString() + "  &&  ") ;
      for(int i = 0; projects != null && i < projects.size(); i++)
         clipboardContents += "Project:  " + (projects.elementAt(i).toString() + "  &&  ") ;
      return clipboardContents;
   }

   /**
    * Retrieve the copy paste buffer.
    */
   private Clipboard getClipboard()
   {
      // The clipboard is created lazily, kept until the current paste or check ends, and stays
      // null without a shell. Collectors then use only the drag source.
      if (clipboard == null)
      {
         Shell shell = getShell();
         if (shell != null)
         {
            clipboard = new Clipboard(getShell().getDisplay());
         }
      }
      return clipboard;
   }
   
   private void disposeClipboard()
   {
      if (clipboard != null)
      {
         clipboard.dispose();
         clipboard = null;
      }
   }
   
   /**
    * Show all the given PasteConflict messages to the user in a single dialog.
    * @param unresolvable_conflicts - Vector of PasteConflict objects that could not be resolved
    * @param already_included - Vector of PasteConflict objects for items already included
    */
   private void dealWithFilterPasteConflicts(Vector unresolvable_conflicts, Vector already_included)
   {
      Vector all_messages = new Vector();
      if (unresolvable_conflicts != null)
      {
         all_messages.addAll(unresolvable_conflicts);
      }
      if (already_included != null)
      {
         // Unresolvable conflicts are listed first, then already-included items.
         all_messages.addAll(already_included);
      }

      
      MessagesDialog message_dialog = 
         new MessagesDialog(TPFCorePlugin.getActiveWorkbenchShell(), all_messages, MessagesDialog.S_PASTE_DIALOG_TITLE, MessagesDialog.S_PASTE_DIALOG_LIST_LABEL);
      message_dialog.open();
   }
   


   /**
    * Allows the drag and drop support to set the source of the paste
    * @param object
    */
   
   public void setSource(Object object)
   {
      dragSource = object;
   }

   /**
    * Allows the drop support to set the target of the paste
    * @param object
    */
   public void setTarget(Object object)
   {
      dropTarget = object;
   }

   /**
    * Returns the remote ConnectionPath representaion of the input IFile and/or IFolder if
    * it refers to a disconnected remote system, otherwise returns null.
    * @param file_or_folder input IFile
    * @return ConnectionPath representation of the source item, null if the input does not represent a disconnected resource
    */
   private ConnectionPath getConnectionPathForDisconnectedItem(IResource file_or_folder)
   {
       
      ConnectionPath remote_representation = null;
      if (file_or_folder instanceof IFile)
      {
         remote_representation = 
            RSETempProjectManager.getConnectionPathRepresentation ((IFile)file_or_folder);
      }
      else if (file_or_folder instanceof IFolder)
      {
         remote_representation = 
            RSETempProjectManager.getConnectionPathRepresentation((IFolder) file_or_folder);
      }
      if (remote_representation != null)
      {
         String host = remote_representation.getRemoteSystemName();
         // A path is returned only while its host is disconnected. For a connected host the caller
         // builds a local path.
         if (!DisconnectModeStatusManager.isSystemDisconnected(host))
         {
            remote_representation = null;
         }
      }
      return remote_representation;
   }

   @Override
   public CmdLineOptionBundle getCmdLineParams() 
   {
      // validator for the source file ConnectionPath
      BrowseValidator sourceFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
      sourceFileValidator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
      sourceFileValidator.setAllowEnvironementVariables(true);
      
      
      // source file 
      PathOption source_file_option = new PathOption(FILE_TAG_I, 
                                                     TPFtoolCmdResources.getString("file.name"), //$NON-NLS-1$
                                                     TPFtoolCmdResources.getString("copy.sourcefile.des"), //$NON-NLS-1$
                                                     false, false, sourceFileValidator); 
      
      
      
      // validator for the source folder ConnectionPath
      BrowseValidator sourceFolderValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
      sourceFolderValidator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
      sourceFolderValidator.setAllowEnvironementVariables(true);
      
      
      // source folder 
      PathOption source_folder_option = new PathOption(FOLDER_TAG_O, 
                                                       TPFtoolCmdResources.getString("folder.name"), //$NON-NLS-1$
                                                       TPFtoolCmdResources.getString("copy.sourcefolder.des"), //$NON-NLS-1$
                                                       false, false, sourceFolderValidator); 
      
      //validator for thed Destination Folder option 
      BrowseValidator destinationFolderValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
      destinationFolderValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
      destinationFolderValidator.setAllowEnvironementVariables(true);
      // destination folder
      PathOption destination_folder_option = new PathOption(DEST_TAG_D, 
                                                            TPFtoolCmdResources.getString("dest.name"), //$NON-NLS-1$
                                                            TPFtoolCmdResources.getString("copy.destination.des"), //$NON-NLS-1$
                                                            false, false, destinationFolderValidator); 
      
      
      // destination file named
      StringOption resolutionRenameOption = new StringOption(ActionsResources.getString("TPFPasteAction.0"), //$NON-NLS-1$
                                              ActionsResources.getString("TPFPasteAction.1"), //$NON-NLS-1$
                                              ActionsResources.getString("TPFPasteAction.2"),
                                              true, false, null, true);
      
      
      // user resolution option
      EnumerationOption resolutionOption = new EnumerationOption(ActionsResources.getString("TPFPasteAction.3"), //$NON-NLS-1$
                                                ActionsResources.getString("TPFPasteAction.4"), true, //$NON-NLS-1$
                                                new String[] {"a", "o", "n"}, true, 1);
      
      CmdLineOptionBundle bundle = new CmdLineOptionBundle();
      CmdLineOptionSet sourceFileSet = new CmdLineOptionSet(source_file_option, false, 3);
      CmdLineOptionSet sourceFolderSet = new CmdLineOptionSet(source_folder_option, false, 4);
      CmdLineOptionSet other_options = new CmdLineOptionSet(destination_folder_option, false);
      CmdLineOptionSet resolutionRenameOptionSet = new CmdLineOptionSet(resolutionRenameOption, false);
      CmdLineOptionSet resolutionOptionSet = new CmdLineOptionSet(resolutionOption, false);

      
      // required for remote systems
      AbstractCmdLineOption[] password_options = { new StringOption(USERID_TAG_U, 
                                                                     TPFtoolCmdResources.getString("userID.name"), //$NON-NLS-1$
                                                                     TPFtoolCmdResources.getString("copy.userid.des"), //$NON-NLS-1$
                                                                     false, false, null , false), 
                  
                                                      new StringOption(PASSWORD_TAG_W, 
                                                                     TPFtoolCmdResources.getString("password.name"), //$NON-NLS-1$
                                                                     TPFtoolCmdResources.getString("copy.password.des"), //$NON-NLS-1$
                                                                     true, false, "", false)}; //$NON-NLS-1$

      
      // The POSITION_* constants index the arguments in this add order: file 0, folder 1,
      // destination 2, user ID 3, password 4, rename 5, resolution 6. Reordering these adds or the
      // password options shifts every position.
      bundle.add(new CmdLineOptionSet[] {sourceFileSet, sourceFolderSet});
      bundle.add(other_options);
      bundle.add(new CmdLineOptionSet(password_options, true));
      bundle.add(new CmdLineOptionSet[] {resolutionRenameOptionSet, resolutionOptionSet});
      
      return bundle;
   }
   
   @Override
   public void runWithEvent(Event event)
   {
      if(event != null)
      {
         // Only tool events get a Reply. Any other event, or null, runs the interactive paste.
         if(event instanceof TPFtoolCmdEvent)
         {
            TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
            Reply result = runFromTPFTool(tool_event.params);
            tool_event.reply = result;
         }
         else
         {
            run();
         }
      }
      else
      {
         run();
      }
   }
   
   /**
    * Run the paste action.
    * @param given_arguments
    * @return Reply
    */
   private Reply runFromTPFTool(AbstractCmdLineOption[] given_arguments) 
   {
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste Action Started (From TPFTool command).",  //$NON-NLS-1$
         100, Thread.currentThread());
      
      // The reply starts at 0. A bad source sets -2, a bad target sets -3, a missing result sets
      // -4, and a rename that produced a different name sets 1.
      Reply action_result = new Reply(0);
      
      
      // Gather information to validate and or proceed
      ISupportedBaseItem source = getSourceFromTPFToolArgs(given_arguments, action_result);
      // When the source or target lookup fails, the helper has already filled in the reply, so
      // nothing further is done.
      if (source != null)
      {
         ISupportedBaseItem target = getTargetFromTPFToolArgs(given_arguments, source.getName(), action_result);
         if (target != null)
         {
            StringBuffer secondaryName = new StringBuffer();
            int mode = getResolutionOptionFromTPFToolArgs(given_arguments, secondaryName);
            
            
            // Paste runs only for a mode other than -1.
            if (mode != -1)
            {
               //Perform the actual operation we originally set out to do
               PasteCopyRunnable paste_runnable = new PasteCopyRunnable(target, source, mode);
               if (mode == 4)
               {
                  //Handle case where the user gave us a new name.
                  paste_runnable.setSecondaryName(secondaryName.toString());                  
               }
               TPFToolActionUtility.runTPFToolRunnable(paste_runnable);
               ISupportedBaseItem result = paste_runnable.getResult();
               if (result != null)
               {
                  // RC 1 marks a rename-mode copy that ended under a name different from the
                  // source.
                  if ((mode == 4) && (!result.getName().equals(source.getName())))
                  {
                     action_result.setRC(1);
                  }
                  
                  String message_name = "TPFC6502";
                  // Folder results use a different success message id than file results.
                  if (result.isFolder())
                  {
                     message_name = "TPFC6503";
                  }
                  SystemMessage copy_success = TPFCorePlugin.getDefault().getPluginMessage(message_name);
                  copy_success.makeSubstitution(source.getAbsoluteName(), result.getAbsoluteName());
                  action_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(copy_success));

               }
               else
               {
                  TPFCorePlugin.writeTrace(this.getClass().getName(), 
                           NLS.bind("Paste of ''{0}'' to ''{1}'' failed with unknown error.", source, target),   //$NON-NLS-1$
                           20, Thread.currentThread());
                  action_result.setRC(-4);
                  SystemMessage failed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6504");
                  failed_message.makeSubstitution(source.getAbsoluteName());
                  action_result.setErrorMsg(AbstractTPFPlugin.extractTextFrom(failed_message));
               }
            }
         } 
      }
      
      TPFCorePlugin.writeTrace(this.getClass().getName(), "Paste Action Finished.",  //$NON-NLS-1$
            100, Thread.currentThread());
      return action_result;
      
   }

   /**
    * Returns the ISupportedBaseItem of the given arguments for the source (as in source of 
    * the copy / paste) or null if a valid source was not specifed as the folder or file option
    * or-if a path option was not given.
    * @param given_arguments the list of ALL arguments for the copy action
    * @return ISupportedBaseItem for the source object or null if a valid ConnectionPath was not given.
    */
   private ISupportedBaseItem getSourceFromTPFToolArgs(AbstractCmdLineOption[] given_arguments, Reply tpf_tool_reply)
   {
      ISupportedBaseItem source = null;
      // source_name stays empty when no path was given, and that empty name is substituted into
      // the error message.
      String source_name = "";
      // The file option takes precedence. The folder option is read only when the file option has
      // no value, and only when argument 0 is a PathOption.
      if (given_arguments[POSITION_FILE_NAME] instanceof PathOption)
      {
         PathOption source_file_option = (PathOption)given_arguments[POSITION_FILE_NAME];
         if (source_file_option.getValue() != null)
         {
            ConnectionPath cp_source_file = (ConnectionPath)source_file_option.getValue();
            if (cp_source_file != null)
            {
               source_name = cp_source_file.getDisplayName();
               source = ConnectionManager.getBaseItemFromConnectionPath(cp_source_file, false, true).getResult();
            }                     
         }
         else
         {
            PathOption source_folder_option = (PathOption)given_arguments[POSITION_FOLDER_NAME];
            if (source_folder_option.getValue() != null)
            {
               ConnectionPath cp_source_folder = (ConnectionPath)source_folder_option.getValue();
               if (cp_source_folder != null)
               {
                  source_name = cp_source_folder.getDisplayName();
                  source = ConnectionManager.getBaseItemFromConnectionPath(cp_source_folder, true, true).getResult();
               }                  
            }
            
         }
      }
      if (source == null)
      {
         tpf_tool_reply.setRC(-2);
         SystemMessage error_msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6505");
         error_msg.makeSubstitution(source_name);
         tpf_tool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(error_msg));
         TPFCorePlugin.writeTrace(this.getClass().getName(), "TPFTool Paste failing with bad target.", 20, Thread.currentThread());
      }
      else
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Source for TPFTool paste is: " + source.getAbsoluteName(), 275);
      }
      return source;
   }
   
   /**
    * Returns the ISupportedBaseItem of the given arguments for the target (as in target of 
    * the copy / paste) or null if a valid target was not specifed as the destination option
    * or-if a path option was not given.
    * @param given_arguments the list of ALL arguments for the copy action
    * @param source_name used in the error message
    * @param tpf_tool_reply used to help pass back an error to the TPFTool command
    * 
    * @return ISupportedBaseItem for the target object or null if a valid ConnectionPath was not given.
    */
   private ISupportedBaseItem getTargetFromTPFToolArgs(AbstractCmdLineOption[] given_arguments, String source_name, Reply tpf_tool_reply)
   {
      ISupportedBaseItem target = null;
      String target_name = "";
      if (given_arguments != null)
      {
         if (given_arguments[POSITION_DESTINATION] instanceof PathOption)
         {
            PathOption destination_folder_option = (PathOption)given_arguments[POSITION_DESTINATION];
            ConnectionPath cp_target_folder = (ConnectionPath)destination_folder_option.getValue();
            
            if (cp_target_folder != null)
            {
               target_name = cp_target_folder.getDisplayName();
               // The destination is always resolved as a folder.
               target = ConnectionManager.getBaseItemFromConnectionPath(cp_target_folder, true, true).getResult();
            }
         }
      }
      
      if (target == null)
      {
         tpf_tool_reply.setRC(-3);
         SystemMessage error_msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6506");
         error_msg.makeSubstitution(source_name, target_name);
         tpf_tool_reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(error_msg));
         TPFCorePlugin.writeTrace(this.getClass().getName(), "TPFTool Paste failing with bad target.", 20, Thread.currentThread());
      }
      else
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Target for TPFTool paste is: " + target.getAbsoluteName(), 275);
      }
      return target;
   }
   
   
   // A new name given on the command line selects the user defined resolution, otherwise the resolution option is used.
   private static int getResolutionOptionFromTPFToolArgs(
         AbstractCmdLineOption[] given_arguments, StringBuffer secondaryName) 
   {
      int optionSelected;
      // A non-null new name forces mode 4 and is passed back through secondaryName. Otherwise the
      // resolution option's Integer value is the mode.
      String newName = (String)given_arguments[POSITION_RESOLUTION_RENAME].getValue();
      if (newName != null)
      {
         secondaryName.append(newName);
         optionSelected = 4;
      }
      else
      {
         optionSelected = ((Integer)given_arguments[POSITION_RESOLUTION].getValue()).intValue();
      }
      
      return optionSelected;
   }

}
