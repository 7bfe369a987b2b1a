package com.ibm.tpf.installHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * This class provides file copy and deletion capabilities to 
 * installHandlers that require it.
 * It also provides utililities to get properties of files and
 * directories and compose filenames.
 *
 * @see com.ibm.tpf.installHandler.SpecialFileName
 * @see com.ibm.tpf.installHandler.CopyFile
 */
public class FileUtility {

  public static final String FORWARD_SLASH="/";   //$NON-NLS-1$
  public static final String BACKWARD_SLASH="\\"; //$NON-NLS-1$
  
  /**
   * This is the pairs of patterns to search for in a candidate file.  When a match is
   * made, the file name comprising the matched array indicies will be used 
   * as the basic SpecialFileName structure of [FileName(a) -> FileName(b)],
   * where b is the original and a is the duplicate.
   */
  private static final String[][] SPECIAL_NAME_PAIRS={
                                                      {"feature",   //$NON-NLS-1$ 
                                                       ".xml"},     //$NON-NLS-1$
                                                      {"manifest",  //$NON-NLS-1$
                                                       ".mf"},      //$NON-NLS-1$
                                                      {"plugin",    //$NON-NLS-1$
                                                       ".xml"}      //$NON-NLS-1$
                                                     };
  /**
   * Used to index the prefix in the SPECIAL_NAME_PAIRS array
   */
  private static final int PREFIX_INDEX = 0;
  
  /**
   * Used to index the suffix in the SPECIAL_NAME_PAIRS array
   */
  private static final int SUFFIX_INDEX = 1;
  
  /**
   * Turn debug output on?
   */
  private static final boolean PRINT_DEBUG = false;
  /**
   * Copies a file or folder from the location comprised by sourcePath to the
   * location comprised by destinationPath.
   * 
   * @param sourcePath The source path.  Can be a filename or a pathname in
   *                   absolute or relative format.
   * @param destinationPath The destination path or filename. Can be absolute
   *                        or relative format.
   */
  public static boolean copy(String sourcePath,
		  					 String parentPath,
                             String destinationPath,
                             InstallHandlerUtil util) {
    // Copies sourcePath into the destinationPath folder, resolving a relative source against
    // parentPath. A special name such as feature.xml is replaced by a file of the same pattern
    // found beside it. Returns false for a null or missing source, or when the copy throws.
    boolean wasSuccessful = false;
    boolean qualifiedNameFound=false;
    
    // Make sure we were given a path and they exist.
    if (sourcePath != null) {
      File source = new File(sourcePath);
      
      // An absolute source ignores parentPath. A relative one with no parentPath stays relative to
      // the working directory.
      if (source.isAbsolute() == false &&
          parentPath != null) {
        File basePath = new File(parentPath);
        source=new File(basePath,sourcePath);
      }
      
      // Is this node one of the special files (e.g. feature.xml)?  If so,
      // a differently named file of the same pattern in its folder is used instead.
      String fileType=null;
      String fileSuffix=null;
      boolean isQualifiedName=false;
      // Stops at the first pair whose plain name equals the source name, ignoring case, so
      // fileType and fileSuffix keep that pair.
      for (int i=0; !isQualifiedName && i<SPECIAL_NAME_PAIRS.length; i++) {
        String targetSubStrings[]=SPECIAL_NAME_PAIRS[i];
        fileType=targetSubStrings[PREFIX_INDEX];
        fileSuffix=targetSubStrings[SUFFIX_INDEX];
        
        if (source.getName().compareToIgnoreCase(fileType+fileSuffix)==0) {
          isQualifiedName=true;
        }
      }
      
      // look in the source folder for a file matching the same pattern
      if (isQualifiedName) {
        File parent=null;
		
		// A relative source with no parentPath has no parent here, so no substitute is searched
		// for.
		if (source.isAbsolute()) {
          parent = source.getParentFile();
        }
        else {
          if (parentPath != null) {
            File basePath = new File(parentPath);
            source=new File(parentPath,sourcePath);
            parent=source.getParentFile();
          }
        }
        
        if (parent != null && parent.exists() && parent.isDirectory())  {
          File filesInFolder[]=parent.listFiles();
          
          // use the matching file as the copy source
          for (int i=0; i<filesInFolder.length; i++) {
            String fileName=filesInFolder[i].getName();
            // Every name starting with the prefix and ending with the suffix matches, the plain
            // name included. The loop does not stop, so the last match in listing order wins, and
            // listFiles gives no fixed order.
            if (fileName.toLowerCase().startsWith(fileType) &&
                fileName.toLowerCase().endsWith(fileSuffix)) {
              util.log("Copy File:","  The file '"+fileName+"' is being used as a match for '"+source.getAbsolutePath()+"'"); //$NON-NLS-1$ //$NON-NLS-2$
              source=filesInFolder[i];
              qualifiedNameFound=true;
            }
          } // end cycle through source dir
        }  // end is source dir
      } // end if a special file
      
      if (source.exists()) {    
        if (source.isFile()) {
          try {
        	  wasSuccessful = copyFile(source,destinationPath,null,util);
        	  // Renaming follows whenever a matching file was found in the source folder, even if
        	  // that match was the plain name itself.
        	  if (wasSuccessful && qualifiedNameFound) {
        		  renameFeatureXML(source,destinationPath,util);
        	  }
          } catch(Exception e) {
            util.log("Copy failed.", "ERROR", e);
          }
        }
        else {
          // assume it is a dir
          try {
            // Anything that is not a plain file is copied as a folder named after the source
            // inside destinationPath.
            wasSuccessful = copyFolder(source,destinationPath,null,util);
          } catch(Exception e) {
            wasSuccessful = false;
            util.log("Copy failed.", "ERROR", e);
          }
        }
      } else {
    	  util.log("Copy failed.", "Source '" + source.getAbsolutePath() + "' does not exist.");
      }
    }

    return wasSuccessful;
  }
  
  /**
   * Renames the copied special file in the destination directory to the name of another
   * file of the same pattern found there.
   * 
   * @param source  The absolute path and filename of the file that was copied to the destinationDirectory to rename in the destinationDirectory
   * @param destinationDirectory  The directory that need to be searched for renaming the feature xml file.
   * @param installUtil           The utility used to log messages.
   * 
   * @return true if successful, false otherwise.
   */
  private static boolean renameFeatureXML(File source,
		  								  String destinationDirectory,
		  								  InstallHandlerUtil installUtil) {
	  // After a special file is copied, gives the copy the name of another file of the same
	  // pattern already in the destination, deleting that file first. For example, copying
	  // feature_a.xml into a folder holding feature_b.xml leaves only feature_b.xml, with the
	  // copied contents. When no such file exists the name is unchanged and false is returned.
	  boolean wasSuccessful = false;
	  File originalFile = new File(destinationDirectory,source.getName());
	  String originalFilePath = originalFile.getAbsolutePath();
	  String originalFileName = originalFile.getName();
	  String originalName = source.getName();
	  String fileType = null;
	  String fileSuffix = null;
	  
	  for (int i=0; i<SPECIAL_NAME_PAIRS.length; i++) {
	        String targetSubStrings[]=SPECIAL_NAME_PAIRS[i];
	        fileType=targetSubStrings[PREFIX_INDEX];
	        fileSuffix=targetSubStrings[SUFFIX_INDEX];
	        
	        // The pair is chosen by prefix alone, since feature and plugin share the .xml suffix.
	        // If no prefix matches, the last pair is left in place.
	        if (originalName.toLowerCase().startsWith(fileType)) break;
	      }
	  
	  // make a reference to the destination directory.  It will be used for renaming
      // the destination file.
      File destinationPath = new File(destinationDirectory);
      File[] copiedFiles = destinationPath.listFiles();
	  
      for (int i=0; i<copiedFiles.length; i++) {
    	  if (copiedFiles[i].getName().toLowerCase().startsWith(fileType) &&
    			  copiedFiles[i].getName().toLowerCase().endsWith(fileSuffix) &&
    			  !copiedFiles[i].getName().equals(originalFileName) && 
    			  (copiedFiles[i].getName().compareToIgnoreCase(fileType+fileSuffix)!=0)) {
    		  originalName=copiedFiles[i].getName();
    		  break;
    	  }
      }
	  
	  File renameFile = new File(destinationDirectory,originalName);
	  // Compared ignoring case, so a candidate differing only in case counts as the same file and
	  // no rename is made.
	  if (renameFile.getAbsolutePath().compareToIgnoreCase(originalFile.getAbsolutePath())==0) {
	      wasSuccessful=false;
	      installUtil.log("Copy Rename Not Required.  ", "Skipping rename of '"+renameFile.getAbsolutePath()+"' to '"+originalFile.getAbsolutePath()+"'"); //$NON-NLS-1$
	    }
	  else {
		  // Removed first because File.renameTo may fail when the target exists, depending on the
		  // platform.
		  if(renameFile.exists()) renameFile.delete();
		  wasSuccessful = originalFile.renameTo(renameFile);
		  
		  if (wasSuccessful) installUtil.log("Copy Renamed", "  The file '" + originalFilePath + "' was successfully renamed to '" + renameFile.getAbsolutePath() + "'."); //$NON-NLS-1$ //$NON-NLS-2$
		  else installUtil.log("Copy Rename Failed", "  The file '" + originalFilePath + "' could not be renamed to '" + renameFile.getAbsolutePath() + "'."); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	  
	  return wasSuccessful;
  }

  /**
   * Deletes the file specified by filename.
   * 
   * @param filename The fully qualified path or filename of the file
   * @return True if successfuly removed, false otherwise.
   */
  public static boolean delete(String filename, InstallHandlerUtil installUtil) {
    // Deletes a file, or a folder depth-first, stopping at the first child that cannot be removed.
    // A null or missing name returns false.
    boolean result=false;
    if (filename != null) {
      File deleteFile = new File(filename);
      if (deleteFile.exists()) {
        if (deleteFile.isDirectory()){
          // Bad, man!  We can't delete dirs until
          // they are empty!
          String children[]=deleteFile.list();
          // An empty folder starts as successful and goes straight to its own deletion.
          result=true;
          for (int i=0; result && i<children.length; i++) {
            result = delete(new File(deleteFile,children[i]).getAbsolutePath(),
                            installUtil);
          }
          if (result) {            
            result = deleteFile.delete();
            if (result) installUtil.log("Delete success.", "The folder '"+filename+"' and it's contents were successfully deleted.");
          }
        }
        else {
          result = deleteFile.delete();
          installUtil.log("Delete success.", "The file '"+filename+"' was successfully deleted.");
        }
      } else {
        installUtil.log("Delete failed.", "The file "+filename+" does not exist.");
      }
    }
    return result;
  }

  /**
   * Copies a file from sourcePath to destinationPath.  If destinationPath does not
   * exist, it will be created.  All subdirs will be included in the path.
   * 
   * @param source The path containing the file.
   * @param destination The path to copy the file in source to.  Should be a filename.
   * 
   * @throws Exception The given path statements were malformed and an error occurred creating the file.
   */
  private static boolean copyFile(File source, String destination, 
                               SpecialFileName[] searchStrings,
                               InstallHandlerUtil installUtil) throws Exception{
    // Copies source into the destination folder, creating the folder if needed. The first
    // searchStrings entry whose isAliasFor accepts the destination file supplies the name the copy
    // is written under instead. A missing source returns false, and a file that cannot be created
    // throws.
    boolean wasSuccessful = false;
    
    if(source.exists()) {
        File targetDir = new File(destination);
      File destinationFile = new File(targetDir,source.getName());

      if (searchStrings != null) {
        for (int i=0; i<searchStrings.length; i++) {
          SpecialFileName aliasNamePair = searchStrings[i];
         
          if (aliasNamePair.isAliasFor(destinationFile)) {
            destinationFile = new File(targetDir,aliasNamePair.getAlias());
            break;
          }
        } // end cycle through the search strs
      } // end if a searchStrs array was given
      
      // make sure the dir cascade exists
      if (targetDir.exists() == false) {
        targetDir.mkdirs();
      } else {
        // An existing target is removed because createNewFile returns false for an existing file,
        // which would throw below.
        if (destinationFile.exists())
          destinationFile.delete();
      }

      if (destinationFile.createNewFile()) {
	      FileInputStream fis = new FileInputStream(source);
	      try {
	      FileOutputStream fos = new FileOutputStream(destinationFile);
	      try {
	
	      final int BUFFER_SIZE = 20000;
	      byte[] buffer = new byte[BUFFER_SIZE];
	      int index = 0;
	      while ((index = fis.read(buffer)) > -1){
	        fos.write(buffer, 0, index);
	      }
	      fos.flush();
	      } finally {
	      fos.close();
	      }
	      } finally {
	      fis.close();
	      }
                 
	      // Set the date of the copied file to match
	      // the date of the source file.
	      destinationFile.setLastModified(source.lastModified());

	      wasSuccessful = true;
	  
	      installUtil.log("File copied", source.getAbsolutePath()+" copied to "+ destinationFile.getAbsolutePath());
	      
      } else {
    	  throw new Exception("File: " + destinationFile.toString() + " could not be created.");
      }
    } else {
    	installUtil.log("Source File ", source.getAbsolutePath() + " does not exist.");
    }
    
    return wasSuccessful;
  }


  /**
   * Copies a folder and all of its contents to the given destinationPath.
   * 
   * @param source The folder to be copied.  Files AND subdirs will be included.
   * @param destinationPath The built name of the directory to copy the source into.  
   *                        The name in this string is assumed to be a filename.
   *
   * @return True if successful, false otherwise.
   */
  private static boolean copyFolder(File source,
                                    String destinationPath,
                                    
                                    SpecialFileName[] specialFileList,
                                    InstallHandlerUtil installUtil) throws Exception{
    // Copies source as a folder of the same name inside destinationPath, replacing any existing
    // one. Results of nested copies are not checked, though exceptions from them propagate. True
    // is returned once the new folder has been created.
    boolean wasSuccessful = false;
    
    if (source.exists()) {
      File destinationDir = new File(destinationPath);
      File newDestinationDir = new File(destinationDir,source.getName());
      
      // Before we create it, if it exists, we want a list of files
      // so we can check for special files that will freak out
      // installation software.
      if (newDestinationDir.exists()) {
        if (specialFileList == null) {
          // Must run before the delete below, which removes the files these names come from.
          // Nested calls receive the same list.
          specialFileList=extractSpecialFileNames(newDestinationDir);
        }
        
        // now remove it
        delete(newDestinationDir.getAbsolutePath(),installUtil);
      }
      
      // mkdirs returns false if the folder still exists, so a failed delete above ends the copy
      // here with a log entry.
      if (newDestinationDir.mkdirs()) {
        String children[] = source.list();
        
        for (int i=0; i<children.length; i++) {
          File child = new File(source,children[i]);
            
          // we want all the files to have the same source array 
          
          if (child.isFile()) {
            copyFile(child,newDestinationDir.getAbsolutePath(),specialFileList, installUtil);
          }
          else{
            copyFolder(child,newDestinationDir.getAbsolutePath(),specialFileList,installUtil);
          }
        } // end for
        
        installUtil.log("Folder copied", source.getAbsolutePath()+" copied to "+ newDestinationDir.getAbsolutePath());
        wasSuccessful = true;
      }
      else {
    	  installUtil.log("Folder Copy Failed.","Could not create '"+newDestinationDir.getAbsolutePath()+"'");
      }
    }
    else {
    	installUtil.log("Source Folder ", source.getAbsolutePath() + " does not exist.");
    }
    return wasSuccessful;
  }
  
  /**
   * Examines the incomingPath and determines if it is a filename or
   * a fully qualified filename.
   * 
   * @param incomingPath The string to parse.
   * @return TRUE if it appears to be fully qualified name of a filename, false otherwise.
   */
  public static boolean isQualifiedName(String incomingPath) {
    // Any forward or backward slash counts: a/b.txt and a\b.txt are qualified, while b.txt and
    // null are not.
    boolean isQualified=false;
    
    // we define a qualified name here as a name that has a dir slash in it.
    if ((incomingPath != null) &&
        (incomingPath.indexOf(FORWARD_SLASH) >= 0 ||
         incomingPath.indexOf(BACKWARD_SLASH) >= 0)    ) {
      isQualified=true;
    }
    
    return isQualified;
  }
  
  /**
   * Finds, recursively, the files in the given directory whose names follow one
   * of the SPECIAL_NAME_PAIRS patterns but differ from the plain name
   * (e.g. a file starting with "feature" and ending with ".xml" that is not
   * feature.xml itself).  These names are later used as aliases when copying.
   * 
   * @param updateSourceDir The directory to search
   * @return An array with all the special file names in the given directory.  Generally
   * the array will have one or two entries.
   */
  private static SpecialFileName[] extractSpecialFileNames(File updateSourceDir) {
    // Searches files and, recursively, subfolders. Each result holds the lower-cased file name,
    // the matched prefix and suffix, and the file. For example feature_1.xml is collected while
    // feature.xml itself is not. A null folder gives an empty array.
    SpecialFileName additionalNames[] = new SpecialFileName[0];
    
    if (updateSourceDir != null) {
      String fileList[] = updateSourceDir.list();
      
      for (int i=0; i<fileList.length; i++) {
        File sourceFile=new File(updateSourceDir,fileList[i]);
        
        if (sourceFile.isFile()) {
          for (int pairCount=0; pairCount<SPECIAL_NAME_PAIRS.length; pairCount++) {
            String targetSubStrings[]=SPECIAL_NAME_PAIRS[pairCount];
            String fileType=targetSubStrings[PREFIX_INDEX];
            String fileSuffix=targetSubStrings[SUFFIX_INDEX];
              
            // we are looking for files that match this pattern
            if ((sourceFile.getName().toLowerCase().startsWith(fileType) &&  
            	sourceFile.getName().toLowerCase().endsWith(fileSuffix))) {
            
              // the substrings match the pattern, but skip the plain name itself
              if (sourceFile.getName().toLowerCase().compareToIgnoreCase(fileType+fileSuffix)!=0) {
                additionalNames=appendString(additionalNames,new SpecialFileName(sourceFile.getName().toLowerCase(),fileType,fileSuffix,sourceFile));
              }
            }
          }
        }
        else {
          SpecialFileName names[]=extractSpecialFileNames(sourceFile);
          // Results from the subfolder are placed before those gathered so far.
          additionalNames=appendArrays(names,additionalNames);
        }
      }
    }
    
    return additionalNames;
  }
  
  /**
   * Appends secondArray to firstArray.  If all null, returns an empty array.
   * 
   * @param firstArray
   * @param secondArray
   * @return an array comprising the firstArray followed by the secondArray.  
   */
  private static SpecialFileName[] appendArrays(SpecialFileName firstArray[], SpecialFileName secondArray[]) {
    // Returns one of the inputs itself, not a copy, when the other is null or empty. For example
    // [a] and [] give back the same [a] array.
    SpecialFileName appendedArray[]=new SpecialFileName[0];
    
    if (firstArray != null && firstArray.length > 0) {
      appendedArray=firstArray;
      
      if (secondArray != null && secondArray.length > 0) {
        appendedArray=new SpecialFileName[firstArray.length+secondArray.length];
        
        int count=0;
        for (int i=0; i<firstArray.length; i++) {
          appendedArray[count++]=firstArray[i];
        }
        for (int i=0; i<secondArray.length; i++) {
          appendedArray[count++]=secondArray[i];
        }
      }
    }
    else if (secondArray != null) {
      appendedArray=secondArray;
    }

    return appendedArray;
  }
  
  /**
   * Appends an entry to an array.  If all null, returns an empty array.
   * 
   * @param fileList
   * @param string
   * @return an array comprising the fileList followed by the given entry.  
   */
  private static SpecialFileName[] appendString(SpecialFileName[] fileList, SpecialFileName string) {
    // Returns fileList itself when the entry is null, and a one-element array when only the entry
    // is given.
    SpecialFileName appendedArray[]=new SpecialFileName[0];
    
    if (fileList != null) {
      appendedArray=fileList;
      
      if (string != null) {
        appendedArray=new SpecialFileName[fileList.length+1];
        
        for (int i=0; i<fileList.length; i++) {
          appendedArray[i]=fileList[i];
        }
        appendedArray[fileList.length]=string;
      }
    }
    else if (string != null) {
      SpecialFileName newArray[]={string};
      appendedArray=newArray;
    }
    
    return appendedArray;
  }
}
