package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.instructions.MachineInstructionParameter;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This is the label provider that is used by the parameter table viewer. It will display the partinent information
 * provided by a parameter; depending on the column indicated. This provider supports table labels only.
 * 
 */
public class ParameterLabelProvider implements ITableLabelProvider
{
   /**
    * Chooses the Options column (3) over the Format/Value fallback; fixed at construction.
    */
   private boolean _showAdditionalOptionsAndValues;
   /**
    * Affects only the Name column (0); the Type column reports keyed status regardless.
    */
   private boolean _useEqualsForKeyedParms;

   /**
    * Constructs the label provider and stores passed in variables for private access.
    * 
    * @param showAdditionalOptions
    *           is <code>true</code> if the columns after Type and Required will display the additional options that
    *           fall under the parameter.
    * @param useEqualsForKeyedParms
    *           is <code>true</code> if the equals sign (=) is to be appended to the end of keyed parameters in columns
    *           beneath the Name column.
    */
   public ParameterLabelProvider (boolean showAdditionalOptions, boolean useEqualsForKeyedParms)
   {
      super();
      _showAdditionalOptionsAndValues = showAdditionalOptions;
      _useEqualsForKeyedParms = useEqualsForKeyedParms;
   }

   public void addListener(ILabelProviderListener listener)
   {
      // nothing by default
   }

   public void dispose()
   {
      // nothing to do
   }

   public boolean isLabelProperty(Object element, String property)
   {
      return false;
   }

   public void removeListener(ILabelProviderListener listener)
   {
      // nothing by default

   }

   /**
    * Get the column image based on a specified object. This implementation does nothing with images, just returns a
    * null.
    * 
    * @return <code>null</code> as no images will be displayed in this provider.
    */
   public Image getColumnImage(Object element, int columnIndex)
   {
      return null;
   }

   /**
    * Get the column text based on a specified object and a specified column number. Service for the viewer object that
    * this provider has been added to.
    * 
    * @return a string to be placed into the column & row specified for the object specified.
    */
   public String getColumnText(Object element, int columnIndex)
   {
      if (element instanceof IParameter)
      {
         IParameter inst = (IParameter) element;

         switch (columnIndex)
         {
            case 0: // Name column

               // The instanceof check guards the cast, so only InstructionParameter objects can
               // get the trailing '='.
               if (_useEqualsForKeyedParms && inst instanceof InstructionParameter
                  && ((InstructionParameter)inst).isKeyed())
                  return inst.getName() + '=';

               return inst.getName();

            case 1: // Type column

               if (InstructionParameter.isKeyed(inst))
                  return MacroFileResources.KEYWORD;
               else
                  return MacroFileResources.POSITIONAL;
            case 2: // Required column

               // Gives the text "true" or "false".
               return Boolean.toString(inst.isRequired());

            // Column 3 shows the options string when enabled, otherwise a machine parameter's
            // format. Any other parameter has no return here and shows column 4's value instead.
            case 3: // if 'show all columns is on' value options attached to the parm
                    // otherwise default column: value

               if (_showAdditionalOptionsAndValues)
                  return inst.getOptionsString();
               else if (inst instanceof MachineInstructionParameter)
                  return ((MachineInstructionParameter)inst).getFormat();
            case 4: // column 3 falls through to this case when it has nothing else to show

               // A null value, or a parameter that is a bracket list, leaves the cell empty
               // through the final return.
               if (inst.getValue() != null
                  && !(inst instanceof InstructionParameter && ((InstructionParameter)inst).isBracketList()))
                  return inst.getValue().toString();
         }
      }

      // Non-parameter elements, columns above 4 and cells with nothing to show all get null.
      return null;
   }

}
