/*
 * Builds a preference-page panel where the user picks one of three build kinds (project build,
 * make file or JCL submit) and, for JCL, a remote file through a browse area. createControl must
 * run before any other method, since every other method uses the widgets it creates; it also
 * registers those widgets under string IDs in a Vector that the parent reads through getList.
 * Selection events enter through handleEvent, which enables or disables the JCL field and browse
 * button and then forwards the event to the listener given to the constructor. Text changes in the
 * browse area come back through handleMessageChange, which shows or clears an error on the
 * preference page. saveToLastValues records a snapshot of the widget state, and isChanged compares
 * the current state against it.
 */
package com.ibm.tpf.core.ui.composites;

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
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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
import org.eclipse.ui.PlatformUI;

/**
 * Acts as its own SWT listener for the radio buttons and as the message handler for the JCL browse
 * area.
 */
public class ProjectBuildPreferenceComposite implements Listener,
                                                        ICommonComposite,
                                                        IMessageChangeHandler,
                                                        IEnabledComposite   
                                                        
{
    /**
     * Receives every event handled by handleEvent, after the local enable logic has run.
     */
    private Listener          listener;
    /**
     * Page on which browse-area errors are shown or cleared by handleMessageChange.
     */
    private PreferencePage    container;  
    private Composite         composite;
    private Composite         jclComp;
    
    // build settings
    private Button projectBuildRadio;    
    private Button makefileRadio;
    private Button jclRadio;
    private Text jclFileLoc;
    private Button jclBrowse;
    
    // last build settings
    private boolean last_projectBuildRadio;
    private boolean last_makefileRadio;   
    private boolean last_jclRadio;    
    /**
     * Stays null until saveToLastValues runs; isChanged dereferences it, so saveToLastValues must
     * run before the first isChanged call.
     */
    private String last_jclLoc;    
    
    private ProjectBuildFileValidator validator;
    /**
     * Holds Item objects pairing a string ID with a widget or widget array, filled only by
     * addToList during createControl.
     */
    private Vector                        list;
    private String                        ID;
    /**
     * Static, so every new instance overwrites the value left by any earlier one.
     */
    public static String                  TRACEPREFIX = null;
    /**
     * Thread that built the composite; every trace call passes it along.
     */
    private Thread thread = null;
    private BrowseAreaManager browse_field_manager = null;
    
    /**
     * build composite default constructor
     * @param container the property page the compsite goes into
     * @param listener the callback for the corresponding build wizard
     */
    public ProjectBuildPreferenceComposite(PreferencePage container, 
                                   Listener listener)
    {   
        TRACEPREFIX = new String(": "+getClass().getName()+": ");
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), 
                            " entered ProjectBuildPreferenceComposite" +
                                                 "(SelectionListener container)"
                           , 300, thread);          
        }
        validator = new ProjectBuildFileValidator();
        this.listener = listener;
        this.container = container;
        list = new Vector();
        ID = new String("com.ibm.tpf.core.build");
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), 
                           " exiting ProjectBuildPreferenceComposite" +
                                                 "(SelectionListener container)"
                           , 300, thread);          
        }

    }
    
    public Control createControl(Composite parent) 
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
            " entered createControl(Composite parent)", 300, thread);
        }
        composite = new Composite(parent, SWT.NONE);

        composite.setLayout(new GridLayout());
        // Ties context help to the whole panel, so help requested from any child widget resolves
        // to the project build topic.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,  Resources.getHelpResourceString("projectbuild"));
       

        // Info label followed by an empty spacer label
        Label infoLabel = new Label(composite, SWT.NONE);
        infoLabel.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.Default_type"));
        GridData data = new GridData();
        infoLabel.setLayoutData(data);
        // An empty label in the single-column grid serves as a one-row gap between the info text
        // and the radio buttons.
        Label separator = new Label(composite, SWT.NONE);
        separator.setText(""); //$NON-NLS-1$

        // Build buttons
        
        //Project Build
        projectBuildRadio = new Button(composite, SWT.RADIO);
        projectBuildRadio.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.Project_Build"));
        // The data string tags the button so that code receiving it can tell which radio it is
        // without holding a field reference.
        projectBuildRadio.setData("Build_Button_Project_Build");  //$NON-NLS-1$
        GridData grid_data = new GridData();
        // Indents each radio button 20 pixels so that the three options sit visibly under the info
        // label.
        grid_data.horizontalIndent = 20;
        projectBuildRadio.setLayoutData(grid_data);
        projectBuildRadio.addListener(SWT.Selection, this);
        
        // Make file
        makefileRadio = new Button(composite, SWT.RADIO);
        makefileRadio.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.TPF.Make"));
        makefileRadio.setData("Build_Button_Makefile");  //$NON-NLS-1$
        grid_data = new GridData();
        grid_data.horizontalIndent = 20;
        makefileRadio.setLayoutData(grid_data);
        makefileRadio.addListener(SWT.Selection, this);

        // JCL Submit
        jclRadio = new Button(composite, SWT.RADIO);
        jclRadio.setText(TPFCoreAccessor.getString("ProjectBuildPreferenceComposite.JCL_Submit"));
        jclRadio.setData("Build_Button_JCL_Submit");  //$NON-NLS-1$
        grid_data = new GridData();
        grid_data.horizontalIndent = 20;
        jclRadio.setLayoutData(grid_data);
        jclRadio.addListener(SWT.Selection, this);
                 
        Button [] buttons = new Button[]{projectBuildRadio,makefileRadio,jclRadio};
        // All three radio buttons are registered under one ID as an array rather than one entry
        // each.
        addToList("Build_Buttons_Radio", buttons);
        
        // JCL file location with browse button

        jclComp = CommonControls.createComposite(composite,4,true);
        CommonControls.createLabel(jclComp, TPFCoreAccessor.getString("Default.File.Label"));
        jclFileLoc = CommonControls.createTextField(jclComp, 2);
        // Besides adding the button, this call assigns jclBrowse and creates the browse manager,
        // both of which enableJCLGroup, getJCLFile and validatePage rely on.
        addBrowseButton(jclComp, jclFileLoc, TPFCoreAccessor.getString("Default.File.Label"));
        
        addToList("File_Editor_JCL", jclFileLoc);  //$NON-NLS-1$        
        
        // make the first radio button selected
        projectBuildRadio.setSelection(true);        
                
        
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
             " exiting createControl(Composite parent)", 300, thread);
        }
        return composite;
    }
    
    
    public void saveToLastValues()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
            " entered saveToLastValues ()", 300, thread);
        }
        // Copies the state of all three radios and the JCL text so that isChanged has a baseline
        // to compare against.
        last_projectBuildRadio = projectBuildRadio.getSelection(); 
        last_makefileRadio = makefileRadio.getSelection(); 
        last_jclRadio = jclRadio.getSelection();
        last_jclLoc = jclFileLoc.getText();
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
            "exiting saveToLastValues ()", 300, thread);
        }
    }
    
    /**
     * Check to see if we've changed from our initial state.
     * 
     * @return boolean True, if the state has changed; false otherwise
     */
    public boolean isChanged()
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
            " entered isChanged()", 300, thread);
        }
        
        // check state 
        
        if (last_projectBuildRadio != projectBuildRadio.getSelection())
        {
            // Each changed branch refreshes the snapshot before returning true, so a second call
            // with no edits in between returns false; for example, moving from project build to
            // make file returns true once, then false.
            saveToLastValues();
            return true;
        }
        if (last_makefileRadio != makefileRadio.getSelection())
        {
            saveToLastValues();
            return true;
        }
        if (last_jclRadio != jclRadio.getSelection())
        {
            saveToLastValues();
            return true;
        }
        
        // Compares text exactly, so adding and then deleting a character between two calls counts
        // as no change.
        if (!last_jclLoc.equals(jclFileLoc.getText()))
        {
            saveToLastValues();
            return true;
        }
      
        
        // The exit trace is written only on the unchanged path, because the earlier branches
        // return without it.
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
            "exiting isChanged()", 300, thread);
        }        
        return false;
    }


    // adds item ID and associated widget to list of ui items used by parent
    private void addToList(String string, Object txt) 
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
            " entered addToList(String string, Object txt)", 300, thread);
        }
        Item item = new Item(string,txt);
        list.add(item);
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
            " exiting addToList(String string, Object txt)", 300, thread);
        }
    }
            
    /**
     * Validates the JCL file when JCL submit is selected.
     */        
    public SystemMessage verifyPageContents() 
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered verifyPageContents()",
                            300, thread);
        }
        SystemMessage msg = null;

        // Only the JCL option is checked; project build and make file always pass and yield null.
        if (jclRadio.getSelection())
        {
            // A null path means no browse manager, a current browse error, or no path returned by
            // the manager, and each case produces message TPFC4120.
            if (getJCLFile() == null) {
                msg = TPFCorePlugin.getDefault().
                    getPluginMessage("TPFC4120");
            }
        }
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting verifyPageContents()",
                            300, thread);
        }
        return msg;
    }

    /**
     * Return the jclRadio widget used on this composite
     */ 
    public Button getJclRadio()
    {
        return jclRadio;
    }
    
    /**
     * Return the makefileRadio widget used on this composite
     */ 
    public Button getMakefileRadio()
    {
        return makefileRadio;
    }
    
    /**
     * Return the projectBuildRadio widget used on this composite
     */ 
    public Button getProjectBuildRadio()
    {
        return projectBuildRadio;
    }  
    
    // listener for all widgets on panel
    private void handleSelection(Event e) 
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " entered handleSelection(Event e)",
                            300, thread);
        }
        Widget source = e.widget;
        if (source instanceof Button) 
        {
            // Buttons are matched by reference against the fields, so only these three radios
            // affect the JCL group.
            if ((Button) source == projectBuildRadio) 
            {
                enableJCLGroup(false);
            }
            else if ((Button) source == makefileRadio) 
            {	      
                enableJCLGroup(false);
            }
            else if ((Button) source == jclRadio) 
            {
                // Only the JCL option needs a file, so its field and browse button are enabled
                // only here.
                enableJCLGroup(true);
            } 	      
        }      
        
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), " exiting handleSelection(Event e)",
                            300, thread);
        }
    }
    
                        
    // modify listener; nothing to do
    private void handleModify(Event e) 
    {
    }
    
    
    /**
     * Returns String identifying composite.
     */ 
    public String getID()
    {
        return ID;
    }
    
    /**
     * Returns Vector of widgets and their identifiers.
     */ 
    public Vector getList()
    {
        return list;
    }
    
    
    public void validateEnableState() 
    {
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
            " entered validateEnableState()", 300, thread);
        }
        // When neither of the first two radios is selected, including the case where no radio is
        // selected, the else branch enables the JCL group.
        if (projectBuildRadio.getSelection()) 
        {
            enableJCLGroup(false);
        }
        else if (makefileRadio.getSelection()) 
        {
            enableJCLGroup(false);
        }
        else 
        {
            enableJCLGroup(true);
        }
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(getClass().getName(),
            " exiting validateEnableState()", 300, thread);
        }
    }
    
    /*
     * Enable or disable the jcl widgets
     */
    private void enableJCLGroup(boolean enable) 
    {
        // Both widgets are created in createControl, so calling this earlier throws a
        // NullPointerException.
        jclFileLoc.setEnabled(enable);
        jclBrowse.setEnabled(enable);
    }
    
    public void handleEvent(Event event) 
    {
        // Only Selection events get local handling; every other type falls through unchanged.
        switch(event.type)
        {
         case SWT.Selection:
             handleSelection(event);
             break;
         default:
             break;
        }
        // Forwarded whatever the event type, so the parent sees each event after the enable state
        // has been updated.
        listener.handleEvent(event);
    }        
    
    /**
     * Add a browse button which is locked to the text field supplied as a parameter 
     * to this method
     * @param toText the text box which the browse button will be locked to.
     */
    private void addBrowseButton(Composite parent, Text toText, String default_file_debug) 
    {
        jclBrowse = new Button(parent, SWT.PUSH);
        jclBrowse.setText(CommonResources.getString("Browse"));

        // The browse area accepts only existing files and only remote objects, and leaving the
        // field empty is not treated as a browse error.
        BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
        validator.setRemoteObjectOnly(true);
        validator.setAllowNoInput(true);
        // Restricts the browse dialog to the JCL file group and extension taken from the resource
        // strings.
        FilterGroup jclFilter = new FilterGroup(
            TPFCoreAccessor.getString("JCL.Files"), //$NON-NLS-1$
            TPFCoreAccessor.getString("JCL.Files.Extension")); //$NON-NLS-1$
        validator.setFileFilters(jclFilter);
        
        // Passing this as the handler makes the manager call handleMessageChange whenever the text
        // in the browse area changes.
        browse_field_manager = new BrowseAreaManager(toText, jclBrowse, validator, this);
        // The label text is used as the prefix of the browse area's messages, so errors name the
        // field they refer to.
        browse_field_manager.setMessagePrefix(default_file_debug);       
        

    }
    
    /**
     * Handles the callback executed when the text changes on the browse area.
     */
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {
        // Any error replaces the page message, and no error clears it, so a stale message never
        // outlives a corrected path.
        SystemMessagePackage error = validatePage();
        
        if (error != null)
        {
            error.displayInPreferencePage(container);
        }
        else
        {
            container.setMessage(null);
        }
    }
    
    /**
     * Validate the information on the page so far.  Returns a SystemMessagePackage if unsuccessful.
     */
    private SystemMessagePackage validatePage()
    {
        // The browse area is the only source of errors, so the result is its current error or
        // null.
        SystemMessagePackage current_error = null;
        SystemMessagePackage error_message = null;
        
        if (browse_field_manager != null)
        {
            error_message = browse_field_manager.getCurrentError();
        }      
        
        if (error_message != null)
        {
            current_error = error_message;
        }      
        
        return current_error;
    }
    
    /**
    * Specify whether enable is true or not.
    */
    public void setEnabled(boolean enabled)
    {
        // Walks every direct child, recursing into nested composites such as the JCL row, so each
        // leaf widget receives the new state.
        Control list[] = composite.getChildren();
        for(int p = 0; p<list.length; p++)
        {
            if (list[p] instanceof Composite)
            {
                setEnabledHelper((Composite)list[p], enabled);
            }
            list[p].setEnabled(enabled);
        }
        // Re-enabling turns on every widget, including the JCL row, so validateEnableState then
        // turns the JCL field and browse button off again unless JCL submit is selected; for
        // example, with make file selected, the JCL field ends up disabled.
        if(enabled)
            validateEnableState();
    }
    
    /**
     * Recurses depth-first, setting the children before the composite itself, with no limit on
     * nesting depth.
     */
    private void setEnabledHelper(Composite control, boolean enabled)
    {
        Control list[] = control.getChildren();
        for(int p = 0; p<list.length; p++)
        {
            if(list[p] instanceof Composite)
                setEnabledHelper((Composite)list[p], enabled);
            list[p].setEnabled(enabled);
        }
    }    
    
    /**
     * Get the connection path of the JCl file selected.
     * @return Connection Path to the input file, null if not defined.
     */
    private ConnectionPath getJCLFile()
    {
        ConnectionPath jclFile = null;
        if (browse_field_manager != null)
        {
            // The path is read only when the browse area reports no error, so an invalid entry
            // yields null rather than a partly resolved path.
            if (browse_field_manager.getCurrentError() == null) 
            {
                jclFile = browse_field_manager.getSelectedConnectionPath();
            }
        }
        return jclFile;
    }    
    
}
