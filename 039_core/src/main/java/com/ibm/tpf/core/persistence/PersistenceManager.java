/*
 * Keeps a DOM tree of persisted settings in memory and reads it from, and writes it to, one XML
 * file that subclasses supply through getResource. The tree is a root element holding entity
 * elements, each identified by six identity attributes taken from an IDObject; each entity holds
 * named item elements whose content is a value attribute, nested items, list-item text nodes or
 * table-item rows of column elements. Callers run loadFromFile first, which parses the file or
 * builds an empty root and migrates older versions. After that, save and set change the tree, get
 * and load read it, and saveToFile writes it back. Lookups that miss an entity can fall through to
 * linked managers using an ID with one level removed, and changes are announced to listeners
 * matched by property-ID prefix.
 */
package com.ibm.tpf.core.persistence;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITargetSystemConstants;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.DLMObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsCPPObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsHLAsmObject;
import com.ibm.tpf.core.targetsystems.model.ITPFMemViewConfigConstants;
import com.ibm.tpf.core.targetsystems.model.LLMLibiObject;
import com.ibm.tpf.core.targetsystems.model.LLMObject;
import com.ibm.tpf.core.targetsystems.model.LoadAttributesObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.LoadsetObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.RemoteAssembleObject;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject;
import com.ibm.tpf.core.targetsystems.model.SideDeckObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TPFDLLObject;
import com.ibm.tpf.core.targetsystems.model.TPFMemoryViewConfigOptionObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemVariablesBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.util.PersistedTableData;
import com.ibm.tpf.core.util.PreferencesUtil;
import com.ibm.tpf.lpex.common.PreferenceMigrationUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A data Persistence manager to be used for saving/loading info to/from files.
 * 
 * Requires a location of a resource.  This resource must always be a physical file.
 * The data can be mirrored (linked) via an independent PersistenceManager if the resource
 * is not available.
 * 
 * The PersistenceManager is responsible for maintaining the integrity of the data in the XML structure.
 * Linking the ability to obtain data from a mirrored location leaves the owner unsynched unless steps are
 * taken to be fully aware of the ability to delegate and link data or link the managers correctly.
 * 
 * For the PersistenceManager to be alerted with changes, someone else modifying the data of a mirrored
 * PersistenceManager, the linking object should register a ChangeListener and keep its data in sync.
 */

public abstract class PersistenceManager implements ILinkable
{
	/**
	 * Attribute on the root element that holds the file format version; when it is absent,
	 * loadVersion treats the file as BASE_VERSION.
	 */
	public static final String VERSION_ATTRIBUTE = "version"; //$NON-NLS-1$
	/**
	 * Version implied by a root with no version attribute; setFileVersion removes the attribute
	 * rather than writing this value, so reading and writing stay consistent.
	 */
	public static final String BASE_VERSION = "2.0"; //$NON-NLS-1$
	public static final String VERSION_3_0_0 = "3.0.0"; //$NON-NLS-1$
	public static final String VERSION_3_0_7 = "3.0.7"; //$NON-NLS-1$
	public static final String VERSION_3_4_2 = "3.4.2"; //$NON-NLS-1$
	public static final String VERSION_3_4_0 = "3.4.0"; //$NON-NLS-1$
	public static final String VERSION_3_2_0 = "3.2.0"; //$NON-NLS-1$
	/**
	 * loadFromFile, updateVersion, getProductVersion and the empty-root path all use VERSION_3_4_2
	 * directly rather than this constant, so raising the current version means changing those
	 * places as well.
	 */
	public static final String CURRENT_VERSION = VERSION_3_4_2;
	
	/**
	 * Element and attribute names of the file layout: root holds entity elements, entities hold
	 * item elements, and an item holds nested items, list-item elements with a text child, or
	 * table-item elements whose column children carry name and value attributes.
	 */
	public static final String TABLEITEM_TAG = "table-item"; //$NON-NLS-1$
	public static final String COLUMN_TAG = "column"; //$NON-NLS-1$
	public static final String ROOT_TAG = "root"; //$NON-NLS-1$
	public static final String LISTITEM_TAG = "list-item"; //$NON-NLS-1$
	public static final String VALUE_ATTRIBUTE = "value"; //$NON-NLS-1$
	public static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
	public static final String ITEM_TAG = "item"; //$NON-NLS-1$
	public static final String ENTITY_TAG = "entity"; //$NON-NLS-1$
	
	/**
	 * Document element of the loaded file; every entity element lives beneath it. Methods such as
	 * save, set, delete and rename use it without a null check, so loadFromFile or setCache must
	 * run before them.
	 */
	protected Element root;
	/**
	 * Maps a property-ID String to a Vector of PersistableChangeListener; notifyListener matches
	 * these keys against the event ID by prefix in either direction.
	 */
	private HashMap listenerTable = new HashMap(); 
	/**
	 * Resolver installed on every DocumentBuilder made by getDocumentBuilder, unless a subclass
	 * overrides getEntityResolver.
	 */
	private PersistenceEntityResolver entity_resolver = new PersistenceEntityResolver();
	
	/**
	 * Format version set by loadVersion or setFileVersion; it is not updated when loadFromFile
	 * creates an empty root for a missing file.
	 */
	private String version;
	
	/**
	 * Attribute names written by createElementFromID and read back by createIDFromElement, one per
	 * IDObject field; together they identify an entity element.
	 */
	public static String CONNTYPE_ATTRIBUTE = "conntype"; //$NON-NLS-1$
	public static String USERID_ATTRIBUTE = "userid";  //$NON-NLS-1$
	public static String PATH_ATTRIBUTE = "path"; //$NON-NLS-1$
	public static String PROJECT_ATTRIBUTE = "project"; //$NON-NLS-1$
	public static String HOSTNAME_ATTRIBUTE = "hostname"; //$NON-NLS-1$
	public static String PROPERTY_ATTRIBUTE = "property"; //$NON-NLS-1$
	/**
	 * Listeners told about every change whatever its ID, called after the ID-matched listeners.
	 */
	private Vector<PersistableChangeListener> globalListeners = new Vector<PersistableChangeListener>();
	
	// allows access to the dom for easy overrides//
	public Element getRoot() 
	{
		// Returns the live tree itself; edits made through it are neither saved nor announced
		// until saveToFile or a save call.
		return root;
	}
	
	public void save(IPersistableWithIDArray persistable)
	{
		// Writes the file as well as updating the tree.
		save(persistable, true);
	}

	public synchronized void save(IPersistableWithIDArray persistable, boolean saveToFile)
	{
		// A null list leaves the tree unchanged and sends no notification; on that path the
		// saveToFile flag alone decides whether the file is written.
		Vector list = persistable.getList();
		IDObject id = convertToIDObject(persistable.getIDArray());
		if (list != null)
			save(list, id);
		if (saveToFile)
			saveToFile();
	}
	
	public void save(Vector list, IDObject id)
	{
		// Defaults: write the file and notify listeners.
		save(list, id, true, true);
	}

	public synchronized void save(Vector list, IDObject id, boolean saveToFile, boolean notifyListeners)
	{
		// Defaults to overwriting an existing entity with the same ID.
		save(list, id, saveToFile, notifyListeners, true);
	}
	
	public synchronized void save(Vector list, IDObject id, boolean saveToFile, boolean notifyListeners,
			boolean overwrite) 
	{
		
		// Set when an entity with this ID already exists and overwrite is false; that entity is
		// then kept unchanged.
		boolean abort = false;
		if (list != null) 
		{
			// The whole entity is rebuilt from the item list, so items missing from the list
			// disappear when the old entity is replaced; for example, an entity holding items A
			// and B, saved with a list of only A, ends up holding only A.
			Element new_element = createElementTree(id, list);
			// findElement compares each entity's IDObject, rebuilt from its attributes, with id
			// through IDObject.equals; only the first match is replaced.
			Element old_element = findElement(id, root.getElementsByTagName(ENTITY_TAG));
			if (old_element != null) {
				if (overwrite)
					root.replaceChild(new_element, old_element);
				else
					abort = true;
			}
			else
				root.appendChild(new_element);
		}
		
		// an existing entity that may not be overwritten is
		// neither saved nor announced to the listeners
		if (!abort)
		{
			if (saveToFile)
				saveToFile();	
			// Change type 0 marks a save; delete sends 1 and rename sends 2. The event carries
			// only the property ID, so listeners are matched on that alone.
			if (notifyListeners)
				notifyListener(new ChangeEvent(id.getPropertyID(), 0));
		}
	}
	
	/**
	 * Reads an ID array from the most specific level down. When its length equals FILE_LEVEL, the
	 * entries fourth, third and second from the end give name, path and user ID, and only the
	 * first three entries are kept. A length of PROJECT_LEVEL sets the project flag from whether
	 * the last entry is null and keeps two. SYSTEM_LEVEL takes the hostname from the last entry
	 * and keeps one, and PREF_LEVEL takes the property ID from the last entry. Each step fires
	 * only when the trimmed length matches the next constant; levels not reached are left unset.
	 */
	public static IDObject convertToIDObject(String[] strings) 
	{
		IDObject object = new IDObject();
		if (strings.length == IDObject.FILE_LEVEL) {
			object.setUserID(strings[strings.length - 2]);
			object.setPath(strings[strings.length - 3]);
			object.setName(strings[strings.length - 4]);
			strings = removePrefix(strings, 3);
		}
		
		if (strings.length == IDObject.PROJECT_LEVEL) {
			// A null last entry marks the ID as not tied to a project; any other value, whatever
			// its text, sets the flag.
			if (strings[strings.length - 1] == null)
				object.setProj(false);
			else
				object.setProj(true);
			strings = removePrefix(strings, 2);
		}
		
		if (strings.length == IDObject.SYSTEM_LEVEL) {
			object.setHostname(strings[strings.length - 1]);
			strings = removePrefix(strings, 1);
		}
		
		if (strings.length == IDObject.PREF_LEVEL) {
			object.setPropertyID(strings[strings.length - 1]);
		}
		
		return object;
	}
	
	/**
	 * Returns a new array holding only the first i entries; for example, {a, b, c, d} with i = 2
	 * gives {a, b}. An i larger than the array length throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] removePrefix(String[] strings, int i) {
		String[] prefix = new String[i];
		for (int j = 0; j < i; j++) {
			prefix[j] = strings[j];
		}
		return prefix;
	}
	
	/**
	 * Builds an entity element in the root's document but does not attach it: identity attributes
	 * first, then one item element per Item, named by Item.getName. An item is appended only when
	 * createElementByType reports that it wrote something, which drops unselected single Buttons.
	 */
	protected Element createElementTree(IDObject id, Vector list) 
	{
		Document doc = root.getOwnerDocument();
		Element element = doc.createElement(ENTITY_TAG);
		createElementFromID(element, id);
		
		for (int i = 0; i < list.size(); i++) {
			Item item = (Item) list.elementAt(i);
			Element child = doc.createElement(ITEM_TAG);
			child.setAttribute(NAME_ATTRIBUTE, item.getName());
			
			if (createElementByType(child, item))
				element.appendChild(child);
		}
		return element;
	}

	/**
	 * Writes all six identity attributes, storing a null field as the literal text null, so every
	 * entity element carries the full set for createIDFromElement to read back.
	 */
	private void createElementFromID(Element element, IDObject id)
	{
		element.setAttribute(USERID_ATTRIBUTE, id.getUserID() == null ? "null" : id.getUserID()); //$NON-NLS-1$
		element.setAttribute(PATH_ATTRIBUTE, id.getPath() == null ? "null" : id.getPath()); //$NON-NLS-1$
		element.setAttribute(NAME_ATTRIBUTE, id.getName() == null ? "null" : id.getName()); //$NON-NLS-1$
		element.setAttribute(PROJECT_ATTRIBUTE, id.getProjectID() == null ? "null" : id.getProjectID()); //$NON-NLS-1$
		element.setAttribute(HOSTNAME_ATTRIBUTE, id.getHostname() == null ? "null" : id.getHostname()); //$NON-NLS-1$
		element.setAttribute(PROPERTY_ATTRIBUTE, id.getPropertyID() == null ? "null" : id.getPropertyID()); //$NON-NLS-1$
	}
	
	/**
	 * Dispatches on the runtime type of the item's object, and the first matching branch wins;
	 * TwoTextItem is tested on the Item itself before any object type. An object of any other type
	 * leaves the element with only its name yet still returns true, so an empty item is written.
	 * Only the single-Button branch can return false.
	 */
	protected boolean createElementByType(Element element, Item item) 
	{
		boolean isCreated = true;
		Object obj = item.getObj();
		if (item instanceof TwoTextItem) {
			saveTwoText(element, (Text) obj, ((TwoTextItem) item).getObj2());
		} else if (obj instanceof Text) { 
			saveText(element, (Text) obj);
		} else if (obj instanceof TextItem) { 
			saveTextItem(element, (TextItem) obj);
		} else if (obj instanceof StringFieldEditor) {
			saveStringFieldEditor(element, (StringFieldEditor) obj);
		} else if (obj instanceof List) {
			saveList(element, (List) obj);
		} else if (obj instanceof ListItem) {
			saveListItem(element, (ListItem) obj);
		} else if (obj instanceof Combo) {
			saveCombo(element, item);
		} else if (obj instanceof ComboItem) {
			saveComboItem(element, (ComboItem) obj);
		} else if (obj instanceof Table) {
			saveTable(element, (Table) obj);
		} else if (obj instanceof TablePersistableItem) {
			saveTableItem(element, (TablePersistableItem) obj);
		}  else if (obj instanceof Button) {
			isCreated = saveButton(element, (Button) obj);
		} else if (obj instanceof Button[]) {
			saveButtonList(element, (Button[]) obj);
		} else if (obj instanceof ButtonItem[]) {
			saveButtonList(element, (ButtonItem[]) obj);
		} else if (obj instanceof String) {
			saveString(element, (String) obj);
		} else if (obj instanceof HashMap) {
			saveStringHashMap(element, (HashMap) obj);
		} else if (obj instanceof Vector) {
			saveVector(element, (Vector) obj);
		}
		
		return isCreated;
	}

	/**
	 * Writes each String as an item element with a name attribute and each nested Vector as an
	 * unnamed item holding its own items, recursively; for example, [a, [b, c]] becomes item
	 * name=a followed by an item with no name containing items b and c. loadVector relies on the
	 * missing name to recognise a nested vector. An element that is neither a String nor a Vector
	 * throws ClassCastException.
	 */
	private void saveVector(Element element, Vector vector)
	{
		for (int i = 0; i < vector.size(); i++) 
		{
			Element child = element.getOwnerDocument().createElement(ITEM_TAG);
			if (vector.elementAt(i) instanceof Vector)
				saveVector(child, (Vector) vector.elementAt(i));
			else
				child.setAttribute(NAME_ATTRIBUTE, (String) vector.elementAt(i));
			element.appendChild(child);
		}
	}
	
	/**
	 * Joins both texts with a single space into one value attribute.
	 */
	private void saveTwoText(Element element, Text text, Text text2) {
		element.setAttribute(VALUE_ATTRIBUTE, text.getText() + " " + text2.getText()); //$NON-NLS-1$
	}
	
	/**
	 * Saves the info from a Button.
	 * @param element
	 * @param button
	 * @return true if something was added to the element
	 */
	protected boolean saveButton(Element element, Button button) 
	{
		// The button's data must be a String ID. Nothing is written for an unselected button, and
		// the false result makes createElementTree drop the item; on load, loadByType then finds
		// no item and leaves the button as it was.
		boolean isCreated = false;
		String buttonID = (String)button.getData();
		if ( button.getSelection() ) {
			element.setAttribute(NAME_ATTRIBUTE, buttonID);	
			isCreated = true;
		}
		
		return isCreated;
	}
	
	/**
	 * Records the set of selected buttons as one child item per selected button, named by the
	 * button's String data; unselected buttons leave no trace, and loadButtonList clears every
	 * button before reselecting the ones it finds.
	 */
	protected void saveButtonList(Element element, Button[] buttons) 
	{
		String buttonID = null;
		for (int i = 0; i < buttons.length; i++) 
		{
			buttonID = (String)buttons[i].getData();
			if ( buttons[i].getSelection() ) {
				Element child = element.getOwnerDocument().createElement(ITEM_TAG);
				child.setAttribute(NAME_ATTRIBUTE, buttonID);
				element.appendChild(child);
			}	
		}
	}
	
	/**
	 * Same layout as the Button[] form, using ButtonItem's own data and selection instead of SWT
	 * widgets.
	 */
	protected void saveButtonList(Element element, ButtonItem[] buttons) 
	{
		String buttonID = null;
		for (int i = 0; i < buttons.length; i++) 
		{
			buttonID = buttons[i].getData();
			if ( buttons[i].getSelection() ) {
				Element child = element.getOwnerDocument().createElement(ITEM_TAG);
				child.setAttribute(NAME_ATTRIBUTE, buttonID);
				element.appendChild(child);
			}
		}
	}
	
	protected void saveString(Element element, String string) 
	{
		element.setAttribute(VALUE_ATTRIBUTE, string); 
	}
	
	/**
	 * Writes one child item per map entry, with the key as name and the value as value; keys and
	 * values must be Strings. Entries follow HashMap iteration order, which is unspecified.
	 */
	protected void saveStringHashMap(Element element, HashMap hash) 
	{
		Set keys = hash.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String) hash.get(key);
			Element child = element.getOwnerDocument().createElement(ITEM_TAG);
			child.setAttribute(NAME_ATTRIBUTE, key);
			child.setAttribute(VALUE_ATTRIBUTE, value);
			element.appendChild(child);
		}
	}
	
	/**
	 * Writes one table-item per row and, inside it, one column per table column, named by the
	 * column's String data rather than its header text. loadTable matches cells back by that data,
	 * so reordering the table's columns keeps the values in place.
	 */
	protected void saveTable(Element element, Table table) 
	{
		for (int i = 0; i < table.getItemCount(); i++) 
		{
			TableItem item = table.getItem(i);
			Element child = element.getOwnerDocument().createElement(TABLEITEM_TAG);
			for (int j = 0; j < table.getColumnCount(); j++) 
			{
				Element sub_child = element.getOwnerDocument().createElement(COLUMN_TAG);
				sub_child.setAttribute(NAME_ATTRIBUTE, (String) (table.getColumn(j).getData()));
				sub_child.setAttribute(VALUE_ATTRIBUTE, item.getText(j));
				child.appendChild(sub_child);
			}
			element.appendChild(child);
		}
	}

	/**
	 * Same row and column layout as saveTable, with column names from getColumnTag and cell text
	 * from getCell.
	 */
	protected void saveTableItem(Element element, TablePersistableItem table) 
	{
		for (int i = 0; i < table.getItemCount(); i++) 
		{
			Element child = element.getOwnerDocument().createElement(TABLEITEM_TAG);
			for (int j = 0; j < table.getColumnCount(); j++) 
			{
				Element sub_child = element.getOwnerDocument().createElement(COLUMN_TAG);
				sub_child.setAttribute(NAME_ATTRIBUTE, table.getColumnTag(j));
				sub_child.setAttribute(VALUE_ATTRIBUTE, table.getCell(i, j));
				child.appendChild(sub_child);
			}
			element.appendChild(child);
		}
	}
	
	/**
	 * Writes the current text as value and, as list-item text nodes, only the entries that are not
	 * in the initial vector stored at index 0 of an ItemWithArray; loadCombo adds that initial
	 * vector back first. For example, with initial [A, B] and entries [A, B, C], only C is
	 * written. A plain Item gets an empty initial vector, so every entry is written.
	 */
	protected void saveCombo(Element element, Item item) 
	{
		Combo combo = (Combo) (item.getObj());
		Vector initial;
		if (item instanceof ItemWithArray)
			initial = (Vector) ((ItemWithArray) item).getObjArray()[0];
		else
			initial = new Vector();
		
		element.setAttribute(VALUE_ATTRIBUTE, combo.getText());
		for (int i = 0; i < combo.getItemCount(); i++) 
		{
			String comboItem = combo.getItem(i);
			if (!initial.contains(comboItem)) {
				Element child = element.getOwnerDocument().createElement(LISTITEM_TAG);
				org.w3c.dom.Text txt = element.getOwnerDocument().createTextNode(comboItem);
				child.appendChild(txt);
				element.appendChild(child);
			}
		}
	}
	
	/**
	 * Writes the text as value and every entry as a list-item; no initial entries are filtered out
	 * here.
	 */
	protected void saveComboItem(Element element, ComboItem combo) 
	{
		element.setAttribute(VALUE_ATTRIBUTE, combo.getText());
		for (int i = 0; i < combo.getItemCount(); i++) 
		{
			String comboItem = combo.getItem(i);
			Element child = element.getOwnerDocument().createElement(LISTITEM_TAG);
			org.w3c.dom.Text txt = element.getOwnerDocument().createTextNode(comboItem);
			child.appendChild(txt);
			element.appendChild(child);
		}
	}

	/**
	 * Each entry becomes a list-item element whose only child is a text node holding the entry.
	 */
	protected void saveList(Element element, List list) 
	{
		for (int i = 0; i < list.getItemCount(); i++) 
		{
			Element child = element.getOwnerDocument().createElement(LISTITEM_TAG);
			org.w3c.dom.Text txt = element.getOwnerDocument().createTextNode(list.getItem(i));
			child.appendChild(txt);
			element.appendChild(child);
		}
	}
	
	protected void saveListItem(Element element, ListItem list) 
	{
		for (int i = 0; i < list.getItemCount(); i++) 
		{
			Element child = element.getOwnerDocument().createElement(LISTITEM_TAG);
			org.w3c.dom.Text txt = element.getOwnerDocument().createTextNode(list.getItem(i));
			child.appendChild(txt);
			element.appendChild(child);
		}
	}

	/**
	 * When the Text's data is an ItemWithArray, array[0] is a Boolean changed flag and array[1]
	 * the last stored value. If the flag is set, the current text is written, the flag cleared and
	 * the value cached; otherwise the cached array[1] is written even if the widget now shows
	 * something else. Without that data the widget text is always written, and data of any other
	 * type throws ClassCastException.
	 */
	protected void saveText(Element element, Text text) 
	{
		ItemWithArray item = (ItemWithArray) (text.getData());
		String textValue = text.getText();
		if (item != null) {
			Object[] array = item.getObjArray();
			boolean isChanged = ((Boolean) array[0]).booleanValue();
			if (isChanged) {
				array[0] = new Boolean(false);
				element.setAttribute(VALUE_ATTRIBUTE, textValue);
				array[1] = textValue;
			} else {
				element.setAttribute(VALUE_ATTRIBUTE, (String) array[1]);
			}
		} else {
			element.setAttribute(VALUE_ATTRIBUTE, textValue);
		}
	}
	
	protected void saveTextItem(Element element, TextItem text) 
	{
		String textValue = text.getText();
		element.setAttribute(VALUE_ATTRIBUTE, textValue);
	}
	
	protected void saveStringFieldEditor(Element element, StringFieldEditor sfEditor) 
	{
		element.setAttribute(VALUE_ATTRIBUTE, sfEditor.getStringValue());
	}

	
	/**
	 * Converts the persistable's ID array and loads into its item list, consulting linked managers
	 * when the entity is missing.
	 */
	public boolean load(IPersistableWithIDArray persistable)
	{
	    return load(convertToIDObject(persistable.getIDArray()), persistable.getList());
	}
	
	/**
	 * Returns the first element of list whose rebuilt IDObject equals id, or null. Each node is
	 * cast to Element, so list must hold only elements.
	 */
	protected Element findElement(IDObject id, NodeList list) 
	{
		if (list != null) {
			for (int i = 0; list != null && i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				if (element != null) {
					IDObject idObj = createIDFromElement(element);
					if (idObj != null && idObj.equals(id))
						return element;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same scan as findElement, but compares with IDObject.equalsIgnoreNull instead of equals.
	 */
	protected Element findElementIgnoreNull(IDObject id, NodeList list) 
	{
		if (list != null) {
			for (int i = 0; list != null && i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				if (element != null) {
					IDObject idObj = createIDFromElement(element);
					if (idObj != null && idObj.equalsIgnoreNull(id))
						return element;
				}
			}
		}
		return null;
	}
	
	/**
	 * Rebuilds an IDObject from the six identity attributes, passing the attribute text as it
	 * stands; the project flag is set whenever the stored project value differs from
	 * IDObject.NOPROJ_ID. Under DOM rules a missing attribute reads as an empty string, not null.
	 */
	private IDObject createIDFromElement(Element element)
	{
		IDObject object = new IDObject();
		object.setUserID(element.getAttribute(USERID_ATTRIBUTE));
		object.setPath(element.getAttribute(PATH_ATTRIBUTE));
		object.setName(element.getAttribute(NAME_ATTRIBUTE));
		object.setProj(!element.getAttribute(PROJECT_ATTRIBUTE).equals(IDObject.NOPROJ_ID));
		object.setHostname(element.getAttribute(HOSTNAME_ATTRIBUTE));
		object.setPropertyID(element.getAttribute(PROPERTY_ATTRIBUTE));
		
		return object;
	}
	
	/**
	 * Looks up the item by name among the entity's item descendants and returns without touching
	 * the target object when none is found. The type checks mirror createElementByType, with an
	 * extra branch for a single ButtonItem.
	 */
	protected void loadByType(Element node, Item item)
	{
		String name = item.getName();
		Object obj = item.getObj();
		Element element = findElementByName(name, node.getElementsByTagName(ITEM_TAG));
		if (element != null) {
			if (item instanceof TwoTextItem) {
				loadTwoText(element, (Text) obj, ((TwoTextItem) item).getObj2());
			} else if (obj instanceof Text) {
				loadText(element, (Text) obj);
			} else if (obj instanceof TextItem) {
				loadText(element, (TextItem) obj);
			} else if (obj instanceof StringFieldEditor) {
				loadStringFieldEditor(element, (StringFieldEditor) obj);
			} else if (obj instanceof List) {
				loadList(element, (List) obj);
			} else if (obj instanceof ListItem) {
				loadList(element, (ListItem) obj);
			} else if (obj instanceof Combo) {
				loadCombo(element, item);
			} else if (obj instanceof ComboItem) {
				loadCombo(element, (ComboItem) obj);
			} else if (obj instanceof Table) {
				loadTable(element, (Table) obj);
			} else if (obj instanceof TablePersistableItem) {
				loadTable(element, (TablePersistableItem) obj);
			} else if (obj instanceof Button) {
				loadButton(element, (Button) obj);
			} else if (obj instanceof Button[]) { 
				loadButtonList(element, (Button[]) obj);
			} else if (obj instanceof ButtonItem) {
				loadButtonItem(element, (ButtonItem) obj);
			} else if (obj instanceof ButtonItem[]) { 
				loadButtonList(element, (ButtonItem[]) obj);
			} else if (obj instanceof String) {
				loadString(element, (String) obj);
			} else if (obj instanceof HashMap) {
				loadStringHashMap(element, (HashMap) obj);	
			} else if (obj instanceof Vector) {
				loadVector(element, (Vector) obj);
			}
		}
	}
	
	/**
	 * Appends to the given vector rather than replacing its contents. getElementsByTagName returns
	 * every descendant item, so the parent check keeps only direct children, and an item with an
	 * empty name is read as a nested vector. The layout written for [a, [b, c]] therefore loads
	 * back as [a, [b, c]], while a String saved as empty text comes back as an empty nested
	 * Vector.
	 */
	private void loadVector(Element element, Vector vector)
	{
		NodeList children = element.getElementsByTagName(ITEM_TAG);
		for (int i = 0; i < children.getLength(); i++) 
		{
			if (children.item(i).getParentNode() != element)
				continue; // a nested vector's items are read by its own loadVector
			String name = ((Element) children.item(i)).getAttribute(NAME_ATTRIBUTE);
			if (name.equals("")) { //$NON-NLS-1$
				Vector v = new Vector();
				loadVector((Element) children.item(i), v);
				vector.add(v);
			} else
				vector.add(name);
		}
	}
	
	private void loadTwoText(Element element, Text text, Text text2) {
	}
	

	/**
	 * Loads a button from it's element with data from a file
	 * @param element - Element the node that contains the information about the button.
	 * 
	 * @param button - Button the button the set according to the file.
	 * @return boolean to indicate whether or not the button was loadded from the file.
	 */
	protected boolean loadButton(Element element, Button button) 
	{
		// Only ever selects: a name that does not match the button's data leaves its selection
		// untouched, and the result tells loadButtonList whether to stop scanning. The button's
		// data must not be null.
		boolean isLoaded = false;
		String elemName = element.getAttribute(NAME_ATTRIBUTE);
		if (button.getData().equals(elemName)) { 
			button.setSelection(true);
			isLoaded = true;
		}
		return isLoaded;
	}

	/**
	 * Loads a button from it's element with data from a file
	 * @param element - Element the node that contains the information about the button.
	 * 
	 * @param button - Button the button the set according to the file.
	 * @return boolean to indicate whether or not the button was loadded from the file.
	 */
	protected boolean loadButtonItem(Element element, ButtonItem button) 
	{
		// Same matching as loadButton, for a single ButtonItem; loadByType reaches it only when
		// the item's object is a ButtonItem.
		boolean isLoaded = false;
		String elemName = element.getAttribute(NAME_ATTRIBUTE);
		if (button.getData().equals(elemName)) { 
			button.setSelection(true);
			isLoaded = true;
		}
		return isLoaded;
	}

	
	/**
	 * Every button is deselected first, then selected if any child item's name equals its data;
	 * for example, stored items b1 and b3 with buttons b1, b2 and b3 select b1 and b3 and clear
	 * b2.
	 */
	protected void loadButtonList(Element element, Button[] buttons) 
	{
		NodeList children = element.getElementsByTagName(ITEM_TAG);
		for (int i = 0; i < buttons.length; i++) 
		{
			String data = (String) (buttons[i].getData());
			boolean selection = false;
			buttons[i].setSelection(selection);
			for (int j = 0; j < children.getLength(); j++) 
			{
				if (loadButton((Element) children.item(j), buttons[i])) {
					break;
				}
			}
		}
	}

	/**
	 * Same clear-then-select logic as the Button[] form, with the comparison done inline; each
	 * ButtonItem's data must not be null.
	 */
	protected void loadButtonList(Element element, ButtonItem[] buttons) 
	{
		NodeList children = element.getElementsByTagName(ITEM_TAG);
		String elemName = null;
		String buttonID = null;
		for (int i = 0; i < buttons.length; i++) 
		{
			buttonID = buttons[i].getData();
			buttons[i].setSelection(false);
			for (int j = 0; j < children.getLength(); j++) 
			{
				elemName = ( (Element) children.item(j)).getAttribute(NAME_ATTRIBUTE);
				if ( buttonID.equals(elemName) ) {
					buttons[i].setSelection(true);
					break;
				}
				
			} 
		}
	}

	protected void loadString(Element element, String string) {
		string = element.getAttribute(VALUE_ATTRIBUTE);	
	}
	
	/**
	 * Clears the map first, so stored entries replace rather than merge with the current ones.
	 * Every item descendant becomes an entry, and a later duplicate name overwrites an earlier
	 * one.
	 */
	protected void loadStringHashMap(Element element, HashMap hash) 
	{
		hash.clear();
		NodeList children = element.getElementsByTagName(ITEM_TAG);
		for (int i = 0; i < children.getLength(); i++) 
		{
			Element temp = (Element) children.item(i);
			String key = temp.getAttribute(NAME_ATTRIBUTE);
			String value = temp.getAttribute(VALUE_ATTRIBUTE);
			hash.put(key, value);
		}
	}

	/**
	 * Removes all rows, then adds one TableItem per stored table-item and fills each cell from the
	 * column whose name equals that table column's String data. A column missing from the file
	 * leaves its cell empty, and stored columns that no table column names are ignored.
	 */
	protected void loadTable(Element element, Table table) 
	{
		NodeList children = element.getElementsByTagName(TABLEITEM_TAG);
		table.removeAll();
		for (int i = 0; i < children.getLength(); i++) 
		{
			Element temp = (Element) children.item(i);
			TableItem item = new TableItem(table, SWT.NONE);
			for (int j = 0; j < table.getColumnCount(); j++) 
			{
				Element column = findElementByName((String) table.getColumn(j).getData(), temp
						.getElementsByTagName(COLUMN_TAG));
				if (column != null) 
				{
					item.setText(j, column.getAttribute(VALUE_ATTRIBUTE));
				}
			}
		}
	}
	
	/**
	 * Rebuilds rows for a TablePersistableItem in table column order; a missing column becomes an
	 * empty string, so every row has exactly getColumnCount entries.
	 */
	protected void loadTable(Element element, TablePersistableItem table) 
	{
		NodeList children = element.getElementsByTagName(TABLEITEM_TAG);
		table.removeAll();
		for (int i = 0; i < children.getLength(); i++) 
		{
			Element temp = (Element) children.item(i);
			Vector row = new Vector();
			for (int j = 0; j < table.getColumnCount(); j++) 
			{
				String columnTag = table.getColumnTag(j);
				Element column = findElementByName(columnTag, temp.getElementsByTagName(COLUMN_TAG));
				if (column != null) {
					row.insertElementAt(column.getAttribute(VALUE_ATTRIBUTE), j);
				} else {
					row.insertElementAt("", j); //$NON-NLS-1$
				}
			}
			table.addRow(row);
		}
	}
	
	/**
	 * Rebuilds the entries in order: the initial vector of an ItemWithArray first, then stored
	 * list-items not already present, so duplicates are dropped; a list-item with no text child is
	 * traced instead of added. The stored text is then selected if it equals an entry, otherwise
	 * set as free text. For example, initial [A, B], stored entry C and value B give entries A, B
	 * and C with B selected.
	 */
	protected void loadCombo(Element node, Item item) 
	{
		Combo combo = (Combo) (item.getObj());
		NodeList list = node.getElementsByTagName(LISTITEM_TAG);
		int listCount = list.getLength();
		combo.removeAll();
		if (item instanceof ItemWithArray) 
		{
			Vector initial = (Vector) ((ItemWithArray) item).getObjArray()[0];
			for (int i = 0, initSize = initial.size(); i < initSize; i++) 
			{
				String comboItem = (String) initial.get(i);
				combo.add(comboItem);
			}
		}
		for (int i = 0; i < listCount; i++) 
		{
			if (list.item(i).getFirstChild() != null) {
				String comboItem = list.item(i).getFirstChild().getNodeValue();
				if (combo.indexOf(comboItem) < 0) {
					combo.add(comboItem);
				}
			} else {
				TPFCorePlugin.writeTrace(getClass().getName(),
						NLS.bind("Error encountered loading combo ''{0}''", (item == null ? "null item" : item.getName())), //$NON-NLS-1$ //$NON-NLS-2$
						50, Thread.currentThread());
			}
			
		}
		String textValue = node.getAttribute(VALUE_ATTRIBUTE);
		if (listCount != 0) 
		{	
			for (int i = 0; i < combo.getItemCount(); i++) {
				if (combo.getItem(i).equals(textValue)) {
					combo.select(i);
					return;
				}
			}
			combo.setText(textValue);
		} 
		else
			combo.setText(textValue);
	}
	
	
	
	/**
	 * Same rebuild for a ComboItem, with no initial entries and no tracing of empty list-items.
	 * When entries exist but none equals the stored text, neither select nor setText is called.
	 * setLoaded(true) is called on every path.
	 */
	protected void loadCombo(Element node, ComboItem combo) 
	{
		NodeList list = node.getElementsByTagName(LISTITEM_TAG);
		int listCount = list.getLength();
		combo.removeAll();
		for (int i = 0; i < listCount; i++) 
		{
			if (list.item(i).getFirstChild() != null) {
				String comboItem = list.item(i).getFirstChild().getNodeValue();
				if (combo.indexOf(comboItem) < 0) {
					combo.add(comboItem);
				}
			}
		}
		String textValue = node.getAttribute(VALUE_ATTRIBUTE);
		if (listCount != 0) 
		{	
			for ( int i = 0; i < combo.getItemCount(); i++ ) {
				if ( combo.getItem(i).equals(textValue) ) {
					combo.select(i);
					break;
				}
			}
		} 
		else {
			combo.setText(textValue);
		}
		combo.setLoaded(true);
	}
	

	/**
	 * Replaces the list's entries with the stored list-items in order; a list-item with no text
	 * child becomes an empty string, and a null list is skipped.
	 */
	protected void loadList(Element e, List list)
	{
		NodeList children = e.getElementsByTagName(LISTITEM_TAG);
		if (list != null)
		{
			list.removeAll();
			if (children != null)
			{
				
				for (int i = 0; i < children.getLength(); i++)
				{
					Element item = (Element) children.item(i);
					
					if (item != null)
					{
						Node firstChild = item.getFirstChild();
						if (firstChild != null)
							list.add(firstChild.getNodeValue());
						else
							list.add(""); //$NON-NLS-1$
					}
					
				}
			}
		}
	}
	

	/**
	 * Same replacement as the SWT List form, for a ListItem.
	 */
	protected void loadList(Element e, ListItem list)
	{
		NodeList children = e.getElementsByTagName(LISTITEM_TAG);
		if (list != null)
		{
			list.removeAll();
			if (children != null)
			{
				
				for (int i = 0; i < children.getLength(); i++)
				{
					Element item = (Element) children.item(i);
					
					if (item != null)
					{
						Node firstChild = item.getFirstChild();
						if (firstChild != null)
							list.add(firstChild.getNodeValue());
						else
							list.add(""); //$NON-NLS-1$
					}
					
				}
			}
		}
	}
	
	
	
	/**
	 * Returns the first element in document order whose name attribute equals name, or null.
	 * Because DOM getAttribute returns an empty string for a missing attribute, an empty name
	 * matches unnamed elements.
	 */
	protected Element findElementByName(String name, NodeList list) 
	{

		if (list != null) {
			for (int i = 0; i < list.getLength(); i++) {
				Element element = (Element) list.item(i);
				if (element != null) {
					String attrib = element.getAttribute(NAME_ATTRIBUTE);
					if (attrib != null && attrib.equals(name))
						return element;
				}
			}
			return null;
		}
		return null;
	}

	
	/**
	 * Sets the widget text, then resets the ItemWithArray bookkeeping that saveText reads: the
	 * flag is cleared and the cached value becomes the loaded text. A later save therefore writes
	 * this value until something sets array[0] back to true.
	 */
	protected void loadText(Element element, Text text)
	{
		String textValue = element.getAttribute(VALUE_ATTRIBUTE);
		text.setText(textValue);
		ItemWithArray item = (ItemWithArray) (text.getData());
		if (item != null) {
			Object[] array = item.getObjArray();
			array[0] = new Boolean(false);
			array[1] = textValue;
		}
	}
	
	
	protected void loadText(Element element, TextItem text)
	{
		String textValue = element.getAttribute(VALUE_ATTRIBUTE);
		text.setText(textValue);
	}
	
	
	protected void loadStringFieldEditor(Element element, StringFieldEditor sfEditor)
	{
		sfEditor.setStringValue(element.getAttribute(VALUE_ATTRIBUTE));
	}

	/**
	 * File that loadFromFile reads and saveToFile writes; loadFromFile accepts null and then
	 * starts with an empty root.
	 */
	protected abstract File getResource();
	
	/**
	 * Implementor's responsibility that when the version of the file being loaded
	 * doesn't match the current version of the code that it be migrated into the
	 * current format.
	 * 
	 * This method will be invoked after the file is loaded and root is set and before
	 * any elements are ever inspected.  When this method returns, it is assumed that the
	 * file is in the current version format and if necessary, the version will be bumped up
	 * and the file will be persisted.
	 */
	protected abstract void migrateToNewVersion();
	
	/**
	 * Returns the current XML Element structure.
	 * 
	 * @return the current XML Element structure.
	 */
	protected Element getCache()
	{
		return root;
	}
	
	/**
	 * Set the current working cache. Used for temporary or backup caches.
	 */
	protected void setCache(Element cache)
	{
		// Swaps the working tree without touching the file; a later saveToFile writes whichever
		// tree is current.
		root = cache;
	}
	
	/**
	 * Returns the location of the DTD within the plugin.
	 * 
	 * @return the location of the DTD within the plugin.
	 */
	protected String getDTDLocation()
	{
		// System ID written into the DOCTYPE of every saved file; during parsing it is resolved
		// through getEntityResolver.
		return "persistence_manager.dtd"; //$NON-NLS-1$
	}
	
	/**
	 * Persist the contents of the working cache to file.  This will only intentionally fail
	 * if the root element in the cache is null.
	 */
	public void saveToFile()
	{
		saveToFile(root, getResource());
	}
	
	/**
	 * Persist the contents of the specified element to the specified file.  This will 
	 * only intentionally fail if the root element in the cache is null.
	 */
	public void saveToFile(Element element, File file)
	{
		// Serializes the element with indenting and a DOCTYPE naming getDTDLocation, closing the
		// stream in the finally block even when serialization throws. An IOException is traced,
		// printed and logged as an error status instead of thrown, so the caller gets no signal
		// that the write failed.
		try 
		{
			File newFile = file;
			FileOutputStream fo = new FileOutputStream(newFile);
			try {
			if (element != null)
			{
				OutputFormat format = new OutputFormat();
				format.setIndenting(true);
				format.setDoctype(null, getDTDLocation());
				
				// now write out the new file
				XMLSerializer xSer = new XMLSerializer(fo, format);
				xSer.serialize(element);
			}
			else
				TPFCorePlugin.writeTrace(getClass().getName(),
						NLS.bind("Can't write null root to persistance file ''{0}''", newFile == null ? "null file" : newFile.getName()), //$NON-NLS-1$ //$NON-NLS-2$
						20, Thread.currentThread());
			} finally {
				fo.close();
			}
		}
		catch (IOException e) {
			TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("IO Exception caught while saving file {0}.  Exception is: ", file) + e.getMessage(),
					20);
			e.printStackTrace();
			TPFCorePlugin.getDefault().getLog().log(
					new Status(IStatus.ERROR, "com.ibm.tpf.core", "Error saving persistence file: " + file, e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * Save a backup copy of the specified element to the specified file before a migration.
	 * createNewFile returns false for an existing file, which saveToFile then overwrites, so an
	 * earlier backup does not stop this save.  On IOException a warning is logged, the backup
	 * is skipped and the caller's migration still goes ahead.
	 */
	protected void backupBeforeMigration(Element element, File backup)
	{
		try
		{
			backup.createNewFile();
			saveToFile(element, backup);
		}
		catch (IOException e)
		{
			TPFCorePlugin.getDefault().writeLogWarning(getClass().getName(), "Backup before migration failed: " + backup + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Call to loadFromFile() when the format of the cache does not match the current version
	 * supported by the code.
	 * 
	 * This will invoke the abstract method migrateToNewVersion(), then update the file
	 * version to the version of the code, then persist file.
	 */
	protected void updateVersion()
	{
		// Migration runs before the version is raised and saved, so if migrateToNewVersion throws,
		// the old version attribute stays both in memory and on disk.
		migrateToNewVersion();
		setFileVersion(VERSION_3_4_2);
		
		// the file has been migrated and is now in the current version format.  
		// induce a savetofile.
		saveToFile();
	}

	/**
	 * Loads from the specified resources and replaces the current working
	 * cache.
	 */
	
	public void loadFromFile()
	{
		loadFromFile(true);
	}
	
	public void loadFromFile(boolean isMigrationOn)
	{
		// Replaces root with the parsed document element, or with a fresh root carrying 3.4.2 when
		// the file is null or missing. A parse or IO failure is traced and logged, and root keeps
		// whatever it held before. With migration on, loadVersion fills the version field, and any
		// version other than 3.4.2 triggers updateVersion, which migrates and writes the file
		// back; this must finish before anything reads the tree.
		File file = getResource();
		TPFCorePlugin.writeTrace(getClass().getName(), 
				NLS.bind("Loading xml from file {0}.", file),
				300, Thread.currentThread());
		
		DocumentBuilder db = getDocumentBuilder();
		if (file != null && file.exists()) 
		{
			try 
			{
				Document xmlFile;
				FileInputStream in = new FileInputStream(file);
				try {
					xmlFile = db.parse(in);
				} finally {
					in.close();
				}
				root = xmlFile.getDocumentElement();

				// if the file we are loading is of a previous version
				// the code recognizes, ask the implementor to migrate
				// the contents if necessary. (do not migrate if
				// the client requests not to)
				// IMPORTANT NOTE: Finish all migration before getting 
				// any elements from the root.
				if (isMigrationOn) {
					loadVersion();
					if ( !version.equals(VERSION_3_4_2) )
						updateVersion();
				}
				TPFCorePlugin.writeTrace(getClass().getName(), 
						NLS.bind("Successfully completed Loading xml from file {0}.", 
								file.getAbsolutePath()),
						300, Thread.currentThread());
			}
			catch(SAXException e)
			{
				TPFCorePlugin.writeTrace(getClass().getName(), 
						NLS.bind("SAX Exception caught while loading file {0}.  Exception is: ", file.getAbsolutePath()) 
						+ e.getMessage(),
						20);
				e.printStackTrace();
				TPFCorePlugin.getDefault().getLog().log(
						new Status(IStatus.ERROR, "com.ibm.tpf.core", "Error loading persistence file: " + file, e)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			catch (IOException e)
			{
				TPFCorePlugin.writeTrace(getClass().getName(), NLS.bind("IO Exception caught while loading file {0}.  Exception is: ", file.getAbsolutePath()) + e.getMessage(),
						20);
				e.printStackTrace();
				TPFCorePlugin.getDefault().getLog().log(
						new Status(IStatus.ERROR, "com.ibm.tpf.core", "Error loading persistence file: " + file, e)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		else 
		{
			// The fresh root is not written here; the file first appears on the next saveToFile.
			// The version field is not updated on this path, so getFileVersion keeps its earlier
			// value, which is null on a new instance.
			Document newDoc = db.newDocument();
			root = newDoc.createElement(ROOT_TAG);
			root.setAttribute(VERSION_ATTRIBUTE, VERSION_3_4_2);
			TPFCorePlugin.writeTrace(getClass().getName(), 
					NLS.bind("The file {0} was null or did not exist.  An empty root was created.", file),
					50, Thread.currentThread());	
		}
	}

	/**
	 * An absent version attribute reads as an empty string, which maps to BASE_VERSION; for
	 * example, a root with no version attribute is treated as 2.0 and then migrated.
	 */
	private void loadVersion() {
		String version = root.getAttribute(VERSION_ATTRIBUTE);
		if (version == null || version.length() <= 0) {
			this.version = BASE_VERSION;
		} else
			this.version = version;
	}
	
	public String getFileVersion() {
		return version;
	}
	
	/**
	 * Writing BASE_VERSION removes the attribute instead, matching loadVersion's rule that no
	 * attribute means 2.0. root must already be set.
	 */
	public void setFileVersion(String s) {
		if (!s.equals(BASE_VERSION)) {
			root.setAttribute(VERSION_ATTRIBUTE, s);
		} else {
			root.removeAttribute(VERSION_ATTRIBUTE);
		}
		version = s;
	}
	
	public String getProductVersion() {
		return VERSION_3_4_2;
	}
	
	/**
	 * Builds a fresh builder on every call. setIgnoringElementContentWhitespace only takes effect
	 * on a validating parser, and validation is switched on here. External general entities are
	 * disabled wherever the parser supports that feature, and any failure is traced with null
	 * returned.
	 */
	protected DocumentBuilder getDocumentBuilder() 
	{
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setValidating(true);
			try {
				// the persisted files never need external general entities
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser; keep its defaults
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			if (getErrorHandler() != null)
				db.setErrorHandler( getErrorHandler());
			if (getEntityResolver() != null)
				db.setEntityResolver(getEntityResolver() );
			return db;
		} 
		catch (Exception e) 
		{
			TPFCorePlugin.writeTrace(getClass().getName(),
					"Could not get a DocumentBuilder.", //$NON-NLS-1$
					10, Thread.currentThread());
		}
		return null;
	}

	/**
	 * Returns the text of a file holding only an empty root with the DOCTYPE, or null when no
	 * builder is available or serialization fails. That root carries no version attribute, so
	 * loadFromFile reads such a file as BASE_VERSION and runs migration on it.
	 */
	public String getEmptyFileContents() 
	{
		DocumentBuilder db = getDocumentBuilder();
		String contents = null;
		
		if (db != null)
		{
			Document newDoc = db.newDocument();
			Element empty_root = newDoc.createElement(ROOT_TAG);
			if (empty_root != null)
			{
				OutputFormat format = new OutputFormat();
				format.setIndenting(true);
				format.setDoctype(null, getDTDLocation());
				
				StringWriter string_writer = new StringWriter();
				try {
					XMLSerializer serializer = new XMLSerializer(string_writer, format);
					serializer.serialize(empty_root);
					contents = string_writer.toString();
				} catch (IOException e) {
					TPFCorePlugin.writeTrace(getClass().getName(),
							"Exception occured creating empty root string.  " + e.getMessage(), //$NON-NLS-1$
							40, Thread.currentThread());
				}
			}
			else {
				TPFCorePlugin.writeTrace(getClass().getName(),
						"Can't create empty contents for null root.", //$NON-NLS-1$
						40, Thread.currentThread());
			}
		} else {
			TPFCorePlugin.writeTrace(getClass().getName(),
					"No Document builder available for empty file contents", //$NON-NLS-1$
					20);
		}
		
		return contents;
		
	}
	
	/**
	 * Notifies listeners that the data has changed.
	 * @param event
	 */
	protected void notifyListener(ChangeEvent event) {
		// A key is notified when either ID is a prefix of the other; for example, listeners under
		// com.ibm.tpf.core hear an event for com.ibm.tpf.core.build, and the reverse also holds.
		// Listeners run synchronously on the caller's thread, a listener registered under two
		// matching keys is called twice, and each global listener is then called once.
		Set ids = listenerTable.keySet();
		if (ids != null) {
			Iterator i = ids.iterator();
			while (i.hasNext()) {
				String curr = (String) i.next();
				if (curr.startsWith(event.id) || event.id.startsWith(curr)) {
					Vector v = (Vector) listenerTable.get(curr);
					if (v != null) 
					{
						Iterator iter = v.iterator();
						while (iter.hasNext()) 
						{
							((PersistableChangeListener) iter.next()).handleChange(event);
						}
					}
				}
			}
		}
		if (globalListeners != null && globalListeners.size() > 0) {
			for (int i = 0; i < globalListeners.size(); i++) {
				globalListeners.get(i).handleChange(event);
			}
		}
	}
	
	/**
	 * gets the value from the persistence manager which
	 * can be a vector or a Vector{Vector{String}}
	 * @param id
	 * @param name
	 */
	public Object get(IDObject id, String name) 
	{
		// Defaults: no bare names for empty values, tables returned without column names, exact ID
		// matching, and linked managers consulted.
		return get(id, name, false, false);
	}
	
	/**
	 * Get a value with the boolean determinining
	 * whether to get a link value or not
	 * @param id
	 * @param name
	 * @param loadLink
	 */
	public Object get(IDObject id, String name, boolean loadLink) 
	{
		// Same lookup with loadLink chosen by the caller; false keeps the search inside this
		// manager.
		return internalGet(id, name, false, false, false, loadLink);
	}
	
	
	public Object getIgnoreNull(IDObject id, String name) 
	{
		// Matches the entity with IDObject.equalsIgnoreNull instead of equals.
		return get(id, name, false, false, true);
	}
	
	public Object getFullValue(IDObject id, String name)
	{
		// With keep_names set, a table comes back as PersistedTableData carrying column names
		// rather than as rows of plain values.
		return get(id, name, false, true);
	}
	
	public Object getLinkValue(IDObject id, String name) {
		// Identical to get(id, name); linked managers are consulted only when this manager has no
		// matching entity.
		return get(id, name);
	}
	
	/**
	 * gets the value from the persistence manager which
	 * can be a vector or a Vector{Vector{String}}
	 * @param id
	 * @param name
	 */
	public Object get(IDObject id, String name, boolean getNameWhenNoValue, boolean keep_names) 
	{
	    return get(id, name, getNameWhenNoValue, keep_names, false);
	}

	/**
	 * gets the value from the persistence manager which
	 * can be a vector or a Vector{Vector{String}}
	 * @param id
	 * @param name
	 * @param keep_names true if we want to keep the name of the table items
	 */
	public Object get(IDObject id, String name, boolean getNameWhenNoValue, boolean keep_names, boolean ignoreNull) 
	{
	   return internalGet(id, name, getNameWhenNoValue, keep_names, ignoreNull, true);
	}
	
	/**
	 * Reads one item of one entity and returns the first form that applies: a non-empty value
	 * attribute as a String; else item descendants as a Vector of [name, value] Vectors, or of
	 * bare names when getNameWhenNoValue is set and the value is empty; else list-item texts as a
	 * Vector of Strings; else table rows as Vectors of cell values, or PersistedTableData when
	 * keep_names is set. An item with none of these yields null. A saved Button[] with b1 selected
	 * comes back as [[b1, ""]].
	 */
	private Object internalGet(IDObject id, String name, boolean getNameWhenNoValue, boolean keep_names, boolean ignoreNull, boolean loadLink) {
		if (root != null) 
		{
			Element element = null;
			if (ignoreNull)
				element = findElementIgnoreNull(id,	root.getElementsByTagName(ENTITY_TAG));
			else
				element = findElement(id, root.getElementsByTagName(ENTITY_TAG));
			
			if (element != null) 
			{						
				Element child = findElementByName(name,	element.getElementsByTagName(ITEM_TAG));
				if (child != null) 
				{
					// Try one of these four items to return
					String value_attribute = child.getAttribute(VALUE_ATTRIBUTE);
					// getElementsByTagName finds descendants at any depth, so the items of a
					// nested vector are flattened into this one level.
					NodeList child_items = child.getElementsByTagName(ITEM_TAG);
					NodeList table_items = child.getElementsByTagName(TABLEITEM_TAG);
					NodeList list_items = child.getElementsByTagName(LISTITEM_TAG);
					
					if (value_attribute.length() != 0) {
						// item has a value and no children
						return value_attribute;
					} else if (child_items.getLength() != 0) {
						Vector store = new Vector();
						for (int i = 0; i < child_items.getLength(); i++) {
							Vector v = new Vector();
							String name_item = ((Element) child_items.item(i)).getAttribute(NAME_ATTRIBUTE);
							String value = ((Element) child_items.item(i)).getAttribute(VALUE_ATTRIBUTE);
							// DOM getAttribute never returns null, so bare names appear only
							// through the getNameWhenNoValue branch.
							if (value == null || (getNameWhenNoValue && value.equals(""))) { //$NON-NLS-1$
								store.add(name_item);
							} else {
								v.add(name_item);
								v.add(value);
								store.add(v);
							}
						}
						return store;
					} else if (list_items.getLength() != 0) {
						Vector store = new Vector();
						for (int i = 0; i < list_items.getLength(); i++) {
							Node currNode = list_items.item(i);
							if (currNode != null) {
								Node childNode = currNode.getFirstChild();
								String value = null;
								if (childNode != null) 
									value = childNode.getNodeValue();
								if (value != null) 
									store.add(value);
							}
						}
						return store;
					} else if (table_items.getLength() != 0) {
						if (!keep_names) {
							Vector store = new Vector();
							for (int i = 0; i < table_items.getLength(); i++) {
								NodeList sub_list = ((Element) table_items.item(i)).getElementsByTagName(COLUMN_TAG);
								Vector sub_store = new Vector();
								for (int j = 0; j < sub_list.getLength(); j++) {
									sub_store.add(((Element) sub_list.item(j)).getAttribute(VALUE_ATTRIBUTE));
								}
								store.add(sub_store);
							}
							return store;
						} else {
							PersistedTableData table_info = new PersistedTableData();
							for (int i = 0; i < table_items.getLength(); i++) {
								NodeList sub_list = ((Element) table_items.item(i)).getElementsByTagName(COLUMN_TAG);
								for (int j = 0; j < sub_list.getLength(); j++) {
									String cell_name = ((Element) sub_list.item(j)).getAttribute(NAME_ATTRIBUTE);
									String cell_value = ((Element) sub_list.item(j)).getAttribute(VALUE_ATTRIBUTE);
									table_info.setCellName(i, j, cell_name, cell_value);
								}
							}
							return table_info;
						}
					}
				}
			} else if (loadLink && isLinked()) {
				// Links are tried only when no entity matches here, not when the entity exists but
				// lacks the item. Each link receives a copy of the ID with its most specific level
				// removed by shrinkID and is queried through get, which follows that manager's own
				// links in turn; the first non-null result wins. For the user variable exit table
				// under either user variable property ID, the hostname is cleared as well.
				Vector links = getLinks();
				for (int i = 0; i < links.size(); i++) {
					if (links.elementAt(i) instanceof PersistenceManager) {
						IDObject idObj = new IDObject(id);
						shrinkID(idObj);
						if ((idObj.getPropertyID().equals("com.ibm.tpf.core.userVarExit") || idObj.getPropertyID().equals("com.ibm.tpf.core.userVar")) && name.equals("User_Var_Exit_Var_Table")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							idObj.setHostname(null); // be careful due to recursive call to get so that null is only stripped from link
						// This query does not pass ignoreNull on, so the linked manager matches
						// entities with exact equals.
						Object result = ((PersistenceManager) links.elementAt(i)).get(idObj, name, getNameWhenNoValue, keep_names);				
						if (result != null)
							return result;
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Gets a list from the persistence manager.  This allows
	 * access to the list items without fooling with a table.
	 */
	public Object getList(IDObject id, String name) 
	{
		// Returns only list-item texts as a Vector, or null when the item has none, without trying
		// the other value forms that internalGet tries. A missing entity falls through to linked
		// managers with a shrunk ID, as in internalGet.
		if (root != null) 
		{
			Element element = findElement(id,
					root.getElementsByTagName(ENTITY_TAG));
			if (element != null) 
			{
				Element child = findElementByName(name,
						element.getElementsByTagName(ITEM_TAG));
				if (child != null) 
				{
					NodeList list_items = child.getElementsByTagName(LISTITEM_TAG);
					if (list_items.getLength() != 0) 
					{
						Vector store = new Vector();
						for (int i = 0; i < list_items.getLength(); i++) 
						{
							Node currNode = list_items.item(i);
							if (currNode != null) 
							{
								Node childNode = currNode.getFirstChild();
								String value = null;
								
								if (childNode != null)
									value = childNode.getNodeValue();
								if (value != null)
									store.add(value);
							}
						}
						return store;
					}
				}
			} else {
				if (isLinked()) {
					Vector links = getLinks();
					for (int i = 0; i < links.size(); i++) {
						if (links.elementAt(i) instanceof PersistenceManager) {
							IDObject idObj = new IDObject(id);
							shrinkID(idObj);
							Object result = ((PersistenceManager) links.elementAt(i)).getList(idObj, name);
							if (result != null)
								return result;
						}
					}
					return null;
				}
			}
			
		}
		return null;
	}
	
	/**
	 * Drops exactly one level, the most specific one that is set: the file identity (path, user ID
	 * and name together) when a path exists, otherwise the project flag, otherwise the hostname.
	 * For example, an ID with hostname H and property P but no path or project becomes just P. The
	 * ID is changed in place, which is why callers pass a copy.
	 */
	private void shrinkID(IDObject id) {
		// make the search ID generic, by throwing away portions unique to this
		// IDObject
		if (id.getPath() != null) {
			id.setPath(null);
			id.setUserID(null);
			id.setName(null);
		} else if (id.getProjectID() == IDObject.PROJ_ID)
			id.setProj(false);
		else if (id.getHostname() != null)
			id.setHostname(null);
	}
	
	/**
	 * Writes one item into an entity, replacing an existing item of that name wholesale or
	 * appending a new one, and creating the entity when no ID matches. It neither saves the file
	 * nor notifies listeners, so callers must call saveToFile themselves; root must already be
	 * loaded.
	 */
	public void set(IDObject id, String name, Object obj, String tag, String[] columns) 
	{
		Element element = findElement(id, root.getElementsByTagName(ENTITY_TAG));
		if (element != null) 
		{
			Element child = findElementByName(name, element.getElementsByTagName(ITEM_TAG));
			if (child != null) 
			{
				// The replacement item is built fresh and then swapped in, so none of the old
				// item's children carry over into it.
				Element new_child = root.getOwnerDocument().createElement(ITEM_TAG);
				new_child.setAttribute(NAME_ATTRIBUTE, name);
				replaceElement(new_child, obj, tag, columns);
				element.replaceChild(new_child, child);
			} else {
				child = element.getOwnerDocument().createElement(ITEM_TAG);
				child.setAttribute(NAME_ATTRIBUTE, name);
				element.appendChild(child);
				replaceElement(child, obj, tag, columns);
			}
		} else {
			element = root.getOwnerDocument().createElement(ENTITY_TAG);
			createElementFromID(element, id);
			root.appendChild(element);
			Element child = element.getOwnerDocument().createElement(ITEM_TAG);
			child.setAttribute(NAME_ATTRIBUTE, name);
			element.appendChild(child);
			replaceElement(child, obj, tag, columns);
		}
	}
	
	/**
	 * Scans every entity and keeps those whose field selected by lookupType equals value; see
	 * lookup for the codes.
	 */
	public Vector lookupID(String value, int lookupType) 
	{
		Vector idlist = getAllEntityIds();
		return filterByType(idlist, value, lookupType);
	}
	
	public Vector filterByType(Vector idlist, String value, int lookupType)
	{
		Vector ids = new Vector();
		for (int i = 0; i < idlist.size(); i++) {
			IDObject id = (IDObject) idlist.elementAt(i);
			if (lookup(id, value, lookupType))
				ids.add(id);
		}
		return ids;
	}
	
	/**
	 * Returns every entity ID that object matches under IDObject.equalsIgnoreNull; renameAll and
	 * deleteAll act on exactly this set.
	 */
	public Vector lookupID(IDObject object) 
	{
		Vector ids = getAllEntityIds();
		Vector result = new Vector();
		for (int i = 0; i < ids.size(); i++) {
			if (object.equalsIgnoreNull((IDObject) ids.elementAt(i)))
				result.add(ids.elementAt(i));
		}
		return result;
	}
	
	/**
	 * Each code selects one field: 7 property ID, 6 hostname, 5 project ID, 4 name, 3 path, 2 user
	 * ID. Any other code, or a null field, matches nothing, and the comparison is exact and
	 * case-sensitive.
	 */
	private boolean lookup(IDObject id, String value, int lookupType) 
	{
		switch (lookupType) {
			case 7:
				if (id.getPropertyID() != null && id.getPropertyID().equals(value)) 
					return true;
				else 
					return false;
			case 6:
				if (id.getHostname() != null && id.getHostname().equals(value)) 
					return true;
				else 
					return false;
			case 5:
				if (id.getProjectID() != null && id.getProjectID().equals(value)) 
					return true;
				else 
					return false;
			case 4:
				if (id.getName() != null && id.getName().equals(value)) 
					return true;
				else 
					return false;
			case 3:
				if (id.getPath() != null && id.getPath().equals(value)) 
					return true;
				else
					return false;
			case 2:
				if (id.getUserID() != null && id.getUserID().equals(value))
					return true;
				else 
					return false;
			default:
				return false;
		}
	}

	/**
	 * Fills an item from obj. A String becomes the value attribute; a Vector of Strings becomes
	 * list-item text nodes when tag is list-item, or named item children when tag is item; a
	 * Vector of Vectors becomes table-item rows whose cells are named from columns, which must be
	 * at least as long as every row. The first element alone decides the shape, and an empty
	 * Vector or any other type leaves only the name. For example, [[x, y]] with columns {c1, c2}
	 * gives one row with c1=x and c2=y.
	 */
	private void replaceElement(Element child, Object obj, String tag, String[] columns) 
	{		
		if (obj instanceof String)
			child.setAttribute(VALUE_ATTRIBUTE, (String) obj);
		else if (obj instanceof Vector && ((Vector) obj).size() > 0) 
		{
			Vector vector = (Vector) obj;
			if (vector.elementAt(0) instanceof String) 
			{
				for (int i = 0; i < vector.size(); i++) 
				{
					Element temp = null;
					if (tag.equals(LISTITEM_TAG)) 
					{
						temp = root.getOwnerDocument().createElement(LISTITEM_TAG);
						org.w3c.dom.Text txt = root.getOwnerDocument().createTextNode((String) vector.elementAt(i));
						temp.appendChild(txt);
					} else if (tag.equals(ITEM_TAG)) {
						temp = root.getOwnerDocument().createElement(ITEM_TAG);
						temp.setAttribute(NAME_ATTRIBUTE, (String) vector.elementAt(i));
					}
					child.appendChild(temp);
				}
			} else if (vector.elementAt(0) instanceof Vector) {
				for (int i = 0; i < vector.size(); i++) 
				{
					Element temp = root.getOwnerDocument().createElement(TABLEITEM_TAG);
					Vector v = (Vector) vector.elementAt(i);
					for (int j = 0; j < v.size(); j++) 
					{
						Element column = root.getOwnerDocument().createElement(COLUMN_TAG);
						column.setAttribute(NAME_ATTRIBUTE, columns[j]);
						column.setAttribute(VALUE_ATTRIBUTE, (String) v.elementAt(j));
						temp.appendChild(column);
					}
					child.appendChild(temp);
				}
			}
		}
	}
	

	protected EntityResolver getEntityResolver() {
		return entity_resolver;
	}
	

	/**
	 * Returns a new handler on each call that only traces warnings, errors and fatal errors, at
	 * levels 30, 20 and 10. None of the three rethrows, so DTD validation errors do not stop a
	 * parse.
	 */
	protected ErrorHandler getErrorHandler()
	{
		return new ErrorHandler()
			{
				public void warning(SAXParseException exception) throws SAXException
				{
					TPFCorePlugin.writeTrace(PersistenceManager.class.getName(), exception.getMessage(), 30);
	
				}
	
				public void error(SAXParseException exception) throws SAXException
				{
					TPFCorePlugin.writeTrace(PersistenceManager.class.getName(), exception.getMessage(), 20);			
				}
	
				public void fatalError(SAXParseException exception) throws SAXException
				{
					TPFCorePlugin.writeTrace(PersistenceManager.class.getName(), exception.getMessage(), 10);				
				}
			};
	}
	
	/**
	 * Gets the values of all the Items in the list for the given id
	 * from it's linked persistence manager.
	 * @param list
	 * @param id
	 * @return boolean whether or not a link getter was found that fetched the values.
	 */
	private boolean internalLoadLinkValue(Vector list, IDObject id) {
		// Asks each linked PersistenceManager in turn to load the whole item list with its own
		// links enabled, and stops at the first one that finds the entity. The id is passed as
		// given, without shrinkID.
		if (this.isLinked()) {
			Vector links = getLinks();
			for (int i = 0; links != null && i < links.size(); i++) {
				ILinkable item = (ILinkable) links.elementAt(i);
				if (item instanceof PersistenceManager) {
					PersistenceManager mgr = (PersistenceManager)item;
					boolean result = mgr.load(id, list, true);
					if (result) {						
						return result;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Loads all the Objects from the XMLFile and places them
	 * back into the Items in the list.
	 * @param list - Vector of Item
	 * @param id - IDObject the indicates where to locate the stored data.
	 * @return boolean whether or not the data was loaded
	 */
	public boolean load(IDObject id, Vector list)
	{
		return load(id, list, true);
	}
	
	public boolean load(IDObject id, Vector list, boolean loadLink)
	{
		return internalLoad(id, list, loadLink);
	}
	
	private boolean internalLoad(IDObject id, Vector list, boolean loadLink)
	{
		// Succeeds only when an entity with this exact ID exists and has child nodes; each Item is
		// then filled by loadByType, and items missing from the entity keep their current values.
		// An empty entity, a null list or no root counts as not found and, with loadLink set,
		// falls through to the linked managers.
		if (list != null && root != null) 
		{
			Element node = findElement(id, root.getElementsByTagName(ENTITY_TAG));
			if (node != null && node.getChildNodes().getLength() != 0)
			{
				for (int i = 0; i < list.size(); i++) {
					Item item = (Item) list.elementAt(i);
					loadByType(node, item);
				}
				return true;
			}
		}
		if (loadLink)
			return internalLoadLinkValue(list, id);
		else
			return false;
	}
	
	/**
	 * Listeners accumulate per ID string, and the same listener may be registered twice, in which
	 * case it is notified twice.
	 */
	public void addListener(String id, PersistableChangeListener listener)
	{
		Vector v = (Vector) listenerTable.get(id);
		if (v == null)
			v = new Vector();
		v.add(listener);
		listenerTable.put(id, v);
	}

	public void removeListener(String id, PersistableChangeListener listener)
	{
		// The ID's Vector stays in the table even after its last listener is removed.
		Vector v = (Vector) listenerTable.get(id);
		if (v != null)
		{
			v.remove(listener);
		}
	}
	
	public void addGlobalListener(PersistableChangeListener listener) {
		globalListeners.add(listener);
	}
	
	public void removeGlobalListener(PersistableChangeListener listener) {
		globalListeners.remove(listener);
	}
	
	
	/**
	 * Rewrites the identity attributes of the first matching entity in place, keeping its items.
	 * Listeners hear the change under the old property ID first; the listener Vector is then moved
	 * from the old property ID key to the new one, and nothing is added when no Vector existed.
	 * Returns false when no entity matches.
	 */
	private boolean rename(IDObject orig_id, IDObject new_id, boolean notifyListeners) {
		Element element = findElement(orig_id, root.getElementsByTagName(ENTITY_TAG));
		if (element != null)
		{
			createElementFromID(element, new_id);
			
			if (notifyListeners)
			{
				ChangeEvent event = new ChangeEvent(orig_id.getPropertyID(), 2);
				event.rename_old_id = orig_id.getPropertyID();
				event.rename_new_id = new_id.getPropertyID();
				event.persistenceManagerInstance = this;
				notifyListener(event);
			}	

			Vector v = (Vector) listenerTable.get(orig_id.getPropertyID());
			if (v == null)
				v = new Vector();

			Object existingValue = listenerTable.remove(orig_id.getPropertyID());
			if (existingValue != null)
				listenerTable.put(new_id.getPropertyID(), v);
			return true;
		}
		return false;
	}
	
	/*
	 * Replaces original IDObject with new IDObjects and boolean indicating whether or not listeners should be notified.
	 */
	
	public boolean renameAll(IDObject orig_id, IDObject new_id) {
		return renameAll(orig_id, new_id, true);
	}
	
	/**
	 * Renames every entity that orig_id matches, replacing in each only the fields that are set in
	 * orig_id; for example, with orig_id holding only property P and new_id property Q, a matched
	 * entity with host H and property P becomes host H with property Q. Returns false when nothing
	 * matches, and because of the && short-circuit, a failed rename skips every later one.
	 */
	public boolean renameAll(IDObject orig_id, IDObject new_id, boolean notifyListeners) {
		boolean result = true;
		Vector matched_ids = lookupID(orig_id);
		if (matched_ids == null || matched_ids.size() == 0) {
			return false;
		}
		for (int i = 0; i < matched_ids.size(); i++) {
			IDObject id = (IDObject) matched_ids.elementAt(i);
			IDObject replace_id = replaceValidPortions(id, orig_id, new_id);
			result = result && rename(id, replace_id, notifyListeners);
		}
		return result;
	}
	
	// Find the non-null portions of the orig_id and replace them with the id_portion of the new_id
	private IDObject replaceValidPortions(IDObject id, IDObject orig_id, IDObject new_id) {
		// Starts from a copy of the matched entity's fields, so fields left null in orig_id keep
		// the entity's values, while a field set in orig_id but null in new_id is cleared.
		IDObject obj = new IDObject();
		obj.setHostname(id.getHostname());
		obj.setName(id.getName());
		obj.setPath(id.getPath());
		obj.setProj(id.getProjectID() == IDObject.PROJ_ID ? true : false);
		obj.setPropertyID(id.getPropertyID());
		obj.setUserID(id.getUserID());

		if (orig_id.getHostname() != null)
			obj.setHostname(new_id.getHostname());
		if (orig_id.getName() != null)
			obj.setName(new_id.getName());
		if (orig_id.getPath() != null)
			obj.setPath(new_id.getPath());
		if (orig_id.getProjectID() != null)
			obj.setProj(new_id.getProjectID() == IDObject.PROJ_ID ? true : false);
		if (orig_id.getPropertyID() != null)
			obj.setPropertyID(new_id.getPropertyID());
		if (orig_id.getUserID() != null)
			obj.setUserID(new_id.getUserID());
		
		return obj;
	}
	
	public boolean delete(IDObject orig_id) {
		return delete(orig_id, true);
	}
	
	/**
	 * Removes the first entity that exactly equals orig_id and notifies with change type 1 before
	 * returning true; the file is not saved here.
	 */
	public boolean delete(IDObject orig_id, boolean notifyListeners) {
		Element element = findElement(orig_id, root.getElementsByTagName(ENTITY_TAG));
		if (element != null)
		{
			root.removeChild(element);
			if (notifyListeners)
			{
				ChangeEvent event = new ChangeEvent(orig_id.getPropertyID(), 1);
				event.persistenceManagerInstance = this;
				notifyListener(event);
			}
			listenerTable.remove(orig_id);
			return true;
		}
		return false;
	}
	
	public boolean deleteAll(IDObject orig_id) {
		return deleteAll(orig_id, true);
	}
	
	/**
	 * Deletes every entity matched under equalsIgnoreNull, then saves the file when asked, even if
	 * nothing matched. After one delete returns false, the && short-circuit skips the rest.
	 */
	public boolean deleteAll(IDObject orig_id, boolean notifyListeners, boolean saveToFile) {		
		boolean result = true;
		Vector matched_ids = lookupID(orig_id);
		for (int i = 0; i < matched_ids.size(); i++) {
			result = result && delete((IDObject) matched_ids.elementAt(i), notifyListeners);
		}
		if (saveToFile) {
			this.saveToFile();
		}
		return result;
	}
	
	public boolean deleteAll(IDObject orig_id, boolean notifyListeners) {
		return deleteAll(orig_id, notifyListeners, true);
	}

	/**
	 * Returns the IDObject instances for all elements
	 * @return A Vector of IDObject instances
	 */
	public Vector<IDObject> getAllEntityIds() 
	{		
		// Rebuilds one IDObject per entity element in document order; a manager with no root
		// yields an empty Vector.
		Vector<IDObject> v = new Vector<IDObject>();
		if (root != null) {
			NodeList children = root.getElementsByTagName(ENTITY_TAG);
			for (int i = 0; i < children.getLength(); i++)
			{
				v.add(createIDFromElement((Element) children.item(i)));
			}
			return v;
		}
		return v;
	}
	
	/**
	 * 
	 * @param entity_id, IDObject which can be lookuped up in getAllEntityIds, representing a single entity
	 * @return Vector(A) of item ids (String)
	 */
	public Vector getItemIds(IDObject entity_id) {
		// Returns the name of every item descendant of the matched entity, including items nested
		// inside vector or button-list items, or an empty Vector when no entity matches.
		Vector found_item_ids = new Vector();
		
		Element element = findElement(entity_id, root.getElementsByTagName(ENTITY_TAG));
		if (element != null) {
			NodeList children = element.getElementsByTagName(ITEM_TAG);
			for (int i = 0; i < children.getLength(); i++) {
				Element next_item = (Element) children.item(i);
				if (next_item != null) {
					found_item_ids.add(next_item.getAttribute(NAME_ATTRIBUTE));
				}
			}
			return found_item_ids;
		}
		
		return found_item_ids;
	}
	
	public String toString()
	{
		String text = getClass().getName() + " - Resource: "; //$NON-NLS-1$
		if (getResource() != null)
			text += getResource().toString();
		return text;
	}

	
	/**
	 * Return all the entry tag values located at the head of the file
	 */
	public NodeList getAllEntities() {
		// The returned NodeList is live, so entity elements added or removed later show up in it.
		return root.getElementsByTagName(ENTITY_TAG);
	}
	
	/**
	 * Return all the item tag values located under the head entry tag node
	 */
	public NodeList getAllItemTags() {
		return root.getElementsByTagName(ITEM_TAG);
	}
	
	/**
	 * Sets the persistence manager in which to use as a link.
	 * where get's, lookupID's, getList's, load's all will not
	 * assume the list is empty when in reality the link might
	 * be responsible for getting an entry.
	 */
	public abstract void setLink(PersistenceManager manager);
	
	/**
	 * Runs only when at least one of the eleven old build entities exists. For each old property
	 * ID it renames the old entity to the new ID joined with Migrated Build and Link Options;
	 * where no old entity exists, defaults for that section are saved instead, so the migrated
	 * block always has all eleven parts. Finally the block name is added to the build-and-link
	 * building block list.
	 */
	protected boolean migrateBuildAndLinkOptions(IDObject idObj) {
		if (needToMigrateBuildAndLinkOptions()) {
			BuildAndLinkOptionsBuildingBlockObject blOptions = TargetSystemUtil.getDefaultBuildAndLinkOptions();
			RemoteCompileObject rcOptions = new RemoteCompileObject("Migrated Build and Link Options", blOptions.getRemoteCompileObject()); //$NON-NLS-1$
			// compile general
			if (!migrateEntity("com.ibm.tpf.core.compileGeneral", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				rcOptions.getGeneralOptions().save(this, idObj, false, false, false);
			}
			// compile listings
			if (!migrateEntity("com.ibm.tpf.core.compileListing", //$NON-NLS-1$
					           "com.ibm.tpf.target.systems.buildandlinkoptions.compileListings", //$NON-NLS-1$
					           "Migrated Build and Link Options")) { //$NON-NLS-1$
				rcOptions.getListingOptions().save(this, idObj, false, false, false);
			}
			// compile diagnostics
			if (!migrateEntity("com.ibm.tpf.core.compileDiagnostic", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				rcOptions.getDiagnosticOptions().save(this, idObj, false, false, false);
			}
			// compile other
			if (!migrateEntity("com.ibm.tpf.core.compileOther", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.compileOther", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				rcOptions.getOtherOptions().save(this, idObj, false, false, false);
			}
			// assembler
			if (!migrateEntity("com.ibm.tpf.core.assemble", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.assemble", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				RemoteAssembleObject asmOptions = new RemoteAssembleObject("Migrated Build and Link Options", blOptions.getRemoteAssembleObject()); //$NON-NLS-1$
				asmOptions.save(this, idObj, false, false, false);
			}
			// DLM
			if (!migrateEntity("com.ibm.tpf.core.DLMBuildTarget", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.dlm", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				DLMObject dlmOptions = new DLMObject("Migrated Build and Link Options", blOptions.getDlmObject()); //$NON-NLS-1$
				dlmOptions.save(this, idObj, false, false, false);
			}
			// DLM sidedecks
			if (!migrateEntity("com.ibm.tpf.core.SidedeckDLM_DLL_Sidedeck", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				SideDeckObject dlmSideDeck = new SideDeckObject("Migrated Build and Link Options", blOptions.getDlmObject().getSideDeckObject()); //$NON-NLS-1$
				dlmSideDeck.save(this, idObj, false, false, false);					  
			}
			// DLL
			if (!migrateEntity("com.ibm.tpf.core.DLLBuildTarget", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.dll", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				TPFDLLObject dllOptions = new TPFDLLObject("Migrated Build and Link Options", blOptions.getTpfDLLObject()); //$NON-NLS-1$
				dllOptions.save(this, idObj, false, false, false);
			}
			// DLL sidedecks
			if (!migrateEntity("com.ibm.tpf.core.SidedeckTPF_DLL_Sidedeck", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				SideDeckObject dllSideDeck = new SideDeckObject("Migrated Build and Link Options", blOptions.getTpfDLLObject().getSideDeckObj()); //$NON-NLS-1$
				dllSideDeck.save(this, idObj, false, false, false);
			}
			// TPF C Load Manager
			if (!migrateEntity("com.ibm.tpf.core.LLMCBUILDBuildTarget", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				LLMObject llmOptions = new LLMObject("Migrated Build and Link Options", blOptions.getLlmObject()); //$NON-NLS-1$
				llmOptions.save(this, idObj, false, false, false);
			}
			// TPF C Load Manager library
			if (!migrateEntity("com.ibm.tpf.core.LLMLIBIBuildTarget", //$NON-NLS-1$
							   "com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi", //$NON-NLS-1$
							   "Migrated Build and Link Options")) { //$NON-NLS-1$
				LLMLibiObject libiOptions = new LLMLibiObject("Migrated Build and Link Options", blOptions.getLlmObject().getLibiObj()); //$NON-NLS-1$
				libiOptions.save(this, idObj, false, false, false);
			}
			
			// now we need create a list containing the Built_and_Link_Options entry
			createMigratedList("com.ibm.tpf.target.systems.buildandlinkoptions", "Migrated Build and Link Options"); //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		return false;
	}
	
	/**
	 * Changes the caller's ID to the old build property in place. The radio selection was saved as
	 * a button list, so get returns rows such as [[Build_Button_JCL_Submit, ""]], with the chosen
	 * name at index 0 of the first row. Only a JCL submit selection that also has a JCL file path
	 * is migrated: a JCL build mechanism is saved and the old entity deleted. Any other shape
	 * returns false and leaves the data untouched.
	 */
	protected boolean migrateBuildMechanism(IDObject idObj) {
		idObj.setPropertyID("com.ibm.tpf.core.build"); //$NON-NLS-1$
		Object obj = get(idObj, "Build_Buttons_Radio"); //$NON-NLS-1$
		if (obj != null && obj instanceof Vector) {
			Vector vector = (Vector)obj;
			if (!vector.isEmpty()) {
				Object obj2 = vector.elementAt(0);
				if (obj2 != null && obj2 instanceof Vector) {
					Vector vector2 = (Vector)obj2;
					if (!vector2.isEmpty()) {
						Object obj3 = vector2.elementAt(0);
						if (obj3 != null && obj3 instanceof String) {
							String buildMechType = (String)obj3;
							if (buildMechType.equals("Build_Button_JCL_Submit")) { //$NON-NLS-1$
								// we need to migrate a JCL type build mechanism
								// see if we can obtain the JCL location
								Object obj4 = get(idObj, "File_Editor_JCL"); //$NON-NLS-1$
								if (obj4 != null && obj4 instanceof String) {
									// we have a JCL location--create JCL build mech
									BuildMechanismBuildingBlockObject buildMech = new BuildMechanismBuildingBlockObject("Migrated JCL Build Mechanism"); //$NON-NLS-1$
									buildMech.setIsJCLBuild();
									buildMech.setJclFileLoc((String)obj4);
									buildMech.save(this, new IDObject(), false, true, true);
									// now delete old build mechanism
									delete(idObj);
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Migrates editor options from the old plugin preferences to TEF model objects
	 * if the user has change some of the old preferences.
	 */

	protected boolean migrateEditorOptions(IDObject idObj) {
		// Copies the old editor preferences into a new editor options block only when the user
		// customized them; the block is saved under idObj and true is returned.
		if (PreferenceMigrationUtility.customizedEditorSettingsExist() ) { 
			EditorOptionsBuildingBlockObject editorOptions = new EditorOptionsBuildingBlockObject("Migrated Editor Options");

			// HLASM
			
			EditorOptionsHLAsmObject hlasmOptions = editorOptions.getHlasmSettingsObject();
			hlasmOptions.setInitialCommands(PreferenceMigrationUtility.getInitialCommands()); 
			hlasmOptions.setF1HelpFiles(PreferenceMigrationUtility.getUserMacroF1HelpFilesForHLAsm());
			hlasmOptions.setTpfMacroFileName(PreferenceMigrationUtility.getTPFMacrosFileName());
			hlasmOptions.setUserMacroFileName(PreferenceMigrationUtility.getUserMacrosFileName());
			hlasmOptions.setCustomColorFileName(PreferenceMigrationUtility.getColorFileName());
			hlasmOptions.setAutoCommentOn(PreferenceMigrationUtility.isAutoCommentOnForHLAsm());
			hlasmOptions.setAutoCommentBaseComment(PreferenceMigrationUtility.getAutoCommentBaseCommentForHLAsm());

			
			// C++
			
			EditorOptionsCPPObject cppOptions = editorOptions.getCppSettingsObject();
			cppOptions.setF1HelpFiles(PreferenceMigrationUtility.getUserMacroF1HelpFilesForCPP()); 
			cppOptions.setAutoCommentOn(PreferenceMigrationUtility.isAutoCommentOnForCPP());
			cppOptions.setAutoCommentBaseComment(PreferenceMigrationUtility.getAutoCommentBaseCommentForCPP());
			cppOptions.setInitialCommands(PreferenceMigrationUtility.getInitialCommandsCPP());
			
			// persist it 
			editorOptions.save(this, idObj, false, true, true);		
			
			return true;        
		}
		else {
			return false; // no customizations made by user in the old plugin, nothing to migrate
		}
	}

	/**
	 * Turns each row of the old loadset tables into its own load options block based on
	 * TargetSystemUtil's default load options. System rows must have exactly five cells, while GDS
	 * and VRDR rows use cells 0 and 1. The old LOADSET entity is also renamed into the loadsets
	 * block. Every created name goes into the load options list, and the old Loadset_Systems_Info
	 * entity is deleted only when something was migrated.
	 */
	protected boolean migrateLoadOptions(IDObject idObj) {
		idObj.setPropertyID("Loadset_Systems_Info"); //$NON-NLS-1$
		Vector buildingBlockNames = new Vector();
		String buildingBlockName = "Migrated Load Options"; //$NON-NLS-1$
		// details...
		Vector systemDefs = (Vector)get(idObj, "Loadset_Systems_Info_Table"); //$NON-NLS-1$
		if (systemDefs != null) {
			for (Iterator i = systemDefs.iterator(); i.hasNext(); ) {
				Vector systemDef = (Vector)i.next();
				if (systemDef != null && systemDef.size() == 5) {
					// For example, a row [SYS1, 01, 3, 4, T] gives a block named Migrated Load
					// Options for system SYS1, with the last four cells as its load attributes.
					buildingBlockName = "Migrated Load Options for system " + systemDef.elementAt(0); //$NON-NLS-1$
					LoadOptionsBuildingBlockObject loadOptions = new LoadOptionsBuildingBlockObject(buildingBlockName, 
							TargetSystemUtil.getDefaultLoadOptionsForTPF41());
					LoadAttributesObject loadAttr = loadOptions.getLoadAttributesObject();
					buildingBlockNames.addElement(buildingBlockName);
					// order of parts in row:
					// 0: System
					// 1: SysId
					// 2: SalVers
					// 3: PatVers
					// 4: Salt Table
					loadAttr.setSysId((String)systemDef.elementAt(1));
					loadAttr.setSalvers((String)systemDef.elementAt(2));
					loadAttr.setPatvers((String)systemDef.elementAt(3));
					loadAttr.setSalTable((String)systemDef.elementAt(4));
					// save what we have
					loadOptions.save(this, new IDObject(), false, true, true);
				}
			}
		}
		// GDS's
		Vector gdses = (Vector)get(idObj, "Loadset_Systems_Info_GDS_Table"); //$NON-NLS-1$
		if (gdses != null) {
			for (Iterator i = gdses.iterator(); i.hasNext(); ) {
				Vector gdsInfo = (Vector)i.next();
				if (gdsInfo != null && gdsInfo.size() >= Math.max(0, 1)) {
					buildingBlockName = "Migrated Load Options for GDS " + gdsInfo.elementAt(0); //$NON-NLS-1$
					LoadOptionsBuildingBlockObject loadOptions = new LoadOptionsBuildingBlockObject(buildingBlockName, 
							TargetSystemUtil.getDefaultLoadOptionsForTPF41());
					// order of parts in row:
					// 0: Output
					// 1: Volume
					// set up the GDS settings
					LoadsetObject loadsetObj = loadOptions.getLoadsetObject();
					buildingBlockNames.addElement(buildingBlockName);
					loadsetObj.setGDS(true);
					loadsetObj.setGdsOutput((String)gdsInfo.elementAt(0));
					loadsetObj.setGdsVolume((String)gdsInfo.elementAt(1));
					// save it out
					loadOptions.save(this, new IDObject(), false, true, true);
				}
			}
		}		
		// VRDRs
		Vector vrdrs = (Vector)get(idObj, "Loadset_Systems_Info_VRDR_Table"); //$NON-NLS-1$
		if (vrdrs != null) {
			for (Iterator i = vrdrs.iterator(); i.hasNext(); ) {
				Vector vrdrInfo = (Vector)i.next();
				if (vrdrInfo != null && vrdrInfo.size() >= Math.max(0, 1)) {
					buildingBlockName = "Migrated Load Options for VRDR " + vrdrInfo.elementAt(0); //$NON-NLS-1$
					LoadOptionsBuildingBlockObject loadOptions = new LoadOptionsBuildingBlockObject(buildingBlockName, 
							TargetSystemUtil.getDefaultLoadOptionsForTPF41());
					// order of parts in row:
					// 0: System
					// 1: User Id
					// set up the VRDR settings
					LoadsetObject loadsetObj = loadOptions.getLoadsetObject();
					buildingBlockNames.addElement(buildingBlockName);
					loadsetObj.setVRDR(true);
					loadsetObj.setVrdrSystem((String)vrdrInfo.elementAt(0));
					loadsetObj.setVrdrUserId((String)vrdrInfo.elementAt(1));
					// save it out
					loadOptions.save(this, new IDObject(), false, true, true);
				}
			}
		}
		// migrate old entity, if needed
		
	    buildingBlockName = "Migrated Load Options"; //$NON-NLS-1$
		// The name was reset just above because the loops may have changed it; the renamed LOADSET
		// block always uses the plain name.
		if (migrateEntity("com.ibm.tpf.core.LOADSETBuildTarget", //$NON-NLS-1$
				   "com.ibm.tpf.target.systems.loadoptions.loadsets", //$NON-NLS-1$
				   buildingBlockName)) {
			buildingBlockNames.addElement(buildingBlockName);
		}	
		if (!buildingBlockNames.isEmpty()) {
			// create new list of Load Options building blocks
			createMigratedList("com.ibm.tpf.target.systems.loadoptions", buildingBlockNames); //$NON-NLS-1$
			delete(idObj);
			return true; // we migrated something
		}
		else {
			return false; // we did not migrate anything
		}
	}	
	
	/**
	 * Renames the five old MakeTPF configuration entities into one Migrated MakeTPF Options block.
	 * When at least one was renamed, the parts still missing are filled from TargetSystemUtil's
	 * defaults and the block name is added to the MakeTPF list. When none was renamed, nothing is
	 * written and false is returned.
	 */
	protected boolean migrateMakeTPFOptions(IDObject idObj) {
		MakeTPFOptionsBuildingBlockObject maketpfOptions = TargetSystemUtil.getDefaultMakeTPFOptions();
		boolean migratedTPFSystem = migrateEntity("com.ibm.tpf.core.make.config.tpf.system", //$NON-NLS-1$
				"com.ibm.tpf.target.systems.maketpfoptions.system", //$NON-NLS-1$
				"Migrated MakeTPF Options"); //$NON-NLS-1$
		boolean migratedAppl = migrateEntity("com.ibm.tpf.core.make.config.application", //$NON-NLS-1$
				"com.ibm.tpf.target.systems.maketpfoptions.application", //$NON-NLS-1$
				"Migrated MakeTPF Options"); //$NON-NLS-1$
		boolean migratedBuildOptions = migrateEntity("com.ibm.tpf.core.make.config.build.options", //$NON-NLS-1$
				"com.ibm.tpf.target.systems.maketpfoptions.buildOptions", //$NON-NLS-1$
				"Migrated MakeTPF Options"); //$NON-NLS-1$
		boolean migratedOverrides = migrateEntity("com.ibm.tpf.core.make.config.build.overrides", //$NON-NLS-1$
				"com.ibm.tpf.target.systems.maketpfoptions.buildOverrides", //$NON-NLS-1$
				"Migrated MakeTPF Options"); //$NON-NLS-1$
		boolean migratedAdvanced = migrateEntity("com.ibm.tpf.core.make.config.advanced", //$NON-NLS-1$
				"com.ibm.tpf.target.systems.maketpfoptions.advanced", //$NON-NLS-1$
				"Migrated MakeTPF Options"); //$NON-NLS-1$
		// populate the defaults for ones not migrated
		if (migratedTPFSystem || migratedAppl  || migratedBuildOptions || 
				migratedOverrides || migratedAdvanced) {
			if (!migratedTPFSystem) {
				maketpfOptions.getSystemOptions().save(this, idObj, false, false, false);
			}
			if (!migratedAppl) {
				maketpfOptions.getApplicationOptions().save(this, idObj, false, false, false);
			}
			if (!migratedBuildOptions) {
				maketpfOptions.getBuildOptions().save(this, idObj, false, false, false);
			}
			if (!migratedOverrides) {
				maketpfOptions.getOverrideOptions().save(this, idObj, false, false, false);
			}
			if (!migratedAdvanced) {
				maketpfOptions.getAdvancedOptions().save(this, idObj, false, true, false);
			}
			// and now a list containing the Make_TPF_Options entry
			createMigratedList("com.ibm.tpf.target.systems.maketpfoptions", "Migrated MakeTPF Options"); //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		return false;
	}
	
	/**
	 * Seeds the performance settings entity with default download and transfer paths and three
	 * mode buttons, then writes the file and notifies listeners through the two-argument save;
	 * only selected ButtonItems are written.
	 */
	protected void migratePASettings() {
		Vector<Item> persistList = new Vector<Item>();
		
		persistList.add(new Item("download.location", new TextItem("%TPFPROJ%\\trace")));  //$NON-NLS-1$//$NON-NLS-2$
		persistList.add(new Item("tftp.path", new TextItem("/usr"))); //$NON-NLS-1$ //$NON-NLS-2$
		persistList.add(new Item("ftp.path", new TextItem("/usr"))); //$NON-NLS-1$ //$NON-NLS-2$
		
		ButtonItem tftpButton = new ButtonItem("ftp.mode", true); //$NON-NLS-1$
		ButtonItem ftpButton = new ButtonItem("ftp.mode", false); //$NON-NLS-1$
		ButtonItem remoteButton = new ButtonItem("allow.remote", false); //$NON-NLS-1$
		persistList.add(new Item("buttons", new ButtonItem[]{tftpButton, ftpButton, remoteButton})); //$NON-NLS-1$
				
		IDObject obj = new IDObject();
		obj.setPropertyID("com.ibm.tpf.performance"); //$NON-NLS-1$
		save(persistList,obj);
	}
	
	/**
	 * Reads the old default project and file menu settings from the menu manager entity, ignoring
	 * a value of NONE or a missing value. A menu options block is saved only when at least one
	 * real menu was found. idObj's property ID is changed in place.
	 */
	protected boolean migrateMenuOptions(IDObject idObj) {
		idObj.setPropertyID("com.ibm.tpf.menumanager"); //$NON-NLS-1$
		MenuOptionsBuildingBlockObject menuOptions = new MenuOptionsBuildingBlockObject("Migrated Menu Options"); //$NON-NLS-1$
		boolean createMenuOptions = false;
		Object obj = get(idObj, "com.ibm.tpf.core.view.TPFProjectNavigator.defaultprojectmenus"); //$NON-NLS-1$
		if (obj != null && obj instanceof String) {
			String defaultProjMenu = (String)obj; 
			if (!defaultProjMenu.equals("NONE")) { //$NON-NLS-1$
				menuOptions.setProjectMenu(defaultProjMenu);
				createMenuOptions = true;
			}
		}
		obj = get(idObj, "com.ibm.tpf.core.view.TPFProjectNavigator.defaultfilemenus"); //$NON-NLS-1$
		if (obj != null && obj instanceof String) {
			String defaultFileMenu = (String)obj; 
			if (!defaultFileMenu.equals("NONE")) { //$NON-NLS-1$
				menuOptions.setFileMenu(defaultFileMenu);
				createMenuOptions = true;
			}
		}
		if (createMenuOptions) {
			menuOptions.save(this, idObj, false, true, true);
		}
		return createMenuOptions;
	}
	
	protected void createMigratedTargetEnv(boolean migratedBuildAndLinkOptions, boolean migratedBuildMechanism, 
			boolean migratedEditorOptions, boolean migratedLoadOptions, boolean migratedMakeTPFOptions,
			boolean migratedMenuOptions) {
		// Builds one target environment from TargetSystemUtil's default and points it at each
		// building block the flags mark as migrated, using the same names the migrate methods
		// used. Load options take every name in the load options list, which may include blocks
		// that existed before migration. Source scan and variable blocks always get their
		// defaults.
		TargetSystemObject tsObj = new TargetSystemObject("Migrated Target Environment", TargetSystemUtil.getDefaultTargetEnvironmentForTPF41()); //$NON-NLS-1$
		if (migratedBuildAndLinkOptions) {
			tsObj.setBuildAndLinkBB(new Vector());
			tsObj.addBuildAndLinkBB(new BuildAndLinkOptionsBuildingBlockObject("Migrated Build and Link Options")); //$NON-NLS-1$
		}
		if (migratedBuildMechanism) {
			tsObj.setBuildMechanismBB(new BuildMechanismBuildingBlockObject("Migrated JCL Build Mechanism")); //$NON-NLS-1$
		}
		if (migratedEditorOptions) {
			tsObj.setEditorOptionsBB(new EditorOptionsBuildingBlockObject("Migrated Editor Options")); //$NON-NLS-1$
		}
		if (migratedLoadOptions) {
			// can support multiple load options
			String[] migratedLoadOptionsNames = getAvailableTargetEnvOrBuildingBlockList("com.ibm.tpf.target.systems.loadoptions"); //$NON-NLS-1$ 
			for (int i = 0; i < migratedLoadOptionsNames.length; i++) {
				tsObj.addLoadOptionsBB(new LoadOptionsBuildingBlockObject(migratedLoadOptionsNames[i]));
			}
		}
		if (migratedMakeTPFOptions) {
			tsObj.addMakeTPFOptionsBB(new MakeTPFOptionsBuildingBlockObject("Migrated MakeTPF Options")); //$NON-NLS-1$
		}	
		if (migratedMenuOptions) {
			tsObj.setMenuOptionsBB(new MenuOptionsBuildingBlockObject("Migrated Menu Options")); //$NON-NLS-1$
		}
		// default source scan options and target system variables building blocks
		tsObj.setSourceScanOptionsBB(new SourceScanOptionsBuildingBlockObject(ITargetSystemConstants.DEFAULT_SOURCESCAN_OPTIONS));
		tsObj.setTargetSystemVarsBB(new TargetSystemVariablesBuildingBlockObject(ITargetSystemConstants.DEFAULT_TARGET_ENV_VARIABLES));
		tsObj.save(this, new IDObject(), false, true, true);
	}

	protected boolean migrateEntity(String oldID, String newID, String buildingBlockName) {
		IDObject oldIDObj = new IDObject();
		oldIDObj.setPropertyID(oldID);
		return migrateEntity(oldIDObj, newID, buildingBlockName);
	}
	
	/**
	 * The new ID keeps every field of the old one and changes only the property ID, to newID
	 * joined with the block name by TargetSystemUtil.concatIDWithName. Every entity the old ID
	 * matches is renamed, and false means none existed.
	 */
	protected boolean migrateEntity(IDObject oldIDObj, String newID, String buildingBlockName) {
		IDObject newIDObj = new IDObject(oldIDObj);
		newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(newID, buildingBlockName));
		return renameAll(oldIDObj, newIDObj);
	}
	
	protected void createMigratedList(String propertyID, String buildingBlockName) {
		Vector vector = new Vector();
		vector.addElement(buildingBlockName);
		addMigratedBuildingBlockToPrefList(propertyID, vector);		
	}

	protected void createMigratedList(String propertyID, Vector buildingBlockNames) {
		addMigratedBuildingBlockToPrefList(propertyID, buildingBlockNames);		
	}

	/**
	 * Appends the new names after those already in the list entity and rewrites that entity as a
	 * Building_Block_List combo item, without saving the file or notifying listeners; for example,
	 * existing [A] and new [B, C] give [A, B, C]. Duplicates are kept.
	 */
	protected void addMigratedBuildingBlockToPrefList(String propertyID, Vector buildingBlockNames) {
		// first need to retrieve current items (if any)
		int numExistingItems = 0;
		String[] newList = new String[buildingBlockNames.size()];
		String[] existingItems = getAvailableTargetEnvOrBuildingBlockList(propertyID);
		if (existingItems != null) {
			numExistingItems = existingItems.length;
			newList = new String[numExistingItems + buildingBlockNames.size()];
			System.arraycopy(existingItems, 0, newList, 0, numExistingItems);			
		}
		System.arraycopy(((String[])buildingBlockNames.toArray(new String[buildingBlockNames.size()])), 0, newList, numExistingItems, buildingBlockNames.size());
		
		// now we can add the Building_Block_List item
		IDObject listIDObj = new IDObject();
		listIDObj.setPropertyID(propertyID);		
		Vector list = new Vector();
		Item item = PreferencesUtil.createComboItem("Building_Block_List", newList, ""); //$NON-NLS-1$ //$NON-NLS-2$
		list.addElement(item);
		save(list, listIDObj, false, false);
	}

	/**
	* Returns the names of the target environments or building blocks
	* stored under the given property ID.
	*/
	private String[] getAvailableTargetEnvOrBuildingBlockList(String propertyID) {
	  	IDObject listIDObj = new IDObject();
	  	listIDObj.setPropertyID(propertyID);
	  	Vector list = new Vector();
	  	// Item is for Building_Block_List  
	  	Item item = PreferencesUtil.createComboItem("Building_Block_List", new String[0], ""); //$NON-NLS-1$ //$NON-NLS-2$
	  	list.addElement(item);
	  	// Stays empty when the list entity is missing; links are not consulted, so a linked
	  	// manager's list is never merged into this file's list.
	  	String[] buildingBlocks = new String[0];
	  	// do not allow linking to pick up list items if missing
	  	if (load(listIDObj, list, false)) {
	  		buildingBlocks = PreferencesUtil.getComboItems(item); 
	  		if (buildingBlocks == null) {
	  			buildingBlocks = new String[0];
	  		}
	  	}
	  	return buildingBlocks;
	}

	/**
	 * Migration is needed if any of the entries for the Build and Link Option's contents are present in the 
	 * PersistenceManager.
	 * @return true if migration of Build and Link Options is required
	 */
	protected boolean needToMigrateBuildAndLinkOptions() {
		// Checks only property IDs, ignoring the other identity fields, against the eleven old IDs
		// that migrateBuildAndLinkOptions renames.
		Vector ids = getAllEntityIds();
		for (Iterator iter = ids.iterator(); iter.hasNext(); ) {
			IDObject idObj = (IDObject)iter.next();
			if (idObj != null) {
				String id = idObj.getPropertyID();
				if ( (id.equals("com.ibm.tpf.core.compileGeneral")) ||  //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.compileListing")) || //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.compileDiagnostic")) || //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.compileOther")) || //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.assemble")) || //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.DLMBuildTarget")) || //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.SidedeckDLM_DLL_Sidedeck")) || //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.DLLBuildTarget")) || //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.SidedeckTPF_DLL_Sidedeck")) || //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.LLMCBUILDBuildTarget")) || //$NON-NLS-1$
					 (id.equals("com.ibm.tpf.core.LLMLIBIBuildTarget")) ) { //$NON-NLS-1$
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Removes the named item from the matched entity and saves at once; no listener is notified.
	 */
	public boolean deleteItemChild(IDObject itemID, String childName) {
		if (root == null)
			return false;
		Element element = findElement(itemID, root.getElementsByTagName(ENTITY_TAG));
		if (element == null) {
			return false;
		}
		Element child = findElementByName(childName, element.getElementsByTagName(ITEM_TAG));
		if (child == null) {
			return false;
		}
		element.removeChild(child);
		saveToFile();
		return true;
	}
	
	/**
	 * Only the name attribute changes, so the item keeps its value and children; the file is saved
	 * at once and no listener is notified.
	 */
	public boolean renameItemChild(IDObject itemID, String childOldName, String childNewName) {
		if (root == null)
			return false;
		Element element = findElement(itemID, root.getElementsByTagName(ENTITY_TAG));
		if (element == null) {
			return false;
		}
		Element child = findElementByName(childOldName, element.getElementsByTagName(ITEM_TAG));
		if (child == null) {
			return false;
		}
		child.setAttribute(NAME_ATTRIBUTE, childNewName);
		saveToFile();
		return true;
	}
	
	/**
	 * Migrate TPF Memory Viewer configuration name-to-name/option assignments.  If a configuration
	 * has no "Map_file_ECB_Summary" option yet, we add the ECB Summary options.
	 * When addNew is set, the default configurations are saved as well.
	 */
	public void migrateMemoryViewConfigOptions(boolean addNew)
	{
		// Loads the configuration name list without links. When names exist, each configuration
		// lacking Map_file_ECB_Summary gets the five ECB Summary entries, the file is saved once
		// if anything changed, and the method returns without adding defaults. Only an empty list
		// with addNew set creates the two default configurations and, when missing, the
		// defaultConfigIBM entry.
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.target.systems.memoryviews"); //$NON-NLS-1$
		Vector list = new Vector();
		ComboItem comboItem = new ComboItem("", new String[0]); //$NON-NLS-1$
		Item item = new Item("Building_Block_List", comboItem); //$NON-NLS-1$
		list.addElement(item);
		
		load(idObj, list, false);
		
		String[] names = comboItem.getItems();
		
		if (names != null && names.length != 0) {
			boolean isChanged = false;
			
			for (int i = 0; i < names.length; i++) {
				String configName = names[i];
				String tag = "\\ztpf\\"; //$NON-NLS-1$
				
				// The TPF 4.1 default configuration uses the tpf41 folder tag; every other name
				// uses the ztpf tag.
				if (configName.equals(ITPFMemViewConfigConstants.TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_TPF41))
					tag = "\\tpf41\\"; //$NON-NLS-1$
				
				idObj.setPropertyID("com.ibm.tpf.target.systems.memoryviews." + configName); //$NON-NLS-1$
				
				// get consults linked managers when this configuration's entity is missing
				// locally, so an entry found in a link also counts as present.
				if (get(idObj, "Map_file_ECB_Summary") == null) { //$NON-NLS-1$
					addECBSummaryConfig(idObj, tag);
					
					isChanged = true;
				}
			}
			
			if (isChanged) { 
				saveToFile();
			}
			return;
		}
		
		if (addNew) {
			new TPFMemoryViewConfigOptionObject(ITPFMemViewConfigConstants.TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_TPF41).save(this, new IDObject(), true, true);
			new TPFMemoryViewConfigOptionObject(ITPFMemViewConfigConstants.TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_ZTPF).save(this, new IDObject(), true, true);
			
			idObj.setPropertyID("com.ibm.tpf.memoryviews.configurations"); //$NON-NLS-1$
			
			if (get(idObj, "defaultConfigIBM") == null) { //$NON-NLS-1$
				set(idObj, "defaultConfigIBM", ITPFMemViewConfigConstants.TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_ZTPF, null, null); //$NON-NLS-1$
				saveToFile();
			}
		}
	}
	
	/**
	 * Format the ECB Summary preference as an entry within the memoryviews file.
	 */
	private void addECBSummaryConfig(IDObject idObj, String tag)
	{
		set(idObj, "Map_file_ECB_Summary", "%TPFSHARE%\\map files\\memory" + tag + "ECBSummary.xml", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		set(idObj, "Disp_file_ECB_W0", "%TPFSHARE%\\map files\\display" + tag + "ECBSummaryWorkArea.xml", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		set(idObj, "Disp_file_ECB_X0", "%TPFSHARE%\\map files\\display" + tag + "ECBSummaryWorkArea2.xml", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		set(idObj, "Disp_file_ECB_MISC", "%TPFSHARE%\\map files\\display" + tag + "ECBSummaryMisc.xml", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		set(idObj, "Disp_file_ECB_DL", "%TPFSHARE%\\map files\\display" + tag + "ECBSummaryDL.xml", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

}
