/*
 * Adds a way to enable or disable a common composite.
 */
package com.ibm.tpf.lpex.editor.preferences;

public interface IEnabledComposite extends ICommonComposite
{
	void setEnabled(boolean enabled);
}
