/*
 * Ruler context action that, for a non-definite migration marker on the clicked line, writes or
 * extends an ignore annotation comment in the open document above that line and swaps the marker
 * for an ignored-error marker. update() must run before run(): it picks lineMarker by matching the
 * clicked ruler line, plus one, against each marker's start line from getStartLineForMarker. run()
 * asks the language extension's annotation inserter for an existing annotation, rewrites it with
 * the new error ID or inserts a new one, looks the annotation up again, removes the old marker
 * and, for a non-definite rule, creates an ignored-error marker.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.editorutilities.EditorContentInformation;
import com.ibm.tpf.connectionmgr.editorutilities.EditorUtilities;
import com.ibm.tpf.connectionmgr.editorutilities.ErrorMarkersUtility;
import com.ibm.tpf.connectionmgr.editorutilities.MarkerRangeLocation;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.sourcescan.engine.results.api.AnnotationDescription;
import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationInserter;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.ignore.IgnoredCommentParserUtiltity;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;
import com.ibm.tpf.ztpf.sourcescan.util.IgnoredErrorSearchInformationProvider;
import com.ibm.tpf.ztpf.sourcescan.util.LanguageExtensionManager;
import com.ibm.tpf.ztpf.sourcescan.util.MigrationFileSavedListener;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * The action to insert an ignore annotation for the selected non-definite marker
 * and replace the marker with an equivalent ignored error marker.
 */
public class IgnoreInvalidProblemWithAnnotationWorkAction  extends Action 
   implements IUpdate 
{
   private IVerticalRulerInfo rulerInfo;
   private ConnectionPath file; 
   /**
    * Chosen by update(); while null, run() does nothing.
    */
   private IMarker lineMarker; 
   /**
    * Editor document that run() edits in place and that getStartLineForMarker uses to map marker
    * positions to lines.
    */
   private IDocument openSourceFileInput;
   private boolean isReadOnly;
   /**
    * Resolved lazily by getStartLineForMarker from the open editor for file; stays null while the
    * file has no open editor.
    */
   private ITextEditor editor;

   /**
    * Constructor.
    * 
    * @param rulerInfo Provides the last button-clicked event, the line of which is the line to find an annotation
    * @param file The source file in TPF to find an ignorable annotation
    * @param openFileContents the copy of the opened file in the editor; for finding corresponding marker location
	*/
   public IgnoreInvalidProblemWithAnnotationWorkAction(IVerticalRulerInfo rulerInfo, 
         ConnectionPath file, IDocument openFileContents)
   { 
      super();
      setText(ActionResources.getString("IgnoreInvalidProblemWithAnnotationWorkAction.ignoreActionName"));
      this.rulerInfo = rulerInfo; 
      this.file = file;
      this.openSourceFileInput = openFileContents;
      isReadOnly = false;
      editor = null;
   }

   /**
    * Sets whether the corresponding source file is read only
    * @param status true if the corresponding source file is read only; false otherwise
    */
   public void setIsReadOnly(boolean status)
   {
      isReadOnly = status;
   }

   /**
    * Finds the line number of the specified marker.
    * 
    * @param marker the specified marker to find its line number
    * @return the line number of the marker or -1 if not found.
    */
   private int getStartLineForMarker(IMarker marker)
   {
      // The editor is cached after the first successful lookup; while the file is not open, each
      // call repeats the lookup and returns -1.
      if (editor == null)
      {
         if (EditorContentInformation.getOpenFileDocument(file) != null)
         {
            editor = EditorContentInformation.getOpenFileDocument(file).editor;
         }
      }

      MarkerRangeLocation markerLocation = null;
      // A null marker, editor or document gives -1 without asking ErrorMarkersUtility.
      if (marker != null && editor != null && openSourceFileInput != null)
      {
         markerLocation = ErrorMarkersUtility.getLocationForMarker(marker, editor, openSourceFileInput);
      }

      if (markerLocation != null)
      {
         // update() compares this with the ruler's zero-based line plus one, so the value is used
         // as a one-based line number.
         return markerLocation.getStartLine();
      }
      return -1;
   }
   
   /** 
	 * Run this action.
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run() {
	   
	   
      // Read-only files, and a click where update() found no non-definite marker, make run() a
      // no-op.
      if (isReadOnly == false && lineMarker != null)
      {
         try
         {
            String languageType = TPFMigrationMarkersUtility.getLanguageType(lineMarker);
            // Markers for HLAsm inside a SABRETALK file use the SABRETALK language extension
            // instead of the marker's own language type.
            if (TPFMigrationMarkersUtility.isHLAsmInSabretalkFileMarker(lineMarker))
            {
               languageType = "SABRETALK";
            }
            ILanguageExtension languageExtension = LanguageExtensionManager.getNamedLanguageExtension(languageType);
            
            if (languageExtension != null)
            {
               // Markers with no "id" attribute, or an empty one, are skipped because the
               // annotation is built from this ID.
               String ignoredErrorID = lineMarker.getAttribute("id", ""); //$NON-NLS-1$
               if (ignoredErrorID != null && ignoredErrorID.length() > 0)
               {
                  IAnnotationInserter inserter = languageExtension.getAnnotationInserter();
                  
                  String[] fileContents = EditorUtilities.getDocumentContents(openSourceFileInput); 
                  int insertionLine = getStartLineForMarker(lineMarker) - 1;
                  if (insertionLine >= 0)
                  {
                     AnnotationDescription existingAnnotation =
                        inserter.getExistingAnnotationText(insertionLine, fileContents);
                     
                     try
                     {
                        IPreferenceStore prefStore = TPFCorePlugin.getDefault().getPreferenceStore();
                        // The preference is set true for the edit and always set back to false in
                        // the finally block, success or failure; each change is saved at once when
                        // the store is persistent.
                        prefStore.setValue("RemoveAnnotationsTargetingChangedLines.prefStore.key", true);
                        if (prefStore instanceof IPersistentPreferenceStore)
                        {
                           try 
                           {
                              ((IPersistentPreferenceStore)prefStore).save();
                           } catch (IOException e) 
                           {
                              SourceScanPlugin.writeTrace(getClass().getName(),
                                 "Preference store cannot be saved: " + e.getMessage(),  
                                 225);
                           }
                        }
                        
                        boolean addedNewLineForAnnotation = false;
                        // When an ignore annotation already exists, updateExistingIgnoreComment
                        // adds this ID to its text and the old text is replaced in place;
                        // otherwise a new annotation is inserted.
                        if (existingAnnotation != null && existingAnnotation.getAnnotationText() != null 
                           && IgnoredCommentParserUtiltity.isIgnoreAnnotation(existingAnnotation.getAnnotationText()))
                        {
                           String[] insertionText = inserter.getFullyCommentedAnnotation(IgnoredCommentParserUtiltity.
                              updateExistingIgnoreComment(ignoredErrorID, existingAnnotation.getAnnotationText(), languageType));
                           String lineDelimiter = EditorUtilities.getDocumentLineSeperator(openSourceFileInput);
                           // The commented annotation lines are joined with the document's own
                           // line delimiter so the edit keeps the file's line endings.
                           String allText = new String(insertionText[0]);
  
                           for (int i = 1; i < insertionText.length; i++)
                           {
                              allText += lineDelimiter + insertionText[i];
                           }
                           
                           // Annotation line numbers are one-based, hence the minus one for
                           // getLineInformation.
                           IRegion startlineRegion = openSourceFileInput.getLineInformation(existingAnnotation.getAnnotationLocation().getStartLineNumber() - 1);
                           IRegion endLineRegion = openSourceFileInput.getLineInformation(existingAnnotation.getAnnotationLocation().getEndLineNumber() - 1);
                           
                           // The start column is one-based, so one is subtracted; the end column
                           // is added as is, making endOffset one past the last character. For a
                           // line at offset 100, columns 3 to 10 give offsets 102 and 110, a
                           // replace length of 8.
                           int startOffset = startlineRegion.getOffset() + 
                              existingAnnotation.getAnnotationLocation().getStartColumnNumber() - 1;
                           int endOffset = endLineRegion.getOffset() + existingAnnotation.getAnnotationLocation().getEndColumnNumber();
                        
                           openSourceFileInput.replace(startOffset, endOffset - startOffset, allText);   
                        } 
                        else
                        {
                           String[] insertionText = inserter.getFullyCommentedAnnotation
                              (IgnoredCommentParserUtiltity.constructNewIgnoreComment(ignoredErrorID, languageType));

                           String lineDelimiter = EditorUtilities.getDocumentLineSeperator(openSourceFileInput);
                           String allText = new String();
                           // For a marker below the first line the text goes at the end of the
                           // previous line's content, each annotation line preceded by the
                           // delimiter. With insertionLine 4, the text follows line index 3 and
                           // the marker line moves down.
                           if (insertionLine > 0)
                           {
                              for (int i = 0; i < insertionText.length; i++)
                              {
                                 allText += lineDelimiter + insertionText[i];
                              }
                              IRegion lineRegion = openSourceFileInput.getLineInformation(insertionLine - 1);
                              openSourceFileInput.replace(lineRegion.getOffset() + lineRegion.getLength(), 0, allText);
                           }
                           else
                           {
                              // For a marker on the first line the annotation is prepended at
                              // offset 0, each line followed by the delimiter.
                              for (int i = 0; i < insertionText.length; i++)
                              {
                                 allText += insertionText[i] + lineDelimiter;
                              }
                              openSourceFileInput.replace(0, 0, allText);
                           }
                           addedNewLineForAnnotation = true;
                        }
                        
                        // The document has changed, so its contents are read again before the
                        // annotation is looked up a second time.
                        fileContents = EditorUtilities.getDocumentContents(openSourceFileInput); 
                        if (addedNewLineForAnnotation)
                        {
                           // After a new annotation is inserted, the line index is advanced by one
                           // before the inserter is asked again.
                           insertionLine++;
                        }
                        existingAnnotation = inserter.getExistingAnnotationText(insertionLine, fileContents);

                        // Stays null when the second lookup finds no ignore annotation; the new
                        // marker is then built without a location.
                        SourceFileRangeLocation annotationLocation = null;
                        if (existingAnnotation != null && existingAnnotation.getAnnotationText() != null 
                           && IgnoredCommentParserUtiltity.isIgnoreAnnotation(existingAnnotation.getAnnotationText()))
                        {
                           annotationLocation = existingAnnotation.getAnnotationLocation();
                        }

                        // Markers are swapped only while the file still has an open editor
                        // document.
                        EditorContentInformation openFileInfo = EditorContentInformation.getOpenFileDocument(file);
                        if (openFileInfo != null)
                        {
                           // The scan type is forced to BOTH_SCANS_FORCE_IGNORE while markers are
                           // swapped, then set back to BOTH_SCANS.
                           MigrationFileSavedListener.setScanType(SourceScanTypeEnum.BOTH_SCANS_FORCE_IGNORE);
                           RuleModelObject matchedRule = ModelManager.getRulesRoot().getRuleWithRuleID(ignoredErrorID);
                           ISourceScanRule rule = null;
                           if (matchedRule != null && matchedRule.getRule() != null)
                           {
                              rule = matchedRule.getRule();
                           }
                           
            
                           MarkerInformation marker = null;
                           // Only a rule found by ID and marked non-definite yields a replacement
                           // marker; the original marker is removed either way.
                           if (rule != null && rule.isDefinite() == false)
                           {
                              marker = 
                                 new MarkerInformation(file, rule, annotationLocation, rule.getRuleDescription());
                              // The marker's "scanID" and "ssProjectNameForMarker" attributes are
                              // carried over so the new marker keeps the same group and project.
                              if (lineMarker != null && lineMarker.getAttribute("scanID") != null)
                              {
                                 marker.setGroupID((String) lineMarker.getAttribute("scanID"));
                              }
                              if (lineMarker != null && lineMarker.getAttribute("ssProjectNameForMarker") != null)
                              {
                                 marker.setProjectName((String) lineMarker.getAttribute("ssProjectNameForMarker"));
                              }
                           }
                           Vector list = new Vector();
                           list.add(lineMarker);
                           RemoteActionHelper.removeMarkers(list, true);   
                           if (marker != null)
                           {
                              IgnoredErrorSearchInformationProvider.createIgnoredErrorMarkers(new MarkerInformation[] {marker});
                              // The ignored-error list is shown only when a replacement marker was
                              // created.
                              SourceScanPlugin.showIgnoredErrorList();
                           }
                           MigrationFileSavedListener.setScanType(SourceScanTypeEnum.BOTH_SCANS);
                           MigrationFileSavedListener.setScanType(SourceScanTypeEnum.BOTH_SCANS);
                        }
                     } 
                     catch (Exception e)
                     {
                        // Any failure during the edit or marker swap is traced; the finally block
                        // still resets the preference.
                        SourceScanPlugin.writeTrace(getClass().getName(),
                              "Error occurred while inserting ignore annotation: " + e.getMessage(), 
                              225);
                     }
                     finally
                     {
                        IPreferenceStore prefStore = TPFCorePlugin.getDefault().getPreferenceStore();
                        prefStore.setValue("RemoveAnnotationsTargetingChangedLines.prefStore.key", false);  
                        if (prefStore instanceof IPersistentPreferenceStore)
                        {
                           try 
                           {
                              ((IPersistentPreferenceStore)prefStore).save();
                           } catch (IOException e) 
                           {
                              SourceScanPlugin.writeTrace(getClass().getName(),
                                    "Preference store cannot be saved: " + e.getMessage(),  
                                    225);
                           }
                        }
                     }
                  }
               }
            }
         } 
         catch (Exception e) 
         {
            // Failures before the edit, such as in looking up the language extension, are traced
            // here.
            SourceScanPlugin.writeTrace(getClass().getName(), 
                  "Exception while ignoring a marker: " + e.getMessage(), 
                  30, 
                  Thread.currentThread());  
         }
      }
	}
   

	/** 
    * Update the enable status of this action.
    * @see org.eclipse.ui.texteditor.IUpdate#update()
    */
	public void update() 
   {      
	   // Enable the action for migration annotation - non definite annotation
		setEnabled(false);
      // Cleared first so a marker from an earlier click is never reused when nothing matches now.
      lineMarker = null;
		
		int line = rulerInfo.getLineOfLastMouseButtonActivity();
      // The ruler line is zero-based, so adding one gives a one-based line; a ruler value below
      // zero fails the check.
      line++;
		if (line >= 1)
      {
			   // Marker lookup waits for the connection manager's initialization job to finish.
			   TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_CONNMGR_JOB);
            IMarker[] allMarkers = RemoteActionHelper.getAllMarkersForFile(file, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker");
            for (int i = 0; allMarkers != null && i < allMarkers.length; i++)
            {
               if (allMarkers[i] != null && allMarkers[i].exists())
               {
                  // The first existing marker whose start line equals the clicked line and whose
                  // "isDefinite" is false is chosen; a missing attribute counts as definite.
                  int nextLine = getStartLineForMarker(allMarkers[i]);
                  if (line == nextLine)
                  {
                     boolean isDefinite = allMarkers[i].getAttribute(
                        "isDefinite", true);
                     if (isDefinite == false)
                     {
                        lineMarker = allMarkers[i];
                        setEnabled(true);
                        break;
                     }
                  }
               }
            }
		}
	   
		// A read-only file disables the action even when a marker matched.
		if (isReadOnly)
		{
		   setEnabled(false);
		}
	}
}
