/*
 * Wizard page that shows eight user authorization text fields for a control file entry and
 * prefills them from the entry passed to the constructor when that entry is not null.
 * createControl builds the labeled fields and registers the page as the Modify listener on each
 * one. It then calls init to copy the entry's values into the fields. Every edit flows through
 * handleEvent and handleModify back into setPageComplete, and because isPageComplete returns true,
 * this page never holds the wizard back. The wizard reads trimmed values through the eight
 * getters, and navigation is fixed to the load page before this page and the custom user fields
 * page after it.
 */
package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class TPFMakeControlFileUserAuthorizationFieldPage extends WizardPage 
implements Listener {

	private Label userauth1Label;
	private Text userauth1;
	private Label userauth2Label;
	private Text userauth2;
	private Label userauth3Label;
	private Text userauth3;
	private Label userauth4Label;
	private Text userauth4;
	private Label userauth5Label;
	private Text userauth5;
	private Label userauth6Label;
	private Text userauth6;
	private Label userauth7Label;
	private Text userauth7;
	private Label userauth8Label;
	private Text userauth8;
	
	/**
	 * Supplies the initial values for the eight fields; when it is null, every field starts empty.
	 */
	private TPFMakeControlFileEntry fileEntry = null;
	
	private boolean validate = true;

	/**
	 * Create the page.
	 * 
	 * @param pageName
	 */
	public TPFMakeControlFileUserAuthorizationFieldPage(String pageName,
			TPFMakeControlFileEntry fileEntry) {

		// Only stores the entry here; no widgets exist until createControl runs, so none of the
		// getters may be called before then.
		super(pageName);
		this.fileEntry = fileEntry;
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		setTitle(TPFMakeResouces
				.getString("AddControlFileEntry.userauth.page.title")); //$NON-NLS-1$
		setMessage(TPFMakeResouces
				.getString("AddControlFileEntry.userauth.page.prompt")); //$NON-NLS-1$

		// -----------------------------------------------------------------------
		// Create a composite to hold all of the controls for this wizard page
		// -----------------------------------------------------------------------
		Composite comp = CommonControls.createComposite(parent, 3);

		// -----------------------------------------------------------------------
		// Create the UI components for Userauth 1
		// -----------------------------------------------------------------------
		userauth1Label = CommonControls.createLabel(comp, TPFMakeResouces
				.getString("AddControlFileEntry.userauth.1") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		// Registering the page as the Modify listener sends every change in this field to
		// handleEvent; the seven fields below are wired the same way.
		userauth1 = CommonControls.createTextField(comp, 2);
		userauth1.addListener(SWT.Modify, this);

		// -----------------------------------------------------------------------
		// Create the UI components for Userauth 2
		// -----------------------------------------------------------------------
		userauth2Label = CommonControls.createLabel(comp, TPFMakeResouces
				.getString("AddControlFileEntry.userauth.2") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		userauth2 = CommonControls.createTextField(comp, 2);
		userauth2.addListener(SWT.Modify, this);

		// -----------------------------------------------------------------------
		// Create the UI components for Userauth 3
		// -----------------------------------------------------------------------
		userauth3Label = CommonControls.createLabel(comp, TPFMakeResouces
				.getString("AddControlFileEntry.userauth.3") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		userauth3 = CommonControls.createTextField(comp, 2);
		userauth3.addListener(SWT.Modify, this);

		// -----------------------------------------------------------------------
		// Create the UI components for Userauth 4
		// -----------------------------------------------------------------------
		userauth4Label = CommonControls.createLabel(comp, TPFMakeResouces
				.getString("AddControlFileEntry.userauth.4") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		userauth4 = CommonControls.createTextField(comp, 2);
		userauth4.addListener(SWT.Modify, this);
		
		// -----------------------------------------------------------------------
		// Create the UI components for Userauth 5
		// -----------------------------------------------------------------------
		userauth5Label = CommonControls.createLabel(comp, TPFMakeResouces
				.getString("AddControlFileEntry.userauth.5") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		userauth5 = CommonControls.createTextField(comp, 2);
		userauth5.addListener(SWT.Modify, this);
	

		// -----------------------------------------------------------------------
		// Create the UI components for Userauth 6
		// -----------------------------------------------------------------------
		userauth6Label = CommonControls.createLabel(comp, TPFMakeResouces
				.getString("AddControlFileEntry.userauth.6") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		userauth6 = CommonControls.createTextField(comp, 2);
		userauth6.addListener(SWT.Modify, this);
	

		// -----------------------------------------------------------------------
		// Create the UI components for Userauth 7
		// -----------------------------------------------------------------------
		userauth7Label = CommonControls.createLabel(comp, TPFMakeResouces
				.getString("AddControlFileEntry.userauth.7") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		userauth7 = CommonControls.createTextField(comp, 2);
		userauth7.addListener(SWT.Modify, this);

		// -----------------------------------------------------------------------
		// Create the UI components for Userauth 8
		// -----------------------------------------------------------------------
		userauth8Label = CommonControls.createLabel(comp, TPFMakeResouces
				.getString("AddControlFileEntry.userauth.8") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		userauth8 = CommonControls.createTextField(comp, 2);
		userauth8.addListener(SWT.Modify, this);
		
		// init runs only after all eight listeners are attached, so each setText call it makes
		// also raises a Modify event that passes through handleModify.
		init();

		// Set the composite as the control for this page
		setControl(comp);

		// Set the help for this page
		PlatformUI.getWorkbench().getHelpSystem().setHelp(comp,
				Resources.getHelpResourceString("userauthorization")); //$NON-NLS-1$
	}

	private void init() {

		// With no entry, the fields keep the empty text that a new Text widget starts with.
		if( fileEntry != null ) {
			userauth1.setText(fileEntry.getUserAuth1());
			userauth2.setText(fileEntry.getUserAuth2());
			userauth3.setText(fileEntry.getUserAuth3());
			userauth4.setText(fileEntry.getUserAuth4());
			userauth5.setText(fileEntry.getUserAuth5());
			userauth6.setText(fileEntry.getUserAuth6());
			userauth7.setText(fileEntry.getUserAuth7());
			userauth8.setText(fileEntry.getUserAuth8());
		}
	}
	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {

		// Only SWT.Modify is acted on; any other event type falls through the switch and is
		// ignored.
		switch (event.type) {

		case SWT.Modify:
			handleModify(event);
			break;
		}
	}

	/**
	 * Called when the contents of a TextField changes. This function allows us
	 * to set the page complete flag as the user types information.
	 */
	private void handleModify(Event event) {

		// The identity checks limit the update to events from the eight fields this page created;
		// since isPageComplete returns true, each such edit marks the page complete.
		if (event.widget == userauth1 ||
			event.widget == userauth2 ||
			event.widget == userauth3 ||
			event.widget == userauth4 ||
			event.widget == userauth5 ||
			event.widget == userauth6 ||
			event.widget == userauth7 ||
			event.widget == userauth8) {
			setPageComplete(this.isPageComplete());
		}
	}

	/**
	 * All fields on this page are optional, so the page is always complete.
	 */
	public boolean isPageComplete() {

		return true;
	}

	public String getUserAuth1() {
		// Reads the live widget text, so createControl must have run first. A null text gives an
		// empty string, and any other text is trimmed, so "  A1 " becomes "A1". The other seven
		// getters work the same way on their own fields.
		String text = userauth1.getText();
		if (text == null) return "";
		
		return text.trim();
	}
	
	public String getUserAuth2() {
		String text = userauth2.getText();
		if (text == null) return "";
		
		return text.trim();
	}
	
	public String getUserAuth3() {
		String text = userauth3.getText();
		if (text == null) return "";
		
		return text.trim();
	}
	
	public String getUserAuth4() {
		String text = userauth4.getText();
		if (text == null) return "";
		
		return text.trim();
	}
	
	public String getUserAuth5() {
		String text = userauth5.getText();
		if (text == null) return "";
		
		return text.trim();
	}

	public String getUserAuth6() {
		String text = userauth6.getText();
		if (text == null) return "";
		
		return text.trim();
	}
	
	public String getUserAuth7() {
		String text = userauth7.getText();
		if (text == null) return "";
		
		return text.trim();
	}
	
	public String getUserAuth8() {
		String text = userauth8.getText();
		if (text == null) return "";
		
		return text.trim();
	}
	
	/**
	 * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
	 */
	public IWizardPage getNextPage() {

		// The cast ties this page to AddTPFMakeControlFileEntryWizard, and Next always leads to
		// that wizard's custom user fields page, whatever order the pages were added in.
		return ((AddTPFMakeControlFileEntryWizard)this.getWizard()).getCustomUserFieldsPage();
	}

	/**
	 * @see org.eclipse.jface.wizard.WizardPage#getPreviousPage()
	 */
	public IWizardPage getPreviousPage() {

		// Back likewise always returns to the wizard's load page rather than following the order
		// in which pages were added.
		return ((AddTPFMakeControlFileEntryWizard)this.getWizard()).getLoadPage();
	}

	public void setValidate(boolean enable) {

		validate = enable;
	}
}
