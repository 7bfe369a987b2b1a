/*
 * Resets SWT widgets and persistence item wrappers to an empty state. The building-block entry
 * point takes its Vector of Item objects, and each Item's wrapped object is cleared by a helper
 * picked from its runtime type: text set to "", lists and tables emptied, combos emptied and
 * blanked, buttons deselected, Vectors cleared.
 */
package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.TablePersistableItem;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class TargetSystemCompositeUtil {

	/**
	 * Clears all of the controls within the building block.
	 */
	public static void clearAllControls(IBuildingBlockComposite bbComp) {
		clearAllControls(bbComp.getList());
	}

	/**
	 * Clears all of the controls within the vector of items.
	 */
	public static void clearAllControls(Vector list) {
		if (list != null) {
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				Object object = iter.next();
				// Elements that are not Item instances are skipped without error.
				if (object instanceof Item) {
					clearControlByType((Item)object);
				}
			}
		}
	}

	/**
	 * Clears the item based on its underlying type.
	 */
	public static void clearControlByType(Item item) {
		if (item != null) {
			// The first matching instanceof branch wins; a wrapped object of any other type, or
			// null, is left untouched.
			Object obj = item.getObj();
			if (obj instanceof Text) {
				clearText((Text)obj);
			}
			else if (obj instanceof TextItem) {
				clearText((TextItem)obj);
			}
			else if (obj instanceof List) {
				clearList((List)obj);
			}
			else if (obj instanceof ListItem) {
				clearList((ListItem)obj);
			}
			else if (obj instanceof Combo) {
				clearCombo((Combo)obj);
			}
			else if (obj instanceof ComboItem) {
				clearCombo((ComboItem)obj);
			}
			else if (obj instanceof Table) {
				clearTable((Table)obj);
			}
			else if (obj instanceof TablePersistableItem) {
				clearTable((TablePersistableItem)obj);
			}
			else if (obj instanceof Button) {
				clearButton((Button)obj);
			}
			else if (obj instanceof Button[]) {
				clearButtons((Button[])obj);
			}
			else if (obj instanceof ButtonItem[]) {
				clearButtons((ButtonItem[])obj);
			}
			else if (obj instanceof Vector) {
				clearVector((Vector)obj);
			}
		}
	}

	/**
	 * Clears the specified Text control.
	 */
	public static void clearText(Text text) {
		text.setText("");
	}

	public static void clearText(TextItem text) {
		text.setText("");
	}

	/**
	 * Clears the specified List control.
	 */
	public static void clearList(List list) {
		list.removeAll();
	}

	public static void clearList(ListItem list) {
		list.removeAll();
	}

	/**
	 * Clears the specified Combo control.
	 */
	public static void clearCombo(Combo combo) {
		combo.removeAll();
		// Removing items and then setting the text to "" leaves both the drop-down entries and the
		// visible text empty.
		combo.setText("");
	}

	public static void clearCombo(ComboItem combo) {
		// Only the text is reset here; ComboItem has no removeAll call.
		combo.setText("");
	}

	/**
	 * Clears the specified Table control.
	 */
	public static void clearTable(Table table) {
		table.removeAll();
	}

	public static void clearTable(TablePersistableItem tableItem) {
		tableItem.removeAll();
	}

	/**
	 * Clears the specified Button control.
	 */
	public static void clearButton(Button button) {
		button.setSelection(false);
	}

	public static void clearButtons(Button[] buttons) {
		for (int i = 0; i < buttons.length; i++) {
			clearButton(buttons[i]);
		}
	}
	
	public static void clearButtons(ButtonItem[] buttons) {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setSelection(false);
		}
	}

	/**
	 * Clears the specified Vector of data.
	 */
	public static void clearVector(Vector vec) {
		if (vec != null) {
			// Clears the Vector in place, so any other holder of the same reference also sees it
			// empty.
			vec.clear();
		}
	}
}
