package com.ibm.tpf.core.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.util.FilePatternMatcher;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.osgi.util.NLS;

/*
 * Class which is used to keep track of an association list.  This class will add 
 * pairs and write out the pairs in this list.
 */

class AssociationList {
    
    /**
     * The pairs in fileProjectAssociations stay null until the first one is added. They are kept
     * sorted by FileProjectPair.compareTo, and the binary search in findIndexForFile depends on
     * that order.
     */
    String listID; //written with each association to identify this list
    
    //all the file/project pairs
    Vector fileProjectAssociations;
    
    /**
     * Removes the association for the old file name and add a new association
     * which has the file with the new name.
     * @param file - the renamed file
     * @param newName - the file name that the file now has
     */
    public void renameFile(TPFFile file, String newName) {
        // A file without an association gives a negative index, so nothing changes.
        int existingEntry = findIndexForFile(file.getFileDescriptionAsConnectionPath());
        
        if (existingEntry >= 0 && existingEntry < fileProjectAssociations.size()) {
            FileProjectPair oldPair = (FileProjectPair)fileProjectAssociations.elementAt(existingEntry);
            
            ConnectionPath subjectPath = oldPair.getResolvedFileName();
            TPFContainer subjectProject = oldPair.getAssociatedProject();
            
            //remove the old entry
            fileProjectAssociations.removeElementAt(existingEntry);
            
            //put the old file with the new name into the old file's place
            subjectPath.setFilter(newName);
            new FileProjectPair(subjectPath, subjectProject);
            // Re-added through the sorted insert, because the new name can sort at a different
            // position than the old one.
            addFileProjectPair(subjectPath,subjectProject);
        }
    }

    /**
     * This should be used to keep the associations in sync with all files on
     * the machine.
     * @param folder the renamed folder
     * @param newName the new name of the folder
     */
    public void renameFolder(TPFFolder folder, String newName) {
        if(folder != null && newName != null) {
            // The new folder path is the old folder's parent path joined with newName.
            ConnectionPath changingPath = folder.getFolderDescriptionAsConnectionPath();
            String fullNewName = changingPath.getPath();
            fullNewName = ConnectionPath.getParentPath(fullNewName);
            fullNewName = ConnectionPath.appendPaths(fullNewName, newName);

            if (changingPath != null) {
                //keep a temporary list because we can't add back elements while iterating
                //the file/poject pairs
                Vector changedPairsToAddBack = new Vector();
                
                //look through all file/project pairs, looking for ones which contains the folder path
                if (fileProjectAssociations != null) {
                    //this flag can be set to true when we have found that one of the association elements
                    //is affected by the path change.  The remaining associations that are affected by
                    //the change will come directly after the first one found.
                    boolean fixedSomething = false;
                    // Relies on the sort order keeping all pairs under the folder together. After
                    // the first changed pair, the first same-host pair that is not under the
                    // folder ends the scan.
                    for (int i = 0; i < fileProjectAssociations.size(); i++) {
                        FileProjectPair nextToCheck = (FileProjectPair)fileProjectAssociations.elementAt(i);
                        ConnectionPath nextPathToCheck = nextToCheck.getResolvedFileName();
                        
                        if (nextPathToCheck != null &&
                            ConnectionPath.isSameHostName(nextPathToCheck.getRemoteSystemName(), changingPath.getRemoteSystemName())) {
                            //we need to have the same host name in order to be the same path
                            
                            //determine if the pair's path is inside the renamed folder
                            boolean IGNORE_CASE = true;
                            boolean IS_FOLDER = true;
                            if (FilePatternMatcher.isChildOfPath(changingPath.getPath(),
                                                                 nextPathToCheck.getPath(),
                                                                 IGNORE_CASE, IS_FOLDER)) {        
                                String fixedName = FilterStringUtil.changePathInString(changingPath.getPath(), 
                                                                                       fullNewName, nextPathToCheck.getPath());
                                
                                if (fixedName != null) {
                                    //it changed, so we need to put this back into the array with the updated path
                                    nextPathToCheck.setPath(fixedName);
                                    
                                    changedPairsToAddBack.addElement(new FileProjectPair(nextPathToCheck, nextToCheck.getAssociatedProject()));
                                    // Removing shifts the next pair into index i, so i is
                                    // decremented to avoid skipping it. Changed pairs are re-added
                                    // after the loop, because inserting while scanning would shift
                                    // indices and their new paths may sort elsewhere.
                                    fileProjectAssociations.removeElementAt(i);
                                    --i;
                                    
                                    fixedSomething = true;
                                }
                            }
                            else if (fixedSomething) {
                                //we've already fixed something, so if the current pair doesn't need updating
                                //we know that no more in the list will be changed either
                                break;
                            }
                        }
                    }
                    
                    for (int i = 0; i < changedPairsToAddBack.size(); i++) {
                        addFileProjectPair((FileProjectPair)changedPairsToAddBack.elementAt(i));
                    }
                }
            }
        }
    }
    
    /**
     * Finds the element in the vector for the given file
     * @param fileName - the file for which to find the element in the vector
     */
    private int findIndexForFile(ConnectionPath fileName) {
        // Collections.binarySearch needs the list in the pairs' natural order. The key carries a
        // null project, so matching can use only the file name. A missing file gives a negative
        // insertion marker, and a null list gives -1.
        int keyIndex = -1;
        if (fileProjectAssociations != null){
            FileProjectPair keyPair = new FileProjectPair(fileName, null);
            keyIndex = Collections.binarySearch(fileProjectAssociations, keyPair);
        }
        
        return keyIndex;
    }
    
    /**
     * Add a files to this list
     * @param file the to add to the list
     */
    public void addFileProjectPair(TPFFile file) {
        FileProjectPair newPair = new FileProjectPair(file);
        
        addOrUpdateAssociation(newPair);
    }
    
    /**
     * This adds the file project pair if there is no association for this file.
     * If there is already an association for the file, its project is replaced
     * by the project of the new pair.  The list is kept sorted by file name.
     * @param newPair
     */
    public void addOrUpdateAssociation(FileProjectPair newPair) {
        // An existing pair found by binary search keeps its position and only takes the new
        // project. Otherwise a linear scan inserts before the first larger pair, keeping ascending
        // order. The equal case there covers a pair the binary search did not find. The first pair
        // ever added creates the list.
        if (fileProjectAssociations != null){
            boolean included = false;
            FileProjectPair existingPair = findPairForFile(newPair.getResolvedFileName());
            
            if (existingPair == null) {
                for(int i = 0; i < fileProjectAssociations.size(); i++){
                    FileProjectPair nextPair = (FileProjectPair)fileProjectAssociations.elementAt(i);
                    
                    //The vector must be add based on the cardinality of the file names
                    int result = newPair.compareTo(nextPair);
                    if (result == 0){
                        //the file is already in the list, so replace the project of the existing pair
                        included = true;
                        TPFCorePlugin.writeTrace(FileProjectAssicationManager.class.getName(),
                                NLS.bind("Replace existing assoiciation of file ''{0}'' and project ''{1}'' ", //$NON-NLS-1$
                                         nextPair.getWritableFileName(), nextPair.getProjectName()) + 
                                NLS.bind("with the project ''{0}''.", //$NON-NLS-1$
                                        newPair.getProjectName()),
                                275, Thread.currentThread());
                        nextPair.setProject(newPair.getAssociatedProject());
                        
                        break;
                    }
                    else if (result < 0){
                        //if the next pair comes after this pair, put it here
                        fileProjectAssociations.insertElementAt(newPair, i);
                        included = true;
                        
                        break;
                    }
                }
                
                if (!included){
                    //if all the files were before the new one, then put it at the end
                    fileProjectAssociations.addElement(newPair);
                }
            }
            else {
                existingPair.setProject(newPair.getAssociatedProject());
            }
        }
        else {
            fileProjectAssociations = new Vector();
            fileProjectAssociations.addElement(newPair);
        }
    }
    
    /**
     * Add a file and its project to this list
     * @param fileLocation the file to add to the list
     * @param parentProject the project associated with the file
     */
    public void addFileProjectPair(ConnectionPath fileLocation, TPFContainer parentProject) {
        FileProjectPair newPair = new FileProjectPair(fileLocation ,parentProject);
        
        addOrUpdateAssociation(newPair);        
    }

    
    /**
     * Add a file/project pair to this list
     * @param pair the pair to add to the list
     */
    public void addFileProjectPair(FileProjectPair pair) {
        addOrUpdateAssociation(pair);
    }
    
    /**
     * Write all the associations between files and projects, one per line.
     * @param out the writer to write the associations to
     */
    public void writeAllAssociations(BufferedWriter out) throws IOException {
        // Each line is file name, separator, project name, separator, listID. A null writer or an
        // empty list writes nothing.
        if (out != null && fileProjectAssociations != null && fileProjectAssociations.size() > 0) {
            for(int i = 0; i < fileProjectAssociations.size(); i++) {
                FileProjectPair nextPair = (FileProjectPair)fileProjectAssociations.elementAt(i);
                String nextLine = nextPair.getWritableFileName() +
                                   FileProjectAssicationManager.DATA_SEPARATOR + 
                                   nextPair.getProjectName()+
                                   FileProjectAssicationManager.DATA_SEPARATOR + 
                                   listID;
                out.write(nextLine);
                out.newLine();
            }
        }
    }
    
    /**
     * This looks for the element in the vector which contains the given file.
     * @param fileName - the file for which to find the file/project pair
     * @return the pair for the file, or null if there is none
     */
    public FileProjectPair findPairForFile(ConnectionPath fileName) {
        FileProjectPair pair = null;
        int keyIndex = findIndexForFile(fileName);
        
        // A non-negative result from binarySearch is always below the size, so the element access
        // stays in range. Negative results mean there is no pair.
        if (keyIndex >= 0 && keyIndex <= fileProjectAssociations.size()){
            pair = (FileProjectPair)fileProjectAssociations.elementAt(keyIndex);
        }
    
        return pair;
    }
}
