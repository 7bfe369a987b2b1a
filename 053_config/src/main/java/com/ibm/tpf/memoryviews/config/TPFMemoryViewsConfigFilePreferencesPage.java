/*
 * Preference page for the list of named memory-view configuration option objects held by the
 * target-systems manager. The base page builds the UI through two factory methods: a selection
 * composite that lists the items, and a main composite that edits the selected one. This class
 * keeps the main composite in a field so that saveToFile can flush its edits to the preference
 * store before the base save runs. handleAdd creates new items, either by copying an existing
 * object chosen in the dialog or by starting a blank one, and saves each through the persistence
 * manager. The delete and rename hooks pass the same building-block type value that
 * getBuildingBlockType returns.
 */
package com.ibm.tpf.memoryviews.config;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CreateNewTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TPFMemoryViewConfigOptionObject;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewsConfigResource;
import com.ibm.tpf.memoryviews.config.internal.ui.TPFMemoryViewsConfigComposite;
import com.ibm.tpf.memoryviews.config.internal.ui.TPFMemoryViewsConfigSelectionComposite;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TPFMemoryViewsConfigFilePreferencesPage extends AbstractTargetSystemPreferencePage implements IWorkbenchPreferencePage
{

	/**
	 * description prompt for this preference page.
	 */
	private static final String pagePrompt = MemoryViewsConfigResource.PreferencePage_Prompt;

	/**
	 * Context sensitive help identifier for preferences.
	 */
	private final String CSHELP_PREFERENCES_ID = "cshelpid_memoryviews_config_preferences"; //$NON-NLS-1$

	/**
	 * the main composite in this page.
	 */
	private TPFMemoryViewsConfigComposite mainComposite;

	/**
	 * Uses the externalized prompt as the page description; the selection composite receives the
	 * same text.
	 */
	public TPFMemoryViewsConfigFilePreferencesPage()
	{

		super(pagePrompt);
	}

	/*
	 * @see AbstractTargetSystemPreferencePage#createTargetSystemSelectionComposite(org.eclipse.swt.widgets.Composite)
	 */
	protected ITargetSystemSelectionComposite createTargetSystemSelectionComposite(Composite parent)
	{

		// The composite gets a back-reference to this page, so item lists and add handling come
		// from this class's getItems and handleAdd overrides.
		ITargetSystemSelectionComposite selectionComposite = new TPFMemoryViewsConfigSelectionComposite(this, pagePrompt);
		selectionComposite.createControl(parent);
		return selectionComposite;
	}

	/**
	 * Create the main composite of this page and its control.
	 * @see AbstractTargetSystemPreferencePage#createBuildingBlockComposite(org.eclipse.swt.widgets.Composite)
	 */
	protected IBuildingBlockComposite createBuildingBlockComposite(Composite parent)
	{

		// The false flag is the difference from the properties page, which builds the same
		// composite with true; the field is kept for saveToFile.
		mainComposite = new TPFMemoryViewsConfigComposite(this, false);
		mainComposite.createControl(parent);
		return mainComposite;
	}

	/*
	 * @see AbstractTargetSystemPreferencePage#getBuildingBlockF1HelpContextID()
	 */
	protected String getBuildingBlockF1HelpContextID()
	{

		return CSHELP_PREFERENCES_ID;
	}

	/*
	 * @see AbstractTargetSystemPreferencePage#getBuildingBlockID()
	 */
	protected String getBuildingBlockID()
	{

		return "com.ibm.tpf.target.systems.memoryviews";
	}

	/*
	 * @see AbstractTargetSystemPreferencePage#getSelectedObject()
	 */
	public ITargetSystemObject getSelectedObject()
	{

		// Looks up the option object whose name is currently selected, so it depends on the
		// selection composite built in createTargetSystemSelectionComposite.
		return targetSystemsMgr.getMemoryViewOptions(selectionComposite.getSelectedItem());
	}

	/*
	 * @see AbstractTargetSystemPreferencePage#isLoadedFromTPFPROJ(java.lang.String)
	 */
	public boolean isLoadedFromTPFPROJ(String itemName)
	{

		// An unknown name counts as loaded; a known one counts only when its persistence level
		// equals 1.
		boolean result = true;
		TPFMemoryViewConfigOptionObject obj = targetSystemsMgr.getMemoryViewOptions(itemName);
		if (obj != null)
		{
			result = (obj.getPersistenceLevel() == 1);
		}
		return result;
	}

	/*
	 * @see AbstractTargetSystemPreferencePage#handleAdd(org.eclipse.swt.widgets.Shell)
	 */
	public String[] handleAdd(Shell shell)
	{

		// If the dialog is cancelled, this stays empty and the caller gets a one-element array
		// holding the empty string. If OK returns a null value, the array holds null.
		String name = ""; //$NON-NLS-1$

		// The dialog is given the current item names. Any result other than OK skips creation.
		CreateNewTargetSystemDialog dialog = new CreateNewTargetSystemDialog(shell, getTitle(), getItemsAsArray());
		if (dialog.open() == Window.OK)
		{
			name = dialog.getValue();
			if (name != null && name.length() > 0)
			{
				TPFMemoryViewConfigOptionObject existingObj = null;
				// When the user chose an existing item to copy, its settings seed the new object.
				// A name with no matching object yields null and falls back to a blank object.
				if (dialog.getExistingTargetSystemName() != null)
				{
					existingObj = targetSystemsMgr.getMemoryViewOptions(dialog.getExistingTargetSystemName());
				}
				TPFMemoryViewConfigOptionObject obj;
				if (existingObj != null)
				{
					obj = new TPFMemoryViewConfigOptionObject(name, existingObj);
				} else
				{
					obj = new TPFMemoryViewConfigOptionObject(name);
				}
				// The ID object carries the new option's ID as the property key under which save
				// stores it.
				IDObject id = new IDObject();
				id.setPropertyID(obj.getID());
				obj.save(persistenceManager, id);
			}
		}
		return new String[] { name };
	}

	/* 
	 * @see IDeleteListener#removeReferencesToDeletedBuildingBlockFromProjects(java.lang.String)
	 */
	public void removeReferencesToDeletedBuildingBlockFromProjects(String optionName)
	{

		// Delete passes false with one name; the rename hook passes true with an old-to-new name
		// map. Both use the type value 11 to select which project references change.
		TargetSystemUtil.updateReferencesToOptionsInProjects(optionName, false,
				11);
	}

	/*
	 * @see IRenameListener#updateReferencesToRenamedBuildingBlockInProjects(java.util.HashMap)
	 */
	public void updateReferencesToRenamedBuildingBlockInProjects(HashMap renameMap)
	{

		TargetSystemUtil.updateReferencesToOptionsInProjects(renameMap, true,
				11);
	}

	/*
	 * @see AbstractTargetSystemPreferencePage#getItems()
	 */
	public Vector getItems()
	{

		return targetSystemsMgr.getMemoryViewOptions();
	}

	/*
	 * @see AbstractTargetSystemPreferencePage#getBuildingBlockType()
	 */
	public int getBuildingBlockType()
	{

		return 11;
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{

		// do nothing
	}

	/*
	 * @see AbstractTargetSystemPreferencePage#saveToFile()
	 */
	protected boolean saveToFile()
	{
		// Order matters: the composite's edits reach the preference store first, and only then
		// does the base-class save run.
		mainComposite.saveToPreferencesStore();
		return super.saveToFile();
	}

}
