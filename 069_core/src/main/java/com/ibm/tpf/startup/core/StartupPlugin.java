/*
 * Runs one-time workspace housekeeping when the workbench starts. earlyStartup sets a console
 * preference, then schedules a background job that works through a fixed list of steps. The job
 * restores disconnect mode on the UI thread and creates RSE connections from setup properties
 * files under <install>/tpf. It moves leftover scm, rtc and api folder contents into TPFSHARE or
 * the install extras folder, migrates old debug launch and profile files to Debugger.Session names
 * guarded by a migrated.txt marker, and runs a startup.bat found under TPFPROJ. The private file
 * helpers copy, copy with text replacement and delete recursively, keeping any overwritten file as
 * a .bak.
 */
package com.ibm.tpf.startup.core;

import com.ibm.tpf.connectionmgr.core.ConnectionManagerConstants;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.ui.actions.TPFCreateRSE;
import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFUtilPlugin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * One-time initialization class that re-establishes disconnect mode.
 * And also does checks to see if the workspace has been migrated yet.
 */

public class StartupPlugin extends AbstractUIPlugin implements IStartup
{

    AddToProjectUtil util;

    /** 
     * Copys a directory, its contents, and subdirectories starting
     * at the destinationDir given.
     * 
     * @param sourceDir The source directory to get the contents from.
     * @param destDir The destination directory to put the copies of the contents in.
     * @return false when not everything could be copied.
     */
    private boolean copyDirContents(File sourceDir, File destDir)
    {
        // Starts true and is only ever cleared, so one failed file or subfolder makes the whole
        // result false while the loop still goes on copying the remaining entries.
        boolean copied = true;
        try {
            // Get the contents of the source directory.
            if (sourceDir != null && destDir != null && destDir.exists()) {
                // listFiles returns null when sourceDir is not a readable directory; then nothing
                // is copied and the result stays true. For example, passing a plain file as
                // sourceDir returns true.
                File[] contents = sourceDir.listFiles();
                if (contents != null) {
                    for (int i = 0; i < contents.length; i++) {
                        File curFile = contents[i];
                        if (curFile != null) {
                            if (curFile.isFile()) {
                                if (!copyFile(curFile, destDir)) {
                                    copied = false;
                                }
                            }
                            // Recursively handle subdirectories.
                            else if (curFile.isDirectory()) {
                                // Create the destination sub directory
                                File newDestDir =
                                    new Path(destDir.getPath()).append(curFile.getName())
                                        .toFile();
                                // mkdir makes a single level, which is enough because destDir is
                                // known to exist here. Its result is not checked: if it fails, the
                                // recursive call below finds a missing destination, takes the else
                                // branch and returns false.
                                if (!newDestDir.exists()) {
                                    newDestDir.mkdir();
                                }
                                // Recursion walks the whole source tree, so a tree three folders
                                // deep produces three nested calls, each with its own freshly
                                // created destination folder.
                                if (!copyDirContents(curFile, newDestDir)) {
                                    copied = false;
                                }
                            }
                        }
                    }
                }
            }
            else {
                // Reached when either argument is null or destDir does not exist. The top-level
                // destination is never created here, so callers must make sure it already exists.
                copied = false;
            }
        } catch(Exception e) {
            // Any exception, such as a SecurityException from listFiles, turns the result false;
            // files copied before it stay where they are.
            copied = false;
            e.printStackTrace();
        }
        return copied;
    }

    /**
     * Copies one file into destinationDir under the same name. It returns true only when a fresh
     * destination file was created and fully written. Any exception, or a false from
     * createNewFile, gives false. An existing file of that name is first moved to <name>.bak,
     * replacing an older backup.
     */
    private boolean copyFile(File sourceFile, File destinationDir) 
    {
        boolean rc = false;
        try {
            if (sourceFile != null && destinationDir != null && sourceFile.exists()) {
                // Check for hidden/read-only before overwriting
                if (!destinationDir.canWrite()) {
                    // setWritable(true, false) grants write permission to all users, not only the
                    // owner. Its result is ignored, so a folder that stays read-only makes
                    // createNewFile throw and the method return false.
                    destinationDir.setWritable(true, false);                        
                }
                // Create destination file
                File destinationFile = new File(destinationDir, sourceFile.getName());
                if (destinationFile.exists()) { // delete if it already exists
                    if (!destinationFile.canWrite()) {
                        destinationFile.setWritable(true, false);                        
                    }
                    // if we have to overwrite, copy into a .bak file
                    deleteResource(new Path(destinationDir.getPath()).append(sourceFile.getName() + ".bak").toFile());
                    destinationFile.renameTo(new Path(destinationDir.getPath()).append(sourceFile.getName() + ".bak").toFile());
                    // After a successful rename there is nothing left to delete. This matters when
                    // the rename fails, so that createNewFile below can still create the file.
                    deleteResource(destinationFile);
                }
                // createNewFile returns false if the name is still taken; then no bytes are copied
                // and false is returned.
                boolean cc = destinationFile.createNewFile();
                if (cc) { 
                    // file input stream
                    FileInputStream fi = new FileInputStream(sourceFile);
                    // file output stream
                    FileOutputStream fo = new FileOutputStream(destinationFile);

                    // create buffer to read output
                    byte content[] = new byte[20000];
    
                    int read = 0;
                    // For a non-empty buffer, read returns -1 only at end of stream and at least
                    // one byte otherwise, so each pass writes exactly the bytes just read. For
                    // example, a 45000-byte file is written as 20000, 20000 and 5000 bytes.
                    while ( (read = fi.read(content)) > -1) {
                      fo.write(content, 0, read);
                    }

                    fo.flush();
                    fo.close();
                    fi.close();
                    
                    // Gives the copy the source's modification time instead of the time of this
                    // copy.
                    destinationFile.setLastModified(sourceFile.lastModified());
                    
                    rc = true;                      
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }
    
    /**
     * Writes a rewritten copy of sourceFile into the same folder. With newFileName null the copy
     * is named newInsideName + ".launch"; otherwise it is named newFileName. An existing target is
     * moved to the same name plus .bak. In each line every literal occurrence of oldInsideName is
     * replaced by newInsideName; a null oldInsideName copies the text unchanged.
     */
    private void copyFileAndReplace(File sourceFile, String oldInsideName, String newInsideName, String newFileName) 
    {
        File destinationDir = sourceFile.getParentFile();
        try {
            if (sourceFile != null && destinationDir != null && sourceFile.exists()) {
                // Check for hidden/read-only before overwriting
                if (!destinationDir.canWrite()) {
                    destinationDir.setWritable(true, false);                        
                }
                // Create destination file
                File destinationFile = null;
                if (newFileName == null) {
                    // For example, newInsideName Debugger.Session.10.0.0.1 gives
                    // Debugger.Session.10.0.0.1.launch next to the source file.
                    destinationFile = new File(destinationDir, newInsideName + ".launch");
                }
                else {
                    destinationFile = new File(destinationDir, newFileName);
                }
                if (destinationFile.exists()) { // delete if it already exists
                    if (!destinationFile.canWrite()) {
                        destinationFile.setWritable(true, false);                        
                    }
                    // if we have to overwrite, copy into a .bak file
                    if (newFileName == null) {
                        // The backup follows the target name, so Debugger.Session.10.0.0.1.launch
                        // becomes Debugger.Session.10.0.0.1.launch.bak; any previous backup is
                        // removed first so the rename can succeed.
                        deleteResource(new Path(destinationDir.getPath()).append(newInsideName + ".launch.bak").toFile());
                        destinationFile.renameTo(new Path(destinationDir.getPath()).append(newInsideName + ".launch.bak").toFile());
                    }
                    else {
                        deleteResource(new Path(destinationDir.getPath()).append(newFileName + ".bak").toFile());
                        destinationFile.renameTo(new Path(destinationDir.getPath()).append(newFileName + ".bak").toFile());
                    }
                    deleteResource(destinationFile);
                }
                // If the target could not be created, the method writes nothing and reports
                // nothing to its caller.
                boolean cc = destinationFile.createNewFile();
                if (cc) { 
                    StringBuilder sb = new StringBuilder();
                    // file input stream
                    FileInputStream fi = new FileInputStream(sourceFile);
                    // InputStreamReader and FileWriter both use the platform default charset, so
                    // the text is decoded and encoded the same way.
                    BufferedReader br = new BufferedReader(new InputStreamReader(fi));
                    String line = br.readLine();
                    while (line != null) {
                        if (oldInsideName != null) {
                            line = line.replace(oldInsideName, newInsideName);
                        }
                        sb.append(line);
                        // Every line, the last one included, ends with the platform line
                        // separator. The copy therefore uses the running system's line endings and
                        // always ends with a newline.
                        sb.append(System.getProperty("line.separator"));
                        line = br.readLine();
                    }
                    
                    // file output stream
                    FileWriter fw = new FileWriter(destinationFile);
                    BufferedWriter bw = new BufferedWriter(fw);
                    bw.append(sb);

                    fw.flush();
                    // bw.flush is what moves the buffered text into fw and flushes it, so it must
                    // come before fw.close. The earlier fw.flush has nothing from bw yet.
                    bw.flush();
                    fw.close();
                    bw.close();
                    fi.close();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
        
    /**
     * Deletes a file, or a folder depth-first so each child is gone before its parent, because
     * File.delete removes only empty folders. A false from delete is not reported, and a null
     * resource ends in a caught, printed exception.
     */
    private void deleteResource(File resource)
    {
        try {
            // if this is a folder, delete all its children first.
            if (resource.isDirectory()) {
                File[] children = resource.listFiles();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        deleteResource(children[i]);
                    }
                }
            }
            resource.delete();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The workbench calls this once it has started. It sets the console focus preference, then
     * hands all remaining work to a background job so that the work runs off the calling thread.
     */
    public void earlyStartup() 
    {
        // For the toolkit product, turn on console focus if the preference is not set yet.
        String status = PlatformUI.getPreferenceStore().getString("com.ibm.tpf.util.ui.console_focus");
        // getString gives an empty string only when the preference has no value, so a value the
        // user already saved is kept. The product check also covers getProduct returning null when
        // no product is running.
        if (status.length() == 0 && Platform.getProduct() != null && Platform.getProduct().getId().equals("com.ibm.tpf.toolkit.product"))
        {
            PlatformUI.getPreferenceStore().setValue("com.ibm.tpf.util.ui.console_focus", true);
        }
        // The job performs its steps in this order: disconnect mode, setup files, scm, rtc, api,
        // refresh, workspace migration, then startup.bat. The inner private methods are used only
        // from run.
        Job initStartup = new Job(IJobConstants.INIT_STARTUP_JOB)
        {
            public IStatus run(IProgressMonitor monitor)
            {
                // asyncExec queues the work on the UI thread and returns at once, so the job
                // carries on without waiting for disconnect mode to be restored.
                Display.getDefault().asyncExec(new Runnable() 
                {
                    public void run() 
                    {
                       DisconnectModeEnabler.reEstablishDisconnectMode();                    
                    }
                });
                
                // the following code handles .rtc folders and .scm folders
                // left in <home>/tpf. Their contents are copied into
                // tpfshare, and each folder is deleted once all of it was copied.
                URL installURL = Platform.getInstallLocation().getURL(); 
                // installLocation is the product install folder. path is its tpf subfolder, e.g.
                // <install>/tpf, and the setup, scm, rtc and api steps read from it.
                File installLocation = new File(installURL.getPath());

                IPath path = new Path(installLocation.getAbsolutePath());
                path = path.append("tpf");   

                // Look for setup_zos/linux files. If they exist, automatically create a connection (if not a duplicate)
                // based on those properties.
                File zOSFile = path.append("setup_zos.properties").toFile();
                File zLinuxFile = path.append("setup_zlinux.properties").toFile();
                // Both setup files share one try. An exception while reading or handling
                // setup_zos.properties, such as a non-numeric PORT, therefore skips
                // setup_zlinux.properties as well.
                try {
                    if (zOSFile.exists()) {
                        // get properties 
                        Properties zOSConnProps = new Properties();
                        FileInputStream zOSIn = new FileInputStream(zOSFile);
                        // The finally closes the stream even when load fails; the exception still
                        // goes on to the catch below.
                        try {
                            zOSConnProps.load(zOSIn);
                        }
                        finally {
                            zOSIn.close();
                        }
                        createConnection(zOSConnProps, ConnectionManagerConstants.ZOS_SYSTEM);
                    }
                    if (zLinuxFile.exists()) {
                        // get properties
                        Properties zLinuxConnProps = new Properties();
                        FileInputStream zLinuxIn = new FileInputStream(zLinuxFile);
                        try {
                            zLinuxConnProps.load(zLinuxIn);
                        }
                        finally {
                            zLinuxIn.close();
                        }
                        createConnection(zLinuxConnProps, ConnectionManagerConstants.ZLINUX_SYSTEM);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                
                // handle scm first                
                try {
                    // tpf/scm is handled before tpf/rtc. Both copy into the same TPFSHARE, so a
                    // file present in both ends up as the rtc version, with the scm copy kept as
                    // its .bak.
                    IPath scmPath = path.append("scm");   
                    File scmFolder = scmPath.toFile();
                    if (scmFolder != null && scmFolder.exists()) {
                        // found a scm folder. copy it's files to TPFSHARE
                        String TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVarAsString();
                        // With no TPFSHARE value, copyFailed starts true and the folder is kept
                        // for a later start. With TPFSHARE set but no Config/TPFSHARE inside the
                        // folder, copyFailed stays false and the scm folder is deleted without
                        // anything being copied.
                        boolean copyFailed = TPFSHARE == null;
                        if (TPFSHARE != null) {
                            IPath srcFolderPath = scmPath.append("Config").append("TPFSHARE");
                            if (srcFolderPath != null) {
                                File srcFolder = srcFolderPath.toFile();
                                if (srcFolder != null && srcFolder.exists()) {
                                    // copyDirContents returns false when the TPFSHARE folder does
                                    // not exist, so a missing target also keeps the source folder.
                                    copyFailed = !copyDirContents(srcFolder, new File(TPFSHARE));
                                }
                            }
                        }
                        // delete the source folder
                        if (!copyFailed) {
                            // The folder is deleted only after a complete copy. For example, one
                            // file that cannot be written leaves the whole scm folder in place to
                            // be tried again on the next start.
                            deleteResource(scmFolder);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // handle rtc second                
                try {
                    // Same rules as the scm block, applied to tpf/rtc: the folder is kept when
                    // TPFSHARE is unset or any copy fails.
                    IPath rtcPath = path.append("rtc");   
                    File rtcFolder = rtcPath.toFile();
                    if (rtcFolder != null && rtcFolder.exists()) {
                        // found a rtc folder. copy it's files to TPFSHARE
                        String TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVarAsString();
                        boolean copyFailed = TPFSHARE == null;
                        if (TPFSHARE != null) {
                            IPath srcFolderPath = rtcPath.append("Config").append("TPFSHARE");
                            if (srcFolderPath != null) {
                                File srcFolder = srcFolderPath.toFile();
                                if (srcFolder != null && srcFolder.exists()) {
                                    copyFailed = !copyDirContents(srcFolder, new File(TPFSHARE));
                                }
                            }
                        }
                        // delete the source folder
                        if (!copyFailed) {
                            deleteResource(rtcFolder);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Handle extras in api folder.
                try {
                    // Get the install location's extras folder.
                    IPath installPath = new Path(installLocation.getAbsolutePath());
                    // installPath points at the product's own extras folder, not at anything under
                    // tpf.
                    installPath = installPath.append("extras");
                    IPath apiPath = path.append("api");   
                    File apiFolder = apiPath.toFile();
                    if (installPath != null && apiFolder != null && apiFolder.exists()) {
                        // found a api folder. copy its extras content to the install location's extras folder
                        boolean copyFailed = false;
                        IPath srcFolderPath = apiPath.append("extras");
                        if (srcFolderPath != null) {
                            File srcFolder = srcFolderPath.toFile();
                            if (srcFolder != null && srcFolder.exists()) {
                                // The install location's extras folder has to exist already,
                                // because copyDirContents copies nothing into a missing
                                // destination; the api folder is then kept.
                                copyFailed = !copyDirContents(srcFolder, new File(installPath.toOSString()));
                            }
                        }
                        // delete the source folder
                        if (!copyFailed) {
                            deleteResource(apiFolder);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Handle tpfhlasm_ztpf.dat in refresh folders.
                try {
                    // Get refresh folder.
                    path = new Path(installLocation.getAbsolutePath());   
                    path = path.append("refresh");   
                    IPath updatesPath = path.append("Changed in 4.2.12").append("Config").append("TPFSHARE");
                    File updatesFolder = updatesPath.toFile();
                    if (updatesFolder != null && updatesFolder.exists()) {
                        // Only tpfhlasm_ztpf.dat in this one update folder is handled; other files
                        // there are left alone.
                        File tpfhlasmztpf_datFile = updatesPath.append("tpfhlasm_ztpf.dat").toFile();
                        if (tpfhlasmztpf_datFile != null && tpfhlasmztpf_datFile.exists()) {
                            String TPFSHARE = TPFEnvVarResolver.getTPFSHAREEnvVarAsString();
                            if (TPFSHARE != null) {
                                // The refresh copy is deleted only after copyFile reports success,
                                // so a failed copy is tried again on a later start. copyFile keeps
                                // any TPFSHARE file it replaces as a .bak.
                                if (copyFile(tpfhlasmztpf_datFile, new File(TPFSHARE))) {
                                    // Delete the copied file from the refresh folder.
                                    deleteResource(tpfhlasmztpf_datFile);                                    
                                }
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Checks if workspace has been migrated yet.
                // If not migrated, all <ip address>.<name>.launch files
                // will be copied to Debugger.Session.<ip address>.<name>.launch
                IPath workspaceRoot = TPFUtilPlugin.getWorkspace().getRoot().getLocation();
                IPath workspaceMetadata = workspaceRoot.append(".metadata");
                IPath workspacePlugins = workspaceMetadata.append(".plugins");
                IPath launchesPath = workspacePlugins.append("org.eclipse.debug.core")
                                                     .append(".launches");
                IPath profilesPath = workspacePlugins.append("com.ibm.debug.pdt.core")
                                                     .append("profiles");
                File migratedFile = workspaceMetadata.append("migrated.txt").toFile();
                // An existing launches folder marks a workspace that may hold old launch files, so
                // both launch and profile files are migrated. doLaunchMigration creates the marker
                // at its start, so this runs once even if some copies fail.
                if (launchesPath.toFile().exists()) {
                    if (!migratedFile.exists()) {
                        File[] allFiles = launchesPath.toFile().listFiles();
                        doLaunchMigration(allFiles, migratedFile);
                        // listFiles returns null when the profiles folder is absent, and
                        // doProfileMigration logs that case as having no profile files.
                        allFiles = profilesPath.toFile().listFiles();
                        doProfileMigration(allFiles, migratedFile);
                    }
                }
                // For new workspaces
                else {
                    // A workspace without a launches folder has nothing to migrate, so only the
                    // marker is written, holding the current time in milliseconds.
                    if (!migratedFile.exists()) {
                        try {
                            migratedFile.createNewFile();
                            FileWriter fw = new FileWriter(migratedFile,true);
                            BufferedWriter bw = new BufferedWriter(fw);
                            bw.append("Time is "+System.currentTimeMillis()+"\n");
                            bw.append("New workspace");
                            fw.flush();
                            bw.flush();
                            fw.close();
                            bw.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();        
                        }                        
                    }
                }
                String TPFPROJ = EnvVarResolver.getInstance().getEnvVar("TPFPROJ");
                if (TPFPROJ != null) {
                    // A backslash is added when neither separator ends the value. For example,
                    // C:\work becomes C:\work\ and the script is C:\work\startup.bat.
                    if (!TPFPROJ.endsWith("\\") && !TPFPROJ.endsWith("/")){
                        TPFPROJ = TPFPROJ+"\\";
                    }
                    String startUpCommand = TPFPROJ+"startup.bat";
                    String outputBuf = ""; 
                    FileWriter writer = null;
                    File startUpFile = new File(startUpCommand);
                    if (startUpFile.exists())
                    {
                        try
                        {                        
                            // startup.out is created, emptying any earlier content, before the
                            // script starts. It receives standard output followed by standard
                            // error.
                            writer = new FileWriter(new File(TPFPROJ + "startup.out"));
                            final Process commandProcess = Runtime.getRuntime().exec("\"" + startUpCommand + "\"");
                            
                            // Standard error is read on a separate thread while standard output
                            // is read, and is appended after it.
                            final String[] errorBuf = { "" };
                            // Reading standard error on its own thread while this thread drains
                            // standard output keeps either pipe from filling up and blocking the
                            // script.
                            Thread errorReader = new Thread(new Runnable() {
                                public void run() {
                                    errorBuf[0] = getCommandError(commandProcess);
                                }
                            });
                            errorReader.start();
                            // getCommandOutput returns once standard output reaches end of stream.
                            outputBuf = getCommandOutput(commandProcess);
                            try {
                                // join makes sure the reader thread has stored its text before
                                // errorBuf[0] is read. The one-element array is how the inner
                                // thread hands its string back.
                                errorReader.join();
                            }
                            catch (InterruptedException ie) {
                                // The interrupt flag is restored so the interruption is not lost;
                                // errorBuf[0] may then still be empty, and only standard output is
                                // written.
                                Thread.currentThread().interrupt();
                            }
                            outputBuf += errorBuf[0];
                            if (writer != null)
                            {
                                writer.write(outputBuf);
                                writer.close();
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();                        
                        }
                        // The script is deleted after it runs, and also after an IOException, so
                        // each startup.bat placed there is run at most once.
                        startUpFile.delete();
                    }
                }
                ConnectionPlugin.writeTrace("Disconnect status check is done.");
                // The job always reports OK; failures in its steps only appear as printed stack
                // traces.
                return Status.OK_STATUS;
            }
            // Sorts launch file names into three groups and makes Debugger.Session copies so each
            // address and port has a debugger session launch, then appends a log of every copy to
            // migratedFile. copyFileAndReplace also rewrites the old name inside each copy.
            // allFiles was listed before any copy was made, so new copies are never examined
            // again.
            private void doLaunchMigration(File[] allFiles,File migratedFile) {
                // This file prints out an organized log file of all the migrated
                // files which will be in the workspace/.metadata folder of
                // the user
                StringBuffer log = new StringBuffer();
                
                log.append("Time is "+System.currentTimeMillis()+"\n");
                // Files whose names start with an IP address
                List<File> startsIP = null; 
                // Files that hold debugger information
                List<File> startsDebug = null;
                // Files that have no session ID launches
                List<File> noSessionLaunches = null;
                // The length of the string ".launch" is necessary in multiple places so store it locally
                final int LAUNCH_LENGTH = ".launch".length(); 
                try {
                    startsIP = new ArrayList<File>();
                    startsDebug = new ArrayList<File>();
                    noSessionLaunches = new ArrayList<File>();
                    // The marker is created before any copy. The finally block appends the log to
                    // it even when an exception stops the work partway.
                    migratedFile.createNewFile();
                    migratedFile.setReadable(true);                    
                    migratedFile.setWritable(true);
                    
                    // sort launch files based on their naming
                    for (File f : allFiles) {
                        // 10.0.0.1.8000.launch and 10.0.0.1.8000.1.launch fall in startsIP.
                        // 10.0.0.1.launch, with nothing between the address and .launch, falls in
                        // noSessionLaunches. Names that match none of the three patterns are
                        // ignored.
                        if (f.getName().matches("^[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+\\..*\\.launch")) {
                           startsIP.add(f);
                        }
                        else if (f.getName().matches("^[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+\\.launch")) {
                            noSessionLaunches.add(f);
                        }
                        else if (f.getName().matches("^Debugger\\.Session\\..*")) {
                            startsDebug.add(f);
                        }
                    }
                    if (!noSessionLaunches.isEmpty()) {
                        
                        for (File noSessionLaunch : noSessionLaunches) {
                            String noSessionLaunchName = noSessionLaunch.getName();
                            String debugLaunchName = "Debugger.Session." + noSessionLaunch.getName();
                            String dumpLaunchName = "Dump.Viewer.Session." + noSessionLaunch.getName();
                            String ecbLaunchName = "ECB.Monitor.Session." + noSessionLaunch.getName();
                            log.append("Copying connection launch file " + noSessionLaunchName + " \n");
                            // Copy the connection launch file to the provided new file name
                            String oldInsideName = noSessionLaunchName.substring(0, noSessionLaunchName.length() - LAUNCH_LENGTH);
                            String newInsideName = debugLaunchName.substring(0, debugLaunchName.length() - LAUNCH_LENGTH);
                            copyFileAndReplace(noSessionLaunch, oldInsideName, newInsideName, null);
                            log.append("Copied to " + newInsideName + ".launch \n");
                            newInsideName = dumpLaunchName.substring(0, dumpLaunchName.length() - LAUNCH_LENGTH);
                            copyFileAndReplace(noSessionLaunch, oldInsideName, newInsideName, null);
                            log.append("Copied to " + newInsideName + ".launch \n");
                            newInsideName = ecbLaunchName.substring(0, ecbLaunchName.length() - LAUNCH_LENGTH);
                            copyFileAndReplace(noSessionLaunch, oldInsideName, newInsideName, null);
                            log.append("Copied to " + newInsideName + ".launch \n");
                        }
                    }
                    
                    // For each launch file that starts with Debugger.Session
                    // and has at least 7 dot-separated parts after removing
                    // the .launch
                    for (File f : startsDebug) {
                        String shortName = f.getName().substring(0, 
                                        f.getName().length() - LAUNCH_LENGTH);
                        log.append("Found "+f.getName()+" \n");
                        String[] arr = shortName.split("\\.");
                        // If it matches Debugger.Session.<ip>.<port>.1
                        // create new entry with same pattern without
                        // the .1 and remove those entries from
                        // the startsIP list if necessary in order
                        // to avoid duplicating sessions
                        if (shortName.matches(".*\\.1$")&&(arr.length>6)) {
                            int dot = shortName.lastIndexOf(".");
                            String newName = shortName.substring(0,
                                    dot);
                            newName = newName + ".launch";
                            // Copy non session file to sessionless file
                            String oldInsideName = f.getName().substring(0, 
                                        f.getName().length() - LAUNCH_LENGTH);
                            String newInsideName = newName.substring(0, newName.length()-LAUNCH_LENGTH);
                            copyFileAndReplace(f, oldInsideName, newInsideName, null);
                            log.append(" Copied to "+newInsideName+".launch \n");
                            // nameWithoutIndexLaunch is the address and port, e.g. 10.0.0.1.8000,
                            // found by cutting off the 17-character Debugger.Session. prefix and
                            // the final .1.
                            String nameWithoutIndexLaunch = shortName.substring(
                                    "Debugger.Session.".length(),dot);
                            boolean first = true;
                            // go through all startsIP files and see if there are any Debugger sessions that have already taken care of
                            // this information. If so, remove them from the list
                            for (int i = startsIP.size()-1; i >= 0;i--) {
                                File startsIPfile = startsIP.get(i);
                                String startsIPname = startsIPfile.getName();
                                // Any file whose name starts with this name followed by a dot
                                // holds the same address and port.
                                if (startsIPname.startsWith(nameWithoutIndexLaunch + ".")) {
                                    if (first) {
                                        log.append("  Which takes care of \n");
                                    }
                                    first = false;
                                    startsIP.remove(startsIPfile);
                                    log.append("   "+startsIPfile.getName()+"\n");      
                                }
                            }
                        }
                    }
                    // Split the remaining startsIP files into indexed
                    // and non-indexed ones based on the number of dot-separated parts
                    List<File> startsIPnoIndex = new ArrayList<File>();
                    List<File> startsIPyesIndex = new ArrayList<File>();
                    for (File f : startsIP) {
                        // The split counts the .launch suffix as a part. 10.0.0.1.8000.launch has
                        // 6 parts and goes to startsIPnoIndex, while 10.0.0.1.8000.1.launch has 7
                        // and goes to startsIPyesIndex.
                        String[] arr = f.getName().split("\\.");
                        if (arr.length>6) {
                            // Then we have indexed session files that we need to examine
                            startsIPyesIndex.add(f);
                        }
                        else {
                            startsIPnoIndex.add(f);
                        }
                    }                    
                    
                    // Handle the startsIPyesIndex files. Files ending in .1 are
                    // copied to a debugger session without the index, and
                    // matching startsIPnoIndex entries are removed from that list.
                    for (File f : startsIPyesIndex) {
                        String shortName = f.getName().substring(0, f.getName().length() - LAUNCH_LENGTH);
                        log.append("Found " + f.getName() +"\n");
                        // Only index 1 is copied: 10.0.0.1.8000.1.launch becomes
                        // Debugger.Session.10.0.0.1.8000.launch. Any startsIPnoIndex name starting
                        // with 10.0.0.1.8000. is then dropped, so 10.0.0.1.8000.launch is not
                        // copied a second time. An index such as .2 is only logged.
                        if (shortName.matches(".*\\.1$")) {
                            int dot = shortName.lastIndexOf(".");
                            String newName = "Debugger.Session." + shortName.substring(0, dot) + ".launch";
                            String oldInsideName = f.getName().substring(0, f.getName().length() - LAUNCH_LENGTH);
                            String newInsideName = newName.substring(0, newName.length() - LAUNCH_LENGTH);
                            copyFileAndReplace(f, oldInsideName, newInsideName, null);
                            log.append(" Copied to "+newInsideName+".launch \n");
                            String nameWithoutIndexLaunch = shortName.substring(0, dot);
                            boolean first = true;
                            for (int i = startsIPnoIndex.size()-1; i >= 0; i--) {
                                File startsIPfile = startsIPnoIndex.get(i);
                                String startsIPname = startsIPfile.getName();
                                if (startsIPname.startsWith(nameWithoutIndexLaunch + ".")) {
                                    if (first) {
                                        log.append("  Which takes care of \n");
                                    }
                                    first = false;
                                    startsIPnoIndex.remove(startsIPfile);
                                    log.append("   "+startsIPfile.getName()+"\n");
                                }
                            }
                        }
                    }
                    
                    // Handle the startsIPnoIndex files. Create a debugger connection
                    // file for these files.
                    for (File f : startsIPnoIndex) {
                        // What is left gets the prefix added to its full name, e.g.
                        // 10.0.0.1.8000.launch becomes Debugger.Session.10.0.0.1.8000.launch. An
                        // existing debugger file of that name is kept as its .bak.
                        String newName = "Debugger.Session." + f.getName();
                        log.append("Found " + f.getName() +"\n");
                        String oldInsideName = f.getName().substring(0, f.getName().length() - LAUNCH_LENGTH);
                        String newInsideName = newName.substring(0, newName.length() - LAUNCH_LENGTH);
                        copyFileAndReplace(f, oldInsideName, newInsideName, null);
                        log.append(" Copied to "+newInsideName+".launch \n");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // Write out to the log file a summary of what happened
                    FileWriter fw;
                    try {
                        // Append mode keeps the lines already in the marker, and
                        // doProfileMigration later appends its own log after this one.
                        fw = new FileWriter(migratedFile,true);
                        BufferedWriter bw = new BufferedWriter(fw);
                        bw.append(log);
                        fw.flush();
                        bw.flush();
                        fw.close();
                        bw.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();    
                    }
                }                    
            }
            private void doProfileMigration(File[] allFiles,File migratedFile) {
                List<File> startsIPnoIndex = new ArrayList<File>();
                List<File> startsIPyesIndex = new ArrayList<File>();
                List<File> startsIP = new ArrayList<File>();
                List<File> startsdebug = new ArrayList<File>();
                String DS_PREFIX = "Debugger.Session.";
                StringBuffer log = new StringBuffer();
                if (allFiles != null) {
                    for (int i = 0; i < allFiles.length; i++) {
                        File outfile = allFiles[i];
                        String outfileName = outfile.getName();
                        if (outfileName.matches("^[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+\\..*\\..*")) {
                            // Only the part before the first @ is counted. 10.0.0.1.8000 has 5
                            // parts and is not indexed; 10.0.0.1.8000.1 has 6 and is indexed.
                            // Every matching file also goes into startsIP, which drives the loop
                            // below.
                            int at = outfileName.indexOf("@");
                            String shortName = outfileName.substring(0, at);
                            String[] arr = shortName.split("\\.");
                            if (arr.length>5) {
                                startsIPyesIndex.add(outfile);
                                startsIP.add(outfile);
                            }
                            else {
                                startsIPnoIndex.add(outfile);
                                startsIP.add(outfile);
                            }
                        }
                        if (outfileName.matches("^Debugger.Session.*")) {
                            // startsdebug is used below to tell which profiles already have a
                            // debugger session copy.
                            startsdebug.add(outfile);
                        }
                    }
                    for (File f : startsIP) {
                        
                        int at = f.getName().indexOf("@");
                        String shortName = f.getName().substring(0, at);
                        boolean hasIndex = false; 
                        boolean quit = false;
                        String[] arr = shortName.split("\\.");
                        if (arr.length<=5) { // Skip it if an indexed version exists.
                            for (Iterator iterator = startsIPyesIndex.iterator(); iterator.hasNext();) {
                                File indexedFile = (File) iterator.next();
                                String indexedName = indexedFile.getName();
                                if (indexedName.toLowerCase().startsWith(shortName.toLowerCase())) {
                                    log.append(f.getName()+" has an indexed version ("+indexedName+"), will be skipped \n");
                                    quit = true;
                                    break;
                                }
                            }
                        }
                        else {
                            // For an indexed profile the index is cut off, so 10.0.0.1.8000.1 is
                            // compared as 10.0.0.1.8000.
                            int dot = shortName.lastIndexOf(".");
                            shortName = shortName.substring(0, dot);
                            hasIndex = true;
                        }
                        if (quit) {
                            continue;
                        }
                        // testName is Debugger.Session. plus the address and port. Any debugger
                        // profile whose name starts with it, ignoring case, counts as already
                        // migrated, and the source is skipped.
                        String testName = DS_PREFIX + shortName;
                        boolean found = false;
                        for (File dsFile : startsdebug) {
                            String dsName = dsFile.getName();                            
                            if (dsName.toLowerCase().startsWith(testName.toLowerCase())) {
                                found = true;
                                log.append(f.getName()+" already has "+dsName+", will be skipped \n");
                                break;
                            }
                        }
                        if (!found) {
                            log.append("Didn't find copies for "+f.getName()+", creating... \n");
                            if (hasIndex) {
                                // An indexed profile gets a single copy named Debugger.Session.
                                // plus its full file name.
                                String newName = DS_PREFIX + f.getName();
                                log.append("    "+newName+" \n");
                                copyFileAndReplace(f, null, null, newName);
                            }
                            else {
                                for (int i = 0; i <= 9; i++) {
                                    String newName = DS_PREFIX + shortName+"."+i+"@zzyd.1.0.0.xml";
                                    log.append("    "+newName+" \n");                                    
                                    copyFileAndReplace(f, null, null, newName);
                                }
                            }
                        }
                    }
                    // startsIP is empty when no name matched the address pattern, whatever
                    // debugger files are present.
                    if (startsIP.isEmpty()) {
                        log.append("No files to copy");
                    }
                }
                else {
                    log.append("No profile files exist \n");
                }
                try {
                    // Append mode puts this log after the one doLaunchMigration wrote to the same
                    // marker.
                    FileWriter fw = new FileWriter(migratedFile,true);
                    BufferedWriter bw = new BufferedWriter(fw);
                    bw.append(log);
                    fw.flush();
                    bw.flush();
                    fw.close();
                    bw.close();
                }
                catch (IOException e) {
                    e.printStackTrace();                
                }
            }
            
            // Builds an RSE host from the keys CONNECTION_NAME, HOST_NAME, CONNECTION_TYPE, PORT,
            // PATH, SCRIPT and SSH_AUTH_TYPE, unless a host alias with that connection name
            // already exists.
            private void createConnection(Properties systemProperties, IRSESystemType systemType) 
            {
                final String connectionName = systemProperties.getProperty("CONNECTION_NAME");
                final String hostName = systemProperties.getProperty("HOST_NAME");                                
                final String connType = systemProperties.getProperty("CONNECTION_TYPE");
                // Integer.parseInt throws NumberFormatException when PORT is missing or not a
                // number, and the exception leaves before any duplicate check or host creation.
                final int port = Integer.parseInt(systemProperties.getProperty("PORT"));
                final String path = systemProperties.getProperty("PATH");
                final String script = systemProperties.getProperty("SCRIPT");
                final String sshAuthBoolean = systemProperties.getProperty("SSH_AUTH_TYPE");
                // CONNECTION_TYPE is matched exactly and with case: Daemon and SSH choose those
                // launchers, and any other value, including a missing one, leaves REXEC.
                ServerLaunchType launchType = ServerLaunchType.REXEC_LITERAL;
                if ("Daemon".equals(connType)) {
                    launchType = ServerLaunchType.DAEMON_LITERAL;
                }
                else if ("SSH".equals(connType)) {
                    launchType = ServerLaunchType.SSH_LITERAL;
                }
                final ServerLaunchType type = launchType;
                // The duplicate test covers host aliases of every active profile and ignores case.
                // For example, a file naming MyHost is skipped when myhost exists. Only String
                // entries are compared.
                Vector knownHostNames = RSECorePlugin.getTheSystemRegistry().getHostAliasNamesForAllActiveProfiles();
                if (knownHostNames != null && !knownHostNames.isEmpty()) {
                    // check for a duplicate
                    for (int i = 0; i < knownHostNames.size(); i++) {
                        Object name = knownHostNames.get(i);
                        if (name instanceof String && connectionName.equalsIgnoreCase((String)name)) {
                            ConnectionPlugin.writeTrace("An RSE connection named '"+connectionName+"' already exists. A new connection will not be created due to detected setup_*.properties file in <home>/tpf.");
                            return;
                        }
                    }                
                }
                // create the connection
                Display.getDefault().asyncExec(new Runnable() 
                {
                    public void run() 
                    {
                        // Creation happens later on the UI thread, using the final copies captured
                        // by the runnable. SSH_AUTH_TYPE true selects password authentication; any
                        // other value, including a missing one, selects key.
                        TPFCreateRSE.createIHost(connectionName, hostName, systemType, null, type, port,path, script, "true".equals(sshAuthBoolean) ? "password" : "key");
                    }
                });        
                
            }            
        };
        // schedule returns at once, so earlyStartup ends while the job runs in the background.
        initStartup.schedule();
    }
    
    /**
     * Reads the script's standard output to end of stream. It runs on the job's thread while
     * getCommandError runs on a second thread.
     */
    private String getCommandOutput(Process process)
    {
        BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
        return readBufferedReader(br);
    }
    
    private String getCommandError(Process process)
    {
        BufferedReader br = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        return readBufferedReader(br);
    }
    
    /**
     * Joins the lines with \r\n whatever the platform, so the last line is also followed by \r\n.
     * On an IOException the text read up to that point is returned.
     */
    private String readBufferedReader(BufferedReader br)
    {
        String outputMsg = "";
        String line;
        try
        {
            while ((line = br.readLine()) != null)
            {
                outputMsg += line + "\r\n";                    
            }
            return outputMsg;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return outputMsg;
    }
}
