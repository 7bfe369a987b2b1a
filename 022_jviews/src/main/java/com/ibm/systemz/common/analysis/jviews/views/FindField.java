/*
 * Toolbar contribution that places a 200-pixel single-line search box for a
 * ControlFlowDiagramView. The box shows Messages.FIND_TEXT in light gray as a placeholder, clears
 * it when focus arrives, and restores it when focus leaves with the box empty. Enter calls the
 * view's performNext and Shift+Enter its performPrevious. The view reads the widget through
 * getFindTextField and tells the placeholder from a real search by its gray foreground.
 */
package com.ibm.systemz.common.analysis.jviews.views;

import com.ibm.systemz.common.analysis.jviews.ControlFlowDiagramColors;
import com.ibm.systemz.common.analysis.jviews.Messages;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class FindField extends ContributionItem {
	
	private Text findText;
	private ControlFlowDiagramView view;
	
	public FindField(ControlFlowDiagramView view) {
		this.view = view;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.ContributionItem#fill(org.eclipse.swt.widgets.ToolBar, int)
	 */
	public void fill(final ToolBar parent, int index) {
		
		final ToolItem item = new ToolItem(parent, SWT.SEPARATOR);
		
		final Control box = createTextField(parent);
		item.setControl(box);
		// A separator tool item can host an arbitrary control; its width sets how wide the text
		// box appears.
		item.setWidth(200);
	}
	
	/**
	 * Create the text field in the tool bar.
	 * @param parent
	 * @return the text field
	 */
	private Control createTextField(Composite parent) {
			
		findText = new Text(parent, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		findText.setLayoutData(gd);
		findText.setText(Messages.FIND_TEXT);
		findText.setToolTipText(Messages.FIND_TEXT + " (Ctrl+F)");  //$NON-NLS-1$
		findText.setForeground(ControlFlowDiagramColors.LIGHT_GRAY);
		
		findText.addFocusListener(new FocusListener() {
			
			public void focusLost(FocusEvent event) {
				if (findText.getText().equalsIgnoreCase("")) { //$NON-NLS-1$
					findText.setText(Messages.FIND_TEXT);
					findText.setForeground(ControlFlowDiagramColors.LIGHT_GRAY);
				}
			}

			public void focusGained(FocusEvent event) {
				// Comparison ignores case, so text equal to the placeholder in any case is cleared
				// on focus.
				if (findText.getText().equalsIgnoreCase(Messages.FIND_TEXT)) {
					findText.setText(""); //$NON-NLS-1$
					findText.setForeground(ControlFlowDiagramColors.BLACK);
				}				
			}
		});
		
		findText.addListener(SWT.KeyUp, new Listener() {

			public void handleEvent(Event e) {

				// Shift is tested first because a plain Enter check would also match Shift+Enter.
				if ((e.stateMask & SWT.SHIFT) != 0 && (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)) {
					view.performPrevious();
				} else if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					view.performNext();
				}
			}
		});
		
		return findText;
	}
	
	/**
	 * @return the text the user enters into the field
	 */
	public String getText() {
		// findText exists only after fill has run, so this and getFindTextField need the toolbar
		// to be filled first.
		return findText.getText();
	}
	
	/**
	 * @return the text field
	 */
	public Text getFindTextField() {
		return findText;
	}
}
