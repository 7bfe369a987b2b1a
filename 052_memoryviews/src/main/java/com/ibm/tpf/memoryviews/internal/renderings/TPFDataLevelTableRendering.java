/*
 * Data-level table rendering built on the horizontal table rendering base. It supplies its content
 * provider, picks the initial display and mapping file IDs by the isZTPFSystem flag, and gathers
 * MemoryMap entries from the row under the table cursor.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.MemoryMap;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.swt.widgets.TableItem;

public class TPFDataLevelTableRendering extends TPFMemoryBaseHorizontalTableRendering {

	/**
	 * Constructor
	 * 
	 * @param ID
	 */
	public TPFDataLevelTableRendering(String ID, File mappingFile) throws DebugException {
		super(ID, mappingFile);
	}
	
	@Override
	protected MemoryViewDispFileTableContentProvider createContentProvider() {
		return new DataLevelTableContentProvider(this, "tpfdatalevel holdinfo");
	}

	protected void updateSelection(ArrayList addressedSelected) {
	}

	@Override
	protected int getInitDisplayFileID(boolean isZTPFSystem) {
		// isZTPFSystem true returns 9, false returns 8.
		if (isZTPFSystem) {
			return 9;
		} else {
			return 8;
		}
	}

	@Override
	protected int getInitMappingFileID(boolean isZTPFSystem) {
		// isZTPFSystem true returns 7, false returns 6.
		if (isZTPFSystem) {
			return 7;
		} else {
			return 6;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public ArrayList<MemoryMap> getSelectedElementGroup() {
		ArrayList<MemoryMap> elementGroup = new ArrayList<MemoryMap>();

		// make sure the table cursor is not disposed and its row is not null
		// before attempting to access them
		if (!tableCursor.isDisposed() && tableCursor.getRow() != null) {
			TableItem row = tableCursor.getRow();

			Object obj = row.getData();
			// A row's data may be a single MemoryMap or an ArrayList, whose MemoryMap elements are
			// collected and whose other elements are skipped; any other data gives an empty list.
			if (obj instanceof MemoryMap) {
				elementGroup.add((MemoryMap) obj);
			} else {
				if (obj instanceof ArrayList) {
					for (Object e : (ArrayList) obj) {
						if (e instanceof MemoryMap) {
							elementGroup.add((MemoryMap) e);
						}
					}
				} else {
					return elementGroup;
				}
			}
		}
		return elementGroup;
	}

}
