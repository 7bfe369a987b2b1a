package com.ibm.tpf.lpex.editor.report.model;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.report.IModelListener;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;
import com.ibm.tpf.lpex.editor.report.macroFamily.MacroFamilyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class models the report information.
 * 
 * 
 */
public class ReportModel
{
	/**
	 * Convert simple pattern to regular pattern for matching.
	 * 
	 * @param pattern
	 *            simple pattern, may contain wildcards
	 * @return regular pattern
	 */
	public static String convertSimplePattern(String pattern)
	{
		// Wildcards become regex: ? is one character and * is any run, other listed metacharacters
		// are escaped, and the result is anchored at both ends. For example "F(1)*" becomes
		// "^F\(1\).*$".
		StringBuilder converted = new StringBuilder();
		// Metachars other than ? which are translated to ., and * which are
		// translated to .*
		final String METACHARACTERS = "$<>+{}()|!=:^[]\\.";

		// anchor at the start of the input
		converted.append('^');
		// Characters are translated one at a time, and there is no escape syntax, so a simple
		// pattern cannot match a literal * or ?.
		for (int i = 0; i < pattern.length(); i++)
		{
			char input = pattern.charAt(i);
			if (input == '?')
			{
				// match any 1 character
				converted.append('.');
			}
			else if (input == '*')
			{
				// match for multiple (or 0) characters
				converted.append(".*");
			}
			// escape other "MetaCharacters"
			else if (METACHARACTERS.indexOf(input) > -1)
			{
				converted.append("\\");
				converted.append(input);
			}
			// nothing else to process, append to new pattern
			else
			{
				converted.append(input);
			}
		}
		// anchor at the end of the input
		converted.append('$');

		return converted.toString();
	}

	/**
	 * Does this actual/key macro match the pattern?
	 * 
	 * @param pattern
	 *            pattern that is being compared to
	 * @param macro
	 *            actual macro found
	 * @return true, pattern matches macro, or macro is part of a name family
	 *         which matches the pattern
	 */
	public static boolean macroMatches(String pattern, String macro)
	{
		// The family lookup uses the pattern exactly as given. Only the macro name is upper-cased.
		HashMap<String, String> names = MacroFamilyUtils.getMacroFamilies();

		macro = macro.toUpperCase();

		if (names.containsKey(pattern))
		{
			// A family value is used as a regular expression (simple is false), so it is not
			// anchored here and find() can match anywhere in the name.
			return matches(names.get(pattern), macro, true, false);
		}

		return matches(pattern, macro);
	}

	/**
	 * Matches
	 * 
	 * @param pattern
	 *            pattern to match against name
	 * @param name
	 *            value
	 * @return true if matches, false otherwise
	 */
	public static boolean matches(String pattern, String name)
	{
		return matches(pattern, name, true, true);
	}

	/**
	 * Matches
	 * 
	 * @param pattern
	 *            pattern to match against name
	 * @param name
	 *            value
	 * @param ignoreCase
	 *            ignore case of pattern and name?
	 * 
	 * @return true if matches, false otherwise
	 */
	public static boolean matches(String pattern, String name,
			boolean ignoreCase)
	{
		return matches(pattern, name, ignoreCase, true);
	}

	/**
	 * Matches
	 * 
	 * @param pattern
	 *            pattern to match against name
	 * @param name
	 *            value
	 * @return true if matches, false otherwise
	 */
	public static boolean matches(String pattern, String name,
			boolean ignoreCase, boolean simple)
	{
		// A lone "*" is checked before the null test, so it matches even a null name.
		if (pattern.equals("*"))
		{
			return true;
		}

		if (name == null)
		{
			return false;
		}

		// Both sides are upper-cased before conversion, so escaped characters keep their meaning.
		if (ignoreCase)
		{
			name = name.toUpperCase();
			pattern = pattern.toUpperCase();
		}

		if (simple)
		{
			pattern = ReportModel.convertSimplePattern(pattern);
		}
		// The pattern is compiled on every call. Invalid regex syntax throws
		// PatternSyntaxException when simple is false.
		Pattern regularPattern = Pattern.compile(pattern);
		Matcher matcher = regularPattern.matcher(name);

		// find() searches anywhere in the name. Simple patterns are anchored, so for them this is
		// a whole-name match.
		return matcher.find();
	}

	/**
	 * Item that receives appended name text, time stamp, offset and from-object. It is cleared by
	 * setEndElement.
	 */
	IReportItem _currentItem = null;

	/**
	 * Node under which the next item is attached. When it is null, new items go to the top level
	 * of _model.
	 */
	IReportItem _activeItem = null;

	/**
	 * Set by setEndElement and used as the start line of the next entry.
	 */
	protected int _element; // starting element

	protected HashMap<String, List<IReportItem>> _functionMap = new HashMap<String, List<IReportItem>>();

	protected String _loadset;

	protected HashMap<String, List<IReportItem>> _loadsetMap = new HashMap<String, List<IReportItem>>();

	protected HashMap<String, List<IReportItem>> _macroCallerMap = new HashMap<String, List<IReportItem>>();

	protected HashMap<String, List<IReportItem>> _macroMap = new HashMap<String, List<IReportItem>>();

	protected List<IReportItem> _model = new ArrayList<IReportItem>();

	protected List<IReportItem> _flatModel = new ArrayList<IReportItem>();

	/**
	 * 1-based positions in _flatModel of the step marker items.
	 */
	protected List<Integer> stepModel = new ArrayList<Integer>();

	protected String _module;

	protected HashMap<String, List<IReportItem>> _moduleMap = new HashMap<String, List<IReportItem>>();

	protected String _object;

	protected HashMap<String, List<IReportItem>> _objectMap = new HashMap<String, List<IReportItem>>();

	protected String _traceGroup;

	protected HashMap<String, List<IReportItem>> _traceGroupMap = new HashMap<String, List<IReportItem>>();

	protected String _psw;

	protected String _is;

	protected String _objDisp;

	protected String _timeStamp;

	protected boolean _returnDetected = false;

	protected boolean _functionsDetected = false;

	private HashMap<String, String> _functionNameToObjectMap = new HashMap<String, String>();

	/**
	 * Add item to map if not already located
	 * 
	 * @param name
	 *            key
	 * @param item
	 *            item to map
	 * @param map
	 *            map
	 */
	protected void addItemToMap(String name, IReportItem item,
			HashMap<String, List<IReportItem>> map)
	{
		// Keys may be null when no trace group, module or loadset has been set yet. Such items are
		// grouped under the null key.
		List<IReportItem> list = null;

		if (!map.containsKey(name))
		{
			map.put(name, new Vector<IReportItem>());
		}

		list = map.get(name);

		if (list != null)
		{
			list.add(item);
		}
	}

	/**
	 * Add an entry into the model
	 * 
	 * @param name
	 *            function name
	 * @param element
	 *            starting element
	 * @param position
	 *            starting position
	 * @param macro
	 *            macro
	 */
	public void addModelEntry(String name, int element, int position,
			boolean macro, List<IModelListener> listeners)
	{
		IReportItem item;
		boolean step = false;

		_currentItem = null;
		// Positions below 1 are clamped, so 0 or -3 becomes 1.
		position = Math.max(position, 1);

		// Overflow and action messages are kept under their full text, get no parent and no trace
		// context, and go straight to the top level. parseItemHierarchy skips them.
		if (name
				.contains("The ECB Trace buffer has overflowed since last step. Information may be missing."))
		{
			item = new ReportFunctionItem(name, _element, position, null, "",
					"", "", "", "", "", "");
			addItemToMap(name, item, _functionMap);
			_model.add(item);
			step = true;
		}
		else if (name.contains("Program execution action occurred."))
		{
			item = new ReportFunctionItem(name, _element, position, null, "",
					"", "", "", "", "", "");
			addItemToMap(name, item, _functionMap);
			_model.add(item);
			step = true;
		}
		else
		{
			if (macro)
			{
				item = ReportModelUtilities.getMacroItem(name, _element,
						position, _activeItem, _traceGroup, _module, _loadset,
						_object, _psw, _is, _objDisp);

				addItemToMap(((ReportMacroItem) item).getMacroCaller(), item,
						_macroCallerMap);
				addItemToMap(((ReportMacroItem) item).getMacro(), item,
						_macroMap);

			}
			else
			{
				item = new ReportFunctionItem(name, _element, position,
						_activeItem, _traceGroup, _module, _loadset, _object,
						_psw, _is, _objDisp);
				addItemToMap(((ReportFunctionItem) item).getFunction(), item,
						_functionMap);
				// Once any return has been seen, getOutlineViewItems never flattens again.
				_returnDetected |= ((ReportFunctionItem) item).isReturn();
				_functionsDetected = true;
			}
		}

		// Every item is indexed by trace group, module and loadset, even when those values are
		// null.
		addItemToMap(_traceGroup, item, _traceGroupMap);

		addItemToMap(_module, item, _moduleMap);

		addItemToMap(_loadset, item, _loadsetMap);

		_flatModel.add(item);

		if (step)
		{
			// The size is taken after the add, so it is the marker's 1-based position. A marker
			// added as the third item records 3.
			stepModel.add(_flatModel.size());
		}

		if (_object != null)
		{
			addItemToMap(_object, item, _objectMap);

			String functionName = macro ? ((ReportMacroItem) item)
					.getMacroCaller() : ((ReportFunctionItem) item)
					.getFunction();

			// Macro entries always overwrite the object for their caller. A function entry only
			// sets it the first time that name is seen.
			if (macro || !_functionNameToObjectMap.containsKey(functionName))
			{
				_functionNameToObjectMap.put(functionName, _object);
			}
		}

		// The hierarchy is built before the item becomes current, so any time stamp still pending
		// is applied just below.
		parseItemHierarchy(item);

		_currentItem = item;
		_currentItem.setTimeStamp(_timeStamp);
		// Listeners are notified only after the hierarchy and time stamp are set.
		updateListeners(listeners, item);
	}

	/**
	 * Does ENTRC call the macro caller from BACKC
	 * 
	 * @param entrcItem
	 *            ENTRC item
	 * @param backcItem
	 *            BACKC item
	 * @return true if match, false otherwise
	 */
	protected boolean matches(ReportENTRCMacroItem entrcItem,
			ReportBACKCMacroItem backcItem)
	{
		// A pair matches when the ENTRC's called program is the BACKC's caller and the ENTRC's
		// caller is the BACKC's return program.
		if (entrcItem.getCalledProgram().equals(backcItem.getMacroCaller())
				&& entrcItem.getMacroCaller()
						.equals(backcItem.getReturnProgram()))
		{
			return true;
		}

		return false;
	}

	/**
	 * Notify listeners of an item added to the model; does nothing here.
	 * 
	 * @param item
	 *            item added to model
	 */
	protected void updateListeners(List<IModelListener> listeners,
			IReportItem item)
	{
	}

	/**
	 * Append part of the name to the current item
	 * 
	 * @param name
	 *            name to append
	 */
	public void appendCurrentItemName(String name)
	{
		// Text is dropped when no item is current, for example after setEndElement.
		if (_currentItem != null)
		{
			_currentItem.appendName(name);
		}
	}

	/**
	 * Does string contain wildcards
	 * 
	 * @param value
	 *            value being checked
	 */
	private boolean containsWildCards(String value)
	{
		if ((value.indexOf("*") > -1) || (value.indexOf("?") > -1))
		{
			return true;
		}

		return false;
	}

	/**
	 * Get function items
	 * 
	 * @return function items
	 */
	public List<IReportItem> getFunctionItems()
	{
		// Order follows HashMap iteration, not trace order. Overflow and action items are included
		// because they sit in _functionMap.
		Vector<IReportItem> itemList = new Vector<IReportItem>();
		Iterator<String> i = _functionMap.keySet().iterator();

		while (i.hasNext())
		{
			String name = i.next();
			itemList.addAll(_functionMap.get(name));
		}

		return itemList;
	}

	/**
	 * Get function names
	 * 
	 * @return functions found in the model
	 */
	public List<String> getFunctionNames()
	{
		return new ArrayList<String>(_functionMap.keySet());
	}

	/**
	 * Get items matching the name
	 * 
	 * @param name
	 *            name to match on
	 * @param map
	 *            map
	 * @return items
	 */
	private List<IReportItem> getItems(String name,
			HashMap<String, List<IReportItem>> map)
	{
		// Wildcard names are matched case-insensitively against every key, with duplicates
		// removed, and may return an empty list. Exact names are looked up case-sensitively and
		// return null when absent.
		if (containsWildCards(name))
		{
			List<IReportItem> matchedItems = new Vector<IReportItem>();
			Iterator<String> i = map.keySet().iterator();

			while (i.hasNext())
			{
				String entry = i.next();
				if (matches(name, entry))
				{
					// may contain more then one item at a level (due to
					// trace
					// group)
					List<IReportItem> matches = map.get(entry);

					// item with in the levels
					Iterator<IReportItem> t = matches.iterator();

					while (t.hasNext())
					{
						IReportItem item = t.next();

						if (!matchedItems.contains(item))
						{
							matchedItems.add(item);
						}
					}
				}
			}

			return matchedItems;
		}
		else if (map.containsKey(name))
		{
			// A copy is returned, so callers can change it without altering the map.
			List<IReportItem> items = new Vector<IReportItem>();
			items.addAll(map.get(name));
			return items;
		}

		return null;
	}

	/**
	 * Get loadset names
	 * 
	 * @return loadsets found in the model
	 */
	public List<String> getLoadsets()
	{
		return new ArrayList<String>(_loadsetMap.keySet());
	}

	/**
	 * Get loadsets matching the name
	 * 
	 * @param name
	 *            to match on
	 * @return loadsets
	 */
	public List<IReportItem> getLoadsets(String name)
	{
		return getItems(name, _loadsetMap);
	}

	/**
	 * Get macro callers
	 * 
	 * @return macro callers
	 */
	public List<String> getMacroCallers()
	{
		return new ArrayList<String>(_macroCallerMap.keySet());
	}

	/**
	 * Get items associated with macro
	 * 
	 * @return items
	 */
	public List<IReportItem> getMacroItems()
	{
		Vector<IReportItem> itemList = new Vector<IReportItem>();
		Iterator<String> i = _macroMap.keySet().iterator();

		while (i.hasNext())
		{
			String name = i.next();
			itemList.addAll(_macroMap.get(name));
		}

		return itemList;
	}

	/**
	 * Get macros
	 * 
	 * @return macros in model
	 */
	public List<String> getMacros()
	{
		return new ArrayList<String>(_macroMap.keySet());
	}

	/**
	 * Get modules
	 * 
	 * @return modules
	 */
	public List<String> getModules()
	{
		return new ArrayList<String>(_moduleMap.keySet());
	}

	/**
	 * Get object names
	 * 
	 * @return objects
	 */
	public List<String> getObjects()
	{
		return new ArrayList<String>(_objectMap.keySet());
	}

	/**
	 * Get items to built outline view from
	 * 
	 * @return function items
	 */
	public List<IReportItem> getOutlineViewItems()
	{
		// Without any return, every call would nest under the previous one, so the tree is
		// flattened before it is shown.
		if (!_returnDetected && _functionsDetected)
		{
			flattenModel();
		}

		return _model;
	}

	/**
	 * Flatten the model
	 */
	public void flattenModel()
	{
		// Items are visited in trace order, so a parent is handled before its children. Children's
		// own children are then lifted to the same level in turn.
		Iterator<IReportItem> i = _flatModel.iterator();

		while (i.hasNext())
		{
			IReportItem item = i.next();

			if (item instanceof ReportFunctionItem)
			{
				// The copy is needed because removeChildren empties the item's own list.
				List<IReportItem> children = new ArrayList<IReportItem>(
						item.getChildren());

				if (children.size() > 0)
				{
					IReportItem parent = item.getParent();

					// remove children
					((ReportFunctionItem) item).removeChildren();

					// get level
					List<IReportItem> list;

					if (parent != null)
					{
						list = parent.getChildren();
					}
					else
					{
						list = _model;
					}

					int start = list.indexOf(item) + 1;

					for (int x = 0; x < children.size(); x++)
					{
						// add to parent's children, or base level if
						// no
						// parent
						list.add(start + x, children.get(x));

						// update parent
						children.get(x).setParent(parent);
					}
				}
			}
		}
	}

	/**
	 * Get items of trace groups matching the name
	 * 
	 * @return trace group items
	 */
	public List<IReportItem> getTraceGroupItems(String name)
	{
		return getItems(name, _traceGroupMap);
	}

	/**
	 * Get trace groups
	 * 
	 * @return trace groups
	 */
	public List<String> getTraceGroupNames()
	{
		return new ArrayList<String>(_traceGroupMap.keySet());
	}

	/**
	 * Set ending position
	 * 
	 * @param line
	 *            ending line
	 */
	public void setEndElement(int line)
	{
		// The item ends on the line before, at column 1, so line 40 ends it at 39. That line then
		// becomes the start of the next entry.
		if (_currentItem != null)
		{
			_currentItem
					.setEndElement(new LpexDocumentLocation((line - 1), 1));
		}

		setStartingElement(line);
		// Later appends, offsets and from-objects are ignored until the next entry is added.
		_currentItem = null;
	}

	/**
	 * Set from object
	 * 
	 * @param fromObject
	 *            from object
	 */
	public void setFromObject(String fromObject)
	{
		String fo = null;

		// Null or blank values are ignored. A bare "OBJECT-" yields null. The value is not
		// trimmed. Only the first from-object set on an item is kept.
		if ((fromObject != null) && (fromObject.trim().length() > 0))
		{
			if (fromObject.startsWith("OBJECT-"))
			{
				fo = fromObject.substring(7);
			}
			else
			{
				fo = fromObject;
			}

			if (fo.length() == 0)
			{
				fo = null;
			}

			if (_currentItem instanceof ReportFunctionItem
					&& !((ReportFunctionItem) _currentItem).isFromObjectSet())
			{
				((ReportFunctionItem) _currentItem).setFromObject(fo);
			}
		}
	}

	/**
	 * Set loadset
	 * 
	 * @param loadset
	 *            loadset used during trace
	 */
	public void setLoadset(String loadset)
	{
		if (loadset != null)
		{
			// The prefix form is trimmed, while other values are stored as given, including an
			// empty string.
			if (loadset.startsWith("LOADSET-"))
			{
				loadset = loadset.substring(8).trim();
			}

			_loadset = loadset;
		}
	}

	/**
	 * Set module
	 * 
	 * @param name
	 *            module
	 */
	public void setModule(String name)
	{
		// Blank values are ignored, so the previous module stays in effect.
		if ((name != null) && (name.trim().length() > 0))
		{
			_module = name.trim();
		}
	}

	/**
	 * Set object file name
	 * 
	 * @param name
	 *            object file name
	 */
	public void setObject(String name)
	{
		if ((name != null) && (name.trim().length() > 0))
		{
			// Unlike the module, the name is not trimmed. A bare "OBJECT-" leaves _object null,
			// which stops object indexing in addModelEntry.
			if (name.startsWith("OBJECT-"))
			{
				_object = name.substring(7);
			}
			else
			{
				_object = name;
			}

			if (_object.length() == 0)
			{
				_object = null;
			}
		}
	}

	/**
	 * Set starting element
	 * 
	 * @param line
	 *            starting line
	 */
	private void setStartingElement(int line)
	{
		_element = line;
	}

	/**
	 * Set trace group
	 * 
	 * @param name
	 *            trace group used during trace
	 */
	public void setTracegroup(String name)
	{
		if ((name != null) && (name.trim().length() > 0))
		{
			_traceGroup = name.trim();
		}
	}

	/**
	 * Set PSW
	 * 
	 * @param psw
	 *            program status word
	 */
	public void setPSW(String psw)
	{
		_psw = psw;
	}

	/**
	 * Set interrupt source
	 * 
	 * @param is
	 *            interrupt source
	 */
	public void setIS(String is)
	{
		_is = is;
	}

	/**
	 * Set object file displacement
	 * 
	 * @param objDisp
	 *            object file displacement
	 */
	public void setObjDisp(String objDisp)
	{
		_objDisp = objDisp;
	}

	/**
	 * Set time stamp
	 * 
	 * @param timeStamp
	 */
	public void setTimeStamp(String timeStamp)
	{
		// With a current item the stamp goes to it directly. Otherwise it is held and applied to
		// the next entry that is added.
		if (_currentItem != null)
		{
			_currentItem.setTimeStamp(timeStamp);
			_timeStamp = null;
		}
		else
		{
			_timeStamp = timeStamp;
		}
	}

	/**
	 * Start model parsing in a thread.
	 * 
	 * @param view
	 *            view containing text
	 * @param reportParser
	 *            parser receiving the model
	 * @param message
	 *            thread's message
	 * @param reportType
	 *            report type
	 */
	public static ReportModelThread startModelThread(LpexView view,
			TPFReportParser reportParser,
			String message, String reportType)
	{
		// The thread is already running when returned, so callers add monitors and listeners
		// through the thread's add methods.
		ReportModelThread thread = new ReportModelThread(view, reportParser,
				message, reportType);
		thread.start();
	
		return thread;
	}

	/**
	 * Set offset in object
	 * 
	 * @param offset
	 *            offset in object file
	 */
	public void setOffset(String offset)
	{
		if (_currentItem instanceof ReportFunctionItem)
		{
			// The offset must not be null while a function item is current.
			if (offset.startsWith("OFFSET-"))
			{
				offset = offset.substring(7);
			}

			((ReportFunctionItem) _currentItem).setOffset(offset);
		}
	}

	/**
	 * Get flat model, only returned for statistics reporting
	 * 
	 * @return flat model
	 */
	public List<IReportItem> getFlatModel()
	{
		// This is the live list, not a copy.
		return _flatModel;
	}

	/**
	 * Get step model
	 * 
	 * @return step model
	 */
	public List<Integer> getStepModel()
	{
		return stepModel;
	}

	/**
	 * Parse item for hierarchy
	 * 
	 * @param item
	 *            item
	 */
	public void parseItemHierarchy(IReportItem item)
	{
		// A call nests under the active item and becomes active. A return is attached, then the
		// active item climbs to the matching call's parent.
		if (item instanceof ReportFunctionItem)
		{
			if (!item
					.getName()
					.contains(
							"The ECB Trace buffer has overflowed since last step. Information may be missing.")
					&& !item.getName().contains(
							"Program execution action occurred."))
			{
				if (_activeItem == null)
				{
					_model.add(item);

					if (!((ReportFunctionItem) item).isReturn())
					{
						_activeItem = item;
					}
				}
				// find matching return
				else if (((ReportFunctionItem) item).isReturn())
				{
					_activeItem.addChild(item);
					item.setParent(_activeItem);

					String fn = ((ReportFunctionItem) item).getFunction();

					// The climb stops at the nearest enclosing function item with the same name.
					// If there is none, the active item ends null and the next item goes to the
					// top level.
					while (_activeItem != null
							&& (!(_activeItem instanceof ReportFunctionItem) || !((ReportFunctionItem) _activeItem)
									.getFunction().equals(fn)))
					{
						_activeItem = _activeItem.getParent();
					}

					// place function return to parent after match
					if (_activeItem != null)
					{
						_activeItem = _activeItem.getParent();
					}
				}
				else
				// function call
				{
					_activeItem.addChild(item);
					item.setParent(_activeItem);
					_activeItem = item;
				}
			}
		}
		// ENTDC call
		else if (item instanceof ReportENTDCMacroItem)
		{
			if (_activeItem != null)
			{
				_activeItem.addChild(item);
				item.setParent(_activeItem);
			}
			else
			{
				_model.add(item);
			}
			_activeItem = null;
		}
		// hierarchy met
		else if (item instanceof ReportENTDCMacroItem)
		{
			_activeItem.addChild(item);
			item.setParent(_activeItem);
			_activeItem = _activeItem.getParent();
		}
		// within macro
		else if (_activeItem == null || _activeItem instanceof ReportMacroItem)
		{
			if (_activeItem != null)
			{
				_activeItem.addChild(item);
				item.setParent(_activeItem);
			}
			else
			{
				_model.add(item);
			}

			// return from macro
			if (_activeItem != null && item instanceof ReportBACKCMacroItem)
			{
				// find corresponding ENTRC
				while (_activeItem != null
						&& (!(_activeItem instanceof ReportENTRCMacroItem) || !matches(
								(ReportENTRCMacroItem) _activeItem,
								(ReportBACKCMacroItem) item)))
				{
					_activeItem = _activeItem.getParent();
				}

				// place BACKC back to level of matching ENTRC
				if (_activeItem != null)
				{
					_activeItem = _activeItem.getParent();
				}
			}
			// start macro call
			else if (item instanceof ReportENTRCMacroItem)
			{
				_activeItem = item;
			}
		}
		// within function and invoke macro
		else
		{
			// Inside a function every macro becomes a child, but only an ENTRC opens a new level.
			_activeItem.addChild(item);
			item.setParent(_activeItem);

			if (item instanceof ReportENTRCMacroItem)
			{
				_activeItem = item;
			}
		}
	}

	/**
	 * Get object file name (PSP)
	 * 
	 * @param functionName
	 *            name of function
	 * 
	 * @return object file name
	 */
	public String getObjectFile(String functionName)
	{
		// Returns null for a name never seen with an object set.
		return _functionNameToObjectMap.get(functionName);
	}
}
