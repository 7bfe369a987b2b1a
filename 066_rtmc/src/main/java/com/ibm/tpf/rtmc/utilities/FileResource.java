package com.ibm.tpf.rtmc.utilities;

import com.ibm.tpf.rtmc.utilities.logger.RTMCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Scanner;
import java.util.logging.Level;

/**
 * This class is responsible for reading, writing, and deleting a file.
 *
 */
public class FileResource {

	protected static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5748-T15 \u00a9 Copyright IBM Corp. 2018, 2021 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	static String copyright() {
	    return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright IBM Corp. 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	  }

	private RTMCLog log;

	public FileResource() {
		this(false);
	}

	/**
	 * When bypass_missing_log is true and RTMCLog.get_instance throws, the exception is swallowed
	 * and log stays null. Rethrowing the caught Exception compiles only because no checked
	 * exception can reach this catch.
	 */
	public FileResource(boolean bypass_missing_log ) {
		try {
			log = RTMCLog.get_instance();
		} catch( Exception generic ) {
			if( !bypass_missing_log ) {
				throw generic;
			}
		}
	}

	/**
	 * Entries that getFile rejects, such as subdirectories or unreadable files, are left out of
	 * the map. The map keeps the order that File.list returned.
	 */
	public LinkedHashMap<String, FileInputStream> getFilesInDirectory(String relativePath) {

		LinkedHashMap<String, FileInputStream> fileMap = new LinkedHashMap<String, FileInputStream>();
		
		String directory = getAbsolutePath(relativePath);
		String[] files = getFileNames(relativePath); // Get the name of all the files in the given directory (path).
		if (files == null) {
			return fileMap;
		}
		
		// Extract the files, and return the list of streams.
		fileMap = getFiles(directory, files);
		return fileMap;
	}

	/**
	 * Keys are the names exactly as given, and the caller owns and must close every returned
	 * stream. A repeated name keeps only the last stream.
	 */
	public LinkedHashMap<String, FileInputStream> getFiles(String relativePath, 
															String[] files) {

		LinkedHashMap<String, FileInputStream> fileMap = new LinkedHashMap<String, FileInputStream>();

		String directory = getAbsolutePath(relativePath);

		for (String fileName : files) {
			// directory always ends in "/", so plain concatenation works. For example, "conf" and
			// "a.yaml" give "/work/conf/a.yaml".
			String filePath = directory + fileName;
			FileInputStream fileStream = getFile(filePath);

			if (fileStream != null) {
				fileMap.put(fileName, fileStream);
			}
		}
		return fileMap;
	}

	public URI getPackageFileURI(String path) {
		// Find the caller of this class in the stack trace.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		// The anonymous class's enclosing class is FileResource, so the name is found without
		// hardcoding it.
		String resourceClassName = new Object() {
		}.getClass().getEnclosingClass().getName();

		String caller = "";
		int index = 0;
		for (StackTraceElement stack : trace) {
			caller = stack.getClassName();
			index++;
			if (caller.equalsIgnoreCase(resourceClassName)) {
				break;
			}
		}

		// index is incremented before the break, so it points one frame past the first
		// FileResource frame. With trace[0] as getStackTrace and trace[1] as this method, trace[2]
		// is the caller. The caller is used only in the log text.
		StackTraceElement callee = trace[index];
		// The path is resolved against the classpath root of the context class loader, not the
		// file system.
		URL resourceURL = Thread.currentThread().getContextClassLoader()
				.getResource(path);
		if (resourceURL == null) {
			log.logDebugMsg(Level.SEVERE, callee.getClassName() + " could not access the resource "
					+ path);
			return null;
		}
		try {
			return resourceURL.toURI();
		} catch (URISyntaxException e) {
			log.logWithStack(Level.SEVERE, callee.getClassName() + " could not access the resource "
					+ path, e);
		}
		return null;
	}

	public InputStream getPackageFileFromUtility(String filePath) {
		InputStream fileStream = null;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		fileStream = loader.getResourceAsStream(filePath);

		// There was a problem loading the file from the package.
		if (fileStream == null) {
			String message = String.format("File " + filePath + " package not found.");

			log.logDebugMsg(Level.SEVERE, message);
			return null;
		}
		return fileStream;
	}

	public InputStream getPackageFile(String filePath) {
		InputStream fileStream = null;

		// Find the caller of this class in the stack trace.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		String resourceClassName = new Object() {
		}.getClass().getEnclosingClass().getName();

		String caller = "";
		int index = 0;
		for (StackTraceElement stack : trace) {
			caller = stack.getClassName();
			index++;
			if (caller.equalsIgnoreCase(resourceClassName)) {
				break;
			}
		}

		StackTraceElement callee = trace[index];
		fileStream = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(filePath);

		// There was a problem loading the file from the package.
		if (fileStream == null) {
			// The class name is cut at its last '.', so "com.ibm.tpf.rtmc.Foo" becomes
			// "com.ibm.tpf.rtmc".
			String calleePackageName = callee.getClassName().substring(0,
					callee.getClassName().lastIndexOf("."));

			String message = String.format("File " + filePath + " called in "
					+ calleePackageName + " package not found.");

			log.logDebugMsg(Level.SEVERE, message);
			return null;
		}
		return fileStream;
	}

	/**
	 * Returns null when the path is missing, is not a regular file, is unreadable or fails to
	 * open, and logs a distinct message ID for each case. The caller owns a returned stream.
	 */
	public FileInputStream getFile(String filePath) {

		String message = null;
		FileInputStream fileStream = null;

		File file = new File(filePath); // file object.

		// Determine the file object to read.
		if (!file.exists()) {
			message = String.format(
					"RTMC0700E The %s file resource does not exist.",
					filePath);
			log.logMsg(message);
			return fileStream;
		}

		else if (!file.isFile()) {
			message = String.format(
					"RTMC0702E The %s resource is not a file.",
					filePath);
			log.logMsg(message);
			return fileStream;
		}

		// Check if you have permission to read the file resource.
		// If you do not have permission then return the null reference.
		else if (file.canRead()) {
			try {
				fileStream = new FileInputStream(filePath);
				message = String
						.format("RTMC0705I The %s file resource "
								+ "was successfully accessed.", filePath);
				log.logMsg(message);
				return fileStream;
			} catch (FileNotFoundException e) {
				message = String.format(
						"RTMC0701E The %s file resource "
								+ "does not exist.", filePath);
				log.logMsg(message);
				log.logDebugMsg(Level.SEVERE, e.getMessage());
				return fileStream;
			}
		} else {
			message = String.format("RTMC0703E The " + "%s file resource does"
					+ " not have sufficient read permission.", filePath);
			log.logMsg(message);
			return fileStream;
		}
	}

	/**
	 * The arguments are used as file system paths, and an existing target is overwritten. Any
	 * IOException is logged and turned into false.
	 */
	public boolean copy(String sourceURI, String targetURI) {
		Path sourcePath = new File(sourceURI).toPath();
		Path targetPath = new File(targetURI).toPath();
		File targetFile;

		try {
			Path resultPath = Files.copy(sourcePath, targetPath,
					StandardCopyOption.REPLACE_EXISTING);
			targetFile = resultPath.toFile();
		} catch (IOException e) {
			log.logDebugMsg(Level.SEVERE, e.getMessage());
			return false;
		}
		return targetFile.exists();
	}
	
	public boolean delete(String filePath) {

		String message = null;
		File file = new File(filePath); // file object.
		
		// Directories and missing paths are both rejected here with RTMC0702E.
		if (!file.isFile()) {
			message = String.format(
					"RTMC0702E The %s resource is not a file.",
					filePath);
			log.logMsg(message);
			return false;
		}

		if (!file.delete()) {
			message = String.format(
					"RTMC0704E The %s file resource "
							+ "could not be deleted.", filePath);
			log.logMsg(message);
			return false;
		}

		message = String.format("RTMC0706I The %s resource was deleted.",
				filePath);
		log.logMsg(message);
		return true;
	}

	/**
	 * Always returns true. An existing path is only logged at INFO, not treated as an error.
	 */
	public boolean makeDirectory(String directoryPath) {
		String message = null;
		File file = new File(directoryPath);

		// Do not create the directory if it already exists.
		if (file.exists()) {

			message = String
					.format("RTMC07001E The %s directory resource already exist.",
							directoryPath);
			log.logDebugMsg(Level.INFO, message);
		} else {
			file.mkdirs();

			message = String
					.format("RTMC0705I The %s directory resource was successfully created.",
							directoryPath);
			log.logDebugMsg(Level.INFO, message);
		}
		return true;
	}

	// This method will allow to delete the all the files in a directory.
	/*
	 * Note: this will delete any sub directory but not the sub-directory parent.
	 */
	public void deleteFiles(String path) {

		// Only files are removed. Subdirectories are recursed into and emptied, but they and path
		// itself remain.
		File directory = new File(path);
		File[] entries = directory.listFiles();
		if (entries == null) {
			return;
		}

		// Delete any file or sub directory in the directory.
		for (File file : entries) {
			if (!file.isDirectory()) {
				file.delete();
			} else if (file.isDirectory()) {
				deleteFiles(file.getPath());
			}
		}
	}

	/**
	 * A missing path is a no-op. Individual delete failures are ignored.
	 */
	public void deleteDirectory(String path) {
		File directory = new File(path);

		if (directory.exists()) {
			// Delete any file or sub directory in the directory.
			for (File file : directory.listFiles()) {
				if (!file.isDirectory()) {
					file.delete();
				} else if (file.isDirectory()) {
					deleteDirectory(file.getPath());
				}
			}

			// This runs after the loop because File.delete refuses a non-empty directory.
			directory.delete();
		}
	}

	/**
	 * nextLine strips each line terminator, and every line is rejoined with "\n". The final "\n"
	 * is then dropped, so "a\r\nb\r\n" gives "a\nb" and an empty file gives "". The platform
	 * default charset is used. A path that getFile rejects gives null.
	 */
	public String readFileLines(String filePath) {
		// Get the file data.
		InputStream fileStream = getFile(filePath);
		if (fileStream == null) {
			return null;
		}

		// Read the file input stream as a scanner.
		Scanner scanner = new Scanner(fileStream);

		StringBuilder builder = new StringBuilder();

		while (scanner.hasNextLine()) {
			builder.append(scanner.nextLine() + "\n");
		}
		// close the scanner.
		scanner.close();

		// Get rid of the windows CR and LF or just Linux LF in string.
		if( builder.toString().endsWith("\r\n") ) {
			return builder.substring(0, builder.length() - 2);
		}
		else if( builder.toString().endsWith("\n") ) {
			return builder.substring(0, builder.length() - 1);
		}

		else {
			return builder.toString();
		}
	}

	/**
	 * File.list returns bare names in no guaranteed order, and it returns null when uri is not a
	 * directory.
	 */
	private String[] getFileNames(String uri) {
		File folder = new File(uri);
		return folder.list();
	}

	public String getAbsolutePath(String path) {
		// The path is resolved against the working directory and uses forward slashes with a
		// trailing "/". For example, "conf" under C:\work gives "C:/work/conf/".
		String absolutePath = new File(path).getAbsolutePath().replace("\\","/");
		return absolutePath + "/";
	}
}
