/*
 * Presents all sections as the Sections category under a localized name and fixed icon; children
 * and outline items are each new vectors holding the same sections in stored order.
 */
package com.ibm.lpex.hlasm.model;

import com.ibm.lpex.hlasm.HLAsmResources;

import java.util.Vector;

/**
 * This class models the Sections category.
 */
public class SectionList extends CategoryList {

    private static final String COPYRIGHT = " Licensed Materials - Property of Example Corp. LPEX Editor. \ufffd Copyright Example Corp. 2006, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    Vector<ISection> _sections;

    /**
     * Keeps the given vector itself, so later additions to it appear in the next call.
     */
    public SectionList(Vector<ISection> sections) {
        _sections = sections;
    }

    public Vector<IHLAsmItem> getChildren() {
        Vector<IHLAsmItem> children = new Vector<IHLAsmItem>();
        children.addAll(_sections);
        return children;
    }

    public String getName() {
        return HLAsmResources.message("HLASM.sections");
    }

    public Vector<IHLAsmItem> getOutlineViewItems() {
        Vector<IHLAsmItem> children = new Vector<IHLAsmItem>();
        children.addAll(_sections);
        return children;

    }

    public String getIcon() {
        return "sections_obj.gif";
    }

}
