/*
 * Builds a scrollable settings tab for a program, plus its arguments, to run when a remote system
 * resource changes, and applies that setting to the shared RSESystemResourceChangeListener. The
 * program field gets a browse button whose BrowseAreaManager reports back through
 * handleMessageChange, which revalidates and updates the owning PreferencePage's message and valid
 * state. The arguments field gets a button that opens a dialog listing substitution variables.
 * Stored last values let isChanged and updateResourceUploadedListener tell whether either field
 * was edited. createControl must run before any method that reads the text fields.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.events.RSESystemResourceChangeListener;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.VariableSelectionDialog;
import com.ibm.tpf.core.model.TPFFileGenerator;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class EventListenerPreferenceTab implements Listener, ICommonComposite, IMessageChangeHandler, SelectionListener {

	private PreferencePage container;
	/**
	 * Item entries that pair a key string with one of the text fields; createControl fills it and
	 * getList hands it out.
	 */
	private Vector list;
	private String	 ID;
	private Shell shell;
	/**
	 * Static, so every new tab overwrites the prefix with this class name.
	 */
	public static String TRACEPREFIX = null;
	/**
	 * The thread that built the tab, passed to each trace call.
	 */
	private Thread thread = null;
	/**
	 * Grows by one for each addBrowseButton call and stays null until the first one.
	 */
	private BrowseAreaManager[] all_browse_area_managers = null;
	private Text system_resource_changed_program;
	private Text system_resource_changed_arguments;
	/**
	 * Both start empty, so until saveToLastValues runs, any non-empty field counts as changed.
	 */
	private String	last_system_resource_changed_program = "";
	private String	last_system_resource_changed_arguments = "";
	private Button system_resource_changed_arguments_var;

	public EventListenerPreferenceTab(PreferencePage container) {
		
		TRACEPREFIX = new String(": "+getClass().getName()+": "); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();

		// Trace entries are written only when TPFCorePlugin.DEBUG is set.
		if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "entered ProjectPreferencesOtherTab(Listener container)", //$NON-NLS-1$
					300, thread);

		this.container = container;
		list = new Vector();
		ID = new String("com.ibm.tpf.core.eventListener"); //$NON-NLS-1$
	if (TPFCorePlugin.DEBUG)
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting ProjectPreferencesOtherTab(Listener container)", //$NON-NLS-1$
					300, thread);

	}

	/**
	 * Constructs the controls for the resource changed event listener
	 */
	public Control createControl(Composite parent) {
		Composite mainComposite = CommonControls.createScrollableComposite(parent);

		// add group
		Group system_resource_changed_group = CommonControls.createGroup(mainComposite,
				TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Event_Listeners.Resource_Changed"), //$NON-NLS-1$
				4); // 4 columns
		
		// add system resource changed program
		
		CommonControls.createLabel(system_resource_changed_group, 
		 TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Event_Listeners.Listener_Label")); //$NON-NLS-1$
		
		// Each row fills the group's four columns: a label, a text field spanning two columns,
		// then a button.
		system_resource_changed_program = CommonControls.createTextField(system_resource_changed_group, 2);
		
		//user variable
		addToList("User_Var_Event_Text_Resource_Updated", system_resource_changed_program);
		
		// Only the program field gets a browse manager, so validatePage never checks the arguments
		// field.
		addBrowseButton(system_resource_changed_group, system_resource_changed_program, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Event_Listeners.Browse_Button"));
		
		// add the system resource changed arguments
		
		CommonControls.createLabel(system_resource_changed_group, 
				 TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Event_Listeners.Arguments_Label")); //$NON-NLS-1$

		system_resource_changed_arguments = CommonControls.createTextField(system_resource_changed_group, 2);
		
		//user variable
		addToList("User_Var_Event_Text_Resource_Updated_Args", system_resource_changed_arguments);
		
		// Its clicks go to widgetSelected, which opens the variable dialog for the arguments
		// field.
		system_resource_changed_arguments_var = CommonControls.createPushButton(system_resource_changed_group, 
				TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);
		system_resource_changed_arguments_var.addSelectionListener(this);
		

		// set help for the controls
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, Resources.getHelpResourceString("usereventlisteners"));

		// The ScrolledComposite wrapping mainComposite is what gets returned, so it is the tab's
		// top control.
		ScrolledComposite scrollComp = (ScrolledComposite) CommonControls.getParentScrolledComposite(mainComposite);
		// turn on scroll listener to dynamically enable/disable scroll bars
		CommonControls.activateScrollListeners(scrollComp, mainComposite);
		return scrollComp;
	}
	
	// user variable
	private void addToList(String string, Object obj) 
	{
		// Items are kept in insertion order: the program entry first, then the arguments entry.
		Item item = new Item(string,obj);
		list.add(item);
	}
	/*
	 * This method is used to save old values of the feild that are being tracked 
	 * so that they can later be compared to the current values to see if they have 
	 * changed
	 */
	public void saveToLastValues()
	{
		// Reads the current text, so both fields must already exist.
		last_system_resource_changed_program     = system_resource_changed_program.getText();
		last_system_resource_changed_arguments     = system_resource_changed_arguments.getText();
	}
	/*
	 * This method is used to see if the values in these feilds has been updated
	 */
	public boolean isChanged()
	{
		// Reports each edit only once, because it snapshots the fields when they differ: with
		// program "a" and last value "", the first call returns true and stores "a", and a second
		// call without edits returns false.
		boolean changed  = false;
		if (isResourceChangeListenerUpdated())
		{
			changed = true;
			saveToLastValues(); // for the next time this method is called
		}
		return changed;
	}


	private void addBrowseButton(Group parent, Text toText, String text_feild_name)
	{
		Button button = CommonControls.createPushButton(parent, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Browse_6"), true);

		// Set up so that an empty field and environment variables are accepted, and both existing
		// and new files can be chosen.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		validator.setRemoteObjectOnly(false);
		validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
		validator.setAllowNoInput(true);
		validator.setAllowEnvironementVariables(true);

		// This tab is passed as the IMessageChangeHandler, whose handleMessageChange revalidates
		// the whole page.
		BrowseAreaManager browse_field_manager = new BrowseAreaManager(toText, button, validator, this);
		browse_field_manager.setMessagePrefix(text_feild_name + ": "); //$NON-NLS-1$

		registerBrowseAreaManager(browse_field_manager);
	}

	public SystemMessage verifyPageContents()
	{
		// Gives the first browse error as a SystemMessage, or null when there is none.
		SystemMessagePackage error_message = validatePage();

		if (error_message != null)
		{
			return error_message.getSystemMessageInstance();
		}

		return null;
	}

	public void validateEnableState() {
	}

	public String getID() {
		return ID;
	}

	public Vector getList() {
		return list;
	}

	public void handleEvent(Event event) {
	
	}
	
	public void handleMessageChange(BrowseAreaChangeEvent event_details)
	{
		SystemMessagePackage error = null;
		// Every registered manager is rechecked, not just the one that fired.
		error =  validatePage();

		if (error != null)
		{
			// An error is shown on the container and also marks it invalid below; when there is no
			// error, both the error and the normal message are cleared.
			error.displayInPreferencePage(container);
		}
		else
		{
			container.setErrorMessage(null);
			container.setMessage(null);
		}

	    container.setValid(error == null);
	}
	
	private SystemMessagePackage validatePage()
	{
		SystemMessagePackage current_error = null;

		// The null check lets this run before any manager is registered, in which case it returns
		// null.
		for (int i=0; (all_browse_area_managers != null) && (i < all_browse_area_managers.length); ++i)
		{
			String path = all_browse_area_managers[i].getAssociatedTextString();

			SystemMessagePackage error_message = null;
			// only local paths are checked for errors
			if (isDriveLetterorUNC(path))
			{
				error_message = all_browse_area_managers[i].getCurrentError();
			}
			
			if (error_message != null)
			{
				current_error = error_message;
				// The first error found wins, so registration order decides which message the page
				// shows.
				break;
			}
		}

		return current_error;
	}
	
	private void registerBrowseAreaManager(BrowseAreaManager manager)
	{
		if (all_browse_area_managers != null)
		{
			// Copies into an array one longer and appends the new manager, keeping registration
			// order.
			BrowseAreaManager[] revised_list = new BrowseAreaManager[all_browse_area_managers.length+1];

			for (int i=0; i < all_browse_area_managers.length; ++i)
				revised_list[i] = all_browse_area_managers[i];
			revised_list[all_browse_area_managers.length] = manager;

			all_browse_area_managers = revised_list;
		}
		else
		{
			all_browse_area_managers = new BrowseAreaManager[1];
			all_browse_area_managers[0] = manager;
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		// Only the variables button is handled; other widgets are ignored.
		if ((e.widget != null) && (e.widget == system_resource_changed_arguments_var))
		{
			// Names shown in the dialog; openVariableSelectionDialog puts the engine's delimiter
			// in front of each.
			String[] variables = {"RN_UNC", "RX_UNC", "R_UNC", 	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    "RN", "RX", "R", 	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    "N", "X",	//$NON-NLS-1$ //$NON-NLS-2$
                    "DPN", "DPX", "DP", 	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    "P", "D",		//$NON-NLS-1$ //$NON-NLS-2$
                    "T", "HOSTNAME", "V",	//$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
                    "VER"				//$NON-NLS-1$
							};
			openVariableSelectionDialog(variables, system_resource_changed_arguments);

		}
	}
	
	private void openVariableSelectionDialog(String[] variables, Text parentField)
	{
		VariableSelectionDialog show_sub_vars = new VariableSelectionDialog(shell, parentField, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Event_Listeners.Arguments_Label")); //$NON-NLS-1$
		//get the String resolver
		ISubstitutionEngine engine = TPFCorePlugin.getEngine();
		String delimiter = engine.getVarDelimiter();
		Map variableMap = engine.getDescriptionMap();
		//add for all the variables to be displayed in the dialog together with their description.
		for (int i=0; i < variables.length; i++)
		{
			// A name missing from the engine's description map is still listed, with a null
			// description.
			String description = (String)variableMap.get(variables[i]);
			show_sub_vars.addSupportedVariable(delimiter + variables[i], description);
			
		}
		show_sub_vars.open();
	}

	private boolean isDriveLetterorUNC(String textEntered)
	{
		// Strings shorter than two characters, including the empty string, count as local, so
		// their errors are still checked; "" or "x" returns true without asking ConnectionManager.
		if (textEntered.length() < 2)
		{
			return true;
		}
		
		if (ConnectionManager.isUNC(textEntered) || ConnectionManager.isDriveLetterPath(textEntered))
		{
			return true;
		}
		return false;
	}
	
	/*
	 * See if ANY listeners has been updated.
	 * 
	 */
	private boolean isResourceChangeListenerUpdated() {
		// A change in either field against its stored last value makes this return true.
		if (last_system_resource_changed_program.equals(system_resource_changed_program.getText())
			&& last_system_resource_changed_arguments.equals(system_resource_changed_arguments.getText())
				)
    		return false;
		return true;
	}
	
	/*
	 * Registers or removes the resource change listener if the fields have changed.
	 */
	public void updateResourceUploadedListener() {
		// Depends on the last values: if isChanged or saveToLastValues has already stored the
		// current text, this returns without touching the listener, so it has to be called before
		// them.
		if (!isResourceChangeListenerUpdated())
			return;

		// One shared listener instance is used, so the same object is added or removed each time.
		RSESystemResourceChangeListener listener = RSESystemResourceChangeListener.getInstance();

		String program = system_resource_changed_program.getText();
		// A blank or whitespace-only program unregisters the listener instead of configuring it.
		if (program == null || program.trim().length() == 0) {
			RSECorePlugin.getTheSystemRegistry().removeSystemRemoteChangeListener(listener);
		} else {
			// Sets the program and arguments before init, and init runs before the listener is
			// added to the system registry.
			listener.setUploadDoneUserProgram(
				system_resource_changed_program.getText(),
				system_resource_changed_arguments.getText());

			// always initialize. This will make sure the listener is synchronized with what is select in the page
			listener.init(TPFCorePlugin.getEngine(), new TPFFileGenerator());

			RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(listener);
		}
	}

}
