/*
 * Text rendering of memory whose address column is kept hidden. Once the base control is built,
 * and again after each resize on the asynchronous virtual viewer, column 0 is set to zero width
 * and made non-resizable. It also gets a resize listener that pulls the width back to zero
 * whenever something widens it. A data flag on the column means that listener is added once,
 * however often the hiding runs.
 */
package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.pdt.internal.ui.memory.TextRendering;

import org.eclipse.debug.internal.ui.viewers.AsynchronousTableViewer;
import org.eclipse.debug.internal.ui.views.memory.renderings.AsyncVirtualContentTableViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

/**
 *  Displays text-based EBCDIC memory content
 */
public class TPFMemoryEBCDICRendering extends TextRendering
{
	/**
	 * @param id
	 * @param encoding
	 */
	public TPFMemoryEBCDICRendering(String id, String encoding){
		super(id, encoding);
	}
	
	/**
	 * Overrides TextRendering#createControl(Composite)
	 */
	public Control createControl(Composite parent) {
		Control control = super.createControl(parent);
		// Hiding happens after the base control is created, since the viewer and its table are
		// only available from then on.
		hideAddressColumn();
		return control;
	}
	
	/**
	 * Hide the address column
	 */
	private void hideAddressColumn(){
		StructuredViewer viewer = getViewer();
		if(viewer==null 
				|| viewer.getControl()==null
				||	viewer.getControl().isDisposed()){
			return;
		}
		
		if((Object)viewer instanceof AsynchronousTableViewer){    
			AsynchronousTableViewer tableViewer =
			  (AsynchronousTableViewer)(Object)viewer;
			
			final TableColumn addressCol = tableViewer.getTable().getColumn (0);
			addressCol.setWidth (0);
			addressCol.setResizable(false);
			// The flag is checked because hideAddressColumn runs on every resize; without it each
			// call would stack another listener.
			if(addressCol.getData("addressColHidden")==null){
			addressCol.setData("addressColHidden", Boolean.TRUE);
			addressCol.addListener(SWT.Resize, new Listener() {
				public void handleEvent(Event event) {
					if( event.widget == addressCol){
						if(addressCol.getWidth()>0){
							addressCol.setWidth(0);
						}
					}
				}
			});
			}
		}
	}
	
	/**
	 * Overrides TextRendering#resizeColumnsToPreferredSize()
	 */
	@Override
	public void resizeColumnsToPreferredSize() {
		StructuredViewer viewer = getViewer();
		if((Object)viewer instanceof AsyncVirtualContentTableViewer){
			((AsyncVirtualContentTableViewer)(Object)viewer).resizeColumnsToPreferredSize();
			// Resizing to preferred size gives column 0 a width again, so it is hidden once more.
			hideAddressColumn();
		}else{
			super.resizeColumnsToPreferredSize();
		}
	}
}
