package com.ibm.tpf.rtmc.utilities.logger;

import com.ibm.tpf.rtmc.utilities.FileResource;
import com.ibm.tpf.rtmc.utilities.exception.RTMCException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogHelper {
  
  protected static final String COPYRIGHT = "Licensed Materials - Property of Acme Software Group 5748-T15 © Copyright Acme Software Group 2018 All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software Group.";
  
  static String copyright() 
	{
		return new StringBuilder()
		.append("\n\n")
		.append("Licensed Materials - Property of Acme Software Group").append("\n")
		.append("Package: com.ibm.tpf.rtmc.utilities").append("\n")
		.append("(C) Copyright Acme Software Group 2018, 2024. All Rights Reserved.").append("\n")
		.append("US Government Users Restricted Rights - Use, duplication or").append("\n")
		.append("disclosure restricted by GSA ADP Schedule Contract with Acme Software Group.")
		.append("\n\n")
		.toString();
	}
  /**
   * This method will provide the class name from where the method was called
   * 
   * @return String - class name from where the method calling is made
   */
  public static String getCallerClassName() {
    // trace[0] is Thread.getStackTrace, followed by the LogHelper frames. The loop leaves index
    // one past the first LogHelper frame, so trace[index] is this method's direct caller.
    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
    // Get the LogHelper class's name.
    String helperClassName = new Object() {}.getClass().getEnclosingClass().getName();

    String caller = "";
    int index = 0;

    for (StackTraceElement stack : trace) {
      caller = stack.getClassName();
      index++;

      // Once the first occurrence of this helper class is found, the following stack trace
      // element is the one of interest
      if (caller.equalsIgnoreCase(helperClassName)) {
        break;
      }
    }
    // The source file name is used, so another class in the same file reports the file's name
    // instead. "Foo.java" loses its last five characters and becomes "Foo".
    caller = trace[index].getFileName();
    // Removing the ".java" part in order to get to just the class name
    return caller.substring(0, caller.length() - 5);
  }

  /**
   * This method will provide the class name two stack frames after the first frame of this helper class
   * 
   * @return String - fully qualified class name of that stack frame
   */
  public static String getLoggerClassName() {
    // Example: for a trace of [getStackTrace, LogHelper.getLoggerClassName, Log.write, App.run],
    // the loop stops with index at Log.write. index + 1 then selects App, the caller of the
    // caller, as a fully qualified name.
    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
    
    // Get the logger class's name.
    String loggerClassName = new Object() {}.getClass().getEnclosingClass().getName();

    String caller = "";
    int index = 0;

    for (StackTraceElement stack : trace) {
      caller = stack.getClassName();
      index++;

      // Once the first occurrence of this helper class is found, the stack trace element
      // after the following one is the one of interest
      if (caller.equalsIgnoreCase(loggerClassName)) {
        break;
      }
    }
    caller = trace[index + 1].getClassName();

    return caller;
  }
  
  /**
   * Creates the logging directory if missing, otherwise clears out all old logs and lock files from previous sessions.
   * @param logResourcesPath - String representing path to the Logger working directory.
   */
  public void cleanupLogs(String logResourcesPath)
  {
    File loggingDirectory = new File(logResourcesPath);

    // mkdir creates only the last path element, so the parent directory must already exist.
    if (!loggingDirectory.exists())
    {
      // Create the logging directory.
      loggingDirectory.mkdir();
    }
    else
    {
      // Delete the previous logging session files just in case.
      for (File file : loggingDirectory.listFiles())
      {
        String fileName = file.getName();

        // contains matches anywhere in the name, so files such as "app.log.1" and "app.log.lck"
        // are both removed.
        if (fileName.contains(".log") || fileName.contains(".lck"))
        {
          file.delete();
        }
      }
    }
  }
  
  
  /**
   * This method will provide the method name from where the method was called
   * 
   * @return String - method name from where the method calling is made
   */
  public String getCallerMethodName() {
    StackTraceElement[] trace = Thread.currentThread().getStackTrace();

    String caller = "";
    int index = 0;

    // Matching is by method name only, so the first frame named getCallerMethodName in any class
    // ends the search.
    for (StackTraceElement stack : trace) {
      caller = stack.getMethodName();
      index++;

      // Once the first occurrence of this method is found, the following stack trace
      // element is the one of interest
      if (caller.equalsIgnoreCase("getCallerMethodName")) {
        break;
      }
    }

    caller = trace[index].getMethodName();

    return caller;
  }

  /**
   * Returns the substring of a log file starting from the input substring.
   */
  public String getMessage(String substring, String logFilePath)
  {
    FileResource resource = new FileResource();
    FileInputStream fileStream = resource.getFile(logFilePath);
    BufferedReader reader = new BufferedReader(new InputStreamReader(fileStream));

    String line = null;
    String message = "";
    int index = -1;

    try
    {
      // Only the first matching line is used. The result runs from the first occurrence to the end
      // of that line, and is the empty string when no line matches.
      while ((line = reader.readLine()) != null)
      {
        if (line.indexOf(substring) != -1)
        {
          index = line.indexOf(substring);
          message = line.substring(index);
          break;
        }
      }
      reader.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      // A read failure is printed, then rethrown as the unchecked RTMCException.
      throw new RTMCException(e);
    }
    return message;
  }
  
 
}
