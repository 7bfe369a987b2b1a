package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECObject;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.progress.UIJob;

/**
 * <p>
 * TPFMemorySearchSW00SRWorker is a search worker class for SW00SR, or LREC table.
 * This worker class updates the search context appropriately and searches for the requested string in the current table.
 *               
 */
public class TPFMemorySearchSW00SRWorker implements ITPFMemorySearchWorker {
	
	/**
	 * Search helper that supplies the LREC table, the selected address and the dialog message
	 * area.
	 */
	private TPFMemorySearchSW00SRAssistant _searchAssistant;
	/**
	 * Slot positions shared by the long[] arrays in this class. A result array holds the match
	 * address, the start of the searched LREC range, and the LREC list index.
	 */
	private final int _start = 0;
	private final int _end = 1;
	private final int _index = 2;
	private MemoryMapRendering _memoryRendering;
	private TPFMemorySearchDialog.SearchEntry _searchCriteria;
	/**
	 * Search window from the dialog: start is inclusive, end is exclusive (start plus length).
	 */
	private long[] _searchingAreaAddr = new long[2];
	private boolean _isSearchForward;
	/**
	 * Set when the same rendering and criteria are searched again, so the job steps through cached
	 * results instead of rescanning.
	 */
	private boolean _isRepeatSearch = false;
	/**
	 * Cleared by setSearchStale so that a rescan keeps the current selection instead of jumping to
	 * the first or last hit.
	 */
	private boolean _isSelectionReset = true;
	private long[] _currentSelection;
	private MapElement _currentSelectedMemoryMap;			// current selected MemoryMap element
	private ArrayList<long[]> _resultAddressList = new ArrayList<long[]>();

	protected TPFMemorySearchSW00SRWorker(TPFMemorySearchSW00SRAssistant assistant) {
		_searchAssistant = assistant;
	}

	@Override
	public void searchMemory(IMemoryRendering memoryRendering, TPFMemorySearchDialog.SearchEntry currentSearch, boolean isForward) {
		if (!(memoryRendering instanceof MemoryMapRendering)) {
			// the current memory blocks for the selected SW00SR table are not displayed yet
			return;
		}
		final MemoryMapRendering fRendering = (MemoryMapRendering) memoryRendering;
		final TPFMemorySearchDialog.SearchEntry fEntry = currentSearch;
		final boolean fIsForward = isForward;
		// The scan runs off the UI thread. All UI access goes through UIJob or syncExec.
		Job searchJob = new Job("TPF Memory Search") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				synchronized (TPFMemorySearchSW00SRWorker.this) {
					// Must run first, because it decides between a repeat search and a new one.
					updateSearchContext(fRendering, fEntry, fIsForward);
					if (_isRepeatSearch) {
						moveToNextResult();
					} else {
						searchMemory();
					}
				}
				return Status.OK_STATUS;
			}
			
		};
		// A system job does not appear in the progress views.
		searchJob.setSystem(true);
		searchJob.schedule();
	}

	/**
	 * Main search method
	 */
	private void searchMemory() {
		if(!(_memoryRendering.getMemoryBlock() instanceof IMemoryBlockExtension)){
			return;
		}
		
		// initialize the searching addresses
		_searchingAreaAddr[_start] = Long.parseLong(_searchCriteria._startingAddr);
		_searchingAreaAddr[_end] = _searchingAreaAddr[_start] + Long.parseLong(_searchCriteria._memoryLength);
		long coreBlockAddr = _searchAssistant.getLRECTable().getCoreBlockAddress();
		Object[] listLREC = _searchAssistant.getLRECTable().getLRECList();
		for (int i=0; i<listLREC.length; i++) {
			if (!(listLREC[i] instanceof LRECObject)) {
				continue;
			}
			long[] addrLREC = new long[3];
			// disp is a hex offset from the core block, and the end is inclusive. For example,
			// core 0x1000, disp "20" and length 16 give 0x1020..0x102F.
			addrLREC[_start] = Long.parseLong(((LRECObject)listLREC[i]).disp, 16);
			addrLREC[_end] = ((LRECObject)listLREC[i]).length - 1;
			addrLREC[_index] = i;
			addrLREC[_start] += coreBlockAddr;
			addrLREC[_end] += addrLREC[_start];
			// LRECs that lie wholly outside the window are skipped.
			if(_searchingAreaAddr[_start] > addrLREC[_end] || _searchingAreaAddr[_end] < addrLREC[_start]){
				continue;
			}
			// The LREC range is clipped to the window on both sides.
			addrLREC[_start] = addrLREC[_start] > _searchingAreaAddr[_start] ? addrLREC[_start] : _searchingAreaAddr[_start];
			addrLREC[_end] = addrLREC[_end]<_searchingAreaAddr[_end] ? addrLREC[_end] : _searchingAreaAddr[_end]-1;
			searchLREC(addrLREC, i);
		}
		if (!_resultAddressList.isEmpty()) {
			// A forward search starts at the first hit and a backward search at the last.
			if (_isSelectionReset) {
				_currentSelection = _isSearchForward ? _resultAddressList.get(0) : _resultAddressList.get(_resultAddressList.size()-1);
			}
			selectResult();
		}
		// Runs even with no hits, so stale highlights are replaced by an empty list.
		markResults();
	}

	/**
	 * Highlight the LREC lines that match the search query
	 */
	private void markResults() {
		ArrayList<Integer> resultLRECList = new ArrayList<Integer>();
		long coreBLDAddr = _searchAssistant.getLRECTable().getCoreBlockAddress();
		for (long[] result : _resultAddressList) {
			// Offset of the searched range from the core block, narrowed to int for the table.
			resultLRECList.add((int) (result[_end] - coreBLDAddr));
		}
		_searchAssistant.getLRECTable().setSelectedLRECList(resultLRECList);
		_searchAssistant.getLRECTable().refreshView();
	}

	/**
	 * Search a particular LREC table for the search string
	 * @param range array containing the LREC table's address range
	 * @param index int containing the LREC table's index
	 */
	private void searchLREC(long[] range, int index) {
		IMemoryBlockExtension memoryBlock = (IMemoryBlockExtension) _memoryRendering.getMemoryBlock();
		try {
			// Reads the whole window, then copies out this LREC's slice at its offset within it.
			MemoryByte[] memoryBytes = memoryBlock.getBytesFromAddress(BigInteger.valueOf(_searchingAreaAddr[_start]), 
					_searchingAreaAddr[_end]-_searchingAreaAddr[_start]);
			MemoryByte[] memBlk = new MemoryByte[(int) (range[_end]-range[_start]+1)];
			System.arraycopy(memoryBytes, (int)(range[_start]-_searchingAreaAddr[_start]), memBlk, 0, memBlk.length);
			searchMemoryBytes(memBlk, range[_start], index);
		} catch (DebugException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Select the next LREC row that matches the query
	 */
	private void moveToNextResult() {
		int index = getNextResultIndex();
		// No next hit: the selection stays as it is and the dialog shows not-found.
		if(index == -1){
			//highlight the not found msg
			_searchAssistant.writeSearchDialogMessage(MemoryViewsResource.memorySearchDialogMsgStringNotFound);
			return;
		}
		_currentSelection = _resultAddressList.get(index);
		_searchAssistant.writeSearchDialogMessage(MemoryViewsResource.memorySearchDialogMsg);
		selectResult();
	}

	/**
	 * Clear search results
	 */
	@Override
	public void cleanUp() {
		// Nothing has been searched yet, so there are no highlights to clear.
		if (_memoryRendering==null) {
			return;
		}
		_searchAssistant.getLRECTable().setSelectedLRECList(new ArrayList<Integer>());
		_searchAssistant.getLRECTable().refreshView();
	}

	/**
	 * Set the search to be stale and execute the search again
	 */
	@Override
	public void setSearchStale() {
		// Forces a full rescan on the next run while keeping the current selection.
		_isRepeatSearch = false;
		_isSelectionReset = false;
		Job searchJob = new Job("TPF Memory Search") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				synchronized (TPFMemorySearchSW00SRWorker.this) {
					_resultAddressList.clear();
					searchMemory();
				}
				return Status.OK_STATUS;
			}
			
		};
		searchJob.setSystem(true);
		searchJob.schedule();
	}

	/**
	 * Update the search context 
	 * @param rendering MemoryMapRendering for the current table
	 * @param entry SearchEntry for the current search criteria
	 * @param isForward boolean representing the direction of search movement
	 */
	private void updateSearchContext(MemoryMapRendering rendering, TPFMemorySearchDialog.SearchEntry entry, boolean isForward) {
		_isSearchForward = isForward;
		// The wrap setting is taken from the new entry even when the search turns out to be a
		// repeat.
		if (_searchCriteria!=null && _searchCriteria._isWrapped != entry._isWrapped){
			_searchCriteria._isWrapped = entry._isWrapped;
		}
		if (rendering.equals(_memoryRendering) && entry.equals(_searchCriteria)) {
			_isRepeatSearch = true;
			return;				// fast forward to the next result
		}
		_isRepeatSearch = false;
		_isSelectionReset = true;
		// A new rendering or new criteria drop the old hits before the rescan.
		_resultAddressList.clear();
		if (!rendering.equals(_memoryRendering)) {
			_memoryRendering = rendering;
		}
		if (!entry.equals(_searchCriteria)) {
			_searchCriteria = entry;
		}
	}

	/**
	 * Search for the hex values of the search string in an array
	 * @param memoryBytes MemoryByte array
	 * @param startAddr address of the starting element in the array
	 * @param indexLREC index of the LREC table containing this array
	 */
	private void searchMemoryBytes(MemoryByte[] memoryBytes, long startAddr, long indexLREC) {
		// The search string is hex text, converted to raw bytes here.
		byte[] searchString = TPFMemoryViewsUtil.convertHexStringToByteArray(_searchCriteria._searchString);
		// Number of start positions where the whole pattern fits. For example, 10 bytes and a
		// 3-byte pattern give 8 positions (0..7).
		int endingIndex = memoryBytes.length - searchString.length + 1;
		int insertAt = _resultAddressList.size();
		for (int i=0; i < endingIndex; i++) {
			// A backward search scans the same positions from the last one down.
			int offset = _isSearchForward ? i : endingIndex-i-1;
			if (memoryBytes[offset].getValue() == searchString[0]){
				boolean isFound = true;
				for (int j=0; j<searchString.length; j++) {		// compare the remaining bytes
					if (memoryBytes[j+offset].getValue() != searchString[j]){
						isFound = false; 
						break;
					}
				}
				if (isFound) {
					long[] result = new long[3];
					result[_start] = startAddr+offset;
					result[_end] = startAddr;
					result[_index] = indexLREC;
					if (_resultAddressList.contains(result)) {
						continue;
					}
					_resultAddressList.add(_isSearchForward ? _resultAddressList.size() : insertAt, result);
					// Skipping the next pattern-length-1 positions keeps matches that overlap this
					// one from being reported.
					i += searchString.length - 1;
				}
			}
		}
	}

	/**
	 * Select the most recent search result	in the LREC table, and then in the MemoryMap 
	 */
	private void selectResult() {
		// Table and map selection touch widgets, so they run on the UI thread.
		UIJob job = new UIJob("select LREC") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				_searchAssistant.getLRECTable().selectLREC((int) _currentSelection[_index]);
				selectMemoryMap();
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}
	
	private void selectMemoryMap () {
		try {
			// If the root element cannot be read, the map is not ready and nothing is selected.
			_memoryRendering.getRootElement();
		} catch (Exception e) {
			return;
		}
		Object[] listLREC = _searchAssistant.getLRECTable().getLRECList();
		Object obj = listLREC[(int)_currentSelection[_index]];
		if (!(obj instanceof LRECObject)) {
			return;
		}
		// The map element is found by matching a top-level child's name to the LREC's orgName.
		String mapLREC = ((LRECObject)obj).orgName;
		MapElement mapRootElement = null;
		try {
			for (MapElement child : _memoryRendering.getRootElement().getChildren(true)) {
				if(child.getName()!=null && child.getName().equals(mapLREC)){
					mapRootElement = child;
					break;
				}
			}
		} catch (DebugException e) {
			e.printStackTrace();
		}
		if (mapRootElement == null) {
			return;
		}
		final MapElement parentNode = mapRootElement;
		UIJob job = new UIJob("select memoryMap") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				MapElement memoryElement = getSelectedMemoryMap(parentNode);
				if (memoryElement!=null) {
					_currentSelectedMemoryMap =  memoryElement;
					_memoryRendering.setSelection(memoryElement);
				}
				return Status.OK_STATUS;
			}		
		};
		job.setSystem(true);
		job.schedule();
	}

	/**
	 * Descends to the deepest element whose range [address, address+length) covers the selected
	 * hit. It stops at the first element with no covering child.
	 */
	private MapElement getSelectedMemoryMap(MapElement memoryParent) {
		MapElement memoryElement = memoryParent;
		if (!memoryParent.hasChildren()) {
			return memoryElement;
		}
		long startAddr = memoryParent.getAddress().longValue();
		long currentAddr = _currentSelection[_start];
		// A hit before this element's start leaves the element itself selected.
		if (startAddr>currentAddr){
			return memoryElement;
		}
		try {
			for (MapElement child : memoryParent.getChildren(true)) {
				long addr = child.getAddress().longValue();
				if (addr <= currentAddr && addr+child.getLength() > currentAddr) {
					memoryElement = child;
					break;
				}
			}
			if(memoryParent!=memoryElement){
				return getSelectedMemoryMap(memoryElement);
			}
		} catch (DebugException e) {
			e.printStackTrace();
		}
		return memoryElement;
	}

	/**
	 * Get the index of the next result matching the search string
	 * @return int containing the index of the next result in _resultAddressList, or -1
	 */
	private int getNextResultIndex() {
		// The next hit in the list is tried first; only then does wrapping apply.
		int index = getNextResultFromList();
		if (index != -1){
			return index;
		}
		// list was empty or no next result was found
		return wrapSearchResult();
	}

	/**
	 * Get the next result if the search wraps
	 * @return int containing the first or last result, or -1
	 */
	private int wrapSearchResult() {
		// When wrapped, a forward search restarts at the first hit and a backward search at the
		// last.
		if(_searchCriteria._isWrapped){
			if(_isSearchForward) {
				return 0;
			}
			return _resultAddressList.size()-1;
		}
		return -1;
	}

	/**
	 * Get the next result if the search doesn't wrap
	 * @return int containing the next result or -1
	 */
	private int getNextResultFromList() {
		// get the selected Address Size
		final int[] length = new int[1];
		// Reads the table selection on the UI thread. The length stays 0 when no LREC is selected.
		Display.getDefault().syncExec(new Runnable() {
			
			@Override
			public void run() {
				LRECObject lrec = _searchAssistant.getLRECTable().getSelectedLREC();
				if(lrec != null){
					length[0] = lrec.length;
				}
			}
		});
		// Forward starts just past the selected LREC; backward starts one byte before the selected
		// address.
		long nextAddr = _isSearchForward ? _searchAssistant.getSelectedAddress() + length[0] : _searchAssistant.getSelectedAddress() - 1;
		// Once this worker has selected a map element, the current map selection's bounds take
		// precedence over the table's.
		if (_currentSelectedMemoryMap!=null) {
			nextAddr = _currentSelectedMemoryMap.getAddress().longValue() + _currentSelectedMemoryMap.getLength();
			MemoryMap selectedMemoryMap = TPFMemorySearchUtil.getSelection(_memoryRendering);
			if (selectedMemoryMap!=null) {
				nextAddr = _isSearchForward ? selectedMemoryMap.getAddress().longValue()+selectedMemoryMap.getLength() : selectedMemoryMap.getAddress().longValue()-1;
			}
		}
		int index = -1;
		if(_resultAddressList.isEmpty()){
			return index;
		}
		// nextAddr before the first hit or after the last decides the answer without scanning.
		if(nextAddr<_resultAddressList.get(0)[_start]) {
			index = _isSearchForward ? 0 : -1;
		} else if(nextAddr>_resultAddressList.get(_resultAddressList.size()-1)[_start]){
			index = _isSearchForward ? -1 : _resultAddressList.size()-1;
		}else{
			// The first hit beyond nextAddr is next going forward, and the hit just before it is
			// next going backward.
			for (long[] element : _resultAddressList) {
				if (element[_start]<=nextAddr) {
					continue;
				}
				index = _isSearchForward ? _resultAddressList.indexOf(element) : _resultAddressList.indexOf(element) -1;
				break;
			}
		}
		return index;
	}

}
