/*
 * Property page that shows a project's remote working directory in a RemoteWorkingDirComposite,
 * checks the edited value and writes it back to the project on OK or Apply. The standard Defaults
 * and Apply buttons are turned off, and the page adds its own Apply button to the button bar; that
 * button's selection goes through handleEvent to performApply. handleMessageChange copies errors
 * from the browse area onto the page.
 */
package com.ibm.tpf.core.properties;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.ui.composites.RemoteWorkingDirComposite;

import java.util.Vector;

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
import org.eclipse.ui.dialogs.PropertyPage;

public class RemoteWorkingDirectoryPropertyPage extends PropertyPage implements
		Listener, IPersistableWithIDArray, IMessageChangeHandler 
{

	private RemoteWorkingDirComposite remoteWorkingDirComposite = null;
	private Vector list;
	/**
	 * Holds one key part, the composite's ID.
	 */
	private String[] IDArray = null;
	private String ID;
	private ProjectPersistenceManager projManager;
	private TPFProject project;
	private Button applyButton; // Apply bar button
	private Composite parentComposite;

	protected Control createContents(Composite parent) 
	{
		// Kept so contributeButtons can take the page's font from this composite's parent.
		this.parentComposite = parent;
		project = (TPFProject) getElement();
		remoteWorkingDirComposite = new RemoteWorkingDirComposite(this);
		// Must run after the composite is created, because the key comes from the composite's ID.
		initPersistence();
		Composite composite = (Composite) remoteWorkingDirComposite
				.createContent(parent);
		// Fills the composite only when the project already has a working directory.
		loadValues();
		noDefaultAndApplyButton();
		return composite;
	}

	public void setID(int level) {
		// Ignores level; the ID is always the single key part.
		this.ID = IDArray[0];
	}

	public String[] getIDArray() {
		return this.IDArray;
	}

	public String getID() {
		return this.ID;
	}

	public Vector getList() {
		// The page persists no value list here.
		return null;
	}

	private void initPersistence() {
		IDArray = new String[1];
		TPFProject currProject = (TPFProject) getElement();
		IDArray[0] = remoteWorkingDirComposite.getID();
		// Uses the project's own persistence manager rather than a shared instance.
		projManager = currProject.getPersistenceManager();

	}

	private void loadValues() {
		ConnectionPath remoteWorkingDir = project.getRemoteWorkingDir();
		if (remoteWorkingDir != null) {
			remoteWorkingDirComposite.setRemoteWorkingDir(remoteWorkingDir);
		}
	}

	public boolean performOk() {
		boolean retVal = false;
		SystemMessage msg = remoteWorkingDirComposite
				.validateRemoteWorkingDir();
		// Only an error-level message ('E') blocks saving; a null or lower-level message lets the
		// path be stored and OK succeed.
		if (msg != null && msg.getIndicator() == 'E') {
			setErrorMessage(msg.getLevelOneText());
		} else {
			ConnectionPath path = remoteWorkingDirComposite
					.getRemoteWorkingDir();
			project.setRemoteWorkingDir(path);
			retVal = true;
		}
		return retVal;
	}

	public void resetIDArray(int level) {
	}

	protected void contributeButtons(Composite buttonBar) {
		((GridLayout) buttonBar.getLayout()).numColumns = ((GridLayout) buttonBar
				.getLayout()).numColumns + 1;
		Font font = ((Control) this.parentComposite.getParent()).getFont();

		String[] labels = JFaceResources.getStrings(new String[] { "apply" });

		int heightHint = convertVerticalDLUsToPixels(14);
		// The button is at least 61 horizontal dialog units wide, or wider if its label needs more
		// room.
		int widthHint = convertHorizontalDLUsToPixels(61);

		this.applyButton = new Button(buttonBar, SWT.PUSH);
		this.applyButton.setFont(font);
		this.applyButton.setText(labels[0]);
		GridData data = new GridData(256);
		data.heightHint = heightHint;
		data.widthHint = Math.max(widthHint, this.applyButton.computeSize(
				SWT.DEFAULT, SWT.DEFAULT, true).x);
		this.applyButton.setLayoutData(data);
		this.applyButton.addListener(SWT.Selection, this);
		// Enabled state is taken from the page's validity when the button is created.
		this.applyButton.setEnabled(isValid());
		super.contributeButtons(this.parentComposite);

	}

	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Selection:
			handleSelection(event);
			break;
		}
	}

	private void handleSelection(Event event) {
		if (event.widget == this.applyButton) {
			performApply();
		}
	}

	/**
	 * Shows the current error message of the browse area, or clears it
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		if (event_details.current_error_message != null) {
			setErrorMessage(event_details.current_error_message
					.getErrorWithInstructions());
		} else {
			setErrorMessage(null);
		}

	}

}
