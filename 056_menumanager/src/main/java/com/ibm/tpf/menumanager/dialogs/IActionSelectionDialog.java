package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * This dialog allows the user to select an IAction available on the
 * platform.
 * It shows a list of all IAction plugins on the system.
 * 
 */
public class IActionSelectionDialog extends TitleAreaDialog
{
	private FilteredTree actionFilterTree;
	/**
	 * Null until OK is pressed with an action selected.
	 */
	private String actionID;
	private String initialIAction;
	
	/**
	 * Create a new IAction selection dialog.
	 * @param initialIAction The iaction ID which should be selected initially
	 */
	public IActionSelectionDialog(Shell parentShell, String initialIAction)
	{
		super(parentShell);
		this.initialIAction = initialIAction;
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		getShell().setText(DialogResources.getString("IActionSelectionDialog.0")); //$NON-NLS-1$
		setTitle(DialogResources.getString("IActionSelectionDialog.0")); //$NON-NLS-1$
		setMessage(DialogResources.getString("IActionSelectionDialog.2")); //$NON-NLS-1$
	    Composite composite = CommonControls.createComposite(parent);
		PatternFilter filter = new PatternFilter();
		// Lets typed text match anywhere in a name, not only at its start.
		filter.setIncludeLeadingWildcard(true);
		actionFilterTree = new FilteredTree(composite, SWT.SINGLE
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, filter);
		actionFilterTree.getViewer().setContentProvider(new IActionContentProvider());
		actionFilterTree.getViewer().setLabelProvider(new IActionLabelProvider());
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 250;
		actionFilterTree.setLayoutData(gd);
		// setInitialSelection reads this input back, so the input must be set first.
		actionFilterTree.getViewer().setInput(fillInput());
		// Runs before the selection listener is added, so it triggers no validation.
		// createContents then disables OK, so the user must change the selection before OK is
		// enabled.
		setInitialSelection();
		actionFilterTree.getViewer().addSelectionChangedListener(
			new ISelectionChangedListener()
			{
				public void selectionChanged(SelectionChangedEvent event)
				{
					ISelection selection = actionFilterTree.getViewer().getSelection();
					// Only an action node makes the dialog valid. An empty selection or a plugin
					// node shows the error and keeps OK disabled.
					if (selection instanceof IStructuredSelection)
					{
						if (selection.isEmpty())
						{
							setErrorMessage(DialogResources.getString("IActionSelectionDialog.3")); //$NON-NLS-1$
							setValid(false);
							return;
						}
						Object obj = ((IStructuredSelection)selection).getFirstElement();
						if (obj instanceof Plugin)
						{
							setErrorMessage(DialogResources.getString("IActionSelectionDialog.3")); //$NON-NLS-1$
							setValid(false);
							return;
						}
						setErrorMessage(null);
						setValid(true);
						
					}
					
				}			
			}
		);
		actionFilterTree.getViewer().addDoubleClickListener(
			new IDoubleClickListener()
			{
				public void doubleClick(DoubleClickEvent event)
				{
					IStructuredSelection sel = (IStructuredSelection)event.getSelection();
					// Double-clicking an action accepts it; double-clicking a plugin node expands
					// it one level.
					if (sel.getFirstElement() instanceof IAction)
					{
						okPressed();
					}
					else
					{
						actionFilterTree.getViewer().expandToLevel(sel.getFirstElement(), 1);
					}
				}
			}
		);
    // set up for context sensitive help
    PlatformUI.
    getWorkbench().
    getHelpSystem().
        setHelp(composite, 
            CommonResources.getHelpResourceString("actionselection")); //$NON-NLS-1$

		return composite;
	}
	
	/**
	 * sets the initial selection of iaction on the dialog
	 */
	private void setInitialSelection()
	{
		// The input is always the Plugin[] built by fillInput.
		Plugin[] plugins = (Plugin[]) actionFilterTree.getViewer().getInput();
		if (plugins != null)
		{
			for (int i = 0; i < plugins.length; i++)
			{
				Plugin plugin = plugins[i];
				IAction[] actions = plugin.IActionIDs;
				if (actions != null)
				{
					for (int j = 0; j < actions.length; j++)
					{
						if (isInitial(actions[j]))
						{
							// Only the first matching action is selected. The same instance from
							// the input is passed, so the viewer finds it by identity.
							actionFilterTree.getViewer().setSelection(new StructuredSelection(actions[j]));
							return;
						}
					}
				}				
			}
		}
	}
	/**
	 * Determines if the iaction is the initial selection
	 * @param action The action to check
	 * @return If the action is the initial selection
	 */
	private boolean isInitial(IAction action)
	{
		// Exact, case-sensitive match. A null initialIAction matches nothing, so nothing is
		// preselected.
		return action.name.equals(initialIAction);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent)
	{
		Control control = super.createContents(parent);
		// Must follow super.createContents, which creates the OK button.
		setValid(false);
		return control;
	}
  	/**
	 * Sets this dialog to be valid or invalid.
	 * @param b true to enable the OK button
	 */
	private void setValid(boolean b)
	{
		// getButton returns null before the buttons exist, so this is only valid after
		// createContents.
		getButton(OK).setEnabled(b);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed()
	{
		//has a valid iaction selection
		IStructuredSelection selection = (IStructuredSelection)actionFilterTree.getViewer().getSelection();
		// The cast holds because OK is enabled only for an action selection, and double-click
		// calls this only for an action.
		IAction action = (IAction)selection.getFirstElement();
		actionID = action.name;
			
		super.okPressed();
	}
	/**
	 * Returns the action ID for the selection on the dialog.
	 * @return The ID of an action (IAction plugin).
	 */
	public String getActionID()
	{
		return actionID;
	}
	/**
	 * Builds the tree input: one node per IAction plugin with its actions.
	 * @return The binding of plugins to actions - Plugin[]
	 */
	private Plugin[] fillInput()
	{
		// One node per plugin ID. A plugin with no actions still appears, with an empty array, so
		// it shows as a leaf that cannot be chosen.
		Vector plugins = ExtensionPointManager.getInstance().getIActionPluginIDs();
		Vector<Plugin> result = new Vector<Plugin>();
		if (plugins != null)
		{
			for (int i = 0; i < plugins.size(); i++)
			{
				Plugin plugin = new Plugin();
				plugin.name = (String)plugins.get(i);
				plugin.IActionIDs = 
					getIActions(plugin, ExtensionPointManager.getInstance().getIActionIDsForPluginID(plugin.name));
				result.add(plugin);
			}			
		}
		// Never null: with no plugin IDs the result is an empty array.
		return result.toArray(new Plugin[result.size()]);
	}
	/**
	 * gets the actions to have for a plugin
	 * @param plugin The plugin to find actions for
	 * @param actionIDsForPluginID The available actions
	 * @return The actions found
	 */
	private IAction[] getIActions(Plugin plugin, Vector actionIDsForPluginID)
	{
		Vector<IAction> iactions = new Vector<IAction>();
		if (actionIDsForPluginID != null)
		{
			for (int i = 0; i < actionIDsForPluginID.size(); i++)
			{
				IAction action = new IAction();
				action.name = (String)actionIDsForPluginID.get(i);
				// Back-link returned by getParent, letting the viewer walk from a selected action
				// up to its plugin.
				action.parent = plugin;
				iactions.add(action);
			}
		}
		return iactions.toArray(new IAction[iactions.size()]);
	}
	/**
	 * Content provider for the IAction page.
	 */
	private static class IActionContentProvider implements ITreeContentProvider
	{
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
		 */
		public Object[] getChildren(Object parentElement)
		{
			// The Plugin[] input is the root; getElements delegates here, so the plugins form the
			// top level.
			if (parentElement instanceof Plugin[])
			{
				return (Plugin[])parentElement;
			}
			if (parentElement instanceof Plugin)
			{
				Plugin plugin = (Plugin)parentElement;
				return plugin.IActionIDs;
			}
			// Actions and unknown elements have no children.
			return new Object[0];
		}
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
		 */
		public Object getParent(Object element)
		{
			if (element instanceof IAction)
			{
				return ((IAction)element).parent;
			}
			return null;
		}
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
		 */
		public boolean hasChildren(Object element)
		{
			// Builds the full child array just to test whether it is empty.
			if (getChildren(element).length > 0)
			{
				return true;
			}
			return false;
		}
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement)
		{
			return getChildren(inputElement);
		}
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose()
		{
			
		}
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
			
		}
		
	}
	/**
	 * Label provider for the IAction page.
	 */
	private static class IActionLabelProvider extends LabelProvider
	{
		/**
		 *  The image for IActions.
		 */
		private Image actionImage = 
			ImageRepository.getInstance().getImageDescriptor
				("obj16/pluginclass_obj.gif").createImage(); //$NON-NLS-1$
		/**
		 *  The image for IAction plugin nodes.
		 */
		private Image pluginImage = 
			ImageRepository.getInstance().getImageDescriptor
				("obj16/open_folder.gif").createImage(); //$NON-NLS-1$

		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
		 */
		public Image getImage(Object element)
		{
			if (element instanceof Plugin)
			{
				return pluginImage;
			}
			if (element instanceof IAction)
			{
				return actionImage;
			}
			return null;

		}
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
		 */
		public String getText(Object element)
		{
			if (element instanceof Plugin)
			{
				return ((Plugin)element).name;
			}
			if (element instanceof IAction)
			{
				return ((IAction)element).name;
			}
			return null;
		}
	    /**
	     * Disposes the images as needed.
	     */
	    public void dispose() 
	    {
	    	// The images are created per provider instance, so they are released here; the viewer
	    	// disposes its label provider when its control is disposed.
	    	pluginImage.dispose();
	    	actionImage.dispose();
	    	super.dispose();
	    }

		
	}
	/**
	 * The data structure for a plugin.
	 * name is the plugin ID and IActionIDs are the action IDs.
	 *
	 */
	private static class Plugin
	{
		public String name;
		public IAction[] IActionIDs;
	}
	/**
	 * The datastructure for an iaction.
	 * name is the iaction id, parent is the owning plugin.
	 *
	 */
	private static class IAction
	{
		public String name;
		public Plugin parent;
	}
}
