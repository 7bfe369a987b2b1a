/*
 * Lets the user keep a list of input strings in an SWT list, with Add, Remove and Edit buttons
 * beside it. New strings come from AddInputDialog, which is opened with the build target
 * container. Each event is handled locally first and then passed on to the outer listener.
 * saveToLastValues stores a snapshot that isChanged compares against. createControl must run
 * before any other method that touches the widgets.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.AddInputDialog;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

public class InputComposite
   implements Listener, ICommonComposite
   {
   
   private Listener listener;
   private IBuildTargetContainer container;
   
   /**
    * This field is static, so each new instance overwrites the prefix shared by all instances.
    */
   public static String TRACEPREFIX          = null;
   private Thread             thread          = null; 
   
   private String qualifier;
   private List inputList;
   private Button addInput; 
   private Button removeInput; 
   private Button editInput;
   /**
    * It starts empty, so calling isChanged before any save reports a change as soon as the list
    * holds one item.
    */
   private String[] last_inputList = new String[0];
   private Vector list;
   
   public InputComposite(IBuildTargetContainer container, Listener listener, String qualifier)
      {
      
      TRACEPREFIX = new String(": " + getClass().getName() + ": "); 
      thread = Thread.currentThread(); 
  
      if (TPFCorePlugin.DEBUG)
         {
         TPFCorePlugin.writeTrace(getClass().getName(), " entered InputComposite(Listener listener)", 300, thread); 
         }
      this.listener = listener;
      this.container = container;
      this.qualifier = qualifier;
      this.list    = new Vector();
      
      if (TPFCorePlugin.DEBUG)
         {
         TPFCorePlugin.writeTrace(getClass().getName(), " exiting InputComposite(Listener listener)", 300, thread); 
         }
      }
   
   public Control createControl(Composite parent)
      {
      Composite group = new Composite(parent, SWT.NONE);

      GridLayout layout = new GridLayout();
      // The four equal columns give three to the list through its horizontal span and the fourth
      // to the button column.
      layout.numColumns = 4;
      layout.makeColumnsEqualWidth = true;
      group.setLayout(layout);
      
	  GridData grid_data = new GridData(GridData.FILL_BOTH);
	  grid_data.grabExcessVerticalSpace=true;
	  group.setLayoutData(grid_data);
	  
	  inputList = new List(group, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
	  
	  grid_data = new GridData(GridData.FILL_BOTH);
	  grid_data.horizontalSpan = 3;
	  grid_data.verticalSpan = 5;
	  inputList.setLayoutData(grid_data);		
		
      // The list widget is registered for persistence under a name that includes the qualifier.
      addToList("DLM_List_Input" + qualifier, inputList);
		  
	  inputList.addListener(SWT.Selection, this);

	  // Put the Buttons
	  Composite buttonComposite = CommonControls.createComposite(group, 1);
		  
	  addInput = new Button(buttonComposite, SWT.PUSH);
	  addInput.setText(CommonResources.getString("Add.With.Extension"));
	  grid_data = new GridData(GridData.FILL_HORIZONTAL);
	  addInput.setLayoutData(grid_data);
	  addInput.addListener(SWT.Selection, this);
		  
	  removeInput = new Button(buttonComposite, SWT.PUSH);
	  removeInput.setText(CommonResources.getString("Remove"));
	  grid_data = new GridData(GridData.FILL_HORIZONTAL);
	  removeInput.setLayoutData(grid_data);
	  removeInput.addListener(SWT.Selection,this);
	  // Remove and Edit start disabled because the new list has no selection.
	  removeInput.setEnabled(false);

	  editInput = new Button(buttonComposite, SWT.PUSH);
	  editInput.setText(CommonResources.getString("Edit.With.Extension"));
	  grid_data = new GridData(GridData.FILL_HORIZONTAL);
	  editInput.setLayoutData(grid_data);
	  editInput.addListener(SWT.Selection, this);
	  editInput.setEnabled(false);

	  // The list widget is returned, not the surrounding composite.
	  return inputList;
	  }

   /**************************************************************************
   * Add the names, object pairs to the list
   **************************************************************************/
   private void addToList(String name, Object element)
      {
      Item item = new Item(name, element);
      list.add(item);
      }

   public void saveToLastValues()
      {
      last_inputList = inputList.getItems();
      }

   /**
    * Replaces the items of the input list with the last saved values.
    */
   public void restoreFromLastValues()
      {
      inputList.setItems(last_inputList);
      }

   /**
    * A detected difference also re-saves the snapshot, so a second call with no edits in between
    * returns false. For example, a snapshot of [a] against items [a, b] fails the length check,
    * returns true and stores [a, b].
    */
   public boolean isChanged()
      {
      String[] work = inputList.getItems();
      if (last_inputList.length != work.length)
      	{
      	saveToLastValues(); 
      	return true;
      	}
      for(int ix = 0; ix < last_inputList.length; ++ix)
      	{
      	if (!last_inputList[ix].equals(work[ix]))
      		{
      		saveToLastValues();
      		return true;
      		}
      	}
      return false;
      }
   
   public SystemMessage verifyPageContents()
	   {
	   return null;
	   }

   public void validateEnableState()
      {
	  // Remove works on any selection, but Edit needs exactly one selected item.
	  removeInput.setEnabled( inputList.getSelectionCount() > 0 );
	  editInput.setEnabled( inputList.getSelectionCount() == 1 );	  
      }
   
   public String getID()
      {
      return null;
      }

   public Vector getList() 
      {
      return list;
      }
   /**
    * Only selection events get local handling, but every event, including list clicks, is
    * forwarded to the listener given to the constructor.
    */
   public void handleEvent(Event event)
      {
      switch (event.type)
         {
         case SWT.Selection :
			 handleSelection(event);
			 break;
          
         }
      listener.handleEvent(event);
      }
   
	/**
	 * Handles selections in the buttons of the input Group
	 */
	private void handleSelection(Event event) 
	   {
	   inputList.getSelectionIndex();

	   if (event.widget == addInput) 
			{
			handleAdd();
			}
	   else
		if (event.widget == removeInput) 
			{
			handleRemove();
			}    	
	   else 
		if (event.widget == editInput) 
			{
			handleEdit();
			}
	  // The buttons are re-evaluated after every selection event, including clicks on the list
	  // itself.
	  validateEnableState(); 
	  }

           /**
	* For an Add
	*/
   protected void handleAdd()
      {
      // handleEdit builds the same dialog with 1 instead of 0 and seeds its buffer with the item
      // being edited.
      AddInputDialog addInputDialog = new AddInputDialog(container, addInput.getShell(), 0);
      addInputDialog.open();
      Vector buffer = addInputDialog.getBuffer();

	   for(int ix=0;ix<buffer.size();ix++)
		   {
		   inputList.add((String)buffer.elementAt(ix));
		   }
	   // The last item is selected, which is the most recent addition when the buffer was not
	   // empty.
	   if (inputList.getItemCount() > 0)
		   {
		   inputList.select(inputList.getItemCount()-1);
		   removeInput.setEnabled(true);
		   editInput.setEnabled(true); 
		   }
      }

   /**
    * For an Edit
    */
   protected void handleEdit()
      {
      int index = inputList.getSelectionIndex();

      // A negative index means nothing is selected.
      if (index < 0)
         {
         return;
         }

      String temp = inputList.getItem(index);		  
      AddInputDialog addInputDialog = new AddInputDialog(container, addInput.getShell(), 1);
   	  addInputDialog.addBuffer(temp);
      addInputDialog.open();
      Vector buffer = addInputDialog.getBuffer();

      inputList.remove(index);	
      // The first string from the buffer replaces the edited item in place. Any further strings
      // are appended at the end, so editing b in [a, b, c] with buffer [x, y] gives [a, x, c, y].
      inputList.add((String)buffer.get(0), index);
      inputList.select(index);		

	  for(int ix=1;ix<buffer.size();ix++)
		  {
		  inputList.add((String) (buffer.elementAt(ix)));
		  }
      }

   /**
	 * For a Remove 
	 */
   protected void handleRemove() 
      {
      int[] selectedItems = inputList.getSelectionIndices();
      if (selectedItems.length > 0)
	  {
	  inputList.remove(selectedItems);   
	  if (inputList.getItemCount() == 0)
	      {
	      removeInput.setEnabled(false);
	      editInput.setEnabled(false);
	      }
	  else
	      {
	      // After a removal that leaves items, the first item is selected so the buttons have a
	      // valid selection to act on.
	      inputList.select(0);
	      validateEnableState();
	      }
	   }
       }
   
   }
