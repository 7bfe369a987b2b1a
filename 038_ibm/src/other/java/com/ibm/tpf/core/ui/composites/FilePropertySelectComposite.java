package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Composite for choosing between project level and file level properties
 *
 */
public class FilePropertySelectComposite implements Listener, ICommonComposite
{
	private Listener   container;

	private Button     projectRadio;         // Radio button to save at the Project level
	private Button     fileRadio;            // Radio button to save properties at the file level

	/**
	 * This stays 0 until saveToLastValues runs. With 0, no case in isChanged matches, so it
	 * reports no change.
	 */
	private int        last_RadioSelection;  // 1=projectRadio, 2=fileRadio

	private Composite  composite;

	private Vector     list;
	private String     ID;

	// Class trace statics
	public static String TRACEPREFIX = null;

	// Class members
	private Thread thread = null;

	public FilePropertySelectComposite(Listener container)
	{
		// initialize statics
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");

        // initialize members
		thread =  Thread.currentThread();
        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(getClass().getName(), "entered FilePropertySelectComposite(Listener container)", 300, thread);
        }

		this.container = container;
		list           = new Vector();
		ID             = new String("com.ibm.tpf.core.fileSelectLevel");

        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(getClass().getName(), "exiting FilePropertySelectComposite(Listener container)", 300, thread);
        }
	}

	public Control createControl(Composite parent)
	{
		composite = new Composite(parent, SWT.NONE );
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData() );

		// Radio Button "Use project preferences"
		projectRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("FilePropertySelectComposite.Use_project_preferences__1")); //$NON-NLS-1$
		((GridData)projectRadio.getLayoutData()).horizontalSpan = 3;
		projectRadio.setData("File_Button_Level_Project"); //$NON-NLS-1$
		projectRadio.addListener(SWT.Selection, this);

		// Radio Button "Use file preferences"
		fileRadio = CommonControls.createRadioButton(composite, TPFCoreAccessor.getString("FilePropertySelectComposite.Use_file_preferences_2")); //$NON-NLS-1$
		((GridData)fileRadio.getLayoutData()).horizontalSpan = 3;
		fileRadio.setData("File_Button_Level_File"); //$NON-NLS-1$
		fileRadio.addListener(SWT.Selection, this);

		// Add the buttons to the list
        Button[] grpButtons = {
        projectRadio,
        fileRadio, };
        // The entry is added only when createControl runs. Before that, getList returns an empty
        // Vector.
        addToList("File_Buttons_Level_Select", grpButtons); // $NON-NLS-1$

		initializeDefaultState();
		
		return composite;
	}

	/**
	 * This sets only the radios; last_RadioSelection keeps its old value.
	 */
	public void initializeDefaultState()
	{
        // the project level is the initial default
		projectRadio.setSelection(true);
		fileRadio.setSelection(false);
	}

	private void addToList(String key, Object value) {
		Item item = new Item(key, value);
		list.add(item);
	}

    public void handleEvent(Event event) {
        // Every event, whether it is a selection or not, is handled here first and is then always
        // passed on to container.
        switch(event.type) {
            case SWT.Selection:
                handleSelection(event);
                break;
        }
        
		// tell the parent listener (container) to handle the event
		container.handleEvent(event);
	}

	private void handleSelection(Event e) {
		validateEnableState();
	}

	public void saveToLastValues()
	{
		if (projectRadio.getSelection())
			last_RadioSelection = 1;
		else
			last_RadioSelection = 2;
	}

	public boolean isChanged()
	{
		boolean changed = false;

		switch (last_RadioSelection)
		{
			case 1:
				changed = !projectRadio.getSelection();
				break;
			case 2:
				changed = !fileRadio.getSelection();
				break;
		}

		// The new state is recorded, so a second call returns false until a radio changes again.
		if (changed)
			saveToLastValues();

		return changed;
	}
	
	public SystemMessage verifyPageContents()	{
		// right now there is nothing that needs to be querried
		return null;
	}

	public void validateEnableState()
	{
		// no-op right now
	}	
	
	public String getID() {return ID;}

	public Vector getList() {return list;}

	public Button getFileRadio()
	{
		return fileRadio;
	}

	public Button getProjectRadio()
	{
		return projectRadio;
	}

	public void setFileRadio(Button button)
	{
		fileRadio = button;
	}

	public void setProjectRadio(Button button)
	{
		projectRadio = button;
	}
}
