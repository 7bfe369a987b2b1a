/*
 * Builds the child elements of a DBIFB memory-map rendering from host output. createVariableMgr
 * takes the hidden command log for commandString joined to the rendering's SW00SR address and
 * stores the variables extracted from it. getChildren builds the manager lazily, moves the memory
 * block's base address to the ADDR0 variable through getMemoryParent, and takes the children from
 * the superclass. It then restores the earlier address. refreshModel rebuilds the manager so that
 * the next getChildren call reads fresh variables. Debug errors go to the rendering's
 * handleDebugError and give an empty array.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapParent;
import com.ibm.tpf.memoryviews.internal.core.TPFMemoryVariableManager;
import com.ibm.tpf.memoryviews.internal.parser.VariableElement;
import com.ibm.tpf.memoryviews.internal.renderings.MemoryViewDispFileVerticalTableContentProvider;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.math.BigInteger;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;

public class TPFMemoryDBIFBContentProvider extends MemoryViewDispFileVerticalTableContentProvider {
	
	private String commandString = "";
	/**
	 * Stays null until the first getChildren call and is replaced on each refreshModel call.
	 */
	TPFMemoryVariableManager variableMgrDBIFB;
	
	public TPFMemoryDBIFBContentProvider(TPFMemoryDBIFBRendering memoryRendering, String commandString) {
		super(memoryRendering);
		this.commandString = commandString;
	}
	
	@Override
	public Object[] getChildren(Object parentElement) {
		if (!(parentElement instanceof MemoryMapParent))
			return new Object[0];
		
		if (variableMgrDBIFB == null)
			variableMgrDBIFB = createVariableMgr();
		
		String initialAddr = variableMgrDBIFB.getVariable("ADDR0"); //$NON-NLS-1$
		// An empty manager, from a blank command or a null log, has no ADDR0, so the view then
		// shows no children.
		if (initialAddr == null || initialAddr.length() == 0)
			return new Object[0];
		
		try {
			// The current address is saved because getMemoryParent moves the block's base address
			// to ADDR0. It is restored on every exit once the base address may have moved.
			BigInteger currentAddress = SW00SRCoreBlockUtil.getMemoryBlockAddress(memoryRendering);
			
			try {
				MemoryMapParent rootElement = getMemoryParent(initialAddr);
				if (rootElement == null)
					return new Object[0];
				
				Object[] children = super.getChildren(rootElement);
				
				return children;
			} finally {
				// after finished refresh/reload, restore the address to current address as reload/refresh is based on the initialAddr.
				if (currentAddress != null)
					SW00SRCoreBlockUtil.setMemoryBlockAddress(memoryRendering, currentAddress);
			}
		} catch (DebugException e) {
			memoryRendering.handleDebugError(e);
			return new Object[0];
		}
	}

	/**
	 * create the variable manager
	 * @return
	 */
	private TPFMemoryVariableManager createVariableMgr() {
		TPFMemoryVariableManager variableMgr = new TPFMemoryVariableManager();
		// The cast further down needs a TPFMemoryDBIFBRendering, so any other rendering gets an
		// empty manager.
		if (commandString == null || commandString.trim().length() == 0 || !(memoryRendering instanceof TPFMemoryDBIFBRendering))
			return variableMgr;
		
		// commandString and the SW00SR address are concatenated with no separator, so any space
		// must already be part of commandString.
		String hostMessage[] = TPFMemoryViewsUtil.getHiddenCommandLog(commandString + ((TPFMemoryDBIFBRendering) memoryRendering).getSW00SRAddress());
		if (hostMessage == null)
			return variableMgr;
		
		processHostMessage(variableMgr, hostMessage);
		return variableMgr;
	}

	/**
	 * process the host message
	 * 
	 * @param variableMgr
	 * @param hostMessage
	 */
	private void processHostMessage(TPFMemoryVariableManager variableMgr, String hostMessage[]) {
		if ((hostMessage == null) || (hostMessage.length < 1))
			return;

		VariableElement[] variables = TPFMemoryViewsUtil.extractVariable(hostMessage);
		if ((variables == null) || (variables.length == 0)) {
			return;
		} else
			variableMgr.addVariables(variables);
	}
		
	private MemoryMapParent getMemoryParent(String addrString){
		BigInteger address = SW00SRCoreBlockUtil.normalizeAddress(addrString);
		
		IMemoryBlockExtension mbExt = SW00SRCoreBlockUtil.getMemoryBlock(memoryRendering);
		if (mbExt == null){
			return null;
		}
		
		try {
			mbExt.setBaseAddress(address);
			MemoryMapLayout layout = ((TPFMemoryDBIFBRendering)memoryRendering).setMemoryBlock(mbExt);
			if (layout != null && layout.getRootElement() != null) {
				MapElement rootElement = layout.getRootElement();
				// The root element's parent, not the root itself, is initialized and passed to
				// super.getChildren.
				MapElement mapParent = rootElement.getParent();
				if (mapParent != null && mapParent instanceof MemoryMapParent){
					initializeMemoryMap((MemoryMapParent) mapParent);
					return (MemoryMapParent) mapParent;
				}
			}
		} catch (DebugException e) {
			// The error is reported and null is returned. getChildren then returns an empty array,
			// and its finally block still restores the address.
			memoryRendering.handleDebugError(e);
		}
		
		return null;
	}


	/**
	 * Refresh model
	 */
	@Override
	public void refreshModel() {
		// Rebuilt here rather than cleared, so the command log is read again right away.
		variableMgrDBIFB = createVariableMgr();		
	}
}
