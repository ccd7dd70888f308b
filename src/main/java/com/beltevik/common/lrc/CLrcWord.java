/*
 * Holds one timed word: its text, its start and an end that stays -1 until a sentence's InitToTime
 * sets it, so IsInTime returns false until then.
 */
package com.beltevik.common.lrc;

class CLrcWord 
{
    public String word = "";
    
    public long fromTime = 0;
    
    public long toTime = 0;
    
    public CLrcWord(String _word, long _fromTime)
    {
        this.word = _word;
        this.fromTime = _fromTime;
        this.toTime = -1;
    }
    
    public boolean IsInTime(int currentTime) 
    {
        return currentTime >= this.fromTime && currentTime < this.toTime;
    }
    
    public CLrcWord Copy() 
    {
    	CLrcWord Desc = new CLrcWord(this.word, this.fromTime);
        Desc.toTime = this.toTime;
        return Desc;
    }
}
