package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.StringTokenizer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Listener;

public class OrderedListWithBrowseComposite
				extends 
					AbstractOrderedListWithBrowseComposite
{

	public OrderedListWithBrowseComposite(IBuildTargetContainer container, Listener listener, String qualifier)
	{
		super(container, listener, qualifier);
	}

	/**
	 * Handle Browse button events.
	 */
	public void handleBrowse()
	{
		BrowseValidator validator = new BrowseValidator(3);
		validator.setRemoteObjectOnly(true);
		validator.setShowFiles(true);
		validator.setAllowMultipleSelection(true);
		// ';' must match the separator used to join the paths below and to split them in
		// handleAdd.
		validator.setMultiPathSeparator(";".charAt(0)); //$NON-NLS-1$
		BrowseRSEDialog browseDialog = 
				new BrowseRSEDialog(browseButton.getShell(), validator);

		if (browseDialog.open() == Window.OK)
		{
			ConnectionPath[] paths = browseDialog.getConnectionPaths();
			
			StringBuffer pathsList = new StringBuffer();
			
			// Joins the paths with ';' between them and none at the end, e.g. "a" and "b" give
			// "a;b".
			for(int i=0;i<paths.length;i++)
			{
				ConnectionPath path = paths[i];
				
				pathsList.append(path.getPath());
				
				if (i != paths.length-1)
				{
					pathsList.append(";"); //$NON-NLS-1$
				}								
			}
			
			newText.setText(pathsList.toString());
			// Focus moves to Add so the user can confirm the chosen paths straight away.
			addButton.setFocus();
		}
	}
	
	/**
	 * Handle Add button events.
	 */
	protected void handleAdd()
	{
		String input = newText.getText().trim();

		// The check uses the semicolon delimiter, so input without an entry adds nothing.
		StringTokenizer tokenizer = new StringTokenizer(input, ";");
		if(tokenizer != null && tokenizer.countTokens()>0)
		{
			while(tokenizer.hasMoreTokens())
			{
				// Entries keep their inner spaces, e.g. "a b;c" adds "a b" and "c".
				listBox.add(tokenizer.nextToken(";")); //$NON-NLS-1$
			}
		}

		// The field is cleared even when nothing was added.
		newText.setText("");
		newText.setFocus();
	}
}
