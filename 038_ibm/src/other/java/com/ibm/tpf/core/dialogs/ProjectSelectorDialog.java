/*
 * Lets the user pick one TPF project as a destination from a navigator browser shown in a
 * title-area dialog. The constructor checks the given filters and, when they all share one parent
 * project, remembers it so createDialogArea can preselect it in the browser. Each selection change
 * runs updateMessage, which turns the browser's selection error code into an error message and an
 * OK button state. okPressed copies the browser's selected project into destination before the
 * dialog closes, and getDestination returns it afterwards, or null if the user cancelled.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * shows a TPF navigator browser with single selection so that the user
 * can choose a destination TPF Project
 */
public class ProjectSelectorDialog extends TitleAreaDialog 
{
    private static final String s_title = 
        DialogResources.getString("ProjectSelectorDialog.title");
    private static final String s_instruction = 
        DialogResources.getString("ProjectSelectorDialog.instruction");
    /**
     * Loaded once from the core plug-in when the class initialises; updateMessage shows its
     * level-one text for error code 1.
     */
    private static final SystemMessage error_nothing_selected;
    static 
    {
        AbstractTPFPlugin plugin = (AbstractTPFPlugin) TPFCorePlugin.getDefault();
        error_nothing_selected = plugin.getPluginMessage("TPFC8026");
    }
    
    /**
     * Assigned only in okPressed, so it stays null unless OK was pressed.
     */
    private TPFProject destination = null;
    /**
     * Non-null only when every source filter had the same parent; it drives both the initial
     * browser selection and the disabled OK button in createContents.
     */
    private TPFProject original_parent = null;
    private TPFNavigatorBrowser selector;
    private Composite mainComposite;
    
    boolean has_multiple_parents = false;
    
    public ProjectSelectorDialog(Shell parentShell, Vector sources)
    {
        super(parentShell);
        // Null or empty input leaves original_parent null, so no project is preselected and OK
        // starts enabled.
        if( sources != null && !sources.isEmpty() )
        {
            if( hasSingleParent(sources) )
            {
                original_parent = 
                    ((TPFProjectFilter)sources.firstElement()).getParentTPFProject();
            }
        }
    }
    
    /**
     * Compares each filter's parent with the first non-null parent using equals, and stops at the
     * first mismatch. A null or empty vector yields true. Example: parents A, A, B return false at
     * the third element, while A, A returns true. Every element must be a TPFProjectFilter, or the
     * cast throws.
     */
    private boolean hasSingleParent(Vector source_filters)
    {
        TPFProject single_parent = null;
        boolean same_parent = true;
        
        for( int i = 0; source_filters != null && i < source_filters.size(); i++ )
        {
            TPFProject next_parent = 
                ((TPFProjectFilter)source_filters.elementAt(i)).getParentTPFProject();
            if( single_parent == null )
            {
                single_parent = next_parent;
            }
            else if( !single_parent.equals(next_parent) )
            {
                same_parent = false;
                break;
            }
        }
        
        return same_parent;
    }

    /** 
     * @param parent
     * @return Control
     */
    public Control createDialogArea(Composite parent)
    {
        getShell().setText(s_title);
        setTitle(s_title);
        setMessage(s_instruction);
        
        Composite composite = 
            new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        GridData data = new GridData(GridData.GRAB_HORIZONTAL | 
                                     GridData.VERTICAL_ALIGN_FILL | 
                                     GridData.HORIZONTAL_ALIGN_FILL | 
                                     GridData.GRAB_VERTICAL);
        composite.setLayoutData(data);
        
        selector = new TPFNavigatorBrowser();
        selector.setSelectionType(1);
        // Preselecting the shared parent opens the browser on the project that the source filters
        // belong to.
        if( original_parent != null )
        {
            selector.setInitialProject(original_parent, false, false);
        }
        selector.createControlArea(composite);
        
        // Registered after createControlArea so the listener is attached to the viewer that the
        // browser has built.
        selector.getViewer().addSelectionChangedListener(
            new ISelectionChangedListener()
            {
                public void selectionChanged(SelectionChangedEvent e)
                {
                    updateMessage();
                }
            });
        
        return composite;
    }
    
    private void updateMessage()
    {
        int error_code = selector.getSelectionErrorCode();
        boolean enable_ok = false;
        
        // Error code 1 is the only case that blocks OK; every other code, including 0, clears the
        // message and enables the button.
        switch(error_code)
        {
            case 1:
                setErrorMessage(error_nothing_selected.getLevelOneText());
                enable_ok = false;
                break;
                
            default:
                enable_ok = true;
                setErrorMessage(null);
        }

        getButton(IDialogConstants.OK_ID).setEnabled(enable_ok);
    }

    protected Control createContents(Composite parent)
    {
        // super.createContents builds both the dialog area and the button bar, so the OK button
        // can only be looked up after this call.
        Control control = super.createContents(parent);
        
        // OK stays disabled until the selection changes
        if( original_parent != null )
        {
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
        
        WorkbenchHelp.setHelp(control, 
        	Resources.getHelpResourceString("movefilter"));
        
        return control;
    }

    protected void okPressed()
    {
        // Read before super.okPressed closes the dialog and disposes the browser's widgets.
        this.destination = getCurrentSelection();
        super.okPressed();
    }
    
    private TPFProject getCurrentSelection()
    {
        return selector.getSelectedProject();
    }

    public TPFProject getDestination()
    {
        return destination;
    }
}
