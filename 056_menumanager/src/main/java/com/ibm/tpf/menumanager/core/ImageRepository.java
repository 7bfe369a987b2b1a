/*
 * Builds a single shared table of JFace image descriptors for the menu manager's icons, keyed by
 * the path constants declared below. The first getInstance call constructs the repository, and
 * construction resolves every listed constant against the plugin bundle's "icons/" folder through
 * addIconList, addToRepos and createImageDescriptor. After that, getImageDescriptor is a plain map
 * lookup with no further file access. Icons that cannot be found are stored as the missing-image
 * descriptor, so a null lookup result comes only from a name that was never added.
 */
package com.ibm.tpf.menumanager.core;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Loads every icon descriptor eagerly when first requested and keys each by its path relative to
 * the plugin's "icons/" folder.
 */
public class ImageRepository {
	/**
	 * Filled once during construction with one entry per constant and only read afterwards by
	 * getImageDescriptor. Its keys are the exact path strings, so "mact_obj.gif" alone finds
	 * nothing.
	 */
	HashMap imageRepos=new HashMap();
	/**
	 * Stays null until the first getInstance call and then holds the one instance for the rest of
	 * the run.
	 */
	static ImageRepository repository;
	/**
	 * Each value is a path relative to the "icons/" folder. Several toolbar images have three
	 * constants that name the same file under etool16, dtool16 and ctool16.
	 */
	public static final String ACTION_IMG="obj16/mact_obj.gif";
	public static final String ADDSUBMENU_IMG="etool16/madds_menu.gif";
	public static final String D_ADDSUBMENU_IMG="dtool16/madds_menu.gif";
	public static final String C_ADDSUBMENU_IMG="ctool16/madds_menu.gif";
	public static final String ASCENDING_IMG="asc.gif";
	public static final String PROJECTMENU_IMG="obj16/mpr_misc.gif";
	public static final String COPY_IMG="etool16/mccpy_menu.gif";
	public static final String D_COPY_IMG="dtool16/mccpy_menu.gif";
	public static final String C_COPY_IMG="ctool16/mccpy_menu.gif";
	public static final String COPYTO_IMG="etool16/mcop_menu.gif";
	public static final String D_COPYTO_IMG="dtool16/mcop_menu.gif";
	public static final String C_COPYTO_IMG="ctool16/mcop_menu.gif";
	public static final String DESCENDING_IMG="desc.gif";
	public static final String EDIT_IMG="edit.gif";
	public static final String FAILURE_IMG="obj16/unmscs_obj.gif";
	public static final String FILEMENU_IMG="obj16/mfil_misc.gif";
	public static final String FILETYPEMANAGER_IMG="etool16/mftm_menu.gif";
	public static final String D_FILETYPEMANAGER_IMG="dtool16/mftm_menu.gif";
	public static final String C_FILETYPEMANAGER_IMG="ctool16/mftm_menu.gif";
	public static final String IMPORT_WIZ_IMG="wizban/mimfl_wiz.gif";
	public static final String INTERACTIVE_IMG="obj16/mactir_obj.gif";
	public static final String INVALID_IMG="obj16/minv_obj.gif";
	public static final String MENU_IMG="obj16/mincm_obj.gif";
	public static final String MOVE_IMG="etool16/mmvfl_menu.gif";
	public static final String D_MOVE_IMG="dtool16/mmvfl_menu.gif";
	public static final String C_MOVE_IMG="ctool16/mmvfl_menu.gif";
	public static final String SCRIPT_IMG="obj16/mactmr_obj.gif";
	public static final String MENU_WIZ_IMG="wizban/mnew_wiz.gif";
	public static final String OVERRIDENACTION_IMG="obj16/macto_obj.gif";
	public static final String PREVIEW_IMG="etool16/mprev_menu.gif";
	public static final String D_PREVIEW_IMG="dtool16/mprev_menu.gif";
	public static final String C_PREVIEW_IMG="ctool16/mprev_menu.gif";
	public static final String REMOVE_IMG="etool16/mrem_menu.gif";
	public static final String D_REMOVE_IMG="dtool16/mrem_menu.gif";
	public static final String C_REMOVE_IMG="ctool16/mrem_menu.gif";
	public static final String RENAME_IMG="etool16/mren_menu.gif";
	public static final String D_RENAME_IMG="dtool16/mren_menu.gif";
	public static final String C_RENAME_IMG="ctool16/mren_menu.gif";	
	public static final String SEPARATOR_IMG="obj16/msep_obj.gif";
	public static final String SUBMENU_IMG="obj16/msub_obj.gif";
	public static final String SUCCESS_IMG="obj16/mscs_obj.gif";
	public static final String TOPLEVELMENU_IMG="obj16/mtop_obj.gif";
	/**
	 * This entry lives under ovr16, unlike the other obj16 object icons.
	 */
	public static final String LOCK_IMG="ovr16/mlock_obj.gif";
	public static final String LEFT_IMG="left.gif";
	public static final String RIGHT_IMG="right.gif";
	
	
	/**
	 * Requires MenuManagerPlugin.getDefault() to be set already, because createImageDescriptor
	 * resolves paths against the plugin install URL.
	 */
	private ImageRepository()
	{
		//initialize
		addIconList();
	}
	private void addIconList()
	{
		// A constant can only be fetched if it is also added here; getImageDescriptor returns null
		// for any name not in this list.
		addToRepos(ACTION_IMG);
		addToRepos(ADDSUBMENU_IMG);
		addToRepos(D_ADDSUBMENU_IMG);
		addToRepos(C_ADDSUBMENU_IMG);
		addToRepos(ASCENDING_IMG);
		addToRepos(PROJECTMENU_IMG);
		addToRepos(COPY_IMG);
		addToRepos(D_COPY_IMG);
		addToRepos(C_COPY_IMG);
		addToRepos(COPYTO_IMG);
		addToRepos(D_COPYTO_IMG);
		addToRepos(C_COPYTO_IMG);
		addToRepos(DESCENDING_IMG);
		addToRepos(EDIT_IMG);
		addToRepos(FAILURE_IMG);
		addToRepos(FILEMENU_IMG);
		addToRepos(FILETYPEMANAGER_IMG);
		addToRepos(D_FILETYPEMANAGER_IMG);
		addToRepos(C_FILETYPEMANAGER_IMG);
		addToRepos(IMPORT_WIZ_IMG);
		addToRepos(INTERACTIVE_IMG);
		addToRepos(INVALID_IMG);
		addToRepos(MENU_IMG);
		addToRepos(MOVE_IMG);
		addToRepos(D_MOVE_IMG);
		addToRepos(C_MOVE_IMG);
		addToRepos(SCRIPT_IMG);
		addToRepos(MENU_WIZ_IMG);
		addToRepos(OVERRIDENACTION_IMG);
		addToRepos(PREVIEW_IMG);
		addToRepos(D_PREVIEW_IMG);
		addToRepos(C_PREVIEW_IMG);
		addToRepos(REMOVE_IMG);
		addToRepos(D_REMOVE_IMG);
		addToRepos(C_REMOVE_IMG);
		addToRepos(RENAME_IMG);
		addToRepos(D_RENAME_IMG);
		addToRepos(C_RENAME_IMG);
		addToRepos(SEPARATOR_IMG);
		addToRepos(SUBMENU_IMG);
		addToRepos(SUCCESS_IMG);
		addToRepos(TOPLEVELMENU_IMG);
		addToRepos(LOCK_IMG);
		addToRepos(LEFT_IMG);
		// This is the last of the 45 registrations, one for each constant above. A new constant
		// also needs a line here before it can be fetched.
		addToRepos(RIGHT_IMG);
		
		
	}
	private void addToRepos(String name)
	{
		// A put with an existing key replaces the old entry, so listing a constant twice only
		// resolves it again.
		imageRepos.put(name, createImageDescriptor(name));
	}
	public static ImageRepository getInstance()
	{
		// The check makes the first caller pay for loading all 45 descriptors, and later calls
		// reuse the stored instance.
		if (repository==null)
		{
			repository=new ImageRepository();
		}
		return repository;
	}
	/**
	 * Example: ACTION_IMG resolves to the install URL plus "icons/obj16/mact_obj.gif". A malformed
	 * URL yields the missing-image descriptor instead of null.
	 */
	private ImageDescriptor createImageDescriptor(String name) {
		// This prefix is joined to each constant, so every constant must omit the leading
		// "icons/".
		String iconPath = "icons/"; //$NON-NLS-1$
			try {
				// getEntry looks the path up inside the plugin bundle and gives null when no such
				// entry exists.
				URL url = MenuManagerPlugin.getDefault().getBundle().getEntry(iconPath+name);
				if (url == null) {
					// Turning a null entry into an exception sends an absent file down the same
					// fallback as a malformed URL, so the map never holds null.
					throw new MalformedURLException(iconPath+name);
				}
				return ImageDescriptor.createFromURL(url);
			} catch (MalformedURLException e) { 
				return ImageDescriptor.getMissingImageDescriptor();
			} 
	}
	/**
	 * Look up by the path constants above, not by file name alone.
	 */
	public ImageDescriptor getImageDescriptor(String name)
	{
		// The cast is required because the map is untyped and returns Object. A name that was
		// never added through addToRepos comes back as null.
		return (ImageDescriptor)imageRepos.get(name);
	}
}
