/*
 * Shows a file's user variables as name/value rows and writes changes back through the persistence
 * manager of the file's parent filter. createContents resolves the file, its filter and its
 * project, builds the table, fills it from UserVariableUtil and records a snapshot of the rows.
 * performOk, which the page's own Apply button also reaches through handleEvent, compares the
 * table with that snapshot. If they differ, it fills a seven-slot ID array and either deletes
 * every stored entry for that ID or saves the page. The IPersistableWithIDArray methods hand the
 * ID slots and the registered table to the manager.
 */
package com.ibm.tpf.core.properties;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.preferences.TableSection;
import com.ibm.tpf.core.util.UserVariableUtil;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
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
import org.eclipse.ui.help.WorkbenchHelp;

/* Property Page to display and edit user variables
 */
public class UserVariableFilePropertyPage extends PropertyPage
                                          implements IWorkbenchPreferencePage, 
                                                     IPersistableWithIDArray, 
                                                     Listener
{   
   /**
    * Key passed to Resources.getHelpResourceString to find the page's help context.
    */
   private static final String HELP_ID = "fileuservar";
   
   private File                  persistFile;
   private TPFFile               resource;
   private TPFProjectFilter projFilter;
   private TPFProject           project;
   /**
    * Item entries pairing a UI name with its control; getList hands this to the persistence
    * manager, and only the table is ever added.
    */
   private Vector                list;
   /**
    * Allocated with seven slots by initPersistence and filled by setUserVarID just before a save
    * or delete; null until createContents runs.
    */
   private String[]              IDArray = null;
   /**
    * Built by setID from the first level slots of IDArray, taken in reverse order.
    */
   private String                ID;
   private FilterPersistenceManager  filterManager;
   /**
    * Created in contributeButtons; handleMouseUp compares event widgets against it.
    */
   private Button                applyButton;
   
   //table section for user variables and values
   private TableSection userVariableTableSection;
   private Table userVariableTable;    
   
   //list of values last saved
   private TableItem[] last_userVariableTableItems;
   
   //property page parent composite  
   private Composite parent;
   
   /**
    * Static, so each new page overwrites the value seen by all instances; it becomes ": " + class
    * name + ": ".
    */
   public static String TRACEPREFIX = null;
   private Thread thread = null;
   
   /**
    * Constructor for UserVariableFilePropertyPage
    */
   public UserVariableFilePropertyPage() {
      TRACEPREFIX = new String(new StringBuffer(": ").append(getClass().getName()).append(": ").toString());
      // Thread that built the page, passed to writeTrace calls.
      thread = Thread.currentThread();
      list = new Vector();
      
      if (TPFCorePlugin.DEBUG)
         TPFCorePlugin.writeTrace(getClass().getName(), "entered UserVariableFilePropertyPage ()", 300, thread);
   }
   
   protected Control createContents( Composite parent )
   {
      // Kept because contributeButtons later takes its font from parent.getParent() and passes it
      // to super.contributeButtons.
      this.parent = parent;
      // Suppresses the standard Restore Defaults and Apply buttons; contributeButtons adds this
      // page's own Apply button instead.
      noDefaultAndApplyButton();
      
      // Create a Composite to hold the children
      Composite composite = new Composite( parent, SWT.NONE );
      
      // Set the layout
      composite.setLayout( new GridLayout() );
      
      //set the help id
      WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString (HELP_ID));
      
      // The element must be a TPFFile or the cast fails; the filter and project reached from it
      // supply the persistence manager and the project name in the ID.
      resource = (TPFFile)getElement();
      projFilter = resource.getParentFilter();
      project = projFilter.getParentTPFProject();
      
      //create table section for user variables
      userVariableTableSection = new TableSection ("User_Variables", 
      		                                       "com.ibm.tpf.core.preferences.projectpreferences.userVariables", SWT.NONE);
      userVariableTableSection.createContent (composite, 8);
      userVariableTable = userVariableTableSection.getTable();
      
      // Registers the table under "User_Var_Exit_Var_Table" in the list that the persistence
      // manager reads through getList.
      addToList("User_Var_Exit_Var_Table", userVariableTable);
      
      // Must run before performOk can be used, because setUserVarID writes into the array
      // allocated here.
      initPersistence();
      
      // loadValues ends by recording the loaded rows, which form the baseline isChanged compares
      // against.
      loadValues();
      saveToLastValues();
        
      Dialog.applyDialogFont( composite );
      
      // Return the composite
      return composite;
   }
   
   /* (non javadoc)
    * Add Apply button
    */
   protected void contributeButtons(Composite buttonBar)
   {
      ((GridLayout) buttonBar.getLayout()).numColumns++;
      // Depends on createContents having stored parent; the font comes from the composite above
      // it.
      Font font = parent.getParent().getFont();
       
      // JFaceResources.getStrings looks up the localized label for the "apply" key.
      String[] buttonLabels = 
      JFaceResources.getStrings(new String[] { "apply" }); //$NON-NLS-1$
      
      // Button size hints in dialog units
      final int buttonHeightPixels = convertVerticalDLUsToPixels(14);
      // The final width is the larger of 61 horizontal dialog units and the label's natural width,
      // e.g. 80 px from DLUs against a 95 px label gives 95 px.
      final int buttonWidthPixels = convertHorizontalDLUsToPixels(61);
      
      // Selection events on this button reach handleEvent, which calls performApply only when the
      // event widget is this button.
      applyButton = new Button(buttonBar, SWT.PUSH );
      applyButton.setFont(font);
      applyButton.setText(buttonLabels[0]);
      
      GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL );
      data.heightHint = buttonHeightPixels;
      data.widthHint =  Math.max(buttonWidthPixels, applyButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x );
      applyButton.setLayoutData( data );
      // Clicks and keyboard activation reach handleEvent, which calls performApply only when the
      // event comes from this button.
      applyButton.addListener (SWT.Selection, this);
         
      // Enabled according to the page's validity at the moment the button is created.
      applyButton.setEnabled (isValid() );
         
      super.contributeButtons (parent);
   }
   
   /** 
    * Stores a copy of the current user variable table items
    */
   public void saveToLastValues()
   {
      // The array holds the table's TableItem objects themselves, so isChanged notices rows that
      // were added, removed (disposed) or replaced since this call.
      last_userVariableTableItems = userVariableTable.getItems();
   }
   
   /**
    * Loads user variables table 
    */
   private void loadValues() 
   {
   	// Name-to-value map for this file; HashMap key order is unspecified, so row order may differ
   	// between openings.
   	HashMap userVarMap = UserVariableUtil.getFileLevelUserVars(resource);
   	    	
   	Enumeration enumeration = Collections.enumeration(userVarMap.keySet());
   	while(enumeration.hasMoreElements()) {
   	    String key = (String)enumeration.nextElement();
   	    String value = (String) userVarMap.get(key);
   	    
   	    // Each entry becomes a new row, with the name in column 0 and the value in column 1.
   	    TableItem item = new TableItem (userVariableTable, SWT.NONE);
   	    item.setText (new String[] {key, value});
   	}
   	    
      saveToLastValues();
   }   
   
   
   //sets the ID of the property page
   private void setUserVarID() 
   {
      // Slot layout: 0 fixed key, 1 upper-cased remote system name, 2 project name, 3 file name, 4
      // permanent location, 5 user ID, 6 left null.
      IDArray[0] = new String("com.ibm.tpf.core.userVarExit");
      IDArray[1] = resource.getParentFilterString().getRemoteSystemName().toUpperCase();
      IDArray[2] = project.getName();
      IDArray[3] = resource.getName();
      IDArray[4] = resource.getPermanentLocation();
      IDArray[5] = resource.getUserID();
      IDArray[6] = null;
   }
   
   private void initPersistence() 
   {
      // Seven slots, matching setUserVarID; the manager belongs to the file's parent filter, so
      // saves go to that filter's store.
      IDArray = new String[7];
      filterManager = projFilter.getPersistenceManager();
   }
   
    private void addToList( String Uiname, Object control )
    {
        // The UI name is the key under which the control's contents are persisted.
        Item item = new Item ( Uiname, control );
        list.add(item);
    }   
   
      /* (non-Javadoc)
       * Apply the page changes 
       *
       * @see PreferencePage#performApply
       */
      protected void performApply()
      {
         // Apply uses the same save path as OK; the boolean result is discarded.
         performOk();
      }
      
         /**
          * Saves the changed user variables through the filter's
          * persistence manager.
          * 
          * @return boolean - true if OK, false if not.
          */
         public boolean performOk()
         {
            // As written, verifyPageContents always returns true, so this method returns true.
            boolean retValue = false;
            
            if (verifyPageContents())
            {
               retValue = true;
               // Nothing is written when the table matches the snapshot.
               if ( isChanged () ) {
               	  // Fills the ID slots from the current file, project and user before either
               	  // persistence call reads them.
               	  setUserVarID();
               	  // An empty table means every variable was removed, so all stored entries under
               	  // this ID are deleted instead of saving an empty list.
               	  if (userVariableTable.getItemCount() == 0) {
               	  	  //all custom user variables were removed so remove them from file
               		filterManager.deleteAll(PersistenceManager.convertToIDObject(getIDArray()));
               	  }
               	  else {
                     // The manager calls back into this page through getList, getIDArray and setID
                     // to find what to store and under which key.
                     filterManager.save(this);
               	  }
               }               
            }
      
            return retValue;
         }
         
         /**
          * Checks to see if any field is dirty.
          * @return boolean if one of the field is dirty, returns true.
          */
         public boolean isChanged()
         {
         	// Example: snapshot of 3 rows and 4 rows now gives changed by count; with equal
         	// counts, each snapshot item is checked for disposal and then compared column by
         	// column, and the first mismatch ends that row's check.
         	boolean changed = false;
            
         	TableItem[] current = userVariableTable.getItems();
         	
         	int columns = userVariableTable.getColumnCount();
         	int items = userVariableTable.getItemCount();
         	
            // Requires the snapshot from createContents; before it, the array is null.
            if (current.length != last_userVariableTableItems.length) {
            	changed = true;
            }
            else {      	      	
            	for (int i = 0; i < items; i++) {
            		// Removing a row disposes its item, so a row removed and another added keeps
            		// the count equal but is caught here.
            		if(last_userVariableTableItems[i].isDisposed()) {
            			changed = true;
            			break;
            		}
            		else {
            			for (int j=0; j < columns; j++) {
            				if (!current[i].getText(j).equals(last_userVariableTableItems[i].getText(j))) {
            					changed = true;
            					break;
            				}
            			}
            		}
            	}
            }
			
            return changed;
         }
         
         /** 
          * Validate the controls on the page.
          * @return boolean  true if the controls contain valid values, false if there 
          *               are errors in the data.
          */
         protected boolean verifyPageContents()
         {
            boolean results = true;
         
            return results;
         }
      
      
         /**
          * Inits the page. Does nothing.
          */
         public void init(IWorkbench workbench) 
         {
           
         }
         
         /**
          * Example: level 3 gives IDArray[2] + IDArray[1] + IDArray[0]; a null slot is appended as
          * the text "null", and level 0 gives an empty string.
          */
         public void setID(int level) 
         {
            // construct ID String
            StringBuffer buff = new StringBuffer();
            for (int i = level - 1; i >= 0; i--)
               buff.append(IDArray[i]);
            ID = new String(buff);
         }
         
         public void resetIDArray(int level)
         {
            // Clears slots from level upward, e.g. level 3 clears slots 3 to 6.
            for (int i = level; i < IDArray.length; i++) 
            {
               IDArray[i] = null;
            }
            if (level == IDObject.PROJECT_LEVEL) // reset the system name to null
               IDArray[1] = null;
         }
         
         /**
          * Returns the page's own array, so a caller writing into it changes the ID used for later
          * saves.
          */
         public String[] getIDArray() 
         {
            return IDArray;
         }
         
         public String getID()
         {
            return ID;
         }
         
         public Vector getList()
         {
            return list;
         }
         
         /**
          * Both Selection and MouseUp events go to handleMouseUp, which acts only on the Apply
          * button.
          */
         public void handleEvent(Event event)
        {
           switch (event.type)
           {
              case SWT.Selection:
              case SWT.MouseUp:
              {
                 handleMouseUp(event);
                 break;
              }
              default:
              {
                 break;
              }
           }
        }      
        
        private void handleMouseUp (Event e)
        {
           if (e.widget == applyButton)
              performApply();
        }
}
