/*
 * Builds a two-choice control, workspace or project preferences, with a push button for
 * configuring workspace preferences, inside a two-column composite. The object listens to all
 * three buttons itself: on a selection not from the push button it enables that button only while
 * the workspace radio is selected, then passes every event on to the container listener.
 * saveToLastValues and isChanged track which radio was last recorded so a page can tell whether
 * the choice moved. The radio pair is also recorded in list as an Item keyed by a group name, and
 * help contexts are picked by the container's page type.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.properties.BuildTargetProjectPropertiesPage;
import com.ibm.tpf.core.properties.RemoteAssembleProjectPropertiesPage;
import com.ibm.tpf.core.properties.RemoteCompileProjectPropertiesPage;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * only mess with the radio options
 * only fill the container supplied
 * 
 */
public class WorkSpaceAndProjectSelectionComposite implements Listener, ICommonComposite {

	private Listener container;

	private Button workspaceRadio;

	private Button projectRadio;

	/**
	 * 1 when the workspace radio was selected at the last saveToLastValues call, 2 otherwise; 0
	 * until that method first runs.
	 */
	private int last_RadioSelection;

	private Button workspaceButton;

	private Composite composite;

	private Vector list;

	private String ID;

	/**
	 * Static, so each new instance overwrites it for all instances.
	 */
	public static String TRACEPREFIX = null;

	/**
	 * Thread that built this instance, passed to each trace call.
	 */
	private Thread thread = null;

	public WorkSpaceAndProjectSelectionComposite(Listener container) {
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "entered ProjectPropertySelectComposite(Listener container)", 300, thread);

		this.container = container;
		 	this.list = new Vector();
			ID = new String("com.ibm.tpf.core.projectSelectLevel"); //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting ProjectPropertySelectComposite(Listener container)", 300, thread);
	}

	public Control createControl(Composite parent) {

		composite = CommonControls.createComposite(parent, 2);
		
			Button[] grpButtons;

			workspaceRadio = CommonControls.createRadioButton(composite,TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_workspace_preferences_7")); //$NON-NLS-1$
			workspaceRadio.setData("Project_Button_Level_Workspace");
			workspaceRadio.addListener(SWT.Selection, this);

			workspaceButton = CommonControls.createPushButton(composite,TPFCoreAccessor.getString("ProjectPropertySelectComposite.Configure_workspace_preferences..._8")); //$NON-NLS-1$
			// The push button also reports to this listener, so its clicks are forwarded to the
			// container, though they skip validateEnableState.
			workspaceButton.addListener(SWT.Selection, this);

			projectRadio = CommonControls.createRadioButton(composite,TPFCoreAccessor.getString("ProjectPropertySelectComposite.Use_project_preferences_10")); //$NON-NLS-1$
			projectRadio.setData("Project_Button_Level_Project");
			projectRadio.addListener(SWT.Selection, this);

			grpButtons = new Button[] { workspaceRadio, projectRadio};

			// getList returns this vector, so callers find the radio group under this key.
			this.addToList("Project_Buttons_Level_Select", grpButtons);
		

		// Does not call saveToLastValues; a caller must do that before isChanged can report
		// anything.
		initializeDefaultState();
		// Help contexts depend on the container's page type; any other container gets none.
		if (container instanceof BuildTargetProjectPropertiesPage) {
			WorkbenchHelp.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref1")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(projectRadio, Resources.getHelpResourceString("projectpref1")); //$NON-NLS-1$
		} else if (container instanceof RemoteAssembleProjectPropertiesPage) {
			WorkbenchHelp.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref2")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(projectRadio, Resources.getHelpResourceString("projectpref2")); //$NON-NLS-1$
		} else if (container instanceof RemoteCompileProjectPropertiesPage) {
			WorkbenchHelp.setHelp(workspaceRadio, Resources.getHelpResourceString("workspacepref3")); //$NON-NLS-1$
			WorkbenchHelp.setHelp(projectRadio, Resources.getHelpResourceString("projectpref3")); //$NON-NLS-1$
		}
		return composite;
	}

	/**
	 * Init initial radio selection
	 */
	public void initializeDefaultState() {
		workspaceRadio.setSelection(true);
		workspaceButton.setEnabled(true);
		projectRadio.setSelection(false);
	}

	/**
	 * This method saves the button list into the vector
	 * 
	 * @param string -
	 *            String
	 * @param txt -
	 *            Object
	 */
	private void addToList(String string, Object txt) {
		Item item = new Item(string, txt);
		list.add(item);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Only Selection listeners are registered here, but every event, of any type, is forwarded
		// to the container after local handling, so container must be non-null.
		switch (event.type) {
		case SWT.Selection:
			handleSelection(event);
			break;
		}
		// forward...
		container.handleEvent(event);

	}

	/**
	 * Updates the enable state unless the event came from the workspace radio button
	 * 
	 * @param e -
	 *            Event
	 */
	private void handleSelection(Event e) {
		// SWT may notify the deselected radio before the other one is selected, so both radios'
		// events reach validateEnableState.
		if (e.widget != workspaceButton) // validate the workspace pane
			validateEnableState();
	}

	/**
	 * Records which radio button is currently selected
	 */
	public void saveToLastValues() {
		if (workspaceRadio.getSelection())
			last_RadioSelection = 1;
		else
			last_RadioSelection = 2;
	}

	public boolean isChanged() {
		boolean changed = false;

		// With last_RadioSelection still 0 neither case matches and false is returned.
		switch (last_RadioSelection) {
		case 1:
			changed = !workspaceRadio.getSelection();
			break;
		case 2:
			changed = !projectRadio.getSelection();
			break;
		}
		// Recording the new state means a second call without further clicks returns false.
		// Example: saved 1, user picks project, first call returns true and saves 2, second call
		// returns false.
		if (changed)
			saveToLastValues();

		return (changed);
	}

	public SystemMessage verifyPageContents() {
		// Always returns null; nothing in this composite is checked.
		return null;
	}

	/**
	 * Enables the workspace button only while the workspace radio button is selected
	 */
	public void validateEnableState() {
		if (workspaceRadio.getSelection()){		
			workspaceButton.setEnabled(true);
		
			}
		else
		{			workspaceButton.setEnabled(false);
		}
	}
	
	public String getID() {
		return ID;
	}
	
	public Vector getList() {
		// The internal vector itself is returned, not a copy.
		return list;
	}
	public Button getProjectRadio() {
		
		return projectRadio;
	}
	public Button getWorkspaceRadio() {
		return workspaceRadio;
	}
	public Button getWorkspaceButton() {
		return workspaceButton;
	}

}
