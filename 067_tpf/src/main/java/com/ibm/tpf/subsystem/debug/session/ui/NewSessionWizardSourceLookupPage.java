/*
 * Wizard page that hosts the source lookup settings for a new session, keyed by the parent
 * connection's host name and the session's filter name. init walks back through the previous pages
 * to the name page to read the filter name. savePaths stores the configuration either through a
 * composite built without UI, when the page was never shown, or by renaming the existing composite
 * before saving.
 */
package com.ibm.tpf.subsystem.debug.session.ui;

import com.ibm.tpf.system.core.internal.sourcelookup.TPFSourceLookupSessionComposite;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.rse.ui.wizards.AbstractSystemWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class NewSessionWizardSourceLookupPage extends AbstractSystemWizardPage {

	private TPFSourceLookupSessionComposite _sourceLookupComp;
	/**
	 * Stays empty until init reads the name page. The composite is built with whatever name is
	 * current at that moment.
	 */
	private String _filterName = ""; //$NON-NLS-1$
	private String _hostName;
	private Control _control;

	public NewSessionWizardSourceLookupPage(SystemNewFilterWizard wizard){
		super(wizard, 
			  Messages.getString("NewSessionSourceLookupPage.0"),  //$NON-NLS-1$
			  Messages.getString("NewSessionSourceLookupPage.0"),  //$NON-NLS-1$
			  Messages.getString("NewSessionSourceLookupPage.1"));  //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.wizards.AbstractSystemWizardPage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Control createContents(Composite parent) {
		// init must run first, because the composite is built with the host and filter names it
		// sets.
		init(); 
		_sourceLookupComp = new TPFSourceLookupSessionComposite (_hostName, _filterName); 
		_control = _sourceLookupComp.createContentArea(parent);
		return _control;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.wizards.AbstractSystemWizardPage#getInitialFocusControl()
	 */
	@Override
	protected Control getInitialFocusControl() {
		// This is null if createContents has not run.
		return _control;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.wizards.IWizardHandler#performFinish()
	 */
	public boolean performFinish() {
		return true;
	}
	
	/**
	 * Steps back one page at a time until it reaches the name page, then reads the filter name
	 * there. The host name comes from the wizard's parent connection.
	 */
	private void init(){ 
		IWizardPage wpage = getPreviousPage();
		while (!(wpage instanceof NewSessionWizardNamePage)){
			wpage = wpage.getPreviousPage();
		}
		NewSessionWizardNamePage page = (NewSessionWizardNamePage) wpage;
		IHost host =  ((NewSessionWizard)getWizard()).getParentConnection();
		_hostName = host.getHostName();
		_filterName = page.getFilterName();
	}
	
	public void savePaths(){
		// The page was never shown, so no composite exists yet. A new one is built with the
		// current names and saves without creating widgets.
		if (_sourceLookupComp == null){
			init();
			_sourceLookupComp = new TPFSourceLookupSessionComposite (_hostName, _filterName); 
			_sourceLookupComp.saveConfigurationWithoutUI();
		}
		else{
			// The page was built when the wizard opened, before the session had its name.
			init();
			// Renaming before saving stores the configuration under the final session name, not
			// the one captured when the controls were built.
			_sourceLookupComp.setSessionName(_hostName, _filterName);
			_sourceLookupComp.saveConfiguration();
		}
	}

}
