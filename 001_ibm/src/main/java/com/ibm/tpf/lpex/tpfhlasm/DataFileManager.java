package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.lpex.hlasm.InstrColorAssoc;
import com.ibm.lpex.hlasm.OrderedInstructionList;
import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.lpex.common.ILSHHelpFileManager;
import com.ibm.tpf.lpex.common.LSHFileManager;

import java.io.File;
import java.util.Vector;

/**
 * Caches the instruction lists, color associations and help file
 * resolvers used by the parsers.
 */
public class DataFileManager {

    /**
     * Static caches shared by every parser. Each Vector holds one pair type:
     * InstructionListInformation, ColorFileNameContentPair, F1HelpResolverNamesPair and
     * F1HelpFileNamePair, in that order.
     */
    private static Vector allDataFiles = new Vector();
    private static Vector allColorFiles = new Vector();
    private static Vector allF1HelpResolvers = new Vector();
    private static Vector allHelpFileLocations = new Vector();
    
    /**
     * Check if the files have an ordered instruction list
     * already created.
     * 
     * @param tpfMacrosFile The TPF_MACROS file to check
     * @param userMacrosFile The USER_MACROS file to check (can be null)
     * @return true if a list already exists for the files
     */
    public static boolean hasInstructionsForFiles(File tpfMacrosFile, File userMacrosFile) {

    boolean alreadyIncluded = false;
	
	// Stops at the first match. Both files are compared, and a null USER_MACROS file matches only
	// an entry whose USER_MACROS file is also null.
	for(int i = 0; i < allDataFiles.size(); i++) {
	    InstructionListInformation next = (InstructionListInformation)allDataFiles.elementAt(i);
	    
	    if(next.isSameFile(tpfMacrosFile, userMacrosFile)) {
	        alreadyIncluded = true;
	        break;
	    }
	}
	
	return alreadyIncluded;
	
	}
    
    /**
     * Get the instructions for the given file pair. If a cached list
     * exists for the files, the parser is registered as using it.
     * 
     * @param tpfMacrosFile The TPF_MACROS file
     * @param userMacrosFile The USER_MACROS file (can be null)
     * @param parser The parser requesting the list
     * @return The cached instruction list information for the files, or null if there is none.
     */
    public static InstructionListInformation getInstructionsForFiles(File tpfMacrosFile, File userMacrosFile, TPFHLAsmParserExtended parser) {
        
        InstructionListInformation list = null;
        
        for(int i = 0; i < allDataFiles.size(); i++) {
            InstructionListInformation next = (InstructionListInformation)allDataFiles.elementAt(i);
            
            if(next.isSameFile(tpfMacrosFile, userMacrosFile)) {
                list = next;
                // Registering the parser here means a later reParseFilesUsingList reparses it.
                // addParserUsingList ignores repeats, so repeated lookups by the same parser add
                // nothing.
                next.addParserUsingList(parser);
                break;
            }
        }
        
        return list;
    }
    
    /**
     * Get the color associations for the given xml file
     * 
     * @param xmlColorFile The xml file to load
     * @return Null if the file can't be loaded. The color associations for the file if it can.
     */
    public static InstrColorAssoc getColorAssoicationsForFile(File xmlColorFile) {
        
        InstrColorAssoc colors = null;
        
        // A null file returns null and leaves the cache untouched.
        if(xmlColorFile != null){
            boolean found = false;
            
            // There is no break, so if two entries matched, the last one would win.
            for(int i = 0; i < allColorFiles.size(); i++) {
                ColorFileNameContentPair next = (ColorFileNameContentPair)allColorFiles.elementAt(i);
                if(next.isSameFile(xmlColorFile)) {
                    // a file changed since it was read (by the colour editor) is read again
                    if (next.lastModified != xmlColorFile.lastModified()) {
                        next.contents = new InstrColorAssoc(xmlColorFile.getAbsolutePath());
                        next.lastModified = xmlColorFile.lastModified();
                    }
                    colors = next.contents;
                    found = true;
                }
            }
        
            if(!found) {
                // A missing file is not cached, so each call returns null and checks again until
                // the file exists. Once an entry is cached, its contents are returned until the
                // file changes.
                if(xmlColorFile.exists()) {
                    colors = new InstrColorAssoc(xmlColorFile.getAbsolutePath());
                    ColorFileNameContentPair newEntry = new ColorFileNameContentPair();
                    newEntry.colorFile = xmlColorFile;
                    newEntry.contents = colors;
                    newEntry.lastModified = xmlColorFile.lastModified();
                    allColorFiles.addElement(newEntry);
                }
            }
            
        }
        
        return colors;
    }
    
    /**
     * Remove the help file cache for a set of files/directories
     * 
     * @param helpFileNames The help file names to remove
     */
    public static void clearF1HelpManager(Vector helpFileNames) {
        
        if (helpFileNames == null)
            return; // no user help files are set: nothing is cached for them
        // Only the first location entry for each name is removed. Clearing both caches means the
        // next getF1HelpManager call for these names builds new locations and a new resolver.
        for(int i = 0; i < helpFileNames.size(); i++) {
            String nextName = (String)helpFileNames.elementAt(i);
            for(int j = 0; j < allHelpFileLocations.size(); j++) {
                F1HelpFileNamePair next = (F1HelpFileNamePair)allHelpFileLocations.elementAt(j);
                if(next.isSameFileName(nextName)) {
                    allHelpFileLocations.removeElementAt(j);
                    break;
                }
            }
        }
        
        // Only a resolver whose stored names equal the whole given vector is dropped: same size,
        // same names, same order.
        for(int i = 0; i < allF1HelpResolvers.size(); i++){
            F1HelpResolverNamesPair next = (F1HelpResolverNamesPair)allF1HelpResolvers.elementAt(i);
            if(next.isSameFileNames(helpFileNames)) {
                allF1HelpResolvers.removeElementAt(i);
                break;
            }
        }
    }
    
    /**
     * Get the cached help file location for the given name
     * 
     * @param name The help file name
     * @return The HelpFileLocation for this name or null if there is no current resolution.
     */
    private static HelpFileLocation getLocationFor(String name) {
        
        HelpFileLocation result = null;
        
        // A null name returns null. isSameFileName would never match null in any case.
        if(name != null) {
            for(int i = 0; i < allHelpFileLocations.size(); i++){
                F1HelpFileNamePair next = (F1HelpFileNamePair)allHelpFileLocations.elementAt(i);
                if(next.isSameFileName(name)) {
                    result = next.helpFileInformation;
                    break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Get the ILSHHelpFileManager used to find F1 help for a set of help file names.
     * 
     * @param f1HelpFileNames The help file names to find.
     * @return The cached or new resolver for this set of names or null if no names are given.
     */
    public static ILSHHelpFileManager getF1HelpManager(Vector f1HelpFileNames) {
        
        ILSHHelpFileManager resolver = null;
        
        if(f1HelpFileNames != null){
            
            boolean found = false;
            
            // Vector.equals is order sensitive, so the names a,b and b,a get separate resolvers.
            // An empty vector gets a resolver with no locations.
            for(int i = 0; i < allF1HelpResolvers.size(); i++){
                F1HelpResolverNamesPair next = (F1HelpResolverNamesPair)allF1HelpResolvers.elementAt(i);
                if(next.isSameFileNames(f1HelpFileNames)) {
                    resolver = next.resolver;
                    found = true;
                }
            }
            
            if(!found) {
                // Locations are cached by name, so two resolvers whose name sets overlap share the
                // same HelpFileLocation for each common name.
                HelpFileLocation allLocations[] = new HelpFileLocation[f1HelpFileNames.size()];
                for(int i = 0; i < f1HelpFileNames.size(); i++) {
                    String nextFileName = (String)f1HelpFileNames.elementAt(i);
                    
                    HelpFileLocation location = getLocationFor(nextFileName);
                    if(location == null) {
                        location = new HelpFileLocation(nextFileName);
                        
                        F1HelpFileNamePair newPair = new F1HelpFileNamePair();
                        newPair.helpFileName = nextFileName;
                        newPair.helpFileInformation = location;
                        allHelpFileLocations.addElement(newPair);
                    }
                    
                    allLocations[i] = location;
                }
                
                resolver = new LSHFileManager(allLocations);
                
                F1HelpResolverNamesPair newEntry = new F1HelpResolverNamesPair();
                // The caller's vector is stored as the key itself. Changing it afterwards changes
                // which lookups find this resolver.
                newEntry.helpFileNames = f1HelpFileNames;
                newEntry.resolver = resolver;
                allF1HelpResolvers.addElement(newEntry);
            }
          
        }
        
        return resolver;
    }
    
    /**
     * Create the instruction list information for the file pair given.
     * 
     * @param tpfMacrosFile The TPF_MACROS file
     * @param userMacrosFile The USER_MACROS file (can be null)
     * @param newList The new list for them
     * @param parser The parser setting the list
     * @return The instance of the InstructionListInformation associated with the given list
     */
    public static InstructionListInformation addInstructionsForFiles(File tpfMacrosFile, File userMacrosFile, OrderedInstructionList newList, TPFHLAsmParserExtended parser) {
        
        // The parser is registered on the new entry before it is returned to the caller.
        InstructionListInformation pair = new InstructionListInformation(tpfMacrosFile, userMacrosFile, newList);
        pair.addParserUsingList(parser);
        
        return pair;
    }
    
    /**
     * Reparse the document(s) using the given list.
     * 
     * @param tpfMacrosFile
     * @param userMacrosFile
     */
    public static void reParseFilesUsingList(File tpfMacrosFile, File userMacrosFile) {
        
        for(int i = 0; i < allDataFiles.size(); i++){
            InstructionListInformation next = (InstructionListInformation)allDataFiles.elementAt(i);
            // An entry is reparsed if it uses either file. A null file matches nothing, because
            // containsFile rejects null.
            if(next.containsFile(tpfMacrosFile) || next.containsFile(userMacrosFile)) {
              next.reparseAll();
            }
        }
    }
    
    /**
     * Will remove the parser reference to a given parser in the cache of lists
     * @param parser
     */
    public static void removeParserReference(TPFHLAsmParserExtended parser){
        
        // The parser is dropped from every cached list, not just the first, so reparseAll no
        // longer reaches it.
        for(int i = 0; i < allDataFiles.size(); i++){
            InstructionListInformation next = (InstructionListInformation)allDataFiles.elementAt(i);
            next.removeParserReference(parser);
        }
    }
}
