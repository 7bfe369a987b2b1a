/*
 * Property page that shows which memory-view configuration applies to the element it was opened on
 * (a subsystem, a filter reference or neither) and stores the user's choice under a config ID.
 * When the base page asks for the selection composite, initConfigName checks the element, picks
 * the help context and asks MemoryViewConfigAssistant for a MemoryViewConfigObject; a non-null
 * persistentID from that object replaces configID. createContents then removes the Default and
 * Apply buttons, optionally retitles the shell and preselects configObj. saveSelectionList writes
 * the chosen item under configID through the shared preference persistence manager, but never for
 * the default ID. setReadOnly works only if called before the selection composite is built.
 */
package com.ibm.tpf.memoryviews.config;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.composite.ITargetSystemSelectionComposite;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewConfigAssistant;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewConfigObject;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewsConfigResource;
import com.ibm.tpf.memoryviews.config.internal.ui.TPFMemoryViewsConfigComposite;
import com.ibm.tpf.memoryviews.config.internal.ui.TPFMemoryViewsConfigReadonlySelectionComposite;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TPFMemoryViewsConfigSystemPropertiesPage extends
		AbstractTargetSystemPreferenceAndPropertyPage
{
	/**
	 * Default-configuration sentinel. It is also the ID passed to the assistant for elements that
	 * are neither subsystems nor filter references, and while configID holds it nothing is saved.
	 */
	private String configID = "defaultConfigIBM"; //$NON-NLS-1$
	/**
	 * Its property ID is set in createTargetSystemSelectionComposite, which runs before any save.
	 */
	private IDObject idObj = new IDObject();
	private PreferencePersistenceManager preferenceMgr = PreferencePersistenceManager
			.getInstance();
	private String dialogTitle;
	private boolean isReadOnly = false;
	/**
	 * Context sensitive help identifiers
	 */
	private final String CSHELP_PROPERTIES_SYSTEM_ID = "cshelpid_memoryviews_config_properties_system"; //$NON-NLS-1$
	private final String CSHELP_PROPERTIES_SESSION_ID = "cshelpid_memoryviews_config_properties_session"; //$NON-NLS-1$
	private final String CSHELP_PROPERTIES_VIEW_ID = "cshelpid_memoryviews_config_properties_view"; //$NON-NLS-1$

	/**
	 * Starts at the view help ID; initConfigName switches it for subsystem and filter-reference
	 * elements before the base page reads it.
	 */
	private String f1_help_id = CSHELP_PROPERTIES_VIEW_ID;
	private MemoryViewConfigAssistant configAssistant = new MemoryViewConfigAssistant();
	private MemoryViewConfigObject configObj;

	public TPFMemoryViewsConfigSystemPropertiesPage()
	{
	}

	/**
	 * When dialogTitle is not null, createContents uses it to replace the shell title.
	 */
	public TPFMemoryViewsConfigSystemPropertiesPage(String pageTitle,
			String dialogTitle)
	{
		super(pageTitle, ""); //$NON-NLS-1$
		this.dialogTitle = dialogTitle;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#createBuildingBlockComposite(org.eclipse.swt.widgets.Composite)
	 */
	protected IBuildingBlockComposite createBuildingBlockComposite(
			Composite parent)
	{
		IBuildingBlockComposite comp = new TPFMemoryViewsConfigComposite(this,
				true);
		comp.createControl(parent);
		return comp;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage#createTargetSystemSelectionComposite(org.eclipse.swt.widgets.Composite)
	 */
	protected ITargetSystemSelectionComposite createTargetSystemSelectionComposite(
			Composite parent)
	{
		// Setting the key here, before any save, makes saveSelectionList write under the
		// configurations property.
		idObj.setPropertyID("com.ibm.tpf.memoryviews.configurations"); //$NON-NLS-1$
		// Must run before the composite is used, so configObj and f1_help_id are ready for
		// createContents and the base page.
		initConfigName();
		TPFMemoryViewsConfigReadonlySelectionComposite selectionComposite = new TPFMemoryViewsConfigReadonlySelectionComposite(
				MemoryViewsConfigResource.MemoryViewConfigSelectionComposite_Prompt_Select_a_config);

		if (isReadOnly)
		{
			selectionComposite.setReadOnly();
		}
		selectionComposite.createControl(parent);
		return selectionComposite;
	}

	private void initConfigName()
	{
		// The element the page was opened on decides which branch resolves the config names and
		// which help ID applies.
		IAdaptable systemResource = getElement();
		if (systemResource instanceof SubSystem)
		{
			f1_help_id = CSHELP_PROPERTIES_SYSTEM_ID;
			configObj = configAssistant.initConfigName(systemResource);
		} else if (systemResource instanceof ISystemFilterReference)
		{

			f1_help_id = CSHELP_PROPERTIES_SESSION_ID;
			configObj = configAssistant.initConfigName(systemResource);
		} else
			configObj = configAssistant.initConfigName(configID);

		// persistentID is null only when a filter reference's subsystem is not a SubSystem;
		// configID then keeps its earlier value.
		if (configObj != null && configObj.persistentID != null)
			configID = configObj.persistentID;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockF1HelpContextID()
	 */
	protected String getBuildingBlockF1HelpContextID()
	{
		return f1_help_id;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockID()
	 */
	protected String getBuildingBlockID()
	{
		return "com.ibm.tpf.target.systems.memoryviews"; //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getBuildingBlockType()
	 */
	public int getBuildingBlockType()
	{
		return 11;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#getItems()
	 */
	public Vector getItems()
	{
		return targetSystemsMgr.getMemoryViewOptions();
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferencePage#isPreferencePage()
	 */
	protected boolean isPreferencePage()
	{
		return false;
	}

	/**
	 * No-op on this page, unlike the preference page, so no project references are updated on
	 * delete or rename.
	 */
	public void removeReferencesToDeletedBuildingBlockFromProjects(
			String optionName)
	{

	}

	public void updateReferencesToRenamedBuildingBlockInProjects(
			HashMap renameMap)
	{

	}

	protected org.eclipse.swt.widgets.Control createContents(Composite parent)
	{
		Control control = super.createContents(parent);
		noDefaultAndApplyButton();
		// With the no-argument constructor dialogTitle is null and the shell keeps its title.
		// After that, the cast relies on the read-only composite built above, which preselects the
		// names in configObj.
		if (dialogTitle != null)
		{
			getShell().setText(dialogTitle);
		}
		((TPFMemoryViewsConfigReadonlySelectionComposite) selectionComposite)
				.selectItem(configObj);
		return control;
	}

	protected void saveSelectionList()
	{

		// The default ID is never written, so a selection made for it is discarded.
		if (configID.equals("defaultConfigIBM")) //$NON-NLS-1$
			return;

		// Only a changed selection is stored, and then the whole preference file is saved.
		if (selectionComposite.isChanged())
		{
			preferenceMgr.set(idObj, configID,
					selectionComposite.getSelectedItem(), null, null);
			preferenceMgr.saveToFile();
		}
	}

	public void setConfigID(String configID)
	{
		this.configID = configID;
	}

	public void setReadOnly()
	{
		isReadOnly = true;
	}
}
