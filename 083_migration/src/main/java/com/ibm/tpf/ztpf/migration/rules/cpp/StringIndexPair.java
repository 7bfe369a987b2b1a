/*
 * Pairs a text string with an integer index in package-private fields.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

class StringIndexPair {

    String text;
    int index;
    
    StringIndexPair(String text, int index) {
        this.text = text;
        this.index = index;
    }
    
}
