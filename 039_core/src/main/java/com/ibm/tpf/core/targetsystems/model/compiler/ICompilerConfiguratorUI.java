/*
 * Declares the options page that one compiler supplies for one system type. It covers building and
 * resetting the controls, tracking and saving edits, enabling and checking the page, and moving
 * its stored values through a PreferencePersistenceManager when a building block is loaded, saved,
 * renamed or deleted, with a BuildAndLinkOptionsComposite as the go-between.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.BuildAndLinkOptionsComposite;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The options page of one compiler for one system type. setIds and setViewerFilter are called
 * before createControl.
 */
public interface ICompilerConfiguratorUI
{
	public Control createControl(Composite parent);

	public void resetControl();

	public void setIds(String generalid, String listingid, String diagnosticid, String advancedid, String otherid);

	public void setViewerFilter(ViewerFilter filter);

	public void saveToLastValues();

	public void clear();

	public boolean isChanged();

	public void setEnabled(boolean enabled);

	public void validateEnableState();

	public SystemMessage verifyPageContents();

	/**
	 * The method name is spelled handeDelete, so an implementation must use that exact spelling to
	 * implement it.
	 */
	public void handeDelete(PreferencePersistenceManager prefManager, String buildingBlockTag, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite);

	public void handleRename(PreferencePersistenceManager prefManager, String oldBuildingBlockTag, String newBuildingBlockTag, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite);

	public void handleValues(PreferencePersistenceManager prefManager, String buildingBlockTag, boolean load, boolean loadLink, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite);
}
