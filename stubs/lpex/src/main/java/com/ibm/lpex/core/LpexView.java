/*
 * Stand-in for LPEX's com.ibm.lpex.core.LpexView, written from its callers in this project: a
 * view on a document of elements (lines). Each element has text, a style string (one style
 * character per text character, set by the view's parser) and element classes; show elements are
 * notes in the view that are not part of the document's text. A view has a current element and
 * position, named marks, style attributes, a parser, defined commands and actions, and listeners.
 * Views on the same document (split views) share its elements.
 *
 * Commands (doCommand): set PARAMETER VALUE (or PARAMETER VALUE), screenShow, parse [all],
 * updateProfile [all], locate element|line N, locate mark NAME, insert TEXT, insertText TEXT, add [N], delete [N],
 * replace TEXT, save [FILE], load [FILE], get FILE (inserts the file's lines after the current
 * element), compare FILE (highlights with marks compare.N the lines that differ from the file, and
 * the line where lines of the file are missing, then jumps to the first),
 * findText [all] [asis] [up] [TEXT] (TEXT omitted: the last one; all keeps only the
 * matching elements visible until showAll), block set|clear|delete|copy, action NAME, and the
 * commands defined on the view. status: the outcome of the last findText (null when found). Parameters (set and query): mark.NAME ("e1 p1 e2 p2" or clear),
 * markHighlight.NAME, markStyle.NAME, markId.NAME, styleAttributes.C, element, position,
 * elements, lines, line, text, style, name, parser, popup, viewId, updateProfile.parser, readonly, dirty,
 * block.*, markNames (the view's marks), actions (the names of its actions), and any other per-view value; install./default./current. settings are editor-wide.
 */
package com.ibm.lpex.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

public class LpexView
{
	private static final Set<LpexView> allViews = Collections.newSetFromMap(new WeakHashMap<LpexView, Boolean>());

	final DocumentModel doc;
	private LpexParser parser;
	private String parserName;
	private Element current;
	private int position = 1;
	private final Map<String, Mark> marks = new LinkedHashMap<String, Mark>();
	private final Map<Character, String> styleAttributes = new HashMap<Character, String>();
	private final Map<String, String> settings = new HashMap<String, String>();
	/** The elements left visible by "findText all" (null: no find filter), and the last findText status. */
	private Set<Element> found;
	private String status;
	private final Map<String, LpexCommand> commands = new HashMap<String, LpexCommand>();
	private final Map<String, LpexAction> actions = new LinkedHashMap<String, LpexAction>();
	private final List<LpexViewListener> viewListeners = new ArrayList<LpexViewListener>();
	private final List<LpexDocumentListener> documentListeners = new ArrayList<LpexDocumentListener>();
	private boolean disposed;
	private boolean readonly;
	private Element blockTop, blockBottom;
	private int blockTopPosition, blockBottomPosition;
	private String blockType;

	/** A view on a new, empty document, with its profile updated. */
	public LpexView()
	{
		this((String)null, true);
	}

	/** A view on a new, empty document; updateProfile says whether its profile is updated. */
	public LpexView(boolean updateProfile)
	{
		this((String)null, updateProfile);
	}

	/** A view on the document loaded from file fileName (empty when it cannot be read). */
	public LpexView(String fileName)
	{
		this(fileName, true);
	}

	private LpexView(String fileName, boolean updateProfile)
	{
		Profile.preload();
		doc = new DocumentModel();
		doc.name = fileName;
		doc.views.add(this);
		if (fileName != null)
			load(fileName);
		if (doc.elements.isEmpty())
			doc.elements.add(new Element("", false)); //$NON-NLS-1$
		doc.dirty = false;
		current = doc.elements.get(0);
		synchronized (allViews)
		{
			allViews.add(this);
		}
		if (updateProfile)
			updateProfile();
	}

	// ----------------------------------------------------------------- editor-wide

	/** Queries an editor-wide setting: install.X, default.X, current.X or defaultProfile. */
	public static String globalQuery(String parameter)
	{
		Profile.preload();
		return parameter == null ? null : Profile.query(parameter.trim());
	}

	/**
	 * Runs an editor-wide command: screenShow, updateProfile [all], profile import FILE,
	 * profile flush, set default.X VALUE, set defaultProfile FILE.
	 */
	public static boolean doGlobalCommand(String command)
	{
		if (command == null)
			return false;
		String[] w = split(command.trim());
		String verb = w[0], rest = w[1];
		if (verb.equals("screenShow") || verb.equals("updateProfile")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			for (LpexView v : liveViews())
				v.doDefaultCommand(verb);
			return true;
		}
		if (verb.equals("profile")) //$NON-NLS-1$
		{
			String[] p = split(rest);
			if (p[0].equals("import")) //$NON-NLS-1$
				return Profile.importFile(unquote(p[1]));
			if (p[0].equals("flush")) //$NON-NLS-1$
				return Profile.flush();
			return false;
		}
		if (verb.equals("set")) //$NON-NLS-1$
		{
			String[] p = split(rest);
			return setGlobal(p[0], p[1]);
		}
		return false;
	}

	/** Adds the given settings to the install profile (keys such as updateProfile.parserAssociation.EXT). */
	public static void extendInstallProfile(Properties properties)
	{
		if (properties != null)
			Profile.extendInstall(properties);
	}

	private static boolean setGlobal(String parameter, String value)
	{
		if (parameter.startsWith("default.")) //$NON-NLS-1$
		{
			Profile.setDefault(parameter.substring(8), value);
			return true;
		}
		if (parameter.equals("defaultProfile")) //$NON-NLS-1$
		{
			Profile.setDefaultProfile(unquote(value));
			return true;
		}
		return false;
	}

	private static List<LpexView> liveViews()
	{
		synchronized (allViews)
		{
			List<LpexView> list = new ArrayList<LpexView>();
			for (LpexView v : allViews)
				if (!v.disposed)
					list.add(v);
			return list;
		}
	}

	// ----------------------------------------------------------------- document

	/** All the views open on this view's document, this one included. */
	public LpexView[] getLpexViews()
	{
		return doc.views.toArray(new LpexView[doc.views.size()]);
	}

	/** Number of elements, show elements included. */
	public int elements()
	{
		return doc.elements.size();
	}

	private Element element(int element)
	{
		return element >= 1 && element <= doc.elements.size() ? doc.elements.get(element - 1) : null;
	}

	private int number(Element e)
	{
		return e == null ? 0 : doc.elements.indexOf(e) + 1;
	}

	/** Text of element (1-based), or null when there is no such element. */
	public String elementText(int element)
	{
		Element e = element(element);
		return e == null ? null : e.text;
	}

	/** The element's full text (this document keeps no sequence numbers, so its text). */
	public String elementFullText(int element)
	{
		return elementText(element);
	}

	/** Text of document line line (1-based). */
	public String lineFullText(int line)
	{
		return elementText(elementOfLine(line));
	}

	public void setElementText(int element, String text)
	{
		Element e = element(element);
		if (e == null || readonly)
			return;
		String old = e.text;
		e.text = text == null ? "" : text; //$NON-NLS-1$
		e.parsePending = true;
		if (!e.show)
			doc.fireChanged(LpexDocumentListener.TEXT_REPLACED, element, 1, Math.max(old.length(), e.text.length()));
		fireMarksChanged(e);
	}

	/** The element's style string, one style character per text character. */
	public String elementStyle(int element)
	{
		Element e = element(element);
		return e == null ? null : e.style();
	}

	public void setElementStyle(int element, String style)
	{
		Element e = element(element);
		if (e != null)
			e.style = style;
	}

	/** Registers (or finds) an element class of the document, and gives its bit mask. */
	public long registerClass(String className)
	{
		return doc.registerClass(className);
	}

	/** The bit mask of the element classes named in classNames (blank-separated); 0 for none. */
	public long classMask(String classNames)
	{
		long mask = 0;
		if (classNames != null)
		{
			for (String name : classNames.trim().split("\\s+")) //$NON-NLS-1$
			{
				Long bit = doc.classes.get(name);
				if (bit != null)
					mask |= bit.longValue();
			}
		}
		return mask;
	}

	public long elementClasses(int element)
	{
		Element e = element(element);
		return e == null ? 0 : e.classes;
	}

	public void setElementClasses(int element, long classes)
	{
		Element e = element(element);
		if (e != null)
			e.classes = classes;
	}

	/** Whether element is a show element (a note in the view, not a document line). */
	public boolean show(int element)
	{
		Element e = element(element);
		return e != null && e.show;
	}

	/** The document line of element; for a show element, the line before it. */
	public int lineOfElement(int element)
	{
		if (element < 1)
			return 0;
		return doc.lineOfIndex(Math.min(element, doc.elements.size()) - 1);
	}

	/** The element number of document line line, or 0 when there is none. */
	public int elementOfLine(int line)
	{
		return doc.indexOfLine(line) + 1;
	}

	/** The whole text of the document, lines ended by the document's line separator. */
	public String text()
	{
		return doc.text(doc.lineSeparator);
	}

	/** Replaces the whole document with text, split into elements at its line ends, also on a read-only view. */
	public void setText(String text)
	{
		boolean wasReadonly = readonly;
		readonly = false;
		replaceElements(1, doc.lines(), splitLines(text == null ? "" : text)); //$NON-NLS-1$
		readonly = wasReadonly;
	}

	/**
	 * Replaces document lines first..last (1-based; last = first - 1 inserts) with texts. The
	 * editor classes keep the view and the platform document in step through this.
	 */
	public void replaceLines(int first, int last, List<String> texts)
	{
		replaceElements(first, last, texts);
	}

	private void replaceElements(int firstLine, int lastLine, List<String> texts)
	{
		int lines = doc.lines();
		if (firstLine < 1)
			firstLine = 1;
		if (lastLine > lines)
			lastLine = lines;
		// replace in place as far as possible, then delete or insert the rest
		int kept = Math.min(lastLine - firstLine + 1, texts.size());
		for (int i = 0; i < kept; i++)
		{
			int element = elementOfLine(firstLine + i);
			if (!doc.elements.get(element - 1).text.equals(texts.get(i)))
				setElementText(element, texts.get(i));
		}
		for (int line = lastLine; line >= firstLine + kept; line--)
			deleteElement(elementOfLine(line));
		int after = firstLine + kept - 1 <= 0 ? 0 : elementOfLine(firstLine + kept - 1);
		for (int i = kept; i < texts.size(); i++)
		{
			insertElementAfter(after, texts.get(i), false);
			after++;
		}
		if (doc.elements.isEmpty())
			doc.elements.add(new Element("", false)); //$NON-NLS-1$
	}

	private Element insertElementAfter(int element, String text, boolean show)
	{
		Element e = new Element(text, show);
		doc.elements.add(Math.max(0, Math.min(element, doc.elements.size())), e);
		if (!show)
			doc.fireChanged(LpexDocumentListener.ELEMENT_INSERTED, number(e), 1, e.text.length());
		return e;
	}

	private void deleteElement(int element)
	{
		Element e = element(element);
		if (e == null)
			return;
		doc.elements.remove(element - 1);
		for (LpexView v : doc.views)
			v.elementDeleted(e, element);
		if (!e.show)
			doc.fireChanged(LpexDocumentListener.ELEMENT_REMOVED, element, 1, e.text.length());
		if (doc.elements.isEmpty())
		{
			Element empty = new Element("", false); //$NON-NLS-1$
			doc.elements.add(empty);
			for (LpexView v : doc.views)
				v.current = empty;
		}
	}

	/** Keeps this view's references off a deleted element. */
	private void elementDeleted(Element e, int number)
	{
		if (current == e)
		{
			int n = Math.min(number, doc.elements.size());
			current = n >= 1 ? doc.elements.get(n - 1) : null;
			position = 1;
		}
		marks.values().removeIf(m -> m.startElement == e || m.endElement == e);
		if (blockTop == e || blockBottom == e)
			blockTop = blockBottom = null;
	}

	private static List<String> splitLines(String text)
	{
		List<String> lines = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\r' || c == '\n')
			{
				lines.add(text.substring(start, i));
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
					i++;
				start = i + 1;
			}
		}
		lines.add(text.substring(start));
		return lines;
	}

	private boolean load(String fileName)
	{
		File file = new File(fileName);
		if (!file.isFile())
			return false;
		try
		{
			String text = new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
			doc.lineSeparator = text.contains("\r\n") ? "\r\n" : text.contains("\n") ? "\n" : System.lineSeparator(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			List<String> lines = splitLines(text);
			if (lines.size() > 1 && lines.get(lines.size() - 1).length() == 0)
				lines.remove(lines.size() - 1);
			doc.elements.clear();
			for (String line : lines)
				doc.elements.add(new Element(line, false));
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private boolean save(String fileName)
	{
		if (fileName == null)
			return false;
		try
		{
			String text = doc.text(doc.lineSeparator);
			if (doc.lines() > 0)
				text += doc.lineSeparator;
			Files.write(new File(fileName).toPath(), text.getBytes(Charset.defaultCharset()));
			doc.dirty = false;
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	// ----------------------------------------------------------------- cursor

	public int currentElement()
	{
		return number(current);
	}

	public int currentPosition()
	{
		return position;
	}

	public LpexDocumentLocation documentLocation()
	{
		return new LpexDocumentLocation(currentElement(), position);
	}

	/** Moves the cursor to element and position (both 1-based; kept within the document). */
	public void jump(int element, int position)
	{
		if (doc.elements.isEmpty())
			return;
		int n = Math.max(1, Math.min(element, doc.elements.size()));
		Element before = current;
		current = doc.elements.get(n - 1);
		this.position = Math.max(1, position);
		if (before != current)
			for (LpexCursorListener l : new ArrayList<LpexCursorListener>(cursorListeners))
				l.elementChanged(this);
	}

	public void jump(LpexDocumentLocation location)
	{
		if (location != null)
			jump(location.element, location.position);
	}

	// ----------------------------------------------------------------- parser

	public LpexParser parser()
	{
		return parser;
	}

	/**
	 * Runs a built-in command at the given location; the cursor goes back to where it was, and the
	 * location is set to where the command left the cursor.
	 */
	public boolean doDefaultCommand(LpexDocumentLocation location, String command)
	{
		LpexDocumentLocation saved = documentLocation();
		jump(location);
		boolean result = doDefaultCommand(command);
		LpexDocumentLocation after = documentLocation();
		location.element = after.element;
		location.position = after.position;
		if (saved.element >= 1 && saved.element <= elements())
			jump(saved);
		return result;
	}

	/** Runs a command at the given location; the cursor goes back to where it was. */
	public boolean doCommand(LpexDocumentLocation location, String command)
	{
		LpexDocumentLocation saved = documentLocation();
		jump(location);
		boolean result = doCommand(command);
		if (saved.element >= 1 && saved.element <= elements())
			jump(saved);
		return result;
	}

	/** @return the value of a parameter at the given location (such as its element or position) */
	public String query(String parameter, LpexDocumentLocation location)
	{
		LpexDocumentLocation saved = documentLocation();
		jump(location);
		String result = query(parameter);
		if (saved.element >= 1 && saved.element <= elements())
			jump(saved);
		return result;
	}

	public int queryInt(String parameter, LpexDocumentLocation location)
	{
		try
		{
			return Integer.parseInt(query(parameter, location).trim());
		}
		catch (RuntimeException e)
		{
			return -1;
		}
	}

	public boolean queryOn(String parameter, LpexDocumentLocation location)
	{
		return "on".equals(query(parameter, location)); //$NON-NLS-1$
	}

	/**
	 * @return the location of a character offset in the text, counting lineBreakLength
	 *         characters for each line break
	 */
	public LpexDocumentLocation documentLocation(int offset, int lineBreakLength)
	{
		int n = elements();
		for (int e = 1; e <= n; e++)
		{
			String text = elementText(e);
			int length = text == null ? 0 : text.length();
			if (offset <= length || e == n)
				return new LpexDocumentLocation(e, Math.min(offset, length) + 1);
			offset -= length + lineBreakLength;
		}
		return new LpexDocumentLocation(1, 1);
	}

	/** @return the key text (such as "Ctrl+Shift+F") of the key set to the action, or an empty string */
	public String actionKeyText(int id)
	{
		String name = null;
		int i = 1;
		for (String n : actions.keySet())
		{
			if (i++ == id)
				name = n;
		}
		if (name != null)
		{
			for (Map.Entry<String, String> e : settings.entrySet())
			{
				if (e.getKey().startsWith("keyAction.") && name.equals(e.getValue())) //$NON-NLS-1$
				{
					String key = e.getKey().substring(10);
					int dot = key.indexOf('.');
					if (dot > 0)
						key = key.substring(0, dot);
					// c-s-l gives Ctrl+Shift+L
					StringBuilder text = new StringBuilder();
					String[] parts = key.split("-"); //$NON-NLS-1$
					for (int k = 0; k < parts.length - 1; k++)
						text.append(parts[k].equals("c") ? "Ctrl+" : parts[k].equals("a") ? "Alt+" : "Shift+"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					String last = parts[parts.length - 1];
					text.append(last.length() <= 1 ? last.toUpperCase() : Character.toUpperCase(last.charAt(0)) + last.substring(1));
					return text.toString();
				}
			}
		}
		return ""; //$NON-NLS-1$
	}

	/** @return 1 when the element waits for its parse, else 0 */
	public int parsePending(int element)
	{
		Element e = element < 1 || element > doc.elements.size() ? null : doc.elements.get(element - 1);
		return e != null && e.parsePending && !e.show ? 1 : 0;
	}

	/** Marks the element as parsed. */
	public void elementParsed(int element)
	{
		if (element >= 1 && element <= doc.elements.size())
			doc.elements.get(element - 1).parsePending = false;
	}

	/** Runs the parser over the elements changed since they were last parsed. */
	private void parsePending()
	{
		if (parser == null)
			return;
		for (int i = 0; i < doc.elements.size(); i++)
		{
			Element e = doc.elements.get(i);
			if (e.parsePending && !e.show)
			{
				e.parsePending = false;
				parser.parseElement(i + 1);
			}
		}
	}

	private void parseAll()
	{
		if (parser == null)
			return;
		for (Element e : doc.elements)
			e.parsePending = false;
		parser.parseAll();
	}

	/** Sets the parser named by updateProfile.parser (or associated with the document's extension). */
	private void updateProfile()
	{
		String name = settings.get("updateProfile.parser"); //$NON-NLS-1$
		if (name == null)
			name = Profile.current("updateProfile.parser"); //$NON-NLS-1$
		if (name == null || name.equals("associated")) //$NON-NLS-1$
		{
			name = null;
			String docName = doc.name;
			if (docName != null && docName.lastIndexOf('.') >= 0)
				name = Profile.current("updateProfile.parserAssociation." + docName.substring(docName.lastIndexOf('.') + 1)); //$NON-NLS-1$
		}
		if (name != null && !name.equals(parserName))
		{
			LpexParser newParser = createParser(name);
			parser = newParser;
			parserName = newParser == null ? null : name;
			if (newParser instanceof LpexCommonParser)
				((LpexCommonParser)newParser).initParser();
			for (Element e : doc.elements)
				e.style = null;
			parseAll();
		}
		for (LpexViewListener l : new ArrayList<LpexViewListener>(viewListeners))
			l.updateProfile(this);
	}

	private LpexParser createParser(String name)
	{
		String className = Profile.current("updateProfile.parserClass." + name); //$NON-NLS-1$
		if (className == null)
			return null;
		try
		{
			Class<?> c = loadClass(className.trim());
			return (LpexParser)c.getConstructor(LpexView.class).newInstance(this);
		}
		catch (ReflectiveOperationException | ClassCastException | LinkageError e)
		{
			System.err.println("LPEX: cannot create parser " + name + " (" + className + "): " + e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return null;
		}
	}

	private static Class<?> loadClass(String className) throws ClassNotFoundException
	{
		try
		{
			return Class.forName(className, true, LpexView.class.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			ClassLoader context = Thread.currentThread().getContextClassLoader();
			if (context == null)
				throw e;
			return Class.forName(className, true, context);
		}
	}

	// ----------------------------------------------------------------- listeners

	private final List<LpexCursorListener> cursorListeners = new ArrayList<LpexCursorListener>();
	private final List<LpexKeyListener> keyListeners = new ArrayList<LpexKeyListener>();
	private final java.util.Map<Integer, List<LpexMarkListener>> markListeners = new java.util.HashMap<Integer, List<LpexMarkListener>>();

	public void addLpexCursorListener(LpexCursorListener listener)
	{
		if (listener != null && !cursorListeners.contains(listener))
			cursorListeners.add(listener);
	}

	public void removeLpexCursorListener(LpexCursorListener listener)
	{
		cursorListeners.remove(listener);
	}

	public void addLpexKeyListener(LpexKeyListener listener)
	{
		if (listener != null && !keyListeners.contains(listener))
			keyListeners.add(listener);
	}

	public void removeLpexKeyListener(LpexKeyListener listener)
	{
		keyListeners.remove(listener);
	}

	/**
	 * Hands a key pressed in the view's window to the key listeners.
	 * @return false when a listener stopped the key (event.doit false)
	 */
	boolean keyPressed(org.eclipse.swt.widgets.Event event)
	{
		for (LpexKeyListener l : new ArrayList<LpexKeyListener>(keyListeners))
		{
			l.keyPressed(event);
			if (!event.doit)
				return false;
		}
		// then the action set to the key ("set keyAction.KEY ACTION", KEY such as c-s-l, a-s, enter)
		String key = keyName(event);
		String action = key == null ? null : settings.get("keyAction." + key); //$NON-NLS-1$
		if (action == null && key != null)
			action = settings.get("keyAction." + key + ".t.p.c"); //$NON-NLS-1$ //$NON-NLS-2$
		if (action == null || action.length() == 0)
			return true;
		int id = actionId(action.trim());
		if (id != 0 && actionAvailable(id))
		{
			doAction(id);
			// the screen then shows the view, its cursor where the key's action left it
			screenShow();
			event.doit = false;
			return false;
		}
		return true;
	}

	/** @return the key's name in keyAction settings: modifiers c-, a-, s- then the key, or null */
	private static String keyName(org.eclipse.swt.widgets.Event event)
	{
		String k;
		switch (event.keyCode)
		{
			case org.eclipse.swt.SWT.CR: case org.eclipse.swt.SWT.KEYPAD_CR: k = "enter"; break; //$NON-NLS-1$
			case org.eclipse.swt.SWT.TAB: k = "tab"; break; //$NON-NLS-1$
			case org.eclipse.swt.SWT.ESC: k = "escape"; break; //$NON-NLS-1$
			case ' ': k = "space"; break; //$NON-NLS-1$
			case org.eclipse.swt.SWT.BS: k = "backSpace"; break; //$NON-NLS-1$
			case org.eclipse.swt.SWT.DEL: k = "delete"; break; //$NON-NLS-1$
			default:
				if (event.keyCode >= org.eclipse.swt.SWT.F1 && event.keyCode <= org.eclipse.swt.SWT.F12)
					k = "f" + (event.keyCode - org.eclipse.swt.SWT.F1 + 1); //$NON-NLS-1$
				else if (event.keyCode > ' ' && event.keyCode < 0x7f)
					k = String.valueOf(Character.toLowerCase((char)event.keyCode));
				else
					return null;
		}
		int m = event.stateMask;
		return ((m & org.eclipse.swt.SWT.CTRL) != 0 ? "c-" : "") + ((m & org.eclipse.swt.SWT.ALT) != 0 ? "a-" : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ ((m & org.eclipse.swt.SWT.SHIFT) != 0 ? "s-" : "") + k; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Listens to the mark of the given id (see query("markId.NAME")). */
	public void addLpexMarkListener(int markId, LpexMarkListener listener)
	{
		List<LpexMarkListener> list = markListeners.get(markId);
		if (list == null)
			markListeners.put(markId, list = new ArrayList<LpexMarkListener>());
		if (listener != null && !list.contains(listener))
			list.add(listener);
	}

	public void removeLpexMarkListener(int markId, LpexMarkListener listener)
	{
		List<LpexMarkListener> list = markListeners.get(markId);
		if (list != null)
			list.remove(listener);
	}

	/** Tells the mark listeners of the marks over the element that its text changed. */
	private void fireMarksChanged(Element e)
	{
		if (markListeners.isEmpty())
			return;
		int n = number(e);
		for (Mark m : new ArrayList<Mark>(marks.values()))
		{
			List<LpexMarkListener> list = markListeners.get(m.id);
			if (list != null && n >= number(m.startElement) && n <= number(m.endElement))
				for (LpexMarkListener l : new ArrayList<LpexMarkListener>(list))
					l.markChanged(this, m.id);
		}
	}

	private void fireMarkDeleted(Mark m)
	{
		List<LpexMarkListener> list = m == null ? null : markListeners.remove(m.id);
		if (list != null)
			for (LpexMarkListener l : list)
				l.markDeleted(this, m.id);
	}

	public void addLpexViewListener(LpexViewListener listener)
	{
		if (listener != null && !viewListeners.contains(listener))
			viewListeners.add(listener);
	}

	public void removeLpexViewListener(LpexViewListener listener)
	{
		viewListeners.remove(listener);
	}

	public void addLpexDocumentListener(LpexDocumentListener listener)
	{
		if (listener != null && !documentListeners.contains(listener))
			documentListeners.add(listener);
	}

	public void removeLpexDocumentListener(LpexDocumentListener listener)
	{
		documentListeners.remove(listener);
	}

	void fireDocumentChanged(int type, int element, int position, int size)
	{
		for (LpexDocumentListener l : new ArrayList<LpexDocumentListener>(documentListeners))
			l.documentChanged(this, type, element, position, size);
	}

	private void screenShow()
	{
		parsePending();
		for (LpexViewListener l : new ArrayList<LpexViewListener>(viewListeners))
			l.showing(this);
		for (LpexViewListener l : new ArrayList<LpexViewListener>(viewListeners))
			l.shown(this);
	}

	public void dispose()
	{
		if (disposed)
			return;
		for (LpexViewListener l : new ArrayList<LpexViewListener>(viewListeners))
			l.disposed(this);
		disposed = true;
		doc.views.remove(this);
		synchronized (allViews)
		{
			allViews.remove(this);
		}
	}

	private LpexWindow window;

	/**
	 * Makes the block of view the one this view's block commands and queries act on. Each view of
	 * the stand-in holds its own block, which is what a view given itself asks for.
	 */
	public void setBlockInstance(LpexView view)
	{
	}

	/** Shows this view in window (null: in none). */
	public void setWindow(LpexWindow window)
	{
		if (this.window != null)
			this.window.setView(null);
		this.window = window;
		if (window != null)
			window.setView(this);
	}

	/** @return the window this view is shown in, or null */
	public LpexWindow window()
	{
		return window;
	}

	private boolean ownerDrawMargin;

	/** @return the font of the view's window, or null when it has none */
	public org.eclipse.swt.graphics.Font getFont()
	{
		return window == null || window.isDisposed() ? null : window.textWindow() != null ? window.textWindow().getFont() : window.getFont();
	}

	/** @return the element shown on screen row row (1-based) of the window, or 0 for none */
	public int elementOfRow(int row)
	{
		org.eclipse.swt.custom.StyledText text = window == null || window.isDisposed() ? null : window.textWindow();
		int top = text == null || text.isDisposed() ? 0 : text.getTopIndex();
		int element = top + row;
		return row >= 1 && row <= rows() && element >= 1 && element <= doc.elements.size() ? element : 0;
	}

	/** @return the number of rows the window shows (0 without a window) */
	private int rows()
	{
		org.eclipse.swt.custom.StyledText text = window == null || window.isDisposed() ? null : window.textWindow();
		if (text == null || text.isDisposed() || text.getLineHeight() <= 0)
			return 0;
		return Math.max(1, text.getClientArea().height / text.getLineHeight());
	}

	/** @return the rows shown above the first element (none: the stand-in shows no top-of-data line) */
	public int linesBeforeStart()
	{
		return 0;
	}

	/** @return the rows shown below the last element (none: the stand-in shows no bottom-of-data line) */
	public int linesAfterEnd()
	{
		return 0;
	}

	/** Whether the owner of the window draws in the prefix area margin. */
	public void setOwnerDrawMargin(boolean ownerDraw)
	{
		ownerDrawMargin = ownerDraw;
	}

	public boolean isDisposed()
	{
		return disposed;
	}

	// ----------------------------------------------------------------- commands and actions

	public void defineCommand(String name, LpexCommand command)
	{
		if (command == null)
			commands.remove(name);
		else
			commands.put(name, command);
	}

	public LpexCommand command(String name)
	{
		return commands.get(name);
	}

	public void defineAction(String name, LpexAction action)
	{
		if (action == null)
			actions.remove(name);
		else
			actions.put(name, action);
	}

	public LpexAction action(String name)
	{
		return actions.get(name);
	}

	/** The id of the action named name (defined on this view), or 0 when there is none. */
	public int actionId(String name)
	{
		int id = 1;
		for (String n : actions.keySet())
		{
			if (n.equals(name))
				return id;
			id++;
		}
		return DefaultActions.id(name);
	}

	/** @return the name of the action with the id (a defined action or a built-in one), or null */
	private String actionName(int id)
	{
		int i = 1;
		for (String n : actions.keySet())
			if (i++ == id)
				return n;
		return DefaultActions.name(id);
	}

	/** @return whether the built-in action of the id's name can run now */
	public boolean defaultActionAvailable(int id)
	{
		return DefaultActions.available(this, actionName(id));
	}

	/** Runs the built-in action of the id's name, even when an action of that name is defined. */
	public void doDefaultAction(int id)
	{
		DefaultActions.run(this, actionName(id));
	}

	private LpexAction actionOf(int id)
	{
		int i = 1;
		for (LpexAction a : actions.values())
			if (i++ == id)
				return a;
		return null;
	}

	private boolean actionAvailable(int id)
	{
		LpexAction a = actionOf(id);
		return a != null ? a.available(this) : defaultActionAvailable(id);
	}

	public void doAction(int id)
	{
		LpexAction a = actionOf(id);
		if (a != null && a.available(this))
			a.doAction(this);
		else if (a == null)
			doDefaultAction(id);
	}

	/**
	 * Runs a command: one defined on this view with defineCommand first, else the built-in one.
	 * @return whether the command ran
	 */
	public boolean doCommand(String command)
	{
		if (command == null || disposed)
			return false;
		String[] w = split(command.trim());
		LpexCommand defined = commands.get(w[0]);
		if (defined != null)
			return defined.doCommand(this, w[1]);
		return doDefaultCommand(command);
	}

	/** Runs a built-in command, whatever is defined on this view. */
	public boolean doDefaultCommand(String command)
	{
		if (command == null || disposed)
			return false;
		String[] w = split(command.trim());
		String verb = w[0], rest = w[1];
		status = null;
		switch (verb)
		{
			case "": //$NON-NLS-1$
				return true;
			case "set": //$NON-NLS-1$
			{
				String[] p = split(rest);
				return set(p[0], p[1]);
			}
			case "screenShow": //$NON-NLS-1$
				screenShow();
				return true;
			case "parse": //$NON-NLS-1$
				if (rest.equals("all")) //$NON-NLS-1$
				{
					parseAll();
					screenShow(); // every element's styles may have changed: the windows redraw them
				}
				else
					parsePending();
				return true;
			case "updateProfile": //$NON-NLS-1$
				updateProfile();
				return true;
			case "locate": //$NON-NLS-1$
				return locate(rest);
			case "insert": //$NON-NLS-1$
			{
				if (readonly)
					return false;
				Element e = insertElementAfter(currentElement(), command.stripLeading().length() > 6 ? command.stripLeading().substring(7) : "", false); //$NON-NLS-1$
				current = e;
				position = e.text.length() + 1;
				return true;
			}
			case "insertText": //$NON-NLS-1$
			{
				// the text, which may hold several lines, at the cursor
				if (readonly)
					return false;
				if (doc.elements.isEmpty())
					doDefaultCommand("insert"); //$NON-NLS-1$
				String text = command.stripLeading().length() > 10 ? command.stripLeading().substring(11) : ""; //$NON-NLS-1$
				DefaultActions.insertText(this, currentElement(), position, elementText(currentElement()), text);
				return true;
			}
			case "replaceText": //$NON-NLS-1$
			{
				// the text, which may hold several lines, at the cursor in place of as many
				// characters as its first line has; each line of a text of several lines is an
				// element of its own, and the rest of the current element follows them on its
				// own element, where the cursor goes
				if (readonly)
					return false;
				if (doc.elements.isEmpty())
					doDefaultCommand("insert"); //$NON-NLS-1$
				String text = command.stripLeading().length() > 11 ? command.stripLeading().substring(12) : ""; //$NON-NLS-1$
				String line = elementText(currentElement());
				int at = Math.max(0, Math.min(position - 1, line.length()));
				String[] lines = text.split("\r\n|\r|\n", 2); //$NON-NLS-1$
				int end = Math.min(line.length(), at + lines[0].length());
				DefaultActions.insertText(this, currentElement(), position, line.substring(0, at) + line.substring(end), lines.length > 1 ? text + "\n" : text); //$NON-NLS-1$
				return true;
			}
			case "deleteText": //$NON-NLS-1$
			{
				// n characters (1 by default) at the cursor
				int n = rest.length() == 0 ? 1 : parseInt(rest, -1);
				if (readonly || n < 0 || doc.elements.isEmpty())
					return false;
				String line = elementText(currentElement());
				int at = Math.max(0, Math.min(position - 1, line.length()));
				setElementText(currentElement(), line.substring(0, at) + line.substring(Math.min(line.length(), at + n)));
				return true;
			}
			case "insertShow": //$NON-NLS-1$
			{
				// a show element (a note such as a parser message) after the current element
				insertElementAfter(currentElement(), command.stripLeading().length() > 10 ? command.stripLeading().substring(11) : "", true); //$NON-NLS-1$
				return true;
			}
			case "add": //$NON-NLS-1$
			{
				if (readonly)
					return false;
				int n = rest.length() == 0 ? 1 : parseInt(rest, -1);
				for (int i = 0; i < n; i++)
					current = insertElementAfter(currentElement(), "", false); //$NON-NLS-1$
				position = 1;
				return n >= 0;
			}
			case "delete": //$NON-NLS-1$
			{
				if (readonly)
					return false;
				int n = rest.length() == 0 ? 1 : parseInt(rest, -1);
				int element = currentElement();
				// deleting every element leaves the document empty (an "insert" then makes its first line)
				boolean all = element == 1 && n >= doc.elements.size();
				for (int i = 0; i < n && element <= doc.elements.size(); i++)
					deleteElement(element);
				if (all)
				{
					doc.elements.clear();
					for (LpexView v : doc.views)
						v.current = null;
				}
				return n >= 0;
			}
			case "replace": //$NON-NLS-1$
				if (readonly)
					return false;
				setElementText(currentElement(), command.stripLeading().length() > 7 ? command.stripLeading().substring(8) : ""); //$NON-NLS-1$
				return true;
			case "save": //$NON-NLS-1$
				return save(rest.length() == 0 ? doc.name : unquote(rest));
			case "load": //$NON-NLS-1$
			{
				String file = rest.length() == 0 ? doc.name : unquote(rest);
				if (file == null || !new File(file).isFile())
					return false;
				LpexView scratch = new LpexView(file, false);
				setText(scratch.text());
				scratch.dispose();
				doc.dirty = false;
				return true;
			}
			case "block": //$NON-NLS-1$
				return block(rest);
			case "findText": //$NON-NLS-1$
				return findText(rest);
			case "get": //$NON-NLS-1$
			{
				File file = new File(unquote(rest));
				if (readonly || !file.isFile())
					return false;
				LpexView scratch = new LpexView(file.getPath(), false);
				for (int i = 1; i <= scratch.elements(); i++)
					current = insertElementAfter(currentElement(), scratch.elementText(i), false);
				scratch.dispose();
				position = 1;
				screenShow();
				return true;
			}
			case "compare": //$NON-NLS-1$
			{
				File file = new File(unquote(rest));
				if (!file.isFile())
					return false;
				LpexView scratch = new LpexView(file.getPath(), false);
				String[] a = new String[doc.lines()], b = new String[scratch.elements()];
				for (int i = 0; i < a.length; i++)
					a[i] = elementText(elementOfLine(i + 1));
				for (int i = 0; i < b.length; i++)
					b[i] = scratch.elementText(i + 1);
				scratch.dispose();
				for (String name : new ArrayList<String>(marks.keySet()))
					if (name.startsWith("compare.")) //$NON-NLS-1$
						setMark(name, "clear"); //$NON-NLS-1$
				// every difference shows: each line of the document outside the longest common
				// subsequence of the two (changed or added), and the line where file lines are missing,
				// is highlighted with a mark compare.N
				boolean[] marked = new boolean[a.length + 1];
				int differ = compareLines(a, b, marked), first = 0, count = 0;
				styleAttributes.put(Character.valueOf('~'), "0 0 0 255 230 150"); //$NON-NLS-1$
				for (int line = 1; line <= a.length; line++)
					if (marked[line - 1] || (line == a.length && marked[a.length]))
					{
						int e = elementOfLine(line);
						String name = "compare." + ++count; //$NON-NLS-1$
						setMark(name, e + " 1 " + e + " " + Math.max(1, elementText(e).length())); //$NON-NLS-1$ //$NON-NLS-2$
						set("markStyle." + name, "~"); //$NON-NLS-1$ //$NON-NLS-2$
						set("markHighlight." + name, "on"); //$NON-NLS-1$ //$NON-NLS-2$
						if (first == 0)
							first = line;
					}
				if (first > 0)
					jump(elementOfLine(first), 1);
				screenShow();
				return set("messageText", differ + " lines differ from " + file.getName()); //$NON-NLS-1$
			}
			case "action": //$NON-NLS-1$
			{
				int id = actionId(rest);
				if (id == 0 || !actionAvailable(id))
					return false;
				doAction(id);
				return true;
			}
			default:
				// "PARAMETER VALUE" sets a parameter, as "set PARAMETER VALUE" does
				if (isParameter(verb))
					return set(verb, rest);
				return false;
		}
	}

	/**
	 * The lines of a that are not in the longest common subsequence of a and b are set in marked,
	 * and so is the line of a before which lines of b are missing (a.length: after the last);
	 * returns how many lines of both are outside it. The part between the common start and end is
	 * compared line by line when it is too large for the table.
	 */
	private static int compareLines(String[] a, String[] b, boolean[] marked)
	{
		int lo = 0, ha = a.length, hb = b.length;
		while (lo < ha && lo < hb && a[lo].equals(b[lo]))
			lo++;
		while (ha > lo && hb > lo && a[ha - 1].equals(b[hb - 1]))
		{
			ha--;
			hb--;
		}
		int n = ha - lo, m = hb - lo, differ = 0;
		if ((long) (n + 1) * (m + 1) > 4000000)
		{
			for (int i = 0; i < Math.max(n, m); i++)
				if (i >= n || i >= m || !a[lo + i].equals(b[lo + i]))
				{
					differ += (i < n ? 1 : 0) + (i < m ? 1 : 0);
					marked[lo + Math.min(i, n)] = true;
				}
			return differ;
		}
		int[][] l = new int[n + 1][m + 1];
		for (int i = n - 1; i >= 0; i--)
			for (int j = m - 1; j >= 0; j--)
				l[i][j] = a[lo + i].equals(b[lo + j]) ? l[i + 1][j + 1] + 1 : Math.max(l[i + 1][j], l[i][j + 1]);
		int i = 0, j = 0;
		while (i < n || j < m)
		{
			if (i < n && j < m && a[lo + i].equals(b[lo + j]))
			{
				i++;
				j++;
				continue;
			}
			differ++;
			marked[lo + i] = true;
			if (j < m && (i == n || l[i][j + 1] >= l[i + 1][j]))
				j++;
			else
				i++;
		}
		return differ;
	}

	private boolean isParameter(String name)
	{
		return name.indexOf('.') > 0 || settings.containsKey(name)
			|| name.equals("name") || name.equals("readonly") || name.equals("messageText") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			|| name.equals("position") || name.equals("element") || name.equals("text") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			|| name.equals("style") || Profile.current(name) != null; //$NON-NLS-1$
	}

	private boolean locate(String rest)
	{
		String[] p = split(rest);
		if (p[0].equals("element") || p[0].equals("line")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			int n = parseInt(p[1], -1);
			int element = p[0].equals("line") ? elementOfLine(n) : n; //$NON-NLS-1$
			if (element(element) == null)
				return false;
			current = element(element);
			position = 1;
			return true;
		}
		if (p[0].equals("mark")) //$NON-NLS-1$
		{
			Mark m = marks.get(p[1]);
			if (m == null)
				return false;
			current = m.startElement;
			position = m.startPosition;
			return true;
		}
		return false;
	}

	private boolean block(String rest)
	{
		String[] p = split(rest);
		switch (p[0])
		{
			case "set": //$NON-NLS-1$
			case "mark": //$NON-NLS-1$
				if (blockTop == null || blockType == null)
				{
					blockTop = blockBottom = current;
					blockTopPosition = blockBottomPosition = position;
				}
				else
				{
					blockBottom = current;
					blockBottomPosition = position;
					if (number(blockBottom) < number(blockTop)
						|| (blockBottom == blockTop && blockBottomPosition < blockTopPosition))
					{
						Element e = blockTop; blockTop = blockBottom; blockBottom = e;
						int t = blockTopPosition; blockTopPosition = blockBottomPosition; blockBottomPosition = t;
					}
				}
				blockType = p[1].length() == 0 ? "stream" : p[1]; //$NON-NLS-1$
				return true;
			case "clear": //$NON-NLS-1$
			case "unmark": //$NON-NLS-1$
				blockTop = blockBottom = null;
				blockType = null;
				return true;
			case "delete": //$NON-NLS-1$
				if (blockTop == null || readonly)
					return false;
				for (int e = number(blockBottom); e >= number(blockTop) && e >= 1; e--)
					deleteElement(e);
				blockTop = blockBottom = null;
				blockType = null;
				return true;
			default:
				return false;
		}
	}

	// ----------------------------------------------------------------- parameters

	/** Sets a parameter of this view (or an editor-wide default./defaultProfile setting). */
	private boolean set(String parameter, String value)
	{
		if (parameter.startsWith("default.") || parameter.equals("defaultProfile")) //$NON-NLS-1$ //$NON-NLS-2$
			return setGlobal(parameter, value);
		int dot = parameter.indexOf('.');
		String head = dot > 0 ? parameter.substring(0, dot) : parameter;
		String qualifier = dot > 0 ? parameter.substring(dot + 1) : ""; //$NON-NLS-1$
		switch (head)
		{
			case "mark": //$NON-NLS-1$
				return setMark(qualifier, value);
			case "markHighlight": //$NON-NLS-1$
			{
				Mark m = marks.get(qualifier);
				if (m == null)
					return false;
				m.highlight = "on".equals(value); //$NON-NLS-1$
				return true;
			}
			case "markStyle": //$NON-NLS-1$
			{
				Mark m = marks.get(qualifier);
				if (m == null || value.length() != 1)
					return false;
				m.style = value.charAt(0);
				return true;
			}
			case "styleAttributes": //$NON-NLS-1$
				if (qualifier.length() != 1)
				{
					settings.put(parameter, value);
					return true;
				}
				if (value.length() == 0)
					styleAttributes.remove(Character.valueOf(qualifier.charAt(0)));
				else
					styleAttributes.put(Character.valueOf(qualifier.charAt(0)), value);
				return true;
			case "name": //$NON-NLS-1$
				doc.name = value.length() == 0 ? null : unquote(value);
				return true;
			case "readonly": //$NON-NLS-1$
				readonly = "on".equals(value); //$NON-NLS-1$
				return true;
			case "element": //$NON-NLS-1$
				if (dot > 0)
					break;
				jump(parseInt(value, currentElement()), position);
				return true;
			case "position": //$NON-NLS-1$
				if (dot > 0)
					break;
				position = Math.max(1, parseInt(value, position));
				return true;
			case "text": //$NON-NLS-1$
				if (dot > 0)
					break;
				setElementText(currentElement(), value);
				return true;
			case "style": //$NON-NLS-1$
				if (dot > 0)
					break;
				setElementStyle(currentElement(), value);
				return true;
			case "save": //$NON-NLS-1$
				if (qualifier.equals("lineSeparator")) //$NON-NLS-1$
					doc.lineSeparator = lineSeparator(value);
				break;
			case "includedClasses": //$NON-NLS-1$
			case "excludedClasses": //$NON-NLS-1$
				// the view shows only the elements the filters let through, from now on
				if (value.length() == 0)
					settings.remove(parameter);
				else
					settings.put(parameter, value);
				screenShow();
				return true;
			default:
				break;
		}
		if (value.length() == 0)
			settings.remove(parameter);
		else
			settings.put(parameter, value);
		return true;
	}

	private static String lineSeparator(String value)
	{
		switch (value)
		{
			case "CRLF": return "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
			case "CR": return "\r"; //$NON-NLS-1$ //$NON-NLS-2$
			case "LF": return "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			default: return System.lineSeparator();
		}
	}

	/** mark.NAME: "e1 p1 e2 p2", "e p", "clear", or nothing (the current position). */
	private boolean setMark(String name, String value)
	{
		if (name.length() == 0)
			return false;
		if (value.equals("clear")) //$NON-NLS-1$
		{
			fireMarkDeleted(marks.remove(name));
			return true;
		}
		String[] n = value.length() == 0 ? new String[0] : value.split("\\s+"); //$NON-NLS-1$
		Element e1 = current, e2 = current;
		int p1 = position, p2 = position;
		if (n.length >= 2)
		{
			e1 = element(parseInt(n[0], -1));
			p1 = parseInt(n[1], 1);
			e2 = e1;
			p2 = p1;
		}
		if (n.length >= 4)
		{
			e2 = element(parseInt(n[2], -1));
			p2 = parseInt(n[3], 1);
		}
		if (e1 == null || e2 == null || (n.length != 0 && n.length != 2 && n.length != 4))
			return false;
		Mark m = marks.get(name);
		if (m == null)
		{
			m = new Mark(name);
			marks.put(name, m);
		}
		m.startElement = e1;
		m.startPosition = p1;
		m.endElement = e2;
		m.endPosition = p2;
		return true;
	}

	/**
	 * Queries a parameter of this view, or an editor-wide install./default./current. setting.
	 * @return its value, or null when it has none
	 */
	public String query(String parameter)
	{
		if (parameter == null)
			return null;
		parameter = parameter.trim();
		if (parameter.startsWith("install.") || parameter.startsWith("default.") //$NON-NLS-1$ //$NON-NLS-2$
			|| parameter.startsWith("current.") || parameter.equals("defaultProfile")) //$NON-NLS-1$ //$NON-NLS-2$
			return Profile.query(parameter);
		int dot = parameter.indexOf('.');
		String head = dot > 0 ? parameter.substring(0, dot) : parameter;
		String qualifier = dot > 0 ? parameter.substring(dot + 1) : ""; //$NON-NLS-1$
		switch (head)
		{
			case "mark": //$NON-NLS-1$
			{
				Mark m = marks.get(qualifier);
				return m == null ? null
					: number(m.startElement) + " " + m.startPosition + " " + number(m.endElement) + " " + m.endPosition; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			case "markId": //$NON-NLS-1$
			{
				Mark m = marks.get(qualifier);
				return m == null ? null : String.valueOf(m.id);
			}
			case "markHighlight": //$NON-NLS-1$
			{
				Mark m = marks.get(qualifier);
				return m == null ? null : m.highlight ? "on" : "off"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			case "markStyle": //$NON-NLS-1$
			{
				Mark m = marks.get(qualifier);
				return m == null || m.style == 0 ? null : String.valueOf(m.style);
			}
			case "styleAttributes": //$NON-NLS-1$
				if (qualifier.length() == 1)
					return styleAttributes.get(Character.valueOf(qualifier.charAt(0)));
				break;
			case "block": //$NON-NLS-1$
				if (dot > 0)
					return queryBlock(qualifier);
				break;
			default:
				break;
		}
		if (dot < 0)
		{
			switch (parameter)
			{
				case "element": return String.valueOf(currentElement()); //$NON-NLS-1$
				case "position": return String.valueOf(position); //$NON-NLS-1$
				case "elements": return String.valueOf(doc.elements.size()); //$NON-NLS-1$
				case "lines": return String.valueOf(doc.lines()); //$NON-NLS-1$
				case "line": return String.valueOf(lineOfElement(currentElement())); //$NON-NLS-1$
				case "text": return current == null ? null : current.text; //$NON-NLS-1$
				case "style": return current == null ? null : current.style(); //$NON-NLS-1$
				case "name": return doc.name; //$NON-NLS-1$
				case "parser": return parserName; //$NON-NLS-1$
				case "popup": //$NON-NLS-1$ (the parser's pop-up items, then the file items of the actions the view defines)
				{
					String items = parser instanceof LpexCommonParser ? ((LpexCommonParser)parser).getPopupItems(0) : null;
					String file = (actions.containsKey("get") ? " \"Get...\" get" : "") + (actions.containsKey("compare") ? " \"Compare...\" compare" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					return file.isEmpty() ? items : (items == null ? "" : items + " separator") + file; //$NON-NLS-1$ //$NON-NLS-2$
				}
				case "viewId": return String.valueOf(doc.views.indexOf(this) + 1); //$NON-NLS-1$ (1: the document's first view)
				case "readonly": return readonly ? "on" : "off"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				case "dirty": return doc.dirty ? "on" : "off"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				case "parsePending": return String.valueOf(pendingCount()); //$NON-NLS-1$
				case "status": return status; //$NON-NLS-1$
				case "visible": return current != null && visible(current) ? "on" : "off"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				case "keyActions": //$NON-NLS-1$
				{
					// "KEY ACTION KEY ACTION ...": the keys set to actions on this view, sorted
					StringBuilder b = new StringBuilder();
					for (String k : new java.util.TreeSet<String>(settings.keySet()))
						if (k.startsWith("keyAction.")) //$NON-NLS-1$
							b.append(b.length() > 0 ? " " : "").append(k.substring(10)).append(' ').append(settings.get(k)); //$NON-NLS-1$ //$NON-NLS-2$
					return b.toString();
				}
				case "rows": return String.valueOf(rows()); //$NON-NLS-1$
				case "rowHeight": //$NON-NLS-1$
				{
					org.eclipse.swt.custom.StyledText text = window == null || window.isDisposed() ? null : window.textWindow();
					return String.valueOf(text == null || text.isDisposed() ? 0 : text.getLineHeight());
				}
				case "markNames": return marks.isEmpty() ? null : String.join(" ", marks.keySet()); //$NON-NLS-1$ //$NON-NLS-2$
				case "actions": return actions.isEmpty() ? null : String.join(" ", actions.keySet()); //$NON-NLS-1$ //$NON-NLS-2$
				default: break;
			}
		}
		String value = settings.get(parameter);
		if (value == null && head.equals("keyAction")) //$NON-NLS-1$
			value = Profile.current(parameter) == null ? "" : null; // a key with no action: the window's own handling //$NON-NLS-1$
		return value != null ? value : Profile.current(parameter);
	}

	private int pendingCount()
	{
		int n = 0;
		for (Element e : doc.elements)
			if (e.parsePending && !e.show)
				n++;
		return parser == null ? 0 : n;
	}

	private String queryBlock(String what)
	{
		boolean set = blockTop != null && blockType != null;
		switch (what)
		{
			case "type": return set ? blockType : null; //$NON-NLS-1$
			case "anythingSelected": return set ? "on" : "off"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			case "topElement": return set ? String.valueOf(number(blockTop)) : null; //$NON-NLS-1$
			case "bottomElement": return set ? String.valueOf(number(blockBottom)) : null; //$NON-NLS-1$
			case "topPosition": return set ? String.valueOf(blockTopPosition) : null; //$NON-NLS-1$
			case "bottomPosition": return set ? String.valueOf(blockBottomPosition) : null; //$NON-NLS-1$
			case "text": //$NON-NLS-1$
			case "elementText": //$NON-NLS-1$
			{
				if (!set)
					return null;
				StringBuilder b = new StringBuilder();
				int top = number(blockTop), bottom = number(blockBottom);
				for (int e = top; e <= bottom; e++)
				{
					String t = doc.elements.get(e - 1).text;
					if (blockType.equals("stream") || blockType.equals("character")) //$NON-NLS-1$ //$NON-NLS-2$
					{
						int from = e == top ? Math.min(t.length(), blockTopPosition - 1) : 0;
						int to = e == bottom ? Math.min(t.length(), blockBottomPosition) : t.length();
						t = t.substring(from, Math.max(from, to));
					}
					if (e > top)
						b.append(doc.lineSeparator);
					b.append(t);
				}
				return b.toString();
			}
			default: return null;
		}
	}

	/** The parameter's value as a number, or -1 when it has none or it is not a number. */
	public int queryInt(String parameter)
	{
		return parseInt(query(parameter), -1);
	}

	/** Whether the parameter's value is "on". */
	public boolean queryOn(String parameter)
	{
		return "on".equals(query(parameter)); //$NON-NLS-1$
	}

	/** Attributes of style character c ("fr fg fb br bg bb [effects]"), or null. */
	String styleAttributes(char c)
	{
		return styleAttributes.get(Character.valueOf(c));
	}

	// ----------------------------------------------------------------- find

	/** Whether the element passes the find filter and the includedClasses/excludedClasses filters. */
	private boolean visible(Element e)
	{
		return visible(e, classMask(settings.get("includedClasses")), classMask(settings.get("excludedClasses"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** visible(e) with the class filters' masks given. */
	private boolean visible(Element e, long included, long excluded)
	{
		return (found == null || found.contains(e)) && (included == 0 || (e.classes & included) != 0) && (e.classes & excluded) == 0;
	}

	/** Drops the "findText all" filter (the showAll action). */
	void showAll()
	{
		found = null;
		screenShow();
	}

	/**
	 * The document lines (1-based) that the view's filters (includedClasses, excludedClasses,
	 * findText all) leave out of what it shows; empty when it shows them all. For the editor that
	 * shows the view.
	 */
	public java.util.BitSet hiddenLines()
	{
		java.util.BitSet hidden = new java.util.BitSet();
		long included = classMask(settings.get("includedClasses")), excluded = classMask(settings.get("excludedClasses")); //$NON-NLS-1$ //$NON-NLS-2$
		int line = 0;
		for (Element e : doc.elements)
			if (!e.show && !visible(e, included, excluded))
				hidden.set(++line);
			else if (!e.show)
				line++;
		return hidden;
	}

	/** findText [all] [asis] [up] [TEXT]: finds TEXT (or the last one) from the cursor, or all of it. */
	private boolean findText(String rest)
	{
		boolean all = false, asis = false, up = false;
		for (String[] w = split(rest); ; w = split(rest))
		{
			if (w[0].equals("all")) all = true; //$NON-NLS-1$
			else if (w[0].equals("asis")) asis = true; //$NON-NLS-1$
			else if (w[0].equals("up")) up = true; //$NON-NLS-1$
			else break;
			rest = w[1];
		}
		String text = unquote(rest);
		if (text.length() == 0)
			text = settings.getOrDefault("findText.findString", ""); //$NON-NLS-1$ //$NON-NLS-2$
		else
			settings.put("findText.findString", text); //$NON-NLS-1$
		if (text.length() == 0)
		{
			status = "findText.noFindString"; //$NON-NLS-1$
			return false;
		}
		String find = asis ? text : text.toLowerCase();
		int n = doc.elements.size();
		if (all)
		{
			Set<Element> hits = new java.util.HashSet<Element>();
			for (Element e : doc.elements)
				if (!e.show && (asis ? e.text : e.text.toLowerCase()).contains(find))
					hits.add(e);
			found = hits.isEmpty() ? null : hits;
			status = hits.isEmpty() ? "findText.notFound" : null; //$NON-NLS-1$
			screenShow();
			return true;
		}
		int start = currentElement();
		for (int i = 0; i <= n; i++)
		{
			int element = up ? start - i : start + i;
			if (element < 1 || element > n)
				element = (element + n - 1) % n + 1; // past either end, the search goes on from the other
			Element e = element(element);
			if (e.show || !visible(e))
				continue;
			String line = asis ? e.text : e.text.toLowerCase();
			// the cursor's own element is searched past the cursor first, and whole when wrapped back to
			int at = i == 0 ? (up ? line.lastIndexOf(find, position - 2) : line.indexOf(find, position))
				: (up ? line.lastIndexOf(find) : line.indexOf(find));
			if (at >= 0)
			{
				if (element == start && at + 1 == position)
					status = "findText.onlyOccurrence"; //$NON-NLS-1$
				jump(element, at + 1);
				screenShow();
				return true;
			}
		}
		status = "findText.notFound"; //$NON-NLS-1$
		return true;
	}

	// ----------------------------------------------------------------- helpers

	private static String[] split(String s)
	{
		s = s.trim();
		int i = 0;
		while (i < s.length() && !Character.isWhitespace(s.charAt(i)))
			i++;
		return new String[] { s.substring(0, i), s.substring(i).trim() };
	}

	private static String unquote(String s)
	{
		s = s.trim();
		if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"')
			return s.substring(1, s.length() - 1);
		return s;
	}

	private static int parseInt(String s, int fallback)
	{
		if (s == null)
			return fallback;
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return fallback;
		}
	}
}
