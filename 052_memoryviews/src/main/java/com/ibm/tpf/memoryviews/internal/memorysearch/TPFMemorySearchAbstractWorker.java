/*
 * Finds the places where a hex byte pattern occurs in a chosen address range of a debug memory
 * rendering, highlights those places and moves the rendering to the current match. Each public
 * call schedules a background job under a rule that belongs to this worker alone, so its searches
 * and stale refreshes run one at a time. A job either starts a new search or steps to the next
 * stored result. Bytes around the rendering's loaded window are read and scanned here, while
 * ranges outside it are first searched on the host and then a window around the host hit is
 * scanned. Three address pairs (the requested range, the loaded buffer and the range already
 * scanned) and the end-reached and top-reached flags decide where the next scan goes, and scroll
 * events from the rendering extend the scan as new rows load.
 */
package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.pdt.ui.memory.traditional.HexCharUnifiedRendering;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.memorysearch.TPFMemorySearchDialog.SearchEntry;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.math.BigInteger;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.memory.provisional.AbstractAsyncTableRendering;
import org.eclipse.debug.internal.ui.views.memory.renderings.AbstractBaseTableRendering;
import org.eclipse.debug.internal.ui.views.memory.renderings.TableRenderingContentDescriptor;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.debug.ui.memory.IRepositionableMemoryRendering;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.progress.UIJob;

/**
 * This class is the abstract worker supports search on TPF memory rendering. 
 *
 */
public abstract class TPFMemorySearchAbstractWorker implements IPropertyChangeListener, ITPFMemorySearchWorker{
	
	/**
	 * A rule that conflicts only with itself, so the jobs of one worker never overlap, while jobs
	 * of separate worker instances are not ordered against each other.
	 */
	private ISchedulingRule _jobRule = new ISchedulingRule() {
		public boolean isConflicting(ISchedulingRule rule) {
			if (this == rule) {
				return true;
			}
			return false;
		}

		public boolean contains(ISchedulingRule rule) {
			if (this == rule) {
				return true;
			}
			return false;
		}
	};
	

	/**
	 * Indexes into the two-element address arrays below: slot 0 is the low (start) address and
	 * slot 1 the high (end) address.
	 */
	protected final int _start = 0;
	protected final int _end = 1;
	
	/**
	 * Receives the result list and pattern length so that matches can be highlighted; passing
	 * nulls and 0 clears the highlight.
	 */
	private TPFMemoryElementColorProvider _colorProvider = TPFMemoryViewsPlugin.getDefault().getMemorySearchColorProvider();
	
	private TPFMemorySearchAbstractAssistant _searchAssistant;

	/**
	 * The rendering being searched; this worker is registered as its property listener so that
	 * scrolling can extend the search.
	 */
	private IRepositionableMemoryRendering _memoryRendering;
	
	/**
	 * The current criteria; _searchString is hex text, so its length divided by 2 is the pattern
	 * size in bytes (8 characters give 4 bytes).
	 */
	private SearchEntry _searchCriteria;
	
	private boolean _isSearchForward;
	
	/**
	 * Low and high address of memory the rendering has loaded; getBufferedScope hands out this
	 * same array, and propertyChange widens it as new rows appear.
	 */
	private long[] _bufferAreaAddr = new long[2];
	
	// the range user want to search.
	
	private long[] _searchingAreaAddr = new long[2];
	
	// the range we have searched. This range will change during searching.
	
	private long[] _searchedAreaAddr = new long[2];

	/**
	 * Match addresses; within one scan both directions leave newly found addresses in ascending
	 * order, which getNextResultFromList relies on.
	 */
	private ArrayList<BigInteger> _resultAddressList = new ArrayList<BigInteger>();
	
	// the matching memory address when a search is finished
	
	private BigInteger _currentSelectedAddr;
	
	/**
	 * Last top address seen from a topAddress event, so a repeated event with the same top does
	 * nothing.
	 */
	private BigInteger _currentTopAddr;
	
	/**
	 * True when the same rendering and criteria come in again, which means stepping through stored
	 * results instead of scanning anew.
	 */
	private boolean _isRepeatSearch = false;
	
	/**
	 * The reached flags start true, so propertyChange ignores scrolling until a search leaves part
	 * of the range unscanned.
	 */
	private boolean _isEndReached = true;
	
	private boolean _isTopReached = true;
	
	/**
	 * When false, as after setSearchStale, showSearchResult keeps the current selection instead of
	 * jumping to the first or last match.
	 */
	private boolean _isSelectionReset = true;
	
	/**
	 * Searches memory outside the loaded buffer; callers read -1 as no match and any other value
	 * as the address of the match.
	 */
	private TPFMemorySearchHostCmdProcessor _hostSearcher = new TPFMemorySearchHostCmdProcessor();

	
	protected TPFMemorySearchAbstractWorker(TPFMemorySearchAbstractAssistant assistant){
		_searchAssistant = assistant;
		
	}
	
	/**
	 * Gives the table layout (load address, visible lines, pre- and post-buffer lines) that
	 * propertyChange uses to recompute the buffer bounds.
	 */
	protected abstract TableRenderingContentDescriptor getTableContentDescriptor(IRepositionableMemoryRendering rendering);
	
	/**
	 * Called with the parsed start address and length before each scan; a false return stops the
	 * scan with the failed-to-search message.
	 */
	protected abstract boolean setSearchScope(IRepositionableMemoryRendering memRendering, long startAddr, long length);
	
	/**
	 * Reads the rendering's current selection so that stepping to the next result starts from
	 * where the user is now.
	 */
	protected abstract BigInteger getSelectedAddress(IRepositionableMemoryRendering memRendering);
	
	/**
	 * Detaches from the rendering and refreshes every pane.
	 */
	public void cleanUp(){
		if(_memoryRendering != null){
			_memoryRendering.removePropertyChangeListener(this);
			refreshRenderings();
			
			// Without criteria, refreshBufferedMemory returns early, and the next searchMemory
			// call no longer matches the old entry, so it runs as a new search.
			_searchCriteria = null;
		}
		
		return;
	}

	/**
	 * Renderings that cannot be repositioned are ignored, because a match could not be shown in
	 * them.
	 */
	public void searchMemory(final IMemoryRendering rendering, final SearchEntry entry, final boolean isForward){
		if(!(rendering instanceof IRepositionableMemoryRendering)){
			return;
		}
		final IRepositionableMemoryRendering fRendering = (IRepositionableMemoryRendering)rendering;
		final SearchEntry fEntry = entry;
		final boolean fIsForward = isForward;

		// The job first decides whether this is a repeat of the stored search, then either steps
		// to the next result or runs a full scan.
		Job searchJob = new Job("TPF Memory Search"){
			protected IStatus run(IProgressMonitor monitor){
				updateSearchContext(fRendering, fEntry, fIsForward);
				
				if(_isRepeatSearch){
					moveToNextResult();
				}
				else{
					searchMemory();
				}
				
				return Status.OK_STATUS;
			}
		};
		// System jobs are hidden from the progress UI, and the shared rule queues this job behind
		// any search job still running.
		searchJob.setSystem(true);
		searchJob.setRule(_jobRule);
		searchJob.schedule();
		
		return;
	}

	/**
	 * Marks earlier results as outdated (for example after memory changes) and rescans the loaded
	 * buffer in a job under the same rule.
	 */
	public void setSearchStale(){
		
		Job searchJob = new Job("TPF Memory Search"){
			protected IStatus run(IProgressMonitor monitor){
				// Clearing both reached flags treats the rest of the range as unscanned, so scroll
				// events and later steps can search further.
				_isTopReached = false;
				_isEndReached = false;
				_isRepeatSearch = false;
				// The next search is treated as new, but the user's current selection is kept when
				// results are shown.
				_isSelectionReset = false;
			
				_resultAddressList.clear();
				
				refreshBufferedMemory();
				
				return Status.OK_STATUS;
			}
		};
		searchJob.setSystem(true);
		searchJob.setRule(_jobRule);
		searchJob.schedule();
		
		
		return;
	}
	
	/**
	 * Steps to the next stored match; with no stored matches it rescans only while part of the
	 * range is still unscanned.
	 */
	private void moveToNextResult(){
		
		if(_resultAddressList.isEmpty()){
			if(!_isEndReached || !_isTopReached){
				searchMemory();
			}
			
			return;
		}
	
		// getNextResultIndex may scan more memory or wrap around; -1 means there is no next match
		// in this direction.
		int index = getNextResultIndex();
		if(index == -1){
			_searchAssistant.writeSearchDialogMessage(MemoryViewsResource.memorySearchDialogMsgStringNotFound);
		}
		else{
			_currentSelectedAddr = _resultAddressList.get(index);
			_searchAssistant.writeSearchDialogMessage(MemoryViewsResource.memorySearchDialogMsg);
			selectResult();
		}
		
		return;
	}
	
	/**
	 * Full scan: sets the scope, scans in the current direction and, if nothing was found in the
	 * buffer, goes on to the host for the unscanned rest of the range.
	 */
	private void searchMemory(){
		if(_memoryRendering instanceof HexCharUnifiedRendering){
			HexCharUnifiedRendering rendering = (HexCharUnifiedRendering) _memoryRendering;
			// A true result means the scope was set; start address and length are parsed as
			// decimal strings, so other text throws NumberFormatException.
			boolean error = setSearchScopeForUnified(rendering, Long.parseLong(_searchCriteria._startingAddr), Long.parseLong(_searchCriteria._memoryLength));
			if(!error){
				_searchAssistant.writeSearchDialogMessage(NLS.bind(MemoryViewsResource.errorMSG_failedToSearch, _memoryRendering.getClass().getName()));
				return;
			}
		}
		else{
			boolean error = setSearchScope(_memoryRendering, Long.parseLong(_searchCriteria._startingAddr), Long.parseLong(_searchCriteria._memoryLength));
			if(!error){
				_searchAssistant.writeSearchDialogMessage(NLS.bind(MemoryViewsResource.errorMSG_failedToSearch, _memoryRendering.getClass().getName()));
				return;
			}
		}
		
		// A new scan starts from an empty result list.
		_resultAddressList.clear();
		
		if(_isSearchForward){
			searchMemoryForward();
		}
		else{
			searchMemoryBackward();
		}
		
		// Nothing was found near the buffer, so the range between the scanned area and the end of
		// the requested range (in the search direction) is handed to the host.
		if (_resultAddressList.isEmpty() ){
			if (_isSearchForward && !_isEndReached){
				searchForwardOutsideBuffer(_searchedAreaAddr[1], _searchingAreaAddr[1] - _searchedAreaAddr[1]);
			}
			else if (!_isSearchForward && ! _isTopReached){
				searchBackwardOutsideBuffer(_searchingAreaAddr[0], _searchedAreaAddr[0] - _searchingAreaAddr[0]);
			}
		}
		
		showSearchResult();
		
		return;
	}
	

	/**
	 * Rescans the part of the loaded buffer that lies inside the requested range, for example
	 * buffer 1000..1256 and range 1100..5000 give a scanned range of 1100..1256.
	 */
	private void refreshBufferedMemory(){
		
		if(_memoryRendering == null || _searchCriteria == null){
			return;
		}
		
		if(_memoryRendering instanceof HexCharUnifiedRendering){
			HexCharUnifiedRendering rendering = (HexCharUnifiedRendering) _memoryRendering;
			boolean error = setSearchScopeForUnified(rendering, Long.parseLong(_searchCriteria._startingAddr), Long.parseLong(_searchCriteria._memoryLength));
			if(!error){
				_searchAssistant.writeSearchDialogMessage(NLS.bind(MemoryViewsResource.errorMSG_failedToSearch, _memoryRendering.getClass().getName()));
				return ;
			}
		}
		else{
			boolean error = setSearchScope(_memoryRendering, Long.parseLong(_searchCriteria._startingAddr), Long.parseLong(_searchCriteria._memoryLength));
			if(!error){
				_searchAssistant.writeSearchDialogMessage(NLS.bind(MemoryViewsResource.errorMSG_failedToSearch, _memoryRendering.getClass().getName()));
				return;
			}
		}
		
		_resultAddressList.clear();
		
		// The scanned range is the overlap of the buffer and the requested range: it starts from
		// the buffer and is narrowed on each side.
		_searchedAreaAddr[_start] = _bufferAreaAddr[_start];
		_searchedAreaAddr[_end] = _bufferAreaAddr[_end];
		
		if(_searchingAreaAddr[_start] > _bufferAreaAddr[_start]){
			_searchedAreaAddr[_start] = _searchingAreaAddr[_start];
		}
		
		if(_searchingAreaAddr[_end] < _bufferAreaAddr[_end]){
			_searchedAreaAddr[_end] = _searchingAreaAddr[_end];
		}
		
		// An empty overlap means the buffer lies outside the requested range, so there is nothing
		// to scan or show.
		if (_searchedAreaAddr[_start] >= _searchedAreaAddr[_end]) {
			return;
		}
		
		searchBufferedMemory();
		
		// As in searchMemory, a miss inside the buffer continues on the host toward the end of the
		// range in the search direction.
		if (_resultAddressList.isEmpty()){
			
			if (_isSearchForward && !_isEndReached){
				searchForwardOutsideBuffer(_searchedAreaAddr[_end], _searchingAreaAddr[_end] - _searchedAreaAddr[_end]);
				
			}
			else if (!_isSearchForward && ! _isTopReached){
				searchBackwardOutsideBuffer(_searchingAreaAddr[_start], _searchedAreaAddr[_start] - _searchingAreaAddr[_start]);
			}

		}
		
		showSearchResult();
		
		return;
	}

	
	/**
	 * Writes the outcome to the dialog, selects a match and refreshes every pane so the highlight
	 * changes show.
	 */
	private void showSearchResult(){
		
		if(_resultAddressList.isEmpty()){
			_searchAssistant.writeSearchDialogMessage(MemoryViewsResource.memorySearchDialogMsgStringNotFound);
			// Clears any highlight left from an earlier search.
			_colorProvider.setCurrentTarget(null, null, 0);
			
		}
		else{
			_searchAssistant.writeSearchDialogMessage(MemoryViewsResource.memorySearchDialogMsg);
			// A new search selects the match nearest the starting edge: the lowest address going
			// forward and the highest going backward.
			if(_isSelectionReset){
				_currentSelectedAddr = _isSearchForward ? _resultAddressList.get(0) : _resultAddressList.get(_resultAddressList.size() - 1);
			}
			
			selectResult();
		}
		
		
		refreshRenderings();
		
		return;
		
	}
	
	/**
	 * Backward scan, split three ways on where the requested range lies against the buffer:
	 * reaching above the buffer end, ending below the buffer start, or ending inside the buffer.
	 */
	private void searchMemoryBackward(){
		
		// The top of the range lies above the loaded buffer, so that part must be searched on the
		// host first.
		if (_searchingAreaAddr[_end] > _bufferAreaAddr[_end]) {	//search backward part outside buffer
			
			// The whole range lies above the buffer.
			if(_searchingAreaAddr[_start] > _bufferAreaAddr[_end]){  //search all backward area outside buffer
				searchBackwardOutsideBuffer( _searchingAreaAddr[_start], _searchingAreaAddr[_end] - _searchingAreaAddr[_start]); 
			}else {
				// search not buffered area after the buffer on host
				long hostAddr = searchOnHost(_bufferAreaAddr[_end], _searchingAreaAddr[_end] - _bufferAreaAddr[_end]);
				
				// With no host match above the buffer, the scan ends at the buffer end. With a
				// match, it ends just past the match's last byte, so the whole pattern lies inside
				// the range read.
				if(hostAddr == -1){
					_searchedAreaAddr[_end] = _bufferAreaAddr[_end];
				}
				else{
					_searchedAreaAddr[_end] = hostAddr + _searchCriteria._searchString.length()/2;
				}
								
				// If the range goes below the buffer, the scan stops at the buffer start and the
				// top stays unreached, so later steps can go lower.
				if (_searchingAreaAddr[_start] < _bufferAreaAddr[_start]) {
					_searchedAreaAddr[_start] = _bufferAreaAddr[_start]; //buffer will be wiped out, so search backward outside buffer section
					_isTopReached = false;
				}
				else{
					_searchedAreaAddr[_start] = _searchingAreaAddr[_start]; //buffer not wiped out
					_isTopReached = true;
				}
				
				searchBufferedMemory();
			}
			
		} else if (_searchingAreaAddr[_end] < _bufferAreaAddr[_start] ){ //search is completely before buffer area
			
			// The whole range lies below the buffer, so the host search covers all of it.
			searchBackwardOutsideBuffer( _searchingAreaAddr[_start], _searchingAreaAddr[_end] - _searchingAreaAddr[_start]); 
			
		}
		else{											//search around buffer area
			// The range ends inside the buffer, so the scan can start at the range end without
			// going to the host.
			_searchedAreaAddr[_end] = _searchingAreaAddr[_end];
			
			if(_searchingAreaAddr[_start] < _bufferAreaAddr[_start]){	//start outside buffer
				
				_searchedAreaAddr[_start] = _bufferAreaAddr[_start];	// since search area overlapping with buffer, this address is always larger than starting address user want.
				
				_isTopReached = false;
			}
			else{					//start in buffer
				_searchedAreaAddr[_start] = _searchingAreaAddr[_start];
				
				_isTopReached = true;
			}
				
			searchBufferedMemory();
		}
		
		return;
	}
	
	/**
	 * Searches the host backward over the given span, then scans a buffer-sized window ending just
	 * past the host hit. For range start 1000, buffer size 256, hit 2000 and a 4-byte pattern, the
	 * end is 2004; since 1256 < 2004, the start becomes 1748 and the top stays unreached.
	 */
	private void searchBackwardOutsideBuffer(long startingAddr, long length){
		
		// A span of zero or less leaves nothing to search, so only the addresses are logged.
		if(length <= 0){
			DebugPlugin.logDebugMessage("search backward: Starting add is "+ startingAddr + ", length is " + length );
			DebugPlugin.logDebugMessage("search backward: "+ _searchingAreaAddr[_start] + "," + _searchedAreaAddr[_end] + ";"+
								_searchedAreaAddr[_start] + "," + _searchedAreaAddr[_end] + ";" +
								_bufferAreaAddr[_start] + "," + _bufferAreaAddr[_end]);

			return;
		}
		
		long hostAddr = searchOnHost(startingAddr, length);
		
		// No host match below this point means the bottom of the requested range has been covered.
		if(hostAddr == -1){
			_isTopReached = true;
		}
		else{
			_searchedAreaAddr[_end] = hostAddr + _searchCriteria._searchString.length()/2;
			long bufferSize = _bufferAreaAddr[_end] - _bufferAreaAddr[_start];
						
			if(_searchingAreaAddr[_start] + bufferSize < _searchedAreaAddr[_end]){	//buffer will be wiped out
				_searchedAreaAddr[_start] = _searchedAreaAddr[_end] - bufferSize; 
				_isTopReached = false;
			}
			else{					//buffer not wiped out by this round of backward search
				_searchedAreaAddr[_start] = _searchingAreaAddr[_start];
				_isTopReached = true;
			}
			
			searchBufferedMemory();	

		}
	}
	
	/**
	 * Forward scan, mirroring searchMemoryBackward: the range starts below the buffer, starts
	 * above it, or starts inside it.
	 */
	private void searchMemoryForward(){
		
			if(_searchingAreaAddr[_start] < _bufferAreaAddr[_start]){		//search starting address outside buffer area
			
				// The whole range lies below the buffer.
				if(_searchingAreaAddr[_end] < _bufferAreaAddr[_start] ){  //search all forward area outside buffer
					searchForwardOutsideBuffer(_searchingAreaAddr[_start], _searchingAreaAddr[_end] - _searchingAreaAddr[_start]); 
				}else {
					// search not buffered forward area inside visible memory
					long hostAddr = searchOnHost(_searchingAreaAddr[_start], _bufferAreaAddr[_start] - _searchingAreaAddr[_start]);

					// With no host match before the buffer, the scan starts at the buffer start;
					// with a match, it starts at the match itself.
					if(hostAddr == -1){
						_searchedAreaAddr[_start] = _bufferAreaAddr[_start];
					}
					else{
						_searchedAreaAddr[_start] = hostAddr;
					}
									
					// If the range ends inside the buffer, the scan can reach the range end;
					// otherwise it stops at the buffer end and the end stays unreached.
					if (_searchingAreaAddr[_end] < _bufferAreaAddr[_end]) {
						_searchedAreaAddr[_end] = _searchingAreaAddr[_end]; //buffer not be wiped out, so end 
						_isEndReached = true;
					}
					else{
						_searchedAreaAddr[_end] = _bufferAreaAddr[_end]; //buffer will be wiped out
						_isEndReached = false;
					}
					
					searchBufferedMemory();
				}


			} else if (_searchingAreaAddr[_start] > _bufferAreaAddr[_end]){ //search starting address is outside buffer, and each address after starting address falls out of buffer area
				
				// The range starts above the buffer, so the host search covers all of it.
				searchForwardOutsideBuffer(_searchingAreaAddr[_start], _searchingAreaAddr[_end] - _searchingAreaAddr[_start]);
				
			} else{ //search starts in the buffer. 
				
				// The range starts inside the buffer, so the scan begins at the range start
				// without going to the host.
				_searchedAreaAddr[_start] = _searchingAreaAddr[_start];
				
				if (_searchingAreaAddr[_end] > _bufferAreaAddr[_end]){ //buffer wiped out
				
					_searchedAreaAddr[_end] = _bufferAreaAddr[_end];
					
					_isEndReached = false;
				}
				else{
					_searchedAreaAddr[_end] = _searchingAreaAddr[_end];
					
					_isEndReached = true;
					
				}
				
				searchBufferedMemory();
				
			}
		
		return;
		
	}
	
	/**
	 * Searches the host forward, then scans a buffer-sized window starting at the hit. For range
	 * end 5000, buffer size 256 and hit 3000, the end becomes 3256, because 3256 < 5000, and the
	 * end stays unreached.
	 */
	private void searchForwardOutsideBuffer(long startingAddr, long length){
		
		// Unlike the backward version, a span of exactly zero still goes to the host.
		if(length < 0){
			DebugPlugin.logDebugMessage("search forward: Starting add is "+ startingAddr + ", length is " + length );
			DebugPlugin.logDebugMessage("search forward: "+ _searchingAreaAddr[_start] + "," + _searchedAreaAddr[_end] + ";"+
						_searchedAreaAddr[_start] + "," + _searchedAreaAddr[_end] + ";" +
						_bufferAreaAddr[_start] + "," + _bufferAreaAddr[_end]);
				
			return;
		}
		
		long hostAddr = searchOnHost(startingAddr, length);
		
		// No host match above this point means the end of the requested range has been covered.
		if(hostAddr == -1){
			_isEndReached = true;
		}
		else{
			_searchedAreaAddr[_start] = hostAddr;
			long bufferSize = _bufferAreaAddr[_end] - _bufferAreaAddr[_start];	
			
			if(_searchedAreaAddr[_start] + bufferSize < _searchingAreaAddr[_end]){	//buffer will be wiped out
				_searchedAreaAddr[_end] = _searchedAreaAddr[_start] + bufferSize; //wipe out
				_isEndReached = false;
			}
			else{					//buffer not wiped out by this round of forward search
				_searchedAreaAddr[_end] = _searchingAreaAddr[_end];
				_isEndReached = true;
			}
			
			searchBufferedMemory();	
		
		}
		
		return;
	}
	
	/**
	 * Moves the view to _currentSelectedAddr, then updates the highlights.
	 */
	private void selectResult() {
		
		try {

			if(_memoryRendering instanceof AbstractMemoryRendering){
				// When the site synchronizes renderings, the rendering that drives synchronization
				// is moved if it can be repositioned, so linked panes follow it; otherwise this
				// rendering is moved.
				IMemoryRendering renderingSyn=((AbstractMemoryRendering) _memoryRendering).getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService().getSynchronizationProvider();
				if(renderingSyn instanceof IRepositionableMemoryRendering){
					((IRepositionableMemoryRendering)renderingSyn).goToAddress(_currentSelectedAddr);
				}
				else{
					_memoryRendering.goToAddress(_currentSelectedAddr);
				}
			}
			else{
				_memoryRendering.goToAddress(_currentSelectedAddr);
			}

			
			// A repeat search only moves the selection; highlights are reset only when a new
			// result set was built.
			if (!_isRepeatSearch)
				_colorProvider.setCurrentTarget(_memoryRendering, _resultAddressList,
						_searchCriteria._searchString.length() / 2);

		} catch (DebugException e) {
			e.printStackTrace();
		}
		
		return;
	}

	/**
	 * Reads the bytes of the scanned range from the memory block and adds every match address to
	 * the result list; it returns the same list object.
	 */
	private ArrayList<BigInteger> searchBufferedMemory(){
		MemoryByte[] memoryBytes ;
		
		try {
			
			// A reversed range is logged and skipped, and the current results are kept.
			if(_searchedAreaAddr[_start] > _searchedAreaAddr[_end]){
				DebugPlugin.logDebugMessage("Invalid memory range, Start at :" + _searchedAreaAddr[_start] + " End at:" + _searchedAreaAddr[_end]);
				return _resultAddressList;
			}
			
			memoryBytes = ((IMemoryBlockExtension)_memoryRendering.getMemoryBlock()).getBytesFromAddress(
					BigInteger.valueOf(_searchedAreaAddr[_start]), _searchedAreaAddr[_end] - _searchedAreaAddr[_start]);
			
		} catch (DebugException e) {
			DebugPlugin.logDebugMessage("Problem happened when access memory block during memory search");
			e.printStackTrace();
			return _resultAddressList;
		}

		// The hex criteria text becomes the byte pattern compared against each memory byte.
		byte[] searchString = TPFMemoryViewsUtil.convertHexStringToByteArray(_searchCriteria._searchString);
		// Only positions where the whole pattern fits are tried: 16 bytes and a 4-byte pattern
		// give endingindex 13, so offsets 0 to 12.
		int endingindex = memoryBytes.length-searchString.length+1;

		for(int i=0; i<endingindex; i++)
		{
			int j = 0;
			int index;
			boolean isFound = false;
			
			// Backward visits the same offsets from the high end: with endingindex 13, i = 0
			// checks offset 12.
			index = _isSearchForward ? i : endingindex - i - 1;
			
			// An unreadable byte cannot start a match, and an unreadable byte inside the pattern
			// ends the comparison below.
			if(!memoryBytes[index].isReadable()){
				continue;
			}
			if(memoryBytes[index].getValue()==searchString[0])
			{
				isFound = true;
				for(; j < searchString.length && (index+j < memoryBytes.length); j++)
				{
					if(!memoryBytes[j+index].isReadable() || memoryBytes[j+index].getValue()!=searchString[j])
					{
						isFound = false;
						break;
					}
				}
				if(isFound)
				{
					// A match address is the scan start plus the offset of its first byte.
					BigInteger addr = BigInteger.valueOf(_searchedAreaAddr[_start]+index);
					
					// Windows can overlap between calls, so an address found before is not added
					// twice.
					if(_resultAddressList.contains(addr)){
						continue;
					}
					
					if(_isSearchForward){
					
						_resultAddressList.add(addr);
	
						// After a forward match the scan jumps past it, so forward matches never
						// overlap; backward matches can.
						i += searchString.length-1;
					}
					else{
						// Inserting at the front while offsets fall keeps the backward results in
						// ascending address order.
						_resultAddressList.add(0, addr);
					}
				}
			}
		}
		
		return _resultAddressList;
	}

	/**
	 * Keeps the selection in step with the rendering and, while part of the range is unscanned,
	 * extends the scan when scrolling brings new rows into the loaded buffer.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		
		String property = event.getProperty();

		// A selection change only records the address that the next step starts from.
		if (property.equals("selectedAddress")) {
			Object value = event.getNewValue();
			
			if (value instanceof BigInteger) {
				_currentSelectedAddr = (BigInteger)value;
			}
			
			return;
		}

		// Table renderings report their buffer through the content descriptor; the unified
		// rendering below uses its viewport instead.
		if(_memoryRendering instanceof AbstractAsyncTableRendering){

			// Top-address events matter only while some of the range is unscanned and the top has
			// really changed.
			if ((!_isEndReached || !_isTopReached) && property.equals("topAddress")) {
				Object value = event.getNewValue();
				
				if (value instanceof BigInteger && !((BigInteger)value).equals(_currentTopAddr)) {
					
					TableRenderingContentDescriptor _contentDescriptor = getTableContentDescriptor(_memoryRendering);
					
					if(_contentDescriptor == null){
						return;
					}
	
					// The previous top address decides whether the view has reached the bottom
					// buffer; _currentTopAddr is updated only after the scan.
					if (_isSearchForward && !_isEndReached && isAtBottomBuffer(_currentTopAddr, _contentDescriptor)) {
				
						BigInteger loadAddr = _contentDescriptor.getLoadAddress();

							int lines = _contentDescriptor.getNumLines()
									+ _contentDescriptor.getPostBuffer();
							
							int addressableUnitsPerLine = getAddressableUnitPerLine(_memoryRendering);
							
							// New buffer end = load address plus units per line times visible and
							// post-buffer lines, for example 1000 + 16 × (20 + 10) = 1480.
							_bufferAreaAddr[_end] = loadAddr.longValue() 
										+ addressableUnitsPerLine * lines;
							
							// If the buffer did not grow past what was scanned, there is nothing
							// new to scan; this return also leaves _currentTopAddr unchanged.
							if(_bufferAreaAddr[_end] <= _searchedAreaAddr[_end]){
								return;
							}
							
							// The new scan starts one byte less than the pattern length below the
							// old end, so a match that crosses the old boundary is found: old end
							// 1256 with a 4-byte pattern starts at 1253.
							_searchedAreaAddr[_start] = _searchedAreaAddr[_end] + 1 - _searchCriteria._searchString.length()/2;
							
							// If the buffer now covers the end of the range, this is the last
							// extension.
							if(_bufferAreaAddr[_end] > _searchingAreaAddr[_end]){ //buffer will not be wiped out
								_isEndReached = true;
								_searchedAreaAddr[_end] = _searchingAreaAddr[_end];
								
							}
							else{//buffer be wiped out
								_searchedAreaAddr[_end] = _bufferAreaAddr[_end];
							}
							
							if(_searchedAreaAddr[_end] <= _searchedAreaAddr[_start]){
								return;
							}
							
							searchBufferedMemory();
							
							refreshRenderings();
						
					}
					else if(!_isSearchForward && !_isTopReached && isAtTopBuffer(_currentTopAddr)){ // a row in top buffer be visible
						BigInteger loadAddr = _contentDescriptor.getLoadAddress();
						int lines = _contentDescriptor.getPreBuffer();
						
						// New buffer start = load address minus the pre-buffer lines times units
						// per line.
						_bufferAreaAddr[_start] = loadAddr.longValue() 
							- getAddressableUnitPerLine(_memoryRendering) * lines;

						// The scan ends a few bytes above the old scanned start, so a match that
						// crosses the old boundary is found.
						_searchedAreaAddr[_end] = _searchedAreaAddr[_start] - 1 + _searchCriteria._searchString.length()/2;
						
						// If the buffer now reaches the range start, the top is reached and the
						// scan is clamped to the range start.
						if(_bufferAreaAddr[_start] <= _searchingAreaAddr[_start]){//buffer will not be wiped out
							_isTopReached = true;
							_searchedAreaAddr[_start] = _searchingAreaAddr[_start];
						}
						else{//buffer be wiped out
							_searchedAreaAddr[_start] = _bufferAreaAddr[_start]; 
						}
						
						searchBufferedMemory();
						refreshRenderings();
					
					}
					
					_currentTopAddr = (BigInteger) value;
				}	
			}
		}
		else if(_memoryRendering instanceof HexCharUnifiedRendering){

			if ((!_isEndReached || !_isTopReached) && property.equals("topAddress")) {
				Object value = event.getNewValue();
				
				if (value instanceof BigInteger && !((BigInteger)value).equals(_currentTopAddr)) {
					
					HexCharUnifiedRendering traditionalRendering = ((HexCharUnifiedRendering)_memoryRendering);
					
					if (_isSearchForward && !_isEndReached) {
						
						// For the unified rendering, the visible end is the viewport address plus
						// bytes per line times row count.
						long visibleEnding =  traditionalRendering.getViewportAddress().longValue()
						+ traditionalRendering.getBytesPerLine() * traditionalRendering.getRowCount();
						
						// Only growth of the buffer end matters; a smaller visible end returns
						// without updating _currentTopAddr.
						if(visibleEnding < _bufferAreaAddr[_end]){
							return;
						}
						else{
							_bufferAreaAddr[_end] = visibleEnding;
						}
							
						if(_bufferAreaAddr[_end] <= _searchedAreaAddr[_end]){
							return;
						}
						
						// The same boundary overlap is used as for table renderings.
						_searchedAreaAddr[_start] = _searchedAreaAddr[_end] + 1 - _searchCriteria._searchString.length()/2;
						
						if(_bufferAreaAddr[_end] > _searchingAreaAddr[_end]){ //buffer will not be wiped out
							_isEndReached = true;
							_searchedAreaAddr[_end] = _searchingAreaAddr[_end];
							
						}
						else{//buffer be wiped out
							_searchedAreaAddr[_end] = _bufferAreaAddr[_end];
						}
						
						if(_searchedAreaAddr[_end] <= _searchedAreaAddr[_start]){
							return;
						}
						
						searchBufferedMemory();
						
						refreshRenderings();
					
					}
					else if(!_isSearchForward && !_isTopReached && isAtTopBuffer(_currentTopAddr)){ // a row in top buffer be visible
						// For the unified rendering, the new buffer start is the viewport address
						// itself.
						_bufferAreaAddr[_start] = traditionalRendering.getViewportAddress().longValue();
						
						_searchedAreaAddr[_end] = _searchedAreaAddr[_start] - 1 + _searchCriteria._searchString.length()/2;
						
						if(_bufferAreaAddr[_start] <= _searchingAreaAddr[_start]){//buffer will not be wiped out
							_isTopReached = true;
							_searchedAreaAddr[_start] = _searchingAreaAddr[_start];
						}
						else{//buffer be wiped out
							_searchedAreaAddr[_start] = _bufferAreaAddr[_start]; 
						}
						
						searchBufferedMemory();
						refreshRenderings();
					
					}
					
					// Recorded last, so the buffer checks above compare against the previous top.
					_currentTopAddr = (BigInteger) value;
				}	
			}
		}
		
		
		return;	
	}
	
	/**
	 * True once the visible rows reach the buffer end: top 1000, 16 units per line and 10 lines
	 * give 1160, which meets a buffer end of 1160.
	 */
	private boolean isAtBottomBuffer(BigInteger address, TableRenderingContentDescriptor _contentDescriptor){
		
		if(address == null){
			return false;
		}
		
		int addressableUnitsPerLine = getAddressableUnitPerLine(_memoryRendering);
		int visibleSize = _contentDescriptor.getNumLines() * addressableUnitsPerLine;
		if (address.longValue() + visibleSize >= _bufferAreaAddr[_end]) {

			return true;
		}
		
		return false;
	}
	
	/**
	 * True once the top address is at or below the buffer start; null means no top has been seen
	 * yet.
	 */
	private boolean isAtTopBuffer(BigInteger address){
		if(address == null){
			return false;
		}
		if(address.longValue() <= _bufferAreaAddr[_start]){
			return true;
		}
		return false;
	}
	
	/**
	 * Finds the next match index in the search direction, scanning more of the range or wrapping
	 * when the stored results run out.
	 */
	private int getNextResultIndex(){
		
		int index = -1;
		
		// The rendering's own selection is used, so a match the user selected by hand becomes the
		// starting point.
		_currentSelectedAddr = getSelectedAddress(_memoryRendering);
		
		index = getNextResultFromList();
		
		if(index != -1){
			return index;
		}
		
		// Everything has been scanned and no stored match lies ahead, so only wrapping can give a
		// result.
		if(_isEndReached && _isTopReached){
			return wrapSearchResult();
		}
		
		if(_isSearchForward){ //go to next result for forward search
			int oldResultSize = _resultAddressList.size();
			if(_searchingAreaAddr[_end] != _searchedAreaAddr[_end]){
				
				// The host search restarts one pattern length below the scanned end, so a match
				// that crosses the old boundary is not missed.
				searchForwardOutsideBuffer(_searchedAreaAddr[_end] - _searchCriteria._searchString.length()/2, _searchingAreaAddr[_end] - _searchedAreaAddr[_end] + _searchCriteria._searchString.length()/2);
			}
			// If nothing new turned up and wrapping is allowed, the unscanned part below is
			// searched; any new match triggers a full rescan that rebuilds the list.
			if(oldResultSize == _resultAddressList.size() && !_isTopReached && _searchCriteria._isWrapped ){
				//try one more buffer if we allow wrapped in search.
				
				searchBackwardOutsideBuffer(_searchingAreaAddr[_start], _searchedAreaAddr[_start] - _searchingAreaAddr[_start] +  _searchCriteria._searchString.length()/2);
				
				if(oldResultSize != _resultAddressList.size()) {
					searchMemory();
				}
			}
		}
		else{ //go to previous result for backward search
			int oldResultSize = _resultAddressList.size();
			if(_searchingAreaAddr[_start] != _searchedAreaAddr[_start]){
				
				// Backward stepping continues below the scanned start, over a span widened by one
				// pattern length.
				searchBackwardOutsideBuffer(_searchingAreaAddr[_start], _searchedAreaAddr[_start] - _searchingAreaAddr[_start] + _searchCriteria._searchString.length()/2);
			}

			if(oldResultSize == _resultAddressList.size()){
				if(!_isEndReached && _searchCriteria._isWrapped ){	
					
					// With wrapping allowed, the part above the scanned end is searched as well.
					searchBackwardOutsideBuffer(_searchedAreaAddr[_end] - _searchCriteria._searchString.length()/2, _searchingAreaAddr[_end] - _searchedAreaAddr[_end] + _searchCriteria._searchString.length()/2);
					//try one more buffer if we allow wrapped in search, where the section bottom result may become available
				}
				
				// New results trigger a full rescan, so the list is rebuilt in order before the
				// lookup below.
				if(oldResultSize != _resultAddressList.size()) {
					searchMemory();
				}
				
			}
		}
		
		index = getNextResultFromList();
		if(index != -1){
			return index;
		}
		
		// No match lies ahead after the extra scans, so the search wraps if that is allowed.
		return wrapSearchResult();
	}
	
	
	/**
	 * With wrapping, forward returns the first index and backward the last; without wrapping it
	 * returns -1.
	 */
	private int wrapSearchResult(){
		if(_searchCriteria._isWrapped){
			if(_isSearchForward){
				return 0;
			}
			else{
				return _resultAddressList.size() - 1;
			}
		}
		
		return -1;
	}
	
	/**
	 * Returns the index of the match after (forward) or before (backward) the current selection,
	 * or -1 when none lies that way in the list.
	 */
	private int getNextResultFromList(){
		int index = -1;
		
		// If the selection is itself a match, the next one is the neighbour in the search
		// direction.
		index = _resultAddressList.indexOf(_currentSelectedAddr);
		
		if(index == -1){
			if(!_resultAddressList.isEmpty()){
				// if current selection is outside buffer section
				if(_currentSelectedAddr.compareTo(_resultAddressList.get(0)) < 0){	// less than first result
					// A selection below all matches gives the first match going forward and
					// nothing going backward; a selection above all matches is the mirror case.
					index = _isSearchForward ? 0 : -1;
				}
				else if(_currentSelectedAddr.compareTo(_resultAddressList.get(_resultAddressList.size() - 1) ) > 0){ // greater than last result
					index = _isSearchForward ? -1 : _resultAddressList.size() -1;
				}
				else{
					// check which section current selection is in
					for(BigInteger addr : _resultAddressList){
						// For a selection between matches, such as list 100, 200, 300 and
						// selection 250: forward gives index 2 (300) and backward gives index 1
						// (200).
						if(addr.compareTo(_currentSelectedAddr) > 0){
							index = _isSearchForward ? _resultAddressList.indexOf(addr) : _resultAddressList.indexOf(addr) - 1;
							break;
						}
					}
				}
			}
		}
		else{
			index += _isSearchForward ? 1 : -1;
		}
		
		// Stepping off either end of the list gives -1.
		if (index < 0 || index >= _resultAddressList.size()) {
			index = -1;
		}
		
		return index;
	}

	/**
	 * Returns the live array, not a copy; nothing else here assigns it, so its values arrive
	 * through this array.
	 */
	protected long[] getSearchScope(){
		return _searchingAreaAddr;
	}
	
	/**
	 * Also the live array; writing to it changes the buffer bounds used by every scan.
	 */
	protected long[] getBufferedScope(){
		return _bufferAreaAddr;
	}
	
	protected void setCurrentTopAddress(BigInteger currentTopAddr){
		_currentTopAddr = currentTopAddr;
	}
	
	/**
	 * Table renderings report their bytes per line; any other rendering counts as 16.
	 */
	protected int getAddressableUnitPerLine(IRepositionableMemoryRendering rendering){
		int addressableUnitsPerLine = rendering instanceof AbstractBaseTableRendering 
											? ((AbstractBaseTableRendering)rendering).getBytesPerLine() : 16;
											
		return addressableUnitsPerLine;
		
	}
	
	// Specify the search context which is used for searching:
	// 		If a new search, specify the address range to search, forward or backward
	//      If a repeatSearch, used for moving to next result
	//      
	private void updateSearchContext(IRepositionableMemoryRendering rendering, SearchEntry entry, boolean isForward){
		
		// The direction is updated even on a repeat, so the same criteria can be stepped either
		// way.
		_isSearchForward = isForward;
		
		// Copying the wrap flag onto the stored criteria lets the new setting take effect even
		// when the call is treated as a repeat search.
		if(_searchCriteria != null && (_searchCriteria._isWrapped != entry._isWrapped)){
			_searchCriteria._isWrapped = entry._isWrapped;
		}
	
		// The same rendering and equal criteria mean a repeat search; results, listener and
		// selection are kept.
		if(rendering.equals(_memoryRendering) && entry.equals(_searchCriteria)){
			_isRepeatSearch = true;
			return;
		}
		
		_isRepeatSearch = false;
		_isSelectionReset = true;		

		// A new search drops the old results.
		_resultAddressList.clear();
		
		// The listener moves to the new rendering, so only the rendering being searched reports
		// scroll and selection events; with no earlier rendering, equals is false and it just
		// attaches.
		if(!rendering.equals(_memoryRendering)){
			
			if(_memoryRendering != null){
				_memoryRendering.removePropertyChangeListener(this);
			}
			
			_memoryRendering = rendering;
			_memoryRendering.addPropertyChangeListener(this);
		}
		
		// Equal criteria keep the stored object, so the wrap flag copied above is kept too.
		if(!entry.equals(_searchCriteria)){
			_searchCriteria = entry;
		}
		
		return;
	}
	
	/**
	 * Host search over the given start and length in the current direction; -1 when there is no
	 * rendering.
	 */
	private long searchOnHost(long startingAdd, long length){
		if(_memoryRendering == null){
			return -1;
		}
			
		return _hostSearcher.searchOnHost(_memoryRendering.getMemoryBlock(), _searchCriteria._searchString, startingAdd, length, _isSearchForward);
	}
	
	/**
	 * Refreshes the active table and memory map rendering in every container of the site, so
	 * highlight changes show in all panes.
	 */
	private void refreshRenderings(){
		// UIJob runs on the UI thread, which the rendering refresh needs, since the search itself
		// runs in a background job.
		UIJob refresh = new UIJob("Refresh"){
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if(!(_memoryRendering instanceof AbstractMemoryRendering)){
					return Status.OK_STATUS;
				}
				
				IMemoryRenderingContainer[] viewPanes = ((AbstractMemoryRendering)_memoryRendering).getMemoryRenderingContainer().getMemoryRenderingSite().getMemoryRenderingContainers();
				
				for(IMemoryRenderingContainer viewpane : viewPanes){
					IMemoryRendering rendering = viewpane.getActiveRendering();
					if(rendering != null && rendering instanceof AbstractAsyncTableRendering){
						((AbstractAsyncTableRendering)rendering).refresh();
					}
					else if (rendering != null && rendering instanceof AbstractMemoryMapRendering){
						((AbstractMemoryMapRendering)rendering).refresh();
					}
				}
										
				return Status.OK_STATUS;
			}
			
		};
		
		refresh.setSystem(true);
		refresh.schedule();
		
	}
	
	/**
	 * The base version returns false, which callers treat as a failure to set the scope.
	 */
	protected boolean setSearchScopeForUnified(HexCharUnifiedRendering memRendering, long startAddr, long length){
		
		return false;
		
	}
}
