/*
 * Wraps a core folder as a public toolkit folder. Name, host, modification date, read-only and
 * remote state are read from the wrapped folder, and navigation is left to InternalResourceUtil.
 * The path methods build on one another: getFullyQualifiedPath chooses its form from isRemote and
 * uses getHostName and getAbsolutePath, and toString reuses it.
 */
package com.ibm.tpf.toolkit.api.resource.impl;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder;
import com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource;

import java.util.ArrayList;
import java.util.Date;

public class TPFToolkitFolder implements ITPFToolkitFolder {
	
	private TPFFolder tpfFolder = null;
	
	TPFToolkitFolder(TPFFolder tpfFolder){
		this.tpfFolder = tpfFolder;
	}
	
	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getChildren}
	public ArrayList<ITPFToolkitResource> getChildren() {
		return InternalResourceUtil.getChildren(tpfFolder);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getCurrentTargetEnvironment}
	public String getCurrentTargetEnvironment() {
		return tpfFolder.getCurrentTargetSystemName();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getName}
	public String getName() {
		return tpfFolder.getName();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getParent}
	public ITPFToolkitResource getParent() {
		return InternalResourceUtil.getParent(this.tpfFolder);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getParentProject}
	public ITPFToolkitResource getParentProject() {
		return InternalResourceUtil.getParentProject(this.tpfFolder);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitResource.getTargetEnvironmentList}
	public ArrayList<String> getTargetEnvironmentList() {
		return InternalResourceUtil.getTargetEnvironmentList(this.tpfFolder);
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder.getAbsolutePath}
	@Override
	public String getAbsolutePath() {
		// The absolute name comes from the folder's base representation, the same object that
		// supplies the connection path for local folders in getFullyQualifiedPath.
		return tpfFolder.getBaseRepresentation().getAbsoluteName();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder.getFullyQualifiedPath}
	@Override
	public String getFullyQualifiedPath() {
		// A remote folder becomes a UNC path joined from its host name and absolute path. A local
		// folder is instead mapped by ConnectionManager to a drive-letter form of the base
		// representation's connection path, so the host name is not used.
		if (isRemote()) {
			return ConnectionPath.createUNCPath(getHostName(), this.getAbsolutePath());
		} else {
			return ConnectionManager.getDriveLetterPath(tpfFolder.getBaseRepresentation().getConnectionPath());
		}
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder.getHostName}
	@Override
	public String getHostName() {
		return tpfFolder.getHostName();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder.getLastModificationDate}
	@Override
	public Date getLastModificationDate() {
		return tpfFolder.getLastModificationDate();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder.isReadOnly}
	@Override
	public boolean isReadOnly() {
		return tpfFolder.isReadOnly();
	}

	//see {@link com.ibm.tpf.toolkit.api.resource.ITPFToolkitFolder.isRemote}
	@Override
	public boolean isRemote() {
		return tpfFolder.isRemoteRepresentation();
	}

	/**
	 * The string form is the fully qualified path, so printing a folder runs the same remote check
	 * and path building as getFullyQualifiedPath.
	 */
	public String toString() {
		return getFullyQualifiedPath();
	}
}
