/*
 * Holds what belongs to one assembler section in the outline: plain items, the references naming
 * the section, operand references, and other sections linked through _sections. Items arrive
 * through addItem or by unpacking a symbol's children, which are sorted by type into the three
 * lists. The outline item vector is a cache of _items that addItem clears and the getter refills.
 * On a model refresh, updateItem matches a new section by name or start line and takes over its
 * contents, lists included.
 */
package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.HLAsmResources;

import java.util.Vector;

/**
 * Base class for the sections of the model.
 */
public abstract class Section implements ISection {
    
    private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. LPEX Editor. \ufffd Copyright Example Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    protected boolean _firstSection = false;
    
    /**
     * Emptied by addItem and rebuilt from _items by getOutlineViewItems when empty.
     */
    protected Vector<IHLAsmItem> _outlineViewItems;

    protected Vector<ISection> _sections;

    protected Vector<IHLAsmItem> _items;

    protected Vector<IReference> _references;

    protected Vector<IReference> _operandReferences;

    protected IReference _startReference;

    protected IReference _endReference;

    protected ISymbol _symbol;

    /**
     * An unnamed section gets a null symbol and starts empty; a named one at once absorbs the
     * symbol's references and items.
     */
    public Section(ISymbol symbol) {
        _symbol = symbol;
        _references = new Vector<IReference>();
        _operandReferences = new Vector<IReference>();
        _items = new Vector<IHLAsmItem>();
        _outlineViewItems = new Vector<IHLAsmItem>();
        _sections = new Vector<ISection>();
        if (symbol != null) {
            addSymbolItems(symbol);
        }
    }

    /**
     * Items with an empty name are ignored, not even parented. The section's own symbol is never
     * stored as an item; its children are unpacked instead.
     */
    public void addItem(IHLAsmItem item) {
        if (item.getName().length() > 0) {
            if (item == _symbol) {
                addSymbolItems((ISymbol) item);
            } else {
                if (!_items.contains(item)) {
                    _items.add(item);
                } else if (item instanceof Macro && !((Macro) item).isInternal()) {
                    _items.add(item);
                }
            }
            item.setOutlineViewParent(this);
            // Swapping a filled cache for a new empty vector makes the next getOutlineViewItems
            // rebuild it; an empty cache is left in place.
            if (_outlineViewItems.size() > 0) {
                _outlineViewItems = new Vector<IHLAsmItem>();
            }
        }
    }

    public void addOperandReference(IReference reference) {
        if (!_operandReferences.contains(reference)) {
            _operandReferences.add(reference);
        }
    }

    public void addReference(IReference reference) {
        if (!_references.contains(reference)) {
            _references.add(reference);
        }
    }

    /**
     * Refusing this section keeps the one-level merge in getReferences from adding its own list
     * twice.
     */
    public void addSection(ISection section) {
        if (section != null && section != this) {
            _sections.add(section);
        }
    }

    /**
     * Anything that is not a reference goes through addItem, so the empty-name and duplicate rules
     * apply to it.
     */
    private void addSymbolItems(ISymbol symbol) {
        Vector<IHLAsmItem> children = symbol.getChildren();
        for (int i = 0; i < children.size(); i++) {
            IHLAsmItem temp = children.elementAt(i);
            // OperandReference is a subclass of Reference, so it is checked first
            if (temp instanceof OperandReference) {
                addOperandReference((OperandReference) temp);
            } else if (temp instanceof Reference) {
                addReference((Reference) temp);
            } else {
                addItem(temp);
            }
        }
    }

    /**
     * References, then items, then operand references, in a new vector; linked sections are not
     * included.
     */
    public Vector<IHLAsmItem> getChildren() {
        Vector<IHLAsmItem> children = new Vector<IHLAsmItem>();
        if (_references != null) {
            children.addAll(_references);
        }
        if (_items != null) {
            children.addAll(_items);
        }
        if (_operandReferences != null) {
            children.addAll(_operandReferences);
        }
        return children;
    }

    public IReference getEndReference() {
        return _endReference;
    }

    public abstract String getIcon();

    /**
     * With no symbol, the localized text is wrapped in angle brackets, falling back to ">Unnamed<"
     * when no text is found.
     */
    public String getName() {
        if (_symbol == null) {
            String unnamed = HLAsmResources.message("HLASM.unnamed");
            if (unnamed == null || unnamed.length() == 0)
                unnamed = "Unnamed";
            return new StringBuilder(">").append(unnamed).append("<").toString();
        }
        return _symbol.getName();
    }

    public Vector<IReference> getOperandReferences() {
        return getOperandReferences(true);
    }

    /**
     * With true, returns a new vector holding this section's operand references followed by each
     * linked section's own list, one level deep; with false, returns the live list, which
     * updateItem takes over.
     */
    public Vector<IReference> getOperandReferences(boolean includeDisjointedSections) {
        if (includeDisjointedSections) {
            Vector<IReference> tempRefs = new Vector<IReference>();
            tempRefs.addAll(_operandReferences);
            for (int i = 0; i < _sections.size(); i++) {
                tempRefs.addAll((_sections.elementAt(i)).getOperandReferences(false));
            }
            return tempRefs;
        }
        return _operandReferences;
    }

    /**
     * Returns the cache itself, not a copy.
     */
    public Vector<IHLAsmItem> getOutlineViewItems() {
        synchronized (_outlineViewItems) {
            if (_outlineViewItems.size() == 0 && null != _items)
                _outlineViewItems.addAll(_items);
        }
        return _outlineViewItems;
    }

    public IHLAsmItem getOutlineViewParent() {
        return null;
    }

    public Vector<IReference> getReferences() {
        return getReferences(true);
    }

    public Vector<IReference> getReferences(boolean includeDisjointedSections) {
        if (includeDisjointedSections) {
            Vector<IReference> tempRefs = new Vector<IReference>();
            tempRefs.addAll(_references);
            for (int i = 0; i < _sections.size(); i++) {
                tempRefs.addAll((_sections.elementAt(i)).getReferences(false));
            }
            return tempRefs;
        }
        return _references;
    }

    public Vector<ISection> getSections() {
        return _sections;
    }

    public IReference getStartReference() {
        return _startReference;
    }

    public ISymbol getSymbol() {
        return _symbol;
    }

    public boolean isFirstSection() {
        return _firstSection;
    }

    /**
     * Compares start lines only, not positions; both sections need a start reference.
     */
    private boolean isStartFirstStartReferenceEqual(ISection otherSection) {
        HLAsmLocation first = getStartReference().getLocation();
        HLAsmLocation second = otherSection.getStartReference().getLocation();
        if (first.line == second.line) {
            return true;
        }
        return false;
    }

    public boolean isUnnamed() {
        if (_symbol == null) {
            return true;
        }
        return false;
    }

    public void removeItem(IHLAsmItem item) {
        _items.remove(item);
    }

    public void setEndReference(IReference reference) {
        if (reference != null) {
            for (int i = 0; i < _items.size(); i++) {
                if (_items.elementAt(i) instanceof Using) {
                    Using using = (Using) _items.elementAt(i);
                    if (using.getDropReference() == null) {
                        if (reference.getInstruction() == null) {
                            using
                                .setDropReference(new DropReference(reference.getLocation().line + 1,
                                    reference.getLocation().position, reference
                                        .getInstructionName(), null, ""));
                        } else {
                            using
                                .setDropReference(new DropReference(reference.getLocation().line + 1,
                                    reference.getLocation().position, reference.getInstruction(),
                                    null, ""));
                        }
                    }
                }
            }
        }
        _endReference = reference;
    }

    public void setFirstSection(boolean firstSection) {
        _firstSection = firstSection;
    }

    public void setOutlineViewParent(IHLAsmItem parent) {
        // does nothing
    }

    /**
     * Unlike addReference, no duplicate check is made before appending.
     */
    public void setStartReference(IReference reference) {
        _startReference = reference;
        _references.add(reference);
    }

    public String toString() {
        return getName();
    }

    /**
     * Matches by equal name, or else by start line, in which case it also takes the other's symbol
     * and thus its name. A section already in updatedItems reports a match but is left unchanged,
     * so it is refreshed at most once per pass.
     */
    public boolean updateItem(IHLAsmItem item, Vector<IHLAsmItem> updatedItems) {
        if (item instanceof ISection) {
            ISection otherSection = (ISection) item;
            boolean found = false;
            if ((otherSection.getName()).equals(getName())) {
                found = true;
            } else if (isStartFirstStartReferenceEqual(otherSection)) {
                found = true;
                _symbol = otherSection.getSymbol();
            }
            if (found) {
                if (updatedItems.contains(this)) {
                    return true;
                }
                _outlineViewItems = new Vector<IHLAsmItem>();
                // For a Section, this is its cached outline vector itself, so both sections share
                // it.
                _items = otherSection.getOutlineViewItems();
                // Order matters: _items is already replaced, so setEndReference gives drop
                // references to the usings taken from the other section, while the start appended
                // here goes to the old _references list, which is replaced just after.
                setStartReference(otherSection.getStartReference());
                setEndReference(otherSection.getEndReference());
                // getReferences(false) returns the other section's own list, so these two
                // assignments take over its lists, not copies.
                _references = otherSection.getReferences(false);
                _operandReferences = otherSection.getOperandReferences(false);
                updatedItems.add(this);
                _sections = otherSection.getSections();
                setFirstSection(otherSection.isFirstSection());
                return true;
            }
        }
        return false;
    }

}
