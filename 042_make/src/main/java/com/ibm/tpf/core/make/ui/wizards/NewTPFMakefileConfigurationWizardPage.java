package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileExternalReferenceTab;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileOtherTab;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileProgramTab;
import com.ibm.tpf.core.make.ui.composites.TPFMakefileSourceSegmentTab;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

/**
 * This WizardPage handles the configuration for generating a new makefile.
 * 
 */
public class NewTPFMakefileConfigurationWizardPage extends AbstractBuildScriptConfigurationWizardPage
	                                                               implements IBuildTargetContainer, Listener, IMessageChangeHandler {

	/**
	 * All tab fields stay null until createControl has built the tab folder, so the getters below
	 * return null before that.
	 */
	private TabFolder tabFolder;
	private TPFMakefileProgramTab programTab;
	private TPFMakefileSourceSegmentTab CsourceSegmentTab;
	private TPFMakefileSourceSegmentTab CPPsourceSegmentTab;	
	private TPFMakefileSourceSegmentTab ASMsourceSegmentTab;
	private TPFMakefileSourceSegmentTab SQCsourceSegmentTab;
	private TPFMakefileSourceSegmentTab SQAsourceSegmentTab;
	private TPFMakefileSourceSegmentTab SBTsourceSegmentTab;
	private TPFMakefileExternalReferenceTab externalRefTab;
	private TPFMakefileOtherTab otherTab;
	private Composite newComposite, mainComposite;
	private String pageTitle;		
	private String defaultMsg = TPFWizardsResources.getString("NewTPFMakefileWizard.page.default.msg");	   
	
	/**
	 * Constructor for NewTPFMakefileConfigurationWizardPage.
	 * @param pageName
	 */
	public NewTPFMakefileConfigurationWizardPage(String pageName) {
		this (pageName, TPFWizardsResources.getString("NewTPFMakefileWizard.page.title"), null);
	}

	/**
	 * Constructor for NewTPFMakefileConfigurationWizardPage.
	 * @param pageName
	 * @param title
	 * @param titleImage
	 */
	public NewTPFMakefileConfigurationWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);	
	}

	/*
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// put our contents in a scrollable composite
		ScrolledComposite scrollComp = new ScrolledComposite(parent,
						                                    SWT.V_SCROLL | SWT.H_SCROLL);

		// The main composite must exist before createTPFMakeComposite runs, because the tab folder
		// is created inside it.
		this.mainComposite = CommonControls.createComposite(scrollComp, 1);			
		scrollComp.setContent(mainComposite);
		
		createTPFMakeComposite();
		// The dialog font is applied before measuring, because the font changes the computed size.
		Dialog.applyDialogFont(this.mainComposite);
		// Size is measured only after every tab is built, so the scrolled area covers the full tab
		// folder.
		Point compositeSize = this.mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		this.mainComposite.setSize(compositeSize);
		setControl(scrollComp);
		
		// activate scroll listeners
		CommonControls.activateScrollListeners(scrollComp, this.mainComposite);
	}
	
	private void createTPFMakeComposite() {
		// create a tab folder
		this.tabFolder = new TabFolder(this.mainComposite, SWT.NONE);
		GridData g = new GridData(GridData.FILL_HORIZONTAL);
		tabFolder.setLayoutData(g);
		CommonControls.indent(tabFolder, 10);
				
		// now setup each tab, starting with "Program"
		TabItem tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Program.Tab"));
		// The page itself is passed in for each role it implements, the same way for every tab
		// below.
		this.programTab = new TPFMakefileProgramTab(this, this, this);
		Composite composite = (Composite)this.programTab.createControl(this.tabFolder);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, 
				Resources.getHelpResourceString("programtype"));  //$NON-NLS-1$
        tab.setControl(composite); 	

        // now setup the assembler source tab
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.ASM"));
		
		// The tab's position on screen does not follow this number: ASM is shown first but gets 2,
		// while C gets 0 and C++ gets 1.
		this.ASMsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 2);
		Composite ASMsrcSegmentComposite = (Composite)this.ASMsourceSegmentTab.createControl(this.tabFolder);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(ASMsrcSegmentComposite, 
				Resources.getHelpResourceString("asmsource"));  //$NON-NLS-1$
        tab.setControl(ASMsrcSegmentComposite);	    	
		
		// now setup the C source tab
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.C"));
		
		this.CsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 0);
		Composite CsrcSegmentComposite = (Composite)this.CsourceSegmentTab.createControl(this.tabFolder);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(CsrcSegmentComposite, 
				Resources.getHelpResourceString("csource"));  //$NON-NLS-1$
        tab.setControl(CsrcSegmentComposite);	    
        
		// now setup the C++ source tab
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.CPP"));
		
		this.CPPsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 1);
		Composite CPPsrcSegmentComposite = (Composite)this.CPPsourceSegmentTab.createControl(this.tabFolder);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(CPPsrcSegmentComposite, 
				Resources.getHelpResourceString("cppsource"));  //$NON-NLS-1$
        tab.setControl(CPPsrcSegmentComposite);	    
        
		// now setup the SQL C source tab
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.SQC"));
		
		this.SQCsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 3);
		Composite SQCsrcSegmentComposite = (Composite)this.SQCsourceSegmentTab.createControl(this.tabFolder);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(SQCsrcSegmentComposite, 
				Resources.getHelpResourceString("sqcsource"));  //$NON-NLS-1$
        tab.setControl(SQCsrcSegmentComposite);	
        
		// now setup the SQL Assembler source tab
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.SQA"));
		
		this.SQAsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 4);
		Composite SQAsrcSegmentComposite = (Composite)this.SQAsourceSegmentTab.createControl(this.tabFolder);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(SQAsrcSegmentComposite, 
				Resources.getHelpResourceString("sqasource"));  //$NON-NLS-1$
        tab.setControl(SQAsrcSegmentComposite);	    
        
		// now setup the SBT source tab
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Source.Tab.SBT"));
		
		this.SBTsourceSegmentTab = new TPFMakefileSourceSegmentTab(this, this, this, 5);
		Composite SBTsrcSegmentComposite = (Composite)this.SBTsourceSegmentTab.createControl(this.tabFolder);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(SBTsrcSegmentComposite, 
				Resources.getHelpResourceString("sbtsource"));  //$NON-NLS-1$
        tab.setControl(SBTsrcSegmentComposite);	
        
        // now setup the external references tab
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("External.References.Tab"));
		
		this.externalRefTab = new TPFMakefileExternalReferenceTab(this, this, this);
		Composite externalRefComposite = (Composite)this.externalRefTab.createControl(this.tabFolder);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(externalRefComposite, 
				Resources.getHelpResourceString("externalref"));  //$NON-NLS-1$
        tab.setControl(externalRefComposite);			
								
		// now setup the advanced tab
		tab = new TabItem(this.tabFolder, SWT.NONE);
		tab.setText(TPFMakeResouces.getString("Advanced.Tab"));  
		
		this.otherTab = new TPFMakefileOtherTab(this, this, this);
		Composite otherComposite = (Composite)this.otherTab.createControl(this.tabFolder);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(otherComposite, 
				Resources.getHelpResourceString("advanced"));  //$NON-NLS-1$
        tab.setControl(otherComposite);			
        
        // Runs only after every tab exists, because handleEvent uses all the source-segment tab
        // fields and would hit null before then.
        this.programTab.init();
	}
	
	/*
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		// Event types are plain ints. Any type not listed here still goes on to page revalidation
		// below.
		switch (event.type) {
			// Type 0 enables every source-segment tab.
			case 0:
				ASMsourceSegmentTab.setEnabled(true);
				CsourceSegmentTab.setEnabled(true);
				CPPsourceSegmentTab.setEnabled(true);				
				SQCsourceSegmentTab.setEnabled(true);
				SQAsourceSegmentTab.setEnabled(true);
				SBTsourceSegmentTab.setEnabled(true);
				break;
				
			// Types 2, 3 and 4 leave only the assembler tab enabled.
			case 2:
			case 3:
			case 4:				
				ASMsourceSegmentTab.setEnabled(true);				
				CsourceSegmentTab.setEnabled(false);
				CPPsourceSegmentTab.setEnabled(false);
				SQCsourceSegmentTab.setEnabled(false);
				SQAsourceSegmentTab.setEnabled(false);
				SBTsourceSegmentTab.setEnabled(false);
				break;
				
			// C and SQL C options are kept in step. The C++ tab belongs to neither this group nor
			// the type-20 group.
			case 10:
				// event.data is cast unchecked, so anything other than a Vector throws
				// ClassCastException; a null value is passed through as is.
				CsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);
				SQCsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);				
				break;
				
			// handleSelection currently does nothing, so this type only triggers revalidation.
			case 13:
				// handle further composite disabling/enabling
				handleSelection(event);
				break;
				
			case 20:
				// sync up the ASM, SQA and SBT source tabs
				ASMsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);				
				SQAsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);
				SBTsourceSegmentTab.synchOverrideForAllOptions(event.detail, (Vector)event.data);				
				break;
				
		}
		
		// when one of our components changes, we need to validate the page.
		this.setPageComplete(isPageComplete());	
	}
	
	/**
	 * Selection handling hook; currently does nothing.
	 * @param event
	 */
	private void handleSelection(Event event) {

	}

	/**
	 * returns the build target path, which is the first target location
	 */
	public ConnectionPath getBuildTargetPath() {		
		// The cast means this page works only inside NewTPFMakefileWizard. Because that wizard
		// disallows multi-selection, the first location is the only one.
		return ((NewTPFMakefileWizard)getWizard()).getFirstChosenLocation();
	}
	
	/**
	 * Always false for this page
	 */
	public boolean isPreferenceOrProjectComposite() {
		return false;
	}
	
	/**
	 * Nothing done here
	 */
	public void persistBuildScriptInfo(FilterPersistenceManager filterManager) {		
	}
	
	/**
	 * Checks the composite elements to make sure that valid values are entered/selected.
	 * @return true if all data is valid
	 */
	public boolean isPageComplete() {
		// Only the program tab is checked, so problems on the other tabs never block completion.
		SystemMessage msg = this.programTab.verifyPageContents();
		if (msg != null) {
			this.setMessage(msg.getLevelOneText());
		} else {
			// On success the message line is reset to the default, which clears any earlier error
			// text.
			this.setMessage(getDefaultMsg());
		}
		boolean ret = false; 
		if (msg == null) {
			ret = true;  // valid
		}
		return ret;
	}
	
	/**
	 * Gets the default message to be displayed in the message line when
	 * there is no error.
	 * @return String the default message
	 */
	public String getDefaultMsg() {
		return defaultMsg;
	}
	
	/**
	 * Sets the default message that will be displayed when there is no error
	 * @param defaultMessage
	 */
	public void setDefaultMsg(String defaultMessage) {
		// The new text appears only on the next validation, because nothing is redisplayed here.
		this.defaultMsg = defaultMessage;
	}	
	
	/**
	 * Nothing done here
	 */
	protected void createNewBuildScriptComposite() {			
	}
	
	/**
	 * Nothing done here
	 */
	protected void createUseBuildScriptComposite() {	
	}
	
	/**
	 * Nothing done here
	 */
	protected void loadTabContent() {	
	}
	
	/**
	 * Shows the error of the browse area if there is one, otherwise revalidates the page.
	 */
	public void handleMessageChange (final BrowseAreaChangeEvent event_details) {
		// On a browse-area error only the message is shown. The page-complete flag keeps whatever
		// value it had before.
		if (event_details.current_error_message != null) {					
			setMessage(event_details.current_error_message.getErrorWithInstructions());
		} else {
			setPageComplete(isPageComplete());				
		}			
	}
	
	/**
	 * Nothing done here
	 */
	public void loadProjectFile(ConnectionPath projectFile) {
		
	}
	
	/**
	 * Returns the TPFMakefileSourceSegmentTab instance for the assembly language.
	 * @return TPFMakefileSourceSegmentTab instance for assembly language
	 */
	public TPFMakefileSourceSegmentTab getASMsourceSegmentTab() {
		return ASMsourceSegmentTab;
	}
	
	/**
	 * Returns the TPFMakefileSourceSegmentTab instance for the C++ language
	 * @return TPFMakefileSourceSegmentTab instance for C++ language
	 */
	public TPFMakefileSourceSegmentTab getCPPsourceSegmentTab(){
		return CPPsourceSegmentTab;
	}
	
	/**
	 * Returns the TPFMakefileSourceSegmentTab instance for the C language
	 * @return TPFMakefileSourceSegmentTab instance for C language
	 */
	public TPFMakefileSourceSegmentTab getCsourceSegmentTab(){
		return CsourceSegmentTab;
	}
	
	/**
	 * Returns the TPFMakefileExternalReferenceTab instance for the external reference tab
	 * @return TPFMakefileExternalReferenceTab instance for external reference tab
	 */
	public TPFMakefileExternalReferenceTab getExternalRefTab() {
		return externalRefTab;
	}
	
	/**
	 * Returns the TPFMakefileOtherTab instance for the other tab
	 * @return TPFMakefileOtherTab instance for other tab
	 */
	public TPFMakefileOtherTab getOtherTab() {
		return otherTab;
	}
	
	/**
	 * Returns the TPFMakefileProgramTab
	 * @return TPFMakefileProgramTab object - for the program tab.
	 */
	public TPFMakefileProgramTab getProgramTab() {
		return programTab;
	}
	
	/**
	 * Nothing done here
	 */
	protected void setIsCreateNew(boolean result) {
	
	}
	
	/**
	 * @see IBuildTargetContainer#getTPFContainer()
	 */
	public TPFContainer getTPFContainer() {
		TPFContainer container = null;
		// Returns null when no filter has been chosen on the filter page.
		TPFProjectFilter parentFilter = ((NewTPFMakefileWizard)getWizard()).getSelectedFilter();
		if (parentFilter != null) {
			container = parentFilter.getParentTPFContainer();
		}
		return container;
	} 
	
	/**
	 * Returns the TPFMakefileSourceSegmentTab object for the SQL C language
	 * @return TPFMakefileSourceSegmentTab object for the SQL C language
	 */
	public TPFMakefileSourceSegmentTab getSQCsourceSegmentTab() {
		return SQCsourceSegmentTab;
	}
	
    
	/**
	 * Returns the TPFMakefileSourceSegmentTab object for the SQL assembler language
	 * @return TPFMakefileSourceSegmentTab object for the SQL assembler language
	 */
	public TPFMakefileSourceSegmentTab getSQAsourceSegmentTab() {
		return SQAsourceSegmentTab;
	}
    
	/**
	 * Returns the TPFMakefileSourceSegmentTab object for the SBT language
	 * @return TPFMakefileSourceSegmentTab object for the SBT language
	 */
	public TPFMakefileSourceSegmentTab getSBTsourceSegmentTab() {
		return SBTsourceSegmentTab;
	}
   
}
