package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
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
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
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
 * Build composite used when building a LLMC object.
 */
public class LLMCBuildComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite, ISubstitutableComposite {

	private Listener containerListener;
	private IBuildTargetContainer container;
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
	
	private Composite composite;
	
	private Text linkOptions;
	private Object[] array_linkOptions;
	private Text preLinkOptions;
	private Object[] array_preLinkOptions;
	private Button preLinkListing;
	private Button linkListing;
	private List STUBSList;
	private List SYSLIBList;
	private List OBJLIBList;
	private Text transferPDS;
	private Object[] array_transferPDS;
	private Text vectorObjText;
	private Button vectorObjBrowse;
	private Object[] array_vectorObjText;
	private Combo projectDropDown;
	private Text OutputLocation;
	private Object[] array_OutputLocation;
	private Text CSTRTLVersion;
	private Text versionText;
	private ProjectComposite projComp;
	
	private TextListComposite OBJLIBTextList;
	private TextListComposite STUBSTextList;
	private TextListComposite SYSLIBTextList;
	
	private String last_linkOptions = "";
	private String last_preLinkOptions = "";
	private boolean last_preLinkListing = false;
	private boolean last_linkListing = false;
	private String last_transferPDS = "";
	private String last_vectorObjText = "";
	private String last_OutputLocation = "";
	private String last_CSTRTLVersion = "";
	private String last_versionText = "";
	private Vector list;
	private String ID;
	
 public static String TRACEPREFIX = null;
 private Thread thread = null; 
 /**
  * Contructor
  * @param container
  *	The build target container
  * @param listener
  *	The listener of the container
  */
 public LLMCBuildComposite(IBuildTargetContainer container, Listener listener)
 {
 	
 	// TRACEPREFIX is static, so every new instance overwrites it with the same text. thread is the
 	// constructing thread and is used only for tracing.
 	TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
	thread = Thread.currentThread();
	if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), "entered LLMCBuildComposite(Listener container)",300,thread);
    containerListener = listener; 
	this.container = container;
    list = new Vector();
	ID = new String("com.ibm.tpf.core.LLMCBUILDBuildTarget");
	if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting LLMCBuildComposite(Listener container)",300,thread);
 }
 
 	/**
	 * Creates the contents of this component.
	 * 
	 * @param parent - the SWT Composite this is to be contained within.
	 * @return Control - the contents.
	 */
 	public Control createControl(Composite parent)
 	{	
 		ScrolledComposite scrollComp = new ScrolledComposite( parent, SWT.V_SCROLL | SWT.H_SCROLL );
 		
 		composite = new Composite(scrollComp, SWT.NONE);
 		scrollComp.setContent(composite);
 		
 		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
 		
 		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("llmcbuild"));
	
        Group projectInfo = CommonControls.createGroup(
			composite, TPFCoreAccessor.getString("LLMCBuildComposite.Project_8"), 1); //$NON-NLS-1$
		((GridData)projectInfo.getLayoutData()).horizontalSpan = 2;
		// Items from each sub-composite are appended to list as it is created, so list order
		// follows the layout order of the groups.
		projComp = new ProjectComposite(container, this, "PROJ");
		projComp.addFileExtensionToBrowse("*.prof");
		projectDropDown = (Combo)projComp.createControl(projectInfo);
		list.addAll(projComp.getList());
				
		Group llmInfo = CommonControls.createGroup(
				composite, TPFCoreAccessor.getString("LLMCBuildComposite.Library_Load_Module_Information_7"), 4); //$NON-NLS-1$
		
		createLLMInfoGroup(llmInfo);
				
		Group interfaceInfo = CommonControls.createGroup(
				composite, TPFCoreAccessor.getString("LLMCBuildComposite.Library_Interfaces_10"), 3); //$NON-NLS-1$

		createInterfaceInfoGroup(interfaceInfo);
		
		OBJLIBTextList = new TextListComposite(this, "OBJLIB");
		Group OBJLIBInfo = CommonControls.createGroup(
				composite, TPFCoreAccessor.getString("LLMCBuildComposite.OBJLIB_12"), 1); //$NON-NLS-1$
		((GridData)OBJLIBInfo.getLayoutData()).verticalSpan = 2; 
		OBJLIBList = (List)OBJLIBTextList.createControl(OBJLIBInfo);
		list.addAll(OBJLIBTextList.getList());
 		
		Group inputInfo = CommonControls.createGroup(
				composite, TPFCoreAccessor.getString("LLMCBuildComposite.Input_Objects_13"), 1); //$NON-NLS-1$
		((GridData)inputInfo.getLayoutData()).verticalSpan = 2;
		inputComp = new InputComposite(container, this, "LLMINPUT");
		inputList = (List)inputComp.createControl(inputInfo);
		list.addAll(inputComp.getList());
		
		Group STUBInfo = CommonControls.createGroup(
			composite, TPFCoreAccessor.getString("LLMCBuildComposite.STUBS_15"), 1); //$NON-NLS-1$
		((GridData)STUBInfo.getLayoutData()).verticalSpan = 2;
		STUBSTextList = new TextListComposite(this, "STUBS");
		STUBSList = (List)STUBSTextList.createControl(STUBInfo);
		list.addAll(STUBSTextList.getList());
		
		Group SYSLIBInfo = CommonControls.createGroup(
			composite, TPFCoreAccessor.getString("LLMCBuildComposite.SYSLIB_17"), 1); //$NON-NLS-1$
		((GridData)SYSLIBInfo.getLayoutData()).verticalSpan = 2;
		SYSLIBTextList = new TextListComposite(this, "SYSLIB");
		SYSLIBList = (List)SYSLIBTextList.createControl(SYSLIBInfo);
		list.addAll(SYSLIBTextList.getList());
		
		Composite optionsComposite = new Composite (composite, SWT.NONE);
		GridLayout optionsLayout = new GridLayout();
		optionsLayout.numColumns = 3;
		optionsComposite.setLayout(optionsLayout);
		GridData optionsData = new GridData(GridData.FILL_HORIZONTAL);
		optionsData.horizontalSpan = 2;
		optionsComposite.setLayoutData(optionsData);
		
		// The object-type control and its items exist only for preference or project composites;
		// otherwise objTypeOption stays null.
		if(container.isPreferenceOrProjectComposite()){
			objTypeOption = new ObjTypeComposite("LLMCBUILD");
			Composite temp = (Composite)objTypeOption.createControl (optionsComposite);
			((GridData)temp.getLayoutData ()).horizontalSpan = 1;
			list.addAll(objTypeOption.getList());   
		}
		
		Group buildOptionsInfo = CommonControls.createGroup(
				optionsComposite, TPFCoreAccessor.getString("LLMCBuildComposite.Build_Options_20"), 4); //$NON-NLS-1$

		// When the object-type control takes one of the three columns, this group spans the other
		// two (1 + 2 = 3). Without that control, the group takes all three.
		if(container.isPreferenceOrProjectComposite()){
			((GridData)buildOptionsInfo.getLayoutData()).horizontalSpan = 2;
		}else{
			((GridData)buildOptionsInfo.getLayoutData()).horizontalSpan = 3;
		}
		
		createBuildOptionsGroup(buildOptionsInfo);
        // ScrolledComposite does not size its content, so the content is sized to its preferred
        // size once all groups exist. Anything added after this point is not reached by scrolling
        // unless the size is computed again.
        Point compositeSize = composite.computeSize( SWT.DEFAULT, SWT.DEFAULT, false );				
 		composite.setSize( compositeSize );		
 		return scrollComp;
 	}
 	
 	private void createInterfaceInfoGroup(Group interfaceInfo)
 	{
 		CommonControls.createLabel (interfaceInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Transfer_Vector_Object_21")); //$NON-NLS-1$
		// This three-column group has two rows. The first holds a label, a one-column text and the
		// Browse button; the second holds a label and a two-column text.
		vectorObjText = CommonControls.createTextField(interfaceInfo, 1);
		vectorObjText.addListener(SWT.Modify, this);
		if(container.isPreferenceOrProjectComposite()){
			// The first slot of each such array starts false for preference or project composites
			// and true otherwise. isChanged sets it to true whenever the field differs from its
			// last saved value.
			array_vectorObjText = new Object[]{new Boolean(false), null};
		}else{
			array_vectorObjText = new Object[]{new Boolean(true), null};
		}
		addWithArrayToList("LLM_CBUILD_Text_Vector_Object", vectorObjText, array_vectorObjText);
		vectorObjBrowse = new Button(interfaceInfo, SWT.PUSH);
		vectorObjBrowse.setText(TPFCoreAccessor.getString("LLMCBuildComposite.Browse..._22")); //$NON-NLS-1$
		vectorObjBrowse.addListener(SWT.Selection, this);
 		CommonControls.createLabel (interfaceInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Transfer_Vector_PDS(s)_23")); //$NON-NLS-1$
		// This field has no Modify listener, so typing here does not reach the container. Its
		// changes are seen only through isChanged.
		transferPDS = CommonControls.createTextField(interfaceInfo, 2);
		if(container.isPreferenceOrProjectComposite()){
			array_transferPDS = new Object[]{new Boolean(false), null};
		}else{
			array_transferPDS = new Object[]{new Boolean(true), null};
		}
		addWithArrayToList("LLM_CBUILD_Text_Vector_PDS", transferPDS, array_transferPDS);
 	}
 	
 	/**
 	 * Adds an element to the list of data to be saved.  The association name is used
 	 * to relate this value with another program.
 	 * @param name
 	 *	the name of the association i.e. "BuildScript_Debug"
 	 * @param obj
 	 *	the object to be held.
 	 */
 	private void addToList(String name, Object obj)
 	{
 		Item item = new Item(name, obj);	
 		list.add(item);
 	}
 	private void createLLMInfoGroup(Group llmInfo)
 	{
		// Each row of this four-column group fills four columns: label + version (1) + label +
		// CSTRTL version (1) = 4, then label + output location (3) = 4.
		CommonControls.createLabel (llmInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Version__24")); //$NON-NLS-1$
		versionText = CommonControls.createTextField(llmInfo, 1);
		versionText.setTextLimit(2);
		((GridData)versionText.getLayoutData()).widthHint = 15;
		versionText.addListener(SWT.Modify, this);
		addToList("LLM_CBUILD_Text_Version", versionText);
		
		CommonControls.createLabel (llmInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Version_of_CSTRTL__25")); //$NON-NLS-1$
		CSTRTLVersion = CommonControls.createTextField(llmInfo, 1);
		CSTRTLVersion.setTextLimit(2);
		((GridData)CSTRTLVersion.getLayoutData()).widthHint = 15;
		CSTRTLVersion.addListener(SWT.Modify, this);
		addToList("LLM_CBUILD_Text_CSTRTLVersion", CSTRTLVersion);
	
		CommonControls.createLabel (llmInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Output_Location__26")); //$NON-NLS-1$
		OutputLocation = CommonControls.createTextField(llmInfo, 3);
		OutputLocation.addListener(SWT.Modify, this);
		if(container.isPreferenceOrProjectComposite()){
			array_OutputLocation = new Object[]{new Boolean(false), null};
		}else{
			array_OutputLocation = new Object[]{new Boolean(true), null};
		}
		addWithArrayToList("LLM_CBUILD_Text_OutLocation", OutputLocation, array_OutputLocation);
 	}
 	private void createBuildOptionsGroup(Group buildOptionsInfo)
 	{
		// Each row of this four-column group is label + two-column text + listing checkbox = 4.
		CommonControls.createLabel (buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Prelink_Options__27")); //$NON-NLS-1$
		preLinkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		preLinkOptions.addListener(SWT.Modify, this);
        if(container.isPreferenceOrProjectComposite()){
        	array_preLinkOptions = new Object[]{new Boolean(false), null};
		}else{
			array_preLinkOptions = new Object[]{new Boolean(true), null};
		}
		addWithArrayToList("LLM_CBUILD_Text_Prelink_Opts", preLinkOptions, array_preLinkOptions);
		preLinkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Prelink_Listing_28")); //$NON-NLS-1$
		// The checkboxes carry a plain name as data rather than an ItemWithArray, so isChanged
		// compares their selection directly instead of flagging an array.
		preLinkListing.setData("LLM_CBUILD_Button_Prelink");
		preLinkListing.addListener(SWT.Selection, this);

		CommonControls.createLabel (buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Link_Options__29")); //$NON-NLS-1$
		linkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		linkOptions.addListener(SWT.Modify, this);
        if(container.isPreferenceOrProjectComposite()){
        	array_linkOptions = new Object[]{new Boolean(false), null};
		}else{
			array_linkOptions = new Object[]{new Boolean(true), null};
		}
		addWithArrayToList("LLM_CBUILD_Text_Link_Opts", linkOptions, array_linkOptions);
		linkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("LLMCBuildComposite.Link_Listing_30")); //$NON-NLS-1$
		linkListing.setData("LLM_CBUILD_Button_Link");
		linkListing.addListener(SWT.Selection, this);
			
		// Both listing checkboxes are saved together as a single item holding this array.
		Button[] bldButtons = new Button[]{preLinkListing, linkListing};
		addToList("LLM_CBUILD_Buttons_Build", bldButtons);
 	}
 	private void addWithArrayToList(String name, Object obj, Object[] array)
 	{
 		ItemWithArray item = new ItemWithArray(name, obj, array);	
 		((Widget)obj).setData(item);
 		list.add(item);
 	}
 	
	/**
	 * Save current settings in each item to a last value holder.
	 * This is used to reset the screen each time a new selection is made,
	 * restore the fields to a known valid state, or if the user opts to
	 * abandon the current action.
	 */
	public void saveToLastValues()
	{
		last_linkOptions = linkOptions.getText();
		last_preLinkOptions = preLinkOptions.getText();
		last_preLinkListing = preLinkListing.getSelection();
		last_linkListing = linkListing.getSelection();
		last_OutputLocation = OutputLocation.getText();
		last_CSTRTLVersion = CSTRTLVersion.getText();
		last_versionText = versionText.getText();
		last_transferPDS = transferPDS.getText();
		last_vectorObjText = vectorObjText.getText();
		projComp.saveToLastValues();
		OBJLIBTextList.saveToLastValues();
		STUBSTextList.saveToLastValues();
		SYSLIBTextList.saveToLastValues();
	}
	
	/**
	 * Restore current settings in each item to from a last value holder.
	 * This is used when the user opts to abandon the current action.
	 */
	public void restoreToLastValues()
	{
		linkOptions.setText(last_linkOptions);
		preLinkOptions.setText(last_preLinkOptions);
		preLinkListing.setSelection(last_preLinkListing);
		linkListing.setSelection(last_linkListing);
		OutputLocation.setText(last_OutputLocation);
		setCSTRTLVersion(last_CSTRTLVersion);
		setLLMVersion(last_versionText);
		transferPDS.setText(last_transferPDS);
		vectorObjText.setText(last_vectorObjText);
		projComp.restoreFromLastValues();
		OBJLIBTextList.restoreFromLastValues();
		STUBSTextList.restoreFromLastValues();
		SYSLIBTextList.restoreFromLastValues();
	}
	
	/**
	 * Check to see if the current value of each field is different
	 * from that of the last value object.  If the field values are 
	 * different, run any necessary validations and save the current
	 * state to the last value holder.
	 * <br>
	 * @return true(changed to last saved state), false(not changed to last saved state)
	 */
	public boolean isChanged()
	{
		boolean changed = false;
		Boolean trueFlag = new Boolean(true);
		if(!last_linkOptions.equals(linkOptions.getText()))
		{
			// Text fields registered through addWithArrayToList carry their ItemWithArray as
			// widget data, so this cast holds. A changed value sets the first array slot to true,
			// and the four blocks below do the same for their fields.
			Object[] array = ((ItemWithArray)linkOptions.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		
		if(!last_preLinkOptions.equals(preLinkOptions.getText()))
		{
			Object[] array = ((ItemWithArray)preLinkOptions.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		if(!last_OutputLocation.equals(OutputLocation.getText()))
		{
			Object[] array = ((ItemWithArray)OutputLocation.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		
		if(!last_transferPDS.equals(transferPDS.getText()))
		{
			Object[] array = ((ItemWithArray)transferPDS.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		if(!last_vectorObjText.equals(vectorObjText.getText()))
		{
			Object[] array = ((ItemWithArray)vectorObjText.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		
		// Any text change ends the check here. saveToLastValues snapshots every field and
		// sub-composite, so checkbox, version and list changes made at the same time are absorbed
		// without being tested.
		if(changed)
		{
			saveToLastValues();
			return true;
		}
		else
		{
			// Checkboxes, versions and the list sub-composites never set an array flag. The first
			// difference found snapshots all values and returns, so the sub-composites after it
			// are not asked.
			if(last_preLinkListing != preLinkListing.getSelection())
			{
				saveToLastValues();
				return true;
			}
		
			if(last_linkListing != linkListing.getSelection())
			{
				saveToLastValues();
				return true;
			}
			
			if(!last_CSTRTLVersion.equals(CSTRTLVersion.getText()))
			{
				saveToLastValues();
				return true;
			}
			
			if(!last_versionText.equals(versionText.getText()))
			{
				saveToLastValues();
				return true;
			}
				
			if(projComp.isChanged())
			{
				saveToLastValues();
				return true;
			}
			
			if(OBJLIBTextList.isChanged())
			{
				saveToLastValues();
				return true;
			}
			
			if(STUBSTextList.isChanged())
			{
				saveToLastValues();
				return true;
			}
			
			if(SYSLIBTextList.isChanged())
			{
				saveToLastValues();
				return true;
			}
	
			return false;
		}
	}
	/**
	 * Do final validations on the contents of the page.
	 * <br>
	 * @return a message if a validation failed, else null
	 */
	public SystemMessage verifyPageContents()
	{
		SystemMessage msg = null;
		// check if not pref container
		if (!container.isPreferenceOrProjectComposite() && enableValidator())
		{
			// Only the first failing check yields a message. The order is: no output location
			// (TPFC5020), then no inputs (TPFC5021), then the LLM version before the CSTRTL
			// version (TPFC5022).
			if (getOutputLocation() != null &&
			    getOutputLocation().length () != 0)
			{
				if (getInputs () != null && 
				    getInputs ().size () != 0)
				{
					// This is the same rule as the typing limit in handleModify: up to two
					// characters, or any length when the value starts with "&". The check is
					// repeated here on its own, apart from the widget limit.
					if(!versionText.getText().startsWith("&")
					   && versionText.getText().length() > 2)
					{
					    msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5022");
					    msg = msg.makeSubstitution(TPFCoreAccessor.getString("LLMCBuildComposite.Version__24"));
					}
					else if(!CSTRTLVersion.getText().startsWith("&")
							&& CSTRTLVersion.getText().length() > 2)
					{
					    msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5022");
					    msg = msg.makeSubstitution(TPFCoreAccessor.getString("LLMCBuildComposite.Version_of_CSTRTL__25"));
					}
				}
				else
				{
					msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5021");
				}							    
			}
			else
			{
				msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5020");
			}
		} // end if not pref container
		else
		{
			msg = projComp.verifyPageContents();
		}
		return msg;
	}

	/**
	 * Called when the flag used to enable and disable this composite
	 * is changed to true.
	 */
	public void validateEnableState()
	{
		projComp.validateEnableState();
		inputComp.validateEnableState();
		OBJLIBTextList.validateEnableState();
		STUBSTextList.validateEnableState();
		SYSLIBTextList.validateEnableState();
	}
	
	/**
	 * Returns the ID associated with this composite.
	 * Each type of build composite should have different ID.
	 * this allows for use in identifying where properties should
	 * be read from.
	 * <br>
	 * @return the ID
	 */
	public String getID()
	{
    	return ID;
	}
	/**
	 * Returns the list that contains Items for each field component
	 * that needs to be saved.
	 * The type of List should be a Vector.  
	 * Each Item can be associated with either the preferences, the 
	 * last saved state from some outside dialog, or the project settings.
	 * <br>
	 * @return the list
	 */
 	public Vector getList ()
 	{
 		// The live vector is returned, so callers share the items held by this composite.
 		return list;	
 	}
 	
	/**
	 * Used as the listener of all components.
	 * It calls the handleSelection and handleModify preprocessing methods.
	 * After processing the containers EventListener method is called.
	 * The containers EventListener method will decide whether a validation of
	 * the items on the composite is required and whether to enable the finish 
	 * button.
	 * <br>
	 * @param event the event passed to this class by the operating system
	 */    
    public void handleEvent(Event event)
    {
    	switch(event.type){
    	case SWT.Selection:
    		handleSelection(event);
    		break;
    	case SWT.Modify:
    		handleModify(event);
    		break;
    	}
    	
    	// Local handling runs first, so the container sees the checkbox and text-limit state
    	// already brought in line with the event.
    	containerListener.handleEvent(event); 
    }
	
	/**
	 * Handles processing of a selection event.
	 * <br>
	 * @param event
	 *	the event passed to this class by the operating system
	 */
	public void handleSelection(Event event)
	{
		if(event.widget == preLinkListing)
		{
			// Changing the options text here fires a Modify event. handleModify answers it by
			// setting this same checkbox from containsMapOptions.
			if(preLinkListing.getSelection())
				addMapOption(preLinkOptions);
			else
				removeMapOptions(preLinkOptions);
		}
		else if (event.widget == linkListing)
		{
			if(linkListing.getSelection())
				addMapOption(linkOptions);
			else
				removeMapOptions(linkOptions);
		}
		else if (event.widget == vectorObjBrowse)
		{
			ConnectionPath pathToPreselect = container.getBuildTargetPath();
			BrowseValidator bvalidator = new BrowseValidator(1);
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(vectorObjText.getShell(), bvalidator);

	        // Set the starting point for the file browse.
	        browseDialog.setStartingPoint(pathToPreselect, false);


	        // Open the dialog and wait for the user.
	        int result = browseDialog.open();

	        // Once the user selects OK, set the path to what was selected in the
	        // browse dialog.
	        if (result == Window.OK)
	        {
	            pathToPreselect = browseDialog.getConnectionPath();
	            // setText fires Modify, so the chosen path reaches the container through
	            // handleEvent just like typed text. Cancelling the dialog leaves the field
	            // unchanged.
	            vectorObjText.setText(pathToPreselect.getAbsoluteName());
	        }
		}
	}
	/**
	 * Handles processing of a modify event.
	 * <br>
	 * @param event
	 *	the event passed to this class by the operating system
	 */
	public void handleModify(Event event)
	{
		if(event.widget == preLinkOptions)
		{
			// Keeps the checkbox in step with typed options. SWT's setSelection sends no Selection
			// event, so this does not call back into addMapOption or removeMapOptions.
			preLinkListing.setSelection(containsMapOptions(preLinkOptions.getText()));
		}
		else if (event.widget == linkOptions)
		{
			linkListing.setSelection(containsMapOptions(linkOptions.getText()));
		}
		else if(event.widget == versionText)
		{
			// A value starting with "&" lifts the two-character limit, so "&VER" can be typed
			// while "123" cannot.
			if(versionText.getText().startsWith("&"))
				versionText.setTextLimit(Text.LIMIT);
			else
			   versionText.setTextLimit(2);
		}
		else if(event.widget == CSTRTLVersion)
		{
			if(CSTRTLVersion.getText().startsWith("&"))
				CSTRTLVersion.setTextLimit(Text.LIMIT);
			else
			   CSTRTLVersion.setTextLimit(2);
		}
	}

	/**
	  * Set the item value to be enabled or disabled as a  
	  * group.
	  * When called with true this method will call
	  * its child and then run the validateEnableState method.
	  */
	 public void setEnabled(boolean enabled)
	 {
		 // Each composite's descendants are handled before the composite itself. This local array
		 // hides the field of the same name.
		 Control[] list = composite.getChildren();
		
		 for(int i = 0; i < list.length; i++)
		 {
			 if(list[i] instanceof Composite)
			 	setEnabledHelper((Composite)(list[i]), enabled);
			 
			 list[i].setEnabled(enabled);
		 }
		 // validateEnableState runs afterwards so the project, input and list sub-composites can
		 // re-apply their own enable rules after the blanket enable.
		 if(enabled)
		 	validateEnableState();		
	 }
	
	/**
	 * Helps the setEnabled method by calling enable for each item.
	 * It uses recursion until we do not have a child with children.
	 * <br>
	 */
	private void setEnabledHelper(Composite control, boolean enabled)
	{
		Control[] list = control.getChildren();
		
		for(int i = 0; i < list.length; i++)
		{
			if(list[i] instanceof Composite)
					setEnabledHelper((Composite)(list[i]), enabled);

			list[i].setEnabled(enabled);
		}	
	}

	/**
	 * Gets the LLM Version from the version text box.
	 * <br>
	 * @return the version
	 */
	public String getLLMVersion()
	{
		return versionText.getText();
	}
	
	/**
	 * Sets the LLM Version into the version text box.
	 * <br>
	 * @param value
	 *	the version
	 */
	public void setLLMVersion(String value)
	{
		versionText.setTextLimit(Text.LIMIT);
		versionText.setText(value);
	}
	/**
	 * Gets the CSTRTL Version from the version text box.
	 * <br>
	 * @return the CSTRTL version
	 */
	public String getCSTRTLVersion()
	{
		return CSTRTLVersion.getText();
	}
	
	/**
	 * Sets the CSTRTL Version into the version text box.
	 * <br>
	 * @param value
	 *	the CSTRTL version
	 */
	public void setCSTRTLVersion(String value)
	{
		CSTRTLVersion.setTextLimit(Text.LIMIT);
		CSTRTLVersion.setText(value);
	}

	private ObjTypeComposite objTypeOption;
	private InputComposite inputComp;
	private List inputList;
	/**
	 * Returns a vector containing all of the Input Objects that this object will be linked from.
	 * <br>
	 * @return the inputs
	 *	<code>Vector</code> of Strings containing input lines.
	 */
	public Vector getInputs()
	{
		return getItemsAsVector(inputList);
	}
	
	/**
	 * Sets the list of inputs as retrieved from a build script file.
	 * <br>
	 * @param values
	 *	the inputs
	 */
	public void setInputs(Vector values)
	{
		setListContent(inputList, values); 
	}

	/**
	 * Returns a vector containing all of the SYSLIB files used when building this object.
	 * <br>
	 * @return the SYSLIB files
	 *	<code>Vector</code> of Strings containing values.
	 */
	public Vector getSYSLIB()
	{
		return getItemsAsVector(SYSLIBList);
	}
	
	/**
	 * Sets the list of SYSLIB files as retrieved from a build script file.
	 * <br>
	 * @param values
	 *	the syslib files
	 */
	public void setSYSLIB(Vector values)
	{
		setListContent(SYSLIBList, values);
	}
	
	/**
	 * Returns a vector containing all of the OBJLIB files used when building this object.
	 * <br>
	 * @return the OBJLIB files
	 *	<code>Vector</code> of Strings containing values.
	 */
	public Vector getOBJLIB()
	{
		return getItemsAsVector(OBJLIBList);
	}
	
	/**
	 * Sets the list of OBJLIB files as retrieved from a build script file.
	 * <br>
	 * @param values
	 *	the OBJLIB files
	 */
	public void setOBJLIB(Vector values)
	{
		setListContent(OBJLIBList, values);
	}
	
	/**
	 * Returns a vector containing all of the STUBS files used when building this object.
	 * <br>
	 * @return the STUBS files
	 *	<code>Vector</code> of Strings containing values.
	 */
	public Vector getSTUBS()
	{
		return getItemsAsVector(STUBSList);
	}
	
	/**
	 * Sets the list of STUBS files as retrieved from a build script file.
	 * <br>
	 * @param values
	 *	the STUBS files
	 */
	public void setSTUBS(Vector values)
	{
		setListContent(STUBSList, values);
	}
	
	/**
	 * Returns the location files, if any, are to be transfered to the host.
	 * @return the locations
	 */
	 public String getOutputLocation()
	 {
		 return OutputLocation.getText();
	 }
	 
	 /**
	  * Sets the location of the file as retrieved from a build 
	  * script file.
	  * <br>
	  * @param value
	  *	the target file on the host
	  */
	 public void setOutputLocation(String value)
	 {
		OutputLocation.setText(value);
	 }
	 
	/**
	 * Returns the options to be used when performing the prelink action on
	 * this object during build.
	 * @return the options
	 */
	public String getPreLinkOptions()
	{
		return preLinkOptions.getText();
	}
	
	/**
	 * Sets the prelink options as retrieved from a build script file.
	 * <br>
	 * @param value
	 *	the prelink options
	 */
	public void setPreLinkOptions(String value)
	{
		preLinkOptions.setText(value);
		preLinkListing.setSelection(containsMapOptions(value));
		
	}
	
	/**
	 * Returns the options to be used when performing the link action on
	 * this object during build.
	 * <br>
	 * @return the options
	 */
	public String getLinkOptions()
	{
		return linkOptions.getText();
	}
	
	/**
	 * Sets the link options as retrieved from a build script file.
	 * <br>
	 * @param value
	 *	the link options
	 */
	public void setLinkOptions(String value)
	{
		linkOptions.setText(value);
		linkListing.setSelection(containsMapOptions(value));
	}
	
	/**
	 * Returns the location files, if any, are to be transfered to the host.
	 * @return the locations
	 */
	 public String getTransferPDS()
	 {
		 return transferPDS.getText();
	 }
	 
	 /**
	  * Sets the location of the file as retrieved from a build 
	  * script file.
	  * <br>
	  * @param value
	  *	the target file on the host
	  */
	 public void setTransferPDS(String value)
	 {
		transferPDS.setText(value);
	 }

	/**
	 * Substitutes variables in the properties of the build with the current
	 * values associated with said variables.
	 */
	public void substituteVariables(StructuredSelection resource)
	{
		// Each last_ value is set to the substituted text, so isChanged does not count the
		// substitution itself as a change. Only these five text fields are substituted; the
		// versions and lists keep their text.
		String result = subEngine.parse(linkOptions.getText(), resource, null);
		linkOptions.setText(result);
		last_linkOptions = result;				
		result = subEngine.parse(OutputLocation.getText(), resource, null);
		OutputLocation.setText(result);
		last_OutputLocation = result;	
		result = subEngine.parse(preLinkOptions.getText(), resource, null);
		preLinkOptions.setText(result);
		last_preLinkOptions = result;	
		result = subEngine.parse(transferPDS.getText(), resource, null);
		transferPDS.setText(result);
		last_transferPDS = result;	
		result = subEngine.parse(vectorObjText.getText(), resource, null);
		vectorObjText.setText(result);
		last_vectorObjText = result;	
	}
	
	/**
	 * Returns the name of a Transfer Vector to be transfered.
	 * @return the Transfer Vector
	 */
	 public String getTransferObject()
	 {
		 return vectorObjText.getText();
	 }
	 
	 /**
	  * Sets the name of the Transfer Vector file as retrieved from a build 
	  * script file.
	  * <br>
	  * @param value
	  *	the Transfer Object file on the host
	  */
	 public void setTransferObject(String value)
	 {
		vectorObjText.setText(value);
	 }

	/**
	 * Fills the fields from the contents of a build script file and
	 * loads the list of configuration files for the project.
	 * <br>
	 * @param bldScriptContentObj
	 *	the contents of the build script
	 */
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj)
	{
		setLLMVersion(bldScriptContentObj.getLLMVersion());
		setCSTRTLVersion(bldScriptContentObj.getCSTRTLVersion());
		setInputs(bldScriptContentObj.getInputs());
		setSYSLIB(bldScriptContentObj.getSYLIB());
		setOBJLIB(bldScriptContentObj.getOBJLIB());
		setSTUBS(bldScriptContentObj.getSTUBS());
		setOutputLocation(bldScriptContentObj.getTarget());
		// The prelink and link setters also set their listing checkboxes from the loaded options.
		setPreLinkOptions(bldScriptContentObj.getPrelink());
		setLinkOptions(bldScriptContentObj.getLink());
		setTransferPDS(bldScriptContentObj.getXPDSIN());
		setTransferObject(bldScriptContentObj.getOBJLSC());
		ConnectionPath path = container.getBuildTargetPath();
		String hostname = null;
		if (path != null)
			hostname = path.getRemoteSystemName();
		// hostname stays null when the container has no build target path.
		loadConfigFileList(container.getTPFProject(), ID, "PROJ", projComp.getProjectDropDown(), hostname);
	}

	public Text getVectorObjText() {
		return vectorObjText;
	}
	
	public void updateVectorObj(String vectorName)
	{
	    // Detaching this listener keeps the setText below from reaching handleEvent, so the
	    // container is not notified of this update.
	    vectorObjText.removeListener(SWT.Modify, this);
		vectorObjText.setText(vectorName);
		vectorObjText.addListener(SWT.Modify, this);
	}
	
	private boolean enableValidator = true;
	/**
	 * Flag to enable or disable validation of the page contents
	 * @param enable
	 */
	public void setEnableValidator(boolean enable)
	{
		
		enableValidator = enable;		
	}
	
	public boolean enableValidator()
	{
		return enableValidator;
	}
	
}
