package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

/**
 * Utility class for validating the LREC indices entry fields for CoreBlockView.
 * 
 */

public class LRECText 
{
  private Text text;
  
  private String currentString;
  
  private ModifyListener modifyListener;
  
  private boolean isGreaterThanZero = false;
  
  private boolean isLessThanLimit = false;
  
  /**
   * With isLessThanLimit set, accepted values are 0 to 99, or 1 to 99 when isGreaterThanZero is
   * also set.
   */
  private final int limit = 100;
  
  /**
   * Creates a text field that holds an LREC index and validates
   * the entered value.
   */

  public LRECText(Composite parent, String textString, ModifyListener listener, boolean isGreaterThanZero, boolean isLessThanLimit) 
  {
    this.isGreaterThanZero = isGreaterThanZero;
    this.isLessThanLimit = isLessThanLimit;
    // Create text to add to parent
    text = new Text(parent, SWT.BORDER);
    
    text.setText(textString);
    text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    currentString = textString;

    // Create a modify listener
    modifyListener = listener;
    
    // Enter validates the value without leaving the field.
    text.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.character == SWT.CR)
        {
          handleTextChanged();
        }
      }
    });

    text.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        // do nothing
      }
      // Leaving the field validates as well; after Enter the unchanged-text check below stops a
      // second notification.
      public void focusLost(FocusEvent e) {
        handleTextChanged();
      }
    });
  }
 
  /**
   * Handle the text field being changed
   *
   */
  private void handleTextChanged()
  {
    // if no change has been made to the text, no need to process it.
	if(text.getText().trim().equals(currentString))
    {
	  return;
	}
    else
	{
      try
      {
        // Empty text, decimals and values outside the int range raise NumberFormatException and
        // get the non-negative message.
        int num = Integer.parseInt(text.getText().trim());
        if(num < 0)
        {
          displayErrorMessage(MemoryViewsResource.errorMsg_non_negative_number_needed);
        }
        else if(isGreaterThanZero && num == 0)
        {
          displayErrorMessage(MemoryViewsResource.errorMsg_positive_number_needed);
        }
        else if(isLessThanLimit && num >= limit)
        {
          displayErrorMessage(MemoryViewsResource.errorMsg_number_lessthan100_needed);
        }
        else
        {
          updateTextField();
        }
      }
      catch(NumberFormatException e)
      {
        displayErrorMessage(MemoryViewsResource.errorMsg_non_negative_number_needed);
      }
    }
  }
  
  /**
   * Update the text field to the new value and inform listeners
   *
   */
  private void updateTextField()
  {
    Event e = new Event();
    e.widget = text;
    e.data = this;
    
    Runnable runnable = new Runnable() 
    {
      public void run() 
      {
        // Notify listeners
        modifyListener.modifyText(new ModifyEvent(e));
        // Save current string
        currentString = text.getText().trim();
      }
    };

    SW00SRCoreBlockUtil.displayBusyCursorWhenRun(runnable);
  }
  
  /**
   * Display an error message
   * 
   * @param errorMsg - the message to display
   */
  protected void displayErrorMessage(String errorMsg)
  {
    // Set text back to previous string
    text.setText(currentString);

    //Display error message
    MessageBox msg = new MessageBox(text.getShell(), SWT.OK);
    msg.setText(MemoryViewsResource.errorMsg_title_Invalid_Number); 
    msg.setMessage(errorMsg);
    msg.open();
  }
}
