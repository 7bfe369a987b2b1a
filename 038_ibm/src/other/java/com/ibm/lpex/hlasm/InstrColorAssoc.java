/*
 * Loads custom instruction colors from a validated XML file into color definitions and color
 * groups, answers which color character an instruction name should use, and can write the
 * definitions back out as XML. The constructor does all the loading: it parses the file and, only
 * if the error handler recorded no errors, extracts colors and then groups. Groups must come
 * second because each one looks up its color by name among the colors already extracted.
 * getInstructionColor, toXMLString and writeToFile read the two vectors the constructor filled. If
 * loading failed, both vectors stay empty, so lookups return a blank and the written XML holds
 * only the header and an empty root element.
 */
package com.ibm.lpex.hlasm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class InstrColorAssoc
{
   /**
    * Printed after any load failure, so the console shows that both vectors were left empty.
    */
   private static final String S_NOTHING_LOADED = "No custom instruction colors loaded.";
   DocumentBuilderFactory dbf;
   DocumentBuilder db;
   Document xml_doc;

   /**
    * ColorDefinition objects in file order; toXMLString writes them in this order and
    * getColorDefinitionWithCode searches them front to back.
    */
   Vector all_colors = new Vector();
   /**
    * GroupDefinition objects, one per color_group element, in file order; getInstructionColor
    * returns the color of the first matching group.
    */
   Vector all_groups = new Vector();

   /**
    * Its error count decides whether anything is extracted, and its messages are what the
    * constructor prints on failure.
    */
   XMLErrorHandler error_handler;

   public InstrColorAssoc(String file_name)
   {
      try
      {
         dbf = DocumentBuilderFactory.newInstance();
         // Validation problems are reported to error_handler, and the error count checked after
         // parsing decides whether anything is loaded.
         dbf.setValidating(true);
         // the DTD is still resolved, but external general entities are not
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
         db = dbf.newDocumentBuilder();
         error_handler = new XMLErrorHandler();
         error_handler.setFileName(file_name);
         db.setErrorHandler(error_handler);
         ColorFileResolver resolver = new ColorFileResolver();
         db.setEntityResolver(resolver);
         xml_doc = db.parse(new FileInputStream(new File(file_name)));
         // Any recorded error discards the whole file: neither vector gets an entry, not even for
         // elements that were valid.
         if (error_handler.getErrorCount() > 0)
         {
            // log that something went wrong
            System.out.println(error_handler.getErrorMessages());
            System.out.println(S_NOTHING_LOADED);
         }
         else
         {
            // Colors must be extracted first, because extractAllGroups resolves each color_code
            // against all_colors.
            extractAllColors();
            extractAllGroups();
         }
      }
      catch (FileNotFoundException e)
      {
         System.out.println(e.getMessage());
         System.out.println(S_NOTHING_LOADED);
      }
      catch (Exception e)
      {
         // If the failure happened before error_handler was created, for example while configuring
         // the factory, nothing is printed.
         if (error_handler != null)
         {
            // log that something went wrong
            System.out.println(error_handler.getFatalErrorMessages());
            System.out.println(S_NOTHING_LOADED);
         }
      }
   }

   // loop through all the instruction colors until we
   // have them all
   private void extractAllColors()
   {
      NodeList colors = xml_doc.getElementsByTagName("color");
      for (int i = 0; i < colors.getLength(); i++)
      {
         Node next_color = colors.item(i);
         NodeList color_tags = next_color.getChildNodes();
         // Each field stays an empty string when its tag is missing, empty or only whitespace.
         String name = "";
         String foreground = "";
         String background = "";
         String foregroundRGB = "";
         String backgroundRGB = "";
         for (int j = 0; j < color_tags.getLength(); j++)
         {
            Node next_tag = color_tags.item(j);
            String node_name = next_tag.getNodeName();
            if (next_tag.hasChildNodes())
            {
               // Only the first child of the tag is read as its value; if a tag is repeated, the
               // later non-empty value overrides the earlier one.
               Node value_node = next_tag.getFirstChild();
               String node_value = value_node.getNodeValue();
               if (node_value != null) node_value = node_value.trim();
               if (node_value != null && node_value.length() > 0)
               {
                  if (node_name.equals("name")) name = node_value;
                  else if (node_name.equals("foreground")) foreground = node_value;
                  else if (node_name.equals("background")) background = node_value;
                  else if (node_name.equals("foregroundRGB")) foregroundRGB = node_value;
                  else if (node_name.equals("backgroundRGB")) backgroundRGB = node_value;
               }
            }
         }
         // A definition is added for every color element, even one without a name, and
         // getNextValidColorChar is called once per color element, in document order.
         all_colors.add(new ColorDefinition(HLAsmParser.getNextValidColorChar(), name, foreground, background, foregroundRGB, backgroundRGB));
      }
   }

   private void extractAllGroups()
   {
      NodeList groups = xml_doc.getElementsByTagName("group");
      for (int i = 0; i < groups.getLength(); i++)
      {
         Node next_group = groups.item(i);
         NodeList group_tags = next_group.getChildNodes();
         // name is set when a group_name tag is met and is not reset between color_group tags, so
         // a color_group placed before group_name gets an empty name, and later color_groups in
         // the same group share the name.
         String name = "";
         String color_code = "";
         Vector instructions = new Vector();

         for (int j = 0; j < group_tags.getLength(); j++)
         {
            Node next_tag = group_tags.item(j);
            String node_name = next_tag.getNodeName();

            if (node_name.compareTo("group_name") == 0 && next_tag.hasChildNodes())
            {
               Node value_node = next_tag.getFirstChild();
               String node_value = value_node.getNodeValue();
               if (node_value != null) node_value = node_value.trim();
               if (node_value != null && node_value.length() > 0)
                  name = node_value;
            }

            if (node_name.compareTo("color_group") == 0)
            {
               NodeList inner_group_tags = next_tag.getChildNodes();
               for (int k = 0; k < inner_group_tags.getLength(); k++)
               {
                  // next_tag and node_name are reused for the inner tags; the outer loop reloads
                  // them from group_tags on its next pass.
                  next_tag = inner_group_tags.item(k);
                  node_name = next_tag.getNodeName();

                  if (next_tag.hasChildNodes())
                  {
                     Node value_node = next_tag.getFirstChild();
                     String node_value = value_node.getNodeValue();
                     if (node_value != null) node_value = node_value.trim();
                     if (node_value != null && node_value.length() > 0)
                     {
                        // A later color_code in the same color_group replaces an earlier one,
                        // while every non-empty instruction tag is appended.
                        if (node_name.equals("color_code")) color_code = node_value;
                        if (node_name.equals("instruction")) instructions.add(node_value);
                     }
                  }
               }
               // getColorDefinitionWithCode returns null when no color has this name, including
               // when color_code was never given; getInstructionColor skips such groups.
               all_groups.add(new GroupDefinition(getColorDefinitionWithCode(color_code), name, instructions));
               instructions.removeAllElements();
               // Cleared so the next color_group in this group does not inherit this one's color.
               color_code = "";
            }
         }
      }
   }

   /**
    * Linear, case-insensitive search by color name; if two colors share a name, the first one
    * wins. Example: color_code Alert finds a color named alert.
    */
   private ColorDefinition getColorDefinitionWithCode(String color_name)
   {
      for (int i = 0; i < all_colors.size(); i++)
      {
         ColorDefinition cd = (ColorDefinition) all_colors.elementAt(i);
         if (color_name.equalsIgnoreCase(cd.getName()))
            return cd;
      }
      return null;
   }

   public Vector getAllColors()
   {
      Vector copy_of_colors = new Vector();

      // The returned Vector is the one this object holds, not a new one, so changes made to it are
      // seen by toXMLString and getInstructionColor.
      copy_of_colors = all_colors;
      return copy_of_colors;
   }

   public Vector getAllGroups()
   {
      Vector copy_of_groups = new Vector();

      // As in getAllColors, the held Vector itself is returned.
      copy_of_groups = all_groups;
      return copy_of_groups;
   }

   /**
    * Returns the color character of the first group, in file order, whose color resolves and whose
    * instruction list contains the exact name. A blank means no custom color, which
    * Instruction.setOpFont maps to the default style. Example: if a group uses a color whose code
    * is x and lists MVC, getInstructionColor("MVC") returns x but "mvc" returns a blank, because
    * the match is case-sensitive.
    */
   public char getInstructionColor(String instruction_name)
   {
      char code = ' ';

      for (int i = 0; i < all_groups.size(); i++)
      {
         GroupDefinition gd = (GroupDefinition) all_groups.elementAt(i);
         ColorDefinition cd = gd.getColorCode();
         code = ' ';
         if (cd != null)
            code = cd.getColorCode();

         // Groups whose color has a blank code are skipped, so a later group can still supply a
         // color for the same instruction.
         if (code != ' ')
         {
            Vector instructions = gd.getInstructions();

            for (int j = 0; j < instructions.size(); j++)
            {
               if (instruction_name.equals((String) instructions.elementAt(j)))
                  return code;
            }
         }
      }
      return ' ';
   }

   public void writeToFile(String file_name)
   {
      try
      {
         // IOExceptions are printed with their stack trace, but are not passed on to the caller.
         try (BufferedWriter bw = new BufferedWriter(new FileWriter(file_name)))
         {

         String xml_to_write = String.valueOf(toXMLString());
         String next_line = "";
         // Each newline in the XML is replaced by BufferedWriter.newLine, so the file uses the
         // platform line separator rather than a bare line feed.
         for (int i = 0; i < xml_to_write.length(); i++)
         {
            if (xml_to_write.charAt(i) == '\n')
            {
               bw.write(next_line);
               bw.newLine();
               next_line = "";
            }
            else
            {
               next_line += xml_to_write.charAt(i);
            }
         }
         // Writes any text after the last newline; toXMLString ends with a newline, so this is
         // normally empty.
         if (next_line.length() > 0) bw.write(next_line);
         bw.close();
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      return;
   }

   public StringBuffer toXMLString()
   {
      StringBuffer xml_definition = new StringBuffer(200);

      // The header comes first, then all colors and all groups, wrapped in the hlasm_definition
      // root element named in the DOCTYPE.
      xml_definition.append(getHeaderInfo());
      xml_definition.append("<hlasm_definition>\n");

      for (int i = 0; i < all_colors.size(); i++)
      {
         ColorDefinition cd = (ColorDefinition) all_colors.elementAt(i);
         xml_definition.append(cd.toXMLString());
      }

      for (int i = 0; i < all_groups.size(); i++)
      {
         GroupDefinition gd = (GroupDefinition) all_groups.elementAt(i);
         xml_definition.append(gd.toXMLString());
      }

      xml_definition.append("</hlasm_definition>\n");

      return xml_definition;
   }

   private String getHeaderInfo()
   {
      // Supplies the XML declaration, a DOCTYPE for the hlasm_definition root, and a comment block
      // that explains the file format to anyone editing it by hand.
      String header_info = new String("<?xml version=\"1.0\" standalone=\"no\" ?>\n<!DOCTYPE hlasm_definition SYSTEM \"\">\n<!--  This file is used by the HLASM parser to determine if an instruction     -->\n<!--  should be colored in its default color or should use a color defined     -->\n<!--  in here.  To define a new color for an instruction, you must first       -->\n<!--  define a color and then define a group which uses that color.            -->\n<!--  To define a color, you will use an opening and closing <color> tag pair. -->\n<!--  Between those tags you must first use the <name> tag and specify a name  -->\n<!--  for the new color.  The next thing you must do                           -->\n<!--  is specify the <foreground> tag.  This determines what color the text    -->\n<!--  of the instruction will be.  The value can be a number between 1 and 16. -->\n<!--  The following chart specifies which numbers are associated with which    -->\n<!--  colors:                                                                  -->\n<!--     1 - black                                                             -->\n<!--     2 - blue                                                              -->\n<!--     3 - green                                                             -->\n<!--     4 - cyan                                                              -->\n<!--     5 - red                                                               -->\n<!--     6 - pink                                                              -->\n<!--     7 - brown                                                             -->\n<!--     8 - light gray                                                        -->\n<!--     9 - gray                                                              -->\n<!--    10 - bright blue                                                       -->\n<!--    11 - bright green                                                      -->\n<!--    12 - bright cyan                                                       -->\n<!--    13 - bright red                                                        -->\n<!--    14 - bright pink                                                       -->\n<!--    15 - yellow                                                            -->\n<!--    16 - white.                                                            -->\n<!--  The tag <background> can then be used to specify an optional highlight   -->\n<!--  color.  The foreground color will appear on top of the background        -->\n<!--  color.  There are also tags <foregroundRGB> and <backgroundRGB> but it   -->\n<!--  is not recommended that you use them since they may lead to unexpected   -->\n<!--  results.  If they are used, a 6-digit hexadecimal number must be used.   -->\n<!--  To specify a group you will start off with the opening and closing       -->\n<!--  <group> tags.  Between the tags you have the option of specifying a      -->\n<!--  <group_name> tag.  At this point this tag is just for your reference.    -->\n<!--  Then you must specify a <color_group> tag.  This will start an           -->\n<!--  association between instructions and a color.  The next tag must be the  -->\n<!--  <color_code> tag.  This tag will identify the color to be used to        -->\n<!--  color the next instructions.  The value must be the name of a color      -->\n<!--  you specified above.  After the <color_code> tag has been                -->\n<!--  closed you will specify the <instruction> tags that you want to use this -->\n<!--  color.  There can be as many instruction tags as you want.  The value    -->\n<!--  instruction tag should be the name of the instruction which is to use    -->\n<!--  the specified color.  You can specify multiple color groups inside of    -->\n<!--  a group.                                                                 -->\n\n\n");

      return header_info;
   }
}
