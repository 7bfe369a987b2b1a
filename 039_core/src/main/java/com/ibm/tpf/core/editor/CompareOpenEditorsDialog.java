package com.ibm.tpf.core.editor;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.internal.Workbench;

/**
 * Lets the user pick another open file to compare with the active editor's file. Combo entries are
 * remote display names, and _remoteHash maps each name back to its ConnectionPath.
 */
public class CompareOpenEditorsDialog extends TitleAreaDialog 
{
	// controls for the dialog
	private Text _text;
	private Combo _combo;
	
	// the active file we're comparing
	private ConnectionPath _active;
	
	// the hash between the combo entries and connection paths.
	private HashMap<String, ConnectionPath> _remoteHash = new HashMap<String, ConnectionPath>();
	
	// the current combo selection
	protected String _key = null;
	
	/**
	 * Ctor.
	 */
	public CompareOpenEditorsDialog(Shell parentShell) 
	{
		super(parentShell);
	}
	
	/**
	 * Creates the dialog area for the compare dialog.
	 * @param parent - the parent composite.
	 */
    protected Control createDialogArea(Composite parent) 
    {
    	// set the dialog title and message
        setTitle(TPFCoreAccessor.getString("Compare.title")); //$NON-NLS-1$
        parent.getShell().setText(TPFCoreAccessor.getString("Compare.title")); //$NON-NLS-1$
        setMessage(TPFCoreAccessor.getString("Compare.text")); //$NON-NLS-1$
    	
    	// create the main composite
    	Composite main = new Composite(parent, SWT.NONE);
    	GridLayout mainLayout = new GridLayout();
    	main.setLayout(mainLayout);
    	GridData data = new GridData(GridData.VERTICAL_ALIGN_FILL | 
    			GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
    	main.setLayoutData(data);
    	
    	// add the compare label
    	CommonControls.createLabel( main, TPFCoreAccessor.getString("Compare.prompt") );
    	
    	// add the active filename
    	_text = CommonControls.createTextField(main, 1);
    	// getFileName(..., true) also stores _active. getActiveFileConnectionPath is only set once
    	// the dialog area has been created.
    	_text.setText( getFileName(getActiveFile(), true) );
    	_text.setEditable( false );
    	
    	// add the with label
    	CommonControls.createLabel( main, TPFCoreAccessor.getString("Compare.with") );
    	
    	// add the combo box
    	_combo = CommonControls.createCombo( main, true );
    	// Each entry added here is also put into _remoteHash through getFileName(..., false).
    	addComboEntries();
    	_combo.addSelectionListener( new SelectionListener()
    			{

					public void widgetDefaultSelected(SelectionEvent arg0) 
					{
						widgetSelected(arg0);
					}

					public void widgetSelected(SelectionEvent arg0) 
					{
						_key = _combo.getItem(_combo.getSelectionIndex());						
					}
    			});
    	
    	// Preselects the first entry so _key is set even if OK is pressed without touching the
    	// combo. With an empty combo, _key stays null and getSelectedCompareConnectionPath returns
    	// null.
    	if (_combo.getItemCount() > 0)
    	{
    		_key = _combo.getItem(0);
    		_combo.select(0);
    	}
    	
    	return main;
	}

	/**
	 * populate the combo box with filenames.
	 */
	private void addComboEntries()
	{
		IFile currentFile = getActiveFile();
		
		// get the active workbench
		Workbench workbench = Workbench.getInstance();
		if (workbench != null)
		{
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if (window != null)
			{
				IWorkbenchPage page = window.getActivePage();
				if (page != null)
				{
					// loop through all opened files
					IEditorReference[] references = page.getEditorReferences();
					for (int i=0; i<references.length; i++)
					{
						try 
						{
							// if this resource is an IFile and not the current file
							// add it
							if (references[i].getEditorInput() instanceof IFileEditorInput)
							{
								IFile file = ((IFileEditorInput)references[i].getEditorInput()).getFile();
								// If there is no active file, currentFile is null, equals() is
								// false and every open file is listed.
								if (!file.equals(currentFile))
								{
									String name = getFileName( file, false );
									
									// Two files with the same display name are given distinct
									// names, so each entry resolves to its own path. An empty
									// name has no mapped path and is not listed.
									if (name.length() > 0)
									{
										addName( name );
									}
								}
							}
						} 
						catch (PartInitException e) 
						{
							TPFCorePlugin.logError("Unexpected error comparing files", e); //$NON-NLS-1$
						}
					}
				}
			}
		}
	}

	/*
	 * Add the filename to the combo entry
	 */
	private void addName(String name) 
	{
		for (int i=0; i<_combo.getItemCount(); i++)
		{
			String comboName = _combo.getItem(i);
			// Insertion keeps the combo sorted ascending by case-sensitive String.compareTo. For
			// example, "b" goes into ["a", "c"] at index 1. Equal names go after existing ones.
			if (comboName.compareTo(name) > 0)
			{
				_combo.add(name, i);
				return;
			}
		}
		
		// just add it.
		_combo.add(name);
	}

	/*
	 * Get the filename for the given resource.  In this case, the filename is
	 * going to be based on the path name on the remote system.
	 */
	private String getFileName(IFile file, boolean activeFile) 
	{
		// Returned unchanged when file is null or no remote path can be found. In that case
		// neither _active nor _remoteHash is updated.
		String name = ""; //$NON-NLS-1$
		ConnectionPath remote_location = null;
		
		if (file != null)
		{
			// get the remote location of the file
			remote_location = RSETempProjectManager.getConnectionPathRepresentation(file);
			if (remote_location == null)
			{
				try 
				{
					// Fallback for files that have no RSE temp-project mapping: build the path
					// from the local OS location instead.
					remote_location = ConnectionManager.createConnectionPath(file.getLocation().toOSString(), ConnectionPath.IS_NOT_DIRECTORY);
				} 
				catch (InvalidConnectionInformationException e) 
				{
					SystemBasePlugin.logError("Unexpected errror retrieving file name for compare", e); //$NON-NLS-1$
					// The empty name is skipped by addComboEntries, so no blank entry is shown.
					return name;
				}
			}
			
			if (remote_location != null)
			{
				name = remote_location.getDisplayName();
				
				//if we are dealing with the active editor, store it
				if (activeFile)
				{
					_active = remote_location;
				}
				else
				{
					String unique = name;
					for (int n = 2; _remoteHash.containsKey(unique); n++)
					{
						unique = name + " (" + n + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
					name = unique;
					_remoteHash.put(name, remote_location);
				}
			}
			else
			{
				SystemBasePlugin.logError("Unexpected error retrieving file name for compare:" + file.getLocation().toOSString()); //$NON-NLS-1$
			}
		}
		return name;
	}
	
	/*
	 * Get the current active file opened in an editor
	 */
	private IFile getActiveFile()
	{
		// get the active workbench
		Workbench workbench = Workbench.getInstance();
		if (workbench != null)
		{
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if (window != null)
			{
				IWorkbenchPage page = window.getActivePage();
				if (page != null && page.getActiveEditor() != null)
				{
					IEditorPart editor = page.getActiveEditor();
			   IEditorInput obj = editor.getEditorInput();
			   if (obj instanceof IFileEditorInput)
			   {
			   	return ((IFileEditorInput)obj).getFile();
			   }
				}
			}
		}
		// Null when there is no active page or editor, or when its input is not a file.
		return null;
	}
	
	/**
	 * Get the active file's connection path from this dialog.
	 * @return ConnectionPath
	 */
	public ConnectionPath getActiveFileConnectionPath()
	{
		return _active;
	}
	
	/**
	 * Get the currently selected file's connection path.
	 * @return ConnectionPath
	 */
	public ConnectionPath getSelectedCompareConnectionPath()
	{
		// Null when _key is null or has no entry in the hash.
		return _remoteHash.get(_key);
	}
}
