/*
 * Edits a report filter in a dialog: a name, a single-line or full-record result format, a negate
 * checkbox and a tree of criteria held by a ReportFilterContentProvider. createDialogArea builds
 * the widgets and copies any given filter into them. Text, button and tree-selection events all
 * come back to this class. For add and edit it opens ReportFilterCriteriaDialog, updates the
 * provider, refreshes the tree and revalidates. Validation sets the title-area error message and
 * enables OK only when the name is non-blank, not already used in new mode, and at least one
 * criteria exists. On close the widget state is packed into a new ReportFilter that getFilter
 * returns.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class ReportFilterDialog extends TitleAreaDialog implements ModifyListener, SelectionListener, 
	ISelectionChangedListener
{
	/**
	 * Passed on to each ReportFilterCriteriaDialog opened for add or edit.
	 */
	private LpexView _view; // view was set at dialog creation
	private boolean _newMode;
	/**
	 * Checked by exact equals, and only when _newMode is set; null means no names are checked.
	 */
	private String[] _usedNames;  // used in validation to make sure there is no name conflict
	/**
	 * Holds the starting filter until close replaces it with one built from the widgets.
	 */
	private ReportFilter _filter = null;  // the filter
	private Text _queryName;  // name field
	private Image _image = null; // dialog image
	/**
	 * Serves as the tree's content provider and is also the source of the criteria put into the
	 * filter on close.
	 */
	private ReportFilterContentProvider _provider = new ReportFilterContentProvider();
	private TreeViewer _viewer; // table to hold the criteria
	private Button _negativeFilter;
	private Button _add;
	private Button _edit;
	private Button _remove;
	private Button _recordFilter;
	private Button _simpleFilter;
	
	/**
	 * Constructs the dialog.  
	 * 
	 * @param newMode boolean showing whether the dialog is being called for new or modify purposes
	 * @param shell shell to contain the dialog
	 * @param view view for this report editor
	 * @param filter filter used to initialize the dialog, can be null
	 * @param usedNames names already in use, checked against the new name in newMode
	 */
	public ReportFilterDialog(boolean newMode, Shell shell, LpexView view, 
			ReportFilter filter, String[] usedNames)
	{
		super(shell);
		_newMode = newMode;
		_view = view;
		_filter = filter;
		_usedNames = usedNames;
	}
	
	/**
	 * Stores the resulting filter and disposes the image prior to closing
	 */
	public boolean close()
	{
		// The widgets are read before super.close disposes them; this runs whichever way the
		// dialog closes, so getFilter reflects the last widget state.
		_filter = new ReportFilter(_queryName.getText(), _negativeFilter.getSelection(),
				_simpleFilter.getSelection(), _provider.getFilterCriteria());
		// The image is created in createDialogArea and owned by this dialog, so it is disposed
		// here.
		if (_image!=null) _image.dispose();
		return super.close();
	}
	
	/**
	 * @see Dialog#createContents(Composite)
	 */
	protected Control createContents(Composite parent) 
	{
		PlatformUI.getWorkbench().getHelpSystem().setHelp(
				parent, "com.ibm.tpf.lpex.editor.report.filter.filterDialog"); //$NON-NLS-1$
		// validateDialog needs the OK button, which exists only after super.createContents builds
		// the button bar, so the first validation runs here rather than in createDialogArea.
		Control result = super.createContents(parent);
		validateDialog();
		return result;
	}

	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		if (_newMode)
		{
			getShell().setText(ReportResources.create_filter);
			setTitle(ReportResources.new_report_filter);
		}
		else
		{
			setTitle(ReportResources.edit_filter);
			getShell().setText(ReportResources.modify_filter);			
		}
		
		// set the image
   	 	ImageDescriptor id = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/wizban/filter.gif")); //$NON-NLS-1$
   	 	_image = id.createImage();
   	 	setTitleImage(_image);
				
   	 	// Reassigns parent to an inner two-column composite; all widgets below and the returned
   	 	// control use it.
   	 	parent = new Composite(parent, SWT.NONE);
   	 	parent.setLayout(new GridLayout(2, false));
   	 	parent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
   	 	
   	 	CommonControls.createLabel(parent, ReportResources.filter_name_c);
   	 	_queryName = CommonControls.createTextField(parent, 1);
   	 	_queryName.addModifyListener(this);
   	 	
   	 	Group resultFormat = new Group(parent, SWT.NONE);  	 	
		resultFormat.setText(ReportResources.result_format);	
		GridLayout gl = new GridLayout(2, false);
		resultFormat.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		resultFormat.setLayoutData(gd);
		
   	 	_simpleFilter = CommonControls.createRadioButton(resultFormat, ReportResources.single_line);
   	 	_recordFilter = CommonControls.createRadioButton(resultFormat, ReportResources.full_record);
   	 	// Single line is the default format; initializeWithFilter may override it.
   	 	_simpleFilter.setSelection(true);
   	 	// create Filter criteria tab
		Group tableComposite = new Group(parent, SWT.NONE);
		tableComposite.setText(ReportResources.filter_criteria);	
		
		gl = new GridLayout(2, false);
		tableComposite.setLayout(gl);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL); 
		gd.horizontalSpan = 2;
		tableComposite.setLayoutData(gd);
		
		_negativeFilter = CommonControls.createCheckbox(tableComposite, ReportResources.NEGATIVE_FILTER);
		gd = new GridData(GridData.FILL_HORIZONTAL); 
		gd.horizontalSpan = 2;
		_negativeFilter.setLayoutData(gd);
		_negativeFilter.addSelectionListener(this);
				
		// get the tree
		_viewer = new TreeViewer(tableComposite, SWT.SINGLE | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);		
		_viewer.setContentProvider(_provider);
		_viewer.setLabelProvider(new ReportFilterCriteriaLabelProvider());				
		// The input is the dialog itself; the tree's elements come from _provider.
		_viewer.setInput(this);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 300;
		gd.verticalSpan = 3;
		_viewer.getTree().setLayoutData(gd);
		_viewer.addSelectionChangedListener(this);
				
		
		// add the buttons for working with the tree
		Composite buttonComposite = new Composite(tableComposite, SWT.NONE);
		gl = new GridLayout(1, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		buttonComposite.setLayout(gl);
		
		_add = CommonControls.createPushButton(buttonComposite, ReportResources.add, true);	
		_add.addSelectionListener(this);
		_edit = CommonControls.createPushButton(buttonComposite, ReportResources.edit, true);
		_edit.addSelectionListener(this);
		_remove = CommonControls.createPushButton(buttonComposite, ReportResources.remove, true);
		_remove.addSelectionListener(this);
		
		// Runs last because it fills the widgets created above; its setText fires modifyText,
		// which validateDialog ignores until the OK button exists.
		initializeWithFilter();
		
		return parent;
	}
	
	private void initializeWithFilter()
	{
		if (_filter != null)
		{						
			_queryName.setText(_filter.getName());
			if (_newMode){
				// In new mode the supplied name is selected so typing replaces it.
				_queryName.selectAll();
			}
			_simpleFilter.setSelection(_filter.isSingleLineFilter());
			// Setting a radio button programmatically does not clear its sibling, so the other one
			// is set explicitly.
			_recordFilter.setSelection(!_simpleFilter.getSelection());

			_provider.addCriteria(_filter.getFilterCriteria());
			_negativeFilter.setSelection(_filter.isNegative());
			
			// Refresh and expand after loading the criteria so their property rows are visible.
			_viewer.refresh();	
			_viewer.expandAll();
		}
	}
	
	/**
	 * Returns the filter created as a result of the dialog.
	 * @return the filter
	 */
	public ReportFilter getFilter()
	{
		return _filter;
	}

	/**
	 * @see ModifyListener#modifyText(ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		validateDialog();
	}
	
	private void validateDialog()
	{
		// getButton returns null before the button bar is built, so calls made during setup do
		// nothing.
		if (getButton(IDialogConstants.OK_ID)!=null)
		{
			validateButtons();
			String error = null;
			// an empty name, or an in-use name (only in new mode), is an ERROR
			if (_queryName.getText() == null || _queryName.getText().trim().length() == 0)
				{
					error = ReportResources.filter_name_msg;
				}
			else if (_newMode && isNameUsed(_queryName.getText()))
				{
					error = NLS.bind(ReportResources.filter_name_in_use, _queryName.getText());
				}
			else
				{
					// no filter criteria
					// ERROR
					TreeItem[] items = _viewer.getTree().getItems();
					// Only top-level tree items, the criteria themselves, are counted; a name of "
					// " fails the first check, so the criteria count is never looked at.
					boolean hasItems = (items != null && items.length > 0 ) ? true : false;			
					if (!hasItems)
					{
						error = ReportResources.filter_crtieria_msg;
					}
				}           
			// A null error clears any message shown earlier.
			setErrorMessage(error);
			Button okButton = getButton(IDialogConstants.OK_ID);
			
			if(okButton != null)
				{  okButton.setEnabled(error == null);
				}
		} // end if ok button != null
	} // end validate dialog

	/**
	 * Compares the untrimmed text with case-sensitive equals.
	 */
	private boolean isNameUsed(String name)
	{
		if (_usedNames != null)
		{
			for (int i = 0; i < _usedNames.length; i++)
			{
				if (_usedNames[i].equals(name))
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	private void validateButtons()
	{
		ISelection selection = _viewer.getSelection();
		boolean validItem = true;
		// An empty selection gives a null first element, which fails the instanceof test; a
		// selected property row also fails it, so edit and remove work only on a whole criteria.
		if (selection instanceof TreeSelection)			
		{
			Object item = (((TreeSelection)selection).getFirstElement());
			validItem = (item instanceof IReportFilterCriteria);
			_edit.setEnabled(validItem);
			_remove.setEnabled(validItem);			
		}
		else
		{
			_edit.setEnabled(false);
			_remove.setEnabled(false);
		}
	}

	/**
	 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// Default selection is handled the same as a normal selection.
		widgetSelected(e);
	}

	/**
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		// Events come from the add, edit and remove buttons and the negate checkbox; the checkbox
		// matches no branch and only leads to revalidation at the end.
		if (e.widget == _add || e.widget == _edit)
		{
			IReportFilterCriteria criteria = null;
			if (e.widget == _edit)
			{
				criteria = getCriteria();								
			}
			
			// invoke the subdialog
			ReportFilterCriteriaDialog dialog = new ReportFilterCriteriaDialog(getShell(), _view, criteria);
			// On cancel the provider and tree stay unchanged.
			if (dialog.open() == IDialogConstants.OK_ID)
			{
				IReportFilterCriteria newCriteria = dialog.getFilterCriteria(); 
				if (e.widget == _edit)
				{					
					_provider.replaceCritera(newCriteria, criteria);
				}
				else
				{
					_provider.addCriteria(newCriteria);
				}
				_viewer.refresh();		
				// Selecting the new criteria fires selectionChanged, which enables edit and remove
				// for it.
				_viewer.setSelection(new StructuredSelection(newCriteria));
				_viewer.expandAll();						
			}
			
			
		}
		else if (e.widget == _remove)
		{
			// remove item from tree
			_provider.removeCriteria(getCriteria());
			_viewer.refresh();
			
		}
		// Runs after every change so OK reflects, for example, removal of the last criteria.
		validateDialog();
	}
	
	/**
	 * Returns the first selected element if it is a criteria, otherwise null.
	 */
	private IReportFilterCriteria getCriteria()
	{
		IReportFilterCriteria criteria = null;
		ISelection selection = _viewer.getSelection();
		
		if (selection instanceof TreeSelection)			
		{
			Object item = (((TreeSelection)selection).getFirstElement());
			if (item instanceof IReportFilterCriteria)
			{
				criteria = (IReportFilterCriteria)item;
				
			}
		}		
		return criteria;
	}

	/**
	 * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// Only the button states change here; the error message depends on name and criteria, not
		// on selection.
		validateButtons();		
	}
}
