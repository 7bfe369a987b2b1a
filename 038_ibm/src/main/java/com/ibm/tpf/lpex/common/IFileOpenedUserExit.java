package com.ibm.tpf.lpex.common;

import com.ibm.lpex.core.LpexView;

import org.eclipse.core.resources.IFile;

	/**
	 * This interface defines the user exit which is called whenever a file is opened in the
	 * product.
	 */
public interface IFileOpenedUserExit
{

	/**
	 * Perform processing after the file is opened in the
	 * product. The IFile is passed here to provide further information
	 * on the file if the processing needs it.
	 * 
	 * @param file org.eclipse.core.resources.IFile
	 *			file object for the file being opened.
     * @param lpex_view
     *           The LPEX view which provides the means to manipulate
     *           text in the open file.
	 */	
	public void fileOpened(IFile file, LpexView lpex_view);
}
