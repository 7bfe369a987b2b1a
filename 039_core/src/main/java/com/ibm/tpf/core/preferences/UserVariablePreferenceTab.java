/*
 * Builds a preferences tab with two variable/value tables: a read-only one filled from the
 * shared-level map that UserVariableUtil returns, and an editable one. Only the editable table is
 * placed in the item list, under the key "User_Var_Exit_Var_Table", so persistence code reaches it
 * through getID and getList. Change detection compares the editable table's rows with a snapshot
 * taken by saveToLastValues, and isChanged takes a new snapshot whenever it reports a change.
 * createControl must run before saveToLastValues, and saveToLastValues before isChanged, because
 * each reads state the one before it sets up. Trace output is written only when the plugin debug
 * flag is on.
 */
package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.util.UserVariableUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * The Listener side does nothing because handleEvent is empty; the page drives the tab through the
 * ICommonComposite methods.
 */
public class UserVariablePreferenceTab implements Listener, ICommonComposite {
  
  private TableSection userVariableTableSection;
  private Table userVariableTable;
  
  /**
   * Items of the editable table as they were at the last snapshot. isChanged reads this array's
   * length, so it must be set before isChanged is first called.
   */
  private TableItem[] last_userVariableTableItems;

  /**
   * Item list handed out by getList. createControl adds one Item to it, which pairs the table key
   * with the editable table.
   */
  private Vector list;
  private String ID;

  /**
   * Common trace prefix for all instances of this class
   */
  public static String TRACEPREFIX = null;

  /**
   * Holds the thread that takes care of the trace.
   */
  private Thread thread = null;

/**
 * Creates the user variables tab.
 */
public UserVariablePreferenceTab(PreferencePage container) 
{
 super();
 // TRACEPREFIX is static, so each new instance overwrites the prefix that all instances share.
 TRACEPREFIX = new String(": " + getClass().getName() + ": "); //$NON-NLS-1$  //$NON-NLS-2$
 // The thread recorded here is passed to every trace call the constructor makes.
 thread = Thread.currentThread();
 if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), "entered ProjectPreferencesOtherTab(Listener container)", 300, thread); 
 
 // The list starts empty and is filled only in createControl, so getList called before
 // createControl returns an empty Vector.
 list = new Vector();
 ID = new String("com.ibm.tpf.core.userVar"); //$NON-NLS-1$
 if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(getClass().getName(), "exiting ProjectPreferencesOtherTab(Listener container)", 300, thread);
 
}

	/**
	 * Creates the read only TPF SHARE level table and the editable preference level table.
	 */
	public Control createControl(Composite parent) {
		// The returned control is the scrolled parent of this composite, not the composite itself.
		Composite mainComposite = CommonControls.createScrollableComposite(parent);
		
		//Start by adding the major user variables section
		Composite tpfshareUserVarsComp = CommonControls.createTwistieComposite(mainComposite, PreferencePageAccessor.getString("UserVariablePreferencePage.enterpriseLevelTag"), 1, false);
		CommonControls.createLabel(tpfshareUserVarsComp, PreferencePageAccessor.getString("UserVariablePreferencePage.enterpriseLevelDesc"), true);
		
		// The trailing true makes this table read-only. Its rows come only from
		// loadTPFSHAREUserVars, and it is never added to the item list, so persistence neither
		// loads nor saves it.
		TableSection tpfshareLevelUserVars = new TableSection( "User_Variables", //$NON-NLS-1$
			      "Variable", //$NON-NLS-1$
			      "Value", //$NON-NLS-1$
			      0, true);  // read only
		tpfshareLevelUserVars.createContent(tpfshareUserVarsComp, 8);
      tpfshareUserVarsTable = tpfshareLevelUserVars.getTable();

      //Now we repeat for the user variables specific to the TPF Toolkit
		Composite tpfprojUserVarsComp = CommonControls.createTwistieComposite(mainComposite, PreferencePageAccessor.getString("UserVariablePreferencePage.preferenceLevelTag"), 1, true);
		CommonControls.createLabel(tpfprojUserVarsComp, PreferencePageAccessor.getString("UserVariablePreferencePage.preferenceLevelDesc"), true);
		
		// The editable table uses the same key and column titles but has no read-only flag; the 3
		// passed to createContents below plays the role the 8 plays for the read-only table.
		userVariableTableSection = new TableSection( "User_Variables", //$NON-NLS-1$
		                         "Variable", //$NON-NLS-1$
		                         "Value", //$NON-NLS-1$
		                         0);
		userVariableTableSection.createContent(tpfprojUserVarsComp, 3);
 		userVariableTable= userVariableTableSection.getTable();

		// Registering the editable table under this key is what lets the persistence load and
		// save, which go through getList, find it.
		addToList("User_Var_Exit_Var_Table"		, userVariableTable	);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, Resources.getHelpResourceString("projectother") );
			
		// This must come after the read-only table field has been assigned, because the loader
		// adds rows to that table.
		loadTPFSHAREUserVars();
		return (ScrolledComposite)CommonControls.getParentScrolledComposite(mainComposite);
		
	}
	
	/**
	 * Adds one row per map entry. Rows follow HashMap key order, so their order is not fixed, and
	 * an empty map leaves the table empty.
	 */
	private void loadTPFSHAREUserVars()
	{
	   HashMap userVarMap = UserVariableUtil.getTPFSHARELevelUserVars();
	   Enumeration keys = Collections.enumeration(userVarMap.keySet());
	   while(keys.hasMoreElements())
	   {
	     String key = (String)keys.nextElement();  
	     String value = (String)userVarMap.get(key);
	     TableItem item = new TableItem(tpfshareUserVarsTable, SWT.NONE);
	     // Column 0 holds the variable name and column 1 holds its value.
	     item.setText(new String[] {key, value});
	   }
	}

	/**
	 * Add something to the item list
	 */
	private void addToList(String string, Object obj) {
		Item item = new Item(string, obj);
		list.add(item);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#saveToLastValues()
	 */
	public void saveToLastValues() 
	{
	  last_userVariableTableItems=userVariableTable.getItems();	  
	}

	/**
	 * Reports a change when the row count differs from the snapshot, when a snapshot item has been
	 * disposed, or when any column text differs. When it reports a change it takes a new snapshot,
	 * so a second call with no edits in between returns false.
	 */
	public boolean isChanged() 
	{
	  boolean changed=false;
	  TableItem[] current=userVariableTable.getItems();
	  int columns=userVariableTable.getColumnCount();
	  int items=userVariableTable.getItemCount();
	  if (current.length!=last_userVariableTableItems.length)
	  {
	    changed=true;	    
	  }
	  else
	  {
	    for (int i=0;i<items;i++)
	    {
	      // Reading text from a disposed SWT item throws, so a disposed snapshot row is treated as
	      // a change before its text is read.
	      if (last_userVariableTableItems[i].isDisposed()) 
	      {
	        changed=true;
	        break;
	      }
	      for (int j=0;j<columns; j++)
	      {
	        if (!current[i].getText(j).equals(last_userVariableTableItems[i].getText(j)))
	        {
	          changed=true;
	          break;
	        }
	      }
	    }
	  }
	  if (changed) saveToLastValues();
	  return changed;	  
	}

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#validateEnableState()
   */
  public void validateEnableState()
  {
    // do nothing here
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#verifyPageContents()
   */
  public SystemMessage verifyPageContents()
  {
    // no verification done for now
    return null;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
   */
  public String getID()
  {
    return ID;
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getList()
   */
  public Vector getList()
  {
    return list;
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
	public void handleEvent(Event event) 
	{
	}

	//support for showing TPF SHARE level user variables
	private Table tpfshareUserVarsTable;
}
