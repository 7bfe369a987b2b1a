package com.ibm.tpf.lpex.templates;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog that adds or edits a template: its name, description, context type and automatic
 * insertion, and its pattern, edited in an LPEX viewer set up for the file extension given (for
 * example "asm") with the variables of the chosen context offered by content assist. setContext
 * preselects a context type by id. getTemplate returns the edited template after OK, and null
 * when the dialog was cancelled.
 */
public class LpexTemplateDialog extends StatusDialog
{
	private Template _original;
	private Template _result;
	private boolean _isNameModifiable;
	private ContextTypeRegistry _registry;
	private String _extension;
	private String _contextId;
	private List<TemplateContextType> _contextTypes = new ArrayList<TemplateContextType>();

	private Text _name;
	private Text _description;
	private Combo _context;
	private Button _autoInsert;
	private LpexSourceViewerWrapper _pattern;

	public LpexTemplateDialog(Shell parent, Template template, boolean edit, boolean isNameModifiable, ContextTypeRegistry registry, String extension)
	{
		super(parent);
		setTitle(edit ? "Edit Template" : "New Template"); //$NON-NLS-1$ //$NON-NLS-2$
		_original = template;
		_isNameModifiable = isNameModifiable;
		_registry = registry;
		_extension = extension;
		_contextId = template == null ? null : template.getContextTypeId();
		for (Iterator<TemplateContextType> it = registry.contextTypes(); it.hasNext();)
			_contextTypes.add(it.next());
	}

	protected boolean isResizable()
	{
		return true;
	}

	/** Selects the context type with this id when the dialog opens. */
	public void setContext(String contextId)
	{
		_contextId = contextId;
		if (_context != null && !_context.isDisposed())
			selectContext();
	}

	protected Control createDialogArea(Composite ancestor)
	{
		Composite parent = (Composite)super.createDialogArea(ancestor);
		parent.setLayout(new GridLayout(2, false));

		new Label(parent, SWT.NONE).setText("Name:"); //$NON-NLS-1$
		Composite row = new Composite(parent, SWT.NONE);
		GridLayout rowLayout = new GridLayout(4, false);
		rowLayout.marginWidth = rowLayout.marginHeight = 0;
		row.setLayout(rowLayout);
		row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		_name = new Text(row, SWT.BORDER);
		_name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		_name.setEditable(_isNameModifiable);
		_name.addModifyListener(e -> validate());
		new Label(row, SWT.NONE).setText("Context:"); //$NON-NLS-1$
		_context = new Combo(row, SWT.READ_ONLY);
		for (TemplateContextType type : _contextTypes)
			_context.add(type.getName());
		_context.addListener(SWT.Selection, e -> updateContext());
		_autoInsert = new Button(row, SWT.CHECK);
		_autoInsert.setText("Automatically insert"); //$NON-NLS-1$

		new Label(parent, SWT.NONE).setText("Description:"); //$NON-NLS-1$
		_description = new Text(parent, SWT.BORDER);
		_description.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label patternLabel = new Label(parent, SWT.NONE);
		patternLabel.setText("Pattern:"); //$NON-NLS-1$
		patternLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		Composite patternArea = new Composite(parent, SWT.NONE);
		patternArea.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 500;
		gd.heightHint = 200;
		patternArea.setLayoutData(gd);
		_pattern = new LpexSourceViewerWrapper(patternArea, null, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL, _extension);
		_pattern.setDocument(new Document(_original == null ? "" : _original.getPattern())); //$NON-NLS-1$
		if (_pattern.getControl() != null)
			_pattern.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

		if (_original != null)
		{
			_name.setText(_original.getName());
			_description.setText(_original.getDescription());
			_autoInsert.setSelection(_original.isAutoInsertable());
		}
		selectContext();
		validate();
		return parent;
	}

	private void selectContext()
	{
		int index = 0;
		for (int i = 0; i < _contextTypes.size(); i++)
			if (_contextTypes.get(i).getId().equals(_contextId))
				index = i;
		if (!_contextTypes.isEmpty())
		{
			_context.select(index);
			updateContext();
		}
	}

	private TemplateContextType selectedContext()
	{
		int index = _context.getSelectionIndex();
		return index < 0 ? null : _contextTypes.get(index);
	}

	private void updateContext()
	{
		TemplateContextType type = selectedContext();
		if (type != null)
		{
			_contextId = type.getId();
			_pattern.setContextType(type);
		}
		validate();
	}

	/** The name must not be empty, and the pattern must be valid in the chosen context. */
	private void validate()
	{
		IStatus status = Status.OK_STATUS;
		if (_name.getText().trim().length() == 0)
			status = new Status(IStatus.ERROR, "com.ibm.tpf.lpex.editor", "Enter a name for the template."); //$NON-NLS-1$ //$NON-NLS-2$
		else if (selectedContext() != null && _pattern.getDocument() != null)
		{
			try
			{
				selectedContext().validate(_pattern.getDocument().get());
			}
			catch (TemplateException e)
			{
				status = new Status(IStatus.ERROR, "com.ibm.tpf.lpex.editor", e.getLocalizedMessage()); //$NON-NLS-1$
			}
		}
		updateStatus(status);
	}

	protected void okPressed()
	{
		validate();
		if (!getStatus().isOK())
			return;
		_result = new Template(_name.getText().trim(), _description.getText(), _contextId, _pattern.getDocument().get(), _autoInsert.getSelection());
		super.okPressed();
	}

	/** @return the template as edited, or null when the dialog was not closed with OK */
	public Template getTemplate()
	{
		return _result;
	}
}
