/*
 * Wraps a FilterStringPropertyComposite as a wizard page where filter strings for a new filter are
 * entered. The page listens to the composite and marks itself incomplete, with an error message,
 * whenever the composite reports mixed filters. Its getters delegate to the composite, so they
 * need createControl to have run.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.FilterStringPropertyComposite;
import com.ibm.tpf.core.util.IFilterStringCompositeChangeListener;
import com.ibm.tpf.core.util.ImageUtil;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class NewFilterWizardFilterStringPage extends WizardPage implements IFilterStringCompositeChangeListener {

	/**
	 * Created in createControl; getFilterStrings, isFilterStringListChanged and
	 * filterStringCompositeChanged dereference it.
	 */
	FilterStringPropertyComposite mainComposite = null;
	
	/**
	 * Only set by the constructor that takes a working directory; otherwise null is passed to the
	 * composite.
	 */
	private ConnectionPath remote_working_directory = null;
	
	/**
	 * Constructor for NewFilterWizardFilterStringPage 
	 */
	public NewFilterWizardFilterStringPage(String pageName) {
		// Uses the resource title and the filter-string banner image; no remote working directory
		// is kept.
		super(pageName, TPFWizardsResources.getString("NewFilterWizardFilterStringPage.title"), ImageUtil.getImageDescriptor("wizban/newfilterstring_wiz.gif")); // $NON-NLS-1$ // $NON-NLS-2$
		setDescription(TPFWizardsResources.getString("NewFilterWizardFilterStringPage.description")); // $NON-NLS-1$
	}
	
	// takes the remote working directory to be passed on to the filter string composite
	public NewFilterWizardFilterStringPage(String pageName, ConnectionPath remote_working_direcotory) {
		super(pageName, TPFWizardsResources.getString("NewFilterWizardFilterStringPage.title"), ImageUtil.getImageDescriptor("wizban/newfilterstring_wiz.gif")); // $NON-NLS-1$ // $NON-NLS-2$
		this.remote_working_directory = remote_working_direcotory;
		setDescription(TPFWizardsResources.getString("NewFilterWizardFilterStringPage.description")); // $NON-NLS-1$		
	}

	public NewFilterWizardFilterStringPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		setDescription(TPFWizardsResources.getString("NewFilterWizardFilterStringPage.description")); // $NON-NLS-1$		
	}
	
	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite arg0) {
		// Registering the page before createContent lets it receive every change the composite
		// reports.
		mainComposite = new FilterStringPropertyComposite(getShell(), null, remote_working_directory);
		mainComposite.addFilterStringCompositeListener(this);
		// The control returned by the composite becomes the page's control, so font and page
		// control apply to it.
		Control main = mainComposite.createContent(arg0);		
				
		Dialog.applyDialogFont(main);
		
		setControl(main);
	}
	
	public Vector getFilterStrings() {
		return mainComposite.getFilterStringList();
	}
	
	public boolean isFilterStringListChanged() {
		return mainComposite.isFilterListChanged();
	}

	@Override
	public void filterStringCompositeChanged(Vector filterStrings) {
		// Mixed filters block the page with an error; any other change completes the page and
		// clears the error.
		if(mainComposite.mixedFilters()){
			setErrorMessage(TPFWizardsResources.getString("NewFilterWizardFilterStringPage.mixedError"));
			setPageComplete(false);
		} else {
			setPageComplete(true);
			setErrorMessage(null);
		}
	}
	
}
