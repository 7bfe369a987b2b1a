package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.model.HLAsmModel;
import com.ibm.lpex.hlasm.model.IHLAsmItem;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * A listener for the LPEX view (linked to an HLAsm Outline page). It listens to
 * keyboard or mouse events in the editor in order to update the selection in
 * the HLAsm outline tree.
 * 
 *
 */ 
public class HLAsmLpexViewLocationListener extends KeyAdapter implements MouseListener {
	

	TreeViewer _viewer;
	LpexTextEditor _editor;

	/**
	 * This is the constructor where the tree viewer and editor are set.
	 * 
	 * @param viewer the tree of the outline.
	 * @param editor the HLAsm editor.
	 * 
	 */
	public HLAsmLpexViewLocationListener(TreeViewer viewer,
			LpexTextEditor editor) {
		this._viewer = viewer;
		this._editor = editor;
	}

	/**
	 * sets the selection in the outline Tree according to the current element
	 * and position.
	 * 
	 */

	public void updateTreeSelection() {
		HLAsmModel model;
		IHLAsmItem item;
		LpexView view = _editor.getActiveLpexView();
		LpexParser parser = view.parser();

		// The outline tree is only kept in step for views parsed by HLAsmParser; for other parsers
		// the selection is left unchanged.
		if (!(parser instanceof HLAsmParser))
			return;

		model = ((HLAsmParser)parser).getModel(false);            

		// The token under the cursor is found from the current element and position.
		LpexDocumentLocation location = new LpexDocumentLocation(view.currentElement(), 
						view.currentPosition());            

		String text = ((HLAsmParser) parser).getToken(location);           

		// No token under the cursor clears the tree selection, so no stale item stays highlighted.
		if (text == null) {
			_viewer.setSelection(null);
			return;
		}

		item = model.findItem(text);

		if (item == null) {
			_viewer.setSelection(null);
			return;
		}

		// The true argument makes the tree scroll so the selected item is visible.
		_viewer
				.setSelection(new StructuredSelection(item), true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		// Runs on key release, after the cursor has moved.
		updateTreeSelection();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDoubleClick(MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDown(MouseEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseUp(MouseEvent e) {
		// Only mouse up updates the selection; mouse down and double-click do nothing.
		updateTreeSelection();
	}
}
