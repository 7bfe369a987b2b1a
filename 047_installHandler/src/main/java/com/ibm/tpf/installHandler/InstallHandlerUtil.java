package com.ibm.tpf.installHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.eclipse.update.core.IFeature;

/**
 * Writes install progress to a log file kept beside the update site. Logging failures go to
 * standard error and are never thrown.
 */
public class InstallHandlerUtil {
		
	  public static final String copyright = "\u00A9 Copyright Example Vendor 2003, 2007."; //$NON-NLS-1$
		
	  // Log File References
	  protected static final String LOG_FOLDER = "backup"; //$NON-NLS-1$
	  protected static final String LOG_FILE = "TPFToolkitInstallHandlerLog.txt"; //$NON-NLS-1$
	  
	  /** Log file output stream */
	  protected PrintWriter logWriter;
	
	  
	  
	  /**
	   * Opens backup/TPFToolkitInstallHandlerLog.txt in the parent folder of the site's URL path,
	   * creating the folder when missing. Writes a header for this run.
	   */
	  protected void initializeWriters(IFeature feature){
	  	initializeWriters(new File(feature.getSite().getURL().getPath()).getParentFile(), String.valueOf(feature.getVersionedIdentifier()));
	  }

	  /**
	   * Opens backup/TPFToolkitInstallHandlerLog.txt in siteFolder, creating the folder when
	   * missing. Writes a header for this run, naming what is installed (label).
	   */
	  protected void initializeWriters(File siteFolder, String label){
	  	try{
	  		File backup = new File (siteFolder,LOG_FOLDER);
	  		if (!backup.exists()) backup.mkdirs();
	  		File f = new File(backup,LOG_FILE);
	  		// Opened in append mode so each run adds to the earlier log instead of replacing it.
	  		logWriter = new PrintWriter(new BufferedWriter(new FileWriter(f.getAbsolutePath(),true)));
	  		
	  		// write header information out to the log file
		        
		        logWriter.println("----------------------------------------------------------"); //$NON-NLS-1$
		        logWriter.println("CommonInstallHandler: " + label); //$NON-NLS-1$
		        java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.LONG, java.text.DateFormat.LONG);
		        logWriter.println("Date:    " + df.format(new java.util.Date())); //$NON-NLS-1$
		        logWriter.println("OS/Arch: " + System.getProperty("os.name") + " / " + System.getProperty("os.arch")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		        logWriter.println("Feature: " + label);  //$NON-NLS-1$
		        logWriter.println("----------------------------------------------------------"); //$NON-NLS-1$
		        logWriter.flush();
	  	}
	  	catch(Exception e){
	  		// If the exception came before logWriter was assigned, this call finds no writer, and
	  		// only a Could not log line reaches standard error.
	  		log("initializeWriters","Exception occured",e);
	  	}
	  }
	  
	  protected void log(String subject, String description, Throwable exception) {
		    try{
		      logWriter.println(subject + ": " + description); //$NON-NLS-1$
		      if (exception != null){
		        exception.printStackTrace(logWriter);
		      }
		      // Flushed after every entry so the log is complete even if the install stops
		      // abruptly.
		      logWriter.flush();
		    }
		    catch (Exception e){
		      System.err.println("Could not log: " + e.getMessage()); //$NON-NLS-1$
		    }
		  }
		  
		  protected void log(String subject, String description) {
		    log(subject, description,null);
		  }
		  
		  /**
		   * Closes the log file that initializeWriters opened.
		   */
		  protected void closeWriters() {
		    if (logWriter != null) logWriter.close();
		  }
		  

}
