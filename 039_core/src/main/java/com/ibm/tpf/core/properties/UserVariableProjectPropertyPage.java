package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.ProjectPersistenceManager;
import com.ibm.tpf.core.preferences.PropertyPageAccessor;
import com.ibm.tpf.core.preferences.TableSection;
import com.ibm.tpf.core.util.UserVariableUtil;
import com.ibm.tpf.util.CommonControls;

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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * 
 * Property page for the user variables of a TPF project or subproject.
 * 
 */
public class UserVariableProjectPropertyPage extends PropertyPage implements IWorkbenchPreferencePage,
                                                                             IPersistableWithIDArray,
                                                                             Listener
{
    /**
     * Holds either a project or a TPFSubproject. Most layout and persistence choices on this page
     * branch on which one it is.
     */
    private TPFContainer resource;
    private Vector list; // a vector containing the Item class
    /**
     * Holds three slots, allocated by initPersistence during createContents. Using it before then
     * throws a NullPointerException.
     */
    private String[] IDArray  = null;
    private String   ID;

    private Button applyButton;
    
    private Table projLevelTable; 	// the table for the project level user vars;
    								// read-only when the properties dialog is
    								// for a subproject.
    private TableItem[] last_userVariableTableItems;

    private Composite parent;

    // Collapsible Console Trace support
    public static String TRACEPREFIX = null;
    private Thread thread = null;

    private Table prefLevelTable;
    private Table subprojLevelTable;
    
    // will point to projLevelTable or subprojLevelTable, depending on whether
    // we have a project or subproject
    private Table currentTable;

    /**
     * constructor
     * 
     */
    public UserVariableProjectPropertyPage()
    {
        // This field is static, so each new page overwrites the prefix shared by all instances.
        TRACEPREFIX = new String(new StringBuilder(": ").append(getClass().getName()).append(": ").toString()); //$NON-NLS-1$
        thread = Thread.currentThread();
        list = new Vector();

        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                                     "entered UserVariableProjectPropertyPage ()", 300, thread); //$NON-NLS-1$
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

        // The element must be a TPFContainer; anything else makes this cast throw
        // ClassCastException.
        resource = (TPFContainer)getElement();
        
        if (resource instanceof TPFSubproject)
        {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(argComposite,
            		Resources.getHelpResourceString("uservarsub")); //$NON-NLS-1$
        }
        else
        {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(argComposite,
            		Resources.getHelpResourceString("uservar")); //$NON-NLS-1$
        }

        Composite userVarComp = CommonControls.createScrollableComposite(argComposite);

        // the Preference level user variables
        Composite prefComp =
          CommonControls.createTwistieComposite(userVarComp, PropertyPageAccessor.getString("UserVariablePropertyPages.prefUserVar"), 1, false); //$NON-NLS-1$
        CommonControls.createLabel(prefComp,
                                   PropertyPageAccessor.getString("UserVariablePropertyPages.prefLevelDescForProj"), true); //$NON-NLS-1$
        // user variable table
        TableSection prefTableSection =
          new TableSection("User_Variables", "Variable", "Value", SWT.NONE, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        prefTableSection.createContent(prefComp, 1 + 7);
        prefLevelTable = prefTableSection.getTable();

        // the project level user variables
        Composite projComp =
          CommonControls
            .createTwistieComposite(userVarComp,
            						PropertyPageAccessor.getString("UserVariablePropertyPages.projUserVar"), //$NON-NLS-1$
            						1, 
            						!(resource instanceof TPFSubproject)); // not expanded if it's a subproject
        											  					   // since the other one's expanded
        
        //
        // The label of the project level table depends on whether the property
        // dialog was invoked for a project or for a subproject.
        if (resource instanceof TPFSubproject)
        {
            CommonControls.createLabel(projComp,
            						   PropertyPageAccessor.getString("UserVariablePropertyPages.userLevelDescForProj"), //$NON-NLS-1$
            						   true); 
        }
        else
        {
            CommonControls.createLabel(projComp,
            						   PropertyPageAccessor.getString("UserVariablePropertyPages.projLevelDesc"), //$NON-NLS-1$
            						   true);
        }
        // user variable table
        TableSection projTableSection =
          new TableSection("User_Variables", "Variable", "Value", SWT.NONE, resource instanceof TPFSubproject); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The trailing flag of the section above is true only for a subproject. In that case the
        // project table is just context, and the subproject table below is the one that gets
        // edited.
        projTableSection.createContent(projComp, 1 + 7);
        projLevelTable = projTableSection.getTable();

        if (resource instanceof TPFSubproject)
        {
            // subproject level vars are modifiable by default
            Composite sProjComp =
              CommonControls
                .createTwistieComposite(userVarComp, 
                		PropertyPageAccessor.getString("UserVariablePropertyPages.subprojUserVar"), //$NON-NLS-1$
                		1, 
                		true); // the first one's not expanded, so we'll just expand this
                			   // one right off the bat
            CommonControls.createLabel(sProjComp,
            						   PropertyPageAccessor.getString("UserVariablePropertyPages.userLevelDescForSubproj"), //$NON-NLS-1$
            						   true);
            // user variable table
            TableSection subprojTableSection = new TableSection("User_Variables", "Variable", "Value", SWT.NONE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            subprojTableSection.createContent(sProjComp, 1 + 7);
            subprojLevelTable = subprojTableSection.getTable();

            // currentTable and the list entry must name the same table. isChanged and
            // saveToLastValues use currentTable, while the persistence manager reads the list.
            currentTable = subprojLevelTable;
            addToList("User_Var_Exit_Var_Table", subprojLevelTable); //$NON-NLS-1$
        }
        else
        {
            currentTable = projLevelTable;
            addToList("User_Var_Exit_Var_Table", projLevelTable); //$NON-NLS-1$
        }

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
        // Holds the same TableItem objects as currentTable in a new array. A row removed later is
        // disposed, and isChanged checks for that.
        last_userVariableTableItems = currentTable.getItems();
    }

    /**
     * This method takes the table attribute key/values from the persistence
     * file and populates the table with them
     *
     */
    private void loadValues()
    {
        // there won't be any file level user variables for projects, and
        // only subproject level vars if we're dealing with a subproject.

        TPFContainer cont = resource;
        if (cont instanceof TPFSubproject)
        {
            // The subproject is read with the project-level reader. cont then moves to the parent,
            // so the project table shows the enclosing project.
            HashMap userVarMap = UserVariableUtil.getProjectLevelUserVars(cont, false);
            Enumeration itr = Collections.enumeration(userVarMap.keySet());
            while (itr.hasMoreElements())
            {
                String key = (String)itr.nextElement();
                String value = (String)userVarMap.get(key);
                TableItem tItem = new TableItem(subprojLevelTable, SWT.NONE);
                String[] strs =
                { key, value };
                tItem.setText(strs);
            }

            // go up another level
            cont = resource.getParentTPFContainer();
        }

        // At this point cont is the parent container for a subproject, or the resource itself for
        // a project.
        HashMap userVarMap = UserVariableUtil.getProjectLevelUserVars(cont, false);
        Enumeration itr = Collections.enumeration(userVarMap.keySet());
        while (itr.hasMoreElements())
        {
            String key = (String)itr.nextElement();
            String value = (String)userVarMap.get(key);
            TableItem tItem = new TableItem(projLevelTable, SWT.NONE);
            String[] strs =
            { key, value };
            tItem.setText(strs);
        }
        // This has to come after both the subproject and project tables are filled, because
        // currentTable may be either one. Moving it before the project loop would snapshot an
        // empty table for a project.
        saveToLastValues();

        userVarMap = UserVariableUtil.getPrefLevelUserVars();
        itr = Collections.enumeration(userVarMap.keySet());
        while (itr.hasMoreElements())
        {
            String key = (String)itr.nextElement();
            String value = (String)userVarMap.get(key);
            TableItem tItem = new TableItem(prefLevelTable, SWT.NONE);
            String[] strs =
            { key, value };
            tItem.setText(strs);
        }
    }

    /**
     * The key is a fixed prefix, a null remote system slot and the container name. The three slots
     * cover both projects and subprojects, which differ only by name.
     */
    private void setUserVarID()
    {
        IDArray[0] = new String("com.ibm.tpf.core.userVar"); //$NON-NLS-1$
        IDArray[1] = null;
        IDArray[2] = resource.getName();
    }

    private void initPersistence()
    {
        IDArray = new String[3];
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

    protected void performApply()
    {
        performOk();
    }

    /**
     * Always returns true, because verifyPageContents always does. Nothing is written unless
     * isChanged finds a difference.
     */
    public boolean performOk()
    {
        boolean retValue = false;

        if (verifyPageContents())
        {
            retValue = true;

            if (isChanged()) // only do this when changed
            {
                // The persistence manager comes from the container itself, whether project or
                // subproject.
                ProjectPersistenceManager projManager = resource.getPersistenceManager();
                setUserVarID();

                // if the user removed all the user variables then delete
                // the saved entries.
                if (currentTable.getItemCount() == 0)
                {
                    projManager.deleteAll(PersistenceManager.convertToIDObject(getIDArray()));
                }
                else
                {
                    projManager.save(this);
                }                

        		// Viewers are refreshed only after a write, so open views show the new variables.
        		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();
            }
        }
        return retValue;
    }

    /**
     * Compares currentTable against the snapshot using the same rules as the file-level page: row
     * count, disposed snapshot items, then cell text. loadValues must have run first.
     */
    public boolean isChanged()
    {
        boolean retValue = false;
        TableItem[] new_userExitVarTableItems = currentTable.getItems();
        int numColumns = currentTable.getColumnCount();
        int size = currentTable.getItemCount();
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
        // Appends from slot addLevel-1 down to slot 0, so setID(3) yields IDArray[2] + IDArray[1]
        // + IDArray[0]. Slot 1 is always null after setUserVarID, which appends the text "null".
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
        // Clears every slot from resetLevel upward. A resetLevel of 3 or more clears nothing.
        for (int i = resetLevel; i < IDArray.length; i++)
        {
            IDArray[i] = null;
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
