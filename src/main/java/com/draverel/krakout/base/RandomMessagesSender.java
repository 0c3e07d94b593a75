/*
 * Sends one randomly chosen registered message at randomized intervals. Each update counts
 * mRandomTime down by the frame time. When it drops below zero, or a "run" message has arrived,
 * the timer is rearmed to the wait time plus a random draw bounded by the interval. One stored
 * message is then forwarded through its master node. Setting the wait time or the interval rearms
 * the timer at once.
 */
package com.draverel.krakout.base;

import com.draverel.krakout.etc.RandomGenerator;

import java.util.ArrayList;

public class RandomMessagesSender extends Node{
    private float mRandomTime = 0;
    private float mWaitTime = 0;
    private boolean mMessageRun = false;
    /**
     * Large default, so until setRandomInterval is called the random part of the delay can be very
     * long.
     */
    private int mRandomInterval = 9999999;

    private static class Message{
        final Node masterNode;
        final String nodePath;
        final String message;
        final String param;

        Message(Node m, String nodePath , String message, String param){
            this.masterNode = m;
            this.nodePath = nodePath;
            this.message = message;
            this.param = param;
        }
        void sendMessage(){
            if(masterNode!=null){
                masterNode.sendMessage(nodePath, message, param);
            }
        }
    }
    private ArrayList<Message> mMessages = null;
    public RandomMessagesSender(String name) {
        super(name);
    }

    @Override
    public void sendMessage(String nodePath, String message, String param) {
        // "run" is consumed here rather than passed on, and it forces a send on the next update.
        if(message.contentEquals("run")){
            mMessageRun = true;
            return;
        }
        super.sendMessage(nodePath,message,param);
    }

    public void update(float deltaTime) {
        super.update(deltaTime);
        // Nothing happens until registerMessage has added an entry, so past this check the list is
        // never empty.
        if(mMessages==null)return;

        mRandomTime-=deltaTime;
        if(mRandomTime<0||mMessageRun){
            mMessageRun =false;
            // Example: a wait time of 2 and a draw of 3 give a countdown of 5, in the units of
            // deltaTime.
            mRandomTime = mWaitTime + RandomGenerator.getInstance().nextInt(mRandomInterval);
            int index = RandomGenerator.getInstance().nextInt(mMessages.size());
            if(index<mMessages.size()){
                mMessages.get(index).sendMessage();
            }
        }
    }
    public void registerMessage(Node node,String nodePath , String message, String param){
        if(mMessages==null){
            mMessages=new ArrayList<Message>();
        }
        mMessages.add(new Message(node, nodePath, message,param));
    }

    public void setWaitTime(float mWaitTime) {
        this.mWaitTime = mWaitTime;
        mRandomTime = mWaitTime + RandomGenerator.getInstance().nextInt(mRandomInterval);
    }

    public void setRandomInterval(int mRandomInterval) {
        this.mRandomInterval = mRandomInterval;
        mRandomTime = mWaitTime + RandomGenerator.getInstance().nextInt(mRandomInterval);
    }
}
