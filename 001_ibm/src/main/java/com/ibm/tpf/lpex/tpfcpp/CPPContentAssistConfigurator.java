package com.ibm.tpf.lpex.tpfcpp;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.tpf.lpex.editor.TPFEditor;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Applies the C/C++ content assist preferences (automatic activation and its delay, kept by the
 * C/C++ UI plug-in) to the content assistant of a C/C++ editor, now and whenever they change,
 * until the editor's view window is disposed or its parser ends.
 */
public class CPPContentAssistConfigurator implements IPropertyChangeListener, DisposeListener
{
	public static final String AUTOACTIVATION = "content_assist_autoactivation"; //$NON-NLS-1$
	public static final String AUTOACTIVATION_DELAY = "content_assist_autoactivation_delay"; //$NON-NLS-1$

	private TPFEditor _editor;
	private IPreferenceStore _store;

	public CPPContentAssistConfigurator(TPFEditor editor)
	{
		_editor = editor;
		_store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.cdt.ui"); //$NON-NLS-1$
		_store.setDefault(AUTOACTIVATION, true);
		_store.setDefault(AUTOACTIVATION_DELAY, 500);
		configure();
		_store.addPropertyChangeListener(this);
		if (editor.getLpexEditor().getActiveLpexWindow() != null)
			editor.getLpexEditor().getActiveLpexWindow().addDisposeListener(this);
	}

	private void configure()
	{
		if (!(_editor.getLpexEditor() instanceof SystemzLpex))
			return;
		ContentAssistant assistant = ((SystemzLpex)_editor.getLpexEditor()).getContentAssistant();
		if (assistant != null)
		{
			assistant.enableAutoActivation(_store.getBoolean(AUTOACTIVATION));
			assistant.setAutoActivationDelay(_store.getInt(AUTOACTIVATION_DELAY));
		}
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		if (AUTOACTIVATION.equals(event.getProperty()) || AUTOACTIVATION_DELAY.equals(event.getProperty()))
			configure();
	}

	public void widgetDisposed(DisposeEvent e)
	{
		_store.removePropertyChangeListener(this);
	}
}
