package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexPreload;
import com.ibm.lpex.core.LpexView;

import java.util.Properties;

public class LpexRegistration implements LpexPreload 
{
  /**
   * Implements the LpexPreload.preload method.
   */
  public void preload() 
  {
    // reads a Java properties data file and extends the installed LPEX profile.
    Properties p = TPFEditorPlugin.loadProperties("TPFLPEXEditorPreload");
    // Runs as the LPEX preload hook, merging the TPFLPEXEditorPreload properties into the
    // installed profile.
    LpexView.extendInstallProfile(p);
  }    
}
