/*
 * Builds the SWT form for a library load module build (version fields, output location, transfer
 * vector object and PDS lists, OBJLIB/SYSLIB/STUBS lists, an object type option and prelink/link
 * options) and registers each control under a string key in a shared Vector that getList exposes.
 * The constructor only stores the container and listener, so createControl must run before any
 * getter, setter, snapshot or validation call, since every widget field is null until then. Events
 * on the text fields, checkboxes and browse button go through handleEvent, which updates related
 * widgets and then forwards the event to the container listener. The last_ fields hold a snapshot
 * that isChanged compares against and refreshes. verifyPageContents checks the values only outside
 * preference or project composites.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.ui.composites.AbstractBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.ObjTypeComposite;
import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * This composite represents all of the build wizard fields associated with an
 * LLM Build. All access to this Composite's widgets goes through an accessor
 * method. Validation verifies these fields when Finish or Next is selected from
 * the Build Wizard.
 * 
 */
public class LLMCBuildPreferenceComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite, ISubstitutableComposite {

	/**
	 * Receives every event after handleEvent has finished its own handling.
	 */
	private Listener containerListener;

	/**
	 * Decides the initial change flags and whether validation runs, through
	 * isPreferenceOrProjectComposite, and supplies the browse dialog's starting path.
	 */
	private IBuildTargetContainer container;

	/**
	 * Used only by substituteVariables to resolve the four free-text fields.
	 */
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

	/**
	 * Root built by createControl; setEnabled walks it to enable or disable every child.
	 */
	private Composite composite;
	
	// top level fields
	private Text linkOptions;
	/**
	 * Paired with its field through ItemWithArray: slot 0 is a Boolean flag that starts false in
	 * preference or project composites and true otherwise, and isChanged sets it true on an edit;
	 * slot 1 stays null here.
	 */
	private Object[] array_linkOptions;
	private Text preLinkOptions;
	private Object[] array_preLinkOptions;

	// listing checkboxes, they add or remove the map options
	private Button preLinkListing;
	private Button linkListing;

	// list fields
	private org.eclipse.swt.widgets.List STUBSList;
	/**
	 * Raw SWT lists taken from the TextListComposite controls; the list getters and setters read
	 * and write them directly.
	 */
	private org.eclipse.swt.widgets.List SYSLIBList;
	private org.eclipse.swt.widgets.List OBJLIBList;
	private org.eclipse.swt.widgets.List TransferPDSList;
	private Text vectorObjText;
	private Button vectorObjBrowse;
	private Object[] array_vectorObjText;
	private Text OutputLocation;
	private Object[] array_OutputLocation;
	private Text CSTRTLVersion;
	private Text versionText;
	private TextListComposite OBJLIBTextList;
	private TextListComposite STUBSTextList;
	private TextListComposite SYSLIBTextList;
	private TextListComposite TransferPDSTextList;

	/**
	 * Snapshot written by saveToLastValues and substituteVariables, compared by isChanged, applied
	 * by restoreToLastValues; the empty start makes the first isChanged report any non-empty
	 * field.
	 */
	private String last_linkOptions = "";
	private String last_preLinkOptions = "";
	private boolean last_preLinkListing = false;
	private boolean last_linkListing = false;
	private String last_vectorObjText = "";
	private String last_OutputLocation = "";
	private String last_CSTRTLVersion = "";
	private String last_versionText = "";

	/**
	 * Holds every registered Item plus the items contributed by the list composites and
	 * objTypeOption; getList hands out this same instance.
	 */
	private Vector list;

	private String ID;

	// in case the person switches between OLD TransferPDSList and new TransferPDSList
	private TextItem oldTransferPDS = new TextItem("LLM_CBUILD_Text_Vector_PDS");

	/**
	 * Accepted transfer vector object suffixes, matched against lowercased trimmed text, so
	 * "XV.OBJ" passes.
	 */
	private static String dotPDS = ".pds";
	private static String dotO = ".o";
	private static String dotObj = ".obj";

	/**
	 * Static, so every construction overwrites it for all instances; it stays null until the first
	 * constructor call.
	 */
	public static String TRACEPREFIX = null; 

	/**
	 * Thread that built the composite; passed to each trace call.
	 */
	private Thread thread = null;

	private ObjTypeComposite objTypeOption;

	/**
	 * When false, verifyPageContents returns null without checking anything.
	 */
	private boolean enableValidator = true;	
	
	/**
	 * Creates no widgets; calling saveToLastValues or any widget getter before createControl
	 * throws NullPointerException.
	 */
	public LLMCBuildPreferenceComposite(IBuildTargetContainer container, Listener listener) 
	{
	    TRACEPREFIX = new String(": " + getClass().getName() + ": ");
		thread = Thread.currentThread(); 
		
        // Tracing happens only when the plugin DEBUG switch is on.
        if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(),"entered " +
                        "LLMCBuildComposite(Listener container)",300,thread);
	    containerListener = listener;
	    this.container = container;
	    list = new Vector();
		ID = "com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild"; //$NON-NLS-1$
		
        if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(),"exiting " +
        		"LLMCBuildComposite(Listener container)",300,thread);
	}

	/**
	 * Order of creation fixes both the layout order in the two-column grid and the order in which
	 * items are appended to list; the GridData casts rely on CommonControls attaching GridData to
	 * each group.
	 */
	public Control createControl(Composite parent) {
		composite = CommonControls.createComposite(parent,2);

		// A horizontal span of 2 makes this group fill the whole first row.
		Group llmInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("LLMCBuildComposite.Library_Load_Module_Information_7"), 4); //$NON-NLS-1$
		((GridData) llmInfo.getLayoutData()).horizontalSpan = 2;
		((GridData) llmInfo.getLayoutData()).verticalSpan = 1;
		createLLMInfoGroup(llmInfo);

		Group interfaceInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("LLMCBuildComposite.Library_Interfaces_10"), 3); //$NON-NLS-1$
		((GridData) interfaceInfo.getLayoutData()).verticalSpan = 2;
		createInterfaceInfoGroup(interfaceInfo);

		Group OBJLIBInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("LLMCBuildComposite.OBJLIB_12"), 1); //$NON-NLS-1$
		((GridData) OBJLIBInfo.getLayoutData()).verticalSpan = 1;

		OBJLIBTextList = new TextListComposite(this, "OBJLIB"); //$NON-NLS-1$
		// The returned control is cast to an SWT List, and the composite's own items are appended
		// to list only after the control exists.
		OBJLIBList = (org.eclipse.swt.widgets.List) OBJLIBTextList.createControl(OBJLIBInfo);
		list.addAll(OBJLIBTextList.getList());
		
		Group SYSLIBInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("LLMCBuildComposite.SYSLIB_17"), 1); //$NON-NLS-1$
		((GridData) SYSLIBInfo.getLayoutData()).verticalSpan = 2;

		SYSLIBTextList = new TextListComposite(this, "SYSLIB"); //$NON-NLS-1$
		SYSLIBList = (org.eclipse.swt.widgets.List) SYSLIBTextList.createControl(SYSLIBInfo);
		list.addAll(SYSLIBTextList.getList());

		Group STUBInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("LLMCBuildComposite.STUBS_15"), 1); //$NON-NLS-1$
		((GridData) STUBInfo.getLayoutData()).verticalSpan = 2;
		
		STUBSTextList = new TextListComposite(this, "STUBS"); //$NON-NLS-1$
		STUBSList = (org.eclipse.swt.widgets.List) STUBSTextList.createControl(STUBInfo);
		list.addAll(STUBSTextList.getList());

		// Its items join list like the other subcomposites, and it is snapshotted, restored and
		// change-checked with them.
		objTypeOption = new ObjTypeComposite("LLMCBUILD"); //$NON-NLS-1$
		Composite temp = (Composite) objTypeOption.createControl(composite);
		((GridData) temp.getLayoutData()).horizontalSpan = 1;
		((GridData) temp.getLayoutData()).verticalAlignment = SWT.END;
		list.addAll(objTypeOption.getList());

		Group buildOptionsInfo = CommonControls.createGroup(composite,TPFCoreAccessor.getString("LLMCBuildComposite.Build_Options_20"), 4); //$NON-NLS-1$
		((GridData) buildOptionsInfo.getLayoutData()).horizontalSpan = 2;

		createBuildOptionsGroup(buildOptionsInfo);

		return composite;

	}

	/**
	 * Lays out label, text field and Browse button on one row of the three-column group, then the
	 * Transfer PDS list group spanning all three columns.
	 */
	private void createInterfaceInfoGroup(Group interfaceInfo) {
		CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Transfer_Vector_Object_21")); //$NON-NLS-1$
		vectorObjText = CommonControls.createTextField(interfaceInfo, 1);
		vectorObjText.addListener(SWT.Modify, this);
		// Outside preference or project composites the field starts flagged as changed.
		if (container.isPreferenceOrProjectComposite())
			array_vectorObjText = new Object[] { new Boolean(false), null };
		else
			array_vectorObjText = new Object[] { new Boolean(true), null };
		// Also stores the item as the widget's data, which isChanged reads back.
		this.addWithArrayToList("LLM_CBUILD_Text_Vector_Object", vectorObjText, array_vectorObjText); //$NON-NLS-1$

		vectorObjBrowse = new Button(interfaceInfo, SWT.PUSH);
		vectorObjBrowse.setText(TPFCoreAccessor.getString("LLMCBuildComposite.Browse..._22")); //$NON-NLS-1$
		vectorObjBrowse.addListener(SWT.Selection, this);

		// Registers the TextItem under the key string; convertTransferPDS treats text equal to
		// that key as nothing to convert.
		addToList("LLM_CBUILD_Text_Vector_PDS", oldTransferPDS);  // added old one //$NON-NLS-1$
		
		Group TransferPDSInfo = CommonControls.createGroup(interfaceInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Transfer_Vector_PDS(s)_23")); //$NON-NLS-1$
		((GridData) TransferPDSInfo.getLayoutData()).horizontalSpan = 3;

		TransferPDSTextList = new TextListComposite(this, "TransferPDS"); //$NON-NLS-1$
		TransferPDSList = (org.eclipse.swt.widgets.List) TransferPDSTextList.createControl(TransferPDSInfo);
		list.addAll(TransferPDSTextList.getList());
	}
	
	/**
	 * In case the user switched between new TransferPDSList and old so we are consistent
	 */
	void resetOldTransferPDS()
	{
		// Putting the key string back as the text makes a later convertTransferPDS leave the list
		// untouched.
		oldTransferPDS.setText("LLM_CBUILD_Text_Vector_PDS"); //$NON-NLS-1$
	}
	
	/**
	 * Take the Transfer PDS String, which is colon ":" delimited and break up the strings
	 * into the List Box
	 */
	void convertTransferPDS()
	{
		// Whitespace-only text clears the list. Java split drops trailing empty strings, so
		// "A.PDS:B.PDS:" gives two items, while "A::B" keeps an empty middle item; items are not
		// trimmed.
		if ((this.oldTransferPDS != null) && !"LLM_CBUILD_Text_Vector_PDS".equals(this.oldTransferPDS.getText())) //$NON-NLS-1$
		{
			if (this.oldTransferPDS.getText().trim().length() > 0)
			{
				String[] splitOut = this.oldTransferPDS.getText().split(":"); //$NON-NLS-1$
				// just set the items to it
				TransferPDSList.setItems(splitOut);
			}
			else
			{
				TransferPDSList.removeAll();
			}
		}
	}

	/**
	 * Remove old Transfer PDS from the stored list
	 */
	void removeOldTransferPDS()
	{
		// Removes only the first entry with this key and stops at once, so the index shift after
		// remove does no harm; every element is cast to Item.
		for (int i = 0; i < list.size(); i++)
		{
			if (((Item)list.elementAt(i)).getName().equals("LLM_CBUILD_Text_Vector_PDS")) //$NON-NLS-1$
			{
				list.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Add old Transfer PDS to the stored list
	 */
	void addOldTransferPDS()
	{
		// Appends without checking for an existing entry, so two calls without
		// removeOldTransferPDS in between leave duplicates.
		addToList("LLM_CBUILD_Text_Vector_PDS", oldTransferPDS); //$NON-NLS-1$
	}
	
	private void addToList(String name,Object value)
	{
		Item item = new Item(name,value);
		list.add(item);
	}	
	
	private void createLLMInfoGroup(Group llmInfo) {

		CommonControls.createLabel(llmInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Version__24")); //$NON-NLS-1$
		versionText = CommonControls.createTextField(llmInfo, 1);
		// Two characters normally; handleModify lifts the limit while the text starts with "&".
		versionText.setTextLimit(2);
		((GridData) versionText.getLayoutData()).widthHint = 15;
		versionText.addListener(SWT.Modify, this);
		// Stored as a plain Item with no flag array, so isChanged detects an edit but sets no flag
		// for it.
		addToList("LLM_CBUILD_Text_Version", versionText); //$NON-NLS-1$

		CommonControls.createLabel(llmInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Version_of_CSTRTL__25")); //$NON-NLS-1$
		CSTRTLVersion = CommonControls.createTextField(llmInfo, 1);
		CSTRTLVersion.setTextLimit(2);
		((GridData) CSTRTLVersion.getLayoutData()).widthHint = 15;
		CSTRTLVersion.addListener(SWT.Modify, this);
		addToList("LLM_CBUILD_Text_CSTRTLVersion", CSTRTLVersion); //$NON-NLS-1$

		CommonControls.createLabel(llmInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Output_Location__26")); //$NON-NLS-1$
		// Spans three of the group's four columns so the path field fills the rest of its row.
		OutputLocation = CommonControls.createTextField(llmInfo, 3);
		OutputLocation.addListener(SWT.Modify, this);
		if (container.isPreferenceOrProjectComposite())
			array_OutputLocation = new Object[] { new Boolean(false), null };
		else
			array_OutputLocation = new Object[] { new Boolean(true), null };
		this.addWithArrayToList("LLM_CBUILD_Text_OutLocation", OutputLocation, array_OutputLocation); //$NON-NLS-1$
	}

	private void createBuildOptionsGroup(Group buildOptionsInfo) {

		CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Prelink_Options__27")); //$NON-NLS-1$
		preLinkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		preLinkOptions.addListener(SWT.Modify, this);
		if (container.isPreferenceOrProjectComposite())
			array_preLinkOptions = new Object[] { new Boolean(false), null };
		else
			array_preLinkOptions = new Object[] { new Boolean(true), null };
		this.addWithArrayToList("LLM_CBUILD_Text_Prelink_Opts", preLinkOptions, array_preLinkOptions); //$NON-NLS-1$

		preLinkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Prelink_Listing_28")); //$NON-NLS-1$
		// The checkboxes carry their key string as widget data, unlike the text fields, whose data
		// is their ItemWithArray.
		preLinkListing.setData("LLM_CBUILD_Button_Prelink"); //$NON-NLS-1$
		preLinkListing.addListener(SWT.Selection, this);


		CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Link_Options__29")); //$NON-NLS-1$
		linkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		linkOptions.addListener(SWT.Modify, this);
		if (container.isPreferenceOrProjectComposite())
			array_linkOptions = new Object[] { new Boolean(false), null };
		else
			array_linkOptions = new Object[] { new Boolean(true), null };
		this.addWithArrayToList("LLM_CBUILD_Text_Link_Opts", linkOptions, array_linkOptions); //$NON-NLS-1$

		linkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Link_Listing_30")); //$NON-NLS-1$
		linkListing.setData("LLM_CBUILD_Button_Link");  //$NON-NLS-1$
		linkListing.addListener(SWT.Selection, this);

		Button[] bldButtons = new Button[] {preLinkListing, linkListing};
		// Both checkboxes are stored as one item, prelink first, then link.
		addToList("LLM_CBUILD_Buttons_Build",bldButtons); //$NON-NLS-1$

	}
	
	/**
	 * Replaces the widget's data with the item; isChanged casts getData back to ItemWithArray, so
	 * any other setData on these widgets would break it.
	 */
	private void addWithArrayToList(String name,Object widget,Object[] values)
	{
		ItemWithArray item = new ItemWithArray(name,widget,values);
		((Widget)widget).setData(item);
		list.add(item);
	}

	/**
	 * The subcomposites take their own snapshots, so a single call covers every field on the page.
	 */
	public void saveToLastValues() {
		last_linkOptions = linkOptions.getText();
		last_preLinkOptions = preLinkOptions.getText();
		last_preLinkListing = preLinkListing.getSelection();
		last_linkListing = linkListing.getSelection();
		last_OutputLocation = OutputLocation.getText();
		last_CSTRTLVersion = CSTRTLVersion.getText();
		last_versionText = versionText.getText();
		last_vectorObjText = vectorObjText.getText();
		OBJLIBTextList.saveToLastValues();
		STUBSTextList.saveToLastValues();
		SYSLIBTextList.saveToLastValues();
		TransferPDSTextList.saveToLastValues();
		objTypeOption.saveToLastValues();
	}

	/**
	 * setText fires Modify events, so handleModify resyncs checkboxes and limits and the container
	 * is notified; the explicit checkbox restores come after the text restores and so take
	 * precedence.
	 */
	public void restoreToLastValues() {
		linkOptions.setText(last_linkOptions);
		preLinkOptions.setText(last_preLinkOptions);
		preLinkListing.setSelection(last_preLinkListing);
		linkListing.setSelection(last_linkListing);
		OutputLocation.setText(last_OutputLocation);
		CSTRTLVersion.setText(last_CSTRTLVersion);
		versionText.setText(last_versionText);
		vectorObjText.setText(last_vectorObjText);
		OBJLIBTextList.restoreFromLastValues();
		STUBSTextList.restoreFromLastValues();
		SYSLIBTextList.restoreFromLastValues();
		TransferPDSTextList.restoreFromLastValues();
		objTypeOption.restoreFromLastValues();
	}

	/**
	 * The four flagged text fields are all compared before returning, so one call can set several
	 * flags; later checks return at the first difference. Every true result refreshes the
	 * snapshot, so an immediate second call returns false.
	 */
	public boolean isChanged() {
		boolean changed = false;
		Boolean trueFlag = new Boolean(true);
		if ( !last_linkOptions.equals(linkOptions.getText()) ) {
			Object[] array = ((ItemWithArray) linkOptions.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if ( !last_preLinkOptions.equals(preLinkOptions.getText()) ) {
			Object[] array = ((ItemWithArray) preLinkOptions.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if ( !last_OutputLocation.equals(OutputLocation.getText()) ) {
			Object[] array = ((ItemWithArray) OutputLocation.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if ( !last_vectorObjText.equals(vectorObjText.getText()) ) {
			Object[] array = ((ItemWithArray) vectorObjText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		if ( changed ) {
			saveToLastValues();
			return true;
		}
		if ( last_preLinkListing != preLinkListing.getSelection() ) {
			saveToLastValues();
			return true;
		}
		if ( last_linkListing != linkListing.getSelection() ) {
			saveToLastValues();
			return true;
		}
		if ( !last_CSTRTLVersion.equals(CSTRTLVersion.getText()) ) {
			saveToLastValues();
			return true;
		}
		if ( !last_versionText.equals(versionText.getText()) ) {
			saveToLastValues();
			return true;
		}
		if (OBJLIBTextList.isChanged()) {
			saveToLastValues();
			return true;
		}
		if (STUBSTextList.isChanged()) {
			saveToLastValues();
			return true;
		}
		if (SYSLIBTextList.isChanged()) {
			saveToLastValues();
			return true;
		}
		if (TransferPDSTextList.isChanged()) {
			saveToLastValues();
			return true;
		}
		if (objTypeOption.isChanged()) {
			saveToLastValues();
			return true;
		}
		
		return false;
	}

	/**
	 * Returns the first failing message in order: empty output location (TPFC5020), Version longer
	 * than 2 (TPFC5022), CSTRTL version longer than 2 (TPFC5022), bad transfer vector suffix
	 * (TPFC5039); null means valid.
	 */
	public SystemMessage verifyPageContents() {
		SystemMessage msg = null;

		if( !container.isPreferenceOrProjectComposite() && enableValidator() )
		{		
			if (getOutputLocation() == null ||
					getOutputLocation().length() == 0) 
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5020"); //$NON-NLS-1$
			} 
			else if (!versionText.getText().startsWith("&") && //$NON-NLS-1$
					versionText.getText().length() > 2) 
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5022"); //$NON-NLS-1$
				msg = msg.makeSubstitution(TPFCoreAccessor.getString("LLMCBuildComposite.Version__24")); //$NON-NLS-1$
			} 
			else if (!CSTRTLVersion.getText().startsWith("&") && //$NON-NLS-1$
					CSTRTLVersion.getText().length() > 2) 
			{
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5022"); //$NON-NLS-1$
				msg = msg.makeSubstitution(TPFCoreAccessor.getString("LLMCBuildComposite.Version_of_CSTRTL__25")); //$NON-NLS-1$
			} 
			else if ( (getTransferVectorObject() != null) && (getTransferVectorObject().trim().length() > 0) )
			{
				// validate that the name of the transfer vector object ends with .o, .obj or .pds
				String tempTransferVectorObject = getTransferVectorObject().toLowerCase().trim();
				
				if((tempTransferVectorObject.endsWith(dotPDS) == false) 
						&& (tempTransferVectorObject.endsWith(dotO) == false) 
						&& (tempTransferVectorObject.endsWith(dotObj) == false) )
				{
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5039"); //$NON-NLS-1$
				}
			}

		 }
		return msg;

	}

	/**
	 * Delegates only to the four list composites; the plain text fields have no enable rules here.
	 */
	public void validateEnableState() {
		OBJLIBTextList.validateEnableState();
		STUBSTextList.validateEnableState();
		SYSLIBTextList.validateEnableState();
		TransferPDSTextList.validateEnableState();
	}

	public String getID() {
		return ID;
	}
	
	public Vector getList() {
		return list;
	}	
	
	/**
	 * Local handling runs first, so the container listener sees checkbox and limit updates already
	 * applied; other event types are forwarded unchanged.
	 */
	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Selection:
			handleSelection(event);
			break;
		case SWT.Modify:
			handleModify(event);
			break;
		}
		containerListener.handleEvent(event);
	}
	
	/**
	 * A listing checkbox adds or removes map options in its paired options field. Browse accepts
	 * existing files only, starts at the container's build target path when one is set, and on OK
	 * writes the absolute name into the field, which fires a Modify event.
	 */
	public void handleSelection(Event event) {
		if (event.widget == preLinkListing) {
			if ( preLinkListing.getSelection() ) {
				addMapOption(preLinkOptions);
			} else {
				removeMapOptions(preLinkOptions);
			}
		} else if (event.widget == linkListing) {
			if ( linkListing.getSelection() ) {
				addMapOption(linkOptions);
			} else {
				removeMapOptions(linkOptions);
			}
		} else if (event.widget == vectorObjBrowse) {
			ConnectionPath pathToPreselect = container.getBuildTargetPath();
			BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY); 
			
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(vectorObjText.getShell(), bvalidator);
			if (pathToPreselect != null) {
				browseDialog.setStartingPoint(pathToPreselect, false);
			}

			int result = browseDialog.open();
			if (result == Window.OK) {

				pathToPreselect = browseDialog.getConnectionPath();	
				vectorObjText.setText(pathToPreselect.getAbsoluteName());
			}
		}
	}

	/**
	 * Keeps each listing checkbox matched to whether its options text contains map options. A
	 * leading "&" on a version field lifts its limit to Text.LIMIT, and any other value restores
	 * the two-character limit.
	 */
	public void handleModify(Event event) {
		if (event.widget == preLinkOptions) {
			preLinkListing.setSelection(containsMapOptions(preLinkOptions
					.getText()));
		} else if (event.widget == linkOptions) {
			linkListing.setSelection(containsMapOptions(linkOptions.getText()));
		} else if (event.widget == versionText) {
			if (versionText.getText().startsWith("&")) { //$NON-NLS-1$
				versionText.setTextLimit(Text.LIMIT);

			} else {

				versionText.setTextLimit(2);
			}
		} else if (event.widget == CSTRTLVersion) {
			if (CSTRTLVersion.getText().startsWith("&")) { //$NON-NLS-1$
				CSTRTLVersion.setTextLimit(Text.LIMIT);

			} else {
				CSTRTLVersion.setTextLimit(2);
			}
		}
	}

	/**
	 * After enabling, validateEnableState lets the list composites reapply their own enable rules
	 * on top of the blanket enable.
	 */
	public void setEnabled(boolean enabled) {
		Util.setEnabledHelper(composite,enabled);
		SYSLIBTextList.setEnabled(enabled);
		OBJLIBTextList.setEnabled(enabled);
		STUBSTextList.setEnabled(enabled);
		TransferPDSTextList.setEnabled(enabled);
		if (enabled) validateEnableState();
	}

	public String getLLMVersion() {
		return versionText.getText();
	}

	/**
	 * The limit is lifted before setText so longer loaded values fit; the resulting Modify event
	 * sets it back to 2 unless the value starts with "&".
	 */
	public void setLLMVersion(String value) {
		versionText.setTextLimit(Text.LIMIT);
		versionText.setText(value);
	}

	public String getCSTRTLVersion() {
		return CSTRTLVersion.getText();
	}

	public void setCSTRTLVersion(String value) {
		CSTRTLVersion.setTextLimit(Text.LIMIT);
		CSTRTLVersion.setText(value);
	}

	/**
	 * The list getters and setters go through the superclass helpers on the raw SWT lists.
	 */
	public Vector getSYSLIB() {
		return getItemsAsVector(SYSLIBList);
	}

	public void setSYSLIB(Vector values) {
		setListContent(SYSLIBList, values);
	}
	
	public Vector getOBJLIB() {
		return getItemsAsVector(OBJLIBList);
	}

	public void setOBJLIB(Vector values) {
		setListContent(OBJLIBList, values);
	}

	public Vector getSTUBS() {
		return getItemsAsVector(STUBSList);
	}

	public void setSTUBS(Vector values) {
		setListContent(this.STUBSList, values);
	}

	public String getOutputLocation() {
		return OutputLocation.getText();
	}

	public void setOutputLocation(String value) {
		OutputLocation.setText(value);
	}

	public String getPreLinkOptions() {
		return preLinkOptions.getText();
	}

	/**
	 * The checkbox is also set here, though the Modify event from setText syncs it the same way.
	 */
	public void setPreLinkOptions(String value) {
		preLinkOptions.setText(value);
		preLinkListing.setSelection(containsMapOptions(value));
	}

	public String getLinkOptions() {
		return linkOptions.getText();
	}

	public void setLinkOptions(String value) {
		linkOptions.setText(value);
		linkListing.setSelection(containsMapOptions(value));
	}
	
	public Vector getTransferPDS() {
		return getItemsAsVector(TransferPDSList);
	}

	public void setTransferPDS(Vector values) {
		setListContent(TransferPDSList, values);
	}
	
	public String getTransferVectorObject() {
		return vectorObjText.getText();
	}

	public void setTransferVectorObject(String value) {
		vectorObjText.setText(value);
	}

	/**
	 * Only these four fields are resolved, not the versions or lists; writing each result into the
	 * snapshot keeps isChanged from treating substitution as a user edit.
	 */
	public void substituteVariables(StructuredSelection resource) {
		String result;
		result = subEngine.parse(linkOptions.getText(), resource,null);
		linkOptions.setText(result);
		last_linkOptions = result;

		result = subEngine.parse(OutputLocation.getText(), resource, null); 
		OutputLocation.setText(result);
		last_OutputLocation = result;

		result = subEngine.parse(preLinkOptions.getText(), resource, null); 
		preLinkOptions.setText(result);
		last_preLinkOptions = result;

		result = subEngine.parse(vectorObjText.getText(), resource, null);
		vectorObjText.setText(result);
		last_vectorObjText = result;

	}
	
	/**
	 * Same field as getTransferVectorObject.
	 */
	public String getTransferObject() {
		return vectorObjText.getText();
	}

	public void setTransferObject(String value) {
		vectorObjText.setText(value);
	}	
	
	/**
	 * Every value goes through the setters, so limits and listing checkboxes follow the loaded
	 * text; the output location comes from getTarget, the Transfer PDS list from getXPDSIN and the
	 * transfer object from getOBJLSC.
	 */
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
		setLLMVersion(bldScriptContentObj.getLLMVersion());
		setCSTRTLVersion(bldScriptContentObj.getCSTRTLVersion());
		setSYSLIB(bldScriptContentObj.getSYLIB());
		setOBJLIB(bldScriptContentObj.getOBJLIB());
		setSTUBS(bldScriptContentObj.getSTUBS());
		setOutputLocation(bldScriptContentObj.getTarget());
		setPreLinkOptions(bldScriptContentObj.getPrelink());
		setLinkOptions(bldScriptContentObj.getLink());
		setTransferPDS(bldScriptContentObj.getXPDSIN());
		setTransferObject(bldScriptContentObj.getOBJLSC());
	}

	/**
	 * @return the transfer vector object text field.
	 */
	public Text getVectorObjText() {
		return vectorObjText;
	}

	/**
	 * Sets the transfer vector object text without notifying this listener.
	 */
	public void updateVectorObj(String name)
	{
    	// Detaching first means neither handleModify nor the container listener sees this change;
    	// the listener is added back right after.
    	vectorObjText.removeListener(SWT.Modify, this);
    	vectorObjText.setText(name);
    	vectorObjText.addListener(SWT.Modify, this);
	}
	
	/**
	 * Allow to disable the page validation
	 * @param enable
	 */
	public void setEnableValidator(boolean enable)
	{
		// Checked by verifyPageContents on each call.
		this.enableValidator = enable;
	}
	
	/**
	 * state of the enabling of validator
	 * @return whether the validation is enabled
	 */
	public boolean enableValidator()
	{
		return this.enableValidator;
	}	
	
}
