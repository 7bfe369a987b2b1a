/*
 * Opens an in-place text box over the cursor's cell, filled with the cell text, and commits the
 * edit through processChange. Enter, losing focus, or typing until the trimmed text is as long as
 * the old value and differs from it all commit, and Escape disposes the box. processChange fits
 * the input to the old value's width and hands it to the updater, or writes the cell itself when
 * there is none.
 */
package com.ibm.tpf.memoryviews.internal.table;

import com.ibm.tpf.memoryviews.ITableCellUpdater;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class TableCellEditor 
{
	private TableCursor cursor;
	private ControlEditor cellEditor;
	private ITableCellUpdater cellUpdater;
	/**
	 * Guards processChange, so a trigger that fires again while a commit is still running returns
	 * at once.
	 */
	private boolean isUpdating = false;
	
	/*
	 * Constructor
	 */
	public TableCellEditor(TableCursor tableCursor, ITableCellUpdater cellUpdater)
	{
		cursor = tableCursor;
		this.cellUpdater = cellUpdater;
		
		cellEditor = new ControlEditor (cursor);
		cellEditor.grabHorizontal = true;
		cellEditor.grabVertical = true;
	}
	
	/*
	 * Open the cell editor
	 */
	public void open()
	{
		final Text text = new Text(cursor, SWT.NONE);        
        final TableItem row = cursor.getRow();
        final int column = cursor.getColumn();
        final String oldValue = row.getText(column);
        text.setText(oldValue);
        text.selectAll();
        isUpdating = false;

        text.addKeyListener(new KeyAdapter() {
        	public void keyPressed(KeyEvent e) {                
                if (e.character == SWT.CR) {
                	processChange(text, oldValue);
                }
                else if (e.character == SWT.ESC) {
                	text.dispose();
                }
            }
        });
        text.addModifyListener(new ModifyListener(){
        	public void modifyText(ModifyEvent e) {
        		// Fixed-width values commit on their own: with old value "00FF", the fourth typed
        		// character triggers the change. The listener removes itself first so the commit
        		// does not fire it again.
        		if (text.getText().trim().length() >= oldValue.length() &&
        			!text.getText().equals(oldValue)) {
	        		text.removeModifyListener(this);	            		
	            	processChange(text, oldValue);
        		}
        	}
        });            
        text.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) 
			{
			}

			public void focusLost(FocusEvent e) 
			{
				text.removeFocusListener(this);
				processChange(text, oldValue);
			}
        });
        cellEditor.setEditor (text);
        text.setFocus();
	}
	
	private void processChange(Text text, String oldValue)
	{
		if (isUpdating) {
			return;
		}
		isUpdating = true;
		
        String newString = text.getText().trim();
        
        // If new string is too long, truncate it
        if (newString.length() > oldValue.length()) {
        	newString = newString.substring(0, oldValue.length());
        }
        // If new string is too short, pad it with leading 0's
		else if (newString.length() < oldValue.length() && newString.length() > 0) {
            StringBuffer buf = new StringBuffer(newString);
    		int requiredPadding = oldValue.length() - newString.length();
    		for(; requiredPadding > 0; --requiredPadding) {
    			buf.insert(0, "0");
    		}
    		newString = buf.toString();
    	}
        
        // Empty or unchanged input leaves the cell alone; both branches dispose the text box and
        // clear the guard.
        if (newString.length() != 0 && !oldValue.equals(newString)) {
        	TableItem row = cursor.getRow();
        	int column = cursor.getColumn();
            if (cellUpdater != null) {
        		cellUpdater.modify(row, column, newString);
        	}
        	else {
        		row.setText(column, newString);
        	}
            text.dispose();
        	isUpdating = false;
        }
        else {
            text.dispose();
        	isUpdating = false;
        }
	}
}
