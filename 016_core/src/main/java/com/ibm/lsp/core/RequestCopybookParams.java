/*
 * Carries a copybook's name and library as the parameters of the copybook notification, set
 * through the constructor or setters.
 */
package com.ibm.lsp.core;

public class RequestCopybookParams {
    /**
     * Backs the getCopybookLibrary and setCopybookLibrary accessors.
     */
    private String library;
    private String copybookName;

    /**
     * Name comes first and library second, so swapping arguments silently mixes them up.
     */
    public RequestCopybookParams(String copybookName, String copybookLibrary) {
        setCopybookName(copybookName);
        setCopybookLibrary(copybookLibrary);
    }

    public String getCopybookName() {
        return copybookName;
    }
    public void setCopybookName(String copybookName) {
        this.copybookName = copybookName;
    }
    public String getCopybookLibrary() {
        return library;
    }
    public void setCopybookLibrary(String copybookLibrary) {
        this.library = copybookLibrary;
    }
}
