package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.dialogs.ProjectBuildProgressMonitorDialog;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.ExtendedString;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.part.ViewPart;

/**
 * Builds the selected tpf projects in the navigator view.
 * 
 */
public class ProjectListBuildAction extends TPFProjectNavigatorLongOperationAction
		implements TPFCoreMessages, ISiteDependentAction {
	
	private TPFProjectNavigator viewer;	
	boolean isSeparateThread;

	/**
	 * Constructor for the action to do a build
	 *
	 * @param navigator
	 * @param text
	 * @param image
	 */
	public ProjectListBuildAction(TPFProjectNavigator navigator, String text, ImageDescriptor image) {
		super(navigator.getTreeViewer(),
			  ((IWorkbenchSite)navigator.getSite()).getShell(),
			  text,
			  image);
		viewer = navigator;
	}
	
	/**
	 * Constructor that accepts a null navigator; the viewer and shell then
	 * stay null until they are set.
	 * @param navigator
	 * @param text
	 */
	public ProjectListBuildAction(TPFProjectNavigator navigator, String text) {
		// A null navigator is allowed here; the viewer and shell are then passed to the superclass
		// as null.
		super((navigator == null) ? null : navigator.getTreeViewer(),
			  (navigator == null) ? null : ((IWorkbenchSite)navigator.getSite()).getShell(),
            text);
        this.viewer = navigator;
        
        if (viewer == null) {
			TPFCorePlugin.writeTrace(getClass().getName(), "Viewer and shell are null.  They will remain null unless set with the setShell and setViewer methods.", 50, Thread.currentThread()); //$NON-NLS-1$
		}
	}
	
	/**
	 * Constructor used to actually do the build request.
	 */
	public ProjectListBuildAction() {
		// Starts with no navigator, then takes it from the plugin and sets the viewer and shell
		// from it if it exists.
		this(null, ""); //$NON-NLS-1$
		
		viewer = TPFCorePlugin.getDefault().getTPFProjectNavigator();
		if (viewer == null) {
			TPFCorePlugin.writeTrace(getClass().getName(), "Can't work with null viewer", 20, Thread.currentThread()); //$NON-NLS-1$
		}
		else {
			setTPFProjectNavigatorViewer(viewer.getTreeViewer());
			setShell(((IWorkbenchSite)viewer.getSite()).getShell());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.actions.TPFProjectNavigatorLongOperationAction#doRun(org.eclipse.jface.viewers.TreeViewer)
	 */
	protected void doRun(TreeViewer navigator) {
		
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Action Started.", 100, Thread.currentThread()); //$NON-NLS-1$

		// Re-reads the tree viewer's selection so the operation builds what is selected now.
		selectionChanged((IStructuredSelection)navigator.getSelection());
		IStructuredSelection selections = this.getStructuredSelection();
		ProjectBuildOperation operation = new ProjectBuildOperation(selections, viewer);
		
		Shell shell = getShell();
		IRunnableContext context = new ProjectBuildProgressMonitorDialog(shell, operation);
        try {
        	/* runs in the background */
			context.run(true, true, operation);
		} catch (InvocationTargetException ex) {
			TPFCorePlugin.writeTrace(getClass().getName(), "Project Build Failed. " + ex.getMessage(), //$NON-NLS-1$
					                 20, Thread.currentThread());
			SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC4086"); //$NON-NLS-1$
			msg.makeSubstitution(ex.getMessage());
			SystemMessage.displayErrorMessage(getShell(), msg);
		} catch (InterruptedException e) {
			// Cancellation arrives as InterruptedException and is only traced; the refresh below
			// still runs.
			TPFCorePlugin.writeTrace(getClass().getName(), "Project Build Action cancelled by user.", 275, Thread.currentThread()); //$NON-NLS-1$
			e.printStackTrace();
		}
		
		/* refresh all of the projects and their branches so the viewer stays accurate */
		if (selections != null) {
			Iterator iter = selections.iterator();
			while (iter.hasNext()) {
				Object current = iter.next();
				
				/* refresh the projects */
				if (current != null && current instanceof TPFProject) {
					TPFProject project = (TPFProject)current;
					project.refreshFromRemote();
					TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(project);
				}
			} // end while
		}
		
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Project Build Action Finished.", 100, Thread.currentThread()); //$NON-NLS-1$
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction#setSite(org.eclipse.ui.part.ViewPart)
	 */
	public void setSite(ViewPart site) {
		// The shell is set even when the site is not a navigator. In that case the viewer is left
		// as it was.
		super.setShell(((IWorkbenchSite)site.getSite()).getShell());
		if (site instanceof TPFProjectNavigator) {
			viewer = (TPFProjectNavigator)site;
			setTPFProjectNavigatorViewer(viewer.getTreeViewer());
			registerWithViewer();
		}
		else {
			TPFCorePlugin.writeTrace(getClass().getName(), "Project build action must have a TPFProjectNavigator as the viewer", 20, Thread.currentThread()); //$NON-NLS-1$
		}
	}
	
	/**
	 * Sets us up as a listener on the viewer
	 */
	private void registerWithViewer() {
		if (viewer != null) {
			viewer.addSelectionChangedListener(this);
			
			// simulate selection event at this point to determine if initial selection is valid
			if (viewer.getSelection() instanceof IStructuredSelection) {
				// Applies the current selection immediately so enablement is correct before the
				// first selection event.
				selectionChanged((IStructuredSelection)viewer.getSelection());
			}
		}
		
	}
	
	/**
	 * Determine the enabled state of the action for this particular instance.
	 * @return true if enabled, false otherwise. Enabled if all of the selected
	 * TPF projects DO NOT contain any disconnected children. 
	 */
	public boolean canEnable() {
		
		// Enabled when there is no viewer or no project is selected. The first project with
		// disconnected children disables the action and ends the scan.
		boolean enable = true;

		if (viewer != null && (viewer.getSelection() instanceof IStructuredSelection)) {
			IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
			Iterator all_selected_items = selection.iterator();
			while (all_selected_items != null && all_selected_items.hasNext()) {
				Object o = all_selected_items.next();
				if (o instanceof TPFProject) {
					TPFProject next_proj = (TPFProject)o;
					if (next_proj.hasDisconnectedChildren()) {
						enable = false;
						TPFCorePlugin.writeTrace(
							getClass().getName(),
							ExtendedString.substituteOneVariableInError(
								"Disabling the project build action because one or more of the selected projects ('{0}') has disconnected children.", //$NON-NLS-1$
								next_proj),
							275,
							Thread.currentThread());
						return enable;
					}
				}
			}
		}
		
		return enable;
	}
	
	/**
	* @see SelectionListenerAction#updateSelection
	* @override
	*/
	protected boolean updateSelection(IStructuredSelection selection) {
		// The superclass result is replaced, so enablement depends only on canEnable.
		boolean enable = super.updateSelection(selection);
		
		enable = true;
		
		if (enable) {
			if (!canEnable()) {
				enable = false;
				// Disables the action directly as well as returning false.
				setEnabled(false);
			}
		}
		
		return enable;		
	}
	
	/**
	 * Marks whether this action is enabled
	 * (overriding since super class marks this action as enabled if it has
	 * anything in its selection list.  This isn't really the test we care about
	 * so we override the enable method just for this class.
	 * @param b <code>true</code> to enable, <code>false</code> to disable
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		firePropertyChange(ENABLED, isEnabled() ? Boolean.TRUE
				: Boolean.FALSE, b ? Boolean.TRUE : Boolean.FALSE);
	}
	
	public void runWithEvent(Event event) {
		// Only a MenuEditorEvent carries the separate-thread flag. Other events leave
		// isSeparateThread unchanged.
		if (event instanceof MenuEditorEvent)  {
			MenuEditorEvent mEvent = (MenuEditorEvent)event;
			this.isSeparateThread = mEvent.isSeparateThread;
		}
		super.runWithEvent(event);
	}
}
