/*
 * Asks the user which of several candidate projects a named file belongs to. The embedded browser
 * allows one project selection and is filtered to show only the candidates and the parents of
 * candidate subprojects. Browser events reach handleEvent, which enables OK only when the browser
 * reports no selection error and any selected project is one of the candidates. A double-click on
 * a valid entry accepts the dialog at once. okPressed saves the selection for getSelectedProject.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class PromptForReferenceDialog extends Dialog implements Listener
{
  private static final String S_DIALOG_TITLE = DialogResources.getString("PromptForReferenceDialog.title"); //$NON-NLS-1$
  private static final String S_SELECT_PROJECT_PROMPT1 = DialogResources.getString("PromptForReferenceDialog.chooseProjectPrompt1"); //$NON-NLS-1$
  private static final String S_SELECT_PROJECT_PROMPT2 = DialogResources.getString("PromptForReferenceDialog.chooseProjectPrompt2"); //$NON-NLS-1$
  
  private Vector<TPFContainer> possibleProjects;
  private String fileName;
  
  /**
   * Stays null unless OK is pressed.
   */
  private TPFContainer chosenProject = null;
  private TPFNavigatorBrowser browser;
  
  public PromptForReferenceDialog(Shell shell, String fileName, Vector<TPFContainer> projects)
  {
    super(shell);
    this.fileName = fileName;
    this.possibleProjects = projects;
    // The shell style must be set before the shell is created, which is why this is done in the
    // constructor.
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }

  protected Control createDialogArea(Composite parent) 
  {
    // super.createDialogArea supplies the standard dialog margins and layout that the labels and
    // browser are added to.
    Composite main = (Composite)super.createDialogArea(parent); 
    getShell().setText(S_DIALOG_TITLE);
    
    CommonControls.createLabel(main, NLS.bind(S_SELECT_PROJECT_PROMPT1, fileName), true);
    CommonControls.createLabel(main, NLS.bind(S_SELECT_PROJECT_PROMPT2, fileName), true);
    browser = new TPFNavigatorBrowser();
    browser.setSelectionType(TPFNavigatorBrowser.TYPE_PROJECT_ONLY);
    browser.setAllowMultipleSelection(false);
    browser.showNewButtons(false);
    browser.createControlArea(main);
    
    // only show the candidate projects and the parents of candidate subprojects
    ViewerFilter filter = new ViewerFilter()
    {
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
        // Membership uses equals on the candidate vector.
        if(possibleProjects.contains(element))
        {
          return true;
        }
        // A tree viewer hides the children of any element the filter rejects, so keeping these
        // parents lets candidate subprojects stay reachable.
        if(isParentOfPossibleProjects(element))
        {
          return true;
        }
        return false; 
      }

      private boolean isParentOfPossibleProjects(Object element)
      {
        for(int i=0; i<possibleProjects.size(); i++)
        {
          TPFContainer container = possibleProjects.get(i);
          if(container instanceof TPFSubproject)
          {
            if(element.equals(container.getParentTPFContainer()))
            {
              return true;
            }
          }
        }
        return false;
      }
    };
    browser.addSelectorFilter(filter);
    
    browser.addListener(this);
    
    IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
    helpSystem.setHelp(main, Resources.getHelpResourceString("chooseparentproj"));  //$NON-NLS-1$
    Dialog.applyDialogFont(main);
    return main;
  }
  
  public TPFContainer getSelectedProject()
  {
    return chosenProject;
  }
  
  public void handleEvent(Event event)
  {
    boolean isValid = (browser.getSelectionErrorCode() == 0);
    if(isValid)
    {
      TPFContainer selection = browser.getSelectedProject();
      if(selection != null)
      {
        // When the error code is 0 but the browser returns no project, isValid stays true.
        isValid = possibleProjects.contains(selection);
      }
    }
    
    // Browser events can arrive before the button bar exists, when getButton still returns null.
    if(getButton(IDialogConstants.OK_ID) != null)
    {
      getButton(IDialogConstants.OK_ID).setEnabled(isValid);
    }
    // A double-click is a shortcut for OK, but only on an entry that has already passed the checks
    // above.
    if((event.type == SWT.MouseDoubleClick) && isValid)
    {
      okPressed();
    }
  }
  
  protected void okPressed()
  {
    // Read before super.okPressed closes the dialog and disposes the browser.
    chosenProject = browser.getSelectedProject();
    super.okPressed();
  }
}
