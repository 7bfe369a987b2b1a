package com.ibm.tpf.dfdl.core.view.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.internal.model.AbstractDescriptorNavigatorEntry;
import com.ibm.tpf.dfdl.core.miner.ILoadFileParsingSubsystem;
import com.ibm.tpf.dfdl.core.miner.MissingMinerException;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.dfdl.core.view.TDDTFileModel;
import com.ibm.tpf.dfdl.core.view.TDDTFolderModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Action when the user chooses "Open with DFDL Editor" on a schema
 *
 */
public class OpenWithDFDLEditorAction  extends Action
{
  /**
   * Set by the wizard constructor only. When non-null, it names the file to open, and the tree
   * selection is then used only to find the project.
   */
  private ISelection selection_ = null;
  private TreeViewer treeViewer_ = null;

  private IProject project_ = null;
  private TDDTProject tddtProject_ = null;
  private Vector<IFile> listOfSchemaFiles_ = null;

  ISupportedBaseItem remoteFile_ = null;

    /**
     * Used from the tree's context menu. The file to open is taken from the tree selection when
     * the action runs.
     */
    public OpenWithDFDLEditorAction( TreeViewer treeViewer_) {
      super(TDDTActionsResources.getString("OpenWithDFDLEditorAction.name")); //$NON-NLS-1$
      selection_ = null;
      this.treeViewer_ = treeViewer_;
    }

    /**
     * Used after a wizard has created a file. The handle given here takes precedence over the tree
     * selection when choosing the file.
     */
    public OpenWithDFDLEditorAction( TreeViewer treeViewer2, ISupportedBaseItem file_remoteHandle) {
      super(TDDTActionsResources.getString("OpenWithDFDLEditorAction.name")); //$NON-NLS-1$

      remoteFile_ = file_remoteHandle;
      this.selection_ = null;
      this.treeViewer_ = treeViewer2;
    }


  /**
   *
   * Analyze user's selection
   *
   */
  @Override
  public void run()
  {
    // The selection is re-read on every run because it may have changed since construction.
    // getTDDTProject relies on it even when remoteFile_ is set.
    selection_ = treeViewer_.getSelection();

    // get remote or local replica file, based on selection from TreeView
    IFile lFile = getSelectedFile(remoteFile_); // pass in remoteFile_, which is null if it is the action, but is not null if
    // the action activated from the wizard.
    if (lFile == null)
    {
      return;
    }

    // The selected file must stay at index 0. copyFilesToTempDir opens the first file it copies,
    // so downloaded files are appended after it.
    listOfSchemaFiles_ = new Vector<IFile>();
    listOfSchemaFiles_.add(lFile);

    // Get the appropriate TDDT project based on the selection
    tddtProject_ = getTDDTProject();

    // If it exists, it should be verified
    if (tddtProject_ != null && tddtProject_.getTDDTandTPFCompatibleFromPersistence() &&
        tddtProject_.getTPFProjectDeletedFromPersistence() == false)
    {
      // get base project
      project_ = tddtProject_.getBaseIProject();

      // get list of files to download
      String[] listOfSchemaFileNames = getListOfSchemaFileNames(lFile);
      // Null means there was no parsing subsystem, the miner was missing, or the load file parse
      // failed. Only a parse failure has already shown a dialog.
      if (listOfSchemaFileNames == null)
      {
        // problem in processing load file
        return;
      }

      // download the files
      IRemoteFileSubSystem rfss = TDDTUtil.getRemoteFileSubSystem(tddtProject_);
      // Each referenced file that exists remotely is appended to listOfSchemaFiles_ as its local
      // replica.
      downloadFiles(listOfSchemaFileNames, rfss);

      // copy to temp directory
      IFile fileToOpen = copyFilesToTempDir();
      if (fileToOpen == null)
      {
        return;
      }

      // open the file
      openTheFile(fileToOpen);

      // if there are errors open the 'Problems' view
      openProblemsViewIfProblems(fileToOpen);
    }
    else
    {
      // no usable TDDT project for this selection
      return;
    }
  }

  /**
   * The wizard handle wins. Otherwise the remote resource is taken from the current tree
   * selection.
   */
  private IFile getSelectedFile(ISupportedBaseItem remoteFile_2)
  {
    ISupportedBaseItem file_remoteHandle = null;
    // get remote file selected

    file_remoteHandle = remoteFile_2; // this is not null if it is called from wizard's button.

    if (file_remoteHandle == null)
    {
      file_remoteHandle = TDDTUtil.getRemoteResourceFromTreeSelection((IStructuredSelection) selection_);
    }

    // get local replica file
    IFile lFile = file_remoteHandle.getLocalReplica();

    return lFile;
  }

  /**
   * Only file and folder nodes of the TDDT view map to a project. Any other element gives null,
   * and run() then stops without a message.
   */
  private TDDTProject getTDDTProject()
  {
    // get selection
    Object sel = ((IStructuredSelection) selection_).getFirstElement();

    // get parent project
    // if it is a folder or a file, get its parent

    if (sel instanceof TreeSelection)
    {
      // The element can itself be a TreeSelection, as when a selection is wrapped in a
      // StructuredSelection. Exactly one level is unwrapped.
      sel = ((TreeSelection) sel).getFirstElement();

    }
    if (sel instanceof TDDTFileModel)
    {
      TDDTFileModel tddtFile = (TDDTFileModel) sel;
      TDDTProjectModel projMod = tddtFile.getParentProject();

      return TDDTUtil.getTDDTProjectFromName(projMod.getName());
    }
    else if (sel instanceof TDDTFolderModel)
    {
      TDDTFolderModel tddtFolder = (TDDTFolderModel) sel;
      TDDTProjectModel projMod = tddtFolder.getParentProject();

      return TDDTUtil.getTDDTProjectFromName(projMod.getName());
    }

    return null;
  }

  /**
   * Asks the load file parsing miner which files the schema lfile references. Returns null on any
   * failure so that run() stops.
   */
  private String[] getListOfSchemaFileNames(IFile lFile)
  {
    String[] filePaths = null;

    // Get load file
    ConnectionPath loadfileCP = tddtProject_.getProjectLoadFileConnectionPath();
    String loadfileLocation = loadfileCP.getAbsoluteName();
    
    // find the maketpf config file of the TPF project referenced by the TDDT project
    String configLocation = "";
    // If the config lookup throws, configLocation keeps its initial value and the miner is still
    // called.
    try
    {
      configLocation = TPFProjectUtil.getMakeTPFConfigFile(TDDTUtil.getTPFProjectFromName(tddtProject_.getTPFProjectNameFromPersistence())).getAbsoluteName();
    }
    catch (SystemMessageException e1)
    {
      e1.printStackTrace();
    }

    // Get load file parse sub system
    IRemoteFileSubSystem fileSubSystem = ViewActionsUtil.getRemoteFileSubSystem(loadfileCP);
    ILoadFileParsingSubsystem loadfileSS = ViewActionsUtil.getLoadFileParsingSubSystem(fileSubSystem);

    // Without a parsing subsystem, filePaths stays null and run() returns.
    if (loadfileSS != null)
    {
      // Get list of files of files (plus root) from miner
      try
      {
        filePaths = loadfileSS.getFilesReferenced(loadfileLocation, configLocation, lFile.getName());
      }
      catch (MissingMinerException e)
      {
        // No popup message issued here
        return null;
      }

      if (!loadfileSS.isResultOK())
      {
        // pop up error message
        SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1402");
        // On a failed result, the first entry of filePaths is used as the message substitution.
        // The miner must therefore return at least one entry even when it fails.
        msg.makeSubstitution(lFile.getName(), filePaths[0]);
        MessageDialog.openError(treeViewer_.getControl().getShell(), msg.getLevelOneText(), msg.getLevelTwoText());
        return null;
      }
    }

    return filePaths;
  }

  /**
   * Names that do not resolve or do not exist remotely are skipped. A failure on one name is
   * printed, and the loop continues with the rest.
   */
  private void downloadFiles(String[] listOfSchemaFileNames, IRemoteFileSubSystem rfss)
  {
    for (String fileName : listOfSchemaFileNames) 
    {
      IRemoteFile remFile;
      try {
        // get IRemoteFile from this file name
        remFile = rfss.getRemoteFileObject(fileName, null);

        if (remFile != null && remFile.exists())
        {
          // convert to remote file base item
          IRemoteFileBaseItem item = new IRemoteFileBaseItem(remFile);

          // add to list
          listOfSchemaFiles_.add(item.getLocalReplica());
        }

      } catch (SystemMessageException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns the copy of the first file, which is the user's selection, or null if any copy fails.
   * Files copied before a failure stay in DFDL_TEMP.
   */
  private IFile copyFilesToTempDir()
  {
    IFile destFile = null; // this is the file copied into the temp directory.
    IFile fileToOpen = null;
    boolean first = true;

    for (IFile f : listOfSchemaFiles_) 
    {
      destFile = null;
      try {
        destFile = copyIntoTempDir(f);

        if (first) {
          fileToOpen = destFile;
          first = false;
        }

      } catch (CoreException e) {
        e.printStackTrace();
        return null;
      }

      // add to list that is stored in the model
      TDDTUtil.findTDDTResource(project_, true).addOpenFile(f.getName(), f.getLocation().toString());
    }

    return fileToOpen;
  }


  /**
   * All files land flat in the project's DFDL_TEMP folder. Two files with the same name from
   * different directories overwrite each other, and the last one copied wins.
   */
  private IFile copyIntoTempDir(IFile lFile) throws CoreException
  {
    IFile destFile = null; // this is the file copied into the temp directory.
    InputStream stream = lFile.getContents();
    try
    {

    IFolder destFolder = project_.getFolder("DFDL_TEMP");
    if (!destFolder.exists())
    {
      destFolder.create(true, true, null);
    }

    destFile = destFolder.getFile(new StringBuilder("/").append(lFile.getName()).toString());

    // An existing copy is deleted first because IFile.create fails when the resource already
    // exists.
    if (destFile.exists())
    {
      destFile.delete(true, null);
    }

    destFile.create(stream, true, null);
    }
    finally
    {
    try
    {
      // A failure to close the stream is ignored.
      stream.close();
    }
    catch ( IOException localIOException )
    {
    }
    }

    return destFile;
  }

  private void openTheFile(IFile fileToOpen)
  {
    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

    // set default schema editor for this file
    org.eclipse.ui.IEditorRegistry reg = PlatformUI.getWorkbench().getEditorRegistry();
    // This changes the workbench-wide default editor for *.dfdl.xsd on every run, not just for
    // this file.
    reg.setDefaultEditor("*.dfdl.xsd", "com.ibm.dfdl.ui.DFDLEditor");

    // now open the file in the dfdl editor
    FileEditorInput editorInput = new FileEditorInput(fileToOpen);

    try {
      page.openEditor(editorInput, "com.ibm.dfdl.ui.DFDLEditor");
    } catch (PartInitException e) {
      e.printStackTrace();
    }
  }

  private static void openProblemsViewIfProblems(IFile fileToOpen)
  {
    IMarker[] markers;
    boolean error = false;

    // see if there are problems.
    try
    {
      // Includes problem marker subtypes, on the file and its direct children. The check runs
      // right after the editor opens, so it sees only markers present at that moment.
      markers = fileToOpen.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ONE);

      if (markers != null)
      {
        if (markers.length > 0)
        {
          error = true;
        }
      }
    }
    catch (CoreException e)
    {
      e.printStackTrace();
    }

    // open the problems tab
    try
    {
      if (error)
      {
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.ui.views.ProblemView");
      }
    }
    catch (PartInitException e)
    {
      e.printStackTrace();
    }
  }


  /**
   * Variant for descriptor navigator entries. The project comes from the entry label rather than
   * from a TDDT project. Failures are thrown as SystemMessageException instead of ending silently.
   */
  public void runNew() throws SystemMessageException
  {
      TPFDFDLCorePlugin.writeTrace(getClass().getName(), 
                                   "Starting open with dfdl editor action", //$NON-NLS-1$
                                   275); 
      
      selection_ = treeViewer_.getSelection();
      IFile selectedFile = getSelectedFile(remoteFile_);
      listOfSchemaFiles_ = new Vector<IFile>();
      listOfSchemaFiles_.add(selectedFile);
      // get the selected item
      AbstractDescriptorNavigatorEntry entry = (AbstractDescriptorNavigatorEntry)((IStructuredSelection) selection_).getFirstElement();
      // get the project
      TPFProject project = (TPFProject)TPFProjectRoot.getInstance().getProject(entry.getProjectEntry().getLabel());

      // The first selected element must be an AbstractDescriptorNavigatorEntry, or the cast above
      // fails.
      project_ = (IProject) project.getBaseIResource();
      // get the loadfile
      ConnectionPath loadFile = project.getProjectExternalDescriptorLoadFile();
      
      // get the config file path
      ConnectionPath makeTPFConfigFile = TPFProjectUtil.getMakeTPFConfigFile(project);
      
      // merge the makefiles for the project
      TDDTUtil.mergeMakefiles(makeTPFConfigFile, project);

      // and now get the Connection path that references the maketpf.cfg in the 
      // remote working directory
      ConnectionPath remoteMakeTPFConfigFile = new ConnectionPath(project.getRemoteWorkingDir());
      // The miner is given maketpf.cfg in the remote working directory rather than the local
      // config file.
      remoteMakeTPFConfigFile.setFilter("maketpf.cfg");
      

    IRemoteFileSubSystem fileSubSystem =  ViewActionsUtil.getRemoteFileSubSystem(loadFile);
    ILoadFileParsingSubsystem parsingSubSystem = ViewActionsUtil.getLoadFileParsingSubSystem(fileSubSystem);
    String[] filePaths = null;
    if (parsingSubSystem != null)
    {
      try
      {
        filePaths = parsingSubSystem.getFilesReferenced(loadFile.getAbsoluteName(), 
            remoteMakeTPFConfigFile.getAbsoluteName(), selectedFile.getName());
      }
      catch (MissingMinerException e)
      {
        // Unlike run(), a missing miner is reported to the caller here.
        TPFDFDLCorePlugin.writeTrace(getClass().getName(), "TPFTDDT1104", //$NON-NLS-1$
            40); 

        throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1104"));
      }
      
      if (!parsingSubSystem.isResultOK())
      {
        // pop up error message
        SystemMessage msg = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1402");
        msg.makeSubstitution(selectedFile.getName(), filePaths[0]);
        MessageDialog.openError(treeViewer_.getControl().getShell(), 
            msg.getLevelOneText(), 
            msg.getLevelTwoText());
       
        TPFDFDLCorePlugin.writeTrace(getClass().getName(), msg.getLevelOneText(),
            50); 

        // The user sees the dialog, and the caller also receives the same message as an exception.
        throw new SystemMessageException(msg);
      }
    }

      // download the referenced files
      if (filePaths != null)
      {
        // filePaths is null only when there is no parsing subsystem. In that case only the
        // selected file is copied and opened.
        downloadFiles(filePaths, fileSubSystem);

      }


      try {
        IFile openThis = copyFilesToTempDir2();
        openTheFile(openThis);
        openProblemsViewIfProblems(openThis);
      } catch (CoreException e) {
        // Copy, open and problem-check failures all map to the same message, TPFTDDT1413.
        throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1413"));

      } catch (IOException e) {
        throw new SystemMessageException(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1413"));
      }

  }

  /**
   * Unlike copyFilesToTempDir, this does not record open files in the TDDT model and propagates
   * failures instead of returning null.
   */
  private IFile copyFilesToTempDir2() throws CoreException, IOException
  {
      IFile destFile = null; // this is the file copied into the temp directory.
      IFile openThis = null;
      boolean first = true;
      for (IFile f : listOfSchemaFiles_) 
      {
          destFile = null;
          destFile = copyIntoTempDir2(f);
          if (first)
          {
              openThis = destFile;
              first = false;
          }
      }
      return openThis;
  }

  /**
   * Same as copyIntoTempDir, except that a failure to close the stream propagates as IOException.
   */
  private IFile copyIntoTempDir2(IFile f) throws CoreException, IOException
  {
      IFile destFile = null; // this is the file copied into the temp directory.
      InputStream stream = f.getContents();
      try
      {

      IFolder dfdlFolder = project_.getFolder("DFDL_TEMP");
      if (!dfdlFolder.exists())
      {
          dfdlFolder.create(true,true,null);
      }
      // create the file.
      destFile = dfdlFolder.getFile(new StringBuilder("/").append(f.getName()).toString());
      if (destFile.exists())
      { 
          destFile.delete(true, null);
      }
      destFile.create(stream, true, null);
      }
      finally
      {
      stream.close();
      }
      return destFile;
  }
}
