package com.ibm.tpf.util.datastructures;

/**
 * Delta information for a node in a file system tree.
 */
public interface IFileSystemTreeDeltaData{

   /**
    * possible values upon change
    */
   public static final int STATUS_NO_CHANGE = 0;
   /**
    * FileSystemTreeFolderDeltaData counts its children under the new, changed and deleted codes.
    */
   public static final int STATUS_NEW = 1;
   public static final int STATUS_CHANGED = 2;
   public static final int STATUS_DELETED = 3;
   public int getDeltaStatus();
   public String getChangeDisplayData();

}
