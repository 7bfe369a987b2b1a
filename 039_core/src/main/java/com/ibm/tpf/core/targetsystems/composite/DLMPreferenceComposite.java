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

/**
 * DLMPreferenceComposite
 * <p>
 * Isolated all the dlm ui components
 * </p> 
 */
public class DLMPreferenceComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite, ISubstitutableComposite
{
  
    private Listener            containerListener;
    private IBuildTargetContainer container;
    private SubstitutionEngine  subEngine = TPFCorePlugin.getEngine();
    private Composite           composite;
    
    private Text                linkOptions;
    private Object[]            array_linkOptions;
    
    private Text                preLinkOptions;
    private Object[]            array_preLinkOptions;
    
    private Button              preLinkListing;
    private Button              linkListing;
    
    private Text                OutputLocation;
    private Object[]            array_OutputLocation;
    
    private Text                CSTRTDVersion;
    private Text                versionText;
    
    private List	            OBJLIBList;
    private List		        STUBSList;
    private List		        SYSLIBList;
    private TextListComposite   OBJLIBTextList;
    private TextListComposite   STUBSTextList;
    private TextListComposite   SYSLIBTextList;

    private String              last_linkOptions = ""; //$NON-NLS-1$
    private String              last_preLinkOptions = ""; //$NON-NLS-1$
    private boolean 			last_preLinkListing = false;
    private boolean 			last_linkListing = false;
    private String              last_OutputLocation = ""; //$NON-NLS-1$
    private String              last_CSTRTDVersion = ""; //$NON-NLS-1$
    private String              last_versionText = ""; //$NON-NLS-1$
    
    private Vector              list;
    private String              ID;
    public static String        TRACEPREFIX = null;
    private Thread              thread = null;
    private ObjTypeComposite     objTypeOption;
    private boolean             enableValidator = true;
    
    /* 
     *<code>public DLMPreferenceComposite(IBuildTargetContainer container, Listener listener)</code>
     *<p>
     *The  constructor
     *@param container - the build target container of this composite
     *@param listener - Listener - the listener of the container,
     *which is notified of every event this composite handles
     */
    public DLMPreferenceComposite(IBuildTargetContainer container, Listener listener)
    {
        // This is a static field, so each new instance overwrites it for all instances.
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
        // This is the constructing thread, recorded for the trace calls only.
        thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), " entered DLMComposite(Listener container)", 300, thread); //$NON-NLS-1$ 
        this.containerListener = listener;
        this.container = container;
	    list = new Vector();
	    // This identifier is returned by getID for every instance.
	    ID = new String("com.ibm.tpf.target.systems.buildandlinkoptions.dlm"); //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), " exiting DLMComposite(Listener container)", 300, thread); //$NON-NLS-1$
    }
 
    /* 
     *<code>public Control createControl(Composite parent)</code>
     *<p>
     *Creates the composite inside the following Group, and returns it to the caller.
     *@param parent - The parent composite,
     *the container of this Composite
     *@return - The DLM  composite
     */
    public Control createControl(Composite parent)
    {
        composite = CommonControls.createComposite(parent, 2);
        
        Group dlmInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.DLM_Information_7"), 4, 2); //$NON-NLS-1$
        // The information group spans both columns except on preference or project pages.
        if (!container.isPreferenceOrProjectComposite()) {
	        ((GridData)(dlmInfo.getLayoutData())).horizontalSpan = 2;
        }
		createDLMGroup(dlmInfo);	
			  
        //THE OBJLIB/SYSLIB/STUBS List

	    OBJLIBTextList = new TextListComposite(this, "OBJLIB"); //$NON-NLS-1$
		Group OBJLIBInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.OBJLIB_13"), 1); //$NON-NLS-1$
		((GridData)(OBJLIBInfo.getLayoutData())).verticalSpan = 2;
		OBJLIBList = (List) OBJLIBTextList.createControl(OBJLIBInfo);
	    // Items are collected in creation order: DLM group first, then the OBJLIB, STUBS and
	    // SYSLIB lists, the object type option, and the build options. getList hands out this same
	    // Vector.
	    list.addAll(OBJLIBTextList.getList());

	    Group STUBInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.STUBS_14"), 1); //$NON-NLS-1$
		((GridData)(STUBInfo.getLayoutData())).verticalSpan = 2;
		STUBSTextList = new TextListComposite(this, "STUBS"); //$NON-NLS-1$
		STUBSList = (List) STUBSTextList.createControl(STUBInfo);
	    list.addAll(STUBSTextList.getList());
	    
	    Group SYSLIBInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.SYSLIB_16"), 1); //$NON-NLS-1$
		((GridData)(SYSLIBInfo.getLayoutData())).verticalSpan = 2;
		SYSLIBTextList = new TextListComposite(this, "SYSLIB"); //$NON-NLS-1$
		SYSLIBList = (List) SYSLIBTextList.createControl(SYSLIBInfo);
	    list.addAll(SYSLIBTextList.getList());
	    
	    Composite comp = CommonControls.createComposite(composite);
    
		// The object type option keeps its own snapshot and change state. saveToLastValues,
		// restoreToLastValues and isChanged delegate to it.
		objTypeOption = new ObjTypeComposite("DLM"); //$NON-NLS-1$
		objTypeOption.createControl(comp);
	    list.addAll(objTypeOption.getList());

		Group buildOptionsInfo = CommonControls.createGroup(comp, TPFCoreAccessor.getString("DLMComposite.Build_Options_19"), 4); //$NON-NLS-1$
	    ((GridData)(buildOptionsInfo.getLayoutData())).horizontalSpan = 2;	
		createBuildOptionsGroup(buildOptionsInfo);
    
		//return the parent for the next creator
  	    return composite;  
    }
 
    /* 
     *<code>private void createBuildOptionsGroup(Group buildOptionsInfo)</code>
     *<p>
     *Creates the Build  Options Group.
     *@param buildOptionsInfo - the parent Group container for the build options group
     */
    
    private  void createBuildOptionsGroup(Group buildOptionsInfo)
    {
	    CommonControls.createLabel(buildOptionsInfo,TPFCoreAccessor.getString("DLMComposite.Prelink_Options__20")); //$NON-NLS-1$
	    preLinkOptions = CommonControls.createTextField(buildOptionsInfo,2);
	    preLinkOptions.addListener(SWT.Modify, this);
	    array_preLinkOptions = new Object[2];
	    // Slot 0 is the changed flag, false until isChanged finds this field edited. Slot 1 is
	    // never filled in this class.
	    array_preLinkOptions[0] = new Boolean(false);
	    addWithArrayToList("DLM_Text_Prelink_Opts",preLinkOptions, array_preLinkOptions); //$NON-NLS-1$
	
	    preLinkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Prelink_Listing_21")); //$NON-NLS-1$
	    preLinkListing.setData("DLM_Button_Prelink"); //$NON-NLS-1$
	    preLinkListing.addListener(SWT.Selection, this);

	    CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Link_Options__22")); //$NON-NLS-1$		
	    linkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
	    linkOptions.addListener(SWT.Modify, this);
	    array_linkOptions = new Object[2];
	    array_linkOptions[0] = new Boolean(false);
	    addWithArrayToList("DLM_Text_Link_Opts", linkOptions, array_linkOptions); //$NON-NLS-1$
	    
	    linkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Link_Listing_23")); //$NON-NLS-1$
	    linkListing.setData("DLM_Button_Link"); //$NON-NLS-1$
	    linkListing.addListener(SWT.Selection, this);

	    Button bldButtons[] = new Button[]{preLinkListing, linkListing};
	    // Both listing checkboxes are registered as one item holding a Button array, not one item
	    // per button.
	    addToList("DLM_Buttons_Build", bldButtons); //$NON-NLS-1$
    }
    
   

    /* 
     *<code>private void createDLMGroup(Group dlmInfo)</code>
     *<p>
     *Creates the group for the DLM Controls
     *@param dlmInfo - the parent Group container for the dlm composite
     */
    private void createDLMGroup(Group dlmInfo)
    {
      //Label box for the version of DLM
	  CommonControls.createLabel(dlmInfo, TPFCoreAccessor.getString("DLMComposite.Version__24")); //$NON-NLS-1$
	  versionText = CommonControls.createTextField(dlmInfo, 1);
	  // Two characters are allowed until the text begins with "&"; see handleModify.
	  versionText.setTextLimit(2);
	  versionText.addListener(SWT.Modify, this);
	  ((GridData) versionText.getLayoutData()).widthHint = 15;
	  addToList("DLM_Text_Version", versionText); //$NON-NLS-1$
	  
	  //Label box for the version of CSTRTD
	  CommonControls.createLabel(dlmInfo, TPFCoreAccessor.getString("DLMComposite.Version_of_CSTRTD__25")); //$NON-NLS-1$
	  CSTRTDVersion = CommonControls.createTextField(dlmInfo, 1);
	  // Same two-character limit as the DLM version.
	  CSTRTDVersion.setTextLimit(2);
	  CSTRTDVersion.addListener(SWT.Modify, this);
	  ((GridData) CSTRTDVersion.getLayoutData()).widthHint = 15;
	  addToList("DLM_Text_CSTRTDVersion", CSTRTDVersion); //$NON-NLS-1$

	  CommonControls.createLabel(dlmInfo, TPFCoreAccessor.getString("DLMComposite.Output_Location__26")); //$NON-NLS-1$
	  OutputLocation = CommonControls.createTextField(dlmInfo, 3);
	  OutputLocation.addListener(SWT.Modify, this);
	  array_OutputLocation = new Object[2];
	  array_OutputLocation[0] = new Boolean(false);
	  addWithArrayToList("DLM_Text_OutLocation", OutputLocation, array_OutputLocation); //$NON-NLS-1$
    }

    /* 
     *<code>private void addToList(String string, Object obj)</code>
     *<p>
     *A convenience method for adding objects to widget Items.
     *@param string - text with which to identify this Item
     *@param obj - object to add, usually a widget
     */
    private void addToList(String string, Object obj)
    {
	    Item item = new Item(string, obj);
	    list.add(item);
    }   
    
    /* 
     *<code>private void addWithArrayToList(String string, Object obj, Object[] array)</code>
     *<p>
     *A convenience method for adding objects to widget ItemWithArrays.
     *@param string - text with which to identify this ItemWithArray
     *@param obj - object to add, usually a widget
     *@param array - an array of things
     */
    private void addWithArrayToList(String string, Object obj, Object[] array)
    {
	    ItemWithArray item = new ItemWithArray(string, obj, array);
	    ((Widget)obj).setData(item);
	    list.add(item);
    }    
    
 
    /* 
     *<code>public void handleEvent(Event event)</code>
     *<p>
     *This method implements the Listener interface, so that this 
     *DLMComposite can register as a Listener
     *@param event - the Event sent to this Listener
     */
    public void handleEvent(Event event)
    {
    	switch ( event.type )
    	{
  		case SWT.Selection :
  			handleSelection(event);
    		break;
  		case SWT.Modify :
  		    handleModify(event);
  		    break;
    	}
        //Notify this Composite's container to update its page
        containerListener.handleEvent(event);
    }
 
    public void handleSelection(Event event)
    {		
        // Toggling a listing box edits the option text. The matching option field is the same pair
        // that handleModify keeps in step from the other side.
        if (event.widget == preLinkListing)
		{		    
		     if(preLinkListing.getSelection())
		     {
		         //Insert MAP flag
		         addMapOption(preLinkOptions);
		     }
		     else
		     {
			     //Remove MAP flag
			     removeMapOptions(preLinkOptions);
		     }   
		}
		else if (event.widget == linkListing)
		{
		    if(linkListing.getSelection())
		    {
		        //Insert MAP flag
		        addMapOption(linkOptions);
		    }
		    else
		    {
			    //Remove MAP flag
			    removeMapOptions(linkOptions);
		    }
		}	
    }
    
    public void handleModify(Event event)
    {
		// The checkbox follows the text on every edit, so typing or deleting the map option keeps
		// the box in step.
		if (event.widget == preLinkOptions)
		{
		    preLinkListing.setSelection(containsMapOptions(preLinkOptions.getText()));		    
		}
		else if (event.widget == linkOptions)
		{
			linkListing.setSelection(containsMapOptions(linkOptions.getText()));
		} 
		else if (event.widget == versionText)
		{
			// A value starting with "&" may be any length. Anything else is capped at two
			// characters. verifyPageContents checks the same rule before the page is accepted.
			if (versionText.getText().startsWith("&")) { //$NON-NLS-1$
				versionText.setTextLimit(Text.LIMIT);
			} else {
				versionText.setTextLimit(2);
			}
		} 
		else if (event.widget == CSTRTDVersion)
		{
			// Same rule as the DLM version: an "&" prefix lifts the two-character cap.
			if (CSTRTDVersion.getText().startsWith("&")) { //$NON-NLS-1$
				CSTRTDVersion.setTextLimit(Text.LIMIT);
			} else {
		        CSTRTDVersion.setTextLimit(2);
			}			
		}
    }    
         
    /**
     * This snapshot is the baseline that isChanged compares against. The text lists and the object
     * type option keep their own snapshots.
     */
    public void saveToLastValues()
    {
	    last_linkOptions = linkOptions.getText();
	    last_preLinkOptions = preLinkOptions.getText();
		last_preLinkListing = preLinkListing.getSelection();
		last_linkListing = linkListing.getSelection();
		last_OutputLocation = OutputLocation.getText();
		last_CSTRTDVersion = CSTRTDVersion.getText();
		last_versionText = versionText.getText();
		OBJLIBTextList.saveToLastValues();
		STUBSTextList.saveToLastValues();
		SYSLIBTextList.saveToLastValues();
		objTypeOption.saveToLastValues();
    }
 
   public void restoreToLastValues()
   {
	    // Each setText raises Modify, which resets the matching checkbox from the text. The saved
	    // checkbox states are applied after the texts, so they are what remain.
	    linkOptions.setText(last_linkOptions);
	    preLinkOptions.setText(last_preLinkOptions);
	    preLinkListing.setSelection(last_preLinkListing);
	    linkListing.setSelection(last_linkListing);
	    OutputLocation.setText(last_OutputLocation);
	    setCSTRTDVersion(last_CSTRTDVersion);
	    setDLMVersion(last_versionText);
	    OBJLIBTextList.restoreFromLastValues();
	    STUBSTextList.restoreFromLastValues();
	    SYSLIBTextList.restoreFromLastValues();
	    objTypeOption.restoreFromLastValues();
	}

    /**
     * Reports whether anything differs from the last snapshot, and takes a new snapshot when it
     * does. So a second call with no edits in between returns false. All three text-field checks
     * run before any return, so every changed text field gets its flag set, not just the first.
     */
    public boolean isChanged()
    {		
	    boolean changed = false;
	    //Changed text fields are flagged in the first slot of their item array
	    if ( !last_OutputLocation.equals(OutputLocation.getText()))
	    {
	        // This works only because addWithArrayToList stored the ItemWithArray as the widget's
	        // data. The checkbox buttons hold a String in their data instead, so this cast applies
	        // only to the three option text fields.
	        Object[] array = ((ItemWithArray)OutputLocation.getData()).getObjArray();
	        // Only ever set to true here, never reset. The flag stays set after saveToLastValues,
	        // so whoever reads the item array sees every text field that changed at least once.
	        array[0] = new Boolean(true);
	        changed = true;
	    }
	    if( !last_linkOptions.equals(linkOptions.getText()))
	    {
	        Object[] array = ((ItemWithArray)linkOptions.getData()).getObjArray();
	        array[0] = new Boolean(true);
	        changed = true;
	    }
	    if ( !last_preLinkOptions.equals(preLinkOptions.getText()))
	    {
	        Object[] array = ((ItemWithArray)preLinkOptions.getData()).getObjArray();
	        array[0] = new Boolean(true);
	        changed = true;
	    }
	    // From here on, the first difference found returns at once. The later lists are then not
	    // asked, but the fresh snapshot still covers them.
	    if ( changed )
	    {
        	saveToLastValues();
        	return true;
	    }
	    else if ( last_preLinkListing != preLinkListing.getSelection() )
	    {
		    saveToLastValues();
		    return true;
        }
        else if ( last_linkListing != linkListing.getSelection())
        {
	        saveToLastValues();
	        return true;
        }
	    else if ( !last_CSTRTDVersion.equals(CSTRTDVersion.getText()))
        {
	        saveToLastValues();
	        return true;
        }
	    else if ( !last_versionText.equals(versionText.getText()))
        {
	        saveToLastValues();
	        return true;
        }
	    else if ( OBJLIBTextList.isChanged() )
	    {
	        saveToLastValues();
	        return true;
	    }
	    else if ( STUBSTextList.isChanged() )
	    {
	        saveToLastValues();
	        return true;
	    }
	    else if ( SYSLIBTextList.isChanged() )
	    {
	        saveToLastValues();
	        return true;
	    }
	    else if ( objTypeOption.isChanged() )
	    {
	        saveToLastValues();
	        return true;
	    }
	    return false; 
    }
 
    public SystemMessage verifyPageContents()
    {
		//If the DLM fields are enabled for input
		SystemMessage msg = null;
		
		//if outputLocation is empty (it is the only essential field)
		if (!container.isPreferenceOrProjectComposite() && enableValidator())
		{
			// Output location is the one required field. When it is empty, the version fields are
			// not checked at all.
			if (getOutputLocation() == null || getOutputLocation().length() == 0) {
				msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5020"); //$NON-NLS-1$
				return msg;
			} else {
				// check for valid field input
				
				if (!versionText.getText().startsWith("&") && versionText.getText().length() > 2) { //$NON-NLS-1$
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5022"); //$NON-NLS-1$
					msg = msg.makeSubstitution(TPFCoreAccessor.getString("DLMComposite.Version__24")); //$NON-NLS-1$
					return msg;
				} else if (!CSTRTDVersion.getText().startsWith("&") && CSTRTDVersion.getText().length() > 2) { //$NON-NLS-1$
					msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5022"); //$NON-NLS-1$
					msg = msg.makeSubstitution(TPFCoreAccessor.getString("DLMComposite.Version_of_CSTRTD__25")); //$NON-NLS-1$
					return msg;
				}
			}
  		}
		

		return msg;
    }
 
    /**
     * @see IEnabledComposite
     */
    public void validateEnableState()
    {
	    OBJLIBTextList.validateEnableState();
	    STUBSTextList.validateEnableState();
	    SYSLIBTextList.validateEnableState();
    } 
  
    public String getID()
    { 
	    return ID;
    }

    /**
     * This returns the live Vector, not a copy, so changes made by callers show up here.
     */
    public Vector getList()
    { 
        return list;
    }
  
    /**
     * @see IEnabledComposite
     */
	  public void setEnabled(boolean enabled) {
	  	Util.setEnabledHelper(composite, enabled);
	  	OBJLIBTextList.setEnabled(enabled);
	  	STUBSTextList.setEnabled(enabled);
	  	SYSLIBTextList.setEnabled(enabled);
		// The per-list enable check runs only when enabling. Disabling passes false straight to
		// the composite and each list.
		if (enabled) {
			validateEnableState();
		}
	  }
  
    /* 
     *<code>public String getDLMVersion()</code>
     *<p>
     *Returns the version of DLM
     *@return - the version of DLM
     */
    public String getDLMVersion()
    {
	    return versionText.getText();
    }
    
    
    
    /* 
     *<code>public  void setDLMVersion(String version)</code>
     *<p>
     *Sets the field for version of DLM to the version specified
     *@param version - the version for dlm
     */
    public void setDLMVersion(String version)
    {
	    versionText.setTextLimit(Text.LIMIT);
	    versionText.setText(version);
    }
  
    //-----------------------------------------------------
    /* 
     *<code>public String getCSTRTDVersion()</code>
     *<p>
     *Returns the version of CSTRTD
     *@return - the version of CSTRTD
     */
    public String getCSTRTDVersion()
    {
	    return CSTRTDVersion.getText();
    }
    
  
    /* 
     *<code>public  void setCSTRTDVersion(String version)</code>
     *<p>
     *Sets the field for version of CSTRTD to the version specified
     *@param version - the version for cstrtd
     */
    public void setCSTRTDVersion(String version)
    {
  	    CSTRTDVersion.setTextLimit(Text.LIMIT);
  	    CSTRTDVersion.setText(version);
    }

    /* 
     *<code>public Vector getSYSLIB()</code>
     *<p>
     *returns the set of libraries replacing SYSLIB
     *@return the list of replaced  libraries
     */
    public Vector getSYSLIB() {
		return getItemsAsVector(SYSLIBList);
    }
    
    /* 
     *<code>public void setSYSLIB(Vector)</code>
     *<p>
     *sets the set of libraries replacing SYSLIB
     *@param - the list of libraries
     */
    public void setSYSLIB(Vector syslib) {
        setListContent(SYSLIBList, syslib);
    }

    /* 
     *<code>public Vector getOBJLIB()</code>
     *<p>
     *returns the set of libraries replacing OBJLIB
     *@return the list of libraries
     */
    public Vector getOBJLIB() {
		return getItemsAsVector(OBJLIBList);
    }
        
    /* 
     *<code>public void setOBJLIB(Vector)</code>
     *<p>
     *sets the set of libraries replacing OBJLIB
     *@param - the list of libraries
     */
    public void setOBJLIB(Vector objlib) {
        setListContent(OBJLIBList, objlib);
    }

    /* 
     *<code>public Vector getSTUBS()</code>
     *<p>
     *returns the set of libraries for STUBS
     *@return the list of libraries
     */
    public Vector getSTUBS() {
		return getItemsAsVector(STUBSList);
    }
        
    /* 
     *<code>public void setSTUBS(Vector)</code>
     *<p>
     *sets the set of libraries for STUBS
     *@param - the list of libraries
     */
    public void setSTUBS(Vector stubs) {
        setListContent(STUBSList, stubs);
    }

    /* 
     *<code>public String getOutputLocation()</code>
     *<p>
     *gets the location of the output
     *@return the location of the output
     */
    public String getOutputLocation() {
        return OutputLocation.getText();
    }
    
    /* 
     *<code>public void setOutputLocation(String location)</code>
     *<p>
     *sets the location of the output
     *@param location - location for the output
     */
    public void setOutputLocation(String location) {
        OutputLocation.setText(location);
    }
    
    /* 
     *<code>public String getPreLinkOptions()</code>
     *<p>
     *gets the prelink options
     *@return the prelink options
     */
    public String getPreLinkOptions() {
        return preLinkOptions.getText();
    }
    
    /* 
     *<code>public void setPreLinkOptions(String options)</code>
     *<p>
     *sets the prelink options
     *@param options - the prelink options
     */
    public void setPreLinkOptions(String options) {
        preLinkOptions.setText(options);
        // The checkbox follows the text. For example "LIST MAP" checks it, and "NOMAP" clears it.
        // options must not be null.
        preLinkListing.setSelection(containsMapOptions(options));
    }
    
    /* 
     *<code>public String getLinkOptions()</code>
     *<p>
     *gets the link options
     *@return the link options
     */
    public String getLinkOptions() {
        return linkOptions.getText();
    }
    
    /* 
     *<code>public void setLinkOptions(String options)</code>
     *<p>
     *sets the link options
     *@param options - the link options
     */
    public void setLinkOptions(String options) {
        linkOptions.setText(options);
        // Same rule as setPreLinkOptions: a map option in the text checks the link listing box.
        linkListing.setSelection(containsMapOptions(options));
    }
    
    /**
     * Perform var substitution on dlm text fields
     * 
	 * @see  ISubstitutableComposite
	 */
	public void substituteVariables(StructuredSelection resource) {
		// The substituted text is also written to the last_ values. So a substitution alone never
		// makes isChanged report a change for these three fields.
		String result;
		result = subEngine.parse(linkOptions.getText(), resource, null);
		linkOptions.setText(result);
		last_linkOptions = result;
		
		result = subEngine.parse(preLinkOptions.getText(), resource, null);
		preLinkOptions.setText(result);
		last_preLinkOptions = result;
		
		result = subEngine.parse(OutputLocation.getText(), resource, null);
		OutputLocation.setText(result);
		last_OutputLocation = result;
	}
    
	/**
	 * Each setter replaces the current field content. The option setters also set the listing
	 * checkboxes from the loaded text. The last_ values are not touched, so a later isChanged
	 * reports the loaded values as changes.
	 */
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
		setDLMVersion(bldScriptContentObj.getDLMVersion());
		setCSTRTDVersion(bldScriptContentObj.getCSTRTDVersion());
		// getSYLIB is the content object's name for the SYSLIB libraries.
		setSYSLIB(bldScriptContentObj.getSYLIB());
		setOBJLIB(bldScriptContentObj.getOBJLIB());
		setSTUBS(bldScriptContentObj.getSTUBS());
		setOutputLocation(bldScriptContentObj.getTarget());
		setPreLinkOptions(bldScriptContentObj.getPrelink());
		setLinkOptions(bldScriptContentObj.getLink());
	}
	
	/**
	 * Set the validator flag
	 * turn it off to skip the checks in verifyPageContents
	 * @param enable
	 */
	public void setEnableValidator(boolean enable) {
		enableValidator = enable;
	}
	
	/**
	 * @return true if enable the validator 
	 */
	public boolean enableValidator() {
		return enableValidator;
	}
  
}
