/*
 * Keeps an ordered list of consumer web service transports and shows it in a two-column SWT tree
 * with Add, Edit, Remove, Move Up and Move Down buttons beside it. The Vector of transports is
 * both the data model and the viewer's input. The inner content provider expands each transport
 * into fixed detail rows, and expands an HTTP header list row into one row per header; the label
 * provider fills the type and value columns. Button handlers change the Vector, refresh the viewer
 * and reselect the affected transport, and selectionChanged sets the button states from the
 * current selection. Adds, edits and removals are reported to the owning wizard page as SWT.Modify
 * events, so createContent must run before any handler that touches the widgets.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceHTTPTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceMQTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceTPFTransport;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebServiceUserTransport;
import com.ibm.tpf.webservices.subsystem.model.IConsumerWebServiceTransport;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Registers itself as the viewer's selection listener so that button states follow the tree
 * selection.
 */
public class ConsumerWebServicesTransportTreeTable implements ISelectionChangedListener 
{
    /**
     * Taken from the parent in createContent and used as the parent of the add and edit dialogs.
     */
    private Shell shell;
    private Composite tableComposite= null;
    private Composite buttonComposite= null;

    private TreeViewer transportTreeTableViewer; 
    private Tree transportTreeTable;
    private TreeColumn transportColumn;
    private TreeColumn valueColumn;
    
    /**
     * Edit, Remove and both move buttons start disabled; selectionChanged enables them from the
     * current selection.
     */
    private  Button addButton, removeButton, moveUpButton, moveDownButton, editButton; 
		
    /**
     * Action codes passed to createButton, where a switch on the captured code picks the handler
     * to run.
     */
    private static final int ADD = 0;
    private static final int EDIT = 1;
    private static final int REMOVE = 2;
    private static final int MOVEUP = 3;
    private static final int MOVEDOWN = 4;
	
	/**
	 * Top-level rows are built from this Vector in order, so a top-level item's index in the tree
	 * equals its index here; the edit and move handlers depend on this.
	 */
	private Vector<IConsumerWebServiceTransport> transports; 
	/**
	 * Receives Modify events when the list changes and supplies the applicable SOAP versions.
	 */
	private NewWebServicesDDDetailsWizardPage parentContainer = null;


	
	public ConsumerWebServicesTransportTreeTable(NewWebServicesDDDetailsWizardPage parentListener)
	{
		super();
		parentContainer = parentListener;
		// Starts empty; the same Vector is later set as the viewer input and is returned by
		// getTransports.
		transports = new Vector(); 
	}
	
	public Control createContent(Composite parent)
	{
		shell = parent.getShell();
		
		// Two grid columns: the tree area on the left and the button column on the right.
		Composite composite = CommonControls.createComposite(parent, 2); 
		GridLayout layout = (GridLayout) composite.getLayout();
		layout.marginHeight = 0;

		tableComposite = CommonControls.createComposite(composite, 1); 
		// Only the tree area grabs extra space, so the buttons stay at their preferred width.
		tableComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_VERTICAL) );			

		layout = (GridLayout) tableComposite.getLayout();
		layout.marginHeight = 0;

		transportTreeTableViewer = CommonControls.createTreeViewer(tableComposite);
		transportTreeTableViewer.setContentProvider(new ConsumerWebServicesTransportContentProvider()); 
		transportTreeTableViewer.setLabelProvider(new ConsumerWebServicesTransportLabelProvider());
		
		transportTreeTable = transportTreeTableViewer.getTree(); 
				
		// Column 0 holds the type and column 1 the value, matching the columnIndex checks in the
		// label provider.
		transportColumn = CommonControls.createTreeColumn(transportTreeTable, WebServicesWizardsResources.getString("NewConsumerWSDeploymentDescriptorWizard.Transport.Type.column")); 
		valueColumn = CommonControls.createTreeColumn(transportTreeTable, WebServicesWizardsResources.getString("NewConsumerWSDeploymentDescriptorWizard.Transport.Value.column")); 

		buttonComposite = createButtonComposite(composite);

		addButton = createButton(buttonComposite,WebServicesWizardsResources.getString(
		"NewWSDeploymentDescriptorWizard.SOAP.Processing.Add.button"), ADD);//$NON-NLS-1$
		editButton = createButton(buttonComposite,WebServicesWizardsResources.getString(
		"NewWSDeploymentDescriptorWizard.SOAP.Processing.Edit.button"), EDIT);//$NON-NLS-1$
		removeButton = createButton(buttonComposite,WebServicesWizardsResources.getString(
		"NewWSDeploymentDescriptorWizard.SOAP.Processing.Remove.button"), REMOVE);//$NON-NLS-1$
		moveUpButton = createButton(buttonComposite, WebServicesWizardsResources.getString(
		"NewWSDeploymentDescriptorWizard.SOAP.Processing.MoveUp.button"), MOVEUP);//$NON-NLS-1$
		moveDownButton = createButton(buttonComposite, WebServicesWizardsResources.getString(
		"NewWSDeploymentDescriptorWizard.SOAP.Processing.MoveDown.button"), MOVEDOWN);//$NON-NLS-1$
			
		// disable buttons 
		moveUpButton.setEnabled(false);
		// With nothing selected yet, Add is the only usable action.
		moveDownButton.setEnabled(false);
		removeButton.setEnabled(false);
		editButton.setEnabled(false);
		
		// Registered after the buttons exist, because selectionChanged enables and disables them.
		transportTreeTableViewer.addSelectionChangedListener(this);		
		// Double-clicking does not go through the button states, so editTableEntry checks for
		// detail rows itself.
		transportTreeTableViewer.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				editTableEntry();
			}
		});
		
		// The input is set last; getElements turns the Vector into top-level rows, and later
		// changes to it appear after a refresh.
		transportTreeTableViewer.setInput(transports);
		return composite;
	}
	
	private Composite createButtonComposite(Composite parent)
	{
		Composite buttonComposite = new Composite(parent, SWT.NONE); 
		buttonComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		buttonComposite.setLayout(new GridLayout());
		return buttonComposite; 
	}
	
	/**
	 * The action parameter is final so the anonymous listener can capture it.
	 */
	private Button createButton(Composite parent, String label, final int action)
	{
		Button button = CommonControls.createPushButton(parent, label, true);
		button.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				switch (action)
				{
					// Add and Remove also notify the parent here; the move actions do not notify
					// it at all.
					case ADD: addTableEntry(); sendEditEventToParentListener(); break;
					case EDIT: editTableEntry(); break;
					case REMOVE: removeTableEntry(); sendEditEventToParentListener(); break;
					case MOVEUP: moveUpTableEntry(); break;
					case MOVEDOWN: moveDownTableEntry(); break;
					default: break;	
				} // switch	
			} // void widgetSelected
		});		
		return button;
	}
	
	private void addTableEntry()
	{
		// The dialog gets the current list, false for add mode, and whether SOAP 1.1 applies.
		AddConsumerWebServiceTransportDialog addDialog = new AddConsumerWebServiceTransportDialog(shell, transports, false, isSOAP11());
		// On Cancel the list is left unchanged.
		if (addDialog.open() == Dialog.OK)
		{
			IConsumerWebServiceTransport transport = addDialog.getTransport(); 
			// The new transport goes to the end of the Vector, so it becomes the last top-level
			// row.
			transports.addElement(transport); 
			sendEditEventToParentListener(); 
			transportTreeTableViewer.refresh(true);
			// Selecting and revealing the new row makes the viewer report a selection change,
			// which updates the button states.
			transportTreeTableViewer.setSelection(new StructuredSelection(transport), true);		
		}
	}

	private void editTableEntry()
	{
		// With several rows selected, only the first one is edited.
		TreeItem [] selectedItems = transportTreeTable.getSelection();
		if (selectedItems.length > 0)
		{
			TreeItem firstItem = selectedItems[0]; 			
			// Tree.indexOf searches only the top-level items, so it returns -1 for a detail row.
			int selectedRow = transportTreeTable.indexOf(firstItem);
			// detail rows are not top-level items and cannot be edited
			if (selectedRow < 0)
			{
				return;
			}

			// The top-level index doubles as the Vector index.
			IConsumerWebServiceTransport itemToEdit = transports.elementAt(selectedRow);

			AddConsumerWebServiceTransportDialog editDialog = new AddConsumerWebServiceTransportDialog(shell, transports, true, isSOAP11());
			editDialog.setTransportToEdit(itemToEdit);
			if (editDialog.open() == Dialog.OK)
			{
				IConsumerWebServiceTransport transport = editDialog.getTransport();
				// Replacing at the same index keeps the order; for example, editing row 2 of 4
				// leaves the new transport at index 2.
				transports.remove(selectedRow);
				transports.add(selectedRow, transport); 
				sendEditEventToParentListener(); 
				transportTreeTableViewer.refresh(true);
				transportTreeTableViewer.setSelection(new StructuredSelection(transport), true);					
			}		
		}
	}

	private void removeTableEntry()
	{ 	 
		// Expects at least one selected item; the Remove button is enabled only when something is
		// selected.
		TreeItem [] selectedItems = transportTreeTable.getSelection();		
		// The first selected row's index decides which row is selected after the removal.
		int previousSelection = transportTreeTable.indexOf(selectedItems[0]);		

		Vector<IConsumerWebServiceTransport> itemsToDelete = new Vector(); 
		for (int i = 0; i < selectedItems.length; i++)
		{
			// Each item's data is cast to a transport; selectionChanged enables Remove only when
			// every selected item is a transport.
			itemsToDelete.addElement((IConsumerWebServiceTransport)selectedItems[i].getData()); 
		}

		// removeAll removes by equals, so each matching element of the list is dropped.
		transports.removeAll(itemsToDelete); 

		transportTreeTableViewer.refresh(true);

		// select another transport if able to compute one...
		 
		if (previousSelection < 0 || previousSelection >= transports.size())
		{
			previousSelection = 0;
		}	
		// After removing the last transport the size is 0, so nothing is selected.
		if (previousSelection >= 0 && previousSelection < transports.size())
		{
			transportTreeTableViewer.setSelection(
				new StructuredSelection(transports.elementAt(previousSelection)), true);
		}
		sendEditEventToParentListener();
	}

	private void moveUpTableEntry()
	{
		// Move Up is enabled only for a single top-level row that is not first, so selectedRow-1
		// is at least 0.
		TreeItem [] selectedItems = transportTreeTable.getSelection();		
		if (selectedItems.length > 0)
		{
			TreeItem firstItem = selectedItems[0]; 			
			int selectedRow = transportTreeTable.indexOf(firstItem);

			IConsumerWebServiceTransport removedItem = transports.elementAt(selectedRow);
			transports.remove(selectedRow);
			// Example: the row at index 2 is removed, then inserted at 1, swapping it with the row
			// above.
			transports.insertElementAt(removedItem, selectedRow-1);

			transportTreeTableViewer.refresh(true);
			// Reselecting the moved row runs selectionChanged again, which sets the move buttons
			// for its new position.
			transportTreeTableViewer.setSelection(new StructuredSelection(removedItem), true);						
		}	
	}

	private void moveDownTableEntry()
	{
		// Move Down is enabled only for a single top-level row that is not last.
		TreeItem [] selectedItems = transportTreeTable.getSelection();		
		if (selectedItems.length > 0)
		{
			TreeItem firstItem = selectedItems[0]; 			
			int selectedRow = transportTreeTable.indexOf(firstItem);

			IConsumerWebServiceTransport removedItem = transports.elementAt(selectedRow);
			transports.remove(selectedRow);
			// Example: with 3 rows, moving index 1 removes it (size 2) and then inserts it at 2,
			// making it the last row.
			transports.insertElementAt(removedItem, selectedRow+1);

			transportTreeTableViewer.refresh(true);
			transportTreeTableViewer.setSelection(new StructuredSelection(removedItem), true);						
		}		
	}

	/**
	 * Returns the same Vector that the table changes, not a copy.
	 */
	public Vector<IConsumerWebServiceTransport> getTransports()
	{
		return transports; 
	}
	
	public Tree getTree()
	{
		return transportTreeTable; 
	}


		/**
		 * Transport rows show only their type; detail rows show a label in column 0 and a value in
		 * column 1. No images are used.
		 */
		class ConsumerWebServicesTransportLabelProvider implements ITableLabelProvider {

			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			public String getColumnText(Object element, int columnIndex) {

				if (element instanceof IConsumerWebServiceTransport) {
					if (columnIndex == 0)
					{
					  return ((IConsumerWebServiceTransport)element).getType(); 
					}
					else
					{						
						// The value column is blank for transport rows.
						return null; 
					}
				}
				else if (element instanceof ConsumerWebServicesTransportDetail) {		

					if (columnIndex == 0) {
						return ((ConsumerWebServicesTransportDetail)element).getTypeLabel(); 
					} else if (columnIndex == 1) {
						return ((ConsumerWebServicesTransportDetail)element).getSingleValue(); 
					}
				} 
				return null; 
			}

			/**
			 * Listeners are not stored, since isLabelProperty never asks for a label update.
			 */
			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
			}

		}

		/**
		 * Builds three levels: the transport Vector gives the transports, each transport gives
		 * fixed detail rows, and an HTTP header list gives one row per header.
		 */
		class ConsumerWebServicesTransportContentProvider implements ITreeContentProvider 
		{
			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			public Object[] getChildren(Object parentElement) {

				// The root input is the Vector; it is copied into an array in the same order.
				if (parentElement instanceof Vector){
				
					 @SuppressWarnings("unchecked")
					Vector<IConsumerWebServiceTransport> transports = (Vector<IConsumerWebServiceTransport>) parentElement;
					 
					// need to return children for each HTTP, MQ, TPF, and user 
					IConsumerWebServiceTransport[] children = new IConsumerWebServiceTransport[transports.size()];
					for (int i = 0; i < transports.size(); i++) 
					{
						children[i] = transports.elementAt(i);
					}
					return children; 				
				} else if (parentElement instanceof ConsumerWebServiceHTTPTransport){				
					ConsumerWebServiceHTTPTransport httpTransport = 
						(ConsumerWebServiceHTTPTransport)parentElement; 
					// An HTTP transport has two rows: URL and header list. The header list row can
					// be expanded.
					ConsumerWebServicesTransportDetail [] children = new ConsumerWebServicesTransportDetail[2];
					children[0] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.HTTP_URL, 
							httpTransport.getHttpURL(),//Value
							httpTransport             //Parent
					);
					children[1] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.HTTP_HEADER_LIST, 
							httpTransport.getHttpHeaderList(),
							httpTransport
					);
					return children;
				} else if (parentElement instanceof ConsumerWebServiceMQTransport){				
					ConsumerWebServiceMQTransport mqTransport = 
						(ConsumerWebServiceMQTransport)parentElement; 
					// An MQ transport has five rows: three queue names, the MQRFH2 flag and the
					// SOAP action URI.
					ConsumerWebServicesTransportDetail [] children = new ConsumerWebServicesTransportDetail[5];
					children[0] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.MQ_QUEUE_NAME, 
							mqTransport.getMqQueueName(),
							mqTransport
					);
					children[1] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.MQ_ASYNC_REPLY_QUEUE_NAME, 
							mqTransport.getMqAsyncReplyQueueName(),
							mqTransport
					);
					children[2] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.MQ_SYNC_REPLY_QUEUE_NAME, 
							mqTransport.getMqSyncReplyQueueName(),
							mqTransport
					);
					children[3] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.MQ_INCLUDE_MQRFH2, 
							Boolean.toString(mqTransport.isMqIncludeMQRFH2()),
							mqTransport
					);
					children[4] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.MQ_SOAP_ACTION_URI, 
							mqTransport.getMqSOAPActionURI(),
							mqTransport
					);
					
					return children;
				} else if (parentElement instanceof ConsumerWebServiceTPFTransport){				
					ConsumerWebServiceTPFTransport tpfTransport = 
						(ConsumerWebServiceTPFTransport)parentElement; 
					// A TPF transport has three rows: host, port (converted from int to text) and
					// the local flag.
					ConsumerWebServicesTransportDetail [] children = new ConsumerWebServicesTransportDetail[3];
					children[0] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.TPF_HOST, 
							tpfTransport.getTpfHost(),
							tpfTransport
					);
					children[1] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.TPF_PORT, 
							Integer.toString(tpfTransport.getTpfPort()),
							tpfTransport
					);
					children[2] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.TPF_LOCAL, 
							Boolean.toString(tpfTransport.isLocal()),
							tpfTransport
					);

					return children;
					
				} else if (parentElement instanceof ConsumerWebServiceUserTransport){				
					ConsumerWebServiceUserTransport userTransport = 
						(ConsumerWebServiceUserTransport)parentElement; 
					// A user transport has two rows: program and data.
					ConsumerWebServicesTransportDetail [] children = new ConsumerWebServicesTransportDetail[2];
					children[0] = new ConsumerWebServicesTransportDetail(
						ConsumerWebServicesTransportDetail.USER_PROGRAM, 
						userTransport.getUserProgram(),
						userTransport
					);
					children[1] = new ConsumerWebServicesTransportDetail(
							ConsumerWebServicesTransportDetail.USER_DATA,
							userTransport.getUserData(),
							userTransport
					);
					return children;
				} else if (parentElement instanceof ConsumerWebServicesTransportDetail)
				{
					ConsumerWebServicesTransportDetail detail = (ConsumerWebServicesTransportDetail) parentElement;
					// HTTP header list: one child per header
					if (detail.getType() == ConsumerWebServicesTransportDetail.HTTP_HEADER_LIST)
					{	
						ConsumerWebServicesTransportDetail [] children = new ConsumerWebServicesTransportDetail[detail.getMultiValues().size()];
							int i = 0;
							for (Iterator httpHeaders = detail.getMultiValues().iterator();  	 
								httpHeaders.hasNext(); )
							{
								 String httpHeader = (String)httpHeaders.next(); 
								 // Each header row records both the list row, used as its parent
								 // by getParent, and the owning transport.
								 ConsumerWebServicesTransportDetail child = new ConsumerWebServicesTransportListItemDetail(
								            ConsumerWebServicesTransportDetail.HTTP_HEADER, 
											httpHeader,
											detail, 
											detail.getParentTransport()
									); 
								 children[i++] = child;  
							}
							return children; 
 	
					} 

				} 
				// Leaf details and unknown elements have no children; hasChildren keeps the viewer
				// from expanding them.
				return null; 
			}

			/**
			 * Walks back up one level: a header item returns its list row, a detail returns its
			 * transport, and anything else returns null, which makes transports top-level.
			 */
			public Object getParent(Object element) {
				if (element instanceof ConsumerWebServicesTransportListItemDetail) 
				{
					return ((ConsumerWebServicesTransportListItemDetail)element).getListParent();
				} else if (element instanceof ConsumerWebServicesTransportDetail) 
				{
					return ((ConsumerWebServicesTransportDetail)element).getParentTransport();
				} else return null; 
			}

			public boolean hasChildren(Object element) {
				// Every transport type handled in getChildren returns detail rows, so a transport
				// always reports children.
				if (element instanceof IConsumerWebServiceTransport) 
				{
					return true;
				} else if (element instanceof ConsumerWebServicesTransportDetail) 
				{
				 	// A detail row can be expanded only when its multi-value list is non-null and
				 	// non-empty, for example a header list with 3 headers.
				 	Vector<String> children = ((ConsumerWebServicesTransportDetail)element).getMultiValues();
					if (children != null && children.size() > 0)
					{
						return true; 
					}									
				} 
				return false; 
					
			}

			public Object[] getElements(Object inputElement) {
				// The root elements are the children of the input Vector.
				return getChildren(inputElement);
			}

		}

		
		/**
		 * Computes button states from the number and kind of selected rows; a single selected
		 * transport enables Edit, Remove and the move buttons its position allows.
		 */
		public void selectionChanged(SelectionChangedEvent event) {
			
			int selectionCount = transportTreeTable.getSelectionCount(); 
			
			// Nothing is selected, so every button except Add is disabled.
			if (selectionCount == 0) 
			{
				moveDownButton.setEnabled(false);
				moveUpButton.setEnabled(false);
				removeButton.setEnabled(false);
				editButton.setEnabled(false);			
			} else if (selectionCount > 1) {
				// disable edit button
				moveDownButton.setEnabled(false);
				moveUpButton.setEnabled(false);
				editButton.setEnabled(false);
								
				// If any of the items selected are not an IConsumerWebServiceTransport
				// disable remove button
				boolean isTransportSelectedOnly = true; 
				TreeItem [] selectedItems = transportTreeTable.getSelection();
				for (int i = 0; i < selectedItems.length; i++) { 
					if (!(selectedItems[i].getData() instanceof IConsumerWebServiceTransport))
					{
						isTransportSelectedOnly = false; 
						break;
					}
				}
				removeButton.setEnabled(isTransportSelectedOnly);
			} else if (selectionCount == 1) {
				 
			    TreeItem [] items = transportTreeTable.getSelection();
			    if (items != null && items.length > 0) {			    
			    	TreeItem selectedItem = items[0];			     			    
			    	if (selectedItem.getData() instanceof IConsumerWebServiceTransport) {			    
				    	// Position among the top-level rows, used to decide which move buttons
				    	// apply.
				    	int selectionIndex = transportTreeTable.indexOf(selectedItem); 
							
					    // Example: with 3 transports, index 0 enables only Down, index 2 only Up,
					    // and index 1 both; a single transport enables neither.
					    if (selectionIndex == 0) { // first row only
					    	    moveUpButton.setEnabled(false);										
								moveDownButton.setEnabled(transportTreeTable.getItemCount() > 1); 
					    }
					    else if (selectionIndex == transportTreeTable.getItemCount() - 1) { // last row only
					    	moveDownButton.setEnabled(false);										
					    	moveUpButton.setEnabled(true);
					    } else { // middle row
					    	moveUpButton.setEnabled(true);
					    	moveDownButton.setEnabled(true);
						}					
						// enable remove button and edit buttons
						removeButton.setEnabled(true);
						editButton.setEnabled(true);
			    	}
					else
					{
						// A single detail or header row is selected, so every button except Add is
						// disabled.
						editButton.setEnabled(false);
						moveUpButton.setEnabled(false);										
						moveDownButton.setEnabled(false);
						removeButton.setEnabled(false);						
					}	    		
				}
			}
		}

	/**
	 * The tree is set as the event widget, so the page can tell which control changed.
	 */
	private void sendEditEventToParentListener()
	{
		Event event = new Event();
		event.widget = transportTreeTable;
		event.type = SWT.Modify; 
		parentContainer.handleEvent(event);
	}



	/**
	 * True only if one of the parent's applicable SOAP versions is exactly "SOAP1.1"; an empty
	 * array gives false.
	 */
	private boolean isSOAP11()
	{
		boolean isSOAP11 = false;
		String[] soapVersions = parentContainer.getApplicableSOAPVersions(); 
		for (int i = 0; i < soapVersions.length; i++)
		{
			if (soapVersions[i].equals("SOAP1.1")) //$NON-NLS-1$
			{
				isSOAP11 = true;
				break;
			}
		}
		return isSOAP11; 
	}

}
