package com.ibm.tpf.sourcescan.targetsystems;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.sourcescan.composites.CompositeResources;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.GroupModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.preferences.GroupsOnlyContentProvider;

import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Preference controls for source scanning: whether validation is on, all groups or a custom group
 * set, and the allocator file override. Each control in controlsToPersist is paired with the id it
 * is stored under.
 */
public class SourceScanOptionsComposite implements IBuildingBlockComposite, SelectionListener
{
	private static final String S_RULE_INFO_PREF_PAGE_ID = "com.ibm.tpf.ztpf.migration.preferences.RulesAdditionalInfoPreferencePage"; //$NON-NLS-1$

	private boolean isLoaded = false;
	private Composite mainComposite;
	private String ID;
	/**
	 * Holds group ID strings, not group objects. It is filled only by saveToList and read by
	 * setCheckedValues.
	 */
	private Vector checkedItems = new Vector();

	private SourceScanOptionsPreferencePage parentPage;

	Vector controlsToPersist = new Vector();

	private Button useAllGroupsButton;
	private Button useCustomButton;
	private Button enableValidationCheckbox;
	private CheckboxTreeViewer groupsTreeViewer;

	private Button useTEAllocatorFileSetting;
	private Link ruleInfoPrefPageLink;

	private Text allocatorFileText;
	private Button allocatorFileBrowse;

	// this local data keeps a backup copy of the initial values.
	//  This is used by the isChanged() API to help determine if the values
	//  have been changed
	private boolean last_validation;
	private boolean last_useAllValue;
	private boolean last_useCustomValue;
	private Vector last_groupSelection;
	private boolean last_useTEAllocatorFileSetting;
	private String last_AllocatorFile;

	   /**
	 * Manager that will be used to validate the allocator file entry.
	 */
	private BrowseAreaManager bamAllocatorFile;
	
    private IMessageChangeHandler messageChangeHandler = null;

	public SourceScanOptionsComposite(SourceScanOptionsPreferencePage parentPage)
	{
		this.parentPage = parentPage;
		this.ID = "com.ibm.tpf.target.systems.sourcescanoptions"; //$NON-NLS-1$

		messageChangeHandler = parentPage;
	}

	public Control createControl(Composite parent)
	{
		mainComposite = CommonControls.createComposite(parent);

		// Create the source scan control options group.
		Group validationGroup = CommonControls.createGroup(mainComposite,
				CompositeResources
						.getString("SourceScanOptionsComposite.1")); //$NON-NLS-1$

		enableValidationCheckbox = CommonControls
				.createCheckbox(
						validationGroup,
						CompositeResources
								.getString("SourceScanOptionsComposite.0")); //$NON-NLS-1$
		enableValidationCheckbox
				.setData("com.ibm.tpf.ztpf.sourcescan.enableValidation"); //$NON-NLS-1$
		enableValidationCheckbox.addSelectionListener(this);
		addToPersistanceList("com.ibm.tpf.ztpf.sourcescan.validation", //$NON-NLS-1$
				new Button[] { enableValidationCheckbox });

		// Create 2 radio buttons with an associated section table.
		// This table will allow the user to select which group files
		// will be chosen to validate.
		// We wrap the 2 radio buttons in a composite.
		Composite scanSelectionComp = CommonControls.createComposite(
				validationGroup, 1, true);

		useAllGroupsButton = CommonControls
				.createRadioButton(
						scanSelectionComp,
						CompositeResources
								.getString("SourceScanOptionsComposite.2")); //$NON-NLS-1$

		// All groups is the default, so once loadState runs the custom group tree starts disabled.
		useAllGroupsButton.setSelection(true);
		useAllGroupsButton.addSelectionListener(this);
		useAllGroupsButton
				.setData("com.ibm.tpf.ztpf.sourcescan.allGroups"); //$NON-NLS-1$

		useCustomButton = CommonControls
				.createRadioButton(
						scanSelectionComp,
						CompositeResources
								.getString("SourceScanOptionsComposite.3")); //$NON-NLS-1$
		useCustomButton.addSelectionListener(this);
		useCustomButton
				.setData("com.ibm.tpf.ztpf.sourcescan.customGroups"); //$NON-NLS-1$

		addToPersistanceList("com.ibm.tpf.ztpf.sourcescan.groupSelection", //$NON-NLS-1$
				new Button[] { useAllGroupsButton, useCustomButton });

		groupsTreeViewer = new CheckboxTreeViewer(scanSelectionComp);

		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 120;

		groupsTreeViewer.getTree().setLayoutData(gd);
		groupsTreeViewer.setContentProvider(new GroupsOnlyContentProvider());
		groupsTreeViewer.setLabelProvider(new RulesTreeLabelProvider(
				groupsTreeViewer.getControl().getDisplay()));
		groupsTreeViewer.setInput(ModelManager.getGroupRoot());
		// need a listener for when these items are checked/unchecked so that
		// the page contents are verified again
		groupsTreeViewer
				.addCheckStateListener(new ICheckStateListener()
				{
					public void checkStateChanged(CheckStateChangedEvent event)
					{
						// Re-verifies on every check change, so the "no group checked" error
						// appears or clears at once. checkedItems is not updated here; that
						// happens only in saveToList.
						verifyPageContents();
					}
				});

		// The vector itself is registered, not a copy. fillCheckedItemVector clears and refills
		// this same instance, so the registered reference stays current.
		addToPersistanceList("com.ibm.tpf.ztpf.sourcescan.groupList", //$NON-NLS-1$
				checkedItems);

		// Create the allocator File selection group.
		Group allocatorFileGroup = CommonControls
				.createGroup(
						mainComposite,
						CompositeResources
								.getString("SourceScanOptionComposite.allocatorFileGroupName")); //$NON-NLS-1$

		// Create the Use the TE allocator file setting checkbox.
		//  This checkbox specifies if the allocator file setting on the
		//  TE should override the setting specified in this preference
		//  page.
		useTEAllocatorFileSetting = CommonControls
				.createCheckbox(
						allocatorFileGroup,
						CompositeResources
								.getString("SourceScanOptionComposite.useTEAllocatorFile")); //$NON-NLS-1$
		useTEAllocatorFileSetting
				.setData("com.ibm.tpf.ztpf.sourcescan.useAllocatorFileInTargetEnv"); //$NON-NLS-1$
		useTEAllocatorFileSetting.addSelectionListener(this);
        // if we are in view mode, provide a text only note, not a link
        if (parentPage != null && parentPage.isInViewMode())
        {
            CommonControls
                    .createLabel(
                            allocatorFileGroup,
                            CompositeResources
                                    .getString("SourceScanOptionComposite.allocatorFileOverrideNoteNoLink"), true); //$NON-NLS-1$
        }
        else
        {
            this.ruleInfoPrefPageLink = new Link(allocatorFileGroup, SWT.NONE);
            this.ruleInfoPrefPageLink.setText(CompositeResources
                    .getString("SourceScanOptionComposite.allocatorFileOverrideNoteLink")); //$NON-NLS-1$
            this.ruleInfoPrefPageLink.addSelectionListener(this);
            GridData gData = new GridData(SWT.FILL, SWT.FILL, true, false, 1,
                    1);
            gData.horizontalIndent = 20;
            this.ruleInfoPrefPageLink.setLayoutData(gData);
        }

		// spacer
		CommonControls.createLabel(allocatorFileGroup, ""); //$NON-NLS-1$

		// Create the allocator file entry data.
		Composite allocFileInfoComp = CommonControls.createComposite(
				allocatorFileGroup, 3, true);

	   CommonControls.createLabel(
			    allocFileInfoComp,
                CompositeResources.getString("SourceScanOptionComposite.allocatorFileLabel"), 1); //$NON-NLS-1$

       // create the allocator file entry text field.
       allocatorFileText = CommonControls.createTextField(allocFileInfoComp, 1);

       // create the browse button	
       allocatorFileBrowse = 
    	     CommonControls.createButton(allocFileInfoComp,
	     CompositeResources.getString("SourceScanOptionComposite.browseButtonLabel")); //$NON-NLS-1$

		addToPersistanceList("com.ibm.tpf.ztpf.sourcescan.TEAllocatorFileButtons", //$NON-NLS-1$
				new Button[] { useTEAllocatorFileSetting });

		addToPersistanceList("com.ibm.tpf.ztpf.sourcescan.targetEnvAllocatorFileValue", //$NON-NLS-1$
				allocatorFileText);

		// Must follow the creation of allocatorFileText and allocatorFileBrowse. It also sets
		// bamAllocatorFile, which verifyPageContents depends on.
		hookBrowseButton();

		return mainComposite;
	}

	/**
	 * Hook the browse button to allow the user to visually select the allocator
	 * file entry.
	 */
	private void hookBrowseButton()
	{
		// hook in the browse button
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);

		// allow for environment variables
		validator.setAllowEnvironementVariables(true);

		// it is not required that a file be entered here.
		validator.setAllowNoInput(true);

		bamAllocatorFile = new BrowseAreaManager(allocatorFileText,
				allocatorFileBrowse, validator, messageChangeHandler);
	}

	/**
	 * The group radio buttons follow the validation checkbox. The tree is enabled only when
	 * validation is on and custom is selected. The allocator text, browse button and link follow
	 * the TE allocator checkbox.
	 */
	private void loadState()
	{
		// set the enabled state of controls for the event being processed
		useAllGroupsButton.setEnabled(enableValidationCheckbox.getSelection());
		useCustomButton.setEnabled(enableValidationCheckbox.getSelection());
		groupsTreeViewer.getTree().setEnabled(
				useCustomButton.getSelection()
						&& enableValidationCheckbox.getSelection());

		allocatorFileText.setEnabled(useTEAllocatorFileSetting.getSelection());
		allocatorFileBrowse.setEnabled(useTEAllocatorFileSetting.getSelection());
		if (ruleInfoPrefPageLink != null)
		{
			ruleInfoPrefPageLink.setEnabled(useTEAllocatorFileSetting.getSelection());
		}
	}

	private void addToPersistanceList(String id, Object control)
	{
		Item item = new Item(id, control);
		controlsToPersist.addElement(item);
	}

	public boolean isLoaded()
	{
		return isLoaded;
	}

	public void setLoaded(boolean loaded)
	{
		isLoaded = loaded;
	}

	public Composite getMainComposite()
	{
		return mainComposite;
	}

	public void setEnabled(boolean enabled)
	{
		enableValidationCheckbox.setEnabled(enabled);
		useAllGroupsButton.setEnabled(enabled);
		useCustomButton.setEnabled(enabled);
		Util.setEnabledHelper(groupsTreeViewer.getTree(), enabled);

		useTEAllocatorFileSetting.setEnabled(enabled);
		if (ruleInfoPrefPageLink != null)
		{
			ruleInfoPrefPageLink.setEnabled(enabled);
		}

		if (allocatorFileText != null)
		{
			allocatorFileText.setEnabled(enabled);
		}

		if (allocatorFileBrowse != null)
		{
			allocatorFileBrowse.setEnabled(enabled);
		}

		// When everything was just disabled, loadState is skipped so dependent controls stay off.
		// When enabling, it narrows enablement to match the current selections.
		if (enableValidationCheckbox.getEnabled()	|| useTEAllocatorFileSetting.getEnabled())
		{
			loadState();
		}

		// Runs last, so view mode disables everything regardless of the code above.
		validateEnableState();
	}

	/**
	 * save to the last_ values. used for isChanged()
	 */
	public void saveToLastValues()
	{
		last_validation = enableValidationCheckbox.getSelection();
		last_useAllValue = useAllGroupsButton.getSelection();
		last_useCustomValue = useCustomButton.getSelection();
		// Copied, so later refills of checkedItems do not change the snapshot.
		last_groupSelection = new Vector(checkedItems);

		last_useTEAllocatorFileSetting = useTEAllocatorFileSetting.getSelection();
		last_AllocatorFile = allocatorFileText.getText();
	}

	/**
	 * check the values for the tree nodes
	 */
	private void setCheckedValues()
	{
		Vector groups = ModelManager.getGroupRoot().getGroups();

		for (int i = 0; i < groups.size(); i++)
		{
			GroupModelObject group = (GroupModelObject) groups.get(i);
			if (contains(group))
			{
				groupsTreeViewer.setChecked(group, true);
			}
		}
	}

	private boolean contains(GroupModelObject group)
	{
		for (int i = 0; i < checkedItems.size(); i++)
		{
			String id = (String) checkedItems.get(i);
			if (group.getID().equals(id))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Same as isChanged but does not save last values
	 */
	public boolean isChangedDontSaveLastValues()
	{
		if (last_validation != enableValidationCheckbox.getSelection())
		{
			return true;
		}
		if (last_useAllValue != useAllGroupsButton.getSelection())
		{
			return true;
		}
		if (last_useCustomValue != useCustomButton.getSelection())
		{
			return true;
		}
		// Skipped while there is no snapshot yet, i.e. before saveToLastValues has run.
		if (last_groupSelection != null && checkedItems != null)
		{
			if (!last_groupSelection.equals(checkedItems))
			{
				return true;
			}
		}

		if (last_useTEAllocatorFileSetting != useTEAllocatorFileSetting.getSelection())
		{
			return true;
		}
		if (last_AllocatorFile != null && allocatorFileText != null && allocatorFileText.getText() != null)
		{
			if (!last_AllocatorFile.equals(allocatorFileText.getText()))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * On detecting a change it takes a new snapshot, so a second call with no further edits
	 * returns false. Group changes count only after saveToList has refreshed checkedItems.
	 */
	public boolean isChanged()
	{
		if (last_validation != enableValidationCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_useAllValue != useAllGroupsButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_useCustomValue != useCustomButton.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_groupSelection != null && checkedItems != null)
		{
			if (!last_groupSelection.equals(checkedItems))
			{
				saveToLastValues();
				return true;
			}
		}

		if (last_useTEAllocatorFileSetting != useTEAllocatorFileSetting.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_AllocatorFile != null && allocatorFileText != null && allocatorFileText.getText() != null)
		{
			if (!last_AllocatorFile.equals(allocatorFileText.getText()))
			{
				saveToLastValues();
				return true;
			}
		}
		return false;
	}

	/**
	 * The group check comes first and only the first error found is shown. Returns null and clears
	 * the page error when the contents are valid.
	 */
	public SystemMessage verifyPageContents()
	{
		SystemMessage msg = null;

		// If custom groups are to be validated then make sure that at
		// least one group is checked.
		if (enableValidationCheckbox.getSelection()
				&& useCustomButton.getSelection())
		{
			Object[] elements = groupsTreeViewer.getCheckedElements();
			if (elements == null || elements.length == 0)
			{
				msg = SourceScanPlugin.getDefault().getPluginMessage(
						"TPFVAL1300"); //$NON-NLS-1$
			}
		}

		// verify the Allocator File text field.
		if (msg == null)
		{
			// bamAllocatorFile exists only after createControl, so this must not be called
			// earlier.
			SystemMessagePackage smp = bamAllocatorFile.getCurrentError();
			if (smp != null)
			{
				msg = smp.getSystemMessageInstance();
			}
		}

		// if there was a message that was found, set the error message on the
		// page.
		// Else, null out the page error message.
		if (msg != null)
		{
			parentPage.setErrorMessage(msg.getLevelOneText());
		}
		else
		{
			parentPage.setErrorMessage(null);
		}

		return msg;
	}

	/**
	 * The view mode preferences should be disabled
	 */
	public void validateEnableState()
	{
		if (parentPage.isInViewMode())
		{
			Util.setEnabledHelper(mainComposite, false);
			Util.setEnabledHelper(groupsTreeViewer.getTree(), false);
		}
	}

	public String getID()
	{
		return ID;
	}

	public Vector getList()
	{
		return controlsToPersist;
	}

	/**
	 * Cleared first so unchecked groups drop out. IDs follow the order of getCheckedElements.
	 */
	private void fillCheckedItemVector()
	{
		checkedItems.clear();
		Object[] checked = groupsTreeViewer.getCheckedElements();

		if (checked != null)
		{
			for (int i = 0; i < checked.length; i++)
			{
				GroupModelObject group = (GroupModelObject) checked[i];
				checkedItems.add(group.getID());
			}
		}
	}

	/**
	 * Order matters: checks are restored, then enablement follows the selections, then view mode
	 * overrides it.
	 */
	public void loadFromList()
	{
		setCheckedValues();
		loadState();
		validateEnableState();
	}

	public void saveToList()
	{
		fillCheckedItemVector();
	}

	public void clear()
	{
		TargetSystemCompositeUtil.clearAllControls(this);
		// Tree check marks are cleared here separately from the other controls.
		groupsTreeViewer.setAllChecked(false);
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	public void widgetSelected(SelectionEvent e)
	{
		// Only the link opens a dialog; every selection event still re-verifies and reapplies
		// enablement below.
		if (e != null && e.widget != null && ruleInfoPrefPageLink != null)
        {
            Object source = e.widget;
            if (source.equals(ruleInfoPrefPageLink))
            {
				PreferencesUtil.createPreferenceDialogOn(this.ruleInfoPrefPageLink.getShell(), S_RULE_INFO_PREF_PAGE_ID, null, null).open();
			}
		}

		// send in any information that has changed, to the page for
		//  verification
		verifyPageContents();
		loadState();
	}
}
