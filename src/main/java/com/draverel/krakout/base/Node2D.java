/*
 * Adds 2D placement, visibility, tint and opacity to a scene node. Transform changes go through
 * TransformData setters, and when a setter reports a change they are pushed down the child tree.
 * Each Node2D child gets a pooled transform built from its parent's data, receives it in
 * onParentTransform, and then passes it on to its own children. Tint and opacity are computed on
 * demand by walking up through Node2D parents. Physics setup, teardown and collision-bound queries
 * walk down the same tree, and a subclass can stop the walk by returning true from a hook.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.draverel.krakout.game.GameWorld;
import com.draverel.krakout.physic.KinematicBody2D;

public class Node2D extends Node {
    /**
     * Local transform of this node; recurse reads it when a child's pooled transform is built.
     */
    protected final TransformData mTransformData = new TransformData();
    private boolean mVisible = true;
    private float mOpacity = 1;
    private float mSelfOpacity = 1;
    private Color mModulateColor = new Color(1, 1, 1, 1);
    /**
     * Scratch color reused by calculateColor so that no Color is allocated per call; the returned
     * object is overwritten by the next call.
     */
    private final Color nColorCalculate = new Color();

    public Node2D(String name) {
        super(name);
    }

    @Override
    public void setVariable_boolean(String s, boolean b) {
        // Keys arrive as property paths, and any unknown key is ignored.
        if (s.contentEquals("visibility/visible")) {
            setVisible(b);
        } else if (s.contentEquals("transform/flipH")) {
            setFlipNodeH(b);
        } else if (s.contentEquals("transform/flipV")) {
            setFlipNodeV(b);
        }
    }

    @Override
    void setVariable_vector2(String s, Vector2 vector2) {
        if (s.contentEquals("transform/pos")) setPosition(vector2.x, vector2.y);
        else if (s.contentEquals("transform/scale")) setScale(vector2.x, vector2.y);
    }

    @Override
    void setVariable_float(String s, float value) {
        if (s.contentEquals("transform/rotation")) setRotation(value);
        else if (s.contentEquals("visibility/opacity")) mOpacity = value;

        else if(s.contentEquals("transform/pos.X")) setPosition(value,mTransformData.getPosition().y);
        else if(s.contentEquals("transform/pos.Y")) setPosition(mTransformData.getPosition().x,value);
    }

    @Override
    void setVariable_color(String s, Color color) {
        if(s.contentEquals("visibility/color")) mModulateColor.set(color);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean v) {
        mVisible = v;
    }

    public TransformData getTransformData(){
        return mTransformData;
    }
    public void setPosition(float x, float y){
        // Children are refreshed only when the setter reports a change. A parent that is not a
        // Node2D is treated as having no parent transform.
        if(mTransformData.setPosition(x,y)){
            if(mParent!=null){
                if(mParent instanceof Node2D){
                    updateTransform(((Node2D) mParent).mTransformData);
                }else{
                    updateTransform(null);
                }
            }else{
                updateTransform(null);
            }
        }
    }
    public void setScale(float x, float y){
        if(mTransformData.setScale(x,y)){
            if(mParent!=null){
                if(mParent instanceof Node2D){
                    updateTransform(((Node2D) mParent).mTransformData);
                }else{
                    updateTransform(null);
                }
            }else{
                updateTransform(null);
            }
        }
    }
    private void setFlipNodeH(boolean v){
        if(mTransformData.setFlipH(v)){
            if(mParent!=null){
                if(mParent instanceof Node2D){
                    updateTransform(((Node2D) mParent).mTransformData);
                }else{
                    updateTransform(null);
                }
            }else{
                updateTransform(null);
            }
        }
    }
    private void setFlipNodeV(boolean v){
        if(mTransformData.setFlipV(v)){
            if(mParent!=null){
                if(mParent instanceof Node2D){
                    updateTransform(((Node2D) mParent).mTransformData);
                }else{
                    updateTransform(null);
                }
            }else{
                updateTransform(null);
            }
        }
    }
    public void setRotation(float v){
        if(mTransformData.setRotation(v)){
            updateTransform(mParent instanceof Node2D ? ((Node2D) mParent).mTransformData : null);
        }
    }

    Color getColor() {
        return mModulateColor;
    }

    public void setColor(Color color) {
        // Stores the caller's Color object itself, so later changes to it change this node's tint.
        // setVariable_color instead copies into the current object.
        mModulateColor = color;
    }

    public void setSelfOpacity(float opacity){
        mSelfOpacity = opacity;
    }
    public void setOpacity(float opacity){
        mOpacity = opacity;
    }
    /**
     * Multiplies this tint by every Node2D ancestor's tint, component by component. Example: a
     * white child under a parent tinted (1, 0.5, 0.5, 1) yields (1, 0.5, 0.5, 1).
     */
    Color calculateColor() {
        nColorCalculate.set(mModulateColor);
        if (mParent != null && mParent instanceof Node2D) {
            return nColorCalculate.mul(((Node2D) mParent).calculateColor());
        }
        return nColorCalculate;
    }
    /**
     * Multiplies the ancestor opacity by this node's opacity and self opacity, while a node
     * without a Node2D parent returns only its mOpacity. Example: root 0.5, child mOpacity 0.8 and
     * self 0.5 gives 0.5 × 0.8 × 0.5 = 0.2.
     */
    float calculateOpacity(){
        if (mParent != null && mParent instanceof Node2D) {
            return ((Node2D) mParent).calculateOpacity() * mOpacity * mSelfOpacity;
        }
        return this.mOpacity;
    }

    public void initPhysicalData(GameWorld world, TransformData ancestor, Object userData){

        // A subclass returning true has handled its subtree, so the children are not visited.
        if(onInitPhysicalData(world, ancestor,userData))return;
        if(mChildNodes==null)return;
        // One pooled transform serves every child; it is refilled before each child and returned
        // to the pool after the loop.
        TransformData data = TransformData.Pool.obtain();
        for(int i=0;i<mChildNodes.size();++i){
            Node node =mChildNodes.get(i);
            if(node instanceof Node2D){
                mTransformData.recurse(data, ancestor);
                    ((Node2D) node).initPhysicalData(world, data,userData);
            }
        }
        TransformData.Pool.free(data);
    }
    /**
     * Hook for subclasses; false lets the walk continue into the children.
     */
    protected boolean onInitPhysicalData(GameWorld world, TransformData ancestor, Object userData){
        return false;
    }
    public void unregisterPhysicalBody(GameWorld world){

        // Same stop rule as initPhysicalData: true from the hook skips the children.
        if(onUnregisterPhysicalBody(world))return;
        if(mChildNodes==null)return;
        for(int i=0;i<mChildNodes.size();++i){
            Node node =mChildNodes.get(i);
            if(node instanceof Node2D){
                ((Node2D) node).unregisterPhysicalBody(world);
            }
        }
    }
    protected boolean onUnregisterPhysicalBody(GameWorld world){
        return false;
    }

    private void updateTransform(TransformData parent){
        if(mChildNodes==null||mChildNodes.isEmpty())return;
        for(int i=0;i<mChildNodes.size();++i){
            Node node =mChildNodes.get(i);
            if(node instanceof Node2D){
                // Each child gets its own pooled transform because the recursive call obtains
                // further ones before this one is freed.
                TransformData data = TransformData.Pool.obtain();
                mTransformData.recurse(data, parent);
                ((Node2D) node).onParentTransform(data);
                ((Node2D) node).updateTransform(data);
                TransformData.Pool.free(data);
            }
        }
    }
    /**
     * Starts from this node's own bounds and merges in each non-null child bound, so the result
     * covers the subtree, or is null when nothing reports bounds.
     */
    public Rectangle getCollisionBoundRectangle(TransformData ancestor){
        Rectangle rec = getCollisionBoundRectangleMain(ancestor);
        if(mChildNodes==null||mChildNodes.isEmpty())return rec;
        // An inactive kinematic body with children reports nothing, while one without children has
        // already returned its own bounds above.
        if(this instanceof KinematicBody2D&&((KinematicBody2D) this).isActive()==false){
            return null;
        }
        TransformData data = TransformData.Pool.obtain();
        for(int i=0;i<mChildNodes.size();++i){
            Node node =mChildNodes.get(i);
            if(node instanceof Node2D){
                mTransformData.recurse(data, ancestor);
                Rectangle r =((Node2D) node).getCollisionBoundRectangle(data);
                if(r!=null){
                    // The first child rectangle becomes the result object, and later ones are
                    // merged into it.
                    if(rec==null) rec = r;
                    else {
                        rec.merge(r);
                    }
                }
            }
        }
        TransformData.Pool.free(data);

        return rec;
    }
    /**
     * Subclasses override this to report their own bounds; null means the node adds nothing.
     */
    protected Rectangle getCollisionBoundRectangleMain(TransformData ancestor){
        return null;
    }
    protected void onParentTransform(TransformData parent){

    }
}
