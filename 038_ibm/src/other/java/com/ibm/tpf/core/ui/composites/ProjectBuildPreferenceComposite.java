package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.validators.ProjectBuildFileValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This composite is used for selecting the TPF 
 * project build preferences.
 */
public class ProjectBuildPreferenceComposite 
                          implements Listener, ICommonComposite, IMessageChangeHandler,
                          IEnabledComposite {

	// private class variables
	private Listener          listener;
	private PreferencePage    container;
	private Composite         composite;
	private Composite         jclComp;
	private Button            projectBuildRadio;
	private Button            makefileRadio;
	private Button            jclRadio;
	private Text              jclFileLoc;
	private Button            jclBrowse;
	private boolean           last_projectBuildRadio;
	private boolean           last_makefileRadio;
	private boolean           last_jclRadio;
	private String            last_jclLoc;
	private ProjectBuildFileValidator validator;
	private Vector            list;
	private String            ID;
	public static String      TRACEPREFIX = null;
	private Thread            thread = null;

	private BrowseAreaManager  browse_field_manager = null; // the manager for the jcl_file_name

	/**
	 * This constructor creates an object of type ProjectBuildPreferenceComposite.
	 * @param container the preference page that contains this composite
	 * @param listener listener used for hooking modify and selection events
	 */
	public ProjectBuildPreferenceComposite(PreferencePage container,
	                                       Listener listener) {
		super();
		// TRACEPREFIX is static, so each new instance overwrites the value for all instances.
		TRACEPREFIX = new String(": " + getClass().getName() + ": "); //$NON-NLS-1$
		// The thread captured here is the one passed to every trace call made later by this
		// instance.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered ProjectBuildPreferenceComposite" //$NON-NLS-1$
                               + "(SelectionListener container)", 300, thread); //$NON-NLS-1$
		}

		validator = new ProjectBuildFileValidator();
		this.listener = listener;
		this.container = container;
		list = new Vector();
		// This ID is what getID returns to identify the composite.
		ID = new String("com.ibm.tpf.core.build"); //$NON-NLS-1$

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting ProjectBuildPreferenceComposite" //$NON-NLS-1$
							   + "(SelectionListener container)", 300, thread); //$NON-NLS-1$
		}
	}

	/**
	 * This method creates the contents of the composite.
	 * @see ICommonComposite#createControl(Composite)
	 * @param parent the parent to create this control in
	 */
	public Control createControl(Composite parent) {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", 300, thread); //$NON-NLS-1$
		}

		// Create a general composite for all the controls
		composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		
		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("projectbuild")); //$NON-NLS-1$
		
		// Create the label for build type choice
		Label infoLabel = new Label(composite, SWT.NONE);
		infoLabel.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.Default_type")); //$NON-NLS-1$
		infoLabel.setLayoutData(new GridData());
		
		// Blank label
		Label blankLabel = new Label(composite, SWT.NONE);
		blankLabel.setText(""); //$NON-NLS-1$
		
		// Create the radio buttons to select the build type
		projectBuildRadio = new Button(composite, SWT.RADIO);
		projectBuildRadio.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.Project_Build")); //$NON-NLS-1$
		projectBuildRadio.setData("Build_Button_Project_Build"); //$NON-NLS-1$
		GridData grid_data = new GridData();
		// The indent sets the radios in from the label above them; the same 20 is used for all
		// three.
		grid_data.horizontalIndent = 20;
		projectBuildRadio.setLayoutData(grid_data);
		projectBuildRadio.addListener(SWT.Selection, this);
		
		// Create the makefile radio button
		makefileRadio = new Button(composite, SWT.RADIO);
		makefileRadio.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.TPF.Make")); //$NON-NLS-1$
		makefileRadio.setData("Build_Button_Makefile"); //$NON-NLS-1$
		grid_data = new GridData();
		grid_data.horizontalIndent = 20;
		makefileRadio.setLayoutData(grid_data);
		makefileRadio.addListener(SWT.Selection, this);
	
		// Create the JCL Submit radio button
		jclRadio = new Button(composite, SWT.RADIO);
		jclRadio.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.JCL_Submit")); //$NON-NLS-1$
		jclRadio.setData("Build_Button_JCL_Submit"); //$NON-NLS-1$
		grid_data = new GridData();
		grid_data.horizontalIndent = 20;
		jclRadio.setLayoutData(grid_data);
		jclRadio.addListener(SWT.Selection, this);

		// The three radios share one parent, so SWT keeps only one of them selected. They are
		// stored together under a single key as one array rather than as three items.
		Button[] buttons = new Button[] {projectBuildRadio, makefileRadio, jclRadio};
		addToList("Build_Buttons_Radio", buttons); //$NON-NLS-1$

		jclComp = CommonControls.createComposite(composite, 4, true);

		// Create the label for the JCL file location
		CommonControls.createLabel(jclComp, TPFCoreAccessor.getString("Default.File.Label")); //$NON-NLS-1$

		// Create a text box for the remote file name
		jclFileLoc = CommonControls.createTextField(jclComp, 2);
		
		// Create the browse button
		addBrowseButton(jclComp,
				jclFileLoc,
				TPFCoreAccessor.getString("Default.File.Label")); //$NON-NLS-1$
		
		// The keys given to addToList are the storage keys for the widgets in the list returned by
		// getList.
		addToList("File_Editor_JCL", jclFileLoc); //$NON-NLS-1$
		
		// select project build button initially
		projectBuildRadio.setSelection(true);
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", 300, thread); //$NON-NLS-1$
		}
		return composite;
	}

	/**
	 * This method saves the contents of the page to test for changes.
	 */
	public void saveToLastValues() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread); //$NON-NLS-1$
		}

		// These four values are the baseline that isChanged compares against.
		last_projectBuildRadio = projectBuildRadio.getSelection();
		last_makefileRadio = makefileRadio.getSelection();
		last_jclRadio = jclRadio.getSelection();
		last_jclLoc = jclFileLoc.getText();

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting saveToLastValues ()", 300, thread); //$NON-NLS-1$
		}
	}

	/**
	 * This method determines if the contents of the page have changed from when
	 * they were previously saved.
	 * @return whether or not the contents of the page have changed
	 */
	public boolean isChanged() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread); //$NON-NLS-1$
		}

		// Each branch saves the current values again before returning true, so a second call with
		// no further edits returns false. A change is reported once, not on every call.
		if (last_projectBuildRadio != projectBuildRadio.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_makefileRadio != makefileRadio.getSelection()) {
			saveToLastValues();
			return true;
		}
		if (last_jclRadio != jclRadio.getSelection()) {
			saveToLastValues();
			return true;
		}
		// This expects saveToLastValues to have run at least once, since last_jclLoc starts out
		// unset and is compared with equals.
		if (!last_jclLoc.equals(jclFileLoc.getText())) {
			saveToLastValues();
			return true;
		}

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting isChanged()", 300, thread); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * This method adds the specified object to the items to be
	 * stored for the widget.
	 * 
	 * @param string the storage key
	 * @param txt    the widget that was created
	 */
	private void addToList(String string, Object txt) {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList" //$NON-NLS-1$
					+ "(String string, Object txt)", 300, thread); //$NON-NLS-1$
		}

		// Items are appended in creation order, and the list is filled only by createControl, so
		// it is empty until then.
		Item item = new Item(string, txt);
		list.add(item);

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList" //$NON-NLS-1$
					+ "(String string, Object txt)", 300, thread); //$NON-NLS-1$
		}
	}

	/**
	 * @see ICommonComposite#verifyPageContents()
	 * @return SystemMessage the SystemMessage that was generated by the
	 * 						 error validation
	 */
	public SystemMessage verifyPageContents() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread); //$NON-NLS-1$
		}

		SystemMessage msg = null;
		// getJCLFile gives null both when nothing is chosen and when the browse manager holds an
		// error. A missing file is therefore required only while JCL submit is selected.
		if (jclRadio.getSelection() && (getJCLFile() == null)) {
			msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC4120"); //$NON-NLS-1$
		}

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
		}

		return msg;
	}

	/**
	 * This method returns the JCL submit radio button.
	 * @return the JCL submit radio button
	 */
	public Button getJclRadio() {
		return jclRadio;
	}

	/**
	 * This method returns the makefile radio button.
	 * @return the makefile radio button
	 */
	public Button getMakefileRadio() {
		return makefileRadio;
	}

	/**
	 * This method returns the project build radio button.
	 * @return the project build radio button
	 */
	public Button getProjectBuildRadio() {
		return projectBuildRadio;
	}

	/**
	 * This method takes the specified selection event and sets the
	 * enabled state of the JCL group according to the selected button.
	 * @param e the event that occurred
	 */
	private void handleSelection(Event e) {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered handleSelection(Event e)", 300, thread); //$NON-NLS-1$
		}

		// Events from anything other than a Button leave the enabled state unchanged.
		Widget source = e.widget;
		if ((source instanceof Button)) {

			// Only the source of the event is checked, not its selection state. JCL submit enables
			// the group, and the other two radios disable it.
			if ((Button) source == projectBuildRadio) {
				enableJCLGroup(false);
			} else if ((Button) source == makefileRadio) {
				enableJCLGroup(false);
			} else if ((Button) source == jclRadio) {
				enableJCLGroup(true);
			}
		}

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting handleSelection(Event e)", 300, thread); //$NON-NLS-1$
		}
	}

	/**
	 * This method handles modify events; it currently does nothing.
	 * @param e the event that occurred
	 */
	private void handleModify(Event e) {

	}
	
	/**
	 * This method returns the ID of the composite.
	 * @return the ID of the composite
	 */
	public String getID() {
		return ID;
	}

	/**
	 *  This method returns pairs of widgets that are stored by the 
     *  composite where the key is a String and the second is a widget.
     *  This list is used to store the widgets and then get them back or link them together.
	 *  @return the list of paired widgets
	 */
	public Vector getList() {
		return list;
	}

	/**
	 * This method checks the buttons in the upper section of the composite
	 * and sets the enabled state of the JCL group appropriately.
	 */
	public void validateEnableState() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered validateEnableState()", 300, thread); //$NON-NLS-1$
		}

		if (projectBuildRadio.getSelection()) {
			enableJCLGroup(false);
		} else if (makefileRadio.getSelection()) {
			enableJCLGroup(false);
		} else {
			// Any state with neither of the first two radios selected enables the JCL group,
			// including none selected at all.
			enableJCLGroup(true);
		}
		
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting validateEnableState()", 300, thread); //$NON-NLS-1$
		}
	}
	
	/** 
	 * This method dictates whether or not the JCL group is actively enabled.
	 * @param enable whether or not the JCL group is actively enabled
	 */
	private void enableJCLGroup(boolean enable) {
		// jclBrowse is created in addBrowseButton during createControl, so this must not run
		// before createControl.
		jclFileLoc.setEnabled(enable);
		jclBrowse.setEnabled(enable);
	}
	
//  ******************************************************
//  Listener
//  ******************************************************

	/**
	 * This method handles the specified event and then passes it on
	 * to the listener of this composite.
	 * @param event the event that occurred
	 */
	public void handleEvent(Event event) {
		switch (event.type) {

			case SWT.Selection:
				handleSelection(event);
				break;

			default:
				break;
		}
		// The event is handled here first and then always forwarded, whatever its type. The outer
		// listener therefore sees the JCL group's enabled state already updated, and it must not
		// be null.
		listener.handleEvent(event);
	}

	/**
	 * This method adds a new browse button to the browse composite 
	 * being used on the page.
	 * @param parent the parent of the browse button
	 * @param toText the destination text field
	 * @param text_feild_name the caption of the text field that will be used in any associated error messages if the file is not valid 
	 */
	private void addBrowseButton(Composite parent, Text toText, String text_feild_name) {
		// Create the browse button
		jclBrowse = new Button(parent, SWT.PUSH);
		jclBrowse.setText(CommonResources.getString("Browse")); //$NON-NLS-1$

		// Create a browse button validator, we want user to select only one file, and it must be a remote file
		BrowseValidator validator = new BrowseValidator(1);
		validator.setRemoteObjectOnly(true);
		// Empty input is accepted here. Whether a file is required is decided in
		// verifyPageContents from the JCL radio.
		validator.setAllowNoInput(true);

		// Only offer JCL files in the browse dialog
		FilterGroup jclFilter = new FilterGroup(TPFCoreAccessor.getString("JCL.Files"),TPFCoreAccessor.getString("JCL.Files.Extension")); //$NON-NLS-1$ //$NON-NLS-2$

		validator.setFileFilters(jclFilter);

		// Create the browse button manager
		browse_field_manager = new BrowseAreaManager(toText, jclBrowse, validator, this);
		
		// The field caption prefixes any message the manager raises for this field.
		browse_field_manager.setMessagePrefix(text_feild_name);
	}
	
	/**
	 * Standard method required to implement the BrowseAreaManager 
	 * Message Change Handler interface. This method will be called
	 * when a message occurs in the browse manager's field
	 * 
	 * @param event_details a BrowseAreaChangeEvent that contains information about the kind of event which caused this method to be fired
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		SystemMessagePackage error = validatePage();
		if (error != null) {
			// The page message either shows the first error or is cleared. A stale browse error
			// does not stay visible once the field becomes valid.
			error.displayInPreferencePage(container);
		} else {
			container.setMessage(null);
		}		
	}
	
	
	/**
	 * This method validates the page for the first error only.
	 * @return the current error, or null if there is none
	 */
	private SystemMessagePackage validatePage() {
		SystemMessagePackage current_error = null;
		SystemMessagePackage error_message = null;
		
		// for each of the BrowseAreaManager's we will need to check what their current error is. If that error isn't null we will be
		// returning that message as the current error and only that error. 
		
		if (browse_field_manager != null) {
			// There is only one browse manager, so the first error is simply its current error, or
			// null.
			error_message = browse_field_manager.getCurrentError();
		}
		
		if (error_message != null) {
			current_error = error_message;		
		}
		
		return current_error;
	}
	
	/**
	 * This method is used for making the page greyed out.  We need to make the whole page
	 * be enabled and disabled when we use this composite as a container page in a wizard
	 *
	 * @param enabled whether or not this composite should be enabled
	 */
	public void setEnabled(boolean enabled) {
		Control[] list = composite.getChildren();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				// Nested composites are walked before the composite itself is set, so every level
				// of the tree gets the same state, however deep.
				setEnabledHelper((Composite)list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
		
		// Enabling every control may make the JCL group look active
		// even when its radio button is not selected, so restore the
		// proper enabled state from the current button selection.
		if (enabled) {
			// This runs only when enabling, because disabling greys the JCL group anyway.
			validateEnableState();
		}
	}
	
	/**
	 * Controls can be composites, so set their state also
	 * @param control the composite whose children are updated
	 * @param enabled whether or not this part of the composite should be enabled
	 */
	private void setEnabledHelper(Composite control, boolean enabled) {
		Control[] list = control.getChildren();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof Composite) {
				setEnabledHelper((Composite)list[i], enabled);
			}
			list[i].setEnabled(enabled);
		}
	}
	
	/**
	 * Get the currently selected JCL file
	 * 
	 * @return ConnectionPath the selected JCL file or null if there is no selected file yet
	 */
	private ConnectionPath getJCLFile() {
		ConnectionPath jclFile = null;
		// A selection is returned only while the manager reports no error, so an invalid path
		// reads as null.
		if ((browse_field_manager != null) && (browse_field_manager.getCurrentError() == null)) {
			jclFile=browse_field_manager.getSelectedConnectionPath();	
		}
		
		return jclFile;
	}
	

}
