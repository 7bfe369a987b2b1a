/*
 * Builds the quick fixes for an instruction that has more operands than it allows, each one
 * removing its own set of operand indexes. The public constructor links the choices with
 * setNextResolution: one resolution per operand when there is a single surplus operand, or one per
 * index list from generateOperandLists otherwise. Each resolution works out its data lazily and
 * caches it in fields, going from indexes to operand strings (getOperandList), to line locations
 * (getListText), to the earliest location (getLocationForInsertion), and then to every deletion
 * (getReplacementText). The first deletion is given by the insertion location plus the error
 * length, and any further ones by the parallel location, length and text lists. getErrorLength
 * reads _removeOperands without creating it, so a call such as getQuickFixName or
 * getReplacementText must come first.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.TooManyOperandsSyntaxError;
import com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorMultiLineResolution;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Resolution that removes the surplus operands of an instruction.
 */
public class TooManyOperandsResolution extends HLAsmSyntaxErrorResolution implements
ISyntaxErrorMultiLineResolution {

    private TooManyOperandsSyntaxError _error;

    /**
     * True when the operand count exceeds the allowed count by more than one; it picks the plural
     * quick fix name.
     */
    private boolean _isMoreThanOne = false;

    /**
     * Indexes into the error's operand list that this resolution removes.
     */
    private Vector<Integer> _opsToRemoveIndexList;

    private Vector<Boolean> _useTemplates = new Vector<Boolean>();

    /**
     * Locations of the second and later deletions, kept in the same order as _replacementLength,
     * _replacementTextList and _useTemplates; null until getReplacementText has run for a removal
     * of several operands.
     */
    private Vector<LpexDocumentLocation> _locations = null;

    private String _replacementText = null;

    /**
     * Operand strings for _opsToRemoveIndexList, built once by getOperandList.
     */
    private Vector<String> _removeOperands;

    private Vector<String> _replacementTextList = null;
    private Vector<Integer> _replacementLength;

    /**
     * Maps each located operand to the exact text to delete, which may gain a leading or trailing
     * comma once adjusted.
     */
    private HashMap<LpexDocumentLocation, String> _locationMap = null;

    /**
     * Length of the first deletion when several operands are removed; the single-operand case
     * takes its length from _locationMap instead.
     */
    private int _errorLength = 0;

    /**
     * Earliest of the located operands, by element and then by position.
     */
    private LpexDocumentLocation _location = null;

    /**
     * Cached comma-separated text of the located operands.
     */
    private String _listText = null;

    /**
     * Create a TooManyOperandsResolution for the TooManyOperandsSyntaxError, chained to
     * one resolution for each set of operands that can be removed.
     * 
     * @param error syntax error
     * @param view LpexView with this syntax error
     */
    public TooManyOperandsResolution(TooManyOperandsSyntaxError error, LpexView view) {
        super(view, error);
        _error = error;
        // Example: 4 operands with 3 allowed gives 4-3=1, so this is false and four resolutions
        // are chained, removing index 0, 1, 2 and 3 in turn.
        _isMoreThanOne = (_error.getOperandList().size()-_error.getNumOperandsAllowed()>1);
        if(_isMoreThanOne){
            // there is more than one error so generate all the combinations
            Vector<Vector<Integer>> masterList = HLAsmSyntaxErrorUtilities.generateOperandLists(_error.getOperandList().size(),_error.getNumOperandsAllowed());
            TooManyOperandsResolution node = this;
            // This instance takes the first index list, and each further list becomes the next
            // node in the chain.
            _opsToRemoveIndexList = masterList.elementAt(0);
            for(int i=1; i<masterList.size(); i++){
                TooManyOperandsResolution childNode = new TooManyOperandsResolution(masterList.elementAt(i), error, view);
                node.setNextResolution(childNode);
                node=childNode;
            }
        } else {
            // there is just one error, so generate all the operands to remove
            _opsToRemoveIndexList = new Vector<Integer>();
            // This instance removes operand 0, and the loop below chains one resolution for each
            // later operand.
            _opsToRemoveIndexList.add(Integer.valueOf(0));
            TooManyOperandsResolution node = this;
            for(int i=1; i<_error.getOperandList().size(); i++){
                Vector<Integer> opsToRemoveIndexList = new Vector<Integer>();
                opsToRemoveIndexList.add(Integer.valueOf(i));
                TooManyOperandsResolution childNode = new TooManyOperandsResolution(opsToRemoveIndexList, error, view);
                node.setNextResolution(childNode);
                node=childNode;
            }
        }
    }

    /**
     * A nested constructor to set up the linked lists with different ops to remove
     * So each instance of TooManyOperandsResolution specifies its own ops to remove
     * @param opsToRemoveIndexList index of operands to remove
     * @param error syntax error
     * @param view LpexView with this syntax error
     */
    private TooManyOperandsResolution(Vector<Integer> opsToRemoveIndexList, TooManyOperandsSyntaxError error, LpexView view) {
        // Sets only its own index list and does not chain, so only the public constructor builds
        // the chain.
        super(view, error);
        _error = error;
        _isMoreThanOne = (_error.getOperandList().size()-_error.getNumOperandsAllowed()>1);
        _opsToRemoveIndexList = opsToRemoveIndexList;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getAdditionalInfo()
     */
    public String getAdditionalInfo() {
        // Makes sure _removeOperands is filled, and in the multi-operand case also the locations
        // and lengths used below.
        if(_locations==null)
            getReplacementText(); //force all the locations to be generated
        StringBuilder addlInfoSB = new StringBuilder();
        int element = _view.elementOfLine(_error.getLineNum());
        TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended) _view.parser();
        addlInfoSB.append("<pre>...\n"); //$NON-NLS-1$
        if(_removeOperands.size()!=1) {
            Vector<LpexDocumentLocation> locationList = new Vector<LpexDocumentLocation>();
            Vector<Integer> lengthList = new Vector<Integer>();

            // The leading 0 and the insertion location stand for the first deletion, whose length
            // comes from _errorLength, so both lists stay index-aligned with each other.
            lengthList.add(Integer.valueOf(0));
            lengthList.addAll(_replacementLength);
            locationList.add(getLocationForInsertion());
            locationList.addAll(_locations);
            boolean firstThroughLine = true;
            do {
                StringBuilder newLineText = new StringBuilder(_view.elementText(element));
                for(int i=0; i<locationList.size(); i++){
                    LpexDocumentLocation location = locationList.elementAt(i);
                    // Deletions are applied in list order on one buffer, which matches the
                    // positions stored, since adjustLocations already shifted each position for
                    // the deletions before it on that line.
                    if(location.element == element){
                        int endIndex = location.position-1;
                        if(firstThroughLine){
                            endIndex+=_errorLength;
                            firstThroughLine = false;
                        } else {//specified within the text
                            endIndex += lengthList.elementAt(i).intValue();
                        }
                        newLineText.delete(location.position-1, endIndex);
                        // The consumed entry is dropped from both lists; after i-- the matching
                        // length sits at i+1 because lengthList carries the extra leading entry.
                        locationList.remove(i--);
                        lengthList.remove(i+1);
                    }
                }
                addlInfoSB.append(newLineText);
                addlInfoSB.append('\n');
                // Continued statements span several elements, so the preview moves on to the next
                // element for which show returns false and repeats the deletions there.
                if(parser.isContinuedElement(element)){
                    do{
                        element++;
                    }while(_view.show(element) && element < _view.elements());
                    // stop once past the last element
                    if(element > _view.elements())
                        break; //break if the last line
                } else {
                    break;
                }
            } while (true); // need to find the end of the continuation lines or eof
        } else {
            StringBuilder newLineText = new StringBuilder(_view.elementText(element));
            // getErrorLength also runs the comma adjustment, so the preview deletes the operand
            // together with its neighbouring comma.
            int length = getErrorLength(null, null);
            int endIndex = _location.position-1 + length;
            newLineText.delete(_location.position-1, endIndex);
            addlInfoSB.append(newLineText);
            addlInfoSB.append('\n');
        }
        addlInfoSB.append("...</pre>"); //$NON-NLS-1$
        return addlInfoSB.toString();
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getImage()
     */
    public Image getImage() {
        return getImage(REMOVE_IMAGE_KEY);
    }

    private String getListText() {
        if(_listText == null){
            // Locates each operand to remove on the error's line and records the text found there,
            // passing findOperand the locations already recorded.
            Vector<String> operands = getOperandList();
            StringBuilder operandString = new StringBuilder();
            _locationMap = new HashMap<LpexDocumentLocation, String>();
            for(String operand : operands){
                if(operandString.length()>0)
                    operandString.append(',');
                LpexDocumentLocation currLocation = findOperand(operand, _error.getLineNum(), -1, false, _locationMap.keySet());
                String operandText = getOperandText(currLocation);

                operandString.append(operandText);
                _locationMap.put(currLocation, operandText);
            }
            _listText = operandString.toString();
        }
        return _listText;
    }

    private Vector<String> getOperandList() {
        if(_removeOperands == null){
            _removeOperands = new Vector<String>();

            // Maps indexes to operand strings in the order of the index list.
            for(int i : _opsToRemoveIndexList) {
                _removeOperands.add(_error.getOperandList().elementAt(i));
            }
        }
        return _removeOperands;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getLocationForInsertion()
     */
    public LpexDocumentLocation getLocationForInsertion() {
        if(_location == null){
            // Fills _locationMap, from which the earliest location is chosen.
            getListText();
            LpexDocumentLocation loc;
            Iterator<LpexDocumentLocation> it = _locationMap.keySet().iterator();
            while(it.hasNext()){
                loc = it.next();
                if(_location==null || 
                        loc.element < _location.element || 
                        (loc.element == _location.element && loc.position < _location.position))
                    _location = loc;
            }
            // Example line "   MVC A,B,C": removing C at position 12 finds ',' at index 10, so the
            // entry becomes ",C" at position 11; removing A at position 8 finds ',' right after
            // it, so the entry becomes "A,".
            if(_removeOperands.size()==1){ 
                //if deleting it will be the entire operand so append a comma if it will be adjacent to another operand
                if(_view.elementText(_location.element).charAt(_location.position-2)==','){
                    _locationMap.put(_location, ","+_locationMap.get(_location));//$NON-NLS-1$
                    // Moves the location back one column onto the comma so that the deletion
                    // starts there; this changes the object that is also the map key.
                    _location.position--;
                } else if(_view.elementText(_location.element).length()>=_location.position+_locationMap.get(_location).length() &&
                        _view.elementText(_location.element).charAt(_location.position+_locationMap.get(_location).length()-1)==','){
                    _locationMap.put(_location, _locationMap.get(_location)+",");//$NON-NLS-1$
                }
            }
        }
        return _location;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getReplacementText()
     */
    public String getReplacementText() {
        // Only builds the operand strings; the returned value stays null in the single-operand
        // case, so this branch returns "" on every call.
        if(_removeOperands == null) // get the text for the replacement and cache it (also caches the locations)
            getOperandList();
        if(_replacementText == null) {
            if(_removeOperands.size()==1)     
                return ""; //just delete the one operand, no need for more info //$NON-NLS-1$
            else{
                /*
                 * Set up the locations list and replacement text list to define all the deletions.
                 * The first deletion is what _replacementText/_errorLength represents.
                 * Operands are removed as the line is traversed, and the remaining locations
                 * are adjusted for the text removed.
                 */
                if(_replacementTextList==null){
                    _replacementTextList = new Vector<String>();
                    _locations = new Vector<LpexDocumentLocation>();
                    _replacementLength = new Vector<Integer>();
                    _useTemplates = new Vector<Boolean>();
                }
                LpexDocumentLocation prevLocation = getLocationForInsertion();
                // Holds each line's text after the removals done so far, so that later comma
                // checks on the same line see the edited text.
                HashMap<Integer, String> newLines = new HashMap<Integer, String>();
                // A separate copy of the keys that is iterated and handed to adjustLocations,
                // which moves later locations on the same line.
                Vector<LpexDocumentLocation> keySet = new Vector<LpexDocumentLocation>();
                Iterator<LpexDocumentLocation> iterator = _locationMap.keySet().iterator();
                while(iterator.hasNext()){
                	keySet.add(iterator.next());
                }
                Iterator<LpexDocumentLocation> locations = keySet.iterator();
                do{
                    String fullLineText = null;
                    if(!newLines.containsKey(prevLocation.element))
                        fullLineText = _view.elementText(prevLocation.element);
                    else
                        fullLineText = newLines.get(prevLocation.element);
                    StringBuilder newLineText = new StringBuilder();
                    String opText = _locationMap.get(prevLocation);
                    boolean adjustedOpText = false;
                    // A comma before the operand is removed with it; otherwise a comma after it is
                    // removed, as in getLocationForInsertion, so exactly one separator goes.
                    if(fullLineText.charAt(prevLocation.position-2)==','){
                        adjustedOpText = true;
                        prevLocation.position--;
                        opText = ","+opText;//$NON-NLS-1$
                        _locationMap.put(prevLocation, opText);
                    }           
                    newLineText.append(fullLineText.substring(0, prevLocation.position-1));
                    if(!adjustedOpText && fullLineText.length()>=prevLocation.position+opText.length() && 
                            fullLineText.charAt(prevLocation.position+opText.length()-1)==','){
                        opText = opText + ",";//$NON-NLS-1$
                        _locationMap.put(prevLocation, opText);
                    }
                    newLineText.append(fullLineText.substring(prevLocation.position-1+opText.length()));
                    newLines.put(prevLocation.element, newLineText.toString());
                    // The first pass sets _replacementText and _errorLength; every later pass
                    // appends an entry to the four parallel lists.
                    if(_replacementText != null){
                        _replacementTextList.add(""); //$NON-NLS-1$
                        _useTemplates.add(Boolean.valueOf(false));
                        _locations.add(prevLocation);
                        _replacementLength.add(Integer.valueOf(opText.length()));
                    } else {
                        _replacementText=""; //$NON-NLS-1$
                        _errorLength=opText.length();
                    }
                    adjustLocations(keySet, prevLocation, opText.length());
                    if(locations.hasNext()){
                        LpexDocumentLocation newLoc = locations.next();
                        // The earliest location was handled by the first pass, so it is skipped
                        // when the HashMap iteration order reaches it.
                        if(newLoc != _location)
                            prevLocation = newLoc;
                        else if (locations.hasNext())
                            prevLocation = locations.next();
                        else 
                            prevLocation = null;
                    } else 
                        prevLocation = null;
                }while(prevLocation!=null);
            }
        }
        return _replacementText;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#useTemplateProposal()
     */
    public boolean useTemplateProposal() {
        return false;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getErrorEndChar(org.eclipse.core.resources.IMarker)
     */
    public int getErrorEndChar(IMarker marker) {
        return 0;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getErrorLength(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public int getErrorLength(IMarker marker, IDocument document) {
        // In the single-operand case the length of the map entry includes any comma added by
        // getLocationForInsertion.
        if(_removeOperands.size()==1) 
            return _locationMap.get(getLocationForInsertion()).length(); //just delete the one operand, no need for more info
        else if(_location == null)
            getReplacementText();
        return _errorLength;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getErrorStartChar(org.eclipse.core.resources.IMarker)
     */
    public int getErrorStartChar(IMarker marker) {
        // The start offset is 0 because the deletion begins at the location from
        // getLocationForInsertion.
        return 0;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.hlasm.HLAsmSyntaxErrorResolution#getQuickFixName(org.eclipse.core.resources.IMarker,org.eclipse.jface.text.IDocument)
     */
    public String getQuickFixName(IMarker marker, IDocument document) {
        if(_isMoreThanOne)
            return NLS.bind(HLAsmSyntaxResources.HLASM_REMOVE_OPERANDS, getDisplayString());
        else
            return NLS.bind(HLAsmSyntaxResources.HLASM_REMOVE_OPERAND, getDisplayString());
    }

    /**
     * Calls getListText for its caching side effects, then joins the operand strings from the
     * error by index.
     */
    private String getDisplayString() {
        StringBuilder text = new StringBuilder();
        getListText();
        Iterator <Integer> it = _opsToRemoveIndexList.iterator();
        while(it.hasNext()){
            int index = it.next().intValue();
            if(text.length()>0)
                text.append(',');
            text.append(_error.getOperandList().elementAt(index));
        }
        return text.toString();
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorMultiLineResolution#getUseTemplates()
     */
    public Vector<Boolean> getUseTemplates() {
        if(_useTemplates==null) // compute all the data
            getReplacementText();
        return _useTemplates;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorMultiLineResolution#getErrorLengthList(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public Vector<Integer> getErrorLengthList(IMarker marker, IDocument document) {
        if(_replacementLength==null) // compute all the data
            getReplacementText();
        return _replacementLength;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorMultiLineResolution#getLocationsList(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public Vector<LpexDocumentLocation> getLocationsList(IMarker marker, IDocument document) {
        // Not computed here; it stays null until getReplacementText has run for a removal of
        // several operands.
        return _locations;
    }

    /**
     * @see com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorMultiLineResolution#getReplacementTextList(org.eclipse.core.resources.IMarker, org.eclipse.jface.text.IDocument)
     */
    public Vector<String> getReplacementTextList(IMarker marker, IDocument document) {
        if(_replacementTextList==null) // compute all the data
            getReplacementText();
        return _replacementTextList;
    }

    /**
     * Shift back all the locations in newLocations on the same element that lie past location.position.
     * 
     * @param newLocations list to modify
     * @param location location to use to determine whether to adjust
     * @param adjustLen adjustment amount
     */
    private void adjustLocations(Vector<LpexDocumentLocation> newLocations, LpexDocumentLocation location, int adjustLen) {
        Iterator<LpexDocumentLocation> it = newLocations.iterator();
        while(it.hasNext()){
            LpexDocumentLocation currLocation = it.next();
            // Only locations on the same element and to the right of the removed text move left by
            // the removed length; earlier ones keep their columns.
            if(!currLocation.equals(location) && currLocation.element == location.element && location.position<currLocation.position)
                currLocation.position-=adjustLen;
        }
    }

}
