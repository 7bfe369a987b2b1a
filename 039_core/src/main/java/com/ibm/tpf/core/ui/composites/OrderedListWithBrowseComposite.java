package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.StringTokenizer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Listener;

/**
 * Ordered list whose entries can be typed or picked as remote files, several at once, separated by
 * semicolons.
 */
public class OrderedListWithBrowseComposite extends AbstractOrderedListWithBrowseComposite
{	
    public OrderedListWithBrowseComposite(IBuildTargetContainer container, 
    		                              Listener buildTarget,
                                          String qualifier)
    {
		super(container, buildTarget, qualifier);
    }

	/**
	 * Handles the browse button.
	 */
	public void handleBrowse() 
	{		
		// Initializing a BrowseValidator which is sent to the BrowseRSEDialog
		// to restrict what the user may select.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY); 
        
        // this flag will be used to determine which mode to run BrowseRSEDialog
        // local is false, remote is true
        validator.setRemoteObjectOnly(true);

        // this validator will allow selection of files
        validator.setShowFiles(true);
        
        /*
         * set the allowMultipleSelection for TPF on true
         * a multiple selection is allowed
         */
        validator.setAllowMultipleSelection(true);
        
        /*
         * set the multipath separator to ; for TPF
         * multiple selected filenames need to be separated by ;
         */
        validator.setMultiPathSeparator(";".charAt(0));
        
        // Only on OK is the text replaced; on cancel the typed text stays as it was.
        BrowseRSEDialog browseDialog = new BrowseRSEDialog(browseButton.getShell(), validator);
		if (browseDialog.open() == Window.OK) 
        {
            // join the selected paths with the separator
            ConnectionPath[] paths = browseDialog.getConnectionPaths();
            StringBuffer pathsList = new StringBuffer();
            for (int i=0; i<paths.length; i++) 
            {
            	ConnectionPath path = paths[i];
                pathsList.append(path.getPath());
                // No separator after the last path; three paths give "a;b;c".
                if (i != paths.length - 1) 
                {
                    pathsList.append(";");
                }
            }
        	newText.setText(pathsList.toString());
            addButton.setFocus();
        } 
	}

	/**
	 * handles the adding an entry to the list
	 */
	protected void handleAdd() 
	{
		String input = newText.getText().trim();
		// countTokens uses the semicolon delimiter and checks that the input holds at least one
		// entry. nextToken(";") splits on semicolons, so "a;b" adds "a" and "b", and empty
		// segments as in "a;;b" are skipped.
		StringTokenizer tokenizer = new StringTokenizer(input, ";");

		if((tokenizer != null) && (tokenizer.countTokens() > 0))
		{
			while(tokenizer.hasMoreTokens())
			{
				listBox.add(tokenizer.nextToken(";"));
			}
		}

		// Cleared after adding so the next entry starts blank.
		newText.setText("");
        newText.setFocus();
	}
}
