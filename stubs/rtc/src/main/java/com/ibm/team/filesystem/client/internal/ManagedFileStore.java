/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.ManagedFileStore, written from its callers in
 * the TPF RTC integration: a file store of a sandbox item that hands each call to its base store; a move goes to the canonical store of the destination.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.IFileSystem;
import org.eclipse.core.filesystem.provider.FileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class ManagedFileStore extends FileStore
{
	private final ILocation root;
	private final IRelativeLocation path;
	private final IFileStore base;

	public ManagedFileStore(ILocation root, IRelativeLocation path, IFileStore base)
	{
		this.root = root;
		this.path = path;
		this.base = base;
	}

	public IFileStore getBaseStore()
	{
		return base;
	}

	/** The store a move to destination writes to. */
	protected IFileStore getCanonicalFileStore(IFileStore destination, SubMonitor progress) throws CoreException
	{
		return destination instanceof ManagedFileStore ? ((ManagedFileStore) destination).getBaseStore() : destination;
	}

	public String[] childNames(int options, IProgressMonitor monitor) throws CoreException
	{
		return base.childNames(options, monitor);
	}

	public IFileInfo fetchInfo(int options, IProgressMonitor monitor) throws CoreException
	{
		return base.fetchInfo(options, monitor);
	}

	public void putInfo(IFileInfo info, int options, IProgressMonitor monitor) throws CoreException
	{
		base.putInfo(info, options, monitor);
	}

	public IFileStore getChild(String name)
	{
		return new ManagedFileStore(root, path.append(name), base.getChild(name));
	}

	public String getName()
	{
		return base.getName();
	}

	public IFileStore getParent()
	{
		IFileStore parent = base.getParent();
		if (parent == null)
		{
			return null;
		}
		return path.isEmpty() ? parent : new ManagedFileStore(root, path.getParent(), parent);
	}

	public IFileSystem getFileSystem()
	{
		return base.getFileSystem();
	}

	public InputStream openInputStream(int options, IProgressMonitor monitor) throws CoreException
	{
		return base.openInputStream(options, monitor);
	}

	public OutputStream openOutputStream(int options, IProgressMonitor monitor) throws CoreException
	{
		return base.openOutputStream(options, monitor);
	}

	public IFileStore mkdir(int options, IProgressMonitor monitor) throws CoreException
	{
		base.mkdir(options, monitor);
		return this;
	}

	public void delete(int options, IProgressMonitor monitor) throws CoreException
	{
		base.delete(options, monitor);
	}

	public void move(IFileStore destination, int options, IProgressMonitor monitor) throws CoreException
	{
		SubMonitor progress = SubMonitor.convert(monitor, 2);
		base.move(getCanonicalFileStore(destination, progress.newChild(1)), options, progress.newChild(1));
	}

	public File toLocalFile(int options, IProgressMonitor monitor) throws CoreException
	{
		return base.toLocalFile(options, monitor);
	}

	public URI toURI()
	{
		return base.toURI();
	}
}
