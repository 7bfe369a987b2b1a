/*
 * An abstract SWT composite that shows a filterable two-column tree of instructions, with New,
 * Edit, Copy and Delete push buttons and a context menu offering the same four actions. Subclasses
 * supply the label decorator, the wizard used to create instructions and the dialog used to edit
 * or copy them. Button presses, default selection, menu actions and double clicks all route to the
 * same do* methods. Each of those methods opens the wizard or dialog, and on OK updates the
 * content provider, selects and reveals the result and recomputes button state. The content
 * provider holds the working set of instructions: setInstructions loads a supplied InstructionList
 * into it in sorted order, and getInstructionList builds a fresh InstructionList from whatever the
 * provider currently holds.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.InstructionList;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * The composite acts as its own listener: it is registered on the four buttons, on the context
 * menu manager, and on the viewer for selection changes and double clicks.
 */
public abstract class AbstractMacroFileTabComposite extends Composite implements IMenuListener, SelectionListener,
        ISelectionChangedListener, IDoubleClickListener
{
    // Top Level Controls
    private TreeViewer _instructionList;

    // Push Buttons
    private Button _newButton;
    private Button _editButton;
    private Button _copyButton;
    private Button _deleteButton;
    /**
     * Every add and remove goes through this provider, and getInstructions and getInstructionList
     * read from it rather than from _instructions, so it reflects unsaved edits.
     */
    private InstructionListContentProvider _instructionContentProvider;
    private FilteredTree _filteredTree;
    /**
     * Holds the list last passed to setInstructions and stays null until then, so the
     * loadInstructions call made during construction adds nothing.
     */
    private InstructionList _instructions;

    /**
     * Creates the filtered instruction tree and the push buttons.
     * 
     * @param parent
     *            the parent composite.
     */
    AbstractMacroFileTabComposite(Composite parent)
    {
        super(parent, SWT.NONE);
        setLayout(new GridLayout(2, false));
        setLayoutData(new GridData(GridData.FILL_BOTH));

        // SWT.MULTI allows several rows to be selected. Delete acts on every selected instruction,
        // while edit and copy use only the first one.
        _filteredTree = new FilteredTree(this, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER,
                new PatternFilter()
                {
                    @Override
                    protected boolean isLeafMatch(Viewer viewer, Object element)
                    {
                        // Filter text is matched only against column 0, the name column, using the
                        // text from whichever label provider is installed. Elements shown through
                        // any other provider type, or whose text is null, never match and are
                        // hidden while a filter is active.
                        if (viewer instanceof StructuredViewer)
                        {
                            String labelText = null;
                            IBaseLabelProvider labelProvider = ((StructuredViewer) viewer).getLabelProvider();
                            if (labelProvider instanceof DecoratingStyledCellLabelProvider)
                            {
                                // When a decorator is present, the viewer holds the styled
                                // decorating wrapper set up below, so it is unwrapped to reach the
                                // DecoratingInstructionListLabelProvider that produces the plain
                                // column text.
                                DelegatingStyledCellLabelProvider.IStyledLabelProvider styledProvider = ((DecoratingStyledCellLabelProvider) labelProvider).getStyledStringProvider();
                                if (styledProvider instanceof DecoratingInstructionListLabelProvider)
                                {
                                    labelText = ((DecoratingInstructionListLabelProvider)styledProvider).getColumnText(element, 0);
                                }
                            }
                            else if (labelProvider instanceof InstructionListLabelProvider)
                            {
                                labelText = ((InstructionListLabelProvider) labelProvider).getColumnText(element, 0);
                            }

                            if (labelText != null)
                                return wordMatches(labelText);
                        }
                        return false;
                    }
                }, true);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        // Preferred height of 500 pixels for the tree area; the width fills the available
        // horizontal space.
        data.heightHint = 500;
        _filteredTree.setLayoutData(data);
        _instructionList = _filteredTree.getViewer();
        MenuManager mgr = new MenuManager();
        // The menu is emptied before each showing, so menuAboutToShow rebuilds it with enabled
        // states that match the current selection.
        mgr.setRemoveAllWhenShown(true);
        mgr.addMenuListener(this);

        // Setup tree view for instructions
        _instructionList.getTree().setLinesVisible(false);
        _instructionList.getTree().setHeaderVisible(true);
        _instructionList.getTree().setMenu(mgr.createContextMenu(_instructionList.getTree()));
        // Column 0 (name, width 150) is the one the filter matches on; column 1 (required
        // parameters) gets width 500.
        TreeColumn column = CommonControls.createTreeColumn(_instructionList.getTree(), MacroFileResources.NAME);
        column.setWidth(150);
        column = CommonControls.createTreeColumn(_instructionList.getTree(), MacroFileResources.REQUIRED_PARM);
        column.setWidth(500);

        // Use a decorating label provider when a decorator is available
        ILabelDecorator decorator = getLabelDecorator();

        if (decorator != null)
        {
            _instructionList.setLabelProvider(new InstructionDecoratingStyledCellLabelProvider(new DecoratingInstructionListLabelProvider(), decorator, null));
        }
        else
        {
            _instructionList.setLabelProvider(new InstructionListLabelProvider());
        }

        _instructionContentProvider = new InstructionListContentProvider();

        _instructionList.setContentProvider(_instructionContentProvider);
        // The composite itself is passed as the viewer input; the rows come from the content
        // provider.
        _instructionList.setInput(this);
        _instructionList.addSelectionChangedListener(this);
        _instructionList.addDoubleClickListener(this);

        // Read in Instructions
        loadInstructions();

        // Setup button composite
        Composite buttonComposite = CommonControls.createComposite(this);
        // These casts depend on CommonControls.createComposite giving the composite a GridLayout
        // and GridData; zeroing the margins keeps the buttons flush with the tree.
        GridLayout gl = (GridLayout) buttonComposite.getLayout();
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        GridData gd = (GridData) buttonComposite.getLayoutData();
        gd.grabExcessHorizontalSpace = false;

        // The invisible one-column text field still takes up layout space above the buttons.
        Text space = CommonControls.createTextField(buttonComposite, 1);
        space.setVisible(false);

        _newButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.NEW_BUTTON, true);
        _newButton.addSelectionListener(this);
        gd = (GridData) _newButton.getLayoutData();
        gd.verticalAlignment = GridData.BEGINNING;

        _editButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.EDIT_BUTTON, true);
        _editButton.addSelectionListener(this);
        gd = (GridData) _editButton.getLayoutData();
        gd.verticalAlignment = GridData.BEGINNING;

        _copyButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.COPY_BUTTON, true);
        _copyButton.addSelectionListener(this);
        gd = (GridData) _copyButton.getLayoutData();
        gd.verticalAlignment = GridData.BEGINNING;

        _deleteButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.DELETE_BUTTON, true);
        _deleteButton.addSelectionListener(this);
        gd = (GridData) _deleteButton.getLayoutData();
        gd.verticalAlignment = GridData.BEGINNING;

        // Nothing is selected yet, so this leaves Edit, Copy and Delete disabled.
        enableFields();
    }

    /**
     * Enables or disables the buttons based on a tree selection.
     */
    private void enableFields()
    {
        // Delete needs a non-empty selection, while Edit and Copy need exactly one element;
        // selecting three rows, for example, enables Delete only. For a non-structured selection,
        // Edit and Copy keep their previous state.
        ISelection selection = _instructionList.getSelection();
        _deleteButton.setEnabled(!selection.isEmpty());

        if (selection instanceof IStructuredSelection)
        {
            _editButton.setEnabled(!selection.isEmpty() && ((IStructuredSelection) selection).size() == 1);
            _copyButton.setEnabled(!selection.isEmpty() && ((IStructuredSelection) selection).size() == 1);
        }
    }

    /**
     * Gets label decorator for the tree.
     * 
     * @return ILabelDecorator used to decorate the tree.
     */
    protected abstract ILabelDecorator getLabelDecorator();

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager)
     */
    @Override
    public void menuAboutToShow(IMenuManager manager)
    {
        // New is always enabled in the menu, matching the push button.
        manager.add(new Action(MacroFileResources.NEW_BUTTON)
        {
            public void run()
            {
                doNewInstruction();
            }
        });

        ISelection selection = _instructionList.getSelection();
        boolean enabled = false;

        if (selection instanceof IStructuredSelection)
        {
            // Edit and Copy need exactly one selected element, the same rule enableFields applies
            // to the buttons.
            enabled = ((IStructuredSelection) selection).size() == 1;
        }

        Action action = new Action(MacroFileResources.EDIT_BUTTON)
        {
            public void run()
            {
                doEditInstruction();
            }
        };
        manager.add(action);
        action.setEnabled(enabled);
        action = new Action(MacroFileResources.COPY_BUTTON)
        {
            public void run()
            {
                doCopyInstruction();
            }
        };
        manager.add(action);
        action.setEnabled(enabled);
        // The same flag is reused for Delete, which needs only a non-empty selection.
        enabled = !selection.isEmpty();
        action = new Action(MacroFileResources.DELETE_BUTTON)
        {
            public void run()
            {
                doDeleteInstruction();
            }
        };
        manager.add(action);
        action.setEnabled(enabled);
    }

    public void widgetSelected(SelectionEvent e)
    {
        // The event source is identified by comparing widget identity against the four button
        // fields.
        if (e.widget == _newButton)
        {
            // User pressed the button Add
            doNewInstruction();
        }
        else if (e.widget == _editButton)
        {
            // User pressed the edit button
            doEditInstruction();
        }
        else if (e.widget == _copyButton)
        {
            // User pressed the copy button
            doCopyInstruction();
        }
        else if (e.widget == _deleteButton)
        {
            // User pressed the delete button
            doDeleteInstruction();
        }
    }

    /**
     * Deletes an instruction from the instruction list tree when the instruction
     * is selected and the delete button is pressed.
     */
    private void doDeleteInstruction()
    {
        ISelection selection = _instructionList.getSelection();

        if (selection instanceof IStructuredSelection)
        {
            // Every selected instruction is removed through the content provider; selected
            // elements that are not IInstruction are skipped. Redraw is turned off for the loop so
            // the tree repaints once rather than after each removal.
            List<?> items = ((IStructuredSelection) selection).toList();

            _instructionList.getTree().setRedraw(false);

            for (Object item : items)
            {
                if (item instanceof IInstruction)
                {
                    _instructionContentProvider.removeInstruction((IInstruction) item);
                }
            }

            _instructionList.getTree().setRedraw(true);
        }

        // Returns keyboard focus to the tree after a button or menu action.
        _instructionList.getTree().forceFocus();
    }

    private void doCopyInstruction()
    {
        ISelection selection = _instructionList.getSelection();

        if (selection instanceof IStructuredSelection)
        {
            Object first = ((IStructuredSelection) selection).getFirstElement();

            if (first instanceof IInstruction)
            {
                // The dialog works on a copy, so cancelling leaves the original and the list
                // unchanged. Only the copy, or whatever the dialog returns, is added on OK.
                IInstruction newInstruction = ((IInstruction) first).copy();
                
                AbstractInstructionDialog dialog = getInstructionDialog();
                // Unlike edit, the copy dialog also receives the current working list from the
                // content provider.
                dialog.setInstructionList(getInstructions());
                dialog.setInstruction(newInstruction);
                dialog.open();
                if (dialog.getReturnCode() == Window.OK)
                {
                    newInstruction = dialog.getInstruction();
                    _instructionContentProvider.addInstruction(newInstruction);
                    _instructionList.setSelection(new StructuredSelection(newInstruction));
                    _instructionList.reveal(newInstruction);
                    enableFields();
                    _instructionList.getTree().forceFocus();
                }
            }
        }

        // Focus returns to the tree even when nothing was selected or the dialog was cancelled.
        _instructionList.getTree().forceFocus();
    }

    /**
     * Edits an instruction from the instruction list tree when the instruction
     * is selected and the edit button is pressed.
     * 
     * If the dialog returns a different instruction, it replaces the original one.
     */
    private void doEditInstruction()
    {
        ISelection selection = _instructionList.getSelection();

        if (selection instanceof IStructuredSelection)
        {
            Object first = ((IStructuredSelection) selection).getFirstElement();

            if (first instanceof IInstruction)
            {
                AbstractInstructionDialog dialog = getInstructionDialog();
                dialog.setInstruction((IInstruction) first);
                dialog.open();
                if (dialog.getReturnCode() == Window.OK)
                {
                    IInstruction i = dialog.getInstruction();
                    // Identity comparison: if the dialog returned a different object, the original
                    // is removed and the new one added and selected. Otherwise the original was
                    // changed in place, so only its row is refreshed.
                    if (i != first)
                    {
                        _instructionContentProvider.removeInstruction((IInstruction)first);
                        _instructionContentProvider.addInstruction(i);
                        _instructionList.setSelection(new StructuredSelection(i));
                        _instructionList.reveal(i);
                    }
                    else
                    {
                        _instructionList.refresh(i);
                    }
                    enableFields();
                    _instructionList.getTree().forceFocus();
                }
            }
        }

        _instructionList.getTree().forceFocus();
    }

    /**
     * Adds a new instruction to the instruction list tree when the
     * add button is pressed.
     */
    private void doNewInstruction()
    {	
    	// A wizard is requested for every New action, and it receives the provider's current
    	// instructions.
    	IInstructionWizard wizard = getWizard();
    	
    	wizard.setInstructions(_instructionContentProvider.getInstructions());
    	
        WizardDialog dialog = new WizardDialog(getShell(), wizard);
        
    	// The wizard is told about page changes only if it implements IPageChangedListener.
    	if (wizard instanceof IPageChangedListener)
    	{
    		dialog.addPageChangedListener((IPageChangedListener) wizard);
    	}
    		
        dialog.open();
        
        if (dialog.getReturnCode() == Window.OK)
        {
        	IInstruction instruction = wizard.getInstruction();
        	
        	_instructionContentProvider.addInstruction(instruction);
            // After a New, the whole tree is refreshed before the new instruction is selected and
            // revealed.
            _instructionList.refresh();
            _instructionList.setSelection(new StructuredSelection(instruction));
            _instructionList.reveal(instruction);
            enableFields();
        }
        
        _instructionList.getTree().forceFocus();
    }

    /**
     * Gets the instruction wizard.
     * 
     * @return InstructionWizard the instruction wizard.
     */
    public abstract IInstructionWizard getWizard();
    
    /**
     * Gets the instruction dialog.
     * 
     * @return AbstractInstructionDialog the instruction dialog.
     */
    protected abstract AbstractInstructionDialog getInstructionDialog();

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
     * .swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
        // Default selection on a button is handled exactly like a press.
        widgetSelected(e);
    }

    /**
     * Loads all the instructions into the tree.
     */
    public void loadInstructions()
    {
        // Nothing is loaded until setInstructions has supplied a list.
        if ((_instructions != null))
        {
            // Disable redraw while the instructions are loaded
            _instructionList.getTree().setRedraw(false); 

            List<IInstruction> instructions = _instructions.getInstructions();
            // Sort instructions first
            Collections.sort(instructions);
            for (IInstruction instruction : instructions)
            {
                // Each instruction is added with the second argument false, and the viewer is then
                // refreshed once after the loop.
                _instructionContentProvider.addInstruction(instruction, false);
            }
            _instructionList.refresh();
            _instructionList.getTree().setRedraw(true);
        }
    }

    /**
     * Returns all the instructions that are associated with this composite.
     * 
     * @return List<IInstruction> all instructions.
     */
    private List<IInstruction> getInstructions()
    {
        // Reads the content provider's list, so the result includes additions, edits and deletions
        // made in this composite.
        return _instructionContentProvider.getInstructions();
    }

    /**
     * Sets all the instructions that are associated with this composite.
     * 
     * @param instructionList
     *            the instructions.
     */
    public void setInstructions(InstructionList instructionList)
    {
         // Replaces the stored reference, then adds its sorted contents to the content provider.
         this._instructions = instructionList;

         loadInstructions();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#
     * selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent e)
    {
        // Keeps the Edit, Copy and Delete buttons in step with every selection change in the tree.
        enableFields();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface
     * .viewers.DoubleClickEvent)
     */
    @Override
    public void doubleClick(DoubleClickEvent event)
    {
        // Double click edits the first selected instruction, the same as the Edit button.
        doEditInstruction();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // New and the tree simply follow the flag. On enable, Edit, Copy and Delete are recomputed
        // from the selection rather than switched on outright, so they keep the single-selection
        // and non-empty rules.
        super.setEnabled(enabled);

        _newButton.setEnabled(enabled);
        _filteredTree.setEnabled(enabled);
        if (!enabled)
        {
            _copyButton.setEnabled(enabled);
            _deleteButton.setEnabled(enabled);
            _editButton.setEnabled(enabled);
        }
        else
        {
            enableFields(); 
        }
    }
    /**
     * @return the instruction list.
     */
    public InstructionList getInstructionList()
    {
        // Builds a new InstructionList from the provider's current contents rather than returning
        // the list given to setInstructions.
        return new InstructionList(getInstructions());
    }
    
    public void resetComposite()
    {
        // Only the content provider is cleared; _instructions keeps its reference, so a later
        // loadInstructions call adds that list's contents again.
        _instructionContentProvider.clearInstructions();
    }
}
