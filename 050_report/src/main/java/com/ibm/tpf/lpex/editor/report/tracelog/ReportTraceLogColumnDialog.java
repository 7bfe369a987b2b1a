/*
 * Lets the user choose which trace log columns are shown, and in what order, through two list
 * boxes: visible columns on the left and hidden columns on the right. The lists are filled from
 * whichever owner was passed to the constructor, either a trace log tab composite or a compare
 * page. Show, hide, move up and move down edit the lists, and enableFields re-checks button states
 * after every selection event. Restore Defaults refills the lists from the default column order.
 * Pressing OK copies both lists into string arrays, which the caller reads with getVisibleColumns
 * and getHiddenColumn after the dialog closes.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;

public class ReportTraceLogColumnDialog extends TitleAreaDialog implements
		SelectionListener {

	private List _visibleList;
	private Button _hideButton;
	private List _hiddenList;
	/**
	 * Only one of _composite and _page is set, depending on which constructor was used, and
	 * updateLists and buttonPressed branch on which one is non-null.
	 */
	private ReportTraceLogTabComposite _composite;
	private TraceLogComparePage _page;
	private Button _moveUp;
	private Button _moveDown;
	private Button _showButton;
	/**
	 * Both arrays stay null unless OK is pressed, so after Cancel the getters return null.
	 */
	private String[] _visibleColumns;
	private String[] _hiddenColumns;
	private java.util.List<TreeColumn> _defaultOrder;
	/**
	 * Button id of the Restore Defaults button; buttonPressed compares against it to handle that
	 * button itself rather than passing it to the superclass.
	 */
	private int DEFAULT = 999;
	/**
	 * Created in each constructor and disposed in close.
	 */
	private Image _image;
	
	public ReportTraceLogColumnDialog(ReportTraceLogTabComposite log, java.util.List<TreeColumn> defaultOrder)
	{
		super(log.getShell());
		_composite = log;
		_defaultOrder = defaultOrder;
		ImageDescriptor id = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/wizban/manage_cols.png"));
		_image = id.createImage();
		this.setTitleImage(_image);
	}
	
	public ReportTraceLogColumnDialog(TraceLogComparePage log, java.util.List<TreeColumn> defaultOrder, Shell parentShell)
	{
		super(parentShell);
		_page = log;
		_defaultOrder = defaultOrder;
		ImageDescriptor id = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/wizban/manage_cols.png"));
		_image = id.createImage();
		this.setTitleImage(_image);
	}
	
	protected Control createDialogArea(Composite parent)
	{
		//Set the title
		setTitle(ReportResources.MANAGE_COLUMNS);
		getShell().setText(ReportResources.MANAGE_COLUMNS);

		// The grid has three columns: the visible list, a column of buttons and the hidden list,
		// so the empty label sits above the button column.
		Composite main = CommonControls.createComposite(parent, 3);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.tpf.lpex.editor.report.filter.manageColumns");
		
		//Titles for the table
		CommonControls.createLabel(main, ReportResources.VISIBLE_COLUMNS);
		CommonControls.createLabel(main, "");
		CommonControls.createLabel(main, ReportResources.HIDDEN_COLUMNS);
		
		_visibleList = CommonControls.createListBox(main, 1, true, true, true);
		_visibleList.addSelectionListener(this);
		
		Composite buttonComposite = CommonControls.createComposite(main);
		GridLayout gl = (GridLayout)buttonComposite.getLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		GridData data = (GridData)buttonComposite.getLayoutData();
		data.grabExcessHorizontalSpace = false;
		_showButton = CommonControls.createPushButton(buttonComposite, "<<< " + ReportResources.SHOW, true);//$NON-NLS-1$
		_showButton.addSelectionListener(this);
		_hideButton = CommonControls.createPushButton(buttonComposite, ReportResources.HIDE + " >>>", true);//$NON-NLS-1$
		_hideButton.addSelectionListener(this);
		// Empty label that leaves a gap between the show/hide pair and the move pair.
		CommonControls.createLabel(buttonComposite, "");
		_moveUp = CommonControls.createPushButton(buttonComposite, ReportResources.MOVE_UP, true);
		_moveUp.addSelectionListener(this);
		_moveDown = CommonControls.createPushButton(buttonComposite, ReportResources.MOVE_DOWN, true);
		_moveDown.addSelectionListener(this);
		_hiddenList = CommonControls.createListBox(main, 1, true, true, true);
		_hiddenList.addSelectionListener(this);
		

		// All buttons start disabled because nothing is selected yet; updateLists must run before
		// the sizing below, since computeSize measures the filled lists.
		enableFields();
		updateLists();
		
		//Size the lists to fit their contents
		GridData gd1 = (GridData) _visibleList.getLayoutData();
		GridData gd2 = (GridData) _hiddenList.getLayoutData();
		
		Point size1 = _visibleList.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point size2 = _hiddenList.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		
		//We want the lists to be the same width, so base them on the wider list
		gd1.widthHint = Math.max(size1.x, size2.x);
		gd2.widthHint = gd1.widthHint;
		
		//Make both lists tall enough to hold every column
		if(_hiddenList.getItemCount() != 0 && _visibleList.getItemCount() != 0)
		{
			// Derives a per-row height from the visible list and multiplies it by the total column
			// count, e.g. a height of 100 for 5 visible items gives 20 per row, and with 3 hidden
			// columns 20 * 8 = 160. Requiring both lists to be non-empty avoids dividing by zero.
			gd1.heightHint = size1.y / _visibleList.getItemCount() * (_visibleList.getItemCount() + _hiddenList.getItemCount());
			gd2.heightHint = gd1.heightHint;
		}
		
		return main;
	}
	
	private void enableFields()
	{
		String[] showingSelection = _visibleList.getSelection();
		if(showingSelection != null && showingSelection.length > 0)
		{
			//get index of first selected item
			int index = _visibleList.indexOf(showingSelection[0]);
			// Hiding is allowed only while the hidden list would end up with fewer than 8 items,
			// e.g. 5 hidden plus 2 selected is allowed, but 5 hidden plus 3 selected is not. Move
			// up and move down are disabled at the list ends, which keeps doMoveUp and doMoveDown
			// from using index -1 or count.
			_hideButton.setEnabled(_hiddenList.getItemCount() + showingSelection.length < 8);
			_moveUp.setEnabled(index > 0);
			
			//get index of last selected item
			index = _visibleList.indexOf(showingSelection[showingSelection.length-1]);
			_moveDown.setEnabled(index < _visibleList.getItemCount() - 1);
		}
		else
		{
			_hideButton.setEnabled(false);
			_moveUp.setEnabled(false);
			_moveDown.setEnabled(false);
		}
		
		String[] hiddenSelection = _hiddenList.getSelection();
		
		_showButton.setEnabled(hiddenSelection != null && hiddenSelection.length > 0);
	}
	
	protected void createButtonsForButtonBar(Composite parent)
	{
		// make the buttons
		createButton(parent, DEFAULT, ReportResources.RESTORE_DEFAULTS, false);
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
	}
	
	protected void buttonPressed(int buttonId)
	{
		if(buttonId == DEFAULT)
		{
			// From the tab composite, every default column becomes visible in default order and
			// nothing is hidden. From the compare page, the three named columns are visible and
			// the rest are hidden. The change only reaches the caller if OK is then pressed.
			if(_composite instanceof ReportTraceLogTabComposite)
			{
				_visibleList.removeAll();
					
				Iterator<TreeColumn> i = _defaultOrder.iterator();
					
				while(i.hasNext())
				{
					_visibleList.add(i.next().getText());
				}
				
				_hiddenList.removeAll();
			}
			else if(_page instanceof TraceLogComparePage)
			{
				_visibleList.removeAll();
				_hiddenList.removeAll();
				
				Iterator<TreeColumn> i = _defaultOrder.iterator();
				
				while (i.hasNext()) {
					TreeColumn columnEntity = i.next();				

					//only the function/macro, load module and object name columns are shown by default
					if (columnEntity.getText() == ReportResources.FUNC_OR_MACRO
							|| columnEntity.getText() == ReportResources.LOAD_MOD
							|| columnEntity.getText() == ReportResources.OBJECT_NAME) {
						_visibleList.add(columnEntity.getText());
					} //column is hidden
					else {
						_hiddenList.add(columnEntity.getText());
					}
				}
			}
		}
		
		else
		{
			super.buttonPressed(buttonId);
		}
	}
	
	private void updateLists()
	{
		java.util.List<TreeColumn> columns = null;
		
		//If called from the trace log tab
		if(_composite instanceof ReportTraceLogTabComposite)
		{
			// If neither owner is set, columns stays null and both lists remain empty.
			columns = _composite.getVisibleColumns();
		}
		//If called from the trace log compare page
		else if(_page instanceof TraceLogComparePage)
		{
			columns = _page.getVisibleColumns();
		}

		if(columns != null)
		{
			Iterator<TreeColumn> i = columns.iterator();
			
			while(i.hasNext())
			{
				_visibleList.add(i.next().getText());
			}
		}
		
		//If called from the trace log tab
		if(_composite instanceof ReportTraceLogTabComposite)
		{
			columns = _composite.getHiddenColumns();
		}
		//If called from the trace log compare page
		else if(_page instanceof TraceLogComparePage)
		{
			columns = _page.getHiddenColumns();
		}
		
		if(columns != null)
		{
			Iterator<TreeColumn> i = columns.iterator();
			
			while(i.hasNext())
			{
				_hiddenList.add(i.next().getText());
			}
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {
		if(e.widget == _moveDown)
		{
			doMoveDown();
		}
		else if(e.widget == _moveUp)
		{
			doMoveUp();
		}
		else if(e.widget == _hideButton)
		{
			doHide();
		}
		else if(e.widget == _showButton)
		{
			doShow();
		}
		
		// Runs after list selection changes as well as after button actions, so the button states
		// always match the current selections.
		enableFields();
	}
	
	private void doShow()
	{
		int[] items = _hiddenList.getSelectionIndices();
		
		int[] newSelection = new int[items.length];
		
		//we go backwards through the list so that removing an item
		//does not shift the indices of the items still to be moved
		for(int i = items.length - 1; i > -1; i--)
		{
			int index = items[i];
			
			String item = _hiddenList.getItem(index);
			
			_hiddenList.remove(index);
			_visibleList.add(item);
			
			// Each shown item is appended to the end of the visible list. Walking backwards
			// appends them in reverse, e.g. hidden selection B, D appends D then B, and
			// newSelection records each appended index so all moved items end up selected.
			newSelection[i] = _visibleList.getItemCount() - 1;
		}
		
		_visibleList.setSelection(newSelection);
	}
	
	private void doHide()
	{
		int[] items = _visibleList.getSelectionIndices();
		
		int[] newSelection = new int[items.length];
		
		//we go backwards through the list so that removing an item
		//does not shift the indices of the items still to be moved
		for(int i = items.length - 1; i > -1; i--)
		{
			int index = items[i];
			
			String item = _visibleList.getItem(index);
			
			_visibleList.remove(index);
			_hiddenList.add(item);
			
			// Hidden items are appended in the same way as in doShow, so the hidden list keeps the
			// moved items selected.
			newSelection[i] = _hiddenList.getItemCount() - 1;
		}
		
		_hiddenList.setSelection(newSelection);
	}
	
	private void doMoveUp()
	{
		int[] items = _visibleList.getSelectionIndices();
		
		//we go forwards through the list so the order is preserved
		for(int i = 0; i < items.length; i++)
		{
			// Going forward moves the topmost selected item first, e.g. selection [2,3] becomes
			// [1,2] without the two items swapping. This relies on the first selected index being
			// above 0, which enableFields ensures.
			int index = items[i];
			
			String item = _visibleList.getItem(index);
			
			_visibleList.remove(index);
			_visibleList.add(item, index-1);
			
			items[i] = items[i] - 1;
		}
		
		_visibleList.setSelection(items);
	}
	
	private void doMoveDown()
	{
		int[] items = _visibleList.getSelectionIndices();
		
		//we go backwards through the list so the order is preserved
		for(int i = items.length - 1; i > -1; i--)
		{
			int index = items[i];
			
			String item = _visibleList.getItem(index);
			
			_visibleList.remove(index);
			// Going backwards moves the bottom item first, e.g. [2,3] becomes [3,4]. This relies
			// on the last selected index being below the last row.
			_visibleList.add(item, index+1);
			
			items[i] = items[i] + 1;
		}
		
		_visibleList.setSelection(items);
	}
	
	protected void okPressed()
	{
		// The items must be read before super.okPressed closes the dialog and disposes the lists.
		_visibleColumns = _visibleList.getItems();
		_hiddenColumns = _hiddenList.getItems();
		
		super.okPressed();
	}
	
	public String[] getVisibleColumns()
	{
		return _visibleColumns;
	}

	public String[] getHiddenColumn() {
		return _hiddenColumns;
	}
	
	public boolean close() {
		if (_image != null)
			_image.dispose();
		return super.close();
	}
}
