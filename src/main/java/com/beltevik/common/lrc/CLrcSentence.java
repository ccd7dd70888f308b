/*
 * Holds one lyric line as a list of timed words kept sorted by start time. The constructor splits
 * lines with inline word timings into words, InitToTime later sets each word's end, and the lookup
 * methods then find the word for a play time. Until InitToTime runs, toTime stays -1, so every
 * IsInTime check returns false.
 */
package com.beltevik.common.lrc;

import java.util.ArrayList;

public class CLrcSentence 
{
	CLrcSentence() { }
	
    public ArrayList <CLrcWord> words = new ArrayList <CLrcWord> ();
    public long fromTime = 0;
    public long toTime = 0;
    
    public int cutmark = 0;
    
    public CLrcSentence(String _sentence, long _fromTime)
    {
        this.fromTime = _fromTime;
        this.toTime = -1;
        
        boolean bCut = false;

        // Such a line is split at each "["; a piece whose text before ">" parses as a time becomes
        // a word, so pieces "00:01.00>Hel" and "00:01.50>lo" give "Hel" at 1000 ms and "lo" at
        // 1500 ms.
        if (_sentence.contains("<") && _sentence.contains(">"))
        {
            /* 一行文本分词 */
            String[] sVector = _sentence.split("\\["); 

            String lastText = "";
            for (int i = 0; i < sVector.length; i++)
            {
   
            	CLrcInfo sInfo = new CLrcInfo(">", sVector[i]);

                if (sInfo.bTime)
                {
                    // A timed piece with empty text repeats the previous piece's text at the new
                    // time.
                    if (!sInfo.bLink)
                    {
                        lastText = sInfo.value;
                    }

                    AddWord(lastText, sInfo.currentTime);
                    bCut = true;
                }
            }
        }
        // If no timed piece was found, the whole line becomes one word at _fromTime.
        if (!bCut)
        {
            this.AddWord(_sentence, _fromTime);
        }
    }

    public CLrcSentence Copy() 
    {
    	// The no-argument constructor leaves words empty, so the loop below adds only the copied
    	// words.
    	CLrcSentence pDesc = new CLrcSentence();
        pDesc.fromTime = this.fromTime;
        pDesc.toTime = this.toTime;
        for (int i = 0; i < this.words.size(); i++) 
        {
            pDesc.words.add(this.words.get(i).Copy());
        }

        return pDesc;
    }
	
    public boolean IsInTime(int currentTime) 
    {
        return currentTime >= this.fromTime && currentTime < this.toTime;
    }
    
    public int FindCurrentWord(int currentTime)
    {
        if (IsInTime(currentTime))
        {
            for (int i = 0; i < this.words.size(); i++)
            {
                // The last word has no upper bound, so any time inside the sentence past its start
                // selects it.
                if (i < this.words.size() - 1 ? currentTime >= (this.words.get(i)).fromTime && currentTime < this.words.get(i + 1).fromTime : currentTime >= (this.words.get(i)).fromTime)
                {
                	return i;
                }
            }
        }
        return -1;
    }
    
    public int FindPlayingWord(int currentTime)
    {
        if (IsInTime(currentTime))
        {
            for (int i = 0; i < this.words.size(); i++)
            {
                // This check uses the words' own toTime, which InitToTime sets.
                if ((this.words.get(i)).IsInTime(currentTime))
                {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public String GetText()
    {
        String text = "";
        for (int i = 0; i < words.size(); i++)
        {
            text += words.get(i).word;
        }
        return text;
    }

    public void InitToTime(long _toTime) 
    {
        this.toTime = _toTime;
        if (this.words.size() > 0)
        {
            for (int i = words.size() - 1; i >= 0; i--)
            {
                if (i == this.words.size() - 1)
                {
                    // A last word starting after the given end pushes the sentence end out to that
                    // start: an end of 5000 with a last word at 5200 gives 5200 for both.
                    if (this.words.get(i).fromTime > this.toTime)
                    {
                        this.toTime = this.words.get(i).fromTime;
                    }
                    this.words.get(i).toTime = this.toTime;
                }
                else
                {
                    this.words.get(i).toTime = this.words.get(i + 1).fromTime;
                }
            }
        }
    }
    
    private void AddWord(String _word, long _fromTime)
    {
        String strWord = _word;

        strWord = strWord.replace("\r", "");
        strWord = strWord.replace("\n", "");

        // Runs of spaces collapse to a single space.
        while (strWord.indexOf("  ") != -1)
        {
            strWord = strWord.replace("  ", " ");
        }

        CLrcWord pWord = new CLrcWord(strWord, _fromTime);

        int pos = this.words.size();

        // The word goes before the first word starting strictly later, so equal start times keep
        // their insertion order.
        for (int i = 0; i < this.words.size(); i++)
        {
            if (words.get(i).fromTime > pWord.fromTime)
            {
                pos = i;
                break;
            }
        }
        this.words.add(pos, pWord);

        // The sentence start moves earlier if a word begins before it.
        if (pWord.fromTime < this.fromTime)
        {
            this.fromTime = pWord.fromTime;
        }
    }

}
