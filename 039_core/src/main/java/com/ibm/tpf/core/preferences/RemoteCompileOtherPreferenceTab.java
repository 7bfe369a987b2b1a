package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.persistence.TwoTextItem;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * The preference tab for the build options "Other" preference tabs.
 *
 */
public class RemoteCompileOtherPreferenceTab implements Listener, IEnabledComposite, ISubstitutableComposite{
	
	/**
	 * Creates instance of this class
	 * @param container the listener that receives forwarded events
	 */
	public RemoteCompileOtherPreferenceTab(Listener container){ 
		// TRACEPREFIX is static, so each new instance overwrites the value set by earlier ones.
		TRACEPREFIX= new String(": " +this.getClass().getName()+ ": "); //$NON-NLS-1$
		
		// The constructing thread is kept and passed with every trace call made by this instance.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
		    TPFCorePlugin.writeTrace(this.getClass().getName(), " entered RemoteCompileOtherPreferenceTab(SelectionListener container)", 300, thread); //$NON-NLS-1$
		}

		
		this.container=container;
		list=new Vector();
		ID = new String("com.ibm.tpf.target.systems.buildandlinkoptions.compileOther"); //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting RemoteCompileOtherPreferenceTab(SelectionListener container)", 300, thread); //$NON-NLS-1$
		}

	}

	/**
	 * As above, persisted under id; a null id keeps the default ID.
	 */
	public RemoteCompileOtherPreferenceTab(Listener container, String id){
		this(container);
		if (id != null) {
			ID = id;
		}
	}
	
	/**
	 * Creates controls for the Remote build options "Other" tabs
	 */
	public Control createControl(Composite parent) {
		if (TPFCorePlugin.DEBUG) {
	        TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", 300, thread); //$NON-NLS-1$
	    }

		entryTable= CommonControls.createComposite(parent);
		
		Group group;
		
		// create group for Additional Options, and set layout.
		group = CommonControls.createGroup(entryTable, TPFCoreAccessor.getString("RemoteCompileOtherPreferenceTab.Additional_Options_2"), 4); //$NON-NLS-1$
		// This cast assumes createGroup gives the group a GridLayout. Each row below is a label
		// plus a text field spanning 3 columns, filling the group's 4 columns.
		GridLayout layout = (GridLayout)group.getLayout();
		layout.makeColumnsEqualWidth = true;
		
		//Build Options - Other Flags
				
		Text txt;
	
		CommonControls.createLabel(group, TPFCoreAccessor.getString("RemoteCompileOtherPreferenceTab.Other_options__3")); //$NON-NLS-1$
		otherCOptionsText = txt = CommonControls.createTextField(group, 3);
		// Element 0 is this field's dirty flag and starts false. isChanged sets it to true, and
		// nothing in this class sets it back.
		Object[] theArray = {new Boolean(false), null};
		array_otherCOptionsText = theArray;
		addWithArrayToList("Compile_Text_Other_Options_C", txt, array_otherCOptionsText); //$NON-NLS-1$

		
		CommonControls.createLabel(group, TPFCoreAccessor.getString("RemoteCompileOtherPreferenceTab.Other_options__4")); //$NON-NLS-1$
		otherCppOptionsText = txt = CommonControls.createTextField(group, 3);
		Object[] theArray1 = {new Boolean(false), null};
		array_otherCppOptionsText = theArray1;
		addWithArrayToList("Compile_Text_Other_Options_Cpp", txt, array_otherCppOptionsText); //$NON-NLS-1$

		
		CommonControls.createLabel(group, TPFCoreAccessor.getString("RemoteCompileOtherPreferenceTab.Other_options__5")); //$NON-NLS-1$
		otherCorCppOptionsText = txt = CommonControls.createTextField(group, 3);
		Object[] theArray2 = {new Boolean(false), null};
		array_otherCorCppOptionsText = theArray2;
		addWithArrayToList("Compile_Text_Other_Options", txt, array_otherCorCppOptionsText); //$NON-NLS-1$

		
		// Both combined entries share the "Compile_Text_Other_Options" field. That field then
		// takes part in three list entries, and the C and C++ fields in two each.
		addToList("Compile_Text_Other_Options_C_Other", otherCOptionsText, otherCorCppOptionsText); //$NON-NLS-1$
		addToList("Compile_Text_Other_Options_Cpp_Other", otherCppOptionsText, otherCorCppOptionsText); //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", 300, thread); //$NON-NLS-1$
        }

		// setEnabled walks the children of this composite, so createControl must run before
		// setEnabled, saveToLastValues, isChanged or substituteVariables.
		return entryTable;
	}
	/**
	 * Create a Vector of items for the controls.
	 * @param string the key for the property
	 * @param txt the control
	 * @param array the dirty flag array for this control
	 */
	private void addWithArrayToList(String string, Object txt, Object[] array) {
		ItemWithArray item = new ItemWithArray(string, txt, array);
		((Widget)txt).setData(item);
		list.add(item);
	}
	/**
	 * Create a Vector of items for the controls.
	 * @param string the key for the property
	 * @param txt the control
	 */
	private void addToList(String string, Object txt) {
		
		if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
        }
		
		Item item = new Item(string, txt);
		list.add(item);
		
		if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
        }
		
	}
	/**
	 * Create a Vector of items for the controls.
	 * @param string the key for the property
	 * @param txt1 the first Text control
	 * @param txt2 the second Text control
	 */
	private void addToList(String string, Text txt1, Text txt2) {
		TwoTextItem item = new TwoTextItem(string, txt1, txt2);
		list.add(item);
	}
	/**
	 * Stores values of ui controls in to the last_xxxx variables
	 */
	public void saveToLastValues() {
		if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread); //$NON-NLS-1$
        }

		last_otherCOptionsText = otherCOptionsText.getText();
		last_otherCppOptionsText = otherCppOptionsText.getText();
		last_otherCorCppOptionsText = otherCorCppOptionsText.getText();
		if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread); //$NON-NLS-1$
        }
	}
	/**
	 * Compares current values of ui controls with their last_xxxx variables
	 * Make sure you save to last_xxxx variable after picking up control's data
	 *	postcondition: sets array of booleans true one has changed
	 * @return true if any control is dirty
	 */
	public boolean isChanged() {
	
		if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread); //$NON-NLS-1$
        }

		boolean changed = false;
		
		Object[] array;
		Boolean boolTrue=new Boolean(true);
		
		// The last_ values stay null until saveToLastValues or substituteVariables has run.
		// Calling this earlier throws a NullPointerException, as does calling it before
		// createControl.
		if (!last_otherCOptionsText.equals(otherCOptionsText.getText())){
			array = ((ItemWithArray)otherCOptionsText.getData()).getObjArray();
			array[0]=boolTrue;
			changed=true;
		}

		if (!last_otherCppOptionsText.equals(otherCppOptionsText.getText())){
			array = ((ItemWithArray)otherCppOptionsText.getData()).getObjArray();
			array[0]=boolTrue;
			changed=true;
		}

		if (!last_otherCorCppOptionsText.equals(otherCorCppOptionsText.getText())){
			array = ((ItemWithArray)otherCorCppOptionsText.getData()).getObjArray();
			array[0]=boolTrue;
			changed=true;
		}

		// The baseline is reset after a change, so a second call with no further edits returns
		// false. The dirty flags set above stay true.
		if (changed){
			saveToLastValues();
			return true;
		}
		if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting isChanged()", 300, thread); //$NON-NLS-1$
        }

		return false;
	}
	/**
	 * Always returns null as there is no validation
	 * required
	 */
	public SystemMessage verifyPageContents() {
        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread); //$NON-NLS-1$
        }

		// No field on this tab is checked, so the result is always null.
		SystemMessage msg = null;

		if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
        }

		return msg;
	}
	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		// Every event is passed unchanged to the container. This tab handles none itself.
		container.handleEvent(event);
	}
	
	/**
	 * @return the ID of this tab
	 */
	public String getID(){ return ID;}
	
	/**
	 * Returns a list collection of the setting controls for this tab page
	 * @return a java.util.Vector
	 */
	public Vector getList(){return list;}
	
	/**
	 * validateEnableState see IEnabledComposite
	 */
	
	public void validateEnableState() {
	}
	
	/**
	 * This function is in the interface IEnabledComposite.
	 * Sets all children controls to be enabled/disabled
	 * @param enabled  whether or not to enable/disable all children
	 */
	public void setEnabled(boolean enabled) {
		Control[] list = entryTable.getChildren();
		for (int i = 0; i < list.length; i++) 
		{
			// Nested composites are walked first, so every descendant control gets its own enabled
			// state, not only the direct children of entryTable.
			if (list[i] instanceof Composite) setEnabledHelper((Composite)list[i], enabled);
			list[i].setEnabled(enabled);
		}
		
		if(enabled)
			validateEnableState();
	}
	/**
	 * Helper method of setEnabled.  It recursively sets the enabled state of all controls
	 * that are in a Composite control.
	 * @param control - the control who's children we are setting the state of
	 * @param enabled
	 * @see setEnabled
	 */
	private void setEnabledHelper(Composite control, boolean enabled)
	{
		Control[] list = control.getChildren();
		for (int i = 0; i < list.length; i++)
		{
			if (list[i] instanceof Composite) setEnabledHelper((Composite)list[i],enabled);
			list[i].setEnabled(enabled);
		}
	}
	/**
	 * This function is in the interface ISubstitutableComposite.  
	 * It replaces all substitutable variables in the tab with the
	 * correct current values.
	 */
	public void substituteVariables(StructuredSelection resource){
		// Each of the three fields is parsed on its own, and no field's result feeds another.
		String temp = subEngine.parse(otherCorCppOptionsText.getText(), resource, null);
		otherCorCppOptionsText.setText(temp);
		// The substituted text becomes the baseline, so the substitution itself is not reported as
		// a change by isChanged.
		last_otherCorCppOptionsText = temp;
		
		temp = subEngine.parse(otherCOptionsText.getText(), resource, null);
		otherCOptionsText.setText(temp);
		last_otherCOptionsText = temp;
		
		temp = subEngine.parse(otherCppOptionsText.getText(), resource, null);
		otherCppOptionsText.setText(temp);
		last_otherCppOptionsText = temp;
	}
	
	
	/**
	 * Created Composites panel
	 */
	private Composite entryTable;
	/**
	 * Controls
	 */
	private Text otherCorCppOptionsText;
	private Object[] array_otherCorCppOptionsText;
	private String last_otherCorCppOptionsText;
	private Text otherCOptionsText;
	private Object[] array_otherCOptionsText;
	private String last_otherCOptionsText;
	private Text otherCppOptionsText;
	private Object[] array_otherCppOptionsText;
	private String last_otherCppOptionsText;
	/**
	 * The listener that receives forwarded events
	 */
	private Listener container;
	
	/** 
	 * Contains the items for the controls of this page
	 */
	private Vector list;
	
	/**
	 * The identifier for this composite
	 */
	private String ID;

	/**
	 * The substitution engine.
	 */
	private SubstitutionEngine subEngine = TPFCorePlugin.getEngine();
	
	/**
	 * Prefix used in trace output
	 */
	public static String TRACEPREFIX = null; 
	
	private Thread thread = null;


	
}
