/*
 * Stand-in for com.ibm.debug.memorymap.MemoryMapRendering (IBM debugger memory map), written from
 * its callers in this project: shows the elements of a map file laid over the memory block as a
 * tree of name, address and value.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.ui.part.PageBook;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeColumn;

public class MemoryMapRendering extends AbstractMemoryMapRendering implements IPropertyChangeListener, IDebugEventSetListener {

	protected PageBook fPageBook;
	protected TreeViewer fViewer;
	private final MemoryMapRenderer fRenderer = new MemoryMapRenderer(this);

	/** @throws DebugException when no map file is given */
	public MemoryMapRendering(String renderingId, File mappingFile) throws DebugException {
		super(renderingId, mappingFile);
		if (mappingFile == null) {
			throw new DebugException(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, MemoryMapPlugin.PLUGIN_ID,
					DebugException.REQUEST_FAILED, "No map file for the rendering " + renderingId, null)); //$NON-NLS-1$
		}
	}

	public Control createControl(Composite parent) {
		fPageBook = new PageBook(parent, SWT.NONE);
		fViewer = new TreeViewer(fPageBook, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		fViewer.getTree().setHeaderVisible(true);
		String[] titles = { "Name", "Address", "Value", "Description" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		int[] widths = { 180, 120, 220, 200 };
		for (int i = 0; i < titles.length; i++) {
			TreeColumn c = new TreeColumn(fViewer.getTree(), SWT.LEFT);
			c.setText(titles[i]);
			c.setWidth(widths[i]);
		}
		fViewer.setContentProvider(new ContentProvider());
		fViewer.setLabelProvider(new TableLabels());
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(m -> fillContextMenu(m));
		fViewer.getTree().setMenu(menu.createContextMenu(fViewer.getTree()));
		fViewer.addSelectionChangedListener(e -> {
			ArrayList<MapElement> selected = new ArrayList<MapElement>();
			for (Object o : ((IStructuredSelection) e.getSelection()).toList()) {
				selected.add((MapElement) o);
			}
			updateSelection(selected);
		});
		fErrorOccurred = false;
		createMapRoot(getMemoryBlock());
		if (!fErrorOccurred) {
			fViewer.setInput(fMapParent);
			fPageBook.showPage(fViewer.getControl());
		}
		DebugPlugin.getDefault().addDebugEventListener(this);
		setupSynchronization();
		return fPageBook;
	}

	public Control getControl() {
		return fPageBook;
	}

	/** Adds the rendering's actions to its context menu. */
	protected void fillContextMenu(IMenuManager menu) {
		if (getAction(OPEN_MAP_FILE_ACTION_ID) != null) {
			menu.add(getAction(OPEN_MAP_FILE_ACTION_ID));
		}
	}

	public MapElement getRootElement() {
		return fMapParent;
	}

	public ISelection getSelection() {
		if (fViewer == null || fViewer.getControl().isDisposed()) {
			return StructuredSelection.EMPTY;
		}
		return fViewer.getSelection();
	}

	public void setSelection(MapElement element) {
		if (fViewer != null && !fViewer.getControl().isDisposed()) {
			fViewer.setSelection(new StructuredSelection(element), true);
		}
	}

	/** Expands the tree down to the element. */
	public void expandElement(MapElement element) {
		if (fViewer != null && !fViewer.getControl().isDisposed()) {
			fViewer.expandToLevel(element, 1);
		}
	}

	public void setSelection(MemoryMap element) {
		setSelection((MapElement) element);
	}

	public void refresh() {
		if (fRootLayout != null) {
			try {
				fRootLayout.refresh(true);
			} catch (DebugException e) {
				handleDebugError(e);
			}
		}
		if (fViewer != null && !fViewer.getControl().isDisposed()) {
			fViewer.getControl().getDisplay().asyncExec(() -> {
				if (!fViewer.getControl().isDisposed()) {
					fViewer.refresh();
				}
			});
		}
	}

	public void becomesVisible() {
		super.becomesVisible();
		refresh();
	}

	public void mappingFileChanged() {
		rebuildMap();
	}

	public void rebuildMap() {
		super.rebuildMap();
		if (fViewer != null && !fViewer.getControl().isDisposed() && !fErrorOccurred) {
			fViewer.setInput(fMapParent);
			fPageBook.showPage(fViewer.getControl());
		}
	}

	public void setMappingFile(String fileName) {
		fMappingFile = fileName;
		mappingFileChanged();
	}

	public boolean supportsGrouping() {
		return false;
	}

	public boolean supportsCaching() {
		return false;
	}

	public boolean shouldRetrieveGroups() {
		return false;
	}

	public void retrieveGroupingInfo(boolean enable) {
	}

	public void handleDebugError(DebugException e) {
		fDebugException = e;
		MemoryMapPlugin.logException(e);
	}

	public void handleMapError(MemoryMapException mme) {
		if (fPageBook != null && !fPageBook.isDisposed()) {
			Control page = createMapErrorPage(mme, fPageBook);
			if (page != null) {
				fPageBook.showPage(page);
			}
		} else {
			MemoryMapPlugin.logException(mme);
		}
	}

	protected void updateSelection(ArrayList<MapElement> selectedItems) {
	}

	/** The memory view's synchronized properties; the rendering keeps its own selection. */
	public void propertyChange(PropertyChangeEvent event) {
	}

	/** Memory of the block changed or its target suspended: the values are read again. */
	public void handleDebugEvents(DebugEvent[] events) {
		for (DebugEvent e : events) {
			if ((e.getKind() == DebugEvent.CHANGE && e.getSource() == getMemoryBlock()) || e.getKind() == DebugEvent.SUSPEND) {
				if (getMemoryBlock() instanceof IMemoryBlockExtension && fRootLayout != null) {
					setMemoryBlock((IMemoryBlockExtension) getMemoryBlock());
				}
				refresh();
				return;
			}
		}
	}

	public void dispose() {
		DebugPlugin.getDefault().removeDebugEventListener(this);
		super.dispose();
	}

	private class ContentProvider implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			return getChildren(input);
		}

		public Object[] getChildren(Object parent) {
			try {
				return parent instanceof MapElement ? ((MapElement) parent).getChildren(true) : new Object[0];
			} catch (DebugException e) {
				handleDebugError(e);
				return new Object[0];
			}
		}

		public Object getParent(Object element) {
			return element instanceof MapElement ? ((MapElement) element).getParent() : null;
		}

		public boolean hasChildren(Object element) {
			return element instanceof MapElement && ((MapElement) element).hasChildren();
		}
	}

	private class TableLabels extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int column) {
			return null;
		}

		public String getColumnText(Object element, int column) {
			MapElement e = (MapElement) element;
			switch (column) {
			case 0:
				return e.getName();
			case 1:
				return e.getAddress() == null ? "" : e.getAddress().toString(16).toUpperCase(); //$NON-NLS-1$
			case 2:
				if (e instanceof MemoryMap && !e.hasChildren()) {
					MemoryMap m = (MemoryMap) e;
					try {
						return fRenderer.getString(m.getType() + ":" + m.getDisplayType(), m.getAddress(), m.getBytes(), MemoryMapUtils.getPaddedString()); //$NON-NLS-1$
					} catch (DebugException ex) {
						return MemoryMapUtils.getPaddedString();
					}
				}
				return ""; //$NON-NLS-1$
			default:
				return e.getDescription();
			}
		}
	}
}
