package com.ibm.tpf.core.builders;

/**
 * For given JCL file contents, if it has OUTPUT DD statement, parse into DCB, SPACE, UNIT, and DISP;
 * e.g, DCB=(RECFM=VBS),SPACE=(200,(100,10),RLSE),
 * UNIT=(&MYUNIT,1),DISP=(MOD,DELETE)
 *
 */
public class TPFOUTPUTParser {
    /**
     * Placeholder with all eleven colons; parse() always overwrites it before returning.
     */
    private String sOUTPUT = " :::::::::::";
    private final String tagStart = "//";
    // use empty spaces before and after the DD to guard against words that
    // might contain embedded DD
    private final String tagDD = " DD ";
    private final String sComma = ",";
    private final String sColon = ":";
    private final String sLeftBracket = "(";
    private final String sRightBracket = ")";
    private final String tagSPACE = "SPACE=(";
    private final String tagUNIT = "UNIT=";
    private final String tagDISP = "DISP=";

    private String sFileContents = "";

    public TPFOUTPUTParser(String sFileContents) {
        this.sFileContents = sFileContents;
    }

    public String parse() {
        String partOUTPUT = this.sFileContents;

        // Reset on every call, so parse() can run more than once. The result is always 11
        // colon-terminated fields after this prefix, in a fixed order: 3 DCB, 3 SPACE, UNIT, 3
        // DISP. For DCB=(RECFM=VBS),SPACE=(200,(100,10),RLSE),UNIT=(&MYUNIT,1),DISP=(MOD,DELETE)
        // the result is " :VBS:::200:100:10:&MYUNIT:MOD:DELETE::".
        sOUTPUT = " :";

        extractDCB(partOUTPUT, "RECFM=");
        extractDCB(partOUTPUT, "LRECL=");
        extractDCB(partOUTPUT, "BLKSIZE=");

        if (!extractSPACE(partOUTPUT))
            appendOUTPUT(":::");

        if (!extractUNIT(partOUTPUT))
            appendOUTPUT(":");
        if (!extractDISP(partOUTPUT))
            appendOUTPUT(":::");

        return sOUTPUT;
    }

    private void extractDCB(String partOUTPUT, String option) {
        String sDCB = "";
        // if no DCB found, just append ":"...
        int index = partOUTPUT.indexOf(option);
        if (index > 0) {
            sDCB = partOUTPUT.substring(index);
            // The value runs up to the next comma, so "VBS)," leaves "VBS)" and the next step
            // strips the bracket.
            sDCB = sDCB.substring(option.length(), sDCB.indexOf(sComma) == -1 ? sDCB.length() : sDCB.indexOf(sComma));
            if (sDCB == null)
                sDCB = "";
        }
        if (sDCB.endsWith(sRightBracket))
            sDCB = sDCB.substring(0, sDCB.length() - 1);
        appendOUTPUT(sDCB + sColon);
    }

    private boolean extractSPACE(String partOUTPUT) {
        /*
        exampleS of SPACE:
            SPACE=(200,(100,10),RLSE),
            SPACE=(3330,(36580,9000),CONTIG,
            SPACE=(80,(100,10)),RLSE,
         */
        String sSPACE = "";
        // Every search takes the first match anywhere in the contents, not only within one DD
        // statement.
        int index = partOUTPUT.indexOf(tagSPACE);
        if (index == -1)
            return false;

        sSPACE = partOUTPUT.substring(index + tagSPACE.length());
        index = sSPACE.indexOf(sRightBracket);
        if (index == -1) {
            // valid SPACE should have closing "));
            return false;
        }
        // Cut at the first ")", which closes the inner primary/secondary pair. For
        // (200,(100,10),RLSE) this leaves "200,(100,10".
        sSPACE = sSPACE.substring(0, index);
        // remove bracket and space
        sSPACE = sSPACE.replace(sLeftBracket.charAt(0), ' ').trim();
        // remove RLSE and everything after it
        index = sSPACE.indexOf("RLSE");
        // Only reached when RLSE comes before any ")", e.g. (TRK,5,RLSE) gives "TRK,5,", whose
        // empty third part still yields a colon.
        if (index != -1)
            sSPACE = sSPACE.substring(0, index);
        // sSPACE is finally something like 100,200,100

        // Now return a dedicated string that has three colons in it...
        addThreeSubParameters(sSPACE);
        return true;
    }

    /**
     * Always appends exactly three colons. Missing parts become empty fields, so "" gives ":::"
     * and "MOD,DELETE" gives "MOD:DELETE::". Anything after a third comma is dropped.
     */
    private void addThreeSubParameters(String sParameters) {
        // break into 3 sub-parameters and add to sum
        for (int i = 0; i < 3; i++) {
            int index = sParameters.indexOf(sComma);

            if (index == -1) {
                appendOUTPUT(sParameters);

                // Just add the rest of colons...
                for (int j = 0; j < 3 - i; j++) {
                    appendOUTPUT(sColon);
                }
                return;
            }

            appendOUTPUT(sParameters.substring(0, index) + sColon);
            sParameters = sParameters.substring(index + 1).trim();
        }
    }

    private boolean extractDISP(String partOUTPUT) {
        /*
            DISP=(MOD,DELETE),
            DISP=(MOD,PASS,DELETE),
            DISP=(MOD,PASS,DELETE),SPACE=(CYL,(10,5))
            DISP=MOD,
            DISP=NEW,
         */
        String sDISP = partOUTPUT;
        int index = sDISP.indexOf(tagDISP);
        if (index == -1)
            return false;

        sDISP = sDISP.substring(index + tagDISP.length());
        if (sDISP.startsWith(sLeftBracket)) {
            // ( ... )
            sDISP = sDISP.substring(1);
            // find the first closing parenthesis
            index = sDISP.indexOf(sRightBracket);
            if (index == -1)
                // invalid sytanx
                return false;

            sDISP = sDISP.substring(0, index);
        } else {
            // need to find a sComma to close it!
            index = sDISP.indexOf(sComma);
            // Unbracketed DISP=NEW with no following comma keeps the whole remaining text.
            if (index != -1)
                sDISP = sDISP.substring(0, index);
        }
        // sDISP is something like:
        // MOD,DELETE
        // MOD,PASS,DELETE

        // Now return a dedicated string that has three colons in it...
        addThreeSubParameters(sDISP);
        return true;
    }

    private boolean extractUNIT(String partOUTPUT) {
        /*
            UNIT=(UTIL33,1),
            UNIT=&MYUNIT,
            UNIT=UTIL,
         */
        String sUNIT = "";
        int index = partOUTPUT.indexOf(tagUNIT);
        if (index == -1)
            return false;

        sUNIT = partOUTPUT.substring(index + tagUNIT.length());
        if (sUNIT.startsWith(sLeftBracket)) {
            // ( ... )
            index = sUNIT.indexOf(sRightBracket);
            if (index == -1)
                // invalid sytanx
                return false;

            sUNIT = sUNIT.substring(1, index);

            // then need to make sure not extract something like (XXX,1)
            index = sUNIT.indexOf(sComma);
            if (index != -1)
                sUNIT = sUNIT.substring(0, index);
        } else {
            // need to find a sComma to close it!
            index = sUNIT.indexOf(sComma);
            if (index != -1)
                sUNIT = sUNIT.substring(0, index);
        }

        // sUNIT is something like:
        // XXXX
        appendOUTPUT(sUNIT + ":");
        return true;
    }

    private void appendOUTPUT(String incremental) {
        sOUTPUT = sOUTPUT + incremental;
    }

}
