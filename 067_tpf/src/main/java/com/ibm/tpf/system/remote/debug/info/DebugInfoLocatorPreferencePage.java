/*
 * Preference page that shows the stored debug info locators in a table composite and writes edits
 * back through the inherited persistence list. loadValues seeds that list with one table item
 * under the DEBUG_INFO_LOCATORS key, lets the superclass fill it, then converts it to locator
 * objects for the table; saveValues runs the reverse path. Both methods use locatorTableComp, so
 * createContents must have run first.
 */
package com.ibm.tpf.system.remote.debug.info;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TablePersistableItem;
import com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePage;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class DebugInfoLocatorPreferencePage extends AbstractTPFToolkitPreferencePage
{

    private DebugInfoLocatorTableComposite locatorTableComp = null;

    protected String getPersistenceID()
    {
        return "DEBUG_INFO_LOCATOR_ID"; //$NON-NLS-1$
    }

    public void handleEvent(Event event)
    {
    }

    protected Control createContents(Composite parent)
    {
        Composite mainComp = CommonControls.createComposite(parent);

        locatorTableComp = new DebugInfoLocatorTableComposite(this);
        // On this preference page the table hides the enable checkbox and the reordering buttons,
        // and it uses New, Edit and Delete labels.
        locatorTableComp.setShowUseDebugInfoLocatorsCheckbox(false);
        locatorTableComp.setShowMoveButtons(false);
        locatorTableComp.setAddOrNewButtonLabel(Messages.DebugInfoLocatorTableComposite_NewButton);
        locatorTableComp.setEditOrDetailsButtonLabel(Messages.DebugInfoLocatorTableComposite_EditButton);
        locatorTableComp.setDeleteOrRemoveButtonLabel(Messages.DebugInfoLocatorTableComposite_DeleteButton);

        locatorTableComp.createControl(mainComp);
        initPersistence(locatorTableComp);

        return mainComp;
    }

    protected void loadValues()
    {
        list = new Vector();

        // The six default values and the six column keys pair up by index: NAME, HOSTNAME,
        // SYSTYPE, USERID, REMOTEDIRS, TIMEOUT.
        TablePersistableItem tableItem = new TablePersistableItem(new Vector(), new String[] { "", "", "", "", "", "" }, new String[] { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            "NAME", "HOSTNAME", "SYSTYPE", "USERID", "REMOTEDIRS", "TIMEOUT" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

        Item item = new Item("DEBUG_INFO_LOCATORS", tableItem); //$NON-NLS-1$

        list.add(item);

        super.loadValues();

        //Update table viewer to match what loaded from P-Store
        item = (Item) list.elementAt(0);
        // The element is read again after super.loadValues, and the table is filled only when it
        // still holds a TablePersistableItem.
        if(item.getObj() instanceof TablePersistableItem)
        {
            TablePersistableItem tItem = (TablePersistableItem) item.getObj();
            Vector<DebugInfoLocator> locators = DebugInfoLocatorUtil.convertTableDataToModel(tItem);
            locatorTableComp.setLocators(locators);
        }
    }

    protected void saveValues()
    {
        // Deletes and renames are propagated before the current locators are converted and stored.
        DebugInfoLocatorUtil.propagateDebugInfoLocatorDelete(locatorTableComp.getDeletedLocators());
        DebugInfoLocatorUtil.propagateDebugInfoLocatorRename(locatorTableComp.getRenamedLocators());
        TablePersistableItem tItem = DebugInfoLocatorUtil.convertModelToTableData(locatorTableComp.getLocators());

        list = new Vector();

        //Now use updated Table item
        Item item = new Item("DEBUG_INFO_LOCATORS", tItem); //$NON-NLS-1$
        list.add(item);

        super.saveValues();
    }

}
