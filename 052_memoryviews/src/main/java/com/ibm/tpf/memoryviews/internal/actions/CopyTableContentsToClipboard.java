/*
 * Copies the table text returned by the inherited getTableContents to the clipboard as plain text.
 * The strings are joined with no separator, so any line breaks must already be part of them. An
 * empty result leaves the clipboard unchanged.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

public class CopyTableContentsToClipboard extends TableContentsAction{

	public CopyTableContentsToClipboard(StructuredViewer viewer) {
		super(viewer);
		
		this.setText(MemoryViewsResource.actionName_copyTable);
		this.setActionDefinitionId("com.ibm.tpf.memoryviews.command.copyTable"); //$NON-NLS-1$
		// Uses the debug UI's copy-view images for the enabled, hover and disabled states.
		this.setImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_ELCL_COPY_VIEW_TO_CLIPBOARD")); //$NON-NLS-1$
		this.setHoverImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_LCL_COPY_VIEW_TO_CLIPBOARD")); //$NON-NLS-1$
		this.setDisabledImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_DLCL_COPY_VIEW_TO_CLIPBOARD")); //$NON-NLS-1$
		
	}
	
	public void run() {

		String[] contentStrings = getTableContents();
		// An empty array would put an empty string on the clipboard, so the action returns first.
		if (contentStrings.length < 1){
			return;
		}		
		// copy to clipboard
		Clipboard clip = null;
		Display display = Display.getDefault(); 
		

		// prepare the string
		String content = ""; //$NON-NLS-1$
		// For example, {"a b\n", "c d\n"} becomes "a b\nc d\n".
		for (int i = 0; i < contentStrings.length; i++){
			content += contentStrings[i];
		}
				
		// The Clipboard is disposed in the finally block even if setting the contents fails.
		try {
			// get clipboard
			clip = new Clipboard(display);
	    	
	    	TextTransfer plainTextTransfer = TextTransfer.getInstance();
	    	
	    	// update clipboard
			clip.setContents(new Object[] { content }, new Transfer[] { plainTextTransfer });
		}finally{
	    	//cleanup
	    	if (clip != null){
	    		clip.dispose();
	    	}
		}
	}

}
