/*
 * Stand-in for com.ibm.cdz.remote.core.editor.ContextWrapper (CDZ), written from its callers in
 * this project: the contexts an editor can switch between, the current one, and the default
 * context used when none was added.
 */
package com.ibm.cdz.remote.core.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;

public class ContextWrapper
{
	private final IEditorContext defaultContext;
	private final List<IEditorContext> contexts = new ArrayList<IEditorContext>();
	private IEditorContext current;

	public ContextWrapper(IEditorContext defaultContext)
	{
		this.defaultContext = defaultContext;
		this.current = defaultContext;
	}

	public IEditorContext getCurrentContext()
	{
		return current != null ? current : defaultContext;
	}

	public void setCurrentContext(IEditorContext context)
	{
		current = context;
		if (context != null && context != defaultContext && !contexts.contains(context))
			contexts.add(context);
	}

	public void addContext(IEditorContext context)
	{
		if (context != null && !contexts.contains(context))
			contexts.add(context);
	}

	/** @return the contexts added, or the default context alone when none was */
	public IEditorContext[] getContexts()
	{
		if (contexts.isEmpty())
			return defaultContext == null ? new IEditorContext[0] : new IEditorContext[] { defaultContext };
		return contexts.toArray(new IEditorContext[contexts.size()]);
	}

	public void sortContexts()
	{
		Collections.sort(contexts);
	}

	/** Removes every added context; the current context goes back to the default one. */
	public void removeAllContexts()
	{
		contexts.clear();
		current = defaultContext;
	}
}
