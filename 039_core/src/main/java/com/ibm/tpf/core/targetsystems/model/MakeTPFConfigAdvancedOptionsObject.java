/*
 * Keeps additional configuration options as one newline-separated string and persists it as a
 * single text item. getAddnOptions splits the string into a Vector of lines, and setAddnOptions
 * joins a Vector back into one string. The copy constructor and the persistence methods work on
 * the raw string, so it is the only stored form.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class MakeTPFConfigAdvancedOptionsObject extends AbstractTargetSystemBuildingBlockObject
{

   /**
    * The value holds one option per line, separated by "\n".
    */
   private String addnOptions = ""; //$NON-NLS-1$

   public MakeTPFConfigAdvancedOptionsObject(String name,
		   									 ConnectionPath persistFile) {
      super(name, persistFile);
   }

   public MakeTPFConfigAdvancedOptionsObject(String name)
   {
      super(name);
   }

   public MakeTPFConfigAdvancedOptionsObject(String name, MakeTPFConfigAdvancedOptionsObject obj)
   {
      super(name, obj);
      
      // The joined string is copied directly, with no split and re-join.
      addnOptions = obj.getAddnOptionsAsOneString(); 
   }
   
   /**
    * Get a unique ID for this object
    */
   public String getID() {
      return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.maketpfoptions.advanced", name);
   }
   
   protected void populatePersistenceListWithControlTypes() {
      list.clear();

      addToList("TPF_Make_Text_Advanced_Config_Options", new TextItem(addnOptions));
   }

   protected void intializeFromList() {
      Item item;
      
      // Get the list of Objects from the Properties File
      if (list != null) {
         Iterator iter = list.iterator();
         while (iter.hasNext()) {
            item = (Item)iter.next();
            
            if(item != null){
               String tag = item.getName();
               Object obj = item.getObj();
               
               if(obj instanceof TextItem){
                  TextItem TextItem = (TextItem)obj;
                  if (tag.equals("TPF_Make_Text_Advanced_Config_Options")) {
                     addnOptions = TextItem.getText();
                  }
               }
            }
         }
      }
   }

   protected void populatePersistenceListWithValues() {
      populatePersistenceListWithControlTypes();
   }

   public Vector<String> getAddnOptions()
   {
      Vector<String> result = new Vector<String>();

    // A null or empty string gives an empty Vector.
    if(addnOptions != null && addnOptions.length() > 0){  
    	// Runs of newlines produce no empty tokens. A '\r' becomes a space, so "a\r\nb" gives ["a
    	// ", "b"].
    	StringTokenizer tokenizer = new StringTokenizer(addnOptions, "\n"); //$NON-NLS-1$
    	
    	String token;
    	
    	while(tokenizer.hasMoreTokens()){
    		token = tokenizer.nextToken();
    		token = token.replace('\r',' ');
    		token = token.replace('\n', ' ');
    		result.addElement(token);
    	}
    	
    	return result;
    } else {
    	return result;
    }
   }

   public String getAddnOptionsAsOneString()
   {
      return addnOptions;
   }

   public void setAddnOptions(Vector<String> vector)
   {
      // A null vector leaves the options unchanged. Elements are joined with "\n" and no trailing
      // newline, so ["-x","-y"] gives "-x\n-y", and an empty vector gives "". An element that
      // itself contains a newline comes back from getAddnOptions as several entries.
      if (vector != null){
         StringBuffer buffer = new StringBuffer();
         Iterator<String> iter = vector.iterator();
         String element;

         while (iter.hasNext()){
            element = iter.next();
            buffer.append(element);
            if(iter.hasNext())
               buffer.append("\n");
         }
         addnOptions = buffer.toString();
      }
   }
   
   public boolean exists(TargetSystemsManager tsMgr){
      // The object exists when tsMgr holds MakeTPF options under this name.
      if(tsMgr.getMaketpfOptions(getName()) != null){
         return true;
      }
      return false;
   }
}
