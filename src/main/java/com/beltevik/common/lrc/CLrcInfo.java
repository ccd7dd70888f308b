/*
 * Splits one lyric fragment at the first occurrence of markStr into name and value, and reads a
 * name such as mm:ss.xx as milliseconds. With mark ">", "01:02.5>hi" gives currentTime 1*60000 +
 * 2.5*1000 = 62500 and sets bTime; an empty value also sets bLink. A non-numeric name such as
 * "ti:x" becomes name "ti" and value "x".
 */
package com.beltevik.common.lrc;

class CLrcInfo {
    public String markStr = ""; 
    
    public String text = ""; 
    
    public String name = ""; 
    
    public String value = ""; 
    
    public boolean bLink = false;
    
    public boolean bTime = false;
    
    public long currentTime = 0;
    
    public CLrcInfo(String _markStr, String _text)
    {
        markStr = _markStr;
        text = _text;
        bLink = false;
        bTime = false;
        currentTime = 0;

        int p = text.indexOf(_markStr);
        if (p != -1)
        {
            name = text.substring(0, p);
            value = text.substring(p + 1);
            int mp = name.indexOf(":");
            if (mp != -1)
            {
                if (name.charAt(0) >= '0' && name.charAt(0) <= '9')
                {
                    currentTime += Integer.parseInt(name.substring(0, mp)) * 60 * 1000;

                    currentTime = (long)(currentTime + Double.parseDouble(name.substring(mp + 1)) * 1000);

                    if (value.equals(""))
                    {
                        bLink = true;
                    }
                    bTime = true;
                }
                else
                {
                    value = name.substring(mp + 1);
                    name = name.substring(0, mp);
                }
            }
        }
    }
}
