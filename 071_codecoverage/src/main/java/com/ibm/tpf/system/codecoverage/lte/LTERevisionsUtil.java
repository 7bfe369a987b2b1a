/*
 * Supplies the background colors for executed and not-executed lines. Each color is read from the
 * editors preference store as an "r,g,b" string, with a built-in default when the preference is
 * empty. The RGB getters parse that string, and the Color getters wrap the result in a new SWT
 * Color on each call.
 */
package com.ibm.tpf.system.codecoverage.lte;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.editors.text.EditorsUI;

public class LTERevisionsUtil
{
  public static final String S_CODE_COVERAGE_EXECUTED_LINES_COLOR_PREF_NAME = "CCVExecutedColor"; //$NON-NLS-1$
  public static final String S_RGB_LINE_EXECUTED_DEFAULT = "190,250,175"; //$NON-NLS-1$
  public static final String S_CODE_COVERAGE_NOT_EXECUTED_LINES_COLOR_PREF_NAME = "CCVNotExecutedColor"; //$NON-NLS-1$
  public static final String S_RGB_LINE_NOT_EXECUTED_DEFAULT = "255,183,183"; //$NON-NLS-1$
  
  /**
   * The store is fetched once, when the class loads. If it is null, every getter returns null.
   */
  private static IPreferenceStore prefStore = 
    EditorsUI.getPreferenceStore();   

  private static RGB getRGB(IPreferenceStore prefStore, String prefName)
  {
    RGB result = null;
    String rgbName = prefStore.getString(prefName);
    // An empty or blank preference falls back to a default. Any preference name other than the
    // executed one gets the not-executed default.
    if (null == rgbName || rgbName.trim().length() == 0)
    {
      // No stored value, fall back to the default color
      if (S_CODE_COVERAGE_EXECUTED_LINES_COLOR_PREF_NAME.equals(prefName))
      {
        rgbName = S_RGB_LINE_EXECUTED_DEFAULT;
      }
      else
      {
        rgbName = S_RGB_LINE_NOT_EXECUTED_DEFAULT;
      }
    }
    if (null != rgbName)
    {
      String[] parts = rgbName.split(","); //$NON-NLS-1$
      // Only exactly three comma-separated parts make a color; for example, "190,250,175" gives
      // RGB(190,250,175), and any other count returns null. A part that is not a plain integer
      // makes Integer.parseInt throw NumberFormatException out of this method.
      if (null != parts && parts.length == 3)
      {
        int r = Integer.parseInt(parts[0]);
        int g = Integer.parseInt(parts[1]);
        int b = Integer.parseInt(parts[2]);
        result = new RGB(r, g, b);
        
        
      }
    }
    return result;
  }
  

  
  public static RGB getExecutedLinesRGB()
  {
    RGB rgbExecuted = null;
    if (null != prefStore)
    {
      rgbExecuted = getRGB(prefStore, S_CODE_COVERAGE_EXECUTED_LINES_COLOR_PREF_NAME);
    }
    return rgbExecuted;
  }
  
  public static Color getExecutedLinesColor()
  {
    Color executedColor = null;
    RGB rgbExecuted = getExecutedLinesRGB();
    if (null != rgbExecuted)
    {
      // A null device is passed, and every call allocates a fresh Color, so repeated calls never
      // share one instance.
      executedColor = new Color(null, rgbExecuted);
    }
    return executedColor;
  }


  public static RGB getNotExecutedLinesRGB()
  {
    RGB rgbExecuted = null;
    if (null != prefStore)
    {
      rgbExecuted = getRGB(prefStore, S_CODE_COVERAGE_NOT_EXECUTED_LINES_COLOR_PREF_NAME);
    }
    return rgbExecuted;
  }
  
  public static Color getNotExecutedLinesColor()
  {
    Color notExecutedColor = null;
    RGB rgbNotExecuted = getNotExecutedLinesRGB();
    if (null != rgbNotExecuted)
    {
      notExecutedColor = new Color(null, rgbNotExecuted);
    }
    return notExecutedColor;
  }
  

}
