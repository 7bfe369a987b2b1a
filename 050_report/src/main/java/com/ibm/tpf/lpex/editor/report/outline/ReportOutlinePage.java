package com.ibm.tpf.lpex.editor.report.outline;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.TPFReportParser;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.outline.actions.ReportDetailsAction;
import com.ibm.tpf.lpex.editor.report.outline.actions.ReportLinkEditorAction;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * The outline view for a Report. A parser has to be associated
 * with the document to obtain its model.
 *
 */
public class ReportOutlinePage extends ContentOutlinePage
{
	/**
	 * Dialog settings section and keys that keep the link-with-editor and details toggles across
	 * sessions.
	 */
	private static final String VIEW_SECTION = "ReportOutlinePage";
	private static final String EDITOR_LINK_KEY = "editorLink";
	private static final String EDITOR_DETAILS_KEY = "details";
	
	//a reference to the associated editor
	private LpexTextEditor _editor;
	//handles selection changes
	private ReportOutlineSelectionChangeListener _selectionListener;
	//show/hide details action on the outline view
	ReportDetailsAction _detailsAction;
	//turns on/off link with editor action on the outline view
	private ReportLinkEditorAction _editorLinkAction;
	//a view whose document is non-visible in an editor in order to parse its contents and build a model
	private LpexView _view;
	
	/**
	 * Set when the hidden copy of the document could not be parsed. The refresh job then reports
	 * the no-memory message.
	 */
	private boolean _outOfMemory = false;
	
	/**
	 * Constructor
	 * 
	 * @param editor the associated LPEX editor
	 */
	public ReportOutlinePage(LpexTextEditor editor)
	{
		_editor = editor;
		_selectionListener = new ReportOutlineSelectionChangeListener(_editor, this);
	}
	
	/**
	 * @see org.eclipse.ui.views.contentoutline.ContentOutlinePage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		IToolBarManager tbManager = getSite().getActionBars().getToolBarManager();
		
		super.createControl(parent);
		
		TreeViewer viewer = getTreeViewer();
		
		//set the content provider
		viewer.setContentProvider(new ReportOutlineContentProvider(this));
		//set the label provider
		viewer.setLabelProvider(new ReportOutlineLabelProvider());
		//add a selection listener
		viewer.addSelectionChangedListener(_selectionListener);
		
		//set this editor as the tree input
		viewer.setInput(_editor);
		
		//get notified when the mouse hovers over a tree item
		viewer.getTree().addMouseTrackListener(new MouseTrackListener()
		{
			//the dialog that will contain more info on tips for a tree item
			PopupDialog dialog = null;
			//the current item
			IReportItem oldItem = null;
			//the last location of the mouse
			Point _location;
			//the size of the dialog
			private Point _size;
			
			/**
			 * Not used
			 * 
			 * @see org.eclipse.swt.events.MouseTrackListener#mouseEnter(MouseEvent)
			 */
			public void mouseEnter(MouseEvent e) { }
			
			/**
			 * When the mouse exits the tree, then the popup needs to exit
			 * 
			 * @see org.eclipse.swt.events.MouseTrackListener#mouseExit(MouseEvent)
			 */
			public void mouseExit(MouseEvent e)
			{
				// _location and _size are filled in by getDefaultLocation when a popup opens, so
				// the bounds test runs only once a dialog exists.
				Display display = getTreeViewer().getTree().getShell().getDisplay();
				
				// The display cursor position is used instead of the event coordinates, because
				// those are tree-relative while the popup bounds are in display coordinates.
				Point location = display.getCursorLocation();
				//dispose of the dialog if the cursor or the mouse is outside the dialog's rectangle
				if(dialog != null &&
					(location.x < _location.x ||
					 location.x > _location.x + _size.x ||
					 location.y < _location.y ||
					 location.y > _location.y + _size.y))
				{
					dialog.close();
				}
			}
			
			/**
			 * Determine if the currently hovered tree item differs from
			 * the prior and that it exists, then display further information about it
			 * 
			 * @see org.eclipse.swt.events.MouseTrackListener#mouseHover(MouseEvent)
			 */
			public void mouseHover(MouseEvent e)
			{
				//get the location of the mouse
				Point location = new Point(e.x, e.y);
				//get the hovered item
				IReportItem item = getItem(location);
				
				//compare with the old item
				if(oldItem != item)
				{
					//close old dialog
					if(dialog != null)
					{
						// Reached only when the hovered item changed by identity. Hovering over
						// blank space (item null) closes the popup without opening another.
						dialog.close();
					}
					
					//if hovered over a label, display the tooltip
					if(item != null)
					{
						// Any item other than a ReportFunctionItem gets the macro title.
						String title = " Macro";
						
						if(item instanceof ReportFunctionItem)
						{
							title = " Function";
						}
						
						// The popup takes focus on open, keeps neither its size nor its location,
						// and has no dialog menu. It shows only a title, because its dialog area
						// is an empty composite.
						dialog = new PopupDialog(getTreeViewer().getTree().getShell(),
												 20, true, false, false,
												 false, false, title, null)
						{
							protected Point getDefaultLocation(Point initialSize)
							{
								Display display = getShell().getDisplay();
								//store the size of the dialog
								_size = initialSize;
								//offset the dialog such that it is displayed a bit away from the cursor
								_location = display.getCursorLocation();
								//place it slightly below the mouse cursor
								_location.x += 10;
								// The popup is offset 10 pixels right and down: a cursor at
								// (300,200) puts it at (310,210).
								_location.y += 10;
								
								return _location;
							}
							
							protected Control createDialogArea(Composite parent)
							{
								Composite composite = new Composite(parent, SWT.NONE);
							    composite.setLayout(new GridLayout());
							    return composite;
							}
						};
						
						//open the dialog
						dialog.open();
					}
				}
				//remember the old item
				oldItem = item;
			}
			
			/**
			 * Fetch an IReportItem from a point location
			 * 
			 * @param location  the point the mouse is currently located on
			 */
			private IReportItem getItem(Point location)
			{
				//fetch the tree item
				TreeItem item = getTreeViewer().getTree().getItem(location);
				
				if(item != null)
				{
					//obtain the object
					Object data = item.getData();
					
					// Rows whose data is not a report item, such as the message row, get no popup.
					if(data instanceof IReportItem)
					{
						return (IReportItem)data;
					}
				}
				
				return null;
			}
		});
		
		//add "show details" button
		_detailsAction = new ReportDetailsAction(this);
		tbManager.add(_detailsAction);
		
		IMenuManager viewMenuManager = getSite().getActionBars().getMenuManager();
		
		//add link with editor action
		_editorLinkAction = new ReportLinkEditorAction(viewer, _editor, this);
		viewMenuManager.add(_editorLinkAction);
		
		// Makes the newly added toolbar button and menu action appear.
		getSite().getActionBars().updateActionBars();
		
		// Must run after both actions exist, because it sets and runs them.
		restoreViewOptions();
		
		// The model is built in a background job, so opening the outline does not wait for
		// parsing.
		initialRefresh();

	}
	
	/**
	 * Notifies this page that it is about to close, restorative work is to be committed.
	 */
	public void dispose()
	{
		// Options are saved before the hidden view is released.
		saveViewOptions();
		
		if(_view != null)
		{
			_view.dispose();
		}
		
		super.dispose();
	}
	
	/**
	 * Get the Report parser associated with this page
	 * 
	 * @return the Report parser
	 */
	public TPFReportParser getParser()
	{
		// The hidden view is built lazily. It can still be null afterwards if the editor's parser
		// has not parsed yet or the copy failed, and then null is returned.
		if(_view == null)
		{
			initView();
		}
		
		if(_view == null)
		{
			return null;
		}
		
		return (TPFReportParser)_view.parser();
	}
	
	/**
	 * Perform an initial setup of the Report view
	 */
	private void initView()
	{
		// Copies the document only once the editor's own report parser has parsed it. The copy
		// gets the report parser through updateProfile and has parsing switched off before its
		// text is set. It is dropped if its parser then reports that it has not parsed.
		if(_view == null)
		{
			//fetch the first document view of the editor
			LpexView view = _editor.getFirstLpexView();
			//make sure the document is properly parsed
			if(view.parser() instanceof TPFReportParser &&
				((TPFReportParser)view.parser()).hasParsed())
			{
				//fetch the document text
				String oldText = view.text();
				
				//create an invisible view
				_view = new LpexView();
				//set the Report parser for it
				_view.doDefaultCommand("updateProfile.parser report");
				//make it parse the contents
				_view.doDefaultCommand("updateProfile");
				//turn off parsing for the view
				((TPFReportParser)_view.parser()).setParse(false);
				//set the text to it
				_view.setText(oldText);
				//discard the view if it could not be parsed (out of memory)
				if(!((TPFReportParser)_view.parser()).hasParsed())
				{
					_view.dispose();
					_view = null;
					
					// System.gc only requests a collection. The flag is what makes the refresh job
					// show the no-memory message.
					System.gc();
					_outOfMemory = true;
				}
			}
		}
	}
	
	/**
	 * Performs a refresh of the whole tree.
	 */
	private void initialRefresh()
	{
		// Captured as final so the job thread and the posted runnables use the same viewer.
		final TreeViewer treeViewer = getTreeViewer();
		
		//start a parse job
		Job initalRefresh = new Job(ReportResources.populatingModel_job)
		{
			/**
			 * Run the parse job in its own thread.
			 * 
			 * @param monitor The monitor to report progress to
		     * @return status The result of the job
		     */
			protected IStatus run(IProgressMonitor monitor)
			{
				try
				{
					// Progress is shown as indeterminate.
					monitor.beginTask("", IProgressMonitor.UNKNOWN);
	
					if(treeViewer != null  && !treeViewer.getControl().isDisposed())
					{
						monitor.subTask(TPFLpexEditorResources.getMessage("HLAsmOutlineView.Refresh") );
						
						// Tree changes must run on the UI thread, so the job posts them with
						// asyncExec instead of touching the viewer directly.
						treeViewer.getControl().getDisplay().asyncExec(new Runnable()
						{
							public void run()
							{
								if(treeViewer.getContentProvider() != null)
								{
									((ReportOutlineContentProvider)treeViewer.getContentProvider())
										.setMessage(TPFLpexEditorResources.getMessage("HLAsmOutlineView.Refresh"));
							
									//show the message in the tree
									treeViewer.refresh();
								}
							}
						});
					}
					
					//fetch the document
					LpexView view = _editor.getFirstLpexView();
					//get the associated parser
					final TPFReportParser parser = getParser();
					
					// getParser may return null, which this instanceof test also rejects.
					if(parser instanceof TPFReportParser )
					{
						monitor.subTask(ReportResources.populatingModel_job);
						
						//get the model from the parser (make sure to synch the parser and the object which is being parsed)
						synchronized (parser)
		                {
		                	//update the model
		                	parser.updateModel();
		                	
		                	// If the hidden view's parser reports no parse after updateModel, the
		                	// copy is discarded and the error is shown. Otherwise the editor's
		                	// parser is given the same model, so both refer to one set of outline
		                	// items.
		                	if(!((TPFReportParser)_view.parser()).hasParsed())
		                	{
		                		Display.getDefault().asyncExec(new Runnable()
		                		{
		                			public void run()
		                			{
		                				if(treeViewer != null && !treeViewer.getControl().isDisposed())
		                				{
		                					setError(ReportResources.no_memory);
		                				}
		                			}
		                		});

		                		_view.dispose();
		                		_view = null;
		                		
		                		System.gc();
		                	}
		                	//if there was a sufficient amount of memory
		                	else
		                	{
		                		//associate the temp parser with the visible editor's parser
		                		((TPFReportParser)view.parser()).setModel(parser.getModel());
		                	}
		                }
						
						//remove the message and populate the tree
						monitor.subTask(TPFLpexEditorResources.getMessage("HLAsmOutlineView.Refresh"));
						// Second UI step: clear the message, fill the tree, then select the first
						// top-level item.
						if(_view != null && treeViewer != null && !treeViewer.getControl().isDisposed())
						{
							treeViewer.getControl().getDisplay().asyncExec(new Runnable()
							{
								public void run()
								{
									//check to make sure the control is not disposed (if the file was deleted)
									if(!treeViewer.getControl().isDisposed())
									{
										//remove the message from the tree
										((ReportOutlineContentProvider)treeViewer.getContentProvider()).setMessage(null);
										//populate the tree
										treeViewer.refresh();
										
										//update the outline view to represent the same selection as the parse source
										if(parser instanceof TPFReportParser)
										{
											Object[] items = parser.getModel().getOutlineViewItems().toArray();
											//expand the outline to show the topmost item and set it's selection
											if(items.length > 0)
											{
												// Selecting the item fires the selection listener,
												// which highlights its range in the editor.
												treeViewer.setSelection(new StructuredSelection(items[0]), true);
												treeViewer.expandToLevel(0);
											}
										}
									}
								}
							});
						}
					}
					else
					{
						//remove the message and ask to open an editor before trying to parse
						monitor.subTask(TPFLpexEditorResources.getMessage("HLAsmOutlineView.Refresh"));
						
						if(treeViewer != null && !treeViewer.getControl().isDisposed())
						{
							// Without a parser, any partly built hidden view is released before
							// the error is reported.
							if(_view != null)
							{
								_view.dispose();
								_view = null;
								System.gc();
							}
							
							treeViewer.getControl().getDisplay().asyncExec(new Runnable()
							{
								public void run()
								{
									// Shows no-memory if the copy failed earlier or the editor's
									// parser has not parsed. Otherwise setError(null) clears the
									// message but still disables both actions.
									if(treeViewer.getContentProvider() != null)
									{
										//display an error if the file was too large in size
										if(_outOfMemory ||	(view != null && view.parser() instanceof TPFReportParser &&
												!((TPFReportParser)view.parser()).hasParsed()))
										{
											 setError(ReportResources.no_memory);
										}
										else
										{
											setError(null);
										}
									}
								}
							});
						}
					}
				}
				catch(NullPointerException e)
				{
					// A NullPointerException is logged only while the editor's view is still open.
					// After the editor closes it is dropped silently.
					if(_editor != null && _editor.getFirstLpexView() != null &&
							!_editor.getFirstLpexView().isDisposed())
					{
						SystemBasePlugin.logError("unexpected error refreshing outline view",e);
					}
				}
				catch(Throwable t)
				{
					SystemBasePlugin.logError(t.toString() + " " + t.getMessage(), t);
				}
				monitor.done();
				
				// The job always reports OK, so failures appear only in the log, never as a job
				// error.
				return new Status(IStatus.OK,"org.eclipse.core.runtime", IStatus.OK, "none",null); //$NON-NLS-1$
			}
		};
		
		initalRefresh.schedule();
	}
	
	/**
	 * Output a message and disable the details and link with editor actions
	 * 
	 * @param message the message to display
	 */
	private void setError(String message)
	{
		TreeViewer treeViewer = getTreeViewer();
		((ReportOutlineContentProvider)treeViewer.getContentProvider()).setMessage(message);
		// Both actions are disabled whatever the message is, including null.
		_detailsAction.setEnabled(false);
		_editorLinkAction.setEnabled(false);
		
		//remove existing tree items
		treeViewer.refresh();
	}
	
	/**
	 * Refresh the tree if an edit in the editor has caused the view to be stale
	 */
	public void refresh()
	{
		try
		{
			// The model is rebuilt on the calling thread; only the tree refresh is posted to the
			// UI thread. The method does nothing until the hidden view exists, and
			// NullPointerExceptions are swallowed.
			final TreeViewer treeViewer = getTreeViewer();
			
			//ensure the Report view exists
			if(_view != null && _view.parser() instanceof TPFReportParser)
			{
				//get the parser
				final TPFReportParser parser = (TPFReportParser)_view.parser();
				
				//refresh the view's text
				refreshViewText();
				//update the model to correspond to the changes
				parser.updateModel();
				
				//sync the parser in the editor with the re-parsed document for the outline view
				((TPFReportParser)_editor.getActiveLpexView().parser()).setModel(parser.getModel());
				
				if(treeViewer != null && !treeViewer.getControl().isDisposed())
				{
					//refresh the tree
					treeViewer.getControl().getDisplay().asyncExec(new Runnable()
					{
						public void run()
						{
							try
							{
								//check to make sure the control is not disposed (if the file was deleted)
								if(!treeViewer.getControl().isDisposed())
								{
									treeViewer.refresh(true);
								}
							}
							catch(NullPointerException e){}
						}
					});
				}
			}
		}
		catch(NullPointerException e){}
	}
	
	/**
	 * Refresh the temporary view's text with the contents of the editor
	 */
	private void refreshViewText()
	{
		if(_view != null)
		{
			//obtain the visible editor view
			LpexView view = _editor.getActiveLpexView();
			
			// Replaces the hidden view's whole text: delete all elements from element 1 (40
			// elements gives "delete 40"), insert one empty element, then insert the active editor
			// view's full text into it.
			int numLines;
			//find the number of lines in the temp view
			numLines = _view.elements();
			//remove all lines from the view
			_view.doCommand(new LpexDocumentLocation(1,1), "delete " + numLines);
			//insert a placeholder line
			_view.doCommand(new LpexDocumentLocation(1,1), "insert");
			//fill the placeholder with the editor's text
			_view.doCommand(new LpexDocumentLocation(1,1), "insertText " + view.text());
		}
	}
	
	/**
	 * Restore previously stored view options based on changes the
	 * user made for the details and link with editor options
	 */
	private void restoreViewOptions()
	{
		IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection = dialogSettings.getSection(VIEW_SECTION);
		
		// With no saved section, as on first use, the actions keep their defaults.
		if(viewSection != null)
		{
            _editorLinkAction.setChecked(viewSection.getBoolean(EDITOR_LINK_KEY));
            // run() is called after setChecked so each action acts on the restored checked state.
            _editorLinkAction.run();                
                
            _detailsAction.setChecked(viewSection.getBoolean(EDITOR_DETAILS_KEY));
            _detailsAction.run();            
		}
	}
	
	/**
	 * Save options that the user specifies for the outline view.
	 */
	public void saveViewOptions()
	{
		IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection = dialogSettings.getSection(VIEW_SECTION);
		
		if(viewSection == null)
		{
			// The section is created on the first save.
			viewSection = dialogSettings.addNewSection(VIEW_SECTION);
		}
		
		if(viewSection != null)
		{
			viewSection.put(EDITOR_DETAILS_KEY, _detailsAction.isChecked());
			
			if(_editorLinkAction != null)
			{
				viewSection.put(EDITOR_LINK_KEY, _editorLinkAction.isChecked());
			}
		}
	}
	
	/**
	 * @see org.eclipse.ui.views.contentoutline.ContentOutlinePage#getTreeViewer()
	 */
	public TreeViewer getTreeViewer()
	{
		// Widens the inherited protected accessor to public, so actions and listeners in this
		// package can reach the viewer.
		return super.getTreeViewer();
	}
}
