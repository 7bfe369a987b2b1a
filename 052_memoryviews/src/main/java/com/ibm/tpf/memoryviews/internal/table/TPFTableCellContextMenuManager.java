/*
 * Builds and shows the cell context menu for a memory rendering's table cursor. The constructor
 * creates the copy, paste, undo, edit and go-to-address actions once. It registers all of them
 * except edit with a key binder, keyed by command id. The go-to action comes from the subclass and
 * may be null. Each time the menu is about to show, it is filled from these actions, so edit and
 * paste appear only for a writable selection and undo only while enabled.
 */
package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.tpf.memoryviews.internal.actions.CopyTableCellAction;
import com.ibm.tpf.memoryviews.internal.actions.EditTableCellAction;
import com.ibm.tpf.memoryviews.internal.actions.GoToMemoryAddressAction;
import com.ibm.tpf.memoryviews.internal.actions.PasteTableCellAction;
import com.ibm.tpf.memoryviews.internal.actions.UndoTableCellAction;
import com.ibm.tpf.memoryviews.internal.ui.GoToMemoryAddressComposite;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewKeyBinder;

import java.util.HashMap;

import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Menu;

/**
 * Subclasses decide whether the cursor's selection is writable and which go-to-address action, if
 * any, is offered.
 */
public abstract class TPFTableCellContextMenuManager implements IMenuListener {

	private AbstractMemoryRendering _rendering;

	private TPFTableCursor _tableCursor;

	private EditTableCellAction _editTableCellAction;

	private CopyTableCellAction _copyTableCellAction;

	private PasteTableCellAction _pasteTableCellAction;

	private UndoTableCellAction _undoTableCelllAction;

	private GoToMemoryAddressAction _goToAddressAction;

	private TPFMemoryViewKeyBinder _keyBinder;

	public TPFTableCellContextMenuManager(AbstractMemoryRendering rendering,
			TPFTableCursor cursor) {

		this._rendering = rendering;
		this._tableCursor = cursor;

		// create the actions and their key bindings
		this.createPopupMenuActions();

	}

	public void menuAboutToShow(IMenuManager menuMgr) {

		fillContextMenu(menuMgr);

	}

	/**
	 * Links the go-to action to a new composite inside the given sash, so the action can drive
	 * that composite.
	 */
	public void createGoToAddressComposite(SashForm parent) {

		GoToMemoryAddressComposite goToAddressComp = new GoToMemoryAddressComposite(
				parent, _goToAddressAction);

		_goToAddressAction.setComposite(goToAddressComp);

	}

	public void attachTableCursorMenu(MenuManager memuMgr) {

		Menu popupMenu = memuMgr.getMenu();
		// The menu is set on the table cursor control, so it opens from the cursor's cell.
		_tableCursor.setMenu(popupMenu);
	}

	/**
	 * Called once from the constructor. Returning null leaves the go-to item out of the menu and
	 * out of the key bindings.
	 */
	protected abstract GoToMemoryAddressAction createGoToAddressAction(
			AbstractMemoryRendering rendering, TPFTableCursor tableCursor);

	/**
	 * Checked on every menu showing, so edit and paste follow the current selection.
	 */
	protected abstract boolean isSelectionWritable(TPFTableCursor tableCursor);

	public void addKeyBinding() {

		if (_keyBinder != null) {
			// Applies the command bindings built in createPopupMenuActions; removeKeyBinding
			// undoes them.
			_keyBinder.setupKeyBinding();
		}
	}

	public void removeKeyBinding() {

		if (_keyBinder != null) {
			_keyBinder.removeKeyBinding();
		}
	}

	/**
	 * The undo action listens to the cursor's paint events; fillContextMenu then reads its enabled
	 * state.
	 */
	private void createPopupMenuActions() {

		// CopyTableCell Action
		_copyTableCellAction = new CopyTableCellAction(_tableCursor);

		// PasteTableCell Action
		_pasteTableCellAction = new PasteTableCellAction(_tableCursor);

		// UndoTableCell Action
		_undoTableCelllAction = new UndoTableCellAction(_tableCursor);
		// Add _undoTableCelllAction to _tableCursor Paint Listener
		_tableCursor.addPaintListener(_undoTableCelllAction);

		// EditCell Action
		_editTableCellAction = new EditTableCellAction(_tableCursor);

		// GoToMemoryAddress Action, provided by the subclass
		_goToAddressAction = createGoToAddressAction(_rendering, this._tableCursor);

		// Add to TPFKeyBinder
		HashMap<String, IAction> map = new HashMap<String, IAction>();
		// Go-to is bound only when the subclass supplied one.
		if (_goToAddressAction != null) {
			map.put("com.ibm.tpf.memoryviews.command.gotoAddress", _goToAddressAction); //$NON-NLS-1$
		}
		map.put("com.ibm.tpf.memoryviews.command.undo", this._undoTableCelllAction); //$NON-NLS-1$
		map.put("com.ibm.tpf.memoryviews.command.copyCell", this._copyTableCellAction); //$NON-NLS-1$
		map.put("com.ibm.tpf.memoryviews.command.pastecCell", this._pasteTableCellAction); //$NON-NLS-1$

		_keyBinder = new TPFMemoryViewKeyBinder(map);
	}

	/**
	 * Items are added in a fixed order: copy, then edit and paste, then undo, then go-to.
	 */
	private void fillContextMenu(IMenuManager menuMgr) {

		// 1) copy to
		menuMgr.add(_copyTableCellAction);

		// 2) edit
		if (isSelectionWritable(_tableCursor)) {
			menuMgr.add(_editTableCellAction);

			// 3) paste
			menuMgr.add(_pasteTableCellAction);
		}

		// 4) undo, if enable
		if (_undoTableCelllAction.isEnabled()) {
			// Undo is listed only while it is enabled.
			menuMgr.add(_undoTableCelllAction);
		}

		// 5) goto memory address, if provide a instance
		if (_goToAddressAction != null) {
			menuMgr.add(_goToAddressAction);
		}

	}

}
