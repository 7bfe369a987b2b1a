/*
 * Preference page that hosts a RemoteActionOptionsComposite and persists it under the ID that
 * ProjectPreferencesHostTab reports. After building and registering the composite, it checks the
 * composite's TEMPDIR table. If the table is empty, three-string rows stored under the ID that
 * ProjectPreferencesSystemTab reports are copied into it, and those old entries are deleted. A
 * copy that adds rows refreshes the composite's snapshot. Selection and Modify events clear the
 * error message, and other events are ignored.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.RemoteActionOptionsComposite;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class RemoteActionOptionsPreferencesPage extends AbstractTPFToolkitPreferencePage
{
    private RemoteActionOptionsComposite composite;
    
    protected String getPersistenceID()
    {
        return "com.ibm.tpf.core.shHostTab";
    }

    protected Control createContents(Composite parent)
    {
        composite = new RemoteActionOptionsComposite(this);
        Control control = composite.createControl(parent);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(control, Resources.getHelpResourceString("remoteactionpref")); //$NON-NLS-1$
        // The emptiness check follows this registration, so migration is tried only if the table
        // is still empty afterwards.
        initPersistence(composite);
        Table tempDIR = composite.getTEMPDIRTable();
        if (tempDIR.getItemCount() == 0)
        {
            if (migrateOldPreferences(tempDIR))
            {
                // Makes the migrated rows the baseline the composite compares against.
                composite.saveToLastValues();
            }
        }
        return control;
    }

    /**
     * Take the old preference directory and migrate that to the persistence.
     * @param tempDIR - the table
     * @return true if changed; false if not
     */
    private boolean migrateOldPreferences(Table tempDIR)
    {
        boolean changed = false;
        IDObject idObj = new IDObject();
        idObj.setPropertyID("com.ibm.tpf.core.shSystemTab");
        PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
        Object prefs = pMgr.get(idObj, "Systems_Host_TEMPDIR_Table");
        // The instanceof test already rules out null. A null value, a value that is not a Vector,
        // or an empty Vector returns false and deletes nothing.
        if (prefs != null && prefs instanceof Vector && !((Vector)prefs).isEmpty())
        {
            Vector items = (Vector) prefs;
            for (int i = 0; i < items.size(); i++)
            {
                Object item = items.get(i);
                if (item instanceof Vector)
                {
                    // Only Vectors of exactly three Strings become rows; for example, stored
                    // [["a","b","c"], ["x","y"]] adds one row and skips the second.
                    if (((Vector)item).size() == 3)
                    {
                        Vector tableItems = (Vector)item;
                        if (tableItems.elementAt(0) instanceof String &&
                            tableItems.elementAt(1) instanceof String &&
                            tableItems.elementAt(2) instanceof String)
                        {
                            String[] row = new String[3];
                            row[0] = (String)tableItems.elementAt(0);
                            row[1] = (String)tableItems.elementAt(1);
                            row[2] = (String)tableItems.elementAt(2);
                            // Inserting at the current item count appends, which keeps the stored
                            // order.
                            TableItem newItem = new TableItem(tempDIR, SWT.NONE, tempDIR.getItemCount());
                            newItem.setText(row);
                            changed = true;
                        }
                    }
                }
            }

            // Runs whenever the stored Vector was non-empty, even if no element qualified; in that
            // case changed stays false.
            pMgr.deleteAll(idObj);
        }
        else
        {
            return false;
        }
        return changed;
    }

    public void handleEvent(Event event)
    {
        // Only Selection and Modify reach a handler; both just clear the error message.
        int eventType = event.type;
        switch (eventType)
        {
            case SWT.Selection:
                handleSelection(event);
                break;
            case SWT.Modify:
                handleModify(event);
                break;
            default:
                break;
        }
    }
    
    private void handleSelection(Event e)
    {
        setErrorMessage(null);
    }
    
    private void handleModify(Event e)
    {
        setErrorMessage(null);
    }
}
