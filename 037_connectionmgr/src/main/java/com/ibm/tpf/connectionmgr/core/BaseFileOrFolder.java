package com.ibm.tpf.connectionmgr.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Wrapper class to either a remote file, a local IFile, or a local IFolder
 */
public class BaseFileOrFolder {
	@SuppressWarnings("unused")
	private IFile underlying_file = null;
	@SuppressWarnings("unused")
	private IFolder underlying_folder = null;
	@SuppressWarnings("unused")
	private IRemoteFile underlying_remote = null;
	
	/**
	 * The three constructors differ only in parameter type, so a null argument needs a cast to
	 * pick one of them.
	 */
	public BaseFileOrFolder(IFile local_file_resource){
	}
	public BaseFileOrFolder(IFolder local_folder_resource){
	}
	public BaseFileOrFolder(IRemoteFile remote_file_resource){
	}
	
}
