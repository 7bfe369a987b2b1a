package com.ibm.tpf.memoryviews.internal.memorysearch;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.eclipse.debug.internal.ui.views.memory.renderings.RenderingsUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Non-modal dialog that collects a pattern, its format, a start address and a length, and hands
 * normalized entries to the assistant. The find buttons are enabled only while every field
 * validates.
 */
public class TPFMemorySearchDialog extends TitleAreaDialog
{
   /**
    * This class records the configuration of a searching job. The following configuration will be recorded:
    * 1. Search String
    * 2. Input string type
    * 3. Starting address of the searching area
    * 4. Length of the searching area
    * 5. Is wrapped
    * 
    * @See SearchEntry.equals()
    * 
    */
   class SearchEntry
   {
      protected String _searchString;
      protected int _inputType;
      protected String _startingAddr;
      protected String _memoryLength;
      protected boolean _isWrapped;
      
      
      /**
       * Store the info of a search so that it can be retrieved next time.
       * 
       * No validation or verification for the parameters
       * 
       */
      protected SearchEntry(String searchString, int inputType, String startingAddr, String memoryLength, boolean isWrap)
      {
         _searchString = searchString;
         _inputType = inputType;
         _startingAddr = startingAddr;
         _memoryLength = memoryLength;
         _isWrapped = isWrap;
      }
      
      /**
       * Determine if two search history entries are equal.
       * 
       * The input string, input format, start address and length need to be exactly same
       * Other properties (such as isWrapped) do not need to be identical
       * 
       */
      public boolean equals (Object obj)
      {
         // Equality ignores _isWrapped, so entries that differ only in wrap are equal.
         // ArrayList.remove in updateHistory relies on this.
         if (!(obj instanceof SearchEntry))
            return false;
         
         SearchEntry entry = (SearchEntry)obj;
         if (entry._inputType == this._inputType &&
             entry._searchString.equals(this._searchString) &&
             entry._startingAddr.equals(this._startingAddr) &&
             entry._memoryLength.equals(this._memoryLength))
            return true;

         return false;
      }
   }
   
   // Widgets of this dialog which are used by the entire workflow
   private Combo _searchStringCombo;
   private Combo _inputTypeCombo;
   private Text _startingAddrField;
   private Text _memLengthField;
   private Button _isWrappedButton;
   
   // User Configuration choices
   // The input format
   private final String[] _inputTypes = new String[] {MemoryViewsResource.mallocHeapTagType_hex, MemoryViewsResource.labelNameEBCDIC, 
                                                      MemoryViewsResource.labelNameASCII, MemoryViewsResource.labelNameUTF8};
   private final String _hexLeading = "0x";
   private final long _initialLength = 4096; // bytes length the dialog will try to find out
   private final int _inputFieldLength = 512; // chars allowed in the input field box
   /**
    * "0x" plus 16 hex digits, enough for any 64-bit address.
    */
   private final int _addressLength = 18; // chars allowed in the address field
   private long _maxAdress = Long.MAX_VALUE;
   private long _minAddress = 0;
   
   // Search result related
   // User configuration instances
   private ArrayList<SearchEntry> _searchHistory = new ArrayList<SearchEntry>();
   /**
    * Holds the search strings in the same order as _searchHistory, most recent first.
    */
   private ArrayList<String> _patterns = new ArrayList<String>(); // used by the string pattern combo
   
   // The searching assitant used by this dialog
   private TPFMemorySearchAbstractAssistant _searchAssistant;
   
   /**
    * The TPFMemorySearchDialog class constructor.
    * 
    * @param parentShell
    */
   public TPFMemorySearchDialog(Shell parentShell, TPFMemorySearchAbstractAssistant searchAssistant)
   {
      super(parentShell);
      // ^ binds tighter than |, so the modal bit of the default style is toggled (cleared when
      // set) and resizing is then added. With setBlockOnOpen(false), open() returns at once and
      // the view stays usable.
      setShellStyle(getShellStyle() ^ SWT.APPLICATION_MODAL | SWT.RESIZE);      	
      setBlockOnOpen(false);
      _searchAssistant = searchAssistant;
   }
   
   /**
    * Creates the dialog's contents.
    * 
    * @return the control that contains the contents of the dialog
    */
   protected Control createDialogArea(Composite parent)
   {
   	Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
      GridData data = new GridData(GridData.FILL_HORIZONTAL);
      separator.setLayoutData(data);
      
      parent.getShell().setText(MemoryViewsResource.memorySearchDialogTitle);
      setTitle(MemoryViewsResource.memorySearchDialogTip);
      setMessage(MemoryViewsResource.memorySearchDialogMsg);
      
      // Create composite
      Composite searchComposite = SystemWidgetHelpers.createComposite(parent, 2);
      PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.memoryviews.cshelpid_memorySearchDialog");
      
      Listener listener = new Listener()
      {
         public void handleEvent(Event event)
         {
            // Selecting a past pattern restores its fields. Changing the format re-limits and
            // re-checks the pattern.
            if (event.type == SWT.Selection)
            {
               // change in user preferred input format
               if (event.widget == _searchStringCombo)
                  retrieveHistory();
               else if (event.widget == _inputTypeCombo)
               {
                  verifySearchStringLength();
                  if (verifySearchString())
                     verifyNumber(_startingAddrField);
               }
            }
            
            if (event.type == SWT.Modify)
            {
               if (event.widget == _searchStringCombo)
               {
                  if (verifySearchString())
                     verifyNumber(_startingAddrField);
               }
               else if (event.widget == _startingAddrField || event.widget == _memLengthField)
                  verifyNumber ((Text)event.widget);
            }
         }
      };
      
      // Create Widgets
      // The search string widget group
      _searchStringCombo = SystemWidgetHelpers.createLabeledCombo(searchComposite, 
                                                                  listener, 
                                                                  MemoryViewsResource.memorySearchDialogLabelSearchString, 
                                                                  MemoryViewsResource.memorySearchDialogTipSearchString);
      _inputTypeCombo = SystemWidgetHelpers.createLabeledCombo(searchComposite, 
                                                               listener, 
                                                               MemoryViewsResource.memorySearchDialogLabelFormat, 
                                                               MemoryViewsResource.memorySearchDialogTipFormat);
      // The item index is the input type kept in SearchEntry and switched on by
      // getHexSearchString: 0 hex, 1 EBCDIC, 2 ASCII, 3 UTF8.
      _inputTypeCombo.setItems(_inputTypes);
      _inputTypeCombo.select(0);
      
      // A separator line
      separator = new Label(searchComposite, SWT.HORIZONTAL | SWT.SEPARATOR);
      data = new GridData(GridData.FILL_HORIZONTAL);
      data.horizontalSpan = 2;
      separator.setLayoutData(data);
      
      // The offset and length
      _startingAddrField = SystemWidgetHelpers.createLabeledTextField(searchComposite, 
                                                                      listener, 
                                                                      MemoryViewsResource.memorySearchDialogLabelAddress, 
                                                                      MemoryViewsResource.memorySearchDialogTipAddress);
      _memLengthField = SystemWidgetHelpers.createLabeledTextField(searchComposite, 
                                                                   listener, 
                                                                   MemoryViewsResource.memorySearchDialogLabelLength, 
                                                                   MemoryViewsResource.memorySearchDialogTipLength);
      _isWrappedButton = SystemWidgetHelpers.createCheckBox(searchComposite, 
                                                            2, 
                                                            listener, 
                                                            MemoryViewsResource.memorySearchDialogLabelWrap, 
                                                            MemoryViewsResource.memorySearchDialogTipWrap);
      
      _searchStringCombo.addListener(SWT.Modify, listener);
      
      return searchComposite;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
    */
   protected void createButtonsForButtonBar(Composite parent)
   {
      createButton(parent, IDialogConstants.BACK_ID, MemoryViewsResource.memorySearchDialogButtonPrevious, false);
      createButton(parent, IDialogConstants.NEXT_ID, MemoryViewsResource.memorySearchDialogButtonNext, true);
      createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
    */
   protected void buttonPressed(int buttonId)
   {
      if (IDialogConstants.BACK_ID == buttonId)
         findPrevious();
      else if (IDialogConstants.CLOSE_ID == buttonId)
         this.close();
      else if (IDialogConstants.NEXT_ID == buttonId)
         findNext();
   }
   
   /**
    * Initialize the dialog with:
    *      1. Search Entry History
    *      2. Adress and length
    * The find buttons are disabled until the input is verified.
    */
   protected void init(ArrayList<SearchEntry> history)
   {
      _searchHistory = history;
      _patterns = new ArrayList<String>();
      for (SearchEntry entry : history)
         _patterns.add(entry._searchString);

      _searchStringCombo.setItems(_patterns.toArray(new String[0]));
      
      // The start address defaults to the rendering's selection. The length defaults to 4096
      // bytes, capped at the upper bound. Example: bound 0x2800 and selection 0x2400 give length
      // 0x400.
      long selectedAddr = _searchAssistant.getSelectedAddress();
      _startingAddrField.setText(_hexLeading + Long.toHexString(selectedAddr));

      long[] addrRange = _searchAssistant.getAddressRange();
      _minAddress = addrRange[0];
      _maxAdress = addrRange[1];
      long memLength = (_initialLength < (_maxAdress - selectedAddr)) ? _initialLength: (_maxAdress-selectedAddr);
      _memLengthField.setText(_hexLeading + Long.toHexString(memLength).toUpperCase());
      
      _searchStringCombo.setTextLimit(_inputFieldLength);
      _startingAddrField.setTextLimit(_addressLength);
      _memLengthField.setTextLimit(_addressLength);
      
      // Disabled last, because the setText calls above fire Modify events whose validation may
      // already have enabled the buttons.
      getButton(IDialogConstants.BACK_ID).setEnabled(false);     
      getButton(IDialogConstants.NEXT_ID).setEnabled(false); 
   }
   
   /**
    * Search forward for the next occurrence.
    */
   private void findNext()
   {
      _searchAssistant.searchMemory(updateHistory(), true);
   }
   
   /**
    * Search backward for the previous occurrence.
    */
   private void findPrevious()
   {
      _searchAssistant.searchMemory(updateHistory(), false);
   }
   
   
   /**
    * Make sure the String format is in hex format of a search entry before search
    */
   private SearchEntry normalizeSearchEntry(SearchEntry searchEntry)
   {
      // normalize the length and address
      String length = getLongValue(searchEntry._memoryLength);
      // Addresses and lengths reach the assistant as decimal strings, e.g. "0x1F" becomes "31".
      // Decimal input passes unchanged.
      String address = getLongValue(searchEntry._startingAddr);
      
      // normalize the String expression
      String searchString = searchEntry._searchString;
      // Text formats are turned into the hex digits of their encoded bytes, so the assistant only
      // sees hex patterns. _inputType is kept.
      if (searchEntry._inputType != 0)
         searchString = getHexSearchString(searchString, searchEntry._inputType);

      return new SearchEntry(searchString, searchEntry._inputType, address, length, searchEntry._isWrapped);
   }
   // Update the combine box history
   private SearchEntry updateHistory()
   {
      String searchString = _searchStringCombo.getText().trim();

      // Modify the search history
      if(_patterns.contains(searchString))
      {
         // Re-using a pattern moves it to the front rather than duplicating it. The history
         // removal matches through SearchEntry.equals.
         _searchStringCombo.remove(searchString);
         _patterns.remove(searchString);
         
         SearchEntry existingEntry = getHistory(searchString);
         if (existingEntry != null)
            _searchHistory.remove(existingEntry);
      }

      // History keeps the text as typed and only the returned copy is normalized, so
      // retrieveHistory restores the user's own input.
      SearchEntry entry = new SearchEntry(searchString,
                                    _inputTypeCombo.getSelectionIndex(),
                                    _startingAddrField.getText().trim(),
                                    _memLengthField.getText().trim(),
                                    _isWrappedButton.getSelection());
      _searchStringCombo.add(searchString, 0);
      _patterns.add(0, searchString);
      _searchHistory.add(0, entry);
      
      // Put the searched pattern back in the field after the item list was edited.
      _searchStringCombo.setText(searchString);

      return normalizeSearchEntry(entry);
   }

   /**
    * Compare the current String pattern with each entry of history and retrieve other fields if available
    */
   private void retrieveHistory()
   {
      String searchString = _searchStringCombo.getText().trim();
      
      SearchEntry entry = getHistory(searchString);
      _inputTypeCombo.select(entry._inputType);
      _startingAddrField.setText(entry._startingAddr);
      _memLengthField.setText(entry._memoryLength);
      _isWrappedButton.setSelection(entry._isWrapped);
   }

   /**
    * Adjust the length limit of the search string depending on the input format
    */
   private void verifySearchStringLength()
   {
      int formatIndex = _inputTypeCombo.getSelectionIndex();
      // Non-hex input is held to 256 characters. In a single-byte encoding that yields 512 hex
      // digits, the hex limit.
      if (formatIndex == 0)
         _searchStringCombo.setTextLimit(_inputFieldLength);
      else
         _searchStringCombo.setTextLimit(_inputFieldLength / 2);
   }

   /**
    * Do a sanity check of the input String combo field
    */
   private boolean verifySearchString()
   {
      String searchString = _searchStringCombo.getText().trim();
      if (searchString.length() == 0)
      {
         processErrorMsg(MemoryViewsResource.errorMSG_invalidInput);
         return false;
      }
      
      String errorMessage = null;
       int formatIndex = _inputTypeCombo.getSelectionIndex();
      /**
       * Input format index,
       * 
       * @See _inputTypes
       * 
       * type 0 -- Hex character string
       * type 1 -- EBCDIC
       * type 2 -- ASCII
       * type 3 -- UTF8
       */
      if (formatIndex == 0)
         errorMessage = TPFMemoryViewsUtil.isValidHexTextString(searchString);
      else
      {
         String hexString = getHexSearchString(searchString, formatIndex);
         
         // String.getBytes replaces unmappable characters instead of failing. Null here therefore
         // comes from a charset this JVM lacks, or a format index outside 1..3.
         if (hexString == null)
            errorMessage = NLS.bind(MemoryViewsResource.errorMSG_invalidFormatInput, searchString);
      }
         
      processErrorMsg(errorMessage);

      return (errorMessage == null) ? true : false;
   }

   /**
    * Convert the search string based on the user's format choice.
    */
   private String getHexSearchString(String searchString, int formatIndex)
   {
      byte[] bytes = null;
      
      try
      {
         switch (formatIndex)
         {
         case 1:
            // IBM1047 is an extended charset. When the JVM lacks it, the exception is printed and
            // null is returned.
            bytes = searchString.getBytes("IBM1047"); // EBCIDIC
            break;
         case 2:
            bytes = searchString.getBytes("ASCII"); // ASCII
            break;
         case 3:
            bytes = searchString.getBytes("UTF8"); // UTF8
            break;
         }
      } 
      catch (UnsupportedEncodingException e)
      {
         e.printStackTrace();
      }
      
      if (bytes == null)
         return null;
      
      // Up to now, translate the byte array into hex string
      return RenderingsUtil.convertByteArrayToHexString(bytes);
   }

   /**
    * Verify a widget's numeric text field
    */
   private void verifyNumber(Text inputField)
   {
      String input = inputField.getText().trim();
      String errorMessage = MemoryViewsResource.errorMsg_title_Invalid_Number;
      // Hex input ("0x" plus up to 16 digits) and decimal input get different length limits.
      // Long.MAX_VALUE has 19 decimal digits.
      if (input.startsWith(_hexLeading))
      {
         inputField.setTextLimit(_addressLength);

         errorMessage = TPFMemoryViewsUtil.isValidHexString(input.substring(_hexLeading.length()));
      }
      else
      {
         inputField.setTextLimit(_addressLength + 2);
         
         try
         {
            long num;
            num = Long.parseLong(input);
            // Decimal input must parse as a long not below zero. Otherwise the invalid-number message
            // stays.
            if (num >= 0)
               errorMessage  = null;
         }
         catch(Exception e){}
      }
      
      // Valid syntax is not enough: the address and length pair is also checked against the range,
      // whichever field changed.
      if (errorMessage == null)
         errorMessage = verifyAddr();
      
      processErrorMsg(errorMessage);
   }

   /**
    * Verify if the starting address and length is valid
    */
   private String verifyAddr()
   {
      long address = getFieldValue(_startingAddrField);
      long length = getFieldValue(_memLengthField);
      
      // getFieldValue gives -1 for unparsable text, which fails these checks when the minimum is
      // not negative. The end is exclusive: address + length may equal the maximum but not pass
      // it. Example: with maximum 0x2800, 0x2700 + 0x200 is rejected.
      if( address >= _minAddress && length >= 0)
      {
         if((getFieldValue(_memLengthField)+ getFieldValue(_startingAddrField)) > _maxAdress )
         {
            return NLS.bind(MemoryViewsResource.errorMSG_invalidAddressRange, 
                            _hexLeading + Long.toHexString(_minAddress), 
                            _hexLeading + Long.toHexString(_maxAdress).toUpperCase());
         }
      }
      else
      {
         return NLS.bind(MemoryViewsResource.errorMSG_invalidAddressRange, 
                         _hexLeading + Long.toHexString(_minAddress), 
                         _hexLeading + Long.toHexString(_maxAdress).toUpperCase());
      }
      
      return null;
   }
   
   /**
    * Get the value of inputed number field
    */
   private long getFieldValue(Text inputField)
   {
      String input = inputField.getText().trim();
      // An empty field counts as 0 and unparsable text as -1.
      if (input.length() == 0)
         return 0;
      
      long inputValue = -1;
      try
      {
         if (input.startsWith(_hexLeading))
         {
            inputValue = Long.parseLong(input.substring(_hexLeading.length()), 16);
         }
         else
         {
            inputValue = Long.parseLong(input);
         }
      }
      catch(Exception e){}
      
      return inputValue;
   }
   
   /**
    * Process error message and enable/disable the find button
    */
   private void processErrorMsg(String msg)
   {
      setErrorMessage(msg);
      
      // Both find buttons follow the error state and are enabled only when msg is null.
      getButton(IDialogConstants.BACK_ID).setEnabled(msg == null);     
      getButton(IDialogConstants.NEXT_ID).setEnabled(msg == null);     
   }
   
   /**
    * Get the decimal value corresponding to the number with (0x) leading for length and address field
    */
   private String getLongValue(String value)
   {
      // Only a lowercase "0x" prefix is recognized, matching _hexLeading.
      if(value.startsWith(_hexLeading))
      {
         value = Long.toString(Long.parseLong(value.substring(_hexLeading.length()), 16));
      }
      return value;
   }

   // Get search related info from history
   private SearchEntry getHistory(String searchString)
   {
      // Matches on the pattern only. Because updateHistory adds entries at index 0, its most
      // recent entry is found first.
      for (SearchEntry entry : _searchHistory)
      {
         if (entry._searchString.equals(searchString))
            return entry;
      }

      return null;
   }

}
