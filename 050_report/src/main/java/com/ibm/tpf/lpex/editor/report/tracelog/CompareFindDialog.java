/*
 * Collects a search string and options for the trace log compare page and passes them to that
 * page's find method each time Find is pressed, leaving the dialog open between searches. The Find
 * button is enabled only while the text field holds non-blank text, and this is rechecked on every
 * edit through the modify listener. The code that find returns chooses the status text shown below
 * the options, and any non-empty status also beeps.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class CompareFindDialog extends Dialog implements ModifyListener{
	
	private Text _searchString;         
	
	private Button _searchName;  
	
	/**
	 * Button id for Find. buttonPressed handles it here instead of passing it to the base dialog,
	 * so pressing Find does not close the dialog.
	 */
	private int FIND_ID=2; 
	
	private TraceLogComparePage _page;
	
	private Button _findButton;
	
	private Button _wrap;
	
	private Button _caseSensitive;
	
	private Button _bothSide;
	
	private Button _leftSide;
	
	private Button _rightSide;
	
	private Label _errorMessage;
	
	private Group _searchRange;

	public CompareFindDialog(Shell parentShell, TraceLogComparePage page) {
		super(parentShell);
		_page=page;
	}
	
	/**
	  * Creates the dialog area.
	 */
	protected Control createDialogArea(Composite parent) 
	{
			
        //Title and help
        getShell().setText(ReportResources.FIND);
        //dialogArea
		Composite main=CommonControls.createComposite(parent, 3);
        CommonControls.createLabel(main, ReportResources.FIND);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.tpf.lpex.editor.report.filter.traceLogCompareFindDiag");
        _searchString = CommonControls.createTextField( main, 1); 
        _searchString.addModifyListener(this);
        CommonControls.createLabel(main, ReportResources.FIND_NOTE, 3); 
        _caseSensitive = CommonControls.createCheckbox(main,ReportResources.CASE_SENSITIVE, 3);
        // This box's selection goes to find as the third argument, between the case and wrap
        // flags.
        _searchName = CommonControls.createCheckbox(main,ReportResources.SEARCH_ALL, 3);
        _wrap = CommonControls.createCheckbox(main,ReportResources.WRAP, 3);
        _searchRange=CommonControls.createGroup(main, ReportResources.SEARCH_RANGE, 1, 3);
        _bothSide=CommonControls.createRadioButton(_searchRange,ReportResources.BOTH_SIDE, 3);
        // Both sides is preselected, which matches find mode 0.
        _bothSide.setSelection(true);
        _leftSide=CommonControls.createRadioButton(_searchRange,ReportResources.LEFT_SIDE, 3);
        _rightSide=CommonControls.createRadioButton(_searchRange,ReportResources.RIGHT_SIDE, 3);        
        CommonControls.createLabel(main, "",2);
        _errorMessage = CommonControls.createLabel( main,"",2);
        GridData data = (GridData)_errorMessage.getLayoutData();
	   	  data.grabExcessHorizontalSpace=true;                
        enableFields(); 		
		return main;
	}
	
	/** 
	 * Enable the Find button only if something is entered into the Find text box. 
	 */
	private void enableFields() 
	{
		// Both checks are needed because enableFields also runs from createDialogArea, before
		// createButtonsForButtonBar has created the Find button.
		if (_findButton != null && _searchString != null) 
		{     		
       		_findButton.setEnabled(_searchString.getText() != null 
    	       && _searchString.getText().trim().length() > 0);
		}
	}
	
	/**
	  * Create the buttons in the button bar
     */
	protected void createButtonsForButtonBar(Composite parent) 
	{
		// Find is the default button, so Enter runs a search.
		_findButton = createButton(parent, FIND_ID, ReportResources.FIND, true);
		// Uses the base cancel id, so the base handler closes the dialog for this button.
		createButton(parent, CANCEL, ReportResources.CLOSE, false);
	}
	
	 /**
     * Handle the button selection
     */
     protected void buttonPressed(int buttonId) 
     {
			if(buttonId == FIND_ID) 
			{
				// The radio choice maps to a search range: 0 for both sides, 1 for left, 2 for
				// right. The value stays 0 if no radio button is selected.
				int findMode = 0;
				if(_bothSide.getSelection()){
					findMode = 0;
				}
				else if(_leftSide.getSelection()){
					findMode = 1;
				}
				else if(_rightSide.getSelection()){
					findMode = 2;
				}
				int findResult =  _page.find(_searchString.getText(), 
	                 _caseSensitive.getSelection(), 
	                 _searchName.getSelection(), 
	                 _wrap.getSelection(), findMode); 
				// Result 0 shows the not-found message, 1 clears the message and 2 shows the
				// wrapped-search message; any other value leaves the previous message in place.
				if(findResult == 0){
					setErrorMessage(ReportResources.NOT_FOUND);
				}else if(findResult == 1){
					setErrorMessage(null);
				}else if(findResult == 2){
					setErrorMessage(ReportResources.WRAP_SEARCH);
				}
			}
			else {
				super.buttonPressed(buttonId);
			}
	} 
	 
	 private void setErrorMessage(String message) 
	 {
		 if (message != null) 
		 {
			 _errorMessage.setText(message);
			 getShell().getDisplay().beep();
		 } else 
		 {
			 _errorMessage.setText("");             
		 }        
		 // Lays out the parent again so the label resizes to fit its new text.
		 _errorMessage.getParent().layout();
     }
     
	/**
	 * implementing  ModifyListener interface 
	 */
	public void modifyText(ModifyEvent e) 
	{
		enableFields();	
	}
	    /**
	     * Size of the dialog can changed by the user.
	     */
	protected boolean isResizable() 
	{
		return true;
	}

}
