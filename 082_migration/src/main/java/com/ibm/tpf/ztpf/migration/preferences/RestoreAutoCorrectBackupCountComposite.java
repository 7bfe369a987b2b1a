package com.ibm.tpf.ztpf.migration.preferences;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Single text field holding how many auto-correct backups to keep, persisted under S_PAGE_ID.
 * Every edit is validated and marks the parent page valid or invalid, which enables or disables
 * OK.
 */
public class RestoreAutoCorrectBackupCountComposite implements ICommonComposite, IPersistableWithIDArray, ModifyListener
{
   private static final String S_BACKUP_COUNT_PROMPT = 
      PreferencePageResources.getString("RestoreAutoCorrectComposite.backupCountPrompt"); //$NON-NLS-1$
   private static final String S_BACKUP_COUNT_EXAMPLE = 
      PreferencePageResources.getString("RestoreAutoCorrectComposite.backupCountExample"); //$NON-NLS-1$
   Text backupCountEntryField; 
   public static final int DEFAULT_BACKUP_COUNT = 20;
   /**
    * Equals the largest int, so once parseInt succeeds the upper check cannot fail. Valid counts
    * run from 0 to 2147483647.
    */
   private static final int MAX_COUNT = Integer.MAX_VALUE;
   
   //saves the last backup count entered in the field
   String lastBackupCount = null;
   
   //vector holding the preference persistence items
   Vector controlsToPersist = new Vector();
   private PreferencePersistenceManager prefManager =
      PreferencePersistenceManager.getInstance();
   
   //Parent preference page, used for
   //setting the error message and validity of the page
   PreferencePage parentPage;

   /**
    * Id of this page 
    */
   private static final String S_PAGE_ID = 
      "com.ibm.tpf.ztpf.migration.restoreBackups"; //$NON-NLS-1$
   
   public RestoreAutoCorrectBackupCountComposite(PreferencePage pageReference)
   {
      //link the preference persistence manager to the default
      //persistence manager
      DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();
      prefManager.setLink(defaultManager);
      parentPage = pageReference;
   }

   /**
    * Create the contents of this composite.
    */
   public Control createControl(Composite parent)
   {
      // Create overall container
      Composite main = CommonControls.createComposite(parent, 1);
      //create composite to hold the entry field and label
      Composite backupCountArea =
         CommonControls.createComposite(main, 2);
      CommonControls.createLabel(backupCountArea,
                          S_BACKUP_COUNT_PROMPT);
      backupCountEntryField = 
         CommonControls.createTextField(backupCountArea,
               1);
      backupCountEntryField.addModifyListener(this);
      //put in blank label to take up slot of the column
      //in the left hand layout for the next label
      CommonControls.createLabel(backupCountArea, "");//$NON-NLS-1$
      CommonControls.createLabel(backupCountArea,
                                 S_BACKUP_COUNT_EXAMPLE);
      
      // "Backup_Count" is the stored key. It must be registered before loadValues so the load
      // fills this field, and renaming it loses stored values.
      addToPersistanceList("Backup_Count", backupCountEntryField); //$NON-NLS-1$
      loadValues();
      // Apply dialog font
      Dialog.applyDialogFont(main);

      return main;
   }
/**
    * Remember the current text of the backup count field
    * as the last backup count.
    */
   public void saveToLastValues()
   {
      if (backupCountEntryField != null)
      {
         lastBackupCount = backupCountEntryField.getText();
      }
   }

   public boolean isChanged()
   {
      // Always reports a change, so every save writes the value.
      return true;
   }

   public SystemMessage verifyPageContents()
   {
      SystemMessage error = null;
      String sNumber = (backupCountEntryField == null ? null : backupCountEntryField.getText());
      if (sNumber != null && sNumber.length() != 0)
      {
         // -1 stays when parsing fails, so text such as "abc", "1.5" or "3000000000" fails the
         // lower-bound check just like "-3". "0" and "20" pass.
         int numberValue = -1;
         try
         {
            numberValue = Integer.parseInt(sNumber);
         }
         catch (NumberFormatException nfe)
         {
            //k.  do nothing
         }
         if (numberValue < 0 || numberValue > MAX_COUNT)
         {
            error = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI2100"); //$NON-NLS-1$
         }
      }
      else
      {
         // An empty field gets the same message as a bad number.
         error = ((AbstractTPFPlugin) ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI2100"); //$NON-NLS-1$
      }
      
      return error;
   }

   public void validateEnableState()
   {
      //do nothing
   }

   public String getID()
   {
      return S_PAGE_ID;
   }

   public Vector getList()
   {
      return controlsToPersist;
   }

   /**
    * Adds a value and control, using the specified ID, to the persistent list
    * @param id the id being put in the list
    * @param control the control to be put in the list
    */
   private void addToPersistanceList(String id,
                             Object control)
   {
      Item item = new Item(id, control);
      controlsToPersist.addElement(item);
   }   

   public void save()
   {
      prefManager.save(this);
   }
   
   /**
    * Load the value for this composite from the
    * preference manager
    */
   private void loadValues()
   {
      prefManager.load(this);
      //if no number put in for the backup count default it
      //before we leave the page
      String backupNumber = backupCountEntryField.getText();
      // With nothing stored the field falls back to 20, so the page never opens on an empty field
      // that would fail validation.
      if (backupNumber == null || backupNumber.length() == 0)
      {
         backupCountEntryField.setText(String.valueOf(DEFAULT_BACKUP_COUNT));
      }
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#getIDArray()
    */
   public String[] getIDArray()
   {
      String[] retval = new String[1];
      retval[0] = S_PAGE_ID;
      return retval;
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#resetIDArray(int)
    */
   public void resetIDArray(int level)
   {
      //do nothing, the id does not change level
   }

   /* (non-Javadoc)
    * @see com.ibm.tpf.core.persistence.IPersistableWithIDArray#setID(int)
    */
   public void setID(int level)
   {
      //do nothing, the id does not change level
   }

   public void modifyText(ModifyEvent e)
   {
      SystemMessage errorMsg = verifyPageContents();
      
      if(errorMsg == null)
      {
         parentPage.setErrorMessage(null);
      }
      else
      {
         // display the error/warning area and the OK is disabled.
         SystemMessagePackage messagePackage = new SystemMessagePackage(errorMsg, null);
         
         String message = messagePackage.getErrorWithInstructions();
         parentPage.setErrorMessage(message);
      }
      // OK stays disabled while the field is invalid.
      parentPage.setValid(errorMsg == null);
      
   }
   
   public void performDefaults()
   {
      if (backupCountEntryField != null)
      {
         // Setting the text fires modifyText, which revalidates the field and clears any error
         // shown.
         backupCountEntryField.setText(String.valueOf(DEFAULT_BACKUP_COUNT));
      }
   }

}
