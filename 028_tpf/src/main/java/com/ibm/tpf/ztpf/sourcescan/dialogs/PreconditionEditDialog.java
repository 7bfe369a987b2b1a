/*
 * Lets the user choose which detection preconditions for one language are attached, and create new
 * ones from the same dialog. The constructor loads the language's preconditions from the model
 * manager, and createDialogArea shows them in a checkbox tree with the already attached ones
 * checked. Each check toggle rebuilds chosenConditions from the tree's checked elements, and
 * callers read that vector through getChosenPreconditions once the dialog closes. A precondition
 * made with the create button appears in the tree at once, but it is handed to the shared
 * preconditions root only in okPressed.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.model.configuration.SourceScanModelPersistenceFileManager;
import com.ibm.tpf.sourcescan.model.dialogs.RulesTreeContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesTreeRuleSorter;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The dialog is its own listener for three event kinds: tree selection changes, push-button clicks
 * and check toggles. createDialogArea registers each of them.
 */
public class PreconditionEditDialog
          extends TitleAreaDialog
        implements ISelectionChangedListener,
                   Listener,
                   ICheckStateListener
{

	private static final String S_DIALOG_TITLE = DialogResources.getString("PreconditionEditDialog.dialogTitle"); //$NON-NLS-1$
	private static final String S_GENERAL_INSTRUCTIONS = DialogResources.getString("PreconditionEditDialog.generalInstruction"); //$NON-NLS-1$
	private static final String S_CREATE_PRECONDITION_BUTTON = DialogResources.getString("PreconditionEditDialog.editPreconditionListButton"); //$NON-NLS-1$

	/**
	 * Used as the tree's height hint in pixels; the width hint is the private constant below.
	 */
	public static final int DEFAULT_LIST_LENGTH = 400;
	private static final int DEFAULT_LIST_WIDTH = 250;
	
	Tree preconditionTree;
	CheckboxTreeViewer preconditionTreeViewer;
	
	Button createPreconditionButton;
	
	ILanguageExtension languageProfile;
	
	/**
	 * Serves as the tree viewer's input. handleCreatePrecondition appends to it so that new
	 * preconditions show up before OK is pressed.
	 */
	Vector<IDetectionPrecondition> allAvailablePreconditions;
    /**
     * Handed unchanged to CreatePreconditionDialog each time the create button is used.
     */
    SourceScanConfigurationFileEntry suggestedStorageLocation = null;
	
	/**
	 * chosenConditions starts empty, takes the caller's vector when one is given, and gets a fresh
	 * vector on every check toggle. The deletion list is processed before the creation list in
	 * okPressed.
	 */
	Vector<IDetectionPrecondition> chosenConditions = new Vector<IDetectionPrecondition>(),
							   preconditionsMarkedForDeletion = new Vector<IDetectionPrecondition>(),
							   newlyCreatedPreconditions = new Vector<IDetectionPrecondition>();
	
	/**
	 * Constructor
	 * 
	 * @param shell
	 * @param languageProfile
	 * @param alreadyAttachedPreconditions
	 * @param initialStorageLocation
	 */
	public PreconditionEditDialog(Shell shell, 
								  ILanguageExtension languageProfile,
								  Vector<IDetectionPrecondition> alreadyAttachedPreconditions,
                                  SourceScanConfigurationFileEntry initialStorageLocation )
	{
		super(shell);
		this.languageProfile = languageProfile;
		// Loaded once, so the tree shows this snapshot plus whatever is created while the dialog
		// is open.
		allAvailablePreconditions = ModelManager.getPreconditionsRoot().getPreconditionsForLanguage(languageProfile);
		if (alreadyAttachedPreconditions != null) {
			// Held by reference. It is replaced, not changed, the first time the user toggles a
			// check.
			chosenConditions = alreadyAttachedPreconditions;
		}
        this.suggestedStorageLocation = initialStorageLocation;
	}	
		
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		setTitle(S_DIALOG_TITLE);
		getShell().setText(S_DIALOG_TITLE);
		setTitleImage(SourceScanPlugin.getDefault().
				getImage("icons/wizban/precondition_wizban.gif")); //$NON-NLS-1$

		Composite main = CommonControls.createComposite(parent);
		main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite preconditionTreeArea = CommonControls.createComposite(main, 3, false, false, true);
		preconditionTree = new Tree(preconditionTreeArea, SWT.CHECK | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		gridData.heightHint = DEFAULT_LIST_LENGTH;
		gridData.widthHint = DEFAULT_LIST_WIDTH;
		// The tree spans two grid columns so that the button area created below sits beside it.
		gridData.horizontalSpan = 2;
		preconditionTree.setLayoutData(gridData);
		// The viewer wraps the Tree built above, which is why that tree needs the SWT.CHECK style.
		preconditionTreeViewer = new CheckboxTreeViewer(preconditionTree);
		preconditionTreeViewer.setContentProvider(new RulesTreeContentProvider());

		RulesTreeLabelProvider labelProvider = new RulesTreeLabelProvider(preconditionTree.getDisplay());
		// One RulesTreeLabelProvider acts as both the base provider and the decorator.
		DecoratingLabelProvider decorator = new DecoratingLabelProvider(labelProvider, labelProvider);
		preconditionTreeViewer.setLabelProvider(decorator);
		preconditionTreeViewer.addSelectionChangedListener(this);

		preconditionTreeViewer.addFilter(new NoUnresolvedModelObjectsFilter());
		preconditionTreeViewer.setSorter(new RulesTreeRuleSorter());
		preconditionTreeViewer.addCheckStateListener(this);
		// Runs after the filter, sorter and listeners are set, so the first input is filtered and
		// sorted. Setting checks in code fires no check-state event, so chosenConditions stays as
		// given until the user toggles something.
		populatePreConditionTree();
		
		Composite preconditionButtonsArea = CommonControls.createComposite(preconditionTreeArea);
		createPreconditionButton = CommonControls.createPushButton(preconditionButtonsArea, S_CREATE_PRECONDITION_BUTTON, true);
		GridData buttonsGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		buttonsGridData.widthHint = 50;
		createPreconditionButton.setLayoutData(buttonsGridData);
        createPreconditionButton.addListener(SWT.Selection, this);
		
		setMessage(S_GENERAL_INSTRUCTIONS);
		updateButtonStatus();
		
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString("attachPreconditions")); //$NON-NLS-1$
		
		Dialog.applyDialogFont(main);
		return main;
	}
	
	/**
	 * Check whether the currently selected preconditions are editable.
	 */
	private void updateButtonStatus() {
		// Walks the current selection and stops at the first precondition that the persistence
		// manager reports as not editable.
		Vector<IDetectionPrecondition> preconditions = getSelectedPreconditions();
		
        int i;
		for (i = 0; i < preconditions.size(); i++) {
            if (!SourceScanModelPersistenceFileManager.isObjectEditable((ICodeScanModelObject)preconditions.elementAt(i))) {
                break;
            }
        }
	}

	/**
	 * Build up the checkbox tree 
	 */
	private void populatePreConditionTree() {
		preconditionTreeViewer.setInput(allAvailablePreconditions);
		// Because chosenConditions tracks the user's checks, a rebuild keeps them. For example,
		// check A and then create B: chosenConditions holds {A}, A is checked again, and B starts
		// unchecked.
		preconditionTreeViewer.setCheckedElements(chosenConditions.toArray());
	}	
	
	/**
	 * Handle the selection event from the tree.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (event != null) {
			if (event.getSelectionProvider().equals(preconditionTreeViewer)) {
			}
		}
		
		// Every selection change, including the one made in code after a creation, runs the
		// editability check again.
		updateButtonStatus();
	}
	
	/**
	 * Though the user may have selected various preconditions, the user confirmed this
	 * entire operation, so perform the precondition deletions and additions now.
	 */
	protected void okPressed() {
		// Deletions run before additions, both against the shared preconditions root. Neither runs
		// on Cancel, so cancelling keeps new preconditions out of the root.
		for (int i = 0; i < preconditionsMarkedForDeletion.size(); i++) {
			ModelManager.getPreconditionsRoot().deletePrecondition(preconditionsMarkedForDeletion.elementAt(i));
		}

		for (int i = 0; i < newlyCreatedPreconditions.size(); i++) {
			ModelManager.getPreconditionsRoot().addPrecondition(newlyCreatedPreconditions.elementAt(i));
		}
		
		// The superclass closes the dialog with the OK return code.
		super.okPressed();
	}	
	
	/**
	 * Update the list of preconditions that have currently been checked.
	 */
	private void updateChosenConditionList() {
		Object[] checkedConditions = preconditionTreeViewer.getCheckedElements();
		// A new vector is built each time, so an earlier one, possibly the caller's, is never
		// modified.
		chosenConditions = new Vector<IDetectionPrecondition>();
		
		for (int i = 0; i < checkedConditions.length; i++) {
			// Only precondition objects are kept; any other checked element the viewer reports is
			// skipped.
			if (checkedConditions[i] instanceof IDetectionPrecondition) {
				chosenConditions.addElement((IDetectionPrecondition)checkedConditions[i]);
			}
		}
	}
	
    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event)
    {
        // Handle any clicks   
        if (event != null) {
            if (event.widget != null) {
                // The create button is the only widget registered for this listener.
                if (event.widget.equals(createPreconditionButton)) {
                	handleCreatePrecondition();
                }
            }
        }        
        
		// Runs after any event, whether or not it came from the create button.
		updateButtonStatus();        
    }
    
    /**
     * Create a new precondition predicate.
     */
    private void handleCreatePrecondition() {
        // The current available list and storage location are passed in; the last two arguments
        // are given as false and null.
        CreatePreconditionDialog createDialog = 
            new CreatePreconditionDialog(createPreconditionButton.getShell(), languageProfile, allAvailablePreconditions, suggestedStorageLocation, false, null);
        
        int rc = createDialog.open();
        // Any other return code, such as Cancel, leaves the tree and all lists unchanged.
        if (rc == Dialog.OK) { // user did not cancel
        	IDetectionPrecondition precondition = createDialog.getChosenPrecondition();
        	newlyCreatedPreconditions.addElement(precondition);
        	// Appending to the input vector is what makes the rebuild on the next line show the
        	// new node.
        	allAvailablePreconditions.addElement(precondition);
        	populatePreConditionTree();
        	// The new node is selected but not checked, so it joins chosenConditions only once the
        	// user checks it.
        	preconditionTreeViewer.setSelection(new StructuredSelection(precondition));
        }
    }
    
    /**
     * Return the list of preconditions selected by the user.
     * 
     * @return Vector of precondition models
     */
    public Vector<IDetectionPrecondition> getChosenPreconditions() {
    	// Returns the live vector: the state after the last check toggle, or the initial list if
    	// the user toggled nothing.
    	return chosenConditions;
    }
    
    /**
     * Return a vector of the current selected precondition objects
     * 
     * @return the selected preconditions
     */
    private Vector<IDetectionPrecondition> getSelectedPreconditions() {
    	Vector<IDetectionPrecondition> selectedConditionsVector = new Vector<IDetectionPrecondition>();
    	
		ISelection selectedConditions = preconditionTreeViewer.getSelection();
		// Only structured selections are read, and the instanceof test also rules out null. Any
		// other selection gives an empty vector.
		if ((selectedConditions != null) && (selectedConditions instanceof StructuredSelection)) {
			StructuredSelection sSelection = (StructuredSelection) selectedConditions;
			Iterator selectedItems = sSelection.iterator(); 
			while (selectedItems.hasNext()) {
				Object next = selectedItems.next();
				if (next instanceof IDetectionPrecondition) {
					selectedConditionsVector.addElement((IDetectionPrecondition)next);
				}
			}
			
			return selectedConditionsVector;
		} else {
			return selectedConditionsVector;
		}
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
     */
    public void checkStateChanged(CheckStateChangedEvent event)
    {
        // Every toggle rebuilds the whole chosen list from the viewer instead of applying the
        // single changed element.
        updateChosenConditionList();        
    }
	
}
