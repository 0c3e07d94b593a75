/*
 * Accumulates game-event counts per event ID, then hands the totals to the app in one batch when
 * flush is called.
 */
package com.draverel.krakout.gservices;

import com.draverel.krakout.main.Krakout;

import java.util.HashMap;
import java.util.Map;

public class KGameServiceCache {
    private static KGameServiceCache mInstance   = null;
    private final HashMap<Integer, Integer> mEvents = new HashMap<Integer,Integer>();
    public static KGameServiceCache getInstance(){
        if(mInstance!=null)return mInstance;
        mInstance = new KGameServiceCache();
        return mInstance;
    }
    /**
     * Repeated events are summed: calling addEvent(5,1) twice and then addEvent(5,3) leaves one
     * entry for ID 5 with a count of 5.
     */
    public void addEvent(int event_id, int count){
        Integer curr_step = mEvents.get(event_id);
        if(curr_step == null){
            mEvents.put(event_id,count);
        }
        else {
            mEvents.put(event_id,curr_step + count);
        }
    }
    public void flush( Krakout app ){
        for (Map.Entry<Integer,Integer> entry : mEvents.entrySet()){
            app.submitGSGameEvent(entry.getKey(),entry.getValue());
        }
        // Clearing after submitting means the next flush sends only counts added since this one.
        mEvents.clear();
    }
}
