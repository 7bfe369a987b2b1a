package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.make.SourceSegmentListViewerContentProvider;
import com.ibm.tpf.core.make.SourceSegmentListViewerLabelProvider;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.TPFMakeSourceSegment;
import com.ibm.tpf.core.make.ui.dialogs.AddSourceSegmentDependencyDialog;
import com.ibm.tpf.core.make.ui.dialogs.AddSourceSegmentDialog;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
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

public class TPFMakeSourceComposite implements Listener, IEnabledComposite, ISelectionChangedListener {

	/**
	 * The listener to report changes to
	 */
	private Listener listener;

	/**
	 * The source type (C, C++, ASM)
	 */
	private int sourceType;

	/**
	 * Composite for editing and viewing dependencies across all C/C++ source segments
	 */
	private TextListComposite dependencyListComposite;

	/**
	 * Composite for editing and viewing overrides for the selected source segment
	 */
	private TextListComposite overrideListComposite;

	/**
	 * Composite for editing and viewing overrides for all C/C++ source segments
	 */
	private TextListComposite overrideListForAllComposite;

	/**
	 * Listviewer used to show the names of C/C++ source segments
	 */
	private ListViewer segmentNameListViewer;

	/**
	 * Content provider for the segment name listviewer
	 */
	private SourceSegmentListViewerContentProvider contentProvider;

	/**
	 * Label provider for the segment name listviewer
	 */
	private SourceSegmentListViewerLabelProvider labelProvider;

	/**
	 * Buttons that add, remove, and edit a segment
	 */
	private Button addSegment;
	private Button removeSegment;
	private Button editSegment;

	/**
	 * List to show dependencies
	 */
	private List depList;

	/**
	 * Buttons that add, remove, and edit a dependency
	 */
	private Button addDependency;
	private Button removeDependency;
	private Button editDependency;

	/**
	 * List to show overrides
	 */
	private List overrideList;

	/**
	 * List to show overrides for all segments
	 */
	private List overrideForAllList;

	/**
	 * Local vector used to track segments entered for the C/C++ source segment listview
	 */
	private Vector<TPFMakeSourceSegment> sourceSegmentList;
	
	private  String[]  last_inputList = new String[0];

	private Vector<Item> list;
	
	  public static String TRACEPREFIX = null;
	  private Thread thread = null;

	/**
	 * The identifiers associated with the override lists
	 */
	private static final String SRC_SEGMENT_OVERRIDE  = "SRC_SEGMENT_OVERRIDE"; //$NON-NLS-1$
	private static final String SRC_SEGMENT_ALL_OVERRIDE  = "SRC_SEGMENT_ALL_OVERRIDE"; //$NON-NLS-1$

    /**
     * Event type indicating that the overrides for all C and C++ segments have been modified
     */
    public static final int SYNC_OVERRIDE_FOR_ALL_C_OPTIONS = 10;  
    
    /**
     * Event type indicating that the overrides for all ASM segments have been modified
     */
    public static final int SYNC_OVERRIDE_FOR_ALL_ASM_OPTIONS = 20;  
	
	public TPFMakeSourceComposite(
	IBuildTargetContainer container, final Listener listener, int sourceType) {
    	
	    // TRACEPREFIX is static, so each new instance overwrites the value set by earlier ones.
	    TRACEPREFIX = new String (": " + this.getClass().getName() + ": ");  //$NON-NLS-1$//$NON-NLS-2$
	    // The creating thread is kept to tag trace output.
	    thread = Thread.currentThread();

	    if (TPFCorePlugin.DEBUG)
	        TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                 " entered InputComposite(Listener listener)", //$NON-NLS-1$
	                 300, thread); 

		// Save listeners and properties
		this.listener = listener;
		this.sourceType = sourceType;

		list = new Vector<Item>();

		// Instantiate the vector that will hold the source segment objects
		sourceSegmentList = new Vector<TPFMakeSourceSegment>();

		if (TPFCorePlugin.DEBUG)
	        TPFCorePlugin.writeTrace(this.getClass().getName(), 
	                 " exiting InputComposite(Listener listener)", //$NON-NLS-1$
	                 300, thread); 

	}

	/**
	 * Creates the controls of this composite
	 */
	public Control createControl(Composite parent) {

		Composite composite = CommonControls.createComposite(parent, 1, true);

		//Create the composite that will hold the group of controls for segment names
		//and related segment management buttons
		createSegmentGroup(composite);

		// Create the Dependency group controls and set defaults
		createDependencyGroup(composite);

		// Create the Override group controls
		createOverrideGroup(composite);

		// Create the OverrideForAll group
		createOverrideForAllGroup(composite);

		// Must run after all groups exist, since it enables and fills the dependency and override
		// controls.
		init();

		return composite;
	}

	/**
	 * Initializes the source segment and dependency controls
	 */
	private void init() {
		// Select the first item if it exists
		if (segmentNameListViewer.getList().getItemCount() > 0) {
			segmentNameListViewer.getList().setSelection(0);
			// Setting the selection on the SWT List does not notify viewer listeners. Feeding it
			// back through the viewer fires selectionChanged, which fills the dependency and
			// override groups.
			segmentNameListViewer.setSelection(segmentNameListViewer.getSelection());
		}
		boolean hasSelection = segmentNameListViewer.getList().getSelectionCount() > 0;
		TPFMakeSourceSegment selectedSegment = null;

		// Get the selection
		IStructuredSelection selection = (IStructuredSelection) segmentNameListViewer.getSelection();
		if (selection != null && !selection.isEmpty() && selection.getFirstElement() instanceof TPFMakeSourceSegment) {
			selectedSegment = (TPFMakeSourceSegment)selection.getFirstElement();
		}

		enableDependencyGroup(hasSelection, selectedSegment);
		enableOverrideGroup(hasSelection, selectedSegment);
	}

	/**
	 * Creates the composite group for segment names and related buttons
	 * 
	 * @param parent
	 */
	private void createSegmentGroup(Composite parent) {
		
		Composite segmentComposite = CommonControls.createComposite(parent, 4);		
		GridLayout layout = (GridLayout)segmentComposite.getLayout();
		layout.makeColumnsEqualWidth = true;
		
		CommonControls.createLabel(segmentComposite,
				TPFMakeResouces.getString("Source.Name")); //$NON-NLS-1$
		// The label takes the first of four columns; the three spacers fill the rest of that row
		// so the list starts on a new row.
		CommonControls.forceSpace(segmentComposite, 3);
		
		segmentNameListViewer = new ListViewer(segmentComposite, 1051392);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// The list spans three columns and four rows, leaving the fourth column for the button
		// stack.
		gridData.horizontalSpan = 3;
		gridData.verticalSpan = 4;
		// Sized to show about five rows: with an item height of 15 pixels the hint is 75.
		gridData.heightHint = segmentNameListViewer.getList().getItemHeight() * 5;
		segmentNameListViewer.getList().setLayoutData(gridData);
		// Build and apply the content and label providers
		contentProvider = new SourceSegmentListViewerContentProvider();
		labelProvider = new SourceSegmentListViewerLabelProvider();
		segmentNameListViewer.setContentProvider(contentProvider);
		segmentNameListViewer.setLabelProvider(labelProvider);
		// Set the data
		segmentNameListViewer.setInput(sourceSegmentList);
		// Add a selection listener
		segmentNameListViewer.addSelectionChangedListener(this);
		Composite buttonComposite = CommonControls.createComposite(segmentComposite, 1);
		addSegment = CommonControls.createPushButton(buttonComposite,
				CommonResources.getString("Add.With.Extension"), true); //$NON-NLS-1$
		addSegment.addListener(SWT.Selection, this);
		editSegment = CommonControls.createPushButton(buttonComposite, CommonResources
				.getString("Edit.With.Extension"), true); //$NON-NLS-1$
		editSegment.addListener(SWT.Selection, this);
		// Edit and remove stay disabled until a segment is selected; selectionChanged turns them
		// on.
		editSegment.setEnabled(false);
		removeSegment = CommonControls.createPushButton(buttonComposite,
				CommonResources.getString("Remove"), true); //$NON-NLS-1$
		removeSegment.addListener(SWT.Selection, this);
		removeSegment.setEnabled(false);
	}

	/**
	 * Creates the dependency controls and default values
	 * 
	 * @param parent
	 */
	private void createDependencyGroup(Composite parent) {

		Composite composite = CommonControls.createComposite(parent, 4);
		GridLayout layout = (GridLayout)composite.getLayout();
		layout.makeColumnsEqualWidth = true;

		CommonControls.createLabel(composite, TPFMakeResouces.getString("Source.Dependencies")); //$NON-NLS-1$
		CommonControls.forceSpace(composite,3);

		// Create the dependency list composite
		depList = new List(composite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.horizontalSpan = 3;
		grid_data.verticalSpan = 4;
		// Same five-row sizing as the segment list.
		grid_data.heightHint = depList.getItemHeight() * 5;
		depList.setLayoutData(grid_data);
		depList.addListener(SWT.Selection, this);
		
		Composite buttonComposite = CommonControls.createComposite(composite, 1);
		addDependency = CommonControls.createPushButton(buttonComposite,
				CommonResources.getString("Add.With.Extension"), true); //$NON-NLS-1$
		addDependency.addListener(SWT.Selection, this);
		editDependency = CommonControls.createPushButton(buttonComposite,
				CommonResources.getString("Edit.With.Extension"), true); //$NON-NLS-1$
		editDependency.addListener(SWT.Selection, this);
		removeDependency = CommonControls.createPushButton(buttonComposite,
				CommonResources.getString("Remove"), true); //$NON-NLS-1$
		removeDependency.addListener(SWT.Selection, this);

		// depList is empty at this point, so all three start disabled; init then sets them from
		// the first segment.
		addDependency.setEnabled(depList.getSelectionCount() == 1);
		editDependency.setEnabled(depList.getSelectionCount() == 1);
		removeDependency.setEnabled(depList.getSelectionCount() > 0);
	}

	/**
	 * Creates the override options for a selected C/C++ source segment
	 * 
	 * @param parent
	 */
	private void createOverrideGroup(Composite parent) {

		// Override options text list composite for the selected segment
		CommonControls.createLabel(parent, TPFMakeResouces.getString("Source.Override.Options.For.Segment")); //$NON-NLS-1$
		overrideListComposite = new TextListComposite(this, SRC_SEGMENT_OVERRIDE);
		// The double cast assumes createControl returns the List itself; any other control type
		// throws ClassCastException here.
		overrideList = (List)(Object)overrideListComposite.createControl(parent);

	}

	/**
	 * Creates the override controls
	 * 
	 * @param parent
	 */
	private void createOverrideForAllGroup(Composite parent) {

		// Types 0 and 3 use the C label, 1 the C++ label, and 2, 4 and 5 the ASM label. Any other
		// value still creates the list, but with no label.
		if(sourceType == 0) {
			CommonControls.createLabel(parent, TPFMakeResouces.getString("Source.Override.Options.For.C.Segments")); //$NON-NLS-1$
		}
		else if(sourceType == 1) {
			CommonControls.createLabel(parent, TPFMakeResouces.getString("Source.Override.Options.For.CPP.Segments")); //$NON-NLS-1$
		}
		else if(sourceType == 2) {
			CommonControls.createLabel(parent, TPFMakeResouces.getString("Source.Override.Options.For.ASM.Segments")); //$NON-NLS-1$
		}
		else if(sourceType == 3) {
			CommonControls.createLabel(parent, TPFMakeResouces.getString("Source.Override.Options.For.C.Segments")); //$NON-NLS-1$
		}
		else if(sourceType == 4) {
			CommonControls.createLabel(parent, TPFMakeResouces.getString("Source.Override.Options.For.ASM.Segments")); //$NON-NLS-1$
		}
		else if(sourceType == 5) {
			CommonControls.createLabel(parent, TPFMakeResouces.getString("Source.Override.Options.For.ASM.Segments")); //$NON-NLS-1$
		}

		overrideListForAllComposite = new TextListComposite(this, SRC_SEGMENT_ALL_OVERRIDE);
		// Same assumption as the per-segment list: createControl must return the List itself.
		overrideForAllList = (List)(Object)overrideListForAllComposite.createControl(parent);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#saveToLastValues()
	 */
	@Override
	public void saveToLastValues() {

	}

	public void restoreFromLastValues() {

	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#isChanged()
	 */
	@Override
	public boolean isChanged() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#verifyPageContents()
	 */
	@Override
	public SystemMessage verifyPageContents() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#validateEnableState()
	 */
	@Override
	public void validateEnableState() {

	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#getID()
	 */
	@Override
	public String getID() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#getList()
	 */
	@Override
	public Vector<Item> getList() {
		return list;
	}

	/**
	 * Handles an event change
	 */
	@Override
	public void handleEvent(Event event) {
		
		// The event passed on to the parent listener; may be replaced below
		Event newEvent = event;
		
		switch (event.type) {
			case SWT.Selection:
				handleSelection(event);
				break;
			default:
				break;
		}
		
		// Modified override lists may need a different event passed back to the parent page
		if(event.detail == TextListComposite.TEXT_LIST_CONTENT_MODIFIED) {
			newEvent = handleModifiedOverrides(event);
		}
		
		// Every event reaches the parent listener, including button events already handled above,
		// so the parent sees each change after local state has been updated.
		this.listener.handleEvent(newEvent);
	}
	
	private void handleSelection(Event e) {
		
		if (e.widget == addSegment) {
			addSourceSegment();
		}
		else if (e.widget == removeSegment) {
			removeSourceSegments();
		}
		else if (e.widget == editSegment) {
			editSourceSegment();
		}
		else if (e.widget == addDependency ) {
			addDependencies();
		}
		else if (e.widget == removeDependency) {
			removeDependencies();
		}
		else if (e.widget == editDependency) {
			editDependency();
		}
	}

	/**
	 * This helper method is used to modify the Event used for selections on this composite
	 * in some cases the modification will cause additional work to be done from the Composites
	 * parent (such as the page or the wizard) 
	 * 
	 * @param event
	 * @return the Event that will be passed to the Composites parent
	 */
	private Event handleModifiedOverrides(
	Event event) {
		
	  // For the per-segment list the original event is passed on unchanged; only the all-segments
	  // list replaces it.
	  Event newEvent = event;
		
		if(event.text.equals(SRC_SEGMENT_OVERRIDE)) {
			// Save the source segment overrides
			IStructuredSelection selections = (IStructuredSelection) this.segmentNameListViewer.getSelection();
			if (selections != null && !selections.isEmpty()) {
				TPFMakeSourceSegment selectedSourceSegment = (TPFMakeSourceSegment)selections.getFirstElement();
				// Copies the composite's current items into a new vector for the selected segment,
				// so later edits in the composite reach the segment only through the next such
				// event.
				selectedSourceSegment.setOverrides(new Vector<String>(Arrays.asList(this.overrideListComposite.getItems())));
			}	
		}
		else if(event.text.equals(SRC_SEGMENT_ALL_OVERRIDE)) {
			// Notify the page that the overrides have been modified on the override for all group
			newEvent = new Event();
			newEvent.data = this.getOverrideForAllList();
			newEvent.detail = this.sourceType;
			if(this.sourceType == 0) {
				newEvent.type = TPFMakeSourceComposite.SYNC_OVERRIDE_FOR_ALL_C_OPTIONS;
			}
			else if(this.sourceType == 2) {
				newEvent.type = TPFMakeSourceComposite.SYNC_OVERRIDE_FOR_ALL_ASM_OPTIONS;
			}
			else if(this.sourceType == 3) {
				newEvent.type = TPFMakeSourceComposite.SYNC_OVERRIDE_FOR_ALL_C_OPTIONS;
			}
			else if(this.sourceType == 4) {
				newEvent.type = TPFMakeSourceComposite.SYNC_OVERRIDE_FOR_ALL_ASM_OPTIONS;
			}
			else if(this.sourceType == 5) {
				newEvent.type = TPFMakeSourceComposite.SYNC_OVERRIDE_FOR_ALL_ASM_OPTIONS;
			}
		}
	  
	  return newEvent;
	}

	/**
	 * Adds a new C/C++ source segment
	 */
	private void addSourceSegment() {
		// Get a local copy of the source segment vector
		Vector<TPFMakeSourceSegment> existingSegments = new Vector<TPFMakeSourceSegment>(sourceSegmentList);
		// Instantiate the add dialog
		AddSourceSegmentDialog addDialog = new AddSourceSegmentDialog(addSegment.getShell(), existingSegments, sourceType);
		// Open
		addDialog.open();
		
	    // The dialog worked on a copy, so sourceSegmentList is untouched unless it reports changed
	    // input. The field then takes the dialog's buffer, and setInput is repeated because the
	    // viewer still holds the vector it was given earlier.
	    if(addDialog.isInputChanged()){
	    	// Update the list of segments
	    	sourceSegmentList = addDialog.getBuffer();
	    	// Reset the segment name listviewer content and refresh
	    	segmentNameListViewer.setInput(sourceSegmentList);
			segmentNameListViewer.refresh();
			TPFMakeSourceSegment lastModifiedSegment = addDialog.getLastModifiedSegment();
			if(lastModifiedSegment != null) {
				segmentNameListViewer.setSelection(new StructuredSelection(lastModifiedSegment));
			}
	    }
	}

	/**
	 * Removes the selected source segments
	 */
	private void removeSourceSegments() {
		IStructuredSelection selections = (IStructuredSelection) this.segmentNameListViewer.getSelection();
		if (selections != null) {
			// The selection is a snapshot taken before the loop, so removing segments from
			// sourceSegmentList does not disturb this iterator.
			Iterator<TPFMakeSourceSegment> i = selections.iterator();
			while (i.hasNext()) {
				Object nextElement = i.next();
				if (nextElement instanceof TPFMakeSourceSegment) {
					// Remove the selected element
					removeSourceSegment((TPFMakeSourceSegment)nextElement);
					// Refresh the contents of the listview
					segmentNameListViewer.refresh();
					// Select the next first element
					if(segmentNameListViewer.getList().getItemCount() > 0) {
						// The viewer's input is sourceSegmentList, so a non-zero item count means
						// element 0 exists. Setting the selection fires selectionChanged, which
						// reloads the groups and button states for that segment.
						segmentNameListViewer.setSelection(new StructuredSelection(sourceSegmentList.elementAt(0)));
					}
					// There are no remaining items; disable buttons and reset selections
					else {
						editSegment.setEnabled(false);
						removeSegment.setEnabled(false);
						enableDependencyGroup(false, null);
						enableOverrideGroup(false, null);
					}
				}
			}
		}
	}

	/**
	 * Removes the passed in source segment object from the selection list
	 * 
	 * @param segment
	 */
	private void removeSourceSegment(TPFMakeSourceSegment segment) {
		// Remove from the list
		sourceSegmentList.remove(segment);
	}

	/**
	 * Edit the selected source segment
	 */
	private void editSourceSegment() {
		// Get a local copy of the source segment list so we don't mix our objects up
		// with buffer
		Vector<TPFMakeSourceSegment> existingSegments = new Vector<TPFMakeSourceSegment>(sourceSegmentList);
		// Get the selected object
		IStructuredSelection selections = (IStructuredSelection) this.segmentNameListViewer.getSelection();
		if (selections != null && !selections.isEmpty() && selections.getFirstElement() instanceof TPFMakeSourceSegment ) {
			// Get the source segment
			TPFMakeSourceSegment selectedSourceSegment = (TPFMakeSourceSegment)selections.getFirstElement();
			// Instantiate the edit dialog
			AddSourceSegmentDialog editDialog = new AddSourceSegmentDialog(addSegment.getShell(), 
						existingSegments, sourceType, selectedSourceSegment);
			// Open
			editDialog.open();
			
		    // The field is not replaced on edit; the viewer is refreshed from the same
		    // sourceSegmentList and the edited segment is selected again.
		    if(editDialog.isInputChanged()){
		    	// Reset the segment name listviewer content and refresh
		    	segmentNameListViewer.setInput(sourceSegmentList);
				segmentNameListViewer.refresh();
				TPFMakeSourceSegment lastModifiedSegment = editDialog.getLastModifiedSegment();
				if(lastModifiedSegment != null) {
					segmentNameListViewer.setSelection(new StructuredSelection(lastModifiedSegment));
				}
		    }
		}
	}

	/**
	 * Add dependencies
	 */
	private void addDependencies() {

		IStructuredSelection selections = (IStructuredSelection) this.segmentNameListViewer.getSelection();
		if (selections != null && !selections.isEmpty()) {
			// Get the selected source segment
			TPFMakeSourceSegment selectedSourceSegment = (TPFMakeSourceSegment)selections.getFirstElement();
			// The dialog edits a copy of the segment's dependencies; the segment is updated only
			// when the dialog reports changed input.
			Vector<String> dep = new Vector<String>();
			dep.addAll(selectedSourceSegment.getDependencies());
			AddSourceSegmentDependencyDialog addDialog = new AddSourceSegmentDependencyDialog(addSegment.getShell(), dep, sourceType);
			addDialog.open();
			// Reset the dependencies for the selected source segment
		    if(addDialog.isInputChanged()){
		    	selectedSourceSegment.setDependencies(addDialog.getBuffer());
				// Reloads depList from the segment and selects the first entry so edit and remove
				// become usable.
				enableDependencyGroup(true,selectedSourceSegment);
		    }
		}
	}

	/**
	 * Remove dependencies
	 */
	private void removeDependencies() {

		IStructuredSelection selections = (IStructuredSelection) this.segmentNameListViewer.getSelection();
		// depList is single-select, so at most one entry is removed. The segment's dependencies
		// are then rebuilt from what remains in the list.
		if (selections != null && !selections.isEmpty() && selections.getFirstElement() instanceof TPFMakeSourceSegment ) {
			// Get the selected source segment
			TPFMakeSourceSegment selectedSourceSegment = (TPFMakeSourceSegment)selections.getFirstElement();
			// Remove the selected indices from the dep list
			depList.remove(depList.getSelectionIndices());
			// Refresh
	    	if(depList.getItemCount() > 0) {
				// Keeps one entry selected so the edit and remove buttons still apply to
				// something.
				depList.select(0);
			}
	    	// Disable buttons
	    	else {
	    		editDependency.setEnabled(false);
	    		removeDependency.setEnabled(false);
	    	}
			// Rebuild the dependencies for the selected source segment based on the current contents of the list
			selectedSourceSegment.setDependencies(new Vector<String>(Arrays.asList(depList.getItems())));
		}
	}

	/**
	 * Edit a selected dependency
	 */
	private void editDependency() {

		IStructuredSelection selections = (IStructuredSelection) this.segmentNameListViewer.getSelection();
		if (selections != null && !selections.isEmpty() && selections.getFirstElement() instanceof TPFMakeSourceSegment ) {
			TPFMakeSourceSegment selectedSourceSegment = (TPFMakeSourceSegment)selections.getFirstElement();
			Vector<String> dep = new Vector<String>();
			dep.addAll(selectedSourceSegment.getDependencies());
			// The index is taken before the modal dialog opens and is used afterwards to write the
			// edited text back into the same row.
			int selectedDepInList = depList.getSelectionIndex();
			// Needs exactly one dependency selected: with none the index is -1 and getItem throws.
			AddSourceSegmentDependencyDialog editDialog = new AddSourceSegmentDependencyDialog(addSegment.getShell(), dep, sourceType, depList.getItem(depList.getSelectionIndex()));
			editDialog.open();
			if(editDialog.isInputChanged()){
				// Reset the entry text for the selected dependency
				depList.setItem(selectedDepInList, editDialog.getLastModifiedDependency());
				// Reset the dependencies for the selected segment to contain the current contents of the list
				selectedSourceSegment.setDependencies(new Vector<String>(Arrays.asList(depList.getItems())));
				// Re-enable
				enableDependencyGroup(true,selectedSourceSegment);
			}
		}
	}

	/* (non-Javadoc)
	 * Handles any selections made on the segment list
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(
	SelectionChangedEvent event) {

		// Get the selection
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		if (selection != null) {
			if (selection.getFirstElement() instanceof TPFMakeSourceSegment) {
				// Get the source segment
				TPFMakeSourceSegment srcSegment = (TPFMakeSourceSegment)selection.getFirstElement();
				// Set the dependencies
				setDependencies(srcSegment.getDependencies());
				// Set the overrides(local)
				setOverrides(srcSegment.getOverrides());
				// Editing a segment needs a single selection, while removal works on any number
				// selected. Dependency and override editing follow the single-selection rule but
				// always show the first segment's data.
				editSegment.setEnabled(selection.size() == 1);
				removeSegment.setEnabled(selection.size() > 0);
				enableDependencyGroup(selection.size() == 1, srcSegment);
				enableOverrideGroup(selection.size() == 1, srcSegment);
			}
		}
		else {
			// Reset dependencies
			setDependencies(null);
			// Reset the overrides
			setOverrides(null);
			// Disable the dependency group
			enableDependencyGroup(false, null);
			// Disable the overrides
			enableOverrideGroup(false, null);
		}
	}

	/**
	 * Enable the dependency group
	 * 
	 * @param enable
	 */
	private void enableDependencyGroup(
	boolean enable, TPFMakeSourceSegment srcSegment) {

		// Enable the list and the add button
		this.depList.setEnabled(enable);
		this.addDependency.setEnabled(enable);
		if(srcSegment != null) {
			// The list is reloaded from the segment on every call, so anything in depList not yet
			// stored in the segment is replaced.
			this.depList.setItems(Util.vectorToStringArray(srcSegment.getDependencies()));
			if(depList.getItemCount() > 0) {
				// Selecting the first entry lets the edit and remove states below become true.
				depList.select(0);
			}
		}
		else {
			this.depList.removeAll();
		}
		this.editDependency.setEnabled(enable && this.depList.getSelectionCount() == 1);
		this.removeDependency.setEnabled(enable && this.depList.getSelectionCount() > 0);
	}

	/**
	 * Enable the overrides group
	 * 
	 * @param enable
	 */
	private void enableOverrideGroup(
	boolean enable, TPFMakeSourceSegment srcSegment) {
		// A null segment clears the list rather than keeping the previous segment's overrides.
		if(srcSegment != null) {
			this.overrideListComposite.setItems(srcSegment.getOverrides());
		}
		else {
			this.overrideListComposite.removeAllItems();
		}
		// Use the composite to enable
		this.overrideListComposite.setEnabled(enable);
	}

	/**
	 * Set the dependencies for a selection
	 * 
	 * @param dependencies
	 */
	private void setDependencies(Vector<String> dependencies) {
		// Replaces the shown dependencies without changing button states; callers update those
		// separately.
		this.depList.setItems(Util.vectorToStringArray(dependencies));
	}


	/**
	 * Set the override options for a selection, such as C or C++ segment
	 * 
	 * @param overrides
	 */
	private void setOverrides(Vector<String> overrides) {
		this.overrideList.setItems(Util.vectorToStringArray(overrides));
	}

	/**
	 * Return the source segment list the user has been working on
	 * 
	 * @return Vector
	 */
	public Vector<TPFMakeSourceSegment> getSourceSegmentList() {
		return sourceSegmentList;
	}

	/**
	 * Return the OverrideForAll list
	 * 
	 * @return Vector
	 */
	public Vector<String> getOverrideForAllList() {
		// Returns a new vector each time; changing it does not alter the list shown.
		return new Vector<String>(Arrays.asList(this.overrideForAllList.getItems()));

	}

	/**
	 * Sets the local source segment list
	 */
	public void setSourceSegmentList(Vector<TPFMakeSourceSegment> list) {
		// Set the internal source list and reset the listviewer
		this.sourceSegmentList = list;
		// The caller's vector is kept as is, so removals made in this composite change it too.
		segmentNameListViewer.setInput(sourceSegmentList);
		segmentNameListViewer.refresh();
		// Set the selection if there is one
		if(segmentNameListViewer.getList().getItemCount() > 0) {
			// Selecting through the viewer fires selectionChanged, which fills the groups; with no
			// segments they are cleared directly instead.
			segmentNameListViewer.setSelection(new StructuredSelection(sourceSegmentList.elementAt(0)));
		}
		else {
			segmentNameListViewer.getList().deselectAll();
			enableDependencyGroup(false, null);
			enableOverrideGroup(false, null);
		}
	}

	/**
	 * Set the override for all list options
	 * 
	 * @param list
	 */
	public void setOverrideForAllList(Vector<String> list) {
		overrideForAllList.setItems(Util.vectorToStringArray(list));
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(
	boolean enabled) {
		// Sync up the segment buttons
		this.segmentNameListViewer.getList().setEnabled(enabled);
		// The segment list, its add button and the all-segments overrides follow the flag
		// directly; the other controls follow the selection below.
		this.addSegment.setEnabled(enabled);
		// Sync up the override for all
		this.overrideListForAllComposite.setEnabled(enabled);
		// Refresh the internal ui
		if (enabled && this.segmentNameListViewer.getList().getItemCount() > 0) {
			// Enabling reselects the first segment, which refreshes the groups through
			// selectionChanged; disabling clears the selection and empties both groups.
			this.segmentNameListViewer.setSelection(new StructuredSelection(sourceSegmentList.elementAt(0)));
		}
		else {
			this.segmentNameListViewer.getList().deselectAll();
			enableDependencyGroup(false, null);
			enableOverrideGroup(false, null);
		}
	}

	/**
	 * Return boolean based on if the source segment list contains any values
	 * 
	 * @return boolean
	 */
	public boolean hasSourceSegments() {
		
		if(this.sourceSegmentList.size() > 0) {
			return true;
		}
		
		return false;
	}
}
