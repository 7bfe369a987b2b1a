package com.ibm.tpf.lpex.sidcode;

import com.ibm.lpex.core.LpexStringTokenizer;

import java.util.Vector;

/**
 * Holds one named parser option and its typed value. string_value always holds the text of the
 * last value that was set successfully.
 */
public class ProfileOption
{
  public static final int TYPE_INT	    = 1;
  public static final int TYPE_STRING	= 2;
  public static final int TYPE_BOOLEAN	= 3;
  public static final int TYPE_LIST	    = 4;

  protected String   option_name;
  protected int	    option_type;
  String default_value;
  protected OptionValidator	  option_validator;
  private String  last_syntax_problem = "";
  private boolean requires_sidcode_refresh = false;
  private static final String MS_INVALID_OP = "SS_OP_INVALID_GENERAL";

  int int_value;
  String string_value;
  boolean bool_value;
  Vector list_value;

  /**
   * Profile options for the parser.
   */
  public ProfileOption(String name,
                       int type,
                       String default_value,
                       OptionValidator validator,
                       boolean refresh_sidcode)
  {
    this.option_name     = name;
    this.option_validator= validator;

    // A type outside TYPE_INT..TYPE_LIST is treated as TYPE_STRING. For example, 0 or 5 becomes a
    // string option.
    if ((type < TYPE_INT) || (type > TYPE_LIST))
      this.option_type = TYPE_STRING;
    else
      this.option_type = type;

    // These are the values until the default is converted: -1, empty text, false and an empty
    // list.
    this.int_value   = -1;
    this.string_value = "";
    this.bool_value   = false;
    this.list_value   = new Vector();

    this.requires_sidcode_refresh = refresh_sidcode;
    // A null default is reported as "" by getDefaultValue, but it is never converted, so the typed
    // value keeps its initial value.
    if (default_value != null)
      this.default_value = default_value;
    else
      this.default_value = "";
    // Convert the default value into the typed value of the option.
    if (default_value != null)
    {
      // The raw default is stored first, so the text survives even when the typed conversion below
      // fails. For a string option this text is the value, and it is not validated.
      this.string_value = default_value;
      // Out-of-range types reach the default branch, which matches the fallback to TYPE_STRING.
      switch (type)
      {
      case TYPE_INT:
        // The default is converted and validated. Without a validator nothing is set and int_value
        // stays -1.
        this.setIntValue(this.string_value);
        break;
      case TYPE_BOOLEAN:
        this.setBooleanValue(this.string_value);
        break;
      case TYPE_LIST:
        this.setListValue(this.string_value, true);
        break;
      default:
        break;
      }
    }
  }

  public int getType()
  {
    return(option_type);
  }

  /**
   * This gives the default value as a String, even though it isn't always that type.
   */
  public String getDefaultValue()
  {
    return(default_value);
  }

  public String getName()
  {
    return(option_name);
  }

  /**
   * Returns the integer value of this option.
   *
   * @return an int containing the integer value.
   */
  public int getIntValue()
  {
    return(int_value);
  }

  /**
   * Sets the integer value of this option. The value will be set only if it is not validated, or if the
   * validator accepts the value.
   *
   * @param value an int containing the new value.
   * @param validate a boolean flag if the value should be validated against the validator.
   * @return false if the new value was not successfully validated else true.
   */
  public boolean setIntValue(int value, boolean validate)
  {
    // Unlike the other setters, this one does not check the option type. On success string_value
    // is rewritten in decimal, for example 42 becomes "42".
    boolean set_success = false;
    Integer integer_val = new Integer(value);

    if (validate)
    {
      if ((this.option_validator != null) && (this.option_validator.validate(integer_val)))
      {
        this.int_value = value;
        set_success = true;
      }
    }
    else
    {
      this.int_value = value;
      set_success = true;
    }

    // Only a rejected value that was validated records a problem. A successful set does not clear
    // an earlier problem.
    if (set_success)
      this.string_value = String.valueOf(value);
    else if (validate && (this.option_validator != null))
      last_syntax_problem = this.option_validator.getSyntaxError(integer_val);

    return(set_success);
  }

  /**
   * Sets the integer value of this option from a string representation of the integer. The value is converted and
   * validated.
   *
   * @param value a String containing the string encoding of the integer.
   * @return an boolean flag if the new value was valid.
   * @see #getSyntaxError
   */
  public boolean setIntValue(String value)
  {
    boolean set_success = false;

    // Without a validator, this returns false and leaves last_syntax_problem unchanged.
    if (this.option_validator != null)
    {
      Object int_val = this.option_validator.getConvertedValue(value);
      // The converted value must be an Integer. null or any other type records the validator's
      // default error.
      if ((int_val != null) && (int_val instanceof Integer))
      {
        set_success = setIntValue(((Integer)int_val).intValue(), true);
      }
      else
      {
        this.last_syntax_problem = this.option_validator.getDefaultErrorMessage();
      }
    }

    return(set_success);
  }

  /**
   * Returns the boolean value of this option.
   *
   * @return a boolean containing the value.
   */
  public boolean getBooleanValue()
  {
    return(this.bool_value);
  }

  /**
   * Sets the boolean value of this option. The value will be set only if the option type is boolean, the option
   * has not been validated, or if the option validates the value.
   *
   * @param value a boolean containing the new value.
   * @param validate a boolean flag if the value should be validated against the validator.
   * @return false if the new value was not successfully validated else true.
   */
  public boolean setBooleanValue(boolean value, boolean validate)
  {
     boolean set_sucess = false;

    // On an option that is not boolean, this always returns false.
    if (getType() == TYPE_BOOLEAN)
    {
      if (validate)
      {
         if ((this.option_validator != null) && (this.option_validator.validate(new Boolean(value))))
         {
           this.bool_value = value;
           set_sucess = true;
        }
      }
      else
      {
        this.bool_value = value;
        set_sucess = true;
      }
    }

    // string_value becomes "true" or "false".
    if (set_sucess)
      this.string_value = String.valueOf(value);
    else if (validate && (this.option_validator != null))
       last_syntax_problem = this.option_validator.getSyntaxError(new Boolean(value));

    return(set_sucess);
  }

  /**
   * Sets the boolean value of this option from a string representation of the value. The value is converted and
   * validated.
   *
   * @param value a String containing the string encoding of the boolean.
   * @return an boolean flag if the new value was valid.
   * @see #getSyntaxError
   */
  public boolean setBooleanValue(String value)
  {
    boolean set_success = false;
    if (this.option_validator != null)
    {
      Object bool_val = this.option_validator.getConvertedValue(value);
      if ((bool_val != null) && (bool_val instanceof Boolean))
      {
        set_success = setBooleanValue(((Boolean)bool_val).booleanValue(), true);
      }
      else
      {
        this.last_syntax_problem = this.option_validator.getDefaultErrorMessage();
      }
    }

    return(set_success);
  }

  /**
   * Returns the String value of this option.
   *
   * @return a String containing the value.
   */
  public String getStringValue()
  {
    return(this.string_value);
  }

  /**
   * Sets the String value of this option. The value will be set only if the option type is string, the option
   * has not been validated, or if the option validates the value.
   *
   * @param value a String containing the new value.
   * @param validate a boolean flag if the value should be validated against the validator.
   * @return false if the new value was not successfully validated else true.
   */
  public boolean setStringValue(String value, boolean validate)
  {
    boolean set_sucess = false;

    // Only string options accept the value. Any other type returns false.
    if (getType() == TYPE_STRING)
    {
      if (validate)
      {
         if ((this.option_validator != null) && (this.option_validator.validate(value)))
        {
           this.string_value = value;
           set_sucess = true;
          }
      }
      else
      {
        this.string_value = value;
        set_sucess = true;
      }
    }

    // There is no text update on success, because string_value is the value itself.
    if (!set_sucess && (validate) && (this.option_validator != null))
       last_syntax_problem = this.option_validator.getSyntaxError(value);

    return(set_sucess);
  }

  /**
   * Sets the String array value of this option. The value will be set only if the option type is list, the option
   * has not been validated, or if the option validates the value.
   *
   * @param value a String containing the new value as a whitespace delimited list.
   * @param validate a boolean flag if the value should be validated against the validator.
   * @return false if the new value was not successfully validated else true.
   */
  public boolean setListValue(String value, boolean validate)
  {
    boolean set_sucess = false;

    if (getType() == TYPE_LIST)
    {
      if (validate)
      {
         if ((this.option_validator != null) && (this.option_validator.validate(value)))
         {
           fillListFromString(value);
           set_sucess = true;
        }
      }
      else
      {
        fillListFromString(value);
        set_sucess = true;
      }
    }

    // string_value keeps the whole raw text, while list_value holds its tokens.
    if (set_sucess)
      this.string_value = value;
    else if (validate && (this.option_validator != null))
       last_syntax_problem = this.option_validator.getSyntaxError(value);

    return(set_sucess);
  }

  /**
   * The live vector is returned. A caller that changes it changes this option.
   */
  public Vector getListValue()
  {
    return(list_value);
  }

  /**
   * Returns a syntax error message from the last setValue call that failed because the new value did not pass the
   * validator.
   *
   * @return a string encoding of the last syntax error.
   */
  public String getSyntaxError()
  {
    // The message combines the option name with the last recorded problem, which is "" until a
    // validated set fails.
    return(AutoCommentMessages.getMessage(MS_INVALID_OP,
                                          this.getName(),
                                          last_syntax_problem));
  }

  /**
   * The flag returned is the refresh_sidcode argument given to the constructor.
   */
  public boolean isFormationOption()
  {
    return(requires_sidcode_refresh);
  }

  // Parses s_list into blank separated tokens, strips their quotes
  // and copies them to list_value.
  private void fillListFromString(String s_list)
  {
    LpexStringTokenizer st = new LpexStringTokenizer(s_list);
    String token = "";
    // The list is cleared first, so it holds only the tokens of the latest value rather than an
    // appended history.
    list_value.removeAllElements();
    while (st.hasMoreTokens())
    {
      token = st.nextToken();
      token = LpexStringTokenizer.trimQuotes(token);
      list_value.addElement(token);
    }
  }

}
