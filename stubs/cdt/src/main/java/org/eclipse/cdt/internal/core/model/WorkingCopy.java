/*
 * Stand-in for org.eclipse.cdt.internal.core.model.WorkingCopy (CDT), written for the callers in
 * this project: the translation unit of a document being edited. reconcile finds its elements
 * again from the document's current text. Its syntax tree (getAST) holds the file's conditional
 * directives, each taken or not as the macros #defined and #undefined above it in the file decide.
 */
package org.eclipse.cdt.internal.core.model;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorElifStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorElseStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorEndifStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIfStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIfdefStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIfndefStatement;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;

public class WorkingCopy extends TranslationUnit implements IWorkingCopy
{
	private final ITranslationUnit original;
	private IDocument document;

	public WorkingCopy(ITranslationUnit original, IFile file, IDocument document)
	{
		super(null, file, original instanceof TranslationUnit ? ((TranslationUnit)original).getContentTypeId() : null);
		this.original = original;
		this.document = document;
		if (document != null)
			setContents(document.get());
	}

	public IDocument getDocument()
	{
		return document;
	}

	public void setDocument(IDocument document)
	{
		this.document = document;
	}

	public void reconcile() throws CModelException
	{
		if (document != null)
			setContents(document.get());
	}

	/**
	 * Both arguments are ignored, so no problems are reported and no progress is shown. CDT's
	 * reconcile uses them.
	 */
	public void reconcile(boolean forceProblemDetection, IProgressMonitor monitor) throws CModelException
	{
		reconcile();
	}

	public boolean isWorkingCopy()
	{
		return true;
	}

	private static final Pattern DIRECTIVE = Pattern.compile("(?m)^[ \\t]*#[ \\t]*(\\w+)(.*)$"); //$NON-NLS-1$

	/**
	 * Macros come only from this file's own #define and #undef lines above each directive. Ones
	 * from included headers or from the project's scanner info are not seen, so a test on them
	 * treats them as undefined. CDT preprocesses with the includes and the scanner info.
	 */
	public IASTTranslationUnit getAST()
	{
		final List<IASTPreprocessorStatement> statements = new ArrayList<IASTPreprocessorStatement>();
		Map<String, String> macros = new HashMap<String, String>();
		Deque<boolean[]> open = new ArrayDeque<boolean[]>(); // {enclosing code active, a branch taken, this branch active}
		boolean active = true;
		String text = getContents();
		Matcher m = DIRECTIVE.matcher(text);
		while (m.find())
		{
			String name = m.group(1), rest = m.group(2).replaceAll("/\\*.*?\\*/|//.*", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			String word = rest.split("\\W", 2)[0]; //$NON-NLS-1$
			boolean taken = false;
			if (name.equals("define") && active && word.length() > 0) //$NON-NLS-1$
				macros.put(word, rest.substring(word.length()).trim());
			else if (name.equals("undef") && active) //$NON-NLS-1$
				macros.remove(word);
			else if (name.equals("if") || name.equals("ifdef") || name.equals("ifndef")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			{
				taken = active && (name.equals("if") ? evaluate(rest, macros) != 0 : macros.containsKey(word) == name.equals("ifdef")); //$NON-NLS-1$ //$NON-NLS-2$
				open.push(new boolean[] { active, taken, taken });
			}
			else if ((name.equals("elif") || name.equals("else")) && !open.isEmpty()) //$NON-NLS-1$ //$NON-NLS-2$
			{
				boolean[] branch = open.peek();
				taken = branch[0] && !branch[1] && (name.equals("else") || evaluate(rest, macros) != 0); //$NON-NLS-1$
				branch[1] |= taken;
				branch[2] = taken;
			}
			else if (name.equals("endif") && !open.isEmpty()) //$NON-NLS-1$
				open.pop();
			else if (!name.equals("endif")) //$NON-NLS-1$
				continue;
			active = open.isEmpty() || open.peek()[2];
			statements.add(directive(name, m.start(), m.end() - m.start(), taken));
		}
		return new IASTTranslationUnit()
		{
			public IASTPreprocessorStatement[] getAllPreprocessorStatements()
			{
				return statements.toArray(new IASTPreprocessorStatement[statements.size()]);
			}

			public IASTFileLocation getFileLocation()
			{
				return location(0, getContents().length());
			}
		};
	}

	private IASTFileLocation location(final int offset, final int length)
	{
		return new IASTFileLocation()
		{
			public String getFileName()
			{
				// Only the file's name is given here. CDT's file locations give the file's full
				// path.
				return getFile() == null ? null : getFile().getName();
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

	/** A conditional directive of the given name (if, ifdef, ifndef, elif, else, endif). */
	private IASTPreprocessorStatement directive(String name, int offset, int length, final boolean taken)
	{
		final IASTFileLocation where = location(offset, length);
		switch (name)
		{
			case "if": return new IASTPreprocessorIfStatement() { public boolean taken() { return taken; } public IASTFileLocation getFileLocation() { return where; } }; //$NON-NLS-1$
			case "ifdef": return new IASTPreprocessorIfdefStatement() { public boolean taken() { return taken; } public IASTFileLocation getFileLocation() { return where; } }; //$NON-NLS-1$
			case "ifndef": return new IASTPreprocessorIfndefStatement() { public boolean taken() { return taken; } public IASTFileLocation getFileLocation() { return where; } }; //$NON-NLS-1$
			case "elif": return new IASTPreprocessorElifStatement() { public boolean taken() { return taken; } public IASTFileLocation getFileLocation() { return where; } }; //$NON-NLS-1$
			case "else": return new IASTPreprocessorElseStatement() { public boolean taken() { return taken; } public IASTFileLocation getFileLocation() { return where; } }; //$NON-NLS-1$
			default: return new IASTPreprocessorEndifStatement() { public IASTFileLocation getFileLocation() { return where; } };
		}
	}

	/**
	 * The value of an #if expression: defined(NAME), integers, macros (expanded, 0 when not
	 * defined), parentheses and the operators ! < <= > >= == != && ||.
	 */
	private static long evaluate(String expression, Map<String, String> macros)
	{
		// Only the forms listed above are handled. Arithmetic, bitwise and ?: operators,
		// hexadecimal or character literals, and function-like macros with arguments give results
		// other than CDT's preprocessor, which evaluates them in full.
		Matcher d = Pattern.compile("\\bdefined\\s*(\\(\\s*(\\w+)\\s*\\)|(\\w+))").matcher(expression); //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		while (d.find())
			d.appendReplacement(sb, macros.containsKey(d.group(2) != null ? d.group(2) : d.group(3)) ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
		d.appendTail(sb);
		String text = sb.toString();
		for (int i = 0; i < 10 && text.matches("(?s).*\\b[A-Za-z_]\\w*.*"); i++) //$NON-NLS-1$
		{
			Matcher id = Pattern.compile("\\b[A-Za-z_]\\w*").matcher(text); //$NON-NLS-1$
			sb = new StringBuffer();
			while (id.find())
			{
				String value = macros.get(id.group());
				id.appendReplacement(sb, Matcher.quoteReplacement(value == null || value.isEmpty() ? "0" : "(" + value + ")")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			id.appendTail(sb);
			text = sb.toString();
		}
		Matcher t = Pattern.compile("\\d+|&&|\\|\\||[<>=!]=|[()<>!]").matcher(text.replaceAll("(\\d)[uUlL]+", "$1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List<String> tokens = new ArrayList<String>();
		while (t.find())
			tokens.add(t.group());
		try
		{
			return new Object()
			{
				int at;

				long binary(int level)
				{
					String[][] ops = { { "||" }, { "&&" }, { "==", "!=" }, { "<", "<=", ">", ">=" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
					if (level == ops.length)
						return unary();
					long value = binary(level + 1);
					while (at < tokens.size() && java.util.Arrays.asList(ops[level]).contains(tokens.get(at)))
					{
						String op = tokens.get(at++);
						long right = binary(level + 1);
						switch (op)
						{
							case "||": value = value != 0 || right != 0 ? 1 : 0; break; //$NON-NLS-1$
							case "&&": value = value != 0 && right != 0 ? 1 : 0; break; //$NON-NLS-1$
							case "==": value = value == right ? 1 : 0; break; //$NON-NLS-1$
							case "!=": value = value != right ? 1 : 0; break; //$NON-NLS-1$
							case "<": value = value < right ? 1 : 0; break; //$NON-NLS-1$
							case "<=": value = value <= right ? 1 : 0; break; //$NON-NLS-1$
							case ">": value = value > right ? 1 : 0; break; //$NON-NLS-1$
							default: value = value >= right ? 1 : 0;
						}
					}
					return value;
				}

				long unary()
				{
					String token = tokens.get(at++);
					if (token.equals("!")) //$NON-NLS-1$
						return unary() == 0 ? 1 : 0;
					if (token.equals("(")) //$NON-NLS-1$
					{
						long value = binary(0);
						at++; // )
						return value;
					}
					return Long.parseLong(token);
				}
			}.binary(0);
		}
		catch (RuntimeException e)
		{
			return 0; // an expression of other forms counts as false
		}
	}

	public ITranslationUnit getOriginalElement()
	{
		return original;
	}
}
