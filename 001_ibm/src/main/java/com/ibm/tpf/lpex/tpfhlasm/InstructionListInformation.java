package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.lpex.hlasm.OrderedInstructionList;

import java.io.File;
import java.util.Vector;

/**
 * This class will store the ordered instruction list for a given set of macro files
 * 
 * This can be the default, or a list for a specific user macros library
 */
public class InstructionListInformation
{
    private File tpfMacrosFile;
    private File userMacrosFile;
    private OrderedInstructionList list = null;
    /**
     * Parsers to reparse when the list changes. When added through addParserUsingList, each parser
     * appears at most once.
     */
    Vector<TPFHLAsmParserExtended> parsersUsingThisList = new Vector<TPFHLAsmParserExtended>();

    /**
     * Create the information for the given TPF macros and User macros files.
     * A null userMacrosFile can be passed in for a setting where
     * USER_MACROS is not present.
     * 
     * @param tpfMacrosFile The TPF_MACROS file
     * @param userMacrosFile The USER_MACROS file (can be null)
     * @param list The instruction list for the files
     */
    public InstructionListInformation(File tpfMacrosFile, File userMacrosFile, OrderedInstructionList list) {
        
        this.tpfMacrosFile = tpfMacrosFile;
        this.userMacrosFile = userMacrosFile;
        this.list = list;
    }
    
    /**
     * Add a parser to the references
     * 
     * @param parser The parser to add. It will only be added once.
     */
    public void addParserUsingList(TPFHLAsmParserExtended parser) {
        if(!parsersUsingThisList.contains(parser)) {
            parsersUsingThisList.addElement(parser);
        }
    }
    
    /**
     * Determine if the files are the same as the source
     * files for the current data cache
     * 
     * @param otherTPFMacrosFile
     * @param otherUserMacrosFile
     * @return true if this instance represents the same files
     */
    public boolean isSameFile(File otherTPFMacrosFile, File otherUserMacrosFile) {
        boolean tpfSame = false;
        boolean userSame = false;
        
        // A null file matches only a null argument. Both the TPF_MACROS and USER_MACROS files must
        // match.
        if( (tpfMacrosFile == null && otherTPFMacrosFile == null) || (tpfMacrosFile!=null && tpfMacrosFile.equals(otherTPFMacrosFile)) ) {
            tpfSame = true;
        }
        
        if( (userMacrosFile == null && otherUserMacrosFile == null) || (userMacrosFile!=null && userMacrosFile.equals(otherUserMacrosFile)) ) {
            userSame = true;
        }
        
        if(tpfSame && userSame){
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Get the instruction list for this instance
     * 
     * @return The list
     */
    public OrderedInstructionList getInstructionList() {
        return list;
    }
    
    /**
     * Check if this instance represents the given File
     * 
     * @param file The file to search for
     * @return true if this instance represents this file
     */
    public boolean containsFile(File file) {
        boolean used = false;
        
        // A null argument never matches, so an entry with a null USER_MACROS file is not found
        // through it.
        if(file != null && (file.equals(tpfMacrosFile) || file.equals(userMacrosFile)) ) {
            used = true;
        }
        
        return used;
    }
    
    /**
     * Update all sets of parsers referring to this list
     * with the current instruction list
     */
    public void reparseAll() {
        
        // Every parser is given the same list instance before it reparses.
        for(int i = 0; i < parsersUsingThisList.size(); i++) {
            Object testParser = parsersUsingThisList.elementAt(i);
            if(testParser instanceof TPFHLAsmParserExtended){
                TPFHLAsmParserExtended parser = parsersUsingThisList.elementAt(i);
                parser.setCurrentInstructionList(getInstructionList());
                parser.performReParse();
            } else {
                //should not get this so remove the parser.
                parsersUsingThisList.remove(i--);
            }
        }
        
    }
    
    /**
     * Will remove the parser from the list of parsers using
     * @param parser
     */
    public void removeParserReference(TPFHLAsmParserExtended parser){

        for(int i = 0; i < parsersUsingThisList.size(); i++){
            TPFHLAsmParserExtended nextParser = parsersUsingThisList.elementAt(i);
            // Parsers are compared by identity, and every occurrence is removed. Decrementing i
            // avoids skipping the element that shifts down.
            if(nextParser == parser) {
                parsersUsingThisList.removeElementAt(i--);
            }
        }
    }

    /**
     * Will set the instruction list for this instance
     * @param updatedList
     */
    public void setInstructionList(OrderedInstructionList updatedList){
        
        // This does not reparse. Call reparseAll afterwards so parsers pick up the new list.
        this.list = updatedList;
    }
}
