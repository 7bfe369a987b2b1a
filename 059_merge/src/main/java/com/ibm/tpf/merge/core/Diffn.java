/*
 * Turns a command string into arguments, parses them into a Flags object, and hands the files to
 * Diff2 or Diff3. It returns the Vector of output that Diff2 or Diff3 builds. runDiff splits the
 * string, and go calls parseArgs and then picks the two-file or three-file compare from
 * flags.fileCnt. parseArgs records each file as a File with its length, using the in-memory arrays
 * from the StringBuffer constructor for fileA and fileB when they were given. readFile loads a
 * File's text into a caller's buffer in the file's encoding and makes it end with a newline.
 */
package com.ibm.tpf.merge.core;

import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Entry point of the diff: parses the user's args and flags
 * and runs a 2-way or 3-way compare.
 */
public class Diffn implements IMergeCoreConstants
{
   /**
    * Copied once from TPFMerge.DEBUG_ALL when the class loads; when true, each step prints a trace
    * line.
    */
   private static boolean DEBUG_ = TPFMerge.DEBUG_ALL;

   /**
    * When true, parseArgs takes the first two names from EFMGetFile and the file handling from
    * EFMProcessFiles instead of opening files itself; it starts false.
    */
   protected static boolean ISPF_EFM = false;
   private char[] fileA_data = null;     // just like fileA but in memory
   private char[] fileB_data = null;     // just like fileB but in memory
   /**
    * Set by setTPFMerge and read by getTPFMerge.
    */
   private TPFMerge myTPFMerge = null; // My parent object
   //--------------------------------------------------------------------------
   public Diffn ()
   {
   }
   /**
    * Copies each non-null buffer into a char array so that parseArgs uses its length instead of
    * opening that file; a null buffer leaves the array null, so that file is opened from disk by
    * name. Example: a buffer "ab\n" gives fileA_data of length 3 and later fileALength 3.
    */
   public Diffn(StringBuffer fileAdata, StringBuffer fileBdata)
   {
      if(fileAdata!=null)
      {
            //------------------------------------------------
            // there are very few converters for char[] so
            // we will align with the UNICODE used by java
            // String.
            //------------------------------------------------
            fileA_data = new char[fileAdata.length()];
            if (DEBUG_) System.out.println("Diffn.constructor: setting fileA_data ");
            fileAdata.getChars(0, fileAdata.length(), fileA_data, 0);
            if (DEBUG_) System.out.println("Diffn.constructor: fileA_data is "+fileA_data);


      }
      if(fileBdata!=null)
      {
            //------------------------------------------------
            // there are very few converters for char[] so
            // we will align with the UNICODE used by java
            // String.
            //------------------------------------------------
            fileB_data = new char[fileBdata.length()];
            fileBdata.getChars(0, fileBdata.length(), fileB_data, 0);
      }
   }
   /**
    * Get our parent pointer.
    * @return TPFMerge
    */
   protected TPFMerge getTPFMerge(){return myTPFMerge;}
   /**
    * Returns the field itself, so changes a caller makes to the array are seen here.
    */
   protected char[] getFileAData()
   {
      return fileA_data;
   }
   protected char[] getFileBData()
   {
      return fileB_data;
   }
   /**
    * Returns null when parseArgs asks for usage (rc 1) or help (rc 2), or when the compare returns
    * non-zero; otherwise it returns the Vector built by Diff2 or Diff3.
    */
   private Vector go(String[] args)
   {
      Vector outs = null;
      int rc = 0;
      if (DEBUG_) System.out.println("Diffn: In go");
      Flags flags = new Flags();

      // Parse arguments.
      if ((rc =  parseArgs(flags, args)) == 1)
      {
         Usage("diff");
         if (DEBUG_) System.out.println("Diffn.go: Returning because the parseArgs rc = 1");
         return null;
      }
      if (rc == 2)
      {
         Detail("diff");
         if (DEBUG_) System.out.println("Diffn.go: Returning because the parseArgs rc = 2");
         return null;
      }

      // Process files.
      if (flags.fileCnt == 2)
      {
         if (DEBUG_) System.out.println("Diffn.go: Processing 2 files");
         Diff2 diff2 = new Diff2(this, flags);
         rc = diff2.diff(flags.fileA, flags.fileALength, flags.fileB, flags.fileBLength);
         if (DEBUG_) System.out.println("Diffn.go: diff2 is "+diff2);
         if (rc != 0)
         {
            if (DEBUG_) System.out.println("Diffn.go: Returning because diff returned a non-zero ("+rc+")");
            return null;
         }
         outs = diff2.createOutsDIFF2();
      }
      else
      {
         if (DEBUG_) System.out.println("Diffn.go: Processing 3 Files");
         Diff3 diff3 = new Diff3(this, flags);
         if (DEBUG_) System.out.println ("Diffn.go: Just created a Diff3");
         // Move detection is cleared before the three-way compare, so -m only has an effect on two
         // files, as the help text says.
         flags.moves = 0;
         if (DEBUG_) System.out.println("Diff3.diffDIFF3: flags.fileCLength is " + flags.fileCLength);
         if ((rc = diff3.diffDIFF3(flags.fileA, flags.fileALength, flags.fileB, flags.fileBLength, flags.fileC, flags.fileCLength)) != 0)
         {
            return null;
         }
         if (DEBUG_) System.out.println ("Diffn.go: Just called Diff3.diffDIFF3");
         outs = diff3.createOutsDIFF3();
      }

      if (DEBUG_) System.out.println("Diffn.go: Returned normally at the end of the method and outs is "+outs);
      return(outs);
   }
   /**
    * This is the major interface routine. Actual compare work
    * is done in Diff .
    */
   protected Vector runDiff(String cmd)
   {
      // Example: the cmd -i "my file" b yields the args -i, my file and b, because the quote
      // switches the delimiter set to the quote alone until the closing quote.
      if (DEBUG_) System.out.println("Diffn.runDiff:  cmd = " + cmd);

      Vector v = new Vector();
      //----------------------------------------------
      // parse the cmd string into a String[]
      // tokens are split on spaces; a quoted section is kept as one token
      //------------------------------------------------
      String delimeters =" \"";
      // True means the next quote opens a quoted section; false means it closes one.
      boolean leftQuote = true;
      String token = null;

      // The true flag returns each delimiter as its own token, which is how quotes are seen and
      // toggled below.
      StringTokenizer st = new StringTokenizer(cmd,delimeters,true);
      while(st.hasMoreTokens())
      {
        // tokens are seperated by spaces ignoring spaces inside of
        //  the left up to the right quote
        token = st.nextToken(delimeters);
        if (token.equals("\""))
        {
          // toggle (change) the delimeters when a quote is found
          delimeters = (leftQuote)? "\"" : " \"";
          // toggle leftQuote
          leftQuote = !leftQuote;
        }
        else
        {
          // Each space comes back as its own one-character token, so runs of spaces add nothing;
          // an empty pair of quotes adds no argument.
          if (!token.equals(" "))
          {
            // skip quotes and spaces
            v.addElement(token);
          }
        }
      }
      String[] args = new String[v.size()];
      // move the strings from the vector to the array
      for(int i=0; i<v.size(); i++)
      {
        args[i]=(String)v.elementAt(i);
      }
      // go both parses and compares, so any usage or help text is printed during this call.
      Vector vv = go(args);

      if (DEBUG_)
      {
         System.out.println("Diffn.runDiff: vector from go method is");
         System.out.println(vv);
      }

      return vv;
   }
   protected void setTPFMerge(TPFMerge tpfm)
   {
      myTPFMerge = tpfm;
   }
   /**
    * Parse all supported argumets.
    */
   protected int parseArgs(Flags flags, String[] argv)
   {
      int idx;                 // general loop index
      // Set to 1 after -c; every later argument not starting with '-' is then read as a column
      // spec, so file names must come before -c.
      int reading_columns = 0; // not reading columns
      String fileA = null;
      String fileB = null;
      String fileC = null;

      if (flags == null)
         return 1;
      // Ensure proper initialization.
      flags.numColumns = 0;
      if (ISPF_EFM)
      {
         fileA =EFMGetFile(1);
         fileB =EFMGetFile(2);
         flags.fileCnt = 2;
      }
      // Parse through args.
      for (idx = 0; idx < argv.length; idx++)
      {
         // reset reading_columns if we're finished reading columns...
         if (reading_columns == 1 && '-' == argv[idx].charAt(0))
         {
            // Reached when a -c is directly followed by another option with no spec between them.
            if (flags.numColumns < 1)
            {
               System.out.println("Specify one or more columns.");
               return 1;
            }
            reading_columns = 0;
         }
         if (reading_columns == 0)
         {
            //------------------------------------------------
            // If we're not reading columns, look for flag
            // or filename. If the parameter begins with a '-'
            // then we read an option.
            //------------------------------------------------
            if ('-' == argv[idx].charAt(0))
            {
               if (argv[idx].equals("-h"))
                  return 2; // Help
               else if ("-l".equals (argv[idx]))
               {
                  if (DEBUG_) System.out.println("Diffn.parseArgs: Turning on IGNORE_BLANK_LEADING");
                  // Each blank option sets its own bit in blankMode, so options combine: -l -t
                  // gives 0x11.
                  flags.blankMode |= 0x1;
               }
               else if ("-t".equals (argv[idx]))
               {
                  if (DEBUG_) System.out.println("Diffn.parseArgs: Turning on IGNORE_BLANK_TRAILING");
                  flags.blankMode |= 0x10;
               }
               else if ("-w".equals (argv[idx]))
               {
                  if (DEBUG_) System.out.println("Diffn.parseArgs: Turning on IGNORE_BLANK_ALL");
                  flags.blankMode |= 0x100;
               }
               else if ("-z".equals (argv[idx]))
               {
                  if (DEBUG_) System.out.println("Diffn.parseArgs: Turning on IGNORE_MULTIPLE_BLANKS");
                  flags.blankMode |= 0x1000;
               }
               else if ("-i".equals (argv[idx]))
               {
                  if (DEBUG_) System.out.println("Diffn.parseArgs: Turning on IGNORE_CASE");
                  flags.caseMode |= 0x1;
               }
               else if ("-c".equals (argv[idx]))
                  reading_columns = 1;
               else if ("-m".equals(argv[idx]))
                  flags.moves = 1;
               else if ("-B".equals (argv[idx]))
                  flags.blanks =  0;
               else if ("-T".equals (argv[idx]))
                  flags.terse = true;
               else if ("-n".equals (argv[idx]))
                  flags.crlf = 1;
               else if (argv[idx].startsWith("-d"))
               {
                  // debug
                  try
                  {
                     // The digits after -d are the level, e.g. -d3 sets debug to 3; a bad number
                     // prints the exception and parsing goes on with debug unchanged.
                     flags.debug =  Integer.valueOf(argv[idx].substring(2)).intValue();
                  }
                  catch (NumberFormatException n)
                  {
                     System.out.println(n);
                  }
               }
               else
               {
                  System.out.println(argv[idx] + " " +
                                  "is an unrecognized option.");
                  return 1;
               }
            }
            else
            {
               // The first three plain arguments become fileA, fileB and fileC in order; with
               // ISPF_EFM, fileCnt already starts at 2, so the first name becomes fileC.
               if (flags.fileCnt == 0)
               {
                  fileA = (argv[idx]);
                  flags.fileCnt++;
               }
               else if (1 == flags.fileCnt)
               {
                  fileB = (argv[idx]);
                  flags.fileCnt++;
               }
               else if (2 == flags.fileCnt)
               {
                  fileC = (argv[idx]);
                  flags.fileCnt++;
               }
               else
               {
                  // With three names already taken, this prints "4-way diff not supported".
                  System.out.println((flags.fileCnt + 1) + "-way diff not supported, specify two or three file names.");
                  return 1;
               }
            }
         }
         else
         {
            //------------------------------------------------
            // Reading columns. Numeric argument.
            //------------------------------------------------
            if (0 != parseColumn(argv[idx], flags))
            {
               System.out.println(argv[idx] + ": " + "Invalid column specified.");
               return 1;
            }
            // The count advances only after a valid spec, so parseColumn always writes into the
            // next free slot.
            flags.numColumns++;
         }
      }
      // Fewer than two names fails here, before any file is opened.
      if (flags.fileCnt < 2)
      {
         System.out.println("Specify two or three file names.");
         return 1;
      }

      if (!ISPF_EFM)
      {
         // Open input file (fileA).
         if (fileA_data != null)
         {
            if (DEBUG_)System.out.println("Diffn.parseArgs: fileA_data is not NULL");
            // The data is in memory; this File only stands in for it.
            flags.fileA = new File("MEMORYA");
            flags.fileALength = fileA_data.length;
         }
         else
         {
            if (DEBUG_) System.out.println("Diffn.parseArgs:  fileA_data is NULL");
            // openFile prints its own reason before returning null.
            flags.fileA = openFile(fileA);
            if (flags.fileA == null)
              return 1;
            // The length from disk sizes the later read.
            flags.fileALength = (int)flags.fileA.length();
         }

         // Open input file (fileB).
         if (fileB_data != null)
         {
            // The data is in memory; this File only stands in for it.
              flags.fileB = new File("MEMORYB");
            flags.fileBLength = fileB_data.length;
         }
         else
         {
            flags.fileB = openFile(fileB);
            if (flags.fileB == null)
              return 1;
            flags.fileBLength = (int)flags.fileB.length();
         }

         // Only fileA and fileB can come from memory; a third file is always opened by name.
         if (flags.fileCnt == 3)
         {
            // Open input file (fileC).
            flags.fileC = openFile(fileC);
            if (flags.fileC == null)
              return 1;
            flags.fileCLength = (int)flags.fileC.length();
            if (DEBUG_) System.out.println("Diffn.parseArgs:  fileC.length() is "+fileC.length());
            if (DEBUG_) System.out.println("Diffn.parseArgs:  fileC is "+fileC);
         }
      }
      else
      {
         int r = EFMProcessFiles(flags);
         if (r != 0)
            return r;
      }
      // -c must be followed by at least one column.
      if (reading_columns != 0 && (flags.numColumns < 1))
      {
          System.out.println("Specify one or more columns.");
          return 1;
      }
      return 0;
   }
   /**
    * Stub for getting an Ispf File
    */
   protected String EFMGetFile(int fileNumber) { return null; }
   /**
    * Stub for processing files
    */
   protected int EFMProcessFiles(Flags flags) { return 0; }

   /**
    * Open Input File
    */
   private File openFile(String fileName)
   {
      File file = null;
      try
      {
        if (DEBUG_) System.out.println("Diffn.openFile: fileName=["+fileName+"]");
        file = new File(fileName);
      }
      catch (NullPointerException e) {}

      if (!file.exists())
      {
         System.out.println(fileName + ": " +
               "Unable to obtain file information.");
         return null;
      }
      if (!file.isFile())
      {
         System.out.println(fileName + ": " +
               "Specify two regular files.");
         return null;
      }
      if (!file.canRead())
            {
               System.out.println(fileName + ": " +
                     "Unable to open input file.");
               return null;
            }
      return file;
   }
   /**
    * Read files into memory, also
    * return length in bytes.
    */
   protected int readFile(File file, char[] address, int numBytes, boolean baseFile, Flags flags)
   {
      if (DEBUG_)System.out.println("\nDiffn.readFile: Enter");
      if (DEBUG_)System.out.println("Diffn.readFile: file name is "+file.getAbsolutePath());
      if (DEBUG_)System.out.println("Diffn.readFile: numBytes is "+numBytes);
      if (DEBUG_)System.out.println("Diffn.readFile: baseFile is "+baseFile);

      int bytesRead = 0;
      try{
        // The encoding is looked up per path by TPFMergeRemoteUtil, so chars are decoded according
        // to that lookup.
        String encoding =   TPFMergeRemoteUtil.getFileEncoding(file.getAbsolutePath());
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
        try
        {
          // One call may return fewer chars than asked for; at end of file it returns -1, which
          // the check below treats as empty.
          bytesRead = input.read(address, 0, numBytes);
        }
        finally
        {
          input.close();
        }
      } catch (IOException e) {
        System.out.println("\nError while reading file.\n" + e + e.getMessage());
        return 0;
      }

      if (DEBUG_) System.out.println("Diffn.readFile: read "+bytesRead+" bytes");
      if (bytesRead <= 0)
      {
        System.out.println("\nError while reading file - length is 0.\n");
        return 0;
      }
      // With -w or -t, one trailing Ctrl-Z is dropped: "ab" followed by Ctrl-Z becomes 2 chars,
      // and then the newline is written over the cleared slot.
      if ((ISBITON(flags.blankMode, 0x100) ||
              ISBITON(flags.blankMode, 0x10))
              && address[bytesRead - 1] == '\u001a')
         {
            address[bytesRead - 1] = 0;
            bytesRead--;
            if (DEBUG_)System.out.println("Diffn.readFile: Ignoring CONTROL_Z");
         }
      // Every returned buffer ends in '\n', e.g. "ab" gives a[2] = '\n' and a return of 3; a file
      // holding only Ctrl-Z comes back as a lone newline.
      if (bytesRead == 0 || address[bytesRead - 1] != '\n')
         address[bytesRead++] = '\n';
      if (baseFile)
      {
         if (DEBUG_)System.out.println("Diffn.readFile: It's a base file, so appending it to sb.");
         StringBuffer sb = new StringBuffer(bytesRead);
         sb.append(address);
      }
      return bytesRead;
   }
   /**
    * return 0 if string is a valid column spec
    * return non-zero otherwise
    */
   private int parseColumn(String column, Flags flags)
   {
      int start = 0;
      int end = 0;
      int idx;
      int len;
      String startstr, endstr;

      if (column == null)
         return 1;
      len = column.length();
      if ((idx = column.indexOf(",")) < 0)
      {
         try
         {
            start = end =  Integer.valueOf(column).intValue();
         }
         catch (NumberFormatException n)
         {
            System.out.println(n);
            return 2;
         }
      }
      else
      {
         if (len==0)
            return 3;
         if (idx == 0 || idx==len - 1)
            return 4;
         try
         {
            startstr = column.substring(0, idx);
            start =  Integer.valueOf(startstr).intValue();
         }
         catch (Exception e)
         {
           return 5;
         }
         try
         {
            endstr = column.substring(idx + 1);
            end =  Integer.valueOf(endstr).intValue();
         }
         catch (Exception e)
         {
           return 6;
         }
      }
      // Values are stored before the range check, but parseArgs only counts the slot when 0 is
      // returned.
      flags.columns[flags.numColumns][0] = start;
      flags.columns[flags.numColumns][1] = end;
      if (start<1 || end<1 || end<start)
         return 7;
      return 0;
   }
   /**
    * Print Diff usage message.
    */
   private int Usage(String progName)
   {
      System.out.println("(C)Copyright, IBM Corp., 1997,1998.  All rights reserved. Licensed Materials -");
      System.out.println("Usage: " + progName +
               " [-hltwiBnmT] fileA fileB [fileC] [-c colSpec ...]");
      return 2;
   }
   /**
    * Print Diff detail message.
    */
   private int Detail(String progName)
   {
      System.out.println("(C)Copyright, IBM Corp., 1997,1998.  All rights reserved. Licensed Materials -");
      System.out.println("Usage: " + progName +
               " [-hltwiBnmT] fileA fileB [fileC] [-c colSpec ...]\n" +

               "  -where-\n" +
               "        -h  Display this help information.\n" +
               "\n" +
               "        -l  Ignore leading blanks during compare.\n" +
               "        -t  Ignore trailing blanks during compare.\n" +
               "        -w  Ignore all blanks during compare.\n" +
               "        -i  Ignore character case during compare.\n" +
               "        -B  Ignore diffs caused by blank lines (i.e. '\\n').\n" +
               "        -n  Ignore diffs caused by '\\r\\n' and '\\n' differences.\n" +
               "        -c  Ignore character column range(s) during compare.\n" +
               "            e.g. -c 1 2 4,7 10,15 20,20\n" +
               "\n" +
               "        -m  Include move information in output (2-way only).\n" +
               "        -T  Terse output (i.e. exclude file data from output)." );
      return 2;
   }
   /**
    * Does the specified mask match pieces if the specified flags?
    * true is returned if (flags & mask) evaluates to true
    * else false is returned
    */
   protected static boolean ISBITON(int flags, int mask)
   {
       if ((flags & mask) != 0)
           return true;
       return false;
   }
   /**
    * Only the space char counts; tabs and newlines return false.
    */
   protected static boolean isspace(char ch)
   {
      if (ch == ' ')
         return true;
      return false;
   }
   /**
    * Copies the overlapping prefix into newarray and returns it; e.g. old length 3 into new length
    * 5 fills slots 0 to 2 and leaves 3 and 4 null. A null oldarray returns newarray unchanged.
    */
   protected static Object[] realloc(Object[] oldarray, Object[] newarray)
   {
      if(oldarray==null || newarray==null)
         return newarray;

      for(int i = 0; i<oldarray.length && i<newarray.length; i++)
         newarray[i] = oldarray[i];
      return newarray;
   }
   /**
    * Allocates newSize zeros and copies the prefix, so a smaller newSize drops the tail.
    */
   protected static int[] realloc(int[] oldarray, int newSize)
   {
      int[] newarray = new int[newSize];
      if(oldarray==null || newarray==null)
         return newarray;

      for(int i = 0; i<oldarray.length && i<newarray.length; i++)
         newarray[i] = oldarray[i];
      return newarray;
   }
   /**
    * Same as the int version for chars; the unfilled slots hold 0.
    */
   protected static char[] realloc(char[] oldarray, int newSize)
   {
      char[] newarray = new char[newSize];
      if(oldarray==null || newarray==null)
         return newarray;

      for(int i = 0; i<oldarray.length && i<newarray.length; i++)
         newarray[i] = oldarray[i];
      return newarray;
   }
}
