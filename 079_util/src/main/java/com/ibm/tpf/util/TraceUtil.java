package com.ibm.tpf.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import org.eclipse.core.runtime.IPath;

/**
 * Writes timestamped trace lines to TPFToolkit.trace in the workspace .metadata folder, and copies
 * file manipulation traces to a second, rotated file in the same folder. Lower level numbers are
 * more severe.
 */
public class TraceUtil 
{
	/**
	 * This defines all severity levels for tracing.
	 */
	public static final int TL_SEVERE_PROBLEM           = 10;
	public static final int TL_MAJOR_PROBLEM            = 20;
	public static final int TL_MINOR_PROBLEM            = 30;
	public static final int TL_PROBABLE_PROBLEM         = 40;
	public static final int TL_POTENTIAL_PROBLEM        = 50;
	public static final int TL_HIGH_LEVEL_LOCATION      = 100;
	public static final int TL_MID_LEVEL_LOCATION       = 150;
	public static final int TL_HIGH_RISK_CODE_LOCATION  = 200;
	public static final int TL_CHANCE_OF_ERROR          = 225;
	public static final int TL_MED_RISK_CODE_LOCATION   = 250;
	public static final int TL_DETAILED_CODE_OUTCOME    = 275;
	public static final int TL_LOW_RISK_CODE_LOCATION   = 300;

	// ONLY FILE MANIPULATION SHOULD ISSUE TL_FILE_MANIPULATION_* TRACES
	public static final int TL_FILE_MANIPULATION_DELETE = 123; // will trace out the traceMsg and a stack trace
	/**
	 * 123 and 124 sit outside the severity order; write() matches them exactly to decide what goes
	 * to the second file.
	 */
	public static final int TL_FILE_MANIPULATION_OTHER  = 124; // will only trace out the traceMsg

	public static final String CLASS_NAME_PREFIX = " - ";
	public static final String CLASS_NAME_SUFFIX = ": ";

	/**
	 * the output stream.
	 */
	OutputStream stream;
	/**
	 * the singleton instance.
	 */
	static TraceUtil util = null;

	/**
	 * print stream for file manipulation
	 */
	private PrintStream fileManipulationPrintStream;

	/**
	 * The file name information used during file manipulation tracing.
	 */
	IPath FILE_MANIPULATION_TRACE_FILE_LOCATION = TPFUtilPlugin.getWorkspace().getRoot().getLocation().append(".metadata"); 
	String FILE_MANIPULATION_TRACE_FILE_PREFIX = "TPFToolkitFileManipulation";
	String FILE_MANIPULATION_TRACE_FILE_SUFFIX = ".trace";
	/**
	 * Backups are named TPFToolkitFileManipulation1.trace up to 5.trace, and 1 is the newest.
	 */
	int NUMBER_TO_KEEP = 5;	// number of older file manipulation trace files kept as backups

	/**
	 * Private singleton class constructor.
	 */
	private TraceUtil(OutputStream stream)
	{
		this.stream = stream;
	}
	
	/**
	 * Write the given string to the listener output stream with
	 * class and time information included.
	 * 
	 * @param string - The trace message.
	 * @param level - TraceUtil.TL_CHANCE_OF_ERROR, TraceUtil.TL_DETAILED_CODE_OUTCOME, etc
	 * @param class_name - Name of the class invoking the trace (or close to it).  Can be null.
	 * @param thread - The calling Thread.
	 */
	public synchronized void write(String string, int level, String class_name, Thread thread) 
	{
		try 
		{
			// date format: [day/month/year-hour:minute:second]
			Calendar cal = Calendar.getInstance();
			// Fields are not zero padded. Calendar.MONTH is zero based, so 1 is added.
			String date = new StringBuilder("[")
							.append(cal.get(Calendar.DAY_OF_MONTH))
							.append("/")
							.append(cal.get(Calendar.MONTH) + 1)
							.append("/")
							.append(cal.get(Calendar.YEAR))
							.append("-")
							.append(cal.get(Calendar.HOUR_OF_DAY))
							.append(":")
							.append(cal.get(Calendar.MINUTE))
							.append(":")
							.append(cal.get(Calendar.SECOND))
							.append("]").toString();

			String class_info = new StringBuilder(CLASS_NAME_PREFIX).append(class_name).toString();
			class_info = class_name == null ? "unknown class" : new StringBuilder(class_info).append(CLASS_NAME_SUFFIX).toString();

			// Every level reaches the main file. Lines end in \r\n on every platform and are
			// encoded in the default charset.
			stream.write(new StringBuilder(date).append("{").append(thread.getName()).append("}:").append(class_info).append(string).append("\r\n").toString().getBytes());
			// Each line is flushed at once, so a line that was written is not lost if the program
			// is stopped.
			stream.flush(); // Flushes the stream so the buffer is copied to the file even if the program is stopped

			//  Pass the file manipulation traces to the file manipulation file as well.
			if (level == TraceUtil.TL_FILE_MANIPULATION_DELETE)
			{
				String traceMsg = new StringBuilder(date).append("{").append(thread.getName()).append("}:").append(class_info).append(string).append("\r\n").toString();
				// This copy is followed by a stack trace of the calling thread.
				writeStackTrace(traceMsg);
			}
			else if (level == TraceUtil.TL_FILE_MANIPULATION_OTHER)
			{
				String traceMsg = new StringBuilder(date).append("{").append(thread.getName()).append("}:").append(class_info).append(string).append("\r\n").toString();
				PrintStream fileManipStream = getFileManipulationStream();
			    if (fileManipStream != null)  // check for null because if trace fails, PrintStream will be null
			    {
			    	fileManipStream.write(traceMsg.getBytes());
			    	fileManipStream.flush();
			    }
			}
		} 
		catch (IOException e) 
		{
			// Trace failures are printed, never thrown, so callers are not affected. If the main
			// write fails, the file manipulation copy is skipped as well.
			e.printStackTrace();
		}
	}
	
	/**
	 * Retrieve the singleton instance of this class. 
	 * @return The singleton instance of this class.
	 */
	public static synchronized TraceUtil getInstance()
	{
		// If the file cannot be opened, util stays null and null is returned. The next call tries
		// again.
		if (util == null)
		{
			try 
			{
				String fileName = ".metadata";
				IPath p = TPFUtilPlugin.getWorkspace().getRoot().getLocation();
				p = p.append(fileName);
				p = p.append("TPFToolkit.trace");

				// Passing false truncates the main trace file each time the instance is first
				// created in a session.
				util = new TraceUtil(new FileOutputStream(p.toOSString(), false));
			} 
			catch (FileNotFoundException e) 
			{
			}
		}
		return util;
	}

	
	/**
	 * Use this function to write a stack trace to the file manipulation trace file.
	 * @param traceMsg
	 */
	private void writeStackTrace(String traceMsg)
	{
		// Errors go to the main trace at TL_MINOR_PROBLEM. That is not a file manipulation level,
		// so reporting cannot lead back into this method.
		try 
		{
			PrintStream original = System.err;
		    PrintStream traceFile = getFileManipulationStream();
		    if (traceMsg != null)
		    {
				traceFile.write(traceMsg.getBytes());
		    }
			// Thread.dumpStack writes to System.err, so stderr points at the trace file while it
			// runs. The switch is process wide: stderr output from other threads during this
			// window also lands in the file.
			System.setErr(traceFile);
	    	Thread.dumpStack();                // write the stack
	    	traceFile.flush();
	    	System.setErr(original);   // restore stderr
		}
		catch (Exception e) 
		{
			// If we can't write to a file, write to the main trace file
			write("Exception while creating File Manipulation trace: " + e.getMessage(),
				TraceUtil.TL_MINOR_PROBLEM, getClass().getName(), Thread.currentThread());
		}
	}
	
	
	/**
	 * Returns file name for file location.
	 */
	private String getFileManipulationTraceFileName()
	{
		return FILE_MANIPULATION_TRACE_FILE_LOCATION.append(FILE_MANIPULATION_TRACE_FILE_PREFIX + FILE_MANIPULATION_TRACE_FILE_SUFFIX).toOSString();
	}

	/**
	 * Helper method to return the print stream that's used for tracing file manipulation data.
	 * Once opened, the print stream is kept and reused for all later file manipulation traces.
	 */
	private PrintStream getFileManipulationStream()
	{
		// The backup runs before the first open, so each session starts a new file. Append mode
		// then adds every later trace to that one file.
		if (fileManipulationPrintStream == null)
		{
			backupPreviousTraceFiles();
			try
			{
				FileOutputStream outputStream = new FileOutputStream(getFileManipulationTraceFileName(), true);
				// If opening fails, the field stays null, and callers check for null.
				fileManipulationPrintStream = new PrintStream(outputStream);
			}
			catch (FileNotFoundException e)
			{
				// If we can't write to a file, write to the main trace file
				write("Exception while creating File Manipulation trace: " + e.getMessage(),
					TraceUtil.TL_MINOR_PROBLEM, getClass().getName(), Thread.currentThread());
			}
		}
		return fileManipulationPrintStream;
	}

	/**
	 * Helper method to back up previous trace files.
	 */
	private void backupPreviousTraceFiles()
	{
		// With NUMBER_TO_KEEP = 5, the loop starts at i = 5, which deletes ...5.trace and renames
		// ...4.trace to 5. It ends at i = 1, which deletes ...1.trace and renames the unnumbered
		// current file to 1. The oldest backup is dropped.
		for (int i = NUMBER_TO_KEEP; i > 0; i--)
		{
			File nextToCheck = new File(FILE_MANIPULATION_TRACE_FILE_LOCATION.append(FILE_MANIPULATION_TRACE_FILE_PREFIX +
				i + FILE_MANIPULATION_TRACE_FILE_SUFFIX).toOSString());
			if (nextToCheck.exists())
			{
				nextToCheck.delete();
			}

			// Get the next file to possibly move
			File nextToMove = new File(FILE_MANIPULATION_TRACE_FILE_LOCATION.append(FILE_MANIPULATION_TRACE_FILE_PREFIX +
				(i == 1 ? "" : i - 1) + FILE_MANIPULATION_TRACE_FILE_SUFFIX).toOSString());
			if (nextToMove.exists())
			{
				nextToMove.renameTo(nextToCheck);
			}
		}
	}
}
