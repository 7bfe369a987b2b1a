package com.ibm.tpf.ztpf.migration.preferences;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.rules.asm.IZTPFMigrationRule;
import com.ibm.tpf.ztpf.migration.util.RulesHelpFileMappings;
import com.ibm.tpf.ztpf.migration.util.ZTPFMigrationRuleRegistry;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This composite holds the Table and details for the queries that are enabled
 * for Migrate to zTPF.
 *
 */
public class RulesActivationAndInfoComposite
implements IEnabledComposite, IPersistableWithIDArray, Listener {

	//LABELS used for display texts
	public final static String S_RULES_GROUP_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.rulesTableGroupName"); //$NON-NLS-1$
	public final static String S_MORE_RULE_INFO_BUTTON = PreferencePageResources.getString("MigrateToZTPFPreferencePage.moreInformationButton"); //$NON-NLS-1$
	public final static String S_CHECK_ALL_BUTTON = PreferencePageResources.getString("MigrateToZTPFPreferencePage.checkAllRulesButton"); //$NON-NLS-1$
	public final static String S_UNCHECK_ALL_BUTTON = PreferencePageResources.getString("MigrateToZTPFPreferencePage.uncheckAllRulesButton"); //$NON-NLS-1$

	public final static String S_RULE_TABLE_ACTIVATE_COLUMN_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.activateColumnName"); //$NON-NLS-1$
	public final static String S_RULE_TABLE_ID_COLUMN_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.ruleIDColumnName"); //$NON-NLS-1$
	public final static String S_RULE_TABLE_DESCRIPTION_COLUMN_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.ruleDescriptionColumnName"); //$NON-NLS-1$
	public final static String S_RULE_TABLE_LANGUAGE_COLUMN_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.ruleLanguageColumnName"); //$NON-NLS-1$
	public final static String S_RULE_TABLE_FIXABLE_COLUMN_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.rulesFixableColumnName"); //$NON-NLS-1$

	public final static String S_ALLOCATION_PROMPT = PreferencePageResources.getString("MigrateToZTPFComposite.allocationFilePrompt"); //$NON-NLS-1$
	public final static String S_BROWSE_BUTTON_NAME = PreferencePageResources.getString("MigrateToZTPFComposite.browseAllocationFile"); //$NON-NLS-1$
	public final static String S_ALLOCATION_EXAMPLE = PreferencePageResources.getString("MigrateToZTPFComposite.allocationFileExample"); //$NON-NLS-1$

	public final static String S_RULES_INFO_GROUP_NAME = PreferencePageResources.getString("MigrateToZTPFComposite.rulesDetailsGroup"); //$NON-NLS-1$

	public final static String S_CPP_EXTENSIONS_ENTRY_LABEL = PreferencePageResources.getString("RulesActivationAndInfoComposite.cppExtensionEntry.Name"); //$NON-NLS-1$
	public final static String S_CPP_EXTENSIONS_ENTRY_NOTE = PreferencePageResources.getString("RulesActivationAndInfoComposite.cppExtensionEntryNote"); //$NON-NLS-1$
	public final static String S_CPP_EXTENSIONS_ENTRY_EXAMPLE = PreferencePageResources.getString("RulesActivationAndInfoComposite.cppExtensionEntryExample"); //$NON-NLS-1$

	//COMPONENTES for preference page
	Composite main;
	Table rulesTable;
	TableColumn activateColumn;
	TableColumn ruleIDColumn;
	TableColumn ruleDescriptionColumn;
	TableColumn languageColumn;
	TableColumn fixableColumn;
	Button moreRuleInforamtionButton;
	Button checkAllButton;
	Button uncheckAllButton;
	Text allocationFileEntry;
	Text cppExtensionEntryField;
	Button browseAllocation;


	BrowseAreaManager browseManager;

	IMessageChangeHandler messageChangeHandler = null;

	//List of the IDs of the rules that are disabled.
	Vector disabledRuleIDs = new Vector();

	private static final int DEFAULT_NUM_ROWS = 20;
	private static final int DESCRIPTION_COLUMN_WIDTH = 250;


	Vector controlsToPersist = new Vector();

	/**
	 * a structure used to identify the preference values in the property file.
	 */
	private String IDArray[] = null;

	//an ID used to identify the preference values in the property file.
	private String ID;

	/**
	 * Provides access to the save and load functions
	 */
	private PreferencePersistenceManager prefManager;

	/**
	 * This is the Constructor for the RulesActivationAndInfoComposite.
	 * You should pass in your parent dailog/preference page so that we can register with it
	 * as a IMessageChangeHandler
	 */
    public RulesActivationAndInfoComposite(IMessageChangeHandler messageChangeHandler) {
        // Kept so hookBrowseButton can pass it to the BrowseAreaManager, which reports
        // allocation-file errors back to the owning page.
        super();
        this.messageChangeHandler = messageChangeHandler;
    }

	/**
	 * Requires createControl to have run first, because main is only set there.
	 */
	public void setEnabled(boolean enabled) {
		Control[] list = main.getChildren();
		for (int i = 0; i < list.length; i++) { // loop through each control page at the top.
			// Composites are walked recursively, so every nested control, including the table and
			// buttons, gets the same state.
			if (list[i] instanceof Composite) { // if we find a composite (because they use composites in indeterminate ways).
				setEnabledHelper((Composite) list[i], enabled); // recursively walk it
			} // if a composite

			list[i].setEnabled(enabled);
		} // for i

		// A blanket enable also turns on the More Information button, so the selection rule is
		// applied again to switch it off when no row is selected.
		if (enabled)
		{
			validateEnableState();
		}
	} // setEnabled

	/**
	 * Gets the interface array
	 */
	public String[] getIDArray() {
		return IDArray;
	}

	/**
	 * Clears every entry from level to the end. IDArray holds one entry, so level 0 clears it and
	 * any higher level changes nothing.
	 */
	public void resetIDArray(int level) {

		for (int i = level; i < IDArray.length; i++)
			IDArray[i] = null;
	}

	/**
	 * Joins entries from level - 1 down to 0, the last level first. With level 1 the ID is
	 * "com.ibm.tpf.ztpf.migration.rulesMain". A null entry is appended as the text "null".
	 */
	public void setID(int level) {

		StringBuffer buff = new StringBuffer();
		for (int i = level - 1; i >= 0; i--) {
			buff.append(IDArray[i]);
		}
		ID = new String(buff);

	}

	/**
	 * Order matters: persistence is set up before loadValues needs prefManager, the items are
	 * registered before load fills them, and the enable state is checked after the table is
	 * filled.
	 */
	public Control createControl(Composite parent) {
		//MAIN composite
		main = CommonControls.createComposite(parent, 1);

        //init loading and saving
        initPersistence();

		//RULES Area
		Group rulesArea = CommonControls.createGroup(main, S_RULES_GROUP_NAME, 2);

		Composite ruleTableComposite = CommonControls.createComposite(rulesArea, 1);
		createRulesTable(ruleTableComposite);

		Composite ruleTableButtonsComposite = CommonControls.createComposite(rulesArea, 1);
		moreRuleInforamtionButton = CommonControls.createButton(ruleTableButtonsComposite, S_MORE_RULE_INFO_BUTTON);
		moreRuleInforamtionButton.addListener(SWT.Selection, this);

		checkAllButton = CommonControls.createButton(ruleTableButtonsComposite, S_CHECK_ALL_BUTTON);
		checkAllButton.addListener(SWT.Selection, this);

		uncheckAllButton = CommonControls.createButton(ruleTableButtonsComposite, S_UNCHECK_ALL_BUTTON);
		uncheckAllButton.addListener(SWT.Selection, this);
		// Selection events (checkbox clicks included) come back to handleEvent, which updates the
		// More Information button.
		rulesTable.addListener(SWT.Selection, this);

		//Put up the rules details are here.
		Group rulesInfoArea = CommonControls.createGroup(main, S_RULES_INFO_GROUP_NAME, 1);

		// Three columns: prompt, text field, Browse. The blank label that follows puts the example
		// under the text field, and the spacer fills the third cell.
		Composite allocationArea = CommonControls.createComposite(rulesInfoArea, 3);

      CommonControls.createLabel(allocationArea, S_ALLOCATION_PROMPT);

		allocationFileEntry = CommonControls.createTextField(allocationArea, 1);

		browseAllocation = CommonControls.createPushButton(allocationArea, S_BROWSE_BUTTON_NAME);

		CommonControls.createLabel(allocationArea, ""); //$NON-NLS-1$
		CommonControls.createLabel(allocationArea, S_ALLOCATION_EXAMPLE); //example

		CommonControls.createLabel(allocationArea, ""); //spacer //$NON-NLS-1$

		// Two columns: the blank labels put the note and the example under the entry field.
		Composite cppExtensionArea = CommonControls.createComposite(rulesInfoArea, 2);

		CommonControls.createLabel(cppExtensionArea, S_CPP_EXTENSIONS_ENTRY_LABEL);

		cppExtensionEntryField = CommonControls.createTextField(cppExtensionArea, 1);

		CommonControls.createLabel(cppExtensionArea, ""); //$NON-NLS-1$
		CommonControls.createLabel(cppExtensionArea, S_CPP_EXTENSIONS_ENTRY_NOTE);

		CommonControls.createLabel(cppExtensionArea, ""); //spacer //$NON-NLS-1$
		CommonControls.createLabel(cppExtensionArea, S_CPP_EXTENSIONS_ENTRY_EXAMPLE);
		//Add to persistance list.
		addToPersistanceList("Disabled_Migration_Rule_IDs", disabledRuleIDs); //$NON-NLS-1$

		// These keys name the stored values. "Disabled_Migration_Rule_IDs" must match the key read
		// in rePopulateRulesTable and in the page's performDefaults.
		addToPersistanceList("User_Allocator_File_Name", allocationFileEntry); //$NON-NLS-1$

		addToPersistanceList("CPP_File_Extension_Names", cppExtensionEntryField); //$NON-NLS-1$

		hookBrowseButton();

		//Load Values
		loadValues();

		//get enabled stuff
		validateEnableState();

		Dialog.applyDialogFont(main);

		return main;
	}

	/**
	 * Add the browse link between the button and the text field.
	 */
	private void hookBrowseButton()
	{
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowEnvironementVariables(true);
		// An empty allocation field is accepted as valid, so clearing it raises no error.
		validator.setAllowNoInput(true); // allow the empty string

    	browseManager = new BrowseAreaManager(allocationFileEntry, browseAllocation, validator, messageChangeHandler);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#isChanged()
	 */
	public boolean isChanged() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#saveToLastValues()
	 */
	public void saveToLastValues() {
		return;
	} // saveToLastValues

	/**
	 * Updates the enable state of the controls that depend on the table selection.
	 */
	public void validateEnableState()
	{
		// Turn on/off the More Detail button depending on if something is selected
		if (rulesTable != null && !rulesTable.isDisposed())
		{
			// More Information works only on a selected row, so it stays disabled while nothing is
			// selected.
			boolean enable = false;
			TableItem[] selectedItems = rulesTable.getSelection();

			if (selectedItems.length > 0) enable = true;

			moreRuleInforamtionButton.setEnabled(enable);
		}
		return;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents() {
		// Only the browse area is checked. A null result means the page has no error.
		// browseManager exists only after createControl.
		SystemMessage result = null;

		//return any File Browser error
		SystemMessagePackage errorPackage = browseManager.getCurrentError();
		if (errorPackage != null)
		{
			result = errorPackage.getSystemMessageInstance();
		}

		return result;
	}

	/***
	 * Gets the resource ID identifying these preferences.
	 * @return String
	 */
	public String getID()
	{
		return ID;
	}
	/***
	 * Gets the List propertyID - value vector objects.
	 */
	public Vector getList()
	{
		return controlsToPersist;
	}

	/**
	 * Creates the table the holds the rules to be fixed, and their descriptions.
	 */
	private void createRulesTable(Composite parent)
	{
		// SWT.CHECK gives each row the checkbox that marks a rule as active. With SWT.MULTI
		// several rows can be selected, but More Information uses only the first.
		rulesTable = new Table(parent, SWT.CHECK | SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		rulesTable.setLinesVisible(true);
		rulesTable.setHeaderVisible(true);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Sizes the table to show 20 rows before scrolling.
		gridData.heightHint = rulesTable.getItemHeight() * DEFAULT_NUM_ROWS;

		rulesTable.setLayoutData(gridData);

		activateColumn = new TableColumn(rulesTable, SWT.CHECK);
		activateColumn.setText(S_RULE_TABLE_ACTIVATE_COLUMN_NAME);
		activateColumn.pack(); // resize based on actual content

		// Column order is relied on: the rule ID must stay at index 1, because save reads
		// getText(1).
		ruleIDColumn = CommonControls.createTableColumn(rulesTable, S_RULE_TABLE_ID_COLUMN_NAME);

		ruleDescriptionColumn = CommonControls.createTableColumn(rulesTable, S_RULE_TABLE_DESCRIPTION_COLUMN_NAME);
		ruleDescriptionColumn.setWidth(DESCRIPTION_COLUMN_WIDTH);

		languageColumn = CommonControls.createTableColumn(rulesTable, S_RULE_TABLE_LANGUAGE_COLUMN_NAME);

		fixableColumn = CommonControls.createTableColumn(rulesTable, S_RULE_TABLE_FIXABLE_COLUMN_NAME);

		return;
	}

	/**
	 * Populates the table with one row per rule, marking the disabled ones.
	 */
	private void populateRulesTable(IZTPFMigrationRule[] allRules, Vector disabledRuleIDs)
	{
		if (rulesTable != null)
		{
			// Clears the old rows so repopulating does not duplicate rules.
			rulesTable.removeAll();
			for (int i = 0; i < allRules.length; i++)
			{
				// isDisabled reads the disabledRuleIDs field, not the parameter. Every caller
				// passes that same field.
				RuleTableItem ruleItem = new RuleTableItem(allRules[i], isDisabled(allRules[i]));

				TableItem nextLine = new TableItem(rulesTable, SWT.NONE);

				ruleItem.setRowValues(nextLine);
			} // for
		} // if rulesTable is not null

		// Packed after the rows are added so the width fits the longest rule ID.
		ruleIDColumn.pack();
		return;
	}

	/** Checks the list of disabled rules and determines if this rule is disabled
	 * @param ruleToCheck
	 * @return true if the rule is in the disabled list
	 */
	private boolean isDisabled(IZTPFMigrationRule ruleToCheck)
	{
		boolean disabled = false;

		// A null rule is never treated as disabled.
		if (ruleToCheck != null)
		{
			String checkID = ruleToCheck.getID();

			for (int i = 0; i < disabledRuleIDs.size(); i++)
			{
				// IDs match without regard to case, so a stored ID that differs only in case still
				// disables the rule.
				if (checkID.compareToIgnoreCase((String) disabledRuleIDs.elementAt(i)) == 0)
				{
					disabled = true;
					break;
				}
			} // for each disabled rule
		} // ruleToCheck is not null

		return disabled;
	}

	/**
	 * Turn the page and all of the subcontrols on or off
	 * @param enabled
	 */
	private void setEnabledHelper(Composite control, boolean enabled) {
		Control[] list = control.getChildren();
		for (int i = 0; i < list.length; i++) { // loop through each control page at the top.
			if (list[i] instanceof Composite) { // if we find a composite (because they use composites in indeterminate ways).
				setEnabledHelper((Composite) list[i], enabled); // recursively walk it
			} // if a composite

			list[i].setEnabled(enabled);
		} // for i

		return;
	}


	/**
	 * Sets the IDs from the common definitions into the
	 * local variable used for property persistance.
	 */
	private void initPersistence() {
		// This key must match the property ID used in rePopulateRulesTable and in the page's
		// performDefaults.
		IDArray = new String[1];
		IDArray[0] = new String("com.ibm.tpf.ztpf.migration.rulesMain"); //$NON-NLS-1$
		prefManager = PreferencePersistenceManager.getInstance(); // from the rest of TPF so we can use save
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		prefManager.setLink(defaultManager);
	}

	/**
	 * Loads values for the disabled rules field.
	 */
	private void loadValues() {
		// load fills the registered items. The table is then rebuilt from the stored disabled
		// list.
		prefManager.load(this);
        rePopulateRulesTable();
	}

   public void rePopulateRulesTable(Vector disabledRuleIdsVector)
   {
       if (disabledRuleIdsVector != null)
       {
       	// The existing Vector is refilled, not replaced, because that same object is registered
       	// for persistence. A new Vector would not be saved.
       	disabledRuleIDs.removeAllElements();
       	disabledRuleIDs.addAll(disabledRuleIdsVector);
       }
       else
       {
       	// No stored list means no disabled rules, so every rule appears checked.
       	disabledRuleIDs.removeAllElements();
       }


    	populateRulesTable(ZTPFMigrationRuleRegistry.getAllRules(), disabledRuleIDs);

   }

	public void rePopulateRulesTable()
    {
        IDObject disabledRulesIDObject = new IDObject();
        disabledRulesIDObject.setPropertyID("com.ibm.tpf.ztpf.migration.rulesMain"); //$NON-NLS-1$
        Object result = prefManager.get(disabledRulesIDObject, "Disabled_Migration_Rule_IDs", true, true); //$NON-NLS-1$
        // Any stored value that is not a Vector is treated as an empty list.
        if (result != null && result instanceof Vector)
        {
            rePopulateRulesTable((Vector)result);
        }
        else
        {
            rePopulateRulesTable(null);
        }

    }

	/**
	 * Saves values for the disabled rules field.
	 * Loads the list of disabled rules from the unchecked items in the table.
	 */
	protected void save()
	{
		//make sure to clear the vector before filling it so that the
		//unselected values are removed.
		disabledRuleIDs.removeAllElements();

		//load the vector based on what is unselected.
		TableItem[] allItems = rulesTable.getItems();

		// Only unchecked rows are recorded. The stored list names disabled rules, so a rule with
		// no entry counts as active.
		for (int i = 0; i < allItems.length; i++)
		{
			if (!allItems[i].getChecked())
			{
				String ruleID = allItems[i].getText(1);
				disabledRuleIDs.addElement(ruleID);
			}
		} // for

		// Saves every registered item, so the allocation and C++ extension fields are stored along
		// with the rule list.
		prefManager.save(this);
	}

	/**
	 * Helper for inti loading and saving
	 */
	private void addToPersistanceList(String id, Object control) {
		// Item holds a reference to the object, so persistence reads its current contents at save
		// time, not a copy.
		Item item = new Item(id, control);
		controlsToPersist.addElement(item);
	}

	// EVENTS //////////////////////////////////////////////////////////////////////////
	public void handleEvent(Event event)
    {
		// Nothing here saves anything. Check and uncheck only change the table until save is
		// called.
		if (event == null || event.widget == null)
			return;

		if (event.widget.equals(moreRuleInforamtionButton))
		{
			handleMoreDetailsPushed();
		}
		else if (event.widget.equals(checkAllButton))
		{
			//check all the items in the table
			TableItem[] allItems = rulesTable.getItems();
			for (int i = 0; i < allItems.length; i++)
				allItems[i].setChecked(true);
		}
		else if (event.widget.equals(uncheckAllButton))
		{
			//uncheck all the items in the table
			TableItem[] allItems = rulesTable.getItems();
			for (int i = 0; i < allItems.length; i++)
				allItems[i].setChecked(false);
		}
		else if (event.widget.equals(rulesTable))
		{
			validateEnableState(); // enable
		}
	}

	/**
	 * Handles the more information button for the rules when pushed.
	 * Figures out the selected rule and shows the help for that rule
	 * if a help page is mapped to it.
	 */
	private void handleMoreDetailsPushed() {
		//get the selected part
		TableItem[] selectedItems = rulesTable.getSelection();
		if (selectedItems.length > 0) // we have a selection
		{
			// With several rows selected, help is shown only for the first one.
			TableItem selectedRule = selectedItems[0];

			String ruleID = RuleTableItem.getRuleId(selectedRule);
			if (ruleID != null) // did we get an actual value (not really necessary)
			{
				String helpPageId = getHelpPageForRule(ruleID);
				// A rule with no mapped help page does nothing when the button is pushed.
				if (helpPageId != null) // do we have an entry for this?
				{
					PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(helpPageId);
				} // IF we found a non-null help page
			} // IF we found a non-null rule id
		} // IF we have a current selection

		return;
	}

	/**
	 * Gets the help page link for the specified rule id.
	 */
	private String getHelpPageForRule(String ruleId)
	{
		return RulesHelpFileMappings.getHelpPage(ruleId);
	}

	/** Reset the contents of the allocator file to what is passed in.
	 * @param fileName - passed in a path to load into the allocation text,
	 *                 - passing in null will clear out the allocator text
	 */
	public void resetAllocatorFile(ConnectionPath fileName)
	{
		// Does nothing if createControl has not built the field yet.
		if (allocationFileEntry != null)
		{
			if (fileName != null)
			{
				allocationFileEntry.setText(fileName.getDisplayName()); // refresh contents
			} // if we have a file and path
			else
			{
				allocationFileEntry.setText(""); //$NON-NLS-1$
			} // if we had nothing
		} // if the field exists
		return;
	} // resetAllocatorFile

	/** Reset the contents of the CPP extension list to what is passed in.
	 * @param listValues - passed in a string to load into the CPP extension text,
	 *                   - passing in null will clear out the CPP extension text
	 */
	public void resetCPPExtensionList(String listValues)
	{
		// Does nothing if createControl has not built the field yet.
		if (cppExtensionEntryField != null)
		{
			if (listValues != null)
			{
				cppExtensionEntryField.setText(listValues); // refresh contents
			} // if we have a list
			else
			{
				cppExtensionEntryField.setText(""); //$NON-NLS-1$
			} // if we had nothing
		} // if the field exists
		return;
	} // resetCPPExtensionList


} // CLASS
