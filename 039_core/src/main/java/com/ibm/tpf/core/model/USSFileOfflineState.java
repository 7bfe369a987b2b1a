/*
 * Gives USS files and folders an IRemoteFileState that has no offline behaviour. Every operation
 * does nothing, and every query answers with null or false. The only real state is the physical
 * resource reference, which setPhysicalResource stores and getPhysicalResource returns. goOffline
 * and goOnline throw instead of succeeding quietly.
 */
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
 *
 * This is an empty implementation of the interface.
 * 
 * TPF USS folders and files do not have an offline state
 */

public class USSFileOfflineState implements IRemoteFileState
{	
    /**
     * This is the only field. It stays null until setPhysicalResource is called, and
     * getPhysicalResource is the only method that reads it.
     */
    private IPhysicalResource physicalResource;
    
    public void doDebug(){
    
    }
    
    /**
     * Returns null instead of a stream, so callers that read contents through this state must
     * check for null before using the result.
     */
    public InputStream doGetContents(){
        
        return null;
    }
    
    /**
     * The force flag makes no difference here. The result is null either way.
     */
    public InputStream doGetContents(boolean force) {
    	
    	return null;}
    
    public void doRun(){
    
    }
    
    public void doCopy(ILogicalResource destination, boolean force, IProgressMonitor monitor) throws OperationFailedException
    {
    	
    }
    
    public void doDelete(boolean force, IProgressMonitor monitor) throws OperationFailedException
    {
    	
    }
    
    /**
     * Reports the resource as absent whatever the stored physical resource is.
     */
    public boolean doExists(){
        
        return false;
    }
    
    /**
     * Returns a null IStatus rather than a status object, and it writes nothing into the given
     * state map.
     */
    public IStatus doGoOffline(IStateMap stateMap, ILogicalResource logicalResource, IProgressMonitor monitor){
    	
    	return null;
    }
    
    public void doGoOnline(IStateMap stateMap, ILogicalResource logicalResource){
    
    }
    
    public boolean doIsStale(){
        
        return false;
    }
    
    public void doMove(ILogicalResource destination, boolean force, IProgressMonitor monitor)
    {
    	
    }
    
    /**
     * Ignores its argument and answers false even when the argument is the same object as the
     * stored physical resource.
     */
    public boolean doRefersTo(IPhysicalResource physicalResource){
        
        return false;
    }
    
    public void doRefresh(int depth, IProgressMonitor monitor)
    {
    
    }
    
    public void doRename(String newName) throws OperationFailedException
    {
    
    }
    
    public void doSetContents(InputStream contents, boolean keepHistory, IProgressMonitor monitor) throws OperationFailedException
    {    	
    }
	
    public void doSetContents(InputStream contents, boolean keepHistory, String host_charset, IProgressMonitor monitor) throws OperationFailedException
    {   	
    }

    public void doSetContents (String resourceName, InputStream contents, boolean keepHistory, String host_charset, IProgressMonitor monitor) throws OperationFailedException
    {	        	    	
    }

    public void doSetStale(boolean staleFlag){
    
    }
    
    /**
     * No offline path exists for USS resources.
     * @param resource the input resource
     * @param physicalResource the resource from the publisher
     * @return always null
     */
    public IPath getOfflineResourcePath(IResource resource, IPhysicalResource physicalResource){
        
        return null;
    }
    
    
    /**
     * Gets the current physical resource for this object.
     * @return the physical resource for this object.
     */
    public IPhysicalResource getPhysicalResource(){
        // This is null if setPhysicalResource has not yet been called.
        return physicalResource;
    } 
    
    /**
     * These name getters do not look at the stored physical resource. The matching setters further
     * down discard their values, so the getters return null for as long as the object lives.
     */
    public String getPhysicalResourceName(){
        return null;
    }
    
    public String getPhysicalResourcePathName(){
        return null;
    }
    
    public String getPhysicalResourceSystemName(){
        return null;
    }
    
    /**
     * setOnline below ignores its argument, so this stays false.
     */
    public boolean isOnline(){
        return false;
    }
    public void setOnline(boolean value){
   	
    }
    /**
     * Replaces any earlier reference. This is the only way the field changes.
     */
    public void setPhysicalResource(IPhysicalResource physicalResource){
        this.physicalResource = physicalResource;
    }
    
    public void setPhysicalResourceName(String newPhysicalResourceName){
    	
    }
    
    public void setPhysicalResourcePathName(String newPhysicalResourcePathName){
    	
    }
    
    public void setPhysicalResourceSystemName(String newPhysicalResourceSystemName){
    	
    }

	/* (non-Javadoc)
	 * @see com.ibm.ftt.projects.core.logical.IRemoteFileState#goOffline()
	 */
	public void goOffline() throws OperationFailedException {
		// UnsupportedOperationException is unchecked, so a caller that catches only the declared
		// OperationFailedException will not catch it.
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ftt.projects.core.logical.IRemoteFileState#goOnline()
	 */
	public void goOnline() throws OperationFailedException {
		// This behaves the same as goOffline: the unchecked exception passes through handlers
		// written for OperationFailedException.
		throw new UnsupportedOperationException();
	}
    
}
