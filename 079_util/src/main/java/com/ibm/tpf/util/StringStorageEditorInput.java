/*
 * Presents a StringStorage as an editor input that always reports it exists and has no image,
 * adapter or persistable form, taking its name from the storage.
 */
package com.ibm.tpf.util;

import org.eclipse.core.resources.IStorage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

public class StringStorageEditorInput implements IStorageEditorInput
{
	StringStorage stringStorage;
	
	public StringStorageEditorInput(StringStorage stringStorage)
	{ 
		this.stringStorage = stringStorage; 
	}
	
	public StringStorageEditorInput(String contents)
	{ 
		this.stringStorage = new StringStorage(contents); 
	}

	public boolean exists()
	{ 
		return true; 
	}
	
	public ImageDescriptor getImageDescriptor()
	{ 
		return null; 
	}
	
	public String getName()
	{ 
		return stringStorage.getName(); 
	}
	
	public IPersistableElement getPersistable()
	{ 
		return null; 
	}
	
	public String getToolTipText()
	{
		// The tooltip is the storage name followed by the localized read-only label in
		// parentheses, so an empty name yields just the parenthesized label.
		String editorName = getName();
		String readOnly = UtitlityResources.getString("com.ibm.tpf.util.StringStorage.readOnly"); //$NON-NLS-1$
		return editorName +" ("+readOnly+")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public <T> T getAdapter(Class<T> adapter)
	{
		return null;
	}

	public IStorage getStorage()
	{
		return stringStorage;
	}
}
