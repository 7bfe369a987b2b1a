/*
 * Builds and manages a DLL build-options form: version, side-deck, output-location, pre-link and
 * link fields, plus input, OBJLIB, STUBS and SYSLIB list subsections. createControl must run
 * before any getter, setter or snapshot method, because the widgets only exist after it. Each
 * widget is wrapped in an Item and gathered in a shared Vector that getList returns. A last-values
 * snapshot backs isChanged, which compares the live widgets with it, flags changed text fields and
 * then retakes the snapshot; loadFromFile and substituteVariables fill the widgets from a build
 * script or from the substitution engine.
 */
package com.ibm.tpf.core.ui.composites;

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
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Handles its own Modify and Selection events to keep the version limits and listing checkboxes in
 * step, and forwards every other event to the container's listener.
 */
public class TPFDLLComposite extends AbstractBuildScriptComposite implements
		Listener, IEnabledComposite, ISubstitutableComposite {

		/**
		 * Receives the events that this class does not handle itself, such as selections coming
		 * from the list subsections.
		 */
		private Listener containerListener;

        // the container that created me
        private IBuildTargetContainer container;
        
        // the substitution engine for the plug-in
        private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
         
        private Composite composite;
        
        // fields common to all build/object target composites
        private Text linkOptions, preLinkOptions;
        /**
         * Each array is shaped {Boolean changed, null}; isChanged sets index 0 to true when the
         * matching text field differs from its last value.
         */
        private Object[] array_linkOptions, array_preLinkOptions;
        private Button preLinkListing, linkListing;
        
        // widgets and model data specific to DLL composite
        private List inputList, SYSLIBList, OBJLIBList, STUBSList;
        private Text sideDeck;
        private Object[] array_sideDeck;
        private Text OutputLocation;
        private Object[] array_OutputLocation;
        private Button deletePDS;
        private Text CSTDLLVersion, versionText;
        
        private InputComposite inputComp;
        private TextListComposite OBJLIBTextList;
        private TextListComposite STUBSTextList;
        private TextListComposite SYSLIBTextList;
        
        // last values for controls
        private String last_linkOptions = "", last_preLinkOptions = "";
        /**
         * Snapshot values compared by isChanged. They start empty or false, so a field holding
         * text before the first snapshot counts as changed.
         */
        private boolean last_preLinkListing = false, last_linkListing = false;
        private String last_sideDeck = "";
        private String last_OutputLocation = "";
        private boolean last_deletePDS = false;
        private String last_CSTDLLVersion = "", last_versionText = "";  
        
        // common list of widgets
        private Vector list;
        
        // id of this composite
        private String ID;
        
        // the prefix debugging trace statements for this class will look like
        public static String TRACEPREFIX = null; 
             
        // needed for debugging trace statements.  Since it is not guaranteed
        // which thread the execution of code in this class will execute in,
        // we will save off the thread in the constructor
        private Thread thread = null;
        /**
         * Stays null unless the container is a preference or project composite.
         */
        private ObjTypeComposite objTypeOption;
        /**
         * When false, verifyPageContents skips the required-inputs check.
         */
        private boolean enableValidator = true;
	
	/**
	 * Only records the listener and container and fixes the ID. No widgets are built here, so
	 * every widget field stays null until createControl runs.
	 */
	public TPFDLLComposite(IBuildTargetContainer container, Listener listener) {	
		
			// The static prefix is reassigned each time an instance is constructed.
			TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");   
			// Keeps the constructing thread so later trace calls can name it.
			thread = Thread.currentThread();
			
			if (TPFCorePlugin.DEBUG)
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"entered TPFDLLComposite(Listener container)", 300, thread);
					
			containerListener = listener;
			this.container = container;
			list = new Vector();
			ID = "com.ibm.tpf.target.systems.buildandlinkoptions.dll";
			
   			if (TPFCorePlugin.DEBUG)
   				TPFCorePlugin.writeTrace(this.getClass().getName(), 
   					"exiting TPFDLLComposite(Listener container)", 300, thread);

		}
	
	/**
	 * Builds the whole form inside a ScrolledComposite and returns the scroller, not the inner
	 * composite. Each subsection's items are appended to the shared list in creation order.
	 */
	public Control createControl(Composite parent) {
		// Outer Composite Container		
        ScrolledComposite scrollComp = new ScrolledComposite(parent, 
                                      SWT.H_SCROLL | SWT.V_SCROLL);
		composite = new Composite(scrollComp, SWT.NONE);
        scrollComp.setContent(composite);
        
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
    			Resources.getHelpResourceString("tpfdll"));
		
		// Group for DLL Information	
		Group dllInfo = CommonControls.createGroup(composite, TPFCoreAccessor.
				getString("TPFDLLComposite.DLL_Information_7"), 6);

        // if this composite is to be displayed on the front-end system 
        // properties panel, use all the space of the system properties panel
        // instead of a portion of it.
        if (!container.isPreferenceOrProjectComposite())
           ((GridData)dllInfo.getLayoutData()).horizontalSpan = 2;
		createDLLGroup(dllInfo);
        
        // the objTypeOption composite is only created for a preference or
        // project property
        if (container.isPreferenceOrProjectComposite())
        {
           objTypeOption = new ObjTypeComposite("TPFDLL");
           // Inside this block the local name hides the field, so the parent here is written as
           // this.composite.
           Composite composite = (Composite) objTypeOption.createControl(this.composite);
           list.addAll(objTypeOption.getList());
        }
        
        // Input Group 
		Group inputInfo = CommonControls.createGroup(this.composite, 
				   TPFCoreAccessor.getString("TPFDLLComposite.Inputs_10"), 1);
       
        inputComp = new InputComposite(container, this, 
                                       "DLLINPUT");
        inputList = (List)inputComp.createControl(inputInfo);
        list.addAll(inputComp.getList());
        
        // Passes the keys under which the input subsection persists the filter group it used last.
        inputComp.setPersistLastFilterGroup("com.ibm.tpf.core.DLLBuildTarget", 
                                            "LastUsedFilterGroup");
		
		// OBJLIB Group 
        OBJLIBTextList = 
           new TextListComposite(this, "OBJLIB");
        Group OBJLIBInfo = CommonControls.createGroup(this.composite, 
             TPFCoreAccessor.getString("TPFDLLComposite.OBJLIB_13"), 1);
        ((GridData)OBJLIBInfo.getLayoutData()).verticalSpan = 1;
		OBJLIBList = (List)OBJLIBTextList.createControl(OBJLIBInfo);
        list.addAll(OBJLIBTextList.getList());
        
        // STUBS Group	
		Group STUBInfo = CommonControls.createGroup(this.composite, 
			TPFCoreAccessor.getString("TPFDLLComposite.STUBS_14"), 1);
        ((GridData)STUBInfo.getLayoutData()).verticalSpan = 1;
		STUBSTextList = 
           new TextListComposite(this, "STUBS");
        STUBSList = (List)STUBSTextList.createControl(STUBInfo);
        list.addAll(STUBSTextList.getList());
        
        // SYSLIB Group 
        Group SYSLIBInfo = CommonControls.createGroup(this.composite, 
            TPFCoreAccessor.getString("TPFDLLComposite.SYSLIB_16"), 1);
        ((GridData)SYSLIBInfo.getLayoutData()).verticalSpan = 1;
        SYSLIBTextList = 
           new TextListComposite(this, "SYSLIB");
        SYSLIBList = (List)SYSLIBTextList.createControl(SYSLIBInfo);
        list.addAll(SYSLIBTextList.getList());
        
       	// Group for Build and Link Options
		Group buildOptionsInfo = CommonControls.createGroup(composite, 
                                                            TPFCoreAccessor. getString("TPFDLLComposite.Build_Options_19"), 4);
        ((GridData)buildOptionsInfo.getLayoutData()).horizontalSpan = 2;
		// Must run after createDLLGroup, because the button array it registers includes deletePDS,
		// which createDLLGroup creates.
		createBuildOptionsGroup(buildOptionsInfo);
        
        // size the content of the scrolled composite to its preferred size
        Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        // Sets the inner composite to its preferred size once; later changes in content do not
        // resize it here.
        composite.setSize(compositeSize);
        
        CommonControls.activateScrollListeners(scrollComp, composite);
        
		return scrollComp;
	}
	
	/**
	 * Creates the DLL information fields. The two version fields are plain Items, while the
	 * side-deck and output-location fields get ItemWithArray entries so isChanged can flag them.
	 */
	private void createDLLGroup(Group dllInfo) {
		
		// Version text field
        CommonControls.createLabel(dllInfo, 
        	TPFCoreAccessor.getString("TPFDLLComposite.Version__20"));
		versionText = CommonControls.createTextField(dllInfo, 1);
        // limit the text field to 2 characters
        versionText.setTextLimit(2);
        // Registered so handleModify can lift or restore the two-character limit as the text
        // changes.
        versionText.addListener(SWT.Modify, this);
        ((GridData)versionText.getLayoutData()).widthHint = 15;
        // Added as a plain Item without setData, so isChanged tracks this field only through its
        // last value and never through a flag array.
        addToList("DLL_Text_Version", versionText);
		
		// CST DLL Version text field
        CommonControls.createLabel(dllInfo, 
        	TPFCoreAccessor.getString("TPFDLLComposite.Version_of_CSTDLL__21"));
		CSTDLLVersion = CommonControls.createTextField(dllInfo, 1);
        // limit the text field to 2 characters
        CSTDLLVersion.setTextLimit(2);
        CSTDLLVersion.addListener(SWT.Modify, this);
        ((GridData)CSTDLLVersion.getLayoutData()).widthHint = 15;
        addToList("DLL_Text_CSTRTDVersion", CSTDLLVersion);
        
        // Output DSD text field
        CommonControls.createLabel(dllInfo, 
            TPFCoreAccessor.getString("TPFDLLComposite.Definition_Side-Deck_24"));
		sideDeck = CommonControls.createTextField(dllInfo, 1);
        array_sideDeck =  new Object[] { new Boolean(false), null };
        // Also stores the item as the widget's data, which is what isChanged reads back.
        addWithArrayToList("DLL_Text_Sidedeck", sideDeck, array_sideDeck);
        
		//Output Location text field
 		CommonControls.createLabel(dllInfo, 
        	TPFCoreAccessor.getString("TPFDLLComposite.Output_Location__23"));
		OutputLocation = CommonControls.createTextField(dllInfo, 3);
        array_OutputLocation = new Object[] { new Boolean(false), null };
        addWithArrayToList("DLL_Text_OutLocation", OutputLocation, 
                           array_OutputLocation);
        
        // Delete PDS check box
        deletePDS = 
           CommonControls.createCheckbox(dllInfo, 
              TPFCoreAccessor.getString("TPFDLLComposite.Delete_PDS_22"), 2);
        // Only a string is attached here; the button itself is registered later inside the
        // DLL_Buttons_DLL array.
        deletePDS.setData("DLL_Button_DelPDS");
	}
    
    // wrap the widget in an item and add it to the common list
    private void addToList(String string, Object obj)
    {
        // Unlike addWithArrayToList, this does not attach the item to the widget.
        Item item = new Item(string, obj);
        list.add(item);
    }
	
	/**
	 * Creates the pre-link and link option fields and their listing checkboxes, each checkbox
	 * listening for Selection so it can edit its text field.
	 */
	private void createBuildOptionsGroup(Group buildOptionsInfo) {
        
        // Pre-link option text field 		
        CommonControls.createLabel(buildOptionsInfo, 
           TPFCoreAccessor.getString("TPFDLLComposite.Prelink_Options__25"));
		preLinkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		preLinkOptions.addListener(SWT.Modify, this);
        array_preLinkOptions = new Object[] { new Boolean(false), null } ;
        addWithArrayToList("DLL_Text_Prelink_Opts", preLinkOptions, 
            array_preLinkOptions);
        
		// Pre-link options listing checkbox
		preLinkListing = 
           CommonControls.createCheckbox(buildOptionsInfo, 
              TPFCoreAccessor.getString("TPFDLLComposite.Prelink_Listing_26"));
        preLinkListing.setData("DLL_Button_Prelink");
		preLinkListing.addListener(SWT.Selection, this);	

		// Link option text field
		CommonControls.createLabel(buildOptionsInfo, 
           TPFCoreAccessor.getString("TPFDLLComposite.Link_Options__27"));
		linkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		linkOptions.addListener(SWT.Modify, this);
        array_linkOptions = new Object[] { new Boolean(false), null } ;
        addWithArrayToList("DLL_Text_Link_Opts", linkOptions, 
            array_linkOptions);
        
		//Link option listing checkbox
		linkListing = 
           CommonControls.createCheckbox(buildOptionsInfo, 
              TPFCoreAccessor.getString("TPFDLLComposite.Link_Listing_28"));
        linkListing.setData("DLL_Button_Link");
		linkListing.addListener(SWT.Selection, this);	
          
        Button [] dllButtons = new Button [] { deletePDS, preLinkListing, 
                                               linkListing
                                             };
        // Registers the three checkboxes together as one item holding a Button array, not as
        // separate entries.
        addToList("DLL_Buttons_DLL", dllButtons);
	}
                
    // wrap the widget and its array in an item, attach the item to the
    // widget and add it to the common list
    private void addWithArrayToList(String string, Object obj, Object [] array)
    {
        // The widget's data becomes this item, so later code can cast getData() back to
        // ItemWithArray; only widgets added this way may be cast like that.
        ItemWithArray item = new ItemWithArray(string, obj, array);
        ((Widget)obj).setData(item);
        list.add(item);
    }
	
    /**
     * Event types other than Modify and Selection are ignored.
     */
    public void handleEvent(Event event) {
        switch (event.type) {
            case SWT.Modify:
                handleModify(event);
                break;
            case SWT.Selection:
                handleSelection(event);
                break;
        }
    }
	
    /**
     * A listing checkbox adds or removes the map option in its paired text field. Any other
     * selection is passed to the container.
     */
    public void handleSelection(Event event) {
		
        // Map Option Checkboxes
		if (event.widget == preLinkListing) {
			if (preLinkListing.getSelection())
			{
				addMapOption(preLinkOptions);
			}
			else
			{
				removeMapOptions(preLinkOptions);
			}
		} else if (event.widget == linkListing) {
			if (linkListing.getSelection())
			{
				addMapOption(linkOptions);
			}
			else
			{
				removeMapOptions(linkOptions);
			}
            
		} else {
            // Selections from the list subsections and any other widgets end up here.
            containerListener.handleEvent(event);
		} 
    }
	
    /**
     * Text fields drive their checkboxes here, which is the reverse direction of handleSelection,
     * so the two stay consistent whichever one the user edits.
     */
    public void handleModify(Event event) {
		
		if (event.widget == preLinkOptions) {
			// if the text shows the map option, check the listing checkbox
            preLinkListing.setSelection(containsMapOptions(preLinkOptions.getText()));
		} else if (event.widget == linkOptions) {
			// if the text shows the map option, check the listing checkbox
            linkListing.setSelection(containsMapOptions(linkOptions.getText()));
        } else if (event.widget == versionText) {
            // Text starting with "&" may be any length; anything else is held to two characters.
            // For example, typing "&" lifts the limit, and deleting the "&" brings the limit back
            // to 2.
            if (versionText.getText().startsWith("&"))
                versionText.setTextLimit(Text.LIMIT);
            else
                versionText.setTextLimit(2);
        } else if (event.widget == CSTDLLVersion) { 
            if (CSTDLLVersion.getText().startsWith("&"))
                CSTDLLVersion.setTextLimit(Text.LIMIT);
            else
                CSTDLLVersion.setTextLimit(2);
		} else {
            containerListener.handleEvent(event);
		}
    }
	
    /**
     * Takes a snapshot of every widget and of each subsection. isChanged later compares the live
     * values against this snapshot.
     */
    public void saveToLastValues() {
 
        last_linkOptions = linkOptions.getText();
        last_preLinkOptions = preLinkOptions.getText();
        last_preLinkListing = preLinkListing.getSelection();
        last_linkListing = linkListing.getSelection();
        last_sideDeck = sideDeck.getText();
        last_deletePDS = deletePDS.getSelection();
        last_OutputLocation = OutputLocation.getText();

        last_CSTDLLVersion = CSTDLLVersion.getText();
        last_versionText = versionText.getText();
          
        // update last values for all the subsections
        inputComp.saveToLastValues();
        OBJLIBTextList.saveToLastValues();
        STUBSTextList.saveToLastValues();
        SYSLIBTextList.saveToLastValues();

    }
    
    /**
     * Writes the snapshot back into the widgets. Setting text fires Modify events, so handleModify
     * resyncs the listing checkboxes and version limits.
     */
    public void restoreFromLastValues() {

	    linkOptions.setText(last_linkOptions);
	    preLinkOptions.setText(last_preLinkOptions);
	    preLinkListing.setSelection(last_preLinkListing);
	    linkListing.setSelection(last_linkListing);
	    sideDeck.setText(last_sideDeck);
        deletePDS.setSelection(last_deletePDS);
	    OutputLocation.setText(last_OutputLocation);

	    // The setter is used instead of setText so the stored value is not held to the
	    // two-character limit before handleModify runs.
	    setCSTDLLVersion(last_CSTDLLVersion);
	    setDLLVersion(last_versionText);

	    // update last values for all the subsections
	    inputComp.restoreFromLastValues();
	    OBJLIBTextList.restoreFromLastValues();
	    STUBSTextList.restoreFromLastValues();
	    SYSLIBTextList.restoreFromLastValues();

    }
    
	 /**
	  * Reports whether anything differs from the snapshot and, if so, retakes the snapshot, so
	  * each change is reported once and a second call returns false. All four flagged text fields
	  * are checked before returning, so if linkOptions and sideDeck both changed, both arrays get
	  * index 0 set to true. Every other check returns at the first difference it finds.
	  */
	 public boolean isChanged() {
        boolean changed = false;
        
        Boolean trueFlag = new Boolean(true);
        Object array[];
        
        // each changed text field is flagged in the array of its item
        if (!last_linkOptions.equals(linkOptions.getText()))
        {
           array = ((ItemWithArray)linkOptions.getData()).getObjArray();
           array[0] = trueFlag;
           changed = true;
        }
        if (!last_preLinkOptions.equals(preLinkOptions.getText()))
        {
           array = ((ItemWithArray)preLinkOptions.getData()).getObjArray();
           array[0] = trueFlag;
           changed = true;
        }
    
        if (!last_sideDeck.equals(sideDeck.getText()))
        {
           array = ((ItemWithArray)sideDeck.getData()).getObjArray();
           array[0] = trueFlag;
           changed = true;
        }
        if (!last_OutputLocation.equals(OutputLocation.getText()))
        {
           array = ((ItemWithArray)OutputLocation.getData()).getObjArray();
           array[0] = trueFlag;
           changed = true;
        }
        
        // Returning here skips the subsection checks, but saveToLastValues still refreshes the
        // subsections' snapshots.
        if (changed)
        {
           saveToLastValues();
           return true;
        }
        
        if (last_preLinkListing != preLinkListing.getSelection())
        {
           saveToLastValues();
           return true;
        }
        if (last_linkListing != linkListing.getSelection())
        {
           saveToLastValues();
           return true;
        }

        if (last_deletePDS != deletePDS.getSelection())
        {
           saveToLastValues();
           return true;
        }
        
        if (!last_CSTDLLVersion.equals(CSTDLLVersion.getText()))
        {
           saveToLastValues();
           return true;
        }
        if (!last_versionText.equals(versionText.getText()))
        {
           saveToLastValues();
           return true;
        }       
        
        // Subsections are asked in order, and the first one reporting a change ends the search.
        if (inputComp.isChanged())
        {
           saveToLastValues();
           return true;
        }
        if (OBJLIBTextList.isChanged())
        {
           saveToLastValues();
           return true;
        }
        if (STUBSTextList.isChanged())
        {
           saveToLastValues();
           return true;
        }
        if (SYSLIBTextList.isChanged())
        {
           saveToLastValues();
           return true;
        }

		return false;
	}
    
    /**
     * Returns null when the page is acceptable. The check only fails outside preference and
     * project composites, with the validator on, when the input list is null or empty.
     */
    public SystemMessage verifyPageContents() {
        SystemMessage msg = null;
        
        // inputs are only required outside of preference and project
        // property composites
        if (!container.isPreferenceOrProjectComposite() && (enableValidator()) &&
            (getInputs() == null || getInputs().size() == 0))
            msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5021");

        return msg;
    }
    
	/**
	 * Method implemented from IEnabledComposite
	 */
	
	public void validateEnableState() {
		// Each subsection applies its own enable rules.
		inputComp.validateEnableState();
		OBJLIBTextList.validateEnableState();
		STUBSTextList.validateEnableState();
		SYSLIBTextList.validateEnableState();
	}

    public String getID()
    {
       return ID;
    }
    
    public Vector getList()
    {
       return list;
    }
	
    /**
     * Applies the blanket state to the whole form, then to each subsection. When enabling,
     * validateEnableState runs afterwards so the subsections can reapply their own rules on top of
     * it.
     */
    public void setEnabled(boolean enabled)
    {
       Util.setEnabledHelper(composite, enabled);
       
       OBJLIBTextList.setEnabled(enabled);
       SYSLIBTextList.setEnabled(enabled);
       STUBSTextList.setEnabled(enabled);
       inputComp.setEnabled(enabled);
       if (enabled)
          validateEnableState();
    }
    
    public String getDLLVersion()
    {
       return versionText.getText();
    }
    
    public void setDLLVersion(String version)
    {
       // The limit is lifted before setText so a longer loaded value is not cut to two characters;
       // the Modify event from setText then lets handleModify set the right limit.
       versionText.setTextLimit(Text.LIMIT);
       versionText.setText(version);
    }
    
    public String getCSTDLLVersion()
    {
       return CSTDLLVersion.getText();
    }
    
    public void setCSTDLLVersion(String version)
    {
       // Same ordering as setDLLVersion, for the CST DLL version field.
       CSTDLLVersion.setTextLimit(Text.LIMIT);
       CSTDLLVersion.setText(version);
    }   
    
    public Vector getInputs()
    {
       // The getters return what the list widget currently shows.
       return getItemsAsVector(inputList);
    }
    
    public void setInputs(Vector inputs)
    {
       setListContent(inputList, inputs);
    }
    
    public Vector getSYSLIB()
    {
       return getItemsAsVector(SYSLIBList);
    }
    
    public void setSYSLIB(Vector syslib)
    {
       setListContent(SYSLIBList, syslib);
    }
    
    public Vector getOBJLIB()
    {
       return getItemsAsVector(OBJLIBList);
    }
    
    public void setOBJLIB(Vector objlib)
    {
       setListContent(OBJLIBList, objlib);
    }
    
    public Vector getSTUBS()
    {
       return getItemsAsVector(STUBSList);
    }
    
    public void setSTUBS(Vector stubs)
    {
       setListContent(STUBSList, stubs);
    }
    
    public String getOutputLocation()
    {
       return OutputLocation.getText();
    }
    
    public void setOutputLocation(String loc)
    {
       OutputLocation.setText(loc);
    }
    
    public String getOutputDSD()
    {
        return sideDeck.getText();
    }
    
    public void setOutputDSD(String string)
    {
       sideDeck.setText( string);
    }
	
    public String getPreLinkOptions()
    {
       return preLinkOptions.getText();
    }
    
    public void setPreLinkOptions(String options)
    {
       // setText fires Modify, and handleModify sets the checkbox from the same test.
       preLinkOptions.setText(options);
       // The Listing checkbox is checked when the loaded options contain the map option.
       preLinkListing.setSelection(containsMapOptions(options));
    }
    
    public String getLinkOptions()
    {
       return linkOptions.getText();
    }
    
    public void setLinkOptions(String options)
    {
       linkOptions.setText(options);
       // Same rule as setPreLinkOptions, applied to the link checkbox.
       linkListing.setSelection(containsMapOptions(options));
    }
    
    public boolean deletePDS()
    {
        return deletePDS.getSelection();
    }
    
    public void setDeletePDS(boolean set)
    {
       // Setting the selection in code does not go through handleSelection here, since no listener
       // is registered on this button.
       deletePDS.setSelection(set);
    }

	/**
	 * Replaces the substitution variables in the text fields with their
	 * values for the given selection and keeps the results as last values.
	 */
	
	public void substituteVariables(StructuredSelection resource) {
		
        // Each field is parsed against the given selection and written back. Its last value is
        // updated as well, so isChanged does not report the substitution as a user edit.
        String result = 
           subEngine.parse(linkOptions.getText(), resource, null);
        // Setting the link text fires Modify, which resyncs the link listing checkbox.
        linkOptions.setText(result);
        last_linkOptions = result;
        
        // Pre-link option text field 		
		result = subEngine.parse(preLinkOptions.getText(), resource, null);
		preLinkOptions.setText(result);
        last_preLinkOptions = result;
        
        // Side Deck text field     
        result = subEngine.parse(sideDeck.getText(), resource, null);
        sideDeck.setText(result);
        last_sideDeck = result;
        
        //Output Location text field
        result = subEngine.parse(OutputLocation.getText(), resource, null);
        OutputLocation.setText(result);
        last_OutputLocation = result;
	} 

    public IBuildTargetContainer getContainer() {
        return container;
    }
    
    /**
     * Fills every widget from the parsed build script. The option setters also set their listing
     * checkboxes. The snapshot is not updated here, so a later isChanged sees the loaded values as
     * changes.
     */
    public void loadFromFile( BuildScriptContentObject bldScriptContentObj )
    {
       // The version setters lift the two-character limit first, so longer values load in full.
       setDLLVersion(bldScriptContentObj.getDLLVersion());
       setCSTDLLVersion(bldScriptContentObj.getCSTDLLVersion());
       setInputs(bldScriptContentObj.getInputs());
       setSYSLIB(bldScriptContentObj.getSYLIB());
       setOBJLIB(bldScriptContentObj.getOBJLIB());
       setSTUBS(bldScriptContentObj.getSTUBS());
       setOutputLocation(bldScriptContentObj.getTarget());
       setOutputDSD(bldScriptContentObj.getTargetDSD());
       setPreLinkOptions(bldScriptContentObj.getPrelink());
       setLinkOptions(bldScriptContentObj.getLink());
       setDeletePDS(bldScriptContentObj.isBbsDeletePDS());
    }

   public void setEnableValidator(boolean enable)
   {
      // Only toggles the check in verifyPageContents; no widgets are touched.
      enableValidator = enable;
   }
   
   public boolean enableValidator()
   {
      return enableValidator;
   }
}
