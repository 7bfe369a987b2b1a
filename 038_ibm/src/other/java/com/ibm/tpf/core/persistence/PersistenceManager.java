package com.ibm.tpf.core.persistence;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.PersistedTableData;
import com.ibm.tpf.util.ExtendedString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.BaseMarkupSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Keeps persisted settings as an XML DOM cache under root. There is one entity element per
 * IDObject, and each holds one item element per named value. Subclasses supply the file, whether
 * this manager is linked, and the linked managers. Lookups that find no entity here fall back to
 * those links with a widened ID.
 */
public abstract class PersistenceManager implements ILinkable {

	// tag names for super dtd
	public static final String TABLEITEM_TAG = "table-item";
	public static final String COLUMN_TAG  = "column";
	public static final String ROOT_TAG = "root";
	public static final String LISTITEM_TAG = "list-item";
	public static final String VALUE_ATTRIBUTE = "value";
	public static final String NAME_ATTRIBUTE = "name";
	public static final String ITEM_TAG = "item";
	public static final String ENTITY_TAG = "entity";
	
	/**
	 * Null until loadFromFile or setCache runs. get, getList, load and getAllEntityIds check for
	 * null; save, set, rename, delete and getItemIds expect it to be set.
	 */
	protected Element root;
	/**
	 * Maps an ID string to the Vector of PersistableChangeListeners registered under it.
	 */
	private HashMap listenerTable = new HashMap();
	private PersistenceEntityResolver entity_resolver = new PersistenceEntityResolver();

	public static String CONNTYPE_ATTRIBUTE = "conntype", 
	                     USERID_ATTRIBUTE = "userid", 
	                     PATH_ATTRIBUTE = "path", 
                       PROJECT_ATTRIBUTE="project", 
                       HOSTNAME_ATTRIBUTE="hostname", 
                       PROPERTY_ATTRIBUTE="property";

	/**
	 * Saves the values of the items in the persistable to the XML for its given IDObject.
	 * @param p A IPersistableWithIDArray
	 */
	public void save(IPersistableWithIDArray p) {
		Vector list;
		IDObject id;

		list = p.getList();
		id = convertToIDObject(p.getIDArray());
		if(list != null) {
			// The new entity is built before the lookup so it can take the old one's place.
			// replaceChild keeps the entity at the same position in the file.
			Element new_element = createElementTree(id, list);
			Element old_element = findElement(id, root.getElementsByTagName(ENTITY_TAG));
			if(old_element != null) {
				root.replaceChild(new_element, old_element);
			} else {
				root.appendChild(new_element);
			}
			// Listeners are keyed by p.getID() and are told after the cache changes. Nothing is
			// written to disk here; saveToFile does that. A null list changes nothing and notifies
			// nobody.
			notifyListener(p);
		}
	}

	/**
	 * Creates an array of Strings into an IDObject.
	 * @param a The array of Strings.
	 * @return The new IDObject.
	 */
	public static IDObject convertToIDObject(String[] a) {
		// a must be non-null. Its length selects the most specific level present, and fields of
		// levels not reached stay unset.
		IDObject id = new IDObject();
		if(a.length == IDObject.FILE_LEVEL) {
			id.setUserID(a[a.length-2]); // user id
			id.setPath(a[a.length-3]);   // path
			id.setName(a[a.length-4]);   // name
			// removePrefix keeps the leading entries, so each later check fires only if
			// PROJECT_LEVEL, SYSTEM_LEVEL and PREF_LEVEL equal the lengths left behind, 3, 2 and
			// 1. On that path the project marker is read from index 2, the hostname from index 1
			// and the property ID from index 0.
			a = removePrefix(a, 3);      // remove the user id, path, and filename from the array
		}
		if(a.length == IDObject.PROJECT_LEVEL) {
			// Only whether the entry is null is kept; its text is not stored in the IDObject.
			if(a[a.length-1] == null) { // no project
				id.setProj(false);
			} else {
				id.setProj(true);        // has project
			}
			a = removePrefix(a, 2);
		}
		if(a.length == IDObject.SYSTEM_LEVEL) {
			id.setHostname(a[a.length-1]);
			a = removePrefix(a, 1);
		}
		if(a.length == IDObject.PREF_LEVEL) {
			id.setPropertyID(a[a.length-1]);
		}

		return id;
	}

	/**
	 * Removes the array up to at the index.
	 * eg: ["1", "2", "3", "4"] at index 3 becomes ["1", "2", "3"]
	 * eg: ["1", "2", "3", "4"] at index 1 becomes ["1"]
	 */
	private static String[] removePrefix(String[] a, int index) {
		// Keeps the first index entries of a. index must not exceed a.length, or the copy throws
		// ArrayIndexOutOfBoundsException.
		String[] new_array = new String[index];

		for(int i=0; i<index; i++) {
			new_array[i] = a[i];
		}	
		return new_array;
	}

	/**
	 * Creates the element tree according to the IDObject and the Vector of items.
	 * @param id The IDObject used for the entity attributes.
	 * @param v The Vector used to look up item name and value in the element. 
	 * @return The new entity element.
	 */
	protected Element createElementTree(IDObject id, Vector v){
		Element entity_element, item_element;
		Item item;

		Document doc = root.getOwnerDocument();

		// create an entity element and set its attributes from the ID
		entity_element = doc.createElement(ENTITY_TAG);
		createElementFromID(entity_element, id);

		// create an item element and set its attributes from the item
		for(int i=0; i<v.size(); i++) {
			// Every entry of v must be an Item, or the cast throws ClassCastException. Items
			// appear in the Vector's order.
			item = (Item)v.elementAt(i);
			item_element = doc.createElement(ITEM_TAG);
			item_element.setAttribute(NAME_ATTRIBUTE, item.getName());
			createElementByType(item_element, item);
			entity_element.appendChild(item_element);
		}

		return entity_element;
	}

	/**
	 * Used to set the appropriate attributes for a new element.
	 * @param element the element to handle
	 * @param id the id to be matched to the element
	 */
	private void createElementFromID(Element element, IDObject id) {	
		// A null field is written as the text "null", and createIDFromElement reads it back as
		// that string, not as null.
		element.setAttribute(USERID_ATTRIBUTE, id.getUserID() == null ? "null" : id.getUserID());
		element.setAttribute(PATH_ATTRIBUTE, id.getPath() == null ? "null" : id.getPath());
		element.setAttribute(NAME_ATTRIBUTE, id.getName() == null ? "null" : id.getName());
		element.setAttribute(PROJECT_ATTRIBUTE, id.getProjectID() == null ? "null" : id.getProjectID());
		element.setAttribute(HOSTNAME_ATTRIBUTE, id.getHostname() == null ? "null" : id.getHostname());
		element.setAttribute(PROPERTY_ATTRIBUTE, id.getPropertyID() == null ? "null" : id.getPropertyID());
	}

	/**
	 * Used to persist an item according to its item type.
	 * @param e Element to persist the Item
	 * @param item to persist
	 */
	protected void createElementByType(Element e, Item item) { 
		// TwoTextItem must be tested before Text, since its first object is also a Text. Combo
		// gets the whole Item so saveCombo can reach its built-in entries. A type matched by none
		// of these branches leaves the item element with its name only. Keep this chain in the
		// same order as loadByType.
		Object obj = item.getObj();

		// check for the different obj types
		if(item instanceof TwoTextItem) {
			// is of Two Texts type
			// e: the element, obj: text object,
			// t is the second Text object
			saveTwoText(e, (Text) obj, ((TwoTextItem)item).getObj2());
		} else if(obj instanceof Text) {
			// is of Text type
			// e: the element, obj: java.swt.Text object
			saveText(e, (Text) obj);
		} else if(obj instanceof StringFieldEditor) {
			// is of StringFieldEditor type
			// e: the element, obj: org.eclipse.jface.preference.StringFieldEditor object
			saveStringFieldEditor(e, (StringFieldEditor) obj);
		} else if(obj instanceof List) {
			// is of List type
			// e: the element, obj: java.swt.List object
			saveList(e, (List) obj);
		} else if(obj instanceof Combo) {
			// is of Combo type
			// e: the element, obj: java.swt.Combo object
			saveCombo(e, item);
		} else if(obj instanceof Table) {
			// is of Table type
			// e: the element, obj: java.swt.Table object
			saveTable(e, (Table) obj);
		} else if(obj instanceof Button[]) {
			// is of Button array type
			// e: the element, obj: the button array type
			saveButtonList(e, (Button[]) obj);
		} else if (obj instanceof String) {
			saveString(e, (String) obj);
		} else if (obj instanceof HashMap) {
			saveStringHashMap(e,(HashMap)obj);
		} else if (obj instanceof Vector) {
			saveVector(e, (Vector)obj);
		}
	} 
	
	private void saveVector(Element e, Vector obj) {
		for (int i=0;i<obj.size();i++) {
			Document doc = e.getOwnerDocument();
			Element ee = doc.createElement(ITEM_TAG);
			if (!(obj.elementAt(i) instanceof Vector)) {
				// Entries that are not Vectors must be Strings, or the cast throws
				// ClassCastException. The string goes in the name attribute, not the value.
				ee.setAttribute(NAME_ATTRIBUTE, (String)obj.elementAt(i));
				e.appendChild(ee);
			}
			else {
				saveVector(ee, (Vector)obj.elementAt(i));
				e.appendChild(ee);
			}
			
		}
	}

	/**
	 * Persists the two text items for one Element.
	 * @param e The Element to persist to.
	 * @param t The text to persist.
	 * @param tt The text to persist.
	 */
	private void saveTwoText(Element e, Text t, Text tt) {
		// The two texts are joined with one space, e.g. "abc" and "12" give "abc 12".
		e.setAttribute(VALUE_ATTRIBUTE, t.getText()+" "+tt.getText()); 
	}

	/**
	 * Persists the button array for one Element.
	 * @param e The Element to persist to.
	 * @param b The button array to persist.
	 */
	protected void saveButtonList(Element e, Button[] b) {
		Element ee;
		String s = null;
		Document doc = e.getOwnerDocument();
		for(int i=0; i<b.length; i++) {
			// Each button's data must be a String ID. Only selected buttons get an item element,
			// and loadButtonList reads a missing ID as unselected.
			s = (String) ((Widget)b[i]).getData(); // get the button's id
			if(b[i].getSelection()) {
				// save the checked button's id
				ee = doc.createElement(ITEM_TAG);
				ee.setAttribute(NAME_ATTRIBUTE, s);
				e.appendChild(ee);
			}
		}
	}

	/**
	 * Persists the string for one element.
	 * @param e The element to persist to.
	 * @param s The string to persist.
	 */ 
	protected void saveString(Element e, String s) {
		e.setAttribute(VALUE_ATTRIBUTE, s);
	}
	
	/**
	 * Persists the string hash map for one element.
	 * @param e The element to persist to.
	 * @param hash The hash map of strings to persist.
	 */ 
	protected void saveStringHashMap(Element e, HashMap hash) {
		// Keys and values must be Strings. Items come out in HashMap iteration order, not
		// insertion order.
		Set keys = hash.keySet();
		Iterator it = keys.iterator();
		String key;
		String value;
		while (it.hasNext()) {
			key = (String)it.next();
			value = (String)hash.get(key);
			Document doc = e.getOwnerDocument();
			Element ee = doc.createElement(ITEM_TAG);
			ee.setAttribute(NAME_ATTRIBUTE, key);
			ee.setAttribute(VALUE_ATTRIBUTE, value);
			e.appendChild(ee);
		}
	}

	/**
	 * Persists the table for one element.
	 * @param e The Element to persist to.
	 * @param t The table to persist.
	 */
	protected void saveTable(Element e, Table t) {
		Element ee, eee;
		TableItem ti;
		org.eclipse.swt.widgets.Item tc;
		Document doc;

		for(int i=0; i<t.getItemCount(); i++) {
			ti = t.getItem(i);
			doc = e.getOwnerDocument();
			ee = doc.createElement(TABLEITEM_TAG);

			for(int j=0; j<t.getColumnCount(); j++) {
				doc = e.getOwnerDocument();
				eee = doc.createElement(COLUMN_TAG);
				tc = (org.eclipse.swt.widgets.Item)t.getColumn(j);
				// Cells are named by the column header text. loadTable matches on that text, so a
				// renamed header leaves the saved cells unread.
				eee.setAttribute(NAME_ATTRIBUTE, tc.getText());
				eee.setAttribute(VALUE_ATTRIBUTE, ti.getText(j));	
				ee.appendChild(eee);
			}
			e.appendChild(ee);
		}
	}

	/**
	 * Persists the combo for one element.
	 * @param e The Element to persist to.
	 * @param i The Item which contains info regarding the combo to persist.
	 */
	protected void saveCombo(Element e, Item i) {
		Combo cbo;
		Vector init;

		cbo = (Combo) i.getObj();
		if(i instanceof ItemWithArray) {
			// Slot 0 of an ItemWithArray must be the Vector of the combo's built-in entries. Only
			// entries outside it are written as list-items, and loadCombo adds the built-in ones
			// back.
			init = (Vector)(((ItemWithArray)i).getObjArray()[0]);
		} else {
			// there is no array
			init = new Vector();
		}

		// "value" is the same name as VALUE_ATTRIBUTE. The current text is kept even when it is
		// not one of the entries.
		e.setAttribute("value", cbo.getText());

		String s;
		// only save the items that are not in the initial list
		for(int j=0; j < cbo.getItemCount(); j++) {
			s = cbo.getItem(j);
			if(!init.contains(s)) {
				Document doc = e.getOwnerDocument();
				Element ee = doc.createElement(LISTITEM_TAG);
				org.w3c.dom.Text txt = doc.createTextNode(s);
				ee.appendChild(txt);
				e.appendChild(ee);
			}
		}
	}

	/**
	 * Persists the list for one element.
	 * @param e The Element to persist to.
	 * @param l The List to persist.
	 */
	protected void saveList(Element e, List l) { 
		for(int i=0; i < l.getItemCount(); i++) {
			Document doc = e.getOwnerDocument();
			Element ee = doc.createElement(LISTITEM_TAG);
			org.w3c.dom.Text txt = doc.createTextNode(l.getItem(i));
			ee.appendChild(txt);
			e.appendChild(ee);
		}
	}

	/**
	 * Persists the text for one element.
	 * @param e The Element to persist to.
	 * @param t The Text to persist.
	 */
	protected void saveText(Element e, Text t) {
		// The Text's data, when present, is an ItemWithArray whose slot 0 is a Boolean changed
		// flag and slot 1 the last saved value. The slots must hold those types or the casts fail.
		ItemWithArray i = (ItemWithArray)((Widget)t).getData();
		Object[] array;
		boolean isChanged;
		String value = t.getText();
		if (i != null) {
			array = i.getObjArray();

			isChanged = ((Boolean)array[0]).booleanValue();
			if (isChanged) {
				// value has changed and needs to be saved to disk
				array[0] = new Boolean(false);
				e.setAttribute(VALUE_ATTRIBUTE, value);
				array[1] = value;
			}
			else {
				// The stored value is written instead of the widget text, so whatever changes the
				// text must also set the flag to true for the change to be saved.
				e.setAttribute(VALUE_ATTRIBUTE, (String)array[1]);
			}
		}
		else {
			e.setAttribute(VALUE_ATTRIBUTE, value);
		}
	}

	/**
	 * Persists the StringFieldEditor for one element.
	 * @param e The Element to persist to.
	 * @param s The StringFieldEditor to persist.
	 */
	protected void saveStringFieldEditor(Element e, StringFieldEditor s) {
		e.setAttribute(VALUE_ATTRIBUTE, s.getStringValue()); 
	}

	/**
	 * Used for properties pages
	 * Loads the value(s) for the items contained in the persistable according to its IDObject.
	 * @param p A IPersistableWithIDArray
	 * @return boolean value that indicates if it was able to load.
	 */
	public boolean load(IPersistableWithIDArray p) {
		boolean ret;
		IDObject id = convertToIDObject(p.getIDArray());
		ret = load(id, p.getList());
		if(ret == false) {
			// The linked managers are tried only when this cache has no entity for the ID, or the
			// entity is empty.
			ret = loadLinkValue(p);
		}

		return ret;
	}

	/**
	 * Finds the corresponding element in the cache according to the IDObject
	 * and its name.
	 * @param id The IDObject used to look up the element.
	 * @param nodes The NodeList to look through for a matching element 
	 * @return The corresponding element in the cache, or null if none was found.
	 */
	protected Element findElement(IDObject id, NodeList nodes) {
		// Linear scan. The first entity whose attributes build an IDObject equal to id is
		// returned, and a null list gives null.
		Element el_array[];
		IDObject temp;
		if (nodes != null) {
			el_array = new Element[nodes.getLength()];
			for(int i=0; nodes!=null && i<nodes.getLength(); i++) {
				el_array[i] = (Element)nodes.item(i);
				if (el_array[i] != null) {
					// check to see if it is the element
					temp = createIDFromElement(el_array[i]);
					if (temp != null) {
						if (temp.equals(id)) {  
						   return el_array[i];
						}
					}
				}
			}
		}
		return null;
	}
	
	
	private IDObject createIDFromElement(Element element) {
		// DOM getAttribute returns "" for a missing attribute, so no field set here is null.
		IDObject temp = new IDObject();
		temp.setUserID(element.getAttribute(USERID_ATTRIBUTE));
		temp.setPath(element.getAttribute(PATH_ATTRIBUTE));
		temp.setName(element.getAttribute(NAME_ATTRIBUTE));
		// The project is kept only as a flag. Any attribute value other than IDObject.NOPROJ_ID,
		// including a missing one read as "", means the entity has a project.
		temp.setProj(!element.getAttribute(PROJECT_ATTRIBUTE).equals(IDObject.NOPROJ_ID));
		temp.setHostname(element.getAttribute(HOSTNAME_ATTRIBUTE));
		temp.setPropertyID(element.getAttribute(PROPERTY_ATTRIBUTE));
		return temp;
	}

	/**
	 * Loads the item according to its type.
	 * @param entity_element Element to grab value(s) from.
	 * @param i Item to take its name and object to load for.
	 */
	protected void loadByType(Element entity_element, Item i) {
		String item_name = i.getName();
		Object obj = i.getObj();
		// getElementsByTagName searches all descendants in document order, so an item nested
		// inside an earlier item with the same name is found first. When no item matches, the
		// widget is left unchanged.
		Element item_element = findElementByName(item_name, entity_element.getElementsByTagName(ITEM_TAG));

		if(item_element != null) { // there is an item in the cache
			// check if it it TwoTextItem, s/ the Object could be a Text object
			if(i instanceof TwoTextItem) {
				// e: the element, t: java.swt.Text
				loadTwoText(item_element, (Text)obj, ((TwoTextItem)i).getObj2()); 
			} else if(obj instanceof Text) {
				// e: the element, t: java.swt.Text
				loadText(item_element, (Text)obj); 
			} else if(obj instanceof StringFieldEditor) {
				// e: the element, s: org.eclipse.jface.preference.StringFieldEditor
				loadStringFieldEditor(item_element, (StringFieldEditor)obj); 
			} else if(obj instanceof List) {
				// e: the element, l: java.swt.List
				loadList(item_element, (List)obj);
			} else if(obj instanceof Combo) {
				// e: the element, cbo: java.swt.Combo, i: item
				loadCombo(item_element, i);
			} else if(obj instanceof Table) {
				// e: the element, t: java.swt.Table
				loadTable(item_element, (Table)obj);
			} else if(obj instanceof Button[]) {
				// e: the element, b: button array
				loadButtonList(item_element, (Button[])obj);
			} else if (obj instanceof String) {
				loadString(item_element, (String)obj);
			} else if (obj instanceof HashMap) {
				loadStringHashMap(item_element, (HashMap)obj);
			} else if (obj instanceof Vector) {
				loadVector(item_element, (Vector)obj);
			}
		}
	}

	private void loadVector(Element e, Vector obj) {
		NodeList l = e.getElementsByTagName(ITEM_TAG);
		for (int i=0;i<l.getLength();i++) {
			if (l.item(i).getParentNode() != e)
				continue; // a nested vector's items are read by its own loadVector
			String val = ((Element)l.item(i)).getAttribute(NAME_ATTRIBUTE);
			// Appends to obj without clearing it. An item whose name is empty or missing is read
			// as a nested Vector.
			if (val.equals("")) {
				Vector v = new Vector();
				loadVector((Element)l.item(i), v);
				obj.add(v);
			}
			else {
				obj.add(val);
			}
		}
	}

	private void loadTwoText(Element e, Text t, Text t2) {
	}

	/**
	 * Loads the button array for one element. If the button is found in 
	 * the element's child list, then select it. Otherwise, deselect it.
	 * @param e The Element to load from.
	 * @param b The button array to load.
	 */
	protected void loadButtonList(Element e, Button[] b) {
		NodeList nl = e.getElementsByTagName(ITEM_TAG);
		String nl_item = null;
		String label = null;
		for(int i=0; i<b.length; i++) {
			label = (String)((Widget)b[i]).getData(); // gets the b[i]'s id
			// Every button is cleared first, so a button whose ID is not in the element ends up
			// unselected. Its data must be a non-null String.
			b[i].setSelection(false);
			for(int j=0; j<nl.getLength(); j++) {
				nl_item = ((Element)nl.item(j)).getAttribute(NAME_ATTRIBUTE);
				if (label.equals(nl_item)){
					b[i].setSelection(true);
					break;
				}
			}       
		}
	}

	protected void loadString(Element e, String s) {
		s = e.getAttribute(VALUE_ATTRIBUTE);
	}
	
	protected void loadStringHashMap(Element e, HashMap hash) {
		// The map is cleared first, so it ends up holding exactly the saved pairs. An item without
		// a value attribute maps to "".
		hash.clear();
		NodeList nl = e.getElementsByTagName(ITEM_TAG);
		for (int i=0;i<nl.getLength();i++) {
			Element temp = (Element)nl.item(i);
			String key = temp.getAttribute(NAME_ATTRIBUTE);
			String value = temp.getAttribute(VALUE_ATTRIBUTE);
			hash.put(key,value);
		}
	}

	/**
	 * Loads the table for one element.
	 * @param te The Element to load from.
	 * @param t The table to load.
	 */
	protected void loadTable(Element te, Table t) {
		NodeList tel = te.getElementsByTagName(TABLEITEM_TAG);
		Element ie;
		Element cell;
		TableItem ti;
		org.eclipse.swt.widgets.Item tc;
		
		// Existing rows are discarded before the saved rows are rebuilt.
		t.removeAll();

		for(int i=0; i<tel.getLength(); i++) {
			ie = (Element) tel.item(i); //ie is the info right under the table-item
			ti = new TableItem(t, SWT.NONE);
			for(int j=0; j<t.getColumnCount(); j++) {
				tc = (org.eclipse.swt.widgets.Item)t.getColumn(j);
				// A column with no saved cell of that header stays empty, and saved cells whose
				// header is not in the table are ignored.
				cell = findElementByName(tc.getText(), ie.getElementsByTagName(COLUMN_TAG));
				if (cell != null) {
					ti.setText(j, cell.getAttribute(VALUE_ATTRIBUTE));
				}
			}       
		}
	}

	/**
	 * Loads the combo for one element.
	 * @param e The Element to load from.
	 * @param i The Item that contains the combo to load.
	 */
	protected void loadCombo(Element e, Item i) { 
		Combo cbo;
		NodeList nl;
		int nodeLength;
		cbo = (Combo) i.getObj();
		nl = e.getElementsByTagName(LISTITEM_TAG);
		nodeLength = nl.getLength();

		// Rebuilds the entries in order: first the built-in entries from slot 0, then the saved
		// list-items not already present. A list-item with no text node is traced and skipped.
		cbo.removeAll();
		
		Vector init;
		
		if (i instanceof ItemWithArray) {
			init = (Vector)(((ItemWithArray)i).getObjArray()[0]);
			int l = init.size();
			for (int a=0;a<l;a++) {
				String str = (String)init.get(a);
				cbo.add(str);
			}
		}
		
		String str;
		for(int a=0; a < nodeLength; a++) {
			if(nl.item(a).getFirstChild() == null) {
				TPFCorePlugin.writeTrace(getClass().getName(),
						ExtendedString.substituteOneVariableInError("Error encountered loading combo '{0}'",
								i == null ? "null item" : i.getName()), 50,
								Thread.currentThread());
			} else {
				str = nl.item(a).getFirstChild().getNodeValue();
				if(cbo.indexOf(str) < 0) { // don't add duplicates
					cbo.add(str);
				}
			}
		}
		String text = e.getAttribute(VALUE_ATTRIBUTE);
		// for now cycle through itemCount, should maybe just set the text
		if (nodeLength == 0) {
			cbo.setText(text);
		}
		else {
			for (int a=0;a<cbo.getItemCount();a++) {
				if (cbo.getItem(a).equals(text)) {
					cbo.select(a);
					return;
				}
			}
			cbo.setText(text);
		}
	}

	/**
	 * Loads the List for one element.
	 * @param e The Element to load from.
	 * @param l The List to load.
	 */
	protected void loadList(Element e, List l) { 
		Element ee;
		NodeList nl = e.getElementsByTagName(LISTITEM_TAG);
		l.removeAll();
		for(int i=0; i < nl.getLength(); i++) {
			ee = (Element) nl.item(i);
			l.add(ee.getFirstChild() == null ? "" : ee.getFirstChild().getNodeValue());        
		}
	}

	/**
	 * Finds an element by the name attribute in the Nodelist
	 * @param name The name attribute value.
	 * @param list The NodeList to search through for element.
	 * @return The corresponding element in the cache, or null if none was found.
	 */
	protected Element findElementByName(String name, NodeList list) {
		// Returns the first element in document order whose name attribute equals name. It returns
		// null when none matches or list is null.
		Element[] el;
		String attrib;

		if (list != null) {
			el = new Element[list.getLength()];
			for (int i = 0; i < list.getLength(); i++) {
				el[i] = (Element) list.item(i);
				if (el[i] != null) {
					// check to see if it is the element
					attrib = el[i].getAttribute(NAME_ATTRIBUTE);
					if (attrib != null) {
						if (attrib.equals(name)) {
							return el[i];
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Loads the text for one element.
	 * @param e The Element to load from.
	 * @param t The Text to load.
	 */
	protected void loadText(Element e, Text t) {
		String value = e.getAttribute(VALUE_ATTRIBUTE);
		t.setText(value);
		ItemWithArray i = (ItemWithArray)((Widget)t).getData(); 
		if (i != null) {
			Object[] array = i.getObjArray();
			
			// Clearing the flag and recording the loaded value makes saveText write this value
			// back until the flag is set again.
			array[0] = new Boolean(false);
			array[1] = value;    		
		}
	}

	/**
	 * Loads the StringFieldEditor for one element.
	 * @param e The Element to load from.
	 * @param s The StringFieldEditor to load.
	 */
	protected void loadStringFieldEditor(Element e, StringFieldEditor s) {
		s.setStringValue(e.getAttribute(VALUE_ATTRIBUTE));
	}

	/**
	 * Returns back the resource file holding the persisted information.
	 * @return The resource file holding the persisted information.
	 */
	protected abstract File getResource();

	/**
	 * Returns back the cache holding the loaded XML information.
	 * @return The cache holding the loaded XML information.
	 */
	protected Element getCache() {
		return root;
	}

	/**
	 * Sets the cache holding the loaded XML information.
	 * @param cache The cache to set.
	 */
	protected void setCache(Element cache) {
		root = cache;
	}

	/**
	 * Returns back the location of the DTD used to save to XML.
	 * @return The location of the DTD used to save to XML.
	 */
	protected String getDTDLocation() { 
		// Written as the system ID in the DOCTYPE of saved and empty files; subclasses override it
		// for their own DTD.
		return "persistence_manager.dtd";
	}

	/**
	 * Takes the XML tree and saves it to the resource file.
	 */
	protected void saveToFile() { 
		// serialize the XML tree to the resource file
		try {
			File newFile = getResource();
			FileOutputStream fo = new FileOutputStream(newFile);
			try {
			OutputFormat format;
			XMLSerializer xSer;
			if (root != null) {
				// The DOCTYPE carries getDTDLocation as its system ID, and loadFromFile validates
				// against that DTD on the next read.
				format = new OutputFormat();
				format.setIndenting(true);
				format.setDoctype(null, getDTDLocation());
				xSer = new XMLSerializer(fo, format);
				((BaseMarkupSerializer)xSer).serialize(root);
			}
			// need to handle when root is null
			else {
				TPFCorePlugin.writeTrace(getClass().getName(),
						ExtendedString.substituteOneVariableInError("Can't write null root to persistance file '{0}'",
								newFile == null ? "null file" : newFile.getName()), 
								20, Thread.currentThread());
			}
			} finally {
				fo.close();
			}
		} catch (IOException io) {
			TPFCorePlugin.writeTrace(getClass().getName(),
					"IO Exception caught while saving persistence file.  Exception is: " + io.getMessage(), 20);
			io.printStackTrace();
		}
	}

	/**
	 * Loads the XML from the resource file into a cache.
	 */
	protected void loadFromFile() {
		DocumentBuilder db;
		File file;

		file = getResource();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(getClass().getName(),
					ExtendedString.substituteOneVariableInError("Loading xml from file {0}.", file),			    
					300, Thread.currentThread());
		}

		db = getDocumentBuilder();
		Document document;
		if ((file != null) && (file.exists())) {
			try { 
				// On a parse or read error root keeps whatever it held before, which is null if
				// nothing was loaded yet.
				FileInputStream in = new FileInputStream(file);
				try {
					document = db.parse(in);
				} finally {
					in.close();
				}
				root = document.getDocumentElement();
				if (TPFCorePlugin.DEBUG) {
					TPFCorePlugin.writeTrace(getClass().getName(),
							ExtendedString.substituteOneVariableInError("Successfully completed Loading xml from file {0}.",
									file.getAbsolutePath()), 300,
									Thread.currentThread());
				}
			} catch (SAXException e) {
				TPFCorePlugin.writeTrace(getClass().getName(),
						ExtendedString.substituteOneVariableInError("SAX Exception caught while loading file {0}.  Exception is: ",
								file.getAbsolutePath()) + e.getMessage(), 20);
				e.printStackTrace();
			} catch (IOException ioe) {
				TPFCorePlugin.writeTrace(getClass().getName(),
						ExtendedString.substituteOneVariableInError("IO Exception caught while loading file {0}.  Exception is: ",
								file.getAbsolutePath()) + ioe.getMessage(), 20); 
				ioe.printStackTrace();
			}
		} else { // file was null or didn't exist
			// A missing file yields an empty root element. Nothing is written until saveToFile
			// runs.
			document = db.newDocument();
			root = document.createElement(ROOT_TAG);
			TPFCorePlugin.writeTrace(getClass().getName(), ExtendedString.substituteOneVariableInError
					("The file {0} was null or did not exist.  An empty root was created.", file),
					50, Thread.currentThread());
		}
	}

	/**
	 * Returns back the DocumentBuilder used for this XML.
	 * @return The DocumentBuilder used for this XML.
	 */
	private DocumentBuilder getDocumentBuilder() {
		DocumentBuilder db = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Ignoring whitespace in element content only takes effect when the parser validates
			// against a DTD, hence setValidating(true).
			dbf.setIgnoringElementContentWhitespace(true);
			dbf.setValidating(true);
			try {
				// do not resolve external general entities
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (ParserConfigurationException pce) {
				// the parser does not support the feature; keep its default
			}
			db = dbf.newDocumentBuilder();

			if(getErrorHandler() != null) {
				db.setErrorHandler(getErrorHandler());
			}

			if(getEntityResolver() != null) {
				db.setEntityResolver(getEntityResolver());
			}

		} catch (Exception e) {
			// Callers get null from this method when the factory or builder could not be created.
			TPFCorePlugin.writeTrace(getClass().getName(), "Could not get a DocumentBuilder.", 
					10, Thread.currentThread());
			db = null;
		}

		return db;
	}

	/**
	 * Returns the contents of the empty file for this specific manager.
	 * @return The contents of the empty file for this specific manager
	 */
	public String getEmptyFileContents() {
		Document document;
		Element empty_root;
		OutputFormat format;
		DocumentBuilder db;
		String contents = null;

		// Produces the same DOCTYPE and root element as a fresh file. Returns null when no
		// DocumentBuilder is available.
		db = getDocumentBuilder();
		if(db != null) {
			document = db.newDocument();
			empty_root = document.createElement(ROOT_TAG);

			if(empty_root != null) {
				format = new OutputFormat();
				format.setIndenting(true);
				format.setDoctype(null, getDTDLocation());

				contents = new XMLSerializer(format).writeToString(empty_root);
			} else {
				TPFCorePlugin.writeTrace(getClass().getName(), "Can't create empty contents for null root.", 
						40, Thread.currentThread());
			}
		} else {
			TPFCorePlugin.writeTrace(getClass().getName(), "No Document builder available for empty file contents", 
					20);
		}

		return contents;
	}

	/**
	 * Notifies the Vector of listeners in the table according to the IPersistable's ID Strings.
	 * @param p The IPersistable to grab the ID Strings.
	 */
	protected void notifyListener(IPersistable p) {
		// A new ChangeEvent is built for each listener, and a listener registered twice is called
		// twice.
		Vector v = (Vector)listenerTable.get(p.getID());

		ChangeEvent ev;
		PersistableChangeListener cl;
		if(v != null) {
			// notify the listeners
			for(int i=0; i<v.size(); i++) {
				ev = new ChangeEvent(p);
				cl = (PersistableChangeListener)v.elementAt(i);
				cl.handleChange(ev);
			}
		}
	}

	/**
	 * Returns the specific value from the cache according to the entity id specifier and specific item's name.
	 * @param id The entity id specifier, used to look up the item in a entity.
	 * @param name The name for the Item to look for in the entity
	 */
	public Object get(IDObject id, String name) { 
		return get(id, name, false, false);
	}
	
	/**
	 * Returns the specific value from the cache according to the entity id specifier and specific item's name.
	 * This also returns the full values for tables, whereas get returns what is appropriate to display to tables.
	 * @param id The entity id specifier, used to look up the item in a entity.
	 * @param name The name for the Item to look for in the entity
	 */
   public Object getFullValue(IDObject id, String name) {
      return get(id, name, false, true);
   }
   
   
	
	/**
	 * Return the link value.
	 * @param id The entity id specifier, used to look up the item in a entity.
	 * @param name The name for the Item to look for in the entity
	 */
  public Object getLinkValue(IDObject id, String name) {
     return get(id, name);
  }
  
	/**
	 * Returns the specific value from the cache according to the entity id specifier and specific item's name.
	 * Also return the name of the item when there is no value.
	 * @param id The entity id specifier, used to look up the item in a entity.
	 * @param name The name for the Item to look for in the entity
	 * @param getNameWhenNoValue Flag: return the name when there is no value?
	 */
	public Object get(IDObject id, String name, boolean getNameWhenNoValue, boolean uses3dTableReturn) { 
		Element e_element;
		Element i_el;
		String value_attribute;
		NodeList node_list_items;          // item under the item element
		NodeList node_table_items;         // under the item table-item element
		NodeList node_list_list_items;     // list-item under the list element
		
		Node currNode = null;
		Node childNode = null;
		String value = null;

		Object o = null;
		Object store;
		Object sub_store;
		Vector v;
		// The first non-empty form wins: a non-empty value attribute returns a String, then nested
		// item elements, then list-items, then table-items. So a combo whose text is non-empty
		// returns that text, not its extra entries. The links are tried only when the entity
		// itself is missing; a found entity without the named item returns null.
		if(root != null) {
			NodeList entity_list = root.getElementsByTagName(ENTITY_TAG);
			e_element = findElement(id, entity_list);
			if(e_element != null) {
				// check for any sub element
				NodeList item_list = e_element.getElementsByTagName(ITEM_TAG);
				i_el = findElementByName(name, item_list);
				if(i_el != null) {
					// check for the attributes under the item
					// that are not items, table-item, or list-item
					value_attribute = i_el.getAttribute(VALUE_ATTRIBUTE);
					node_list_items = i_el.getElementsByTagName(ITEM_TAG);
					node_table_items = i_el.getElementsByTagName(TABLEITEM_TAG);
					node_list_list_items = i_el.getElementsByTagName(LISTITEM_TAG);

					if(value_attribute.length() != 0) {
						// the contents do not have any item, table-item, list-item values
						// try to grab one from the value attribute
						return value_attribute;
					} else if(node_list_items.getLength() != 0) {
						store = new Vector();
						for(int i=0; i<node_list_items.getLength(); i++) {
							v = new Vector();
							String name_item = ((Element)node_list_items.item(i)).getAttribute(NAME_ATTRIBUTE);
							value = ((Element)node_list_items.item(i)).getAttribute(VALUE_ATTRIBUTE);
							// With getNameWhenNoValue, an item with an empty value contributes its
							// name alone. Otherwise every item contributes a [name, value] pair,
							// e.g. [["a", ""], ["b", "1"]].
							if (value == null || (getNameWhenNoValue && value.equals(""))) {
							  ((Vector)store).add(name_item);
							}
							else {
								v.add(name_item);
								v.add(value);
								((Vector)store).add(v);
							}
						}

						return store;
					} else if(node_list_list_items.getLength() != 0) {
						// List-items without text are skipped, so the result can be shorter than
						// the element count.
						store = new Vector();
						for(int i=0; i<node_list_list_items.getLength(); i++) {
							currNode = node_list_list_items.item(i);
							if (currNode != null) {
							   childNode = currNode.getFirstChild();
							   value = null;
							   if (childNode != null) {
								   value = childNode.getNodeValue();
							   }
							   if (value != null)
							   {
							     ((Vector)store).add(value);
							   }
							} 


						}
						return store;
					} else if(node_table_items.getLength() != 0) {
						// return the rows of the table
						
						if (uses3dTableReturn) 
						{
							// Cells are keyed by row and column position, with each column's name
							// kept beside its value.
							PersistedTableData tableInfo = new PersistedTableData();
							for(int i=0; i<node_table_items.getLength(); i++) 
							{
								NodeList columns = ((Element)node_table_items.item(i)).getElementsByTagName(COLUMN_TAG);
								Vector v2 = new Vector();
								for(int j=0; j<columns.getLength(); j++)
								{
									String cellName = ((Element)columns.item(j)).getAttribute(NAME_ATTRIBUTE);
									String cellValue = ((Element)columns.item(j)).getAttribute(VALUE_ATTRIBUTE);
									tableInfo.setCellName(i, j, cellName, cellValue);
								}
							}
							return tableInfo;
						}
						else 
						{
						   // Rows hold cell values only, in the column order of the file; the
						   // column names are dropped.
						   store = new Vector();
						   for(int i=0; i<node_table_items.getLength(); i++) 
						   {
						      NodeList columns = ((Element)node_table_items.item(i)).getElementsByTagName(COLUMN_TAG);
						      sub_store = new Vector();
						      for(int j=0; j<columns.getLength(); j++)
						      {
						         ((Vector)sub_store).add(((Element)columns.item(j)).getAttribute(VALUE_ATTRIBUTE));
						      }
						      ((Vector)store).add(sub_store); // save/add each row
						   }
						   return store;
						}
					}
				}
			} else if(this.isLinked()) {
				Vector links;
				links = getLinks();			
				for(int i=0; i < links.size(); i++) {
					if(links.elementAt(i) instanceof PersistenceManager) {
						IDObject new_id;
						new_id = new IDObject(id);
						// The linked manager is asked with the ID widened by one level, and it may
						// widen again through its own links.
						shrinkID(new_id);
						// The User Var Exit table is not stored per host,
						// so the host is dropped for that property
						if (new_id.getPropertyID().equals("com.ibm.tpf.core.userVarExit") &&
							name.equals("User_Var_Exit_Var_Table"))
						{
							new_id.setHostname(null);
						}
						o = ((PersistenceManager)links.elementAt(i)).get(new_id, name, 
								getNameWhenNoValue, uses3dTableReturn);
						// The first linked manager that returns non-null wins; later links are not
						// asked.
						if(o != null) {
							return o;
						}
					}
				}			
			}
		}
		return null;
	}

	/**
	 * Handle only items of Type List.
	 * @param id The IDObject A entity id specifier, used to look up the item in a entity.
	 * @param name The String the item's name.
	 * @return The list or null if no such list was found.
	 */
	public Object getList(IDObject id, String name) {
		// Reads list-items only, so an item stored as a value attribute, items or table rows
		// returns null. It uses the same fallback as get: links are tried with the widened ID only
		// when the entity is missing here.
		Element e_element;
		Element i_el;
		NodeList node_list_list_items; // list-item under the list element

		Object o;
		Vector v = null;
		Node item;
		Node fNode;
		String s;

		if(root != null) {
			NodeList entity_list = root.getElementsByTagName(ENTITY_TAG);
			e_element = findElement(id, entity_list);
			if(e_element != null) {
				// check for any sub element
				NodeList item_list = e_element.getElementsByTagName(ITEM_TAG);
				i_el = findElementByName(name, item_list);

				if(i_el != null) {
					// check for the list-items
					node_list_list_items = i_el.getElementsByTagName(LISTITEM_TAG);

					if(node_list_list_items.getLength() != 0) {
						// there are list-items
						v = new Vector();
						for(int i=0; i<node_list_list_items.getLength(); i++) {
							item = node_list_list_items.item(i);
							if (item != null)
							{
								fNode = item.getFirstChild(); 
								if (fNode != null) {
								   s = fNode.getNodeValue();
								   if(s != null) { // skip empty data
								      v.add(s);
								   }
								}
							}
						}
						return v;
					}
				}
			} else if(this.isLinked()) {
				Vector links;
				links = getLinks();			
				for(int i=0; i < links.size(); i++) {
					if(links.elementAt(i) instanceof PersistenceManager) {
						IDObject new_id;
						new_id = new IDObject(id);
						shrinkID(new_id);
						o = ((PersistenceManager)links.elementAt(i)).getList(new_id, name);
						if(o != null) {
							return o;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Widens the IDObject by one level so it can be looked up in a linked manager.
	 * @param id The IDObject to modify
	 */
	private void shrinkID(IDObject id) {
		// Widens by exactly one level per call, most specific first: the file fields (path, user
		// ID, name), else the project flag, else the hostname. The property ID is never cleared.
		// An ID with path, project and host set needs three calls to reach the property level.
		if(id.getPath() != null) {
			id.setPath(null);
			id.setUserID(null);
			id.setName(null);
		} else if(id.getProjectID() == IDObject.PROJ_ID) {
			id.setProj(false); // drop the project
		} else if(id.getHostname() != null) {
			id.setHostname(null);
		}
	}

	/**
	 * Sets the specific value in the cache according to the entity id specifier and specific item
	 * @param id The entity id specifier, used to look up the item in a entity.
	 * @param name The name for the Item to look for in the entity
	 * @param value new Object to replace the original Object
	 * @param fListType The list-item type if dealing with a Vector.
	 * @param columnNames The names of the columns in each row.
	 */
	public void set(IDObject id, String name, Object value, String fListType, String [] columnNames) {
		// get the element specified by the name
		Element entity_element;
		// root must be set. The whole item is replaced, so its earlier children are dropped. A new
		// item goes at the end of the entity, and a new entity at the end of root. Listeners are
		// not notified and nothing is written to disk.
		entity_element = findElement(id, root.getElementsByTagName(ENTITY_TAG));
		Document doc;
		Element item_element;

		if(entity_element != null) {
			// if entity has item of same name, replace the item
			item_element = findElementByName(name, entity_element.getElementsByTagName(ITEM_TAG));

			if (item_element != null) {
				// Replace all the attributes of the already existing
				// item element with the data obtained from the input 
				// value 
				Element temp = root.getOwnerDocument().createElement(ITEM_TAG);
				temp.setAttribute(NAME_ATTRIBUTE, name);
				replaceElement(temp, value, fListType, columnNames);
				entity_element.replaceChild(temp, item_element);
			} else {
				// create a new element
				item_element = entity_element.getOwnerDocument().createElement(ITEM_TAG);
				item_element.setAttribute(NAME_ATTRIBUTE, name);
				entity_element.appendChild(item_element);
				replaceElement(item_element, value, fListType, columnNames);
			}
		} else {
			entity_element = root.getOwnerDocument().createElement(ENTITY_TAG);
			createElementFromID(entity_element, id);
			root.appendChild(entity_element);
			item_element = entity_element.getOwnerDocument().createElement(ITEM_TAG);
			item_element.setAttribute(NAME_ATTRIBUTE, name);
			entity_element.appendChild(item_element);
			replaceElement(item_element, value, fListType, columnNames);
		}
	}

	/**
	 * Returns the list of IDObjects that match the lookup_val, according to the 
	 * lookupType and the super xml cache.
	 * @param lookup_val the String value to match against.
	 * @param lookupType the type of value specified by lookup_val.
	 */
	public Vector lookupID(String lookup_val, int lookupType) {
		Vector idlist;

		// return a Vector of IDObjects 
		idlist = getAllEntityIds();

		// filter out the types from the vector according to the lookup val and type
		return filterByType(idlist, lookup_val, lookupType);
	}

	/**
	 * Returns a vector of the IDObjects that contain the specific lookup value.
	 * @param idlist a vector of IDObjects.
	 * @param lookup_val the String value to match against.
	 * @param lookupType the type of value specified by lookup_val.
	 * @return Vector of IDObjects.
	 */
	public Vector filterByType(Vector idlist, String lookup_val, int lookupType) {
		Vector ids = new Vector();
		IDObject id;
		for (int i=0; i < idlist.size(); i++) {       	
			id = (IDObject) idlist.elementAt(i);
			if (lookup(id, lookup_val, lookupType)) {
				ids.add(id);
			}
		}
		return ids;
	}

	/**
	 * Return the list of IDObjects that match the id.
	 * @param id The IDObject to match.
	 */
	public Vector lookupID(IDObject id) {
		Vector ids;
		Vector result;

		ids = getAllEntityIds();
		result = new Vector();
		for(int i=0; i<ids.size(); i++) {
			if(id.equalsIgnoreNull((IDObject)ids.elementAt(i))) {
				result.add(ids.elementAt(i));
			}
		}
		return result;
	}

	/**
	 * Returns boolean if the id contains the specific lookup value.
	 * @param id An IDObject.
	 * @param lookup_val the String value to match against.
	 * @param lookupType the type of value specified by lookup_val.
	 * @return boolean that indicates if the id contains the lookup value for the lookup type.
	 */
	private boolean lookup(IDObject id, String lookup_val, int lookupType) {
		// Any other code matches nothing, and a null field never matches, so filterByType returns
		// an empty Vector for an unknown code.
		switch(lookupType) {
		case 2 : // user id
			if(id.getUserID() != null) {
				if(id.getUserID().equals(lookup_val)) {
					return true;
				}
			}
			return false;
		case 3 : // path
			if(id.getPath() != null) {
				if(id.getPath().equals(lookup_val)) {
					return true;
				}
			}
			return false;
		case 4 : // name
			if(id.getName() != null) {
				if(id.getName().equals(lookup_val)) {
					return true;
				}
			}
			return false;
		case 5 : // project
			if(id.getProjectID() != null) {
				if(id.getProjectID().equals(lookup_val)) {
					return true;
				}
			}
			return false;
		case 6 : // host name
			if(id.getHostname() != null) {
				if(id.getHostname().equals(lookup_val)) {
					return true;
				}
			}
			return false;
		case 7 : // property id
			if(id.getPropertyID() != null) {
				if(id.getPropertyID().equals(lookup_val)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Replaces the value of an attribute or text node of an Element.
	 * @param x the Element to modify.
	 * @param value the Object value containing the new values.
	 * @param fListType the Item type of the list-item if Vector.
	 * @param columnNames the column names of each row.
	 */
	private void replaceElement(Element x, Object value, String fListType, String[] columnNames) {
		// check if the value is a String
		if(value instanceof String) {
			// handle a String
			x.setAttribute(VALUE_ATTRIBUTE, (String)value);
		} else if(value instanceof Vector) {
			// handle a Vector
			if (((Vector)value).size() > 0) {
				// The first element decides the layout for the whole Vector: Strings give
				// list-items or name-only items, and Vectors give table rows. An empty Vector
				// leaves the item with just its name.
				Vector v = (Vector) value;
				if(v.elementAt(0) instanceof String) {
					// NOT a TABLE, but HANDLE generic item-list or list-item
					Element y;
					String item_string;
					for(int i=0; i<v.size(); i++) {
						item_string = (String) v.elementAt(i);
						y = null;
						// fListType must be non-null and equal to LISTITEM_TAG or ITEM_TAG.
						if(fListType.equals(PersistenceManager.LISTITEM_TAG)) {
							y = root.getOwnerDocument().createElement(LISTITEM_TAG);
							org.w3c.dom.Text txt = root.getOwnerDocument().createTextNode(item_string);
							y.appendChild(txt);
						} else if(fListType.equals(PersistenceManager.ITEM_TAG)) {
							y = root.getOwnerDocument().createElement(ITEM_TAG);
							y.setAttribute(NAME_ATTRIBUTE, item_string);
						}
						x.appendChild(y);
					}
				} else if(v.elementAt(0) instanceof Vector) {
					// handle a Vector of a Vector(essentially rows), therefore a TABLE
					// handle a Table of ItemType(s) Object or String. A row item
					// cannot be a Vector
					Vector w;
					Element z, y;
					for(int i=0; i<v.size(); i++) {
						z = root.getOwnerDocument().createElement(TABLEITEM_TAG);
						w = (Vector) v.elementAt(i); // row
						for(int j=0; j<w.size(); j++) {
							// name the column with the column name
							y = root.getOwnerDocument().createElement(COLUMN_TAG);
							// columnNames needs an entry for every cell of the longest row, and
							// every cell must be a String. For example, a row ["x", "y"] needs at
							// least two column names.
							y.setAttribute(NAME_ATTRIBUTE, columnNames[j]);
							// set the value with the value
							y.setAttribute(VALUE_ATTRIBUTE, (String)w.elementAt(j));
							z.appendChild(y);
						}
						x.appendChild(z);
					}
				}
			}
		}
	}

	/**
	 * Returns the entity resolver.
	 * @return The entity resolver.
	 */
	protected EntityResolver getEntityResolver() {
		return entity_resolver;
	}

	/**
	 * Returns the error handler.
	 * @return The error handler.
	 */
	protected ErrorHandler getErrorHandler() {
		return null;
	}


	/**
	 * Loads all linked items.
	 * @param p The IPersistableWithIDArray.
	 * @return boolean value that indicates success
	 */
	public boolean loadLinkValue(IPersistableWithIDArray p) {
		IDObject id = convertToIDObject(p.getIDArray());

		Vector list = null;
		ILinkable plink = null;
		boolean ret = false;
		if (isLinked()) {
			list = getLinks();
			PersistenceManager pm = null;
			for (int i = 0;(list != null) && (i < list.size()); i++) {
				plink = (ILinkable)list.elementAt(i);
				if (plink instanceof PersistenceManager) {
					pm = (PersistenceManager)plink;
					// Each linked manager is tried with the same, unwidened ID, unlike get, which
					// widens it through shrinkID.
					ret = pm.load(id, p.getList());
					// fall back to the links of the linked manager
					if (ret == false) {
						// Recurses into that manager's links, so the links must not form a cycle
						// or this never returns.
						ret = pm.loadLinkValue(p);
					}
					if (ret == true) {
						break;
					}
				}
			}
		}
		return ret;

	}

	/**
	 * Perform the actual load
	 * @param id IDObject.
	 * @param list Vector.
	 * @return boolean value that indicates success
	 */
	protected boolean load(IDObject id, Vector list) {
		Element node;
		Item item;
		boolean ret = false;

		if ((list == null) || (root == null)) {
			return ret;
		}

		NodeList entity_list = root.getElementsByTagName(ENTITY_TAG);
		node = findElement(id, entity_list);

		if(node != null) {
			// An entity with no child nodes counts as not loaded. Otherwise true is returned even
			// if none of the list's items is in the entity, and those widgets keep their current
			// values.
			if(node.getChildNodes().getLength() == 0) { 
				// no items under the entity?  (this should never happen)
			   ret = false; // no items found
			} else {
			   ret = true; // items were found
				for(int i=0; i<list.size(); i++) {
					item = (Item)list.elementAt(i);
					loadByType(node, item);
				}
			}
		}

		return ret;
	}

	/**
	 * Add a listener to notify portions of the GUI that should refresh as changes occur.
	 * @param id String.
	 * @param pcl PersistableChangeListener.
	 */
	public void addListener(String id, PersistableChangeListener pcl) {
		// Duplicates are not checked, so the same listener may be registered and called more than
		// once.
		Vector v = (Vector)listenerTable.get(id);
		if(v == null) {
			v = new Vector();
			listenerTable.put(id, v);
		}

		v.add(pcl);
	}

	/**
	 * Remmove a listener from the list of listeners.
	 * @param id String.
	 * @param pcl PersistableChangeListener.
	 */
	public void removeListener(String id, PersistableChangeListener pcl) {
		Vector v = (Vector)listenerTable.get(id);
		if(v != null) {
			// Vector.remove drops only the first occurrence.
			v.remove(pcl);
		}
	}

	/**
	 * Renames the element to the necessary IDs.
	 * This only changes portions of the root's element.
	 * If there is no such element, it is ignored.
	 * @param orig_id IDObject.
	 * @param new_id IDObject.
	 * @return boolean value that indicates success
	 */
	private boolean rename(IDObject orig_id, IDObject new_id) {
		// get the element specified by the name
		Element entity_element;
		// Only the ID attributes are rewritten; the entity keeps its items and its place in root.
		entity_element = findElement(orig_id, root.getElementsByTagName(ENTITY_TAG));

		if(entity_element != null) {
			// change the id attributes only
			createElementFromID(entity_element, new_id);
			Vector v = (Vector)listenerTable.get(orig_id);
			listenerTable.remove(orig_id);
			listenerTable.put(new_id, v);
			return true;
		}
		return false;
	}

	/**
	 * Renames all matching elements to the necessary IDs.
	 * This only changes portions of the root's element.
	 * This only renames elements at the lowest level.
	 * If there is no such element, it is ignored.
	 * @param orig_id IDObject.
	 * @param new_id IDObject.
	 * @return boolean value that indicates success
	 */
	public boolean renameAll(IDObject orig_id, IDObject new_id) {
		boolean result = true;
		Vector matched_ids = lookupID(orig_id);
		IDObject id;

		IDObject replace_id;
		for(int i=0; i<matched_ids.size(); i++) {
			id = (IDObject)matched_ids.elementAt(i);
			// Once a rename returns false, && stops calling rename for the remaining IDs. An empty
			// match list returns true.
			replace_id = replaceValidPortions(id, orig_id, new_id);
			// only replace the valid parts of the original id
			result = result && rename(id, replace_id);
		}
		return result;
	}

	/**
	 * Copies only the valid portions of the id to the new id.
	 * A valid version is the same that is not null.
	 * Does not modify the originals.
	 */
	private IDObject replaceValidPortions(IDObject id, IDObject orig_id, IDObject new_id) {
		IDObject obj = new IDObject();
		obj.setHostname(id.getHostname());
		obj.setName(id.getName());
		obj.setPath(id.getPath());
		obj.setProj(id.getProjectID() == IDObject.PROJ_ID);
		obj.setPropertyID(id.getPropertyID());
		obj.setUserID(id.getUserID());

		// Only the fields set in orig_id are taken from new_id; the rest keep the entity's own
		// values. For example, orig_id with hostname "h1" and new_id with hostname "h2" turn an
		// entity {host "h1", property "p"} into {host "h2", property "p"}.
		if(orig_id.getHostname() != null) { obj.setHostname(new_id.getHostname()); }
		if(orig_id.getName() != null) { obj.setName(new_id.getName()); }
		if(orig_id.getPath() != null) { obj.setPath(new_id.getPath()); }
		if(orig_id.getProjectID() != null) { obj.setProj(new_id.getProjectID() == IDObject.PROJ_ID); }
		if(orig_id.getPropertyID() != null) { obj.setPropertyID(new_id.getPropertyID()); }
		if(orig_id.getUserID() != null) { obj.setUserID(new_id.getUserID()); }
		return obj;
	}

	/**
	 * Deletes an element in the root with the necessary ID.
	 * If there is no such element, this is ignored.
	 * Listeners are deleted as well.
	 * @param orig_id IDObject.
	 * @return boolean value that indicates success
	 */
	private boolean delete(IDObject orig_id) {
		// get the element specified by the name
		Element entity_element;
		entity_element = findElement(orig_id, root.getElementsByTagName(ENTITY_TAG));

		if(entity_element != null) {
			// remove the entity
			root.removeChild(entity_element);
			// go ahead and remove the listener
			listenerTable.remove(orig_id);
			return true;
		}
		return false;
	}

	/**
	 * Deletes all matching elements to the necessary IDs.
	 * If there is no such element, it is ignored.
	 * @param orig_id IDObject.
	 * @return boolean value that indicates success
	 */
	public boolean deleteAll(IDObject orig_id) {
		boolean result = true;
		Vector matched_ids = lookupID(orig_id);

		IDObject id;
		for(int i=0; i<matched_ids.size(); i++) {
			id = (IDObject)matched_ids.elementAt(i);
			// As in renameAll, after the first false the later matches are not deleted. An empty
			// match list returns true.
			result = result && delete(id);
		}
		return result;
	}

	/**
	 * Returns boolean if this manager is linked.
	 * @return boolean indicates that this manager is linked.
	 */
	public abstract boolean isLinked();

	/**
	 * Returns a vector of all the linked managers that this manager is linked to.
	 * @return Vector of linked managers that this manager is linked to.
	 */
	public abstract Vector getLinks();

	/**
	 * Returns a Vector of all the IDs in the root.
	 * @return Vector of all ids in root.
	 */
	public Vector getAllEntityIds() {
		// Returns an empty Vector when root is null. Fields stored as "null" come back as that
		// text.
		Vector v = new Vector();
		NodeList children;
		if(root != null) {
			children = root.getElementsByTagName(ENTITY_TAG);
			for(int i=0; i<children.getLength(); i++) {
				// create an IDObject for each one
				v.add(createIDFromElement((Element)children.item(i)));
			}
			return v;
		}
		return v;
	}

	/**
	 * Returns a Vector of all the item names under the entity element in root.
	 * @return Vector of item ids for the input parent id.
	 */
	public Vector getItemIds(IDObject entity_id) {
		Vector found_item_ids = new Vector();
		NodeList children;
		Element next_item;

		// get the element specified by the id from the root
		Element entity_element;

		// root must be set. getElementsByTagName also returns item elements nested inside items,
		// so their names are listed too.
		entity_element = findElement(entity_id, root.getElementsByTagName(ENTITY_TAG));

		if(entity_element != null) {
			// get the children of the entity
			children = entity_element.getElementsByTagName(ITEM_TAG);

			// create a vector with the item names
			for(int i=0; i<children.getLength(); i++) {
				next_item = (Element)children.item(i);
				// check if the item is null
				if(next_item != null) {
					found_item_ids.add(next_item.getAttribute(NAME_ATTRIBUTE));
				}
			}
			return found_item_ids;
		}
		return found_item_ids;
	}
	
    /*
     *  (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
       String text = getClass().getName() + " - Resource: ";
       if (getResource() != null)
       {
          text = text + getResource().toString();
       }
       return text;
    }
}
