package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.ui.wizards.CheckFilterCreationUserExitRunnable;
import com.ibm.tpf.core.ui.wizards.NewFilterWizard;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

public class NewFilterAction extends TPFProjectNavigatorLongOperationAction implements ITPFtoolAction {
  
  // parameter position 
  private static final int POSITION_PROJECT       = 0;
  private static final int POSITION_SUBPROJECT    = 1;
  private static final int POSITION_FILTER        = 2;
  private static final int POSITION_FILTERSTRING  = 5;
  private static final int POSITION_INCLUDEFOLDERS = 6;
  private static final int POSITION_SKIPVALIDATION = 7;
  
  private static final ImageDescriptor action_image = ImageUtil.getImageDescriptor("elcl16/projectfilter.gif"); //$NON-NLS-1$
  
  /**
   * Constructor without navigator and shell
   */
  public NewFilterAction(){
    // This constructor is used without a viewer, and unlike the two-argument constructor it sets
    // no image.
    super(null, null, ActionsResources.getString("NewFilterAction.newFilter")); //$NON-NLS-1$
  }

  /*
   * Constructors for this action.
   */
  public NewFilterAction(Viewer navigator, Shell navigator_site){
    super(navigator, navigator_site, ActionsResources.getString("NewFilterAction.newFilter")); //$NON-NLS-1$
    setImageDescriptor(action_image);
  }
  
  /*
   * Processing of the action
   * @see com.ibm.tpf.core.ui.actions.TPFProjectNavigatorLongOperationAction#doRun(org.eclipse.jface.viewers.Viewer)
   */
  protected void doRun(Viewer navigator) {
    
    TPFCorePlugin.writeTrace(this.getClass().getName(), "New Filter Action Started.", 100); //$NON-NLS-1$
    
    NewFilterWizard newFilterWiz = new NewFilterWizard(navigator);
    WizardDialog wizDialog = new WizardDialog(getShell(), newFilterWiz);
    wizDialog.create();
    // The wizard dialog opens modally, so the finished trace below is written after it closes.
    wizDialog.open();
    
    TPFCorePlugin.writeTrace(this.getClass().getName(), "New Filter Action Finished.", 100); //$NON-NLS-1$
  }
  
  /** 
   * Get the selected project at the navigator
   * @return the selected project
   */
  protected Vector getTPFProjectsInSelection() {
	  Vector tpfProjects = new Vector();
	  IStructuredSelection selection = (IStructuredSelection) getViewer().getSelection();
	  Iterator i = selection.iterator();
	  while (i.hasNext()) {
		  Object o = i.next();
		  // Every selected element must be an AbstractTPFResource, or the cast fails. Parents are
		  // collected once each, in the order first seen.
		  TPFContainer project = ((AbstractTPFResource)o).getParentTPFContainer();
		  if (!tpfProjects.contains(project)) {
			  tpfProjects.add(project);
		  }
	  }
	  return tpfProjects;
  }
  
  /**
   * Get the parameter for this action and check dependencies and exclusions
   * @return the DataSet with the parameter fetched from the commandline
   */
  public CmdLineOptionBundle getCmdLineParams() {
	  new BrowseValidator(BrowseValidator.SELECTION_TYPE_FILTERED_GROUP);
	  AbstractCmdLineOption[] options = new AbstractCmdLineOption[] {
		  new StringOption(PROJECT_TAG_P,
				  TPFtoolCmdResources.getString("project.name"),
				  TPFtoolCmdResources.getString("createFilter.proj.des"),
                  false, false, null, true),
          new StringOption(SUBPROJECT_TAG_P,
                  TPFtoolCmdResources.getString("subproject.name"),
                  TPFtoolCmdResources.getString("createFilter.subproj.des"),
                  true, false, null, true),
          new StringOption(FILTER_TAG_F,
                  TPFtoolCmdResources.getString("filter.name"),
                  TPFtoolCmdResources.getString("createFilter.filter.des"),
                  false, false, null, true),
	  };

	    // create userID and password set that are always caught together
	    CmdLineOptionSet ID_PW_set = new CmdLineOptionSet(new AbstractCmdLineOption[]{ 
	        new StringOption(USERID_TAG_U,
	                TPFtoolCmdResources.getString("userID.name"),
	                TPFtoolCmdResources.getString("createFilter.userID.des"),
	                false, false, null, false),
	           new StringOption(PASSWORD_TAG_W,
	                TPFtoolCmdResources.getString("password.name"),
	                TPFtoolCmdResources.getString("createFilter.password.des"),
	                true, false, "", false), //$NON-NLS-1$
	                }, true);
	    
	    // The order of entries added to FS_set fixes the parameter positions 3 to 7 used in
	    // runWithEvent.
	    Vector FS_set = new Vector();
	    FS_set.add(ID_PW_set);
	    
	    // create filterString option set 
	    FS_set.add(new StringOption(FILTERSTRING_TAG_G,
               TPFtoolCmdResources.getString("filterString.name"),
               TPFtoolCmdResources.getString("createFilter.filterString.des"),
               false, false, "", true));
	    
	    // Add option -files only  
	    FS_set.add(new BooleanOption(TPFtoolCmdResources.getString("addFilterStringAction.filesOnly.tag"), //$NON-NLS-1$
	            TPFtoolCmdResources.getString("addFilterStringAction.filesOnly.des"), //$NON-NLS-1$
	            true, false));
        // Add option -skip validation
        FS_set.add(new BooleanOption(TPFtoolCmdResources.getString("addFilterStringAction.skipValidation.tag"), //$NON-NLS-1$
                TPFtoolCmdResources.getString("addFilterStringAction.skipValidation.des"), //$NON-NLS-1$
                true, true));
	    CmdLineOptionSet filterStringOption = new CmdLineOptionSet(FS_set, true, 2);
	    
        // build the bundle
        CmdLineOptionBundle bundle = new CmdLineOptionBundle();
        bundle.add(new CmdLineOptionSet(options, false, 2));
        bundle.add(filterStringOption);
	  
	  return bundle;
	  
  }

  /**
   * Run with commandline parameters
   * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
   */
  public void runWithEvent(Event event) {
	  // Only command-line events take this path. Any other event runs the normal navigator action
	  // through the superclass.
	  if (event instanceof TPFtoolCmdEvent) {
          TPFtoolCmdEvent tpftoolevent =(TPFtoolCmdEvent) event;
		  // get the parameter
		  AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)event).params;
		  
		  // set parameter dependend objects to inital values
		  TPFContainer project = null;
		  String filterName = "";   //$NON-NLS-1$
	      Vector filterStringCandidates = null;
	      boolean showFilesOnly = false;
	      boolean validate = true;
		  
          // check parameter project
          if (!params[POSITION_PROJECT].hasValue()){
              // -p is missing
              tpftoolevent.reply.customizeReply(-1, "createFilter.msg.missingParam", //$NON-NLS-1$
                      new String[]{ params[POSITION_PROJECT].getValueName() });
              // The parser is expected to reject a missing project first. This branch still
              // answers with -1 in case it does not.
              TPFCorePlugin.writeTrace(this.getClass().getName(), "Parameter(project name)" +  //$NON-NLS-1$
                      "is not set - should be caught by parser.", 20);
              return;
          }
          
		  String projName = (String)params[POSITION_PROJECT].getValue();
		  // Null or empty names are rejected with -1, but a name of only blanks passes this check.
		  if(projName == null || projName.equals("")){ //$NON-NLS-1$
			  tpftoolevent.reply.customizeReply(-1,"createFilter.msg.emptyProjName", new String[]{}); //$NON-NLS-1$
			  TPFCorePlugin.writeTrace(this.getClass().getName(), 
					  "Cannot continue with createFilter process, because project name is null or blank.", 20);  //$NON-NLS-1$ 
			  return;
		  }
		  
		  project = TPFProjectRoot.getInstance().getProject(projName);
		  
          // check that the project exists
		  if(project == null || !(project instanceof TPFProject)){
			  tpftoolevent.reply.customizeReply(-4,"createFilter.msg.projNotExist", new String[]{projName}); //$NON-NLS-1$
			  TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with " +  //$NON-NLS-1$
					  "createFilter process, because project '' does not exists.", 20); //$NON-NLS-1$ 
			  return;
		  }
          
          // check subproject if it is set
          if(params[POSITION_SUBPROJECT].hasValue()){
              String subProjectName = (String) params[POSITION_SUBPROJECT].getValue();
              // This test always holds, because non-projects already returned above.
              if(project instanceof TPFProject){
                  TPFSubproject subProj = ((TPFProject) project).getSubprojectbyName(subProjectName);
                  if(subProj == null){
                      tpftoolevent.reply.customizeReply(-8,"createFilter.msg.subprojNotExist", new String[]{subProjectName}); //$NON-NLS-1$
                      TPFCorePlugin.writeTrace(this.getClass().getName(), "Cannot continue with " +  //$NON-NLS-1$
                              "file creation, because subproject '' does not exists.", 20); //$NON-NLS-1$ 
                      return;
                  }
                  // From here on project is the subproject, so the duplicate check and the
                  // creation target it.
                  project = subProj; 
              }
          }
          
          // check filter name
          if(! params[POSITION_FILTER].hasValue()){
              // -f is missing
              tpftoolevent.reply.customizeReply(-1, "createFilter.msg.missingParam", //$NON-NLS-1$
                      new String[]{ params[POSITION_FILTER].getValueName() });
              TPFCorePlugin.writeTrace(this.getClass().getName(), "Filter name is not set. Cannot continue with createFilter process.", 20);  //$NON-NLS-1$
              return;
          }

		  filterName = (String) params[POSITION_FILTER].getValue();
		  // As with the project name, only null or empty is rejected here, not blanks.
		  if(filterName == null || filterName.equals("")){ //$NON-NLS-1$
			  tpftoolevent.reply.customizeReply(-1, "createFilter.msg.emptyFilterName", new String[]{}); //$NON-NLS-1$
			  TPFCorePlugin.writeTrace(this.getClass().getName(), 
					  "Cannot continue with filter " +  //$NON-NLS-1$ 
					  "creation because filter name cannot be null or blank. ", 20);  //$NON-NLS-1$ 					  
			  return;
		  }
		  
		  // check if the a filter with the same name already exist for a project
		  if(project.getFilterByName(filterName)!=null){
              // A duplicate name is reported as -7 when a subproject was named and as -2
              // otherwise, each with the container path.
              if(params[POSITION_SUBPROJECT].hasValue()){
                  tpftoolevent.reply.customizeReply(-7, 
                          "createFilter.msg.filterAlreadyExistUnderSubProj", //$NON-NLS-1$
                          new String[]{TPFProjectUtil.getTPFContainerPath(project),filterName});
              }else {
                  tpftoolevent.reply.customizeReply(-2, 
                          "createFilter.msg.filterAlreadyExistUnderProj", //$NON-NLS-1$
                          new String[]{TPFProjectUtil.getTPFContainerPath(project),filterName});               
              }
              TPFCorePlugin.writeTrace(this.getClass().getName(), "The filter '"//$NON-NLS-1$
		          + filterName + "' already exist under project '" //$NON-NLS-1$
		          + project.getName() + "'.", 20); //$NON-NLS-1$
		      return;
		  }
		  
		  // check -files only and skip validation option
		  if(params[POSITION_INCLUDEFOLDERS].hasValue()){
              // The files-only flag keeps its default of false unless the option carries a value.
              showFilesOnly = ((Boolean) params[POSITION_INCLUDEFOLDERS].getValue()).booleanValue();
          }
		  if(params[POSITION_SKIPVALIDATION].hasValue()){
              validate = ((Boolean) params[POSITION_SKIPVALIDATION].getValue()).booleanValue();
          }
		  
		  // check if filter string is provides and valid
		  if(params[POSITION_FILTERSTRING].hasValue()){
		      // The candidate vector stays null when no filter string is given, which is why the
		      // later check tests for null before isEmpty.
		      filterStringCandidates = new Vector();
	          String rawFilterStrings = (String) params[POSITION_FILTERSTRING].getValue();
	          
	          ArrayList<String> rawFilterStringList = new ArrayList<String>();
	          
	          // check if more then one filter string has been passed
	          if(rawFilterStrings.indexOf(";")!= -1){
	              // many filter strings has been provided
	              // split the list by ";"
	              StringTokenizer tokenizer = new StringTokenizer(rawFilterStrings,";");
	              while(tokenizer.hasMoreTokens()){
	                  String token = tokenizer.nextToken().trim(); 
	                  if (token.length() > 0) {
                          rawFilterStringList.add(token);
	                  }
	              }
	          } else {
	              // only one filterstring is provided
	              rawFilterStringList.add(rawFilterStrings);
	          }

	          // validate filterstring candidates
	          Iterator<String> iterator = rawFilterStringList.iterator();
	          while (iterator.hasNext()) {
	              String filterString = iterator.next();
	              // get the filter string arguments
	              ConnectionPath fs = AddFilterStringAction.getFilterStringArgument(
	                          filterString, validate,
                                showFilesOnly, tpftoolevent.reply, -5);
	              // Processing stops at the first string that cannot be turned into a connection
	              // path. The return code is forced to -1 whatever the call put in the reply, and
	              // the trace logs the whole raw value rather than the failing piece.
	              if(fs == null){
	                  TPFCorePlugin.writeTrace(getClass().getName(), "Problem creating connection path for: " + rawFilterStrings, 20, Thread.currentThread());
	                  tpftoolevent.reply.setRC(-1);
	                  return;
	              } else {
	                  filterStringCandidates.add(fs);
	                  TPFCorePlugin.writeTrace(getClass().getName(), 
	                          "New filterString canadidate = '" + fs.toString() + "'.",
	                          150 );
	              }
	          }
	        
              // After each string is parsed on its own, the candidates are checked together. A
              // non-null package means they are rejected with -3 plus its instructions.
              SystemMessagePackage pac = new AddFilterStringAction().validateFilterStrings(filterStringCandidates);
	          if(pac != null){
	              tpftoolevent.reply.customizeReply(-3,"createFilter.msg.failed", new String[]{});  //$NON-NLS-1$
	              tpftoolevent.reply.appendErrorMsg(pac.getErrorWithInstructions());
	              return;
	          }
	      }
		  
          // check if the user exit wants to stop the file creation
		  // create the user exit runnable
          CheckFilterCreationUserExitRunnable checkExitRunnable = new CheckFilterCreationUserExitRunnable(tpftoolevent.reply, filterName, null, null); 
          boolean uExitOK = false;
          // check if the exit wants to stop the filter creation
          Display.getDefault().syncExec(
                  new Runnable() {
                      public void run() {
                          Shell dialogShell = new Shell();
                          try{
                                  // The runnable is forked to its own thread and cannot be
                                  // cancelled. Its exceptions are only traced, so filter creation
                                  // still depends solely on getExitResult.
                                  new ProgressMonitorDialog(dialogShell).run(
                                          true, false, checkExitRunnable);
                              
                          }catch(InvocationTargetException e){
                              // do nothing here, user exit should have a chance to fail. we do not want to stop processing.
                              TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception (ITE) running project creation user exit: "+e.getMessage(), 20 , Thread.currentThread());
                          }catch (InterruptedException e){
                              // do nothing here, user exit should have a chance to fail. we do not want to stop processing.
                              TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception (IE) running project creation user exit: "+e.getMessage(), 20 , Thread.currentThread());
                          }finally{
                              dialogShell.dispose();
                          }
                      }
                  });
          
          // When the exit result is false, nothing further is done and the method returns with the
          // reply as it stands.
          uExitOK = checkExitRunnable.getExitResult();
		  // process only if the exit has not stopped the filter creation

		  if(uExitOK){
		      // everything is OK, create the filter now
              final NewFilterWizard  newFilterWiz = new NewFilterWizard();
              // prepareForFilterCreate takes a list of parents. Here it always holds exactly one
              // container.
              Vector parentProjects = new Vector();
              parentProjects.add(project);
              newFilterWiz.prepareForFilterCreate(parentProjects, filterName);

              // Any exception during creation, synchronizing, refreshing or setting filter strings
              // is reported as -6 and traced.
              try {
                  //create the filter
                  newFilterWiz.doPerformWorkspaceModifyOperation(new NullProgressMonitor());
                  // synchronize the project
                  project.synchronize();
                  // refresh all viewers
                  TPFProjectRoot.getInstance().getTPFProjectViewerManager().asyncRefreshAllViewers();
                 
                  // look up the new filter
                  TPFProjectFilter filter = project.getFilterByName(filterName);
                  // check that the filter has been created
                  if(filter != null) {
                      // check if filter strings are passed
                      if(filterStringCandidates != null && !filterStringCandidates.isEmpty()){
                          // set therefore the filterstrings for the new filter
                          filter.setFilterStrings(filterStringCandidates);
                      }
                      
                      // select the new filter in the navigator
                      final Vector newFilterList = new Vector();
                      newFilterList.add(filter);
                      // the final filter wizard is needed for the runnable
                      final NewFilterWizard finalFilterWiz = newFilterWiz;
                      // Selection in the navigator is queued on the UI thread without waiting. The
                      // reply is completed before it runs.
                      Display.getDefault().asyncExec(new Runnable(){
                          public void run() {
                              finalFilterWiz.selectInNavigator(newFilterList);
                          }
                      });
                      
                      // the filter has been created - set the message correct again
                      if(tpftoolevent.reply.getRC() != 0) {
                          // the filter has a problem with the filter string
                          SystemMessage detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6537"); //$NON-NLS-1$
                          // insert the filterstring error detail here
                          detailed_message.makeSubstitution(tpftoolevent.reply.getErrorMsg());
                          // The filter exists but an earlier step left a nonzero return code. That
                          // code is kept, and only the text is replaced by message TPFC6537 with
                          // the earlier error text substituted into it.
                          tpftoolevent.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
                      } else {
	                      // For a subproject the success message names the full container path,
	                      // and for a project only its name.
	                      if (project instanceof TPFSubproject) {
                              tpftoolevent.reply.customizeReply(0,"createFilter.msg.success2", new String[]{filterName,TPFProjectUtil.getTPFContainerPath(project)});  //$NON-NLS-1$
	                      } else {
	                          tpftoolevent.reply.customizeReply(0,"createFilter.msg.success", new String[]{filterName,project.getName()});  //$NON-NLS-1$
	                      }
                      }
                  } else {
                      // Creation raised nothing but the filter is still not found by name, which
                      // is also reported as -6.
                      tpftoolevent.reply.customizeReply(-6, "createFilter.msg.failed", new String[]{filterName});  //$NON-NLS-1$
                  }

              } catch (Exception e) { 
                  tpftoolevent.reply.customizeReply(-6, "createFilter.msg.failed", new String[]{filterName});  //$NON-NLS-1$
                  TPFCorePlugin.writeTrace(this.getClass().getName(), e.getMessage(), 20);  
              } 
          }
	  } else {
		  // run as usual
		  super.runWithEvent(event);
	  }
	  return;
  }
}
