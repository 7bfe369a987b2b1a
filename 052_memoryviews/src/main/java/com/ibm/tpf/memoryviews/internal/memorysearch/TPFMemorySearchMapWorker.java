package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.ui.progress.UIJob;

/**
 * Searches the leaf memory maps of a MemoryMapRendering for a hex byte pattern. It keeps matching
 * maps in tree order. A repeat search with the same rendering and an equal entry steps through the
 * cached results instead of scanning again.
 */
public class TPFMemorySearchMapWorker implements ITPFMemorySearchWorker {
	// search within range defined by an array
	// 0 is start 1 is end
	private final int _start = 0;
	private final int _end  = 1;
	
	private TPFMemorySearchMapAssistant _searchAssistant;
	private TPFMemoryMapRenderingViewerFilter _resultFilter = new TPFMemoryMapRenderingViewerFilter();
	private MemoryMapRendering _memoryRendering;
	private TPFMemorySearchDialog.SearchEntry _searchCriteria;
	private boolean _isSearchForward;
	private long[] _searchingAreaAddr = new long[2];
	private ArrayList<MemoryMap> _resultAddressList = new ArrayList<MemoryMap>();
	private MemoryMap _currentSelection;
	
	private boolean _isRepeatSearch = false;
	private boolean _isSelectionReset = true;
	
	protected TPFMemorySearchMapWorker(TPFMemorySearchMapAssistant assistant){
		_searchAssistant = assistant;
	}
	
	/**
	 * @see ITPFMemorySearchWorker#searchMemory
	 */
	public void searchMemory(IMemoryRendering memoryRendering, TPFMemorySearchDialog.SearchEntry entry,
			boolean isForward) 
	{
		if (!(memoryRendering instanceof MemoryMapRendering))
			return;
		
		final MemoryMapRendering fRendering = (MemoryMapRendering)memoryRendering;
		final TPFMemorySearchDialog.SearchEntry fEntry = entry;
		final boolean fIsForward = isForward;
		
		// Scanning runs in a background system job. Selection is applied separately through a
		// UIJob.
		Job searchJob = new Job("TPF Memory Search"){ //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) 
			{
				synchronized (TPFMemorySearchMapWorker.this) {
				updateSearchContext(fRendering, fEntry, fIsForward);
				
				if (_isRepeatSearch)
					moveToNextResult();
				else 
					searchMemory();
				}
				return Status.OK_STATUS;
			}			
		};
		searchJob.setSystem(true);
		searchJob.schedule();
	}
	
	private void updateSearchContext(MemoryMapRendering rendering, TPFMemorySearchDialog.SearchEntry entry,
			boolean isForward)
	{
        _isSearchForward = isForward;

		// The new wrap setting is written into the stored criteria before the comparison below, so
		// a change of only the wrap option still applies to the cached results.
		if (_searchCriteria != null 
				&& _searchCriteria._isWrapped != entry._isWrapped){
			_searchCriteria._isWrapped = entry._isWrapped;
		}
		
        // A repeat search keeps the cached result list and only moves the selection.
        if (rendering.equals(_memoryRendering) && entry.equals(_searchCriteria)){
        	_isRepeatSearch = true;
        	return;
        } 
        
		_isRepeatSearch = false;
		_isSelectionReset = true;
		_resultAddressList.clear();
       	if (!rendering.equals(_memoryRendering))
       	{
       		_memoryRendering = rendering;
       	}
    	
    	if (!entry.equals(_searchCriteria))
    	{
    		_searchCriteria = entry;
    	}
	}

	/**
	 * retrieves memory from the memory block and search for the pattern
	 */
	private void searchMemory() 
	{
		// Both values are parsed as decimal. For example, start "4096" with length "256" searches
		// maps starting from 4096 through 4352.
		_searchingAreaAddr[_start] = Long.parseLong(_searchCriteria._startingAddr);
		_searchingAreaAddr[_end] = _searchingAreaAddr[_start] + Long.parseLong(_searchCriteria._memoryLength);
		
		try 
		{
			Object[] rootChildren = _memoryRendering.getRootElement().getChildren(true);
			for (Object element : rootChildren)
			{
				if (element instanceof MemoryMap)
				{
					searchMemoryMap((MemoryMap)element);
				}
			}
		} 
		catch (DebugException e) 
		{
			e.printStackTrace();
		}
		
		_resultFilter.setResult(_resultAddressList);
		
		if (!_resultAddressList.isEmpty()){
			// _isSelectionReset is false from a setSearchStale call until the next new search. During
			// that time, a rescan keeps the current selection instead of jumping to the first or last result.
			if (_isSelectionReset){
				_currentSelection = _isSearchForward
					? _resultAddressList.get(0)
					: _resultAddressList.get(_resultAddressList.size() - 1);
			}
			selectResult();
		}
	}
	
	/**
	 * Search through a memory map
	 * @param memoryMap
	 */
	private void searchMemoryMap(MemoryMap memoryMap)
	{	
		try 
		{		
			if (memoryMap.hasChildren())
			{
				MapElement[] elements = memoryMap.getChildren(true);
				for (MapElement element : elements)
				{
					if (element instanceof MemoryMap)
						searchMemoryMap((MemoryMap)element);
				}
			}
			else 
			{
				// does not have children - leaf node
				long addr = memoryMap.getAddress().longValue();
				// Only the map's start address is checked, inclusive at both ends. A map that
				// begins inside the range is searched in full.
				if (addr < _searchingAreaAddr[_start]
				                || addr > _searchingAreaAddr[_end])
				{
					return;
				}
				MemoryByte[] memoryBytes = memoryMap.getBytes();
				if (memoryBytes == null)
				{
					return;
				}
				if (!searchMemoryBytes(memoryMap.getBytes()))
				{
					return;
				}
				// pattern is found
				if (!_resultAddressList.contains(memoryMap))
				{
					_resultAddressList.add(memoryMap);
				}
			}
		} 
		catch (DebugException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Asynchronously select the result in the memory rendering
	 */
	private void selectResult() {
        // setSelection is done on the UI thread, since this method is called from background jobs.
        UIJob selectResult = new UIJob("") { //$NON-NLS-1$
        	public IStatus runInUIThread(IProgressMonitor monitor) {
        		_memoryRendering.setSelection(_currentSelection);
        		return Status.OK_STATUS;
        	}
        };
        selectResult.setSystem(true);
        selectResult.schedule();
	}
	
	/**
	 * Searches the memoryBytes for the search string
	 * @param memoryBytes
	 * @return true if the search string is found
	 */
	private boolean searchMemoryBytes(MemoryByte[] memoryBytes)
	{
		byte[] searchString = TPFMemoryViewsUtil.convertHexStringToByteArray(_searchCriteria._searchString);
		// This is the count of start positions where the whole pattern fits. For example, 16 bytes
		// with a 4-byte pattern give positions 0 to 12. A pattern longer than the block gives no
		// iterations and returns false.
		int endingIndex = (memoryBytes.length - searchString.length + 1);
		
		for (int i = 0; i < endingIndex; i++)
		{
			// A backward search visits the same start positions from the last one down to 0.
			int index = _isSearchForward ? i : (endingIndex - i - 1);
			if (memoryBytes[index].getValue() != searchString[0]){
				continue;
			}
			boolean isFound = true;
			for (int j = 0; j < searchString.length; j++)
			{
				if (memoryBytes[j + index].getValue() != searchString[j])
				{
					isFound = false;
					break;
				}
			}
			if (isFound) return true;
		}
		return false;
	}
	
	/**
	 * Get the next result from list.
	 */
	private void moveToNextResult()
	{
		// When no next result exists, the not-found message is shown and the selection is left as
		// it is.
		int index = getNextResultIndex();
    	if (index == -1){
    		_searchAssistant.writeSearchDialogMessage(MemoryViewsResource.memorySearchDialogMsgStringNotFound);
    		return;
    	}
    	_currentSelection = _resultAddressList.get(index);
		_searchAssistant.writeSearchDialogMessage(MemoryViewsResource.memorySearchDialogMsg);
		selectResult();
	}

	/**
	 * @see ITPFMemorySearchWorker#cleanUp
	 */
	public void cleanUp() 
	{
		if (_memoryRendering == null) return;
	}
	
	/**
	 * @see ITPFMemorySearchWorker#setSearchStale
	 */
	public void setSearchStale()
	{
		// Drops the cached results and rescans in the background with the stored rendering and
		// criteria.
		_isRepeatSearch = false;
		_isSelectionReset = false;
        
		Job searchJob = new Job("TPF Memory Search"){ //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) 
			{
				synchronized (TPFMemorySearchMapWorker.this) {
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
	 * Get the next result index based on the address that's currently
	 * selected
	 * @return -1 if no result is found
	 */
	private int getNextResultIndex(){
		// The next step starts from the rendering's current selection, so a selection the user
		// moved by hand is honoured.
		_currentSelection = _searchAssistant.getMemoryMapSelection();
		int index = getNextResultFromList();
		if (index != -1)
			return index;
		else 
			return wrapSearchResult();
	}
	
	/**
	 * Get the first/last result if the search is wrapped, otherwise
	 * return -1
	 */
	private int wrapSearchResult(){
		// Wrapping goes to the first result going forward and the last going backward.
		if (_searchCriteria._isWrapped){
			return _isSearchForward ? 0 : _resultAddressList.size() - 1;
		}
		return -1;		
	}
	
	/**
	 * Find the next/previous result in the list based on the
	 * search direction
	 * @return the index of the next result in the list, or -1 if no match is found
	 */
	private int getNextResultFromList(){
		// The result list is assumed to be in ascending address order. With results at 0x100,
		// 0x200 and 0x300 and a selection at 0x250, forward gives index 2 and backward gives index
		// 1.
		int index = _resultAddressList.indexOf(_currentSelection);
		
		// if the current selected address doesn't match any in the list
		// get the address right before or next to it
		if (index == -1){
			
			// list is empty, nothing needs to be done
			if (_resultAddressList.isEmpty()){
				return index;
			}
						
			// the selected address is before the first address in the list
			if (_currentSelection.getAddress().compareTo(_resultAddressList.get(0).getAddress()) < 0){
				index = _isSearchForward ? 0 : -1;
			}
			// the selected address is within the range of the list
			else if (_currentSelection.getAddress().compareTo(
					_resultAddressList.get(_resultAddressList.size()-1).getAddress()) <= 0 ){
								
				// get the address in the list that's the next to the current selection
				for (MemoryMap element : _resultAddressList){
					if (element.getAddress().compareTo(_currentSelection.getAddress()) > 0){
						index = _isSearchForward ? _resultAddressList.indexOf(element) 
								: _resultAddressList.indexOf(element) - 1;
						break;
					}	
				}				
			}else{
				// the selected address is after the last address in the list
				index = _isSearchForward ? -1 : (_resultAddressList.size() - 1);
			}
		}else {
			index = _isSearchForward ? index+1 : index-1;
		}
		
		// Out-of-range indexes become -1 so the caller either wraps or reports not found.
		if (index < 0 || index >= _resultAddressList.size())
			index = -1;
		
		return index;
	}
}
