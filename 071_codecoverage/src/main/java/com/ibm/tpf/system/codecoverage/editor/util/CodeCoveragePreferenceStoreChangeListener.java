/*
 * Keeps the code coverage colors of one editor in step with the preference store, so that a change
 * to the executed or not-executed line color shows at once. preferenceChange turns the new value
 * into an RGB, falling back to the LTERevisionsUtil default when the value is missing or not three
 * numbers. When line highlighting is on, it takes one of three paths depending on the editor's
 * kind. A remote C editor gets its revision ruler reset and its text redrawn. An LPEX editor gets
 * the same ruler reset plus a styleAttributes command on the style name stored through
 * setExecMarkStyle or setNotExecMarkStyle, which must be called before a change arrives. A compare
 * editor refreshes its coverage merge viewer.
 */
package com.ibm.tpf.system.codecoverage.editor.util;

import com.ibm.lpex.alef.LpexAbstractDecoratedTextEditor;
import com.ibm.lpex.alef.LpexLineNumberChangeRulerColumn;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.system.codecoverage.compare.CCVSTextMergeViewer;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.lte.LTERevisionsUtil;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.ICompareNavigator;
import org.eclipse.compare.internal.CompareContentViewerSwitchingPane;
import org.eclipse.compare.internal.CompareEditor;
import org.eclipse.compare.internal.CompareEditorInputNavigator;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.text.revisions.IRevisionRulerColumn;
import org.eclipse.jface.text.revisions.IRevisionRulerColumnExtension;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.LineNumberChangeRulerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;

/**
 * This class handles the ability for a preference store change event to update the code coverage
 * colors displayed within the associated editor in real time.
 */
@SuppressWarnings("restriction")
public class CodeCoveragePreferenceStoreChangeListener implements IEclipsePreferences.IPreferenceChangeListener {

   /**
    * Editor given at construction; its runtime type alone picks the refresh path, and other types
    * are ignored.
    */
   private IEditorPart part = null;
   /**
    * LPEX style names to recolor; while one is null, a matching color change skips the LPEX style
    * command and only resets the ruler.
    */
   private String execStyle = null;
   private String notExecStyle = null;

   public CodeCoveragePreferenceStoreChangeListener(IEditorPart part)
   {
      this.part = part;
   }

   public IEditorPart getPart()
   {
      return part;
   }

   public void setExecMarkStyle(String execStyle)
   {
      this.execStyle = execStyle;
   }

   public void setNotExecMarkStyle(String notExecStyle)
   {
      this.notExecStyle = notExecStyle;
   }

   /**
    * Parses a value such as "0,128,0" into RGB(0,128,0); a null value or any count of comma tokens
    * other than three yields null. A token that is not a plain integer, such as " 128" with a
    * space, makes parseInt throw, and preferenceChange's catch traces it.
    */
   private RGB getRGB(String value)
   {
      RGB result = null;
      if (value != null)
      {
         String[] toks = value.split(","); //$NON-NLS-1$
         if (toks != null && toks.length == 3)
         {
            int r = Integer.parseInt(toks[0]);
            int g = Integer.parseInt(toks[1]);
            int b = Integer.parseInt(toks[2]);
            result = new RGB(r, g, b);
         }
      }
      return result;
   }

   public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event)
   {
      try
      {
         if (event != null)
         {
            String key = event.getKey();
            if (key != null)
            {
               // Only one key can match, so at most one flag is set; any other key leaves both
               // false and the change is ignored.
               boolean execColorChanged = false;
               boolean notexecColorChanged = false;

               RGB rgb = null;

               if (key.equals("CCVExecutedColor")) //$NON-NLS-1$
               {
                  execColorChanged = true;
                  // A removed key gives a null new value, so getRGB returns null and the default
                  // executed color is used instead.
                  String newRGBValue = (String)event.getNewValue();
                  rgb = this.getRGB(newRGBValue);

                  if (rgb == null)
                  {
                     rgb = LTERevisionsUtil.getExecutedLinesRGB();
                  }
               }
               else if (key.equals("CCVNotExecutedColor")) //$NON-NLS-1$
               {
                  notexecColorChanged = true;
                  String newRGBValue = (String)event.getNewValue();
                  rgb = this.getRGB(newRGBValue);

                  if (rgb == null)
                  {
                     rgb = LTERevisionsUtil.getNotExecutedLinesRGB();
                  }
               }

               // Nothing is refreshed while coverage highlighting is turned off, even though the
               // color preference itself has changed.
               if (CodeCoverageUtil.getHighlightLinesForCodeCoverage() &&
                    (execColorChanged || notexecColorChanged) && rgb != null)
               {
                  if (part instanceof RemoteCEditor)
                  {
                     RemoteCEditor cEditor = (RemoteCEditor)part;

                     if (cEditor != null && cEditor instanceof AbstractDecoratedTextEditor)
                     {
                        AbstractDecoratedTextEditor ed = (AbstractDecoratedTextEditor)cEditor;

                        if (ed != null)
                        {
                           IRevisionRulerColumn col = ed.getAdapter(IRevisionRulerColumn.class);

                           if (col != null && col instanceof LineNumberChangeRulerColumn)
                           {
                              LineNumberChangeRulerColumn rulerCol = (LineNumberChangeRulerColumn)col;
                              // Setting another mode first makes the following AUTHOR call a real
                              // change of mode rather than a repeat of the current one; the column
                              // always ends in AUTHOR mode.
                              rulerCol.setRevisionRenderingMode
                                 (IRevisionRulerColumnExtension.AUTHOR_SHADED_BY_AGE);
                              rulerCol.setRevisionRenderingMode
                                 (IRevisionRulerColumnExtension.AUTHOR);
                           }

                           // Redrawing the text widget repaints the highlighted line backgrounds
                           // as well as the ruler; a missing viewer or widget simply skips the
                           // repaint.
                           ISourceViewer sourceViewer = ed.getAdapter
                              (ISourceViewer.class);

                           StyledText st = null;

                           if (sourceViewer != null)
                           {
                              st = sourceViewer.getTextWidget();
                              
                              if (st != null)
                              {
                                 st.redraw();
                              }
                           }
                        }
                     }
                  }
                  else if (part instanceof LpexAbstractDecoratedTextEditor)
                  {
                     LpexAbstractDecoratedTextEditor lpexEd =
                        (LpexAbstractDecoratedTextEditor)part;

                     IRevisionRulerColumn col = lpexEd.getAdapter(IRevisionRulerColumn.class);

                     if (col != null && col instanceof LpexLineNumberChangeRulerColumn)
                     {
                        LpexLineNumberChangeRulerColumn rulerCol =
                           (LpexLineNumberChangeRulerColumn)col;
                        // Same mode toggle as for the remote C editor, applied to the LPEX ruler
                        // column type.
                        rulerCol.setRevisionRenderingMode
                           (IRevisionRulerColumnExtension.AUTHOR_SHADED_BY_AGE);
                        rulerCol.setRevisionRenderingMode
                           (IRevisionRulerColumnExtension.AUTHOR);
                     }

                     String styleToModify = null;

                     // Only the style matching the changed key is touched, and only if its name
                     // was set earlier.
                     if (execColorChanged && execStyle != null)
                     {
                        styleToModify = execStyle;
                     }
                     else if (notexecColorChanged && notExecStyle != null)
                     {
                        styleToModify = notExecStyle;
                     }
                     
                     if (styleToModify != null)
                     {
                        LpexView lpexView = lpexEd.getActiveLpexView();
                        // For RGB(0,128,0) this builds "-1 -1 -1 0 128 0", with the color as the
                        // last three fields.
                        String styleAttributes = "-1 -1 -1 " + rgb.red + " " + rgb.green + " " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                           rgb.blue;

                        // Sends e.g. "styleAttributes.<style> -1 -1 -1 0 128 0" to the active
                        // view, then "screenShow view" so the view repaints with the new
                        // attributes.
                        lpexView.doCommand("styleAttributes." + styleToModify + " " + //$NON-NLS-1$ //$NON-NLS-2$
                           styleAttributes);

                        lpexView.doCommand("screenShow view"); //$NON-NLS-1$
                     }
                  }
                  else if (part instanceof CompareEditor)
                  {
                     CompareEditor cmpEd = (CompareEditor)part;
                     IEditorInput edInp = cmpEd.getEditorInput();

                     if (edInp instanceof CompareEditorInput)
                     {
                        CompareEditorInput cmpEndInp = (CompareEditorInput)edInp;
                        ICompareNavigator cmpNav = cmpEndInp.getNavigator();

                        if (cmpNav != null && cmpNav instanceof CompareEditorInputNavigator)
                        {
                           CompareEditorInputNavigator navigator =
                              (CompareEditorInputNavigator)cmpNav;
                           
                           // Scans the compare panes and refreshes only the first one whose viewer
                           // is a CCVSTextMergeViewer, then stops.
                           Object[] panes = navigator.getPanes();
                           
                           if (panes != null)
                           {
                              for (int i = 0; i < panes.length; i++)
                              {
                                 if (panes[i] != null &&
                                     panes[i] instanceof CompareContentViewerSwitchingPane)
                                 {
                                    CompareContentViewerSwitchingPane pane =
                                       (CompareContentViewerSwitchingPane)panes[i];
                                    Viewer v = pane.getViewer();

                                    if (v != null && v instanceof CCVSTextMergeViewer)
                                    {
                                       CCVSTextMergeViewer ccvsViewer = (CCVSTextMergeViewer)v;
                                       
                                       ccvsViewer.refresh();
                                       break;
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         // Every failure in the handler, including parse errors from getRGB, is written to the
         // plugin trace at level 50 instead of reaching the preference store.
         CodeCoveragePlugin.writeTrace
            (CodeCoveragePreferenceStoreChangeListener.class.getName(),
             "Error occurred while creating file view popup dialog: " + //$NON-NLS-1$
                e.getMessage(), 50);
      }
   }
}
