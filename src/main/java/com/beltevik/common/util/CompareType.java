/*
 * The constructor calls the subclass's run() at most once, when InCarApplication.Type containment
 * matches isuse.
 */
package com.beltevik.common.util;

import com.beltevik.main.InCarApplication;

public abstract class CompareType {

    /**
     * 比较Type的构造函数
     * @param type 要判断的type
     * @param isuse 为true时type包含在InCarApplication.Type中才执行run，为false时不包含才执行run
     */
    public CompareType(String type,boolean isuse){
        if(isuse){
            if(InCarApplication.Type.contains(type)){
                // Runs inside the constructor, so subclass field initializers have not executed
                // yet.
                run();
            }
        }else{
            if(!InCarApplication.Type.contains(type)){
                run();
            }
        }
    }

    public abstract void run();


}
