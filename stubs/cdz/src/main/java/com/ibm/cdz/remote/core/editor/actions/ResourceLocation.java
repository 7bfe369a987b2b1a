/*
 * Stand-in for com.ibm.cdz.remote.core.editor.actions.ResourceLocation (CDZ), written from its
 * callers in this project: a file and the place in it (file name, offset, length) of something
 * found.
 */
package com.ibm.cdz.remote.core.editor.actions;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.core.resources.IResource;

public class ResourceLocation
{
	private final IResource resource;
	private final IASTFileLocation location;

	public ResourceLocation(IResource resource, final String fileName, final int offset, final int length)
	{
		this.resource = resource;
		this.location = new IASTFileLocation()
		{
			public String getFileName()
			{
				return fileName;
			}

			public int getNodeOffset()
			{
				return offset;
			}

			public int getNodeLength()
			{
				return length;
			}
		};
	}

	public IResource getResource()
	{
		return resource;
	}

	public IASTFileLocation getASTFileLocation()
	{
		return location;
	}
}
