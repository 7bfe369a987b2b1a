/*
 * Stand-in for com.ibm.debug.memorymap.AbstractMemoryMapRendering (IBM debugger memory map),
 * written from its callers in this project: a memory rendering that lays a map file (format at
 * the top of MemoryMapLayout) over its memory block.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.actions.OpenMapFileAction;
import com.ibm.debug.memorymap.utils.MemoryMapException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractMemoryMapRendering extends AbstractMemoryRendering implements IPropertyChangeListener {

	public static final String OPEN_MAP_FILE_ACTION_ID = "com.ibm.debug.memorymap.OpenMapFileAction"; //$NON-NLS-1$

	/** The map file's path. */
	protected String fMappingFile;
	/** The layout of the map file over the memory block, once made. */
	protected MemoryMapLayout fRootLayout;
	/** The root element of that layout. */
	protected MemoryMapParent fMapParent;
	protected boolean fErrorOccurred;
	protected DebugException fDebugException;

	private final Map<String, Action> fActions = new HashMap<String, Action>();

	public AbstractMemoryMapRendering(String renderingId, File mappingFile) {
		super(renderingId);
		fMappingFile = mappingFile == null ? null : mappingFile.getAbsolutePath();
		fActions.put(OPEN_MAP_FILE_ACTION_ID, new OpenMapFileAction(fMappingFile, false));
	}

	public String getMappingFile() {
		return fMappingFile;
	}

	/** An action of the rendering by id (the map file's open action). */
	public Action getAction(String id) {
		return fActions.get(id);
	}

	/**
	 * Lays the map file over the memory block and keeps the layout as the root. A map error goes
	 * to handleMapError and a debug error to handleDebugError; both give null.
	 */
	protected MemoryMapLayout createMapRoot(IMemoryBlock memoryBlock) {
		if (!(memoryBlock instanceof IMemoryBlockExtension)) {
			return null;
		}
		disposeOfLayouts();
		try {
			MemoryMapLayout layout = new MemoryMapLayout(fMappingFile, (IMemoryBlockExtension) memoryBlock);
			layout.setMonitored(true);
			fRootLayout = layout;
			fMapParent = layout.getMapParent();
			Action open = fActions.get(OPEN_MAP_FILE_ACTION_ID);
			if (open instanceof OpenMapFileAction) {
				((OpenMapFileAction) open).setLayoutPath(fMappingFile);
			}
			return layout;
		} catch (MemoryMapException e) {
			fErrorOccurred = true;
			handleMapError(e);
		}
		return null;
	}

	/** Makes the root again when there is none or the block's base address moved, else refreshes it. */
	protected MemoryMapLayout setMemoryBlock(IMemoryBlockExtension memoryBlock) {
		try {
			if (fRootLayout == null || !fRootLayout.getAddress().equals(memoryBlock.getBigBaseAddress())) {
				return createMapRoot(memoryBlock);
			}
			fRootLayout.refresh(true);
			return fRootLayout;
		} catch (DebugException e) {
			fDebugException = e;
			handleDebugError(e);
		}
		return null;
	}

	protected void disposeOfLayouts() {
		if (fRootLayout != null) {
			fRootLayout.dispose();
		}
		fRootLayout = null;
		fMapParent = null;
	}

	/** Reads the map file again and lays it over the memory block. */
	public void rebuildMap() {
		fErrorOccurred = false;
		disposeOfLayouts();
		createMapRoot(getMemoryBlock());
	}

	/** A page that shows the map error. */
	protected Composite createMapErrorPage(MemoryMapException mme, Composite parent) {
		if (parent == null || parent.isDisposed()) {
			return null;
		}
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		Text text = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		text.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont")); //$NON-NLS-1$
		text.setText(mme == null || mme.getMessage() == null ? "" : mme.getMessage()); //$NON-NLS-1$
		fErrorOccurred = true;
		return composite;
	}

	/** Connects the rendering to the memory view's synchronization (its properties are set from there). */
	protected void setupSynchronization() {
		if (getMemoryRenderingContainer() != null && getMemoryRenderingContainer().getMemoryRenderingSite() != null
				&& getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService() != null) {
			getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService().setSynchronizationProvider(this);
		}
	}

	public void dispose() {
		disposeOfLayouts();
		super.dispose();
	}

	public abstract void mappingFileChanged();

	public abstract boolean supportsGrouping();

	public abstract boolean supportsCaching();

	public abstract boolean shouldRetrieveGroups();

	public abstract void retrieveGroupingInfo(boolean enable);

	public abstract void handleDebugError(DebugException e);

	public abstract void handleMapError(MemoryMapException mme);

	protected abstract void updateSelection(ArrayList<MapElement> selectedItems);

	public abstract void setMappingFile(String fileName);

	/** The parent of the layout's top element (null before the map was laid over the memory). */
	public MapElement getRootElement() {
		return fMapParent;
	}

	/** Makes the actions of the rendering's context menu; the open map file action is made with the rendering. */
	protected void createPopupMenuActions() {
	}

	/** The memory view's synchronized properties (address, selection); subclasses follow those they show. */
	public void propertyChange(PropertyChangeEvent event) {
	}

	public abstract void refresh();
}
