package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * First page: the filter name, plus a multi-select project browser unless the filter is going into
 * a new project. The page listens to that browser for selection changes.
 */
public class NewFilterWizardFilterNamePage extends WizardPage implements Listener
{
    private Text filterNameText = null;
    private String filterName;
    
    TPFNavigatorBrowser parent_selector = null;

    private boolean is_going_in_new = false;
    
    private FilterNameValidator validator = null;
    
	Vector parent_projects = null;
    
    // Listeners...
    private Listener filterNameModifyListener = new Listener()
    {
 		public void handleEvent(Event e)
		{
			// Revalidates on every edit and shows the resulting message.
			setPageComplete(validatePage(true));
		}
    };
       
    // ---------------------------------------
    // Constructors...
    // ---------------------------------------
    public NewFilterWizardFilterNamePage(String pageName, Vector parent_projects)
    {
		this(pageName, TPFWizardsResources.getString("NewFilterWizardFilterNamePage.title"),  //$NON-NLS-1$
						ImageUtil.getImageDescriptor("newfilter_wiz.gif"), parent_projects);       //$NON-NLS-1$
    }

    public NewFilterWizardFilterNamePage(String pageName, String title, ImageDescriptor titleImage, Vector parent_projects)
    {
    	super(pageName, title, titleImage);    	
    	setDescription(TPFWizardsResources.getString("NewFilterWizardFilterNamePage.description")); //$NON-NLS-1$
    	this.parent_projects = parent_projects;
    }

    /**
     * allows the page to know if we're going into a new project or not
     * @param is_going_in_new boolean to tell if we're in a new project or not
     */
    public void setAsNewProjectFilter(boolean is_going_in_new)
    {
    	this.is_going_in_new = is_going_in_new;
    }

    // ------------------------------------------
    // Create the actual control for this wizard...
    // ------------------------------------------
    public void createControl(Composite parent)
    {
    	// top composite
    	Composite mainComposite = CommonControls.createComposite(parent, 1);
    	
    	// create the name object and set the default...
    	Composite filter_name_entry_area = CommonControls.createComposite(mainComposite, 2);
    	CommonControls.createLabel(filter_name_entry_area, TPFWizardsResources.getString("NewFilterWizardFilterNamePage.filtername")); //$NON-NLS-1$
    	filterNameText = CommonControls.createTextField(filter_name_entry_area, 1);
    	// Starts from a name set before the control existed; later calls to setFilterName write
    	// straight into the field.
    	filterNameText.setText(filterName == null ? "" : filterName);
    	filterNameText.addListener(SWT.Modify, filterNameModifyListener);
    	((Control)filterNameText).setFocus();
    	
    	// In the new-project case there is no browser, so the selected parent projects and
    	// existing filters are both empty.
    	if (!is_going_in_new)
    	{
    		CommonControls.createLabel(mainComposite, TPFWizardsResources.getString("NewFilterWizardFilterNamePage.Projects.Label"));
    		
    		parent_selector = new TPFNavigatorBrowser();
    		parent_selector.setSelectionType(1);
			parent_selector.setAllowMultipleSelection(true);
			parent_selector.showNewButtons(true);
			parent_selector.setStartingProjects(parent_projects);
			parent_selector.createControlArea(mainComposite);
			parent_selector.addListener(this);
    		// Syncs the validator with the preselected projects before the first check.
    		updateForSelectionChange();
    	}
    	
    	// done with the box 
    	setPageComplete(validatePage(false));
		// The opening check was silent, so the page starts without a complaint even when an empty
		// name leaves it incomplete.
		setErrorMessage(null);
		setMessage(null);
		((Control)filterNameText).setFocus();
		
		// and help
		WorkbenchHelp.setHelp(mainComposite, Resources.getHelpResourceString("newfilter"));
		Dialog.applyDialogFont(mainComposite);
		setControl(mainComposite);
    }

    /**
     * Checks the filter name for problems.
     * 
     * Returns TRUE if the validator reports no problem with the filter name,
     * or FALSE otherwise.  When report_errors is set, error messages are
     * shown as errors and other messages are shown as plain messages.
     */
    public boolean validatePage(boolean report_errors)
    {
    	// check for a bad name
    	SystemMessage msg = null;
    	// Surrounding spaces are ignored. This local shadows the field.
    	String filterName = filterNameText.getText().trim();
    	
     	// A fallback validator is built only when none was set by the wizard.
     	if (validator == null)
     	{
	    	validator = new FilterNameValidator(getExistingFiltersInSelection());
     	}
    	
    	if (validator != null)
    	{
			// For a new project an empty name is not validated and so counts as valid.
			if (is_going_in_new)
			{
				if (filterName.length() > 0)
				{
					msg = validator.validate(filterName);
				}
			}
			else
			{
				msg = validator.validate(filterName);
			}
    	}
    	// Silent mode only clears the error. The result is true exactly when the validator had no
    	// message.
    	if (!report_errors)
    	{
    		setErrorMessage(null);
    		if (msg != null)
    		{
    			return false;
    		}
    		else
    		{	
    			return true;
    		}
    	}
    	if (msg == null)
    	{
    		setErrorMessage(null);
    		setMessage(null);
    		return true;
    	}
    	
    	// don't show info messages as error messages (yellow boxes) 
    	if (msg.getIndicator() == 'E')
    	{
    		setErrorMessage(msg.getLevelOneText());
    	}
    	else
    	{
    		setErrorMessage(null);
    		setMessage(msg.getLevelOneText());
    	}
    	
		return false;
    }
    
    public String getFilterName()
    {
    	return this.filterNameText.getText().trim();
    }
    
    public void setFilterName(String name)
    {
    	this.filterName = name;
    	
    	if (filterNameText != null)
    	{
    		// The field has just been assigned, so a null name leaves the text unchanged.
    		if (filterName != null)
    		{
    			filterNameText.setText(name);
    		}
    	}
    }
    
	public FilterNameValidator getValidator()
	{
		return validator;
	}

	public void setValidator(FilterNameValidator validator)
	{
		this.validator = validator;
	}

    private void updateForSelectionChange()
    {
    	// The existing names and the selection error code follow the browser's current selection.
    	// A validator is built if none exists yet.
    	if (parent_selector != null)
    	{
    		if (validator != null)
        	{
		    	validator.setExistingFilters(getExistingFiltersInSelection());
		    	validator.setSelectionErrorCode(parent_selector.getSelectionErrorCode());
		    	
		    	setPageComplete(validatePage(true));
        	}
        	else
        	{
			   	validator = new FilterNameValidator(getExistingFiltersInSelection());
			   	validator.setSelectionErrorCode(parent_selector.getSelectionErrorCode());
				setPageComplete(validatePage(true));		    		
        	}
    	}

    }
    
    /**
     * Return the parent TPF Projects that is/are the parents of
     * the filter that the user wants created.  This is called if
     * we're not in a new project.
     * 
     * @return Vector of TPFProjects under which the new filter is to be created
     */
    public Vector getSelectedParentProjects()
    {
    	// Only TPFProject elements are kept; other selected resources are ignored. The result is
    	// empty when there is no browser.
    	Vector all_selected_projects = new Vector();
    	if (parent_selector != null)
    	{
    	  	IStructuredSelection selection = parent_selector.getSelectedResources();
	    	Iterator i = selection.iterator();
	    	TPFProject project = null;
	    	while (i.hasNext())
	    	{
	    		Object o = i.next();
	    		if (o instanceof TPFProject)
	    		{
	    			project = (TPFProject)o;
	    			all_selected_projects.addElement(project);
	    		}
	    	}
    	}
    	return all_selected_projects;
    }
    
    private Vector getExistingFiltersInSelection()
    {
    	Vector all_filters = new Vector();
    	if (parent_selector != null)
    	{
    		all_filters = NewFilterWizard.getExistingFilters(getSelectedParentProjects());
    	}
    	return all_filters;
    }

	public boolean canFlipToNextPage()
	{
		// Going to the next page needs a non-empty name that passes validation, and any message is
		// shown.
		if ((getFilterName() != null) && (getFilterName().length() > 0))
		{
			// more of a warning
			return validatePage(true); 
		}
		return false;
	}
	
	public void handleEvent(Event event)
	{
		updateForSelectionChange();
	}
	
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			// Puts focus back on the name each time the page is shown.
			filterNameText.setFocus();
		}
	}
	
}
