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
 * 
 * The composite that contains information relevent
 * to the building of DLM (dynamic link module) applications.  This composite 
 * is used in the wizards and property dialogs.
 * 
 *
 */

public class DLMComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite,  ISubstitutableComposite
{
	/**
	 * The listener of the container
	 */
	private Listener containerListener;

	/**
	 * The container object
	 */
	private IBuildTargetContainer container;

	// SubstitutionEngine of TPFCorePlugin.
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
	
	/**
	 * The input Composite which contains the list of inputs
	 */
	private InputComposite inputComp;
		
	/**
	 * The Composite which contains the GUI
	 */
	private Composite composite;
	
	/**
	 * The link options text field
	 */
	private Text linkOptions;
	/**
	 * Element 0 is this field's changed flag, false until isChanged sees the text differ from the
	 * saved value.
	 */
	private Object[] array_linkOptions;
	
	/**
	 * The prelink options text field
	 */
	private Text preLinkOptions;
	/**
	 * Element 0 is the changed flag for the prelink options, set to true by isChanged.
	 */
	private Object[] array_preLinkOptions;

	/**
	 * The prelink listing check box
	 */
	private Button preLinkListing;
	
	/**
	 * The link listing check box
	 */
	private Button linkListing;
	
	/**
	 * The list of local inputs
	 */
	private List inputList;
	
	/**
	 * The text field for the output location
	 */
	private Text OutputLocation;
	/**
	 * Element 0 is the changed flag for the output location, set to true by isChanged.
	 */
	private Object[] array_OutputLocation;
	
	/**
	 * The version of CSTRTD
	 */
	private Text CSTRTDVersion;
	
	/**
	 * The DLM version
	 */
	private Text versionText;
	
	/**
	 * The list of objlib entries
	 */
	private List OBJLIBList;
	
	/**
	 * The list of stubs entries
	 */
	private List STUBSList;
	
	/**
	 * The list of syslib entries
	 */
	private List SYSLIBList;
	
	/**
	 * The composite for the objlib entries list
	 */
	private TextListComposite OBJLIBTextList;
	
	/**
	 * The composite for the stubs entries list
	 */
	private TextListComposite STUBSTextList;
	
	/**
	 * The composite for the syslib entries list
	 */
	private TextListComposite SYSLIBTextList;
	
	/**
	 * Saved last values
	 */
	private String last_linkOptions = "";
	private String last_preLinkOptions = "";
	private boolean last_preLinkListing = false;
	private boolean last_linkListing = false;
	private String last_OutputLocation = "";
	private String last_CSTRTDVersion = "";
	private String last_versionText = "";
	/**
	 * Items registered for persistence, including those of the child composites.
	 */
	private Vector list;
	
	private String ID;

	
	/**
	 * The trace prefix for this class
	 */
	public static String TRACEPREFIX = null;
	
	/**
	 * The thread of execution
	 */
	private Thread thread = null;
	
	/**
	 * The composite to handle OBJ type
	 */
	private ObjTypeComposite objTypeOption;
	
	private boolean enableValidator = true;
	
	/**
	 * Creates an instance of this class
	 * 
	 * @param container the object that contains this composite
	 * @param listener the listener for the contents 
	 */
	public DLMComposite(IBuildTargetContainer container, Listener listener)
	{
		// Static, so every new instance overwrites the prefix shared by all instances.
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");
		thread = Thread.currentThread();
		if(TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered DLMComposite(Listener container)", 300, thread);
		containerListener = listener;
		this.container = container;
		list = new Vector();
		ID = new String("com.ibm.tpf.target.systems.buildandlinkoptions.dlm");
		if(TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting DLMComposite(Listener container)", 300, thread);
	}

	/**
	 * Creates the GUI of this composite
	 * 
	 * @param parent the parent composite
	 */
	public Control createControl(Composite parent)
	{		
		//parent composite			
		composite = new Composite(parent, SWT.NONE);			
		// Two columns: the DLM group shares its row with the object type options only in the
		// preference or project composite.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);				
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		//help for this composite
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("dlminfo"));
		
		//dlm group
		Group dlmInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.DLM_Information_7"), 4);
		//span both columns when no object type options share the row
		if(!container.isPreferenceOrProjectComposite())
		{
			((GridData)dlmInfo.getLayoutData()).horizontalSpan = 2;
		}
		createDLMGroup(dlmInfo);
		
       // Only the preference or project composite shows object type options, and their items join
       // this composite's list.
       if( container.isPreferenceOrProjectComposite() )
       {
          //object type options
          objTypeOption = new ObjTypeComposite("DLM");
          // The local name shadows the composite field only inside this block; the new control is
          // parented to the field.
          Composite composite = (Composite)objTypeOption.createControl(this.composite);
          list.addAll(objTypeOption.getList());

       }

		//input group
		Group inputInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.Inputs_10"), 1);
		((GridData)inputInfo.getLayoutData()).verticalSpan = 2;
		
		// Groups are placed in creation order across the two columns, so reordering the groups
		// below moves them on screen.
		inputComp = new InputComposite(container, this, "DLMINPUT");
		inputList = (List)inputComp.createControl(inputInfo);		
		list.addAll(inputComp.getList());
		// The last used filter group is persisted under this plug-in key, separate from the side
		// deck's key.
		inputComp.setPersistLastFilterGroup("com.ibm.tpf.core.DLMBuildTarget", "LastUsedFilterGroup");

		
		//obj lib group
		OBJLIBTextList = new TextListComposite(this, "OBJLIB");
		Group OBJLIBInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.OBJLIB_13"), 1);			
		((GridData)OBJLIBInfo.getLayoutData()).verticalSpan = 2;
		
		OBJLIBList = (List)OBJLIBTextList.createControl(OBJLIBInfo);
		list.addAll(OBJLIBTextList.getList());
					
		//stubs group
		Group STUBInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.STUBS_14"), 1);			
		((GridData)STUBInfo.getLayoutData()).verticalSpan = 2;
		
		STUBSTextList = new TextListComposite(this, "STUBS");
		STUBSList = (List)STUBSTextList.createControl(STUBInfo);
		list.addAll(STUBSTextList.getList());
		
		//syslib group
		Group SYSLIBInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.SYSLIB_16"), 1);			
		((GridData)SYSLIBInfo.getLayoutData()).verticalSpan = 2;
		
		SYSLIBTextList = new TextListComposite(this, "SYSLIB");
		SYSLIBList = (List)SYSLIBTextList.createControl(SYSLIBInfo);			
		list.addAll(SYSLIBTextList.getList());
		
		//options group
		Group buildOptionsInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("DLMComposite.Build_Options_19"), 4);
		((GridData)buildOptionsInfo.getLayoutData()).horizontalSpan = 2;
		// The options group spans both columns, so it always takes a full row below the list
		// groups.
		createBuildOptionsGroup(buildOptionsInfo);
		
		//resize the composite for the ui so it is properly formatted 
		Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		composite.setSize(compositeSize);
		
		return composite;
	}
	
	/**
	 * Creates the prelink and link options UI
	 * 
	 * @param buildOptionsInfo the composite to add the UI to
	 */
	private void createBuildOptionsGroup(Group buildOptionsInfo)
	{
		CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Prelink_Options__20"));		
		preLinkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		preLinkOptions.addListener(SWT.Modify, this);
		// The flag must start as false before the item is registered, because isChanged reads
		// index 0 through the widget's data.
		Object[] os = new Object[2];
		os[0] = new Boolean(false);
		array_preLinkOptions = os;
		addWithArrayToList("DLM_Text_Prelink_Opts", preLinkOptions, array_preLinkOptions);
		
		preLinkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Prelink_Listing_21"));
		// The checkboxes carry a plain string as data. The text fields carry their ItemWithArray
		// instead.
		preLinkListing.setData("DLM_Button_Prelink");
		preLinkListing.addListener(SWT.Selection, this);
		
		CommonControls.createLabel(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Link_Options__22"));		
		linkOptions = CommonControls.createTextField(buildOptionsInfo, 2);
		linkOptions.addListener(SWT.Modify, this);
		Object[] linkOs = new Object[2];
		linkOs[0] = new Boolean(false);
		array_linkOptions = linkOs;
		addWithArrayToList("DLM_Text_Link_Opts", linkOptions, array_linkOptions);
		
		linkListing = CommonControls.createCheckbox(buildOptionsInfo, TPFCoreAccessor.getString("DLMComposite.Link_Listing_23"));
		linkListing.setData("DLM_Button_Link");
		linkListing.addListener(SWT.Selection, this);
		
		// Both listing checkboxes are persisted together under one id.
		Button[] bldButtons = new Button[2];
		bldButtons[0] = preLinkListing;
		bldButtons[1] = linkListing;
		addToList("DLM_Buttons_Build", bldButtons); 
	}
	
	/**
	 * Creates the top portion of the ui containing the version information
	 * 
	 * @param dlmInfo the parent composite
	 */
	private void createDLMGroup(Group dlmInfo)
	{
		//version label and text field
		CommonControls.createLabel(dlmInfo, TPFCoreAccessor.getString("DLMComposite.Version__24"));				
		versionText = CommonControls.createTextField(dlmInfo, 1);
		// Two characters and a 15 pixel width by default. handleModify allows longer text when the
		// value starts with &.
		versionText.setTextLimit(2);
		versionText.addListener(SWT.Modify, this);
		((GridData)versionText.getLayoutData()).widthHint = 15;
		addToList("DLM_Text_Version", versionText);
		
		CommonControls.createLabel(dlmInfo, TPFCoreAccessor.getString("DLMComposite.Version_of_CSTRTD__25"));				
		CSTRTDVersion = CommonControls.createTextField(dlmInfo, 1);
		CSTRTDVersion.setTextLimit(2);
		CSTRTDVersion.addListener(SWT.Modify, this);
		((GridData)CSTRTDVersion.getLayoutData()).widthHint = 15;
		addToList("DLM_Text_CSTRTDVersion", CSTRTDVersion);		
		
		//output location label and text field
		CommonControls.createLabel(dlmInfo, TPFCoreAccessor.getString("DLMComposite.Output_Location__26"));				
		// Spans three of the four group columns, so label plus field fill one row.
		OutputLocation = CommonControls.createTextField(dlmInfo, 3);
		Object[] os = new Object[2];
		os[0] = new Boolean(false);
		array_OutputLocation = os;
		addWithArrayToList("DLM_Text_OutLocation", OutputLocation, array_OutputLocation);
		
	}
	
	/**
	 * Adds the widget to an internal list indexed by the Id
	 * 
	 * @param id the identifier for the widget
	 * @param widget the SWT widget
	 */
	private void addToList(String id, Object widget)
	{
		Item item = new Item(id, widget);
		list.add(item);		
	}
	
	/**
	 * Adds the widget to an internal list indexed by the Id
	 * 
	 * @param id the identifier for the widget
	 * @param widget the SWT widget
	 * @param objArray an array of flags
	 */
	private void addWithArrayToList(String id, Object widget, Object[] objArray)
	{
		ItemWithArray item = new ItemWithArray(id, widget, objArray);
		((Widget)widget).setData(item);
		list.add(item);		
	}

	/**
	 * Handles the SWT events that occurs in the Composite
	 * 
	 * @param event the event to handle
	 */
	public void handleEvent(Event event)
	{
		// Event types other than Selection and Modify are ignored.
		switch(event.type)
		{
			case SWT.Selection :
				handleSelection(event);
				break;
				
			case SWT.Modify :
				handleModify(event);
				break;
		}
	}
	
	/**
	 * Handles Selection events that occur in the build options button group
	 * 
	 * @param event the selection event to handle
	 */
	public void handleSelection(Event event)
	{
		// Checking a listing box drives the options text. handleModify drives the box from the
		// text, so the two stay in step.
		if(event.widget == preLinkListing)
		{
			if(preLinkListing.getSelection())			
			{
				addMapOption(preLinkOptions);
			}
			else
			{
				removeMapOptions(preLinkOptions);
			}
		}
		else if(event.widget == linkListing)
		{
			if(linkListing.getSelection())
			{
				addMapOption(linkOptions);
			}
			else
			{
				removeMapOptions(linkOptions);
			}			
		}
		else
		{
			// Selections from other widgets, such as child composites built with this as their
			// listener, are passed to the container's listener.
			containerListener.handleEvent(event);
		}
	}
		
	/**
	 * Handles Modify events that occur in the DLMComposite
	 */	
	public void handleModify(Event event)
	{
		//check the current value of the prelink or link
		//options text field and select the map listing button if
		//this option is present
		if(event.widget == preLinkOptions)
		{
			// The box is re-derived from the text on every edit, so typing or deleting the map
			// option updates it.
			preLinkListing.setSelection(containsMapOptions(preLinkOptions.getText()));
		}
		else if(event.widget == linkOptions)
		{
			linkListing.setSelection(containsMapOptions(linkOptions.getText()));
		}
		else if(event.widget == versionText)
		{
			// The two-character limit applies only while the text does not start with &.
			if(versionText.getText().startsWith("&"))
			{
				versionText.setTextLimit(Text.LIMIT);
			}
			else
			{
				versionText.setTextLimit(2);
			}
		}
		else if(event.widget == CSTRTDVersion)
		{
			if(CSTRTDVersion.getText().startsWith("&"))
			{
				CSTRTDVersion.setTextLimit(Text.LIMIT);
			}
			else
			{
				CSTRTDVersion.setTextLimit(2);
			}
		}
		else
		{
			// Modify events on the option fields are handled above and never reach the container's
			// listener.
			containerListener.handleEvent(event);
		}		
	}
	
	/**
	 * Save the current values as the last values
	 */
	public void saveToLastValues()
	{
		// The child composites save their own last values too, so the whole page has one baseline.
		last_linkOptions = linkOptions.getText();
		last_preLinkOptions = preLinkOptions.getText();
		last_preLinkListing = preLinkListing.getSelection();
		last_linkListing = linkListing.getSelection();
		last_OutputLocation = OutputLocation.getText();
		last_CSTRTDVersion = CSTRTDVersion.getText();
		last_versionText = versionText.getText();
		inputComp.saveToLastValues();
		OBJLIBTextList.saveToLastValues();
		STUBSTextList.saveToLastValues();
		SYSLIBTextList.saveToLastValues();
	}
	
	/**
	 * Restores the last values as the current values
	 */
	public void restoreToLastValues()
	{
		linkOptions.setText(last_linkOptions);
		preLinkOptions.setText(last_preLinkOptions);
		preLinkListing.setSelection(last_preLinkListing);
		linkListing.setSelection(last_linkListing);
		OutputLocation.setText(last_OutputLocation);
		setCSTRTDVersion(last_CSTRTDVersion);
		setDLMVersion(last_versionText);
		inputComp.restoreFromLastValues();
		OBJLIBTextList.restoreFromLastValues();
		STUBSTextList.restoreFromLastValues();
		SYSLIBTextList.restoreFromLastValues();
	}
	
	/**
	 * See if the values have been changed
	 * 
	 * @return true if changed, false if unchanged
	 */
	public boolean isChanged()
	{
		// Side effect: any detected change saves the current values as the new baseline. A second
		// call then returns false until there is another edit.
		boolean changed = false;
		Boolean trueFlag = new Boolean(true);
		
		//compare the last values of the output location, link options, 
		//prelink options, check boxes, and version numbers
		if(!last_OutputLocation.equals(OutputLocation.getText()))
		{
			// All three text checks run before returning, so each changed field gets its flag set.
			Object[] array = ((ItemWithArray)(OutputLocation.getData())).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		
		if(!last_linkOptions.equals(linkOptions.getText()))
		{
			Object[] array = ((ItemWithArray)(linkOptions.getData())).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		
		if(!last_preLinkOptions.equals(preLinkOptions.getText()))
		{
			Object[] array = ((ItemWithArray)(preLinkOptions.getData())).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		
		// From here on the checks return at the first difference found, and no flags are set for
		// them.
		if(changed)
		{
			saveToLastValues();
			return true;
		}
		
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
		
		if(!last_CSTRTDVersion.equals(CSTRTDVersion.getText()))
		{
			saveToLastValues();
			return true;
		}
		
		if(!last_versionText.equals(versionText.getText()))
		{
			saveToLastValues();
			return true;
		}
		
		//check the input tab, OBJ, STUBS and SYSLIB
		if(inputComp.isChanged())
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
	
	/**
	 * Returns a SystemMessage if an error occurs on the UI
	 * 
	 * @return SystemMessage a message that pertains to the UI 
	 * 		or null if no such message exists
	 */
	public SystemMessage verifyPageContents()
	{
		// Null means the page is valid.
		SystemMessage msg = null;
		
		//if validator is enabled and the input list is empty
		if (container.isPreferenceOrProjectComposite() == false
				&& enableValidator() && ( (getInputList()==null) || (getInputList().size()==0)) )
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5021");
		}
		
		return msg;
	}
	
	public void validateEnableState()
	{
		inputComp.validateEnableState();		
		OBJLIBTextList.validateEnableState();
		STUBSTextList.validateEnableState();
		SYSLIBTextList.validateEnableState();
	}

	/**
	 * Finds the build option associated with this composite
	 * 
	 * @return the id of this options type 
	 */
	public String getID()
	{
		return ID;
	}
	
	/**
	 * Returns the SWT widgets associated with this composite
	 * 
	 * @return the vector of SWT widgets 
	 */
	public Vector getList()
	{
		return list;
	}
	
	/**
	 * Sets this composite to be enabled or disabled
	 * 
	 * @param enabled true to enable the composite, false to disable it
	 */
	public void setEnabled(boolean enabled)
	{
		// The blanket enable comes first. validateEnableState then reapplies each child's own
		// enable rules, which the blanket call would otherwise override.
		Util.setEnabledHelper(composite, enabled);
		OBJLIBTextList.setEnabled(enabled);
		STUBSTextList.setEnabled(enabled);
		SYSLIBTextList.setEnabled(enabled);
		inputComp.setEnabled(enabled);	
		if (enabled)
		{
			validateEnableState();
		}
	}
		
	/**
	 * Recursively enables or disables all children of a composite
	 * 
	 * @param parent the parent composite to start with
	 * @param enabled true to enable the controls, false to disable them
	 */
	private void setEnabledHelper(Composite parent, boolean enabled)
	{
		// Descends into child composites before setting the child itself.
		Control[] list = parent.getChildren();
		for(int i = 0; i < list.length; i++)
		{
			if(list[i] instanceof Composite)
			{
				setEnabledHelper((Composite)list[i], enabled);
			}
			
			list[i].setEnabled(enabled);
		}			
	}	


	/**
	 * Returns the current DLM version
	 * 
	 * @return the version of DLM on this system
	 */
	public String getDLMVersion()
	{
		return versionText.getText();
	}
	
	/**
	 * Sets the current DLM version
	 * 
	 * @param version the version of DLM on this system
	 */
	public void setDLMVersion(String version)
	{
		versionText.setTextLimit(Text.LIMIT);
		versionText.setText(version);
	}
	
	/**
	 * Returns the current CSTRTD version
	 * 
	 * @return the version of CSTRTD on this system
	 */
	public String getCSTRTDVersion()
	{
		return CSTRTDVersion.getText();
	}
	
	/**
	 * Sets the current CSTRTD version
	 * 
	 * @param version the version of CSTRTD on this system
	 */
	public void setCSTRTDVersion(String version)
	{
		CSTRTDVersion.setTextLimit(Text.LIMIT);
		CSTRTDVersion.setText(version);
	}	
	
	/**
	 * Gets the SYSLIB entries
	 * 
	 * @return the vector of SYSLIB entries
	 */
	public Vector getSYSLIB()
	{
		return getItemsAsVector(SYSLIBList);
	}
	
	/**
	 * Sets the SYSLIB entries
	 * 
	 * @param syslib the vector of SYSLIB entries
	 */
	public void setSYSLIB(Vector syslib)
	{
		setListContent(SYSLIBList, syslib);
	}
		
	/**
	 * Gets the OBJLIB entries
	 * 
	 * @return the vector of OBJLIB entries
	 */
	public Vector getOBJLIB()
	{
		return getItemsAsVector(OBJLIBList);
	}
	
	/**
	 * Set the OBJLIB entries
	 * 
	 * @param objlib the vector of OBJLIB entries
	 */
	public void setOBJLIB(Vector objlib)
	{
		setListContent(OBJLIBList, objlib);
	}
		
	/**
	 * Get the STUBS entries
	 * 
	 * @return the vector of STUBS entries
	 */
	public Vector getSTUBS()
	{
		return getItemsAsVector(STUBSList);
	}
	
	/**
	 * Sets the STUB entries
	 * 
	 * @param stubs the vector of STUB entries
	 */
	public void setSTUBS(Vector stubs)
	{
		setListContent(STUBSList, stubs);
	}
	
	/**
	 * Gets the output location
	 * 
	 * @return the location of the generated DLM
	 */
	public String getOutputLocation()
	{
		return OutputLocation.getText();
	}
	
	/**
	 * Sets the output location
	 * 
	 * @param location the location of the generated DLM
	 */
	public void setOutputLocation(String location)
	{
		OutputLocation.setText(location);
	}
	
	/**
	 * Gets the prelink options
	 * 
	 * @return the prelink options
	 */
	public String getPreLinkOptions()
	{
		return preLinkOptions.getText();
	}
	
	/**
	 * Sets the prelink options
	 * 
	 * @param options the prelink options
	 */
	public void setPreLinkOptions(String options)
	{
		//set the text field contents
		preLinkOptions.setText(options);
	
		//set the linker map option 
		preLinkListing.setSelection(containsMapOptions(options));
	}
	/**
	 * Returns the link options
	 * 
	 * @return the link options 
	 */
	public String getLinkOptions()
	{
		return linkOptions.getText();
	}
	
	/**
	 * Sets the link options
	 * 
	 * @param options the link options
	 */
	public void setLinkOptions(String options)
	{
		//set the text field contents
		linkOptions.setText(options);
	
		//set the linker map option 
		linkListing.setSelection(containsMapOptions(options));	
	}

	
	/**
	 * Returns the list of local inputs
	 * 
	 * @return the list of local inputs
	 */
	public Vector getInputList()
	{
		return getItemsAsVector(inputList);
	}
	
	/**
	 * Sets the list of local inputs
	 * 
	 * @param inputs the list of local inputs
	 */
	public void setInputList(Vector inputs)
	{
		setListContent(inputList, inputs);
	}
	
	/**
	 * Substitutes any variables found in the underlying data structures
	 * 
	 * @param resource the resource which may leverage variable substitution
	 */
	public void substituteVariables(StructuredSelection resource)
	{
		// The last values are updated too, so the substitution is not reported as a user change by
		// isChanged. The version fields are not substituted.
		String result;
		
		//sub any variables found in the link opts
		result = subEngine.parse(linkOptions.getText(), resource, null);
		linkOptions.setText(result);
		last_linkOptions = result;
		
		//sub any variables found in the prelink opts
		result = subEngine.parse(preLinkOptions.getText(), resource, null);
		preLinkOptions.setText(result);
		last_preLinkOptions = result;
		
		//sub any variables found in the output location
		result = subEngine.parse(OutputLocation.getText(), resource, null);
		OutputLocation.setText(result);
		last_OutputLocation = result;
	}
	
	/**
	 * Loads the BuildScriptContentObject into the contents of this composite
	 * 
	 * @param bldScriptContentObj the content object
	 */
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj)
	{
		//set the version values
		setDLMVersion(bldScriptContentObj.getDLMVersion());
		// The version setters write the text fields directly, without length checks.
		setCSTRTDVersion(bldScriptContentObj.getCSTRTDVersion());
		
		//set the input list
		setInputList(bldScriptContentObj.getInputs());
		
		//set the library and stub lists
		setSYSLIB(bldScriptContentObj.getSYLIB());
		setOBJLIB(bldScriptContentObj.getOBJLIB());
		setSTUBS(bldScriptContentObj.getSTUBS());
		
		//set the output location
		setOutputLocation(bldScriptContentObj.getTarget());
		
		//set the prelink and link options
		setPreLinkOptions(bldScriptContentObj.getPrelink());
		// Besides the text, these setters select a listing box whenever the options contain the
		// uppercase substring MAP.
		setLinkOptions(bldScriptContentObj.getLink());
	}
	
	/**
	 * Sets whether validate is enabled.
	 * 
	 * @param enable true if validate should be enabled
	 * 
	 */
	public void setEnableValidator(boolean enable)
	{
		// Checked by verifyPageContents, and only outside the preference or project composite.
		enableValidator = enable;
	}
	
	/**
	 * Returns whether the contents should be validated when performing 
	 * VerifyPageContents
	 * 
	 * @return true if the contents should be validated
	 */
	public boolean enableValidator()
	{
		return enableValidator;
	}
}
