package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.preferences.PropertyPageAccessor;
import com.ibm.tpf.core.preferences.TableSection;
import com.ibm.tpf.core.util.UserVariableUtil;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.PlatformUI;

/**
 * Property page for the user variables of one TPF file. The preference, project and, for files in
 * a subproject, subproject levels are shown only as read-only context. Only the file-level table
 * is saved, through the persistence manager of the file's parent filter.
 */
public class UserVariableFilePropertyPage extends PropertyPage implements IWorkbenchPreferencePage,
                                                                          IPersistableWithIDArray,
                                                                          Listener
{
    private File persistFile;
    private TPFFile resource;
    private TPFProjectFilter projFilter;
    private TPFContainer project;
    private Vector list; // a vector containing the Item class
    /**
     * Holds seven slots, allocated by initPersistence during createContents. Calling setID,
     * resetIDArray or setUserVarID before then throws a NullPointerException.
     */
    private String[] IDArray  = null;
    private String   ID;

    private FilterPersistenceManager filterManager;

    private Button applyButton;

    private TableSection userVariableTableSection;
    private Table userVariableTable;
    /**
     * Holds the file-level rows as they stood right after loading. isChanged compares the live
     * table against this snapshot.
     */
    private TableItem[] last_userVariableTableItems;

    private Composite parent;

    // Collapsible Console Trace support
    public static String TRACEPREFIX = null;
    private Thread thread = null;

    private Table projectLevelTable;
    private Table prefLevelTable;
    private Table subprojectLevelTable;

    /**
     * constructor
     * 
     */
    public UserVariableFilePropertyPage()
    {
        // This field is static, so each new page overwrites the prefix shared by all instances.
        TRACEPREFIX = new String(new StringBuilder(": ").append(getClass().getName()).append(": ").toString()); //$NON-NLS-1$
        thread = Thread.currentThread();
        list = new Vector();

        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                                     "entered UserVariableFilePropertyPage ()", 300, thread); //$NON-NLS-1$
        }
    }

    /**
     * creates the widgets on the page
     *
     * @param p the parent composite
     *
     * @return Control
     */
    protected Control createContents(Composite p)
    {
        parent = p;
        // Suppresses the standard Default and Apply buttons; contributeButtons adds this page's
        // own Apply button instead.
        noDefaultAndApplyButton();

        Composite argComposite = new Composite(parent, SWT.NONE);
        argComposite.setLayout(new GridLayout());
        argComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        PlatformUI.getWorkbench().getHelpSystem().setHelp(argComposite, Resources.getHelpResourceString("fileuservar")); //$NON-NLS-1$

        // the file for which the property page was opened
        resource = (TPFFile)getElement();
        // The filter has to be resolved here because initPersistence takes its persistence manager
        // from it.
        projFilter = resource.getParentFilter();

        // this is the project that user variables are kept at
        project = projFilter.getParentTPFContainer();

        Composite userVarComp = CommonControls.createScrollableComposite(argComposite);

        // the Preference level user variables
        Composite prefComp =
          CommonControls.createTwistieComposite(userVarComp, PropertyPageAccessor.getString("UserVariablePropertyPages.prefUserVar"), 1, false); //$NON-NLS-1$
        CommonControls.createLabel(prefComp,
                                  PropertyPageAccessor.getString("UserVariablePropertyPages.prefLevelDesc"), true); //$NON-NLS-1$
        // user variable table
        TableSection prefTableSection = new TableSection("User_Variables", "Variable", "Value", SWT.NONE, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        prefTableSection.createContent(prefComp, 1 + 7);
        prefLevelTable = prefTableSection.getTable();

        // the project level user variables
        Composite projComp =
          CommonControls
            .createTwistieComposite(userVarComp, PropertyPageAccessor.getString("UserVariablePropertyPages.projUserVar"), 1, false); //$NON-NLS-1$
        CommonControls.createLabel(projComp,
                                   PropertyPageAccessor.getString("UserVariablePropertyPages.projLevelDesc"), true); //$NON-NLS-1$
        // user variable table
        TableSection projTableSection = new TableSection("User_Variables", "Variable", "Value", SWT.NONE, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        projTableSection.createContent(projComp, 1 + 7);
        projectLevelTable = projTableSection.getTable();

        // subproject level variables-if we're setting file user vars on a file
        // inside of a subproject
        if (resource.getParentTPFContainer() instanceof TPFSubproject)
        {
            Composite sProjComp =
              CommonControls.createTwistieComposite(userVarComp, PropertyPageAccessor.getString("UserVariablePropertyPages.subprojUserVar"), 1, false); //$NON-NLS-1$
            CommonControls.createLabel(sProjComp,
                                       PropertyPageAccessor.getString("UserVariablePropertyPages.subprojLevelDesc"), true); //$NON-NLS-1$
            // user variable table
            TableSection sProjTableSection = new TableSection("User_Variables", "Variable", "Value", SWT.NONE, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            sProjTableSection.createContent(sProjComp, 1 + 7);
            subprojectLevelTable = sProjTableSection.getTable();
        }

        // the file level user variables
        Composite fileComp =
          CommonControls
            .createTwistieComposite(userVarComp, PropertyPageAccessor.getString("UserVariablePropertyPages.fileUserVar"), 1, true); //$NON-NLS-1$

        // file-level descriptor is different if this file is in a subproject
        if (resource.getParentTPFContainer() instanceof TPFSubproject)
        {
            CommonControls.createLabel(fileComp,
                                       PropertyPageAccessor.getString("UserVariablePropertyPages.userLevelDescForFilesInSubproj"), true); //$NON-NLS-1$
        }
        else
        {
            CommonControls.createLabel(fileComp,
                                       PropertyPageAccessor.getString("UserVariablePropertyPages.userLevelDesc"), true); //$NON-NLS-1$
        }
        // user variable table
        userVariableTableSection = new TableSection("User_Variables", "Variable", "Value", SWT.NONE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        userVariableTableSection.createContent(fileComp, 1 + 7);
        userVariableTable = userVariableTableSection.getTable();
        // This list entry is how the persistence manager reaches the editable table, through
        // getList.
        addToList("User_Var_Exit_Var_Table", userVariableTable); //$NON-NLS-1$

        // setup persistence properties
        initPersistence();
        // load the values into the table
        loadValues();
        Dialog.applyDialogFont(argComposite);
        ScrolledComposite sc = (ScrolledComposite)CommonControls.getParentScrolledComposite(userVarComp);
        CommonControls.activateScrollListeners(sc, userVarComp);
        return sc;
    }

    /**
     * Adds an Apply button to the button bar.
     *
     * @param buttonBox the button bar composite
     */
    protected void contributeButtons(Composite buttonBox)
    {
        ((GridLayout)buttonBox.getLayout()).numColumns++;

        Font font = parent.getParent().getFont();
        String[] buttonLabels = JFaceResources.getStrings(new String[]
        { "apply" }); //$NON-NLS-1$
        int buttonHeightHint = convertVerticalDLUsToPixels(IDialogConstants.BUTTON_HEIGHT);
        int buttonWidthHint = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);

        // The button box column count was raised by one above, so this button gets its own cell in
        // the grid.
        applyButton = new Button(buttonBox, SWT.PUSH);
        applyButton.setFont(font);
        applyButton.setText(buttonLabels[0]);

        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        data.heightHint = buttonHeightHint;
        // The width is the larger of the standard dialog button width and the width the label
        // needs, so a long translated label is not clipped.
        data.widthHint = Math.max(buttonWidthHint, applyButton.computeSize(SWT.DEFAULT,
                                                                           SWT.DEFAULT,
                                                                           true).x);

        applyButton.setLayoutData(data);
        applyButton.addListener(SWT.Selection, this);
        // The enabled state reflects page validity only at the moment the button is created.
        applyButton.setEnabled(isValid());
        super.contributeButtons(parent);
    }

    /**
     * save the current values in the table items to the last values array. used
     * to determine if any changes have been made to the table
     *
     */
    public void saveToLastValues()
    {
        // getItems returns a new array holding the same TableItem objects. A row removed from the
        // table has its item disposed, and isChanged checks for that.
        last_userVariableTableItems = userVariableTable.getItems();
    }

    /**
     * This method takes the table attribute key/values from the persistence
     * file and populates the table with them
     *
     */
    private void loadValues()
    {
        // First read the user variables at the file level 
        // and initialize the file level table
        HashMap userVarMap = UserVariableUtil.getFileLevelUserVars(resource, false);
        // HashMap key order is unspecified, so rows appear in no fixed order. The snapshot below
        // is taken after this loop, so it matches whatever order was used.
        Enumeration itr = Collections.enumeration(userVarMap.keySet());
        TableItem tItem;
        String key;
        String value;
        while (itr.hasMoreElements())
        {
            key = (String)itr.nextElement();
            value = (String)userVarMap.get(key);
            tItem = new TableItem(userVariableTable, SWT.NONE);
            String[] strs =
            { key, value };
            tItem.setText(strs);
        }
        // The snapshot is taken before the read-only tables are filled; only the file-level table
        // is tracked for changes.
        saveToLastValues();

        // next read any user variables at the subproject level (if applicable),
        // then read project level user variables
        // and initialize the table
        TPFContainer cont = resource.getParentTPFContainer();
        if (cont instanceof TPFSubproject)
        {
            // The subproject container is read with the project-level reader. cont then moves up
            // one level, so the project table below shows the enclosing project.
            userVarMap = UserVariableUtil.getProjectLevelUserVars(cont, false);
            itr = Collections.enumeration(userVarMap.keySet());
            while (itr.hasMoreElements())
            {
                key = (String)itr.nextElement();
                value = (String)userVarMap.get(key);
                tItem = new TableItem(subprojectLevelTable, SWT.NONE);
                String[] strs =
                { key, value };
                tItem.setText(strs);
            }

            // go up another level
            cont = cont.getParentTPFContainer();
        }

        // For a file directly inside a project, cont is still the file's own container at this
        // point.
        userVarMap = UserVariableUtil.getProjectLevelUserVars(cont, false);
        itr = Collections.enumeration(userVarMap.keySet());
        while (itr.hasMoreElements())
        {
            key = (String)itr.nextElement();
            value = (String)userVarMap.get(key);
            tItem = new TableItem(projectLevelTable, SWT.NONE);
            String[] strs =
            { key, value };
            tItem.setText(strs);
        }

        // finally read the preference level user variables
        // and initialize the table
        userVarMap = UserVariableUtil.getPrefLevelUserVars();
        itr = Collections.enumeration(userVarMap.keySet());
        while (itr.hasMoreElements())
        {
            key = (String)itr.nextElement();
            value = (String)userVarMap.get(key);
            tItem = new TableItem(prefLevelTable, SWT.NONE);
            String[] strs =
            { key, value };
            tItem.setText(strs);
        }
    }

    /**
     * Fills the seven-slot key that file-level variables are stored under: a fixed prefix, the
     * upper-cased remote system name, the project name, the file name, the permanent location and
     * the user id. The last slot is left null.
     */
    private void setUserVarID()
    {
        IDArray[0] = new String("com.ibm.tpf.core.userVar"); //$NON-NLS-1$
        IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
        IDArray[2] = project.getName();
        IDArray[3] = resource.getName();
        IDArray[4] = resource.getPermanentLocation();
        IDArray[5] = resource.getUserId();
        IDArray[6] = null;
    }

    private void initPersistence()
    {
        IDArray = new String[7];
        filterManager = projFilter.getPersistenceManager();
    }

    /**
     * @param string
     * @param obj
     */
    private void addToList(String string, Object obj)
    {
        Item item = new Item(string, obj);
        list.add(item);
    }

    /**
     * Apply runs the same path as OK, so a click writes the changes at once.
     */
    protected void performApply()
    {
        performOk();
    }

    /**
     * Always returns true, because verifyPageContents always does. Nothing is written when
     * isChanged finds no difference.
     */
    public boolean performOk()
    {
        boolean retValue = false;

        if (verifyPageContents())
        {
            retValue = true;

            if (isChanged()) // only do this when changed
            {
                // The key slots must be filled before either persistence call, since both read
                // getIDArray.
                setUserVarID();

                // if the user removed all the file user variables then delete
                // the saved entries.
                if (userVariableTable.getItemCount() == 0)
                {
                    filterManager.deleteAll(PersistenceManager.convertToIDObject(getIDArray()));
                }
                else
                {
                    filterManager.save(this);
                }

            }
        }
        return retValue;
    }

    /**
     * Reports a change when the row count differs from the snapshot, when a snapshot item has been
     * disposed, or when any cell text differs at the same row and column. loadValues must have run
     * first; otherwise the snapshot is null.
     */
    public boolean isChanged()
    {
        boolean retValue = false;
        TableItem[] new_userExitVarTableItems = userVariableTable.getItems();
        int numColumns = userVariableTable.getColumnCount();
        int size = userVariableTable.getItemCount();
        if (new_userExitVarTableItems.length != last_userVariableTableItems.length)
        {
            retValue = true;
        }
        else
        {
            for (int i = 0; i < size; i++)
            {
                // A disposed item means its row was removed, and calling getText on it would
                // throw, so this check has to come before the column loop.
                if (last_userVariableTableItems[i].isDisposed())
                {
                    retValue = true;
                    break;
                }

                for (int j = 0; j < numColumns; j++)
                {
                    if (! (new_userExitVarTableItems[i].getText(j).equals(last_userVariableTableItems[i].getText(j))))
                    {
                        retValue = true;

                        // This leaves only the column loop; the outer loop keeps scanning, but the
                        // result is already true.
                        break;
                    }
                }
            }
        }

        return retValue;
    }

    /**
      * Check that the "page" is OK to be saved.
      * I.e., verify that all data in the controls on the page are correct.
      * Return false to disallow saving.
      * @return boolean
      */
    protected boolean verifyPageContents()
    {
        return true;
    }

    /**
     * Method init.
     * 
     * @param workbench
     */
    public void init(IWorkbench workbench)
    {
    }

    /**
     * Builds the ID from the ID array entries below the given level
     * 
     * @param addLevel
     *            the level which the ID will be set
     */
    public void setID(int addLevel)
    {
        StringBuffer buff = new StringBuffer();
        // Entries are appended from the highest requested slot down to slot 0. For example,
        // setID(3) yields IDArray[2] + IDArray[1] + IDArray[0]. A null slot appends the text
        // "null", and an addLevel of 0 or less leaves ID empty.
        for (int i = addLevel - 1; i >= 0; i--)
        {
            buff.append(IDArray[i]);
        }
        ID = new String(buff); //$NON-NLS-1$
    }

    /**
     * Resets the ID Array to null
     * 
     * @param resetLevel
     *            the lowest level to reset; all higher levels are reset too
     */
    public void resetIDArray(int resetLevel)
    {
        // Clears every slot from resetLevel up to the last index. A resetLevel past the last slot
        // clears nothing.
        for (int i = resetLevel; i < IDArray.length; i++)
        {
            IDArray[i] = null;
        }

        // at the project level the remote system name is cleared as well
        if (resetLevel == IDObject.PROJECT_LEVEL)
        {
            IDArray[1] = null;
        }
    }

    /**
     * Gets the IDArray for this persistable object
     * 
     * @return The ID object array
     */
    public String[] getIDArray()
    {
        // Returns the live array, not a copy; callers that change it change this page's key.
        return IDArray;
    }

    /**
     * Gets the ID of this persistance object
     * 
     * @return The ID string
     */
    public String getID()
    {
        return ID;
    }

    /**
     * Gets a list of items
     * 
     * @return a list of items
     */
    public Vector getList()
    {
        return list;
    }

    /**
     * Handles the events for all the widgets on the pane
     * 
     * @param e
     *            the Event
     */
    public void handleEvent(Event e)
    {
        switch (e.type)
        {
        case SWT.Selection:
            handleSelection(e);
            break;
        }
    }

    /**
     * Handles all the Selection Events
     * 
     * @param e
     *            the Selection Event
     */
    private void handleSelection(Event e)
    {
        // The Apply button is the only widget this listener is registered on in this class.
        if (e.widget == applyButton)
        {
            performApply();
        }
    }
}
