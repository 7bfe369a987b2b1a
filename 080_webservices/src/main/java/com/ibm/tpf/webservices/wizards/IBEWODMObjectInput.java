package com.ibm.tpf.webservices.wizards;

import java.util.Vector;

/**
 * This interface describes the data of a BE WODM object.
 */
public interface IBEWODMObjectInput {

    /**
     * Return the name of the BE WODM object
     */
    String getBEWODMObjectName();

    /**
     * Return the Java name of the BE WODM object 
     */
    String getBEWODMObjectJavaName();

    /**
     * Return the ASM name of the BE WODM object
     */
    String getBEWODMObjectAsmName();

    /**
     * Return the total size of the BE WODM object
     */
    String getBEWODMObjectTotalSize();

    /**
     * Return the comment describing the BE WODM object
     */
    String getBEWODMObjectComment();

    /**
     * Return the members of the BE WODM object
     */
    Vector<BEWODMObjectMembers> getBEWODMObjectMembers();
}
