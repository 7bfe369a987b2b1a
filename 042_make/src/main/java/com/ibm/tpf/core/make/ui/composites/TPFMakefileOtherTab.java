/*
 * Supplies a make-file page with one multi-line text area for extra build options, one option per
 * line. createControl must run before the area exists; until then getAdditionalOptions returns an
 * empty string and loadFromFile adds nothing. loadFromFile fills the area from a
 * TPFMakefileContentObject, and getAdditionalOptions reads back whatever text is there. Every
 * Selection and Modify event the page receives is passed on to the listener given at construction.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.AbstractTPFMakeContentObject;
import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.core.make.TPFMakefileContentObject;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.ISubstitutableComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;


public class 
TPFMakefileOtherTab extends AbstractTPFMakeComposite 

implements Listener, IEnabledComposite, ISubstitutableComposite 
{
   
   /**
    * Receives every Selection and Modify event sent to this page, because both local handlers
    * report those events as unhandled.
    */
   private Listener containerListener = null;
   private IBuildTargetContainer container = null;
   private SubstitutionEngine subEngine = null;

   private Text otherOptionsText = null;	
   
   /**
    * Static, so each new instance overwrites the value for all instances; it holds the runtime
    * class name between colon separators.
    */
   public static String TRACEPREFIX = null;
   
   /**
    * Captured at construction and passed with each trace call.
    */
   private Thread thread = null;
   
   private IMessageChangeHandler messageChangeHandler = null;

   public 
   TPFMakefileOtherTab(IBuildTargetContainer container, Listener aListener, IMessageChangeHandler handler)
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
      // list is inherited rather than declared here; getList hands back this same Vector, and
      // nothing in this class adds to it.
      list = new Vector();
      if (TPFCorePlugin.DEBUG)
      {
         TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting TPFMakefileProgramTab(Listener container)", 300, thread); //$NON-NLS-1$
      }
   }
   
   /**
    * Creates the advanced options page contents
    */
   
   public Control 
   createControl(Composite parent)
   {

      Composite composite = CommonControls.createComposite(parent, 1);
	
      // Ties the page to the workbench help entry keyed by advanced.
      PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("advanced")); //$NON-NLS-1$
		
      createOtherGroup(composite);

      return composite;
   }

   private void 
   createOtherGroup(Composite parent)
   {
      Composite otherComposite = CommonControls.createComposite(parent, 1, true);
      CommonControls.createLabel(otherComposite, TPFMakeResouces.getString("Advanced.Additional.Options")); //$NON-NLS-1$
      otherOptionsText = CommonControls.createMultiLineTextArea(otherComposite, 1);
      GridData data = (GridData)otherOptionsText.getLayoutData();
      // The height hint is twenty times the widget's own line height, so the area opens about
      // twenty lines tall whatever font is in use.
      data.heightHint = otherOptionsText.getLineHeight() * 20;	
   }
   

       
   
   @Override
   public void handleEvent(Event aEvent)
   {
      // Starts as true, so event types other than Selection and Modify stop here and never reach
      // the container.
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

      // Both handlers return false, so every Selection and Modify event ends up forwarded to the
      // container listener.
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
      boolean eventHandled = false;
      
      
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

   public String getAdditionalOptions()
   {
		// Stays empty when createControl has not yet built the text area; otherwise the raw text,
		// line breaks included, is returned.
		String result = "";  //$NON-NLS-1$
		
		if (otherOptionsText != null)
		{
			result = otherOptionsText.getText();
		}		
		return result;		
   }
   
   @Override
   public void loadFromFile(AbstractTPFMakeContentObject tpfmakeContentObj)
   {
	   // Any other content object type, or null, leaves the text area untouched.
	   if (tpfmakeContentObj != null && tpfmakeContentObj instanceof TPFMakefileContentObject)
	   {
		   TPFMakefileContentObject makefileContentObj = (TPFMakefileContentObject)tpfmakeContentObj;
		   if(makefileContentObj != null)
		   {
			   Vector addnOptions = makefileContentObj.getAdditionalOptions();
			   if (addnOptions != null)
			   {
				   String option = null;
				   // The area is not cleared first: each option goes after the text already
				   // present, followed by a newline, so options A and B on an empty area give A,
				   // newline, B, newline.
				   for (Iterator i = addnOptions.iterator(); i.hasNext();)
				   {
					   option = (String)i.next();
					   // Null entries are skipped, and nothing is appended when the text area has
					   // not been created.
					   if (option != null && otherOptionsText != null)
					   {
						   otherOptionsText.append(option);
						   otherOptionsText.append("\n");  //$NON-NLS-1$
					   }
				   }
			   }		   
		   }
	   }
   }

}
