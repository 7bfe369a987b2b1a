/*
 * Builds the user exit preference pane: ten groups, each pairing an exit program path with an
 * arguments field, a Browse button that checks the path and a button that opens a substitution
 * variable dialog. createControl builds the widgets, records each text field in list as a keyed
 * Item that callers fetch through getList, and registers one BrowseAreaManager per path field.
 * When a browse field's message changes, handleMessageChange re-runs validatePage and pushes the
 * first error, or none, into the owning PreferencePage. Change tracking keeps a snapshot of every
 * field in the last_ strings, so saveToLastValues must run after createControl and before
 * isChanged. updateMessageExit copies the message exit settings into MessageUtil only when they
 * differ from that snapshot.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.util.ui.MessageUtil;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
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

/**
 * This is the UI class that creates the Composite that allows the
 * user to manipulate the user exit preferences.
 */
public class UserExitPreferenceTab implements Listener, ICommonComposite, IMessageChangeHandler, SelectionListener {
    
    /**
     * Owning preference page; handleMessageChange writes error text, message text and the valid
     * flag into it.
     */
    private PreferencePage container;

    /**
     * Path field for the JCL submit exit; saveToLastValues, isChanged and the JCL browse manager
     * all read it, so it must exist before any of them run.
     */
    private Text jclSubmitExitText;

    private Text containerCreateExitText;
    
    private Text messageExitText;
    
    /**
     * Snapshot strings compared by isChanged and refreshed by saveToLastValues; those without an
     * initializer stay null until saveToLastValues first runs.
     */
    private String last_jclSubmitExitText;
    
    private String last_containerCreateExitText;
    
    /**
     * Starts empty rather than null, so isMessageExitUpdated can compare before any snapshot
     * exists; a message exit name typed before then counts as updated.
     */
    private String last_messageExitText = "";
    
    private String last_targetEnvExitText;
    
    private String last_errorReportsExitText;
    
    private String last_filterExitText;
    
    private Vector list; // contains a list of all components in the pane.
     
    /**
     * Fixed identifier returned by getID, assigned once in the constructor.
     */
    private String ID;

    private Shell shell; // parent shell for the variable dialogs
    
    /**
     * Static, so each new instance overwrites it with its own class name wrapped as ": name: ".
     */
    public static String TRACEPREFIX = null;
    /**
     * Thread that built the tab; handed to each trace call so the output names it.
     */
    private Thread thread = null;
    
    /**
     * Starts null and grows by one entry per addBrowseButton call, in creation order; validatePage
     * walks it in that order, so errors from earlier groups win.
     */
    private BrowseAreaManager[] all_browse_area_managers = null;
    
    /**
     * Arguments field, Browse button and variables button for each exit; each variables button is
     * matched by identity in widgetSelected to pick which arguments field its dialog fills.
     */
    private Text jcl_program_arguments_entry;
    private Button browse_jcl_variables;
    private Text project_create_program_arguments_entry;
    private Button browse_projectcreate_variables;
    private Text message_program_arguments_entry;
    private Button browse_messageexit_variables;
    private Text targetEnvExitText;
    private Text targetEnv_program_arguments_entry;
    private Button browse_targetEnv_variables;
    private Text errorReportText;
    private Text errorReportArgumentsText;
    private Button errorReportExitVariables;
    private Text debuggerExitText;
    private Text debuggerExitArgumentsText;
    private Button debuggerExitVariables;
    private Text filterCreateExitText;
    private Text filter_create_program_arguments_entry;
    private Button browse_filtercreate_variables;
    
    /**
     * Snapshots of the arguments fields, kept and compared in the same way as the path snapshots
     * above; the message exit one starts empty for isMessageExitUpdated.
     */
    private String last_jclSubmitExitArgsText;
    private String last_containerCreateExitArgsText;
    private String last_messageExitArgsText = "";
    private String last_targetEnvExitArgsText;
    private String last_debuggerExitArgsText;
    private String last_debuggerExitText;
    private String last_errorReportsArgsText;
    private String last_filterExitArgsText;
   
    private Text subprojectCreateExitText;
    private Text subproject_create_program_arguments_entry;
    private Button browse_subprojectcreate_variables;
    
    /**
     * Snapshots for the subproject create exit, refreshed by saveToLastValues and compared in
     * isChanged alongside the others.
     */
    private String last_subprojectCreateExitText;
    private String last_subprojectCreateExitArgsText;
    
    public static final String SEMICOLON=":";
    public static final String UPPER_CASE_A="A";
    public static final String LOWER_CASE_Z="z";
    
    private Text projRenameExitText;
    private Text project_rename_program_arguments_entry;
    private Text subprojRenameExitText;
    private Text subproj_rename_program_arguments_entry;
    private Button browse_subproj_rename_variables;
    private Button browse_project_rename_variables;
    
    /**
     * Snapshots for the two rename exits, taken and checked at the end of saveToLastValues and
     * isChanged.
     */
    private String last_projRenameExitText;
    private String last_projRenameExitArgsText;
    private String last_subprojRenameExitText;
    private String last_subprojRenameExitArgsText;
   
    /**
     * Constructor for UserExitPreferenceTab.
     */
    public UserExitPreferenceTab(PreferencePage container) {
        
        // assign trace prefix and thread for trace output...
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
        // Captured once here; later trace calls from this instance reuse it rather than looking up
        // the current thread again.
        thread = Thread.currentThread();
        
        // Trace output is written only when the plugin's DEBUG flag is on.
        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                  "entered ProjectPreferencesOtherTab(Listener container)", 300, thread); //$NON-NLS-1$
        }
        
        this.container = container;
        
        // Created empty here and filled by createControl, so getList returns an empty Vector until
        // the controls exist.
        list = new Vector();
        
        ID = new String("com.ibm.tpf.core.userExit"); //$NON-NLS-1$
        
        if (TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                  "exiting ProjectPreferencesOtherTab(Listener container)", 300, thread); //$NON-NLS-1$
        }
    }
    
    /**
     * Implementation from ICommonComposite
     */
    @Override
    public Control createControl(Composite parent) {
        // Widgets are built inside this composite, but the enclosing ScrolledComposite is what the
        // method returns.
        Composite mainComposite = CommonControls.createScrollableComposite(parent);
        
        // JCL submit group. Every group follows one pattern: prompt label, exit path field, Browse
        // button, arguments label, arguments field, variables button, with both fields registered
        // by key in list.
        Group JCL_user_exit_group = CommonControls
                .createGroup(mainComposite,
                             TPFCoreAccessor
                             .getString("ProjectPreferencesOtherTab.JCL_Submit_User_Exit_3"), 4); //$NON-NLS-1$
        CommonControls.createLabel(JCL_user_exit_group, TPFCoreAccessor
                .getString("ProjectPreferencesOtherTab.User_Exit_Prompt")); //$NON-NLS-1$
        
        jclSubmitExitText = CommonControls.createTextField(JCL_user_exit_group,2);
        // The key string is the persistence name stored in the Item; renaming it would detach the
        // field from values saved under the old key.
        addToList("User_Var_Exit_Text_JCLEXIT", jclSubmitExitText); //$NON-NLS-1$
        
        // add the browse button...
        addBrowseButton(JCL_user_exit_group, 
                        jclSubmitExitText,
                        TPFCoreAccessor.getString("ProjectPreferencesOtherTab.JCL_Submit_User_Exit_3")); //$NON-NLS-1$
        
        CommonControls.createLabel(JCL_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
        jcl_program_arguments_entry = CommonControls.createTextField(JCL_user_exit_group,2);
        addToList("User_Var_Exit_Text_JCLEXIT_ARGS", jcl_program_arguments_entry); //$NON-NLS-1$
        
        browse_jcl_variables = CommonControls.createPushButton(JCL_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);
        // This tab listens to every variables button; widgetSelected tells them apart by comparing
        // the event's widget with each button field.
        browse_jcl_variables.addSelectionListener(this);
        
        Group project_create_user_exit_group = CommonControls
                .createGroup(mainComposite,
                             TPFCoreAccessor
                             .getString("ProjectPreferencesOtherTab.Container_Creation_User_Exit_4"), 4); //$NON-NLS-1$
        
        CommonControls.createLabel(project_create_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
        
        containerCreateExitText = CommonControls.createTextField(project_create_user_exit_group,2);
        addToList("User_Var_Exit_Text_CREATEEXIT", containerCreateExitText); //$NON-NLS-1$
        
        // add the browse button...
        addBrowseButton(project_create_user_exit_group, 
                        containerCreateExitText,
                        TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Container_Creation_User_Exit_4")); //$NON-NLS-1$
        
        CommonControls.createLabel(project_create_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
        project_create_program_arguments_entry = CommonControls.createTextField(project_create_user_exit_group,2);
        addToList("User_Var_Exit_Text_CREATEEXIT_ARGS", project_create_program_arguments_entry); //$NON-NLS-1$
        
        browse_projectcreate_variables = CommonControls.createPushButton(project_create_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);
        browse_projectcreate_variables.addSelectionListener(this);

        // Project rename group; its Browse messages reuse the container creation label as their
        // prefix.
        Group project_rename_user_exit_group = CommonControls
        .createGroup(mainComposite,
                     TPFCoreAccessor
                     .getString("ProjectPreferencesOtherTab.USER_EXIT_PROJ_RENAME"), 4); //$NON-NLS-1$
        CommonControls.createLabel(project_rename_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));

        projRenameExitText = CommonControls.createTextField(project_rename_user_exit_group,2);
        addToList("USER_VAR_EXIT_TEXT_RENAME_PROJ", projRenameExitText); //$NON-NLS-1$
        addBrowseButton(project_rename_user_exit_group, projRenameExitText,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Container_Creation_User_Exit_4")); //$NON-NLS-1$
        CommonControls.createLabel(project_rename_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
        
        project_rename_program_arguments_entry = CommonControls.createTextField(project_rename_user_exit_group,2);
        addToList("USER_VAR_EXIT_TEXT_RENAME_PROJ_ARGS", project_rename_program_arguments_entry); //$NON-NLS-1$
        
        browse_project_rename_variables = CommonControls.createPushButton(project_rename_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);
        browse_project_rename_variables.addSelectionListener(this);

        // Subproject creation group, same six-control pattern; its browse prefix is also the
        // container creation label.
        Group subproject_create_user_exit_group = CommonControls
        .createGroup(mainComposite,
                     TPFCoreAccessor
                     .getString("ProjectPreferencesOtherTab.Subproject_Creation_User_Exit_4"), 4); //$NON-NLS-1$
        
        CommonControls.createLabel(subproject_create_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));
        
        subprojectCreateExitText = CommonControls.createTextField(subproject_create_user_exit_group,2);
        addToList("User_Var_Exit_Text_SUBPROJECT_CREATEEXIT", subprojectCreateExitText); //$NON-NLS-1$
        
        // add the browse button...
        addBrowseButton(subproject_create_user_exit_group, 
        		subprojectCreateExitText,
                        TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Container_Creation_User_Exit_4")); //$NON-NLS-1$
        
        CommonControls.createLabel(subproject_create_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
        subproject_create_program_arguments_entry = CommonControls.createTextField(subproject_create_user_exit_group,2);
        addToList("User_Var_Exit_Text_SUBPROJECT_CREATEEXIT_ARGS", subproject_create_program_arguments_entry); //$NON-NLS-1$
        
        browse_subprojectcreate_variables = CommonControls.createPushButton(subproject_create_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);
        browse_subprojectcreate_variables.addSelectionListener(this);    
        
        // Subproject rename group, same pattern and the same container creation browse prefix.
        Group subproject_rename_user_exit_group = CommonControls
        .createGroup(mainComposite,
                     TPFCoreAccessor
                     .getString("ProjectPreferencesOtherTab.USER_EXIT_SUBPROJ_RENAME"), 4); //$NON-NLS-1$
        CommonControls.createLabel(subproject_rename_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));

        subprojRenameExitText = CommonControls.createTextField(subproject_rename_user_exit_group,2);
        addToList("USER_VAR_EXIT_TEXT_RENAME_SUBPROJ", subprojRenameExitText); //$NON-NLS-1$
        addBrowseButton(subproject_rename_user_exit_group, subprojRenameExitText,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Container_Creation_User_Exit_4")); //$NON-NLS-1$
        CommonControls.createLabel(subproject_rename_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
        
        subproj_rename_program_arguments_entry = CommonControls.createTextField(subproject_rename_user_exit_group,2);
        addToList("USER_VAR_EXIT_TEXT_RENAME_SUBPROJ_ARGS", subproj_rename_program_arguments_entry); //$NON-NLS-1$
        
        browse_subproj_rename_variables = CommonControls.createPushButton(subproject_rename_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);
        browse_subproj_rename_variables.addSelectionListener(this);
        
        // Filter creation group; its Browse messages use the filter creation label as their
        // prefix.
        Group filter_create_user_exit_group = CommonControls
                .createGroup(mainComposite,
                             TPFCoreAccessor
                             .getString("ProjectPreferencesOtherTab.Filter_Creation_User_Exit"), 4); //$NON-NLS-1$
        CommonControls.createLabel(filter_create_user_exit_group, TPFCoreAccessor
                .getString("ProjectPreferencesOtherTab.User_Exit_Prompt")); //$NON-NLS-1$
        
        filterCreateExitText = CommonControls.createTextField(filter_create_user_exit_group,2);
        addToList("User_Var_Exit_Text_CREATEFILTEREXIT", filterCreateExitText); //$NON-NLS-1$
        
        // add the browse button...
        addBrowseButton(filter_create_user_exit_group, 
                        filterCreateExitText,
                        TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Filter_Creation_User_Exit")); //$NON-NLS-1$
        
        CommonControls.createLabel(filter_create_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
        filter_create_program_arguments_entry = CommonControls.createTextField(filter_create_user_exit_group,2);
        addToList("User_Var_Exit_Text_CREATEFILTEREXIT_ARGS", filter_create_program_arguments_entry); //$NON-NLS-1$
        
        browse_filtercreate_variables = CommonControls.createPushButton(filter_create_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);
        browse_filtercreate_variables.addSelectionListener(this);
        
        // Message exit group; its two fields are the ones updateMessageExit later reads and pushes
        // into MessageUtil.
        Group message_user_exit_group = CommonControls
                .createGroup(mainComposite,
                             TPFCoreAccessor
                             .getString("ProjectPreferencesOtherTab.Message_User_Exit_5"), 4); //$NON-NLS-1$
        CommonControls.createLabel(message_user_exit_group, TPFCoreAccessor
                .getString("ProjectPreferencesOtherTab.User_Exit_Prompt")); //$NON-NLS-1$
        
        messageExitText = CommonControls.createTextField(message_user_exit_group,2);
        addToList("User_Var_Exit_Text_MSGEXIT", messageExitText); //$NON-NLS-1$
        
        // add the browse button...
        addBrowseButton(message_user_exit_group, 
                        messageExitText,
                        TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Message_User_Exit_5")); //$NON-NLS-1$
        
        CommonControls.createLabel(message_user_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));
        message_program_arguments_entry = CommonControls.createTextField(message_user_exit_group,2);
        addToList("User_Var_Exit_Text_MSGEXIT_ARGS", message_program_arguments_entry); //$NON-NLS-1$
        
        browse_messageexit_variables = CommonControls.createPushButton(message_user_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);
        browse_messageexit_variables.addSelectionListener(this);
        // Target environment group, same pattern; its variables button opens a dialog on
        // targetEnv_program_arguments_entry.
        Group targetEnv_exit_group = CommonControls
                .createGroup(mainComposite,
                             TPFCoreAccessor
                             .getString("ProjectPreferencesOtherTab.Target_Env_User_Exit"), 4); //$NON-NLS-1$
        CommonControls.createLabel(targetEnv_exit_group, TPFCoreAccessor
                .getString("ProjectPreferencesOtherTab.User_Exit_Prompt")); //$NON-NLS-1$
        targetEnvExitText = CommonControls.createTextField(targetEnv_exit_group,2);
        addToList("User_Var_Exit_Text_TARGETENVEXIT", targetEnvExitText); //$NON-NLS-1$
        addBrowseButton(targetEnv_exit_group, 
        		targetEnvExitText,
                        TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Target_Env_User_Exit")); //$NON-NLS-1$
        CommonControls.createLabel(targetEnv_exit_group,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt")); //$NON-NLS-1$
        targetEnv_program_arguments_entry = CommonControls.createTextField(targetEnv_exit_group,2);
        addToList("User_Var_Exit_Text_TARGETENVEXIT_ARGS", targetEnv_program_arguments_entry); //$NON-NLS-1$
        browse_targetEnv_variables = CommonControls.createPushButton(targetEnv_exit_group, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true); //$NON-NLS-1$
        browse_targetEnv_variables.addSelectionListener(this);

        // error report user exit
        Group errorReportUserExit = CommonControls.createGroup(mainComposite,
                      TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Error_Report_User_Exit"), 4); //$NON-NLS-1$
        CommonControls.createLabel(errorReportUserExit,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Prompt"));//$NON-NLS-1$
        errorReportText = CommonControls.createTextField(errorReportUserExit,2);
        addToList("User_Var_Exit_Text_ERRORREPORT",errorReportText);//$NON-NLS-1$
        addBrowseButton(errorReportUserExit, errorReportText,
                        TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Message_User_Exit_5")); //$NON-NLS-1$
        CommonControls.createLabel(errorReportUserExit,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt"));//$NON-NLS-1$
        errorReportArgumentsText = CommonControls.createTextField(errorReportUserExit,2);
        addToList("User_Var_Exit_Text_ERRORREPORT_ARGS",errorReportArgumentsText);//$NON-NLS-1$
        errorReportExitVariables = CommonControls.createPushButton(errorReportUserExit, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);//$NON-NLS-1$
        errorReportExitVariables.addSelectionListener(this);

        // debugger user exit
        Group debuggerUserExit = CommonControls
                .createGroup(mainComposite,
                             "Debugger", 4);
        CommonControls.createLabel(debuggerUserExit,
                                   TPFCoreAccessor
                                   .getString("ProjectPreferencesOtherTab.User_Exit_Prompt")); //$NON-NLS-1$
        debuggerExitText = CommonControls.createTextField(debuggerUserExit,2);
        addToList("User_Var_Exit_Text_DEBUGGEREXIT", debuggerExitText); //$NON-NLS-1$
        addBrowseButton(debuggerUserExit, debuggerExitText,
                        TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Message_User_Exit_5")); //$NON-NLS-1$
        CommonControls.createLabel(debuggerUserExit,TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Arguments_Prompt")); //$NON-NLS-1$
        debuggerExitArgumentsText = CommonControls.createTextField(debuggerUserExit,2);
        addToList("User_Var_Exit_Text_DEBUGGEREXIT_ARGS",debuggerExitArgumentsText);//$NON-NLS-1$
        debuggerExitVariables = CommonControls.createPushButton(debuggerUserExit, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.User_Exit_Browse_Variables"), true);//$NON-NLS-1$
        debuggerExitVariables.addSelectionListener(this);
        
        // Attaches the context help for the user exit page to the whole content composite.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite,Resources.getHelpResourceString("userexit"));
    
        // The scrollable helper nests mainComposite inside a ScrolledComposite; this fetches that
        // parent so scrolling can be wired to it and it can be returned.
        ScrolledComposite scrollComp = (ScrolledComposite)CommonControls.getParentScrolledComposite(mainComposite);
        
        // activate the mouse wheel and scrollbar events...
        CommonControls.activateScrollListeners(scrollComp, mainComposite);
        
        
        // Returning the scrolled wrapper rather than mainComposite is what lets all ten groups
        // scroll when they don't fit.
        return scrollComp;
    }
    
    /**
     * Add the Item for the control to the list so it can be tracked
     * and persisted.
     * @param str The name of the element
     * @param obj The component from which to retrieve the value
     */
    private void addToList(String str, Object obj) {
        // Each Item pairs a key with the control passed in; list keeps them in the order
        // createControl adds them, twenty in all.
        Item item = new Item(str, obj);
        list.add(item);
    }
    
    /**
     * Implementation from ICommonComposite
     */
    @Override
    public void saveToLastValues() {
        
        // Reads every path and arguments field, so createControl must have run first; before that
        // the Text fields are null.
        last_jclSubmitExitText = jclSubmitExitText.getText();
        last_containerCreateExitText = containerCreateExitText.getText();
        last_subprojectCreateExitText = subprojectCreateExitText.getText();
        last_messageExitText = messageExitText.getText();
        last_filterExitText = filterCreateExitText.getText();
        last_targetEnvExitText = targetEnvExitText.getText();
        last_errorReportsExitText = errorReportText.getText();
        last_debuggerExitText = debuggerExitText.getText();
        
        last_jclSubmitExitArgsText = jcl_program_arguments_entry.getText();
        last_containerCreateExitArgsText = project_create_program_arguments_entry.getText();
        last_subprojectCreateExitArgsText = subproject_create_program_arguments_entry.getText();
        last_messageExitArgsText = message_program_arguments_entry.getText();
        last_filterExitArgsText = filter_create_program_arguments_entry.getText();
        last_targetEnvExitArgsText = targetEnv_program_arguments_entry.getText();
        last_errorReportsArgsText = errorReportArgumentsText.getText();
        last_debuggerExitArgsText = debuggerExitArgumentsText.getText();
        last_projRenameExitText = projRenameExitText.getText();
        last_projRenameExitArgsText = project_rename_program_arguments_entry.getText();
        last_subprojRenameExitText = subprojRenameExitText.getText();
        last_subprojRenameExitArgsText = subproj_rename_program_arguments_entry.getText();
    } 
        
    /**
     * Implementation from ICommonComposite
     */
    @Override
    public boolean isChanged() {
        // The else-if chain stops at the first field whose text differs from its snapshot; all
        // twenty fields are checked until one differs.
        boolean changed = false;
        
        // Precondition: saveToLastValues has run, because most snapshot strings start null and
        // calling equals on a null snapshot would throw.
        if (!last_jclSubmitExitText.equals(jclSubmitExitText.getText())) {
            changed = true;
        } else if (!last_containerCreateExitText.equals(containerCreateExitText.getText())) {
            changed = true;
        } else if (!last_subprojectCreateExitText.equals(subprojectCreateExitText.getText())) {
            changed = true;
        } else if (!last_messageExitText.equals(messageExitText.getText())) {
            changed = true;
        } else if (!last_filterExitText.equals(filterCreateExitText.getText())) {
            changed = true;
        } else if (!last_targetEnvExitText.equals(targetEnvExitText.getText())) {
            changed = true;
        } else if (!last_errorReportsExitText.equals(errorReportText.getText())) {
            changed = true;
        } else if (!last_debuggerExitText.equals(debuggerExitText.getText())) {
            changed = true;
        } else if (!last_jclSubmitExitArgsText.equals(jcl_program_arguments_entry.getText())) {
            changed= true;
        } else if (!last_containerCreateExitArgsText.equals(project_create_program_arguments_entry.getText())) {
            changed= true;
        } else if (!last_subprojectCreateExitArgsText.equals(subproject_create_program_arguments_entry.getText())) {
            changed= true;
        } else if (!last_messageExitArgsText.equals(message_program_arguments_entry.getText())) {
            changed= true;
        } else if (!last_filterExitArgsText.equals(filter_create_program_arguments_entry.getText())) {
            changed= true;
        } else if (!last_targetEnvExitArgsText.equals(targetEnv_program_arguments_entry.getText())) {
            changed= true;
        } else if (!last_errorReportsArgsText.equals(errorReportArgumentsText.getText())) {
            changed= true;
        } else if (!last_debuggerExitArgsText.equals(debuggerExitArgumentsText.getText())) {
            changed= true;
        } else if (!last_projRenameExitText.equals(projRenameExitText.getText())) {
            changed = true;
        } else if (!last_projRenameExitArgsText.equals(project_rename_program_arguments_entry.getText())) {
            changed= true;
        } else if (!last_subprojRenameExitText.equals(subprojRenameExitText.getText())) {
            changed = true;
        } else if (!last_subprojRenameExitArgsText.equals(subproj_rename_program_arguments_entry.getText())) {
            changed= true;
        }      
        
        
        // Refreshing the snapshot on a change makes isChanged report each edit once: typing x.exe
        // into the JCL path returns true, and an immediate second call returns false.
        if (changed) {
            saveToLastValues();
        }
        
        return changed;
    }
        
    /**
     * Adds a Browse button beside toText and binds both to a new BrowseAreaManager that checks the
     * typed path and reports message changes to this tab through handleMessageChange.
     */
    private void addBrowseButton(Group parent, 
    		                     Text toText, 
    		                     String text_feild_name) {
        Button button = CommonControls.createPushButton(parent, TPFCoreAccessor.getString("ProjectPreferencesOtherTab.Browse_6"), //$NON-NLS-1$
                                                        true);

        // The validator accepts an existing or new file on a local, NFS or SMB connection, allows
        // an empty field and allows environment variables in the path.
        BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
        validator.setRemoteObjectOnly(false);
        validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
        validator.setAllowNoInput(true);
        validator.setAllowEnvironementVariables(true);
        BrowseAreaManager browse_field_manager = new BrowseAreaManager(toText, button, 
                                                        validator, this); 
        // Prefixes each error with the group name; a name N gives messages that start with "N: ".
        browse_field_manager.setMessagePrefix(text_feild_name + ": "); //$NON-NLS-1$
        // Registration is what brings this field into validatePage; a path field created without
        // it would never be checked.
        registerBrowseAreaManager(browse_field_manager);
    }

    /**
     * @see com.ibm.tpf.core.ui.composites.ICommonComposite#verifyPageContents()
     */
    @Override
    public SystemMessage verifyPageContents() {
        
        // Uses the same check as the live validation in handleMessageChange, so the page and the
        // final verification agree.
        SystemMessagePackage error_message = validatePage();
        if (error_message != null) {
            // Unwraps the package into the SystemMessage the ICommonComposite contract returns; a
            // null result means no registered field reported an error.
            return error_message.getSystemMessageInstance();
        } else {
            return null;
        }
    }

    /**
     * @see com.ibm.tpf.core.ui.composites.ICommonComposite#validateEnableState()
     */
    @Override
    public void validateEnableState()  {
    }

    /**
     * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
     */
    @Override
    public String getID() {
        // Always the fixed identifier set in the constructor.
        return ID;
    }

    /**
     * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getList()
     */
    @Override
    public Vector getList() {
        // Returns the list field itself, so callers see the Items added by createControl, twenty
        // once the controls exist.
        return list;
    }

    /**
     * @see com.ibm.tpf.core.ui.composites.ICommonComposite#handleEvent(Event)
     */
    @Override
    public void handleEvent(Event event) {

    }

    /**
    * Interface for integration within BrowseAreaManager framework.
    */
   public void handleMessageChange(BrowseAreaChangeEvent event_details) {

       // get the current error...
       SystemMessagePackage error = null;
       
       // Re-validates every registered path, not just the one that changed, so fixing one field
       // can reveal an error in another.
       error = validatePage();

       // set the current error message into the page...
       if (error != null)
           error.displayInPreferencePage(container);
       else
       {
           // Both message lines are cleared so a stale error or warning does not linger once every
           // field passes.
           container.setErrorMessage(null);
           container.setMessage(null);
       }
       
       // The page is marked invalid exactly when validatePage found an error.
       container.setValid(error == null);
   }

   /**
    * Returns the first error among the registered browse fields, in registration order, or null if
    * none; a path is checked only when isDriveLetterorUNC accepts it.
    */
   private SystemMessagePackage validatePage() {
       
       SystemMessagePackage current_error = null;
       
       // validate each of the contained browse fields...
       for (int i = 0; (all_browse_area_managers != null) &&
                       (i < all_browse_area_managers.length); i++) {
           
           // get the message from the browse area entry field...
           String path = all_browse_area_managers[i].getAssociatedTextString();
           // Stays null for paths the filter skips, so such a path never blocks the page even if
           // its manager holds an error.
           SystemMessagePackage error_message = null;
           // only short entries, drive letter paths and UNC paths are checked
           if (isDriveLetterorUNC(path)) {
           		// The manager's current error comes from its own validator, set up in
           		// addBrowseButton.
           		error_message = all_browse_area_managers[i].getCurrentError();
           }
           if (error_message != null) {
               current_error = error_message;
               // First error wins; the remaining managers are not consulted.
               break;
           }
       }
       
       return current_error;
   }

   /**
    * Appends by copying into an array one slot longer; with 3 managers, a new array of 4 is built,
    * the 3 are copied to slots 0 to 2 and the new one goes in slot 3.
    */
   private void registerBrowseAreaManager(BrowseAreaManager manager)
   {
       if (all_browse_area_managers != null)
       {
           BrowseAreaManager[] revised_list = new BrowseAreaManager[all_browse_area_managers.length + 1];
           
           for (int i = 0; i < all_browse_area_managers.length; i++)
           {
               revised_list[i] = all_browse_area_managers[i];
           }
           
           revised_list[all_browse_area_managers.length] = manager;
           all_browse_area_managers = revised_list;
       }
       else
       {
           // The first registration creates a one-slot array, since the field starts null.
           all_browse_area_managers = new BrowseAreaManager[1];
           all_browse_area_managers[0] = manager;
       }
   }

    /**
     * Default selection is ignored; only widgetSelected reacts to the variables buttons.
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        
    }


    /**
     * Matches the event source by identity against each variables button and opens a
     * SubVariableDialog bound to that group's arguments field; events from any other widget fall
     * through with no action.
     */
    public void widgetSelected(SelectionEvent e) {
        if ((e.widget != null) && (e.widget == browse_jcl_variables))
        {
            SubVariableDialog show_sub_vars =
               new SubVariableDialog(shell, jcl_program_arguments_entry, 2);
            show_sub_vars.open();
        }
        else
        if ((e.widget != null) && (e.widget == browse_projectcreate_variables))
        {
            SubVariableDialog show_sub_vars =
                new SubVariableDialog(shell, project_create_program_arguments_entry, -1);
            show_sub_vars.open();
        }
        else
        if ((e.widget != null) && (e.widget == browse_subprojectcreate_variables))
        {
            SubVariableDialog show_sub_vars =
                new SubVariableDialog(shell, subproject_create_program_arguments_entry, -1);
            show_sub_vars.open();
        }
        
        else
        if ((e.widget != null) && (e.widget == browse_messageexit_variables))
        {
            SubVariableDialog show_sub_vars =
                new SubVariableDialog(shell, message_program_arguments_entry, -1);
            show_sub_vars.open();
        }
        else
        if ((e.widget != null) && (e.widget == browse_filtercreate_variables))
        {
            SubVariableDialog show_sub_vars =
                new SubVariableDialog(shell, filter_create_program_arguments_entry, -1);
            show_sub_vars.open();
        }
        else
        if ((e.widget != null) && (e.widget == browse_targetEnv_variables))
        {
            SubVariableDialog show_sub_vars =
                new SubVariableDialog(shell, targetEnv_program_arguments_entry, -1);
            show_sub_vars.open();
        }     
        else
            if ((e.widget != null) && (e.widget == errorReportExitVariables))
            {
                SubVariableDialog show_sub_vars =
                    new SubVariableDialog(shell, errorReportArgumentsText, -1);
                show_sub_vars.open();
            }
          else
            if ((e.widget != null) && (e.widget == debuggerExitVariables))
            {
                SubVariableDialog show_sub_vars =
                    new SubVariableDialog(shell, debuggerExitArgumentsText, -1);
                show_sub_vars.open();
            } 
          else
        	  if ((e.widget != null) && (e.widget == browse_project_rename_variables))
        	  {
        		  SubVariableDialog show_sub_vars =
        			  new SubVariableDialog(shell, project_rename_program_arguments_entry, -1);
        		  show_sub_vars.open();
        	  }
          else
        	  if ((e.widget != null) && (e.widget == browse_subproj_rename_variables))
        	  {
        		  SubVariableDialog show_sub_vars =
        			  new SubVariableDialog(shell, subproj_rename_program_arguments_entry, -1);
        		  show_sub_vars.open();
        	  }

       
    }

    /**
     * Entries shorter than two characters are always passed on for checking, and longer ones only
     * when ConnectionManager recognises a UNC or drive letter path; an empty field, for example,
     * returns true, so its manager's error is consulted.
     */
    private boolean isDriveLetterorUNC(String textEntered) {
	    	if(textEntered.length() < 2 )
	    		return true;
	    	if (ConnectionManager.isUNC(textEntered) || ConnectionManager.isDriveLetterPath(textEntered))
        return true;
       else
           return false;
 	}

    /**
     * True when either the message exit name or its arguments differ from the snapshot; the other
     * exits play no part.
     */
    private boolean isMessageExitUpdated() {
        boolean updated = false;
        if (!last_messageExitText.equals(messageExitText.getText()) ||
             !last_messageExitArgsText.equals(message_program_arguments_entry.getText()) ) { 
            updated = true;
        }
        return updated;
    }
    
    /**
     * Pushes the message exit name and arguments into the shared MessageUtil instance, but only
     * when they differ from the snapshot, so an unchanged pane leaves MessageUtil untouched.
     */
    public void updateMessageExit() {
        if (!isMessageExitUpdated()) return;
        String exit_program_name = messageExitText.getText();
        // Worked case: C:\My Exits\msg.exe contains a blank, so it is stored as "C:\My
        // Exits\msg.exe" with the quotes added; a name with no blank or percent sign is stored as
        // typed.
        if ((exit_program_name.indexOf(" ") >= 0) || (exit_program_name.indexOf("%") >= 0)) { //$NON-NLS-1$ //$NON-NLS-2$
            // if there is a blank or percent sign in the name, then bracket it in quotes...
            exit_program_name = new StringBuilder("\"").append(exit_program_name).append("\"").toString(); //$NON-NLS-1$//$NON-NLS-2$
        }
        // now just set the name into the message util member variables...
        MessageUtil.getInstance().setMessageExit(exit_program_name);
       
                
        // Unlike the name, the arguments pass through the plugin engine's local parsing before
        // being stored.
        MessageUtil.getInstance().setMessageExitArgs(TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(message_program_arguments_entry.getText(),null,null)); 

    }
}
