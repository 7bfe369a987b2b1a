package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.buildscripts.LSETProjectFileLoader;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * 
 * wizard page that be displayed when creating a new lset build script
 *
 */
public class NewLSETBuildScriptConfigurationWizardPage extends AbstractBuildScriptConfigurationWizardPage 
                                                       implements Listener, IBuildTargetContainer, IMessageChangeHandler {

	/**
	 * Created in createControl; isPageComplete, loadTabContent, persistBuildScriptInfo and
	 * loadProjectFile all dereference it, so they must not run before the control exists.
	 */
	protected LoadsetComposite lsetComposite;
    private Composite newComposite;
	private Composite mainComposite;
	private String pageTitle;
	/**
	 * Shown whenever validation passes or the browse area clears its error. setDefaultMsg changes
	 * what later validations display.
	 */
	private String defaultMsg = 
		TPFWizardsResources.getString("NewLSETBuildScriptWizard.page.default.msg");
	
	public NewLSETBuildScriptConfigurationWizardPage(String pageName) {
		this(pageName, TPFWizardsResources.getString("NewLSETBuildScriptWizard.page.title"), null);
	}

	/**
	 * @param pageName
	 * @param title
	 * @param titleImage
	 */
	public NewLSETBuildScriptConfigurationWizardPage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}
	
	/**
	 * Override of method from superclass
	 */
	public void createControl(Composite parent) {
		// The loadset fields sit inside a scrolled composite so they can be scrolled when the
		// wizard is smaller than their computed size.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		mainComposite = CommonControls.createComposite(scrollComp, 1);
		scrollComp.setContent(mainComposite);

		createLSETComposite();

        // Apply the dialog font before measuring, so that computeSize below measures with the font
        // actually used.
        Dialog.applyDialogFont(mainComposite);
        
        /*
         *  Determine the minimum size of the dialog and 
         *  use this to set the size
         */
        Point compositeSize = mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        // No expand flags are set on the ScrolledComposite, so it does not size its content;
        // without this the content keeps a zero size.
        mainComposite.setSize(compositeSize);
        
        /*
         * This statement returns the main canvas associated with the wizard
         * it is used to create a control.
         */
        setControl(scrollComp); 
		CommonControls.activateScrollListeners(scrollComp, mainComposite);
	}
	
	/**
	 * Creates the composite to input information for LSET build scripts
	 */
	private void createLSETComposite() {
		// This page is passed for all three arguments; it implements Listener,
		// IBuildTargetContainer and IMessageChangeHandler.
		lsetComposite = new LoadsetComposite(this, this, this);
		Composite composite = (Composite) lsetComposite.createControl(mainComposite);
	}
	
	/**
	 * Handle events from the lset composite by checking for page completeness
	 * using the isPageComplete method before notifying the wizard.
	 */
	public void handleEvent(Event event) {
		// Any event type triggers a re-check, because only a default branch exists.
		switch (event.type) {
		default:
			// isPageComplete also rewrites the message line as a side effect.
			setPageComplete(isPageComplete());
		} // end switch (event.type)
	}

	public LoadsetComposite getLoadsetTab() {
		return lsetComposite;
	}

	/**
	 * method defined in superclass
	 */
	public ConnectionPath getBuildTargetPath() {
		// Assumes the hosting wizard is a NewLSETBuildScriptWizard. Returns null when no location
		// has been chosen.
		NewLSETBuildScriptWizard t_wizard = (NewLSETBuildScriptWizard) getWizard();
		return t_wizard.getFirstChosenLocation();
	}
	
	/**
	 * method defined in superclass
	 */
	public boolean isPreferenceOrProjectComposite() {
		return false;
	}
	
	public void loadProjectFile(ConnectionPath projectFile) {
		LSETProjectFileLoader loader = new LSETProjectFileLoader(lsetComposite, projectFile);
		loader.load();
	}

	/**
	 * Persists the information about this page.
	 * 
	 * @param filterManager
	 */
	public void persistBuildScriptInfo(FilterPersistenceManager filterManager) {
		saveFileLevelPropertyIndicator(lsetComposite, filterManager);
		saveTab(lsetComposite, filterManager);
	}
	
	/**
	 * Method inherited from superclass.
	 */
	public boolean isPageComplete() {
		// A null message means the contents are valid. Either way the message line is replaced,
		// and errors go through setMessage rather than setErrorMessage.
		SystemMessage msg = lsetComposite.verifyPageContents();
		if (msg != null) {
			setMessage(msg.getLevelOneText());
		}
		else {
			setMessage(getDefaultMsg());
		}
		return (msg == null);
	}

	/**
	 * Method inherited from superclass.
	 */
	public String getDefaultMsg() {
		return defaultMsg;
	}

	/**
	 * Method inherited from superclass.
	 */
	public void setDefaultMsg(String defaultMessage) {
		defaultMsg = defaultMessage;
	}
	
	/**
	 * Method inherited from superclass but not used in this case
	 */
	protected void createNewBuildScriptComposite() { }
	
	/**
	 * Method inherited from superclass but not used in this case
	 */
	protected void createUseBuildScriptComposite() { }
	
	/**
	 * Method inherited from superclass.  Load the content if necessary
	 * on the "use existing build script" wizard page
	 */
	protected void loadTabContent() {
		// set flag requiring lset data file and build script to be on same host
		lsetComposite.setDataFileMustExistOnSameHostAsLSETBuildScript();

		// Values come from the persistence manager of the filter chosen on the filter page, so a
		// filter must be selected before this runs.
		NewLSETBuildScriptWizard t_wizard = (NewLSETBuildScriptWizard) getWizard();
		TPFProjectFilter filter = t_wizard.getSelectedFilter();
		FilterPersistenceManager filterManager = filter.getPersistenceManager();
		loadTabValues(lsetComposite, filterManager);
		
		// set the output destination type to match the loadset type
		if (lsetComposite.isGDS()) {
			lsetComposite.setLSETOutputDestinationType(0);
		}
		else if (lsetComposite.isVRDR()) {
			lsetComposite.setLSETOutputDestinationType(1);
		}
	}

	/**
	 * Method inherited from interface IMessageChangeHandler
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// While an error is showing, page completeness is not recomputed. It is recomputed only
		// once the error clears.
		if (event_details.current_error_message != null) {
			setMessage(event_details.current_error_message.getErrorWithInstructions());
		}
		else {
			setMessage(defaultMsg);
			setErrorMessage(null);
			// May immediately replace defaultMsg with a validation message from isPageComplete.
			setPageComplete(isPageComplete());
		}
	}

	/**
	 * Method inherited from superclass but not used in this case
	 */
	protected void setIsCreateNew(boolean result) { }

	/**
	 * Method inherited from interface IBuildTargetContainer.
	 */
	public TPFContainer getTPFContainer() {
		// Returns null when no filter has been chosen yet.
		NewLSETBuildScriptWizard parentWizard = (NewLSETBuildScriptWizard) getWizard();
		TPFProjectFilter parentFilter = parentWizard.getSelectedFilter();
		
		if( parentFilter != null )
			return parentFilter.getParentTPFContainer();
		else
			return null;
	}


}
