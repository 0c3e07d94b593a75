/*
 * Static helpers that queue scene2d action sequences to animate UI actors onto the screen. The
 * slide methods start each list item 2000 units to the side and bounce it back to the position it
 * had when the call was made. Each item gets a longer start delay than the one before, with the
 * increments shrinking along the list. Every element is cast to Actor. slideRightLeft and
 * slideLeft also cast each element to IUIAnimations and tell it when its own animation should
 * start. popUp instead scales a single actor up from small.
 */
package com.draverel.krakout.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

public class UIAnimations {
	public static interface IUIAnimations {
		/**
		 * Receives the delay in seconds after which the item's own animation should begin.
		 */
		void startAnimation(float start_threshold);
	}

	public static <E> float slideRightLeft(ArrayList<E> list) {
		return slideRightLeft(list, 0.20f);
	}

	public static <E> float slideRightLeft(ArrayList<E> list, float startOffset) {
		int listSize = list.size();
		float padTime = startOffset;

		if(listSize <= 0) {
			return 0.00f;
		}

		// Delay increments shrink by startOffset/20 and are clamped at zero. With 0.20 the items
		// start at 0.20, 0.39, 0.57 and so on, and after twenty items the delays stop growing.
		float startThreshold = startOffset;
		float padTimeStep = startOffset / 20f;
		
		for(int i = 0; i < listSize; i++){
			E uicontrol = list.get(i);
			float px = ((Actor)uicontrol).getX();
			float py = ((Actor)uicontrol).getY();
			
			// Odd positions enter from the left and even positions from the right.
			if((i % 2) != 0) {
				Action actShowItem = Actions.show();
				Action actMoveSrc = Actions.moveTo(px - 2000, py);
				Action actMoveDst = Actions.moveTo(px, py, 0.3f, Interpolation.bounce);
				Action actInvisible = Actions.hide();
				Action actDelaySource = Actions.delay(padTime);
				
				((Actor)uicontrol).addAction(Actions.sequence(actInvisible, actDelaySource, actMoveSrc, actShowItem, actMoveDst));
			} else {
				Action actShowItem = Actions.show();
				Action actMoveSrc = Actions.moveTo(px + 2000, py);
				Action actMoveDst = Actions.moveTo(px, py, 0.3f, Interpolation.bounce);
				Action actInvisible = Actions.hide();
				Action actDelaySource = Actions.delay(padTime);
				
				((Actor)uicontrol).addAction(Actions.sequence(actInvisible, actDelaySource, actMoveSrc, actShowItem, actMoveDst));
			}
			((IUIAnimations)uicontrol).startAnimation(padTime + 0.10f);
			
			startThreshold = Math.max(startThreshold - padTimeStep, 0f);
			padTime += startThreshold;
		}
		
		// The delay the next item would have received, so the caller can schedule follow-up
		// animations after the list.
		return padTime;
	}
	public static <T> void slideLeft(ArrayList<T> list) {
		int listSize = list.size();

		if(listSize <= 0) {
			return;
		}

		float startThreshold = 0.20f;
		// The increment falls to roughly zero after n steps. With 4 items the delays are 0.20,
		// 0.35, 0.45 and 0.50, and every item enters from the right.
		float padTimeStep = 0.20f / listSize;
		float padTime = startThreshold;
		
		for(int i = 0; i < listSize; i++){
			T uicontrol = list.get(i);
			float px = ((Actor)uicontrol).getX();
			float py = ((Actor)uicontrol).getY();
			
			Action actShowItem = Actions.show();
			Action actMoveSrc = Actions.moveTo(px + 2000, py);
			Action actMoveDst = Actions.moveTo(px, py, 0.3f, Interpolation.bounce);
			Action actInvisible = Actions.hide();
			Action actDelaySource = Actions.delay(padTime);
			
			((Actor)uicontrol).addAction(Actions.sequence(actInvisible, actDelaySource, actMoveSrc, actShowItem, actMoveDst));
			((IUIAnimations)uicontrol).startAnimation(padTime + 0.10f);
			
			startThreshold -= padTimeStep;
			padTime += startThreshold;
		}
	}
	/**
	 * Uses the same schedule and alternating sides as slideLeft's timing, but makes no
	 * IUIAnimations call, so the elements only need to be Actors.
	 */
	public static <E> void slideRightLeftSimple(ArrayList<E> list) {
		int listSize = list.size();

		if(listSize <= 0) {
			return;
		}

		float startThreshold = 0.20f;
		float padTimeStep = 0.20f / listSize;
		float padTime = startThreshold;
		
		for(int i = 0; i < listSize; i++){
			E uicontrol = list.get(i);
			float px = ((Actor)uicontrol).getX();
			float py = ((Actor)uicontrol).getY();
			
			if((i % 2) != 0) {
				Action actShowItem = Actions.show();
				Action actMoveSrc = Actions.moveTo(px - 2000, py);
				Action actMoveDst = Actions.moveTo(px, py, 0.3f, Interpolation.bounce);
				Action actInvisible = Actions.hide();
				Action actDelaySource = Actions.delay(padTime);
				
				((Actor)uicontrol).addAction(Actions.sequence(actInvisible, actDelaySource, actMoveSrc, actShowItem, actMoveDst));
			} else {
				Action actShowItem = Actions.show();
				Action actMoveSrc = Actions.moveTo(px + 2000, py);
				Action actMoveDst = Actions.moveTo(px, py, 0.3f, Interpolation.bounce);
				Action actInvisible = Actions.hide();
				Action actDelaySource = Actions.delay(padTime);
				
				((Actor)uicontrol).addAction(Actions.sequence(actInvisible, actDelaySource, actMoveSrc, actShowItem, actMoveDst));
			}
			
			startThreshold -= padTimeStep;
			padTime += startThreshold;
		}
	}
	
	public static <E> void popUp(E to, float delay) {
		Actor _to = (Actor)to;
		
		// Hides the actor, waits, snaps its scale to 0.1, shows it, then bounces its scale to full
		// size over 0.4 s.
		_to.addAction(Actions.sequence(
				Actions.hide(), 
				Actions.delay(delay), 
				Actions.scaleTo(0.1f, 0.1f), 
				Actions.show(), 
				Actions.scaleTo(1f, 1f, 0.4f, Interpolation.bounce)
				));
	}

}
