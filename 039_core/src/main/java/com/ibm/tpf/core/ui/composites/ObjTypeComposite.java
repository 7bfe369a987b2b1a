/*
 * Shows one text field for the object file type in a three-column group. It registers that field
 * for persistence under a key that ends in the qualifier and keeps a copy of its last text for
 * change detection. The qualifier must be given to the constructor because createControl builds
 * the key from it. createControl must also run before the other methods, since they use the field
 * it creates.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class ObjTypeComposite implements ICommonComposite
{
	private Text objFileType;
    private String qualifier; // initialized in ctor, used in createControl
    /**
     * Starts as empty text, so any text typed into the field counts as a change until the first
     * snapshot is taken.
     */
    private String last_objFileType = "";

	private Vector list;

	public static String TRACEPREFIX = null;
	private Thread thread = null;

	public ObjTypeComposite(String qualifier) 
	{
		//set trace prefix
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");

		//get current thread
		thread = Thread.currentThread();

		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ObjTypeComposite(String qualifier)", 300, thread);
		}		

		//initialize qualifier
        this.qualifier = qualifier;

        //initialize persistence list
        list = new Vector();

		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting ObjTypeComposite(String qualifier)", 300, thread);
		}
	}

	public Control createControl(Composite parent)
	{
        Group group = CommonControls.createGroup(parent,
                                                 TPFCoreAccessor.getString("ObjTypeComposite.Build_Script_7"),
                                                 3);
		CommonControls.createLabel(group,
				                   TPFCoreAccessor.getString("ObjTypeComposite.Object_Type_for_Inputs_8"));
		// Spans the remaining two columns; the three lines below narrow it to 40 pixels and keep
		// it at the left edge instead of stretching.
		objFileType = CommonControls.createTextField(group, 2);
		((GridData)objFileType.getLayoutData()).widthHint = 40;
		((GridData)objFileType.getLayoutData()).grabExcessHorizontalSpace = false;
		((GridData)objFileType.getLayoutData()).horizontalAlignment = GridData.BEGINNING;
		
		// The key joins a fixed prefix and the qualifier; for example, the qualifier "_1" gives
		// "Object_File_Type_1". This keeps instances with different qualifiers apart.
		addToList("Object_File_Type" + qualifier, objFileType);
		return group;
	}
	
	/**
	 * Adds text to the persistence list.
	 */
	private void addToList(String name, Object text)
	{
		Item item = new Item(name, text);
    	list.add(item);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#saveToLastValues()
	 */
	public void saveToLastValues() 
	{
        last_objFileType = objFileType.getText();
	}

    public void restoreFromLastValues() 
    {
    	// Puts back the text stored by the last call to saveToLastValues, or by isChanged when it
    	// returned true.
    	objFileType.setText(last_objFileType);
    }
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#isChanged()
	 */
	public boolean isChanged() 
	{
        // A true result also stores the current text, so the next call returns false until the
        // field changes again.
        if (!last_objFileType.equals(objFileType.getText())) 
        {
            saveToLastValues();
        	return true;
        }
        return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents() 
	{
		return null;
	}

	public void validateEnableState()
	{
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
	 */
	public String getID() {return null;}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getList()
	 */
	public Vector getList() 
	{
		return list;
	}

}
