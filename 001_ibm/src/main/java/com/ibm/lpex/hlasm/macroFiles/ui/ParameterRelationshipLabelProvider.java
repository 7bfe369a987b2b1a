package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IParameterRelationship;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider of the parameter relationship table: the Relationship column (0) shows the
 * kind of relationship and the Parameters column (1) the parameters it relates.
 */
public class ParameterRelationshipLabelProvider implements ITableLabelProvider
{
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
    * @return <code>null</code> as no images are shown in this table.
    */
   public Image getColumnImage(Object element, int columnIndex)
   {
      return null;
   }

   public String getColumnText(Object element, int columnIndex)
   {
      if (!(element instanceof IParameterRelationship))
         return ""; //$NON-NLS-1$
      IParameterRelationship relationship = (IParameterRelationship)element;
      String text = columnIndex == 0 ? relationship.getTypeName() : columnIndex == 1 ? relationship.getParameterListText() : null;
      return text == null ? "" : text; //$NON-NLS-1$
   }
}
