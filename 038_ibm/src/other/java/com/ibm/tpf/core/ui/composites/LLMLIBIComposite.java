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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This composite contains the LLMLIBI build target parameters
 */
public class LLMLIBIComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite, ISubstitutableComposite
{
	private Listener containerListener; // container listener
	private IBuildTargetContainer container; // build target container

	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine(); // variable substitution tool

	private Composite composite;        // the main composite
	private Text vectorPDS;             // Text for the Transfer Vector PDS
	private Object[] array_vectorPDS;   // array for vectorPDS
	private Text vectorObject;          // Text for the Transfer Vector Object
	private Button vectorObjectBrowse;  // button to browse for the Transfer Vector Object
	private Object[] array_vectorObject;
	private Text outputPDS;             // Text for the output PDS of the stubs
	private Object[] array_outputPDS;
	private Text interfaceSource;       // Text for the Library Interface Source file
	private Button interfaceSourceBrowse; // button to browse for the Library Interface Source
	private Object[] array_interfaceSource;
	private Combo projectDropDown;      // combo for target projects list
	private ProjectComposite projComp;  // project composite
	private Vector list;                // list of managed fields on this composite
	private String ID;					// id for this composite

	//control last value memory
	private String last_vectorPDS = "";
	private String last_vectorObject = "";
	private String last_outputPDS = "";
	private String last_interfaceSource = "";

	//Trace support
	public static String TRACEPREFIX = null; //A prefix for trace logging
	private Thread thread = null;

	//validator features
	private boolean enableValidator = true; // whether the validator is enabled

//------------------------------------------------------------------------

	/**
	 * Construct the composite with the given container and listener
	 *
	 */
	public LLMLIBIComposite(IBuildTargetContainer container, Listener listener)
	{
		// TRACEPREFIX is static, so each new instance overwrites the value shared by every
		// instance of this class.
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");

		// -------------
		// Trace Setup
		// -------------
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "entered LLMLIBIComposite(Listener container)", 300, thread);

		containerListener = listener;
		this.container = container;
		list = new Vector();

		ID = new String("com.ibm.tpf.core.LLMLIBIBuildTarget"); //$NON-NLS-1$

		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting LLMLIBIComposite(Listener container)", 300, thread); //$NON-NLS-1$
	}

//------------------------------------------------------------------------

	/**
	 * Create the contents of this composite
	 */
	public Control createControl(Composite parent)
	{
		ScrolledComposite scrollComp = new ScrolledComposite(parent,SWT.V_SCROLL | SWT.H_SCROLL);

		composite = new Composite(scrollComp, SWT.NONE);
		scrollComp.setContent(composite);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("llmlibi")); //$NON-NLS-1$

		// --------------
		// Project Group
		// --------------
		Group projectInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMLIBIComposite.Project_7"), 1);

	    // The project composite receives this object as its listener, so its events also pass
	    // through handleEvent.
	    projComp = new ProjectComposite(container, this, "PROJ");
		projComp.addFileExtensionToBrowse("*.prof");
			
		projectDropDown = (Combo) projComp.createControl(projectInfo);
		// The project fields are added before the interface fields, so they come first in the list
		// returned by getList.
		list.addAll(projComp.getList());

		// -------------------------
		// Library Interfaces Group
		// -------------------------
		Group interfaceInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMLIBIComposite.Library_Interfaces_9"), 4);//$NON-NLS-1$
		createInterfaceInfoGroup(interfaceInfo);
		
		// -----------------------------------
		// Calculate the size of the composite
		// -----------------------------------
		Point compositeSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		// ScrolledComposite shows its content only at the size set here, so without this call the
		// content stays at zero size.
		composite.setSize(compositeSize);

		return scrollComp;
	}

//------------------------------------------------------------------------

	/**
	 * Construct the Library Interfaces Group
	 */
	private void createInterfaceInfoGroup(Group interfaceInfo)
	{
		// The group has 4 equal columns. Each row fills all 4: label 1 + text 2 + Browse 1, or
		// label 1 + text 3.
		GridLayout groupLayout = (GridLayout) interfaceInfo.getLayout();
		groupLayout.makeColumnsEqualWidth = true;

		// -----------------------------
		// Library Interfaces Source
		// -----------------------------
        CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMLIBIComposite.Library_Interface_Source_10")); //$NON-NLS-1$
        interfaceSource = CommonControls.createTextField(interfaceInfo, 2);
        // Slot 0 is the changed flag that isChanged sets to true. Slot 1 is left null here.
        Object[] interfaceSourceFlags = {new Boolean(false), null};
        array_interfaceSource = interfaceSourceFlags;
        // addWithArrayToList also stores the item as the widget's data. isChanged casts getData()
        // to ItemWithArray, so every field it checks must be registered this way.
        addWithArrayToList("LLM_LIBI_Text_Interface_Src", interfaceSource, array_interfaceSource); //$NON-NLS-1$
        // Button
        interfaceSourceBrowse = new Button(interfaceInfo, SWT.PUSH);
        interfaceSourceBrowse.setText(TPFCoreAccessor.getString("LLMLIBIComposite.Browse..._11")); //$NON-NLS-1$
        interfaceSourceBrowse.addListener(SWT.Selection, this);

		// -----------------------------
		// PDS for stubs
		// -----------------------------
        CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMLIBIComposite.Output_PDS_for_Stubs_12")); //$NON-NLS-1$
        outputPDS = CommonControls.createTextField(interfaceInfo, 3);
        Object[] outputPDSFlags = {new Boolean(false), null};
        array_outputPDS = outputPDSFlags;
        addWithArrayToList("LLM_LIBI_Text_Out_PDS", outputPDS, array_outputPDS); //$NON-NLS-1$
        
		// ---------------------------
		// Transfer Vector Object
		// ----------------------------
        CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMLIBIComposite.Transfer_Vector_Object_13")); //$NON-NLS-1$
        vectorObject = CommonControls.createTextField(interfaceInfo, 2);
        Object[] vectorObjectFlags = {new Boolean(false), null};
        array_vectorObject = vectorObjectFlags;
		addWithArrayToList("LLM_LIBI_Text_Vector_Object", vectorObject, array_vectorObject); //$NON-NLS-1$
		// Button
        vectorObjectBrowse = new Button(interfaceInfo, SWT.PUSH);
        vectorObjectBrowse.setText(TPFCoreAccessor.getString("LLMLIBIComposite.Browse..._14")); //$NON-NLS-1$
        vectorObjectBrowse.addListener(SWT.Selection, this);

		// --------------------------
		// PDS for Transfer Vector 
		// --------------------------
        CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMLIBIComposite.Transfer_Vector_PDS_15")); //$NON-NLS-1$
        vectorPDS = CommonControls.createTextField(interfaceInfo, 3);
        Object[] vectorPDSFlags = {new Boolean(false), null};
        array_vectorPDS = vectorPDSFlags;
        addWithArrayToList("LLM_LIBI_Text_Vector_PDS", vectorPDS, array_vectorPDS); //$NON-NLS-1$
        
        // -----------------------------------------------
        // Listen for modifications of the vector object
        // -----------------------------------------------
		vectorObject.addListener(SWT.Modify, this);
	}

//-----------------------------------------------------------------------------------

	/**
	 * Add all fields with a boolean flag in an array to the list
	 */
	private void addWithArrayToList(String name, Object control, Object[] array)
	{
		ItemWithArray item = new ItemWithArray(name, control, array);
		((Widget) control).setData(item);
		list.add(item);
	}

//------------------------------------------------------------------------------

	/**
	 * Add the field to the field list
	 */
	private void addToList(String name, Object control)
	{
		Item item = new Item(name, control);
		list.add(item);
	}

//-----------------------------------------------------------------------------

	/**
	 * Handles events that occur in the fields in this composite
	 */
	public void handleEvent(Event event)
	{
		// Events other than Selection, such as Modify from vectorObject, skip handleSelection but
		// are still forwarded below.
		switch (event.type)
		{
			case SWT.Selection:
				handleSelection(event);
				break;
		}
		// let the listener handle the event
		containerListener.handleEvent(event);
	}

//-----------------------------------------------------------------------------

	/**
	 * Handle selection events
	 */
	private void handleSelection(Event event)
	{
		if (event.widget == interfaceSourceBrowse)
		{	
			// Both Browse buttons open the dialog at the build target path, not at the path
			// already in the field.
			ConnectionPath pathToPreselect = container.getBuildTargetPath();			
			BrowseValidator bvalidator = new BrowseValidator(1);			
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(interfaceSource.getShell(), bvalidator);
			browseDialog.setStartingPoint(pathToPreselect, false);
							
			int result = browseDialog.open();

			// 0 is Window.OK. On cancel the field keeps its text.
			if (result == 0)  // Successful browse
			{
				pathToPreselect = browseDialog.getConnectionPath();				
				interfaceSource.setText(pathToPreselect.getAbsoluteName());
			}
		}
		else if (event.widget == vectorObjectBrowse)
		{	
			ConnectionPath pathToPreselect = container.getBuildTargetPath();			
			BrowseValidator bvalidator = new BrowseValidator(1);			
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(vectorObject.getShell(), bvalidator);
			browseDialog.setStartingPoint(pathToPreselect, false);
	
			int result = browseDialog.open();

			if (result == 0)  // Successful browse
			{
				pathToPreselect = browseDialog.getConnectionPath();				
				// This setText fires Modify on vectorObject, so the container is notified twice:
				// once for the modify and once for the selection.
				vectorObject.setText(pathToPreselect.getAbsoluteName());
			}
		}
	}

//-----------------------------------------------------------------------------------

	/**
	 * Save the current control values as the last values
	 */
	public void saveToLastValues()
	{
		// This resets the baseline for isChanged, so a value reported once as changed is not
		// reported again until it is edited.
		last_vectorPDS = vectorPDS.getText();
		last_vectorObject = vectorObject.getText();
		last_outputPDS = outputPDS.getText();
		last_interfaceSource = interfaceSource.getText();
		
		projComp.saveToLastValues();	
	}

//-----------------------------------------------------------------------------------

	/**
	 * Change the controls values to
	 * ones stored in the last value variables
	 */
	public void restoreFromLastValues()
	{
		// restore controls to last values
		vectorPDS.setText(last_vectorPDS);
		// Restoring vectorObject fires its Modify listener and notifies the container.
		vectorObject.setText(last_vectorObject);
		outputPDS.setText(last_outputPDS);
		interfaceSource.setText(last_interfaceSource);
				
		// call restore from last values of the children composites
		projComp.restoreFromLastValues();
	}

//------------------------------------------------------------------------------------------

	/**
	 * Check to see if controls changed against
	 * their last values
	 */
	public boolean isChanged()
	{
		// All four fields are compared, even after the first difference, so every edited field
		// gets its flag set. Flags are only ever set to true here, never cleared.
		boolean changed = false;
		Boolean trueFlag = new Boolean(true);
		// check if controls differ from last values
		if (!last_vectorPDS.equals(vectorPDS.getText()))
		{
			Object[] array = ((ItemWithArray) ((Widget) vectorPDS).getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_vectorObject.equals(vectorObject.getText()))
		{
			Object[] array = ((ItemWithArray) ((Widget) vectorObject).getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_outputPDS.equals(outputPDS.getText()))
		{
			Object[] array = ((ItemWithArray) ((Widget) outputPDS).getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}		
		if (!last_interfaceSource.equals(interfaceSource.getText()))
		{
			Object[] array = ((ItemWithArray) ((Widget) interfaceSource).getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		// Saving here also saves the project composite's values. The project composite is asked
		// about changes only when none of the four fields changed.
		if (changed)
		{
			saveToLastValues();
			return true;
		}

		// no changes call isChanged on children composites
		if (projComp.isChanged())
		{
			saveToLastValues();
			return true;
		}
		return false;
	}

//----------------------------------------------------------------------------------------

	/**
	 *  Verify the page contents
	 *  @return null if the contents are valid otherwise returns a system message with a reason
	 */
	public SystemMessage verifyPageContents()
	{
		// Always null, so this page never reports a validation error.
		return null;
	}

//----------------------------------------------------------------------------------------

	public void validateEnableState()
	{
		// call the validateEnableState on the children
		projComp.validateEnableState();
	}

//----------------------------------------------------------------------------------------

	/**
	 * Returns the id for this composite
	 * @return a string id for this composite
	 */
	public String getID()
	{
		return ID;
	}

//---------------------------------------------------------------------------------------------

	/**
	 * Returns a list of managed fields on this composite
	 * @return a Vector of managed fields on this composite
	 */
	public Vector getList()
	{
		return list;
	}

//------------------------------------------------------------------------------------------------

	/**
	 * Enables this composite
	 */
	public void setEnabled(boolean enabled)
	{
		// This local array shadows the field list.
		Control[] list = composite.getChildren();
		for (int i=0; i<list.length; i++)
		{
			if (list[i] instanceof Composite)
			{
				// The recursion reaches nested composites, such as the groups and the project
				// composite, before the composite itself is switched.
				setEnabledHelper((Composite)list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}

		// validate enablements of the children
		if (enabled)
		{
			// Run only when enabling, so the project composite can disable again any controls that
			// its own state does not allow.
			validateEnableState();
		}
	}

//-------------------------------------------------------------------------------

	/**
	 * Enable all the children composites
	 */
	private void setEnabledHelper(Composite composite, boolean enabled)
	{
		Control[] list = composite.getChildren();
		for (int i=0; i<list.length; i++)
		{
			if (list[i] instanceof Composite)
			{
				setEnabledHelper((Composite)list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
	}

//--------------------------------------------------------------------------------------

	public String getLibraryInterfaceSource()
	{
		return interfaceSource.getText();
	}

//--------------------------------------------------------------------------------------

	public void setLibraryInterfaceSource(String value)
	{
		// The widgets exist only after createControl. Before then these accessors throw
		// NullPointerException.
		interfaceSource.setText(value);
	}

//--------------------------------------------------------------------------------------

	public String getOutputPDSforStubs()
	{
		return outputPDS.getText();
	}

//--------------------------------------------------------------------------------------

	public void setOutputPDSforStubs(String value)
	{
		outputPDS.setText(value);
	}
	
	public String getTransferVectorObject()
	{
		return vectorObject.getText();
	}


//--------------------------------------------------------------------------------------

	public void setTransferVectorObject(String value)
	{
		vectorObject.setText(value);
	}

//--------------------------------------------------------------------------------------

	public String getTransferVectorPDS()
	{
		return vectorPDS.getText();
	}

//--------------------------------------------------------------------------------------

	public void substituteVariables(StructuredSelection resource)
	{
		// vectorPDS
		String result = subEngine.parse(vectorPDS.getText(), resource, null);
		vectorPDS.setText(result);
		// The baseline is set to the substituted text, so substitution alone does not make
		// isChanged return true.
		last_vectorPDS = result;

		// vectorObject
		result = subEngine.parse(vectorObject.getText(), resource, null);
		// Fires the Modify listener on vectorObject and notifies the container.
		vectorObject.setText(result);
		last_vectorObject = result;

		// outputPDS
		result = subEngine.parse(outputPDS.getText(), resource, null);
		outputPDS.setText(result);
		last_outputPDS = result;

		// interfaceSource
		result = subEngine.parse(interfaceSource.getText(), resource, null);
		interfaceSource.setText(result);
		last_interfaceSource = result;
	}

//--------------------------------------------------------------------------------------

	public void setTransferVectorPDS(String value)
	{
		vectorPDS.setText(value);
	}

//--------------------------------------------------------------------------------------

	public void loadFromFile(BuildScriptContentObject bldScriptContentObj)
	{
		// LSC
		setLibraryInterfaceSource(bldScriptContentObj.getLSC());

		// PDSLSC
		setOutputPDSforStubs(bldScriptContentObj.getPDSLSC());

		// XPDSLSC
		setTransferVectorPDS(bldScriptContentObj.getXPDSLSC());

		// OBJLSC
		setTransferVectorObject(bldScriptContentObj.getOBJLSC());
	}

//--------------------------------------------------------------------------------------

	public Text getVectorObject()
	{
		return vectorObject;
	}

//--------------------------------------------------------------------------------------

	 public void updateVectorObj( String value)
	 {	
	 	// The listener is removed around setText so this update does not reach the container.
	 	vectorObject.removeListener(SWT.Modify, this);
	 	vectorObject.setText(value);
	 	vectorObject.addListener(SWT.Modify, this);	
	 } 

 //------------------------------------------------------------------------------------

 /**
	 * Set whether the validator is enabled
	 */
	public void setEnableValidator(boolean enable)
	{
		enableValidator = enable;
	}

//-------------------------------------------------------------------------------------

	/**
	 * Returns whether the validator is enabled
	 */
	public boolean enableValidator()
	{
		return enableValidator;
	}	
}
