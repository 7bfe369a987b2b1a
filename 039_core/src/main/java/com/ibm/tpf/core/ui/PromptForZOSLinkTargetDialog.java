/*
 * Collects a z/OS link target from the user, either a PDS member or an HFS path, and optionally a
 * set of object files checked in a project tree. createDialogArea builds the controls according to
 * whether the configurator allows the PDS choice and whether object files are required. Every
 * field, radio button and tree change is routed through handleEvent or checkStateChanged into
 * validatePage, which sets the error message and enables or disables OK. okPressed copies the
 * widget state into target, isPDSTarget, isHFSTarget and objFiles, and callers read those fields
 * through the getters. The banner image is created with each instance and freed in close.
 */
package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ExtensionPointManager;
import com.ibm.tpf.core.common.CommonResources;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.dialogs.TPFProjectNavigatorCheckboxBrowser;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.ITPFProjectConfigurator;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.composites.BrowseViewerFilter;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.UnresolvedFilterStringSummary;
import com.ibm.tpf.core.view.SpecifiedFileExtensionOnlyFilter;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
* This dialog prompts the user to specify the z/OS link target
* (a PDS member or an HFS file) and, optionally, the object files to link
* 
*/
public class PromptForZOSLinkTargetDialog extends TitleAreaDialog
  implements Listener, ICheckStateListener, ITreeViewerListener
{
  private Text pdsMember;
  private Text hfsFile;
  private Button browse;
  private Button pdsButton;
  private Button hfsButton;
  /**
   * Set only in okPressed, so it stays null unless the user confirms with OK.
   */
  private String target;
  private boolean isPDSTarget;
  private boolean isHFSTarget;
  /**
   * Filled only by okPressed when requiresObjectFileSelection is true; otherwise
   * getSelectedObjectFiles returns null.
   */
  private Vector objFiles;
  /**
   * When true, the object file tree is built and validateInput demands at least one checked item.
   */
  private boolean requiresObjectFileSelection = false;
  private TPFProjectNavigatorCheckboxBrowser browse_tree;
  private TPFProject subProject;
  /**
   * Chosen in the constructor; when null the PDS controls are shown, default help ids are used and
   * the browse filter gets no system ids.
   */
  ITPFProjectConfigurator configurator = null;
  /**
   * Created once per dialog instance and disposed in close, so an instance should not be reopened
   * after a successful close.
   */
  private Image DIALOG_IMAGE = ImageUtil.getImageDescriptor("wizban/nufil_wiz.gif").createImage();
  
  /**
   * @param parent parent shell
   */
  public PromptForZOSLinkTargetDialog(Shell parent, TPFProject subProject, boolean requiresObjectFileSelection)
  {
    // Passes a null configurator, so the configurator comes only from the sub project lookup, if
    // any.
    this(parent, subProject, requiresObjectFileSelection,null);
  }
  
  /**
   * @param configurator used for getting the help
   */
  public PromptForZOSLinkTargetDialog(Shell parent, TPFProject subProject, boolean requiresObjectFileSelection, ITPFProjectConfigurator configurator)
  {
    super(parent);
    this.requiresObjectFileSelection = requiresObjectFileSelection;
    this.subProject = subProject;
    // A non-null sub project takes precedence: the configurator argument is then ignored and the
    // extension point lookup is used instead.
    if(subProject!=null)
    {
      this.configurator = ExtensionPointManager.getInstance().getProjectConfigurator(subProject);  
    }
    else
    {
      this.configurator = configurator;
    }
  }

  /**
   * @see TitleAreaDialog#createDialogArea(Composite)
   */
  protected Control createDialogArea(Composite parent)
  {
    Composite comp = CommonControls.createComposite(parent);
    // The cast relies on CommonControls giving the composite GridData; grabbing vertical space
    // lets the object file group stretch with the dialog.
    GridData gd = (GridData)comp.getLayoutData();
    gd.grabExcessVerticalSpace = true;
    gd.verticalAlignment = GridData.FILL;

    setTitleImage(DIALOG_IMAGE);
    setTitle(DialogResources.getString("PromptForZOSLinkTargetDialog.0")); //$NON-NLS-1$
    setMessage(DialogResources.getString("PromptForZOSLinkTargetDialog.1")); //$NON-NLS-1$
    getShell().setText(DialogResources.getString("PromptForZOSLinkTargetDialog.2")); //$NON-NLS-1$
    
    // set help
    if (requiresObjectFileSelection)
    {
      if (configurator!=null)
      {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, configurator.getLinkProjectHelp());   
      }
      else
      {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("linktargetproj")); //$NON-NLS-1$  
      }    
    }
    else
    {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(comp, Resources.getHelpResourceString("linktargetfile")); //$NON-NLS-1$      
    }
    
    // Stays null when the PDS controls are hidden; it is dereferenced only under the same
    // condition a few lines below.
    Label PDSMembersLabel = null;
     
    // The PDS radio, member field and HFS radio are created together or not at all, so hfsButton
    // non-null implies pdsButton and pdsMember exist; without them only the HFS field and Browse
    // remain.
    if (this.configurator == null || this.configurator.showPDSLinkButton())
    {
      pdsButton = CommonControls.createRadioButton(comp, DialogResources.getString("PromptForZOSLinkTargetDialog.3")); //$NON-NLS-1$
      Composite pdsComp = CommonControls.createComposite(comp, 4, true);
      PDSMembersLabel = CommonControls.createLabel(pdsComp, DialogResources.getString("PromptForZOSLinkTargetDialog.4")); //$NON-NLS-1$
      pdsMember = CommonControls.createTextField(pdsComp, 3);
      pdsMember.addListener(SWT.Modify, this);
  
      hfsButton = CommonControls.createRadioButton(comp, DialogResources.getString("PromptForZOSLinkTargetDialog.5")); //$NON-NLS-1$
    }
        
    Composite hfsComp = CommonControls.createComposite(comp, 4, this.configurator == null || this.configurator.showPDSLinkButton());
    Label fileLabel = CommonControls.createLabel(hfsComp, DialogResources.getString("AddInput.File")); //$NON-NLS-1$
    GridData data = (GridData)fileLabel.getLayoutData();

    if(this.configurator == null || this.configurator.showPDSLinkButton())
    {
      // Gives the file label the width of the PDS label so both text fields line up in the same
      // column.
      data.widthHint = PDSMembersLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;    
    }
    hfsFile = CommonControls.createTextField(hfsComp, 2);
    hfsFile.addListener(SWT.Modify, this);
    browse = CommonControls.createPushButton(hfsComp, CommonResources.getString("Browse")); //$NON-NLS-1$
    browse.addListener(SWT.Selection, this);

    if (requiresObjectFileSelection)
    {
      // create browse tree
      Group objGroup = CommonControls.createGroup(comp, DialogResources.getString("PromptForZOSLinkTargetDialog.8")); //$NON-NLS-1$
      
      this.browse_tree = new TPFProjectNavigatorCheckboxBrowser();
      // The tree shows only files with the extensions "o" and "obj".
      Vector objFileExts = new Vector();
      objFileExts.addElement("o"); //$NON-NLS-1$ 
      objFileExts.addElement("obj"); //$NON-NLS-1$
      browse_tree.addViewFilter(new SpecifiedFileExtensionOnlyFilter(objFileExts));
      
      // add the sub project selection filter
      if (this.subProject != null)
      {
        // With a sub project, this filter keeps the sub project itself, its logical parent
        // project, and resources whose parent container is the sub project; everything else is
        // hidden.
        browse_tree.addViewFilter(new ViewerFilter()
        {
          public boolean select(Viewer viewer, Object parentElement, Object element)
          {
            // put it in if it's this sub project or its parent project
            if (element.equals(subProject) ||
                element.equals(TPFModelUtil.findLogicalParentProject(subProject)))
            {
              return true;
            }
            // don't put it in if it's not from this sub project
            else if (element instanceof AbstractTPFResource &&
                ((AbstractTPFResource)element).getParentTPFContainer().equals(subProject))
            {
              return true;
            }
            else
            {
              return false;
            }
          }
        });
      }
      
      browse_tree.createControlArea(objGroup);

      // set up listening
      browse_tree.addCheckStateChangedListener(this);
      browse_tree.addTreeListener(this);

      // listen for select All clicked
      browse_tree.getSelectAllButton().addListener(SWT.Selection, this);
      // listen for deselect All clicked
      browse_tree.getDeselectAllButton().addListener(SWT.Selection, this);
    }         
    
    if(pdsButton!=null)
    {
      pdsButton.addListener(SWT.Selection, this);
    }
    if(hfsButton!=null)
    {
      hfsButton.addListener(SWT.Selection, this);
      // HFS is the default choice; validateEnableState below then disables the PDS member field.
      hfsButton.setSelection(true);
    }
    
    // Only enablement is set here; the first validatePage runs from createContents, once the OK
    // button exists.
    validateEnableState();
    
    Dialog.applyDialogFont(comp); 
    return comp;
  }
  
  public void handleEvent(Event event)
  {
    // Event types other than Selection and Modify are ignored.
    switch (event.type)
    {
      case SWT.Selection:
        handleSelection(event);     
        break;
      case SWT.Modify:
        handleModify(event);
        break;
    }
  }
  
  private void handleModify( Event event)
  {
    validatePage();
  }
  
  private void handleSelection(Event event)
  {
    // Radio toggles only change which fields are enabled; the common validatePage at the end
    // rechecks the input.
    if (event.widget == pdsButton || event.widget == hfsButton)
    {
      validateEnableState();
    }
    else if (event.widget == browse)
    {
      // The browse dialog accepts an existing or a new file and only remote objects.
      BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
      bvalidator.setRemoteObjectOnly(true);
      BrowseRSEDialog browseDialog = new BrowseRSEDialog(browse.getShell(),
          bvalidator);        
      
      BrowseViewerFilter filter = null;
      
      // The configurator's system ids restrict which connections the browse tree offers.
      if (this.configurator!=null)
      {
        filter = new BrowseViewerFilter(this.configurator.getViewerFilterSystemIds());
      }
      else
      {
        filter = new BrowseViewerFilter(null);
      }
      
      browseDialog.addViewFilter(filter);

      int result = browseDialog.open();

      if (result == Dialog.OK)
      {
        ConnectionPath pathToPreselect = browseDialog.getConnectionPath();
        // Setting the text fires a Modify event, which revalidates the page.
        if (hfsFile != null && pathToPreselect != null)
        {
          hfsFile.setText(pathToPreselect.getAbsoluteName());
        }
      }
    }

    validatePage();
  }
    
  private void validateEnableState()
  {
    // Field and Browse enablement follow the HFS radio; pdsMember follows the PDS radio, and the
    // two radios are expected to be mutually exclusive.
    if(hfsButton!=null)
    {
      hfsFile.setEnabled(hfsButton.getSelection());
      if (pdsMember != null)
      {
        pdsMember.setEnabled(pdsButton.getSelection());
      }
      browse.setEnabled(hfsButton.getSelection());    
    }
    else
    {
      // Without radio buttons HFS is the only target kind, so its controls are always enabled.
      hfsFile.setEnabled(true);
      browse.setEnabled(true);   
    }
  }
    
  /**
   * Returns false and shows an error whenever a rule fails, otherwise clears the error. PDS
   * examples: "A.LIB(M)" passes; "A.LIB (M)" fails on the space; "(M)" fails for starting with
   * "("; "A.LIB(M)X" fails for not ending with ")"; "A.LIB" fails for lacking parentheses.
   */
  protected boolean validateInput()
  {
    boolean isValid = true;
    // Each branch picks its message before testing, so every PDS rule failure shows the same PDS
    // message and every HFS failure the HFS one.
    String errMsg = ""; //$NON-NLS-1$
      
    if (pdsButton != null && pdsButton.getSelection())
    {
      errMsg = DialogResources.getString("PromptForZOSLinkTargetDialog.10"); //$NON-NLS-1$
      // empty field 
      String pds = pdsMember.getText();
      if (pds == null || pds.length() == 0)
      {
        isValid = false;
      }
      else
      {
        // verify there's a left and right parenthesis
        int openBracketIndex = pds.indexOf("("); //$NON-NLS-1$
        int closeBracketIndex = pds.indexOf(")"); //$NON-NLS-1$
        if (openBracketIndex == -1 || closeBracketIndex == -1)
        {
          isValid = false;
        }
        else if (pds.indexOf(" ") > 0) //$NON-NLS-1$
        {
          isValid = false;
        }
        else if (pds.startsWith("(") || pds.startsWith(".") || !pds.endsWith(")")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {
          isValid = false;
        }               
      }
    }
    else
    {
      // Reached when the PDS radio is absent or unselected; the HFS path is only checked for being
      // non-empty.
      errMsg = DialogResources.getString("PromptForZOSLinkTargetDialog.17"); //$NON-NLS-1$
      // empty field 
      String hfsTarget = hfsFile.getText();
      if (hfsTarget == null || hfsTarget.length() == 0)
      {
        isValid = false;
      }
    }
    
    // Object selection is checked only after the target passes, so a target error is shown in
    // preference to the missing-selection error.
    if (isValid && requiresObjectFileSelection)
    {
      // see if items have been selected
      if (!browse_tree.isSomethingChecked())
      {
        errMsg = DialogResources.getString("PromptForZOSLinkTargetDialog.18"); //$NON-NLS-1$
        isValid = false;            
      }
    }
    
    if (!isValid)
    {
      setErrorMessage(errMsg);
      return false;
    }
      
    setErrorMessage(null);
    return true;
  }
  
  private void validatePage()
  {
    boolean page_valid = validateInput();
    
    if(page_valid)
    {
      // handle remaining special cases where the check will fail
      if (hfsFile != null && !hfsFile.isDisposed())
      {
        // The pdsMember test is evaluated only when the HFS text is empty, which after a passing
        // validateInput means the PDS branch ran and pdsMember exists.
        if((hfsFile.getText() == null || hfsFile.getText().length() == 0) && (pdsMember.getText()==null || pdsMember.getText().length()==0))
        {
          page_valid = false;
        }
      }
    }
    
    // getButton(OK) is null until the button bar is created, for example while createDialogArea is
    // still running.
    if (getButton(OK) != null)
    {
      getButton(OK).setEnabled(page_valid);
    }
  }

  /**
   * @return the chosen target
   */
  public String getTarget()
  {
    return target;
  }

  /**
   * @return true if the user specified a PDS member target
   */
  public boolean isPDSTarget()
  {
    return isPDSTarget;
  }
  
  /**
   * @return true if the user specified a HFS filename
   * for the target
   */
  public boolean isHFSTarget()
  {
    return isHFSTarget;
  }

  /**
   * @return list of object files
   */
  public Vector getSelectedObjectFiles() 
  {
    return objFiles;
  }
  
  /**
   * Overridden to make sure the member name is prefixed with "//"
   */
  protected void okPressed()
  {
    // isPDSTarget needs an existing, selected PDS radio; isHFSTarget is true when no radios exist
    // or the HFS radio is selected.
    isPDSTarget = pdsButton==null ? false: pdsButton.getSelection();
    isHFSTarget = (pdsButton==null && hfsButton==null) ? true : hfsButton!=null&& hfsButton.getSelection();
    if (pdsButton != null && pdsButton.getSelection())
    {
      // prefix member name with double slash and single quotes
      target = "//'" + pdsMember.getText() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    else
    {
      // The HFS path is returned exactly as typed.
      target = hfsFile.getText();
    }
    
    if (requiresObjectFileSelection)
    {
      // get object files from tree
      objFiles = new Vector();
      try
      {
        Vector tpfFiles = browse_tree.getCheckedFiles(null);
        if ((tpfFiles != null) && (!tpfFiles.isEmpty()))
        {
          Iterator iter = tpfFiles.iterator();
          while (iter.hasNext())
          {
            TPFFile tpfFile = (TPFFile)iter.next();            
            if (tpfFile != null && TPFModelUtil.isObjectFile(tpfFile))
            {
              objFiles.addElement(tpfFile);
            }           
          }
        }    
      }
      catch (OperationCancelledByUserException e)
      {
        // If the tree lookup is cancelled, objFiles stays empty and the dialog still closes with
        // OK.
        e.printStackTrace();
      }
    }
    
    // The parent sets the OK return code and closes the dialog, which also reaches close below.
    super.okPressed();
  }

  /**
   * 
   * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
   */
  public void checkStateChanged(CheckStateChangedEvent event)
  {
    // revalidate whenever the checked files change
    validatePage();
  }
  
  /**
   * Collapsing needs no action.
   */
  public void treeCollapsed(TreeExpansionEvent event)
  {
  
  }

  public void treeExpanded(TreeExpansionEvent event)
  {
    // check the filter's locations when a filter is opened
    Object expanded_item = event.getElement();
    // Only project filters are checked on expansion; any inaccessible filter string locations are
    // written to the trace file.
    if (expanded_item instanceof TPFProjectFilter)
    {
      TPFProjectFilter expanded_filter = (TPFProjectFilter) expanded_item;
      UnresolvedFilterStringSummary inaccessable_filters_strings = expanded_filter
          .checkAccessForAllFilterStringLocations();
      if (inaccessable_filters_strings != null
          && inaccessable_filters_strings.hasProblems())
      {
        // a filter problem exists
        inaccessable_filters_strings.writeAllProblemsToTraceFile();

        SystemMessage brief_description = inaccessable_filters_strings
            .getSummarizedMessage();
        brief_description.getLevelOneText();
      }
    }
  }
  
  public boolean close()
  {
    // The image is disposed only when the close actually happened, so a close that does not go
    // through leaves it usable.
    boolean closed = super.close();
    if (closed && !DIALOG_IMAGE.isDisposed())
      DIALOG_IMAGE.dispose();
    return closed;
  }

  /**
   * @see TitleAreaDialog#createContents(Composite)
   */
  protected Control createContents(Composite parent)
  {
    // The parent creates the dialog area and the button bar, so OK exists here and the initial
    // validatePage can disable it for empty input.
    Control control = super.createContents(parent);
    
    // perform initial validation
    validatePage();
    
    return control;
  }
}
