/*
 * Builds and runs the SWT settings panel for a DLM build target. The panel is a scrolled,
 * two-column set of groups: project, DLM information, an object-type block that appears only in
 * preference or project context, inputs, the OBJLIB/STUBS/SYSLIB lists and the build options. As
 * widgets are made, each is registered as an Item or ItemWithArray record in a shared Vector that
 * callers read through getList, and child composites add their records to the same Vector. Events
 * are handled locally first, keeping the listing checkboxes in step with the option text and
 * adjusting the version limits, and are then forwarded to the container's listener. A snapshot of
 * last values drives isChanged and restoreToLastValues, and createControl must run before any
 * method that touches a widget.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This class represents the DLM composite of the preference store.
 */
public class DLMComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite, ISubstitutableComposite {

    /**
     * Receives every event that handleEvent processes, after the local handling has updated the
     * checkboxes and text limits.
     */
    private Listener containerListener;

    /**
     * Supplies the project, the build target path and the preference-or-project flag; that flag
     * changes both the layout in createControl and the checks in verifyPageContents.
     */
    private IBuildTargetContainer container;

    private SubstitutionEngine subEngine = TPFCorePlugin.getEngine(); // searches for variables in the strings we add

    private Composite composite;

	private Text linkOptions;
	/**
	 * Two-slot array shared with the ItemWithArray kept in the widget's data; slot 0 starts as
	 * FALSE and isChanged sets it to TRUE once the text differs from its snapshot.
	 */
	private Object[] array_linkOptions;
	private Text preLinkOptions;
	private Object[] array_preLinkOptions;
	private Button preLinkListing;
	private Button linkListing;
	private List inputList;
	private Combo projectDropDown;
	private Text OutputLocation;
	private Object[] array_OutputLocation;
	private Text CSTRTDVersion;
	private Text versionText;
	
	private List OBJLIBList;
	private List STUBSList;
	private List SYSLIBList;
	
	private ProjectComposite projComp;
	private InputComposite inputComp;
    private TextListComposite OBJLIBTextList;
    private TextListComposite STUBSTextList;
    private TextListComposite SYSLIBTextList;

    
	
	/**
	 * Snapshot of the widget values taken by saveToLastValues; the initial empty and false values
	 * make the first isChanged after loading report a change unless a snapshot was taken first.
	 */
	private String last_linkOptions= "";
	private String last_preLinkOptions= "";
	private boolean last_preLinkListing= false;
	private boolean last_linkListing= false;
	private String last_OutputLocation= "";
	private String last_CSTRTDVersion= "";
	private String last_versionText= "";
	
	
	/**
	 * Collects the records of this panel and of its child composites in creation order; it stays
	 * empty until createControl runs.
	 */
	private Vector list;
	private String ID;
	
	/**
	 * Static, so every constructor call overwrites it for all instances.
	 */
	public static String TRACEPREFIX = null;
	
	/**
	 * The constructing thread, passed to each trace call.
	 */
	private Thread thread = null;

    private ObjTypeComposite objTypeOption;

    /**
     * When false, verifyPageContents skips its own field checks and returns the project
     * composite's result instead.
     */
    private boolean enableValidator = true;  
	/**
	 * Preferred constructor
	 * 
	 * @param listener - listener for the parent to send events to
	 */
	public DLMComposite(IBuildTargetContainer container, Listener listener){
		
		// Records the trace prefix and owning thread, stores the listener and container, and
		// prepares an empty record list under the fixed target ID; no widgets exist until
		// createControl.
		TRACEPREFIX=new String(": "+this.getClass().getName()+": ");
		
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered DLMComposite(Listener container)",300,thread);
		
		containerListener=listener;
		this.container = container;
		
		list = new Vector();
		ID=new String("com.ibm.tpf.core.DLMBuildTarget");
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting DLMComposite(Listener container)",300,thread);
	}
	
	
	/**
	 * Builds the composite containing the widgets for this page.
	 */
	public Control createControl(Composite parent) {
		// The inner composite is the scrolled content, and its size is set by hand at the end
		// because ScrolledComposite does not size its content on its own.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		composite = new Composite(scrollComp, SWT.NULL);
		scrollComp.setContent(composite);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("dlminfo"));

		// create project selection box, etc.
		Group projectInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.Project_8"), 1);
		((GridData)projectInfo.getLayoutData()).horizontalSpan = 2;
		
		// Passing this as the listener routes the child's events through handleEvent and on to the
		// container.
		projComp = new ProjectComposite(container, (Listener)this, "DLMPROJ");
		projComp.addFileExtensionToBrowse("*.prof"); //$NON-NLS-1$
		projectDropDown = (Combo)projComp.createControl(projectInfo);
		list.addAll(projComp.getList());
		
        //create the DLM information Group box
		Group dlmInfo = CommonControls.createGroup(composite,  TPFCoreAccessor.getString("DLMComposite.DLM_Information_7"), 4); //$NON-NLS-1$
		// Outside preference or project context the DLM group spans both columns; inside it, the
		// group takes one column and the object-type block fills the other.
		if (!container.isPreferenceOrProjectComposite()) { 
			((GridData)dlmInfo.getLayoutData()).horizontalSpan = 2;
		}
		createDLMGroup(dlmInfo);
		
        //create the object type options
		if (container.isPreferenceOrProjectComposite()) {
			objTypeOption = new ObjTypeComposite("DLM"); //$NON-NLS-1$
			// This local shadows the field, but the control is still parented to the panel's inner
			// composite.
			Composite composite = (Composite)objTypeOption.createControl(this.composite);
			list.addAll(objTypeOption.getList());
        }
        
        // buildScriptInputsLabel
        Group inputInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.Inputs_10"), 1); //$NON-NLS-1$
        ((GridData)inputInfo.getLayoutData()).verticalSpan = 2;

        inputComp = new InputComposite(container, this, "DLMINPUT");
		inputList = (List)inputComp.createControl(inputInfo);
		list.addAll(inputComp.getList());
		
		// create OBJLIB's list box, etc.
        OBJLIBTextList = new TextListComposite(this, "OBJLIB");
        Group OBJLIBInfo = CommonControls.createGroup(composite,  TPFCoreAccessor.getString("DLMComposite.OBJLIB_13"), 1); //$NON-NLS-1$
        ((GridData)OBJLIBInfo.getLayoutData()).verticalSpan = 2;
		OBJLIBList = (List)OBJLIBTextList.createControl(OBJLIBInfo);
		list.addAll(OBJLIBTextList.getList());
		
		// create STUB's list box, etc.
		Group STUBInfo = CommonControls.createGroup(composite,  TPFCoreAccessor.getString("DLMComposite.STUBS_14"), 1); //$NON-NLS-1$
		((GridData)STUBInfo.getLayoutData()).verticalSpan = 2;
		STUBSTextList = new TextListComposite(this, "STUBS");
		STUBSList = (List)STUBSTextList.createControl(STUBInfo);
		list.addAll(STUBSTextList.getList());
		
		// create SYSLIB's list box, etc.
		Group SYSLIBInfo = CommonControls.createGroup(composite,  TPFCoreAccessor.getString("DLMComposite.SYSLIB_16"), 1); //$NON-NLS-1$
		((GridData)SYSLIBInfo.getLayoutData()).verticalSpan = 2;
		SYSLIBTextList = new TextListComposite(this, "SYSLIB");
		SYSLIBList = (List)SYSLIBTextList.createControl(SYSLIBInfo);
		list.addAll(SYSLIBTextList.getList());
		
		// create build options
        Group buildOptionsInfo = CommonControls.createGroup(composite,  TPFCoreAccessor.getString("DLMComposite.Build_Options_19"), 4); //$NON-NLS-1$
        ((GridData)buildOptionsInfo.getLayoutData()).horizontalSpan = 2;
        createBuildOptionsGroup (buildOptionsInfo);		

        //tell the scrollComp to compute its new size based on the contents of the composite
		Point compositeSize = composite.computeSize(-1, -1, true);
		composite.setSize(compositeSize);
		
		// Returns the scroll wrapper; setEnabled walks the inner composite instead.
		return scrollComp;
	}

	/**
	 * The group has four columns, so each row holds a label, a text field spanning two columns and
	 * a checkbox.
	 */
	private void createBuildOptionsGroup(Group buildOptionsInfo) {
		CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Prelink_Options__20")); //$NON-NLS-1$
        preLinkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
        preLinkOptions.addListener(SWT.Modify,this);
		array_preLinkOptions =  new Object[2];
		// Slot 0 FALSE means "not changed yet"; slot 1 is left null here.
		array_preLinkOptions[0] = new Boolean(false);
		addWithArrayToList("DLM_Text_Prelink_Opts",preLinkOptions, array_preLinkOptions);
		
		preLinkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Prelink_Listing_21")); //$NON-NLS-1$
		// Checkboxes carry a plain string as widget data, unlike the text fields, whose data is
		// their ItemWithArray.
		preLinkListing.setData("DLM_Button_Prelink");	
        preLinkListing.addListener(SWT.Selection, this);
        
		CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Link_Options__22")); //$NON-NLS-1$
		linkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		linkOptions.addListener(SWT.Modify,this);
		array_linkOptions =  new Object[2];
		array_linkOptions[0] = new Boolean(false);
		addWithArrayToList("DLM_Text_Link_Opts",linkOptions, array_linkOptions);
		
		linkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Link_Listing_23")); //$NON-NLS-1$
        linkListing.setData("DLM_Button_Link");
        linkListing.addListener(SWT.Selection, this);
        
		// Both checkboxes are registered together as one Item under a single key.
		Button[] bldButtons = new Button[2];
		bldButtons[0]=preLinkListing;
		bldButtons[1]=linkListing;
		addToList("DLM_Buttons_Build",bldButtons);
	}

	/**
	 * Four columns: version and CSTRTD version each take a label and a narrow field on the first
	 * row, and the output location label plus a field spanning three columns fill the second.
	 */
	private void createDLMGroup(Group dlmInfo) {
		
		//DLM version
		CommonControls.createLabel(dlmInfo, TPFCoreAccessor.getString("DLMComposite.Version__24")); //$NON-NLS-1$
		versionText = CommonControls.createTextField(dlmInfo, 1);
		// Two characters unless the text starts with "&"; handleModify lifts or restores this
		// limit on every change.
		versionText.setTextLimit(2);
		versionText.addListener(SWT.Modify,this);
		(((GridData)versionText.getLayoutData())).widthHint =  15;
		addToList("DLM_Text_Version",versionText);		

		//CSTRTD version
		CommonControls.createLabel(dlmInfo, TPFCoreAccessor.getString("DLMComposite.Version_of_CSTRTD__25")); //$NON-NLS-1$
		CSTRTDVersion = CommonControls.createTextField(dlmInfo, 1);
		CSTRTDVersion.setTextLimit(2);
		CSTRTDVersion.addListener(SWT.Modify,this);
		(((GridData)CSTRTDVersion.getLayoutData())).widthHint =  15;
		addToList("DLM_Text_CSTRTDVersion",CSTRTDVersion);		

		// output file location
		CommonControls.createLabel(dlmInfo, TPFCoreAccessor.getString("DLMComposite.Output_Location__26")); //$NON-NLS-1$
		OutputLocation = CommonControls.createTextField(dlmInfo, 3);
		OutputLocation.addListener(SWT.Modify,this);
		array_OutputLocation =  new Object[2];
		array_OutputLocation[0] = new Boolean(false);
		addWithArrayToList("DLM_Text_OutLocation",OutputLocation, array_OutputLocation);		
	}
	
	
	/**
	 * Plain record with no link back from the widget, so isChanged cannot flag it.
	 */
	private void addToList( String string, Object swtObject) {
		 Item item = new Item(string,swtObject);
		 list.add(item);
	
	}

	 /**
	  * Storing the item as widget data lets isChanged reach the flag array from the widget;
	  * swtObject must be a Widget or the cast fails.
	  */
	 private void addWithArrayToList( String string, Object swtObject, Object[] array) {
		 ItemWithArray item = new ItemWithArray(string,swtObject,array);
		 ((Widget)swtObject).setData(item);  
		 list.add(item);
	}	
	 
	/**
	 * Selection and Modify get local handling first; every event type, handled or not, is then
	 * forwarded, so the container sees the synced checkbox and text state.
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
	
	/*
	 * This method is used to automatically add -MAP option if by selecting the listing check box
	 * and if the options already has -MAP option, then check the listing option.
	 */
	public void handleSelection(Event event)
	{
        // Ticking a listing box adds a map option to its text and unticking removes map options;
        // events from any other widget fall through with no effect here.
        if (event.widget == preLinkListing) // prelink listing was selected or deselected
        {
			if (preLinkListing.getSelection())
        	{
        		// prelink listing box was selected
        		super.addMapOption(preLinkOptions);
        	}
        	else
        	{
        		// prelink listing box was deselected
        		super.removeMapOptions(preLinkOptions);        		
        	}
        }
        else // link listing was toggled
        {
        	if (event.widget == linkListing) 
        	{
        		if (linkListing.getSelection())
        		{
        			// link listing box was selected
        			super.addMapOption(linkOptions);
        		}
        		else
        		{
        			// link listing box was deselected
        			super.removeMapOptions(linkOptions);
        		}
        	}
        }		
	}

	/*
	 * This method is used to check the listing option automatically
	 * if the user types the -MAP option in the options field.
	 */
	public void handleModify(Event event)
	{
		// The reverse direction from handleSelection: any edit of the option text sets the
		// checkbox to whether a map option is present, so typing one ticks the box and deleting it
		// unticks it.
		if (event.widget == preLinkOptions)
        {
			preLinkListing.setSelection(super.containsMapOptions(preLinkOptions.getText()));
        }
		else
		{
			if (event.widget == linkOptions)
			{
				linkListing.setSelection(super.containsMapOptions(linkOptions.getText()));
			}
			else
			{
				if (event.widget == versionText)
					{
					    // A leading "&" marks a substitution variable, so "&VER" may grow to the
					    // full limit while "12" stays capped at two characters; verifyPageContents
					    // separately rejects an unprefixed value longer than two.
					    if (versionText.getText().startsWith("&")){
					        versionText.setTextLimit(Text.LIMIT);
							
					    }else{
					        versionText.setTextLimit(2);
					    }
					}
				else
				{
					if (event.widget == CSTRTDVersion){
					    if (CSTRTDVersion.getText().startsWith("&")){
							CSTRTDVersion.setTextLimit(Text.LIMIT);
							
					    }else{
							CSTRTDVersion.setTextLimit(2);
					    }
					}
				}			
			}
		}
	}	
	
	/**
	 * Snapshots the seven local widget values and then asks the five child composites to take
	 * their own snapshots.
	 */
	public void saveToLastValues() {
		 
		last_linkOptions= linkOptions.getText();
		last_preLinkOptions= preLinkOptions.getText();
		last_preLinkListing= preLinkListing.getSelection();
    	last_linkListing= linkListing.getSelection();
		last_OutputLocation= OutputLocation.getText();
		last_CSTRTDVersion=CSTRTDVersion.getText();
		last_versionText=versionText.getText();
		
		 // Call the saveToLastValues method of project composite.
		projComp.saveToLastValues();

		// Save the values for input list
		inputComp.saveToLastValues();
		
		// Call the save method of OBJLIBTextList
		OBJLIBTextList.saveToLastValues();
		
		// Call the save method of STUBSTextList
		STUBSTextList.saveToLastValues();
		
		// Call the save method of SYSLIBTextList
		SYSLIBTextList.saveToLastValues();
	}
	/**
	 * The version setters lift the two-character limit before setting text, so a restored "&"
	 * value is not held to two characters; each setText also fires Modify, which re-syncs
	 * checkboxes and limits.
	 */
	public void restoreToLastValues() {
		
		linkOptions.setText(last_linkOptions);
		preLinkOptions.setText(last_preLinkOptions);
		preLinkListing.setSelection(last_preLinkListing);
    	linkListing.setSelection(last_linkListing);
		OutputLocation.setText(last_OutputLocation);
		setCSTRTDVersion(last_CSTRTDVersion);
		setDLMVersion(last_versionText);
		
		// Call the restore method of project composite.
		projComp.restoreFromLastValues();
		
		// Call the restore method of input list
		inputComp.restoreFromLastValues();
		
		// Call the restore method of OBJLIBTextList
		OBJLIBTextList.restoreFromLastValues();
		
		// Call the restore method of STUBSTextList
		STUBSTextList.restoreFromLastValues();
		
		// Call the restore method of SYSLIBTextList
		SYSLIBTextList.restoreFromLastValues();
	 }

	/**
	 * Compares the current values with the snapshot. The three flagged text fields are all checked
	 * before returning, so several flags can be set in one call, and the flags are never reset
	 * here. Any difference re-snapshots and returns true, so a second call returns false until
	 * another edit. For example, link options going from "" to "-MAP" sets array_linkOptions[0] to
	 * TRUE and returns true, and the next call returns false.
	 */
	public boolean isChanged() {
		boolean changed = false;
		// set the arrays for the values that change on modify
		Boolean bval = new Boolean(true);
		if (!last_OutputLocation.equals(OutputLocation.getText())){
			Object[] array = ((ItemWithArray)OutputLocation.getData()).getObjArray();
			array[0]=bval;
			changed = true;
		}
		if (!last_linkOptions.equals(linkOptions.getText())){
			Object[] array = ((ItemWithArray)linkOptions.getData()).getObjArray();
			array[0]=bval;
			changed = true;
		}
		if (!last_preLinkOptions.equals(preLinkOptions.getText())){
			Object[] array = ((ItemWithArray)preLinkOptions.getData()).getObjArray();
			array[0]=bval;
			changed = true;
		}
		if (changed) {
			saveToLastValues();
			return true;
		}	
		   
		// From here the first difference found wins; the re-snapshot also absorbs child composites
		// whose isChanged is then never called.
		if (last_preLinkListing != preLinkListing.getSelection()){
		   saveToLastValues();
			return true;
		}
		if (last_linkListing != linkListing.getSelection()){
		   saveToLastValues();
			return true;
		}
		if (!last_CSTRTDVersion.equals(CSTRTDVersion.getText())){
		   saveToLastValues();
			return true;
		}
		if (!last_versionText.equals(versionText.getText())){
		   saveToLastValues();
			return true;
		}
		// Children are consulted only when no local value differs.
		if (projComp.isChanged()){
			saveToLastValues();
			return true;
		}
		if (inputComp.isChanged()) {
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
		
		 return false;
	}
	
	/**
	 * Verify the contents of the composite.
	 * @return a SystemMessage containing a TPFC5020-TPFC5022, depending upon which widget is invalid.  
	 * Otherwise, return null if no errors.
	 */	
	public SystemMessage verifyPageContents() {
		// Checks run in order and stop at the first failure: empty output location gives TPFC5020,
		// no inputs gives TPFC5021, then a version longer than two without "&" gives TPFC5022 with
		// the field label substituted. The CSTRTD version is checked only if the DLM version
		// passes, so "123" with no prefix reports the Version label. In preference or project
		// context, or with the validator off, the project composite decides.
		SystemMessage msg = null;        

		if (!container.isPreferenceOrProjectComposite() && enableValidator()){		
			if (getOutputLocation() != null && getOutputLocation().length() != 0){
				if (getInputList() !=null && getInputList().size() !=0){
                    if(!versionText.getText().startsWith("&") && versionText.getText().length() > 2)//check to see if substitution variable is being used
                    {
                        msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5022");
                        msg = msg.makeSubstitution(TPFCoreAccessor.getString("DLMComposite.Version__24"));                        
                    }
                    else
                    {
                        if(!CSTRTDVersion.getText().startsWith("&") && CSTRTDVersion.getText().length() > 2)//check to see if substitution variable is being used
                        {
                            msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5022");
                            msg = msg.makeSubstitution(TPFCoreAccessor.getString("DLMComposite.Version_of_CSTRTD__25"));
                        }
                    }
				}
				else{
					msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5021");
				}
			}
			else{
				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5020");
			}
		}
		else {
			msg = projComp.verifyPageContents();
		}
		return msg;
	}

	/**
	 * Validate the enabled state for all widgets in this page
	 */
	public void validateEnableState() {
		// Delegates to the five child composites; the DLM fields and checkboxes have no enable
		// rules of their own.
		projComp.validateEnableState();
		inputComp.validateEnableState();
		OBJLIBTextList.validateEnableState();
		STUBSTextList.validateEnableState();
		SYSLIBTextList.validateEnableState();
		return;
	}

	public String getID() {
		return ID;
	}

	public Vector getList() {
		
		return list;
	}

	/**
	 * Every descendant of the inner composite, labels and groups included, gets the same state;
	 * after enabling, validateEnableState re-applies the children's own rules so widgets they keep
	 * disabled go back off.
	 */
	public void setEnabled(boolean set) {
		boolean enableConfig=set;
		Control list[] = composite.getChildren();
    	for (int i = 0; i < list.length; i++){
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite)list[i], enableConfig);
			}		    	
			list[i].setEnabled(enableConfig);
    	}
    	if (enableConfig) {
    		validateEnableState();
    	}
		return;
	}

	/**
	 * Depth-first: a composite's children are set before the composite itself.
	 */
	private void setEnabledHelper(Composite control, boolean enableConfig) { 
		Control list[] = control.getChildren();
    	for (int i = 0; i < list.length; i++){
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite)list[i], enableConfig);
			}		    	
			list[i].setEnabled(enableConfig);
    	}
	}



	public String getDLMVersion() {
		return versionText.getText();
	}
	/**
	 * The limit is lifted before setText so an "&" value longer than two is kept; the Modify event
	 * fired by setText then re-applies the limit from the prefix.
	 */
	public void setDLMVersion(String version) {
		versionText.setTextLimit(Text.LIMIT);
		versionText.setText(version);
	}
	

	public String getCSTRTDVersion() {
		return CSTRTDVersion.getText();
	}
	public void setCSTRTDVersion(String version) {
		CSTRTDVersion.setTextLimit(Text.LIMIT);
		CSTRTDVersion.setText(version);
	}
	

	/**
	 * The list contents are read and written through the base class helpers.
	 */
	public Vector getSYSLIB() {
		return super.getItemsAsVector(SYSLIBList);
	}
	public void setSYSLIB(Vector syslib) {
		super.setListContent(SYSLIBList,syslib);
	}

	public Vector getOBJLIB() {
		return super.getItemsAsVector(OBJLIBList);
	}
	public void setOBJLIB(Vector objlib) {
		super.setListContent(OBJLIBList,objlib);
	}

	public Vector getSTUBS() {
		return super.getItemsAsVector(STUBSList);

	}
	public void setSTUBS(Vector stubs) {
		super.setListContent(STUBSList,stubs);
	}
	

	public String getOutputLocation() {
		return OutputLocation.getText();
	}
	public void setOutputLocation( String location) {
		OutputLocation.setText(location);
	}
	
	
	public String getPreLinkOptions() {
		return preLinkOptions.getText();
	}
	public void setPreLinkOptions(String options){
		preLinkOptions.setText(options);
		// A map option in the text checks the listing box.
		preLinkListing.setSelection(containsMapOptions(options));
	}
	
	public String getLinkOptions() {
		return linkOptions.getText();
	}
	/**
	 * Same syncing as setPreLinkOptions: the checkbox follows whether the new text holds a map
	 * option.
	 */
	public void setLinkOptions(String options){
		linkOptions.setText(options);
		linkListing.setSelection(containsMapOptions(options));
	}
	

	public Vector getInputList() {
		return super.getItemsAsVector(inputList);
	}
	
	public void setInputList(Vector inputs){
		super.setListContent(inputList,inputs);
	}

	/**
	 * Only the link, prelink and output location texts are parsed; versions and lists are
	 * untouched. Writing the results into the snapshot keeps isChanged from reporting the
	 * substitution as an edit.
	 */
	public void substituteVariables(StructuredSelection resource) {
		
		String result=subEngine.parse(linkOptions.getText(),resource, null);
		linkOptions.setText(result);
		last_linkOptions=result;
	
		result=subEngine.parse(preLinkOptions.getText(),resource, null);
		preLinkOptions.setText(result);
		last_preLinkOptions=result;
	
		result=subEngine.parse(OutputLocation.getText(),resource, null);
		OutputLocation.setText(result);
		last_OutputLocation=result;
	}

	/**
	 * Called from the buildTargetPage to load all its child composites with
	 * content from the passed buildScriptContentObject object.
	 * 
	 */
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
		
		//DLM page
		setDLMVersion(bldScriptContentObj.getDLMVersion());
		// The option texts are set after the other fields, and each option setter ticks its
		// listing box from the loaded text.
		setCSTRTDVersion(bldScriptContentObj.getCSTRTDVersion());
		setInputList(bldScriptContentObj.getInputs());
		setSYSLIB(bldScriptContentObj.getSYLIB());
		setOBJLIB(bldScriptContentObj.getOBJLIB());
		setSTUBS(bldScriptContentObj.getSTUBS());
		setOutputLocation(bldScriptContentObj.getTarget());
		setPreLinkOptions(bldScriptContentObj.getPrelink());
		setLinkOptions(bldScriptContentObj.getLink());

		// Stays null when the container has no build target path, and is passed on as null in that
		// case.
		String hostname = null;
		ConnectionPath path = container.getBuildTargetPath();
		if (path != null)
			hostname = path.getRemoteSystemName();
		// Uses the same "DLMPROJ" key that createControl gave the ProjectComposite, and the
		// drop-down is taken from that same child.
		super.loadConfigFileList(container.getTPFProject(), ID, "DLMPROJ", projComp.getProjectDropDown(), hostname);

	}
	
	/**
	 * Sets whether the validator for this composite is enabled or disabled.
	 */
	public void setEnableValidator(boolean enable)
	{
		// Read by verifyPageContents through enableValidator().
		enableValidator = enable;
	}

	
	/**
	 * Returns true if the validator for this composite is enabled.  False otherwise.
	 */
	public boolean enableValidator()
	{
		return enableValidator;
	}	
	
	
}
