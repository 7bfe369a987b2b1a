/*
 * Holds the loadsets of a loadset data file as LoadsetInputsObject entries, each with a name and
 * its input lines. They are either taken directly from a composite or parsed from file text.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.ui.composites.LoadsetInputsObject;

import java.util.StringTokenizer;
import java.util.Vector;

public class LoadsetDataFileContentObject {

	private String fileContent = ""; //$NON-NLS-1$
	
	private Vector loadsetInputs = new Vector();
	
	public LoadsetDataFileContentObject(String fileContent) {
		this.fileContent = fileContent;
		parse();
	}
	
	public LoadsetDataFileContentObject(LoadsetComposite lsetComposite) {
		// The composite's vector is used as it is, and no text is parsed.
		loadsetInputs = lsetComposite.getLoadsetInputs();
	}
		
	private void parse() {
		
		String loadsetTag = "";  //$NON-NLS-1$
		String loadsetName ="";  //$NON-NLS-1$
		String token;
		int spaceIndex = 0;
		LoadsetInputsObject inputsObj = null;
		
		if (fileContent == null) {
			return;
		}
		
		StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n"); //$NON-NLS-1$
		
		while (tokenizer.hasMoreTokens()) {
	    	
			token = tokenizer.nextToken().trim();
				    		    
	    	// find the space 
    		spaceIndex = token.indexOf(" "); //$NON-NLS-1$
    		// Only the first space splits the line; for example, "LOADSET ABC" gives the tag
    		// "LOADSET" and the name "ABC", and the tag matches case-insensitively. A line with no
    		// space, such as a bare "Loadset", becomes an input line.
    		if (spaceIndex >= 0) {
    			loadsetTag = token.substring(0, spaceIndex);
    			loadsetName = token.substring(spaceIndex + 1);
    		}
    		else {
    			// regular input
    			loadsetTag = ""; //$NON-NLS-1$
    			loadsetName = ""; //$NON-NLS-1$
    		}
    		
    		if (loadsetTag.equalsIgnoreCase("Loadset") && loadsetName.length() > 0) { //$NON-NLS-1$
    			inputsObj = new LoadsetInputsObject(loadsetName);
    			loadsetInputs.addElement(inputsObj);
    		}
    		else {
    			// check to see if we have a Loadset Input... 
    			if (inputsObj != null) {    				
    				// Any line that is not a loadset header, such as "A B", is stored trimmed as
    				// an input of the latest loadset. Lines that come before the first header are
    				// dropped.
    				inputsObj.addInput(token);
    			}    			
    		}    		
		}		
	}
	
	public Vector getLoadsetInputs() {
		return loadsetInputs;
	}
}
