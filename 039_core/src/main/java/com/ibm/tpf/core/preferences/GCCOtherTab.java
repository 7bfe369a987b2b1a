/*
 * Builds the "Other" tab of the GCC preferences. It has an assembler group with a master listing
 * checkbox and the options that depend on it, a linker group, and a group of free-text compiler
 * options. createControl creates the widgets and fills a list of named Item entries, which the
 * owning page passes to the persistence manager together with getID. After loading stored values,
 * the page calls validateEnableState and saveToLastValues, and isChanged later compares the
 * widgets against that snapshot. Events that reach handleEvent are handled here first and then
 * passed on to the container listener, so the page sees them too.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class GCCOtherTab implements Listener, ICommonComposite
{
	/**
	 * Listener that receives each event after handleEvent has dealt with it; the owning preference
	 * page passes itself in here.
	 */
	private Listener container;

	private Text listingFilename;
	/**
	 * The last_ fields hold the snapshot taken by saveToLastValues, and isChanged compares each
	 * widget with its matching field. A new widget therefore needs a field, a line in
	 * saveToLastValues and a check in isChanged.
	 */
	private String last_listingFilename;

	private Button omitFormProcessing;   // omit the form-processing phase of the assembler
	private boolean last_omitFormProcessing;
	
	private Button includeAssemblyListing;
	private boolean last_includeAssemblyListing;

	private Button includeHighLevelSource;
	private boolean last_includeHighLevelSource;

	private Button removeDebugDirectives; 
	private boolean last_removeDebugDirectives;

	private Button assemblyListing;
	private boolean last_assemblyListing;

	private Text COptions;
	private String last_COptions;
	
	private Text CppOptions;
	private String last_CppOptions;
	
	private Text CommonOptions;
	private String last_CommonOptions;

	private Button prodSharedObj;
	private boolean last_prodSharedObj;
	
	private Button useSysLibs;
	private boolean last_useSysLibs;

	private Button useSysStartupFiles;
	private boolean last_useSysStartupFiles;

	private Text libNames;
	private String last_libNames;

	/**
	 * Item entries built during createControl: one per text field, plus one that holds all the
	 * checkboxes as an array. It stays empty until createControl runs.
	 */
	private Vector list;
	/**
	 * Key under which this tab's values are kept; the page copies it into its ID array before each
	 * load or save of this tab.
	 */
	private String ID;

	/**
	 * Static, so each construction overwrites it with the prefix built from the newest instance.
	 */
	public static String TRACEPREFIX = null;

	private Thread thread = null;
	 
	public GCCOtherTab(Listener container) {
		super();

		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");

		// Captured so that the trace records are tagged with the thread that built the tab.
		thread = Thread.currentThread();
	   if (TPFCorePlugin.DEBUG)
       TPFCorePlugin.writeTrace(
               this.getClass().getName(),
               "entered GCCOtherTab(Listener container)", 300, thread);

		this.container = container;
		list = new Vector();
		ID = new String("com.ibm.tpf.core.GCCOther");

		if (TPFCorePlugin.DEBUG)
	       TPFCorePlugin.writeTrace(
	               this.getClass().getName(),
	               "exiting GCCOtherTab(Listener container)", 300, thread);
	}


	// build the assembler, linker and additional option groups
	public Control createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayout(new GridLayout());
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Help is attached only when a workbench exists; without one the composite is still built,
		// just without context help.
		if (workbench != null) {
			IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();

			helpSystem.setHelp(composite, Resources.getHelpResourceString("gccother"));
		}
		
		// Groups are stacked in call order, so this order is the on-screen order.
		createAssemblerGroup(composite);
		createLinkerGroup(composite);
		createAdditionalGroup(composite);
		
		// The checkboxes go into the list as one Item rather than one Item each. The key set by
		// setData on each button is the only per-button name inside that entry.
		Button otherButtons[] = {omitFormProcessing, includeAssemblyListing, includeHighLevelSource,
				removeDebugDirectives, assemblyListing, prodSharedObj, useSysLibs, useSysStartupFiles};
		addToList("GCC_Buttons_Other", otherButtons);
		return composite;
	}

	private void addToList(String name, Object value)
	{
		Item item = new Item(name, value);
		list.add(item);
	}
	
	private void createAssemblerGroup(Composite composite)
	{
		Group group = CommonControls.createGroup(composite,
						TPFCoreAccessor.getString("GCCOtherTab.Assembler_Settings_7"), 2);
    	
    	assemblyListing = CommonControls.createCheckbox(group,
						TPFCoreAccessor.getString("GCCOtherTab.Assembly_Listing_8"));
    	((GridData) assemblyListing.getLayoutData()).horizontalSpan = 2;
    	assemblyListing.setData("GCC_Button_assemblyListing");
    	// Only this checkbox is wired to the tab, so toggling it runs validateEnableState through
    	// handleSelection.
    	assemblyListing.addListener(SWT.Selection, this);

    	removeDebugDirectives = CommonControls.createCheckbox(group,
    							TPFCoreAccessor.getString("GCCOtherTab.Remove_Debugging_Directives_9"));
    	((GridData) removeDebugDirectives.getLayoutData()).horizontalSpan = 2;
    	// An indent of 30 marks the option as depending on the assembly listing checkbox; the
    	// filename label uses 50 to sit one level deeper.
    	CommonControls.indent(removeDebugDirectives, 30);
		removeDebugDirectives.setData("GCC_Button_removeDebugDirectives");

    	includeHighLevelSource = CommonControls.createCheckbox(group,
    							TPFCoreAccessor.getString("GCCOtherTab.Include_High_Level_Source_10"));
    	((GridData) includeHighLevelSource.getLayoutData()).horizontalSpan = 2;
    	CommonControls.indent(includeHighLevelSource, 30);
    	includeHighLevelSource.setData("GCC_Button_includeHighLevelSource");

    	includeAssemblyListing = CommonControls.createCheckbox(group,
    							TPFCoreAccessor.getString("GCCOtherTab.Include_Assembly_Listing_11"));
    	((GridData) includeAssemblyListing.getLayoutData()).horizontalSpan = 2;
    	CommonControls.indent(includeAssemblyListing, 30);
    	includeAssemblyListing.setData("GCC_Button_includeAssemblyListing");

    	omitFormProcessing = CommonControls.createCheckbox(group,
    							TPFCoreAccessor.getString("GCCOtherTab.Omit_Form_Processing_12"));
    	((GridData) omitFormProcessing.getLayoutData()).horizontalSpan = 2;
    	CommonControls.indent(omitFormProcessing, 30);
    	omitFormProcessing.setData("GCC_Button_omitFormProcessing");
     		
		Label listingFileLabel = CommonControls.createLabel(group, TPFCoreAccessor.getString("GCCOtherTab.Listing_Filename_13"));
		CommonControls.indent(listingFileLabel, 50);
		listingFilename = CommonControls.createTextField(group, 1);
	
		// The listing filename is stored as its own Item, not as part of the button array.
		addToList("GCC_Text_listingFilename", listingFilename);
	}
	
	private void createAdditionalGroup(Composite composite)
	{
		Group group = CommonControls.createGroup(composite,
						TPFCoreAccessor.getString("GCCOtherTab.Additional_Options_14"), 3);
		
		CommonControls.createLabel(group, TPFCoreAccessor.getString("GCCOtherTab.C_Options_15"));
		COptions = CommonControls.createTextField(group, 2);
		addToList("GCC_Text_COptions", COptions);
		
		CommonControls.createLabel(group, TPFCoreAccessor.getString("GCCOtherTab.C++_Options_16"));
		CppOptions = CommonControls.createTextField(group, 2);
		addToList("GCC_Text_CppOptions", CppOptions);
		
		CommonControls.createLabel(group, TPFCoreAccessor.getString("GCCOtherTab.Common_Options_17"));
		CommonOptions = CommonControls.createTextField(group, 2);
		addToList("GCC_Text_CommonOptions", CommonOptions);
	}


	private void createLinkerGroup(Composite composite)
	{
		Group group = CommonControls.createGroup(composite,
						TPFCoreAccessor.getString("GCCOtherTab.Linker_Settings_18"), 3);
	
		CommonControls.createLabel(group, TPFCoreAccessor.getString("GCCOtherTab.Libraries_19"));
		libNames = CommonControls.createTextField(group, 2);
		addToList("GCC_Text_libNames", libNames);
	
		// These three checkboxes get no listener, so toggling them raises no event in this tab or
		// in the page.
		useSysStartupFiles = CommonControls.createCheckbox(group,
									TPFCoreAccessor.getString("GCCOtherTab.Use_System_Startup_Files_20"));
		useSysStartupFiles.setData("GCC_Button_useSysStartupFiles");
		
		useSysLibs = CommonControls.createCheckbox(group,
							TPFCoreAccessor.getString("GCCOtherTab.Use_System_Libraries_21"));
		useSysLibs.setData("GCC_Button_useSysLibs");
		
		prodSharedObj = CommonControls.createCheckbox(group,
							TPFCoreAccessor.getString("GCCOtherTab.Produce_Shared_Object_22"));
		prodSharedObj.setData("GCC_Button_prodSharedObj");
		
	}	
	

	/**
	 * Copies each widget's current value into its last_ field, reading the widgets directly, so
	 * createControl must have run first. The page calls this right after loading stored values,
	 * which makes the loaded values the baseline for isChanged.
	 */
	public void saveToLastValues()
	{
		last_listingFilename = listingFilename.getText();
		last_omitFormProcessing = omitFormProcessing.getSelection();
		last_includeAssemblyListing = includeAssemblyListing.getSelection();
		last_includeHighLevelSource = includeHighLevelSource.getSelection();
		last_removeDebugDirectives = removeDebugDirectives.getSelection();
		last_assemblyListing = assemblyListing.getSelection();
		last_COptions = COptions.getText();
		last_CppOptions = CppOptions.getText();
		last_CommonOptions = CommonOptions.getText();
		last_prodSharedObj = prodSharedObj.getSelection();
		last_useSysLibs = useSysLibs.getSelection();
		last_useSysStartupFiles = useSysStartupFiles.getSelection();
		last_libNames = libNames.getText();
	}
	
	// determine if any changes have been made on this page
	public boolean isChanged()
	{
		// Returns true at the first widget that differs, and re-snapshots every field at once. A
		// second call with no further edits therefore returns false. saveToLastValues must have
		// run first because the string snapshots are dereferenced. Example: after the user checks
		// prodSharedObj, the first call returns true and records the new state, and the next call
		// returns false.
		if (!last_listingFilename.equals(listingFilename.getText())) {
			saveToLastValues();
			return true;
		}
		if (last_omitFormProcessing != omitFormProcessing.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_includeAssemblyListing != includeAssemblyListing.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_includeHighLevelSource != includeHighLevelSource.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_removeDebugDirectives != removeDebugDirectives.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_assemblyListing != assemblyListing.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (!last_COptions.equals(COptions.getText())) {
			saveToLastValues();
			return true;
		}
		if (!last_CppOptions.equals(CppOptions.getText())) {
			saveToLastValues();
			return true;
		}
		if (!last_CommonOptions.equals(CommonOptions.getText())) {
			saveToLastValues();
			return true;
		}
		if (last_prodSharedObj != prodSharedObj.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_useSysLibs != useSysLibs.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_useSysStartupFiles != useSysStartupFiles.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (!last_libNames.equals(libNames.getText())) {
			saveToLastValues();
			return true;
		}
		// Reached only when every widget matches the snapshot; nothing is re-recorded.
		return false;
	}
	
 	/**
 	 * Always returns null, which the page treats as valid: it clears its error message and goes on
 	 * to save.
 	 */
 	public SystemMessage verifyPageContents()
	{
		return null;
	}
	
	/**
	 * Enables the four dependent checkboxes and the filename field only while assemblyListing is
	 * checked. Disabling a widget leaves its value unchanged; it just cannot be edited.
	 */
	public void validateEnableState()
	{
		boolean assemblyListingFlag = assemblyListing.getSelection();
		
		removeDebugDirectives.setEnabled(assemblyListingFlag);
		includeHighLevelSource.setEnabled(assemblyListingFlag);
		includeAssemblyListing.setEnabled(assemblyListingFlag);
		omitFormProcessing.setEnabled(assemblyListingFlag);
		listingFilename.setEnabled(assemblyListingFlag);
	}

	
	public String getID()
	{
		return ID;
	}
	
	/**
	 * Returns the vector itself, so callers see the entries that createControl adds.
	 */
	public Vector getList()
	{
		return list;
	}
	
	public void handleEvent(Event event)
	{
		switch(event.type) {
			case SWT.Selection:
				handleSelection(event);
				break;
			default:
				break;
		}
		// Forwarded after local handling, so the page sees the enable state already updated. On a
		// Selection, the page clears its error message and switches tabs only when the event item
		// is a TabItem.
		container.handleEvent(event);
	}
	
	private void handleSelection(Event e)
	{
		// The identity check keeps any other selection event from re-running the enable logic.
		if (e.widget == assemblyListing) {
			validateEnableState();
		}
	}
}
