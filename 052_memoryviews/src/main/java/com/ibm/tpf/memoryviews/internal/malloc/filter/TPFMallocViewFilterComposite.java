/*
 * Builds the malloc view filter controls inside a parent title-area dialog, loads them from the
 * shared TPFMallocFilterManager singleton, checks them on each edit and writes them back on save.
 * createContents must run first because it builds every widget and then calls initComp, which
 * fills them while _isInitializing mutes the shared listener. Each Modify or Selection event goes
 * through checkDirty, which compares the widget against the baseline stored under the "lastValue"
 * data key. It then goes through verifyPageContents, whose first error message, or null, becomes
 * the dialog's error message. saveFilter copies the values to the manager, resets the baselines
 * and clears the dirty flag before persisting.
 */
package com.ibm.tpf.memoryviews.internal.malloc.filter;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.PageBook;

public class TPFMallocViewFilterComposite 
{

	/**
	 * Heap tag character limit for the text format; any other format allows twice this, 64
	 * characters.
	 */
	private final int _heapTypelength = 32;
	/**
	 * Heap type combo index that means the text format.
	 */
	private final int _heapTypeText = 0;
	/**
	 * Size operator combo index that switches to range mode, with two size fields instead of one.
	 */
	private final int _isRangeIndex = 5;
	/**
	 * Widget data key under which saveCurrentValue stores each control's baseline for checkDirty.
	 */
	private final String _idLastValue = "lastValue"; //$NON-NLS-1$
	private final String _wildcard = "*"; //$NON-NLS-1$

	
    private Combo            _heapType;
    private Combo            _mallocSizeOperator;
    private Combo            _mallocSizeFormat;
    
    private Text            _textHeapTag;
    private Text            _textAProg;
    private Text            _textECBSVA;
    private Text            _textMallocSize;
    //if _mallocSizeOperator index is _isRangeIndex, use the following two texts instead of _textMallocSize
    private Text            _textMallocSize1; 
    private Text           _textMallocSize2;
    
    private PageBook         _bookMallocSize;
    /**
     * Page 0 holds the single size field and page 1 the two range fields; _bookMallocSize shows
     * one of them at a time.
     */
    private Composite[]      _compMallocSize = new Composite[2];
    
    
    private TitleAreaDialog _parentDialog;
    /**
     * Records which page is shown; it starts false to match page 0, which createMallocSizeGroup
     * shows first.
     */
    private boolean _isRange = false;
    
    private boolean _isDirty = false;
    
    /**
     * True while initComp sets values, so the shared listener ignores the Modify and Selection
     * events those setters fire.
     */
    private boolean _isInitializing = false;
    
	public TPFMallocViewFilterComposite(TitleAreaDialog dialog) {
		_parentDialog = dialog;
	}
	
	 /**
	  * Builds the heap tag, APROG and ECB SVA rows and the size group, then calls initComp, which
	  * must come last because it fills the widgets built above; returns the given parent rather
	  * than a new composite.
	  */
	 protected Control createContents(Composite parent) {
		 
		    final Listener listener = new Listener()       
	        {
	            public void handleEvent(Event e)
	            {
	            	if(_isInitializing){
	            		return;
	            	}
	            	// Every edit re-checks the whole page, so fixing one field can bring up an
	            	// error from another.
	            	if(e.type == SWT.Modify || e.type == SWT.Selection) {
		            	checkDirty(e);
		                _parentDialog.setErrorMessage(verifyPageContents());
		                // A change of heap format changes the tag's allowed length at once.
		                if(e.widget == _heapType){
		                	setHeapTagLimit();
		                }
	            	}
	            }
	        };
	        
	        Composite comp1 = SystemWidgetHelpers.createComposite(parent, 4);
	       
	        _textHeapTag     = SystemWidgetHelpers.createLabeledTextField(
	                comp1, listener, MemoryViewsResource.labelMallocViewFilterHeapTag, MemoryViewsResource.tipMallocViewFilterHeapTag);
	        
	        _heapType         = SystemWidgetHelpers.createLabeledReadonlyCombo(
	                 comp1, listener, MemoryViewsResource.labelMallocViewFilterHeapTagFormat,MemoryViewsResource.tipMallocViewFilterHeapTagFormat);
	        
	        setControlSize( _heapType, 40);
	       
	        Composite comp2 = SystemWidgetHelpers.createComposite(parent, 4);
	        _textAProg       = SystemWidgetHelpers.createLabeledTextField(
	                comp2, listener, MemoryViewsResource.labelMallocViewFilterAPROG,MemoryViewsResource.tipMallocViewFilterAPROG);
	        // APROG accepts at most 4 characters and ECB SVA at most 8.
	        _textAProg.setTextLimit(4);
	        
	        _textECBSVA      = SystemWidgetHelpers.createLabeledTextField(
	                comp2, listener, MemoryViewsResource.labelMallocViewFilterECBSVM,MemoryViewsResource.tipMallocViewFilterECBSVM);
	        _textECBSVA.setTextLimit(8);
	       
	        createMallocSizeGroup(parent, listener);
	        initComp();	     
	        
	        return parent;
	    }

	 	/**
	 	 * Checks the heap tag, then the size (range or single, matching the shown page), then ECB
	 	 * SVA, then APROG, and returns the first error found; empty fields are skipped, so an
	 	 * empty page yields null.
	 	 */
	 	protected String verifyPageContents()
	    {
	        String msg = null;
	        if(_textHeapTag.getText().length() > 0) {
	            msg = verifyHeapTag();
	            if (msg != null){ 
	            	 return msg;
	            }
	        }
	        if(_isRange){
	        	// Once either range field has text both are checked, so a lone value reports that
	        	// two numbers are needed.
	        	if(_textMallocSize1.getText().length() > 0 || _textMallocSize2.getText().length() > 0) {
		        	msg = isValidNumberRange();
		            if (msg != null){ 
		            	return msg;
		            }
		        }
	        }
	        else{
	        	if(_textMallocSize.getText().length() > 0) {
		            msg = verifyMallocSizeValue();
		            if (msg != null){ 
		            	return msg;
		            }
		        }
	        }
	        
	        if(_textECBSVA.getText().length() > 0) {
	            msg = verifyECBSVA();
	            if (msg != null){ 
	            	return msg;
	            }
	        }
	        
	        if(_textAProg.getText().length() > 0) {
	        	msg = verifyAPROG();
	            if (msg != null){ 
	            	return msg;
	            }
	        }
	        return msg;
	    }
	    
	 	
	 	//set all the controls according to the filter user select
	 	protected void initComp(){
	 		// Operator items and selection are set first so showMallocSizePage can pick the page,
	 		// and the heap format is selected before setHeapTagLimit so the limit matches the
	 		// loaded format.
	 		_isInitializing = true;
	 		TPFMallocFilterManager manager = TPFMallocFilterManager.getInstance();
	 		
	 		_mallocSizeOperator.setItems(manager.getSizeOperatorText() );
	 		_mallocSizeOperator.select(manager.getSizeOperatorSelection());

	 		showMallocSizePage();

	 		_heapType.setItems(manager.getHeapTagFormatText());
	 		_heapType.select(manager.getHeapTagFormatSelection());
	 		setHeapTagLimit();

	 		_textHeapTag.setText(manager.getHeapTag());
	 		_textAProg.setText(manager.getAllocationProg());
	 		_textECBSVA.setText(manager.getECB_SVA());

	 		// The stored first size fills both the single field and the first range field, so it
	 		// is kept when the operator changes.
	 		_textMallocSize.setText(manager.getSize());
	 		_textMallocSize1.setText(manager.getSize());
	 		_textMallocSize2.setText(manager.getSize2());

	 		_mallocSizeFormat.setItems(manager.getSizeFormatText());
	 		_mallocSizeFormat.select(manager.getSizeFormatSelection());

	 		// Baselines are taken from the loaded values, so the page starts out not dirty.
	 		saveCurrentValue();
	 		_isInitializing = false;
	 	}
	 	
	 	/**
	 	 * Example: index 0 gives a limit of 32 characters; any other index gives 64.
	 	 */
	 	private void setHeapTagLimit(){
	 		if(_heapType.getSelectionIndex() == _heapTypeText ){
	    		_textHeapTag.setTextLimit(_heapTypelength);
	    	}
	    	else{
	    		_textHeapTag.setTextLimit(_heapTypelength * 2);
	    	}
	 	}

		protected boolean isDirty()
		{
		    return _isDirty;
		}
		
		/**
		 * Range mode stores the first range field as size and the second as size2; otherwise only
		 * size is written and size2 keeps its earlier value.
		 */
		protected void saveFilter()
		{
		    TPFMallocFilterManager manager = TPFMallocFilterManager.getInstance();
		    manager.setHeapTagFormatSelection(_heapType.getSelectionIndex() );
		    int operatorIndex = _mallocSizeOperator.getSelectionIndex();
		    manager.setSizeOperatorSelection(operatorIndex);
		    manager.setSizeFormatSelection(_mallocSizeFormat.getSelectionIndex() );
		    	
		    manager.setHeapTag(_textHeapTag.getText());
		    manager.setAllocationProg(_textAProg.getText());
		    manager.setECB_SVA(_textECBSVA.getText());
		    
		    if (operatorIndex == _isRangeIndex) { 
		    	manager.setSize(_textMallocSize1.getText());
		    	manager.setSize2(_textMallocSize2.getText());
		    } else {
		    	manager.setSize(_textMallocSize.getText() );
		    }
		    
		    // Baselines are reset before persisting, so isDirty returns false afterwards.
		    saveCurrentValue();
		    manager.saveAllFilters();
		    
		}

		/**
		 * Lays out three columns: the operator combo, the page book of size fields and the format
		 * combo. Every size field takes at most 10 characters, and page 0 is shown first.
		 */
		private void createMallocSizeGroup(Composite parent, Listener listener)
		{
		    SelectionListener mallocSizeOperatorListener = new SelectionListener() {
		        public void widgetSelected(SelectionEvent e)
		        {
		            if (e.widget != _mallocSizeOperator)
		                return;

		            // Swaps the page, re-checks because a different set of fields now applies, and
		            // packs the shell so the dialog resizes to the shown page.
		            showMallocSizePage();
		            _parentDialog.setErrorMessage(verifyPageContents());
		            _parentDialog.getShell().pack();
		        }
		       
		        public void widgetDefaultSelected(SelectionEvent e)
		        {
		        }

		    };
		    
		    
		    Composite comp = SystemWidgetHelpers.createGroupComposite(parent, 3, MemoryViewsResource.groupMallocViewFilterMallocSize);
		    
		    Composite comp1 = SystemWidgetHelpers.createComposite(comp, 1); 
		    SystemWidgetHelpers.createLabel(comp1,   MemoryViewsResource.labelMallocViewFilterMallocSizeCondition);
		    _mallocSizeOperator = SystemWidgetHelpers.createReadonlyCombo(comp1, listener ,MemoryViewsResource.labelMallocViewFilterMallocSizeOperator);
		    // The operator combo gets both the shared listener, for dirty checks and validation,
		    // and this one, for page switching.
		    _mallocSizeOperator.addSelectionListener(mallocSizeOperatorListener);
		    
		    
		    setControlSize(_mallocSizeOperator, 120);
		    
		    _bookMallocSize = new PageBook(comp, SWT.NONE);
		    _bookMallocSize.setLayoutData(new GridData(GridData.FILL_BOTH));
		    
		    _compMallocSize[0] = SystemWidgetHelpers.createComposite(_bookMallocSize, 1);
		    SystemWidgetHelpers.createLabel(_compMallocSize[0], MemoryViewsResource.labelMallocViewFilterMallocSizeValue);
		    _textMallocSize = SystemWidgetHelpers.createTextField(_compMallocSize[0], listener, MemoryViewsResource.tipMallocViewFilterMallocSizeValue);
		    
		    _compMallocSize[1] = SystemWidgetHelpers.createComposite(_bookMallocSize, 2);
		    SystemWidgetHelpers.createLabel(_compMallocSize[1], MemoryViewsResource.labelMallocViewFilterMallocSizeRange1);
		    SystemWidgetHelpers.createLabel(_compMallocSize[1], MemoryViewsResource.labelMallocViewFilterMallocSizeRange2);
		    _textMallocSize1 = SystemWidgetHelpers.createTextField(_compMallocSize[1], listener, MemoryViewsResource.tipMallocViewFilterMallocSizeRange);
		    _textMallocSize2 = SystemWidgetHelpers.createTextField(_compMallocSize[1], listener, MemoryViewsResource.tipMallocViewFilterMallocSizeRange);
		    
		    // Measured after both range fields exist, so the single field is sized from the range
		    // page's full width.
		    int width = _compMallocSize[1].computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		    setControlSize(_textMallocSize, width - 22);
		    
		    Composite comp2 = SystemWidgetHelpers.createComposite(comp, 1); 
		    SystemWidgetHelpers.createLabel(comp2, MemoryViewsResource.labelMallocViewFilterMallocSizeFormat);
		    _mallocSizeFormat = SystemWidgetHelpers.createReadonlyCombo(comp2, listener, MemoryViewsResource.tipMallocViewFilterMallocSizeFormat );
		   
		    setControlSize(_mallocSizeFormat, 30);
		    
		    _bookMallocSize.showPage(_compMallocSize[0]);
		    _textMallocSize.setTextLimit(10);
		    _textMallocSize1.setTextLimit(10);
		    _textMallocSize2.setTextLimit(10);
		   
		}

		/**
		 * Sets a fixed width hint and stops both the control and its parent from taking extra
		 * horizontal space; both layout data objects must be GridData or the cast fails.
		 */
		private void setControlSize(Control control, int size) {
			GridData data = (GridData) control.getLayoutData();
		    data.widthHint = size;
		    data.grabExcessHorizontalSpace = false;
			
		    data = (GridData) control.getParent().getLayoutData();
		    data.grabExcessHorizontalSpace = false;
		}

		/**
		 * Stores the current combo indices and texts as each widget's baseline and clears the
		 * dirty flag; checkDirty reads combo baselines as Integer, so this must run before any
		 * combo event is checked.
		 */
		private void saveCurrentValue(){
			_heapType.setData(_idLastValue, _heapType.getSelectionIndex());
			_mallocSizeOperator.setData(_idLastValue, _mallocSizeOperator.getSelectionIndex());
			_mallocSizeFormat.setData(_idLastValue, _mallocSizeFormat.getSelectionIndex());
			_textHeapTag.setData(_idLastValue, _textHeapTag.getText());
			_textAProg.setData(_idLastValue, _textAProg.getText());
			_textECBSVA.setData(_idLastValue, _textECBSVA.getText());
			_textMallocSize.setData(_idLastValue, _textMallocSize.getText());
			_textMallocSize1.setData(_idLastValue, _textMallocSize1.getText());
			_textMallocSize2.setData(_idLastValue, _textMallocSize2.getText());
			
			_isDirty = false;
		}
		
		/**
		 * Rejects spaces and enforces 32 or 64 characters by format. A second '*' after the first
		 * is allowed only as the last character, so "A*B*" passes while "*A*B" fails.
		 */
		private String verifyHeapTag(){
			String heapTag = _textHeapTag.getText();
			if(heapTag.indexOf(" ") > -1 ){ //$NON-NLS-1$
				return MemoryViewsResource.errorMSGSpaceNotAllowed;
			}
			
			if(_heapType.getSelectionIndex() == _heapTypeText && heapTag.length() > _heapTypelength){
				return MemoryViewsResource.errorMSGHeapTagTooLong;
			}
			
			if(_heapType.getSelectionIndex() == 1 && heapTag.length() > _heapTypelength * 2){
				return MemoryViewsResource.errorMSGHeapTagTooLong;
			}
			
			if(heapTag.indexOf(_wildcard) > -1){
				int index = heapTag.indexOf(_wildcard);
				if(heapTag.substring(index + 1).indexOf(_wildcard) > -1){
					int ind = heapTag.substring(index + 1).indexOf(_wildcard);
					if(ind != heapTag.substring(index + 1).length() - 1) { 
						return MemoryViewsResource.errorMsgSecondWildCardIsAtEnd;
					}
				}
				
			}
			
			
			if(_heapType.getSelectionIndex() != 0){
				//non-text format: the heap tag must be valid hex text
				if(heapTag.indexOf(_wildcard) > -1){ //wild card case
					// Each '*'-separated piece is checked as hex on its own, without this method's
					// even-length test.
					StringTokenizer parts = new StringTokenizer(heapTag, _wildcard);
					while(parts.hasMoreTokens()) {
						String part = parts.nextToken();
						String msg = TPFMemoryViewsUtil.isValidHexTextString(part);
						if(msg != null){
							return msg;
						}
					}
					
					return null;
				}
				//non-wildcard case
				int length = heapTag.length()/2;
				// Integer halving detects an odd length: for "ABC", 1 * 2 != 3.
				if(length * 2 != heapTag.length()){
					return  MemoryViewsResource.errorMsgHexTextIsEvenNumber;
				}
				return TPFMemoryViewsUtil.isValidHexTextString(heapTag);
			}
			else{
				return null;
			}
			
		}
		
		/**
		 * Format index 0 parses hex, any other index decimal. Accepts 0 to 4294967295, which is
		 * twice Integer.MAX_VALUE plus one, computed in long so it cannot overflow; decimal
		 * "4294967296" returns the too-big message.
		 */
		private String verifyMallocSizeValue(){
			String malloSize = _textMallocSize.getText();
			boolean isHex = _mallocSizeFormat.getSelectionIndex() == 0;
			
			Long num = isHex? TPFMemoryViewsUtil.getHexNumber(malloSize) : getDecNumber(malloSize);
			if(num == null){
				return isHex?	NLS.bind(MemoryViewsResource.errorMSG_invaldHEXinput, malloSize) : NLS.bind(MemoryViewsResource.errorMSGinvaldDECinput, malloSize);
			}
			
			long limit = Integer.MAX_VALUE;
			if(num > limit * 2 + 1){
				return MemoryViewsResource.errorMSGSizeTooBig;
			}
			
			if(num < 0){
				return MemoryViewsResource.errorMsg_title_Invalid_Number;
			}
			
			return null;
		}
		
		
		/**
		 * Only checks that the text parses as hex, with no range limit.
		 */
		private String verifyECBSVA(){
			String malloSize = _textECBSVA.getText();
			if(TPFMemoryViewsUtil.getHexNumber(malloSize) == null){
				return NLS.bind(MemoryViewsResource.errorMSG_invaldHEXinput, malloSize);
			}
			
			return null;
		}
		
		/**
		 * Rejects spaces and allows '*' only as the last character: "AB*" passes and "A*B" fails,
		 * and so does "A**", because the first '*' is the one found.
		 */
		private String verifyAPROG(){
			String aProg = _textAProg.getText();
			if(aProg.indexOf(" ") > -1 ){ //$NON-NLS-1$
				return MemoryViewsResource.errorMSGSpaceNotAllowed;
			}
			
			int index = aProg.indexOf(_wildcard);
			if(index > -1 && index != aProg.length() - 1){
				return MemoryViewsResource.errorMsgSWildCardIsNotAtEnd;
			}
			return null;
		}
		
		/**
		 * Parses both ends in the selected format and requires the first to be strictly below the
		 * second, so 10 to 10 fails; a parse error in the first value is reported before one in
		 * the second.
		 */
		private String isValidNumberRange(){
			String stringFirst = _textMallocSize1.getText();
			String stringSecond = _textMallocSize2.getText();
			if(stringFirst.length() == 0 || stringSecond.length() == 0 ){
				return MemoryViewsResource.errorMsgTwoNumbersAreNeeded;
			}
			boolean isHex = _mallocSizeFormat.getSelectionIndex() == 0;
			Long first = isHex? TPFMemoryViewsUtil.getHexNumber(stringFirst) : getDecNumber(stringFirst);
			Long second = isHex? TPFMemoryViewsUtil.getHexNumber(stringSecond) : getDecNumber(stringSecond);
			if(first == null){
				return isHex?	NLS.bind(MemoryViewsResource.errorMSG_invaldHEXinput, stringFirst):NLS.bind(MemoryViewsResource.errorMSGinvaldDECinput, stringFirst);
			}
			if(second == null){
				return isHex? NLS.bind(MemoryViewsResource.errorMSG_invaldHEXinput, stringSecond): NLS.bind(MemoryViewsResource.errorMSGinvaldDECinput, stringSecond);
				
			}
		
			if(first.compareTo(second) >= 0){
				return MemoryViewsResource.errorMsgSecondNumberShouldBeGreater;
			}
			
			if(first < 0 || second < 0){
				return MemoryViewsResource.errorMsg_title_Invalid_Number;
			}
			return null;
		}
		
		/**
		 * Returns null instead of throwing for any text Long.parseLong rejects, such as hex
		 * letters or values beyond the long range.
		 */
		private Long getDecNumber(String text){
			Long num = null;
			try{
				num = Long.parseLong(text);
			}
			catch(Exception e){
				//not a decimal number, return null
			}
			return num;
			
		}
		
		/**
		 * Sets _isDirty once a widget differs from its baseline; the flag stays set until
		 * saveCurrentValue clears it.
		 */
		private void checkDirty(Event e)
		{
		    // already dirty, don't check again
		    if (_isDirty)
		        return;
		    
		    if (e.widget instanceof Text) {
		    	String oldValue = (String) e.widget.getData(_idLastValue);
		        // A missing or empty baseline counts as changed only when the widget now has text.
		        if ( oldValue == null || oldValue.length() == 0) {
		        	String newValue = ((Text) e.widget).getText();
		        	if (newValue != null && newValue.length() > 0) {
		        		_isDirty = true;
		        	}
		            return;
		        }
		        String newValue = ((Text) e.widget).getText();
		        if (!oldValue.equals(newValue)) {
		            _isDirty = true;
		        }
		        
		        return;
		    }
		    
		    // Combos compare selection indices, so choosing the same index again does not mark the
		    // page dirty.
		    if (e.widget instanceof Combo) {
		    	int oldValue = (Integer) e.widget.getData(_idLastValue);
		    	int newValue = ((Combo) e.widget).getSelectionIndex();
		        if (newValue != oldValue) {
		            _isDirty = true;
		        }
		        
		        return;
		    }
		}

		/**
		 * Swaps the page only when range mode actually changes, which keeps _isRange in step with
		 * the shown page.
		 */
		private void showMallocSizePage()
		{
		    boolean currenIsRange = _mallocSizeOperator.getSelectionIndex() == _isRangeIndex;
		    
		    if (currenIsRange == _isRange)
		        return;
		    
		    if (currenIsRange)
		        _bookMallocSize.showPage(_compMallocSize[1]);
		    else
		        _bookMallocSize.showPage(_compMallocSize[0]);
		    
		    _isRange = currenIsRange;
		}
}
