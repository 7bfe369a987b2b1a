/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem,
 * written from its callers in this project: the file subsystem of a host, whose files are this
 * machine's files (see IRemoteFileSubSystem for paths, file types and name filters). Its filters
 * (shown under it in the system views) are "Root" (/*) and "My Home" (./*), then the filters of
 * the filter pool it owns (kept with its host). Searches read the files of this machine.
 * Each path has one file object per subsystem, so listings kept on a folder are seen by all its
 * users. Listing, creating, deleting, renaming and copying work on the files themselves; uploads
 * and downloads copy through the file service in the transfer mode SystemFileTransferModeRegistry
 * gives for the file name.
 */
package org.eclipse.rse.subsystems.files.core.servicesubsystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvents;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.RemoteChildrenContentsType;
import org.eclipse.rse.internal.core.filters.SystemFilter;
import org.eclipse.rse.internal.core.filters.SystemFilterPool;
import org.eclipse.rse.internal.core.model.Host;
import org.eclipse.rse.internal.subsystems.files.core.RemoteFileSubSystemConfiguration;
import org.eclipse.rse.internal.subsystems.files.core.model.SystemFileTransferModeRegistry;
import org.eclipse.rse.internal.subsystems.files.local.model.LocalFile;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.IFileService;
import org.eclipse.rse.services.files.IHostFile;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.services.files.RemoteFileSecurityException;
import org.eclipse.rse.services.search.HostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileContext;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileChildrenContentsType;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFolderChildrenContentsType;

public class FileServiceSubSystem extends RemoteFileSubSystem implements IFileServiceSubSystem
{
	private final IFileService fileService;
	private final IRemoteFileSubSystemConfiguration configuration;
	private final Map<String, RemoteFile> objects = new HashMap<String, RemoteFile>();
	private final SystemFilterReference[] filters;
	private SystemFilterPool filterPool;

	public FileServiceSubSystem(IHost host, IConnectorService connectorService, IFileService fileService,
			String configurationId)
	{
		super(host, connectorService);
		this.fileService = fileService;
		setConfigurationId(configurationId);
		setName(host != null && host.getSystemType() != null && host.getSystemType().isLocal() ? "Local Files" : "Files"); //$NON-NLS-1$ //$NON-NLS-2$
		this.configuration = RemoteFileSubSystemConfiguration.forId(configurationId);
		this.filters = new SystemFilterReference[] {
				new SystemFilterReference(new SystemFilter("Root", new String[] { File.separator + "*" }), this), //$NON-NLS-1$ //$NON-NLS-2$
				new SystemFilterReference(new SystemFilter("My Home", new String[] { "./*" }), this) }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public IFileService getFileService()
	{
		return fileService;
	}

	/**
	 * Gives this machine's separator whatever the host, unlike RSE, where the subsystem takes the
	 * separator from its configuration for the host's system type.
	 */
	public String getSeparator()
	{
		return File.separator;
	}

	public char getSeparatorChar()
	{
		return File.separatorChar;
	}

	public IRemoteFileSubSystemConfiguration getParentRemoteFileSubSystemConfiguration()
	{
		return configuration;
	}

	public IRemoteFileSubSystemConfiguration getSubSystemConfiguration()
	{
		return configuration;
	}

	/**
	 * The pool of the filters this subsystem owns: the host's pool (saved with it), or else one of
	 * its own (made when create is true).
	 */
	public synchronized ISystemFilterPool getUniqueOwningSystemFilterPool(boolean create)
	{
		if (getHost() instanceof Host)
		{
			return ((Host) getHost()).getFilterPool();
		}
		if (filterPool == null && create)
		{
			filterPool = new SystemFilterPool(getHostAliasName());
		}
		return filterPool;
	}

	public String getRemoteEncoding()
	{
		return fileService.getEncoding(null);
	}

	/** The filters shown under this subsystem. */
	public SystemFilterReference[] getFilterReferences()
	{
		List<SystemFilterReference> all = new ArrayList<SystemFilterReference>(Arrays.asList(filters));
		ISystemFilterPool pool = getUniqueOwningSystemFilterPool(false);
		for (ISystemFilter filter : pool == null ? new ISystemFilter[0] : pool.getSystemFilters())
		{
			all.add(new SystemFilterReference(filter, this));
		}
		return all.toArray(new SystemFilterReference[all.size()]);
	}

	// ---- paths and objects

	/** The file of this machine for path; relative paths start at the user's home folder. */
	public File toFile(String path)
	{
		String p = path == null ? "" : path.trim(); //$NON-NLS-1$
		File home = new File(System.getProperty("user.home", ".")); //$NON-NLS-1$ //$NON-NLS-2$
		if (p.equals("~") || p.startsWith("~/")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			p = p.length() == 1 ? "" : p.substring(2); //$NON-NLS-1$
		}
		File f = new File(p);
		if (!f.isAbsolute())
		{
			f = p.length() == 0 ? home : new File(home, p);
		}
		Path normal = f.toPath().toAbsolutePath().normalize();
		return normal.toFile();
	}

	private synchronized RemoteFile object(File file)
	{
		String key = file.getPath();
		RemoteFile o = objects.get(key);
		if (o == null)
		{
			o = getHost() != null && getHost().getSystemType() != null && getHost().getSystemType().isLocal()
					? new LocalFile(this, file) : new AbstractRemoteFile(this, file);
			objects.put(key, o);
		}
		return o;
	}

	private static File fileOf(IRemoteFile remote)
	{
		return remote instanceof RemoteFile ? ((RemoteFile) remote).getFile() : new File(remote.getAbsolutePath());
	}

	public IRemoteFile getRemoteFileObject(String path, IProgressMonitor monitor) throws SystemMessageException
	{
		return object(toFile(path));
	}

	public IRemoteFile getRemoteFileObject(IRemoteFile parent, String name, IProgressMonitor monitor)
			throws SystemMessageException
	{
		return object(new File(fileOf(parent), name).toPath().normalize().toFile());
	}

	public IRemoteFile[] getRemoteFileObjects(String[] paths, IProgressMonitor monitor) throws SystemMessageException
	{
		IRemoteFile[] result = new IRemoteFile[paths == null ? 0 : paths.length];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = getRemoteFileObject(paths[i], monitor);
		}
		return result;
	}

	public Object getObjectWithAbsoluteName(String absoluteName) throws Exception
	{
		return getRemoteFileObject(absoluteName, null);
	}

	// ---- listing

	public IRemoteFile[] listRoots(IProgressMonitor monitor) throws SystemMessageException
	{
		File[] roots = File.listRoots();
		IRemoteFile[] result = new IRemoteFile[roots == null ? 0 : roots.length];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = object(roots[i]);
		}
		return result;
	}

	public IRemoteFile[] list(IRemoteFile parent, IProgressMonitor monitor) throws SystemMessageException
	{
		return list(parent, null, FILE_TYPE_FILES_AND_FOLDERS, monitor);
	}

	public IRemoteFile[] list(IRemoteFile parent, int fileType, IProgressMonitor monitor) throws SystemMessageException
	{
		return list(parent, null, fileType, monitor);
	}

	/**
	 * Reads the folder on this machine through java.io.File and ignores the monitor, unlike RSE,
	 * where the listing goes through the subsystem's file service.
	 */
	public IRemoteFile[] list(IRemoteFile parent, String filter, int fileType, IProgressMonitor monitor)
			throws SystemMessageException
	{
		File folder = fileOf(parent);
		if (!folder.isDirectory())
		{
			return new IRemoteFile[0];
		}
		File[] children = folder.listFiles();
		if (children == null)
		{
			if (!folder.canRead())
			{
				throw new RemoteFileSecurityException(new AccessDeniedException(folder.getPath()));
			}
			throw new RemoteFileIOException(new IOException("Cannot list " + folder)); //$NON-NLS-1$
		}
		Arrays.sort(children, Comparator.comparing(File::getName));
		Pattern pattern = namePattern(filter);
		List<IRemoteFile> result = new ArrayList<IRemoteFile>();
		for (File child : children)
		{
			boolean dir = child.isDirectory();
			if ((fileType == FILE_TYPE_FILES && dir) || (fileType == FILE_TYPE_FOLDERS && !dir))
			{
				continue;
			}
			if (pattern.matcher(child.getName()).matches())
			{
				result.add(object(child));
			}
		}
		IRemoteFile[] array = result.toArray(new IRemoteFile[result.size()]);
		if (parent instanceof RemoteFile)
		{
			RemoteChildrenContentsType type = fileType == FILE_TYPE_FILES ? RemoteFileChildrenContentsType.getInstance()
					: fileType == FILE_TYPE_FOLDERS ? RemoteFolderChildrenContentsType.getInstance()
							: RemoteChildrenContentsType.getInstance();
			((RemoteFile) parent).setContents(type, filter, array);
		}
		return array;
	}

	public Object[] resolveFilterString(IRemoteFile parent, String fileNameFilter, IProgressMonitor monitor)
			throws InterruptedException, SystemMessageException
	{
		return list(parent, fileNameFilter, FILE_TYPE_FILES_AND_FOLDERS, monitor);
	}

	public IRemoteFile[] listMultiple(IRemoteFile[] parents, String[] filters, int[] fileTypes,
			IProgressMonitor monitor) throws SystemMessageException
	{
		List<IRemoteFile> result = new ArrayList<IRemoteFile>();
		for (int i = 0; parents != null && i < parents.length; i++)
		{
			result.addAll(Arrays.asList(list(parents[i], filters == null ? null : filters[i],
					fileTypes == null ? FILE_TYPE_FILES_AND_FOLDERS : fileTypes[i], monitor)));
		}
		return result.toArray(new IRemoteFile[result.size()]);
	}

	/** The regular expression of a name filter: * and ?, alternatives separated by commas. */
	public static Pattern namePattern(String filter)
	{
		String f = filter == null || filter.trim().length() == 0 ? "*" : filter.trim(); //$NON-NLS-1$
		StringBuilder regex = new StringBuilder();
		for (String part : f.split(",")) //$NON-NLS-1$
		{
			if (regex.length() > 0)
			{
				regex.append('|');
			}
			regex.append("(?:"); //$NON-NLS-1$
			for (char c : part.trim().toCharArray())
			{
				if (c == '*')
				{
					regex.append(".*"); //$NON-NLS-1$
				}
				else if (c == '?')
				{
					regex.append('.');
				}
				else
				{
					regex.append(Pattern.quote(String.valueOf(c)));
				}
			}
			regex.append(')');
		}
		boolean windows = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return Pattern.compile(regex.toString(), windows ? Pattern.CASE_INSENSITIVE : 0);
	}

	// ---- searches

	public void search(final IHostSearchResultConfiguration config)
	{
		Job job = new Job("Searching " + config.getSearchTarget()) //$NON-NLS-1$
		{
			protected IStatus run(IProgressMonitor monitor)
			{
				try
				{
					SystemSearchString what = config.getSearchString();
					Object target = config.getSearchTarget();
					File start = target instanceof IRemoteFile ? fileOf((IRemoteFile) target) : toFile(String.valueOf(target));
					Pattern names = what.isFileNamesRegex()
							? Pattern.compile(what.getFileNamesString(), what.isFileNamesCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE)
							: namePattern(what.getFileNamesString());
					String text = what.getTextString();
					Pattern lines = text.length() == 0 ? null : Pattern.compile(what.isTextStringRegex() ? text : textPattern(text),
							what.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
					searchIn(start, what.isIncludeSubfolders(), names, lines, config, monitor);
				}
				catch (RuntimeException e)
				{
					Platform.getLog(FileServiceSubSystem.class).error("The search " + config + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
				config.setStatus(config.isCancelled() || monitor.isCanceled()
						? IHostSearchResultConfiguration.CANCELLED : IHostSearchResultConfiguration.FINISHED);
				return Status.OK_STATUS;
			}
		};
		job.setSystem(true);
		job.schedule();
	}

	/** The regular expression of search text: * is any string, ? any character, \ quotes the next. */
	private static String textPattern(String text)
	{
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length())
			{
				regex.append(Pattern.quote(String.valueOf(text.charAt(++i))));
			}
			else if (c == '*')
			{
				regex.append(".*"); //$NON-NLS-1$
			}
			else if (c == '?')
			{
				regex.append('.');
			}
			else
			{
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return regex.toString();
	}

	/** Searches file, or the files of folder (and of its subfolders when deep). */
	private void searchIn(File file, boolean deep, Pattern names, Pattern lines, IHostSearchResultConfiguration config,
			IProgressMonitor monitor)
	{
		if (config.isCancelled() || monitor.isCanceled())
		{
			return;
		}
		if (file.isFile())
		{
			if (names.matcher(file.getName()).matches())
			{
				searchFile(file, lines, config);
			}
			return;
		}
		File[] children = file.listFiles();
		if (children == null)
		{
			return;
		}
		Arrays.sort(children, Comparator.comparing(File::getName));
		for (File child : children)
		{
			if (child.isFile() || (deep && child.isDirectory() && !Files.isSymbolicLink(child.toPath())))
			{
				searchIn(child, deep, names, lines, config, monitor);
			}
		}
	}

	/** Adds file to the results when lines is null (a name search) or some of its lines match. */
	private void searchFile(File file, Pattern lines, IHostSearchResultConfiguration config)
	{
		RemoteFile found = object(file);
		if (lines == null)
		{
			config.addResult(found, new IHostSearchResult[0]);
			return;
		}
		List<IHostSearchResult> matches = new ArrayList<IHostSearchResult>();
		Charset charset;
		try
		{
			charset = Charset.forName(getRemoteEncoding());
		}
		catch (IllegalArgumentException e)
		{
			charset = Charset.defaultCharset();
		}
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),
				charset.newDecoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE))))
		{
			int number = 0;
			for (String line; (line = in.readLine()) != null;)
			{
				number++;
				if (lines.matcher(line).find())
				{
					matches.add(new HostSearchResult(found, number, line));
				}
			}
		}
		catch (IOException e)
		{
			return; // an unreadable file is not found
		}
		if (!matches.isEmpty())
		{
			config.addResult(found, matches.toArray(new IHostSearchResult[matches.size()]));
		}
	}

	// ---- changes

	private static SystemMessageException failure(IOException e)
	{
		return e instanceof AccessDeniedException ? new RemoteFileSecurityException(e) : new RemoteFileIOException(e);
	}

	private void parentChanged(File file)
	{
		File parent = file.getParentFile();
		if (parent != null)
		{
			object(parent).markStale(true);
		}
	}

	/**
	 * Like the other changes below, this works on this machine's files directly and ignores the
	 * monitor, unlike RSE, where creating, deleting, renaming and copying go through the file
	 * service.
	 */
	public IRemoteFile createFile(IRemoteFile file, IProgressMonitor monitor) throws SystemMessageException
	{
		File f = fileOf(file);
		try
		{
			Files.createFile(f.toPath());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
		parentChanged(f);
		return object(f);
	}

	public IRemoteFile createFolder(IRemoteFile folder, IProgressMonitor monitor) throws SystemMessageException
	{
		File f = fileOf(folder);
		try
		{
			if (f.exists())
			{
				throw new FileAlreadyExistsException(f.getPath());
			}
			Files.createDirectories(f.toPath());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
		parentChanged(f);
		return object(f);
	}

	public boolean delete(IRemoteFile fileOrFolder, IProgressMonitor monitor) throws SystemMessageException
	{
		File f = fileOf(fileOrFolder);
		if (!f.exists())
		{
			return false;
		}
		try (Stream<Path> walk = Files.walk(f.toPath()))
		{
			for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator)
			{
				Files.delete(p);
			}
		}
		catch (IOException e)
		{
			throw failure(e);
		}
		forget(f);
		parentChanged(f);
		return true;
	}

	/** Drops the objects of f and all below it. */
	private synchronized void forget(File f)
	{
		String prefix = f.getPath() + File.separator;
		objects.keySet().removeIf(k -> k.equals(f.getPath()) || k.startsWith(prefix));
	}

	public boolean rename(IRemoteFile fileOrFolder, String newName, IProgressMonitor monitor)
			throws SystemMessageException
	{
		File f = fileOf(fileOrFolder);
		File target = new File(f.getParentFile(), newName);
		try
		{
			Files.move(f.toPath(), target.toPath());
		}
		catch (IOException e)
		{
			throw failure(e);
		}
		forget(f);
		parentChanged(f);
		return true;
	}

	public boolean setReadOnly(IRemoteFile file, boolean readOnly, IProgressMonitor monitor)
			throws SystemMessageException
	{
		File f = fileOf(file);
		if (!f.exists())
		{
			throw new RemoteFileIOException(new java.io.FileNotFoundException(f.getPath()));
		}
		return f.setWritable(!readOnly);
	}

	public boolean copy(IRemoteFile source, IRemoteFile targetFolder, String newName, IProgressMonitor monitor)
			throws SystemMessageException
	{
		final Path from = fileOf(source).toPath();
		final Path to = new File(fileOf(targetFolder), newName).toPath();
		try (Stream<Path> walk = Files.walk(from))
		{
			for (Path p : (Iterable<Path>) walk::iterator)
			{
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p))
				{
					Files.createDirectories(target);
				}
				else
				{
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		}
		catch (IOException e)
		{
			throw failure(e);
		}
		object(fileOf(targetFolder)).markStale(true);
		return true;
	}

	// ---- transfers

	private static boolean isBinary(String name)
	{
		return !SystemFileTransferModeRegistry.getInstance().isText(name);
	}

	public void upload(String source, String srcEncoding, String remotePath, String rmtEncoding,
			IProgressMonitor monitor) throws SystemMessageException
	{
		File target = toFile(remotePath);
		fileService.upload(new File(source), target.getParent(), target.getName(), isBinary(target.getName()),
				srcEncoding, rmtEncoding, monitor);
		parentChanged(target);
		IRemoteFile uploaded = object(target);
		RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(
				ISystemRemoteChangeEvents.SYSTEM_REMOTE_RESOURCE_UPLOADED, uploaded, uploaded.getParentRemoteFile(),
				this, null, null);
	}

	public void upload(String source, IRemoteFile destination, String encoding, IProgressMonitor monitor)
			throws SystemMessageException
	{
		upload(source, encoding, destination.getAbsolutePath(), getRemoteEncoding(), monitor);
	}

	public void download(IRemoteFile file, String destination, String encoding, IProgressMonitor monitor)
			throws SystemMessageException
	{
		File f = fileOf(file);
		fileService.download(f.getParent(), f.getName(), new File(destination), isBinary(f.getName()),
				getRemoteEncoding(), encoding, monitor);
	}

	/** Turns the host files of a listing into this subsystem's file objects. */
	public IHostFileToRemoteFileAdapter getHostFileToRemoteFileAdapter()
	{
		return new IHostFileToRemoteFileAdapter()
		{
			public IRemoteFile[] convertToRemoteFiles(FileServiceSubSystem ss, IRemoteFileContext context,
					IRemoteFile parent, IHostFile[] nodes)
			{
				IRemoteFile[] result = new IRemoteFile[nodes == null ? 0 : nodes.length];
				for (int i = 0; i < result.length; i++)
				{
					result[i] = ss.object(new File(nodes[i].getAbsolutePath()));
				}
				return result;
			}
		};
	}
}
