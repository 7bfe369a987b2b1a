/*
 * Builds a wizard that creates a makefile. The constructor turns off opening the result in an
 * editor and allows only a single selection. addPages adds three pages in order: a file location
 * page checked by a makefile validator, a filter selection page, and the tabbed configuration
 * page. performFinish reads every tab of that configuration page into a TPFMakefileGenerator, then
 * hands control to the inherited finish. The configuration page calls back into getSelectedFilter
 * and getFirstChosenLocation to find its project container and build target.
 */
package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.make.TPFMakefileGenerator;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.wizards.AbstractNewTPFMakefileWizard;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardFilterSelectionPage;
import com.ibm.tpf.core.ui.wizards.NewTPFResourceWizardPysicalLocationPage;
import com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.core.validators.TPFMakefileGenerationValidator;

/**
 * Wizard for a generating a TPF makefile
 * 
 */
public class NewTPFMakefileWizard extends AbstractNewTPFMakefileWizard {

	/**
	 * Stays null until addPages runs, so performFinish depends on addPages having been called
	 * first.
	 */
	private NewTPFMakefileConfigurationWizardPage makefilePage = null;
	private static final String MAKE_EXTENSION = ".mak"; //$NON-NLS-1$
	private static final boolean ALLOW_MULTI_SELECTION = false;
	
    /**
	 * Constructor for NewTPFMakefileWizard.
	 */
	public NewTPFMakefileWizard() {
		super();
		setOpenInEditor(false);
		setAllowMultiSelection(ALLOW_MULTI_SELECTION);	
	}

	/**
	 * Adds wizard pages
	 */
	public void addPages() {
		
		physical_location_page = new NewTPFResourceWizardPysicalLocationPage(TPFSelectionDependentWizardBase.TYPE_FILE, false);
		physical_location_page.setDescription(TPFWizardsResources.getString("NewBuildScriptWizard.default.prompt")); //$NON-NLS-1$
		physical_location_page.setValidator(new TPFMakefileGenerationValidator());
		// Gives ".mak" to the location page's browse validator as its default extension.
		physical_location_page.getBrowseValidator().setDefaultExtension(MAKE_EXTENSION); 
		addPage(physical_location_page);
		
		filter_location_page = new NewTPFResourceWizardFilterSelectionPage(TPFSelectionDependentWizardBase.TYPE_FILE);
		addPage (filter_location_page);

		// The page name passed here is the wizard title; the page's displayed title comes from its
		// one-argument constructor.
		makefilePage = new NewTPFMakefileConfigurationWizardPage(TPFWizardsResources.getString("NewTPFMakefileWizard.title")); //$NON-NLS-1$
		addPage(makefilePage);
		
	}

	/*
	 * @see AbstractNewTPFMakefileWizard#getWizardTitle()
	 */
	public String getWizardTitle() {		
		return TPFWizardsResources.getString("NewTPFMakefileWizard.title");		 //$NON-NLS-1$
	}
	
	/**
	 * Creates a file generator object to write out the results.
	 */
	public boolean performFinish() {
		TPFMakefileGenerator fileGen = null;
		// The tabs are passed in the generator's parameter order: program, ASM, C, C++, SQL C, SQL
		// assembler, SBT, external references, other.
		fileGen = new TPFMakefileGenerator(this.makefilePage.getProgramTab(),
				                           this.makefilePage.getASMsourceSegmentTab(),
				                           this.makefilePage.getCsourceSegmentTab(),
				                           this.makefilePage.getCPPsourceSegmentTab(),
				                           this.makefilePage.getSQCsourceSegmentTab(),
				                           this.makefilePage.getSQAsourceSegmentTab(),
				                           this.makefilePage.getSBTsourceSegmentTab(),
				                           this.makefilePage.getExternalRefTab(),
				                           this.makefilePage.getOtherTab());	
		// Set before super.performFinish is called, so the generator is in place when the
		// inherited finish runs.
		setFileContentGenerator(fileGen);
		return super.performFinish();		
	}
	
	/**
	 * @return filter the user has selected in the tree
	 */
	public TPFProjectFilter getSelectedFilter() {
    	// The configuration page's getTPFContainer checks this result for null before using it.
    	return filter_location_page.getChosenFilter(); 
	}
}
