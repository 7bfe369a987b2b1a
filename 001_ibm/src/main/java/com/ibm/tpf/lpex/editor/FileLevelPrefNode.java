package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexViewPreferenceNode;

import org.eclipse.core.runtime.Platform;

/**
 * File associated preferences for all LpexViews
 * of an editor.
 */
public class FileLevelPrefNode  extends LpexViewPreferenceNode
{
    
    /**
     * The preferences apply to all LpexViews of the viewer passed in.
     */
    public FileLevelPrefNode(LpexSourceViewer lpexSourceViewer)
    {
        super(lpexSourceViewer);
    }

    /** returns the label text from the plugin resource bundle
     */public String getLabelText() {
        
        // The label is read from the plugin bundle. If the key is missing, getString throws
        // MissingResourceException.
        return Platform.getResourceBundle(
                TPFEditorPlugin.getDefault().getBundle()).getString("Parser.ParserLevelPrefPage");
    }

}
