/*
 * Runs a find dialog over a console's text viewer, searching through the viewer's find/replace
 * target and tracking the current match between charStart and charEnd. The constructor hooks mouse
 * and workbench part listeners. createDialogArea and createButtonBar build the widgets, then
 * restore saved options and history and run modifyText once to set the enabled states. Typing runs
 * modifyText, which checks a regular expression or runs an incremental search; Find goes through
 * uFindAndSelect, which starts at getValidOffset; Find All repeats that search and highlights
 * every match with theme colors. Mouse clicks move the search position to the caret, and close
 * removes the highlights, saves options and history, and detaches the listeners.
 */
package com.ibm.tpf.util.ui;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.UtitlityResources;

import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IFindReplaceTargetExtension3;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.themes.IThemeManager;

/**
 * Find dialog for a TPF console
 */
public class FindDialog extends Dialog
	implements SelectionListener, ModifyListener, IPartListener2, MouseListener {
	
    /**
     * Localized widget labels, looked up from the utility resource bundle once when the class is
     * loaded.
     */
    private static final String CLOSE = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.0"); //$NON-NLS-1$
    private static final String REGULAR_EXPRESSIONS = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.1"); //$NON-NLS-1$
    private static final String INCREMENTAL = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.2"); //$NON-NLS-1$
    private static final String WHOLE_WORD = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.3"); //$NON-NLS-1$
    private static final String WRAP_SEARCH = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.4"); //$NON-NLS-1$
    private static final String CASE_SENSITIVE = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.5"); //$NON-NLS-1$
    private static final String OPTIONS = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.6"); //$NON-NLS-1$
    private static final String BACKWARD = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.7"); //$NON-NLS-1$
    private static final String FORWARD = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.8"); //$NON-NLS-1$
    private static final String DIRECTION = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.9"); //$NON-NLS-1$
    
    private static final String FIND_LABEL = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.10"); //$NON-NLS-1$
    private static final String FIND_DIALOG_TITLE = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.11"); //$NON-NLS-1$
    private static final String FIND = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.12"); //$NON-NLS-1$
    private static final String FIND_ALL = UtitlityResources.getString("FindDialog.FindAll0"); //$NON-NLS-1$
    
	/**
	 * Keys for values kept in the "FindDialogSection" of the plugin's dialog settings;
	 * saveSettings and retrieveSettings must use the same keys.
	 */
	private static final String FIND_COMBO_ITEMS = "findComboItems"; //$NON-NLS-1$
	private static final String IS_REGULAR_EX = "isRegularEx"; //$NON-NLS-1$
	private static final String IS_INCREMENTAL = "isIncremental";	        //$NON-NLS-1$
	private static final String IS_WRAP_SEARCH = "isWrapSearch";	      //$NON-NLS-1$
	private static final String IS_WHOLE_WORD = "isWholeWord";	      //$NON-NLS-1$
	private static final String IS_CASE_SENSITIVE = "isCaseSensitive";	//$NON-NLS-1$
	private static final String IS_SEARCH_FORWARD = "isSearchForward";	//$NON-NLS-1$
	/**
	 * Shown in infoLabel when a search ends without a match.
	 */
	private static final String STRING_NOT_FOUND = UtitlityResources.getString("com.ibm.tpf.util.FindDialog.20"); //$NON-NLS-1$
	
	/**
	 * Limit on remembered search strings; addComboItem drops the last, oldest entry once the combo
	 * holds more than this.
	 */
	private static final int NUM_OF_FIND_COMBO_ITEMS = 10;
	
	/**
	 * Bounds of the current match. Forward searches resume at charEnd and backward searches at
	 * charStart (see getValidOffset); both start at the constructor's offset and mouseDown resets
	 * them to the caret.
	 */
	private int charStart;
	private int charEnd;
	/**
	 * Offset of the last incremental match, or -1; the Find button uses it to continue past that
	 * match, then resets it.
	 */
	private int incrementalOffset;
	
	/**
	 * Text selected in the console when the dialog opened; if it is not empty, retrieveSettings
	 * puts it in the combo and the history.
	 */
	private String preSelectedString;

	private Label infoLabel;
	private Button findButton;
	private Button findAllButton;
	private Button closeButton;

	private Button forwardButton;
	private Button backwardButton;
	
	private Button caseSensitiveButton;
	private Button wholeWordButton;
	private Button wrapSearchButton;
	private Button incrementalButton;
	private Button regularExButton;
	
	private Combo findComboField;
	
	/**
	 * Search history in the same order as the combo items, newest first. saveSettings persists
	 * this list, so every add or remove on the combo in addComboItem is repeated here at the same
	 * index.
	 */
	private Vector<String> previousSearchItems;
	
	private TPFCommonConsole tpfConsole;
	/**
	 * The viewer's find/replace target, cast to the extension whose findAndSelect takes a
	 * regular-expression flag; the cast requires the viewer's target to implement it.
	 */
	private IFindReplaceTargetExtension3 fFindReplaceTarget;
	
	private TextViewer textViewer;
	private StyledText styledTextArea;
	/**
	 * Error marker on the find combo, shown while the regular expression does not compile.
	 */
	private ControlDecoration decoratedFindCombo;
	
	/**
	 * Constructor
	 */
	public FindDialog(TextViewer textViewer, TPFCommonConsole console, String selectedString, int initialOffset) {
		// The dialog's parent is the shell of the console's text widget.
		super(textViewer.getTextWidget().getShell());
		
		this.tpfConsole = console;
		this.textViewer = textViewer;
		styledTextArea = textViewer.getTextWidget();
		// Lets mouseDown move the search position; close removes this listener.
		styledTextArea.addMouseListener(this);
		
		fFindReplaceTarget = 
			(IFindReplaceTargetExtension3) textViewer.getFindReplaceTarget();
		
		this.preSelectedString = selectedString;
		
		// Both ends start at the same offset, so the first search starts there in either
		// direction.
		charEnd = initialOffset;
		charStart = initialOffset;
		
		previousSearchItems = new Vector<String>();
		
		// Lets partActivated disable the dialog while another part is active; close removes this
		// listener.
		this.tpfConsole.getViewSite().getPage().addPartListener(this);
		
		// Resizable dialog with the standard title-bar trim.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
	}
	
	/**
	 * Create the Find Dialog
	 * 
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// The icon image is created here and disposed in close.
		getShell().setImage(TPFUtilPlugin.getDefault().getImageDescriptor("com.ibm.tpf.util.console.ICON.wsProd.gif"). //$NON-NLS-1$ 
								createImage());
		// The console's title is bound into the localized title message.
		getShell().setText(NLS.bind(FIND_DIALOG_TITLE, tpfConsole.getTitle()) );
		// The dialog opens at the console's location.
		getShell().setLocation(tpfConsole.getConsoleLocation());
		
		GridData gridData = null;

		// dialog area is composed of two columns
		parent.setLayout(new GridLayout(2, true));
		
		// 1st row
		Composite textComp = CommonControls.createComposite(parent);
		// Six columns for the label and combo row.
		textComp.setLayout(new GridLayout(6, false));
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		gridData.verticalIndent = 10;
		textComp.setLayoutData(gridData);
		
		// find text label
		CommonControls.createLabel(textComp, FIND_LABEL);
		
		// find combo	
		findComboField = CommonControls.createCombo(textComp, false, 5);
		
		findComboField.addModifyListener(this);
		
		// decorate the combo with an error after we get proper information
		((GridData)findComboField.getLayoutData()).horizontalIndent = 8;
		// The decoration stays hidden until setDecoratedFindComboError shows it;
		// setShowOnlyOnFocus(false) keeps it visible after focus leaves the combo.
		decoratedFindCombo = new ControlDecoration(findComboField, SWT.CENTER);
		decoratedFindCombo.setMarginWidth(3);		
		decoratedFindCombo.setShowOnlyOnFocus(false);

		// 2nd row
		Group directionGroup = CommonControls.createGroup(parent, DIRECTION);
		forwardButton = CommonControls.createRadioButton(directionGroup, FORWARD);
		backwardButton = CommonControls.createRadioButton(directionGroup, BACKWARD);
		// Forward is the default; retrieveSettings may switch to backward.
		forwardButton.setSelection(true);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalIndent = 15;
		gridData.horizontalSpan = 2;
		directionGroup.setLayoutData(gridData);
		
		// Two equal columns hold the five option checkboxes.
		Group optionsGroup = CommonControls.createGroup(parent, OPTIONS, 2, 2);
		
		((GridLayout)optionsGroup.getLayout()).numColumns = 2;
		((GridLayout)optionsGroup.getLayout()).makeColumnsEqualWidth = true;
		
		caseSensitiveButton = CommonControls.createCheckbox(optionsGroup, CASE_SENSITIVE);
		wrapSearchButton = CommonControls.createCheckbox(optionsGroup, WRAP_SEARCH);
		wholeWordButton = CommonControls.createCheckbox(optionsGroup, WHOLE_WORD);
		incrementalButton = CommonControls.createCheckbox(optionsGroup, INCREMENTAL);
		regularExButton = CommonControls.createCheckbox(optionsGroup, REGULAR_EXPRESSIONS);
		
		// Only these two checkboxes report selections; the other options are read from their
		// widgets each time a search runs.
		incrementalButton.addSelectionListener(this);
		regularExButton.addSelectionListener(this);
		
		return parent;
		
	}
	
	protected Control createButtonBar(Composite parent) {
		
		GridData gridData = null;
		
		Composite buttonComp = CommonControls.createCompositeWithEqualWidth(parent, 2);
		((GridLayout)buttonComp.getLayout()).marginWidth = 0;
		// Spans both columns and sits at the bottom right.
		gridData = new GridData(SWT.END, SWT.END, true, true, 2, 1);
		gridData.verticalIndent = 25;
		buttonComp.setLayoutData(gridData);
		
		findButton = CommonControls.createPushButton(buttonComp, FIND, true, true);
		findAllButton = CommonControls.createPushButton(buttonComp, FIND_ALL, true, true);
		
		// information label
		infoLabel = CommonControls.createLabel(parent, ""); //$NON-NLS-1$
		// The info label fills the left column and Close takes the right column of the same row.
		infoLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		closeButton = CommonControls.createPushButton(parent, CLOSE, true, true);
		closeButton.setLayoutData(new GridData(SWT.END, SWT.FILL, false, false, 1, 1));
		
		findButton.addSelectionListener(this);
		findAllButton.addSelectionListener(this);
		closeButton.addSelectionListener(this);
		
		// Pressing Enter in the dialog triggers Find.
		getShell().setDefaultButton(findButton);
		
		// we need to equalize the width of findButton and closeButton.
	    int findButtonWidth = findButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
	    int closeButtonWidth = closeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
	    // The shared width is at least 80 pixels; for example, natural widths of 60 and 72 give
	    // 80, while 95 and 72 give 95.
	    int buttonWidth = Math.max(Math.max(findButtonWidth, closeButtonWidth), 80);
	    
	    ((GridData)findButton.getLayoutData()).widthHint = buttonWidth;
	    ((GridData)closeButton.getLayoutData()).widthHint = buttonWidth;
		
		// This must run after every widget exists, because it sets button selections and the combo
		// text.
		retrieveSettings();
		
		// modifyText does not read its event, so null is enough to compute the enabled states for
		// the restored text.
		modifyText(null);
		
		return parent;
	}
	
	/**
	 * Runs one search for strToFind from getValidOffset, selects the match and moves charStart and
	 * charEnd around it; returns the match offset or -1. If wrap is on and the first try fails,
	 * the position moves to the document start (forward) or its last character (backward) and the
	 * search runs once more. Example: forward, a 100-character document, charEnd 90, only match at
	 * 5: the first try fails, charEnd becomes 0, the second returns 5, so charStart is 5 and
	 * charEnd is 5 plus the match length.
	 */
	private int uFindAndSelect(String strToFind) {
		int newCharStart = -1;
		
		int offset = getValidOffset();
		
		// -1 means there is nowhere left to search without wrapping.
		if(offset == -1) {
			return offset;
		}
		
		newCharStart = 
			fFindReplaceTarget.findAndSelect(offset, strToFind, isSearchForward(), isCaseSensitive(), isWholeWord(), isRegularExSearch());
		
		if(newCharStart != -1) {
			charStart = newCharStart;
			// The end comes from the selected text, not from strToFind, because a
			// regular-expression match can be longer or shorter than the pattern.
			charEnd = charStart + styledTextArea.getSelectionText().length();
		}
		else {
			if(isWrapSearch()) {
				// wrap around
				if(isWrapSearch() == true) {
					if(isSearchForward()) {
						// A forward wrap restarts at the start of the document.
						charEnd = 0;
					}
					else {
						// A backward wrap restarts at the last character.
						charStart = ((Document)textViewer.getDocument()).getLength()-1;
					}
				}
				newCharStart = 
					fFindReplaceTarget.findAndSelect(getValidOffset(), strToFind, isSearchForward(), isCaseSensitive(), isWholeWord(), isRegularExSearch());
				
				if(newCharStart != -1) {
					charStart = newCharStart;
					charEnd = charStart + styledTextArea.getSelectionText().length();
				}
			}
		}
		return newCharStart;
	}
	
	/**
	 * Runs on every edit of the combo text and once from createButtonBar. Empty text disables
	 * searching and hides the error marker. A regular expression is passed to validateReEx. Plain
	 * text enables both find buttons and, in incremental mode, searches right away; if nothing is
	 * found, it shows the not-found message and clears the selection.
	 */
	public void modifyText(ModifyEvent e) {
		setInfoLabel(""); //$NON-NLS-1$
		
		// The search string is trimmed, so text made only of whitespace counts as empty.
		if (getSearchString().isEmpty()) {
			findButton.setEnabled(false);
			findAllButton.setEnabled(false);
			wholeWordButton.setEnabled(false);
			clearSelection();
			
			setDecoratedFindComboError(null);
		}
		else {
			if(isRegularExSearch()) {
				validateReEx();
			}
			else {
				findButton.setEnabled(true);
				findAllButton.setEnabled(true);
				
				if(isIncrementalSearch()) {
					// The result is kept so the Find button can continue after this match.
					incrementalOffset = incrementalFindAndSelect();
					
					if(incrementalOffset == -1 && !getSearchString().isEmpty()) {
						// string to be found not found
						setInfoLabel(STRING_NOT_FOUND);
						clearSelection();
					}
				}
			}
		}
		
		// whole word search is only offered for letters, digits and spaces
		wholeWordButton.setEnabled(isLetterDigitOrSpace(getSearchString()));
	}
	
	/**
	 * Compiles the search string only to check its syntax; the pattern is discarded and the find
	 * target does the matching. On success it enables both buttons and hides the marker; on
	 * failure it disables them and shows the same message on the marker and in the info label.
	 */
	private void validateReEx() {
		setInfoLabel(""); //$NON-NLS-1$
		
		try {
			Pattern.compile(getSearchString());
			
			setDecoratedFindComboError(null);
			findButton.setEnabled(true);
			findAllButton.setEnabled(true);
		}
		catch(PatternSyntaxException e) {
			findButton.setEnabled(false);
			findAllButton.setEnabled(false);
			
			setDecoratedFindComboError(UtitlityResources.getString("FindDialog.3"));  //$NON-NLS-1$
			
			setInfoLabel(UtitlityResources.getString("FindDialog.3")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Searches like uFindAndSelect but never as a regular expression and without moving charStart
	 * or charEnd on a match, so each keystroke searches again from the same place and the match
	 * grows as the user types. Example: with charEnd 0, typing "a" and then "ab" both search from
	 * 0. On a miss with wrap, the position moves as in uFindAndSelect. When incremental mode is
	 * off or the text is empty, it clears the selection and returns -1.
	 */
	private int incrementalFindAndSelect() {
		if(isIncrementalSearch() && !getSearchString().isEmpty()) {
			setInfoLabel(""); //$NON-NLS-1$
			
			int result;
			
			int offset = getValidOffset();
			
			if(offset == -1) {
				return offset;
			}
			
			// The final false keeps incremental search literal.
			result = fFindReplaceTarget.findAndSelect(offset, getSearchString(), isSearchForward(), isCaseSensitive(), isWholeWord(), false);
			if(result != -1) {
				// Selects the found range, using the length of the search string.
				textViewer.setSelectedRange(result, getSearchString().length());
			}
			else {
				if(isWrapSearch()) {
					if(isSearchForward()) {
						charEnd = 0;
					}
					else {
						charStart = ((Document)textViewer.getDocument()).getLength()-1;
					}
				
					result = fFindReplaceTarget.findAndSelect(getValidOffset(), getSearchString(), isSearchForward(), isCaseSensitive(), isWholeWord(), false);
				}
			}
			return result;
		}
		else {
			clearSelection();
			return -1;
		}
	}
	
	/**
	 * Returns true only if regex mode is off and every character is a letter, digit or space;
	 * Character.isSpace also accepts tab, newline, form feed and carriage return. Examples: "foo
	 * bar" gives true, "foo.bar" gives false, and any text gives false while regex mode is on.
	 */
	private boolean isLetterDigitOrSpace(String searchStr) {
		if (searchStr.isEmpty()) {
			return false;
		}
		
		char[] searchChars = searchStr.toCharArray();
		boolean isWholeWordSearch = false;
		
		for (int i = 0; i < searchChars.length; i++) {
			// The first character that fails the test ends the loop with false.
			if (!Character.isLetterOrDigit(searchChars[i]) && !Character.isSpace(searchChars[i])) {
				isWholeWordSearch = false;
				break;
			}
			else {
				
				if(!isRegularExSearch()) {
					isWholeWordSearch = true;
				}
			}
		}
		
		return isWholeWordSearch;
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// not interested in this event
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Dispatches clicks on Find, Find All, Close and the regular-expression checkbox; any
		// other source only clears the info label.
		Widget buttonPressed = e.widget;
		
		String chosenFindStr = ""; //$NON-NLS-1$
		
		setInfoLabel(""); //$NON-NLS-1$
		
		if (buttonPressed == findButton) {
			addComboItem();
			
			chosenFindStr = getSearchString();
			// Removes Find All highlighting before a single find.
			clearTextStyle();
			
			// After an incremental match, moves the search position past it so Find goes to the
			// next occurrence instead of reselecting the same one. Example: a forward match of
			// "abc" at 40 sets charEnd to 43; a backward match sets charStart to 40.
			if(isIncrementalSearch() && !styledTextArea.getSelectionText().equals(null)) {
				if(incrementalOffset != -1) {
					if(isSearchForward()) {
						charEnd = incrementalOffset + getSearchString().length();
					}
					else {
						charStart = incrementalOffset;
					}
					
					// reset incrementalOffset
					incrementalOffset = -1;
				}
			}
			
			if (uFindAndSelect(chosenFindStr) == -1) {
				setInfoLabel(STRING_NOT_FOUND);
			}
		}
		else if (buttonPressed == findAllButton) {
			// Find All always scans the whole text forward from offset 0.
			charEnd = 0;
			charStart = 0;
			StyleRange textStyle = null;
			
			// With the wrap box disabled, isWrapSearch returns false, so uFindAndSelect returns -1
			// at the end of the text instead of restarting at 0 and finding the first match again.
			wrapSearchButton.setEnabled(false);
			
			// Remembers a backward choice, forces forward for the scan and restores the radio
			// buttons afterwards.
			boolean isSearchForward = true;
			if(!isSearchForward()) {
				isSearchForward = false;
				forwardButton.setSelection(true);
				backwardButton.setSelection(false);				
			}
			
			clearTextStyle();
			
			IThemeManager mgr = TPFUtilPlugin.getDefault().getWorkbench().getThemeManager();
			
			// The highlight colors come from the current theme's color registry under these
			// definition ids.
			Color backgroundColor = mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.consoleSearchResultBGDefinition");
			Color foregroundColor = mgr.getCurrentTheme().getColorRegistry().get("com.ibm.tpf.util.consoleSearchResultFGDefinition");

			int searchCount = 0;

			while (uFindAndSelect(getSearchString()) != -1) {
			   	searchCount++;
			   	
			   	// The style covers the selection that the find just made.
			   	textStyle = new StyleRange(styledTextArea.getSelection().x, styledTextArea.getSelectionText().length(), foregroundColor, backgroundColor);
			   	styledTextArea.setStyleRange(textStyle);
			   	
			   	// Only the highlight stays on the match; the next search continues from charEnd,
			   	// which clearSelection does not change.
			   	clearSelection();
			   	
			   	// an empty match moves the next search on by one character
			   	if(charEnd == charStart) {
			   		charEnd++;
			   	}
			}
			
			wrapSearchButton.setEnabled(true);
			
			// Afterwards both positions are at the end of the text, so a later Find continues from
			// there.
			charStart = charEnd = styledTextArea.getText().length();
			
			if(searchCount == 0) {
				infoLabel.setText(STRING_NOT_FOUND);
			}
			
			if(isSearchForward == false) {
				forwardButton.setSelection(false);
				backwardButton.setSelection(true);
			}
		}
		else if(buttonPressed == regularExButton) {
			// Checking regex mode validates any text and disables incremental and whole-word
			// search. Unchecking it re-enables the buttons for non-empty text, clears the error
			// marker and recomputes whole-word availability.
			clearSelection();
			if(regularExButton.getSelection()) {
				if(!getSearchString().isEmpty()) {
					validateReEx();
				}
				else {
					findButton.setEnabled(false);
					findAllButton.setEnabled(false);	
				}
				// Incremental and whole-word search are not offered together with regular
				// expressions.
				incrementalButton.setEnabled(false);
				wholeWordButton.setEnabled(false);
			}
			else {
				if(!getSearchString().isEmpty()) {
					findButton.setEnabled(true);
					findAllButton.setEnabled(true);	
					setDecoratedFindComboError(null);
				}
				else {
					findButton.setEnabled(false);
					findAllButton.setEnabled(false);					
				}
				
				// These options become available again once regex mode is off.
				incrementalButton.setEnabled(true);
				
				caseSensitiveButton.setEnabled(true);
				
				wholeWordButton.setEnabled(isLetterDigitOrSpace(getSearchString()));
			}
		}
		else if (buttonPressed == closeButton) {
			// Goes through the overridden close, so cleanup and saving happen.
			close();
		}
	}

	/**
	 * Gives the whole text the widget's own foreground and background, which removes every Find
	 * All highlight.
	 */
	private void clearTextStyle() {
		StyleRange textStyle = new StyleRange(0, styledTextArea.getText().length(), styledTextArea.getForeground(), styledTextArea.getBackground(), -1);
	   	styledTextArea.setStyleRange(textStyle);
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close() {
		// Disposes the icon image created in createDialogArea.
		if (!getShell().getImage().isDisposed())
			getShell().getImage().dispose();
		
		// Highlights and selection are removed so the console is left unmarked.
		clearTextStyle();
		clearSelection();
		
		// Must run before super.close disposes the widgets, because saveSettings reads their
		// states.
		saveSettings();
		
		tpfConsole.getViewSite().getPage().removePartListener(this);
		styledTextArea.removeMouseListener(this);
		
		// Tells the console that its find dialog is gone.
		tpfConsole.setFindDialogDisposed();
		
		return super.close();
	}
	
	public void partActivated(IWorkbenchPartReference partRef) {
		// enable or disable widgets depending on the active part
		
		if(getShell() != null) {
		
			// The active part's title is compared with the console's title to decide whether the
			// dialog applies to it.
			String activeViewTitle = TPFUtilPlugin.getActiveWorkbenchWindow().getActivePage().getActivePart().getTitle();
			
			if(!getShell().isDisposed()) {
				if(activeViewTitle.equals(tpfConsole.getTitle())) {
					if(getSearchString().isEmpty()) {
						findButton.setEnabled(false);
						wholeWordButton.setEnabled(false);	
					}
					else {
						findButton.setEnabled(true);
						findAllButton.setEnabled(true);	
					}

					findComboField.setEnabled(true);
					// This enables every direction and option control, which is why the
					// regex-dependent states are set again after it.
					setEnableWedgets(true);
					// The enabled states set by modifyText and the regex checkbox are restored.
					if(isRegularExSearch()) {
						incrementalButton.setEnabled(false);
						if(!getSearchString().isEmpty()) {
							validateReEx();
						}
					}
					wholeWordButton.setEnabled(isLetterDigitOrSpace(getSearchString()));
				}
				else {
					// With another part active, the combo, the find buttons and every option are
					// disabled.
					findButton.setEnabled(false);
					findAllButton.setEnabled(false);
					
					findComboField.setEnabled(false);
					setEnableWedgets(false);
				}
			}
		}
	}
	
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
		// not interested in this event
	}
	
	public void partClosed(IWorkbenchPartReference partRef) {
		// not interested in this event
	}
	
	public void partDeactivated(IWorkbenchPartReference partRef) {
		// not interested in this event
	}
	
	public void partHidden(IWorkbenchPartReference partRef) {
		// not interested in this event
	}
	
	public void partInputChanged(IWorkbenchPartReference partRef) {
		// not interested in this event
	}
	
	public void partOpened(IWorkbenchPartReference partRef) {
		// not interested in this event
	}
	
	public void partVisible(IWorkbenchPartReference partRef) {
		// not interested in this event
	}
	
	/**
	 * Sets the direction radios and option checkboxes together; the caller handles the find
	 * buttons and the combo.
	 */
	private void setEnableWedgets(boolean isEnable) {
		forwardButton.setEnabled(isEnable);
		backwardButton.setEnabled(isEnable);
		
		caseSensitiveButton.setEnabled(isEnable);
		wholeWordButton.setEnabled(isEnable);
		
		incrementalButton.setEnabled(isEnable);
		regularExButton.setEnabled(isEnable);
		wrapSearchButton.setEnabled(isEnable);
	}
	
	/**
	 * Returns where the next search starts: charEnd going forward, charStart going backward, or -1
	 * if wrap is off and that position lies outside the document. With wrap on, the position is
	 * returned as is. Example: document length 100, forward, no wrap: charEnd 100 gives -1 and
	 * charEnd 37 gives 37; backward, no wrap: charStart 0 gives -1.
	 */
	private int getValidOffset() {
		Document document = (Document) textViewer.getDocument();
		int docLength = document.getLength();
		
		if (isSearchForward()) {
			if(!isWrapSearch() && (charEnd >= docLength || charEnd < 0)) {
				return -1;
			}
			return charEnd; 
		}
		else {
			// Without wrap, a backward search cannot start at or before offset 0.
			if(!isWrapSearch()) {
				if (charStart == docLength) {
					return charStart--; // start at end of document
				}
				else if(charStart > docLength || charStart <= 0) {
					return -1; // no valid offset
				}
			}
			return charStart;
		}
	}
	
	/**
	 * Collapses the selection to an empty range at offset 0; charStart and charEnd are not
	 * changed.
	 */
	private void clearSelection() {
		textViewer.setSelectedRange(0, 0);
	}
	
	private void setInfoLabel(String info) {
		infoLabel.setText(info);
		// update repaints the label at once, so the message appears even while a longer search is
		// still running.
		infoLabel.update();
	}
	
	/**
	 * Every caller sees trimmed text, so leading and trailing spaces are never searched for.
	 */
	private String getSearchString() {
		return findComboField.getText().trim();
	}
	
	private boolean isIncrementalSearch() {
		// return true only if button is enabled aka valid find string used
		if(incrementalButton.getSelection() && incrementalButton.isEnabled() && !isRegularExSearch()) { 
			return true;
		}
		else {
			return false;
		}
	}
	
	private boolean isSearchForward() {
		if(forwardButton.getSelection()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private boolean isWholeWord() {
		// return true only if button is enabled aka valid find string used
		if(wholeWordButton.getSelection() && wholeWordButton.isEnabled()) {
			return true;	
		}
		else {
			return false;
		}
	}
	
	private boolean isCaseSensitive() {
		if(caseSensitiveButton.getSelection()) {
			return true;	
		}
		else {
			return false;
		}
	}
	
	private boolean isWrapSearch() {
		// return true only if button is enabled aka valid find string used
		if(wrapSearchButton.getSelection() && wrapSearchButton.isEnabled()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private boolean isRegularExSearch() {
		if(regularExButton.getSelection()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Stores the direction, the option states and the search history under the keys that
	 * retrieveSettings reads. The options go through the is* helpers, so a whole-word, wrap or
	 * incremental box that is checked but disabled is saved as false.
	 */
	private void saveSettings() {
		IDialogSettings pluginDS = TPFUtilPlugin.getDefault().getDialogSettings();
		
		// A new section is added under the same name on every close.
		IDialogSettings settings = pluginDS.addNewSection("FindDialogSection"); //$NON-NLS-1$
		
		settings.put(IS_SEARCH_FORWARD, isSearchForward());
		settings.put(IS_CASE_SENSITIVE, isCaseSensitive());
		settings.put(IS_WHOLE_WORD, isWholeWord());
		settings.put(IS_WRAP_SEARCH, isWrapSearch());
		settings.put(IS_INCREMENTAL, isIncrementalSearch());
		settings.put(IS_REGULAR_EX, isRegularExSearch());
		
		settings.put(FIND_COMBO_ITEMS, getComboItems(previousSearchItems));
	}
	
	/**
	 * Restores the saved options and history into the widgets, then fills the combo text. A null
	 * section means nothing has been saved yet, and the defaults set in createDialogArea stay.
	 */
	private void retrieveSettings() {
		IDialogSettings settings = 
				TPFUtilPlugin.getDefault().
					getDialogSettings().getSection("FindDialogSection");	 //$NON-NLS-1$
		
		if(settings != null) {
			boolean isSearchForward = settings.getBoolean(IS_SEARCH_FORWARD);
			if(!isSearchForward) {
				backwardButton.setSelection(true);
				forwardButton.setSelection(false);
			}
			if(settings.getBoolean(IS_CASE_SENSITIVE)) {
				caseSensitiveButton.setSelection(true);
			}
			if(settings.getBoolean(IS_WHOLE_WORD)) {
				wholeWordButton.setSelection(true);
			}
			if(settings.getBoolean(IS_WRAP_SEARCH)) {
				wrapSearchButton.setSelection(true);
			}
			if(settings.getBoolean(IS_INCREMENTAL)) {
				incrementalButton.setSelection(true);
			}
			// A restored regular-expression choice disables incremental and whole-word search,
			// matching the state the regex checkbox sets up.
			if(settings.getBoolean(IS_REGULAR_EX)) {
				regularExButton.setSelection(true);
				
				incrementalButton.setEnabled(false);
				wholeWordButton.setEnabled(false);
			}
			
			// Restored items fill the combo, and the history list is rebuilt in the same order so
			// indexes keep matching.
			String[] comboItems = settings.getArray(FIND_COMBO_ITEMS);
			
			if(comboItems.length > 0) {
				fillSearchCombo(comboItems);
				
				for (int i = 0; i < comboItems.length; i++) {
					previousSearchItems.add(i, comboItems[i]);
				}
			}
		}
		
		// Text selected in the console takes priority and moves to the front of the history;
		// otherwise the newest history entry is shown.
		if(!preSelectedString.isEmpty()) {
			findComboField.setText(preSelectedString);
			addComboItem();
		}
		else {
			if(findComboField.getItemCount() > 0) {
				findComboField.setText(findComboField.getItem(0));
			}
		}
	}
	
	/**
	 * Fill the search combo with entries.
	 */
	protected void fillSearchCombo(String[] comboItems) {
		findComboField.setItems(comboItems);
	}
	
	/**
	 * Copies the history, in order, into an array for the dialog settings.
	 */
	private String[] getComboItems(Vector comboItems) {
		String[] items = new String[comboItems.size()];
		
		for (int i = 0; i < comboItems.size(); i++) {
			items[i] = (String)comboItems.elementAt(i);
		}
		
		return items;
	}
	
	/**
	 * Moves the current search string to the front of the combo and the history, keeping each
	 * string once and at most ten entries. Example: with items [b, a, c] and search "a", "a" is
	 * found at index 1, removed and reinserted, giving [a, b, c]. If the string is already first,
	 * nothing changes.
	 */
	private void addComboItem() {
		if(!getSearchString().isEmpty()) {
			String newSearchItem = getSearchString();
			
			// An empty combo simply receives the first entry.
			if(findComboField.getItemCount() == 0) {
				// add first item
				findComboField.add(newSearchItem, 0);
				previousSearchItems.insertElementAt(newSearchItem, 0);
			}
			else if(!getSearchString().equals(findComboField.getItem(0))) {
				// make sure we don't add identical adjacent items.
				
				for(int i = 0; i < findComboField.getItemCount(); i++) {
					String oldItem = findComboField.getItem(i);
					
					if(oldItem.equals(getSearchString())) {
						// if combo item is exactly the same as item to add.
						// we must remove the existing one
						findComboField.remove(oldItem);
						previousSearchItems.remove(i);
						// Puts the search string back in the combo's text field after the item is
						// removed.
						findComboField.setText(newSearchItem);
						break;
					}
				}
				
				findComboField.add(newSearchItem, 0);
				previousSearchItems.insertElementAt(newSearchItem, 0);
			}
			
			// remove the last item if we've exceeded number of allowable items
			if(findComboField.getItemCount() > NUM_OF_FIND_COMBO_ITEMS) {
				// Index 10 is the eleventh, oldest entry.
				findComboField.remove(NUM_OF_FIND_COMBO_ITEMS);
				previousSearchItems.remove(NUM_OF_FIND_COMBO_ITEMS);
			}
		}
	}
	
	/**
	 * A non-null message shows the standard error decoration with that message as its description;
	 * null hides the marker.
	 */
	private void setDecoratedFindComboError(String errMsg) {
		if(errMsg != null) {
			Image errorImage = FieldDecorationRegistry.getDefault().
				getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage();
			decoratedFindCombo.setImage(errorImage);
			decoratedFindCombo.setDescriptionText(errMsg);
			decoratedFindCombo.show();
		}
		else {
			decoratedFindCombo.hide();
		}
	}
	
	/**
	 * @see org.eclipse.swt.events.MouseListener.mouseDoubleClick(MouseEvent)
	 */
	public void mouseDoubleClick(MouseEvent e) {
		// we don't care about this
	}
	
	/**
	 * A mouse button has been pressed. The search restarts at the caret position.
	 * @see org.eclipse.swt.events.MouseListener.mouseDown(MouseEvent)
	 */
	public void mouseDown(MouseEvent e) {
		// Selection x is the caret or the start of the selection, so both directions restart
		// there; a click at 25 sets charStart and charEnd to 25.
		charStart = charEnd = ((StyledText) e.widget).getSelection().x;
	}
	
	/**
	 * @see org.eclipse.swt.events.MouseListener.mouseUp(MouseEvent)
	 */
	public void mouseUp(MouseEvent e) {
		// we don't care about this
	}

}
