/*
 * Shows one text field for the object type of inputs inside a three-column group. The field is
 * registered as an Item named "Object_File_Type" followed by the qualifier, and its text is
 * compared with a saved string to detect changes. createControl must run before saveToLastValues
 * or isChanged, because both read the field.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ObjTypeComposite implements ICommonComposite
{
	private Text objFileType;

	/**
	 * Appended to the item name, so instances built with different qualifiers register under
	 * different names.
	 */
	private String qualifier;
	/**
	 * Starts empty, so isChanged reports a change as soon as the field holds any text.
	 */
	private String last_objFileType = ""; //$NON-NLS-1$

	//Item list to have SET/GET capability
	private Vector list;

	static public String TRACEPREFIX = null;

	private Thread thread = null;

	/**
	 * Construct a <code>ObjTypeComposite</code>.
	 */
	public ObjTypeComposite(String qualifier)
	{
		// Static and shared by all instances; each constructor call sets it again.
		ObjTypeComposite.TRACEPREFIX =
			new String(": " + getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$

		thread = Thread.currentThread();

		// Tracing happens only while the plug-in DEBUG flag is set.
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin
				.writeTrace(getClass().getName(), "entered ObjTypeComposite(String qualifier)", 300, thread); //$NON-NLS-1$
		}

		this.qualifier = qualifier;
		list = new Vector();
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin
				.writeTrace(getClass().getName(), " exiting ObjTypeComposite(String qualifier)", 300, thread); //$NON-NLS-1$
		}
	}

	/**
	 * @see ICommonComposite#createControl
	 */
	public Control createControl(Composite parent)
	{
		Group group =
			CommonControls.createGroup(parent, TPFCoreAccessor
				.getString("ObjTypeComposite.Build_Script_7"), 3); //$NON-NLS-1$

		//Object file type for inputs
		CommonControls.createLabel(group, TPFCoreAccessor
			.getString("ObjTypeComposite.Object_Type_for_Inputs_8")); //$NON-NLS-1$
		// The field spans the remaining two columns of the group; its layout data is then narrowed
		// to 40 pixels wide, aligned left, and kept from growing.
		objFileType = CommonControls.createTextField(group, 2);
		((GridData) objFileType.getLayoutData()).widthHint = 40;
		((GridData) objFileType.getLayoutData()).grabExcessHorizontalSpace = false;
		((GridData) objFileType.getLayoutData()).horizontalAlignment = GridData.BEGINNING;
		// This is the only control registered, so getList holds one Item after createControl.
		addToList("Object_File_Type" + qualifier, objFileType); //$NON-NLS-1$

		return group;
	}

	/*
	 * add the control to the list
	 */
	private void addToList(String name, Object txt)
	{
		Item item = new Item(name, txt);
		list.add(item);
	}

	/**
	 * @see ICommonComposite#saveToLastValues
	 */
	public void saveToLastValues()
	{
		last_objFileType = objFileType.getText();
	}
	
	/**
	 * @see ICommonComposite#isChanged
	 */
	public boolean isChanged()
	{
		// Refreshes the snapshot when it reports a change. For example, with "obj" saved and "o"
		// typed, the call returns true and saves "o", and a second call with no edit returns
		// false.
		if (!last_objFileType.equals(objFileType.getText()))
		{
			saveToLastValues();
			return true;
		}
		else
			return false;
	}

	// ---------------
	// INPUT ERRORS
	// ---------------

	/**
	 * @see ICommonComposite#verifyPageContents
	 */
	public SystemMessage verifyPageContents()
	{
		// Always returns null, so this field is never reported as invalid.
		return null;
	}

	// ---------------
	// ENABLE / DISABLE CONTROLS, CHECKED, FETCH FROM MODEL STATES
	// ---------------

	/**
	 * @see ICommonComposite#validateEnableState
	 */
	public void validateEnableState()
	{
	}

	public String getID()
	{
		// Returns null, so this composite has no identifier.
		return null;
	}
	
	public Vector getList()
	{
		// Returns the live vector, which is empty until createControl runs.
		return list;
	}

}
