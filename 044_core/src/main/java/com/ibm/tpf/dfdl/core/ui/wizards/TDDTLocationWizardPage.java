package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.common.Resources;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.ui.composites.LocationComposite;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.view.TDDTFileModel;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page for choosing the location and name of a TDDT file.
 * 
 */
public class TDDTLocationWizardPage extends WizardPage implements Listener
{
	/**
	 * Stays null until setTPFProject or setTPFProjectFromSelection runs. Whatever is set when
	 * createControl runs is handed to the location composite.
	 */
	private TPFProject tpfProject = null; 

	private String suffix;
	
	/**
	 * The location composite.
	 */
	protected LocationComposite lc;

	/**
	 * Creates the page.
	 * 
	 * @param pageName the page name
	 * @param suffix the suffix for the screen field
	 */
	public TDDTLocationWizardPage(String pageName, String suffix) {
		// Title and name are both pageName, so the help lookups in createControl and performHelp
		// only match when pageName is one of the location titles.
		super(pageName, pageName, null);
		this.suffix = suffix;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible){
		
	  // Re-setting the unchanged title lets WizardPage refresh the container's title bar when this
	  // is the current page, before the page is shown.
	  String pageTitle = this.getTitle();
	  setTitle(pageTitle);
	
	  super.setVisible(visible); 
	} 
	
	/** 
	 * Implementation of method defined on <code>IDialogPage</code>.
	 * @param parent the control
	 */
	public void createControl(Composite parent)
	{
		Composite comp = CommonControls.createComposite(parent);
		// tpfProject may still be null here. Set it first, or use setTPFProjectFromSelection
		// afterwards, which also updates lc.
		lc = new LocationComposite(tpfProject, "", suffix, this, true, this);
		lc.createContent(comp);
		setControl(comp);
		String pageTitle = this.getTitle();
		// The help context is chosen by comparing the title with the resource strings. A title
		// matching none of them registers no help. Keep this mapping identical to the one in
		// performHelp.
		if (pageTitle.equals(TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("wizardLocPageDispA"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTSignalEventsMessageWizard.location.title")) ||
				 pageTitle.equals(TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("wizardLocPageEvMsg"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.location.title")) ||
				 pageTitle.equals(TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("wizardLocPageEvSpec"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTDataEventsTDBIWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("wizardLocPagezTPFFileTDBI"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTDataEventsTPFFileWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("wizardLocPagezTPFFileEvData"));
		} else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTDataDefinitionLibWizard.location.title")) ||
		   		   pageTitle.equals(TDDTWizardsResources.getString("TDDTDataDefinitionUserWizard.location.title")))
		{
			PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("wizardLocPageUserData"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("ServiceArtifactsWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("wizardLocPageServiceArtifacts"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("JAMWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("wizardLocPageJAMDescriptor"));
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizardPage#performHelp()
	 */
	public void performHelp()
	{
		// Same title-to-help mapping as createControl; an unmatched title shows no page-specific
		// help.
		String pageTitle = this.getTitle();
		if (pageTitle.equals(TDDTWizardsResources.getString("NewTDDTBusinessEventsDispatchAdapterWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardLocPageDispA"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTSignalEventsMessageWizard.location.title")) ||
				 pageTitle.equals(TDDTWizardsResources.getString("TDDTDataEventsMessageWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardLocPageEvMsg"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTDataEventsSpecificationWizard.location.title")) ||
				 pageTitle.equals(TDDTWizardsResources.getString("TDDTSignalEventsSpecificationWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardLocPageEvSpec"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTDataEventsTDBIWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardLocPagezTPFFileTDBI"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTDataEventsTPFFileWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardLocPagezTPFFileEvData"));
		} else if (pageTitle.equals(TDDTWizardsResources.getString("TDDTDataDefinitionLibWizard.location.title")) ||
		   		   pageTitle.equals(TDDTWizardsResources.getString("TDDTDataDefinitionUserWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardLocPageUserData"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("ServiceArtifactsWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardLocPageServiceArtifacts"));
		}
		else if (pageTitle.equals(TDDTWizardsResources.getString("JAMWizard.location.title"))) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(Resources.getHelpResourceString("wizardLocPageJAMDescriptor"));
		}
        // Runs after any page-specific help has been displayed.
        super.performHelp();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Recomputes completeness on every event, which may also set the composite's error as the
		// page message.
		setPageComplete(isPageComplete());
	}
	
	/**
	 * Returns the location.
	 * 
	 * @return the location
	 */
	public String getLocation() {
		return lc.getLocation();
	}

	/**
	 * Returns the relative location.
	 * 
	 * @return the relative location
	 */
	public String getRelativeLocation() {
		return lc.getRelativeLocation();
	}
    /**
     * Returns the file name
     * @return the file name
     */
    public String getFileName()
    {
    	return lc.getFileNameWithSuffix();
    }

    /**
     * Returns the file name w/o file suffix
     * @return the file name w/o file suffix
     */
    public String getFileNameWithoutSuffix()
    {
    	return lc.getFileNameWithoutSuffix();
    }
    
    /**
     * Sets the TPF project from the given tree selection and passes it to the location composite
     * @param selection the current tree selection
     */
    public void setTPFProjectFromSelection(Object selection)
    {
    	TDDTProject project = null;
    	// The selection must be a TreeSelection, or the cast throws. If the first element is
    	// neither a file nor a folder model, project stays null and the previous tpfProject is
    	// kept.
    	if (((TreeSelection)selection).getFirstElement() instanceof TDDTFileModel) {
			// A file is resolved through its local replica to the TDDT project that owns it.
			IResource res = TDDTUtil.getRemoteResourceFromTreeSelection((IStructuredSelection)selection).getLocalReplica();
			project = TDDTUtil.findTDDTResource(res, true);
		} else if (((TreeSelection)selection).getFirstElement() instanceof TDDTFolderModel){
			project = TDDTUtil.getTDDTProjectFromTreeSelection((IStructuredSelection)selection);
		}
		// if we have a project, that means that we have a TDDT Project
    	if (project != null) {
			TPFProject tpfProj = TDDTUtil.getTPFProjectFromName(project.getTPFProjectNameFromPersistence());
			// lc is null until createControl runs; the field assignment below covers that case.
			if (lc != null) {
				lc.setTPFProject(tpfProj);
			}
			tpfProject = tpfProj;
		}
    	// Unlike setTPFProject, this check also runs when tpfProject is still null.
    	if (!TDDTWizardUtil.checkConnection(tpfProject)) {
			setErrorMessage(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1107").getLevelOneText()); //$NON-NLS-1$
		} 
    }

    /**
     * Sets the TPF project and shows an error if it has no connection
     * @param project the tpf project to set
     */
    public void setTPFProject(TPFProject project) {
        // Does not update lc, so it only reaches the composite if called before createControl.
        tpfProject = project;
    	if (tpfProject != null && !TDDTWizardUtil.checkConnection(tpfProject)) {
			setErrorMessage(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1107").getLevelOneText()); //$NON-NLS-1$
		} 
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
     */
    public boolean isPageComplete() {
        // Completeness only means the required fields are filled in; validate() checks correctness
        // separately.
        return isPageFilledOutEvenIfNotCorrectly();
    }
    
    /**
     * Returns whether the required fields are filled in; if not, shows the
     * location composite's error.
     */
    public boolean isPageFilledOutEvenIfNotCorrectly() {
        // lc must exist, so this is only valid after createControl. The error message is set here
        // and cleared once the required fields are filled in with a valid file name.
        boolean rc = lc.areRequiredFieldsFilledIn();
        SystemMessage msg = lc.getError();
        if (!rc && msg != null) {
        	setErrorMessage(msg.getLevelOneText());
        } else if (rc && lc.validateFileName()) {
        	setErrorMessage(null);
        }
        return rc;
    }

	/**
	 * IWizardPage#getNextPage
	 */
	public IWizardPage getNextPage() 
	{
		// A page not yet added to a wizard has no next page.
		if (getWizard() == null) return null;

		// we need the same functionality as Wizard#getNextPage(IWizardPage page)
		if (getWizard() instanceof TDDTFileWizard) return ((TDDTFileWizard)getWizard()).getNextPageSuper(this);
		// Any other wizard decides the next page itself.
		return getWizard().getNextPage(this);
	}
	
	/**
	 * Returns the location path as a Connection Path
	 */
	public ConnectionPath getLocationAsConnectionPath()
	{
		return lc.getFilePath();
	}

	/**
	 * Validate the LocationComposite Validator is valid
	 */
	public boolean validate() {
		return lc.validate();
	}
	
	/**
	 * Get an error message from LocationComposite
	 */
	public SystemMessage getLocationCompositeError() {
		return lc.getError();
	}
}
