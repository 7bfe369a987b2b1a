/*
 * Builds a group with a label, a combo of open TPF projects that have a remote working directory,
 * and a New button that runs the project wizard. Combo selection events go to the listener passed
 * to the constructor. The New button's handler refreshes the combo and selects the created
 * project. saveToLastValues takes a snapshot of the combo text that isChanged compares against.
 * getList exposes the combo under the name "TPFProject", and getID returns a fixed identifier
 * string.
 */
package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.wizards.NewTPFProjectWizard;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.ui.wizards.TDDTWizardsResources;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 * Shows the associated TPF project.
 *	     
 */
public class AssociatedTPFProjectComposite implements Listener
{
  /**
   * Snapshot for isChanged; it stays empty until saveToLastValues runs.
   */
  private String last_tpfProjectList = "";//$NON-NLS-1$
  private Combo tpfProjectList;
  private String tpfProjectText = "";//$NON-NLS-1$
  private Button newButton;
  /**
   * Name and value pairs for callers; createTPFProjectContent adds one entry that pairs
   * "TPFProject" with the combo.
   */
  private Vector<Item> list = new Vector();
  private String ID = new String("com.ibm.tpf.dfdl.core.tddt.project.properties");
  /**
   * Receives combo selection events through handleEvent.
   */
  private Listener containerListener;

  public AssociatedTPFProjectComposite(Listener listener)
  {
    containerListener = listener;
  }

  /**
   * create the content area
   * 
   * @param parent parent control
   * 
   * @return control
   */
  public org.eclipse.swt.widgets.Control createContent(Composite parent)
  {
    // Returns the wrapper composite; the group and its controls sit inside it.
    Composite com1 = CommonControls.createComposite(parent);
    createTPFProjectContent(com1);
    return com1;
  }

  private void createTPFProjectContent(Composite com1)
  {
    Group g = CommonControls.createGroup(com1,	 
    TDDTWizardsResources.getString("AssociatedTPFProjectComposite.TPFProjectGroup")); //$NON-NLS-1$
    Font font = com1.getFont();
    GridLayout layout = new GridLayout();
    // Three columns put the label, the combo and the New button on one row.
    layout.numColumns = 3;
    g.setLayout(layout);
    g.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    g.setFont(font);
    CommonControls.createLabel(g, 
				  TDDTWizardsResources.getString("AssociatedTPFProjectComposite.TPFProjectLabel"));//$NON-NLS-1$
    tpfProjectList = CommonControls.createCombo(g, true);
    // Events reach handleEvent, which forwards them only when they come from this combo.
    tpfProjectList.addListener(SWT.Selection, this);
    addToList("TPFProject", tpfProjectList);
    // The combo is filled before the New button is added, so the projects list is ready as soon as
    // the group is built.
    populateProjectCombo();
    newButton = CommonControls.createButton(g, TDDTWizardsResources.getString("AssociatedTPFProjectComposite.New"));//$NON-NLS-1$
    // Only mouseUp acts, so the wizard opens when the button is released.
    newButton.addMouseListener(new MouseListener()
                               {
                                  public void mouseDoubleClick(MouseEvent arg0)
                                  {
                                  }

                                  public void mouseDown(MouseEvent arg0)
                                  {
                                  }

                                  public void mouseUp(MouseEvent arg0)
                                  {
                                    NewTPFProjectWizard wizard = new NewTPFProjectWizard();
                                    wizard.init(TPFDFDLCorePlugin.getDefault().getWorkbench(),
                                    null);
                                    WizardDialog dlg = new WizardDialog(wizard.getShell(), wizard);
                                    dlg.create();
                                    dlg.setBlockOnOpen(true);
                                    // The dialog blocks until closed; the combo changes only if
                                    // the wizard finished with OK.
                                    int rc = dlg.open();
                                    if (rc == org.eclipse.jface.window.Window.OK)
				       {
                                         TPFProject p = (TPFProject)wizard.getNewProject();
                                         // The refresh must come before setTPFProject, which finds
                                         // the project by name in the combo's items; a project
                                         // with no remote working directory is not listed, so
                                         // indexOf gives -1 and the selection stays as it was.
                                         populateProjectCombo(); // need to do this to re-get all projects
                                         setTPFProject(p);
                                    }


                                 }
                               }
                              );
  }

  private void populateProjectCombo()// add list of TPF projects
  {
    tpfProjectList.removeAll(); // clear it out first
    IWorkspace w = ResourcesPlugin.getWorkspace();
    IProject projects[] = w.getRoot().getProjects();
    for (IProject p : projects)
    {
      try
      {
        // isOpen is tested first, so getNature is only called on open projects; subprojects are
        // left out even when they carry the project nature.
        if (p.isOpen() && (p.getNature("com.ibm.tpf.core.TPFProjectNature") != null) && (p.getNature("com.ibm.tpf.core.TPFSubprojectNature") == null))         
        {
          // Lists only projects whose TPF container has a remote working directory.
          TPFContainer pp = (TPFContainer)SelectionUtil.findTPFResource(p, true);
          if (pp.getRemoteWorkingDir() != null)
            tpfProjectList.add(p.getName());
         }
       }
       catch (CoreException e)
       {
         // A project that throws is skipped after its stack trace is printed, and the loop goes on
         // with the rest.
         e.printStackTrace();
       }
     }
  }

  public String getID()
  {
    return ID;
  }

  private void addToList(String name, Object value)
  {
    Item item = new Item(name, value);
    list.add(item);
  }

  public Vector<Item> getList()
  {
    return list;
  }

  /**
   * Stores the combo text as the baseline that isChanged compares against.
   */
  public void saveToLastValues()
  {
    if (tpfProjectText != null)
      last_tpfProjectList = tpfProjectList.getText();
    else
      last_tpfProjectList = "";
  }

  /**
   * For example, with a snapshot of "" and the combo showing "A", this returns true; after
   * saveToLastValues it returns false until the text changes again.
   */
  public boolean isChanged()
  {
    boolean isChanged = false;
    if (tpfProjectList.getText() != null)
    {
      isChanged = !last_tpfProjectList.equals(tpfProjectList.getText());
    }
    return isChanged;
  }

  public TPFProject getSelectedProject()
  {
    // returns the project named in the combo
    return TDDTUtil.getTPFProjectFromName(tpfProjectList.getText());
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event)
  {
    // Events from any other widget are ignored here.
    if (event.widget == tpfProjectList)
    {
      containerListener.handleEvent(event); // relay change back to caller
     }
  }

 
  public void setTPFProject(TPFProject tp)
  {
   
    // A programmatic select fires no SWT selection event, so one is built and passed to
    // handleEvent so the container reacts as if the user had chosen the project.
    tpfProjectList.select(tpfProjectList.indexOf(tp.getName()));
    Event e = new Event();
    e.widget = tpfProjectList;
    e.type = SWT.Selection;
    handleEvent(e);
  }

  public void setTPFProjectName(String tpfProjName)
  {
    // Unlike setTPFProject, this sends no event to the container; if the name is not listed,
    // indexOf gives -1 and the selection is unchanged.
    tpfProjectList.select(tpfProjectList.indexOf(tpfProjName));
  }
}
