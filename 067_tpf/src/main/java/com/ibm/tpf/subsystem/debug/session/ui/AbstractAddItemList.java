/*
 * Builds an SWT editor for a list of program masks, with a text field limited to four characters,
 * a list, and Add, Remove and optional Default buttons in a three-column grid. Subclasses decide
 * how messages are shown, how the whole input is validated and how a change is recorded, through
 * three abstract hooks that the listeners call. Typing enables Add and reports the list's state.
 * Add normalizes the mask and appends it if it is new. Remove deletes the selected entries.
 * setDefaultValue must be called before createContents, because the Default button is created only
 * when defaults exist at that moment.
 */
package com.ibm.tpf.subsystem.debug.session.ui;

import com.ibm.tpf.subsystem.debug.core.IDebugMessages;
import com.ibm.tpf.subsystem.debug.core.ITPFDbgConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractAddItemList implements ITPFDbgConstants, IDebugMessages {
	
	/**
	 * Shown when a code coverage session's text field holds only an asterisk.
	 */
	private static final SystemMessage INVALID_CODE_COVERAGE_PROGRAM = 
	TPFPlugin.getDefault().getPluginMessage("TPFVAL5003") ;
	
	// maximum program mask length
	private static final int PROGRAMMASK_LIMIT = 4;
	private Text _programMaskText;
	private List _programMaskList;
	private Button _programMaskAddButton;
	private Button _programMaskRemoveButton;
	/**
	 * Decides whether the code coverage rule against a lone asterisk applies; the constructor sets
	 * it once.
	 */
	private SessionTypeEnum sessionType;
	protected static final String _asterisk = "*";
	/**
	 * Masks restored by the Default button; setDefaultValue replaces this with the caller's own
	 * list object.
	 */
	private ArrayList<String> _defaultProgramMask = new ArrayList<String>();
	/**
	 * Stays null when no defaults were set before createContents ran.
	 */
	private Button _programMaskDefaultButton;
	
	
	public AbstractAddItemList(SessionTypeEnum sessionType) {
		super();
		this.sessionType = sessionType;
	}
	
	/**
	 * Every widget field is null until this runs, so the other helpers need it called first;
	 * isControlValid reports whether it has run.
	 */
	protected void createContents(Composite parent) {
		Composite composite = CommonControls.createComposite(parent, 3);
		
			GridLayout layout = new GridLayout(3, false);		
			layout.marginWidth = 0;
			composite.setLayout(layout);
					
			_programMaskText = CommonControls.createTextField(composite, 2);
			_programMaskText.setTextLimit(PROGRAMMASK_LIMIT);
			// a lone asterisk is not a valid program mask for code coverage
			_programMaskText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					boolean textEntryIsValid = true;
					// Only non-empty text in a code coverage session is checked, and trimming
					// makes " *" fail the same way as "*".
					if (_programMaskText.getText().length()>0 && sessionType == SessionTypeEnum.CODECOVERAGE)
					{
						String progMask =  _programMaskText.getText();
						progMask = progMask.trim();
						if (progMask.equals("*"))
							textEntryIsValid = false;						
					}
					_programMaskAddButton.setEnabled(textEntryIsValid);
					// The list's state is reported first, so the invalid-text message below
					// replaces it when it is posted.
					updateMessage(validatePrograms());
					if (textEntryIsValid)
						_programMaskAddButton.getShell().setDefaultButton(_programMaskAddButton);
					else
					{
						updateMessage(INVALID_CODE_COVERAGE_PROGRAM);
						// Clearing the default button stops Enter from triggering Add while the
						// text is invalid.
						_programMaskAddButton.getShell().setDefaultButton(null);
					}
				}
			});
			
			// back end append list
			CommonControls.createLabel(composite, ""); //$NON-NLS-1$
	
			_programMaskList = CommonControls.createListBox(composite, 2);
			GridData data = (GridData) _programMaskList.getLayoutData();
			data.verticalSpan = 3;
			data.horizontalSpan = 2;
			data.horizontalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
			// Sizes the list to show three rows.
			data.heightHint = _programMaskList.getItemHeight() * 3;
			_programMaskList.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					// Remove is enabled only while something is selected.
					_programMaskRemoveButton.setEnabled((_programMaskList.getItemCount() > 0) 
							&& (_programMaskList.getSelectionCount() > 0));
				}
			});
			
			// add button
			_programMaskAddButton = CommonControls.createButton(composite,
					getString("com.ibm.tpf.system.core.ui.NewSession.programmask.add.label"));
			((GridData) _programMaskAddButton.getLayoutData()).horizontalAlignment = GridData.FILL;
			_programMaskAddButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					String programMask = _programMaskText.getText();

					SystemMessage errorMessage;
					// A mask containing a space is rejected with TPFVAL1302 before any change, and
					// the text is left for the user to correct.
					if (programMask.indexOf(" ") > -1) {
						errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1302");
						updateMessage(errorMessage);
						return;
					}
					
					// Masks are stored in upper case, so "ab" and "AB" count as duplicates.
					programMask = programMask.toUpperCase();
					if (programMask.length() > 0) {					
						// append an asterisk to masks shorter than 4 characters that have none
						if (programMask.length() < 4 && programMask.indexOf("*") < 0) {
						    // For example, "ab" becomes "AB*", while "ABCD" and "A*" are kept as
						    // they are.
						    programMask += "*";
						}
						// An existing mask is ignored silently: the text is kept and no message or
						// change status is sent.
						boolean itemExists = false;
						for (int i = 0; i < _programMaskList.getItemCount(); i++) {
							String itemInList = _programMaskList.getItem(i);
							if (itemInList.equals(programMask)) {
								itemExists = true;
								break;
							}
						}
						if (!itemExists) {
							_programMaskList.add(programMask);
							_programMaskList.deselectAll();
							// Selecting the new last item keeps Remove enabled for it.
							_programMaskList.select(_programMaskList.getItemCount() - 1);
							_programMaskText.setText("");
							// Uses the subclass's whole-input check rather than validatePrograms.
							errorMessage = validateInput();
							updateMessage(errorMessage);
							updateChangeStatus(true);
						}
					}
					// Also runs for empty text, which returns focus to the field.
					_programMaskText.setFocus();
					_programMaskRemoveButton.setEnabled((_programMaskList.getItemCount() > 0) 
							&& (_programMaskList.getSelectionCount() > 0));
				}
			});
			// Add starts disabled until the text is first modified.
			_programMaskAddButton.setEnabled(false);
				
			// remove button
			_programMaskRemoveButton = CommonControls.createButton(composite,
					getString("com.ibm.tpf.system.core.ui.NewSession.programmask.remove.label"));
			((GridData) _programMaskRemoveButton.getLayoutData()).horizontalAlignment = GridData.FILL;
			_programMaskRemoveButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					SystemMessage errorMessage;
					if ( (_programMaskList.getItemCount() > 0)
							&& (_programMaskList.getSelectionCount() > 0)) {
						int[] indices = _programMaskList.getSelectionIndices();
						_programMaskList.remove(indices);
						// Validation runs after the removal, so an emptied list yields TPFVAL1200.
						errorMessage = validatePrograms();	
						if (_programMaskList.getItemCount() > 0) {
							_programMaskList.deselectAll();	
							// Selecting the first remaining item keeps Remove usable; an emptied
							// list leaves it disabled.
							_programMaskList.select(0);
						}
						_programMaskRemoveButton.setEnabled((_programMaskList.getItemCount() > 0) 
								&& (_programMaskList.getSelectionCount() > 0));

						updateMessage(errorMessage);
						updateChangeStatus(true);
						
						//special case code for handling code coverage
						if (_programMaskText.getText().length()>0 && sessionType == SessionTypeEnum.CODECOVERAGE)
						{
							// Posts the code coverage error again if the text still holds a lone
							// asterisk, because the updateMessage call above replaced it.
							String progMask =  _programMaskText.getText();
							progMask = progMask.trim();
							if (progMask.equals("*"))
								updateMessage(INVALID_CODE_COVERAGE_PROGRAM);
						}
						
					}
				}
			});
			_programMaskRemoveButton.setEnabled((_programMaskList.getItemCount() > 0) 
							&& (_programMaskList.getSelectionCount() > 0));
			
			//don't create default button if there are no defaults!
			if (_defaultProgramMask.isEmpty())
			    return;
			
			// Created only when defaults exist, so this button field may stay null.
			_programMaskDefaultButton = CommonControls.createButton(composite,
					getString("com.ibm.tpf.system.core.ui.NewSession.programmask.default.label"));
			((GridData) _programMaskDefaultButton.getLayoutData()).horizontalAlignment = GridData.FILL;
			_programMaskDefaultButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
				  // Replaces the whole list with the defaults, dropping user entries, and clears
				  // any message.
				  _programMaskList.removeAll();
				  
				  for(String programMask: _defaultProgramMask)
				      _programMaskList.add(programMask);
											
				  _programMaskList.select(0);
				  _programMaskRemoveButton.setEnabled((_programMaskList.getItemCount() > 0) 
						  && (_programMaskList.getSelectionCount() > 0));

				  updateMessage(null);
				  updateChangeStatus(true);
				}
			});
	}
	
	/**
	 * Returns TPFVAL1200 for an empty list, TPFVAL1213 if any entry trims to a lone asterisk, and
	 * null otherwise. A lone "*" can reach the list because Add adds no suffix to masks that
	 * already contain an asterisk.
	 */
	protected SystemMessage validatePrograms() {
		SystemMessage errorMessage = null;
		if (_programMaskList.getItemCount() == 0) {
			errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1200");
		}
		
		String[] programs = _programMaskList.getItems();
		
		for(String program: programs)
		{
			if (program.trim().equals("*")) {
				errorMessage = TPFPlugin.getDefault().getPluginMessage("TPFVAL1213");
			}
		}

		return errorMessage;
	}
	
	/**
	 * This method indicates if the control has been created.
	 * @return - <code>true</code> if control defined, <code>false</code> otherwise.
	 */
	protected boolean isControlValid() {
		// Both widgets are assigned by createContents, so null means it has not run yet.
		if (_programMaskText == null) {
			return false;
		}
		if (_programMaskList == null) {
			return false;
		}
		return true;
	}
	
	protected void resetProgramMaskText() {
		_programMaskText.setText("");
	}
	
	protected void resetProgramMaskList() {
		_programMaskList.removeAll();
	}
	
	/**
	 * Adds the mask as given, with no upper-casing, asterisk suffix or duplicate check, unlike the
	 * Add button.
	 */
	protected void addProgramMask(String programMask) {
		_programMaskList.add(programMask);
	}
	
	/**
	 * Concatenates the entries onto iniString with no separator; for example, "X" with entries
	 * "AB*" and "CD" gives "XAB*CD".
	 */
	protected String appendProgramList(String iniString) {
		for (int i = 0; i < _programMaskList.getItemCount();  i++) {
			iniString += _programMaskList.getItem(i);
		}
		return iniString;
	}
	
	/**
	 * Labels are resolved through NewSessionResources.
	 */
	private static String getString(String key) {
		return NewSessionResources.getString(key);
	}
	
	
	/**
	 * Called by the listeners with an error, or with null to clear it.
	 */
	protected abstract void updateMessage(SystemMessage message);
	
	/**
	 * Called after a successful Add to check the whole input.
	 */
	protected abstract SystemMessage validateInput();
	
	/**
	 * Called with true after each Add, Remove or Default that changes the list.
	 */
	protected abstract void updateChangeStatus(boolean changed);

	/**
	 * Affects the Default button only when called before createContents.
	 */
	protected void setDefaultValue(ArrayList<String> defaultValue) {
	    _defaultProgramMask=defaultValue;
	}

	/**
	 * @return the items of the _programMaskList
	 */
	protected String[] getItemList() {
		// Requires createContents to have run, since the list is null before that.
		return _programMaskList.getItems();
	}

}
