/*
 * Builds and drives an SWT form for LLM C build settings: two version fields, an output location,
 * a transfer vector object with a browse button, a transfer PDS list, input objects, OBJLIB,
 * SYSLIB and STUBS lists, and prelink and link options that each have a listing checkbox.
 * createControl must run first, because every other method works on the widgets it creates. While
 * building, it registers each widget, or the items of each child list composite, in a shared
 * Vector that getList exposes under a fixed ID. The last_* fields and the children's own snapshots
 * hold the values from the last save, which isChanged compares against and restoreToLastValues
 * writes back. Selection and Modify events from its own widgets come through handleEvent, and any
 * event it does not consume is forwarded to the container's listener.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.buildscripts.BuildScriptContentObject;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Registers itself as the Listener on its own text fields, checkboxes and browse button, and is
 * passed as the owner to each child list composite.
 */
public class LLMCBuildComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite, ISubstitutableComposite {

	/**
	 * Receives every Selection or Modify event that handleSelection and handleModify do not
	 * consume.
	 */
	private    Listener              containerListener;
	/**
	 * Supplies isPreferenceOrProjectComposite, which sets the initial change flags and turns
	 * verifyPageContents on or off, plus the starting path for the browse dialog. It is also
	 * handed to the InputComposite.
	 */
	private    IBuildTargetContainer container;
    private    SubstitutionEngine    subEngine = TPFCorePlugin.getEngine(); 
	private    Composite 	         composite;   	
	private    Text 	             linkOptions; 
	/**
	 * Two-element array for the link options item. Index 0 is a Boolean change flag that starts
	 * false in a preference or project context and true otherwise, and isChanged sets it to true
	 * when the text differs. Index 1 starts null. The other array_* fields follow the same
	 * pattern.
	 */
	private    Object[]              array_linkOptions;
	private    Text 	             preLinkOptions; 
	private    Object[]              array_preLinkOptions;
	private    Button 	             preLinkListing; 
	private    Button 	             linkListing; 
	private    List			         STUBSList; 
	private    List			         SYSLIBList; 
	private    List			         OBJLIBList; 
	private    List			         TransferPDSList; 
	private    Text 	             vectorObjText; 
	private    Button 	             vectorObjBrowse; 	
	private    Object[]              array_vectorObjText;
	private    Text 	   		     OutputLocation; 
	private    Object[]              array_OutputLocation;
 	private    Text 			     CSTRTLVersion;
 	private    Text 			     versionText;
 	private    TextListComposite	 OBJLIBTextList; 
 	private    TextListComposite	 STUBSTextList; 
	private    TextListComposite	 SYSLIBTextList; 
	private    TextListComposite	 TransferPDSTextList; 
    /**
     * Snapshot taken by saveToLastValues, with four of these also set by substituteVariables. They
     * start empty or false, so any non-empty field counts as changed on the first isChanged call.
     */
    private    String                last_linkOptions        = "";
    private    String                last_preLinkOptions     = "";
    private    boolean               last_preLinkListing     = false;
    private    boolean               last_linkListing        = false;
    private    String                last_vectorObjText      = "";
    private    String                last_OutputLocation     = "";
    private    String                last_CSTRTLVersion      = "";
    private    String                last_versionText        = "";
    /**
     * Raw Vector of Item and ItemWithArray entries together with the entries of each child
     * composite. It stays empty until createControl fills it.
     */
    private    Vector 		         list; 
    private    String                ID;
    /**
     * Static and reassigned by every constructor call, so every instance shares the value set by
     * the most recent construction.
     */
    public     static  String        TRACEPREFIX = null;
    private    Thread                thread   = null;
    private    ObjTypeComposite      objTypeOption;
    private    InputComposite    	 inputComp; 
 	private    List			         inputList; 
    /**
     * When false, verifyPageContents returns null without checking anything.
     */
    private    boolean               enableValidator = true;
    /**
     * These suffixes are matched against the lowercased, trimmed transfer vector object, so they
     * must stay lower case.
     */
    private    static String         dotPDS = ".pds";
    private    static String         dotO = ".o";
    private    static String         dotObj = ".obj";
	
    /**
     *  @param container
     *  @param listener
     */    
    public LLMCBuildComposite (IBuildTargetContainer container, Listener listener) {
        // Gives the form ": " + class name + ": ".
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
    	
    	// Records the constructing thread so the trace calls can report it.
    	thread = Thread.currentThread();
    	if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), "entered LLMCBuildComposite(Listener container)", 300, thread);
    	}
		containerListener = listener; 
		this.container = container;
		// Created empty here. Items are added only while createControl builds the widgets.
		list     = new Vector(); 
		ID = "com.ibm.tpf.target.systems.buildandlinkoptions.llmCbuild"; 

		if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting LLMCBuildComposite(Listener container)", 300, thread);
    	}
    }
    
    /**
     * Lays out a two-column grid. The order in which the groups are created decides their grid
     * cells and the order of entries in list: LLM info, interfaces (vector object, then transfer
     * PDS), OBJLIB, SYSLIB, inputs, STUBS, then build options. Until this runs, the widget fields
     * are null, so calling any getter, setter or change method earlier throws
     * NullPointerException.
     */
    public Control createControl (Composite parent) {
  	    composite = new Composite(parent, SWT.NULL); 
	    GridLayout layout = new GridLayout(); 
	    layout.numColumns = 2;
	    composite.setLayout(layout);
	    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
				Resources.getHelpResourceString("llmcbuild"));

	    // Four columns hold the two label/field pairs on one row; the output location field then
	    // spans three columns after its label.
	    Group llmInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMCBuildComposite.Library_Load_Module_Information_7"), 4); 
	    ((GridData) llmInfo.getLayoutData()).horizontalSpan = 2; 
	    ((GridData) llmInfo.getLayoutData()).verticalSpan = 1; 
	    createLLMInfoGroup(llmInfo); 
	   
	    // Three columns hold the label, text field and browse button. The nested transfer PDS
	    // group spans all three.
	    Group interfaceInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMCBuildComposite.Library_Interfaces_10"), 3); 
	    ((GridData) interfaceInfo.getLayoutData()).verticalSpan = 2; 
	    createInterfaceInfoGroup(interfaceInfo); 

	    Group OBJLIBInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMCBuildComposite.OBJLIB_12"), 1); 
	    ((GridData) OBJLIBInfo.getLayoutData()).verticalSpan = 1; 
        // The child builds its own List widget, and the result is cast to List. Its items are
        // appended to list so that they appear in the Vector that getList returns.
        OBJLIBTextList = new TextListComposite(this, "OBJLIB"); 
        OBJLIBList = (List) OBJLIBTextList.createControl(OBJLIBInfo); 
        list.addAll(OBJLIBTextList.getList());

	    Group SYSLIBInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMCBuildComposite.SYSLIB_17"), 1); 
	    ((GridData) SYSLIBInfo.getLayoutData()).verticalSpan = 2; 
        SYSLIBTextList = new TextListComposite(this, "SYSLIB"); 
        SYSLIBList = (List) SYSLIBTextList.createControl(SYSLIBInfo); 
        list.addAll(SYSLIBTextList.getList());
	    
	    Group inputInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMCBuildComposite.Input_Objects_13"), 1); 
 	    ((GridData) inputInfo.getLayoutData()).verticalSpan = 2; 
        // Unlike the text-list children, the input composite also receives the container.
        inputComp = new InputComposite(container, this, "LLMINPUT"); 
        inputList = (List) inputComp.createControl(inputInfo); 
        list.addAll(inputComp.getList());
        // Passes the key pair under which the input composite handles its last used filter group.
        inputComp.setPersistLastFilterGroup("com.ibm.tpf.core.LLMCBUILDBuildTarget", "LastUsedFilterGroup");
	    
	    Group STUBInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMCBuildComposite.STUBS_15"), 1); 
	    ((GridData) STUBInfo.getLayoutData()).verticalSpan = 2;
	    ((GridData) STUBInfo.getLayoutData()).verticalAlignment = SWT.END;
        STUBSTextList = new TextListComposite(this, "STUBS"); 
        STUBSList = (List) STUBSTextList.createControl(STUBInfo); 
        list.addAll(STUBSTextList.getList());
	    
	
	    Group buildOptionsInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMCBuildComposite.Build_Options_20"), 4); 
	    ((GridData) buildOptionsInfo.getLayoutData()).horizontalSpan = 1; 
	    ((GridData) buildOptionsInfo.getLayoutData()).verticalSpan = 1; 
	    createBuildOptionsGroup(buildOptionsInfo); 
	 
	    // Sets the composite to its preferred size, computed with no width or height hint.
	    Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);        
	    composite.setSize(compositeSize); 
	    return composite; 
    }

    /**
     * @param interfaceInfo
     */
    private void createInterfaceInfoGroup(Group interfaceInfo) {
         CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Transfer_Vector_Object_21"));
        vectorObjText = CommonControls.createTextField(interfaceInfo, 1); 
	    // No branch of handleModify matches this field, so each edit is forwarded to
	    // containerListener.
	    vectorObjText.addListener(SWT.Modify, this); 
	    // The flag starts false in a preference or project context and true otherwise. isChanged
	    // only ever sets it to true.
	    if (container.isPreferenceOrProjectComposite()) {
	    	array_vectorObjText = new Object[]{ new Boolean(false), null };
	    } else {
	    	array_vectorObjText = new Object[]{ new Boolean(true), null };
	    }
	    // Besides adding the item to list, this stores it as the field's widget data, which
	    // isChanged later casts back.
	    addWithArrayToList("LLM_CBUILD_Text_Vector_Object", vectorObjText, array_vectorObjText); 
		vectorObjBrowse = new Button(interfaceInfo, SWT.PUSH);
		vectorObjBrowse.setText(TPFCoreAccessor.getString("LLMCBuildComposite.Browse..._22"));
		// Handled in handleSelection, which opens the browse dialog and fills vectorObjText.
		vectorObjBrowse.addListener(SWT.Selection, this);

		Group TransferPDSInfo = CommonControls.createGroup(interfaceInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Transfer_Vector_PDS(s)_23")); 
	    ((GridData) TransferPDSInfo.getLayoutData()).horizontalSpan = 3; 
        TransferPDSTextList = new TextListComposite(this, "TransferPDS"); 
        TransferPDSList = (List) TransferPDSTextList.createControl(TransferPDSInfo); 
        list.addAll(TransferPDSTextList.getList());
}

    /**
     * @param name
     * @param value
     */
    private void addToList(String name, Object value) {
        // Stores a plain Item and sets no widget data. A widget registered only here must not be
        // cast to ItemWithArray the way isChanged does.
        Item item = new Item (name, value); 
        list.add(item);
    }

    /**
     * @param llmInfo
     */
    private void createLLMInfoGroup(Group llmInfo) {
         CommonControls.createLabel(llmInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Version__24"));
        versionText = CommonControls.createTextField(llmInfo, 1); 
        // Two characters by default. handleModify lifts the limit while the text starts with '&'.
        versionText.setTextLimit(2);
        ((GridData) versionText.getLayoutData()).widthHint = 15;
        versionText.addListener(SWT.Modify, this);
        addToList("LLM_CBUILD_Text_Version", versionText);

        CommonControls.createLabel(llmInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Version_of_CSTRTL__25"));
	    CSTRTLVersion = CommonControls.createTextField(llmInfo, 1); 
	    CSTRTLVersion.setTextLimit(2);
        ((GridData) CSTRTLVersion.getLayoutData()).widthHint = 15;
        CSTRTLVersion.addListener(SWT.Modify, this);
        addToList("LLM_CBUILD_Text_CSTRTLVersion", CSTRTLVersion);

        CommonControls.createLabel(llmInfo,TPFCoreAccessor.getString("LLMCBuildComposite.Output_Location__26"));
        // No Modify listener is attached, so edits raise no event here. A change is noticed only
        // when isChanged compares the text.
        OutputLocation = CommonControls.createTextField(llmInfo, 3); 
	    if (container.isPreferenceOrProjectComposite()) {
	    	array_OutputLocation = new Object[]{ new Boolean(false), null };
	    } else {
	    	array_OutputLocation = new Object[]{ new Boolean(true), null };
	    }
        addWithArrayToList("LLM_CBUILD_Text_OutLocation", OutputLocation, array_OutputLocation);

    }

    /**
     * @param buildOptionsInfo
     */
    private void createBuildOptionsGroup(Group buildOptionsInfo) {

    	CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Prelink_Options__27"));
 	    // In the four-column group each row is a label, a two-column text field and a listing
 	    // checkbox.
 	    preLinkOptions = CommonControls.createTextField(buildOptionsInfo, 2); 
 	    preLinkOptions.addListener(SWT.Modify, this); 
 	    if (container.isPreferenceOrProjectComposite()) {
    	    array_preLinkOptions = new Object[]{ new Boolean(false), null };
 	    } else {
    	    array_preLinkOptions = new Object[]{ new Boolean(true), null };
 	    }
	    addWithArrayToList("LLM_CBUILD_Text_Prelink_Opts", preLinkOptions, array_preLinkOptions); 
	    preLinkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Prelink_Listing_28")); 
	    // The checkbox gets only a string key as data. It is registered in list through the
	    // Button[] item added at the end of this method.
	    preLinkListing.setData("LLM_CBUILD_Button_Prelink"); 
	    preLinkListing.addListener(SWT.Selection, this); 

	    CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Link_Options__29")); 
	    linkOptions = CommonControls.createTextField(buildOptionsInfo, 2); 
	    linkOptions.addListener(SWT.Modify, this); 
	    if (container.isPreferenceOrProjectComposite()) {
    	    array_linkOptions = new Object[]{ new Boolean(false), null };
	    } else {
    	    array_linkOptions = new Object[]{ new Boolean(true), null };
	    }
	    addWithArrayToList("LLM_CBUILD_Text_Link_Opts", linkOptions, array_linkOptions); 
	    linkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Link_Listing_30")); 
	    linkListing.setData("LLM_CBUILD_Button_Link"); 
	    linkListing.addListener(SWT.Selection, this); 
	    Button[] bldButtons = new Button[] { preLinkListing, linkListing };
	    // Both listing checkboxes are stored as a single item holding a two-element Button array.
	    addToList("LLM_CBUILD_Buttons_Build", bldButtons);
    }

    /**
     * @param name
     * @param value
     * @param values
     */
    private void addWithArrayToList(String name, Object value, Object[] values) {
		// value must be a Widget, or the cast below throws ClassCastException.
		ItemWithArray item = new ItemWithArray(name, value, values);
		((Widget)value).setData(item);
		list.add(item);
	}

    /**
     * Copies the current widget values into the last_* fields, then tells each child composite to
     * take its own snapshot.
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
        inputComp.saveToLastValues();
        OBJLIBTextList.saveToLastValues();
        STUBSTextList.saveToLastValues();
        SYSLIBTextList.saveToLastValues();
        TransferPDSTextList.saveToLastValues();
    }

    /**
     * Uses setCSTRTLVersion and setLLMVersion rather than plain setText, so the restored value is
     * not held to the two-character limit. Restoring linkOptions first triggers handleModify,
     * which sets linkListing from the text; the setSelection that follows then puts back the saved
     * checkbox state.
     */
    public void restoreToLastValues() {
        linkOptions.setText(last_linkOptions);
        preLinkOptions.setText(last_preLinkOptions);
        preLinkListing.setSelection(last_preLinkListing);
        linkListing.setSelection(last_linkListing);
        OutputLocation.setText(last_OutputLocation);
        setCSTRTLVersion(last_CSTRTLVersion);
        setLLMVersion(last_versionText);
        vectorObjText.setText(last_vectorObjText);
        inputComp.restoreFromLastValues();
        OBJLIBTextList.restoreFromLastValues();
        STUBSTextList.restoreFromLastValues();
        SYSLIBTextList.restoreFromLastValues();
        TransferPDSTextList.restoreFromLastValues();
    }

    /**
     * Works in two phases. First, all four ItemWithArray text fields are compared and each one
     * that differs has flag 0 set, so several can be flagged at once. Only if none differ are the
     * checkboxes, version fields and child composites checked, returning on the first difference.
     * Any true result resaves the snapshot. For example, after editing link options and the
     * version, one call flags linkOptions and returns true, and the next call returns false.
     */
    public boolean isChanged() {
        boolean changed = false;   
        Boolean trueFlag = new Boolean (true);
        if (!last_linkOptions.equals(linkOptions.getText())) {
		   // Relies on addWithArrayToList having stored the ItemWithArray as this widget's data.
		   Object[] array = ((ItemWithArray) linkOptions.getData()).getObjArray();
		   array[0] = trueFlag;
		   changed = true;        	
        }

        if (!last_preLinkOptions.equals(preLinkOptions.getText())) {
		   Object[] array = ((ItemWithArray) preLinkOptions.getData()).getObjArray();
		   array[0] = trueFlag;
		   changed = true;        	
        }
        if (!last_OutputLocation.equals(OutputLocation.getText())) {
		   Object[] array = ((ItemWithArray) OutputLocation.getData()).getObjArray();
		   array[0] = trueFlag;
		   changed = true;        	
        }
        if (!last_vectorObjText.equals(vectorObjText.getText())) {
		   Object[] array = ((ItemWithArray) vectorObjText.getData()).getObjArray();
		   array[0] = trueFlag;
		   changed = true;        	
        }
        if (changed) {
       		saveToLastValues();
    		return true;
        }
        else {
        	if (last_preLinkListing != preLinkListing.getSelection()) {
        		saveToLastValues();
        		return true;
        	}
        	if (last_linkListing != linkListing.getSelection()) {
        		saveToLastValues();
        		return true;
        	}
        	if (!last_CSTRTLVersion.equals(CSTRTLVersion.getText())) {
        		saveToLastValues();
        		return true;
        	}
        	if (!last_versionText.equals(versionText.getText())) {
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
        	if (TransferPDSTextList.isChanged()) {
        		saveToLastValues();
        		return true;
        	}
        }
        return false;
    }

    /**
     * Null means the page is valid. Checks run only outside a preference or project context and
     * while the validator is enabled, and the first failure wins. No inputs gives TPFC5021, and
     * then the suffix is not checked. A blank transfer vector object skips the suffix check. "
     * LIB.PDS " lowercases and trims to "lib.pds" and passes, while "lib.txt" gives TPFC5039.
     */
    public SystemMessage verifyPageContents() {
    	
    	SystemMessage msg = null;
    	
    	if(!container.isPreferenceOrProjectComposite() && enableValidator()) {
        	if(getInputs() == null || getInputs().size() == 0) {
            	msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5021");
        	} else 
        		if(getTransferVectorObject() != null && getTransferVectorObject().trim().length()> 0) {
        			String tempTransferVectorObject = getTransferVectorObject().toLowerCase().trim();
    			if (!(tempTransferVectorObject.endsWith(dotPDS) || tempTransferVectorObject.endsWith(dotO) || tempTransferVectorObject.endsWith(dotObj) ))
                	msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5039");        				
    		}
    	}

    	return msg;
    }

    /**
     * Only the child composites are re-evaluated. This composite's own widgets are left as they
     * are.
     */
    public void validateEnableState() {
    	inputComp.validateEnableState();
    	OBJLIBTextList.validateEnableState();
    	STUBSTextList.validateEnableState();
    	SYSLIBTextList.validateEnableState();
    	TransferPDSTextList.validateEnableState();
    }
    
    
    
    public String getID() {
        return ID;
    }

    /**
     * Returns the live field, not a copy, so a caller sees later additions and can change the
     * registered items.
     */
    public Vector getList() {
        return list;
    }

    /** 
     * @param event
     */
    public void handleEvent(Event event) {
        // Event types other than Selection and Modify are ignored.
        switch (event.type) {
        case SWT.Selection: {
            handleSelection(event); 
            break;
        }
        case SWT.Modify: {
            handleModify(event); 
            break;
        }
        }
    }
    
    /** 
     * @param event
     */
    public void handleSelection(Event event) {
		// A listing checkbox calls addMapOption or removeMapOptions on its matching options field,
		// depending on its new state.
		if (event.widget == preLinkListing) {
		    if (preLinkListing.getSelection()) {
			    addMapOption(preLinkOptions);
		    }
		    else { 
		    	removeMapOptions(preLinkOptions);
		    }
		}
		else {
			if (event.widget == linkListing) {
			    if (linkListing.getSelection()) {
			    	addMapOption(linkOptions);
			    }
			    else {
			    	removeMapOptions(linkOptions);
			    }				
			}
			else {
				if (event.widget == vectorObjBrowse) {
					// If the container has no build target path, the dialog opens at its default
					// starting point.
					ConnectionPath pathToPreselect = container.getBuildTargetPath();
					BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
					BrowseRSEDialog browseDialog = new BrowseRSEDialog(vectorObjText.getShell(), bvalidator);
					if (pathToPreselect != null) {
						browseDialog.setStartingPoint(pathToPreselect, false);
					}
					int result = browseDialog.open();
					// The field is updated only when the user confirms. The setText fires Modify,
					// which is forwarded to containerListener.
					if (result == Window.OK) {
						pathToPreselect = browseDialog.getConnectionPath();
						vectorObjText.setText(pathToPreselect.getAbsoluteName());
					}
				}	
				else {
					// A selection from any widget other than the two checkboxes and the browse
					// button is passed on unchanged.
					containerListener.handleEvent(event);
				}   				
			}
		}
    }

    /**
     * @param event
     */
    public void handleModify(Event event) {
        // Keeps each listing checkbox in step with whether its options text containsMapOptions.
        // The version fields only get their text limit adjusted.
        if (event.widget == preLinkOptions) {
		    preLinkListing.setSelection(containsMapOptions(preLinkOptions.getText()));
        } else if(event.widget == linkOptions) {
 		    linkListing.setSelection(containsMapOptions(linkOptions.getText()));
        } else if(event.widget == versionText) {
        	// a variable reference starting with '&' may be longer than two characters
        	if (versionText.getText().startsWith("&"))
        	{
        		// Text.LIMIT is SWT's maximum, which in effect removes the two-character cap.
        		versionText.setTextLimit(Text.LIMIT);
        	}
        	else
        	{
        		versionText.setTextLimit(2);
        	}
        } else if(event.widget == CSTRTLVersion) {
        	if (CSTRTLVersion.getText().startsWith("&"))
        	{
        		CSTRTLVersion.setTextLimit(Text.LIMIT);
        	}
        	else
        	{
        		CSTRTLVersion.setTextLimit(2);
        	}
        } else {
            // Modify events from vectorObjText land here and are forwarded to the container.
            containerListener.handleEvent(event);
        }
    }
    
    /**
     *  @param enabled
     */
    public void setEnabled(boolean enabled) {
    	// Applies the enabled state to the whole widget tree and then to each child.
    	// validateEnableState runs only on enabling, so the children re-evaluate their own state.
    	Util.setEnabledHelper(composite, enabled);	
    	inputComp.setEnabled(enabled);
    	OBJLIBTextList.setEnabled(enabled);
    	STUBSTextList.setEnabled(enabled);
    	SYSLIBTextList.setEnabled(enabled);
    	TransferPDSTextList.setEnabled(enabled);
    	if (enabled) {
    		validateEnableState();
    	}
    }


    
    public String getLLMVersion()
    {
    	return versionText.getText();
    }
    
    /**
     * @param value
     */
    public void setLLMVersion(String value)
    {
    	// The limit is lifted before setText, and the Modify that setText fires then resets it
    	// from the content. For example, "&VER" keeps the limit lifted, while "12" brings it back
    	// to 2.
    	versionText.setTextLimit(Text.LIMIT);
    	versionText.setText(value);
    }
    
    public String getCSTRTLVersion()
    {
    	return CSTRTLVersion.getText();
    }
    
    /**
     * @param value
     */
    public void setCSTRTLVersion(String value)
    {
    	CSTRTLVersion.setTextLimit(Text.LIMIT);
    	CSTRTLVersion.setText(value);
    }
    
    public Vector getInputs()
    {
    	return getItemsAsVector(inputList);
    }

    /**
     * @param values
     */
    public void setInputs(Vector values)
    {
    	setListContent(inputList, values);
    }    
    
    public Vector getSYSLIB()
    {
    	return getItemsAsVector(SYSLIBList);
    }
    
    /**
     * @param values
     */
    public void setSYSLIB(Vector values)
    {
    	setListContent(SYSLIBList, values);
    }
    
    public Vector getOBJLIB()
    {
    	return getItemsAsVector(OBJLIBList);
    }
    
    /**
     * @param values
     */
    public void setOBJLIB(Vector values)
    {
    	setListContent(OBJLIBList, values);
    }   
    
    public Vector getSTUBS()
    {
    	return getItemsAsVector(STUBSList);
    }
    
    /**
     * @param values
     */
    public void setSTUBS(Vector values)
    {
    	setListContent(STUBSList, values);
    }
 
    public String getOutputLocation()
    {
    	return OutputLocation.getText();
    }
    
    /**
     * @param value
     */
    public void setOutputLocation(String value)
    {
    	OutputLocation.setText(value);
    }
    
    public String getPreLinkOptions()
    {
    	return preLinkOptions.getText();
    }
    
    /**
     * @param value
     */
    public void setPreLinkOptions(String value)
    {
    	preLinkOptions.setText(value);
    	// Sets the checkbox directly, as well as through the Modify event that setText fires.
    	preLinkListing.setSelection(containsMapOptions(value)); 
    }
 
    public String getLinkOptions()
    {
    	return linkOptions.getText();
    }
    
    /**
     * @param value
     */
    public void setLinkOptions(String value)
    {
    	linkOptions.setText(value);
    	linkListing.setSelection(containsMapOptions(value)); 
    }

    /**
     *  @param value
     */
    public void setTransferPDS(String value)
    {
       // Reads the current items, appends value, and writes the whole Vector back. No check is
       // made, so a value already in the list is added again.
       Vector values = getTransferPDS();
       values.addElement(value);
       setTransferPDS(values);
    }
    
    public Vector getTransferPDS()
    {
    	return getItemsAsVector(TransferPDSList);
    }
    
    /**
     * @param values
     */
    public void setTransferPDS(Vector values)
    {
    	setListContent(TransferPDSList, values);
    }
    
    public String getTransferVectorObject()
    {
    	return vectorObjText.getText();
    }
    
    /**
     * @param value
     */
    public void setTransferVectorObject(String value)
    {
    	vectorObjText.setText(value);
    }
    
    /**
     * @param resource
     */
    public void substituteVariables(StructuredSelection resource) {
		// Each of the four text fields is run through the engine with the selection and written
		// back. Its last_* value is set to the result, so isChanged does not count the
		// substitution as an edit. The version fields and the lists are not substituted.
		String result = subEngine.parse(linkOptions.getText(), resource, null);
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
     * Reads the same field as getTransferVectorObject.
     */
    public String getTransferObject()
    {
    	return vectorObjText.getText();
    }
    
    /**
     * @param value
     */
    public void setTransferObject(String value)
    {
    	vectorObjText.setText(value);
    }
    
    /**
     * @param bldScriptContentObj
     */
    public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
    	// Each setter replaces the field's content. TransferPDS goes through the Vector overload,
    	// so it replaces the list rather than appending to it. Setting prelink and link options
    	// also sets their listing checkboxes.
    	setLLMVersion(bldScriptContentObj.getLLMVersion());
    	setCSTRTLVersion(bldScriptContentObj.getCSTRTLVersion());
    	setInputs(bldScriptContentObj.getInputs());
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
	 * get vectorObjText
	 * @return the transfer vector object text field
	 */
	public Text getVectorObjText() {
		// Exposes the widget itself, so callers can attach listeners or change it directly.
		return vectorObjText;
	}

	/**
	 * Sets the transfer vector object text without notifying the modify listener.
	 * @param text
	 */
	public void updateVectorObj(String text) {
		// Removing this listener for the duration of setText means neither handleModify nor
		// containerListener sees the change.
		vectorObjText.removeListener(SWT.Modify, this);
		vectorObjText.setText(text);
		vectorObjText.addListener(SWT.Modify, this);
	}
	
	/**
	 * enables the validator
	 * @param enable
	 */
	public void setEnableValidator(boolean enable)
	{
		// Read by verifyPageContents through enableValidator().
		enableValidator = enable;
	}
	
	public boolean enableValidator()
	{
		return enableValidator;
	}
	
}
