/*
 * Shows five plain-text list files that sit in the project of the edited file, each as an editable
 * table in its own form section: the workstation copy list, feature delete list, host copy list,
 * delete list and after-copy script list. createFormContent builds the sections and fills each
 * table through populateCopyList, which also keeps each file's '#' comment lines in commentMap
 * under that file's name. widgetSelected handles every add, edit and remove button and every table
 * selection, marks the page dirty and notifies the editor. save rewrites all five files through
 * performSave, which puts the kept comments first and then writes the rows. An "autodetect" link
 * copies changed preference files and tpf_pref.xml into the project's deploy folder and adds
 * matching rows to the workstation copy list.
 */
package com.ibm.tpf.administrator.updatesite;

import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.pde.internal.core.PDECore;
import org.eclipse.pde.internal.core.ifeature.IFeatureModel;
import org.eclipse.pde.internal.ui.dialogs.FeatureSelectionDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Form page for Specifying Copy Lists and Script
 */
public class CopyListFilePage extends FormPage implements SelectionListener 
{
    /**
     * Two columns, source then destination, saved as "source=destination" lines in
     * ENT_workstation_copy_list.txt; the manual add button, the autodetect rows and entryExists
     * all work on this table.
     */
    private Table workstationCopyListTable;
    /**
     * Two-column table for ENT_host_copy_list.txt, handled like the workstation table but never
     * filled by autodetect.
     */
    private Table   hostCopyListTable;
    /**
     * The edit and remove buttons start disabled, and widgetSelected turns them on or off from the
     * owning table's selection count; the add buttons stay enabled.
     */
    private Button  addWorkstationCopyButton;
    private Button  editWorkstationCopyButton;
    private Button  removeWorkstationCopyButton;
    private Button  addHostCopyButton;
    private Button  editHostCopyButton;
    private Button  removeHostCopyButton;
    /**
     * One column of feature ids for ENT_feature_delete_list.txt; the add handler offers only
     * features whose id is not already a row here.
     */
    private Table   featureDeleteListTable;
    /**
     * One-column table for ENT_delete_list.txt, filled from a resource selection dialog.
     */
    private Table   deleteListTable;
    /**
     * One-column table for ENT_after_copy_scriptname.txt, filled the same way as the delete list.
     */
    private Table   scriptListTable;
    private Button  addFeatureButton;
    private Button  removeFeatureButton;
    private Button  addDeleteButton;
    private Button  removeDeleteButton;
    private Button  addScriptButton;
    private Button  removeScriptButton;
    /**
     * Set by every change to any table and returned by isDirty; only a save that finishes all five
     * writes clears it.
     */
    private boolean dirty = false;
    /**
     * Keyed by the file name given to populateCopyList; each value holds that file's '#' lines in
     * read order, each ending in CRLF, for example "# a\r\n# b\r\n" for two comment lines, and
     * performSave writes it back ahead of the rows.
     */
    private HashMap<String, StringBuffer> commentMap = new HashMap<String, StringBuffer>();
    
    /**
     * Public constructor.
     * 
     * @param editor
     * @param id
     * @param title
     */
    public CopyListFilePage(FormEditor editor, String id, String title) 
    {
        super(editor, id, title);
    }

    /**
     * @see org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
     */
    protected void createFormContent(IManagedForm managedForm) 
    {
        // Builds five sections that all follow one pattern: a title bar, a wrapping description
        // label, a table spanning two grid columns and a column of buttons, with the table loaded
        // from its file right after its buttons are created.
        FormToolkit toolkit = managedForm.getToolkit();
        final ScrolledForm form = managedForm.getForm();
        form.setText(Messages.CopyListFilePage_0);
        // A default GridLayout has one column, so the five sections stack vertically in the order
        // they are created.
        GridLayout layout = new GridLayout();
        form.getBody().setLayout(layout);
        
        //--
        //  Section that deals with the ENT_workstation_copy_list.txt file.
        //--
        Section contextSec = toolkit.createSection(form.getBody(),
                Section.TITLE_BAR | Section.EXPANDED);
        // This single GridData variable is reassigned for every widget; each widget needs a fresh
        // instance, so none is shared.
        GridData td = new GridData(GridData.FILL_HORIZONTAL
                | GridData.VERTICAL_ALIGN_BEGINNING);
        td.horizontalSpan = 1;
        td.verticalSpan = 1;
        contextSec.setLayoutData(td);
        // Reflowing the scrolled form when a section expands or collapses recomputes the scroll
        // area; every section registers the same listener.
        contextSec.addExpansionListener(new ExpansionAdapter() 
        {
            public void expansionStateChanged(ExpansionEvent e) 
            {
                form.reflow(true);
            }
        });

        contextSec.setText("ENT_workstation_copy_list.txt"); //$NON-NLS-1$
        Composite sectionClient = toolkit.createComposite(contextSec);
        sectionClient.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Three columns: the label and link text span all three, the table spans two, and the
        // buttons fill the third.
        sectionClient.setLayout(new GridLayout(3, false));
        contextSec.setClient(sectionClient);
        Label label = toolkit.createLabel(sectionClient, 
                Messages.CopyListFilePage_2, SWT.WRAP); 
        td = new GridData(GridData.FILL_HORIZONTAL);
        td.horizontalSpan = 3;
        td.widthHint = sectionClient.getBounds().width;
        label.setLayoutData(td);
        
        // Rendered with tag parsing on and URL expansion off; the concatenated messages supply the
        // link whose href the listener below checks.
        FormText text = toolkit.createFormText(sectionClient, true);
        td = new GridData(GridData.FILL_HORIZONTAL);
        text.setText(new StringBuilder(String.valueOf(Messages.CopyListFilePage_1)).append(
                Messages.CopyListFilePage_4).toString(), true, false);
        td.horizontalSpan = 3;
        td.widthHint = sectionClient.getBounds().width;
        text.setLayoutData(td);
        text.addHyperlinkListener(new IHyperlinkListener()
        {
            public void linkExited(HyperlinkEvent e)
            {
            }

            public void linkEntered(HyperlinkEvent e)
            {
            }

            public void linkActivated(HyperlinkEvent e)
            {
                // Only a link whose href is exactly "autodetect" triggers any work; other links
                // and the enter and exit events do nothing.
                if (e.getHref().equals("autodetect")) //$NON-NLS-1$
                {
                    // Each preference is tried on its own, so a failure for one is reported and
                    // the remaining preferences and the tpf_pref.xml step still run.
                    try
                    {
                        // Each entry is a preference name, and addToWorkstationCopyList turns it
                        // into a ".prefs" file under the workspace settings folder.
                        Vector<String> changedFiles = PreferenceChangeListener.getInstance().getChangedPreferences();
                        for (int i=0;i<changedFiles.size();i++)
                        {
                            try
                            {
                                addToWorkstationCopyList(changedFiles.get(i));
                            }
                            catch (Exception e2)
                            {
                                showAutodetectError(e2);
                            }
                        }
                        // tpf_pref.xml is copied and listed only when the persistence-manager
                        // listener reports a change.
                        if (PersistenceManagerChangeListener.getInstance().isChanged())
                        {
                            addTPFPrefXMLToWorkstationCopyList();
                        }
                    }
                    catch (Exception e1)
                    {
                        // Reached when getting the changed list or the tpf_pref.xml step throws;
                        // errors for single preferences are handled inside the loop.
                        showAutodetectError(e1);
                    }
                }
            }
            
        });
        
        // Without SWT.MULTI the table allows one selected row, so getSelectionIndex names the only
        // row that the edit and remove handlers act on.
        workstationCopyListTable = toolkit.createTable(sectionClient, SWT.FULL_SELECTION);
        createColumns(workstationCopyListTable, new String[] {
                Messages.CopyListFilePage_6, Messages.CopyListFilePage_7 }); 
        td = new GridData(GridData.FILL_BOTH);
        td.horizontalSpan = 2;
        // A vertical span of three matches the three buttons stacked beside the table.
        td.verticalSpan = 3;
        workstationCopyListTable.setLayoutData(td);
        workstationCopyListTable.addSelectionListener(this);
        
        addWorkstationCopyButton = toolkit.createButton(sectionClient,
                Messages.CopyListFilePage_8, SWT.PUSH); 
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        addWorkstationCopyButton.setLayoutData(td);
        addWorkstationCopyButton.addSelectionListener(this);

        editWorkstationCopyButton = toolkit.createButton(sectionClient,
                Messages.CopyListFilePage_9, SWT.PUSH); 
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        editWorkstationCopyButton.setLayoutData(td);
        editWorkstationCopyButton.addSelectionListener(this);
        // Edit and remove stay off until the workstationCopyListTable branch of widgetSelected
        // sees a selected row.
        editWorkstationCopyButton.setEnabled(false);
        
        removeWorkstationCopyButton = toolkit.createButton(sectionClient,
                Messages.CopyListFilePage_10, SWT.PUSH); 
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        removeWorkstationCopyButton.setLayoutData(td);
        removeWorkstationCopyButton.addSelectionListener(this);
        removeWorkstationCopyButton.setEnabled(false);
        
        // Loading runs after createColumns, so each row's text array lands in columns that already
        // exist.
        populateCopyList(workstationCopyListTable, "ENT_workstation_copy_list.txt"); //$NON-NLS-1$
        
        //--
        //  Section that deals with the ENT_feature_delete_list.txt file.
        //--
        contextSec = toolkit.createSection(form.getBody(),
                Section.TITLE_BAR | Section.EXPANDED);
        // Unlike the first section, this one and the later ones use FILL_BOTH so they can also
        // grow vertically.
        td = new GridData(GridData.FILL_BOTH
                | GridData.VERTICAL_ALIGN_BEGINNING);
        td.horizontalSpan = 1;
        contextSec.setLayoutData(td);
        contextSec.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                form.reflow(true);
            }
        });

        contextSec.setText("ENT_feature_delete_list.txt"); //$NON-NLS-1$
        sectionClient = toolkit.createComposite(contextSec);
        sectionClient.setLayoutData(new GridData(GridData.FILL_BOTH));
        sectionClient.setLayout(new GridLayout(3, false));
        contextSec.setClient(sectionClient);
        label = toolkit.createLabel(sectionClient, Messages.CopyListFilePage_13, SWT.WRAP); 
        td = new GridData(GridData.FILL_HORIZONTAL);
        td.horizontalSpan = 3;
        td.widthHint = sectionClient.getBounds().width;
        label.setLayoutData(td);

        featureDeleteListTable = toolkit.createTable(sectionClient, SWT.FULL_SELECTION);
        createColumns(featureDeleteListTable, new String[] {
                Messages.CopyListFilePage_14 });
        td = new GridData(GridData.FILL_BOTH);
        td.horizontalSpan = 2;
        // A vertical span of two matches the add and remove buttons, the only buttons this section
        // has.
        td.verticalSpan = 2;
        // Sets the preferred height of the feature table; the delete and script tables use 100
        // instead.
        td.heightHint = 300;
        featureDeleteListTable.setLayoutData(td);
        featureDeleteListTable.addSelectionListener(this);
        
        addFeatureButton = toolkit.createButton(sectionClient, 
                Messages.CopyListFilePage_15, SWT.PUSH); 
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        addFeatureButton.setLayoutData(td);
        addFeatureButton.addSelectionListener(this);
        
        removeFeatureButton = toolkit.createButton(sectionClient, 
                Messages.CopyListFilePage_16, SWT.PUSH); 
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        removeFeatureButton.setLayoutData(td);
        removeFeatureButton.setEnabled(false);
        removeFeatureButton.addSelectionListener(this);
        // The file name passed here is also the commentMap key, so it must match the name passed
        // to performSave for the comments to come back.
        populateCopyList(featureDeleteListTable, "ENT_feature_delete_list.txt"); //$NON-NLS-1$       

        
        //--
        // Section that deals with the ENT_host_copy_list.txt file.
        //--
        contextSec = toolkit.createSection(form.getBody(),
                Section.TITLE_BAR | Section.EXPANDED);
        td = new GridData(GridData.FILL_BOTH);
        td.horizontalSpan = 1;
        // This section spans two grid rows, unlike the others.
        td.verticalSpan = 2;
        contextSec.setLayoutData(td);
        contextSec.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                form.reflow(true);
            }
        });

        contextSec.setText("ENT_host_copy_list.txt"); //$NON-NLS-1$
        sectionClient = toolkit.createComposite(contextSec);
        sectionClient.setLayoutData(new GridData(GridData.FILL_BOTH));
        sectionClient.setLayout(new GridLayout(3, false));
        contextSec.setClient(sectionClient);
        label = toolkit.createLabel(sectionClient, Messages.CopyListFilePage_19, SWT.WRAP | SWT.WRAP);
        td = new GridData(GridData.FILL_HORIZONTAL);
        td.horizontalSpan = 3;
        td.widthHint = sectionClient.getBounds().width;
        label.setLayoutData(td);

        hostCopyListTable = toolkit.createTable(sectionClient, SWT.FULL_SELECTION);
        createColumns(hostCopyListTable, new String[] {Messages.CopyListFilePage_20, Messages.CopyListFilePage_21});
        td = new GridData(GridData.FILL_BOTH);
        td.horizontalSpan = 2;
        // A vertical span of three matches the add, edit and remove buttons of the host list.
        td.verticalSpan = 3;
        td.heightHint = 300;
        hostCopyListTable.setLayoutData(td);
        hostCopyListTable.addSelectionListener(this);

        addHostCopyButton = toolkit.createButton(sectionClient, Messages.CopyListFilePage_22, SWT.PUSH);
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        addHostCopyButton.setLayoutData(td);
        addHostCopyButton.addSelectionListener(this);

        editHostCopyButton = toolkit.createButton(sectionClient, Messages.CopyListFilePage_23, SWT.PUSH);
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        editHostCopyButton.setLayoutData(td);
        editHostCopyButton.addSelectionListener(this);
        editHostCopyButton.setEnabled(false);

        removeHostCopyButton = toolkit.createButton(sectionClient, Messages.CopyListFilePage_24, SWT.PUSH);
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        removeHostCopyButton.setLayoutData(td);
        removeHostCopyButton.setEnabled(false);
        removeHostCopyButton.addSelectionListener(this);

        // Fills the host table in the same two-column form as the workstation table.
        populateCopyList(hostCopyListTable, "ENT_host_copy_list.txt"); //$NON-NLS-1$

        //--
        // Section that deals with the ENT_delete_list.txt file.
        //--
        contextSec = toolkit.createSection(form.getBody(),
                Section.TITLE_BAR | Section.EXPANDED);
        td = new GridData(GridData.FILL_BOTH);
        td.horizontalSpan = 1;
        contextSec.setLayoutData(td);
        contextSec.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                form.reflow(true);
            }
        });

        contextSec.setText("ENT_delete_list.txt"); //$NON-NLS-1$
        sectionClient = toolkit.createComposite(contextSec);
        sectionClient.setLayoutData(new GridData(GridData.FILL_BOTH));
        sectionClient.setLayout(new GridLayout(3, false));
        contextSec.setClient(sectionClient);
        label = toolkit.createLabel(sectionClient, Messages.CopyListFilePage_27, SWT.WRAP);
        td = new GridData(GridData.FILL_HORIZONTAL);
        td.horizontalSpan = 3;
        td.widthHint = sectionClient.getBounds().width;
        label.setLayoutData(td);

        deleteListTable = toolkit.createTable(sectionClient, SWT.FULL_SELECTION);
        createColumns(deleteListTable, new String[] { Messages.CopyListFilePage_28 });
        td = new GridData(GridData.FILL_BOTH);
        td.horizontalSpan = 2;
        td.verticalSpan = 2;
        // The delete and script tables are shorter than the feature and host tables.
        td.heightHint = 100;
        deleteListTable.setLayoutData(td);
        deleteListTable.addSelectionListener(this);

        addDeleteButton = toolkit.createButton(sectionClient, Messages.CopyListFilePage_29, SWT.PUSH);
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        addDeleteButton.setLayoutData(td);
        addDeleteButton.addSelectionListener(this);

        removeDeleteButton = toolkit.createButton(sectionClient, Messages.CopyListFilePage_30, SWT.PUSH);
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        removeDeleteButton.setLayoutData(td);
        removeDeleteButton.setEnabled(false);
        removeDeleteButton.addSelectionListener(this);
        
        // Loaded as one column per line; createColumns made only one column for this table.
        populateCopyList(deleteListTable, "ENT_delete_list.txt"); //$NON-NLS-1$     

        //--
        // Section that deals with the ENT_after_copy_scriptname.txt file.
        //--
        contextSec = toolkit.createSection(form.getBody(),
                Section.TITLE_BAR | Section.EXPANDED);
        td = new GridData(GridData.FILL_BOTH);
        td.horizontalSpan = 1;
        contextSec.setLayoutData(td);
        contextSec.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                form.reflow(true);
            }
        });

        contextSec.setText("ENT_after_copy_scriptname.txt"); //$NON-NLS-1$
        sectionClient = toolkit.createComposite(contextSec);
        sectionClient.setLayoutData(new GridData(GridData.FILL_BOTH));
        sectionClient.setLayout(new GridLayout(3, false));
        contextSec.setClient(sectionClient);
        label = toolkit.createLabel(sectionClient, Messages.CopyListFilePage_33, SWT.WRAP);
        td = new GridData(GridData.FILL_HORIZONTAL);
        td.horizontalSpan = 3;
        td.widthHint = sectionClient.getBounds().width;
        label.setLayoutData(td);

        scriptListTable = toolkit.createTable(sectionClient, SWT.FULL_SELECTION);
        createColumns(scriptListTable, new String[] { Messages.CopyListFilePage_34 });
        td = new GridData(GridData.FILL_BOTH);
        td.horizontalSpan = 2;
        td.verticalSpan = 2;
        td.heightHint = 100;
        scriptListTable.setLayoutData(td);
        scriptListTable.addSelectionListener(this);

        addScriptButton = toolkit.createButton(sectionClient, Messages.CopyListFilePage_35, SWT.PUSH);
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        addScriptButton.setLayoutData(td);
        addScriptButton.addSelectionListener(this);

        removeScriptButton = toolkit.createButton(sectionClient, Messages.CopyListFilePage_36, SWT.PUSH);
        td = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
        removeScriptButton.setLayoutData(td);
        removeScriptButton.setEnabled(false);
        removeScriptButton.addSelectionListener(this);

        // The script file is read like the others, so any '=' in a line is split there as well.
        populateCopyList(scriptListTable, "ENT_after_copy_scriptname.txt"); //$NON-NLS-1$     
        
        // A last reflow after all rows are loaded lets the scrolled form size itself to the filled
        // tables.
        form.reflow(true);
    }
    
    // Find the prefs file in the workspace and copy it into a 
    // 'deploy' folder if it exists.  Put an entry into the 
    // workstation copy list.  This method is called when the
    // user has made a preferences change.
    private void addToWorkstationCopyList(String prefName) throws Exception
    {
        // For example, prefName "abc" gives fileName "abc.prefs", which names both the source file
        // and the deploy copy.
        String fileName = new StringBuilder(String.valueOf(prefName)).append(".prefs").toString(); //$NON-NLS-1$
        // The path is the workspace root's location plus the settings folder under .metadata,
        // written with backslash separators like the table entries below.
        IPath path = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(
                new Path(new StringBuilder(".metadata\\.plugins\\org.eclipse.core.runtime\\.settings\\").append(fileName).toString())); //$NON-NLS-1$
        File file = path.toFile();
        // If the preference file is absent nothing is copied, no row is added and no error is
        // shown.
        if (file.exists())
        {
            IEditorInput input = getEditor().getEditorInput();
            // The deploy folder lives in the project of the edited file, so nothing happens when
            // the editor input is not a workspace file.
            if (input instanceof IFileEditorInput) 
            {
                IFileEditorInput fileInput = (IFileEditorInput)input; 
                IProject containerProject = fileInput.getFile().getProject();
                IFolder deployFolder = containerProject.getFolder("deploy"); //$NON-NLS-1$
                if (!deployFolder.exists())
                {
                    // Created with force and local both true; the folder is made only on the first
                    // autodetect that finds a file.
                    deployFolder.create(true, true, new NullProgressMonitor());
                }
                // copyFile writes through java.io into the folder's file-system location,
                // replacing any earlier copy with the same name.
                copyFile(file, deployFolder.getLocation().toOSString());
                // The copy bypassed the workspace API, so refreshing makes the workspace pick up
                // the new or changed file.
                deployFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
                
                // The copy runs on every autodetect, but a row is added only when the exact source
                // and destination pair is not already listed, so repeated runs do not duplicate
                // it.
                if (!entryExists(new StringBuilder(".\\deploy\\") //$NON-NLS-1$
                        .append(fileName).toString(),
                        "%WORKSPACE%\\.metadata\\.plugins\\org.eclipse.core.runtime\\.settings")) //$NON-NLS-1$
                {
                    // For "abc" the row reads ".\deploy\abc.prefs" with destination
                    // "%WORKSPACE%\.metadata\.plugins\org.eclipse.core.runtime\.settings".
                    TableItem item = new TableItem(workstationCopyListTable, SWT.NONE);
                    item.setText(new String[] { 
                            new StringBuilder(".\\deploy\\") //$NON-NLS-1$
                                    .append(fileName).toString(), 
                                    "%WORKSPACE%\\.metadata\\.plugins\\org.eclipse.core.runtime\\.settings"}); //$NON-NLS-1$
                    // Only a new row marks the page dirty; a copy that only refreshes an existing
                    // file leaves the dirty state as it was.
                    dirty = true;
                    getEditor().editorDirtyStateChanged();
                }
            }
        }
    }

    // Find tpf_pref.xml in the TPFPROJ directory and copy it into a 
    // 'deploy' folder if it exists.  Put an entry into the 
    // workstation copy list with %TPFSHARE% as its destination.
    private void addTPFPrefXMLToWorkstationCopyList() throws Exception
    {
        String fileName = "tpf_pref.xml"; //$NON-NLS-1$
        // The source directory comes from the TPFPROJ environment variable through
        // TPFEnvVarResolver, and the file name is appended to it.
        String path = TPFEnvVarResolver.getTPFPROJEnvVar();
        IPath ipath = new Path(path).append(fileName);
        File file = ipath.toFile();
        if (file.exists())
        {
            IEditorInput input = getEditor().getEditorInput();
            if (input instanceof IFileEditorInput) 
            {
                IFileEditorInput fileInput = (IFileEditorInput)input; 
                IProject containerProject = fileInput.getFile().getProject();
                IFolder deployFolder = containerProject.getFolder("deploy"); //$NON-NLS-1$
                if (!deployFolder.exists())
                {
                    deployFolder.create(true, true, new NullProgressMonitor());
                }
                // Same deploy-folder handling as for preference files: create if needed, copy,
                // then refresh the folder.
                copyFile(file, deployFolder.getLocation().toOSString());
                deployFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
                
                // The row pairs ".\deploy\tpf_pref.xml" with "%TPFSHARE%", and it is added only if
                // that exact pair is not already in the workstation table.
                if (!entryExists(new StringBuilder(".\\deploy\\") //$NON-NLS-1$
                        .append(fileName).toString(),
                        "%TPFSHARE%")) //$NON-NLS-1$
                {
                    TableItem item = new TableItem(workstationCopyListTable, SWT.NONE);
                    item.setText(new String[] { 
                            new StringBuilder(".\\deploy\\") //$NON-NLS-1$
                                    .append(fileName).toString(), 
                                    "%TPFSHARE%"}); //$NON-NLS-1$
                    dirty = true;
                    getEditor().editorDirtyStateChanged();
                }
            }
        }
    }

    /**
     * Prints the stack trace and opens an error dialog over the editor's shell, titled with the
     * page title message and showing the exception's localized message.
     */
    private void showAutodetectError(Exception e)
    {
        e.printStackTrace();
        MessageDialog.openError(getEditor().getSite().getShell(), Messages.CopyListFilePage_0, e.getLocalizedMessage());
    }

    /**
     * Scans only the workstation copy table and needs an exact, case-sensitive match on both
     * columns; a row that matches on one column only does not count.
     */
    private boolean entryExists(String source, String destination)
    {
        for (int i=0;i<workstationCopyListTable.getItemCount();i++)
        {
            TableItem item = workstationCopyListTable.getItem(i);
            if (item.getText(0).equals(source) && item.getText(1).equals(destination))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Copies text line by line into dest plus a backslash plus the source file's name, writing
     * every line with a CRLF ending; for example, content "a\nb" becomes "a\r\nb\r\n", and a final
     * line without an ending still gets one.
     */
    private void copyFile(File file, String dest) throws Exception
    {
        BufferedReader rdr = new BufferedReader(new FileReader(file));
        BufferedWriter wtr = new BufferedWriter(
                new FileWriter(
                        new StringBuilder(String.valueOf(dest)).append("\\") //$NON-NLS-1$
                        .append(file.getName()).toString()));
        String line = rdr.readLine();
        while (line != null)
        {
            wtr.write(new StringBuilder(line).append("\r\n").toString()); //$NON-NLS-1$
            line = rdr.readLine();
        }
        // The reader is closed first, then the writer; closing the writer flushes the buffered
        // text to disk.
        rdr.close();
        wtr.close();
        
    }

    // Create the table columns.
    private void createColumns(Table table, String[] cols) 
    {
        // Headers and grid lines are turned on for every table; each column is packed here to its
        // header width and packed again after rows load.
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (int i = 0; i < cols.length; i++) 
        {
            TableColumn col = new TableColumn(table, SWT.NONE);
            col.setText(cols[i]);
            col.pack();
        }
    }

    // Populate the copy list with the contents of the specified file.
    private void populateCopyList(Table table, String fileName)
    {
        // Reads fileName from the root of the edited file's project; for any other editor input
        // the table stays empty and its columns are not repacked.
        IEditorInput input = getEditor().getEditorInput();
        if (input instanceof IFileEditorInput) 
        {
            IFileEditorInput fileInput = (IFileEditorInput)input; 
            IFile file = fileInput.getFile();
            IProject containerProject = file.getProject();
            IFile fileToLoad = containerProject.getFile(fileName);
            BufferedReader rdr = null;
            try
            {
                // getContents throws if the file does not exist in the project; the catch below
                // prints it, so a missing file just leaves the table empty.
                rdr = new BufferedReader(new InputStreamReader(fileToLoad.getContents()));
                String line = rdr.readLine();
                while (line != null)
                {
                    // Empty lines are skipped and are not written back by performSave; lines that
                    // start with '#' go to commentMap; every other line becomes one row.
                    if (!line.startsWith("#") && line.length() > 0) //$NON-NLS-1$
                    {
                        // For example, "a.txt = %TPFSHARE%" splits into "a.txt " and "
                        // %TPFSHARE%", which are trimmed into two cells; a line with no '=' fills
                        // only the first cell.
                        String[] entries = line.split("="); //$NON-NLS-1$
                        TableItem item = new TableItem(table, SWT.NONE);
                        if (entries.length == 2)
                        {
                            item.setText(new String[] {entries[0].trim(), entries[1].trim()});
                        }
                        else
                        {
                            item.setText(new String[] { entries[0].trim()});
                        }
                    }
                    else if (line.startsWith("#")) //$NON-NLS-1$
                    {
                        // Comment lines from the whole file gather in one buffer, so when the file
                        // is saved they are all written together ahead of the rows.
                        StringBuffer bffr = commentMap.get(fileName);
                        if (bffr == null)
                        {
                            bffr = new StringBuffer();
                            commentMap.put(fileName, bffr);
                        }
                        bffr.append(new StringBuilder(line).append("\r\n").toString()); //$NON-NLS-1$
                    }
                    
                    line = rdr.readLine();
                }
            }
            catch (Exception e)
            {
                // Read errors are only printed; rows added before the failure stay in the table.
                e.printStackTrace();
            }
            finally
            {
                if (rdr != null)
                {
                    try
                    {
                        // Closing is done in the finally block so the stream is released whether
                        // reading ends normally or by an exception.
                        rdr.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            
            // Size the columns to fit their content.
            TableColumn[] cols = table.getColumns();
            // Packing again after the rows load widens each column to its longest entry.
            for (int i=0; i<cols.length;i++)
            {
                cols[i].pack();
            }
        }
    }

    /**
     * Pressing Enter or double-clicking a row has no action; all handling is done in
     * widgetSelected.
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
    }

    /**
     * Finds the source by comparing e.widget with each button and table field; every branch that
     * changes a table sets dirty and calls editorDirtyStateChanged so the editor asks isDirty
     * again.
     */
    public void widgetSelected(SelectionEvent e)
    {
        if (e.widget == addWorkstationCopyButton)
        {
            // Null filename and destination open the dialog empty for a new entry; the edit
            // branches pass the selected row's texts instead.
            CopyFileToDestinationDialog dlg = new CopyFileToDestinationDialog(getEditor().getSite().getShell(), null, null);
            if (dlg.open() == Dialog.OK)
            {
                // Manual adds append without the duplicate check that autodetect uses, so the same
                // pair can be listed twice.
                TableItem item = new TableItem(workstationCopyListTable, SWT.NONE);
                item.setText(new String[] { dlg.getFilename(), dlg.getDestination()});
                dirty = true;
                getEditor().editorDirtyStateChanged();
            }
        }
        else if (e.widget == addHostCopyButton)
        {
            CopyFileToDestinationDialog dlg = new CopyFileToDestinationDialog(getEditor().getSite().getShell(), null, null);
            if (dlg.open() == Dialog.OK)
            {
                TableItem item = new TableItem(hostCopyListTable, SWT.NONE);
                item.setText(new String[] { dlg.getFilename(), dlg.getDestination()});
                dirty = true;
                getEditor().editorDirtyStateChanged();
            }
        }
        else if (e.widget == addDeleteButton)
        {
            // The three messages set up the dialog; its single result string becomes the new row's
            // only cell.
            ResourceSelectionDialog dlg = new ResourceSelectionDialog(getEditor().getSite().getShell(), 
                    Messages.CopyListFilePage_51, Messages.CopyListFilePage_52, Messages.CopyListFilePage_53);
            if (dlg.open() == Dialog.OK)
            {
                TableItem item = new TableItem(deleteListTable, SWT.NONE);
                item.setText(dlg.getResource());
                dirty = true;
                getEditor().editorDirtyStateChanged();
            }
        }
        else if (e.widget == addScriptButton)
        {
            ResourceSelectionDialog dlg = new ResourceSelectionDialog(getEditor().getSite().getShell(), 
                    Messages.CopyListFilePage_54, Messages.CopyListFilePage_55, Messages.CopyListFilePage_56);
            if (dlg.open() == Dialog.OK)
            {
                TableItem item = new TableItem(scriptListTable, SWT.NONE);
                item.setText(dlg.getResource());
                dirty = true;
                getEditor().editorDirtyStateChanged();
            }
        }
        else if (e.widget == addFeatureButton)
        {
            // showWhile runs the runnable at once on the UI thread with a busy cursor while models
            // are gathered and the dialog is open.
            BusyIndicator.showWhile(featureDeleteListTable.getDisplay(), new Runnable()
            {
                @Override
                public void run()
                {
                    // Gets every feature model PDE knows and keeps only those whose id is not
                    // already listed, so the dialog never offers a feature already in the table.
                    IFeatureModel[] allModels = PDECore.getDefault().getFeatureModelManager().getModels();
                    ArrayList newModels = new ArrayList();
                    for (int i = 0; i < allModels.length; i++) 
                    {
                        if(!contains(allModels[i].getFeature().getId())){
                            newModels.add(allModels[i]);
                        }
                    }
                    IFeatureModel[] candidateModels = (IFeatureModel[]) newModels.toArray(new IFeatureModel[newModels.size()]);
                    FeatureSelectionDialog dialog = new FeatureSelectionDialog(
                            featureDeleteListTable.getShell(), candidateModels, true); 
                    if (dialog.open() == FeatureSelectionDialog.OK) 
                    {
                        Object[] models = dialog.getResult(); 
                        // doAdd appends one row per chosen model, in the order the dialog returns
                        // them.
                        doAdd(models);
                        dirty = true;
                        getEditor().editorDirtyStateChanged();
                    }
                }
                
                private boolean contains(String id) 
                {
                    TableItem[] items = featureDeleteListTable.getItems();
                    for (int i = 0; i < items.length; i++)
                    {
                        // getText() reads the first column, which holds the feature id in this
                        // one-column table.
                        if(items[i].getText().equals(id))
                        {
                            return true;
                        }
                    }
                    return false;
                }

                private void doAdd(Object[] candidates) 
                {
                    for (int i = 0; i < candidates.length; i++) 
                    {
                        IFeatureModel model = (IFeatureModel) candidates[i];
                        TableItem item = new TableItem(featureDeleteListTable, SWT.NONE);                         
                        item.setText(model.getFeature().getId());
                    }
                }
            });
        }
        else if (e.widget == removeWorkstationCopyButton)
        {
            // With single selection the selected index is the row shown in items; the button is
            // turned off because no row is selected once it is removed.
            TableItem[] items = workstationCopyListTable.getSelection();
            if (items != null && items.length > 0)
            {
                workstationCopyListTable.remove(workstationCopyListTable.getSelectionIndex());
                dirty = true;
                getEditor().editorDirtyStateChanged();
                removeWorkstationCopyButton.setEnabled(false);
            }
        }
        else if (e.widget == removeFeatureButton)
        {
            // The feature, host, delete and script remove branches follow the same steps on their
            // own tables.
            TableItem[] items = featureDeleteListTable.getSelection();
            if (items != null && items.length > 0)
            {
                featureDeleteListTable.remove(featureDeleteListTable.getSelectionIndex());
                dirty = true;
                getEditor().editorDirtyStateChanged();
                removeFeatureButton.setEnabled(false);
            }
        }
        else if (e.widget == removeHostCopyButton)
        {
            TableItem[] items = hostCopyListTable.getSelection();
            if (items != null && items.length > 0)
            {
                hostCopyListTable.remove(hostCopyListTable.getSelectionIndex());
                dirty = true;
                getEditor().editorDirtyStateChanged();
                removeHostCopyButton.setEnabled(false);
            }
        }
        else if (e.widget == removeDeleteButton)
        {
            TableItem[] items = deleteListTable.getSelection();
            if (items != null && items.length > 0)
            {
                deleteListTable.remove(deleteListTable.getSelectionIndex());
                dirty = true;
                getEditor().editorDirtyStateChanged();
                removeDeleteButton.setEnabled(false);
            }
        }
        else if (e.widget == removeScriptButton)
        {
            TableItem[] items = scriptListTable.getSelection();
            if (items != null && items.length > 0)
            {
                scriptListTable.remove(scriptListTable.getSelectionIndex());
                dirty = true;
                getEditor().editorDirtyStateChanged();
                removeScriptButton.setEnabled(false);
            }
        }
        else if (e.widget == editWorkstationCopyButton)
        {
            // The edit button can stay enabled after the selected row was removed.
            int index = workstationCopyListTable.getSelectionIndex();
            // Checking index >= 0 avoids getItem(-1), which throws.
            TableItem item = index >= 0 ? workstationCopyListTable.getItem(index) : null;
            if (item != null)
            {
                CopyFileToDestinationDialog dlg = new CopyFileToDestinationDialog(getEditor().getSite().getShell(), 
                        item.getText(0), item.getText(1));
                if (dlg.open() == Dialog.OK)
                {
                    // The row is edited in place, so it keeps its position in the table and in the
                    // saved file.
                    item.setText(new String[] { dlg.getFilename(), dlg.getDestination() });
                    dirty = true;
                    getEditor().editorDirtyStateChanged();
                }
            }
        }
        else if (e.widget == editHostCopyButton)
        {
            // Same guarded lookup as for the workstation table, applied to the host copy table.
            int index = hostCopyListTable.getSelectionIndex();
            TableItem item = index >= 0 ? hostCopyListTable.getItem(index) : null;
            if (item != null)
            {
                CopyFileToDestinationDialog dlg = new CopyFileToDestinationDialog(getEditor().getSite().getShell(), 
                        item.getText(0), item.getText(1));
                if (dlg.open() == Dialog.OK)
                {
                    item.setText(new String[] { dlg.getFilename(), dlg.getDestination() });
                    dirty = true;
                    getEditor().editorDirtyStateChanged();
                }
            }
        }
        else if (e.widget == workstationCopyListTable)
        {
            // Any selection turns on both edit and remove; an empty selection count turns both
            // off.
            editWorkstationCopyButton.setEnabled(workstationCopyListTable.getSelectionCount() > 0);
            removeWorkstationCopyButton.setEnabled(workstationCopyListTable.getSelectionCount() > 0);
        }
        else if (e.widget == featureDeleteListTable)
        {
            removeFeatureButton.setEnabled(featureDeleteListTable.getSelectionCount() > 0);
        }
        else if (e.widget == hostCopyListTable)
        {
            editHostCopyButton.setEnabled(hostCopyListTable.getSelectionCount() > 0);
            removeHostCopyButton.setEnabled(hostCopyListTable.getSelectionCount() > 0);
        }
        else if (e.widget == deleteListTable)
        {
            removeDeleteButton.setEnabled(deleteListTable.getSelectionCount() > 0);
        }
        else if (e.widget == scriptListTable)
        {
            removeScriptButton.setEnabled(scriptListTable.getSelectionCount() > 0);
        }
    }
    
    @Override
    public boolean isEditor()
    {
        // Returning true marks this page as an editor page to the FormEditor, which uses isDirty
        // to learn whether it has unsaved changes.
        return true;
    }
    
    @Override
    public boolean isDirty()
    {
        // Reports the flag kept by the handlers and by save; the editor reads it after each
        // editorDirtyStateChanged call.
        return dirty;
    }
    
    /**
     * Writes the five files in a fixed order; if one write throws, the rest are skipped, files
     * already written keep their new contents, the page stays dirty and the exception is
     * swallowed.
     */
    public void save()
    {
        try
        {
            performSave(workstationCopyListTable, "ENT_workstation_copy_list.txt"); //$NON-NLS-1$
            performSave(featureDeleteListTable, "ENT_feature_delete_list.txt"); //$NON-NLS-1$
            performSave(hostCopyListTable, "ENT_host_copy_list.txt"); //$NON-NLS-1$
            performSave(deleteListTable, "ENT_delete_list.txt"); //$NON-NLS-1$
            performSave(scriptListTable, "ENT_after_copy_scriptname.txt"); //$NON-NLS-1$
            dirty = false;
            getEditor().editorDirtyStateChanged();
        }
        catch (Exception e)
        {
            dirty = true;
        }
    }
    
    private void performSave(Table table, String fileName) throws Exception
    {
        // When the editor input is not a workspace file nothing is written, yet save still clears
        // the dirty flag because no exception is thrown.
        IEditorInput input = getEditor().getEditorInput();
        if (input instanceof IFileEditorInput) 
        {
            IFileEditorInput fileInput = (IFileEditorInput)input; 
            IFile file = fileInput.getFile();
            IProject containerProject = file.getProject();
            IFile fileToWrite = containerProject.getFile(fileName);
            TableItem[] items = table.getItems();
            
            // Starts from the comments kept for this file name, or from an empty buffer when the
            // file had none or was never loaded.
            StringBuffer buffer = commentMap.get(fileName);
            if (buffer == null)
            {
                buffer = new StringBuffer();
            }
            else
            {
                // Appending to a copy leaves the stored comments unchanged, so each later save
                // starts from the same comment text and does not repeat earlier rows.
                buffer = new StringBuffer(buffer);
            }
            for (int i=0;i<items.length;i++)
            {
                // The format follows the table: the workstation and host tables have two columns
                // and write "a.txt=%TPFSHARE%", the others write the single value.
                if (table.getColumnCount() == 2)
                {
                    buffer.append(new StringBuilder(items[i].getText(0)).append("=").append(items[i].getText(1)).toString()); //$NON-NLS-1$
                }
                else
                {
                    buffer.append(items[i].getText(0));
                }
                buffer.append("\r\n"); //$NON-NLS-1$
            }
            // For example, a comment "# x" and a row ("a.txt", "%TPFSHARE%") give "#
            // x\r\na.txt=%TPFSHARE%\r\n"; FORCE writes even when the workspace copy is out of sync
            // with disk, and bytes use the platform default charset.
            fileToWrite.setContents(new ByteArrayInputStream(buffer.toString().getBytes()), 
                    IResource.FORCE, new NullProgressMonitor());
            
        }
    }
}
