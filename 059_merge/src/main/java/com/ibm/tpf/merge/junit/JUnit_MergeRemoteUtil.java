/*
 * JUnit tests for the merge utility's path handling, run against a real file system and a live
 * remote host. They cover: converting between the UNC form (local drives marked by a leading
 * \\LOCAL\ segment) and plain local form; resolving a UNC path to a local File, which for a remote
 * path is a replica under the temporary files project; fetching and uploading a remote item; and
 * reporting whether an input path is accessible. Each call passes one of three ConnectionPath
 * flags (IS_DIRECTORY, IS_NOT_DIRECTORY, NOT_SURE_IF_IT_IS_DIRECTORY), and many cases run the same
 * path under all three to show how the flag changes the result. No state is shared between test
 * methods. Several assertions on existence require fixed files and folders under C:\MTF and on the
 * remote host.
 */
package com.ibm.tpf.merge.junit;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.merge.core.TPFMergeException;
import com.ibm.tpf.merge.ui.MergeDialog;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;

import java.io.File;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each test method builds its own inputs, so the methods can run in any order, but they all depend
 * on the same prepared folders under C:\MTF and on the remote host being reachable.
 */
public class JUnit_MergeRemoteUtil {

	/**
	 * @throws java.lang.Exception
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
	}

	/**
	 * Test method for {@link com.ibm.tpf.merge.util.TPFMergeRemoteUtil#getLocalFileFromUNCPath}.
	 */
	@Test
	public final void testGetLocalFileFromUNC() {
		// In Java source "\\\\LOCAL\\C:\\..." is the text \\LOCAL\C:\..., so the expected local
		// path is the test path with its first eight characters, \\LOCAL\, removed.
		String localTestPath = "\\\\LOCAL\\C:\\MTF\\Dir_merge\\TEST_saveAS\\notExistingFile";
		String localExpected = "C:\\MTF\\Dir_merge\\TEST_saveAS\\notExistingFile";
		
		/*
		 * non-existing local file, requested with type 1
		 */
		File localFile = TPFMergeRemoteUtil.getLocalFileFromUNCPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY, null);
		Assert.assertNotNull(localFile); //the path won't be null
		// IS_NOT_DIRECTORY does not require the file to exist: a missing file still yields a File
		// object for its path, just with no file behind it.
		Assert.assertFalse(localFile.exists());
		// For a missing path, File.isFile and File.isDirectory both return false, so these checks
		// only confirm that nothing is on disk at that path.
		Assert.assertFalse(localFile.isFile());
		Assert.assertFalse(localFile.isDirectory());
		// The expected path already starts with a drive letter, so getAbsolutePath returns it as
		// is and the comparison checks only that the \\LOCAL\ prefix was removed.
		Assert.assertEquals(localExpected, localFile.getAbsolutePath());
		
		/*
		 * non-existing local file, requested with type 0
		 */
		localFile = TPFMergeRemoteUtil.getLocalFileFromUNCPath(localTestPath, ConnectionPath.IS_DIRECTORY, null);
		// Asking for a directory also returns a File for a path that does not exist, so the flag
		// alone does not cause a null result.
		Assert.assertNotNull(localFile); //the path won't be null
		Assert.assertFalse(localFile.exists());
		Assert.assertFalse(localFile.isFile());
		Assert.assertFalse(localFile.isDirectory());
		Assert.assertEquals(localExpected, localFile.getAbsolutePath());

		// An extension on a missing file does not change the result: the prefix is still removed
		// and a File is still returned.
		localTestPath = "\\\\LOCAL\\C:\\MTF\\Dir_merge\\TEST_saveAS\\notExistingFile.c";
		localExpected = "C:\\MTF\\Dir_merge\\TEST_saveAS\\notExistingFile.c";
		localFile = TPFMergeRemoteUtil.getLocalFileFromUNCPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY, null);
		Assert.assertNotNull(localFile); //the path won't be null
		Assert.assertFalse(localFile.exists());
		Assert.assertFalse(localFile.isFile());
		Assert.assertFalse(localFile.isDirectory());
		Assert.assertEquals(localExpected, localFile.getAbsolutePath());
		
		// This case needs C:\MTF\File_merge\in1.c to exist on the test machine, or the two
		// assertTrue checks fail.
		localTestPath = "\\\\LOCAL\\C:\\MTF\\File_merge\\in1.c";
		localExpected = "C:\\MTF\\File_merge\\in1.c";
		localFile = TPFMergeRemoteUtil.getLocalFileFromUNCPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY, null);
		Assert.assertNotNull(localFile); //the path won't be null
		Assert.assertTrue(localFile.exists());
		Assert.assertTrue(localFile.isFile());
		Assert.assertEquals(localExpected, localFile.getAbsolutePath());

		
		// The trailing separator marks this path as a directory, and C:\MTF\File_merge must exist
		// for the next case to pass.
		localTestPath = "\\\\LOCAL\\C:\\MTF\\File_merge\\";
		localExpected = "C:\\MTF\\File_merge\\";
		localFile = TPFMergeRemoteUtil.getLocalFileFromUNCPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY, null);
		//a directory requested with type 1 returns null
		Assert.assertNull(localFile); 
		
		localTestPath = "\\\\LOCAL\\C:\\MTF\\File_merge\\";
		localExpected = "C:\\MTF\\File_merge\\";
		localFile = TPFMergeRemoteUtil.getLocalFileFromUNCPath(localTestPath, ConnectionPath.IS_DIRECTORY, null);
		
		Assert.assertNotNull(localFile);
		Assert.assertTrue(localFile.exists());
		Assert.assertTrue(localFile.isDirectory());
		// java.io.File drops a trailing separator when it normalises a path, so getAbsolutePath
		// returns C:\MTF\File_merge and a backslash is appended before comparing with the expected
		// text.
		Assert.assertEquals(localExpected, localFile.getAbsolutePath() + "\\");
		
		String remoteTestPath = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\File_merge\\in1.c";
		// The replica path is the temporary project's location followed by the UNC path with one
		// of its two leading backslashes dropped. For example, a location of D:\ws\temp gives
		// D:\ws\temp\remotehost.example\home\...\in1.c.
		String remoteExpected = RSETempProjectManager.getRSETempFilesProject().getLocation().toOSString() +
			"\\remotehost.example\\home\\testuser\\devuser\\MTF\\File_merge\\in1.c";
		File remoteFileLocalReplica;
		/*
		 * Test remote files converted to be local replicas.
		 */
		remoteFileLocalReplica = TPFMergeRemoteUtil.getLocalFileFromUNCPath(remoteTestPath, ConnectionPath.IS_NOT_DIRECTORY, null);
		Assert.assertNotNull(remoteFileLocalReplica); 
		// in1.c must exist on the remote host, because the replica has to exist as a file once the
		// call returns.
		Assert.assertTrue(remoteFileLocalReplica.exists());
		Assert.assertTrue(remoteFileLocalReplica.isFile());
		Assert.assertEquals(remoteExpected, remoteFileLocalReplica.getAbsolutePath());
		
		remoteTestPath = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\File_merge\\NONEXISTINGFILE";
		remoteExpected = RSETempProjectManager.getRSETempFilesProject().getLocation().toOSString() +
			"\\remotehost.example\\home\\testuser\\devuser\\MTF\\File_merge\\NONEXISTINGFILE";
		// A remote file that does not exist still yields a File at the replica location, but
		// nothing is on disk there.
		remoteFileLocalReplica = TPFMergeRemoteUtil.getLocalFileFromUNCPath(remoteTestPath, ConnectionPath.IS_NOT_DIRECTORY, null);
		Assert.assertNotNull(remoteFileLocalReplica); 
		Assert.assertFalse(remoteFileLocalReplica.exists());
		Assert.assertFalse(remoteFileLocalReplica.isDirectory());
		Assert.assertFalse(remoteFileLocalReplica.isFile());
		Assert.assertEquals(remoteExpected, remoteFileLocalReplica.getAbsolutePath());
		
		remoteTestPath = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\File_merge\\";
		remoteExpected = RSETempProjectManager.getRSETempFilesProject().getLocation().toOSString() +
		"\\remotehost.example\\home\\testuser\\devuser\\MTF\\File_merge\\";
		// With IS_DIRECTORY the remote folder maps to a replica directory that exists once the
		// call returns. The trailing backslash is added back at the comparison for the same
		// normalisation reason as the local directory case.
		remoteFileLocalReplica = TPFMergeRemoteUtil.getLocalFileFromUNCPath(remoteTestPath, ConnectionPath.IS_DIRECTORY, null);
		Assert.assertNotNull(remoteFileLocalReplica); 
		Assert.assertTrue(remoteFileLocalReplica.exists());
		Assert.assertTrue(remoteFileLocalReplica.isDirectory());
		Assert.assertEquals(remoteExpected, remoteFileLocalReplica.getAbsolutePath() + "\\");
		
		/*
		 * remote path is a directory, requested with type 1. must return null. 
		 */
		remoteFileLocalReplica = TPFMergeRemoteUtil.getLocalFileFromUNCPath(remoteTestPath, ConnectionPath.IS_NOT_DIRECTORY, null);
		// The remote lookup matches the local one above: a directory requested with
		// IS_NOT_DIRECTORY gives no File at all.
		Assert.assertNull(remoteFileLocalReplica);
	}

	/**
	 * Test method for {@link com.ibm.tpf.merge.util.TPFMergeRemoteUtil#convert2LocalPath(String, int)}.
	 */
	@Test
	public final void testConvert2LocalPath() {
		// The empty value is only a starting point; every assertion below first assigns result
		// from a fresh conversion call.
		String result = "";
		
		String localTestPath = "\\\\LOCAL\\C:\\MTF\\Dir_merge\\TEST_saveAS\\test";
		String localExpected = "C:\\MTF\\Dir_merge\\TEST_saveAS\\test";
		// As the assertions show, IS_NOT_DIRECTORY treats the path as a file, IS_DIRECTORY as a
		// directory, and NOT_SURE_IF_IT_IS_DIRECTORY accepts either.
		result = TPFMergeRemoteUtil.convert2LocalPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(localTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		// For an extension-less name, only IS_NOT_DIRECTORY gives the bare local path. The other
		// two flags give some other string, and the test only checks that it differs.
		Assert.assertFalse(localExpected.equals(result));
		result = TPFMergeRemoteUtil.convert2LocalPath(localTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertFalse(localExpected.equals(result));
		
		localTestPath = "\\\\LOCAL\\C:\\MTF\\Dir_merge\\TEST_saveAS\\test.c";
		localExpected = "C:\\MTF\\Dir_merge\\TEST_saveAS\\test.c";
		// With an extension, IS_NOT_DIRECTORY and NOT_SURE_IF_IT_IS_DIRECTORY both map the file path
		// the same way.
		result = TPFMergeRemoteUtil.convert2LocalPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(localTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(localTestPath, ConnectionPath.IS_DIRECTORY);
		// Even with an extension, IS_DIRECTORY still does not give the plain file path.
		Assert.assertFalse(localExpected.equals(result));

		//a trailing slash marks a directory path, which gets a "*" appended
		localTestPath = "\\\\LOCAL\\C:\\MTF\\Dir_merge\\TEST_saveAS\\test\\";
		// Expected value for the trailing-separator case: the prefix is removed and "*" is added
		// after the final backslash, giving C:\MTF\Dir_merge\TEST_saveAS\test\*.
		localExpected = "C:\\MTF\\Dir_merge\\TEST_saveAS\\test\\*";
		result = TPFMergeRemoteUtil.convert2LocalPath(localTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(localTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		// A directory-style path requested as a file does not get the "*" form.
		Assert.assertFalse(localExpected.equals(result));
		
		
		
		//remote paths are returned unchanged
		String remoteTestPath = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\Dir_merge\\saveLocal\\Save_case_2\\F1\\test";
		// The expected string is split across two literals only for line length; it is identical
		// to the test path, character for character.
		String remoteExpected = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\" +
			"Dir_merge\\saveLocal\\Save_case_2\\F1\\test";
		result = TPFMergeRemoteUtil.convert2LocalPath(remoteTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(remoteTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(remoteTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		
		remoteTestPath = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\Dir_merge\\saveLocal\\Save_case_2\\F1\\test.c";
		remoteExpected = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\" +
			"Dir_merge\\saveLocal\\Save_case_2\\F1\\test.c";
		result = TPFMergeRemoteUtil.convert2LocalPath(remoteTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(remoteTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(remoteTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		
		remoteTestPath = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\Dir_merge\\saveLocal\\Save_case_2\\F1\\test\\";
		remoteExpected = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\" +
			"Dir_merge\\saveLocal\\Save_case_2\\F1\\test\\";
		result = TPFMergeRemoteUtil.convert2LocalPath(remoteTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(remoteTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2LocalPath(remoteTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		// Even a trailing separator with IS_NOT_DIRECTORY leaves a remote path untouched. Remote
		// inputs ignore the flag in every case shown.
		Assert.assertEquals(remoteExpected, result);
	}

	/**
	 * Test method for {@link com.ibm.tpf.merge.util.TPFMergeRemoteUtil#convert2UNCPath(String, int)}.
	 */
	@Test
	public final void testConvert2UNCPath() {
		// As in testConvert2LocalPath, this starting value is overwritten before each assertion.
		String result = "";
		
		/*
		 * Test local files
		 */
		String localTestPath = "C:\\MTF\\Dir_merge\\TEST_saveAS\\test";
		// convert2UNCPath does the reverse of convert2LocalPath for local paths: it puts \\LOCAL\
		// in front of the drive path.
		String localExpected = "\\\\LOCAL\\C:\\MTF\\Dir_merge\\TEST_saveAS\\test";
		result = TPFMergeRemoteUtil.convert2UNCPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(localTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		// The flag behaves here the same way it does in convert2LocalPath: for a name without an
		// extension, only IS_NOT_DIRECTORY gives the plain prefixed form.
		Assert.assertFalse(localExpected.equals(result));
		result = TPFMergeRemoteUtil.convert2UNCPath(localTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertFalse(localExpected.equals(result));
		
		localExpected = "\\\\LOCAL\\C:\\MTF\\Dir_merge\\TEST_saveAS\\test.c";
		localTestPath = "C:\\MTF\\Dir_merge\\TEST_saveAS\\test.c";
		result = TPFMergeRemoteUtil.convert2UNCPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(localTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(localTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertFalse(localExpected.equals(result));

		// The directory form keeps the trailing backslash and gets no "*". So convert2LocalPath
		// adds the "*" on the way to a local path, and convert2UNCPath does not add it on the way
		// back.
		localExpected = "\\\\LOCAL\\C:\\MTF\\Dir_merge\\TEST_saveAS\\test\\";
		localTestPath = "C:\\MTF\\Dir_merge\\TEST_saveAS\\test\\";
		result = TPFMergeRemoteUtil.convert2UNCPath(localTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(localTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(localExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(localTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		Assert.assertFalse(localExpected.equals(result));
		
		/*
		 * Test remote files
		 */
		
		String remoteTestPath = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\file";
		// A path that already starts with a host name is already in UNC form, so the expected
		// output equals the input.
		String remoteExpected = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\file";
		result = TPFMergeRemoteUtil.convert2UNCPath(remoteTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(remoteTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(remoteTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		
		remoteTestPath = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\file.c";
		remoteExpected = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\file.c";
		result = TPFMergeRemoteUtil.convert2UNCPath(remoteTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(remoteTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(remoteTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);

		
		remoteTestPath = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\";
		remoteExpected = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\";
		result = TPFMergeRemoteUtil.convert2UNCPath(remoteTestPath, ConnectionPath.IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(remoteTestPath, ConnectionPath.NOT_SURE_IF_IT_IS_DIRECTORY);
		Assert.assertEquals(remoteExpected, result);
		result = TPFMergeRemoteUtil.convert2UNCPath(remoteTestPath, ConnectionPath.IS_NOT_DIRECTORY);
		// As with convert2LocalPath, a remote path is returned unchanged under all three flags,
		// whether or not it has an extension or a trailing separator.
		Assert.assertEquals(remoteExpected, result);
	}

	/**
	 * Test method for {@link com.ibm.tpf.merge.util.TPFMergeRemoteUtil#uploadFileToRemoteHost(ISupportedBaseItem)}.
	 */
	@Test
	public final void testUploadFileToRemoteHost() {
		String remoteUNC = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\file.c";
		// The item is fetched through the same utility class that uploads it, so this test also
		// depends on getISupportedBaseItem working for this remote path.
		ISupportedBaseItem suppItem = TPFMergeRemoteUtil.getISupportedBaseItem(remoteUNC, true);
		Assert.assertNotNull(suppItem);
		// The item's local replica is checked before the upload, so a failed upload can be told
		// apart from a failed fetch.
		Assert.assertNotNull(suppItem.getLocalReplica());
		boolean result = TPFMergeRemoteUtil.uploadFileToRemoteHost(suppItem);
		Assert.assertTrue(result);
		
		// An uncommon extension is still expected to give an item that uploads successfully. This
		// case does not check for a local replica before the upload.
		remoteUNC = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\file.csss";
		suppItem = TPFMergeRemoteUtil.getISupportedBaseItem(remoteUNC, true);
		Assert.assertNotNull(suppItem);
		result = TPFMergeRemoteUtil.uploadFileToRemoteHost(suppItem);
		// Both uploads must return true, so the remote folder has to exist and accept writes while
		// the test runs.
		Assert.assertTrue(result);
	}

	/**
	 * Test method for {@link com.ibm.tpf.merge.util.TPFMergeRemoteUtil#getISupportedBaseItem(String, boolean)}.
	 */
	@Test
	public final void testGetISupportedBaseItem() {
		String remoteUNC = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\file.c";
		ISupportedBaseItem suppItem = TPFMergeRemoteUtil.getISupportedBaseItem(remoteUNC, true);
		Assert.assertNotNull(suppItem);
		// The item's name is the last segment of the UNC path, here file.c, without any folder
		// part.
		Assert.assertEquals(suppItem.getName(), "file.c");
		
		remoteUNC = "\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\file.c";
		// A second request for the same path must still return an item, so an earlier fetch must
		// not stop a later one.
		suppItem = TPFMergeRemoteUtil.getISupportedBaseItem(remoteUNC, true);
		Assert.assertNotNull(suppItem);
	}

	/**
	 * Test method for {@link com.ibm.tpf.merge.util.TPFMergeRemoteUtil#getAccessibilityProblems(com.ibm.tpf.connectionmgr.core.ConnectionPath, boolean, int)}.
	 */
	@Test
	public final void testGetAccessibilityProblems() {
		// These locals are reused by all eight cases below, and each case sets cp, displayPath and
		// isDirMerge again before its assertion.
		boolean isDirMerge = false;
		// Index 0 picks the first entry of MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT, and the
		// same label goes into every expected message.
		int index = 0;
		TPFMergeException expectedMergeException = null;
		ConnectionPath cp = null;
		String displayPath = "";
		
		//local directory does not exist. must fail
		try {
			// A plain local drive path is passed in, and the display path is then built from the
			// connection path's UNC name, so it follows whatever UNC form createConnectionPath
			// produces.
			cp = ConnectionManager.createConnectionPath("C:\\MTF\\NULLFOLDER", 
					ConnectionPath.IS_DIRECTORY);
			displayPath = PathUtil.convert2FileDislpayPath(cp.getUNCName());
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		isDirMerge = true;
		// Message number 71 is used with every directory case in this test, and 72 with every file
		// case.
		expectedMergeException = 
			new TPFMergeException(71, 
					MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
		
		// Only the message texts are compared, so the number, the label and the display path must
		// all match what getAccessibilityProblems builds from cp.
		Assert.assertEquals(expectedMergeException.getMessage(),
				TPFMergeRemoteUtil.getAccessibilityProblems(cp, isDirMerge, index).getMessage());
		
		
		//local file does not exist. must fail
		try {
			cp = ConnectionManager.createConnectionPath("C:\\MTF\\NOTEXISTFILE.c", 
					ConnectionPath.IS_NOT_DIRECTORY);
			displayPath = PathUtil.convert2FileDislpayPath(cp.getUNCName());
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		// isDirMerge is false for every file case here, and true for every directory case.
		isDirMerge = false;
		expectedMergeException = 
			new TPFMergeException(72, 
					MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
		
		Assert.assertEquals(expectedMergeException.getMessage(),
				TPFMergeRemoteUtil.getAccessibilityProblems(cp, isDirMerge, index).getMessage());
	
		
		
		//local directory does exist. must succeed
		try {
			// The trailing backslash gives the directory form; C:\MTF\Dir_merge must exist for
			// this case to pass.
			cp = ConnectionManager.createConnectionPath("C:\\MTF\\Dir_merge\\", 
					ConnectionPath.IS_DIRECTORY);
			displayPath = PathUtil.convert2FileDislpayPath(cp.getUNCName());
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		isDirMerge = true;
		expectedMergeException = 
			new TPFMergeException(71, 
					MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
		
		// A null result means no accessibility problem was found, so in this case the expected
		// exception built just above is never compared.
		Assert.assertNull(TPFMergeRemoteUtil.getAccessibilityProblems(cp, isDirMerge, index));
		
		//local file does exist. must succeed
		try {
			// This file must exist under C:\MTF\Dir_merge\DIR\F1 on the test machine.
			cp = ConnectionManager.createConnectionPath("C:\\MTF\\Dir_merge\\DIR\\F1\\in1.c", 
					ConnectionPath.IS_NOT_DIRECTORY);
			displayPath = PathUtil.convert2FileDislpayPath(cp.getUNCName());
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		isDirMerge = false;
		expectedMergeException = 
			new TPFMergeException(72, 
					MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
		Assert.assertNull(TPFMergeRemoteUtil.getAccessibilityProblems(cp, isDirMerge, index));

		
		
		
		
		//remote directory does not exist. must fail
		try {
			// Remote paths are checked with the same method and the same message numbers as local
			// ones; this folder must not exist on the remote host.
			cp = ConnectionManager.createConnectionPath("\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\NULLFOLDER", 
					ConnectionPath.IS_DIRECTORY);
			displayPath = PathUtil.convert2FileDislpayPath(cp.getUNCName());
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		isDirMerge = true;
		expectedMergeException = 
			new TPFMergeException(71, 
					MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
		
		Assert.assertEquals(expectedMergeException.getMessage(),
				TPFMergeRemoteUtil.getAccessibilityProblems(cp, isDirMerge, index).getMessage());
		
		
		//remote file does not exist. must fail
		try {
			// The literal is split only for length; it names a file that must not exist on the
			// remote host.
			cp = ConnectionManager.createConnectionPath("\\\\remotehost.example\\home\\"
					+ "testuser\\devuser\\MTF\\JUNIT\\NOTEXISTFILE.c", 
					ConnectionPath.IS_NOT_DIRECTORY);
			displayPath = PathUtil.convert2FileDislpayPath(cp.getUNCName());
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		isDirMerge = false;
		expectedMergeException = 
			new TPFMergeException(72, 
					MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
		
		Assert.assertEquals(expectedMergeException.getMessage(),
				TPFMergeRemoteUtil.getAccessibilityProblems(cp, isDirMerge, index).getMessage());
		
		
		//remote directory does exist. must succeed
		try {
			// This remote folder must exist, and it is the same folder that the upload and item
			// tests use.
			cp = ConnectionManager.createConnectionPath("\\\\remotehost.example\\home\\testuser"
					+ "\\devuser\\MTF\\JUNIT\\folder\\", 
					ConnectionPath.IS_DIRECTORY);
			displayPath = PathUtil.convert2FileDislpayPath(cp.getUNCName());
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		isDirMerge = true;
		expectedMergeException = 
			new TPFMergeException(71, 
					MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
		Assert.assertNull(TPFMergeRemoteUtil.getAccessibilityProblems(cp, isDirMerge, index));
		
		//remote file does exist. must succeed
		try {
			cp = ConnectionManager.createConnectionPath("\\\\remotehost.example\\home\\testuser\\devuser\\MTF\\JUNIT\\folder\\file.c", 
					ConnectionPath.IS_NOT_DIRECTORY);
			displayPath = PathUtil.convert2FileDislpayPath(cp.getUNCName());
		} catch (InvalidConnectionInformationException e) {
			e.printStackTrace();
		}
		isDirMerge = false;
		expectedMergeException = 
			new TPFMergeException(72, 
					MergeDialog.LABELS_FOR_MD_MSG_INPUT_OUTPUT[index], displayPath);
		// The remote file.c must exist for a null result here, which the upload test above also
		// helps to ensure.
		Assert.assertNull(TPFMergeRemoteUtil.getAccessibilityProblems(cp, isDirMerge, index));
	}

}
