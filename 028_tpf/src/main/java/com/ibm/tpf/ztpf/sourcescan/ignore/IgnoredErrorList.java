package com.ibm.tpf.ztpf.sourcescan.ignore;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.errorlist.ErrorListAction;
import com.ibm.tpf.connectionmgr.errorlist.TPFRemoteMarkerViewTabComposite;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListContentProvider;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.ztpf.sourcescan.actions.ActionResources;
import com.ibm.tpf.ztpf.sourcescan.actions.UnignoreErrorAction;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.util.ResourceBundle;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;

/**
 * Error list view for ignored (masked) results. Removal is disabled, and an unignore action is
 * added instead.
 */
public class IgnoredErrorList extends zOSErrorListView {
	public static final String S_ACTION_NAME = ActionResources.getString("UnignoreErrorAction.name"); //$NON-NLS-1$
	public static final String S_ACTION_TIP=  ActionResources.getString("UnignoreErrorAction.tip"); //$NON-NLS-1$
	private ErrorListAction unignoreErrorAction;
	/**
	 * Resource bundle read once per view instance, used for the pin action texts.
	 */
	ResourceBundle rb = ConnectionPlugin.getDefault().getResourceBundle();
	

	/**
	 * <P>Returns the name of the error list view.  This is displayed in the 
	 * laber of the view tabs when the error list view is isPinned, and used
	 * as the title of the view when it is not isPinned.
	 * <P>This must return an internationalized name (String)
	 * @return an internationalized name of the error list view provided by
	 * extenders of this abstract class.
	 * @see com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView#getErrorListName()
	 */
	public String getErrorListName(){
		return ConnectionPlugin.getDefault().getResourceBundle().getString("IgnoredErrorListView.name"); //$NON-NLS-1$
	}
	
	/**
	 * <P>Returns the message which is displayed when the error list is empty.  
	 * @return the plug-in message TPFR3005
	 * @see com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView#getEmptyErrorListMessage()
	 */
	public SystemMessage getEmptyErrorListMessage(){
		return ConnectionPlugin.getDefault().getPluginMessage("TPFR3005"); //$NON-NLS-1$
	}
	
	/**
	 * <P>Returns the name of the job which should be run to initialize/refresh
	 * the error list view.
	 * @return the id of the job which governs loading of errors for the error
	 * list view.
	 * @see IJobConstants
	 */
	protected String getJobName(){
		return IJobConstants.INIT_IEL_JOB;
	}
	
	/**
	 * standard createPartControl method - sets the help context and the DEL key handling
	 */
	public void createPartControl(Composite parent){
		super.createPartControl(parent);
		final TableViewer currentViewer = getCurrentTableViewer();
		// Runs later on the display thread, after createPartControl returns. It uses the viewer
		// captured here, not whatever viewer is current when it runs.
		Display.getDefault().asyncExec(new Runnable() { 
			public void run() { 
				
				PlatformUI.getWorkbench().getHelpSystem().setHelp(currentViewer.getControl(), SourceScanF1HelpConstants.getHelpResourceString("ignorederrorlist" )); //$NON-NLS-1$
				updateStatusAndTitle();
			}
		});
		
		// Lets the DEL key trigger the unignore action.
		currentViewer.getControl().addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
				handleKeyPressed(e);
			}
		});

	}

	/**
	 * <p>This controls whether the "Remove" and "Remove All" actions are enabled.
	 * When false, both the Remove action and the Remove All actions are disabled.
	 * <p>When true, the RemoveAllMarkerActions is enabled, and the RemoveMarkerAction
	 * is conditionally enabled, dependant upon whether one or more markers (cannot
	 * be MemberFilteredMarkers) is currently selected.
	 * <p>Removal is disabled for this view.
	 * @return whether removal is enabled.
	 */
	protected boolean isRemoveEnabled(){
		// Turns off the inherited Remove behaviour. Removal of ignored results happens through the
		// unignore action.
		return false; 
	}
	
	protected void fillActionBars() {
		
		// set up the unignoreError action
		unignoreErrorAction = new UnignoreErrorAction(this, "unignore");
		unignoreErrorAction.setText(S_ACTION_NAME);
		unignoreErrorAction.setToolTipText(S_ACTION_TIP);
		unignoreErrorAction.setHoverImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor(""+IgnoredErrorListConstants.ICON_IGNOREDERRORLIST_DELETE_IGNORE_ANNOTATIONS_E_ID));
		unignoreErrorAction.setImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor(""+IgnoredErrorListConstants.ICON_IGNOREDERRORLIST_DELETE_IGNORE_ANNOTATIONS_E_ID));
		unignoreErrorAction.setDisabledImageDescriptor(SourceScanPlugin.getDefault().getImageDescriptor(""+IgnoredErrorListConstants.ICON_IGNOREDERRORLIST_DELETE_IGNORE_ANNOTATIONS_D_ID));
		
		// disable the unignoreError action by default.
		unignoreErrorAction.setEnabled(false);

		
		// get the view's menu and toolbar
		IActionBars actionBars = this.getViewSite().getActionBars();
		IMenuManager menu = actionBars.getMenuManager();
		IToolBarManager toolBar = actionBars.getToolBarManager();

		// populate the view menu and toolbar
		menu.add(unignoreErrorAction);
		toolBar.add(unignoreErrorAction);
		
		// The unignore action is added first, then Remove All, ahead of the inherited actions.
		menu.add(removeAllMarkerAction);
		toolBar.add(removeAllMarkerAction);
		
		// now just call the super class so that all the other actions are there.
		super.fillActionBars();
	}
	
	protected void selectionChanged(SelectionChangedEvent event) 
	{
		super.selectionChanged(event);
		IStructuredSelection selection = (IStructuredSelection)event.getSelection();
		// Any non-empty selection enables the action, whatever kind of item is selected.
		if( (selection != null && selection.isEmpty()) || (selection == null) ) {
			unignoreErrorAction.setEnabled(false);
		}
		else if( selection != null )
		{
			unignoreErrorAction.setEnabled(true);
		}
	}

	private void handleKeyPressed(KeyEvent event) {
		// Character 127 is DEL. A stateMask of 0 means modified presses such as Shift+Del are
		// ignored.
		if (event.character == 127 && event.stateMask == 0)	{  // DEL key
				// "Re-enable" the ignored result(s)...
				if (unignoreErrorAction.isEnabled()){
					unignoreErrorAction.run();
				}
			}
	}


	/**
	 * <P>Returns the view id.  The view id is a fully qualified string of the 
	 * view id.
	 * @return a fully qualified string of the View ID 
	 * @see com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView#getViewID()
	 */
	protected String getViewID(){
		// Fully qualified view id, equal to this class's name.
		return "com.ibm.tpf.ztpf.sourcescan.ignore.IgnoredErrorList"; //$NON-NLS-1$
	}
	
	/**
	 * <P>Returns the ContentProvider governing population of error list entries
	 * for the given unique composite TPFRemoteMarkerViewTabComposite model 
	 * object.  The given marker name is not used; the content provider always
	 * provides the migration marker masks (ignored errors).
	 * @param composite the top level model object for the error list.
	 * @param markerName the marker type requested by the caller (unused).
	 * @return the content provider
	 */
	
	protected zOSErrorListContentProvider createContentProvider(
			TPFRemoteMarkerViewTabComposite composite, String markerName) {
		// markerName is ignored. This is the same mask marker type that
		// IgnoredResultFilter.isIgnored reads.
		return new IgnoredErrorListContentProvider(this,composite,"com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$
	}

	/**
	* <p>Returns the tooltip text for the pin view action either when the pin
	* action is checked or unchecked. </p>
	* @param isChecked whether the pin action is checked.
	* @return a non-empty string
	*/
	protected String getPinViewToolTipText(boolean isChecked){
		if (isChecked)
			return rb.getString("com.ibm.tpf.view.ErrorList.action.pin_iel.tip.checked"); //$NON-NLS-1$
		// The unchecked tooltip uses the same key as getPinViewText.
		return rb.getString("com.ibm.tpf.view.ErrorList.action.pin_iel"); //$NON-NLS-1$
	}

	/**
	* <p>Returns the name for the pin view action. </p>
	* @return a non-empty string
	*/
	protected String getPinViewText(){
		return rb.getString("com.ibm.tpf.view.ErrorList.action.pin_iel"); //$NON-NLS-1$
	}
}
