package com.ibm.tpf.autocomment.profile;

import com.ibm.tpf.autocomment.AutoCommentMessages;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

/**
 * Provides a profile for the AutoComment formatting.  AutoComments excecute inside a profile.
 */
public class AutoCommentProfile
{
   // Manual entry message
   private static final String MS_NO_SIDCODE_PLACED = "SS_NO_SIDCODE_PLACED"; //$NON-NLS-1$

   // Specific messages
   private static final String MS_FAIL_COMMENT = "SS_FAILED_ON_COMMENT"; //$NON-NLS-1$
   private static final String MS_FAIL_BLANK = "SS_FAILED_ON_BLANK"; //$NON-NLS-1$
   private static final String MS_FAIL_CONTINUE = "SS_FAILED_ON_CONTINUE"; //$NON-NLS-1$
   private static final String MS_FAIL_INSTRUC = "SS_FAILED_ON_INSTRUC"; //$NON-NLS-1$
   private static final String MS_FAIL_DUPLICATE = "SS_FAILED_ON_DUPLICATE"; //$NON-NLS-1$
   private static final String MS_FAIL_NOT_EMPTY = "SS_FAILED_RANGE_TEXT"; //$NON-NLS-1$
   private static final String MS_FAIL_NOT_EMPTY_NOT_SIDCODE = "SS_FAILED_RANGE_TEXT_NS"; //$NON-NLS-1$
   private static final String MS_FAIL_NOT_END = "SS_FAILED_AFTER_TEXT"; //$NON-NLS-1$
   private static final String MS_FAIL_NOT_END_NOT_SIDCODE = "SS_FAILED_AFTER_TEXT_NS"; //$NON-NLS-1$
   private static final String MS_FAIL_UNKNOWN = "SS_FAILED_UNKNOWN"; //$NON-NLS-1$
   private static final String MS_FAIL_BAD_LINE = "SS_FAILED_BAD_LINE_NUM"; //$NON-NLS-1$
   private static final String M_FAIL_NULL_CODE = "S_FAILED_NULL_SIDCODE"; //$NON-NLS-1$
   private static final String M_FAIL_BLANK_CODE = "S_FAILED_BLANK_SIDCODE"; //$NON-NLS-1$
   private static final String MS_FAIL_BLANK_B4 = "SS_FAILED_NO_BLANK_BEFORE"; //$NON-NLS-1$

   private static final String MS_INVALID_OP_NAME = "SS_INVALID_OP_NAME"; //$NON-NLS-1$
   private static final String MS_INVALID_OP_TYPE = "SS_OP_NOT_VALID_TYPE"; //$NON-NLS-1$
   private static final String MS_INVALID_OP_INDEX = "SS_OP_INVALID_INDEX"; //$NON-NLS-1$
   private static final String M_OP_TYPE_INT = "S_TYPE_INT"; //$NON-NLS-1$
   private static final String M_OP_TYPE_BOOLEAN = "S_TYPE_BOOLEAN"; //$NON-NLS-1$
   private static final String M_OP_TYPE_STRING = "S_TYPE_STRING"; //$NON-NLS-1$
   private static final String M_OP_TYPE_LIST = "S_TYPE_LIST"; //$NON-NLS-1$
   private static final String M_PI_MIN_TOO_HIGH = "S_PI_MIN_TOO_HIGH"; //$NON-NLS-1$
   private static final String M_PI_START_TOO_HIGH = "S_PI_START_TOO_HIGH"; //$NON-NLS-1$
   private static final String M_PI_COLUMN_NOT_LENGTH = "S_PI_COLUMN_NOT_LENGTH"; //$NON-NLS-1$
   private static final String M_PI_DELS_MORE_DEL = "S_PI_DELS_MORE_DEL"; //$NON-NLS-1$
   private static final String M_PI_APPEND_MORE_LENGTH = "S_PI_APPEND_MORE_LENGTH"; //$NON-NLS-1$
   private static final String MS_OP_INVALID_GENERAL = "SS_OP_INVALID_GENERAL"; //$NON-NLS-1$
   private static final String M_OP_ERR_COMMENT_SYNTAX = "SS_OP_ERR_COMMENT_SYNTAX"; //$NON-NLS-1$
   private static final String M_OP_NULL_ERROR = "SS_OP_NULL_ERROR"; //$NON-NLS-1$
   
   
   public static final String M_BASE_CODE_INVALID = "S_BaseCommentInvalid"; //$NON-NLS-1$
   private static final String MS_BASE_CODE_LENGTH = "SS_BaseLengthInvavalid"; //$NON-NLS-1$
   private static final String MS_COMMENT_INVALID = "SS_CommentInvalid"; //$NON-NLS-1$
   private static final String MS_BASE_INVALID = "SS_BaseInvalidCharacters"; //$NON-NLS-1$
   
   
   // Insertion Mode Definitions
   public static final int END_OF_LINE = 1;
   public static final int START_COLUMN_SHIFT = 2;
   public static final int OVERLAY_IN_RANGE = 3;
   public static final int BLANK_STARTCOL_OR_END = 4;
   public static final int BLANKOROLD_STARTCOL_OR_END = 5;
   public static final int BLANKOROLD_RANGE_OR_NONE = 6;
   private static final int MIN_POS = 1; // minimum insertion position
   private static final int MAX_POS = 6; // maximum insertion position
   public static final String S_DEFAULT_TAB_SETTING = "EVERY 8"; //$NON-NLS-1$
   
   // Alignment Mode Definitions
   public static final int LEFT_ALIGN = 1;
   public static final int CENTER_ALIGN = 2;
   public static final int RIGHT_ALIGN = 3;
   private static final int MIN_ALIGN = 1; // minimum alignment position
   private static final int MAX_ALIGN = 3; // maximum alignment position
   
   // Padding Mode Definitions
   public static final int PAD_INSIDE = 1;
   public static final int PAD_OUTSIDE = 2;
   public static final int PAD_NONE = 3;
   private static final int MIN_PADMODE = 1; // minimum padding mode
   private static final int MAX_PADMODE = 3; // maximum padding mode
   
   // Option Name Strings
   public static final String MINIMUM = "Minimum"; //$NON-NLS-1$
   public static final String MAXIMUM = "Maximum"; //$NON-NLS-1$
   public static final String INSERT_POS = "InsertPos"; //$NON-NLS-1$
   public static final String STARTCOL = "StartCol"; //$NON-NLS-1$
   public static final String ENDCOL = "EndCol"; //$NON-NLS-1$
   public static final String ALIGN = "Alignment"; //$NON-NLS-1$
   public static final String PADMODE = "PadMode"; //$NON-NLS-1$
   public static final String DELETE_START = "DeleteStart"; //$NON-NLS-1$
   public static final String DELETE_END = "DeleteEnd"; //$NON-NLS-1$
   public static final String ON_COMMENT = "OnComments"; //$NON-NLS-1$
   public static final String ON_BLANK = "OnBlanks"; //$NON-NLS-1$
   public static final String ON_CONTINUE = "OnContinues"; //$NON-NLS-1$
   public static final String ON_INVALID_INST = "OnInvalidInstructions"; //$NON-NLS-1$
   public static final String OVERTYPE_EXIST = "OvertypeExistingText"; //$NON-NLS-1$
   public static final String INSERT_DUPLICATES = "InsertDuplicates"; //$NON-NLS-1$
   public static final String INSERTAT_END = "InsertAtEnd"; //$NON-NLS-1$
   public static final String PAD_CHAR = "PadChar"; //$NON-NLS-1$
   public static final String APPEND_START = "AppendStart"; //$NON-NLS-1$
   public static final String APPEND_END = "AppendEnd"; //$NON-NLS-1$
   public static final String INVALID_LIST = "InvalidChars"; //$NON-NLS-1$
   public static final String INVALID_INST = "InvalidInstructions"; //$NON-NLS-1$
   public static final String DELETE_WORDS = "DeleteWords"; //$NON-NLS-1$
   public static final String EXTENSIONS = "DefaultExtensions"; //$NON-NLS-1$
   public static final String B4_START_BLANK = "BlankBeforeStart"; //$NON-NLS-1$
   public static final String IGNORE_BLANK = "IgnoreWhitespace";  //$NON-NLS-1$
   public static final String IGNORE_TRAILING_BLANK = "IgnoreTralingWhitespace"; //$NON-NLS-1$
   public static final String COMMENT_SYNTAX = "CommentSyntax";  //$NON-NLS-1$

   // Option Indexes
   public static final int I_MINIMUM = 0;
   public static final int I_MAXIMUM = 1;
   public static final int I_INSERT_POS = 2;
   public static final int I_STARTCOL = 3;
   public static final int I_ENDCOL = 4;
   public static final int I_ALIGN = 5;
   public static final int I_PADMODE = 6;
   public static final int I_DELETE_START = 7;
   public static final int I_DELETE_END = 8;
   public static final int I_ON_COMMENT = 9;
   public static final int I_ON_BLANK = 10;
   public static final int I_ON_CONTINUE = 11;
   public static final int I_ON_INVALID_INST = 12;
   public static final int I_OVERTYPE_EXIST = 13;
   public static final int I_INSERT_DUPLICATES = 14;
   public static final int I_INSERTAT_END = 15;
   public static final int I_PAD_CHAR = 16;
   public static final int I_APPEND_START = 17;
   public static final int I_APPEND_END = 18;
   public static final int I_INVALID_LIST = 19;
   public static final int I_INVALID_INST = 20;
   public static final int I_DELETE_WORDS = 21;
   public static final int I_EXTENSIONS = 22;
   public static final int I_B4_START_BLANK = 23;
   public static final int I_IGNORE_BLANK = 24;
   public static final int I_IGNORE_TRAILING_BLANK = 25;
   /**
    * all_options holds indexes 0 to MAX_INDEX. Raising this is needed whenever an option is added
    * to createAllOptions.
    */
   public static final int MAX_INDEX = 25; // keep updated to ensure it points to the last option;
   /**
    * This index and I_CONTINUATION_CHAR are past MAX_INDEX. They are not stored as ProfileOptions,
    * and only setOptionValue(int, String) handles them.
    */
   public static final int I_COMMENT_SYNTAX = 26;
   public static final int I_CONTINUATION_CHAR = 27;

   
   // Default option values.
   private static final int DEFAULT_MINIMUM = 1;
   /**
    * The default columns 60 to 80 span 80-60+1 = 21, which matches this maximum.
    * getProfileInconsitencies requires the two to agree.
    */
   private static final int DEFAULT_MAXIMUM = 21;
   private static final int DEFAULT_INSERT_POS = 5;
   private static final int DEFAULT_STARTCOL = 60;
   private static final int DEFAULT_ENDCOL = 80;
   private static final int DEFAULT_ALIGN = 1;
   private static final int DEFAULT_PADMODE = 1;
   private static final int DEFAULT_DELETE_START = 1;
   private static final int DEFAULT_DELETE_END = 0;
   private static final boolean DEFAULT_ON_COMMENT = false; // (not a formation option)
   private static final boolean DEFAULT_ON_BLANK = false;  // (not a formation option)
   private static final boolean DEFAULT_ON_CONTINUE = false;  // (not a formation option)
   private static final boolean DEFAULT_ON_INVALID_INST = false;  // (not a formation option)
   private static final boolean DEFAULT_OVERTYPE_EXIST = false;  // (not a formation option)
   private static final boolean DEFAULT_INSERT_DUPLICATES = false;  // (not a formation option)
   private static final boolean DEFAULT_INSERTAT_END = true;  // (not a formation option)
   private static final boolean DEFAULT_B4_START_BLANK = false;  // (not a formation option)
   private static final boolean DEFAULT_IGNORE_BLANK = false;  // (not a formation option)
   private static final boolean DEFAULT_IGNORE_TRAILING_BLANK = true;  // (not a formation option)
   private static final char DEFAULT_PAD_CHAR = ' ';
   private static final String DEFAULT_APPEND_START = "";
   private static final String DEFAULT_APPEND_END = "";
   private static final String DEFAULT_INVALID_LIST = "";
   private static final String DEFAULT_INVALID_INST = "";  // (not a formation option)
   private static final String DEFAULT_DELETE_WORDS = "";  // (not a formation option)
   private static final String DEFAULT_EXTENSIONS = "";  // (not a formation option)
   /**
    * Columns 1 to 6 of a System z source line, checked for sequence numbers before placing.
    */
   private static final int NUMERIC_END_COLUMN = 6;
   private static final String SYSTEMZLPEXDOCUMENTCLASS = "com.ibm.ftt.lpex.document.SystemzLpexDocument";  //$NON-NLS-1$
   
   
   private Vector<ProfileOption> all_options = null;
   private CommentStyle comment_style = null;
   private String last_placement_message;
   private String last_option_set_error;
   
   private int last_line_number = 0;
   private Vector<Integer> problem_options = new Vector<Integer>();
   private String last_base_code_error = ""; //$NON-NLS-1$
   private static int profile_count;
   private String profile_name;
   private String defaultTabSettings = S_DEFAULT_TAB_SETTING;
   private String _continuation;
   private boolean _scanningContinuedComment;  // indicates if the code is scanning ahead for an appropriate critical comment
   private boolean _continue;

   /**
    * Creates a new profile.  If a name is given, which is not null and 
    * length greater than zero, it will be used as the profile name.  Other wise,
    * default name of "Profile #n" will be used.
    * 
    * @param profile_name - can be null
    */
   public AutoCommentProfile( String profile_name )
   {
      profile_count++;
      if ( profile_name == null || profile_name.length() == 0 )
         this.profile_name = "Profile #" + String.valueOf(profile_count); //$NON-NLS-1$
      else
         this.profile_name = profile_name;
      // Options are created with their defaults, so every index from 0 to MAX_INDEX is filled
      // before any setter runs.
      createAllOptions();
   }
   
   /**
    * Creates a new profile, by copying an existing profile.
    */
   public AutoCommentProfile( AutoCommentProfile acp )
   {
      this( acp.getName() );
      
      // Options are copied by their string values, so each value goes through the same validation
      // as user input.
      for ( int i = 0; i < all_options.size() && i < acp.all_options.size(); i++ )
      {
         setOptionValue(i,acp.getOptionValue(i));
      }
      // The source's CommentStyle object is shared here. updateProfileWith builds a separate copy
      // instead.
      setCommentStyle(acp.comment_style);
      setContinuation(acp.getContinuation());
   }

   /**
    * Updates the current profile to be the same as the given profile, with the acception that
    * the profile name not be modified.
    */
   public void updateProfileWith( AutoCommentProfile acp )
   {
      for ( int i = 0; i < all_options.size() && i < acp.all_options.size(); i++ )
      {
         setOptionValue(i,acp.getOptionValue(i));
      }
      // The style is always replaced, and with an empty one when the source has none, so after
      // this call it is never null.
      CommentStyle cs = new CommentStyle();
      if (acp.getCommentStyle() != null){
          Vector<CommentSyntax> update_syntaxes = acp.getCommentStyle().getAllSyntaxes();
          for ( int i = 0; i < update_syntaxes.size(); i++ ){
             cs.addCommentSyntax( new CommentSyntax( update_syntaxes.elementAt(i) ) );
          }
      }
      setCommentStyle(cs);
   }
   
   
   /**
    * Sets the comment style for the profile.
    */
   public void setCommentStyle( CommentStyle cs )
   {
      comment_style = cs;
   }
   
   /**
    * Returns a copy of the current CommentStyle for this profile.
    */
   public CommentStyle getCommentStyle()
   {
      if ( comment_style == null )
         return null;
      return new CommentStyle(comment_style);
   }
   
   /**
    * Returns the name of the AutoComment Profile.
    */
   public String getName()
   {
      return profile_name;
   }
   
   /**
    * Modifies the name of the AutoComment Profile, if given string is not null.
    */
   public void setName( String name )
   {
      if ( name != null )
         profile_name = name;
   }
   
   /**
    * Sets the desired option to the value given.  
    */
   public boolean setOptionValue( String op_name, String value )
   {
      boolean set_success = false;
      boolean found = false;
      if ( op_name != null ){ 
         // Matched by prefix, so the indexed keys "CommentSyntax0", "CommentSyntax1" and so on
         // written by setProperties all add a syntax.
         if ( op_name.startsWith(COMMENT_SYNTAX) ){
            return addCommentSyntax(value);
         }
         else if ( all_options != null )
         {
            for ( int i = 0; i < all_options.size(); i++ )
            {
               ProfileOption po = all_options.elementAt(i);
               if ( po != null )
               {
                  String poName = po.getName();
                  // Names are compared ignoring case. There is no break, so every matching option
                  // is set.
                  if ( poName != null && poName.compareToIgnoreCase(op_name) == 0){
                     set_success = setOptionValue(i,value);
                     found = true;
                  }
               }
            }
         }
      }
      // The not-found message is set only here. A value rejected by a found option leaves that
      // option's syntax error instead.
      if ( !found ){
         last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_NAME,op_name!=null?op_name:"NULL"); //$NON-NLS-1$
      }
      return set_success;
   }
   
   
   /**
    * Sets the desired option by index to the value given.  The validity of the option is handled in calling the
    * related ProfileOption specific method.  However, the ProfileOption specific methods are not called
    * if the given index is out of range.
    */
   public boolean setOptionValue( int op_index, String value )
   {
      boolean set_success = false;
      last_option_set_error = ""; //$NON-NLS-1$
      // These two indexes are handled before the range check because all_options does not hold
      // them.
      if ( op_index == I_COMMENT_SYNTAX )
         return addCommentSyntax( value );
      else if ( op_index == I_CONTINUATION_CHAR )
         return setContinuation( value );

      // Out-of-range indexes return false and leave last_option_set_error empty.
      if ( all_options != null && op_index >= 0 && op_index < all_options.size() )
      {
         ProfileOption po = all_options.elementAt(op_index);
         if ( po != null )
         {
            switch( po.getType() )
            {
               case ProfileOption.TYPE_INT:
                  set_success = po.setIntValue(value);
                  break;
               case ProfileOption.TYPE_BOOLEAN:
                  set_success = po.setBooleanValue(value);
                  break;
               case ProfileOption.TYPE_STRING:
                  set_success = po.setStringValue(value,true);
                  break;
               case ProfileOption.TYPE_LIST:
                  set_success = po.setListValue(value,true);
                  break;
               default:
                  break;
            }
            // If we were not successful at setting the option, then retrieve the syntax 
            // error from the option.
            if ( !set_success )
               last_option_set_error = po.getSyntaxError();
         }
      }
      return set_success;
   }
   
   private boolean setContinuation( String value ) {
       // Null clears the continuation character. Any other value must be exactly one character, so
       // "" is rejected.
       if ( value != null && value.length() != 1 )
           return false;
       _continuation = value;
       return true;
   }
   
   private String getContinuation() {
       return _continuation;
   }

   public String getLastOptionSetError()
   {
      return last_option_set_error;
   }
   
   /**
    * Returns the string value for the desired option.  Returns null if no option
    * matches the given name.
    */
   public String getOptionValue( String op_name )
   {
      ProfileOption po = null;
      String value = null;
      if ( all_options != null && op_name != null )
      {
         for ( int i = 0; i < all_options.size(); i++ )
         {
            po = all_options.elementAt(i);
            if ( po != null )
            {
               String poName = po.getName();
               if ( poName != null && poName.compareToIgnoreCase(op_name) == 0 )
               {
                  value = getOptionValue(i);
               }
            }
         }
      }
      return value;
   }
   
   /**
    * Returns the string value for the desired option.  Returns null if the given index
    * does not match an option.
    */
   public String getOptionValue( int index )
   {
      String value = null;
      if ( index >= 0 && index < all_options.size() )
      {
         ProfileOption po = all_options.elementAt(index);
         if ( po != null )
         {
            value = po.getStringValue();
         }
      }
      
      return value;
   }
   
   /**
    * Returns the int value for the desired option.  Returns -1 if the given name
    * does not match an int option.
    */
   public int getIntOption( String option_name )
   {
      // -1 stands for "no int option by that name". Options of other types also give -1.
      int value = -1;
      if ( all_options != null )
      {
         for ( int i = 0; i < all_options.size(); i++ )
         {
            ProfileOption po = all_options.elementAt(i);
            if ( po != null )
            {
               String poName = po.getName();
               if ( poName != null && poName.compareToIgnoreCase( option_name ) == 0 )
               {
                  if ( po.getType() == ProfileOption.TYPE_INT )
                     value = po.getIntValue();
               }
            }
         }
      }
      
      return value;
   }
   
   /**
    * Returns the int value for the desired option.  Returns -1 if the given index
    * does not match an int option.
    */
   public int getIntOption( int index )
   {
      if ( index < all_options.size() && index >= 0 )
      {
         ProfileOption po = all_options.elementAt(index);
         if ( po != null )
         {
            if ( po.getType() == ProfileOption.TYPE_INT )
               return po.getIntValue();
         }
      }
      return -1;
   }
   
   /**
    * Sets the desired int option to the desired value.  Returns false if the option given is 
    * not an int, or if a malformed value was given.  Sends the validate flag to the validator
    * to determine if range values should be applied.
    */
   public boolean setIntOption( int index, int value, boolean validate )
   {
      boolean set_success = false;
      last_option_set_error = ""; //$NON-NLS-1$
      if (index < all_options.size() && index >= 0) {
          ProfileOption po = all_options.elementAt(index);
          if (po == null) {
              last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_INDEX,String.valueOf(index));
          } else if (po.getType() == ProfileOption.TYPE_INT) {
              set_success = po.setIntValue(value, validate);
              if (!set_success)
                  last_option_set_error = po.getSyntaxError();
          } else {
              last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_TYPE,po.getName(),AutoCommentMessages.getMessage(M_OP_TYPE_INT));
          }
      }
      else
         last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_INDEX,String.valueOf(index));
      return set_success;
   }
   
   /**
    * Returns the boolean value for the desired option.  Returns false if the given index
    * does not match and boolean option.
    */
   public boolean getBooleanOption( int index )
   {
      boolean value = false;
      if (index < all_options.size() && index >= 0) {
          ProfileOption po = all_options.elementAt(index);
         if (po != null && po.getType() == ProfileOption.TYPE_BOOLEAN)
         {
            value = po.getBooleanValue();
         }
      }
      
      return value;
   }
   
   /**
    * Sets the desired boolean option to the desired value.  Returns false if the option given is 
    * not a boolean, or if a malformed value was given.  Sends the validate flag to the validator
    * to determine if range values should be applied.
    */
   public boolean setBooleanOption( int index, boolean value, boolean validate )
   {
      boolean set_success = false;
      last_option_set_error = ""; //$NON-NLS-1$
      if (index < all_options.size() && index >= 0) {
          ProfileOption po = all_options.elementAt(index);
          if (po == null) {
              last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_INDEX,String.valueOf(index));
          } else if (po.getType() == ProfileOption.TYPE_BOOLEAN) {
              set_success = po.setBooleanValue(value, validate);
              if (!set_success)
                  last_option_set_error = po.getSyntaxError();
          } else {
              last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_TYPE,po.getName(),AutoCommentMessages.getMessage(M_OP_TYPE_BOOLEAN));
          }
      }
      else
         last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_INDEX,String.valueOf(index));
      return set_success;
   }
   
   /**
    * Returns the string value for the desired option.  Returns an empty string if the given index
    * does not match and string option.
    */
   public String getStringOption( int index )
   {
      // "" rather than null, so callers can take the length directly, as prepareComment does with
      // the append strings.
      String value = ""; //$NON-NLS-1$
      if (index < all_options.size() && index >= 0) {
          ProfileOption po = all_options.elementAt(index);
          if (po != null && po.getType() == ProfileOption.TYPE_STRING) {
              value = po.getStringValue();
          }
      }
      
      return value;
   }
   
   
   /**
    * Sets the desired String option to the desired value.  Returns false if the option given is 
    * not a string, or if a malformed value was given.  Sends the validate flag to the validator
    * to determine if range values should be applied.
    */
   public boolean setStringOption( int index, String value, boolean validate )
   {
      boolean set_success = false;
      last_option_set_error = ""; //$NON-NLS-1$
      if (index < all_options.size() && index >= 0) {
          ProfileOption po = all_options.elementAt(index);
          if (po == null) {
              last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_INDEX,String.valueOf(index));
          } else if (po.getType() == ProfileOption.TYPE_STRING) {
              set_success = po.setStringValue(value, validate);
              if (!set_success) last_option_set_error = po.getSyntaxError();
          } else {
              last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_TYPE,po.getName(),AutoCommentMessages.getMessage(M_OP_TYPE_STRING));
          }
      }
      else
         last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_INDEX,String.valueOf(index));
      return set_success;
   }
   
   public Vector<String> getListOption( int index )
   {
      Vector<String> value = new Vector<String>();
      if (index < all_options.size() && index >= 0) {
          ProfileOption po = all_options.elementAt(index);
          if (po.getType() == ProfileOption.TYPE_LIST) {
              value = po.getListValue();
          }
      }
      return value;
   }
   
   /**
    * Sets the desired Vector option to the desired value.  The value should contain all of the string values for the 
    * vector, separated by VecBlanks.  Returns false if the option given is 
    * not a list, or if a malformed value was given.  Sends the validate flag to the validator
    * to determine if range values should be applied.
    */
   public boolean setListOption( int index, String value, boolean validate )
   {
      boolean set_success = false;
      last_option_set_error = ""; //$NON-NLS-1$
      if (index < all_options.size() && index >= 0) {
          ProfileOption po = all_options.elementAt(index);
          if (po == null) {
              last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_INDEX,String.valueOf(index));
          } else if (po.getType() == ProfileOption.TYPE_LIST) {
              set_success = po.setListValue(value, validate);
              if (!set_success) last_option_set_error = po.getSyntaxError();
          } else {
              last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_TYPE,po.getName(),AutoCommentMessages.getMessage(M_OP_TYPE_LIST));
          }
      }
      else
         last_option_set_error = AutoCommentMessages.getMessage(MS_INVALID_OP_INDEX,String.valueOf(index));
      return set_success;
   }
   
   public boolean addCommentSyntax( String value )
   {
      boolean set_success = false;
      last_option_set_error = ""; //$NON-NLS-1$
      
      // The string value should always contain start - must be one - end
      if ( value != null )
      {
         String start = null;
         String end = null;
         String must_be_one = null;
         StringTokenizer components = new StringTokenizer(value);
         for ( int i = 1; i <= 3 && components.hasMoreTokens(); i++ )
         {
            if ( i == 1 )
               start = components.nextToken();
            else if ( i == 2 )
               must_be_one = components.nextToken();
            else if ( i == 3 )
               end = components.nextToken();
         }
         // Expected form is "start mustBeOne end", separated by whitespace; tokens after the third
         // are ignored. Any must-be-one value that does not read as true becomes false.
         if ( start != null && end != null && must_be_one != null ){
            CommentSyntax cs = null;
    
            Boolean bool_val = BooleanOptionValidator.getBooleanValue(must_be_one);
            boolean b_value = false;
            if ( bool_val != null && bool_val.booleanValue() )
               b_value = true;
            
            // The format must have the end == "EOL", a concrete int, or a delimiter.  Determine which scheme is being used.
            if ( end.compareToIgnoreCase("EOL") == 0 ){ //$NON-NLS-1$
               cs = new CommentSyntax(start,b_value);
            } else if (NumberOptionValidator.getIntegerValue(end) != null) {
               cs = new CommentSyntax(start,b_value,NumberOptionValidator.getIntegerValue(end).intValue());
            } else {
               cs = new CommentSyntax(start,b_value,end);
            }
            // Each call appends a syntax. Existing syntaxes are neither replaced nor checked for
            // duplicates.
            if ( comment_style == null )
               comment_style = new CommentStyle();
            comment_style.addCommentSyntax(cs);
            set_success = true;
         } else {
            // Do not report an error for COBOL profiles.
            if (!profile_name.equalsIgnoreCase("COBOL")) //$NON-NLS-1$
               last_option_set_error = AutoCommentMessages.getMessage(MS_OP_INVALID_GENERAL,COMMENT_SYNTAX,
                     AutoCommentMessages.getMessage(M_OP_ERR_COMMENT_SYNTAX));
         }
      } else {
         last_option_set_error = AutoCommentMessages.getMessage(MS_OP_INVALID_GENERAL,COMMENT_SYNTAX,
               AutoCommentMessages.getMessage(M_OP_NULL_ERROR));
      }
      
      return set_success;
   }
   
   public Vector<String> getCommentSyntaxStrings()
   {
      Vector<String> strings = new Vector<String>();
      if ( comment_style != null )
      { 
         for ( int i = 0; i < comment_style.comment_syntaxes.size(); i++ )
         {
            strings.addElement( comment_style.comment_syntaxes.elementAt(i).toString() );
         }
         return strings;
      }
      return strings;
   }
   
   /**
    * Returns the given base comment, modified to the current profile formatting specifications.
    */
   public String prepareComment( String base_comment )
   {
       return prepareComment(base_comment,false,false);
   }
   
   /**
    * Returns the sample comment for the Preferences window, which has the given base comment, modified to the 
    * current profile formatting specifications.
    */
   public String prepareSampleComment( String base_comment )
   {
      String formatted_code = null;
      boolean code_valid = true;
      String pad_front = ""; //$NON-NLS-1$
      String pad_back = ""; //$NON-NLS-1$
      
      // base_comment must not be null. No length checks are made here: a comment longer than
      // Maximum gets no padding and is not truncated.
      int appended_code_length = base_comment.length() + getStringOption(I_APPEND_START).length() + getStringOption(I_APPEND_END).length();
      
      last_base_code_error = null;

      if ( code_valid )
      {
         int amount_of_padding = 0;
         if ( getIntOption(I_PADMODE) != PAD_NONE )
         {
            amount_of_padding = getIntOption(I_MAXIMUM) - appended_code_length;
         }
         if ( amount_of_padding > 0 )
         {
            int front = 0;
            int end = 0;
            switch ( getIntOption(I_ALIGN) )
            {
               case LEFT_ALIGN:
                  end = amount_of_padding;
                  break;
               case CENTER_ALIGN:
                  front = amount_of_padding / 2;
                  end = amount_of_padding - front;
                  break;
               case RIGHT_ALIGN:
                  front = amount_of_padding;
                  break;
               default:
                  break;
            }
            for ( int i = 0; i < front; i++ )
               pad_front += getStringOption(I_PAD_CHAR);
            for ( int i = 0; i < end; i++ )
               pad_back += getStringOption(I_PAD_CHAR);
         }
      }
      if ( code_valid )
      {
         switch ( getIntOption(I_PADMODE) )
         {
            case PAD_INSIDE:
               formatted_code = getStringOption(I_APPEND_START) + 
                                pad_front + base_comment + pad_back + 
                                getStringOption(I_APPEND_END);
               break;
            case PAD_OUTSIDE:
               formatted_code = pad_front + getStringOption(I_APPEND_START) + 
                                base_comment + getStringOption(I_APPEND_END)+ pad_back;
               break;
            case PAD_NONE:
               formatted_code = getStringOption(I_APPEND_START) + base_comment + getStringOption(I_APPEND_END);
               break;
            default:
               break;
         }
      }
      return formatted_code;
   }

   /**
    * Returns the given base comment, modified to the current profile formatting specifications.
    */
   public String prepareComment( String base_comment, boolean ignoreMinLengthCheck, boolean ignoreMaxLengthCheck )
   {
      String formatted_code = null;
      boolean code_valid = true;
      String pad_front = ""; //$NON-NLS-1$
      String pad_back = ""; //$NON-NLS-1$
      
      int appended_code_length = 0;
      
      // Validate the given base comment with the ProfileOption.
      last_base_code_error = null;
      
      if ( code_valid )
      {
         // Check to see if the base comment is of valid length according
         // to Minimum and Maximum settings.  When the maximum check is ignored, the
         // comment is truncated to the maximum length.
         appended_code_length = base_comment.length() + getStringOption(I_APPEND_START).length() + getStringOption(I_APPEND_END).length();

         // When the maximum check is not ignored, a comment that is too long makes the method
         // return null.
         if ( !ignoreMaxLengthCheck && appended_code_length > getIntOption(I_MAXIMUM) )
         {
            code_valid = false;
         } 
         else if (ignoreMaxLengthCheck && appended_code_length > getIntOption(I_MAXIMUM) ) {
            last_base_code_error = AutoCommentMessages.getMessage("max_len_gen_error"); //$NON-NLS-1$
            // Appends are kept whole and the base is cut. With Maximum 21 and four characters of
            // appends, 17 base characters remain. appended_code_length keeps the longer length, so
            // no padding is added below.
            base_comment = base_comment.substring(0, getIntOption(I_MAXIMUM)-(getStringOption(I_APPEND_START).length() + getStringOption(I_APPEND_END).length()));
         }

         // The minimum applies only with PAD_NONE, since the other modes pad up to Maximum.
         if ( !ignoreMinLengthCheck && appended_code_length < getIntOption(I_MINIMUM) && 
               getIntOption(I_PADMODE) == PAD_NONE )
         {
            code_valid = false;
         }
      }
      if ( code_valid )
      {
         int amount_of_padding = 0;
         if ( getIntOption(I_PADMODE) != PAD_NONE )
         {
            // Padding fills up to Maximum. Default Maximum 21 and a 3-character comment give 18
            // pad characters.
            amount_of_padding = getIntOption(I_MAXIMUM) - appended_code_length;
         }
         if ( amount_of_padding > 0 )
         {
            int front = 0;
            int end = 0;
            switch ( getIntOption(I_ALIGN) )
            {
               case LEFT_ALIGN:
                  end = amount_of_padding;
                  break;
               case CENTER_ALIGN:
                  // An odd amount puts the extra character at the back: 17 gives 8 in front and 9
                  // behind.
                  front = amount_of_padding / 2;
                  end = amount_of_padding - front;
                  break;
               case RIGHT_ALIGN:
                  front = amount_of_padding;
                  break;
               default:
                  break;
            }
            for ( int i = 0; i < front; i++ )
               pad_front += getStringOption(I_PAD_CHAR);
            for ( int i = 0; i < end; i++ )
               pad_back += getStringOption(I_PAD_CHAR);
         }
      }
      if ( code_valid )
      {
         // An unknown pad mode returns null, which callers treat as a failure.
         switch ( getIntOption(I_PADMODE) )
         {
            case PAD_INSIDE:
               formatted_code = getStringOption(I_APPEND_START) + 
                                pad_front + base_comment + pad_back + 
                                getStringOption(I_APPEND_END);
               break;
            case PAD_OUTSIDE:
               formatted_code = pad_front + getStringOption(I_APPEND_START) + 
                                base_comment + getStringOption(I_APPEND_END)+ pad_back;
               break;
            case PAD_NONE:
               formatted_code = getStringOption(I_APPEND_START) + base_comment + getStringOption(I_APPEND_END);
               break;
            default:
               break;
         }
      }
      return formatted_code;
   }

   /**
    * Validates the given base comment according to all profile options.  Returns a boolean indicating
    * if the comment is valid or not.  Use getLastBaseCodeError to determine exactly what 
    * option caused the base code to be invalid.
    */
   public boolean validateComment( String base_comment )
   {
       return validateComment(base_comment,false);
   }
   
   /**
    * Validates the given base comment according to all profile options.  Returns a boolean indicating
    * if the comment is valid or not.  Use getLastBaseCodeError to determine exactly what 
    * option caused the base code to be invalid.
    */
   public boolean validateComment( String base_comment, boolean ignoreVarStrings )
   {
      last_base_code_error = ""; //$NON-NLS-1$
      boolean code_valid = true;
      int appended_code_length = 0;
      
      if ( base_comment == null )
      {
         code_valid = false;
         last_base_code_error = AutoCommentMessages.getMessage(M_BASE_CODE_INVALID) + AutoCommentMessages.getMessage(M_OP_NULL_ERROR);
      }

      // Check to see if the base comment is of valid length according
      // to Minimum and Maximum settings.
      if ( code_valid ){
         // Length counts the AppendStart and AppendEnd strings as well as the base.
         appended_code_length = base_comment.length() + getStringOption(I_APPEND_START).length() + getStringOption(I_APPEND_END).length();

         if ( appended_code_length > getIntOption(I_MAXIMUM) )
         {
            code_valid = false;
         } 
         // As in prepareComment, the minimum applies only with PAD_NONE.
         if ( appended_code_length < getIntOption(I_MINIMUM) && 
               getIntOption(I_PADMODE) == PAD_NONE )
         {
            code_valid = false;
         }
         if ( !code_valid ){
            last_base_code_error = AutoCommentMessages.getMessage(MS_COMMENT_INVALID, getStringOption(I_APPEND_START) + base_comment + getStringOption(I_APPEND_END));
            last_base_code_error += "  " + AutoCommentMessages.getMessage(MS_BASE_CODE_LENGTH,String.valueOf(getIntOption(I_MINIMUM)),String.valueOf(getIntOption(I_MAXIMUM))); //$NON-NLS-1$
         }
      }
      
      // If the length within the limits, then check the invalid character list
      if ( code_valid )
      {
         // Check to see if any invalid characters are found in the base comment.
         Vector<String> invalids = getListOption(I_INVALID_LIST);
         
         for ( int i = 0; i < invalids.size(); i++ )
         {
            String next_char = invalids.elementAt(i);
            // Only the first character of each InvalidChars entry is checked. The first hit stops
            // the search.
            if ( next_char != null && next_char.length() > 0 && base_comment.indexOf( next_char.charAt(0) ) >= 0 )
            {
               code_valid = false;
               last_base_code_error = AutoCommentMessages.getMessage(MS_COMMENT_INVALID, base_comment);
               last_base_code_error += "  " + AutoCommentMessages.getMessage(MS_BASE_INVALID,String.valueOf(next_char.charAt(0))); //$NON-NLS-1$
               break;
            }
         }
      }
      
      return code_valid;
   }
   

   
   /**
    * If the last base comment given was found invalid, then this method should be called to determine
    * what the real the problem was.
    */
   public String getLastBaseCodeError()
   {
      return last_base_code_error;
   }

   /**
    * Calls the processSidcodeInsert method with the replaceWithBlanks and removeAll flags set to false.
    */
   public String processSidcodeInsert( String base_sidcode, IDocument view, 
         int element_number, 
         String tabSettings, 
         boolean ignore_preconditions ) 
   {
      return processSidcodeInsert(base_sidcode,view,element_number,tabSettings,ignore_preconditions,false,false);
   }

   public String processSidcodeInsert( String base_sidcode, IDocument view, 
         int element_number, 
         String tabSettings, 
         boolean ignore_preconditions, boolean replaceWithBlanks, boolean removeAll ) 
   {
       return processSidcodeInsert(base_sidcode,view,element_number,tabSettings,ignore_preconditions,replaceWithBlanks,removeAll,false,false);
   }

   /**
    * Processes the sidcode insertion for the profile.
    * 
    * base_sidcode should be the variable String.  The profile will process and add appendings outside of the 
    * code given.
    * 
    * The current line's tab values will be preserved.
    * 
    * Returns a String indicating the result of the process.
    * 
    * If an replaceWithBlanks is requested than we are in auto remove mode
    */
   public String processSidcodeInsert( String base_sidcode, IDocument view, 
                                       int element_number, 
                                       String tabSettings, 
                                       boolean ignore_preconditions, boolean replaceWithBlanks, boolean removeAll,
                                       boolean ignoreMinLengthCheck, boolean ignoreMaxLengthCheck) 
   {
      boolean failure = false;
      String info_msg = null;
      // last_line_number is the line named in failure messages. It is updated on every recursive
      // call, so messages name the line that was actually tried.
      last_line_number = element_number;
      int total_lines = view.getNumberOfLines();
      String line_text = ""; //$NON-NLS-1$

      // A null return means the sidcode was placed (or nothing needed changing). Any string
      // returned is the failure message.
      if ( element_number < 0 || element_number > total_lines - 1 )
      {
         failure = true;
         last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
               AutoCommentMessages.getMessage( MS_FAIL_BAD_LINE, String.valueOf(last_line_number) ) );
      }
      else
      {
         line_text = getLineText(element_number,view);
         // if line is NULL or shorter than the numeric end column, or not a System z LPEX document ...
         if ( line_text == null || line_text.length() < NUMERIC_END_COLUMN 
               || !validateViewSourceAsSystemZLpex(view) ) {
            // skip numeric check
         } 
         // continue w/ the minimum number check as it may be applicable.
         else {
            int startCol = getIntOption(I_STARTCOL);
            int endCol = getIntOption(I_ENDCOL);
            if ( startCol > 0 && startCol <= endCol && startCol <= NUMERIC_END_COLUMN)
            {
               // Columns StartCol through 6 of a numbered line. If they are all digits, the line
               // is taken as holding sequence numbers, and no sidcode is placed there. This check
               // runs only when StartCol is 6 or less, for System z LPEX documents, and for lines
               // of at least 6 characters.
               String autoTag_lineStr = line_text.substring(startCol-1,6);
               boolean isNumericString = true; // assume numeric string
               // check to see if alpha characters are present, as if they are ...
               for (int i = 0; i < autoTag_lineStr.length(); ++i) {
                   char c = autoTag_lineStr.charAt(i);
                   if ( !Character.isDigit(c) ) {
                       isNumericString = false; // This is not a numeric string.
                       break;
                   }
               }
               if (isNumericString) {
                   failure = true;
                   last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                           AutoCommentMessages.getMessage( MS_FAIL_NOT_EMPTY_NOT_SIDCODE, 
                                  String.valueOf(last_line_number) ) );
               }
            }
         }
      }
      // Tab positions are taken before expansion so that insertSidcode can restore the original
      // tabs after editing the expanded text.
      Vector<Integer> all_tabs = getTabIndexes( line_text );

      String tab_expanded_line = expandLineTabs( line_text,tabSettings );
      String sidcode = ""; //$NON-NLS-1$

      if ( !failure )
      {
         if ( base_sidcode != null )
            sidcode = prepareComment(base_sidcode,ignoreMinLengthCheck,ignoreMaxLengthCheck);
         
         // prepareComment returns null when the comment breaks the Minimum or Maximum rule.
         if ( sidcode == null ){
            failure = true;
            last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                  AutoCommentMessages.getMessage( M_FAIL_NULL_CODE ) );
         } else if ( sidcode.length() == 0 ){
            failure = true;
            last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                  AutoCommentMessages.getMessage( M_FAIL_BLANK_CODE ) );
         }
      }
      
      // If we are replacing the old string, then remove the old sidcodes from the tab_expanded_line, even if
      // we know if the next line is a overtype, or a end of the line append.  
      if ( !failure ){
         if ( replaceWithBlanks ){
             String newLine = removeOldSidcodes(tab_expanded_line, view, sidcode, removeAll);
             // The trimmed lines are equal, so no old sidcode was found. Null is returned as
             // success and the document is not touched.
             if ( newLine.trim().equals( tab_expanded_line.trim() ) )
                 return null;
             else {
                 tab_expanded_line = newLine;
             }
         } // if replacing with blanks
         else {
             // Without a sidcode, only the DeleteStart, DeleteEnd and DeleteWords settings are
             // applied. This happens before the line checks, so the duplicate and blank checks see
             // the line without old sidcodes.
             tab_expanded_line = removeOldSidcodes(tab_expanded_line,view,null,false);
         } // not replacing with blanks
      }

      if (!failure && !ignore_preconditions) {
          // _continue is set only by the column 72 continuation check. The call then moves on to
          // the next line; if that line is past the end of the document, the out-of-range message
          // comes back.
          failure = !checkLineConditions(tab_expanded_line, sidcode, element_number, view);
          // If we cannot be replaced, then move onto the next line.
          if ( _continue && element_number < view.getNumberOfLines() ){
              return processSidcodeInsert(base_sidcode,view,element_number+1,tabSettings,ignore_preconditions,replaceWithBlanks,removeAll,ignoreMinLengthCheck,ignoreMaxLengthCheck);
          }
      }
      
      // Last check - if the line is continued on the next line, then we will fail until the next line
      // is being run.
      if ( !failure ){
    	  // The recursive call goes through the seven-argument overload, so both length-check
    	  // flags are false on the following line.
    	  if ( isContinued(tab_expanded_line) )
    		  return processSidcodeInsert(base_sidcode,view,element_number+1,tabSettings,ignore_preconditions,replaceWithBlanks,removeAll);
    	  // check if more than one line of a continued comment
    	  else if ( hasContinuedComment( tab_expanded_line, element_number, view ) ) {
    		  String result;
    		  String test;
    		  int new_element = element_number;
    		  // While scanning ahead, insertSidcode builds lines but does not write them. This
    		  // keeps the lookahead calls from changing the document.
    		  _scanningContinuedComment = true;
    		  do {
    			  new_element++;
    	          // Scanning goes on while each following line fails only because it is a comment
    	          // line. The first line that does not fail that way ends the scan.
    	          test = AutoCommentMessages.getMessage(MS_FAIL_COMMENT, Integer.toString(new_element));
    		      result = processSidcodeInsert(base_sidcode,view,new_element,tabSettings,ignore_preconditions,replaceWithBlanks,removeAll);
    		  } while ( result != null && test != null && result.indexOf(test) != -1 );
    		  _scanningContinuedComment = false;

    		  // check for duplicate
    		  test = AutoCommentMessages.getMessage( MS_FAIL_DUPLICATE, Integer.toString(new_element) ); 
    		  // If the scan stopped on a duplicate, that message is returned and nothing is
    		  // placed.
    		  if ( result != null && result.startsWith(test) )
    			  return result;
    		  
    		  // The sidcode goes on the last line of the continued comment, new_element-1, with
    		  // preconditions ignored. If no following line was a comment line, the no-sidcode
    		  // message is returned for this line.
    		  if ( (new_element-1) != element_number )
    			  return processSidcodeInsert(base_sidcode,view,(new_element-1),tabSettings, true, replaceWithBlanks,removeAll);
    		  else
    			  return AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, Integer.toString(element_number) );
    	  }
      }
      
      if ( !failure ){
         if ( replaceWithBlanks ){
             // In removal mode the stripped line is written back with an empty sidcode, and no
             // placement spacing is added.
             sidcode = ""; //$NON-NLS-1$
         }
         failure = !insertSidcode(tab_expanded_line,sidcode,element_number,view,all_tabs,tabSettings);
          
      }
      if ( failure )
         info_msg = last_placement_message;
    
      return info_msg;
   }
   /**
    * Return true if the current line of source has a comment that continues onto following lines.
    */
   private boolean hasContinuedComment( String line, int line_num, IDocument document )
   {
      if ( comment_style != null && comment_style.hasContinuedComment(line, line_num, document) )
         return true;
      return false;
   }
   /**
    * Return true if the current line of source is a continued line.  If the line's source
    * continues onto the next line, then we should not process the line.
    */
   private boolean isContinued( String tab_expanded_line ){
       // get the autocomment profile's continuation character.
       String continuation = getContinuation();
       if (continuation!= null && tab_expanded_line.endsWith(continuation))
           return true;
       return false;
   }
    /**
    * Returns a list of messages indicating and profile inconsitencies.  If the returned vector is 
    * of length zero, no inconsistencies were detected.
    */
   public Vector<String> getProfileInconsitencies(){
      Vector<String> messages = new Vector<String>();
      // Problem options are rebuilt on every call and may hold the same index more than once.
      clearProblemOptions();

      // 1) Minimum is more than the Maximum
      if ( getIntOption(I_MINIMUM) > getIntOption(I_MAXIMUM) ){
         messages.addElement(AutoCommentMessages.getMessage(M_PI_MIN_TOO_HIGH));
         addProblemOption(I_MINIMUM);
         addProblemOption(I_MAXIMUM);
      }
      
      // 2) Starting Column exceeds Ending Column
      if ( getIntOption(I_STARTCOL) > getIntOption(I_ENDCOL)){
         messages.addElement(AutoCommentMessages.getMessage(M_PI_START_TOO_HIGH));

         addProblemOption(I_STARTCOL);
         addProblemOption(I_ENDCOL);     
      }
      
      // 3) APPEND Strings exceed Max Length
      String total = getStringOption(I_APPEND_START)+getStringOption(I_APPEND_END);
      if ( total.length() > getIntOption(I_MAXIMUM) ){
    	  messages.addElement(AutoCommentMessages.getMessage(M_PI_APPEND_MORE_LENGTH));

    	  addProblemOption(I_MINIMUM);
    	  addProblemOption(I_MAXIMUM);
    	  addProblemOption(I_STARTCOL);
    	  addProblemOption(I_ENDCOL);
    	  addProblemOption(I_APPEND_START);
    	  addProblemOption(I_APPEND_END);
      }      
      
      // 4) Length does not match Max Length
      int max_comment_length = getIntOption(I_MAXIMUM);
      // Maximum must equal the column span: StartCol 60 and EndCol 80 give 21.
      int range_length = (getIntOption(I_ENDCOL)-getIntOption(I_STARTCOL))+1;
      if ( max_comment_length != range_length ){
         messages.addElement(AutoCommentMessages.getMessage(M_PI_COLUMN_NOT_LENGTH));
         
         addProblemOption(I_MINIMUM);
         addProblemOption(I_MAXIMUM);
         addProblemOption(I_STARTCOL);
         addProblemOption(I_ENDCOL);     
      }

      // 5) DELETE_START is more than the DELETE_END
      if (getIntOption(I_DELETE_END) != 0){
         // Checked only for a nonzero DeleteEnd. Zero means the deletion range runs to the end of
         // the line.
         if ( getIntOption(I_DELETE_START) > getIntOption(I_DELETE_END) ){
            messages.addElement(AutoCommentMessages.getMessage(M_PI_DELS_MORE_DEL));
            
            addProblemOption(I_DELETE_START);
            addProblemOption(I_DELETE_END);
         }
      }

      if (comment_style != null){
          Vector<CommentSyntax> comment_syntaxes = comment_style.getAllSyntaxes();
          for ( int i = 0; i < comment_syntaxes.size(); i++ ){
             CommentSyntax s = comment_syntaxes.elementAt(i);
             String ss = s.getCommentSyntaxProblems();
             if ( ss != null && ss.length() > 0 )
                 messages.addElement( ss );
              
          }
      }
      
      return messages;
   }

   public boolean isFormationOption( int option_index )
   {
      boolean formation = false;
      if ( all_options != null && option_index >= 0 && option_index < all_options.size() )
      {
         ProfileOption po = all_options.elementAt(option_index);
         if ( po != null )
         {
            if ( po.isFormationOption() )
               formation = true;
         }
      }
      return formation;
   }
   
   public void setProperties( Properties properties )
   {
      if ( all_options != null )
      {
         for ( int i = 0; i < all_options.size(); i++ )
         {
            ProfileOption po = all_options.elementAt(i);
            if ( po != null )
            {
               // Keys look like "<profile name>.Maximum". The continuation character is not
               // written here.
               String key = getName() + "."+ po.getName(); //$NON-NLS-1$
               String value = po.getStringValue(); 
               properties.setProperty(key,value);
            }
         }
      }
      if (comment_style != null){
          Vector<CommentSyntax> comment_sytaxes = comment_style.getAllSyntaxes();
          for ( int i = 0; i < comment_sytaxes.size(); i++){
             CommentSyntax cs = comment_sytaxes.elementAt(i);
             // The index suffix keeps the keys distinct, for example "<profile
             // name>.CommentSyntax0". On reading, any option name beginning with CommentSyntax
             // adds a syntax.
             String key = getName() + ".CommentSyntax" + String.valueOf(i); //$NON-NLS-1$
             String value = cs.toString(); 
             properties.setProperty(key,value);
          }
      }
   }

   private void addProblemOption( int int_index )
   {
      problem_options.addElement(new Integer(int_index));
   }
   
   private void clearProblemOptions()
   {
      problem_options.removeAllElements();
   }
   
   private boolean checkLineConditions(String line_text, String sidcode, int line_number, IDocument view){
      boolean line_valid = true;
      // _continue is reset on every call, so only the continuation failure on this line can send
      // the caller on to the next line.
      _continue = false;
      
      // OnBlanks switch is set OFF
      if ( line_valid && !getBooleanOption(I_ON_BLANK) )
      {
         if ( line_text.trim().length() == 0 )
         {
            line_valid = false;
            last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                  AutoCommentMessages.getMessage( MS_FAIL_BLANK, String.valueOf(last_line_number) ) );
         }
      }
      
      // InsertDuplicates is set OFF
      if ( line_valid && !getBooleanOption(I_INSERT_DUPLICATES) )
      {
         // One existing copy of the sidcode is allowed. The line fails only when the sidcode
         // appears twice without overlap.
         int pos = line_text.indexOf(sidcode);
         int pos2 = -1;
         if ( pos >= 0 )
         {
            pos2 = line_text.indexOf(sidcode,pos+sidcode.length());
         }
         if ( pos2 >= 0 )
         {
            line_valid = false;
            last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                  AutoCommentMessages.getMessage( MS_FAIL_DUPLICATE, String.valueOf(last_line_number) ) );
         }
      }
      
      // OnContinues switch is set OFF
      if ( line_valid && !getBooleanOption(I_ON_CONTINUE) )
      {
         if ( line_text.length() >= 72 )
         {
            // Column 72 is index 71. A non-blank there marks a continued line. Shorter lines never
            // count as continued.
            if ( !Character.isWhitespace(line_text.charAt(71)) )
            {
               line_valid = false;
               last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                     AutoCommentMessages.getMessage( MS_FAIL_CONTINUE, String.valueOf(last_line_number) ) );
               _continue = true;
            }
         }
      }
      
      // OnInvalidInstructions switch is set OFF
      if ( line_valid && !getBooleanOption(I_ON_INVALID_INST) )
      {
         // If the first column has a blank then the word index is 0.
         // a word can start on first column, or after white space, except for when there is a blank in
         // the first column, in this case, the 2nd word is used.
         
         int word_index = -1;
         String instruction = null;
         if ( line_text.length() > 0 )
         {
            // A blank in column 1 means there is no label, so the first word is the instruction.
            // Otherwise the first word is the label and the second is the instruction: "LABEL MVC
            // A,B" and " MVC A,B" both give MVC.
            if ( Character.isWhitespace(line_text.charAt(0)) )
               word_index = 0;
            else
               word_index = 1;
         }
         
         StringTokenizer line_token = new StringTokenizer(line_text);
         if ( line_token.hasMoreTokens() )
            instruction = line_token.nextToken();
         if ( word_index == 1 )
         {
            if ( line_token.hasMoreTokens() )
               instruction = line_token.nextToken();
            else
               instruction = null;
         }
         if ( instruction != null )
         {
            Vector<String> invalids = getListOption(I_INVALID_INST);
            for ( int i = 0; i < invalids.size(); i++ )
            {
               String next_invalid = invalids.elementAt(i);
               // Instruction names are compared ignoring case.
               if ( next_invalid.compareToIgnoreCase(instruction) == 0 )
               {
                  line_valid = false;
                  last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                        AutoCommentMessages.getMessage( MS_FAIL_INSTRUC, String.valueOf(last_line_number), instruction ) );
               }
            }
         }
      }
      
      // OnComments is set OFF
      if ( line_valid && !getBooleanOption(I_ON_COMMENT) )
      {
         if ( comment_style != null && comment_style.isLineCommentOnly(line_text,line_number,view) )
         {
            line_valid = false;
            last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                  AutoCommentMessages.getMessage( MS_FAIL_COMMENT, String.valueOf(last_line_number) ) );
         }
      }
      // The checks run in a fixed order, and each one runs only if the earlier ones passed.
      // last_placement_message therefore holds the first failure found.
      return line_valid;
   }
   
   private boolean insertSidcode(String current_text, String sidcode, int line_number, IDocument view, 
                                 Vector<Integer> previous_tabs,
                                 String tabSettings){
      boolean placement_success = false;
      // Five blanks separate existing text from a sidcode appended at the end of the line. No
      // spacing is used when the sidcode is empty, as in removal mode.
      String end_spacing = "     "; //$NON-NLS-1$
      last_placement_message = ""; //$NON-NLS-1$
      last_line_number = line_number;
      String new_text = ""; //$NON-NLS-1$
      // Find where we can place the sidcode information:
      if ( sidcode.length() == 0 )
         end_spacing = ""; //$NON-NLS-1$      
     
      // Modes 3 and 6 place the sidcode inside StartCol..EndCol. Modes 4 and 5 place it at
      // StartCol or at the end of the line. Modes 5 and 6 may also overwrite old sidcodes found by
      // the AppendStart and AppendEnd options.
      switch ( getIntOption(I_INSERT_POS) )
      {
         case END_OF_LINE:
            placement_success = true;
            new_text = current_text + end_spacing + sidcode;
            break;
         case START_COLUMN_SHIFT:
            placement_success = true;
            new_text = insertShiftColumn( sidcode, current_text ); 
            break; 
         case OVERLAY_IN_RANGE:
            {
               boolean overtype_all = getBooleanOption(I_OVERTYPE_EXIST);
               boolean overtype_old = false;
               boolean insert_at_end = false;
               new_text = insertRangeStyle(current_text, sidcode, 
                        overtype_all, overtype_old, insert_at_end,view);
               placement_success = (new_text != null);   
               break;
            }
         case BLANK_STARTCOL_OR_END:
                {
                   boolean overtype_all = false;
                   boolean overtype_old = false;
                   boolean insert_at_end = getBooleanOption(I_INSERTAT_END);
                   new_text = insertEndoflineStyle( current_text, sidcode, 
                            overtype_all, overtype_old, insert_at_end);
                   placement_success = (new_text != null);   
                   break;
                }
         case BLANKOROLD_STARTCOL_OR_END:
                {
                   boolean overtype_all = false;
                   boolean overtype_old = true;
                   boolean insert_at_end = getBooleanOption(I_INSERTAT_END);
                   new_text = insertEndoflineStyle( current_text, sidcode, 
                            overtype_all, overtype_old, insert_at_end);
                   placement_success = (new_text != null);  
                   break;
                }
         case BLANKOROLD_RANGE_OR_NONE:
                {
                   boolean overtype_all = getBooleanOption(I_OVERTYPE_EXIST);
                   boolean overtype_old = true;
                   boolean insert_at_end = false;
                   new_text = insertRangeStyle(current_text, sidcode, 
                            overtype_all, overtype_old, insert_at_end,view);
                   placement_success = (new_text != null);   
                   break;
                }
      }
      
      if ( placement_success && new_text != null )
      {  
         // Tabs are put back at their original positions before the line is written.
         String fixed_string = replaceTabs(new_text, previous_tabs, tabSettings );
         // the document is only changed when we are not scanning ahead
         if ( !_scanningContinuedComment )
        	 setLineText(line_number, fixed_string, view);
      }
      else
         if ( last_placement_message.length() == 0 )
            last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED,
                  AutoCommentMessages.getMessage( MS_FAIL_UNKNOWN, String.valueOf(last_line_number) ) );
      
      return placement_success;
   }
   
   private String insertShiftColumn( String sidcode, String line_text )
   {
      String text_before = "";
      String text_after = "";
      
      // An empty or null line gives the sidcode alone, starting in column 1.
      if ( line_text != null && line_text.length() > 0 ){
         if ( line_text.length() < getIntOption(I_STARTCOL) )
         {
            StringBuilder newLine = new StringBuilder();
            newLine.append(line_text);
            // Pads to StartCol-1 characters so the sidcode starts at StartCol. With StartCol 60
            // and a 40-character line, 19 blanks are added. On longer lines, the text from
            // StartCol on shifts right.
            for ( int i = getIntOption(I_STARTCOL) - line_text.length() - 1; i > 0; i-- )
               newLine.append(' ');
            text_before = newLine.toString();
         } else {
            text_before = line_text.substring(0,getIntOption(I_STARTCOL)-1);
            text_after = line_text.substring(getIntOption(I_STARTCOL)-1);
         }
      }
      return text_before + sidcode + text_after;
   }
   
   /**
    * Returns true if a blank precedes the start column of the sidcode, or if there is absolutely nothing before the start column, 
    * or false if text immediately precedes the sidcode.
    *  
    * For example, if the start column is 10, and the sidcode starts at column 10, then the character in column 9 is checked for
    * whitespace.
    * 
    * But, if sidcode starts at column 11, then column 10 will be checked.
    */
   private boolean beforeStartColumnValid(String line_text, String sidcode, IDocument view){
      boolean valid = true;
      if ( getBooleanOption(I_B4_START_BLANK)) {
         int a_start = getActualStartIndex(line_text,sidcode, view);
         // a_start is the sidcode's start index, so index a_start-1 is the column just before it.
         // With StartCol 60 and no tabs, the check is on index 58, column 59. Lines too short to
         // reach that column pass.
         if ( line_text.length() > a_start-1 && a_start > 0 && 
              !Character.isWhitespace( line_text.charAt(a_start-1) ) )
            valid = false;
      }
      return valid;
   }
   
   private String insertRangeStyle( String line_text, String sidcode, boolean replace_any,
                                    boolean replace_old, boolean insert_at_end, IDocument view )
   {
      StringBuilder sb_modified_line = new StringBuilder();
      
      // The range text is changed only to decide whether the target columns are free. The
      // unchanged text is used again when the sidcode goes at the end of the line.
      String text_in_column_range = getTextInColumnRange(line_text);

      if ( replace_any )
         text_in_column_range = createSpacesString( text_in_column_range.length() );
      else if ( replace_old )
      {
         text_in_column_range = removeOldCommentsAccordingToAppends(text_in_column_range);
      }
      boolean before_valid = beforeStartColumnValid(line_text,sidcode, view);
      // Only change the actual text in the line if the target part of the range is empty.
      if ( before_valid && isColumnRangeEmpty( text_in_column_range, sidcode, line_text, view ) )
      {
         // The before part is always StartCol-1 characters long, so the range starts again at
         // StartCol in the rebuilt line.
         sb_modified_line.append(getTextBeforeStartColumn(line_text)).append(text_in_column_range).append(getTextAfterEndColumn(line_text));
         // If the sidcode is zero length, do not attempt to place a blank string somewhere different from the preferred 
         // state.  Just trim the results where they are.
         if ( sidcode.length() > 0 )
         {
            // Find the actual start and end indexes for the sidcode.
            int actualEndIndex = getActualEndIndex(line_text,sidcode,view);
            // Padding up to the end index makes sure the start index is within the builder before
            // replace. StringBuilder.replace accepts an end past the current length.
            appendSpaces( sb_modified_line, actualEndIndex - sb_modified_line.length() );
            // With LEFT alignment, StartCol 60 and a 21-character sidcode, the sidcode covers
            // columns 60 to 80, which is replace(59, 80, sidcode).
            sb_modified_line.replace(getActualStartIndex(line_text,sidcode,view),actualEndIndex+1,sidcode);
         }
         else
            trim(sb_modified_line);
      }
      
      // The range has text, or the text before the start of the range is not whitespace and the 
      // profile has been set to require whitespace.
      else
      {
         if ( insert_at_end )
         {
            // Appended directly, with no separating blanks.
            sb_modified_line.append(getTextBeforeStartColumn(line_text)).append( getTextInColumnRange(line_text)).
            append(getTextAfterEndColumn(line_text)).append(sidcode);
         }
         else
         {
            if ( !before_valid ){
               last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                     AutoCommentMessages.getMessage( MS_FAIL_BLANK_B4, String.valueOf(last_line_number), 
                     String.valueOf(getActualStartColumn(sidcode)-1) ) );
            } else if ( replace_old )
               last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                     AutoCommentMessages.getMessage( MS_FAIL_NOT_EMPTY_NOT_SIDCODE, String.valueOf(last_line_number) ) );
            else
               last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                     AutoCommentMessages.getMessage( MS_FAIL_NOT_EMPTY, String.valueOf(last_line_number) ) );
            // A null return tells insertSidcode that placement failed.
            return null;
         }
      }
      // A line that trims to nothing is returned unchanged.
      if ( sb_modified_line.length() == 0 )
         return line_text;
      
      return sb_modified_line.toString();
   }
   
   private String insertEndoflineStyle( String line_text, String sidcode, boolean replace_any,
                                        boolean replace_old, boolean insert_at_end)
   {
      String modified_line_text = null;
      String spacing = "     ";  //$NON-NLS-1$
      // The split is at StartCol: the before part is padded to StartCol-1 characters, and the
      // after part is everything from StartCol on.
      String text_before_start_column = getTextBeforeStartColumn(line_text);
      String after_start_column = getTextInColumnRange(line_text) + getTextAfterEndColumn(line_text);
      
      // An empty sidcode keeps the whole line as it is.
      if ( sidcode.length() == 0 )
      {
         text_before_start_column = line_text;
         after_start_column = "";  //$NON-NLS-1$
      }
      
      if ( replace_any )
         after_start_column = ""; //$NON-NLS-1$
      else if ( replace_old )
      {
         after_start_column = removeOldCommentsAccordingToAppends(after_start_column);
      }

      // If nothing but blanks lies at or after StartCol, the sidcode starts exactly at StartCol
      // and those blanks are dropped.
      if ( after_start_column.trim().length() == 0 )
         modified_line_text = text_before_start_column + sidcode;
      else
      {
         // A null return tells insertSidcode that placement failed. The reason is left in
         // last_placement_message.
         if ( insert_at_end )
            modified_line_text = text_before_start_column + after_start_column + spacing + sidcode;
         else
         {
            if ( replace_old )
               last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                     AutoCommentMessages.getMessage( MS_FAIL_NOT_END_NOT_SIDCODE, String.valueOf(last_line_number) ) );
            else
               last_placement_message = AutoCommentMessages.getMessage( MS_NO_SIDCODE_PLACED, 
                     AutoCommentMessages.getMessage( MS_FAIL_NOT_END, String.valueOf(last_line_number) ) );
            return null;
         }
      }
      return modified_line_text;
   }
   
   private String getTextAfterEndColumn(String line_text)
   {
      String text_after_end_column = ""; //$NON-NLS-1$
      // Text from column EndCol+1 on. A line exactly EndCol characters long gives "".
      if ( line_text != null && line_text.length() >= getIntOption(I_ENDCOL) )  
         text_after_end_column = line_text.substring(getIntOption(I_ENDCOL));
      return text_after_end_column;
   }
   
   /**
    * Columns StartCol through EndCol inclusive: with 60 and 80 that is indexes 59 to 79, 21
    * characters. It is shorter when the line ends inside the range, and "" when the line ends
    * before StartCol.
    */
   private String getTextInColumnRange(String line_text)
   {
      String text_in_column_range = ""; //$NON-NLS-1$
      
      // If the text given is shorter the start column, then we have no range text.
      if ( line_text != null && line_text.length() >= getIntOption(I_STARTCOL) )
      {
         // If the line reaches the end column, take the text up to the end column.
         if ( line_text.length() >= getIntOption(I_ENDCOL) )
            text_in_column_range = line_text.substring(getIntOption(I_STARTCOL)-1,getIntOption(I_ENDCOL));
         else // get the text from the start column to the end
            text_in_column_range = line_text.substring(getIntOption(I_STARTCOL)-1);
      }
      return text_in_column_range;
   }
   
   private String getTextBeforeStartColumn(String line_text)
   {
      String text_before_start_column = ""; //$NON-NLS-1$
      if ( line_text != null && line_text.length() > 0 )
      {
         // If the string is long enough to have text before the start column 
         // grab the text before the start column
         if ( line_text.length() >= getIntOption(I_STARTCOL) )
            text_before_start_column = line_text.substring(0,getIntOption(I_STARTCOL)-1);
         else // If the text is shorter, then grab the whole string
            text_before_start_column = line_text;
      }
      // The result is always exactly StartCol-1 characters. With StartCol 60, a 40-character line
      // gets 19 blanks added to reach 59.
      if ( text_before_start_column.length() < getIntOption(I_STARTCOL) )
      {
         int difference = getIntOption(I_STARTCOL) - text_before_start_column.length();
         for ( int i = 1; i < difference; i++ )
            text_before_start_column += " ";  //$NON-NLS-1$
         return text_before_start_column;
      }
      return text_before_start_column;
   }
   
   private boolean isColumnRangeEmpty( String text_in_column_range, String sidcode, String line_text, IDocument view )
   {
      boolean empty = true;
      // If there is no text, then the range is empty
      if ( text_in_column_range == null || sidcode == null )
         return empty;

      int start = getActualStartIndex(line_text,sidcode, view);
      int end = getActualEndIndex(line_text,sidcode, view);
      // Start and end are made relative to the range text, so only the columns the sidcode would
      // occupy are checked. With RIGHT alignment, EndCol 80, StartCol 60 and a 10-character
      // sidcode, range positions 11 to 20 are checked.
      start = start  - convertColumnToIndex(line_text,getIntOption(I_STARTCOL), view); // starting in column zero.
      end = end  - convertColumnToIndex(line_text,getIntOption(I_STARTCOL),view); // starting in column zero.
      // A negative relative start skips the loop, so the range counts as empty.
      for ( int i = start; start > -1 && i <= end && i < text_in_column_range.length(); i++ )
      {
         if ( !Character.isWhitespace( text_in_column_range.charAt(i) ) )
         {
            empty = false;
            break;
         }
      }
      return empty;
   }
   
   /* This method removes any old code according to the AppendStart and AppendEnd options.
    * 
    * In summary:
    * If append_start is not empty and append_end is not empty, then look for the append start, and looks for the 
    * append end and removes the code between them, and including the append end.
    * 
    * If append_start is not empty, but append_end is empty, then look for words that start with the append_start string
    * and remove those words.
    */
   private String removeOldCommentsAccordingToAppends( String text )
   {
      // Blank text is returned as it is, so it still counts as blank for the caller.
      if ( text.trim().isEmpty() )
         return text;
      String removed_version = ""; //$NON-NLS-1$
      String append_starts = getStringOption(I_APPEND_START);
      String appendEnd = getStringOption(I_APPEND_END);
      
      if ( append_starts != null && append_starts.length() > 0 )
      {
         if ( appendEnd != null && appendEnd.length() > 0 )
            removed_version = removeEnclosedOldComment(text,append_starts,appendEnd);
         else
            removed_version = removeAppendStartWords(text,append_starts);
      }
      // Returns "" when AppendStart is empty, so the caller then treats the text as removable.
      return removed_version;
   }
   
   /**
    * For the first string given, look for the start string; and then look for the end string.  Remove the
    * appended code, and return the remaining string.  If no start string, or no end string, then do not
    * remove anything.
    * 
    * @param prefix - This string "begins" the code section to be deleted
    * @param suffix - This string "ends" the code section to be deleted
    */
   private String removeEnclosedOldComment( String text, String prefix, String suffix )
   {
      String removedVersion = text;
      if ( text != null && prefix != null && suffix != null && prefix.length() > 0 && suffix.length() > 0 )
      {
         int prefix_index = text.indexOf(prefix);
         int suffix_index = text.indexOf(suffix);
         
         // Only the first occurrences are compared. If the first suffix comes before the first
         // prefix, nothing is removed.
         while ( prefix_index >= 0 && suffix_index >= 0 && suffix_index > prefix_index )
         {
            String fixed = new String();
            for ( int i = 0; i < removedVersion.length(); i++ )
            {
               // The prefix through the end of the suffix is blanked, not cut out, so the text
               // keeps its length and columns.
               if ( i >= prefix_index && i <= suffix_index+suffix.length()-1 )
                  fixed += " ";  //$NON-NLS-1$
               else
                  fixed += removedVersion.charAt(i);
            }
            removedVersion = fixed;
            
            prefix_index = removedVersion.indexOf(prefix);
            suffix_index = removedVersion.indexOf(suffix);
         }
      }
      return removedVersion;
   }
   
   /**
    * This method will remove any words that start with the AppendStart value.
    */
   private String removeAppendStartWords(String text, String append_starts)
   {
      String removed_version = ""; //$NON-NLS-1$
      if ( append_starts != null && append_starts.length() > 0 )
      {
         // Delimiters come back as tokens, so the original whitespace is kept between words.
         StringTokenizer st = new StringTokenizer(text," \t\n\r\f",true); //$NON-NLS-1$
         while ( st.hasMoreTokens() )
         {
            String compareto = st.nextToken();
            // A matching word is replaced by as many blanks as it has characters, so columns do
            // not move. A word no longer than one character is kept.
            if ( compareto.startsWith(append_starts) && compareto.length() > 1 )
            {   
               for ( int i = 0; i < compareto.length(); i++ )
                  removed_version += " ";    //$NON-NLS-1$
            }
            else
               removed_version += compareto;
         }
         return removed_version;
      }
      return removed_version;
   }
   
   // Internal Methods
   private int getActualStartColumn(String sidcode)
   {
      int actual_start = 0;
      switch ( getIntOption(I_ALIGN) )
      {
         case LEFT_ALIGN:
            actual_start = getIntOption(I_STARTCOL);
            break;
         case CENTER_ALIGN:
            int range_length = getIntOption(I_ENDCOL) - getIntOption(I_STARTCOL);
            int extra_space = range_length - sidcode.length();
            if ( extra_space > 0 )
                actual_start = getIntOption(I_STARTCOL) + extra_space/2;
            else
                actual_start = getIntOption(I_STARTCOL);
            break;
         case RIGHT_ALIGN:
            // The sidcode ends exactly at EndCol: EndCol 80 and a 10-character sidcode start at
            // column 71.
            actual_start = getIntOption(I_ENDCOL) - sidcode.length() + 1;
            break;
         default:
            break;
      }
      return actual_start;
   }
   
   private int getActualEndColumn(String sidcode)
   {
      int actual_end = 0;
      // Inclusive end: start 60 and length 21 end at column 80.
      actual_end = getActualStartColumn(sidcode) + sidcode.length()-1;
      return actual_end;
   }
   
   private int getActualStartIndex(String line_text, String sidcode, IDocument view)
   {
      int start_index = 0;
      start_index = getActualStartColumn(sidcode);
      start_index = convertColumnToIndex(line_text,start_index, view);
      return start_index;
   }
   
   private int getActualEndIndex(String line_text, String sidcode, IDocument view)
   {
      int end_index = 0;
      end_index = getActualEndColumn(sidcode);
      end_index = convertColumnToIndex(line_text,end_index, view);
      return end_index;
   }
   
   /**
    * This method removes any old sidcodes according to the DeleteStart, DeleteEnd, and DeleteWords settings.
    *
    * removeSidCode is the SIDCODE if null, then this is not used, if not null, and removeAll is false, then 
    * it will only replace the given sidcode if the sidcode is the prefix of the replaced word.
    * 
    * returns the line, stripped of old sidcodes.  The return string will have no trailing spaces.
    */
   private String removeOldSidcodes( String line_text, IDocument view, String removeSidCode, boolean removeAll )
   {
      Vector<String> delete_prefixes = getListOption(I_DELETE_WORDS); // Delete Words are always up to the first space.
      StringBuilder finished_line = new StringBuilder(line_text);
      int line_text_length = line_text.length();
      
      int deleteEnd = getIntOption(I_DELETE_END);
      int deleteStart = getIntOption(I_DELETE_START);
      
      int start_index = convertColumnToIndex(line_text,deleteStart, view);
      // DeleteEnd 0 makes end_index 0, and 0 means the deletion range runs to the end of the line.
      // Any other DeleteEnd ends the range at the DeleteEnd column, converted to an index.
      int end_index = (deleteEnd == 0)?(0):(convertColumnToIndex(line_text,deleteEnd, view));
      // When a sidcode to remove is given, the delete ranges are not used; the whole line is searched.
      if ( removeSidCode != null )
      {
         // With a sidcode to remove, the search covers the whole line (start_index 0, end_index
         // 0). The trimmed sidcode is tried first, and the DeleteWords prefixes are added only
         // when removeAll is set.
         Vector<String> delete_prefixes2 = new Vector<String>();
         String trimRemoveSidCode = removeSidCode.trim();
         delete_prefixes2.add(trimRemoveSidCode);
         if ( removeAll )
            delete_prefixes2.addAll(delete_prefixes);
         delete_prefixes = delete_prefixes2;
         start_index = 0;
         end_index = 0;
      }
      String deletion_range = ""; //$NON-NLS-1$
      // A DeleteStart past the end of the line removes nothing here; trailing whitespace is still
      // trimmed below.
      if ( start_index < line_text_length )
      {
         if ( end_index == 0 )
            deletion_range = line_text.substring(start_index);
         else if ( end_index + 1 < line_text_length )
            deletion_range = line_text.substring(start_index,end_index+1);
         else
            deletion_range = line_text.substring(start_index);

         Vector<Integer> replace_chars = new Vector<Integer>();
         StringBuilder sb_line = new StringBuilder(deletion_range);
         for ( int prefix_index = 0; prefix_index < delete_prefixes.size(); prefix_index++ )
         {
            String next_prefix = delete_prefixes.elementAt(prefix_index);
            if ( next_prefix != null && next_prefix.length() > 0 )
            {
               boolean white_before = false;
               int next_prefix_start = -1;
               int prefix_position = 0;
               boolean find_end = false;
               // A prefix at the very start of the range is followed by a blank (or by the end of
               // the range), so it is blanked right away and the scan resumes after it. The
               // word-by-word scan below only starts matches after whitespace, and white_before
               // starts out false.
               int deletion_range_index = 0;
               
               // Look for the prefix at the start of the deletion_range.  If it is there, and if it is followed
               // by a whitespace, then automatically delete it.                
               if ( deletion_range.startsWith(next_prefix) )
               {
                  // End of the prefix is length of prefix minus one.
                  int end_next_prefix_index = next_prefix.length()-1;
                  
                  // The next index after this end index. 
                  int next_index_after = end_next_prefix_index+1;
                  
                  // Get the character AFTER the prefix (the end of the range counts as a blank)
                  boolean at_range_end = next_index_after >= deletion_range.length();
                  char next_character_after = at_range_end ? ' ' : deletion_range.charAt(next_index_after);
                  
                  // If the next character is found after the prefix, and is a white space, then the next index
                  // after is a whitespace
                  if ( Character.isWhitespace(next_character_after) ||
                      // if target is a COBOL comment, continuation or page eject indicator
                      (profile_name.equalsIgnoreCase("COBOL") && next_index_after == 6 //$NON-NLS-1$
                            && (next_character_after == '*' 
                                        || next_character_after == '-' 
                                        || next_character_after == '/' ) ) ){
                     // For COBOL profiles a prefix ending at range index 6 also counts when
                     // followed by '*', '-' or '/'. With DeleteStart 1 that index is column 7.
                     deletion_range_index = next_index_after;
                     for ( int del_nums = 0; del_nums < deletion_range_index; del_nums++ )
                        replace_chars.addElement(del_nums);
                  }
               }
               
               // The scan walks a small state machine. A match may start only after whitespace.
               // Once the whole prefix has matched, either the prefix alone is blanked (whitespace
               // follows) or find_end keeps blanking until the next whitespace. So a DeleteWords
               // entry "@" blanks the whole word "@AB12" to five spaces.
               for ( ; deletion_range_index < deletion_range.length(); deletion_range_index++ )
               {
                  char next_character = deletion_range.charAt(deletion_range_index);
                  // Are we have a match for the prefix?
                  if ( next_prefix_start > 0 )
                  {
                     // If we are in find_end, and whitespace is found, then this is end of the last match.
                     if ( find_end && Character.isWhitespace(next_character) )
                     {
                        find_end = false;
                        white_before = true;
                        next_prefix_start = -1;
                        prefix_position = 0;
                     }
                     // If we are looking for the end, then add this to the replace character list.
                     else if ( find_end )
                     {
                        replace_chars.addElement( deletion_range_index );
                     }
                     // We are not looking for the end - so see we have the delimiter, if not, then
                     // we need to reset, and reevaluate.
                     else
                     {
                        // We have a match if the prefix_position equals the length - which
                        // means that all of the characters in the delete PREFIX have been found in order.
                        if ( prefix_position == next_prefix.length() )
                        {
                           // Delete the characters from the start of matching until the current deletion_range_index
                           // The word will be blank.
                           for ( int del_nums = next_prefix_start; del_nums < deletion_range_index; del_nums++ )
                              replace_chars.addElement(new Integer(del_nums));
                           // If the match was up to the white space, or the match was to the sidecode, then
                           // this is a complete match
                           if ( Character.isWhitespace(next_character) || 
                                (removeSidCode != null && removeSidCode.equals(next_prefix)) )
                           {
                              white_before = true;
                              next_prefix_start = -1;
                              prefix_position = 0;
                           }
                           // Else this is just a match of the prefix.  But, we still need to find the end of this word.
                           else
                           {
                              // The character that broke the prefix match is part of the same
                              // word, so it is blanked too and the rest of the word follows.
                              find_end = true;
                              replace_chars.addElement(new Integer(deletion_range_index));
                           }
                        }
                        // Continue matching the delete prefix, or reset the discovery if the character does not match.
                        else
                        {
                           if ( next_character == next_prefix.charAt(prefix_position) )
                              prefix_position++;
                           else
                           {
                              prefix_position = 0;
                              next_prefix_start = -1;
                              // A mismatching character is not retried as the start of a new
                              // match. It only decides whether the next character may start one.
                              white_before = Character.isWhitespace(next_character);
                           }
                        }
                     }
                  }
                  // We are not currently tracking a valid comment prefix.  
                  else
                  {
                     // If this is white space, than this could be the word before the start.  The next character
                     // has to match the delete prefix
                     if ( white_before && next_character == next_prefix.charAt(prefix_position) )
                     {
                        // next_prefix_start is always at least 1 here because whitespace came
                        // before it. The "> 0" tests below depend on that: index 0 is handled only
                        // by the startsWith block above.
                        next_prefix_start = deletion_range_index;
                        prefix_position++;
                     }
                     else if ( Character.isWhitespace(next_character) )
                     {
                        white_before = true;
                     }
                     else
                     {
                        white_before = false;
                     }
                  }
               }
               // If the whole prefix was matched when the end of the range was reached.
               if ( next_prefix_start > 0 && prefix_position  == next_prefix.length() )
               {
                  // A word that ends exactly at the end of the range never meets the whitespace
                  // that closes it, so a completed match is blanked here.
                  for ( int del_nums = next_prefix_start; del_nums < deletion_range_index; del_nums++ )
                     replace_chars.addElement(del_nums);
               }
               
               // If a removeSidCode was given (and not removeAll), only the last contiguous run of
               // matched characters is blanked out.
               if ( !removeAll && removeSidCode != null )
               {
                  // replace_chars is in ascending order. Walking it backwards and stopping at the
                  // first gap blanks only the last contiguous run. For example, [3,4,5,20,21]
                  // blanks only 20 and 21, so only the rightmost occurrence of the sidcode is
                  // removed.
                  int last = -1;
                  for ( int replace_chars_index = (replace_chars.size()-1); replace_chars_index >= 0; replace_chars_index-- )
                  {
                     int blank_out_index = replace_chars.elementAt(replace_chars_index).intValue();
                     if ( last > -1 && (last - blank_out_index) > 1 )
                        break;
                     sb_line.setCharAt(blank_out_index,' ');
                     last = blank_out_index;
                  }
               }
               else
               {
                  for ( int replace_chars_index = 0; replace_chars_index < replace_chars.size(); replace_chars_index++ )
                  {
                     int blank_out_index = replace_chars.elementAt(replace_chars_index).intValue();
                     sb_line.setCharAt(blank_out_index,' ');
                  }
               }               
               // sb_line keeps the blanks made for every prefix. deletion_range itself is never
               // updated, so each later prefix is matched against the original text.
               replace_chars.removeAllElements();
            }
         }
         // Blanking keeps sb_line the same length as deletion_range, so splicing it back leaves
         // every column outside the range where it was.
         String sb_line_string = sb_line.toString();
         
         // replace characters in the file
         if ( end_index == 0 )
            finished_line.replace(start_index,line_text_length,sb_line_string);
         else
            finished_line.replace(start_index,end_index+1,sb_line_string);
      }
      // Remove any trailing white space.
      while ( finished_line.length() > 0 && Character.isWhitespace(finished_line.charAt(finished_line.length()-1)) )
         finished_line.deleteCharAt(finished_line.length()-1);
      return finished_line.toString();
   }
   
   private void createAllOptions()
   {
      if ( all_options == null )
         all_options = new Vector<ProfileOption>(MAX_INDEX);
      all_options.removeAllElements();
      
      // The vector is filled with MAX_INDEX+1 nulls first, so set can place each option at its
      // index in any order. An index above MAX_INDEX would throw here.
      for ( int i = 0; i <= MAX_INDEX; i++ )
         all_options.addElement( null );
      
      
      boolean formation_option = true;
      boolean not_formation_option = false;
      
      all_options.set( I_MINIMUM,
                            new ProfileOption(MINIMUM,            ProfileOption.TYPE_INT, String.valueOf(DEFAULT_MINIMUM), new NumberOptionValidator(1,Integer.MAX_VALUE),formation_option) );
      all_options.set( I_MAXIMUM,
                            new ProfileOption(MAXIMUM,            ProfileOption.TYPE_INT, String.valueOf(DEFAULT_MAXIMUM), new NumberOptionValidator(1,Integer.MAX_VALUE),formation_option) );
      all_options.set( I_STARTCOL,
                            new ProfileOption(STARTCOL,            ProfileOption.TYPE_INT, String.valueOf(DEFAULT_STARTCOL), new NumberOptionValidator(1,Integer.MAX_VALUE),not_formation_option) );
      all_options.set( I_ENDCOL,
                            new ProfileOption(ENDCOL,            ProfileOption.TYPE_INT, String.valueOf(DEFAULT_ENDCOL), new NumberOptionValidator(1,Integer.MAX_VALUE),not_formation_option) );
      all_options.set( I_INSERT_POS,
                            new ProfileOption(INSERT_POS,         ProfileOption.TYPE_INT, String.valueOf(DEFAULT_INSERT_POS), new NumberOptionValidator(MIN_POS,MAX_POS),not_formation_option) );
      all_options.set( I_ALIGN,
                            new ProfileOption(ALIGN,             ProfileOption.TYPE_INT, String.valueOf(DEFAULT_ALIGN),    new NumberOptionValidator(MIN_ALIGN,MAX_ALIGN),formation_option) );  //$NON-NLS-1$
      all_options.set( I_PADMODE,
                            new ProfileOption(PADMODE,          ProfileOption.TYPE_INT,   String.valueOf(DEFAULT_PADMODE),       new NumberOptionValidator(MIN_PADMODE,MAX_PADMODE),formation_option) );
      all_options.set( I_DELETE_START,
                            new ProfileOption(DELETE_START,         ProfileOption.TYPE_INT, String.valueOf(DEFAULT_DELETE_START),new NumberOptionValidator(1,Integer.MAX_VALUE),not_formation_option) );
      all_options.set( I_DELETE_END,
                            new ProfileOption(DELETE_END,         ProfileOption.TYPE_INT, String.valueOf(DEFAULT_DELETE_END),new NumberOptionValidator(0,Integer.MAX_VALUE),not_formation_option) );
      all_options.set( I_ON_COMMENT,
                            new ProfileOption(ON_COMMENT,         ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_ON_COMMENT),new BooleanOptionValidator(),not_formation_option) );
      all_options.set( I_ON_BLANK,
                            new ProfileOption(ON_BLANK,              ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_ON_BLANK),new BooleanOptionValidator(),not_formation_option) );
      all_options.set( I_ON_CONTINUE,
                            new ProfileOption(ON_CONTINUE,  ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_ON_CONTINUE),new BooleanOptionValidator(),not_formation_option) );
      all_options.set( I_ON_INVALID_INST,
                            new ProfileOption(ON_INVALID_INST,    ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_ON_INVALID_INST),new BooleanOptionValidator(),not_formation_option) );
      all_options.set( I_OVERTYPE_EXIST,
                            new ProfileOption(OVERTYPE_EXIST, ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_OVERTYPE_EXIST),new BooleanOptionValidator(),not_formation_option) );     
      all_options.set( I_INSERT_DUPLICATES,
                            new ProfileOption(INSERT_DUPLICATES,  ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_INSERT_DUPLICATES),new BooleanOptionValidator(),not_formation_option) );
      all_options.set( I_INSERTAT_END,
                            new ProfileOption(INSERTAT_END,       ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_INSERTAT_END),new BooleanOptionValidator(),not_formation_option) );
      all_options.set( I_PAD_CHAR,
                            new ProfileOption(PAD_CHAR,           ProfileOption.TYPE_STRING,  String.valueOf(DEFAULT_PAD_CHAR),new StringOptionValidator(1,1),formation_option) );  //$NON-NLS-1$
      all_options.set( I_APPEND_START,
                            new ProfileOption(APPEND_START,       ProfileOption.TYPE_STRING,  String.valueOf(DEFAULT_APPEND_START),new StringOptionValidator(),formation_option) );  //$NON-NLS-1$
      all_options.set( I_APPEND_END,
                            new ProfileOption(APPEND_END,         ProfileOption.TYPE_STRING,  String.valueOf(DEFAULT_APPEND_END),new StringOptionValidator(),formation_option) );  //$NON-NLS-1$
      all_options.set( I_INVALID_LIST,
                            new ProfileOption(INVALID_LIST,             ProfileOption.TYPE_LIST, String.valueOf(DEFAULT_INVALID_LIST), new StringOptionValidator(),formation_option) );  //$NON-NLS-1$
      all_options.set( I_INVALID_INST,
                            new ProfileOption(INVALID_INST,             ProfileOption.TYPE_LIST, String.valueOf(DEFAULT_INVALID_INST), new StringOptionValidator(),not_formation_option) );  //$NON-NLS-1$
      all_options.set( I_DELETE_WORDS,
                            new ProfileOption(DELETE_WORDS,             ProfileOption.TYPE_LIST, String.valueOf(DEFAULT_DELETE_WORDS), new StringOptionValidator(),not_formation_option) );  //$NON-NLS-1$
      all_options.set( I_EXTENSIONS,
                            new ProfileOption(EXTENSIONS,             ProfileOption.TYPE_LIST, String.valueOf(DEFAULT_EXTENSIONS), new StringOptionValidator(),not_formation_option) );  //$NON-NLS-1$
      all_options.set( I_B4_START_BLANK,     
                            new ProfileOption(B4_START_BLANK,              ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_B4_START_BLANK),new BooleanOptionValidator(),not_formation_option) );
      all_options.set( I_IGNORE_BLANK, 
                            new ProfileOption(IGNORE_BLANK,              ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_IGNORE_BLANK),new BooleanOptionValidator(),not_formation_option) );
      all_options.set( I_IGNORE_TRAILING_BLANK,     
                            new ProfileOption(IGNORE_TRAILING_BLANK,              ProfileOption.TYPE_BOOLEAN, String.valueOf(DEFAULT_IGNORE_TRAILING_BLANK),new BooleanOptionValidator(),not_formation_option) );
      
   }
 
   /**
    * Returns the index of the character in the line_text at the given column.  Column is assumed to be in 
    * one offset.
    */ 
   private int convertColumnToIndex( String line, int column, IDocument view)
   {
      // find start and end column in the document
      int last_tab_index = -1;
      int adjusted_index = 0;
      int spaces_to_subtract = 0;
      int constant_tab = 8; // default to 8.
      int variable_tab = 0;
      int next_tab     = 1; // default to 1st tab stop.
      int num_variable_tabs = 0;
      int num_words = 0;
      boolean variable_found = false;
      // fixed tab setting used for the conversion
      String tab_setting = "EVERY 5"; //$NON-NLS-1$

      StringTokenizer token_tabs = new StringTokenizer(tab_setting);
      num_words = token_tabs.countTokens();
         
      if ( tab_setting.indexOf("EVERY") >= 0 )  //$NON-NLS-1$
      {
         String s_constant = ""; //$NON-NLS-1$
         // Get the last value (next to EVERY) in the TOKENIZER.
         
         while ( token_tabs.hasMoreTokens() )
            s_constant = token_tabs.nextToken();
         
         try
         {
            constant_tab = Integer.parseInt(s_constant);
         }
         catch( Exception e )
         {
            constant_tab = 0;
         }
         // Number of variable tabs is the number of words MINUS the EVERY, and the constant
         num_variable_tabs = num_words - 2;
         
      }
      else
      {
         num_variable_tabs = num_words;
      }

      // Negative one will allow us to include the initial tab, if there is one.
      token_tabs = new StringTokenizer(tab_setting);
      while( true )
      {
         last_tab_index = line.indexOf('\t',last_tab_index+1);
         if ( last_tab_index < 0 )
            break;
         adjusted_index = last_tab_index + spaces_to_subtract;
         
         // If the new adjusted column is greater than start_col, then abort the search for tab stops.
         if ( adjusted_index >= column-1 )
            break;
         
         variable_found = false;
         for ( ; next_tab <= num_variable_tabs+1; next_tab++ )
         {
            variable_tab = Integer.parseInt(token_tabs.nextToken())-1;
            // if the adjusted index is less then the next variable tab, then we do not need
            // to worry about the constant counts anymore.
            if ( adjusted_index < variable_tab )
            {
               spaces_to_subtract += (variable_tab-adjusted_index-1);
               variable_found = true;
               break;
            }
         }
         // Do not do constants when we are still below the variable tabs
         if ( constant_tab > 0 && !variable_found )
         {
            spaces_to_subtract += (constant_tab-((adjusted_index%constant_tab)+1));
         }
         
      }
      // Only tabs before the column move it. With no tab there, the result is column minus one:
      // column 60 gives index 59. The fixed "EVERY 5" setting is always used here, whatever tab
      // settings the caller passes elsewhere.
      return column-spaces_to_subtract-1;
   }

   /**
    * Returns a vector of integers indicating index of any tabs found in the given line.  This method
    * does not include nls (or expand tabs) within the String.
    */
   public static Vector<Integer> getTabIndexes( String line )
   {
      // Indexes are positions in the unexpanded line, in ascending order, as replaceTabs requires.
      Vector<Integer> tabs = new Vector<Integer>();
      if ( line != null )
      {
         for ( int i = 0; i < line.length(); i++ )
         {
            if ( line.charAt(i) == '\t' )
            {
               tabs.addElement( new Integer(i) );
            }
         }
         return tabs;
      }
      return tabs;
   }
   
   /**
    * This method will return a String that is equivalent to the given String, however, all the tabs will
    * be expanded to spaces (no tab characters will be included in the String.)
    * 
    * This method does not return the same tab settings for the original line.  It is a string for string 
    * instance.
    */
   public static String expandLineTabs( String line, String tabSetting )
   {
      String expanded_version = ""; //$NON-NLS-1$
      int expanded_index = 0;
      if ( line != null )
      {
         for ( int i = 0; i < line.length(); i++ )
         {
            if ( line.charAt(i) == '\t' )
            {
               // expanded_index+1 is the 1-based column where the tab sits. For "AB\tC" with
               // "EVERY 8", the tab at column 3 stops at 9 and adds 6 spaces, so C lands in column
               // 9.
               int next_stop = getNextTabStop(expanded_index+1, tabSetting);
               int spaces_to_add = next_stop - (expanded_index+1);
               for ( int j = 0; j < spaces_to_add; j++ )
               {
                  expanded_version += " ";  //$NON-NLS-1$
                  expanded_index++;
               }
            }
            else
            {
               expanded_version += line.charAt(i);
               expanded_index++;
            }
         }
         return expanded_version;
      }
      return expanded_version;
   }
   
   /**
    * This method will return the next tab stop from the element location.
    */
   private static int getNextTabStop( int column_index_of_tab, String tabSetting )
   {
      // Columns are 1-based. The result is the column of the first tab stop strictly after
      // column_index_of_tab.
      int constant_tab = 8;
      int variable_tab = 0;
      int num_variable_tabs = 0;
      int num_words = 0;
      boolean variable_found = false;
      int next_stop = 0;
      
      String tab_setting = tabSetting;
      if ( tab_setting == null || tab_setting.length() == 0 )
         tab_setting = S_DEFAULT_TAB_SETTING;
            
      StringTokenizer token_tabs = new StringTokenizer(tab_setting);
      num_words = token_tabs.countTokens();
      // variable_tabs is sized by the word count, so it cannot overflow even if every word is a
      // number.
      int variable_tabs[] = new int[num_words];
      // First get the variable tab values ...
      while ( token_tabs.hasMoreTokens() )
      {
         String next_num = token_tabs.nextToken();
         // If we are reaching the EVERY at the end of the tab settings, then store the next positive value,
         // and break from the this.
         if ( next_num.compareToIgnoreCase("every") == 0 )   //$NON-NLS-1$
         {
            if ( token_tabs.hasMoreElements() )
               try
               {
                  int value = Integer.parseInt(token_tabs.nextToken());
                  constant_tab = value;
               }
               catch(Exception e)
               {      
               }
            // Words after the value following EVERY are ignored. Words that are not numbers are
            // skipped, and a bad EVERY value keeps the default of 8.
            break;
         }
         else
         {
            try
            {
               int value = Integer.parseInt(next_num);
               variable_tabs[num_variable_tabs] = value;
               num_variable_tabs++;
            }
            catch(Exception e)
            {
               
            }
         }
      }

      variable_found = false;
      // Variable stops are expected in ascending order. The first one past the column wins: with
      // "10 16 EVERY 4", column 12 gives 16.
      for ( int i = 0; i < variable_tabs.length && i < num_variable_tabs; i++ )
      {
         variable_tab = variable_tabs[i];
         // if the adjusted index is less then the next variable tab, then we do not need
         // to worry about the constant counts anymore.
         if ( column_index_of_tab < variable_tab )
         {
            next_stop = variable_tab;
            variable_found = true;
            break;
         }
      }
      // If we found the next tab stop based on variable tab stops, quit now.
      if ( variable_found )
         return next_stop;
      else
      // Else we should go ahead continue looking into the constant tabs based on the last variable tab
      // used.
      {
         int constant_stop = 0;
         if ( constant_tab > 0 )
         {
            // Constant stops continue from the last variable stop, or from column 1. With "10 16
            // EVERY 4", column 20 steps 16, 20, 24 and gives 24. With the default "EVERY 8",
            // column 10 steps 1, 9, 17 and gives 17.
            if ( num_variable_tabs > 0 )
               constant_stop = variable_tabs[num_variable_tabs-1];
            else
               constant_stop = 1;
            
            for ( ; constant_stop <= column_index_of_tab; constant_stop += constant_tab );
            next_stop = constant_stop;
            return next_stop;
         }
      }
      
      // Reached only when EVERY gives zero or less and no variable stop is left. The tab then
      // moves just one column.
      return column_index_of_tab+1;
   }
   
   /**
    * This method will return a String that is equivalent to the given String, however, the original string will have 
    * tabs places at the given indexes.  
    * 
    * Spaces at the start location of an old tab, and any spaces before the next old tab will be replaced
    * with a single tab, however any non-white space characters will not be replaced with a tab character.
    * 
    * It is probably safest to remove all of the white space characters from the end of the string before this call.
    */
   public static String replaceTabs( String line, Vector<Integer> tab_indexes, String tabSettings )
   {
      String collapsed_string = ""; //$NON-NLS-1$
      
      int collapsed_index = 0;
      int next_old_tab = 0;
      int last_old_tab = -1;
      
      // If there are no tabs given, then the string should not have any tabs put back in.
      if ( tab_indexes != null && tab_indexes.size() > 0 )
         last_old_tab = tab_indexes.elementAt(0).intValue();
      
      if ( line != null )
      {
         // collapsed_index counts characters in the original, unexpanded line, because the tab
         // indexes come from getTabIndexes on that line. An expanded tab run therefore advances it
         // by one.
         if ( last_old_tab >= 0 )
         {
            for ( int i = 0; i < line.length(); i++ )
            {
               // if we are at the position of the last old tab, then if the string from here to the next index (according to
               // tab settings begins with all white space, then just tab it.
               if ( collapsed_index == last_old_tab )
               {
                  // Continuing "AB\tC": at i=2 the next stop is column 9, index 8. substring(2,8)
                  // is six blanks, so it collapses back to one tab.
                  int next_stop_index = getNextTabStop( i+1 , tabSettings ) - 1;
                  // If the next stop is beyond the ending of the line, then add the rest of the line as is.
                  if ( next_stop_index >= line.length() )
                  {
                     collapsed_string += line.substring(i);
                     
                     return collapsed_string;
                  }
                  String expansion = line.substring(i,next_stop_index);
                  if ( isWhiteSpace(expansion) )
                  {
                     collapsed_string += "\t"; //$NON-NLS-1$
                     collapsed_index++;
                     // i increment will put us at the next value
                     i += expansion.length();
                  }
                  // else if the chunk is not white spaces, do not tab it, and go to
                  // the next tab
                  else
                  {
                     // Text now covers a spot that was a tab. It is copied as it is, but the spot
                     // still counts as one original character so later tab positions stay in step.
                     collapsed_index++;
                     // i increment will put us at the next value
                     collapsed_string += expansion;
                     i += (expansion.length());
                  }
                  // i has already moved past the chunk, and the loop increment would skip one more
                  // character.
                  i--; // count correction for the next loop increment.
                  next_old_tab++;
                  if ( tab_indexes.size() > next_old_tab )
                     last_old_tab = tab_indexes.elementAt(next_old_tab).intValue();
                  // If this was the end of the last TAB, then we can just add the rest of the string without
                  // removing any characters.
                  else if ( line.length() > i )
                  {
                     // No old tabs are left, so the rest of the line is copied without further
                     // checks.
                     collapsed_string += line.substring(i+1);
                     return collapsed_string; 
                  }
               }
               else
               {
                  collapsed_string += line.charAt(i);
                  collapsed_index++;
               }
            }
         }
         else
            collapsed_string = line;
      }
      return collapsed_string;
   }
   
   public static String getLineText( int line_number, IDocument document )
   {
      String line_text = null;
      if ( line_number >= 0 && document != null )
      {
         try
         {
            // The line region excludes the line delimiter, so the returned text has none. Null
            // comes back for a bad line number, a negative line or a null document.
            IRegion lineInfo = document.getLineInformation(line_number);
            if ( lineInfo != null )
                line_text = document.get(lineInfo.getOffset(),lineInfo.getLength());
         }
         catch (BadLocationException e)
         {
             e.printStackTrace();
         }

      }
      return line_text;
   }
   
   public static void setLineText( int lineNumber, String replaceText, IDocument document )
   {
       String documentLineText = ""; //$NON-NLS-1$
       if (lineNumber >= 0 && document != null) {
           try {
               IRegion lineInfo = document.getLineInformation(lineNumber);
               if (lineInfo != null)
                   documentLineText = getLineText(lineNumber, document);
               // The line is written only when its trimmed text differs ignoring case. A change in
               // case or in leading and trailing blanks alone leaves the document as it was.
               if (lineInfo != null && documentLineText != null && replaceText != null
                       && documentLineText.trim().compareToIgnoreCase(replaceText.trim()) != 0)
                 document.replace( lineInfo.getOffset(), lineInfo.getLength(), replaceText );
               
           } catch (BadLocationException e) {
               e.printStackTrace();
           }
       }
   }
   
   public String getDefaultTabSettings(){
      return defaultTabSettings;
   }
   public void setDefaultTabSettings( String defaultTabSettings ){
      this.defaultTabSettings = defaultTabSettings;
   }
   
   
   public boolean isIgnoringLeadingWhitespace(){
      return getBooleanOption(I_IGNORE_BLANK);
   }
   
   public boolean isIgnoringTrailingWhitespace(){
      return getBooleanOption(I_IGNORE_TRAILING_BLANK);
   }
   
   /**
    * Method checks to see if every character in the value parameter is at the whitepsace characted.
    */
   private static final boolean isWhiteSpace(String value) {
      if (value != null) {
         for (int counter = 0; counter < value.length(); counter++) {
            if (!Character.isWhitespace(value.charAt(counter))) {
               return false;
            } // if not white space character
         } // for all characters in String to check
         return true;
      } // if value is not null
      // Null counts as all whitespace.
      return true;
   }
   
   /**
    * Creates a replacement string of the given length.
    */
   private static final String createSpacesString(int length) {
	  char[] replacement_space = new char[length];
      for (int spaceCounter = 0; spaceCounter < replacement_space.length; spaceCounter++) {
         replacement_space[spaceCounter] = ' ';
      } // for spaceCounter up to the range length
      return new String(replacement_space);
   }
   
   private static final StringBuilder appendSpaces(StringBuilder value, int length) {
	   for (int appendCounter = 0; appendCounter < length; appendCounter++) {
	      value.append(' ');
	   } // for appendCounter up to given length
	   return value;
   }
   
   private static final StringBuilder trim(StringBuilder value) {
	   while (value.length() > 0 && Character.isWhitespace(value.charAt(value.length() - 1))) {
		   value.deleteCharAt(value.length() - 1);
	   } // while last character is whitespace and there's something to delete
	   return value;
   }
   
   private static final boolean validateViewSourceAsSystemZLpex(IDocument view)
   {
      return validateViewSource(view,SYSTEMZLPEXDOCUMENTCLASS);
   } // private static final boolean validateViewSourceAsSystemZLpex(IDocument view)
   
   private static final boolean validateViewSource(IDocument view, String type) {
      // Check the member classes of the document's class for the given type name.
      Class[] classes;
      for (Class<?> classType : classes = view.getClass().getClasses()) {
         if (type.equals(classType.getName())) { return true; }
      } // for iterating classes in document type
      return false;
   } // private static final boolean validateViewSource(IDocument view, String type){
}
