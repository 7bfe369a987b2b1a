package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.persistence.TwoTextItem;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;


public class RemoteCompileOtherPreferenceTab 
 implements Listener,IEnabledComposite,ISubstitutableComposite {

private Listener container;
/**
 * The engine is taken once, when the object is built, and used by substituteVariables.
 */
private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
private Composite entryTable;

private Text otherCorCppOptionsText;
private Object[] array_otherCorCppOptionsText;
private String last_otherCorCppOptionsText;

private Text otherCOptionsText;
private Object[] array_otherCOptionsText;
private String last_otherCOptionsText;

private Text otherCppOptionsText;
private Object[] array_otherCppOptionsText;
private String last_otherCppOptionsText;

private Vector list;
private String ID;

//---------------------------------------------------
// variables to report events to TPF plug-in logger
//---------------------------------------------------
public static String TRACEPREFIX = null;
private Thread thread = null;

/**
 * Constructor.
 * @param container Listener that receives the forwarded events
 */
public RemoteCompileOtherPreferenceTab(Listener container) 
  {

    // init vars for reporting events to TPF plug-in logger
    TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
    // Traces report the thread that built this tab, even when a method later runs on another
    // thread.
    thread = Thread.currentThread();

    if (TPFCorePlugin.DEBUG) {
    	TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " + 
    			 "RemoteCompileOtherPreferenceTab(SelectionListener container)",
    			300, thread);
    }
    
    this.container = container;
    this.list = new Vector();
    // Identifier that getID hands out for this tab.
    ID = new String("com.ibm.tpf.core.compileOther");
    
    if (TPFCorePlugin.DEBUG) {
    	TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " + 
    			 "RemoteCompileOtherPreferenceTab(SelectionListener container)",
    			300, thread);
    }
    
  }

/**
 * This method creates the additional options tab of the remote compile
 * preferences.
 * @param parent Composite
 * @return the scrolled composite holding the created controls.
 */
public Control createControl(Composite parent)  {


  if (TPFCorePlugin.DEBUG) {
  	TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " + 
  			 "createControl(Composite parent)",
  			300, thread);
  }

  ScrolledComposite scrollComp = 
  		new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
  // The fields live in entryTable, and the returned scrolled composite only wraps it.
  entryTable = new Composite(scrollComp, SWT.NONE);
  scrollComp.setContent(entryTable);
  GridData data = new GridData(GridData.FILL_HORIZONTAL);
  data.grabExcessHorizontalSpace = true;
  entryTable.setLayoutData(data);
  
  GridLayout layout = new GridLayout();
  entryTable.setLayout(layout);
  
  WorkbenchHelp.setHelp(entryTable, Resources.getHelpResourceString("remotecompile_other"));
  
  Group additionalOptionsGroup = CommonControls.createGroup(
  		entryTable, TPFCoreAccessor.getString("RemoteCompileOtherPreferenceTab.Additional_Options_2"), 4);
  GridLayout groupLayout = (GridLayout)additionalOptionsGroup.getLayout();
  // Equal column widths keep the labels and text fields lined up across the three rows.
  groupLayout.makeColumnsEqualWidth = true;
  
  // additional options  
  CommonControls.createLabel(additionalOptionsGroup, 
  		TPFCoreAccessor.getString("RemoteCompileOtherPreferenceTab.Other_options__3"));
  otherCOptionsText = CommonControls.createTextField(additionalOptionsGroup, 3);
  // Slot 0 is the changed flag, starting false, which isChanged sets to true. Slot 1 is left null
  // here.
  array_otherCOptionsText = new Object[2];
  array_otherCOptionsText[0] = new Boolean(false);
  addWithArrayToList(
  		"Compile_Text_Other_Options_C", 
  		otherCOptionsText,array_otherCOptionsText);
  
  CommonControls.createLabel(additionalOptionsGroup, 
  		TPFCoreAccessor.getString("RemoteCompileOtherPreferenceTab.Other_options__4"));
  otherCppOptionsText = CommonControls.createTextField(additionalOptionsGroup, 3);
  array_otherCppOptionsText = new Object[2];
  array_otherCppOptionsText[0] = new Boolean(false);
  addWithArrayToList(
  		"Compile_Text_Other_Options_Cpp", 
  		otherCppOptionsText,array_otherCppOptionsText);  
  
  CommonControls.createLabel(additionalOptionsGroup, 
  		TPFCoreAccessor.getString("RemoteCompileOtherPreferenceTab.Other_options__5"));
  otherCorCppOptionsText = CommonControls.createTextField(additionalOptionsGroup, 3);
  array_otherCorCppOptionsText = new Object[2];
  array_otherCorCppOptionsText[0] = new Boolean(false);
  addWithArrayToList(
  		"Compile_Text_Other_Options", 
  		otherCorCppOptionsText,array_otherCorCppOptionsText);
  
  // These two entries combine each language field with the shared field under their own keys, so
  // they must come after all three fields are created.
  addToList("Compile_Text_Other_Options_C_Other",
      otherCOptionsText,otherCorCppOptionsText);
  
  addToList("Compile_Text_Other_Options_Cpp_Other",
      otherCppOptionsText,otherCorCppOptionsText);
  
  // ScrolledComposite does not size its content, so without an explicit size the fields would not
  // show.
  Point compositeSize = 
  	entryTable.computeSize (SWT.DEFAULT, SWT.DEFAULT, false);
  entryTable.setSize(compositeSize);
  
  if (TPFCorePlugin.DEBUG) {
  	TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " + 
  			 "createControl(Composite parent)",
  			300, thread);
  }
  
  return scrollComp;
}

/**
 * Add triplet to the list of controls for a RemoteCompileOtherPreferencePage
 * @param name String
 * @param text Object
 * @param values Object[]
 */
 private void addWithArrayToList(String name, Object text, Object[] values) {
   	// The item is attached to the widget as well as listed, so isChanged can find it from the text
   	// field alone.
   	ItemWithArray item = new ItemWithArray(name,text,values);
   	((Widget)text).setData(item);
  	list.add(item);
 }

/**
 * Add pair to the list of controls for a RemoteCompileOtherPreferencePage.
 * @param name Item Entry
 * @param text Value Entry
 */
private void addToList(String name, Object text) {
	if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " + 
				 "addToList(String string, Object txt)",
				300, thread);
	}
	
  	// Unlike addWithArrayToList, this does not attach the item to the widget, so isChanged cannot
  	// reach it.
  	Item item = new Item(name,text);
  	list.add(item);
  	
  	if (TPFCorePlugin.DEBUG) {
  		TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " + 
  				 "addToList(String string, Object txt)",
  				300, thread);
  	}
}

/**
 * Add two texts to the list of controls for a RemoteCompileOtherPreferencePage.
 * @param name String
 * @param item1 Text
 * @param item2 Text
 */
private void addToList(String name,
                 Text item1,Text item2) {
    TwoTextItem item = new TwoTextItem(name,item1,item2);
    list.add(item);
}

/**
 * This method stores the current option values as the last known values.
 */
public void saveToLastValues()        {
	if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " + 
				 "saveToLastValues ()",
				300, thread );
	}
	
   // Captures the current text of all three fields, so isChanged can compare against it
   // afterwards.
   last_otherCOptionsText = otherCOptionsText.getText();
   last_otherCppOptionsText = otherCppOptionsText.getText();
   last_otherCorCppOptionsText = otherCorCppOptionsText.getText();
  
   if (TPFCorePlugin.DEBUG) {
   	TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " + 
   			 "saveToLastValues ()",
   			300, thread);
   }
}

/**
 * This method determines whether any of the options are changed or not.
 * @return boolean True if any of the options have changed since last
 *  time this method was called.
 */
public boolean isChanged()        
  {
	if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(this.getClass().getName(), " entered " + 
				 "isChanged()",
				300, thread);
	}
	
    boolean changed = false;
    Boolean trueFlag = new Boolean (true);

    // Throws NullPointerException unless saveToLastValues or substituteVariables ran first, since
    // the last_ fields start as null.
    if (!(last_otherCOptionsText.equals(otherCOptionsText.getText()) )) { 
    	// The cast works only because addWithArrayToList attached an ItemWithArray as this field's
    	// data, so createControl must run before this.
    	Object[] array =
    		((ItemWithArray)otherCOptionsText.getData()).getObjArray();
    	// Marks slot 0 of the item's array as changed. Nothing in this class sets it back to
    	// false.
    	array[0] = trueFlag;
       changed = true;
    }

    if (!(last_otherCppOptionsText.equals(otherCppOptionsText.getText()) )) {
      	Object[] array =
      		((ItemWithArray)otherCppOptionsText.getData()).getObjArray();
      	array[0] = trueFlag;
       changed = true;
    }
    
    if (!(last_otherCorCppOptionsText.equals(otherCorCppOptionsText.getText()) )) {
      	Object[] array =
      		((ItemWithArray)otherCorCppOptionsText.getData()).getObjArray();
      	array[0] = trueFlag;
       changed = true;
    }
    
    // Saving the current text makes a second call return false until the text is edited again. The
    // exit trace below is skipped on this path.
    if (changed) {
     saveToLastValues();
     return true;
    }

    if (TPFCorePlugin.DEBUG) {
    	TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting " + 
    			 "isChanged()",
    			300, thread);
    }

    return false;
 }

/**
 * This method determines whether the options are filled out, and
 * are valid.
 * @return SystemMessage
 */
public SystemMessage verifyPageContents() {

	if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(
				this.getClass().getName(), " entered " + 
				 "verifyPageContents()",
				300, thread);
	}
	
	// No checks are made, so this always returns null and the page reports no error.
	SystemMessage msg = null; //any error message to return to page
	
	
	if (TPFCorePlugin.DEBUG) {
		TPFCorePlugin.writeTrace(
				this.getClass().getName(), " exiting " + 
				 "verifyPageContents()",
				300, thread);
	}
	
	return msg;
} 
 /**
  * Handles events for the widgets by passing them on to the container.
  */
 public void handleEvent(Event event)       {

	// Every event goes to the container unchanged. This tab does not handle any itself.
	container.handleEvent(event);

 }
 
  public String  getID()
  {
    return ID;
  }

/**
 * Returns list of controls in this RemoteCompileOtherPreferencePage.
 * @return Vector
 */
public Vector getList() { return list; }

/**
 * Validates the enable state of the options; nothing to validate here.
 */
public void validateEnableState() {
  // does nothing.
}

/**
 * This method enables/disables all of the options in the target 
 *  the RemoteCompileOtherPreferencePage.
 * @param enabled true if we are to enable the contents, false if
 *  we are to disable all the contents.
 */
public void setEnabled(boolean enabled) {

     // Only the children are switched, never entryTable itself. Nested composites are handled
     // first, and then the composite is switched too.
     Control [] children = entryTable.getChildren();
     for (int i = 0; i < children.length; i++) {
         if((children[i] instanceof Composite)) {
              setEnabledHelper((Composite)(children[i]), enabled);
         }
         children[i].setEnabled(enabled);
     }

    // Re-checking dependent states only matters when enabling. Disabling leaves everything off
    // anyway.
    if (enabled) {
     this.validateEnableState();
    }
}

/**
 * This method enables/disables all of the options in the composite
 *  passed in.
 *  
 * @param control composite to enable/disable
 * @param enabled true if the children are to be enabled, false if
 *  the children are to be disabled.
 */
private void setEnabledHelper(Composite control, boolean enabled)    {

    // Recurses through every nesting level, so each descendant gets the same state.
    Control [] children = control.getChildren();
    for (int i = 0; i < children.length; i++) {
        if(children[i] instanceof Composite) {
              setEnabledHelper((Composite)children[i], enabled);
         }
         children[i].setEnabled(enabled);
    }

 }

/**
 * Replaces variables in each option text with their resolved values
 * and records the results as the last known values.
 * @param resource the selection used to resolve the variables
 */
public void substituteVariables(StructuredSelection resource) {
  
  String result = subEngine.parse(otherCorCppOptionsText.getText(),resource,null);
  otherCorCppOptionsText.setText(result);
  // Storing the substituted text as the last value keeps isChanged from counting the substitution
  // itself as a user edit. It also gives isChanged non-null values to compare against.
  last_otherCorCppOptionsText = result;
  
  result = subEngine.parse(otherCOptionsText.getText(),resource,null);
  otherCOptionsText.setText(result);
  last_otherCOptionsText = result;
  
  result = subEngine.parse(otherCppOptionsText.getText(),resource,null);
  otherCppOptionsText.setText(result);
  last_otherCppOptionsText = result;
}

} // RemoteCompileOtherPreferenceTab
