/*
 * Builds the storage part of a wizard page, where the user either picks an existing menu
 * configuration file from a combo or names a new XML file through a text field and browse button.
 * createControls lays out the widgets, fills the combo through setInput and wires the browse area,
 * so it must run before any other method that touches the widgets. Each radio change re-runs
 * validatePage together with the page's own IValidator check to set page completion. getFileName
 * then returns the chosen path from whichever option is selected.
 */
package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * class to extract the re-usable bits of the "save" config page
 */
public class StorageOptionsComposite implements SelectionListener, IMessageChangeHandler {
	
	private static final String s_xml_file_filter = "*.xml"; //$NON-NLS-1$
	/**
	 * Resolved once, when the class is loaded, and shown as the label for the *.xml filter in the
	 * browse dialog.
	 */
	private static final String s_xml_filter_name = CommonResources.getString("IStringConstants.XMLFilterName");
	Button useAvailableFiles;
	Combo availableFiles;
	/**
	 * Kept parallel to the combo's items: index i in the combo names the FileObject at index i
	 * here, which getFileName relies on.
	 */
	Vector available_file_objects;
	Button createNewFile;
	Text newFile;
	Label fileLocation;
	Button browse;
	/**
	 * Either MenuEditorConstants.PROJECT or another value that setInput treats as FILE;
	 * refreshSelection can change it later.
	 */
	int selection;
	WizardPage page;
	BrowseAreaManager browse_area_manager;
	private StorableConnectionPath	initial_file;
	
	/**
	 * a constructor that takes the page, the selection (project or file)
	 * and initial file (used for initial selection) as parameters.
	 * @param page - the page in which this composite is presented.
	 * @param selection - the selection criterion
	 * @param initial_file the initial file to be selected
	 */
	public StorageOptionsComposite(WizardPage page, int selection, StorableConnectionPath initial_file) {
		this.selection = selection;
		this.page = page;
		this.initial_file = initial_file;
	}
	
	
	/**
	 * createControls returns the Composite created
	 * @param parent the parent composite
	 * @return the created controls
	 */
	public Control createControls(Composite parent) 
	{
		// The grid has three columns, so each group of three empty labels fills one whole row and
		// acts as a vertical spacer.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.numColumns = 3;
		composite.setLayout(layout);
		Label storeOption = new Label(composite, SWT.NONE);
		storeOption.setText(IStringConstants.STORAGE_OPTIONS_LABEL);
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		storeOption.setLayoutData(grid_data);
		new Label(composite, SWT.NONE).setText("");  //$NON-NLS-1$
		new Label(composite, SWT.NONE).setText("");  //$NON-NLS-1$
		new Label(composite, SWT.NONE).setText("");  //$NON-NLS-1$

		useAvailableFiles = new Button(composite, SWT.RADIO);
		useAvailableFiles.setText(IStringConstants.AVAILABLEFILES_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		useAvailableFiles.setLayoutData(grid_data);
		useAvailableFiles.addSelectionListener(this);
		useAvailableFiles.setSelection(true);

		availableFiles = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 40;
		availableFiles.setLayoutData(grid_data);
		setInput();
		availableFiles.addSelectionListener(this);

		new Label(composite, SWT.NONE).setText("");  //$NON-NLS-1$
		new Label(composite, SWT.NONE).setText("");  //$NON-NLS-1$
		new Label(composite, SWT.NONE).setText("");  //$NON-NLS-1$

		createNewFile = new Button(composite, SWT.RADIO);
		createNewFile.setText(IStringConstants.NEWFILE_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 3;
		grid_data.horizontalIndent = 30;
		createNewFile.setLayoutData(grid_data);
		createNewFile.addSelectionListener(this);

		fileLocation = new Label(composite, SWT.NONE);
		fileLocation.setText(IStringConstants.LOCATION_LABEL);
		grid_data = new GridData();
		grid_data.horizontalIndent = 40;
		fileLocation.setLayoutData(grid_data);
		newFile = CommonControls.createTextField(composite, 1);
		((GridData)newFile.getLayoutData()).widthHint = 200;
		
		browse = CommonControls.createPushButton(composite, IStringConstants.BROWSE_BUTTON_LABEL);
		new Label(composite, SWT.NONE).setText("");  //$NON-NLS-1$

		// With no existing files to offer, the "available" radio is cleared and disabled and the
		// new-file option is forced on, so one option is always selected.
		if(availableFiles.getItemCount()>0)
		{
			availableFiles.setEnabled(true);
			fileLocation.setEnabled(false);
			browse.setEnabled(false);
			newFile.setEnabled(false);
		}
		else
		{
			useAvailableFiles.setSelection(false);
			useAvailableFiles.setEnabled(false);
			availableFiles.setEnabled(false);
			browse.setEnabled(true);
			createNewFile.setSelection(true);
			fileLocation.setEnabled(true);
			newFile.setEnabled(true);
		}
		
		//if savefile isnt writable, don't allow with save option
		File config = new File(ConfigurationFileUtility.getDefaultUserConfigFile());
		// Creating a new file is blocked when the default user config file exists but is
		// read-only, or when it is missing and its parent folder can't be written.
		if((config.exists() && !config.canWrite()) || (!config.exists() && !config.getParentFile().canWrite()))
		{
			createNewFile.setEnabled(false);
			newFile.setEnabled(false);
		}

		// Needs newFile and browse to exist already, because the browse manager is bound to those
		// two widgets.
		hookBrowseButton();
		return composite;
	}

	public void setInput()
	{
		// Appends items without clearing the combo, so callers that refill it (refreshSelection)
		// must call removeAll first or the entries are doubled.
		Vector children;
		if(selection == MenuEditorConstants.PROJECT)
			children = MenuManagerPlugin.getInterface().getFileObjects(MenuEditorConstants.PROJECT);
		else
			children = MenuManagerPlugin.getInterface().getFileObjects(MenuEditorConstants.FILE);
		available_file_objects = new Vector();
		for(int i=0; i<children.size(); i++)
		{
			String name = ((FileObject)children.elementAt(i)).getFilename().getStorageString();
			available_file_objects.add((FileObject)children.elementAt(i));
			availableFiles.add(name);
			if (initial_file != null && 
				initial_file.equals(((FileObject)children.elementAt(i)).getFilename()))
				availableFiles.select(i);
		}
		
		// If no entry matched initial_file, the first entry is selected; on an empty combo the SWT
		// select call is ignored and the index stays -1.
		if(availableFiles.getSelectionIndex() < 0)
			availableFiles.select(0);
	}

	/**
	 * Clears any earlier title-area message first; the page is only invalid when the new-file
	 * option is on and the browse manager reports an error, which is then shown in the title area.
	 */
	public boolean validatePage() {
		boolean page_valid = true;
		page.setMessage(null, WizardPage.NONE);
		if (!createNewFile.getSelection()) {
			page_valid = true;
		}
		else
		if (browse_area_manager != null)
		{
			SystemMessagePackage error_message = browse_area_manager.getCurrentError();
			
			if (error_message == null)
				page_valid = true;
			else {
				error_message.displayInTitleAreaDialog(page);
				page_valid = false;
				}
		}
		else
			page_valid = true;
		return page_valid;
		
	}

	/**
	 * Reloads the combo for a new PROJECT or FILE selection and resets the radios the same way
	 * createControls does; pack resizes the combo to fit the new names.
	 */
	public void refreshSelection(int selection) {
		this.selection = selection;
		availableFiles.removeAll();
		setInput();
		availableFiles.pack();
		if(availableFiles.getItemCount()>0)
		{
			if(useAvailableFiles.getSelection())
					availableFiles.setEnabled(true);
			useAvailableFiles.setEnabled(true);
		}
		else
		{
			useAvailableFiles.setSelection(false);
			useAvailableFiles.setEnabled(false);
			availableFiles.setEnabled(false);
			createNewFile.setSelection(true);
			browse.setEnabled(true);
			fileLocation.setEnabled(true);
			if (createNewFile.isEnabled()) {
				newFile.setEnabled(true);
			}
		}
		// The cast requires the owning page to implement IValidator; the page is complete only
		// when both this composite and the page validate.
		page.setPageComplete(validatePage() && ((IValidator)page).validatePage());
	}
	
	/**
	 * Returns true if the "Use the available files:"  selected or false otherwise.
	 */
	public boolean isAvailableFilesSelected()
	{
		return useAvailableFiles.getSelection();
	}

	/**
	 * Returns the FileObject path at the combo's selected index, or null when nothing is selected;
	 * with the new-file option it returns whatever path the browse manager currently holds.
	 */
	public StorableConnectionPath getFileName() {
		StorableConnectionPath return_value = null;
		
		if (useAvailableFiles.getSelection())
		{
			int available_index = availableFiles.getSelectionIndex();
			if ((available_index >= 0) && (available_index <= available_file_objects.size()))
			{
				FileObject selected_existing = (FileObject)available_file_objects.elementAt(available_index);
				return_value = selected_existing.getFilename();
			}
		} else
		{
			return_value = browse_area_manager.getSelectedConnectionPath();
		}
		return return_value;
	}

	public void disableAll()
	{
		useAvailableFiles.setEnabled(false);
		createNewFile.setEnabled(false);
		availableFiles.setEnabled(false);
		newFile.setEnabled(false);
		browse.setEnabled(false);
	}
	
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	/**
	 * SWT fires a selection event on both the radio being turned off and the one turned on, so
	 * each branch acts only when getSelection is true.
	 */
	public void widgetSelected(SelectionEvent e) {
		if(e.widget == availableFiles)
			page.setPageComplete(validatePage() && ((IValidator)page).validatePage());
		else if(e.widget == createNewFile)
		{
			if(createNewFile.getSelection()) 
			{
				availableFiles.setEnabled(false);
				browse.setEnabled(true);
				fileLocation.setEnabled(true);
				newFile.setEnabled(true);
				page.setPageComplete(validatePage() && ((IValidator)page).validatePage());
			}
		}
		else if(e.widget == useAvailableFiles)
			if(useAvailableFiles.getSelection())
			{
				// Switching back to existing files always resets the combo to its first entry
				// rather than keeping an earlier choice.
				availableFiles.select(0);
				availableFiles.setEnabled(true);
				fileLocation.setEnabled(false);
				browse.setEnabled(false);
				newFile.setEnabled(false);
				page.setPageComplete(validatePage() && ((IValidator)page).validatePage());
			}
	}
	private void hookBrowseButton() {
		// Only new files may be picked, and the dialog is filtered to *.xml; the manager reports
		// message changes back through handleMessageChange.
		BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY);   
		FilterGroup xml_files = new FilterGroup(
							StorageOptionsComposite.s_xml_filter_name,
							StorageOptionsComposite.s_xml_file_filter);
		bvalidator.setFileFilters(xml_files);
		browse_area_manager = new BrowseAreaManager(newFile, browse, bvalidator,this);

		
	}
	
	/**
	 * Unlike the radio handlers, this recomputes completion from this composite's validatePage
	 * alone, without the page's IValidator check.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		page.setPageComplete(validatePage());
	}
	
}
