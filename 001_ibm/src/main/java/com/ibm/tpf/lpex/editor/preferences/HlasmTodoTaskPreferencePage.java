/*
 * Provides the HLASM variant of the to-do task tag preference page. The superclass stores and
 * edits the tags under the key "HLASM". The static getters read the plugin's preference store
 * through that same key, so parsers can look up the tags, the default task and each tag's
 * priority. Saving the page re-parses every open view that uses the HLASM extended parser so the
 * new tags show at once.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public class HlasmTodoTaskPreferencePage extends TodoTaskPreferencePage
{
  /**
   * Passed to the superclass and to every static lookup in this class, so changing it moves all
   * stored HLASM task settings under a new key.
   */
  public static final String KEY = "HLASM";
  
  public HlasmTodoTaskPreferencePage()
  {
    super(KEY);
    setDescription(PreferencePageResources.TODO_DESCRIPTION);
  }
  
  /**
   * Resets the Hlasm Extended parser that is in use 
   * for any Hlasm editors that are currently open to reflect new preference settings.
   */
  
  public boolean performOk()
  {
    // The superclass result is kept and returned after the refresh, and open editors are re-parsed
    // whatever that result is.
    boolean rc = super.performOk();
    PreferencePageStaticUtilities.updateEditors(TPFHLAsmParserExtended.class);
    return rc;
  }
  
  public static final void initDefaults(IPreferenceStore ps)
  {
    String[] tags       = new String[]{"FIXME",  "TODO",   "XXX"};
    String[] priorities = new String[]{"high", "normal", "normal"};
    setDefault(ps, HlasmTodoTaskPreferencePage.KEY, "TODO", true, tags, priorities);
  }
  
  public static String[] getTaskTags()
  {
    IPreferenceStore ps = TPFEditorPlugin.getDefault().getPreferenceStore();
    Vector tv = getTaskTags(ps, KEY);
    // Copies the stored tags into a typed array sized to the vector, so a stored list with no tags
    // gives an empty array.
    return (String[])tv.toArray(new String[tv.size()]);
  }
  
  public static String getDefaultTask()
  {
    IPreferenceStore ps = TPFEditorPlugin.getDefault().getPreferenceStore();
    return getDefaultTask(ps, KEY);
  }

  public static int getTaskPriority(String tag)
  {
    IPreferenceStore ps = TPFEditorPlugin.getDefault().getPreferenceStore();
    return getTaskPriority(ps, KEY, tag);
  }
  
  protected Control createContents(Composite parent)
  {
	Control rc = super.createContents(parent);
	PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, TPFLpexEditorResources.getHelpResourceString("hlasmTasksPref"));
	return rc;
  }
}
