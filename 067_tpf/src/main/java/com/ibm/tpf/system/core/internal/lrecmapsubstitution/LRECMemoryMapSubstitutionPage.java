/*
 * Backs a preference page that edits a table of name-to-substituted-name pairs. createContents
 * builds the table composite and hands it to initPersistence. loadValues seeds the shared list
 * with one Item holding an empty two-column table, lets the superclass fill it, then turns it into
 * MapSubstitution objects for the table. saveValues does the reverse, so both methods must use the
 * same item key and column names.
 */
package com.ibm.tpf.system.core.internal.lrecmapsubstitution;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TablePersistableItem;
import com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePage;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class LRECMemoryMapSubstitutionPage extends AbstractTPFToolkitPreferencePage
{
    /**
     * Assigned in createContents, so loadValues and saveValues both need createContents to have
     * run first.
     */
    private LRECMapSubstitionTableComposite locatorTableComp = null;
    
    protected String getPersistenceID()
    {
        return "LREC_MAP_SUBSTITUTION_ID"; //$NON-NLS-1$
    }

    public void handleEvent(Event event)
    {
    }

    protected Control createContents(Composite parent)
    {
    	Composite mainComp = CommonControls.createComposite(parent);
        
        locatorTableComp = new LRECMapSubstitionTableComposite();
        locatorTableComp.setShowMoveButtons(false);
        locatorTableComp.createControl(mainComp);
        initPersistence(locatorTableComp);
        
        return mainComp;
    }

    protected void loadValues()
    {
        // A fresh list is built on each load, so items from an earlier load or save never carry
        // over.
        list = new Vector();
        TablePersistableItem tableItem =  new TablePersistableItem(new Vector(), 
                new String[] { "", "" }, //$NON-NLS-1$ //$NON-NLS-2$
                new String[] { "NAME", "SUBSTITUTEDNAME" }); //$NON-NLS-1$ //$NON-NLS-2$
        Item item = new Item("LREC_MAP_SUBSTITUTION", tableItem); //$NON-NLS-1$
        list.add(item);

        super.loadValues();

        // Index 0 is the single item added above.
        item = (Item)list.elementAt(0);
        // If anything other than a table item comes back, the table is left as it was.
        if (item.getObj() instanceof TablePersistableItem)
        {
            Vector<MapSubstitution> locators = LRECMapSubstitutionUtil.convertTableDataToModel((TablePersistableItem)item.getObj());
            locatorTableComp.setLocators(locators);
        }
    }

    protected void saveValues()
    {
        TablePersistableItem tableItem = LRECMapSubstitutionUtil.convertModelToTableData(locatorTableComp.getSubstitutions());
        list = new Vector();
        Item item = new Item("LREC_MAP_SUBSTITUTION", tableItem); //$NON-NLS-1$
        list.add(item);

        super.saveValues();
    }

}
