package com.ibm.tpf.autocomment.profile;

import java.util.Vector;

import org.eclipse.jface.text.IDocument;

/**
 * CommentStyle is a class that defines a set of comment syntaxes.  It allows
 * the comment syntaxes to be retrieved using a single call and compared
 * without getting each one individually.
 */
public class CommentStyle {
    
    /**
     * Order matters: equals compares syntaxes position by position.
     */
    Vector<CommentSyntax> comment_syntaxes = new Vector<>();
    
    public CommentStyle() {
        super();
    }
    
    /**
     * Copy constructor
     */
    public CommentStyle(CommentStyle original) {
    	//Copy each Comment Syntax
    	for (int i = 0; i < original.comment_syntaxes.size(); i++) {
    		// Each syntax is copied, so changing the copy's syntaxes never changes the original's.
    		comment_syntaxes.addElement(new CommentSyntax(original.comment_syntaxes.elementAt(i)));   		
    	}
    }

    public void addCommentSyntax(CommentSyntax cs) {
        comment_syntaxes.addElement(cs);
    }
    
    /**
     * Determines if a line of code contains only a comment or not, according to
     * any of the comment syntaxes.
     * @param line
     * @param line_number
     * @param view
     * @return
     */
    public boolean isLineCommentOnly(String line, int line_number, IDocument view) {
        // Just search each of the comment syntaxes to determine if it is a comment
        boolean is_comment_only = false;
        
        // One matching syntax is enough; null entries are skipped rather than treated as a
        // mismatch.
        for (int i = 0; i < comment_syntaxes.size(); i++) {
            CommentSyntax cs = comment_syntaxes.elementAt(i);
            if ((cs != null) && cs.lineIsCommentOnly(line, line_number, view)) {
                is_comment_only = true;
                break;
            }
        }
        return is_comment_only;
    }
    
    /**
     * Two styles are equal only if they have the same number of syntaxes, equal at each index. The
     * same syntaxes in a different order do not match.
     */
    public boolean equals(CommentStyle right_hand) {
        boolean same = false;
        
        if(right_hand == null) {
            return same;
        }
        
        if (comment_syntaxes.size() != right_hand.comment_syntaxes.size()) {
            return same;
        }
        
        same = true;  //start by assuming same is true, then check for an inequality
        
        for (int i = 0; i < comment_syntaxes.size(); i++) {
            CommentSyntax left = comment_syntaxes.elementAt(i);
            CommentSyntax right = right_hand.comment_syntaxes.elementAt(i);
            if (!left.equals(right)) {
                same = false;
                break;
            }
        }
        
        return same;
        
    }
    
    public Vector<CommentSyntax> getAllSyntaxes() {
        
    	// Returns copies, so a caller editing the returned syntaxes does not change this style.
    	Vector<CommentSyntax> all_syntaxes = new Vector<CommentSyntax>();
        
        if (comment_syntaxes != null) {
            for (int i = 0; i < comment_syntaxes.size(); i++) {
            	all_syntaxes.addElement(new CommentSyntax(comment_syntaxes.elementAt(i)));
            }
            return all_syntaxes;
        }
        return all_syntaxes;
    }
    
    /**
     * The old list is cleared first, so passing null leaves the style with no syntaxes. Incoming
     * entries are copied, so the caller's later edits have no effect.
     */
    public void setAllSyntaxes(Vector<CommentSyntax> syntax_list) {
    	//Make a copy of the incoming list
        comment_syntaxes.removeAllElements();
        if (syntax_list != null) {
            for (int i = 0; i < syntax_list.size(); i++) {
            	comment_syntaxes.add(new CommentSyntax(syntax_list.elementAt(i)));
                }
            return;
        }
    }

    /**
     * Determines whether or not a line has a continued comment
     * @param line
     * @param line_num
     * @param document
     * @return
     */
    public boolean hasContinuedComment(String line, int line_num, IDocument document) {
    	
        boolean result = false;
        
        // Stops at the first syntax that reports a continued comment; null entries are skipped.
        for (int i = 0; (i < comment_syntaxes.size()) && !result; i++) {
            CommentSyntax cs = comment_syntaxes.elementAt(i);
            if ((cs != null) && cs.hasContinuedComment(line, line_num, document)) {
                result = true;
            }
        }
        
        return result;
    }  
}
