/*
 * Builds the wizard section that names a new project load file and can optionally copy an existing
 * one. A LocationComposite supplies the new file's name and remote folder, and a checkbox enables
 * a read-only path field that a remote browse dialog fills. Each event it handles, including those
 * forwarded by the location composite, ends with the main page recomputing whether it is complete.
 * The controls stay disabled until handleTPFProjectChange gets a non-null project, which it also
 * hands to the location composite. createContent must run before the other methods, because they
 * use the widgets it creates.
 */
package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.dfdl.core.ui.wizards.NewTDDTProjectWizardMainPage;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class LoadFileComposite implements Listener
{
	private Text externalLoadFileText;
	private Button externalLoadFileBrowse;
	private Composite composite;
	private Composite copyComp;
	private Button copyButton;
	private NewTDDTProjectWizardMainPage mainPage;
	public LocationComposite lc;
	/**
	 * Null means no project is chosen; isTPFProjectSelected tests this, and it decides whether the
	 * section is enabled.
	 */
	private TPFProject tpfProject = null;
	private final String LOADFILE_SUFFIX = ".loadfile";

	/**
	 * The listener argument is not stored; events are handled here and then passed to the main
	 * page for validation.
	 */
	public LoadFileComposite(Listener listener, NewTDDTProjectWizardMainPage mp)
	{
		mainPage = mp;
	}

	public Control createContent(Composite parent)
	{
		Composite com1 = CommonControls.createComposite(parent);

		createProjectLoadfileContent(com1);
		// Passing null disables the whole section right after it is built, until a project is
		// supplied.
		handleTPFProjectChange(null);
		
		return com1;
	}

	private void createProjectLoadfileContent(Composite com1)
	{
		Composite group = CommonControls.createGroup(com1, TDDTWizardsResources.getString("LoadFileComposite.ProjectLoadFileGroup"));

		composite = CommonControls.createComposite(group);
		
		// This object is the container listener, so changes in the location fields reach
		// handleEvent and trigger page validation; the name is not editable and defaults to an
		// empty string.
		lc = new LocationComposite(null, "", LOADFILE_SUFFIX, this, false, mainPage); 
		lc.createContent(composite);
		
		Composite c = CommonControls.createComposite(composite);
		copyButton = CommonControls.createCheckbox(c, TDDTWizardsResources.getString("LoadFileComposite.CopyExisting"), 4);
		copyButton.addListener(SWT.Selection, this);

		copyComp = CommonControls.createComposite(c, 4);
		externalLoadFileText = CommonControls.createTextField(copyComp, 2);
		externalLoadFileText.addListener(SWT.Modify, this);
		// Only the browse dialog fills the path, but its Modify event still reaches handleEvent
		// and revalidates the page.
		externalLoadFileText.setEditable(false);
		externalLoadFileBrowse = CommonControls.createButton(copyComp, TDDTWizardsResources.getString("LoadFileComposite.Browse"));
		externalLoadFileBrowse.addListener(SWT.Selection, this);
		CommonControls.forceSpace(copyComp, 1);
		CommonControls.createLabel(copyComp, TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.external_load_list_file_example"));
		
		copyButton.setSelection(false);
		// The copy controls start disabled to match the unchecked box.
		setEnabled(copyComp, false);
	}
	
	/**
	 * Recurses into nested composites as well as setting each child itself, so every descendant
	 * control ends up in the same state.
	 */
	private void setEnabled(Composite composite, boolean enabled) {
		Control[] list = composite.getChildren();
		for (int i=0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabled((Composite) list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
	}

	public void handleEvent(Event event) {
		
		// Only Selection events act on widgets; Modify events fall through to the validation call
		// below.
		switch (event.type) {
		case SWT.Selection : {
			if (event.widget == externalLoadFileBrowse) {
				browseForLoadfile(externalLoadFileBrowse, externalLoadFileText);
			}
			else if (event.widget == copyButton) {
				setEnabled(copyComp, copyButton.getSelection());
			}
		}
		}
		mainPage.setPageComplete(mainPage.validatePage());
	}

	private void browseForLoadfile(Button button, Text text) {
		FilterGroup filter = new FilterGroup();
		filter.setGroupName(TPFMakeResouces.getString("TPFMakeProjectLoadFileComposite.Include.Filter.Group.Name"));
		// Browsing is limited to single, existing remote files whose names end in .loadfile.
		filter.setGroupExtensions("*" + LOADFILE_SUFFIX);
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowMultipleSelection(false);
		validator.setRemoteObjectOnly(true);
		validator.setFileFilters(filter);
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(button.getShell(), validator);
		browseDialog.setBlockOnOpen(true);
		// The text changes only when the dialog returns OK; cancelling keeps the previous path.
		if (browseDialog.open() == Window.OK) {
			ConnectionPath path = browseDialog.getConnectionPath();
			String filename = path.getAbsoluteName();
			text.setText(filename);
		}
	}
	

	/**
	 * Verify (and provide error messages for, if possible) the content of the fields on the page
	 * @return true if all the content on the page is acceptable (what the phrase means may change
	 * depending on the wizard it is running in)
	 * 
	 */   
	public boolean validatePage()
	{
		boolean externalProjLoadFileOK = false;
		boolean localProjLoadFileOK = false;
		
		// When the location check fails, its message, if any, is shown on the main page;
		// validation still continues with the copy field.
		if (lc.validate()) {
			localProjLoadFileOK = true;
		}
		else {
			SystemMessage msg = lc.getError();
			if (msg != null) {
                   mainPage.setErrorMessage(msg.getLevelOneText());
			}
		}
		// With the box unchecked, the copy path is not needed and counts as valid; with it
		// checked, any non-empty text passes.
		if (copyButton.getSelection()) {
			if (externalLoadFileText.getText() != null && !externalLoadFileText.getText().isEmpty()) {
				externalProjLoadFileOK = true;
			}
		}
		else {
			externalProjLoadFileOK = true;
		}
		
		if (externalProjLoadFileOK && localProjLoadFileOK) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Handle a change in the TPF Project selection
	 */
	public void handleTPFProjectChange(TPFProject project)
	{
		tpfProject = project;
		if (!isTPFProjectSelected()) {
			setEnabled(composite, false);
		}
		else
		{
			setEnabled(composite, true);
			// Enabling the whole composite also enables copyComp, so the copy controls are
			// disabled again when the box is clear.
			if (copyButton.getSelection()) {
				setEnabled(copyComp, true);
			}
			else {
				setEnabled(copyComp, false);
			}
			lc.setTPFProject(tpfProject);
			// Once a project is set, the file name field is disabled.
			lc.setFileNameTextEnabled(false);
		}
	}
	
	/**
	 * Check if a TPF Project is selected
	 * 
	 * @return true if tpf project name has been set
	 */
	private boolean isTPFProjectSelected() {
		if (tpfProject == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
    /** Get the text in the  DFDL external project loadfile text field.
	 * @return DFDL external project loadfile
	 */
	public String getExternalLoadFileText()
	{
		return externalLoadFileText.getText();
	}
	
	/**
	 * Returns null unless the copy box is checked; otherwise it returns the trimmed path, which
	 * may be empty.
	 */
	public String getLoadFileToCopy() {
		String ret = null;
		if (copyButton.getSelection()) {
			ret = externalLoadFileText.getText().trim();
		}
		return ret;
	}
}
