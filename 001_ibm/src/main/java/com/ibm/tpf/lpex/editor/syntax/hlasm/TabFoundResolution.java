package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.TabFoundSyntaxError;
import com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorOverrideCompletionProposal;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * Class for resolving a TabFound syntax error.
 */
public class TabFoundResolution extends HLAsmSyntaxErrorResolution implements ISyntaxErrorOverrideCompletionProposal{

    /**
     * List of locations of the tabs found in the current line
     * that caused this syntax error
     */
    private List<LpexDocumentLocation> _tabsList;

    /**
     * Constructor
     *
     * @param view current LpexView
     * @param errorParam syntax error encountered
     */
    public TabFoundResolution(LpexView view, TabFoundSyntaxError errorParam) {
        super(view, errorParam);
        // The tabs are replaced from the last entry to the first in apply(). That order assumes
        // the list is in ascending position order; getLocationForInsertion() also needs the list
        // to be non-empty.
        _tabsList = errorParam.getTabList();
    }

    /**
     * Get additional information for the quickfix.
     *
     * @return additional information
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getAdditionalInfo()
     */
    public String getAdditionalInfo() {
        return "";//$NON-NLS-1$
    }

    /**
     * Get the image for this quickfix.
     *
     * @return image
     */
    public Image getImage() {
        return getImage(CONVERT_KEY);
    }

    /**
     * Get the documentlocation in the line in the LpexView where this syntax error occurred.
     *
     * @return documentlocation of the syntax error
     */
    public LpexDocumentLocation getLocationForInsertion() {
        // Only the first tab is marked, even when the line holds several; an empty list would
        // throw IndexOutOfBoundsException here.
        return _tabsList.get(0);//location of first tab
    }

    /**
     * Get the replacement text for this quickfix.
     *
     * @return replacement text
     */
    public String getReplacementText() {
        return ""; //$NON-NLS-1$
    }

    /**
     * This is not a template.
     *
     * @return false
     */
    public boolean useTemplateProposal() {
        return false;
    }

    /**
     * This is not a multi-line resolution.
     *
     * @return 0
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getErrorEndChar(org.eclipse.core.resources.IMarker)
     */
    public int getErrorEndChar(IMarker marker) {
        return 0;
    }

    /**
     * Get length of character in the line where this syntax error occurred
     *
     * @param marker marker
     * @param document document
     * @return length of error start in the line
     * 
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getErrorLength(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public int getErrorLength(IMarker marker, IDocument document) {
        // One character: the tab itself.
        return 1;
    }

    /**
     * Get position of character in the line where this syntax error occurred
     *
     * @param marker marker
     * @return start of error in the line
     * 
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getErrorStartChar(org.eclipse.core.resources.IMarker)
     */
    public int getErrorStartChar(IMarker marker) {
        return 0;
    }

    /**
     * Get the name of this quickfix.
     *
     * @param marker marker
     * @param document document
     * @return quickfix name
     */
    public String getQuickFixName(IMarker marker, IDocument document) {
        // The name shown depends only on how many tabs the error reported for the line.
        if(_tabsList.size() == 1)
            return HLAsmSyntaxResources.TAB_RESOLUTION;            
        else
            return HLAsmSyntaxResources.MUTLIPLE_TAB_RESOLUTION;
    }

    /**
     * Apply this quickfix.
     *
     * @param textViewer viewer to apply this quickfix in
     */
    public void apply(LpexTextViewer textViewer) {
        LpexView view = textViewer.getActiveLpexView();
        if(view != null){
            // Both settings are saved first so the user's insert mode and fields value can be put
            // back after the edits.
            boolean insertMode = view.queryOn("insertMode"); //$NON-NLS-1$
            String fields = view.query("fields"); //$NON-NLS-1$
            LpexDocumentLocation oldLocation = view.documentLocation();
            // insertToTab is always run with insert mode on; the user's own setting is restored
            // after the loop.
            if(!insertMode)
                view.doDefaultCommand("set insertMode on"); //$NON-NLS-1$
            // An empty fields value is set while editing, and the saved value is set again
            // afterwards.
            if(fields != null)
                view.doDefaultCommand("set fields " );  //$NON-NLS-1$
            // Going from the last tab to the first means each edit only changes text after the
            // earlier tabs, so their stored positions stay valid.
            for(int i=_tabsList.size() - 1; i>-1; i--){                 
                LpexDocumentLocation location = _tabsList.get(i);
                // The stored element holds a line number; it is turned into an element in place
                // before the commands use the location.
                location.element = view.elementOfLine(location.element);
                // Deleting the tab and then inserting to the tab stop at the same spot replaces
                // the tab with blanks.
                view.doDefaultCommand(location,
                        "deleteText"); //$NON-NLS-1$
                view.doDefaultCommand(location,
                        "action insertToTab"); //$NON-NLS-1$                
            }         
            if (!insertMode)
                view.doDefaultCommand("set insertMode off"); //$NON-NLS-1$
            if(fields != null)
                view.doDefaultCommand("set fields " + fields); //$NON-NLS-1$
            // Reparse so the markers reflect the edited line, then redraw.
            view.doDefaultCommand("parse"); //$NON-NLS-1$ 
            view.doDefaultCommand("screenShow view"); //$NON-NLS-1$
            // Return the cursor to where it was before the quickfix, in element and position
            // terms.
            view.jump(oldLocation);
        }
    }

    /**
     * Undo the action taken by this quickfix operation
     */
    public void undo() {
        // not implemented
    }

}
