package com.ibm.tpf.util;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Wraps a static SystemMessage together with its substitution variables and picks the text and
 * icon best suited for display in dialogs, wizard pages and preference pages.
 */

public class SystemMessagePackage
  {
    /**
     * UNKNOWN is -1, distinct from TRUE and FALSE, so index_from_0 reads as "unknown" until a guess
     * or a setter changes it.
     */
    private static final int TRUE = 1;
    private static final int FALSE = 0;
    private static final int UNKNOWN = -1; //requires making a guess based on other known facts
    /**
     * PASSIVE_ERROR is 1 and PROACTIVE_ERROR is 2. The status is compared with ==, so any other
     * value counts as neither.
     */
    public static final int PASSIVE_ERROR = TRUE; //user doesn't really need to know about this
    public static final int PROACTIVE_ERROR = TRUE << 1; //the user will have to take action

    private static final int USE_LEVEL_ONE = TRUE;
    private static final int USE_LEVEL_TWO = TRUE << 1;
    /**
     * APPEND_LEVEL_ONE_AND_TWO is 3. getStringWithSubVars switches on exactly these three values
     * and returns null for any other level.
     */
    private static final int APPEND_LEVEL_ONE_AND_TWO = USE_LEVEL_ONE | USE_LEVEL_TWO;

    private SystemMessage static_message_instance;
    private Object[] sub_var_array;
    private String place_holder;
    private int index_from_0 = UNKNOWN;
    private String[] translated_variables = null; //key is lazy initialization
    /**
     * With the proactive default, errors and warnings get an icon unless a caller marks the
     * message passive.
     */
    private int occurance_staus = PROACTIVE_ERROR; //default is most likely to be acting upon
    private String prefix_text = null; //in case we need to add "Invalid parameter"

    /**
     * @param static_message The immutable message instance of the possible text variations of the
     * message (caution, we do not make a copy of the static message, so ensure that the object is
     * immutable, since modification can make unintended effects)
     * @param sub_vars The parameters to plug into the static_message.
     */
    public SystemMessagePackage(SystemMessage static_message, Object[] sub_vars)
      {
        static_message_instance = static_message;
        sub_var_array = sub_vars;
      }

    public String getBasicExtendedMessage()
      {
        return getExpandedText(USE_LEVEL_ONE);
      }

    public String getErrorWithInstructions()
      {
        return getExpandedText(APPEND_LEVEL_ONE_AND_TWO);
      }

    public String getErrorOnly()
      {
        return getExpandedText(USE_LEVEL_ONE);
      }

    public String getInstructionsOnly()
      {
        return getExpandedText(USE_LEVEL_TWO);
      }

    /**
     * call me if you want the best available message based upon what you know about the occurance
     * status and severity. A passive error shows only the instructions; everything else shows the
     * error together with the instructions on how to solve it.
     */
    public String getRelavantTextForDisplay()
      {
        String display_text;
        // A missing static message reports 'E', so it is handled as an error here.
        if (getIndicator() == 'E')
          {
            // Only a passive error drops the level-one text and shows the instructions alone.
            if (getUserResponsibilityStatus() == PASSIVE_ERROR)
              display_text = getInstructionsOnly();
            else //user is active, or needs to know what they're about to see. (Like a preference page)
              display_text = getErrorWithInstructions();
          }
        else //some sort of warning or informational
          display_text = getErrorWithInstructions();
        return display_text;
      }

    public int getRelavantIconForDisplay()
      {
        int icon_code = IMessageProvider.NONE;
        // Passive or unknown status, and any indicator other than 'E' or 'W', gives NONE.
        if (getUserResponsibilityStatus() == PROACTIVE_ERROR && //if we have any chance the user will have to act
            getIndicator() == 'E') //..and it's an error.
          icon_code = IMessageProvider.ERROR;
        else if (getUserResponsibilityStatus() == PROACTIVE_ERROR //if we have any chance the user will have to act
            && getIndicator() == 'W') //..and it's a warning
          icon_code = IMessageProvider.WARNING;
        return icon_code;
      }

    public void displayInTitleAreaDialog(TitleAreaDialog dialog)
      {
        String text = getRelavantTextForDisplay();
        int icon_code = getRelavantIconForDisplay();
        dialog.setMessage(text, icon_code);
      }

    public void displayInTitleAreaDialog(WizardPage page)
      {
        String text = getRelavantTextForDisplay();
        int icon_code = getRelavantIconForDisplay();
        page.setMessage(text, icon_code);
      }

    public void displayInPreferencePage(PreferencePage page)
      {
        String text = getRelavantTextForDisplay();
        int icon_code = getRelavantIconForDisplay();
        // A preference page never gets NONE; it is shown as INFORMATION instead.
        if (icon_code == IMessageProvider.NONE)
          icon_code = IMessageProvider.INFORMATION;
        page.setMessage(text, icon_code);
      }

    /**
     * call me if you want to manually set the place_holder char and indicate whether the index is
     * zero based. If you don't make these invocations, we'll guess them from the message text.
     */
    public void setSubstitutionInfo(String place_holder, boolean index_from_0)
      {
        this.place_holder = place_holder;
        this.index_from_0 = (index_from_0) ? TRUE : FALSE;
      }

    /**
     * What I mean when I refer to "user response" is the degree in which the user is likely to be
     * acting on this message, or simply want to know because it's an FYI. If the user is acting on
     * it, then this case is set with PROACTIVE_ERROR, other wise PASSIVE_ERROR. The default of this
     * class is PROACTIVE_ERROR if not manually set.
     */
    public void setUserResponsibilityStatus(int status)
      {
        occurance_staus = status;
      }

    public int getUserResponsibilityStatus()
      {
        return occurance_staus;
      }

    /**
     * convenience method to get whether the thing is an error. It simply pass's thru some call to
     * the internal message
     */
    public char getIndicator()
      {
        char indicator;
        if (static_message_instance != null)
          indicator = static_message_instance.getIndicator();
        else
          {
            // Trace level 20 is used, and it is written only when tracing is enabled.
            indicator = 'E'; //for lack of anything better to do.
            TPFUtilPlugin.writeTrace(getClass().getName(), "SystemMessagePackage has no static message.",
                20, Thread.currentThread());
          }
        return indicator;
      }

    /**
     * returns a System message instance which contains all the variables substitue. If you don't
     * need the static version, use getRelavantTextForDisplay instead of this method. I use this
     * method to copy static versions of objects so that when the executioner method getMessage is
     * called internal to SystemMessage, the substitutions are already in place.
     */
    public SystemMessage getSystemMessageInstance()
      {
        SystemMessage instance_message = null;
        if (static_message_instance != null)
          {
            // The copy takes level texts that already carry the prefix but still hold their
            // placeholders. makeSubstitution then fills them from the raw sub_var_array, not the
            // translated strings. Without a static message this returns null.
            SystemMessage copy_of_static = new SystemMessage(static_message_instance.getFullMessageID(), "", "",
                static_message_instance.getIndicator(), getStringWithSubVars(USE_LEVEL_ONE), getStringWithSubVars(USE_LEVEL_TWO));
            if (sub_var_array != null)
              copy_of_static.makeSubstitution(sub_var_array);
            instance_message = copy_of_static;
          }
        return instance_message;
      }

    public void setMessagePrefix(String prefix)
      {
        prefix_text = prefix;
      }

    /**
     * Guesses the place holder and the starting index from the message text when they were not
     * set explicitly.
     */
    private void setPatternVariables(int what_level) //using LevelOne, two or other
      {
        if (static_message_instance != null)
          {
            String sub_string = getStringWithSubVars(what_level);

            // Both guesses are made once, from the first level requested. Later levels reuse them,
            // even if their text would guess differently.
            if (place_holder == null) //you didn't set the pattern, so guess it.
              this.place_holder = ExtendedString.guessPlaceHolder(sub_string);
            if (index_from_0 == UNKNOWN)
              if (ExtendedString.guessStartingIndex(sub_string, place_holder))
                index_from_0 = TRUE; //yes
              else
                index_from_0 = FALSE; //no
          }
      }

    private String getExpandedText(int what_level) //the level one, two or other we want to get text in
      {
        // This must run before substitution so place_holder and index_from_0 are filled in.
        setPatternVariables(what_level);
        String value = getStringWithSubVars(what_level); //will add the prefix text, if applicable
        if (value != null)
          value = ExtendedString.substituteVariables(place_holder, index_from_0 == TRUE, value, getSubVars());
        return value;
      }

    /**
     * Access the substitution array that was passed in to the constructor. Will create the
     * "translated" version of the array if not already done, and the translated variables
     * array is cached for future invocations.
     */
    private String[] getSubVars()
      {
        // The translation is cached on first use, so later changes to the caller's array elements
        // are not picked up.
        if (translated_variables == null) //do one time translation of the variable.
          {
            if (sub_var_array != null && sub_var_array.length > 0)
              {
                translated_variables = new String[sub_var_array.length];
                for (int i = 0; i < sub_var_array.length; i++)
                  {
                    Object next = sub_var_array[i];
                    translated_variables[i] = ExtendedString.getUserErrorStringValue(next);
                  }
              }
            else
              translated_variables = new String[0];
          }
        return translated_variables;
      }

    /**
     * Returns the raw message text for the requested level, with the prefix in front of the
     * level one text. You can also ask for appended levels, which will keep the prefix on it.
     */
    private String getStringWithSubVars(int what_levels)
      {
        String message = null;
        if (static_message_instance != null)
          switch (what_levels)
            {
              case USE_LEVEL_ONE :
                message = static_message_instance.getLevelOneText();
                if (prefix_text != null)
                  message = prefix_text + TPFUtilPlugin.getDefaultSentenceDelimiter() + ((message == null) ? "" : message);
                break;
              case USE_LEVEL_TWO :
                message = static_message_instance.getLevelTwoText();
                // An empty level two falls back to level one, including any prefix.
                if (message == null || message.length() == 0) // use level 1
                  message = getStringWithSubVars(USE_LEVEL_ONE);
                break;
              case APPEND_LEVEL_ONE_AND_TWO :
                // Unlike USE_LEVEL_TWO, level two is appended as it is, with no fallback.
                message = getStringWithSubVars(USE_LEVEL_ONE) + TPFUtilPlugin.getDefaultSentenceDelimiter()
                    + ((static_message_instance.getLevelTwoText() == null) ? "" : static_message_instance.getLevelTwoText());
                break;
            }
        return message;
      }

    /**
     * call me if you need to compact a string based upon space. It's not foolproof: it assumes
     * roughly 5 pixels per character and cuts the text off with "..." if it is too long.
     */
    public static String adjustForLimitedLengthDisplay(String original, Control control)
      {
        String adjusted_string = original;
        final int DEFAULT_FONT_WIDTH = 5;
        final String DOT_DOT_DOT = "...";

        // A null or disposed control, or a width of 0, returns the original string unchanged.
        if (control != null && (!control.isDisposed()))
          {
            Point control_size = control.getSize();
            final int width = control_size.x; //pixels
            if (width > 0)
              {
                // About 5 pixels per character, so a 100 pixel wide control allows 20 characters.
                int max_characters = width / DEFAULT_FONT_WIDTH; //in number of characters
                if (original != null)
                  {
                    if (original.length() > max_characters)
                      {
                        // Strings of 4 characters or fewer are never shortened, even when too
                        // wide.
                        if (original.length() > DOT_DOT_DOT.length() + 1)
                          {
                            // For a 50 pixel control the limit is 10 characters: 7 are kept and
                            // "..." is added.
                            adjusted_string = original.substring(0, Math.max(0, max_characters - DOT_DOT_DOT.length()));
                            // A trailing period is removed so the text never ends in four dots.
                            if (adjusted_string.endsWith("."))
                              adjusted_string = adjusted_string.substring(0, adjusted_string.length() - 1);
                            adjusted_string += DOT_DOT_DOT;
                          }
                      }
                  }
              }
          }
        return adjusted_string;
      }
  }//end class
