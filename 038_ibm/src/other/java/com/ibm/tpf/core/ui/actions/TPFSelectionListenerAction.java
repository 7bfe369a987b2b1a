package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;
import com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.part.WorkbenchPart;

public abstract class TPFSelectionListenerAction extends Action implements ISelectionChangedListener, ISiteDependentAction {

	private int selection_type = 5;
	private boolean available_for_no_selection = false;
	private boolean available_for_multi_selection = false;
	private boolean available_for_mixed_selection = false;
	private boolean enabled = false;

	private IStructuredSelection current_selection = null;
	private TPFSelectionAnalyzer selection_details = null;
	private ISelectionProvider viewer = null;
	private ViewPart navigator = null;
	private Shell shell = null;

	public TPFSelectionListenerAction(String action_text, int selection_type, TreeViewer viewer, Shell shell) {
		super(action_text);
		this.selection_type = selection_type;
		this.viewer = viewer;
		this.shell = shell;
		// This runs inside the constructor, so selectionChanged() and any canEnableForSelection()
		// override execute before subclass fields are initialized. Overrides must not depend on
		// them.
		registerWithViewer(viewer);
	}

	public TPFSelectionListenerAction(String action_text, int selection_type) {
		super(action_text);
		this.selection_type = selection_type;
	}

	/**
	 * Set the valid selection type.
	 * @param valid_type the selection type this action accepts.
	 */
	public void setSelectionType(int valid_type) {
		this.selection_type = valid_type;
	}
	
	/**
	 * Sets whether this action will allow enablement when there is no selection.
	 * <p>
	 * By default, this flag is set to <b>false</b> and on no selection the action will get
	 * <b>disabled</b>.  So the extending class that wants to be enabled
	 * during no selection should call this method to turn the flag on.
	 * </p>
	 * @param allow True if this action will allow enablement during no selection and False if not.
	 */
	public void setAllowOnNoSelection(boolean allow) {
		// Recomputes only when the flag actually changes; setting the same value twice triggers no
		// update.
		boolean refresh_required = (allow != available_for_no_selection);
		available_for_no_selection = allow;
		if (refresh_required) {
			updateEnabledState();
		}
	}

	/**
	 * Sets whether this action will allow enablement when there are multiple selections.
	 * <p>
	 * By default, this flag is set to <b>false</b> and on multi selection the action will get
	 * <b>disabled</b>.  So the extending class that wants to be enabled
	 * during multi-selection should call this method to turn the flag on.
	 * </p>
	 * @param allow True if this action will allow enablement during multi select and False if not.
	 */
	public void setAllowOnMultipleSelection(boolean allow) {
		// Recomputes only when the flag actually changes.
		boolean refresh_required = (allow != available_for_multi_selection);
		available_for_multi_selection = allow;
		if (refresh_required) {
			updateEnabledState();
		}
	}
	
	/**
	 * Sets whether this action will allow enablement when there are mixed selections.
	 * <p>
	 * By default, this flag is set to <b>false</b> and on mixed selection the action will get
	 * <b>disabled</b>.  So the extending class that wants to be enabled
	 * during mixed-selection should call this method to turn the flag on.
	 * </p>
	 * @param allow True if this action will allow enablement during mixed select and False if not.
	 */
	public void setAllowOnMixedSelection(boolean allow) {
		// Recomputes only when the flag actually changes.
		boolean refresh_required = (allow != available_for_mixed_selection);
		available_for_mixed_selection = allow;
		if (refresh_required) {
			updateEnabledState();
		}
	}
	
	public ImageDescriptor getImageDescriptor() {
		// The enabled image is returned whatever the current enablement.
		return getEnabledImage();
	}
	
	public boolean updateEnabledState() {
		// A null analyzer means no selection event has arrived yet, so it is judged as an empty
		// selection. After any event selectionChanged() leaves a non-null analyzer.
		boolean valid_selection = (selection_details == null) ? available_for_no_selection : selection_details.isSelectionValid(selection_type, available_for_no_selection, available_for_multi_selection, available_for_mixed_selection);
		// The subclass hook is consulted only once the selection passes the type and no, multi and
		// mixed rules; it can veto but never widen them.
		if (valid_selection && canEnableForSelection()) { 
			enabled = true;
			setEnabled(true);
			return true;
		} else { 
			enabled = false;
			setEnabled(false);
			return false;
		}
	}
	
	/**
	 * Default places no extra condition on enablement; subclasses override to add their own.
	 */
	protected boolean canEnableForSelection() {
		return true;
	}
	
	/**
	 * Get the icon to use for this action.
	 * @return ImageDescriptor for the action image
	 */
	public abstract ImageDescriptor getEnabledImage();
	
	/**
	 * Returns a list of the selected files.
	 * @return A Vector containing the selected files, or null if there are no selection details.
	 */
	public Vector getSelectedFiles() {
		// All the getSelected and getFirstSelected accessors return null before the first
		// selection event, so callers must handle null.
		if (selection_details != null) {
			return selection_details.getSelectedFiles();
		}
		return null;
	}

	/**
	 * Returns the first selected file.
	 *
	 * @return The first selected file, or null if there are no selection details.
	 */
	public TPFFile getFirstSelectedFile() {
		if (selection_details != null) {
			return selection_details.getFirstSelectedFile();
		}
		return null;
	}

	/**
	 * Returns a list of the selected folders.
	 * @return A Vector containing the selected folders, or null if there are no selection details.
	 */
	public Vector getSelectedFolders() {
		if (selection_details != null) {
			return selection_details.getSelectedFolders();
		}
		return null;
	}

	/**
	 * Returns the first selected folder.
	 *
	 * @return The first selected folder, or null if there are no selection details.
	 */
	public TPFFolder getFirstSelectedFolder() {
		if (selection_details != null) {
			return selection_details.getFirstSelectedFolder();
		}
		return null;
	}

	/**
	 * Returns a list of the selected filters.
	 * @return A Vector containing the selected filters, or null if there are no selection details.
	 */
	public Vector getSelectedFilters() {
		if (selection_details != null) {
			return selection_details.getSelectedFilters();
		}
		return null;
	}

	/**
	 * Returns the first selected filter.
	 *
	 * @return The first selected filter, or null if there are no selection details.
	 */
	public TPFProjectFilter getFirstSelectedFilter() {
		if (selection_details != null) {
			return selection_details.getFirstSelectedFilter();
		}
		return null;
	}

	/**
	 * Returns a list of the selected projects.
	 * @return A Vector containing the selected projects, or null if there are no selection details.
	 */
	public Vector getSelectedProjects() {
		if (selection_details != null) {
			return selection_details.getSelectedProjects();
		}
		return null;
	}

	/**
	 * Returns the first selected project.
	 *
	 * @return The first selected project, or null if there are no selection details.
	 */
	public TPFProject getFirstSelectedProject() {
		if (selection_details != null) {
			return selection_details.getFirstSelectedProject();
		}
		return null;
	}
	
	/**
	 * Returns a list of the selected TPF items.
	 *
	 * @return A Vector containing the selected TPF items, or null if there are no selection details.
	 */
	public Vector getSelectedTPFItems() {
		if (selection_details != null) {
			return selection_details.getSelectedTPFItems();
		}
		return null;
	}

	/**
	 * Returns the first selected TPF item.
	 *
	 * @return The first selected TPF item, or null if there are no selection details.
	 */
	public AbstractTPFResource getFirstSelectedTPFItem() {
		if (selection_details != null) {
			return selection_details.getFirstSelectedTPFItem();
		}
		return null;
	}
	
	/**
	 * Registers this action as a listener to the given viewer.
	 * 
	 * @param navigator_viewer the viewer whose selections will be monitored/listened to by this action. 
	 */
	private void registerWithViewer(TreeViewer navigator_viewer) {
		if (navigator_viewer != null) {
			navigator_viewer.addSelectionChangedListener(this);
			// Seeds the state from the viewer's current selection. Without it the action would
			// stay disabled until the user first changes the selection.
			selectionChanged(new SelectionChangedEvent(navigator_viewer, navigator_viewer.getSelection()));
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// The provider of the latest event becomes the viewer, even if it is not the one passed to
		// the constructor.
		viewer = event.getSelectionProvider();
		if (event.getSelection() instanceof IStructuredSelection) {
			if (event.getSelectionProvider() instanceof TPFProjectNavigatorViewer) {
				TPFProjectNavigatorViewer navigator_viewer = (TPFProjectNavigatorViewer)event.getSelectionProvider();
				// The navigator supplies its own analyzer for this selection instead of a new one
				// being built here.
				selection_details = navigator_viewer.getCurrentTPFSelectionDetails();
				current_selection = (IStructuredSelection)event.getSelection();
			} else {
				selection_details = new TPFSelectionAnalyzer((IStructuredSelection)event.getSelection());
				current_selection = (IStructuredSelection)event.getSelection();
			}
		} else {
			// A non-structured selection is analysed as null, not left as a null analyzer, so it
			// goes through isSelectionValid() like any other selection.
			selection_details = new TPFSelectionAnalyzer(null);
			current_selection = null;
		}
		updateEnabledState();
	}

	/**
	 * The viewer from which this action is currently viewing the selection.
	 * @return ISelectionProvider the viewer providing the selections
	 */
	public ISelectionProvider getViewer() {
		if (viewer != null) {
			return viewer;
		}
		// Before any selection event, and when the second constructor was used, this falls back to
		// the project navigator's tree viewer.
		return TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer();
	}
	
	/**
	 * The Shell to use for any UI components for which this action needs to provide a Shell.
	 * @return Shell returns the Shell
	 */
	public Shell getShell() {
		// A site set through setSite() takes precedence over the Shell given to the constructor.
		// The cast always holds because ViewPart extends WorkbenchPart.
		if (navigator != null) {
			return ((WorkbenchPart)navigator).getSite().getShell();
		}
		// Null when the second constructor was used and no site has been set.
		return shell;		
	}

	/**
	 * Sets the view part whose site provides the Shell for this action.
	 */
	public void setSite(ViewPart site) {
		this.navigator = site;
	}

	/**
	 * Gets the view part whose site provides the Shell for this action.
	 */
	public ViewPart getSite() {
		return this.navigator;
	}

	public TPFSelectionAnalyzer getSelectionDetails() {
		return this.selection_details;
	}

	/**
	 * Enablement lives in the enabled field, not in Action's own state, so this only notifies
	 * property listeners. isEnabled() reports the field, so calling this from outside does not
	 * change what isEnabled() returns; updateEnabledState() is the way to change it.
	 */
	public void setEnabled(boolean enabled) {
		firePropertyChange(ENABLED, isEnabled() ? Boolean.TRUE : Boolean.FALSE, enabled ? Boolean.TRUE : Boolean.FALSE);
	}
}
