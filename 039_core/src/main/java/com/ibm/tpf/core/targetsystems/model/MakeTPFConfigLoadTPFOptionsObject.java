/*
 * Holds the LOADTPF option values of a named build configuration: loadset, load deck and load file
 * names, tape settings, report and trace file names, and three clear settings coded as -1, 0 or 1.
 * It moves these values to and from the inherited persistence list of named items.
 * populatePersistenceListWithControlTypes clears that list and writes each field as a text, combo
 * or button item, and intializeFromList walks the list back, picking fields by item type and tag.
 * A clear setting can come from its combo entry or from a checkbox array. Once a combo entry is
 * read, a per-setting flag makes the checkbox branch leave that setting alone.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.ComboItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

/**
 * Each field maps to one fixed persistence tag, so adding a field means adding it in the copy
 * constructor, in populatePersistenceListWithControlTypes and in intializeFromList.
 */
public class MakeTPFConfigLoadTPFOptionsObject extends AbstractTargetSystemBuildingBlockObject
{
  /**
   * Loadset type code, where -1 means unset, 0 is written as "OLDR" and 2 as "TLDR"; any other
   * value is written as an empty combo text.
   */
  private int loadsetType = -1;  
  private String loadsetName = ""; //$NON-NLS-1$
  private String ZDSMGName = ""; //$NON-NLS-1$
  private String loaddeckName = ""; //$NON-NLS-1$
  
  
  private String loadfileName = ""; //$NON-NLS-1$  
  private String loadDir = ""; //$NON-NLS-1$
     
  private String device = ""; //$NON-NLS-1$
  private String volser = ""; //$NON-NLS-1$  
  private String dsn = ""; //$NON-NLS-1$  
  private String expirationDate = ""; //$NON-NLS-1$  
  private String retentionPeriod = ""; //$NON-NLS-1$
  
  private String userData = ""; //$NON-NLS-1$
  private String comment = ""; //$NON-NLS-1$
  private String reportFileName = ""; //$NON-NLS-1$
  private String traceFileName = ""; //$NON-NLS-1$
  
  /**
   * The two generate flags are persisted together as one radio pair, and each is read back from
   * its own button's selection.
   */
  private boolean generateToTape = false;
  private boolean generateToFile = true;

  /**
   * Codes for the three clear settings: -1 unset (empty combo text), 0 "NO", 1 "YES";
   * intializeFromList only assigns 0 or 1.
   */
  private int fctbClear = -1;
  private int eldrClear = -1;
  private int progClear = -1;
  /**
   * Set true when a loaded combo entry for that setting is read, after which its checkbox entry is
   * ignored; nothing shown resets them, and the copy constructor leaves a copy's flags false.
   */
  private boolean newFCTBOptionLoaded = false;
  private boolean newELDROptionLoaded = false;
  private boolean newProgOptionLoaded = false;

  public MakeTPFConfigLoadTPFOptionsObject( String name,
                                            ConnectionPath persistFile )
  {
    super( name, persistFile );
  }
  
  public MakeTPFConfigLoadTPFOptionsObject( String name )
  {
    super( name );
  }
  
  /**
   * Copy Constructor
   * @param name
   * @param obj
   */
  public MakeTPFConfigLoadTPFOptionsObject( String name, MakeTPFConfigLoadTPFOptionsObject obj )
  {
    // Copies every persisted field from obj; the three loaded flags are not copied, so checkbox
    // entries can still set the clear codes on the copy.
    super( name, obj );
    loadsetType = obj.getLoadsetType();
    loadsetName = obj.getLoadsetName();
    ZDSMGName = obj.getZDSMGName();
    loaddeckName = obj.getLoaddeckName();
    
    fctbClear = obj.getFCTBClear();
    eldrClear = obj.getEldrClear();
    progClear = obj.getProgClear();
    
    generateToFile = obj.isGenerateToFile();
    loadfileName = obj.getLoadfileName();
    loadDir = obj.getLoadDir();
    
    generateToTape = obj.isGenerateToTape();
    device = obj.getDevice();
    volser = obj.getVolser();
    dsn = obj.getDsn();
    expirationDate = obj.getExpirationDate();
    retentionPeriod = obj.getRetentionPeriod();
    userData = obj.getUserData();
    comment = obj.getComment();
    reportFileName = obj.getReportFileName();
    traceFileName = obj.getTraceFileName();
  }

  @Override
  public String getID()
  {
    // The ID is built from a fixed load-options prefix and this object's name, so objects with
    // equal names give equal IDs.
    return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.maketpfoptions.loadtpf", //$NON-NLS-1$
        name);
  }

  protected void populatePersistenceListWithControlTypes()
  {
    // The default form includes the checkbox array; populatePersistenceListWithValues calls the
    // false form instead.
    populatePersistenceListWithControlTypes(true);
  }
  
  protected void populatePersistenceListWithControlTypes(boolean checkboxes)
  {
    // make sure list is clear
    list.clear();
    
    // Example: loadsetType 2 gives "TLDR", while -1 or 1 leave loadType empty; the combo gets no
    // choices, only this text.
    String loadType = ""; //$NON-NLS-1$
    if(loadsetType == 0)
    {
       loadType = "OLDR"; //$NON-NLS-1$
    }
    if(loadsetType == 2)
    {
       loadType = "TLDR"; //$NON-NLS-1$
    }
    addToList("TPF_Make_Combo_Loadtpf_Loadset_Type", new ComboItem(loadType, new String[]{})); //$NON-NLS-1$
    
    // Text fields are written under tags that intializeFromList compares case-sensitively, so tag
    // spelling here and there must match exactly.
    addToList("TPF_Make_Text_Loadtpf_Loadset_Name", new TextItem(loadsetName)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_ZDSMG_Name", new TextItem(ZDSMGName)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_Loaddeck_Name", new TextItem(loaddeckName)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_Loadfile_Name", new TextItem(loadfileName)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_Load_Dir", new TextItem(loadDir)); //$NON-NLS-1$
      
    addToList("TPF_Make_Text_Loadtpf_Device", new TextItem(device)); //$NON-NLS-1$
    
    addToList("TPF_Make_Text_Loadtpf_VOLSER", new TextItem(volser)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_DSN", new TextItem(dsn)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_EXPDT", new TextItem(expirationDate)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_RETPD", new TextItem(retentionPeriod)); //$NON-NLS-1$
        
    addToList("TPF_Make_Text_Loadtpf_User_Data", new TextItem(userData)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_Comment", new TextItem(comment)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_Report_FileName", new TextItem(reportFileName)); //$NON-NLS-1$
    addToList("TPF_Make_Text_Loadtpf_Trace_FileName", new TextItem(traceFileName)); //$NON-NLS-1$
    
    // Each radio button carries its own tag as data, and intializeFromList uses that data to tell
    // the file flag from the tape flag.
    ButtonItem buttons[] = { new ButtonItem("TPF_Make_Radio_Loadtpf_Generate_To_File", //$NON-NLS-1$
                                            generateToFile),
                             new ButtonItem("TPF_Make_Radio_Loadtpf_Generate_To_Tape", //$NON-NLS-1$
                                            generateToTape) };
    addToList("TPF_Make_Loadtpf_Generate_Location", buttons); //$NON-NLS-1$
    
    // The checkbox is only built when checkboxes is true; when false it stays null but is never
    // added to the list.
    ButtonItem fctbClearButton = null;
    if(checkboxes)
    {
       fctbClearButton = new ButtonItem("TPF_Make_Button_Loadtpf_FCTB_Clear"); //$NON-NLS-1$
    }
    // Combo text follows the code: fctbClear 1 gives "YES", 0 gives "NO", -1 or anything else
    // gives "".
    ComboItem fctbComboItem = new ComboItem("", new String[]{ }); //$NON-NLS-1$
    if(fctbClear == 0)
    {
       fctbComboItem.setText("NO"); //$NON-NLS-1$
    }
    else if(fctbClear == 1)
    {
       fctbComboItem.setText("YES"); //$NON-NLS-1$
    }
    else
    {
       fctbComboItem.setText(""); //$NON-NLS-1$
    }
    addToList("TPF_Make_Combo_Loadtpf_FCTB_Clear", fctbComboItem); //$NON-NLS-1$
    
    
    // Same pattern as FCTB: optional checkbox plus a combo whose text encodes eldrClear.
    ButtonItem eldrClearButton = null;
    if(checkboxes)
    {
       eldrClearButton = new ButtonItem("TPF_Make_Button_Loadtpf_ELDR_Clear"); //$NON-NLS-1$
    }
    ComboItem eldrComboItem = new ComboItem("", new String[]{ }); //$NON-NLS-1$
    if(eldrClear == 0)
    {
       eldrComboItem.setText("NO"); //$NON-NLS-1$
    }
    else if(eldrClear == 1)
    {
       eldrComboItem.setText("YES"); //$NON-NLS-1$
    }
    else
    {
       eldrComboItem.setText(""); //$NON-NLS-1$
    }
    addToList("TPF_Make_Combo_Loadtpf_ELDR_Clear", eldrComboItem); //$NON-NLS-1$
    
    
    // Same pattern again for progClear.
    ButtonItem progClearButton = null;
    if(checkboxes)
    {
       progClearButton = new ButtonItem("TPF_Make_Button_Loadtpf_PROG_Clear"); //$NON-NLS-1$
    }
    ComboItem progComboItem = new ComboItem("", new String[]{ }); //$NON-NLS-1$
    if(progClear == 0)
    {
       progComboItem.setText("NO"); //$NON-NLS-1$
    }
    else if(progClear == 1)
    {
       progComboItem.setText("YES"); //$NON-NLS-1$
    }
    else
    {
       progComboItem.setText(""); //$NON-NLS-1$
    }
    addToList("TPF_Make_Combo_Loadtpf_PROG_Clear", progComboItem); //$NON-NLS-1$
    
    
    // With checkboxes, the three clear buttons are stored together under one tag; the
    // combo-over-checkbox precedence in intializeFromList works only when the combo entries are
    // visited before this array.
    ButtonItem[] tldrButtons = new ButtonItem[0];
    if(checkboxes)
    {
       tldrButtons = new ButtonItem[]{ fctbClearButton, 
                                       eldrClearButton,
                                       progClearButton};
    
       addToList("TPF_Make_Button_Loadtpf_Loadset_TLDR_FCTB", tldrButtons); //$NON-NLS-1$
    }
  }

  /**
   * Sets fields from each non-null list entry: the object's type picks the branch (combo, text or
   * button array) and the tag picks the field; unknown tags in text or button branches are
   * ignored.
   */
  protected void intializeFromList()
  {
    if ( list != null )
    {
      Iterator iter = list.iterator();
      while ( iter.hasNext() )
      {
        Item item = (Item)iter.next();
        if ( item != null )
        {
          String tag = item.getName();
          
          Object obj = item.getObj();
          // Combo tags are compared ignoring case, unlike the exact comparison used for text and
          // button tags.
          if(obj instanceof ComboItem)
          {
            ComboItem comboItem = (ComboItem) obj;
            String value = comboItem.getSelectedValue();
            if(tag.equalsIgnoreCase("TPF_Make_Combo_Loadtpf_FCTB_Clear")) //$NON-NLS-1$
            {
              // Only a loaded combo counts; a loaded value other than YES or NO keeps the old code
              // but still sets the flag, so the checkbox fallback is skipped for it too.
              if(comboItem.isLoaded())
              {
                if(value.equalsIgnoreCase("YES")) //$NON-NLS-1$
                {
                   fctbClear = 1;
                }
                else if(value.equalsIgnoreCase("NO")) //$NON-NLS-1$
                {
                   fctbClear = 0;
                }
                
                newFCTBOptionLoaded = true;
              }
            }
            else if(tag.equalsIgnoreCase("TPF_Make_Combo_Loadtpf_ELDR_Clear")) //$NON-NLS-1$
            {
              if(comboItem.isLoaded())
              {
                if(value.equalsIgnoreCase("YES")) //$NON-NLS-1$
                {
                   eldrClear = 1;
                }
                else if(value.equalsIgnoreCase("NO")) //$NON-NLS-1$
                {
                   eldrClear = 0;
                }
                
                newELDROptionLoaded = true;
              }
            }
            else if(tag.equalsIgnoreCase("TPF_Make_Combo_Loadtpf_PROG_Clear")) //$NON-NLS-1$
            {
              if(comboItem.isLoaded())
              {
                if(value.equalsIgnoreCase("YES")) //$NON-NLS-1$
                {
                   progClear = 1;
                }
                else if(value.equalsIgnoreCase("NO")) //$NON-NLS-1$
                {
                   progClear = 0;
                }
                
                newProgOptionLoaded = true;
              }
            }
            else  //must be the loadset type
            {
               // Any combo whose tag is not one of the three clear tags is read as the loadset
               // type: "OLDR" sets 0, "TLDR" sets 2, other text leaves the code unchanged.
               if(value.equalsIgnoreCase("OLDR")) //$NON-NLS-1$
               {
                  loadsetType = 0;
               }
               else if(value.equalsIgnoreCase("TLDR"))   //$NON-NLS-1$
               {
                  loadsetType = 2;
               }
               
            }
            
          }
          else if(obj instanceof TextItem)
          {
            TextItem textItem = (TextItem) obj;
            // Each recognized tag overwrites its field with the item's text; a field whose tag is
            // absent keeps its current value.
            if(tag.equals("TPF_Make_Text_Loadtpf_Loadset_Name")) //$NON-NLS-1$
            {
              loadsetName = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_ZDSMG_Name")) //$NON-NLS-1$
            {
              ZDSMGName = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_Loaddeck_Name")) //$NON-NLS-1$
            {
              loaddeckName = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_Loadfile_Name")) //$NON-NLS-1$
            {
              loadfileName = textItem.getText();
            }
            
            else if(tag.equals("TPF_Make_Text_Loadtpf_Load_Dir")) //$NON-NLS-1$
            {
              loadDir = textItem.getText();
            }    
            else if(tag.equals("TPF_Make_Text_Loadtpf_Device")) //$NON-NLS-1$
            {
              device = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_VOLSER")) //$NON-NLS-1$
            {
              volser = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_DSN")) //$NON-NLS-1$
            {
              dsn = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_EXPDT")) //$NON-NLS-1$
            {
              expirationDate = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_RETPD")) //$NON-NLS-1$
            {
              retentionPeriod = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_User_Data")) //$NON-NLS-1$
            {
              userData = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_Comment")) //$NON-NLS-1$
            {
              comment = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_Report_FileName")) //$NON-NLS-1$
            {
              reportFileName = textItem.getText();
            }
            else if(tag.equals("TPF_Make_Text_Loadtpf_Trace_FileName")) //$NON-NLS-1$
            {
              traceFileName = textItem.getText();
            }
          }
          else if(obj instanceof ButtonItem[])
          {
            ButtonItem buttons[] = (ButtonItem[]) obj;
            ButtonItem button = null;
            if(tag.equals("TPF_Make_Loadtpf_Generate_Location")) //$NON-NLS-1$
            {
               // Both radio flags are taken straight from the button selections, with no check
               // that exactly one is set.
               for(int i = 0; i < buttons.length; i++)
               {
                 button = buttons[i];
                 if(button.getData().equals("TPF_Make_Radio_Loadtpf_Generate_To_File")) //$NON-NLS-1$
                 {
                   generateToFile = button.getSelection();
                 }
                 else if(button.getData().equals("TPF_Make_Radio_Loadtpf_Generate_To_Tape")) //$NON-NLS-1$
                 {
                   generateToTape = button.getSelection();
                 }
               }
            }
            else if(tag.equals("TPF_Make_Button_Loadtpf_Loadset_TLDR_FCTB")) //$NON-NLS-1$
            {
              // Checkbox fallback for the clear settings: used only for a setting whose combo was
              // not loaded. A selected button gives 1 and an unselected one 0, so this path never
              // produces -1.
              for(int i = 0; i < buttons.length; i++)
              {
                button = buttons[i];
                if(button.getData().equals("TPF_Make_Button_Loadtpf_FCTB_Clear")) //$NON-NLS-1$
                {
                  if(newFCTBOptionLoaded == false)
                  {
                    if(button.getSelection())
                    {
                      fctbClear = 1;
                    }
                    else
                    { 
                      fctbClear = 0;
                    }
                  }
                }
                else if(button.getData().equals("TPF_Make_Button_Loadtpf_ELDR_Clear")) //$NON-NLS-1$
                {
                  if(newELDROptionLoaded == false)
                  {
                    if(button.getSelection())
                    {
                      eldrClear = 1;
                    }
                    else
                    { 
                      eldrClear = 0;
                    }
                  }
                }
                else if(button.getData().equals("TPF_Make_Button_Loadtpf_PROG_Clear")) //$NON-NLS-1$
                {
                  if(newProgOptionLoaded == false)
                  {
                    if(button.getSelection())
                    {
                      progClear = 1;
                    }
                    else
                    { 
                      progClear = 0;
                    }
                  }
                }
              }
              
            }
          }
        }
      }
    }
  }

  /**
   * Writes the same entries without the checkbox array, so a list built here carries the clear
   * settings only through the combo entries.
   */
  protected void populatePersistenceListWithValues()
  {
    populatePersistenceListWithControlTypes(false);
  }

  public String getDsn()
  {
    return dsn;
  }

  public void setDsn(String dsn)
  {
    this.dsn = dsn;
  }

  public String getExpirationDate()
  {
    return expirationDate;
  }

  public void setExpirationDate(String expirationDate)
  {
    this.expirationDate = expirationDate;
  }

  public String getLoaddeckName()
  {
    return loaddeckName;
  }

  public void setLoaddeckName(String loaddeckName)
  {
    this.loaddeckName = loaddeckName;
  }

  public String getLoadDir()
  {
    return loadDir;
  }

  public void setLoadDir(String loadDir)
  {
    this.loadDir = loadDir;
  }

  public String getLoadfileName()
  {
    return loadfileName;
  }

  public void setLoadfileName(String loadfileName)
  {
    this.loadfileName = loadfileName;
  }

  public String getLoadsetName()
  {
    return loadsetName;
  }

  public void setLoadsetName(String loadsetName)
  {
    this.loadsetName = loadsetName;
  }

  public String getZDSMGName()
  {
    return ZDSMGName;
  }

  public void setZDSMGName(String ZDSMGName)
  {
    this.ZDSMGName = ZDSMGName;
  }

  /**
   * Returns the raw code described at the field, not the "OLDR"/"TLDR" text.
   */
  public int getLoadsetType()
  {
    return loadsetType;
  }

  public void setLoadsetType(int loadsetType)
  {
    this.loadsetType = loadsetType;
  }

  public String getReportFileName()
  {
    return reportFileName;
  }

  public void setReportFileName(String reportFileName)
  {
    this.reportFileName = reportFileName;
  }

  public String getRetentionPeriod()
  {
    return retentionPeriod;
  }

  public void setRetentionPeriod(String retentionPeriod)
  {
    this.retentionPeriod = retentionPeriod;
  }

  public String getTraceFileName()
  {
    return traceFileName;
  }

  public void setTraceFileName(String traceFileName)
  {
    this.traceFileName = traceFileName;
  }

  public String getUserData()
  {
    return userData;
  }

  public void setUserData(String userData)
  {
    this.userData = userData;
  }

  public String getComment()
  {
    return comment;
  }

  public void setComment(String comment)
  {
    this.comment = comment;
  }

  public String getVolser()
  {
    return volser;
  }

  public void setVolser(String volser)
  {
    this.volser = volser;
  }

  public boolean isGenerateToFile()
  {
    return generateToFile;
  }

  public void setGenerateToFile(boolean generateToFile)
  {
    this.generateToFile = generateToFile;
  }

  public boolean isGenerateToTape()
  {
    return generateToTape;
  }

  public void setGenerateToTape(boolean generateToTape)
  {
    this.generateToTape = generateToTape;
  }

  public boolean exists(TargetSystemsManager tsMgr)
  {
    // Looks up this object's name among the manager's make options and reports whether that lookup
    // returns anything.
    if(tsMgr.getMaketpfOptions(getName()) != null) 
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * @return Returns the eldrClear.
   */
  public int getEldrClear()
  {
    return eldrClear;
  }

  /**
   * @param eldrClear The eldrClear to set.
   */
  public void setEldrClear(int eldrClear)
  {
    this.eldrClear = eldrClear;
  }

  /**
   * Returns the numeric code, while the setter below takes the "YES"/"NO" text; the ELDR and PROG
   * setters take the code directly.
   */
  public int getFCTBClear()
  {
    return fctbClear;
  }

  /**
   * @param value "YES" or "NO"; anything else leaves the setting unchanged (-1).
   */
  public void setFCTBClear(String value)
  {
    // value must be non-null, since equalsIgnoreCase is called on it; the comparison ignores case,
    // so "yes" also gives 1.
    if(value.equalsIgnoreCase("YES")) //$NON-NLS-1$
    {
      fctbClear = 1;
    }
    else if(value.equalsIgnoreCase("NO")) //$NON-NLS-1$
    {
      fctbClear = 0;
    }
    else
    {
      // Any other text, including an empty string, sets the code to -1, which the persistence list
      // writes as an empty combo.
      fctbClear = -1;
    }
  }

  /**
   * @return Returns the progClear.
   */
  public int getProgClear()
  {
    // Same coding as fctbClear: -1 unset, 0 NO, 1 YES.
    return progClear;
  }

  /**
   * @param progClear The progClear to set.
   */
  public void setProgClear(int progClear)
  {
    // Takes the numeric code directly with no range check; values other than 0 or 1 are persisted
    // as an empty combo text.
    this.progClear = progClear;
  }

  /**
   * @return Returns the device.
   */
  public String getDevice()
  {
    // Device text, persisted under its own tag alongside the other tape settings.
    return device;
  }

  /**
   * @param device The device to set.
   */
  public void setDevice(String device)
  {
    this.device = device;
  }
}
