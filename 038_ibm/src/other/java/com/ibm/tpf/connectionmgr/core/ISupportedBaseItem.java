/*
 * Declares the common contract for a file or folder item. It covers names, paths, existence and
 * attributes, moving to parents and children, and creating, copying, moving, renaming and
 * deleting. It also covers saving with a chosen conflict resolution. In the shown implementations,
 * methods that produce an item return null on absence or failure rather than throwing. The
 * exceptions are the create-child methods, which may throw SystemMessageException.
 */
package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.systems.model.SystemMessageException;
import com.ibm.tpf.connectionmgr.browse.IValidatingParentFolder;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Shell;

/**
 * This class serves as a base for files.core IResources that are represented by this product
 */
public interface ISupportedBaseItem 
{
	
	/**
	 * These are conflict-resolution codes for saveAndHandle(int); the workspace-resource base
	 * ignores the value and returns the item itself.
	 */
	int RESOLUTION_FAIL = 1;
	int RESOLUTION_RENAME = 2;
	int RESOLUTION_OVERWRITE_REMOTE = 3;
	int RESOLUTION_OVERWRITE_LOCAL = 4;
		
	public boolean canRead();
	public boolean canWrite();
	public String getName();
	public String getAbsoluteName();
	public Object getActualItem();
	public ConnectionPath getConnectionPath();
	public boolean isFolder();
	public ISupportedBaseItem getChildFolder(String name);
	public ISupportedBaseItem getNestedChildFolder(String relative_path);
	public ISupportedBaseItem getChildFile(String name);
	public boolean delete();
	public ISupportedBaseItem pasteInto(ISupportedBaseItem base_source, boolean quiet);
	public ISupportedBaseItem pasteCopyOf(ISupportedBaseItem base_source, String copy_name, boolean quiet);
	public ISupportedBaseItem[] getChildFolders();
	public File getFileWrapper();
	public boolean hasLocalReplica();
	public boolean isRemote();
	public boolean exists();
	public boolean rename(String new_name);
	public ISupportedBaseItem getParent();
	/**
	 * In the workspace-resource base, the source is pasted with prompts allowed, and it is deleted
	 * only when the paste returns an item.
	 */
	public ISupportedBaseItem moveInto(ISupportedBaseItem source_item);
	public Date getLastModificationDate();
	public String getFileExtension();
	public long getFileSizeInBytes();
	public ISupportedBaseItem createChildFile(String name) throws SystemMessageException;
	public ISupportedBaseItem createChildFolder(String name) throws SystemMessageException;
	public boolean isRoot();
	public boolean isText();
	public IValidatingParentFolder getValidationFolder();
	public boolean create();
	/**
	 * The workspace-resource base ignores the flag and always returns true.
	 */
	public boolean save(boolean ignored_flag);
	public IFile getLocalReplica();
	public IFile accessLocalReplica();
	public ISupportedBaseItem saveAndHandle(SystemMessagePackage error_package, Shell parent, String context_help_id);
	public ISupportedBaseItem saveAndHandle(int merge_resolution);
	public boolean isDifferentFromRemoteVersion();
	public boolean isConnectionTypeDSTORE();
	public boolean isConnectionTypeMounted();
	public boolean isConnectionTypeDisconnected();
	public String getDriveLetterPath();
	public ISupportedBaseItem[] listMatchingFiles(String file_name_pattern, boolean include_folders);
}
