package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Preference composite with a single checkbox, whose value is loaded and saved through
 * PreferencePersistenceManager.
 */
public class MigrateToZTPFComposite 
    implements IEnabledComposite, IPersistableWithIDArray, Listener 
{
    
    Composite main;
	Button migrationValidationCheckbox;

    Vector controlsToPersist = new Vector();

    /**
     * IDArray stays null until initPersistence runs, so getIDArray returns null and setID throws
     * before createContents.
     */
    private String[] IDArray = null;
    private String ID; // ID of the page for persistence
	
	// Persistence methods
	private PreferencePersistenceManager prefManager;

	// Tracks whether the form has changed at all.
	boolean changed = false;
	
	public static final String S_VALIDATION_CHECKBOX_NAME = PreferencePageResources.getString("MigrateToZTPFPreferencePage.validationOnCheckbox");
	
	public MigrateToZTPFComposite() {
        // The starting ID is the same string later placed in IDArray[0], so setID(1) reproduces
        // it.
        ID = new String("com.ibm.tpf.ztpf.migration.main");
	}
	
    /**
     * Create the contents of the Migrate to ZTPF preference page
     */
    protected Control createContents(Composite parent) {
        
        main = CommonControls.createComposite(parent, 1);
       
        // Initializations
        initPersistence(); // persistence stuff
   
        // create checkbox that indicates whether migration validation is on
        migrationValidationCheckbox = CommonControls.createCheckbox(main, S_VALIDATION_CHECKBOX_NAME);
        migrationValidationCheckbox.setData("Validation_On_Checkbox"); //$NON-NLS-1$
        
    	// Persistence
    	Button allButtons[] = {migrationValidationCheckbox};
        // The checkbox is registered as an array under "Migration_Buttons" before loadValues runs,
        // so it is already in the list getList returns.
        addToPersistanceList("Migration_Buttons",  allButtons);  //$NON-NLS-1$
        // initPersistence must run first. Before it, prefManager is null and this call throws.
        loadValues();

    	Dialog.applyDialogFont(main);
    	
        return main;
    }  
      
    /**
     * Initialize the IDArray used for persistence. This information links
     * properties within the properties file to the controls to which they
     * belong. The string identifier used within this class should be unique
     * enough to be specific to this class.
     */
    private void initPersistence(){
        

        // matches to specific location within preference properties file
        this.IDArray = new String[1];
    	this.IDArray[0] =  new String("com.ibm.tpf.ztpf.migration.main"); 

    	// get the reference to the singleton persistence manager
    	this.prefManager = PreferencePersistenceManager.getInstance();
    	DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
    	this.prefManager.setLink(defaultManager);
    }

    /**
     * Table of controls to be persisted. The keys are stored in this class
     * and should be unique. The objects contained within each element of the 
     * table may be either single controls or arrays of the same, depending
     * on implementation in this class. If the code in this class prescribes
     * that this object is an array, make sure the getter and setter methods
     * enforce this policy.
     */
    public Vector getList(){
    	return this.controlsToPersist;
    }

    /**
     * Returns the persistence it associated with this class. This is the part
     * of the ID which describes where to find the properties in a hierarchical
     * fashion used to retrieve and store customizable values.
     * @return java.lang.String
     */
    public String getID(){
    	return this.ID;
    }

    /**
     * Returns the array of IDs used for persistence.
     */
    public String[] getIDArray(){
	    return this.IDArray;
    }

    /**
     * Sets the ID of this class for persistence.
     */
    public void setID(int offset){
        StringBuffer buff = new StringBuffer();
        // This concatenates entries in reverse, from IDArray[offset-1] down to IDArray[0]. offset
        // 1 gives IDArray[0], and offset 0 gives an empty ID. An offset beyond the array length
        // throws, and a null entry appends "null".
        for( int ii= offset-1; ii>=0; ii-- ) {
            buff.append( (String)this.IDArray[ii ] );
        }
    	this.ID = new String(buff);

    }

    /**
     * Helper method which clears the elements of the IDArray from the given
     * offset to the end.
     */
    public void resetIDArray(int offset){
	    // An offset at or past the array length does nothing. A negative offset throws.
	    for (int ii=offset; ii<this.IDArray.length; ii++) {
	 	    this.IDArray[ii]=null;
	    }
    }

    /**
     * Adds a control or an array if controls to the persistence table. The
     * object passed into this method may be a single control or an array.
     */
    private void addToPersistanceList( String id, Object control ) {
		// Ids are not checked for duplicates, so adding the same id twice gives two entries.
		Item item = new Item(id, control);
	    this.controlsToPersist.addElement( item );
    }

    /**
     * Loads the persisted values into the controls.
     */
    private void loadValues(){
    	this.prefManager.load(this);
    }

    /**
     * Saves the values of the persisted controls.
     */
    protected void save(){
    	this.prefManager.save(this);
    }
    
    public void setEnabled(boolean b)
    {
        // main is null until createContents has run, so calling this earlier throws.
        Control[] controls = main.getChildren();
        
        for (int i = 0; i < controls.length; i++)
        {
            // Nested composites are handled recursively, so every descendant changes state, not
            // just direct children.
            if (controls[i] instanceof Composite) {
                setEnabledHelper((Composite)controls[i], b);
            }

            controls[i].setEnabled(b);
        }
        
        if (b) {
            // Cross-control rules are reapplied only when enabling. Disabling leaves every control
            // disabled.
            validateEnableState();
        }
    }
    
    /**
     * Validate any enablement states. Leave empty for pages with no
     * inter-control relationships.
     */
    public void validateEnableState(){
    	// Empty method
    }
    
    /*
     * This is really a protected method overridden by the custom
     * composite provider. It has been changed to be public so
     * that the class is eligible to be an IProjectCompositeEnabled
     */
	public Control createControl(Composite parent) 
	{
        return createContents(parent); 
    }

	/*
     * This is really a protected method overridden by the custom
     * composite provider. It has been changed to be public so
     * that the class is eligible to be an IProjectCompositeEnabled
     */
    public SystemMessage verifyPageContents(){
		// null means the page contents have no error.
		return null;    	
    }
    
    /**
     * A controlled version of isChanged(). Subclasses should override
     * this method to be certain that set their changed flag to true
     * as necessary. If these changes are triggered by Event-based
     * action, the subclass should implement the handleEvent() method
     * as necessary.
     * @return True if the given composite is subject to saving. False
     * otherwise.
     */
    public boolean isChanged(){
        // Always true, so the page is saved every time regardless of the changed flag.
        return true;
    }
    
    public void saveToLastValues(){
    }
       
    private void setEnabledHelper(Composite control, boolean b)
    {
    	Control[] list = control.getChildren();
        for (int i= 0; i < list.length; i++)
        {
        	if(list[i] instanceof Composite){
        		setEnabledHelper((Composite)list[i], b);
        	}
        	list[i].setEnabled(b);
        }       
    }
  
    /**
     * Handle an event otherwise not handled by an action. Useful for tracking
     * the modifications of controls that aren't set up as actions.
     * @param event The event for which we are listening.
     */
    public void handleEvent(Event event) {
    	this.changed = true;
    }
	
	/**
	 * Return true if the validation checkbox exists, is not disposed
	 * and is checked.
	 * @return True if the checkbox is checked.
	 */
	public boolean isValidationCheckboxChecked() {
	    boolean checked = false;
	    // The checkbox is null before createContents and disposed after the page closes. Calling
	    // getSelection on a disposed widget throws, so both cases report false.
	    if (migrationValidationCheckbox != null && !migrationValidationCheckbox.isDisposed()) {
            if (migrationValidationCheckbox.getSelection()) {
                checked = true;
            }
	    }
	    return checked;
	}
    
}
