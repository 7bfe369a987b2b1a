/*
 * Collects a filter name on a wizard page, together with either a set of parent projects picked in
 * a project browser or, for a filter going into a new project, a list of filter strings. A
 * FilterNameValidator checks the name against the filters that already exist in the selected
 * projects. Name edits, project selection changes and filter string changes all re-run
 * validatePage and update page completion. validatePage reads the name text field, so
 * createControl must run before it, and setAsNewProjectFilter must be called before createControl
 * to choose the layout.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.ui.composites.FilterStringPropertyComposite;
import com.ibm.tpf.core.util.IFilterStringCompositeChangeListener;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IFilterStringPicker;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewFilterWizardFilterNamePage extends WizardPage implements Listener, IFilterStringCompositeChangeListener {

    /**
     * Created in createControl; validatePage, getFilterName and canFlipToNextPage read it directly
     * and so need the control to exist first.
     */
    private Text      filterNameText = null;
    /**
     * Holds a name given through setFilterName before the text field exists, so createControl can
     * copy it in.
     */
    private String    filterName;
    /**
     * Only created when the filter is not going into a new project; while it is null,
     * getSelectedParentProjects returns an empty vector and updateForSelectionChange does nothing.
     */
    TPFNavigatorBrowser parent_selector = null;
    /**
     * Chooses between the project selector layout (false) and the filter string layout (true); it
     * is read in createControl and validatePage.
     */
    private boolean is_going_in_new = false;
    private FilterStringPropertyComposite filterStringsComp = null;

    /**
     * Set to the next page whenever canFlipToNextPage finds a non-empty name.
     */
    private WizardPage    sandboxLocatorPage = null; 
  
    /**
     * Built on the first validatePage call from the filters existing in the current selection,
     * unless setValidator supplied one earlier.
     */
    private FilterNameValidator validator = null;
    
    /**
     * Revalidates with error reporting on every change to the name text, so messages follow each
     * keystroke.
     */
    private Listener filterNameModifyListener = new Listener() {
        @Override
        public void handleEvent(Event e) {
            setPageComplete(validatePage(true));
        }
    };

	/**
	 * Handed to the project selector as its starting projects.
	 */
	Vector parent_projects = null;

	/**
	 * Constructor for NewFilterWizardFilterNamePage 
	 *  The given parent projects are offered as the starting projects
	 *   of the project selector.
	 */
	public NewFilterWizardFilterNamePage(String pageName, Vector parent_projects) {
		// Delegates to the full constructor with the resource title and the new-filter banner
		// image.
		this(pageName, 
			 TPFWizardsResources.getString("NewFilterWizardFilterNamePage.title"), // $NON-NLS-1$
			 ImageUtil.getImageDescriptor("wizban/newfilter_wiz.gif"), // $NON-NLS-1$
			 parent_projects
			 );  
	}
	
	public NewFilterWizardFilterNamePage(String pageName, String title, ImageDescriptor titleImage, Vector parent_projects) {
		super(pageName, title, titleImage);	
		setDescription(TPFWizardsResources.getString("NewFilterWizardFilterNamePage.description")); // $NON-NLS-1$	
		this.parent_projects = parent_projects;		
	}
	
	/**
	 * Only takes effect if called before createControl, which reads the flag when building the
	 * layout.
	 */
	public void setAsNewProjectFilter(boolean is_going_in_new) {
		this.is_going_in_new = is_going_in_new;
	}
	
	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite arg0) {
        // One-column main area; the name row below is a two-column label and text pair.
        Composite mainComposite = CommonControls.createComposite(arg0, 1);
        
        Composite filter_name_entry_area = CommonControls.createComposite(mainComposite, 2);       
	    CommonControls.createLabel(filter_name_entry_area, TPFWizardsResources.getString("NewFilterWizardFilterNamePage.filtername")); // $NON-NLS-1$
	    filterNameText = CommonControls.createTextField(filter_name_entry_area, 1);
	    // A name stored earlier by setFilterName is shown; a null name shows as an empty field.
	    filterNameText.setText( (filterName==null)?"":filterName );
	    filterNameText.addListener(SWT.Modify, filterNameModifyListener);
	    filterNameText.setFocus();

	    if (!is_going_in_new) {
		    CommonControls.createLabel(mainComposite, TPFWizardsResources.getString("NewFilterWizardFilterNamePage.Projects.Label")); //$NON-NLS-1$
		    parent_selector = new TPFNavigatorBrowser();
		    parent_selector.setSelectionType(TPFNavigatorBrowser.TYPE_PROJECT_ONLY);
		    parent_selector.setAllowMultipleSelection(true);
		    parent_selector.showNewButtons(true);
		    parent_selector.setStartingProjects(parent_projects);
		    parent_selector.createControlArea(mainComposite);
		    // The page listens to the selector; handleEvent forwards each selection event to
		    // updateForSelectionChange.
		    parent_selector.addListener(this);
		    // If no validator exists yet this returns at once; the validatePage call below then
		    // builds one from the current selection.
		    updateForSelectionChange();
	    }
        else {
        	filterStringsComp = new FilterStringPropertyComposite(getShell(), null, null);        	
        	filterStringsComp.createContent(mainComposite);
       		// Filter string edits call back into filterStringCompositeChanged, which re-checks the
       		// empty-name rule in validatePage.
       		filterStringsComp.addFilterStringCompositeListener(this);
        }
		// errors dependent on this page
	    setPageComplete(validatePage(false));
		setErrorMessage(null);
	    setMessage(null); 
	    filterNameText.setFocus();

	    PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, Resources.getHelpResourceString("newfilter")); //$NON-NLS-1$
		
		Dialog.applyDialogFont(mainComposite);
		
		setControl(mainComposite);
	}
	
 
	/**
	 * Validate the proposed filter name.
	 * - an empty field is allowed for a new project filter as long as no filter strings exist
	 */
	public boolean validatePage(boolean report_errors) {
		SystemMessage msg = null;
		
		// Trimmed, so a name of only spaces counts as empty.
		String filterName = this.filterNameText.getText().trim();
		if (validator == null) validator = new FilterNameValidator(getExistingFiltersInSelection());
	
		if (validator != null) {
			// For a new-project filter, an empty name with no filter strings skips validation and
			// passes; with a name "" and one filter string, the validator checks "" and its
			// message decides.
			if (is_going_in_new) {
				Vector fs = getFilterStrings();
				if (filterName.length() > 0 || ( fs != null && fs.size() > 0)) {
					msg = validator.validate(filterName);
				}
			} else {
				msg = validator.validate(filterName);
			}
		}
					
		// In silent mode the result depends only on whether the validator returned a message, and
		// any earlier error text is cleared.
		if (!report_errors) { 
			setErrorMessage(null);
			// errors are not reported here, only the result is returned
			if (msg != null) {
				return false;				
			} else {								
				return true;
			}	
		}
		if (msg == null) {
			setErrorMessage(null);
			return true;
		} else {
			// Only an 'E' indicator is shown as an error; any other message is shown as plain
			// text, but the page is incomplete either way.
			if (msg.getIndicator() == 'E') {
				setErrorMessage(msg.getLevelOneText());
			} else {
				setErrorMessage(null);
				setMessage(msg.getLevelOneText());
			}	
			return false;
		}
	}
	
//	===========================
//  get text from control
//	===========================
	
	public String getFilterName() {
		return filterNameText.getText().trim();
	}
		
//	===========================
//  set text on control
//	===========================
	public void setFilterName(String name) {
		filterName = name;
		// The stored name is pushed into the field only once the field exists; a null name is
		// stored but never pushed.
		if (filterNameText != null && filterName != null) filterNameText.setText(name);
	}

	public FilterNameValidator getValidator() {
		return validator;
	}

	public void setValidator(FilterNameValidator validator) {
		this.validator = validator;
	}

	 private void updateForSelectionChange() {		
		 if (parent_selector == null || validator == null) return;
		if ( validator != null ) {
	       // Refreshes the validator with the filters and selection error code of the current
	       // project selection, then revalidates with reporting.
	       validator.setExistingFilters(getExistingFiltersInSelection());
	       validator.setSelectionErrorCode(parent_selector.getSelectionErrorCode());
	       setPageComplete(validatePage(true));	
		} else {
			validator = new FilterNameValidator(getExistingFiltersInSelection());
			validator.setSelectionErrorCode(parent_selector.getSelectionErrorCode());
			setPageComplete(validatePage(true));
		}		
	 }
	
	 
	 /**
	  * Keeps only TPFContainer elements of the selection; with no selector the result is an empty
	  * vector.
	  */
	 public Vector getSelectedParentProjects() {
		 Vector all_selected_projects = new Vector();
	     if (parent_selector != null) {
		     IStructuredSelection selection = parent_selector.getSelectedResources();
		     Iterator i = selection.iterator();
		     while (i.hasNext()) {
		    	 Object o = i.next();
		    	 if (o instanceof TPFContainer) {
		    		 TPFContainer project = (TPFContainer) o; 
			    	 all_selected_projects.addElement(project);
		    	 }
		     }
		     return all_selected_projects;
	     } else {
	        return all_selected_projects;
	     }
	 }
	 
	 
	 /**
	  * With no project selector, as in the new-project layout, the name is validated against an
	  * empty filter list.
	  */
	 private Vector getExistingFiltersInSelection() {
		 Vector all_filters = new Vector();
	     if (parent_selector != null) { 
	    	 	all_filters = NewFilterWizard.getExistingFilters(getSelectedParentProjects());
	     }
	     return all_filters;
	 }
	 
	 

	public boolean canFlipToNextPage() {	
		if (getNextPage() == null) return false;
		// Each query with a non-empty name clears the tree selections of the next page when it is
		// an IFilterStringPicker, then returns the reported validation result.
		if (getFilterName() != null && getFilterName().length() > 0) {
			sandboxLocatorPage = (WizardPage) getNextPage();
			if (sandboxLocatorPage instanceof IFilterStringPicker) ((IFilterStringPicker) sandboxLocatorPage).clearTreeSelections(); 
			return validatePage(true);
		} else {
			return false;
		}		
	}

	@Override
	public void handleEvent(Event event) {
		updateForSelectionChange();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	    if (visible) { 
	    	// put the caret in the filter name field when the page is shown
			filterNameText.setFocus();
	    }
	}
	
	/**
	 * Null when the page uses the project selector layout, since no filter string composite exists
	 * then.
	 */
	public Vector getFilterStrings() {
		Vector result = null;
		if (filterStringsComp != null)
			result = filterStringsComp.getFilterStringList();
		return result;
	}
	
	public boolean isFilterStringListChanged() {
		boolean result = false;
		if (filterStringsComp != null)
			result = filterStringsComp.isFilterListChanged();
		return result;
	}

	@Override
	public void filterStringCompositeChanged(Vector filterStrings) {
		// isPageComplete re-runs validatePage(true), so adding or removing strings can change
		// whether an empty name is accepted.
		setPageComplete(isPageComplete());
	}
	
	@Override
	public boolean isPageComplete() {		
		// Validation here also sets error and plain messages, so each completion query by the
		// wizard can update the page's message area.
		return validatePage(true);
	}
	
}
