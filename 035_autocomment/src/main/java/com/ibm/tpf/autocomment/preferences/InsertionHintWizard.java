/*
 * Runs a sequence of yes/no questions about where and how a comment is inserted, and turns the
 * answers into insertion settings. Each answer goes through registerAnswer, which rewrites the
 * eight answer-state fields as a decision tree and marks questions that no longer apply as not
 * relevant. modifyPagesToShow then flags the matching pages and refreshes the dialog buttons.
 * canFinish allows finishing once no answer field is still pending, and performFinish derives
 * insertion position 1 to 6, alignment, duplicate, end-insertion and overtype options from those
 * fields. Callers read the results through the getters, checking getExitSuccess first, since it
 * only becomes true in performFinish.
 */
package com.ibm.tpf.autocomment.preferences;

import com.ibm.tpf.autocomment.AutoCommentImages;
import com.ibm.tpf.autocomment.AutoCommentMessages;
import com.ibm.tpf.autocomment.AutoCommentResources;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Holds the question state and the results for one wizard run. The eight page fields and eight
 * answer fields pair one to one, and the page order used in addPages is repeated in
 * hasNextRelevantPage.
 */
public class InsertionHintWizard extends Wizard { 

	/**
	 * Answer states shared by every question. YES and NO record a click, NOT_GIVEN_YET keeps a
	 * question pending and blocks canFinish, and NOT_RELEVANT counts as settled and clears the
	 * page's relevance in modifyPagesToShow.
	 */
	private static final int ANSWER_YES = 0; 
	private static final int ANSWER_NO = 1;
	private static final int ANSWER_NOT_GIVEN_YET = 2; 
	private static final int ANSWER_NOT_RELEVANT = 3; 
	
	/**
	 * One state per question, all pending at the start, so canFinish stays false until
	 * registerAnswer has settled each of them.
	 */
	int line_up_answer = ANSWER_NOT_GIVEN_YET;
	int column_restrict_answer = ANSWER_NOT_GIVEN_YET;
	int duplicates_answer = ANSWER_NOT_GIVEN_YET;
	int overtype_answer = ANSWER_NOT_GIVEN_YET;
	int replace_answer = ANSWER_NOT_GIVEN_YET;
	int align_answer = ANSWER_NOT_GIVEN_YET;
	int shift_answer = ANSWER_NOT_GIVEN_YET;
	int insert_end_answer = ANSWER_NOT_GIVEN_YET; 
	
	/**
	 * Results handed to callers. These start values are the same defaults that performFinish
	 * restores before deriving the final ones, though registerAnswer may overwrite
	 * insertion_position, overtype and insert_end with interim values before then.
	 */
	int insertion_position = 5; 
	int align = 1; 
	boolean check_dups = true;
	boolean insert_end = true;
	boolean overtype = false;
	
	/**
	 * Pages are created in the constructor. modifyPagesToShow changes relevance on all of them
	 * except line_up_page, which it never touches.
	 */
	InsertionWizardPage line_up_page = null;
	InsertionWizardPage duplicates_page = null;
	InsertionWizardPage replace_page = null;
	InsertionWizardPage overtype_page = null;
	InsertionWizardPage align_page = null;
	InsertionWizardPage shift_page = null;
	InsertionWizardPage insert_end_page = null;
	InsertionWizardPage column_restrict_page = null; 
	
	/**
	 * Only performFinish sets this, so it stays false when the wizard is closed without finishing.
	 */
	boolean exit_success = false;
							
	//Keys in message file
	private static final String M_WIZARDDIALOG_TITLE = "S_WIZARDDIALOG_TITLE";
	
	/**
	 * Question text keys, one per page, resolved through the message file.
	 */
	private static final String M_Q_LINE_UP_START = "S_Q_LINE_UP_START"; 
	private static final String M_Q_INSERT_DUPLICATES = "S_Q_INSERT_DUPLICATES";
	private static final String M_Q_COLUMN_RESTRICT = "S_Q_COLUMN_RESTRICT"; 
	private static final String M_Q_REPLACE_OLD = "S_Q_REPLACE_OLD"; 
	private static final String M_Q_OVERTYPE = "S_Q_OVERTYPE"; 
	private static final String M_Q_ALIGNMENT = "S_Q_ALIGNMENT"; 
	private static final String M_Q_PUSH_OVER = "S_Q_PUSH_OVER"; 
	private static final String M_Q_INSERT_END = "S_Q_INSERT_END"; 
	
	/**
	 * Caption keys for the yes and no choice of each page; the column-restrict page is built
	 * without any.
	 */
	private static final String M_E_Y_LinedUp = "S_E_Y_LinedUp"; 
	private static final String M_E_N_LinedUp = "S_E_N_LinedUp"; 	
	private static final String M_E_Y_Doubles = "S_E_Y_Doubles"; 
	private static final String M_E_N_Doubles = "S_E_N_Doubles"; 
	private static final String M_E_Y_ReplaceOld = "S_E_Y_ReplaceOld"; 
	private static final String M_E_N_ReplaceOld = "S_E_N_ReplaceOld"; 
	private static final String M_E_Y_Overtype = "S_E_Y_Overtype"; 
	private static final String M_E_N_Overtype = "S_E_N_Overtype"; 
	private static final String M_E_Y_RightAlign = "S_E_Y_RightAlign"; 
	private static final String M_E_N_RightAlign = "S_E_N_RightAlign"; 
	private static final String M_E_Y_PushOver = "S_E_Y_PushOver"; 
	private static final String M_E_N_PushOver = "S_E_N_PushOver"; 
	private static final String M_E_Y_InsertEnd = "S_E_Y_InsertEnd"; 
	private static final String M_E_N_InsertEnd = "S_E_N_InsertEnd"; 
	
	/**
	 * Page title keys. registerAnswer identifies the answered question by comparing the received
	 * page name with the message text for one of these keys, so a page must carry exactly that
	 * resolved title to be recognised.
	 */
	private static final String M_P_LINE_UP_START = "S_P_LINE_UP_START"; 
	private static final String M_P_INSERT_DUPLICATES = "S_P_INSERT_DUPLICATES";
	private static final String M_P_COLUMN_RESTRICT = "S_P_COLUMN_RESTRICT"; 
	private static final String M_P_REPLACE_OLD = "S_P_REPLACE_OLD";
	private static final String M_P_OVERTYPE = "S_P_OVERTYPE";
	private static final String M_P_ALIGNMENT = "S_P_ALIGNMENT";
	private static final String M_P_PUSH_OVER = "S_P_PUSH_OVER";
	private static final String M_P_INSERT_END = "S_P_INSERT_END";
	
	public InsertionHintWizard()
	{			
		
		// Each page gets its title, question and yes/no captions from the message file and its
		// yes/no images by key; the results text starts empty.
		line_up_page = getPage(M_P_LINE_UP_START, "", M_Q_LINE_UP_START,  //$NON-NLS-1$
			M_E_Y_LinedUp,M_E_N_LinedUp, "E_Y_LinedUp", "E_N_LinedUp");
		
		duplicates_page = getPage(M_P_INSERT_DUPLICATES, "", M_Q_INSERT_DUPLICATES,  //$NON-NLS-1$
			M_E_Y_Doubles,M_E_N_Doubles, "E_Y_Doubles", "E_N_Doubles");
		
		replace_page = getPage(M_P_REPLACE_OLD, "", M_Q_REPLACE_OLD,  //$NON-NLS-1$
			M_E_Y_ReplaceOld,M_E_N_ReplaceOld, "E_Y_ReplaceOld", "E_N_ReplaceOld");
		
		overtype_page = getPage(M_P_OVERTYPE, "", M_Q_OVERTYPE,  //$NON-NLS-1$
			M_E_Y_Overtype,M_E_N_Overtype, "E_Y_Overtype", "E_N_Overtype");
		
		align_page = getPage(M_P_ALIGNMENT, "", M_Q_ALIGNMENT,  //$NON-NLS-1$
			M_E_Y_RightAlign,M_E_N_RightAlign, "E_Y_RightAlign", "E_N_RightAlign");
		
		shift_page = getPage(M_P_PUSH_OVER, "", M_Q_PUSH_OVER,  //$NON-NLS-1$
			M_E_Y_PushOver,M_E_N_PushOver, "E_Y_PushOver", "E_N_PushOver");
		
		insert_end_page = getPage(M_P_INSERT_END, "", M_Q_INSERT_END,  //$NON-NLS-1$
			M_E_Y_InsertEnd,M_E_N_InsertEnd, "E_Y_InsertEnd", "E_N_InsertEnd");
		
		// The column-restrict page is built directly, with null yes/no captions and images, unlike
		// the pages made through getPage.
		column_restrict_page = new InsertionWizardPage(AutoCommentMessages.getMessage(M_P_COLUMN_RESTRICT), "", AutoCommentMessages.getMessage(M_Q_COLUMN_RESTRICT), null,null, null, null); //$NON-NLS-1$
	}
	
	//---------------
	// External methods to call up answers
	//---------------
	
	public boolean getExitSuccess()
	{
		return exit_success; 
	}
	
	public int getInsertionPosition()
	{
			// Holds a value from 1 to 6 after performFinish; before finishing it may hold an
			// interim value written by registerAnswer.
			return insertion_position; 
	}
	
	public boolean getOvertypeOption()
	{
		return overtype; 
	}
	
	public boolean getInsertDuplicatesOption()
	{
		// False only when the duplicates question was answered no before finishing.
		return check_dups; 
	}
	
	public boolean getInsertAtEndOption()
	{
		return insert_end; 
	}
	
	public int getAlignment()
	{
		// 1 when alignment was answered yes, not asked or never answered; 3 only when it was
		// answered no.
		return align; 
	}
	
	//---------------
	//add one page per question
	//---------------
	public void addPages() {
		// This order sets the question sequence and must match the pages array in
		// hasNextRelevantPage, which looks ahead through the pages in the same order.
		addPage(line_up_page); 
		addPage(column_restrict_page);
		addPage(replace_page);
		addPage(overtype_page);
		addPage(shift_page);
		addPage(duplicates_page); 
		addPage(align_page);
		addPage(insert_end_page); 
	}
	
	//--------------
	//generate answers based on what the user had answered
	//--------------
	public boolean performFinish() {
		
		// Marks the run as finished so callers know the getter values are final.
		exit_success = true; 
		
		//Set up default values
		insertion_position = 5; 
		// Resetting all five results makes them depend only on the answer fields, discarding
		// interim values from registerAnswer. The position chain below takes the first predicate
		// that matches and keeps 5 when none does. For example, line-up yes, column restrict yes
		// and replace yes fail the tests for 1 to 5 (line-up is not NO, shift is not relevant,
		// replace is YES, column restrict is YES), so position 6 is selected.
		align = 1; 
		check_dups = true;
		insert_end = true;
		overtype = false;
		
		//if more hints, you have to sum up w/ AnyCase insert position
		if (isInsertPos1())
			insertion_position = 1; 
		else if (isInsertPos2())
			insertion_position = 2;
		else if (isInsertPos3())
			insertion_position = 3;
		else if (isInsertPos4())
			insertion_position = 4;
		else if (isInsertPos5())
			insertion_position = 5;
		else if (isInsertPos6())
			insertion_position = 6; 
		
		// Alignment becomes 1 for yes and 3 for no; a not-relevant or pending answer leaves the
		// default 1.
		if (align_answer == ANSWER_YES)
			align = 1;
		else
			if (align_answer == ANSWER_NO)
				align = 3; 
			
		// This option and the two below keep their defaults unless their question was answered yes
		// or no. A not-relevant question therefore yields duplicates checked, insert at end and no
		// overtype.
		if (duplicates_answer == ANSWER_YES)
			check_dups = true;
		else
			if (duplicates_answer == ANSWER_NO)
			  check_dups = false;
			
		if (insert_end_answer == ANSWER_YES)
			insert_end = true;
		else
			if (insert_end_answer == ANSWER_NO)
			  insert_end = false;
			  
		if (overtype_answer == ANSWER_YES)
			  overtype = true;
		else if (overtype_answer == ANSWER_NO)
			  overtype = false; 
			  
		// Returning true tells the JFace wizard framework the finish succeeded, so the dialog may
		// close.
		return true; 
	}
		
	//---------------------
	//Generates a wizard page object based on the 7 passed properties 
	//---------------------
	private InsertionWizardPage getPage(String title, 
									    String results, 
									    String question_id,
									    String yes_title_id, 
									    String no_title_id, 
									    String yes_image_id, 
									    String no_image_id
									   )
	{
		// Resolves the four text keys through the message file and the two image keys through
		// AutoCommentImages; the results text is passed through unchanged.
		return new InsertionWizardPage(AutoCommentMessages.getMessage(title),
							   		   results, 
							   		   AutoCommentMessages.getMessage(question_id),
							   		   AutoCommentMessages.getMessage(yes_title_id),
							   		   AutoCommentMessages.getMessage(no_title_id), 
							   		   AutoCommentImages.getImageWithKey(yes_image_id), 
							   		   AutoCommentImages.getImageWithKey(no_image_id)); 
	}
	
	//---------------------
	//Traps the answer click on the WIzard card and uses revised decision
	//tree logic to redo how much of the remaining wizard cards are pertinent  
	//---------------------
	protected void registerAnswer(String page_name, boolean answer)
	{
		// A null page name skips every state change but still falls through to the relevance and
		// button refresh at the end.
		if (page_name != null)
		{	
			//---SPREE LOGIC ----------
			if (page_name.compareTo(AutoCommentMessages.getMessage(M_P_LINE_UP_START))==0)
			{
				// Yes to line-up restarts the tree. Every other question becomes pending again, so
				// all pages turn relevant and must be answered anew.
				if (answer == true)
				{//SCENARIO: User answered yes to line up start of line
					line_up_answer = ANSWER_YES;
					column_restrict_answer = ANSWER_NOT_GIVEN_YET;
					duplicates_answer = ANSWER_NOT_GIVEN_YET;
					overtype_answer = ANSWER_NOT_GIVEN_YET;
					replace_answer = ANSWER_NOT_GIVEN_YET;
					align_answer = ANSWER_NOT_GIVEN_YET;
					shift_answer = ANSWER_NOT_GIVEN_YET;
					insert_end_answer = ANSWER_NOT_GIVEN_YET;
				}
				else
				{//SCENARIO: User answered no to line up start of line 
					
					// No to line-up leaves only the duplicates question open and sets the interim
					// position 1, matching isInsertPos1, which tests only line_up_answer.
					overtype_answer = ANSWER_NOT_RELEVANT;
					align_answer = ANSWER_NOT_RELEVANT;
					insert_end_answer = ANSWER_NOT_RELEVANT;
					column_restrict_answer = ANSWER_NOT_RELEVANT;
					shift_answer = ANSWER_NOT_RELEVANT;
					replace_answer = ANSWER_NOT_RELEVANT;
					line_up_answer = ANSWER_NO;
					duplicates_answer = ANSWER_NOT_GIVEN_YET;  
					insertion_position = 1;
				}
			}
			else if (page_name.compareTo(AutoCommentMessages.getMessage(M_P_COLUMN_RESTRICT))==0)
			{
				// Restricting to columns drops end insertion, duplicates and push-over, leaving
				// replace, overtype and alignment to ask.
				if (answer == true)
				{//SCENARIO: User answered yes to should insert be restricted to specific columns 
					insert_end_answer = ANSWER_NOT_RELEVANT;
					duplicates_answer = ANSWER_NOT_RELEVANT;
					line_up_answer = ANSWER_YES;
					column_restrict_answer = ANSWER_YES;
					overtype_answer = ANSWER_NOT_GIVEN_YET;
					replace_answer = ANSWER_NOT_GIVEN_YET;
					align_answer = ANSWER_NOT_GIVEN_YET;
					shift_answer = ANSWER_NOT_RELEVANT;
				}
				else
				{//SCENARIO: User answered No to should insert be restricted to specific columns 
				    // Without column restriction, overtype no longer applies and the remaining
				    // questions reopen as pending.
				    insert_end_answer = ANSWER_NOT_GIVEN_YET;
				    duplicates_answer = ANSWER_NOT_GIVEN_YET;
					line_up_answer = ANSWER_YES;
					column_restrict_answer = ANSWER_NO;
					overtype_answer = ANSWER_NOT_RELEVANT;
					replace_answer = ANSWER_NOT_GIVEN_YET;
					align_answer = ANSWER_NOT_GIVEN_YET;
					shift_answer = ANSWER_NOT_GIVEN_YET;
				}
			}
			else if (page_name.compareTo(AutoCommentMessages.getMessage(M_P_REPLACE_OLD))==0)
			{
				if (answer == true)
				{//SCENARIO: User answered yes to replacing old comment
					// The replace outcome splits on the earlier column-restrict answer. Yes with
					// restriction gives interim position 6 and no with restriction gives 3, both
					// without duplicates or end insertion. Yes without restriction gives 5 and
					// drops push-over.
					if (column_restrict_answer == ANSWER_YES)
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_NOT_GIVEN_YET;
						replace_answer = ANSWER_YES;
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NOT_RELEVANT;
						insertion_position = 6;  

					}
					else
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_NOT_GIVEN_YET;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_YES;
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NOT_RELEVANT;
						insertion_position = 5;  
					}
				}
				else 
				{//SCENARIO: User answered no to replacing old comment
					if (column_restrict_answer == ANSWER_YES)
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
					    duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_NOT_GIVEN_YET;
						replace_answer = ANSWER_NO;
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NOT_RELEVANT;
						insertion_position = 3;  	
					}
					else
					{
					    // Replace no without column restriction leaves push-over pending, since
					    // that answer decides between positions 2 and 4; no interim position is
					    // set here.
					    insert_end_answer = ANSWER_NOT_GIVEN_YET;
					    duplicates_answer = ANSWER_NOT_GIVEN_YET;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NO;
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NOT_GIVEN_YET;
					}
				}
			}
			else if (page_name.compareTo(AutoCommentMessages.getMessage(M_P_OVERTYPE))==0)
			{
				if (answer == true)
				{//SCENARIO: User answered yes to overtyping option 
					// Overtype is asked only on the column-restricted path, so every branch here
					// pins column restriction to yes and keeps the replace answer. The overtype
					// flag is stored directly, and performFinish later derives it again from
					// overtype_answer.
					if (replace_answer == ANSWER_YES)
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_YES;
						replace_answer = ANSWER_YES;  
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NOT_RELEVANT;
						overtype = true; 
					}
					else
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_YES;
						replace_answer = ANSWER_NO;
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NOT_RELEVANT;
						overtype = true; 
					}
					
				}
				else 
				{//SCENARIO: User answered no to overtyping option 
						// The no branches mirror the yes branches above, with overtype_answer NO
						// and the flag cleared.
						if (replace_answer == ANSWER_YES)
						{
							insert_end_answer = ANSWER_NOT_RELEVANT;
							duplicates_answer = ANSWER_NOT_RELEVANT;
							line_up_answer = ANSWER_YES;
							column_restrict_answer = ANSWER_YES;
							overtype_answer = ANSWER_NO;
							replace_answer = ANSWER_YES; 
							align_answer = ANSWER_NOT_GIVEN_YET;
							shift_answer = ANSWER_NOT_RELEVANT;
							overtype = false; 							
						}
						else
						{
							insert_end_answer = ANSWER_NOT_RELEVANT;
							duplicates_answer = ANSWER_NOT_RELEVANT;
							line_up_answer = ANSWER_YES;
							column_restrict_answer = ANSWER_YES;
							overtype_answer = ANSWER_NO;
							replace_answer = ANSWER_NO; 
							align_answer = ANSWER_NOT_GIVEN_YET;
							shift_answer = ANSWER_NOT_RELEVANT;
							overtype = false; 
						}
				}
			}
			else if (page_name.compareTo(AutoCommentMessages.getMessage(M_P_PUSH_OVER))==0)
			{
				if (answer == true)
				{//SCENARIO: User answered yes to  push over code
                 // Push-over yes gives interim position 2. Alignment and end insertion do not
                 // apply there, but duplicates is still asked.
                 insert_end_answer = ANSWER_NOT_RELEVANT;
                 duplicates_answer = ANSWER_NOT_GIVEN_YET;
                 line_up_answer = ANSWER_YES;
                 column_restrict_answer = ANSWER_NO;
                 overtype_answer = ANSWER_NOT_RELEVANT;
                 replace_answer = ANSWER_NO;
                 align_answer = ANSWER_NOT_RELEVANT;
                 shift_answer = ANSWER_YES;
                 insertion_position = 2;
				}
				else 
				{//SCENARIO: User answered no to push over code
					
                 // Push-over no gives interim position 4 and leaves duplicates, alignment and end
                 // insertion pending.
                 insert_end_answer = ANSWER_NOT_GIVEN_YET;
                 duplicates_answer = ANSWER_NOT_GIVEN_YET;
                 line_up_answer = ANSWER_YES;
                 column_restrict_answer = ANSWER_NO;
                 overtype_answer = ANSWER_NOT_RELEVANT;
                 replace_answer = ANSWER_NO;
                 align_answer = ANSWER_NOT_GIVEN_YET;
                 shift_answer = ANSWER_NO;
                 insertion_position = 4;					
				}
			}
			//---ANYCASE LOGIC ----------
			else if (page_name.compareTo(AutoCommentMessages.getMessage(M_P_INSERT_DUPLICATES))==0)
			{
				if (answer == true)
				{//SCENARIO: User answered yes to Insert doubles 
					// Each duplicates branch rewrites the full state for the position the earlier
					// answers select and records duplicates yes or no. Positions 3 and 6 have no
					// branch, because duplicates is set to not relevant whenever column
					// restriction is answered yes.
					if (isInsertPos1())
					{
						overtype_answer = ANSWER_NOT_RELEVANT;
						align_answer = ANSWER_NOT_RELEVANT;
						insert_end_answer = ANSWER_NOT_RELEVANT;
						column_restrict_answer = ANSWER_NOT_RELEVANT;
						shift_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_NO;
						duplicates_answer = ANSWER_YES;
					}
					else if (isInsertPos2())
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_YES;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO; 
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_NOT_RELEVANT;
						shift_answer = ANSWER_YES; 
					}
					else if (isInsertPos4())
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_YES;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO; 
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NO; 
					}
					else if (isInsertPos5())
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_YES;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO; 
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NOT_RELEVANT; 
					}
				}
				else 
				{//SCENARIO: User answered no to Insert doubles 
					// These branches mirror the yes branches above, with duplicates_answer set to
					// NO.
					if (isInsertPos1())
					{
						overtype_answer = ANSWER_NOT_RELEVANT;
						align_answer = ANSWER_NOT_RELEVANT;
						insert_end_answer = ANSWER_NOT_RELEVANT;
						column_restrict_answer = ANSWER_NOT_RELEVANT;
						shift_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_NO;
						duplicates_answer = ANSWER_NO;
					}
					else if (isInsertPos2())
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NO;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO; 
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_NOT_RELEVANT;
						shift_answer = ANSWER_YES; 
					}
					else if (isInsertPos4())
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_NO;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO; 
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NO; 
					}
					else if (isInsertPos5())
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_NO;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO; 
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_NOT_GIVEN_YET;
						shift_answer = ANSWER_NOT_RELEVANT; 
					}
				}
			}
			else if (page_name.compareTo(AutoCommentMessages.getMessage(M_P_ALIGNMENT))==0)
			{
				if (answer == true)
				{//SCENARIO: User answered yes to aligning option
					 // On positions 6 and 3 the alignment branches key on the overtype answer, and
					 // on positions 4 and 5 on the duplicates answer. Each branch can then restate
					 // the other fields while recording align yes.
					 if (isInsertPos6() && (overtype_answer == ANSWER_YES))
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_YES;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_YES;
						shift_answer = ANSWER_NOT_RELEVANT;					
					}
					 else if (isInsertPos6() && (overtype_answer == ANSWER_NO))
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_NO;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_YES;
						shift_answer = ANSWER_NOT_RELEVANT;					
					}
					else if (isInsertPos4() && (duplicates_answer == ANSWER_YES))
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_YES;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_YES;
						shift_answer = ANSWER_NO;
					}
					else if (isInsertPos4() && (duplicates_answer == ANSWER_NO))
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_NO;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_YES;
						shift_answer = ANSWER_NO;
					}
					else if (isInsertPos5() && (duplicates_answer == ANSWER_YES))
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_YES;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_YES;
						shift_answer = ANSWER_NOT_RELEVANT;
					}
					else if (isInsertPos5() && (duplicates_answer == ANSWER_NO))
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_NO;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_YES;
						shift_answer = ANSWER_NOT_RELEVANT;
					}
					// This test is a separate if, not part of the chain above, so it is evaluated
					// even after one of those branches has run. Position 3 pairs replace no with
					// column restriction yes.
					if (isInsertPos3() && (overtype_answer == ANSWER_YES))
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_YES;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_YES;
						shift_answer = ANSWER_NOT_RELEVANT;					
					}
					 else if (isInsertPos3() && (overtype_answer == ANSWER_NO))
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_NO;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_YES;
						shift_answer = ANSWER_NOT_RELEVANT;					
					}
				}
				else 
				{//SCENARIO: User answered no to aligning option
					// These branches mirror the yes branches above, recording align_answer as NO.
					if (isInsertPos6() && (overtype_answer == ANSWER_YES))
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_YES;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_NO;
						shift_answer = ANSWER_NOT_RELEVANT;					
					}
					else if (isInsertPos6() && (overtype_answer == ANSWER_NO))
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_NO;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_NO;
						shift_answer = ANSWER_NOT_RELEVANT;					
					}
					else if (isInsertPos4() && (duplicates_answer == ANSWER_YES))
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_YES;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_NO;
						shift_answer = ANSWER_NO;
					}
					else if (isInsertPos4() && (duplicates_answer == ANSWER_NO))
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_NO;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_NO;
						shift_answer = ANSWER_NO;
					}
					else if (isInsertPos5() && (duplicates_answer == ANSWER_YES))
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_YES;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_NO;
						shift_answer = ANSWER_NOT_RELEVANT;
					}
					else if (isInsertPos5() && (duplicates_answer == ANSWER_NO))
					{
						insert_end_answer = ANSWER_NOT_GIVEN_YET;
						duplicates_answer = ANSWER_NO;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_NO;
						overtype_answer = ANSWER_NOT_RELEVANT;
						replace_answer = ANSWER_YES; 
						align_answer = ANSWER_NO;
						shift_answer = ANSWER_NOT_RELEVANT;
					}
					if (isInsertPos3() && (overtype_answer == ANSWER_YES))
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_YES;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_NO;
						shift_answer = ANSWER_NOT_RELEVANT;					
					}
					 else if (isInsertPos3() && (overtype_answer == ANSWER_NO))
					{
						insert_end_answer = ANSWER_NOT_RELEVANT;
						duplicates_answer = ANSWER_NOT_RELEVANT;
						line_up_answer = ANSWER_YES;
						column_restrict_answer = ANSWER_YES;
						overtype_answer = ANSWER_NO;
						replace_answer = ANSWER_NO; 
						align_answer = ANSWER_NO;
						shift_answer = ANSWER_NOT_RELEVANT;					
					}
				}
			}
			else if (page_name.compareTo(AutoCommentMessages.getMessage(M_P_INSERT_END))==0)
			{
			//NOTE: The last of the questions, so no inserted hints after it. 
				if (isInsertPos4())
				{
					// End insertion restates the state for position 4 (push-over no, replace no),
					// keyed on the duplicates and alignment answers. Any duplicates or alignment
					// value other than YES is restated as NO.
					if (duplicates_answer == ANSWER_YES)
					{ //SCENARIO: If user answer yes to duplicates question
						if (align_answer == ANSWER_YES)
						{
							insert_end_answer = ANSWER_NOT_GIVEN_YET;
							duplicates_answer = ANSWER_YES;
							line_up_answer = ANSWER_YES;
							column_restrict_answer = ANSWER_NO;
							overtype_answer = ANSWER_NOT_RELEVANT;
							replace_answer = ANSWER_NO; 
							align_answer = ANSWER_YES;
							shift_answer = ANSWER_NO; 
						}
						else
						{
							insert_end_answer = ANSWER_NOT_GIVEN_YET;
							duplicates_answer = ANSWER_YES;
							line_up_answer = ANSWER_YES;
							column_restrict_answer = ANSWER_NO;
							overtype_answer = ANSWER_NOT_RELEVANT;
							replace_answer = ANSWER_NO; 
							align_answer = ANSWER_NO;
							shift_answer = ANSWER_NO; 
						}
					}
					else
					{ //SCENARIO: If user answer no to duplicates question
							if (align_answer == ANSWER_YES)
							{
								insert_end_answer = ANSWER_NOT_GIVEN_YET;
								duplicates_answer = ANSWER_NO;
								line_up_answer = ANSWER_YES;
								column_restrict_answer = ANSWER_NO;
								overtype_answer = ANSWER_NOT_RELEVANT;
								replace_answer = ANSWER_NO; 
								align_answer = ANSWER_YES;
								shift_answer = ANSWER_NO; 	
							}
							else
							{
								insert_end_answer = ANSWER_NOT_GIVEN_YET;
								duplicates_answer = ANSWER_NO;
								line_up_answer = ANSWER_YES;
								column_restrict_answer = ANSWER_NO;
								overtype_answer = ANSWER_NOT_RELEVANT;
								replace_answer = ANSWER_NO; 
								align_answer = ANSWER_NO;
								shift_answer = ANSWER_NO; 								
							}
					}
				}
				
				else 
				{
						// Outside position 4, the state is restated as the position-5 combination,
						// replace yes without column restriction, again keeping the duplicates and
						// alignment answers as yes or no.
						if (duplicates_answer == ANSWER_YES)
						{ //SCENARIO: If user answer yes to duplicates question, and position is NOT column shift position 
							if (align_answer == ANSWER_YES)
							{
								insert_end_answer = ANSWER_NOT_GIVEN_YET;
								duplicates_answer = ANSWER_YES;
								line_up_answer = ANSWER_YES;
								column_restrict_answer = ANSWER_NO;
								overtype_answer = ANSWER_NOT_RELEVANT;
								replace_answer = ANSWER_YES; 
								align_answer = ANSWER_YES;
								shift_answer = ANSWER_NOT_RELEVANT;
							}
							else
							{
								insert_end_answer = ANSWER_NOT_GIVEN_YET;
								duplicates_answer = ANSWER_YES;
								line_up_answer = ANSWER_YES;
								column_restrict_answer = ANSWER_NO;
								overtype_answer = ANSWER_NOT_RELEVANT;
								replace_answer = ANSWER_YES; 
								align_answer = ANSWER_NO;
								shift_answer = ANSWER_NOT_RELEVANT;
							}
						}
						else
						{ //SCENARIO: If user answer no to duplicates question, and position is NOT column shift position
								if (align_answer == ANSWER_YES)
								{
									insert_end_answer = ANSWER_NOT_GIVEN_YET;
									duplicates_answer = ANSWER_NO;
									line_up_answer = ANSWER_YES;
									column_restrict_answer = ANSWER_NO;
									overtype_answer = ANSWER_NOT_RELEVANT;
									replace_answer = ANSWER_YES; 
									align_answer = ANSWER_YES;
									shift_answer = ANSWER_NOT_RELEVANT;	
								}
								else
								{
									insert_end_answer = ANSWER_NOT_GIVEN_YET;
									duplicates_answer = ANSWER_NO;
									line_up_answer = ANSWER_YES;
									column_restrict_answer = ANSWER_NO;
									overtype_answer = ANSWER_NOT_RELEVANT;
									replace_answer = ANSWER_YES; 
									align_answer = ANSWER_NO;
									shift_answer = ANSWER_NOT_RELEVANT;
								}
						}
					
				}		
				// The end-insertion answer is recorded only after the other fields have been
				// restated. Otherwise the pending value assigned in the branches above would
				// overwrite it, and canFinish would stay false.
				if (answer == true)
				{					
					insert_end = true; 
					insert_end_answer = ANSWER_YES;
				}
				else 
				{					
					insert_end = false;
					insert_end_answer = ANSWER_NO; 
				}
			}
		}//End if
		//After answer has been entered, the pages should be updated
		modifyPagesToShow();
	}
	
	//-------------------------
	//Updates relevant pages
	//-------------------------
	private void modifyPagesToShow()
	{
		// Each of the seven pages handled here is marked relevant exactly when its answer is not
		// NOT_RELEVANT. A question therefore reappears when a later click on an earlier page
		// reopens it as pending.
		if (overtype_answer == ANSWER_NOT_RELEVANT)
			overtype_page.setRelevant(false);
		else
			overtype_page.setRelevant(true);
		if (align_answer == ANSWER_NOT_RELEVANT)
			align_page.setRelevant(false);
		else
			align_page.setRelevant(true);		
		if (insert_end_answer == ANSWER_NOT_RELEVANT)
			insert_end_page.setRelevant(false);
		else
			insert_end_page.setRelevant(true);	
		if (column_restrict_answer == ANSWER_NOT_RELEVANT)
			column_restrict_page.setRelevant(false);
		else
			column_restrict_page.setRelevant(true);		
		if (shift_answer == ANSWER_NOT_RELEVANT)
			shift_page.setRelevant(false);
		else
			shift_page.setRelevant(true);
		if (replace_answer == ANSWER_NOT_RELEVANT)
			replace_page.setRelevant(false);
		else
			replace_page.setRelevant(true);
		if (duplicates_answer == ANSWER_NOT_RELEVANT)
			duplicates_page.setRelevant(false);
		else
			duplicates_page.setRelevant(true);
		try
		{
			// Refreshing the buttons lets Next and Finish follow the new relevance and canFinish.
			// A null container, before the wizard sits in a dialog, skips the refresh. A container
			// of another type makes the cast throw, which is swallowed so the recorded answer
			// still stands.
			InsertionWizardDialog wd = (InsertionWizardDialog) getContainer(); 
			if (wd != null)
				wd.updateButtons(); 
		} catch (Exception ex)
		{
			
		}
		
	}

	//-------------------------
	//Returns if user has finished all the questions 
	//-------------------------
	public boolean canFinish()
	{
		// Finishing is allowed once every answer is yes, no or not relevant, whichever page is
		// showing.
		if (moreUncompleteRelevantPages() == false)
			return true; 
		else
			return false;
	}
	
	//-----------------------
	//Returns is wizard has another wizard card past the current one
	//-----------------------
	public boolean hasNextRelevantPage(IWizardPage i_current_page)
	{
		boolean start_point_found = false;
		boolean has_next_relevant = false; 
		
		InsertionWizardPage current_page = null; 
		
		try 
		{
			// A page that is not an InsertionWizardPage makes the cast fail, and the method
			// returns false.
			current_page = (InsertionWizardPage)i_current_page;
		} catch (Exception ex)
		{
			return has_next_relevant;
		}
		
		// Same order as addPages. The loop skips pages up to and including the current one,
		// matched by identity, and stops at the first later page that reports itself relevant.
		InsertionWizardPage[] pages = {line_up_page, column_restrict_page,
				                  	   replace_page, overtype_page,
				                  	   shift_page, duplicates_page,
				                  	   align_page, insert_end_page};
		for (int i=0;i<pages.length;i++)
		{			
			if (start_point_found == false)
			{
				if (current_page == pages[i])
					start_point_found = true;
			}
			else if (pages[i].getRelevant())
			{
				has_next_relevant = true; 
				return has_next_relevant;
			}
		}
		
		// Reached when the current page is last, is null, is not one of these pages, or has no
		// relevant page after it.
		return has_next_relevant; 
	}
	
	//-------------------------
	//Returns if there are more relevant questions that haven't been answered yet
	//-------------------------
	private boolean moreUncompleteRelevantPages() { 
		
		// NOT_RELEVANT counts as complete here, so skipped questions never block finishing.
		if ((line_up_answer != ANSWER_NOT_GIVEN_YET) &&
			(column_restrict_answer != ANSWER_NOT_GIVEN_YET) && 
			(replace_answer != ANSWER_NOT_GIVEN_YET) && 
			(overtype_answer != ANSWER_NOT_GIVEN_YET) && 
			(shift_answer != ANSWER_NOT_GIVEN_YET) && 
			(duplicates_answer != ANSWER_NOT_GIVEN_YET) && 
			(align_answer != ANSWER_NOT_GIVEN_YET) && 
			(insert_end_answer != ANSWER_NOT_GIVEN_YET))
			return false; 
		else
			return true; 				
	}
	
	//-----------------------
	//True if the answers so far select insertion position 1
	//-----------------------
	private boolean isInsertPos1()
	{
		if (line_up_answer == ANSWER_NO)
			return true; 
		else
			return false;
	}
	
	//-----------------------
	//True if the answers so far select insertion position 2
	//-----------------------
	private boolean isInsertPos2()
	{
		// Position 2 depends only on push-over answered yes.
		if (shift_answer == ANSWER_YES)
			return true; 
		else
			return false; 
	}	
	
	//-----------------------
	//True if the answers so far select insertion position 3
	//-----------------------
	private boolean isInsertPos3()
	{
		// Positions 3 and 6 both need column restriction answered yes and differ only in the
		// replace answer.
		if ((replace_answer == ANSWER_NO) && 
			(column_restrict_answer == ANSWER_YES))
			return true; 
		else
			return false; 
	}	
	
	//-----------------------
	//True if the answers so far select insertion position 4
	//-----------------------
	private boolean isInsertPos4()
	{
		// Position 4 needs both push-over and replace answered no and does not test column
		// restriction.
		if ((shift_answer == ANSWER_NO) && 
			(replace_answer == ANSWER_NO))
			return true; 
		else
			return false; 
	}
	
	//-----------------------
	//True if the answers so far select insertion position 5
	//-----------------------
	private boolean isInsertPos5()
	{
		// Positions 5 and 6 both need replace answered yes and differ only in the
		// column-restriction answer.
		if ((replace_answer == ANSWER_YES) && 			
			(column_restrict_answer == ANSWER_NO))
			return true; 
		else
			return false; 
	}	
	
	//-----------------------
	//True if the answers so far select insertion position 6
	//-----------------------
	private boolean isInsertPos6()
	{
		
		if ((replace_answer == ANSWER_YES) && 			
				(column_restrict_answer == ANSWER_YES))
			return true; 
		else
			return false; 
	}
	
	//-----------------------
	//Sets the window title
	//-----------------------
	public String getWindowTitle()
	{
		// The title is looked up in the message file on each call.
		return AutoCommentMessages.getMessage(M_WIZARDDIALOG_TITLE); 
	}
	
	public void createPageControls(Composite pageContainer)
	{
		// The superclass creates the page controls first; the help context is attached to the
		// shell afterwards, and only when a shell exists.
		super.createPageControls(pageContainer); 
		
	    // set help context
		if (this.getShell() != null){
			// Registers the "hints" help resource on the wizard's shell through the workbench help
			// system, so context help requested in this wizard opens that topic.
			IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
			helpSystem.setHelp(getShell(), AutoCommentResources.getHelpResourceString("hints"));
		}
		
	}	
}
