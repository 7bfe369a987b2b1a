/*
 * Base for named symbols that collect where they are defined or used: plain references and operand
 * references are kept in two lists and returned together as children. During a model refresh,
 * updateItem decides whether a freshly parsed symbol is the same one, by name or by a shared
 * reference line, then takes over its lists and parameter flags. isDeclared judges from those
 * lists whether a definition exists.
 */
package com.ibm.lpex.hlasm.model;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class models general symbols.
 */
public abstract class Symbol implements ISymbol {

    /**
     * Set only through setIsParameter; for parameters, updateItem compares reference positions as
     * well as lines.
     */
    protected boolean _isParameter;

    /** True for a keyword macro parameter (written NAME= in the prototype). */
    protected boolean _isKeyedParameter;

    protected String _name;

    protected Vector<IReference> _operandReferences;

    protected Vector<IHLAsmItem> _outlineViewItems;

    protected IHLAsmItem _parent;

    protected Vector<IReference> _references;

    /**
     * _isKeyedParameter keeps its default false; all lists start empty.
     */
    protected Symbol(String name) {
        _name = name;
        _references = new Vector<IReference>();
        _operandReferences = new Vector<IReference>();
        _outlineViewItems = new Vector<IHLAsmItem>();
        _isParameter = false;
        _parent = null;
    }

    /**
     * Null is dropped, but unlike in Section, duplicates are kept.
     */
    public void addOperandReference(IReference reference) {
        if (reference != null) {
            _operandReferences.add(reference);
        }

    }

    public void addReference(IReference reference) {
        if (reference != null) {
            _references.add(reference);
        }
    }

    /**
     * Matches any Symbol with exactly the same name, case included, whatever its subclass.
     */
    public boolean equalsForExpand(IHLAsmItem item) {
        if (item instanceof Symbol && item.getName().equals(getName())) {
            return true;
        }
        return false;
    }

    /**
     * Needs at least one reference on each side and compares only the lines of the first ones; a
     * symbol with no references never matches.
     */
    public boolean equalsForSelection(IHLAsmItem item) {
        if (item instanceof Symbol) {
            Vector<IReference> itemReference = item.getReferences();
            if (itemReference.size() > 0 && _references.size() > 0) {
                HLAsmLocation firstLoc = _references.elementAt(0).getLocation();
                HLAsmLocation secondLoc = itemReference.elementAt(0).getLocation();
                if (firstLoc.line == secondLoc.line) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Plain references first, then operand references, in a new vector.
     */
    public Vector<IHLAsmItem> getChildren() {
        Vector<IHLAsmItem> children = new Vector<IHLAsmItem>();
        if (_references != null) {
            children.addAll(_references);
        }
        if (_operandReferences != null) {
            children.addAll(_operandReferences);
        }
        return children;
    }

    public abstract String getIcon();

    public String getName() {
        return _name;
    }

    public Vector<IReference> getOperandReferences() {
        return _operandReferences;
    }

    public Vector<IHLAsmItem> getOutlineViewItems() {
        return _outlineViewItems;
    }

    public IHLAsmItem getOutlineViewParent() {
        return _parent;
    }

    public Vector<IReference> getReferences() {
        return _references;
    }

    public boolean isParameter() {
        return _isParameter;
    }

    public void setIsParameter(boolean isParameter) {
        _isParameter = isParameter;
    }

    public boolean isKeyedParameter() {
        return _isKeyedParameter;
    }

    public void setIsKeyedParameter(boolean isKeyedParameter) {
        _isKeyedParameter = isKeyedParameter;
    }

    public void setOutlineViewParent(IHLAsmItem parent) {
        _parent = parent;
    }

    public String toString() {
        return _name;
    }

    public boolean updateItem(IHLAsmItem item, Vector<IHLAsmItem> updatedItems) {
        if (item instanceof Symbol) {
            ISymbol symbol = (ISymbol) item;
            boolean found = false;
            // The name test ignores case, e.g. LOOP matches loop, and this symbol keeps its own
            // spelling.
            if (getName().equalsIgnoreCase(symbol.getName())) {
                found = true;
            } else {
                Vector<IReference> references = symbol.getReferences();
                for (int i = 0; !found && i < _references.size(); i++) {
                    IReference myReference = _references.elementAt(i);
                    for (int j = 0; !found && j < references.size(); j++) {
                        IReference otherReference = references.elementAt(j);
                        if (myReference.getLocation().line == otherReference.getLocation().line) {
                            if (!symbol.isParameter()
                                || myReference.getLocation().position == otherReference
                                    .getLocation().position) {
                                found = true;
                            }
                        }
                    }
                }
                // Only a match by reference adopts the other symbol's name.
                if (found)
                    _name = item.getName();
            }

            // The lists are taken over by reference, not copied, together with both parameter
            // flags; the cast is covered by the instanceof check.
            if (found) {
                _references = symbol.getReferences();
                _operandReferences = symbol.getOperandReferences();
                _outlineViewItems = symbol.getOutlineViewItems();
                setIsParameter(symbol.isParameter());
                setIsKeyedParameter(((Symbol) item).isKeyedParameter());
                return true;
            }

        }
        return false;
    }

    /**
     * Declared when any plain or operand reference is at position 1, or any operand reference
     * comes from GBLA, GBLB, GBLC, LCLA, LCLB or LCLC; the name comparison is case-sensitive, so
     * "gbla" does not count.
     */
    public boolean isDeclared() {
        if (null != _operandReferences) {
            Iterator operands = _operandReferences.iterator();
            while (operands.hasNext()) {
                IReference myRef = (IReference) operands.next();
                if (myRef.getLocation().position == 1) {
                    return true;
                }
                if (null != myRef.getInstructionName()
                    && (myRef.getInstructionName().equals("GBLA")
                        || myRef.getInstructionName().equals("GBLB")
                        || myRef.getInstructionName().equals("GBLC")
                        || myRef.getInstructionName().equals("LCLA")
                        || myRef.getInstructionName().equals("LCLB") || myRef.getInstructionName()
                        .equals("LCLC")))
                    return true;

            }
        }

        if (null != _references) {
            Iterator references = _references.iterator();
            while (references.hasNext()) {
                IReference myRef = (IReference) references.next();
                if (myRef.getLocation().position == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
