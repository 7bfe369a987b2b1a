/*
 * Binds a text field or combo and a browse button to a StringSelectionAnalyzer, which turns the
 * typed text into connection paths and errors under a BrowseValidator's rules. Each edit or combo
 * selection gives the text to the analyzer and recomputes the error. setErrorStatus then tells the
 * message handler when the error object changes, and tells the location handler whenever there is
 * no error. The browse button opens a BrowseRSEDialog, started from a default location or from the
 * field's current paths. On OK it writes the chosen paths back into the analyzer and the field.
 * last_message and last_is_current decide whether getCurrentError can reuse the last result.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.IResourceBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.util.DisconnectModeStatusManager;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class BrowseAreaManager
  implements ModifyListener,
             Listener
{

  /**
   * Only the combo constructor sets this, and only the text constructors set
   * associated_text_field. Methods check the text field first and fall back to the combo.
   */
  private Combo associated_combo_field;

  private Text associated_text_field;

  private Button associated_browse_button;

  private BrowseValidator browse_validator;
  
  /**
   * Holds the parsed paths and the validation error for the field text. refreshValidator rebuilds
   * it when the rules change.
   */
  private StringSelectionAnalyzer text_field_manager;

  private IMessageChangeHandler message_handler;
  
  /**
   * Told about the selection only when the current error is null.
   */
  private ILocationChangeHandler cp_change_handler = null;
  
  /**
   * Raised only while setStartingLocation writes text whose path object the analyzer already
   * holds. While it is raised, modifyText and combo selection events skip re-parsing, but they
   * still revalidate.
   */
  private boolean ignore_next_delta = false;
  
  /**
   * Prompt texts loaded at class initialization; getInitialMessage picks one by selection type.
   */
  private static final String S_INITIAL_EXISTING_FILE = BrowseResources.getString( "BrowseAreaManager.initial_prompt_existing_file_only" );
  
  private static final String S_INITIAL_EXISTING_OR_NEW_FILE = BrowseResources.getString( "BrowseAreaManager.initial_prompt_existing_or_new_file" );
  
  private static final String S_INITIAL_EXISTING_PATH = BrowseResources.getString( "BrowseAreaManager.initial_prompt_existing_path" );
  
  private static final String S_INITIAL_FILTERED_GROUP = BrowseResources.getString( "BrowseAreaManager.initial_prompt_filtered_group" );

  private static final String S_INITIAL_INCLUDE_PATH = BrowseResources.getString( "BrowseAreaManager.initial_prompt_include_path" );
  
  private static final String S_INITIAL_NEW_FILE_ONLY = BrowseResources.getString( "BrowseAreaManager.initial_prompt_new_file_only" );
  
  private static final String S_INITIAL_NEW_FOLDER_ONLY = BrowseResources.getString( "BrowseAreaManager.initial_prompt_new_folder_only" );
  
  private static final String S_INITIAL_FORMAT_INSTRUCTION = BrowseResources.getString( "BrowseAreaManager.initial_unc_or_drive_instruction" );
  
  /**
   * Fallback errors for a blank field, chosen by shouldBeDirectory() when no custom empty message
   * is set.
   */
  public static final SystemMessage SM_EMPTY_FILE_NAME = ConnectionPlugin.getDefault().getPluginMessage( "TPFR8034" );

  public static final SystemMessage SM_EMPTY_FOLDER_NAME = ConnectionPlugin.getDefault().getPluginMessage( "TPFR8035" );

  /**
   * The error last given to setErrorStatus, compared by reference. It starts as an empty package,
   * not null, so an initial null status still counts as a change and reaches the message handler.
   */
  private SystemMessagePackage last_message = null;
  
  /**
   * getCurrentError reuses last_message only while this is true. Edits, browse results and forced
   * validation all reset it to false.
   */
  private boolean last_is_current = false;
  
  private String message_prefix = null;
  
  /**
   * Replaces the built-in empty-file or empty-folder error when the field is blank; set through
   * setEmptyFieldMessage.
   */
  private SystemMessagePackage empty_input_message = null;
  
  /**
   * When set, the browse dialog opens here instead of at the paths parsed from the field, with
   * defaultIsFolder passed along.
   */
  private ConnectionPath[] defaultStartingPoints = null;
  private boolean defaultIsFolder;
  
  /**
   * The tree item picked in the last successful browse. It decides offline handling and the
   * project used by getRemoteRepresentation.
   */
  private ISupportedBaseItem last_selection;
  
  /**
   * Preselected in the dialog when it opens, and replaced by the dialog's choice on OK.
   */
  private FilterGroup selectedFilterGroup = null;
  
  private ViewerFilter _viewFilter;
    /**
     * Same as the plain text constructor, plus a viewer filter that handleEvent adds to every
     * browse dialog it opens.
     */
    public BrowseAreaManager( Text text_field, Button browse_button, BrowseValidator validation_rules, IMessageChangeHandler message_handler, ViewerFilter filter)
  {
      this( text_field,  browse_button,  validation_rules,  message_handler);
	_viewFilter = filter;
 }
  
  /**
   * Registers itself on the field and the button, then computes and reports the initial error, so
   * handlers see the starting state at once. The analyzer comes from the overridable
   * getTextFieldManager.
   */
  public BrowseAreaManager( Text text_field, Button browse_button, BrowseValidator validation_rules, IMessageChangeHandler message_handler)
        {
          associated_browse_button = browse_button;
          associated_text_field = text_field;
         browse_validator = validation_rules;
          this.message_handler = message_handler;
        
          text_field_manager = getTextFieldManager(validation_rules);
          
          text_field.addModifyListener( this );
          browse_button.addListener( SWT.Selection, this );
          
          last_message = new SystemMessagePackage( null, null);
          last_is_current = false;
          setErrorStatus( getCurrentError() );
        }
  
  /**
   * Factory hook used by the text constructors; the combo constructor builds a
   * StringSelectionAnalyzer directly.
   */
  protected StringSelectionAnalyzer getTextFieldManager(BrowseValidator validation_rules)
  {
	  return new StringSelectionAnalyzer( validation_rules );
  }
  /**
   * Combo variant: it also listens for SWT.Selection on the combo, which handleEvent treats like
   * an edit.
   */
  public BrowseAreaManager( Combo combo_field, Button browse_button, 
                            BrowseValidator validation_rules, IMessageChangeHandler message_handler )
  {
    associated_browse_button = browse_button;
    associated_combo_field = combo_field;
    browse_validator = validation_rules;
    this.message_handler = message_handler;

    text_field_manager = new StringSelectionAnalyzer( validation_rules );
    
    combo_field.addModifyListener( this );
    combo_field.addListener(SWT.Selection, this);
    browse_button.addListener( SWT.Selection, this );

    last_message = new SystemMessagePackage( null, null);
    last_is_current = false;
    setErrorStatus( getCurrentError() );
  }
  
  /**
   * Gives the path object straight to the analyzer, then writes its text with ignore_next_delta
   * raised. modifyText therefore keeps that object instead of re-parsing the text, yet still
   * revalidates and notifies. A null location does nothing.
   */
  public void setStartingLocation( ConnectionPath starting_location )
  {
		if( starting_location != null )
		{ 
			text_field_manager.setSelection( starting_location );
			  
			ignore_next_delta = true;
			
			String fileNameText = starting_location.getDisplayName();
			  
			// Storable paths are shown as their storage string rather than their display name.
			if( starting_location instanceof StorableConnectionPath )
			{
				fileNameText = ((StorableConnectionPath) starting_location).getStorageString();	  
			} 
			  
			if( associated_text_field != null )
			{
				associated_text_field.setText( fileNameText);
			}
			else if( associated_combo_field != null )
			{
				associated_combo_field.setText( fileNameText );
			}
			 
			ignore_next_delta = false;
		}
	  } 
  
  /**
   * When offline, the modify listener is detached around the update. No modifyText run happens, so
   * there is no revalidation and no handler notification, and the cached error stays as it was.
   */
  public void setStartingLocation( ConnectionPath starting_location, boolean isSelectionOffline )
  {

	  if( isSelectionOffline )
	  {
		  if( associated_text_field != null )
		  {
			  associated_text_field.removeModifyListener( this );
		  }
		  else
		  {
			  associated_combo_field.removeModifyListener( this );
		  }
	  }
	  setStartingLocation( starting_location );
	  if( isSelectionOffline )
	  {
		  if( associated_text_field != null )
		  {
			  associated_text_field.addModifyListener( this );
		  }
		  else
		  {
			  associated_combo_field.addModifyListener( this );
		  }
	  }
	  
  }
  
    public void setLocationChangeHandler(ILocationChangeHandler path_change_handler )
    {
      this.cp_change_handler = path_change_handler;
    }
  
  /**
   * Runs on every edit. The error is recomputed even when the analyzer already holds the path for
   * this text.
   */
  public void modifyText( ModifyEvent e )
  {
    if( ignore_next_delta == false )
    { 
      if( e.widget == associated_text_field )
      {
        text_field_manager.setSelection( associated_text_field.getText() );
      }
      else if( e.widget == associated_combo_field )
      {
        text_field_manager.setSelection( associated_combo_field.getText() );
      }
      
    }
    
    last_is_current = false;
    setErrorStatus( getCurrentError() );
  }
  
  
  /**
   * A button press runs the browse dialog; a combo selection is handled the same way as an edit.
   */
  public void handleEvent( Event e )
  {
	  
	  if( e.widget == associated_browse_button )
      {
		  BrowseRSEDialog browse_dialog = getBrowseRSEDialog();
		  // A default set by setDefaultBrowseLocation takes priority. Otherwise the dialog starts
		  // from the field's parsed paths.
		  if (defaultStartingPoints != null )
		  {
			  browse_dialog.setStartingPoint(defaultStartingPoints,defaultIsFolder);
		  }
		  else
		  {
			  ConnectionPath[] current_locations = null;
			  // A parse failure is swallowed: current_locations stays null and the dialog keeps
			  // its own starting point.
			  try
			  {
			    current_locations = text_field_manager.getConnectionPaths();
			  }
			  catch (InvalidConnectionInformationException except)
			  {  
			  }
			  if (current_locations != null)
			  {
			    setStartingPoint(current_locations, browse_dialog);
			  }
		  }
		  
		  if(_viewFilter != null)
		  {
			  browse_dialog.addViewFilter(_viewFilter);
		  }
		  browse_dialog.create();
		  // The stored group is found by its position in the validator's filter set manager. If it
		  // is no longer listed (indexOf gives -1), or there is no manager, index 0 is selected.
		  if( selectedFilterGroup != null && browse_validator != null )
		  {
			  int groupPosition = 0;
			  FilterSetManager mgr = browse_validator.getFilterSetManager();
			  if( mgr != null )
			  {
				  Vector<FilterGroup> groups = mgr.getGroups();
				  groupPosition = groups.indexOf(selectedFilterGroup);
			  }
			  browse_dialog.selectFilterSet(groupPosition >= 0 ? groupPosition : 0);
		  }
		  int rc = browse_dialog.open();

		  // On OK, the analyzer gets the chosen paths together with the validator's display text,
		  // and the field shows that text. Online, setText fires modifyText, which re-parses the
		  // text. For an offline project the listener is detached around setText, so the analyzer
		  // keeps the browsed paths as given.
		  if (rc == Window.OK)
		  {
		    ConnectionPath[] browse_output = browse_dialog.getConnectionPaths();
		    last_selection = browse_dialog.getTemporaryTreeSelection();
		    String updated_text = browse_validator.getDisplayText(browse_output);
		    text_field_manager.setSelection(browse_output, updated_text);
		    
		    // Offline projects: update the field text without triggering revalidation
		    if( isProjectOffline( (last_selection) ) )
		    {
		    	if( associated_text_field != null )
		    	{
		    		associated_text_field.removeModifyListener( this );
		    	}
		    	else if( associated_combo_field != null )
		    	{
		    		associated_combo_field.removeModifyListener( this );	
		    	}
		    }

		    if( associated_text_field != null )
		    {
		      associated_text_field.setText( updated_text );
		    }
		    else if( associated_combo_field != null )
		    {
		      associated_combo_field.setText( updated_text );
		    }

		    if( isProjectOffline( (last_selection) ) )
		    {
		    	if( associated_text_field != null )
		    	{
		    		associated_text_field.addModifyListener( this );
		    	}
		    	else if( associated_combo_field != null )
		    	{
		    		associated_combo_field.addModifyListener( this );	
		    	}
		    }
		    
		    // Status is set to null directly instead of being revalidated. The message handler
		    // hears of it if the last status was not null, and the location handler always
		    // receives the new paths.
		    selectedFilterGroup = browse_dialog.getSelectedFilterSet();
		    last_is_current = false;
		    setErrorStatus( null );
		  }
        
      }
      else if( e.widget == associated_combo_field )
      { 
		  // ignore_next_delta is only raised inside setStartingLocation, so here the combo text is
		  // normally re-parsed.
		  if( ignore_next_delta == false )
			{
		        text_field_manager.setSelection( associated_combo_field.getText() );
			} 
		    
		    last_is_current = false;
		    setErrorStatus( getCurrentError() );
      }
   }

	/**
	 * Overridable factory for the dialog, parented on the browse button's shell.
	 */
	protected BrowseRSEDialog getBrowseRSEDialog()
	{
		return new BrowseRSEDialog( associated_browse_button.getShell(), browse_validator );
	}
  
	/**
	 * Only resource-backed items are checked for offline mode; anything else, including null,
	 * counts as online.
	 */
	private boolean isProjectOffline( ISupportedBaseItem remote_parent )
	{
		if( remote_parent != null && remote_parent instanceof IResourceBaseItem )
		{
	    	IProject project = ((IResourceBaseItem) remote_parent).getBaseResource().getProject();
	    	return DisconnectModeStatusManager.isProjectOffline( project );
		}
		return false;
	}
  
  /**
   * Picks how the dialog opens from the validator's selection type. A null or empty array, or an
   * unknown type, leaves the dialog's starting point unset.
   */
  private void setStartingPoint( ConnectionPath[] dialog_starting_locations, BrowseRSEDialog browse_dialog )
  {
	  
      if( dialog_starting_locations != null && dialog_starting_locations.length > 0 )
      {
    	  final boolean IS_FOLDER = true;
          switch( browse_validator.getSelectionType() )
          {
            // An existing file opens on all the given paths as files.
            case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY:
            {
              browse_dialog.setStartingPoint( dialog_starting_locations, !IS_FOLDER );

            } break;
            
            case BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE:
            {
            	// With one path, a file that is not found opens on the path as a folder, with its
            	// filter as the starting text. A found item opens as the folder or file it really
            	// is. With several paths, the dialog opens on the first path as a folder, with all
            	// file names delimited as the text.
            	if (dialog_starting_locations.length == 1)
                {

            		LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath( dialog_starting_locations[0], !IS_FOLDER, true );
            		
                	ISupportedBaseItem base_file = find_result.getResult();
            		
            		if( base_file == null || !base_file.exists() )	
            		{
            			browse_dialog.setStartingPoint( dialog_starting_locations[0], IS_FOLDER );
            			browse_dialog.setStartingText( dialog_starting_locations[0].getFilter());
            		}
            		else
            		{
            			browse_dialog.setStartingPoint( dialog_starting_locations[0], base_file.isFolder() );
            		}
                } 
                else
                {
                  browse_dialog.setStartingPoint( dialog_starting_locations[0], true  );
                  browse_dialog.setStartingText( browse_validator.getDelimitedFileNamesFor( dialog_starting_locations ) );
                  
                }    
            } break;
            
            // Both path types open on all the given paths as folders, with no starting text.
            case BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY:
            case BrowseValidator.SELECTION_TYPE_INCLUDE_PATH:
            {
              browse_dialog.setStartingPoint( dialog_starting_locations, IS_FOLDER );
              
            } break;
            
            // New files open on the paths as folders, with their delimited file names pre-typed.
            case BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY:
            {
             
              browse_dialog.setStartingPoint( dialog_starting_locations, IS_FOLDER );
              browse_dialog.setStartingText(browse_validator.getDelimitedFileNamesFor( dialog_starting_locations ) );

            } break;
            
            case BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY:
            {
            	
            	// A new folder does not exist yet, so the dialog opens on the parent of the first
            	// path, with the folder names of all paths as text.
            	if( dialog_starting_locations != null && 
                        dialog_starting_locations[0] != null )
                {
                  ConnectionPath parent_path = new ConnectionPath(dialog_starting_locations[0]);
                  parent_path.setPath( ConnectionPath.getParentPath( dialog_starting_locations[0].getPath() ) );
                  browse_dialog.setStartingPoint( parent_path, IS_FOLDER );
                  browse_dialog.setStartingText( browse_validator.getDelimitedFolderNamesFor( dialog_starting_locations) );
                }
            	
            } break;

             // Filtered groups open like new files: folders as the starting point, delimited file
             // names as the text.
             case BrowseValidator.SELECTION_TYPE_FILTERED_GROUP:
             {
             
               browse_dialog.setStartingPoint( dialog_starting_locations, IS_FOLDER );
               browse_dialog.setStartingText(browse_validator.getDelimitedFileNamesFor( dialog_starting_locations ) );

             } break;
             
             case BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH:
             {
               
               
               // With one path, a missing folder opens on its parent, with the unqualified name as
               // text, and an existing one opens on the path itself. With several paths, it
               // behaves like the multi-file case but uses folder names.
               if (dialog_starting_locations.length == 1)
               {
                 LocateBaseFileOrFolderResult find_ne_result = ConnectionManager.getBaseItemFromConnectionPath( dialog_starting_locations[0], IS_FOLDER, true );

                 ISupportedBaseItem base_folder = find_ne_result.getResult();
                 
                 if( base_folder == null || !base_folder.exists() )
                 {
                   
                   ConnectionPath parent_path = new ConnectionPath(dialog_starting_locations[0]);
                   parent_path.setPath(ConnectionPath.getParentPath( dialog_starting_locations[0].getPath() ));

                   browse_dialog.setStartingPoint( parent_path, IS_FOLDER );
                   browse_dialog.setStartingText(dialog_starting_locations[0].getUnqualifiedName(true) );
                 }
                                      
                 else
                 {
                   browse_dialog.setStartingPoint( dialog_starting_locations, base_folder.isFolder());
                 }
                
               } 
               else
               {
                 browse_dialog.setStartingPoint( dialog_starting_locations[0], true  );
                 browse_dialog.setStartingText( browse_validator.getDelimitedFolderNamesFor( dialog_starting_locations ) );
                 
               }    

            } break;
            
            default:
            break;
            
          }
      }
  }
 
  private void setErrorStatus( SystemMessagePackage error_details )
    {
    // Reference comparison: a new package with equal content still counts as a change, while
    // passing the same cached object twice does not.
    if( error_details != last_message )
      {
      last_message = error_details;
      
      if( message_handler != null )
        {
        BrowseAreaChangeEvent event_details = new BrowseAreaChangeEvent();
        event_details.current_error_message = error_details;
        event_details.current_selection = getSelectedConnectionPaths();
        event_details.affected_manager = this;
        
        message_handler.handleMessageChange( event_details );
        };
      };
    
    // Unlike the message handler, the location handler is told every time the status is null, even
    // if it was already null.
    if( cp_change_handler != null && error_details == null )
    { 
      BrowseAreaChangeEvent event_details = new BrowseAreaChangeEvent();
      event_details.current_error_message = error_details;
      event_details.current_selection = getSelectedConnectionPaths();
      event_details.affected_manager = this;
      
      cp_change_handler.handleLocationChange( event_details );
    }
    
    }

  /**
   * Returns the first path of the analyzer's selection. It returns null when there is an error, no
   * path, or a parse exception.
   */
  public StorableConnectionPath getSelectedConnectionPath()
  {
    StorableConnectionPath return_path = null;
    
    try 
    {
      if( text_field_manager.getErrorMessage() == null )
        {
        StorableConnectionPath[] all_paths = text_field_manager.getConnectionPaths();
        
        if( all_paths != null && all_paths.length > 0 )
          {
          return_path = all_paths[0];
          };
        }
    }
    catch( InvalidConnectionInformationException e )
    {
    }
    
    return return_path;
  }

	public FilterGroup getSelectedFilterGroup( )
	{	
		return selectedFilterGroup;
	}
  
  public StorableConnectionPath[] getSelectedConnectionPaths()
    {
    // Returns null, not an empty array, when the analyzer reports an error or parsing throws.
    StorableConnectionPath all_paths[] = null;

    try
      {
      SystemMessagePackage error_details = text_field_manager.getErrorMessage();
      if( error_details != null )
    	{ 
        all_paths = null;
    	}
      else
    	{  
        all_paths = text_field_manager.getConnectionPaths();
    	}
      } 
    catch( InvalidConnectionInformationException e )
      {
      };
      
    return all_paths;
    }
    
    public SystemMessagePackage getCurrentError()
    {
      return getCurrentError( false );
    }

    /**
     * forceValidation true skips the cached message and is also passed on to the analyzer.
     */
    public SystemMessagePackage getCurrentError( boolean forceValidation )
    {
      
      SystemMessagePackage message_package = null;
      if( last_is_current && ! forceValidation )
        {
        message_package = last_message;
        }
      else
        {
        message_package = text_field_manager.getErrorMessage(forceValidation);
        
        if( message_package != null )
          {
          // Stays empty when neither widget is set, so that case is treated as blank input.
          String field_text = "";
          
          if( associated_text_field != null )
            {
            field_text = associated_text_field.getText();
            }
          else if( associated_combo_field != null )
            {
            field_text = associated_combo_field.getText();  
            };
          
             // Only replaces an existing error. Null, empty or whitespace-only text gets the
             // custom empty message if set. Otherwise it gets the empty-folder message when
             // shouldBeDirectory() is IS_DIRECTORY, and the empty-file message for any other value.
             if( message_package != null && 
                     (  field_text == null
                     || field_text.equals( "" )
                     || field_text.trim().equals( "" )) )
               {
        	   if( empty_input_message != null )
        	   {
        		   message_package = empty_input_message;
        	   }
        	   else
        	   {
                   int is_directory = browse_validator.shouldBeDirectory();
                   message_package = new SystemMessagePackage( is_directory == ConnectionPath.IS_DIRECTORY 
                        ? SM_EMPTY_FOLDER_NAME
                        : SM_EMPTY_FILE_NAME, null );
                   message_package.setUserResponsibilityStatus( SystemMessagePackage.PASSIVE_ERROR );
        	   }
               }
            }
        
        // The prefix is set on the returned object itself, which may be the shared
        // empty_input_message, so that object keeps the prefix afterwards.
        if( message_prefix != null && message_package != null )
          {
          message_package.setMessagePrefix( message_prefix );
        };
      };

      return message_package;
    }
    
    public void setMessagePrefix( String prefix )
    {
      
      // Takes effect when the error is next computed; an error already reported is not changed.
      message_prefix = prefix;
    }

    public void setEmptyFieldMessage( SystemMessagePackage custom_message )
    {
      
      empty_input_message = custom_message;
    }
    
    /**
     * EXISTING_PATH_ONLY and unknown types use the existing-path prompt; INCLUDE_PATH substitutes
     * the path separator. The format instruction is always appended after two spaces.
     */
    public String getInitialMessage()
    {
  	  String initial_prompt = S_INITIAL_EXISTING_PATH;

  	  switch (browse_validator.getSelectionType())
      {
        case BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY:
        {  
      	  initial_prompt = S_INITIAL_EXISTING_FILE;
          
        } break;
        
        case BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE:
        {  
      	  initial_prompt = S_INITIAL_EXISTING_OR_NEW_FILE;
          
        } break;
        
        case BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY:
        {  
      	  initial_prompt = S_INITIAL_EXISTING_PATH;
          
        } break;
        
        case BrowseValidator.SELECTION_TYPE_NEW_FILE_ONLY:
        {  
      	  initial_prompt = S_INITIAL_NEW_FILE_ONLY;
          
        } break;
        
        case BrowseValidator.SELECTION_TYPE_NEW_FOLDER_ONLY:
        case BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH:
        {  
      	  initial_prompt = S_INITIAL_NEW_FOLDER_ONLY;
          
        } break;
        
        case BrowseValidator.SELECTION_TYPE_FILTERED_GROUP:
        {  
      	  initial_prompt = S_INITIAL_FILTERED_GROUP;
          
        } break;

        case BrowseValidator.SELECTION_TYPE_INCLUDE_PATH:
        	// The separator char is turned into a String by concatenation with "" before
        	// substitution.
        	initial_prompt = ExtendedString.substituteOneVariable( S_INITIAL_INCLUDE_PATH, "" + browse_validator.getPathSeparator() );
        	break;
        
        default:
          break;
      }
  	  
  	  return initial_prompt + "  " + S_INITIAL_FORMAT_INSTRUCTION;
  	  
    }
    
    /**
     * Detaches the modify, selection and button listeners and drops the message handler, so no
     * further message changes are reported.
     */
    public void dispose()
    {
   	  associated_browse_button.removeListener(SWT.Selection, this);
   	  if( associated_text_field != null )
   	  {
   		  associated_text_field.removeModifyListener(this);
   	  }
   	  if( associated_combo_field != null )
   	  {
   		  associated_combo_field.removeModifyListener(this);
   		  associated_combo_field.removeListener(SWT.Selection, this);
   	  }
   	  // After this, setErrorStatus still updates last_message and can still notify the location
   	  // handler, which is not cleared.
   	  message_handler = null;

    }
    
    /**
     * Swaps the rules and rebuilds the analyzer from the current field text. forceValidation then
     * parses the same text again and reports the result.
     */
    public void refreshValidator(BrowseValidator validator )
    {
    	this.browse_validator = validator;
    	 text_field_manager = new StringSelectionAnalyzer( validator );
    	 
	      
	      if( associated_text_field != null )
	      {
	        text_field_manager.setSelection( associated_text_field.getText() );
	      }
	      else if( associated_combo_field != null )
	      {
	        text_field_manager.setSelection( associated_combo_field.getText() ); 
	      }
    	
    	forceValidation();
    }
    
    
    /**
     * Re-reads the widget text, revalidates without the cache and reports the result through
     * setErrorStatus.
     */
    public void forceValidation()
    {
    	last_is_current = false;
    	
      if( associated_text_field != null )
      {
        text_field_manager.setSelection( associated_text_field.getText() );
      }
      else if( associated_combo_field != null )
      {
    	  text_field_manager.setSelection( associated_combo_field.getText() );	    	  
      }
      
      setErrorStatus( getCurrentError( true ) );
    }
    
    /**
     * Returns the storage string of the first valid path, or null when there is none.
     */
    public String getSaveableText()
    {
    	String text = null;
    	StorableConnectionPath selection = getSelectedConnectionPath();
    	if (selection != null)
    	{
    		text = selection.getStorageString();
    	}
    	return text;
    }
    
    /**
     * The project comes from the last browse selection when that is resource-backed, otherwise it
     * is null. The lookup is for a folder unless shouldBeDirectory() is IS_NOT_DIRECTORY. Null when nothing valid
     * is selected.
     */
    public ISupportedBaseItem getRemoteRepresentation()
    {
    	ISupportedBaseItem file_or_folder = null;
    	if (getSelectedConnectionPath() != null)
    	{
    	  IProject project = null;
    	  
    	  if( last_selection instanceof IResourceBaseItem )
    	  {
    	    project = ((IResourceBaseItem) last_selection).getBaseResource().getProject();
    	  }
    	  
    	  LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(
    			  project, 
    			  getSelectedConnectionPath(), 
    			  browse_validator.shouldBeDirectory() != ConnectionPath.IS_NOT_DIRECTORY, true);
    	  file_or_folder = find_result.getResult();
    	}
    	return file_or_folder;
    }
    
    public void setDefaultBrowseLocation( ConnectionPath defaultLocation, boolean defaultIsFolder )
    {
    	 // A null location clears the default, so the dialog again starts from the field's paths.
    	 // defaultIsFolder keeps its old value but is ignored until a new location is set.
    	 if (defaultLocation != null)
    	 {
    		 defaultStartingPoints = new ConnectionPath[]{defaultLocation};
    		 this.defaultIsFolder = defaultIsFolder;
    	 }
    	 else
    	 {
    		 defaultStartingPoints = null;
    	 }
    }
    
    /**
     * Precondition: the manager was built with a text field; combo-based managers have no
     * associated_text_field.
     */
    public String getAssociatedTextString()
    {
    	return associated_text_field.getText();    	
    }
    /**
     * Takes effect on the next browse, where it becomes the dialog's preselected filter group.
     */
    public void setFilterGroupToSelect( FilterGroup filter )
    {
    	selectedFilterGroup = filter;
    }
}
