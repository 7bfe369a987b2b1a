package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.preferences.TableContentProvider;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Class SOAPMessageHandlerTable defines the class used to display the
 * table representing the various SOAP Message handlers defined in this project.
 * 
 */
public class SOAPMessageHandlerTable implements ISelectionChangedListener
{
    //the shell for this wizard page
	private Shell shell;
	
	//the composite which handles the table area
	private Composite tableComposite = null;
    
	//the composite which handles the button area
	private Composite buttonComposite = null;
	
	//the table viewer associated with the table of SOAP message handlers
	private TableViewer msgHandlerTableViewer;
	
    //the table used to handle the SOAP message handler area
	private Table msgHandlerTable;
	
    //the add button used for the table
    private Button addButton;

    //the remove button used for the table
    private Button removeButton;

    //the move up button used for the table
    private Button moveUpButton;
    
    //the move down button used for the table
    private Button moveDownButton; 
    
    //the edit button used for the table
    private Button editButton;
    
    //the local collection of available SOAP message handlers
    private Vector<SOAPMessageHandler> msgHandlers;
    
    //constants used in the definition of buttons for this page.
    private static final int ADD = 0;
    /**
     * These values only tell the buttons apart in createButton's switch, so they must stay
     * distinct.
     */
    private static final int EDIT = 1;
    private static final int REMOVE = 2;
    private static final int MOVEUP = 3;
    private static final int MOVEDOWN = 4;
    
    //a reference to the parent listener object
    private Listener parentListener = null;
    /**
     * Class constructor.
     * @param shell the parent shell
     * @param parentListener the listener notified when the handlers are changed
     */
	public SOAPMessageHandlerTable(Shell shell, Listener parentListener)
	{
        // This shell is replaced in createContent by the parent's shell.
        this.shell = shell;
        this.parentListener = parentListener;
        // This one Vector is the viewer's input and is also returned by getSOAPMsgHandlers.
        // Changes to it appear in the table only after a refresh.
        msgHandlers = new Vector<SOAPMessageHandler>();
	}
	
	public Control createContent(Composite parent)
	{

	        // Dialogs open over the shell that actually owns the table.
	        shell = parent.getShell();
	        Composite composite = CommonControls.createComposite(parent, 2);
	        GridLayout layout = (GridLayout) composite.getLayout();
	        layout.marginHeight = 0;
	        
	        //build the table first
	        tableComposite = CommonControls.createComposite(composite, 1);
	        // The table area takes all spare space. The button column keeps only its natural
	        // width.
	        tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
	        
	        layout = (GridLayout) tableComposite.getLayout();
	        layout.marginHeight = 0;	    

	        msgHandlerTableViewer = CommonControls.createTableViewer(tableComposite);
	        //set the table viewer's content provider
	        msgHandlerTableViewer.setContentProvider(new TableContentProvider());
	        //set the table viewer's label provider
	        msgHandlerTableViewer.setLabelProvider(new SOAPMsgHandlersListLabelProvider());

		    msgHandlerTable = msgHandlerTableViewer.getTable();
		    /*
		     * column 1: name
		     * column 2: required
		     * column 3: extension file
		     */
		  
		    // Set up the values for the table columns and column headings
	        TableColumn  col1 = CommonControls.createTableColumn(msgHandlerTable, WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.Name.column"), 100); //$NON-NLS-1$
	        // Each width set here overrides the width passed to createTableColumn (100 becomes
	        // 200, 50 becomes 80 and 200).
	        col1.setWidth(200);
	        TableColumn  col2 = CommonControls.createTableColumn(msgHandlerTable, WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.Required.column"), 50); //$NON-NLS-1$
	        col2.setWidth(80);
	        TableColumn  col3 = CommonControls.createTableColumn(msgHandlerTable, WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.ExtensionFile.column"), 50); //$NON-NLS-1$
            col3.setWidth(200);
		    buttonComposite = createButtonComposite(composite);

		    addButton = createButton(buttonComposite, WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.Add.button"), ADD); //$NON-NLS-1$
	        editButton = createButton(buttonComposite, WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.Edit.button"), EDIT); //$NON-NLS-1$
		    removeButton = createButton(buttonComposite, WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.Remove.button"), REMOVE); //$NON-NLS-1$
		    moveUpButton = createButton(buttonComposite, WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.MoveUp.button"), MOVEUP); //$NON-NLS-1$
		    moveDownButton = createButton(buttonComposite, WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.MoveDown.button"), MOVEDOWN); //$NON-NLS-1$
		    // With no selection only Add is usable. From then on, selectionChanged keeps these
		    // buttons in step with the table.
		    moveUpButton.setEnabled(false);
		    moveDownButton.setEnabled(false);
		    removeButton.setEnabled(false);
		    editButton.setEnabled(false);
            msgHandlerTableViewer.addSelectionChangedListener(this);
            // Double-clicking a row edits it, just as the Edit button does.
            msgHandlerTableViewer.addDoubleClickListener(new IDoubleClickListener(){
            	public void doubleClick(DoubleClickEvent event) {
            		editTableEntry();
            	}
            });
            msgHandlerTableViewer.setInput(msgHandlers);
            // Selects the first row if there is one. SWT ignores an out-of-range index, so an
            // empty table stays unselected. Selection set from code sends no selection event, so
            // the buttons keep their disabled state.
            msgHandlerTable.setSelection(0);
	   return composite;
	}
	
	/**
	 * Method createButtonComposite creates the buttonComposite, which holds
	 * all buttons which are to be used with the table.
	 *
	 */
	private Composite createButtonComposite(Composite parent)
	{
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		
		buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttonComposite.setLayout(new GridLayout());
				
		return buttonComposite;
	}	

	/**
	 * Method createButton given the button text and type, creates
	 * the relevant button in the given parent composite
	 * 
	 * @param parent the composite to contain the button
	 * @param text the text of the button to display.
	 * @param type a type of button as defined in the constants at the top of this class
	 */
	private Button createButton(Composite parent, String text, final int type)
	{
        // type is final so each anonymous listener keeps its own button's action.
        Button button = CommonControls.createPushButton(parent, text, true);
        button.addSelectionListener
        (
                new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent event)
                    {
                        switch (type)
                        {
                          case ADD:
		                      addTableEntry();
		                      break;
		                  case REMOVE:
		      		          removeTableEntry();
		      		          break;
		                  case MOVEUP:
		      		          moveUpTableEntry();
		      		          break;
		                  case MOVEDOWN:
		      		          moveDownTableEntry();
		      		          break;
		                  case EDIT:
		      		          editTableEntry();
		      		          break;
		                  default:
		      			      break;
		                }
                    }
                }
        );
        return button;
	}
	
	/**
	 * method addTableEntry() is called when the user clicks the add button. It 
	 * opens the AddSOAPMessageHandlerDialog dialog in order to add elements
	 * to the list of message handlers displayed in the table.
	 *
	 */
	private void addTableEntry()
	{
		// The dialog receives the current handler list.
		AddSOAPMessageHandlerDialog addDialog = new AddSOAPMessageHandlerDialog(shell, msgHandlers, false);
		
		if (addDialog.open() == Window.OK)
		{
			SOAPMessageHandler msgHandler = new SOAPMessageHandler(addDialog.getName(),
			                                               addDialog.isRequired(),
			                                               addDialog.getExtensionFile());

			msgHandlers.addElement(msgHandler);
			sendEditEventToParentListener();
		}
		
		// Refresh runs even when the dialog is cancelled, which leaves the table unchanged.
		msgHandlerTableViewer.refresh(true);
	}
	
	/**
	 * method editTableEntry() is called when the user clicks the edit button.  It
	 * opens the AddSOAPMessageHandlerDialog in order to edit a particular message handler.
	 *
	 */
	private void editTableEntry()
	{
	    // Reached only with exactly one row selected, so the index refers to a valid entry.
	    int selectedRow = msgHandlerTable.getSelectionIndex();

	    SOAPMessageHandler selectedMsgHandler = msgHandlers.get(selectedRow);
	    // The entry is taken out before the dialog opens, so the dialog sees the list without it.
	    // It is put back at the same index whether the dialog ends with OK or cancel.
	    msgHandlers.remove(selectedRow);

		AddSOAPMessageHandlerDialog addDialog = new AddSOAPMessageHandlerDialog(shell, msgHandlers, true);
		
		// create() builds the dialog's controls so the setters below have fields to fill.
		addDialog.create();
		addDialog.setName(selectedMsgHandler.getName());
		addDialog.setRequired(selectedMsgHandler.isRequired());
		addDialog.setExtensionFile(selectedMsgHandler.getExtensionFile());
		
		if (addDialog.open() == Window.OK)
		{
		    //set the parameters specified in the add dialog into the selected message handler
            selectedMsgHandler.setName(addDialog.getName());
            selectedMsgHandler.setRequired(addDialog.isRequired());
            selectedMsgHandler.setExtensionFile(addDialog.getExtensionFile());
		}
		
		//place the message handler back at its position in the vector
		msgHandlers.add(selectedRow, selectedMsgHandler);
		msgHandlerTableViewer.refresh(true);
	}	

	/**
	 * Method removeTableEntry() is called when the user selects one or more rows to remove
	 * with a click of the "Remove" button.  The selected rows are removed, the table is
	 * refreshed, and the next row or previous row is selected.  Additionally the parent
	 * listener is notified of the change.
	 */
	private void removeTableEntry()
	{
		// Remove each of the selected rows
		int[] selectedRows = msgHandlerTable.getSelectionIndices();

		// Objects are collected first and removed together. Removing by index inside the loop
		// would shift later indices; with rows 1 and 3 selected, removing 1 first would move row 3
		// to index 2.
		Vector<SOAPMessageHandler> itemsToDelete = new Vector<SOAPMessageHandler>();

        for(int i = 0; i < selectedRows.length; ++i) {
		    itemsToDelete.addElement(msgHandlers.elementAt(selectedRows[i]));
        }

		msgHandlers.removeAll(itemsToDelete);
		
		// Read before the refresh, while the table still reports the old first selected index. If
		// that index is now past the end, it moves to the last row. With 5 rows and rows 3 and 4
		// removed, 3 rows remain, and index 3 becomes 2. An empty list gives -1, so nothing is
		// selected.
		int previousSelection = msgHandlerTable.getSelectionIndex();
		if ((previousSelection < 0) || (previousSelection >= msgHandlers.size())){
			previousSelection = msgHandlers.size()-1;
		}
 
		// Refresh the table with the updated data
		msgHandlerTableViewer.refresh(true);
		if (previousSelection >= 0 && previousSelection < msgHandlers.size())
		{
            msgHandlerTableViewer.setSelection(new StructuredSelection(msgHandlerTableViewer.getElementAt(previousSelection)),
            		                           true);
		}
        // Only add and remove notify the parent listener. Edits and moves do not.
        sendEditEventToParentListener();
		
	}
	
	/**
	 * method moveUpTableEntry() moves the selected row in the table up one row position.
	 * It is called when the user clicks the move up button.
	 *
	 */
	private void moveUpTableEntry()
	{
	    // Move Up is enabled only for a single selected row other than the first, so selectedRow -
	    // 1 is at least 0. For example, row 2 is removed and reinserted at index 1.
	    int selectedRow = msgHandlerTable.getSelectionIndex();

	    SOAPMessageHandler selectedMsgHandler = msgHandlers.elementAt(selectedRow);
	    msgHandlers.remove(selectedRow);

	    msgHandlers.insertElementAt(selectedMsgHandler, (selectedRow - 1));
		msgHandlerTableViewer.refresh(true);
        // Reselecting the moved element makes selectionChanged recompute the buttons for its new
        // position.
        msgHandlerTableViewer.setSelection(new StructuredSelection(msgHandlerTableViewer.getElementAt(selectedRow-1)),
                   							                    	   true);

	}
	
	/**
	 * method moveDownTableEntry() moves the selected row in the table down one row position.
	 * It is called when the user clicks the move down button.
	 *
	 */
	private void moveDownTableEntry()
	{
	    // Move Down is enabled only when the row is not the last one. Rows A, B, C with A selected
	    // become B, C after removal, and inserting A at index 1 gives B, A, C.
	    int selectedRow = msgHandlerTable.getSelectionIndex();

	    SOAPMessageHandler selectedMsgHandler = msgHandlers.elementAt(selectedRow);
	    msgHandlers.remove(selectedRow);

	    msgHandlers.insertElementAt(selectedMsgHandler, (selectedRow + 1));
		msgHandlerTableViewer.refresh(true);
        msgHandlerTableViewer.setSelection(new StructuredSelection(msgHandlerTableViewer.getElementAt(selectedRow+1)),
        								                           true);

	}
	
	
	/**
	 * method getSOAPMsgHandlers() accessor for the vector containing
	 * the SOAP message handlers.
	 * @return Vector<SOAPMessageHandler>
	 *
	 */
	public Vector<SOAPMessageHandler> getSOAPMsgHandlers()
	{
		// This is the live list the table displays, so caller changes show after the next refresh.
		return msgHandlers;
	}
	
	/**
	 * Returns the table widget for this component
	 * 
	 * @return The table widget
	 */
	public Table getTable()
	{
		return msgHandlerTable;
	}
	
	/**
     * method selectionChanged() is called when the user selects a message handler entry in the table (one or more rows).
     * It enables or disables the move up, move down, remove, and edit buttons 
     * depending on the position of each of the selected rows in the table.
     * @param   event   SelectionChangedEvent
     */
    public void selectionChanged(SelectionChangedEvent event) 
    {
        // The count comes from the table widget, not from the event.
        int selectionCount = msgHandlerTable.getSelectionCount();// multiselect

        if ( selectionCount == 0 )
        {
            moveDownButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            removeButton.setEnabled(false);
            editButton.setEnabled(false);
        }       
        else if (selectionCount > 1) 
        {
            moveDownButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            removeButton.setEnabled(true);
            editButton.setEnabled(false);
        }
        else if ( selectionCount == 1 )// enable or disable buttons using selected row 
        {   

            int selectionIndex = msgHandlerTable.getSelectionIndex();

            // If the only row is selected, both move buttons stay disabled.
            if( selectionIndex == 0 ) // the selected row is the first row
            {
                moveUpButton.setEnabled(false);
                moveDownButton.setEnabled(((msgHandlerTable.getItemCount() > 1) ? true : false));
            }
            else if( selectionIndex == (msgHandlerTable.getItemCount() - 1) ) // the selected row is the last row
            {
                moveDownButton.setEnabled(false);
                moveUpButton.setEnabled(true);
            }
            else // enable movement buttons (user can move it up or down a row)
            {
                moveUpButton.setEnabled(true);
                moveDownButton.setEnabled(true);
            }
            
            // enable remove and edit buttons, user can remove and edit the selected row
            removeButton.setEnabled(true);
            editButton.setEnabled(true);
        }
    }
    
    /**
     * sends an event to the listener which was defined in the constructor for this class.
     */
    private void sendEditEventToParentListener()
    {
        // The parent receives a Modify event whose widget is this table. parentListener must be
        // non-null by the time add or remove runs.
        Event event = new Event();
        event.widget = msgHandlerTable;
        event.type = SWT.Modify;
        parentListener.handleEvent(event);
    }
    
    /**
     * Inner class to serve as the label provider for the
     * SOAP Message Handler table in this wizard page.  Populates the columns.
     * 
     */
    class SOAPMsgHandlersListLabelProvider implements ITableLabelProvider
    {
        /**
         * Needed to satisfy the implementation of JFace's ITableLabelProvider
         * when it comes time to generate graphics describing the rows
         */
        public Image getColumnImage(Object element, int columnIndex) 
        {
            // No column shows an image.
            return null;
        }

        /**
         * Used to create the proper label text for the different columns
         */
        public String getColumnText(Object element, int columnIndex) 
        {
            String columnText = "";// initialize //$NON-NLS-1$

            SOAPMessageHandler msgHandler = (SOAPMessageHandler)element;

            if ( columnIndex == 0 ) 
            {//we are asking for the name	
                columnText = msgHandler.getName();
            }
            else if ( columnIndex == 1 ) 
            {//we are asking for required	
                // Boolean.toString yields "true" or "false".
                columnText = (msgHandler.isRequired()) ? Boolean.toString(true) : Boolean.toString(false);
            }
            else
            {// we are asking for the extension file						
                // Any column index other than 0 or 1 shows the extension file.
                columnText = msgHandler.getExtensionFile();
            }
             
            return columnText;
        }

        /**
         * Needed to satisfy the implementation of JFace's ITableLabelProvider
         */
        public void addListener(ILabelProviderListener listener) 
        {
        }

        public void dispose() 
        {
        }

        public boolean isLabelProperty(Object element, String property) 
        {
            // False means no property change ever forces a label update.
            return false;
        }

        public void removeListener(ILabelProviderListener listener) 
        {
        }
    }
}
