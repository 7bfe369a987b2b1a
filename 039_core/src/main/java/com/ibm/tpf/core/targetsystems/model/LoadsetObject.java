/*
 * Holds one loadset's settings and maps them to and from tagged items in the inherited persistence
 * list. The settings are the loadset type, the ADATA paths, the OBJLIB and LOADMOD lists, the GDS
 * and VRDR output fields, and which output system is selected.
 * populatePersistenceListWithControlTypes writes every field under a fixed tag, and
 * populatePersistenceListWithValues just calls it. intializeFromList reads values back by matching
 * both the tag and the item type. A value is restored only if the reader's tag equals the writer's
 * tag. ADATAPath is kept as one comma-separated string and is split only when getADATAPath is
 * asked for a Vector.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ListItem;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class LoadsetObject extends AbstractTargetSystemBuildingBlockObject {

   /**
    * The defaults are a loadset type of "OLDR", empty strings, empty lists and GDS selected. An
    * object that is never loaded keeps these values.
    */
   private String lsetType = "OLDR"; 
   private String ADATAPath = "";
   private String PDS_ADATA = "";
   private Vector OBJLIBList = new Vector();
   private Vector LOADMODList = new Vector();
   private String gdsOutput = "";
   private String gdsVolume = "";
   private String vrdrSystem = "";
   private String vrdrUserId = "";
   /**
    * setGDS and setVRDR keep these two flags opposite. intializeFromList instead sets each flag
    * from its own button.
    */
   private boolean isGDS = true, isVRDR = false;

   public LoadsetObject(String name) {
      super(name);
   }
   
   public LoadsetObject(String name, LoadsetObject otherObj){
      super(name, otherObj);
      this.lsetType = otherObj.getLsetType();
      // The ADATA paths are copied as the raw comma-separated string, not as the split Vector.
      this.ADATAPath = otherObj.getADATAPathAsOneString();
      this.PDS_ADATA = otherObj.getPDSAdataPath();
      // The two lists are copies of the Vectors in otherObj, so a change to one list does not show
      // in the other object.
      this.OBJLIBList = new Vector(otherObj.getOBJLIBList());
      this.LOADMODList = new Vector(otherObj.getLOADMODList());
      this.gdsOutput = otherObj.getGdsOutput();
      this.gdsVolume = otherObj.getGdsVolume();
      this.vrdrSystem = otherObj.getVrdrSystem();
      this.vrdrUserId = otherObj.getVrdrUserId();
      this.isGDS = otherObj.isGDS();
      this.isVRDR = otherObj.isVRDR();
   }

   public LoadsetObject(String name, ConnectionPath persistFile) {
      super(name, persistFile);
   }

   protected void intializeFromList() {
      // Get the list of Objects from the Properties File
      if (list != null && !list.isEmpty()) { 
         Iterator iter = list.iterator();
         while (iter.hasNext()) {
            Item element = (Item)iter.next();
            if(element != null){
               String tag = element.getName();
               Object obj = element.getObj();
               
               // Output system type radio buttons
               if(obj instanceof ButtonItem[]){
                  ButtonItem[] buttons = (ButtonItem[])obj;
                  ButtonItem button = null;
                  if(tag.equals("LOADSET_OUTPUT_SYSTEM_TYPE")){
                     for(int i = 0; i < buttons.length; i++){
                        button = buttons[i];
   
                        if(button.getData().equals("LOADSET_Radio_VRDR")){
                           this.isVRDR = button.getSelection();
                        } else if(button.getData().equals("LOADSET_Radio_GDS")){
                           this.isGDS = button.getSelection();
                        }
                     }
                  }
               } else if(obj instanceof TextItem){
                  if(tag.equals("LOADSET_Text_ADATAPath")){
                     ADATAPath = ((TextItem)obj).getText();
                  }
                  else if ( tag.equals("LOADSET_Text_PDS_ADATAPath"))
                  {
                     PDS_ADATA = ((TextItem)obj).getText();
                  }
                  else if (tag.equals("LOADSET_Combo_LSETType"))
                  {
                     // The loadset type is accepted either as a TextItem or as a ComboItem under
                     // the same tag. The writer below stores it as a ComboItem.
                     lsetType = ((TextItem)obj).getText();
                  } else if(tag.equals("Load_Options_Text_GDS_Output_PDS")){
                     gdsOutput = ((TextItem)obj).getText();
                  }
                  else if(tag.equals("Load_Options_Text_GDS_Volume")){
                     gdsVolume = ((TextItem)obj).getText();
                  }
                  else if(tag.equals("Load_Options_Text_VRDR_System")){
                     vrdrSystem = ((TextItem)obj).getText();
                  }
                  else if(tag.equals("Load_Options_Text_VRDR_UserID")){
                     vrdrUserId = ((TextItem)obj).getText();
                  }
               } else if(obj instanceof ListItem){
                  ListItem listItem = (ListItem)obj;
                  // This tag is built from a prefix plus a localized string from TPFCoreAccessor,
                  // so the match depends on that resource value.
                  if(tag.equals(new StringBuilder("DLM_List_Text")
                        .append(TPFCoreAccessor.getString("DLMComposite.OBJLIB_13")).toString())){
                     // The list is cleared and refilled in place, so a Vector already returned by
                     // getOBJLIBList sees the loaded entries.
                     OBJLIBList.clear();
                     OBJLIBList.addAll(Arrays.asList(listItem.getItems()));
                  }
                  else if (tag.equals("DLM_List_TextLOADMOD") )
                  {
                     LOADMODList.clear();
                     LOADMODList.addAll(Arrays.asList(listItem.getItems()));
                  }
               } else if (obj instanceof ComboItem)
               {
                  ComboItem comboItem = (ComboItem) obj;
                  if (tag
                        .equals("LOADSET_Combo_LSETType"))
                  {
                     lsetType = comboItem.getSelectedValue();
                  }
               }
            }
         }
      }
   }

   protected void populatePersistenceListWithControlTypes() {
      // The list is cleared first, so after this call it holds only the entries added below.
      list.clear();

      addToList("LOADSET_Text_ADATAPath", new TextItem(ADATAPath));
      addToList("LOADSET_Text_PDS_ADATAPath", new TextItem(PDS_ADATA));
      addToList("Load_Options_Text_GDS_Output_PDS", new TextItem(gdsOutput));
      addToList("Load_Options_Text_GDS_Volume", new TextItem(gdsVolume));
      addToList("Load_Options_Text_VRDR_System", new TextItem(vrdrSystem));
      addToList("Load_Options_Text_VRDR_UserID", new TextItem(vrdrUserId));
      // The current type is stored together with the ITPFConstants.lsetType constant in one
      // ComboItem.
      addToList("LOADSET_Combo_LSETType", new ComboItem(lsetType, ITPFConstants.lsetType));
      // Both radio buttons go into one array item under one tag. Each is keyed by the data string
      // that intializeFromList matches.
      ButtonItem[] buttons = {new ButtonItem("LOADSET_Radio_VRDR", isVRDR), 
            new ButtonItem("LOADSET_Radio_GDS", isGDS)};
      addToList("LOADSET_OUTPUT_SYSTEM_TYPE", buttons);       
      addToList(new StringBuilder("DLM_List_Text").append(TPFCoreAccessor.getString("LoadsetComposite.OBJLIB_13")).toString(),
            new ListItem((String[])OBJLIBList.toArray(new String[OBJLIBList.size()])));
      addToList("DLM_List_TextLOADMOD",
            new ListItem((String[])LOADMODList.toArray(new String[LOADMODList.size()])));
   }

   protected void populatePersistenceListWithValues() {
      populatePersistenceListWithControlTypes();
   }

   /**
    * Get a unique ID for this object
    */
   public String getID() {
      return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.loadoptions.loadsets", name);
   }
   public String getADATAPathAsOneString(){
      return ADATAPath; 
   }
   /**
    * StringTokenizer treats runs of commas as one delimiter, and each part is trimmed. For
    * example, "a, b,,c " gives [a, b, c], and an empty string gives an empty Vector.
    */
   public Vector getADATAPath() {
      Vector paths = new Vector();
      StringTokenizer tokenizer = new StringTokenizer(ADATAPath,",");
      String path;
      
      while(tokenizer.hasMoreTokens()){
         path = tokenizer.nextToken();
         paths.addElement(path.trim());
      }
      
      return paths;
   }

   public void setADATAPath(String path) {
      ADATAPath = path;
   }

   public String getPDSAdataPath(){
      return PDS_ADATA;
   }
   
   public void setPDSAdataPath(String path){
      PDS_ADATA = path;
   }

   public String getGdsOutput()
   {
      return gdsOutput;
   }

   public void setGdsOutput(String gdsOutput)
   {
      this.gdsOutput = gdsOutput;
   }

   public String getGdsVolume()
   {
      return gdsVolume;
   }

   public void setGdsVolume(String gdsVolume)
   {
      this.gdsVolume = gdsVolume;
   }
   
   public boolean isGDS()
   {
      return isGDS;
   }

   public void setGDS(boolean isGDS)
   {
      // Setting one flag always sets the other to its inverse. For example, setGDS(false) leaves
      // isVRDR true.
      this.isGDS = isGDS;
      this.isVRDR = !isGDS;
   }

   public boolean isVRDR()
   {
      return isVRDR;
   }

   public void setVRDR(boolean isVRDR)
   {
      this.isVRDR = isVRDR;
      this.isGDS = !isVRDR;
   }
   
   /**
    * 
    * Return the list of LOADMOD entries
    * @return the LOADMOD list
    */
   public Vector getLOADMODList()
   {
      // This returns the stored Vector itself, so a caller's changes show in this object.
      return LOADMODList;
   }
   
   /**
    * 
    * Set the list of LOADMOD entries
    * @param s the LOADMOD list
    */
   public void setLOADMODList(Vector s)
   {
       // The caller's Vector is stored without copying.
       LOADMODList = s;
   }
   
   /**
    * 
    * Return the loadset type
    * @return the loadset type
    */
   public String getLsetType()
   {
      return lsetType;
   }
   
   /**
    * 
    * Set the loadset type
    * @param s the loadset type
    */
   public void setLsetType(String s)
   {
       lsetType = s;
   }
   
   /**
    * 
    * Return the list of OBJLIB entries
    * @return the OBJLIB list
    */
   public Vector getOBJLIBList()
   {
      return OBJLIBList;
   }
   
   /**
    * 
    * Set the list of OBJLIB entries
    * @param s the OBJLIB list
    */
   public void setOBJLIBList(Vector s)
   {
       OBJLIBList = s;
   }

   public String getVrdrSystem()
   {
      return vrdrSystem;
   }

   public void setVrdrSystem(String vrdrSystem)
   {
      this.vrdrSystem = vrdrSystem;
   }
   
   public String getVrdrUserId()
   {
      return vrdrUserId;
   }

   public void setVrdrUserId(String vrdrUserId)
   {
      this.vrdrUserId = vrdrUserId;
   }
   
   /**
    * This uses the same load-options lookup by name as the building block, so a loadset exists
    * whenever its block does.
    */
   public boolean exists(TargetSystemsManager tsMgr){
      if(tsMgr.getLoadOptions(getName()) != null){
         return true;
      }
      return false;
   }
}
