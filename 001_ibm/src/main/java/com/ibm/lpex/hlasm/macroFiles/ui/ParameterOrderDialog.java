package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.lpex.hlasm.instructions.ParameterOrder;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A class representing a dialog window on which parameters may be ordered. The dialog is given a list of parameters
 * that are to be in the dialog, as well as a list of relationships for those parameters, through
 * <code>setParameterList()</code>. At any given time, the order of the parameters may be polled, and a ParameterOrder
 * object will be returned based on the information in the dialog window.
 * 
 */
public class ParameterOrderDialog extends TitleAreaDialog 
{
   private ParameterOrder _parameterOrder;
   private List<IParameter> _parameters;
   private ParameterOrderComposite _orderComposite;
   private List<IParameterRelationship> _rels;

   /**
    * Initializes a new ParameterOrderDialog object based on the passed in Shell, and sets the image to the dialog to an
    * image indiciating that it is to be used for user order of parameters. No members of the parameter list are added
    * during construction; use <code>setParameterList()</code> to add parameters to the list.
    * 
    * @param parentShell
    *           is the Shell object that this dialog depends on.
    */
   public ParameterOrderDialog(Shell parentShell)
   {
      // A null order means the order is derived from parameter positions in createDialogArea().
      this(parentShell, null);
   }

   /**
    * Constructs the dialog and sets the title image to a picture depicting order.
    * 
    * @param shell
    *           is the parent Shell of the dialog.
    * @param value
    *           is the ParameterOrder object associated with the parameters to be ordered. This may be <code>null</code>
    *           if there is no preference for an ordering of the parameters.
    */
   public ParameterOrderDialog(Shell shell, ParameterOrder value)
   {
      super(shell);
      // The image is looked up by the simple class name.
      setTitleImage(TPFEditorPlugin.getDefault().getImage(ParameterOrderDialog.class.getSimpleName()));
      _parameterOrder = value;
   }

   /**
    * Creates the dialog area from a set of passed in SWT GUI elements. Sets the title of the dialog, and creates and
    * instantates a ParameterOrderComposite object, which displays the order of the parameters, and their
    * relationships.
    * 
    * @param parent
    *           is the parent SWT container that this control is held in.
    */
   protected Control createDialogArea(Composite parent)
   {
      setTitle(MacroFileResources.ORDER_POSITIONAL);
      _orderComposite = new ParameterOrderComposite(parent);

      // setParameterList() must have been called before the dialog opens, because _parameters is
      // read here and in the call after.
      if (_parameterOrder == null)
         _parameterOrder = initParameterOrder();
      // Still null when no parameter has a position; the composite then starts empty.
      if (_parameterOrder != null)
         _orderComposite.setParameters(_parameterOrder, _rels);

      // Runs after the stored order is loaded, so that order is the starting point. This call then
      // drops stale parameters, adds new ones and refreshes the tree.
      _orderComposite.setParameters(_parameters, _rels);

      return _orderComposite;
   }

   /**
    * Creates a new ParameterOrder object for this dialog if this machine does not have a ParameterOrder object
    * associated with it. If a parameter in this dialog has a specified position, that indicates that this dialog is to
    * be ordered based on the parameter positions. If no parameter's positions have been constructed, then
    * <code>null</code> will be returned.
    * 
    * @return the new ParameterOrder object that has been created for the dialog if there is a reason to return a new
    *         ParameterOrder object, else <code>null</code>.
    */
   private ParameterOrder initParameterOrder()
   {
      // A position of -1 means the parameter has no position
      for (IParameter parm : _parameters)
         if (parm.getPosition() != -1)
            return new ParameterOrder(_parameters, _rels);
      return null;
   }

   /**
    * Sets the text of the dialog window.
    * 
    * @param newShell
    *           is ostensibly the newShell that the Dialog will be contained in.
    */
   protected void configureShell(Shell newShell)
   {
      newShell.setText(MacroFileResources.ORDER_POSITIONAL);
      super.configureShell(newShell);
   }

   protected boolean isResizable()
   {
      return true;
   }

   /**
    * Sets the parameters and their relationships to be visualized in the dialog.
    * 
    * @param parameters
    *           is the list of parameters to be ordered.
    * @param rels
    *           is the list of relationships associated with the parameters.
    */
   public void setParameterList(List<IParameter> parameters, List<IParameterRelationship> rels)
   {
      _parameters = parameters;
      _rels = rels;
   }

   /**
    * Returns the ParameterOrder object related to the order of the parameters in the instruction.
    * 
    * @return the ParameterOrder object that represents the order of the parameters that were passed into
    *         setParameterList().
    */
   public ParameterOrder getParameterOrder()
   {
      // Before OK, this is the constructor's order or the one derived in createDialogArea().
      // Cancel leaves it unchanged.
      return _parameterOrder;
   }

   /**
    * Calls the default method, but also saves the order of the parameters in the dialog.
    */
   protected void okPressed()
   {
      // Taken before super.okPressed() closes the dialog.
      _parameterOrder = _orderComposite.getParameterOrder();
      super.okPressed();
   }

   protected org.eclipse.swt.widgets.Control createContents(org.eclipse.swt.widgets.Composite parent)
   {
      // Help is attached to the whole contents area before it is created.
      PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
                                                        TPFLpexEditorResources.getHelpResourceString("orderParmDialog")); //$NON-NLS-1$

      return super.createContents(parent);
   }
}
