package com.ibm.tpf.lpex.editor;

/**
 * This class encapsulates, identifies, and verifies the validity of settings
 */
public class LineBreakSetting
{
	public String parameter_name;
	public String delimiter_value;
	
	public static final String DOS_DELIMITER = "\r\n";
	public static final String UNIX_DELIMITER = "\n";
	
	/**
	 * A null or unrecognized name falls back to the preserve setting. That setting keeps the
	 * delimiter given as original_delimiter_value.
	 */
	public LineBreakSetting(String parameter_name, String original_delimiter_value)
	{
		boolean set = false;
		if (parameter_name != null)
		{
			if (isDosEquivelent(parameter_name))
			{
				this.parameter_name = parameter_name;
				delimiter_value = DOS_DELIMITER;
				set = true;
			}
			else if (isUnixEquivelent(parameter_name))
			{
				this.parameter_name = parameter_name;
				delimiter_value = UNIX_DELIMITER;
				set = true;
			}
		}
		
		 
		if (!set)
		{
			this.parameter_name = TPFEditor.S_LINE_BREAK_PARAM_PRESERVE;
			this.delimiter_value = original_delimiter_value;
		}
	}
	
	/**
	 * Return a display name for this setting
	 * 
	 */
	public String getDisplayName()
	{
		String display_name = parameter_name;
		
		// If this is a preserve setting, we want to show the user which setting is right now in use
		if (!parameter_name.equals(TPFEditor.S_LINE_BREAK_PARAM_PRESERVE))
		{
			display_name = parameter_name;
		}
		else
		{
		    // Preserve shows the style in use, as the preserve name followed by the current style
		    // name in parentheses.
		    display_name = (new StringBuilder(String.valueOf(parameter_name))).append(" (").append(getCurrentStyleName()).append(")").toString();			
		}
		
		return display_name;
	}
	
	/**
	 * For the current delimiter, return just the user-name of the setting (not the preserve).
	 */
	public String getCurrentStyleName()
	{
		// Any delimiter not equal to UNIX_DELIMITER, including a preserved original, reports
		// the DOS name.
		if (UNIX_DELIMITER.equals(delimiter_value))
		{
			return TPFEditor.S_LINE_BREAK_PARAM_UNIX;
		}
		
		return TPFEditor.S_LINE_BREAK_PARAM_DOS;
	}
	
	/**
	 * Unlike the checks below, this also accepts a preserve setting.
	 * 
	 * @param setting
	 */
	public static boolean isValidSetting(String setting)
	{
		boolean valid = false;
		if (isUnixEquivelent(setting) || isDosEquivelent(setting) || isPreserveEquievelent(setting))
		{
			valid = true;
		}
		
		return valid;
	}
	
	/**
	 * Return if the given string has a Unix style Line Delimiter
	 * 
	 * @param setting
	 */
	public static boolean isUnixEquivelent(String setting)
	{
		boolean is_unix = false;
		
		// Either the LF name or the Unix name counts; null gives false.
		if ((setting != null) && (setting.equals(TPFEditor.S_LINE_BREAK_PARAM_LF) || setting.equals(TPFEditor.S_LINE_BREAK_PARAM_UNIX)))
		{
			is_unix = true;
		}
		
		return is_unix;
	}
	
	/**
	 * Return if the given string has a Dos Style Line Delimiter
	 * 
	 * @param setting
	 */
	public static boolean isDosEquivelent(String setting)
	{
		boolean is_dos = false;
		
		if ((setting != null) && (setting.equals(TPFEditor.S_LINE_BREAK_PARAM_CRLF) || setting.equals(TPFEditor.S_LINE_BREAK_PARAM_DOS)))
		{
			is_dos = true;
		}
		
		return is_dos;
	}
	
	/**
	 * Return if this string is a Preserve Style Line Delimiter
	 * 
	 * @param setting
	 */
	public static boolean isPreserveEquievelent(String setting)
	{
		boolean is_preserve = false;
		
		if ((setting != null) && (setting.equals(TPFEditor.S_LINE_BREAK_PARAM_PRESERVE) || setting.equals(TPFEditor.S_LINE_BREAK_PARAM_DEFAULT)))
		{
			is_preserve = true;
		}
		
		return is_preserve;
	}
}
