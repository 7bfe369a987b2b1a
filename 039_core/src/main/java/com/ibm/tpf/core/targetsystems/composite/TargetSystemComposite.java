/*
 * Shows a read-only summary of one target system: its address and levels; lists of build-and-link,
 * load and maketpf options; the selected build mechanism, editor, menu, source scan and
 * environment-variable settings; and the remote working directory. createControl builds the
 * controls and registers each value control in list under a key, so the controls can be reached by
 * key through getList; this class itself never sets their values. saveToLastValues copies every
 * control into the last_ fields, and isChanged compares the controls against that copy and
 * refreshes it when it finds a difference. Selection events enable the View buttons of the lists
 * and route View clicks to TargetSystemUtil dialogs for the selected or displayed name.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * One listener instance serves all three lists and all eight View buttons.
 */
public class TargetSystemComposite implements IBuildingBlockComposite, Listener
{

    /**
     * Gate for isChanged: while false, nothing is compared and no change is reported. Set only
     * through setLoaded.
     */
    private boolean isLoaded = false;
    private Composite mainComposite;
    /**
     * Item entries that pair a persistence key with its control, appended by createControl in
     * on-screen order.
     */
    private Vector list;
    private Text ipAddress;
    private Text systemLevel;
    private Text putLevel;
    private String last_ipAddress;
    private String last_systemLevel;
    private String last_putLevel;
    private List buildAndLinkOptionsList;
    private Button viewBuildAndLinkOptionsButton;
    /**
     * Starts as an empty array so the length check in isChanged works before the first
     * saveToLastValues; a list holding any items then counts as changed.
     */
    private String last_buildAndLinkOptions[] = new String[0];
    private Text buildMechanism;
    private Button viewBuildMechanismButton;
    private String last_buildMechanism;
    private Text editorOptions;
    private Button viewEditorOptionsButton;
    private String last_editorOptions;
    private List loadOptionsList;
    private Button viewLoadOptionsButton;
    private String last_loadOptions[] = new String[0];
    private List maketpfOptionsList;
    private Button viewMaketpfOptionsButton;
    private String last_maketpfOptions[];
    private Text menuOptions;
    private Button viewMenuOptionsButton;
    private String last_menuOptions;
    private Text sourceScanOptions;
    private Button viewSourceScanOptionsButton;
    private String last_sourceScanOptions;
    private Text targetSystemVariables;
    private Button viewTSVariablesButton;
    private String last_targetSystemVariables;
    private Text remoteWorkingDirectory;
    private String last_remoteWorkingDirectory;

    
    public TargetSystemComposite()
    {
        // Filled only by createControl, so getList returns an empty Vector until the controls
        // exist.
        list = new Vector();
    }
    
    
    public Control createControl(Composite parent)
    {
        mainComposite = CommonControls.createComposite(parent);
        
        // Two-column group: each label takes one cell and its read-only field takes the other.
        Group group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.system_information"), 2); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.ip_address")); //$NON-NLS-1$
        ipAddress = CommonControls.createFlatNonEditableTextField(group,1);
        addToList("system_ip_address",ipAddress); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.system_level")); //$NON-NLS-1$
        systemLevel = CommonControls.createFlatNonEditableTextField(group,1);
        addToList("system_level",systemLevel); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.put_level")); //$NON-NLS-1$
        putLevel = CommonControls.createFlatNonEditableTextField(group,1);
        addToList("put_level",putLevel); //$NON-NLS-1$
        
        // Three columns: the label spans two, forceSpace fills the third, then the list spans two
        // and the View button takes the last cell.
        group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.build_and_link_options"), 3); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.applicable_build_and_link_options"), 2); //$NON-NLS-1$
        CommonControls.forceSpace(group, 1);
        buildAndLinkOptionsList = CommonControls.createListBox(group, 2, false, true, true, 3);
        buildAndLinkOptionsList.addListener(SWT.Selection,this);
        addToList("build_and_link_options",buildAndLinkOptionsList); //$NON-NLS-1$
        viewBuildAndLinkOptionsButton = CommonControls.createPushButton(group, TargetSystemAccessor.getString("TargetSystemComposite.view")); //$NON-NLS-1$
        viewBuildAndLinkOptionsButton.addListener(SWT.Selection,this);
        // View starts disabled while nothing is selected, and handleEvent keeps it in step with
        // the selection. This ensures the list has a valid selection index whenever
        // handleViewBuildAndLinkOptions runs.
        viewBuildAndLinkOptionsButton.setEnabled(buildAndLinkOptionsList.getSelectionCount() > 0);

        // Four columns: label, a field spanning two cells, then the View button.
        group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.build_mechanism"), 4); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.selected_label")); //$NON-NLS-1$
        buildMechanism = CommonControls.createFlatNonEditableTextField(group, 2);
        addToList("build_mechanism",buildMechanism); //$NON-NLS-1$
        viewBuildMechanismButton = CommonControls.createPushButton(group, TargetSystemAccessor.getString("TargetSystemComposite.view")); //$NON-NLS-1$
        viewBuildMechanismButton.addListener(SWT.Selection,this);

        group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.editor_options"), 4); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.selected")); //$NON-NLS-1$
        editorOptions = CommonControls.createFlatNonEditableTextField(group, 2);
        addToList("editor_options",editorOptions); //$NON-NLS-1$
        viewEditorOptionsButton = CommonControls.createPushButton(group, TargetSystemAccessor.getString("TargetSystemComposite.view")); //$NON-NLS-1$
        viewEditorOptionsButton.addListener(SWT.Selection,this);

        // Same label, spacer, list and button sequence as the build-and-link group, but inside a
        // four-column group.
        group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.load_options"), 4); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.available_load_options"), 2); //$NON-NLS-1$
        CommonControls.forceSpace(group, 1);
        loadOptionsList = CommonControls.createListBox(group, 2, false, true, true, 3);
        loadOptionsList.addListener(SWT.Selection,this);
        addToList("load_options",loadOptionsList); //$NON-NLS-1$
        viewLoadOptionsButton = CommonControls.createPushButton(group, TargetSystemAccessor.getString("TargetSystemComposite.view")); //$NON-NLS-1$
        viewLoadOptionsButton.addListener(SWT.Selection,this);
        viewLoadOptionsButton.setEnabled(loadOptionsList.getSelectionCount() > 0);

        group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.maketpf_options"), 4); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.applicable_maketpf_options"), 2); //$NON-NLS-1$
        CommonControls.forceSpace(group, 1);
        maketpfOptionsList = CommonControls.createListBox(group, 2, false, true, true, 3);
        maketpfOptionsList.addListener(SWT.Selection,this);
        addToList("maketpf_options",maketpfOptionsList); //$NON-NLS-1$
        viewMaketpfOptionsButton = CommonControls.createPushButton(group, TargetSystemAccessor.getString("TargetSystemComposite.view")); //$NON-NLS-1$
        viewMaketpfOptionsButton.addListener(SWT.Selection,this);
        viewMaketpfOptionsButton.setEnabled(maketpfOptionsList.getSelectionCount() > 0);

        group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.menu_options"), 4); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.selected")); //$NON-NLS-1$
        menuOptions = CommonControls.createFlatNonEditableTextField(group, 2);
        addToList("menu_options",menuOptions); //$NON-NLS-1$
        viewMenuOptionsButton = CommonControls.createPushButton(group, TargetSystemAccessor.getString("TargetSystemComposite.view")); //$NON-NLS-1$
        viewMenuOptionsButton.addListener(SWT.Selection,this);

        group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.sourcescan_options"), 4); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.selected")); //$NON-NLS-1$
        sourceScanOptions = CommonControls.createFlatNonEditableTextField(group, 2);
        addToList("sourcescan_options",sourceScanOptions); //$NON-NLS-1$
        viewSourceScanOptionsButton = CommonControls.createPushButton(group, TargetSystemAccessor.getString("TargetSystemComposite.view")); //$NON-NLS-1$
        viewSourceScanOptionsButton.addListener(SWT.Selection,this);
        
        group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.target_env_variables"), 4); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.selected")); //$NON-NLS-1$
        targetSystemVariables = CommonControls.createFlatNonEditableTextField(group, 2);
        addToList("target_system_variables",targetSystemVariables); //$NON-NLS-1$
        viewTSVariablesButton = CommonControls.createPushButton(group, TargetSystemAccessor.getString("TargetSystemComposite.view")); //$NON-NLS-1$
        viewTSVariablesButton.addListener(SWT.Selection,this);
        
        // Unlike the other single-value groups, this one has no View button and gets no listener.
        group = CommonControls.createGroup(mainComposite, TargetSystemAccessor.getString("TargetSystemComposite.remote_working_directory"), 4); //$NON-NLS-1$
        CommonControls.createLabel(group, TargetSystemAccessor.getString("TargetSystemComposite.rwd_default")); //$NON-NLS-1$
        remoteWorkingDirectory = CommonControls.createFlatNonEditableTextField(group, 2);
        addToList("remote_working_directory",remoteWorkingDirectory); //$NON-NLS-1$
        
        return mainComposite;
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#isLoaded()
     */
    public boolean isLoaded()
    {
        return isLoaded;
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#setLoaded(boolean)
     */
    public void setLoaded(boolean loaded)
    {
        isLoaded = loaded;
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#getMainComposite()
     */
    public Composite getMainComposite()
    {
        return mainComposite;
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled)
    {
        // The flag is ignored: a call with either true or false only forces the text fields back
        // to read-only.
        validateEnableState();
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#saveToLastValues()
     */
    public void saveToLastValues()
    {
        last_ipAddress = ipAddress.getText();
        last_systemLevel = systemLevel.getText();
        last_putLevel = putLevel.getText();
        // SWT's getItems returns a new array, so later changes to the list do not alter this copy.
        last_buildAndLinkOptions = buildAndLinkOptionsList.getItems();
        last_buildMechanism = buildMechanism.getText();
        last_editorOptions = editorOptions.getText();
        last_loadOptions = loadOptionsList.getItems();
        last_maketpfOptions = maketpfOptionsList.getItems();
        last_menuOptions = menuOptions.getText();
        last_sourceScanOptions = sourceScanOptions.getText();
        last_targetSystemVariables = targetSystemVariables.getText();
        last_remoteWorkingDirectory = remoteWorkingDirectory.getText();
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#isChanged()
     */
    public boolean isChanged()
    {
        // Lists are checked first, then the text fields, and each stage runs only while nothing
        // has been found yet, so the first difference skips the later groups.
        boolean isChanged = false;
        String items[];
        if (isLoaded)
        {
            items = buildAndLinkOptionsList.getItems();
            // Compares item by item in order, so a copy of {A,B} against a list of {B,A} is a
            // change even though the same names are present. A different length is a change
            // without comparing any items.
            if (last_buildAndLinkOptions.length == items.length)
            {
                for (int ix=0; ix<last_buildAndLinkOptions.length; ix++)
                {    
                    if (!last_buildAndLinkOptions[ix].equals(items[ix]))
                    {
                        isChanged = true;
                    }
                }
            }
            else
            {
                isChanged = true;
            }
            if (!isChanged)
            {
                items = loadOptionsList.getItems();
                if (last_loadOptions.length == items.length)
                {
                    for (int ix=0; ix<last_loadOptions.length; ix++)
                    {    
                        if (!last_loadOptions[ix].equals(items[ix]))
                        {
                            isChanged = true;
                        }
                    }
                }
                else
                {
                    isChanged = true;
                }
            }
            if (!isChanged)
            {
                items = maketpfOptionsList.getItems();
                if (last_maketpfOptions.length == items.length)
                {
                    for (int ix=0; ix<last_maketpfOptions.length; ix++)
                    {    
                        if (!last_maketpfOptions[ix].equals(items[ix]))
                        {
                            isChanged = true;
                        }
                    }
                }
                else
                {
                    isChanged = true;
                }
            }            
            if (!isChanged)
            {
                // equals is called on the saved values, so saveToLastValues must have run before
                // this comparison.
                if ( (!last_ipAddress.equals(ipAddress.getText())) 
                        || (!last_systemLevel.equals(systemLevel.getText())) 
                        || (!last_putLevel.equals(putLevel.getText())) 
                        || (!last_buildMechanism.equals(buildMechanism.getText())) 
                        || (!last_editorOptions.equals(editorOptions.getText()))  
                        || (!last_menuOptions.equals(menuOptions.getText()))  
                        || (!last_sourceScanOptions.equals(sourceScanOptions.getText()))   
                        || (!last_targetSystemVariables.equals(targetSystemVariables.getText()))
                        || (!last_remoteWorkingDirectory.equals(remoteWorkingDirectory.getText())) )
                {
                    isChanged = true;
                }
            }
        }
        // Any change refreshes the saved copy, so each change is reported once: a second call
        // right after returns false until the controls change again. When not loaded, nothing is
        // compared and the saved copy is kept.
        if (isChanged)
        {
            saveToLastValues();
        }
        return isChanged;
    }


    public SystemMessage verifyPageContents()
    {
        // Always returns null, so this composite never reports a problem.
        return null;
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#validateEnableState()
     */
    public void validateEnableState()
    {
        // Only the text fields are set; the lists and View buttons keep their current state.
        ipAddress.setEditable(false);
        systemLevel.setEditable(false);
        putLevel.setEditable(false);
        buildMechanism.setEditable(false);
        editorOptions.setEditable(false);
        menuOptions.setEditable(false);
        sourceScanOptions.setEditable(false);
        targetSystemVariables.setEditable(false);
        remoteWorkingDirectory.setEditable(false);
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#getID()
     */
    public String getID()
    {
        // Fixed ID, separate from the keys stored in list.
        return "com.ibm.tpf.target.systems"; //$NON-NLS-1$
    }


    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#getList()
     */
    public Vector getList()
    {
        return list;
    }


    /**
     * Wraps the key and control in an Item; called only from createControl, so the order of list
     * follows the layout.
     */
    private void addToList(String string, Object txt)
    {    
        Item item = new Item (string, txt);
        list.add(item);
    }


    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event)
    {
        // Only selection events are handled; other event types are ignored.
        if (event.type == SWT.Selection)
        {
            // The three list checks are separate ifs, so selecting in a list updates that list's
            // View button. The button branches form an else chain after the maketpf check and run
            // when the widget is not maketpfOptionsList.
            if (event.widget == buildAndLinkOptionsList)
            {
                viewBuildAndLinkOptionsButton.setEnabled(buildAndLinkOptionsList.getSelectionCount() > 0);
            }    
            if (event.widget == loadOptionsList)
            {
                viewLoadOptionsButton.setEnabled(loadOptionsList.getSelectionCount() > 0);
            }
            if (event.widget == maketpfOptionsList)
            {
                viewMaketpfOptionsButton.setEnabled(maketpfOptionsList.getSelectionCount() > 0);
            }
            else if (event.widget == viewBuildAndLinkOptionsButton)
            {
                handleViewBuildAndLinkOptions();
            }
            else if (event.widget == viewBuildMechanismButton)
            {
                handleViewBuildMechanism();
            }
            else if (event.widget == viewEditorOptionsButton)
            {
                handleViewEditorOptions();
            }
            else if (event.widget == viewLoadOptionsButton)
            {
                handleViewLoadOptions();
            }
            else if (event.widget == viewMaketpfOptionsButton)
            {
                handleViewMakeTPFOptions();
            }
            else if (event.widget == viewMenuOptionsButton)
            {
                handleViewMenuOptions();
            }
            else if (event.widget == viewSourceScanOptionsButton)
            {
                handleViewSourceScanOptions();
            }
            else if (event.widget == viewTSVariablesButton)
            {
                handleViewTargetSystemVariables();
            }
        }
    }


    public void handleViewBuildAndLinkOptions()
    {
        // Opens the read-only preference dialog for the selected name. getSelectionIndex is valid
        // here because this button is enabled only while the list has a selection.
        TargetSystemUtil.showBuildAndLinkOptionsPrefDialog(buildAndLinkOptionsList.getItem(buildAndLinkOptionsList.getSelectionIndex()),viewBuildAndLinkOptionsButton.getShell(),true);
    }
    
    public void handleViewBuildMechanism()
    {
        // Opens the dialog for whatever name the field shows; each View handler passes true as the
        // last argument.
        TargetSystemUtil.showBuildMechanismPrefDialog(buildMechanism.getText(),viewBuildMechanismButton.getShell(),true);
    }

    public void handleViewEditorOptions()
    {
        TargetSystemUtil.showEditorOptionsPrefDialog(editorOptions.getText(),viewEditorOptionsButton.getShell(),true);
    }

    public void handleViewLoadOptions()
    {
        // Same selection requirement as the build-and-link handler, enforced by the enable state
        // of viewLoadOptionsButton.
        TargetSystemUtil.showLoadOptionsPrefDialog(loadOptionsList.getItem(loadOptionsList.getSelectionIndex()),viewLoadOptionsButton.getShell(),true);
    }

    public void handleViewMakeTPFOptions()
    {
        // Relies on viewMaketpfOptionsButton being enabled only while maketpfOptionsList has a
        // selection.
        TargetSystemUtil.showMakeTPFPrefDialog(maketpfOptionsList.getItem(maketpfOptionsList.getSelectionIndex()),viewMaketpfOptionsButton.getShell(),true);
    }

    public void handleViewMenuOptions()
    {
        TargetSystemUtil.showMenuOptionsPrefDialog(menuOptions.getText(),viewMenuOptionsButton.getShell(),true);
    }

    public void handleViewSourceScanOptions()
    {
        TargetSystemUtil.showSourceScanOptionsPrefDialog(sourceScanOptions.getText(),viewSourceScanOptionsButton.getShell(),true);
    }

    public void handleViewTargetSystemVariables()
    {
        TargetSystemUtil.showTargetEnvVarsPrefDialog(targetSystemVariables.getText(),viewTSVariablesButton.getShell(),true);
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#clear()
     */
    public void clear()
    {
        // The saved copy is taken right after clearing, so the emptied controls become the
        // baseline and the next isChanged does not report the clear itself.
        TargetSystemCompositeUtil.clearAllControls(this);
        saveToLastValues();
    }

}
