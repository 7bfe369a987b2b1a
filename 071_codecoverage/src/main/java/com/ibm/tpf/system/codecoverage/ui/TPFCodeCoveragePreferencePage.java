/*
 * Preference page for code coverage that delegates its widgets to a composite. createContents
 * builds the composite, attaches help and starts persistence. On OK, the page saves through the
 * superclass, refreshes the editor, records last values, marks two settings as user-set and writes
 * the store to disk.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.core.preferences.AbstractTPFToolkitPreferencePage;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

public class TPFCodeCoveragePreferencePage extends
		AbstractTPFToolkitPreferencePage 
{
	/**
	 * Stays null until createContents runs, which is why performDefaults and performOk check for
	 * null.
	 */
	private TPFCodeCoveragePreferencePageComposite comp = null;

	protected String getPersistenceID()
	{
		return "com.ibm.tpf.system.codecoverage.prefpage"; //$NON-NLS-1$
	}

	protected Control createContents(Composite parent) 
	{
		comp = new TPFCodeCoveragePreferencePageComposite(this);
		Control main = comp.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.tpf.system.codecoverage.codecovprefpage"); //$NON-NLS-1$
		// Persistence is set up after createControl, so the composite's widgets already exist when
		// it starts.
		initPersistence(comp);
		comp.initPersistence();
		return main;
	}
	
	public void handleEvent(Event event) 
	{
		// Any selection or modify event clears the error message.
		if ((event.type == SWT.Selection) || 
			(event.type == SWT.Modify))
		{
			setErrorMessage(null);
		}
	}
	
    protected void performDefaults() 
    {
    	if (comp != null)
    	{
    	    comp.restoreDefaults();
    	}
    }    
    
    public boolean performOk()
    {
    	boolean result = super.performOk();
    	if (comp != null)
    	{
    		comp.refreshEditor();
    		comp.saveToLastValues();
    	}
    	
        // mark in preference store that setting of ccv highlight lines and
        // use source lookup have been set by a user before
        IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore(); 
    	if(prefStore != null)
    	{
            // These flags record that the user has confirmed both settings at least once.
            prefStore.putValue("ccvHighlightLinesSetBefore", new String("true")); //$NON-NLS-1$ //$NON-NLS-2$
            prefStore.putValue("useSourceLookupSetBefore", new String("true")); //$NON-NLS-1$ //$NON-NLS-2$
            // save it to persistent preference store
            if(prefStore instanceof IPersistentPreferenceStore)
            {
            	// Save failures are ignored, so the flags may exist only in memory until a later
            	// save succeeds.
            	try 
	            {
            		((IPersistentPreferenceStore)prefStore).save();
	            }
    	        catch (Exception ioe) 
    	        {}
            }
    	}

    	// The result comes only from super.performOk; a failed store save does not change it.
    	return result;
    }
}
