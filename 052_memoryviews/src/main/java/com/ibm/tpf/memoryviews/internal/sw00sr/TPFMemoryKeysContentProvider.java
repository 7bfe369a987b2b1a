/*
 * Fetches the key-instruction text for the rendered memory block and passes it to the keys
 * rendering. initVariableMgr looks up the logged output of a hidden command built from the block's
 * start address, and processHostMessage keeps it in keyInstruction and pushes it to the rendering
 * on the UI thread. Each getChildren call then writes a debug record that carries that text as
 * messages. Until a host message with a newline is processed, keyInstruction stays empty.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.renderings.MemoryViewDispFileVerticalTableContentProvider;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.swt.widgets.Display;

public class TPFMemoryKeysContentProvider extends MemoryViewDispFileVerticalTableContentProvider {
	
	private String commandPrefix = "TPFSW00SR KEYINST SW00SR-";	//$NON-NLS-1$
	private String keyInstruction= ""; //$NON-NLS-1$
	
	public TPFMemoryKeysContentProvider(AbstractMemoryMapRendering rendering){
		super(rendering);
	}
	
	protected void initVariableMgr(){
		IMemoryBlock mblk = memoryRendering.getMemoryBlock();
		if (mblk == null) {
			return;
		}
		
		long address = mblk.getStartAddress();
		// The address is appended in lowercase hex with no leading zeros, so a start address of
		// 0x1A2B gives the prefix followed by "1a2b"; a null log means no output was recorded, and
		// the method leaves the key text unchanged.
		String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(commandPrefix + Long.toHexString(address));
		if (hostMessage == null)
			return;
		
		processHostMessage(hostMessage);
	}
	
	/**
	 * Extracts the key instructions from the hidden command output and passes them to the rendering
	 * @param hostMessage - output from the hidden command
	 */
	private void processHostMessage(String[] hostMessage){
		if (!(memoryRendering instanceof TPFMemoryKeysRendering))
			return;
		
		if (hostMessage == null || hostMessage.length < 1)
			return;
		
		// Only the text after the first newline of the first message element is kept, so the first
		// line is dropped; with no newline, keyInstruction is not changed, and a newline as the
		// last character yields an empty string.
		int index = hostMessage[0].indexOf("\n");	//$NON-NLS-1$
		if (index > -1 && hostMessage[0].length() > index){
			keyInstruction = hostMessage[0].substring(index + 1);
			// redraw to make sure key instructions are shown
			Display.getDefault().asyncExec(new Runnable(){
				public void run() {
					((TPFMemoryKeysRendering)memoryRendering).setKeysText(keyInstruction);
				}});
		}
	}
	
	public Object[] getChildren(Object parentElement) {
		Object[] children = getChildren(parentElement, false);
		writeDebugRecord(children);
		return children;
	}

	/**
	 * Write memory view debug record
	 * @param memoryitems		the current memory items (children)
	 */
	private void writeDebugRecord(Object[] memoryitems){
		// The title becomes the first message line; with an empty keyInstruction the trailing
		// newline is trimmed away and the split yields just the title line.
		String keyInstructionWithTitle = MemoryViewsResource.keys_rendering_title_key_instructions + "\n" + keyInstruction;	//$NON-NLS-1$
		TPFMemoryViewsDebugRecordUtil.writeRenderingMemoryItemsWithMessages(
				memoryitems, memoryRendering, keyInstructionWithTitle.trim().split("\n"), 	//$NON-NLS-1$ 
				memoryRendering.getMemoryBlock().getDebugTarget());
	}	
}
