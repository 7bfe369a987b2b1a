package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.menumanager.extensionpoint.api.ISiteDependentAction;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;

/** The TPFSelectionListenerAction defines an abstract class that is used by
 * menu items. When an item is right selected, a listener is used to make sure
 * menu items are disabled if they are not valid for the current selection.
 * 
 */
public abstract class TPFSelectionListenerAction extends Action 
implements ISelectionChangedListener, ISiteDependentAction
{
	private int selection_type = TPFSelectionAnalyzer.SELECTION_TYPE_ALL_TPF;
	private boolean available_for_no_selection = false;
	private boolean available_for_multi_selection = false;
	private boolean available_for_mixed_selection = false;
	private boolean enabled = false;
	private IStructuredSelection current_selection = null;
	private TPFSelectionAnalyzer selection_details = new TPFSelectionAnalyzer(null);
	
	private ISelectionProvider viewer = null;
	
	// this is used to get the site id for actions in the MenuManager framework
	private IWorkbenchPart navigator = null;
	private Shell shell = null; 

	/** 
	 * Constructs a new TPFSelectionListenerAction that is valid for
	 * specified selection type and registered to listen for changes to the viewer
	 *  
	 * The menu items is to be enabled in the viewer from which the action
	 * was called.
	 * 
	 * Note that there should only be one TPFSelectionListenerAction used
	 * for each navigator's popup menu.
	 * 
	 * @param action_text the action's label
	 * @param selection_type the type of resources (file and or folders
	 * that the selection that the action is valid for
	 * @param viewer the viewer from which the actiion menu was called
	 * @param shell to use if no site is set
	 */
	public TPFSelectionListenerAction(String action_text,
									  int selection_type,
									  ISelectionProvider viewer,
									  Shell shell)
	{
		super(action_text);
		
		this.selection_type = selection_type;
		this.viewer = viewer;
		this.shell = shell; 
		
		// This runs selectionChanged, and through it updateEnabledState and canEnableForSelection,
		// while the constructor is still executing. A subclass override therefore sees its own
		// fields before their initializers have run.
		registerWithViewer(viewer);
	}
	
	/** 
	 * Constructs a new TPFSelectionListenerAction that is valid for
	 * specified selection type 
	 *   
	 * Note that there should only be one TPFSelectionListenerAction used
	 * for each navigator's popup menu.
	 * 
	 * @param action_text the action's label
	 * @param selection_type the type of resources (file and or folders
	 * that the selection that the action is valid for
	 */
	public TPFSelectionListenerAction(String action_text,
									  int selection_type)
	{
		super(action_text);
		
		// No listener is registered here. The action stays disabled until selectionChanged or
		// updateEnabledState is called.
		this.selection_type = selection_type;
	}
	
	/** 
	 * Sets the type of resources (file and or folders) that this menu item
	 * is valid for
	 * 
	 * @param valid_type one or more of the AbstractTPFAction.SELECTION_TYPE_XXX constants
	 */
	public void setSelectionType(int valid_type)
	{
		selection_type = valid_type;
	}
	
	/** 
	 * Sets whether or not this menu item is valid if no selection was made in the navigator
	 * 
	 * @param allow if true, it will be enabled if there is no selection in the navigator
	 * otherwise, it will not be enabled unless selection is made and that selection is valid 
	 */
	public void setAllowOnNoSelection(boolean allow)
	{
		// see if the setting changes
		boolean refresh_required = (allow != available_for_no_selection);
		// The state is re-evaluated only when the flag really changes, so repeating the same value
		// fires no property change.
		available_for_no_selection = allow;
		
		if (refresh_required) {
			updateEnabledState();
		}
	}
	
	/** 
	 * Sets whether or not this menu item is valid if multiple items are selected
	 * in the navigator, otherwise this menu item is only valid if one item is selected
	 * 
	 * @param allow if true, it will be enabled if multiple items are selected in the navigator
	 */
	public void setAllowOnMultipleSelection(boolean allow)
	{
		// see if the setting changes
		boolean refresh_required = (allow != available_for_multi_selection);
		// The state is re-evaluated only when the flag really changes.
		available_for_multi_selection = allow;
		
		if (refresh_required) {
			updateEnabledState();
		}
	}

	/** 
	 * Sets whether or not this menu item is valid if there is a mixed selection
	 * (ie, a folder and a file) in the navigator. Otherwise, this menu item 
	 * is only selected if the current selection is pure 
	 * 
	 * @param allow if true, it will be enabled if there is a mixed selection
	 * in the navigator
	 */
	public void setAllowOnMixedSelection(boolean allow)
	{
		// see if the setting changes
		boolean refresh_required = (allow != available_for_mixed_selection);
		// The state is re-evaluated only when the flag really changes.
		available_for_mixed_selection = allow;
		
		if (refresh_required) {
			updateEnabledState();
		}
	}
	
	/**
	 * Returns the image descriptor for the enabled image for this item
	 * 
	 * @return the image descriptor
	 */
	public ImageDescriptor getImageDescriptor()
	{
		// This always returns the enabled image, whatever the current enabled state.
		return getEnabledImage();
	}
	
	/**
	 * Updates the enabled state of the corresponding action.
	 * 
	 * @return true if action was enabled, otherwise false
	 */
	public boolean updateEnabledState()
	{
		boolean valid_selection = false;
		
		if (selection_details == null) {
			// Without an analyzer, only the no-selection flag decides validity.
			valid_selection = available_for_no_selection;
		}
		else {
			valid_selection = selection_details.isSelectionValid(selection_type,
				  							    		       available_for_no_selection,
									                           available_for_multi_selection,
									                           available_for_mixed_selection);
		}
		
		// canEnableForSelection is consulted only when the standard checks pass, because the &&
		// short-circuits.
		if (valid_selection && canEnableForSelection()) {
			enabled = true;
			setEnabled(true);
			return true;
		}
		else {
			// The field is written before setEnabled so that isEnabled() already gives the new
			// state when the property change fires.
			enabled = false;
			setEnabled(false);
			return false;
		}
	}
	
	/**
	 * Allows extending classes to add additional checking to see if it should
	 * be enable or disabled for the current selection. This method is only called
	 * if the standard checks for valid selection pass. For instance, if a conversation
	 * view must be active for the action to be enabled, that check (and only that check)
	 * can be added in this method. 
	 * 
	 * @return true if it should be enabled
	 */
	protected boolean canEnableForSelection()
	{
		return true; // don't make any additional checks
	}
	
	/**
	 * Returns the enabled image for this item.
	 *
	 * @return the image descriptor
	 */
	public abstract ImageDescriptor getEnabledImage();
	
	public Vector getSelectedFiles() {
		// Each selection getter passes through to the analyzer and returns null only when there is
		// no analyzer.
		if (selection_details != null) {
			return selection_details.getSelectedFiles();
		}
		else 
		{
			return null;
		}
	}
	
	public TPFFile getFirstSelectedFile() {
		if (selection_details != null) {
			return selection_details.getFirstSelectedFile();
		}
		else 
		{
			return null;
		}
	}
	
	public Vector getSelectedFolders() {
		if (selection_details != null) {
			return selection_details.getSelectedFolders();
		}
		else 
		{
			return null;
		}
	}
	
	public TPFFolder getFirstSelectedFolder() {
		if (selection_details != null) {
			return selection_details.getFirstSelectedFolder();
		}
		else 
		{
			return null;
		}
	}
	
	public Vector getSelectedFilters() 
	{
		if (selection_details != null) {
			return selection_details.getSelectedFilters();
		}
		else
		{
			return null;
		}
	}
	
	public TPFProjectFilter getFirstSelectedFilter() 
	{
		if (selection_details != null) {
			return selection_details.getFirstSelectedFilter();
		}
		else
		{
			return null;
		}
	}
		
	public Vector getSelectedProjects() {
		if (selection_details != null) {
			return selection_details.getSelectedProjects();
		}
		else 
		{
			return null;
		}
	}
	
	public TPFContainer getFirstSelectedProject() 
	{
		if (selection_details != null) {
			return selection_details.getFirstSelectedProject();
		}
		else
		{
			return null;
		}
	}
	
	public Vector getSelectedTPFItems() 
	{
		if (selection_details != null) {
			return selection_details.getSelectedTPFItems();
		}
		else
		{
			return null;
		}
	}
	
	public AbstractTPFResource getFirstSelectedTPFItem()
	{
		if (selection_details != null) {
			return selection_details.getFirstSelectedTPFItem();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Registers this action with the selection provider given to it
	 *
	 */
	private void registerWithViewer(ISelectionProvider navigator_viewer)
	{
		// With a null provider nothing is registered and the action keeps its initial disabled
		// state.
		if (navigator_viewer != null) {
			navigator_viewer.addSelectionChangedListener(this);
			// set default state
			this.selectionChanged(
				new SelectionChangedEvent(navigator_viewer, navigator_viewer.getSelection())
				);
		}
	}
	
	/**
	 * Returns whether this action is currently enabled.
	 */
	public boolean isEnabled() {
		// This reports the field kept by updateEnabledState, not the state held by Action.
		return enabled;
	}
    
	public void selectionChanged(SelectionChangedEvent event) 
	{
		// The provider of the latest event becomes the viewer, replacing any set by the
		// constructor or setSite.
		viewer = event.getSelectionProvider();
		
		if (event.getSelection() instanceof IStructuredSelection)
		{
			// The existing analyzer is reused for a structured selection. Anything else, including
			// a null selection, which fails instanceof, gets a fresh analyzer built from null.
			selection_details.changeSelection(
				  (IStructuredSelection) event.getSelection());
			this.current_selection = (IStructuredSelection) event.getSelection();
			
		}
		else {
			selection_details = new TPFSelectionAnalyzer(null);
			current_selection = null;
		}
		
		updateEnabledState();
	}
	
	/** 
	 * Returns the viewer (or other selection provider) for which this menu item
	 * was enabled. Returns null if no viewer was ever set.
	 * 
	 * @return viewer
	 */
	public ISelectionProvider getViewer()
	{
		if (viewer != null) {
			return viewer;
		}
		else {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "viewer is null", 20);
			return null;
		}
	}
	
	/** 
	 * Gets the shell
	 * 
	 * @return the shell that this action is associated with.
	 * This is the shell from the navigator, but if the navigator is not
	 * available the shell provided in the constructor is used, and otherwise
	 * the active workbench shell.
	 */
	public Shell getShell()
	{
		if (this.navigator != null) {
			return navigator.getSite().getShell(); 
		}
		else if (shell != null) {
			return shell; 
		}
		else
		{
			return TPFCorePlugin.getActiveWorkbenchShell();
		}
	}
	
	// ** ISiteDependentAction methods **
	
	/** These methods are used by the MenuManager if the
	 * extension point is used
	 */
	public void setSite(IWorkbenchPart site)
	{	
		// save for later use in site specific operations
		this.navigator = site;
		
		if ((site != null) && (site.getSite() != null)) {
			// The site's selection provider replaces the viewer, but this action is not added as a
			// listener on it.
			viewer = site.getSite().getSelectionProvider();
		}
	}
	
	/** These methods are used by the MenuManager if the
	 * extension point is used
	 */
	public IWorkbenchPart getSite()
	{
		return navigator;
	}
	
	public TPFSelectionAnalyzer getSelectionDetails()
	{
		return this.selection_details;
	}
	
	/**
	 * Does not store the value. isEnabled() reads the enabled field, which updateEnabledState
	 * writes before calling this, so the event reports the state already recorded. A direct call
	 * fires an event but leaves isEnabled() unchanged.
	 */
	public void setEnabled(boolean enabled) {
		firePropertyChange(IAction.ENABLED, 
			isEnabled() ? Boolean.TRUE : Boolean.FALSE, 
			enabled ? Boolean.TRUE : Boolean.FALSE);
	}
}
