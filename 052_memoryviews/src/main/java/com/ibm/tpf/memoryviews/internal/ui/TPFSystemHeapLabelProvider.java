package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.core.TPFSystemHeapMemoryBlock;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * TPF System Heap Label Provider
 * An instance of TPFSystemHeapLabelProvider produces table cell contents
 * for TPF System Heap token elements in a table.
 *
 */

public class TPFSystemHeapLabelProvider implements ITableLabelProvider{

	/**
	 * Adds a listener to the label provider. Has no effect since the 
	 * label provider does not support listeners.
	 *
	 */
	public void addListener(ILabelProviderListener listener) {
		// This label provider does not support listeners. 
	}

	public void dispose() {
		// Nothing to dispose
	}

	/**
	 * Returns false;
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Returning false means a property change never forces a relabel.
		return false;
	}

	/**
	 * Removes a listener from the label provider. Has no effect since the 
	 * label provider does not support listeners.
	 */
	public void removeListener(ILabelProviderListener listener) {
		// This label provider does not support listeners.
	}

	/**
	 * Returns the column image for a given element and column index.
	 * 
	 * @return image for a specified element and column
	 */
	public Image getColumnImage(Object element, int index) {
		// Columns 0 (token) and 2 (size) never carry an image. Only column 1 can show the shared
		// error icon, for an erroneous token row or for a memory block whose token is erroneous.
		switch(index){
		case 0:
			return null;
		case 1:	
			// if element is an erroneous token or an address of an erroneous token, return error image 
			if ((element instanceof String) &&
			    TPFSystemHeapView.getTokenManager().isTokenErroneous((String)element) )
			{
				return PlatformUI.getWorkbench()
				     .getSharedImages().getImage("IMG_OBJS_ERROR_TSK");
			}
			else if ((element instanceof TPFSystemHeapMemoryBlock) &&
					  TPFSystemHeapView.getTokenManager().
					   isTokenErroneous(((TPFSystemHeapMemoryBlock)element).getToken()) )
			{
				return PlatformUI.getWorkbench()
				     .getSharedImages().getImage("IMG_OBJS_ERROR_TSK");
			}
			return null;
		case 2:	
			return null;
		default:
		   return null;
		}
	}

	/**
	 * Returns the column text for a given element and column index.
	 * 
	 * @return text for a specified element and column
	 */
	public String getColumnText(Object element, int index) {
		// Elements are either String tokens or TPFSystemHeapMemoryBlock rows. Any other element,
		// or any column index past 2, gets null.
		switch(index){
		case 0:
		     //first column
			if (element instanceof String) {
				return (String)element;
			}
			else if (element instanceof TPFSystemHeapMemoryBlock) {
				return ((TPFSystemHeapMemoryBlock)element).getToken();
			}
			return null;
		case 1:	
		     //second column
			if (element instanceof String) {
				// A token with children shows no text of its own in this column. A childless token
				// shows its error message if erroneous, otherwise the not-found message.
				if (TPFSystemHeapView.getTokenManager().getChildren((String)element).length > 0){
					return "";
				}
				else if( TPFSystemHeapView.getTokenManager().isTokenErroneous((String)element) ) {
					return TPFSystemHeapView.getTokenManager().getTokenErrorMessage((String)element);
				}
				return MemoryViewsResource.sysHeapMsgNotFound; 
			}
			else if (element instanceof TPFSystemHeapMemoryBlock) {
				String addressValue = ((TPFSystemHeapMemoryBlock)element).getAddress();
				// The literal address "NO_ACCESS" is replaced by a readable message. Any other
				// address string is shown unchanged.
				if (addressValue.equals("NO_ACCESS")){
					return MemoryViewsResource.sysHeapErrMsgNoAccess;
				}
				return addressValue;
			}
			return null;
		case 2:	
			// third column
			if (element instanceof String) {
				return "";
			} else if (element instanceof TPFSystemHeapMemoryBlock) {
				return ((TPFSystemHeapMemoryBlock)element).getSize();
			}
			return null;
	
		default:
		   return null;
		}
	}

}
