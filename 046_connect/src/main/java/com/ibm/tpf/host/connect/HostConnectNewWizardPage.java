/*
 * Builds the wizard page that gathers the settings for a new host connection file: file name,
 * host, port, session type, code page, screen size, LU session name, connection timeout and macro
 * options. createControl lays out the widgets in three four-column groups and wires listeners that
 * copy each widget's text into a matching String field. It then calls initialize to fill in
 * defaults and dialogChanged to check the file name. The getters return those fields, not the
 * widgets, so the listeners are how user edits reach the caller. Changing the session type reloads
 * the code page list through initCodePageCombo. The page is complete only while the file name is
 * non-empty and no .hce file of that name exists in the HostConnectProjectFiles project.
 */
package com.ibm.tpf.host.connect;

import com.ibm.eNetwork.beans.HOD.Session;
import com.ibm.etools.host.connect.HostConnectConstants;
import com.ibm.etools.host.connect.HostConnectPlugin;

import java.util.Enumeration;
import java.util.HashSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class HostConnectNewWizardPage extends WizardPage {

   
   //--------------------------------------------------------------------//
	// Private members
	//--------------------------------------------------------------------//
	
	private Text fileText;
	private ISelection selection;
   
   // Session Properties
   private Label hostNameLabel;
   private Label hostPortLabel;
   private Label screenSizeLabel;
   private Label codePageLabel; 
   private Label sessionTypeLabel;
   private Label sessionNameLabel;
   private Label connectionTimeoutLabel;
   private Text hostNameText;
   private Text hostPortText;
   private Text sessionNameText;
   private Text connectionTimeoutText;
   private Combo screenSizeCombo;
   private Combo codePageCombo;
   private Combo sessionTypeCombo;
   
   /**
    * These values are what the getters return; initialize sets each one, and afterwards a listener
    * keeps each in step with its widget.
    */
   private String fileName;
   private String sessionType;
   private String hostName;
   private String hostPort;
   private String screenSize;
   private String codePage;
   private String sessionName;
   private String connectionTimeout;
   
   // Macro Properties
   private Label macroNameLabel;
   private Text macroNameText;
   private Button importMacroButton;
   private String macroName;
   private Button createNewMacroButton;   
   private Button autoPlayMacroButton;
   /**
    * Holds the string "yes" or "no", not a boolean, to match the check box state.
    */
   private String autoPlayMacro;
   
   /**
	 * Constructor for HostConnectNewWizardPage.
	 * 
	 * @param selection
	 */
  public HostConnectNewWizardPage(ISelection selection) {
     super("wizardPage"); //$NON-NLS-1$
     
	  // The title reuses the same resource key as the host group's label.
	  setTitle(HostConnectPlugin.getResourceString("Host_Connection_Properties"));
	  // The single argument fills the description message's placeholder with the file pattern of
	  // connection files.
	  String[] vars = new String[1];
	  vars[0] = "*.hce";
     setDescription(HostConnectPlugin.getMessageText("Host_Connect_Description", vars));
     this.selection = selection;
  }
   
  // Implement abstract method from WizardPage class
  public void createControl(Composite parent) {
     Composite container = new Composite(parent, SWT.NULL);
     GridLayout layout = new GridLayout();
     layout.verticalSpacing = 9;
     container.setLayout(layout);
     
     Label label = new Label(container, SWT.NULL);
     label.setText(Messages.HostConnectNewWizardPage_2);

     fileText = new Text(container, SWT.BORDER | SWT.SINGLE);
     GridData gd = new GridData(GridData.FILL_HORIZONTAL);
     fileText.setLayoutData(gd);
     // Every edit of the file name checks the page again, so the completion state follows the text
     // as it is typed.
     fileText.addModifyListener(new ModifyListener() {
		public void modifyText(ModifyEvent e) {
		  dialogChanged();
        }
     });
     
     Group hostGroup = new Group(container, SWT.NULL);
     GridLayout hostLayout = new GridLayout();
     hostLayout.makeColumnsEqualWidth = false;
     // Four columns hold two label and control pairs per row; the other two groups use the same
     // grid.
     hostLayout.numColumns= 4;
     
     hostGroup.setText(HostConnectPlugin.getResourceString("Host_Connection_Properties"));
     hostGroup.setLayout(hostLayout);
     hostGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
     // Session Type Combo (First row)
     sessionTypeLabel = new Label(hostGroup, SWT.NULL);
     sessionTypeLabel.setText(HostConnectPlugin.getResourceString("Session_Type"));     
     
     sessionTypeCombo = new Combo(hostGroup, SWT.SINGLE | SWT.BORDER);
	  gd = new GridData(GridData.FILL_HORIZONTAL);
     sessionTypeCombo.setLayoutData(gd);
     sessionTypeCombo.addSelectionListener(new SelectionAdapter() {
    	 public void widgetSelected(SelectionEvent e) {
    		 // If the session type has changed, then we need to populate the code page combo box with new values
    		 if(!sessionType.equalsIgnoreCase(sessionTypeCombo.getText())) {
              sessionType = sessionTypeCombo.getText();
              // After the list is reloaded, the first supported code page becomes the selection,
              // so a code page chosen for the old type is replaced.
              initCodePageCombo();
              codePageCombo.setText(codePageCombo.getItem(0));
              codePage = codePageCombo.getText();
    		 }
    	 } 
     });
    
     // Host Name Text (First row)
     hostNameLabel = new Label(hostGroup, SWT.NULL);  
     hostNameLabel.setText(Messages.HostConnectNewWizardPage_1);
     
     hostNameText = new Text(hostGroup, SWT.BORDER | SWT.SINGLE);
	  gd = new GridData(GridData.FILL_HORIZONTAL);
     hostNameText.setLayoutData(gd);  
     hostNameText.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
           // hostName follows the text only when the box loses focus, unlike the session name and
           // timeout, which follow every edit.
           if(!hostName.equalsIgnoreCase(hostNameText.getText())) {
              hostName = hostNameText.getText();
           }
        }
     });

     // Host Port TextBox (First row)
     hostPortLabel = new Label(hostGroup, SWT.NULL);   
     hostPortLabel.setText(HostConnectPlugin.getResourceString("Host_Port"));
     
     hostPortText = new Text(hostGroup, SWT.BORDER | SWT.SINGLE);
	  gd = new GridData(GridData.FILL_HORIZONTAL);
     hostPortText.setLayoutData(gd);
     // Five characters are enough for the largest accepted port, 65535.
     hostPortText.setTextLimit(5);
      
     // Add filtering for keyboard input for numeric port
     hostPortText.addVerifyListener(new VerifyListener() {
        public void verifyText(VerifyEvent event) {
           // assume it's okay
           event.doit = true;
           
           // The listener rebuilds the text the box would hold after this edit and rejects the
           // edit if that text is not a valid port.
           String text = event.text;
           // validate keyboard input (skip delete and backspace)
           if( text.length() > 0 ) {
              int start = event.start;
              int end = event.end;
              
              String oldText = hostPortText.getText();
              String newText = ""; //$NON-NLS-1$
              
              // prepend newText -before- original string when inserting
              if(start==0 && end==0 && oldText.length()>0) {
                 newText = text + oldText;
              } 
              else {
                 // Otherwise the candidate is the text before start, then the typed text, then the
                 // text after end. For example, old "80" with start=end=2 and typed "8" gives
                 // "808".
                 if ( start > 0 ) {
                    newText = oldText.substring(0, start);
                 }         
                 // insert new character
                 newText += text;         
                 if( end>0 && end<oldText.length() ) {
                    newText += oldText.substring(end, oldText.length());
                 }
              }
              
              // a lone "-" is treated as -1, which is out of range and rejected
              if( newText.equals("-") ) {
                 newText = "-1";
              }
               
              // test if the value is between 0 and 65535
              try {
                 // Input that is not a number makes parseInt throw, and out-of-range numbers are
                 // sent to the same catch. So "65536" or "8a" cancels the keystroke, while "808"
                 // is kept.
                 int numField = Integer.parseInt(newText);
                 if( (0 <= numField) && (numField <= 65535) ) {
                    // within range
                 } 
                 else {
                    throw new NumberFormatException();
                 } // end if 0 <= numField <= 65535
              } 
              catch(NumberFormatException ex) {
                 // Setting doit to false drops the whole insertion, including a paste, and leaves
                 // the old text unchanged.
                 event.doit = false;            
              } 
           }
         }
      });
     
     hostPortText.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
           if(!hostPort.equalsIgnoreCase(hostPortText.getText())) {
              hostPort = hostPortText.getText();
           }
        }
     });
     
     // Code Page Combo (First row)
     codePageLabel = new Label(hostGroup, SWT.NULL);  
     codePageLabel.setText(HostConnectPlugin.getResourceString("Code_Page"));  
      
     codePageCombo = new Combo(hostGroup, SWT.SINGLE | SWT.BORDER);
	  gd = new GridData(GridData.FILL_HORIZONTAL);
     codePageCombo.setLayoutData(gd); 
     codePageCombo.addSelectionListener(new SelectionAdapter() {
       public void widgetSelected(SelectionEvent e) {
          // Unlike the other listeners, this one tolerates a null codePage.
          if(codePage == null || !codePage.equalsIgnoreCase(codePageCombo.getText())) {
             // codePage stores the visible description text; the matching code is attached to the
             // combo with setData in initCodePageCombo.
             codePage = codePageCombo.getText();  
          }
       }
     });

     screenSizeLabel = new Label(hostGroup, SWT.NULL);
     screenSizeLabel.setText(HostConnectPlugin.getResourceString("Screen_Size"));  
     
     screenSizeCombo = new Combo(hostGroup, SWT.SINGLE | SWT.BORDER);
	  gd = new GridData(GridData.FILL_HORIZONTAL);
     screenSizeCombo.setLayoutData(gd);
      
     // Screen sizes are added here once, while session types are added in initialize.
     for(int i=0; i< HostConnectConstants.ECL_SCREEN_SIZES_TEXTS.length; i++) {
        screenSizeCombo.add(HostConnectConstants.ECL_SCREEN_SIZES_TEXTS[i]);
     }
     screenSizeCombo.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
           if(!screenSize.equalsIgnoreCase(screenSizeCombo.getText())) {
              screenSize = screenSizeCombo.getText();
           }
        }
     });

     // These two empty labels fill the last two cells of the third row, after the screen size
     // pair, so the grid stays aligned.
     label = new Label(hostGroup, SWT.NULL);
     label = new Label(hostGroup, SWT.NULL);
    
     // Advanced Connection Settings (Group)
     Group advancedConnectionGroup = new Group(container, SWT.NULL);
     GridLayout advancedConnectionLayout = new GridLayout();
     advancedConnectionLayout.makeColumnsEqualWidth = false;
     advancedConnectionLayout.numColumns= 4;
     
     advancedConnectionGroup.setText(HostConnectPlugin.getResourceString("Advanced_Connection_Properties"));
     advancedConnectionGroup.setLayout(advancedConnectionLayout);
     advancedConnectionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
     advancedConnectionGroup.pack();

     // Session Name Text (Advanced Connection Settings)
     sessionNameLabel = new Label(advancedConnectionGroup, SWT.NULL);
     sessionNameLabel.setText(HostConnectPlugin.getResourceString("Session_LU_Name")); 
     
     sessionNameText = new Text(advancedConnectionGroup, SWT.BORDER | SWT.SINGLE);
	  gd = new GridData(GridData.FILL_HORIZONTAL);
     sessionNameText.setLayoutData(gd);  
     // sessionName follows every edit; initialize starts it as the empty string.
     sessionNameText.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
           sessionName = sessionNameText.getText();
        }
     });
       
     // Connection Timeout TextBox (Advanced Connection Settings)
     connectionTimeoutLabel = new Label(advancedConnectionGroup, SWT.NULL);   
     connectionTimeoutLabel.setText(HostConnectPlugin.getResourceString("Connection_Timeout"));
     
     connectionTimeoutText = new Text(advancedConnectionGroup, SWT.BORDER | SWT.SINGLE);
	  gd = new GridData(GridData.FILL_HORIZONTAL);
     connectionTimeoutText.setLayoutData(gd);
     // This default is set before the verify and modify listeners are added, so it is not checked
     // and does not update connectionTimeout. initialize sets that field to "10" separately.
     connectionTimeoutText.setText("10");
      
     // Add filtering for keyboard input for numeric timeout
     connectionTimeoutText.addVerifyListener(new VerifyListener() {
        public void verifyText(VerifyEvent event) {
           // assume it's okay
           event.doit = true;
           
           String text = event.text;
           // validate keyboard input (skip delete and backspace)
           if( text.length() > 0 ) {
               int start = event.start;
               int end = event.end;
               
               String oldText = connectionTimeoutText.getText();
               String newText = ""; //$NON-NLS-1$
               
               // prepend newText -before- original string when inserting
               if(start==0 && end==0 && oldText.length()>0) {
                   newText = text + oldText;
               } 
               else {
                   if ( start > 0 ) {
                       newText = oldText.substring(0, start);
                   }
                   
                   // insert new character
                   newText += text;
                   
                   if( end>0 && end<oldText.length() ) {
                       newText += oldText.substring(end, oldText.length());                        
                   }
               }
               
               // a lone "-" is treated as -1, which is out of range and rejected
               if( newText.equals("-") ) {
                   newText = "-1";
               }                
               
               // test if the value is between 0 and Integer.MAX_VALUE
               try {
                   // Numbers above 2147483647 make parseInt throw, so that is the effective upper
                   // bound. Only a negative value reaches the else branch below.
                   int numField = Integer.parseInt(newText);
                   if( (0 <= numField) && (numField <= Integer.MAX_VALUE) ) {
                       // within range
                   } 
                   else {
                       throw new NumberFormatException();
                   } // end if 0 <= numField <= Integer.MAX_VALUE
               } 
               catch(NumberFormatException ex) {
                   event.doit = false;        
               } 
           }
         }
      });

     // connectionTimeout follows every accepted edit, including the box being cleared to empty.
     connectionTimeoutText.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
           connectionTimeout = connectionTimeoutText.getText();
        }
     });

	  // Macro Settings (Group)
	  Group macroGroup = new Group(container, SWT.NULL);
	  GridLayout macroLayout = new GridLayout();
	  macroLayout.makeColumnsEqualWidth = false;
	  macroLayout.numColumns= 4;
	  
	  macroGroup.setText(HostConnectPlugin.getResourceString("Macro_Properties"));
	  macroGroup.setLayout(macroLayout);
	  macroGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	  macroGroup.pack();

	  // Macro Name Text (Macro Settings)
	  macroNameLabel = new Label(macroGroup, SWT.NULL);
	  macroNameLabel.setText(HostConnectPlugin.getResourceString("Macro_Name")); 
	  
	  macroNameText = new Text(macroGroup, SWT.BORDER | SWT.SINGLE);
	  gd = new GridData(GridData.FILL_HORIZONTAL);
	  macroNameText.setLayoutData(gd);  
	  macroNameText.addModifyListener(new ModifyListener() {
		 public void modifyText(ModifyEvent e) {
			macroName = macroNameText.getText();
		 }
	  });

	  
      // Create New Macro Button (Macro Settings)
      GridData createNewMacroGd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    
      // Make the button span 1 column wide
      createNewMacroGd.horizontalSpan = 1;

      createNewMacroButton = new Button(macroGroup, SWT.NULL);
      createNewMacroButton.setLayoutData(createNewMacroGd);
      createNewMacroButton.setText(HostConnectPlugin.getResourceString("Create_New_Macro"));
      
      createNewMacroButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
           // SWT.SAVE lets the user name a file that does not exist yet; the current macro text is
           // offered as the suggested name.
           FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
           dialog.setFileName(macroNameText.getText());
           String fileName = dialog.open();

           // open returns null on cancel, which leaves the macro name as it was. Otherwise setting
           // the text fires the modify listener, which updates macroName.
           if (fileName != null) {
              macroNameText.setText(fileName);               
           }
         }
      });
      createNewMacroButton.setEnabled(true);
       
      // Import Macro Button (Macro Settings)
      GridData importMacroGd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
       
      // Make the button span 1 column wide
      importMacroGd.horizontalSpan = 1;
       
      importMacroButton = new Button(macroGroup, SWT.NULL);
      importMacroButton.setLayoutData(importMacroGd);
      importMacroButton.setText(HostConnectPlugin.getResourceString("Import_Macro"));
       
      importMacroButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
             // The default dialog style is used here to pick an existing macro file, and the
             // result is handled the same way as for a new macro.
             FileDialog dialog = new FileDialog(getShell());
             dialog.setFileName(macroNameText.getText());
             
             String fileName = dialog.open();
             if (fileName != null) {
                macroNameText.setText(fileName);
             }
         }
      });
      importMacroButton.setEnabled(true);
      
      // Auto Play Macro Button (Macro Settings)
      GridData autoPlayMacroGd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
      
      // Make the check box span 2 columns wide
      autoPlayMacroGd.horizontalSpan = 2;
      
      autoPlayMacroButton = new Button(macroGroup, SWT.CHECK);
      autoPlayMacroButton.setLayoutData(autoPlayMacroGd);
      autoPlayMacroButton.setText(HostConnectPlugin.getResourceString("Auto_Play_Macro"));
       
      autoPlayMacroButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent event) {
       	  // The check box state is stored as text rather than as a boolean.
       	  autoPlayMacro = autoPlayMacroButton.getSelection() ? "yes" : "no";
         }
      });
      autoPlayMacroButton.setEnabled(true);
      
      // Two filler labels complete the row after the check box, which spans two columns.
      label = new Label(macroGroup, SWT.NULL);
      label = new Label(macroGroup, SWT.NULL);
   
      // Initialize and check dialog, then set the control
      initialize();
      // This call sets the page's first error message and completion state before the page is
      // shown.
      dialogChanged();
      setControl(container);
      
   }
    
   /**
	 * Fills the widgets and fields with their default values.
	 */  
   private void initialize() {

	  // This default name is checked by dialogChanged as New_Session.hce.
	  fileText.setText("New_Session");

      screenSizeCombo.setText(HostConnectConstants.ECL_SCREEN_SIZES_TEXTS[0]); 

      // Populate the combo boxes with the appropriate values
      // Session Type: e.g. 3270, 5250, etc...
      // Code Page: e.g. English, Chinese, etc...

      for (int i = 0; i < HostConnectConstants.ECL_SESSION_TYPES_TEXTS.length; i++) {
          sessionTypeCombo.add(HostConnectConstants.ECL_SESSION_TYPES_TEXTS[i]);
       }
      // The first session type becomes the selection, and it decides which code pages are loaded
      // below.
      sessionTypeCombo.setText(HostConnectConstants.ECL_SESSION_TYPES_TEXTS[0]);
      sessionType = sessionTypeCombo.getText();

      hostNameText.setText("your.host.name.com"); 

      // Default host port values
 	 if (sessionType.equals("5250")) {
 		 hostPortText.setText("23");
 	 } else {
 		 hostPortText.setText("23");
 	 }
       
      // The fields are read back from the widgets only after the widgets hold their defaults.
      fileName = fileText.getText();
      hostName = hostNameText.getText();
      hostPort = hostPortText.getText();
      screenSize = screenSizeCombo.getText();
      sessionName = "";
      connectionTimeout = "10";
      macroName = "";
      autoPlayMacro = "no";
      
      // Code pages are loaded last because initCodePageCombo reads the session type combo, which
      // must already be set. getItem(0) needs at least one supported code page for that type.
      initCodePageCombo();
      codePageCombo.setText(codePageCombo.getItem(0));
      codePage = codePageCombo.getText();
   }  
     
   /**
    * Populate the code page combo box with new values
    */
   private void initCodePageCombo() {
	   // This converts the shown session type text into the code passed to Session.listCodePages.
	   // The local variable hides the field of the same name.
	   String sessionType = HostConnectConstants.getSessionTypeCode(sessionTypeCombo.getText());
	   Enumeration e =  null;
	   // The supported codes are collected into a set so that each constant below can be looked up
	   // directly.
	   HashSet set = new HashSet();      
       e =  Session.listCodePages(sessionType);
       
       while (e.hasMoreElements()) {
           set.add(e.nextElement());
       }

       // Clearing first keeps repeated calls, one per session type change, from adding duplicate
       // entries.
       codePageCombo.removeAll();

       // The loop walks the constants, not the enumeration, so the combo lists only code pages
       // known to both, in the constants' order. codePageDescriptions[i] is matched by index to
       // ECL_CODE_PAGES_CODES[i].
       for (int i = 0; i < HostConnectConstants.ECL_CODE_PAGES_CODES.length; i++) {
           if (set.contains(HostConnectConstants.ECL_CODE_PAGES_CODES[i])) {
        	  String codePageComboString = HostConnectConstants.codePageDescriptions[i];
        	  codePageCombo.add(codePageComboString);
        	  // Each description is stored as a data key for its code, so code holding the combo
        	  // can map the shown text back to the code.
        	  codePageCombo.setData(codePageComboString, HostConnectConstants.ECL_CODE_PAGES_CODES[i]);
           }
       }
   }
   
   /**
	 * Ensures that the file name is set and not already used.
	 */
   private void dialogChanged() {
     
	  // fileName is refreshed here on every edit rather than by a separate listener.
	  fileName = fileText.getText();
     if (fileName.length() == 0) {
        updateStatus(Messages.HostConnectNewWizardPage_0);
        return;
     }
           
     // Reject the name if the file already exists in the host project
     IProject hostProject = ResourcesPlugin.getWorkspace().getRoot().getProject("HostConnectProjectFiles");
     if(hostProject != null && hostProject.exists()) {
        // The .hce extension is appended, so "New_Session" is checked as New_Session.hce.
        IFile file = hostProject.getFile(fileName + ".hce");          
        if(file != null && file.exists()) {
           updateStatus(Messages.HostConnectNewWizardPage_3);
           return;            
        }
     }   
       
     // Clear Status Message
     updateStatus(null);
  }
    
  /**
	 * Update the message line and the OK button based on whether the resource
	 * exists or not.
	 */  
  private void updateStatus(String message) {
     // A null message clears the error and marks the page complete; any text is shown as the error
     // and marks the page incomplete.
     setErrorMessage(message);
     setPageComplete(message == null);
  }
  
  // Getter methods (Wizard --> Class)
  public String getFileName() {
	  return fileName;
  }
    
  public String getHostName() {
     return hostName;
  }

  public String getHostPort() {
     return hostPort;
  }

  public String getSessionType() {
     return sessionType;
  }

  /**
   * Returns the description shown in the combo, not the code stored with setData.
   */
  public String getCodePage() {
     return codePage;
  }

  public String getScreenSize() {
     return screenSize;
  }

  public String getConnectionTimeout() {
     return connectionTimeout;
  }

  public String getSessionName() {
     return sessionName;
  }

  public String getAutoPlayMacro() {
     return autoPlayMacro;
  }

  public String getMacroName() {
     return macroName;
  }
}
