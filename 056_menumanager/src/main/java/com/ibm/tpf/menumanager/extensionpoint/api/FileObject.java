package com.ibm.tpf.menumanager.extensionpoint.api;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.EnvVarSubstitutor;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.osgi.util.NLS;

/**
 * Holds the location of a file and a pointer to the base item it refers to.
 */
public class FileObject implements Comparable
{
   static EnvVarSubstitutor substitutor = EnvVarSubstitutor.getInstance();
   
   //caches the original information for the file
   StorableConnectionPath original_file_information;
   
   //caches the base item the file information points to
   ISupportedBaseItem file_pointer;   
   
   //shows if this file has been changed in this pass
   boolean dirty;   
   
   //defines if this file is to be treated as a file or folder
   int type;
   
   /**
    * Removal is allowed unless setAllowRemove(false) is called.
    */
   private boolean allowRemove = true;
   
   // source list that contributed the file object
   private ISourceList contributor = null;

   /** 
    * The files simply gets the location for a file and keeps it.
    * @param filename
    */
   public FileObject(String filename, ISourceList contributor){
      // A null name, or one the connection manager rejects, leaves both the path and the base item
      // null. The failure is only traced, so callers must allow getFilename() and getFile() to
      // return null.
      original_file_information = getFileLocationInformation(filename);
      file_pointer = getFilePointerFor(original_file_information);
      dirty = false;
      this.contributor = contributor;
   }
   
   /**
    * 
    * @param filename
    */
   public FileObject(StorableConnectionPath filename){
      // The given path is copied before use. The contributor stays null for objects built this
      // way.
      original_file_information = new StorableConnectionPath(filename);
      file_pointer = getFilePointerFor(original_file_information);
      dirty = false;
   }
   
   /**
    * Gets the PathObject pointing to the file in the repository.
    * @return
    */
   public ISupportedBaseItem getFile(){
      return file_pointer;
   }
    
   /**
    * Returns the local replica of the file, using an already accessed replica when there is one.
    * 
    * @return the local version of the actual file
    */
   public File getWriteableFile(){
      File local_replica_location = null;
      if (getFile() != null){
         // A replica that has already been accessed is reused first. Only when there is none is a
         // fresh one fetched. Returns null when there is no base item or no replica.
         IFile local_replica = getFile().accessLocalReplica();
         if (local_replica == null){
            local_replica = getFile().getLocalReplica();
         }
         if (local_replica != null){
            local_replica_location = new File(local_replica.getLocation().toOSString());
         }
      }
      return local_replica_location;
   }
   
   /**
    * returns the local copy of the remote file.
    * 
    * @return the local version of the actual file
    */
   public File getReadableFileForFirstTime(){
      File local_replica_location = null;
      if (getFile() != null){
         // Unlike getWriteableFile, this always goes through getLocalReplica and never reuses an
         // already accessed replica.
         IFile local_replica = getFile().getLocalReplica();
         if (local_replica != null){
            local_replica_location = new File(local_replica.getLocation().toOSString());
         }
      }
      return local_replica_location;
   }
   
   /**
    * Returns the filename information for this file.
    * 
    * @return a ConnectionPath containing host, id, port and filename information.
    */
   public StorableConnectionPath getFilename(){
      return original_file_information;
   }
   
   /**
    * 
    * @return the file type
    */
   public int getType()
   {
      return type;
   }
   
   /**
    * Sets the file type (IFILE or IFOLDER).
    * @param type
    */
   public void setType(int type)
   {
      this.type = type;
   }
   
   /**
    * 
    * @return true if the file has been changed
    */
   public boolean isDirty(){
      return dirty;
   }
   
   /**
    * Sets whether the file has been changed.
    * @param dirty
    */
   public void setDirty(boolean dirty){
      this.dirty = dirty;
   }
   
   /**
    * checks if the the names are the same.
    */
   @Override
   public boolean equals(Object o){
      // Equality rests entirely on compareTo. An object with null file information is therefore
      // never equal to anything, not even itself.
      if (compareTo(o) == 0){
         return true;
      }
      return false;
   }
   
   /**
    * Compares this object with another FileObject by its file information.
    * Returns -99 if either side has no file information or the object is not a FileObject.
    */
   public int compareTo(Object o){
      // -99 is returned whenever either side lacks file information or the argument is not a
      // FileObject. It does not mark a real "less than" position.
      int result = -99;
      if (original_file_information != null && (o instanceof FileObject)){
         FileObject other = (FileObject)o;
         if (other.original_file_information != null){
            if (original_file_information.equals(other.original_file_information)){
               result = 0;
            }else{
               // Paths that are not equal are ordered by their string form. Two unequal paths with
               // identical strings still give 0.
               result = original_file_information.toString().compareTo(other.original_file_information.toString());
            }
         }
      }
      return result;
   }
   
   /**
    * Checks if the given path names the same file as this one, on the same system and in the 
    * same folder.  A name without the ".xml" extension also matches this file's name when 
    * ".xml" is appended to it.
    * 
    * @param filename
    * @return is equivalent, boolean
    */
   public boolean isEquivelentFileName(StorableConnectionPath filename) 
   {
      boolean is_equivelent = false;
      if (original_file_information != null && filename != null) {
         if(original_file_information.isOnSameSystem(filename)) {
            if(ConnectionPath.isSameFolder(original_file_information.getPath(), filename.getPath())) {
               String this_name = original_file_information.getFilter();
               String other_name = filename.getFilter();
               // The ".xml" rule works one way only. If this name is "menu.xml", the name "menu"
               // matches. If this name is "menu", "menu.xml" does not.
               if (this_name.compareTo(other_name) == 0){
                  is_equivelent = true;
               }
               else if (!other_name.endsWith(".xml")){
                  if (this_name.compareTo(other_name + ".xml") == 0){
                     is_equivelent = true;
                  }
               }
            }
         }
      }
      return is_equivelent;
   }
   
   /**
    * sets up the file so it can read the contents of the file
    * @param given_file_name
    * @return
    */
   private StorableConnectionPath getFileLocationInformation(String given_file_name){
      StorableConnectionPath valid_location = null;
      if (given_file_name!= null){
         try {
            valid_location = ConnectionManager.
               createStorableConnectionPath(given_file_name, ConnectionPath.IS_NOT_DIRECTORY);
         }
         catch (InvalidConnectionInformationException e) {
            // On an invalid name, only a trace is written and null is returned, so the constructor
            // never throws for bad input.
            MenuManagerPlugin.writeTrace(getClass().getName(),
               NLS.bind("Unable to create a connection path for the string ''{0}''.", given_file_name), 
               20,Thread.currentThread());
         }  
      }
      return valid_location;
   }
   
   /**
    * Takes the connection object and returns a pointer to an ISupportedBaseItem.
    * @param file_loaction
    * @return
    */
   private ISupportedBaseItem getFilePointerFor(ConnectionPath file_loaction){
      ISupportedBaseItem file_pointer = null;
      if (file_loaction != null){
         // The item is looked up as a file and need not exist yet. prepareForWriting creates it
         // later when it is missing.
         boolean IS_FOLDER = false;
         boolean MUST_EXIST = false;
         LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(
            file_loaction, IS_FOLDER, MUST_EXIST);
         file_pointer = find_result.getResult();
      }
      return file_pointer;
   }
   
   /**
    * This routine prepares a file to be written.
    * 
    * @return true if successful
    */
   public boolean prepareForWriting(){
      boolean success = true;
      //did we have success in the locate file
      if (file_pointer != null && !file_pointer.exists()){
         //do we have a create action on the file
         success = file_pointer.create();
      }
      if (!success){
         MenuManagerPlugin.writeTrace(getClass().getName(), 
            NLS.bind("Unable to create a file for {0}.", file_pointer), 20,Thread.currentThread());
      }
      return success;
   }
   
   /**
    * sets if this file object can this file is allowed to be removed from the list of files
    * 
    * @param allowRemove if true then this file can be removed
    */
   public void setAllowRemove(boolean allowRemove) {
      this.allowRemove = allowRemove;
   }

   /**
    * @return is this file object allowed to be removed from the file list
    */
   public boolean getAllowRemove() {
      return allowRemove;
   }
   
   /**
    * Returns the source list that contributed the file 
    * 
    * @return the source list that contributed the file
    */ 
   public ISourceList getContributor() {
      return contributor;
   }
}
