/*
 * Models one occurrence of a symbol at a line and position, carrying either the instruction object
 * or just the name of the instruction that produced it. Sections and symbols store these as leaf
 * children: the add methods do nothing and the child accessors return null. During a model
 * refresh, matching relies on location alone.
 */
package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.instructions.IInstruction;

import java.util.Vector;

/**
 * This class models the reference to a symbol in the outline view.
 */
public class Reference implements IReference {

    private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. LPEX Editor. \ufffd Copyright Example Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    protected IInstruction _instruction;

    protected String _instructionName;

    protected HLAsmLocation _location;

    protected IHLAsmItem _parent;

    protected ISymbol _symbol;

    /**
     * Each constructor stores one source of the instruction name and nulls the other, and
     * getInstructionName picks whichever is set.
     */
    protected Reference(int line, int position, IInstruction instruction, ISymbol symbol) {
        _location = new HLAsmLocation(line, position);
        _instruction = instruction;
        _instructionName = null;
        _symbol = symbol;
    }

    protected Reference(int line, int position, String instructionName, ISymbol symbol) {
        _location = new HLAsmLocation(line, position);
        _instructionName = instructionName;
        _instruction = null;
        _symbol = symbol;
    }

    public void addOperandReference(IReference reference) {
    }

    public void addReference(IReference reference) {
    }

    /**
     * Equal means both instruction names are null or equal, the same symbol object (identity, not
     * name) and the same line and position; Section relies on this through contains to skip
     * duplicate references.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Reference) {
            HLAsmLocation locA = ((Reference) obj).getLocation();
            HLAsmLocation locB = getLocation();
            if (obj instanceof Reference) {
                Reference item = (Reference) obj;
                String instructionA = item.getInstructionName();
                if (null != instructionA && null == getInstructionName())
                    return false;
                if ((null == instructionA && null != getInstructionName()))
                    return false;
                if ((instructionA == getInstructionName() || instructionA
                    .equals(getInstructionName()))
                    && item.getSymbol() == _symbol
                    && (locA.line == locB.line && locA.position == locB.position))
                    return true;
            }
        }
        return false;
    }

    public boolean equalsForExpand(IHLAsmItem item) {
        if (item instanceof Reference) {
            HLAsmLocation loc = ((Reference) item).getLocation();
            if (loc.line == _location.line && loc.position == _location.position)
                return true;
            return false;
        }
        return false;
    }

    public boolean equalsForSelection(IHLAsmItem item) {
        return false;
    }

    public Vector<IHLAsmItem> getChildren() {
        return null;
    }

    public String getIcon() {
        return null;
    }

    public IInstruction getInstruction() {
        return _instruction;
    }

    /**
     * Prefers the stored name; otherwise HLAsmModel derives it from the instruction object.
     */
    public String getInstructionName() {
        if (null != _instructionName)
            return _instructionName;
        return HLAsmModel.getInstructionName(_instruction);
    }

    public HLAsmLocation getLocation() {
        return _location;
    }

    public String getName() {
        return getInstructionName();
    }

    public Vector<IReference> getOperandReferences() {
        return null;
    }

    public Vector<IHLAsmItem> getOutlineViewItems() {
        return null;
    }

    public IHLAsmItem getOutlineViewParent() {
        return _parent;
    }

    public Vector<IReference> getReferences() {
        return null;
    }

    public ISymbol getSymbol() {
        return _symbol;
    }

    /**
     * Zero when no symbol is attached; e.g. a symbol named LOOP gives 4.
     */
    public int getSymbolLength() {
        if (_symbol != null) {
            return _symbol.getName().length();
        }
        return 0;
    }

    public void setOutlineViewParent(IHLAsmItem parent) {
        _parent = parent;
    }

    public String toString() {
        return _instruction + "   " + _location.toString();
    }

    /**
     * equalsForSelection is always false here, so the result depends on location alone and
     * updatedItems is left untouched.
     */
    public boolean updateItem(IHLAsmItem item, Vector<IHLAsmItem> updatedItems) {
        if (equalsForExpand(item) || equalsForSelection(item))
            return true;

        return false;
    }

}
