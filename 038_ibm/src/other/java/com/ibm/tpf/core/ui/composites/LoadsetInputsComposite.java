package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a list of loadset names, each with its own list of input strings. Inputs are kept in
 * lsetInputObjects and matched to list box items by name, not by position.
 */
public class LoadsetInputsComposite implements Listener, ICommonComposite {
	private String ID;
	private Listener listener;
	private String qualifier;
	private IBuildTargetContainer container;

	private Button removeButton;
	private Button addButton;
	private List listBox;
	private Text newText;
	private Button inputsButton;
	private String[] last_listBox = new String[0];

    private Vector list;
    
    //trace
    public static String TRACEPREFIX=null;
    private Thread thread=null;
    private Vector lsetInputObjects;
    private Vector last_lsetInputObjects = new Vector();
    
    // default button
	private Button defaultButton  = null;

	private boolean validateLoadsetName = false;
    
	public LoadsetInputsComposite(IBuildTargetContainer container, Listener listener,
            String qualifier)  	{
            
        // The prefix is static, so each new instance overwrites it, e.g. ":
        // com.ibm.tpf.core.ui.composites.LoadsetInputsComposite: ".
        LoadsetInputsComposite.TRACEPREFIX=
          new StringBuffer(": ").append(this.getClass().getName()).append(": ").toString();
        this.thread=Thread.currentThread();
        
            if (TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(this.getClass().getName(),
                 " entered TextListComposite(Listener container)",
                    300, thread);
            
	        this.listener = listener;
	        this.qualifier = qualifier;
            this.container = container;
            
            list = new Vector();
            lsetInputObjects = new Vector();
            //Initialize the list box ID.
            ID = new String("com.ibm.tpf.core.LOADSETBuildTarget.Inputs");
            if (TPFCorePlugin.DEBUG)TPFCorePlugin.writeTrace(this.getClass().getName(),
              "exiting TextListComposite(Listener container)",
                    300, thread);
	}

    /**
    * Creates the control for this composite: a composite holding the text field, list box and buttons.
	*/
	public Control createControl(Composite parent) {

        // The shell's original default button is saved here so that enableAdd(false) can give it
        // back after Add has taken over as default.
        defaultButton = (((Decorations)parent.getShell()).getDefaultButton());
		Composite group = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		layout.makeColumnsEqualWidth = true;
		group.setLayout(layout);
        GridData grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
    	 | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
    	 | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING );
		grid_data.verticalSpan = 3;					 
		group.setLayoutData(grid_data);

		newText = new Text(group, SWT.BORDER | SWT.SINGLE);
		grid_data = new GridData(GridData.FILL_HORIZONTAL );
		grid_data.horizontalSpan = 3;
		newText.setLayoutData(grid_data);
		newText.addListener(SWT.Modify, this);
		// At most 8 characters. With loadset validation on, Add also needs at least 5, so accepted
		// names are 5 to 8 characters long.
		newText.setTextLimit(8);
		
		Composite buttonComposite = CommonControls.createComposite(group, 1);
		GridData buttonCompositeLayout = (GridData)buttonComposite.getLayoutData();
		buttonCompositeLayout.verticalSpan = 4;
		
		addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setText(TPFCoreAccessor.getString("LoadsetInputsComposite.Add"));
		grid_data = new GridData(GridData.FILL_HORIZONTAL );
        addButton.setLayoutData(grid_data);
		addButton.addListener(SWT.Selection, this);

		listBox = new List(group, SWT.V_SCROLL|SWT.H_SCROLL|SWT.BORDER|SWT.SINGLE);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 3;
		grid_data.verticalSpan = 4;
		listBox.setLayoutData(grid_data);
		listBox.addListener( SWT.Selection, this );

		// The list box is registered under "LOADSET_List_LSETInput". saveInputs and
		// internalLoadInputs build per-loadset keys from the same name.
		addToList( "LOADSET_List_LSETInput", listBox );
		
		removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText(TPFCoreAccessor.getString("LoadsetInputsComposite.Remove"));
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		removeButton.addListener(SWT.Selection, this);

		inputsButton = new Button(buttonComposite, SWT.PUSH);
		inputsButton.setText(TPFCoreAccessor.getString("LoadsetInputsComposite.Inputs"));
		inputsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		inputsButton.addListener(SWT.Selection, this);
		
		// All buttons start disabled. Typing enables Add, and selecting a list item enables Remove
		// and Inputs.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		inputsButton.setEnabled(false);

		checkIfValidateLoadsetName();

		return listBox;

	}

	/**
	 * Validation is turned on only when the stored value is a Vector whose first element is a
	 * Vector whose first element is exactly "Systems_Host_Button_VALIDATE_LSET". If any level is
	 * missing or of another type, the flag keeps its current value, which is false by default.
	 */
	private void checkIfValidateLoadsetName() {

		PreferencePersistenceManager persMgr = PreferencePersistenceManager.getInstance();
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.core.shHostTab");
		// we only allow validation for loadset if 
		// Systems_Host_Buttons_Host, Systems_Host_Button_VALIDATE_LSET
		
		// check first Object
		Object obj=persMgr.get(idObj, "Systems_Host_Buttons_Host");
		if (obj !=null && obj instanceof Vector) {
			Vector result = (Vector) obj;
			if( result != null && result.size()>0) {
				// read the first element
				Object obj2= result.elementAt(0);
				if (obj2 !=null && obj2 instanceof Vector) {
					Vector result2=(Vector) obj2;
					if( result2 != null && result2.size()>0) {
						// read the first element
						Object obj3= result2.elementAt(0);
						if (obj3 !=null && obj3 instanceof String) {
							String strResult = (String) obj3;
							
							if( strResult.equals("Systems_Host_Button_VALIDATE_LSET")) {
								validateLoadsetName=true;
							}
							else {
								validateLoadsetName=false;
							}
						}
					}
				}
			}
		}
	}
    
    /**
     * Add to the list of set/get objects for this control.
     * @param id		ID for this element
     * @param control   Object to add to the list of set/get objects for this control.
    */
    private void addToList(String id, Object control)
    {
        Item     item         = null;
        
        item = new Item( id, control );
    
        list.add(item);
        
    }

	/**
     *Add the Loadset name comnposite name to the listBox from the newText input.
	 *Assumes listBox is set to the listbox control and newText is set to the new text control.
	*/
	private void addLoadset()
    {
		String newLoadset = newText.getText();
		// Names are upper-cased before the duplicate check, so "abc12" and "ABC12" count as the
		// same entry.
		if( newLoadset != null ) newLoadset = newLoadset.toUpperCase();
			if (listBox.indexOf( newLoadset ) < 0)	{
				listBox.add( newLoadset );
				lsetInputObjects.addElement(new LoadsetInputsObject(newLoadset));
				listBox.select(listBox.getItemCount()-1 );
				inputsButton.setEnabled(true);
				removeButton.setEnabled(true);
			}
		// The field is cleared even when the name was a duplicate. Clearing fires Modify, and
		// handleModifyText then disables Add again.
		newText.setText("");

	} // end private void addLoadset()

    
	/**
	 *Removes the Loadset name compsite from the listBox at the index location.
	 *Assumes listBox is set to the listbox control.
	*/
	private void removeLoadset() 
	{
		// Requires a selected item, because getItem(-1) throws. handleSelected keeps Remove and
		// Inputs disabled when nothing is selected.
		String loadsetName = listBox.getItem(listBox.getSelectionIndex());
		LoadsetInputsObject inputObj = getLoadsetInputs(loadsetName);
		if (inputObj != null)
		{
			lsetInputObjects.remove(inputObj);
		}
		listBox.remove(listBox.getSelectionIndex());
		// When this runs from a selection event, handleSelected sets these two buttons again right
		// after it returns.
		removeButton.setEnabled(listBox.getItemCount() == 0);
		inputsButton.setEnabled(listBox.getItemCount() == 0);
	}

	/**
	 * Opens the dialog to edit the inputs of the selected loadset.
	*/
	private void addLoadsetInput()
	{
		String loadsetName = listBox.getItem(listBox.getSelectionIndex());
		LoadsetInputsObject inputObj = getLoadsetInputs(loadsetName);
		LoadsetInputDialog inputsDialog = new LoadsetInputDialog(container, loadsetName, inputObj,  inputsButton.getShell());
		
		if (inputsDialog.open() == Window.OK)
		{
			// The input object is created only after OK, so loadsets loaded without stored inputs
			// have no entry until then.
			if (inputObj == null)	{ 
				inputObj = new LoadsetInputsObject(loadsetName);
				lsetInputObjects.addElement(inputObj);
			}
			inputObj.setInputs(inputsDialog.getInputs());
		}
	}

	public LoadsetInputsObject getLoadsetInputs(String loadsetName)
	{
		// Does a linear, case-sensitive match on the name and returns the first hit, or null.
		Iterator i = lsetInputObjects.iterator();
		while (i.hasNext())
		{
			LoadsetInputsObject inputInList = (LoadsetInputsObject)i.next();
			if (inputInList.getName().equals(loadsetName))
			{
				return inputInList;
			}
		}
		return null;
	}

    /**
     * Handles selecting buttons and the listBox.
    */
	public void handleSelected(Event e) 
	{
		if (e.widget == addButton) 
		{
			addLoadset();
		}
		else if (e.widget == removeButton) 
		{
			removeLoadset();    
		}
		else if (e.widget == inputsButton)
		{
			addLoadsetInput();
		}
		
		// After every selection, Remove and Inputs follow whether a list item is still selected.
		removeButton.setEnabled(listBox.getSelectionCount() > 0);
		inputsButton.setEnabled(listBox.getSelectionCount() > 0);
    } // end public void handleSelected(Event e)

    
    /**
     * Handles all <CODE>SWT.Modify</CODE> events.
     * Enables or disables the Add button based on whether valid text has been entered.
    */
	public void handleModifyText(Event e) {
		enableAdd(isNameAddable());
	}

	/**
	 * Add is enabled for any non-empty text, or, with validation on, only for text of at least
	 * 5 characters.
	 */
	private boolean isNameAddable() {
		String text = newText.getText();
		return text.length() > 0 && (!validateLoadsetName || text.length() >= 5);
	}

	private void enableAdd(boolean isEnabled) {
		addButton.setEnabled(isEnabled);
		((Decorations)addButton.getShell()).setDefaultButton(isEnabled?addButton:defaultButton);
	}

    /**
     * The snapshot copies each LoadsetInputsObject and its input Vector, so later edits to the
     * live objects do not alter the snapshot that isChanged compares against.
     */
    public void saveToLastValues()
    {
         last_listBox = listBox.getItems();
         last_lsetInputObjects = copyOf(lsetInputObjects);
    }

    /**
     * Copies each LoadsetInputsObject with its own input Vector.
     */
    private static Vector copyOf(Vector lsetInputs)
    {
         Vector copies = new Vector();
         for (int i = 0; i < lsetInputs.size(); i++) {
             LoadsetInputsObject lsetInput = (LoadsetInputsObject)lsetInputs.elementAt(i);
             LoadsetInputsObject copy = new LoadsetInputsObject(lsetInput.getName());
             copy.setInputs((Vector)lsetInput.getInputs().clone());
             copies.add(copy);
         }
         return copies;
    }

    public void restoreToLastValues()
    {
        //TDL- for restoring to the previous values, remove all entries from list Box and then add the list box items from its last_listBox data members.
         listBox.removeAll();
         for(int i=0; i<last_listBox.length; i++){
		     
			 listBox.add(last_listBox[i]);
			 
		 }
		 // Fresh copies are used so that later edits do not alter the snapshot.
		 lsetInputObjects = copyOf(last_lsetInputObjects);
    }

	/**
     * Returns whether items or choices have been added/removed/changed.
    */
    public boolean isChanged()
    {
        // When a change is found, a new snapshot is also taken, so a second call with no edits in
        // between returns false.
        String[] work = listBox.getItems();

        if( last_listBox.length != work.length) 
        {
            saveToLastValues();
            return true;
        }

        for( int ix=0; ix< last_listBox.length; ix++)
      	{
				if(! last_listBox[ix].equals(work[ix]) ) 
				{
					 saveToLastValues();
					 return true;
				} // end if(! last_listBox[ix].equals(work[ix])
          	    
        } // for loop
		// Elements are compared in order, by name and by their inputs.
		if (last_lsetInputObjects.size() != lsetInputObjects.size())
		{
			saveToLastValues();
			return true;
		}
		else
		{
			for (int i = 0; i < last_lsetInputObjects.size(); i++)
			{
				LoadsetInputsObject last_lsetInput = (LoadsetInputsObject)last_lsetInputObjects.elementAt(i);
				LoadsetInputsObject lsetInput = (LoadsetInputsObject)lsetInputObjects.elementAt(i);
				if (!last_lsetInput.equals(lsetInput) || !last_lsetInput.getInputs().equals(lsetInput.getInputs()))
				{
					saveToLastValues();
					return true;
				}
			}
		}
       	return false;
    } // end public boolean isChanged()

	/**
     * Verifies the page contents.
	 * @return null
	*/
	public SystemMessage verifyPageContents() {
		// Always null, so this composite never reports a page error.
		return null;
	}

    /**
     * Called from the wizard page to tell this composite to validate the button enable/disable state of its buttons,
     * after the container page is entered.
     * Some items need only be enabled if others have items, so if there are items it is important to enable the
     * buttons to match that.
     */
    public void validateEnableState() 	{
        addButton.setEnabled(isNameAddable());
        removeButton.setEnabled(listBox.getSelectionCount() > 0);
        inputsButton.setEnabled(listBox.getSelectionCount() > 0);
	}

    /**
     * returns the property ID for this composite
    */
    public String getID()
    {
            return ID;
    } // end public String getID() 

    /**
     * Returns the list of items in the class so that it can be displayed
    */
    public Vector getList()
    {
        return list;
    }
    
    public void handleEvent(Event event)  {
		switch( event.type ) {
			case SWT.Selection:
				handleSelected(event);
				// Selection events are passed to the container only after the local state has been
				// updated.
				listener.handleEvent(event);
				break;
			case SWT.Modify:
				handleModifyText(event);
				// the modify text event is not passed to the container
				break;
		} // end switch
	} // end public void handleEvent(Event event)

	public Vector getLsetInputObjects() {
		return lsetInputObjects;
	}

	public void setLsetInputObjects(Vector objects) {
		lsetInputObjects = objects;
	}

	public void saveInputs(PersistenceManager pMgr, IDObject idObj) {
		// lsetInputObjects can be null after setLsetInputObjects(null).
		if (pMgr == null || idObj == null || lsetInputObjects == null)
		{
			return;
		}
		for (int i = 0; i < lsetInputObjects.size(); i++)
		{
			LoadsetInputsObject lsetInputObj = (LoadsetInputsObject)lsetInputObjects.elementAt(i);
			
			// Each loadset gets its own key, e.g. "LOADSET_List_LSETInput.ABC12".
			String name = new StringBuffer("LOADSET_List_LSETInput.").append(lsetInputObj.getName()).toString();
			pMgr.set(idObj, name, lsetInputObj.getInputs(), "list-item", null);
			
		}
	}

	public void loadInputs(PersistenceManager pMgr, IDObject idObj, Vector loadsets) {
		internalLoadInputs(pMgr, idObj, loadsets, false);
	}

	public void loadDefaultInputs(PersistenceManager pMgr, IDObject idObj, Vector loadsets) {
		internalLoadInputs(pMgr, idObj, loadsets, true);
	}


	private void internalLoadInputs(PersistenceManager pMgr, IDObject idObj, Vector loadsets, boolean loadDefaults) {
		if (loadsets == null || pMgr == null || idObj == null)
		{
			return;
		}

		// The whole list is replaced. Loadsets with no stored value get no entry.
		lsetInputObjects = new Vector();
		for (int i = 0; i < loadsets.size(); i++)	{
			String loadsetName = (String)loadsets.elementAt(i);
			LoadsetInputsObject loadsetInputObj = new LoadsetInputsObject(loadsetName);
			String loadsetNameTag = new StringBuffer("LOADSET_List_LSETInput.").append(loadsetName).toString();

			Vector inputs = null;
			if( loadDefaults ){
				// Default values are read through getLinkValue rather than get.
				inputs  = (Vector)pMgr.getLinkValue(idObj, loadsetNameTag);
			}
			else {
				inputs = (Vector)pMgr.get(idObj, loadsetNameTag);
			}
			if (inputs != null)	{
				loadsetInputObj.setInputs(inputs);
				lsetInputObjects.addElement(loadsetInputObj);
			}
		}
	}
}
