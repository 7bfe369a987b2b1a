/*
 * Holds one node of a menu tree: its name, source file, parent, children and a string map of
 * attributes such as type, includedas and id. For nodes at least two levels deep, getName and
 * getFileName look up the live value by id in the plug-in interface's action, complex-action or
 * menu maps, and fall back to the stored field. The type tests all read the type attribute from
 * the map.
 */
package com.ibm.tpf.menumanager.model;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.Supports;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.HashMap;
import java.util.Vector;

/**
 * The model object for menus
 */
public class MenuItem implements IBaseItem {
	// the menu name
	String name;

	// the file the menu is loaded from
	StorableConnectionPath fileName;

	// the parent menu. May be null, in which case it's a root node
	MenuItem parent;

	// the children of this node
	Vector children = new Vector();

	/**
	 * One Supports instance shared by all nodes; the length of its info array sets the initial
	 * capacity of each node's attribute map.
	 */
	static Supports support = new Supports(); 

	HashMap map = new HashMap(support.getInfo().length);

	public String getName() {
		MenuAccessInterface iface = MenuManagerPlugin.getInterface();
		// Only nodes whose parent also has a parent are resolved; root nodes and their direct
		// children always return the stored name.
		if (parent != null && parent.getParent() != null) { // don't display
															// nodes that have
															// been removed
			if (this.isTopLevelMenu() == false || this.isSubMenu()) {
				// Nodes of any type other than menu, and menus included as submenus, come here,
				// but only action types are resolved: first through the simple action map, then
				// through the complex action map.
				if (this.isSimpleAction() || this.isComplexAction()) {
					ActionItem item = (ActionItem) iface.getIdToActionMap()
							.get(getId());
					if (item != null) {
						return item.name;
					} else {
						ComplexRemoteAction action = (ComplexRemoteAction) iface
								.getIdToComplexAction().get(this.getId());
						if (action != null) {
							return action.getText();
						}
					}
				}
			} else {
				// A menu not included as a submenu is resolved through the interface's menu lookup
				// by id.
				MenuItem item = iface.getMenu(this.getId());
				if (item != null) {
					return item.getName();
				}
			}
		}
		return name;
	}

	public MenuItem getParent() {
		return parent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(MenuItem parent) {
		this.parent = parent;
	}

	public Vector getChildren() {
		return children;
	}

	public void setChildren(Vector children) {
		this.children = children;
	}

	public void addChild(MenuItem child) {
		children.add(child);
	}

	public void setData(String key, String value) {
		map.put(key, value);
	}

	public String getData(String key) {
		return (String) map.get(key);
	}

	public void removeChild(MenuItem child) {
		children.remove(child);
	}

	public StorableConnectionPath getFileName() {
		MenuAccessInterface iface = MenuManagerPlugin.getInterface();
		if (parent != null && parent.getParent() != null) {// don't return the
															// file name for
															// removed nodes
			if (this.isTopLevelMenu() == false || this.isSubMenu()) {
				if (this.isSimpleAction() || this.isComplexAction()) {
					ActionItem item = (ActionItem) iface.getIdToActionMap()
							.get(getId());
					if (item != null) {
						return item.filename;
					} else {
						ComplexRemoteAction action = (ComplexRemoteAction) iface
								.getIdToComplexAction().get(this.getId());
						if (action != null) {
							return action.getFilename();
						}
					}
				}
			} else {
				MenuItem item = iface.getMenu(this.getId());
				if (item != null) {
					return item.fileName;
				}
			}
		}
		return fileName;
	}

	public void setFileName(StorableConnectionPath fileName) {
		this.fileName = fileName;
	}

	public boolean isDifferent() {
		// Compares the resolved name with the stored one. For example, a stored "Build" whose
		// action is now named "Build all" returns true.
		return this.getName().equals(name) == false;
	}

	public boolean isValid() {
		// A simple action, complex action or menu is valid only while its id is present in the
		// matching interface map. Separators, submenus and other types are always valid.
		MenuAccessInterface iface = MenuAccessInterface.getInstance();
		if (isSimpleAction()) {
			if (iface.getIdToActionMap().get(this.getId()) == null) {
				return false;
			} else {
				return true;
			}
		} else if (isComplexAction()) {
			if (iface.getIdToComplexAction().get(this.getId()) == null) {
				return false;
			} else {
				return true;
			}
		} else if (isMenu()) {
			if (iface.getIdToMenuMap().get(this.getId()) == null) {
				return false;
			} else {
				return true;
			}
		} else { // separators and submenus
			return true;
		}
	}

	public boolean isSimpleAction() {
		// These tests call equals on the type attribute, so they need it to be set; isDynamicGroup
		// compares the other way round and returns false when the type is unset.
		return getData("type").equals("action");
	}

	public boolean isComplexAction() {
		return getData("type").equals("complex-action");
	}

	public boolean isSubMenu() {
		if (getData("type").equals("menu")
				&& getData("includedas").equals("submenu")) {
			return true;
		}
		return false;
	}

	public boolean isMenu() {
		if (getData("type").equals("menu")
				&& getData("includedas").equals("menu")) {
			return true;
		}
		return false;
	}

	public boolean isDynamicGroup() {
		return "dynamicGroup".equals(getData("type"));
	}

	public boolean isSeparator() {
		return getData("type").equals("separator");
	}

	/**
	 * @return true if this menu is a top level menu
	 */
	public boolean isTopLevelMenu() {
		// True for any menu type whatever its includedas value, so submenus count as top-level
		// menus here too.
		return getData("type").equals("menu");
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return getData("id");
	}

	public void setId(String id) {
		setData("id", id);
	}

}
