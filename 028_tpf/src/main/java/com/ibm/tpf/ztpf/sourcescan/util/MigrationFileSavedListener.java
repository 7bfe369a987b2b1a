/*
 * Reacts to remote-change events of type 20 by rescanning the changed file. It maps the remote
 * file to a TPFFile and takes that file's local replica. If the file name resolves to the C++,
 * HLASM or Sabretalk parser, it schedules a ReParseChangedFileJob with the current scan type. No
 * job is scheduled while a ReParseChangedFileForAutoCorrectJob for the same local file is known to
 * the job manager. The scan type is static and shared by all listener instances, so setScanType
 * changes every later rescan.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.connectionmgr.events.RSESystemResourceChangeListener;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFileGenerator;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.engine.core.SourceScanTypeEnum;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Listens for changes to remote files and schedules a re-parse of supported source files
 */
public class MigrationFileSavedListener implements ISystemRemoteChangeListener {

  /**
   * Defaults to BOTH_SCANS and is read when each job is created, not when the listener is
   * registered.
   */
  private static SourceScanTypeEnum scanType = SourceScanTypeEnum.BOTH_SCANS;
  
  public static void setScanType(SourceScanTypeEnum newScanType) {
    scanType = newScanType;
  }
  
  public static SourceScanTypeEnum getScanType() {
    return scanType;
  }
  
  /**
   * Specifies what happens when a remote resource or resource container is changed.
   */
  public void systemRemoteResourceChanged(ISystemRemoteChangeEvent event) {
    // check for null and file saved
    if (event != null && event.getEventType() == 20) {
      
      IRemoteFile changedFile = RSESystemResourceChangeListener.getChangedFileFromEvent(event);
      // A null remote file is traced and the event is dropped.
      if (changedFile == null) {
        SourceScanPlugin.writeTrace(this.getClass().getName(), 
          "Failed to get remote file", 20);//$NON-NLS-1$
        return;
      }
      
      IValidResource changedResource = new TPFFileGenerator().getIValidResource(changedFile);
      
      // Only TPFFile resources are rescanned; other resource kinds and unmapped files return
      // quietly.
      if (changedResource == null || !(changedResource instanceof TPFFile)) {
        return;
      }
      
      // get local artifact of current resource
      TPFFile tpfFile = (TPFFile)changedResource;
      ISupportedBaseItem tpfBaseItem = tpfFile.getBaseRepresentation();
      
      if (tpfBaseItem == null) {
        return;
      }
      
      // Files without a local replica are not rescanned.
      IFile localFile = tpfBaseItem.accessLocalReplica();
      
      // only do a re-parse on the item if it is source or header
      if (localFile != null) {
        String parserName = ProjectSingleSourceScanInformationProvider.getParserName(localFile.getName());
        // Parser names are compared case-insensitively, and a null parser name means no rescan.
        if (parserName != null && 
            (parserName.equalsIgnoreCase(LanguageExtensionManager.S_CPP_PARSER_NAME) ||
             parserName.equalsIgnoreCase(LanguageExtensionManager.S_HLASM_PARSER_NAME) ||
             parserName.equalsIgnoreCase(LanguageExtensionManager.S_SABRETALK_PARSER_NAME))) {
                
          // Check if the currently executing job is re-parsing for auto correct
          boolean doingReparseForAutocorrect = false;
          // find(null) returns all jobs known to the manager; the loop matches the exact class,
          // not subclasses, against the same local file.
          Job[] jobs = Job.getJobManager().find(null);

          for (int i=0; jobs != null && i<jobs.length; i++) {
            if (ReParseChangedFileForAutoCorrectJob.class.equals(jobs[i].getClass())) {
              IFile fileToParseFromJob = ((ReParseChangedFileForAutoCorrectJob)jobs[i]).getFileToParse();    
              if (fileToParseFromJob != null && fileToParseFromJob.equals(localFile)) {
                doingReparseForAutocorrect = true;
                break;
              }  
            }
          }

          // if not, just schedule a re-parse
          if (!doingReparseForAutocorrect) {
            ReParseChangedFileJob reparseJob = 
              new ReParseChangedFileJob(localFile, scanType);
            IStructuredSelection selectedFiles = 
              new StructuredSelection(event.getResource());

            // The rule built from the event's resource is set before schedule, so the job manager
            // keeps this job from running alongside jobs whose rules conflict with it.
            reparseJob.setRule(new ScanJobRule((ISelection)selectedFiles));
            reparseJob.schedule();
          }
          }
        }
      }
    }
}
