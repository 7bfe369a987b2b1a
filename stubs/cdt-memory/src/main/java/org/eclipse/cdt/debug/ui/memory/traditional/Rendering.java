/*
 * Stand-in for org.eclipse.cdt.debug.ui.memory.traditional.Rendering (CDT traditional memory
 * rendering), written from its callers in this project: the control of a traditional rendering,
 * lines of address, hexadecimal columns and characters from a viewport address on.
 */
package org.eclipse.cdt.debug.ui.memory.traditional;

import java.math.BigInteger;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class Rendering extends Composite {

	/**
	 * Bytes per column, columns and rows are fixed in this stub; in CDT's Rendering the bytes per
	 * column and the column count follow the rendering's settings, and the row count follows the
	 * visible height.
	 */
	private static final int BYTES_PER_COLUMN = 4;
	private static final int COLUMNS = 4;
	private static final int ROWS = 32;

	private final TraditionalRendering fParent;
	private final StyledText fText;
	private BigInteger fViewport = BigInteger.ZERO;
	private BigInteger fSelectionStart;
	private BigInteger fSelectionEnd;

	public Rendering(Composite parent, TraditionalRendering renderingParent) {
		super(parent, SWT.NONE);
		fParent = renderingParent;
		setLayout(new FillLayout());
		// This one read-only StyledText holds the address, hexadecimal and character text
		// together, whereas CDT's Rendering draws them in separate panes.
		fText = new StyledText(this, SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		fText.setFont(JFaceResources.getTextFont());
	}

	public int getBytesPerColumn() {
		return BYTES_PER_COLUMN;
	}

	public int getColumnCount() {
		return COLUMNS;
	}

	public int getBytesPerLine() {
		return BYTES_PER_COLUMN * COLUMNS;
	}

	public int getRowCount() {
		return ROWS;
	}

	public BigInteger getViewportStartAddress() {
		return fViewport;
	}

	public BigInteger getViewportEndAddress() {
		return fViewport.add(BigInteger.valueOf((long) getBytesPerLine() * ROWS));
	}

	public void setViewportStartAddress(BigInteger address) {
		fViewport = address;
		redrawPanes();
	}

	/** Shows the line that holds the address at the top. */
	public void gotoAddress(BigInteger address) {
		BigInteger line = BigInteger.valueOf(getBytesPerLine());
		fViewport = address.subtract(address.mod(line));
		redrawPanes();
	}

	public BigInteger getSelectionStart() {
		return fSelectionStart;
	}

	public void setSelection(BigInteger start, BigInteger end) {
		fSelectionStart = start;
		fSelectionEnd = end;
		redrawPanes();
	}

	/** The bytes shown, read from the memory block. */
	public MemoryByte[] getViewportBytes() throws DebugException {
		if (!(fParent.getMemoryBlock() instanceof IMemoryBlockExtension)) {
			return new MemoryByte[0];
		}
		return ((IMemoryBlockExtension) fParent.getMemoryBlock()).getBytesFromAddress(fViewport, (long) getBytesPerLine() * ROWS);
	}

	/** Draws the lines again from the memory. */
	public void redrawPanes() {
		if (isDisposed()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		java.util.List<StyleRange> ranges = new java.util.ArrayList<StyleRange>();
		try {
			MemoryByte[] bytes = getViewportBytes();
			for (int row = 0; row * getBytesPerLine() < bytes.length; row++) {
				BigInteger lineAddress = fViewport.add(BigInteger.valueOf((long) row * getBytesPerLine()));
				sb.append(String.format("%08X  ", lineAddress)); //$NON-NLS-1$
				StringBuilder chars = new StringBuilder();
				for (int i = 0; i < getBytesPerLine(); i++) {
					int at = row * getBytesPerLine() + i;
					if (at >= bytes.length) {
						break;
					}
					BigInteger address = lineAddress.add(BigInteger.valueOf(i));
					int offset = sb.length();
					sb.append(bytes[at].isReadable() ? String.format("%02X", bytes[at].getValue() & 0xff) : "??"); //$NON-NLS-1$ //$NON-NLS-2$
					if (fSelectionStart != null && address.compareTo(fSelectionStart) >= 0 && address.compareTo(fSelectionEnd) < 0) {
						StyleRange r = new StyleRange(offset, 2, null, fParent.getColorSelection());
						ranges.add(r);
					} else if (bytes[at].isChanged()) {
						ranges.add(new StyleRange(offset, 2, fParent.getColorChanged(), null));
					}
					if ((i + 1) % BYTES_PER_COLUMN == 0) {
						sb.append(' ');
					}
					char c = (char) (bytes[at].getValue() & 0xff);
					chars.append(c >= 0x20 && c < 0x7f ? c : '.');
				}
				sb.append(' ').append(chars).append('\n');
			}
		} catch (DebugException e) {
			sb.append(e.getMessage());
		}
		fText.setText(sb.toString());
		fText.setStyleRanges(ranges.toArray(new StyleRange[0]));
	}
}
