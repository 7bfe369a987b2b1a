/*
 * Builds the three-tab content of a project preference page: a variable/value table, five user
 * exit groups that each hold a program path and its arguments, and an event listener group that
 * holds the program and arguments run on system resource changes. createControl must run first,
 * because it creates the widgets, captures the shell and fills both the keyed Item list that
 * getList returns and the array of BrowseAreaManagers. Each browse field reports edits to
 * handleMessageChange, which revalidates every field through validatePage and sets the page's
 * message and valid flag. saveToLastValues takes a text snapshot of all fields, and isChanged
 * compares the widgets against it and retakes it when it finds a difference.
 * updateResourceUploadedListener uses the same snapshot to decide whether to reconfigure, add or
 * remove the shared RSE resource change listener.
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
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/** 
 * This tab contains the  
 * user variables, exits.
 */
public class ProjectPreferencesOtherTab implements Listener,ICommonComposite,
							IMessageChangeHandler, SelectionListener
{
	/**
	 * Page that handleMessageChange updates with an error, a cleared message and a valid flag
	 * after each browse field change.
	 */
	private PreferencePage container;
	
	// user variable table
	private TableSection userVariableTableSection;
	/**
	 * Table taken from the TableSection; isChanged compares its rows cell by cell against the
	 * saved items.
	 */
	private Table userVariableTable;
	/**
	 * Items captured by saveToLastValues; isChanged reads its length directly, so saveToLastValues
	 * must run after createControl and before the first isChanged call.
	 */
	private TableItem[] last_userVariableTableItems;

	//user exit variables
	private Text jclSubmitExitText;
	/**
	 * Program path fields for the container creation and message exits; each also has a
	 * BrowseAreaManager that validates it.
	 */
	private Text containerCreateExitText;
	private Text messageExitText;

	/**
	 * Saved program texts, null until saveToLastValues runs; isChanged calls equals on them, so
	 * the snapshot must be taken first.
	 */
	private String last_jclSubmitExitText;
	private String last_containerCreateExitText;
	private String last_messageExitText;
	private String last_targetEnvExitText;
	private String last_filterExitText;

	/**
	 * Item entries, each pairing a string key with an editable widget, appended by addToList in
	 * the order createControl builds them.
	 */
	private Vector list;
	/**
	 * Identifier returned by getID, set once in the constructor.
	 */
	private String ID;		  	 	   
	/**
	 * Shell of the parent composite, captured in createControl and used as the parent of every
	 * variable dialog.
	 */
	private Shell shell;	
	
    /**
     * Static, so each new instance overwrites it with ": " plus its class name plus ": ".
     */
    public static String TRACEPREFIX = null;	
	
	/**
	 * Thread that constructed the tab, passed to both trace calls in the constructor.
	 */
	private Thread thread = null;
		
	/*
	 * The browse area managers of all browse fields, checked when the page is validated.
	 */
	private BrowseAreaManager[] all_browse_area_managers = null;
	
	/**
	 * Each exit has an arguments field next to a button; widgetSelected matches the button by
	 * identity and opens a dialog that writes into that field.
	 */
	private Text jcl_program_arguments_entry;
	private Button browse_jcl_variables;
	
	private Text project_create_program_arguments_entry;
	private Button browse_projectcreate_variables;
	
	private Text message_program_arguments_entry;
	private Button browse_messageexit_variables;		
	
	/**
	 * Target environment exit widgets, laid out like the other exit groups in createControl.
	 */
	private Text targetEnvExitText;
	private Text targetEnv_program_arguments_entry;
	private Button browse_targetEnv_variables;
	
	/**
	 * Filter creation exit widgets, built in createControl between the project creation and
	 * message groups.
	 */
	private Text filterCreateExitText;
	private Text filter_create_program_arguments_entry;
	private Button browse_filtercreate_variables;
	
	/**
	 * Saved argument texts; like the program snapshots, they stay null until saveToLastValues
	 * runs.
	 */
	private String last_jclSubmitExitArgsText;
	private String last_containerCreateExitArgsText;
	private String last_messageExitArgsText;
	private String last_targetEnvExitArgsText;
	private String last_filterExitArgsText;

	/**
	 * These two start as empty strings rather than null, so isResourceChangeListenerUpdated can
	 * compare before any snapshot; with both empty and the program field holding "x", it reports
	 * an update.
	 */
	private String last_system_resource_changed_program = ""; //$NON-NLS-1$
	private String last_system_resource_changed_arguments = ""; //$NON-NLS-1$

	/**
	 * Fields and button of the event listeners tab; updateResourceUploadedListener reads the two
	 * fields to configure or remove the RSE listener.
	 */
	private Text system_resource_changed_program;
	private Text system_resource_changed_arguments;
	private Button system_resource_changed_arguments_var;	
	
	public static final String SEMICOLON = ":"; //$NON-NLS-1$

	public static final String UPPER_CASE_A = "A"; //$NON-NLS-1$
	public static final String LOWER_CASE_Z = "z"; //$NON-NLS-1$
    
    /*
	 * Constructor
	 * @ param parent The preference page containing this tab
	 */
	public ProjectPreferencesOtherTab(PreferencePage parent)
	{
		super();
		TRACEPREFIX=new String(": "+this.getClass().getName()+": "); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Kept so the entry and exit trace calls name the constructing thread.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ProjectPreferencesOtherTab(Listener container)", //$NON-NLS-1$
					300,thread);			   
		}

		// The list must exist before createControl, because every addToList call appends to it.
		container = parent;
		list = new Vector();
		
		ID = new String("com.ibm.tpf.core.userVarExit"); //$NON-NLS-1$
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting ProjectPreferencesOtherTab(Listener container)", //$NON-NLS-1$
					300,thread);			   
		}		
	}
	
	/**
	 * Creates and returns all composite inside this composite container
	 * 
	 * @param parent - the parent composite
	 * 
	 * @return Control.
	 */
	public Control createControl(Composite parent)
	{

		// Must be captured before any button is pressed, since every variable dialog is opened on
		// this shell.
		shell = parent.getShell();
		
		//Create Main Composite 
		Composite mainComposite = new Composite(parent, SWT.NONE);

		// The outer composite fills the parent and holds only the TabFolder, which also fills it.
		GridData data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		mainComposite.setLayoutData(data);

		GridLayout layout = new GridLayout();
		mainComposite.setLayout(layout);

		// Tabs appear in creation order: user variables, user exits, and then the event listeners
		// tab added at the end of this method.
		TabFolder tabbed_composite = new TabFolder(mainComposite, SWT.NONE);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		tabbed_composite.setLayoutData(data);
		
		//User Variable Tab
		/////////////////////////////////////////////////
		
		TabItem user_variables_page = new TabItem(tabbed_composite, SWT.NONE);
		   						
		// Each TabItem shows its own composite, which is linked later through setControl.
		user_variables_page.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Variables")); //$NON-NLS-1$
		
		Composite user_variables_composite = new Composite(tabbed_composite,SWT.NONE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		user_variables_composite.setLayoutData(data);
		layout = new GridLayout();
		user_variables_composite.setLayout(layout);
		
		Group group = CommonControls.createGroup (user_variables_composite,PreferencePageAccessor.getString("User_Variables")); //$NON-NLS-1$
		// The table section supplies a two-column Variable/Value table inside the group.
		userVariableTableSection = new TableSection("User_Variables","Variable","Value",SWT.NONE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		userVariableTableSection.createContent(group,3);
		userVariableTable = userVariableTableSection.getTable();
		// The table is registered under its key like the text fields, so consumers of getList see
		// it beside them.
		addToList("User_Var_Exit_Var_Table",userVariableTable); //$NON-NLS-1$		
		user_variables_page.setControl(user_variables_composite);

        // Attaches the "projectother" help context to the user variables composite.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(user_variables_composite, Resources.getHelpResourceString("projectother")); //$NON-NLS-1$
		/////////////////////////////////////////////////
		
		//User Exit Tab
		/////////////////////////////////////////////////

		TabItem user_exits_page = new TabItem(tabbed_composite, SWT.NONE);
		   						
		// All five exit groups share this composite and stack vertically in its one-column grid.
		user_exits_page.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_2")); //$NON-NLS-1$
		Composite user_exits_composite = new Composite(tabbed_composite,SWT.NONE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		user_exits_composite.setLayoutData(data);
		layout = new GridLayout();
		user_exits_composite.setLayout(layout);
		
		// Adding JCL group for user exit.
		Group JCL_user_exit_group = new Group(user_exits_composite,SWT.NONE);
		// Four columns: row one holds a label, the text from createTextField spanning two columns
		// and the browse button; row two holds a label, the arguments field and the variables
		// button.
		GridLayout menuGridLayout = new GridLayout();
		menuGridLayout.numColumns = 4;
		JCL_user_exit_group.setLayout(menuGridLayout);
		JCL_user_exit_group.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.JCL_Submit_User_Exit_3"));
		JCL_user_exit_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// createTextField adds the label and text; addBrowseButton then adds the button and a
		// BrowseAreaManager, whose registration adds this field to validatePage.
		jclSubmitExitText = createTextField(JCL_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
		addToList("User_Var_Exit_Text_JCLEXIT", jclSubmitExitText);
		addBrowseButton(JCL_user_exit_group,jclSubmitExitText,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.JCL_Submit_User_Exit_3"));
		
		// second row for jcl program arguments
		
		Label jcl_program_arguments_prompt = new Label(JCL_user_exit_group,SWT.NONE);
		jcl_program_arguments_prompt.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
		jcl_program_arguments_entry = CommonControls.createTextField(JCL_user_exit_group,2);
		addToList("User_Var_Exit_Text_JCLEXIT_ARGS", jcl_program_arguments_entry);

		browse_jcl_variables = CommonControls.createPushButton(JCL_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"),true);
		// This tab is the listener; widgetSelected tells the buttons apart by comparing e.widget
		// with each field.
		browse_jcl_variables.addSelectionListener(this);

		// Adding Project Creation group for user exit.
		Group project_create_user_exit_group = new Group(user_exits_composite,SWT.NONE);
		menuGridLayout = new GridLayout();
		menuGridLayout.numColumns = 4;
		project_create_user_exit_group.setLayout(menuGridLayout);
		project_create_user_exit_group.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Container_Creation_User_Exit_4"));
		project_create_user_exit_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Same pattern as the JCL group: program row with browse, then arguments row with a
		// variables button.
		containerCreateExitText = createTextField(project_create_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
		addToList("User_Var_Exit_Text_CREATEEXIT", containerCreateExitText);
		addBrowseButton(project_create_user_exit_group,containerCreateExitText,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Container_Creation_User_Exit_4"));
		
		// second row for project create program arguments
		
		Label project_create_program_arguments_prompt = new Label(project_create_user_exit_group,SWT.NONE);
		project_create_program_arguments_prompt.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
		project_create_program_arguments_entry = CommonControls.createTextField(project_create_user_exit_group,2);
		addToList("User_Var_Exit_Text_CREATEEXIT_ARGS", project_create_program_arguments_entry);

		browse_projectcreate_variables = CommonControls.createPushButton(project_create_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"),true);
		browse_projectcreate_variables.addSelectionListener(this);
		
		/* Filter User Exit */
		// Adding Filter Creation group for user exit.
		Group filter_create_user_exit_group = new Group(user_exits_composite,SWT.NONE);
		menuGridLayout = new GridLayout();
		menuGridLayout.numColumns = 4;
		filter_create_user_exit_group.setLayout(menuGridLayout);

		filter_create_user_exit_group.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Filter_Creation_User_Exit"));
		filter_create_user_exit_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Its manager is registered third, so validatePage checks it after the JCL and container
		// creation fields.
		filterCreateExitText = createTextField(filter_create_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
		addToList("User_Var_Exit_Text_CREATEFILTEREXIT", filterCreateExitText);
		addBrowseButton(filter_create_user_exit_group,filterCreateExitText,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Filter_Creation_User_Exit"));
		
		// second row for filter create program arguments
		
		Label filter_create_program_arguments_prompt = new Label(filter_create_user_exit_group,SWT.NONE);
		filter_create_program_arguments_prompt.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
		filter_create_program_arguments_entry = CommonControls.createTextField(filter_create_user_exit_group,2);
		addToList("User_Var_Exit_Text_CREATEFILTEREXIT_ARGS", filter_create_program_arguments_entry);

		browse_filtercreate_variables = CommonControls.createPushButton(filter_create_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"),true);
		browse_filtercreate_variables.addSelectionListener(this);
		/* end filter user exit */


		// Adding Message group for user exit.
		Group message_user_exit_group = new Group(user_exits_composite,SWT.NONE);
		menuGridLayout = new GridLayout();
		menuGridLayout.numColumns = 4;
		message_user_exit_group.setLayout(menuGridLayout);
		message_user_exit_group.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Message_User_Exit_5"));
		message_user_exit_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Registered fourth for validation; its arguments field has its own variables button
		// below.
		messageExitText = createTextField(message_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
		addToList("User_Var_Exit_Text_MSGEXIT", messageExitText);
		
		addBrowseButton(message_user_exit_group,messageExitText,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Message_User_Exit_5"));
		
		Label message_program_arguments_prompt = new Label(message_user_exit_group,SWT.NONE);
		message_program_arguments_prompt.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
		message_program_arguments_entry = CommonControls.createTextField(message_user_exit_group,2);
		addToList("User_Var_Exit_Text_MSGEXIT_ARGS", message_program_arguments_entry);

		browse_messageexit_variables = CommonControls.createPushButton(message_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"),true);
		browse_messageexit_variables.addSelectionListener(this);		

		// Adding Target Environment group for user exit.
		Group targetEnv_exit_group = new Group(user_exits_composite,SWT.NONE);
		menuGridLayout = new GridLayout();
		menuGridLayout.numColumns = 4;
		targetEnv_exit_group.setLayout(menuGridLayout);
		targetEnv_exit_group.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Target_Env_User_Exit"));
		targetEnv_exit_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Registered fifth; the event listener program field registered later is the last one
		// validatePage checks.
		targetEnvExitText = createTextField(targetEnv_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
		addToList("User_Var_Exit_Text_TARGETENVEXIT", targetEnvExitText);
		
		addBrowseButton(targetEnv_exit_group,targetEnvExitText,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Target_Env_User_Exit"));
		
		Label targetEnvArgsLabel = new Label(targetEnv_exit_group,SWT.NONE);
		targetEnvArgsLabel.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
		targetEnv_program_arguments_entry = CommonControls.createTextField(targetEnv_exit_group,2);
		addToList("User_Var_Exit_Text_TARGETENVEXIT_ARGS", targetEnv_program_arguments_entry);

		browse_targetEnv_variables = CommonControls.createPushButton(targetEnv_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"),true);
		browse_targetEnv_variables.addSelectionListener(this);
		
		user_exits_page.setControl(user_exits_composite);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(user_exits_composite, Resources.getHelpResourceString("userexit")); //$NON-NLS-1$

	    // Called after the exits tab so the event listeners tab is the third tab.
	    createEventListenersTab(tabbed_composite);
		
		return mainComposite;

	}
	
	/*
	 * Creates the event listeners tab.
	 * 
	 * @ param tabbed_composite TabFolder
	 */
	private void createEventListenersTab(TabFolder tabbed_composite) {

		// User Events Listeners
		/////////////////////////////////////////////////
		TabItem event_listeners_page = new TabItem(tabbed_composite,
				SWT.NONE);
		// The event listeners tab has one group, for the system resource changed program and its
		// arguments.
		event_listeners_page.setText(TPFCoreAccessor
				.getString("ProjectPreferencesOtherTab.Event_Listeners.Tab")); //$NON-NLS-1$
		
		Composite event_listeners_composite = new Composite(
				tabbed_composite, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		event_listeners_composite.setLayoutData(data);
		GridLayout layout = new GridLayout();
		event_listeners_composite.setLayout(layout);

		Group system_resource_changed_group = new Group(
				event_listeners_composite, SWT.NONE);
		// Same four-column arrangement as the exit groups, so createTextField and addBrowseButton
		// fill row one.
		GridLayout theLayout = new GridLayout();
		theLayout.numColumns = 4;
		system_resource_changed_group.setLayout(theLayout);

		system_resource_changed_group
				.setText(TPFCoreAccessor
						.getString("ProjectPreferencesOtherTab.Event_Listeners.Resource_Changed"));
		system_resource_changed_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		system_resource_changed_program = createTextField(
				system_resource_changed_group,
				TPFCoreAccessor
						.getString("ProjectPreferencesOtherTab.Event_Listeners.Listener_Label"));
		// Registered in the list like the exit fields, under its own key.
		addToList("User_Var_Event_Text_Resource_Updated", //$NON-NLS-1$
				system_resource_changed_program);
		// Its manager goes into the same array, so validatePage also checks this program path.
		addBrowseButton(
				system_resource_changed_group,
				system_resource_changed_program,
				TPFCoreAccessor
						.getString("ProjectPreferencesOtherTab.Event_Listeners.Browse_Button"));

		Label system_resource_changed_prompt = new Label(
				system_resource_changed_group, SWT.NONE);
		system_resource_changed_prompt
				.setText(TPFCoreAccessor
						.getString("ProjectPreferencesOtherTab.Event_Listeners.Arguments_Label"));
		system_resource_changed_arguments = CommonControls
				.createTextField(system_resource_changed_group, 2);
		// The arguments field gets a list key but no browse manager, so it is never validated.
		addToList("User_Var_Event_Text_Resource_Updated_Args", //$NON-NLS-1$
				system_resource_changed_arguments);

		// Linking the composite before the button is created does not change layout, because the
		// button is a child of the group.
		event_listeners_page.setControl(event_listeners_composite);

		system_resource_changed_arguments_var = CommonControls
				.createPushButton(
						system_resource_changed_group,
						TPFCoreAccessor
								.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"),
						true); //$NON-NLS-1$
		// widgetSelected answers this button with VariableSelectionDialog and a fixed name list
		// rather than SubVariableDialog.
		system_resource_changed_arguments_var.addSelectionListener(this);

        // Attaches the "usereventlisteners" help context to the event listeners tab.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(event_listeners_composite, Resources.getHelpResourceString("usereventlisteners")); //$NON-NLS-1$
	}
	

	/**
	 * Wraps the key and widget in an Item and appends it; keys are not checked, so the same key
	 * used twice yields two entries.
	 */
	private void addToList(String string, Object obj)
	{
		Item item = new Item(string, obj);
		list.add(item);
	}

	/**
	 * Adds the prompt label and a bordered text that fills and grabs width across two columns;
	 * with the browse button, a row takes all four columns.
	 */
	private Text createTextField(Group parent, String label)
	{
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		text.setLayoutData(gridData);
		return text;
	}

	/*
	 * Sets the program object to store the last values
	 */
	
	public void saveToLastValues()
	{
		//save the user variable table
		last_userVariableTableItems = userVariableTable.getItems();

		//save the user exit programs
		last_jclSubmitExitText = jclSubmitExitText.getText();

		// Together with the table and JCL reads just above, these copy each field's current text;
		// isChanged compares against these values and calls this method again when it finds a
		// difference.
		last_containerCreateExitText = containerCreateExitText.getText();
		
		last_messageExitText = messageExitText.getText();
		
		last_filterExitText = filterCreateExitText.getText();

		last_targetEnvExitText = targetEnvExitText.getText();

		last_jclSubmitExitArgsText = jcl_program_arguments_entry.getText();

		last_containerCreateExitArgsText = project_create_program_arguments_entry.getText();
		
		last_messageExitArgsText = message_program_arguments_entry.getText(); 
	
		last_filterExitArgsText = filter_create_program_arguments_entry.getText();

		last_targetEnvExitArgsText = targetEnv_program_arguments_entry.getText();

		// The event listener values are saved too, so isResourceChangeListenerUpdated and
		// updateResourceUploadedListener compare against this snapshot.
		last_system_resource_changed_program = system_resource_changed_program
				.getText();
		last_system_resource_changed_arguments = system_resource_changed_arguments
				.getText();

	}
	
	/*
	 * determines if the preference for the tabbed object is changed.
	 */
	public boolean isChanged()
	{
		// Starts false and only ever turns true; the table check runs first, then the text field
		// chain.
		boolean changed = false;
		TableItem[] current = userVariableTable.getItems();
		int columns = userVariableTable.getColumnCount();
		int items = userVariableTable.getItemCount();
		// Rows are compared only when the counts match; for example, 3 saved rows and 4 current
		// rows mark a change without reading any cell.
		if (current.length == last_userVariableTableItems.length)
		{
			for (int i = 0; i < items; i++)
			{
				// A disposed saved item counts as a change and is checked before getText, because
				// SWT throws when a disposed widget is read.
				if (last_userVariableTableItems[i].isDisposed())
				{
					changed = true;
					break;
				}

				// Compares every column of row i; the break leaves only this column loop.
				for (int j = 0; j < columns; j++)
				{
					if (!current[i].getText(j).equals(last_userVariableTableItems[i].getText(j)))
					{
						changed = true;
						break;
					}
				}
			}				
		}
		else
		{
			changed = true;
		}
		
		// The else-if chain stops at the first differing field; since any difference only sets
		// changed to true, the order affects only which comparisons run.
		if (!last_jclSubmitExitText.equals(jclSubmitExitText.getText()))
		{
			changed = true;
		}
		else if (!last_containerCreateExitText.equals(containerCreateExitText.getText()))
		{
			changed = true;
		}
		else if (!last_messageExitText.equals(messageExitText.getText()))
		{
			changed = true; 
		}
		else if (!last_filterExitText.equals(filterCreateExitText.getText()))
		{
			changed = true;
		}
		else if (!last_targetEnvExitText.equals(targetEnvExitText.getText()))
		{
			changed = true; 
		}
		else if (!last_jclSubmitExitArgsText.equals(jcl_program_arguments_entry.getText()))
		{
			changed = true;
		}
		else if (!last_containerCreateExitArgsText.equals(project_create_program_arguments_entry.getText()))
		{
			changed = true;
		}
		else if (!last_messageExitArgsText.equals(message_program_arguments_entry.getText()))
		{
				changed = true; 
		}
		else if (!last_filterExitArgsText.equals(filter_create_program_arguments_entry.getText()))
		{
			changed = true;
		}
		else if (!last_targetEnvExitArgsText.equals(targetEnv_program_arguments_entry.getText()))
		{
				changed = true; 
		}	
		else if (isResourceChangeListenerUpdated()) {

			changed = true;
		}

		
        // Retaking the snapshot means a second call with no edits in between returns false, so
        // isChanged reports each change once.
        if (changed)
        {
        	saveToLastValues(); 
        }
        
        return changed;
	}

	
	/*
	 * Adds the browse buttton which is used to browse the text area information.
	 */
	private void addBrowseButton(Group parent, Text toText, String text_feild_name)
	{
		// One browse button per program field, labelled from the "Browse_6" key.
		Button button = CommonControls.createPushButton(parent,
			TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Browse_6"), true); //$NON-NLS-1$
					
		// Accepts an existing or new file on a local, NFS or SMB connection, permits empty input
		// and allows environment variables in the path.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE); 
		validator.setRemoteObjectOnly(false);
		validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB); 
		validator.setAllowNoInput(true);
		validator.setAllowEnvironementVariables(true);            
        // Passing this as the handler routes every edit in the field to handleMessageChange.
        BrowseAreaManager browse_field_manager = new BrowseAreaManager(toText, button, validator, this);
        
        // add the prefix message
        browse_field_manager.setMessagePrefix(new StringBuilder(String.valueOf(text_feild_name)).append(": ").toString()); //$NON-NLS-1$

        // add the browse manager to our list
        registerBrowseAreaManager(browse_field_manager);

	}	
	
	/**
	 * Verifies the page.
	 * 
	 * @ return SystemMessage
	 */
	public SystemMessage verifyPageContents()
	{
		// Reduces validatePage's first error to a SystemMessage; null means every checked field
		// passed.
		SystemMessagePackage error_message = validatePage();
		if (error_message != null)
		{
			return error_message.getSystemMessageInstance();
		}
        return null;
	}
    
    /**
     * Nothing on this tab is enabled or disabled, so the body is empty.
     */
    public void validateEnableState()
    {        
    }
	
	
	public String getID()
	{
		// Same String for every call, set in the constructor.
		return ID;	
	}
	
	public Vector getList()
	{
		// Returns the field itself, so a caller sees, and any change made affects, the list this
		// tab fills.
		return list;
	}

    /*
     * Unused event handler
     * @param event The event that occurred.
     */
    public void handleEvent(Event event)
    {}

	
	// implementation of IMessageChangeHandler
	/*-----------------------------------------------------------------*/
    /**
     * Routine used to handle change in browse field data.
     * Update the container preferences with the new data.
     * @param event_details The event details from browse field change.
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        // All fields are revalidated, not just the one that changed, so the page shows the first
        // error of any field.
        SystemMessagePackage error = null;
		// validate all the browse fields (since would have to do this anyway to
        // get message to present to user)
        error = validatePage();
		if (error != null)
		{
			// Shows the error on the page; the valid flag is set below from the same result.
			error.displayInPreferencePage(container);
		}
		else
		{
			// clear any previous message
			container.setErrorMessage(null);
			// Clears both the error and the plain message so no stale text remains once all fields
			// pass.
			container.setMessage(null);
		}
		// The page is valid only when no browse field reported an error.
		container.setValid((error == null)); 
    }
    /*-----------------------------------------------------------------*/
   
    /**
	 * returns the SystemMessagePackage of a validation that occurs and returns null is the
	 * validation was successful
	 */
	private SystemMessagePackage validatePage()
	{
		// error_message holds the current field's result; current_error keeps the one returned.
		SystemMessagePackage error_message = null;
	    SystemMessagePackage current_error = null;
		//loop through all the managed browse fields and
        // validate each field against the appropriate object
        for (int i = 0; (all_browse_area_managers != null && i < all_browse_area_managers.length); i++)
        {
            // Managers are visited in registration order: JCL, container creation, filter
            // creation, message, target environment, then the event listener program.
            String path = all_browse_area_managers[i].getAssociatedTextString();
            error_message = null;
            
            // Only text shorter than two characters, or text that ConnectionManager classes as a
            // UNC or drive-letter path, has its manager's error consulted; all other text passes
            // here.
            if(isDriveLetterorUNC(path))
            {
            	error_message = all_browse_area_managers[i].getCurrentError();
            }
            if (error_message != null)
            {
                current_error = error_message;
                // The first error ends the loop, so later fields are not examined until this one
                // is corrected.
                break;
            }
        }
        
        return current_error;
	}
    /**
     * Register a browse area manager with this tab so that it can be
     * managed by it.
     * @param  manager The browse area manager to register with the page
     */
    private void registerBrowseAreaManager(BrowseAreaManager manager)
    {
        // The array grows by one copy per registration and keeps insertion order, which decides
        // which error validatePage reports first.
        if (all_browse_area_managers != null)
        {
            BrowseAreaManager[] revised_list = new BrowseAreaManager[all_browse_area_managers.length+1];
            for (int i = 0; i< all_browse_area_managers.length; i++)
            {
                revised_list[i] = all_browse_area_managers[i];
            }
            revised_list[all_browse_area_managers.length] = manager;
            all_browse_area_managers = revised_list;
        }
        else
        {
            // The first registration creates a one-element array, because the field starts null.
            all_browse_area_managers = new BrowseAreaManager[1];
            all_browse_area_managers[0] = manager;
        }

    }
    /**
     * This method is required by the SelectionListener interface, it is unused.  Instead use widgetSelected
     * @param e SelectionEvent fired
     */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

    /**
     * This method is required by the SelectionListener interface.  It is
     * fired when an item is selected.
     * @param e SelectionEvent fired
     */	
	public void widgetSelected(SelectionEvent e) {

		// Detect which variables button was pressed and display
		// the variable selection dialog box for its arguments field
		
		if( e.widget != null && e.widget == browse_jcl_variables )
		{
			// The JCL arguments dialog gets 2 as its third argument, while the other four exits
			// pass -1.
			SubVariableDialog show_sub_vars = new SubVariableDialog(shell,jcl_program_arguments_entry, 2);
			show_sub_vars.open();
		}
		else if( e.widget != null && e.widget == browse_projectcreate_variables )
		{
			// Each branch writes into its own exit's arguments field; the widget comparisons
			// cannot match more than one button.
			SubVariableDialog show_sub_vars = new SubVariableDialog(shell,project_create_program_arguments_entry,-1);
			show_sub_vars.open();
		}
		else if( e.widget != null && e.widget == browse_messageexit_variables )
		{
			SubVariableDialog show_sub_vars = new SubVariableDialog(shell,message_program_arguments_entry,-1);
			show_sub_vars.open();
		}
		else if( e.widget != null && e.widget == browse_filtercreate_variables )
		{
			SubVariableDialog show_sub_vars = new SubVariableDialog(shell,filter_create_program_arguments_entry,-1);
			show_sub_vars.open();
		}
		else if( e.widget != null && e.widget == browse_targetEnv_variables )
		{
			SubVariableDialog show_sub_vars = new SubVariableDialog(shell,targetEnv_program_arguments_entry,-1);
			show_sub_vars.open();
		}
		else if ((e.widget != null && e.widget == system_resource_changed_arguments_var)) {

			// Fixed names offered for the resource listener arguments; each is looked up in the
			// engine's description map.
			String[] variables = { "RN_UNC", "RX_UNC", "R_UNC", "RN", "RX", "R", "N", "X", "DPN", "DPX", "DP", "P", "D", "T",
					"HOSTNAME", "V", "VER" };
			openVariableSelectionDialog(variables,
					system_resource_changed_arguments);
		}

	}

	private void openVariableSelectionDialog(String[] variables, Text parentField) {
		// The dialog is titled with the event listener arguments label and writes selections into
		// parentField.
		VariableSelectionDialog show_sub_vars = new VariableSelectionDialog(
				shell, 
				parentField,
				TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Event_Listeners.Arguments_Label")); //$NON-NLS-1$
		ISubstitutionEngine engine = TPFCorePlugin.getEngine();
		// Each name is offered with the engine delimiter in front; for a delimiter d, "RN" is
		// listed as dRN.
		String delimiter = engine.getVarDelimiter();
		Map variableMap = engine.getDescriptionMap();
		for (int i = 0; i < variables.length; i++) {
			// A name missing from the map gets a null description, because Map.get returns null
			// for absent keys.
			String description = (String) variableMap.get(variables[i]);
			show_sub_vars.addSupportedVariable(delimiter + variables[i],
					description);
		}
		// Opened only after all variables are added, so the dialog lists the whole set.
		show_sub_vars.open();
	}
	
	/**
	 * Decides whether validatePage consults a field's manager; textEntered must be non-null, since
	 * length() is called on it.
	 */
	private boolean isDriveLetterorUNC(String textEntered)
	{
      
        // Empty and one-character text returns true, so even a blank field still has its manager's
        // error checked.
        if(textEntered.length()<2)
        {
            return true;
        }
        else if (ConnectionManager.isUNC(textEntered) || ConnectionManager.isDriveLetterPath(textEntered))    
        {
        	// ConnectionManager decides what counts as a UNC or drive-letter path.
        	return true;
        }		
		// Any other text returns false, and validatePage treats it as passing.
		return false;
	}

	private boolean isResourceChangeListenerUpdated() {

		// True when the program or the arguments differ from the last snapshot; for example, same
		// program with new arguments returns true.
		if (last_system_resource_changed_program
				.equals(system_resource_changed_program.getText())
				&& last_system_resource_changed_arguments
						.equals(system_resource_changed_arguments.getText())) {
			return false;
		}
		return true;
	}
	
	public void updateResourceUploadedListener() {
		// Updates the listener only if the programs value has changed.
		if (!isResourceChangeListenerUpdated()) {
			return;
		}
		// One shared listener instance is configured, added or removed; no new one is created
		// here.
		RSESystemResourceChangeListener listener = RSESystemResourceChangeListener.getInstance();
		String program = system_resource_changed_program.getText();
        // A null or whitespace-only program removes the listener from the RSE registry instead of
        // configuring it.
        if (program == null || program.trim().length() == 0) {
			RSECorePlugin.getTheSystemRegistry().removeSystemRemoteChangeListener(listener);
        } else {
			listener.setUploadDoneUserProgram(system_resource_changed_program.getText(), system_resource_changed_arguments.getText());
        	// Sets the program and arguments, then initializes with the core substitution engine
        	// and a new TPFFileGenerator before registering with the RSE registry.
        	listener.init(TPFCorePlugin.getEngine(), new TPFFileGenerator());
			RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(listener);
        }
	}
	
	
}
