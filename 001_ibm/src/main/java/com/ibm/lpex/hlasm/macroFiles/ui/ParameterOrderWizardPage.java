/*
 * Wraps a ParameterOrderComposite as a wizard page and forwards parameter setting and order
 * retrieval to it. createControl must run before disable, setParameters or getParameterOrder,
 * because each of those uses the composite it creates.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.lpex.hlasm.instructions.ParameterOrder;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * This is a wrapper class for the ParameterOrderComposite object;
 * it will allow the class to be entered into a wizard page.
 *
 */
public class ParameterOrderWizardPage extends WizardPage
{
  private ParameterOrderComposite _composite;
	
  protected ParameterOrderWizardPage()
  {
    super("orderParms", MacroFileResources.ORDER_PARMS, null);  //$NON-NLS-1$
  }
	
  public void createControl(Composite parent)
  {
    _composite = new ParameterOrderComposite(parent);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(
      _composite.getShell(), 
      TPFLpexEditorResources.getHelpResourceString("orderParmWizard")); //$NON-NLS-1$
     setControl(_composite);
  }

  /**
   * A true value shows a message and disables the composite, while false clears the message and
   * enables it; either way the page is marked complete.
   */
  public void disable(boolean value)
  {
    if(value)
      setMessage(MacroFileResources.ORDER_TPFDF);
    else
      setMessage(null);
    _composite.setEnabled(!value);
    setPageComplete(true);
  }
  
  public void setParameters(List<IParameter> parameters, List<IParameterRelationship> rels)
  {
    _composite.setParameters(parameters, rels);
  }
  
  public ParameterOrder getParameterOrder()
  {
    return _composite.getParameterOrder();
  }

  /**
   * After the controls are enabled, enableFields resets the up and down buttons from the tree's
   * current selection. A button stays enabled only when every selected item can move that way.
   */
  public void setEnabled(boolean enable)
  {
    Control control = getControl();
    if(control instanceof Composite)
    {
      ParameterComposite.setCompositeEnabled((Composite)control, enable);
      if(enable)
        _composite.enableFields();
    }
  }
}
