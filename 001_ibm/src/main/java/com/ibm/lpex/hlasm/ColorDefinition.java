/*
 * Holds one named editor colour: a style character plus foreground and background RGB triples,
 * each kept in a three-element int array in red, green, blue order. Colours arrive as text through
 * setForeground and setBackground, which accept a comma list, six hex digits or a preset number
 * from 1 to 16. Either setter leaves its colour unchanged unless all three channels parse into 0
 * to 255. The getters read the arrays back as single channels, as "r,g,b" strings, as a six-number
 * space-separated line, or as a color XML element carrying the name and both RGB triples.
 */
package com.ibm.lpex.hlasm;

import java.util.StringTokenizer;

public final class ColorDefinition {

	private String name = "";
	private char color_code = ' ';
	private int foreground[] = new int[3];
	private int background[] = new int[3];

	private final int DEFAULT_FOREGROUND[] = { 0, 0, 0 };
	private final int DEFAULT_BACKGROUND[] = { 255, 255, 255 };

	/**
	 * Preset table for numeric colour strings: number n selects row n-1, so "1" gives {0,0,0} and
	 * "16" gives {255,255,255}, and the table's length bounds the accepted numbers.
	 */
	private int preset_colors[][] = {
		/* Black */		{ 0, 0, 0 },
		/* Blue */		{ 0, 0, 170 },
		/* Green */		{ 0, 128, 0 },
		/* Cyan */		{ 0, 128, 128 },
		/* Red */		{ 128, 0, 0 },
		/* Magenta */	{ 170, 0, 0 },
		/* Brown */		{ 128, 128, 0 },
		/* Gray */		{ 192, 192, 192 },
		/* Dark Gray */	{ 128, 128, 128 },
		/* B blue */	{ 0, 0, 255 },
		/* B green */	{ 0, 255, 0 },
		/* B cyan */	{ 0, 255, 255 },
		/* B red */		{ 255, 0, 0 },
		/* B magenta */	{ 255, 0, 255 },
		/* Yellow */	{ 255, 255, 0 },
		/* White */		{ 255, 255, 255 } };

	public ColorDefinition() {
		super();

		name = "";
		color_code = ' ';
		foreground = DEFAULT_FOREGROUND;
		background = DEFAULT_BACKGROUND;
	}

	/**
	 * Starts from the defaults, then applies each non-empty argument in order, so a valid
	 * foreground_RGB overrides foreground and a valid background_RGB overrides background; an
	 * argument that fails to parse leaves the earlier value in place.
	 */
	public ColorDefinition(char color_code, String name, String foreground,
							String background, String foreground_RGB, String background_RGB) {
		super();

		this.color_code = ' ';
		this.name = "";
		this.foreground = DEFAULT_FOREGROUND;
		this.background = DEFAULT_BACKGROUND;

		this.color_code = color_code;

		if ((name != null) && (name.length() > 0)) {
			this.name = name;
		}

		if ((foreground != null) && (foreground.length() > 0)) {
			setForeground(foreground);
		}

		if ((background != null) && (background.length() > 0)) {
			setBackground(background);
		}

		if ((foreground_RGB != null) && (foreground_RGB.length() > 0)) {
			setForeground(foreground_RGB);
		}

		if ((background_RGB != null) && (background_RGB.length() > 0)) {
			setBackground(background_RGB);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if ((name != null) && (name.length() > 0))
			this.name = name;
	}

	public int getForegroundRed() {
		return foreground[0];
	}

	public int getForegroundGreen() {
		return foreground[1];
	}

	public int getForegroundBlue() {
		return foreground[2];
	}

	/**
	 * Returns true only when all three channels were read and each lies in 0 to 255; otherwise the
	 * stored foreground is untouched. Examples: "255, 128, 0" and "FF8000" both give 255,128,0;
	 * "3" gives preset row 2, {0,128,0}; "0", "17", "1,2" and "12,300,4" all return false.
	 */
	public boolean setForeground(String foreground) {
		boolean color_set = false;

		if ((foreground != null) && (foreground.length() > 0)) {
			int red = -1;
			int green = -1;
			int blue = -1;

			// The comma must follow at least one character, so a string starting with a comma
			// falls through to the later branches. Tokens past the third are ignored, and a token
			// that fails to parse leaves its channel at -1, which the final range test rejects.
			if (foreground.indexOf(',') > 0) {
				StringTokenizer values = new StringTokenizer(foreground, ",");
				for (int i = 1; (i <= 3) && values.hasMoreTokens(); i++) {
					try {
						if (i == 1) {
							red = Integer.parseInt(values.nextToken().trim());
						} else if (i == 2) {
							green = Integer.parseInt(values.nextToken().trim());
						} else {
							blue = Integer.parseInt(values.nextToken().trim());
						}
					}
					catch (Exception hex_number_value_expected) {}
				}
			} else if (foreground.length() == 6) {
				// Exactly six characters are read as two hex digits per channel, so a six-digit
				// decimal such as "123456" is taken as hex here and never reaches the preset
				// lookup.
				for (int i = 1; (i <= 3); i++) {
					try {
						if (i == 1) {
							red = Integer.parseInt(foreground.substring(0, 2), 16);
						} else if (i == 2) {
							green = Integer.parseInt(foreground.substring(2, 4), 16);
						} else {
							blue = Integer.parseInt(foreground.substring(4), 16);
						}
					}
					catch (Exception hex_number_value_expected) {}
				}
			} else {
				try {
					// Any other text must be a whole number naming a preset; trim allows
					// surrounding spaces, while non-numeric text throws and leaves every channel
					// at -1.
					int preset_num = Integer.parseInt(foreground.trim());

					if ((preset_num > 0) && (preset_num <= preset_colors.length)) {
						red = preset_colors[preset_num - 1][0];
						green = preset_colors[preset_num - 1][1];
						blue = preset_colors[preset_num - 1][2];
					}
				}
				catch (Exception hex_number_value_expected) {}
			}

			// The three channels are written together only after all of them pass, so a partial
			// parse never mixes old and new values.
			if ((red >= 0) && (red <= 255) && (green >= 0) && (green <= 255) && (blue >= 0) && (blue <= 255)) {
				this.foreground[0] = red;
				this.foreground[1] = green;
				this.foreground[2] = blue;

				color_set = true;
			}
		}
		return color_set;
	}

	public int getBackgroundRed() {
		return background[0];
	}

	public int getBackgroundGreen() {
		return background[1];
	}

	public int getBackgroundBlue() {
		return background[2];
	}

	/**
	 * Parses the text the same way as setForeground, applied to the background array with the same
	 * return rule.
	 */
	public boolean setBackground(String background) {
		boolean color_set = false;

		if ((background != null) && (background.length() > 0)) {
			int red = -1;
			int green = -1;
			int blue = -1;

			if (background.indexOf(',') > 0) {
				StringTokenizer values = new StringTokenizer(background, ",");
				for (int i = 1; (i <= 3) && values.hasMoreTokens(); i++) {
					try {
						if (i == 1) {
							red = Integer.parseInt(values.nextToken().trim());
						} else if (i == 2) {
							green = Integer.parseInt(values.nextToken().trim());
						} else {
							blue = Integer.parseInt(values.nextToken().trim());
						}
					}
					catch (Exception hex_number_value_expected) {}
				}
			} else if (background.length() == 6) {
				for (int i = 1; (i <= 3); i++) {
					try {
						if (i == 1) {
							red = Integer.parseInt(background.substring(0, 2), 16);
						} else if (i == 2) {
							green = Integer.parseInt(background.substring(2, 4), 16);
						} else {
							blue = Integer.parseInt(background.substring(4), 16);
						}
					}
					catch (Exception hex_number_value_expected) {}
				}
			} else {
				try {
					int preset_num = Integer.parseInt(background.trim());

					if ((preset_num > 0) && (preset_num <= preset_colors.length)) {
						red = preset_colors[preset_num - 1][0];
						green = preset_colors[preset_num - 1][1];
						blue = preset_colors[preset_num - 1][2];
					}
				}
				catch (Exception hex_number_value_expected) {}
			}

			if ((red >= 0) && (red <= 255) && (green >= 0) && (green <= 255) && (blue >= 0) && (blue <= 255)) {
				this.background[0] = red;
				this.background[1] = green;
				this.background[2] = blue;

				color_set = true;
			}
		}
		return color_set;
	}

	public char getColorCode() {
		return color_code;
	}

	/**
	 * Sets the style character that shows this colour in the editor.
	 */
	public void setColorCode(char color_code) {
		this.color_code = color_code;
	}

	/**
	 * The foreground as "r,g,b", which setForeground reads back.
	 */
	public String getForeground() {
		return getForegroundRed() + "," + getForegroundGreen() + "," + getForegroundBlue();
	}

	/**
	 * The background as "r,g,b", which setBackground reads back.
	 */
	public String getBackground() {
		return getBackgroundRed() + "," + getBackgroundGreen() + "," + getBackgroundBlue();
	}

	/**
	 * Six channels separated by single spaces, foreground first; the default colours give "0 0 0
	 * 255 255 255".
	 */
	public String getRGBString() {
		String RGB_value =	String.valueOf(getForegroundRed()) + " " + String.valueOf(getForegroundGreen()) + " " +
			 				String.valueOf(getForegroundBlue()) + " " + String.valueOf(getBackgroundRed()) + " " +
			 				String.valueOf(getBackgroundGreen()) + " " + String.valueOf(getBackgroundBlue());

		return RGB_value;
	}

	/**
	 * Writes the three values as given, without the 0 to 255 check that setForeground applies.
	 */
	public void setForegroundRGB(int red, int green, int blue) {
		foreground[0] = red;
		foreground[1] = green;
		foreground[2] = blue;
	}

	public void setBackgroundRGB(int red, int green, int blue) {
		background[0] = red;
		background[1] = green;
		background[2] = blue;
	}

	/**
	 * Writes only the name and the foregroundRGB and backgroundRGB elements, in the order that the
	 * color element of ColorFileResolver's DTD lists them; the style character is not included.
	 */
	public StringBuffer toXMLString() {
		StringBuffer xml_definition = new StringBuffer(	"<color>\n" +										// Tag Begin
														"<name>" + getName() + "</name>" +					// Name
														"\n" +												// Separator
														"<foregroundRGB>" + getForegroundRed() + "," +		// Foreground RGB begin
														getForegroundGreen() + "," + getForegroundBlue() +
														"</foregroundRGB>" +								// Foreground RGB end
														"\n" +												// Separator
														"<backgroundRGB>" + getBackgroundRed() + "," +		// Background RGB begin
														getBackgroundGreen() + "," + getBackgroundBlue() +
														"</backgroundRGB>" +								// Background RGB end
														"\n" +												// Separator
														"</color>" +										// Tag end
														"\n");												// Separator

		return xml_definition;
	}
}
