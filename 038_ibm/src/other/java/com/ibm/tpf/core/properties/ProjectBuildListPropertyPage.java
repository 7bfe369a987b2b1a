/*
 * Lets the user edit a TPF project's build list on a property page and adds a Build button that
 * saves the list and runs a build. createContents wraps the project in a
 * ProjectBuildListComposite, fills it from the project's build list and applies the dialog font.
 * performOk purges items marked as deleted and stores the composite's list back into the project.
 * The page itself listens for Selection events on the Build button, and these flow through
 * handleEvent and handleMouseUp to performBuild. The ID-array persistence methods return fixed
 * empty values.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.ui.actions.ActionsResources;
import com.ibm.tpf.core.ui.actions.ProjectBuildOperation;
import com.ibm.tpf.core.ui.composites.ProjectBuildListComposite;
import com.ibm.tpf.core.view.TPFProjectNavigator;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.internal.ui.util.ExceptionHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PropertyPage;

public class ProjectBuildListPropertyPage extends PropertyPage implements IPersistableWithIDArray, Listener {

    private ProjectBuildListComposite mainComposite = null;
    private TPFProject resource;
    
	private Button buildButton;
	
	private Vector list;
    private String[] IDArray = null;
	private String ID;
    private ProjectPersistenceManager projManager;
    private Composite parent;
    
    
    /**
     * Create the contents for the properties page.
     */
	protected Control createContents(Composite parent) {
		// Kept so that contributeButtons can take its font from the parent's parent.
		this.parent = parent; 
	    resource = (TPFProject)getElement();
	    mainComposite = new ProjectBuildListComposite(this, (TPFProject)getElement());
		initPersistence();

        Composite contentArea = (Composite)mainComposite.createContent(parent);
		loadValues();
		Dialog.applyDialogFont(contentArea);
	
        return contentArea;
    }
	
	public void setID(int level) {	
	}
	
	public String[] getIDArray() {
		return IDArray;
	}
	
	public String getID() {
		// Always empty, matching the single empty entry that initPersistence puts in IDArray.
		return "";
	}

    public Vector getList() { 
    	// A new empty Vector is returned on each call, independent of the build list.
    	return new Vector();
    }
	
	private void initPersistence() {
		IDArray = new String[1];
		
		IDArray[0] = "";
		projManager = ((TPFProject)getElement()).getPersistenceManager();
	}
	
	protected void contributeButtons(Composite buttonBar) {
		GridLayout bbLayout = (GridLayout) buttonBar.getLayout();
		// The button bar grid is set to one column before the Build button is added.
		bbLayout.numColumns = 1;
		
		Font font = parent.getParent().getFont();
		String[] strings = JFaceResources.getStrings(new String[] { "apply" }); //$NON-NLS-1$
		int buttonSize = convertVerticalDLUsToPixels(IDialogConstants.BUTTON_HEIGHT);
		int widthSize = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);

		buildButton = new Button(buttonBar, SWT.PUSH);
		buildButton.setFont(font);
		buildButton.setText(TPFCoreAccessor.getString("ProjectBuildListPropertyPage.Build_4")); //$NON-NLS-1$
		GridData dataBuild = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		dataBuild.heightHint = buttonSize;
		// The button is as wide as the standard button width, or wider if its label needs more
		// room.
		dataBuild.widthHint = Math.max(widthSize, buildButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		buildButton.setLayoutData(dataBuild);
		// Only selecting the Build button starts a build; handleEvent ignores every other
		// event type.
		buildButton.addListener(SWT.Selection, this);
		// Builds are blocked while the project has disconnected children. Otherwise the button
		// follows the page's validity as it is at this moment.
		if (resource.hasDisconnectedChildren()) {
			buildButton.setEnabled(false);
		}
		else {
			buildButton.setEnabled(isValid());
		}
		
		// The default buttons are added after Build, so Build comes first in the bar.
		super.contributeButtons(buttonBar);
	}
	
	private void loadValues() { 
	    mainComposite.setBuildList(((TPFProject) getElement()).getBuildList());
	}
	
    /**
     * This method performs special processing when this page's OK button is pressed.
     */
    public boolean performOk() {
    	// Purging first keeps items marked as deleted out of the list stored in the project.
    	mainComposite.purgeDeletedItems();
    	((TPFProject) getElement()).setBuildList(mainComposite.getBuildList());
        return super.performOk();
    }
	
	public void resetIDArray(int level) {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		switch (event.type) {
			case SWT.Selection:
				handleMouseUp(event);
				break;
		}
	}

	private void 
	handleMouseUp(Event e) {
		// Only events from the Build button trigger a build.
		if (e.widget == buildButton){
			performBuild();
		}
	}
	
	private void
	performBuild() {
	    // Saving first makes the build operation see the build list as currently edited.
	    performOk();
		StructuredSelection sel = new StructuredSelection(getElement());
		TPFProjectNavigator viewer = TPFCorePlugin.getDefault().getTPFProjectNavigator();
		ProjectBuildOperation operation = new ProjectBuildOperation(sel, viewer);
		Shell shell = getShell(); 
		IRunnableContext context = new ProgressMonitorDialog(shell); 
		
		try {
			// The operation runs forked and can be cancelled. Failures arrive wrapped in
			// InvocationTargetException, and a cancel arrives as InterruptedException.
			context.run(true, true, operation);
		} catch (InvocationTargetException ex) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Failed. " + ex.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
			ExceptionHandler.handle(ex, ActionsResources.getString("ProjectListBuild.Failed.Title"), ActionsResources.getString("ProjectListBuild.Failed.Message")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (InterruptedException ex) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Action cancelled by user.", 275, Thread.currentThread()); //$NON-NLS-1$
			ex.printStackTrace();
		}
		// This trace is written whatever the outcome, including after a failure or a cancel.
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Action Finished.", 100, Thread.currentThread()); //$NON-NLS-1$
	}
	
	
}
