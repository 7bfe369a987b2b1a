package com.ibm.tpf.lpex.templates;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.texteditor.templates.TemplatePreferencePage;

/**
 * Template edit dialog whose pattern is edited in an LPEX viewer set up for the file extension
 * given (for example "asm"). setContext preselects a context type by id. getTemplate returns
 * null unless the dialog was closed with OK.
 */
public class LpexTemplateDialog extends TemplatePreferencePage.EditTemplateDialog
{
	private String _extension;
	private String _contextId;
	private ContextTypeRegistry _registry;
	private LpexSourceViewerWrapper _wrapper;

	public LpexTemplateDialog(org.eclipse.swt.widgets.Shell parent, Template template, boolean edit, boolean isNameModifiable, ContextTypeRegistry registry, String extension)
	{
		super(parent, template, edit, isNameModifiable, registry);
		_registry = registry;
		_extension = extension;
	}

	public void setContext(String contextId)
	{
		_contextId = contextId;
	}

	protected SourceViewer createViewer(Composite parent)
	{
		_wrapper = new LpexSourceViewerWrapper(parent, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL, _extension);
		_wrapper.setDocument(new Document());
		return _wrapper;
	}

	protected Control createDialogArea(Composite parent)
	{
		Control area = super.createDialogArea(parent);
		TemplateContextType type = _contextId == null ? null : _registry.getContextType(_contextId);
		if (type != null && area instanceof Composite)
			selectContext((Composite)area, type.getName());
		return area;
	}

	/** Selects the context name in the dialog's context combo and tells its listeners. */
	private boolean selectContext(Composite composite, String name)
	{
		for (Control child : composite.getChildren())
		{
			if (child instanceof Combo && ((Combo)child).indexOf(name) >= 0)
			{
				((Combo)child).select(((Combo)child).indexOf(name));
				child.notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (child instanceof Composite && selectContext((Composite)child, name))
				return true;
		}
		return false;
	}
}
