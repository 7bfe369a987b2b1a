package com.ibm.tpf.core.preferences;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFDaemon;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolConstants;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolProcessor;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolStatusEvent;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolStatusListener;
import com.ibm.tpf.core.common.TPFCoreMessages;
import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.IPersistableWithIDArray;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.ui.composites.TPFtoolPreferenceComposite;
import com.ibm.tpf.util.IPAddressManager;
import com.ibm.tpf.util.ui.MessageUtil;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 *
 *   This preference page holds the TPFtool settings, the IP Address and a button
 *   to start or stop the TPFtool server.
 */
public class TPFtoolPreferencePage extends PreferencePage 
                                   implements IWorkbenchPreferencePage, 
                                              Listener, 
                                              IPersistableWithIDArray, 
                                              TPFtoolConstants,
                                              TPFCoreMessages,
                                              TPFtoolStatusListener
{   
   private TPFtoolPreferenceComposite tpftoolPage;         
  
   private Vector list;
   
   private String[] IDArray = null;
   
   private String ID;
   
   private PreferencePersistenceManager prefManager;
   
   public static String TRACEPREFIX = null;
   
   private Thread thread = null;

   /**
    *  Constructor
    */
   public TPFtoolPreferencePage() 
   {      
      super();      
      // This field is static, so each construction overwrites the shared value, for example ":
      // com.ibm.tpf.core.preferences.TPFtoolPreferencePage: ".
      TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");//$NON-NLS-1$ //$NON-NLS-2$
      // The constructing thread is recorded once and passed to every later trace call made by this
      // page.
      thread = Thread.currentThread();
      
      if (TPFCorePlugin.DEBUG)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), " entered TPFtoolPreferencePage()", 300, thread); //$NON-NLS-1$
      }
      
      // Registers with the processor singleton so status changes reach TPFtoolStatusChanged and
      // update the button text; dispose removes the page again.
      TPFtoolProcessor.getInstance().addListener(this);            
   }   
      
   /**
    *  Constructor with title
    */
   public TPFtoolPreferencePage(String title)
   {      
      super(title);
      TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");//$NON-NLS-1$ //$NON-NLS-2$
      thread = Thread.currentThread();
      
      if (TPFCorePlugin.DEBUG)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), " entered TPFtoolPreferencePage(title)", 300, thread); //$NON-NLS-1$
      }
      
      TPFtoolProcessor.getInstance().addListener(this);    
   }
   
   // Unused method of IWorkbenchPreferencePage interface
   public void init(IWorkbench workbench) 
   {
   }

   // Creates the page content
   protected Control createContents(Composite parent)
   { 
      // set up the page
      tpftoolPage = new TPFtoolPreferenceComposite(this);
      
      // init the persistence
      initPersistence();
      
      // set the contents of the page
      Composite contentArea = (Composite)tpftoolPage.createControl(parent);
                   
      // One button toggles the server. While it is listening, changeState stops it. Otherwise the
      // server starts only when the page verifies, and its values are saved first.
      tpftoolPage.getStartServerButton().addSelectionListener(new SelectionAdapter()    
      {
         public void widgetSelected(SelectionEvent e)
         {
            TPFtoolProcessor processor = TPFtoolProcessor.getInstance();
            
            // if the server is started, then we need to perform a stop.
            if (TPFtoolProcessor.isListening()) 
            {                    
               processor.changeState();
            }                
            else // the server is not started
            {               
               // if the page is valid, start the server
               if (verifyPageContents()) 
               {
                  // Saving before the start or resume lets the processor run with the values just
                  // entered.
                  save();
                  
                  // start() is used only while the processor thread is not alive; a live processor
                  // is resumed through changeState instead.
                  if (!processor.isAlive())
                  {
                     processor.start();
                  }
                  else                    
                  {
                     // otherwise resume the processor                   
                     processor.changeState();
                  }      
               }                  
            }                         
         }                    
      });
      
      // This needs prefManager from initPersistence and the controls from createControl, so it
      // must stay after both.
      loadValues();
      
      // Only empty fields get a default (9000 and 8234); any loaded text is kept, even text that
      // later fails verification.
      if ("".equals(tpftoolPage.getPortNum())) //$NON-NLS-1$
      {
         tpftoolPage.setPortNum(9000);
      }
      if ("".equals(tpftoolPage.getTPFDaemonPortNum())) //$NON-NLS-1$
      {
         tpftoolPage.setTPFDaemonPortNum(8234);
      }
      // If neither output radio button was loaded as selected, verbose is chosen so that one of
      // them is on.
      if (tpftoolPage.getVerboseRadioButton().getSelection() == false && 
          tpftoolPage.getQuietRadioButton().getSelection() == false)
      {
         tpftoolPage.setVerboseRadioButton(true);
      }
      
      tpftoolPage.setBringConsoleToTopCheckBoxStatus(PlatformUI.getPreferenceStore().getBoolean("com.ibm.tpf.util.ui.console_focus")); //$NON-NLS-1$
      
      tpftoolPage.populateIPAddress();      
      
      // save the last values so hitting apply will not force a restart
      tpftoolPage.saveToLastValues();
      
      // set the dialog font on the content
      Dialog.applyDialogFont(contentArea);
      
      return contentArea;
   }

   
   private void initPersistence()
   {
      // init the vector that will hold the ID and represents the TYPE
      list = tpftoolPage.getList();
         
      // init the ID array 
      IDArray = new String[1];
      // The array has exactly one entry, so setID and resetIDArray are used with levels 0 or 1; a
      // higher level in setID indexes past the end.
      IDArray[0] = new String(tpftoolPage.getID());        
      
      // get the preferences persistence manager instance
      prefManager = PreferencePersistenceManager.getInstance();
      
      // we always want the preferences to default to the default
      DefaultPersistenceManager defaultManager = DefaultPersistenceManager.getInstance();      
      // performDefaults relies on this link, since loadLinkValue reads the defaults through it.
      prefManager.setLink(defaultManager);
   }
   
   // Loads the values from persisted storage.
   private void loadValues()
   {       
      // load the values
      prefManager.load(this);
      
      // enable or disable the fields based upon the autoDetect field
      tpftoolPage.validateEnableState();
   }    

   protected void performApply() 
   {
      // Apply runs the full OK path, including the restart prompt and saving. Its result is
      // dropped, and the page stays open either way.
      performOk();
   }

   // User has requested to save and/or restart the server
   public boolean performOk()
   {           
      // Verify the page
      if (verifyPageContents())
      {            
         // Persist the auto detect what is obtained from the TPF nodes
         tpftoolPage.setAutoDetectPersistence();      
         
         // If the server needs a restart, ask the user: yes saves and restarts,
         // cancel stays on the page, any other answer continues without a restart.
         if (tpftoolPage.inquireRestart())
         {
            SystemMessage sysMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC8605"); //$NON-NLS-1$
            // The button order fixes the return codes: 0 is yes, 1 is no and 2 is cancel. Index 1
            // (no) is the default button.
            MessageDialog dlg = new MessageDialog(getShell(),
                                                  DialogResources.getString("RestartTPFtoolDialog.Title"), //$NON-NLS-1$
                                                  null,
                                                  sysMsg.getLevelOneText(),
                                                  MessageDialog.NONE,
                                                  new String[]{DialogResources.getString("RestartTPFtoolDialog.yesButton"), //$NON-NLS-1$
                                                  DialogResources.getString("RestartTPFtoolDialog.noButton"), //$NON-NLS-1$
                                                  DialogResources.getString("RestartTPFtoolDialog.cancelButton")}, //$NON-NLS-1$
                                                  1);
            int RC = dlg.open();
            switch (RC)
            {
               case 0:  //User clicked yes - restart with new values.
               {
                  // The IP address settings are pushed and the values saved before the restart so
                  // the server comes up with them. This path returns at once, so it restarts the
                  // daemon itself when its port changed.
                  tpftoolPage.updateIPAddress();
                  IPAddressManager.getInstance().setLocalIPCache(tpftoolPage.getIPAddress().getText());
                  IPAddressManager.getInstance().setAlwaysAskForIPAddress(tpftoolPage.getAlwaysAskCheckbox().getSelection());
                  save();
                  TPFtoolProcessor.getInstance().restartServer();
                  if (tpftoolPage.shouldRestartTPFDaemon())
                  {
                     TPFDaemon.getInstance().restartServer();
                  }
                  return true;                 
               }
               case 2:  //User cancelled - stay on the page.
               {                  
                  getContainer().updateButtons(); //re-enable the ok button
                  // Nothing has been saved on this path, and false keeps the page open.
                  return false;
               }
               case 1:  //User clicked no - don't restart
               default:
               {
                  //no restart; the values are still saved below.
                  break;
               }
            }         
         }
         
         // See if the TPF Daemon needs a restart
         if (tpftoolPage.shouldRestartTPFDaemon())
         {
            // save any values we preserved
            save();
            
            // now restart the daemon
            TPFDaemon.getInstance().restartServer();
         }
         
         // see if the user wants to update the IP Address, and if so, update it
         tpftoolPage.updateIPAddress(); 

         // reset our local IP cache
         IPAddressManager IPMgr = IPAddressManager.getInstance();
         // The cache takes the field text after updateIPAddress, so any update it made is
         // included.
         IPMgr.setLocalIPCache(tpftoolPage.getIPAddress().getText());
         IPMgr.setAlwaysAskForIPAddress(tpftoolPage.getAlwaysAskCheckbox().getSelection());
         
         // Save everything before leaving
         save();
         // When the daemon was restarted above, save runs a second time here; saving the same
         // values twice is harmless.
         return true;   
      }  
      else
      {         
         if (TPFCorePlugin.DEBUG)
         {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                        "exiting performOk ()", 300, thread); //$NON-NLS-1$
         }
         getContainer().updateButtons(); // re-enable the ok button
         return false;
      }
   }
   

   // performs persistence of the page values
   private void save()
   {
      //Persist the current data    
      prefManager.save(this);
      
      IDObject obj = new IDObject();
      obj.setPropertyID("com.ibm.tpf.core.tpftool"); //$NON-NLS-1$
      PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
      // The format is read back from the store under the property ID "com.ibm.tpf.core.tpftool"
      // right after saving. The cast accepts a String or null.
      Object msgFormat = pMgr.get(obj, "Tpftool_Text_Message_Format"); //$NON-NLS-1$
      MessageUtil.getInstance().setMessageFormat((String) msgFormat);
      
      if (TPFCorePlugin.DEBUG)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), 
                     "exiting performOk ()", 300, thread); //$NON-NLS-1$
      }   

      // This is the same key that createContents reads. toggleBringToTop runs after the store is
      // written.
      PlatformUI.getPreferenceStore().setValue("com.ibm.tpf.util.ui.console_focus", //$NON-NLS-1$
                                               tpftoolPage.getBringConsoleToTopCheckBoxStatus());
      
      TPFCommonConsole.toggleBringToTop();      
   }

   // Sets persisted values to be the ones in the manager's link
   protected void performDefaults()
   {
      // Load the link values     
      prefManager.loadLinkValue(this);
      
      // set autoDetect to on
      tpftoolPage.setDefaultAutoDetect();
      
      // enable or disable the fields based upon the autoDetect field
      tpftoolPage.validateEnableState();
   }
        
   /*******************************************************************
    * Validation Logic
    *******************************************************************/

   // Verifies the page contents and shows the matching error message.
   protected boolean verifyPageContents ()
   {
      SystemMessage msg = tpftoolPage.verifyPageContents();
      
      // if no error, clear the error message
      if (msg == null)      
      {
         setErrorMessage (null);
      
         if (TPFCorePlugin.DEBUG)
         {
            TPFCorePlugin.writeTrace(this.getClass().getName(), 
                        "exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
         }
               
         return true;
      }
      
      // set the error message.
      String msgText = null;      
      // TPFC8601 is the one message replaced by composite text: the port composite's message
      // first, then the daemon's. If both are null, no error text shows, yet the method still
      // returns false.
      if (msg.equals(TPFCorePlugin.getDefault().getPluginMessage("TPFC8601"))) //$NON-NLS-1$
      {
         msgText = tpftoolPage.getPortCompositeErrorMessage();      
         if (msgText == null)
         {
             msgText = tpftoolPage.getTPFDaemonErrorMessage();
         }
         
      }
      else
      {
         msgText = msg.getLevelOneText();
      }      
      setErrorMessage (msgText);   
                  
      if (TPFCorePlugin.DEBUG)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), 
                     "exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
      }
            
      return false;      
   }
   
   protected boolean wantDefaultAndApplyButton ()
   {
      return true;
   }
   
   // method to retreive the ID
   public String getID()
   {
      return ID;
   }
   
   // method to set the ID using the ID array
   public void setID(int level)
   {
      int i;
      
      // the array is in reverse order, so we loop in reverse to form the string.
      StringBuffer buff = new StringBuffer();
      // The entries are joined from the highest index down. For example, {"A", "B"} at level 2
      // gives "BA", and level 0 gives "".
      for (i = level-1; i >= 0; i--)
      {
         buff.append(IDArray[i]);
      }        
      ID = new String(buff);
   }
   
   // method to return the list which holds a string which is the ID, and which
   // represents the class/interface implementation of the IPersistable.
   public Vector getList()
   {
      return list;
   }
   
   // method to return the ID array, which is a reverse mapping back to its parent
   // objects.
   public String[] getIDArray()
   {
      return IDArray;     
   }
   
   // method to reset the IDArray 
   public void resetIDArray(int level)
   {
      // reset all of the array values from here
      int i;
      // Entries from level to the end are nulled; level 0 clears the only entry this page holds.
      for (i = level; i < IDArray.length; i++)
      {
         IDArray[i] = null;
      }
   }   

   public void dispose()
   {
      TPFtoolProcessor.getInstance().removeListener(this);
      super.dispose();
   }

   // Listener interface method; events are ignored.
   public void handleEvent(Event event)
   {
   }

   /**
    *  Method of TPFtoolStatusListener interface
    */
   public void TPFtoolStatusChanged(TPFtoolStatusEvent event)
   {
      tpftoolPage.updateButtonText(event.isListening);
   }
}
