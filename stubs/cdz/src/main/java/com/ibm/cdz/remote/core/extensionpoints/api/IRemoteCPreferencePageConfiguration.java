/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCPreferencePageConfiguration
 * (CDZ), written from its implementers and callers in this project: options contributed to the
 * C/C++ editor options page: their controls, defaults, values and changes.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;

import com.ibm.cdz.remote.core.preferences.Item;

public interface IRemoteCPreferencePageConfiguration
{
	public void createControls(IRemoteCEditorOptionsComposite composite, Composite parent);

	public void validateEnableState();

	/** @return true when the item was one of this configuration's and was set to its default */
	public boolean performDefaults(IPreferenceStore store, Item item);

	public void initDefaults(IPreferenceStore store);

	public void performOk(IPreferenceStore store);

	public void initializeValues(IPreferenceStore store);

	public void saveToLastValues();

	public boolean isChanged();

	public List<String> getKeyList();

	public Object getItem(String key);

	/** @return the order of the configuration on the page (lower first) */
	public int getPriority();
}
