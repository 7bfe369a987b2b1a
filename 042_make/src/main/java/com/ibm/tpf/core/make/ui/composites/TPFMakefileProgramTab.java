/*
 * Builds a make-file page where the user names a program and picks its type from nested radio
 * buttons: TPF online, with APP, CIMR, KeyPt or IPL below it, or archive, or TPF offline with a
 * platform combo. The selectX helpers keep each radio set exclusive by switching siblings off when
 * turned on; the false calls never recurse, so the chain stops after one level. Picking an online
 * subtype sends the container an Event whose type is the code getProgramType returns. loadFromFile
 * drives the same helpers, and verifyPageContents checks the name and the APP fields.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.TPFMakefileContentObject;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;


public class 
TPFMakefileProgramTab extends AbstractTPFMakeComposite 

implements Listener, IEnabledComposite, ISubstitutableComposite 
{
   
   /**
    * Gets every Selection and Modify event this page receives, plus the program-type Events that
    * selectAPP, selectCIMR, selectIPL and selectKeyPt send.
    */
   private Listener containerListener = null;
   private IBuildTargetContainer container = null;
   private SubstitutionEngine subEngine = null;

   private Composite composite = null;
   
   /**
    * Static, so each new instance overwrites the value for all instances.
    */
   public static String TRACEPREFIX = null;
   
   private Thread thread = null;
   
   private IMessageChangeHandler messageChangeHandler = null;
   
   /**
    * onlineRadio, archiveRadio and offlineRadio form the top-level set; appRadio, CIMRRadio,
    * KeyPtRadio and iplRadio sit in a nested composite under onlineRadio and are enabled only
    * while it is selected.
    */
   private Button onlineRadio = null;
   private Button appRadio = null;
   private Button CIMRRadio = null;
   private Button KeyPtRadio = null;
   private Button archiveRadio = null;
   private Button offlineRadio = null;
   private Button executableRadio = null;

   private Text programNameText = null;

   private Button iplRadio  = null;
   
   /**
    * APP link type, export and entry point; enableAPP turns them on only while both onlineRadio
    * and appRadio are selected.
    */
   private Combo appTypeCombo = null;
   private Combo appExportCombo = null;
   private Combo appEntryCombo = null;
   
   /**
    * Offline platform choice, enabled only while offlineRadio is selected.
    */
   private Combo offlinePlatformCombo = null;
   
   public 
   TPFMakefileProgramTab(IBuildTargetContainer container, Listener aListener, IMessageChangeHandler handler)
   {
      super();
      
      subEngine = TPFCorePlugin.getEngine();
      TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");  //$NON-NLS-1$ //$NON-NLS-2$
     
      thread = Thread.currentThread();

      if (TPFCorePlugin.DEBUG)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), " entered TPFMakefileProgramTab(Listener container)", 300, thread); //$NON-NLS-1$
      }

      containerListener = aListener;
      this.container = container;
      messageChangeHandler = handler;
      // list is inherited rather than declared here; getList returns this same Vector, which
      // nothing in this class fills.
      list = new Vector();
      if (TPFCorePlugin.DEBUG)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting TPFMakefileProgramTab(Listener container)", 300, thread); //$NON-NLS-1$
      }
   }
   
   /**
    * Creates the program type page contents
    */
   
   public Control 
   createControl(Composite parent)
   {

      // SWT.NULL is zero, so the composite gets no style bits; its one-column grid is laid out to
      // fill the parent's width.
      composite  = new Composite(parent, SWT.NULL);
		
      GridLayout layout = new GridLayout();
      layout.numColumns = 1;		
		
      composite.setLayout(layout);
      composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("programtype")); //$NON-NLS-1$
		
      createProgramGroup(composite);

      return composite;
   }

   private void 
   createProgramGroup(Composite parent)
   {
      Composite programComposite = CommonControls.createComposite(parent, 3, true);
      CommonControls.createLabel(programComposite, TPFMakeResouces.getString("Program.Name")); //$NON-NLS-1$
      programNameText = CommonControls.createTextField(programComposite, 2);
      // Modify events on the name field reach handleEvent and, being unhandled, go on to the
      // container.
      programNameText.addListener(SWT.Modify, this);
      Composite programTypeComposite = CommonControls.createComposite(parent, 1, true);
      createProgramTypeGroup(programTypeComposite);
   }
   
   
   /**
    * Resets to online with archive and offline cleared; the APP combos come back enabled only if
    * appRadio is still selected. Every radio is null until createControl has run, so this must be
    * called after it.
    */
   @Override
   public void 
   init() 
   {
      onlineRadio.setSelection(true);
      selectTPFOnline(true);
      archiveRadio.setSelection(false);
      selectArchive(false);
      offlineRadio.setSelection(false);
      selectTPFOffline(false);
   }


   private void 
   createProgramTypeGroup(Composite parent)
   {
      Group group = CommonControls.createGroup(parent, TPFMakeResouces.getString("Program.Type"), 1); //$NON-NLS-1$
      Composite typeComposite = CommonControls.createComposite(group, 1);
      createTPFOnlineGroup(typeComposite);
      createArchiveGroup(typeComposite);
      createTPFOfflineGroup(typeComposite);

   }
   
   private void 
   createTPFOnlineGroup(Composite parent)
	{
		onlineRadio = CommonControls.createRadioButton(parent, TPFMakeResouces.getString("Program.Type.TPF.Online")); //$NON-NLS-1$
		onlineRadio.addListener(SWT.Selection, this);

      Composite onlineComposite = CommonControls.createComposite(parent, 1, true);

		appRadio = CommonControls.createRadioButton(onlineComposite, TPFMakeResouces.getString("Program.Type.TPF.Online.APP")); //$NON-NLS-1$
		appRadio.addListener(SWT.Selection, this);
      createCSharedObjectGroup(onlineComposite);
      
		CIMRRadio = CommonControls.createRadioButton(onlineComposite, TPFMakeResouces.getString("Program.Type.TPF.Online.CIMR")); //$NON-NLS-1$
		CIMRRadio.addListener(SWT.Selection, this);
		
		KeyPtRadio = CommonControls.createRadioButton(onlineComposite, TPFMakeResouces.getString("Program.Type.TPF.Online.KEYPT")); //$NON-NLS-1$
		KeyPtRadio.addListener(SWT.Selection, this);
				
		iplRadio = CommonControls.createRadioButton(onlineComposite, TPFMakeResouces.getString("Program.Type.TPF.Online.IPL")); //$NON-NLS-1$
		iplRadio.addListener(SWT.Selection, this);
		
      // APP is the default online subtype, so a fresh page reports program type 0.
      appRadio.setSelection(true);
	}

   private void 
   createCSharedObjectGroup(Composite parent)
   {
      Composite appComposite = CommonControls.createComposite(parent, 2, true);
      CommonControls.createLabel(appComposite, TPFMakeResouces.getString("Program.Type.TPF.Online.APP.Link.Type")); //$NON-NLS-1$
      appTypeCombo = CommonControls.createCombo(appComposite, false);
      appTypeCombo.addListener(SWT.Selection, this);
      for (int i = 0; i < ITPFMakeConstants.APP_TYPE_ARRAY.length; i++)
      {
         appTypeCombo.add(ITPFMakeConstants.APP_TYPE_ARRAY[i]);
      }
      if (appTypeCombo.getItemCount() > 0) 
      {
         // indexOf returns -1 when absent, and if APP_TYPE_NONE is at index 0 the else branch
         // selects index 0 anyway, so the result is NONE when listed and the first entry
         // otherwise.
         if (appTypeCombo.indexOf(ITPFMakeConstants.APP_TYPE_NONE) > 0)
         {
            appTypeCombo.select(appTypeCombo.indexOf(ITPFMakeConstants.APP_TYPE_NONE));
         }
         else
         {
            appTypeCombo.select(0);
         }
      }
      CommonControls.createLabel(appComposite, TPFMakeResouces.getString("Program.Type.TPF.Online.APP.Export")); //$NON-NLS-1$
      appExportCombo = CommonControls.createCombo(appComposite, false);
      appExportCombo.addListener(SWT.Selection, this);
      for (int i = 0; i < ITPFMakeConstants.APP_EXPORT_ARRAY.length; i++)
      {
         appExportCombo.add(ITPFMakeConstants.APP_EXPORT_ARRAY[i]);
      }
      if (appExportCombo.getItemCount() > 0)
      {
         appExportCombo.select(0);
      }
      CommonControls.createLabel(appComposite, TPFMakeResouces.getString("Program.Type.TPF.Online.APP.Entry.Point")); //$NON-NLS-1$
      appEntryCombo = CommonControls.createCombo(appComposite, false);
      appEntryCombo.addListener(SWT.Selection, this); 
      // Modify as well as Selection is forwarded, so text changes in the entry field, not only
      // list picks, reach the container.
      appEntryCombo.addListener(SWT.Modify, this); 
      for (int i = 0; i < ITPFMakeConstants.APP_ENTRY_ARRAY.length; i++)
      {
         appEntryCombo.add(ITPFMakeConstants.APP_ENTRY_ARRAY[i]);
      }
      if (appEntryCombo.getItemCount() > 0)
      {
         appEntryCombo.select(0);
      }
   }

	private void 
   createArchiveGroup(Composite parent)
	{
		archiveRadio = CommonControls.createRadioButton(parent, TPFMakeResouces.getString("Program.Type.Archive")); //$NON-NLS-1$
      archiveRadio.addListener(SWT.Selection, this);
	}

	private void 
   createTPFOfflineGroup(Composite parent)
	{
		offlineRadio = CommonControls.createRadioButton(parent, TPFMakeResouces.getString("Program.Type.TPF.Offline")); //$NON-NLS-1$
      offlineRadio.addListener(SWT.Selection, this);
      
		Composite offlineComposite = CommonControls.createComposite(parent, 3, true);
		CommonControls.createLabel(offlineComposite, TPFMakeResouces.getString("Program.Type.TPF.Offline.Platform")); //$NON-NLS-1$
		offlinePlatformCombo = CommonControls.createCombo(offlineComposite, true, 2);
		offlinePlatformCombo.add(TPFMakeResouces.getString("Program.Type.TPF.Offline.Platform.OS390")); //$NON-NLS-1$
		offlinePlatformCombo.add(TPFMakeResouces.getString("Program.Type.TPF.Offline.Platform.Linux")); //$NON-NLS-1$
		// The first platform added is the default.
		offlinePlatformCombo.select(0);

	}

   /**
    * With select true, enables the subtype radios, enables the APP combos only if appRadio is
    * selected, then clears offline and archive; with false it disables them all and touches
    * nothing else.
    */
   private void 
   selectTPFOnline(boolean select)
   {
      onlineRadio.setSelection(select);
      appRadio.setEnabled(select);
      enableAPP(select && appRadio.getSelection());
      CIMRRadio.setEnabled(select);
      KeyPtRadio.setEnabled(select);
      iplRadio.setEnabled(select);
      if (select)
      {
         selectTPFOffline(!select);
         selectArchive(!select);
      }
   }

   private void 
   selectTPFOffline(boolean select)
   {
      // The platform combo follows the radio state; with true, online and archive are cleared, and
      // their false calls do not call back here.
      offlineRadio.setSelection(select);
      offlinePlatformCombo.setEnabled(select);
      if (select)
      {
         selectTPFOnline(!select);
         selectArchive(!select);
      }
   }

   private void 
   selectArchive(boolean select)
   {
      // Archive has no dependent controls; with true it clears online, which disables the subtype
      // radios, and offline.
      archiveRadio.setSelection(select);
      if (select)
      {
         selectTPFOnline(!select);
         selectTPFOffline(!select);
      }
   }
   
   
   private void 
   enableAPP(boolean enable)
   {
      // Used both when appRadio changes and when onlineRadio changes, so the combos track the pair
      // of radios.
      appTypeCombo.setEnabled(enable);  
      appExportCombo.setEnabled(enable);
      appEntryCombo.setEnabled(enable);
   }
   
   private void 
   selectAPP(boolean select)
   {
      appRadio.setSelection(select);
      // With select false this only clears the radio and disables the APP combos, and no event is
      // sent.
      enableAPP(appRadio.getSelection());
      if (select)
      {
         selectCIMR(!select);
         selectKeyPt(!select);
         selectIPL(!select);
         // notify the container of the selected program type
         Event event = new Event();
         // 0 is the APP code from getProgramType, so the container learns the new type straight
         // away.
         event.type = 0;
         containerListener.handleEvent(event);
      }
   }
   
   private void 
   selectCIMR(boolean select)
   {
      // With true, clears APP (disabling its combos), KeyPt and IPL, then sends an Event of type
      // 2, the CIMR code from getProgramType.
      CIMRRadio.setSelection(select);
      if (select)
      {
         selectAPP(!select);
         selectKeyPt(!select);
         selectIPL(!select);
         Event event = new Event();
         event.type = 2;
         containerListener.handleEvent(event);
      }
   }
   
   private void 
   selectIPL(boolean select)
   {
      // With true, clears APP, KeyPt and CIMR, then sends an Event of type 3, the IPL code from
      // getProgramType.
      iplRadio.setSelection(select);
      if (select)
      {
         selectAPP(!select);
         selectKeyPt(!select);
         selectCIMR(!select);
         Event event = new Event();
         event.type = 3;
         containerListener.handleEvent(event);
      }
   }
   
  private void 
  selectKeyPt(boolean select)
  {
     // With true, clears APP, CIMR and IPL, then sends an Event of type 4, the KeyPt code from
     // getProgramType.
     KeyPtRadio.setSelection(select);
     if (select)
     {
        selectAPP(!select);
        selectCIMR(!select);
        selectIPL(!select);
        Event event = new Event();
        event.type = 4;
        containerListener.handleEvent(event);
     }
  }
 
   @Override
   public void handleEvent(Event aEvent)
   {
      // Event types other than Selection and Modify keep this true and are not forwarded.
      boolean eventHandled = true;
      
      switch (aEvent.type)
      {
         case SWT.Selection:
         {
            eventHandled = handleSelection(aEvent);
            break;
         }
         case SWT.Modify:
         {
            eventHandled = handleModify(aEvent);
            break;
         }
      }

      if (!eventHandled)
      {
         containerListener.handleEvent(aEvent);
      }
   }

   private boolean 
   handleModify(Event aEvent)
   {
      boolean eventHandled = false;
      
      
      return eventHandled;
   }
   
   private boolean 
   handleSelection(Event aEvent)
   {
      // Stays false, so after the radios are updated here the container still receives every
      // selection event.
      boolean eventHandled = false;
      
      Widget widget = aEvent.widget;

      // SWT sends Selection to the radio being cleared as well as to the one being set; the
      // getSelection test ignores the cleared one. Of the three calls only the one given true
      // cascades: clicking offline runs selectTPFOnline(false), disabling the subtype radios, then
      // selectTPFOffline(true), then selectArchive(false).
      if ((widget == onlineRadio || widget == archiveRadio || widget == offlineRadio)
            && ((Button) widget).getSelection())
      {
         selectTPFOnline(widget == onlineRadio);
         selectTPFOffline(widget == offlineRadio);
         selectArchive(widget == archiveRadio);
      }
      
      else if (widget == appRadio)
      {
         // Each subtype radio passes its current state, so its deselection event just clears that
         // button, while its selection event clears the siblings and sends the type Event.
         selectAPP(appRadio.getSelection());
      }
      else if (widget == CIMRRadio)
      {
         selectCIMR(CIMRRadio.getSelection());
      }
      else if (widget == KeyPtRadio)
      {
         selectKeyPt(KeyPtRadio.getSelection());
      }
      else if (widget == iplRadio)
      {
         selectIPL(iplRadio.getSelection());
      }


      return eventHandled;
   }
   
   @Override
   public void 
   saveToLastValues()
   {



   }
   
   public void
   restoreFromLastValues()
   {

   }
   
   @Override
   public boolean 
   isChanged()
   {

      boolean changed = false;
 
      return changed;
   }

   @Override
	public SystemMessage 
	verifyPageContents() 
	{
		SystemMessage msg = null;	
      
      // Name rules run first: an empty name gives TPFC5505, and any length other than 4 gives
      // TPFC5506 unless offline is selected, so ABC fails as online but ABCDEF passes as offline.
      int progNameLength = programNameText.getText().length();

      if (progNameLength == 0)
      {
         msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5505");//$NON-NLS-1$
      }
      else if (progNameLength != 4)
      {
         if (offlineRadio.getSelection() == false)
         {
            msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5506");//$NON-NLS-1$
         }
      }
	
      // The APP checks run whatever program type is selected and read the combos even while they
      // are disabled; export ENTRY with an empty entry point, iconv, main or locale gives
      // TPFC5507.
      if (msg == null)
      {
         if (getAPPExport().equals("ENTRY"))
         {
            if (getAPPEntryPoint().length() == 0 ||
                  getAPPEntryPoint().equals("iconv") ||
                  getAPPEntryPoint().equals("main") ||
                  getAPPEntryPoint().equals("locale"))
            {
               msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5507"); //$NON-NLS-1$
            }
         }
      }
      if (msg == null)
      {
         // Any other non-empty export with entry point iconv, main or locale gives TPFC5508 with
         // that name filled in; ENTRY never reaches here with those names, because the earlier
         // check has already set msg.
         if (getAPPExport().length() > 0)
         {
            String appEntry = getAPPEntryPoint();
            if (appEntry.equals("iconv") ||
                  appEntry.equals("main") ||
                  appEntry.equals("locale"))
            {
               msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5508"); //$NON-NLS-1$
               msg.makeSubstitution(appEntry);
            }
         }
      }
		return msg;
	}

   @Override
   public void 
   validateEnableState()
   {
     

   }

   @Override
   public String 
   getID()
   {
      return ID;
   }


   @Override
   public Vector 
   getList()
   {
      return list;
   }

   @Override
   public void 
   setEnabled(boolean enable)
   {
	  
      
   }

   private void 
   setEnabledHelper(Composite control, boolean enable)
   {
	  
   }   

   @Override
   public void 
   substituteVariables(StructuredSelection resource)
   {


   }
   public int getProgramType()
   {
      // Codes match the Event types sent by the selectX helpers; online with no subtype selected,
      // or no top-level radio selected, falls back to 0, the APP code.
      int programType = 0;
		if (onlineRadio.getSelection())
		{
			if (appRadio.getSelection())
			{
				programType = 0;
			}
			else if (CIMRRadio.getSelection())
			{
				programType = 2;
			}
			else if (KeyPtRadio.getSelection())
			{
				programType = 4;
			}
			else if (iplRadio.getSelection())
			{
				programType = 3;
			}
		}
		else if (offlineRadio.getSelection())
		{
			programType = 5;
		}
		else if (archiveRadio.getSelection())
		{
			programType = 1;
		}
		return programType;
   }
   public String getAPPType()
   {
      return appTypeCombo.getText();
   }
	public void setAPPType(String appType)
	{
		// A null value, or one not among the combo items, is ignored and the current selection
		// stays.
		if (appType != null)
		{
			int index = -1;
			index = appTypeCombo.indexOf(appType);
			if (index != -1)
			{
				appTypeCombo.select(index);
			}
		}		
	}   
	public String getAPPExport()
	{
		return appExportCombo.getText();		
	}
	public void setAPPExport(String appExport)
	{
		// Same rule as setAPPType: null or unlisted export values leave the current choice.
		if (appExport != null)
		{
			int index = -1;
			index = appExportCombo.indexOf(appExport);
			if (index != -1)
			{
				appExportCombo.select(index);
			}
		}		
	}
   public String getAPPEntryPoint()
   {
      return appEntryCombo.getText();      
   }
   public void setAPPEntryPoint(String entryPoint)
   {
      // Unlike the other setters, a value not in the list is written into the combo as text, so
      // getAPPEntryPoint then returns it unchanged.
      if (entryPoint != null)
      {
         int index = -1;
         index = appEntryCombo.indexOf(entryPoint);
         if (index != -1)
         {
            appEntryCombo.select(index);
         }
         else
         {
            appEntryCombo.setText(entryPoint);
         }
      }		   
   }
   public void setTPFOL(String tpfOL)
   {
		// A null or unlisted platform leaves the current choice, which is the first entry unless
		// changed.
		if (tpfOL != null)
		{
			int index = -1;
			index = offlinePlatformCombo.indexOf(tpfOL);
			if (index != -1)
			{
				offlinePlatformCombo.select(index);
			}
		}		
	}
	public String getTPFOL()
	{
		return offlinePlatformCombo.getText();
	}
   @Override
   public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj)
   {
	   // Other content types, or null, leave the whole page as it was, program name included.
	   if (tpfmakeContentObj != null && tpfmakeContentObj instanceof TPFMakefileContentObject)
	   {
		   TPFMakefileContentObject makefileContentObj = (TPFMakefileContentObject)tpfmakeContentObj;
		   if(makefileContentObj != null)
		   {
			   int programType = makefileContentObj.getProgramType();
			   // Each subtype is selected before selectTPFOnline(true), so that call sees the
			   // final appRadio state: case 0 ends with the APP combos enabled, cases 2 to 4 with
			   // them disabled. The subtype call also sends the container its type Event.
			   switch (programType)
			   {
				   case 0:
				   {
					   selectAPP(true);
					   // The loaded APP values are applied after selectAPP has cleared the other
					   // subtypes and enabled the combos.
					   setAPPType(makefileContentObj.getAppType());
					   setAPPExport(makefileContentObj.getAppExport());
					   setAPPEntryPoint(makefileContentObj.getAppEntryPoint());
					   selectTPFOnline(true);
					   break;
				   }
				   case 1:
				   {
					   selectArchive(true);
					   break;
				   }
				   case 2:
				   {
					   selectCIMR(true);
					   selectTPFOnline(true);
					   break;
				   }
				   case 3:
				   {
					   selectIPL(true);
					   selectTPFOnline(true);
					   break;
				   }
				   case 4:
				   {
					   selectKeyPt(true);
					   selectTPFOnline(true);
					   break;
				   }
				   case 5:
				   {
					   // Offline sends no type Event; the platform is changed only if the loaded
					   // value is one of the two listed entries.
					   selectTPFOffline(true);
					   setTPFOL(makefileContentObj.getTPFOL());
					   break;
				   }	
				   // An unrecognised code leaves the radios as they were, but the program name is
				   // still loaded below.
				   default:
				   {
					   break;
				   }	   
			   }
			   setProgramName(makefileContentObj.getProgramName());
		   }
	   }
   }
   public String getProgramName()
   {
      // Stays empty when createControl has not yet built the name field.
      String programName = "";  //$NON-NLS-1$
      if (programNameText != null)
      {
         programName = programNameText.getText();
      }
      return programName;
   }
   public void setProgramName(String programName)
   {
      // Needs createControl to have run and a non-null name, since SWT's Text.setText rejects null
      // with an IllegalArgumentException.
      programNameText.setText(programName);
   }
}
