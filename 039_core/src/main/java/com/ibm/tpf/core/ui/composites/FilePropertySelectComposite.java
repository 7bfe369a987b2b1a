/*
 * Builds a pair of radio buttons that choose between project-level and file-level preferences, and
 * tracks whether that choice has changed since the last snapshot. createControl must run before
 * any method that reads the buttons, because it creates them. It also stores the button pair in
 * list as an Item, so callers reading getList can reach them. Selection events are handled here
 * and then passed on to the container Listener given to the constructor.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class FilePropertySelectComposite implements Listener, ICommonComposite {

	private Listener container;
	
	// Radio buttons
	private Button projectRadio;
	private Button fileRadio;

	/**
	 * Snapshot of the chosen radio, written by saveToLastValues; it stays 0 until the first call.
	 */
	private int last_RadioSelection;
	
	private Composite composite;
	private Vector list;
	
	private String ID;
	
	public static String TRACEPREFIX = null;
	private Thread thread = null;	
	
	public FilePropertySelectComposite(Listener container) {
		TRACEPREFIX = new String (": "+ this.getClass().getName() + ": ");
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
		{	
			TPFCorePlugin.writeTrace (this.getClass().getName(),
			"entered FilePropertySelectComposite(Listener container)", 
					300, thread);
		}		
		
		this.container = container;
		
		list = new Vector();
		ID = new String("com.ibm.tpf.core.fileSelectLevel");

		if (TPFCorePlugin.DEBUG)
		{	
			TPFCorePlugin.writeTrace (this.getClass().getName(),
			"exiting FilePropertySelectComposite(Listener container)", 
					300, thread);
		}		
		
	}

	/*
	 * @see ICommonComposite#createControl(Composite)
	 */
	public Control createControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Each radio spans all three columns, so the two buttons stack one above the other.
		layout.numColumns = 3;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData());
		
		// Add resource selection radio buttons here.
		projectRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("FilePropertySelectComposite.Use_project_preferences__1")); //$NON-NLS-1$
		((GridData)projectRadio.getLayoutData()).horizontalSpan = 3;		
		// The data string tags each button so a reader of the stored array can tell the two apart.
		projectRadio.setData("File_Button_Level_Project"); //$NON-NLS-1$
		projectRadio.addListener(SWT.Selection, this);

		fileRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("FilePropertySelectComposite.Use_file_preferences_2")); //$NON-NLS-1$
		((GridData)fileRadio.getLayoutData()).horizontalSpan = 3;		
		fileRadio.setData("File_Button_Level_File"); //$NON-NLS-1$
		fileRadio.addListener(SWT.Selection, this);

		// The array holds the button objects that exist at this moment; the setters below replace
		// the fields but not these array entries.
		Button[] grpButtons = {projectRadio, fileRadio};
		addToList("File_Buttons_Level_Select", grpButtons); //$NON-NLS-1$
		
		// Starts with the project radio selected and the file radio cleared.
		initializeDefaultState();

		return composite;
		
	}

	/**
	 * Initializes radiobuttons to a proper state.
	 */
	public void initializeDefaultState()
	{
		projectRadio.setSelection(true);
		fileRadio.setSelection(false);
	}
	
	/**
	 * Adds item to list
	 */
	private void addToList(String string, Object txt) {
		Item item = new Item(string, txt);
		list.add(item);
	}

	/**
	 * Handles the event and passes it on to the container.
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		// Selection events are handled locally first; every event type is then forwarded, so
		// container must be non-null.
		switch (event.type) {
			case SWT.Selection :
				handleSelection(event);
				break;
		}
		container.handleEvent(event);
		
	}

	/**
	 * Handles all selection events
	 * @param e The Event object
	 */
	private void handleSelection(Event e)
	{
		validateEnableState();
	}

	public void saveToLastValues()
	{
		// 1 = project radio, 2 = file radio
		if (projectRadio.getSelection())
			last_RadioSelection = 1;
		else
			last_RadioSelection = 2;
	}

	public boolean isChanged()
	{			
		boolean changed = false;
		// The check looks only at the radio that was chosen in the snapshot. For example, with
		// snapshot 1 and the file radio now chosen, the project radio is unselected, so changed is
		// true. A snapshot of 0 matches no case and gives false.
		switch(last_RadioSelection)
		{
			case 1:
				changed = !projectRadio.getSelection();
				break;
			case 2:
				changed = !fileRadio.getSelection();
				break;				
		}
		
		if (changed)
		{
			// Taking a new snapshot on a change means a second call with no new clicks returns
			// false.
			saveToLastValues();
		}					
		
		return changed;
	}

	/*
	 * @see ICommonComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents() {
		return null;
	}

	public void validateEnableState()
	{
	}

	/**
	 * Gets a unique identifier for this composite
	 * @return id The id of the composite
	 */
	public String getID() {
		return ID;
	}
	
	/**
	 * Returns the List
	 * @return The Vector which contains the list of objects
	 */
	public Vector getList() {
		return list;
	}

	public Button getFileRadio()
	{
		return fileRadio;
	}
	
	public Button getProjectRadio()
	{
		return projectRadio;
	}

	/**
	 * Replacing a button changes what saveToLastValues and isChanged read, but not the array
	 * already stored in list.
	 */
	public void setFileRadio(Button button)
	{
		fileRadio = button;
	}
	
	public void setProjectRadio(Button button)
	{
		projectRadio = button;
	}
}
