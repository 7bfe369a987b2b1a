/*
 * Shows the build settings of a TPF file in a BuildPropertiesComposite, loads saved values through
 * the persistence manager of the file's parent filter, and saves them back on OK or Apply.
 * createContents resolves the file, its filter and the filter's container, then builds the
 * composite. initPersistence must run before loadValues, because setBuildID writes into the
 * seven-slot IDArray that initPersistence allocates. The page passes itself to the manager's load
 * and save as an IPersistableWithIDArray, exposing the ID parts, the joined ID and the value list.
 * Saving happens only when the page verifies and the composite reports a change.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.ui.composites.BuildPropertiesComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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
 * Property page for the build properties of a TPF file.
 */
public class BuildFileProperties extends PropertyPage implements IWorkbenchPropertyPage,Listener,IPersistableWithIDArray
{
    private Button applyButton;
 	private BuildPropertiesComposite buildPropComposite;
    private TPFFile resource;
    private TPFProjectFilter projFilter;
	private TPFContainer project;
	private Vector list;
	private String[] IDArray=null;
	private String ID;
    private FilterPersistenceManager filterManager;

    /**
     * Static, but reassigned by every constructor call, so it holds the prefix of the most
     * recently created page.
     */
    public static String TRACEPREFIX = null; 
    private Thread thread = null;

	private Composite composite;
	private Composite parent;
    
    /**
     * Create a file properties page.
     */
    public BuildFileProperties()
    {
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
        // Kept so that trace calls can report the thread that created the page.
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                                     " entered ctor BuildFileProperties()", 
                                     300, thread); //$NON-NLS-1$
        }
    }
	
	/**
	* @see PreferencePage#createContents(Composite)
	*/
	protected Control createContents(Composite parent)
    {
		this.parent = parent;
        // The page element is cast to TPFFile, so any other element type fails here with a
        // ClassCastException.
        resource = (TPFFile)getElement();		
		projFilter = resource.getParentFilter();
		project = projFilter.getParentTPFContainer();

		// The standard Defaults and Apply buttons are hidden; contributeButtons adds this page's
		// own Apply button instead.
		noDefaultAndApplyButton();
		Composite composite = new Composite(parent,SWT.NULL);
		GridLayout layout = new GridLayout();	
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(data);
		
		buildPropComposite = new BuildPropertiesComposite(this);
		Composite buildComposite = (Composite)buildPropComposite.createControl(composite);
		
		 // Order matters: without initPersistence first, IDArray is null and setBuildID throws a
		 // NullPointerException.
		 initPersistence();
     	 loadValues();

		 Dialog.applyDialogFont(composite);	      
		 return composite;
	}
	
	/**
	 * Loads the saved build values into the composite.
	 */
	private void loadValues()
	{
		list = buildPropComposite.getList();
		setBuildID();
		// By this point the list and all seven ID slots reflect the current file and composite.
		filterManager.load(this);
		
		//remember last changes,since we don't want to save if user hasn't changed list
		buildPropComposite.saveToLastValues();
		
	}
	
	/**
	 * Fills the ID array used to persist the build values.
	 */
	private void setBuildID()
	{
		//build
		IDArray[0] = new String(buildPropComposite.getID());
		
		//connection
		IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
		
		//project
		IDArray[2] = project.getName();
		
		//resource fileName
		IDArray[3] = resource.getName();
		
		//location
		IDArray[4] = resource.getPermanentLocation();

		//user
		IDArray[5] = resource.getUserId();
		
		//profile
		IDArray[6] = null;
	}
	
	/**
	 * Allocates the seven slots that setBuildID fills, from index 0 (build) through index 6
	 * (profile, left null).
	 */
	private void initPersistence()
	{
		IDArray = new String[7];
		filterManager = projFilter.getPersistenceManager(); 
	}
	
	  /**
	   * Override contributeButtons to add "Apply" button.
	   */
	  protected void contributeButtons(Composite buttonBar) 
	  {
	    ((GridLayout) buttonBar.getLayout()).numColumns++;
	
	    // The button font comes from the grandparent of the content area, not from the button bar.
	    Font font = parent.getParent().getFont();
	    String apply = "apply"; //$NON-NLS-1$
	    String[] labels = JFaceResources.getStrings(new String[]{apply});
	    
	    int heightHint = convertVerticalDLUsToPixels(IDialogConstants.BUTTON_HEIGHT);
	    int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
	
	    applyButton = new Button(buttonBar, SWT.PUSH);
	    applyButton.setFont(font);
	    applyButton.setText(labels[0]);
	    
	    GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    data.heightHint = heightHint;
	    // The button is at least the standard dialog button width, and wider if its label needs
	    // more room.
	    data.widthHint = Math.max(widthHint, applyButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
	    applyButton.setLayoutData(data);
	    // Clicks and keyboard activation reach performApply through handleEvent's Selection case.
	    applyButton.addListener(SWT.Selection, this); 
	    
	    // The enabled state is taken once, when the button is created.
	    applyButton.setEnabled(isValid());
	
	    super.contributeButtons(parent);	    
	}
	
	/**
	* @see PreferencePage#performApply()
	*/
	protected void performApply() 
	{
		// The boolean result is dropped, so a failed check on Apply only leaves the error message
		// shown.
		performOk();
	}
	
	/**
	 * @see IPreferencePage#performOk()
	 */
	public boolean performOk()
	{
		//default value,will be turned to true if all is ok
		boolean retValue = false;
		// When verification fails, the method returns false and nothing is saved.
		if (verifyPageContents())
		{
			retValue = true;
			//only save if changed
			if (buildPropComposite.isChanged())
			{
				// The list and IDs are refreshed just before saving, so the manager sees the
				// composite's current state.
				list = buildPropComposite.getList();
				setBuildID(); 
				filterManager.save(this);
			}
		}
		
		return retValue;
	}
	

	
	/**
	 * Verifies that the contents of the page are valid
	 */
	protected boolean verifyPageContents()
	{
		SystemMessage msg = buildPropComposite.verifyPageContents(); 
		// A null message from the composite means the contents are valid and any earlier error is
		// cleared.
		if (msg == null)
		{
			setErrorMessage(null);
			return true;
		}
		
		String msgText = msg.getLevelOneText();
		setErrorMessage(msgText);
		return false;
	}
 
	/**
	 * Dispatches selection and modify events.
	 * @param event
	 */
	public void handleEvent(Event event)
	{
		// Event types other than Selection and Modify are ignored.
		switch (event.type)
		{
			case SWT.Selection:
				handleMouseUp(event);
				break;
			case SWT.Modify:
				handleModify(event);
				break;
		}
	} 
	
	private void handleModify(Event e)
	{
		setErrorMessage(null);
	}
	
	private void handleMouseUp(Event e) 
	{
		// Only selections on the Apply button trigger an apply.
		if (e.widget == applyButton) 
		{
			performApply();
		}
	}
	
	public void setID(int level)
	{
		StringBuffer buff = new StringBuffer();
		// Joins slots level-1 down to 0 in reverse order. For example, level 3 with build B,
		// connection C and project P gives "PCB". A null slot is appended as "null".
		for (int i=level-1;i>=0;i--)
		{
			buff.append(IDArray[i]);
		}
		ID = new String(buff);
	}
	
	public void resetIDArray(int level)
	{
		// Clears the slots from level to the end; a level of 0 clears all seven.
		for (int i=level;i<IDArray.length;i++)
		{
			IDArray[i]=null;
		}
	}

	public String[] getIDArray()
	{
		// Returns the field itself, so changes made by the caller show up in the page.
		return IDArray;
	}
    
    public String getID()
    {
        return ID;
    }
	
	/**
	 * Set from the composite in loadValues and again in performOk before a save.
	 */
	public Vector getList()
	{
		return list;
	}
}
