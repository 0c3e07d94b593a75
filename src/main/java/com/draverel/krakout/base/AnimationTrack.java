/*
 * Base for tracks that write keyed values into one node variable. setPath looks up the node
 * through the parent and keeps the text after the first colon as the variable path. With no colon,
 * indexOf gives -1 and the whole path is kept.
 */
package com.draverel.krakout.base;

public abstract class AnimationTrack {

    Node mNode;
    String mNodeVariablePath;

    static final int TRACK_TYPE_VALUE = 1;
    int mTrackType;

    AnimationTrack() {

    }

    public void setNode(Node value) {
        mNode = value;
    }

    public void setPath(Node parent, String path) {
        mNode = parent.getChildNodeByPath(path);

        mNodeVariablePath = path.substring(path.indexOf(":") + 1);
    }

    public abstract void update(float time);
    public abstract void update_backward(float length, float time);
    public abstract void reset();
}
