package com.ibm.tpf.core.model;

import com.ibm.ftt.projects.core.logical.ILogicalResource;
import com.ibm.ftt.projects.core.logical.IRemoteFileState;
import com.ibm.ftt.projects.core.sync.IStateMap;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

import java.io.InputStream;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Holds no fields, so values passed to the setters are not kept. Content getters answer null, and
 * the boolean queries answer false.
 */
public class USSFileOnlineState implements IRemoteFileState{
	
	

	public void doDebug() {
		// TODO Auto-generated method stub

	}

	/**
	 * Callers get null here and from the force variant below, so a returned stream must be
	 * null-checked before reading.
	 */
	public InputStream doGetContents() {
		// TODO Auto-generated method stub
		return null;
	}

	public InputStream doGetContents(boolean force) {
		// TODO Auto-generated method stub
		return null;
	}

	public void doRun() {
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

	public void doMove(ILogicalResource destination, boolean force, IProgressMonitor monitor) {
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

	public void doSetContents(InputStream source, boolean keepHistory, IProgressMonitor monitor)
			throws OperationFailedException {
		// TODO Auto-generated method stub

	}

	public void doSetContents(InputStream source, boolean keepHistory, String encoding, IProgressMonitor monitor)
			throws OperationFailedException {
		// TODO Auto-generated method stub

	}

	public void doSetContents(String localContentsFile, InputStream resourceData, boolean keepHistory, String encoding,
			IProgressMonitor monitor) throws OperationFailedException {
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

	public void setPhysicalResource(IPhysicalResource value) {
		// TODO Auto-generated method stub

	}

	public void setPhysicalResourceName(String newPhysicalResourceName) {
		// TODO Auto-generated method stub

	}

	public void setPhysicalResourcePathName(String newPhysicalResourcePathName) {
		// TODO Auto-generated method stub

	}

	public void setPhysicalResourceSystemName(String newPhysicalResourceSystemName) {
		// TODO Auto-generated method stub

	}
	/**
	 * Throws the unchecked UnsupportedOperationException rather than the declared
	 * OperationFailedException, so a caller that catches only OperationFailedException will see it
	 * propagate.
	 */
	public void goOffline() throws OperationFailedException {
		throw new UnsupportedOperationException();		
	}

	/**
	 * Like goOffline, this throws UnsupportedOperationException and changes nothing.
	 */
	public void goOnline() throws OperationFailedException {
		throw new UnsupportedOperationException();		
	}


}
