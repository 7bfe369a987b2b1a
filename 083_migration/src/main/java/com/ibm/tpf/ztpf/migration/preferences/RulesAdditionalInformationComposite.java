/*
 * Builds an SWT preference panel for migration rule settings inside a scrolled area: an allocator
 * file, C++ and header file extensions, an include path, a prefix text and three checkboxes.
 * createControl must run before any other method that touches widgets. It sets up the persistence
 * ID, builds the widgets, registers them as persistable items, wires the two browse managers,
 * loads stored values, fills empty fields with defaults and then snapshots the field values.
 * PreferencePersistenceManager reads and writes the controls through getIDArray, getID and
 * getList, because load(this) and save(this) pass this object. verifyPageContents reports browse
 * errors, the reset methods let callers push values into the fields, and the link opens another
 * preference page.
 */
package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Serves as its own SWT Listener so the preference page link in createControl can route its
 * selection events to handleEvent.
 */
@SuppressWarnings("restriction")
public class RulesAdditionalInformationComposite implements IEnabledComposite, IPersistableWithIDArray, Listener
{	
	public static final String S_ALLOCATION_PROMPT = PreferencePageResources.getString("MigrateToZTPFComposite.allocationFilePrompt"); //$NON-NLS-1$
	public static final String S_BROWSE_BUTTON_NAME = PreferencePageResources.getString("MigrateToZTPFComposite.browseAllocationFile"); //$NON-NLS-1$
	public static final String S_ALLOCATION_EXAMPLE = PreferencePageResources.getString("MigrateToZTPFComposite.allocationFileExample"); //$NON-NLS-1$
	public static final String S_RULES_INFO_GROUP_NAME = PreferencePageResources.getString("MigrateToZTPFComposite.rulesDetailsGroup"); //$NON-NLS-1$
	public static final String S_CPP_EXTENSIONS_ENTRY_LABEL = PreferencePageResources.getString("RulesActivationAndInfoComposite.cppExtensionEntry.Name"); //$NON-NLS-1$
	public static final String S_CPP_EXTENSIONS_ENTRY_NOTE = PreferencePageResources.getString("RulesActivationAndInfoComposite.cppExtensionEntryNote"); //$NON-NLS-1$
	public static final String S_CPP_EXTENSIONS_ENTRY_EXAMPLE = PreferencePageResources.getString("RulesActivationAndInfoComposite.cppExtensionEntryExample"); //$NON-NLS-1$
	public static final String S_INCLUDE_PATH_GROUP_NAME = PreferencePageResources.getString("RulesAdditionalInformationComposite.includePathArea"); //$NON-NLS-1$
	public static final String S_HEADER_EXTENSIONS_ENTRY_LABEL = PreferencePageResources.getString("RulesActivationAndInfoComposite.headerExtensionEntry.Name"); //$NON-NLS-1$
	public static final String S_HEADER_EXTENSIONS_ENTRY_NOTE = PreferencePageResources.getString("RulesActivationAndInfoComposite.headerExtensionEntryNote"); //$NON-NLS-1$
	public static final String S_HEADER_EXTENSIONS_ENTRY_EXAMPLE = PreferencePageResources.getString("RulesActivationAndInfoComposite.headerExtensionEntryExample"); //$NON-NLS-1$
	public static final String S_INCLUDE_PATH_ENTRY_FIELD_LABEL = PreferencePageResources.getString("RulesAdditionalInformationComposite.includePathEntry.Name"); //$NON-NLS-1$
	public static final String S_SEARCH_PROJECT_INCLUDE_PATH_BUTTON_LABEL = PreferencePageResources.getString("RulesAdditionalInformationComposite.SearchProjectIncludePathButton"); //$NON-NLS-1$
	public static final String S_OTRREGSa_PREFIX_LABEL = PreferencePageResources.getString("RulesAdditionalInformationComposite.OTRREGSaPrefix"); //$NON-NLS-1$
	public static final String S_DEFAULT_PREFIX_OTRREGSa_FIX = "USER"; //$NON-NLS-1$
	/**
	 * Preference page identifier that handleEvent passes to PreferencesUtil when the user clicks
	 * the link.
	 */
	private static final String S_RULE_INFO_PREF_PAGE_ID = "com.ibm.tpf.sourcescan.targetsystems.SourceScanOptionsPreferencePage"; //$NON-NLS-1$
	private static final String S_SOURCE_SCAN_OPTIONS_PREF_PAGE_LINK =
				PreferencePageResources.getString("RulesAdditionalInformationComposite.sourceScanOptionsPrefPageLink"); //$NON-NLS-1$
	private static final String S_USE_RIS_FOR_PJ29640mn  = 
				PreferencePageResources.getString("RulesAdditionalInformationComposite.useRISForPJ29640mn"); //$NON-NLS-1$
	private static final String S_USE_RIS_FOR_PJ29640mnNote =
				PreferencePageResources.getString("RulesAdditionalInformationComposite.useRISForPJ29640mnNote"); //$NON-NLS-1$
	private static final String S_ENABLE_HLASM_FOR_SABRETALK  = 
				PreferencePageResources.getString("RulesAdditionalInformationComposite.enableHLAsmRulesForSabretalk"); //$NON-NLS-1$

	/**
	 * Root composite created in createControl; setEnabled walks its children, so setEnabled must
	 * not be called before createControl has run.
	 */
	Composite main;
	
	Text allocationFileEntry;
	Text cppExtensionEntryField;
	Text headerFileExtensionEntryField;
	Text includePathEntryField;
	Button browseIncludePath;
	Button useProjectIncludePath;
	Button browseAllocation;
	BrowseAreaManager browseMangerAllocatorFile;
	BrowseAreaManager browseManagerIncludePath;
	/**
	 * Handed to both BrowseAreaManagers in hookBrowseButton so that browse validation messages
	 * reach the owner.
	 */
	IMessageChangeHandler messageChangeHandler = null;
	private Text OTRREGSaFixPrefixText;
	private Link ruleInfoPrefPageLink;
	private Button useRISForPJ29640mn;
	private Button enableHLAsmForSabretalkCheckbox;
	
	/**
	 * Holds Item objects pairing a persistence key with a control, or with an array of checkboxes;
	 * the persistence manager reads them through getList.
	 */
	Vector controlsToPersist = new Vector();
	/**
	 * Given exactly one entry by initPersistence; resetIDArray and setID dereference it, so both
	 * need initPersistence to have run first.
	 */
	private String[] IDArray = null;
	private String ID;
	private PreferencePersistenceManager prefManager;
	/**
	 * Snapshot of getFieldValues taken at the end of createControl; isChanged compares against it
	 * and replaces it.
	 */
	private ArrayList<String> initialValues;
	
	
	public RulesAdditionalInformationComposite(IMessageChangeHandler messageHandler)
	{
		messageChangeHandler = messageHandler;
	}

	/**
	 * Disables or enables every descendant: nested composites are handled recursively before the
	 * composite itself is switched.
	 */
	public void setEnabled(boolean enabled) 
	{
		Control[] list = main.getChildren();
		for (int i = 0; i < list.length; i++)
		{
			if (list[i] instanceof Composite)
			{
				setEnabledHelper((Composite)list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
		
		if (enabled) // only need to call this if in fact we're enabled
		{
		  validateEnableState();
		}
	}

	public String[] getIDArray()
	{
		return IDArray;
	}

	/**
	 * Clears the entries from level to the end of the array. With the single-entry array, level 0
	 * clears that entry and level 1 or higher changes nothing.
	 */
	public void resetIDArray(int level)
	{
		for (int i = level; i < IDArray.length; i++)
		{
	      IDArray[i] = null;	
		}
	}

	/**
	 * Concatenates entries from index level-1 down to 0, so higher levels come first in the
	 * result. Level 1 yields IDArray[0] unchanged and level 0 yields an empty string; a null entry
	 * is appended as the text "null".
	 */
	public void setID(int level)
	{
		StringBuffer buff = new StringBuffer();
		for (int i = level - 1; i >= 0; i--)
		{
		   buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}

	public Control createControl(Composite parent)
	{
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrollComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

		main = CommonControls.createComposite(scrollComp, 1);
		
		// Must come before loadValues, because prefManager is only assigned in initPersistence.
		initPersistence();
		
		Group rulesInfoArea = CommonControls.createGroup(main, S_RULES_INFO_GROUP_NAME, 1);

		// Three-column grid of prompt, field and button; the empty labels fill cells so the
		// example text and the link line up under the entry field column.
		Composite allocationArea = CommonControls.createComposite(rulesInfoArea, 3);
		CommonControls.createLabel(allocationArea, S_ALLOCATION_PROMPT);
		allocationFileEntry = CommonControls.createTextField(allocationArea,1);
		browseAllocation = CommonControls.createPushButton(allocationArea, S_BROWSE_BUTTON_NAME);
		CommonControls.createLabel(allocationArea, ""); // doesn't consume alot of space but helps align the card //$NON-NLS-1$
		CommonControls.createLabel(allocationArea, S_ALLOCATION_EXAMPLE);
		CommonControls.createLabel(allocationArea, ""); //$NON-NLS-1$
		
		CommonControls.createLabel(allocationArea, ""); //$NON-NLS-1$
		// The link spans two columns, and its selection events go to handleEvent because this
		// object is the listener.
		ruleInfoPrefPageLink = new Link(allocationArea, SWT.NULL);
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		ruleInfoPrefPageLink.setLayoutData(gd);
		ruleInfoPrefPageLink.setText(S_SOURCE_SCAN_OPTIONS_PREF_PAGE_LINK);
		ruleInfoPrefPageLink.addListener (SWT.Selection, this);
		CommonControls.createLabel(allocationArea, ""); //$NON-NLS-1$
		
		// Two-column grid; the blank labels push the note and the example into the second column
		// beneath the entry field.
		Composite cppExtensionArea = CommonControls.createComposite(rulesInfoArea, 2);
		CommonControls.createLabel(cppExtensionArea, S_CPP_EXTENSIONS_ENTRY_LABEL);
		cppExtensionEntryField = CommonControls.createTextField(cppExtensionArea, 1);
		CommonControls.createLabel(cppExtensionArea, ""); //$NON-NLS-1$
		CommonControls.createLabel(cppExtensionArea, S_CPP_EXTENSIONS_ENTRY_NOTE);
		CommonControls.createLabel(cppExtensionArea, ""); //$NON-NLS-1$
		CommonControls.createLabel(cppExtensionArea, S_CPP_EXTENSIONS_ENTRY_EXAMPLE);
		
		
		Composite OTRREGSaFixComp = CommonControls.createComposite(rulesInfoArea, 2);
		CommonControls.createLabel(OTRREGSaFixComp, S_OTRREGSa_PREFIX_LABEL, 1);
		OTRREGSaFixPrefixText = CommonControls.createTextField(OTRREGSaFixComp, 1);
		
		Composite RISForPJ29640mnComp = CommonControls.createComposite(rulesInfoArea, 1);
		useRISForPJ29640mn = CommonControls.createCheckbox(RISForPJ29640mnComp, S_USE_RIS_FOR_PJ29640mn);
		useRISForPJ29640mn.setData("Use_RIS_For_PJ29640mn"); //$NON-NLS-1$
		Label RISForPJ29640mnLabel = CommonControls.createLabel(RISForPJ29640mnComp, S_USE_RIS_FOR_PJ29640mnNote, true);
		GridData gdIndent = new GridData();
		gdIndent.horizontalIndent = 20;
		gdIndent.widthHint = 500;
		RISForPJ29640mnLabel.setLayoutData(gdIndent);
		
		
		Composite enableHLAsmForSabretalkComp = CommonControls.createComposite(rulesInfoArea, 1);
		enableHLAsmForSabretalkCheckbox = CommonControls.createCheckbox(enableHLAsmForSabretalkComp, S_ENABLE_HLASM_FOR_SABRETALK);
		enableHLAsmForSabretalkCheckbox.setData("Enable_HLAsm_rules_for_Sabretalk"); //$NON-NLS-1$
		
		Group includePathArea = CommonControls.createGroup(main, S_INCLUDE_PATH_GROUP_NAME);
		
		Composite headerExtenstionArea = CommonControls.createComposite(includePathArea, 2);		
		CommonControls.createLabel(headerExtenstionArea, S_HEADER_EXTENSIONS_ENTRY_LABEL);
		headerFileExtensionEntryField = CommonControls.createTextField(headerExtenstionArea, 1);
		CommonControls.createLabel(headerExtenstionArea, ""); //$NON-NLS-1$
		CommonControls.createLabel(headerExtenstionArea, S_HEADER_EXTENSIONS_ENTRY_NOTE); 
		CommonControls.createLabel(headerExtenstionArea, ""); //$NON-NLS-1$
		CommonControls.createLabel(headerExtenstionArea, S_HEADER_EXTENSIONS_ENTRY_EXAMPLE);

		Composite includePathEntryArea = CommonControls.createComposite(includePathArea, 3);		
		// The checkbox spans all three columns, so the label, field and browse button that follow
		// start on a fresh row.
		useProjectIncludePath = CommonControls.createCheckbox(includePathEntryArea, S_SEARCH_PROJECT_INCLUDE_PATH_BUTTON_LABEL, 3); 
		
		useProjectIncludePath.setData("Search_Project_Include_Path"); //$NON-NLS-1$
		CommonControls.createLabel(includePathEntryArea, S_INCLUDE_PATH_ENTRY_FIELD_LABEL); 
		includePathEntryField = CommonControls.createTextField(includePathEntryArea, 1); 
		browseIncludePath = CommonControls.createPushButton(includePathEntryArea, S_BROWSE_BUTTON_NAME);

		// These keys name the stored values; renaming one means values saved under the old key are
		// no longer loaded into that control.
		addToPersistanceList("User_Allocator_File_Name", allocationFileEntry); //$NON-NLS-1$
		addToPersistanceList("CPP_File_Extension_Names", cppExtensionEntryField); //$NON-NLS-1$
		addToPersistanceList("Header_File_Extension_Names", headerFileExtensionEntryField); //$NON-NLS-1$
		addToPersistanceList("Header_Include_Paths", includePathEntryField); //$NON-NLS-1$
		addToPersistanceList("OTRREGSa_Fix_Prefix_Text", OTRREGSaFixPrefixText); //$NON-NLS-1$
		
		// The three checkboxes are stored under one key as a single array item rather than one
		// item each.
		Button[] allButtons = {useProjectIncludePath, useRISForPJ29640mn, enableHLAsmForSabretalkCheckbox};
		addToPersistanceList("Additional_Information_Buttons", allButtons); //$NON-NLS-1$

		// Runs after the widgets exist, since the browse managers are built around the include and
		// allocator text fields and buttons.
		hookBrowseButton();

		loadValues();
		validateEnableState();
		
		Dialog.applyDialogFont(main);

		// The minimum size is computed from the fully built content, so scroll bars appear once
		// the visible area is smaller than that.
		scrollComp.setContent(main);
		scrollComp.setMinSize(main.computeSize(SWT.DEFAULT,SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);	
		CommonControls.activateScrollListeners(scrollComp, main);
		
		// Taken after loading and defaulting, so defaults filled in by loadValues count as the
		// starting state, not as user changes.
		initialValues = getFieldValues();
		
		return scrollComp;
	}

	/**
	 * Returns eight strings in a fixed order, with checkbox states rendered as "true" or "false".
	 * isChanged compares by index, so any new field must be added at the same position on every
	 * call.
	 */
	private ArrayList<String> getFieldValues()
	{
		ArrayList<String> fieldValues = new ArrayList<String>();
		fieldValues.add(allocationFileEntry.getText());
		fieldValues.add(cppExtensionEntryField.getText());
		fieldValues.add(OTRREGSaFixPrefixText.getText());
		fieldValues.add("" + useRISForPJ29640mn.getSelection()); //$NON-NLS-1$
		fieldValues.add("" + enableHLAsmForSabretalkCheckbox.getSelection()); //$NON-NLS-1$
		fieldValues.add(headerFileExtensionEntryField.getText());
		fieldValues.add("" + useProjectIncludePath.getSelection()); //$NON-NLS-1$
		fieldValues.add(includePathEntryField.getText());
		return fieldValues;
	}
	
	private void hookBrowseButton()
	{
		// The allocator file must be an existing file, but environment variables and an empty
		// entry are accepted.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowEnvironementVariables(true);
		validator.setAllowNoInput(true);
		browseMangerAllocatorFile = new BrowseAreaManager(allocationFileEntry, browseAllocation, validator, messageChangeHandler);

		// The include path accepts several existing paths separated by commas, with environment
		// and substitution variables allowed, and may also be left empty.
		BrowseValidator includeValidator =
			new BrowseValidator(
				BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
		includeValidator.setAllowEnvironementVariables(true);
		includeValidator.setAllowSubstitutionVariables(true);
		includeValidator.setAllowMultipleSelection(true);
		includeValidator.setAllowNoInput(true);
		includeValidator.setMultiPathSeparator(",".charAt(0)); //$NON-NLS-1$
			

		browseManagerIncludePath =
			new BrowseAreaManager(
				includePathEntryField,
				browseIncludePath,
				includeValidator, messageChangeHandler);
		
	}
	
	/**
	 * Stops at the first index whose value differs from the snapshot. On a change the snapshot is
	 * replaced, so the call consumes the change: after editing the C++ extensions the first call
	 * returns true and a second call with no further edits returns false.
	 */
	public boolean isChanged()
	{
		ArrayList<String> newValues = getFieldValues();
		boolean changed = false;
		for (int i=0; i<newValues.size(); i++)
		{
			if (!initialValues.get(i).equals(newValues.get(i)))
			{
				changed = true;
				break;
			}
		}
		if (changed)
		{
			initialValues = newValues;
		}
		return changed;
	}	
	
	public void saveToLastValues()
	{
	}
	
	public void validateEnableState()
	{
	}
	
	/**
	 * The allocator file error takes precedence, and the include path is checked only when the
	 * allocator has none; null means neither browse area reports an error.
	 */
	public SystemMessage verifyPageContents()
	{
		SystemMessage result = null;
		SystemMessagePackage errorPackage = browseMangerAllocatorFile.getCurrentError();
		if (errorPackage != null)
		{
			result = errorPackage.getSystemMessageInstance();
		}
		else
		{
			errorPackage = browseManagerIncludePath.getCurrentError();
			if (errorPackage != null)
			{
				result = errorPackage.getSystemMessageInstance();
			}
		}
		return result;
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
	 * Depth-first walk matching setEnabled, applied to every nested composite below the given one.
	 */
	private void setEnabledHelper(Composite control, boolean enabled)
	{
		Control[] list = control.getChildren();
		for (int i = 0; i < list.length; i++)
		{
			if (list[i] instanceof Composite)
			{
				setEnabledHelper((Composite)list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
	}
	
	private void initPersistence()
	{
		IDArray = new String[1];
		IDArray[0] = new String("com.ibm.tpf.ztpf.migration.rulesAdditionalInfo"); //$NON-NLS-1$
		
		// Connects the preference manager to the default manager through setLink before any load
		// or save is done.
		prefManager = PreferencePersistenceManager.getInstance();
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		prefManager.setLink(defaultManager);
	}
	
	/**
	 * First fills every registered control from stored preferences, then replaces each empty text
	 * field with a default. The dispose checks let the method skip widgets that have already been
	 * torn down.
	 */
	private void loadValues()
	{
		prefManager.load(this);
		
		if ((null != cppExtensionEntryField) && !cppExtensionEntryField.isDisposed()) 
		{
			String text = cppExtensionEntryField.getText();
			if ((text == null) || (text.length() == 0))
			{
				String extensions = PropertyAndPreferenceAccessor.getCPPFileExtensions(DefaultPersistenceManager.getInstance());
				// no default list where TPFSHARE holds no tpf_pref.xml
				if (extensions != null)
					cppExtensionEntryField.setText(extensions);			
			}
		}
		
		if ((null != headerFileExtensionEntryField) && !headerFileExtensionEntryField.isDisposed())
		{
   		   String text = headerFileExtensionEntryField.getText();
   		   if ((text == null) || (text.length() == 0))
   		   {
   			   // Unlike the C++ extensions, this default comes from a method without a manager
   			   // argument and is set without a null check.
   			   String extensions = PropertyAndPreferenceAccessor.getDefaultHeaderFileExtensions();
			   headerFileExtensionEntryField.setText(extensions);
   		   }
		}
   		
		if ((null != includePathEntryField) && !includePathEntryField.isDisposed())
		{
			String includePath = includePathEntryField.getText();
			if ((includePath == null) || (includePath.length() == 0)) 
			{
		    	includePath = PropertyAndPreferenceAccessor.getDefaultIncludePath();
			   includePathEntryField.setText(includePath);
			}
		}
		
		if ((null != useProjectIncludePath) && !useProjectIncludePath.isDisposed())
		{
			// The default checkbox state is applied only while the set-before flag is false. save
			// raises that flag, so afterwards a stored unchecked box stays unchecked instead of
			// being overwritten by the default.
			boolean alreadySet = PropertyAndPreferenceAccessor.hasUseProjectIncludePathBeenSetBefore();
			if (!alreadySet)
			{
			   resetUseProjectInclude (PropertyAndPreferenceAccessor.getDefaultUseProjectIncludeSettings());
			}
		}

		if ((null != OTRREGSaFixPrefixText) && !OTRREGSaFixPrefixText.isDisposed())
		{
			String prefixText = OTRREGSaFixPrefixText.getText();	
			if ((null == prefixText) || (prefixText.length() == 0))
			{
				OTRREGSaFixPrefixText.setText(PropertyAndPreferenceAccessor.getDefaultOTRREGSaPrefixFixText());
			}
		}
		if ((null != useRISForPJ29640mn) && !useRISForPJ29640mn.isDisposed())
		{
			// Same set-before rule as the project include checkbox: the default selection applies
			// only until the first save.
			boolean alreadySet = PropertyAndPreferenceAccessor.hasUseRISForPJ29640mnBeenSetBefore();
			if (!alreadySet)
			{
			   useRISForPJ29640mn.setSelection(PropertyAndPreferenceAccessor.getDefaultUseRISForPJ29640mn());
			}
		}
		if ((null != enableHLAsmForSabretalkCheckbox) && !enableHLAsmForSabretalkCheckbox.isDisposed())
		{
			boolean alreadySet = PropertyAndPreferenceAccessor.hasEnableHLAsmRulesForSabretalkBeenSetBefore();
			if (!alreadySet)
			{
			   enableHLAsmForSabretalkCheckbox.setSelection(PropertyAndPreferenceAccessor.getDefaultEnableHLAsmRulesForSabretalk());
			}
		}
	}
	
	public void resetUseProjectInclude(boolean checked)
	{
		if ((null != useProjectIncludePath) && !useProjectIncludePath.isDisposed())
		{
   		   useProjectIncludePath.setSelection(checked);
		}
	}
	
	/**
	 * Replaces an empty prefix with the default before saving, so an empty prefix is never
	 * written. Afterwards it marks all three checkbox settings as set, which stops loadValues from
	 * applying checkbox defaults on later loads.
	 */
	protected void save()
	{
		if ((null == OTRREGSaFixPrefixText) || (null == OTRREGSaFixPrefixText.getText()) || 
		    (OTRREGSaFixPrefixText.getText().length() == 0))
		{
			OTRREGSaFixPrefixText.setText(PropertyAndPreferenceAccessor.getDefaultOTRREGSaPrefixFixText());
		}
		
		prefManager.save(this);
		PropertyAndPreferenceAccessor.setProjectIncludePathSettingSetBefore();
		PropertyAndPreferenceAccessor.setUseRISForPJ29640mnSetBefore();
		PropertyAndPreferenceAccessor.setEnableHLAsmRulesForSabretalkSetBefore();
	}
	
	/**
	 * Wraps the key and control in an Item; the order of calls sets the order of
	 * controlsToPersist.
	 */
	private void addToPersistanceList(String id, Object control)
	{
		Item item = new Item(id, control);
		controlsToPersist.addElement(item);
	}

	/**
	 * Reacts only to events from the preference link and opens a preference dialog on the source
	 * scan options page, parented to the link's shell.
	 */
	public void handleEvent(Event event) 
	{
		if (event != null)
		{
	      if (event.widget != null && event.widget.equals(ruleInfoPrefPageLink))
	      {
	    	  PreferencesUtil.createPreferenceDialogOn(ruleInfoPrefPageLink.getShell(), 
	    			                                   S_RULE_INFO_PREF_PAGE_ID, null, null).open();
	      }
		}
	}

	/**
	 * A null path clears the field; otherwise the field shows the path's display name. Nothing
	 * happens before createControl, while the field is still null.
	 */
	public void resetAllocatorFile(ConnectionPath fileName)
	{
		if (allocationFileEntry != null)
		{
			if (fileName != null)
			{
				allocationFileEntry.setText(fileName.getDisplayName());
			}
			else
			{
			   allocationFileEntry.setText("");	 //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Sets the include path field, using an empty string for null; it checks only for a null
	 * field, not for a disposed one.
	 */
	public void resetIncludePath(String includePath)
	{
		if (includePathEntryField != null) 
		{
			if (includePath != null)
			{
				includePathEntryField.setText(includePath);
			}
			else
			{
			   includePathEntryField.setText("");	 //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Same pattern for the C++ extension list: null becomes an empty string.
	 */
	public void resetCPPExtensionList(String extensions)
	{
		if (cppExtensionEntryField != null) 
		{
			if (extensions != null)
			{
				cppExtensionEntryField.setText(extensions);
			}
			else
			{
			   cppExtensionEntryField.setText("");	 //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Same pattern for the header extension list: null becomes an empty string.
	 */
	public void resetHeaderExtensionList(String extensions)
	{
		if (headerFileExtensionEntryField != null)
		{
			if (extensions != null)
			{
				headerFileExtensionEntryField.setText(extensions);
			}
			else
			{
			   headerFileExtensionEntryField.setText("");	 //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Sets the prefix field, with null becoming an empty string; save later swaps an empty prefix
	 * for the default.
	 */
	public void resetOTRREGSaPrefixFixText(String defaultFix)
	{
		if (OTRREGSaFixPrefixText != null)
		{
			if (defaultFix != null)
			{
				OTRREGSaFixPrefixText.setText(defaultFix);
			}
			else
			{
				OTRREGSaFixPrefixText.setText("");	 //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Unlike the text reset methods, the checkbox resets also skip a disposed widget.
	 */
	public void resetUseRISForPJ29640mn(boolean selected)
	{
		if ((null != useRISForPJ29640mn) && !useRISForPJ29640mn.isDisposed())
		{
			useRISForPJ29640mn.setSelection(selected);
		}
	}
	
	public void resetEnableHLAsmForSabretalk(boolean selected)
	{
		if ((null != enableHLAsmForSabretalkCheckbox) && !enableHLAsmForSabretalkCheckbox.isDisposed())
		{
			enableHLAsmForSabretalkCheckbox.setSelection(selected);
		}
	}
	
}
