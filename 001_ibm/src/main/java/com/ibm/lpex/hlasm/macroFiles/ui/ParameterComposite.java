/*
 * Shows an instruction's parameters in a filterable tree and lets the user add, edit, copy and
 * delete them, and optionally order and relate them, through configuration-supplied dialogs. The
 * constructor builds the columns and buttons according to the configuration flags. initInstruction
 * then loads copies of the instruction's parameters and relationships, so all editing works on
 * this composite's own lists. Button clicks, menu actions and double clicks route to the do*
 * methods, and enableFields runs after selection changes to keep button states consistent.
 * updateInstruction writes the working parameters, relationships and unspecified-parameter flag
 * back into an instruction.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.AssemblerInstruction;
import com.ibm.lpex.hlasm.instructions.BracketListRelationship;
import com.ibm.lpex.hlasm.instructions.DependencyRelationship;
import com.ibm.lpex.hlasm.instructions.ExclusiveParameterRelationship;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.instructions.MachineInstructionParameter;
import com.ibm.lpex.hlasm.instructions.ParameterOrder;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Composite that lists the parameters of an instruction and lets the user
 * create, edit, copy, delete, order and relate them.
 */
public class ParameterComposite extends Composite
                                implements SelectionListener, IMenuListener,
                                           IDoubleClickListener, ISelectionChangedListener
{
	/**
	 * Tree viewer whose content provider holds the working parameter list that every action reads
	 * and changes.
	 */
	private TreeViewer               _parameterList;
	private Button                   _newParmButton;
	/**
	 * Stays null unless the configuration allows unspecified parameters, so every use checks for
	 * null first.
	 */
	private Button                   _unlimited;
	/**
	 * Created only when the configuration shows the order button; enableFields checks for null
	 * before using it.
	 */
	private Button                   _orderParmButton;
	/**
	 * Created only when parameter relationships are allowed; otherwise it stays null.
	 */
	private Button                   _relButton;
	private Button                   _editParmButton;
	private Button                   _copyParmButton;
	private Button                   _deleteParmButton;
	
	
	private IInstructionParameterConfiguration     _configuration;
	private ParameterContentProvider _parameterContentProvider;
	/**
	 * Source of the initial parameters, and the fallback target when updateInstruction is given
	 * null.
	 */
	private IInstruction             _instruction;
	/**
	 * Stays null until the order dialog closes with OK or updateInstruction builds a default
	 * order.
	 */
	private ParameterOrder           _parameterOrder = null;
	/**
	 * Working relationship list, shared by the delete pruning, both dialogs and the write-back; it
	 * stays null if the instruction supplied none and no dialog returned a list.
	 */
	private List<IParameterRelationship> _relationships;
	
	public ParameterComposite(Composite main, IInstructionParameterConfiguration configuration, IInstruction instruction)
    {
        super(main, SWT.NULL);
        setLayout(new GridLayout(1, false));
        setLayoutData(new GridData(GridData.FILL_BOTH));
        
        this._instruction = instruction;
        _configuration = configuration;

        Composite parent = this;

		Group parameterGroup = CommonControls.createGroup(parent, MacroFileResources.PARAMETERS, 2, 2);
		GridData gd = (GridData) parameterGroup.getLayoutData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;
	
		FilteredTree filteredTree = new FilteredTree(parameterGroup, SWT.MULTI | SWT.H_SCROLL
					| SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION, new PatternFilter()
				{
					// Matches the filter text against the same column-0 text that the label
					// provider shows, so filtering follows the Name column. Any other label
					// provider falls back to the default match.
					protected boolean isLeafMatch(Viewer viewer, Object element)
					{
						IBaseLabelProvider provider = ((StructuredViewer) viewer).getLabelProvider();
						if (provider instanceof ParameterLabelProvider)
						{
							String labelText = ((ParameterLabelProvider) provider).getColumnText(element, 0);
							if (labelText != null && wordMatches(labelText))
								return true;
							return false;
						}
						return super.isLeafMatch(viewer, element);
					}
				}, true);
		_parameterList = filteredTree.getViewer();
		_parameterList.getTree().setLinesVisible(true);
		_parameterList.getTree().setHeaderVisible(true);
		gd = (GridData) _parameterList.getTree().getLayoutData();
		// Spanning eight rows lets the tree sit beside the whole column of buttons instead of
		// sharing a single row with them.
		gd.verticalSpan = 8;
		gd.heightHint = 200;
		gd.grabExcessVerticalSpace = true;
		
		MenuManager mgr = new MenuManager();
		// The menu is emptied each time it opens and rebuilt by menuAboutToShow, so its actions
		// always reflect the current selection.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(this);
		_parameterList.getTree().setMenu(mgr.createContextMenu(_parameterList.getTree()));

		_parameterList.addDoubleClickListener(this);
		_parameterList.addSelectionChangedListener(this);
		_parameterList.setComparator(new ParameterComparator());
		TreeColumn column;
		column = CommonControls.createTreeColumn(_parameterList.getTree(), MacroFileResources.NAME);
		column.setWidth(75);
		
		column = CommonControls.createTreeColumn(_parameterList.getTree(), MacroFileResources.TYPE);
		column.setWidth(75);
		
		// The Type column is collapsed rather than left out, so the columns after it keep the same
		// indexes for the label provider.
		if (!configuration.isParameterTypeNeeded())
		{
			//hide the column
			column.setWidth(0);
			column.setResizable(false);
		}
		column = CommonControls.createTreeColumn(_parameterList.getTree(), MacroFileResources.REQUIRED);
		
		// Columns 3 and 4 are either Additional Options and Values or a single Format column. The
		// same flag is passed to the label provider so its column texts line up.
		if (_configuration.isShowAdditionalOptionsAndValues())
		{
			column = CommonControls.createTreeColumn(_parameterList.getTree(), MacroFileResources.ADDITIONAL_OPTIONS);
			column.setWidth(250);
			column = CommonControls.createTreeColumn(_parameterList.getTree(), MacroFileResources.VALUES);
			column.setWidth(250);
		}
		else
		{
			column = CommonControls.createTreeColumn(_parameterList.getTree(), MacroFileResources.FORMAT);
			column.setWidth(250);
		}
		
		_parameterList.setLabelProvider(new ParameterLabelProvider(_configuration.isShowAdditionalOptionsAndValues(), false));
		
		_parameterContentProvider = new ParameterContentProvider();
		_parameterList.setContentProvider(_parameterContentProvider);
		// setInput makes the content provider store the viewer in inputChanged. Its add method
		// refreshes that viewer, so parameters can be added only after this call.
		_parameterList.setInput(this);
		
		Composite buttonComposite = CommonControls.createComposite(parameterGroup);
		GridLayout gl = (GridLayout)buttonComposite.getLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gd = (GridData)buttonComposite.getLayoutData();
		gd.grabExcessHorizontalSpace = false;
		
		// The invisible text field only takes up the first row of the button column.
		Text space = CommonControls.createTextField(buttonComposite, 1);		
		space.setVisible(false);
		
		_newParmButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.NEW_BUTTON, true);
		_newParmButton.addSelectionListener(this);
		
		_editParmButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.EDIT_BUTTON, true);
		_editParmButton.addSelectionListener(this);

		_copyParmButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.COPY_BUTTON, true);
		_copyParmButton.addSelectionListener(this);

		_deleteParmButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.DELETE_BUTTON, true);
		_deleteParmButton.addSelectionListener(this);
		
		// The empty label leaves a gap between the edit buttons and the relationship and order
		// buttons.
		CommonControls.createLabel(buttonComposite, "");

		if (_configuration.isParameterRelationshipsAllowed())
		{
			_relButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.DEFINE_RELS, true);
			_relButton.addSelectionListener(this);
		}
		
		if (_configuration.isShowOrderButton())
		{
			_orderParmButton = CommonControls.createPushButton(buttonComposite, MacroFileResources.ORDER_BUTTON, true);
			_orderParmButton.addSelectionListener(this);
		}
		
		if (_configuration.isUnspecifiedParametersAllowed())
		{
			_unlimited = CommonControls.createCheckbox(parameterGroup, MacroFileResources.UNSPECIFIED_PARM, 2);
		}
		
		// Must come after the checkbox is created, because initInstruction sets the checkbox's
		// selection from the instruction.
		initInstruction();
		
		// Nothing is selected yet, so this leaves Edit, Copy and Delete disabled and sets Order
		// and Relationships from the parameter counts.
		enableFields();

    }

	private void initInstruction()
	{
		if (_instruction != null)
		{
			// Each add sorts the list and refreshes the viewer, so redraw stays off until every
			// parameter is loaded.
			_parameterList.getTree().setRedraw(false);
			List<IParameter> parms = _instruction.getParameters();
			if (parms != null)
			{
				IParameter copy;
				HashMap<IParameter, IParameter> parmMap = new HashMap<IParameter, IParameter>();
				for (IParameter parm : parms)
				{
					// Each parameter is copied, so nothing in the instruction changes until
					// updateInstruction is called. parmMap records original to copy so that copied
					// relationships can point at the copies.
					copy = parm.copy();
					_parameterContentProvider.add(copy);
					parmMap.put(parm, copy);
				}
				
				// Relationships are copied only if none are held yet. This means a later call will
				// not overwrite relationships already edited in this composite.
				if (_relationships == null)
				{
					if (_instruction instanceof AssemblerInstruction
							&& ((AssemblerInstruction)_instruction).getRelationships() != null)
					{
						//be sure to copy relationships
						_relationships = copy(((AssemblerInstruction)_instruction).getRelationships(), parmMap);
					}
				}
				
				if (_unlimited != null)
				{
					if (_instruction instanceof AssemblerInstruction)
					{
						_unlimited.setSelection(((AssemblerInstruction)_instruction).isAllowUnspecifiedParameters());
					}
				}
			}
			_parameterList.getTree().setRedraw(true);
		}
	}

	
	/*
	 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		// Pressing Enter on a button has the same effect as clicking it.
		widgetSelected(e);
	}
	
	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (e.widget == _newParmButton)
		{
			doNewParm();
		}
		else if (e.widget == _deleteParmButton)
		{
			doRemoveParm();
		}
		else if (e.widget == _copyParmButton)
		{
			doCopyParm();
		}
		else if (e.widget == _editParmButton)
		{
			doEditParm();
		}
		else if (e.widget == _orderParmButton)
		{
			// A previous OK'd order is passed back in, so the dialog opens with the user's earlier
			// choice.
			ParameterOrderDialog dialog = null;
			
			if (_parameterOrder == null)
			{
				dialog = new ParameterOrderDialog(this.getShell());
			}
			else
			{
				dialog = new ParameterOrderDialog(this.getShell(), _parameterOrder);
			}
			
			// The dialog gets the live working list and the current relationships, which may be
			// null.
			dialog.setParameterList(getParameters(), _relationships);
			dialog.open();
			
			if (dialog.getReturnCode() == Window.OK)
			{	//if the user hit cancel, don't do anything
				_parameterOrder = dialog.getParameterOrder();
			}
		}
		else if (e.widget == _relButton)
		{
			ParameterRelationshipDialog dialog = new ParameterRelationshipDialog(this.getShell(), _relationships);
			dialog.setParameterList(getParameters());
			dialog.open();
			
			if (dialog.getReturnCode() == Window.OK)
				_relationships = dialog.getRelationships();
		}
		
		// Runs after every action, because each one can change the parameter count or the
		// selection.
		enableFields();
	}
	
	/**
	 * Builds a new list in which each relationship is copied through parmMap, so it refers to the
	 * copied parameters instead of the originals.
	 */
	private List<IParameterRelationship> copy(List<IParameterRelationship> relationships, HashMap<IParameter, IParameter> parmMap)
	{
		List<IParameterRelationship> rel = new ArrayList<IParameterRelationship>();
		for (IParameterRelationship r : relationships)
		{
			rel.add(r.copy(parmMap));
		}
		return rel;
	}

	/**
	 * Each selected IParameter is removed from the content provider, and the relationships are
	 * then pruned of it. Selected elements that are not parameters are ignored.
	 */
	private void doRemoveParm()
	{
		ISelection selection = _parameterList.getSelection();
		
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection ssel = (IStructuredSelection) selection;
			
			for (Iterator<?> iterator = ssel.iterator(); iterator.hasNext();)
			{
				Object item = iterator.next();

				if (item instanceof IParameter)
				{
					_parameterContentProvider.remove((IParameter)item);
					updateRelationships((IParameter) item);
				}
			}
		}
	}

	/**
	 * The helpers may also change a relationship that is kept, by removing the item from its
	 * parameter lists.
	 */
	private void updateRelationships(IParameter item)
	{
		if (_relationships != null)
		{
			for (int i = 0; i < _relationships.size(); i++)
			{
				IParameterRelationship rel = _relationships.get(i);
				if ((rel instanceof ExclusiveParameterRelationship && needToDeleteExclusive(item, (ExclusiveParameterRelationship)rel)) ||
					(rel instanceof DependencyRelationship && needToDeleteDependency(item, (DependencyRelationship)rel)) ||
					(rel instanceof BracketListRelationship && needToDeleteBracket(item, (BracketListRelationship)rel)))
				{
					// i-- makes the loop recheck the slot that the next element moved into. For
					// [A,B,C], removing B at i=1 sets i to 0, the loop increments it to 1, and C
					// is checked.
					_relationships.remove(i--);
				}
			}
		}
	}

	/**
	 * Losing the bracket parameter drops the whole relationship. Losing a dependent only removes
	 * it from the list, and the relationship is kept.
	 */
	private boolean needToDeleteBracket(IParameter item, BracketListRelationship bracketListRelationship)
	{
		if (bracketListRelationship.getBracketParameter() == item)
		{
			return true;
		}
		
		List<IParameter> parms = bracketListRelationship.getDependentParameters();
		if (parms.contains(item))
		{
			parms.remove(item);
		}
		
		return false;
	}

	/**
	 * A dependency is dropped when either its main or its dependent parameter is the one being
	 * deleted.
	 */
	private boolean needToDeleteDependency(IParameter item, DependencyRelationship dependencyRelationship)
	{
		if (dependencyRelationship.getMainParm() == item || dependencyRelationship.getDependentParm() == item)
		{
			return true;
		}

		return false;
	}

	/**
	 * The item is removed from the exclusive set, and the relationship is dropped when exactly one
	 * parameter is left. For [A,B], removing A leaves [B], so it returns true. For [A,B,C], two
	 * remain, so it is kept.
	 */
	private boolean needToDeleteExclusive(IParameter item,
			ExclusiveParameterRelationship exclusiveParameterRelationship)
	{
		List<IParameter> parms = exclusiveParameterRelationship.getExclusiveParameters();
		if (parms.contains(item))
		{
			parms.remove(item);
			if (parms.size() == 1)
			{
				return true;
			}
		}
		else
		{
			return false;
		}
			
		return false;
	}

	private void doNewParm()
	{
		AbstractParameterDialog parmDialog = _configuration.getParameterDialog();
		// The dialog receives the live working list, not a copy.
		parmDialog.setParmList(_parameterContentProvider.getParameters());
		parmDialog.open();
		
		if (parmDialog.getReturnCode() == Window.OK)
		{
			IParameter parameter = parmDialog.getParameter();
			// add ignores a parameter that is already in the list; otherwise it inserts it and
			// re-sorts.
			_parameterContentProvider.add(parameter);
			_parameterList.refresh();
			_parameterList.setSelection(new StructuredSelection(parameter));
			_parameterList.reveal(parameter);
			
			enableFields();
			// Edit, Copy and Delete are enabled only while the tree has focus, so focus is moved
			// back to the tree.
			_parameterList.getTree().forceFocus();
		}
	}
	
	/*
	 * @see IMenuListener#menuAboutToShow(IMenuManager)
	 */
	public void menuAboutToShow(IMenuManager manager)
	{
		// start by adding the new action
        manager.add(new Action(MacroFileResources.NEW_BUTTON)
			{
				public void run()
				{
					doNewParm();
				}
			});
	
		
		//add edit and copy actions if only one item is selected
		ISelection selection = _parameterList.getSelection();
		// Edit and Copy work on a single parameter, so they are offered only when exactly one
		// element is selected.
		if (selection instanceof IStructuredSelection && ((IStructuredSelection)selection).size() == 1)
		{
			manager.add(new Action(MacroFileResources.EDIT_BUTTON)
				{
					public void run()
					{
						doEditParm();
					}
				});
			
			manager.add(new Action(MacroFileResources.COPY_BUTTON)
			{
				public void run()
				{
					doCopyParm();
				}
			});
		}
		
		//only add the remove menu item if there are items selected
		if (!selection.isEmpty())
		{
			// add the remove action, which deletes the selected parameters
			manager.add(new Action(MacroFileResources.DELETE_BUTTON)
				{
					public void run()
					{
						doRemoveParm();
					}
				});
		}
		
	}
	
	/**
	 * Disable the direct mapping parameter order button.
	 * <p>
	 * Set the value to false to disable the button.  Set the value to true
	 * to enable the button.
	 * 
	 * @param value boolean 
	 */
	public void disableOrder(boolean value)
	{
		// The value goes straight to setEnabled, so true enables the button. The next enableFields
		// call resets it from the parameter count.
		_orderParmButton.setEnabled(value);
	}
	
	/**
	 * Enable or disable fields based on the current page settings.
	 */
	void enableFields()
	{
		ISelection selection = _parameterList.getSelection();
		
		boolean structure = !selection.isEmpty();
		// Delete needs at least one selected element and focus in the tree.
		_deleteParmButton.setEnabled(structure && _parameterList.getTree().isFocusControl());
		
		if (selection instanceof IStructuredSelection)
		{
			// Edit and Copy need exactly one selected element, and also tree focus.
			structure = !selection.isEmpty() && ((IStructuredSelection)selection).size() == 1;
			_editParmButton.setEnabled(structure && _parameterList.getTree().isFocusControl());
			_copyParmButton.setEnabled(structure && _parameterList.getTree().isFocusControl());
		}
		
		if (_orderParmButton != null)
		{
			List<IParameter> parms = new ArrayList<IParameter>();
			for (IParameter parm : _parameterContentProvider.getParameters())
			{
				// Only positional or machine-instruction parameters count toward ordering. For
				// example, one positional parameter and three that are neither give a count of 1,
				// so Order stays disabled.
				if (InstructionParameter.isPositional(parm) || parm instanceof MachineInstructionParameter)
				{
					parms.add(parm);
				}
			}
			//only enabled if 2+ parms
			_orderParmButton.setEnabled(parms.size() > 1);
		}
		
		if (_relButton != null)
		{
			// Relating parameters needs at least two parameters of any kind.
			_relButton.setEnabled(_parameterContentProvider.getParameters().size() > 1);
		}
		
		
	}
	
	/*
	 * @see IDoubleClickListener#doubleClick(DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent e)
	{
		doEditParm();
	}
	
	private void doEditParm()
	{
		// Returns null when the first selected element is not a parameter.
		IParameter selectedParm = getSelectedParameter();
		
		AbstractParameterDialog parmDialog = _configuration.getParameterDialog();
		//this is not "add" anymore; we want to *edit* the selected parameter
		parmDialog.setParameter(selectedParm);
		parmDialog.setParmList(_parameterContentProvider.getParameters());
		parmDialog.open();
		
		if (parmDialog.getReturnCode() == Window.OK)
		{
			_parameterList.refresh();
		}
	}
	
	private void doCopyParm()
	{
		IParameter selectedParm = getSelectedParameter();
		
		AbstractParameterDialog parmDialog = _configuration.getParameterDialog();
		// The dialog edits a copy, so the selected parameter stays unchanged. On OK, the dialog's
		// result is added as a new entry.
		parmDialog.setParameter(selectedParm.copy());
		parmDialog.setParmList(_parameterContentProvider.getParameters());
		parmDialog.open();
		
		if (parmDialog.getReturnCode() == Window.OK)
		{
			//create a new parameter and add it to the list
			_parameterContentProvider.add(parmDialog.getParameter());
			_parameterList.setSelection(new StructuredSelection(parmDialog.getParameter()));
			_parameterList.reveal(parmDialog.getParameter());

			enableFields();
			_parameterList.getTree().forceFocus();
		}
	}
		
	/**
	 * Only the first selected element is checked: it is returned if it is an IParameter, and
	 * otherwise null is returned. A selection that is not a TreeSelection also gives null.
	 */
	private IParameter getSelectedParameter()
	{
		Object item;
		// get out the selected items
		ISelection selection = _parameterList.getSelection();
        if (selection instanceof TreeSelection)
        {
        	TreeSelection ssel = (TreeSelection) selection;
        	Iterator<?> iterator = ssel.iterator();
        	while (iterator.hasNext())
        	{
        		item = iterator.next();
        		if (item instanceof IParameter)
        		{
        			return (IParameter)item;
        		}
        		
        		//only the first selected item is considered
        		break;
        	}
        }
        
        return null;
	}
	
	
	/*
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Button states depend on the selection, so they are recomputed on every change.
		enableFields();		
	}

	/**
	 * @return the parameters currently shown in the list
	 */
	public List<IParameter> getParameters()
	{
		// Returns the content provider's own list, not a copy, so any change a caller makes to it
		// also changes the viewer's data.
		return _parameterContentProvider.getParameters();
	}

	public void updateInstruction(IInstruction instruction)
	{
		// Writes back without copying, so the instruction shares this composite's parameter and
		// relationship lists.
		updateInstruction(instruction, false);
	}
	
	public void updateInstruction(IInstruction instruction, boolean copy)
	{
		if (instruction == null)
		{
			instruction = _instruction;
		}
		
		if (instruction != null)
		{
	        // The unspecified-parameter flag is written only to an AssemblerInstruction, and only
	        // when the checkbox exists.
	        if (instruction instanceof AssemblerInstruction)
	        {
	        	
	        	if (_unlimited != null)
	        	{
	        		((AssemblerInstruction)instruction).setAllowUnspecifiedParameters(_unlimited.getSelection());
	        	}
	        }
            
			HashMap<IParameter, IParameter> parmMap = new HashMap<IParameter, IParameter>();
            // With no working relationships, the original instruction's list is used directly,
            // without copying, and that list is what gets written back.
            if (_relationships == null)
            {
            	if (_instruction instanceof AssemblerInstruction)
    			{
                	_relationships = ((AssemblerInstruction)_instruction).getRelationships();
    			}
            }
			
			
			if (_configuration.isShowOrderButton())
			{
				// If the user never confirmed an order, a temporary ParameterOrderComposite builds
				// a default order from the current parameters and is then disposed.
				if (_parameterOrder == null)
				{
					ParameterOrderComposite temp = new ParameterOrderComposite(this);
					temp.setParameters(new ParameterOrder(getParameters(), _relationships), _relationships);
					_parameterOrder = temp.getParameterOrder();
					temp.dispose();
				}
				
				_parameterOrder.updateParameters();
			}
			
			List<IParameter> parms = getParameters();
			// When copy is true, each parameter is copied and mapped from old to new, so the
			// relationship copies below refer to the new parameter objects.
			if (copy)
			{
				List<IParameter> tempParms = new ArrayList<IParameter>();
				IParameter newParm;
				
				for (IParameter parm : parms)
				{
					newParm = parm.copy();
					tempParms.add(newParm);
					parmMap.put(parm, newParm);
				}
				
				parms = tempParms;
			}
			
	        instruction.setParameters(parms);
	        
	        // Relationships are written only when the configuration allows them, some are held,
	        // and the target is an AssemblerInstruction.
	        if (_configuration.isParameterRelationshipsAllowed())
	        {
	        	if (_relationships != null)
	        	{
	            	if (instruction instanceof AssemblerInstruction)
	    			{
	    				List<IParameterRelationship> relationships = _relationships;
	    				
	    				if (copy)
	    				{
	    					List<IParameterRelationship> tempRels = new ArrayList<IParameterRelationship>();
	    					for (IParameterRelationship rel : relationships)
	    					{
	    						tempRels.add(rel.copy(parmMap));
	    					}
	    					relationships = tempRels;
	    				}
	    				
	    				((AssemblerInstruction)instruction).setParameterRelationships(relationships);
	    			}
	        	}
	        }
		}
	}

	
	/*
	 * @see Control#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		// Children are switched first and then the composite itself. On enable, enableFields
		// restores the selection- and count-based states, so buttons such as Edit are not left
		// enabled without a selection.
		setCompositeEnabled(this, enabled);
		super.setEnabled(enabled);
		
		if (enabled)
		{
			enableFields();
		}
	}
	
	/**
	 * Sets the given composite and all of its children to to given enabled
	 * status.
	 * 
	 * @param composite
	 *            Composite the composite as well as its children to set to the
	 *            given enabled status
	 * @param enabled
	 *            boolean the enabled status to set on the composite and on all
	 *            its children
	 */
	public static void setCompositeEnabled(Composite composite, boolean enabled)
	{
		if (composite != null)
		{
			Control[] children = composite.getChildren();
			for (int i = 0; i < children.length; i++)
			{							
				// Tree, Table and Spinner are Composites in SWT but are switched as single
				// controls. Every other Composite is handled recursively, so only its leaf
				// controls are changed directly.
				if (children[i] instanceof Composite && !(children[i] instanceof Tree)
						&& !(children[i] instanceof Table)
						&& !(children[i] instanceof Spinner))
				{
					setCompositeEnabled((Composite)children[i], enabled);
				}
				else
				{
					children[i].setEnabled(enabled);
				}
			}
		}
	}
}
