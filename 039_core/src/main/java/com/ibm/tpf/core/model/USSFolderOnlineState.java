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
 * <p>
 * Represents the online state of a USS folder.
 */
public class USSFolderOnlineState implements IRemoteContainerState{
	
	/** the physical resource associated with the logical resource */
	protected IPhysicalResource _physicalResource = null;
	/** the physical resource's name */
	protected String physicalResourceName = null;
	/** the physical resource's full path */
	protected String physicalResourcePathName = null;
	/** the physical resource's system name */
	protected String physicalResourceSystemName = null;
	/** the associated logical resource */
	protected ILogicalResource _logicalResource = null; 
	/** vector of notifiers to be notified */
	protected Vector _notifierList = null;
	private SystemName systemName;

	
	/**
	 * Constructor	 */
	public USSFolderOnlineState() {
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
	 * Reads the name live from the resource, not from the unassigned physicalResourceName field.
	 * Returns null when no resource is set.
	 */
	public String getPhysicalResourceName() {
		if(_physicalResource != null){
			return _physicalResource.getName();
		}
		return null;
	}

	/**
	 * Built from IPath.toString, so segments are joined with '/'. For example, /u/dev/src becomes
	 * "/u/dev/src". Returns null when no resource is set.
	 */
	public String getPhysicalResourcePathName() {
		if(_physicalResource != null){
			return _physicalResource.getFullPath().toString();
		}
		return null;
	}

	public String getPhysicalResourceSystemName() {
		if(_physicalResource !=null){
			return _physicalResource.getSystem().getName();
		}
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
	 * Null is accepted and clears the resource, after which the name and path getters return null.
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
	 * Throws the unchecked UnsupportedOperationException, not the declared
	 * OperationFailedException, so callers that catch only the latter will not catch it.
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
