package com.ibm.tpf.merge.core;

import org.eclipse.osgi.util.NLS;

/**
 * Resource Bundle used to access externalized strings.
 */
public class Resources extends NLS
    {

    /** name of the bundle file that contains the strings to include in this class */
    private static final String BUNDLE_NAME = "com.ibm.tpf.merge.core.coreResources";

    // ---- The following strings are specific to TPFMergeDialogParams

    /** message for invalid directory */
    public static String MergeDialogParams_0;

    /** message for invalid file */
    public static String MergeDialogParams_1;

    /** message for invalid file/directory */
    public static String MergeDialogParams_2;

    /** message for empty configuration file field */
    public static String MergeDialogParams_3;

    /** message for valid configuration file */
    public static String MergeDialogParams_4;

    /** message for invalid configuration file */
    public static String MergeDialogParams_5;

    /** message to specify the session file path */
    public static String MergeDialogParams_6;

    /** message for valid directory */
    public static String MergeDialogParams_7;

    /** message for valid file */
    public static String MergeDialogParams_8;

    // ---- The following strings are specific to OutputSaver

    /** file already exists message */
    public static String OutputSaver_0;

    /** You lack write permission on specified file message */
    public static String OutputSaver_1;

    /** file name can not be null error message */
    public static String OutputSaver_10;

    /** parent name can not be null error message */
    public static String OutputSaver_11;

    /** file does not exist error message */
    public static String OutputSaver_12;

    /** parent does not exist error message */
    public static String OutputSaver_13;

    /** can not create parent directory error message */
    public static String OutputSaver_14;

    /** can not parent create directories error message */
    public static String OutputSaver_15;

    /** parent can not be a file error message */
    public static String OutputSaver_16;

    /** You lack write permission on specified directory message */
    public static String OutputSaver_2;

    /** success creating file message */
    public static String OutputSaver_3;

    /** file could exist message */
    public static String OutputSaver_4;

    /** file can not exist message */
    public static String OutputSaver_5;

    /** file may exist message */
    public static String OutputSaver_6;

    /** must specify a file message */
    public static String OutputSaver_7;

    /** starting to test file message */
    public static String OutputSaver_8;

    /** finished testing file message */
    public static String OutputSaver_9;

    /** file name can not be null error message */
    public static String OutputSaver_30;

    /** parent name can not be null error message */
    public static String OutputSaver_31;

    // ---- The following strings are specific to TPFMergeStoreSession

    public static String TPFMergeStoreSession_1;
   
    // ---- The following strings are specific to TPFMerge

    public static String TPFMerge_0;

    /**
     * NLS.initializeMessages in the static block fills each public static String field from the
     * bundle key with exactly the same name. Renaming a field here means renaming its key in the
     * properties file too. Declaration order has no effect on lookup. These follow string order,
     * which is why _10 comes right after _1.
     */
    public static String TPFMerge_1;

    public static String TPFMerge_10;

    public static String TPFMerge_11;

    public static String TPFMerge_12;

    public static String TPFMerge_13;

    public static String TPFMerge_14;

    public static String TPFMerge_15;

    public static String TPFMerge_16;

    public static String TPFMerge_17;

    public static String TPFMerge_18;

    public static String TPFMerge_19;

    public static String TPFMerge_2;

    public static String TPFMerge_20;

    public static String TPFMerge_21;

    public static String TPFMerge_3;

    public static String TPFMerge_4;

    public static String TPFMerge_5;

    public static String TPFMerge_7;

    public static String TPFMerge_8;

    public static String TPFMerge_9;

    // ---- The following strings are specific to TPFMergeException

    public static String TPFMergeException_0;

    /**
     * Each field must stay public, static and not final. NLS assigns the values reflectively when
     * the class is first loaded, and it could not set a final field.
     */
    public static String TPFMergeException_1;

    public static String TPFMergeException_10;

    public static String TPFMergeException_11;

    /**
     * The descriptive suffixes are part of the key name as they stand. Callers refer to these
     * fields by name, so the bundle keys must match them in spelling and case.
     */
    public static String TPFMergeException_FirstInputDir_DNE;

    public static String TPFMergeException_SecondInputDir_DNE;

    public static String TPFMergeException_ThirdInputDir_DNE;

    public static String TPFMergeException_OutputDir_DNE;

    public static String TPFMergeException_FirstInputFile_DNE;

    public static String TPFMergeException_SecondInputFile_DNE;

    public static String TPFMergeException_ThirdInputFile_DNE;

    public static String TPFMergeException_OutputFile_DNE;

    public static String TPFMergeException_SaveSessionFile_DNE;

    /**
     * In each _Same name the two roles appear in a fixed order. The bundle key must use that same
     * order, because the reversed name would be a different key and would not be filled.
     */
    public static String TPFMergeException_FirstAndSecondInput_Same;

    public static String TPFMergeException_FirstAndThirdInput_Same;

    public static String TPFMergeException_SecondAndThirdInput_Same;

    public static String TPFMergeException_FirstInputAndOutput_Same;

    public static String TPFMergeException_SecondInputAndOutput_Same;

    public static String TPFMergeException_ThirdInputAndOutput_Same;

    public static String TPFMergeException_ThirdInputAndSession_Same;

    public static String TPFMergeException_SecondInputAndSession_Same;

    public static String TPFMergeException_FirstInputAndSession_Same;

    public static String TPFMergeException_OutputAndSession_Same;

    /**
     * A field with no matching key in the bundle is not filled with its intended text, so every
     * field added here needs an entry in the properties file.
     */
    public static String TPFMergeException_FirstInputDir_NotReadable;

    public static String TPFMergeException_SecondInputDir_NotReadable;

    public static String TPFMergeException_ThirdInputDir_NotReadable;

    public static String TPFMergeException_OutputDir_NotReadable;

    public static String TPFMergeException_FirstInputFile_NotReadable;

    public static String TPFMergeException_SecondInputFile_NotReadable;

    public static String TPFMergeException_ThirdInputFile_NotReadable;

    public static String TPFMergeException_OutputFile_NotReadable;

    public static String TPFMergeException_SaveSessionFile_NotReadable;

    public static String TPFMergeException_FirstInputDir_NotWritable;

    public static String TPFMergeException_SecondInputDir_NotWritable;

    public static String TPFMergeException_ThirdInputDir_NotWritable;

    public static String TPFMergeException_OutputDir_NotWritable;

    public static String TPFMergeException_FirstInputFile_NotWritable;

    public static String TPFMergeException_SecondInputFile_NotWritable;

    public static String TPFMergeException_ThirdInputFile_NotWritable;

    public static String TPFMergeException_OutputFile_NotWritable;

    public static String TPFMergeException_SaveSessionFile_NotWritable;

    public static String TPFMergeException_FileInFirstInputDir_NotReadable;

    public static String TPFMergeException_FileInSecondInputDir_NotReadable;

    public static String TPFMergeException_FileInThirdInputDir_NotReadable;

    public static String TPFMergeException_FileInOutputDir_NotReadable;

    /**
     * A numbered field placed between the named groups works like any other. Only the field name
     * links it to its text.
     */
    public static String TPFMergeException_2;

    public static String TPFMergeException_FileInFirstInputDir_NotWritable;

    public static String TPFMergeException_FileInSecondInputDir_NotWritable;

    public static String TPFMergeException_FileInThirdInputDir_NotWritable;

    public static String TPFMergeException_FileInOutputDir_NotWritable;

    public static String TPFMergeException_3;

    public static String TPFMergeException_4;

    public static String TPFMergeException_5;

    public static String TPFMergeException_6;

    public static String TPFMergeException_7;

    public static String TPFMergeException_8;

    public static String TPFMergeException_9;

    public static String TPFMergeException_31;

    public static String TPFMergeException_FirstInputMustBeADir;

    public static String TPFMergeException_SecondInputMustBeADir;

    public static String TPFMergeException_ThirdInputMustBeADir;

    public static String TPFMergeException_OutputMustBeADir;

    /** The static block that sets up the nls strings. */
    static {

        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Resources.class);
    }

    /**
     * Hidden constructor to prevent instantiation.
     */
    private Resources()
        {
        // The constructor is private and every member is static, so the strings are read straight
        // from the fields and no instance is ever created. The fields hold their text only once
        // the class has loaded, because the static initializer runs first.
        super();
        }

	}
