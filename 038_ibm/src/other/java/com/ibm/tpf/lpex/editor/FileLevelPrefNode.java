/*
 * Preference node for an LPEX source viewer whose label in the preference dialog comes from the
 * plug-in's resource bundle under the Parser.ParserLevelPrefPage key, rather than the inherited
 * label.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.alef.LpexViewPreferenceNode;

import org.eclipse.core.runtime.Plugin;

public class FileLevelPrefNode extends LpexViewPreferenceNode {

    public FileLevelPrefNode(LpexSourceViewer lpexSourceViewer) {
        super(lpexSourceViewer);
    }
    public String getLabelText() {
        String resourceString;
            resourceString = ((Plugin)TPFEditorPlugin.getDefault()).
              getDescriptor().getResourceBundle().getString("Parser.ParserLevelPrefPage");
            return resourceString;
    }
}
