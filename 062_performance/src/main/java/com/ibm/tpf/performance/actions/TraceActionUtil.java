/*
 * Fetches a trace file from a host by FTP or TFTP, converts it with the external paconvert command
 * and hands the result to the trace workbench for analysis. downloadTrace picks one of two
 * transfer methods from the mode. Each transfer method chooses a target file, prefixing the name
 * with the current millisecond time when that name already exists. It then writes the remote bytes
 * into the target and returns the file only if it exists afterwards, else null. The target is
 * either a plain local file or the local replica of a remote-backed item that is saved back after
 * the transfer, and both transfers take their timeout from the subsystem's connection timeout
 * property.
 */
package com.ibm.tpf.performance.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.performance.PerformanceMessages;
import com.ibm.tpf.performance.PerformancePlugin;
import com.ibm.tpf.subsystem.debug.core.TPFPASubSystem;
import com.ibm.tpf.system.core.TPFSystemType;
import com.ibm.tpf.system.util.TPFUtil;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;
import com.ibm.tpf.util.userid.TPFPasswordManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.tftp.TFTPClient;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

public class TraceActionUtil {
    /**
     * These are the mode values downloadTrace accepts; any other mode downloads nothing and yields
     * null.
     */
    public static final int MODE_FTP = 2;
    public static final int MODE_TFTP = 1;

    /**
     * View and loader identifiers that TraceSelectionListener uses when it opens the analysis
     * views.
     */
    static final String TPTP_EXECUTION_CLASS_INTERACTIONS_LOADER_NAME = "org.eclipse.hyades.uml2sd.trace.loaders.ClassInteractions";
    static final String TPTP_EXECUTION_FLOW_VIEW_ID = "org.eclipse.hyades.trace.views.adapter.internal.PatternViewer";
    static final String TPTP_EXECUTION_STATISTICS_VIEW_ID = "org.eclipse.hyades.trace.views.adapter.internal.ExecutionStatisticViewer2";

    /**
     * BusyIndicator.showWhile runs the load on the calling thread with a busy cursor and returns
     * only when it has finished.
     */
    public static void analyzeTrace(final File traceFile) {
        BusyIndicator.showWhile(Display.getDefault(), new AnalyzeTraceRunnable(traceFile));
    }

    public static File convertTrace(File input, String tpfId, String sessionId) {
        // The output name is the full input path with "xml" appended directly, so /tmp/run.pa
        // becomes /tmp/run.paxml. If the input does not exist, this non-null File is returned
        // unchanged and no command is run.
        File localPathFileName = new File(input.getAbsolutePath() + "xml");

        if (input.exists()) {
            WindowsCommandCenter wcc = WindowsCommandCenter.getInstance();
            // run the paconvert
            String cmdString = "\"%TPFHOME%\\Config\\bin\\paconvert\" " + "\"" + input.getAbsolutePath() + "\"";
            // The -h and -s options are added only for a non-empty tpfId. With tpfId HOSTA and
            // session S1, both preferences on give HOSTA.S1, only the IP preference gives HOSTA,
            // only the session preference gives S1, and neither leaves the name empty so no -s is
            // added.
            if (tpfId != null && tpfId.length() > 0) {
                cmdString = cmdString + " -h " + quoteArgument(tpfId);
                String qualifiedSessionName = "";
                boolean includeTPFIP = TPFUtil.getIncludeTPFIPForDebugPreference();
                boolean includeSessionName = TPFUtil.getIncludeSessionNameForDebugPreference();
                if (includeTPFIP) {
                    qualifiedSessionName = qualifiedSessionName + tpfId;
                }
                if (includeSessionName) {
                    if (includeTPFIP) {
                        qualifiedSessionName = qualifiedSessionName + ".";
                    }
                    qualifiedSessionName = qualifiedSessionName + sessionId;
                }
                if (qualifiedSessionName != null && qualifiedSessionName.length() > 0) {
                    cmdString = cmdString + " -s " + quoteArgument(qualifiedSessionName);
                }
            }

            TPFCommonConsole.write("> " + cmdString);
            // The command output is only echoed to the console; success is judged solely by
            // whether the xml file exists afterwards, and null is returned if it does not.
            TPFCommonConsole.write(wcc.run(cmdString));
            if (!localPathFileName.exists()) {
                localPathFileName = null;
                PerformancePlugin.getDefault().writeMsg("TPFP1011");
            } else {
                PerformancePlugin.getDefault().writeMsg("TPFP1003");
            }
        }
        return localPathFileName;
    }

    /**
     * Wraps a value in double quotes after removing any quotes inside it, and doubles a trailing
     * backslash so it cannot escape the closing quote. For example, C:\traces\ becomes
     * "C:\traces\\" and a"b becomes "ab".
     */
    private static String quoteArgument(String value) {
        String unquoted = value.replace("\"", "");
        if (unquoted.endsWith("\\")) {
            unquoted = unquoted + "\\";
        }
        return "\"" + unquoted + "\"";
    }

    /**
     * Shows the console, runs the transfer for the mode, then reports the local path on success or
     * a general failure message on null; the transfer methods write their own message for the
     * specific cause.
     */
    public static File downloadTrace(int mode, TPFPASubSystem subsystem, String remoteOutputFolder,
            int port, String remoteTraceFile, ConnectionPath localFolder) {

        File localTraceFile = null;
        TPFCorePlugin.showConsole();
        if (mode == MODE_TFTP) {
            localTraceFile = getTraceFileTFTP(subsystem, remoteOutputFolder, port, remoteTraceFile, localFolder);
        } else if (mode == MODE_FTP) {
            localTraceFile = getTraceFileFTP(subsystem, remoteOutputFolder, port, remoteTraceFile, localFolder);
        }
        if (localTraceFile != null) {
            PerformancePlugin.getDefault().writeMsg("TPFP1005", localTraceFile.getAbsolutePath());
        } else {
            // already logged a warning where error occurred during the download
            PerformancePlugin.getDefault().writeMsg("TPFP1004");
        }

        return localTraceFile;
    }

    private static File getTraceFileFTP(TPFPASubSystem subsystem, String remoteOutputFolder, int port, String remoteTraceFile, ConnectionPath localPath) {

        FTPClient ftp = new FTPClient();
        // setFilter changes the caller's ConnectionPath, so after return it names the file
        // actually written, including any time prefix.
        localPath.setFilter(remoteTraceFile);
        File localFile = new File(localPath.getPathWithFilterOrFileName());

        // the handle for the result of remote file
        ISupportedBaseItem remote_target_handle = null;
        // getTimeout returns milliseconds, which is the unit setConnectTimeout takes.
        int timeout = getTimeout(subsystem);
        ftp.setConnectTimeout(timeout);
        FileOutputStream localOutput = null;

        try {
            int reply;
            ftp.connect(subsystem.getHost().getHostName(), port);
            TPFCommonConsole.write(ftp.getReplyString());

            reply = ftp.getReplyCode();

            // A reply outside the 2xx range ends the download with null, and the finally block
            // still disconnects.
            if (!FTPReply.isPositiveCompletion(reply)) {

                // Error on FTP connection.
                PerformancePlugin.getDefault().writeMsg("TPFP1006");
                return null;

            }

            // If no sign-on information is returned, the whole transfer block is skipped and the
            // method returns null after disconnecting.
            SystemSignonInformation info = TPFPasswordManager.getPassword(subsystem.getHost().getHostName(), subsystem.getUserId(),
                    true, null, TPFSystemType.getTypeInfo(), subsystem);
            if (info != null) {
                boolean successfulConnect = false;
                // The loop repeats until login succeeds. Each failure clears the cached and
                // persisted password and prompts again with the FTP error text, and only a null
                // answer from that prompt ends the loop early.
                while (!successfulConnect) {
                    successfulConnect = ftp.login(info.getUserId(), info.getPassword());
                    TPFCommonConsole.write(ftp.getReplyString());

                    if (!successfulConnect) {
                        PerformancePlugin.getDefault().writeMsg("TPFP1007", ftp.getReplyString());
                        TPFPasswordManager.clearCachedPassword(subsystem.getHost().getHostName(), info.getUserId());
                        TPFPasswordManager.clearRSEPersistedPassword(subsystem.getHost().getHostName(), info.getUserId());

                        info = TPFPasswordManager.getPassword(subsystem.getHost().getHostName(), info.getUserId(), true, PerformanceMessages.FTP_Error_Message, TPFSystemType.getTypeInfo(), subsystem);
                        if (info == null) {
                            // password prompt was cancelled
                            return null;
                        }
                    }
                }

                // constructor for file - create it locally
                if (localPath.isLocal()) {
                    if (localFile.exists()) {
                        // Only one collision check is made: with millisecond time 12345, trace.dat
                        // becomes 12345trace.dat, and that new name is not checked again.
                        localPath.setFilter(System.currentTimeMillis() + remoteTraceFile);
                        // update the local File with new name
                        localFile = new File(localPath.getPathWithFilterOrFileName());
                    }
                } else {

                    // check if the selected resource already exists on the remote target
                    if (ConnectionManager.getBaseItemFromConnectionPath(localPath, false, false).getResult().exists()) {

                        // just change filename and not path
                        localPath.setFilter(System.currentTimeMillis() + remoteTraceFile);
                    }

                    // get the filename and folder from file resource handle
                    remote_target_handle = ConnectionManager.getBaseItemFromConnectionPath(localPath, false, false).getResult();
                    // create the handle on the local representation of this resource
                    remote_target_handle.create();
                    // get handle to the local IFile resource
                    IFile remote_file_interface = remote_target_handle.getLocalReplica();
                    // get handle for passing to parser
                    IPath remote_file_path = remote_file_interface.getLocation();
                    // For a remote target the item is created first and the bytes go to its local
                    // replica, which is saved back to the remote side after the transfer.
                    localFile = remote_file_path.toFile();
                }

                // The output file is opened, and truncated if present, before the directory
                // change. The cwd and type replies are only echoed, so a failed cwd shows up as a
                // failed retrieveFile.
                localOutput = new FileOutputStream(localFile);
                ftp.cwd(remoteOutputFolder);
                TPFCommonConsole.write(ftp.getReplyString());
                // Binary type keeps the trace bytes unchanged instead of converting line endings
                // as ASCII mode would.
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
                TPFCommonConsole.write(ftp.getReplyString());

                // true if file transfer successful
                boolean retrieved = ftp.retrieveFile(remoteTraceFile, localOutput);

                TPFCommonConsole.write(ftp.getReplyString());
                // On a failed retrieve the partial file is removed, either locally or as the
                // remote item, so the existence check below yields null.
                if (!retrieved) {
                    localOutput.close();
                    if (localPath.isLocal()) {
                        localFile.delete();
                    } else {
                        // remove the handle and remote file
                        remote_target_handle.delete();
                    }
                } else {
                    localOutput.close();
                }

                // The existence check means an item deleted after a failed retrieve is not saved
                // back.
                if (remote_target_handle != null && remote_target_handle.exists()) {
                    remote_target_handle.save(false);
                }

                ftp.logout();
                TPFCommonConsole.write(ftp.getReplyString());
                if (localFile != null && localFile.exists()) {
                    return localFile;
                } else {
                    return null;
                }

            }

        } catch (SocketException e) {
            // SocketException is caught before its superclass IOException so that connection
            // failures get their own message; both paths fall through to return null.
            PerformancePlugin.getDefault().writeMsg("TPFP1013");
            TPFCorePlugin.writeTrace(TraceActionUtil.class.getName(), e.getMessage(), 225);
        } catch (IOException e) {
            PerformancePlugin.getDefault().writeMsg("TPFP1010");
            TPFCorePlugin.writeTrace(TraceActionUtil.class.getName(), e.getMessage(), 225);
        } finally {
            if (localOutput != null) {
                try {
                    localOutput.close();
                } catch (IOException closeException) {
                    TPFCorePlugin.writeTrace(TraceActionUtil.class.getName(), closeException.getMessage(), 225);
                }
            }
            try {

                // A failing disconnect returns null from finally, and that replaces any file
                // returned from the try block.
                ftp.disconnect();
            } catch (IOException ioe) {
                PerformancePlugin.getDefault().writeMsg("TPFP1010");
                TPFCorePlugin.writeTrace(TraceActionUtil.class.getName(), ioe.getMessage(), 225);
                return null;
            }
        }
        return null;

    }

    /**
     * Uses the same target selection as the FTP path but does it before any network traffic. The
     * host is then asked for remoteOutputFolder/remoteTraceFile on the given port in binary mode.
     */
    private static File getTraceFileTFTP(TPFPASubSystem subsystem, String remoteOutputFolder, int port, String remoteTraceFile, ConnectionPath localPath) {
        String host = subsystem.getHost().getHostName();
        TFTPClient tftp = new TFTPClient();
        int receiveMode = TFTPClient.BINARY_MODE;
        boolean successfulTransfer = false;
        FileOutputStream output = null;

        localPath.setFilter(remoteTraceFile);
        File localFile = new File(localPath.getPathWithFilterOrFileName());

        // the handle for the result of remote file
        ISupportedBaseItem remote_target_handle = null;

        if (localPath.isLocal()) {
            if (localFile.exists()) {
                localPath.setFilter(System.currentTimeMillis() + remoteTraceFile);
                // update the local File with new name
                localFile = new File(localPath.getPathWithFilterOrFileName());
            }
        } else {

            // check if the selected resource already exists on the remote target
            if (ConnectionManager.getBaseItemFromConnectionPath(localPath, false, false).getResult().exists()) {

                // just change filename and not path
                localPath.setFilter(System.currentTimeMillis() + remoteTraceFile);
            }

            // get the filename and folder from file resource handle
            remote_target_handle = ConnectionManager.getBaseItemFromConnectionPath(localPath, false, false).getResult();
            // create the handle on the local representation of this resource
            remote_target_handle.create();
            // get handle to the local IFile resource
            IFile remote_file_interface = remote_target_handle.getLocalReplica();
            // get handle for passing to parser
            IPath remote_file_path = remote_file_interface.getLocation();
            // If the replica has no location, localFile keeps the path built from localPath.
            if (remote_file_path != null) {
                localFile = remote_file_path.toFile();
            }
        }
        try {
            // Each TFTP wait gets a fifth of the connection timeout; the default 30 s gives 30000
            // / 5 = 6000 ms.
            tftp.setDefaultTimeout(getTimeout(subsystem) / 5);
            tftp.open();

            output = new FileOutputStream(localFile);
            tftp.receiveFile(remoteOutputFolder + "/" + remoteTraceFile, receiveMode, output, host, port);

            successfulTransfer = true;
        } catch (SocketException e) {
            // Each catch returns null, but the finally block runs first and deletes the partial
            // file and any remote item, because successfulTransfer is still false.
            PerformancePlugin.getDefault().writeMsg("TPFP1013");
            TPFCorePlugin.writeTrace(TraceActionUtil.class.getName(), e.getMessage(), 225);
            return null;
        } catch (UnknownHostException uhe) {
            successfulTransfer = false;
            TPFCorePlugin.writeTrace(TraceActionUtil.class.getName(), uhe.getMessage(), 225);
            PerformancePlugin.getDefault().writeMsg("TPFP1008", host);
            return null;
        } catch (IOException ioe) {
            successfulTransfer = false;
            TPFCorePlugin.writeTrace(TraceActionUtil.class.getName(), ioe.getMessage(), 225);
            PerformancePlugin.getDefault().writeMsg("TPFP1009", remoteOutputFolder + "/" + remoteTraceFile);
            return null;
        } finally {
            tftp.close();
            try {
                if (output != null) {
                    output.close();
                }
                // Cleanup happens only on failure. After a successful transfer the file is kept
                // even if close throws, though that case still returns null.
                if (!successfulTransfer) {
                    localFile.delete();
                    if (remote_target_handle != null) {
                        remote_target_handle.delete();
                    }
                }
            } catch (IOException ioe) {
                PerformancePlugin.getDefault().writeMsg("TPFP1010");
                TPFCorePlugin.writeTrace(TraceActionUtil.class.getName(), ioe.getMessage(), 225);
                return null;
            }
        }

        // The result again depends on the file existing, and for a remote target the replica is
        // saved back only in that case.
        if (localPath.isLocal()) {
            if (localFile.exists()) {
                return localFile;
            } else {
                return null;
            }
        } else {
            // saves changes to remote target
            if (localFile.exists()) {
                remote_target_handle.save(false);
                return localFile;
            } else {
                return null;
            }
        }
    }

    /**
     * The property is in seconds: zero or a negative value falls back to 30, giving 30000 ms,
     * while 45 gives 45000. The multiplication uses int arithmetic, so values above 2147483 wrap.
     */
    private static int getTimeout(TPFPASubSystem subsystem) {

        int timeout = DownloadTraceFileAction.getIntegerProperty(subsystem, "PA.connection.timeout");
        int timetoutToSet = (timeout > 0) ? timeout : Integer.parseInt("30"); // default is 30
        timetoutToSet = timetoutToSet * 1000; // set to milliseconds

        return timetoutToSet;
    }
}
