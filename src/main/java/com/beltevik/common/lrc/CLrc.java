/*
 * Parses LRC-style lyric text into time-stamped sentences and answers timing questions against a
 * play position. The constructor splits the text on '[' and turns each fragment into a sentence or
 * a metadata field, then keeps the sentences sorted by start time and fills in their end times.
 * mLrcSrc keeps the parsed list so that cutText can rebuild sentences, wrapping lines wider than
 * maxWidth into timed pieces when bmuxline is set. The index and progress queries read whichever
 * list sentences currently holds.
 */
package com.beltevik.common.lrc;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Lrc 描述信息
 */
public class CLrc {
	public String text;
	public String album;
	public String artist;
	public String by;
	public String title;
	public String version;

	public long offset;
	public long exOffset;

	ArrayList<CLrcSentence> sentences;
	ArrayList<CLrcSentence> mLrcSrc;

	public float maxWidth = 0;
	public boolean bmuxline = true;
	/**
	 * 构造函数
	 */
	private CLrc() {
		text = "";
		album = "";
		artist = "";
		by = "";
		title = "";
		version = "";
		offset = 0;
		exOffset = 0;
		sentences = new ArrayList<CLrcSentence>();
		mLrcSrc = new ArrayList<CLrcSentence>();
	}

	public CLrc(String _text) {
		text = "";
		album = "";
		artist = "";
		by = "";
		title = "";
		version = "";
		offset = 0;
		exOffset = 0;
		sentences = new ArrayList<CLrcSentence>();
		mLrcSrc = new ArrayList<CLrcSentence>();
		Init(_text);
	}

	/**
	 * 初始化函数
	 */
	private void Init(String _text) {
		if (_text == null || _text.equals("")) {
			return;
		}

		text = _text;
		// Splitting on '[' leaves each tag's body followed by its text after ']'; the loop walks
		// these fragments from last to first.
		String[] sVector = text.split("\\[");

		CLrcInfo sInfo;
		String currentSentence = "";
		for (int i = sVector.length - 1; i >= 0; i--) {
			sInfo = new CLrcInfo("]", sVector[i]);
			// Because the loop runs backwards, a fragment with bLink set keeps currentSentence
			// from the nearest later fragment, so stacked tags such as "[00:01][00:05]hello" share
			// the text "hello".
			if (sInfo.bTime) {
				if (!sInfo.bLink) {
					currentSentence = sInfo.value;
				}
				//mux line
				AddSentence(currentSentence, sInfo.currentTime);
			} else {
				// info messages
				if (sInfo.name.equals("al")) {
					album = sInfo.value;
				} else if (sInfo.name.equals("ar")) {
					artist = sInfo.value;
				} else if (sInfo.name.equals("by")) {
					by = sInfo.value;
				} else if (sInfo.name.equals("ti")) {
					title = sInfo.value;
				} else if (sInfo.name.equals("ve")) {
					version = sInfo.value;
				} else if (sInfo.name.equals("begin")) {
					// A non-numeric begin value throws NumberFormatException out of the
					// constructor.
					offset = Integer.parseInt(sInfo.value);
				}
			}
		}
		InitToTime();
		// The snapshot is taken after end times are set; it is a new list, but it holds the same
		// sentence objects.
		mLrcSrc = new ArrayList<CLrcSentence>(sentences);
	}

	/**
	 * 增加一条记录
	 */
	private void AddSentence(String _sentence, long _fromTime) {
		CLrcSentence pSentence = new CLrcSentence(_sentence, _fromTime);
		int pos = sentences.size();

		for (int i = 0; i < sentences.size(); i++) {
			// The new entry goes before the first one with a strictly later start, so it lands
			// after any entries with an equal fromTime.
			if (sentences.get(i).fromTime > pSentence.fromTime) {
				pos = i;
				break;
			}
		}

		sentences.add(pos, pSentence);
	}

	/**
	 * 按时排序，进行修补
	 */
	private void InitToTime() {
		if (sentences.size() > 0) {
			// The last sentence has no successor, so it gets a fixed upper bound; each earlier one
			// ends where the next one starts.
			sentences.get(sentences.size() - 1)
					.InitToTime(5940999);
		}
		if (sentences.size() > 1) {
			for (int i = sentences.size() - 2; i >= 0; i--) {
				sentences.get(i)
						.InitToTime(sentences.get(i + 1).fromTime);
			}
		}
	}

	/**
	 * 增加一条记录
	 */
	private void AddSentence(CLrcSentence _sentence) {
		int pos = sentences.size();

		for (int i = 0; i < sentences.size(); i++) {
			if (sentences.get(i).fromTime > _sentence.fromTime) {
				pos = i;
				break;
			}
		}

		sentences.add(pos, _sentence);
	}

	/**
	 * 从当前的时间开始，获得正在播放语句的引索
	 */
	public int FindCurrentSentence(int playTime) {
		if (sentences == null || sentences.isEmpty()) {
			return -1;
		}

		int iCount = sentences.size();
		for (int i = 0; i < iCount; i++) {
			if (sentences.get(i) != null) {
				// Every sentence except the last matches the half-open range from its own start up
				// to the next sentence's start; the last one falls back to IsInTime.
				if (i < iCount - 1){
				if (playTime >= sentences.get(i).fromTime &&
						playTime < sentences.get(i + 1).fromTime) {
					return i;
				}
				}else if (sentences.get(i).IsInTime(playTime)) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 从当前的时间开始，返回当前正在播放语句的引索，没有则返回-1
	 */
	public int FindPlayingSentence(int playTime) {
		if (sentences == null || sentences.isEmpty()) {
			return -1;
		}

		int iCount = sentences.size();
		for (int i = 0; i < iCount; i++) {
			if (sentences.get(i) != null) {
				if (sentences.get(i).IsInTime(playTime)) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 说明：当前已播放的语句数（含当前句的播放进度）
	 */
	public float GetPlayedSentenceNumber(int alldur, int curPlayTime) {

		if (sentences == null || sentences.size() == 0 || alldur <= 0) {
			return 0.0f;
		}

		// The result is a fractional line count. Suppose the lines span 1000 to 9000 and alldur is
		// 10000. At 500 the result is -1 + 0.5 = -0.5. At 9500 it is size + 0.5. At 3000, inside a
		// line running from 2000 to 4000 at index i, it is i + 0.5.
		int beforeLength = (int) sentences.get(0).fromTime;
		int afterFrom = (int) sentences.get(sentences.size() - 1).toTime;
		if (afterFrom > alldur) {
			afterFrom = alldur;
		}
		int afterLength = alldur - afterFrom;
		int cIndex = FindCurrentSentence(curPlayTime);
		int playedLine = -1;
		float playingPercent = 0.0f;
		if (curPlayTime < beforeLength) {
			playedLine = -1;
			playingPercent = ((float) curPlayTime) / beforeLength;
		} else if (curPlayTime >= afterFrom) {
			playingPercent = 0.0f;
			playedLine = sentences.size();
			if (afterLength == 0) {
				playingPercent = 0.0f;
			} else {
				playingPercent = (float) (curPlayTime - afterFrom)
						/ (float) afterLength;
			}
		} else {
			playedLine = cIndex;
			if (cIndex >= 0) {
				int fT = (int) sentences.get(cIndex).fromTime;
				int tT = 0;
				if (cIndex < sentences.size() - 1) {
					tT = (int) sentences.get(cIndex + 1).fromTime;
				} else {
					tT = (int) sentences.get(cIndex).toTime;

				}
				// Two sentences with the same start would make this zero, so progress is set to 0
				// instead of dividing.
				if ((tT - fT) != 0) {
					playingPercent = (float) (curPlayTime - fT)
							/ (float) (tT - fT);
				} else {
					playingPercent = 0.0f;
				}
			}
		}

		return playedLine + playingPercent;
	}

	/**
	 * 复制一份
	 */
	public CLrc Copy() {
		CLrc pDesc = new CLrc();

		pDesc.text = text;
		pDesc.album = album;
		pDesc.artist = artist;
		pDesc.by = by;
		pDesc.title = title;
		pDesc.version = version;
		pDesc.offset = offset;
		pDesc.exOffset = exOffset;
		for (int i = 0; i < sentences.size(); i++) {
			pDesc.sentences.add(sentences.get(i)
					.Copy());
		}
		for (int i = 0; i < mLrcSrc.size(); i++) {
			pDesc.mLrcSrc.add(mLrcSrc.get(i)
					.Copy());
		}
		return pDesc;
	}

	public String GetShowText(String splitStr) {
		String st = "";
		for (int i = 0; i < sentences.size(); i++) {
			st += sentences.get(i).GetText();
			st += splitStr;
		}
		return st;
	}

	public void cutText(Paint pa) {

		if (bmuxline) {
			// The sentence list is rebuilt from mLrcSrc; an entry is re-added only when its words
			// list holds exactly one item.
			sentences.clear();
		
			int markcount = 1;
			for (int i = 0; i < mLrcSrc.size(); i++) {
				if (mLrcSrc.get(i).words.size() == 1) {
					String str = mLrcSrc.get(i).GetText();
					if (pa.measureText(str) > maxWidth && maxWidth > 10) {
						markcount++;
						// Worked case: a width of 250 against a maxWidth of 100 gives 3 pieces.
						// For 10 characters that is 4 per piece, split as 4, 4 and 2. Over a span
						// of 3000, each piece gets 1000.
						int cutline = (int) Math.ceil((pa.measureText(str)) / maxWidth);
						long cutTime = 0;
						int cutTextCount = 0;
						if(cutline > 1){
							cutTime = (mLrcSrc.get(i).toTime - mLrcSrc.get(i).fromTime)/cutline;
							cutTextCount = (int) Math.ceil(((float)str.length()) / cutline);
						}
						long TempfromTime = mLrcSrc.get(i).fromTime;
						int startPos = 0;
						for(int j=0;j< cutline ;j++){
							// The last piece takes the remaining characters and ends at the
							// original toTime, so rounding in cutTime never loses the tail.
							if(j == cutline - 1){
								String strcut = str.substring(startPos, str.length());
								CLrcSentence sen = new CLrcSentence(strcut, TempfromTime);
								sen.toTime = mLrcSrc.get(i).toTime;
								// Every piece of one wrapped line shares a cutmark value, which is
								// taken from the running markcount.
								sen.cutmark = markcount;
								AddSentence(sen);
								TempfromTime = sen.toTime;
							}else {
								String strcut = str.substring(startPos, Math.min(startPos + cutTextCount, str.length()));
								CLrcSentence sen = new CLrcSentence(strcut, TempfromTime);
								sen.toTime = TempfromTime + cutTime;
								sen.cutmark = markcount;
								AddSentence(sen);
								TempfromTime = sen.toTime;
							}
							startPos = Math.min(startPos + cutTextCount, str.length());
						}
					} else {
						AddSentence(mLrcSrc.get(i));
					}
				}
			}
			// The end times are recomputed, so each piece ends where the next sentence begins.
			InitToTime();
		}
	}
}
