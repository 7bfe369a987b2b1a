/*
 * Lets the user keep a list of custom file-type patterns of the form "*.ext", held in the plugin
 * preference store under CUSTOM_FILETYPE_PREFIX plus the persistence ID given to the constructor.
 * createDialogArea builds the text field, list and buttons, then calls initialize to fill the list
 * from the stored value. The dialog itself is the selection listener for the add button, remove
 * button and list. okPressed writes the whole list back to the store before closing.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ManageFileTypeDialog extends TitleAreaDialog implements SelectionListener {

	private Text fileTypeText;
	private Button addButton;
	private List fileTypeList;
	private Button removeButton;

	private String persistenceID = null;

	public static final String CUSTOM_FILETYPE_PREFIX = "custom_filetypes."; //$NON-NLS-1$
	public static final String FILETYPE_DELIMITER = "<<>>"; //$NON-NLS-1$

	protected ManageFileTypeDialog(Shell parentShell, String persistenceID)
	{
		super(parentShell);
		this.persistenceID = persistenceID;
	}

	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);

		Composite composite = CommonControls.createComposite(comp, 2);

		setMessage(BrowseResources.getString("ManageFileTypeDialog_5")); //$NON-NLS-1$
		setTitle(BrowseResources.getString("ManageFileTypeDialog_3")); //$NON-NLS-1$
		getShell().setText(BrowseResources.getString("ManageFileTypeDialog_4")); //$NON-NLS-1$

		fileTypeText = CommonControls.createTextField(composite, 1);
		fileTypeText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String filetype = fileTypeText.getText();
				boolean isValid = true;
				// Text is rejected unless it is empty or starts with "*." and has no further dot,
				// so "*.c" passes while "*.tar.gz" fails because "tar.gz" still contains '.'.
				if (filetype.length() > 0 && (!filetype.startsWith("*.") || filetype.substring(2).contains("."))) //$NON-NLS-1$ //$NON-NLS-2$
				{
					setErrorMessage(BrowseResources.getString("ManageFileTypeDialog_0"));
					isValid = false;
				} else
				{
					setErrorMessage(null);
					// The length must exceed two, so "*." alone leaves Add disabled. Empty text
					// clears the error but also keeps Add disabled.
					isValid = fileTypeText.getText().length() > 2;
				}				
				addButton.setEnabled(isValid);
			}
		});

		addButton = CommonControls.createPushButton(composite, BrowseResources
				.getString("ManageFileTypeDialog_1"), true); //$NON-NLS-1$
		addButton.addSelectionListener(this);
		fileTypeList = CommonControls.createListBox(composite);
		fileTypeList.addSelectionListener(this);
		removeButton = CommonControls.createPushButton(composite, BrowseResources
				.getString("ManageFileTypeDialog_2"), true); //$NON-NLS-1$
		((GridData)removeButton.getLayoutData()).verticalAlignment = GridData.BEGINNING;
		removeButton.addSelectionListener(this);

		// Add is only enabled later by the modify listener, and Remove only by a list selection.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);

		initialize();

		return composite;
	}

	/**
	 * Sets initial values for dialog
	 */
	private void initialize() {
		IPreferenceStore store = ConnectionPlugin.getDefault().getPreferenceStore();
		
		String value = store.getString(CUSTOM_FILETYPE_PREFIX + persistenceID);
		if (value != null && value.length() > 0) {
			// split drops trailing empty strings, so a stored "*.c<<>>*.h<<>>" yields exactly two
			// entries.
			String[] filetypes = value.split(FILETYPE_DELIMITER);
		
			for (int i=0; i<filetypes.length; i++) {
				fileTypeList.add(filetypes[i]);				
			}
			
		}
	}

	public void widgetSelected(SelectionEvent e) {
		if (e.widget == fileTypeList) {
			removeButton.setEnabled(fileTypeList.getSelectionCount() > 0);
		} else if (e.widget == addButton) {
			fileTypeList.add(fileTypeText.getText());
			fileTypeText.setText(""); //$NON-NLS-1$
		} else if (e.widget == removeButton) {
			fileTypeList.remove(fileTypeList.getSelectionIndex());
			if (fileTypeList.getItemCount() > 0) {
				// Selecting the first item keeps a selection while Remove stays enabled, so the
				// next remove has a valid index.
				fileTypeList.select(0);
			} else {
				removeButton.setEnabled(false);
			}
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	protected void okPressed() {
		StringBuffer value = new StringBuffer();
		// Each item is followed by the delimiter, so "*.c" and "*.h" are saved as
		// "*.c<<>>*.h<<>>". An empty list saves an empty string, which initialize then skips.
		for (int i=0; i<fileTypeList.getItemCount(); i++) {
			value.append(fileTypeList.getItem(i));
			value.append(FILETYPE_DELIMITER);
		}
		
		IPreferenceStore store = ConnectionPlugin.getDefault().getPreferenceStore();
		store.setValue(CUSTOM_FILETYPE_PREFIX + persistenceID, value.toString());

		super.okPressed();
	}
}
