package com.ibm.tpf.merge.core;

import java.io.File;

/**
 *   This class contains general status about compare-processing.
 */
class Flags implements IMergeCoreConstants
 {
  int blankMode;                        // What we do with blanks.
  int caseMode;                         // Is case significant?

  public Flags()
   {
   }

  /**
   * Each row is an inclusive [start, finish] pair. Only the first numColumns rows are read, so
   * numColumns must stay at or below MAXCOLUMNS.
   */
  int columns[][] = new int[MAXCOLUMNS][2];    // Start and finish columns
  int numColumns;                       // Number of column ranges.
  File fileA, fileB, fileC;             // Three files being merged.
  int fileALength;                      // Length of File A in lines.
  int fileBLength;                      // Length of File B in lines.
  int fileCLength;                      // Length of File C in lines.
  int fileCnt;                          // Number of files.
  int moves;                            // How to handle moved lines.
  int blanks = 1;                       // How to handle blank lines.
  boolean terse;                        // Should messages be terse?
  int crlf;                             // CR and LF at end of lines? in file A
  int debug;                            // Information about certain steps
                                        // in the diff process
 /*************************************************************
  *  If the given column is inside a ignore range
  *  then it is ignored and this will return true.
  *  Otherwise, it returns false.
  *************************************************************/
  protected boolean ignoreColumnFLAGS(
                             int column )
   {
    // Ranges may overlap or come in any order, and the first range that holds the column decides.
    // With {5,10}, column 10 is ignored and column 11 is not.
    for (int i = 0; i < numColumns; i++)   /* For all column ranges.     */
     {
      if (columns[i][0] <= column &&
          column <= columns[i][1])
       {
        return true;                    /* Column is ignored.            */
       }
     }
    return false;                       /* Column is not ignored.        */
   }

 /*************************************************************
  *  Convert flags to a string.
  *************************************************************/
  public String toString()
   {
    // fileA, fileB and fileC must all be set, because each one's absolute path is read here.
    String flagString = "\n    File name A: " + fileA.getAbsolutePath() +
                        "\n    File name B: " + fileB.getAbsolutePath() +
                        "\n    File name C: " + fileC.getAbsolutePath() +
                        "\n    Length of FileA: " + fileALength +
                        "\n    Length of FileB: " + fileBLength +
                        "\n    Length of FileC: " + fileCLength +
                        "\n    blanks: " + blanks +
                        "\n    moves: " + moves +
                        "\n    fileCnt: " + fileCnt +
                        "\n    crlf: " + crlf +
                        "\n    terse: " + terse;
    // Starts with a space and each name adds a trailing one. blankMode 0x101 gives "
    // IGNORE_BLANK_ALL IGNORE_BLANK_LEADING ", and no bits give " ".
    String blankType = " ";
    if ( Diffn.ISBITON(blankMode,IGNORE_BLANK_ALL))
           blankType += "IGNORE_BLANK_ALL ";
    if ( Diffn.ISBITON(blankMode,IGNORE_BLANK_LEADING))
           blankType += "IGNORE_BLANK_LEADING ";

    if ( Diffn.ISBITON(blankMode,IGNORE_BLANK_TRAILING))
           blankType += "IGNORE_BLANK_TRAILING ";
    flagString += "\n    blankMode is: " + blankType;
    // IGNORE_CASE has the same value as IGNORE_BLANK_LEADING, so it is tested only against
    // caseMode.
    if ( Diffn.ISBITON(caseMode,IGNORE_CASE) )
      flagString += "\n    caseMode is NOT case-sensitive";
    else
      flagString += "\n    caseMode is case-sensitive";
    // Multiple-blank handling is a blankMode bit, but it is reported on its own line rather than
    // in the list above.
    if ( Diffn.ISBITON(blankMode,IGNORE_MULTIPLE_BLANKS) )
      flagString += "\n    multiple blanks are ignored";
    else
      flagString += "\n    multiple blanks are not ignored";
    return flagString;
   }
 }
