/*
 * Builds a time-stamped error report folder for the toolkit and zips it, started either from a
 * workbench action or from the command-line tool. Both entry points turn an output directory into
 * a ConnectionPath and call internalRun, which schedules a user-visible background Job. The
 * workbench path reads the directory from admin preferences and passes no Reply. The command-line
 * path takes the directory from its single path option and passes a Reply that the job fills in
 * later. The job creates the folder, writes console and configuration data, copies workspace logs
 * and recent trace files, zips the folder, then runs an optional user exit whose result decides
 * the success message.
 */
package com.ibm.tpf.core.error.reporting;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.util.EnvVarResolver;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.osgi.framework.Bundle;

/**
 * This class represents an action that generates an error report for the 
 * TPF Toolkit
 *
 */
public class TPFToolkitReportErrorAction extends Action implements IWorkbenchWindowActionDelegate, ITPFtoolAction
{
	// only copy files younger than 24 hours (24*60*60*1000 milliseconds)
	private static final long COPY_FILE_AGE_THRESHOLD = 86400000;
	
	public TPFToolkitReportErrorAction()
	{
	}
    
    /**
     * dispose, init and selectionChanged do nothing, because the action keeps no window, selection
     * or other resources between runs.
     */
    public void dispose()
    {
    }
    
    public void init(IWorkbenchWindow window)
    {
    }
    
    public void selectionChanged(IAction action, ISelection selection)
    {
    }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams()
	{
		// The report is written on this machine, so the validator accepts only local paths, allows
		// environment variables in the value and requires write permission. A new or existing
		// directory is allowed because the timestamped subfolder is created beneath it.
		BrowseValidator outputDirValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH);
		outputDirValidator.setLocalObjectOnly(true);
		outputDirValidator.setAllowEnvironementVariables(true);
		outputDirValidator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
		    
		// Declares a single path option whose parsed ConnectionPath runWithEvent later reads back
		// as params[0]; its tag, name and description come from the command resources.
		CmdLineOptionSet requiredParameters = new CmdLineOptionSet (
		    new AbstractCmdLineOption[] {
		    		new PathOption(TPFtoolCmdResources.getString("TPFToolkitReportErrorAction.output.tag"), //$NON-NLS-1$
		    					   TPFtoolCmdResources.getString("TPFToolkitReportErrorAction.output.name"), //$NON-NLS-1$
		    					   TPFtoolCmdResources.getString("TPFToolkitReportErrorAction.output.desc"), //$NON-NLS-1$
		    					   false, false, outputDirValidator)},
		    	false, 0);
		    
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(requiredParameters);
		return bundle;
		
	}
	
	/**
	 * This method creates the directories and subdirectories in the param's path
	 * 
	 * @param filename    the directory to create
	 * @return            true if all directories were created
	 * @throws IOException
	 */
	private boolean createFullPath(File filename) throws IOException {
		boolean created = true;

		if (filename != null) {
			File parent = filename.getParentFile();

			// Walks up from the target, collecting each missing ancestor nearest-first, and stops
			// at the first one that exists or at the root. Example: for C:\r\a\b with only C:\r
			// present, the vector holds just C:\r\a.
			Vector<File> filesToBeCreated = new Vector<File>();
			while ((parent != null) && !parent.exists()) {
				filesToBeCreated.add(parent);
				parent = parent.getParentFile();
			}

			// Working from the end of the vector creates outer directories before inner ones,
			// since mkdir cannot create a directory whose parent is missing; the first failure
			// stops the loop and leaves created false.
			for (int i = filesToBeCreated.size() - 1; i >= 0; i--) {
				created = filesToBeCreated.elementAt(i).mkdir();
				if (!created)
					break;
			}

			// The target itself is made last, and mkdir returns false when it already exists, so
			// an existing target yields false. A null target skips all of this and counts as
			// success.
			if (created)
				created = filename.mkdir();

			return created;
		} else {
			return created;
		}

	} // end createFullPath

	/**
	 * This method copies the file referenced by fromFile to the
	 * fileName toFileName
	 * 
	 * @param fromFile          absolute path and filename of the file
	 *                          being copied
	 * @param toFileName        absolute path and filename of the new
	 *                          file 
	 */
	private void copyFile(IPath fromFile, String toFileName) {
		try {
			// A null source or target, or a source file that does not exist, copies nothing and
			// reports nothing, which lets callers name optional logs without checking for them
			// first.
			if (fromFile != null && toFileName != null) {
			  
			  File f = fromFile.toFile();
			
			  if (f != null && f.exists()) {
		
			    FileInputStream istr = new FileInputStream(f);
		
			    try {
			      FileOutputStream fos = new FileOutputStream(toFileName);
			      
			      try {
			        // Copies in 1 KB chunks until read signals end of file; the nested finally
			        // blocks close the output before the input, even when a write fails.
			        byte[] buf = new byte[1024];
			        int i = 0;
			        while ((i = istr.read(buf)) > 0) {
			          fos.write(buf, 0, i);
			        }
			      } finally {
			        fos.close();
			      }
			    } finally {
			      istr.close();
			    }
			  }
			  	
			}
		} catch (Exception e) {
		    // Any failure is traced at level 40 and swallowed, so one unreadable log does not stop
		    // the rest of the report.
		    TPFCorePlugin.writeTrace(TPFToolkitReportErrorAction.class.getName(),
		    		"Error while copying file from src to dest: " + e.getMessage(), //$NON-NLS-1$
		            40);
		}
	}
	
	/**
	 * Schedules the report work on a background job and returns at once. A null reply selects the
	 * workbench behaviour, which includes a screenshot and console messages; a non-null reply is
	 * filled in by the job after this method has returned.
	 */
	private void internalRun(ConnectionPath output, final Reply reply)
	{

		// run the report generation in a background job
		Job job = new Job(ErrorsResources.TPFToolkitReportErrorAction_generateReportJob) {
			// Each stage sets the monitor task name, and most are preceded by a cancel check, so
			// cancelling returns CANCEL_STATUS between stages but does not interrupt a copy
			// already under way. Files written before cancelling stay on disk and no zip is made.
			protected IStatus run(IProgressMonitor monitor)
			{
				
				/* If the output location was not specified, there is
				 * nothing to generate
				 */
				IStatus failure = null;
				try {
					if (output != null)
					{
						// Resolves any environment variables still in the path before it is used
						// as a local directory name.
						String outputLocation = output.getAbsoluteName();
			            outputLocation = EnvVarResolver.getInstance().resolveAllVariables(outputLocation);
			          
						// Each run gets its own subfolder named by getDateAndTime (year, month,
						// day, underscore, hour, minute, second). The trailing backslash lets
						// later code append file names directly.
						String currentErrorReport = 
							ConnectionPath.appendPaths(outputLocation, "\\" + getDateAndTime() + "\\");  //$NON-NLS-1$ //$NON-NLS-2$
						File dir = new File(currentErrorReport);
						if ( dir != null)
						{
						  // Collection and zipping happen only when this call reports success, so
						  // if the folder already exists or cannot be made, they are skipped; the
						  // user exit below still runs either way.
						  boolean result = createFullPath(dir);
							
						  if ( result ) {
						    //take a screenshot of the whole screen;
							if (reply == null)
							{
								monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_takeScreenCap);
								// run in UI thread
								Display.getDefault().syncExec(new Runnable() {
									public void run()
									{
										try
										{
											Robot robot = new Robot();
											Rectangle rect = Display.getDefault().getBounds();
											// An AWT rectangle built from width and height alone
											// starts at 0,0, so the capture spans the display
											// bounds from the top-left corner. A capture or write
											// error is traced and the report continues without the
											// image.
											BufferedImage bim = robot.createScreenCapture(new java.awt.Rectangle(rect.width, rect.height));
											File screenShot = new File(currentErrorReport + "screenCap.png"); //$NON-NLS-1$
											ImageIO.write(bim, "png", screenShot); //$NON-NLS-1$
										} catch (Exception e)
										{
											TPFCorePlugin.writeTrace(TPFToolkitReportErrorAction.class.getName(),
											    "Error while taking screenshot: " + e.getMessage(), //$NON-NLS-1$
											           40);
										}
									}
								});
							}
						    
							if (monitor.isCanceled())
								return Status.CANCEL_STATUS;
							
							//save the remote console contents
							monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_saveRemoteConsole);
							String contents = TPFCommonConsole.getConsoleContents();
							File file = new File(currentErrorReport + "remoteConsoleContents.txt"); //$NON-NLS-1$
							// createNewFile leaves an empty file in the report even when the
							// console text is null, so the file's presence alone does not show
							// that console text was saved.
							file.createNewFile();
							// the contents are null while the TPF Console view is not open
							if (file.exists() && contents != null)
							{
							  BufferedWriter writer = new BufferedWriter( new FileWriter(file));
							  try {
							  writer.write(contents);
							  writer.flush();
							  } finally {
							  writer.close();
							  }
							}
							
							if (monitor.isCanceled())
								return Status.CANCEL_STATUS;
							
							//save the system properties and installed plugins
							monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_saveEclipseConfig);
							// configData.txt holds two sections: every system property as
							// key=value, then every installed bundle. Each section is sorted as
							// plain strings, so its order does not depend on hash order or install
							// order.
							File configFile = new File(currentErrorReport + "configData.txt");  //$NON-NLS-1$
							configFile.createNewFile();
							if (configFile.exists())
							{
							  BufferedWriter writer = new BufferedWriter( new FileWriter(configFile));
							  try {
							  
							  // System Properties
							  writer.write("*** System properties" + "\n");  //$NON-NLS-1$//$NON-NLS-2$
							  Properties sysProp = System.getProperties();
							  ArrayList<String> sortedSysProp = new ArrayList<String>();
							  Set<Object> keys = sysProp.keySet();
							  for (Object keyObject : keys) 
							  {
							    String key = (String)keyObject;
							    // Lines are built as key=value and sorted as whole strings, so for
							    // example java.version=... comes before os.name=....
							    sortedSysProp.add(key + "=" + sysProp.getProperty(key)); //$NON-NLS-1$
							  }
	
							  Collections.sort(sortedSysProp);
							  for (int index = 0; index < sortedSysProp.size(); index++) 
							  {
							    writer.write(sortedSysProp.get(index));
							    writer.write("\n"); //$NON-NLS-1$
							  }
							  
							  
							  // Installed plug-ins
							  writer.write("\n\n*** Installed plugins" + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
							  // The bundle context returns every bundle installed in the
							  // framework, not just this plugin's, so the list covers the whole
							  // installation.
							  Bundle[] bundles = TPFCorePlugin.getDefault().getBundle().getBundleContext().getBundles();
							  ArrayList<String> sortedBundles = new ArrayList<String>();
							  if (bundles != null)
							  {
						        for (int loop = 0; loop < bundles.length; loop ++)
    							{
    								Bundle curBundle = bundles[loop];
    								
    								String ntv = getResourceString(curBundle, "Bundle-Name"); //$NON-NLS-1$
    								String version = getResourceString(curBundle, "Bundle-Version"); //$NON-NLS-1$
    								String id = curBundle.getSymbolicName();
    								
    								// Each line reads symbolic name, version, localised name and
    								// state in brackets, e.g. "a.b 1.0.0 Name [Resolved]"; a
    								// missing header is printed as the word null.
    								sortedBundles.add(id + ' ' + version + ' ' + ntv + " [" + getStateName(curBundle) + ']'); //$NON-NLS-1$
    							}
							    
							  }
							  
							  Collections.sort(sortedBundles);
							  for (int index = 0; index < sortedBundles.size(); index++) 
							  {
							    writer.write(sortedBundles.get(index));
							    writer.write("\n"); //$NON-NLS-1$
							  }
							  
							  writer.flush();
							  } finally {
							  writer.close();
							  }
							}
							
							// Workspace logs and trace files are read from the workspace's
							// .metadata folder. When the workspace has no location, this whole
							// copy block is skipped, yet the zip is still built.
							IPath location = TPFUtilPlugin.getWorkspace().getRoot().getLocation();
							if (location != null)
							{
								IPath loc = location.append(".metadata"); //$NON-NLS-1$
								if (loc != null)
								{
									File locFile = loc.toFile();
									
									if (monitor.isCanceled())
										return Status.CANCEL_STATUS;
									
									//copy the 3 workspace logs
									monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_copyWorkspaceLog);
									// The current log and its two rotated backups keep their own
									// names in the report; copyFile skips any that do not exist.
									copyFile(loc.append(".log"), currentErrorReport + ".log");  //$NON-NLS-1$//$NON-NLS-2$
									copyFile(loc.append(".bak_0.log"), currentErrorReport + ".bak_0.log"); //$NON-NLS-1$ //$NON-NLS-2$
            
		            				        copyFile(loc.append(".bak_1.log"), currentErrorReport + ".bak_1.log"); //$NON-NLS-1$ //$NON-NLS-2$
		            				        
		            				        if (monitor.isCanceled())
		            							return Status.CANCEL_STATUS;
		            						
		            				        //copy the stack trace files from the last 24h
		            				        monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_copyStackTraces);
		            				        // Only entries directly in .metadata whose names start
		            				        // with stacktrace are considered. listFiles returns
		            				        // null when the folder cannot be read, which the
		            				        // following check covers.
		            				        File[] files = locFile.listFiles(new FilenameFilter(){
												public boolean accept(File dir, String name)
												{
													if (name != null && name.startsWith("stacktrace")) //$NON-NLS-1$
													  return true;
													return false;
												}
	      		 							});  
		            				        if (files != null)
		            				        {
		            				          for (int i = 0; i < files.length; i ++)
		            				          {
		            				        	  File curStackTrace = files[i];
		            				        	  if (curStackTrace != null)
		            				        	  {
		            				        		  // Age is measured from last modification. A file
		            				        		  // changed 25 hours ago gives 90,000,000 ms, above
		            				        		  // the 86,400,000 ms threshold, and is skipped; one
		            				        		  // changed 23 hours ago gives 82,800,000 ms and is
		            				        		  // copied under its own name.
		            				        		  long deltaMillis = System.currentTimeMillis() - curStackTrace.lastModified();
		            				        		  if (deltaMillis <= COPY_FILE_AGE_THRESHOLD )
		            				        		  {
	    				        		  		    IPath curStackTraceIPath = new Path(curStackTrace.getAbsolutePath());
	    				        		  		    copyFile(curStackTraceIPath, currentErrorReport + curStackTrace.getName());
		            				        		  }
		            				        	  }
		            				          }	
		            				        }
		            				        
		            				        if (monitor.isCanceled())
		            							return Status.CANCEL_STATUS;
		            						
		            				        //get the logs for the Editor
		            				        monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_copyEditorLog);
		            				        // The editor reports its log path through a global
		            				        // query; when that returns null, no editor log is
		            				        // copied.
		            				        String editorLogLocation = LpexView.globalQuery("editorLog"); //$NON-NLS-1$
		            				        if (editorLogLocation != null)
		            				          copyFile(new Path(editorLogLocation), currentErrorReport + "Editor.log"); //$NON-NLS-1$
		            				        
		            				        if (monitor.isCanceled())
		            							return Status.CANCEL_STATUS;
		            						
		            				        //get the log for MAKEtpf command
		            				        monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_copyMakeTPFLog);
		            				        copyFile(loc.append("MakeTPFCommandsOutput.log"), //$NON-NLS-1$
		            				        		currentErrorReport + "MakeTPFCommandsOutput.log");  //$NON-NLS-1$
		            				        
		            				        if (monitor.isCanceled())
		            							return Status.CANCEL_STATUS;
		            						
		            			            //get the trace file for TPF toolkit
		            				        monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_copyTraceFile);
		            				        copyFile(loc.append("TPFToolkit.trace"), currentErrorReport + "TPFToolkit.trace"); //$NON-NLS-1$ //$NON-NLS-2$
            	            
		            				        if (monitor.isCanceled())
		            							return Status.CANCEL_STATUS;
		            						
		            			            //get the xml packet files from the last 24h
		            				        monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_copyXMLFiles);
		            				        // Packet files starting with xmlpacket_ follow the
		            				        // same 24-hour rule as the stack traces.
		            				        File[] xmlPackets = locFile.listFiles(new FilenameFilter(){
												public boolean accept(File dir, String name)
												{
													if (name != null && name.startsWith("xmlpacket_")) //$NON-NLS-1$
													  return true;
													return false;
												}
		            				        });
		            				        if (xmlPackets != null)
		            				        {
		            				          for (int i = 0; i < xmlPackets.length; i ++)
		            				          {
		            				        	  File curXmlPacket = xmlPackets[i];
		            				        	  if (curXmlPacket != null)
		            				        	  {
		            				        		  long deltaMillis = System.currentTimeMillis() - curXmlPacket.lastModified();
		            				        		  if (deltaMillis <= COPY_FILE_AGE_THRESHOLD )
		            				        		  {
	    				        		  		    IPath curXmlIPath = new Path(curXmlPacket.getAbsolutePath());
	    				        		  		    copyFile(curXmlIPath, currentErrorReport + curXmlPacket.getName());
		            				        		  }
		            				        	  }
		            				          }	
		            				        }
		            				        
		            				        if (monitor.isCanceled())
		            							return Status.CANCEL_STATUS;
		            						
		            				        // get the command logs within the TPFPROJ directory
		            				        monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_copyCommandLog);
		            				        // Command logs come from the directory named by the
		            				        // TPFPROJ variable rather than from .metadata, again
		            				        // limited to names starting with Command and modified
		            				        // within the last 24 hours.
		            				        File TPFROOT = new File(TPFEnvVarResolver.getTPFPROJEnvVar());
		            				        if (TPFROOT != null && TPFROOT.exists())
		            				        {
		            				        	File[] commands = TPFROOT.listFiles(new FilenameFilter(){
												public boolean accept(File dir, String name)
												{
													if (name != null && name.startsWith("Command")) //$NON-NLS-1$
													  return true;
													return false;
												}
		      		 							});  
		            				        	if (commands != null)
		            				        	{  
		          				            		for (int i = 0; i < commands.length; i ++)
		          				            		{
		          				            			File curCommand = commands[i];
					            				        if (curCommand != null)
					            				        {
					            				        	long deltaMillis = System.currentTimeMillis() - curCommand.lastModified();
		            				        		  		if (deltaMillis <= COPY_FILE_AGE_THRESHOLD )
		            				        		  		{
	    				        		  		  			IPath curCommandIPath = new Path(curCommand.getAbsolutePath());
	    				        		  		  			copyFile(curCommandIPath, currentErrorReport + curCommand.getName());
		            				        		  		}
					            				        }
		          				            		}
		            				        	}
		            				        }
								}
							}
							
						    if (monitor.isCanceled())
							  return Status.CANCEL_STATUS;
						
						    monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_createZip);
						    // The zip is written into the report folder itself under a fresh
						    // timestamp, so its name can differ from the folder name by a second
						    // or more.
						    zipFolder(currentErrorReport);
						  }
						}
						if (monitor.isCanceled())
							return Status.CANCEL_STATUS;
						// The user exit receives the report folder path. On success the Reply and,
						// when the folder exists, the console get the success message; on a false
						// return the failure text already set by checkErrorReportExit is left as
						// is.
						monitor.setTaskName(ErrorsResources.TPFToolkitReportErrorAction_checkUserExit);
						// run report user exit
						if (checkErrorReportExit(reply, currentErrorReport))
						{
						  if (reply != null)
						    reply.setErrorMsg(NLS.bind(ErrorsResources.TPFToolkitReportErrorAction_genSuccessfullyIn, currentErrorReport));
						  if (dir.exists())
						    TPFCommonConsole.write(NLS.bind(ErrorsResources.TPFToolkitReportErrorAction_genSuccessfullyIn, currentErrorReport));
						}
					}
				}
				catch(Exception e)
				{
				  // Any other exception, such as a file creation or write failure outside
				  // copyFile, ends the job with an ERROR status carrying the cause and is also
				  // traced.
				  failure = new Status(IStatus.ERROR, TPFCorePlugin.getDefault().getBundle().getSymbolicName(),
				    "Error while generating error report: " + e.getMessage(), e); //$NON-NLS-1$
				  TPFCorePlugin.writeTrace(TPFToolkitReportErrorAction.class.getName(),
				    "Error while generating error report: " + e.getMessage(), //$NON-NLS-1$
				            40);	
				}
			    
				// Failures inside the job are written to the trace and give an error status. The
				// cancel checks give a cancel status.
				return (failure != null) ? failure : Status.OK_STATUS;
			}
		};
		// The reply gets a provisional message before scheduling, because runWithEvent hands it
		// back while the job is still running.
		if (reply != null)
			reply.setErrorMsg(ErrorsResources.TPFToolkitReportErrorAction_generatingReport);
		// Marking the job as user-initiated makes the workbench show its progress to the user.
		job.setUser(true);
		job.schedule();
	}
    
    @SuppressWarnings("unchecked")
    private String getResourceString(Bundle bundle, String key)
    {
      // Reads a manifest header. Platform.getResourceString translates values beginning with %
      // through the bundle's localization, and a missing header gives null instead of a lookup.
      String value = bundle.getHeaders().get(key);
      return (value == null) ? null : Platform.getResourceString(bundle, value);
    }
    
    private String getStateName(Bundle bundle)
    {
      // Maps the OSGi state constant to a readable word for configData.txt; any state not listed
      // falls through to Unknown.
      switch(bundle.getState())
      {
        case Bundle.ACTIVE :
          return "Active"; //$NON-NLS-1$
        case Bundle.INSTALLED :
          return "Installed"; //$NON-NLS-1$
        case Bundle.RESOLVED :
          return "Resolved"; //$NON-NLS-1$
        case Bundle.UNINSTALLED :
          return "Uninstalled"; //$NON-NLS-1$
        case Bundle.STARTING :
          return "Starting"; //$NON-NLS-1$
        case Bundle.STOPPING :
          return "Stopping"; //$NON-NLS-1$
      }
      return "Unknown"; //$NON-NLS-1$
      
    }

	/**
	 * Workbench entry point. The report directory comes from the ErrorReportsDir admin preference,
	 * taken first from stored preferences and then from defaults; if neither holds a String,
	 * nothing is generated and no message is shown.
	 */
	public void run(IAction action)
    {
		try
		{
			PreferencePersistenceManager pm = PreferencePersistenceManager.getInstance();
			if (pm != null)
			{
				IDObject idObj = new IDObject();
				idObj.setPropertyID("com.ibm.tpf.admin.MiscAdminSettings"); //$NON-NLS-1$
				//retrieve dir from admin preferences
				Object dirObject = 
				pm.get(idObj, "admin.MiscAdminSettings.ErrorReportsDir"); //$NON-NLS-1$
				
				if (dirObject == null)
					dirObject = DefaultPersistenceManager.getInstance().get(idObj, "admin.MiscAdminSettings.ErrorReportsDir");  //$NON-NLS-1$
				
				if (dirObject != null && dirObject instanceof String)
				{
			        String outputLocation = (String)dirObject;
			        outputLocation = EnvVarResolver.getInstance().resolveAllVariables((String)dirObject);
			        
			        // Wraps the path as a directory ConnectionPath so both entry points share
			        // internalRun. A malformed path throws InvalidConnectionInformationException,
			        // which is traced and ends the action.
			        ConnectionPath outputValue = ConnectionManager.createConnectionPath(outputLocation, ConnectionPath.IS_DIRECTORY);
			        
			        // Passing a null Reply selects the workbench behaviour: a screenshot is taken
			        // and messages go to the console.
			        internalRun(outputValue, null);
				}
			}
		} catch (InvalidConnectionInformationException e)
		{
		    TPFCorePlugin.writeTrace(TPFToolkitReportErrorAction.class.getName(),
				    "Error while generating error report, run method: " + e.getMessage(), //$NON-NLS-1$
				            40);
		}
    }
	
	public void runWithEvent(Event event)
	{
		// Command-line entry point; events of other types are ignored.
		if (event != null && event instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent cmdEvent = (TPFtoolCmdEvent)event;
			
			AbstractCmdLineOption[] params = cmdEvent.params;
			// The event's params follow the layout built in getCmdLineParams, so index 0 is the
			// output PathOption.
			ConnectionPath output = (ConnectionPath)((PathOption)params[0]).getValue();
			Reply reply = new Reply();
			
			internalRun(output, reply);
			// The reply is attached after scheduling, and the job thread keeps updating it with
			// progress, exit and success messages.
			cmdEvent.reply = reply;
		}
	}
	
	/**
	 * Runs the optional error-report user exit and returns whether generation counts as
	 * successful. It returns true when no exit is configured or the exit returns 0, and false on a
	 * non-zero code or any exception.
	 */
	private boolean checkErrorReportExit(Reply reply, String localPath) {
		String exec = ""; //$NON-NLS-1$
		try {
			IDObject idObj = new IDObject();
			idObj.setPropertyID("com.ibm.tpf.core.userExit"); //$NON-NLS-1$
			PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
			Object objRespErrorExit =
				pMgr.get(idObj, "User_Var_Exit_Text_ERRORREPORT"); //$NON-NLS-1$
			if (objRespErrorExit == null) {
				return true; // if no user exit is specified, it is a success
			}
			String respErrorExit = (String) objRespErrorExit;
			String exeName = "";  //$NON-NLS-1$
			String newName = ""; //$NON-NLS-1$
			if (respErrorExit != null) {
				// An unquoted exit path containing a space or % is wrapped in double quotes before
				// variables are resolved, e.g. C:\My Tools\exit.bat becomes "C:\My
				// Tools\exit.bat"; a value already starting with a quote is left alone.
				if (!respErrorExit.startsWith("\"") && (respErrorExit.indexOf(" ")>=0 || (respErrorExit.indexOf("%")>=0))) { //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					newName = "\"" + respErrorExit + "\""; //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					newName = respErrorExit;
				}
				newName = EnvVarResolver.getInstance().resolveAllVariables(newName);
				exeName = newName;
			}
			// Optional arguments are stored under the same key with _ARGS appended. The command
			// line is the exit, then the report path, then the parsed arguments, separated by
			// single spaces.
			Object respErrorExitParm =
				pMgr.get(idObj, "User_Var_Exit_Text_ERRORREPORT" + "_ARGS"); //$NON-NLS-1$//$NON-NLS-2$
			if (respErrorExitParm != null && respErrorExitParm instanceof String) {
				String parm = (String) respErrorExitParm;
				exec =
					exeName +
					" " + //$NON-NLS-1$
					localPath +
					" " + //$NON-NLS-1$
					TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(parm, null, null);
			} else {
				exec = exeName + " " + localPath; //$NON-NLS-1$
			}
			
			// The GUI stays locked while the command runs synchronously on this job thread.
			TPFUtilPlugin.setGUILocked(true);
			
			WindowsCommandCenter center = WindowsCommandCenter.getInstance();
			String respErrorExitOut = center.run(exec);
			// The return code is read from the command center after run and turned into a String
			// so it can fill the TPFC4059 message next to the exit text.
			int rc = center.getLastRC(); 
			Object respErrorExitRC = Integer.toString(rc); 
			
			TPFUtilPlugin.setGUILocked(false);
			
			if (rc == 0)
			  TPFCorePlugin.getDefault().write(respErrorExitOut);
			
			SystemMessage message = 
			  TPFCorePlugin.getDefault().getPluginMessage("TPFC4059"); //$NON-NLS-1$
			message.makeSubstitution(objRespErrorExit,respErrorExitRC);
			
			String messageText = ""; //$NON-NLS-1$
			if (message != null)
			  messageText = message.getLevelOneText();
			
			if (rc == 0)
			  TPFCommonConsole.write(messageText);
			
			// On the command-line path, the Reply receives the code and the exit output followed
			// by the message text.
			if (reply != null)
			{
				reply.setRC(rc);
				reply.setErrorMsg(respErrorExitOut + "\n" + messageText);
			}

			// Check for error on user exit
			if (rc == 0){
				return true;
			}
			// Failure text is the full command, three spaces, then the code, e.g. "exit.bat
			// C:\out\   RC = 4". It goes to the console when there is no Reply and otherwise
			// replaces the Reply message.
			String exitFailedMsg = exec + "   " + "RC = " + respErrorExitRC; //$NON-NLS-1$ //$NON-NLS-2$
			if (reply == null)
				TPFCommonConsole.write(exitFailedMsg);
			else
				reply.setErrorMsg(exitFailedMsg);
			return false;
		} catch (Exception e) {
		    TPFCorePlugin.writeTrace(TPFToolkitReportErrorAction.class.getName(),
				    "Error while running error report user exit: " + e.getMessage(), //$NON-NLS-1$
				            40);	
			// An exception while running the exit is traced and treated as failure.
			return false;
		}
	}
	
	/**
	 * This method retrieves the current date and time and formats it 
	 * with an underscore between the date and time.
	 * 
	 * @return    The date and time string
	 */
	private String getDateAndTime() {
		
		try {
		  Calendar calendar = Calendar.getInstance();
		
		  String year = new StringBuilder().append(calendar.get(Calendar.YEAR)).toString();

		  // Calendar.MONTH counts from 0, hence the +1: March is 2, becomes "3", and is then
		  // padded to "03".
		  String month = new StringBuilder().append((calendar.get(Calendar.MONTH) + 1)).toString();
		  if( month.length() < 2) {
		    month = new StringBuilder( "0" ).append ( month ).toString();  //$NON-NLS-1$
		  }
		
		  String date = new StringBuilder().append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
		  if( date.length() < 2) {
		    date = new StringBuilder( "0" ).append ( date ).toString();  //$NON-NLS-1$
		  }

		  // HOUR_OF_DAY uses the 24-hour clock, and each field below ten gets one leading zero, so
		  // 9:05:07 becomes "090507".
		  String hour = new StringBuilder().append(calendar.get(Calendar.HOUR_OF_DAY)).toString();
		  if( hour.length() < 2) {
		    hour = new StringBuilder( "0" ).append ( hour ).toString();  //$NON-NLS-1$
		  }
		
		  String minute = new StringBuilder().append(calendar.get(Calendar.MINUTE)).toString();
		  if( minute.length() < 2) {
			minute = new StringBuilder( "0" ).append ( minute ).toString();  //$NON-NLS-1$
		  }
		
		  String second = new StringBuilder().append(calendar.get(Calendar.SECOND)).toString();
		  if( second.length() < 2) {
		    second = new StringBuilder( "0" ).append ( second ).toString();  //$NON-NLS-1$
		  }
		
		  String dateString = new StringBuilder( year ).append(month)
	        .append(date).toString();
		
		  String timeString = new StringBuilder( hour ).append(minute)
		  	.append(second).toString();
		
		  // Joins date and time with an underscore; with a four-digit year the result is 15
		  // characters long.
		  String dateTime = new StringBuilder( dateString ).append("_")  //$NON-NLS-1$
		  	.append(timeString).toString();
		            
		  return dateTime;
		
		} catch (Exception e) {
			// Reached only if building the string throws; the stack trace goes to standard error
			// and an empty string is returned.
			e.printStackTrace();
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Size in bytes of both the read buffer and each entry's BufferedInputStream.
	 */
	private static final int ZIP_BUFFER = 2048;
	
	/** 
	 * This method creates the zip file with all of the error report 
	 * logs that were copied into that folder 
	 * 
	 * @param folderName    The path of the folder to zip up
	 * @return              The path of the zip file
	 */
	private String zipFolder(String folderName) {
		
	  // The zip lives inside the folder it archives and already exists once the FileOutputStream
	  // opens, so its own name must be excluded from the entries.
	  String zipName = "TPFTKErrorReport_" + getDateAndTime() + ".zip"; //$NON-NLS-1$ //$NON-NLS-2$
		
	  String zipPath = folderName + zipName;

	  File sourceFile = new File(folderName);
	
	  try {
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(new File(zipPath))));
	    BufferedInputStream in = null;	    
		
	    try {
	    byte[] data = new byte[ZIP_BUFFER];
	
	    // Entries are flat: each name in the folder becomes an entry name with no folder prefix,
	    // in whatever order list returns them.
	    String files[] = sourceFile.list();
	    for (int i = 0; i < files.length; i++) {
	      
	      if (files[i] == null || !zipName.equals(files[i])) {
	      
		    in = new BufferedInputStream(new FileInputStream
		    		(folderName + "/" + files[i]), ZIP_BUFFER); //$NON-NLS-1$
		    out.putNextEntry(new ZipEntry(files[i])); 
		    int count;
	
		    // Copies each file in 2048-byte chunks until read returns -1, then closes the entry
		    // before starting the next one.
		    while ((count = in.read(data, 0, ZIP_BUFFER)) != -1) { 
		      out.write(data, 0, count); 
		
		    }
		    out.closeEntry(); 
		    in.close();
	      }
	    } 
	    out.flush();
	    } finally {
	      // Closes the most recent input stream and then the zip stream; closing the zip stream
	      // writes the archive's central directory.
	      try {
	        if (in != null)
	          in.close();
	      } finally {
	        out.close();
	      }
	    }
	    
	  }
	  catch (Exception e) {
	    // Errors are traced and a partly written zip may remain in the folder; the path is
	    // returned either way.
	    TPFCorePlugin.writeTrace(TPFToolkitReportErrorAction.class.getName(),
  			    "Error while zipping folder: " + e.getMessage(), //$NON-NLS-1$
  			            40);
	  }
	  
	  return zipPath;
	}
}
