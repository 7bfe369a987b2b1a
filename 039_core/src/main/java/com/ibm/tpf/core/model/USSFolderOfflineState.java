package com.ibm.tpf.core.model;

import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.IRemoteContainerState;
import com.ibm.ftt.projects.core.sync.IStateMap;
import com.ibm.ftt.resources.core.impl.SystemName;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Folder state that keeps only the physical resource. The name, path and system-name setters store
 * nothing, so the name and path getters read from _physicalResource on each call.
 */
public class USSFolderOfflineState implements IRemoteContainerState{
	
	/** the physical resource associated with the logical resource */
	protected IPhysicalResource _physicalResource = null;

	/**
	 * the physical resource's name 
	 */
	protected String physicalResourceName = null;

	/**
	 * the physical resource's full path
	 */
	protected String physicalResourcePathName = null;

	/**
	 * the physical resource's system name 
	 */
	protected String physicalResourceSystemName = null;

	/** INSTANCE VARIABLES *************************************************************************/

	/**  the logical resource */
	protected ILogicalResource _logicalResource = null; 

	/** vector of notifiers */
	protected Vector _notifierList = null;
	private SystemName systemName;

	
	/**
	 * Constructor	 */
	public USSFolderOfflineState() {
		super();
	}


	public void doAddMember(ILogicalResource newMember) {
		// TODO Auto-generated method stub

	}

	public boolean doExists(IPath childPath) {
		// TODO Auto-generated method stub
		return false;
	}

	public IAdaptable doFindMember(IPath absoluteIntermediatePath) {
		// TODO Auto-generated method stub
		return null;
	}

	public IAdaptable doFindMember(String relativeIntermediatePath) {
		// TODO Auto-generated method stub
		return null;
	}

	public IAdaptable[] doMembers() {
		// TODO Auto-generated method stub
		return null;
	}

	public void doRemoveMember(ILogicalResource member) {
		// TODO Auto-generated method stub

	}

	public void doCopy(ILogicalResource destContainer, boolean force, IProgressMonitor monitor)
			throws OperationFailedException {
		// TODO Auto-generated method stub

	}

	public void doDelete(boolean force, IProgressMonitor monitor) throws OperationFailedException {
		// TODO Auto-generated method stub

	}

	public boolean doExists() {
		// TODO Auto-generated method stub
		return false;
	}

	public IStatus doGoOffline(IStateMap map, ILogicalResource resource, IProgressMonitor monitor) {
		// TODO Auto-generated method stub
		return null;
	}

	public void doGoOnline(IStateMap map, ILogicalResource resource) {
		// TODO Auto-generated method stub

	}

	public boolean doIsStale() {
		// TODO Auto-generated method stub
		return false;
	}

	public void doMove(ILogicalResource destContainer, boolean force, IProgressMonitor monitor) {
		// TODO Auto-generated method stub

	}

	public boolean doRefersTo(IPhysicalResource remotefile) {
		// TODO Auto-generated method stub
		return false;
	}

	public void doRefresh(int depth, IProgressMonitor monitor) {
		// TODO Auto-generated method stub

	}

	public void doRename(String newName) throws OperationFailedException {
		// TODO Auto-generated method stub

	}

	public void doSetStale(boolean stale) {
		// TODO Auto-generated method stub

	}

	public IPath getOfflineResourcePath(IResource onlineResource, IPhysicalResource pResource) {
		// TODO Auto-generated method stub
		return null;
	}

	/**
	 * Returns whatever setPhysicalResource last stored, including null.
	 */
	public IPhysicalResource getPhysicalResource() {		
		return _physicalResource;
	}

	/**
	 * Reads the name from the resource on every call, not from physicalResourceName, which nothing
	 * in this class assigns. Returns null until a resource has been set.
	 */
	public String getPhysicalResourceName() {
		if(_physicalResource != null){
			return _physicalResource.getName();
		}
		return null;
	}

	/**
	 * The full path is rendered with IPath.toString, which uses '/' separators. For example, a
	 * path of /u/dev/src yields "/u/dev/src". Returns null when no resource is set.
	 */
	public String getPhysicalResourcePathName() {
		if(_physicalResource != null){
			return _physicalResource.getFullPath().toString();
		}
		return null;
	}

	public String getPhysicalResourceSystemName() {
		
		return null;
	}

	public boolean isOnline() {
		// TODO Auto-generated method stub
		return false;
	}

	public void setOnline(boolean value) {
		// TODO Auto-generated method stub

	}

	/**
	 * Accepts null, after which the name and path getters return null again.
	 */
	public void setPhysicalResource(IPhysicalResource physRes) {
		_physicalResource = physRes;		
	}

	public void setPhysicalResourceName(String newPhysicalResourceName) {
	}

	public void setPhysicalResourcePathName(String newPhysicalResourcePathName) {
	}

	public void setPhysicalResourceSystemName(String newPhysicalResourceSystemName) {
	}


	/**
	 * Throws the unchecked UnsupportedOperationException instead of the declared
	 * OperationFailedException, so going offline must not be driven through this method.
	 */
	public void goOffline() throws OperationFailedException {
		throw new UnsupportedOperationException();		
	}


	/**
	 * Throws UnsupportedOperationException, the same as goOffline.
	 */
	public void goOnline() throws OperationFailedException {
		throw new UnsupportedOperationException();		
	}
}
