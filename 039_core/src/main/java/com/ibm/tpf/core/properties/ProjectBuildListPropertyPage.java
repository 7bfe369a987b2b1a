package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.ui.composites.ProjectBuildListComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Class that implements the project build list property page
 */

public class ProjectBuildListPropertyPage extends PropertyPage
	 implements IPersistableWithIDArray, Listener
{
	// the composite that holds all the GUI elements for this page
	private ProjectBuildListComposite mainComposite = null;

	private TPFContainer resource;

	// the list of local paths showing in the list box
	private Vector list;

	// an array of ID's including own ID and repeated list of parrent ID's
	private String[] IDArray = null;

	// own ID for delete entries
	private String ID;  

	// helper object to persist data 
	private ProjectPersistenceManager projManager;
	
	// the parent composite
	private Composite parent;

	/**
	 * Class constructor.
	 */
	public ProjectBuildListPropertyPage()
	{		
		super();
	}

	/**
	 * Initializes elements for persistence and also records own ID
	 */
	private void initPersistence()
	{
		// create the ID
		IDArray = new String[1];
		// This page has no own ID, so the array holds one empty string, matching getID.
		IDArray[0] = "";
		projManager = ((TPFContainer)getElement()).getPersistenceManager();
	}
	
	/**
	 * Loads default values.
	 */
	private void loadValues()
	{
		// The build list is read from the container each time the page is created and shown in the
		// composite's widgets, which must already exist.
		mainComposite.setBuildList(((TPFContainer)getElement()).getBuildList());
	}

    /**
     *  @see PreferencePage#createContents(Composite)
     */
	protected Control createContents (Composite parentComposite)
	{
		this.parent = parentComposite;
		resource = (TPFContainer)getElement();
		// The composite receives this page and the container being edited.
		mainComposite = new ProjectBuildListComposite(this,(TPFContainer)getElement());

		// perform initialization of common interfaces/vars from the persistence manager
		initPersistence();

		// create the composite contents, called AFTER the common (set) interfaces/vars are set
		Composite contentArea = (Composite) mainComposite.createContent(parentComposite);
		
		// load the values ONLY AFTER the elements are created
		loadValues();

        // apply the dialog font to the page contents
        Dialog.applyDialogFont(contentArea);
        
		return contentArea;
	}

	/**
	 * @return the id's array
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}

	/**
	 * Does nothing; this page has no own ID.
	 * @param int the index in the array of Id's for this object
	 */
	public void setID(int index)
	{
	}
	
	/**
	 * @return the ID representing own selection
	 */
	public String getID()
	{
		return "";
	}

	/**
	 * @return an empty list
	 */
	public Vector getList()
	{
		// A new empty Vector is returned on every call; this page keeps no list of its own.
		return new Vector();	
	}

	/**
	 * Applies changes.
	 */
	public boolean performOk()
	{	
		// Clean up the list of build targets.
		mainComposite.purgeDeletedItems();
		
		// store the build list in the container
		((TPFContainer)getElement()).setBuildList(mainComposite.getBuildList());
				
		return super.performOk();
	}

	/**
	 * This does nothing, since the ID array never changes.
	 */
	public void resetIDArray(int index)
	{
	}
	
	/**
	 * Events passed to this listener are ignored.
	 */
	public void handleEvent(Event event) {
	}
}
