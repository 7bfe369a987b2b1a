/*
 * Stand-in for RSE's org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile, written from its
 * callers in this project: a remote file with its local copy in the project of local copies
 * (UniversalFileTransferUtility.getTempFileFor). download copies the remote file there and
 * records its origin (SystemIFileProperties); open downloads when the remote file changed since
 * the last download (else the copy records the connection it is opened through) and opens the
 * copy in its default editor (or the editor it was made for).
 * Saving the copy uploads it again (see SystemUniversalTempFileListener); doImmediateSaveAndUpload
 * saves the editor and uploads at once; saveAs writes the editor's text to another remote file and
 * points the editor at that file's copy. Where a mount path mapper handles the remote file
 * (see UniversalFileTransferUtility), the copy's place follows the mapper, and a download copies the
 * file from the local path where the mapper finds it mounted, else transfers it as before.
 */
package org.eclipse.rse.files.ui.resources;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.ITextEditor;

public class SystemEditableRemoteFile implements ISystemEditableRemoteObject
{
	private IRemoteFile remoteFile;
	private String editorId;
	private IEditorPart editor;

	public SystemEditableRemoteFile(IRemoteFile remoteFile)
	{
		this.remoteFile = remoteFile;
	}

	/** @param editor the editor to open the copy in (null = its default editor) */
	public SystemEditableRemoteFile(IRemoteFile remoteFile, IEditorDescriptor editor)
	{
		this(remoteFile);
		this.editorId = editor == null ? null : editor.getId();
	}

	/**
	 * The editable remote object of a local copy: the one it was opened through in this session,
	 * or one for the remote file its properties name; null when local is no local copy.
	 */
	public static SystemEditableRemoteFile getInstance(IFile local)
	{
		SystemIFileProperties properties = new SystemIFileProperties(local);
		if (properties.getRemoteFileObject() instanceof SystemEditableRemoteFile)
		{
			return (SystemEditableRemoteFile) properties.getRemoteFileObject();
		}
		try
		{
			IRemoteFile remote = remoteFileOf(local);
			if (remote != null)
			{
				return new SystemEditableRemoteFile(remote);
			}
		}
		catch (SystemMessageException e)
		{
			Platform.getLog(SystemEditableRemoteFile.class).error("Cannot find the remote file of " + local, e); //$NON-NLS-1$
		}
		return null;
	}

	/** The remote file that a local copy's properties name, or null. */
	public static IRemoteFile remoteFileOf(IFile local) throws SystemMessageException
	{
		SystemIFileProperties properties = new SystemIFileProperties(local);
		ISubSystem ss = properties.getRemoteFileSubSystem() == null ? null
				: RSECorePlugin.getTheSystemRegistry().getSubSystem(properties.getRemoteFileSubSystem());
		return ss instanceof IRemoteFileSubSystem && properties.getRemoteFilePath() != null
				? ((IRemoteFileSubSystem) ss).getRemoteFileObject(properties.getRemoteFilePath(), null) : null;
	}

	public String getAbsolutePath()
	{
		return remoteFile.getAbsolutePath();
	}

	/** Whether the remote file cannot be written. */
	public boolean isReadOnly()
	{
		return !remoteFile.canWrite();
	}

	/** The editor set, or else the editor the local copy is open in, or null. */
	public IEditorPart getEditor()
	{
		return editor != null ? editor : getEditorPart();
	}

	public void setEditor(IEditorPart editor)
	{
		this.editor = editor;
	}

	/** Records on the local copy whether its editor has unsaved changes. */
	public void updateDirtyIndicator()
	{
		IEditorPart part = getEditor();
		IFile local = getLocalResource();
		if (local.exists())
		{
			new SystemIFileProperties(local).setDirty(part != null && part.isDirty());
		}
	}

	/** Saves the editor (if it has changes) without the upload the save would start. */
	private void saveEditor(IProgressMonitor monitor)
	{
		final IEditorPart part = getEditor();
		if (part == null || !part.isDirty())
		{
			return;
		}
		IFile local = getLocalResource();
		SystemUniversalTempFileListener listener = SystemUniversalTempFileListener.getListener();
		boolean ignoring = listener.ignore(local);
		try
		{
			inUI(() -> part.doSave(monitor));
		}
		finally
		{
			if (ignoring)
			{
				listener.removeIgnoreFile(local);
			}
		}
	}

	private interface Work
	{
		void run() throws Exception;
	}

	/** Runs work on the local copy without the upload a change of it would start. */
	private static void withoutUpload(IFile local, Work work) throws Exception
	{
		SystemUniversalTempFileListener listener = SystemUniversalTempFileListener.getListener();
		boolean ignoring = listener.ignore(local);
		try
		{
			work.run();
		}
		finally
		{
			if (ignoring)
			{
				listener.removeIgnoreFile(local);
			}
		}
	}

	/** Saves the editor and uploads the local copy now. */
	public void doImmediateSaveAndUpload()
	{
		saveEditor(null);
		IFile local = getLocalResource();
		try
		{
			UniversalFileTransferUtility.refresh(local, null);
		}
		catch (CoreException e)
		{
			Platform.getLog(SystemEditableRemoteFile.class).error("Cannot refresh " + local, e); //$NON-NLS-1$
		}
		SystemIFileProperties properties = new SystemIFileProperties(local);
		SystemUniversalTempFileListener.getListener().upload(remoteFile.getParentRemoteFileSubSystem(), remoteFile,
				local, properties, properties.getRemoteFileTimeStamp(), this, null);
	}

	/**
	 * Writes the editor's text (unsaved changes too; the local copy's contents without an editor)
	 * to target's local copy and uploads it to target, which this object then stands for; the editor
	 * then shows target's copy. The old local copy and remote file keep their own contents, and the
	 * old copy stands for the old file again. False if that fails.
	 */
	public boolean saveAs(IRemoteFile target, IProgressMonitor monitor)
	{
		IRemoteFile old = remoteFile;
		try
		{
			final IEditorPart part = getEditor();
			final IFile oldLocal = getLocalResource();
			final String[] text = new String[1];
			inUI(() -> {
				if (part instanceof ITextEditor && ((ITextEditor) part).getDocumentProvider() != null)
				{
					ITextEditor editor = (ITextEditor) part;
					text[0] = editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();
				}
			});
			IRemoteFileSubSystem fs = target.getParentRemoteFileSubSystem();
			setRemoteFile(target);
			IFile local = getLocalResource();
			java.io.File file = local.getLocation().toFile();
			file.getParentFile().mkdirs();
			withoutUpload(local, () -> { // writing the copy is no edit to upload
				if (text[0] != null)
				{
					Files.write(file.toPath(), text[0].getBytes(oldLocal.getCharset()));
				}
				else
				{
					Files.copy(oldLocal.getLocation().toFile().toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				UniversalFileTransferUtility.refresh(local, monitor);
			});
			fs.upload(file.getPath(), oldLocal.getCharset(), target.getAbsolutePath(), fs.getRemoteEncoding(), monitor);
			setRemoteFile(fs.getRemoteFileObject(target.getAbsolutePath(), monitor));
			setLocalResourceProperties();
			if (oldLocal.exists())
			{
				SystemIFileProperties oldProperties = new SystemIFileProperties(oldLocal);
				oldProperties.setRemoteFileObject(new SystemEditableRemoteFile(old));
				oldProperties.setDirty(false);
			}
			if (part instanceof AbstractTextEditor)
			{
				inUI(() -> ((AbstractTextEditor) part).setInput(new FileEditorInput(local)));
			}
			return true;
		}
		catch (Exception e)
		{
			Platform.getLog(SystemEditableRemoteFile.class).error("Save as " + target.getAbsolutePath() + " failed", e); //$NON-NLS-1$
			setRemoteFile(old);
			return false;
		}
	}

	public IRemoteFile getRemoteFile()
	{
		return remoteFile;
	}

	public void setRemoteFile(IRemoteFile remoteFile)
	{
		this.remoteFile = remoteFile;
	}

	public IFile getLocalResource()
	{
		String[] hostAndPath = UniversalFileTransferUtility.mappedHostAndPath(remoteFile);
		String host = hostAndPath[0];
		String path = hostAndPath[1].replace('\\', '/');
		if (path.length() > 1 && path.charAt(1) == ':')
		{
			path = path.charAt(0) + path.substring(2);
		}
		return SystemRemoteEditManager.getInstance().getRemoteEditProject().getFolder(host).getFile(new Path(path));
	}

	public boolean download(IProgressMonitor monitor) throws Exception
	{
		IFile local = getLocalResource();
		IRemoteFileSubSystem fs = remoteFile.getParentRemoteFileSubSystem();
		if (!remoteFile.isFile())
		{
			return false;
		}
		withoutUpload(local, () -> { // the download is no edit to upload
			String mounted = getMountedPath();
			if (mounted != null)
			{
				// the file is mounted here: its local copy comes from the mount
				local.getLocation().toFile().getParentFile().mkdirs();
				Files.copy(Paths.get(mounted), local.getLocation().toFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			else
			{
				fs.download(remoteFile, local.getLocation().toOSString(), fs.getRemoteEncoding(), monitor);
			}
			UniversalFileTransferUtility.refresh(local, monitor);
		});
		setLocalResourceProperties();
		return local.exists();
	}

	/**
	 * The local path where the mount path mapper that handles the remote file finds it mounted, or
	 * null (no mapper, or none found). The mapper is asked in the UI thread, as it may ask the user.
	 */
	private String getMountedPath()
	{
		final String host = remoteFile.getHost() == null ? "unknown" : remoteFile.getHost().getHostName(); //$NON-NLS-1$
		final ISystemMountPathMapper mapper = UniversalFileTransferUtility.getMountPathMapper(host,
				remoteFile.getAbsolutePath(), remoteFile.getParentRemoteFileSubSystem());
		if (mapper == null)
		{
			return null;
		}
		final String[] mounted = new String[1];
		Runnable ask = new Runnable()
		{
			public void run()
			{
				mounted[0] = mapper.getMountedMappingFor(host, remoteFile.getAbsolutePath());
			}
		};
		if (PlatformUI.isWorkbenchRunning())
		{
			inUI(ask);
		}
		else
		{
			ask.run();
		}
		return mounted[0];
	}

	public void setLocalResourceProperties() throws Exception
	{
		IFile local = getLocalResource();
		if (!local.exists())
		{
			return;
		}
		IRemoteFileSubSystem fs = remoteFile.getParentRemoteFileSubSystem();
		SystemIFileProperties properties = new SystemIFileProperties(local);
		properties.setRemoteFilePath(remoteFile.getAbsolutePath());
		properties.setRemoteFileSubSystem(RSECorePlugin.getTheSystemRegistry().getAbsoluteNameForSubSystem(fs));
		properties.setRemoteFileTimeStamp(remoteFile.getLastModified());
		properties.setDownloadFileTimeStamp(local.getLocation().toFile().lastModified());
		properties.setDirty(false);
		properties.setReadOnly(!remoteFile.canWrite());
		properties.setEncoding(fs.getRemoteEncoding());
		properties.setUsedBinaryTransfer(!remoteFile.isText());
		properties.setRemoteFileObject(this);
		if (!remoteFile.isText())
		{
			return;
		}
		local.setCharset(fs.getRemoteEncoding(), null);
	}

	public void setReadOnly(boolean readOnly)
	{
		IFile local = getLocalResource();
		if (!local.exists())
		{
			return;
		}
		try
		{
			org.eclipse.core.resources.ResourceAttributes attributes = local.getResourceAttributes();
			if (attributes != null)
			{
				attributes.setReadOnly(readOnly);
				local.setResourceAttributes(attributes);
			}
			new SystemIFileProperties(local).setReadOnly(readOnly);
		}
		catch (CoreException e)
		{
			Platform.getLog(SystemEditableRemoteFile.class).error("Cannot change " + local, e); //$NON-NLS-1$
		}
	}

	private static void inUI(Runnable r)
	{
		Display display = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay() : null;
		if (display == null)
		{
			return;
		}
		if (Display.getCurrent() == display)
		{
			r.run();
		}
		else
		{
			display.syncExec(r);
		}
	}

	public IEditorPart getEditorPart()
	{
		final IFile local = getLocalResource();
		final IEditorPart[] found = new IEditorPart[1];
		inUI(new Runnable()
		{
			public void run()
			{
				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows())
				{
					for (IWorkbenchPage page : window.getPages())
					{
						for (IEditorReference ref : page.getEditorReferences())
						{
							try
							{
								IEditorInput input = ref.getEditorInput();
								if (input instanceof IFileEditorInput && local.equals(((IFileEditorInput) input).getFile()))
								{
									found[0] = ref.getEditor(true);
									return;
								}
							}
							catch (PartInitException e)
							{
								// not this editor
							}
						}
					}
				}
			}
		});
		return found[0];
	}

	public int checkOpenInEditor()
	{
		return getEditorPart() != null ? OPEN_IN_SAME_PERSPECTIVE : NOT_OPEN;
	}

	/** As open(shell); the local copy is read-only when readOnly. */
	public void open(Shell shell, boolean readOnly)
	{
		setReadOnly(false); // a download must be able to write the copy
		open(shell);
		setReadOnly(readOnly);
	}

	/** Downloads when needed and opens the local copy with the program this machine has for it. */
	public void openInSystemEditor(Shell shell)
	{
		String id = editorId;
		editorId = IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID;
		try
		{
			open(shell);
		}
		finally
		{
			editorId = id;
		}
	}

	/** Opens the local copy as it is (no download) in its editor, in the UI thread. */
	public void openEditor() throws PartInitException
	{
		final IFile file = getLocalResource();
		final PartInitException[] failed = new PartInitException[1];
		inUI(new Runnable()
		{
			public void run()
			{
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0)
				{
					window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
				}
				if (window != null && window.getActivePage() != null)
				{
					try
					{
						if (editorId == null)
						{
							IDE.openEditor(window.getActivePage(), file);
						}
						else
						{
							IDE.openEditor(window.getActivePage(), file, editorId);
						}
					}
					catch (PartInitException e)
					{
						failed[0] = e;
					}
				}
			}
		});
		if (failed[0] != null)
		{
			throw failed[0];
		}
	}

	/** The path of the local copy on this machine. */
	public String getLocalPath()
	{
		return getLocalResource().getLocation().toOSString();
	}

	public void open(Shell shell)
	{
		try
		{
			IFile local = getLocalResource();
			SystemIFileProperties properties = new SystemIFileProperties(local);
			if (!local.exists() || (!properties.getDirty() && properties.getRemoteFileTimeStamp() != remoteFile.getLastModified()))
			{
				download(null);
			}
			else if (!properties.getDirty())
			{
				// a copy shared by connections to one host name is this connection's now
				properties.setRemoteFileSubSystem(RSECorePlugin.getTheSystemRegistry().getAbsoluteNameForSubSystem(remoteFile.getParentRemoteFileSubSystem()));
				properties.setRemoteFileObject(this);
			}
			openEditor();
		}
		catch (Exception e)
		{
			Platform.getLog(SystemEditableRemoteFile.class).error("Cannot open " + remoteFile, e); //$NON-NLS-1$
		}
	}

	/** Opens the file in its editor, as open(Shell) does (the monitor goes unused here). */
	public void open(org.eclipse.core.runtime.IProgressMonitor monitor)
	{
		open((Shell) null);
	}
}
