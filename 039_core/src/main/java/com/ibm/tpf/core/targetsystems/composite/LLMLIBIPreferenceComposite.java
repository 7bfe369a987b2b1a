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
import com.ibm.tpf.core.ui.composites.AbstractBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * composite for the Link library interface options
 * 
 */
public class LLMLIBIPreferenceComposite extends AbstractBuildScriptComposite implements Listener, IEnabledComposite, ISubstitutableComposite {

	private Listener containerListener;
	private IBuildTargetContainer container;

	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();

	// Controls
	private Composite composite;
	private Text vectorPDS;
	private Object[] array_vectorPDS;
	private Text vectorObject;
	private Button vectorObjectBrowse;
	private Object[] array_vectorObject;
	private Text outputPDS;
	private Object[] array_outputPDS;
	private Text interfaceSource;
	private Button interfaceSourceBrowse;
	private Object[] array_interfaceSource;

	// last values
	private String last_vectorPDS = "";
	private String last_vectorObject = "";
	private String last_outputPDS = "";
	private String last_interfaceSource = "";

	private Vector list;
	private String ID;

	public static String TRACEPREFIX = null;
	private Thread thread = null;

	private boolean enableValidator = true;

	private static String dotPDS = ".pds";
	private static String dotO = ".o";
	private static String dotObj = ".obj";

	/**
	 * @param container
	 * @param listener
	 */
	public LLMLIBIPreferenceComposite(IBuildTargetContainer container, Listener listener) {
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered LLMLIBIComposite(Listener container)", //$NON-NLS-1$ 
					300, thread);
		}
		containerListener = listener;
		this.container = container;

		list = new Vector();
		ID = new String("com.ibm.tpf.target.systems.buildandlinkoptions.llmLibi"); //$NON-NLS-1$ 

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting LLMLIBIComposite(Listener container)", //$NON-NLS-1$ 
					300, thread);
		}
	}

	// create entry table fields
	public Control createControl(Composite parent) {

		composite = CommonControls.createComposite(parent);
		Group interfaceInfo = CommonControls.createGroup(composite, TPFCoreAccessor.getString("LLMLIBIComposite.Library_Interfaces_9"), 4); //$NON-NLS-1$
		createInterfaceInfoGroup(interfaceInfo);
		return composite;
	}

	// create library interface information group
	private void createInterfaceInfoGroup(Group interfaceInfo) {
		((GridLayout)interfaceInfo.getLayout()).makeColumnsEqualWidth = false;
		CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMLIBIComposite.Library_Interface_Source_10")); //$NON-NLS-1$
		interfaceSource = CommonControls.createTextField(interfaceInfo, 2);
		array_interfaceSource = new Object[2];
		array_interfaceSource[0] = new Boolean(false);
		addWithArrayToList("LLM_LIBI_Text_Interface_Src", interfaceSource, array_interfaceSource); //$NON-NLS-1$
		interfaceSourceBrowse = new Button(interfaceInfo, SWT.PUSH);
		interfaceSourceBrowse.setText(TPFCoreAccessor.getString("LLMLIBIComposite.Browse..._11")); //$NON-NLS-1$
		interfaceSourceBrowse.addListener(SWT.Selection, this);

		CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMLIBIComposite.Output_PDS_for_Stubs_12")); //$NON-NLS-1$
		outputPDS = CommonControls.createTextField(interfaceInfo, 3);
		array_outputPDS = new Object[2];
		array_outputPDS[0] = new Boolean(false);
		addWithArrayToList("LLM_LIBI_Text_Out_PDS", outputPDS, array_outputPDS); //$NON-NLS-1$

		CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMLIBIComposite.Transfer_Vector_Object_13")); //$NON-NLS-1$
		vectorObject = CommonControls.createTextField(interfaceInfo, 2);
		array_vectorObject = new Object[2];
		array_vectorObject[0] = new Boolean(false);
		addWithArrayToList("LLM_LIBI_Text_Vector_Object", vectorObject, array_vectorObject); //$NON-NLS-1$
		vectorObjectBrowse = new Button(interfaceInfo, SWT.PUSH);
		vectorObjectBrowse.setText(TPFCoreAccessor.getString("LLMLIBIComposite.Browse..._14")); //$NON-NLS-1$
		vectorObjectBrowse.addListener(SWT.Selection, this);

		CommonControls.createLabel(interfaceInfo, "", 1); //$NON-NLS-1$

		CommonControls.createLabel(interfaceInfo, TPFCoreAccessor.getString("LLMLIBIComposite.Transfer_Vector_Object_Example_16"), 3); //$NON-NLS-1$

		// create composite for Transfer vector PDS composites

		Composite comp = CommonControls.createComposite(interfaceInfo, 4);
		((GridLayout)comp.getLayout()).marginWidth = 0;
		((GridLayout)comp.getLayout()).marginTop = 5;
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 4;
		comp.setLayoutData(data);

		CommonControls.createLabel(comp, TPFCoreAccessor.getString("LLMLIBIComposite.Transfer_Vector_PDS_15")); //$NON-NLS-1$
		vectorPDS = CommonControls.createTextField(comp, 3);
		array_vectorPDS = new Object[2];
		array_vectorPDS[0] = new Boolean(false);
		addWithArrayToList("LLM_LIBI_Text_Vector_PDS", vectorPDS, array_vectorPDS); //$NON-NLS-1$

		vectorObject.addListener(SWT.Modify, this);
		vectorPDS.addListener(SWT.Modify, this);
	}

	// addWithArrayToList - helper routine
	// call Item constructor
	// add to vector item list
	private void addWithArrayToList(String id, Object widget, Object[] array) {
		ItemWithArray i;
		i = new ItemWithArray(id, widget, array);
		((Widget)widget).setData(i);
		list.add(i);
	}

	// addToList - helper routine
	// call Item constructor
	// add to vector list
	private void addToList(String id, Object widget) {
		Item i;
		i = new Item(id, widget);
		list.add(i);
	}

	/**
	 * Handle widget events for LLMLIBIComposite and pass them on to the container listener.
	 * 
	 * @param event The SWT event from the widget that is triggering the handleEvent method call.
	 */
	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Selection:
			// drill down handle widget from list of selections
			handleSelection(event);
			break;
		}
		containerListener.handleEvent(event);
	}

	// handle widget control selections on LLM panel
	private void handleSelection(Event event) {
		if (event.widget == interfaceSourceBrowse) {
			ConnectionPath pathToPreselect = container.getBuildTargetPath();
			BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(interfaceSource.getShell(), bvalidator);
			if (pathToPreselect != null) {
				browseDialog.setStartingPoint(pathToPreselect, false);
			}
			int result = browseDialog.open();

			if (result == Window.OK) {
				pathToPreselect = browseDialog.getConnectionPath();
				interfaceSource.setText(pathToPreselect.getAbsoluteName());
			}
		}

		else if (event.widget == vectorObjectBrowse) {
			ConnectionPath pathToPreselect = container.getBuildTargetPath();
			BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
			BrowseRSEDialog browseDialog = new BrowseRSEDialog(vectorObject.getShell(), bvalidator);
			if (pathToPreselect != null) {
				browseDialog.setStartingPoint(pathToPreselect, false);
			}
			int result = browseDialog.open();

			if (result == Window.OK) {
				pathToPreselect = browseDialog.getConnectionPath();
				vectorObject.setText(pathToPreselect.getAbsoluteName());
			}
		}
	}

	// save current field contents as the last values for LLM composite
	public void saveToLastValues() {

		last_vectorPDS = vectorPDS.getText();
		last_vectorObject = vectorObject.getText();
		last_outputPDS = outputPDS.getText();
		last_interfaceSource = interfaceSource.getText();

	}

	// reset All fields to last value
	public void restoreFromLastValues() {
		vectorPDS.setText(last_vectorPDS);
		vectorObject.setText(last_vectorObject);
		outputPDS.setText(last_outputPDS);
		interfaceSource.setText(last_interfaceSource);
	}

	/**
	 * Compares the current contents to the last saved values and flags changed items.
	 */
	public boolean isChanged() {
		boolean changed = false;
		Boolean trueFlag = new Boolean(true);

		if (!last_vectorPDS.equals(vectorPDS.getText())) {
			Object[] array = ((ItemWithArray)vectorPDS.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		if (!last_vectorObject.equals(vectorObject.getText())) {
			Object[] array = ((ItemWithArray)vectorObject.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		if (!last_outputPDS.equals(outputPDS.getText())) {
			Object[] array = ((ItemWithArray)outputPDS.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}
		if (!last_interfaceSource.equals(interfaceSource.getText())) {
			Object[] array = ((ItemWithArray)interfaceSource.getData()).getObjArray();
			array[0] = trueFlag;
			changed = true;
		}

		if (changed) {
			saveToLastValues();
			return true;
		}
		return false;
	}

	/**
	 * Check if the suffix in the transfer vector name is as expected. Object names should end in .pds, .o or .obj
	 */
	public SystemMessage verifyPageContents() {
		SystemMessage msg = null;
		if (container.isPreferenceOrProjectComposite()) {
			return null;
		}
		if (!enableValidator() || (getTransferVectorObject() == null) || (getTransferVectorObject().trim().length() <= 0)) {
			return null;
		}

		String tempTransferVectorObject = getTransferVectorObject().toLowerCase().trim();
		if (!tempTransferVectorObject.endsWith(dotPDS) && !tempTransferVectorObject.endsWith(dotO) && !tempTransferVectorObject.endsWith(dotObj)) {
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5039"); //$NON-NLS-1$
		}

		return msg;
	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#validateEnableState()
	 */
	public void validateEnableState() {
	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#getID()
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#getList()
	 */
	public Vector getList() {
		return list;
	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		Util.setEnabledHelper(composite, enabled);

		if (enabled) {
			validateEnableState();
		}
	}

	// This method is used to set the enabled state of all the group composite's children.
	private void setEnabledHelper(Composite control, boolean enabled) {
		Control[] list = control.getChildren();

		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite)list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
	}

	/**
	 * Returns the Library Interface Source text.
	 * 
	 * @return String The Library Interface Source text.
	 */
	public String getLibraryInterfaceSource() {
		return interfaceSource.getText();
	}

	/**
	 * Sets the Library Interface Source.
	 * 
	 * @param value The Library Interface Source text.
	 */
	public void setLibraryInterfaceSource(String value) {
		interfaceSource.setText(value);
	}

	/**
	 * Returns Output PDS for Stubs.
	 * 
	 * @return String The Output PDS for Stubs.
	 */
	public String getOutputPDSforStubs() {
		return outputPDS.getText();
	}

	/**
	 * Sets the Output PDS for Stubs.
	 * 
	 * @param value The Output PDS for Stubs text.
	 */
	public void setOutputPDSforStubs(String value) {
		outputPDS.setText(value);
	}

	/**
	 * Returns the Transfer Vector Object text.
	 * 
	 * @return String The Transfer Vector Object text.
	 */
	public String getTransferVectorObject() {
		return vectorObject.getText();
	}

	/**
	 * Sets the Transfer Vector Object text.
	 * 
	 * @param value The Transfer Vector Object text.
	 */
	public void setTransferVectorObject(String value) {
		vectorObject.setText(value);
	}

	/**
	 * Returns the Transfer Vector PDS text.
	 * 
	 * @return String The Transfer Vector PDS text.
	 */
	public String getTransferVectorPDS() {
		return vectorPDS.getText();
	}

	/**
	 * Tells txtControl to substitute all vars it can to real values
	 * 
	 * @param resource to be passed into substitution engine
	 */
	public void substituteVariables(StructuredSelection resource) {
		String result = subEngine.parse(vectorPDS.getText(), resource, null);
		vectorPDS.setText(result);
		last_vectorPDS = result;

		result = subEngine.parse(vectorObject.getText(), resource, null);
		vectorObject.setText(result);
		last_vectorObject = result;

		result = subEngine.parse(outputPDS.getText(), resource, null);
		outputPDS.setText(result);
		last_outputPDS = result;

		result = subEngine.parse(interfaceSource.getText(), resource, null);
		interfaceSource.setText(result);
		last_interfaceSource = result;
	}

	/**
	 * Sets the Transfer Vector PDS text.
	 * 
	 * @param value The Transfer Vector PDS text.
	 */
	public void setTransferVectorPDS(String value) {
		vectorPDS.setText(value);
	}

	/**
	 * Load from an existing build script into this composite.
	 * 
	 * @param bldScriptContentObj The build script content object.
	 */
	public void loadFromFile(BuildScriptContentObject bldScriptContentObj) {
		// LLM fields
		setLibraryInterfaceSource(bldScriptContentObj.getLSC());
		setOutputPDSforStubs(bldScriptContentObj.getPDSLSC());
		setTransferVectorPDS(bldScriptContentObj.getXPDSLSC());
		setTransferVectorObject(bldScriptContentObj.getOBJLSC());
	}

	public Text getVectorObject() {
		return vectorObject;
	}

	// sets the text without notifying this listener of the modification
	public void updateVectorObj(String value) {
		vectorObject.removeListener(SWT.Modify, this);
		vectorObject.setText(value);
		vectorObject.addListener(SWT.Modify, this);
	}

	/**
	 * sets whether or not the validator will run when verifyPageContents() is called
	 * 
	 * @param enable
	 */
	public void setEnableValidator(boolean enable) {
		this.enableValidator = enable;
	}

	/**
	 * return whether or not the validator is to be run when verifyPageContents() is called
	 * 
	 * @return enable
	 */
	public boolean enableValidator() {
		return enableValidator;
	}

}
