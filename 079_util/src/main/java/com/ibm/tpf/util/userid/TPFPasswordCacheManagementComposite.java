/*
 * Shows cached sign-on entries as table rows, with host name, user ID and system type label in
 * columns 0, 1 and 2, and lets the user add, change or remove them. Add and edit open an RSE
 * password prompt, then hand the result to okPressed. okPressed writes the entry to the
 * PasswordCacheManager singleton and inserts or replaces the matching row, but refuses a host/user
 * pair that is already cached. Each action first clears the dialogue's error message, and errors
 * are shown only when the container is a CachedPasswordManagementDialogue.
 */
package com.ibm.tpf.util.userid;

import com.ibm.tpf.util.ITPFValidator;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.UtitlityResources;
import com.ibm.tpf.util.ui.MultiColumnTableCompositeAbstract;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.internal.core.RSECoreRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.dialogs.SystemPasswordPersistencePrompt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 * The TPFPasswordCacheManagementComposite class manages a composite
 * containing a MultiColumnTableCompositeAbstract definition and capabilities
 * to edit TPF cached passwords.
 */
public class TPFPasswordCacheManagementComposite extends MultiColumnTableCompositeAbstract
{
    /**
     * Parent shell for the password prompts opened by add and edit.
     */
    private Shell shell = null;
    private static final String CONTEXT_HELP = "com.ibm.tpf.util.PasswordCacheManagement"; //$NON-NLS-1$
    
    /**
     * The same listener passed to the superclass, kept here so errors can be pushed to the
     * dialogue's message area.
     */
    private Listener container = null;
    /**
     * 
     * The constructor for the TPFPasswordCacheManagementComposite composite.
     * It saves the dialog's shell so the RSE password manager portions of the
     * panel have a shell to manage.
     */
    public TPFPasswordCacheManagementComposite( Listener container, String theTitle, String[] theColumnHeaders, 
                                               String[] theColumnSizes, int theHeight, ITPFValidator theValidator, Shell theShell)
    {
        super(container, theTitle, theColumnHeaders, theColumnSizes, theHeight, theValidator);
        this.shell = theShell;
        super.setF1HelpContextID( CONTEXT_HELP );
        this.container = container;
    }
    
    /**
     * Rebuilds the selected row's host, user ID and system type as sign-on information, not
     * including a password. It pre-fills the prompt with them and, on OK, passes the row index so
     * okPressed can replace that row.
     */
    protected void editTableEntry()
    {
        this.clearErrorMessage();
    	
        // determine which entry is selected
        int i = table.getSelectionIndex();

		// something must be selected
        if (i < 0 )
        {
            return;
        }

        TableItem tiSelected = table.getItem(i);

        // Prompt user to change the selected password entry
        PasswordCacheManager cacheMgr = PasswordCacheManager.getInstance();
        SystemPasswordPersistencePrompt prompt = new SystemPasswordPersistencePrompt(shell, UtitlityResources.getString("PasswordManagementDialogue.Button.Change.Title"), //$NON-NLS-1$
                                                                                     cacheMgr.getSavedUserIDs(), true);
        
        // The table holds only the type label, so the system type object is looked up again from
        // column 2.
        SystemSignonInformation signonInfo = new SystemSignonInformation(tiSelected.getText(0), tiSelected.getText(1), getSystemTypeByLabel(tiSelected.getText(2)));
        prompt.setInputData( signonInfo.getSystemType(), signonInfo.getHostname(), signonInfo.getUserId() );

        if (prompt.open() == Window.OK)
	    {
            this.okPressed(prompt, i, signonInfo);
	    }        
    }
    
    /**
     * Opens an empty prompt for a new entry. Any selection is cleared first, and okPressed appends
     * the accepted entry at the end of the table.
     */
    protected void addTableEntry()
    {
        this.clearErrorMessage();

		// First, deselect any table items
        int index = table.getSelectionIndex();
		if (index >= 0)
	    {
            table.deselect(index);
	    }
		
        PasswordCacheManager cacheMgr = PasswordCacheManager.getInstance();
    	SystemPasswordPersistencePrompt prompt = new SystemPasswordPersistencePrompt(shell, UtitlityResources.getString("PasswordManagementDialogue.Button.Add.Title"), //$NON-NLS-1$
    	                                                                             cacheMgr.getSavedUserIDs(), false);

    	// Starts the prompt with the default system type and empty host and user ID fields.
    	prompt.setInputData(PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
    	
        if (prompt.open() == Window.OK)
	    {
            index = table.getItemCount();
            if (index > 0)
            {
                index--;
            }
            this.okPressed( prompt, index, null );
	    }    
    }
    
    /**
     * A null originalSignonInfo means an add, and a non-null one means an edit of row i. The
     * method returns false, leaving both cache and table unchanged, when the new host/user pair is
     * already cached. Otherwise it caches the new entry, puts the row in place, selects it and
     * returns true.
     */
    private boolean okPressed(SystemPasswordPersistencePrompt prompt, int i, SystemSignonInformation originalSignonInfo )
    {
        boolean isEditButton = originalSignonInfo != null;
        SystemSignonInformation signonInfo = prompt.getSignonInformation();        
        PasswordCacheManager cacheMgr = PasswordCacheManager.getInstance();

        if(isEditButton)
        {
            // The original is removed before the duplicate check. Without this, an edit that keeps
            // the same host and user ID and changes only the password would find itself and be
            // rejected.
            cacheMgr.remove(originalSignonInfo);
        }

        SystemSignonInformation existingSignonInfo = cacheMgr.find(signonInfo.getHostname(), signonInfo.getUserId());
        if( existingSignonInfo != null )
        {
            // Notify user that password for hostname and userid already exists, then return false without setting it
            if( isEditButton )
            {
                // Puts the removed original back so a rejected edit leaves the cache as it was.
                cacheMgr.add( originalSignonInfo ); // Restore the original entry before showing message
            }
            TPFUtilPlugin.getDefault().writeMsg("TPFU9021", signonInfo.getHostname(), signonInfo.getUserId()); //$NON-NLS-1$

            // Only the dialogue type has a message area, so other containers get no visible error.
            if (container instanceof CachedPasswordManagementDialogue)
            {
            	SystemMessage msg = TPFUtilPlugin.getDefault().getPluginMessage("TPFU9021", signonInfo.getHostname(), signonInfo.getUserId()); //$NON-NLS-1$
            	((CachedPasswordManagementDialogue)container).setErrorMessage(msg.getLevelOneText() + " " + msg.getLevelTwoText()); //$NON-NLS-1$
            }
            return false;
        }

		// else proceed
            TPFPasswordManager.setCachedPassword(signonInfo);

            // remove the entry

            if (isEditButton)
            {
                // For an edit, the old row is removed and the new item is inserted at the same
                // index, which keeps the row's position.
                table.remove(i);
            }
            else
            {
                // For an add, the row is appended; for example, with 3 rows the new item goes to
                // index 3.
                i = table.getItemCount();
            }

            // add the entry
            TableItem tiSelected = new TableItem(table, SWT.NONE, i);

            // set the values
        
            tiSelected.setText( new String[]{ signonInfo.getHostname(), 
                                              signonInfo.getUserId(), 
                                              getSystemName( signonInfo.getSystemType() ) } );

            // Refresh the display

            table.select(i);
            enableButtons();        
        return true;
    }    
    
    /**
     * Column 2 shows this label, and getSystemTypeByLabel must later map it back to a system type.
     */
    private String getSystemName( IRSESystemType sysType )
    {
    	return sysType.getLabel();
    }
    
    /**
     * Searches the registered system types for one whose label equals the given text. If none
     * matches, the registry's getSystemType is called with the same string.
     */
    private IRSESystemType getSystemTypeByLabel( String label )
    {
    	IRSESystemType[] types = RSECoreRegistry.getInstance().getSystemTypes();
    	for (int k = 0; k < types.length; k++)
    	{
    		if (label.equals(types[k].getLabel()))
    		{
    			return types[k];
    		}
    	}
    	return RSECoreRegistry.getInstance().getSystemType(label);
    }
    
    /**
     * Clears the cached password for each selected row, using its host and user ID, then removes
     * those rows. If any rows remain, the first one is selected.
     */
    protected void removeTableEntry()
    {
        this.clearErrorMessage();

		// determine which entries are selected
        int[] intIndexArray = table.getSelectionIndices();

		if (intIndexArray.length == 0)
	    {
            return;
	    }

        // remove each selected
        for (int i = 0; i < intIndexArray.length; i++)
        {
            // The cells are read while the items still exist, which is why the cache is cleared
            // before the rows are removed.
            TableItem tiDelete = table.getItem(intIndexArray[i]);
		    TPFPasswordManager.clearCachedPassword(tiDelete.getText(0), tiDelete.getText(1));
        }

        // update the table
        table.remove(intIndexArray);

        // mark first one as selected
        if (table.getItemCount() > 0)
        {
            table.select(0);
        }

        enableButtons();
    }
    
    /**
     * Passing null to setErrorMessage clears any message left by an earlier rejected add or edit.
     */
    private void clearErrorMessage()
    {
        // clear error message by invoking setErrorMessage(null)
        if(container instanceof CachedPasswordManagementDialogue)
        {
            ((CachedPasswordManagementDialogue)container).setErrorMessage(null);
        }
    }
}
