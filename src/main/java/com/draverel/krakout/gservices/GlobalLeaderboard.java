/*
 * Holds two leaderboard pages, the top positions and the positions around the current user, filled
 * record by record and read back by index. Each list is created on its first add, and clear
 * empties the lists without releasing them. Readers can compare the update counter with a value
 * they stored to notice new data.
 */
package com.draverel.krakout.gservices;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GlobalLeaderboard {
    private ArrayList<Record> mTopHunderRec = null;
    private ArrayList<Record> mUserAroundRec = null;
    private int mUpdateCounter = 0;

    public void clear(){
        if(mTopHunderRec != null) mTopHunderRec.clear();
        if(mUserAroundRec != null) mUserAroundRec.clear();
    }

    public void addTopHunderRec(Record record){
         if(record == null)return;
         if( mTopHunderRec == null)mTopHunderRec = new ArrayList<GlobalLeaderboard.Record>();
         mTopHunderRec.add(record);
    }
    /**
     * Keeps the two pages from overlapping. If the last top record is at position 100, a record at
     * 100 or lower is dropped, 101 extends the top page, and 150 goes to the around page.
     */
    public void addUserAroundRec(Record record){
        if(record == null)return;
        if(mTopHunderRec != null && !mTopHunderRec.isEmpty()){
            Record hundr = mTopHunderRec.get(mTopHunderRec.size() - 1);
            if(hundr.position >= record.position)return;
            if(hundr.position + 1 == record.position){
                addTopHunderRec(record);
                return;
            }

        }
        if( mUserAroundRec == null)mUserAroundRec = new ArrayList<GlobalLeaderboard.Record>();
        mUserAroundRec.add(record);
    }

    public int getTopHunderCount(){
        return  mTopHunderRec != null ? mTopHunderRec.size() : 0;
    }
    /**
     * Returns null only before any top record was added; once the list exists, an out-of-range
     * index throws.
     */
    public Record getTopHunderRec(int index){
        return  mTopHunderRec != null ? mTopHunderRec.get(index) : null;
    }

    public int getUserAroundRecCount(){
        return  mUserAroundRec != null ? mUserAroundRec.size() : 0;
    }
    public Record getUserAroundRec(int index){
        return  mUserAroundRec != null ? mUserAroundRec.get(index) : null;
    }

    public static class Record {
        public int id;
        public boolean currentUser;
        public int position;
        public String username;
        public int scores;
    }
    public void setUpdated(){
        mUpdateCounter++;
    }
    public int getUpdateCounter(){
        return mUpdateCounter;
    }
}
