/*
 * Validates option values as Strings whose length falls within an inclusive range. It also builds
 * the matching too-short or too-long message through AutoCommentMessages. ProfileOption calls
 * getConvertedValue first, then validate, and calls getSyntaxError or getDefaultErrorMessage when
 * a value is refused.
 */
package com.ibm.tpf.lpex.sidcode;

public class StringOptionValidator implements OptionValidator
{
  /**
   * Inclusive length bounds. The no-argument constructor sets 0 and Integer.MAX_VALUE, so any
   * String passes.
   */
  protected int min_len, max_len;

  private static final String short_string = "SS_OP_ERR_STRING_SHORT";
  private static final String long_string = "SS_OP_ERR_STRING_LONG";

  public StringOptionValidator()
  {
    this.min_len = 0;
    this.max_len = Integer.MAX_VALUE;
  }

  public StringOptionValidator(int min_len, int max_len)
  {
    this.min_len = min_len;
    this.max_len = max_len;
  }

  public boolean validate(Object value)
  {
    boolean valid = false;
    if (value instanceof String)
    {
      String s_value = (String)value;
      // For example, with bounds 2 and 5, "ab" and "abcde" pass while "a" and "abcdef" fail. A
      // non-String value always fails.
      if ((s_value.length() >= this.min_len) && (s_value.length() <= this.max_len))
        valid = true;
    }
    return(valid);
  }

  public String getSyntaxError(Object value)
  {
    // Stays empty when the length is within range or the value is not a String.
    String msg = "";
    if (value instanceof String)
    {
      String s_value = (String)value;
      if (s_value.length() < this.min_len)
        msg = AutoCommentMessages.getMessage(short_string, String.valueOf(this.min_len));
      if (s_value.length() > this.max_len)
        msg = AutoCommentMessages.getMessage(long_string, String.valueOf(this.max_len));
    }
    return(msg);
  }

  /**
   * ProfileOption shows this message when conversion returned null, which here happens only for
   * null input.
   */
  public String getDefaultErrorMessage()
  {
    // Return the string that indicates this string is to short.
    String msg = AutoCommentMessages.getMessage(short_string, String.valueOf(this.min_len));
    return(msg);
  }

  public Object getConvertedValue(String value)
  {
    // The instanceof test holds for any non-null String, so only null returns null.
    if ((value != null) && (value instanceof String))
      return(value);
    else
      return(null);
  }
}
