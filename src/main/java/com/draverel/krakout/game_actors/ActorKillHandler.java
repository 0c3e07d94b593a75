/*
 * Callback a dying actor calls with the game world when its kill is handled.
 */
package com.draverel.krakout.game_actors;

import com.draverel.krakout.game.GameWorld;

interface ActorKillHandler
{
	void OnActorKillHandlerEvent( GameWorld GameWorld );
}
