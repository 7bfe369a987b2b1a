package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaComposite;
import com.ibm.tpf.connectionmgr.browse.FileOrFolderNameValidator;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.connectionmgr.browse.RSERemoteParentFolder;
import com.ibm.tpf.connectionmgr.dialogs.FileNameConflictDialog;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.RemoteChildrenContentsType;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.files.ui.resources.SystemUniversalTempFileListener;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.internal.files.ui.FileResources;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.internal.files.ui.view.SystemViewRemoteFileAdapter;
import org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeRegistry;
import org.eclipse.rse.services.clientserver.SystemEncodingUtil;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.services.files.RemoteFileSecurityException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileChildrenContentsType;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.IDocumentProviderExtension;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This class will be used to wrap instances of IRemoteFile according to the
 * requirements of the connection manager
 * 
 */
public class IRemoteFileBaseItem implements ISupportedBaseItem
{
   /**
    * Passed with START_AT_O as the placeholder argument of ExtendedString.substituteVariables when
    * filling the TPFR message texts below.
    */
   private static final String PLACE_HOLDER = "%#"; //$NON-NLS-1$
   private static final boolean START_AT_O = false;

   //----------------
   // Constants
   //----------------
   private static final SystemMessage error_file_exists_or_bad_parent = ConnectionPlugin.
                                                                             getDefault().
                                                                             getPluginMessage("TPFR8048"); //$NON-NLS-1$
   /**
    * These messages, like the one above, are looked up when the class is initialised.
    * ConnectionPlugin.getDefault() must already return the plugin by then, or class initialisation
    * fails.
    */
   private static final SystemMessage error_folder_exists_or_bad_parent = ConnectionPlugin.
                                                                               getDefault().
                                                                               getPluginMessage("TPFR8049"); //$NON-NLS-1$
   private static final SystemMessage error_no_permission_for_file = ConnectionPlugin.getDefault().
                                                                             getPluginMessage("TPFR8032"); //$NON-NLS-1$
   private static final SystemMessage error_no_permission_for_folder = ConnectionPlugin.
                                                                              getDefault().
                                                                              getPluginMessage("TPFR8033"); //$NON-NLS-1$
   private static final SystemMessage error_unknown_creating_folder = ConnectionPlugin.getDefault().
                                                                               getPluginMessage("TPFR6212"); //$NON-NLS-1$
   private static final SystemMessage error_unknown_creating_file = ConnectionPlugin.getDefault().
                                                                             getPluginMessage("TPFR6211"); //$NON-NLS-1$
   
   //----------------
   // Data
   //----------------
   private IRemoteFile file_or_folder = null;
   /**
    * Built lazily by getConnectionPath, handed out only as copies and cleared by resetCachedPath;
    * setUserID is the one place that changes it in place.
    */
   private ConnectionPath cached_path = null;
   /**
    * Remembers the include_folders value of the previous listMatchingFiles call; cached contents
    * are reused only while it stays the same. Starts as false.
    */
   private boolean cacheIncludeFolderSelection;
   private static final boolean DEFAULT_QUIET_VALUE = false;
   
   //-----------------------------------------------------------------------------------
   // CONSTRUCTORS
   //-----------------------------------------------------------------------------------
   
   /**
    * Constructs a new IRemoteFileBaseItem from the specified IRemoteFile object.
    * @param file_or_folder The IRemoteFile object.
    */
   public IRemoteFileBaseItem(IRemoteFile file_or_folder)
   {
      // A null file is accepted and only traced. Methods that use file_or_folder without a null
      // check, such as canRead, getName, isFolder and getParent, throw on such a wrapper; exists,
      // toString and equals tolerate it.
      if (file_or_folder == null)
      {
         ConnectionPlugin.writeTrace(getClass().getName(), "Attempt to create base item will null object was made.", //$NON-NLS-1$
                                     20, Thread.currentThread());
      }
      this.file_or_folder = file_or_folder;
   }
   
   //-----------------------------------------------------------------------------------
   // PUBLIC INTERFACE
   //-----------------------------------------------------------------------------------
   
   /**
    * Returns true if the client can read from this ISupportedBaseItem.
    * @return true if the client can read from it.
    */
   @Override
   public boolean canRead()
   {
      return file_or_folder.canRead();
   }
   
   /**
    * Returns true if the client can write to this ISupportedBaseItem.
    * @return true if the client can write to this item.
    */
   @Override
   public boolean canWrite()
   {
      return file_or_folder.canWrite();
   }
   
   /**
    * Returns the name of the ISupportedBaseItem.
    * If the ISupportedBaseItem has been deleted, this will return
    * the last known name of the item.
    * @return the name of the ISupportedBaseItem.
    */
   @Override
   public String getName()
   {
      return file_or_folder.getName();
   }
   
   
   /**
    * Returns the absolute name of the ISupportedBaseItem.
    * If the ISupportedBaseItem has been deleted, this will return
    * the last known absolute name of the item.
    * This is the absolute path to the item.
    * @return the absolute name of the ISupportedBaseItem.
    */
   @Override
   public String getAbsoluteName()
   {
      return file_or_folder.getAbsolutePath();
   }
   
   /**
    * If this file is a wrapper, then the actual item that the file 
    * is wrapping may be accessed.
    * @return the actual IRemoteFile that is being wrapped or null if
    * the wrapper is invalid.
    */
   @Override
   public Object getActualItem()
   {
      return file_or_folder;
   }
   
   
    /**
     * Returns a ConnectionPath object that represents this ISupportedBaseItem.
     * A ConnectionPath and an ISupportedBaseItem can be used interchangeably
     * as the input to several of the static connection manager methods.
     * Similarly, an ISupportedBaseItem may be returned from a static connection
     * manager method using the same ConnectionPath that was set as this ISupportedBaseItem's
     * existence reference.
     * ConnectionPath objects offer the advantage of being more persistable than ISupportedBaseItems
     * and may become stale in the future.
     * @return a copy of the ConnectionPath which represents this ISupportedBaseItem.
     */
    @Override
    public ConnectionPath getConnectionPath()
    {
       // The path is built on first use and reused until resetCachedPath clears it. Anything that
       // changes the absolute name must clear it.
       if (this.cached_path == null)
       {
          this.cached_path = ConnectionManager.createConnectionPath(this.file_or_folder);
       }
       
       if (this.cached_path != null)
       {
          // A copy is returned so callers cannot change the cached path. Only setUserID alters it
          // in place, and that change shows up in every later copy.
          return new ConnectionPath(this.cached_path);
       }
       else
       {
          // Null when ConnectionManager cannot build a path for the wrapped file; isRemote then
          // treats the item as remote.
          return null;
       }
    }
   
   /**
    * Returns true if this ISupportedBaseItem is a folder object.
    * @return true if this ISupportedBaseItem is a folder object and
    * return false if this ISupportedBaseItem is a file.
    */
   @Override
   public boolean isFolder()
   {
      return this.file_or_folder.isDirectory();
   }
   
   /**
    * Gets a pointer to the child folder wrapped or represented by this 
    * ISupportedBaseItem.  The name may be a relative path.
    * @param name the name of the folder object to be retrieved.
    * This may be a relative path name.
    * @return the pointer to the child folder or null if it can't be found.
    */
   @Override
   public ISupportedBaseItem getChildFolder(String name)
   {
       // Delegates to the nested lookup, so name may hold several parts separated by "/" or "\".
       return getNestedChildFolder(name);
   }
   
   /**
    * Deletes the IRemoteFile that is wrapped by this IRemoteFileBaseItem. 
    * This IRemoteFileBaseItem must exist on the remote system.  If the item cannot 
    * be deleted, then this method returns false, otherwise, it returns true. 
    * @return true if this item was deleted, false if this item was not deleted. 
    */
   @Override
   public boolean delete()
   {
   	 return deleteIRemoteFileAndContents(this.file_or_folder, null);
   }
   
   /**
    * Deletes the IRemoteFile that is wrapped by this IRemoteFileBaseItem. 
    * This IRemoteFileBaseItem must exist on the remote system.  If the item cannot 
    * be deleted, then this method returns false, otherwise, it returns true. 
    * @param originatingViewer the viewer that originated the event.
    * @return true if this item was deleted, false if this item was not deleted. 
    */
   @Override
   public boolean delete(ISelectionProvider originatingViewer)
   {
   	 return deleteIRemoteFileAndContents(this.file_or_folder, originatingViewer);
   }
   
   /*
    * Deletes a remote file or folder.
    * @param to_delete  The IRemoteFile to delete
    * @param originatingViewer the viewer that originated the event.
    * @return true if the object was deleted, else false.
    */
   private boolean deleteIRemoteFileAndContents(IRemoteFile to_delete, ISelectionProvider originatingViewer)
   {
      boolean success = true;
      
      SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
      
      // Any exception from the adapter is caught and reported as false, so callers never see an
      // exception from a failed delete.
      try
      {
         
         //
         // check if this is a folder / directory
         //
         // The trace takes the display name from this wrapper's connection path, or the absolute
         // path when none can be built; both callers pass this wrapper's own file, so it names the
         // item being deleted.
         ConnectionPath trace_path = this.getConnectionPath();
         String trace_name = (trace_path == null) ? to_delete.getAbsolutePath() : trace_path.getDisplayName();
         if (to_delete.isFile())
         {
            ConnectionPlugin.writeTrace(this.getClass().getName(), "Delete File: " + trace_name, 123, Thread.currentThread()); //$NON-NLS-1$
         }
         else
         {
            ConnectionPlugin.writeTrace(this.getClass().getName(), "Delete Folder: " + trace_name, 123, Thread.currentThread()); //$NON-NLS-1$
         }
         
         success = adapter.doDelete(ConnectionPlugin.getActiveWorkbenchShell(), to_delete, null);
      }
      catch (Exception e)
      {
         success = false;
         ConnectionPlugin.writeTrace(this.getClass().getName(),
                                     ExtendedString.substituteTwoVariablesInError("Failed to delete file '{0}' with exception '{1}'.", this, e.getMessage()),  //$NON-NLS-1$
                                     20, Thread.currentThread());
      }

      if (success)
      {
          // Notifications are sent only after a successful delete. The parent and its subsystem
          // are read from the handle still held in memory.
          SystemRegistry.getInstance().fireRemoteResourceChangeEvent(2, to_delete,
                  to_delete.getParentRemoteFile(), to_delete.getParentRemoteFileSubSystem(), null, originatingViewer);
          
          ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
          sr.fireEvent(new SystemResourceChangeEvent(to_delete.getParentRemoteFile(), 82, to_delete.getParentRemoteFile()));
      }
      
      return success;
   }
   
   
   /**
    * This item may represent either a file or a folder.  The argument 
    * may represent either a file or a folder.  As long as this item 
    * represents a folder, the argument can be copied into this item and the 
    * new copy will have the same name.   If a conflict results, the user may 
    * be prompted to resolve the conflict. 
    * This operation should not be used for the creation of a new object.  
    * This method returns a new ISupportedBaseItem which reprsents the item moved into
    * this ISupportedBaseItem.  Further operations on the argument should be performed 
    * on the return value. If the operation failed, the OperationResult object will contain
    * a report of what happened. If you want, you may use the OperationResult to query 
    * whether a failure occured or not.
    * @param the item or item name to be moved into this item. 
    * @param quiet Set to true if the process should run with no dialogs and 
    * a default action for name conflicts.
    * @return an OperationResult object which will tell whether the operation was
    * a success or failure and what type of error occured.  The OperationResult 
    * will also contain a reference to the new item that was created.
    */
   @Override
   public OperationResult pasteInto(ISupportedBaseItem source, 
                                         boolean quiet)
   {
      ISupportedBaseItem result = null;

      // Nothing is pasted when source is null or this item does not exist remotely; that path ends
      // with a null result and code 2.
      if ((source != null) && (this.exists()))
      {
         ISupportedBaseItem target = null; 
                     
         // The conflict lookup follows the source's kind. A folder source is checked only against
         // child folders and a file source only against child files, so a file and a folder of the
         // same name do not conflict here.
         if (source.isFolder())
         {
            target = this.getChildFolder(source.getName()); 
         }
         else
         {
            target = this.getChildFile(source.getName());
         }
         
         //
         // Query the original name
         //
         if (target == null)
         {
            //
            // There is no conflict because no child has that name
            //
            result = this.pasteCopyOf(source, source.getName(), quiet);
         }
         else
         {
            //
            // There was a conflict
            //
            FileOrFolderNameValidator validator = new FileOrFolderNameValidator(this.getValidationFolder(), source.isFolder());

            //
            // Query a new name
            //
            String valid_name = null;
            // Quiet mode picks a unique name without a dialog. Otherwise the user is prompted and
            // may cancel, which yields null.
            if (quiet)
            {
               //
               // Get a default action
               //
               valid_name = BrowseAreaComposite.getUniqueNameForCopyOfFile(source.getName(), 
                                                                                  validator, 
                                                                                  true);
            }
            else
            {
               valid_name = FileNameConflictDialog.promptUniqueNameForCopyOfFile(ConnectionPlugin.getActiveWorkbenchShell(), 
                                                                                 source.getName(), 
                                                                                 validator);
            }

            if (valid_name != null)
            {
               // The chosen name equals the original only when the user kept it, which means
               // overwriting the existing child rather than renaming.
               if (source.getName().equals(valid_name))
               {
                  //
                  // We must check for copying over ourself.
                  // In this case, there is nothing to do
                  //
                  ConnectionPath source_parent_path = source.getParent().getConnectionPath();
                  // The same name under the same parent means source and target are one entry.
                  // Code 1 is returned without copying, and this path skips the stale marking at
                  // the end.
                  if (source_parent_path.isEqual(this.getConnectionPath()))
                  {
                     result = null;
                     
                     //
                     // The source is representing the same item in the target.
                     //
                     return new OperationResult(result, OperationResult.CANCELLED);
                  }
                  else
                  {                     
                     //
                     // When the user does not rename the file, the name will be the
                     // same.  The user needed to overwrite the pasted item.
                     //
                     result = this.pasteCopyOf(source, valid_name, quiet);
                  }
               }
               else
               {
                  //
                  // The name was not the same as before.  We can go ahead and paste
                  // the copy with the new name.  
                  //
                  result = this.pasteCopyOf(source, valid_name, quiet);
               }
            }
            else
            {
               result = null;
               String user_message = ExtendedString.substituteOneVariableInError("null result encountered during paste operation: {0}", source); //$NON-NLS-1$
               ConnectionPlugin.writeTrace(this.getClass().getName(), user_message, 275, Thread.currentThread());
               // A cancelled prompt or a failed name query also returns code 1 with no result and
               // skips the stale marking.
               return new OperationResult(result, OperationResult.CANCELLED);
            }
         }
      }
      else
      {
         result = null;
      }
      
      //
      // The contents of this folder have changed.  The target item is
      // now stale.
      //
      this.file_or_folder.markStale(true, true);
      // Every other outcome, failures included, reaches this point, so the folder is always marked
      // stale before the code is returned: 0 when a copy was made, 2 when none was. Example: a
      // quiet paste of "a.txt" into a folder that already holds "a.txt" gives code 0 with the item
      // under the generated unique name.
      return new OperationResult(result, (result == null) ? 2 : 0);
   }
   
   
   /**
    * Copies the specified ISupportedBaseItem into this container as an object with a given 
    * name.
    * @param source the object to be copied into this IContainerItem.
    * @param copy_name the name under which the source will be pasted into this IContainerItem.
    * @param quiet Set to true if the process should run with no dialogs.
    * @return the wrapper that now represents the file in the target location if the operation was
    * successful. If not, this will return null.
    */
   @Override
   public ISupportedBaseItem pasteCopyOf(ISupportedBaseItem source, String copy_name, boolean quiet)
   {
      // The copy has two phases. First the source becomes something the drop accepts: the
      // IRemoteFile itself on the same subsystem, or a workspace copy for another subsystem. Then
      // it is dropped into this folder under copy_name. Each phase opens its own progress dialog
      // unless quiet is set.
      Object source_object = null;
      ISupportedBaseItem moved_reference = null;
      IRemoteFile target_folder = file_or_folder;
      boolean same_system = false;
      
      // This wrapper must hold a directory; otherwise nothing is copied and null is returned.
      if (file_or_folder != null && file_or_folder.isDirectory())
      {
         SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
         
         adapter.setShell(ConnectionPlugin.getActiveWorkbenchShell());
         
         // Query the original object
         if (source.getActualItem() instanceof IRemoteFile)
         {
            IRemoteFile given_source_object = (IRemoteFile) source.getActualItem();
            // A source the adapter refuses to drag leaves source_object null, which ends in the
            // "invalid drag" log below.
            if (adapter.canDrag(given_source_object))
            {
               ISubSystem source_system = adapter.getSubSystem(given_source_object);
               ISubSystem target_system = adapter.getSubSystem(target_folder);
               // Subsystem equality picks the path: equal subsystems copy remote to remote,
               // different ones go through the local workspace. source_system must not be null
               // here.
               same_system = source_system.equals(target_system);

               //
               // Perform implementation dependent copy operation based
               // on if the source and target are on the same data store
               //
                        
               IProgressMonitor monitor = null;
               ProgressMonitorDialog monitor_dialog = null;
               if (quiet)
               {
                  monitor = new NullProgressMonitor();
               }
               else
               {
                  // The dialog has no parent shell and is closed below when the drag phase ends,
                  // whether or not the user cancelled.
                  monitor_dialog = new ProgressMonitorDialog(null);
                  monitor_dialog.setCancelable(true);
                  monitor = monitor_dialog.getProgressMonitor();
                  monitor_dialog.open();
               }
                           
               if (same_system)
               {
                  //
                  // If the IRemoteFiles are on the same system, then the paste operation
                  // can be performed directly.
                  //
                  source_object = given_source_object;
               }
               else
               {
                  if ((quiet) && (given_source_object instanceof IRemoteFile))
                  {
                     //
                     // Pasting over systems is implemented by copying from one RSE
                     // system to the workspace.
                     //
                     source_object = UniversalFileTransferUtility.copyRemoteResourceToWorkspace(given_source_object, 
                                                                                                monitor);
                  }
                  else
                  {
                     //
                     // Let the adapter copy the data out of the source system.
                     //
                     try
                     {
                        // Any exception from doDrag gives null and therefore the "invalid drag"
                        // branch; the exception itself is not traced.
                        source_object = adapter.doDrag(given_source_object, same_system, monitor);
                     }
                     catch (Exception e)
                     {
                        source_object = null;
                     }                              
                  }
               }
               
               //
               // If the user canceled, the source_object will be null.
               //
               if (monitor_dialog != null)
               {
                  // Cancelling is only traced; whatever source_object the drag produced is still
                  // used.
                  if (monitor_dialog.getProgressMonitor().isCanceled())
                  {
                     ConnectionPlugin.writeTrace(this.getClass().getName(), "User cancelled paste.", 275); //$NON-NLS-1$                                     
                  }
                  monitor_dialog.close();
               }
            } 
         }
         // A workspace resource skips the drag phase and is uploaded by copyResourceToRemote.
         if (source.getActualItem() instanceof IResource)
         {
            source_object = source.getActualItem();
         }
                        
         if (source_object != null)
         {
            //
            // Continue with the copy.
            //
            if (adapter.canDrop(target_folder))
            {
               IProgressMonitor monitor = null;
               ProgressMonitorDialog monitor_dialog = null;
               if (quiet)
               {
                  monitor = new NullProgressMonitor();
               }
               else
               {
                  monitor_dialog = new ProgressMonitorDialog(null);
                  monitor_dialog.setCancelable(true);
                  monitor = monitor_dialog.getProgressMonitor();
                  monitor_dialog.open();
               }

               //
               // The drop operation requires that the source object is either an IRemoteFile
               // to be moved to the same system or it is an IResource to be moved over systems
               //
               IRemoteFile remote_result = null;
               // IResource sources go to copyResourceToRemote, which validates the target itself.
               // IRemoteFile sources reach doDrop only after validateBeforeCopyOperation returns
               // null.
               if (source_object instanceof IResource)
               {
                  remote_result = this.copyResourceToRemote((IResource)source_object, target_folder, monitor, copy_name);
               }
               else
               {                  
                  //
                  // Check that we can write to the parent folder and
                  // that the parent folder system is online
                  //
                  SystemMessage error = validateBeforeCopyOperation(target_folder, copy_name);
                  
                  if (error == null)
                  {
                     // doDrop may return an IRemoteFile, a SystemMessage or null. Only an
                     // IRemoteFile counts as success, so a returned message leaves remote_result
                     // null and ends in the "invalid drop" log below.
                     Object result = this.doDrop(source_object, target_folder, copy_name, monitor, ((monitor_dialog == null) ? null : monitor_dialog.getShell()));
                     if (result instanceof IRemoteFile)
                     {
                        remote_result = (IRemoteFile)result;                          
                     }                           
                  }
               }

               if (monitor_dialog != null)
               {
                  monitor_dialog.close();
               }

               if (remote_result != null)
               {
                  // For a folder the copy result is replaced by a fresh lookup in the target
                  // folder; if that lookup fails the handle from the copy is kept.
                  if (source.isFolder())
                  {
                     //
                     // Get a fresh reference to the copied folder from the target folder.
                     //
                     try
                     {
                        String source_name = remote_result.getName();
                        IRemoteFile temp = remote_result.getParentRemoteFileSubSystem().getRemoteFileObject(target_folder, source_name, null);
                        moved_reference = new IRemoteFileBaseItem(temp);                           
                     }
                     catch (SystemMessageException e)
                     {
                        //
                        // Fall back to the returned reference
                        //
                        moved_reference = new IRemoteFileBaseItem(remote_result); 
                     }
                  }
                  else
                  {
                     moved_reference = new IRemoteFileBaseItem(remote_result);
                  }
               }
               else
               {
                  String user_message = ConnectionMgrResources.getLogString("ConnectionManager.pasteFailedInvalidDrop"); //$NON-NLS-1$   
                  user_message = ExtendedString.substituteTwoVariablesInError(user_message,  
                                                                              ((source == null) ? "null source object" : source.getAbsoluteName()),  //$NON-NLS-1$
                                                                              ((target_folder == null) ? "null folder" : target_folder.getAbsolutePath()));  //$NON-NLS-1$
                  ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "Dropped Object is null - " + user_message, 20); //$NON-NLS-1$ 
                  
                  ConnectionPlugin.getDefault().writeLogMessage(ConnectionManager.class.getName(), user_message);                     
               }
            }
            else
            {
               String user_message = ConnectionMgrResources.getLogString("ConnectionManager.pasteFailedInvalidDrop"); //$NON-NLS-1$   
               user_message = ExtendedString.substituteTwoVariablesInError(user_message,
                                                                           ((source == null) ? "null source object" : source.getAbsoluteName()),  //$NON-NLS-1$
                                                                           ((target_folder == null) ? "null folder" : target_folder.getAbsolutePath())); //$NON-NLS-1$
               ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "Cannot Drop - " + user_message, 20); //$NON-NLS-1$ 
               
               ConnectionPlugin.getDefault().writeLogMessage(ConnectionManager.class.getName(), user_message);                     
            }
         }
         else
         {
            String user_message = ConnectionMgrResources.getLogString("ConnectionManager.pasteFailedInvalidDrag"); //$NON-NLS-1$   
            user_message = ExtendedString.substituteOneVariableInError(user_message, 
                                                                       ((source == null) ? "null source" : source.getAbsoluteName())); //$NON-NLS-1$
            ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "Dragged object is null - " + user_message, 20); //$NON-NLS-1$      
            
            ConnectionPlugin.getDefault().writeLogMessage(ConnectionManager.class.getName(), user_message);                                  
         }
      }
      else
      {
         String user_message = ConnectionMgrResources.getLogString("ConnectionManager.pasteFailedInvalidDrag"); //$NON-NLS-1$   
         user_message = ExtendedString.substituteOneVariableInError(user_message, source);
         ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "Cannot Drag - " + user_message, 20); //$NON-NLS-1$  
         
         ConnectionPlugin.getDefault().writeLogMessage(ConnectionManager.class.getName(), user_message);                  
      }
      
      
      
      // record action
      if (null != moved_reference)
      {
    	  // The trace is written only when a copy was produced.
    	  String type = moved_reference.isFolder() == true? "folder" : "file"; //$NON-NLS-1$ //$NON-NLS-2$
    	  String sourceName = (source == null) ? "null" : source.getConnectionPath().getDisplayName(); //$NON-NLS-1$
    	  String movedRefName = moved_reference.getConnectionPath().getDisplayName();
    	  String message = "The " + type + " '" + sourceName + "' was pasted to '" + movedRefName + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
     	  
          ConnectionPlugin.writeTrace(getClass().getName(), message, 124, Thread.currentThread());
      }
      
      // Null means nothing was copied; the reason is only in the trace and the log.
      return moved_reference;
   }
   
   
   /**
    * If the file exists, this method returns its path.
    * This is equivalent to calling getAbsoluteName.
    * @return the String representing this IRemoteFileBaseItem.
    */   
   @Override
   public String toString()
   {
      // Gives the text "null" for a wrapper of null, so every wrapper can appear in trace
      // messages.
      String text = "null"; //$NON-NLS-1$
      if (file_or_folder != null)
      {
              text = file_or_folder.getAbsolutePath();
      }
      return text;
   }
   
   /**
    * Compares the ISupportedBaseItems corresponding to this wrapper and the argument.
    * @param other the ISupportedBaseItem to compare this wrapper with.
    * @return true if they are the same and false if they are not the same.
    */
   @Override
   public boolean equals(Object other)
   {
      boolean is_same = false;
      if (file_or_folder != null)
      {
         // An IRemoteFile argument is compared through the wrapped object's equals. Another
         // IRemoteFileBaseItem is compared by absolute path only, so wrappers of two different
         // handles to one path are equal. Any other type is never equal, and a wrapper of null
         // equals nothing.
         if (other instanceof IRemoteFile)
         {
            if (file_or_folder.equals(other))
            {
               is_same = true;
            }
         }
         else
         {
            if (other instanceof IRemoteFileBaseItem)
            {
               if (((IRemoteFileBaseItem)other).file_or_folder != null
                   && file_or_folder.getAbsolutePath().equals(((IRemoteFileBaseItem)other).file_or_folder.getAbsolutePath()))
               {
                  is_same = true;
               }
            }
         }
      }

      return is_same;
   }
   
   
   /**
    * Returns an array of all of the child folder elements.  All children are instances
    * of ISupportedBaseItem.
    * @return an array of ISupportedBaseItem that represent child folders
    * of this ISupportedBaseItem or null if they cannot be listed.
    */
   @Override
   public ISupportedBaseItem[] getChildFolders()
   {
      ISupportedBaseItem[] child_folders = null;
      
      // Gives null, not an empty array, when this item is null or missing or the listing fails; an
      // empty folder gives a zero-length array.
      if (this.file_or_folder != null && this.file_or_folder.exists())
      {
         IRemoteFile[] remote_child_folders = null;
         
         try
         {
               remote_child_folders = this.file_or_folder.getParentRemoteFileSubSystem().
                                                           list(this.file_or_folder, 
                                                                                      2, 
                                                                                      new NullProgressMonitor());
         }
         catch (SystemMessageException e)
         {
            //
            // Write an error to the trace.
            //
            ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "getChildFolders() failed - " + e.getMessage(), 20); //$NON-NLS-1$ 
         }
         
         if (remote_child_folders != null)
         {
            child_folders = new ISupportedBaseItem[remote_child_folders.length];
            
            for (int i = 0; i < remote_child_folders.length; ++i)
            {
               child_folders[i] = new IRemoteFileBaseItem(remote_child_folders[i]);
            }
         }
      }
      
      return child_folders;
   }
   
    /**
     * Returns a child file of this folder if it exists or null if it does not exist.
     * @param name the name of the child file to be retrieved.
     * This is not the relative path name of the child file. The child cannot be inside
     * of a folder.  This must be a direct child.
     * @return the ISupportedBaseItem that represents a child file from this folder
     * if it exists or null otherwise.
     */
   @Override
   public ISupportedBaseItem getChildFile(String name)
   {
      ISupportedBaseItem existing_file = null;
      
      if (this.file_or_folder != null && this.file_or_folder.isDirectory())
      {
         // A null or empty name gives null without contacting the remote system.
         if (name != null && name.length() > 0)
         {
            IRemoteFile[] matches = null;
            try
            {
               matches = this.file_or_folder.getParentRemoteFileSubSystem().list(this.file_or_folder, 
                                                                                 name, 
                                                                                 1, 
                                                                                 new NullProgressMonitor());
            }
            
            catch (SystemMessageException e)
            {
               //
               // Write an error to the trace.
               //
               ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "getChildFile() failed - " + e.getMessage(), 20); //$NON-NLS-1$   
            }

            // The name is passed as a filter, but only an entry whose name equals it exactly is
            // accepted, and the first such entry wins. A listing failure counts as no match.
            if (matches != null && matches.length > 0)
            {
               for (int i = 0; i < matches.length; ++i)
               {
                  IRemoteFile next_file = matches[i];
                  if (next_file.getName().equals(name))
                  {
                     existing_file = new IRemoteFileBaseItem(next_file);
                     break;
                  }
               }
            }
         }
      }
      
      return existing_file;
   }
   
   
   /**
    * Determines if the associated file exists an a local file system.
    * @return true if this ISupportedBaseItem has a local replica.
    * This is false for folders and also false when a suitable 
    * temp file representation cannot be found.
    */
   @Override
   public boolean hasLocalReplica()
   {
      //
      // Check if a temp representation exists 
      //
      boolean temp_file_exists = false;
      if (this.file_or_folder.isDirectory())
      {
         temp_file_exists = false;
      }
      else
      {
         // Only checks the local resource SystemEditableRemoteFile maps the file to; nothing is
         // downloaded.
         SystemEditableRemoteFile rfile = new SystemEditableRemoteFile(file_or_folder);
         if (rfile.getLocalResource().exists())
         {
            temp_file_exists = true;
         }
      }
      
      return temp_file_exists;
   }
   
   
    /**
     * Returns true if this ISupportedBaseItem is associated with a remote system.
     * @return true if this ISupportedBaseItem refers to a remote file and false otherwise.
     */
   @Override
   public boolean isRemote()
   {
      boolean is_remote = true;
      ConnectionPath cp_representation = this.getConnectionPath();
      // Without a connection path the item counts as remote; only a path reporting isLocal() makes
      // this false.
      if (cp_representation != null)
      {
         if (cp_representation.isLocal())
         {
            is_remote = false;
         }
      }
      return is_remote;
   }
   
   
   /**
    * Tells if a file exists on the remote system.
    * If the remote system is offline, this may hang the thread.
    * Returns false for null items.
    * @return true if the file exists, else false.
    */
   @Override
   public boolean exists()
   {
      boolean exists = false;
      if (this.file_or_folder != null)
      {
         exists = this.file_or_folder.exists();
      }
      return exists;
   }
   
   
   /**
    * Renames a file or folder.
    * Returns false if the rename operation did not succeed.
    * @param new_name The name to rename this file or folder to.
    */
   @Override
   public boolean rename(String new_name)
   {     
      boolean success = false;
      SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
      // The parent is taken before renaming so the new name can be looked up in it afterwards.
      Object parent = adapter.getParent(this.file_or_folder);
      // Captured before the rename; the path fallback needs it to choose between replacing the
      // last folder segment and replacing the filter.
      boolean is_folder = this.isFolder();
   	  Shell shell = ConnectionPlugin.getActiveWorkbenchShell();
   	  
      try
      {         
  		  String oldName = this.file_or_folder.getAbsolutePath();
  		  
  		  // Any exception from the adapter leaves success false; the traced text differs only in
  		  // whether a shell was available.
  		  success = adapter.doRename(shell, this.file_or_folder, new_name, new NullProgressMonitor());
  		  
          if (success)
          {
              ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("Rename File Action.  Original Name: '{0}'  New Name:  '{1}'", oldName, new_name), 124, Thread.currentThread()); //$NON-NLS-1$
          }
      }
      catch (Exception e)
      {
          if (shell == null)
          {
              ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("Caught exception while remote file or folder '{0}'.  Could not get shell reference.  Exception is: '{1}'", this, e.getMessage()), 20, Thread.currentThread()); //$NON-NLS-1$
          }
          else
          {
              ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("Caught exception while remote file or folder '{0}'.  Shell was O.K.  Exception is: '{1}'", this, e.getMessage()), 20, Thread.currentThread()); //$NON-NLS-1$
          }
      } 
      
      if (success)
      {
          IRemoteFile new_reference = null;
          // First try: ask the subsystem for new_name inside the old parent. A failure here is
          // swallowed and the path fallback below is used.
          if (parent != null && parent instanceof IRemoteFile)
          {
              IRemoteFile remote_parent = (IRemoteFile) parent;
              try
              {
                  new_reference = this.file_or_folder.getParentRemoteFileSubSystem().getRemoteFileObject(remote_parent, new_name, null);
              }
              catch (SystemMessageException e)
              {              
                  //
                  // The remote parent is no longer valid.  The new reference
                  // is resolved from the path below.
                  //
              }
          }
          
          if (new_reference == null)
          {
              //
              // Derive a new path based on the old path
              //
              ConnectionPath old_connection_path = new ConnectionPath(this.getConnectionPath());
              // For a folder the last segment of the path is replaced by new_name. For a file only
              // the filter is set to new_name and the path stays as it is.
              if (is_folder)
              {
                  String parent_path = ConnectionPath.getParentPath(old_connection_path.getPath());
                  String new_path = ConnectionPath.appendPaths(parent_path, new_name);
                  old_connection_path.setPath(new_path);
              }
              else
              {
                  old_connection_path.setFilter(new_name);   
              }
              LocateRemoteFileResult find_result = ConnectionManager.getIRemoteFileFromConnectionPath(old_connection_path, is_folder, true);
              new_reference = find_result.getConnectedResult();
          }
          
          if (new_reference != null)
          {
               // The wrapper moves to the new handle only when one was found. Otherwise it keeps
               // the old handle, whose name is now out of date, and only a trace records it.
               this.file_or_folder = new_reference;
          }
          else
          {
              ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("Can't find a reference after renaming from '{0}' to '{1}'", getAbsoluteName(), new_name), 20, Thread.currentThread()); //$NON-NLS-1$
          }
      }
      
      // The cached path is cleared on every call, even after a failed rename, so the next
      // getConnectionPath rebuilds it from whichever handle is held.
      this.resetCachedPath();
      
      return success;
   }
   
   /**
    * Requests that the cached connection path for this be reconstructed next
    * time it is retrieved.  This must be done after actions such as rename
    * when the abstract location has changed.
    */
   @Override
   public void resetCachedPath()
   {
       //
       // The abstract path has changed because the absolute name has changed.
       //
       this.cached_path = null;
   }
   
   /**
    * Gets the Parent file for this ISupportedBaseItem.
    * This method returns the parent as an ISupportedBaseItem.
    * If this item has no parent, this method return null.
    * If the parent does not exist, this returns null.
    * @return The ISupportedBaseItem that is one level further up this ISupportedBaseItem's
    * absolute path or null if this does not have one or the parent cannot be found.
    */
   @Override
   public ISupportedBaseItem getParent()
   {
       IRemoteFile parent_reference = null;
       ISupportedBaseItem base_parent = null;
       
       parent_reference = this.file_or_folder.getParentRemoteFile();
       // Null for the root and also when the parent no longer exists; exists() may contact the
       // remote system.
       if (parent_reference != null && parent_reference.exists())
       {
           base_parent = new IRemoteFileBaseItem(parent_reference);
       }
              
       return base_parent;
   }
   
   
   /**
    * Copies the source into this ISupportedBaseItem and then deletes the
    * source if the copy succeeded.
    * @param source_item The ISupportedBaseItem that is to be copied into this 
    * ISupportedBaseItem and then deleted.
    * @return an OperationResult object which will tell whether the operation was
    * a success or failure and what type of error occured.  The OperationResult 
    * will also contain a reference to the new item that was created.
    */
   @Override
   public OperationResult moveInto(ISupportedBaseItem source_item)
   {
        //
        // Do the "paste" operation.  This will copy the item that was cut into the target referent.
        //
        OperationResult copied_item = this.pasteInto(source_item, false);
        
        //
        // Check if the drop did fail.
        //
        if (copied_item.getReturnCode() == OperationResult.SUCCESS)
        {
            //
            // The copied item has been created.
            // The original has not been deleted.  Delete it now.
            //
            source_item.delete();
        }
        
        // The result describes the paste only; whether the source delete succeeded is not
        // reported. The paste runs with prompts, so the user may be asked about name conflicts.
        return copied_item;
   }
   
   
    /**
     * Obtains a Date exposing the time that the ISupportedBaseItem was
     * last modified.
     * @return the Date that this ISupportedBaseItem was last modified.
     */
   @Override
   public Date getLastModificationDate()
   {
       return this.file_or_folder.getLastModifiedDate();
   }
   
   /**
    * Returns the file extension for this ISupportedBaseItem without the period.
    * @return The file extension for this ISupportedBaseItem without the period.
    */
   @Override
   public String getFileExtension()
   {
       return this.file_or_folder.getExtension();
   }
   
   
    /**
     * Retrieves the length of the stream associated with this ISupportedBaseItem.
     * @return the length of the stream.
     */
   @Override
   public long getFileSizeInBytes()
   {
      return this.file_or_folder.getLength();
   }
   
   
    /**
     * This creates the new child file with the specified name as a child of 
     * this ISupportedBaseItem.  A reference to the newly created file is then returned.
     * The referent of this must be a folder for the child file to be created.
     * Exceptions are thrown by this in case of an error.  This can be used to programmatically
     * retrieve the error message.
     * @param the String to be the name of the new file.
     * @throws a SystemMessageException with a suitable error message if the file
     * cannot be created.
     * @return a reference to the newly created ISupportedBaseItem.
     */
   @Override
   public ISupportedBaseItem createChildFile(String new_file_name) throws SystemMessageException
   {
       ISupportedBaseItem new_file_reference = null;
       
       // Each precondition failure here (null name, null handle, not a directory) is only traced.
       // All of them end in the "unknown" exception thrown below, because no reference was
       // created.
       if (new_file_name != null)
       {
           if (this.file_or_folder != null)
           {
               if (this.file_or_folder.isDirectory())
               {
                   IRemoteFile parent_folder = this.file_or_folder;
                   IRemoteFile new_file = null;
                   
                   try
                   {
                       // The path is built with the parent's own separator by getNewAbsoluteName,
                       // whereas createChildFolder joins paths with ConnectionPath.appendPaths.
                       IRemoteFile temp = parent_folder.getParentRemoteFileSubSystem().getRemoteFileObject(this.getNewAbsoluteName(parent_folder, new_file_name), null);
                       new_file = parent_folder.getParentRemoteFileSubSystem().createFile(temp, null); 
                       boolean file_exists = new_file.exists();
                       if (!file_exists)
                       {
                          ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), ExtendedString.substituteOneVariableInError("The folder '{0}' does not exist after being created.", new_file.getName()), 20); //$NON-NLS-1$
                       }

                       if (new_file != null)
                       {
                           new_file_reference = new IRemoteFileBaseItem(new_file);
                           
                           //
                           // Mark the remote parent as stale so that it will be 
                           // reloaded if tree expansion occurs.
                           //
                           parent_folder.markStale(true); 
                       }
                       
                       // The creation event is fired only when the new file is confirmed to exist
                       // remotely.
                       if (temp.exists())
                       {
                           SystemRegistry.getInstance().fireRemoteResourceChangeEvent(1, temp, 
                                   temp.getParentRemoteFile(), temp.getParentRemoteFileSubSystem(), null, null);
                       }                          
                   }
                   catch (RemoteFileIOException exc)
                   {
                       ConnectionManagerHelper.writeMsg("TPFR6200"); //$NON-NLS-1$
                       ConnectionPlugin.writeTrace(this.getClass().getName(), "Failed creating file: " + exc.getRemoteException().getMessage(), 30); //$NON-NLS-1$
                       
                       String [] sub_vars = new String[2];
                       // Here the file name comes first and the parent second, while the
                       // permission message below puts the parent first; keep each order in step
                       // with its own message text.
                       sub_vars[0]= new_file_name;
                       sub_vars[1]= parent_folder.getName();
                       // The level-one and level-two texts are joined with two spaces before
                       // substitution. The result becomes the level-one text of a new message with
                       // empty ids.
                       String substituted_message = ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_O, error_file_exists_or_bad_parent.getLevelOneText() + "  " + error_file_exists_or_bad_parent.getLevelTwoText(), sub_vars); //$NON-NLS-1$

                       SystemMessage return_message = new SystemMessage("", "", "", 'E', substituted_message, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                       SystemMessageException exists_exception = new SystemMessageException(return_message);
                       throw exists_exception;                        
                   }
                   catch (RemoteFileSecurityException e)
                   {
                       ConnectionManagerHelper.writeMsg("TPFR6201"); //$NON-NLS-1$
                       ConnectionPlugin.writeTrace(this.getClass().getName(), "Failed creating file: " + e.getRemoteException().getMessage(), 30); //$NON-NLS-1$
                       
                       String [] sub_vars = new String[2];
                       sub_vars[0] = parent_folder.getName();
                       sub_vars[1] = new_file_name;
                       String substituted_message = ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_O, error_no_permission_for_file.getLevelOneText(), sub_vars);
                       
                       SystemMessage return_message = new SystemMessage("", "", "", 'E', substituted_message, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                       SystemMessageException permission_exception = new SystemMessageException(return_message);
                       throw permission_exception;                       
                   }
                   catch (Exception e)
                   {
                       // Other failures are only traced and surface as the generic "unknown"
                       // exception below.
                       ConnectionPlugin.writeTrace(this.getClass().getName(), "Unknown Exception.  Failed creating file: " + e.getMessage(), 30); //$NON-NLS-1$                         
                   }
               }
               else
               {
                   ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), ExtendedString.substituteOneVariableInError("Invalid parameter '{0}' given to createNewFile.", file_or_folder), 20); //$NON-NLS-1$  
               }
           }
           else
           {
               ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), ExtendedString.substituteOneVariableInError("Invalid parameter '{0}' given to createNewFile.", file_or_folder), 20); //$NON-NLS-1$  
           }
       }
       else
       {
           ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), ExtendedString.substituteOneVariableInError("Invalid parameter '{0}' given to createNewFile.", file_or_folder), 20); //$NON-NLS-1$  
       }

       // Reaching here without a reference always throws, so a normal return never yields null.
       if (new_file_reference == null)
       {              
          ConnectionManagerHelper.writeMsg("TPFR6202"); //$NON-NLS-1$

          ConnectionPlugin.writeTrace(this.getClass().getName(), "Null File Reference.  Failed creating file.", 30); //$NON-NLS-1$             
          String substituted_message = ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_O, error_unknown_creating_file.getLevelOneText(), new String[] { ((new_file_name == null) ? ExtendedString.NULL_OBJECT : (new_file_name == null) ? ExtendedString.NULL_OBJECT : new_file_name)});

          SystemMessage return_message = new SystemMessage("", "", "", 'E', substituted_message, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          SystemMessageException unknown_exception = new SystemMessageException(return_message);
          throw unknown_exception;                                            
       }
       return new_file_reference;
   }
   
   
    /**
     * This creates the new child folder with the specified name as a child of 
     * this ISupportedBaseItem.  A reference to the newly created folder is then returned.
     * The referent of this must be a folder for the child folder to be created.
     * Exceptions are thrown by this in case of an error.  This can be used to programmatically
     * retrieve the error message.
     * @param the String to be the name of the new folder.
     * @throws a SystemMessageException with a suitable error message if the
     * folder cannot be created.
     * @return a reference to the newly created IRemoteFileBaseItem.
     */
   @Override
   public ISupportedBaseItem createChildFolder(String name) throws SystemMessageException
   {
      ISupportedBaseItem new_folder_reference = null;
      IRemoteFile parent_folder = this.file_or_folder;
      
      // A null or non-directory handle is only traced and ends in the generic exception below.
      if (parent_folder != null && parent_folder.isDirectory())
      {
         IRemoteFile new_folder = null;
         try
         {
             String parent_path = parent_folder.getAbsolutePath();
             String new_folder_path = ConnectionPath.appendPaths(parent_path, name);
             IRemoteFile temp = parent_folder.getParentRemoteFileSubSystem().getRemoteFileObject(new_folder_path, null);
             new_folder = parent_folder.getParentRemoteFileSubSystem().createFolder(temp, null); 
             
             boolean folder_exists = new_folder.exists();
             if (!folder_exists)
             {
                ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("The folder '{0}' does not exist after being created.", new_folder_path), 20); //$NON-NLS-1$
             }

             if (new_folder != null)
             {
                new_folder_reference = new IRemoteFileBaseItem(new_folder);
             }              
         }
         catch (RemoteFileIOException exc)
         {
             ConnectionManagerHelper.writeMsg("TPFR6205"); //$NON-NLS-1$
             ConnectionPlugin.writeTrace(this.getClass().getName(), "Failed creating folder: " + exc.getRemoteException().getMessage(), 30); //$NON-NLS-1$
             
             String [] sub_vars = new String[2];
             sub_vars[0] = name;
             sub_vars[1] = parent_folder.getName();
             String substituted_message = ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_O, error_folder_exists_or_bad_parent.getLevelOneText() + "  " +  //$NON-NLS-1$
                   error_folder_exists_or_bad_parent.getLevelTwoText(), sub_vars);
             
             SystemMessage return_message = new SystemMessage("", "", "", 'E', substituted_message, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
             SystemMessageException folder_exists_error = new SystemMessageException(return_message);
             throw folder_exists_error;                 
         }
         catch (RemoteFileSecurityException e)
         {
             ConnectionManagerHelper.writeMsg("TPFR6204", name, parent_folder.getName()); //$NON-NLS-1$
             ConnectionPlugin.writeTrace(this.getClass().getName(), "Failed creating folder: " + e.getRemoteException().getMessage(), 30); //$NON-NLS-1$
             
             String [] sub_vars = new String[2];
             sub_vars[0]= parent_folder.getName();
             sub_vars[1]= name;
             String substituted_message = ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_O, error_no_permission_for_folder.getLevelOneText(), sub_vars);     
             
             SystemMessage return_message = new SystemMessage("", "", "", 'E', substituted_message, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
             SystemMessageException permission_exception = new SystemMessageException(return_message);
             throw permission_exception;                 
         }
         catch (Exception e)
         {
            ConnectionPlugin.writeTrace(this.getClass().getName(), "Unknown Exception.  Failed creating folder: " + e.getMessage(), 30); //$NON-NLS-1$                   
         }
      }
      else
      {
          ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("Can't create a new folder in '{0}'.", parent_folder), 20, Thread.currentThread()); //$NON-NLS-1$
      }


      if (new_folder_reference == null)
      {              
         ConnectionManagerHelper.writeMsg("TPFR6205"); //$NON-NLS-1$
         ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "Null folder reference.  Failed creating folder.", 30); //$NON-NLS-1$

         // The single variable is the folder name, or ExtendedString.NULL_OBJECT when the name is
         // null.
         String [] sub_vars = new String[1];
         sub_vars[0]= ExtendedString.NULL_OBJECT;
         if (name != null)
         {
        	 sub_vars[0]= name;
         }
         String substituted_message = ExtendedString.substituteVariables(PLACE_HOLDER, START_AT_O, error_unknown_creating_folder.getLevelOneText(), sub_vars);       
         
         SystemMessage return_message = new SystemMessage("", "", "", 'E', substituted_message, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
         SystemMessageException unknown_exception = new SystemMessageException(return_message);
         throw unknown_exception;                                            
      }
      // As with files, a normal return never yields null.
      return new_folder_reference;
   }
   
    /*
     * Gets the absolute name of the new file that would be created within the parent folder. 
     * @param parentFolder The parent folder in which a child is being created
     * @param newName The name of the child being created
     * @return The absolute path name of the new child.
     */
    private String getNewAbsoluteName(IRemoteFile parentFolder, String newName)
    {
        String newAbsName = null;

        char sep = parentFolder.getSeparatorChar();
        String parentFolderPath = parentFolder.getAbsolutePath();
        // Only a parent path that is exactly the single separator "/" is treated as the root, so
        // the separator is not doubled. Parent "/" with name "a.txt" gives "/a.txt", while parent
        // "/u/data" gives "/u/data/a.txt".
        if (parentFolderPath.length() == 1 && parentFolderPath.charAt(0) == '/' && parentFolderPath.charAt(0) == sep)
            newAbsName = sep + newName;
        else
            newAbsName = parentFolderPath + sep + newName;

        return newAbsName;
    }
   
   
    /**
     * Determines if this ISupportedBaseItem is the root of its file system.
     * @return true if this ISupportedBaseItem represents the sole entry point of its
     * file system and false otherwise.
     */
   @Override
   public boolean isRoot()
   {
      return this.file_or_folder.isRoot();
   }
   
    /**
     * Determines if a file contains text data or binary data.
     * @return true if the file contains plain text and false if it
     * contains binary data.
     */
   @Override
   public boolean isText()
   {
       return this.file_or_folder.isText();
   }
   
   
    /**
     * Obtains an IValidatingParentFolder object which will
     * perform name validation in the context of the file or folder.  This 
     * will allow folder or file names to be assigned without conflicts.
     * If this item does not wrap an existing folder object, this method returns null.
     * @return the IValidatingParentFolder object which may be used to validate
     * folder entry names in this folder.
     */
   @Override
   public IValidatingParentFolder getValidationFolder()
   {
        RSERemoteParentFolder folder_validator = null;
        if (this.file_or_folder != null)
        {
            if (this.isFolder() && this.exists())
            {
                folder_validator = new RSERemoteParentFolder(this.file_or_folder);
            }
        }
        return folder_validator;
   }
   
   
    //-----------------------------------------------------------------------------------
    // IMPLEMENTATION
    //-----------------------------------------------------------------------------------
    
    
    /**
     * Requests that a child folder be retrieved.  This returns the child folder
     * corresponding to the specified path relative to this IRemoteFileBaseItem or 
     * null if it does not exist. Unlike the "getChildFolder" method, the request may
     * be a multiple tier specifier.  If the
     * entire path cannot be constructed, null is returned.
     * @param The name of the file system entry which is a child of the folder represented 
     * by this referent.  This may be a multiple tier folder path.  Parts of the path 
     * are separated by "/" or "\".
     * @return a suitable ISupportedBaseItem or null if it does not exist or is not found.
     */
   @Override
   public ISupportedBaseItem getNestedChildFolder(String relative_path)
   {
       ISupportedBaseItem existing_folder = null;
       boolean matched = false;
       
       if (relative_path != null)
       {
           // "/" and "\" both split the path, and StringTokenizer never returns empty tokens, so
           // "a//b\\c" is read as a, b, c.
           StringTokenizer path_folder_pieces = new StringTokenizer(relative_path, "/\\"); //$NON-NLS-1$
           IRemoteFile last_parent = this.file_or_folder;
           // The walk stops at the first part that is not found, or when the current entry is not
           // a directory.
           while (path_folder_pieces.hasMoreTokens() && last_parent != null && last_parent.isDirectory())
           {
               String next_name = null;
               IRemoteFile next_folder = null;
               next_name = path_folder_pieces.nextToken();
               
               if (next_name != null)
               {
                   if (next_name.length() > 0)
                   {
                       //
                       // Each part of the path must match for the whole path to match.
                       //
                       matched = false;
                       IRemoteFile[] matches = null;
                       try
                       {
                           // Each step lists the current folder filtered by the part name and then
                           // requires an exact name match. A listing failure is traced and counts
                           // as not found.
                           matches = last_parent.getParentRemoteFileSubSystem().list(last_parent, next_name, 2, new NullProgressMonitor());
                       }
                       catch (SystemMessageException e)
                       {
                           //
                           // Write an error to the trace.
                           //
                           ConnectionPlugin.writeTrace(ConnectionManager.class.getName(), "getNestedChildFolder() failed - " + e.getMessage(), 20); //$NON-NLS-1$
                       }
                       
                       if (matches != null && matches.length > 0)
                       {
                           for (int i = 0; i < matches.length; ++i)
                           {
                               next_folder = matches[i];
                               if (next_folder.getName().equals(next_name))
                               {
                                   //
                                   // Found a match for the part of the folder path requested.
                                   //
                                   matched = true;
                                   last_parent = next_folder;
                                   break;
                               }
                           }
                       }

                       if (!matched)
                       {
                           break;
                       }
                   }
               }
           }
           
           //
           // Check if the last item was a match and if it was also the last
           // part of the tokenizer.  In this case, the entire path matched.
           //
           if (!path_folder_pieces.hasMoreTokens())
           {
               // matched stays false when the path has no parts, so an empty or separator-only
               // path gives null rather than this folder. A path whose last part is missing also
               // gives null although the tokenizer is exhausted.
               if (last_parent != null)
               {
                   if (matched)
                   {
                       //
                       // Everything matched and the name could be fully resolved
                       //
                       existing_folder = new IRemoteFileBaseItem(last_parent);
                   }
               }
           }
       }
       
       return existing_folder;
   }
   
   
   /**
    * Creates an empty file or folder on the remote system based on the 
    * value of isFolder().
    * @return true if the file or folder was created or already exists.
    */
   @Override
   public boolean create()
   {
      boolean success = false;
      // An item that already exists counts as success without any remote call.
      if (!this.exists())
      {
         if (this.file_or_folder != null)
         {
            IRemoteFile created_file_or_folder = null;
            try
            {
               // Whether a file or a folder is created follows what the current handle reports
               // through isFolder().
               if (!this.isFolder())
               {
                  created_file_or_folder = this.file_or_folder.getParentRemoteFileSubSystem().createFile(this.file_or_folder, null); 
               }
               else
               {
                  created_file_or_folder = this.file_or_folder.getParentRemoteFileSubSystem().createFolder(this.file_or_folder, null); 
               }

               // A creation that does not yield an existing entry counts as failure, and the old
               // handle is kept.
               if (created_file_or_folder != null)
               {
                  if (created_file_or_folder.exists())
                  {
                      SystemRegistry.getInstance().fireRemoteResourceChangeEvent(1, created_file_or_folder, 
                              created_file_or_folder.getParentRemoteFile(), created_file_or_folder.getParentRemoteFileSubSystem(), null, null);
                     
                     //
                     // Only change the reference if creation is successful.
                     // This guarantees that if there is an exception
                     // the original reference can always be used.
                     //
                     this.file_or_folder = created_file_or_folder;
                     success = true;
                  }
               }               
            }
            catch (RemoteFileSecurityException e)
            {
               String user_message = "Failed creating file or folder: " + e.getRemoteException().getMessage(); //$NON-NLS-1$
               ConnectionPlugin.writeTrace(this.getClass().getName(), user_message, 30);   
            }
            catch (RemoteFileIOException e)
            {
               String user_message = "Failed creating file or folder: " + e.getRemoteException().getMessage(); //$NON-NLS-1$
               ConnectionPlugin.writeTrace(this.getClass().getName(), user_message, 30);   
            }
            catch (SystemMessageException e)
            {
               String user_message = "Failed creating file or folder: " + e.getMessage(); //$NON-NLS-1$
               ConnectionPlugin.writeTrace(this.getClass().getName(), user_message, 30);                  
            }
         }
      }
      else
      {
         success = true;
      }
      
      return success;
   }
   

   /**
    * Uploads the given temp file, which should be a representation of the requested file,
    * to the host represented by this object.
    * @param temp_file the temp file representation representing the file to copy to
    * the remote system.
    * @return the new remote file or null if the operation failed.
    */   
   private IRemoteFile doUploadAndReplace(IFile temp_file, IRemoteFile target_location, boolean update_properties)
   {
       return this.doUploadAndReplace(temp_file, target_location, update_properties, true);
   }
   
   /**
    * Uploads the given temp file, which should be a representation of the requested file,
    * to the host represented by this object.
    * @param temp_file the temp file representation representing the file to copy to
    * the remote system.
    * @return the new remote file or null if the operation failed.
    */   
   private IRemoteFile doUploadAndReplace(IFile temp_file, IRemoteFile target_location, boolean update_properties, boolean turnOnNotification)
   {
      IRemoteFile result = null;

      // Null arguments or a target without a subsystem return null without any remote call. Every
      // exception caught below is traced and also yields null.
      if (temp_file != null && target_location != null)
      {
        IRemoteFileSubSystem remote_subsystem = target_location.getParentRemoteFileSubSystem();
        if (remote_subsystem != null)
        {
          try
          {
            // The target is refetched before the upload so the write goes through the subsystem's
            // current object for that path.
            target_location = remote_subsystem.getRemoteFileObject(target_location.getAbsolutePath(), new NullProgressMonitor());                  
            // For a local host the subsystem uploads directly with the temp file's charset, and
            // turnOnNotification is not consulted.
            if (remote_subsystem.getHost().getSystemType().isLocal())
            {
               remote_subsystem.upload(temp_file.getLocation().makeAbsolute().toOSString(), target_location, temp_file.getCharset(), null);
            }
            else
            { 
            	// For other hosts ConnectionManager copies the file with or without change
            	// notification, as the caller chose. Only save(boolean, boolean) can pass false;
            	// every other caller gets notification.
            	if (turnOnNotification)
            	{
	                ConnectionManager.copyLocalFileToRemoteWithNotification(remote_subsystem, temp_file.getLocation().makeAbsolute().toOSString(), 
	                                                       temp_file.getCharset(), target_location.getAbsolutePath(), new NullProgressMonitor());
            	}
            	else
            	{
	                ConnectionManager.copyLocalFileToRemote(remote_subsystem, temp_file.getLocation().makeAbsolute().toOSString(), 
                        temp_file.getCharset(), target_location.getAbsolutePath(), new NullProgressMonitor());
            	}
            }
            // The handle is marked stale and fetched again so the timestamp read below is the one
            // written by this upload, not a cached one.
            target_location.markStale(true);
            target_location =  remote_subsystem.getRemoteFileObject(target_location.getAbsolutePath(), null);                  
            
            //
            // Store the new remote timestamp in the temp file's properties
            //
            SystemIFileProperties properties = new SystemIFileProperties(temp_file);
            // isInConflictWithRemote later compares against this timestamp; storing it makes the
            // file just uploaded count as in step with the remote. It is stored whatever
            // update_properties says.
            properties.setRemoteFileTimeStamp(target_location.getLastModified());
            result = this.getRefreshedVersionOf(remote_subsystem, target_location, temp_file);
            
            
            // With update_properties the timestamp is stored again from the refreshed handle and
            // the dirty flag is cleared. doUploadAsNew passes false and clears the dirty flag
            // itself.
            if (update_properties)
            {
               updateRSEIFileProperties(temp_file, result);               
            }
            
            //
            // Trace that the copy operation succeeded
            //            
            String message = ExtendedString.substituteTwoVariablesInError("Successfully uploaded file '{0}' to location '{1}'.", temp_file, target_location); //$NON-NLS-1$
            ConnectionPlugin.writeTrace(this.getClass().getName(), message, 275, Thread.currentThread());
          }
          catch (RemoteFileSecurityException e)
          {
             ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("Security Exception while uploading file '{0}'.  {1}", target_location, e.getMessage()), 20, Thread.currentThread());          //$NON-NLS-1$
             e.printStackTrace();
          }
          catch (RemoteFileIOException e)
          {
             ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("IO Exception while uploading file '{0}'.  {1}", target_location, e.getMessage()), 20, Thread.currentThread());          //$NON-NLS-1$
             e.printStackTrace();
          }
          catch (SystemMessageException e)
          {
             ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("IO Exception while uploading file '{0}'.  {1}", target_location, e.getMessage()), 20, Thread.currentThread());          //$NON-NLS-1$
             e.printStackTrace();
          }
          catch (CoreException e)
          {
             ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("Core Exception while uploading file '{0}'.  {1}", target_location, e.getMessage()), 20, Thread.currentThread());          //$NON-NLS-1$
             e.printStackTrace();
          }
        }
        else
        {
           ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("Can't upload to target file '{0}' because it has no subsystem.", target_location), 20, Thread.currentThread());
        }
      }
      else
      {
         ConnectionPlugin.writeTrace(this.getClass().getName(), "Can't upload file with null IFile or IRemoteFile reference.", 20, Thread.currentThread());          //$NON-NLS-1$
      }

      return result;
   }
   
   /**
    * Saves a file.  Returns true if the save was successful,
    * else false.
    * @param check_for_conflicts If true, the file is checked for conflicts
    * with the remote version before it is uploaded.
    */
   @Override
   public boolean save(boolean check_for_conflicts)
   {
      return this.save(check_for_conflicts, true);
   }
   
   /**
    * Public variant that allows uploading without change notification; the flag matters only for
    * non-local hosts.
    */
   public boolean save(boolean check_for_conflicts, boolean turnOnNotification)
   {
        boolean success = false;
        IRemoteFile saved_result = null;
                
        //--------------------------------------------------------------------------
        // Step 1 - Check the conditions required for uploading the file
        //          exist.
        //--------------------------------------------------------------------------
        if (this.file_or_folder != null && !this.isFolder())
        {
            ConnectionPath file_to_upload = this.getConnectionPath();
            
            //
            // Step 2 - Upload the requested file to the host and update any 
            // memory or temporary copies which are currently in use.
            //
            IResource temp_resource = RSETempProjectManager.getTempRepresentation(file_to_upload, this.isFolder(), true);
                    
            //
            // The replica to be uploaded to the host must always exist.
            //
            if (temp_resource != null && temp_resource instanceof IFile)
            {
                IFile temp_file = (IFile) temp_resource;
                // A temp file missing on disk ends the save with false and, unlike the branch
                // below, writes no trace.
                if (temp_file.exists())
                {
                    boolean conflicts = false;

                    //
                    // Check the conflict status of the file if the caller
                    // desires.
                    //
                    if (check_for_conflicts)
                    {
                        // The refresh is forced so the remote timestamp is read fresh before
                        // deciding to upload.
                        conflicts = isInConflictWithRemote(temp_file, this.file_or_folder, true);                         
                    }
                                
                    //
                    // If the file is not in an unresolved conflict with the remote
                    // system, then the temp version can be uploaded.
                    //
                    if (!conflicts)
                    {
                        saved_result = doUploadAndReplace(temp_file, this.file_or_folder, true, turnOnNotification);
                        success = (saved_result != null);
                    }                              
                    else
                    {
                        String message = ExtendedString.substituteOneVariableInError("File '{0}' was not uploaded because it was in conflict with the remote file system.", file_to_upload);
                        ConnectionPlugin.writeTrace(this.getClass().getName(), message, 50, Thread.currentThread());
                    }          
                }
            }
            else
            {
                String message = ExtendedString.substituteOneVariableInError("Could not save file '{0}' because no temp representation could be found", file_to_upload);
                ConnectionPlugin.writeTrace(this.getClass().getName(), message, 20, Thread.currentThread());
            }
        }
        else
        {
            String message = ExtendedString.substituteOneVariableInError("Could not save file '{0}' because it is null or it is a folder.", this.file_or_folder);
            ConnectionPlugin.writeTrace(this.getClass().getName(), message, 20, Thread.currentThread());
        }
        
        //
        // Each save can result in a different reference.  
        // This must be set if a temp copy is uploaded
        //
        if (saved_result != null)
        {
            // The new handle replaces the old one only after a successful upload; a failed save
            // keeps the existing handle.
            this.file_or_folder = saved_result;
        }
        
        return success;
   }
       
   
    /**
     * Determines if a file is in conflict with the remote version.  This check is performed
     * by comparing the last known remote time and the last modification time of the file.
     * If the argument is new, a remote version may not exist and this case is also checked and handled appropriately.
     * @param temp_file the temp file representation representing the file to copy to
     * the remote system.
     * @param remote_file_handle the file representation in the same local or remote file system.
     * @param force_remote_refresh set to true when a new handle to the remote system
     * must be obtained.  This is done to verify that changes have not occurred prior to
     * uploading a file.  There are four cases when checking the time stamp of a remote
     * file:
     * (1) If we want to know when a remote file was changed since the last time we 
     * uploaded it to the remote system, we should use the current timestamp.
     * (2) If we want to know if any changes to the remote file really were made by us,
     * we need to call "getObjectWithAbsoluteName".
     * (3) If the object is not currently in use, its modification date carries no 
     * significance.  In this case, we can just use its value and we don't have to 
     * incur the overhead of a de-serializing the response from the server.
     * (4) If the caller wants to force a refresh from the remote system, he may set 
     * this flag to true.
     * @return true if the situation is in conflict and false otherwise.  This is also
     * false if the parameters are null.
     */
   public boolean isInConflictWithRemote(IFile temp_file, IRemoteFile remote_file_handle, boolean force_remote_refresh)
   {
      boolean conflict = false;

      // Null arguments give false, which callers read as "no conflict".
      if (temp_file != null && remote_file_handle != null)
      {
           //
          // Get the SystemIFileProperties object that is attached to the temp file, which must not be null.
          //
          SystemIFileProperties local_temp_properties = new SystemIFileProperties(temp_file);
          if (local_temp_properties != null)
          { 
              //
              // Determine the last known timestamp between the local temp
              // file and the remote version.
              //
              boolean remote_is_deleted = !remote_file_handle.exists();
              long last_known_remote_time_stamp = 0L;
              // Example: the temp file stores 1000. If the handle also reports 1000 and no refresh
              // is forced, no server call is made and only the read-only state is compared. If the
              // handle reports 1200, a fresh handle is fetched. A fresh value of 1000 then means
              // no timestamp conflict, because the old handle was out of date, while a fresh 1200
              // means a conflict.
              long local_temp_timestamp = local_temp_properties.getRemoteFileTimeStamp();
              long new_remote_file_timestamp = 0L;
              
              //
              // When the remote file is deleted, the remote timestamp is not
              // accessed.
              //               
              if (!remote_is_deleted)
              {
                  last_known_remote_time_stamp = remote_file_handle.getLastModified();
                
                  //
                  // Timestamp may be out of date or a refresh is forced by the caller.
                  // In this case, a fresh handle to the remote file is required.
                  //
                  if (last_known_remote_time_stamp != local_temp_timestamp || force_remote_refresh)
                  {
                      String message = ExtendedString.substituteTwoVariablesInError("There may be a conflict in the file '{0}'.  We need to get a fresh handle from the remote system.  Timestamp before refresh is: {1}", remote_file_handle, String.valueOf(last_known_remote_time_stamp));
                      ConnectionPlugin.writeTrace(this.getClass().getName(), message, 275, Thread.currentThread());             
                      try
                      { 
                          // If no fresh handle can be had, the old handle's timestamp is used
                          // instead, so an out-of-date handle then decides the result.
                          Object fresh_handle = remote_file_handle.getParentRemoteFileSubSystem().getObjectWithAbsoluteName(remote_file_handle.getAbsolutePath());
                          if (fresh_handle instanceof IRemoteFile)
                          {
                              new_remote_file_timestamp = ((IRemoteFile) fresh_handle).getLastModified();
                          }
                          else
                          {
                              message = ExtendedString.substituteTwoVariablesInError("Can't get a fresh handle for remote file '{0}'.  Returned object '{1}' is not an IRemoteFile.", remote_file_handle, fresh_handle);
                              ConnectionPlugin.writeTrace(this.getClass().getName(), message, 20, Thread.currentThread());
                              new_remote_file_timestamp = remote_file_handle.getLastModified();
                              message = "Refreshed remote time stamp is: " + String.valueOf(new_remote_file_timestamp);
                              ConnectionPlugin.writeTrace(this.getClass().getName(), message, 275, Thread.currentThread());        
                          }
                      }
                      catch (Exception e)
                      {
                          message = ExtendedString.substituteOneVariableInError("Can't get a fresh handle for remote file '{0}'.  Exception is: ", remote_file_handle) + e.getMessage();
                          ConnectionPlugin.writeTrace(this.getClass().getName(), message, 20, Thread.currentThread());
                          new_remote_file_timestamp = remote_file_handle.getLastModified();
                      }
                      last_known_remote_time_stamp = new_remote_file_timestamp;
                  }
              }

              // A deleted remote file is never a conflict; the replica can be uploaded as a new
              // file.
              if (remote_is_deleted)
              {
                  //
                  // The remote file does not exist.  The replica can be
                  // uploaded as a new file.
                  //
                  String message = ExtendedString.substituteOneVariableInError("The file '{0}' is new or the remote file was deleted.  The file can be uploaded as a new file.", temp_file);
                  ConnectionPlugin.writeTrace(IRemoteFileBaseItem.class.getName(), message, 275, Thread.currentThread());        
              }

              if (!remote_is_deleted)
              {
                  if (local_temp_timestamp == last_known_remote_time_stamp)
                  {
                      //
                      // The timestamps match, but the read-only status of the local
                      // replica no longer agrees with the writability of the remote file.
                      //
                      boolean has_read_only_status_changed = (local_temp_properties.getReadOnly() == remote_file_handle.canWrite());
                      // The stored read-only flag being equal to canWrite() means the two
                      // disagree. One case is a replica stored as read-only while the remote is
                      // now writable (true == true). The other is a replica stored as writable
                      // while the remote is now read-only (false == false). Either counts as a
                      // conflict even though the timestamps match.
                      if (has_read_only_status_changed)
                      {
                          conflict = true; 
                      }        
                  }
                  else
                  {
                      //
                      // The timestamps do not match and this is a conflict.
                      //
                      conflict = true;
                      String message = ExtendedString.substituteOneVariableInError("Conflict between remote and local versions of file '{0}'", remote_file_handle);
                      ConnectionPlugin.writeTrace(IRemoteFileBaseItem.class.getName(), message, 275, Thread.currentThread());            
                  }         
              }


          }
          else
          {
              ConnectionPlugin.writeTrace(IRemoteFileBaseItem.class.getName(), "Could not create properties for IFile: " + temp_file.getName(), 20, Thread.currentThread());  //$NON-NLS-1$
          } 
      }
      else
      {
          ConnectionPlugin.writeTrace(IRemoteFileBaseItem.class.getName(), "Can't check for conflicts for file with null IFile or IRemoteFile reference.", 20, Thread.currentThread());  //$NON-NLS-1$
      }
      
      return conflict;
   }   
   
   /**
    * Sets the necessary fields in the IFile's properties to indicate that the file has been
    * written successfully to the remote system.
    * @param temp_file the local replica file.
    * @param remote_version the version of the file that actually was written to the remote system.
    */
   private void updateRSEIFileProperties(IFile temp_file, IRemoteFile remote_version)
   {
      // remote_version is dereferenced whenever temp_file is given, so it must not be null then.
      if (temp_file != null)
      {
         SystemIFileProperties local_temp_properties = new SystemIFileProperties(temp_file);
         if (local_temp_properties != null)
         {
            //
            // Store the timestamp of the uploaded remote version.
            //
            local_temp_properties.setRemoteFileTimeStamp(remote_version.getLastModified());
            
            //
            // The version on the remote system is now identical to the local version.
            //
            local_temp_properties.setDirty(false);
         }     
      }
   }
   
   /**
    * Refreshes the remote edit container of the temp file while the temp file
    * listener ignores it, then retrieves a fresh handle to the remote file.
    * @return a fresh handle to the remote file.  If the remote file could not be refreshed, the
    * given handle is returned as is.
    */
   private IRemoteFile getRefreshedVersionOf(IRemoteFileSubSystem subsystem, IRemoteFile remote_file_handle, IFile temp_file)
   {
      // While the container is refreshed, the RSE temp-file listener ignores this file, so the
      // refresh is not handled as a local edit. The listener is re-enabled before the remote
      // lookup.
      SystemUniversalTempFileListener.getListener().addIgnoreFile(temp_file);
      SystemRemoteEditManager.getInstance().refreshRemoteEditContainer(temp_file.getParent());
      SystemUniversalTempFileListener.getListener().removeIgnoreFile(temp_file);
      
      IRemoteFile refreshed_remote_file = remote_file_handle;
      try
      {
         // On lookup failure the handle passed in is returned, so the result is never null when
         // remote_file_handle is not null.
         refreshed_remote_file = subsystem.getRemoteFileObject(remote_file_handle.getAbsolutePath(), null);
      }
      catch (SystemMessageException e)
      {
         String user_message = ExtendedString.substituteOneVariableInError("Could not find reference to file '{0}' after copying it to the remote system during upload.", remote_file_handle.getAbsolutePath());
         ConnectionPlugin.writeTrace(this.getClass().getName(), user_message, 20, Thread.currentThread());
      }
      
      return refreshed_remote_file;
   }
   
    /**
     * Obtains a local replica of a file.  Returns null if the file is a folder or a
     * local replica could not be made available.
     * @return a local representation of the actual persisted storage item or null
     * if a local replication could not be created or the referent is a folder.
     */
   @Override
   public IFile getLocalReplica()
   {
        IFile local_replica = null;
        
        if (this.file_or_folder != null)
        {
            if (!this.isFolder())
            {
                if (this.file_or_folder.exists())
                {
                    //
                    // Download the file for editing
                    //
                    ISystemEditableRemoteObject editable_file = ConnectionManager.downloadRemoteFileForEditing(this.file_or_folder);
                    if (editable_file != null)
                    {    
                        local_replica = editable_file.getLocalResource();
                    }              
                }
            }
        }
        
        return local_replica;
   }
   
   /**
    * Saves a file and handles any resultant conflict by prompting the user.
    * @param error_details The error information to be updated if the operation
    * failed.
    * @param shell the shell which will spawn dialogs in case the operation fails.
    * @return the new ISupportedBaseItem that represents the copied local replica or 
    * null if no new item was created.  This may not represent this if the referent name
    * changed during the operation.
    */
   @Override
   public ISupportedBaseItem saveAndHandle(SystemMessagePackage error_details, 
                                              Shell shell, 
                                              String f1_help_id)
   {
       return saveAndHandle(new PromptConflictResolutionProvider(error_details, shell, f1_help_id));
   }

   /**
    * Gets a local replica if one is already in existence.
    * @return an existing IFile reference or null if the file does not
    * exist on the file system, it is a folder, or no replica exists.
    */        
   @Override
   public IFile accessLocalReplica()
   {
       IFile already_replicated_replica = null;
       if (this.exists())
       {
           if (!this.isFolder())
           {           
               // Only looks up an existing temp representation; nothing is downloaded.
               IResource temp_resource = RSETempProjectManager.getTempRepresentation(this.getConnectionPath(), this.isFolder(), true);
               if (temp_resource != null && temp_resource instanceof IFile)
               {
                   already_replicated_replica = (IFile)temp_resource;
               }
           }
       }
       return already_replicated_replica;
   }
   
   /**
    * Given the user's filename-in-use conflict resolution choice and any input,
    * perform whatever is necessary to carry out that resolution.
    * @param temp_directory_file the local replica created previously prior to prompting to handle
    * a conflict.
    * @param remote_version the original remote file
    * for which a local repica was requested.
    * @param conflict_resolver the resolver used to process the result
    * @return the remote file which represents the result of this operation or null.
    */
   private IRemoteFile performChosenAction(IFile temp_directory_file, IRemoteFile remote_version, IConflictResolutionProvider conflict_resolver)
   {
      IRemoteFile uploaded_version = null;
      boolean success = false;

      // Only the three resolutions handled here do anything; any other value returns null and
      // leaves both copies untouched.
      if (conflict_resolver.getChosenResolution() == 3)
      {
         //
         // The local replica replaces the remote version.
         //
         String message = ExtendedString.substituteOneVariableInError("The user is replacing the remote version of the file '{0}' with a local replica.  Remote changes are lost.", temp_directory_file);
         ConnectionPlugin.writeTrace(this.getClass().getName(), message, 275, Thread.currentThread());
                 
         uploaded_version = this.doUploadAndReplace(temp_directory_file, remote_version, true);
      }
      else if (conflict_resolver.getChosenResolution() == 4)
      {
         //
         // The local replica is replaced by the remote version.  There is no upload in this case. 
         //
         String message = ExtendedString.substituteOneVariableInError("The user is replacing the local version of the file '{0}' with the remote version.  Changes to local replica are lost.", temp_directory_file);
         ConnectionPlugin.writeTrace(this.getClass().getName(), message, 275, Thread.currentThread());
         
         //
         // So that the local file may now be updated, it must be marked as not dirty.
         //
         SystemIFileProperties properties = new SystemIFileProperties(temp_directory_file);
         properties.setDirty(false);
         
         IFile result = ConnectionManager.downloadRemoteFile(remote_version);
         
         //
         // The file contents have been updated.  An open editor must reload them.
         //       
         reloadStaleEditor(remote_version);
                 
         // For the download choice, success returns the original handle because nothing was
         // uploaded.
         success = (result != null);
         if (success)
         {
            uploaded_version = remote_version;
         }
      }
      else if (conflict_resolver.getChosenResolution() == 2)
      {
         //
         // The user has chosen to upload as a new file.  Therefore, the new name must be searched for.
         //
         ConnectionPath unique_name = conflict_resolver.getRenamedTargetPath();
         LocateRemoteFileResult result = ConnectionManager.getIRemoteFileFromConnectionPath(unique_name, false, false);
         // This may be null when the renamed path cannot be resolved; doUploadAndReplace then
         // returns null and nothing is uploaded.
         IRemoteFile new_remote_file_handle = result.getConnectedResult();
                 
         String message = ExtendedString.substituteTwoVariablesInError("The user is renaming the local version of the file '{0}' to '{1}' to resolve the conflict.", temp_directory_file, new_remote_file_handle);
         ConnectionPlugin.writeTrace(this.getClass().getName(), message, 275, Thread.currentThread());
                  
         //
         // The original remote version is downloaded again after the upload
         //
         uploaded_version = this.doUploadAsNew(temp_directory_file, new_remote_file_handle, remote_version);
      }

      return uploaded_version;
   }

   
   /**
    * Uploads an IFile to the new IRemoteFile as a new file, then refreshes the
    * local replica from the old remote version.
    * @param temp_directory_file the local replica that needs to be uploaded as a new file
    * @param new_remote_file_handle the new IRemoteFile existing reference which needs the local replica copied to it
    * @param old_remote_version the original IRemoteFile that the editor was opened against
    * @return the element representing the future contents of the uploaded IFile
    */
   private IRemoteFile doUploadAsNew(IFile temp_directory_file, IRemoteFile new_remote_file_handle, IRemoteFile old_remote_version)
   {
      // update_properties is false, so the upload does not clear the replica's dirty flag. It is
      // cleared just below, only after a successful upload, and before the download so the old
      // remote version can overwrite the replica.
      IRemoteFile result = this.doUploadAndReplace(temp_directory_file, new_remote_file_handle, false);
      if (result != null)
      {
            //
            // Mark the local replica as not dirty
            //
            SystemIFileProperties properties = new SystemIFileProperties(temp_directory_file);
            properties.setDirty(false);   
            
            //
            // Download the old remote version back to the client.
            //
            ConnectionManager.downloadRemoteFile(old_remote_version);
            
            //
            // The stale representation of the file must be reloaded
            //
            reloadStaleEditor(old_remote_version);
      }
      
      // The result is the new remote file, while the local replica holds the old remote version
      // again.
      return result;
   }
   
   
   /**
    * Copies a workspace resource to the remote target folder.
    * @param srcFileOrFolder the input resource to perform the copy on
    * @param targetFolder the remote folder to perform the copy with
    * @param monitor the progress monitor to indicate progress on
    * @param name the name of the copy
    * @return the new remote reference that the resource was copied to
    */
   private IRemoteFile copyResourceToRemote(IResource srcFileOrFolder, IRemoteFile targetFolder, IProgressMonitor monitor, String name)
   {
      IRemoteFile result = null;
      
      IRemoteFileSubSystem targetFS = targetFolder.getParentRemoteFileSubSystem();
      // Validation runs at every recursion level, so each nested target folder is checked for
      // write access and connection before its contents are copied.
      SystemMessage error = validateBeforeCopyOperation(targetFolder, name);
      if(error != null)
      {
    	  return null;
      }

      // Only IFile and IContainer are handled; any other IResource gives null.
      if (srcFileOrFolder instanceof IFile)
      {         
         boolean isTargetArchive = targetFolder.isArchive();
                                 
         //
         // Construct the path that will be used for the copy.
         // This uses the separator of the target folder.
         //         
         StringBuffer newPathBuf = new StringBuffer(targetFolder.getAbsolutePath());
         
         // Example: an archive target "/u/a.zip" with name "x.txt" gives
         // "/u/a.zip#virtual#/x.txt", and a plain folder "/u/dir" with separator '/' gives
         // "/u/dir/x.txt".
         if (isTargetArchive)
         {
            newPathBuf.append("#virtual#/"); //$NON-NLS-1$
         }
         else
         {
            newPathBuf.append(targetFolder.getSeparatorChar());
         }
         
         
         newPathBuf.append(name);
         String newPath = newPathBuf.toString();
         
         try
         {
            //
            // If the file being copied is a text file, upload as text
            //
            String srcFileLocation = srcFileOrFolder.getLocation().toOSString();
            String srcCharSet = null;
            // Text or binary is decided from the target path by the transfer mode registry, not
            // from the source. A binary file keeps srcCharSet null.
            boolean isText = SystemFileTransferModeRegistry.getInstance().isText(newPath);
                 
            if (isText)
            {                        
                try
                {
                    // Charset order: the file's own charset, then the workspace default when that
                    // is empty, then UTF-8 when reading it fails.
                    srcCharSet = ((IFile)srcFileOrFolder).getCharset();
                    //
                    // Fall back to the workspace default when no charset is set
                    //
                    if (srcCharSet == null || srcCharSet.length() == 0)
                    {
                        srcCharSet = srcFileOrFolder.getWorkspace().getRoot().getDefaultCharset();
                    }
                }
                catch (CoreException e)
                {
                   //
                   // Fall back to UTF-8
                   //
                   srcCharSet = SystemEncodingUtil.ENCODING_UTF_8;
                }
            }
               
            // The remote side of the upload uses the subsystem's remote encoding.
            targetFS.upload(srcFileLocation, srcCharSet, newPath, targetFS.getRemoteEncoding(), monitor);
            
            return targetFS.getRemoteFileObject(targetFolder, name, null);
         }
         catch (RemoteFileIOException e)
         {
            // Only RemoteFileIOException and SystemMessageException are caught in this branch;
            // both are traced and give null.
            ConnectionPlugin.writeTrace(this.getClass().getName(), 
                                        ExtendedString.substituteOneVariableInError("Error, can't write to parent folder remote file exception.  System Message is: {0}.", e.getMessage()),   //$NON-NLS-1$
                                        20, Thread.currentThread());
            return null;
         }
         catch (SystemMessageException e)
         {
            ConnectionPlugin.writeTrace(this.getClass().getName(), 
                                        ExtendedString.substituteOneVariableInError("Error, can't write to parent folder (unknown exception).  System Message is: {0}.", e.getMessage()),   //$NON-NLS-1$
                                        20, Thread.currentThread());
            return null;
         }                
      
      }
      if (srcFileOrFolder instanceof IContainer)
      {
         boolean isTargetArchive = targetFolder.isArchive();
                                 
         //
         // Construct the path that will be used for the copy.
         // This uses the separator of the target folder.
         //
         StringBuffer newPathBuf = new StringBuffer(targetFolder.getAbsolutePath());
         if (isTargetArchive)
         {
            newPathBuf.append("#virtual#/"); //$NON-NLS-1$
         }
         else
         {
            newPathBuf.append(targetFolder.getSeparatorChar());
         }
         newPathBuf.append(name);
         String newPath = newPathBuf.toString();
         
         IContainer directory = (IContainer)srcFileOrFolder;
         try
         {   
            IRemoteFile newTargetFolder = targetFS.getRemoteFileObject(newPath, null);
            // An existing target folder is reused and merged into, not replaced.
            if (!newTargetFolder.exists())
            {
               targetFS.createFolder(newTargetFolder, null);
            }    
            
            // Depth one is IResource.DEPTH_ONE. It refreshes just this level so members() matches
            // the local file system; deeper levels are refreshed as each child folder recurses.
            directory.refreshLocal(IResource.DEPTH_ONE, null);
            IResource[] children = directory.members();
            for (int i =0; i < children.length; ++i)
            {
               // A cancel or a failed child returns null at once, and children copied before it
               // stay on the remote system.
               if (monitor.isCanceled())
               {
                  ConnectionPlugin.writeTrace(this.getClass().getName(),
                                              "Copy cancelled by user.",   //$NON-NLS-1$
                                              275, Thread.currentThread());
                  return null;
               }
               else
               {
                  IResource child = children[i];
                  IRemoteFile new_remote_folder = this.copyResourceToRemote(child, newTargetFolder, monitor, child.getName());
                  if (new_remote_folder == null)
                  {
                     ConnectionPlugin.writeTrace(this.getClass().getName(),
                                                 ExtendedString.substituteTwoVariablesInError("Failed to copy {0} to {1}.",   //$NON-NLS-1$
                                                                                              srcFileOrFolder, targetFolder),
                                                 20, Thread.currentThread());
                     return null;
                  }
               }
            }
            // Returns the target folder handle obtained before its contents were copied; it is not
            // fetched again.
            return newTargetFolder;
         }
         catch (CoreException e)
         {
            ConnectionPlugin.writeTrace(this.getClass().getName(), "Core Exception caught while copying file.  " + e.getMessage(), 20, Thread.currentThread());  //$NON-NLS-1$
            return null;
         }
         catch (Exception e)
         {
            ConnectionPlugin.writeTrace(this.getClass().getName(), "Exception caught while copying file.  " + e.getMessage(), 20, Thread.currentThread());  //$NON-NLS-1$
            return null;
         }                  
      }
      return result;
   }
   
   
    /**
     * Determines if the local replica version of this file is 
     * different than the remote version as seen through 
     * a live RSE connection.
     * @return true if the file has unsaved work or if the local
     * replica and this file are in conflict with the remote version
     */
   @Override
   public boolean isDifferentFromRemoteVersion()
   {
        boolean different = false;
        
        IFile replica = this.accessLocalReplica();
        // Without an existing replica the file is never reported as different.
        if (replica != null)
        {
            // The refresh is not forced here, so the server is asked only when the handle's
            // timestamp already differs from the stored one.
            different = this.isInConflictWithRemote(replica, this.file_or_folder, false);
            if (!different)
            {
                //
                // Without a conflict, the replica is still different if it is dirty.
                //
                SystemIFileProperties  local_temp_properties = new SystemIFileProperties(replica);
                if (local_temp_properties != null)
                {                      
                    // Without a conflict, the replica's dirty flag decides.
                    different = local_temp_properties.getDirty();
                }           
            }
        }
        
        return different;
   }
   
   /**
    * Determines if the local replica version of this file is in conflict with the
    * remote version.
    * @return true if there is a conflict between remote and local file systems.
    */
   public boolean isInConflictWithRemote()
   {
        boolean conflict = false;
        
        IFile replica = this.accessLocalReplica();
        if (replica != null)
        {
            // The refresh is not forced, as in isDifferentFromRemoteVersion.
            conflict = this.isInConflictWithRemote(replica, this.file_or_folder, false); 
    	}
    	return conflict;
    }
   
   /**
    * Determines if this IRemoteFileBaseItem represents a file on a remote, non-local host.
    * @return true if this IRemoteFileBaseItem represents a file on an actual DStore system.
    */
   @Override
   public boolean isConnectionTypeDSTORE()
   {
      boolean is_dstore = false;
      
      if (this.file_or_folder != null)
      {
         ConnectionPath path = this.getConnectionPath();
         if (path != null)
         {
            // A local or missing connection path, or a missing subsystem, gives false. For a
            // non-local path with a subsystem, exactly one of this and isConnectionTypeMounted is
            // true, decided by whether the host name is the local host.
            if (!path.isLocal())
            {
               //
               // We need to check if the host of the IRemoteFile is actually remote as opposed
               // to the local host.
               //
               IRemoteFileSubSystem parent_system = this.file_or_folder.getParentRemoteFileSubSystem();
               if (parent_system != null)
               {
                  String host_name = parent_system.getHost().getHostName();
                  if (!DisconnectModeStatusManager.isLocalHost(host_name))
                  {
                     is_dstore = true;
                  }
                  else
                  {
                     is_dstore = false;
                  }
               }
               else
               {
                  ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("isConnectionTypeDSTORE: The file '{0}' has no parent subsystem.", this.file_or_folder), 20, Thread.currentThread());       
               }

            }
         }
      }
      
      return is_dstore;
   }
   
   /**
    * Determines if this IRemoteFileBaseItem represents a file with a non-local
    * connection path whose host is the local host.
    * @return true if this IRemoteFileBaseItem represents a file that is currently mounted.
    */
   @Override
   public boolean isConnectionTypeMounted()
   {
      boolean is_mounted = false;
      
      if (this.file_or_folder != null)
      {
         ConnectionPath path = this.getConnectionPath();
         if (path != null)
         {
            // This mirrors isConnectionTypeDSTORE with the host test inverted; both are false for
            // local paths.
            if (!path.isLocal())
            {
               IRemoteFileSubSystem parent_system = this.file_or_folder.getParentRemoteFileSubSystem();
               if (parent_system != null)
               {
                  String host_name = parent_system.getHost().getHostName();                  
                  if (DisconnectModeStatusManager.isLocalHost(host_name))
                  {
                     is_mounted = true;
                  }
                  else
                  {
                     is_mounted = false;
                  }
               }
               else
               {
                  ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("isConnectionTypeMounted: The file '{0}' has no parent subsystem.", this.file_or_folder), 20, Thread.currentThread());       
               }

            }
         }
      }
      
      return is_mounted;
   }
   
    /**
     * Returns the drive letter path to this file if the connection type
     * is mounted or the file is local.
     * @return the drive letter path name for this file or null if there is none.
     */
   @Override
   public String getDriveLetterPath()
   {
       String drive_path = null;
       ConnectionPath cpath = this.getConnectionPath();
       if (cpath != null)
       {
           // Only mounted or local items get a drive letter path; other remote items give null.
           if (this.isConnectionTypeMounted() || !this.isRemote())
           {
               //
               // Get the drive letter path if it exists.
               //
               drive_path = ConnectionManager.getDriveLetterPath(this.getConnectionPath()); 
           }
       }
       return drive_path;
   }
   
   @Override
   public boolean isConnectionTypeDisconnected()
   {
      // This wrapper never reports a disconnected connection type.
      return false;
   }
   
   /**
    * Returns a list of the files maching the specified filter under this folder.
    * This will only return items
    * if the parent referent IRemoteFile represents a folder.
    * @param file_name_pattern The file name pattern to include in the search.
    * @param include_folders is set to true, the folders matching the pattern are
    * also included in the matches.
    * @return an array of ISupportedBaseItem objects that match the pattern.
    */
   @Override
   public ISupportedBaseItem[] listMatchingFiles(String file_name_pattern, boolean include_folders)
   {
      // Files, missing subsystems and failed listings all give an empty array, never null.
      ISupportedBaseItem[] matches = new ISupportedBaseItem[0];
      
      if (this.isFolder())
      {
         IRemoteFileSubSystem subsystem = this.file_or_folder.getParentRemoteFileSubSystem();
         if (subsystem != null)
         {
            Object[] results = null;
            try
            {
               if (include_folders)
               {
                  results = null;
                  // Cached contents are used only if the previous call passed the same
                  // include_folders value, the folder is not stale, and contents for this exact
                  // pattern are cached. Otherwise the subsystem is asked.
                  if ((cacheIncludeFolderSelection == include_folders) && (!file_or_folder.isStale()) && (file_or_folder.hasContents(RemoteChildrenContentsType.getInstance(), file_name_pattern)))
                  {
                     results = file_or_folder.getContents(RemoteChildrenContentsType.getInstance(),file_name_pattern);
                  }
                  else
                  {
                     results = subsystem.list(this.file_or_folder, file_name_pattern, 0, new NullProgressMonitor());
                  }
               }
               else
               {
                  results = null;
                  if ((cacheIncludeFolderSelection == include_folders) && (!file_or_folder.isStale()) && (file_or_folder.hasContents(RemoteFileChildrenContentsType.getInstance(), file_name_pattern)))
                  {
                     results = file_or_folder.getContents(RemoteFileChildrenContentsType.getInstance(), file_name_pattern);
                  }
                  else
                  {
                     results = subsystem.list(this.file_or_folder, file_name_pattern, 1, new NullProgressMonitor());
                  }
               }
            }
            catch (SystemMessageException e)
            {
               String message = "Cannot retrieve children based on filter - " + e.getMessage();
               ConnectionPlugin.writeTrace(this.getClass().getName(), message, 20, Thread.currentThread());
            }
                   
            // The flag is updated even when the listing failed, so the next call with the same
            // flag may still use the cache.
            cacheIncludeFolderSelection = include_folders;
            
            // Remove any duplicates returned by this call to the subsystem
            if (results != null)
            {
               ArrayList temp = new ArrayList();
               for (int i=0; i<results.length; i++)
               {
                  boolean isNew = true;
                  for (int j=0; j<i; j++)
                  {
                     // Duplicates are detected by object identity only; two different handles for
                     // the same path both remain.
                     if (results[i] == results[j])
                     {
                        isNew = false;
                        break;
                     }
                  }
                  if (isNew)
                  {
                     temp.add(results[i]);
                  }

               }
               // An empty results array is kept as it is and converts to an empty match array.
               if (temp.size() > 0)
               {
                  results = temp.toArray();
               }
            }
            
            if (results != null)
            {
               matches = ConnectionManager.convertToBaseItems(results);
            }
         }
      }
      
      return matches;
   }
   
    /**
     * Requests that the user identifier be set to the specified value.
     * @param userID The new user name for accessing this IRemoteFileBaseItem.
     * @return true if this user name was set and false otherwise.  This
     * returns false if no ConnectionPath could be created.
     */
   public boolean setUserID(String userID)
   {
      // The user ID is set on the cached path itself, so every later getConnectionPath copy
      // carries it. It is lost when resetCachedPath discards the cache, as every rename does.
      if (cached_path == null)
      {
            getConnectionPath();
      }
      if (cached_path != null)
      {
         cached_path.setUserID(userID);
         return true;
      }
      else
      {
         return false;
      }
   }
   
   /**
    * Checks whether we are allowed to create or write to the 
    * target folder and that the target folder's system is 
    * on line.
    * @return an error message or null if the copy may proceed.
    */
   private SystemMessage validateBeforeCopyOperation(IRemoteFile targetFolder, String copy_name)
   {
	   SystemMessage error = null;
	   
	      //
	      // Make sure we can create or write to the parent folder
	      //
	      IRemoteFileSubSystem targetFS = targetFolder.getParentRemoteFileSubSystem();
	      try 
	      {
			// Refetching reads the folder's current write permission rather than the one held by
			// the cached handle.
			targetFolder = targetFS.getRemoteFileObject(targetFolder.getAbsolutePath(), null);
	      }
	      catch (Exception e) 
	      {
	    	  // an exception will be thrown if the file system is offline;
	    	  // the original reference is used in that case
	      }
	      
	      // Write permission is checked before the connection state. Both failures return a
	      // non-null message, the offline case with the same security text, so callers stop either
	      // way.
	      if (!targetFolder.canWrite())
	      {
	         SystemMessage errorMsg = new SystemMessage("RSE", "F", "1001", 'E', FileResources.FILEMSG_SECURITY_ERROR, NLS.bind(FileResources.FILEMSG_SECURITY_ERROR_DETAILS, targetFS.getHostAliasName()));
	         ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("Error, can't write to parent folder.  System Message is: {0}.  {1}", errorMsg.getLevelOneText(), errorMsg.getLevelTwoText()), 
	                                     20, Thread.currentThread());
	         return errorMsg;
	      }
	      else if(!targetFS.isConnected())
	      {
	    	  ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteTwoVariablesInError("Error, can't create {0} in parent folder {1} because parent is offline", copy_name, targetFolder), 20, Thread.currentThread());
		      return new SystemMessage("RSE", "F", "1001", 'E', FileResources.FILEMSG_SECURITY_ERROR, NLS.bind(FileResources.FILEMSG_SECURITY_ERROR_DETAILS, targetFS.getHostAliasName()));
	       }
	   return error;
   }
   
   /**
    * Copies src into parent_target under copy_name. It returns the new IRemoteFile on success, a
    * SystemMessage for some failures and null for others, so callers must test the type and not
    * only for null.
    */
   private Object doDrop(Object src, IRemoteFile parent_target, String copy_name, IProgressMonitor monitor, Shell shell)
   {
      Object result = null;
      // False only when parent_target is null, which gives null.
      if (parent_target instanceof IRemoteFile)
      {
         IRemoteFileSubSystem targetFS = parent_target.getParentRemoteFileSubSystem();         
         //
         // Make sure we can create or write to the parent folder
         //
         if (!parent_target.canWrite())
         {
            return new SystemMessage("RSE", "F", "1001", 'E', FileResources.FILEMSG_SECURITY_ERROR, NLS.bind(FileResources.FILEMSG_SECURITY_ERROR_DETAILS, targetFS.getHostAliasName()));
         }
         else if (!targetFS.isConnected())
         {
             // An offline target gives null without any message.
             return null;
         }
         
         else if (src instanceof IRemoteFile)
         {
            try
            {
               IRemoteFile srcFileOrFolder = (IRemoteFile)src;
         
               if (!srcFileOrFolder.exists())
               {
                  // A missing source gives the RSEG1106 message filled with its path and host
                  // alias.
                  SystemMessage errorMessage = (RSEUIPlugin.getPluginMessage("RSEG1106")); //$NON-NLS-1$
                  errorMessage.makeSubstitution(srcFileOrFolder.getAbsolutePath(), srcFileOrFolder.getHost().getAliasName());
                  return errorMessage;
               }
               else
               {  
                  SystemMessage copyMessage = (RSEUIPlugin.getPluginMessage("RSEG1072")); //$NON-NLS-1$
                  copyMessage.makeSubstitution(srcFileOrFolder.getName(), parent_target.getAbsolutePath());   
                  
                  IRemoteFileSubSystem localFS = srcFileOrFolder.getParentRemoteFileSubSystem();
                  
                  // The subsystems are compared by reference just below. Only the very same
                  // subsystem instance copies remote to remote through targetFS.copy; any other
                  // pair goes through the folder recursion or an upload.
                  String name = copy_name;
                  
                  // Same subsystems
                  if (localFS == targetFS)
                  {
                     // Same folder, can't use it as the target
                     if (!parent_target.getAbsolutePath().equals(srcFileOrFolder.getAbsolutePath()))
                     {
                        localFS.getRemoteFileObject(parent_target, name, null);
                     
                        if (name != null)
                        {
                           monitor.subTask(copyMessage.getLevelOneText());               
                           targetFS.copy(srcFileOrFolder, parent_target, name, monitor);
                           
                           // After the copy the target is looked up again by name. A handle that
                           // does not exist falls through and the method returns null.
                           IRemoteFile copiedFile = targetFS.getRemoteFileObject(parent_target, name, null); 
                           if (copiedFile != null)
                           {
                              if (copiedFile.exists())
                              {
                                  return copiedFile;
                              }
                           }
                        }
                     }
                  }
                  else
                  {
                     // Across subsystems, a folder is recreated on the target and filled by
                     // recursing once per child, while a file is uploaded.
                     if (!srcFileOrFolder.isFile())
                     {
                        boolean isTargetArchive = parent_target.isArchive();
                                    
                        //
                        // Construct the path that will be used for the copy.
                        // This uses the separator of the target folder.
                        //
                        StringBuffer newPathBuf = new StringBuffer(parent_target.getAbsolutePath());
                        if (isTargetArchive)
                        {
                           newPathBuf.append("#virtual#/"); //$NON-NLS-1$
                        }
                        else
                        {
                           newPathBuf.append(parent_target.getSeparatorChar());
                        }
                        newPathBuf.append(name);
                        String newPath = newPathBuf.toString();
                        
                        IRemoteFile newTargetFolder = targetFS.getRemoteFileObject(newPath, null);
                        targetFS.createFolder(newTargetFolder, null);
                       
                        IRemoteFile[] children = localFS.list(srcFileOrFolder, new NullProgressMonitor());
                        if (children != null)
                        {
                           for (int i =0; i < children.length; ++i)
                           {
                              if (monitor.isCanceled())
                              {
                                 return null;
                              }
                              else
                              {
                                 IRemoteFile child = children[i];
                                 Object new_remote_folder = doDrop(child, newTargetFolder, child.getName(), monitor, shell);
                                 // A child result that is not an IRemoteFile stops the copy and is
                                 // returned; children copied before it stay on the target.
                                 if (!(new_remote_folder instanceof IRemoteFile))
                                 {
                                    return new_remote_folder;
                                 }
                              }
                           }
                           return newTargetFolder;
                        }
                        else
                        {
                           return newTargetFolder;
                        }
                     }
                     else
                     {
                        try
                        {
                           name = copy_name;
                           boolean isTargetArchive = parent_target.isArchive();
                           
                           //
                           // Construct the path that will be used for the copy.
                           // This uses the separator of the target folder.
                           //         
                           StringBuffer newPathBuf = new StringBuffer(parent_target.getAbsolutePath());
                           
                           if (isTargetArchive)
                           {
                              newPathBuf.append("#virtual#/"); //$NON-NLS-1$
                           }
                           else
                           {
                              newPathBuf.append(parent_target.getSeparatorChar());
                           }

                           newPathBuf.append(name);
                           String newPath = newPathBuf.toString();
                           
                           monitor.subTask(copyMessage.getLevelOneText());
                           // The upload sends the source's absolute path with UTF-8 as the source
                           // encoding and the JVM's file.encoding as the remote encoding.
                           targetFS.upload(srcFileOrFolder.getAbsolutePath(), SystemEncodingUtil.ENCODING_UTF_8, newPath, System.getProperty("file.encoding"), monitor); //$NON-NLS-1$
                           result = targetFS.getRemoteFileObject(parent_target, name, null);
                           return result;
                        }
                        catch (RemoteFileIOException e)
                        {
                           // IO and security failures return the exception's SystemMessage; other
                           // exceptions return null.
                           return e.getSystemMessage();
                        }
                        catch (RemoteFileSecurityException e)
                        {
                           return e.getSystemMessage();
                        }
                        catch (Exception e)
                        {
                           return null;
                        }                
                     }
                  }
               }
            }
            catch (SystemMessageException e)
            {
               return e.getSystemMessage();
            }
         }
      }
      else 
      {
         result = null;
      }
      return result;
   }
   
   private IRemoteFileSubSystem getLocalFileSubSystem()
   {
      org.eclipse.rse.core.model.IHost conn = RSECorePlugin.getTheSystemRegistry().getLocalHost();
      if (conn != null)
      {
         IRemoteFileSubSystem anFS = RemoteFileUtility.getFileSubSystem(conn);
         if (anFS instanceof IRemoteFileSubSystem)
         {
            return anFS;
         }
      }
      return null;
   }   
   
   // If the input shell is not usable, find a usable one
   public Shell getShell(Shell shell)
   {
	   // A shell is replaced when it is null, disposed, hidden or disabled. The first usable shell
	   // of the current display is taken, then the active workbench shell. Display.getCurrent() is
	   // null off the UI thread, so a replacement can only be found on that thread.
	   if ((shell == null) || (shell.isDisposed() || !shell.isVisible() || !shell.isEnabled()))
	   {
           Shell[] shells = Display.getCurrent().getShells();
           
           // Search the shell list to find one that is usable
           Shell lshell = null;
           for (int i = 0; (i < shells.length) && (lshell == null); i++)
           {
                   if (!shells[i].isDisposed() && shells[i].isEnabled() && shells[i].isVisible())
                   {
                           lshell = shells[i];
                   }
           }
           if (lshell == null)
           {
                   lshell = RSEUIPlugin.getActiveWorkbenchShell();
           }
           shell = lshell;
	   }
	   return shell;
   }
   
    /**
     * Saves a file and handles any resultant conflict by calling a fully constructed
     * resolution provider to work on the conflict and return a result.
     * @param conflict_resolver the object which allows method callbacks in order to
     * resolve any problems as they arise.
     * @return the new ISupportedBaseItem that represents the copied local replica or 
     * null if no new item was created.  This may not represent this if the referent name
     * changed during the operation.
     */
   private ISupportedBaseItem saveAndHandle(IConflictResolutionProvider conflict_resolver)
   {
        ISupportedBaseItem saved_item = null;        
        if (!this.isFolder())
        {
            //
            // The associated file may have a temp or local replica that can be
            // edited.
            //
            IResource local_replica = RSETempProjectManager.getTempRepresentation(this.getConnectionPath(), this.isFolder(), true);
            if (local_replica != null && local_replica instanceof IFile)
            {   
                //
                // The remote version of the file must be checked in order to 
                // find conflicts.
                //
                IFile local_replica_file = (IFile) local_replica;
                // The refresh is forced so the resolver is consulted only for a conflict confirmed
                // against the server's current timestamp.
                boolean conflict = this.isInConflictWithRemote(local_replica_file, this.file_or_folder, true);
                if (conflict)
                {
                    //
                    // Let the resolver choose how to resolve the conflict
                    // and carry out the chosen action.
                    //
                    conflict_resolver.resolveConflict(this);
                    // resolveConflict must leave a chosen resolution on the provider, because
                    // performChosenAction reads it right away.
                    IRemoteFile uploaded_version = this.performChosenAction(local_replica_file, this.file_or_folder, conflict_resolver);
                    
                    //
                    // If an upload was successfull then a new base item must be returned
                    // It represents the uploaded version.
                    //
                    if (uploaded_version != null)
                    {
                        saved_item = new IRemoteFileBaseItem(uploaded_version);
                    }
                }
                else
                {
                    //
                    // The local replica can be safely uploaded without
                    // throwing the user a dialog.
                    //
                    IRemoteFile uploaded_version = this.doUploadAndReplace(local_replica_file, this.file_or_folder, true);
                    
                    //
                    // If an upload was successfull then a new base item must be returned
                    // It represents the uploaded version.
                    //
                    if (uploaded_version != null)
                    {
                        saved_item= new IRemoteFileBaseItem(uploaded_version);
                    }
                }
            }
            else
            {
                String message = ExtendedString.substituteTwoVariablesInError("Could not save '{0}' to '{1}' because the source does not exist.", local_replica, this.file_or_folder);
                ConnectionPlugin.writeTrace(this.getClass().getName(), message, 20, Thread.currentThread());
            }
        }
        else
        {
            String message = ExtendedString.substituteOneVariableInError("Could not save '{0}'.  It is null, does not exist, or it is a folder.", this.file_or_folder);
            ConnectionPlugin.writeTrace(this.getClass().getName(), message, 20, Thread.currentThread());
        }
        
        //
        // If the item saved has not changed names, then assign this item the saved reference
        //
        if (saved_item != null)
        {
            //
            // Compare the absolute names (paths) of the two items
            // to determine if they are the same item.
            //
            if (saved_item.getActualItem() instanceof IRemoteFile)
            {
                IRemoteFile saved_file_pointer = (IRemoteFile) saved_item.getActualItem();
                // The handle is switched only when the saved file has the same absolute path, so
                // after an upload as a new file this wrapper stays on the original file.
                if (this.file_or_folder.getAbsolutePath().equals(saved_file_pointer.getAbsolutePath()))
                {
                    this.file_or_folder = saved_file_pointer;
                }
            }
        }
        
        return saved_item;
   }
   
   /**
    * Calls saveAndHandle(), but instead of throwing the user a dialog, the conflict resolution
    * option is used that is passed in as a parameter.
    * @param resolution the conflict resolution to apply.
    * @return the resulting item if the user's preference caused that value.  Return null if
    * the user's preference did not save the file after the conflict resolution.
    */
   @Override
   public ISupportedBaseItem saveAndHandle(int resolution)
   {
       // The preset resolution takes the same values performChosenAction handles; any other value
       // saves nothing when there is a conflict.
       return this.saveAndHandle(new PresetConflictResolutionProvider(resolution));
   }
   
   public Object getAdapter(Class adapter)
   {
       Object result = null;
       
       // Only String is supported, giving the connection path's display name; any other type gives
       // null.
       if (adapter.equals(String.class))
        {
             String fullName = this.getConnectionPath().getDisplayName();
             result = fullName;
        }
       return result;
   }

   /*
    * This method finds the editor (if open) associated with the passed in remote version, and brings 
    * the document of the editor up to date in-synch with the file on the remote system. 
    * This can be called when the file on the remote system has been changed. It will bring the
    * editor document inline with the remote system. In contrast, refreshRemoteEditContainer() modifies
    * the workspace file so that the reverse is true.
    */
   private void reloadStaleEditor(final IRemoteFile remote_version)
   {
      try
      {
    	  SystemViewRemoteFileAdapter adapter = new SystemViewRemoteFileAdapter();
    	  ISystemEditableRemoteObject file = adapter.getEditableRemoteObject(remote_version);
     	  // Only a status of 0 from checkOpenInEditor leads to a reload; any other state leaves
     	  // the editor alone.
     	  int openStatus = file.checkOpenInEditor();
     	  
     	  if (openStatus == 0)
     	  {
     		 IEditorPart openEditor = file.getEditorPart();	 
     		 if (openEditor instanceof ITextEditor)
     		 {
     			 // we should only allow this if we are sure we have no modifications to the editor
     			 if (!openEditor.isDirty())
     			 {
     				 final ITextEditor textEditor = (ITextEditor)openEditor;
     				 // The reload is queued with asyncExec on the UI thread, so this method
     				 // returns before the editor is synchronised, and failures there are only
     				 // traced.
     				 Display.getDefault().asyncExec(new Runnable()
     				 {
     					 @Override
     					 public void run()
     					 {
     						 try
     						 {
     							 IEditorInput input = textEditor.getEditorInput();
     							 IDocumentProvider provider = textEditor.getDocumentProvider();
     							 if (provider instanceof IDocumentProviderExtension)
     							 {
     								 IDocumentProviderExtension extension = (IDocumentProviderExtension) provider;
     								 // synchronize reloads the document from its input; providers
     								 // without IDocumentProviderExtension are left unchanged.
     								 extension.synchronize(input);
     							 }
     						 }
     						 catch (CoreException e)
     						 {
     							 // Inside the Runnable, this.getClass() names the anonymous class,
     							 // so the trace carries that class name.
     							 ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("ERROR:  Could not update editor with remote changes.  File: '{0}'.  Exception: ", remote_version) + e.getMessage(), 30);
     						 }
     					 }
     				 }); 
     			 }
     		 }
     	  }
      }
      catch (CoreException e)
      {
          ConnectionPlugin.writeTrace(this.getClass().getName(), ExtendedString.substituteOneVariableInError("ERROR:  Could not determine if updates required for remote remote changes.  File: '{0}'.  Exception: ", remote_version) + e.getMessage(), 30);
      }
   }
   
   /*
    * Returns the IResource which is the location of where this file will be downloaded
    * @return The IResource which will become a replica of this IRemoteFile
    */
   @Override
   public IResource getLocalReplicaDestination()
   {
       IResource replicaLocation = null;
       
       if (this.file_or_folder != null)
       {
           SystemEditableRemoteFile rfile = new SystemEditableRemoteFile(this.file_or_folder);
           if (rfile != null)
           {
               // Gives the location the replica will use without downloading; the resource may not
               // exist yet.
               replicaLocation = rfile.getLocalResource();
           }
       }
       return replicaLocation;
   }
   
   /*
    * Sets the remote file so that it is read only.
    */
   @Override
   public void setReadOnly()
   {
      // Only files are changed. Folders and null handles are ignored, and failures are only
      // traced.
      if(this.file_or_folder != null && this.file_or_folder.isFile())
      {
         try 
         {
            this.file_or_folder.getParentRemoteFileSubSystem().setReadOnly(this.file_or_folder,true,null);
         } 
         catch(Exception e) 
         {
            ConnectionPlugin.writeTrace(this.getClass().getName(),ExtendedString.substituteTwoVariablesInError("Could not mark file '{0}' as read-only.  Exception: {1}", this.file_or_folder, e.getMessage()), 30);
         }
      }
   }
}
