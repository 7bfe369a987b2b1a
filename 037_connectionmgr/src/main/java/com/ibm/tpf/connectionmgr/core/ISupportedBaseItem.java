package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;

/**
 * Common view of a file or folder, whether it is a workspace resource or reached through a
 * connection, so callers can treat both alike.
 */
public interface ISupportedBaseItem {

	public boolean canRead();
	
	public boolean canWrite();

	public String getName();
	
	/**
	 * Returns the path that this item represents.
	 * @return
	 */
	public String getAbsoluteName();

	/**
	 * Workspace-backed items return their IResource.
	 */
	public Object getActualItem();
	
	/**
	 * Workspace-backed items cache this and return a new ConnectionPath on each call.
	 * resetCachedPath clears the cache after a rename.
	 */
	public ConnectionPath getConnectionPath();
	
	public void resetCachedPath();

	public boolean isFolder();
	
	public ISupportedBaseItem getChildFolder(String child_name);

	public ISupportedBaseItem getNestedChildFolder(String relative_path);

	public ISupportedBaseItem getChildFile(String file_name);

	public boolean delete();
	
	/**
	 * Deletes this item.  If the deleted file is the current
	 * selection of another viewer, the file will be removed from that selection.
	 * @return
	 */
	public boolean delete(ISelectionProvider originatingViewer);
	
	public OperationResult pasteInto(ISupportedBaseItem source_item, boolean search_for_uniqueness);
	
	public ISupportedBaseItem pasteCopyOf(ISupportedBaseItem source_item, 
										  String name_of_new_copy,
										  boolean is_move_operation);
	
	public ISupportedBaseItem[] getChildFolders();
	
	/**
	 * Workspace-backed items always answer true.
	 */
	public boolean hasLocalReplica();

	public boolean isRemote();
	
	public boolean exists();
	
	public boolean rename(String suggested_new_name);
	
	/**
	 * Returns the parent base item
	 * this item is contained by. If there is no parent
	 * item, null is returned
	 * @return
	 */
	public ISupportedBaseItem getParent();
	
	public OperationResult moveInto(ISupportedBaseItem source_item);
	
	public Date getLastModificationDate();
	
	public String getFileExtension();
	
	public long getFileSizeInBytes();

	/**
	 * Returns an instance of ISupportedBaseItem if successful (may not exist at time of creation)
	 * @param child_name
	 * @return
	 * @throws SystemMessageException
	 */
	public ISupportedBaseItem createChildFile(String child_name) throws SystemMessageException;

	/**
	 * Returns an instance of ISupportedBaseItem if successful (may not exist at time of creation)
	 * @param child_name
	 * @return
	 * @throws SystemMessageException
	 */
	public ISupportedBaseItem createChildFolder(String child_name) throws SystemMessageException;
	
	public boolean isRoot();
	
	public boolean isText();
	
	public IValidatingParentFolder getValidationFolder();
	
	public boolean create();
	
	/**
	 * Workspace-backed items return true without doing anything.
	 */
	public boolean save(boolean post_operation_abort);
	
	/**
	 * Returns a representation of this item that is local to the
	 * machine that is executing this code. If this particular item
	 * is already local, i.e. a reference to an IResource, this
	 * call may be a no-op. Otherwise this call will result in
	 * the creation and/or return of the backing file the item maps to.
	 * @return
	 */
	public IFile getLocalReplica();
	
	/**
	 * Returns a safely accessible and ready to manipulate local file. Call
	 * this method when you intend to literally and completely alter
	 * the contents of the local file. Do not call this method
	 * when you are preparing to alter the base file itself; call
	 * getLocalReplica instead.
	 * @return
	 */
	public IFile accessLocalReplica();
	
	/**
	 * Returns this item while also populating appropriate resources
	 * with any information about access or modification problems that
	 * might have occurred.
	 * @return
	 */
	public ISupportedBaseItem saveAndHandle(SystemMessagePackage error_details, 
											Shell shell, 
											String f1_help_id);
	
	/**
	 * Conflict choices for saveAndHandle(int), numbered 1 to 4; 0 is not one of them.
	 */
	public static final int RESOLUTION_FAIL = 1;
	
	public static final int RESOLUTION_RENAME = 2;
	
	public static final int RESOLUTION_OVERWRITE_REMOTE = 3;
	
	public static final int RESOLUTION_OVERWRITE_LOCAL = 4;
	
	/**
	 * Returns this item while also populating appropriate resources
	 * with any information about access or modification problems that
	 * might have occurred.
	 * @param conflict_resolution should be one of the constants
	 * 								ISupportedBaseItem.	RESOLUTION_*
	 * @return
	 */
	public ISupportedBaseItem saveAndHandle(int conflict_resolution);
	
	public boolean isDifferentFromRemoteVersion();
	
	public boolean isConnectionTypeDSTORE();
	
	public boolean isConnectionTypeMounted();
	
	/**
	 * Workspace-backed items report disconnected, not DSTORE and not mounted, and return a null
	 * drive letter path.
	 */
	public boolean isConnectionTypeDisconnected();
	
	public String getDriveLetterPath();
	
	public ISupportedBaseItem[] listMatchingFiles(String name_pattern, boolean include_folders);
	
	/**
	 * If a local replica is not to be located at a standard TPEeclipse location
	 * (i.e. not a resource and not on a remote machine), invoking this will obtain a direct
	 * reference to that location. 
	 * Attempts to access or modify this reference directly are bad form; invoke getLocalReplica()or 
	 * accessLocalReplica() instead.
	 * 
	 * @return
	 */
	public IResource getLocalReplicaDestination();
	
	public void setReadOnly();

}
