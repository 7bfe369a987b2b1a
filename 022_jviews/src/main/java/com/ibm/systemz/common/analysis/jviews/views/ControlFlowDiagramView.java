package com.ibm.systemz.common.analysis.jviews.views;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.systemz.common.analysis.CommonAnalysisPlugin;
import com.ibm.systemz.common.analysis.Tracer;
import com.ibm.systemz.common.analysis.jviews.CommonJViewsPlugin;
import com.ibm.systemz.common.analysis.jviews.ControlFlowDiagramColors;
import com.ibm.systemz.common.analysis.jviews.IPCFCallback;
import com.ibm.systemz.common.analysis.jviews.IPCFObjectAction;
import com.ibm.systemz.common.analysis.jviews.IPCFView;
import com.ibm.systemz.common.analysis.jviews.Messages;

import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.INavigationLocation;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IShowInTarget;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IProgressConstants;

/**
 * Draw the data m_omContainer in a diagram.
 */
public class ControlFlowDiagramView extends ViewPart implements IPCFView
{

	/**
	 * View id for this part; the string is the same as the fully qualified class name.
	 */
	public static final String ID = "com.ibm.systemz.common.analysis.jviews.views.ControlFlowDiagramView"; //$NON-NLS-1$
    

    Composite composite;

    Control swtDiagrammer;

    private URL xmlFileURL;

    private URL cssFileURL;

    private IPCFCallback callbackDriver;

    private boolean unsupportedstatements;

    private ArrayList<Object> objectsList;

    private String previousFindString = "";//$NON-NLS-1$

    private ToggleShowHideNodeAction toggleHideExitAction;

    
	final FindField find = new FindField(this);
	
	private String focusNodeID;

	/**
	 * -1 until showAll sets it to 0; passed to the driver when the exit-node toggle redraws.
	 */
	private int focusNode = -1;
	
	/**
	 * false means flow to the focus node, as set by showAll through showFlowTo.
	 */
	private boolean FLOW_FROM = false;

	private ArrayList<IPCFObjectAction> objectActions;

	private IDialogSettings dialogSettings;

	// member/id constants
	public static final String DIALOGSTORE_HIDEEXITPARAMODE = "ControlFlowDiagramView.hideExitParaMode"; //$NON-NLS-1$
	private static final boolean DEFAULT_HIDE_MODE = false;

	// member data
	
	private boolean hideMode = false;			// Hide exit paragraphs?
	
	/**
	 * Needs an active workbench window when the view is constructed; this shell is kept as the
	 * parent of later dialogs.
	 */
	private Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

	private URL url = CommonJViewsPlugin.getDefault().getBundle().getEntry("icons/warning.gif"); //$NON-NLS-1$
	
	
	/**
	 * This view will draw the data m_omContainer in a diagram.
	 */
	public ControlFlowDiagramView() 
	{

		//Set the default state.
		objectsList = new ArrayList<Object>();

		// Get the current dialog settings
		dialogSettings = CommonAnalysisPlugin.getDefault().getDialogSettings();

		// Initialize settings boolean values.
		// If getting the hideMode setting returns null, there are no perspective settings.
		if (dialogSettings.get(DIALOGSTORE_HIDEEXITPARAMODE) == null) {
			// Seeds the setting only when absent, so a choice saved earlier survives; hideMode is
			// still false here, so exit nodes start shown.
			initializeDialogSettings();
		}
		
		// Object actions are built once per view instance and cleared in dispose.
		initObjectActions();
	}
	
	
	private void initializeDialogSettings() {
		
		dialogSettings.put(DIALOGSTORE_HIDEEXITPARAMODE, hideMode);
		
		Tracer.trace(this, 3, "dialog settings initialized to defaults"); //$NON-NLS-1$
	}


	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#getAdapter(java.lang.Class)
	 */
	@Override
	public Object getAdapter(final Class adapterType) {
		//If this view is asking for IShowIn, then delegate to the active
		//editor for IShowInTarget.
		if (IShowInTarget.class.equals(adapterType)) {

			// Drivers are looked up and instantiated again on every adapter request, not cached.
			IExtensionRegistry extReg = Platform.getExtensionRegistry();
			IConfigurationElement[] configEles = extReg.getConfigurationElementsFor("com.ibm.systemz.common.analysis.jviews.PCFDViewDriver"); 		//$NON-NLS-1$
			 
			if (configEles != null && configEles.length > 0) {

				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				final IEditorPart activeEditor = page.getActiveEditor();
				
				IEditorPart theEditor = activeEditor;

				// With no active editor, fall back to the open editor whose input is the same
				// object (identity, not equals) as the current navigation-history location.
				if ( activeEditor == null ) {
					IEditorReference[] openEditors = page.getEditorReferences();
					INavigationLocation cur = page.getNavigationHistory().getCurrentLocation();

					for (int i=0; i<openEditors.length; i++) {
						try {
							if ( openEditors[i].getEditorInput() == cur.getInput()) {
								theEditor = openEditors[i].getEditor(true);
								break;
							}

						} catch (PartInitException e) {
							// A reference that fails to initialise is skipped and the search goes
							// on.
							e.printStackTrace();
						}
					}
				}

				if ( theEditor == null ) {
					return super.getAdapter(adapterType);
				}

				// The editor's plugin id, and for the debug editor its wrapper class, decide which
				// driver applies.
				String activeEditorPluginID = theEditor.getSite().getPluginId(); 

				for (IConfigurationElement configurationElement : configEles) {
					try {
						Object obj = configurationElement.createExecutableExtension("driver"); //$NON-NLS-1$
						
						if ( obj instanceof IShowInTarget ) {
							String driverClassName = obj.getClass().getName(); 
							
							String activeEditorClassName = theEditor.getClass().getName(); // used with Host
							
							// The PL/I driver applies to its own editor or to the debug editor
							// wrapped as PL1Wrapper; the view menu is cleared because the
							// exit-node toggle is only offered for COBOL.
							if ( driverClassName.equals("com.ibm.systemz.pl1.analysis.ProgramControlFlowDriver") && //$NON-NLS-1$
									(activeEditorPluginID.equals("com.ibm.systemz.pl1.editor.jface") || //$NON-NLS-1$
										(activeEditorPluginID.equals("com.ibm.debug.pdt.editors.rdz") &&  //$NON-NLS-1$
												activeEditorClassName.equals("com.ibm.debug.pdt.internal.editors.rdz.PL1Wrapper")))) { //$NON-NLS-1$
								
								showHideViewMenu(false);								
								return obj;
							}
							
							// The COBOL driver matches the same way with COBOLWrapper; here the
							// menu gets the hide-exit toggle.
							if ( driverClassName.equals("com.ibm.systemz.cobol.analysis.controlflow.ProgramControlFlowDriver" ) && //$NON-NLS-1$
									(activeEditorPluginID.equals("com.ibm.systemz.cobol.editor.jface") || //$NON-NLS-1$
										(activeEditorPluginID.equals("com.ibm.debug.pdt.editors.rdz") &&  //$NON-NLS-1$
												activeEditorClassName.equals("com.ibm.debug.pdt.internal.editors.rdz.COBOLWrapper")))) { //$NON-NLS-1$
								showHideViewMenu(true);
								return obj;
							}
						}
					}
					catch (CoreException e) {
						// A driver that fails to load is skipped and the search goes on.
						e.printStackTrace();
					}
				}
			}
		}
		return super.getAdapter(adapterType);
	}
	
 
	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) 
	{
		composite = parent;
		makeActions();
	}

	
	/**
	 * Create the view menu actions.
	 */
	private void makeActions() {
		
		// A missing key reads as false, so exit nodes are shown by default.
		boolean hideExitNodes = dialogSettings.get(DIALOGSTORE_HIDEEXITPARAMODE) == null ? false :
			dialogSettings.getBoolean(DIALOGSTORE_HIDEEXITPARAMODE);
		
		// Create the hide exit nodes action
		toggleHideExitAction = new ToggleShowHideNodeAction(this, Messages.MENU_HIDE_EXIT_NODES, Messages.MENU_HIDE_EXIT_NODES, 
				Messages.MENU_FILTER_NODES, hideExitNodes) {
			
			public void run() {
				
				// Persist the choice first, then redraw around the current focus node and
				// direction.
				viewPart.setIncludeExitNodesMenu(this.isChecked());
				
				// Checked means hide, so the driver gets the inverse: checked gives
				// doIncludeExitNodes(false, focusNode, FLOW_FROM).
				callbackDriver.doIncludeExitNodes(!this.isChecked(), focusNode, FLOW_FROM);
			}
		};
	}
	
	
	protected void setIncludeExitNodesMenu(boolean checked) {
			
		// true while exit nodes are hidden.
		hideMode = checked;			// used by the current view

		// Initialize the dialog setting value for hide exit nodes mode
		dialogSettings.put(DIALOGSTORE_HIDEEXITPARAMODE, hideMode);
	}

	/**
	 * Fill the view's menu.
	 */
	private void fillViewMenu() {
		
		//Establish the menu bar for the view.
		IActionBars actionBars = getViewSite().getActionBars();
		IMenuManager viewMenu = actionBars.getMenuManager();
		viewMenu.add(new Separator());
		viewMenu.add(new Separator());
		
	}

	// public entry point to add or remove the View menu pop up
	public void showHideViewMenu( boolean showViewMenu) {
	//		Establish the menu bar for the view.
			IActionBars actionBars = getViewSite().getActionBars();
			IMenuManager viewMenu = actionBars.getMenuManager();
			
			// Clearing first keeps repeated calls from piling up separators and duplicate toggles.
			viewMenu.removeAll();
			
			//Establish the menu bar for the view in the case of COBOL
			if (showViewMenu) {
				viewMenu.add(new Separator());
				viewMenu.add(new Separator());
				viewMenu.add(toggleHideExitAction);
			}	
		}


	/**
	 * A job without the in-dialog property counts as not modal.
	 */
	public boolean isModal(Job job) {

		Boolean isModal = (Boolean) job
				.getProperty(IProgressConstants.PROPERTY_IN_DIALOG);
		if (isModal == null){
			return false;
		}
		return isModal.booleanValue();

	}
	
	protected void showResults() {
		// asyncExec opens the dialog on the UI thread whatever thread calls this.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				getReservationCompletedAction().run();
			}
		});
	}

	protected Action getReservationCompletedAction() {
		return new Action("Print status") { //$NON-NLS-1$
					public void run() {
							MessageDialog.openInformation(shell,
									Messages.PRINT_COMPLETE_TITLE,
									Messages.PRINT_COMPLETE_MESSAGE);
					}
				};
	} 
	
	protected void performNext() {
		

	}

	  
	  /*
	   * If the text has any results, then display a "No more matches found" message
	   * otherwise, display a "No matches found" message.
	   */
	  private void setNotFoundMessage(final Object currentObject, final String findStr) {
		  
		  // Gray placeholder text means nothing was searched, so no message is set.
		  if (find.getFindTextField().getForeground().equals(ControlFlowDiagramColors.LIGHT_GRAY) && 
				  findStr.equals(Messages.FIND_TEXT)) {
			  // does nothing
			  
		  } else if ( currentObject == null) {
			  // A null current object means the search matched nothing at all.
			  setContentDescription(NLS.bind(Messages.FIND_NO_MATCHES_FOUND, findStr));
		  } else {
			  setContentDescription(NLS.bind(Messages.FIND_NO_MORE_MATCHES_FOUND, findStr));
		  }
	  }
	  
	  protected void performPrevious() {

	  }
	  
	
	  public void performLayout() {
	  }
	
	
	public void setFocus() 
	{
		composite.setFocus();
	}

	public void setCssFileURL(URL cssFileUrl) 
	{
		cssFileURL = cssFileUrl;
	}

	public void setXmlFileURL(URL xmlFileUrl) 
	{
		xmlFileURL = xmlFileUrl;
	}

	public void setCallbackDriver(IPCFCallback callbackDriver) {
		this.callbackDriver = callbackDriver;
	}
	
	public void setUnsupportedStatements(boolean unsupportedstatements) {
		this.unsupportedstatements = unsupportedstatements;
	}

	public ArrayList<Object> getAllObjects() { 
		return objectsList; 
	}

	public void dispose() {
		// Drops the action instances made in initObjectActions before the part goes away.
		objectActions.clear();
		super.dispose();
	}
	
	private void initObjectActions() {
		
		objectActions = new ArrayList<IPCFObjectAction>();
		
		// Get all actions for this extension point
		
		IExtensionPoint e = Platform.getExtensionRegistry()
				.getExtensionPoint("com.ibm.systemz.common.analysis.jviews", "PCFObjectActions"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Without the extension point the list stays empty, not null.
		if (e == null) {
			return;
		}
		
		IConfigurationElement[] configs = e.getConfigurationElements();
		
		for (IConfigurationElement config : configs) {
			
			try {
				objectActions.add((IPCFObjectAction)config.createExecutableExtension("class")); //$NON-NLS-1$
				
			} catch (CoreException ce) {
				
				// A contribution that fails to load is logged and skipped, so the others still
				// load.
				LogUtil.log(4, ce.getMessage(), "com.ibm.systemz.common.analysis.jviews", ce); //$NON-NLS-1$
			}
		}
	}
	
	
	@Override
	public void showAll() {
		
		// Shows everything as flow to node 0 and records that as the focus, so the exit-node
		// toggle redraws the same graph.
		callbackDriver.showFlowTo(0);
		FLOW_FROM = false;
		focusNode = 0;
	}
	
}
