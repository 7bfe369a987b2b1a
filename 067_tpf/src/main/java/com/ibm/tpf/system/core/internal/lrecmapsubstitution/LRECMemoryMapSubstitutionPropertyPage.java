package com.ibm.tpf.system.core.internal.lrecmapsubstitution;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TablePersistableItem;
import com.ibm.tpf.system.core.ITPFConstants;

import java.util.Vector;

import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Property page counterpart of the preference page. It uses the same ID, item name and column
 * names as the preference page.
 */
public class LRECMemoryMapSubstitutionPropertyPage extends SystemBasePropertyPage implements 
  ITPFConstants,IPersistableWithIDArray
{
    private LRECMapSubstitionTableComposite _lrecMapSubstitutionComp;
    private PreferencePersistenceManager    prefManager;
    protected Vector                         list = new Vector();
    protected String[] IDArray = null;
    protected String ID;

    protected Control createContentArea(Composite parent)
    {
        _lrecMapSubstitutionComp = new LRECMapSubstitionTableComposite();
        _lrecMapSubstitutionComp.setShowMoveButtons(false);
        Control mapSubstitutionControl = _lrecMapSubstitutionComp.createControl(parent);
		// Loads the stored rows into the composite before the control is returned.
		initPersistence(_lrecMapSubstitutionComp);

        return mapSubstitutionControl;
    }

    protected boolean verifyPageContents()
    {
        return true;
    }

    /* (non-javadoc)
     * saves the data in the table and closes the properties page.
     */
    public boolean performOk()
    {
        TablePersistableItem tableItem = LRECMapSubstitutionUtil.convertModelToTableData(_lrecMapSubstitutionComp.getSubstitutions());
    	// Replaces the list with one item built from the current rows, with the same layout set up
    	// in initPersistence.
    	list = new Vector();
    	Item item = new Item("LREC_MAP_SUBSTITUTION", tableItem); //$NON-NLS-1$
    	list.add(item); 
       
    	//save the data
    	prefManager.save(this);
        
        // The data is saved before this check, whatever okToLeave returns.
        return super.okToLeave();
    }

    private void initPersistence(LRECMapSubstitionTableComposite comp)
	{
		ID = "LREC_MAP_SUBSTITUTION_ID"; //$NON-NLS-1$

		IDArray = new String[1];
		IDArray[0] = new String(ID);

		prefManager = PreferencePersistenceManager.getInstance();

		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
		prefManager.setLink(defaultManager);

		//initalize the Vector with items 
		//that will be serialized during save/load.
		list = new Vector();
		// The template item must be in the list before prefManager.load(this), because element 0
		// is read back after the load.
		TablePersistableItem tableItem =  new TablePersistableItem(new Vector(), 
		        new String[] { "", "" }, //$NON-NLS-1$ //$NON-NLS-2$
		        new String[] { "NAME", "SUBSTITUTEDNAME" }); //$NON-NLS-1$ //$NON-NLS-2$
		Item item = new Item("LREC_MAP_SUBSTITUTION", tableItem); //$NON-NLS-1$
		list.add(item); 
		
		//load the associated data from the persistence manager.
		prefManager.load(this);

		//make sure the enablement is set correctly.
		comp.validateEnableState();

		//set the values into the table.
		item = (Item)list.elementAt(0);
		if (item.getObj() instanceof TablePersistableItem)
		{
		    Vector<MapSubstitution> locators = LRECMapSubstitutionUtil.convertTableDataToModel((TablePersistableItem)item.getObj());
		    _lrecMapSubstitutionComp.setLocators(locators);
		}
		
		//set the previous data.
		comp.saveToLastValues();
	}

	public String getID()
	{
		return ID;
	}

	public Vector getList()
	{
		return list;
	}

	/**
	 * Joins the IDArray entries from level-1 down to 0, in reverse order. With the single entry
	 * set in initPersistence, level 1 gives "LREC_MAP_SUBSTITUTION_ID". The level must not exceed
	 * IDArray.length.
	 */
	public void setID(int level) {
		
		//concatenate the IDArray to get the ID
		StringBuffer buff = new StringBuffer();
		for(int i=(level-1); i>=0; i--)
		{
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}

	/**
	 * A level at or beyond IDArray.length changes nothing.
	 */
	public void resetIDArray(int level) {
		
    	//sets all values from level on to null.
    	for(int i=level; i<IDArray.length; i++)
    	{
    		IDArray[i] = null;
    	}
	}

	public String[] getIDArray() {
		return IDArray;
	}
}
