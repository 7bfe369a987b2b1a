/*
 * Builds and manages the SWT controls for a DLL build target's options. These are the DLL and
 * CSTDLL versions, side deck, output location and delete-PDS flag, the OBJLIB, STUBS and SYSLIB
 * lists, an object-type option, and prelink and link options with listing checkboxes.
 * createControl builds the widgets and registers each one as a named Item in a shared Vector that
 * getList exposes. handleEvent syncs checkboxes, text and length limits before forwarding every
 * event to the container's listener. A snapshot of last_* values drives isChanged, which also
 * marks changed text fields through their ItemWithArray flag arrays. The snapshot, restore, enable
 * and getter/setter methods assume createControl has already run.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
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
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class TPFDLLPreferenceComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite, ISubstitutableComposite
{
	// Listener from the target view
	private Listener containerListener;
	/**
	 * Container that owns this composite; it decides the span of the DLL group and whether
	 * verifyPageContents checks anything.
	 */
	private IBuildTargetContainer container;
	
	// substitution engine
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

    private Composite composite;

    private Text linkOptions;
    /**
     * Flag array shared with the ItemWithArray registered for linkOptions; element 0 starts as
     * FALSE and is set to TRUE by isChanged when the text differs from its snapshot. The other
     * array_* fields follow the same pattern.
     */
    private Object[] array_linkOptions;
    private Text preLinkOptions;
    private Object[] array_preLinkOptions;
    private Button preLinkListing;
    private Button linkListing;
    private List SYSLIBList;
    private List STUBSList;
    private List OBJLIBList;
    private Text sideDeck;
    private Object[] array_sideDeck;
    private Text OutputLocation;   
    private Object[] array_OutputLocation;
    private Button deletePDS;
    private Text  CSTDLLVersion;
    private Text  versionText;

    private TextListComposite OBJLIBTextList;
    private TextListComposite STUBSTextList;
    private TextListComposite SYSLIBTextList;

    /**
     * Snapshot of control values taken by saveToLastValues; isChanged compares against it, and
     * restoreFromLastValues writes it back.
     */
    private String last_linkOptions = "";
    private String last_preLinkOptions = "";
    private boolean last_preLinkListing = false;
    private boolean last_linkListing = false;
    private String last_sideDeck = "";
    private String last_OutputLocation = "";
    private boolean last_deletePDS = false;
    private String last_CSTDLLVersion = "";
    private String last_versionText = "";

    /**
     * Named Item and ItemWithArray entries for every control, plus the entries taken from the
     * three TextListComposites and objTypeOption, in creation order.
     */
    private Vector list;
    private String ID;
    
    public static String TRACEPREFIX = null;
    private Thread thread = null;
    private ObjTypeComposite objTypeOption;
    
    /**
     * When false, verifyPageContents skips all field checks and returns null.
     */
    private boolean enableValidator = true;

    /**
     * compositeListener receives all events handled by this composite.
     * 
     * @param compositeListener
     */
    public TPFDLLPreferenceComposite(IBuildTargetContainer inContainer, Listener compositeListener){
    	// Static, so each construction overwrites the prefix for all instances.
    	TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");

    	// The constructing thread is only passed to the trace calls.
    	thread = Thread.currentThread();
    	if (TPFCorePlugin.DEBUG)
    		TPFCorePlugin.writeTrace(getClass().getName(), "entered TPFDLLComposite(Listener container)", 
    				300, thread);
    	containerListener = compositeListener;
        container = inContainer;

        list = new Vector();
        // Fixed identifier returned by getID.
        ID = "com.ibm.tpf.target.systems.buildandlinkoptions.dll";
        
        if (TPFCorePlugin.DEBUG)
        	TPFCorePlugin.writeTrace(getClass().getName(), "exiting TPFDLLComposite(Listener container)", 
        			300, thread);
    }

    /**
     * Creates the DLL, library and build option controls.
     */
    public Control createControl(Composite parent)
    {
        // Two-column root composite; the field, not the local of the same name declared later, is
        // what this method returns and what setEnabled works on.
        composite = CommonControls.createComposite(parent, 2);
        
        Group dllInfo = CommonControls.createGroup(
                composite, TPFCoreAccessor.getString("TPFDLLComposite.DLL_Information_7"), 6, 2); //$NON-NLS-1$
        // Outside preference or project pages, the DLL group spans both columns of the root
        // composite.
        if (!container.isPreferenceOrProjectComposite())
        	((GridData)dllInfo.getLayoutData()).horizontalSpan = 2;
        // Must run before createBuildOptionsGroup, which puts deletePDS into a button array and
        // would otherwise store null.
        createDLLGroup(dllInfo);

        OBJLIBTextList = new TextListComposite(this, "OBJLIB");
        Group OBJLIBInfo = CommonControls.createGroup(
                composite, TPFCoreAccessor.getString("TPFDLLComposite.OBJLIB_13"), 1); //$NON-NLS-1$
        ((GridData)OBJLIBInfo.getLayoutData()).verticalSpan = 1;
        OBJLIBList = (List) OBJLIBTextList.createControl(OBJLIBInfo);
        // Each TextListComposite's own entries are appended to the shared list after its control
        // is built, so they sit in the list in OBJLIB, STUBS, SYSLIB order.
        list.addAll(OBJLIBTextList.getList());

        Group STUBInfo = CommonControls.createGroup(
                composite, TPFCoreAccessor.getString("TPFDLLComposite.STUBS_14"), 1); //$NON-NLS-1$
        ((GridData)STUBInfo.getLayoutData()).verticalSpan = 1;
        STUBSTextList = new TextListComposite(this, "STUBS");
        STUBSList = (List) STUBSTextList.createControl(STUBInfo);            
        list.addAll(STUBSTextList.getList());            

        Group SYSLIBInfo = CommonControls.createGroup(
                composite, TPFCoreAccessor.getString("TPFDLLComposite.SYSLIB_16"), 1); //$NON-NLS-1$
        ((GridData)SYSLIBInfo.getLayoutData()).verticalSpan = 1;
        SYSLIBTextList = new TextListComposite(this, "SYSLIB");
        SYSLIBList = (List) SYSLIBTextList.createControl(SYSLIBInfo);            
        list.addAll(SYSLIBTextList.getList());            

        Composite comp = CommonControls.createComposite(composite);
        objTypeOption = new ObjTypeComposite("TPFDLL");
        // This local shadows the composite field; the object-type control lives inside the nested
        // comp, not the root.
        Composite composite = (Composite) objTypeOption.createControl(comp);
        list.addAll(objTypeOption.getList());

        Group buildOptionsInfo = CommonControls.createGroup(
                comp, TPFCoreAccessor.getString("TPFDLLComposite.Build_Options_19"), 4); //$NON-NLS-1$
        ((GridData)buildOptionsInfo.getLayoutData()).horizontalSpan = 2;
        createBuildOptionsGroup(buildOptionsInfo);
        
        return this.composite;
    }
    
    /**
     * @param dllInfo canvas for these widgets
     */
	private void createDLLGroup(Group dllInfo) {
		CommonControls.createLabel(dllInfo, TPFCoreAccessor.getString("TPFDLLComposite.Version__20")); //$NON-NLS-1$
		versionText = CommonControls.createTextField(dllInfo, 1);
		// Versions default to a two-character limit; handleModify lifts it when the text starts
		// with "&".
		versionText.setTextLimit(2);
		((GridData)versionText.getLayoutData()).widthHint = 15;
		versionText.addListener(SWT.Modify, this);
		addToList("DLL_Text_Version", versionText); //$NON-NLS-1$
		
		CommonControls.createLabel(dllInfo, TPFCoreAccessor.getString("TPFDLLComposite.Version_of_CSTDLL__21")); //$NON-NLS-1$
		CSTDLLVersion = CommonControls.createTextField(dllInfo, 1);
		CSTDLLVersion.setTextLimit(2);
		((GridData)CSTDLLVersion.getLayoutData()).widthHint = 15;
		CSTDLLVersion.addListener(SWT.Modify, this);
		addToList("DLL_Text_CSTRTDVersion", CSTDLLVersion); //$NON-NLS-1$

		CommonControls.createLabel(dllInfo, TPFCoreAccessor.getString("TPFDLLComposite.Definition_Side-Deck_24")); //$NON-NLS-1$
		sideDeck = CommonControls.createTextField(dllInfo, 1);
		// Element 0 is the change flag that isChanged sets; element 1 stays null in this class.
		Object[] os = {new Boolean(false), null} ;
		array_sideDeck = os;
		addWithArrayToList("DLL_Text_Sidedeck", sideDeck, array_sideDeck); //$NON-NLS-1$

		CommonControls.createLabel(dllInfo, TPFCoreAccessor.getString("TPFDLLComposite.Output_Location__23")); //$NON-NLS-1$
		OutputLocation = CommonControls.createTextField(dllInfo, 3);
		Object[] os1 = {new Boolean(false), null} ;
		array_OutputLocation = os1;
		addWithArrayToList("DLL_Text_OutLocation", OutputLocation, array_OutputLocation); //$NON-NLS-1$
		OutputLocation.addListener(SWT.Modify, this);

		CommonControls.forceSpace(dllInfo, 1);
		deletePDS = CommonControls.createCheckbox(dllInfo, TPFCoreAccessor.getString("TPFDLLComposite.Delete_PDS_22")); //$NON-NLS-1$
		// Plain string data, not an ItemWithArray, so this checkbox must not be added to the text
		// checks in isChanged.
		deletePDS.setData("DLL_Button_DelPDS"); //$NON-NLS-1$

	}

	/**
	 * Registers a control under a key with no change-flag array.
	 */
	private void addToList(String string, Object obj) {
		Item item = new Item(string, obj);
		list.add(item);
	}

	private void createBuildOptionsGroup(Group buildOptionsInfo) {
		CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("TPFDLLComposite.Prelink_Options__25")); //$NON-NLS-1$
		preLinkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		preLinkOptions.addListener(SWT.Modify, this);
		Object[] os = {new Boolean(false), null} ;
		array_preLinkOptions = os;
		addWithArrayToList("DLL_Text_Prelink_Opts", preLinkOptions, array_preLinkOptions); //$NON-NLS-1$

		preLinkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("TPFDLLComposite.Prelink_Listing_26")); //$NON-NLS-1$
		preLinkListing.setData("DLL_Button_Prelink"); //$NON-NLS-1$
		preLinkListing.addListener(SWT.Selection,this);

		CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("TPFDLLComposite.Link_Options__27")); //$NON-NLS-1$
		linkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		linkOptions.addListener(SWT.Modify, this);
		Object[] os1 = {new Boolean(false), null} ;
		array_linkOptions = os1;
		addWithArrayToList("DLL_Text_Link_Opts", linkOptions, array_linkOptions); //$NON-NLS-1$

		linkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("TPFDLLComposite.Link_Listing_28")); //$NON-NLS-1$
		linkListing.setData("DLL_Button_Link"); //$NON-NLS-1$
		linkListing.addListener(SWT.Selection,this);
		
		// The three checkboxes are registered together as one item rather than individually.
		Button[] dllButtons = {deletePDS, preLinkListing, linkListing} ;
		addToList("DLL_Buttons_DLL", dllButtons); //$NON-NLS-1$
	}

    /**
     * Stores the item as the widget's data as well as in the list; isChanged casts getData() back
     * to ItemWithArray, so only text fields registered here can be flag-checked there.
     */
    private void addWithArrayToList(String string, Object obj,
			Object[] objArray) {
		ItemWithArray item = new ItemWithArray(string, obj, objArray);
		((Widget) obj).setData(item);
		list.add(item);
	}
    
    /**
     * Listener method - processes modify and selection events
     */
    public void handleEvent(Event event)
    {
    	// Only Selection and Modify are handled locally; every event, including other types, still
    	// reaches the container listener.
    	switch(event.type){
    	case SWT.Selection :
    		handleSelection(event);
    		break;
    	case SWT.Modify :
    		handleModify(event);
    		break;
    	}
        // Forwarded after local handling, so the container sees the checkbox, text and limit state
        // already updated.
        containerListener.handleEvent(event);
    }

    /** 
     * Processes selection events.
     * 
     * @param event
     */
    public void handleSelection(Event event)
    {
        // Ticking a listing checkbox calls addMapOption on its options text, and unticking calls
        // removeMapOptions.
        if (event.widget == preLinkListing)
		{
			if (preLinkListing.getSelection())
				addMapOption(preLinkOptions);
			else
				removeMapOptions(preLinkOptions);
		}
		else if (event.widget == linkListing)
		{
			if (linkListing.getSelection())
				addMapOption(linkOptions);
			else
				removeMapOptions(linkOptions);
		}
    }
        
    /**
    * Processes modify events.
        
    * @param event
    */
    public void handleModify(Event event)
    {
        // Options text drives its checkbox: the box is ticked exactly when containsMapOptions
        // reports true for the current text.
        if (event.widget == preLinkOptions)
            preLinkListing.setSelection(containsMapOptions(preLinkOptions.getText()));
        else if (event.widget == linkOptions)
            linkListing.setSelection(containsMapOptions(linkOptions.getText()));
        else if (event.widget == versionText)	// Limit length when not substitutable
        {
        	// A value starting with "&" may be a substitution variable of any length, so the limit
        	// is lifted; anything else is capped at 2, e.g. "&DLLVER" is accepted and "123" cannot
        	// be typed.
        	if (versionText.getText().startsWith("&"))
        		versionText.setTextLimit(Text.LIMIT);
        	else
        		versionText.setTextLimit(2);
        }
        else if (event.widget == CSTDLLVersion)	// Limit length when not substitutable
        {
        	if (CSTDLLVersion.getText().startsWith("&"))
        		CSTDLLVersion.setTextLimit(Text.LIMIT);
        	else
        		CSTDLLVersion.setTextLimit(2);
        }
    }
            
    /**
     * Saves current data to last values
     */
    public void saveToLastValues()
    {
    	// Needs createControl to have run; every referenced control must exist.
    	last_linkOptions = linkOptions.getText();
    	last_preLinkOptions = preLinkOptions.getText(); 
        last_preLinkListing = preLinkListing.getSelection(); 
        last_linkListing = linkListing.getSelection(); 
        last_sideDeck = sideDeck.getText(); 
        last_deletePDS = deletePDS.getSelection();
        last_OutputLocation = OutputLocation.getText();
        last_CSTDLLVersion = CSTDLLVersion.getText();
        last_versionText = versionText.getText();

        OBJLIBTextList.saveToLastValues();
        STUBSTextList.saveToLastValues();
        SYSLIBTextList.saveToLastValues();

        objTypeOption.saveToLastValues();
    }
    
    /**
     * Restores last values to controls
     */
    public void restoreFromLastValues()
    {
        linkOptions.setText(last_linkOptions);
        preLinkOptions.setText(last_preLinkOptions);
        preLinkListing.setSelection( last_preLinkListing);
        linkListing.setSelection(last_linkListing); 
        sideDeck.setText(last_sideDeck); 
        deletePDS.setSelection(last_deletePDS);
        OutputLocation.setText(last_OutputLocation);
        // The setters are used instead of setText so the two-character limit is lifted before a
        // stored value is written back.
        setCSTDLLVersion(last_CSTDLLVersion);
        setDLLVersion(last_versionText);

        OBJLIBTextList.restoreFromLastValues();
        STUBSTextList.restoreFromLastValues();
        SYSLIBTextList.restoreFromLastValues();

        objTypeOption.restoreFromLastValues();
    }
    
    /**
     * Returns true when any value differs from the snapshot and then re-snapshots, so a second
     * call with no edits in between returns false.
     */
    public boolean isChanged()
    {
    	// All four flagged text fields are checked before returning, so each changed one gets its
    	// flag set; the remaining checks return at the first difference.
    	boolean changed = false;
    	Boolean trueFlag = new Boolean(true);
    	if (!last_linkOptions.equals(linkOptions.getText())) {
			Object[] os= ((ItemWithArray)linkOptions.getData()).getObjArray();
			// This method only ever sets the flag to TRUE; nothing here clears it.
			os[0] = trueFlag;
    		changed = true;
    	}
		if (!last_preLinkOptions.equals(preLinkOptions.getText())) {
			Object[] os= ((ItemWithArray)preLinkOptions.getData()).getObjArray();
			os[0] = trueFlag;
			changed = true;
		}
		if (!last_sideDeck.equals(sideDeck.getText())) {
			Object[] os= ((ItemWithArray)sideDeck.getData()).getObjArray();
			os[0] = trueFlag;
			changed = true;
		}
		if (!last_OutputLocation.equals(OutputLocation.getText())) {
			Object[] os= ((ItemWithArray)OutputLocation.getData()).getObjArray();
			os[0] = trueFlag;
			changed = true;
		}
    	if (changed) {
    		// saveToLastValues also re-snapshots the sub-composites, so their pending changes are
    		// absorbed even though their isChanged was not called.
    		saveToLastValues();
    		return true;
    	}
    	if (last_preLinkListing != preLinkListing.getSelection()) {
    		saveToLastValues();
    		return true;
    	}
		if (last_linkListing != linkListing.getSelection()) {
		    saveToLastValues();
			return true;
		}
		if (last_deletePDS != deletePDS.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (!last_CSTDLLVersion.equals(CSTDLLVersion.getText())) {
			saveToLastValues();
			return true;
		}
		if (!last_versionText.equals(versionText.getText())) {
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
		if (objTypeOption.isChanged()) {
			saveToLastValues();
			return true;
		}
		return false;
    }
    
    /**
     * Processes any error message
     */
	public SystemMessage verifyPageContents() {
		// Returns the first problem found, in the order output location, DLL version, CSTDLL
		// version, or null when all pass or checks are skipped.
		SystemMessage msg = null;
        // Check required fields
		if (!container.isPreferenceOrProjectComposite() && enableValidator())
        {
            // TPFC5020 is returned when the output location is empty.
            if (getOutputLocation() == null || getOutputLocation().length() == 0)
            {
                msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5020");
            }
			else if (versionText.getText().startsWith("&") == false && versionText.getText().length() > 2) 
            {
                msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5022");
                msg = msg.makeSubstitution(TPFCoreAccessor.getString("TPFDLLComposite.Version__20")); 
            }
			else if (CSTDLLVersion.getText().startsWith("&") == false && CSTDLLVersion.getText().length() > 2) 
            {
                msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5022");
                msg = msg.makeSubstitution(TPFCoreAccessor.getString("TPFDLLComposite.Version_of_CSTDLL__21")); 
            }
        }
		return msg;
	}

	/**
	 * Check enable state
	 */
	public void validateEnableState() {
        // Delegates to the three list composites; the text and checkbox controls have no enable
        // rules of their own here.
        OBJLIBTextList.validateEnableState();
        STUBSTextList.validateEnableState();
        SYSLIBTextList.validateEnableState();
	}

	public String getID() {
		return ID;
	}

	public Vector getList() {
		return list;
	}

	public void setEnabled(boolean enable) {
        // Util.setEnabledHelper is applied to the root composite, and setEnabled is also called on
        // each list composite.
        Util.setEnabledHelper(composite, enable);
        OBJLIBTextList.setEnabled(enable);
        SYSLIBTextList.setEnabled(enable);
        STUBSTextList.setEnabled(enable);
        // Re-applying the list rules after enabling stops a blanket enable from activating
        // controls those rules would keep disabled.
        if (enable) {
        	validateEnableState();        	
        }
	}
	
	public String getDLLVersion() {
		return versionText.getText();
	}
	
	public void setDLLVersion(String version) {
		// The limit is lifted first so a loaded value longer than two characters is not cut off by
		// the limit.
		versionText.setTextLimit(Text.LIMIT);
		versionText.setText(version);
	}

	public String getCSTDLLVersion() {
		return CSTDLLVersion.getText();
	}
	
	/**
	 * Same handling as setDLLVersion: the limit is lifted before the text is set.
	 */
	public void setCSTDLLVersion(String version) {
		CSTDLLVersion.setTextLimit(Text.LIMIT);
		CSTDLLVersion.setText(version);
	}

	public Vector getSYSLIB() {
		// getItemsAsVector and setListContent work on the SWT List returned by each
		// TextListComposite's createControl.
		return getItemsAsVector(SYSLIBList);
	}
	
	public void setSYSLIB(Vector syslib) {
		setListContent(SYSLIBList, syslib);
	}
	
	public Vector getOBJLIB() {
		return getItemsAsVector(OBJLIBList);
	}

	public void setOBJLIB(Vector objlib) {
		setListContent(OBJLIBList, objlib);
	}

	public Vector getSTUBS() {
		return getItemsAsVector(STUBSList);
	}
	
	public void setSTUBS(Vector stubs) {
		setListContent(STUBSList, stubs);
	}
	
	public String getOutputLocation() {
		return OutputLocation.getText();
	}
	
	public void setOutputLocation(String loc) {
		OutputLocation.setText(loc);
	}
	
	public String getOutputDSD() {
		return sideDeck.getText();
	}
	
	public void setOutputDSD(String string) {
		sideDeck.setText(string);
	}
	
	public String getPreLinkOptions(){
		return preLinkOptions.getText();
	}
	
	public void setPreLinkOptions(String options) {
		preLinkOptions.setText(options);
		// The listing checkbox is ticked when the options contain the map options. Options must
		// not be null, since setText would fail.
		preLinkListing.setSelection(containsMapOptions(options));
	}
	
	public String getLinkOptions(){
		return linkOptions.getText();
	}
	
	public void setLinkOptions(String options) {
		linkOptions.setText(options);
		linkListing.setSelection(containsMapOptions(options));
		
	}
	
	public boolean deletePDS() {
		return deletePDS.getSelection();
	}
	
	public void setDeletePDS(boolean set) {
		deletePDS.setSelection(set);
	}

	/**
	 * Replace variables with values.
	 * 
	 * @param resource the resources that can be used to substitute variables.
	 */
	public void substituteVariables(StructuredSelection resource) {
		// Each of the four text fields is parsed with the given resource and written back; the
		// version fields and library lists are left unchanged.
		String result = subEngine.parse(linkOptions.getText(), resource, null);
		linkOptions.setText(result);
		// Updating the snapshot along with the text keeps substituted values from being reported
		// by isChanged.
		last_linkOptions = result;
    	
		result = subEngine.parse(preLinkOptions.getText(), resource, null);
		preLinkOptions.setText(result);
		last_preLinkOptions = result;

		result = subEngine.parse(sideDeck.getText(), resource, null);
		sideDeck.setText(result);
		last_sideDeck = result;

		result = subEngine.parse(OutputLocation.getText(), resource, null);
		OutputLocation.setText(result);
		last_OutputLocation = result;
	}
	
	public IBuildTargetContainer getContainer() {
		return container;
	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.AbstractBuildScriptComposite#loadFromFile(com.ibm.tpf.core.buildscripts.BuildScriptContentObject)
	 */
	public void loadFromFile(BuildScriptContentObject bbs) {
		// Copies every field from the build script object; the options setters also sync their
		// listing checkboxes.
		setDLLVersion(bbs.getDLLVersion());
		setCSTDLLVersion(bbs.getCSTDLLVersion());
		setSYSLIB(bbs.getSYLIB());
		setOBJLIB(bbs.getOBJLIB());
		setSTUBS(bbs.getSTUBS());
		setOutputLocation(bbs.getTarget());
		setOutputDSD(bbs.getTargetDSD());
		setPreLinkOptions(bbs.getPrelink());
		setLinkOptions(bbs.getLink());
		setDeletePDS(bbs.isBbsDeletePDS());
	}

	/**
	 * Lets callers turn off verifyPageContents checks without changing the container type.
	 */
	public void setEnableValidator(boolean enableValidator) {
		this.enableValidator = enableValidator;
	}
	
	public boolean enableValidator() {
		return enableValidator;
	}
}
