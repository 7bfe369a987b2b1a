/*
 * Compares two selected files side by side. The action is enabled only when exactly two files are
 * selected. run takes them in selection order as left and right and resolves each to its base
 * item. A pair of remote files opens in a compare editor through TPFCompareInput, with an editable
 * wrapper for each file. A pair of workspace files is passed to the Eclipse compare action, and
 * any other pair does nothing.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import java.util.Vector;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareUI;
import org.eclipse.compare.internal.CompareAction;
import org.eclipse.compare.internal.Utilities;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.files.ui.compare.SystemCompareInput;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class CompareFilesAction extends TPFSelectionListenerAction
{
  private final static String ACTION_NAME = "Compare Files";
  private final static String LPEX_EDITOR_ID = "com.ibm.tpf.lpex.editor.TPFEditor";

  // ---------
  // constructors
  // ---------
  public CompareFilesAction()
  {
    // Registered for file-only selections; multiple selection is allowed because the enablement
    // rule below needs two files.
    super(ACTION_NAME, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY);
    setAllowOnMultipleSelection (true);
    setAllowOnNoSelection (false);
  }
  
  // ---------
  // methods
  // ---------
  public ImageDescriptor getEnabledImage()
  {
    return null;
  }

  protected boolean canEnableForSelection()
  {
    boolean valid_selection = false;

    // It has to be exactly two; one or three selected files leave the action disabled.
    if (getSelectedFiles().size() == 2)
      {
	valid_selection = true;
      }

    return valid_selection;
  }

  public void run()
  {
    TPFCorePlugin.writeTrace (getClass().getName(), "Compare File Action Started.",
                              100, Thread.currentThread());
    Vector selected_files = getSelectedFiles();
    
    // The count is checked again here because run can be called without the enablement test; the
    // first selected file becomes the left side.
    if (selected_files != null && selected_files.size() == 2)
    {
      TPFFile first_file = (TPFFile)selected_files.elementAt(0);
      TPFFile second_file = (TPFFile)selected_files.elementAt(1);
      
      openInCompareEditor(first_file, second_file);
    }
    TPFCorePlugin.writeTrace (getClass().getName(), "Compare File Action Finished.",
                              100, Thread.currentThread());
  }
  
  private void openInCompareEditor(TPFFile first_file, TPFFile second_file)
  {
    if (first_file != null && second_file != null)
    {
      ISupportedBaseItem first_base_item = first_file.getBaseRepresentation();
      ISupportedBaseItem second_base_item = second_file.getBaseRepresentation();
      
      // If either file has no base item, nothing opens and only a trace entry naming both files is
      // written.
      if (first_base_item != null && second_base_item != null)
	{
	  openInCompareEditor (first_base_item, second_base_item);
	}
      else
	{
	  TPFCorePlugin.writeTrace (getClass().getName(),
				    NLS.bind ("Null base item when trying to compare files ''{0}'' and ''{1}''",
				              first_file, second_file),
				    20, Thread.currentThread ());
	}
    }
  }
  
  public void openInCompareEditor(ISupportedBaseItem first_base_item, 
				  ISupportedBaseItem second_base_item)
  {
    CompareConfiguration cc = new CompareConfiguration();
    
    // The configuration is built for both branches, but only the remote-file branch passes it on.
    cc.setProperty("org.eclipse.compare.internal.CONFIRM_SAVE_PROPERTY", new Boolean(false));
    
    
    if (first_base_item != null && second_base_item != null)
    {
      // Both items have to be remote files, or both workspace files; a mixed pair matches neither
      // branch and nothing happens.
      if (first_base_item.getActualItem() instanceof IRemoteFile &&
          second_base_item.getActualItem() instanceof IRemoteFile)
      {
	TPFCompareInput fInput = new TPFCompareInput(cc, first_base_item, second_base_item);
	
	IRemoteFile first_remote_file = (IRemoteFile)first_base_item.getActualItem();
	IRemoteFile second_remote_file = (IRemoteFile)second_base_item.getActualItem();	
	
	SystemEditableRemoteFile first_editable_file = new SystemEditableRemoteFile(first_remote_file);
	SystemEditableRemoteFile second_editable_file = new SystemEditableRemoteFile(second_remote_file);

	// Each side is registered as a remote editable with the compare input before the editor opens.
	fInput.addRemoteEditable(first_editable_file);
	fInput.addRemoteEditable(second_editable_file);
	    
	CompareUI.openCompareEditor(fInput);
      }
      else if (first_base_item.getActualItem() instanceof IFile && 
               second_base_item.getActualItem() instanceof IFile)
      {
 	CompareAction compare_action_delegate = new CompareAction();  
 	
	// The delegate is driven as the workbench would drive it: active part first, then the two-file
	// selection, then run. The selection it sees is built from the actual items, not from the
	// TPFFile wrappers.
	compare_action_delegate.setActivePart(this, getSite());

 	
	StructuredSelection selected_files = 
	  new StructuredSelection(new Object [] {first_base_item.getActualItem (),
					         second_base_item.getActualItem ()});
	
	compare_action_delegate.selectionChanged(this, selected_files);

	compare_action_delegate.run(this);
      }

    }
  }
	  
  /**
   * Compare input for two remote items; it keeps both base items so the editor title can show
   * their connection paths.
   */
  public static class TPFCompareInput extends SystemCompareInput
  {
    private ISupportedBaseItem leftRes;
    private ISupportedBaseItem rightRes;	    

    public TPFCompareInput(CompareConfiguration configuration, ISupportedBaseItem leftRes, 
                           ISupportedBaseItem rightRes)
    {
      super(configuration);
      
      this.leftRes = leftRes;
      this.rightRes = rightRes;
    }
    
    public Object prepareInput(IProgressMonitor monitor)
    {
      // The superclass prepares the compare result first, and only afterwards is the title
      // replaced, with the left display name first and the right second in the two-way title
      // format.
      Object result = super.prepareInput(monitor);
      
      String format = Utilities.getString("ResourceCompare.twoWay.title"); //$NON-NLS-1$	
      String title = NLS.bind(format, new String[] { leftRes.getConnectionPath().getDisplayName(),
          rightRes.getConnectionPath().getDisplayName()});
      
      setTitle(title);
      
      return result;
    }

    /**
     * @return Returns the leftRes.
     */
    public ISupportedBaseItem getLeftRes()
    {
      return leftRes;
    }
    /**
     * @return Returns the rightRes.
     */
    public ISupportedBaseItem getRightRes()
    {
      return rightRes;
    }
  }
}
