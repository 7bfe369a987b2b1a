package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.TextBeyond80SyntaxError;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * Resolution that removes text beyond column 80 or converts it to a comment line.
 */
public class TextBeyond80Resolution extends HLAsmSyntaxErrorResolution {
    
    /**
     * Parent syntax error
     */
    private TextBeyond80SyntaxError _error;

    /**
     * Do remove resolution
     */
    private boolean _remove;

    /**
     * Construct a new resolution for text after byte 80 quickfixes
     * @param error syntax error
     * @param view LpexView with this syntax error
     */
    public TextBeyond80Resolution(TextBeyond80SyntaxError error, LpexView view) {
        // do remove by default
        this(error, view, true);
    }

    /**
     * @param error syntax error
     * @param view LpexView with this syntax error
     * @param deleteBool true for the remove resolution, false for the convert resolution
     */
    private TextBeyond80Resolution(TextBeyond80SyntaxError error, LpexView view, boolean deleteBool) {
        super(view, error);
        _remove = deleteBool;
        _error = error;
        // The remove resolution chains a convert resolution as its alternative; that one passes
        // false, so the chain stops at two.
        if(deleteBool)
            setNextResolution(new TextBeyond80Resolution(error, view, false));
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getAdditionalInfo()
     */
    public String getAdditionalInfo() {
        int element = _view.elementOfLine(_error.getLineNum());
        // substring(0, 80) requires the line to hold at least 80 characters; the preview shows
        // only the first 80.
        if(_remove)
            return "<pre>...\n" + _view.elementText(element).substring(0, 80) + //$NON-NLS-1$
                    "\n...</pre>"; //$NON-NLS-1$
        else
            return "<pre>...\n" + _view.elementText(element).substring(0, 80) + //$NON-NLS-1$
                    "\n</pre><b>*" + _view.elementText(element).substring(80) +  //$NON-NLS-1$
                    "</b><pre>\n...</pre>"; //$NON-NLS-1$
    }

    /**
     * This is not a multi-line resolution.
     * 
     * @return 0
     * 
     * @see HLAsmSyntaxErrorResolution#getErrorEndChar(org.eclipse.core.resources.IMarker)
     */
    public int getErrorEndChar(IMarker marker) {
        return 0;
    }

    /**
     * When a template is not used for replacement text, we know in the line how may characters to delete
     * 
     * @return number of characters in the line to be deleted
     * 
     * @see HLAsmSyntaxErrorResolution#getErrorLength(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public int getErrorLength(IMarker marker, IDocument document) {
        int element = _view.elementOfLine(_error.getLineNum());
        // One more than the characters past column 80. Example: a 90-character line gives 10 + 1 =
        // 11.
        return _view.elementText(element).substring(80).length() + 1;
    }

    /**
     * The error in the line starts at the beginning of the line
     * 
     * @return 0
     * 
     * @see HLAsmSyntaxErrorResolution#getErrorStartChar(org.eclipse.core.resources.IMarker)
     */
    public int getErrorStartChar(IMarker marker) {
        // Relative to the insertion location at column 81.
        return 0;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getImage()
     */
    public Image getImage() {
        if(_remove)
            return getImage(DELETE_IMAGE_KEY);
        else
            return getImage(CONVERT_KEY);
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getLocationForInsertion()
     */
    public LpexDocumentLocation getLocationForInsertion() {
        // Positions are 1-based, so 81 is the first character past column 80; both variants act
        // from there.
        return new LpexDocumentLocation(_view.elementOfLine(_error.getLineNum()), 81);
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getQuickFixName(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public String getQuickFixName(IMarker marker, IDocument document) {
        if(_remove)
            return HLAsmSyntaxResources.HLASM_REMOVE_BEYOND80;
        else
            return HLAsmSyntaxResources.HLASM_CONVERT_BEYOND80;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getReplacementText()
     */
    public String getReplacementText() {
        if(_remove)
            return ""; //$NON-NLS-1$
        int element = _view.elementOfLine(_error.getLineNum());
        // The leading newline moves the overflow onto its own line, prefixed with '*'. Example:
        // overflow "XYZ" becomes "\n*XYZ".
        return "\n*" + _view.elementText(element).substring(80);//$NON-NLS-1$
    }

    /**
     * This is not a template.
     *
     * @return false
     */
    public boolean useTemplateProposal() {
        return false;
    }

}
