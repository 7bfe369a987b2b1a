/*
 * Builds a three-column SWT panel holding a build options text field, a multi-select list of
 * inputs with Add and Remove buttons, and a runtime arguments text field. createControl creates
 * these three widgets and records each one with a string key as an Item in a Vector, which getList
 * returns as widget/preference pairs. createControl must run before isChanged, saveToLastValues or
 * the getters, because they read the widgets it creates. saveToLastValues must also run before the
 * first isChanged, which calls equals on the saved strings. Mouse-up events from the buttons are
 * handled here first and then passed on to the container listener.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.PropertyPageAccessor;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.InputDialog;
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
import org.eclipse.ui.PlatformUI;

/**
 * This is the composite that contains common build properties fields.
 */
public class BuildPropertiesComposite implements Listener, ICommonComposite
{
  // Controls
  private Listener container;
  /**
   * Root of the panel, created in createControl and returned from it as the control.
   */
  private Composite composite;
  private org.eclipse.swt.widgets.Text inputArgs;


  private Button removeButton;
  private Button addButton;
  private org.eclipse.swt.widgets.List inputList;
  private org.eclipse.swt.widgets.Text buildOptions;
  
  //
  // Values to see if changed since last values
  //
  private String last_inputArgs;
  private String last_buildOptions;
  /**
   * Starts as an empty array, so isChanged can compare lengths even before the first save.
   */
  private String last_inputList[] = new String[0];

  // Widget / preference object pairs
  private Vector list;
  private String ID;
  public static String TRACEPREFIX = null;
  /**
   * Thread captured at construction and passed to every trace call.
   */
  private Thread thread = null;

  public BuildPropertiesComposite(Listener container)
  {
    // Reassigned on every construction, so the static prefix holds the class name of the most
    // recently built instance.
    TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
    thread = Thread.currentThread();
    if (TPFCorePlugin.DEBUG == true) {TPFCorePlugin.writeTrace(this.getClass().getName(), " entered BuildPropertiesComposite(Listener container)", 300, thread);}
    this.container = container;
    list = new Vector();
    ID = new String("com.ibm.tpf.core.build.properties");

    if (TPFCorePlugin.DEBUG == true) {TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting BuildPropertiesComposite(Listener container)", 300, thread);}
  }

  /**
   * Create the control
   */
  public Control createControl(Composite parent)
  {
    // Holds the main composite
    composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    // Three columns: the build options label takes one and its text field the other two, while
    // each group spans all three.
    layout.numColumns = 3;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(
            GridData.GRAB_HORIZONTAL |     
		    GridData.HORIZONTAL_ALIGN_FILL |
		    GridData.FILL_BOTH
            ));
    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("buildproperties"));
//    Build Options
    CommonControls.createLabel(composite, PropertyPageAccessor.getString("BuildPropertiesComposite.BUILD_OPTIONS_LABEL"));
    buildOptions = CommonControls.createTextField(composite, 2);
    // The key string is paired with the widget here, and the pair is exposed through getList.
    addToList("Build_Prop_Text_Options", buildOptions);
//    Inputs
    Group inputGroup = CommonControls.createGroup(composite, PropertyPageAccessor.getString("BuildPropertiesComposite.INPUTS_GROUP"), 3);
    ((GridData)inputGroup.getLayoutData()).horizontalSpan = 3;
    // SWT.MULTI allows several entries to be selected, and the remove handler deletes all of them
    // at once.
    inputList = new org.eclipse.swt.widgets.List(inputGroup, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI); 
    GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
    grid_data.horizontalSpan = 2;
    grid_data.widthHint = 250;
    // A vertical span of 3 keeps the list, which spans two columns, beside the buttons stacked in
    // the third column.
    grid_data.verticalSpan = 3;
	inputList.setLayoutData(grid_data);
    addToList("Build_Prop_List_Inputs", inputList);
    addButton = new Button(inputGroup, SWT.NONE);
    addButton.setText(PropertyPageAccessor.getString("BuildPropertiesComposite.ADD_BUTTON_TEXT"));
    addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Both buttons report MouseUp to this object, and handleEvent routes the event to
    // handleMouseUp.
    addButton.addListener(SWT.MouseUp, this);
    removeButton = new Button(inputGroup, SWT.NONE);
    removeButton.setText(PropertyPageAccessor.getString("BuildPropertiesComposite.REMOVE_BUTTON_TEXT"));
    removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    removeButton.addListener(SWT.MouseUp, this);

//		Runtime option services
	Group runtimeOptionGroup = CommonControls.createGroup(composite, PropertyPageAccessor.getString("BuildPropertiesComposite.RUNTIME_GROUP"), 3);
	((GridData)runtimeOptionGroup.getLayoutData()).horizontalSpan = 3;
//		Runtime option args
	CommonControls.createLabel(runtimeOptionGroup, PropertyPageAccessor.getString("BuildPropertiesComposite.INPUTARG_LABEL"));
	inputArgs = CommonControls.createTextField(runtimeOptionGroup, 2);
	addToList("Build_Prop_Text_Arguments", inputArgs);
//		End Input Arguments
    return composite;
  }
  /**
   * Add an item to the list
   */
  private void addToList(String string, Object obj)
  {
    Item item = new Item(string, obj);
    list.add(item);
  }

  /**
   * Check if any changes have occurred
   * @return true if change(s) have occurred, false if not
   */
  public boolean isChanged()
  {
	// The checks run in order, and the first difference saves the current values and returns true,
	// so a second call with no further edits returns false.
	if (!last_inputArgs.equals(inputArgs.getText()))
	{
      saveToLastValues();
	  return true;
    }
    if (!last_buildOptions.equals(buildOptions.getText()))
    {
      saveToLastValues();
      return true;      	
    }
    String [] work = inputList.getItems();
    // Comparing lengths first keeps work[ix] in range in the loop below.
    if (last_inputList.length != work.length)
    {
      saveToLastValues();
      return true;      	
    } 
      
    // Entries are compared by position, so saved {"a","b"} against current {"a","c"} differs at
    // ix=1 and returns true. A pure reordering also counts as a change.
    for (int ix=0; ix<last_inputList.length; ix++)
    {
      if (!last_inputList[ix].equals(work[ix]))
      {
        saveToLastValues();
        return true;      	
      }  
    }
    return false;
  }
  
 
  /**
   * Save values so isChanged can determine if there were any real changes that occured.
   */
  public void saveToLastValues()
  {
    last_inputArgs = inputArgs.getText();

    last_buildOptions = buildOptions.getText();

    last_inputList = inputList.getItems();
  }

  /**
   * Validate the enabled state of the fields
   */
  public void validateEnableState()
  {
  }

  /**
   * Verify the contents
   */
  public SystemMessage verifyPageContents()
  {
    // Returning null reports no error message for this page.
    return null;
  }

  /**
   * Return the ID for this composite
   */
  public String getID()
  {
    return ID;
  }

  /**
   * Return the list of widget / preference object pairs.
   */
  public Vector getList()
  {
    return list;
  }


  public void handleEvent(Event event)
  {
    // Only MouseUp gets local handling, and every event type is then forwarded to the container.
    switch (event.type)
    {
      case SWT.MouseUp:
        handleMouseUp(event);
        break;
    }
    // Forwarding after local handling means the container sees the list already updated by an add
    // or remove.
    container.handleEvent(event);			   
  }

  /**
   * MouseUp event handler
   */
  private void handleMouseUp(Event event)
  {
  	
    if (event.widget == addButton)
    {
      // Need to get a new input
      String value = null;
      // No initial text and no input validator are given. InputDialog is modal, so getValue is
      // read after the dialog closes and is null on Cancel.
      InputDialog addInputDialog = new InputDialog(addButton.getShell(),
                                 TPFCoreAccessor.getString("BuildPropertiesComposite.Add_to_Inputs_7"), //$NON-NLS-1$
                                 TPFCoreAccessor.getString("BuildPropertiesComposite.Enter_an_input_value______8"),//$NON-NLS-1$
                                 (String)null,  //Initial value
                                 null);
      addInputDialog.open();
      value = addInputDialog.getValue();
      // Cancel and empty input add nothing, and a value already in the list is added again.
      if(value != null && !value.equals("")) //$NON-NLS-1$
      {
        inputList.add(value);
      }
      // The Remove button is enabled once the list holds at least one item.
      if (inputList.getItemCount() > 0)
      {
        removeButton.setEnabled(true);
      }
    }
    else if(event.widget == removeButton)
    {
      int [] index = inputList.getSelectionIndices();
      if (index.length > 0)
      {
        // All selected indices are removed in one call, and nothing happens when nothing is
        // selected.
        inputList.remove(index);
        if (inputList.getItemCount() == 0)
        {
          removeButton.setEnabled(false);
        }
      }
    }
  }

	/**
	 * These getters return the widgets themselves, which are null until createControl has run.
	 */
	public Text getBuildOptions() {
		return buildOptions;
	}

	public Text getInputArgs() {
		return inputArgs;
	}

	public org.eclipse.swt.widgets.List getInputList() {
		return inputList;
	}


}
