/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.load.MergeLoadMutator, written from its callers in
 * the TPF RTC integration: writes loaded items into a sandbox, merging with what is there. Each operation is bracketed by startOperation and endOperation.
 */
package com.ibm.team.filesystem.client.internal.load;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.internal.operations.ILoadMutator;
import com.ibm.team.filesystem.client.operations.LoadDilemmaHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class MergeLoadMutator implements ILoadMutator
{
	protected final ISandbox sandbox;
	protected final LoadDilemmaHandler dilemmaHandler;

	public MergeLoadMutator(ISandbox sandbox, LoadDilemmaHandler dilemmaHandler)
	{
		this.sandbox = sandbox;
		this.dilemmaHandler = dilemmaHandler;
	}

	protected void startOperation()
	{
	}

	protected void endOperation()
	{
	}

	/** Removes a file whose load did not complete. */
	protected void deleteIncompleteFile(ILocation copyFileAreaRoot, IRelativeLocation path) throws FileSystemException
	{
	}

	/** The items in a folder of the sandbox. */
	protected List<IShareable> getActualContents(ISandbox sandbox, IRelativeLocation parentFolder)
	{
		return Collections.emptyList();
	}

	/** Where the contents of a loaded file go. */
	protected OutputStream getFileOutputStream(ILocation location) throws IOException
	{
		throw new IOException("No storage for " + location); //$NON-NLS-1$
	}
}
