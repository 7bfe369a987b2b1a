package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.MissingOperandSyntaxError;
import com.ibm.lpex.hlasm.Operand;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;

/**
 * Used for the quick fix to add missing parameters to an HLASM command.
 */
public class MissingParmsResolution extends HLAsmSyntaxErrorResolution{
    private MissingOperandSyntaxError _error;  //A handle to the SyntaxError that created this quick fix.
    private String _replacementString = null;  //The replacement text to be inserted by this quick fix.
    private LpexDocumentLocation _location = null;  //The location where the quick fix replacement is to be inserted.
    private int _errorLength = 0;  //The number of trailing blanks removed from the line the text is inserted into.
    
    /**
     * Constructs a MissingParmsResolution for the specified error and file view.
     * 
     * @param error  The missingParmsSyntaxError for which this quick fix should be offered.
     * @param view  The Lpex view from which this quick fix is being performed.
     */
    public MissingParmsResolution(MissingOperandSyntaxError error, LpexView view){
        super(view, error);
        _error = error;
    }
    
    /*(non-Javadoc)
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getErrorEndChar(org.eclipse.core.resources.IMarker)
     */
    public int getErrorEndChar(IMarker syntaxErrorMarker){
        return 0;
    }

    /*(non-Javadoc)
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getErrorLength(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public int getErrorLength(IMarker syntaxErrorMarker, IDocument document){
        return _errorLength;
    }

    /*(non-Javadoc)
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getErrorStartChar(org.eclipse.core.resources.IMarker)
     */
    public int getErrorStartChar(IMarker syntaxErrorMarker){
        
        // The location is computed once and cached. This keeps the replacement text from being
        // wrapped more than once on repeated calls.
        if (_location == null) {
            LpexParser parser = _view.parser();
            if(parser instanceof TPFHLAsmParserExtended){
                TPFHLAsmParserExtended hlasmParser = (TPFHLAsmParserExtended) parser;
                int element = _view.currentElement();
                int startChar = 0;
                // Figure out what the last element is that is a part of the command and do it there.
                while(hlasmParser.isContinuedElement(element)){
                    startChar = startChar + _view.elementText(element).length();
                    element++;
                }
                
                //Ensure that the replacement text has been computed.
                if ((_replacementString == null) || (_replacementString.length() == 0)) {
                    getReplacementText(null, null);
                }
                //Where to place the insertion string.
                int endChar = lineLenWithoutTrailingBlanks(_view.elementText(element));
                startChar += endChar;
                
                //If the insertion would run past column 70, continue it on a new line.
                if (endChar+_replacementString.length() > 70) {
                    StringBuilder fullReplacement = new StringBuilder();
                    for (int  i=endChar; i<71; i++) {
                        fullReplacement.append(' ');
                    }
                    fullReplacement.append('*');
                    fullReplacement.append('\n');
                    for (int i=0; i<15; i++) {
                        fullReplacement.append(' ');
                    }
                    fullReplacement.append(_replacementString);
                    _replacementString = fullReplacement.toString();
                }
                
                _location = new LpexDocumentLocation(element, endChar+1);
            }
        }
        // The insertion point is kept in _location. The returned start character is always 0.
        return 0;
    }
    
    /**
     * Return the line length without the trailing blanks at the end,
     * adding the number of removed blanks to the error length.
     */
    private int lineLenWithoutTrailingBlanks(String line) {
        int len = line.length();
        while (Character.isWhitespace(line.charAt(len-1))) {
            len--;
            // Each trailing blank counts toward the error length, so the insertion replaces those
            // blanks.
            _errorLength++;
        }
        return len;
    }

    
    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getQuickFixName(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public String getQuickFixName(IMarker marker, IDocument document){
        return "Add missing parameters";
    }

    /**
     * Returns the replacement text that will be used in the quickfix.
     * 
     * @return The replacement text to be inserted.
     */
    public String getReplacementText(){
        if(_replacementString == null){
            StringBuilder stringBuffer = new StringBuilder();
            // Each missing operand gets a leading comma, so operands "REG=" and "LEN" give
            // ",REG=${reg},LEN".
            for(Iterator<Operand> it = _error.getMissingOps().iterator(); it.hasNext(); ){
                stringBuffer.append(",");
                // Each operand is inserted as is; keywords ending in '=' also get a template variable for their value.
                String formatString = it.next().getCleanFormat();
                stringBuffer.append(formatString);
                // The ${...} variable is only usable because useTemplateProposal returns true.
                if (formatString.endsWith("=")) {
                    stringBuffer.append("${");
                    stringBuffer.append(formatString.substring(0, formatString.length()-1).toLowerCase());
                    stringBuffer.append('}');
                }
            }
            _replacementString = stringBuffer.toString();
        }
        // Computing the location may wrap the text onto a continuation line, so callers get the
        // final inserted form.
        if (_location == null) {
            getErrorStartChar(null);
        }
        return _replacementString;
    }

    
    public LpexDocumentLocation getLocationForInsertion(){
        // The location is computed lazily on first request.
        if (_location == null) {
            getErrorStartChar(null);
        }
        return _location;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getImage()
     */
    public Image getImage(){
        return getImage(ADD_IMAGE_KEY);
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#useTemplateProposal()
     */
    public boolean useTemplateProposal(){
        return true;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.lpex.alef.ILpexResolution#getAdditionalInfo()
     */
    public String getAdditionalInfo(){
        return null;
    }
    
    
    
}
