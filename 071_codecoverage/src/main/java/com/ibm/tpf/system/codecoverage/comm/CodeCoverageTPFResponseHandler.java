/*
 * Interprets the lines of one host response. A first line of exactly 1024 characters starting with
 * a fixed marker run is reported as an unsupported command. Responses opening with TPFT3553I or
 * TPFT3581I are left alone. Any other response is echoed line by line and scanned for TPFT3526I,
 * then TPFT3549I, then a "Directory:" line, whose path names a results session and timestamp whose
 * open coverage view is refreshed. The result is false only when that refresh step throws.
 */
package com.ibm.tpf.system.codecoverage.comm;

import com.ibm.tpf.core.util.AbstractTPFDaemonMessageHandler;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class CodeCoverageTPFResponseHandler extends AbstractTPFDaemonMessageHandler
{
	public boolean handleMessage(Vector<String> messageLines, boolean echoToConsole)
	{
		if (messageLines != null)
		{
			// Only the first line decides which of the three paths is taken.
			String firstLine = messageLines.elementAt(0);

			if (firstLine != null && firstLine.length() == 1024 &&
			    firstLine.startsWith("\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7\u00a7")) //$NON-NLS-1$
			{
				//command not supported on this version of TPF
				SystemMessage notSupported = TPFPlugin.getDefault().getPluginMessage("TPFT4005"); //$NON-NLS-1$

				if (notSupported != null)
				{
					TPFCommonConsole.write(notSupported.getFullMessageID() + ": " + notSupported.getLevelOneText() + " " + notSupported.getLevelTwoText()); //$NON-NLS-1$
				}
			}
			else if (firstLine == null || firstLine.startsWith("TPFT3553I") || firstLine.startsWith("TPFT3581I")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				//nothing to handle for these responses
				return true;
			}
			else
			{
				// The two flags form a small state machine. A TPFT3526I line arms the first flag,
				// and a TPFT3549I line directly after it arms the second. The line directly after
				// that is parsed as the directory. A different line in between breaks the
				// sequence.
				boolean prevWasAnalysisComplete = false;
				boolean prevWasAnalysisStatus = false;

				for (int i = 0; i < messageLines.size(); i++)
				{
					String line = messageLines.elementAt(i);

					if (line != null)
					{
						// Lines tagged "[POPUP]" are kept off the console.
						if (echoToConsole && !line.startsWith("[POPUP]")) //these aren't meant for the Console, only for a popup //$NON-NLS-1$
						{
							TPFCommonConsole.write(line);
						}

						if (line.startsWith("TPFT3526I")) //$NON-NLS-1$
						{
							prevWasAnalysisComplete = true;
						}
						else if (prevWasAnalysisComplete)
						{
							prevWasAnalysisComplete = false;

							if (line.startsWith("TPFT3549I")) //$NON-NLS-1$
							{
								prevWasAnalysisStatus = true;
							}
						}
						else if (prevWasAnalysisStatus)
						{
							prevWasAnalysisStatus = false;

							try
							{
								String prefix = "Directory:"; //$NON-NLS-1$

								if (line.startsWith(prefix))
								{
									String absolutePath = line.substring(prefix.length());

									if (absolutePath != null)
									{
										// For example, "/cov/ws1.mysession/ts1" splits into "",
										// "cov", "ws1.mysession" and "ts1". This gives session
										// "mysession" (the text after the first dot) and timestamp
										// "ts1". A part with no dot gives indexOf -1, so the whole
										// part becomes the session name.
										String[] parts = absolutePath.split("/"); //$NON-NLS-1$

										if (parts != null && parts.length >= 2 && parts[parts.length - 2] != null && parts[parts.length - 1] != null)
										{
											String workstationAndSession = parts[parts.length - 2];
											String sessionName = workstationAndSession.substring(workstationAndSession.indexOf('.') + 1);
											String timestampDirName = parts[parts.length - 1];

											if (sessionName != null && timestampDirName != null) //phew, we got the session and timestamp out
											{
												// Session and timestamp form the key for a results
												// file already held by CCVSResultsFileManager. If
												// there is no such file, or no subsystem for its
												// host, nothing is refreshed.
												String sessionTimestampKey = CodeCoverageUtil.getKey(sessionName, timestampDirName);

												CCVSResultsFile resultsFile = CCVSResultsFileManager.getCCVSResultsFile(sessionTimestampKey);

												if (resultsFile != null)
												{
													String hostName = resultsFile.getHostName();
													TPFCodeCoverageSubsystem ss = CodeCoverageUtil.getSubsystem(hostName);

													if (ss != null)
													{
														// The refresh uses the full path along with the
														// results file's own host and session filter.
														CodeCoverageUtil.updateVisibileCodeCoverageViewResults(absolutePath, (CodeCoverageConnectorService)ss.getConnectorService(), hostName, resultsFile.getParentSessionFilterString(), true);
													}
												}
											}
										}
									}
								}
							}
							catch (Exception e)
							{
								//we need to contain any exceptions that happen
								CodeCoveragePlugin.writeTrace(CodeCoverageTPFResponseHandler.class.getName(), "Error updating code coverage view after analysis completed: " + e.getMessage(), 40); //$NON-NLS-1$
								return false;
							}
						}
					}
				}
			}
		}

		return true;
	}
}
