package com.ibm.tpf.core.properties;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.ui.composites.BuildPropertiesComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for a TPFFile that stores build properties through its parent filter's persistence
 * manager and places its own Apply button.
 */
public class BuildFileProperties 
	extends PropertyPage
	implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray {
    private Button applyButton;
    private BuildPropertiesComposite buildPropComposite;
    private TPFFile resource;
    private TPFProjectFilter projFilter;
    private TPFProject project;
    private Vector list;
    private String[] IDArray = null;
    private String ID;
    private FilterPersistenceManager filterManager;
   	public static String TRACEPREFIX = null;       
	private Thread thread = null;
	private Composite composite;
	private Composite parent;	
	
	/**
	 * BuildFileProperties constructor.
	 */
	public BuildFileProperties() {	
		TRACEPREFIX = new StringBuffer(": ").append(this.getClass().getName()).append(": ").toString();       //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(),new StringBuffer(" entered ctor ").append("BuildFileProperties()").toString(),300, thread); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

    /**
     * Method createContents.
     * Create the controls on this property page.
     * Subclasses must define this method to create and lay out a composite of controls for 
     * this property page. It is the client's responsibility to create the composite, 
     * passing it the parent composite.
     * Typically, the content factory for the property page will be called within this
     * method in order to get the content that will be placed in the page.
     *
     * @param parent  the Shell in which the content of the property page is to appear 
     * @return the control for the property page
     */
    protected Control createContents(Composite parent) {     	
    	// parent is kept for placing the custom Apply button.
    	this.parent = parent;
    	// The element must be a TPFFile with a parent filter that belongs to a project; a null at
    	// either step fails here.
    	resource = (TPFFile)getElement();
    	projFilter = resource.getParentFilter();
    	project = projFilter.getParentTPFProject();
    	// The standard Defaults and Apply buttons are suppressed; contributeButtons adds an Apply
    	// button of its own.
    	noDefaultAndApplyButton();
    	Composite composite = new Composite(parent, SWT.NULL);
    	// Set layout for composite
    	composite.setLayout(new GridLayout());    	
    	// Make composite expand to fill the window
    	composite.setLayoutData(new GridData(GridData.FILL_BOTH));    	    
    	buildPropComposite = new BuildPropertiesComposite(this);
    	Composite buildControl = (Composite)buildPropComposite.createControl(composite);    	
    	// Allocates IDArray, which setBuildID inside loadValues writes into, so the order must
    	// stay.
    	initPersistence();
		loadValues();
    	Dialog.applyDialogFont(composite);
		return composite;
    }
	/**
	 * Method loadValues, loads in properties.
	 */
	private void loadValues()
	{
		list = buildPropComposite.getList();
		setBuildID();
		filterManager.load(this);	// load in values from persistence
		// Snapshot taken after loading, so isChanged compares against the stored values.
		buildPropComposite.saveToLastValues();
	}
	/**
	 * Method setBuildID, as described.
	 */
	private void setBuildID()
	{
		// Seven ID levels: 0 build ID, 1 remote system name, 2 project, 3 file name, 4 location, 5
		// user ID, 6 unused.
		IDArray[0] = new String(buildPropComposite.getID());
		// Upper-cased so the same system matches whatever case the filter string uses.
		IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
		IDArray[2] = project.getName();
		IDArray[3] = resource.getName();
		IDArray[4] = resource.getPermanentLocation();
		IDArray[5] = resource.getUserID();
		IDArray[6] = null;		
	}
	/**
	 * Method initPersistence, creates the necessary arrays for
	 * preference saving and loading.
	 */
	private void initPersistence()
	{
		IDArray = new String[7];
		filterManager = projFilter.getPersistenceManager();
	}

	protected void contributeButtons(Composite buttonBar) {
		((GridLayout) buttonBar.getLayout()).numColumns++;

		Font font = parent.getParent().getFont();
		String[] labels = JFaceResources.getStrings(new String[] {
				"apply" }); //$NON-NLS-1$
		int heightHint = convertVerticalDLUsToPixels(14);
		int widthHint =
			convertHorizontalDLUsToPixels(61);

		applyButton = new Button(buttonBar, SWT.PUSH);
		applyButton.setFont(font);
		applyButton.setText(labels[0]);

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.heightHint = heightHint;
		// At least 61 dialog units wide, and wider if the translated label needs it.
		data.widthHint = Math.max(widthHint, applyButton.computeSize(
		                SWT.DEFAULT, SWT.DEFAULT, true).x);

		applyButton.setLayoutData(data);
		// Selection (click or keyboard) reaches handleEvent, which calls performApply for this button.
		applyButton.addListener(SWT.Selection, this);
		// Reflects page validity only when the button is created.
		applyButton.setEnabled(isValid());
			
		super.contributeButtons(parent);
	}


	/**
	 * Performs special processing when this page's Apply button has been
	 * pressed. This is a framework hook method for sublcasses to do special
	 * things when the Apply button has been pressed. Subclasses may override
	 * if they want to do some other validation.
	 */
	protected void performApply() {
		performOk();
	}    
    /**
     * Method performOk.
     * Update this page's model with the page's data. This hook method is called
     * when the OK button has successfully been pressed. It is called even when
     * there is no data for this page, in which case it does nothing and
     * returns <code>true</code>
     * <p>
     * Subclasses may override
     * </p>
     *
     * @return <code>true</code> if the update was successful
     * and the OK button should be allowed to close this page.
     */
    public boolean performOk()
    {
    	boolean retValue = false;
    	if (verifyPageContents())
    	{
    		// An invalid page returns false and stays open; a valid but unchanged page returns
    		// true without saving.
    		retValue = true; // do nothing if page is invalid.
    		if (buildPropComposite.isChanged()) // if changes have been made to page...
    		{
    			// The list and IDs are rebuilt just before saving so they match the current file
    			// and page state.
    			list = buildPropComposite.getList();
    			setBuildID();
				filterManager.save(this);
    		}
    	}   	
    	return retValue;
    }

	/**
	 * Method verifyPageContents, verifies the page contents.
	 * @return boolean, true if verification succeeded.
	 */
	protected boolean verifyPageContents() 
	{
		SystemMessage msg = buildPropComposite.verifyPageContents();
		if (msg == null)
		{
			setErrorMessage(null);
			return true;
		}
		else
		{
			String msgText = msg.getLevelOneText();		
			setErrorMessage(msgText);
		}
		return false;
	}
    public void handleEvent(Event event)
	{
		switch (event.type)
		{
			case SWT.Modify: 
				handleModify(event);	
				break;
			case SWT.Selection: 
			case SWT.MouseUp: 
				handleMouseUp(event);	
				break;				
		}
	}
	private void handleModify(Event e)
	{	
		setErrorMessage(null);
	}	

	private void handleMouseUp(Event e)
	{
		if (e.widget == applyButton)
		{
			performApply();
		}
	}	
	/**
	 * Method setID, as described.
	 * @param level, 0 is the build level.
	 */
	public void setID(int level)
	{
		StringBuffer buff = new StringBuffer();		
		// Concatenates from level-1 down to 0, so level 3 gives project name, then system name,
		// then build ID. A null entry is appended as the text "null".
		for (int i=level-1; i>=0; i-- )
		{
			buff.append(IDArray[i]);
		}
		ID = new String(buff);			
	}

	/**
	 * Method resetIDArray, resets id array items from level onwards.
	 */
	public void resetIDArray(int level)
	{
		// Nulls the entries from level to the end; a level at or past 7 changes nothing.
		for (int i=level; i<IDArray.length; i++)
		{
			IDArray[i] = null;
		}
	}
	/**
	 * Method getIDArray, as described.
	 * @return String[], the id array.
	 */
	public String[] getIDArray()
	{
		return IDArray;
	}
	
	
	/**
	 * Method getID, as described.
	 * @return String, the id of this object.
	 */
	public String getID()
	{
		return ID;
	}
	
	/**
	 * Method getList, as described.
	 * @return Vector, full list for persistence.
	 */
	public Vector getList()
	{
		return list;
	}

}
