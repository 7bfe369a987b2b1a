/*
 * Stand-in for org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering (CDT traditional
 * memory rendering), written from its callers in this project: a memory rendering that shows a
 * memory block as hexadecimal and characters (its control is a Rendering).
 */
package org.eclipse.cdt.debug.ui.memory.traditional;

import java.math.BigInteger;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Makes a Rendering control for the memory block, moves it to the block's base address when that
 * can be read, and registers for debug events; a batch of events that holds any event from the
 * block or any suspend queues one redraw on the UI thread, until dispose removes the listener.
 */
public class TraditionalRendering extends AbstractMemoryRendering implements IDebugEventSetListener {

	protected Rendering fRendering;

	public TraditionalRendering(String id) {
		super(id);
	}

	public Control createControl(Composite parent) {
		fRendering = new Rendering(parent, this);
		createPopupMenu(fRendering);
		BigInteger base = getBigBaseAddress();
		if (base != null) {
			fRendering.gotoAddress(base);
		}
		DebugPlugin.getDefault().addDebugEventListener(this);
		return fRendering;
	}

	public Control getControl() {
		return fRendering;
	}

	/** The memory block's base address, or null when it cannot be read. */
	public BigInteger getBigBaseAddress() {
		if (getMemoryBlock() instanceof IMemoryBlockExtension) {
			try {
				return ((IMemoryBlockExtension) getMemoryBlock()).getBigBaseAddress();
			} catch (DebugException e) {
				return null;
			}
		}
		return getMemoryBlock() == null ? null : BigInteger.valueOf(getMemoryBlock().getStartAddress());
	}

	public int getAddressableSize() {
		if (getMemoryBlock() instanceof IMemoryBlockExtension) {
			try {
				return ((IMemoryBlockExtension) getMemoryBlock()).getAddressableSize();
			} catch (DebugException e) {
				return 1;
			}
		}
		return 1;
	}

	public void gotoAddress(BigInteger address) {
		if (fRendering != null) {
			fRendering.gotoAddress(address);
		}
	}

	public BigInteger getViewportAddress() {
		return fRendering == null ? getBigBaseAddress() : fRendering.getViewportStartAddress();
	}

	public BigInteger getSelectedAddress() {
		if (fRendering == null || fRendering.getSelectionStart() == null) {
			return getViewportAddress();
		}
		return fRendering.getSelectionStart();
	}

	public void setSelection(BigInteger start, BigInteger end) {
		if (fRendering != null) {
			fRendering.setSelection(start, end);
		}
	}

	/** Reads the memory again and shows it. */
	public void updateRenderingLabels() {
		if (fRendering != null && !fRendering.isDisposed()) {
			fRendering.redrawPanes();
		}
	}

	public Color getColorBackground() {
		return Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
	}

	public Color getColorSelection() {
		return Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION);
	}

	public Color getColorChanged() {
		return Display.getDefault().getSystemColor(SWT.COLOR_RED);
	}

	public void handleDebugEvents(DebugEvent[] events) {
		for (DebugEvent e : events) {
			if (e.getSource() == getMemoryBlock() || e.getKind() == DebugEvent.SUSPEND) {
				Display.getDefault().asyncExec(this::updateRenderingLabels);
				return;
			}
		}
	}

	public void dispose() {
		DebugPlugin.getDefault().removeDebugEventListener(this);
		super.dispose();
	}
}
