package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.LoadsetInputDialog;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Holds the loadset names shown in listBox and, separately, a LoadsetInputsObject for each loadset
 * in lsetInputObjects. The two are matched by name, not by position. This class is also the SWT
 * listener for its own text field, list and buttons.
 */
public class LoadsetInputsComposite implements Listener, ICommonComposite {
    private String ID;
    private Listener listener; // list control listener is set
    private String qualifier; // category of option
    private Button removeButton;
    private Button addButton;
    private List listBox;
    private Text newText;
    private Vector list;
    private Button inputsButton;
    private String[] last_listBox = new String[0];
    public static String TRACEPREFIX = null;
    private Thread thread = null;

    private Vector lsetInputObjects; // a vector containing a LoadsetInputsObject
                                     // for each loadset.
    private Vector last_lsetInputObjects = new Vector(); // saved vector of inputs

    private Button defaultButton = null;
    private boolean validateLoadsetName = false;
    private boolean enabled = true;

    private IBuildTargetContainer container;

    public LoadsetInputsComposite(IBuildTargetContainer container, Listener listener, String qualifier) {
        // TRACEPREFIX is static, so each new instance overwrites it for every instance.
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");

        thread = Thread.currentThread();

        if (com.ibm.tpf.core.TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered TextListComposite(Listener container)",
                    300, thread);
        }

        this.listener = listener;
        this.qualifier = qualifier;
        this.container = container;

        list = new Vector();
        lsetInputObjects = new Vector();
        ID = new String("com.ibm.tpf.target.systems.loadoptions.loadsets.inputs");

        if (com.ibm.tpf.core.TPFCorePlugin.DEBUG) {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                    "exiting TextListComposite(Listener container)", 300, thread);
        }
    }

    @Override
    public Control createControl(Composite parent) {

        // Remember the shell's default button before enableAdd changes it, so Enter can be handed
        // back to it when Add is disabled.
        defaultButton = parent.getShell().getDefaultButton();

        // Create new Composite
        Composite group = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 4;
        layout.makeColumnsEqualWidth = true;
        group.setLayout(layout);

        GridData grid_data = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL | GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING);

        grid_data.verticalSpan = 3;
        group.setLayoutData(grid_data);

        // Add new text field
        newText = new Text(group, SWT.SINGLE | SWT.BORDER);

        // Let the new text field fill the row horizontally
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        grid_data.horizontalSpan = 3;
        newText.setLayoutData(grid_data);
        newText.addListener(SWT.Modify, this);
        // Names cannot exceed 8 characters. With validation on, handleModifyText also needs at
        // least 5, so the allowed length is 5 to 8.
        newText.setTextLimit(8);

        // Create buttons
        Composite buttonComposite = CommonControls.createComposite(group, 1);
        // The cast requires the helper's composite to carry GridData as its layout data.
        GridData buttonCompositeLayout = (GridData)buttonComposite.getLayoutData();
        buttonCompositeLayout.verticalSpan = 4;

        // Add button to add new entry to listbox
        addButton = new Button(buttonComposite, SWT.PUSH);
        addButton.setText(TPFCoreAccessor.getString("LoadsetInputsComposite.Add"));
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        addButton.setLayoutData(grid_data);
        addButton.addListener(SWT.Selection, this);

        // Create listbox with select and remove button to the right
        listBox = new List(group, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);

        grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.horizontalSpan = 3;
        grid_data.verticalSpan = 4;
        // Reserve about five rows of height however many items the list holds.
        grid_data.heightHint = listBox.getItemHeight() * 5;
        listBox.setLayoutData(grid_data);
        listBox.addListener(SWT.Selection, this);

        // Registers the list control under this key in the vector returned by getList.
        addToList("LOADSET_List_LSETInput", listBox);

        // Add button to remove items from list
        removeButton = new Button(buttonComposite, SWT.PUSH);
        removeButton.setText(TPFCoreAccessor.getString("LoadsetInputsComposite.Remove"));
        removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        removeButton.addListener(SWT.Selection, this);

        // Add button to edit the inputs of the selected loadset
        inputsButton = new Button(buttonComposite, SWT.PUSH);
        inputsButton.setText(TPFCoreAccessor.getString("LoadsetInputsComposite.Inputs"));
        inputsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        inputsButton.addListener(SWT.Selection, this);

        // when creating this control the add, input and remove buttons should
        // never be enabled.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        inputsButton.setEnabled(false);

        checkIfValidateLoadsetName();
        return listBox;
    }

    /**
     * Only one stored shape sets the flag: a Vector whose first element is a Vector whose first
     * element is a String. Any other or missing value leaves validateLoadsetName unchanged, which
     * is false unless set earlier.
     */
    private void checkIfValidateLoadsetName() {
        // read the stored host button choices to determine whether
        // the loadset name has to be validated.
        PreferencePersistenceManager persMgr = PreferencePersistenceManager.getInstance();
        IDObject idObj = new IDObject();
        idObj.setPropertyID("com.ibm.tpf.core.shHostTab");

        // leave the current setting if nothing is stored
        Object value = persMgr.get(idObj, "Systems_Host_Buttons_Host");
        if (value != null && value instanceof Vector) {
            Vector result = (Vector)value;
            if (result != null && result.size() > 0) {
                Object hostList = result.elementAt(0);
                if (hostList != null && hostList instanceof Vector) {
                    Vector result2 = (Vector)hostList;
                    if (result2 != null && result2.size() > 0) {
                        Object hostItem = result2.elementAt(0);
                        if (hostItem != null && hostItem instanceof String) {
                            String strResult = (String)hostItem;

                            // if Validate LSET was selected, validate the loadset
                            // name
                            if (strResult.equals("Systems_Host_Button_VALIDATE_LSET")) {
                                this.validateLoadsetName = true;
                            }
                            else {
                                this.validateLoadsetName = false;
                            }
                        }
                    }
                }
            }
        }
    }

    private void addToList(String name, Object value) {
        Item item = new Item(name, value);
        list.add(item);
    }

    private void addLoadset() {
        String newLoadset = newText.getText();
        if (newLoadset != null) {
            // Names are stored in upper case, so "abc12" and "ABC12" count as the same loadset in
            // the duplicate check below.
            newLoadset = newLoadset.toUpperCase();
        }

        // Only add the a loadset if it is not already in the list.
        if (listBox.indexOf(newLoadset) < 0) {
            listBox.add(newLoadset);
            lsetInputObjects.addElement(new LoadsetInputsObject(newLoadset));
            // Select the new entry so Inputs and Remove act on it.
            listBox.select(listBox.getItemCount() - 1);
            inputsButton.setEnabled(true);
            removeButton.setEnabled(true);
        }
        // Clearing the text fires a Modify event, which disables Add and restores the original
        // default button.
        newText.setText("");
    }

    private void removeLoadset() {
        // A selection is required here. With none, getSelectionIndex is -1 and getItem throws.
        String loadsetName = listBox.getItem(listBox.getSelectionIndex());
        // The object is found by name, because its index in lsetInputObjects need not match the
        // list position.
        LoadsetInputsObject inputObj = getLoadsetInputs(loadsetName);
        if (inputObj != null) {
            lsetInputObjects.remove(inputObj);
        }
        listBox.remove(listBox.getSelectionIndex());
        removeButton.setEnabled(listBox.getItemCount() == 0);
        inputsButton.setEnabled(listBox.getItemCount() == 0);
    }

    /**
     * Needs a selected list item, for the same reason as removeLoadset.
     */
    private void addLoadsetInput() {
        // set up list of input files for this loadset
        String loadsetName = listBox.getItem(listBox.getSelectionIndex());
        LoadsetInputsObject inputObj = getLoadsetInputs(loadsetName);

        // inputObj is null when no inputs have been recorded for this loadset, and it is passed on
        // as is.
        LoadsetInputDialog inputsDialog = new LoadsetInputDialog(container, loadsetName, inputObj, this.inputsButton
                .getShell());

        int answer = inputsDialog.open();

        // Inputs are stored only when open() returns OK; any other result leaves them unchanged.
        if (answer == Window.OK) {
            // if no inputObj, create one to store the inputs
            // if there is one, set the inputs in it
            if (inputObj == null) {
                inputObj = new LoadsetInputsObject(loadsetName);
                lsetInputObjects.addElement(inputObj);
            }
            inputObj.setInputs(inputsDialog.getInputs());
        }
    }

    /**
     * Linear, case-sensitive search by name. Returns the first match, or null when no object has
     * that name.
     */
    public LoadsetInputsObject getLoadsetInputs(String loadsetName) {

        LoadsetInputsObject inputInList;

        // for each object in the lsetInputObjects vector
        Iterator i = lsetInputObjects.iterator();

        while (i.hasNext()) {
            // get the object from the vector
            inputInList = (LoadsetInputsObject)i.next();
            // return the LoadsetInputsObject if we find the
            // requested loadset by name
            if (inputInList.getName().equals(loadsetName)) {
                return inputInList;
            }
        }
        return null;
    }

    /**
     * While disabled, list selections are cleared and button presses are ignored.
     */
    public void handleSelected(Event e) {
        if (!enabled) {
            listBox.deselectAll();
            return;
        }
        if (e.widget == addButton) {
            addLoadset();
        }
        else if (e.widget == removeButton) {
            removeLoadset();
        }
        else if (e.widget == inputsButton) {
            addLoadsetInput();
        }

        // After any action, Remove and Inputs follow whether a list item is selected.
        removeButton.setEnabled(listBox.getSelectionCount() > 0);
        inputsButton.setEnabled(listBox.getSelectionCount() > 0);
    }

    /**
     * Add is enabled for 1 to 8 characters when validation is off, and for 5 to 8 when it is on.
     */
    public void handleModifyText(Event e) {
        enableAdd(isNameAddable());
    }

    /**
     * The name must be non-empty; if the loadset name needs to be validated, it must have at least
     * 5 characters.
     */
    private boolean isNameAddable() {
        String text = newText.getText();
        return text.length() > 0 && (!this.validateLoadsetName || text.length() >= 5);
    }

    /**
     * While Add is enabled it becomes the default button, so Enter adds the typed name.
     */
    private void enableAdd(boolean enable) {
        addButton.setEnabled(enable);
        addButton.getShell().setDefaultButton(enable ? addButton : defaultButton);
    }

    /**
     * Copies each LoadsetInputsObject, so later edits to the live objects do not alter the
     * snapshot that isChanged compares against.
     */
    @Override
    public void saveToLastValues() {

        // save loadsets in specs list control
        last_listBox = listBox.getItems();

        // save loadset input objects in vector
        last_lsetInputObjects = new Vector();

        // for each loadset in the local vector
        for (int i = 0; i < lsetInputObjects.size(); i++) {

            // make a copy of the current object in the last vector
            LoadsetInputsObject last_lsetInput = new LoadsetInputsObject((LoadsetInputsObject)lsetInputObjects
                    .elementAt(i));

            // store this loadset into the last vector
            last_lsetInputObjects.add(last_lsetInput);
        }
    }

    /**
     * Saved names replace whatever listBox already holds. The objects are copied again, so
     * the snapshot stays intact for later comparisons.
     */
    public void restoreToLastValues() {

        // restore loadsets in specs list control
        listBox.setItems(last_listBox);

        // restore loadset input objects in Vector here
        lsetInputObjects = new Vector();

        // for each loadset in the last vector
        for (int i = 0; i < last_lsetInputObjects.size(); i++) {

            // make a copy of the current object in the last vector
            LoadsetInputsObject lsetInput = new LoadsetInputsObject(
                                (LoadsetInputsObject)last_lsetInputObjects.elementAt(i));

            // store this loadset into the local vector
            lsetInputObjects.add(lsetInput);
        }
    }

    /**
     * Side effect: on the first difference found, the snapshot is refreshed. A second call with no
     * edits in between returns false.
     */
    @Override
    public boolean isChanged() {
        // check loadsets in specs list control
        String[] work = listBox.getItems();
        if (last_listBox.length != work.length) {
            saveToLastValues();
            return true;
        }

        // Order matters: the same names in a different order count as a change.
        for (int ix = 0; ix < last_listBox.length; ++ix) {
            if (!last_listBox[ix].equals(work[ix])) {
                saveToLastValues();
                return true;
            }
        }

        // check loadsets input objects in the Vector
        if (last_lsetInputObjects.size() != lsetInputObjects.size()) {
            saveToLastValues();
            return true;
        }

        // for each loadset in the local vector
        for (int i = 0; i < last_lsetInputObjects.size(); i++) {

            LoadsetInputsObject last_lsetInput = (LoadsetInputsObject)last_lsetInputObjects.elementAt(i);
            LoadsetInputsObject lsetInput = (LoadsetInputsObject)lsetInputObjects.elementAt(i);

            if (last_lsetInput.equalsInContent(lsetInput) == false) { // foundDiff
                saveToLastValues();
                return true;
            }
        }
        return false; // no differences found
    }

    @Override
    public SystemMessage verifyPageContents() {
        return null;
    }

    @Override
    public void validateEnableState() {
        // Enables Add by the same rule as handleModifyText and leaves the default button as it is.
        addButton.setEnabled(isNameAddable());
        removeButton.setEnabled(listBox.getSelectionCount() > 0);
        inputsButton.setEnabled(listBox.getSelectionCount() > 0);
    }

    // ICommonComposite implementation

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public java.util.Vector getList() {
        return list;
    }

    // Listener implementation
    @Override
    public void handleEvent(Event event) {
        switch (event.type) {
        case SWT.Selection:
            handleSelected(event);
            // Selection events reach the outer listener only after internal handling, so it sees
            // updated button states. Modify events are not forwarded.
            listener.handleEvent(event);
            break;

        case SWT.Modify:
            handleModifyText(event);
            break;

        default:
            break;
        }
    }

    /**
     * Returns the live vector, so changes made by the caller affect this composite.
     */
    public Vector getLsetInputObjects() {
        return lsetInputObjects;
    }

    public void setLsetInputObjects(Vector lsetInputObjects) {
        // Keeps the caller's vector by reference; listBox is not updated.
        this.lsetInputObjects = lsetInputObjects;
    }

    /**
     * Each loadset is written under "LOADSET_List_LSETInput." plus its name, for example
     * "LOADSET_List_LSETInput.ABC12". Nothing here clears keys of loadsets no longer present.
     */
    public void saveInputs(PersistenceManager pMgr, IDObject idObj) {

        // ensure passed in objects are valid
        if (pMgr == null || idObj == null || lsetInputObjects == null) {
            return;
        }

        for (int i = 0; i < lsetInputObjects.size(); i++) {

            LoadsetInputsObject lsetInputObj = (LoadsetInputsObject)lsetInputObjects.elementAt(i);

            // set idObj to proper location to save this loadset
            String name = "LOADSET_List_LSETInput." + lsetInputObj.getName();

            // save loadset input rules as a vector to the name value pair
            pMgr.set(idObj, name, lsetInputObj.getInputs(), "list-item", null);
        }
    }

    /**
     * loadInputs - load inputs of loadsets
     * @input      pMgr - persistence manager to read the inputs from.
     * @input      idObj - ID object for location of the stored loadset inputs.
     * @input      loadsets - list of loadsets whose inputs are loaded
     *             
     */
    public void loadInputs(PersistenceManager pMgr, IDObject idObj, Vector loadsets) {
        this.internalLoadInputs(pMgr, idObj, loadsets, false);
    }

    /**
     * loadDefaultInputs - load the default inputs of loadsets
     * @input      pMgr - persistence manager to read the inputs from.
     * @input      idObj - ID object for location of the stored loadset inputs.
     * @input      loadsets - list of loadsets whose inputs are loaded
     *             
     */
    public void loadDefaultInputs(PersistenceManager pMgr, IDObject idObj, Vector loadsets) {
        this.internalLoadInputs(pMgr, idObj, loadsets, true);
    }

    /**
     * internalLoadInputs - load inputs or default inputs of loadsets
     * @input      pMgr - persistence manager to read the inputs from.
     * @input      idObj - ID object for location of the stored loadset inputs.
     * @input      loadsets - list of loadsets whose inputs are loaded
     * @input      loadDefaults - read the linked default values instead
     *             
     */
    private void internalLoadInputs(PersistenceManager pMgr, IDObject idObj, Vector loadsets, boolean loadDefaults) {

        // ensure passed in objects are valid
        if (loadsets == null || pMgr == null || idObj == null) {
            return;
        }

        // clear any old loadsets if reading from a different place
        lsetInputObjects = new Vector();

        // iterate over the list of loadsets passed in, see if inputs exist
        // for each one
        for (int i = 0; i < loadsets.size(); i++) {

            // Elements of loadsets must be Strings.
            String loadsetName = (String)loadsets.elementAt(i);

            // create a loadset object - remove old name, inputs
            LoadsetInputsObject loadsetInputObj = new LoadsetInputsObject(loadsetName);

            // attempt to get the input list for this loadset
            String loadsetNameTag = "LOADSET_List_LSETInput." + loadsetName;
            Vector inputs = null;
            if (loadDefaults) {
                // The stored value must be a Vector or null; any other type throws
                // ClassCastException.
                inputs = (Vector)pMgr.getLinkValue(idObj, loadsetNameTag);
            }
            else {
                inputs = (Vector)pMgr.get(idObj, loadsetNameTag);
            }

            // if inputs were found, add them to the vector
            if (inputs != null) {
                loadsetInputObj.setInputs(inputs);
                lsetInputObjects.addElement(loadsetInputObj);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
