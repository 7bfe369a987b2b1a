package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IParameter;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Abstract class used by Machine and Assembler instructions to present a
 * wizard page to the user which lists the parameters that the user is editing
 */
public abstract class AbstractParameterWizardPage extends WizardPage implements 
  IInstructionParameterConfiguration {

  protected ParameterComposite _composite;

  /**
   * Fixed at construction and reported through isShowAdditionalOptionsAndValues.
   */
  private boolean _showAdditionalOptionsAndValues;


  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.IInstructionParameterConfiguration#isParameterRelationshipsAllowed()
   */
  public boolean isParameterRelationshipsAllowed()
  {
    // Parameter relationships cannot be edited on this page.
    return false;
  }

  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.IInstructionParameterConfiguration#isUnspecifiedParametersAllowed()
   */
  public boolean isUnspecifiedParametersAllowed()
  {
    return true;
  }

  protected AbstractParameterWizardPage(String pageName,
                                        String title, ImageDescriptor titleImage)
  {
    // Defaults to showing the additional options and values pane.
    this(pageName, title, titleImage, true);
  }


  /**
   * @param showAdditionalOptionsAndValues whether the pane showing the
   *  additional options and values is shown
   */
  protected AbstractParameterWizardPage(String pageName,
                                        String title, ImageDescriptor titleImage, 
                                        boolean showAdditionalOptionsAndValues)
  {
    super(pageName, title, titleImage);
    _showAdditionalOptionsAndValues = showAdditionalOptionsAndValues;
  }


  public void createControl(Composite parent)
  {
    // The composite calls back into this page, through the configuration interface, to decide
    // which controls it shows.
    _composite = new ParameterComposite(parent, this, null);

    setControl(_composite);
  }


  public ParameterComposite getParameterComposite()
  {
    return _composite;
  }


  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.IInstructionParameterConfiguration#isParameterTypeNeeded()
   */
  public boolean isParameterTypeNeeded()
  {
    return true;
  }


  public List<IParameter> getParameters()
  {
    // Valid only after createControl, because _composite is created there.
    return _composite.getParameters();
  }


  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.IInstructionParameterConfiguration#isShowOrderButton()
   */
  public boolean isShowOrderButton()
  {
    return false;
  }
  

  /* (non-Javadoc)
   * @see com.ibm.lpex.hlasm.macroFiles.ui.IInstructionParameterConfiguration#isShowAdditionalOptionsAndValues()
   */
  public boolean isShowAdditionalOptionsAndValues()
  {
    return _showAdditionalOptionsAndValues;
  }


  public void updateInstruction(IInstruction instruction)
  {
    _composite.updateInstruction(instruction);
  }


  public void setEnabled(boolean enable)
  {
    Control control = getControl();
    if (control instanceof Composite)
    {
      // Enabling every child switches on controls that should stay off. After enabling,
      // enableFields restores the enablement that depends on the current selections.
      ParameterComposite.setCompositeEnabled((Composite)control, enable);
      if (enable)
      {
        // Reset buttons, based on enablement
        _composite.enableFields();
      }
    }
  }
}
