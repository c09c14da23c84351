/*
 * Pairs a user id with a volume and is passed in lists to the onOtherSpeaks callbacks.
 */
package me.garlenex.sdktool.entity;

import me.zyn.piling.Pile;

public class Speaker {
    public Speaker(){
        try{
            if(Pile.class.getName() != null){

            }
        }  catch (Exception e){

        }
    }
    public String Uid;
    public Long Volume;
}
