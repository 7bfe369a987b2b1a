package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Resolution that removes or shifts text found below the shift column.
 */
public class TextBelowResolution extends HLAsmSyntaxErrorResolution {
    
    /**
     * These are the only shift values the public constructor asserts; the shift is also shown in
     * the quickfix name.
     */
    public static int SHIFT_15 = 15;
    public static int SHIFT_16 = 16;
    /**
     * Do remove resolution
     */
    boolean _remove;
    
    int _shift = 0;

    /**
     * Construct a new resolution for text shift or removal quickfixes
     * @param error syntax error
     * @param view LpexView with this syntax error
     * @param shift how many text to shift or remove
     */
    public TextBelowResolution(HLAsmSyntaxError error, LpexView view, int shift) {
        // do remove by default
    	this(error, view, true, shift);
    	// Checked only when assertions are enabled, and only after the chained resolution has
    	// already been built.
    	assert(shift == SHIFT_15 || shift == SHIFT_16);
    }
    
    private TextBelowResolution(HLAsmSyntaxError error, LpexView view, boolean deleteBool, int shift) {
        super(view, error);
        _remove = deleteBool;
        _shift = shift;
        // The remove resolution chains one shift resolution as its alternative; that one has
        // _remove false, so the chain stops at two.
        if(_remove)
            setNextResolution(new TextBelowResolution(error, view, false, _shift));
    }    

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getAdditionalInfo()
     */
    public String getAdditionalInfo() {
        int element = _view.elementOfLine(_error.getLineNum());
        StringBuilder addlInfo = new StringBuilder();
        addlInfo.append("<pre>...\n"); //$NON-NLS-1$
        // Both previews begin with _shift blanks.
        for(int i=0; i<_shift; i++){
        	addlInfo.append(' ');
        }
        if(_remove){   
        	// Math.min keeps substring in range for lines shorter than _shift. Example: shift 15
        	// on "ABC" gives min 3, an empty tail, and 15 blanks.
        	int temp = Math.min(_shift, _view.elementText(element).length());        	
            addlInfo.append(_view.elementText(element).substring(temp));
        } else { 
            // The shift variant previews the whole line pushed right by _shift columns.
            addlInfo.append(_view.elementText(element));
        }
        addlInfo.append("\n...</pre>"); //$NON-NLS-1$
        return addlInfo.toString();
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getImage()
     */
    public Image getImage() {
        if(_remove)
            return getImage(DELETE_IMAGE_KEY);
        else
            return getImage(SHIFT_RIGHT_KEY);
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getLocationForInsertion()
     */
    public LpexDocumentLocation getLocationForInsertion() {
        int element = _view.elementOfLine(_error.getLineNum());
        // Positions are 1-based, so _shift+1 is the first column after the region; the shift
        // variant inserts at column 1.
        if(_remove)
            return new LpexDocumentLocation(element, _shift+1);
        else
            return new LpexDocumentLocation(element, 1);
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getReplacementText()
     */
    public String getReplacementText() {
        int element = _view.elementOfLine(_error.getLineNum());
        String text = _view.elementText(element);
        StringBuilder newText = new StringBuilder();
        if(!_remove){
        	for(int i=0; i<_shift; i++){
        		newText.append(' ');
        	}
        	return newText.toString();
        }
        int short_shift = _shift;
        // Leading whitespace is dropped, and every later character, blank or not, becomes one
        // blank. Example: "  AB CD" with shift 7 gives 5 blanks. This must stay in step with
        // getErrorLength().
        for(int i=0; i < short_shift && i < text.length(); i++){
        	 // need to adjust offset accordingly, whitespace might collapse, but if a space appears in 
        	 // the non-whitespace needs to be accounted for.
        	if(!Character.isWhitespace(text.charAt(i))){
        		newText.append(' ');
        	} else {
        		if(newText.length()>0){
        			newText.append(' ');
        		}
        	}
        }
        return newText.toString();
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
     * 
     * @see HLAsmSyntaxErrorResolution#getErrorEndChar(org.eclipse.core.resources.IMarker)
     */
    public int getErrorEndChar(IMarker marker) {
        return 0;
    }

    /**
     * When a template is not used for replacement text, we know in the line how may characters to delete
     * 
     * @return the exact number of characters being removed, while whitespace is collapsed
     * 
     * @see HLAsmSyntaxErrorResolution#getErrorLength(IMarker, IDocument)
     */
    public int getErrorLength(IMarker marker, IDocument document) {
        // The shift variant replaces nothing (length 0), so its blanks are only inserted.
        int errorLen = 0;
        if(_remove){
            int element = _view.elementOfLine(_error.getLineNum());
            String text = _view.elementText(element);
            // Counts exactly as getReplacementText() builds its blanks, so the removed span and
            // its replacement have the same length and the text after the region does not move.
            for(int i=0; i < _shift && i < text.length(); i++){
            	 // need to adjust offset accordingly, whitespace might collapse, but if a space appears in 
            	 // the non-whitespace needs to be accounted for.
            	if(!Character.isWhitespace(text.charAt(i))){
            		errorLen += 1;
            	} else {
            		if(errorLen>0){
            			errorLen += 1;
            		}
            	}
            }
        }
        return errorLen;
    }

    /**
     * For the remove resolution the error starts at the first non-whitespace
     * character before the shift column, relative to the shift column.
     * 
     * @return start of the error, 0 for the shift resolution
     * 
     * @see HLAsmSyntaxErrorResolution#getErrorStartChar(IMarker)
     */
    public int getErrorStartChar(IMarker marker) {
        int errorStart = 0;
        if(_remove){
            int element = _view.elementOfLine(_error.getLineNum());
            String text = _view.elementText(element);
            // Relative to the insertion location at column _shift+1. Example: shift 15 with 2
            // leading blanks gives -13, which from column 16 lands on column 3, the first
            // non-blank.
            errorStart=-_shift;
            for(int i=0; i < _shift && Character.isWhitespace(text.charAt(i)); i++ ){
            	errorStart+=1;
            }
        }
        return errorStart;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.SyntaxErrorResolution#getQuickFixName(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public String getQuickFixName(IMarker marker, IDocument document) {
        String retVal = null;
        if(_remove)
            retVal =  NLS.bind(HLAsmSyntaxResources.HLASM_REMOVE_TEXT, Integer.valueOf(_shift));
        else
        	retVal =  NLS.bind(HLAsmSyntaxResources.HLASM_SHIFT_TEXT, Integer.valueOf(_shift));
        return retVal;
    }

}
