/*
 * Builds a writable block for the selected file content and opens an edit dialog on it, with a
 * rendering that matches the view. The base class supplies the block; because the block is not
 * read-only, it clears the engine and process caches first. init picks the rendering from the
 * view's active rendering pane. The compare subclass shares init through the protected _parenView.
 */
package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.fileview.TPFFileView;
import com.ibm.tpf.memoryviews.fileview.TPFFileViewActivator;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileMemoryEditDialog;
import com.ibm.tpf.memoryviews.fileview.internal.ui.TPFFileViewResource;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.debug.internal.ui.views.memory.renderings.CreateRendering;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Display;

public class TPFFileMemoryBlockEditAction extends TPFFileMemoryBlockBaseAction
{	
	protected TPFFileView _parenView;
	
	public TPFFileMemoryBlockEditAction(ISelectionProvider treeViewer, TPFFileView parenView)
	{
		super(treeViewer);
		_parenView = parenView;
		setText(TPFFileViewResource.actionName_Edit);
		setToolTipText(TPFFileViewResource.actionTip_Edit);
		setImageDescriptor(TPFFileViewActivator.getDefault()
						   .getImageDescriptor("ICON_IMAGE_ID_EDIT_E")); //$NON-NLS-1$
	}
	
	public void run()
	{
		// Offset 0 and writable; for an offset view the base class replaces the offset with the
		// view's own expression.
		TPFFileOffsetMemoryBlock selectedMemBlk = getSelectedTPFFileMemoryBlock(String.valueOf(0), false);
	     
        if (selectedMemBlk == null)
    	{
        	return;
    	}

        IMemoryRendering rendering = init();
        // if rendering is null stop because message    	
    	if (rendering == null)
    	{
    		return;
    	}
    	TPFFileMemoryEditDialog dialog = new TPFFileMemoryEditDialog(
    			Display.getCurrent().getActiveShell(), selectedMemBlk, _parenView, rendering);
    	dialog.open();
    }
	
	@Override
	protected boolean isOffsetSupported() 
	{
		// Unlike the base and compare actions, edit stays enabled on offset views.
		return true;
	}

	/**
	 * Returns a rendering for the dialog, or null after an error dialog has been shown. With no
	 * active rendering, the traditional rendering id is used and served by the plugin's default
	 * TPF rendering. A memory-map rendering is rebuilt with the same mapping file. A
	 * CreateRendering pane shows the no-rendering error. Any other id is created through the
	 * platform's rendering manager.
	 */
	protected IMemoryRendering init()
	{
		IMemoryRenderingContainer viewPane = _parenView.getContainer(
				"com.ibm.tpf.memoryviews.fileview.renderingPane0"); //$NON-NLS-1$
		IMemoryRendering rendering = null; 
		String id;
		
		// First determine which rendering to use.  If one is selected in the view
		// use that, otherwise use the default.  This is the rendering that will be
		// for both the original and modified rendering.
		if (viewPane.getActiveRendering() == null)
		{
			id = "com.ibm.debug.pdt.ui.memory.traditional.rendering.ibm"; //$NON-NLS-1$
		}
		else
		{
			rendering = viewPane.getActiveRendering();
			id = rendering.getRenderingId();
		}
		
		// Store the mapping file if the map rendering is selected.
		try
		{
			if (rendering != null && rendering instanceof MemoryMapRendering)
			{
				File mappingFile = new File(((MemoryMapRendering)rendering).getMappingFile());
				
				return new MemoryMapRendering(id, mappingFile);
			}
			else if(id.equals("com.ibm.debug.pdt.ui.memory.traditional.rendering.ibm")) //$NON-NLS-1$
			{
				// Use the default TPF rendering for the traditional rendering
				return TPFMemoryViewsPlugin.getDefault().getDefaultTPFRendering(id);
			}
			else if(rendering instanceof CreateRendering)
			{
				MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedSettingMemory_title, 
						TPFFileViewResource.errorMsg_NoRenderingIsFound, null);
				
				return null;
			}
			else
			{
				return DebugUITools.getMemoryRenderingManager().getRenderingType(id).createRendering();
			}
		}
		catch (CoreException e)
		{
			e.printStackTrace();
			MemoryViewUtil.openError(TPFFileViewResource.errorMsg_FailedSettingMemory_title, 
					TPFFileViewResource.errorMsg_FailedSettingMemory_message, e);
			
			return null;
		}
	}
}
