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
 * Folder state whose setPhysicalResource pushes the resource's name, path and system name through
 * the three name setters. Those setters are public and not final, so a subclass can override them
 * to receive the values.
 */
public class USSFolderState implements IRemoteContainerState{
	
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
	 * Constructor
	 */
	public USSFolderState() {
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

	public boolean doRefersTo(IPhysicalResource physicalResource) {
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

	public IPhysicalResource getPhysicalResource() {
		// TODO Auto-generated method stub
		return null;
	}

	public String getPhysicalResourceName() {
		// TODO Auto-generated method stub
		return null;
	}

	public String getPhysicalResourcePathName() {
		// TODO Auto-generated method stub
		return null;
	}

	public String getPhysicalResourceSystemName() {
		// TODO Auto-generated method stub
		return null;
	}

	public boolean isOnline() {
		// TODO Auto-generated method stub
		return false;
	}

	public void setOnline(boolean value) {
		// TODO Auto-generated method stub

	}

	public void setPhysicalResource(IPhysicalResource physRes) {
		// The field is assigned before the null check, so passing null still clears any earlier
		// resource. The name setters are skipped in that case.
		_physicalResource = physRes;
		if(physRes != null){
			// The setters are called in this order: name, then full path, then system name. An
			// overriding subclass sees the calls in the same order, with the field already holding
			// the new resource.
			setPhysicalResourceName(_physicalResource.getName());
			// The path string comes from IPath.toString, which uses '/' separators. For example,
			// /u/dev/src is passed as "/u/dev/src".
			setPhysicalResourcePathName(_physicalResource.getFullPath().toString());
			setPhysicalResourceSystemName(_physicalResource.getSystem().getName());
		}
	}

	public void setPhysicalResourceName(String newPhysicalResourceName) {
	}

	public void setPhysicalResourcePathName(String newPhysicalResourcePathName) {
	}

	public void setPhysicalResourceSystemName(String newPhysicalResourceSystemName) {
	}


	/**
	 * Throws the unchecked UnsupportedOperationException rather than the declared
	 * OperationFailedException.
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
