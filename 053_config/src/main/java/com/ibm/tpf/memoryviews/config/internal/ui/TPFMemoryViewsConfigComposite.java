/*
 * Builds the memory views configuration area of a target system preference page. It holds a
 * details composite of file fields and, unless read only, a refresh interval field. The shared
 * item list is handed to the details composite, which appends one persistent item per text field
 * as it builds its controls. Change tracking and validation go to that composite first and are
 * then applied to the refresh interval, while browse field messages come back through
 * handleMessageChange and are shown on the owning page. saveToLastValues must run after
 * createControl and before isChanged, because every baseline starts unset.
 */
package com.ibm.tpf.memoryviews.config.internal.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.preferences.AbstractTargetSystemPreferenceAndPropertyPage;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.config.internal.core.MemoryViewsConfigResource;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * The main preference page GUI for the com.ibm.tpf.target.systems.memoryviews configuration.
 */
public class TPFMemoryViewsConfigComposite implements IBuildingBlockComposite, IMessageChangeHandler
{	
	private AbstractTargetSystemPreferenceAndPropertyPage preferencePage;
	/**
	 * Filled by the details composite during createControl, one item per text field keyed by its
	 * persistent ID; getList returns this same Vector.
	 */
	private Vector<Item> list = new Vector<Item>();
	private String ID = new String("com.ibm.tpf.target.systems.memoryviews"); //$NON-NLS-1$
	private boolean isLoaded;
	private Composite mainComposite;
	private PreferencePage container;
	private ICommonComposite configs;
	private boolean isReadOnly = false;
	
	
	public TPFMemoryViewsConfigComposite(AbstractTargetSystemPreferenceAndPropertyPage page, boolean isReadOnly)
	{
		this.preferencePage = page;
		this.isReadOnly = isReadOnly;
	}

	
	/**
	 * Creates the page
	 * 
	 * @param parent
	 *        The parent composite
	 * @return The created control.
	 */
	public Control createControl(Composite parent)
	{
		mainComposite = CommonControls.createComposite(parent);
		// This object is passed as the message handler, so each browse field's errors arrive in
		// handleMessageChange.
		configs = new TPFMemoryViewsConfigFileDetailsComposite(list, this, isReadOnly);
		configs.createControl(mainComposite);
		// Runs after the details groups so the refresh interval row appears below them; in
		// read-only mode it adds nothing.
		createRefreshIntervalField();
		return mainComposite;
	}
	
	public void saveToLastValues() 
	{
		// The details composite records its own baselines; only the refresh interval baseline is
		// kept in this class.
		configs.saveToLastValues();
		if (isReadOnly)
			return; // no refresh interval field if read only.
		last_refresh_internal = refreshIntervalText.getText();
	}
	
	public boolean isChanged()
	{
		boolean isChanged = false;
		// When the details composite reports a change, it has already reset its own baselines. The
		// refresh interval is then not compared, and its baseline stays as it was.
		if (configs.isChanged())
		{
			isChanged = true;
		}		
		else // check refresh interval change
		{
			if (isReadOnly)
				return false;
			// Compares raw text, so changing "5" to " 5" counts as a change even though both parse
			// to the same value.
			if (!(last_refresh_internal.equals(refreshIntervalText.getText())))
				isChanged = true;
		}
			
		return isChanged;
	}
	
	public void validateEnableState() 
	{
		// Only a target-system preference page in view mode leads to every control under
		// mainComposite being disabled; any other container leaves the enable state alone.
		if (container instanceof ITargetSystemPreferencePage) 
		{
			if (((ITargetSystemPreferencePage)container).isInViewMode()) 
			{
				Util.setEnabledHelper(mainComposite, false);
			}
		}
	}
	

	public String getID()
	{
		return ID;
	}

	public Vector getList()
	{
		return list;
	}

	public SystemMessage verifyPageContents()
	{
		if (!isReadOnly) // if not read only, need to test the refresh interval field.
		{
			try 
			{
				// Trimmed before parsing. " 0 " gives 0 and fails the at-least-1 check, and "abc"
				// throws and returns the same message. " 30 " passes, and validation moves on to
				// the file fields.
				int timeout = Integer.parseInt(refreshIntervalText.getText().trim());
				if (timeout < 1) // must be at least 1
				{
					return TPFCorePlugin.getDefault().getPluginMessage("TPFC9513"); //$NON-NLS-1$
				}
			}
			catch (NumberFormatException e)
			{
				return TPFCorePlugin.getDefault().getPluginMessage("TPFC9513"); //$NON-NLS-1$
			}
		}
		// Reached only when the refresh interval is acceptable or absent, so an interval error is
		// reported ahead of any file field error.
		return configs.verifyPageContents();
	}

	public void handleMessageChange(final BrowseAreaChangeEvent event) {
		SystemMessagePackage error = event.current_error_message;
		if (error != null) 
		{
			error.displayInPreferencePage(preferencePage);
		}
		else
		{
			preferencePage.setErrorMessage(null);
			preferencePage.setMessage(null);
		}
		// Re-applies the page's own validity result, so the page's valid state is refreshed after
		// each message change.
		preferencePage.setValid(preferencePage.isValid());
		return;
	}

	public void clear()
	{
		// no code needed. Doesn't apply in this case.
	}

	public Composite getMainComposite()
	{
		return mainComposite;
	}


	public boolean isLoaded()
	{
		return isLoaded;
	}

	public void setLoaded(boolean loaded)
	{
		this.isLoaded = loaded;
	}

	/**
	 * Enables or disables the contents of this page.
	 */
	public void setEnabled(boolean enabled)
	{
		Util.setEnabledHelper(mainComposite, enabled);
		if (enabled)
		{
			// Enabling can be partly undone here, because in view mode the whole composite is
			// disabled again.
			validateEnableState();
		}
		if (!isReadOnly) // readonly doesn't even have a field
			refreshIntervalText.setEditable(true); // the refresh interval stays editable when not read only
	}
	
	private Text refreshIntervalText;
	private String last_refresh_internal;
	/**
	 * Create a text field to capture the user input for the refresh interval pref
	 */
	private void createRefreshIntervalField()
	{
		if (isReadOnly) // don't even create the refresh interval text area.
			return;
		
        
    	Composite otherComp = CommonControls.createComposite(mainComposite, 2);
    	CommonControls.createLabel(otherComp, MemoryViewsConfigResource.PreferencePage_Refresh_Interval);
    	refreshIntervalText = CommonControls.createTextField(otherComp, 1);
		// Starts from the value the plugin currently reports, not from the last text shown.
		int refreshInterval = TPFMemoryViewsPlugin.getDefault().getTPFMemoryViewsRefreshInterval();
		refreshIntervalText.setText(Integer.toString(refreshInterval));
		refreshIntervalText.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
    			// Re-evaluated on every edit, so the page's validity follows the field's content.
    			preferencePage.setValid(preferencePage.isValid());
            }
        });
    	((GridData)refreshIntervalText.getLayoutData()).widthHint = 35;
    	((GridData)refreshIntervalText.getLayoutData()).grabExcessHorizontalSpace = false;
	}
	
    /**
     * Save preference page changes to the preference store
     */
	public void saveToPreferencesStore()
	{
		// The field is null in read-only mode, where it is never created, and before
		// createControl.
		if (refreshIntervalText == null)
			return; // don't have any prefs to store
		// Expects text that verifyPageContents has accepted; text that is not an integer throws
		// NumberFormatException here.
		int refreshInterval = Integer.parseInt(refreshIntervalText.getText().trim()); 
		IPreferenceStore prefStore = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
		prefStore.setValue("TPFMemoryViewsRefreshInterval", refreshInterval); //$NON-NLS-1$
		try
		{
			// The value is written out only when the store supports persistence; any exception
			// from save is caught and not reported.
			if (prefStore instanceof IPersistentPreferenceStore)
				((IPersistentPreferenceStore)prefStore).save();
		}
		catch (Exception e)
		{}
	}
}
