package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.model.Copy;
import com.ibm.lpex.hlasm.model.IHLAsmItem;
import com.ibm.lpex.hlasm.model.IReference;
import com.ibm.lpex.hlasm.model.ISection;
import com.ibm.lpex.hlasm.model.Macro;
import com.ibm.lpex.hlasm.model.Using;
import com.ibm.lpex.tpfhlasm.TPFHLAsmParser;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.outline.IQuickOutline;
import com.ibm.tpf.lpex.outline.hlasm.actions.HLAsmAlphaSortAction;
import com.ibm.tpf.lpex.outline.hlasm.actions.HLAsmCategoryAction;
import com.ibm.tpf.lpex.outline.hlasm.actions.HLAsmFilterMacrosAction;
import com.ibm.tpf.lpex.outline.hlasm.actions.HLAsmLinkEditorAction;
import com.ibm.tpf.lpex.outline.hlasm.actions.HLAsmOpen;
import com.ibm.tpf.lpex.outline.hlasm.actions.HLAsmReferencesAction;
import com.ibm.tpf.lpex.outline.hlasm.actions.HLAsmShowAllMacrosAction;
import com.ibm.tpf.lpex.tpfhlasm.RemoteHlasmUtilities;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * HLAsm "outline" view page, showing nodes that represent elements in the file.
 * Also serves as the page for the quick outline.
 */
public class HLAsmOutlinePage extends ContentOutlinePage 
                              implements IMenuListener, 
                                         IQuickOutline {
	
	/** something that identifies this view/quick outline page in the dialog settings */
	private static final String VIEW_SECTION = "HLAsmOutlinePage"; //$NON-NLS-1$
	/** preference store label to remember if the outline view sorts or not  */
	private static final String SORT_KEY = "sort";  //$NON-NLS-1$
	/** preference store label to remember if the outline view shows macros
	 * that aren't defined in the tpfmacro or user macro file.  */
	private static final String MACRO_KEY = "macro";  //$NON-NLS-1$
	/** preference store label to remember if the outline view links with the editor  */
	private static final String EDITOR_LINK_KEY = "editor_Link";  //$NON-NLS-1$
	/** preference store label to remember if the outline view is set to show 
	 * labels in that are TPF category labels (no filecref files, equates, etc).   */
	private static final String CATEGORY_KEY = "category";  //$NON-NLS-1$
	/** preference store label to remember if the outline view display all defined 
	 * macros as children of the Macros definitions, or under a PUT category only 
	 * if they are invoked.   */
	private static final String SHOW_MACROS_KEY = "showMacros";  //$NON-NLS-1$
	
	/** LPEX editor that this outline belongs to */
	private LpexTextEditor _editor;
	/** a listener to manage editor/outline view selections */
	private HLAsmOutlineSelectionChangeListener _selectionListener;
	/** alphabetical sort action */
	private HLAsmAlphaSortAction _sortAction; 
	/** editor link action */
	private HLAsmLinkEditorAction _editorLinkAction; 
	/** category action */
	private HLAsmCategoryAction _categoryAction; 
	/** filter macros action */
	private HLAsmFilterMacrosAction _filterMacroAction;
	/** show all macros action */
	private HLAsmShowAllMacrosAction _showAllMacrosAction;
	
	/** hidden LpexView that holds the parsed model; used in the getParser() method */
	private LpexView _view; 
	
	/**
	 * Flag that indicates the first refresh of the tree viewer, after which
	 * the outline view is expanded to level three.
	 */
	private boolean _first = true; 
	/**
	 * dispose() does nothing until this is true. Only the first view's disposed() callback sets
	 * it, and dispose() clears it again, so any later dispose() call does nothing.
	 */
	private boolean _doDispose = false;
	
	/**
	 * Subclass of Runnable used to initialize the _view variable 
	 */
	class ViewRunnable implements Runnable {
		
		/** the new view */
		protected LpexView _view;
		
		ViewRunnable(LpexView view) {
			_view = view;
		}
		
		/** 
		 * Create a new instance of LpexView and initialize it so that 
		 * it parses the model
		 */
		public void run() {
			LpexParser parser = _view.parser();
			//wait for parser to retrieve macros and Exits
			while (parser instanceof TPFHLAsmParserExtended
				   && !((TPFHLAsmParserExtended)parser).isMacrosInitialized()
				   && !((TPFHLAsmParserExtended)parser).getTPFEditor().isExitsLoaded()) {
					// Polls every 100 ms and keeps going after an interrupt. The loop ends once
					// either the macros are initialized or the editor's exits are loaded.
					try {
						Thread.sleep(100);
					}
					catch (InterruptedException e) {
					}							
				}
			// Here _view still holds the source view. The syncExec below replaces it with the new
			// hidden view, so the text, shift and parser settings must be read first.
			String oldText = _view.text();
			final String shift = _view.query("userParameter.document.hlasmShift");  //$NON-NLS-1$
			String macroFile = null;
			String userFile = null;
			int oldCICS = 0;
			int put = -1;
			//set up the correct PUT level assembler for the new view
			if (parser instanceof TPFHLAsmParserExtended) {	
				put = ((TPFHLAsmParser)parser).getPUTLevel();
				macroFile = ((TPFHLAsmParser)parser).getTPFMacrosFileName();
				userFile = ((TPFHLAsmParser)parser).getUserMacrosFileName();
				oldCICS = ((TPFHLAsmParserExtended)parser).getCICSLevel();
			}
			//create the new view in the display thread
			Display.getDefault().syncExec(new Runnable() {
				// syncExec blocks the caller until the view is created on the display thread.
				public void run() {
					//create a new doc that makes a parsed model
					_view = new LpexView();
					//set view to the same hlasm shift col position as the visible view
					if (shift != null) {
						_view.doCommand("set userParameter.document.hlasmShift " + shift);  //$NON-NLS-1$
					}
					// Sets the parser in the profile and then applies it.
					_view.doDefaultCommand("updateProfile.parser tpfhlasm+");  //$NON-NLS-1$
					_view.doDefaultCommand("updateProfile");  //$NON-NLS-1$
				}			
			});
			parser = _view.parser();
			// Full parsing is deferred while the PUT level, macro files, CICS level and text are
			// applied, and resumed afterwards.
			if (parser instanceof TPFHLAsmParserExtended) {
				((TPFHLAsmParserExtended)parser).deferParseAll(true);
				((TPFHLAsmParserExtended)parser).setPUTLevel(put, true, true);
				((TPFHLAsmParserExtended)parser).setMacrosFiles(macroFile, userFile);
				((TPFHLAsmParserExtended)parser).setCICSLevel(oldCICS);
			}
			//copy the text to the newly created view
			_view.doDefaultCommand("insertText " + oldText);              //$NON-NLS-1$
			if (parser instanceof TPFHLAsmParserExtended)
				((TPFHLAsmParserExtended)parser).deferParseAll(false);
		}
	}
	
	/**
	 * Constructor for an outline view page
	 * @param editor The TPF editor containing an HLAsm model
	 */
	public HLAsmOutlinePage(LpexTextEditor editor) {
		_editor = editor;
		_selectionListener = new HLAsmOutlineSelectionChangeListener(_editor, this);
		init();
	}
	
	/**
	 * Initializes this outline view page
	 */
	private void init() {
		try {
			Job init = new Job(TPFLpexEditorResources.getMessage("HLAsmOutlineView.Refresh")) { //$NON-NLS-1$
				protected IStatus run(IProgressMonitor monitor) {
					try {
						// Blocks this background job until the root sync job has finished.
						TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.SYNCH_ROOT_JOB);
						LpexParser parser = _editor.getActiveLpexWindow().getLpexView().parser();
						if (parser instanceof TPFHLAsmParserExtended) {
							//wait for parser to retrieve macros, and for the macro files job (until it ends, the
							//hidden view would be given no instructions)
							while (!((TPFHLAsmParserExtended)parser).isMacrosInitialized()
									|| !TPFJobManager.getInstance().isJobFinished(IJobConstants.MACRO_FILE_JOB)) {
								try {
									Thread.sleep(100);
								}
								catch (InterruptedException e) {
									// An interrupt ends the wait, and initialization continues
									// anyway.
									break;
								}							
							}
						}
						// initView runs on the display thread and this job waits for it before
						// refreshing.
						_editor.getActiveLpexWindow().getDisplay().syncExec(new Runnable() {
							public void run() {
								initView();
							}
						});
						refresh();
					} catch (Exception e) {
						// Errors are logged only while the editor window is still open.
						if (_editor.getActiveLpexWindow() != null && !_editor.getActiveLpexWindow().isDisposed()) {
							TPFEditorPlugin.logError("Unexpected error initializing the outline view", e); //$NON-NLS-1$
						}
					} 
					// Always reports OK, so failures never show up as job errors.
					return Status.OK_STATUS;
				}	 		
			};
			// A system job is hidden from the progress UI.
			init.setSystem(true);
			init.schedule();
		}
		catch (NullPointerException e) {
			if (_editor != null && _editor.getActiveLpexWindow() != null) {
				TPFEditorPlugin.logError("Unexpected error in the outline view", e); //$NON-NLS-1$
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.contentoutline.ContentOutlinePage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		if (parent != null) {
			IToolBarManager tbManager = getSite().getActionBars().getToolBarManager(); 					
			super.createControl(parent);
			final TreeViewer treeViewer = getTreeViewer();
			configureTreeViewer(treeViewer, false);
	
			// The page listens to its tree, so listeners added to the page, such as the one below,
			// receive tree selections.
			treeViewer.addSelectionChangedListener(this);
	
			treeViewer.setInput(_editor);		
			
			treeViewer.addFilter(new HLAsmCategoryViewerFilter());
			
			addSelectionChangedListener(_selectionListener);
	
			_sortAction = new HLAsmAlphaSortAction(treeViewer, this);
			_filterMacroAction = new HLAsmFilterMacrosAction(treeViewer, this);
			
			tbManager.add(_sortAction);
			tbManager.add(_filterMacroAction);
	
			MenuManager mManager = new MenuManager("HLAsmOutlinePopup"); //$NON-NLS-1$
			mManager.addMenuListener(this);
			// The menu is emptied each time before it is shown, and menuAboutToShow rebuilds it
			// for the current selection.
			mManager.setRemoveAllWhenShown(true);
	
			treeViewer.getControl().setMenu(mManager.createContextMenu(treeViewer.getControl()));
	
			// Registered so other contributions can go into the "additions" group added in
			// menuAboutToShow.
			getSite().registerContextMenu(getClass().getName() + ".popup", mManager, this); //$NON-NLS-1$
	
			IMenuManager viewMenuManager = getSite().getActionBars().getMenuManager();	
			_editorLinkAction = new HLAsmLinkEditorAction(treeViewer, _editor, this);
			viewMenuManager.add(_editorLinkAction);
			viewMenuManager.add(new Separator());
			_categoryAction = new HLAsmCategoryAction(treeViewer, this);
			viewMenuManager.add(_categoryAction);
			
			_showAllMacrosAction = new HLAsmShowAllMacrosAction(treeViewer, this);
			viewMenuManager.add(_showAllMacrosAction);
			_categoryAction.setShowAllMacrosAction(_showAllMacrosAction);
			
			getSite().getActionBars().updateActionBars();
	
			// Must follow the creation of every action whose checked state it restores.
			restoreViewOptions();
			// updateModel false forces a tree refresh even when the text has not changed.
			refresh(false);
		}
	}
	
	/**
	 * Configure treeViewer accordingly; for the quick outline all macros are
	 * shown and the tree is expanded to level three.
	 */
	private void configureTreeViewer(TreeViewer viewer, boolean quickOutline) {
		HLAsmOutlineContentProvider provider = new HLAsmOutlineContentProvider(this);
		HLAsmParser parser = null;
		if (_view != null) {
			parser = (HLAsmParser) _view.parser();
			if (quickOutline) {
				//show the macros, even if not invoked
				provider.setShowAllMacros(true);
				LpexView visibleView = _editor.getActiveLpexView();
				boolean update = !visibleView.text().equals(_view.text());
				// The quick outline waits, polling every 100 ms, until the hidden view holds the
				// same text as the visible one. An interrupt stops the wait.
				while (update) {
					try {
						Thread.sleep(100);
						update = !visibleView.text().equals(_view.text());
					} catch (InterruptedException e1) {
						break;
					}
				}
			}
			//this line will check for validity of model
			synchronized(parser) {
				// The message is cleared only when a model exists; otherwise the provider keeps
				// its default message.
				if (parser != null && parser.getModel(false) != null) {
					provider.setMessage(null);
				}	
			}
		}	
		viewer.setContentProvider(provider);
		viewer.setLabelProvider(new HLAsmOutlineLabelProvider());
		if (quickOutline) {
			viewer.expandToLevel(3);
		}
	}
	
	public void dispose() {
		if (_doDispose) {
			if (getTreeViewer() != null)
				getTreeViewer().removeSelectionChangedListener(_selectionListener);
			//save the view options, even if the outline view is no longer open
			saveViewOptions();
			if (_view != null) {
				_view.dispose();
			}
			// Stops this page from receiving view events once it is disposed.
			final LpexView view = _editor.getFirstLpexView();
			if (view != null) {
				view.removeLpexViewListener(_viewListener);
			}
			super.dispose();	
			_doDispose = false;
		}
	}
	
	/**
	 * Returns the parser for the content model. This method does not refresh the
	 * content model when it is called. The content model is refreshed only when 
	 * refresh() or refresh(boolean) are called.
	 *  
	 * @return the parser, an instance of com.ibm.lpex.hlasm.HLAsmParser,
	 * holding the content model.
	 */
	public HLAsmParser getParser() {
		// Builds the hidden view on the calling thread the first time, blocking on the display
		// thread.
		if (_view == null) {
			initView();
		}
		return (HLAsmParser)_view.parser();
	}
	
	/**
	 * Create the hidden view from the editor's first view and listen to that view 
	 */ 	
	private void initView() {
		if (_view == null) {
			final LpexView view = _editor.getFirstLpexView();	
			if (view != null) {
				// The listener is added before the hidden view is built, so profile updates reach
				// this page from then on.
				view.addLpexViewListener(_viewListener);	
				ViewRunnable viewR = new ViewRunnable(view);
				// Runs on the current thread; it does not start a new thread.
				viewR.run();
				if (_view != null)
					_view.dispose();
				_view = viewR._view;
			}
		}	
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager)
	 */
	public void menuAboutToShow(IMenuManager manager) {
		TreeViewer viewer = getTreeViewer();
		ISelection selection = viewer.getSelection();
		if (selection instanceof StructuredSelection) {
			// Item actions are offered only for a single selection.
			if (((StructuredSelection) selection).size() == 1) {
				Object item = ((StructuredSelection) selection).getFirstElement();
				IEditorInput input = _editor.getEditorInput();
				if (input instanceof IFileEditorInput) {
					IFile file = ((IFileEditorInput)input).getFile();
					// Open is offered only for files with a remote extension, and only for Macro
					// or Copy items.
					if (RemoteHlasmUtilities.hasRemoteExtensionForFile(file)
						&& ((item instanceof Macro) || (item instanceof Copy))) {
							manager.add(new HLAsmOpen(_editor, (IHLAsmItem)item));
					}
				}
				// Usings, references and unnamed sections get no references action.
				if (item instanceof Using
					|| item instanceof IReference
					|| (item instanceof ISection && ((ISection)item).isUnnamed())) {
				// no context menu additions	
				} else {
					manager.add(new HLAsmReferencesAction(_editor, (IHLAsmItem)item));
				}
			}
		}
		manager.add(new GroupMarker("additions")); //$NON-NLS-1$
	}
	
	/**
	 * Refresh the tree viewer 
	 */
	public void refresh() {
		refresh(true);	
	}
	
	
	/**
	 * Refresh method - updates the viewer if required
 	 * 	 
	 * @param updateModel Update the parser when setting the text and refreshing the view.
	 */
	
	public void refresh(boolean updateModel) {
		try {
			LpexView visibleView = _editor.getActiveLpexView();
			// Documents with more than 100000 lines are never outlined; 100000 lines is the
			// largest size refreshed.
			if (visibleView.queryInt("lines") < 100001) { //$NON-NLS-1$
				final TreeViewer treeViewer = getTreeViewer();
				//a _view that is not created yet causes a NullPointerException, caught below
				boolean update = _first || resetViewValues(visibleView) || !visibleView.text().equals(_view.text()); 
				// When updateModel is false the tree is refreshed even if nothing changed, but the
				// model is reparsed only if update is true.
				if (_view.parser() instanceof HLAsmParser && (update || !updateModel)) {
					final HLAsmParser parser = (HLAsmParser)_view.parser();
					if (visibleView.parser() instanceof HLAsmParser) {	
						refreshViewText(); 
						//update the model when requested or when the view has changed
						synchronized(parser) {
							if (updateModel || update) {
								parser.updateModel();
							}
						}
						((HLAsmParser)_editor.getActiveLpexView().parser()).setModel(parser.getModel(false));
						if (treeViewer != null && treeViewer.getContentProvider() != null) {
							((HLAsmOutlineContentProvider)treeViewer.getContentProvider()).setMessage(null);
						}
					} else {					
						if (treeViewer != null && treeViewer.getContentProvider() != null)
							((HLAsmOutlineContentProvider)treeViewer.getContentProvider()).setMessage(""); //$NON-NLS-1$
					}
					if (treeViewer != null && !treeViewer.getControl().isDisposed()) {
						// refresh() is called from background jobs, so tree widgets are touched
						// only on the display thread.
						treeViewer.getControl().getDisplay().asyncExec(new Runnable() {
							public void run() {
								try {
									// The control can be disposed between scheduling and running
									// this runnable.
									if (!treeViewer.getControl().isDisposed()) {
										treeViewer.refresh(true);
										if (_first) {
											treeViewer.expandToLevel(3);
											// Cleared only after the first UI refresh, so every
											// refresh until then counts as an update.
											_first = false;
										}
										// enable or disable the filter macro action
										//which depends on the existence of undefined macros
										_filterMacroAction.setEnabled(parser.getModel(false).getHasUndefinedMacro());
									}
								} catch (NullPointerException e) {
									//it is possible to encounter a NPE if the outline view is closed
									//while this job is running. this will keep that issue
									//from being reported
								}
							}
						});
					}
				}
			}
		}
		catch (NullPointerException e) {
			//this can occur if it is called before the view is opened
		}
	}
			
	/**
	 * Update the text contained in the outline view's hidden LpexView	 
	 */
	private void refreshViewText() {
		//copy the text from visibleView to _view so that it is re-parsed
		if (_view != null) {
			LpexView visibleView = _editor.getActiveLpexView();
			// The order is delete every element, insert one empty line, then insert the text. The
			// undo stack is cleared after each step so it does not grow with every refresh.
			int numLines = _view.elements();
			_view.doCommand(new LpexDocumentLocation(1, 1), "delete " + numLines);  //$NON-NLS-1$
			_view.doDefaultCommand("undo clear"); //$NON-NLS-1$
			_view.doCommand(new LpexDocumentLocation(1, 1), "insert"); //$NON-NLS-1$
			_view.doDefaultCommand("undo clear"); //$NON-NLS-1$
			_view.doCommand(new LpexDocumentLocation(1, 1), "insertText " + visibleView.text());  //$NON-NLS-1$
			_view.doDefaultCommand("undo clear"); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Restore the view options settings
	 */	
	private void restoreViewOptions() {
		//get the dialog settings preference values for this view
		IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection = dialogSettings.getSection(VIEW_SECTION);
		// With no saved section, only Link with Editor is checked. Running the action applies its
		// checked state.
		if (viewSection != null) {
			_sortAction.setChecked(viewSection.getBoolean(SORT_KEY));
			_filterMacroAction.setChecked(viewSection.getBoolean(MACRO_KEY));
			_editorLinkAction.setChecked(viewSection.getBoolean(EDITOR_LINK_KEY));		
			_categoryAction.setChecked(viewSection.getBoolean(CATEGORY_KEY));
			_showAllMacrosAction.setChecked(viewSection.getBoolean(SHOW_MACROS_KEY));
			// Run the "Link with Editor" action so the outline view will match the editor
			_editorLinkAction.run();
		}
		else {
			//no preference settings for this view	
			_editorLinkAction.setChecked(true);	
			// Run the "Link with Editor" action so the outline view will match the editor
			_editorLinkAction.run();
		}
	}
		
	/**
	 * Save the view options settings 
	 */
	public void saveViewOptions() {
		//get the dialog settings preference values for this view
		IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
		IDialogSettings viewSection = dialogSettings.getSection(VIEW_SECTION);
		if (viewSection == null) /*this section has not been define yet*/ 
			viewSection = dialogSettings.addNewSection(VIEW_SECTION);	
			
		// A null sort action means createControl never ran, so nothing is saved, although an empty
		// section may already have been added.
		if (viewSection != null
			&& _sortAction != null) {	
			viewSection.put(SORT_KEY, _sortAction.isChecked());
			viewSection.put(MACRO_KEY, _filterMacroAction.isChecked());
			viewSection.put(EDITOR_LINK_KEY, _editorLinkAction.isChecked());
			viewSection.put(CATEGORY_KEY, _categoryAction.isChecked());
			viewSection.put(SHOW_MACROS_KEY, _showAllMacrosAction.isChecked());			
		}
	}
	
	
	/******************************************************************
	 * Methods extended for the Quick Outline view
	 ******************************************************************/
	public TreeViewer getTreeViewer() {
		return super.getTreeViewer();
	}
	
	public TreeViewer createTreeViewer(Composite parent, int style) {
		TreeViewer viewer = new TreeViewer(parent, style);
		// The quick outline shows all macros and expands to level three.
		configureTreeViewer(viewer, true);
		return viewer;
	}
	
	public void fillMenu(IMenuManager dialogMenu, TreeViewer viewer) {
		dialogMenu.add(new Separator("Sorting")); //$NON-NLS-1$
		// The quick outline dialog gets its own sort action bound to its viewer.
		dialogMenu.add(new HLAsmAlphaSortAction(viewer, this));
	}
	
	public void gotoItemInEditor(ITreeSelection selection, TPFEditor editor) {
		Object element = selection.getFirstElement();
		// Only the first selected element is used.
		_selectionListener.gotoElement(element);
	}
	
	public void setInput(TPFEditor editor, TreeViewer viewer) {
		// The input is the LPEX editor, the same kind of input the outline view uses.
		viewer.setInput(editor.getLpexEditor());
	}
	
	/*
	 * Listener for the editor's first LpexView. When its profile is updated
	 * and the view values differ from the hidden view, refresh the outline view;
	 * when it is disposed, dispose this page.
	 */	
	private LpexViewAdapter _viewListener = new LpexViewAdapter(){
		public void updateProfile(final LpexView lpexView) {
			Job updateJob = new Job(TPFLpexEditorResources.getMessage("HLAsmOutlineView.Refresh")) { //$NON-NLS-1$
				protected IStatus run(IProgressMonitor monitor) {
						refresh();
						return Status.OK_STATUS;
				}	 
			};	
			// Points the parser at the editor's current outline page.
			if (lpexView.parser() instanceof TPFHLAsmParserExtended) {
				((TPFHLAsmParserExtended)lpexView.parser()).setOutlinePage(_editor.getAdapter(TPFEditor.class).getOutlinePage());
			}									
			// resetViewValues copies the settings right away on this thread and may block until
			// macros load. A refresh is scheduled only if a value changed.
			if (resetViewValues(lpexView)) {
				updateJob.setSystem(true);
				updateJob.schedule();
			}
		}
		public void disposed(LpexView view) {
			// Lets dispose() proceed; this is the only place the flag is set.
			_doDispose = true;
			dispose(); 
		}
	};
	
	/**
	 * Copy the shift, PUT level and macro files of the given view to the hidden view
	 * @return whether any of these values changed
	 */
	private boolean resetViewValues(LpexView newView) {
		boolean result = false;
		LpexParser parser = newView.parser();
		if (parser instanceof TPFHLAsmParserExtended) {
			//wait for parser to retrieve macros
			while (!((TPFHLAsmParserExtended)parser).isMacrosInitialized()) {
				try {
					Thread.sleep(100);
				} 
				catch (InterruptedException e) {
					break; //the thread has been interrupted, get out of the while loop
				}
			}	
		}
		final String shift = newView.query("userParameter.document.hlasmShift");  //$NON-NLS-1$
		String macroFile = null;
		String userFile = null;
		int put = -1;
		if (parser instanceof TPFHLAsmParser) {
			put = ((TPFHLAsmParser)parser).getPUTLevel();
			macroFile = ((TPFHLAsmParser)parser).getTPFMacrosFileName();
			userFile = ((TPFHLAsmParser)parser).getUserMacrosFileName();
		}
		if (shift != null) {
			result = !shift.equals(_view.query("userParameter.document.hlasmShift")); //$NON-NLS-1$
			_view.doCommand("set userParameter.document.hlasmShift " + shift);  //$NON-NLS-1$
		} else if (_view != null) {
			result = _view.query("userParameter.document.hlasmShift") != null; //$NON-NLS-1$
			_view.doCommand("set userParameter.document.hlasmShift "); //$NON-NLS-1$
		}
		//set up the correct PUT level assembler for the new view
		parser = _view.parser();
		if (parser instanceof TPFHLAsmParserExtended) {	
			((TPFHLAsmParserExtended)parser).deferParseAll(true);
			// The PUT level is compared before it is set, and parsing is deferred while it
			// changes.
			result |= put != ((TPFHLAsmParserExtended)parser).getPUTLevel();
			((TPFHLAsmParserExtended)parser).setPUTLevel(put, true, true);
			((TPFHLAsmParserExtended)parser).deferParseAll(false);
			// A null file name never counts as a change, but it is still passed to setMacrosFiles.
			if (macroFile != null) {
				result |= !macroFile.equals(((TPFHLAsmParserExtended)parser).getTPFMacrosFileName());
			}
			if (userFile != null) {
				result |= !userFile.equals(((TPFHLAsmParserExtended)parser).getUserMacrosFileName());
			}
			((TPFHLAsmParserExtended)parser).setMacrosFiles(macroFile, userFile);
		}			
		return result;
	}	
}
