package com.ibm.tpf.dfdl.core.ui.actions;

import com.ibm.tpf.dfdl.core.common.ITDDTConstants;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IViewActionDelegate;

/**
 * Base for view action delegates, giving each the ITDDTConstants values.
 */
public abstract class TDDTActionDelegate implements IViewActionDelegate, ITDDTConstants{

	/**
	 * Returns true if the file's contents can be opened; the stream is closed again.
	 */
	protected static boolean hasContents(IFile file) throws Exception
	{
		InputStream in = file.getContents();
		if (in == null)
		{
			return false;
		}
		in.close();
		return true;
	}
}
