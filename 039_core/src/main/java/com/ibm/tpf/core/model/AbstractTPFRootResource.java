package com.ibm.tpf.core.model;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * Root of the model hierarchy. Adaptation falls back to the platform adapter manager, which
 * returns null when no factory handles the requested type.
 */
public abstract class AbstractTPFRootResource implements IAdaptable {
	
	// project
	protected TPFContainer parentProject;
	protected AbstractTPFRootResource parent;
    
	public static final String Copyright = "\u00a9 Copyright Example Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Types of model resources.
	 */
    public static final int PROJECT = 1;
    /**
     * The type values are distinct powers of two, so several can share one mask: FILE | FOLDER is
     * 6, PROJECT | FILTER is 17.
     */
    public static final int FILE = 2;
    public static final int FOLDER = 4;
    public static final int PROJECT_ROOT = 8;
    public static final int FILTER = 16;
		
    /**
     * Returns the parent of this model resource.
     * @return the parent of this model resource
     */
	public abstract AbstractTPFRootResource getParent();
    
    /**
     * Sets the parent of this model resource.
     */
	public abstract void setParent(AbstractTPFRootResource parent);
    
    /**
     * Returns the children of this model resource.  
     * <p>
     * For model resources which
     * are backed by folders on z/OS, this should only <em>return
     * the children that have already been loaded</em>.
     * @return the children of this model resource
     */
	public abstract AbstractTPFRootResource[] getChildren();
		
	/**
	 * @see org.eclipse.core.resources.IResource#getName()
	 */
	public abstract String getName();
	
	public abstract IPath getLocation();
	
	/**
	 * @see org.eclipse.core.resources.IResource#getType()
	 */
	public abstract int getType();
	

	/**
	 * @see org.eclipse.core.resources.IResource#synchronize(int)
	 */
	public abstract void synchronize();
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public abstract String toString();	
	
	/**
	 * Indicates if this resource's children have been created 
	 * @return true if this resource's children have been retrieved, false otherwise
	 */
	public abstract boolean hasCreatedChildren();
	
	/**
	 * @return the IResource base item of this resource
	 */
	public abstract IResource getBaseIResource();
	
	/**
	 * @param adapter
	 * @return the adapter supplied by the platform adapter manager
	 */
	public Object getAdapter(Class adapter) {
        return Platform.getAdapterManager().getAdapter(this, adapter);
    }
	
	/**
	 * Values returned after calling {@link #getLocationMask()}.
	 */
	
	public static final int LOCAL = 1;
	/**
	 * Unlike the type values, these location codes 1 to 3 are not bits. Compare them for equality
	 * rather than combining them.
	 */
	public static final int LOCAL_AND_REMOTE = 2;
	public static final int REMOTE = 3;
	
	private boolean isLocal;
	
	private boolean locationMask;
	
	/**
	 * Returns an indicator showing where this node is being stored: on the local file system,
	 * on the remote file system, or both.
	 * @see {@link #LOCAL LOCAL}, {@link #REMOTE REMOTE}, and {@link #LOCAL_AND_REMOTE LOCAL_AND_REMOTE}
	 * @return an integer representing where the resource is stored
	 */
	public abstract int getLocationMask();
	
	/**
	 * Sets the location running indication.
	 * @param aIsLocal a boolean -- true it is local, false otherwise
	 */
	public void setIsLocal(boolean aIsLocal){
		this.isLocal = aIsLocal;
	}

	/**
	 * Returns an indication as to whether or not the resource is synchronized with
	 * its remote version.
	 * <p>
	 * Is initially false.
	 * 
	 * @return a boolean -- is it sychronized or not
	 */
	public boolean getIsSynchronized(){
		return isSynchronized;
	}
	
	/**
	 * Sets the synchronization indication.
	 * @param aIsSynchronized a boolean -- true it is synchronized, false otherwise
	 */
	public void setIsSynchronized(boolean aIsSynchronized){
		this.isSynchronized = aIsSynchronized;
	}
	
	/**
	 * Declared after its accessors, and false until setIsSynchronized is called.
	 */
	private boolean isSynchronized;
}
