package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.core.TPFSystemHeapTokenManager;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.IMemoryBlockListener;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * This class represents the TPF System Heap Tree Viewer
 */
public class TPFSystemHeapTreeViewer extends TreeViewer implements Listener{

	private TPFSystemHeapTokenManager _systemHeapTokenManager;
	private ITreeContentProvider _systemHeapContentProvider;
	private ITableLabelProvider _systemHeapLabelProvider; 

	/**
	 * Constructor to create a TPF System Heap Tree Viewer.
	 *
	 * @param parent parent composite
	 * @param style style to be applied to the table
	 */
	public TPFSystemHeapTreeViewer(Composite parent, int style) {
		// Field initializers, including _memoryBlockListener, run after super. The providers are
		// built before createControl and init, which rely on them.
		super(parent, style);

		_systemHeapTokenManager = TPFSystemHeapView.getTokenManager();
		_systemHeapContentProvider = new TPFSystemHeapContentProvider();
		_systemHeapLabelProvider = new TPFSystemHeapLabelProvider();
		
		createControl(parent);
		init(); 
	}

	/**
	 * Any added or removed memory block triggers a full reload. The blocks passed in are not
	 * inspected.
	 */
	private IMemoryBlockListener _memoryBlockListener = new IMemoryBlockListener() {
		public void memoryBlocksRemoved(IMemoryBlock[] memory) {
			handleEvent(new Event());
		}
		public void memoryBlocksAdded(IMemoryBlock[] memory) {
			handleEvent(new Event());
		}
	};
	
	/**
	 * Initializes the TPF System Heap tree Viewer
	 */
	private void init(){
		
		// The viewer registers itself with the shared token manager. handleDispose undoes both
		// registrations.
		_systemHeapTokenManager.setTreeViewerListener(this);
		_systemHeapTokenManager.addListener(_memoryBlockListener);
		
		setContentProvider(_systemHeapContentProvider);
		setLabelProvider(_systemHeapLabelProvider);
		
		IAdaptable context = DebugUITools.getDebugContext();
		// Input is set only when the current context yields a retrieval and tokens are left over.
		IMemoryBlockRetrieval memRetrieval = MemoryViewUtil.getMemoryBlockRetrieval(context);
		
		// If the previous view has been closed before removing all the tokens,
		// then there will be tokens present in the TPFSystemHeapTokenManager
		if (memRetrieval != null && _systemHeapTokenManager.getTokens().length > 0){			
			setInput(_systemHeapTokenManager.getTokens());
		}
	}
	
	/**
	 * Creates the TPF System Heap Tree Viewer.
	 *
	 * @param parent parent composite
	 */
	private void createControl(Composite parent){
		Tree tree = getTree();

		tree.setHeaderVisible(true);
		createTreeColumns(tree);
		tree.setLinesVisible(true);
	}
	
	/**
	 * Creates Tree Columns in TPF System Heap Tree View Pane.
	 *
	 * @param tree Parent tree component
	 */
	private void createTreeColumns(Tree tree) {

		// The column order (token, address, size) matches label provider indexes 0, 1 and 2. Each
		// column starts 150 pixels wide.
		String[] tableColumnHeaders = {
				MemoryViewsResource.sysHeapColumnHdrToken,
				MemoryViewsResource.sysHeapColumnHdrAddress,
				MemoryViewsResource.sysHeapColumnHdrSize
			};

		for (int columnCount=0 ; columnCount<tableColumnHeaders.length ; columnCount++) {
			TreeColumn column = new TreeColumn(tree, SWT.LEFT);
			column.setText(tableColumnHeaders[columnCount]);
			column.setWidth(150);
			column.setMoveable(true);
			column.setResizable(true);
		}
	}
	
	/**
	 * Unregister this object as the memory block listener. Dispose the tree viewer.
	 * 
	 * @param event dispose event
	 */
	protected void handleDispose(DisposeEvent event) {

		// Unregistering before super disposes the tree keeps the manager from reaching this viewer
		// after disposal.
		_systemHeapTokenManager.removeTreeViewerListener();
		_systemHeapTokenManager.removeListener(_memoryBlockListener);
		super.handleDispose(event);	
	}

	/**
	 * This function gets called whenever a change in Memory retrieval is detected
	 * and refreshes the Tree viewer
	 * 
	 * @param event
	 */
	public void handleEvent(Event event) {
		// The reload is posted to the UI thread, as SWT requires for widget access, so this may be
		// called from any thread. It runs later, not before handleEvent returns, and the event
		// argument is ignored.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (getTree().isDisposed()) {
					return;
				}
				// An empty token list clears the input rather than showing an empty array.
				if (_systemHeapTokenManager.getTokens().length > 0){
					setInput(_systemHeapTokenManager.getTokens());
					refresh();
					expandAll();
				} 
				else{
					setInput(null);
					refresh();
				}
			}
		});
	}
}
