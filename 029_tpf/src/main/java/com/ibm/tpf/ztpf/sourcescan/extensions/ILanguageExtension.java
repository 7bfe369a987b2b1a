package com.ibm.tpf.ztpf.sourcescan.extensions;

import com.ibm.tpf.sourcescan.engine.results.api.IAnnotationInserter;
import com.ibm.tpf.sourcescan.engine.results.api.ISourceFileElementLocation;
import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.rules.api.IAnnotationRule;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Interface that defines all needed extensibility functionality
 * in order to add a language to the set of languages used by
 * the code scan process.  For any language to be integrated into
 * the code scan a language processor object must implement this
 * interface and be made available to the code scan process.  This
 * processor should implement all needed language specific functionality.
 * Note there is a difference between language detection/scanning and actual
 * "types" of files.  In other words, file A with language X might have multiple
 * types in it (such as macros and executable statements).  Therefore the API
 * here specifies rules that may only be applicable to a certain subset of the
 * contents of a file of a particular language.
 */
public interface ILanguageExtension 
{
    /**
     * Get a programatically unique ID for this language from
     * those of all others.
     * @return a programatically unique ID for this language from
     * those of all others.
     */
    public String       getUniqueID();
    
    /**
     * Get the human readable language name.
     * @return the human readable language name.
     */
    public String       getLanguageDisplayName();

    /**
     * Get the locations to which this language's rules may be applied.
     * @return information indicating the possible locations for this language's rules.
     */
    public Vector<ISourceFileElementLocation>  getApplicableLocations();

    /**
     * Get an optional icon decorator that represents this language.
     * @return an optional icon decorator that represents this language.
     */
    public ImageDescriptor getLanguageDecorator();

    /**
     * Adjusts the quick fix text for this language.  Languages can
     * return the text without change if they wish.
     * @param error_text the text to adjust
     * @param vec_index index of the original lines
     * @return processed error text
     */
    public String adjustQuickFixText(String error_text, int vec_index);

    /**
     * Given an array of lines, do a comment repair on these lines (depending on Language Extension)
     * @param repairedLines the list receiving the repaired lines
     * @param origLines the original lines
     * @param compiler_comment_prefix the comment prefix to use
     * @param lineRange the range of lines being repaired
     * @param seqInfo the sequence number information
     * @param translatedError whether the error is translated
     */
    public void repairLines(Vector<String> repairedLines, String[] origLines, String compiler_comment_prefix, 
							SourceFileRangeLocation lineRange, SequenceNumberInformation seqInfo, boolean translatedError);

    /**
     * Get the provided lines in commented form.
     * @param workingBuffer the lines to process
     * @param compiler_comment_prefix the comment prefix to use
     * @param seqInfo the sequence number information
     * @param languageID the language ID
     * @return the commented lines
     */
    public String[] getCommentedOriginalLines(String[] workingBuffer, String compiler_comment_prefix, SequenceNumberInformation seqInfo, String languageID);
    

    /**
     * Get all the comment rules for this platform.
     * @return the comment rules 
     */
    public IAnnotationRule[] getCommentRules();
    
    /**
     * Get the annotation insertion object 
     * @return the annotation insertion object
     */
    public IAnnotationInserter getAnnotationInserter();
}
