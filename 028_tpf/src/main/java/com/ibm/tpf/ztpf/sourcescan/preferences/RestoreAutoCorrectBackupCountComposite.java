/*
 * Builds the backup settings for restoring auto-corrected files: a checkbox that turns keeping
 * backups on or off and a text field for how many backups to keep. Both are registered as
 * persistable items under one page ID, and the preference persistence manager loads and saves them
 * through this object's list. The checkbox state is not stored directly; its listener mirrors it
 * into a text item as YES or NO. Each edit of the count is checked against 1 to 100, and the
 * result is pushed to the owning preference page as its error message and valid flag.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class RestoreAutoCorrectBackupCountComposite implements ICommonComposite, IPersistableWithIDArray,
                                     ModifyListener
{
	private static final String S_BACKUP_COUNT_PROMPT = PreferencePageResources.getString("RestoreAutoCorrectComposite.backupCountPrompt"); //$NON-NLS-1$
	private static final String S_BACKUP_COUNT_EXAMPLE = PreferencePageResources.getString(
			"RestoreAutoCorrectComposite.backupCountExample"); //$NON-NLS-1$
	private static final String S_BACKUP_CHECKBOX_LABEL = PreferencePageResources.getString(
			"RestoreAutoCorrectComposnite.backupCheckboxText"); //$NON-NLS-1$
	/**
	 * The persisted checkbox values; loadValues selects the checkbox only when the stored text is
	 * exactly this YES string, so any other stored text reads as unchecked.
	 */
	private static final String S_YES = "YES"; //$NON-NLS-1$
	private static final String S_NO = "NO";   //$NON-NLS-1$
	
	Text backupCountEntryField;
	private Button keepBackupFilesCheckbox;
	// The checkbox state can't be persisted directly, so the yes/no value
	// of keeping backup files is stored in this dummy text item.
	private TextItem dummyTextItem;
	
	/**
	 * Used when the stored count is empty and when defaults are restored.
	 */
	public final static int DEFAULT_BACKUP_COUNT = 20;
	/**
	 * Inclusive upper bound for the count; for example 100 passes and 101 fails.
	 */
	private final static int MAX_COUNT = 100;
	
	String lastBackupCount = null;
	private boolean lastKeepBackupFiles = true;
	
	Vector controlsToPersist = new Vector();
	private PreferencePersistenceManager prefManager;
	private static final String S_PAGE_ID = "com.ibm.tpf.ztpf.migration.restoreBackups"; //$NON-NLS-1$
	
	PreferencePage parentPage;
	
	/**
	 * The page reference is kept because modifyText reports validation results to it, so it must
	 * be non-null before the count field is edited.
	 */
	public  RestoreAutoCorrectBackupCountComposite(PreferencePage pageReference)
	{		
		prefManager = PreferencePersistenceManager.getInstance();
		
		DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance(); 
		prefManager.setLink(defaultManager);
	
		parentPage = pageReference;
	}
	
	public Control createControl(Composite parent)
	{
		Composite main = CommonControls.createComposite(parent, 1);
		
		keepBackupFilesCheckbox = CommonControls.createCheckbox(main, S_BACKUP_CHECKBOX_LABEL);
		// Keeps the persisted YES/NO text and the count field's enabled state in step with the
		// checkbox; dummyTextItem is assigned just below, before any user click can fire this
		// listener.
		keepBackupFilesCheckbox.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e) {}

			public void widgetSelected(SelectionEvent e)
			{
				if ((e != null) && (e.widget == keepBackupFilesCheckbox))
				{
					if (keepBackupFilesCheckbox.getSelection())
					{
						dummyTextItem.setText(S_YES);
						backupCountEntryField.setEnabled(true);
					}
					else
					{
						dummyTextItem.setText(S_NO);
						backupCountEntryField.setEnabled(false);
					}
				}
			}
		});
		
		// Starts as YES so that keeping backups is on unless a stored value says otherwise.
		dummyTextItem = new TextItem(S_YES);
		addToPersistanceList("Keep_Backup_Files", dummyTextItem); //$NON-NLS-1$
		
		Composite backupCountArea = CommonControls.createComposite(main, 2, true, false);
		CommonControls.createLabel(backupCountArea, S_BACKUP_COUNT_PROMPT);
		backupCountEntryField = CommonControls.createTextField(backupCountArea, 1);
		backupCountEntryField.addModifyListener(this);
		
		// Put up example under the entry field
		CommonControls.createLabel(backupCountArea, ""); //$NON-NLS-1$
		CommonControls.createLabel(backupCountArea, S_BACKUP_COUNT_EXAMPLE);
		
		// Both items must be in the list before loadValues runs, because the load works from this
		// object's list.
		addToPersistanceList("Backup_Count", backupCountEntryField); //$NON-NLS-1$
		
		loadValues();	
		// Apply the dialog font so all controls match.
		Dialog.applyDialogFont(main);		
		return main;
	}
	
	public void saveToLastValues()
	{
		if (backupCountEntryField != null)
			lastBackupCount = backupCountEntryField.getText();
		
		if ((keepBackupFilesCheckbox != null) && !keepBackupFilesCheckbox.isDisposed())
			lastKeepBackupFiles = keepBackupFilesCheckbox.getSelection();
		
	}
	
	/**
	 * Always reports a change, so callers never skip a save on the grounds that nothing changed.
	 */
	public boolean isChanged()
	{
		return true;
	}
	
	/**
	 * Returns null when the count is valid, otherwise the same TPFS2100 message for every failure:
	 * for example "" fails as empty, "abc" keeps -1 after the failed parse and fails, "0" and
	 * "101" fail the range, while "20" passes.
	 */
	public SystemMessage verifyPageContents()
	{
		SystemMessage error = null;
		
		String sNumber = backupCountEntryField == null ? null : backupCountEntryField.getText();
		
		// Use message package to get error keys
		if (sNumber == null || sNumber.length() == 0)
		{
			error = SourceScanPlugin.getDefault().getPluginMessage("TPFS2100");		//$NON-NLS-1$
		}
		else
		{
			int numberValue = -1;
			try{numberValue = Integer.parseInt(sNumber);} catch (NumberFormatException e){};
			
			if ((numberValue < 1) || (numberValue > MAX_COUNT))
			{
				error = SourceScanPlugin.getDefault().getPluginMessage("TPFS2100");		//$NON-NLS-1$
			}
		}
		
		return error;
	}
	
	public void validateEnableState()
	{
		// The enable state of the backup count field is set by the checkbox
		// listener and when the values are loaded.
	}
	
	public String getID()
	{
		return S_PAGE_ID;
	}
	
	public Vector getList()
	{
		return controlsToPersist;
	}
	
	private void addToPersistanceList(String id, Object control)
	{
		Item item = new Item(id, control);
		controlsToPersist.addElement(item);
	}
	
	public void save()
	{
		prefManager.save(this);
	}
	
	/**
	 * Reads the stored values into the controls, then patches empty results: an empty count
	 * becomes 20, and an empty YES/NO text becomes YES.
	 */
	private void loadValues()
	{
    	prefManager.load(this);    	
    	
    	// Make sure the backup count is never empty, fall back to the default.
    	String backupNumber = backupCountEntryField.getText();
    	if ((backupNumber == null) || (backupNumber.length() == 0))
    	{
    		backupCountEntryField.setText(Integer.toString(DEFAULT_BACKUP_COUNT));
    	}
    	
    	// Default to keeping backup files when no value was stored.
    	String dummyValue = dummyTextItem.getText();
    	if ((dummyValue == null) || (dummyValue.length() == 0))
    	{
    		dummyValue = S_YES;
    		dummyTextItem.setText(S_YES);
    	}
    	
    	keepBackupFilesCheckbox.setSelection(S_YES.equals(dummyValue));
		// Enablement follows the checkbox here because validateEnableState leaves it alone, so a
		// stored NO opens the page with the count field disabled.
		backupCountEntryField.setEnabled(keepBackupFilesCheckbox.getSelection());
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
	 */
	public String[] getIDArray()
	{
		// Only one page ID is ever reported, so everything saved here lives under that single ID.
		String pages[] = new String[1];
		pages[0] = S_PAGE_ID;
		return pages;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
	 */
	public void resetIDArray(int level)
	{
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
	 */
	public void setID(int level)
	{
	}

	/**
	 * Runs on each change to the count field, including setText calls, and publishes the result to
	 * the page; an invalid count sets the page invalid, and the message passes through
	 * SystemMessagePackage to add its instructions.
	 */
	public void modifyText(ModifyEvent e)
	{
		SystemMessage errorMsg = verifyPageContents();
		
		if (errorMsg == null)
		{
			parentPage.setErrorMessage(null);
		}
		else
		{
	        SystemMessagePackage messagePackage = new SystemMessagePackage(errorMsg, null);
	        String message = messagePackage.getErrorWithInstructions();		
	        parentPage.setErrorMessage(message);
		}
		
		parentPage.setValid(errorMsg == null);	
	}

	/**
	 * Resets only the controls and the YES/NO item; nothing is stored until save is called.
	 * Setting the text fires modifyText, which clears any earlier error on the page.
	 */
	public void performDefaults()
	{
		if (backupCountEntryField != null)
		{
			backupCountEntryField.setText(Integer.toString(DEFAULT_BACKUP_COUNT));
		}
		if (keepBackupFilesCheckbox != null)
		{
			keepBackupFilesCheckbox.setSelection(true);
			if (backupCountEntryField  != null)
				backupCountEntryField.setEnabled(true);
			
			// Keep the persisted value in step with the checkbox.
			dummyTextItem.setText(S_YES);
		}
		
	}
}
