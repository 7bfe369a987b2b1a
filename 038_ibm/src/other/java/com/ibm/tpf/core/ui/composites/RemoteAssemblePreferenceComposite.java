/*
 * Builds the Remote Assemble preference panel: four groups of checkboxes and text fields inside a
 * scrolling composite, each registered as a named entry in a Vector that getList hands out.
 * createControl must run first, because every other method reads the widget fields it fills.
 * saveToLastValues records every value; isChanged compares the widgets with that record, flags
 * changed text entries and records again. substituteVariables rewrites the text fields through the
 * substitution engine and updates the record too. handleEvent deals with browse clicks and the
 * ADATA toggle itself, then passes every event on to the container listener.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.core.validators.RemoteAssembleValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This composite establishes all of the UI fields and buttons for the Remote Assemble preference page.
 */
public class RemoteAssemblePreferenceComposite implements Listener, IEnabledComposite, ISubstitutableComposite {
	
	/**
	 * Receives every event that reaches handleEvent, after this class has done its own processing.
	 */
	private Listener container;
	private Shell shell;
	/**
	 * Engine that substituteVariables uses to expand variables in the text fields; it is fetched
	 * from the plugin once, when the object is built.
	 */
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
	/**
	 * Inner composite that holds all four groups; setEnabled walks its children, so createControl
	 * must have run before setEnabled is called.
	 */
	private Composite entryTable;
	
	private Text outputFileNameText;
	/**
	 * Array kept inside this field's ItemWithArray; slot 0 starts as Boolean false, and isChanged
	 * puts Boolean true there when the text differs from its recorded value. Every array_ field
	 * below follows the same pattern.
	 */
	private Object[] array_outputFileNameText;
	private Button outputFileNameBrowseButton;
	private Text exclusionFileNameText;
	private Object[] array_exclusionFileNameText;
	private Button exclusionFileNameBrowseButton;
	private Button generateADATACheckbox;
	private Button generateDebugInfoCheckbox;
	private Button LIBMACCheckbox;
	private Label adata_allocation_prompt;
	private Text ADATAAllocationText;
	private Object[] array_ADATAAllocationText;
	private Text searchPathText;
	private Object[] array_searchPathText;
	private Button searchPathBrowseButton;
	private Button OBJECTCheckbox;
	private Text FLAGText;
	private Object[] array_FLAGText;
	private Button RENTCheckbox;
	private Button XOBJECTCheckbox;
	private Text XOBJECTText;
	private Object[] array_XOBJECTText;
	private Button DXREFCheckbox;
	private Text LINECOUNTText;
	private Button ESDCheckbox;
	private Button LISTFileNameCheckbox;
	private Text LISTFileNameText;
	private Object[] array_LISTFileNameText;
	private Button LISTFileNameBrowseButton;
	private Button RLDCheckbox;
	private Button XREFCheckbox;
	private Text XREFText;
	private Object[] array_XREFText;
	private Text otherOptionsText;
	private Object[] array_otherOptionsText;
	private Text ASMAOPTText;
	private Object[] array_ASMAOPTText;

	/**
	 * Values recorded by saveToLastValues and compared by isChanged; the string records start out
	 * null, so saveToLastValues must run before the first isChanged.
	 */
	private boolean last_generateADATACheckbox;
	private boolean last_generateDebugInfoCheckbox;
	private boolean last_LIBMACCheckbox;
	private boolean last_OBJECTCheckbox;
	private boolean last_RENTCheckbox;
	private boolean last_XOBJECTCheckbox;
	private boolean last_DXREFCheckbox;
	private boolean last_ESDCheckbox;
	private boolean last_LISTFileNameCheckbox;
	private boolean last_RLDCheckbox;
	private boolean last_XREFCheckbox;
	private String last_outputFileNameText;
	private String last_exclusionFileNameText;
	private String last_ADATAAllocationText;
	private String last_searchPathText;
	private String last_FLAGText;
	private String last_XOBJECTText;
	private String last_LINECOUNTText;
	private String last_LISTFileNameText;
	private String last_XREFText;
	private String last_otherOptionsText;
	private String last_ASMAOPTText;

	/**
	 * Called by verifyPageContents, which passes this composite itself.
	 */
	private RemoteAssembleValidator validator;
	/**
	 * Registry of Item and ItemWithArray entries, filled while createControl runs in the order the
	 * groups are built, and returned as is by getList.
	 */
	private Vector list;
	private String ID;

	/**
	 * Static, so each new instance overwrites the value that all instances see.
	 */
	public static String TRACEPREFIX = null;
	/**
	 * Thread that built the object; every trace call passes it.
	 */
	private Thread thread = null;
	
	/**
	 * Constructor for the preference dialog page for Remote Assembler preferences.
	 * @param container the listener.
	 */
	public RemoteAssemblePreferenceComposite(Listener container) {
		TRACEPREFIX = new String(": " + getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		// Captured here, so trace entries from later calls name the thread that built the object,
		// not the thread that made the call.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered RemoteAssemblePreferenceComposite(SelectionListener container)", 300, thread); //$NON-NLS-1$
		}
		
		// The validator, the registry and the ID exist before any widget does, so getList returns
		// an empty Vector until createControl has run.
		validator = new RemoteAssembleValidator();
		this.container = container;
		list = new Vector();
		ID = new String("com.ibm.tpf.core.assemble"); //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting RemoteAssemblePreferenceComposite(SelectionListener container)", 300, thread); //$NON-NLS-1$
		}
	}
	
	/**
	 * Establishes the widget/controls for the page.
	 * @param parent
	 * @return the resulting <code>Control</code>
	 */
	public Control createControl(Composite parent) 
	{
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered createControl(Composite parent)", 300, thread); //$NON-NLS-1$ 
		}
		
		// Kept for the remote browse dialogs that handleMouseUp opens.
		shell = parent.getShell();

		// Create a scrollable composite sized for the full size of this form
		ScrolledComposite scrollComp = new ScrolledComposite(parent,SWT.V_SCROLL|SWT.H_SCROLL);
		// This composite will house all of the parent widgets that belong to the preference panel
		entryTable = new Composite(scrollComp,SWT.NONE);
		// Set the content for the scrolled composite to be the entry table.	
		scrollComp.setContent(entryTable);
		scrollComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		scrollComp.setLayout(new GridLayout());
		// Set the surface for the Group Widgets
		entryTable.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		entryTable.setLayout(new GridLayout());
		
		// The help context from the "remoteassemble" resource key is attached to the inner
		// composite that holds every group.
		WorkbenchHelp.setHelp(entryTable, Resources.getHelpResourceString("remoteassemble")); //$NON-NLS-1$
		
		// Establish 'File Management' Group
		createFileManagementGroup(entryTable);
		
		// Establish 'Object Code Control' Group
		createObjectCodeControlGroup(entryTable);
		
		// Establish the 'Listings' Group.
		createListingGroup(entryTable);
		
		// Establish the 'Additional Options' Group
		createAdditionalGroup(entryTable);
		
		// computeSize with -1 (SWT.DEFAULT) for width and height gives the content's preferred
		// size. The scrolled composite shows its content at whatever size the content has, and the
		// scroll bars follow that size, so the size is set here, after all groups exist.
		Point compositeSize = entryTable.computeSize(-1,-1, false);
		entryTable.setSize(compositeSize);
			
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting createControl(Composite parent)", 300, thread); //$NON-NLS-1$ 
		}
		
		// Callers get the scrolled wrapper, not entryTable, so any layout the caller applies acts
		// on the scrolling area.
		return scrollComp;
	}
	
	/**
	 * Establishes the 'File Management' Group
	 * @param parent
	 */
	private void createFileManagementGroup(Composite parent)  {
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered createFileManagementGroup(Composite parent)", 300, thread); //$NON-NLS-1$
		}
		
		// The group is created with 4 as its column argument, and each row below puts its label,
		// text field and browse button into it.
		Group fileManagementGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.File_Management_2"), 4); //$NON-NLS-1$
		
		// Establish Prompt/Text/Browse for 'Output filename
		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Output_filename_3")); //$NON-NLS-1$
		outputFileNameText = CommonControls.createTextField(fileManagementGroup,2);
		array_outputFileNameText = new Object[2];
		array_outputFileNameText[0] = new Boolean(false);
		// Registering through addWithArrayToList makes the text widget's data its ItemWithArray,
		// which isChanged later reads back by casting getData.
		addWithArrayToList("Assemble_Text_Output_Filename", outputFileNameText, array_outputFileNameText); //$NON-NLS-1$
		
		// Browse buttons report MouseUp to this object, and handleMouseUp identifies a button by
		// comparing it with these fields, so each button has to be kept in a field.
		outputFileNameBrowseButton = createBrowseButton(fileManagementGroup);

		// Establish Prompt/Text/Browse for 'Exclusion filename
		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Exclusion_filename_5")); //$NON-NLS-1$
		exclusionFileNameText = CommonControls.createTextField(fileManagementGroup,2);
		array_exclusionFileNameText = new Object[2];
		array_exclusionFileNameText[0] = new Boolean(false);
		addWithArrayToList("Assemble_Text_Exclusion_Filename", exclusionFileNameText, array_exclusionFileNameText); //$NON-NLS-1$
		exclusionFileNameBrowseButton = createBrowseButton(fileManagementGroup);
		
		// Establish 'Generate ADATA info' Controls
		generateADATACheckbox = CommonControls.createCheckbox(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Generate_ADATA_7")); //$NON-NLS-1$
		// A checkbox's data is a plain name string, not an Item; checkboxes reach the registry
		// only as part of the group array at the end of the method.
		generateADATACheckbox.setData("Assemble_Button_Generate_ADATA"); //$NON-NLS-1$
		// Only this checkbox has a Selection listener, so toggling it reaches handleEvent, which
		// enables or disables the ADATA allocation prompt and field.
		generateADATACheckbox.addListener(SWT.Selection, this);
		
		adata_allocation_prompt = CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.ADATA_allocation_8")); //$NON-NLS-1$
		ADATAAllocationText = CommonControls.createTextField(fileManagementGroup,2);
		GridData adataGridData = (GridData)ADATAAllocationText.getLayoutData();
		// Switched off so that the short allocation field does not stretch over the rest of the
		// row.
		adataGridData.grabExcessHorizontalSpace = false;
		array_ADATAAllocationText = new Object[2];
		array_ADATAAllocationText[0] = new Boolean(false);
		addWithArrayToList("Assemble_Text_ADATA_Allocation", ADATAAllocationText, array_ADATAAllocationText); //$NON-NLS-1$
		
		// Establish 'Generate debug info' control
		generateDebugInfoCheckbox = CommonControls.createCheckbox(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Generate_debug_info_9")); //$NON-NLS-1$
		generateDebugInfoCheckbox.setData("Assemble_Button_Generate_Debug_Info"); //$NON-NLS-1$
		
		// Establish 'LIBMAC' control
		LIBMACCheckbox = CommonControls.createCheckbox(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.LIBMAC_11"),3); //$NON-NLS-1$
		LIBMACCheckbox.setData("Assemble_Button_LIBMAC"); //$NON-NLS-1$
		
		// Establish Prompt/Text/Browse for 'Search path'
		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Search_path_12")); //$NON-NLS-1$
		searchPathText = CommonControls.createTextField(fileManagementGroup,2);
		array_searchPathText = new Object[2];
		array_searchPathText[0] = new Boolean(false);
		addWithArrayToList("Assemble_Text_Search_Path", searchPathText, array_searchPathText); //$NON-NLS-1$
		
		searchPathBrowseButton = createBrowseButton(fileManagementGroup);
		
		// Register the toggle buttons of this group in the list
		Button[] fmButtons = {generateADATACheckbox,generateDebugInfoCheckbox,LIBMACCheckbox};
		// Adds one Item whose object is the array of this group's three checkboxes, under a single
		// group key.
		addToList("Assemble_Buttons_File_Management", fmButtons); //$NON-NLS-1$

		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting createFileManagementGroup(Composite parent)", 300, thread); //$NON-NLS-1$
		}
		
	}
	
	/**
	 * Establishes the widget/interface for Object Code Control
	 * @param parent
	 */
	private void createObjectCodeControlGroup(Composite parent) {
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered createObjectCodeControlGroup(Composite parent)", 300, thread); //$NON-NLS-1$ 
		}
		
		Group objectCodeControlGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Object_Code_Control_14"),3); //$NON-NLS-1$
		
		// Establish 'OBJECT' toggle control
		OBJECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.OBJECT_15")); //$NON-NLS-1$
		OBJECTCheckbox.setData("Assemble_Button_OBJECT"); //$NON-NLS-1$
		
		// Establish 'Flag' (indented from OBJECT)
		Label FLAGLabel = CommonControls.createLabel(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.FLAG_16")); //$NON-NLS-1$
		// The FLAG label and field are indented so that they sit under the OBJECT checkbox they
		// depend on visually.
		CommonControls.indent(FLAGLabel, 65);
		FLAGText = CommonControls.createTextField(objectCodeControlGroup,1);
		array_FLAGText = new Object[2];
		array_FLAGText[0] = new Boolean(false);
		addWithArrayToList("Assemble_Text_Flag", FLAGText, array_FLAGText); //$NON-NLS-1$
		CommonControls.indent(FLAGText,30);
		
		// Establish RENT toggle control
		RENTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.RENT_17")); //$NON-NLS-1$
		RENTCheckbox.setData("Assemble_Button_RENT"); //$NON-NLS-1$
		
		// Establish 'XOBJECT' control
		XOBJECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.XOBJECT_18")); //$NON-NLS-1$
		XOBJECTCheckbox.setData("Assemble_Button_XOBJECT"); //$NON-NLS-1$
		// XOBJECT and its text field are indented to line up with the FLAG row above.
		CommonControls.indent(XOBJECTCheckbox,65);
		XOBJECTText = CommonControls.createTextField(objectCodeControlGroup,1);
		array_XOBJECTText = new Object[2];
		array_XOBJECTText[0] = new Boolean(false);
		addWithArrayToList("Assemble_Text_XOBJECT", XOBJECTText, array_XOBJECTText); //$NON-NLS-1$
		CommonControls.indent(XOBJECTText,30);
		
		// Register the toggle buttons of this group in the list
		Button[] ccButtons = {OBJECTCheckbox,RENTCheckbox,XOBJECTCheckbox};
		// As in the other groups, the checkboxes are registered together as one array under the
		// group key.
		addToList("Assemble_Buttons_Code_Control", ccButtons); //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting createObjectCodeControlGroup(Composite parent)", 300, thread); //$NON-NLS-1$ 
		}
		
	}
	
	/**
	 * Shared factory for all four browse buttons: each gets the same label and a MouseUp listener
	 * that points at this object.
	 */
	private Button createBrowseButton(Composite parent)  {
		Button browseButton = new Button(parent, SWT.PUSH);
		browseButton.setText(TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Browse..._6")); //$NON-NLS-1$
		browseButton.addListener(SWT.MouseUp, this);
		return browseButton;
	}
	
	/**
	 * Pairs a widget with its flag array. Setting the widget's data to the new item links the
	 * widget back to its registry entry, which isChanged depends on. A widget that is not an SWT
	 * Widget would make the cast throw ClassCastException.
	 */
	private void addWithArrayToList(String name, Object widget, Object[] array) {
		ItemWithArray item = new ItemWithArray(name, widget, array);
	    ((Widget) widget).setData(item);
	    list.add(item);			 
	}
	
	/**
	 * Creates the 'Listings' group (with the label 'Listing').
	 * @param parent
	 */
	private void createListingGroup(Composite parent) {
	
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered createListingGroup(Composite parent)", 300, thread); //$NON-NLS-1$ 
		}
		
		Group listingGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Listing_19"), 4); //$NON-NLS-1$
		
		// Establish 'DXREF' toggle
		DXREFCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.DXREF_20")); //$NON-NLS-1$
		DXREFCheckbox.setData("Assemble_Button_DXREF"); //$NON-NLS-1$
		
		// Establish 'LINECOUNT' label and field
		Label LINECOUNTLabel = CommonControls.createLabel(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.LINECOUNT_21")); //$NON-NLS-1$
		CommonControls.indent(LINECOUNTLabel,75);
		LINECOUNTText = CommonControls.createTextField(listingGroup,2);
		// Modify events from this field reach handleEvent, which does nothing with them itself but
		// forwards them to the container, so the page hears every edit to the line count.
		LINECOUNTText.addListener(SWT.Modify,this);
		// Registered as a plain Item, with no flag array and no widget data, so isChanged checks
		// this field on its own and sets no flag for it.
		addToList("Assemble_Text_Linecount", LINECOUNTText); //$NON-NLS-1$
		GridData dataLayout = (GridData)LINECOUNTText.getLayoutData();
		// Like the ADATA allocation field, the line count field keeps its natural width instead of
		// taking the extra space.
		dataLayout.grabExcessHorizontalSpace = false;
		
		// Establish 'ESD' toggle
		ESDCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.ESD_22")); //$NON-NLS-1$
		ESDCheckbox.setData("Assemble_Button_ESD"); //$NON-NLS-1$
		
		// Establish LIST filename text box and 'Browse' button, and control
		LISTFileNameCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.LIST_filename_23")); //$NON-NLS-1$	
		LISTFileNameCheckbox.setData("Assemble_Button_List_Filename"); //$NON-NLS-1$
		// The LIST filename checkbox is indented to line up with the LINECOUNT label in the same
		// column.
		CommonControls.indent(LISTFileNameCheckbox,75);
		LISTFileNameText = CommonControls.createTextField(listingGroup,1);
		array_LISTFileNameText = new Object[2];
		array_LISTFileNameText[0] = new Boolean(false);
		addWithArrayToList("Assemble_Text_List_Filename", LISTFileNameText, array_LISTFileNameText); //$NON-NLS-1$
		
		LISTFileNameBrowseButton = createBrowseButton(listingGroup);
		
		// Establish 'RLD' toggle
		RLDCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.RLD_25")); //$NON-NLS-1$
		RLDCheckbox.setData("Assemble_Button_RLD"); //$NON-NLS-1$
		
		// Establish 'XREF' control
		XREFCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.XREF_26")); //$NON-NLS-1$
		XREFCheckbox.setData("Assemble_Button_XREF"); //$NON-NLS-1$
		CommonControls.indent(XREFCheckbox,75);
		XREFText = CommonControls.createTextField(listingGroup,2);
		array_XREFText = new Object[2];
		array_XREFText[0] = new Boolean(false);
		addWithArrayToList("Assemble_Text_XREF", XREFText, array_XREFText); //$NON-NLS-1$
		GridData dataLayout2 = (GridData)XREFText.getLayoutData();
		dataLayout2.grabExcessHorizontalSpace = false;
		
		// Register the toggle buttons of this group in the list
		Button[] liButtons = {DXREFCheckbox,ESDCheckbox,LISTFileNameCheckbox,RLDCheckbox,XREFCheckbox};
		// All five listing checkboxes go into the registry as a single array entry.
		addToList("Assemble_Buttons_Listings", liButtons); //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting createListingGroup(Composite parent)", 300, thread); //$NON-NLS-1$ 
		}
		
	}
	
	/**
	 * Establishes the 'Additional' group (with the label 'Additional')
	 * @param parent
	 */
	private void createAdditionalGroup(Composite parent) {
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered createAdditionalGroup(Composite parent)", 300, thread); //$NON-NLS-1$ 
		}
		
		Group additionalGroup = CommonControls.createGroup(parent, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Additional_27"), 4); //$NON-NLS-1$
		GridLayout additionalGroupLayout = (GridLayout)additionalGroup.getLayout();
		// Equal column widths line up the two labels and their wide text fields across the group's
		// four columns.
		additionalGroupLayout.makeColumnsEqualWidth = true;
		
		CommonControls.createLabel(additionalGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Other_options_28")); //$NON-NLS-1$
		otherOptionsText = CommonControls.createTextField(additionalGroup,3);
		array_otherOptionsText = new Object[2];
		array_otherOptionsText[0] = new Boolean(false);
		addWithArrayToList("Assemble_Text_Other_Opt", otherOptionsText, array_otherOptionsText); //$NON-NLS-1$
		
		CommonControls.createLabel(additionalGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.ASMAOPT_dataset_(V4+)_29")); //$NON-NLS-1$
		ASMAOPTText = CommonControls.createTextField(additionalGroup,3);
		array_ASMAOPTText = new Object[2];
		array_ASMAOPTText[0] = new Boolean(false);
		addWithArrayToList("Assemble_Text_ASMAOPT", ASMAOPTText, array_ASMAOPTText); //$NON-NLS-1$

		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting createAdditionalGroup(Composite parent)", 300, thread); //$NON-NLS-1$ 
		}
		
	}
	
	/**
	 * Copies the current state of every checkbox and text field into the last_ fields. It sets the
	 * baseline for isChanged, and it needs the widgets that createControl builds.
	 */
	public void saveToLastValues()
	{
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered saveToLastValues ()", 300, thread); //$NON-NLS-1$
		}
		
		last_generateADATACheckbox = generateADATACheckbox.getSelection();
		last_generateDebugInfoCheckbox = generateDebugInfoCheckbox.getSelection();
		last_LIBMACCheckbox = LIBMACCheckbox.getSelection();
		last_OBJECTCheckbox = OBJECTCheckbox.getSelection();
		last_RENTCheckbox = RENTCheckbox.getSelection();
		last_XOBJECTCheckbox = XOBJECTCheckbox.getSelection();
		last_DXREFCheckbox = DXREFCheckbox.getSelection();
		last_ESDCheckbox = ESDCheckbox.getSelection();
		last_LISTFileNameCheckbox = LISTFileNameCheckbox.getSelection();
		last_RLDCheckbox = RLDCheckbox.getSelection();
		last_XREFCheckbox = XREFCheckbox.getSelection();
		last_outputFileNameText = outputFileNameText.getText();
		last_exclusionFileNameText = exclusionFileNameText.getText();
		last_ADATAAllocationText = ADATAAllocationText.getText();
		last_searchPathText = searchPathText.getText();
		last_FLAGText = FLAGText.getText();
		last_XOBJECTText = XOBJECTText.getText();
		last_LINECOUNTText = LINECOUNTText.getText();
		last_LISTFileNameText = LISTFileNameText.getText();
		last_XREFText = XREFText.getText();
		last_otherOptionsText = otherOptionsText.getText();
		last_ASMAOPTText = ASMAOPTText.getText();
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting saveToLastValues ()", 300, thread); //$NON-NLS-1$
		}
	}
	
	public boolean isChanged() {
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered isChanged()", 300, thread); //$NON-NLS-1$
		}
		
		// The text fields are all checked before anything returns, so one call sets the flag of
		// every changed text entry, not only the first one found.
		boolean changed = false;
		// One Boolean true is shared and stored into slot 0 of each changed entry's array.
		Boolean trueFlag = new Boolean(true);
		
		if (!last_outputFileNameText.equals(outputFileNameText.getText()))
		{
			Object[] array = ((ItemWithArray)outputFileNameText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_exclusionFileNameText.equals(exclusionFileNameText.getText()))
		{
			Object[] array = ((ItemWithArray)exclusionFileNameText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_ADATAAllocationText.equals(ADATAAllocationText.getText()))
		{
			Object[] array = ((ItemWithArray)ADATAAllocationText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_searchPathText.equals(searchPathText.getText()))
		{
			Object[] array = ((ItemWithArray)searchPathText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_FLAGText.equals(FLAGText.getText()))
		{
			Object[] array = ((ItemWithArray)FLAGText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_XOBJECTText.equals(XOBJECTText.getText()))
		{
			Object[] array = ((ItemWithArray)XOBJECTText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_LISTFileNameText.equals(LISTFileNameText.getText()))
		{
			Object[] array = ((ItemWithArray)LISTFileNameText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_XREFText.equals(XREFText.getText()))
		{
			Object[] array = ((ItemWithArray)XREFText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_otherOptionsText.equals(otherOptionsText.getText()))
		{
			Object[] array = ((ItemWithArray)otherOptionsText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_ASMAOPTText.equals(ASMAOPTText.getText()))
		{
			Object[] array = ((ItemWithArray)ASMAOPTText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		// Recording again means the next call reports only edits made after this one: changing
		// FLAG from "A" to "B" returns true once, then false until FLAG changes again.
		if (changed)
		{
			saveToLastValues();
			return true;
		}
		
		// The checkboxes and the line count return at the first difference and have no flag
		// arrays, so they affect only the return value.
		if (last_generateADATACheckbox != generateADATACheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_generateDebugInfoCheckbox != generateDebugInfoCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_LIBMACCheckbox != LIBMACCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_OBJECTCheckbox != OBJECTCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_RENTCheckbox != RENTCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_XOBJECTCheckbox != XOBJECTCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_DXREFCheckbox != DXREFCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_ESDCheckbox != ESDCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_LISTFileNameCheckbox != LISTFileNameCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (last_RLDCheckbox != RLDCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}		
		if (last_XREFCheckbox != XREFCheckbox.getSelection())
		{
			saveToLastValues();
			return true;
		}
		if (!last_LINECOUNTText.equals(LINECOUNTText.getText()))
		{
			saveToLastValues();
			return true;
		}
		
		// The exit trace is written only when nothing changed; the true returns above leave
		// without it.
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting isChanged()", 300, thread); //$NON-NLS-1$
		}
		
		return false;
	}
	
	/**
	 * Adds a plain Item to the registry; unlike addWithArrayToList, it does not set the widget's
	 * data.
	 */
	private void addToList(String string, Object txt) 
	{
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
		}
	    Item item = new Item(string, txt);
	    list.add(item);			 
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
		}
	}
	
	public SystemMessage verifyPageContents() 
	{
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(), " entered and exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
		}
		// Passes the whole composite to the validator and returns the SystemMessage the validator
		// produces.
		return (validator.validate(this));
	}

	/**
	 * These accessors return the live widgets, so callers read and change the current state
	 * directly rather than a copy of it.
	 */
	public Text getADATAAllocationText() {
		return ADATAAllocationText;
	}

	public Text getASMAOPTText() {
		return ASMAOPTText;
	}

	public Button getDXREFCheckbox() {
		return DXREFCheckbox;
	}

	public Button getESDCheckbox() {
		return ESDCheckbox;
	}

	public Button getExclusionFileNameBrowseButton() {
		return exclusionFileNameBrowseButton;
	}

	public Text getExclusionFileNameText() {
		return exclusionFileNameText;
	}

	public Text getFLAGText() {
		return FLAGText;
	}

	public Button getGenerateADATACheckbox() {
		return generateADATACheckbox;
	}

	public Button getGenerateDebugInfoCheckbox() {
		return generateDebugInfoCheckbox;
	}

	public Button getLIBMACCheckbox() {
		return LIBMACCheckbox;
	}

	public Text getLINECOUNTText() {
		return LINECOUNTText;
	}

	public Button getLISTFileNameBrowseButton() {
		return LISTFileNameBrowseButton;
	}

	public Button getLISTFileNameCheckbox() {
		return LISTFileNameCheckbox;
	}

	public Text getLISTFileNameText() {
		return LISTFileNameText;
	}

	public Button getOBJECTCheckbox() {
		return OBJECTCheckbox;
	}

	public Text getOtherOptionsText() {
		return otherOptionsText;
	}

	public Button getOutputFileNameBrowseButton() {
		return outputFileNameBrowseButton;
	}

	public Text getOutputFileNameText() {
		return outputFileNameText;
	}

	public Button getRENTCheckbox() {
		return RENTCheckbox;
	}

	public Button getRLDCheckbox() {
		return RLDCheckbox;
	}

	public Button getSearchPathBrowseButton() {
		return searchPathBrowseButton;
	}

	public Text getSearchPathText() {
		return searchPathText;
	}

	public Button getXOBJECTCheckbox() {
		return XOBJECTCheckbox;
	}

	public Text getXOBJECTText() {
		return XOBJECTText;
	}

	public Button getXREFCheckbox() {
		return XREFCheckbox;
	}

	public Text getXREFText() {
		return XREFText;
	}
	/**
	 * Every event that reaches this listener (browse clicks, the ADATA toggle, line count edits)
	 * is first handled here, then forwarded to the container whatever its type.
	 */
	public void handleEvent(Event event) {
		 switch (event.type) {
		 	case SWT.MouseUp:
		 		handleMouseUp(event);
		 		break;
		 	case SWT.Selection:
		 	// Selection and MouseHover share one branch, but only the ADATA checkbox is acted on;
		 	// any other widget drops through to the empty default.
		 	case SWT.MouseHover:		 	
				if (event.widget != null)
				{
					if (event.widget == generateADATACheckbox)
					{
						handleGenerateADATAChange();	
					}
				}
			default: // none
		}
		container.handleEvent(event);
	}
	
	/**
	 * Enables/disables the prompt and text field for the ADATA controls, based on the toggle button value.
	 */
	private void handleGenerateADATAChange() {
		// The null and disposed checks let validateEnableState, and through it setEnabled, run
		// before createControl or after disposal without touching a missing widget.
		if (generateADATACheckbox != null && !generateADATACheckbox.isDisposed())
		{
			if (generateADATACheckbox.getSelection())
			{
				updateADATAControls(true);
			}
			else
			{
				updateADATAControls(false);
			}	
		}
	}
	
	/**
	 * Applies one enabled state to both the allocation prompt and its field, checking each for
	 * null and disposal.
	 */
	private void updateADATAControls(boolean newState) {
		if (ADATAAllocationText != null && !ADATAAllocationText.isDisposed())
		{
			ADATAAllocationText.setEnabled(newState);
		}	
		if (adata_allocation_prompt != null && !adata_allocation_prompt.isDisposed())
		{
			adata_allocation_prompt.setEnabled(newState);
		}		
	}
	
	private void handleMouseUp(Event event) 
	{
		// Starts empty, and each branch replaces it with the dialog's result; an empty result
		// leaves the field unchanged, so dismissing a dialog without a choice changes nothing.
		String browsedValue = ""; //$NON-NLS-1$;
		
		if (event.widget == outputFileNameBrowseButton) {
			FilterGroup object_file_group = new FilterGroup(TPFCoreAccessor.getString("Object.Files"),TPFCoreAccessor.getString("Object.Files.Extension")); //$NON-NLS-1$ //$NON-NLS-2$
			// The result is used directly: its length decides whether the output filename field is
			// overwritten.
			browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, 2, false, new FilterGroup[] { object_file_group});
			if (browsedValue.length()>0)
			{
				outputFileNameText.setText(browsedValue);
			}
		}
		
		else if (event.widget == searchPathBrowseButton) {
			// Read before browsing, so that a chosen folder is added to the existing entries
			// instead of replacing them.
			String existingPath = searchPathText.getText();
			browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, 3, true, null);
			if (browsedValue.length()>0)
			{
				if (existingPath.length() > 0)
				{
					// Joins with a comma and a space: an existing "a" plus a browsed "b" becomes
					// "a, b".
					searchPathText.setText(existingPath+ ", " + browsedValue); //$NON-NLS-1$
				}
				else
				{
					searchPathText.setText(browsedValue);
				}
			}
		}
		
		else if (event.widget == exclusionFileNameBrowseButton) {
			// No file type filter is passed here, unlike the output and listing browses.
			browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, 2, false, null);
			if (browsedValue.length()>0)
			{
				exclusionFileNameText.setText(browsedValue);
			}
		}
		
		else if (event.widget == LISTFileNameBrowseButton) {
			FilterGroup listing_files = new FilterGroup(TPFCoreAccessor.getString("Listing.Files"),TPFCoreAccessor.getString("Listing.Files.Extension")); //$NON-NLS-1$ //$NON-NLS-2$
			// Browses with the listing-file filter and overwrites the LIST filename field only
			// when the dialog returns a value.
			browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, 2, false, new FilterGroup[] { listing_files});
			if (browsedValue.length()>0)
			{
				LISTFileNameText.setText(browsedValue);
			}
		}
		
	}

	/**
	 * Fixed identifier set in the constructor.
	 */
	public String getID() {
		return ID;
	}

	public Vector getList() 
	{
		return list;
	}

	/**
	 * Reapplies the one dependent enablement rule: the ADATA allocation prompt and field follow
	 * the ADATA checkbox.
	 */
	public void validateEnableState() 
	{
		handleGenerateADATAChange();
	}

	/**
	 * Enables or disables all widgets based on the booleanOption.
	 * @param booleanOption 'true' enables all the widgets; 'false' disables all the widgets. 
	 */
	 public void setEnabled(boolean booleanOption)
	 {
		// This local array shadows the registry field of the same name; it holds only the direct
		// children of the inner composite.
		Control[] list = entryTable.getChildren();
		for (int i=0; i<list.length; i++)
		{
			// If this is a composite widget sitting within this widget...need to set the children's enablement 
			// state manually.
			// i.e. the entryTable's setEnabled(false) does NOT reflect in any widgets that have been setup
			// under the entryTable's children
			if (list[i] instanceof Composite)
			{
				setEnabledHelper((Composite)list[i], booleanOption);
			}
			
			// Set the state of the current list item to the state of booleanOption
			list[i].setEnabled(booleanOption);
			
		}
		// Runs only after enabling, because enabling everything also turns on the ADATA allocation
		// controls when their checkbox is clear; after disabling, there is nothing to correct.
		if (booleanOption)
		{
			validateEnableState();
		}
	}
	/**
	 * Helper method for the setEnabled() method of the Remote Assemble preference page, used for recursively 
	 * setting the control states of a tree of widgets based on the state of the 'parent' Composite 
	 * @param control the Composite that serves as the 'parent' widget for the currently viewable tree
	 * @param booleanOption true to enable all the widgets in the view, false to disable them.
	 */
	private void setEnabledHelper(Composite control, boolean booleanOption) {
		// Recurses depth first, so the widgets inside a nested composite get the new state before
		// that composite does.
		Control[] list = control.getChildren();
		for (int i=0; i<list.length; i++)
		{
			if (list[i] instanceof Composite)
			{
				setEnabledHelper((Composite)list[i], booleanOption);
			}
			list[i].setEnabled(booleanOption);
		}
	}

	/**
	 * Runs each of ten text fields through the substitution engine with the given selection,
	 * writes the result back and stores it as the recorded value, so isChanged does not count
	 * substitution as a user edit. The line count and the checkboxes are left untouched. Each
	 * parse call passes null as its third argument.
	 */
	public void substituteVariables(StructuredSelection resource) {
		String result = subEngine.parse(ADATAAllocationText.getText(), resource, null);
		ADATAAllocationText.setText(result);
		last_ADATAAllocationText = result;
		
		result = subEngine.parse(searchPathText.getText(), resource, null);
		searchPathText.setText(result);
		last_searchPathText = result;
		
		result = subEngine.parse(FLAGText.getText(), resource, null);
		FLAGText.setText(result);
		last_FLAGText = result;
		
		result = subEngine.parse(XOBJECTText.getText(), resource, null);
		XOBJECTText.setText(result);
		last_XOBJECTText = result;
		
		result = subEngine.parse(LISTFileNameText.getText(), resource, null);
		LISTFileNameText.setText(result);
		last_LISTFileNameText = result;
		
		result = subEngine.parse(XREFText.getText(), resource, null);
		XREFText.setText(result);
		last_XREFText = result;
		
		result = subEngine.parse(otherOptionsText.getText(), resource, null);
		otherOptionsText.setText(result);
		last_otherOptionsText = result;
		
		result = subEngine.parse(ASMAOPTText.getText(), resource, null);
		ASMAOPTText.setText(result);
		last_ASMAOPTText = result;
		
		result = subEngine.parse(outputFileNameText.getText(), resource, null);
		outputFileNameText.setText(result);
		last_outputFileNameText = result;
		
		result = subEngine.parse(exclusionFileNameText.getText(), resource, null);
		exclusionFileNameText.setText(result);
		last_exclusionFileNameText = result;
	}
}
