/*
 * Collects one or more source segment names for the make configuration, either typed as a
 * comma-separated list or filled in from a remote file browse dialog. Every change to the name
 * field validates each token: it must not already be in the segment vector, its extension must be
 * allowed for the source type, and it must not repeat another token in the same entry. OK and
 * Apply stay disabled until all tokens pass. In add mode each apply appends one new segment per
 * token to the shared vector and clears the field, so several batches can be added before closing;
 * in edit mode the one passed-in segment is renamed in place. After closing, the caller reads
 * getBuffer, isInputChanged and getLastModifiedSegment.
 */
package com.ibm.tpf.core.make.ui.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.TPFMakeSourceSegment;
import com.ibm.tpf.core.make.TPFMakefileHelper;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class AddSourceSegmentDialog extends TitleAreaDialog 
                                    implements Listener, IBrowseDialogValidator
{
	
	////////////////////////////////////////////////////////
	// member variables 
	////////////////////////////////////////////////////////
	private TPFMakeSourceSegment selectedSourceSegment;
	private Text             name;
    private Button           browse;
    private Button           okButton, applyButton;
    /**
     * The caller's vector, stored by reference, so segments added by Apply go straight into it; if
     * it was null, applyPressed creates a new one, which getBuffer then returns.
     */
    private Vector<TPFMakeSourceSegment>     buffer;
    /**
     * Values 0 to 5 each pick a title, a browse filter and an extension list; any other value
     * gives an empty title, no filter, and accepts every extension.
     */
    private int              sourceType;
    /**
     * Set only by the edit constructor; it hides the Apply button and makes applyPressed rename
     * the given segment instead of adding new ones.
     */
    private boolean          editMode = false;
    /**
     * Set by any apply that had non-blank text and never reset, so it stays true even if a later
     * apply finds the field empty.
     */
    private boolean          inputChanged = false;
    /**
     * In add mode, the segment made from the last non-blank token, e.g. "b.c" for "a.c, b.c".
     */
    private TPFMakeSourceSegment lastModifiedSegment = null;

    
    ////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////
	/**
	 * Creates a new AddSourceSegmentDialog
	 * @param parentShell
	 * @param sourceType
	 */
	public AddSourceSegmentDialog(Shell parentShell, Vector<TPFMakeSourceSegment> existingSourceSegments, int sourceType)
	{
		// No segment is selected, so editMode stays false and the dialog adds new segments.
		super(parentShell);
		this.buffer = existingSourceSegments;
		this.sourceType = sourceType;				
	}

	/**
	 * Creates a new AddSourceSegmentDialog
	 * @param parentShell
	 * @param sourceType
	 * @param existingSourceFileName
	 */
	public AddSourceSegmentDialog(Shell parentShell, Vector<TPFMakeSourceSegment> existingSourceSegments, int sourceType, TPFMakeSourceSegment existingSourceFileName)
	{
		super(parentShell);
		this.buffer = existingSourceSegments;
		this.sourceType = sourceType;
		// The segment is renamed in place by applyPressed, so the caller sees the new name through
		// its own reference.
		this.selectedSourceSegment = existingSourceFileName;
		this.editMode = true;		
	}
	
	///////////////////////////////////////////////////////////////
	// Overridden methods
	///////////////////////////////////////////////////////////////
    
	protected void buttonPressed(int buttonId) {
		// 99 is the id of the Apply button
		if (99 == buttonId) {
			// Apply runs first; the base class then handles the id, and because 99 is neither OK
			// nor Cancel the dialog stays open for another entry.
			applyPressed();
		}
		
		super.buttonPressed(buttonId);
	}

	protected void createButtonsForButtonBar(Composite parent)
	{		
		// The base class routes this button to okPressed.
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		if (!editMode) {
			// The Apply button is created only in add mode, so applyButton stays null in edit mode
			// and enableApplyButton does nothing.
			applyButton = createButton(parent, 99, CommonResources.getString("Apply"), false);			
		}					
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		
		// Disable OK and Apply buttons (enabled when correct data is entered)
		enableOKButton(false);
		// These run after createDialogArea; in edit mode the Modify event from filling the name
		// field found okButton still null, so OK stays disabled until the text is edited again.
		enableApplyButton(false);
	}
	
    protected Control createDialogArea(Composite parent)
    {
        setTitle(getTitle());
        setMessage(TPFMakeResouces.getString("Source.Dialog.Message"));
        
        if (editMode) {
        	parent.getShell().setText(TPFMakeResouces.getString("Source.Edit.Dialog.Title"));        	
        } else {
        	parent.getShell().setText(TPFMakeResouces.getString("Source.Add.Dialog.Title"));
        }          		
        
        Composite parentComposite = (Composite)super.createDialogArea(parent);               
        
        Composite composite = CommonControls.createComposite(parentComposite, 4);
        
        CommonControls.createLabel(composite, TPFMakeResouces.getString("Source.Name"));
        name = CommonControls.createTextField(composite, 2);
		// Every keystroke, and every setText, including the one from the browse dialog, runs
		// handleModify.
		name.addListener(SWT.Modify, this);
		
		// populate if this is edit mode
		if (selectedSourceSegment != null) {
			// Setting the text fires a Modify event, but the buttons do not exist yet, so only the
			// error message is affected.
			name.setText(selectedSourceSegment.getName());
		}
		
        browse = CommonControls.createButton(composite, CommonResources.getString("Browse"));
        browse.addListener(SWT.Selection, this);
        
        setErrorMessage(null);
        if (editMode) {
	        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("editsource"));
        }
        else {
	        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("addsource")); 
        }
        return composite;
    }

    ////////////////////////////////////////////////////////
    // methods used for manipulating the dialog
    ////////////////////////////////////////////////////////
    /**
     * Returns the proper title for the dialog depending on the
     * source type 
     */
    private String getTitle()
    {
    	String title = "";
    	switch (sourceType) {
    	
    		// Each case looks up the resource key for one source type; with no default, any other
    		// value returns the empty string.
    		case 0:
    			title = TPFMakeResouces.getString("Source.Tab.C");
    			break;    			
    		case 1:
    			title = TPFMakeResouces.getString("Source.Tab.CPP");
    			break;
    		case 2:
    			title = TPFMakeResouces.getString("Source.Tab.ASM");
    			break;
    		case 3:
    			title = TPFMakeResouces.getString("Source.Tab.SQC");
    			break;
    		case 4:
    			title = TPFMakeResouces.getString("Source.Tab.SQA");
    			break;
    		case 5:
    			title = TPFMakeResouces.getString("Source.Tab.SBT");
    			break;
    	}    	
    	
    	return title;
    }
    
	private void applyPressed() {
		if (null == buffer) {
			buffer = new Vector<TPFMakeSourceSegment>();
		}
		// A blank or whitespace-only field adds nothing and leaves inputChanged unchanged.
		if ((null != name) && (name.getText().trim().length() > 0)) {
			
			// Modify existing source segment if this is edit mode
	    	if (!editMode) {
				// Parse tokens, using comma as a delimiter
				StringTokenizer all_name_tokens = new StringTokenizer(name.getText(), ",");
				
				TPFMakeSourceSegment segment = null;
				while (all_name_tokens.hasMoreTokens()) {
					// Tokens are trimmed and blank ones are skipped: "a.c, ,b.c" adds two
					// segments, "a.c" and "b.c".
					String segmentText = all_name_tokens.nextToken().trim();				
					
					if (segmentText.length() > 0) {
						segment = new TPFMakeSourceSegment(segmentText);
						lastModifiedSegment = segment;
						buffer.addElement(segment);						
					}
				}
			} else {
				// The whole field text is used as one name, untrimmed and not split at commas.
				selectedSourceSegment.setName(name.getText());
				lastModifiedSegment = selectedSourceSegment;
			}
			
			// Clearing the field fires Modify, which disables OK and Apply and clears the error,
			// ready for the next entry.
			name.setText("");
			
			inputChanged = true;
		}
	}
	
	protected void okPressed() {
		// OK is enabled only when the field is valid, so it always saves the current text before
		// the dialog closes.
		applyPressed();
        super.okPressed();
    }

    public Vector<TPFMakeSourceSegment> getBuffer()
    {
    	return buffer;
    }

	/////////////////////////////////////////
    // callbacks
    /////////////////////////////////////////
    
	/**
	 * The callback method
	 * <br>From the Listener interface. 
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		switch (event.type) {
			case SWT.Modify:
				handleModify(event);				
				break;
			case SWT.Selection:
				handleSelection(event);				
				break;
		}
	}	

    private void handleSelection(Event event) {
    	if(event.widget == browse) {		
    		// Multiple selection is allowed, and this dialog is registered as a validator, so the
    		// browse dialog checks each chosen path with validate(ConnectionPath) and the same
    		// name rules.
    		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE); 
    		validator.setAllowMultipleSelection(true);
    		validator.addValidator(this);
    		validator.setRemoteObjectOnly(true);

    		// set file filters
    		FilterGroup filterGroup = null;

    		// The filter uses the same source-type numbering as getTitle; for other values no
    		// filter is set.
    		switch (sourceType) {

    		case 0:
    			filterGroup = new FilterGroup(TPFMakeResouces.getString("C.Filter.Group"),  //$NON-NLS-1$
    					TPFMakeResouces.getString("C.Filter.Extension")); //$NON-NLS-1$				
    			break;                            
    		case 1:    
    			filterGroup = new FilterGroup(TPFMakeResouces.getString("CPP.Filter.Group"), //$NON-NLS-1$
    					TPFMakeResouces.getString("CPP.Filter.Extension")); //$NON-NLS-1$
    			break;    		
    		case 2:    			
    			filterGroup = new FilterGroup(TPFMakeResouces.getString("ASM.Filter.Group"), //$NON-NLS-1$
    					TPFMakeResouces.getString("ASM.Filter.ASM.Extension")); //$NON-NLS-1$
    			break;
    		case 3:
    			filterGroup = new FilterGroup(TPFMakeResouces.getString("SQC.Filter.Group"), //$NON-NLS-1$
    					TPFMakeResouces.getString("SQC.Filter.Extension")); //$NON-NLS-1$
    			break;
    		case 4:
    			filterGroup = new FilterGroup(TPFMakeResouces.getString("SQA.Filter.Group"), //$NON-NLS-1$
    					TPFMakeResouces.getString("SQA.Filter.Extension")); //$NON-NLS-1$
    			break;
    		case 5:
    			filterGroup = new FilterGroup(TPFMakeResouces.getString("SBT.Filter.Group"), //$NON-NLS-1$
    					TPFMakeResouces.getString("SBT.Filter.Extension")); //$NON-NLS-1$				
    			break;
    		}

    		if (filterGroup != null) {
    			validator.setFileFilters(filterGroup);
    		}

    		BrowseRSEDialog browseDialog = 
    			new BrowseRSEDialog(browse.getShell(), validator); 

    		if(browseDialog.open() == Window.OK) {	
    			ConnectionPath[] selected_files = browseDialog.getConnectionPaths();    			
    			if(selected_files != null) {				
    				String all_names = validator.getDelimitedFileNamesFor(selected_files);				
    				// Replacing the text fires Modify, so the browsed names go through the full
    				// validation just like typed ones.
    				name.setText(all_names);				
    			}
    		}
    	}
    }
	
	/**
	 * Callback for text modify events
	 *
	 */
	private void handleModify(Event event)
	{
		SystemMessagePackage msgPackage = null;
		if (event.widget == name) {
			// Only whitespace counts as empty; in that case both buttons are disabled and the
			// error is cleared.
			if (name.getText().trim().length() != 0) {
				// Validate each one of the tokens
				StringTokenizer all_names = new StringTokenizer(name.getText(), ",");
				
				// The array is sized from the token count before any token is read; if a token
				// fails, the loop stops early, but the array is then only used when every token
				// passed.
				String[] s_all_names = new String[all_names.countTokens()];
				
				int index = 0;
				while (all_names.hasMoreTokens()) {
					s_all_names[index] = all_names.nextToken().trim(); 					
					// Blank tokens pass, because they match no buffer entry and
					// hasValidFileExtension accepts blank names; applyPressed later skips them.
					msgPackage = validate(s_all_names[index++]);					
					if (msgPackage != null) {
						break;
					}
				}
				
				if (msgPackage == null) {
					// The check for repeats within the entry runs only after every token has
					// passed on its own, so at most one message is shown: e.g. "x.c,x.c" passes
					// per token and then fails here.
					msgPackage = validate(s_all_names);
				}
				
				enableOKButton(msgPackage == null);					
									
				if (!editMode) {
					enableApplyButton(msgPackage == null);
				}				
			} else {
				enableOKButton(false);
				
				if (!editMode) {
					enableApplyButton(false);
				}
			}
			
			if (msgPackage != null) {
				setErrorMessage(msgPackage.getErrorWithInstructions());
			} else {
				setErrorMessage(null);
			}
		}			
	}

	private void enableOKButton(boolean enable) {
		if (okButton != null) {
			okButton.setEnabled(enable);
		}
	}
	
	private void enableApplyButton(boolean enable) {
		if (applyButton != null) {
			applyButton.setEnabled(enable);
		}
	}
	
	//////////////////////////////////////////////////////
	// Validation methods
	//////////////////////////////////////////////////////	
	/**
	 * @see IBrowseDialogValidator#validate(ConnectionPath)
	 */
	public SystemMessagePackage validate(ConnectionPath path)
	{
		// A null path is not an error; otherwise the path's filter string gets the same duplicate
		// and extension checks as a typed name.
		if (null != path) {
			return validate(path.getFilter());
		}
		
		return null;
	}
	
	public SystemMessagePackage validate(ConnectionPath[] path) {
		// Returns null for any array, so the browse dialog raises no error for the selection as a
		// whole.
		return null;
	}
	
	////////////////////////////////////////////////////////
	// methods used for validating the data entered
	////////////////////////////////////////////////////////
	/**
	 * Returns an error message if the source segment passed in already
	 * exists in the buffer or has an invalid file extension, null otherwise
	 * @param filename the name of the source file/segment to check for
	 */
	private SystemMessagePackage validate(String filename)
	{
		SystemMessagePackage sysMsgPackage = null;
		SystemMessage msgObj = null;
		String[] subVars = new String[0];
		
		// The duplicate check comes before the extension check, so a name already in the list
		// reports TPFC5500 even if its extension is also wrong.
		if (existsInList(filename)) {
			msgObj = TPFCorePlugin.getDefault().getPluginMessage("TPFC5500");		
			subVars = new String[] {filename};
		} else if (!hasValidFileExtension(filename)) {
			msgObj = TPFCorePlugin.getDefault().getPluginMessage("TPFC5501");
			// For an extension error, the message substitutes the list of extensions allowed for
			// this source type.
			subVars = TPFMakefileHelper.getValidFileExtensionList(sourceType);	
		}
		
		if (msgObj != null) {						
			sysMsgPackage = new SystemMessagePackage(msgObj, subVars);			
		}		
		
		return sysMsgPackage;
	}

	/**
	 * Returns an error message if a name occurs more than once in the
	 * given list, null otherwise
	 * @param all_names the names of the source files/segments to check
	 */
	private SystemMessagePackage validate(String[] all_names)
	{	
		SystemMessagePackage error_message = null;
		
		// Each pair is compared once, with j starting after i; break leaves only the inner loop,
		// so a later repeated name replaces the message: for "a,b,a,b", i=0 finds "a", then i=1
		// finds "b", and "b" is reported.
		for (int i = 0; i < all_names.length; i++)
		{
			// we can start from i + 1
			for (int j = i + 1; j < all_names.length; j++)
			{
				// Empty names never count as repeats, and the comparison is case-sensitive, so
				// "A.c" and "a.c" both pass.
				if (all_names[i].length() > 0 && all_names[i].equals(all_names[j]))
				{
					error_message = new SystemMessagePackage(
							TPFCorePlugin.getDefault().getPluginMessage(
									"TPFC5504"), 
							new String[] {all_names[i]});
					break;
				}
			}	
		}
	    
	    return error_message;
	}
	
	private boolean existsInList(String filename) {
		boolean exists = false;
		
		if (buffer != null) {
			String currFilename = "";
			
			TPFMakeSourceSegment srcSegment = null;						
			for (Iterator<TPFMakeSourceSegment> i = buffer.iterator(); i.hasNext();) {
				srcSegment = i.next();
				currFilename = srcSegment.getName();
				
				// Exact, case-sensitive match on the segment name; a null buffer means nothing
				// exists yet.
				if (currFilename.equals(filename)) {
					exists = true;
					
					break;
				}
			}				
		}
		
		return exists;
	}
	
	private boolean hasValidFileExtension(String filename) {
		String fileExtension = "";
		
		// A null or blank name passes, as does any source type outside 0 to 5, because both fall
		// through to the final return true.
		if (filename != null && filename.trim().length() > 0) {
			fileExtension = ConnectionPath.getFileExtension(filename.trim());
			
			switch (sourceType) {				
				case 0:
					return validateFileExtension(ITPFMakeConstants.C_SRC_SEGMENT_EXTENSION_LIST, fileExtension);
				case 1:
					return validateFileExtension(ITPFMakeConstants.CPP_SRC_SEGMENT_EXTENSION_LIST, fileExtension);
				case 2:
					return validateFileExtension(ITPFMakeConstants.ASM_SRC_SEGMENT_EXTENSION_LIST, fileExtension);
				case 3:
					return validateFileExtension(ITPFMakeConstants.SQC_SRC_SEGMENT_EXTENSION_LIST, fileExtension);
				case 4:
					return validateFileExtension(ITPFMakeConstants.SQA_SRC_SEGMENT_EXTENSION_LIST, fileExtension);
				case 5:
					return validateFileExtension(ITPFMakeConstants.SBT_SRC_SEGMENT_EXTENSION_LIST, fileExtension);
			}
		}
		
		return true;
	}
	
	private boolean validateFileExtension(String[] validFileExt, String fileExtension) {
		boolean isValid = false;
		
		for (int i = 0; i < validFileExt.length; i++) {
			String curr = validFileExt[i];
			// Only the text after an entry's last dot is compared, ignoring case: an entry "*.c"
			// matches extension "C"; an entry with no dot is compared whole, since lastIndexOf
			// gives -1 and substring(0) keeps everything.
			if (curr.substring(curr.lastIndexOf(".") + 1).equalsIgnoreCase(fileExtension)) { //$NON-NLS-1$
				return true;
			}
		}
		
		return isValid;
	}

	public boolean isInputChanged() {
		return inputChanged;
	}

	public TPFMakeSourceSegment getLastModifiedSegment(){
		return lastModifiedSegment;
	}
}
