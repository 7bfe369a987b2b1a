/*
 * Lets the user pick a project menu and a file menu for a resource from two read-only combos, and
 * stores the chosen menu ids on the resource under custom.menus. Each combo starts with an empty
 * "no menu" entry, followed by the menus' display strings in sorted order. The matching vector
 * holds the same sorted name-and-file keys, so combo index i maps to vector entry i-1, and from
 * there through the name-to-menu map to a menu id. createContents fills both lists and then
 * applies the saved ids, and performOk writes them back. Other pages can embed the choosers
 * through createContentsWithSelection and the id getters and setters.
 */
package com.ibm.tpf.menumanager.preferencepages;

import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.menuinterface.NameAndFileObject;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.PlatformUI;

/**
 * a property page for configuring the project explorer menu and the local file
 * menu
 */
public class CustomMenuPropertyPage extends PropertyPage implements
		IWorkbenchPropertyPage, com.ibm.tpf.menumanager.extensionpoint.api.IMenuSelectionComposite {

	// the gui widgets
	Group infoGroup;

	Label baseContainerLabel;

	Label containerMenuLabel;

	Label fileMenuLabel;

	Label notAvailableLabel;

	Combo containerMenuList;

	Combo fileMenuList;
	
	/**
	 * Sorted keys for the file combo; entry i belongs to combo item i+1.
	 */
	Vector corresponding_file_menus;

	Vector corresponding_project_menus;
	
	/**
	 * Fetched once when the class loads and shared by every page instance.
	 */
	private static MenuAccessInterface iface = MenuManagerPlugin.getInterface();

	protected Control createContents(Composite parent) {

		Composite composite = new Composite(parent, SWT.NULL);

		composite.setLayout(new GridLayout());
		
		// 2: the configuration file could not be loaded
		if(iface.getProblem()==2){
			// When the configuration cannot be loaded, the page shows only this message and
			// returns early. The combos stay null, which performOk and performDefaults check for.
			Label errorLabel = new Label(composite, SWT.NONE);
			errorLabel.setText(IStringConstants.CONFIGFILE_ERROR_MSG);
			errorLabel.setLayoutData(new GridData());
			return composite;
		}

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
				CommonResources.getHelpResourceString("propertypage"));

		// container menu group
		infoGroup = CommonControls.createGroup(composite, PreferencePageResources
				.getString("CustomMenuPropertyPage.TITLE"), 2); //$NON-NLS-1$
 
		containerMenuLabel = new Label(infoGroup, SWT.NULL);
		containerMenuLabel.setText(PreferencePageResources
				.getString("CustomMenuPropertyPage.PROJECTMENU_LABEL")); //$NON-NLS-1$
		containerMenuLabel.setLayoutData(new GridData());

		containerMenuList = new Combo(infoGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		containerMenuList.setLayoutData(grid_data);
		// The combo must exist before it is filled, since filling adds its items.
		fillContainerMenuList();

		// file menu group
		fileMenuLabel = new Label(infoGroup, SWT.NULL);
		fileMenuLabel.setText(PreferencePageResources
				.getString("CustomMenuPropertyPage.FILEMENU_LABEL")); //$NON-NLS-1$
		fileMenuLabel.setLayoutData(new GridData());

		fileMenuList = new Combo(infoGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		grid_data = new GridData(GridData.FILL_HORIZONTAL);
		fileMenuList.setLayoutData(grid_data);
		fillFileMenuList();

		// Both combos default to "no menu" before saved choices are applied.
		fileMenuList.select(0);
		containerMenuList.select(0);

		// type 2: a file, which has no project menu
		if (getElement() instanceof IValidResource
				&& ((IValidResource) getElement()).getType() == 2) {
			// Type-2 elements get no project menu choice.
			containerMenuList.setEnabled(false);
		}
		
		// Called after both lists are filled, because mapping saved ids to combo indices needs the
		// vectors.
		setSelection();

		return composite;
	}

	/**
	 * Creates the menu choosers inside another page; the element, when given, supplies the saved
	 * choices.
	 */
	public Control createContentsWithSelection(Composite parent, org.eclipse.core.runtime.IAdaptable element) {
		if (element != null) {
			// With a null element, the element already set on the page is kept.
			setElement(element);
		}
		return createContents(parent);
	}

	public String getProjectMenuId() {
		return getMenuId(containerMenuList, corresponding_project_menus);
	}

	public String getFileMenuId() {
		return getMenuId(fileMenuList, corresponding_file_menus);
	}

	public void setProjectMenuId(String id) {
		setSelection(id, containerMenuList, corresponding_project_menus);
	}

	public void setFileMenuId(String id) {
		setSelection(id, fileMenuList, corresponding_file_menus);
	}

	private String getMenuId(Combo menuList, Vector corresponding_pairs) {
		// Index 0 ("no menu") or -1 (nothing selected), and a null combo on the error page, all
		// give an empty id.
		if (menuList == null || menuList.getSelectionIndex() <= 0) {
			return ""; //$NON-NLS-1$
		}
		// Example: combo index 3 reads vector entry 2.
		NameAndFileObject menu_key = (NameAndFileObject) corresponding_pairs.elementAt(menuList.getSelectionIndex() - 1);
		return ((MenuItem) iface.getNameToMenuMap().get(menu_key)).getId();
	}

	private void setSelection() {
		if (!(getElement() instanceof IValidResource)) {
			return;
		}
		IValidResource resource = (IValidResource) getElement();
		String project_menu = null;
		String file_menu = null;
		// type 1: a container
		if (resource.getType() == 1) {
			// Only containers load a project menu; every resource loads its file menu.
			project_menu = resource.loadMenu(
					"custom.menus",
					"projectmenu");
		}
		file_menu = resource.loadMenu("custom.menus",
				"filemenu");
		if (project_menu != null) {
			setSelection(project_menu, this.containerMenuList,
					corresponding_project_menus);
		}
		if (file_menu != null) {
			setSelection(file_menu, this.fileMenuList, corresponding_file_menus);
		}
	}

	private void setSelection(String menuId, Combo menuList,
			Vector corresponding_pairs) {
		// A null or empty id selects "no menu"; an id matching no menu leaves the current
		// selection unchanged.
		if (menuId == null || menuId.equals("")) {
			menuList.select(0);
			return;
		} else {
			for (int i = 0; corresponding_pairs != null
					&& i < corresponding_pairs.size(); i++) {
				NameAndFileObject next_pair = (NameAndFileObject) corresponding_pairs
						.elementAt(i);
				MenuItem corresponding_item = (MenuItem) iface
						.getNameToMenuMap().get(next_pair);
				if (corresponding_item != null) {
					// The match is found by comparing each key's menu id. i+1 skips the empty
					// first combo entry.
					if (corresponding_item.getId().equals(menuId)) {
						menuList.select(i + 1);
						break;
					}
				}
			}
		}
	}

	private void fillFileMenuList() {
		// 2: file menus
		Vector list = iface.getMenus(2);
		// One key is built from each menu's name and file name; the name is the resolved name from
		// MenuItem.getName.
		corresponding_file_menus = new Vector();
		for (int i = 0; i < list.size(); i++) {
			MenuItem next_item = (MenuItem) list.elementAt(i);
			String next_name = next_item.getName();
			StorableConnectionPath next_location = next_item.getFileName();
			NameAndFileObject next_pair = new NameAndFileObject(next_name,
					next_location);
			corresponding_file_menus.add(next_pair);
		}
		// The vector is sorted before the combo is filled, so combo order and vector order stay
		// aligned; the keys' toString gives the displayed text.
		Collections.sort(corresponding_file_menus);
		// Empty first entry meaning "no menu"; every index lookup subtracts one for it.
		fileMenuList.add(new String(""));
		for (int i = 0; i < corresponding_file_menus.size(); i++) {
			fileMenuList.add(corresponding_file_menus.elementAt(i).toString());
		}
	}

	private void fillContainerMenuList() {
		// 1: project menus
		Vector list = iface.getMenus(1);
		corresponding_project_menus = new Vector();
		for (int i = 0; i < list.size(); i++) {
			MenuItem next_item = (MenuItem) list.elementAt(i);
			String next_name = next_item.getName();
			StorableConnectionPath next_location = next_item.getFileName();
			NameAndFileObject next_pair = new NameAndFileObject(next_name,
					next_location);
			corresponding_project_menus.add(next_pair);
		}
		// Same alignment rule as the file list: sort first, then fill the combo in that order.
		Collections.sort(corresponding_project_menus);
		containerMenuList.add(new String(""));
		for (int i = 0; i < corresponding_project_menus.size(); i++) {
			containerMenuList.add(corresponding_project_menus.elementAt(i)
					.toString());
		}
	}

	protected void performApply() {
		// Apply saves exactly as OK does.
		performOk();
	}

	public boolean performOk() {
		// A null combo means the error page was shown, so nothing is saved.
		if (this.fileMenuList == null) {
			return super.performOk();
		}
		// The element is cast without a check, so performOk expects an IValidResource.
		IValidResource resource = (IValidResource) getElement();
		
		// The project menu is saved only for containers; "no menu" is saved as an empty id.
		if (resource.getType() == 1) {
			if (this.containerMenuList.getSelectionIndex() > 0) {
				NameAndFileObject menu_key = (NameAndFileObject) corresponding_project_menus
						.elementAt(this.containerMenuList
								.getSelectionIndex() - 1);
				resource.saveMenu(
						"custom.menus",
						"projectmenu",
						((MenuItem) iface.getNameToMenuMap().get(menu_key))
								.getId());
			} else {
				// "No menu" is specified
				resource.saveMenu("custom.menus",
						"projectmenu", "");
			}
		}
		// The file menu is saved for every resource type.
		if (this.fileMenuList.getSelectionIndex() > 0) {
			NameAndFileObject menu_key = (NameAndFileObject) corresponding_file_menus
					.elementAt(this.fileMenuList.getSelectionIndex() - 1);
			resource.saveMenu(
					"custom.menus",
					"filemenu",
					((MenuItem) iface.getNameToMenuMap().get(menu_key)).getId());
		} else {
			// "No menu" is specified
			resource.saveMenu("custom.menus",
					"filemenu", "");
		}
		return super.performOk();
	}

	protected void performDefaults() {
		// Defaults only reset the combos to "no menu", the project combo only for containers;
		// nothing is saved until OK or Apply.
		if (fileMenuList == null) {
			return;
		}
		if (getElement() instanceof IValidResource
				&& ((IValidResource) getElement()).getType() == 1) {
			containerMenuList.select(0);
		}
		fileMenuList.select(0);
	}

}
