package com.ibm.tpf.connectionmgr.core;

/**
 * This interface provides a way for a source of information to supply information regarding
 * a conflict and to query that source for possible resolution and get the result.
 */
public interface IConflictResolutionProvider
{
   /**
    * Codes that getChosenResolution reports once resolveConflict has handled an item; the values
    * start at 1.
    */
   public static final int RESOLUTION_FAIL = 1;
   public static final int RESOLUTION_RENAME = 2;
   public static final int RESOLUTION_OVERWRITE_REMOTE = 3;
   public static final int RESOLUTION_OVERWRITE_LOCAL = 4;
   
   public void resolveConflict(ISupportedBaseItem conflicting_item);
   public int getChosenResolution();
   public ConnectionPath getRenamedTargetPath();
}
