package com.ibm.tpf.core.commonnavigator;

import com.ibm.cic.install.info.ILocation;
import com.ibm.cic.install.info.IPackage;
import com.ibm.cic.install.info.InstallInfoUtils;
import com.ibm.etools.common.navigator.CommonNavigatorActionContext;
import com.ibm.etools.common.navigator.core.CommonNavigatorPlugin;
import com.ibm.tpf.core.MenuCreator;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFWorkbenchAdapter;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.core.view.TPFProjectNavigatorActionGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.internal.resources.WorkspaceRoot;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;

/**
 * Adds TPF menu items, global action handlers and a status-line message to the common navigator.
 * Most work is delegated to an action group that setContext creates.
 */
public class TPFCommonActionProvider extends CommonActionProvider
{
	/**
	 * Null means the offerings have not been looked up yet. The map and the flags below are shared
	 * by all instances. The flags are only ever set to true, never reset.
	 */
	private static Map<String, IPackage> INSTALLED_OFFERINGS = null;
	private static String PACKAGE_ID_RDP = "com.ibm.rational.developer.aixlinux";
	public static String PACKAGE_ID_DATASTUDIO = "com.ibm.datastudio";
	private static boolean IS_SHELL_SHARED_WITH_RDP = false;
	private static boolean IS_SHELL_SHARED_WITH_DATASTUDIO = false;
	
	protected TPFProjectNavigatorActionGroup actionGroup = null;
	protected TreeViewer viewer;
	
	public TPFCommonActionProvider()
	{
		super();
	}
	
	/**
	 * Adds the TPF specific menu selections.
	 */
	public void fillContextMenu(IMenuManager menu)
	{
		IWorkbenchPartSite site = null;

		// go ahead and tell TPFProjectNavigatorActionGroup to add it's menu items
		
		try 
		{
			// Any missing window, page or part in this chain throws a NullPointerException, which
			// the catch below handles.
			site = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().getSite();
			if (site.getPluginId().equals("com.ibm.ftt.customizations.enterprise") && 
					site.getId().equals("com.ibm.ftt.customizations.enterprise.projects.view"))
			{
				IStructuredSelection selection = ((IStructuredSelection) getContext().getSelection());
				/*
				 * Dont process the common navigator ui if 
				 * - No selection OR
				 * - The selected item is workspace
				 */
				if (selection.isEmpty() || (selection.getFirstElement() instanceof WorkspaceRoot ))
				{
					return;
				}	
			}
		}
		catch (NullPointerException e)
		{
			// When no active part can be found, the RDP offering check decides whether the empty
			// or workspace-root selection is skipped.
			if (isShellSharedWithRDp())
			{
				/*
				* The NullPointerException is expected here, because site will be null
				* if the Workbench site is null.
				*/
				IStructuredSelection selection = ((IStructuredSelection) getContext().getSelection());
				/*
				 * Dont process the common navigator ui if 
				 * - No selection OR
				 * - The selected item is workspace
				 */
				if (selection.isEmpty() || (selection.getFirstElement() instanceof WorkspaceRoot ))
				{
					return;
				}	
			}
		}
		// Throws a NullPointerException if setContext has not yet created actionGroup.
		actionGroup.fillContextMenu(menu);
		// let the menu creator contribute its items to the context menu
		MenuCreator creator = getCreator();
		if (creator != null){
			creator.menuAboutToShow(menu);
		}	
			
		// The site is looked up again after the menu has been filled, because merging needs the
		// contributed submenus to be in place.
		try 
		{
			site = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart().getSite();
			if (site.getPluginId().equals("com.ibm.ftt.customizations.enterprise") && 
					site.getId().equals("com.ibm.ftt.customizations.enterprise.projects.view"))
			{
				mergeNewSubmenus(menu);	
			}
		}
		catch (NullPointerException e)
		{
			if (isShellSharedWithRDp())
			{
				/*
				 * We merge only when the view is the common navigator based
				 * project explorer of Enterprise plugin. Hence the plugin and
				 * id check.
				 * 
				 * The NullPointerException is expected here, because site will
				 * be null if the Workbench site is null.
				 */
				mergeNewSubmenus(menu);
			}
		}
	}
	
	/**
	 * Merges the enterprise new submenu and the TPF new sub menus
	 * 
	 * @param menu
	 */
	private void mergeNewSubmenus(IMenuManager menu)
	{
		MenuManager enterpriseNewSubmenu = null;
		MenuManager tpfNewSubmenu = null;
		
		/*
		 * Look for the 'new' submenus listed on this common context menu: the enterprise
		 * 'new' menu has the id "menu.new", and the first submenu following it is taken
		 * as the TPF 'new' menu.
		 */
		IContributionItem [] items = menu.getItems();
		// The order of the two checks matters. The TPF test runs before the "menu.new" test, so
		// the enterprise menu is never taken as its own partner. For items [A, menu.new, B, C], B
		// becomes the TPF menu.
		for (IContributionItem item : items)
		{
			if (item instanceof MenuManager && enterpriseNewSubmenu != null && tpfNewSubmenu == null)
			{
				tpfNewSubmenu = (MenuManager)item;
			}
			if (item instanceof MenuManager && "menu.new".equals(item.getId()))
			{
				enterpriseNewSubmenu = (MenuManager)item;
			}
		}
		
		// if we found the 'enterprise new menu' and the 'TPF new menu', then we merge them together here
		if (enterpriseNewSubmenu != null && tpfNewSubmenu != null)
		{
			// remove the 'tpf new menu' from the context menu manager so we can merge it with the 'enterprise new menu'
			menu.remove(tpfNewSubmenu);
			// cycle through all the items in the 'tpf new menu' and put them in the 'enterprise new menu'
			for (IContributionItem item : tpfNewSubmenu.getItems())
			{
				boolean shouldAddToNewSubMenu = true;
				/*
				 * Exclude actions from the unix plugin and the following actions
				 * - New TPF Project
				 * - New zLinux Project 
				 * - New MVS Project
				 * - New
				 */
				if (item instanceof ActionContributionItem) 
				{
					IAction action = ((ActionContributionItem) item).getAction();
					String actionClassName = action.getClass().getCanonicalName();
					if (actionClassName.startsWith("com.ibm.ftt.customizations.enterprise.unix")
						|| actionClassName.equals("com.ibm.tpf.core.ui.actions.NewTPFProjectAction")
						|| actionClassName.equals("com.ibm.etools.zlinux.projects.actions.NewZLinuxProjectAction")
						|| actionClassName.equals("com.ibm.ftt.projects.view.ui.create.actions.PBSystemNewMVSProjectAction")
						|| actionClassName.equals("org.eclipse.ui.actions.NewWizardAction"))
					{
						shouldAddToNewSubMenu = false;
					}
				}	
				
				if (shouldAddToNewSubMenu)
				{
					// JFace throws an IllegalArgumentException if the enterprise menu has no group
					// with this id.
					enterpriseNewSubmenu.appendToGroup("external.contributions", item);
				}
			}
		}
	}
	
	protected MenuCreator getCreator() 
	{
		MenuCreator creator = null;
		// The viewer is null until setContext has received a CommonNavigatorActionContext.
		if (CommonNavigatorPlugin.getDefault().getCommonNavigator() != null && viewer != null) {
			creator = new MenuCreator(CommonNavigatorPlugin.getDefault().getCommonNavigator(), viewer);
		}
		return creator;
	}


	public void fillActionBars(IActionBars actionBars)
	{
		if (getContext() != null)
		{
			IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();

			if (selection == null || selection.isEmpty())
			{
				// nothing to contribute without a selection
				return;
			}

			actionGroup.fillActionBars(actionBars);
			
			// The Open and key handlers are set only when every selected element is a TPF
			// resource. Any other selection leaves the previously set handlers in place.
			if (isTPFSelection(selection))
			{
				actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", openAction);
				actionBars.setGlobalActionHandler("handleKeyAction", handleKeyAction);
			}
			
			updateStatusLine(actionBars.getStatusLineManager(), selection);
		}
	}
	
	private void updateStatusLine(IStatusLineManager statusLineManager, IStructuredSelection selection)
	{
		String message = getStatusLineMessage(selection);

		if (message != null)
		{
			statusLineManager.setMessage(message);
		}
	}
	
	private String getStatusLineMessage(IStructuredSelection selection) 
	{
		// A multi-element selection returns an empty string, which blanks the status line.
		if (selection.size() == 1) 
		{
			Object o = selection.getFirstElement();
			if (o instanceof AbstractTPFResource)
			{
				// The NONE label is shown when the resource has a null or empty target system
				// name, for example "label [name]".
				String currTargetEnv = TPFCoreAccessor.getString("InfoPropertyPage.Current.TargetEnv.NONE");
				String name = ((AbstractTPFResource)o).getCurrentTargetSystemName();
				if (name != null && name.length() > 0)
					currTargetEnv = name;
				return TPFWorkbenchAdapter.getInstance().getLabel(o) + " ["+currTargetEnv+"]";
			}
			else if (o instanceof IResource)
			{
				return ((IResource) o).getName();
			}
		}
		return "";
	}
	
    public ActionContext getContext() 
    {
    	if (actionGroup != null)
    	{
    		return actionGroup.getContext();
    	}
		return null;
	}
	
	public void setContext(ActionContext context)
	{
		if (context instanceof CommonNavigatorActionContext)
		{
			viewer = ((CommonNavigatorActionContext)context).getViewer();
			
			// The group and the open action are created only once. Later contexts update the
			// viewer field and the group's context, but the group keeps the first viewer.
			if (actionGroup == null)
			{
				actionGroup = new TPFProjectNavigatorActionGroup (viewer);
				
				openAction = new Action()
				{
					public void run()
					{
						// Reads the selection at run time, not the selection present when the
						// action was created.
						IStructuredSelection tpfSSel = (IStructuredSelection)getContext().getSelection();
						Object tpfObject = tpfSSel.getFirstElement();
						if (tpfObject instanceof AbstractTPFResource)
						{
							TPFOpenAction open_file_action = new TPFOpenAction();
							open_file_action.selectionChanged(tpfSSel);
							open_file_action.run();
						}
	
						// The refresh runs even when the first element is not a TPF resource.
						TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(tpfObject);
					}
				};			
			}
			
			actionGroup.setContext(context);
			
		}
	}
	
	public void updateActionBars()
	{
		actionGroup.updateActionBars();
	}
	
	private boolean isTPFSelection(IStructuredSelection selection)
	{
		if (selection != null)
		{
			for (Iterator iter = selection.iterator(); iter.hasNext();)
			{
				Object selectedObject = iter.next();
				if (!(selectedObject instanceof AbstractTPFResource))
					return false;
			}
		}
		else
		{
			return false;
		}

		return true;
	}

    public void dispose() 
    {
    	if (actionGroup != null)
    	{
    		actionGroup.dispose();
    	}
    }
    
    protected IAction openAction;

    protected IAction handleKeyAction = new Action()
    {
		// Expects event.data to hold the original KeyEvent; any other payload fails the cast.
		public void runWithEvent(Event event)
		{
			// Ctrl+F12 is not passed on
    		if(event.keyCode == SWT.F12 && ((event.stateMask & SWT.CTRL) > 0)) {
    			return;
    		}

    		// we need to pass the original event to the TPF code.
    		actionGroup.handleKeyPressed((KeyEvent)event.data);
		}
	};
	
	/**
	 * Retrieve the list of installed offerings. If property cic.appDataLocation is null, don't do anything
	 */
	private void getInstalledOfferings() 
	{
		String loc = System.getProperty("cic.appDataLocation"); //$NON-NLS-1$
		// Without this property the map stays null, so both checks return false and the lookup is
		// repeated on every call.
		if (loc == null)
			return;

		try
		{
			// The map is created before the lookup. A CoreException therefore leaves it empty but
			// non-null, so the lookup is not retried and both flags stay false.
			INSTALLED_OFFERINGS = new HashMap<String, IPackage>();
			ILocation location = InstallInfoUtils.getCurrentLocation();
			IPackage[] packages = location.getPackages();
			for (IPackage pkg : packages)
			{
				if ("offering".equals(pkg.getKind()))
				{
					INSTALLED_OFFERINGS.put(pkg.getId(), pkg);
					// A prefix match, so package ids that extend the base id also count.
					if (pkg.getId().startsWith(PACKAGE_ID_RDP))
					{
						IS_SHELL_SHARED_WITH_RDP = true;
					}
					if (pkg.getId().startsWith(PACKAGE_ID_DATASTUDIO))
					{
						IS_SHELL_SHARED_WITH_DATASTUDIO = true;
					}
				}
			}
		}
		catch (CoreException e)
		{
		}
	}

	/**
	 * Returns true only if the installed offerings contain
	 * RDP
	 */
	private boolean isShellSharedWithRDp()
	{
		if (INSTALLED_OFFERINGS == null)
		{
			getInstalledOfferings();
		}
		return IS_SHELL_SHARED_WITH_RDP;
	}
	/**
	 * Returns true only if the installed offerings contain
	 * DataStudio
	 */
	private boolean isShellSharedWithDataStudio()
	{
		if (INSTALLED_OFFERINGS == null)
		{
			getInstalledOfferings();
		}
		return IS_SHELL_SHARED_WITH_DATASTUDIO;
	}
	
}
