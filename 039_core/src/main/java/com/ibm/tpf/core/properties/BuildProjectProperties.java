/*
 * Property page that shows a build-settings composite for a TPF container, loads its values from
 * the project's persistence file and saves them back when the page is confirmed. createContents
 * builds the UI, then calls initPersistence before loadValues, because loadValues writes into the
 * IDArray that initPersistence allocates. The page passes itself to the persistence manager's load
 * and save, exposing IDArray, ID and the composite's list through the IPersistableWithIDArray
 * methods. Custom Build and Apply buttons replace the standard ones, and their selections reach
 * handleEvent.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.ui.composites.BuildPropertiesComposite;

import java.io.File;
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
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page holding the build settings of a project. 
 */

public class BuildProjectProperties extends PropertyPage implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray
{
	private Button applyButton;
	private Button buildButton;
	private BuildPropertiesComposite buildPropComposite;
	private File persistFile;
	private TPFContainer resource;
	private Vector list;
	/**
	 * Three slots: the composite's ID, null, and the resource name. Stays null until
	 * initPersistence runs inside createContents.
	 */
	private String[] IDArray = null;
	private String ID;
	private ProjectPersistenceManager projManager;
	
	public static String TRACEPREFIX = null;
	private java.lang.Thread thread = null;
	
    private Composite composite;
	private Composite parent;
	
	public BuildProjectProperties()
	{
		// Static field, so each new page overwrites the value for every instance.
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = java.lang.Thread.currentThread();

		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ctor BuildProjectProperties()", //$NON-NLS-1$ 
					300, thread);
		}

	}
	
	protected Control createContents(Composite parent)
	{
		this.parent = parent;
		// Drops the standard Restore Defaults and Apply buttons, which contributeButtons replaces
		// with its own.
		noDefaultAndApplyButton();
		
		resource = (TPFContainer)getElement();
		Composite composite = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        
        GridData data = new GridData(GridData.FILL_BOTH);
        composite.setLayoutData(data);
        
        buildPropComposite = new BuildPropertiesComposite(this);
        final Composite composite1 = (Composite)buildPropComposite.createControl(composite);
        
        // Must come before loadValues, or setBuildID would write into a null IDArray and throw
        // NullPointerException.
        initPersistence();
        
        loadValues();

		Dialog.applyDialogFont(composite);
        return composite;
	}
	
	private void loadValues()
	{
        list = buildPropComposite.getList();
        setBuildID(); 
		projManager.load(this);
		
		// Runs after the load, so the composite's last values match what was just read.
		buildPropComposite.saveToLastValues();
	}

	private void setBuildID()
	{
		// Slot 1 is always cleared and slot 2 takes the container name, so the ID is rebuilt from
		// the current composite and resource on every load and save.
		IDArray[0] = new String(buildPropComposite.getID());
		IDArray[1] = null;
		IDArray[2] = resource.getName();		
	}

	private void initPersistence()
	{
	    IDArray = new String[3];
        projManager = ProjectPersistenceManager.getInstance();
        
        persistFile = resource.getProjectFile();
        projManager.setResource(persistFile);    

   	}
	
	protected void contributeButtons(Composite buttonBar)
	{
		// override, use SWT for buttons
		GridLayout bbLayout = (GridLayout) buttonBar.getLayout();
		// One column for the Build button and one for Apply.
		bbLayout.numColumns = 2;

		Font font = parent.getParent().getFont();
		String[] labels = JFaceResources.getStrings(new String[] {"apply"}); //$NON-NLS-1$
		int heightHint = convertVerticalDLUsToPixels(IDialogConstants.BUTTON_HEIGHT);
		int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);		
		
		buildButton = new Button(buttonBar, SWT.PUSH);
		buildButton.setFont(font);
		buildButton.setText(TPFCoreAccessor.getString("BuildProjectProperties.Build_2")); //$NON-NLS-1$
		GridData dataBuild = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		dataBuild.heightHint = heightHint;
		// Takes the standard dialog button width, or the label's natural width if that is wider.
		dataBuild.widthHint = Math.max(widthHint, buildButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		buildButton.setLayoutData(dataBuild);
		buildButton.addListener(SWT.Selection, this);
		// Build stays disabled while the container has disconnected children, whatever the page's
		// validity.
		if(resource.hasDisconnectedChildren())
		{
			buildButton.setEnabled(false);
		}
		else
		{
			buildButton.setEnabled(isValid());
		}
		
		applyButton = new Button(buttonBar, SWT.PUSH);
		applyButton.setFont(font);
		applyButton.setText(labels[0]);

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.heightHint = heightHint;
		data.widthHint = Math.max(widthHint, applyButton.computeSize(
				SWT.DEFAULT, SWT.DEFAULT, true).x);

		applyButton.setLayoutData(data);
		applyButton.addListener(SWT.Selection, this);
		applyButton.setEnabled(isValid());

		super.contributeButtons(parent);
	}
	
	
	protected void performApply()
	{
		// Apply follows the same validate-and-save path as OK, and the boolean result is
		// discarded.
		performOk();
	}	
	
	/**
	 * Validate the contents in the composite and save the information
	 */
	public boolean performOk()
	{
		boolean retValue = false;
		
		if(verifyPageContents())
		{
			retValue = true;
			// Saves only when the composite reports a change; list and ID are refreshed first so
			// the saved data matches the current entries.
			if (buildPropComposite.isChanged())
			{
				list = buildPropComposite.getList();
                setBuildID();
				projManager.save(this);
			}
		}
		
		return retValue;
	}
	
	protected boolean verifyPageContents()
	{
		// A null message means the page is valid. Otherwise its level-one text becomes the page
		// error and performOk skips the save.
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
			return false;
		}
	}	

	/**
	* Called by SWT when an event that we were listening to happens.
 	 */
	public void handleEvent(Event event)
	{	
		switch (event.type)
		{
			case SWT.Selection:
				handleMouseUp(event);
				break;
			case SWT.Modify:
				handleModify(event);
				break;	
			default:
				break;
		}
	}

	private void handleModify(Event e)
	{
		setErrorMessage(null);
		
}

	/**
	* Process button pressed event
	* Called by SWT when the user selects a button
 	* This should only be control related events.
 	*/
	private void handleMouseUp(Event e)
	{
		// Only the Apply button triggers an action here.
		if (e.widget == applyButton)
			performApply();
		Widget w = e.widget;
	}
	
	public void setID(int level)
	{
		StringBuffer buff = new StringBuffer(); // build id
		// Concatenates slots from level-1 down to 0; with IDArray {"A","B","C"} and level 2 this
		// gives "BA". A null slot is appended as the text "null".
		for(int i=level-1; i>=0; i--) // Start with the level being set
		{
			buff.append(IDArray[i]);
		}
		
		ID = new String(buff);
	}
	
	public void resetIDArray(int level)
	{
		// Clears every slot from index level upward: level 1 keeps only slot 0, and level 3 or
		// more clears nothing.
		for(int i=level; i<IDArray.length; i++)
		{
			IDArray[i] = null;
		}
	}
	
	public String[] getIDArray()
	{
	   // Returns the live array, so callers that write into it change this page's ID parts.
	   return IDArray;
	}
	
	public String getID()
	{
	   return ID;
	}
	
	public Vector getList()
	{
		return list;
	}
}
