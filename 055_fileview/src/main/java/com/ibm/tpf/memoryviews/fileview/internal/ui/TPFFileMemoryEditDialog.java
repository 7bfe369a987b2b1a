/*
 * Lets the user edit a memory block in one rendering inside a resizable dialog. The dialog also
 * acts as that rendering's site: it passes the workbench site and synchronization service on to
 * the parent view, and offers its own details pane as the only container. createDialogArea builds
 * the pane and attaches the rendering. OK saves the block's changes to the host before the dialog
 * closes. close disposes the rendering, the pane and a file-offset block.
 */
package com.ibm.tpf.memoryviews.fileview.internal.ui;

import com.ibm.tpf.memoryviews.fileview.TPFFileView;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileOffsetMemoryBlock;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.debug.ui.memory.IMemoryRenderingSite;
import org.eclipse.debug.ui.memory.IMemoryRenderingSynchronizationService;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog block is used by user to edit the data of the file rendering.
 * The rendering acts as an editor/viewer hybrid that allows users to modify
 * data; the changes are saved to the host when OK is pressed.
 */
public class TPFFileMemoryEditDialog extends TitleAreaDialog implements IMemoryRenderingSite {

	/**
	 * This single pane is returned by both container lookups, so any rendering this site places
	 * ends up here.
	 */
	private TPFFileViewDetailsViewPane _renderingViewPane;
	private IMemoryBlock _memoryBlock;
	private IMemoryRenderingSite _parenView;
	
	/**
	 * When null, no dialog area is built and close skips disposal.
	 */
	IMemoryRendering _rendering;

	/**
	 * Constructor for TPFFileMemoryEditDialog.
	 */
	public TPFFileMemoryEditDialog(Shell parentShell,
			IMemoryBlock memoryBlock, TPFFileView parenView, IMemoryRendering rendering) {
		
		super(parentShell);
		
		_renderingViewPane = new TPFFileViewDetailsViewPane(parenView);
		_memoryBlock = memoryBlock;
		_parenView = parenView;
		_rendering = rendering;
		
		// Adds resize and maximize to the default dialog style.
		super.setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	/**
	 * @see TitleAreaDialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		
		if (_rendering == null)
			return parent;
		
		parent.getShell().setText(TPFFileViewResource.dialog_fileEditor_title);
		
		// edit title, detail message, help id		
		setTitle(TPFFileViewResource.dialog_fileEditor_instruction);
        setMessage(TPFFileViewResource.dialog_fileEditor_message);
		
        Composite composite = SystemWidgetHelpers.createComposite(parent, 1);
        composite.setLayout(new FillLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));        
        
        ViewForm renderingViewForm = new ViewForm(composite, SWT.NONE);
		
        // Fixed id and name strings are used because the dialog holds only one pane.
        Control renderingControl = _renderingViewPane.createViewPane(renderingViewForm,
        				"renderingID",
        				"renderingName",
        				false,
        				false);

		// Adjust the top margin for details view to show popup-windows 
		Control[] children = ((Composite)renderingControl).getChildren();
		// Assumes the pane control's first child is a composite whose own first child is a
		// CTabFolder. A different structure fails with a cast or index exception.
		children = ((Composite)children[0]).getChildren();
		CTabFolder tab = (CTabFolder)children[0];
		tab.marginHeight = 150;
        		        
		renderingViewForm.setContent(renderingControl);

		// The rendering is bound to this pane and block before it is added, and the pane is then
		// activated with the block as its selection.
		_rendering.init(_renderingViewPane, _memoryBlock);
		_renderingViewPane.addMemoryRendering(_rendering);
		_renderingViewPane.contextActivated(new StructuredSelection(_memoryBlock));
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(renderingControl, 
				"com.ibm.tpf.memoryviews.contextHelp_DialogEdit");
		
		return composite;						
	}
	

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingSite#getSite()
	 */
	public IWorkbenchPartSite getSite() {
		
		return _parenView.getSite();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingSite#getSynchronizationService()
	 */
	public IMemoryRenderingSynchronizationService getSynchronizationService() {
		return _parenView.getSynchronizationService();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingSite#getMemoryRenderingContainers()
	 */
	public IMemoryRenderingContainer[] getMemoryRenderingContainers() {
		
		return new IMemoryRenderingContainer[] {_renderingViewPane};
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingSite#getContainer(java.lang.String)
	 */
	public IMemoryRenderingContainer getContainer(String id) {
		
		// The id is ignored, because there is only one container.
		return _renderingViewPane;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	public boolean close() {
		
		if (_rendering == null)
			return super.close();		
		
		if (_renderingViewPane.getActiveRendering() != null) {
			_renderingViewPane.getActiveRendering().dispose();
		}
		_renderingViewPane.dispose();
		// Only a file-offset block is disposed here; other block types are left alone.
		if (_memoryBlock instanceof TPFFileOffsetMemoryBlock) {
			try {
				((TPFFileOffsetMemoryBlock)_memoryBlock).dispose();
			} catch (DebugException e) {
				e.printStackTrace();
			}
		}

		return super.close();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {

		// Saving must come before super.okPressed, because that call closes the dialog, and close
		// disposes the block.
		if (_memoryBlock instanceof TPFFileOffsetMemoryBlock) {
			((TPFFileOffsetMemoryBlock)_memoryBlock).saveChangeToHost();
		}

		super.okPressed();
	}
}
