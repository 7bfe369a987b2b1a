package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.dialogs.PreconditionTreeContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeFilter;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.dialogs.ConfirmDeletePreconditionDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.CreatePreconditionDialog;
import com.ibm.tpf.ztpf.sourcescan.dialogs.FindPreconditionReferencesDialogTray;
import com.ibm.tpf.ztpf.sourcescan.dialogs.FindRulesReferencesDialogTray;
import com.ibm.tpf.ztpf.sourcescan.dialogs.NoUnresolvedModelObjectsFilter;
import com.ibm.tpf.ztpf.sourcescan.dialogs.UndeletedRulesPreconsStorageFileInformationDialog;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.CandCPPPreconditionParent;
import com.ibm.tpf.ztpf.sourcescan.model.HLAsmPreconditionParent;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.IPreconditionParent;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.util.LanguageExtensionManager;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This class represents the functionality 
 * that adds/deletes/edits a precondition.
 */
public class PreconditionsEditingTab implements Listener, ISelectionChangedListener, 
                                               IDoubleClickListener
{
    /**
     * Constants for the various elements on this page.
     */  
    private static final String S_NEW_PRECONDITION_BUTTON = 
        PreferencePageResources.getString("PreconditionsEditingTab.newPrecondition"); //$NON-NLS-1$
    private static final String S_DELETE_PRECONDITION_BUTTON =
        PreferencePageResources.getString("PreconditionsEditingTab.deletePrecondition"); //$NON-NLS-1$
    private static final String S_EDIT_PRECONDITION_BUTTON = 
        PreferencePageResources.getString("PreconditionsEditingTab.editPrecondition"); //$NON-NLS-1$
    private static final String S_PRECONDITION_PROPERTIES_BUTTON = 
        PreferencePageResources.getString("PreconditionsEditingTab.preconditionProperties"); //$NON-NLS-1$
    private static final String S_FIND_REFERENCES_BUTTON = 
        PreferencePageResources.getString("PreconditionsEditingTab.findReferences");     //$NON-NLS-1$
    
    /**
     * The default length of the precondition tree
     */
    public static final int DEFAULT_LIST_LENGTH = 400;
    
    /**
     * The default width of the precondition tree
     */   
    private static final int DEFAULT_LIST_WIDTH = 300;
    
    /**
     * The tree where existing preconditions are listed for all languages
     */
    FilteredTree preconditionTree;
    /**
     * The button to add a new precondition
     */
    Button newPreconditionButton;
    /**
     * The context menu action to add a new precondition
     */
    Action newPreconditionAction;
    /**
     * The button to delete a precondition
     */
    Button deletePreconditionButton;
    /**
     * The context menu action to delete a precondition
     */
    Action deletePreconditionAction;
    /**
     * The button to edit a precondition
     */
    Button editPreconditionButton;
    /**
     * The context menu action to edit a precondition
     */
    Action editPreconditionAction;
    /**
     * The button to view properties of an existing precondition
     */
    Button preconditionPropertiesButton;
    /**
     * The context menu action to view precondition properties
     */
    Action preconditionPropertiesAction;
    /**
     * The button to find references to a selected precondition
     */
    Button findReferencesButton;
    /**
     * The context menu action to find references to selected precondition
     */
    Action findReferencesAction;

    /**
     * A handle to the parent UI
     */
    RulesCategoryGroupComposite parentComposite = null;
    
    /**
     * A vector of ALL the existing preconditions defined
     * in every category.
     */
    Vector<IDetectionPrecondition> allAvailablePreconditions;
    
    /**
     * A suggested storage location to aid in the user selection of locations.
     */
    SourceScanConfigurationFileEntry suggestedStorageLocation = null;
    
    /**
     * The preconditions that were deleted on this tab.
     */
    Vector<IDetectionPrecondition> preconditionsMarkedForDeletion =
    	new Vector<IDetectionPrecondition>();
    
    /**
     * The preconditions that were newly created on this tab.
     */
    Vector<IDetectionPrecondition> newlyCreatedPreconditions = 
    	new Vector<IDetectionPrecondition>();
    
    /**
     * This constructor will provide a reference to the parent
     * dialog pane.
     * 
     * @param parentComposite a reference to the parent composite
     */
    public PreconditionsEditingTab(RulesCategoryGroupComposite parentComposite)
    {
        // The parent composite is used to reach the parent page, for rule-modified notices and the
        // tray container, and to switch tabs.
        this.parentComposite = parentComposite;        
    }
    
    /**
     * This method is responsible for performing all the UI work
     * for creating the contents of this page.
     * 
     * @param parent the parent composite where this page will be added.
     * 
     * @return the composite for this page.
     */
    public Composite createPreconditionsComposite (Composite parent)
    {        
        Composite main =
            CommonControls.createComposite (parent);
        main.setLayoutData (new GridData(SWT.FILL, SWT.FILL, true, true));        
       
        Composite preconditionTreeArea =
        	CommonControls.createComposite (main, 3,
        			                        false, false, true);
        preconditionTreeArea.setLayoutData (new GridData(SWT.FILL, SWT.FILL, true, true));
                
        /*
         * The precondition tree width is set to 300 pixels, but can grow
         * as large as needed.
         */   
        RulesTreeFilter filter = new RulesTreeFilter();
        // Lets filter text match anywhere in a label, not only at its start.
        filter.setIncludeLeadingWildcard(true);
        
        preconditionTree =
            new FilteredTree (preconditionTreeArea,
            		   		  SWT.BORDER | SWT.MULTI |
                              SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL, filter);
        GridData gridData =  new GridData(SWT.FILL, SWT.FILL, true, true);
        // These are size hints only. The FILL and grab settings let the tree grow beyond them.
        gridData.heightHint = DEFAULT_LIST_LENGTH;
        gridData.widthHint = DEFAULT_LIST_WIDTH;
        gridData.horizontalSpan = 2;
        preconditionTree.setLayoutData (gridData);
        
        /*
         * Create and set the label provider
         */       
        RulesTreeLabelProvider labelProvider = 
        	new RulesTreeLabelProvider (preconditionTree.getDisplay());        
        labelProvider.setFilter(filter);
        labelProvider.setTree(preconditionTree);
        DecoratingLabelProvider decorator =
            new DecoratingLabelProvider (labelProvider, labelProvider);
        
        /*
         * Create and set the content provider.
         */
        IPreconditionParent CPPParent = new CandCPPPreconditionParent();
        IPreconditionParent HLAsmParent = new HLAsmPreconditionParent();
    	PreconditionTreeContentProvider contentProvider = 
    		new PreconditionTreeContentProvider(CPPParent, HLAsmParent,
    				                            preconditionTree.getViewer());
               
        preconditionTree.getViewer().setContentProvider(contentProvider);
        preconditionTree.getViewer().setLabelProvider(decorator);
        preconditionTree.getViewer().addSelectionChangedListener (this);
       
        /*
         * Add a 'listener' to the precondition tree to handle the opening of the tree 
         * nodes (double-clicking).
         */
        preconditionTree.getViewer().addDoubleClickListener(this);
        
        /*
         * Hide unresolved model objects.
         */
        preconditionTree.getViewer().addFilter(new NoUnresolvedModelObjectsFilter());
        
        /*
         * Add a sorter for the preconditions.
         */
        preconditionTree.getViewer().setSorter(new RulesTreeRuleSorter());       
        // The shared preconditions root is given this tab's content provider, which is bound to
        // this tab's viewer.
        ModelManager.getPreconditionsRoot().setPreconditionTreeContentProvider(contentProvider);       
        filter.setLabelProvider(labelProvider);
        
        /*
         * Add initial data into the precondition tree.
         */
        allAvailablePreconditions = ModelManager.getPreconditionsRoot().getAllPreconditions(); 
        // The tree gets its input before the buttons exist. updateButtonStatus is called only
        // after all five buttons are created, because it sets each one.
        populatePreconditionTree();
        
        /*
         * Add the buttons to the right side of the dialog for managing
         * the preconditions.
         */
        Composite preconditionButtonsArea =
        	CommonControls.createComposite (preconditionTreeArea);
                                            
        newPreconditionButton =             
            CommonControls.createPushButton (
                              preconditionButtonsArea,
                              S_NEW_PRECONDITION_BUTTON, true);
        GridData buttonsGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        buttonsGridData.widthHint = 50;
        newPreconditionButton.setLayoutData (buttonsGridData);
        newPreconditionButton.addListener (SWT.Selection, this);
        
        /*
         * Add the 'Edit Precondition' button 
         */
        editPreconditionButton =           
            CommonControls.createPushButton (
                              preconditionButtonsArea,
                              S_EDIT_PRECONDITION_BUTTON, true);
        editPreconditionButton.addListener (SWT.Selection, this);
        
        /*
         * Add the 'Delete Precondition' button
         */
        deletePreconditionButton =            
            CommonControls.createPushButton(
                              preconditionButtonsArea,
                              S_DELETE_PRECONDITION_BUTTON, true);
        deletePreconditionButton.addListener (SWT.Selection, this);
                
        /*
         * Add the 'Precondition Properties' button
         */
        preconditionPropertiesButton = 
            CommonControls.createPushButton (
                              preconditionButtonsArea,
                              S_PRECONDITION_PROPERTIES_BUTTON, true);
        preconditionPropertiesButton.addListener (SWT.Selection, this);   
        
        /*
         * Add the 'Find References' button
         */
        findReferencesButton = 
            CommonControls.createPushButton (
                              preconditionButtonsArea,
                              S_FIND_REFERENCES_BUTTON, true);
        findReferencesButton.addListener (SWT.Selection, this); 
                
        /*
         * Set initial enabled state of the buttons, which certainly
         * should be set before allowing the user to select the tree.
         */
        updateButtonStatus();    
        // The actions must exist before the menu listener first runs.
        createContextMenuActions();
    	populateContextMenu();
        
    	/*
    	 * Add a delete key listener to the precondition tree so that preconditions can also be deleted using
    	 * the delete key, as long as the Delete Precondition button is enabled.
    	 */
    	if (preconditionTree.getViewer() != null)
    	{
    		if (preconditionTree.getViewer().getControl() != null)
    		{
    			preconditionTree.getViewer().getControl().addKeyListener(new KeyAdapter()
    			{
    				public void keyPressed (KeyEvent e)
    				{
    					if (e != null)
    					{
    						// 0x7F is the DEL character, and a stateMask of 0 means no modifier
    						// key is held, so Shift+Delete or Ctrl+Delete does not delete. The
    						// check reads the button, which updateButtonStatus keeps current.
    						if (e.character == 0x7F && (e.stateMask == 0)  && deletePreconditionButton.isEnabled())
    						{
    							processDeletePrecondition();
    						}
    					}
    				}
    			});
    		}
    	}
    	
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp (main, SourceScanF1HelpConstants.getHelpResourceString("preconditionsTab")); //$NON-NLS-1$
        
        // Applied last, so every control created above gets the dialog font.
        Dialog.applyDialogFont(main);
        return main;
    }
    
    /**
     * This method will create the actions for the context menu,
     * which do the same work as the buttons.
     */
    private void createContextMenuActions()
    {
    	newPreconditionAction = new Action()
    	{
    		public void run()
    		{
    			processNewPrecondition();
    		}
    	};        	           	        	   
    	newPreconditionAction.setText(S_NEW_PRECONDITION_BUTTON);
    	newPreconditionAction.setDisabledImageDescriptor (SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/add_general.gifImage")); //$NON-NLS-1$
    	newPreconditionAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/add_general.gifImage")); //$NON-NLS-1$
   
    	editPreconditionAction = new Action()
    	{
    		public void run()
    		{
    			processEditPrecondition();
    		}
    	};        	           	        	   
    	editPreconditionAction.setText(S_EDIT_PRECONDITION_BUTTON);
    	editPreconditionAction.setDisabledImageDescriptor (SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/edit_general.gifImage")); //$NON-NLS-1$
    	editPreconditionAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/edit_general.gifImage")); //$NON-NLS-1$
    	
    	deletePreconditionAction = new Action()
    	{
    		public void run()
    		{
    			processDeletePrecondition();
    		}
    	};        	           	        	   
    	deletePreconditionAction.setText(S_DELETE_PRECONDITION_BUTTON);
    	deletePreconditionAction.setDisabledImageDescriptor (SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/delete_general.gifImage")); //$NON-NLS-1$
    	deletePreconditionAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/delete_general.gifImage")); //$NON-NLS-1$
    	
    	preconditionPropertiesAction = new Action()
    	{
    		public void run()
    		{
    			processPreconditionProperties();
    		}
    	};        	           	        	   
    	preconditionPropertiesAction.setText(S_PRECONDITION_PROPERTIES_BUTTON);
    	preconditionPropertiesAction.setDisabledImageDescriptor (SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/properties.gifImage")); //$NON-NLS-1$
    	preconditionPropertiesAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/properties.gifImage")); //$NON-NLS-1$
     	
    	findReferencesAction = new Action()
    	{
    		public void run()
    		{
    			processFindReferences();
    		}
    	};        	           	        	   
    	findReferencesAction.setText(S_FIND_REFERENCES_BUTTON);
    	findReferencesAction.setDisabledImageDescriptor (SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/dlcl16/find.gifImage")); //$NON-NLS-1$
    	findReferencesAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor("com.ibm.tpf.ztpf.sourcescan.icons/elcl16/find.gifImage")); //$NON-NLS-1$
     }
    
    /**
     * This method will populate the precondition context menu with the actions that
     * mirror the buttons on this page.
     */
    private void populateContextMenu()
    {
        MenuManager mgr = new MenuManager();
        // The menu is emptied before every showing and refilled by the listener, so items never
        // pile up and enabled states are read fresh each time.
        mgr.setRemoveAllWhenShown(true);
        mgr.addMenuListener(new IMenuListener() 
        {
            public void menuAboutToShow(IMenuManager menuManager) 
            {                
            	// Each action copies its enabled state from the matching button.
            	// updateButtonStatus sets only the buttons, so the buttons hold the state.
            	newPreconditionAction.setEnabled(newPreconditionButton.isEnabled());
            	menuManager.add(newPreconditionAction);
            	
            	editPreconditionAction.setEnabled(editPreconditionButton.isEnabled());
            	menuManager.add(editPreconditionAction);

            	deletePreconditionAction.setEnabled(deletePreconditionButton.isEnabled());
                menuManager.add(deletePreconditionAction);
                
                preconditionPropertiesAction.setEnabled(preconditionPropertiesButton.isEnabled());
                menuManager.add(preconditionPropertiesAction);
                
                findReferencesAction.setEnabled(findReferencesButton.isEnabled());
                menuManager.add(findReferencesAction);
            }
        });
        
        if (preconditionTree.getViewer() != null)
        {
            Menu menu = mgr.createContextMenu(preconditionTree.getViewer().getControl());
            preconditionTree.getViewer().getTree().setMenu(menu);
        }
    }
    
    /**
     * Implement this method for all of the UI components on this page.
     * 
     * @param event the event that has occurred on a particular
     *              UI component.
     */
    public void handleEvent (Event event)
    {
    	if (event.widget != null)
    	{
    		// Widgets other than the five buttons fall through and only refresh the button states.
    		if (event.widget.equals(newPreconditionButton))
    		{
    			processNewPrecondition();
    		}
    		else if (event.widget.equals(deletePreconditionButton))
    		{
    			processDeletePrecondition();
    		}
    		else if (event.widget.equals(editPreconditionButton))
    		{
    			processEditPrecondition();
    		}
    		else if (event.widget.equals(preconditionPropertiesButton))
    		{
    			processPreconditionProperties();
    		}
    		else if (event.widget.equals(findReferencesButton))
    		{
    			processFindReferences();
    		}
    	}
    	
    	// Runs after every event, handled or not, because creating, editing or deleting changes
    	// the selection or the tree contents.
    	updateButtonStatus();
    }
    
    /**
     * Selection has changed in the tree,
     * update the button states.
     * 
     * @param event the selection change event.
     */
    public void selectionChanged(SelectionChangedEvent event)
    {
    	updateButtonStatus();
    }
    
    /**
     * When a user double-clicks the tree, do the appropriate work...
     * 
     * On an editable precondition - edit the precondition
     * On a precondition parent with children - expand the parent.
     */
    public void doubleClick(DoubleClickEvent event)
    {
    	try
    	{
	    	if (event != null)
	    	{
		    	ISelection selection = event.getSelection();
		    	if (selection != null && selection instanceof IStructuredSelection)
		    	{
		    		IStructuredSelection sSelection = (IStructuredSelection) selection;
		    		if (sSelection.size() == 1)
		    		{		    	
		    			Object treeObject = sSelection.getFirstElement();
		    			// Only a single selection reacts. A read-only precondition fails the
		    			// editable test and is not a parent, so double-clicking it does nothing.
		    			if ((treeObject != null) && (treeObject instanceof ICodeScanModelObject) &&
		    				SourceScanModelPersistenceFileManager.
		    						isObjectEditable((ICodeScanModelObject) treeObject) == true)
		    			{
	    			        /*
	    			         * Edit the precondition, only if the object is editable.
	    			         */
	    					processEditPrecondition();
		    			} else if ((treeObject != null) && (treeObject instanceof IPreconditionParent))
		    			{
		    				/*
		    				 * If it's a parent that has children, expand the parent.
		    				 */
		    				IPreconditionParent parent = (IPreconditionParent) treeObject;
		    				if (parent.getNumberOfChildrenPreconditions() > 0)
		    				{
		    					// Expands one level only, and only when the parent has children.
		    					preconditionTree.getViewer().expandToLevel(treeObject,1);
		    				}    				
		    			}
		    		}
		    	}
	    	}
    	}
    	catch (Exception e)
    	{
    		SourceScanPlugin.writeTrace(this.getClass().getName(), 
    				"Exception occurred when processing double-click on preconditions tab: " + e.getMessage(), //$NON-NLS-1$
    				40); 
    	}
    }
    
    /**
     * Set the list of all preconditions as the tree input.
     */
    private void populatePreconditionTree()
    {
    	// The same vector object is set again after each change, so the viewer rebuilds from its
    	// current contents.
    	preconditionTree.getViewer().setInput(allAvailablePreconditions);
    }
    
    /**
     * When a user presses the 'New' button indicating that
     * the user wishes to add a new precondition.
     */
    private void processNewPrecondition()
    {
    	try
    	{
    		/*
    		 * If a precondition parent is selected, use its language as
    		 * the initial language of the new precondition.
    		 */
    		ILanguageExtension initialLanguage = null;
    		// Only the first selected element is checked. If it is not a precondition parent, or
    		// its language is neither of the two below, the dialog opens with no preset language.
    		if (preconditionTree != null && preconditionTree.getViewer() != null &&
    			preconditionTree.getViewer().getSelection() != null)
    		{
    			ISelection selection = preconditionTree.getViewer().getSelection();
    			if (selection != null && selection instanceof IStructuredSelection)
    			{
    				IStructuredSelection structuredSelection = (IStructuredSelection) selection;
    	
    				if (structuredSelection.getFirstElement() != null  && 
    					structuredSelection.getFirstElement() instanceof IPreconditionParent)
    				{
    					IPreconditionParent preconParent = (IPreconditionParent) structuredSelection.getFirstElement();
    					if (preconParent.getLanguageType() != null)
    					{
    						IPreconditionParent.SupportedLanguages language = preconParent.getLanguageType();
    						
    						if (language == IPreconditionParent.SupportedLanguages.C_AND_CPP)
    						{
    							initialLanguage = 
    								LanguageExtensionManager.getNamedLanguageExtension("C\\CPP"); //$NON-NLS-1$
    						} else if (language == IPreconditionParent.SupportedLanguages.HLASM)
    						{
    							initialLanguage = LanguageExtensionManager.getNamedLanguageExtension("HLASM"); //$NON-NLS-1$
    						}
    					}
    				}
    			}
    		}
    		
	    	CreatePreconditionDialog createDialog =
	    		new CreatePreconditionDialog(newPreconditionButton.getShell(),
	    				                               initialLanguage, allAvailablePreconditions,
	    				                               suggestedStorageLocation,
	    				                               true, null);
	    	int rc = createDialog.open();
	    	
	    	if (rc == Dialog.OK)
	    	{
	    		/*
	    		 * Add the precondition to the list of newly created preconditions
	    		 * as well as to the list of 'all preconditions' being tracked.
	    		 */
	    		IDetectionPrecondition precondition = createDialog.getChosenPrecondition();
	    		// New preconditions are tracked apart from the full list, which is the tree input.
	    		newlyCreatedPreconditions.addElement(precondition);
	    		
	    		allAvailablePreconditions.addElement(precondition);
	    		populatePreconditionTree();
	    		// The input is reset first so the new precondition is present in the viewer when
	    		// it is selected.
	    		preconditionTree.getViewer().setSelection(new StructuredSelection(precondition));
	    		
	    		// The shared model is changed only after the dialog returned OK. A cancelled
	    		// dialog changes nothing.
	    		ModelManager.getPreconditionsRoot().addPrecondition(precondition);
	    	}
    	}
    	catch (Exception e)
    	{
    		SourceScanPlugin.writeTrace(this.getClass().getName(), 
    				"Exception occurred when creating new precondition through preconditions tab: " + e.getMessage(), //$NON-NLS-1$
    				40); 
    	}
    }
    
    /**
     * When a user presses the 'delete' button on this dialog.
     */
    private void processDeletePrecondition()
    {
    	try
    	{
	    	/*
	    	 * Obtain the selected preconditions (precondition parents
	    	 * are not included).
	    	 */
	    	Vector<IDetectionPrecondition> preconditions = 
	    		getSelectedPreconditions();
	    	if (preconditions != null && preconditions.size() > 0)
	    	{
	        	ConfirmDeletePreconditionDialog confirmDialog =
	    			new ConfirmDeletePreconditionDialog(deletePreconditionButton.getShell(),	    				       
	    				                                      preconditions.size());
	        	int rc = confirmDialog.open();
	        	
		    	if (rc == Dialog.OK)
		    	{
		    		/*
		    		 * If the precondition is referenced by any rules, it will be 
		    		 * flagged... do not delete such preconditions.
		    		 */
		    		Vector<IDetectionPrecondition> preconsReferencedByRules = 
		    			new Vector<IDetectionPrecondition>();
		    		
		    		IDetectionPrecondition curPrecondition = null;
		    		for (int i=0; (preconditions != null && i<preconditions.size());i++)
		    		{
		    			curPrecondition = preconditions.elementAt(i);
			    		Vector<TemplateRuleModelObject> rulesUsing = 
			    			ModelManager.getRulesRoot().getRulesThatPrecondition(curPrecondition);
			    		
			    		// A precondition used by any rule is kept and listed for the user. The
			    		// others leave the local vector, are recorded as deleted and are removed
			    		// from the shared model. Example: three selected, one used by a rule, so
			    		// two are deleted and the dialog lists one.
			    		if (rulesUsing != null && rulesUsing.size() > 0)
			    		{
			    			preconsReferencedByRules.add(curPrecondition);
			    		} else
			    		{
			    			allAvailablePreconditions.remove(curPrecondition);
				    		preconditionsMarkedForDeletion.addElement(curPrecondition);
				    		ModelManager.getPreconditionsRoot().deletePrecondition(curPrecondition);
			    		}
		    		}
		    		
		    		if (preconsReferencedByRules != null && preconsReferencedByRules.size() > 0)
		    		{
		    			/*
		    			 * Display a dialog indicating that some of the preconditions
		    			 * were pulled out and not deleted.
		    			 */
		    			UndeletedRulesPreconsStorageFileInformationDialog undeletedPreconsInfoDialog = 
		    				new UndeletedRulesPreconsStorageFileInformationDialog(deletePreconditionButton.getShell(),
		    						null,
		    						preconsReferencedByRules,
		    						1);
		    			// Blocking keeps the tree refresh below from running until the user closes
		    			// the dialog.
		    			undeletedPreconsInfoDialog.setBlockOnOpen(true);
		    			undeletedPreconsInfoDialog.open();
		    		}
			    		    		   
			    	populatePreconditionTree();
		    	}
	    	}
    	}
    	catch (Exception e)
    	{
    		SourceScanPlugin.writeTrace(this.getClass().getName(), 
    				"Exception occurred when deleting preconditions through preconditions tab: " + e.getMessage(), //$NON-NLS-1$
    				40); 
    	}
    }
    
    /**
     * Edit a selected precondition when the edit button is pressed
     */
    private void processEditPrecondition()
    {
    	try
    	{
	    	Vector<IDetectionPrecondition> selectedConditions =
	    		getSelectedPreconditions();
	    	// Edit acts only on exactly one selected precondition. A language is preset only when
	    	// its detector reports a language type.
	    	if (selectedConditions != null &&
	    		selectedConditions.size() == 1)
	    	{
	    		IDetectionPrecondition editCondition =
	    			selectedConditions.firstElement();	    		
	        	ILanguageExtension languageProfile = null;
	        	if (editCondition != null && editCondition.getPreconditionDetector() != null &&
	        			editCondition.getPreconditionDetector().getLanguageType() != null)
	        	{
	        		String language = editCondition.getPreconditionDetector().getLanguageType();
	        		languageProfile = LanguageExtensionManager.getNamedLanguageExtension(language);
	        	}	
	    		    		
		    	CreatePreconditionDialog editDialog =
		    		new CreatePreconditionDialog (editPreconditionButton.getShell(),
        				                                    languageProfile, editCondition, 
        				                                    allAvailablePreconditions, 
        				                                    true, false, null);
		    	int rc = editDialog.open();
		    	
		    	if (rc == Dialog.OK)
		    	{
		    		/*
		    		 * Obtain the previous index of the condition we are
		    		 * updating.
		    		 */
		    		int previousIndex = 
		    			allAvailablePreconditions.indexOf(editCondition);
		    		
		    		/*
		    		 * Instruct the model manager containing the preconditions
		    		 * to perform the precondition update.
		    		 */
		    		IDetectionPrecondition modifiedCondition = editDialog.getChosenPrecondition();
		    		// The index was taken before the model update, so the old entry's slot in the
		    		// local vector is still known. The replacement is then looked up by the ID of
		    		// the original precondition.
		    		ModelManager.getPreconditionsRoot().updatePrecondition(editCondition, modifiedCondition);
		    		
		    		/*
		    		 * Look up the updated precondition by its ID and
		    		 * replace the entry in the local vector at the previous index.
		    		 */
		    		IDetectionPrecondition updatedCondition = 
		    			ModelManager.getPreconditionsRoot().findPrecondition(editCondition.getID());
		    		// An index of -1 means the original was not in the local vector. The vector is
		    		// then left unchanged and only the tree is refreshed.
		    		if (previousIndex >= 0)
		    		{
		    			allAvailablePreconditions.set(previousIndex, updatedCondition);
		    		}
		    		populatePreconditionTree();
		    		
		    		/*
		    		 * Select the updated condition in the tree.
		    		 */
		    		if (updatedCondition != null && preconditionTree != null &&
		    			preconditionTree.getViewer() != null)
		    		{
		    			preconditionTree.getViewer().setSelection(new StructuredSelection(updatedCondition));
		    		}
		    		
		    		/*
		    		 * Retrieve all of the rules that depend upon this precondition
		    		 * and notify the parent page that they were modified.
		    		 */
		    		Vector<TemplateRuleModelObject> curRules = 
		    			ModelManager.getRulesRoot().getRulesThatPrecondition(updatedCondition);
		    		if (curRules != null && curRules.size() > 0)
		    		{
		    			for (int i=0; i<curRules.size(); i++)
		    			{
		    				TemplateRuleModelObject curRule = curRules.elementAt(i);
		    				if (curRule != null && curRule.getRule() != null &&
		    				    curRule.getRule() instanceof ITemplatedSourceScanRule)
		    				{
		    					// Every rule that uses the updated precondition is reported to the
		    					// parent page as modified, keyed by its rule ID. Rules whose rule
		    					// object is not an ITemplatedSourceScanRule are skipped.
		    					parentComposite.parentPage.processRuleModified(curRule.getRule().getID(),
		    							                                       (ITemplatedSourceScanRule) curRule.getRule());
		    				}
		    			}
		    		}
		    	}
	    	}
    	}
    	catch (Exception e)
    	{
    		SourceScanPlugin.writeTrace(this.getClass().getName(), 
    				"Exception occurred when deleting preconditions through preconditions tab: " + e.getMessage(), //$NON-NLS-1$
    				40); 
    	}
    }
    
    /**
     * Display the properties of a selected precondition when 
     * the properties button is pressed.
     */
    private void processPreconditionProperties()
    {
    	try
    	{
	    	Vector<IDetectionPrecondition> selectedConditions =
	    		getSelectedPreconditions();
	    	// Properties are shown only for exactly one selected precondition, matching the
	    	// button's enabled rule.
	    	if (selectedConditions != null && selectedConditions.size() == 1)
	    	{
	    		IDetectionPrecondition precondition = selectedConditions.firstElement();
		    	Utility.showProperties(preconditionPropertiesButton.getShell(), precondition);
	    	}
    	}
    	catch (Exception e)
    	{
    		SourceScanPlugin.writeTrace(this.getClass().getName(), 
    				"Exception occurred when viewing precondition properties preconditions tab: " + e.getMessage(), //$NON-NLS-1$
    				40); 
    	}
    }
    
    /**
     * This method will be used to open a new tray that will be 
     * filled with references to a particular model object.
     */
	private void processFindReferences()
	{
		try
		{
			if (parentComposite != null && parentComposite.parentPage != null)
			{
				// Find References does something only when the page sits in a PreferenceDialog,
				// the container that provides the tray here.
				if (parentComposite.parentPage.getContainer() != null &&
						parentComposite.parentPage.getContainer() instanceof PreferenceDialog)
				{
					PreferenceDialog container = (PreferenceDialog) parentComposite.parentPage.getContainer();
					// A dialog holds at most one tray. With none, a precondition references tray
					// is opened. An existing precondition tray is refilled in place. A rules
					// references tray is closed and replaced, because a tray cannot change its
					// type. Any other tray is left alone.
					DialogTray tray = container.getTray();
					
					/*
					 * Make sure the tray is open.
					 */
					if (tray == null)
					{	
						FindPreconditionReferencesDialogTray findReferencesTray = 
							new FindPreconditionReferencesDialogTray(getSelectedPreconditions(), this, parentComposite);
		    			container.openTray(findReferencesTray);
					} else if (tray instanceof FindPreconditionReferencesDialogTray)
					{			
						FindPreconditionReferencesDialogTray preconReferencesTray = 
							(FindPreconditionReferencesDialogTray) tray;
						
						preconReferencesTray.resetInput(getSelectedPreconditions());								
					} else if (tray instanceof FindRulesReferencesDialogTray)
					{			
						/*
						 * The type of tray needs to be changed from Rules references
						 * to preconditions references... simply close the tray and
						 * re-open.
						 */
						container.closeTray();
						FindPreconditionReferencesDialogTray precondRefTray =
							new FindPreconditionReferencesDialogTray(getSelectedPreconditions(), this, parentComposite);
						container.openTray(precondRefTray);						
					}
				}
			}	
		}
    	catch (Exception e)
    	{
    		SourceScanPlugin.writeTrace(this.getClass().getName(), 
    									"Exception occurred when finding references to preconditions in preconditions tab: " + e.getMessage(), //$NON-NLS-1$
    									40); 
    	}		
	}
    
    /**
     * This method will inspect the currently selected set of 
     * preconditions and update the state of the buttons appropriately.
     */
    private void updateButtonStatus()
    {
    	try
    	{
	    	boolean enableEdit = false;
	    	boolean enableDelete = false;
	    	boolean enableProperties = false;
	    	boolean enableFindReferences = false;
	    	
	    	Vector<IDetectionPrecondition> preconditions = getSelectedPreconditions();
	    	if (preconditions != null)
	    	{
	    		// Example: two editable preconditions selected enable Delete and Find References
	    		// but leave Edit and Properties disabled, since those need exactly one.
	    		if (preconditions.size() == 1)
	    		{
	    			enableEdit = true;
	    			enableProperties = true;
	    		}
	    		
	    		// Delete and Find References need at least one precondition and no category in the
	    		// selection. Edit and Properties count only preconditions, so a precondition
	    		// selected together with its parent still enables Edit and Properties while Delete
	    		// stays disabled.
	    		if ((preconditions.size() > 0) && (!isCategorySelected()))
	    		{
	    			enableDelete = true;
	    			enableFindReferences = true;
	    		}
	    	}
	    	
	    	/*
	    	 * If any selected precondition is not editable, disable
	    	 * the edit and delete buttons.
	    	 */
	    	for (int i=0; i<preconditions.size(); i++)
	    	{
	    		// One read-only precondition anywhere in the selection disables Edit and Delete.
	    		// Properties and Find References keep the state set above.
	    		if (SourceScanModelPersistenceFileManager.
						isObjectEditable((ICodeScanModelObject) preconditions.elementAt(i)) == false)
	    		{
	    			enableEdit = false;
	    			enableDelete = false;
	    			break;
	    		}
	    	}
	    	
	    	/*
	    	 * Set the enabled state of the components.
	    	 */
	    	editPreconditionButton.setEnabled(enableEdit);
	    	deletePreconditionButton.setEnabled(enableDelete);
	    	preconditionPropertiesButton.setEnabled(enableProperties);
	    	findReferencesButton.setEnabled(enableFindReferences);
    	}
    	catch (Exception e)
    	{
    		SourceScanPlugin.writeTrace(this.getClass().getName(), 
    				"Exception occurred when updating button status on preconditions tab: " + e.getMessage(), //$NON-NLS-1$
    				40); 
    	}
    }
    
    /**
     * Obtain the preconditions selected in the precondition tree.
     * Precondition parents are not returned in this list.  If none are
     * found the list will be empty (not null).
     * 
     * @return the selected (non-parent) preconditions, empty if none are found.
     */
    private Vector<IDetectionPrecondition> getSelectedPreconditions()
    {
    	// Never returns null. If reading the selection throws, the elements collected so far are
    	// returned and the failure is only traced.
    	Vector<IDetectionPrecondition> selectedConditionsVector = 
    		new Vector<IDetectionPrecondition>();    	
    	try
    	{
	    	ISelection selectedConditions = preconditionTree.getViewer().getSelection();
	    	if (selectedConditions != null && selectedConditions instanceof StructuredSelection)
	    	{
	    		StructuredSelection sSelection = (StructuredSelection) selectedConditions;
	    		
	    		/*
	    		 * Loop through the selection, only collecting precondition objects,
	    		 * not precondition parents.
	    		 */
	    		Iterator selectedItems = sSelection.iterator();
	    		while (selectedItems.hasNext())
	    		{
	    			Object next = selectedItems.next();
	    			// Parents and any other elements are dropped, so the result can be empty while
	    			// the tree selection is not.
	    			if (next instanceof IDetectionPrecondition)
	    			{
	    				selectedConditionsVector.addElement((IDetectionPrecondition) next);
	    			}
	    		}
	    	}
    	}
    	catch (Exception e)
    	{
    		SourceScanPlugin.writeTrace(this.getClass().getName(), 
    				"Exception occurred when getting selected preconditions on preconditions tab: " + e.getMessage(), //$NON-NLS-1$
    				40); 
    	}

    	return selectedConditionsVector;
    }
    
    /**
     * This method will inspect the objects selected in the precondition
     * tree and determine if any of them is a precondition parent (category).
     * 
     * @return true if there was one (or more) categories (parents) selected,
     *         false when there were no categories (parents) selected.
     */
	private boolean isCategorySelected()
	{
    	ISelection selectedConditions = preconditionTree.getViewer().getSelection();
    	if (selectedConditions != null && selectedConditions instanceof StructuredSelection)
    	{
    		StructuredSelection sSelection = (StructuredSelection) selectedConditions;
    		
    		/*
    		 * Loop through the selection, looking for a precondition parent.
    		 */
    		Iterator selectedItems = sSelection.iterator();
    		while (selectedItems.hasNext())
    		{
    			Object next = selectedItems.next();
    			
    			// Only these two parent classes count as categories. Another IPreconditionParent
    			// implementation would not block Delete or Find References.
    			if (next instanceof CandCPPPreconditionParent ||
    				next instanceof HLAsmPreconditionParent)
    			{
    				return true;
    			}
    		}
    	}

		return false;
	}
	
	/**
	 * Switch to the rules tab, showing the given rule.
	 */
	public void changeToRulesTab(TemplateRuleModelObject rule)
	{
		// Delegates to the parent composite.
		parentComposite.changeToRulesTab(rule);
	}
}
