package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.customview.TPFCustomViewMemoryBlock;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.IMemoryViewTab;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 
 * This class overrides rendering view pane to plug in customizations specific to SW00SR viewer.
 */
@SuppressWarnings("restriction")
public class SW00SRLRECViewPane extends RenderingViewPane {

	private ArrayList<PICLMemoryBlock> _knownMemoryBlocks = new ArrayList<PICLMemoryBlock>();
	private String memoryMapFileName;

	public SW00SRLRECViewPane(IViewPart parent) {
		super(parent);

	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);

		// The base pane handles the selection first. This code only adds a default rendering for a
		// PICL block.
		if ((selection.isEmpty() == false) && (selection instanceof StructuredSelection)) {
			Object obj = ((StructuredSelection) selection).getFirstElement();

			if (obj instanceof TPFMemorySW00SRCoreBlockRendering) {
				IMemoryBlock memoryBlock = ((TPFMemorySW00SRCoreBlockRendering) obj).getMemoryBlock();
				if (memoryBlock instanceof PICLMemoryBlock) {
					// Blocks that are no longer enabled are dropped from the known list. Their
					// renderings are then removed, so the same block can get a fresh rendering
					// later.
					ArrayList<PICLMemoryBlock> staleMem = new ArrayList<PICLMemoryBlock>();
					for (PICLMemoryBlock mem : _knownMemoryBlocks) {
						if (!mem.isEnabled())
							staleMem.add(mem);
					}
					for (PICLMemoryBlock mem : staleMem) {
						_knownMemoryBlocks.remove(mem);
					}
					// trigger refresh
					memoryBlocksRemoved(staleMem.toArray(new PICLMemoryBlock[0]));
					createDefaultRendering((PICLMemoryBlock) memoryBlock);
				}
			}

		}

	}

	/**
	 * set the memory map file.
	 * @param memoryMapFile
	 */
	public void setMemoryMapFile(String memoryMapFile) {
		this.memoryMapFileName = memoryMapFile;
	}

	/**
	 * Creates default rendering for view
	 * 
	 * @param memBlk
	 *            the internal memory object
	 */
	private void createDefaultRendering(PICLMemoryBlock memBlk) {
		if (memBlk == null) {
			return;
		}
		// The block is marked known before any rendering is tried. A selection that fails to
		// create one is not retried until cleanup or until the block goes stale.
		if (!_knownMemoryBlocks.contains(memBlk)) {
			_knownMemoryBlocks.add(memBlk);
		} else {
			return;
		}

		// A memory map rendering from the pane's map file is preferred. If that creation fails and
		// returns null, the unified TPF rendering is used instead.
		if (memoryMapFileName != null && memoryMapFileName.length() != 0) {
			IMemoryRendering rendering = createMemoryRendering(memBlk, memoryMapFileName);

			if (rendering != null)
				return;
		}

		IMemoryRendering rendering = TPFMemoryViewsPlugin.getDefault().getDefaultTPFRendering("com.ibm.tpf.memoryviews.unified.rendering"); //$NON-NLS-1$
		rendering.init(this, memBlk);
		addMemoryRendering(rendering);
	}

	/**
	 * dispose the memory map viewer
	 */
	@Override
	public void dispose() {
		_knownMemoryBlocks.clear();
		super.dispose();
	}

	/**
	 * clean up the known memory blocks and remove all renderings
	 */
	public void cleanup() {
		_knownMemoryBlocks.clear();
		for (IMemoryRendering rendering : getRenderings()) {
			removeMemoryRendering(rendering);
		}
	}

	@Override
	public void handleMemoryBlockSelection(IMemoryViewTab lastViewTab, IMemoryBlock memBlock) {
		// A true result means this pane created or raised a map rendering, so the base selection
		// handling is skipped.
		if (updateMemoryMapRendering(lastViewTab, memBlock))
			return;

		super.handleMemoryBlockSelection(lastViewTab, memBlock);

	}

	/**
	 * if it is a custom view and memory map Rendering, handle the rendering create/update
	 * 
	 * @param lastViewTab
	 * @param memBlock
	 */
	private boolean updateMemoryMapRendering(IMemoryViewTab lastViewTab, IMemoryBlock memBlock) {
		// The block's own map file decides whether a map rendering applies. updateMapFile compares
		// the rendering against the block's own map file.
		if (lastViewTab != null && memBlock instanceof TPFCustomViewMemoryBlock) {
			String memoryMapFileName = ((TPFCustomViewMemoryBlock) memBlock).getCustomMemoryMapFile();
			if (memoryMapFileName == null)
				return false;
			for (IMemoryRendering rendering : getRenderings()) {
				if (rendering instanceof MemoryMapRendering && memBlock == rendering.getMemoryBlock()) {
					// Memory map rendering is already in the list for this memory block
					// if mapping file name change, update the map file name
					updateMapFile((MemoryMapRendering) rendering, (TPFCustomViewMemoryBlock) memBlock);
					for (IMemoryViewTab tab : getAllViewTabs()) {
						if (rendering.equals(tab.getRendering())) {
							// bring the tab of the existing rendering to the top
							moveToTop(tab);
							return true;
						}
					}
					// The rendering exists but no tab shows it, so the base handling takes over.
					return false;
				}
			}

			// If it does not exist, we create a new memory map rendering
			if (memoryMapFileName == null) {
				return false;
			}

			MemoryMapRendering renderingTop = createMemoryRendering(memBlock, memoryMapFileName);
			if (renderingTop != null)
				return true;
		}

		return false;
	}

	/**
	 * Create a memory map rendering with the given memory block and memory map file
	 * @param memBlock
	 * @param memoryMapFileName
	 * @return
	 */
	private MemoryMapRendering createMemoryRendering(IMemoryBlock memBlock, String memoryMapFileName) {
		String viewPaneID = this.getId();
		MemoryMapRendering renderingTop = null;
		try {
			// A DebugException from construction or init is printed, and the method returns null.
			renderingTop = new MemoryMapRendering(viewPaneID, new File(memoryMapFileName));
			renderingTop.init(this, memBlock);
			addMemoryRendering(renderingTop);
			return renderingTop;
		} catch (DebugException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Try to update the map file. If the rendering already uses the current map file, do nothing
	 * 
	 * @param rendering
	 * @param memBlock
	 */
	private void updateMapFile(MemoryMapRendering rendering, TPFCustomViewMemoryBlock memBlock) {

		if (memBlock.getCustomMemoryMapFile() == null)
			return;

		// The mapping file is left alone when unchanged, so the layout is not reloaded on every
		// selection.
		if (rendering.getMappingFile().equals(memBlock.getCustomMemoryMapFile()))
			return;

		rendering.setMappingFile(memBlock.getCustomMemoryMapFile());
		rendering.mappingFileChanged();
	}

}
