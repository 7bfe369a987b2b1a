package com.ibm.tpf.lpex.editor.sql.contentassist;

import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.systemz.common.editor.contentassist.AdditionalProposalContext;
import com.ibm.tpf.lpex.editor.contentassist.cpp.LpexSourceViewerWrapper2;
import com.ibm.tpf.lpex.editor.sql.EditorSQLPlugin;
import com.ibm.tpf.lpex.tpfcpp.TPFCPPParser;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.cdt.ui.text.contentassist.ContentAssistInvocationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITypedRegion;

/**
 * Calculate and add proposals to contentassist in the types: CompletionProposal or ICompletionProposal
 */
public class SQLContentAssistant {

	/**
	 * Static, so shared by every instance; set by getStatement(LpexView) when EXEC is found and
	 * read through getStartLocation.
	 */
	private static LpexDocumentLocation _start;
	private IFile _file;
	private String _statement = ""; //$NON-NLS-1$
	private int _offset;
	private List<SQLName> _declaredNames;
	private String _connectionName;
	/**
	 * Static flag reset and set by both getStatement methods; read it through isOneBlankFound
	 * right after getStatement and before any other call.
	 */
	private static boolean _oneBlank;
	private ITextViewer _viewer;
	private CPPSqlCompletionContributor _cpp;
	private LpexView _view;
	private ContentAssistInvocationContext _context;	
	
	/**
	 * Builds the context from the fields set beforehand, so the setters must be called first. A
	 * lone ":" proposal is replaced by declared names.
	 */
	public void addProposals(List<?> proposals, Class<?> proposalClass) {
		DBContentProposer proposer = new DBContentProposer();
		proposer.setStatement(_statement);
		proposer.setConnectionName(_connectionName);
		AdditionalProposalContext context = getContext();
		List<?> result = proposer.getAdditionalProposals(context, proposalClass, _viewer);
		result = replaceProposalsByDeclaredNames(result, context, proposalClass);
		((List<Object>) proposals).addAll(result);
	}

	private List<?> replaceProposalsByDeclaredNames(List<?> list, AdditionalProposalContext context, Class<?> proposalClass) {
		List<Object> result = new ArrayList<Object>();
		// Start just after the colon: invocation offset 100 with filter word ":HV" gives 98.
		int offset = context.getOffset() - context.getFilterWord().length() + 1;
		if (list != null && list.size() > 0) {
			String displayString = getDisplayString(list.get(0));
			// A single ":" proposal is dropped, and the declared names are offered in its place.
			boolean addDeclarednames = list.size() == 1 && displayString.trim().equals(":"); //$NON-NLS-1$
			if (!addDeclarednames) {
				result.addAll(list);
			}
			if (addDeclarednames || (list.size() == 0 && context.getFilterWord().equals(""))) { //$NON-NLS-1$
				result.addAll(getDeclaredNamesProposals(getLastWord(_statement), proposalClass, offset));
			}
		} else 
			if (context.getFilterWord().startsWith(":")) { //$NON-NLS-1$
				result.addAll(getDeclaredNamesProposals(getLastWord(_statement), proposalClass, offset));
			}

		return result;
	}

	private String getDisplayString(Object proposal) {
		if (proposal instanceof ICompletionProposal) {
			return ((ICompletionProposal)proposal).getDisplayString();
		} else
		if (proposal instanceof org.eclipse.jface.text.contentassist.ICompletionProposal) {
			return ((org.eclipse.jface.text.contentassist.ICompletionProposal)proposal).getDisplayString();
		}
		return null;
	}

	/**
	 * The prefix must not be empty. Its first character, the colon, is dropped before matching, so
	 * ":" alone matches every name. Names from the list are built only for CompletionProposal;
	 * when the list is null, the C++ contributor supplies them.
	 */
	private List<Object> getDeclaredNamesProposals(String prefix, Class<?> proposalClass, int offset) {
		List<Object> result = new ArrayList<Object>();
		if (_declaredNames != null) {
			boolean empty = prefix.trim().substring(1).length() == 0;
			for (SQLName name: _declaredNames) {
				if (empty || name.getString().startsWith(prefix.substring(1))) {
					String replacementString = ":" + name.getString(); //$NON-NLS-1$
					if (proposalClass.equals(CompletionProposal.class)) {
						result.add(new CompletionProposal(replacementString, -prefix.length(), prefix.length(), 0, name.getImageDescriptor().createImage(), replacementString, null, name.getAdditionalProposalInfo()));
					}		
				}
			}
		} else
		if (_cpp != null) {
			List<CCompletionProposal> names = _cpp.getDeclaredNames(_view, _context);
			for (CCompletionProposal p: names) {
				if (_viewer instanceof LpexSourceViewerWrapper2) {
					result.add(new LpexCCompletionProposal(p.getReplacementString(),
											               offset,
											               p.getReplacementLength(),
											               p.getImage(),
											               p.getDisplayString(),
											               p.getRelevance(),
											               (LpexSourceViewerWrapper2)_viewer));
				} else {
					result.add(new CCompletionProposal(p.getReplacementString(), offset, p.getReplacementLength(), p.getImage(), p.getDisplayString(), p.getRelevance()));	
				}
			}
		}
		
		return result;
	}

	private AdditionalProposalContext getContext() {
		AdditionalProposalContext result = new AdditionalProposalContext();
		result.setInputFile(_file);
		result.setEmbeddedLanguage("SQL"); //$NON-NLS-1$
		result.setFilterWord(getLastWord(_statement));
		result.setOffset(_offset);		
		
		return result;
	}

	/**
	 * Returns the word before the cursor, cut at the last blank, comma or colon. "SELECT A,:HV"
	 * gives ":HV", "SELECT COL" gives "COL", and a trailing blank gives "".
	 */
	public String getLastWord(String statement) {
		if (statement.endsWith(" ")) { //$NON-NLS-1$
			// white space is last char show empty word
			return ""; //$NON-NLS-1$
		}
		
		// split using " "
		String[] words = statement.split(" "); //$NON-NLS-1$
		
		// split using ","
		words = words[words.length - 1].split(",", -1); //$NON-NLS-1$ //$NON-NLS-2$
		
		// word does not have ":" char
		int index = words[words.length -1].lastIndexOf(':');
		if (index == -1) {
			return words[words.length -1];
		}

		// word has ":" char
		return words[words.length -1].substring(index);
	}

    /**
     * Set the IFile of the editor
     *
     * @param file - IFile
     */	
	public void setFile(IFile file) {
		this._file = file;
	}

    /**
     * Set the statement
     *
     * @param statement - statement
     */		
	public void setStatement(String statement) {
		this._statement = statement;
	}

    /**
     * Set the SQL offset
     *
     * @param offset - offset
     */		
	public void setOffset(int offset) {
		this._offset = offset;
	}

    /**
     * Set the sql declared names
     *
     * @param declaredNames - declared names
     */		
	public void setDeclaredNames(List<SQLName> declaredNames) {
		this._declaredNames = declaredNames;
	}

	/**
     * Set the connection name
     *
     * @param connectionName - connection name
     */		
	public void setConnectionName(String connectionName) {
		this._connectionName = connectionName;
	}

    /**
     * convert a statement to a string
     *
     * @param lpexView - LPEX view
     * @return the statement
     */	
	public static String getStatement(LpexView lpexView) {
		final String fEXEC = "EXEC"; //$NON-NLS-1$
		final String fSQL = "SQL"; //$NON-NLS-1$
		LpexParser p = lpexView.parser();
		if (p instanceof LpexCommonParser) {		
			LpexCommonParser parser = (LpexCommonParser) p; 

			// retrieve original cursor
			LpexDocumentLocation cursor = lpexView.documentLocation();
			
			// calculate the first statement line
			int element = cursor.element;
			// Walks back to the first line of the statement: for C++ only through backward-link
			// elements, for assembler only while the previous line is continued.
			while (lpexView.show(element) == false && element > 0) {
				// For C++ code, stop unless the element is a backward link
				long CLASS_BWDLINK = 0L;
				if (parser instanceof TPFCPPParser) {
					CLASS_BWDLINK = lpexView.classMask(TPFCPPParser.CLASS_BWDLINK);
					if ((lpexView.elementClasses(element) & CLASS_BWDLINK) != 0) {
					   // do nothing
					} else {
						break;
					}
				}
				
				int oldElement = element;
				// search for the previous visible element
				element -= 1;
				while (lpexView.show(element) == true && element > 0) {
					element -= 1;	// skip hidden elements
				}

				// for assembler, stop if the previous element is not continued
				if (parser instanceof TPFHLAsmParserExtended) {
					if (((TPFHLAsmParserExtended)parser).isContinuedElement(element) == false) {
						element = oldElement;
						break;
					}
				}
			}            
            
            // reset to the first element if no previous element was found
            if (element == 0) {
                element = 1;
            }

			// initialize all the structures
			StringBuilder statement = new StringBuilder();
			int position = 1;
			String lineText = lpexView.elementText(element);
			String lineStyle = lpexView.elementStyle(element);
			boolean sqlFound = false;
			boolean execFound = false;
			boolean finished = false;
			// Reset first, so a flag from an earlier call is not carried over.
			_oneBlank = false;
			
			// calculate the current statement
			LpexDocumentLocation loc = new LpexDocumentLocation(element, position);
			while (finished == false) {
				String token = parser.getToken(loc);
				// EXEC and SQL count only past column 1, so a label in column 1 is not taken as a
				// keyword.
				if (execFound == false && token != null && loc.position > 1 && token.equals(fEXEC)) {
					// Copied, since loc keeps moving.
					_start = new LpexDocumentLocation(loc);
					execFound = true;
				} else		
				if (sqlFound == false && token != null && loc.position > 1 && token.equals(fSQL)) {					
					sqlFound = true;
				} else
				if (sqlFound && execFound) {										
					// not comment
					if (token != null && parser.getCommentStyleCharacters().indexOf(lineStyle.charAt(loc.position-1)) == -1) {	

						if (statement.length() > 0 && !token.equals(",") &&  statement.charAt(statement.length() -1) != ',') { //$NON-NLS-1$
							statement.append(' ');
						}
						
						// final Sql
						if (loc.element == cursor.element && (loc.position + token.length()) >= cursor.position) {
							if (loc.position >= cursor.position) {
								return statement.toString();
							} else {
								String leftToken = token.substring(0, cursor.position - loc.position);
								statement.append(leftToken);
							}
						} else {
							statement.append(token);
						}
					}
				}
					
				// calculate max column
				int end = Math.min(lineText.length(), 72);
				
				// reposition the cursor 
				if (token == null) {
					loc.position += 1;
				} else {
					loc.position += token.length();
				}

				// verify exit statement condition
				if ((loc.position > cursor.position || loc.position > end) && loc.element == cursor.element) {
					// verify if have to append one blank FLAG
					_oneBlank |= loc.position > end && cursor.position - loc.position > 0;
					break;
				}
				
				// verify if this is a white space
				while ((loc.position -1 < end) && Character.isWhitespace(lineText.charAt(loc.position -1))) {
					loc.position += 1;
					// verify if have to append one blank FLAG
					if (execFound && sqlFound && (loc.position <= cursor.position)) {
						_oneBlank = true;
					}
				}
			
				// if this is the current cursor position
				if (token != null && (loc.element == cursor.element && loc.position >= cursor.position)) {
					
					// if not end of line
					if (token == null || cursor.position > 1 && lineText.length() > cursor.position && lineText.charAt(cursor.position -2) == ' ' || (cursor.position > lineText.length() + 1)) {
						statement.append(' ');
					}
					
					finished = true;
					continue;
				}
				
                // column outside valid area
                if (loc.position > end) {
                    loc.position = 1;

                    // process an assembly continuation
                    if (parser instanceof TPFHLAsmParserExtended) {
                        if (((TPFHLAsmParserExtended)parser).isContinuedElement(loc.element) == true) {
                            loc.element += 1;
                            
                            // We found a link, now find the last element in the link
                            while (lpexView.show(loc.element) && loc.element <= lpexView.elements()) {
                            	loc.element += 1;
                            }
                            
                            // if this is the last line
                            if (loc.element > lpexView.elements()) {
                                finished = true;
                                continue;
                            }
                            
                            // new location
                            lineText = lpexView.elementText(loc.element);
                            lineStyle = lpexView.elementStyle(loc.element);                             
                            continue;
                        } else {
                            finished = true;
                            continue;
                        }
                    }
                    
                    // process a C Preprocessor continuation
                    if (parser instanceof TPFCPPParser) {                        
                        // This handles the case where the current element is
                        // a standard FWDLINK 
                        final long CLASS_FWDLINK = lpexView.classMask(TPFCPPParser.CLASS_FWDLINK);
                        
                        if ((lpexView.elementClasses(element) & CLASS_FWDLINK) > 0) {

                            loc.element += 1;

                            // We found a link, now find the last element in the link
                            while (lpexView.show(loc.element) && loc.element <= lpexView.elements()) {
                                loc.element += 1;
                            }

                            // if this is the last line
                            if (loc.element > lpexView.elements()) {
                                finished = true;
                                continue;
                            }
                            
                            lineText = lpexView.elementText(loc.element);
                            lineStyle = lpexView.elementStyle(loc.element);

                            continue;
                        } else {
                            finished = true;
                            continue;
                        }
                    }                   
                }
			}
			
			return statement.toString();
		}
		
		return ""; //$NON-NLS-1$
	}

    /**
     * Return the cursor start location of SQl statement
     *
     * @return  the cursor start location of SQl statement
     */	
	public static LpexDocumentLocation getStartLocation() {
		return _start;
	}

    /**
     * Set the text viewer
     *
     * @param viewer - LPEX text viewer
     */	
	public void setViewer(ITextViewer viewer) {
		this._viewer = viewer;
	}

	public void setCPPDeclaredNames(CPPSqlCompletionContributor cpp) {
		this._cpp = cpp;
	}

	public void setView(LpexView view) {
		this._view = view;
	}

	public void setContext(ContentAssistInvocationContext context) {
		this._context = context;
	}

	public static boolean isOneBlankFound() {
		return _oneBlank;
	}

	/**
	 * C/C++ version. Joins partitions of the secondary-language partitioning backward until the
	 * text starts with "EXEC ", then returns what follows "SQL " and sets the blank flag; "EXEC
	 * SQL SELECT" gives "SELECT". Returns null when the document lacks IDocumentExtension3 or on
	 * any error, which is logged.
	 */
	public static String getStatement(ContentAssistInvocationContext context) {
		try {
			IDocument doc = context.getDocument();
			if (doc instanceof IDocumentExtension3 == false) return null;

			// initialize block statement scanner
			_oneBlank = false;
			int offset = context.getInvocationOffset();
			ITypedRegion region = ((IDocumentExtension3) doc).getPartition(
					  "__c_secondary_language_partitioning",  //$NON-NLS-1$
					  context.getInvocationOffset(),
					  false);
			StringBuilder statement = new StringBuilder(doc.get(region.getOffset(), offset - region.getOffset()));
			
			// while not found the EXEC TOKEN and have characters to read
			while (statement.toString().startsWith("EXEC ") == false && offset > -1) { //$NON-NLS-1$
				// calculate last region
				offset = region.getOffset();
				region = ((IDocumentExtension3) doc).getPartition(
						  "__c_secondary_language_partitioning",  //$NON-NLS-1$
						  region.getOffset() - 1,
						  false);
				
				// Earlier partitions are trimmed and joined with a single blank.
				statement.insert(0, doc.get(region.getOffset(), offset - region.getOffset()).trim() + " "); //$NON-NLS-1$
			}
			
			// have characters to remove? (append one blank included)
			int sql = statement.indexOf("SQL"); //$NON-NLS-1$
			// indexOf finds the first "SQL". The text is returned whole when no whitespace follows
			// it.
			if (sql > -1 && statement.length() > sql + 3 && Character.isWhitespace(statement.charAt(sql + 3))) {
				_oneBlank = true;
				return statement.substring(sql + 4);
			}
			
			// return the statement
			return statement.toString();
		} catch (Exception e) {
			EditorSQLPlugin.logError("Unexpected error calculating current statement", e); //$NON-NLS-1$
		}
		return null;
	}
}
