/*
 * Stand-in for org.eclipse.cdt.internal.core.model.TranslationUnit (CDT), written for the callers
 * in this project: a C/C++ source file as a C model element. Its elements are found by scanning
 * the text (comments, strings and character constants skipped): #include and #define directives,
 * and at the outer brace level struct/union/enum/class types, function definitions and
 * declarations, typedefs and variables. Each element has its source range and lines.
 */
package org.eclipse.cdt.internal.core.model;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class TranslationUnit implements ITranslationUnit
{
	private static final Pattern INCLUDE = Pattern.compile("#\\s*include\\s*([<\"])([^>\"]+)[>\"]"); //$NON-NLS-1$
	private static final Pattern DEFINE = Pattern.compile("#\\s*define\\s+(\\w+)"); //$NON-NLS-1$
	private static final Pattern TYPE = Pattern.compile("\\b(struct|union|enum|class)\\s+(\\w+)[^;{()]*$"); //$NON-NLS-1$
	private static final Pattern FUNCTION = Pattern.compile("(\\w+)\\s*\\([^;{}]*\\)[\\s\\w]*$"); //$NON-NLS-1$
	private static final Pattern TYPEDEF = Pattern.compile("^\\s*typedef\\b.*?(\\w+)\\s*(\\[[^\\]]*\\]\\s*)*$", Pattern.DOTALL); //$NON-NLS-1$
	private static final Pattern VARIABLE = Pattern.compile("(\\w+)\\s*(\\[[^\\]]*\\]\\s*)*(=.*)?$", Pattern.DOTALL); //$NON-NLS-1$

	private final ICElement parent;
	private final IFile file;
	private final String contentTypeId;
	private String contents = ""; //$NON-NLS-1$
	private final List<ICElement> children = new ArrayList<ICElement>();
	private int[] lineStarts = new int[] { 0 };

	public TranslationUnit(ICElement parent, IFile file, String contentTypeId)
	{
		this.parent = parent;
		this.file = file;
		this.contentTypeId = contentTypeId;
		if (file != null && file.exists())
		{
			try (InputStream in = file.getContents(true))
			{
				setContents(new String(in.readAllBytes(), Charset.forName(file.getCharset())));
			}
			catch (CoreException | IOException e)
			{
				setContents(""); //$NON-NLS-1$
			}
		}
	}

	public String getContentTypeId()
	{
		return contentTypeId;
	}

	public String getContents()
	{
		return contents;
	}

	/** Replaces the text of the unit and finds its elements again. */
	protected synchronized void setContents(String text)
	{
		contents = text == null ? "" : text; //$NON-NLS-1$
		List<Integer> starts = new ArrayList<Integer>();
		starts.add(0);
		for (int i = 0; i < contents.length(); i++)
			if (contents.charAt(i) == '\n')
				starts.add(i + 1);
		lineStarts = new int[starts.size()];
		for (int i = 0; i < lineStarts.length; i++)
			lineStarts[i] = starts.get(i);
		children.clear();
		scan();
	}

	private int lineOf(int offset)
	{
		int low = 0, high = lineStarts.length - 1;
		while (low < high)
		{
			int mid = (low + high + 1) / 2;
			if (lineStarts[mid] <= offset)
				low = mid;
			else
				high = mid - 1;
		}
		return low + 1;
	}

	private void add(String name, int type, int start, int end, int idStart)
	{
		children.add(new CElement(this, name, type, start, end - start, idStart, lineOf(start), lineOf(Math.max(start, end - 1)), false));
	}

	/**
	 * Elements come from this text scan rather than from CDT's parser. Declarations inside
	 * namespace or extern "C" blocks are never reached, because only depth 0 is examined. CDT
	 * lists them as elements.
	 */
	private void scan()
	{
		String text = contents;
		int depth = 0;
		int statementStart = 0;
		StringBuilder statement = new StringBuilder();
		int[] statementOffsets = new int[text.length() + 1];
		int blockStart = -1;
		String blockName = null;
		int blockType = 0, blockIdStart = 0;
		boolean lineStart = true;
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			char next = i + 1 < text.length() ? text.charAt(i + 1) : 0;
			if (lineStart && c == '#')
			{
				int end = text.indexOf('\n', i);
				while (end > 0 && text.charAt(end - 1) == '\\')
					end = text.indexOf('\n', end + 1);
				if (end < 0)
					end = text.length();
				String line = text.substring(i, end);
				Matcher m = INCLUDE.matcher(line);
				if (m.find())
					children.add(new CElement.Include(this, m.group(2), i, end - i, i + m.start(2), lineOf(i), "<".equals(m.group(1)))); //$NON-NLS-1$
				else if ((m = DEFINE.matcher(line)).find())
					add(m.group(1), ICElement.C_MACRO, i, end, i + m.start(1));
				i = end;
				continue;
			}
			if (c == '\n')
				lineStart = true;
			else if (!Character.isWhitespace(c))
				lineStart = false;
			if (c == '/' && next == '/')
			{
				int end = text.indexOf('\n', i);
				i = end < 0 ? text.length() : end;
				continue;
			}
			if (c == '/' && next == '*')
			{
				int end = text.indexOf("*/", i + 2); //$NON-NLS-1$
				i = end < 0 ? text.length() : end + 2;
				continue;
			}
			if (c == '"' || c == '\'')
			{
				int j = i + 1;
				while (j < text.length() && text.charAt(j) != c && text.charAt(j) != '\n')
					j += text.charAt(j) == '\\' ? 2 : 1;
				if (depth == 0)
				{
					statementOffsets[statement.length()] = i;
					statement.append(' ');
				}
				i = Math.min(j + 1, text.length());
				continue;
			}
			if (c == '{')
			{
				if (depth == 0)
				{
					String header = statement.toString();
					Matcher m;
					blockName = null;
					if ((m = TYPE.matcher(header)).find())
					{
						blockName = m.group(2);
						// Union, enum and class all get C_STRUCT here. CDT gives each its own
						// element type: C_UNION, C_ENUMERATION and C_CLASS.
						blockType = ICElement.C_STRUCT;
						blockIdStart = statementOffsets[m.start(2)];
					}
					else if ((m = FUNCTION.matcher(header)).find() && !isKeyword(m.group(1)))
					{
						blockName = m.group(1);
						blockType = ICElement.C_FUNCTION;
						blockIdStart = statementOffsets[m.start(1)];
					}
					blockStart = firstNonBlank(text, statementStart);
				}
				depth++;
			}
			else if (c == '}')
			{
				depth = Math.max(0, depth - 1);
				if (depth == 0)
				{
					if (blockName != null)
						add(blockName, blockType, blockStart, i + 1, blockIdStart);
					blockName = null;
					statement.setLength(0);
					statementStart = i + 1;
					// a type definition goes on to its declarators, up to the ';'
				}
			}
			else if (c == ';' && depth == 0)
			{
				String header = statement.toString();
				Matcher m;
				int start = firstNonBlank(text, statementStart);
				// A typedef is recorded as C_STRUCT. In CDT it is an ITypeDef of type C_TYPEDEF.
				if ((m = TYPEDEF.matcher(header)).find())
					add(m.group(1), ICElement.C_STRUCT, start, i + 1, statementOffsets[m.start(1)]);
				else if ((m = FUNCTION.matcher(header)).find() && !isKeyword(m.group(1)))
					add(m.group(1), ICElement.C_FUNCTION_DECLARATION, start, i + 1, statementOffsets[m.start(1)]);
				else if (header.trim().length() > 0 && !header.trim().endsWith(")") && (m = VARIABLE.matcher(header.trim())).find() && !isKeyword(m.group(1)))
					add(m.group(1), ICElement.C_VARIABLE, start, i + 1, start + header.trim().indexOf(m.group(1)));
				statement.setLength(0);
				statementStart = i + 1;
			}
			else if (depth == 0)
			{
				if (statement.length() == 0 && Character.isWhitespace(c))
					statementStart = i + 1;
				else
				{
					statementOffsets[statement.length()] = i;
					statement.append(c);
				}
			}
			i++;
		}
	}

	private static int firstNonBlank(String text, int from)
	{
		while (from < text.length() && Character.isWhitespace(text.charAt(from)))
			from++;
		return from;
	}

	private static boolean isKeyword(String word)
	{
		switch (word)
		{
			case "if": case "while": case "for": case "switch": case "return": case "sizeof": case "do": case "else": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				return true;
			default:
				return false;
		}
	}

	public String getElementName()
	{
		return file == null ? "" : file.getName(); //$NON-NLS-1$
	}

	public int getElementType()
	{
		return C_UNIT;
	}

	public ICElement getParent()
	{
		return parent;
	}

	public IResource getResource()
	{
		return file;
	}

	public IFile getFile()
	{
		return file;
	}

	public synchronized ICElement[] getChildren()
	{
		return children.toArray(new ICElement[children.size()]);
	}

	public synchronized boolean hasChildren()
	{
		return !children.isEmpty();
	}

	public ISourceRange getSourceRange()
	{
		return new CElement(parent, getElementName(), C_UNIT, 0, contents.length(), 0, 1, lineStarts.length, false);
	}

	public ITranslationUnit getTranslationUnit()
	{
		return this;
	}

	public synchronized ICElement getElementAtOffset(int offset) throws CModelException
	{
		for (ICElement e : children)
		{
			CElement c = (CElement)e;
			if (offset >= c.start && offset < c.start + Math.max(1, c.length))
				return c;
		}
		return null;
	}

	public synchronized ICElement getElementAtLine(int line) throws CModelException
	{
		for (ICElement e : children)
		{
			CElement c = (CElement)e;
			if (line >= c.startLine && line <= c.endLine)
				return c;
		}
		return null;
	}

	public synchronized IInclude[] getIncludes() throws CModelException
	{
		List<IInclude> includes = new ArrayList<IInclude>();
		for (ICElement e : children)
			if (e instanceof IInclude)
				includes.add((IInclude)e);
		return includes.toArray(new IInclude[includes.size()]);
	}

	public String toString()
	{
		return getElementName();
	}
}
