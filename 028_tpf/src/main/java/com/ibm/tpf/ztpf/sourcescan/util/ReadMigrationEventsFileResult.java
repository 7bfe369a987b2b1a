package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import java.util.Map;
import java.util.Vector;

/**
 * Holds what was read from a migration events file. The attribute maps and error message stay null
 * until set. The two arrays start empty and are never null.
 */
public class ReadMigrationEventsFileResult {
   private Vector<Map> errorAttributeMaps  = null;
   private Vector<Map> ignoreErrorAttributeMaps = null;
   private String errorMsg = null;
   private String[] ignoredLineMessages = new String[0];
   private ConnectionPath[] includedFiles = new ConnectionPath[0];
   
   /**
    * Default constructor
    */   
   public ReadMigrationEventsFileResult(){ }
   
   /**
    * @return the error marker attribute maps
    */
   public  Vector<Map> getErrorAttributeMaps(){
      return errorAttributeMaps;
   }
   
   /**
    * Sets the error marker attribute maps
    * @param attributeMaps  the maps to set
    */
   public void setErrorAttributeMaps(Vector<Map> attributeMaps){
      this.errorAttributeMaps = attributeMaps;
   }
   
   /**
    * @return the ignore error marker attribute maps
    */
   public  Vector<Map> getIgnoreErrorAttributeMaps(){
      return ignoreErrorAttributeMaps;
   }
   
   /**
    * Sets the ignore error marker attribute maps
    * @param attributeMaps the attribute maps to set
    */
   public void setIgnoreErrorAttributeMaps(Vector<Map> attributeMaps){
      this.ignoreErrorAttributeMaps = attributeMaps;
   }  
   
   /**
    * @return the error message for the result, if any
    */
   public String getErrorMsg(){
      return errorMsg;
   }
   
   /**
    * Sets the error message for the result
    * @param errorMsg the error message to set, or null if
    * no error occurred
    */
   public void setErrorMsg(String errorMsg){
      this.errorMsg = errorMsg;
   }
   
   /**
    * Add a message to the list of ignored line messages
    * @param message the message to add; null is ignored
    */
   public void addIgnoredLineMessage(String message){
      if (message != null){
         // Each add copies into a new array one longer, e.g. adding a third message copies the two
         // existing ones. Null messages are not stored; duplicates are.
         int oldSize = ignoredLineMessages.length;
         String[] newIgnoredLines = new String[oldSize + 1];
         
         for (int i = 0; i < oldSize; i++){
            newIgnoredLines[i] = ignoredLineMessages[i];
         }
         
         newIgnoredLines[oldSize] = message;
         ignoredLineMessages = newIgnoredLines;
      }
   }
   
   /**
    * Adds an included file connection path, unless it is already present
    * @param includedFile the connection path for an included file
    */
   public void addIncludedFile(ConnectionPath includedFile){
      // Duplicates are found with equals. On a match the partly filled new array is dropped and
      // the stored array stays as it was. Null is ignored.
      if (includedFile != null){
         boolean included = false;
         int oldSize = includedFiles.length;
         ConnectionPath[] newIncludedFiles = new ConnectionPath[oldSize + 1];
         
         for (int i = 0; i < oldSize; i++){
            if (includedFiles[i].equals(includedFile)){
               included = true;
               break;
            }
            
            newIncludedFiles[i] = includedFiles[i];
         }
         
         if (!included){
            newIncludedFiles[oldSize] = includedFile;
            includedFiles = newIncludedFiles;
         }
      }
   }
   
   /**
    * @return the ignored line messages
    */
   public String[] getIgnoredLineErrors(){
      // Returns the stored array itself, so changes made by the caller show up here.
      return ignoredLineMessages;
   }
   
   /**
    * @return the list of included files
    */
   public ConnectionPath[] getIncludedFiles(){
      return includedFiles;
   }
}
