/*
 * Collects and validates the settings for filtering code coverage results. It keeps them in fields
 * that callers read through getters after the dialog closes, and stores them in the plugin
 * preference store. createDialogArea builds the checkboxes and text fields, then calls
 * loadPersistedValues, which writes the saved values into those controls. Every text field's
 * modify events reach modifyText, which rechecks all fields, copies valid percentages into fields
 * and enables OK only when no error remains. okPressed rebuilds the lists from the text, writes
 * every value back under keys suffixed ".compare" when fromCompare is set, and closes the dialog.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog in which you can specify the different options for filtering
 * Code Coverage results.
 */
public class CodeCoverageResultsFilterDialog 
                                           extends TitleAreaDialog
                                           implements ModifyListener
{
	/**
	 * Master checkbox; while it is unticked, setEnableStateOfControls disables every other input
	 * in the dialog.
	 */
	private Button filterAtAllBox;
	private Button moduleFilterBox;
	private Text moduleNamesText;
	private Button fileExtensionsBox;
	private Text fileExtensionsText;
	private Text sizeLowPercentageText;
	private Text sizeHighPercentageText;
	private Text lineLowPercentageText;
	private Text lineHighPercentageText;
	/**
	 * These fields mirror the controls so the getters still work after the dialog closes and its
	 * widgets are disposed.
	 */
	private boolean filterAtAll = false;
	private boolean filterOnModuleNames = false;
	/**
	 * Holds patterns built by CodeCoverageUtil.getModuleNamePattern, not the raw text the user
	 * typed; populateModuleNamesVector replaces the whole vector each time.
	 */
	private Vector<String> moduleNames = new Vector<String>();
	private boolean filterOnFileExtensions = false;
	private Vector<String> fileExtensions = new Vector<String>();
	/**
	 * Before any value is loaded, the low bound 100 sits above the high bound 0;
	 * loadPersistedValues and modifyText replace both pairs with stored or validated values.
	 */
	private int sizeLowPercentage = 100;
	private int sizeHighPercentage = 0;
	private int lineLowPercentage = 100;
	private int lineHighPercentage = 0;
	/**
	 * Chooses the ".compare" key suffix, so the compare view keeps its own saved filter separate
	 * from the plain results view.
	 */
	private boolean fromCompare = false;

	
	/**
	 * Leaves fromCompare false, so the dialog reads and writes the unsuffixed preference keys.
	 */
	public CodeCoverageResultsFilterDialog (Shell shell) {
		super (shell);
	}
	
	/**
	 * Constructor that allows setting the fromCompare flag
	 * @param shell
	 * @param fromCompare
	 */
	public CodeCoverageResultsFilterDialog (Shell shell, boolean fromCompare) {
		this(shell);
		this.fromCompare = fromCompare;
	}

	/**
	 *  Creates the controls used in this dialog.
	 *  
	 *  @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */	
	protected Control createDialogArea(Composite parent) {
		// A single-column grid that fills the dialog area; each checkbox and group below stacks
		// vertically in creation order.
		Composite main = new Composite (parent, SWT.NONE);
		GridLayout mainGridLayout = new org.eclipse.swt.layout.GridLayout();
		main.setLayout(mainGridLayout);
		GridData mainGridData = new org.eclipse.swt.layout.GridData(SWT.FILL, SWT.FILL, true, true);
		main.setLayoutData( mainGridData );
		
		setTitle (UIResources.CodeCoverageResultsFilterDialog_dialogText);
		getShell().setText (UIResources.CodeCoverageResultsFilterDialog_dialogText);
		setTitleImage (
			CodeCoveragePlugin.getDefault().getImage("ICON_FILTER_DIALOG_BANNER")); //$NON-NLS-1$

		filterAtAllBox = CommonControls.createCheckbox (main, 
			UIResources.CodeCoverageResultsFilterDialog_filterResultsAtAllCheckbox);
		// Ticking enables the other inputs and sets filterAtAll; unticking disables them. Both the
		// flag and the enablement follow the box's current selection.
		filterAtAllBox.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e) {
				if (e != null) {
					if (e.widget == filterAtAllBox) {
						if (filterAtAllBox.getSelection()) {
							setEnableStateOfControls(true);
							filterAtAll = true;
						}
						else {
							setEnableStateOfControls(false);
							filterAtAll = false;
						}
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}});
		
		// Check for filtering module names

		Group moduleNamesGroup = CommonControls.createGroup (main,
			UIResources.CodeCoverageResultsFilterDialog_moduleNamesGroup,
			1, 1, true);
		moduleFilterBox = 
			CommonControls.createCheckbox (moduleNamesGroup, 
			  UIResources.CodeCoverageResultsFilterDialog_moduleNamesCheckbox);
		moduleFilterBox.addSelectionListener(new SelectionListener()
		{
		    public void widgetSelected(SelectionEvent e) {
		        if (e != null) {
		            if (e.widget == moduleFilterBox) {
		                if (moduleFilterBox.getSelection()) {
		                    moduleNamesText.setEnabled(true);
		                    // Ticking the box with an empty list disables OK, since modifyText
		                    // rejects an empty list while the box is ticked.
		                    revalidate();
		                    filterOnModuleNames = true;
		                }
		                else {
		                    // Unticking calls revalidate after clearing the flag, so an error
		                    // raised only by the empty module list is cleared and OK can become
		                    // enabled again.
		                    moduleNamesText.setEnabled(false);
		                    filterOnModuleNames = false;
		                    revalidate();
		                }
		            }
		        }
		    }
		
		    public void widgetDefaultSelected(SelectionEvent e) {
		    }});
		Label moduleNamesLabel = new Label(moduleNamesGroup, SWT.NONE);
		moduleNamesLabel.setText (
			UIResources.CodeCoverageResultsFilterDialog_moduleNamesExample);
		GridData grid_data = new GridData();
		grid_data.horizontalIndent = 20;
		moduleNamesLabel.setLayoutData( grid_data );
		// Holds the module-name field in its own one-column composite below the indented example
		// label.
		Composite moduleNames = CommonControls.createComposite (moduleNamesGroup, 1, false);
		moduleNamesText = CommonControls.createTextField (moduleNames, 1);
		moduleNamesText.setEnabled (false);
		// One listener serves all text fields; modifyText rechecks every field on each change.
		moduleNamesText.addModifyListener(this);
		
		// Check for filtering file extensions

		Group fileExtensionsGroup = CommonControls.createGroup (main,
				UIResources.CodeCoverageResultsFilterDialog_fileExtsGroup,
				1, 1, true);
			// Mirrors the module-name checkbox: the extension field is enabled only while this box
			// is ticked.
			fileExtensionsBox = 
				CommonControls.createCheckbox (fileExtensionsGroup, 
				  	UIResources.CodeCoverageResultsFilterDialog_fileExtsGroupInstruction);
			fileExtensionsBox.addSelectionListener(new SelectionListener()
			{
			    public void widgetSelected(SelectionEvent e) {
			        if (e != null) {
			            if (e.widget == fileExtensionsBox) {
			                if (fileExtensionsBox.getSelection()) {
			                    fileExtensionsText.setEnabled(true);
			                    // Rechecks at once, so ticking the box while the extension field
			                    // is empty shows the error and disables OK.
			                    revalidate();
			                    filterOnFileExtensions = true;
			                }
			                else {
			                    fileExtensionsText.setEnabled(false);
			                    filterOnFileExtensions = false;
			                    revalidate();
			                }
			            }
			        }
			    }
			
			    public void widgetDefaultSelected(SelectionEvent e) {
			    }});
			Label fileExtensionsLabel = new Label(fileExtensionsGroup, SWT.NONE);
			fileExtensionsLabel.setText (
				UIResources.CodeCoverageResultsFilterDialog_fileExtsExample);
			GridData grid_data2 = new GridData();
			grid_data2.horizontalIndent = 20;
			fileExtensionsLabel.setLayoutData( grid_data2 );
			Composite fileExtensions = CommonControls.createComposite (fileExtensionsGroup, 1, false);
			fileExtensionsText = CommonControls.createTextField (fileExtensions, 1);
			fileExtensionsText.setEnabled (false);
			fileExtensionsText.addModifyListener(this);

		Group sizePercentageGroup = CommonControls.createGroup (main,
			UIResources.CodeCoverageResultsFilterDialog_sizePercentageGroup,
			1, 1, true);
		CommonControls.createLabel (sizePercentageGroup,
			UIResources.CodeCoverageResultsFilterDialog_sizePercentageGroupInstruction,
			1);
		// Four columns hold, in order, the range label, the low field, the " - " separator and the
		// high field, so the range reads on one row.
		Composite sizeRangeComp = CommonControls.createComposite(
			sizePercentageGroup, 4, false, false, false, 1);
		CommonControls.createLabel (sizeRangeComp,
		    UIResources.CodeCoverageResultsFilterDialog_sizePercentageRange,
			1);
		// Each percentage field is narrowed to a width hint of 35 and does not grab extra space,
		// so the low and high fields stay side by side.
		sizeLowPercentageText = CommonControls.createTextField (sizeRangeComp, 1);
		sizeLowPercentageText.addModifyListener(this);
		((GridData)sizeLowPercentageText.getLayoutData()).widthHint = 35;
		((GridData)sizeLowPercentageText.getLayoutData()).grabExcessHorizontalSpace = false;
		CommonControls.createLabel (sizeRangeComp, " - ", 1); //$NON-NLS-1$
		sizeHighPercentageText = CommonControls.createTextField (sizeRangeComp, 1);
		sizeHighPercentageText.addModifyListener(this);
		((GridData)sizeHighPercentageText.getLayoutData()).widthHint = 35;
		((GridData)sizeHighPercentageText.getLayoutData()).grabExcessHorizontalSpace = false;
		
		Group sourcePercentageGroup = CommonControls.createGroup (main,
				UIResources.CodeCoverageResultsFilterDialog_linePercentageGroup,
				1, 1, true);
			CommonControls.createLabel (sourcePercentageGroup,
				UIResources.CodeCoverageResultsFilterDialog_linePercentageGroupInstruction,
				1);
			// Same four-column row as the size range, used for the line percentage bounds.
			Composite lineRangeComp = CommonControls.createComposite(
				sourcePercentageGroup, 4, false, false, false, 1);
			CommonControls.createLabel (lineRangeComp,
				UIResources.CodeCoverageResultsFilterDialog_linePercentageRange,
				1);
			lineLowPercentageText = CommonControls.createTextField (lineRangeComp, 1);
			lineLowPercentageText.addModifyListener(this);
			((GridData)lineLowPercentageText.getLayoutData()).widthHint = 35;
			((GridData)lineLowPercentageText.getLayoutData()).grabExcessHorizontalSpace = false;
			CommonControls.createLabel (lineRangeComp, " - ", 1); //$NON-NLS-1$
			lineHighPercentageText = CommonControls.createTextField (lineRangeComp, 1);
			lineHighPercentageText.addModifyListener(this);
			((GridData)lineHighPercentageText.getLayoutData()).widthHint = 35;
			((GridData)lineHighPercentageText.getLayoutData()).grabExcessHorizontalSpace = false;
			
			// Must come after every control above exists, because it sets the selection and text
			// of each one and each setText fires modifyText.
			loadPersistedValues();

		
		//Set the Help ID for the dialog
		PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.tpf.system.codecoverage.codecovefilter"); //$NON-NLS-1$
		
		// Applies the dialog font to the whole tree under main, including the groups and fields
		// created by CommonControls.
		Dialog.applyDialogFont(main);
    	return main;
	}

	/**
	 * Sets the enablement state for all of the other controls in this dialog 
	 * (other than the check box for the filteringAtAll property).
	 */
	private void setEnableStateOfControls(boolean enabled)
	{
	    // Each control is checked for null and disposal, so a call made before the controls are
	    // created or after they are disposed is skipped.
	    if ((moduleFilterBox != null) && (!moduleFilterBox.isDisposed())) {
	    	moduleFilterBox.setEnabled(enabled);
	    }
	    if ((moduleNamesText != null) && (!moduleNamesText.isDisposed())) {
	    	if (enabled) {
	    		// When re-enabling, the text field follows its own checkbox instead of the master
	    		// flag, so a field whose box is unticked stays disabled.
	    		moduleNamesText.setEnabled(moduleFilterBox.getSelection());
	    	}
	    	else {
	    		moduleNamesText.setEnabled(false);
	    	}
	    }
	    if ((fileExtensionsBox != null) && (!fileExtensionsBox.isDisposed())) {
	    	fileExtensionsBox.setEnabled(enabled);
	    }
	    if ((fileExtensionsText != null) && (!fileExtensionsText.isDisposed())) {
	    	if (enabled) {
	    		fileExtensionsText.setEnabled(fileExtensionsBox.getSelection());
	    	}
	    	else {
	    		fileExtensionsText.setEnabled(false);
	    	}
	    }
	    if ((sizeLowPercentageText != null) && (!sizeLowPercentageText.isDisposed())) {
	    	sizeLowPercentageText.setEnabled(enabled);
	    }
	    if ((sizeHighPercentageText != null) && (!sizeHighPercentageText.isDisposed())) {
	    	sizeHighPercentageText.setEnabled(enabled);
	    }
	    if ((lineLowPercentageText != null) && (!lineLowPercentageText.isDisposed())) {
	    	lineLowPercentageText.setEnabled(enabled);
	    }
	    if ((lineHighPercentageText != null) && (!lineHighPercentageText.isDisposed())) {
	    	lineHighPercentageText.setEnabled(enabled);
	    }
	}

	/**
	 * Gets the values previously entered by the user via this dialog and
	 * saved to the preferences.
	 */
	private void loadPersistedValues()
	{
		// If the plugin returns no preference store, nothing is loaded: the checkboxes stay
		// unticked and the percentage fields stay empty.
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		String suffix = fromCompare ? ".compare" : ""; //$NON-NLS-1$ //$NON-NLS-2$
		if(prefStore != null) {
			filterAtAll = prefStore.getBoolean(
				"filterDialog.filterAtAll" + suffix); //$NON-NLS-1$
			// The checkbox is set without firing its selection listener, so the flag is assigned
			// here and the enablement is applied later by setEnableStateOfControls.
			filterAtAllBox.setSelection(filterAtAll);
			filterOnModuleNames = prefStore.getBoolean(
				"filterDialog.filterModulesNames" + suffix); //$NON-NLS-1$
			moduleFilterBox.setSelection(filterOnModuleNames);
			String moduleNamesStr = prefStore.getString(
				"filterDialog.moduleNames" + suffix); //$NON-NLS-1$
			// The vector is built from the stored text now, so getModuleNamesToShow returns the
			// saved patterns even when okPressed does not rebuild them.
			populateModuleNamesVector(moduleNamesStr);
			moduleNamesText.setText(moduleNamesStr);
			// The field follows its own checkbox here; setEnableStateOfControls at the end can
			// still disable it when filterAtAll is false.
			moduleNamesText.setEnabled(filterOnModuleNames);

			filterOnFileExtensions = prefStore.getBoolean(
				"filterDialog.filterFileExts" + suffix); //$NON-NLS-1$
			fileExtensionsBox.setSelection(filterOnFileExtensions);
			String fileExtensionsStr = prefStore.getString(
				"filterDialog.fileExts" + suffix); //$NON-NLS-1$
			// Builds the extension list from the stored text, for the same reason as the module
			// list above.
			populateFileExtensionsVector(fileExtensionsStr);
			fileExtensionsText.setText(fileExtensionsStr);
			fileExtensionsText.setEnabled(filterOnFileExtensions);

			// The field is assigned before setText, because the range check in modifyText compares
			// fields rather than text. Each setText rechecks every field, and the fields not loaded
			// yet are still empty, so an error may show until the last value is loaded.
			sizeLowPercentage = prefStore.getInt(
				"filterDialog.sizeLowPct" + suffix); //$NON-NLS-1$
			sizeLowPercentageText.setText(Integer.toString(sizeLowPercentage));

			sizeHighPercentage = prefStore.getInt(
				"filterDialog.sizeHighPct" + suffix); //$NON-NLS-1$
			sizeHighPercentageText.setText(Integer.toString(sizeHighPercentage));
			
			lineLowPercentage = prefStore.getInt(
				"filterDialog.lineLowPct" + suffix); //$NON-NLS-1$
			lineLowPercentageText.setText(Integer.toString(lineLowPercentage));

			lineHighPercentage = prefStore.getInt(
				"filterDialog.lineHighPct" + suffix); //$NON-NLS-1$
			lineHighPercentageText.setText(Integer.toString(lineHighPercentage));

			// Runs last so the master flag overrides the per-checkbox enablement set above; for
			// example, a ticked module box with filterAtAll false still leaves its field disabled.
			setEnableStateOfControls(filterAtAll);
		}
	}

	/**
	 * @return true if the set of results is to be filtered at all
	 */
	public boolean filterAtAll() 
	{
		return filterAtAll;
	}

	/**
	 * @return true if the filter should be applied to the module names
	 */
	public boolean filterOnModuleNames() 
	{
		return filterOnModuleNames;
	}

	/**
	 * Populates moduleNames from moduleNamesStr
	 */
	private void populateModuleNamesVector(String moduleNamesStr) {
		// Splitting an empty string yields one empty element, which the length check drops, so
		// empty stored text gives an empty vector.
		String[] split = moduleNamesStr.split(","); //$NON-NLS-1$
		// A new vector is created on each call rather than cleared, so a vector a caller fetched
		// earlier keeps its old contents.
		moduleNames = new Vector<String>();
		for (int i=0;i<split.length;i++) {
			String curRegEx = split[i].trim();
			// Uppercases, turns each '*' into the regex ".*" and matches any other character
			// literally, e.g. " ab* " matches "AB" followed by anything and "cd12" matches "CD12".
			if (curRegEx.length() > 0) {
				moduleNames.add(CodeCoverageUtil.getModuleNamePattern(curRegEx));
			}
		}
	}
	
	/**
	 * @return the list of module name patterns for which to show results. 
	 */
	public Vector<String> getModuleNamesToShow() 
	{
		return moduleNames;
	}
	
	/**
	 * @return true if the filter should be applied to the file extensions
	 */
	public boolean filterOnFileExtensions() 
	{
		return filterOnFileExtensions;
	}

	/**
	 * Populates fileExtensions from fileExtensionsStr
	 */
	private void populateFileExtensionsVector (String fileExtensionsStr) {
		// Example: " c, h ,,asm" splits into " c", " h ", "" and "asm"; after trimming and
		// dropping the empty piece the list is [c, h, asm]. No case change or character check is
		// applied here.
		String[] split = fileExtensionsStr.split(","); //$NON-NLS-1$
		fileExtensions = new Vector<String>();
		for (int i=0;i<split.length;i++) {
			String curExt = split[i].trim();
			if (curExt.length() > 0) {
				fileExtensions.add(curExt);
			}
		}
	}

	/**
	 * @return the list of extensions for which to show results. 
	 */
	public Vector<String> getFileExtensionsToShow() 
	{
		return fileExtensions;
	}
	
	/**
	 * @return the low value of the range of file size percentages to display
	 */
	public int getSizeLowPercentage() 
	{
		return sizeLowPercentage;
	}

	/**
	 * @return the high value of the range of file size percentages to display
	 */
	public int getSizeHighPercentage() 
	{
		return sizeHighPercentage;
	}
	
	/**
	 * @return the low value of the range of line percentages to display
	 */
	public int getLineLowPercentage() 
	{
		return lineLowPercentage;
	}
	
	/**
	 * @return the high value of the range of line percentages to display
	 */
	public int getLineHighPercentage() 
	{
		return lineHighPercentage;
	}

	/**
	 * Rechecks every field through modifyText.
	 */
	private void revalidate() {
		// ModifyEvent is built from an Event whose widget is its source, and java.util.EventObject
		// rejects a null source, so a widget must be set; modifyText never reads which widget it
		// is.
		Event event = new Event();
		event.widget = moduleNamesText;
		modifyText(new ModifyEvent(event));
	}

	/**
	 * Listener for any modification of the text controls
	 */
	public void modifyText(ModifyEvent e) {
	    // Every check below runs on each call and none stops early. Each failure overwrites the
	    // error message, so the last failure found is the one shown.
	    if (e != null) {
	    	boolean error = false;
	        if (moduleFilterBox.getSelection()) {
	            String text = moduleNamesText.getText();
	            if ((text == null) || (text.trim().length() == 0)) {
	            	setErrorMessage(UIResources.CodeCoverageResultsFilterDialog_specifyModuleNames);
	            	error = true;
	            }
	            else {
	                // StringTokenizer skips empty tokens, so "A*,,B*" checks only two parts.
	                StringTokenizer tok = new StringTokenizer(text, ","); //$NON-NLS-1$
	                if (tok != null) {
	                    while (tok.hasMoreTokens()) {
	                    	String curPart = tok.nextToken();
	                    	if (curPart != null) {
	                    		curPart = curPart.trim();
	                    		// Each module part is at most four characters. A part of one to
	                    		// three characters must end with '*', while a part of exactly four
	                    		// needs none: "ABCD" passes, "AB" fails, "AB*" passes and "A*B"
	                    		// fails because it ends in 'B'.
	                    		if (curPart.length() > 4) {
	                    			setErrorMessage (
	                    				UIResources.CodeCoverageResultsFilterDialog_moduleNameTooLong);
	                    			error = true;
	                    		}
	                    		else if ((curPart.length() > 0) && (curPart.length() < 4)) {
	                    			if (curPart.charAt(curPart.length()-1) != '*') {
	                        			setErrorMessage (
	                        				UIResources.CodeCoverageResultsFilterDialog_asteriskLocationInvalid);
	                    				error = true;
	                    			}
	                    		}
	                    		// Only ASCII letters, digits, ',' and '*' pass; for example "AB-*"
	                    		// fails on '-', and the same part can also have failed the length
	                    		// or asterisk checks above.
	                    		for (int j=0;j<curPart.length();j++) {
	                    			char ch = curPart.charAt(j);
	                    			if (!(((ch >= 'a') && (ch <= 'z')) ||
		                    			  ((ch >= 'A') && (ch <= 'Z')) ||	 
		                    			  ((ch >= '0') && (ch <= '9')) ||	 
		                    			  (ch == ',') ||
		                    			  (ch == '*'))) {
	                        			setErrorMessage (
	                        				UIResources.CodeCoverageResultsFilterDialog_invalidCharacters);
	                    				error = true;
	                    			}
	                    		}
	                    	}
	                    }
	                }
	            }
	        }
	        // When the extension box is ticked, the field must be non-blank and every part may
	        // hold only ASCII letters; "c,h" passes and "c++" or "h1" fails. Empty parts between
	        // commas are skipped by the tokenizer.
	        if (fileExtensionsBox.getSelection()) {
	            String text = fileExtensionsText.getText();
	            if ((text == null) || (text.trim().length() == 0)) {
	            	setErrorMessage(UIResources.CodeCoverageResultsFilterDialog_fileExtsError);
	            	error = true;
	            }
	            else {
	                StringTokenizer tok = new StringTokenizer(text, ","); //$NON-NLS-1$
	                if (tok != null) {
	                    while (tok.hasMoreTokens()) {
	                    	String curPart = tok.nextToken();
	                    	if (curPart != null) {
	                    		curPart = curPart.trim();
	                    		for (int j=0;j<curPart.length();j++) {
	                    			char ch = curPart.charAt(j);
	                    			if (!(((ch >= 'a') && (ch <= 'z')) ||
		                    			  ((ch >= 'A') && (ch <= 'Z')))) {
	                        			setErrorMessage (
	                        				UIResources.CodeCoverageResultsFilterDialog_fileExtsInvalidChars);
	                    				error = true;
	                    			}
	                    		}
	                    	}
	                    }
	                }
	            }
	        }
    		{
    			// Text that does not parse leaves num at -1, so blank, "abc" or "150" all fail the
    			// 0 to 100 check. A valid value is stored in the field even when other inputs are
    			// in error.
    			String text = sizeLowPercentageText.getText();
    			int num = -1;
    			try {
    				num = Integer.parseInt(text);
    			}
    			catch (Exception e1) {}
    			if ((num >= 0) && (num <= 100)) {
    				sizeLowPercentage = num;
    			}
    			else {
        			setErrorMessage (
        				UIResources.CodeCoverageResultsFilterDialog_sizePercentageLowerErr);
    				error = true;
    			}
    		}
    		{
    			String text = sizeHighPercentageText.getText();
    			int num = -1;
    			try {
    				num = Integer.parseInt(text);
    			}
    			catch (Exception e1) {}
    			if ((num >= 0) && (num <= 100)) {
    				sizeHighPercentage = num;
    			}
    			else {
        			setErrorMessage (
        				UIResources.CodeCoverageResultsFilterDialog_sizePercentageUpperErr);
    				error = true;
    			}
    		}
    		{
    			String text = lineLowPercentageText.getText();
    			int num = -1;
    			try {
    				num = Integer.parseInt(text);
    			}
    			catch (Exception e1) {}
    			if ((num >= 0) && (num <= 100)) {
    				lineLowPercentage = num;
    			}
    			else {
        			setErrorMessage (
        				UIResources.CodeCoverageResultsFilterDialog_linePercentageLowerErr);
    				error = true;
    			}
    		}
    		{
    			String text = lineHighPercentageText.getText();
    			int num = -1;
    			try {
    				num = Integer.parseInt(text);
    			}
    			catch (Exception e1) {}
    			if ((num >= 0) && (num <= 100)) {
    				lineHighPercentage = num;
    			}
    			else {
        			setErrorMessage (
        				UIResources.CodeCoverageResultsFilterDialog_linePercentageUpperErr);
    				error = true;
    			}
    		}
	        // The ordering check runs only when every earlier check passed, because the fields may
	        // still hold old values for inputs that did not parse. For example, size 80 - 20 sets
	        // the range error and disables OK.
	        if (!error) {
	        	if (sizeLowPercentage > sizeHighPercentage) {
	    			setErrorMessage (
        				UIResources.CodeCoverageResultsFilterDialog_sizePercentageRangeErr);
	    			error = true;
	        	}
	        	if (lineLowPercentage > lineHighPercentage) {
	    			setErrorMessage (
        				UIResources.CodeCoverageResultsFilterDialog_linePercentageRangeErr);
	    			error = true;
	        	}
	        } 
	        // The null check skips calls made before the button bar exists, such as those fired by
	        // loadPersistedValues during createDialogArea; JFace creates the dialog area before
	        // the buttons.
	        Button okButton = getButton(Window.OK);
	        if (okButton != null) {
	        	okButton.setEnabled(!error);
	        }
	        // The message is cleared only when every check passed, so a fixed field does not hide
	        // an error that remains elsewhere.
	        if (!error) {
	        	setErrorMessage(null);
	        }	        	
	    }
	}
	
	protected void okPressed() {
	    // The lists are rebuilt only for filters that are ticked; otherwise they keep the vectors
	    // built in loadPersistedValues from the previously saved text.
	    if (filterOnModuleNames && !(moduleNamesText.isDisposed())) {
	    	populateModuleNamesVector(moduleNamesText.getText());
	    }
	    if (filterOnFileExtensions && !(fileExtensionsText.isDisposed())) {
	    	populateFileExtensionsVector(fileExtensionsText.getText());
	    }
		// Stores the raw text of both fields, not the built vectors, so loadPersistedValues can
		// show it again and rebuild the patterns.
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		String suffix = fromCompare ? ".compare" : ""; //$NON-NLS-1$ //$NON-NLS-2$
		if(prefStore != null) {
			prefStore.setValue(
				"filterDialog.filterAtAll" + suffix, filterAtAll); //$NON-NLS-1$
			prefStore.setValue(
				"filterDialog.filterModulesNames" + suffix, filterOnModuleNames); //$NON-NLS-1$
			prefStore.setValue(
				"filterDialog.moduleNames" + suffix, moduleNamesText.getText()); //$NON-NLS-1$
			prefStore.setValue(
				"filterDialog.filterFileExts" + suffix,  //$NON-NLS-1$
				filterOnFileExtensions);
			prefStore.setValue(
				"filterDialog.fileExts" + suffix, fileExtensionsText.getText()); //$NON-NLS-1$
			// The percentages come from the fields last set by modifyText, which holds valid
			// values whenever OK is enabled.
			prefStore.setValue(
				"filterDialog.sizeLowPct" + suffix, sizeLowPercentage); //$NON-NLS-1$
			prefStore.setValue(
				"filterDialog.sizeHighPct" + suffix, sizeHighPercentage); //$NON-NLS-1$
			prefStore.setValue(
				"filterDialog.lineLowPct" + suffix, lineLowPercentage); //$NON-NLS-1$
			prefStore.setValue(
				"filterDialog.lineHighPct" + suffix, lineHighPercentage); //$NON-NLS-1$
			// Only a persistent store is flushed to disk. A failed save is written to the trace
			// with code 225, and the dialog still closes.
			if (prefStore instanceof IPersistentPreferenceStore) {
				try {
					((IPersistentPreferenceStore)prefStore).save();
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace (CodeCoverageResultsFilterDialog.class.getName(),
						"Preference store cannot be saved: " + e.getMessage(),  //$NON-NLS-1$
						225);
				}
			}
		}
		// Closes the dialog with the OK return code. The widgets are then disposed, and only the
		// fields above remain for the getters.
		super.okPressed();
	}
}
