package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.util.ExtendedString;

/**
 * Pairs a file with the project it belongs to.  The file and project can be
 * kept as plain names and are resolved into a ConnectionPath and a TPFProject
 * only when needed.
 */

class FileProjectPair implements Comparable 
{
  // The name of the project that belongs to this object.
  private String projectName;

  // The name of the file that belongs to this object.  Note that this will
  // either be a local path or a fully qualified path.
  private String fileName;


  // The file descriptor for the file that belongs to this object.
  private ConnectionPath resolvedFile;    

  // The project that this object belongs to.
  private TPFProject resolvedProject;

 // A flag to indicate that the connection path has been attempted to be resolved, so
 // that it will not be attempted again.
  private boolean attemptCPResolution = false;

  // Cached class used as the trace source in compareConnectionPaths.
  static Class cachedClass;

  // Constructor.  Pass in the String file name of the file.  In this case, it can
  // be a full path or a local path to the file.
  public FileProjectPair(String file_name, String project_name)
  {
      // Both names are stored as given, and nothing is resolved here. The file name may be a full
      // path or a local path. getFileName and getResolvedFileName turn it into a ConnectionPath on
      // demand.
      this.fileName = file_name;
      this.projectName = project_name;
  }
  
  // Constructor.  Specify the TPFFile to use to create this file object.
  public FileProjectPair(TPFFile tpf_file)
  {
      // The descriptor and parent project are dereferenced right away, so both must be non-null
      // for this TPFFile.
      this.resolvedFile = tpf_file.getFileDescriptionAsConnectionPath();
      this.resolvedProject = tpf_file.getParentTPFProject();
      // get the file name from the TPFFile object.
      this.fileName = this.resolvedFile.getDisplayName();
      this.projectName = this.resolvedProject.getName();
  }
  
  /**
   * fileLocation must be non-null. parentProject may be null, in which case projectName stays
   * null.
   */
  public FileProjectPair(ConnectionPath fileLocation, TPFProject parentProject)
  {
      this.resolvedFile = fileLocation;
      this.resolvedProject = parentProject;
      this.fileName = fileLocation.getDisplayName();
      if (this.resolvedProject != null)
      {
          this.projectName = parentProject.getName();
      }
  }
  
   
  /**
   * Compare the given file name to our associated file.
   * 
   * @param cpToMatch the ConnectionPath to match against.
   * 
   * @return  boolean true if there is a match, false otherwise.
   */
  public boolean isFileNameMatch(ConnectionPath cpToMatch)
  {
      boolean isMatch = false;
      
      // getFileName is used here, not getResolvedFileName. It ignores attemptCPResolution, so a
      // name that failed to resolve is retried on every match call.
      if ((getFileName() != null) &&
          (getFileName().isSameFileOrFolder(cpToMatch, 1))) {
          isMatch = true;
      }
      
      return isMatch;
  }
  
  /**
   * Return a file that represents this object by connection path.
   * 
   * @return ConnectionPath associated with our stored file name.
   */
  private ConnectionPath getFileName()
  {
      // The ConnectionPath is cached once created. A failed creation is only traced and leaves
      // resolvedFile null.
      if (resolvedFile == null) {
          try {
              resolvedFile = 
                  ConnectionManager.createConnectionPath(this.fileName, 1);
          }
          catch (InvalidConnectionInformationException e) {
              TPFCorePlugin.writeTrace(this.getClass().getName(),
                                       ExtendedString.substituteOneVariableInError(
                                                                                "Could not create a connection path with from: ", fileName),
                                       225, Thread.currentThread());
          }
      }
      
      return resolvedFile;
  }
  
  /**
   * Rtn the project associated with this file.
   * 
   * @return TPFProject
   */
  public TPFProject getAssociatedProject()
  {
      // A project is looked up only when none is cached. A null lookup result is not cached, so
      // the next call synchronizes the root and looks up again.
      if (resolvedProject == null) {
          TPFProjectRoot root = TPFProjectRoot.getInstance();
          root.synchronize();
          resolvedProject = root.getProject(projectName);
      }
      
      return resolvedProject;
  }
    
  /**
   * Compare to the same kind of object.  Compares the resolved connection paths
   * if both are available, otherwise the file name strings.
   * 
   * @param other_object the object to compare to.
   * 
   * @return int the result of the comparison.
   */
  public int compareTo(Object other_object) {
      // Anything that is not a FileProjectPair compares as -1.
      int result = -1;
      String s_current = null;
      String s_other = null;
      ConnectionPath current_cp;
      ConnectionPath other_cp;
      FileProjectPair other_fpp = null;
      
      if (other_object instanceof FileProjectPair) {
          other_fpp = (FileProjectPair) other_object;
          current_cp = this.getResolvedFileName();
          other_cp = other_fpp.getResolvedFileName();
          // If either side fails to resolve, both sides fall back to comparing the raw name
          // strings, even when one side did resolve.
          if ( (current_cp != null) && (other_cp != null) ) {
              // this is the easy case, we have resolve connection paths.
                  result = compareConnectionPaths(current_cp, other_cp);
          }
          else {
              // use the String names instead.
              s_current = this.getWritableFileName();
              s_other = other_fpp.getWritableFileName();
                  
              result = compareStringConnectionPaths(s_current, s_other);     
          }
      }
      return result;
  }
  
  /**
   * Rtn the name of this object for writing to a property file.
   * 
   * @return String the name of the file for the file object.
   */

  public String getWritableFileName()
  {
      return this.fileName;
  }
  
  /**
   * Rtn the name of the associated project.
   * 
   * @return String the project name
   */
  public String getProjectName()
  {
      // A resolved project's name takes precedence over the stored projectName string.
      if ((this.resolvedProject != null)) {
          return this.resolvedProject.getName();
      }
      
      return this.projectName;
  }
  
  /**
   * Set the associated project.
   *  
   * @param new_project the project to associate with this file
   */
  public void setProject(TPFProject new_project)
  {
      // new_project is dereferenced, so it must be non-null. The name is copied to keep both
      // fields consistent.
      resolvedProject = new_project;
      projectName = resolvedProject.getName();
  }
  
  /**
   * Rtn the connection path for the file, resolving it from the file name
   * on the first call if necessary.
   * 
   * @return ConnectionPath or null if it could not be resolved
   */
  public ConnectionPath getResolvedFileName()
  {
      // see if we can resolve the file name if necessary.
      if ((this.resolvedFile == null) && (! this.attemptCPResolution )) {
          // The flag is set before trying, so a failed resolution is not retried by this method.
          this.attemptCPResolution = true; // set the flag, so we only try this once.
          
          if (fileName != null) {
              try {
                  this.resolvedFile = ConnectionManager.createConnectionPath(this.fileName, 
                                                                             1);
              }
              catch (InvalidConnectionInformationException icie) {
                  TPFCorePlugin.writeTrace(this.getClass().getName(),
                                           ExtendedString.substituteTwoVariablesInError(
                                                                            "Error:  Can't create cp for '{0}'.  Error is: '{1}'", this.fileName,
                                                                                     icie.getMessage()),
                                           30, Thread.currentThread());
              }
          }
      }
      
      return resolvedFile;
  }
  
  /** 
   * Compare two connection paths.  
   * 
   * @param first the first connection path to compare
   * @param other the other connection path.
   * 
   * @return int the comparison result
   */
  private static int compareConnectionPaths(ConnectionPath first, ConnectionPath other)
  {
      // -99 is returned when no rule decides the order. That happens for null arguments, a null
      // path on first in different local folders, or a null remote system name on first.
      int result = -99;
      int i_result;
      
      try {
          if (first != null) {
              if (other != null) {
                  // Ordering is host name (remote only), then folder, then filter, all
                  // case-insensitive. A local path always sorts before a remote one.
                  if (first.isLocal() && other.isLocal()) {
                        if (ConnectionPath.isSameFolder(first.getPath(), other.getPath())) {
                          if (first.getFilter() != null) {
                              // A null filter on other sorts before any non-null filter.
                              i_result = compareIgnoreCaseNullFirst(first.getFilter(), other.getFilter());
                              if (i_result == 0) {
                                  result = 0;
                              }
                              else {
                                  result = i_result;
                              }
                          }
                          else {
                              result = compareIgnoreCaseNullFirst(null, other.getFilter());
                          }
                      }
                      else if (first.getPath() != null) {
                          result = compareIgnoreCaseNullFirst(first.getPath(), other.getPath());
                      }
                  } // local compare
                  else if (! first.isLocal() && ! other.isLocal()) {
                        // remote compare
                      if (first.getRemoteSystemName() != null) {
                          if (ConnectionPath.isSameHostName(first.getRemoteSystemName(), other.getRemoteSystemName())) {
                                if (ConnectionPath.isSameFolder(first.getPath(), other.getPath())) {
                                    if (first.getFilter() != null) {
                                        i_result = compareIgnoreCaseNullFirst(first.getFilter(), other.getFilter());
                                        if (i_result == 0) {
                                            result = 0;
                                        }
                                        else {
                                            result = i_result;
                                        }
                                    }
                                    else {
                                        result = compareIgnoreCaseNullFirst(null, other.getFilter());
                                    }
                                }
                                else {
                                    result = compareIgnoreCaseNullFirst(first.getPath(), other.getPath());
                                }
                          }
                          else {
                              result = first.getRemoteSystemName().compareToIgnoreCase(other.getRemoteSystemName());
                          }
                      }                    
                  }
                  else if (first.isLocal()) {
                    result = -1; // immediately place local ones before remotes
                  }
                  else {
                    result = 1;
                  }
              } // other != null
              else {
                  // The Class object is looked up once and cached in cachedClass for later traces.
                  // A missing class surfaces as NoClassDefFoundError. That is an Error, so the
                  // catch (Exception) below does not swallow it.
                  Class cls = cachedClass;
                  if ( cls == null ) {
                      try {
                          cls = Class.forName("com.ibm.tpf.core.ui.FileProjectAssicationManager");
                      }
                      catch ( ClassNotFoundException err ) {
                          throw new NoClassDefFoundError( err.getMessage() );
                      }
                      cachedClass = cls;
                  }
                  TPFCorePlugin.writeTrace(cls.getName(),
                                           "Cannot compare connection paths because other is null.",
                                           50, Thread.currentThread());
              }
          } // first != null
          else {
              Class cls = cachedClass;
              if ( cls == null ) {
                  try {
                      cls = Class.forName("com.ibm.tpf.core.ui.FileProjectAssicationManager");
                  }
                  catch ( ClassNotFoundException err ) {
                      throw new NoClassDefFoundError( err.getMessage() );
                  }
                  cachedClass = cls;
              }              
              TPFCorePlugin.writeTrace(cls.getName(),
                                       "Cannot compare connection paths because first is null.",
                                       50, Thread.currentThread());
          }
      }
      catch (Exception e) {
          Class cls = cachedClass;
          if ( cls == null ) {
              try {
                  cls = Class.forName("com.ibm.tpf.core.ui.FileProjectAssicationManager");
              }
              catch ( ClassNotFoundException err ) {
                  throw new NoClassDefFoundError( err.getMessage() );
              }
              cachedClass = cls;
          }          
          TPFCorePlugin.writeTrace(cls.getName(),
                                   "Exception while comparing connection paths: " + e.getMessage(),
                                   225, Thread.currentThread());
      }
      
      return result;
  }
  
  // Case-insensitive compare in which null sorts before any non-null value.
  private static int compareIgnoreCaseNullFirst(String first_value, String other_value)
  {
      if (first_value == null) {
          return (other_value == null) ? 0 : -1;
      }
      if (other_value == null) {
          return 1;
      }
      return first_value.compareToIgnoreCase(other_value);
  }
  
  /**
   * Compare two strings representing connection paths.  This is all we can do in
   * the case where a ConnectionPath is not available
   *
   * @param first_name the first file name to compare.
   * @param other_name the second filename to compare.
   * 
   * @return int the result of the comparison.
   */
  private int compareStringConnectionPaths(String first_name, String other_name)
  {
       // A drive-letter path counts as local and sorts before a non-drive-letter one. For example,
       // a drive-letter name against a non-drive-letter name gives -1. Two names of the same kind
       // compare case-insensitively, so "abc" vs "ABD" gives a negative result. A null on either
       // side gives -99.
       final String VALID_COMP_MSG = "Recovered from null connection path compare.  Compared ";
      int result = -99;
      boolean i_local, other_local;
      
      if (first_name != null)
      {
          if (other_name != null) 
          {
              i_local = ConnectionManager.isDriveLetterPath(first_name);
              other_local = ConnectionManager.isDriveLetterPath(other_name);
              if ( (i_local && other_local) ||
                   (! i_local && ! other_local) ) {
                  result = first_name.compareToIgnoreCase(other_name);
              }
              else if (i_local) {
                  result = -1;
              }
              else {
                  result = 1;
              }
              TPFCorePlugin.writeTrace(this.getClass().getName(),
                                       ExtendedString.substituteTwoVariablesInError(
                                               VALID_COMP_MSG + "'{0}' to '{1}'.  Result is " + result, first_name, other_name),
                                       275, Thread.currentThread());
          }
          else {
              TPFCorePlugin.writeTrace(this.getClass().getName(),
                                       ExtendedString.substituteOneVariableInError(
                                                                                "Can't compare {0} to other because other is null.", first_name),
                                       20, Thread.currentThread());
              
          }
      }
      else {
          TPFCorePlugin.writeTrace(this.getClass().getName(),
                                   "Can't compare strings, first is null.",
                                   20, Thread.currentThread());
      }
      
      return result;
  }
}
