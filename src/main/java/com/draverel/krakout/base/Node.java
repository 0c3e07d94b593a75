/*
 * A named tree of scene nodes: each node has a child list created on first addChild and a parent
 * link that addChild sets. update and render walk the tree depth first; render passes a pooled
 * TransformData down, combining each Node2D's transform with its parent's and skipping the
 * subtrees of invisible Node2D nodes. Slash-separated paths are resolved one name per level, both
 * for lookup and for sendMessage, which handles sound and music commands itself when the path is
 * empty. The setVariable methods here only log that the name was not found.
 */
package com.draverel.krakout.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.draverel.krakout.sound.SoundManager;

import java.util.ArrayList;

public class Node {
	/**
	 * Set by addChild; clearChilds does not reset it.
	 */
	Node		mParent = null;
	final String	mName;

	protected ArrayList<Node> mChildNodes = null;

	public Node(String name) {
		mName = name;
	}

	/**
	 * True only when the characters of name from i up to n, not including n, equal mName exactly.
	 * Example: mName "ball" with "ui/ball", i=3, n=7 gives true; mName "ba" against "ball" ends
	 * with i below n and gives false.
	 */
	private boolean isName(String name, int i, int n) {
		for (int j = 0; j < mName.length(); j++) {
			if (i == n) {
				return false;
			}

			if (mName.charAt(j) == name.charAt(i)) {
				i++;
				continue;
			} else {
				return false;
			}
		}

		if (i == n) {
			return true;
		}

		return false;
	}

	public boolean isName(String name) {
		return mName.equals(name);
	}

	/**
	 * Returns the first direct child with exactly this name, or null when there are no children.
	 */
	public Node getChlid(String name) {
		if (mChildNodes == null) {
			return null;
		}

		for (int i = 0; i < mChildNodes.size(); i++) {
			Node childNode = mChildNodes.get(i);
			if (childNode.isName(name)) {
				return childNode;
			}
		}

		return null;
	}

	/**
	 * Does not detach the child from a previous parent's list, and does not stop two children from
	 * sharing a name.
	 */
	public void addChild(Node child) {
		if (mChildNodes == null) {
			mChildNodes = new ArrayList<Node>();
		}

		child.mParent = this;
		mChildNodes.add(child);
	}

	/**
	 * Clears descendants first, then drops the list, so mChildNodes is null again as before the
	 * first addChild.
	 */
	public void clearChilds() {
		if (mChildNodes == null) {
			return;
		}

		for (int i = 0; i < mChildNodes.size(); i++) {
			mChildNodes.get(i).clearChilds();
		}

		mChildNodes.clear();
		mChildNodes = null;
	}

	private ArrayList<Node> getChildNodes() {
		return mChildNodes;
	}

	public void update(float dt) {
		if (mChildNodes != null) {
			for (int i = 0; i < mChildNodes.size(); i++) {
				mChildNodes.get(i).update(dt);
			}
		}
	}


	/**
	 * Fallback when no node handles the variable: it only logs at debug level and changes nothing.
	 */
	void setVariable_boolean(String name, boolean toggle) {
		Gdx.app.debug("Krakout", "Node.setVariable_boolean - variable '" + name + "' not found");
	}

	void setVariable_float(String name, float value) {
		Gdx.app.debug("Krakout", "Node.setVariable_float - variable '" + name + "' not found");
	}

	void setVariable_vector2(String name, Vector2 value) {
		Gdx.app.debug("Krakout", "Node.setVariable_vector2 - variable '" + name + "' not found");
	}

	void setVariable_color(String name, Color value) {
		Gdx.app.debug("Krakout", "Node.setVariable_color - variable '" + name + "' not found");
	}

	void setVariable_IntArray(String name, IntArray value) {
		Gdx.app.debug("Krakout", "Node.setVariable_IntArray - variable '" + name + "' not found");
	}

	public void setVariable_Integer(String name, Integer value) {
		Gdx.app.debug("Krakout", "Node.setVariable_Integer - variable '" + name + "' not found");
	}

	/**
	 * An empty or null path means the command is for this node; a command not handled here falls
	 * through to the debug log. A non-empty path resolves the target and resends with a null path,
	 * so the target handles it.
	 */
	public void sendMessage(String path, String command, String template) {
		if (path == null || path.isEmpty() == true) {
			if (command.contentEquals("sound") == true) {
				SoundManager.getInstance().playSound(template, false);
				return;
			}
			if (command.contentEquals("sound_stop") == true) {
				SoundManager.getInstance().stopSound(template);
				return;
			}
			if (command.contentEquals("sound_single") == true) {
				SoundManager.getInstance().playSound(template, true);
				return;
			}
			if (command.contentEquals("music") == true) {
				SoundManager.getInstance().playMusic(template, true);
				return;
			}
			if (command.contentEquals("music_stop") == true) {
				SoundManager.getInstance().playMusic(template, false);
				return;
			}
		} else {
			Node node = getChildNodeByPath(path);
			if (node != null) {
				node.sendMessage(null, command, template);
				return;
			}
		}

		Gdx.app.debug("Krakout", "Node.sendMessage - message path name '" + path + "' not found");
	}

	/**
	 * A null or empty path gives null, not this node.
	 */
	public Node getChildNodeByPath(String path) {
		if (path == null || path.isEmpty() == true) {
			return null;
		} else {
			return getChildNodeByPath(path, 0, path.length());
		}
	}

	/**
	 * A segment ends at the first '/', otherwise at ':', otherwise at the end. Example:
	 * "menu/btn:x" matches "menu", then recurses from index 5 where ':' ends the segment "btn".
	 * With "a:b/c", ':' stops the scan first, so "a" is returned and the rest is ignored.
	 */
	private Node getChildNodeByPath(String path, int from, int to) {
		if (mChildNodes == null) {
			Gdx.app.debug("Krakout", "Node.getChildNodeByPath - path: " + path + " not found childs");
			return null;
		}

		int nodeNameRemoteIndex = -1;
		int nodeNameSlashRemoteIndex = -1;

		//	find end character of the node name
		for (int i = from; i < to; i++) {
			if (nodeNameSlashRemoteIndex < 0 && path.charAt(i) == '/') {
				nodeNameSlashRemoteIndex = i;
			}

			if (path.charAt(i) == ':') {
				nodeNameRemoteIndex = i;
				break;
			}
		}

		if (nodeNameSlashRemoteIndex >= 0) {
			nodeNameRemoteIndex = nodeNameSlashRemoteIndex;
		} else if (nodeNameRemoteIndex < 0) {
			nodeNameRemoteIndex = to;
		}

		for (int i = 0; i < mChildNodes.size(); i++) {
			if (mChildNodes.get(i).isName(path, from, nodeNameRemoteIndex)) {
				if (nodeNameSlashRemoteIndex >= 0) {
					// The rest of the path after the slash is resolved inside the matched child; a
					// child with no children logs and returns null.
					return mChildNodes.get(i).getChildNodeByPath(path, nodeNameSlashRemoteIndex + 1, to);
				} else {
					return mChildNodes.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * Each level takes its own pooled TransformData and returns it to the pool on every exit, the
	 * invisible case included.
	 */
	private void renderChildNode(Camera cam, Batch batch, TransformData poolTransformData) {
		TransformData	childPoolTransformData = TransformData.Pool.obtain();
		ArrayList<Node> childNodes = getChildNodes();

		if (this instanceof Node2D) {
			Node2D node2D = (Node2D)this;
			if (node2D.isVisible() == false) {
				TransformData.Pool.free(childPoolTransformData);
				return;
			}

			// The child transform is this node's transform applied to the one passed down; a
			// Renderable draws with it before its children, so children are drawn after their
			// parent.
			poolTransformData.recurse(childPoolTransformData, node2D.getTransformData());

			if (this instanceof Renderable) {
				((Renderable)this).render(cam, batch, childPoolTransformData);
			}
		}
		else {
			// A plain Node copies the incoming transform, so its children inherit it unchanged.
			childPoolTransformData.set(poolTransformData);
		}

		if (childNodes != null) {
			for (int i = 0; i < childNodes.size(); i++) {
				childNodes.get(i).renderChildNode(cam, batch, childPoolTransformData);
			}
		}

		TransformData.Pool.free(childPoolTransformData);
	}

	public void render(Camera cam, Batch batch) {
		// Each render call obtains a base transform for the whole walk and returns it to the pool
		// when the walk ends.
		TransformData poolTransformData = TransformData.Pool.obtain();

		renderChildNode(cam, batch, poolTransformData);

		TransformData.Pool.free(poolTransformData);
	}

}
