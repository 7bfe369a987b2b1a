/*
 * Holds the compile listing choices, which are nine on/off flags plus a list file name, and moves
 * them to and from a persistence list of Item objects. populatePersistenceListWithControlTypes
 * writes the flags as one ButtonItem array under "Compile_Buttons_Listing" and the name as a
 * TextItem under "Compile_Text_List_Filename". intializeFromList reads the same tags and button
 * data strings back, so those strings must stay identical in both. getCompileOptions does not read
 * the fields; it asks a SubstitutionEngine to resolve each setting for a given resource under
 * getID() and joins the results into "-Wc," compiler options.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileListingOptionsObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

/**
 * Instances are created either fresh with an optional id or as a copy of another instance under a
 * new name.
 */
class C89RemoteCompileListingOptionsObject extends AbstractTargetSystemBuildingBlockObject
        implements IRemoteCompileListingOptionsObject {


    /**
     * These defaults, with only listing on, stay in effect until intializeFromList finds a
     * matching persisted value.
     */
    private boolean aggregate = false;
    private boolean attribute = false;
    private boolean full = false;
    private boolean offset = false;
    private boolean showinc = false;
    private boolean xref = false;
    private boolean expmac = false;
    private boolean listing = true;
    private boolean source = false;
    /**
     * This default string is stored as-is; getCompileOptions takes the file name from the
     * substitution engine, not from this field.
     */
    private String listFileName = "&RX.lst";

    /**
     * This is the base identifier that getID joins with the object's name; both constructors that
     * take an id replace it only when the id is non-null.
     */
    private String _ID = "com.ibm.tpf.target.systems.buildandlinkoptions.compileListings";

    public C89RemoteCompileListingOptionsObject(String nameIn, String id) {
        super(nameIn);
        if (id != null)
            _ID = id;
    }

    public C89RemoteCompileListingOptionsObject(String nameIn, ConnectionPath connectionPathIn, String id) {
        super(nameIn, connectionPathIn);
        if (id != null)
            _ID = id;
    }

    /**
     * The copy takes every flag, the list file name and the base id from oldObject, so getID
     * differs from the source only by name.
     */
    public C89RemoteCompileListingOptionsObject(String nameIn, C89RemoteCompileListingOptionsObject oldObject) {
        super(nameIn, oldObject);
        aggregate = oldObject.isAggregate();
        attribute = oldObject.isAttribute();
        full = oldObject.isFull();
        offset = oldObject.isOffset();
        showinc = oldObject.isShowinc();
        xref = oldObject.isXref();
        expmac = oldObject.isExpmac();
        listing = oldObject.isListing();
        source = oldObject.isSource();
        listFileName = oldObject.getListFileName();
        _ID = oldObject._ID;
    }

    /* This method is used to initialize instance variables
     * (i.e. aggregate, attribute, etc. with values
     * from persistence).
     * This method should initialize all of the instance variables.
     *
     * The list consists of Item objects, that correspond to the UI
     * components. The item object is unique to the UI component
     * control type (e.g. check box, radio button etc. )
     */
    protected void intializeFromList() {

        // A null or empty list leaves every field at its current value.
        if (list == null || list.isEmpty()) {
            return;
        }

        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Item element = (Item) iter.next();
            if (element != null) {
                String tag = element.getName();
                Object obj = element.getObj();
                // Items with any other tag, and a button array stored in any other form, are
                // ignored.
                if (tag.equals("Compile_Buttons_Listing")) {
                    /*
                     * This widget represents the
                     * collection of buttons (i.e. Aggregate, Attribute, etc.)
                     */
                    if (obj instanceof ButtonItem[]) {
                        ButtonItem[] buttons = (ButtonItem[]) obj;
                        ButtonItem button = null;
                        for (int i = 0; i < buttons.length; i++) {
                            button = buttons[i];

                            // Buttons are matched by their data string, not by position, so array
                            // order does not matter, unknown data strings are skipped, and a flag
                            // missing from the array keeps its earlier value.
                            if (button.getData().equals("Compile_Button_AGGREGATE")) {
                                aggregate = button.getSelection();
                            } else if (button.getData().equals("Compile_Button_ATTRIBUTE")) {
                                attribute = button.getSelection();
                            } else if (button.getData().equals("Compile_Button_FULL")) {
                                full = button.getSelection();
                            } else if (button.getData().equals("Compile_Button_OFFSETCheckbox")) {
                                offset = button.getSelection();
                            } else if (button.getData().equals("Compile_Button_SHOWINC")) {
                                showinc = button.getSelection();
                            } else if (button.getData().equals("Compile_Button_XREF")) {
                                xref = button.getSelection();
                            } else if (button.getData().equals("Compile_Button_LIST")) {
                                listing = button.getSelection();
                            } else if (button.getData().equals("Compile_Button_SOURCE")) {
                                source = button.getSelection();
                            } else if (button.getData().equals("Compile_Button_EXPMAC")) {
                                expmac = button.getSelection();
                            }
                        }
                    }
                } else if (tag.equals("Compile_Text_List_Filename")) {
                    // The cast relies on this tag always holding a TextItem, which is what
                    // populatePersistenceListWithControlTypes writes.
                    listFileName = ((TextItem) obj).getText();
                }
            }
        }
    }

    /*
     * This method is used to populate the persistance list
     * The list consists of Item objects, that correspond to the UI
     * components. The item object is unique to the UI component
     * control type (e.g. check box, radio button etc. )
     */
    protected void populatePersistenceListWithControlTypes() {

        // The data strings here must match those checked in intializeFromList and named in
        // getCompileOptions; the offset flag uses "Compile_Button_OFFSETCheckbox", not a plain
        // OFFSET name.
        ButtonItem AGGREGATEButton = new ButtonItem("Compile_Button_AGGREGATE",
                aggregate);
        ButtonItem ATTRIBUTEButton = new ButtonItem("Compile_Button_ATTRIBUTE",
                attribute);
        ButtonItem FULLButton = new ButtonItem("Compile_Button_FULL",
                full);
        ButtonItem OFFSETButton = new ButtonItem("Compile_Button_OFFSETCheckbox",
                offset);
        ButtonItem SHOWINCButton = new ButtonItem("Compile_Button_SHOWINC",
                showinc);
        ButtonItem XREFButton = new ButtonItem("Compile_Button_XREF",
                xref);
        ButtonItem EXPMACButton = new ButtonItem("Compile_Button_EXPMAC",
                expmac);
        ButtonItem LISTButton = new ButtonItem("Compile_Button_LIST",
                listing);
        ButtonItem SOURCEButton = new ButtonItem("Compile_Button_SOURCE",
                source);
        ButtonItem[] lstButtons = new ButtonItem[]{AGGREGATEButton, ATTRIBUTEButton, FULLButton,
                OFFSETButton, SHOWINCButton, XREFButton, EXPMACButton, LISTButton, SOURCEButton};
        addToList("Compile_Buttons_Listing", lstButtons);

        addToList("Compile_Text_List_Filename", new TextItem(listFileName));
    }

    /**
     * Values go into the persistence list in the same form as the control types, so one method
     * serves both.
     */
    protected void populatePersistenceListWithValues() {
        populatePersistenceListWithControlTypes();
    }

    public String getID() {
        // The result combines the base id with the current name, so renaming the object changes
        // the id that getCompileOptions passes to the substitution engine.
        return TargetSystemUtil.concatIDWithName(_ID, name);
    }


    /**
     * @return Returns the aggregate.
     */
    public boolean isAggregate() {
        return aggregate;
    }

    /**
     * @param aggregateIn The aggregate to set.
     */
    public void setAggregate(boolean aggregateIn) {
        aggregate = aggregateIn;
    }

    /**
     * @return Returns the attribute.
     */
    public boolean isAttribute() {
        return attribute;
    }

    /**
     * @param attributeIn The attribute to set.
     */
    public void setAttribute(boolean attributeIn) {
        attribute = attributeIn;
    }

    /**
     * @return Returns the expmac.
     */
    public boolean isExpmac() {
        return expmac;
    }

    /**
     * @param expmacIn The expmac to set.
     */
    public void setExpmac(boolean expmacIn) {
        expmac = expmacIn;
    }

    /**
     * @return Returns the full.
     */
    public boolean isFull() {
        return full;
    }

    /**
     * @param fullIn The full to set.
     */
    public void setFull(boolean fullIn) {
        full = fullIn;
    }

    /**
     * @return Returns the listing.
     */
    public boolean isListing() {
        return listing;
    }

    /**
     * @param listIn The listing to set.
     */
    public void setListing(boolean listIn) {
        listing = listIn;
    }

    /**
     * @return Returns the listFileName.
     */
    public String getListFileName() {
        return listFileName;
    }

    /**
     * @param listFileNameIn The listFileName to set.
     */
    public void setListFileName(String listFileNameIn) {
        listFileName = listFileNameIn;
    }

    /**
     * @return Returns the offset.
     */
    public boolean isOffset() {
        return offset;
    }

    /**
     * @param offsetIn The offset to set.
     */
    public void setOffset(boolean offsetIn) {
        offset = offsetIn;
    }

    /**
     * @return Returns the showinc.
     */
    public boolean isShowinc() {
        return showinc;
    }

    /**
     * @param showincIn The showinc to set.
     */
    public void setShowinc(boolean showincIn) {
        showinc = showincIn;
    }

    /**
     * @return Returns the source.
     */
    public boolean isSource() {
        return source;
    }

    /**
     * @param sourceIn The source to set.
     */
    public void setSource(boolean sourceIn) {
        source = sourceIn;
    }

    /**
     * @return Returns the xref.
     */
    public boolean isXref() {
        return xref;
    }

    /**
     * @param xrefIn The xref to set.
     */
    public void setXref(boolean xrefIn) {
        xref = xrefIn;
    }

    @Override
    public boolean exists(TargetSystemsManager tsm) {
        // Existence is judged only by whether the manager holds build and link options under this
        // object's name.
        if (tsm.getBuildAndLinkOptions(getName()) != null) return true;
        return false;
    }


    public String getCompileOptions(AbstractTPFMenuEditorResource resource,
                                    SubstitutionEngine substitutionEngine) {

        // Each option is written as a "-Wc," prefix followed by whatever the substitution engine
        // appends for that setting on this resource.
        StringBuffer buffer = new StringBuffer();
        buffer.append ("-Wc,");
        substitutionEngine.addBoolean(buffer,
                resource, getID(), "Compile_Buttons_Listing",
                "Compile_Button_XREF",
                "XREF", false, null);
        buffer.append ("-Wc,");
        substitutionEngine.addBoolean(buffer,
                resource, getID(), "Compile_Buttons_Listing",
                "Compile_Button_OFFSETCheckbox",
                "OFFSET", false, null);
        buffer.append ("-Wc,");
        substitutionEngine.addBoolean(buffer,
                resource, getID(), "Compile_Buttons_Listing",
                "Compile_Button_SHOWINC",
                "SHOWINC", false, null);
        buffer.append ("-Wc,");
        substitutionEngine.addBoolean(buffer,
                resource, getID(), "Compile_Buttons_Listing",
                "Compile_Button_EXPMAC",
                "EXPMAC", false, null);
        buffer.append ("-Wc,");
        substitutionEngine.addBoolean(buffer,
                resource, getID(), "Compile_Buttons_Listing",
                "Compile_Button_LIST",
                "LIST >", false, null);

        // With the listing turned off, drop the trailing redirection; otherwise append the list file name.
        if (buffer.substring(buffer.length() - "NOLIST > ".length()).equals("NOLIST > ")) {

            // Removing the last two characters drops "> ", so "-Wc,NOLIST > " becomes "-Wc,NOLIST
            // " and no redirection target follows.
            buffer.delete(buffer.length() - 2, buffer.length());
        } else {
            // When the listing is on, the resolved list file name is wrapped in double quotes and
            // followed by a space, giving for example "-Wc,LIST >" plus "\"name\" ".
            buffer.append("\"");

            substitutionEngine.addProperty(buffer, resource,
                    getID(), "Compile_Text_List_Filename", null);
            buffer.append("\" ");
        }



        buffer.append ("-Wc,");
        // Unlike the other flags, SOURCE passes true and the list file name tag to addBoolean.
        substitutionEngine.addBoolean(buffer,
                resource, getID(), "Compile_Buttons_Listing",
                "Compile_Button_SOURCE",
                "SOURCE",
                true, "Compile_Text_List_Filename");
        // Only file resources get one more option, chosen by a case-insensitive extension test.
        // "x.cpp" gets ATTRIBUTE with FULL as its sub-option, while "main.C" gets AGGREGATE.
        // Non-file resources get neither option.
        if (resource.getType() == AbstractTPFRootResource.FILE && !resource.getFileExtension().equalsIgnoreCase("c"))
        {
            buffer.append ("-Wc,");

            substitutionEngine.addWithSubOptions(buffer,
                    resource, getID(), "Compile_Buttons_Listing",
                    "Compile_Button_ATTRIBUTE",
                    "ATTRIBUTE",
                    new String[] {
                            "Compile_Button_FULL",
                    },
                    new String[] { "FULL" });
        }
        else if (resource.getType() == AbstractTPFRootResource.FILE && resource.getFileExtension().equalsIgnoreCase("c"))
        {
            buffer.append ("-Wc,");
            substitutionEngine.addBoolean(buffer,
                    resource, getID(), "Compile_Buttons_Listing",
                    "Compile_Button_AGGREGATE",
                    "AGGREGATE", false, null);
        }

        return buffer.toString();
    }

}
