/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.PathLocation, written from its callers in
 * the TPF RTC integration: a location of this machine's file system, or a relative path (the storage id "local").
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class PathLocation implements ILocation, IRelativeLocation
{
	private final IPath path;

	public PathLocation(String path)
	{
		this(new Path(path == null ? "" : path)); //$NON-NLS-1$
	}

	public PathLocation(IPath path)
	{
		this.path = path.removeTrailingSeparator();
	}

	public IPath toPath()
	{
		return path;
	}

	public String getStorageId()
	{
		return "local"; //$NON-NLS-1$
	}

	public String toOSString()
	{
		return path.toOSString();
	}

	public String toString()
	{
		return path.toString();
	}

	public boolean isCaseSensitive()
	{
		return true;
	}

	public boolean isEmpty()
	{
		return path.segmentCount() == 0;
	}

	public PathLocation getParent()
	{
		return new PathLocation(path.removeLastSegments(1));
	}

	public String getName()
	{
		return path.lastSegment() == null ? "" : path.lastSegment(); //$NON-NLS-1$
	}

	public PathLocation append(String name)
	{
		return new PathLocation(path.append(name));
	}

	public ILocation append(IRelativeLocation location)
	{
		IPath result = path;
		for (String segment : location.segments())
		{
			result = result.append(segment);
		}
		return new PathLocation(result);
	}

	public String[] segments()
	{
		return path.segments();
	}

	public boolean isPrefixOf(ILocation anotherLocation)
	{
		return isPrefixOf(anotherLocation, true);
	}

	public boolean isPrefixOf(PathLocation other)
	{
		return path.isPrefixOf(other.path);
	}

	public boolean isPrefixOf(IRelativeLocation other)
	{
		return other instanceof PathLocation && path.isPrefixOf(((PathLocation) other).path);
	}

	public boolean isPrefixOf(ILocation anotherLocation, boolean isCaseSensitive)
	{
		if (!(anotherLocation instanceof PathLocation))
		{
			return false;
		}
		IPath other = ((PathLocation) anotherLocation).path;
		return isCaseSensitive ? path.isPrefixOf(other)
				: new Path(path.toString().toLowerCase()).isPrefixOf(new Path(other.toString().toLowerCase()));
	}

	public boolean sameLocation(ILocation anotherLocation, boolean isCaseSensitive)
	{
		return anotherLocation instanceof PathLocation && (isCaseSensitive
				? path.equals(((PathLocation) anotherLocation).path)
				: path.toString().equalsIgnoreCase(((PathLocation) anotherLocation).path.toString()));
	}

	public ILocation getCanonicalForm()
	{
		return this;
	}

	public ILocation getCanonicalForm(boolean isCaseSensitive, boolean convertCase)
	{
		return convertCase && !isCaseSensitive ? new PathLocation(path.toString().toLowerCase()) : this;
	}

	public PathLocation getLocationRelativeTo(ILocation otherLocation)
	{
		if (!(otherLocation instanceof PathLocation) || !otherLocation.isPrefixOf(this))
		{
			throw new IllegalStateException(otherLocation + " not a prefix of " + this); //$NON-NLS-1$
		}
		return new PathLocation(path.removeFirstSegments(((PathLocation) otherLocation).path.segmentCount())
				.makeRelative().setDevice(null));
	}

	/** This machine's file (java.io.File) or file store (IFileStore) at an absolute location. */
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter)
	{
		if (adapter == File.class)
		{
			return path.toFile();
		}
		if (adapter == IFileStore.class)
		{
			return EFS.getLocalFileSystem().getStore(path);
		}
		return null;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof PathLocation && path.equals(((PathLocation) obj).path);
	}

	public int hashCode()
	{
		return path.hashCode();
	}
}
