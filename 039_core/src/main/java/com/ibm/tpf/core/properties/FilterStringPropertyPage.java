package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.ui.composites.FilterStringPropertyComposite;
import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.core.util.IFilterStringCompositeChangeListener;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Class that implements a property page to specify filterStrings for TPF Projects.
 *
 */
public class FilterStringPropertyPage extends PropertyPage
	implements IPersistableWithIDArray, IFilterStringCompositeChangeListener
{
	// the composite that holds all the GUI elements for this page
	private FilterStringPropertyComposite composite = null;

	// the list of local paths showing in the list box
	private Vector list;

	// an array of ID's including own ID and repeated list of parrent ID's
	private String[] IDArray = null;

	// own ID for delete entries
	private String ID;  

	// helper object to persist data 
	private FilterPersistenceManager persistenceMgr;

	// needed for filterString Validation
	private boolean mixedFilters = false;

	/**
	 * Class constructor.
	 */
	public FilterStringPropertyPage()
	{		
		super();
	}

    /**
     * Performs page initialization: 
     * 1. create the GUI elements for this page
     * 2. load the filter settings from the persistence manager 
     * (sets all the internal members variables)
     * 3. load the values into the GUI elements and apply any constraints on the actions buttons
     *  @see PropertyPage#createContents(Composite)
     *  @param parent
     *  @return the content composite
     */
	protected Control createContents (Composite parent)
	{
		TPFProjectFilter currFilter = (TPFProjectFilter)getElement();
		// The composite is built from the filter's current strings and its parent container's
		// remote working directory; it must exist before initPersistence, which reads its list and
		// ID.
		composite = new FilterStringPropertyComposite(getShell(),currFilter.getFilterStrings(),currFilter.getParentTPFContainer().getRemoteWorkingDir());
		composite.addFilterStringCompositeListener(this);
		// perform initialization of common interfaces/vars from the persistence manager
		initPersistence();

		// create the composite contents, called AFTER the common (set) interfaces/vars are set
		Composite contentArea = (Composite) composite.createContent(parent);
		
		// load the values ONLY AFTER the elements are created
		loadValues();
		
        // initialize the error message
		if (!composite.getFilterStringList().isEmpty())
			filterStringCompositeChanged(composite.getFilterStringList());
		
		return contentArea;
	}

	
    /**
     * Refuses to close the page while the filter strings are mixed.
     * @see org.eclipse.jface.preference.PreferencePage#performOk()
     */
    public boolean performOk() 
    { 
		// While the composite holds mixed filters, OK is refused: the dialog stays open and
		// nothing is applied or saved.
		if (mixedFilters) return false;
		
    	performApply();
		return super.performOk();
    }

	/**
	 * @return the id's array
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}

	/**
	 * Sets the current ID (i.e.: own id)
	 * @param int the index in the array of Id's for this object
	 */
	public void setID(int index)
	{
		// The index is ignored because IDArray holds a single entry; before createContents runs
		// IDArray is null and this throws.
		ID = IDArray[0];
	}
	
	/**
	 * @return the ID representing own selection
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * @return the current list of filter strings
	 */
	public Vector getList()
	{
		// This reads the composite, so it is only valid after createContents has run.
		return composite.getList();	
	}

	/**
	 * Initializes elements for persistence and also records own ID
	 */
	private void initPersistence()
	{
		list = composite.getList();

		// create the ID
		IDArray = new String[1];
		TPFProjectFilter currFilter = (TPFProjectFilter)getElement();
		// The page's only ID is the one the composite supplies.
		IDArray[0] = composite.getID();
		persistenceMgr = currFilter.getPersistenceManager();
	}
	
	/**
	 * Loads default values (nothing to do here)
	 */
	private void loadValues()
	{
	}

	/**
	 * Applies changes.
	 *
	 */
	protected void performApply()
	{	
		TPFProjectFilter tpfFolder = (TPFProjectFilter)getElement();
		// Nothing is stored or refreshed unless the composite reports a change, so an untouched
		// list never triggers a remote refresh.
		if (composite.isFilterListChanged())
		{
			// must save, and refresh from remote, ie same as if user invoked virtual project Refresh
			tpfFolder.setFilterStrings(composite.getFilterStringList());
	    	tpfFolder.refreshFromRemote();
		}
	}

	public void resetIDArray(int index)
	{
	}

	/**
	 * IFilterStringCompositeChangeListener event
	 */
	public void filterStringCompositeChanged(Vector filterStrings) {
		// This runs on every change and once at creation for a non-empty list, and it keeps the
		// error message and the OK guard in step.
		if (composite.mixedFilters()){
	         setErrorMessage(TPFWizardsResources.getString("NewFilterWizardFilterStringPage.mixedError")); //$NON-NLS-1$
	         mixedFilters = true;
		}
		else{
			mixedFilters = false;
			setErrorMessage(null);
		}
	}
}
