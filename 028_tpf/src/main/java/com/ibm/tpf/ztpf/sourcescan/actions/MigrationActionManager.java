package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

/**
 * Runs migration actions on sets of IMarkers, grouped by the file they belong to.
 */
public class MigrationActionManager
{
   /**
    *  Run a particular MigrationAction on a set of IMarkers
    *  
    * @param items the array of IMarkers to run a particular MigrationAction on
    * @param migrationActionClass the migration action to run
    */
   public static void runAction(IMarker[] items,
         IMigrationAction migrationActionClass)
   {
      // Partition the results into groups for each file to run the restore individually.
      IMarker[][] groupedResults = getFileGroups(items);
      // Every group holds at least one marker, so element 0 exists, and its connection path stands
      // for the whole group.
      for (int i = 0; i < groupedResults.length; i++)
      {
         ConnectionPath file =
            RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(groupedResults[i][0]);

         migrationActionClass.runAction(file, groupedResults[i]);
      }
   }
   
   /**
    * Groups the specified IMarkers by file; no recommended action is currently run on the groups.
    * 
    * @param items the set of IMarkers to run recommended actions on
    */
   public static void runRecommendedAction(IMarker[] items)
   {
      // Partition the results into groups for each file to run the fixes individually.
      IMarker[][] groupedResults = getFileGroups(items);
      
      for (int i = 0; i < groupedResults.length; i++)
      { 
      }
   }

   /**
    * Takes an IMarker array and groups them by the file they correspond to.  Returns a 2d array that
    * has each row being an array of IMarkers that belong to a single file.
    * 
    * @param allresutls - The IMarker array to break up.
    * @return A 2d array, where each row is all the IMarkers for a single file. 
    */
   public static IMarker[][] getFileGroups(IMarker[] allresutls)
   {
      // Partition the results into groups for each file to run the restore individually.
      Vector fileGroups = new Vector();

      // See if we don't have a group already created for this file.
      for (int i = 0; i < allresutls.length; i++)
      {
         // Groups are matched by ConnectionPath equality, with the path recomputed from each
         // group's first marker. Groups keep the order in which their files first appear, and
         // markers keep input order.
         ConnectionPath filePath =
            RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(allresutls[i]);
         boolean addedToFileGroup = false;
         for (int j = 0; j < fileGroups.size(); j++)
         {
            Vector nextVector = (Vector)fileGroups.elementAt(j);
            IMarker nextResult = (IMarker)nextVector.firstElement();
            ConnectionPath nextCP =
               RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(nextResult);
            // At most one group can match, because a new group is created only when no existing
            // group has this path.
            if (filePath.equals(nextCP))
            {
               nextVector.add(allresutls[i]);
               addedToFileGroup = true;
            }
         }

         if (!addedToFileGroup)
         {
            Vector newFileGroup = new Vector();
            newFileGroup.addElement(allresutls[i]);
            fileGroups.addElement(newFileGroup);
         }
      }
      
      
      // An empty input gives an empty array, so callers loop zero times.
      IMarker[][] groupedResults = new IMarker[fileGroups.size()][];
      for (int i = 0; i < fileGroups.size(); i++)
      {
         Vector nextFileGroup = (Vector)fileGroups.elementAt(i);
         IMarker[] fileResults = (IMarker[])nextFileGroup.toArray(new IMarker[nextFileGroup.size()]);
         groupedResults[i] = fileResults;
      }
      return groupedResults;
   }
}
