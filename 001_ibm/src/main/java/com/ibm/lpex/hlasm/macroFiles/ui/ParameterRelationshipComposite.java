/*
 * Shows parameter relationships in a two-column table and lets the user add, edit and delete
 * exclusive, dependency and bracket-list relationships through push buttons, a context menu and
 * double-click. The relationships live in a ParameterRelationshipContentProvider, which is both
 * the table's model and the list that getRelationships returns. Each define or edit path opens a
 * dialog, adds any new object the dialog returns, refreshes the table and recomputes button
 * states. enableFields sets each button's enablement from the current parameters, the held
 * relationships and the table selection, and the menu actions copy that state. While fewer than
 * two parameters are set, the owning configuration receives an error message.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.BracketListRelationship;
import com.ibm.lpex.hlasm.instructions.DependencyRelationship;
import com.ibm.lpex.hlasm.instructions.ExclusiveParameterRelationship;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * This composite allows the list of relationships among parameter fields to be CRUD'd.
 * 
 */
public class ParameterRelationshipComposite extends Composite implements IMenuListener,
		SelectionListener, ISelectionChangedListener, IDoubleClickListener
{

	/**
	 * Rows come from _contentProvider, and the current selection decides whether edit and delete
	 * are enabled.
	 */
	private TableViewer						_tableViewer;
	private Button							_exclusiveButton;
	private Button							_dependencyButton;
	private Button							_bracketListButton;
	/**
	 * The dialog or wizard page that owns this composite; it receives the message set by
	 * validateComposite.
	 */
	private IParameterRelationshipConfiguration	_configuration;
	private ParameterRelationshipContentProvider	_contentProvider;
	private Button							_editButton;
	private Button							_deleteButton;
	/**
	 * Null until setParameters is called, so each check that reads it guards against null first.
	 */
	private List<IParameter>					_parameters;
	/**
	 * Initial relationships from the constructor, read only by initRelationships; the wizard page
	 * passes null here.
	 */
	private List<IParameterRelationship>        _relationships;

	/**
	 * @param parent
	 */
	public ParameterRelationshipComposite(Composite parent, IParameterRelationshipConfiguration configuration,
			List<IParameterRelationship> relationships)
	{
		super(parent, SWT.NONE);
		setLayout(new GridLayout(1, false));
		_configuration = configuration;
		_relationships = relationships;

		Composite main = CommonControls.createComposite(this, 2);
		_tableViewer = CommonControls.createTableViewer(main);
		Table table = _tableViewer.getTable();
		MenuManager mgr = new MenuManager();
		// Remove-all-when-shown empties the menu before each display, so menuAboutToShow rebuilds
		// it and the actions re-read the button states.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(this);
		table.setMenu(mgr.createContextMenu(table));
		CommonControls.createTableColumn(table, MacroFileResources.RELATIONSHIP);
		CommonControls.createTableColumn(table, MacroFileResources.PARAMETERS, 500);

		_tableViewer.setLabelProvider(new ParameterRelationshipLabelProvider());
		_contentProvider = new ParameterRelationshipContentProvider();
		_tableViewer.setContentProvider(_contentProvider);
		_tableViewer.addDoubleClickListener(this);
		// Setting an input makes the viewer call inputChanged, which is how the content provider
		// gets the viewer it refreshes; getElements ignores the input object itself.
		_tableViewer.setInput(this);
		_tableViewer.addSelectionChangedListener(this);
		
		GridData data = (GridData)table.getLayoutData();
		// The table spans seven rows so that it sits beside the stacked buttons and spacer.
		data.verticalSpan = 7;
		data.heightHint = 300;
		
		_exclusiveButton = CommonControls.createPushButton(main, MacroFileResources.DEFINE_EXCL_PARM, true);
		_exclusiveButton.addSelectionListener(this);
		
		_dependencyButton = CommonControls.createPushButton(main, MacroFileResources.DEFINE_PARM_DEP, true);
		_dependencyButton.addSelectionListener(this);
		
		_bracketListButton = CommonControls.createPushButton(main, MacroFileResources.DEFINE_BRACKET_PARM, true);
		_bracketListButton.addSelectionListener(this);
		
		// The empty label leaves a gap between the define buttons and the edit and delete buttons.
		CommonControls.createLabel(main, "");
		
		_editButton = CommonControls.createPushButton(main, MacroFileResources.EDIT_BUTTON, true);
		_editButton.addSelectionListener(this);
		
		_deleteButton = CommonControls.createPushButton(main, MacroFileResources.DELETE_BUTTON, true);
		_deleteButton.addSelectionListener(this);
		
		// Order matters: relationships must be loaded before enableFields counts them, and
		// _parameters is still null here, so validateComposite sets the error message until
		// parameters arrive.
		initRelationships();
		enableFields();
		validateComposite();
	}

	/**
	 * Fill the relationships that were passed in.
	 */
	private void initRelationships() {
		// The passed list is only read: its elements are copied into the content provider's own
		// list, and later adds or deletes change that list, not this one.
		if(_relationships != null) {
			// Each addRelationship refreshes the viewer, so drawing is suspended for the loop and
			// resumed once at the end.
			_tableViewer.getTable().setRedraw(false);
			for(IParameterRelationship rel : _relationships)
				_contentProvider.addRelationship(rel);
			_tableViewer.getTable().setRedraw(true);
		}
	}

	/**
	 * If we don't have at least two parameters, this screen is useless
	 */
	private void validateComposite()
	{
		List<IParameter> parmList = _parameters;
		// A null list or a single parameter sets the error message; two or more clear it.
		if (parmList == null || parmList.size() < 2)
			_configuration.setMessage(MacroFileResources.ERROR_PARM_RELS);
		else
			_configuration.setMessage(null);
	}

	/**
	 * Package-private so that the wizard page can restore button states after re-enabling all
	 * controls; called after every change to parameters, relationships or selection.
	 */
	void enableFields() 
	{
		List<IParameter> parmList = _parameters;

		// only if we have at least two parameters can we define dependencies
		// or exclusives
		_exclusiveButton.setEnabled(parmList != null && isExclusiveParmsAvailable());
		_dependencyButton.setEnabled(parmList != null && parmList.size()>1);
		
		// you define a bracket list on a single parm, so we can always do that
		// if there's something left to set it for
		_bracketListButton.setEnabled(isBracketParmAvailable());
		
		// only delete if something is selected. only edit if one thing is selected
		ISelection selection = _tableViewer.getSelection();
		// Delete works on a selection of any size, but edit needs exactly one row because doEdit
		// opens a dialog for a single relationship.
		_deleteButton.setEnabled(!selection.isEmpty());
		if (selection instanceof IStructuredSelection)
			_editButton.setEnabled(((IStructuredSelection)selection).size()==1);
	}
	
	/**
	 * Returns true when at least two parameters belong to no exclusive relationship. For example,
	 * parameters A, B and C with an exclusive A/B leave only C, so the result is false.
	 * _parameters must be non-null.
	 */
	private boolean isExclusiveParmsAvailable()
	{
		
		// we need at least two remaining parms that aren't all in an existing exclusive relationship.
		// "available" here means not used in any other exclusive relationship.
		List<IParameter> parms = new ArrayList<IParameter>();
		parms.addAll(_parameters);
		
		// find all the Exclusive relationships that exist
		List<IParameterRelationship> rels = _contentProvider.getRelationships();
		for(IParameterRelationship rel : rels)
		{
			if(rel instanceof ExclusiveParameterRelationship)
			{
				List<IParameter> parmList = ((ExclusiveParameterRelationship)rel).getExclusiveParameters();
				for(IParameter parm : parmList)
				{
					// remove drops one equal element; parameters already missing from the copy are
					// ignored.
					parms.remove(parm);
				}
			}
		}
		
		if(parms.size()> 1)
			return true;
		else
			return false;
	
	}
	
	/**
	 * Returns true when some bracket-list InstructionParameter has no BracketListRelationship
	 * whose bracket parameter is that same object, compared with ==. Example: A is a bracket list,
	 * B is not, and the relationships are a dependency and a bracket list on A. For A, the
	 * dependency is pruned and the bracket list on A matches, so both are removed. B is removed as
	 * a non-bracket parameter, the list ends empty, and the result is false.
	 */
	private boolean isBracketParmAvailable()
	{
		
		// we need at least one remaining bracket list parm that isn't
		// yet in a bracket list relationship.
		
		// start with all parms
		List<IParameter> parms = new ArrayList<IParameter>();
		if (_parameters != null)
		{
			parms.addAll(_parameters);
			
			// if we have no content provider, then any parm counts as available.
			if (_contentProvider != null)
			{
				// work on a copy of the existing relationships, dropping the
				// ones that are not bracket list relationships as we go.
				List<IParameterRelationship> rels = new ArrayList<IParameterRelationship>();
				// A copy, so pruning it during the scan leaves the provider's list intact.
				rels.addAll(_contentProvider.getRelationships());

				// go through the parms to weed out the ones that are not available
				for (IParameter parm : _parameters)
				{
					// find the bracket list parms that are not under bracket
					// list relationships.
					if (parm instanceof InstructionParameter && ((InstructionParameter)parm).isBracketList())
					{
						int i = 0;
						for(; i < rels.size(); i++)
						{
							IParameterRelationship rel = rels.get(i);
							if(rel instanceof BracketListRelationship)
							{
								if(((BracketListRelationship)rel).getBracketParameter() == parm)
								{
									parms.remove(parm);
									// The matched relationship is removed so that later parameters
									// scan fewer entries.
									rels.remove(i--);
									break;
								}
							}
							else
								rels.remove(i--);
						}
					}
					else
						parms.remove(parm); // other kinds of parms aren't available
				}
			}
		}
		if (parms.size() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}

	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager)
	 */
	public void menuAboutToShow(IMenuManager manager) 
	{
		// Builds a Define submenu followed by Edit and Delete; each action's isEnabled returns its
		// button's state, so the menu follows the last enableFields call.
		MenuManager define = new MenuManager(MacroFileResources.DEFINE, "define"); //$NON-NLS-1$
		
		Action action = new Action(MacroFileResources.EXCL_PARMS)
		{
			@Override
			public void run() 
			{
				doDefineExclusiveParms(null);
			}

			@Override
			public boolean isEnabled() 
			{
				return _exclusiveButton.isEnabled();
			}
		};
		define.add(action);
		
		action = new Action(MacroFileResources.PARM_DEP)
		{
			@Override
			public void run() 
			{
				doDefineDependency(null);
			}
			
			@Override
			public boolean isEnabled() 
			{
				return _dependencyButton.isEnabled();
			}
		};
		define.add(action);
		
		Action bl = new Action(MacroFileResources.BRACKET_LIST_MENU)
		{
			
			
		};
		
		define.add(bl);
		
		manager.add(define);
		
		action = new Action(MacroFileResources.EDIT_BUTTON)
		{
			@Override
			public void run() 
			{
				doEdit();
			}

			@Override
			public boolean isEnabled() {
				return _editButton.isEnabled();
			}
		};
		manager.add(action);
		
		action = new Action(MacroFileResources.DELETE_BUTTON)
		{
			@Override
			public void run() 
			{
				doDelete();
			}

			@Override
			public boolean isEnabled() {
				return _deleteButton.isEnabled();
			}
		};
		manager.add(action);
	}
	
	/**
	 * Removes every selected relationship from the content provider, skips non-relationship items,
	 * and does nothing on an empty selection.
	 */
	private void doDelete()
	{
		ISelection selection = _tableViewer.getSelection();
		if (selection instanceof IStructuredSelection && !selection.isEmpty())
		{
			List<?> selectedItems = ((IStructuredSelection)selection).toList();
			for (Object item : selectedItems)
			{
				if (item instanceof IParameterRelationship)
				{
					_contentProvider.remove((IParameterRelationship)item);
				}
			}
			_tableViewer.refresh();
			// The remaining relationships and the selection have changed, so availability and
			// edit/delete states are recomputed.
			enableFields();
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) 
	{
		// Default selection, such as Enter on a focused button, is treated the same as a click.
		widgetSelected(e);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		// Dispatches by widget identity; the define buttons pass null so that the dialog creates a
		// new relationship.
		if (e.widget == _exclusiveButton)
			doDefineExclusiveParms(null);
		else if (e.widget == _deleteButton)
			doDelete();
		else if (e.widget == _editButton)
			doEdit();
		else if (e.widget == _dependencyButton)
			doDefineDependency(null);
		else if (e.widget == _bracketListButton)
			doDefineBracketList(null);
	}

	/**
	 * Passing null defines a new dependency, and passing an existing one edits it; the dialog also
	 * receives the parameters and the live relationship list.
	 */
	private void doDefineDependency(DependencyRelationship relationship) 
	{		
		DefineDependencyParameterDialog dialog = new DefineDependencyParameterDialog(getShell(), _parameters, relationship, _contentProvider.getRelationships());
		dialog.open();
		if (dialog.getReturnCode()==InputDialog.OK)
		{
			IParameterRelationship newRel = dialog.getRelationship();
			// If the dialog returns the object it was given, that object is already in the list
			// and only a refresh is needed; any other returned object is added.
			if (newRel != relationship)
				_contentProvider.addRelationship(newRel);
			_tableViewer.refresh();
		}
		// Runs on cancel too, so button states are recomputed after every dialog.
		enableFields();
	}

	/**
	 * Same flow as doDefineDependency, for bracket-list relationships.
	 */
	private void doDefineBracketList(BracketListRelationship relationship) 
	{		
		DefineBracketListParameterDialog dialog = new DefineBracketListParameterDialog(getShell(), _parameters, relationship, _contentProvider.getRelationships());
		dialog.open();
		if (dialog.getReturnCode()==InputDialog.OK)
		{
			IParameterRelationship newRel = dialog.getRelationship();
			if (newRel != relationship)
				_contentProvider.addRelationship(newRel);
			_tableViewer.refresh();
		}
		enableFields();
	}

	/**
	 * Same flow as doDefineDependency, for exclusive relationships.
	 */
	private void doDefineExclusiveParms(ExclusiveParameterRelationship relationship) 
	{
		DefineExclusiveParametersDialog dialog = new DefineExclusiveParametersDialog(getShell(), _parameters, relationship, _contentProvider.getRelationships());
		dialog.open();
		if (dialog.getReturnCode()==InputDialog.OK)
		{
			IParameterRelationship newRel = dialog.getRelationship();
			if (newRel != relationship)
				_contentProvider.addRelationship(newRel);
			_tableViewer.refresh();
		}
		enableFields();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Control#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);
		// Whenever visibility changes, buttons and message are recomputed from the current
		// parameters and relationships.
		enableFields();
		validateComposite();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) 
	{
		enableFields();
		validateComposite();
	}
	
	/**
	 * Opens the dialog that matches the type of the first selected relationship; other types and
	 * an empty selection do nothing. Double-click reaches here whatever the number of selected
	 * rows.
	 */
	private void doEdit()
	{
		ISelection selection = _tableViewer.getSelection();
		if (selection instanceof IStructuredSelection)
		{
			Object item = ((IStructuredSelection)selection).getFirstElement();
			if (item instanceof ExclusiveParameterRelationship)
				doDefineExclusiveParms((ExclusiveParameterRelationship) item);
			else if (item instanceof DependencyRelationship)
				doDefineDependency((DependencyRelationship)item);
			else if (item instanceof BracketListRelationship)
				doDefineBracketList((BracketListRelationship)item);
		}
	}
	
	/**
	 * Set the list of parameters the relationships are defined on
	 * 
	 * @param parameters
	 */
	public void setParameters(List<IParameter> parameters)
	{
		_parameters = parameters;
		// Refresh and enableFields pick up the new list; the message is next updated by setVisible
		// or a selection change.
		_tableViewer.refresh();
		enableFields();
	}

	/**
	 * Get the list of relationships created in this dialog
	 * 
	 * @return the relationships
	 */
	public List<IParameterRelationship> getRelationships()
	{
		// Returns the provider's live list, not a copy, so later edits in this composite show
		// through it.
		return _contentProvider.getRelationships();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent event)
	{
		doEdit();
		
	}

}
