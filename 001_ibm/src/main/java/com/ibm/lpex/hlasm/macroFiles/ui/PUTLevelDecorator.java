/*
 * Appends a macro instruction's PUT level in brackets to labels in the column set by
 * setColumnIndex, and only while PUT info is enabled. It never decorates images and keeps no
 * listeners.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IPUTLevel;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;
import com.ibm.lpex.hlasm.macroFiles.MacroExtensionPointManager;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * The label decorator which adds PUT info to macro names
 */
public class PUTLevelDecorator implements ILabelDecorator
{
  //
  // Private fields
  //
  private int _columnIndex;

  public PUTLevelDecorator()
  {
  }

  //
  // Overridden methods
  //
  public Image decorateImage(Image image, Object element)
  {
    return null;
  }

  /**
   * Returning null means no decoration; e.g. text MAC1 becomes MAC1, two spaces, then the level's
   * toString in brackets.
   */
  public String decorateText(String text, Object element)
  {
    if (_columnIndex == 0 && MacroExtensionPointManager.getInstance().isShowPUT()
        && element instanceof MacroInstruction)
    {
      IPUTLevel put = ((MacroInstruction)element).getPUTLevel();
      if (put != null)
      {
        return text + "  [" + put.toString() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
    return null;
  }

  public void addListener(ILabelProviderListener listener)
  {
  }

  public void dispose()
  {
  }

  public boolean isLabelProperty(Object element, String property)
  {
    return false;
  }

  public void removeListener(ILabelProviderListener listener)
  {
  }

  /**
   * Until this is called the index is 0, which is the only column decorateText changes.
   */
  public void setColumnIndex(int columnIndex)
  {
    _columnIndex = columnIndex;
  }
}
