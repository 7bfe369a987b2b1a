/*
 * Shows four combos for one view, for choosing default and base project menus and default and base
 * file menus. It stores each choice as a menu id in the view's save object or in an in-memory
 * cache. The constructor picks up the save object, createControls builds the widgets and then
 * fills them through initValues, and the save and cache methods read the selections back. Every
 * combo item at index i matches element i of its backing vector, where index 0 is the NO_MENU
 * placeholder. All other methods need createControls to have run first, because the combo fields
 * stay null until it does.
 */
package com.ibm.tpf.menumanager.preferencepages;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.ISaveAble;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.menuinterface.NameAndFileObject;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class DefaultBaseComposite {

	/**
	 * Placeholder kept at index 0 of every combo and backing vector, and the value stored whenever
	 * nothing else can be resolved.
	 */
	private static final String NO_MENU =
		PreferencePageResources.getString("DefaultBaseComposite.NONE_TEXT"); //$NON-NLS-1$
	
	String view_id;
	
	SettingsPreferencePage page;

	String error_string;
	
	MenuAccessInterface iface = MenuManagerPlugin.getInterface();
	
	/**
	 * Holds the same four keys as save(), so saveToCache and loadFromCache can keep selections in
	 * memory without touching stored preferences.
	 */
	HashMap cache;

	private Combo baseProjectCombo;

	private Combo defaultProjectCombo;

	private Combo baseFileCombo;

	private Combo defaultFileCombo;
	
	/**
	 * Sorted NameAndFileObject entries behind the file combos, with NO_MENU inserted at index 0 so
	 * that a vector index equals a combo index.
	 */
	Vector corresponding_file_menus;
	Vector corresponding_project_menus;

	/**
	 * May be null, in which case the fill methods skip restoring preferences and save() writes
	 * nothing.
	 */
	ISaveAble save_able;
	
	public DefaultBaseComposite(SettingsPreferencePage the_page, String view_id) {
		
		this.view_id = view_id;
		
		page = the_page;
		
		cache = new HashMap();
	
		save_able = MenuManagerPlugin.getDefault().getManager()
		.getSaveObj(view_id);
	}
	
	public Composite createControls(Composite parent) {

		Group defaultMenuGroup =
			CommonControls.createGroup(
				parent,
				PreferencePageResources
					.getString("SettingsPreferencePage.MENU_GROUP"), //$NON-NLS-1$
				2);
		
		// Row 1
		// blank space
		Label blankSpace = new Label(defaultMenuGroup, SWT.NONE);
		// The empty labels take up places in the group's child order as spacing; adding or
		// removing one moves every later label and combo to a different position.
		blankSpace.setText("");
		blankSpace = new Label(defaultMenuGroup, SWT.NONE);
		blankSpace.setText("");
		blankSpace = new Label(defaultMenuGroup, SWT.NONE);
		blankSpace.setText("");
		blankSpace = new Label(defaultMenuGroup, SWT.NONE);
		blankSpace.setText("");
		
		// Row 2
		Label baseContainerLabel = new Label(defaultMenuGroup, SWT.NONE);
		baseContainerLabel
			.setText(
				PreferencePageResources
					.getString("SettingsPreferencePage.BASEPROJECTMENU_LABEL")); //$NON-NLS-1$
		baseContainerLabel.setLayoutData(new GridData());

		baseProjectCombo = CommonControls.createCombo(defaultMenuGroup, true);

		blankSpace = new Label(defaultMenuGroup, SWT.NONE);
		blankSpace.setText("");
		blankSpace = new Label(defaultMenuGroup,SWT.NONE);
		blankSpace.setText("");
		
		// Row 3
		Label defaultMenuLabel = new Label(defaultMenuGroup, SWT.NONE);
		defaultMenuLabel
			.setText(
				PreferencePageResources
					.getString("SettingsPreferencePage.DEFAULTPROJECTMENU_LABEL")); //$NON-NLS-1$
		defaultMenuLabel.setLayoutData(new GridData());

		defaultProjectCombo = CommonControls.createCombo(defaultMenuGroup, true);
		
		blankSpace = new Label(defaultMenuGroup, SWT.NONE);
		blankSpace.setText("");
		blankSpace = new Label(defaultMenuGroup, SWT.NONE);
		blankSpace.setText("");
		
		// Row 4
		Label baseFileLabel = new Label(defaultMenuGroup, SWT.NONE);
		baseFileLabel
			.setText(
				PreferencePageResources
					.getString("SettingsPreferencePage.BASEFILEMENU_LABEL")); //$NON-NLS-1$
		baseFileLabel.setLayoutData(new GridData());

		baseFileCombo = CommonControls.createCombo(defaultMenuGroup, true);
		
		blankSpace = new Label(defaultMenuGroup, SWT.NONE);
		blankSpace.setText("");
		blankSpace = new Label(defaultMenuGroup, SWT.NONE);
		blankSpace.setText("");
		
		// Row 5
		Label defaultFileLabel = new Label(defaultMenuGroup, SWT.NONE);
		defaultFileLabel
			.setText(
				PreferencePageResources
					.getString("SettingsPreferencePage.DEFAULTFILEMENU_LABEL")); //$NON-NLS-1$
		defaultFileLabel.setLayoutData(new GridData());

		defaultFileCombo = CommonControls.createCombo(defaultMenuGroup, true);
		
		// Runs only after all four combos exist, since filling and restoring selections
		// dereferences every combo field.
		initValues();
		
		return (Composite) defaultMenuGroup;
		
	}

	public void initValues() {
		fillProjectCombos();
		fillFileCombos();
	}
	
	private void fillProjectCombos() {

		// Each MenuItem becomes a name and location pair, and the pairs are sorted by their
		// natural order before NO_MENU is put in front, so the placeholder stays first whatever
		// the sort does.
		Vector list = iface.getMenus(1);
		corresponding_project_menus = new Vector();
		for (int i = 0; i < list.size(); i++) {
			MenuItem next_item = (MenuItem)list.elementAt(i);
			String next_name = next_item.getName();
			StorableConnectionPath next_location = next_item.getFileName();
			NameAndFileObject next_pair = new NameAndFileObject(next_name,next_location);
			corresponding_project_menus.add(next_pair);
		}
		
		Collections.sort(corresponding_project_menus);
		
		corresponding_project_menus.add(0, NO_MENU);
		// The cast works only because element 0 is the NO_MENU String; later elements are pairs
		// and are shown through toString.
		defaultProjectCombo.add((String)corresponding_project_menus.elementAt(0));
		baseProjectCombo.add((String)corresponding_project_menus.elementAt(0));
		for (int i = 1; i < corresponding_project_menus.size(); i++) {
			defaultProjectCombo.add(corresponding_project_menus.elementAt(i).toString());
			baseProjectCombo.add(corresponding_project_menus.elementAt(i).toString());
		}
		defaultProjectCombo.select(0);
		baseProjectCombo.select(0);

		if (save_able != null) {
			// Keys are the view id joined to a fixed suffix, so a view id of v gives
			// v.defaultprojectmenus; save() and the cache use the same keys.
			String saved = save_able.loadPreference
				(view_id+"."+"defaultprojectmenus");
			initSelection(defaultProjectCombo, corresponding_project_menus, saved);
			saved = save_able.loadPreference
				(view_id+"."+"baseprojectmenus");
			initSelection(baseProjectCombo, corresponding_project_menus, saved);
		}
	}
	
	private void fillFileCombos() {

		// Same procedure as fillProjectCombos, applied to the list from getMenus(2) and the file
		// combos and vector.
		Vector list = iface.getMenus(2);
		corresponding_file_menus = new Vector();
		for (int i = 0; i < list.size(); i++) {
			MenuItem next_item = (MenuItem)list.elementAt(i);
			String next_name = next_item.getName();
			StorableConnectionPath next_location = next_item.getFileName();
			NameAndFileObject next_pair = new NameAndFileObject(next_name,next_location);
			corresponding_file_menus.add(next_pair);
		}
		
		Collections.sort(corresponding_file_menus);
		
		corresponding_file_menus.add(0, NO_MENU);
		defaultFileCombo.add((String)corresponding_file_menus.elementAt(0));
		baseFileCombo.add((String)corresponding_file_menus.elementAt(0));
		for (int i = 1; i < corresponding_file_menus.size(); i++) {
			defaultFileCombo.add(corresponding_file_menus.elementAt(i).toString());
			baseFileCombo.add(corresponding_file_menus.elementAt(i).toString());
		}
		defaultFileCombo.select(0);
		baseFileCombo.select(0);

		if (save_able != null) {
			String saved = save_able.loadPreference
				(view_id+"."+"defaultfilemenus");
			initSelection(defaultFileCombo, corresponding_file_menus, saved);
			saved = save_able.loadPreference
				(view_id+"."+"basefilemenus");
			initSelection(baseFileCombo, corresponding_file_menus, saved);
		}
		
	}

	/**
	 * A null string leaves the current selection unchanged, and NO_MENU selects index 0. Any other
	 * string is treated as a menu id, resolved to its name and location pair, and looked up in the
	 * vector.
	 */
	private void initSelection(Combo combo, Vector correspondind_pairs, String string) {
		if (string != null) {
			if (string.equals(NO_MENU)) {
				combo.select(0);
				return;
			}
			//we have a legitimate value, but we don't know if it's in the table
			MenuItem item = iface.getMenu(string);
			// If the id no longer resolves, or its pair is not in the vector, the combo keeps its
			// current selection, which is index 0 right after a fill.
			if (item != null) {
				NameAndFileObject item_detail =
					new NameAndFileObject(item.getName(),item.getFileName());
				// Starts at 1 because element 0 is the NO_MENU String, not a pair.
				for (int i = 1; correspondind_pairs != null && i  < correspondind_pairs.size(); i++) {
					if (item_detail.equals(correspondind_pairs.elementAt(i))) {
						combo.select(i);
						return;
					}
				}
			}
		}
	}

	/**
	 * Stores menu ids rather than displayed names, and initSelection turns them back into a combo
	 * index when the page is filled again.
	 */
	public void save() {

		if (save_able != null) {
			save_able.savePreference(view_id+"."+"defaultprojectmenus", getSaveString(defaultProjectCombo, corresponding_project_menus));
			save_able.savePreference(view_id+"."+"baseprojectmenus", getSaveString(baseProjectCombo, corresponding_project_menus));
			save_able.savePreference(view_id+"."+"defaultfilemenus",  getSaveString(defaultFileCombo, corresponding_file_menus));
			save_able.savePreference(view_id+"."+"basefilemenus",  getSaveString(baseFileCombo, corresponding_file_menus));

		}
	}
	
	/**
	 * Points every combo at NO_MENU without changing stored preferences or the cache.
	 */
	public void resetTableSelection() {
		
		defaultProjectCombo.select(0);
		baseProjectCombo.select(0);
		defaultFileCombo.select(0);
		baseFileCombo.select(0);
	}

	/**
	 * Empties only the combos; the backing vectors keep their entries, so index matching holds
	 * again only after initValues rebuilds both.
	 */
	public void resetTable() {
		
		defaultProjectCombo.removeAll();
		baseProjectCombo.removeAll();
		defaultFileCombo.removeAll();
		baseFileCombo.removeAll();
	}
	
	/**
	 * Records the current selections as menu ids, overwriting any earlier cached values for this
	 * view.
	 */
	public void saveToCache() {
		
		String saveString = getSaveString(defaultProjectCombo, corresponding_project_menus);
		cache.put(view_id+"."+"defaultprojectmenus", saveString);
		saveString = getSaveString(baseProjectCombo, corresponding_project_menus);
		cache.put(view_id+"."+"baseprojectmenus", saveString);
		saveString = getSaveString(defaultFileCombo, corresponding_file_menus);
		cache.put(view_id+"."+"defaultfilemenus", saveString);
		saveString = getSaveString(baseFileCombo, corresponding_file_menus);
		cache.put(view_id+"."+"basefilemenus", saveString);
	}

	/**
	 * Index 0 gives NO_MENU. For another index, the pair at that vector position is used as a key
	 * into the interface's name-to-menu map, and that menu's id is returned. For example,
	 * selection 3 leads to element 3, then to its MenuItem, then to getId().
	 */
	private String getSaveString(Combo combo, Vector represented_objects) {
		String s = null;
		int selection_index = combo.getSelectionIndex();
		
		if (selection_index == 0) {
			s = NO_MENU; //by convention, combo index 0 is the "no menu" entry
		} else if (represented_objects != null && selection_index < represented_objects.size()) {
			
			MenuItem item = (MenuItem) iface.getNameToMenuMap().get(represented_objects
				.elementAt(selection_index));
			if (item != null) {
				s = item.getId();
			}
		}
		// Covers a selection index at or past the vector's end, a pair missing from the map, and a
		// menu whose id is null; each of these stores NO_MENU.
		if (s == null)
			s = NO_MENU;
		
		return s;
	}
	/**
	 * A key that saveToCache never stored comes back as null, and initSelection then leaves that
	 * combo's selection as it is.
	 */
	public void loadFromCache() {
		
		String string = (String)cache.get(view_id+"."+"defaultprojectmenus");
		
		initSelection(defaultProjectCombo, corresponding_project_menus, string);
		string = (String)cache.get(view_id+"."+"baseprojectmenus");
		initSelection(baseProjectCombo, corresponding_project_menus, string);
		string = (String)cache.get(view_id+"."+"defaultfilemenus");
		initSelection(defaultFileCombo, corresponding_file_menus, string);
		string = (String)cache.get(view_id+"."+"basefilemenus");
		initSelection(baseFileCombo, corresponding_file_menus, string);
	}
}
