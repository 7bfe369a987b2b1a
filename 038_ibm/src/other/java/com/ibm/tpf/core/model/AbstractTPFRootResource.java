package com.ibm.tpf.core.model;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

public abstract class AbstractTPFRootResource implements IAdaptable
{
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved."; //$NON-NLS-1$
	/**
	 * A reference to the parent project.
	 */
	protected TPFProject parentProject;

	/**
	 * A reference to the parent of this object.
	 */
	protected AbstractTPFRootResource parent;
	
	/**
	 * Integer values that represent what type this object is.
	 */
	public static final int PROJECT = 1;
	public static final int FILE = 2;
	public static final int FOLDER = 3;
	public static final int PROJECT_ROOT = 4;
	public static final int FILTER = 5;
	//abstract methods
	public abstract void synchronize();
	public abstract boolean hasCreatedChildren();
	public abstract String toString();

	/**
	 * @return the base IResource being wrapped
	 */
	public abstract IResource getBaseIResource();
	/**
	 * Whether the resource is considered local.
	 */
	private boolean isLocal;
	/**
	 * A mask for the location property.
	 */
	private boolean locationMask;
	/**
	 * Whether the resource is still synchronized with the remote resource it represents.
	 */
	private boolean isSynchronized;
	/**
	 * Remote and local locations.
	 */
	public static final int LOCAL = 1;
	public static final int LOCAL_AND_REMOTE = 2;
	public static final int REMOTE = 3;
	
	public abstract int getLocationMask();
	public abstract int getType();

	public Object getAdapter(Class adapter)
	{
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	/**
	 * Tells whether the resource is a local or a remote resource.
	 * 
	 * @param aIsLocal indicates whether the resource is to be considered local (true) or 
	 * 				   remote (false)
	 */
	public void setIsLocal(boolean aIsLocal)
	{
		isLocal = aIsLocal;
	}
	
	/**
	 * Tells whether this item is still synchronized or not.
	 * 
	 * @return whether or not this resource is synchronized with the remote resource that it represents
	 */
	public boolean getIsSynchronized()
	{
		return isSynchronized;
	}
	
	/**
	 * Indicates that this item is still synchronized or not.
	 * 
	 * @param isSynchronizedFlag indicates whether this item is synchronized with the remote version.
	 */
	public void setIsSynchronized(boolean isSynchronizedFlag)
	{
		isSynchronized = isSynchronizedFlag;
	}
	
	/**
	 * @return the parent of the TPF Resource being called
	 */
	public abstract AbstractTPFRootResource getParent();
	/**
	 * @param parent the parent that owns the resource being called
	 */
	public abstract void setParent(AbstractTPFRootResource parent);
	public abstract AbstractTPFRootResource[] getChildren();
	/**
	 * @return simple (unqualified) name of the resource (the leaf part of the name)
	 */
	public abstract String getName();
	/**
	 * @return the location information for this resource
	 */
	public abstract IPath getLocation();
}
