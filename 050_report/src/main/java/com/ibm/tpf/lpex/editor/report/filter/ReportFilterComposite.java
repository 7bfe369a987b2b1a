/*
 * Provides a toolbar row with a label, a read-only combo of filters, and Run, Edit, Copy, Delete
 * and New buttons. The combo items and the filter list share indexes; enterprise filters are
 * listed first, then user filters. Every live instance is kept in a static list, and each add,
 * replace, delete or move-to-top is applied to all instances, so they keep the same order. Buttons
 * are enabled only once the report model is loaded, the TPF core job has finished, and the parser
 * has parsed with a model. After each selection event, the modifiable filters are written back to
 * the user filter file.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.report.IModelListener;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class ReportFilterComposite extends Composite implements
		SelectionListener, IModelListener 

{
	private Combo _combo;
	
	private Button _runButton;
	private Button _editButton;
	private Button _newButton;
	private LpexTextEditor _editor;
	private LpexView view;
	private Button _deleteButton;
	private Button _copyButton;

	/**
	 * Index i here always describes combo item i, so every change updates both together.
	 */
	private List<ReportFilter> _filters = new ArrayList<ReportFilter>();
	private EnterpriseFilterFile _entFilterFile = new EnterpriseFilterFile();
	private UserFilterFile _filterFile = new UserFilterFile();
	/**
	 * These three flags together gate button enablement in validateButtonsAndLabel.
	 */
	private boolean _modelLoaded = false;
	private boolean _tpfLoaded = false;
	private boolean _sizeAcceptable = false;
	private Label _filterLabel;
	/**
	 * Non-null only while createNewFilter(IReportItem) runs, so that the dialog is pre-seeded from
	 * it.
	 */
	private IReportItem _basedItem;
	
	/**
	 * Set to 0 when the dialog is confirmed and to -1 before a programmatic edit or copy;
	 * editFilter and copyFilter read it to decide their result.
	 */
	private int _rc;

    // A list of ReportFilterComposites; used to keep all of the filter composites
    // in lockstep and up to date.
	private static final List<ReportFilterComposite> _compositeList = new ArrayList<ReportFilterComposite>();

    // Used to avoid invoking the parse of an active editor
	private TPFReportParser _parser;

	public ReportFilterComposite(Composite parent, LpexTextEditor editor, TPFReportParser parser) 
	{
		super(parent, 0);
		
		_parser = parser;
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.tpf.lpex.editor.report.filter.reportLine"); //$NON-NLS-1$
		
		// The dispose listener below removes this instance again, so disposed composites receive
		// no lockstep updates.
		_compositeList.add(this);
		final ReportFilterComposite rfc = this;
		addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent event)
			{
				_compositeList.remove(rfc);
			}
		});
		
		// A trace log tab lays out its own children; any other parent is given a grid layout here.
		if (!(parent instanceof ReportTraceLogTabComposite))
		{
			parent.setLayout(new GridLayout());
			parent.layout(true);
			parent.setVisible(true);
		}

		setLayout(new GridLayout(7, false));
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		_filterLabel = CommonControls.createLabel(this, ReportResources.filter_c);
		
		_editor = editor;
		
		// If there is no model yet, this listens for model updates so that modelUpdated can enable
		// the buttons later.
		_modelLoaded = isModelLoaded();
		if (!_modelLoaded)
		{
			addModelListener();
		}
		_sizeAcceptable = isAcceptableSize();
		
		// When the TPF core is not ready, both loading the filters and filling the combo are
		// deferred to the background job.
		_tpfLoaded = TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB); 
		if (!_tpfLoaded)
		{
			// sets up job to load the filters once TPF core is initialized.
			createTPFJob();
		}
		else
		{
			loadFilters();
		}
		
		_combo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		_combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// The combo exists only from this point on, so it is filled here only when the filters
		// were already loaded above.
		if (_tpfLoaded)
		{
			loadComboHistory();
		}
		_combo.addSelectionListener(this);
		
		_runButton = new Button(this, SWT.PUSH);
		_runButton.setText(ReportResources.run);
		_runButton.addSelectionListener(this);
		
		_editButton = new Button(this, SWT.PUSH);
		_editButton.setText(ReportResources.edit);
		_editButton.addSelectionListener(this);

		_copyButton = new Button(this, SWT.PUSH);
		_copyButton.setText(ReportResources.copy);
		_copyButton.addSelectionListener(this);
		
		_deleteButton = new Button(this, SWT.PUSH);
		_deleteButton.setText(ReportResources.delete);
		_deleteButton.addSelectionListener(this);
		
		_newButton = new Button(this, SWT.PUSH);
		_newButton.setText(ReportResources.new_filter);
		_newButton.addSelectionListener(this);
		
		validateButtonsAndLabel();
	}
	
	/**
	 * Used when there is no editor; addModelListener falls back to this view only while _editor is
	 * null.
	 */
	public void setLpexView(LpexView view)
	{
		this.view = view;
		addModelListener();
	}

	/**
	 * Schedules a job that waits for the TPF core initialization job to finish,
	 * then loads the filters and refreshes the combo and buttons.
	 */
	private void createTPFJob() {

		// The wait and the file loading run on the job's thread. The widget updates are run with
		// syncExec on the display thread. An error is logged only while the combo is still alive,
		// since the composite may be disposed while the job waits.
		Job initSystemZLPEXEditor = new Job(TPFLpexEditorResources.getMessage("job.initSystemZLPEXEditor")) //$NON-NLS-1$
		{
			@Override
			protected IStatus run(IProgressMonitor monitor) 
			{
				// waits for tpfcore to be initialized.
				TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFCORE_JOB);

				_tpfLoaded = true;
				loadFilters();
				

				Display.getDefault().syncExec(new Runnable()
				{
					public void run()
					{
						try
						{
							loadComboHistory();
							validateButtonsAndLabel();
						}
						catch (Exception e)
						{
							if (!_combo.isDisposed())
							{
								ReportPlugin.logError("Unexpected error loading filters", e);  //$NON-NLS-1$
							}
						}
					}
				});
				
				return Status.OK_STATUS;
			}
		};
		initSystemZLPEXEditor.schedule();	
	}
	
	
	/**
	 * True only if the view's parser is a TPFReportParser that has parsed and holds a model. The
	 * editor's view is preferred over the view field.
	 */
	private boolean isAcceptableSize()
	{
		LpexView firstView = null;
		if (_editor != null)
		{
			firstView = _editor.getLpexView();
		}
		else
		{
			firstView = view;
		}
		
		if (firstView != null)
		{

			LpexParser parser = firstView.parser();
			if (parser instanceof TPFReportParser)
			{
				if (((TPFReportParser)parser).hasParsed() && ((TPFReportParser)parser).getModel() != null)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		
		return false;
	}
	
	
	
	private void addModelListener() 
	{
		LpexView firstView = null;
		if (_editor != null)
		{
			firstView = _editor.getLpexView();
		}
		else
		{
			firstView = view;
		}


		if (firstView != null)
		{

			LpexParser parser = firstView.parser();
			if (parser instanceof TPFReportParser)
			{
				((TPFReportParser)parser).addModelListener(this);
			}
		}
	}


	/**
	 * Same check as isAcceptableSize, except that it does not require the parser to have parsed.
	 */
	private boolean isModelLoaded() {

		LpexView firstView = null;
		if (_editor != null)
		{
			firstView = _editor.getLpexView();
		}
		else
		{
			firstView = view;
		}
		
		if (firstView != null)
		{
			LpexParser parser = firstView.parser();
			if (parser instanceof TPFReportParser)
			{
				if (((TPFReportParser)parser).getModel() != null)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		
		return false;
	}

	
	/**
	 * Replaces the list rather than appending to it: enterprise filters first, then user filters.
	 * loadComboHistory must run afterwards to realign the combo.
	 */
	private void loadFilters()
	{
		_filters = new ArrayList<ReportFilter>();
		_filters.addAll(_entFilterFile.getFilters(false));
		_filters.addAll(_filterFile.getFilters(true));
	}

	/**
	 * This method is called at the end of all functions that might adjust the
	 * enablement of the filter buttons.  If a model or tpfcore is loading / loaded
	 * it validates everything is enabled.
	 */
	private void validateButtonsAndLabel()
	{
		// Example: with all three flags true and a selected enterprise filter, Run and Copy are
		// enabled but Edit and Delete are not. An empty combo text disables everything except New
		// and the label.
		boolean preconditionsValid = _modelLoaded && _tpfLoaded && _sizeAcceptable;

		boolean comboValid = (_combo.getText() != null && _combo.getText().length() > 0);
		// The index test short-circuits first, so get(-1) is never called when nothing is
		// selected.
		boolean filterModifiable = (_combo.getSelectionIndex() > -1 && _filters.get(_combo.getSelectionIndex()).isModifiable()); 
		_editButton.setEnabled(preconditionsValid && comboValid && filterModifiable);
		_runButton.setEnabled(preconditionsValid && comboValid);
		_deleteButton.setEnabled(preconditionsValid && comboValid && filterModifiable);
		_copyButton.setEnabled(preconditionsValid && comboValid);
		_combo.setEnabled(preconditionsValid && comboValid);
		
		_newButton.setEnabled(preconditionsValid);
		_filterLabel.setEnabled(preconditionsValid);
	}

	private void loadComboHistory()
	{
		_combo.removeAll();
		
		Iterator<ReportFilter> i = _filters.iterator();
		while (i.hasNext())
		{
			ReportFilter filter = i.next();
			if (filter.isModifiable())
			{
				_combo.add(filter.getName());
			}
			else
			{
				// Enterprise filters are shown through a resource format, so their label differs
				// from the stored name.
				_combo.add(NLS.bind(ReportResources.enterprise_filter, filter.getName()));				
			}
		}
		
		if (_filters.size() > 0)
		{
			_combo.select(0);
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
		
	}

	/**
	 * A null event comes from createNewFilter and is treated like New. Copy builds a filter with a
	 * generated unique name that reuses the source's flags and criteria list. Edit opens the
	 * selected filter in place.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (e == null || e.widget == _newButton || e.widget == _copyButton || e.widget == _editButton)
		{
			ReportFilter filter = null;
			boolean newMode = true;
			if (e != null && e.widget == _copyButton)
			{
				filter = _filters.get(_combo.getSelectionIndex());
				filter = new ReportFilter(ReportFilterUtil.getNewFilterName(filter, _combo.getItems()), filter.isNegative(), filter.isSingleLineFilter(), filter.getFilterCriteria());
			}	
			else if (e != null && e.widget == _editButton)
			{
				newMode = false;
				filter = _filters.get(_combo.getSelectionIndex());
			}
			else
			{
				filter = getBasedFilter();
			}
			
			// Ensures the view's parser has a model, taken from the
			// parser given to this composite.
			if (view != null && view.parser() != null && view.parser() instanceof TPFReportParser 
					&& ((TPFReportParser)view.parser()).getModel() == null &&
					(_parser != null && _parser.getModel() != null))
			{
				((TPFReportParser)view.parser()).setModel(_parser.getModel());
			}
			
			ReportFilterDialog dialog = null;
			try
			{
				// Any exception, for example when there is no editor, falls back to the view
				// field.
				dialog = new ReportFilterDialog(newMode, getShell(), _editor.getActiveLpexView(), filter, _combo.getItems());
			}
			catch (Exception e1)
			{
				dialog = new ReportFilterDialog(newMode, getShell(), view, filter, _combo.getItems());
			}
			
			if (dialog.open() == Window.OK)
			{
				_rc = 0;
				if (e == null || e.widget == _newButton || e.widget == _copyButton)
				{
					// Each composite gets the filter at index 0, but only this one forces its
					// selection there.
					for (ReportFilterComposite composite : _compositeList)
					{
						composite.doAddFilter(dialog.getFilter(), composite == this);
					}
				}
				else
				{

					for (ReportFilterComposite composite : _compositeList)
					{
						// This composite's selection index is used for all composites, which
						// relies on their lists being in the same order.
						composite.doReplaceFilter(dialog.getFilter(), _combo.getSelectionIndex());
					}
				}
				
				// Only the external new-filter path runs the filter straight away, and only inside
				// a trace log tab.
				if (e == null)
				{
					// if we're being called from an external source, run it too
					if (getParent() instanceof ReportTraceLogTabComposite)
					{
						dialog.getFilter().run((ReportTraceLogTabComposite)getParent(), getModel());
					}
				}
			}
		}
		else if (e.widget == _deleteButton)
		{
			SystemMessage deleteMessage = ReportPlugin.getDefault().getPluginMessage("TPFLR1001", _combo.getText()); //$NON-NLS-1$
			SystemMessageDialog dialog = new SystemMessageDialog(getShell(), deleteMessage);
			
			if (dialog.openQuestion())
			{
				// The index is read once, before any composite deletes, because deleting changes
				// this combo's selection.
				int index = _combo.getSelectionIndex();
				for (ReportFilterComposite composite : _compositeList)
				{
					composite.doDeleteFilter(index);
				}
			}
		}
		else if (e.widget == _runButton)
		{
			// After the filter runs, it is moved to the top in every composite.
			int index = _combo.getSelectionIndex();
			if (getParent() instanceof ReportTraceLogTabComposite)
			{
				_filters.get(index).run((ReportTraceLogTabComposite)getParent(), getModel());
			}
			else
			{
				try
				{
					_filters.get(index).run(_editor.getActiveLpexView(), getModel());
				}
				catch (Exception e1)
				{
		            _filters.get(index).run(view, getModel());
				}
			}
			for (ReportFilterComposite composite : _compositeList)
			{
				composite.doMoveToTop(index);
			}
		}
		else if (e.widget == _combo)
		{
			validateButtonsAndLabel();
		}
		// Runs after every branch, including a plain combo change or a cancelled dialog.
		saveFilters();
	}
	
	/**
	 * Returns null when no item is set. For a macro or function item, it builds one matching
	 * criterion. The filter is unnamed, positive and single-line, and any other item type gives it
	 * an empty criteria list.
	 */
	private ReportFilter getBasedFilter()
	{
		ReportFilter result = null;
		if (_basedItem != null)
		{
			List<IReportFilterCriteria> criteria = new ArrayList<IReportFilterCriteria>();
			if (_basedItem instanceof ReportMacroItem)
			{
				ReportMacroItem macro = (ReportMacroItem)_basedItem;
				criteria.add(new ReportMacroFilterCriteria(macro.getMacro(), macro.getMacroCaller(), macro.getParameters(), new ReportCommonFilterCriteria(macro.getTraceGroup(), macro.getLoadset())));
			}
			else if (_basedItem instanceof ReportFunctionItem)
			{
				ReportFunctionItem function = (ReportFunctionItem)_basedItem;
				criteria.add(new ReportFunctionFilterCriteria(function.getObject(), function.getModule(), function.getFunction(), function.getFromObject(), function.getFromModule(), true, new ReportCommonFilterCriteria(function.getTraceGroup(), function.getLoadset())));
			}
			
			result = new ReportFilter("", false, true, criteria); //$NON-NLS-1$
		}
		
		return result;
	}

	/**
	 * Example: filters A, B, C with index 2 becomes C, A, B. The selection moves to 0 only if C
	 * was the selected one. With one item or none, nothing changes.
	 */
	private void doMoveToTop(int index)
	{
		if (_combo.getItemCount() > 1)
		{
			int currentSelection = _combo.getSelectionIndex();
			
			ReportFilter filter = _filters.get(index);
			
			_combo.remove(index);
			if (filter.isModifiable())
			{
				_combo.add(filter.getName(), 0);
			}
			else
			{
				_combo.add(NLS.bind(ReportResources.enterprise_filter, filter.getName()), 0);
			}
			_filters.remove(index);
			_filters.add(0, filter);

			if (currentSelection == index)
			{
				_combo.select(0);
			}
			validateButtonsAndLabel();
		}
	}


	/**
	 * Example: with three items, deleting the selected last item selects the new last one (index
	 * 1); deleting the selected first item selects the new first one.
	 */
	protected void doDeleteFilter(int index)
	{
		int currentIndex = _combo.getSelectionIndex();
		_combo.remove(index);
		_filters.remove(index);
		if (currentIndex == index)
		{
			if (index < _combo.getItemCount())
			{
				_combo.select(index);
			}
			else if (_combo.getItemCount() > 0)
			{
				_combo.select(_combo.getItemCount() - 1);
			}
		}
		validateButtonsAndLabel();
	}


	protected void doReplaceFilter(ReportFilter filter, int index)
	{
		// The plain name is written, so this must only be used for modifiable filters, which is
		// the case since Edit is disabled for enterprise ones.
		_combo.setItem(index, filter.getName());
		_filters.set(index, filter);
		validateButtonsAndLabel();
	}


	protected void doAddFilter(ReportFilter filter, boolean current)
	{
		// Enabled explicitly first, because validateButtonsAndLabel runs only after the combo has
		// text.
		_combo.setEnabled(true);
		_combo.add(filter.getName(), 0);
		_filters.add(0, filter);
		if (current || _combo.getSelectionIndex() == -1)
		{
			_combo.select(0);
		}
		validateButtonsAndLabel();
	}
	
	/**
	 * Saves the modifiable filters currently defined, in order
	 */
	private void saveFilters()
	{
		// Enterprise filters are left out; user filters keep their current order.
		ArrayList<ReportFilter> filtersToSave = new ArrayList<ReportFilter>();
		Iterator<ReportFilter> i = _filters.iterator();
		while (i.hasNext())
		{
			ReportFilter next = i.next();
			if (next.isModifiable())
			{
				filtersToSave.add(next);
			}
		}
		_filterFile.setFilters(filtersToSave);
		_filterFile.save();
	}
	
	/**
	 * Uses the editor's parser. An exception, for example when there is no editor, falls back to
	 * the parser given at construction. Returns null for any parser that is not a TPFReportParser.
	 */
	private ReportModel getModel()
	{
		LpexView view = null;
		LpexParser parser = null;
		try
		{
			view = _editor.getLpexView();
		    parser = view.parser();
		}
		catch (Exception e)
		{
			parser = _parser;
		}
		if (parser instanceof TPFReportParser)
		{
			return ((TPFReportParser)parser).getModel();
		}
		else
		{
			return null;
		}
	}
	

	public void modelUpdated()
	{
		// May be called from outside the UI thread, so the flags and widgets are updated on the
		// display thread; errors are logged only while the composite is not disposed.
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				try
				{
	     			_modelLoaded = isModelLoaded();
	     			_sizeAcceptable = isAcceptableSize();
	     			 validateButtonsAndLabel();
				}
				catch (Exception e)
				{
					if (!isDisposed())
					{
						SystemBasePlugin.logError("Unexpected error validating buttons", e); //$NON-NLS-1$
					}
				}
			}
		});
	}

	/**
	 * Rereads both filter files for every live composite and rebuilds its combo.
	 */
	public static void reloadFilters()
	{
		for (ReportFilterComposite composite : _compositeList)
		{
			composite.loadFilters();
			composite.loadComboHistory();
			composite.validateButtonsAndLabel();
		}
	}

	
	public void setEditor(LpexTextEditor editor)
	{
		_editor = editor;
		addModelListener();
		validateButtonsAndLabel();
	}
	
	
	/**
	 * This method launches a new filter dialog.
	 */
	public void createNewFilter()
	{
		widgetSelected(null);
	}
	
	/**
	 * Returns the live list, so changes to it affect the combo's index mapping.
	 */
	public List<ReportFilter> getFilters() 
	{
		return _filters;
	}
	
	/**
	 * This method launches a new filter dialog, using an existing report
	 * item to pre-seed the new filter.
	 * 
	 * @param item
	 */
	public void createNewFilter(IReportItem item)
	{
		_basedItem = item;
		createNewFilter();
		_basedItem = null;
	}
	
	/**
	 * Simulates an Edit press on the given filter. The result is the filter at the selection if
	 * the dialog was confirmed, otherwise null; it is also null when the filter is not in the
	 * list.
	 */
	public ReportFilter editFilter(ReportFilter filter)
	{
		ReportFilter result = null;
		int index = _filters.indexOf(filter);
		_rc = -1;
		if (index > -1)
		{
			Event event = new Event();
			event.widget = _editButton;
			SelectionEvent e = new SelectionEvent(event);

			_combo.select(index);
			widgetDefaultSelected(e);

			if (_rc == 0 && _combo.getSelectionIndex() > -1)
			{
				result = _filters.get(_combo.getSelectionIndex());
			}
		}
		return result;
	}
	
	/**
	 * A confirmed copy is inserted at index 0 and selected, so the result is the new copy rather
	 * than the original.
	 */
	public ReportFilter copyFilter(ReportFilter filter)
	{
		ReportFilter result = null;
		int index = _filters.indexOf(filter);
		_rc = -1;
		if (index > -1)
		{
			Event event = new Event();
			event.widget = _copyButton;
			SelectionEvent e = new SelectionEvent(event);

			_combo.select(index);
			widgetDefaultSelected(e);

			if (_rc == 0 && _combo.getSelectionIndex() > -1)
			{
				result = _filters.get(_combo.getSelectionIndex());
			}
		}
		return result;
	}
	
	/**
	 * Simulates a Delete press, so the confirmation question is still shown; a filter that is not
	 * in the list is ignored.
	 */
	public void deleteFilter(ReportFilter filter)
	{
		int index = _filters.indexOf(filter);
		if (index > -1)
		{
			Event event = new Event();
			event.widget = _deleteButton;
			SelectionEvent e = new SelectionEvent(event);

			_combo.select(index);
			widgetDefaultSelected(e);
		}
	}
}
