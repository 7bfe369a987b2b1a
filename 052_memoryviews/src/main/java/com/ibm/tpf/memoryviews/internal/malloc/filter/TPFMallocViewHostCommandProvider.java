/*
 * Builds the host command that lists malloc blocks and decides whether the current filter text
 * goes into it. The constructor registers with the shared filter manager, setDebugTarget probes
 * each new target once for filter support and passes the answer to the manager, and filter-change
 * callbacks either refresh the view or mark it stale; dispose unregisters.
 */
package com.ibm.tpf.memoryviews.internal.malloc.filter;

import com.ibm.tpf.memoryviews.internal.ui.TPFMallocView;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.DebugUITools;

/**
 * 
 * This class is the command provider for malloc host commands
 * 
 *
 */
public class TPFMallocViewHostCommandProvider implements ITPFMallocViewFilterChangeListener {
	private static final String _mallocVersionFilter = "FILTERS"; //$NON-NLS-1$
	private TPFMallocFilterManager _filterManager = TPFMallocFilterManager.getInstance();
	private TPFMallocView _mallocView;
	private IDebugTarget _debugTarget;
	private boolean _isFilterSupported;
	private boolean _isContentStale = false;
	
	public TPFMallocViewHostCommandProvider(TPFMallocView mallocView)
	{
		this._mallocView = mallocView;
		this._filterManager.addMallocViewFilterChangeListener(this);
	}
	
	
	/**
	 * generate the malloc command
	 * @param collectCorrupted whether corrupted blocks are to be collected.
	 * @return the host command
	 */
	public String getMallocCommand(boolean collectCorrupted)
	{
		String hostCMD = "TPFMAlloc LIST "; //$NON-NLS-1$
		if(collectCorrupted)
			hostCMD = hostCMD + "CORRUPT-YES";
		else
			hostCMD = hostCMD + "CORRUPT-NO";
		
		// The filter string is added only when filtering is enabled and the last probed target
		// reported support; until a target is set the support flag is false.
		if(this._filterManager.isFilterEnabled()&&this._isFilterSupported)
		{
			hostCMD = hostCMD + this._filterManager.getCurrentFilterString();
		}
		return hostCMD;
		
	}
	
	public void setDebugTarget(IDebugTarget debugTarget)
	{
		// A null or unchanged target keeps the cached support flag, so the host is queried only
		// when the target actually changes.
		if(debugTarget==null || debugTarget==this._debugTarget)
		{
			return;
		}
		
		this._isFilterSupported = isFilterSupported(debugTarget);
		this._debugTarget = debugTarget;
		this._filterManager.setSupportFilter(_isFilterSupported);
	}

	
	@Override
	public void handleTPFMallocFilterChanged(int type, String arg) {
		switch(type)
		{		
		case 0:
		case 1:
		case 2:
		case 3:
			// Types 0 to 3 are handled alike; other types are ignored. With no debug element
			// active the refresh is deferred by the stale flag, which setContentUpdated clears.
			if(DebugUITools.getDebugContext()!=null && DebugUITools.getDebugContext() instanceof IDebugElement) 
			{
				this._mallocView.refresh();
			}
			else
			{
				this._isContentStale = true;
			}
			break;
		default:
			break;		
		}
		
	}
	
	public void dispose()
	{
		this._filterManager.removeMallocViewFilterChangeListener(this);
	}

	private boolean isFilterSupported(IDebugTarget debugTarget) {
		if(debugTarget==null)
		{
			return false;
		}
		
		// For the cached target the earlier answer is reused instead of sending another hidden
		// command.
		if(debugTarget==this._debugTarget)
		{
			return this._isFilterSupported;
		}
		
		String hostCMD = "TPFMAlloc VERSION"; //$NON-NLS-1$
		
		String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(debugTarget, hostCMD);
		
		if(hostMessage!=null&&hostMessage.length>=1)
		{
			// Only the first output line is checked, and it must contain the FILTERS marker; null
			// output or an empty array counts as unsupported.
			int index = hostMessage[0].indexOf(_mallocVersionFilter);
			if(index<0)
			{
				return false;
			}
			return true;
		}
		
		return false;
		
	}
	

	public void setContentUpdated() {
		this._isContentStale = false;
	}
	
	public boolean isContentStale()
	{
		return this._isContentStale;
	}

}
