package com.ibm.lpex.hlasm;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 	This holds the xml file that states which instructions have which 
 * 	colors assigned to them.  This will create Color objects for any colors
 * 	defined in the file and Group objects for any groups defined in the
 * 	file.  These Group objects will hold the color that should be used to color
 * 	their instructions.  For display in the specify window, the class holds all
 * 	the Color objects for an easy transfer of data.
 */
public final class InstrColorAssoc
{
    //Static Instance Variables
    //////////////////////////////////////////////////////////////////

    private static final String LICENSE_NOTICE = " Licensed Materials - Property of Example Corp. LPEX Editor. \u00a9 Copyright Example Corp. 2002, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static final String S_NOTHING_LOADED =
      "No custom instruction colors loaded.";

    //Instance Variables
    //////////////////////////////////////////////////////////////////

    private Document xml_doc;
    /**
     * Order follows the file, and assignColorCharacters hands out characters in this order.
     */
    private Vector<ColorDefinition> all_colors;
    private Vector<GroupDefinition> all_groups;
    private String xmlFileName;

    /**
     * Set once assignColorCharacters has run, so colors are not given new characters on later
     * calls.
     */
    private boolean styleCharactersAssigned = false;

    /**
     * This will create the root node for the xml document and call
     * all the other constructor methods to fill the data structures
     * with information from the document
     * 
     * @param xmlFileName just the filename not decorated
     */
    public InstrColorAssoc(String xmlFileName)
    {
    	// The vectors are created before parsing so that, after a missing file, an invalid file or
    	// any parse failure, they are empty rather than null, and the getters, toXMLString and
    	// getInstructionColor still work.
    	this.all_colors = new Vector<ColorDefinition>();
        this.all_groups = new Vector<GroupDefinition>();

        this.xmlFileName = xmlFileName;

        XMLErrorHandler error_handler = null;
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // A file written from the header's description may leave out the DOCTYPE line; only a
            // file that names the DTD is validated against it.
            dbf.setValidating(new String(java.nio.file.Files.readAllBytes(new File(xmlFileName).toPath())).contains("<!DOCTYPE")); //$NON-NLS-1$
            DocumentBuilder db = dbf.newDocumentBuilder();

            error_handler = new XMLErrorHandler();
            error_handler.setFileName(xmlFileName);
            db.setErrorHandler(error_handler);
            
            ColorFileResolver resolver = new ColorFileResolver();
            db.setEntityResolver(resolver);
            
            this.xml_doc = db.parse(new File(xmlFileName));

            // Any reported error, even a recoverable one, discards the whole file: no colors or
            // groups are loaded, although xml_doc still holds the parsed document.
            if (error_handler.getErrorCount() > 0)
            {
                //this prints the error details.
                System.out.println(error_handler.getErrorMessages());
                //this prints the message that the custom instruction types
                //will not be loaded.
                System.out.println(S_NOTHING_LOADED);
            }
            else
            {
                // Colors must be extracted before groups, because each group looks up its
                // ColorDefinition by name in all_colors while the group is built.
                this.extractAllColors();
                this.extractAllGroups();
            }
        }  //try
        catch (FileNotFoundException | java.nio.file.NoSuchFileException e)
        {
            System.out.println(e.getMessage());
            System.out.println(S_NOTHING_LOADED);
        }  //catch (FileNotFoundException)
        catch (Exception e)
        {
            // The handler is null only if reading the file or creating the factory or builder
            // failed before it was assigned; in that case the exception's own message is printed.
            if (error_handler != null)
            {
                //this prints the error details.
                System.out.println(error_handler.getFatalErrorMessages());
                //this prints the message that the custom instruction types
                //will not be loaded.
                System.out.println(S_NOTHING_LOADED);
            }  //if (error_handler != null)
            else
            {
                System.out.println(e.getMessage());
                System.out.println(S_NOTHING_LOADED);
            }
        }  //catch (Exception)
    }  //InstrColorAssoc(String)

    /**
     * This will get all the <color> elements from the document
     * and will maintain them in a vector.
     */
    private void extractAllColors()
    {
        // getElementsByTagName searches the whole document, so color elements are found at any
        // depth, not only directly under the root.
        NodeList colors = xml_doc.getElementsByTagName("color");
        for (int i = 0; i < colors.getLength(); i++)
        {
            //get the Color element
            Node next_color = colors.item(i);
            NodeList color_tags = next_color.getChildNodes();
            //iterate through the child elements of the <color></color>
            String name = "";
            String foreground = "";
            String background = "";
            String foregroundRGB = "";
            String backgroundRGB = "";
            for (int j = 0; j < color_tags.getLength(); j++)
            {
                //get a child element
                Node next_tag = color_tags.item(j);
                //this is the name of the tag
                String node_name = next_tag.getNodeName();

                //if this element has no value associated with it
                //don't worry about it because none of the
                //current child elements can be used.
                if (next_tag.hasChildNodes())
                {
                    // Only the first child is read. getNodeValue returns null for an element, so a
                    // tag whose first child is an element is skipped, and text after a nested node
                    // is never seen.
                    Node value_node = next_tag.getFirstChild();
                    String node_value = value_node.getNodeValue();

                    if (node_value != null)
                    {
                        node_value = node_value.trim();
                    }  //if (node_value != null)
                    
                    if (node_value != null && node_value.length() > 0)
                    //only set the value if there is a value
                    {
                        // Unknown tags are ignored. If a tag repeats, the last non-blank value
                        // wins. A missing or blank tag leaves its value as an empty string.
                        if (node_name.equals("name"))
                        {
                            name = node_value;
                        }  //if (node_name.equals("name"))
                        else if (node_name.equals("foreground"))
                        {
                            foreground = node_value;
                        }  //else if (node_name.equals("foreground"))
                        else if (node_name.equals("background"))
                        {
                            background = node_value;
                        }  //else if (node_name.equals("background"))
                        else if (node_name.equals("foregroundRGB"))
                        {
                            foregroundRGB = node_value;
                        }
                        else if (node_name.equals("backgroundRGB"))
                        {
                            backgroundRGB = node_value;
                        }
                    }  //if (node_value != null && node_value.length() > 0)
                }  //if (next_tag.hasChildNodes())
            }  //for (int j = 0; j < color_tags.getLength(); j++)

            // The color code starts as ' ', which getInstructionColor treats as no highlighting,
            // until assignColorCharacters gives it a real character.
            ColorDefinition next = new ColorDefinition(' ', name, foreground, background, foregroundRGB, backgroundRGB);
            this.all_colors.add(next);
        }  //for (int i = 0; i < colors.getLength(); i++)
    
    }  //extractAllColors()

    /**
     * This will get all the <group></group> elements from the document
     * and will maintain them in a vector.
     */
    private void extractAllGroups()
    {
        // As with colors, group elements are found at any depth in the document.
        NodeList groups = this.xml_doc.getElementsByTagName("group");
        for (int i = 0; i < groups.getLength(); i++)
        {
            //get the group element
            Node next_group = groups.item(i);
            // The name is not reset between color_group elements, so each color_group takes the
            // last group_name seen before it in the same group. A color_group that precedes every
            // group_name gets an empty name.
            NodeList group_tags = next_group.getChildNodes();
            //iterate through that element's children
            String name = "";
            String color_code = "";
            Vector<String> instructions = new Vector<String>();
            for (int j = 0; j < group_tags.getLength(); j++)
            {
                //get the next child element
                Node next_tag = group_tags.item(j);
                //this is the name of the tag
                String node_name = next_tag.getNodeName();

                //this is for the name used by the group tag
                if (node_name.compareTo("group_name") == 0)
                {
                    //if this element has no value associated with it
                    //don't worry about it because none of the
                    //current child elements can be used.
                    if (next_tag.hasChildNodes())
                    {
                        Node value_node = next_tag.getFirstChild();
                        String node_value = value_node.getNodeValue();
                        if (node_value != null)
                        {
                            node_value = node_value.trim();
                        }

                        if (node_value != null && node_value.length() > 0)
                        //only set the value if there is a value
                        {
                            name = node_value;
                        }  //if (node_value.length() > 0)
                    }  //if (next_tag.hasChildNodes())
                }  //if (node_name.compareTo("group_name") == 0)

                //if this is the color group tag
                if (node_name.compareTo("color_group") == 0)
                {
                    NodeList inner_group_tags = next_tag.getChildNodes();
                    for (int k = 0; k < inner_group_tags.getLength(); k++)
                    {
                        //get next child
                        next_tag = inner_group_tags.item(k);
                        // next_tag and node_name are reused for the inner children. The outer loop
                        // reloads them from group_tags on its next pass, so no siblings are
                        // skipped.
                        node_name = next_tag.getNodeName();

                        //if this element has no value associated with it
                        //don't worry about it because none of the
                        //current child elements can be used.
                        if (next_tag.hasChildNodes())
                        {
                            Node value_node = next_tag.getFirstChild();
                            String node_value = value_node.getNodeValue();
                            if (node_value != null)
                            {
                                node_value = node_value.trim();
                            }  //if (node_value != null)

                            //only set the value if there is a value
                            if (node_value != null && node_value.length() > 0)
                            {
                                //this tag holds the name of the color code
                                if (node_name.equals("color_code"))
                                {
                                    // If color_code repeats, the last value wins. Instructions
                                    // keep document order, and duplicates are kept.
                                    color_code = node_value;
                                }  //if (node_name.equals("color_code"))

                                //this tag holds the name of the instruction
                                if (node_name.equals("instruction"))
                                {
                                    instructions.add(node_value);
                                }  //if (node_name.equals("instruction"))
                            }  //if (node_value != null && node_value.length() > 0)
                        }  //if (next_tag.hasChildNodes())
                    }  //for (int k = 0; k < inner_group_tags.getLength(); k++)

                    // The lookup returns null when no color has this name, and getInstructionColor
                    // then skips the whole color_group.
                    GroupDefinition next = new GroupDefinition(this.getColorDefinitionWithCode(color_code),
                                                               name, instructions);
                    this.all_groups.add(next);
                    //this is to reset the vector for the next go around
                    instructions.removeAllElements();
                    // Reset so that a later color_group without its own color_code does not
                    // inherit this one.
                    color_code = "";
                }  //if (node_name.compareTo("color_group") == 0)
            }  //for (int j = 0; j < group_tags.getLength(); j++)
        }  //for (int i = 0; i < groups.getLength(); i++)
    
    }  //extractAllGroups()

    /**
     * Return the ColorDefinition with the specified name.
     * 
     * @param color_name name of the color, compared ignoring case
     * @return the matching ColorDefinition, or null if there is none
     */
    private ColorDefinition getColorDefinitionWithCode(String color_name)
    {
        for (int i = 0; i < all_colors.size(); i++)
        {
            ColorDefinition cd = this.all_colors.elementAt(i);
            // Names are compared ignoring case and the first match wins, so a duplicate name hides
            // later definitions.
            if (color_name.equalsIgnoreCase(cd.getName()))
            {
                return cd;
            }  //if ()
        }  //for (int i = 0; i < this.all_colors.size(); i++)
        
        return null;
    }  //getColorDefinitionWithCode(String)

    //This set of methods can be used to get the vectors of
    //colors and groups.
    //////////////////////////////////////////////////////////////////

    /**
     * This will return all the Colors defined in the xml file in a Vector.
     * 
     * @return the all_colors vector itself
     */
    public Vector<ColorDefinition> getAllColors()
    {
        Vector<ColorDefinition> copy_of_colors = new Vector<ColorDefinition>();
        // The returned vector is all_colors itself, so changes a caller makes through it change
        // this object.
        copy_of_colors = this.all_colors;

        return copy_of_colors;
    }  //getAllColors()

    /**
     * This will return all Groups defined in the xml file in a Vector.
     * 
     * @return the all_groups vector itself
     */
    public Vector<GroupDefinition> getAllGroups()
    {
        Vector<GroupDefinition> copy_of_groups = new Vector<GroupDefinition>();
        // As in getAllColors, all_groups itself is returned.
        copy_of_groups = this.all_groups;

        return copy_of_groups;
    }  //getAllGroups()

    //Miscellaneous Methods
    /////////////////////////////////////////////////////////////////////////

    /**
     * This will get the color for the specified instruction defined in the xml
     * file.  If the color code value is ' ' this method will return ' ' which
     * will signify to the specify page not to highlight the instruction.  This
     * method will return ' ' if there was an error with color name letter value
     * 
     * @param instructionName Name (in all upper case) of the instruction to get the color of
     * @return the character of the color the instruction should be highlighted with
     */
    public char getInstructionColor(String instructionName)
    {
        // A null or empty name is never highlighted.
        if (instructionName == null || instructionName.length() <= 0)
        {
            return ' ';
        }

        //first get the group
        for (int i = 0; i < this.all_groups.size(); i++)
        {
            // A group whose color is missing, or still ' ' because assignColorCharacters has not
            // run, is skipped entirely.
            char code = ' ';
            
            //get the group definition
            GroupDefinition gd = this.all_groups.elementAt(i);

            //get the colordefinition
            ColorDefinition cd = gd.getColorCode();
            if (cd != null)
            {
                //extract the character value for the color code
            	code = cd.getColorCode();
            }
            
            //make sure it's a valid letter
            if (code != ' ')
            {
                //get the instructions inside the group
                Vector<String> instructions = gd.getInstructions();
                // Groups are searched in file order, and the first group that lists the
                // instruction decides its color. The match is exact and case-sensitive.
                for (int j = 0; j < instructions.size(); j++)
                {
                    //check for the instructionName to match
                    if (instructionName.equals(instructions.elementAt(j))) 
                    {
                        //we have a winner so return the color
                        return code;
                    }  //if (instructionName.equals(instructions.elementAt(j)))
                }  //for (int j = 0; j < instructions.size(); j++)
            }  //if (code != ' ')
        }  //for (int i = 0; i < all_groups.size(); i++)
        //if we made it here then we did not find the instruction
        //in one of the groups so we tell them not to highlight
        return ' ';
    }  //getInstructionColor(String)

    /**
     * This will write out everything to a file in xml format.
     * 
     * @param xmlFileName  name of the xml file to write the info to
     */
    public void writeToFile(String xmlFileName)
    {
        // Any IOException while opening, writing or closing is printed with its stack trace, but
        // is not passed on to callers.
        try
        {
            // FileWriter replaces any existing file and uses the platform default encoding.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(xmlFileName)))
            {

            //this is because the to string has all the tags in it
            //but they are all in one long string
            String xml_to_write = this.toXMLString();
            String next_line = "";
            // The text is split on '\n' so each line ends with the platform line separator from
            // newLine rather than a bare '\n'.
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
                }  //if (xml_to_write.charAt(i) == '\n')
            }  //for (int i = 0; xml_to_write.length(); i++)

            //this should only happen when last line does not have newline
            if (next_line.length() > 0)
            {
                bw.write(next_line);
            }  //if (next_line.lenth() > 0)

            // Closing flushes the buffer, so the file is complete before the remote refresh below
            // is fired.
            bw.close();
            }
            
            //trigger remote file refresh
            try {
                // A connection failure here is only logged, because the file has already been
                // written.
                ConnectionPath cp = ConnectionManager.createConnectionPath(xmlFileName, ConnectionPath.IS_NOT_DIRECTORY);
                if (cp != null) {
                    LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(cp, false, true);
                    if (result != null) {
                        ISupportedBaseItem item = result.getResult();
                        if (item != null) {
                            Object remote = item.getActualItem();
                            if (remote instanceof IRemoteFile) {
                                IRemoteFile created_file_or_folder = (IRemoteFile)remote;
                                SystemRegistry.getInstance().fireRemoteResourceChangeEvent(1,
                                    created_file_or_folder, 
                                        created_file_or_folder.getParentRemoteFile(), 
                                            created_file_or_folder.getParentRemoteFileSubSystem(), null, null);
                            }
                        }
                    }
                }
            } catch (InvalidConnectionInformationException e) {
                e.printStackTrace();
            }
        }  //try
        catch (IOException e)
        {
            //write failures are reported
            e.printStackTrace();
        }  //catch (IOException)
    }  //writeToFile(String)

    /**
     * This will create an xml document that can be used by the HLASM parser
     * to determine which instructions should be highlighted and with what
     * color they should be highlighted with.
     * 
     * @return an xml string representing a list of instructions and their respective colors
     */
    public String toXMLString()
    {
        // 200 is only the initial capacity; the builder grows as needed.
        StringBuilder xml_definition = new StringBuilder(200);
        
        String header = this.getHeaderInfo();
        xml_definition.append(header);
        
        xml_definition.append("<hlasm_definition>\n");
        
        //first do all the colors
        for (int i = 0; i < all_colors.size(); i++)
        {
            ColorDefinition cd = this.all_colors.elementAt(i);
            // Colors are written before groups, in vector order, and each ColorDefinition supplies
            // its own markup.
            xml_definition.append( cd.toXMLString());
        }  //for (int i = 0; i < all_colors.size(); i++)
        
        //now do the groups
        for (int i = 0; i < all_groups.size(); i++)
        {
            GroupDefinition gd = this.all_groups.elementAt(i);
            xml_definition.append(gd.toXMLString());
        }  //for (int i = 0; i < all_groups.size(); i++)
        
        xml_definition.append("</hlasm_definition>\n");
        return xml_definition.toString();
    
    }  //toXMLString()

    /**
     * This will get the info in the xml header.  The header tells the
     * user how to define the configurations on the hlasm definition
     * document.
     * 
     * @return this will return a string that explains how to use the hlasm_definition.xml file
     */
    private String getHeaderInfo()
    {
        String header_info =
            "<?xml version=\"1.0\" standalone=\"no\" ?>\n"
            + "<!DOCTYPE hlasm_definition SYSTEM \"\">\n"
            + "<!--  This file is used by the HLASM parser to determine if an instruction     -->\n"
            + "<!--  should be colored in its default color or should use a color defined     -->\n"
            + "<!--  in here.  To define a new color for an instruction, you must first       -->\n"
            + "<!--  define a color and then define a group which uses that color.            -->\n"
            + "<!--  To define a color, you will use an opening and closing <color> tag pair. -->\n"
            + "<!--  Between those tags you must first use the <name> tag and specify a name  -->\n"
            + "<!--  for the new color.  The name must be a letter between A and M, thus      -->\n"
            + "<!--  you are limited to 13 color definitions.  The next thing you must do     -->\n"
            + "<!--  is specify the <foreground> tag.  This determines what color the text    -->\n"
            + "<!--  of the instruction will be.  The value can be a number between 1 and 16. -->\n"
            + "<!--  The following chart specifies which numbers are associated with which    -->\n"
            + "<!--  colors:                                                                  -->\n"
            + "<!--     1 - black                                                             -->\n"
            + "<!--     2 - blue                                                              -->\n"
            + "<!--     3 - green                                                             -->\n"
            + "<!--     4 - cyan                                                              -->\n"
            + "<!--     5 - red                                                               -->\n"
            + "<!--     6 - pink                                                              -->\n"
            + "<!--     7 - brown                                                             -->\n"
            + "<!--     8 - light gray                                                        -->\n"
            + "<!--     9 - gray                                                              -->\n"
            + "<!--    10 - bright blue                                                       -->\n"
            + "<!--    11 - bright green                                                      -->\n"
            + "<!--    12 - bright cyan                                                       -->\n"
            + "<!--    13 - bright red                                                        -->\n"
            + "<!--    14 - bright pink                                                       -->\n"
            + "<!--    15 - yellow                                                            -->\n"
            + "<!--    16 - white.                                                            -->\n"
            + "<!--  The tag <background> can then be used to specify an optional highlight   -->\n"
            + "<!--  color.  The foreground color will appear on top of the background        -->\n"
            + "<!--  color.  There are also tags <foregroundRGB> and <backgroundRGB> but it   -->\n"
            + "<!--  is not recommended that you use them since they may lead to unexpected   -->\n"
            + "<!--  results.  If they are used, a 6-digit hexadecimal number must be used.   -->\n"
            + "<!--  To specify a group, you start off with the opening and closing           -->\n"
            + "<!--  <group> tags.  Between the tags you have the option of specifying a      -->\n"
            + "<!--  <group_name> tag.  At this point this tag is just for your reference.    -->\n"
            + "<!--  Then you must specify a <color_group> tag.  This will start an           -->\n"
            + "<!--  association between instructions and a color.  The next tag must be the  -->\n"
            + "<!--  <color_code> tag.  This tag will identify the color to be used to        -->\n"
            + "<!--  color the next instructions.  The value must be the name of a color      -->\n"
            + "<!--  you specified above (i.e., A-M).  After the <color_code> tag has been    -->\n"
            + "<!--  closed you will specify the <instruction> tags that you want to use this -->\n"
            + "<!--  color.  There can be as many instruction tags as you want.  The value    -->\n"
            + "<!--  instruction tag should be the name of the instruction which is to use    -->\n"
            + "<!--  the specified color.  You can specify multiple color groups inside of    -->\n"
            + "<!--  a group.                                                                 -->\n\n\n";

        return header_info;
    }  //getHeaderInfo()
    
    /*
     * Assign the character values for the colors specified in the xml.
     */
    public void assignColorCharacters(HLAsmParser parser)
    {
        // Codes are assigned once per instance. A null parser returns without setting the flag, so
        // a later call with a parser still assigns them.
        if (this.styleCharactersAssigned || parser == null)
        {
            return;
        }
        
        this.styleCharactersAssigned = true;
        
        // set character codes
        Vector<ColorDefinition> allColors = this.getAllColors();
        for (int i = 0; i < allColors.size(); i++)
        {
            ColorDefinition nextColor = allColors.elementAt(i);
            // Each color takes the parser's next character in all_colors order, whatever the
            // color's name, so reordering colors changes which character each one gets.
            char nextStyleChar = parser.getNextValidColorChar();
            nextColor.setColorCode(nextStyleChar);
        }
    }

	public String getXmlFileName() {
		return xmlFileName;
	}
}  //InstrColorAssoc
