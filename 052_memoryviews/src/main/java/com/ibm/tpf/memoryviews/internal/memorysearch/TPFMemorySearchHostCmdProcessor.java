package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IMemoryBlock;

public class TPFMemorySearchHostCmdProcessor {
	private final String _searchCMD = "TPFSEarchMem "; //$NON-NLS-1$
	private final String _patternID = "PATTERN-"; //$NON-NLS-1$
	private final String _addressID = "ADDR-"; //$NON-NLS-1$
	private final String _lengthID = "LEN-";   //$NON-NLS-1$
	private final String _backwardID = " DIRECTION-BACKWARD"; //$NON-NLS-1$
	private final String _msgResultFound = "COUNT=1"; //$NON-NLS-1$
	private final String _msgSearchNext = "SEARCH_NEXT="; //$NON-NLS-1$
	
	/**
	 * Returns -1 when there is no debug target, the target lacks console input type 2, the host
	 * gives no reply, no COUNT=1 result is reported, the address cannot be parsed, or the result
	 * lies outside startAddr to startAddr + length. Addresses and lengths go to the host as hex
	 * without a prefix.
	 */
	protected long searchOnHost(IMemoryBlock memBlock, String pattern, long startAddr, long length, boolean isSearchForward){
		long resultAddr = -1;
		String[] hostMessage = null;
		
		if (memBlock == null || memBlock.getDebugTarget() == null){
			return resultAddr;
		}
		// An unsupported target gets -1 without any host command being sent.
		if (!PDTDebugUtils.supportsConsoleInputType(memBlock.getDebugTarget(), 2)){
			return resultAddr;
		}
			
		hostMessage = runHostCommand(pattern, Long.toHexString(startAddr), 
				Long.toHexString(length), isSearchForward);
		
		if ( hostMessage == null || hostMessage.length < 1)
			return resultAddr;
		
		// keep reissuing the host command while the host reports where to continue
		overflowLoop:
		do{
			// This loop ends only through a return or a break. Each reply that carries
			// SEARCH_NEXT= triggers another host command.
			if (hostMessage[0].indexOf(_msgSearchNext)>0){
				
				// get the address from the host message
				int index = hostMessage[0].indexOf(_msgSearchNext);
				String addr = hostMessage[0].substring(index + _msgSearchNext.length());
				// The marker may be followed by more lines, so the address ends at the first
				// newline.
				if (addr.indexOf('\n') > 0){
					addr = addr.substring(0, addr.indexOf('\n'));
				}
				// parse the address to long type
				long nextAddr = -1;
				try
				{
					nextAddr = Long.parseLong(addr, 16);
				}
				catch (Exception e)
				{
					DebugPlugin.logDebugMessage("Failed to parse the host message. " + hostMessage[0]); //$NON-NLS-1$
					break;
				}

				// re run the host command, the new parameter is based on the result from the host
				if (nextAddr == 0){
					// restart from the returned address with the full length
					hostMessage = runHostCommand(pattern, addr, Long.toHexString(length), isSearchForward);
				}else {
					// search forward from the returned address over the remaining length
					if (isSearchForward){
						// The remaining length is the original end minus the continuation address.
						// For example, start 0x1000, length 0x400 and next 0x1200 give LEN-200.
						hostMessage = runHostCommand(pattern, addr, 
								Long.toHexString(length + startAddr - nextAddr), isSearchForward);
					}else {
						// search backward from the start address over the remaining length
						hostMessage = runHostCommand(pattern, Long.toHexString(startAddr), 
								Long.toHexString(nextAddr - startAddr), isSearchForward);						
					}
				}
				if ( hostMessage == null || hostMessage.length < 1)
					break overflowLoop;
			} else { 
				// get the result address
				int index = hostMessage[0].indexOf(_msgResultFound);
				if (index == -1)
					return resultAddr;
			
				String result = hostMessage[0].substring(index + _msgResultFound.length());
				String[] segments = null;
				segments = result.split(":"); //$NON-NLS-1$
			 
				// A last segment shorter than two characters throws here and is caught, so the
				// method returns -1.
				try
				{
					// the address is the last ':' separated segment without its two trailing characters
					resultAddr = Long.parseLong(
							segments[segments.length - 1].substring(0, segments[segments.length - 1].length() - 2), 16);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					DebugPlugin.logDebugMessage("The host message is " + hostMessage[0]); //$NON-NLS-1$
					return resultAddr;
				}
				// discard results outside the searched range
				if (resultAddr > startAddr + length || resultAddr < startAddr){
					// The upper bound is inclusive, so a result exactly at startAddr + length is
					// kept.
					DebugPlugin.logDebugMessage("The host message is " + hostMessage[0]); //$NON-NLS-1$
					resultAddr = -1;
				}
				return resultAddr;				
			}
		}while(true);
		
		return resultAddr;
	}
	
	/**
	 * Builds the host command with the parameter and runs it
	 * @param pattern
	 * @param startAddr
	 * @param length
	 * @param isSearchForward
	 * @return the host messages
	 */
	private String[] runHostCommand(String pattern, String startAddr, String length,
			boolean isSearchForward){
		// _searchCMD already ends in a space, so two spaces separate it from PATTERN-. A backward
		// search appends DIRECTION-BACKWARD after LEN-.
		String hostcmd = _searchCMD + " " + _patternID + pattern + " " + _addressID + //$NON-NLS-1$ //$NON-NLS-2$
		startAddr + " " + _lengthID + length; //$NON-NLS-1$
		if (!isSearchForward){
			hostcmd += _backwardID;
		}
		return TPFMemoryViewsUtil.getHiddenCommandLog(hostcmd);
	}
}
