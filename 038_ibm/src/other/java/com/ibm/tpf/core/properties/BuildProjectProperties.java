/*
 * Project property page that shows a TPF project's build properties, saves them to the project
 * file and can start a project build. createContents sets up persistence against the project file
 * and loads values into the build composite, under a key made from the composite ID and the
 * project name. The page drops the standard Defaults/Apply buttons in favour of its own Build and
 * Apply buttons, and both are routed through handleEvent. Build first runs performOk, so a build
 * starts only after the page validates; it then runs ProjectBuildOperation in a cancellable
 * progress dialog.
 */
package com.ibm.tpf.core.properties;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.ui.actions.ActionsResources;
import com.ibm.tpf.core.ui.actions.ProjectBuildOperation;
import com.ibm.tpf.core.ui.composites.BuildPropertiesComposite;
import com.ibm.tpf.core.view.TPFProjectNavigator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.preference.PreferencePage;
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
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

public class BuildProjectProperties extends PropertyPage implements IWorkbenchPropertyPage, Listener, IPersistableWithIDArray {
	
		
	private Button applyButton;
	private Button buildButton;

	
	private BuildPropertiesComposite buildPropComposite;
	
	private File persistFile;
	private TPFProject resource;
	private Vector list;
	private String[] IDArray = null;
	private String ID;
	private ProjectPersistenceManager projManager;
	
	public static String TRACEPREFIX = null;

	private Thread thread = null;

	private Composite composite;
	/**
	 * Parent passed to createContents; contributeButtons takes the button font from its parent.
	 */
	private Composite parent;

	public BuildProjectProperties() {
		super();
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); 
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ctor BuildProjectProperties()", 300, thread); 
		
	}
		
	protected Control createContents(Composite parent) {
		
		this.parent = parent;
        ((PreferencePage)this).noDefaultAndApplyButton();
        // The page element must be a TPFProject, or this cast throws ClassCastException.
        resource = (TPFProject) ((PropertyPage)this).getElement();
        
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
			
		buildPropComposite = new BuildPropertiesComposite(this);
		
		Composite buildControl = (Composite)buildPropComposite.createControl(composite);
		
		

		initPersistence();
		loadValues();
		Dialog.applyDialogFont(composite);
		return composite;
	}	

	private void loadValues() {
		// list must point at the composite's Vector before load, because the manager reaches it
		// through getList.
		list = buildPropComposite.getList();
		
		setBuildID();
		projManager.load(this);
	
		
		buildPropComposite.saveToLastValues();
		
	}

	private void setBuildID() {
		IDArray[0] = new String(buildPropComposite.getID());
		IDArray[1] = null;
		IDArray[2] = resource.getName();
	}
	
	private void initPersistence() {
		// Three slots: build composite ID, a null middle slot, and the project name, filled by
		// setBuildID.
		IDArray = new String[3];
		projManager = ProjectPersistenceManager.getInstance();
		persistFile = resource.getProjectFile();
		projManager.setResource(persistFile);
		
	}

	protected void contributeButtons(Composite parent) {
		GridLayout bbLayout = (GridLayout) parent.getLayout();
		// Two columns, one for each button added below.
		bbLayout.numColumns = 2;
		Font font = this.parent.getParent().getFont();
		// The Apply label comes from JFace's shared string table.
		String[] currentLabels = JFaceResources.getStrings(new String[] {
				"apply"}); //$NON-NLS-1$
		int heightHint= convertVerticalDLUsToPixels(IDialogConstants.BUTTON_HEIGHT);
		int widthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
		
		buildButton = new Button(parent, SWT.PUSH);
		buildButton.setFont(font);
		buildButton.setText(TPFCoreAccessor.getString("BuildProjectProperties.Build_2")); //$NON-NLS-1$
		GridData dataBuild = new GridData(SWT.HORIZONTAL);
		dataBuild.heightHint = heightHint;
		// Width is at least the standard dialog button width, wider if the label needs it.
		dataBuild.widthHint = Math.max(widthHint, buildButton
				.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		buildButton.setLayoutData(dataBuild);
		// handleEvent sends Selection events to handleMouseUp, which runs build or apply depending
		// on the widget.
		buildButton.addListener(SWT.Selection, this);
		//If any child projects are disconnected do not allow Build otherwise base on validation
		if(resource.hasDisconnectedChildren()) {
			buildButton.setEnabled(false);
		}else{
			// Otherwise the Build button follows the page's validity at the moment the buttons are
			// created.
			buildButton.setEnabled(isValid());
		}
		
		applyButton = new Button(parent, SWT.PUSH);
		applyButton.setFont(font);
		applyButton.setText(currentLabels[0]);
		GridData dataApply = new GridData(SWT.HORIZONTAL);
		dataApply.heightHint = heightHint;
		dataApply.widthHint = Math.max(widthHint, applyButton
				.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		applyButton.setLayoutData(dataApply);
		applyButton.addListener(SWT.Selection, this);
		applyButton.setEnabled(isValid());
		
		super.contributeButtons(this.parent);
		
	}


	
	protected void performApply() {
		performOk();
	}
	
	/**
	 * Returns true whenever the contents validate, even if nothing changed and nothing is saved.
	 */
	public boolean performOk() {
		boolean retValue = false;
		if(verifyPageContents() ){
			retValue = true;
			if(buildPropComposite.isChanged()) {
					list = buildPropComposite.getList();
	
					setBuildID();
					projManager.save(this);
				}
		}
		return retValue;
		        
	}
	
	protected boolean verifyPageContents() {
		
		// A null message means valid and clears any error; otherwise the message's first-level
		// text is shown and the page is invalid.
		SystemMessage msg =buildPropComposite.verifyPageContents();    
	        
		    if (msg == null) {
		    	setErrorMessage(null);
		    	return true;
		    
		    }
		    String msgText = msg.getLevelOneText();	    	
		    setErrorMessage(msgText);
		    return false;
        
	}

	
	private void handleModify(Event e) {
		setErrorMessage(null);
		
	}
	
	private void handleMouseUp(Event e) {
		if(e.widget == applyButton)
			performApply();
		if(e.widget == buildButton)
			performBuild();
		
		
	}
	
	private void performBuild() {
		// Saving first means the build runs only on valid contents, with any edits already
		// written.
		if (!performOk())
			return;
		StructuredSelection sel = new StructuredSelection(resource); 
		TPFProjectNavigator viewer = TPFCorePlugin.getDefault().getTPFProjectNavigator(); 
		ProjectBuildOperation operation = new ProjectBuildOperation(sel, viewer); 
		Shell shell = getShell(); 
        IRunnableContext context = new ProgressMonitorDialog(shell);
        try { 
            // Runs the operation forked off the UI thread and cancellable; run blocks until the
            // operation ends.
            context.run(true, true, operation);
        } catch (InvocationTargetException ex) { 
            // A failure inside the operation is traced and shown in an error dialog.
            TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Failed. " + ex.getMessage(), 20, Thread.currentThread()); 
            ExceptionHandler.handle(ex, ActionsResources.getString("ProjectListBuild.Failed.Title"), ActionsResources.getString("ProjectListBuild.Failed.Message")); 
        } catch (InterruptedException e) {
        	// Cancellation is traced at its own level and shows no dialog.
        	TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Action cancelled by user.", 275, Thread.currentThread());
        	e.printStackTrace();
        } 
        // Reached after success, failure or cancellation alike.
        TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Action Finished.", 100, Thread.currentThread());
		
	}

	public void setID(int level) {
	       //Compose ID which is used in comparisons
	 	StringBuffer buff =new StringBuffer();
	 	// Same composition as the mechanism page: slots level-1 down to 0 joined, nulls as "null",
	 	// so [B, null, P] at level 2 gives "nullB".
	 	for (int i =level-1; i >=0;--i ) {
	 		buff.append(IDArray[i]);
	 	}  	
	 	ID = new String(buff); 
	}

	public void resetIDArray(int level) {
		// Nulls slots from level onward; a level of 3 or more leaves the array unchanged.
		for(int i = level; i < IDArray.length; i++) {
			IDArray[i] = null;
		}
		
	}


	public String[] getIDArray() {
		return IDArray;
	}


	public String getID() {
		return ID;
	}



	public Vector getList() {
		return list;
	}


	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Selection events come from the Build and Apply buttons; Modify only clears the error
		// message.
		switch(event.type)  {
			case SWT.Modify:
				handleModify(event);
				break;
			case SWT.Selection:
				handleMouseUp(event);
				break;	
		}

	}


}
