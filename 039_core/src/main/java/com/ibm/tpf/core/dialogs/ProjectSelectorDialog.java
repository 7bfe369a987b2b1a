/*
 * Lets the user pick a destination project for one or more project filters. The constructor
 * records the filters' common parent container, but only if every filter has the same parent.
 * createDialogArea opens a project-only TPFNavigatorBrowser that starts on that parent. Each
 * selection change runs updateMessage, which enables OK based on the browser's selection error
 * code. okPressed saves the selected project so that getDestination can return it after the dialog
 * closes.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ProjectSelectorDialog extends TitleAreaDialog
{
  private static final String s_title = DialogResources.getString("ProjectSelectorDialog.title"); //$NON-NLS-1$
  private static final String s_instruction = DialogResources.getString("ProjectSelectorDialog.instruction"); //$NON-NLS-1$
  
  /**
   * Loaded once when the class is initialised; shown when the browser reports that nothing is
   * selected.
   */
  private static final SystemMessage error_nothing_selected = TPFCorePlugin.getDefault().getPluginMessage("TPFC8026"); //$NON-NLS-1$
  
  /**
   * Stays null until OK is pressed, so getDestination returns null after a cancel.
   */
  private TPFContainer destination;
  
  private TPFContainer original_parent;
  
  private TPFNavigatorBrowser selector;
  
  private Composite mainComposite;

  boolean has_multiple_parents = false;
  
  public ProjectSelectorDialog(Shell parentShell, Vector sources)
  {
    super(parentShell);
    destination = null;
    // If the vector is null or empty, or the filters have different parents, original_parent stays
    // null. The browser then has no starting project and OK is not disabled at the start. Every
    // element must be a TPFProjectFilter.
    if(sources!=null && !sources.isEmpty() && hasSingleParent(sources))
    {
      original_parent = ((TPFProjectFilter) sources.firstElement()).getParentTPFContainer();
    }
  }
  
  private boolean hasSingleParent(Vector source_filters) 
  {
    // The first parent found becomes the reference, and the loop stops at the first parent that
    // differs. For example, parents A, A, B give false once the third filter is reached.
    TPFContainer single_parent = null;
    boolean same_parent = true;
    for(int i=0; source_filters!=null && i<source_filters.size(); i++)
    {
      TPFContainer next_parent = ((TPFProjectFilter) source_filters.elementAt(i)).getParentTPFContainer();
      if(single_parent == null)
      {
        single_parent = next_parent;
      }
      else if(!single_parent.equals(next_parent))
      {
        same_parent = false;
        break;
      }
    }
    return same_parent;
  }

  public Control createDialogArea(Composite parent)
  {
    getShell().setText(s_title);
    setTitle(s_title);
    setMessage(s_instruction);
    
    Composite main = new Composite(parent, SWT.NONE); 
    main.setLayout(new GridLayout());
    main.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | 
                                    GridData.GRAB_VERTICAL));
    
    selector = new TPFNavigatorBrowser();
    selector.setSelectionType(TPFNavigatorBrowser.TYPE_PROJECT_ONLY);
    if(original_parent != null)
    {
      // The browser starts positioned on the filters' current parent.
      selector.setInitialProject(original_parent, true, false);
    }
    selector.createControlArea(main);
    selector.getViewer().addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent e)
      {
        updateMessage();
      }
    });
    
    return main;
  }
  
  private void updateMessage()
  {
    int error_code = selector.getSelectionErrorCode();
    boolean enable_ok = false;
    switch(error_code)
    {
      // Code 1 is the only case that disables OK; every other code, 0 included, clears the error
      // and enables it.
      case 1: // nothing selected
        enable_ok = false;
        setErrorMessage(error_nothing_selected.getLevelOneText());
        break;
      default:
        enable_ok = true;
        setErrorMessage(null);
        break;
    }
    
    getButton(IDialogConstants.OK_ID).setEnabled(enable_ok);
  }

  protected Control createContents(Composite parent)
  {
    Control control = super.createContents(parent);
    
    if(original_parent != null)
    {
      // When the browser starts on the current parent, OK stays disabled until a selection change
      // runs updateMessage.
      getButton(IDialogConstants.OK_ID).setEnabled(false);
    }
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(control, Resources.getHelpResourceString("movefilter")); //$NON-NLS-1$

    return control;
  }
  
  protected void okPressed()
  {
    // The selection is read before super.okPressed closes the dialog and disposes the browser's
    // widgets.
    destination = getCurrentSelection();
    super.okPressed();
  }

  private TPFContainer getCurrentSelection()
  {
    return selector.getSelectedProject();
  } 

  public TPFContainer getDestination()
  {
    return destination;
  }
}
