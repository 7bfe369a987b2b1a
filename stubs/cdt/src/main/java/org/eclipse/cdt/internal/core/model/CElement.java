/*
 * Part of the stand-in for CDT's C model (org.eclipse.cdt.internal.core.model), written for the
 * callers in this project: an element found in a translation unit (include, macro, type,
 * function or variable) with its source range and children.
 */
package org.eclipse.cdt.internal.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.IParent;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IResource;

public class CElement implements ICElement, IParent, ISourceReference, ISourceRange
{
	private final String name;
	private final int type;
	private final ICElement parent;
	final int start, length, idStart, startLine;
	int endLine;
	private final boolean standard;
	final List<ICElement> children = new ArrayList<ICElement>();

	CElement(ICElement parent, String name, int type, int start, int length, int idStart, int startLine, int endLine, boolean standard)
	{
		this.parent = parent;
		this.name = name;
		this.type = type;
		this.start = start;
		this.length = length;
		this.idStart = idStart;
		this.startLine = startLine;
		this.endLine = endLine;
		this.standard = standard;
	}

	public String getElementName()
	{
		return name;
	}

	public int getElementType()
	{
		return type;
	}

	public ICElement getParent()
	{
		return parent;
	}

	public IResource getResource()
	{
		return parent == null ? null : parent.getResource();
	}

	/**
	 * The scanner in TranslationUnit never adds to this list, so a struct or class element has no
	 * children here. In CDT, a structure's fields and methods are its children.
	 */
	public ICElement[] getChildren()
	{
		return children.toArray(new ICElement[children.size()]);
	}

	public boolean hasChildren()
	{
		return !children.isEmpty();
	}

	public ISourceRange getSourceRange()
	{
		return this;
	}

	public ITranslationUnit getTranslationUnit()
	{
		ICElement e = parent;
		while (e != null && !(e instanceof ITranslationUnit))
			e = e.getParent();
		return (ITranslationUnit)e;
	}

	public int getStartPos()
	{
		return start;
	}

	public int getLength()
	{
		return length;
	}

	public int getIdStartPos()
	{
		return idStart;
	}

	public int getIdLength()
	{
		return name.length();
	}

	public int getStartLine()
	{
		return startLine;
	}

	public int getEndLine()
	{
		return endLine;
	}

	/** An #include directive; its name is the file named. */
	static class Include extends CElement implements IInclude
	{
		Include(ICElement parent, String name, int start, int length, int idStart, int line, boolean standard)
		{
			super(parent, name, C_INCLUDE, start, length, idStart, line, line, standard);
		}

		public String getIncludeName()
		{
			return getElementName();
		}

		public boolean isStandard()
		{
			return ((CElement)this).standard;
		}
	}

	public String toString()
	{
		return name;
	}
}
