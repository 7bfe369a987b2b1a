/*
 * Builds and drives a group that shows the detection preconditions for the current language
 * profile in a check list, with create, properties and clear-selection buttons plus a context menu
 * that offers the first two as actions. Callers construct the object, call setInitialData, and
 * then createControls, which loads the list and checks the initial preconditions. After that, the
 * viewer and button events update the shared chosen list and the single selected precondition. A
 * precondition made through the create dialog is added both to the displayed list and to a pending
 * list, and persistNewPreconditions later adds that pending list to the model's preconditions
 * root. Changing the language profile reloads the list and checks the chosen preconditions again.
 */
package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.sourcescan.model.dialogs.RulesTreeContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.CreatePreconditionDialog;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesTreeRuleSorter;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 * 
 *	Composite showing preconditions area
 */
public class PreconditionAreaComposite implements Listener, ICheckStateListener, ISelectionChangedListener, IDoubleClickListener
{
	private static final String S_PRECONDITION_GROUP_NAME = WizardsResources.getString("TemplateDetailsCollectionPage.preconditionGroupName"); //$NON-NLS-1$
	private static final String S_CREATE_PRECONDITION_BUTTON = WizardsResources.getString("PreconditionAreaComposite.changePreconditions"); //$NON-NLS-1$
	private static final String S_PRECONDITION_GENERAL_INSTRUCTIONS = WizardsResources.getString("PreconditionAreaComposite.generalInstructions"); //$NON-NLS-1$
    private static final String S_PROPERTIES_BUTTON_NAME = WizardsResources.getString("PreconditionAreaComposite.propertiesButtonName"); //$NON-NLS-1$
	private static final String S_DESELECT_ALL_BUTTON = WizardsResources.getString("PreconditionAreaComposite.clearSelectionsButton"); //$NON-NLS-1$
	
    /**
     * Supplies the rule id and storage file passed to the create dialog; it may be null, and both
     * values are then null.
     */
    GeneralRuleDetailsComposite locationProvider = null;
    /**
     * Set only when the selection is exactly one precondition; the properties button and action
     * depend on it.
     */
    IDetectionPrecondition selectedPrecondition = null;
	
	ISourceScanRule preconditions;
	
	// UI pieces
	CheckboxTableViewer preconditionList;
	Group preconditionArea;
    Label preconditionLabel;
	Button createPreconditionButton;
	/**
	 * The context-menu actions copy the enabled state of their matching buttons each time the menu
	 * opens.
	 */
	Action createPreconditionAction;
    Button preconditionPropertiesButton;
    Action preconditionPropertiesAction;
	Button deselectAllButton;
	
	// Chosen new or existing preconditions
	Vector<IDetectionPrecondition> chosenPreconditions = null;
	
	// Current language profile
	ILanguageExtension languageProfile;
	
	// Preconditions shown in the list
	Vector<IDetectionPrecondition> availablePreconditions = null;
	
	// Newly created preconditions
	Vector<IDetectionPrecondition> newPreconditions = null;
		
	/**
	 * Constructor
	 * @param languageProfile
	 * @param locationProvider
	 */
    public PreconditionAreaComposite(ILanguageExtension languageProfile, GeneralRuleDetailsComposite locationProvider)
	{
    	this.languageProfile = languageProfile;
        this.locationProvider = locationProvider;
	}
    
    /**
     * Set the initial data before creating controls
     * @param currentConditions
     */
    public void setInitialData(Vector<IDetectionPrecondition> currentConditions)
    {
        // The Vector is kept by reference, not copied, so later check and uncheck events change
        // the caller's Vector; it must be set before createControls for its entries to show as
        // checked.
        this.chosenPreconditions = currentConditions;
    }
	
	/**
	 * Create composite
	 * @param parent
	 */
	public void createControls(Composite parent)
	{
		Composite main = CommonControls.createComposite(parent);
				
		preconditionArea = CommonControls.createGroup(main, S_PRECONDITION_GROUP_NAME, 3);
		
        preconditionLabel = CommonControls.createLabel(preconditionArea, S_PRECONDITION_GENERAL_INSTRUCTIONS, 2);
        
		// This object listens to the viewer for check, selection and double-click events.
		preconditionList = CheckboxTableViewer.newCheckList(preconditionArea, SWT.FULL_SELECTION|SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL|SWT.SINGLE|SWT.MULTI);
		GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Five row heights tall; for example, an 18-pixel item height gives a 90-pixel hint.
		data.heightHint = preconditionList.getTable().getItemHeight() * 5;  // Set for 5 items
		data.horizontalSpan = 2;
		data.widthHint = 350;
		preconditionList.getTable().setLayoutData(data);
		preconditionList.addCheckStateListener(this);
		preconditionList.getTable().setEnabled(true);
		preconditionList.setAllGrayed(false);
		preconditionList.addSelectionChangedListener(this);
	    preconditionList.addDoubleClickListener(this);
		
		// Preconditions buttons
		Composite preconditionAreaButtons = CommonControls.createComposite(preconditionArea, 1);
		
		createPreconditionButton = CommonControls.createPushButton(preconditionAreaButtons, S_CREATE_PRECONDITION_BUTTON, true);
		// This layout data is applied only to the create button.
		GridData buttonsGridData = new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1);
		buttonsGridData.widthHint = 50;  // Give buttons minimum width hint 
		createPreconditionButton.setLayoutData(buttonsGridData);		
		createPreconditionButton.addListener(SWT.Selection, this);		
		
        preconditionPropertiesButton = CommonControls.createPushButton(preconditionAreaButtons, S_PROPERTIES_BUTTON_NAME, true);
        preconditionPropertiesButton.addListener(SWT.Selection, this);
		
		deselectAllButton = CommonControls.createPushButton(preconditionAreaButtons, S_DESELECT_ALL_BUTTON, true);
		deselectAllButton.addListener(SWT.Selection, this);
							
		// Show all the possible preconditions
		populatePreconditionsList();
		
		// Set any current preconditions as checked
		setCheckedElements(chosenPreconditions);
        
        // The actions must exist before the menu is wired, because the menu listener uses them;
        // updateButtonStatus needs the buttons created just above.
        createContextMenuActions();
        populateContextMenu();
        
        // Update button status based on selection, if necessary
        updateButtonStatus();
	}
	
	/**
	 * Set whether components are enabled
	 * @param visible
	 */
	public void setEnabled(boolean visible)
	{
		// Each control is checked for null and disposal, so this can be called before
		// createControls or after the controls are disposed.
		if ( preconditionArea != null && !preconditionArea.isDisposed() )
		{
			preconditionArea.setEnabled(visible);
		}
		if ( preconditionLabel != null && !preconditionLabel.isDisposed() )
		{
			preconditionLabel.setEnabled(visible);
		}
		if ( preconditionList != null && 
				preconditionList.getTable() != null && 
				!preconditionList.getTable().isDisposed() )
		{
			preconditionList.getTable().setEnabled(visible);
		}		
		if ( createPreconditionButton != null && !createPreconditionButton.isDisposed() )
		{
			createPreconditionButton.setEnabled(visible);
		}
        if ( preconditionPropertiesButton != null && !preconditionPropertiesButton.isDisposed() )
        {
            preconditionPropertiesButton.setEnabled(visible);
        }
        if ( deselectAllButton != null && !deselectAllButton.isDisposed() )
        {
            deselectAllButton.setEnabled(visible);
        }
	}
	
    /**
     * Create the actions for the context menu
     */
    private void createContextMenuActions()
    {        
        createPreconditionAction = new Action() 
        {
            public void run() 
            {
                processCreatePrecondition();
            }
        };
        createPreconditionAction.setText(S_CREATE_PRECONDITION_BUTTON);
        createPreconditionAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_general.gifImage")); //$NON-NLS-1$
        createPreconditionAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_general.gifImage")); //$NON-NLS-1$
        
        preconditionPropertiesAction = new Action() 
            {
                public void run() 
                {
                    processShowProperties();
                }
            };
        preconditionPropertiesAction.setText(S_PROPERTIES_BUTTON_NAME);
        preconditionPropertiesAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/properties.gifImage")); //$NON-NLS-1$
        preconditionPropertiesAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/properties.gifImage")); //$NON-NLS-1$
    }   

    /**
     * Populate the context menu that lists all the actions
     */
    private void populateContextMenu()
    {
        MenuManager mgr = new MenuManager();
        // This is so the action enablement / disablement is current
        mgr.setRemoveAllWhenShown(true);
        
        // Listener for when menu is about to be shown
        mgr.addMenuListener(new IMenuListener() 
        {
            public void menuAboutToShow(IMenuManager menuManager)
            {
                // Add to the menu
                createPreconditionAction.setEnabled(createPreconditionButton.isEnabled());
                menuManager.add(createPreconditionAction);
                
                preconditionPropertiesAction.setEnabled(preconditionPropertiesButton.isEnabled());
                menuManager.add(preconditionPropertiesAction);                
            }	
        });
                        
        // If the viewer has no control, no context menu is attached.
        if ( preconditionList != null && preconditionList.getControl() != null )
        {
            Menu menu = mgr.createContextMenu(preconditionList.getControl());            
            preconditionList.getControl().setMenu(menu);            
        }
    }	
	
	/**
	 * Show all the source scan available preconditions
	 */
	private void populatePreconditionsList()
	{
		try
		{
			// Old rows are removed before the list is reloaded, because this method also runs on
			// each language change.
			preconditionList.getTable().removeAll();
			
			// Any exception from loading or setting up the viewer is caught below and traced at
			// level 40, so the list may stay empty and availablePreconditions may stay null.
			availablePreconditions = ModelManager.getPreconditionsRoot().getPreconditionsForLanguage(languageProfile);
			
			// Use a content provider for the list
			preconditionList.setContentProvider(new RulesTreeContentProvider());
			
			// Use a label provider for the list
			preconditionList.setLabelProvider(new RulesTreeLabelProvider(preconditionList.getTable().getDisplay()));
			
			// Use a sorter for the list
			preconditionList.setSorter(new RulesTreeRuleSorter());
			
			// The Vector itself is the input, so adding to it and calling setInput again shows the
			// new entry.
			preconditionList.setInput(availablePreconditions);
		}
		catch(Exception e)
		{
			SourceScanPlugin.writeTrace(getClass().getName(), 
                								"Exception occurred when initially populating preconditions list: " + e.getMessage(), 40); //$NON-NLS-1$
		}
	}	
	
	/**
	 * Set the checked elements
	 * @param selectedPreconditions
	 */
	private void setCheckedElements(Vector<IDetectionPrecondition> selectedPreconditions)
	{
		try
		{
			// A null list leaves every row unchecked.
			if ( selectedPreconditions != null )
			{
				preconditionList.setCheckedElements(selectedPreconditions.toArray());
			}			
		}
		catch(Exception e)
		{
			SourceScanPlugin.writeTrace(getClass().getName(), 
                								"Exception occurred when setting checked preconditions: " + e.getMessage(), 40); //$NON-NLS-1$
		}
	}
	
	/**
	 * Called when a user marks a check box
	 */
	public void checkStateChanged(CheckStateChangedEvent event)
	{
		try
		{
			if ( event != null && event.getElement() != null )
			{
				if ( event.getElement() instanceof IDetectionPrecondition )
				{
					// Initialize if necessary
					if ( chosenPreconditions == null )
					{
						// Created lazily when no initial Vector was given, so the first check
						// still has somewhere to be recorded.
						chosenPreconditions = new Vector<IDetectionPrecondition>();
					}
					
					// Check or uncheck
					IDetectionPrecondition precondition = (IDetectionPrecondition)event.getElement();
					if ( !event.getChecked() )
					{
						// Removal uses equals and removes the first matching entry.
						chosenPreconditions.remove(precondition);
					}
					else
					{
						chosenPreconditions.add(precondition);
					}
				}
			}
		}
		catch(Exception e)
		{
			SourceScanPlugin.writeTrace(getClass().getName(), 
                								"Exception occurred while checking/unchecking preconditions for rule: " + e.getMessage(), 40); //$NON-NLS-1$
		}
	}
	
	/**
	 * Process the create precondition button or action
	 */
	private void processCreatePrecondition()
	{
        String newRuleID = null;
        if (locationProvider != null && locationProvider.getGeneralInformation() != null)
        {
            // The new precondition is tied to the id of the rule being edited, when the provider
            // has one.
            newRuleID = locationProvider.getGeneralInformation().getId();
        }
		CreatePreconditionDialog createDialog = new CreatePreconditionDialog(
									createPreconditionButton.getShell(), 
                                    languageProfile, availablePreconditions, 
                                    (locationProvider == null) ? null : locationProvider.getSelectedStorageFile(), false, newRuleID);
		int rc = createDialog.open();
		if ( rc == Dialog.OK )
		{
			// Newly created precondition - add to the list
			IDetectionPrecondition precondition = createDialog.getChosenPrecondition();
			// The new precondition is appended to the shared available list and fed back to the
			// viewer so it appears at once.
			availablePreconditions.addElement(precondition);			
			preconditionList.setInput(availablePreconditions);
            
            // Hold this for later persistence
            addNewPrecondition(precondition);
			
			if ( chosenPreconditions == null )
			{
				chosenPreconditions = new Vector<IDetectionPrecondition>();
			}
			chosenPreconditions.add(precondition);
			// The new entry is added to the chosen list and checked in the table, so the model and
			// the view agree.
			preconditionList.setChecked(precondition, true);
		}
	}
	
	/**
	 * Handle any button pushes
	 */
	public void handleEvent(Event e) 
	{
	    try
	    {
	        // Each button event is routed by comparing the source widget; exceptions are traced at
	        // level 40 and not rethrown.
	        if (e != null && e.widget != null)
	        {
		    	if (e.widget.equals(createPreconditionButton))
			    {
				    processCreatePrecondition();
			    }
                else if (e.widget.equals(preconditionPropertiesButton))
                {
                    processShowProperties();
                }
                else if (e.widget.equals(deselectAllButton))
                {
                    if ( chosenPreconditions != null )
                    {
                        // Setting checks from code does not notify check-state listeners, so the
                        // chosen list must be emptied here directly.
                        chosenPreconditions.clear();
                    }
                    preconditionList.setAllChecked(false);
                    preconditionList.refresh();
                }
	        }
	    }
	    catch(Exception ex)
	    {
			SourceScanPlugin.writeTrace(this.getClass().getName(), 
                								"Exception occurred when handling preconditions composite event: " + ex.getMessage(), 40); //$NON-NLS-1$
	    }
	}

	/**
	 * Set the language profile used for filtering
	 * @param selectedLanguage
	 */
	public void setLanguageProfile(ILanguageExtension selectedLanguage)
	{
		// A null profile, or one equal to the current one, changes nothing and keeps the list as
		// it is.
		if ( selectedLanguage != null &&
			 !selectedLanguage.equals(languageProfile) )
		{
			languageProfile = selectedLanguage;
			
			// Populate the list again
			populatePreconditionsList();
			
			// Show the check marks again for chosen preconditions in the new list
			setCheckedElements(chosenPreconditions);
		}
	}

    /**
     * Handle selection change events.
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
        if ( event != null && 
             event.getSelection() != null &&            
             event.getSelection() instanceof IStructuredSelection )
        {
            IStructuredSelection selection = (IStructuredSelection)event.getSelection();
            
            // No multi-select
            if ( selection.size() == 1 &&
                 selection.getFirstElement() instanceof IDetectionPrecondition )
            {
                selectedPrecondition = (IDetectionPrecondition)selection.getFirstElement(); 
            }
            else
            {
                selectedPrecondition = null;
            }            
        }
        // Runs after every selection event, including ones whose selection is not structured.
        updateButtonStatus();
    }
    
	/**
	 * Update the status of the push buttons
	 */
	private void updateButtonStatus()
	{
	    boolean enablePropertiesButton = false;
	    
	    if ( selectedPrecondition != null )
	    {
	        enablePropertiesButton = true; 
	    }
	    // Properties is enabled only while exactly one precondition is selected; clear-selection
	    // is always enabled.
	    preconditionPropertiesButton.setEnabled(enablePropertiesButton);
	    deselectAllButton.setEnabled(true);
	}
	
	/**
	 * Get the chosen preconditions for the composite
	 * @return chosenPreconditions
	 */
	public Vector<IDetectionPrecondition> getChosenPreconditions() 
	{
		// Returns the live Vector, which is null if none was given and nothing has been checked or
		// created.
		return chosenPreconditions;
	}
	
	/**
	 * Indicate a new precondition has been added and needs to be persisted
	 * @param precondition
	 */
	private void addNewPrecondition(IDetectionPrecondition precondition)
	{
	    if ( newPreconditions == null )
	    {
	        newPreconditions = new Vector<IDetectionPrecondition>();
	    }
	    newPreconditions.add(precondition);
	}
	
	/**
	 * Persist all newly added preconditions associated with this session
	 */
	public void persistNewPreconditions() 
	{
	    // Null entries are skipped, and the pending list is not cleared afterwards.
	    if ( newPreconditions != null &&
	         newPreconditions.size() > 0 )
	    {
	        for(int i = 0; i < newPreconditions.size(); i++)
	        {
	            if (newPreconditions.elementAt(i) != null)
	            {
	                ModelManager.getPreconditionsRoot().addPrecondition(newPreconditions.elementAt(i));
	            }
	        }
	    }
	}

    /**
     * Process a double click on an item in the precondition list.
     */
    public void doubleClick(DoubleClickEvent event)
    {
        if ( event != null && 
                event.getSelection() != null &&            
                event.getSelection() instanceof IStructuredSelection )
        {
            IStructuredSelection selection = (IStructuredSelection)event.getSelection();
            
            // No multi-select
            if ( selection.size() == 1 )
            {
                processShowProperties();
            }
        }
    }
    
    /**
     * Process display of properties for the selected precondition
     */
    private void processShowProperties() 
    {
        // Show properties
        Utility.showProperties(preconditionPropertiesButton.getShell(), selectedPrecondition);        
    }
 }
