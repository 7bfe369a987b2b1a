package com.ibm.tpf.core.joblog;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Used to sort the columns of the TPF Job Log View
 *
 */
public class JobLogSorter extends ViewerSorter
{
//  Keep track of the priority of the comparisons
//  Priorities[0] get compared first, then [1], sencond, etc. 
   private int[] priorities; 
   /**
    *  Keep track of the direction of the members in the past comparisons
    *  get the value -1 or 1, defaulting to -1.  
    */
   private int[] directions; 
   /**
    * Constant for ascending.
    */
   static final int ASCENDING = 1;
   /**
    * Constant for default direction.
    */
   static final int DEFAULT_DIRECTION = 0;
   /**
    * Constant for descending.
    */
   static final int DESCENDING = -1;
   /**
    * Constant for comparing by the status icon.
    */
   static final int STATUS_ICON = 0;
   /**
    * Constant for comparing by the TPF File Name.
    */
   static final int JCLFILENAME = 1;
   /**
    * Constant for comparing by the JCL File Location.
    */
   static final int HOST = 2;
   /**
    * Constant for comparing by the Job Name.
    */
   static final int JOBNAME = 3;
   /**
    * Constant for comparing by the Job ID.
    */
   static final int JOBID = 4;
   /**
    * Constant for comparing by the Date
    */
   static final int DATE = 5;
   /**
    * Constant for comparing by Status, using alphabetical order.
    */
   static final int STATUS = 6;
   
   /**
    * DEFAULT_PRIORITIES holds each column constant exactly once; directions is indexed by column
    * constant, not by priority position.
    */
   static final int[] DEFAULT_PRIORITIES;
   static final int[] DEFAULT_DIRECTIONS;
   
   static {
      DEFAULT_PRIORITIES = new int[7];
      DEFAULT_PRIORITIES[0] = JobLogSorter.STATUS_ICON;
      DEFAULT_PRIORITIES[1] = JobLogSorter.STATUS;
      DEFAULT_PRIORITIES[2] = JobLogSorter.HOST;
      DEFAULT_PRIORITIES[3] = JobLogSorter.JCLFILENAME;
      DEFAULT_PRIORITIES[4] = JobLogSorter.JOBNAME;
      DEFAULT_PRIORITIES[5] = JobLogSorter.JOBID;
      DEFAULT_PRIORITIES[6] = JobLogSorter.DATE;
      
      DEFAULT_DIRECTIONS = new int[] { DESCENDING, DESCENDING, DESCENDING,
         DESCENDING, DESCENDING, DESCENDING, DESCENDING };
   }

   /**
    * Creates a JobLogSorter
    */
   public JobLogSorter() {
      super();
      resetState();
   }
   /**
    * Resets the state of this sorter to be as when created anew.
    */
   public void resetState(){
      priorities = new int[DEFAULT_PRIORITIES.length];
      System.arraycopy(DEFAULT_PRIORITIES, 0, priorities, 0, priorities.length);
      directions = new int[DEFAULT_DIRECTIONS.length];
      System.arraycopy(DEFAULT_DIRECTIONS, 0, directions, 0, directions.length);
   }

   /**
    * Saves the state of the sorter
    */
   public void saveSorter(){

      IDialogSettings workbenchSettings = ConnectionPlugin.getDefault().getDialogSettings();

      
      // State is stored in this section of the ConnectionPlugin dialog settings; restoreState must
      // be given the same section to read it back.
      IDialogSettings settings = workbenchSettings.getSection("TaskListSortState"); //$NON-NLS-1$
     
      if(settings == null){
         settings = workbenchSettings.addNewSection("TaskListSortState"); //$NON-NLS-1$
      }
      
      saveState(settings);
   }

   /**
    *  Method restoreState.
    * @param settings The settings to restore
    */
   public void restoreState(IDialogSettings settings){
      if(settings == null){
         return;
      }
      try
      {
         for(int i = 0; i < priorities.length; i++){
            // A missing or non-numeric entry makes IDialogSettings.getInt throw
            // NumberFormatException. All state then reverts to defaults, not a half-restored mix.
            directions[i] = settings.getInt("direction" + i);
            priorities[i] = settings.getInt("priority" + i);
         }
      }
      catch (NumberFormatException e)
      {
         resetState();
      }
   }
   
   /**
    * Get the top priority
    *
    * @return the top priority
    */
   public int getTopPriority(){
      return priorities[0];
   }

   /**
    * Switch the direction
    */
   public void reverseTopPriority(){
      // Flips the direction of the column currently at the top, found via priorities[0], because
      // directions is indexed by column.
      directions[priorities[0]] *= -1;
   }
   
   /**
    * Sets the priority column to the top priority. reset to
    * default if column is not valid.
    *
    * @param priority int
    */
   public void setTopPriority(int priority){
      // priority is a column constant from 0 to 6, not a position in the priorities array.
      if(priority < 0 || priority >= priorities.length){
         return;
      }
      
      int index = -1;
      
      for(int i = 0; i < priorities.length; i++){
         if(priorities[i] == priority){
            index = i;
            break;
         }
      }
      // Only reached when priorities is not a permutation of the columns, for example after
      // restoring bad settings.
      if(index == -1){
         // that column isn't supported.
         // reset to the default state
         resetState();
         return;
      }
      
      // move each one down
      for(int i = index; i > 0; i--){
         priorities[i] = priorities[i-1];
      }
      priorities[0] = priority;
      directions[priority] = DEFAULT_DIRECTIONS[priority];
   
   }

   public void saveState(IDialogSettings settings){
      if(settings == null) return;
      for(int i = 0; i < directions.length; i++){
         settings.put("direction" + i, directions[i]);
         settings.put("priority" + i, priorities[i]);
      }
   }

   public int compare(Viewer viewer, Object e1, Object e2) {
      TPFJCLInfo jclinfo1 = (TPFJCLInfo)e1;
      TPFJCLInfo jclinfo2 = (TPFJCLInfo)e2;
      return compareColumnValue(jclinfo1, jclinfo2, 0);
   }

   /**
    * Compares two TPFJCLInfos by a particular column.
    */
   private int compareColumnValue(TPFJCLInfo j1, TPFJCLInfo j2, int depth){
      // All columns tied, so the elements compare equal.
      if(depth >= priorities.length){
         // there is no more that we can do
         return 0;
      }
    
      int columnNumber;
      int direction;
      
      // Restored settings can hold a column number outside directions. The sort state is then
      // traced, reset and saved, so the bad values are not reloaded later.
      try{   
         columnNumber = priorities[depth];
         direction = directions[columnNumber];
      }
      catch (Exception e)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), "Depth is " + depth, 250); //$NON-NLS-1$
         for (int i = 0; i < priorities.length; i++)
         {
            TPFCorePlugin.writeTrace(this.getClass().getName(), "Priority [" + //$NON-NLS-1$
            i + "] is " + priorities[i], 250); //$NON-NLS-1$
            TPFCorePlugin.writeTrace(this.getClass().getName(), "Direction [" + //$NON-NLS-1$
            i + "] is " + directions[i], 250); //$NON-NLS-1$
         }
         
         resetState();
         
         saveSorter();
         
         e.printStackTrace();
         return 0;         
      }
      int compareAnswer = 0;
      
      switch (columnNumber) {
         // Both status columns compare the numeric status constant, so status text sorts in
         // constant order, not alphabetically.
         case STATUS:
         case STATUS_ICON:
            compareAnswer = j1.status - j2.status;
            break;
         case JCLFILENAME:
            compareAnswer = collator.compare(j1.JCLFileName, j2.JCLFileName);
            break;
         case HOST:
            compareAnswer = collator.compare(j1.hostName, j2.hostName);
            break;
         case JOBNAME:
            compareAnswer = collator.compare(j1.jobName, j2.jobName);
            break;
         case JOBID:
            compareAnswer = collator.compare(j1.jobID, j2.jobID);
            break;
         case DATE:
            // date is preformatted "yy/MM/dd 'at' HH:mm" text, so this orders by that string.
            compareAnswer = collator.compare(j1.date, j2.date);
            break;
         default:
            return 0;
      }   
      
      // A tie on this column falls through to the next column in priority order.
      if (compareAnswer == 0)
      {
         return compareColumnValue(j1, j2, depth + 1);
      }
      
      // direction is 1 or -1; -1 reverses the natural order.
      return (compareAnswer * direction);
  
   }
}
