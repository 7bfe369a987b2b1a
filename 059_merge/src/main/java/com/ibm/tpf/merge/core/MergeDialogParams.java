package com.ibm.tpf.merge.core;

import java.io.File;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/**
 *   This class represents the data object for holding
 *   information the user provided on the various dialogs
 *   to communicate to the TPFMerge object.  This class
 *   represents the one-way communication between those
 *   objects.
 */
public class MergeDialogParams
{
  private static final String LOG_OUTPUT_LOCATION = Resources.MergeDialogParams_0;
  private static final String LOG_DIRECTORY_MERGE_0 = Resources.MergeDialogParams_1;
  private static final String LOG_MERGE_PARAMETERS = Resources.MergeDialogParams_2;
  private static final String LOG_FILE_FILTERS_0 = Resources.MergeDialogParams_3;
  private static final String LOG_DIRECTORIES_NESTING_LEVEL_0 = Resources.MergeDialogParams_4;
  private static final String LOG_INPUT_LOCATIONS = Resources.MergeDialogParams_5;
  private static final String LOG_COPY_UNMATCHED_FILES_0 = Resources.MergeDialogParams_6;
  private static final String LOG_UNIX_LINEBREAK_0 = Resources.MergeDialogParams_7;
  private static final String LOG_OVERWRITE_EXISTING_OUTPUT_0 = Resources.MergeDialogParams_8;
  /**
   * Indexes into mergeFileOrDirUNCPaths. Slots 0-2 hold the inputs, slot 3 the output and slot 4
   * the save-session file.
   */
  public static final int INDEX_OUPTUT_FILE_PATH = 3;
  public static final int INDEX_SAVESESSION_FILE_PATH = 4;

  private boolean isAutoMergeOverride;
  private boolean copyUnmatchedFiles;
  private boolean isOverwriteExistingOutput;
  private boolean unixLinebreak;
  private boolean isDirMerge;
  private String[] inputFileLocalPaths;
  private String[] mergeFileOrDirUNCPaths;
  // Use the saveFiles[] to store file entries from the three boxes to restore them for buttons such as Swap, Default and Clear
  private String[] saveFiles;
  private File outputFile;
  private Vector<MergeFilesInfo> dirMergeList;
  private Vector<String> fileFilters;
  private int dirsNestingLevel;
  private boolean isSaveMergeSession;
  private File SaveMergeSessionLocation;

  /**
   * Arrays and vectors are stored as given, not copied, so later changes by the caller show up
   * here. The save-session location is left null.
   */
  public MergeDialogParams(boolean isAutoMergeOverride, boolean copyUnmatchedFiles, boolean isOverwriteExistingOutput, boolean unixLinebreak, boolean isDirMerge, String[] inputFilesLocalPaths, String[] mergeFileOrDirUNCPaths, String[] saveFiles, File outputFile, Vector<MergeFilesInfo> dirMergeList, Vector<String> fileFilters, int dirsNestingLevel, boolean isAutoSaveMergeSession)
  {
    this.isAutoMergeOverride = isAutoMergeOverride;
    this.copyUnmatchedFiles = copyUnmatchedFiles;
    this.isOverwriteExistingOutput = isOverwriteExistingOutput;
    this.unixLinebreak = unixLinebreak;
    this.isDirMerge = isDirMerge;
    this.inputFileLocalPaths = inputFilesLocalPaths;
    this.mergeFileOrDirUNCPaths = mergeFileOrDirUNCPaths;
    this.saveFiles = saveFiles;
    this.outputFile = outputFile;
    this.dirMergeList = dirMergeList;
    this.fileFilters = fileFilters;
    this.dirsNestingLevel = dirsNestingLevel;
    this.isSaveMergeSession = isAutoSaveMergeSession;

  }

  /**
   * Sizes the arrays for the fixed slot layout that every accessor relies on: three inputs, five
   * UNC paths and four saved entries. Boolean options not set here start false.
   */
  public MergeDialogParams()
  {
    super();
    dirsNestingLevel = 0;//Default value
    unixLinebreak = true; //Default on.
    inputFileLocalPaths = new String[3];
    mergeFileOrDirUNCPaths = new String[5];//Three Input, one Output and one SaveSession
    saveFiles = new String[4];//Three Input and one Output
    dirMergeList = new Vector<MergeFilesInfo>();
    fileFilters = new Vector<String>();
    unixLinebreak = true;
  }

  /**
   * Determines if the user chose a directory merge option.
   * @return boolean   true if the user asked for a directory merge.
   */
  public boolean isDirMerge()
  {
   boolean result = false;
   if ( ( inputFileLocalPaths != null ) && ( inputFileLocalPaths[0] != null ) )
   {
     result = ( inputFileLocalPaths[0].endsWith(File.separator + "*") ) || //$NON-NLS-1$
              ( ( new File( inputFileLocalPaths[0] ) ).isDirectory() ) ;
   }
   return result;
  }

  public boolean isThreeWayMerge()
  {
    boolean result = false;
    // Counts every non-null slot, so gaps do not matter here, unlike numInputFiles.
    if(getInputFileLocalPaths().size()==3)
    {
      result=true;
    }
    return result;
  }
  /**
   * Determines if the option AutoMergeOverride has been specified
   * @return boolean true if the option AutoMergeOverride has been specified
   */
  public boolean isAutoMergeOverride()
  {
    return isAutoMergeOverride;
  }

  /**
   * Sets the option AutoMergeOverride value
   * @param isAMO true if the option AutoMergeOverride is specified
   */
  public void setAutoMergeOverride(boolean isAMO)
  {
    isAutoMergeOverride = isAMO ;
  }

  /**
   * Gets the total number of input files populated with values
   * @return int number of entries populated in inputFileLocalPaths[]
   */
  public int numInputFiles()
  {
    // Stops at the first null slot, so {a, null, c} gives 1 while getInputFileLocalPaths returns
    // two entries.
    int num = 0;
    while  ( ( num < 3 ) && ( inputFileLocalPaths[num] != null ) ) {
      num++;
    }
    return num;
  }

  /**
   * Gets ALL input files
   * @return Vector<String> input files
   */
  public Vector<String> getInputFileLocalPaths()
  {
    Vector<String> files = new Vector<String>(3);
    for (int n = 0; n < 3; n++) {
      if (inputFileLocalPaths[n] != null) {
        // Names are made absolute. When TPFMerge.ignoreCase is set they are also upper-cased.
        String name = (new File(inputFileLocalPaths[n])).getAbsolutePath();
        if (TPFMerge.ignoreCase)
          name = name.toUpperCase();
        files.addElement(name);
      }
    }

    return files;
  }

  /**
   * Gets input file
   * @return String inputFileLocalPaths[number-1]
   */
  public String getInputFileLocalPath(int number)
  {
    // number is 1-based, and a value outside 1..3 throws ArrayIndexOutOfBoundsException. An empty
    // slot yields "" rather than null, and the name is never upper-cased.
    String name = inputFileLocalPaths[number-1];
    if(name != null)
      name = (new File(inputFileLocalPaths[number-1])).getAbsolutePath();
    else
      name = ""; //$NON-NLS-1$


    return name;
  }

  /**
   * Clears all input local files.
   */
  public void clearInputFileLocalPaths()
  {
    for (int n = 0; n < 3; n++)
      inputFileLocalPaths[n] = null;
  }

  /**
   * Sets inputFileLocalPaths[number-1] if fileName is not null or other empty
   * @param fileName
   */
  public void setInputFileLocalPath(int number, String fileName)
  {
    // Out-of-range numbers are dropped silently. An empty name is stored as null so numInputFiles
    // and the other null checks treat it as unset.
    if (number >= 1 && number <= 3)
      inputFileLocalPaths[number-1] = fileName != null && !fileName.equals("") ? fileName : null; //$NON-NLS-1$
  }

  /**
   * Sets all input files from vector.
   * @param inFiles
   *
   */
  public void setInputLocalFiles(Vector<String> inFiles)
  {
    // Clearing first leaves unused slots null when the vector has fewer than three entries. More
    // than three makes copyInto throw IndexOutOfBoundsException after the clear, and a null vector
    // throws NullPointerException.
    clearInputFileLocalPaths();
    inFiles.copyInto(inputFileLocalPaths);
  }

  /**
   * Returns the output file name.  May return a directory if
   * the user specified a directory merge option.
   * @return String
   */
  public String getOutputLocalPath() {
    return outputFile != null ? outputFile.toString() : ""; //$NON-NLS-1$
  }

  /**
   * Sets the path name of the desired output file.
   *
   * @param outputLocalPath   The path name of the desired output file.
   */
  public void setOutputFileLocalPath(String outputLocalPath) {
    outputFile = outputLocalPath != null ? new File(outputLocalPath) : null;
  }

  /**
   * Sets the desired output file.
   *
   * @param outFile   The desired output file.
   */
  public void setOutputFile(File outFile) {
    outputFile = outFile;
  }

  /**
   * Return the requested file filter spec that indicates which files
   * to merge.  The result will be a vector containing "*" if
   * there are no entries.  This insures that we will not run
   * without knowing if a file should be output.
   *
   * @return Vector   A list of wild card file filters
   */
  public Vector<String> getFileFilterList()
  {
    Vector<String> specList;
    // Only this empty case returns a new vector. Otherwise the stored vector itself is returned,
    // so a caller that changes it changes the filters.
    if( fileFilters.isEmpty() )
    {
      specList = new Vector<String>(1);
      specList.addElement( "*" ); //$NON-NLS-1$
    }
    else
    {
      specList = fileFilters;
    }
    return specList;
  }

  /**
   * Clears all file filters.
   *
   */
  public void clearFileFilters() {
    fileFilters.removeAllElements();
  }

  /**
   * Add next fileFilter.
   *
   */
  public void addFileFilter(String fileFilter) {
    fileFilters.addElement(fileFilter);
  }

  /**
   * Sets the file filter list from vector.
   * @param fileFilters
   *
   */
  public void setFileFilters(Vector<String> fileFilters)
  {
    // Stored by reference. A null vector makes clearFileFilters, addFileFilter and
    // getFileFilterList throw.
    this.fileFilters = fileFilters;
  }


  /**
   * Return the number of nesting levels into a directory structure
   * to go in a directory merge.
   * @return int   The number of nesting levels into a directory
   *               structure to go in a directory merge.
   */
  public int getDirsNestingLevel() {
    return dirsNestingLevel;
  }

  /**
   * Defines the number of nesting levels into a directory structure
   * to go in a directory merge.
   */
  public void setDirsNestingLevel(int nestingLevel) {
    dirsNestingLevel = nestingLevel;
  }

  /**
    * Use the saveFiles[] to store file entries from three box
    * to have something to restore some button: Swap, Default and Clear
    *
   */
  public void saveFileEntries()
  {
    // saveFiles needs at least four slots: 0-2 for the inputs and 3 for the output path as a
    // string.
    for (int n = 0; n < 3; n++)
       saveFiles[n] = inputFileLocalPaths[n];

    saveFiles[3] = ( outputFile==null ? null : outputFile.toString());
  }

  /**
    * Restore the file entries to the three box
    * to recover some button: Swap, Default and Clear
    *
   */
  public void restoreFileEntries()
  {
    for (int n = 0; n < 3; n++)
       inputFileLocalPaths[n] = saveFiles[n];

    // A saved null output restores as null rather than as a File.
    outputFile = (saveFiles[3]==null ? null : new File(saveFiles[3]));
  }

  /**
   * Convenience method to get list of files to merge if doing
   * whole-directory merge.
   * @return Vector   list of files to merge if doing whole-directory merge.
   */
  public Vector<MergeFilesInfo> getDirMergeList() {
    return dirMergeList;
  }

  /**
   * Sets the list of files to merge if doing whole-directory merge.
   * @param dirMergeList       list of files to merge if doing whole-directory merge.
   */
  public void setDirMergeList(Vector<MergeFilesInfo> dirMergeList) {
     this.dirMergeList = dirMergeList;
  }

  /**
   * Convenience method to clear the list of files to merge if doing
   * whole-directory merge.
   */
  public void clearDirMergeList() {
    dirMergeList.removeAllElements();
  }

  /**
   * Addes file to the list of files to merge if doing
   * whole-directory merge;
   * @param mfo   file to merge in whole-directory merge.
   */
  public void addToDirMergeList(MergeFilesInfo mfo) {
     dirMergeList.addElement(mfo);
  }

  public boolean isOverwriteExistingOutput()
  {
    return isOverwriteExistingOutput;

  }

  /**
   * Indicates whether existing output should be overwritten
   * @param overwrite an indicator of whether existing output should be overwritten
   */
  public void setOverwriteExistingOutput(boolean overwrite)
  {
    isOverwriteExistingOutput = overwrite;

  }

  /**
   * Return the line break preference for output files.  The preference will be
   * true if the output files should be saved with the Unix line break convention.
   *
   * @return true iff the output files should be saved with the Unix line break convention
   */
  public boolean isUnixLinebreak()
  {
    return unixLinebreak;
  }

  /**
   * Set the line break preference for output files.  The preference will be
   * true if the output files should be saved with the Unix line break convention.
   *
   * @param linebreak the line break preference for output files
   */
  public void setUnixLinebreak(boolean linebreak)
  {
    this.unixLinebreak = linebreak;
  }

  /*
   * Indicates whether only matched files should be copied or all unmatched
   * files should also be copied
   */
  public boolean isCopyUnmatchedFiles()
  {
    return copyUnmatchedFiles;
  }

  public void setCopyUnmatchedFiles(boolean copy)
  {
    copyUnmatchedFiles = copy;
  }

  /**
   * The array replaces the whole slot layout. It needs at least five entries for the output and
   * save-session accessors.
   */
  public void setMergeFileUNCPaths(String[] UNCPaths)
  {
    mergeFileOrDirUNCPaths = UNCPaths;
  }

  public String[] getMergeFileUNCPath()
  {
    return mergeFileOrDirUNCPaths;
  }
  public void setOutputFileUNCName(String UNC)
  {
     mergeFileOrDirUNCPaths[3] = UNC;
  }

  public String getOutputUNCPath()
  {
    return mergeFileOrDirUNCPaths[3];
  }
  /**
   * Returns the UNC path of the save session file.
   */
  public String getSaveSessionFileUNCPath()
  {
    return mergeFileOrDirUNCPaths[4];
  }

  public void setSaveSessionFileUNCPath(String UNC)
  {
     mergeFileOrDirUNCPaths[4] = UNC;
  }

  public void setIsDirMerge(boolean isDirMerge)
  {
    this.isDirMerge = isDirMerge;

  }

  public String toString()
  {

    // Each entry ends with the platform line separator. NLS.bind fills each message's placeholder
    // with its value, and the filter list shows "*" when none are set.
    String ls = System.getProperty("line.separator"); //$NON-NLS-1$
    String outStr =
      LOG_MERGE_PARAMETERS + ls +
      NLS.bind(LOG_DIRECTORY_MERGE_0,isDirMerge) + ls +
      NLS.bind(LOG_OVERWRITE_EXISTING_OUTPUT_0,isOverwriteExistingOutput()) + ls +
      NLS.bind(LOG_UNIX_LINEBREAK_0,isUnixLinebreak()) + ls +
      NLS.bind(LOG_COPY_UNMATCHED_FILES_0,isCopyUnmatchedFiles()) + ls +
      LOG_INPUT_LOCATIONS + ls +
      "    1: " + getInputFileLocalPath(1) + ls + //$NON-NLS-1$
      "    2: " + getInputFileLocalPath(2) + ls + //$NON-NLS-1$
      "    3: " + getInputFileLocalPath(3) + ls + //$NON-NLS-1$
      LOG_OUTPUT_LOCATION + ls +
      "       " + getOutputLocalPath() + ls + //$NON-NLS-1$
      NLS.bind(LOG_FILE_FILTERS_0,getFileFilterList()) + ls +
      NLS.bind(LOG_DIRECTORIES_NESTING_LEVEL_0,getDirsNestingLevel());

    return(outStr);
  }

  /**
   * Returns the saveFiles. Please try to use the corresponding accessors
   * instead of directly accessing this variable.
   *
   * @return the saveFiles
   */
  public String[] getSaveFiles() {
    return saveFiles;
  }

  /**
   * Sets the saveFiles to the given variable. Please try to use the
   * corresponding accessors instead of directly accessing this variable.
   *
   * @param saveFiles the saveFiles to set
   */
  public void setSaveFiles(String[] saveFiles) {
    this.saveFiles = saveFiles;
  }

  /**
   * Returns the outputFile.
   *
   * @return the outputFile
   */
  public File getOutputFile() {
    return outputFile;
  }

  /**
   * Returns the fileFilters.
   *
   * @return the fileFilters
   */
  public Vector<String> getFileFilters() {
    return fileFilters;
  }

  /**
   * Returns the isSaveMergeSession.
   *
   * @return the isSaveMergeSession
   */
  public boolean isSaveMergeSession() {
    return isSaveMergeSession;
  }

  /**
   * Sets the isSaveMergeSession to the given variable.
   *
   * @param isAutoSaveMergeSession the isSaveMergeSession to set
   */
  public void setSaveMergeSession(boolean isAutoSaveMergeSession) {
    this.isSaveMergeSession = isAutoSaveMergeSession;
  }

  /**
   * Returns the SaveMergeSessionLocation.
   *
   * @return the SaveMergeSessionLocation
   */
  public File getSaveMergeSessionLocation() {
    return SaveMergeSessionLocation;
  }

  /**
   * Sets the SaveMergeSessionLocation to the given variable.
   *
   * @param SaveMergeSessionLocation the SaveMergeSessionLocation to set
   */
  public void setSaveMergeSessionLocation(File SaveMergeSessionLocation) {
    this.SaveMergeSessionLocation = SaveMergeSessionLocation;
  }

  /**
   *
   * @return the saveMergeSessionLocalPath
   */
  public String getSaveMergeSessionLocalPath() {
    // Returns "" rather than null when no location is set, matching getOutputLocalPath.
    return SaveMergeSessionLocation != null ? SaveMergeSessionLocation.toString() : ""; //$NON-NLS-1$
  }

  /**
   * Sets the saveMergeSessionLocalPath; will be converted to File
   * @param outputLocalPath the path
   */
  public void setSaveMergeSessionLocalPath(String outputLocalPath) {
    SaveMergeSessionLocation = outputLocalPath != null ? new File(outputLocalPath) : null;
  }
}
