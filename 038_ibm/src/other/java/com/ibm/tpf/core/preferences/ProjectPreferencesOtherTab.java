/*
 * Builds a two-tab preference panel: a user-variable table and four user-exit groups, each with an
 * exit-program field plus browse button and an arguments field plus a variable-browse button.
 * createControl must run first, since every other method reads the widgets it creates; each input
 * widget is also recorded in list under a string key, which getList hands out. Browse buttons get
 * a BrowseAreaManager stored in all_browse_area_managers, and validatePage reports the first error
 * among them, which verifyPageContents returns and handleMessageChange shows on the owning
 * preference page. isChanged compares the widgets against snapshots taken by saveToLastValues and
 * retakes the snapshots whenever it reports a change.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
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
import org.eclipse.ui.help.WorkbenchHelp;

public class ProjectPreferencesOtherTab implements Listener, ICommonComposite, IMessageChangeHandler, SelectionListener {

    /**
     * Static, so every new instance's constructor overwrites it with its own class-name prefix.
     */
    public static String TRACEPREFIX = null; 
	/**
	 * Page that receives error messages from handleMessageChange.
	 */
	private PreferencePage container;
	private Composite entryTable;
	private TableSection userVariableTableSection;
	private Table userVariableTable;
	/**
	 * Holds references to the table's item objects as returned by getItems, not copies of their
	 * text.
	 */
	private TableItem[] last_userVariableTableItems;
	private Text jclSubmitExitText;
	private Text containerCreateExitText;
    private Text messageExitText;
	/**
	 * Snapshot texts compared by isChanged; all are null until saveToLastValues first runs.
	 */
	private String last_jclSubmitExitText;
	private String last_containerCreateExitText;
    private String last_messageExitText;
	private String last_filterCreateExitText;
	private String last_jclArgumentsText;
	private String last_projectCreateArgumentsText;
	private String last_filterCreateArgumentsText;
	private String last_messageArgumentsText;
	/**
	 * Item entries pairing a key with a widget, appended in creation order by addToList.
	 */
	private Vector list;
	private String ID;
	private Shell shell;
	/**
	 * Thread that built this object, passed to every trace call.
	 */
	private Thread thread = null;
	/**
	 * Null until the first registerBrowseAreaManager call, then grown by one slot per
	 * registration.
	 */
	private BrowseAreaManager[] all_browse_area_managers = null;
	private Text jcl_program_arguments_entry;
    private Button browse_jcl_variables;
    private Text project_create_program_arguments_entry;
    private Button browse_projectcreate_variables;
    private Text message_program_arguments_entry;
    private Button browse_messageexit_variables;
	private Text filterCreateExitText;
    private Text filter_create_program_arguments_entry;
    private Button browse_filtercreate_variables;
	
/**
 * Only records the owning page, the current thread, an empty widget list and the fixed ID; no
 * widgets exist until createControl runs.
 */
public ProjectPreferencesOtherTab(PreferencePage ppp)
{
	TRACEPREFIX = new String(": "+getClass().getName()+": "); //$NON-NLS-1$ //$NON-NLS-2$
	thread = Thread.currentThread();
	if (TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(), "entered " + "ProjectPreferencesOtherTab(Listener container)", 300, thread);		 //$NON-NLS-1$ //$NON-NLS-2$
	container = ppp;
	list = new Vector();
	ID = new String("com.ibm.tpf.core.userVarExit");
	if (TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(getClass().getName(), "exiting " + "ProjectPreferencesOtherTab(Listener container)", 300, thread);				 //$NON-NLS-1$ //$NON-NLS-2$
}

/**
 * Builds both tabs under one outer composite and returns that composite; fields such as shell and
 * the text widgets are set only here.
 */
public Control createControl(Composite parent) { 
    shell = parent.getShell();
	// create start-up composites
	Composite parent_composite = new Composite(parent, SWT.NONE);
	GridData form_composite_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
	form_composite_data.grabExcessHorizontalSpace = true;
	form_composite_data.grabExcessVerticalSpace = true;
	parent_composite.setLayoutData(form_composite_data);
	GridLayout layout = new GridLayout();
	parent_composite.setLayout(layout);	
	
	// The tab folder fills the outer composite in both directions, so the tabs stretch with the
	// page.
	final TabFolder tabbed_composite = new TabFolder(parent_composite, SWT.NONE);
	form_composite_data = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
	form_composite_data.grabExcessHorizontalSpace = true;
	form_composite_data.grabExcessVerticalSpace = true;
	tabbed_composite.setLayoutData(form_composite_data);
	
	TabItem user_variables_page = new TabItem(tabbed_composite, 0);
	user_variables_page.setText("User Variables"); //$NON-NLS-1$
	Composite user_variables_composite = new Composite(tabbed_composite, SWT.NONE);
	form_composite_data = new GridData(GridData.FILL_HORIZONTAL);
	form_composite_data.grabExcessHorizontalSpace = true;
	user_variables_composite.setLayoutData(form_composite_data);
	layout = new GridLayout();
	user_variables_composite.setLayout(layout);	
 	// The table section supplies the user-variable table; the table itself is fetched back so
 	// isChanged and saveToLastValues can read it.
 	userVariableTableSection = new TableSection("User_Variables", "com.ibm.tpf.core.preferences.projectpreferences.userVariables", SWT.NONE); //$NON-NLS-1$ //$NON-NLS-2$
	userVariableTableSection.createContent(user_variables_composite,3);
	userVariableTable = userVariableTableSection.getTable();
	// Each addToList key names one widget; every key used here is distinct, so a consumer of
	// getList can look widgets up by key.
	addToList("User_Var_Exit_Var_Table",userVariableTable);
	user_variables_page.setControl(user_variables_composite);
	// Context help for the first tab; the User Exits tab gets its own help id further down.
	WorkbenchHelp.setHelp(user_variables_composite, Resources.getHelpResourceString("projectother"));
	
	TabItem user_exits_page = new TabItem(tabbed_composite, 0);
	user_exits_page.setText("User Exits"); //$NON-NLS-1$
	Composite user_exits_composite = new Composite(tabbed_composite, SWT.NONE);
	form_composite_data = new GridData(GridData.FILL_HORIZONTAL);
	form_composite_data.grabExcessHorizontalSpace = true;
	user_exits_composite.setLayoutData(form_composite_data);
	layout = new GridLayout();
	user_exits_composite.setLayout(layout);

	
	// Four columns fit the first row exactly: createTextField adds a label and a field spanning
	// two columns, then addBrowseButton adds the fourth cell; the arguments label, field and
	// variables button form the second row.
	Group JCL_user_exit_group = new Group(user_exits_composite, SWT.NONE);
	GridLayout menuGridLayout = new GridLayout();
	menuGridLayout.numColumns = 4;
	JCL_user_exit_group.setLayout(menuGridLayout);
	JCL_user_exit_group.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.JCL_Submit_User_Exit_3"));
	JCL_user_exit_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	jclSubmitExitText = createTextField(JCL_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
    addToList("User_Var_Exit_Text_JCLEXIT", jclSubmitExitText); 
    // The group title doubles as the message prefix, so errors from this field name which exit
    // they belong to.
    addBrowseButton(JCL_user_exit_group, jclSubmitExitText, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.JCL_Submit_User_Exit_3"));
    Label jcl_program_arguments_prompt = new Label(JCL_user_exit_group, 0);
    jcl_program_arguments_prompt.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
	jcl_program_arguments_entry = CommonControls.createTextField(JCL_user_exit_group, 2);
	addToList("User_Var_Exit_Text_JCLEXIT_ARGS", jcl_program_arguments_entry);
    browse_jcl_variables = CommonControls.createButton(JCL_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables")); //$NON-NLS-1$
    // All four variables buttons share this object as listener; widgetSelected tells them apart by
    // comparing the event widget.
    browse_jcl_variables.addSelectionListener(this);

	Group project_create_user_exit_group = new Group(user_exits_composite, SWT.NONE);
	menuGridLayout = new GridLayout();
	menuGridLayout.numColumns = 4;
	project_create_user_exit_group.setLayout(menuGridLayout);
	project_create_user_exit_group.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Container_Creation_User_Exit_4"));
	project_create_user_exit_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	containerCreateExitText = createTextField(project_create_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
	addToList("User_Var_Exit_Text_CREATEEXIT", containerCreateExitText);
	addBrowseButton(project_create_user_exit_group, containerCreateExitText, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Container_Creation_User_Exit_4"));
	Label project_create_program_arguments_prompt = new Label(project_create_user_exit_group, 0);
	project_create_program_arguments_prompt.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
	project_create_program_arguments_entry = CommonControls.createTextField(project_create_user_exit_group, 2);
	addToList("User_Var_Exit_Text_CREATEEXIT_ARGS", project_create_program_arguments_entry);
	browse_projectcreate_variables = CommonControls.createButton(project_create_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"));
	browse_projectcreate_variables.addSelectionListener(this);
	
	Group filter_create_user_exit_group = new Group(user_exits_composite, SWT.NONE);
	menuGridLayout = new GridLayout();
	menuGridLayout.numColumns = 4;
	filter_create_user_exit_group.setLayout(menuGridLayout);
	filter_create_user_exit_group.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Filter_Creation_User_Exit"));
	filter_create_user_exit_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	filterCreateExitText = createTextField(filter_create_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
	addToList("User_Var_Exit_Text_CREATEFILTEREXIT", filterCreateExitText);
	addBrowseButton(filter_create_user_exit_group, filterCreateExitText, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Filter_Creation_User_Exit"));
	Label filter_create_program_arguments_prompt = new Label(filter_create_user_exit_group, 0);
	filter_create_program_arguments_prompt.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
	filter_create_program_arguments_entry = CommonControls.createTextField(filter_create_user_exit_group, 2);
	addToList("User_Var_Exit_Text_CREATEFILTEREXIT_ARGS", filter_create_program_arguments_entry);
	browse_filtercreate_variables = CommonControls.createButton(filter_create_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"));
	browse_filtercreate_variables.addSelectionListener(this);	
	
	Group message_user_exit_group = new Group(user_exits_composite, SWT.NONE);
	menuGridLayout = new GridLayout();
	menuGridLayout.numColumns = 4;
	message_user_exit_group.setLayout(menuGridLayout);
	message_user_exit_group.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Message_User_Exit_5"));
	message_user_exit_group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	messageExitText = createTextField(message_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
	addToList("User_Var_Exit_Text_MSGEXIT", messageExitText);
	addBrowseButton(message_user_exit_group, messageExitText, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Message_User_Exit_5"));
	Label message_program_arguments_prompt = new Label(message_user_exit_group, 0);
	message_program_arguments_prompt.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
	message_program_arguments_entry = CommonControls.createTextField(message_user_exit_group, 2);
	addToList("User_Var_Exit_Text_MSGEXIT_ARGS", message_program_arguments_entry);
	browse_messageexit_variables = CommonControls.createButton(message_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables")); //$NON-NLS-1$
	browse_messageexit_variables.addSelectionListener(this);

	// The composite must be attached to its tab item, or the tab would show nothing.
	user_exits_page.setControl(user_exits_composite);	
	
	WorkbenchHelp.setHelp(user_exits_composite, Resources.getHelpResourceString("userexit"));
	return parent_composite;
}

/**
 * Wraps the pair in an Item so the list holds uniform entries rather than raw widgets.
 */
private void addToList(String name, Object comp) {
	Item temp = new Item(name, comp);
	list.add(temp);
}

/*
 * Creates a label and a text field
 */
private Text createTextField(Group parent, String labelText) {
	// The label takes one grid cell and the field spans two, leaving the last cell of a
	// four-column row for the browse button.
	Label label = new Label(parent, SWT.NONE);
	label.setText(labelText);
	Text text = new Text(parent, SWT.BORDER);
	GridData gridData = new GridData();
	gridData.horizontalAlignment = GridData.FILL;
	gridData.grabExcessHorizontalSpace = true;
	gridData.horizontalSpan = 2;
	text.setLayoutData(gridData);
	return text;
}

/*
 * Saves the data from the current values into the old value holders
 * This allows the isChanged() method to determine if data was changed
 */
public void saveToLastValues() {
	// Must run before the first isChanged call, because isChanged dereferences every snapshot
	// field.
	last_userVariableTableItems = userVariableTable.getItems();
	last_jclSubmitExitText = jclSubmitExitText.getText();
	last_containerCreateExitText = containerCreateExitText.getText();
    last_messageExitText = messageExitText.getText();
	last_filterCreateExitText = filterCreateExitText.getText();
	last_jclArgumentsText = jcl_program_arguments_entry.getText();
	last_projectCreateArgumentsText = project_create_program_arguments_entry.getText();
	last_filterCreateArgumentsText = filter_create_program_arguments_entry.getText();
	last_messageArgumentsText = message_program_arguments_entry.getText();
}

public boolean isChanged() {
	boolean changed = false;
	// The table counts as changed if its size differs, a snapshot item is disposed, or any cell
	// text differs column by column.
	TableItem[] current = userVariableTable.getItems(); 	
	int columns = userVariableTable.getColumnCount();
	int items = userVariableTable.getItemCount();
	if (current.length == last_userVariableTableItems.length) {
		for (int i = 0; i < items; i++) {
			// A disposed item can no longer be read, so it is treated as a change without
			// comparing its text.
			if (last_userVariableTableItems[i].isDisposed()) {
				changed = true;	
				break;	
			} else {
				for (int j = 0; j < columns; j++) {
					// The inner break only leaves the column loop; the row loop keeps going, which
					// is harmless because changed stays true.
					if (!current[i].getText(j).equals(last_userVariableTableItems[i].getText(j))) 
					{
						changed = true;	
						break;
					}
				}
			}
		}
	} else {
		changed = true;	
	}
	
	// Every exit path and exit argument field on the User Exits tab is compared here.
	if (!last_jclSubmitExitText.equals(jclSubmitExitText.getText())) {
		saveToLastValues();
		changed = true;
	}
	if (!last_containerCreateExitText.equals(containerCreateExitText.getText())) {
		saveToLastValues();
		changed = true;
	}
	if (!last_messageExitText.equals(messageExitText.getText())) {
		saveToLastValues();
		changed = true;
	}
	// These five comparisons are combined with one condition and rely on the final refresh below
	// instead of refreshing each time.
	if (!last_filterCreateExitText.equals(filterCreateExitText.getText())
			|| !last_jclArgumentsText.equals(jcl_program_arguments_entry.getText())
			|| !last_projectCreateArgumentsText.equals(project_create_program_arguments_entry.getText())
			|| !last_filterCreateArgumentsText.equals(filter_create_program_arguments_entry.getText())
			|| !last_messageArgumentsText.equals(message_program_arguments_entry.getText())) {
		changed = true;
	}
	// Refreshing after any change means a second call with no edits in between returns false.
	if (changed) {
		saveToLastValues();
	}
	return changed;
}

/**
 * Creates the browse push button beside the given field and wires both to a BrowseAreaManager that
 * validates the field's contents.
 */
private void addBrowseButton(Group user_exit_group, Text textbox, String text_feild_name) {

	Button browse_button = new Button(user_exit_group, SWT.PUSH);
	browse_button.setText(TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Browse_6")); //$NON-NLS-1$
    
	// The validator allows an empty field and environment variables and does not limit input to
	// remote objects.
	BrowseValidator basic_validator = new BrowseValidator(2);
	basic_validator.setRemoteObjectOnly(false);
	basic_validator.setAcceptableConnectionType(2);
	basic_validator.setAllowNoInput(true);
	basic_validator.setAllowEnvironementVariables(true);
	                                
	// Passing this as the handler makes the manager call handleMessageChange when its field's
	// validation message changes.
	BrowseAreaManager browse_field_manager = new BrowseAreaManager(textbox, browse_button, basic_validator, this);
	// For example a group titled "Message User Exit" yields errors beginning "Message User Exit:
	// ".
	browse_field_manager.setMessagePrefix(text_feild_name + ": "); //$NON-NLS-1$
	// Registration is what lets validatePage see this manager's errors.
	registerBrowseAreaManager(browse_field_manager);
}

/**
 * Returns null when no registered manager reports an error, otherwise the first error as a
 * SystemMessage.
 */
public SystemMessage verifyPageContents()
{
    SystemMessagePackage error_message = validatePage();
	if (error_message != null)
		return error_message.getSystemMessageInstance();
    return null;
}

public void validateEnableState()
{}

public String getID() {
	return ID;
}

public Vector getList() {
	return list;
}

public void handleEvent(Event event) {
}

/**
 * Revalidates every manager rather than just the one in the event, so fixing one field still shows
 * another field's remaining error.
 */
public void handleMessageChange( BrowseAreaChangeEvent event_details )
{
    SystemMessagePackage error = validatePage();
    if ( error != null )
    {
        // The first error found is shown on the page; with none, the page message is cleared
        // below.
        error.displayInPreferencePage(container);
    }
    else
    {
        container.setMessage(null);
    }
}

/**
 * Default selection on the variables buttons is ignored; only widgetSelected opens a dialog.
 */
public void widgetDefaultSelected(SelectionEvent e) {
}

/**
 * Opens a variable dialog bound to the arguments field of the group whose button was pressed; the
 * JCL group passes 2 as the last argument, the other three pass -1.
 */
public void widgetSelected(SelectionEvent e) {
	if ((e.widget != null) && (e.widget == browse_jcl_variables)) {
		SubVariableDialog show_sub_vars = new SubVariableDialog(shell, jcl_program_arguments_entry, 2);
		show_sub_vars.open();
	} else if ((e.widget != null) && (e.widget == browse_projectcreate_variables)) {
		SubVariableDialog show_sub_vars = new SubVariableDialog(shell, project_create_program_arguments_entry, -1);
		show_sub_vars.open();
	} else if ((e.widget != null) && (e.widget == browse_messageexit_variables)) {
		SubVariableDialog show_sub_vars = new SubVariableDialog(shell, message_program_arguments_entry, -1);
		show_sub_vars.open();
	} else if ((e.widget != null) && (e.widget == browse_filtercreate_variables)) {
		SubVariableDialog show_sub_vars = new SubVariableDialog(shell, filter_create_program_arguments_entry, -1);
		show_sub_vars.open();
	}
}

/**
 * Scans managers in registration order and stops at the first error, so with errors in both the
 * container and message fields the container one is returned.
 */
private SystemMessagePackage validatePage()
{    
    SystemMessagePackage current_error = null;
    // The null test lets this run before any manager exists, in which case it returns null.
    for(int i=0; all_browse_area_managers != null && i<all_browse_area_managers.length; i++)
    {
        SystemMessagePackage error_message = all_browse_area_managers[i].getCurrentError();
        if ( error_message != null )
        {
            current_error = error_message;
            break;
        }
    }
    return current_error; 	
}
/**
 * Copies the array into one a slot longer and puts the new manager last, keeping registration
 * order; after createControl there are four entries, one per exit group.
 */
private void registerBrowseAreaManager( BrowseAreaManager manager )
{
	if (all_browse_area_managers != null)
	{
		BrowseAreaManager[] revised_list = new BrowseAreaManager[all_browse_area_managers.length + 1];
		for (int i=0; i < all_browse_area_managers.length; i++)
		{
		    revised_list[i] = all_browse_area_managers[i];
		}
		revised_list[all_browse_area_managers.length] = manager;
		all_browse_area_managers = revised_list;
	}
	else
	{
		all_browse_area_managers = new BrowseAreaManager[1];
		all_browse_area_managers[0] = manager; 
	}
}
}
