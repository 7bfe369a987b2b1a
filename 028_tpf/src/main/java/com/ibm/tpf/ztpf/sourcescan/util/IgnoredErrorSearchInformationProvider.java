/*
 * Supports a search for ignored-error annotations in a selection. accessibilityCheck reports the
 * selected filters and any unconnected locations, and getAllFiles gathers the selection's files.
 * getIgnoreAnnotations clears each supported file's old migration markers, rescans the file and
 * collects its annotations. The conversion methods then turn ignored annotations into
 * MarkerInformation entries and post them as markers. Data flows from the files Vector to the
 * annotations Vector to the marker array. All methods are static, and the only shared state is the
 * parsing message string.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.ui.actions.RemoteSearchOperation;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationResult;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.sourcescan.engine.util.EntireScanResult;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;
import com.ibm.tpf.ztpf.migration.wizards.WizardsResources;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanEngine;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.headerfiles.util.HeaderFilesManager;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;

public class IgnoredErrorSearchInformationProvider {
  private static final String S_PARSING_MESSAGE =
    WizardsResources.getString("MigrationSelectionPage.parsingMessageGeneral"); //$NON-NLS-1$

  public IgnoredErrorSearchInformationProvider() {
  }

  /*
   * checks accessibility of any projects to be searched and 
   * returns the selected filters and the unconnected locations
   */
  public static Vector accessibilityCheck(
    DynamicTaskProgressMonitorManager access_check_monitor,
    StructuredSelection selection) 
                          throws OperationCancelledByUserException {

    TPFSelectionAnalyzer selectionAnalyer = new TPFSelectionAnalyzer(selection);

    Vector projectsVector = selectionAnalyer.getSelectedProjects();
    // The cast needs every element of the projects Vector to be a TPFContainer; otherwise toArray
    // throws ArrayStoreException.
    TPFContainer[] projects = new TPFContainer[projectsVector.size()];
    projects = (TPFContainer[]) projectsVector.toArray(projects);
    
    // get selected filters
    Vector filters = ProjectSingleSourceScanInformationProvider.getSelectedFilters(projects);

    Vector conflict_summaries = Util.findAllUnConnectedLocations(access_check_monitor, filters);

    // The result is positional: index 0 is the filters Vector and index 1 is the
    // unconnected-location summaries, so callers must read them by index.
    Vector ret = new Vector();
    ret.add(filters);
    ret.add(conflict_summaries);
    return ret;

  }

  public static Vector getAllFiles(
    DynamicTaskProgressMonitorManager fetch_monitor,
    StructuredSelection selection) 
    throws OperationCancelledByUserException
  {
    // The "*" pattern is meant to match any file name, and the resulting Vector is the input
    // expected by getIgnoreAnnotations.
    Vector all_files = RemoteSearchOperation.getSearchFiles(fetch_monitor, selection, "*", true); //$NON-NLS-1$

    return all_files;
  
  }

  public static Vector getIgnoreAnnotations(DynamicTaskProgressMonitorManager parse_monitor, Vector all_files)
  throws OperationCancelledByUserException
  {
    // The monitor is optional; with null, no progress is shown and the loop can never be
    // cancelled.
    if (parse_monitor != null){
      parse_monitor.setMessageText(S_PARSING_MESSAGE, true);
      parse_monitor.startSubTask(""); //$NON-NLS-1$
      parse_monitor.update(all_files.size());
    }
  
    Vector<IAnnotationResult> allAnnotations = new Vector<IAnnotationResult>();

    for (int i=0; i<all_files.size(); i++){
      // Cancellation is checked before each file, so a cancel stops at the next file and throws
      // away the annotations gathered so far.
      if ((parse_monitor != null && parse_monitor.isCancelled())){
        throw new OperationCancelledByUserException(""); //$NON-NLS-1$
      }
      Object next = all_files.elementAt(i);
      // Entries that are not ISupportedBaseItem are skipped silently and start no subtask.
      if (next instanceof ISupportedBaseItem){
        ISupportedBaseItem targetFile = (ISupportedBaseItem)next;
        if (parse_monitor != null){
          parse_monitor.startSubTask(targetFile.getAbsoluteName());
        }      

        if (targetFile != null){
          // Markers under the migration marker mask are removed before the rescan, so no earlier
          // markers for this file remain once new ones are posted.
          RemoteActionHelper.removeOldMarkers(targetFile.getConnectionPath().getRemoteSystemName(), 
            targetFile.getAbsoluteName(), "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$

          // The scan passes an empty rule array, a null third argument, every language's comment
          // parsers and the shared header-file manager, with the ignored-error-only scan type.
          EntireScanResult scanResult = SourceScanEngine.performScan(new ISourceScanRule[0],
                                                                     targetFile, 
                                                                     null,
                                                                     ProjectSingleSourceScanInformationProvider.getAllLanguageCommentParsers(), 
                                                                     SourceScanTypeEnum.IGNORED_ERROR_SCAN_ONLY,
                                                                     HeaderFilesManager.getInstance());
          // Annotations from all files are appended to one Vector in file order, with no removal
          // of duplicates.
          allAnnotations.addAll(scanResult.getAllFileAnnotations());
        }

        if (parse_monitor != null){
          parse_monitor.doneTask(false);
        }
      }
    }
    return allAnnotations;
  } 


  public static MarkerInformation[] convertIAnnotationResultToMarkerInformation
  (
    Vector<IAnnotationResult> allAnnotations,
    String                    projectName
  )
  {
    // The result stays null for a null input, while an empty or fully filtered input yields a
    // zero-length array.
    MarkerInformation[] ignoreMarkersInfo = null;

    if (allAnnotations != null){

      int numAnnotations = allAnnotations.size();
     
     
      Vector<MarkerInformation> vecIgnoreMarkerInfo = new Vector<MarkerInformation>();
     
      for (int i = 0; i < numAnnotations; i++){
        // Null entries and annotations that are not IIgnoredResultAnnotation are skipped.
        if(allAnnotations.get(i) != null){
          if (allAnnotations.get(i) instanceof IIgnoredResultAnnotation){
        
            IIgnoredResultAnnotation currentAnnotation = 
              (IIgnoredResultAnnotation)allAnnotations.get(i);
        
            RuleModelObject matchedRule = null;
            // An ignored error ID with no matching rule, or a model entry holding no rule,
            // produces no marker.
            matchedRule = ModelManager.getRulesRoot().getRuleWithRuleID(
              currentAnnotation.getIgnoredErrorID());

            ISourceScanRule rule = null;
            if (matchedRule != null && matchedRule.getRule() != null){
              rule = matchedRule.getRule();
            }

            // Only non-definite rules get a marker. For example, three annotations whose rules are
            // definite, non-definite and unknown give a one-element array.
            if (rule != null) 
              if(rule.isDefinite() == false) { // skip definite rules
              MarkerInformation marker = new MarkerInformation(
                currentAnnotation.getAnnotationResultFile(),
                rule,
                currentAnnotation.getAnnotationLocation(),
                rule.getRuleDescription());

              if (marker != null){
                // projectName may be null, which is what createIgnoredErrorMarkers(Vector) passes.
                marker.setProjectName(projectName);
                vecIgnoreMarkerInfo.add(marker); 
              }

            }        
          }
        }
      }

      // Convert vector to array
      ignoreMarkersInfo = new MarkerInformation[0];
      // Passing a zero-length array makes toArray allocate one of exactly the Vector's size.
      ignoreMarkersInfo = vecIgnoreMarkerInfo.toArray(ignoreMarkersInfo);
    }
    return ignoreMarkersInfo;
  }

  public static void createIgnoredErrorMarkers(Vector<IAnnotationResult> allAnnotations)
  {
    if (allAnnotations != null){
      MarkerInformation[] ignoreMarkersInfo = 
        convertIAnnotationResultToMarkerInformation(allAnnotations, null);
      createIgnoredErrorMarkers(ignoreMarkersInfo);
    }
  }  

  public static void createIgnoredErrorMarkers(MarkerInformation[] ignoreMarkersInfo)
  {
    // Nothing is posted for a null or empty array, so the error list is left unchanged.
    if (ignoreMarkersInfo != null && ignoreMarkersInfo.length > 0){

      Vector results = TPFMigrationMarkersUtility.getMarkerAttributeMaps(ignoreMarkersInfo);
      
      // The markers are posted under the same marker mask that getIgnoreAnnotations cleared.
      RemoteActionHelper.updateErrorList(results, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask", true); //$NON-NLS-1$
    }
  }  

  
}
