/*
 * Turns a line-break setting name into its delimiter string. DOS names give "\r\n" and Unix names
 * give "\n". A null, preserve, default or unknown name keeps the delimiter passed in under the
 * preserve name. The static helpers compare names with TPFEditor constants and treat null as no
 * match.
 */
package com.ibm.tpf.lpex.editor;

public class LineBreakSetting
{
	public String parameter_name;
	public String delimiter_value;
	
	public final static String DOS_DELIMITER = "\r\n";
	public final static String UNIX_DELIMITER = "\n";
		
	/**
	 * For example, an unrecognized name with original "\n" gives the preserve name with delimiter
	 * "\n", and getDisplayName then appends the Unix style name.
	 */
	public LineBreakSetting(String parameter_name, String original_delimiter_value)
	{
		boolean set = false;
		
		if(parameter_name != null)
		{
			if(isDosEquivelent(parameter_name))
			{
				this.parameter_name = parameter_name;
				this.delimiter_value = DOS_DELIMITER;
				set = true;
			}
			else if(isUnixEquivelent(parameter_name))
			{
				this.parameter_name = parameter_name;
				this.delimiter_value = UNIX_DELIMITER;
				set = true;
			}
		}
		
		if(set == false)
		{
			// set as the preserve original or default settings
			this.parameter_name = TPFEditor.S_LINE_BREAK_PARAM_PRESERVE;
			this.delimiter_value = original_delimiter_value;
		}
	}
	
	/**
	 * Only the preserve setting shows its effective style, because its delimiter comes from the
	 * file rather than from the name.
	 */
	public String getDisplayName()
	{
		if(parameter_name.equals(TPFEditor.S_LINE_BREAK_PARAM_PRESERVE) == false)
		{
			return parameter_name;
		}
		else
		{
			// append the current style so the user knows what the preserved value is
			return parameter_name + " (" + getCurrentStyleName() + ")";
		}
	}
	
	public String getCurrentStyleName()
	{
		// A null or "\r\n" delimiter, or any other value, is reported as DOS.
		if(UNIX_DELIMITER.equals(delimiter_value))
		{
			return TPFEditor.S_LINE_BREAK_PARAM_UNIX;
		}
		else
		{
			// anything other than a unix delimiter is reported as DOS
			return TPFEditor.S_LINE_BREAK_PARAM_DOS;
		}
	}
	
	/**
	 * Null returns false, because each of the three helpers rejects null.
	 */
	public static boolean isValidSetting(String setting)
	{
		boolean valid = false;
		
		if( isUnixEquivelent(setting) == true || isDosEquivelent(setting)  == true 
				|| isPreserveEquievelent(setting) == true )
		{
			valid = true;
		}
		
		return valid;
	}
	
	public static boolean isUnixEquivelent(String setting)
	{
		boolean is_unix = false;
		
		if(setting != null)
		{
			if(setting.equals(TPFEditor.S_LINE_BREAK_PARAM_LF) || setting.equals(TPFEditor.S_LINE_BREAK_PARAM_UNIX))
			{
				is_unix = true;
			}
		}
		
		return is_unix;
	}
	
	public static boolean isDosEquivelent(String setting)
	{
		boolean is_dos = false;
		
		if(setting != null)
		{
			if(setting.equals(TPFEditor.S_LINE_BREAK_PARAM_CRLF) || setting.equals(TPFEditor.S_LINE_BREAK_PARAM_DOS))
			{
				is_dos = true;
			}
		}
		
		return is_dos;
	}
	
	public static boolean isPreserveEquievelent(String setting)
	{
		boolean is_preserve = false;
		
		if(setting != null)
		{
			if(setting.equals(TPFEditor.S_LINE_BREAK_PARAM_PRESERVE) || setting.equals(TPFEditor.S_LINE_BREAK_PARAM_DEFAULT))
			{
				is_preserve = true;
			}
		}
		
		return is_preserve;
	}
}
