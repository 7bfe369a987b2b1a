package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.core.validators.RemoteAssembleValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Builds the remote assemble options page and tracks its fields against a saved snapshot. It also
 * keeps the ADATA fields enabled in line with their checkboxes.
 */
public class RemoteAssemblePreferenceComposite extends ExpansionAdapter implements Listener, IEnabledComposite, ISubstitutableComposite
{

    private Shell shell;
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine(); 
	private Composite entryTable;
	private Text outputFileNameText;
	private Object[] array_outputFileNameText;
	private Button outputFileNameBrowseButton;
	private Text exclusionFileNameText;
	private Object[] array_exclusionFileNameText;
	private Button exclusionFileNameBrowseButton;
	private Button generateADATACheckbox;
	private Button generateDebugInfoCheckbox;
	private Button LIBMACCheckbox;
	private Label adata_allocation_prompt;
	private Text adataLocationText;
	private Object[] array_adataLocationText;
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
	private String last_adataLocationText;
	private String last_ADATAAllocationText;
	private String last_searchPathText;	
	private String last_FLAGText;
	private String last_XOBJECTText;
	private String last_LINECOUNTText;
	private String last_LISTFileNameText;
	private String last_XREFText;
	private String last_otherOptionsText;
	private String last_ASMAOPTText;
	private RemoteAssembleValidator validator;
	private Vector list;
	private String ID;
	
    public static String TRACEPREFIX = null;
    private Thread thread = null;

	/**
	 * TRACEPREFIX is static, so each new instance overwrites it. The trace calls in this instance
	 * use the thread captured here.
	 */
	public RemoteAssemblePreferenceComposite()
	{
	    TRACEPREFIX = new String(": " + getClass().getName() + ": ");
	    thread = Thread.currentThread();   
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered RemoteAssemblePreferenceComposite(SelectionListener container)", 300, thread);
		validator = new RemoteAssembleValidator();
		list = new Vector();
		ID = new String("com.ibm.tpf.target.systems.buildandlinkoptions.assemble");		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting RemoteAssemblePreferenceComposite(SelectionListener container)", 300, thread);	
	}

	/**
	 * The four groups are added to entryTable in this order, which is the order in which they
	 * appear on the page.
	 */
	public Control createControl(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", 300, thread);
		shell = parent.getShell();
		entryTable = CommonControls.createComposite(parent);
		createFileManagementGroup(entryTable);
		createObjectCodeControlGroup(entryTable);
		createListingGroup(entryTable);
		createAdditionalGroup(entryTable);		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", 300, thread);
		return entryTable;
	}

	private void createFileManagementGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createFileManagementGroup(Composite parent)", 300, thread);
		// The returned client sits inside an ExpandableComposite, and the cast relies on that.
		// Registering this object on the section makes expansionStateChanged relayout the page.
		Composite fileManagementGroup = CommonControls.createTwistieComposite(parent,TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.File_Management_2"),5, true);
		((ExpandableComposite)fileManagementGroup.getParent()).addExpansionListener(this);

		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Output_filename_3"));

		// The five-column grid is filled as label (1) + text span 3 + browse button (1) = 5. The
		// other rows in this group keep the same total.
		outputFileNameText = CommonControls.createTextField(fileManagementGroup,3);
		Object[] outputFileNameArray = new Object[2];
		outputFileNameArray[0] = new Boolean(false); 
		array_outputFileNameText = outputFileNameArray;		
		addWithArrayToList("Assemble_Text_Output_Filename", outputFileNameText, array_outputFileNameText);
		outputFileNameBrowseButton = createBrowseButton(fileManagementGroup);

		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Exclusion_filename_5"));
		exclusionFileNameText = CommonControls.createTextField(fileManagementGroup,3);
		Object[] exclusionFileNameArray = new Object[2];
		exclusionFileNameArray[0] = new Boolean(false); 
		array_exclusionFileNameText = exclusionFileNameArray;		
		addWithArrayToList("Assemble_Text_Exclusion_Filename", exclusionFileNameText, array_exclusionFileNameText);
		exclusionFileNameBrowseButton = createBrowseButton(fileManagementGroup);

		// Only this checkbox and the debug-info checkbox get a selection listener, because each
		// one controls whether other fields are enabled. LIBMACCheckbox has no listener.
		generateADATACheckbox = CommonControls.createCheckbox(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Generate_ADATA_7"));
		generateADATACheckbox.setData("Assemble_Button_Generate_ADATA");
		generateADATACheckbox.addListener(SWT.Selection, this);
		adata_allocation_prompt = CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.ADATA_allocation_8"));
		ADATAAllocationText = CommonControls.createTextField(fileManagementGroup,3);
		((GridData)ADATAAllocationText.getLayoutData()).grabExcessHorizontalSpace = false;		
		Object[] adataAllocationArray = new Object[2];
		adataAllocationArray[0] = new Boolean(false); 
		array_ADATAAllocationText = adataAllocationArray;		
		addWithArrayToList("Assemble_Text_ADATA_Allocation", ADATAAllocationText, array_ADATAAllocationText);
		
		// Row: checkbox (1) + label (1) + text span 2 + browse button (1) = 5 columns.
		generateDebugInfoCheckbox = CommonControls.createCheckbox(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Generate_debug_info_9"));
		generateDebugInfoCheckbox.setData("Assemble_Button_Generate_Debug_Info");
		generateDebugInfoCheckbox.addListener(SWT.Selection, this);
		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.0"));
		adataLocationText = CommonControls.createTextField(fileManagementGroup,2);
		((GridData)adataLocationText.getLayoutData()).grabExcessHorizontalSpace = true;
		Object[] adataLocationArray = new Object[2];
		adataLocationArray[0] = new Boolean(false); 
		array_adataLocationText = adataLocationArray;		
		addWithArrayToList("Assemble_Text_ADATA_location", adataLocationText, array_adataLocationText);
		adataLocationBrowseButton = createBrowseButton(fileManagementGroup);			
		// A 2-column spacer plus a 3-column label fills one row of 5, and the next 5-column empty
		// label adds a blank row before LIBMAC.
		CommonControls.createLabel(fileManagementGroup, "", 2);
		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.1"), 3);
		CommonControls.createLabel(fileManagementGroup, "", 5);
		LIBMACCheckbox = CommonControls.createCheckbox(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.LIBMAC_11"));
		LIBMACCheckbox.setData("Assemble_Button_LIBMAC");
		CommonControls.createLabel(fileManagementGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Search_path_12"));
		searchPathText = CommonControls.createTextField(fileManagementGroup,2);
		Object[] searchPathArray = new Object[2];
		searchPathArray[0] = new Boolean(false); 
		array_searchPathText = searchPathArray;		
		addWithArrayToList("Assemble_Text_Search_Path", searchPathText, array_searchPathText);
    	searchPathBrowseButton = createBrowseButton(fileManagementGroup);

		// The checkboxes are also registered as one group under a single id, besides each holding
		// its own id string as widget data.
		Button[] fmButtons = { generateADATACheckbox, generateDebugInfoCheckbox, LIBMACCheckbox };
		addToList("Assemble_Buttons_File_Management", fmButtons);
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createFileManagementGroup(Composite parent)", 300, thread);
	}

	private void createObjectCodeControlGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createObjectCodeControlGroup(Composite parent)", 300, thread);
	    ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent,TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Object_Code_Control_14"), 1, true);
	    expandableComp.addExpansionListener(this);
		// Three columns: OBJECT (1) + FLAG label (1) + FLAG text (1). The next row is RENT,
		// XOBJECT and XOBJECT text.
		Composite objectCodeControlGroup = CommonControls.createComposite(expandableComp,3);		
		expandableComp.setClient(objectCodeControlGroup);

		OBJECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.OBJECT_15"));
		OBJECTCheckbox.setData("Assemble_Button_OBJECT");		
		Label FLAGLabel = CommonControls.createLabel(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.FLAG_16"));
		CommonControls.indent(FLAGLabel, 65);
		FLAGText = CommonControls.createTextField(objectCodeControlGroup,1);
		Object[] flagArray = new Object[2];
		flagArray[0] = new Boolean(false); 
		array_FLAGText = flagArray;		
		addWithArrayToList("Assemble_Text_Flag", FLAGText, array_FLAGText);
		CommonControls.indent(FLAGText, 30);

		RENTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.RENT_17"));
		RENTCheckbox.setData("Assemble_Button_RENT");

		XOBJECTCheckbox = CommonControls.createCheckbox(objectCodeControlGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.XOBJECT_18"));
		XOBJECTCheckbox.setData("Assemble_Button_XOBJECT");
		CommonControls.indent(XOBJECTCheckbox, 65);

		XOBJECTText = CommonControls.createTextField(objectCodeControlGroup,1);
		Object[] xobjectArray = new Object[2];
		xobjectArray[0] = new Boolean(false); 
		array_XOBJECTText = xobjectArray;
		addWithArrayToList("Assemble_Text_XOBJECT", XOBJECTText, array_XOBJECTText);
		CommonControls.indent(XOBJECTText, 30);

		Button[] ccButtons = { OBJECTCheckbox, RENTCheckbox, XOBJECTCheckbox};
		addToList("Assemble_Buttons_Code_Control", ccButtons);
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createObjectCodeControlGroup(Composite parent)", 300, thread);
	}

    
    /**
	 * This is a utility method for creating the push button that invokes the file selection dialog.
	 * 
	 * @param parent  The Composite that will hold the file selection widgets.
	 */
    private Button createBrowseButton(Composite parent) 
    {
        // Each browse button reports to handleEvent, which tells the buttons apart by identity.
        Button button = new Button(parent, SWT.PUSH );
        button.setText(TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Browse..._6"));
        button.addListener(SWT.Selection, this);
        return button;
    } 
    
	/**
	 * This method creates and adds the {@link ItemWithArray} object to the control.
	 * 
	 * @param id
	 *            String which identifies the control
	 * @param widget
	 *            Control which needs the ItemWithArray
	 * @param objArray
	 *            Object[] used for validation
	 */
	private void addWithArrayToList(String id, Object widget, Object[] objArray)
	{
		// Storing the item as the widget's data is what lets isChanged reach it through getData().
		// If anything later replaces this widget's data, the ItemWithArray cast in isChanged
		// throws ClassCastException. The same item is also added to list, so the validator and
		// isChanged share it.
		ItemWithArray item = new ItemWithArray(id, widget, objArray);
		((Widget)widget).setData(item);
		list.add(item);
	}

	private void createListingGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createListingGroup(Composite parent)", 300, thread);
	    ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent,TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Listing_19"), 1, true);	
	    expandableComp.addExpansionListener(this);
		// Four columns per row: DXREF + LINECOUNT label + text span 2, then ESD + LIST checkbox +
		// text + browse, then RLD + XREF checkbox + text span 2.
		Composite listingGroup = CommonControls.createComposite(expandableComp,4);
		expandableComp.setClient(listingGroup);
		
		DXREFCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.DXREF_20"));
		DXREFCheckbox.setData("Assemble_Button_DXREF");
		
		Label LINECOUNTLabel = CommonControls.createLabel(listingGroup,TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.LINECOUNT_21"));
		CommonControls.indent(LINECOUNTLabel, 75);
		
		// LINECOUNTText is registered with a plain Item rather than an ItemWithArray, so it
		// carries no change flag and its widget data stays unset. handleEvent ignores the Modify
		// events it sends.
		LINECOUNTText = CommonControls.createTextField(listingGroup,2);
	    LINECOUNTText.addListener(SWT.Modify, this);
	    addToList("Assemble_Text_Linecount", LINECOUNTText);
	    ((GridData)LINECOUNTText.getLayoutData()).grabExcessHorizontalSpace = false;		

		ESDCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.ESD_22"));
		ESDCheckbox.setData("Assemble_Button_ESD");

		LISTFileNameCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.LIST_filename_23"));
		LISTFileNameCheckbox.setData("Assemble_Button_List_Filename");
		CommonControls.indent(LISTFileNameCheckbox, 75);
		
		LISTFileNameText = CommonControls.createTextField(listingGroup,1);
		Object[] listFileNameArray = new Object[2];
		listFileNameArray[0] = new Boolean(false); 
		array_LISTFileNameText = listFileNameArray;		
		addWithArrayToList("Assemble_Text_List_Filename", LISTFileNameText, array_LISTFileNameText);
		LISTFileNameBrowseButton = createBrowseButton(listingGroup);

		RLDCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.RLD_25"));
		RLDCheckbox.setData("Assemble_Button_RLD");
		
		XREFCheckbox = CommonControls.createCheckbox(listingGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.XREF_26"));
		XREFCheckbox.setData("Assemble_Button_XREF");
		CommonControls.indent(XREFCheckbox, 75);
		
		XREFText = CommonControls.createTextField(listingGroup,2);
		Object[] xrefArray = new Object[2];
		xrefArray[0] = new Boolean(false); 
		array_XREFText = xrefArray;		
		addWithArrayToList("Assemble_Text_XREF", XREFText, array_XREFText);
		((GridData)XREFText.getLayoutData()).grabExcessHorizontalSpace = false;

		Button[] liButtons = { DXREFCheckbox, ESDCheckbox, LISTFileNameCheckbox, RLDCheckbox, XREFCheckbox };
		addToList("Assemble_Buttons_Listings", liButtons);

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createListingGroup(Composite parent)", 300, thread);
	}

	private void createAdditionalGroup(Composite parent)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createAdditionalGroup(Composite parent)", 300, thread);
	    ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent,TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Additional_27"), 1, true);
		expandableComp.addExpansionListener(this);
		// Four equal-width columns, each row being label (1) + text span 3.
		Composite additionalGroup = CommonControls.createComposite(expandableComp,4);
		expandableComp.setClient(additionalGroup);
		((GridLayout)additionalGroup.getLayout()).makeColumnsEqualWidth = true;
		CommonControls.createLabel(additionalGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.Other_options_28"));		
		otherOptionsText = CommonControls.createTextField(additionalGroup,3);
		Object[] otherOptionsArray = new Object[2];
		otherOptionsArray[0] = new Boolean(false); 
		array_otherOptionsText = otherOptionsArray;		
		addWithArrayToList("Assemble_Text_Other_Opt", otherOptionsText, array_otherOptionsText);
		
		CommonControls.createLabel(additionalGroup, TPFCoreAccessor.getString("RemoteAssemblePreferenceComposite.ASMAOPT_dataset_(V4+)_29"));
		ASMAOPTText = CommonControls.createTextField(additionalGroup,3);
		Object[] asmaoptArray = new Object[2];
		asmaoptArray[0] = new Boolean(false); 
		array_ASMAOPTText = asmaoptArray;		
		addWithArrayToList("Assemble_Text_ASMAOPT", ASMAOPTText, array_ASMAOPTText);
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createAdditionalGroup(Composite parent)", 300, thread);
	}
	/**
	 * Snapshots every checkbox and text field as the baseline for isChanged. It can only run after
	 * createControl, because it reads every widget directly.
	 */
	public void saveToLastValues()
	{
	    if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread);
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
		last_adataLocationText = adataLocationText.getText();
		last_ADATAAllocationText = ADATAAllocationText.getText();
		last_searchPathText = searchPathText.getText();
		last_FLAGText = FLAGText.getText();
		last_XOBJECTText = XOBJECTText.getText();
		last_LINECOUNTText = LINECOUNTText.getText();
		last_LISTFileNameText = LISTFileNameText.getText();
		last_XREFText = XREFText.getText();
		last_otherOptionsText = otherOptionsText.getText();
		last_ASMAOPTText = ASMAOPTText.getText();
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting saveToLastValues ()", 300, thread);	    
	}
	/**
	 * This method determines whether or not the Assemble page has changed since the last time the Assemble page was visited.
	 *
	 * @return boolean true if there is a change false if there is none.
	 */
	public boolean isChanged ()
	{
		// Compares every text field before it looks at any checkbox, so one call flags each
		// changed text field and not just the first. Checkboxes and LINECOUNTText are only
		// compared against their snapshot and are never flagged. Every last_ string must be
		// non-null before this runs, so saveToLastValues must have been called after
		// createControl. substituteVariables does not set last_LINECOUNTText, and the checkbox
		// snapshots also come only from saveToLastValues.
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread);
		boolean changed = false;
		Boolean trueFlag = new Boolean(true);

		if (!last_outputFileNameText.equals(outputFileNameText.getText()))
		{
			// Marks this field in the array held by its ItemWithArray so the validator can tell it
			// was edited. This class only ever sets the flag to true, and it stays set after the
			// baseline is refreshed.
			Object[] objArray = ((ItemWithArray)outputFileNameText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_exclusionFileNameText.equals(exclusionFileNameText.getText()))
		{
			Object[] objArray = ((ItemWithArray)exclusionFileNameText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_adataLocationText.equals(adataLocationText.getText()))
		{
			Object[] objArray = ((ItemWithArray)adataLocationText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_ADATAAllocationText.equals(ADATAAllocationText.getText()))
		{
			Object[] objArray = ((ItemWithArray)ADATAAllocationText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_searchPathText.equals(searchPathText.getText()))
		{
			Object[] objArray = ((ItemWithArray)searchPathText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_FLAGText.equals(FLAGText.getText()))
		{
			Object[] objArray = ((ItemWithArray)FLAGText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_XOBJECTText.equals(XOBJECTText.getText()))
		{
			Object[] objArray = ((ItemWithArray)XOBJECTText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_LISTFileNameText.equals(LISTFileNameText.getText()))
		{
			Object[] objArray = ((ItemWithArray)LISTFileNameText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_XREFText.equals(XREFText.getText()))
		{
			Object[] objArray = ((ItemWithArray)XREFText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_otherOptionsText.equals(otherOptionsText.getText()))
		{
			Object[] objArray = ((ItemWithArray)otherOptionsText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}
		if (!last_ASMAOPTText.equals(ASMAOPTText.getText()))
		{
			Object[] objArray = ((ItemWithArray)ASMAOPTText.getData()).getObjArray();
			objArray[0] = trueFlag;
			changed = true;
		}		
		// Taking a new snapshot makes the page the new baseline, so a second call with no edits in
		// between returns false. For example, editing FLAGText makes the first call return true
		// and the next one return false.
		if (changed)
		{
		    saveToLastValues();
			return true;
		}		
		else if (last_generateADATACheckbox != generateADATACheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}
		else if (last_generateDebugInfoCheckbox != generateDebugInfoCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}
		else if (last_LIBMACCheckbox != LIBMACCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}
		else if (last_OBJECTCheckbox != OBJECTCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}
		else if (last_RENTCheckbox != RENTCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}
		else if (last_XOBJECTCheckbox != XOBJECTCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}
		else if (last_DXREFCheckbox != DXREFCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}	
		else if (last_ESDCheckbox != ESDCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}	
		else if (last_LISTFileNameCheckbox != LISTFileNameCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}
		else if (last_RLDCheckbox != RLDCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}	
		else if (last_XREFCheckbox != XREFCheckbox.getSelection())
		{
		    saveToLastValues();
			return true;
		}	
		else if (!last_LINECOUNTText.equals(LINECOUNTText.getText())){
		    saveToLastValues();
		    return true;
		}
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting isChanged()", 300, thread);
		return false;
	}

	/**
	 * Consolodates and adds entries to list.
	 *
	 * @param String name, 
	 * form as identifiers which can be compared with identifiers in the verification class
	 * @param Object txt, text fields and buttons entered by the user
	 */
	private void addToList(String name, Object txt)
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList(String string, Object txt)", 300, thread);
		Item item = new Item(name, txt);
		list.add(item);
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread);
	}
	/**
	 * This method is the entry point of the verification of this page.
	 *
	 * @return SystemMessage the message returned by the validator
	 */
	public SystemMessage verifyPageContents()
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered and exiting verifyPageContents()", 300, thread);
		// The validator receives this composite and reads the fields through its getters and
		// getList.
		return validator.validate(this);
	}

	/**
	 * This method returns the ADATAAllocationText control to another method
	 *
	 * @return Text the ADATAAllocationText control
	 */
	public Text getADATAAllocationText()
	{
		return ADATAAllocationText;
	}

	/**
	 * This method returns the ASMAOPTText control to another method
	 *
	 * @return Text the ASMAOPTText control
	 */
	public Text getASMAOPTText()
	{
		return ASMAOPTText;
	}

	/**
	 * This method returns the DXREFCheckbox control to another method
	 *
	 * @return Button the DXREFCheckbox control
	 */
	public Button getDXREFCheckbox()
	{
		return DXREFCheckbox;
	}	

	/**
	 * This method returns the ESDCheckbox control to another method
	 *
	 * @return Button the ESDCheckbox control
	 */
	public Button getESDCheckbox()
	{
		return ESDCheckbox;
	}	
		

	/**
	 * This method returns the exclusionFileNameBrowseButton control to another method
	 *
	 * @return Button the exclusionFileNameBrowseButton control
	 */
	public Button getExclusionFileNameBrowseButton()
	{
		return exclusionFileNameBrowseButton;
	}

	/**
	 * This method returns the exclusionFileNameText control to another method
	 *
	 * @return Text the exclusionFileNameText control
	 */
	public Text getExclusionFileNameText()
	{
		return exclusionFileNameText;
	}

	/**
	 * This method returns the FLAGText control to another method
	 *
	 * @return Text the FLAGText control
	 */
	public Text getFLAGText()
	{
		return FLAGText;
	}

	/**
	 * This method returns the generateADATACheckbox control to another method
	 *
	 * @return Button the generateADATACheckbox control
	 */
	public Button getGenerateADATACheckbox()
	{
		return generateADATACheckbox;
	}

	/**
	 * This method returns the generateDebugInfoCheckbox control to another method
	 *
	 * @return Button the generateDebugInfoCheckbox control
	 */
	public Button getGenerateDebugInfoCheckbox()
	{
		return generateDebugInfoCheckbox;
	}

	/**
	 * This method returns the LIBMACCheckbox control to another method
	 *
	 * @return Button the LIBMACCheckbox control
	 */
	public Button getLIBMACCheckbox()
	{
		return LIBMACCheckbox;
	}

	/**
	 * This method returns the LINECOUNTText control to another method
	 *
	 * @return Text the LINECOUNTText control
	 */
	public Text getLINECOUNTText()
	{
		return LINECOUNTText;
	}
	
	/**
	 * This method returns the LISTFileNameBrowseButton control to another method
	 *
	 * @return Button the LISTFileNameBrowseButton control
	 */
	public Button getLISTFileNameBrowseButton()
	{
		return LISTFileNameBrowseButton;
	}

	/**
	 * This method returns the LISTFileNameCheckbox control to another method
	 *
	 * @return Button the LISTFileNameCheckbox control
	 */
	public Button getLISTFileNameCheckbox()
	{
		return LISTFileNameCheckbox;
	}

	/**
	 * This method returns the LISTFileNameText control to another method
	 *
	 * @return Text the LISTFileNameText control
	 */
	public Text getLISTFileNameText()
	{
		return LISTFileNameText;
	}	
	
	/**
	 * This method returns the OBJECTCheckbox control to another method
	 *
	 * @return Button the OBJECTCheckbox control
	 */
	public Button getOBJECTCheckbox()
	{
		return OBJECTCheckbox;
	}

	/**
	 * This method returns the otherOptionsText control to another method
	 *
	 * @return Text the otherOptionsText control
	 */
	public Text getOtherOptionsText()
	{
		return otherOptionsText;
	}

	/**
	 * This method returns the outputFileNameBrowseButton control to another method
	 *
	 * @return Button the outputFileNameBrowseButton control
	 */
	public Button getOutputFileNameBrowseButton()
	{
		return outputFileNameBrowseButton;
	}

	/**
	 * This method returns the outputFileNameText control to another method
	 *
	 * @return Text the outputFileNameText control
	 */
	public Text getOutputFileNameText()
	{
		return outputFileNameText;
	}

	/**
	 * This method returns the RENTCheckbox control to another method
	 *
	 * @return Button the RENTCheckbox control
	 */
	public Button getRENTCheckbox()
	{
		return RENTCheckbox;
	}
	
	/**
	 * This method returns the RLDCheckbox control to another method
	 *
	 * @return Button the RLDCheckbox control
	 */
	public Button getRLDCheckbox()
	{
		return RLDCheckbox;
	}

	/**
	 * This method returns the searchPathBrowseButton control to another method
	 *
	 * @return Button the searchPathBrowseButton control
	 */
	public Button getSearchPathBrowseButton()
	{
		return searchPathBrowseButton;
	}

	/**
	 * This method returns the searchPathText control to another method
	 *
	 * @return Text the searchPathText control
	 */
	public Text getSearchPathText()
	{
		return searchPathText;
	}

	/**
	 * This method returns the XOBJECTCheckbox control to another method
	 *
	 * @return Button the XOBJECTCheckbox control
	 */
	public Button getXOBJECTCheckbox()
	{
		return XOBJECTCheckbox;
	}

	/**
	 * This method returns the XOBJECTText control to another method
	 *
	 * @return Text the XOBJECTText control
	 */
	public Text getXOBJECTText()
	{
		return XOBJECTText;
	}

	/**
	 * This method returns the XREFCheckbox control to another method
	 *
	 * @return Button the XREFCheckbox control
	 */
	public Button getXREFCheckbox()
	{
		return XREFCheckbox;
	}
	
	/**
	 * This method returns the XREFText control to another method
	 *
	 * @return Text the XREFText control
	 */
	public Text getXREFText()
	{
		return XREFText;
	}
	/**
	 * Method declared on Listener.
	 * 
     * This handles the selection events that are generated by widgets in this composite.
	 */
	public void handleEvent(Event event)
	{
		// Selection events come from the browse buttons and the two toggling checkboxes. Every
		// other event type is ignored.
		switch (event.type)
		{
			case SWT.Selection:
				handleSelection(event);
				break;
			default:
				break;
		}
		
	}
	/**
	 * Method used internally to handle the generate ADATA selection events
	 * */
	private void handleGenerateADATAChange()
	{
		// The null and disposed checks make this safe to call before createControl or after the
		// widgets are disposed. In those cases it does nothing.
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
	 * Method used internally to handle the generate ADATA selection events updates
	 * */
	private void updateADATAControls(boolean enabled)
	{
		if (ADATAAllocationText != null && !ADATAAllocationText.isDisposed())
		{
			ADATAAllocationText.setEnabled(enabled);
		}
	}
	/**
	 * Method used internally to handle the generate debug info selection events
	 * */
	private void handleGenerateDBGChange()
	{
		if (generateDebugInfoCheckbox != null && !generateDebugInfoCheckbox.isDisposed())
		{
			if (generateDebugInfoCheckbox.getSelection())
			{
				updateDBGControls(true);
			}
			else
			{
				updateDBGControls(false);
			}

		}
	}
	/**
	 * Method used internally to handle the generate debug info selection events updates
	 * */
	private void updateDBGControls(boolean enabled)
	{
		// adataLocationBrowseButton is only assigned in createFileManagementGroup, so it is null
		// until then.
		if (adataLocationText != null && !adataLocationText.isDisposed())
		{
			adataLocationText.setEnabled(enabled);
		}
		if (adataLocationBrowseButton != null && !adataLocationBrowseButton.isDisposed())
		{
			adataLocationBrowseButton.setEnabled(enabled);
		}
	}
	
    /**
	 * This handles events from the file selection buttons and checkboxes in the composite.
	 * 
	 * @param event
	 *            this event is the widget that is selected.
	 */
    private void handleSelection(Event event) {
        
        // A browse result of zero length leaves the target field unchanged, so whatever text is
        // already there is kept.
        String browsedValue = ""; //$NON-NLS-1$
        
        // call the appropriate file browser
        
        // Call the object file browse dialog
        if (event.widget == outputFileNameBrowseButton)
        {
            // set the file extension filter for the remote object file
            FilterGroup object_file_group = new FilterGroup(TPFCoreAccessor.getString("Object.Files"), 
                                                            TPFCoreAccessor.getString("Object.Files.Extension"));

            // browse for file on remote system
            browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, false, new FilterGroup[]{object_file_group});
            
            // set the file name
            if (browsedValue.length() > 0)
            {
                outputFileNameText.setText(browsedValue);
            }
        }
        
        // Call the library search path directory browse dialog
        else if (event.widget == searchPathBrowseButton)
        {
            // A non-empty existing path gets the new entry appended after ", ". For example, "/a"
            // plus a browsed "/b" gives "/a, /b". An empty field simply takes the browsed value.
            String existingPath = searchPathText.getText();
            
            // get the remote search path
            browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY, true, null);

            if (browsedValue.length() > 0) 
            {
                if (existingPath.length() > 0)
                    searchPathText.setText(existingPath + "," + " " + browsedValue);
                else
                    searchPathText.setText(browsedValue);
            }
        }
        
        // Call the ADATA location browse dialog
        else if (event.widget == adataLocationBrowseButton)
        {
            // get the remote ADATA location
            browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, true, null);

            if (browsedValue.length() > 0) 
            {
                adataLocationText.setText(browsedValue);
            }
        }
        
        // Call the exclusion filename browse dialog
        else if (event.widget == exclusionFileNameBrowseButton)
        {
            // get the remote file name
            browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, false, null);

            if (browsedValue.length() > 0) 
            {
                exclusionFileNameText.setText(browsedValue);
            }
        }
        
        // Call the LIST filename browse dialog
        else if (event.widget == LISTFileNameBrowseButton)
        {
            // set the file extension filter for the remote listing file
            FilterGroup listing_files = new FilterGroup(TPFCoreAccessor.getString("Listing.Files"), 
                                                        TPFCoreAccessor.getString("Listing.Files.Extension"));

            // browse for file on remote system
            browsedValue = BrowseUtil.browseForRemoteFileOrFolder(shell, BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, false, new FilterGroup[]{listing_files});

            if (browsedValue.length() > 0) 
            {
                LISTFileNameText.setText(browsedValue);
            }
        }
        
        else if (event.widget != null && event.widget == generateDebugInfoCheckbox) 
        {
            handleGenerateDBGChange();
        }
        
        else if (event.widget != null && event.widget == generateADATACheckbox) 
        {
            handleGenerateADATAChange();
        }
    }
	/**
	 * This getter returns the ID of the page for use in other methods
	 *
	 * @return String the ID
	 */
	public String getID()
	{
		return ID;
	}
	/**
	 * This getter returns the list of items of this composite in case another method needs it
	 *
	 * @return Vector the list of items
	 */
	public Vector getList()
	{
		// Returns the live Vector, not a copy, so callers see and share the same items that
		// isChanged flags.
		return list;
	}
    /**
     * Brings the dependent fields into line with both checkboxes, whatever event last changed
     * them. The two calls are independent and can run in either order.
     */
    public void validateEnableState()
    {
        {
            handleGenerateDBGChange();
            handleGenerateADATAChange();
        }
    }
    /**
     * Method which allows the widgets in this composite to be enabled/disabled
     */
    public void setEnabled(boolean enabled){
    	// The helper enables or disables every widget under entryTable. When enabling,
    	// validateEnableState must run afterwards to disable the ADATA allocation field and the
    	// ADATA location field and its button again if their checkboxes are clear. Doing it in the
    	// other order would leave those fields enabled with their checkbox off.
    	Util.setEnabledHelper(entryTable, enabled);
    	if (enabled)
    	{
    		validateEnableState();		
    	}
    }
	/**
	 * This method is used to parse and substitute in any substitution variables that may be present in the page
	 *
	 * @param resource StructuredSelection the resource that the macros will be derived from
	 */
	public void substituteVariables(StructuredSelection resource)
	{
		String result;

		// Each parsed value goes into both the field and its last_ snapshot, so a substitution is
		// not reported as a user change by isChanged. LINECOUNTText and the checkboxes are not
		// parsed, and their snapshots stay as they were.
		result = subEngine.parse(ADATAAllocationText.getText(), resource, null);
		ADATAAllocationText.setText(result);
		last_ADATAAllocationText = result;

		result = subEngine.parse(adataLocationText.getText(), resource, null);
		adataLocationText.setText(result);
		last_adataLocationText = result;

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
	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.events.ExpansionAdapter#expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent)
	 */
	public void expansionStateChanged(ExpansionEvent e)
	{
		// This object is registered on all four sections, so expanding or collapsing any of them
		// relays out the whole page.
		entryTable.layout();
		// also lay out the grandparent so the change reaches the enclosing scrolled composite
		entryTable.getParent().getParent().layout();
		super.expansionStateChanged(e);
	}
	
	/**
	 * Assigned in createFileManagementGroup together with the other browse buttons, and enabled or
	 * disabled along with adataLocationText by updateDBGControls.
	 */
	private Button adataLocationBrowseButton;
	public Text getADATALocationText()
	{
		return adataLocationText;
	}
}
