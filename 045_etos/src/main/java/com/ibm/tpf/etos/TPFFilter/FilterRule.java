package com.ibm.tpf.etos.TPFFilter;

import com.ibm.tpf.etos.api.MessageBlock;
import com.ibm.tpf.etos.filter.FilterRuntimeException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Bean containing all the fields which make up a filter rule.
 * <p>
 * Apply a filter rule to a system message using the method applyRule(). The order
 * of application is NC, TA, FSC and stop if not matched, then the rest of the fields
 * are applied. The result of applying the filter rule to a system message is returned.
 */
class FilterRule implements Comparator {
	
	/** Common log */
	private static Logger log = Logger.getLogger(FilterRule.class.getName());
	
	// Rule name and TPF system message matching string
	private String name;
	/**
	 * compare, equals and toString all read this trigger. compare and equals call methods on it
	 * for both rules, so any rule that is sorted or matched needs a non-null trigger.
	 */
	private String baseTrigger = null;
	
	// Base trigger comparison fields
	private String keyOne = null;
	private String keyTwo = null;
	/**
	 * Defaults to false, which getCompareString renders as AND.
	 */
	private boolean keyOp;
	
	private Color fgcolor;
	private Color bgcolor;
	private TernarySwitch audio;
	private TernarySwitch suppress;
	private String newText = null;
	private TernarySwitch heldArea;				/* Hold in alt. area? */
	/**
	 * Bit n stands for area n, for n from 1 to 32. setSave never sets bit 0.
	 */
	private long saveArea;						/* Bit mask of the areas to save the message in */
	private boolean disableSaveArea = false;	/* Disable message saves to other areas. */
	
	private String audioFilename = null;		/* Null - use default file name */
	private TernarySwitch loopAudio;			/* UNDEFINED - use the default, otherwise TernarySwitch value */
	private boolean noAudioFile = false;		/* True if a blank audio filename was specified - disables
	 											   sending the audio message. */
	
	// Numerical comparisons
	private NumericalComparison ncExpressionOne = null;
	/**
	 * Read only when ncExpressionTwo is set. With a single expression its result alone decides.
	 */
	private boolean ncStmntOp;					// OR (true), AND (false)
	private NumericalComparison ncExpressionTwo = null;
	
	// TA, FSC qualifiers -1==undefined
	private int FSC = -1;						/* FSC filter - used in implicit AND fashion. */
	/**
	 * Compared with the message TA after that TA is parsed as hexadecimal.
	 */
	private int TA = -1;						/* TA filter - used in implicit AND fashion. */
	
	private short source = -1;					/* Message source, -1 undefined */

	private TernarySwitch force;				/* Bring to top. */
	
	private String routeTA = null;				/* Alternate route */
	private boolean noRoute = false;			/* Disable alternate routing. */
	
	// Text fields - command, message and local response 
	private String generateCommand = null;
	private String generateMessage = null;
	private String generateLocal = null;
	
	// Switches for the generated text fields
	private TernarySwitch generateCmd;
	private TernarySwitch generateMsg;
	private TernarySwitch generateLcl;

	/**
	 * Default constructor.
	 */
	public FilterRule() {

		// Each switch gets its own instance, so none is null when applyRule calls equals on it. A
		// fresh instance is never identical to the ON or OFF constants, so the generate branches
		// in applyRule, which compare by identity, stay inactive until a setter assigns a
		// constant.
		audio = new TernarySwitch();
		suppress = new TernarySwitch();
		heldArea = new TernarySwitch();
		force = new TernarySwitch();
		generateCmd = new TernarySwitch();
		generateMsg = new TernarySwitch();
		generateLcl = new TernarySwitch();
		loopAudio = new TernarySwitch();
	}
	
	
	/**
	 * Secondary constructor.
	 * 
	 * @param msgBlock 	MessageBlock whose message text becomes the base trigger
	 */
	public FilterRule(MessageBlock msgBlock) {

		// msgBlock must be non-null. Only its current message text is kept.
		baseTrigger = msgBlock.getMsg();
		audio = new TernarySwitch();
		suppress = new TernarySwitch();
		heldArea = new TernarySwitch();
		
		force = new TernarySwitch();
		generateCmd = new TernarySwitch();
		generateMsg = new TernarySwitch();
		generateLcl = new TernarySwitch();
		loopAudio = new TernarySwitch();
	}

	/**
	 * Secondary constructor. For formatting baseTrigger strings.
	 * 
	 * @param msgString		System message text
	 */
	public FilterRule(String msgString) {

		baseTrigger = msgString;
		audio = new TernarySwitch();
		suppress = new TernarySwitch();
		heldArea = new TernarySwitch();
		
		force = new TernarySwitch();
		generateCmd = new TernarySwitch();
		generateMsg = new TernarySwitch();
		generateLcl = new TernarySwitch();
		loopAudio = new TernarySwitch();
	}

	/**
	 * Return if this rule is being held in main display or an alternate area.
	 * 
	 * @return TernarySwitch value of held field
	 */
	public TernarySwitch getHeld() {
		return this.heldArea;
	}
	
	/**
	 * Convenience method.
	 */
	public boolean isHeld() {
		// Both OFF and UNDEFINED give false.
		return (this.heldArea.equals(TernarySwitch.ON));
	}
	
	/**
	 * Set the held field to the alternate area.
	 * 
	 * @param state	held switch state
	 */
	public void setHeld(TernarySwitch state) {
		this.heldArea = state;
	}
	
	/**
	 * Return the areas to save a message in.  
	 * 
	 * @return	Bit mask of the save areas
	 */
	public long getSave() {
		return saveArea;
	}

	/**
	 * Add an area to save matching messages in. Area 0 disables saving.
	 * 
	 * @param bit	Bit position.
	 */
	public void setSave(short bit) {
		// Calls accumulate: area n ORs in 1 << n, so areas 1 and 3 give 0x2 | 0x8 = 0xA. Values
		// outside 0..32 are ignored. Area 0 sets the disable flag and leaves the mask as it is,
		// but applyRule then sends no mask at all.
		switch (bit) {
		case 0:						/* Checkbox - No Save */
			this.disableSaveArea = true;
			break;
		case 1:
			saveArea |= 0x2;
			break;
		case 2:
			saveArea |= 0x4;
			break;
		case 3:
			saveArea |= 0x8;
			break;
		case 4:
			saveArea |= 0x10;
			break;
		case 5:
			saveArea |= 0x20;
			break;
		case 6:
			saveArea |= 0x40;
			break;
		case 7:
			saveArea |= 0x80;
			break;
		case 8:
			saveArea |= 0x100;
			break;
		case 9:
			saveArea |= 0x200;
			break;
		case 10:
			saveArea |= 0x400;
			break;
		case 11:
			saveArea |= 0x800;
			break;
		case 12:
			saveArea |= 0x1000;
			break;
		case 13:
			saveArea |= 0x2000;
			break;
		case 14:
			saveArea |= 0x4000;
			break;
		case 15:
			saveArea |= 0x8000;
			break;
		case 16:
			saveArea |= 0x10000;
			break;
		case 17:
			saveArea |= 0x20000;
			break;
		case 18:
			saveArea |= 0x40000;
			break;
		case 19:
			saveArea |= 0x80000;
			break;
		case 20:
			saveArea |= 0x100000;
			break;
		case 21:
			saveArea |= 0x200000;
			break;
		case 22:
			saveArea |= 0x400000;
			break;
		case 23:
			saveArea |= 0x800000;
			break;
		case 24:
			saveArea |= 0x1000000;
			break;
		case 25:
			saveArea |= 0x2000000;
			break;
		case 26:
			saveArea |= 0x4000000;
			break;
		case 27:
			saveArea |= 0x8000000;
			break;
		case 28:
			saveArea |= 0x10000000;
			break;
		case 29:
			saveArea |= 0x20000000;
			break;
		case 30:
			saveArea |= 0x40000000;
			break;
		case 31:
			// The L suffix keeps the constant a long. An int 0x80000000 is negative and would
			// sign-extend when ORed into the long, setting bits 31 through 63.
			saveArea |= 0x80000000L;
			break;
		case 32:
			saveArea |= 0x100000000L;
			break;
		}
	}
	
	/**
	 * Return the message source.
	 * 
	 * @return	message source, -1 if undefined
	 */
	public short getSource() {
		return this.source;
	}

	
	/**
	 * Specify the source of this system message.
	 * 
	 * @param value		message source
	 */
	public void setSource(short value) {
		this.source = value;
	}
	/**
	 * Return if this rule specifies suppressing the message data.
	 * 
	 * @return 	suppress switch state
	 */
	public TernarySwitch isSuppress() {
		return this.suppress;
	}

	/**
	 * Set the suppress field to the specified parameter.
	 * 
	 * @param state	suppress switch state
	 */
	public void setSuppress(TernarySwitch state) {	
		this.suppress = state;
	}
	
	/**
	 * Return if this rule specifies an audible alarm.
	 * 
	 * @return 	audio switch state
	 */
	public TernarySwitch isAudio() {
		return this.audio;
	}

	/**
	 * Specify if this rule is to generate an audible alarm.
	 * 
	 * @param state	audio switch state
	 */
	public void setAudio(TernarySwitch state) {
		this.audio = state;
	}
	
	/**
	 * Return the state (on/off/none) of the generate local field.
	 * @see	TernarySwitch
	 */
	public TernarySwitch isGenerateLocal() {
		return this.generateLcl;
	}
	
	/**
	 * Set the state (on/off/none) of the generate local field.
	 * 
	 * @param state
	 */
	public void setGenerateLocal(TernarySwitch state) {
		this.generateLcl = state;
	}
	
	/**
	 * Return the state (on/off/none) of the generate message field.
	 * @see	TernarySwitch
	 */
	public TernarySwitch isGenerateMessage() {
		return this.generateMsg;
	}
	
	/**
	 * Set the state (on/off/none) of the generate message field.
	 * 
	 * @param state
	 */
	public void setGenerateMessage(TernarySwitch state) {
		this.generateMsg = state;
	}
	
	/**
	 * Return the state (on/off/none) of the generate command field.
	 * @see	TernarySwitch
	 */
	public TernarySwitch isGenerateCommand() {
		return this.generateCmd;
	}
	
	/**
	 * Set the state (on/off/none) of the generate command field.
	 * 
	 * @param state
	 */
	public void setGenerateCommand(TernarySwitch state) {
		this.generateCmd = state;
	}
	
	/**
	 * Setup to loop or not loop the audio file.
	 * @param state, checkbox state
	 */
	public void setLoopAudio(TernarySwitch state) {
		this.loopAudio = state;
	}
	
	/**
	 * Specify the name of the audio file to load when this
	 * rule fires.
	 * 
	 * @param filename	Audio file name to use
	 */
	public void setAudioFilename(String filename) {
		audioFilename = filename;
	}

	/**
	 * Disable sending the audio file when this rule fires.
	 *
	 */
	public void disableAudioFile() {
		noAudioFile = true;
	}
	
	/**
	 * Return the foreground color to use when the message is displayed.
	 */
	public Color getFGColor() {
		return this.fgcolor;
	}
	
	/**
	 * Specify the color to use with text in this message.
	 * 
	 * @param color	Color object
	 */
	public void setFGColor(Color color) {
		this.fgcolor = color;
	}

	/**
	 * Return the background color to use when the message is displayed.
	 */
	public Color getBGColor() {
		return this.bgcolor;
	}
	
	/**
	 * Specify the background color to use with text in this message.
	 * 
	 * @param theColor	Color object
	 */
	public void setBGColor(Color theColor) {
		this.bgcolor = theColor;
	}

	/**
	 * Set the base trigger for comparing system messages.
	 */
	public void setBaseTrigger(String trigger) {
		this.baseTrigger = trigger;
	}
	
	/**
	 * Return the base trigger for comparing system messages.
	 */
	public String getBaseTrigger() {
		return this.baseTrigger;
	}
	
	/**
	 * Set the key one comparison string.
	 */
	public void setKeyOne(String key) {
		this.keyOne = key;
	}
	
	/**
	 * Set the key two comparison string.
	 */
	public void setKeyTwo(String key) {
		this.keyTwo = key;
	}
	
	/**
	 * Return the key one comparison string.
	 */
	public String getKeyOne() {
		return this.keyOne;
	}
	
	/**
	 * Return the key two comparison string.
	 */
	public String getKeyTwo() {
		return this.keyTwo;
	}
	
	/**
	 * Return the key comparison operator - true: OR; false: AND.
	 */
	public boolean getKeyOp() {
		return this.keyOp;
	}
	
	/**
	 * Set the operator used to compare both keyOne and keyTwo.
	 * 
	 * @param op true - or; false - and;
	 */
	public void setKeyOp(boolean op) {
		this.keyOp = op;
	}

	/**
	 * Set the text to display with this message.
	 * 
	 * @param text
	 */
	public void setNewText(String text) {
		this.newText = text;
	}
	
	/**
	 * Return the text to display with this message.
	 */
	public String getNewText() {
		return this.newText;
	}
	
	/**
	 * Set the bring to top field. 
	 */
	public void setForce(TernarySwitch state) {
		this.force = state;
	}
	
	/**
	 * Return the bring to top field.
	 */
	public boolean isForce() {
		// Both OFF and UNDEFINED give false.
		return this.force.equals(TernarySwitch.ON);
	}
	
	public TernarySwitch getForce() {
		return this.force;
	}
	
	/**
	 * Return the command to execute when this message matches.
	 */
	public String getGenerateCommand() {
		return this.generateCommand;
	}
	
	/**
	 * Return the local text to generate when this message matches.
	 */
	public String getGenerateLocal() {
		return this.generateLocal;
	}
	
	/**
	 * Return the TPF message to generate when this message matches.
	 */
	public String getGenerateMessage() {
		return this.generateMessage;
	}
	
	/**
	 * Set the command to execute when this message matches.
	 * 
	 * @param cmd
	 */
	public void setGenerateCommand(String cmd) {
		this.generateCommand = cmd;
		// Setting the text also forces the switch to the ON constant. A later
		// setGenerateCommand(TernarySwitch) call overrides it, so call order decides the final
		// state.
		this.generateCmd = TernarySwitch.ON;
	}
	
	/**
	 * Set the local text to generate when this message matches.
	 * 
	 * @param local
	 */
	public void setGenerateLocal(String local) {
		this.generateLocal = local;
		// Same pairing as setGenerateCommand: text and switch are set together.
		this.generateLcl = TernarySwitch.ON;
	}
	
	/**
	 * Set the TPF message to generate when this message matches.
	 * 
	 * @param msg
	 */
	public void setGenerateMessage(String msg) {
		this.generateMessage = msg;
		// Same pairing as setGenerateCommand: text and switch are set together.
		this.generateMsg = TernarySwitch.ON;
	}

	/**
	 * Specify the rule name.
	 */
	public void setName(String s) {
		this.name = s;
	}
	/**
	 * Return the rule name.
	 * 
	 * @return Rule name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Compare two objects based on the reverse alphabetical/symbolic order of
	 * the base trigger for each rule.
	 * 
	 * @param o1 first filter rule
	 * @param o2 second filter rule
	 * @return the negated lexicographic comparison of the first base trigger
	 *         with the second.
	 */
	public int compare(Object o1, Object o2) {

		String trigger1 = ((FilterRule) o1).getBaseTrigger();
		String trigger2 = ((FilterRule) o2).getBaseTrigger();
		
		// Negated, so the order is descending. When one trigger is a prefix of another, the longer
		// one sorts first: "ABC" comes before "AB". Objects that are not FilterRule instances
		// throw ClassCastException.
		return -(trigger1.compareTo(trigger2)); 
	}

	/**
	 * Compare two filter rules for a match. A match is defined as the
	 * longer base trigger starting with the shorter one.
	 * 
	 * @param obj Filter Rule
	 * @return true-rule match, false-no match
	 */
	public boolean equals(Object obj) {
		
		boolean found = false;
		String objTrigger = null;
		
		if (!(obj instanceof FilterRule))
			return false;

		objTrigger = ((FilterRule) obj).getBaseTrigger();
		// Prefix match in either direction. This relation is symmetric but not transitive: "A"
		// equals both "AB" and "AC", yet "AB" does not equal "AC".
		if(objTrigger.length() > baseTrigger.length())
			found = objTrigger.startsWith(this.baseTrigger);
		else
			found = this.baseTrigger.startsWith(objTrigger);
		
		return found;
	}
	
	/**
	 * Return the base trigger string when this object is printed.
	 * 
	 * @see Object
	 */
	public String toString() {
		return baseTrigger;
	}
	
	/**
	 * Return the trigger this rule matches against.
	 * 
	 * @return baseTrigger and comparison operators (keyOne and keyTwo);
	 */
	public String getCompareString() {
		// String concatenation renders an unset key as the text "null".
		if(keyOp)
			return baseTrigger + " " + keyOne + " || " + keyTwo;
		else
			return baseTrigger + " " + keyOne + " && " + keyTwo;
	}
	
	/**
	 * Apply the filter rule represented by this object to the system message.
	 * The filter rule is responsible for modifying the system message object.<br>
	 * <br>
	 * The order applied fields is: NC, TA, FSC, then the remaining fields.
	 * <br>
	 * <br>
	 * 
	 * @param mBlock The system message to apply this filter rule to.
	 * @return MessageBlock object with all changes from this filter rule
	 *         applied.
	 * @throws FilterRuntimeException NC (numerical comparison) or text replacement parsing error
	 */
	public MessageBlock applyRule(MessageBlock mBlock) throws FilterRuntimeException {
		
		// //////////////////////////////////////////////////////
		// //NC (Numerical comparison)
		// //////////////////////////////////////////////////////
		
		if(ncExpressionOne != null) {
			// break the message block up into tokens
			StringTokenizer msgst = new StringTokenizer(mBlock.getMsg());
			List msgTokens = new ArrayList();
			int token = 0;
			String op1 = null;
			String op2 = null;
			String op3 = null;
			String op4 = null;
			boolean nc1 = false;
			boolean nc2 = false;

			// Tokens are split on whitespace and indexed from 0. They come from the current
			// message text, so text rewritten by an earlier rule affects which token "&n" selects.
			while (msgst.hasMoreElements()) {
				msgTokens.add(msgst.nextElement());
			}

			op1 = ncExpressionOne.getFirstOperand();
			// "&n" takes the n-th token. On "ABC 12 34", "&1" becomes "12". An index that is
			// non-numeric, negative or past the end raises FilterRuntimeException.
			if (op1.startsWith("&")) {
				try {
					token = Integer.parseInt(op1.substring(1));
				} catch (NumberFormatException e) {
					throw new FilterRuntimeException("Invalid -NC operand: " + op1);
				}
				try {
					op1 = (String) msgTokens.get(token);
				} catch (IndexOutOfBoundsException e) {
					throw new FilterRuntimeException("Invalid -NC operand: " + op1);
				}
			}
			op2 = ncExpressionOne.getSecondOperand();
			if (op2.startsWith("&")) {
				try {
					token = Integer.parseInt(op2.substring(1));
				} catch (NumberFormatException e) {
					throw new FilterRuntimeException("Invalid -NC operand: " + op2);
				}
				try {
					op2 = (String) msgTokens.get(token);
				} catch (IndexOutOfBoundsException e) {
					throw new FilterRuntimeException("Invalid -NC operand: " + op2);
				}
			}
			try {
				// A NumberFormatException from evaluate is rethrown with both the resolved
				// operands and the original expression.
				nc1 = NumericalComparison.evaluate(op1, op2, ncExpressionOne.getOperator());
			} catch (NumberFormatException e) {
				throw new FilterRuntimeException("Invalid -NC expression: " + op1 + " "
						+ ncExpressionOne.getOperator() + " " + op2 + "; original: " + ncExpressionOne);
			}
			
			// The second expression is resolved and evaluated even when nc1 already settles the
			// result. Its operand errors therefore throw regardless, and the non-short-circuit |
			// and & below do not change that.
			if(ncExpressionTwo != null) {
				op3 = ncExpressionTwo.getFirstOperand();
				if (op3.startsWith("&")) {
					try {
						token = Integer.parseInt(op3.substring(1));
					} catch (NumberFormatException e) {
						throw new FilterRuntimeException("Invalid -NC operand: " + op3);
					}
					try {
						op3 = (String) msgTokens.get(token);
					} catch (IndexOutOfBoundsException e) {
						throw new FilterRuntimeException("Invalid -NC operand: " + op3);
					}
				}
				op4 = ncExpressionTwo.getSecondOperand();
				if (op4.startsWith("&")) {
					try {
						token = Integer.parseInt(op4.substring(1));
					} catch (NumberFormatException e) {
						throw new FilterRuntimeException("Invalid -NC operand: " + op4);
					}
					try {
						op4 = (String) msgTokens.get(token);
					} catch (IndexOutOfBoundsException e) {
						throw new FilterRuntimeException("Invalid -NC operand: " + op4);
					}
				}
				try {
					nc2 = NumericalComparison.evaluate(op3, op4, ncExpressionTwo.getOperator());
				} catch (NumberFormatException e) {
					throw new FilterRuntimeException("Invalid -NC expression: " + op3 + " "
							+ ncExpressionTwo.getOperator() + " " + op4 + "; original: " + ncExpressionTwo);
				}				
			}
			
			boolean result = false;
			
			if(ncExpressionTwo != null) {
				if(ncStmntOp)		/* OR regarding both expressions */
					result = nc1 | nc2;
				else				/* AND regarding both expressions */
					result = nc1 & nc2;
			}
			else
				result = nc1;	
			
			// On no match the same object is returned unchanged, so the return value alone does
			// not tell whether the rule fired.
			if(result == false) {
				return mBlock;
			}
		}
		
		// /////////////////////////////////////////////
		// TA
		// /////////////////////////////////////////////
		if(TA != -1) {

			int bTA = -1;
			
			try{
				// The message TA is read as hex, so "1A" matches a rule TA of 26. A TA that cannot
				// be parsed, including null, counts as no match rather than an error.
				bTA = Integer.parseInt(mBlock.getTA(), 16);
			}
			catch(NumberFormatException e){
				return mBlock;
			}
			
			if(TA != bTA)
				return mBlock;
		}
		
		// /////////////////////////////////////////////
		// FSC
		// /////////////////////////////////////////////

		// Special case - if FSC bits are off then FSC must be zero; if FSC bits
		// are on then FSC must bitwise AND & be non-zero
		if (FSC != -1 && (FSC & mBlock.getFSC()) == 0 && (FSC != 0 || FSC != mBlock.getFSC())){
			// Reached when the FSC filter is set, shares no bits with the message FSC, and it is
			// not the case that both are 0. Example: filter 0x6 passes message 0x4 and rejects
			// 0x1. Filter 0 passes only message 0.
			return mBlock;
		}
		
		// /////////////////////////////////////////////
		// Everything matched, apply the changes in the filter rule
		// /////////////////////////////////////////////
		if(audioFilename != null)
			mBlock.setAudioFile(audioFilename);
		// From here on the NC, TA and FSC checks have all passed. An UNDEFINED switch leaves the
		// message's existing value alone.
		if(!loopAudio.equals(TernarySwitch.UNDEFINED))
			mBlock.setLoopAudio(loopAudio);
		// Applied after the file name, so both calls can reach the message on the same match.
		if(noAudioFile)
			mBlock.setNoAudioFile(true);
		
		if(routeTA != null)
			mBlock.setRoute(routeTA);
		// Runs after routeTA, so the disable call is always the last route call.
		if(noRoute)
			mBlock.setRoute(false);
		
		if(!suppress.equals(TernarySwitch.UNDEFINED))
			mBlock.setSuppressed(suppress);
		
		if(!heldArea.equals(TernarySwitch.UNDEFINED))
			mBlock.setHeld(heldArea);
		
		if(!audio.equals(TernarySwitch.UNDEFINED))
			mBlock.setAudio(audio);
		
		// The disable flag takes precedence over any areas added. Otherwise the mask is passed
		// even when no area was added, which gives 0.
		if(!disableSaveArea)
			mBlock.setSave(saveArea);
		else
			mBlock.setNoSave();
		
		if(bgcolor != null)
			mBlock.setBackground(bgcolor);

		if(fgcolor != null)
			mBlock.setForeground(fgcolor);
		
		// /////////////////////////
		// /// Replace text, &number = token
		// /////////////////////////
		if(newText != null)	{
			
			// Any '&' triggers the tokenized path, which collapses whitespace to single spaces and
			// trims. With newText "ERR &2 on &0" and message "CPU1 FAIL 42", the result is "ERR 42
			// on CPU1". A token past the end adds only a blank. Without '&' the text is copied
			// verbatim.
			if(newText.indexOf("&") >= 0) {
				
				StringTokenizer stNew = new StringTokenizer(newText);
				StringBuffer newString = new StringBuffer();
				String tmp = null;
				int token = 0;
				int index = 0;
				
				while(stNew.hasMoreTokens()) {
					tmp = stNew.nextToken();
					
					if(tmp.startsWith("&")) {
						try {
							token = Integer.parseInt(tmp.substring(1));
						} catch (NumberFormatException e) {
							throw new FilterRuntimeException("Invalid text replacement rule: " + newText);
						}

						// Advance through the message tokens to retrieve the specified token
						StringTokenizer stOld = new StringTokenizer(mBlock.getMsg());
						// A negative index never advances the loop, so it selects token 0.
						for(index=0; stOld.hasMoreTokens() && index < token; index++)
							stOld.nextElement();
						
						// Add the selected token to the replacement text
						if(stOld.hasMoreTokens())
							newString.append(stOld.nextToken() + " ");
						else
							newString.append(" ");	// no match
					} else {
						newString.append(tmp + " ");
					}
				}
				
				// Replace message text with the formatted replacement text
				mBlock.setMsg(newString.toString().trim());
			} else {
				// Replace message text with the replacement text
				mBlock.setMsg(newText);
			}
		}

		// Compared by identity with the constants. ON with null text changes nothing, and
		// UNDEFINED leaves the message's generated value alone.
		if(generateMsg == TernarySwitch.ON && generateMessage != null)	{
			
			if(generateMessage.indexOf("&") >= 0) {
				
				// Tokens are drawn from getOriginalMsg, so the replacement text applied above does
				// not affect "&n" here.
				StringTokenizer stNew = new StringTokenizer(generateMessage);
				StringBuffer newString = new StringBuffer();
				String tmp = null;
				int token = 0;
				int index = 0;
				
				while(stNew.hasMoreTokens()) {
					tmp = stNew.nextToken();
					
					if(tmp.startsWith("&")) {
						try {
							token = Integer.parseInt(tmp.substring(1));
						} catch (NumberFormatException e) {
							throw new FilterRuntimeException("Invalid text replacement rule: " + generateMessage);
						}

						// Advance through the message tokens to retrieve the specified token
						StringTokenizer stOld = new StringTokenizer(mBlock.getOriginalMsg());
						for(index=0; stOld.hasMoreTokens() && index < token; index++)
							stOld.nextElement();
						
						// Add the selected token to the replacement text
						if(stOld.hasMoreTokens())
							newString.append(stOld.nextToken() + " ");
						else
							newString.append(" ");	// no match
					} else {
						newString.append(tmp + " ");
					}
				}
				
				mBlock.setGenerateMessage(newString.toString().trim());
			} else {
				// Replace message text with the replacement text
				mBlock.setGenerateMessage(generateMessage);
			}
		} else if(generateMsg == TernarySwitch.OFF) {	// turn off
			mBlock.setGenerateMessage(null);
		}

		// Generate command
		if(generateCmd == TernarySwitch.ON && generateCommand != null)	{
			
			if(generateCommand.indexOf("&") >= 0) {
				
				// Same substitution as the generated message, again taken from the original
				// message text.
				StringTokenizer stNew = new StringTokenizer(generateCommand);
				StringBuffer newString = new StringBuffer();
				String tmp = null;
				int token = 0;
				int index = 0;
				
				while(stNew.hasMoreTokens()) {
					tmp = stNew.nextToken();
					
					if(tmp.startsWith("&")) {
						try {
							token = Integer.parseInt(tmp.substring(1));
						} catch (NumberFormatException e) {
							throw new FilterRuntimeException("Invalid text replacement rule: " + generateCommand);
						}

						// Advance through the message tokens to retrieve the specified token
						StringTokenizer stOld = new StringTokenizer(mBlock.getOriginalMsg());
						for(index=0; stOld.hasMoreTokens() && index < token; index++)
							stOld.nextElement();
						
						// Add the selected token to the replacement text
						if(stOld.hasMoreTokens())
							newString.append(stOld.nextToken() + " ");
						else
							newString.append(" ");	// no match
					} else {
						newString.append(tmp + " ");
					}
				}
				
				mBlock.setGenerateCommand(newString.toString().trim());
			} else {
				// Replace message text with the replacement text
				mBlock.setGenerateCommand(generateCommand);
			}
		} else if(generateCmd == TernarySwitch.OFF) {	// turn off
			mBlock.setGenerateCommand(null);
		}

		// Generate local
		if(generateLcl == TernarySwitch.ON && generateLocal != null)	{
			
			if(generateLocal.indexOf("&") >= 0) {
				
				StringTokenizer stNew = new StringTokenizer(generateLocal);
				StringBuffer newString = new StringBuffer();
				String tmp = null;
				int token = 0;
				int index = 0;
				
				while(stNew.hasMoreTokens()) {
					tmp = stNew.nextToken();
					
					// Only the local text supports escaping: a token starting with "&&" is literal
					// rather than a token reference.
					if(tmp.startsWith("&") && !tmp.substring(1).startsWith("&")) {
						try {
							token = Integer.parseInt(tmp.substring(1));
						} catch (NumberFormatException e) {
							throw new FilterRuntimeException("Invalid text replacement rule: " + generateLocal);
						}

						// Advance through the message tokens to retrieve the specified token
						StringTokenizer stOld = new StringTokenizer(mBlock.getOriginalMsg());
						for(index=0; stOld.hasMoreTokens() && index < token; index++)
							stOld.nextElement();
						
						// Add the selected token to the replacement text
						if(stOld.hasMoreTokens())
							newString.append(stOld.nextToken() + " ");
						else
							newString.append(" ");	// no match
					} else if(tmp.startsWith("&")) {
						// One '&' is dropped, so "&&5" is output as "&5".
						newString.append(tmp.substring(1) + " ");	// escape '&' char
					} else {
						newString.append(tmp + " ");
					}
				}
				
				mBlock.setGenerateLocal(newString.toString().trim());
			} else {
				// Replace message text with the replacement text
				mBlock.setGenerateLocal(generateLocal);
			}
		} else if(generateLcl == TernarySwitch.OFF) {	// turn off
			mBlock.setGenerateLocal(null);
		}
		
		return mBlock;
	}	
		
	/**
	 * Setup to route this message if the filter rule is triggered.
	 * 
	 * @param ta alternate route TA
	 */
	public void setRouteTA(String ta) {
		routeTA = ta;
	}
	
	/**
	 * Return the alternate route.
	 */
	public String getRouteTA() {
		return this.routeTA;
	}
	
	/**
	 * Disable alternate routing of messages.
	 */
	public void disableRouteTA() {
		routeTA = null;
		// noRoute is never reset. A later setRouteTA makes applyRule set that route and then
		// disable routing.
		noRoute = true;
	}
	
	public NumericalComparison getNcExpressionOne() {
		return this.ncExpressionOne;
	}
	
	public boolean getNcStmntOp() {
		return this.ncStmntOp;
	}

	public NumericalComparison getNcExpressionTwo() {
		return this.ncExpressionTwo;
	}
	
	public void setNcExpressionOne(NumericalComparison expression) {
		this.ncExpressionOne = expression;
	}
	
	/**
	 * true means OR, false means AND. Only used when ncExpressionTwo is set.
	 */
	public void setNcStmntOp(boolean op) {
		this.ncStmntOp = op;
	}
	
	public void setNcExpressionTwo(NumericalComparison expression) {
		this.ncExpressionTwo = expression;
	}
	
	/**
	 * Return the FSC filter.
	 */
	public int getFSC() {
		return FSC;
	}
	
	/**
	 * Return the TA filter.
	 */
	public int getTA() {
		return TA;
	}

	/**
	 * Set the FSC filter.
	 * 
	 * @param fsc		FSC filter value
	 */
	public void setFSC(int fsc) {
		// -1 disables the filter. 0 matches only messages with FSC 0. Any other value matches when
		// at least one bit is shared.
		FSC = fsc;
	}
	
	/**
	 * Set the TA filter.
	 * 
	 * @param ta		TA filter value
	 */
	public void setTA(int ta) {
		// -1 disables the filter. Otherwise the value must equal the message TA parsed as hex.
		TA = ta;
	}
	
}
