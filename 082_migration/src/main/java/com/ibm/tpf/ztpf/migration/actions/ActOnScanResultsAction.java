/*
 * Implements a command-line tool action that reads a saved migration scan results file and either
 * loads its problems into the error list as markers, or does that and then auto-corrects the
 * marked problems. getCmdLineParams defines the options at fixed positions. runWithEvent reads
 * those positions back from the TPFtoolCmdEvent, checks the results file, the 1-based action
 * number and the potential flag, and passes them to doPerformAction. doPerformAction builds the
 * Reply that is stored on the event. For the fix action, getAllApplicableMarkers gathers the
 * migration markers of every file named in the results file and hands them to a
 * PerformActionRunnable.
 */
package com.ibm.tpf.ztpf.migration.actions;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFToolActionUtility;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolActionTagConstants;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.util.AutoCorrectMigrationProblemsResult;
import com.ibm.tpf.ztpf.migration.util.ReadMigrationEventsFileResult;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationEventsFileUtility;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

/**
 * this class performs an action on an existing set of scan results.
 */
public class ActOnScanResultsAction extends Action implements ITPFtoolAction {

  /**
   * These indexes are used both when building the params array in getCmdLineParams and when
   * reading tool_event.params in runWithEvent, so the two must keep the same order.
   */
  private static final int POSITION_RESULTS_FILE = 0;
  private static final int POSITION_ACTION_NAME = 1; // tag = 'a'
  private static final int POSITION_INCLUDE_POTENTIAL = 2; // tag = 'p'

  private static final int POSITION_USER_ID = 3; 
  private static final int POSITION_PW = 4;

  // size of params
  private static final int NUM_POSITIONS = 5; 
  
  private static final String S_ACTION_ADD_MARKERS =
    TPFtoolCmdResources.getString("migrationAction.listProblems.name");
    
  private static final String S_ACTION_FIX_ERRORS =
    TPFtoolCmdResources.getString("migrationAction.fixProblems.name");

  /**
   * The order here sets the numbers the enumeration option accepts: 1 selects adding markers and 2
   * selects fixing errors. runWithEvent subtracts 1 from the chosen number to index this array.
   */
  private static final String[] S_ALL_ACTIONS = { S_ACTION_ADD_MARKERS, S_ACTION_FIX_ERRORS };

  /**
   * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
   */
  public CmdLineOptionBundle getCmdLineParams() {
    
    // Restricts the results file to an existing file and allows environment variables in its path.
    BrowseValidator resultsFileValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);    
    resultsFileValidator.setAllowEnvironementVariables(true);
    
    AbstractCmdLineOption[] params = new AbstractCmdLineOption[NUM_POSITIONS];
    
    params[POSITION_RESULTS_FILE] = 
      new PathOption(ITPFtoolActionTagConstants.FILE_TAG_I,
      TPFtoolCmdResources.getString("file.name"),
      TPFtoolCmdResources.getString("migrationAction.file.des"),
      false, false, resultsFileValidator);    
    
    // The choices offered are the display names in S_ALL_ACTIONS, and the selection comes back as
    // an Integer.
    params[POSITION_ACTION_NAME] =
      new EnumerationOption(ITPFtoolActionTagConstants.ACTION_TAG_A,
        TPFtoolCmdResources.getString("migrationAction.action.des"), false, S_ALL_ACTIONS, true, 1); 

    // Its Boolean value becomes fixPotential, which is passed to PerformActionRunnable to decide
    // whether potential problems are also corrected.
    params[POSITION_INCLUDE_POTENTIAL] =
      new BooleanOption(ITPFtoolActionTagConstants.PROJECT_TAG_P,
        TPFtoolCmdResources.getString("migrationAction.action.potential"),
        true, false);
      
    // create password command line options
    AbstractCmdLineOption[] password = new AbstractCmdLineOption[2];
    password[0] = new StringOption(ITPFtoolActionTagConstants.USERID_TAG_U,
        TPFtoolCmdResources.getString("userID.name"),
        TPFtoolCmdResources.getString("download.userid.des"),
        false, false, null, false);

    password[1] = new StringOption(ITPFtoolActionTagConstants.PASSWORD_TAG_W,
        TPFtoolCmdResources.getString("password.name"),
        TPFtoolCmdResources.getString("download.password.des"),
        true, false, "", false); //$NON-NLS-1$         
    
    CmdLineOptionBundle bundle = new CmdLineOptionBundle();
    bundle.add(new CmdLineOptionSet(params, false, 3));
    bundle.add(new CmdLineOptionSet(password, true));
    return bundle;
  }

  /**
   * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(Event)
   */
  public void runWithEvent(Event event) {
    
    // Events that are not tool events get no reply. The reply starts at -1 and stays there unless
    // every check below passes.
    if (event!=null && event instanceof TPFtoolCmdEvent) {
      TPFtoolCmdEvent tool_event = (TPFtoolCmdEvent)event;
      Reply reply = new Reply(-1);

      AbstractCmdLineOption[] tpftoolParameters = tool_event.params;
      
      // isolate the physical inputs to the program
      ConnectionPath resultsFile = null;
      String actionName = null;
      
      // Each nested check must pass before any work is done: the file must be given as a
      // ConnectionPath, and the action must be an EnumerationOption holding an Integer in range.
      // For example, a value of 2 gives arrayIndex 1 and the fix action, while 0 or 3 fall through
      // and leave the reply at -1.
      if (tpftoolParameters[POSITION_RESULTS_FILE].hasValue()) {
        Object value = tpftoolParameters[POSITION_RESULTS_FILE].getValue();
        if (value instanceof ConnectionPath) {
          resultsFile = (ConnectionPath)value;
          if (
            tpftoolParameters[POSITION_ACTION_NAME].hasValue() &&
            tpftoolParameters[POSITION_ACTION_NAME] instanceof EnumerationOption
          ) {
            EnumerationOption enumOption = (EnumerationOption)tpftoolParameters[POSITION_ACTION_NAME];
            Object actionInteger = enumOption.getValue();
            if (actionInteger instanceof Integer) {
              int actionInt = ((Integer)actionInteger).intValue();
              int arrayIndex = actionInt - 1;
              if (arrayIndex >= 0 && arrayIndex < S_ALL_ACTIONS.length) {
                actionName = S_ALL_ACTIONS[arrayIndex];
                
                // Unlike the guarded checks above, this is a direct cast, so the option at this
                // position must be a BooleanOption holding a Boolean value.
                BooleanOption potentialOption = (BooleanOption)tpftoolParameters[POSITION_INCLUDE_POTENTIAL];
                boolean fixPotential = ((Boolean)potentialOption.getValue()).booleanValue();
                reply = doPerformAction(resultsFile, actionName, fixPotential);

              } // end if (arrayIndex valid range for array of valid operations)
            } // end if (actionInteger instanceof Integer)  
          } // end if (actionName was present and an EnumerationOption)
        } // end if (resultsFile is a ConnectionPath)
      } // end if (resultsFile was provided)
    
      // The caller gets the outcome only through this field on the event.
      tool_event.reply = reply;
    }
  }

  /**
   * does the actual work
   */
  private Reply doPerformAction(ConnectionPath resultsFile, String actionName, boolean fixPotential) {
    
    // Return codes: -1 when the file is null or missing or the action name matches neither action,
    // -2 when reading fails, 0 on full success, and 1 when fixing leaves some problems ignored.
    Reply reply = new Reply(-1);
    
    // before we start, does the results file really exist?
    if (resultsFile != null) {
      ISupportedBaseItem baseFile = 
        ConnectionManager.getBaseItemFromConnectionPath(resultsFile, false, true).getResult();

      if (baseFile != null && baseFile.exists()) {
        ReadMigrationEventsFileResult readResult = 
          TPFMigrationEventsFileUtility.readMigrationResultsFile(baseFile);
        Vector maps = readResult.getAttributeMaps();
          
        // A null attribute list is the read utility's signal that reading failed; its error
        // message is passed back unchanged.
        if (maps != null) { // a null list indicates read failed
          if (S_ACTION_ADD_MARKERS.equals(actionName)) {
            // Adds the read problems to the error list as migration markers, then reports how many
            // were loaded and from which file through message TPFC6548.
            RemoteActionHelper.updateErrorList(maps, "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$
            reply.setRC(0);
            SystemMessage infoMsg = 
              ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6548"); //$NON-NLS-1$
            infoMsg.makeSubstitution(new StringBuffer().append(maps.size()).append("").toString(), baseFile); //$NON-NLS-1$
            reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(infoMsg));
          }
          else if (S_ACTION_FIX_ERRORS.equals(actionName)) {
            // This count is taken from the file before any markers exist, so it can later be
            // compared with the markers actually found.
            int numMaps = maps.size();

            // the files whose markers are to be acted on
            ConnectionPath[] affectedFiles = readResult.getIncludedFiles();
              
            // The markers must be created from the maps before they are collected, or
            // getAllApplicableMarkers would find none for the included files.
            RemoteActionHelper.updateErrorList(maps, "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$
            IMarker[] applicableMarkers = getAllApplicableMarkers(affectedFiles);
            int numMarkers = (applicableMarkers==null) ? 0 : applicableMarkers.length;
            
            PerformActionRunnable actionRunnable = 
              new PerformActionRunnable(applicableMarkers, fixPotential);
            TPFToolActionUtility.runTPFToolRunnable(actionRunnable);
            
            // The results are read from the runnable right after it has been run. A problem counts
            // as ignored if it is non-repairable, overlapped and non-repairable, or a potential
            // problem left unrepaired.
            AutoCorrectMigrationProblemsResult results = actionRunnable.getResult();
            
            // count how many problems were ignored.
            int numIgnored = 
              results.getNonRepairableProblems().length +
              results.getNonRepairableOverlappedProblems().length +
              results.getNonRepairedPotentialProblems().length;
            
            // count the number of fixes attempted.
            int resultsAttempted = results.getNumberOfFixesAttempted();
            
            // these should be equal unless markers were removed between the time
            // the map was added and the time this was performed.
            if (numMaps != numMarkers) {
              // Both count mismatches are only traced, at levels 30 and 20; neither one changes
              // the reply.
              ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), "Markers are missing.", //$NON-NLS-1$
                30, Thread.currentThread()); 
            }
            
            // these should be equal unless something unexpected occured.
            if (resultsAttempted < numMarkers) {
              ZTPFMigrationPlugin.writeTrace(this.getClass().getName(), "Results are missing.", //$NON-NLS-1$
                20,Thread.currentThread());  
            }         
            
            // Example: 10 maps, 8 attempts, 2 non-repairable, 1 overlapped and 0 potential give
            // numIgnored 3 and RC 1. Message TPFC6551 then shows 10, the file, 5 fixed (8-3), 2, 1
            // and 0.
            if (numIgnored > 0) {
              reply.setRC(1);
              SystemMessage resultMsg = 
                ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6551"); //$NON-NLS-1$
              resultMsg.makeSubstitution(new Object[]{new StringBuffer().append(numMaps).append("").toString(), //$NON-NLS-1$
                                                      resultsFile,
                                                      new StringBuffer().append((resultsAttempted-numIgnored)).append("").toString(), //$NON-NLS-1$
                                                      new StringBuffer().append((results.getNonRepairableProblems().length)).append("").toString(), //$NON-NLS-1$
                                                      new StringBuffer().append((results.getNonRepairableOverlappedProblems().length)).append("").toString(), //$NON-NLS-1$
                                                      new StringBuffer().append((results.getNonRepairedPotentialProblems().length)).append("").toString()}); //$NON-NLS-1$
              reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(resultMsg));                                       
            } 
            else {
              // With nothing ignored, RC 0 is returned and TPFC6550 reports the number of fixes
              // attempted for the file.
              reply.setRC(0);
              SystemMessage resultMsg = 
                ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC6550"); //$NON-NLS-1$
              resultMsg.makeSubstitution(new StringBuffer().append(resultsAttempted).append("").toString(), resultsFile); //$NON-NLS-1$
              reply.setErrorMsg(TPFToolActionUtility.extractTextFrom(resultMsg));
            }
          }
        } 
        else {
          // error on read.
          reply.setRC(-2);
          reply.setErrorMsg(readResult.getErrorMsg());
        }
      } // end if (the file was returned and the file exists) 
    } // end if (resultsFile!=null)  
    
    return reply;
  } // end doPerformAction

  /**
   * collects all migration markers for the given files.
   */
  private IMarker[] getAllApplicableMarkers(ConnectionPath[] files) {
    // Markers are appended file by file in the order of the files array. A null array, or files
    // without markers, add nothing, so an empty array is returned rather than null.
    Vector allMarkers = new Vector();
    
    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        IMarker[] resultsForFile = 
          RemoteActionHelper.getAllMarkersForFile(files[i], "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$
        if (resultsForFile != null && resultsForFile.length > 0) {
          for (int j = 0; j < resultsForFile.length; j++) {
            allMarkers.addElement(resultsForFile[j]);
          }
        }
      }
    }
    IMarker[] applicableMarkers =
      new IMarker[allMarkers.size()]; 
    // Because the target array is presized to the vector's size, toArray fills it and returns that
    // same array.
    applicableMarkers = (IMarker[])allMarkers.toArray(applicableMarkers);
    return applicableMarkers;
  }
} // end ActOnScanResultsAction
