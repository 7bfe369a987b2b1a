/*
 * Holds one console line as it passes to or from zETOS: its text, the untouched original text,
 * routing and connection details, display colours, and per-line switches for suppress, hold,
 * audio, loop audio and console echo. Every constructor first calls init so the byte buffers and
 * switches are never null, then stores the text through trimEnd and mirrors it into originalMsg.
 * The copy constructor and clone copy every field but isInternal by reference, so the two blocks
 * share their byte arrays and switch objects. It also serves as a Log4J renderer that prints only
 * the message text.
 */
package com.ibm.tpf.etos.api;

import com.ibm.tpf.etos.TPFFilter.TernarySwitch;

import java.awt.Color;

import org.apache.log4j.or.ObjectRenderer;

/**
 * This is the data that represents the messages.  It also serves as a Log4J object renderer
 * that renders a MessageBlock as its message text.
 */
public class MessageBlock implements ObjectRenderer
{	
	/**
	 * These message fields/structures are used for sending TO zETOS.
	 */
	/// Connection ID #
	private int idNum;
	/// Message ID if set explicitly.
	private String msgID = null;
	/// Message Data
	private String msgData;
	/// Route target
	private String routeTA = null;
	
	/**
	 * Message flags used by the underlying event handling.
	 */
	private short msgFlag = 0;
	
	/**
	 * Whether this message is internal.
	 */
	private boolean isInternal = true;
	
	/**
	 * These message fields/structures are only used for receiving data FROM zETOS.
	 */
	/// Timestamp from TPF
	private String tpfTimestamp;
	/// Image name
	private String image = "********.********";
	/// SysID
	private String cpuID = "**";
	/// ETOS timestamp
	private int etosTime;
	/// Line # in scrolling console
	private int counter;
	/// Foreground color of this line
	private Color fgColor = null;
	/// Background color of this line
	private Color bgColor = null;
	/// Is this set to play audio?
	private TernarySwitch isAudio;
	/// Is this line suppressed on screen?
	private TernarySwitch isSuppressed;
	/// Is this line held?
	private TernarySwitch isHeld;
	/// Flag holding ETOS SAVE areas associated with this line
	private long saveNum = 0;
	/// Does this line wish to be echoed back to zETOS CONSOLE?
	private TernarySwitch echoBackToConsole;
	/// Is this set to be filtered?
	private boolean isFiltered = false;
	
	/**
	 * Original message before any change of the message text
	 */
	private String originalMsg = null;
	
	/**
	 * Reserved for IBM use
	 */
	private byte[] ibm_reserved;

	/**
	 * Reserved for general use
	 */
	private byte[] general_use;

	/**
	 * FSC field
	 */
	private int FSC;

	/**
	 * Target Address field
	 */
	private String TA;
	
	/**
	 * Target Address origin field
	 */
	private String fromTA;
	
	/**
	 * Keep a record of what message was used to generate the command
	 */
	private String generateCommand = null;

	/**
	 * Keep a record of what message was used to generate messages
	 */
	private String generateMessage = null;

	/**
	 * Keep a record of what message was used to generate local-only commands
	 */
	private String generateLocal = null;

	/**
	 * Is this line generated?
	 */
	private boolean isGenerated = false;
	
	/**
	 * Audio file to play
	 */
	private String audioFilename;

	/**
	 * Does this line wish to loop audio?
	 */
	private TernarySwitch loopAudio;
	
	/**
	 * This simply relates whether this line is from PRC or from CIO
	 */
	private boolean fromPrcConn = true;
	
	/**
	 * msgData and originalMsg stay null here until setMsg is called; until then getMsgID returns
	 * an empty string and toString returns null.
	 */
	public MessageBlock() {
		init();
	}
	
	/**
	 * init runs first, but the byte arrays it allocates are then replaced by mb's own arrays
	 * further down. isInternal is not copied and stays at its default of true.
	 */
	public MessageBlock(MessageBlock mb)
	{
		init();

		this.idNum = mb.getIDNum();
		this.msgID = mb.getMsgID();
		// getMsgID is used rather than the field, so when mb had no explicit ID the derived first
		// word becomes this copy's explicit ID.
		this.tpfTimestamp = mb.getTPFTimestamp();
		this.msgData = mb.getMsg();
		this.originalMsg = mb.getOriginalMsg();
		this.cpuID = mb.getCPUID();
		this.image = mb.getImageName();
		this.etosTime = mb.getETOSTimestamp();
		this.counter = mb.getCounter();
		this.msgFlag = mb.getFlag();
		this.fgColor = mb.getForeground();
		this.bgColor = mb.getBackground();
		this.isAudio = mb.getAudio();
		this.isSuppressed = mb.getSuppressed();
		this.isHeld = mb.getHeld();
		this.saveNum = mb.getSave();
		this.echoBackToConsole = mb.getConsoleEcho();
		this.isFiltered = mb.isFiltered();
		this.routeTA = mb.getRoute();
			
		this.FSC = mb.getFSC();
		this.TA = mb.getTA();
		this.fromTA = mb.getFromTA();

		// These arrays are the same instances as in mb, and setGeneral_use and setIbm_reserved
		// write into them in place, so a later change through either block shows in both.
		this.ibm_reserved = mb.getIbm_reserved();
		this.general_use = mb.getGeneral_use();
		
		this.generateCommand = mb.getGenerateCommand();
		this.generateMessage = mb.getGenerateMessage();
		this.generateLocal = mb.getGenerateLocal();
		
		this.isGenerated = mb.isGenerated();
		
		this.audioFilename = mb.getAudioFile();
		
		this.loopAudio = mb.getLoopAudio();
		
		this.fromPrcConn = mb.isFromPrcConn();
	}
	
	/**
	 * The text must not be null, because trimEnd reads its length straight away.
	 */
	public MessageBlock(String message) {
		init();
		this.msgData = MessageBlock.trimEnd(message);
		this.originalMsg = this.msgData;
	}
	
	public MessageBlock(String message, short flag, boolean isInternal) {
		init();
		this.msgData = MessageBlock.trimEnd(message);
		this.originalMsg = this.msgData;
		this.msgFlag = flag;
		this.isInternal = isInternal;
	}
	
	public MessageBlock(String message, short flag) {
		init();
		this.msgData = MessageBlock.trimEnd(message);
		this.originalMsg = this.msgData;
		this.msgFlag = flag;
	}
	
	/**
	 * The flag is fixed at 11 for a block built from a command, whatever the command holds.
	 */
	public MessageBlock(ETOSCommand cmd) {
		init();
		this.msgData = MessageBlock.trimEnd(cmd.getCommand());
		this.originalMsg = this.msgData;
		this.msgFlag = 11;
		// Exactly 32 bytes are copied. Every ETOSCommand constructor and setGeneralUseBytes leave
		// a 32-byte buffer, so the source is never shorter.
		System.arraycopy(cmd.getGeneralUseBytes(), 0, this.general_use, 0, 32);
	}

	public MessageBlock(String message, int idNum) {
		init();
		this.msgData = MessageBlock.trimEnd(message);
		this.originalMsg = this.msgData;
		this.idNum = idNum;
	}

	public MessageBlock(String message, short flag, int idNum) {
		init();
		this.msgData = MessageBlock.trimEnd(message);
		this.originalMsg = this.msgData;
		this.msgFlag = flag;
		this.idNum = idNum;
	}

	/**
	 * Sizes of 30 and 32 bytes match the limits that setIbm_reserved and setGeneral_use clip to.
	 * All switches start as TernarySwitch value 0, which the is... tests treat as not ON.
	 */
	private void init() {

		this.ibm_reserved = new byte[30];
		this.general_use = new byte[32];
		this.isSuppressed = new TernarySwitch((byte) 0);
		this.isHeld = new TernarySwitch((byte) 0);
		this.isAudio = new TernarySwitch((byte) 0);
		this.echoBackToConsole = new TernarySwitch((byte) 0);
		this.loopAudio = new TernarySwitch((byte) 0);
	}
	
	/**
	 * Overwrites this block in place instead of returning a new one. Unlike the copy constructor
	 * it skips init, and it also leaves isInternal untouched.
	 */
	public void clone(MessageBlock mb) {
		
		this.idNum = mb.getIDNum();
		this.msgID = mb.getMsgID();
		this.tpfTimestamp = mb.getTPFTimestamp();
		this.msgData = mb.getMsg();
		this.originalMsg = mb.getOriginalMsg();
		this.cpuID = mb.getCPUID();
		this.image = mb.getImageName();
		this.etosTime = mb.getETOSTimestamp();
		this.counter = mb.getCounter();
		this.msgFlag = mb.getFlag();
		this.fgColor = mb.getForeground();
		this.bgColor = mb.getBackground();
		this.isAudio = mb.getAudio();
		this.isSuppressed = mb.getSuppressed();
		this.isHeld = mb.getHeld();
		this.saveNum = mb.getSave();
		this.echoBackToConsole = mb.getConsoleEcho();
		this.isFiltered = mb.isFiltered();
		this.routeTA = mb.getRoute();
		
		this.generateCommand = mb.getGenerateCommand();
		this.generateMessage = mb.getGenerateMessage();
		this.generateLocal = mb.getGenerateLocal();
		
		this.isGenerated = mb.isGenerated();
			
		this.FSC = mb.getFSC();
		this.TA = mb.getTA();
		this.fromTA = mb.getFromTA();

		this.ibm_reserved = mb.getIbm_reserved();
		this.general_use = mb.getGeneral_use();
		
		this.audioFilename = mb.getAudioFile();
		
		this.loopAudio = mb.getLoopAudio();
		
		this.fromPrcConn = mb.isFromPrcConn();
	}
	
	/**
	 * Falls back to the current text while no original has been recorded, for example on a block
	 * built with the default constructor.
	 */
	public String getOriginalMsg() {
		return (this.originalMsg != null) ? this.originalMsg : this.msgData;
	}
		
	public String getMsg()	{
		return this.msgData;
	}
	
	public void setMsg(String message)	{
		this.msgData = MessageBlock.trimEnd(message);
		
		// Only the first text ever stored becomes the original. Later edits change msgData but
		// leave originalMsg alone.
		if (this.originalMsg == null)
			this.originalMsg = this.msgData;
	}
	
	public String getTPFTimestamp()	{
		return this.tpfTimestamp;
	}
	
	public void setTPFTimestamp(String tpft) {
		// Trims both ends, unlike trimEnd, and a null argument throws.
		this.tpfTimestamp = tpft.trim();
	}
	
	public int getETOSTimestamp() {
		return this.etosTime;
	}
	
	public void setETOSTimestamp(int etost) {
		this.etosTime = etost;
	}
	
	public int getCounter() {
		return this.counter;
	}
	
	public void setCounter(int count) {
		this.counter = count;
	}
	
	public int getIDNum() {
		return this.idNum;
	}
	
	public void setIDNum(int idNum) {
		this.idNum = idNum;
	}
	
	public void setFlag(short flag) {
		this.msgFlag = flag;
	}
	
	public short getFlag() {
		return this.msgFlag;
	}

	/**
	 * Only false has an effect: it clears the route. Passing true keeps whatever route is already
	 * stored.
	 */
	public void setRoute(boolean b) {
		if (!b)
			this.routeTA = null;
	}
	
	public void setRoute(String r) {
		this.routeTA = r;
	}
	
	public String getRoute() {
		return this.routeTA;
	}
	
	public void setMsgID(String str) {
		this.msgID = MessageBlock.trimEnd(str);
	}
	
	/**
	 * Returns the explicit message ID, or derives it from the first word of the message
	 * (at most 9 characters when the message has no space).
	 */
	public String getMsgID() {
		
		// The derived ID is written back into msgID, so it is worked out once and a later setMsg
		// does not change it.
		if (this.msgID == null) {

			if (this.msgData == null) {
				/*
				 ** THIS SHOULD NEVER HAPPEN!! **
				 */
				System.err.println("NULL MESSAGE DATA!!");
				// Nothing is cached on this path, so each call while the text is null prints the
				// warning again.
				return "";
			}
			
			// Despite its name, this is the first space. A message that begins with a space
			// therefore yields an empty ID.
			int final_space = this.msgData.indexOf(" ");
			
			if (final_space < 0) {
				
				// With no space the ID is cut to 9 characters: "ABCDEFGHIJKL" gives "ABCDEFGHI",
				// while "CYH0001 READY" takes the space branch and gives "CYH0001".
				if (this.msgData.length() > 9)
					msgID = this.msgData.substring(0, 9);
				else
					msgID = this.msgData;
				
			} else {
				msgID = this.msgData.substring(0, final_space);
			}
		}

		return this.msgID;
	}
	
	public void setImageName(String image) {
		this.image = image.trim();
	}
	
	public String getImageName() {
		return this.image;
	}
	
	public void setCPUID(String sysid) {
		this.cpuID = sysid;
	}
	
	public String getCPUID() {
		return this.cpuID;
	}
	
	public void setSuppressed(TernarySwitch b) {
		this.isSuppressed = b;
	}
	
	public TernarySwitch getSuppressed() {
		return this.isSuppressed;
	}

	public boolean isSuppressed() {
		return this.isSuppressed.equals(TernarySwitch.ON);
	}
	
	public void setHeld(TernarySwitch b) {
		this.isHeld = b;
	}
	
	public TernarySwitch getHeld() {
		return this.isHeld;
	}
		
	public boolean isHeld() {
		return this.isHeld.equals(TernarySwitch.ON);
	}
	
	public void setAudio(TernarySwitch b) {
		this.isAudio = b;
	}
	
	public TernarySwitch getAudio() {
		return this.isAudio;
	}
	
	public boolean isAudio() {
		return this.isAudio.equals(TernarySwitch.ON);
	}

	/** 
	 * Adds the given SAVE area bits to this line.
	 * 
	 * @param area SAVE area bits to add.
	 */
	public void setSave(long area) {
		// Bits accumulate: setSave(0x2) followed by setSave(0x4) leaves 0x6, so areas 1 and 2 test
		// active. Only setNoSave clears them.
		this.saveNum |= area;
	}
	
	public void setNoSave() {
		this.saveNum = 0L;
	}
	
	public long getSave() {
		return this.saveNum;
	}
	
	/**
	 * Area 0 is always active; area n (1..32) is active when bit n of the SAVE flags is set.
	 */
	public boolean isSaveActive(short area) {
		
		// Area n tests bit n, the mask 1L shifted left by n. With saveNum 0x6, area 1 (mask 0x2)
		// and area 2 (mask 0x4) are active, area 3 is not, and any area outside 0..32 falls
		// through as false.
		boolean switchNum = false;
		
		switch (area) {
			case 0:  { switchNum = true; break; }
			case 1:  { switchNum = (this.saveNum & 0x2L) == 0x2L; break; }
			case 2:  { switchNum = (this.saveNum & 0x4L) == 0x4L; break; }
			case 3:  { switchNum = (this.saveNum & 0x8L) == 0x8L; break; }
			case 4:  { switchNum = (this.saveNum & 0x10L) == 0x10L; break; }
			case 5:  { switchNum = (this.saveNum & 0x20L) == 0x20L; break; }
			case 6:  { switchNum = (this.saveNum & 0x40L) == 0x40L; break; }
			case 7:  { switchNum = (this.saveNum & 0x80L) == 0x80L; break; }
			case 8:  { switchNum = (this.saveNum & 0x100L) == 0x100L; break; }
			case 9:  { switchNum = (this.saveNum & 0x200L) == 0x200L; break; }
			case 10: { switchNum = (this.saveNum & 0x400L) == 0x400L; break; }
			case 11: { switchNum = (this.saveNum & 0x800L) == 0x800L; break; }
				
			case 12: { switchNum = (this.saveNum & 0x1000L) == 0x1000L; break; }
			case 13: { switchNum = (this.saveNum & 0x2000L) == 0x2000L; break; }
			case 14: { switchNum = (this.saveNum & 0x4000L) == 0x4000L; break; }
			case 15: { switchNum = (this.saveNum & 0x8000L) == 0x8000L; break; }
			case 16: { switchNum = (this.saveNum & 0x10000L) == 0x10000L; break; }
			case 17: { switchNum = (this.saveNum & 0x20000L) == 0x20000L; break; }
			case 18: { switchNum = (this.saveNum & 0x40000L) == 0x40000L; break; }
			case 19: { switchNum = (this.saveNum & 0x80000L) == 0x80000L; break; }
			case 20: { switchNum = (this.saveNum & 0x100000L) == 0x100000L; break; }
			case 21: { switchNum = (this.saveNum & 0x200000L) == 0x200000L; break; }
			case 22: { switchNum = (this.saveNum & 0x400000L) == 0x400000L; break; }

			case 23: { switchNum = (this.saveNum & 0x800000L) == 0x800000L; break; }
			case 24: { switchNum = (this.saveNum & 0x1000000L) == 0x1000000L; break; }
			case 25: { switchNum = (this.saveNum & 0x2000000L) == 0x2000000L; break; }
			case 26: { switchNum = (this.saveNum & 0x4000000L) == 0x4000000L; break; }
			case 27: { switchNum = (this.saveNum & 0x8000000L) == 0x8000000L; break; }
			case 28: { switchNum = (this.saveNum & 0x10000000L) == 0x10000000L; break; }
			case 29: { switchNum = (this.saveNum & 0x20000000L) == 0x20000000L; break; }
			case 30: { switchNum = (this.saveNum & 0x40000000L) == 0x40000000L; break; }
			case 31: { switchNum = (this.saveNum & 0x80000000L) == 0x80000000L; break; }
			// The mask for area 32 needs bit 32, so saveNum and the masks must stay long; an int
			// would lose this bit.
			case 32: { switchNum = (this.saveNum & 0x100000000L) == 0x100000000L; break; }
		}
		
		return switchNum;
	}

	public void setConsoleEcho(TernarySwitch b) {
		this.echoBackToConsole = b;
	}
	
	public TernarySwitch getConsoleEcho() {
		return this.echoBackToConsole;
	}
	
	public boolean isEcho() {
		return this.echoBackToConsole.equals(TernarySwitch.ON);
	}
	
	public void setForeground(Color c) {
		this.fgColor = c;
	}
	
	public Color getForeground() {
		return this.fgColor;
	}
	
	public void setBackground(Color c) {
		this.bgColor = c;
	}
	
	public Color getBackground() {
		return this.bgColor;
	}
	
	public void setFiltered(boolean b) {
		this.isFiltered = b;
	}
	
	public boolean isFiltered() {
		return this.isFiltered;
	}
		
	@Override
	public String toString() {
		return this.msgData;
	}
	
	/**
	 * Removes trailing whitespace and control characters.
	 */
	private static String trimEnd(String str) {
				
		// Precondition: str is not null. Any character with code 32 or lower at the end is
		// dropped, which covers spaces, tabs, CR and LF.
		char[] val = new char[str.length()];
		str.getChars(0, val.length, val, 0);
		int len = val.length;

		// The test (c - 32) < 1 means c <= 32. For "ABC \t\n", len falls from 6 to 3.
		while ((len > 0) && (((int)(val[len - 1]) - 32) < 1)) {
		    len--;
		}
		
		// When nothing was trimmed the same String instance is returned, with no copy made.
		return (len < val.length) ? str.substring(0, len) : str;
	}
	
	/**
	 * Log4J calls this with whatever object was logged. Anything that is not a MessageBlock gets
	 * null.
	 */
	public String doRender(Object o) {
		if (o instanceof MessageBlock)
			return ((MessageBlock) o).getMsg();

		return null;
	}

	public String getGenerateCommand() {
		return this.generateCommand;
	}
	
	public String getGenerateLocal() {
		return this.generateLocal;
	}
	
	public String getGenerateMessage() {
		return this.generateMessage;
	}
	
	public void setGenerateCommand(String s) {
		this.generateCommand = s;
	}
	
	public void setGenerateLocal(String s) {
		this.generateLocal = s;
	}
	
	public void setGenerateMessage(String s) {
		this.generateMessage = s;
	}

	public boolean isInternal() {
		return this.isInternal;
	}
	
	public void setInternal(boolean b) {
		this.isInternal = b;
	}
	
	public byte[] getGeneral_use() {
		return general_use;
	}

	public byte[] getIbm_reserved() {
		return ibm_reserved;
	}

	/**
	 * Copies into the existing 32-byte buffer instead of replacing it. Input longer than 32 bytes
	 * is cut, and shorter input leaves the rest of the buffer as it was: 10 bytes overwrite
	 * positions 0 to 9 only.
	 */
	public void setGeneral_use(byte[] general_use) {
		
		if (general_use.length > 32) {
			System.arraycopy(general_use, 0, this.general_use, 0, 32);
		} else {
			System.arraycopy(general_use, 0, this.general_use, 0, general_use.length);
		}
	}

	public void setIbm_reserved(byte[] ibmReserved) {
		
		// Same clipping as setGeneral_use, but at 30 bytes to match the reserved buffer.
		if (ibmReserved.length > 30) {
			System.arraycopy(ibmReserved, 0, this.ibm_reserved, 0, 30);
		} else {
			System.arraycopy(ibmReserved, 0, this.ibm_reserved, 0, ibmReserved.length);
		}
	}

	public int getFSC() {
		return FSC;
	}

	public String getTA() {
		return TA;
	}

	public void setFSC(int fsc) {
		this.FSC = fsc;
	}
	
	public void setTA(String ta) {
		this.TA = ta;
	}
	
	public String getFromTA() {
		return fromTA;
	}
	
	public void setFromTA(String fromTA) {
		this.fromTA = fromTA;
	}

	/**
	 * Only true clears the file name. false keeps the current one.
	 */
	public void setNoAudioFile(boolean b) {
		if (b)
			this.audioFilename = null;
	}
	
	public String getAudioFile() {
		return audioFilename;
	}
	
	public TernarySwitch getLoopAudio() {
		return loopAudio;
	}
	
	public void setAudioFile(String audioFile) {
		this.audioFilename = audioFile;
	}
	
	public void setLoopAudio(TernarySwitch loopAudio) {
		this.loopAudio = loopAudio;
	}
	
	/**
	 * Throws if loopAudio was set to null, as do the other is... tests on their switches.
	 */
	public boolean isLoopAudio() {
		return this.loopAudio.equals(TernarySwitch.ON);
	}
	
	public boolean isFromPrcConn() {
		return fromPrcConn;
	}
	
	public void setFromPrcConn(boolean fromPriConn) {
		this.fromPrcConn = fromPriConn;
	}

	public boolean isGenerated() {
		return isGenerated;
	}
	
	public void setGenerated(boolean isGenerated) {
		this.isGenerated = isGenerated;
	}
}
