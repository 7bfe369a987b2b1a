/*
 * Supplies the load and update mutators that write source-control content into sandboxes kept on a
 * remote host through RSE remote file subsystems. Both mutators mark their sandboxes in use with
 * the shared static RemoteChangeListener when an operation starts. They free those sandboxes when
 * it ends, inside a try whose finally still runs the superclass end step. Every file access
 * resolves a location to a Shareable, then adapts its file storage to an IRemoteFile and its
 * IRemoteFileSubSystem. Writes go through anonymous OutputStream wrappers over the subsystem's
 * stream, and closing a wrapper calls RemoteFileStore.updateLocalWorkingCopies for that file.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.IFileStorage;
import com.ibm.team.filesystem.client.internal.Shareable;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileArea;
import com.ibm.team.filesystem.client.internal.load.MergeLoadMutator;
import com.ibm.team.filesystem.client.internal.load.UpdateMutator;
import com.ibm.team.filesystem.client.internal.operations.ILoadMutator;
import com.ibm.team.filesystem.client.internal.operations.IUpdateMutator;
import com.ibm.team.filesystem.client.operations.IDownloadListener;
import com.ibm.team.filesystem.client.operations.LoadDilemmaHandler;
import com.ibm.team.filesystem.client.operations.UpdateDilemmaHandler;
import com.ibm.team.filesystem.common.internal.dto.FileAreaUpdateReport2;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.scm.client.IConnection;
import com.ibm.team.scm.common.dto.IComponentStateSummary;
import com.ibm.team.scm.common.dto.IItemUpdateReport;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteStorageManager extends CommonRemoteStorageManager
{
	/**
	 * Returns the single listener created and installed when this class is initialized; each
	 * mutator below reports sandbox use to RemoteChangeListener through static calls.
	 */
	public static RemoteChangeListener getChangeListener()
	{
		return listener;
	}

	private static final RemoteChangeListener listener = new RemoteChangeListener();
	/**
	 * Static initializers run in textual order, so the field above is already set here, and
	 * install runs once per class load.
	 */
	static
	{
		listener.install();
	}

	@Override
	public ILoadMutator getLoadMutator(ISandbox sandbox, LoadDilemmaHandler loadProblemHandler)
	{
		// The load mutator's start and end hooks bracket the load with sandboxInUse and
		// sandboxFree on the same sandbox root.
		return new MergeLoadMutator(sandbox, loadProblemHandler)
		{
			@Override
			protected void startOperation()
			{
				// The superclass start step runs first, and only then is the sandbox marked in
				// use.
				super.startOperation();
				// The cast assumes the sandbox root is a RemoteFileLocation; any other root type
				// raises a ClassCastException here and in endOperation.
				RemoteFileLocation sandboxLoc = (RemoteFileLocation) sandbox.getRoot();
				RemoteChangeListener.sandboxInUse(sandboxLoc);
			}

			@Override
			protected void endOperation()
			{
				try
				{
					RemoteFileLocation sandboxLoc = (RemoteFileLocation) sandbox.getRoot();
					RemoteChangeListener.sandboxFree(sandboxLoc);
				}
				finally
				{
					// Runs even if sandboxFree throws, so the superclass always gets its end step.
					super.endOperation();
				}
			}

			@Override
			protected void deleteIncompleteFile(ILocation copyFileAreaRoot, IRelativeLocation path)
					throws FileSystemException
			{
				//Nothing to do for remote files.
			}

			// Lists the folder's children on the remote host and maps each one to a Shareable
			// under parentFolder. A directory becomes a FOLDER and anything else a FILE, so the
			// mutator compares against what is really on the host.
			@Override
			protected List<IShareable> getActualContents(ISandbox sandbox,
					IRelativeLocation parentFolder)
			{
				Shareable parentShareable = (Shareable) sandbox.findShareable(parentFolder, ResourceType.FOLDER);
				IFileStorage fileStorage = parentShareable.getFileStorage();
				final IRemoteFile file = (IRemoteFile) fileStorage.getAdapter(IRemoteFile.class);
				IRemoteFileSubSystem rfs = (IRemoteFileSubSystem) fileStorage.getAdapter(IRemoteFileSubSystem.class);
				try
				{
					// Passing null for the second argument asks the subsystem for all children of
					// the folder.
					IRemoteFile[] children = rfs.list(file, null);
					List<IShareable> actualContents = new ArrayList<IShareable>(children.length);
					for (IRemoteFile child : children)
					{
						actualContents.add(SharingManager.getInstance().findShareable(sandbox, parentFolder.append(child.getName()), child.isDirectory() ? ResourceType.FOLDER : ResourceType.FILE));
					}
					return actualContents;
				}
				catch (SystemMessageException e)
				{
					// A listing failure returns an empty list, so the mutator treats the folder as
					// empty instead of failing the load.
					return Collections.emptyList();
				}
			}

			// Opens a stream that writes the file on the remote host, creating the file first if
			// it is missing. Unlike the update mutator's version, it also clears a read-only
			// attribute before opening.
			@Override
			protected OutputStream getFileOutputStream(ILocation location) throws IOException
			{
				Shareable shareable = (Shareable) SharingManager.getInstance().findShareable(location, ResourceType.FILE);
				IFileStorage fileStorage = shareable.getFileStorage();
				final IRemoteFile file = (IRemoteFile) fileStorage.getAdapter(IRemoteFile.class);
				IRemoteFileSubSystem rfs = (IRemoteFileSubSystem) fileStorage.getAdapter(IRemoteFileSubSystem.class);
				try
				{
					//Create the file if it doesn't exist
					if (!file.exists())
					{
						rfs.createFile(file, new NullProgressMonitor());	
					}
					//Check for read-only attribute
					if (!file.canWrite())
					{
						rfs.setReadOnly(file, false, null);
					}
					final OutputStream dstoreStream = rfs.getOutputStream(file.getParentPath(),
							file.getName(), 0, null);
					return new OutputStream()
					{
						@Override
						public void close() throws IOException
						{
							// The remote stream is closed before local working copies are
							// refreshed, so the refresh sees the finished content.
							dstoreStream.close();
							RemoteFileStore.updateLocalWorkingCopies(file);
						}

						@Override
						public void write(int c) throws IOException
						{
							dstoreStream.write(c);
						}

						@Override
						public void write(byte[] b) throws IOException
						{
							dstoreStream.write(b);
						}

						@Override
						public void write(byte[] b, int off, int len) throws IOException
						{
							dstoreStream.write(b, off, len);
						}

						@Override
						public void flush() throws IOException
						{
							dstoreStream.flush();
						}
					};
				}
				catch (SystemMessageException e)
				{
					// The method may only throw IOException, so RSE failures from create,
					// setReadOnly or getOutputStream are wrapped with the cause kept.
					throw new IOException(e);
				}
			}
		};
	}

	@Override
	public IUpdateMutator getUpdateMutator(IConnection connection,
			Collection<IComponentStateSummary> componentStatesBefore,
			Collection<IComponentStateSummary> componentStatesAfter,
			FileAreaUpdateReport2 updates, Collection<IItemUpdateReport> rawUpdates,
			Collection<ICopyFileArea> copyFileAreasToUpdate, UpdateDilemmaHandler dilemmaHandler,
    			IDownloadListener downloadMonitor)
	{
		// The update mutator brackets the update by marking every copy file area root in use and
		// freeing each one afterwards. Each root is passed as an ILocation without a cast.
		return new UpdateMutator(connection, componentStatesBefore, componentStatesAfter, updates,
				rawUpdates, copyFileAreasToUpdate, dilemmaHandler, downloadMonitor)
		{
			@Override
			protected void startOperation()
			{
				super.startOperation();
				for (ICopyFileArea cfa : copyFileAreasToUpdate)
				{
					RemoteChangeListener.sandboxInUse(cfa.getRoot());
				}
			}

			@Override
			protected void endOperation()
			{
				try
				{
					// If one sandboxFree call throws, the loop stops there, but the finally still
					// runs super.endOperation.
					for (ICopyFileArea cfa : copyFileAreasToUpdate)
					{
						RemoteChangeListener.sandboxFree(cfa.getRoot());
					}
				}
				finally
				{
					super.endOperation();
				}
			}

			// Same stream setup as the load mutator, except the read-only attribute is not
			// cleared. The wrapper also tracks whether any bytes were written, so close can deal
			// with empty content.
			protected OutputStream getFileOutputStream(ILocation fullPath) throws IOException
			{
				Shareable shareable = (Shareable) SharingManager.getInstance().findShareable(fullPath, ResourceType.FILE);
				IFileStorage fileStorage = shareable.getFileStorage();
				final IRemoteFile file = (IRemoteFile) fileStorage.getAdapter(IRemoteFile.class);
				IRemoteFileSubSystem rfs = (IRemoteFileSubSystem) fileStorage.getAdapter(IRemoteFileSubSystem.class);
				try
				{
					//Create the file if it doesn't exist
					if (!file.exists())
					{
						rfs.createFile(file, new NullProgressMonitor());	
					}
					final OutputStream dstoreStream = rfs.getOutputStream(file.getParentPath(),
							file.getName(), 0, null);
					return new OutputStream()
					{
						// Set by each of the three write overloads and read in close; flush does
						// not touch it.
						private volatile boolean bytesWritten = false;
						@Override
						public void write(byte[] b) throws IOException
						{
							bytesWritten = true;
							dstoreStream.write(b);
						}
						
						@Override
						public void write(byte[] b, int off, int len) throws IOException
						{
							bytesWritten = true;
							dstoreStream.write(b, off, len);
						}
						
						@Override
						public void write(int b) throws IOException
						{
							bytesWritten = true;
							dstoreStream.write(b);
						}
						
						@Override
						public void close() throws IOException
						{
							try
							{
								// For example, a zero-length update calls no write method, so
								// bytesWritten stays false and the file is deleted and created
								// again before the stream is closed.
								if (!bytesWritten)
								{
									//nothing was written, so recreate the file as an empty file
									rfs.delete(file, null);
									rfs.createFile(file, null);
								}
							}
							catch (SystemMessageException e)
							{
								// The finally below still closes the stream and refreshes working
								// copies before this IOException leaves close.
								throw new IOException(e);
							}
							finally
							{
								dstoreStream.close();
								RemoteFileStore.updateLocalWorkingCopies(file);
							}
						}
						
						@Override
						public void flush() throws IOException
						{
							dstoreStream.flush();
						}
					};
				}
				catch (SystemMessageException e)
				{
					throw new IOException(e);
				}
			}
			
			// Deletes the partly written file on the remote host. A subsystem failure is rethrown
			// as an IOException with the cause kept.
			protected void deleteIncompleteFile(ILocation fullPath) throws IOException
			{
				Shareable shareable = (Shareable) SharingManager.getInstance().findShareable(fullPath, ResourceType.FILE);
				IFileStorage fileStorage = shareable.getFileStorage();
				final IRemoteFile file = (IRemoteFile) fileStorage.getAdapter(IRemoteFile.class);
				IRemoteFileSubSystem rfs = (IRemoteFileSubSystem) fileStorage.getAdapter(IRemoteFileSubSystem.class);
				try
				{
					rfs.delete(file, new NullProgressMonitor());
				}
				catch (SystemMessageException e)
				{
					throw new IOException(e);
				}
			}

			@Override
			protected Shareable getRealShareable(Shareable shareable,
					IProgressMonitor progress, ResourceType type) throws FileSystemException
			{
				// Returns null for every shareable, progress monitor and resource type.
				return null;
			}

			@Override
			protected boolean exists(ILocation location, IProgressMonitor progress)
					throws FileSystemException
			{
				
				// Only RemoteFileLocation instances can be checked; any other location fails with
				// FileSystemException rather than returning false.
				if (!(location instanceof RemoteFileLocation))
				{
					throw new FileSystemException(NLS.bind("Unable to determine if {0} exists (this location is not a valid Remote File Location).", location.toString()));
				}
				IRemoteFileSubSystem rfs = ((RemoteFileLocation) location).findRemoteFileSubSystem();
				if (rfs == null)
				{
					throw new FileSystemException(NLS.bind("Unable to determine if {0} exists (no Remote File Sub-System available for this location)", location.toString()));
				}
				
				//Mark the cached remote file stale and look it up again so that
				//existence is checked against the host rather than the cache.
				SubMonitor monitor = SubMonitor.convert(progress, 100);
				// The monitor's 100 units are split 50 and 50 between the two lookups.
				IRemoteFile file = null;
				try
				{
					file = rfs.getRemoteFileObject(((RemoteFileLocation) location).getLocationOnHost().toString(), monitor.newChild(50));
					file.markStale(true, true);
					// The second lookup follows markStale on the first result, so the returned
					// object reflects the host's current state.
					file = rfs.getRemoteFileObject(((RemoteFileLocation) location).getLocationOnHost().toString(), monitor.newChild(50));
				}
				catch (SystemMessageException e)
				{
					throw new FileSystemException(NLS.bind("Unable to determine if {0} exists", location.toString()), e);
				}
				// Reached only when both lookups succeed; on failure the exception leaves before
				// done is called.
				monitor.done();
				return file.exists();
			}
		};
	}

	/**
	 * Returns false unconditionally.
	 */
	@Override
    public boolean transformsContentsSet()
    {
	    return false;
    }
}
