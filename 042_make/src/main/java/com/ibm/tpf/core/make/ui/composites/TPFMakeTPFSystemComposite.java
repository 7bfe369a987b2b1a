package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeConfigurationFileContentObject;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.ui.composites.OrderedListWithBrowseComposite;
import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * The TPFSystem tab contains the BSS/SS name, TPF Location, and TPF pds roots
 * @see ISubstitutableComposite
 */
public class TPFMakeTPFSystemComposite extends AbstractTPFMakeComposite implements Listener,
                                                                                   IEnabledComposite,
                                                                                   ISubstitutableComposite
{
	/**
	 * Every event this tab receives is passed on to this listener after local handling.
	 */
	private Listener containerListener; //container listener
	private IBuildTargetContainer container; //parent container
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine(); //Substitution engine
	private Composite composite; //System composite
	private OrderedListWithBrowseComposite tpfRootComposite; //TPF root composite
	private TextListComposite tpfRootPDSComposite; //TPF root PDS composite
	private Text BSSNameText; //BSS name textbox
	
	private Object[] array_BSSName; //modified array for BSS name 
	
	private Text subSystemNameText; //subsystem name textbox 
	private Object[] array_subSystemName; //modified array reference 
	
	private List tpfRootList; //tpf root list
	private List tpfRootPDSList; //tpf pds list
	private String last_BSSName = "";
	private String last_subSystemName = ""; //last subsystem name
	/**
	 * Static and shared by all instances, so each constructor call overwrites it with that
	 * instance's class name.
	 */
	public static String TRACEPREFIX = null; 
	private Thread thread = null;
	
	/**
	 * Constructor for TPFMakeTPFSystemComposite.
	 * @param container parent container 
	 * @param listener	listenter to pass messages around
	 */
	public TPFMakeTPFSystemComposite(IBuildTargetContainer container
								   , Listener listener)
	{
		super();
		 TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); 
		 // The constructing thread is stored and passed to every trace call of this instance.
		 thread = Thread.currentThread();
 		 if (TPFCorePlugin.DEBUG)
		 {
		  TPFCorePlugin.writeTrace(this.getClass().getName(), " entered TPFMakeConfiguration(Listener container)", 300, thread);
		 }
		
		containerListener = listener;
		this.container = container;
		// Must exist before createControl, which appends the list composites' controls to it;
		// getList returns it.
		list = new Vector();
		ID = "com.ibm.tpf.target.systems.maketpfoptions.system";
 		if (TPFCorePlugin.DEBUG)
		{
			 TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting TPFMakeConfiguration(Listener container)", 300, thread);
		}
	}
	
	/**
	 * Method createControl.
	 * Creates the page.
	 * @param parent the parent composite
	 * @return Control the control that is created
	 */
	public Control createControl(Composite parent)
	{
		//make a composite
		composite = CommonControls.createComposite(parent);
		
		// The help context depends on the container type; a container that is neither kind gets no
		// help set.
		if(container instanceof IWorkbenchPreferencePage)
		{
		 PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("tpfsystem"));
		}
		else if (container instanceof PropertyPage)
		{
		 PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("tpfsystemprop"));
		}
				
		//Build space configuration group
		
		//a composite
		Composite textComposite = CommonControls.createComposite(composite, 3);
		
		//BSS label
		CommonControls.createLabel(textComposite, TPFMakeResouces.getString("Build.Space.Configuration.TPF.System.BSS.Label"));
		
		//BSS text box
		BSSNameText = CommonControls.createTextField(textComposite, 2);
		// Slot 0 holds the modified flag, which isChanged(true) sets to true; this class only ever
		// writes slot 0.
		array_BSSName = new Object[2];
		array_BSSName[0] = new Boolean(false); //is modified
		// isChanged later reads this array back through the text's data as an ItemWithArray, so
		// this registration must precede any isChanged call.
		addWithArrayToList("TPF_Make_Text_BSS", BSSNameText, array_BSSName);
		
		//subsystem label
		CommonControls.createLabel(textComposite, TPFMakeResouces.getString("Build.Space.Configuration.TPF.System.SS.Label"));
		
		//subsystem Text box
		subSystemNameText = CommonControls.createTextField(textComposite, 2);
		array_subSystemName = new Object[2];
		array_subSystemName[0] = new Boolean(false); // is modified
		addWithArrayToList("TPF_Make_Text_Subsystem", subSystemNameText, array_subSystemName);

		//----------------------------------------------------------------------
				
		//source group		
		Group tpfRootGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.TPF.System.Source.Label"), 1);

		//make a tpfRootComposite
		tpfRootComposite = new OrderedListWithBrowseComposite(container, this, "TPFRoot"); //create TPF root list
		
		//create controls
		tpfRootList = (List)tpfRootComposite.createControl(tpfRootGroup);
		// Runs after createControl so the root composite's controls already exist when they are
		// added.
		list.addAll(tpfRootComposite.getList()); //add tpf list to master list

		//PDS roots group
		Group tpfRootPDSGroup = CommonControls.createGroup(composite, TPFMakeResouces.getString("Build.Space.Configuration.TPF.System.Root.PDS.Label"), 1);

		//make a pds roots composite
	    tpfRootPDSComposite = new TextListComposite(this, "TPFRootPDS"); //create TPF PDS list
	    tpfRootPDSList = (List)tpfRootPDSComposite.createControl(tpfRootPDSGroup); //create controls
	    list.addAll(tpfRootPDSComposite.getList()); //add pds list to param
		
	    return composite;
	}
	
	/**
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event)
	{
		// Only Modify gets local handling, and handleModify does nothing on this page.
		switch (event.type)
		{
			case SWT.Modify: //an entry is modified
				handleModify(event);
				break;
		}

		// Forwarded for every event type, whether or not it was handled above.
		containerListener.handleEvent(event); //pass the event on to the container
	}
	
	/**
	 * Handles modify events; nothing to do on this page.
	 */
	public void handleModify(Event event)
	{		
	}
	
	/**
	 * Method saveToLastValues.
	 * Saves all current values to the object
	 */
	public void saveToLastValues()
	{
		// This snapshot is the baseline that isChanged compares against and restoreToLastValues
		// writes back.
		last_BSSName = BSSNameText.getText();
		last_subSystemName = subSystemNameText.getText(); //save the subsystem name
		tpfRootComposite.saveToLastValues(); //save the tpf roots
		tpfRootPDSComposite.saveToLastValues(); //save the tpf pds roots
	}

	/**
	 * Method restoreToLastValues.
	 * restore the errant value
	 */
	public void restoreToLastValues()
	{
		BSSNameText.setText(last_BSSName);
		subSystemNameText.setText(last_subSystemName); //restore subsystem name
		tpfRootComposite.restoreFromLastValues(); //restore the tpf roots
		tpfRootPDSComposite.restoreFromLastValues(); //restore the tpf pds roots
	}
	
	/**
	 * Checks if any of the fields in the page have been added, deleted, or modified.
	 * @return true if there was a change
	 */
	public boolean isChanged()
	{		
		return (isChanged(true));
	}
	
	/**
	 * Checks if any of the fields in the page have been added, deleted, or modified.
	 * @param saveIfChanged saves any values if dirty, if saveIfChanged is false, it only queries for a changed value
	 * @return true if there was a change
	 */
	public boolean isChanged(boolean saveIfChanged)
	{		
		// Both name fields are checked before returning, so both modified flags get marked. Once a
		// name change is found, the two list composites are not queried, but saveToLastValues
		// still snapshots them.
		boolean changed = false;
		Boolean trueFlag = new Boolean(true);
		
		if (!last_BSSName.equals(BSSNameText.getText())) //check BSS name
		{
			if (saveIfChanged)
			{
				// Relies on the ItemWithArray stored on the text by addWithArrayToList in
				// createControl.
				Object[] array = ((ItemWithArray)BSSNameText.getData()).getObjArray();
				array[0] = trueFlag; //mark as modified
			}
			changed = true; //mark as changed
		}
		
		if (!last_subSystemName.equals(subSystemNameText.getText())) //check subsystem name
		{
			if (saveIfChanged)
			{
				Object[] array = ((ItemWithArray)subSystemNameText.getData()).getObjArray();
				array[0] = trueFlag; //mark as modified
			}
			changed = true; //mark as changed
		}
		
		//return true if the bss or subsystem was changed
		if (changed) //mark only once
		{
		 if (saveIfChanged)
		 {
			saveToLastValues();
		 }
		 return (true);
		}
		
		//----------------------------------------------------------------------
		
		//check ordered list for tpf root
		if (tpfRootComposite.isChanged(saveIfChanged)) //check unsaved changes
		{
			if (saveIfChanged)
			{
				saveToLastValues();
			}
			return (true);
		}
		
		//----------------------------------------------------------------------
								 
		//check ordered list
		if (tpfRootPDSComposite.isChanged(saveIfChanged)) //check unsaved changes
		{
			if (saveIfChanged)
			{
				saveToLastValues();
			}
			return (true);
		}		
		
		//no changes
		return (false);		
	}
	
	/**
	 * Verifies the page contents
	 */
	public SystemMessage verifyPageContents()
	{
		// This tab never reports a validation error.
		return (null);
	}
		
	/**
	 * Goes through all of the ordered list controls to validate change in appearence
	 */
	public void validateEnableState()
	{
	 tpfRootComposite.validateEnableState(); //validate TPFRootComposite
	 tpfRootPDSComposite.validateEnableState();	//pds roots
	}
	
	/**
	 * Method getID.
	 * each tab has an ID for validation
	 * @return String ID of the tab
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * Method getList.
	 * returns the list of all the controls associated with these tabs
	 * @return Vector all controls in the tab
	 */
	public Vector getList()
	{
		return list;
	}
	
	/**
	 * Sets the enabled state of all controls on the page
	 * @param enabled flag to enable or disable the controls
	 */
	public void setEnabled(boolean enabled)
	{
	 // The blanket enable covers the whole composite. When enabling, validateEnableState then lets
	 // each list composite set its own control states.
	 Util.setEnabledHelper(composite, enabled);
	 tpfRootPDSComposite.setEnabled(enabled);
	 tpfRootComposite.setEnabled(enabled);
	 
	 if(enabled)
	 {
	  validateEnableState();
	 }
	}

	/**
	 * Method getBSSName.
	 * get BSS name
	 * @return String bss name
	 */
	public String getBSSName()
	{
	    return (BSSNameText.getText());
	}

	/**
	 * Method setBSSName.
	 * set BSS name
	 * @param bssName BSS name to set
	 */
	public void setBSSName(String bssName)
	{
	    BSSNameText.setText(bssName);	
	}
	
	/**
	 * Method getSubSystemName.
	 * get subsystem name
	 * @return String subsystem name
	 */
	public String getSubSystemName()
	{
	    return (subSystemNameText.getText());
	}

	/**
	 * Method setSubSystemName.
	 * set subsystem name
	 * @param ssName subsystem name to set
	 */
	public void setSubSystemName(String ssName)
	{
	    subSystemNameText.setText(ssName);	
	}

    /**
     * Method getTPFRoot.
     * get Vector of tpf roots
     * @return Vector tpf roots
     */
    public Vector getTPFRoot()
    {
		return (getItemsAsVector(tpfRootList));
    }

	/**
	 * Method setTPFRoot.
	 * set tpf roots to given Vector
	 * @param tpfRoot Vector to set
	 */
	public void setTPFRoot(Vector tpfRoot)
	{
		setListContent(tpfRootList, tpfRoot);
	}
	
	/**
	 * Method getTPFRootPDS.
	 * get Vector of tpf PDS roots
	 * @return Vector tpf PDS roots
	 */
	public Vector getTPFRootPDS()
	{
		return (getItemsAsVector(tpfRootPDSList));
	}

	/**
	 * Method setTPFRootPDS.
	 * set tpf PDS roots to given Vector
	 * @param tpfRootPDS Vector to set
	 */
	public void setTPFRootPDS(Vector tpfRootPDS)
	{
		setListContent(tpfRootPDSList, tpfRootPDS);
	}
	
	/**
	 * Substitutes variables in the BSS and subsystem names
	 * @param resource resource object for substitution text
	 */
	public void substituteVariables(StructuredSelection resource)
	{
		//each text box must be parsed
		String result = subEngine.parseForLocalWithoutInsertEscapeChar(BSSNameText.getText(), resource, null);
		// last_ values take the substituted text, so the substitution alone does not count as a
		// change in isChanged.
		BSSNameText.setText(result); //set the results
		last_BSSName = result;
		result = subEngine.parseForLocalWithoutInsertEscapeChar(subSystemNameText.getText(), resource, null);
		subSystemNameText.setText(result); //set the results	
		last_subSystemName = result; //set the results
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.make.ui.composites.AbstractTPFMakeComposite#loadFromFile(com.ibm.tpf.core.make.AbstractTPFMakeContentObject)
	 */
	public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj)
	{
		// Content objects of any other type, and null, leave the page untouched. The setters do
		// not update the last_ values, so loaded names differ from the baseline until it is saved
		// again.
		if(tpfmakeContentObj != null && tpfmakeContentObj instanceof TPFMakeConfigurationFileContentObject)
		{
			TPFMakeConfigurationFileContentObject configFileContentObj = (TPFMakeConfigurationFileContentObject)tpfmakeContentObj;
			
			setBSSName(configFileContentObj.getBssName());
			
			setSubSystemName(configFileContentObj.getSsName());
			
			setTPFRoot(configFileContentObj.getTpfSource());
			
			setTPFRootPDS(configFileContentObj.getTpfPDS());
		}
	}
}
