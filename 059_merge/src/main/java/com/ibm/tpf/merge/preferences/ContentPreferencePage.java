package com.ibm.tpf.merge.preferences;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.preference.IPreferenceStore;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Content Preference Page class
 */
public class ContentPreferencePage extends MergePreferencePageModel implements SelectionListener, ModifyListener {
	
	private static final String  CASE_SENSITIVE                       = Resources.ContentPreferencePage_0;
	private static final String  IGNORE_MULTIPLE_BLANKS               = Resources.ContentPreferencePage_1;
	private static final String  IGNORE_BLANK_LINES                   = Resources.ContentPreferencePage_2;
	private static final String  IGNORE_BLANKS_WITHIN_LINES           = Resources.ContentPreferencePage_3;
	private static final String  OUTPUT                             = Resources.ContentPreferencePage_4;
	private static final String  REMOVE                       = Resources.ContentPreferencePage_5;
	private static final String  ADD                        = Resources.ContentPreferencePage_6;
	private static final String  RANGES_TO_IGNORE_FOR_EXAMPLE_6_10            = Resources.ContentPreferencePage_7;
	private static final String  IGNORE_TEXT_IN_COLUMNS                   = Resources.ContentPreferencePage_8;
	/**
	 * With the combo order in createContents, index 2 is the trailing-blanks item.
	 */
	private static final int DEFAULT_IGN_BLANK_TYPE_INDEX = 2;
	private static final boolean DEFAULT_CASE_SENSITIVE = true;
	public static final String     TYPE_ITEM_IGNORE_BLANK_ALL              = Resources.ContentPreferencePage_9;
	public static final String     TYPE_ITEM_IGNORE_BLANK_LEADING_TRAILING = Resources.ContentPreferencePage_10;
	public static final String     TYPE_ITEM_IGNORE_BLANK_TRAILING         = Resources.ContentPreferencePage_11;
	public static final String     TYPE_ITEM_IGNORE_BLANK_LEADING          = Resources.ContentPreferencePage_12;
	public static final String     TYPE_ITEM_IGNORE_BLANK_NONE             = Resources.ContentPreferencePage_13;
	
	public static final String     ID_RANGE_TO_IGNORE_LIST_SIZE            = "ID_RANGE_TO_IGNORE_LIST_SIZE"; //$NON-NLS-1$
	public static final String     ID_IGNORE_BLK_TYPE                      = "IGNORE_BLK_TYPE"; //$NON-NLS-1$
	public static final String     ID_CASE_SENSITIVE_CHECK_BOX             = "ID_CASE_SENSITIVE_CHECK_BOX"; //$NON-NLS-1$
	public static final String     ID_IGNORE_MULTI_BLK_LINE_CHECK_BOX      = "ID_IGNORE_MULTI_BLK_LINE_CHECK_BOX"; //$NON-NLS-1$
	public static final String     ID_IGNORE_BLK_LINE_CHECK_BOX            = "ID_IGNORE_BLK_LINE_CHECK_BOX"; //$NON-NLS-1$
	public static final String     ID_RANGE_TO_IGNORE_LIST                 = "ID_RANGE_TO_IGNORE_LIST"; //$NON-NLS-1$
	public static final String     ID_IGNORE_BLK_TYPE_INDEX                = "ID_IGNORE_BLK_TYPE_INDEX"; //$NON-NLS-1$
	/**
	 * This array lists the blank types in the reverse of the combo order built in createContents,
	 * so the same index names a different type in each, except index 2, which is the
	 * trailing-blanks item in both.
	 */
	final public static String[]    ID_IGNORE_BLANK_SELECTION          	   = {
																			 TYPE_ITEM_IGNORE_BLANK_ALL, 
		 																	
		 																 TYPE_ITEM_IGNORE_BLANK_LEADING_TRAILING, 
		 																	
		 																 TYPE_ITEM_IGNORE_BLANK_TRAILING, 
		 																 
		 																 TYPE_ITEM_IGNORE_BLANK_LEADING,
	                                                                  	   TYPE_ITEM_IGNORE_BLANK_NONE
	                                                                     };

	private Text ignoreTextField;
	private Combo ignoreBlankSelectionCombo;
	private List rangeToIgnoreList;
	private Button addButton;
	private Button removeButton;
	private Button ignoreBlankLineCheckButton;
	private Button ignoreMultBlanksCheckButton;
	private Button caseSensitiveCheckBox;
	               

    /**
     * @see com.ibm.tpf.merge.preferences.MergePreferencePageModel#createContents(org.eclipse.swt.widgets.Composite)
     */
    protected Control createContents(Composite parent) {
        
        //
        // create page layout
        //
        Composite mainComposite = CommonControls.createComposite(parent, 3);
        
        //
        // create Ignore Text in Columns Field
        //
        Group textGroup = CommonControls.createGroup(mainComposite, 
                                                     IGNORE_TEXT_IN_COLUMNS, 
                                                     3, 
                                                     3);
        textGroup.setLayout(new GridLayout(3, false));
        Composite listComp = CommonControls.createComposite(textGroup, 2);
        listComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, 
                                            true, true));
        
        //
        // create label
        //
        CommonControls.createLabel(listComp, 
                                   RANGES_TO_IGNORE_FOR_EXAMPLE_6_10, 3);
        
        //
        // create text field
        //
        ignoreTextField = CommonControls.createTextField(listComp, 2);
        
        //
        // create a list with single selection
        //
        rangeToIgnoreList = new List(listComp, 
                                    SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        // The list spans two columns and two rows of the inner grid.
        rangeToIgnoreList.setLayoutData(new GridData(GridData.FILL, GridData.FILL, 
                                                     true, true, 2, 2)); 
        
        //
        // add buttons area
        //
        Composite buttonComp = CommonControls.createComposite(textGroup, 1);
        buttonComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, 
                                              false, false, 1, 1));
        
        //
        // create add button
        //
        this.addButton = CommonControls.createPushButton(buttonComp, ADD, true);
        ((GridData)this.addButton.getLayoutData()).verticalIndent = 16;
        addButton.addSelectionListener(this);
        // Add stays disabled until modifyText accepts the field's contents.
        addButton.setEnabled(false);
        ignoreTextField.addModifyListener(this);
        rangeToIgnoreList.addSelectionListener(this);

        //
        // create remove button
        //
        this.removeButton = CommonControls.createButton(buttonComp, REMOVE);
        removeButton.setLayoutData(new GridData(GridData.FILL, SWT.END, 
        											false, false));
        removeButton.addSelectionListener(this);
        // Remove stays disabled until a list item is selected.
        removeButton.setEnabled(false);
        
        //
        // create Output options Group
        //
        Group outputGroup = CommonControls.createGroup(mainComposite, 
                                                       OUTPUT,
                                                       2, 3);
        
        //
        // create label
        //
        CommonControls.createLabel(outputGroup, IGNORE_BLANKS_WITHIN_LINES, 1);      
        this.ignoreBlankSelectionCombo = CommonControls.createCombo(outputGroup, true);
        // The saved ID_IGNORE_BLK_TYPE_INDEX is a position in this list. Reordering these adds
        // changes what existing saved values and DEFAULT_IGN_BLANK_TYPE_INDEX select. With this
        // order, 0 is none, 2 is trailing and 4 is all.
        this.ignoreBlankSelectionCombo.add(TYPE_ITEM_IGNORE_BLANK_NONE);
        this.ignoreBlankSelectionCombo.add(TYPE_ITEM_IGNORE_BLANK_LEADING);
        this.ignoreBlankSelectionCombo.add(TYPE_ITEM_IGNORE_BLANK_TRAILING);
        this.ignoreBlankSelectionCombo.add(TYPE_ITEM_IGNORE_BLANK_LEADING_TRAILING);
        this.ignoreBlankSelectionCombo.add(TYPE_ITEM_IGNORE_BLANK_ALL);
        
        //
        // create check boxes
        //
        this.ignoreBlankLineCheckButton = CommonControls.createCheckbox(outputGroup, IGNORE_BLANK_LINES, 3);

        //
        // create check boxes
        //
        this.ignoreMultBlanksCheckButton = CommonControls.createCheckbox(outputGroup, IGNORE_MULTIPLE_BLANKS, 3);
        
        //
        // create check boxes
        //
        this.caseSensitiveCheckBox = CommonControls.createCheckbox(mainComposite, CASE_SENSITIVE, 3);
        ((GridData)this.caseSensitiveCheckBox.getLayoutData()).verticalIndent = 15;
        
        // Defaults must be registered before loading. Otherwise an unsaved case-sensitive setting
        // would read as false instead of true.
        initDefaultValues();
        
        //
        // update the ignoreColumn list and ignoreBlankSelectionCombo with values from preferences
        //
        loadContentPrefValues();

        return (mainComposite);
    }
    
    
    /***********************************************************************
     *
     * Description:
     * 
     * Initialize the default values in the preference store.
     *
     */
    private void initDefaultValues()
    {
    	// setDefault only sets the fallback that getInt and getBoolean return when no value is
    	// saved. It never writes a current value.
    	super.getPreferenceStore().setDefault(ID_IGNORE_BLK_TYPE_INDEX, DEFAULT_IGN_BLANK_TYPE_INDEX);
    	super.getPreferenceStore().setDefault(ID_CASE_SENSITIVE_CHECK_BOX, DEFAULT_CASE_SENSITIVE);
    }    
    
    
    /***********************************************************************
     *
     * Description:
     * 
     * Load available values from preference store.
     *
     */
    private void loadContentPrefValues()
    {
    	IPreferenceStore prefStore = super.getPreferenceStore();
    	
        //
        // update the ignoreColumn list and ignoreBlankSelectionCombo with values from preferences
        //
        int listSize = prefStore.getInt(ID_RANGE_TO_IGNORE_LIST_SIZE);
        // Items are stored under ID_RANGE_TO_IGNORE_LIST plus the position, for example
        // "ID_RANGE_TO_IGNORE_LIST0". If no size was ever saved, getInt gives 0 and the list stays
        // empty.
        for (int i = 0; i < listSize; i++)
        {
           this.rangeToIgnoreList.add(prefStore.getString(ID_RANGE_TO_IGNORE_LIST + i));
        }
        
        //
        // update combo 
        //
        int ignoreBlankTypeIndex = prefStore.getInt(ID_IGNORE_BLK_TYPE_INDEX);
        // For a key the store does not know, getInt returns 0, which would select the "none" item.
        // This falls back to the page default instead.
        if(!prefStore.contains(ID_IGNORE_BLK_TYPE_INDEX))
        {
        	ignoreBlankTypeIndex = DEFAULT_IGN_BLANK_TYPE_INDEX;
        }
        this.ignoreBlankSelectionCombo.select(ignoreBlankTypeIndex); 
        // This is true when the setting was never saved, because of the default registered in
        // initDefaultValues.
        this.caseSensitiveCheckBox.setSelection(prefStore.getBoolean(ID_CASE_SENSITIVE_CHECK_BOX));
        
        //
        // update check boxes 
        //
        boolean isIgnoreBlankLines = prefStore.getBoolean(ID_IGNORE_BLK_LINE_CHECK_BOX);
        // No default is registered for the two blank-line check boxes, so they start unchecked
        // when never saved.
        this.ignoreBlankLineCheckButton.setSelection(isIgnoreBlankLines);
        boolean isIgnoreMultiple = prefStore.getBoolean(ID_IGNORE_MULTI_BLK_LINE_CHECK_BOX);
        this.ignoreMultBlanksCheckButton.setSelection(isIgnoreMultiple);
    }
    
    
    /**
     * @see com.ibm.tpf.merge.preferences.MergePreferencePageModel#performDefaults()
     */
    protected void performDefaults()
    {
        // The default index comes from the store, as registered in initDefaultValues. The check
        // box values below are fixed here and match the field defaults. The range list is left
        // unchanged.
        ignoreBlankSelectionCombo.select(super.getPreferenceStore().getDefaultInt(ID_IGNORE_BLK_TYPE_INDEX));
        this.ignoreBlankLineCheckButton.setSelection(false);
        this.ignoreMultBlanksCheckButton.setSelection(false);
        this.caseSensitiveCheckBox.setSelection(true);
        // The superclass runs after the controls are reset.
        super.performDefaults();
    }
    
    
    /**
     * @see com.ibm.tpf.merge.preferences.MergePreferencePageModel#performOk()
     */
    public boolean performOk()
    {
        //
        // save values from gui into the preference store
        //
    	super.getPreferenceStore().setValue(ID_CASE_SENSITIVE_CHECK_BOX, this.caseSensitiveCheckBox.getSelection());
        // The count is stored next to the items, and loading reads only that many keys. If three
        // ranges were saved and later only one, the keys ending in 1 and 2 stay in the store but
        // are never read.
        super.getPreferenceStore().setValue(ID_RANGE_TO_IGNORE_LIST_SIZE, this.rangeToIgnoreList.getItemCount());

        for (int i = 0; i < this.rangeToIgnoreList.getItemCount(); i++)
        {

           super.getPreferenceStore().setValue(ID_RANGE_TO_IGNORE_LIST + i, this.rangeToIgnoreList.getItem(i));
        }

        super.getPreferenceStore().setValue(ID_IGNORE_BLK_LINE_CHECK_BOX, this.ignoreBlankLineCheckButton.getSelection());
        super.getPreferenceStore().setValue(ID_IGNORE_MULTI_BLK_LINE_CHECK_BOX, this.ignoreMultBlanksCheckButton.getSelection());
        // Both the display text and the index are stored. The text is the localized item label.
        super.getPreferenceStore().setValue(ID_IGNORE_BLK_TYPE, this.ignoreBlankSelectionCombo.getText());
        super.getPreferenceStore().setValue(ID_IGNORE_BLK_TYPE_INDEX, this.ignoreBlankSelectionCombo.getSelectionIndex());

        // The page's values are written first, and then the superclass completes the OK handling.
        return (super.performOk());
    }
    
    
    /**
     * Enter or double-click is handled the same as a plain selection.
     */
    public void widgetDefaultSelected(SelectionEvent event)
    {
        widgetSelected(event);
    }

    public void widgetSelected(SelectionEvent e)
    {
        // Selecting any list item enables Remove. The checks below test different widgets, so this
        // event goes no further.
        if (e.widget == rangeToIgnoreList)
        {
            this.removeButton.setEnabled(true);
        }

        if (e.widget == addButton)
        {
            String ignoreText = ignoreTextField.getText().trim();
            
            // Blank or whitespace-only input is ignored. The trimmed text is what gets stored.
            if(!ignoreText.equals(""))
            {
            	// Remove the ignore text from the list of range to ignore list if it is already present in it so that correct 
            	// selection order is maintained in the list of range to ignore.
	            for (int i = 0; i < rangeToIgnoreList.getItemCount(); i++)
	            {
	              String listItem = rangeToIgnoreList.getItem(i);
	              // A duplicate is dropped so that re-adding the same text moves it to the end
	              // instead of listing it twice.
	              if (listItem.equals(ignoreText))
	              {
	                 // Remove ignoText from the list as it is already present.
	                 rangeToIgnoreList.remove(ignoreText);
	              }
	            }
            	
            	// Add the ignore text to the list of range to ignore list.
		        rangeToIgnoreList.add(ignoreText);
		        // Update the ignore text to an empty string.
		        ignoreTextField.setText("");
            }
            
            // Disable the remove button if no element is selected in the list of range to ignore list.
            if (rangeToIgnoreList.getSelection().length == 0)
            {
                this.removeButton.setEnabled(false);
            }
            // Shift the focus to ignoreTextField to make entry of new ignore text.
            ignoreTextField.setFocus();
        }
        else if(e.widget == removeButton)
        {
        	// Get the selected ignore text value.
	        String selectedIgnoreTextFromList = rangeToIgnoreList.getSelection()[0];
	        // Remove is enabled only after a list item has been selected.
	        int oldIndex = rangeToIgnoreList.getSelectionIndex();
	        // remove(String) drops the first equal item. Add keeps the items unique, so that item
	        // is the selected one.
	        rangeToIgnoreList.remove(selectedIgnoreTextFromList);
	
	        // Update the selection after the removal of the element.
	        int listSize = rangeToIgnoreList.getItemCount();
	        // After removal the nearest earlier item is selected. With A, B, C and C removed
	        // (oldIndex 2), listSize is 2, and 2 >= 2 selects index 1, which is B. Removing A
	        // (oldIndex 0) selects the new first item, B.
	        if(listSize > 0)
	        {
	        	// Check whether the deleted item index was the first element in the list of items or not.
		        if(oldIndex == 0)
		        {
		        		// oldIndex for the first element will always be zero.
		        		rangeToIgnoreList.setSelection(oldIndex);
		        }
		        else if(listSize >= oldIndex)
		        {
		        	// If the item deleted was not the first one, then select the previous item to maintain 
		        	// order.
		        	rangeToIgnoreList.setSelection(oldIndex - 1);
		        }
		        else 
		        {
		        	// If the item deleted was not the first one, and also at that point of time it was the 
		        	// last item in the list, then select the one before the last item.
		        	rangeToIgnoreList.setSelection(listSize - 1);
		        }
	        }
	        else
	        {
	        	// If there is no element left in the ignore text list, then set the focus back to the 
	        	// ignore text field for making new entry.
	        	ignoreTextField.setFocus();
		        // Disable the remove button as there is no more element in the list of range to ignore list.
		        removeButton.setEnabled(false);
	        }
        }
    }

       
    /**
     * modifyText
     * @param e modify event
     */
    public void modifyText(ModifyEvent e)
    {
        if (e.widget == ignoreTextField)
        {
           // Once the field holds text, Enter triggers Add instead of the page's usual default
           // button.
           if ((!ignoreTextField.getText().trim().isEmpty())&&
        		   !getShell().getDefaultButton().equals(addButton)) 
           {  // Set the default button  at this point of time for similar behaviour of both Add and Done buttons.
        		getShell().setDefaultButton(addButton);
           }
           // The error state is cleared on every keystroke and then rebuilt by the checks below,
           // so an earlier error does not linger after the input is corrected.
           setErrorMessage(null);
           setValid(true);
           
           // This is set at the first comma. Any later comma is reported as an error, so at most
           // one delimiter is allowed.
           boolean isARange = false;
           // Get the input text value entered by the user.
           String ignoreText = ignoreTextField.getText().trim();
           // Get the character array of the input text.
           char[] charArray = ignoreText.toCharArray(); 
           
           // Empty input only disables Add. Leaving the page valid avoids showing an error before
           // anything has been typed.
           if(!ignoreText.isEmpty())
           {
	           addButton.setEnabled(true);
	           setValid(true);
	           // Check for characters other than digits or ","  and with more than one delimiter entered in 
	           // case of the range input. 
	           // Valid values are a single number such as 5 or a range such as 1,10.
	           for(int i = 0; i < charArray.length; i++)
	           {
		          // Check whether the current character is a delimiter or not.
		          boolean hasDelimiter = charArray[i] == ',';
		          // If the input character is  not a number and also not a delimiter, will break the loop
		          // as an error is identified here.
		          if(!Character.isDigit(charArray[i]) && !hasDelimiter)
		          {
		              // The scan stops at the first character that is neither a digit nor a comma,
		              // so only one error message is shown.
		              addButton.setEnabled(false);
		              setErrorMessage(Resources.ContentPreferencePage_23);
		              setValid(false);
		              break;
		          }
		          // Check whether more than one delimiter is entered or not.
		          if (!isARange)
		          {
			          if (hasDelimiter)
			          {
			        	  isARange = true;
			          }
		          }
		          else
		          {
		        	  if (hasDelimiter) 
		        	  {
			              addButton.setEnabled(false);
			              setErrorMessage(Resources.ContentPreferencePage_24);
			              setValid(false);
			              break;
		        	  }
		          }
	           }
	           // Check for a valid input range.
	           if(isARange)
	           {
		           // A comma at either end leaves an empty half, and a number too big for an int
		           // also fails to parse. Both reach the NumberFormatException branch. "6,10"
		           // gives 6 and 10.
		           try
		           {
			            // Get the index of the delimiter ",".
			            int index = ignoreText.indexOf(',');
			            // Get the first numeric value before index from the input string.
			            int firstHalf = Integer.parseInt(ignoreText.substring(0,index));
			            // Get the second numeric value after index from the input string.
			            int secondHalf = Integer.parseInt(ignoreText.substring(index + 1));
			            // Check whether first numeric value is less than or equal to second numeric value.
			            if(firstHalf > secondHalf)
			            {
			               addButton.setEnabled(false);
			               setErrorMessage(Resources.ContentPreferencePage_25);
			               setValid(false);
			            }
		           }
		           catch(NumberFormatException eNumberFormatException)
		           {
		               // If the number entered is not valid format number, an exception will be thrown.
		               addButton.setEnabled(false);
		               setErrorMessage(Resources.ContentPreferencePage_26);
		               setValid(false);
		           }
	           }
           }
           else
           {
               // Wait for some entry in the textfield so as  to avoid displaying error message on 
        	   // compareditor preference page as soon as it is opened. 
               addButton.setEnabled(false);
           }
        }
    }
}
