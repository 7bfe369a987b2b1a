/*
 * Builds an SWT property panel with a build-options text field, an editable list of inputs with
 * Add and Remove buttons, and a runtime input-arguments field. Each of these three widgets is
 * registered under a persistence key in a shared Vector of Item objects, which callers fetch
 * through getList. Mouse-up events from the two buttons come to this object, which edits the list
 * and then passes every event on to the container listener given at construction. Change detection
 * compares the widgets with a snapshot held in the last_ fields, so call createControl, then
 * saveToLastValues, before isChanged: both string snapshots start as null.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.PropertyPageAccessor;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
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
import org.eclipse.ui.help.WorkbenchHelp;

public class BuildPropertiesComposite
implements Listener, ICommonComposite
{

	private Listener container;
	private Composite composite;
	private Text inputArgs;
	private Button removeButton;
	private Button addButton;
	private List inputList;
	private Text buildOptions;

	private String last_inputArgs;
	private String last_buildOptions;
	private String[] last_inputList = new String[0];
	private Vector list;
	private String ID;
	public static String TRACEPREFIX = null;
	/**
	 * Captured once at construction and passed to every trace call, so traces name the
	 * constructing thread.
	 */
	private Thread thread = null;

	public BuildPropertiesComposite(Listener container) {

		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered BuildPropertiesComposite(Listener container)", 300, thread);
		this.container = container;
		list = new Vector();
		// Fixed key that identifies this panel's settings and is returned by getID.
		ID = new String("com.ibm.tpf.core.build.properties");
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting BuildPropertiesComposite(Listener container)", 300, thread);
	}

	public Control createControl(Composite parent) {

		// Create the composite to hold the widgets
		composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Three columns: a label plus a two-column text field fill one row, and each group spans
		// all three.
		layout.numColumns = 3;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("buildproperties")); 

		//This is for the build options
		CommonControls.createLabel(composite,PropertyPageAccessor.getString("BuildPropertiesComposite.BUILD_OPTIONS_LABEL"));
		buildOptions = CommonControls.createTextField(composite, 2);
		addToList("Build_Prop_Text_Options", buildOptions);

		//This is for the Inputs
		Group inputGroup = CommonControls.createGroup(composite, PropertyPageAccessor.getString("BuildPropertiesComposite.INPUTS_GROUP"), 3);
		((GridData)inputGroup.getLayoutData()).horizontalSpan = 3;

		// The list spans two columns and three rows, so the Add and Remove buttons stack in the
		// third column beside it.
		inputList = new List(inputGroup, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.horizontalSpan = 2;
		grid_data.widthHint = 250;
		grid_data.verticalSpan = 3;
		inputList.setLayoutData(grid_data);
		addToList("Build_Prop_List_Inputs", inputList);

		addButton = new Button(inputGroup, SWT.NONE);
		addButton.setText(PropertyPageAccessor.getString("BuildPropertiesComposite.ADD_BUTTON_TEXT"));
		addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Only MouseUp is registered on the buttons, so these are the only events handleEvent acts
		// on.
		addButton.addListener(SWT.MouseUp, this);

		removeButton = new Button(inputGroup, SWT.NONE);
		removeButton.setText(PropertyPageAccessor.getString("BuildPropertiesComposite.REMOVE_BUTTON_TEXT"));
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		removeButton.addListener(SWT.MouseUp, this);

		//This is for the runtime options
		Group runtimeOptionGroup = CommonControls.createGroup(composite, PropertyPageAccessor.getString("BuildPropertiesComposite.RUNTIME_GROUP"), 3);
		((GridData)runtimeOptionGroup.getLayoutData()).horizontalSpan = 3;
		CommonControls.createLabel(runtimeOptionGroup,PropertyPageAccessor.getString("BuildPropertiesComposite.INPUTARG_LABEL"));
		inputArgs = CommonControls.createTextField(runtimeOptionGroup, 2);
		addToList("Build_Prop_Text_Arguments", inputArgs);

		return composite;
	}

	//For persistence: adds the option name and the swt widget from which the entity is obtained
	private void addToList(String string, Object obj) {

		// The Item holds the widget itself rather than its text, so persistence reads whatever the
		// widget shows at that time.
		Item item = new Item(string, obj);
		list.add(item);
	}

	/**
	 * Returns true on the first difference and retakes the snapshot, so a second call with no
	 * edits in between returns false. For example, a snapshot of "a" and a field showing "b" gives
	 * true, and a repeat call gives false.
	 */
	public boolean isChanged()
	{
		//Check the input arguments textfield for changes
		if (!last_inputArgs.equals(inputArgs.getText())) {
			saveToLastValues();
			return true;
		}

		//Check the build options textfield for changes
		if (!last_buildOptions.equals(buildOptions.getText())) {
			saveToLastValues();
			return true;
		}

		//Check the input list for changes
		String[] work = inputList.getItems();
		// Compares lengths first, so the loop below can index work safely with last_inputList's
		// bounds.
		if (last_inputList.length != work.length) {
			saveToLastValues();
			return true;
		}

		for (int ix=0; ix<last_inputList.length; ix++) {
			if (!last_inputList[ix].equals(work[ix])) {
				saveToLastValues();
				return true;
			}
		}

		return false;
	}

	public void saveToLastValues() {
		last_inputArgs = inputArgs.getText();
		last_buildOptions = buildOptions.getText();
		String[] work2 = inputList.getItems();
		last_inputList = work2;
	}

	public void validateEnableState() {}

	public SystemMessage verifyPageContents() 
	{
		// Does no validation; a null result means there is no message to show.
		return null;
	}

	public String getID() {

		return ID;
	}

	public java.util.Vector getList() {

		return list;
	}

	//Handles the different types of events for the different widgets.
	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.MouseUp:
			handleMouseUp(event);
			break;
		case SWT.Selection:
			break;
		case SWT.Modify:
			break;
		}
		// Forwarded after local handling, so the container sees the list already updated.
		container.handleEvent(event);
	}

	//Handles a mouseUp event.  Does an action depending on what
	//button was pressed to produce the mouseUp event.
	private void handleMouseUp(Event event) {
		if (event.widget == addButton) {
			String value = null;
			InputDialog addInputDialog = new InputDialog(addButton.getShell(), 
					TPFCoreAccessor.getString("BuildPropertiesComposite.Add_to_Inputs_7"), 
					TPFCoreAccessor.getString("BuildPropertiesComposite.Enter_an_input_value______8"), 
					null, null);
			// Blocks until the dialog closes; entries that are cancelled or left empty are not
			// added below.
			addInputDialog.open();
			value = addInputDialog.getValue();
			if (value != null && !value.equals("")) {
				inputList.add(value);
			}
			// Runs after any Add click, even one that added nothing, and enables Remove whenever
			// the list has entries.
			if (inputList.getItemCount() > 0)
			{
				removeButton.setEnabled(true);
			}
		}
		else if (event.widget == removeButton) {
			int[] index = inputList.getSelectionIndices();
			if (index.length > 0) {
				// Removes every selected entry at once; with no selection nothing changes and the
				// button state is left as it was.
				inputList.remove(index);
				if (inputList.getItemCount() == 0)
				{
					removeButton.setEnabled(false);
				}
			}
		}
	}
	/**
	 * These getters return the live widgets, not copies of their contents.
	 */
	public Text getBuildOptions()
	{
		return buildOptions;
	}
	public Text getInputArgs()
	{
		return inputArgs;
	}
	public List getInputList()
	{
		return inputList;
	}

}
