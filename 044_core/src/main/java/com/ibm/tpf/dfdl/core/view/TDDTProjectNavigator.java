package com.ibm.tpf.dfdl.core.view;

import com.ibm.tpf.core.view.TPFProjectNavigatorResources;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.editors.TDDTWelcomeEditorInput;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.util.TDDTWizardUtils;
import com.ibm.tpf.dfdl.core.view.actions.DeleteProjectAction;
import com.ibm.tpf.dfdl.core.view.actions.NewTDDTProjectAction;
import com.ibm.tpf.dfdl.core.view.actions.OpenLoadfileAction;
import com.ibm.tpf.dfdl.core.view.actions.OpenWelcomePage;
import com.ibm.tpf.dfdl.core.view.actions.OpenWithDFDLEditorAction;
import com.ibm.tpf.dfdl.core.view.actions.OpenWithWizardAction;
import com.ibm.tpf.dfdl.core.view.actions.PropertiesWrapperAction;
import com.ibm.tpf.dfdl.core.view.actions.RefreshAllProjectsAction;
import com.ibm.tpf.dfdl.core.view.actions.RefreshProjectAction;
import com.ibm.tpf.dfdl.core.view.actions.RemoveFromProjectAction;
import com.ibm.tpf.dfdl.core.view.actions.TDDTDoubleClickListener;
import com.ibm.tpf.dfdl.core.view.actions.TDDTLoadUsingLoadTPFAction;
import com.ibm.tpf.dfdl.core.view.actions.TDDTZOLDRActivateTPFProjectAction;
import com.ibm.tpf.dfdl.core.view.actions.TDDTZOLDRDeleteTPFLoadsetAction;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class TDDTProjectNavigator extends ViewPart {
	
	protected TreeViewer treeViewer;
	// empty until the view sets its input: a navigator not (yet) shown has a model with no projects
	protected TDDTProjectModel root = new TDDTProjectModel();
	private static TDDTProjectNavigator navigator;

	/**
	 * Only the first instance constructed becomes the shared navigator. Later instances do not
	 * replace it.
	 */
	public TDDTProjectNavigator() {
		//register this instance as the shared navigator (the view shown last)
		navigator = this;

	}

	public static TDDTProjectNavigator getInstance() {
		if (navigator == null) {
			navigator = new TDDTProjectNavigator();
		}
		return navigator;
	}

	public void createPartControl(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		parent.setLayout(layout);
		GridData layoutData = new GridData();
		treeViewer = new TreeViewer(parent);
		treeViewer.setContentProvider(new TDDTContentProvider());
		treeViewer.setLabelProvider(new DecoratingLabelProvider(new TDDTLabelProvider(), 
				PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
		// Hash lookup needs elements whose equals and hashCode stay consistent while they are in
		// the tree.
		treeViewer.setUseHashlookup(true);
		layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.verticalAlignment = GridData.FILL;
		treeViewer.getControl().setLayoutData(layoutData);
		createActions();
		createMenus();
		createToolbar();
		hookListeners();

		// Input depends on the core init job. If that job is still running, init is deferred to a
		// background job that waits for it and then runs init on the UI thread.
		if(!TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFDFDLCORE_JOB)){		
			/* the viewer does not set its input until the init job
			 * for TPFDFDLCorePlugin has finished.
			 */
			Job initTableView = new Job(IJobConstants.INIT_TDDT_TABLEVIEW_JOB){
				protected IStatus run(IProgressMonitor monitor) {
					TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFDFDLCORE_JOB);
					Display.getDefault().asyncExec(new Runnable(){
						public void run(){
							init(parent);
						}
					});
					return Status.OK_STATUS;
				}			
			};	
			initTableView.schedule();
		}else {
			init(parent);
		}

		// Set at once, even when init is deferred, so the site has a selection provider before the
		// input exists.
		getSite().setSelectionProvider(treeViewer);
		//open welcome page
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
 		try
        {
            // This id must match the id under which the welcome editor is registered.
            page.openEditor(new TDDTWelcomeEditorInput(), "com.ibm.tpf.dfdl.core.editors.TDDTWelcomeEditor");
        } catch (PartInitException e) {
        	e.printStackTrace();
        }
 		
	}
	/**
	 * Sets input for the treeviewer and registers the viewer with the TDDTProjectViewerManager
	 * @param parent
	 */
	private void init(Composite parent){
		// Input is set before the viewer is registered, so refreshAllViewers never reaches this
		// viewer without input.
		treeViewer.setInput(getInitialInput());
		TDDTProjectRoot.getInstance().getTDDTProjectViewerManager().registerViewer(treeViewer);
		refreshView();
	}
	
	// Add listeners here.
	protected void hookListeners() {
		treeViewer.addDoubleClickListener(new TDDTDoubleClickListener());
		//adding context menu, must implement fillContextMenu()	
		MenuManager manager = new MenuManager();			
		Menu menu = manager.createContextMenu(treeViewer.getControl());	
		// The menu is emptied each time it opens and rebuilt by fillContextMenu from the current
		// selection.
		manager.setRemoveAllWhenShown(true);
		manager.addMenuListener(new IMenuListener() {			
			public void menuAboutToShow(IMenuManager mgr) {
				fillContextMenu(mgr);						
			}			
		});	
		treeViewer.getControl().setMenu(menu);
	}

	/**
	 * Right click context menu is built here.
	 * Actions are added here to make them available
	 * @param mgr
	 */
	private void fillContextMenu(IMenuManager mgr){
		if (treeViewer.getSelection().isEmpty()){
			//no selection, so create new project is first in list
			mgr.add(new NewTDDTProjectAction());					
		} else {
			//there is a selection
			TreeSelection treeSelection = (TreeSelection) treeViewer.getSelection();
			// A multiple selection offers only removal, and only when the selection analysis
			// allows it. It gets no Properties entry.
			if (treeSelection.size() > 1) {		//there is more than one selection
				if (TDDTWizardUtils.analyzeTreeSelectionForNavigator(treeSelection)) {
					mgr.add(new RemoveFromProjectAction(treeViewer));
				}
			} else {
				//only one item is selected
				Object selection = ((TreeSelection)treeViewer.getSelection()).getFirstElement();		
				if(selection instanceof TDDTFileModel){
					fillFileMenu(mgr,(TDDTFileModel)selection);
				}else if(selection instanceof TDDTFolderModel){
					fillFolderMenu(mgr,(TDDTFolderModel)selection);
				}else if(selection instanceof TDDTProjectModel){
					fillProjectMenu(mgr,(TDDTProjectModel)selection);
				}				
				mgr.add(new Separator());	
				//add common actions
				IShellProvider shellProvider = TPFDFDLCorePlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
				mgr.add(new PropertiesWrapperAction(shellProvider, treeViewer));
			}	
		}
	}

	/*
	 * Inserts actions that are valid for files into the context menu
	 * 
	 */
	private void fillFileMenu(IMenuManager mgr, TDDTFileModel file){		
		String fileName = file.getName();
		// Assumes the file has a parent folder. Files added by addFile always get their folder as
		// parent.
		String folderName = file.getParentFolder().getName();
		// Files in Other get an open action only when they are ".dfdl.xsd". Every ".dfdl.xsd"
		// opens in the DFDL editor, and every other file gets the edit wizard.
		if(folderName.equals("Other") || fileName.endsWith(".dfdl.xsd")){			
			if(fileName.endsWith(".dfdl.xsd")){
				mgr.add(new OpenWithDFDLEditorAction(treeViewer));	//Edit with dfdl editor
			}
		} else {			
			mgr.add(new OpenWithWizardAction(treeViewer, fileName, 2));	//Edits an existing file
		}	
		
		mgr.add(new RemoveFromProjectAction(treeViewer));	//removes file from project tree		
		
	}
	
	/**
	 * Inserts actions that are valid for folders into the context menu
	 */
	private void fillFolderMenu(IMenuManager mgr, TDDTFolderModel folder){
		String folderName = folder.getName();
		// showItem returns false for the grouping folders and for Database, User and Other, so
		// only the remaining folders get create wizards.
		if(showItem(folderName)){
			if(folderName.equals("Data Events") || folderName.equals("Signal Events")){
				mgr.add(new OpenWithWizardAction(treeViewer, folderName, 1));	//creates new XML 
			}
			mgr.add(new OpenWithWizardAction(treeViewer, folderName, 2));	//creates new dbr
			if(folderName.equals("Data Events")){
				mgr.add(new OpenWithWizardAction(treeViewer, folderName, 3));	//creates de dfdl schema and evda
				mgr.add(new OpenWithWizardAction(treeViewer, folderName, 4));	//creates hdl			
			}
		}
	}
	
	/**
	 * Inserts actions that are valid for projects into the context menu
	 */
	private void fillProjectMenu(IMenuManager mgr, TDDTProjectModel project){
		mgr.add(new NewTDDTProjectAction());
		mgr.add(new DeleteProjectAction(treeViewer));
		mgr.add(new RefreshProjectAction(treeViewer));
		mgr.add(new Separator());
		mgr.add(new OpenLoadfileAction(treeViewer));	//opens with loadfile editor		
		mgr.add(new TDDTLoadUsingLoadTPFAction(treeViewer));
		
		mgr.add(new TDDTZOLDRActivateTPFProjectAction(treeViewer));
		mgr.add(new TDDTZOLDRDeleteTPFLoadsetAction(treeViewer));
	}
	
	/**
	 * This method is used to restrict certain folder menu items	
	 * @param folderName
	 * @return true if we want to show create wizards
	 */
	private boolean showItem(String folderName){
		if(folderName.equals("Business Events")
				|| folderName.equals("DFDL Schemas")
				|| folderName.equals("Database")
				|| folderName.equals("User")
				|| folderName.equals("Other")){
			return false;
		}
		
		return true;
	}

	/**
	 * Create the menu items, but don't add them to the menu
	 */
	protected void createActions() {
	}

	/**
	 * This is where we want to add any "new" actions
	 */
	protected void addNewSomething() {
	}

	/**
	 * Creates items in the main menu, the one you see as text
	 */
	protected void createMenus() {
		IMenuManager rootMenuManager = getViewSite().getActionBars().getMenuManager();
		// The listener adds nothing and the menu is emptied each time it is shown, so the view
		// menu stays empty.
		rootMenuManager.setRemoveAllWhenShown(true);
		rootMenuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
			}
		});
	}

	/**
	 * Implementation of the toolbar actions.
	 */
	protected void createToolbar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars()
		.getToolBarManager();
		Action collapseAllAction = new Action(TPFProjectNavigatorResources
				.getString("TPFProjectNavigatorWorkspaceActionGroup.collapseAllAction.ToolTipText"), //$NON-NLS-1$
				PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor("IMG_ELCL_COLLAPSEALL")) {

			public void run() {
				// Collapses the tree of the view that owns this toolbar.
				TDDTProjectNavigator.this.collapseAll();
			}

		};
		toolbarManager.add(collapseAllAction);
		toolbarManager.add(new RefreshAllProjectsAction());  //refreshes all projects
		toolbarManager.add(new Separator());  //shows a seperator

		toolbarManager.add(new NewTDDTProjectAction());		//creates new project
		toolbarManager.add(new OpenWelcomePage());
	}

	/**
	 * The TDDTProjectModel object that holds all of our projects and their File children
	 * @return
	 */
	public TDDTProjectModel getInitialInput() {
		// Each call builds a fresh root and replaces the field.
		root = new TDDTProjectModel();
		TDDTProjectRoot tddtRoot = TDDTProjectRoot.getInstance();
		// Synchronizing first makes the project list below current.
		if (!tddtRoot.getIsSynchronized()){
			tddtRoot.synchronize();
		}	

		for (int i = 0; i < tddtRoot.getProjects().size(); i++) {
			// Built with its base project, so no lookup by name is needed. Files are loaded from
			// the cache before root.add fires its add event.
			TDDTProjectModel project = new TDDTProjectModel( tddtRoot.getProjects().get(i));
			 //load the project's files from the cache
			project.refreshFromCache();
			 //this will show the new project in the table
			root.add(project);
		}
		return root;
	}

	/**
	 * Does nothing
	 */
	public void setFocus() {
		//does nothing 
	}

	public TDDTProjectModel getRoot() {
		return root;
	}

	public void refreshView(){
		Display.getDefault().asyncExec(new Runnable(){
			public void run(){
				TDDTProjectRoot.getInstance().getTDDTProjectViewerManager().refreshAllViewers();
			}			
		});
	}

	/**
	 * Does nothing
	 */
	public void refreshProject(){	
	}

	public TreeViewer getTreeViewer(){
		return treeViewer;
	}

	public void collapseAll() {
		treeViewer.collapseAll();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.ViewPart#dispose()
	 */
	public void dispose() {
		// unregister tree as a viewer
		TDDTProjectRoot.getInstance().getTDDTProjectViewerManager().removeViewer(treeViewer);
		if (navigator == this) {
			navigator = null;
		}

		super.dispose();
	}

}
