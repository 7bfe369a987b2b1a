package com.ibm.tpf.connectionmgr.core;

import com.ibm.tpf.util.ExtendedString;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * We need to be able to contain either a file or a folder since both are used
 * in our code. But they are both different classes: IFile or IFolder.
 */
public class ConnectionFile {

	/**
	 * Wraps a file, a folder or a remote file; stays null when the IResource constructor gets any
	 * other resource or null.
	 */
	private ISupportedBaseItem baseFileOrFolder;

	private ConnectionPath connectionPath;

	/**
	 * Constructor used specially for TPFConnections since we have to give
	 * attributes that describes the connection and not just the IResource
	 * alone.
	 * 
	 * @param base_item
	 * @param connectionPath
	 */
	public ConnectionFile(ISupportedBaseItem base_item,
			ConnectionPath connectionPath) {
		this.baseFileOrFolder = base_item;
		this.connectionPath = connectionPath;
	}

	public ConnectionFile(IRemoteFile remoteFile, ConnectionPath connectionPath) {
		this.baseFileOrFolder = new IRemoteFileBaseItem(remoteFile);
		this.connectionPath = connectionPath;
	}
	
	/**
	 * Constructor that takes an IResource and translates it into an IFile or an
	 * IFolder.
	 * 
	 * @param file_or_folder
	 * @param source_path
	 */

	public ConnectionFile(IResource file_or_folder, ConnectionPath source_path) {

		if (file_or_folder instanceof IFile) {
			this.baseFileOrFolder = new IFileBaseItem((IFile) file_or_folder);
		} else if (file_or_folder instanceof IFolder) {
			this.baseFileOrFolder = new IFolderBaseItem(
					(IFolder) file_or_folder);
		} else {
			// Other resource types and null only produce a trace entry; no exception is thrown and
			// the base item stays null.
			ConnectionPlugin
					.writeTrace(
							this.getClass().getName(),
							ExtendedString
									.substituteOneVariableInError(
											"Can't create a base item to represnt object '{0}'.", file_or_folder), //$NON-NLS-1$
							20, Thread.currentThread());
		}

		// The path is stored even when no base item was created.
		this.connectionPath = source_path;

	}

	public ConnectionPath getConnectionPath(){
		return connectionPath;
	}
	
	public void setConnectionPath(ConnectionPath path){
		connectionPath = path;
	}
	
	public ISupportedBaseItem getBaseItem() {
		return baseFileOrFolder;
	}

}
