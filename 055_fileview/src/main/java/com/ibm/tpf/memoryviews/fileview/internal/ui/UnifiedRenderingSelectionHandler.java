package com.ibm.tpf.memoryviews.fileview.internal.ui;

import java.math.BigInteger;

import org.eclipse.cdt.debug.ui.memory.traditional.Rendering;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;
import org.eclipse.swt.widgets.Control;

/**
 * Wrapper of TraditionalRendering to provide selection functions for a unified
 * rendering
 */
public class UnifiedRenderingSelectionHandler {
	TraditionalRendering _rendering;
	Rendering _renderingControl;
	/**
	 * Bytes per column, set only when the control is a unified Rendering; otherwise
	 * _renderingControl is null and this is unused.
	 */
	int _size;

	public UnifiedRenderingSelectionHandler(TraditionalRendering rendering) {
		_rendering = rendering;
		Control control = _rendering.getControl();
		if (control instanceof Rendering) {
			_renderingControl = (Rendering) control;
			_size = ((Rendering) control).getBytesPerColumn();
		}
	}

	/**
	 * Func to better align unified rendering's selection
	 * @param moveForward denote if selection is done for anchor
	 * @return the better aligned selection address
	 */
	public BigInteger getSelectedAddress(boolean moveForward) {
		BigInteger addrSelection = _rendering.getSelectedAddress();
		if (_renderingControl == null) {
			return addrSelection;
		}
		long addrOrig = addrSelection.longValue();
		// Rounds down to the column start; with _size 4, address 0x1006 gives 0x1004. Moving
		// forward gives the column's last byte, 0x1007.
		long addrStart = (addrOrig / _size) * _size;
		if (moveForward) {
			addrStart += _size - 1;
		}
		addrSelection = BigInteger.valueOf(addrStart);

		return addrSelection;
	}

	/**
	 * Func to better align unified rendering's selection
	 * @param addrSelection starting address of selection
	 * @param moveForward denote if selection is done for anchor
	 */
	public void setSelectedAddress(BigInteger addrSelection, boolean moveForward) {
		if (_renderingControl == null) {
			// Without a unified control the selection is a single byte.
			_rendering.setSelection(addrSelection, addrSelection.add(BigInteger.ONE));
		} else {
			long addrStart = ensureSelectionVisible(addrSelection.longValue(), _size, _renderingControl, moveForward);
			// Selects the whole column, from addrStart up to addrStart + _size.
			_rendering.setSelection(BigInteger.valueOf(addrStart), BigInteger.valueOf(addrStart + _size));
		}
	}

	/**
	 * Func to keep one selection visible
	 * 
	 * @param addrSelection
	 * @param size          the length of the selection
	 * @param renderingUnified
	 * @param moveForward   denote if selection is done for anchor
	 * @return new selection address that is visible
	 */
	private long ensureSelectionVisible(long addrSelection, int size, Rendering renderingUnified, boolean moveForward) {
		long addrRef = moveForward ? renderingUnified.getViewportEndAddress().longValue()
				: renderingUnified.getViewportStartAddress().longValue();
		int step = moveForward ? 1 : -1;

		long addrStart = (addrSelection / size) * size;

		// Moving forward scrolls when the column starts at or past the viewport end. Moving back
		// scrolls when it is before the viewport start.
		boolean changeNeeded = moveForward ? (addrStart >= addrRef) : (addrStart < addrRef);
		if (changeNeeded) {
			int bytesPerLine = renderingUnified.getBytesPerColumn() * renderingUnified.getColumnCount();
			// Scrolls in whole lines plus one. With 16 bytes per line, moving forward from end
			// 0x2000 to 0x2024 gives (2+1)*16 = 48 bytes. Moving back from start 0x2000 to 0x1FE0
			// gives (-2-1)*16 = -48 bytes.
			long offset = ((addrStart - addrRef) / bytesPerLine + step) * bytesPerLine;
			renderingUnified.setViewportStartAddress(
					renderingUnified.getViewportStartAddress().add(BigInteger.valueOf(offset)));
		}

		return addrStart;
	}
}
