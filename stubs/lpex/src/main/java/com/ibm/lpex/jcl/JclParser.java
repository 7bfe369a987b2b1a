/*
 * Stand-in for LPEX's com.ibm.lpex.jcl.JclParser, written from its callers in this project (the
 * dialect subclasses, which override getJclOptions): the JCL document parser. Each element is one
 * JCL record: "//*" comments, "//" statements (name, operation and operand fields, quoted strings,
 * continuations), "/*" delimiters and JES2 control statements, and the in-stream data between them.
 * Columns 73-80 are the sequence field. An operation the dialect does not know is an error. The
 * package is packed with the JCL parser bundle (015_lpex), whose dialect parser extends this class
 * in the same package. Styles:
 * <pre>
 *   _ layout  c comment  l name  k operation  o operands  q string  d data  j JES control  e error  s sequence
 * </pre>
 */
package com.ibm.lpex.jcl;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class JclParser extends LpexCommonParser
{
	/** Option flags of getJclOptions: JES2 control statements, JES3 control statements, MVS/ESA statements. */
	public static final int JCL_JES2 = 1, JCL_JES3 = 2, JCL_ESA = 4;

	private static final Set<String> OPERATIONS = new HashSet<String>(Arrays.asList(
		"JOB", "EXEC", "DD", "PROC", "PEND", "OUTPUT", "CNTL", "ENDCNTL", "XMIT", "COMMAND")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
	private static final Set<String> ESA_OPERATIONS = new HashSet<String>(Arrays.asList(
		"IF", "THEN", "ELSE", "ENDIF", "SET", "INCLUDE", "JCLLIB")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	private static final Set<String> JES2_STATEMENTS = new HashSet<String>(Arrays.asList(
		"JOBPARM", "ROUTE", "OUTPUT", "PRIORITY", "MESSAGE", "NETACCT", "NOTIFY", "SETUP", "SIGNOFF", "SIGNON", "XEQ", "XMIT")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
	private static final Set<String> JES3_STATEMENTS = new HashSet<String>(Arrays.asList(
		"MAIN", "ROUTE", "NET", "FORMAT", "PROCESS", "ENDPROCESS", "DATASET", "ENDDATASET", "OPERATOR", "NETACCT", "PAUSE", "SIGNON", "SIGNOFF")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$

	protected long classComment, classStatement, classJes, classData, classError;

	public JclParser(LpexView lpexView)
	{
		super(lpexView);
	}

	/** @return the dialect's option flags (JCL_JES2, JCL_JES3, JCL_ESA); the base parser knows plain JCL */
	public int getJclOptions()
	{
		return 0;
	}

	@Override
	protected void initParser()
	{
		classComment = view.registerClass("comment"); //$NON-NLS-1$
		classStatement = view.registerClass("statement"); //$NON-NLS-1$
		classJes = view.registerClass("jes"); //$NON-NLS-1$
		classData = view.registerClass("data"); //$NON-NLS-1$
		classError = view.registerClass("error"); //$NON-NLS-1$
		defineFilterAction("comments", "comment"); //$NON-NLS-1$ //$NON-NLS-2$
		defineFilterAction("errors", "error"); //$NON-NLS-1$ //$NON-NLS-2$
		String bg = LpexPaletteAttributes.background(view);
		String from = "255 255 255"; //$NON-NLS-1$
		setStyle("_od", LpexPaletteAttributes.convert(ATTRIBUTES_DEFAULT, from, bg)); //$NON-NLS-1$
		setStyle("c", LpexPaletteAttributes.convert("0 128 0 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("l", LpexPaletteAttributes.convert("128 0 128 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("k", LpexPaletteAttributes.convert("0 0 255 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("q", LpexPaletteAttributes.convert("0 0 128 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("j", LpexPaletteAttributes.convert("128 0 0 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("e", LpexPaletteAttributes.convert("255 0 0 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
		setStyle("s", LpexPaletteAttributes.convert("128 128 128 255 255 255", from, bg)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void parseAll()
	{
		for (int e = 1; e <= view.elements(); e++)
			parseElement(e);
	}

	public void parseElement(int element)
	{
		if (element < 1 || element > view.elements() || view.show(element))
			return;
		String text = view.elementText(element);
		if (text == null)
			text = ""; //$NON-NLS-1$
		int end = Math.min(text.length(), 72);
		char[] style = new char[text.length()];
		Arrays.fill(style, '_');
		for (int i = 72; i < text.length(); i++)
			style[i] = 's';
		long classes;
		int options = getJclOptions();
		if (text.startsWith("//*")) //$NON-NLS-1$
		{
			String word = firstWord(text, 3);
			if ((options & JCL_JES3) != 0 && JES3_STATEMENTS.contains(word.startsWith("*") ? word.substring(1) : word)) //$NON-NLS-1$
			{
				fill(style, 0, end, 'j');
				classes = classJes;
			}
			else
			{
				fill(style, 0, end, 'c');
				classes = classComment;
			}
		}
		else if (text.startsWith("/*")) //$NON-NLS-1$
		{
			String word = firstWord(text, 2);
			boolean jes2 = (options & JCL_JES2) != 0 && (JES2_STATEMENTS.contains(word) || word.startsWith("$")); //$NON-NLS-1$
			fill(style, 0, end, jes2 || word.length() == 0 ? 'j' : 'e');
			classes = jes2 || word.length() == 0 ? classJes : classError;
		}
		else if (text.startsWith("//")) //$NON-NLS-1$
		{
			classes = parseStatement(text, end, style, options);
		}
		else
		{
			fill(style, 0, end, 'd');
			classes = classData;
		}
		view.setElementStyle(element, new String(style));
		view.setElementClasses(element, classes);
	}

	/** Styles a "//" statement: name, operation and operands (a continuation has no name or operation). */
	private long parseStatement(String text, int end, char[] style, int options)
	{
		fill(style, 0, 2, 'k');
		int i = 2;
		int nameEnd = i;
		while (nameEnd < end && text.charAt(nameEnd) != ' ')
			nameEnd++;
		fill(style, i, nameEnd, 'l');
		i = skipBlanks(text, nameEnd, end);
		if (i >= end)
			return classStatement; // a name alone, or "//" alone (the end of the job)
		int opEnd = i;
		while (opEnd < end && text.charAt(opEnd) != ' ')
			opEnd++;
		String operation = text.substring(i, opEnd).toUpperCase(Locale.ENGLISH);
		boolean continuation = nameEnd == 2 && !isOperation(operation, options);
		long classes = classStatement;
		int operands = i;
		if (!continuation)
		{
			boolean known = isOperation(operation, options);
			fill(style, i, opEnd, known ? 'k' : 'e');
			if (!known)
				classes |= classError;
			operands = skipBlanks(text, opEnd, end);
		}
		// operands up to the first blank outside a string, then the comment field
		boolean quoted = false;
		int j = operands;
		for (; j < end; j++)
		{
			char c = text.charAt(j);
			if (c == '\'')
			{
				style[j] = 'q';
				quoted = !quoted;
			}
			else if (quoted)
				style[j] = 'q';
			else if (c == ' ')
				break;
			else
				style[j] = 'o';
		}
		fill(style, skipBlanks(text, j, end), end, 'c');
		return classes;
	}

	private static boolean isOperation(String operation, int options)
	{
		return OPERATIONS.contains(operation) || ((options & JCL_ESA) != 0 && ESA_OPERATIONS.contains(operation));
	}

	private static String firstWord(String text, int from)
	{
		int end = from;
		while (end < text.length() && text.charAt(end) != ' ' && end < 72)
			end++;
		return text.substring(Math.min(from, end), end).toUpperCase(Locale.ENGLISH);
	}

	private static int skipBlanks(String text, int i, int end)
	{
		while (i < end && text.charAt(i) == ' ')
			i++;
		return i;
	}

	private static void fill(char[] style, int from, int to, char c)
	{
		for (int i = Math.max(0, from); i < Math.min(to, style.length); i++)
			style[i] = c;
	}
}
