/*
 * Extends the make action so that the user is prompted for a make target, which is appended to the
 * command string after the make options have been resolved by the parent class. The prompt is a
 * modal dialog shown on the display thread; its combo box is filled from a semicolon-separated
 * history kept in the plug-in preference store and rewritten each time the dialog closes, with the
 * chosen target listed first. A cancelled prompt yields null, which stops the command from being
 * built.
 */
package com.ibm.tpf.core.builders;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This class is the build action that is hooked into the menu for the Make With Target option.
 */
public class MakeWithTargetBuildAction extends MakeBuildAction {

	/**
	 * Result of the most recent prompt, written on the display thread inside syncExec and read
	 * afterwards by the calling thread.
	 */
	private String _target;
	
    
	protected class MakeTargetDialog extends TitleAreaDialog 
		implements ModifyListener, SelectionListener {
		private static final String DIALOG_KEY = 
			"com.ibm.tpf.core.builders.MakeTargetDialog.history"; //$NON-NLS-1$
		private static final int MAX_HISTORY = 10;
		private Combo _combo;
		/**
		 * Combo text captured when the dialog closes; it stays null until close runs.
		 */
		private String _target;		
		
		protected MakeTargetDialog(Shell parentShell) {
			super(parentShell);
			_target = null;
		}
		
		private void addComboValues(Combo combo) {
			StringTokenizer tokenizer;
			IPreferenceStore store =
				TPFCorePlugin.getDefault().getPreferenceStore();
			String history = store.getString(DIALOG_KEY);

			// Entries are split on ';', so the order in the preference string becomes the order of
			// the combo items.
			if (history != null){
				if (history.length() > 0){
					tokenizer = new StringTokenizer(history, ";"); //$NON-NLS-1$

					while (tokenizer.hasMoreTokens()){
						combo.add(tokenizer.nextToken());
					}
				}
			}

			// Preselects the first entry, which saveHistory always writes as the last chosen
			// target. The listeners are not attached yet, so this selection does not trigger
			// validation.
			if (combo.getItemCount() > 0){
				combo.select(0);
			}		
		}
		
		public boolean close() {
			// The text is captured before super.close() disposes the widgets, because the combo
			// cannot be read after that.
			_target = _combo.getText();
			saveHistory();			
			return super.close();
		}
	    
		protected Control createContents(Composite parent) {
			GridData data;
			Label header;
		
			Composite comp = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout(1, false);
			comp.setLayout(layout);

			header = new Label(comp, SWT.NONE);
			header.setText(TPFCoreAccessor.getString("MakeWithTargetBuildAction.MakeTargetDialog.Prompt")); //$NON-NLS-1$
			
			_combo = new Combo(comp, SWT.DROP_DOWN);
			addComboValues(_combo);
			_combo.addModifyListener(this);
			_combo.addSelectionListener(this);
			
		    data = new GridData();
			data.widthHint = 250;
			_combo.setLayoutData(data);

			createButtonBar(comp);
			// Runs after createButtonBar so that getButton(OK) finds the button; a preselected
			// history entry leaves OK enabled, and an empty combo disables it.
			validateOkButton();
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(
				parent, Resources.getHelpResourceString("makewithtarget")); //$NON-NLS-1$
			
			getShell().setText(TPFCoreAccessor.getString("MakeWithTargetBuildAction.MakeTargetDialog.Title")); //$NON-NLS-1$

			return parent;
		}

		
		public String getTarget() {
			return _target;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
		 */
		public void modifyText(ModifyEvent arg0) {
			validateOkButton();			
		}

		/**
		 * Puts the new target first, then the existing combo items except the target itself. The
		 * cap is raised by one when the target is already listed, because its slot is skipped. For
		 * example, with items [a, b, c] and target b, location is 1 and max is 11, so the stored
		 * value is "b;a;c".
		 */
		private void saveHistory() {
			int location;
			int max;
			StringBuilder history;
			IPreferenceStore store;
			
			history = new StringBuilder();
			history.append(_target);			
			location = _combo.indexOf(_target);
			max = MAX_HISTORY;			
			if (location != -1) {				
				max++;
			}
			for (int i = 0; i < _combo.getItemCount() && i < max; i++){
				if (i != location){
					history.append(';');
					history.append(_combo.getItem(i));
				}
			}

			store = TPFCorePlugin.getDefault().getPreferenceStore();
			store.setValue(DIALOG_KEY, history.toString());
		}
		
		private void validateOkButton() {
			Button ok = getButton(OK);
			
			if (ok != null) {
				// OK stays disabled while the combo text is empty, so a confirmed dialog always
				// returns a non-empty target.
				ok.setEnabled(_combo.getText() != null && _combo.getText().length() > 0);
			}
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetDefaultSelected(SelectionEvent arg0) {
			validateOkButton();			
		}

		/* (non-Javadoc)
		 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent arg0) {
			validateOkButton();
		}
	}
	
	/**
	 * This method is where the logic goes to add action specific strings
	 * to the command string.  for build with Target, this includes adding
	 * the target build option.
	 * @return boolean true if it was successful, false if it was unsuccessful.
	 */
	protected boolean addActionSpecificString() {
		if (!super.addActionSpecificString()) {
			return false;
		}
		// The dialog must be created on the display thread, and syncExec blocks until getTarget
		// returns, so _target is set before the null check below.
		Display.getDefault().syncExec(new Runnable() {
			/* (non-Javadoc)
			 * @see java.lang.Runnable#run()
			 */
			public void run()
			{
				_target = getTarget();
			}
		});
		
		if (_target == null) {
			// A cancelled prompt aborts the build by reporting failure instead of running make
			// without a target.
			return false;
		}

		commandString += (" " + _target); //$NON-NLS-1$
		
		return true;
	}
	
    /**
     * Prompts the user for the make target.
     * @return String the chosen target, or null if the dialog was cancelled
     */
    public String getTarget() {
    	MakeTargetDialog dialog;

    	dialog = new MakeTargetDialog(RSEUIPlugin.getActiveWorkbenchShell());
    	// open() blocks until the dialog closes, so the return code is final when it is checked.
    	dialog.open();   
    	if (dialog.getReturnCode() == Dialog.OK) {
    		return dialog.getTarget();
    	}
        
    	return null;
    }
}
