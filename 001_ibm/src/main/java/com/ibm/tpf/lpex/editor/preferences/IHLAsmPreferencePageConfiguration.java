/*
 * Describes a pluggable HLASM preference configuration. It adds controls to an editor options
 * composite and takes part in the page's defaults, load and save calls against a preference store.
 * It also exposes keyed items, an ordering priority and a copy.
 */
package com.ibm.tpf.lpex.editor.preferences;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;

public interface IHLAsmPreferencePageConfiguration
{

	public abstract void createControls(IEditorOptionsComposite composite,
			Composite parent);

	public abstract void validateEnableState();

	public abstract boolean performDefaults(IPreferenceStore ps,
			Item parentPage);

	public abstract void initDefaults(IPreferenceStore ps);

	public abstract void performOk(IPreferenceStore ps);

	public abstract void initializeValues(IPreferenceStore ps);

	public void saveToLastValues();

	public boolean isChanged();

	public List<String> getKeyList();

	public Object getItem(String key);

	int getPriority();

	/**
	 * Create a copy of the configuration
	 */
	public IHLAsmPreferencePageConfiguration copy();

}
