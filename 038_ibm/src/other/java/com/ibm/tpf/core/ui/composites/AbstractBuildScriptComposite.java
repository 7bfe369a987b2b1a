package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.model.TPFProject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * <p>
 * Common methods which are usable by all build script composites.
 * </p>
 */
public abstract class AbstractBuildScriptComposite {

	public final String varialbe_prefix = "&"; //$NON-NLS-1$
	public final int version_length = 2;

	/**
	 * Tests whether the specified combo contains a specific item.
	 * 
	 * @param combo The combo to test.
	 * @param string The item to test for.
	 * 
	 * @return boolean True if the item is already in the combo.
	 */
	protected boolean isAlreadyInList(Combo combo, String string) {

		// Matching is exact and case-sensitive.
		for (int i = 0; i < combo.getItemCount(); i++) {
			String fileAtIndex = combo.getItem(i);
			if (fileAtIndex.equals(string)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if the specified options string contains the "MAP" option.
	 * 
	 * @param options The options.
	 * 
	 * @return boolean True if the options contain "MAP", false if they do not.
	 */
	protected boolean containsMapOptions(String options) {
		// Splits on any whitespace. A match needs the whole token to be "MAP", ignoring case, so
		// "NOMAP" does not count.
		StringTokenizer tokenizer = new StringTokenizer(options);
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.equalsIgnoreCase("MAP")) { //$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the "MAP" option to the specified text object if it is not already there.
	 * 
	 * @param text The text object containing the options.
	 */
	protected void addMapOption(Text text) {
		String existingOptions = text.getText();
		if (!containsMapOptions(existingOptions)) {
			// The text is trimmed even when MAP was already present, so an empty field becomes
			// "MAP" rather than " MAP".
			existingOptions = new StringBuffer(existingOptions).append(" MAP").toString(); //$NON-NLS-1$
		}
		text.setText(existingOptions.trim());
	}

	/**
	 * Removes the "MAP" option from the specified text object.
	 * 
	 * @param text The text object containing the options.
	 */
	protected void removeMapOptions(Text text) {
		String noMap = ""; //$NON-NLS-1$
		// With delimiters returned, the spaces come back as tokens, so joining the kept tokens
		// keeps the original spacing. For "A MAP B" the tokens are "A", " ", "MAP", " ", "B",
		// which gives "A B". Only spaces count as separators, and a match must be the whole token
		// "MAP" in any case, so "MAPX" is kept.
		StringTokenizer tokenizer = new StringTokenizer(text.getText(), " ", true); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (!token.trim().equalsIgnoreCase("MAP")) { //$NON-NLS-1$
				noMap = new StringBuffer(noMap).append(token).toString();
			} else {
				if (tokenizer.hasMoreTokens()) {
					// read past the delimeter following MAP.
					tokenizer.nextToken();
				}
			}
		}
		text.setText(noMap.trim());
	}

	/**
	 * Gets the content from the specified list as a vector.
	 * 
	 * @param list List from which to get the content.
	 * 
	 * @return Vector The content of the List.
	 */
	protected Vector getItemsAsVector(List list) {
		Vector newVector = new Vector();
		newVector.addAll(Arrays.asList(list.getItems()));
		return newVector;
	}

	/**
	 * Replaces the content of the List with the contents of a given Vector, skipping duplicates.
	 * 
	 * @param list List to be populated.
	 * @param values Vector of values to be added to the list.
	 */
	protected void setListContent(List list, Vector values) {
		// The list is cleared even when values is null. Every element must be a String. An entry
		// already in the list is skipped, so the list never holds duplicates.
		list.removeAll();
		if (values == null) {
			return;
		}
		Iterator i = values.iterator();
		String listEntry;
		while (i.hasNext()) {
			listEntry = (String) i.next();
			if (list.indexOf(listEntry) < 0) {
				list.add(listEntry);
			}
		}
	}

	/**
	 * Adds the contents of the vector to the given Combo.
	 * 
	 * @param combo combo to be populated.
	 * @param values Vector of values to be added to the combo.
	 */
	protected void setComboContent(Combo combo, Vector values) {
		// Items are added to whatever the combo already holds, with no check for duplicates.
		// Calling this twice doubles every entry.
		if ((combo == null) || (values == null) || values.isEmpty()) {
			return;
		}
		Iterator i = values.iterator();
		String item;
		while (i.hasNext()) {
			item = (String) i.next();
			combo.add(item);
		}
	}
	
	/**
	 * Finds item in combo where just value is specified and should be found.
	 * 
	 * @param combo combo to search
	 * @param value value to find
	 * 
	 * @return int the index of the item, -1 if not found.
	 */
	protected int findItemInCombo(Combo combo, String value) {
		
		// An empty value always returns -1, even if the combo holds an empty item. Matching is
		// exact and case-sensitive.
		if ((combo == null) || (value == null) || (value.length() <= 0)) {
			return -1;
		}
		String[] items = combo.getItems();
		String currItem = "";  //$NON-NLS-1$
		
		for (int i = 0; i < items.length; i++) {
			currItem = items[i];
			if ((currItem != null) && (currItem.equals(value))) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Loads data from a BuildScriptContentObject for display in the composite.
	 * 
	 * @param build_script_content BuildScriptContentObject object from which the information is to be extracted.
	 */
	public abstract void loadFromFile(BuildScriptContentObject build_script_content);
	
	/**
	 * Loads the list info for the config file when opening the wizard.
	 * This routine pulls the list from the persistence store and loads it into the combo.
	 * 
	 * Selects the saved entry if there is one, otherwise the entry at the first position.
	 * 	
	 * @param tpfProject TPFProject object
	 * @param ID The persistent storage ID
	 * @param elementName The element to be accessed.
	 * @param combo The combo box for which to store the information.  
	 * @param hostName The host name used for the persistent storage.
	 */
	protected void loadConfigFileList(TPFProject tpfProject, String ID, String elementName, Combo combo, String hostName) {
		if((tpfProject != null) && (combo != null)) {
			//load the list
			Object savedListCombo = tpfProject.loadList(hostName, ID, "DLM_Combo_Project" + elementName); //$NON-NLS-1$
			if ((savedListCombo != null) && (savedListCombo instanceof Vector)) {
				setComboContent(combo, (Vector)savedListCombo);
			}
			
			//load up the selection of the item.
			//select the combo item which is selected, or select the first one.
			savedListCombo = tpfProject.load(hostName, ID, "DLM_Combo_Project" + elementName); //$NON-NLS-1$
			if ((savedListCombo != null) && (savedListCombo instanceof String)) {
				int idx = findItemInCombo(combo, (String)savedListCombo);
				if (idx >= 0) {
					combo.select(idx);
				}
			}
			else {
				if (combo.getItemCount() > 0) {
					combo.select(0);
				}
			}
		}
	}	
}
