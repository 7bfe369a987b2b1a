/*
 * Builds the Other tab of the GCC preferences, with assembler listing, linker and additional
 * option controls, and tracks their values for a containing page. createControl must run first,
 * because it creates every widget and fills the key/control list that getList hands to the page
 * for loading and saving. Once values are loaded, saveToLastValues records a snapshot, and
 * isChanged compares the controls against it, taking a new snapshot when it finds a difference. A
 * selection on the assembly listing checkbox turns its dependent options on or off, and every
 * event this tab receives is passed on to the container listener.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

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
import org.eclipse.ui.help.WorkbenchHelp;

public class GCCOtherTab implements Listener, ICommonComposite
{
    /**
     * Receives every event this tab handles, after handleEvent has done its local processing; it
     * is set once, by the constructor.
     */
    private Listener container;

    private Text listingFilename;
    private Button omitFormProcessing;
    private Button includeAssemblyListing;
    private Button includeHighLevelSource;
    private Button removeDebugDirectives;
    private Button assemblyListing;
    private Text COptions;
    private Text CppOptions;
    private Text CommonOptions;
    private Button prodSharedObj;
    private Button useSysLibs;
    private Button useSysStartupFiles;
    private Text libNames;

	/**
	 * The last_ fields hold the snapshot taken by saveToLastValues. The String fields stay null
	 * until that first call, so isChanged must not run before it.
	 */
	private String last_listingFilename;
	private boolean last_omitFormProcessing;
	private boolean last_includeAssemblyListing;
	private boolean last_includeHighLevelSource;
	private boolean last_removeDebugDirectives;
	private boolean last_assemblyListing;
	private String last_COptions;
	private String last_CppOptions;
	private String last_CommonOptions;
	private boolean last_prodSharedObj;
	private boolean last_useSysLibs;
	private boolean last_useSysStartupFiles;
	private String last_libNames;
	

    /**
     * Holds Item entries that pair a persistence key with a control or, for the checkboxes, with
     * an array of controls; it is filled only during createControl.
     */
    private Vector list;
    /**
     * A fixed identifier that the preference page copies into its ID array whenever this tab's
     * values are loaded or saved.
     */
    private String ID;
    
    // trace facility
    public static String TRACEPREFIX = null; // prefix for tracing for this class
    
    /**
     * The thread that constructed the tab, passed to every trace call.
     */
    private Thread thread = null;

    /**
     * TRACEPREFIX is static, so each construction overwrites it with the same class-name prefix.
     * No widgets exist after the constructor, so other methods called before createControl would
     * find null fields.
     */
    public GCCOtherTab(Listener container)
    {
    			
		// Initialise the prefix for tracing
		TRACEPREFIX =  new String(": " + getClass().getName() + ": ");
		// Obtain the current thread
    			thread = Thread.currentThread();    			
		// Write entering constructor to the trace file    			
    			if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "entered GCCOtherTab(Listener container)",
				300, thread);  
    			
        // The container is the page itself.
        this.container = container;
        list = new Vector();
        ID = new String("com.ibm.tpf.core.GCCOther");
        
        if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting GCCOtherTab(Listener container)",
				300, thread);  
    }

    /**
     * Constructs the controls using a parent composite as the container. The
     * composite uses a GridLayout.
     * @param parent org.eclipse.swt.widgets.Composite
     */
    public Control createControl(Composite parent)
    {
        // SWT.NULL gives the plain default style, and the default GridLayout has one column, so
        // the three groups stack vertically in the order they are created.
        Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new GridLayout());

        WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("gccother"));

        // Create controls
        createAssemblerGroup(composite);
        createLinkerGroup(composite);
        createAdditionalGroup(composite);

        // Manage the buttons
        Button[] otherButtons = { omitFormProcessing, includeAssemblyListing,
                includeHighLevelSource, removeDebugDirectives, assemblyListing,
                prodSharedObj, useSysLibs, useSysStartupFiles };
        // All eight checkboxes share one list entry under a single key, while each text field gets
        // its own entry inside the group builders. After createControl the list therefore holds
        // six items: listingFilename, libNames, COptions, CppOptions, CommonOptions, then this
        // button array.
        addToList("GCC_Buttons_Other", otherButtons);
        
        return composite;
    }

    /**
     * Wraps the key and its control in an Item and appends it without checking for duplicates, so
     * running createControl twice would add every entry again.
     */
    private void addToList(String string, Object obj)
    {
        Item item = new Item(string, obj);
        list.add(item);
    }

    /**
     * Creates the Assembler Options Group.
     * @param composite org.eclipse.swt.widgets.Composite
     */
    private void createAssemblerGroup(Composite composite)
    {
        // The group has two columns: the checkboxes span both, while the listing filename label
        // and its one-column text field share the last row.
        Group group = CommonControls.createGroup(composite,
                TPFCoreAccessor.getString("GCCOtherTab.Assembler_Settings_7"), 2); //$NON-NLS-1$

        // add Assembly Listing
        assemblyListing = CommonControls.createCheckbox(group,
                TPFCoreAccessor.getString("GCCOtherTab.Assembly_Listing_8")); //$NON-NLS-1$
        ((GridData) assemblyListing.getLayoutData()).horizontalSpan = 2;
        // Only this checkbox gets the tab as its selection listener, so it alone drives
        // validateEnableState through handleSelection.
        assemblyListing.setData("GCC_Button_assemblyListing"); //$NON-NLS-1$
        assemblyListing.addListener(SWT.Selection, this);

        // add remove debug directives
        removeDebugDirectives = CommonControls.createCheckbox(group,
                TPFCoreAccessor
                        .getString("GCCOtherTab.Remove_Debugging_Directives_9")); //$NON-NLS-1$
        ((GridData) removeDebugDirectives.getLayoutData()).horizontalSpan = 2;
        // An indent of 30 marks the four options that depend on the assembly listing; the filename
        // label below is indented further, by 50.
        CommonControls.indent(removeDebugDirectives, 30);
        removeDebugDirectives.setData("GCC_Button_removeDebugDirectives"); //$NON-NLS-1$

        // add include high level source
        includeHighLevelSource = CommonControls
                .createCheckbox(
                        group,
                        TPFCoreAccessor
                                .getString("GCCOtherTab.Include_High_Level_Source_10")); //$NON-NLS-1$
        ((GridData) includeHighLevelSource.getLayoutData()).horizontalSpan = 2;
        CommonControls.indent(includeHighLevelSource, 30);
        includeHighLevelSource.setData("GCC_Button_includeHighLevelSource"); //$NON-NLS-1$

        // add includeAssemblyListing
        includeAssemblyListing = CommonControls
                .createCheckbox(
                        group,
                        TPFCoreAccessor
                                .getString("GCCOtherTab.Include_Assembly_Listing_11")); //$NON-NLS-1$
        ((GridData) includeAssemblyListing.getLayoutData()).horizontalSpan = 2;
        CommonControls.indent(includeAssemblyListing, 30);
        includeAssemblyListing.setData("GCC_Button_includeAssemblyListing"); //$NON-NLS-1$

        // add omit form processing
        omitFormProcessing = CommonControls.createCheckbox(group,
                TPFCoreAccessor.getString("GCCOtherTab.Omit_Form_Processing_12")); //$NON-NLS-1$
        ((GridData) omitFormProcessing.getLayoutData()).horizontalSpan = 2;
        CommonControls.indent(omitFormProcessing, 30);
        omitFormProcessing.setData("GCC_Button_omitFormProcessing"); //$NON-NLS-1$

        // add Listing Filename
        Label listingFileLabel = CommonControls.createLabel(group,
                TPFCoreAccessor.getString("GCCOtherTab.Listing_Filename_13")); //$NON-NLS-1$
        CommonControls.indent(listingFileLabel, 50);
        // A span of 1 fills the second column next to the label; validateEnableState disables this
        // field together with the dependent checkboxes.
        listingFilename = CommonControls.createTextField(group, 1);
        addToList("GCC_Text_listingFilename", listingFilename); //$NON-NLS-1$
    }

    /**
     * Creates the Additional Group.
     * @param composite org.eclipse.swt.widgets.Composite
     */
    private void createAdditionalGroup(Composite composite)
    {
        // The group has three columns, so each label plus a text field spanning two takes exactly
        // one row.
        Group group = CommonControls.createGroup(composite,
                TPFCoreAccessor.getString("GCCOtherTab.Additional_Options_14"), 3); //$NON-NLS-1$

        CommonControls.createLabel(group, TPFCoreAccessor
                .getString("GCCOtherTab.C_Options_15")); //$NON-NLS-1$
        COptions = CommonControls.createTextField(group, 2);
        addToList("GCC_Text_COptions", COptions); //$NON-NLS-1$

        CommonControls.createLabel(group, TPFCoreAccessor
                .getString("GCCOtherTab.C++_Options_16")); //$NON-NLS-1$
        CppOptions = CommonControls.createTextField(group, 2);
        addToList("GCC_Text_CppOptions", CppOptions); //$NON-NLS-1$

        CommonControls.createLabel(group, TPFCoreAccessor
                .getString("GCCOtherTab.Common_Options_17")); //$NON-NLS-1$
        CommonOptions = CommonControls.createTextField(group, 2);
        addToList("GCC_Text_CommonOptions", CommonOptions); //$NON-NLS-1$
    }

    /**
     * Creates the Linker Settings Group.
     * @param composite org.eclipse.swt.widgets.Composite
     */
    private void createLinkerGroup(Composite composite)
    {
        // Like the additional group, this one has three columns: the libraries label and its
        // two-column field fill the first row, and the checkboxes below get no span adjustment
        // here.
        Group group = CommonControls.createGroup(composite,
                TPFCoreAccessor.getString("GCCOtherTab.Linker_Settings_18"), 3); //$NON-NLS-1$

        CommonControls.createLabel(group, TPFCoreAccessor
                .getString("GCCOtherTab.Libraries_19")); //$NON-NLS-1$
        libNames = CommonControls.createTextField(group, 2);
        addToList("GCC_Text_libNames", libNames); //$NON-NLS-1$

        useSysStartupFiles = CommonControls.createCheckbox(group,
                TPFCoreAccessor
                        .getString("GCCOtherTab.Use_System_Startup_Files_20")); //$NON-NLS-1$
        // The checkboxes get only a data string, not list entries of their own; they reach the
        // list together in createControl.
        useSysStartupFiles.setData("GCC_Button_useSysStartupFiles"); //$NON-NLS-1$

        useSysLibs = CommonControls.createCheckbox(group, TPFCoreAccessor
                .getString("GCCOtherTab.Use_System_Libraries_21")); //$NON-NLS-1$
        useSysLibs.setData("GCC_Button_useSysLibs"); //$NON-NLS-1$

        prodSharedObj = CommonControls.createCheckbox(group,
                TPFCoreAccessor
                        .getString("GCCOtherTab.Produce_Shared_Object_22")); //$NON-NLS-1$
        prodSharedObj.setData("GCC_Button_prodSharedObj"); //$NON-NLS-1$
    }

	/**
	 * Copies each control's current value into the matching last_ field. Call it after values are
	 * loaded, so that later isChanged calls compare against the loaded values and not against
	 * empty widgets.
	 */
	public void saveToLastValues() {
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

	/**
	 * Checks the controls against the snapshot in a fixed order and stops at the first difference,
	 * taking a new snapshot of all values before returning true. A change is therefore reported
	 * once: if only assemblyListing went from unchecked to checked, the first call returns true
	 * and a second call with no further edits returns false. The GCC page's performOk calls it
	 * only for this snapshot update.
	 */
	public boolean isChanged() {
		if (! last_listingFilename.equals(listingFilename.getText())) {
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
		if (! last_COptions.equals(COptions.getText())) {
			saveToLastValues();
			return true;
		}
		if (! last_CppOptions.equals(CppOptions.getText())) {
			saveToLastValues();
			return true;
		}
		if (! last_CommonOptions.equals(CommonOptions.getText())) {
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
		if (! last_libNames.equals(libNames.getText())) {
			saveToLastValues();
			return true;
		}
		return false;
	}

	/**
	 * This tab makes no checks. Null means valid, and the preference page takes that as permission
	 * to save.
	 */
	public SystemMessage verifyPageContents() {
		return null;
	}

    public void validateEnableState()
    {
        // The listing filename and the four indented checkboxes can be used only while assembly
        // listing is checked. Disabling them leaves their selections and text as they are, so the
        // snapshot still records them.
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
     * Returns the live field, not a copy, so callers see the entries that createControl adds.
     */
    public Vector getList()
    {
        return list;
    }

    public void handleEvent(Event event)
    {
        // Only selection events get local handling, but the container still receives every event
        // type, so the page can react as well.
        switch (event.type) {
            case SWT.Selection:
            	handleSelection(event);
            	break;
        }
        container.handleEvent(event);             
    }
    
    /**
	 * This method handles the event occurring when a widget is selected
	 * @param e
	 */
	private void handleSelection(Event e) {
		// Events from other widgets are ignored here, because no other control has enable
		// dependencies.
		if (e.widget == assemblyListing) {
			validateEnableState();
		}
	}
}
