package com.ibm.tpf.menumanager.providers;

import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.MenuItem;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider for the tree. Determines what image to associate with what
 * MenuItem and prints out the name.
 */
public class TreeLabelProvider extends LabelProvider implements ILabelProvider {
	/**
	 * Each image is created once per provider and holds a native resource until dispose() releases
	 * it; any new image field must also be added to dispose().
	 */
	Image menu = ImageRepository.getInstance().getImageDescriptor(
			"obj16/mincm_obj.gif").createImage();

	Image submenu = ImageRepository.getInstance().getImageDescriptor(
			"obj16/msub_obj.gif").createImage();

	Image action = ImageRepository.getInstance().getImageDescriptor(
			"obj16/mact_obj.gif").createImage();

	Image separator = ImageRepository.getInstance().getImageDescriptor(
			"obj16/msep_obj.gif").createImage();

	Image overridenaction = ImageRepository.getInstance().getImageDescriptor(
			"obj16/macto_obj.gif").createImage();

	Image toplevelmenu = ImageRepository.getInstance().getImageDescriptor(
			"obj16/mtop_obj.gif").createImage();

	Image interactive = ImageRepository.getInstance().getImageDescriptor(
			"obj16/mactir_obj.gif").createImage();

	Image multiscript = ImageRepository.getInstance().getImageDescriptor(
			"obj16/mactmr_obj.gif").createImage();

	Image invalid = ImageRepository.getInstance().getImageDescriptor(
			"obj16/minv_obj.gif").createImage();

	MenuAccessInterface iface = MenuManagerPlugin.getInterface();

	/**
	 * Returns an image for the MenuItem given.
	 * 
	 * @param element
	 *            the MenuItem to check for which image to return.
	 * @return the Image to associate with the MenuItem.
	 */
	public Image getImage(Object element) {
		// Every element must be a MenuItem; any other object throws ClassCastException.
		MenuItem temp = (MenuItem) element;
		// Validity is checked first, so an invalid item shows the invalid image whatever its type.
		if (!temp.isValid()) {
			return invalid;
		} else if (temp.isTopLevelMenu()) {
			// Only an item whose grandparent is null gets the top-level image; deeper menu items
			// get the menu or submenu image.
			if (temp.getParent().getParent()==null)
				return toplevelmenu;
			else if (temp.isMenu())
				return menu;
			else
				return submenu;
		} else if (temp.isSimpleAction()) {
			// An id with an entry in the override map shows the overridden-action image.
			if (iface.getIdToOverridenId().get(temp.getId())!=null)
				return overridenaction;
			else 
				return action;
		} else if (temp.isComplexAction()) {
			ComplexRemoteAction remoteAction = (ComplexRemoteAction) iface.getIdToComplexAction().get(temp.getId());
			// Type 1 gets the interactive image; every other type gets the multiscript image.
			if (remoteAction.getType() == ComplexRemoteAction.INTERACTIVE)
				return interactive;
			else
				return multiscript;
		} else if (temp.isSeparator()) {
			return separator;
		}
		// Returned when the item matches none of the types above, so no image is shown.
		return null;
	}

	/**
	 * Returns the name to display for the MenuItem given.
	 * 
	 * @param element
	 *            The MenuItem to get the text for.
	 * @return The name to display for the MenuItem given.
	 */
	public String getText(Object element) {
		MenuItem menu_item = (MenuItem) element;
		// Actions show the file name in brackets, e.g. "Build [build.xml]"; submenus and
		// separators show the name alone.
		if (menu_item.isSimpleAction() || menu_item.isComplexAction()) {
			return (menu_item.getName() + " [" + menu_item.getFileName() + "]");
		} else if (menu_item.isSubMenu() || menu_item.isSeparator()) {
			return menu_item.getName();
		}
		return (menu_item.getName() + " [" + menu_item.getFileName() + "]");
	}
	/**
	 * Cleans up the images.
	 */
	public void dispose() {
		// Releases every image created by the field initializers.
		action.dispose();
		interactive.dispose();
		invalid.dispose();
		menu.dispose();
		multiscript.dispose();
		overridenaction.dispose();
		separator.dispose();
		submenu.dispose();
		toplevelmenu.dispose();
	}
}
