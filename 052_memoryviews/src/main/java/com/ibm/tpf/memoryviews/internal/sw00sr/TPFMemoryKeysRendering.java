/*
 * Shows the memory block as the base vertical table on the left of a horizontal sash, with a
 * read-only pane of key instructions on the right. Key text arrives through setKeysText and is
 * kept in KeysInfo, so it can be shown when the text widget is created and again on every refresh.
 * Activate and Deactivate events from both sash containers go to handleEvent. It calls the table's
 * activation handling or installs the text pane's key bindings, and sets isFocusChangeHandled so
 * the next activated() or deactivated() call returns early instead of repeating that work.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.MemoryViewDispFileContentProvider;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseVerticalTableRendering;
import com.ibm.tpf.memoryviews.internal.ui.TPFTextRenderingActionAssistant;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

public class TPFMemoryKeysRendering extends TPFMemoryBaseVerticalTableRendering implements Listener {

	private Text textArea;
	private String KeysInfo = "";														//$NON-NLS-1$
	private TPFTextRenderingActionAssistant _actionAssistant;							// action assistant for the text rendering
	private SashForm _gotoAddressCompositeContainer;									// parent container of the TPFMemoryBaseVerticalTableRendering
	private SashForm _detailsGotoAddressCompositeContainer;								// parent container of the key instructions area
	/**
	 * Set by handleEvent and cleared by the next activated() or deactivated() call, which then
	 * returns without calling the superclass.
	 */
	private boolean isFocusChangeHandled = false;														// flag to determine if focus events have been handled or not
	
	public TPFMemoryKeysRendering(File memoryBlockMapFile, int displayFileID, String renderingLabel) throws DebugException {
		super(memoryBlockMapFile, displayFileID, renderingLabel);
	}

	protected Control createViewer(Composite parent){
		Composite composite = new SashForm(parent, SWT.HORIZONTAL);
		composite.setLayout(new FillLayout());

		_gotoAddressCompositeContainer = new SashForm(composite, SWT.VERTICAL);
		// The table goes into the first child of the horizontal sash and the key area is added
		// later, so the table sits left of the key instructions.
		Control control = super.createViewer(_gotoAddressCompositeContainer);
		if ( viewer != null && viewer instanceof TableViewer) {
			((TableViewer)viewer).getTable().setLinesVisible(false);
			((TableViewer)viewer).getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		
		_gotoAddressCompositeContainer.addListener(SWT.Activate, this);
		_gotoAddressCompositeContainer.addListener(SWT.Deactivate, this);
		
		createKeyInstructionArea(composite);
		return control;
	}
	
	public void refresh(){
		super.refresh();
		// The text update runs on the UI thread after the base refresh, and the disposed check
		// covers a rendering closed before the job runs.
		UIJob job = new UIJob("") //$NON-NLS-1$
		{
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (!textArea.isDisposed()){
					textArea.setText(KeysInfo);
				}				
				return Status.OK_STATUS;

			}			
		};
		job.setSystem(true);
		job.schedule();	
	}
	
	/**
	 * Creates the sash form area which shows the key instructions for the SW00SR
	 * @param composite
	 */
	private void createKeyInstructionArea(Composite composite){
		_detailsGotoAddressCompositeContainer = new SashForm(composite, SWT.VERTICAL);
		
		//Create the text area for 'Key instructions' title
		Composite keysArea = new Composite(_detailsGotoAddressCompositeContainer, SWT.NONE);
		keysArea.setLayout(new GridLayout(1, true));
		Label keyAreaTitle = new Label(keysArea, SWT.NONE);
		keyAreaTitle.setText(MemoryViewsResource.keys_rendering_title_key_instructions);
		
		// Multi-line with both scroll bars; made read-only below so the pane only displays the
		// host text.
		textArea = new Text(keysArea, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL );
		textArea.setLayoutData(new GridData(GridData.FILL_BOTH));
		textArea.setEditable(false);
	
		// The pane copies the table's font and background so both halves look alike; this only
		// happens when the viewer is a TableViewer.
		if ( viewer != null && viewer instanceof TableViewer) {
			Table table = ((TableViewer)viewer).getTable();
			table.setLinesVisible(false);
			table.setLayoutData(new GridData(GridData.FILL_BOTH));
			textArea.setFont(table.getFont());
			textArea.setBackground(table.getBackground());
			keyAreaTitle.setFont(table.getFont());
		}

		createMenuForTextField();
		
		_detailsGotoAddressCompositeContainer.addListener(SWT.Activate, this);
		_detailsGotoAddressCompositeContainer.addListener(SWT.Deactivate, this);
		
		// Shows any text that setKeysText stored before this widget existed.
		textArea.setText(KeysInfo);
	}
	
	protected MemoryViewDispFileContentProvider createContentProvider(){			
		return new TPFMemoryKeysContentProvider(this);
	}
	
	/**
	 * Set text and refresh
	 * @param keysText
	 */
	public void setKeysText(String keysText){
		// The text is stored even when the widget is missing or disposed, so refresh or
		// createKeyInstructionArea can show it later; this touches SWT, so callers must be on the
		// UI thread.
		KeysInfo = keysText;
		if (textArea != null && !textArea.isDisposed()){
			textArea.setText(KeysInfo);
		}
	}
	
	public void deactivated(){
		// Example: activating the table container makes handleEvent call super.activated() and set
		// the flag, so a following activated() call clears the flag and does not call the
		// superclass a second time.
		if ( isFocusChangeHandled ) {					// if focus change events have been handled then return
			isFocusChangeHandled = false;
			return;
		}
		super.deactivated();
	}
	
	public void activated(){
		if ( isFocusChangeHandled ) {					// if focus change events have been handled then reset flag and return
			isFocusChangeHandled = false;				
			return;
		}
		super.activated();
	}
	
	/**
	 * creates the popup menu for the key instructions text area
	 */
	private void createMenuForTextField()
	{
		MenuManager contextMenuMgr = new MenuManager();
		_actionAssistant = new TPFTextRenderingActionAssistant(this, textArea);
		contextMenuMgr.addMenuListener(_actionAssistant);
		// The menu is emptied each time it opens, and the action assistant, as menu listener,
		// fills it again for the current state of the text area.
		contextMenuMgr.setRemoveAllWhenShown(true);
		
		Menu popupMenu = contextMenuMgr.createContextMenu(textArea);
		textArea.setMenu(popupMenu);
	}
	
	protected SashForm getGoToAddressCompositeContainer() {
		return _gotoAddressCompositeContainer;
	}
	
	public void handleEvent(Event event) {
		// Activating the table container runs the table's activation directly; activating the key
		// pane only installs the text area's key bindings, so the table's activation is not
		// triggered for it.
		if ( event.type == SWT.Activate ){									// enable key binding for the text area and perform any actions needed
			if ( ((Object)event.widget).equals(_gotoAddressCompositeContainer) ){
				super.activated();
				isFocusChangeHandled = true;
			}
			else if ( ((Object)event.widget).equals(_detailsGotoAddressCompositeContainer) )
			{		
				isFocusChangeHandled = true;
				
				// Set up our keybindings
				if ( _actionAssistant != null ) 
				{
					_actionAssistant.setupKeyBinding();
				}
			}
		}
			
		// Deactivation is handled the same way: the table container runs the table's deactivation,
		// and the key pane removes the text area's key bindings.
		if ( event.type == SWT.Deactivate ){
			if ( ((Object)event.widget).equals(_gotoAddressCompositeContainer) ) {
				super.deactivated();
				isFocusChangeHandled = true;
			}
			else if ( ((Object)event.widget).equals(_detailsGotoAddressCompositeContainer) )
			{					
				isFocusChangeHandled = true;
				
				// Remove the keybindings
				if ( _actionAssistant != null )
				{
					_actionAssistant.removeKeyBinding();
				}
			}
		}
	}
}
