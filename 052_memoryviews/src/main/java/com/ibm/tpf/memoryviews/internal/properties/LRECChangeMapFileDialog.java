/*
 * Builds a title-area dialog in which the user picks a replacement map XML file for an
 * LRECRendering. createDialogArea fills a three-column row with a label, a text field prefilled
 * from the rendering and a browse button. hookBrowseButton then ties the field and button to a
 * BrowseAreaManager whose validator accepts only existing, readable *.xml files and allows
 * environment variables. Each location or message change reported by that manager ends in
 * handleMessageChange, which refreshes the title-area message and enables OK only while there is
 * no error. After the dialog closes, the chosen path is read through getSelectedDestinationFile.
 */
package com.ibm.tpf.memoryviews.internal.properties;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.sw00sr.LRECRendering;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class LRECChangeMapFileDialog extends TitleAreaDialog implements IBrowseDialogValidator,IMessageChangeHandler,ILocationChangeHandler 
{
    private Text fileNameText;
    private Button browseButton;
    private BrowseAreaManager bam;
    private String message;
    private String errorMessage = null;
    private Label fileBrowseRadio;
    private ConnectionPath selectedOpenFile;   
    private boolean useBrowsePath = true;
    /**
     * Set once in the constructor and read in createDialogArea to find which map file the text
     * field starts with.
     */
    private LRECRendering rendering;
    
    public LRECChangeMapFileDialog(Shell parentShell, LRECRendering rendering)
    {
      super(parentShell);
      
      // icons/full/obj16/changed.gif, owned by the plug-in's image registry
      setTitleImage(TPFMemoryViewsPlugin.getDefault().getImage("com.ibm.tpf.memoryviews.icon.changed_e")); //$NON-NLS-1$
      
      this.rendering = rendering;
    }
    
    protected Control createDialogArea(Composite parent)
    {
      Composite main = new Composite(parent, SWT.NONE);
      main.setLayout(new GridLayout());
      main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      
      setTitle(MemoryViewMessages.DialogTitle_LRECChangeMapFile);
      getShell().setText(MemoryViewMessages.DialogTitle_LRECChangeMapFile);
      PlatformUI.getWorkbench().getHelpSystem().setHelp(main, MemoryViewMessages.DialogTitle_LRECChangeMapFile);
   
      Composite fileEntryAreaComp = CommonControls.createComposite(main, 3);

      fileBrowseRadio = CommonControls.createLabel(fileEntryAreaComp, MemoryViewMessages.DialogLabel_LRECChangeMapFile, SWT.CENTER | SWT.READ_ONLY);    

      fileNameText = CommonControls.createTextField(fileEntryAreaComp, 1);
      
      // A non-empty replacement recorded for the original map file name wins; a null or empty one
      // makes the field show the rendering's current mapping file instead.
      String replacedMapPath = rendering.getMapFileReplacement(rendering.getOriginalMapFileName());
      if (replacedMapPath == null || replacedMapPath.length() == 0)
      {
    	  fileNameText.setText(rendering.getFMappingFile());
      }
      else
      {
    	  fileNameText.setText(replacedMapPath);
      }

      browseButton = CommonControls.createButton(fileEntryAreaComp, MemoryViewMessages.Preference_browse);
      
      // Must run after fileNameText and browseButton exist, because the BrowseAreaManager is built
      // around both widgets.
      hookBrowseButton();
    
      setMessage(getDialogMessage());
            
      return main;
    }
    

    private void hookBrowseButton()
    {
      BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
      validator.addValidator(this);
      validator.setAllowEnvironementVariables(true);
      validator.setFileFilters(new FilterGroup(MemoryViewMessages.DialogFilter_LRECChangeMapFile,"*.xml")); //$NON-NLS-1$

      validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
      // This dialog is passed as the message handler here and set as the location handler on the
      // next line, so both kinds of change end up in handleMessageChange.
      bam = new BrowseAreaManager(fileNameText, browseButton, validator, this);
      bam.setLocationChangeHandler(this);
    }
    
    /**
     * Falls back to the default LREC dialog message when none has been set, and keeps that text in
     * message so later calls return the same string.
     */
    private String getDialogMessage()
    {         
      if (message == null)
      {
        message = MemoryViewMessages.DialogDefaultMessage_LRECChangeMapFile;
      }

      return message;
    }

    public void handleLocationChange(BrowseAreaChangeEvent event_details)
    {
      handleMessageChange(event_details);
    }
    
    public void handleMessageChange(BrowseAreaChangeEvent event_details)
    {  
      // bam stays null until hookBrowseButton runs, so a callback that arrives before the dialog
      // area is built does nothing.
      if (bam != null)
      {
        SystemMessagePackage errorMsg = bam.getCurrentError();
    
        
        // With no browse error, a non-null errorMessage still takes precedence over the normal
        // prompt; only when both are null is the error cleared and the prompt shown again.
        if (errorMsg == null)
        {
          if (errorMessage == null)
          {
            setErrorMessage(null);
            setMessage(getDialogMessage());
          }
          else
          {
            setErrorMessage(errorMessage);
          }
        }
        else
        {
          errorMsg.displayInTitleAreaDialog(this);
        }
        
        // The OK button may not exist yet while the dialog area is still being created, so the
        // null check prevents a failure on early callbacks.
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null)
        {
          okButton.setEnabled(errorMsg == null && errorMessage == null);
        }
      }
    }

    public SystemMessagePackage validate(ConnectionPath path)
    {
      return null;
    }

    public SystemMessagePackage validate(ConnectionPath[] path)
    {
      return null;
    }

    /**
     * While useBrowsePath is true the manager's current selection is returned; otherwise the
     * stored selectedOpenFile is returned.
     */
    public ConnectionPath getSelectedDestinationFile()
    {
      if (useBrowsePath)
      {
        return bam.getSelectedConnectionPath();
      }
      else
      {
        return selectedOpenFile;
      }
    }
    
}
