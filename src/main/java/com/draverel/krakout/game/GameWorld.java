/*
 * Runs one play session: it owns a zero-gravity Box2D world, the bat, a pool of ball and
 * enemy-actor slots, one missile, the block map and the arena frame, and moves them through an
 * integer state machine. Each frame, update steps physics, counts down timers, handles the current
 * state, removes destroyed objects, updates everything that remains and then checks for a cleared
 * level or a lost ball; render draws the same objects in a fixed order. Collisions reach game
 * logic through the contact listener, which dispatches on each body's user data, and other objects
 * change the game through sendMessage and the public actions. newGame, newGameContinue or
 * krakoutLoad must run before update or render, because they create the physics world, frame and
 * block map that both use.
 */
package com.draverel.krakout.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.JsonValue;
import com.draverel.krakout.backgroung.GameBackground;
import com.draverel.krakout.base.KGlobal;
import com.draverel.krakout.base.KrakoutUserData;
import com.draverel.krakout.etc.RandomGenerator;
import com.draverel.krakout.etc.Settings;
import com.draverel.krakout.game_actors.AlienData;
import com.draverel.krakout.game_actors.GameActor;
import com.draverel.krakout.game_actors.GameActorBonusBall;
import com.draverel.krakout.game_actors.GameActorMask;
import com.draverel.krakout.goodies.MainAdsManager;
import com.draverel.krakout.graphics.GameGraphics;
import com.draverel.krakout.input.KrakoutInput;
import com.draverel.krakout.serialyzer.KrakoutGameSaver;
import com.draverel.krakout.sound.SoundManager;
import com.draverel.krakout.ui.ScoresPanel;

/**
 * Implements KrakoutSavable: krakoutSave writes scalar state and child objects, and krakoutLoad
 * rebuilds the physics world and the transient objects before filling them from the saved data.
 */
public class GameWorld implements KrakoutGameSaver.KrakoutSavable {


    /**
     * The *_INIT states are transitional: update keeps killing actors each frame until every slot
     * is empty, then moves on to the settled state. Only the four public values are exposed as
     * named constants to callers of getGameState.
     */
    public static final int STATE_GAME_OVER = 9;
    public static final int STATE_GAME_COMPLETTE = 7;
    public static final int STATE_NEXT_LEVEL = 4;
    public static final int STATE_GAME_QUIT = 11;
    private static final int STATE_LOOSE_LIVE = 5;
    private static final int STATE_INIT = 0;
    private static final int STATE_INIT_RESTART = 1;
    private static final int STATE_NORMAL = 2;
    private static final int STATE_NEXT_LEVEL_INIT = 3;
    private static final int STATE_GAME_COMPLETTE_INIT = 6;
    private static final int STATE_GAME_OVER_INIT = 8;
    private static final int STATE_GAME_QUIT_INIT = 10;

    /**
     * Lasts one frame: update sets mTeaserGame and drops to STATE_INIT, which loads the teaser
     * level once the old actors are gone.
     */
    private static final int STATE_INIT_TEASER_GAME = 12;
    /**
     * Entered from initContinue; update waits until the block map reports no breakable blocks,
     * then goes back to STATE_INIT, which reloads the level at the unchanged mLevel.
     */
    private static final int STATE_CONTINUE = 13;

    /**
     * Fixed 1/60 s tick used only to pace enemy spawn rolls in EnemyMonitoringCreate, so the spawn
     * rate does not depend on the frame rate.
     */
    private static final float mFrameDelta = 1.0f / 60.0f;
    /**
     * TYPE_TEST_LEVEL skips the onLevelComplete report, and TYPE_ARCADE enables alien unlocking
     * and the coin rewards paid on quit or completion.
     */
    public static final int TYPE_TEST_LEVEL = 1;
    public static final int TYPE_ARCADE = 3;
    public static final int TYPE_CHALLENGE = 4;

    private int mGameType = 0;
    private float mElapsedTime = 0.f;
    /**
     * Counts nonzero spawn rolls that were thrown away; CalculateNewEnemyType accepts a roll only
     * once this has reached 50, then resets it.
     */
    private int mEnemySkipCounter = 0;
    private int mLevel = 0;
    /**
     * Levels still to skip after a teleport bonus. While it is positive, the new bat and first
     * ball are made invisible and each pass through STATE_NORMAL advances one level.
     */
    private int mAddLevels=0;
    private int mGameState = STATE_INIT;
    /**
     * Seconds of hypnosis left. While positive, the game clock stops, actors are updated with
     * their frozen flag set and no new enemies spawn.
     */
    private float mHypnosisTime = 0.f;
    private boolean mTeaserGame=false;
    /**
     * Grid cells (column, row) where enemies may appear, plus the alien type table that spawn
     * rolls index into, where 0 means no spawn; both are taken from the level data in
     * initNewLevelData.
     */
    private int [][] mPossibleAlienPositions= new int[0][];
    private int []  mPossibleAlien = {0,0,0,0,0,0,0,0};
    private boolean mDoubleScores = false;

    private World mPhysicWorld;
    /**
     * Transient objects are rebuilt by krakoutLoad rather than restored as a whole.
     */
    private transient ArenaFrame mArenaFrame;
    private transient GameBackground mBackground;

    private transient BlockMap mBlockMap;

    private float mGameTime = 0.f;
    private int mScores = 0;
    private int mLives = 0;
    /**
     * Ad-funded continues left: 3 when the ads manager is supported, otherwise 0.
     * decrementAdsContinue lowers it and never takes it below zero.
     */
    private int mAdsContinue = 0;
    private int mLevelsComplete = 0;
    /**
     * Ball speed index applied on bat hits. It starts at 20 and drops by 3 after every 50th
     * completed level while it is above 3, so it goes 20, 17, 14, 11, 8, 5, 2 and stays at 2.
     */
    private int mHitBatBallSpeedIndex = 20;
    private int mLevelCollectionsComplette = 0;
    private int mExtraLives = 0;
    private int mContinues = 0;

    /**
     * Seconds left on the eater timer set by setEaterTime; while it is positive, type 9 aliens are
     * not spawned.
     */
    private float mEaterTime = 0.0f;

    /**
     * Copied from Settings in initGame (or restored from a save), so a running game keeps the
     * values it started with even if the settings change. Inertia is stored as one less than the
     * settings value.
     */
    private boolean mSettingsBatOnLeft = true;
    private int mSettingsBallSpeed = 3;
    private int mSettingsBatInertion = 4;


    private int mSettingsBatSlowSpeed = 3;
    private int mSettingsBatFastSpeed = 5;

    private GameLevelCollection mLevelCollection = null;

    private transient PlayerBat mPlayerBat = null;
    private transient Missile mMissile = null;
    /**
     * Input singleton whose triggers are reset at the end of every update, after all objects have
     * had a chance to read them.
     */
    private final transient KrakoutInput mKrakoutInput = KrakoutInput.getInstance();

    /**
     * Five enemy slots and two ball slots. Ball slot 0 holds the ball created at each restart, and
     * the slot index is what breakBlock receives as the ball index.
     */
    private transient GameActor [] mGameActors = new GameActor[5];
    private transient Ball[] mBalls = new Ball[2];

    private ScoresPanel mScoresPanel = null;


    /**
     * Hands the panel whatever level collection is current, so calling this before newGame passes
     * null to the panel.
     */
    public void setScorePanel(ScoresPanel aScoresPanel) {
        mScoresPanel = aScoresPanel;
        mScoresPanel.setGameGools(mLevelCollection);
    }

    /**
     * Removes the bodies of all objects except the arena frame; initGame unregisters the frame
     * separately before it disposes the world.
     */
    private void destroyAllPhysicObjects(){
        destroyPhysicMainObjects();
        destroyPhysicBlockMap();

    }

    /**
     * Unregisters bodies and clears the actor, ball and missile references, and returns actors to
     * their pool. The bat only loses its body: the mPlayerBat reference is kept.
     */
    private  void destroyPhysicMainObjects(){

        for (int i=0; i< mGameActors.length; i++) {
            if (mGameActors[i] != null) {
                mGameActors[i].unregisterPhysicalBody(this);
                mGameActors[i].freePool();
            }
            mGameActors[i] = null;
        }

        for (int i=0; i< mBalls.length; i++) {
            if(mBalls[i]!=null)
                mBalls[i].unregisterPhysicalBody(this);
            mBalls[i] = null;
        }

        if(mMissile!=null){
            mMissile.unregisterPhysicalBody(this);
            mMissile=null;
        }

        if(mPlayerBat!=null) {
            mPlayerBat.unregisterPhysicalBody(this);
        }
    }

    private void destroyPhysicBlockMap(){
        if(mBlockMap!=null) {
            mBlockMap.unregisterPhysicalBody(this);
        }
    }


    /**
     * Only starts each object's death; objects are removed later by removeAllDestroyedActors once
     * isDestroyed reports true. For this reason the *_INIT states call this every frame until
     * isAllGameActorsDestroed succeeds.
     */
    private void killAllGameActors(){

        for (GameActor may_dead: mGameActors) {
            if (may_dead != null && !may_dead.isDestroyed()) {
                may_dead.Kill();
            }
        }

        for (Ball may_dead: mBalls) {
            if (may_dead != null && !may_dead.isDestroyed()) {
                may_dead.Kill();
            }
        }

        if(mMissile!=null && !mMissile.isDestroyed()){
            mMissile.Kill();
        }

        if(mPlayerBat!=null && !mPlayerBat.isDestroyed()){
            mPlayerBat.Kill();
        }

    }

    /**
     * Drops actors, balls and the missile that are destroyed or off screen, but drops the bat only
     * when it is destroyed. Only actors are returned to a pool; every removed object first has its
     * physics body unregistered.
     */
    private void removeAllDestroyedActors(){

        for (int i=0; i< mGameActors.length; i++) {
            if (mGameActors[i] != null && (mGameActors[i].isDestroyed() || mGameActors[i].isOutOfScreen())) {
                mGameActors[i].unregisterPhysicalBody(this);
                mGameActors[i].freePool();
                mGameActors[i] = null;
            }
        }

        for (int i=0; i< mBalls.length; i++) {
            if(mBalls[i]!=null && (mBalls[i].isDestroyed() || mBalls[i].isOutOfScreen())) {
                mBalls[i].unregisterPhysicalBody(this);
                mBalls[i] = null;
            }
        }

        if(mMissile!=null && (mMissile.isDestroyed() || mMissile.isOutOfScreen())){
            mMissile.unregisterPhysicalBody(this);
            mMissile=null;
        }

        if(mPlayerBat!=null && mPlayerBat.isDestroyed()){
            mPlayerBat.unregisterPhysicalBody(this);
            mPlayerBat=null;
        }
    }

    /**
     * True only when every slot, the missile and the bat are null, which happens after
     * removeAllDestroyedActors has cleared each of them.
     */
    private boolean isAllGameActorsDestroed(){

        for (GameActor may_dead: mGameActors) {
            if (may_dead != null )
                return false;
        }

        for (Ball may_dead: mBalls) {
            if (may_dead != null)
                return false;
        }

        if(mMissile!=null)
            return false;

        if(mPlayerBat!=null)
            return false;

        return true;
    }

    public GameWorld(){
    }




    /**
     * Starts from scratch with 5 lives and 3 ad continues when the ads manager is supported, or 7
     * lives and none otherwise. Collections completed, extra lives used, continues used and the
     * game clock are not reset here.
     */
    public void newGame(GameLevelCollection aLevelCollection, int aLevel,int aGameType){
        mLevelCollection = aLevelCollection;
        mLevel = aLevel;
        mGameType = aGameType;

        mScores = 0;
        mLives = (MainAdsManager.getInstance().isAdsManagerSupport())? 5:7;
        mAdsContinue = (MainAdsManager.getInstance().isAdsManagerSupport())? 3:0;
        mHitBatBallSpeedIndex = 20;
        mLevelsComplete = 0;
        mTeaserGame=false;
        initGame();
    }

    /**
     * Unlike newGame, keeps score, lives and all counters, and only switches collection, level and
     * type before rebuilding the world.
     */
    public void newGameContinue(GameLevelCollection aLevelCollection, int aLevel,int aGameType){
        mLevelCollection = aLevelCollection;
        mLevel = aLevel;
        mGameType = aGameType;
        mTeaserGame=false;
        initGame();
    }

    /**
     * Rebuilds the session's physics and level objects. The level itself is not loaded here:
     * STATE_INIT loads it on a later update, once all actors are gone.
     */
    private void initGame(){
        mSettingsBatOnLeft = Settings.getInstance().isBatOnLeft();
        mSettingsBallSpeed = Settings.getInstance().getBallSpeed();
        mSettingsBatInertion = Settings.getInstance().getInertia()-1;

        mSettingsBatSlowSpeed = Settings.getInstance().getDualSpeedSlow();
        mSettingsBatFastSpeed = Settings.getInstance().getDualSpeedFast();


        // Every object drops its body and the listeners are detached before the old world is
        // disposed, so no stale body or callback outlives the world that owns it.
        if(mPhysicWorld!=null) {
            destroyAllPhysicObjects();
            if(mArenaFrame!=null) mArenaFrame.unregisterPhysicalBody(this);
            mPhysicWorld.clearForces();
            mPhysicWorld.setContactFilter(null);
            mPhysicWorld.setContactListener(null);
            mPhysicWorld.dispose();
            mPhysicWorld = null;
        }

        // Zero gravity, with sleeping bodies allowed; the listener must be attached before any
        // body can collide.
        mPhysicWorld = new World(new Vector2(0, 0), true);
        mPhysicWorld.setContactListener(mPhysicWorldContactListener);


        mBackground = GameBackground.newBackground(this,0);

        mArenaFrame = new ArenaFrame(this);
        mBlockMap = new BlockMap();

        mGameState = STATE_INIT;
        mArenaFrame.displayText(1);
    }

    /**
     * Creates a fresh bat and ball first, then removes the old block bodies, then loads blocks and
     * the alien tables, either from the teaser level chosen for this collection and level or from
     * the collection's own level mLevel.
     */
    private void initNewLevelData(){
        initRestartLevelData();
        destroyPhysicBlockMap();
        if(mTeaserGame){
            GameLevelsData.TeaserGameData teaserGameData = GameLevelsData.getInstance().getTeaserGame(mLevelCollection,mLevel);
            mBlockMap.setLevel(teaserGameData.level_collection.getLevelData(teaserGameData.level),this);
            mPossibleAlien = teaserGameData.level_collection.getLevelData(teaserGameData.level).getPossibleAlien();
            mPossibleAlienPositions = teaserGameData.level_collection.getLevelData(teaserGameData.level).PossibleAlienPositions();
        }
        else {
            mBlockMap.setLevel(mLevelCollection.getLevelData(mLevel), this);
            mPossibleAlien = mLevelCollection.getLevelData(mLevel).getPossibleAlien();
            mPossibleAlienPositions = mLevelCollection.getLevelData(mLevel).PossibleAlienPositions();
        }
    }

    /**
     * Places the new ball on the bat's side: it starts from grid cell (2,4) when the bat is on the
     * left or (11,4) otherwise, then moves 48 units toward the wall and 5 down, and is attached to
     * the bat. Bat and ball stay hidden while a teleport skip is pending.
     */
    private void initRestartLevelData(){
        mHypnosisTime = 0.0f;
        mDoubleScores = false;
        mPlayerBat = PlayerBat.newPlayerBat(this);
        mPlayerBat.setVisible(mAddLevels==0);
        mBalls[0] = new Ball(this, GameGraphics.posGridToReal((mSettingsBatOnLeft)? 2:11,4).add((mSettingsBatOnLeft)? -48:48,-5));
        mBalls[0].assignToBat();
        mBalls[0].setVisible(mAddLevels==0);
        mBalls[1] = null;

        mArenaFrame.shieldSet(false);
    }


    /**
     * The terminal states return at once, so physics, timers and scoring all stop. Every other
     * state steps the world before anything else, and contact callbacks fire inside that step.
     */
    public void update(float aDeltaTime){
        if(mGameState==STATE_GAME_COMPLETTE || mGameState==STATE_GAME_OVER)
            return;

        mElapsedTime += aDeltaTime;

        // Variable time step with 4 velocity and 2 position iterations.
        mPhysicWorld.step(aDeltaTime,4,2);

        // The game clock advances only when no hypnosis is running and no teaser game is active.
        if(mHypnosisTime>0.f)
            mHypnosisTime-=aDeltaTime;
        else {
            if(!mTeaserGame)
                mGameTime += aDeltaTime;
        }

        if(mEaterTime>0.f)
            mEaterTime -= aDeltaTime;

        switch (mGameState){
            // Waits until killAllGameActors has emptied every slot, then loads the level at
            // mLevel; STATE_INIT_RESTART does the same but only rebuilds bat and ball, keeping the
            // blocks.
            case STATE_INIT:
                if(isAllGameActorsDestroed()){
                    initNewLevelData();
                    mGameState = STATE_NORMAL;
                }
                else
                    killAllGameActors();

                break;
            case STATE_INIT_RESTART:
                if(isAllGameActorsDestroed()){
                    initRestartLevelData();
                    mGameState = STATE_NORMAL;
                }
                else
                    killAllGameActors();
                break;
            case STATE_INIT_TEASER_GAME:
                mTeaserGame=true;
                mGameState=STATE_INIT;
                break;
            // Waits until the bat or both balls are gone, then restarts if any life remains,
            // otherwise begins game over. mLives was already decremented when this state was
            // entered.
            case STATE_LOOSE_LIVE:
                if(mPlayerBat==null || (mBalls[0]==null && mBalls[1]==null)) {
                    mGameState = (mLives > 0) ? STATE_INIT_RESTART : STATE_GAME_OVER_INIT;
                }
                break;
            // Once everything is gone, pays arcade coins equal to levels completed × (ball speed −
            // 2) × 5 when ads are disabled, or × 1 otherwise. For example, 12 levels at speed 5
            // with ads disabled gives 12 × 3 × 5 = 180; a speed of 2 or less gives nothing.
            case STATE_GAME_QUIT_INIT:

                killAllGameActors();
                if(isAllGameActorsDestroed()) {
                    destroyAllPhysicObjects();

                    if(mLevelsComplete>0 && mGameType == TYPE_ARCADE) {
                        float levels = mLevelsComplete;
                        float multi = (MainAdsManager.getInstance().isAdsDisabled()) ?  5.0f:1.0f;
                        int coins = (int)(levels * (mSettingsBallSpeed - 2) * multi);
                        if (coins>0)
                            KGlobal.getInstance().getAchievementManager().addRewardCoins(coins);
                    }
                    mGameState = STATE_GAME_QUIT;
                }

                break;
            case STATE_GAME_QUIT:
                break;
            // Same coin formula as quitting, but it is paid only when the collection reports its
            // last arcade level. mLevelCollectionsComplette increases for every arcade completion
            // either way.
            case STATE_GAME_COMPLETTE_INIT:
                if(mArenaFrame!=null)
                    mArenaFrame.displayText(11);

               killAllGameActors();
               if(isAllGameActorsDestroed()) {
                   destroyAllPhysicObjects();

                   if (mGameType == TYPE_ARCADE) {
                       mLevelCollectionsComplette++;

                       if(mLevelsComplete>0 && mLevelCollection.isLastArcadeLevel()){
                           float levels = mLevelsComplete;
                           float multi = (MainAdsManager.getInstance().isAdsDisabled())? 5.0f:1.0f ;
                           int coins = (int)(levels*(mSettingsBallSpeed-2)*multi);
                           if (coins>0)
                               KGlobal.getInstance().getAchievementManager().addRewardCoins(coins);
                       }

                   }

                   mGameState = STATE_GAME_COMPLETTE;
               }
                break;
            case STATE_GAME_COMPLETTE:
                break;
            case STATE_GAME_OVER_INIT:
                killAllGameActors();
                if(isAllGameActorsDestroed())
                    mGameState = STATE_GAME_OVER;
                break;
            case STATE_GAME_OVER:
                break;
            case STATE_NORMAL:

                break;
            // In arcade mode, unlocks each still-locked alien of the finished level. It then
            // advances the level and adds a bonus of min(mLevel × 100, 2500) using the new value:
            // finishing index 4 makes mLevel 5 and gives 500, and from mLevel 25 on the bonus is
            // capped at 2500. addScores may double it or award a life.
            case STATE_NEXT_LEVEL_INIT:
                if(mGameType==TYPE_ARCADE) {

                    for (int possibleAlien: mPossibleAlien){
                        if(AlienData.isLocked(possibleAlien,true))
                            AlienData.unlock(possibleAlien, mLevelCollection.getName(), mLevelCollection.getLevelData(mLevel).getName(), mLevel, mLives, mScores);
                    }


                }

                mLevel++;
                mLevelsComplete++;
                addScores(Math.min(mLevel*100,2500));
                if(mLevelsComplete%50==0 && mHitBatBallSpeedIndex>3){
                    mHitBatBallSpeedIndex = mHitBatBallSpeedIndex-3;
                }

                mGameState = STATE_NEXT_LEVEL;
                break;
            // STATE_NEXT_LEVEL lasts a single frame so callers polling getGameState can react to
            // it, then the next level loads through STATE_INIT.
            case STATE_NEXT_LEVEL:
                mGameState = STATE_INIT;
                break;
            case STATE_CONTINUE:
                if(mBlockMap.isAllBlocksDestroyedOrUnbreakable())
                    mGameState = STATE_INIT;
                break;
        }

        // Runs after the state handling and before any update, so objects killed or left off
        // screen are removed before they are updated or drawn.
        removeAllDestroyedActors();

        boolean batMissileReady = false;
        if(mPlayerBat!=null) {
            mPlayerBat.update(this,aDeltaTime);
            batMissileReady = mPlayerBat.isMissileReady();
        }

        if(mMissile!=null)
            mMissile.update(aDeltaTime);

        // Gathers the highest pending block score over the live balls and whether any ball is
        // stuck to the bat, so the arena frame can display them.
        int ballscores = 0;
        boolean ball_stacked = false;
        int ballCount = 0;
        for (Ball ball: mBalls) {
            if(ball!=null) {
                ball.update(this, aDeltaTime);
                ballscores = Math.max(ball.getBlockScores(false), ballscores);
                if (ball.IsOnBatStacked()) ball_stacked = true;
                ballCount++;
            }
        }

        mBackground.update(aDeltaTime,mBalls);

        mBlockMap.update(this,aDeltaTime);

        boolean maskReady = false;
        for (GameActor mActor : mGameActors) {
            if (mActor != null){
                // The third argument is true while hypnosis has more than 0.01 s left.
                mActor.update(this, aDeltaTime, (mHypnosisTime>0.01f));
                if(mActor instanceof GameActorMask) {
                    if (((GameActorMask) mActor).isFireReady())
                        maskReady = true;
                }
            }
        }
        mArenaFrame.update(aDeltaTime,mHypnosisTime,ballscores,ball_stacked,batMissileReady,maskReady);

        if(mScoresPanel!=null)
            mScoresPanel.update(mLevel+1,mLives,mScores,(int)(mGameTime),mDoubleScores,mTeaserGame);

        // These checks run after the state switch, so a level that has just entered STATE_NORMAL
        // is checked in the same frame. The three checks run in sequence, and a later one
        // overwrites mGameState set by an earlier one.
        if(mGameState==STATE_NORMAL) {

            if(mHypnosisTime<=0.01f)
                EnemyMonitoringCreate(aDeltaTime);

            // A cleared teaser level gives a life and returns to STATE_INIT. A cleared normal
            // level is reported to the collection (except for test levels) and leads either to
            // completion or to the next level.
            if (mBlockMap.isAllBlocksDestroyedOrUnbreakable()) {
                if(mTeaserGame){
                    mTeaserGame=false;
                    addLive();
                    mGameState = STATE_INIT;
                }
                else {
                    if(mGameType != TYPE_TEST_LEVEL)
                        mLevelCollection.onLevelComplete(mLevel, mLives, mScores, mLevelCollectionsComplette, mExtraLives, mContinues);
                    // With 20 levels, finishing index 19 gives 19 + 1 >= 20, so the game completes
                    // instead of advancing.
                    if (mLevel + 1 >= mLevelCollection.getLevelsCount()) {
                        mGameState = STATE_GAME_COMPLETTE_INIT;
                    } else {
                        if (mArenaFrame != null)
                            mArenaFrame.displayText(11);
                        mGameState = STATE_NEXT_LEVEL_INIT;
                    }
                }
            }



            // Losing the last ball costs a life and kills the bat, and STATE_LOOSE_LIVE then waits
            // for both to disappear. In a teaser game the loss only ends the teaser and costs
            // nothing.
            if (ballCount == 0 && mLives>=1) {
                if (mTeaserGame) {
                    mTeaserGame=false;
                    mGameState = STATE_INIT;
                }else {
                    mLives -= 1;
                    if (mPlayerBat != null)
                        mPlayerBat.Kill();
                    mGameState = STATE_LOOSE_LIVE;
                }
            }

            // Uses one pending teleport skip per pass through STATE_NORMAL, and each pass goes
            // through NEXT_LEVEL_INIT, NEXT_LEVEL and INIT before returning here. In a teaser game
            // a pending skip goes straight to completion.
            if(mAddLevels>0){
                if(mTeaserGame)
                    mGameState = STATE_GAME_COMPLETTE_INIT;
                else {
                    mAddLevels--;
                    if (mLevel + 1 >= mLevelCollection.getLevelsCount()) {
                        mAddLevels=0;
                        mGameState = STATE_GAME_COMPLETTE_INIT;
                    } else {
                        mGameState = STATE_NEXT_LEVEL_INIT;
                    }
                }

            }

        }

        mKrakoutInput.resetTriggers(aDeltaTime);
    }


    /**
     * Picks a random configured cell and mirrors its column as 13 − x when the bat is on the left,
     * so [3,5] becomes [10,5]. For the bat on the right it returns the stored row itself. With no
     * positions it returns {-1,-1}.
     */
    private  int [] generatePossibleAlienPositions(){
        if( mPossibleAlienPositions!=null && mPossibleAlienPositions.length>0){

             int i=0;
            if(mPossibleAlienPositions.length>1) {
                RandomGenerator aGenerator = RandomGenerator.getInstance();
                i = aGenerator.nextInt(mPossibleAlienPositions.length);

            }

            if(mSettingsBatOnLeft) {
                return new int[]{13 - mPossibleAlienPositions[i][0], mPossibleAlienPositions[i][1]};
            }
            else {
                return mPossibleAlienPositions[i];
            }

        }
        else
        return new int[]{-1,-1};
    }

    /**
     * Time accumulator for spawn pacing, kept between frames.
     */
    private float mEnemyMonitoringFrameTime= 0.f;

    /**
     * Each call consumes at most one 1/60 s tick and carries the remainder over. A 0.05 s frame
     * gives one roll and leaves about 0.033 s, which triggers another roll on the next call. An
     * accumulator below −1 is reset to 0.
     */
    private void EnemyMonitoringCreate(float aDeltaTime){
        mEnemyMonitoringFrameTime +=aDeltaTime;
        if(mEnemyMonitoringFrameTime<mFrameDelta) {
            if(mEnemyMonitoringFrameTime<-1.f)
                mEnemyMonitoringFrameTime=0.f;
            return;
        }

        mEnemyMonitoringFrameTime -=mFrameDelta;

        int new_enemy =  CalculateNewEnemyType();
        if(new_enemy==0)
            return;
        int [] positions = generatePossibleAlienPositions();
        int xpos = positions[0];
        int ypos = positions[1];

        // Type 13 fills every free slot. Starting at the chosen cell, it moves down rows 0 to 8,
        // steps one column (−1 in mirrored coordinates when the bat is on the left, +1 otherwise)
        // and then moves up, skipping any cell that holds a block. For example, with the bat on
        // the right, a start at (3,8) puts the next actor at (4,8), then at (4,7).
        if(new_enemy ==13){
            // fill every free actor slot, snaking through free grid cells column by column
            boolean down = true;

            for (int i=0; i< mGameActors.length; i++) {
                if (mGameActors[i] == null) {
                    mGameActors[i] = GameActor.CreateNewActor(this, GameGraphics.posGridToPhysical(xpos,ypos), new_enemy);
                    do {
                        if(down && ypos==8){
                            xpos += (mSettingsBatOnLeft) ? -1:1;
                            down=false;
                        }else if (!down && ypos==0){
                            xpos += (mSettingsBatOnLeft)? -1:1;
                            down=true;
                        }else
                            ypos += (down)? 1:-1;

                    }while(mBlockMap.isBlockInMatrix((mSettingsBatOnLeft)? 13-xpos:xpos, ypos));
                }
            }

        }
        else {

            // Any other type spawns only if no block occupies the cell; the block map is indexed
            // in unmirrored columns, hence 13 − xpos when the bat is on the left.
            if(mBlockMap.isBlockInMatrix((mSettingsBatOnLeft)? 13-xpos:xpos, ypos)) {
                return;
            }else {
                addNewActor(new_enemy, GameGraphics.posGridToPhysical(positions[0],positions[1]));
            }
        }
    }

    /**
     * Reuses the first slot that is empty or holds a destroyed actor, and returns null when every
     * slot holds a live actor.
     */
    public GameActor addNewActor(int aActorType,Vector2 aPosition){
        for (int i=0; i< mGameActors.length; i++) {
            if (mGameActors[i] == null || mGameActors[i].isDestroyed()) {
                mGameActors[i] = GameActor.CreateNewActor(this, aPosition, aActorType);
                return mGameActors[i];
            }
        }
        return null;
    }

    /**
     * Replaces the victim by reference in its own slot, and the newcomer starts in its born state;
     * nothing happens if the victim holds no slot.
     */
    public void metamorphoseActor(GameActor victim,Vector2 aPosition,int aActorType){
        for (int i=0; i< mGameActors.length; i++) {
            if(mGameActors[i]==victim)  {
                mGameActors[i] = GameActor.CreateNewActor(this, aPosition, aActorType);
                if(mGameActors[i]!=null)
                    mGameActors[i].setStateBorn();
                return;
            }
        }
    }

    /**
     * nextInt(0xff) gives 0 to 254, and masking keeps the low four bits, so the index runs from 0
     * to 15. With the default eight-entry table, indices 8 to 15 return 0, so about half of all
     * rolls spawn nothing.
     */
    private  int generatePossibleAlienType(){
        RandomGenerator aGenerator = RandomGenerator.getInstance();
        int i = aGenerator.nextInt(0xff)&0xf;
        if (i >= mPossibleAlien.length)
            return 0;

        return mPossibleAlien[i];
    }

    /**
     * Returns 0 when mLevel is past the collection. A nonzero roll is thrown away until 50 have
     * been counted; the next one resets the counter, even if it is then rejected. It is rejected
     * when a live actor of the same type cannot be multiple, when type 1 finds no free ball slot,
     * or when type 9 meets one life left or a running eater timer.
     */
    private int CalculateNewEnemyType(){
        if (mLevelCollection.getLevelsCount()<= mLevel) return 0;

        int i = generatePossibleAlienType();

        if(i!=0 ) {
            if(mEnemySkipCounter<50){
                mEnemySkipCounter++;
                return  0;
            }
            else {
                mEnemySkipCounter=0;

                for (GameActor mActor : mGameActors) {
                    if (mActor != null && mActor.isType(i) && !mActor.isCanBeMultiple())
                        return 0;
                }
                if(i==1){
                    for (Ball mBall: mBalls) {
                        if(mBall==null)
                            return i;
                    }
                    return 0;
                }
                else if(i==9){
                    if(mLives==1 || mEaterTime>0.f)
                        return 0;
                }

                return i;
            }
        }

        return 0;
    }


    /**
     * Bodies created here belong to this world and go back through PhysicalWorlBody_Destroy, which
     * ignores null. Box2D does not allow either call while the world is stepping.
     */
    public Body PhysicalWorlBody_Create(BodyDef abd) {
        return mPhysicWorld.createBody(abd);
    }

    public void PhysicalWorlBody_Destroy(Body aBody){
        if (aBody != null)
            mPhysicWorld.destroyBody(aBody);
    }

    public void PhysicalWorl_DebugRender(GameWorldRender aGameRender, Matrix4 aProjectionMatrix){
        aGameRender.mPhysicDebugRenderer.render(mPhysicWorld,aProjectionMatrix);
    }

    /**
     * aBallIndex is the ball's slot, or −1 for missile hits.
     */
    public void breakBlock(GameO_Block aBlock,boolean aByMissile,int aBallIndex) {
        mBlockMap.breakBlock(aBlock, aByMissile,aBallIndex);
    }

    /**
     * Draw order sets layering: background, balls, blocks, missile, bat and actors, with the arena
     * frame on top of everything.
     */
    public void render(Camera aCamera, Batch aSpriteBatch) {

        mBackground.render(aSpriteBatch);

        for (Ball ball : mBalls)
            if(ball!=null)
                ball.render(this,aCamera, aSpriteBatch);

        mBlockMap.render(this,aCamera, aSpriteBatch);

        if(mMissile!=null)
            mMissile.render(this,aCamera, aSpriteBatch);

        if(mPlayerBat!=null)
            mPlayerBat.render(this,aCamera, aSpriteBatch);

        for (GameActor mActor : mGameActors) {
            if (mActor != null) {
                mActor.render(this, aCamera, aSpriteBatch);
            }
        }

        mArenaFrame.render(this,aCamera, aSpriteBatch);
    }

       public float getElapsedTime() {
        return mElapsedTime;
    }

    /**
     * Fills the first free ball slot and does nothing when both are taken.
     */
    public void addBall(Vector2 aPosition,Vector2 aVelocity,int mSpeed){
        for (int i = 0; i < mBalls.length; i++) {
            if(mBalls[i]==null) {
                mBalls[i] = new Ball(this, aPosition);
                mBalls[i].setSpeedIndex(mSpeed);
                mBalls[i].pushDirection(aVelocity);
                return;
            }
        }
    }


    /**
     * Box2D gives no fixed order for fixtures A and B, so each pair is handled in both orders,
     * dispatching on the user data set on each body.
     */
    private final transient ContactListener mPhysicWorldContactListener = new ContactListener() {

        @Override
        public void beginContact(Contact aContact) {

            Object dataA =aContact.getFixtureA().getBody().getUserData();
            Object dataB =aContact.getFixtureB().getBody().getUserData();

            WorldManifold aManifold = aContact.getWorldManifold();

            if(dataA instanceof GameActor){
                if(dataB instanceof GameActor){
                    //ActorObject AND ActorObject
                    ((GameActor)dataA).collisionOnActorObject((GameActor)dataB,aManifold.getNormal());
                    ((GameActor)dataB).collisionOnActorObject((GameActor)dataA,aManifold.getNormal());
                }
                else if(dataB instanceof Ball){
                    //ActorObject AND Ball
                    ((GameActor)dataA).collisionOnBallObject(GameWorld.this,(Ball)dataB);
                    ((Ball) dataB).onCollision(GameWorld.this,aManifold.getNormal(),dataA);
                }
                else if(dataB instanceof PlayerBat){
                    //ActorObject AND PlayerBat
                    ((GameActor)dataA).collisionOnPadObject(GameWorld.this,(PlayerBat)dataB,aManifold.getNormal());
                }
                else if(dataB instanceof GameO_Block){
                    //ActorObject AND GameO_Block
                    ((GameActor)dataA).collisionOnBlockObject(GameWorld.this,(GameO_Block)dataB,aManifold.getNormal());
                }
                else if(dataB instanceof Missile){
                    //ActorObject AND Missile
                    ((GameActor)dataA).collisionOnMissileObject();
                }
                else { //ActorObject AND uknown
                    ((GameActor) dataA).collisionOnUnknownObject(aManifold.getNormal());
                }
                return;
            }
            else if(dataA instanceof Ball){
                if(dataB instanceof GameActor){
                    //Ball AND ActorObject
                    ((GameActor)dataB).collisionOnBallObject(GameWorld.this,(Ball)dataA);
                    ((Ball) dataA).onCollision(GameWorld.this,aManifold.getNormal(),dataB);
                }
                else if(dataB instanceof GameO_Block){
                    //Ball AND GameO_Block
                    Ball aBall = (Ball)dataA;

                    // The ball's slot index tells the block map which ball broke the block; a ball
                    // that is in neither slot passes −1.
                    int ballIndex = -1;
                    if(aBall == mBalls[0])
                        ballIndex = 0;
                    else if (aBall == mBalls[1])
                        ballIndex = 1;

                    breakBlock((GameO_Block) dataB,false,ballIndex);
                    aBall.onCollision(GameWorld.this,aManifold.getNormal(),dataB);
                    // Score is added after the ball has reacted to the hit.
                    addScores(aBall.getBlockScores(true));
                }
                else if(dataB instanceof PlayerBat){
                    //Ball AND PlayerBat
                    ((Ball)dataA).onCollision(GameWorld.this,aManifold.getNormal(),dataB);
                }
                else { //Ball AND uknown
                    ((Ball)dataA).onCollision(GameWorld.this,aManifold.getNormal(),dataB);
                }
                return;
            }
            else if(dataA instanceof PlayerBat){
                if(dataB instanceof GameActor){
                    //PlayerBat AND ActorObject
                    ((GameActor)dataB).collisionOnPadObject(GameWorld.this,(PlayerBat)dataA,aManifold.getNormal());
                }
                else if(dataB instanceof Ball){
                    //PlayerBat AND Ball
                    ((Ball)dataB).onCollision(GameWorld.this,aManifold.getNormal(),dataA);
                }
                // A bat against a block, missile or unknown body returns here with no handling.
                return;
            }
            else if(dataA instanceof GameO_Block){

                if(dataB instanceof GameActor){
                    //GameO_Block AND ActorObject
                    ((GameActor)dataB).collisionOnBlockObject(GameWorld.this,(GameO_Block)dataA,aManifold.getNormal());
                    return;
                }
                else if(dataB instanceof Ball){
                    //GameO_Block AND Ball

                    Ball aBall = (Ball)dataB;

                    int ballIndex = -1;
                    if(aBall == mBalls[0])
                        ballIndex = 0;
                    else if (aBall == mBalls[1])
                        ballIndex = 1;

                    breakBlock((GameO_Block) dataA,false,ballIndex);
                    aBall.onCollision(GameWorld.this,aManifold.getNormal(),dataA);
                    addScores(aBall.getBlockScores(true));
                    return;
                }
                else if(dataB instanceof Missile){
                    //GameO_Block AND Missile
                    breakBlock((GameO_Block) dataA,true,-1);
                    return;
                }
            }
            else if(dataA instanceof Missile){

                if(dataB instanceof GameActor) {
                    //Missile AND ActorObject
                    ((GameActor)dataB).collisionOnMissileObject();
                    return;
                }
                else if(dataB instanceof GameO_Block) {
                    //Missile AND GameO_Block
                    breakBlock((GameO_Block) dataB,true,-1);
                    return;
                }
                else { //Missile AND uknown
                    ((Missile)dataA).colisionOnFrameObject();
                }
            }

            // pairs not handled above: let the second body react to the contact
            if(dataB instanceof Ball){
                ((Ball)dataB).onCollision(GameWorld.this,aManifold.getNormal(),dataA);
            }
            else if(dataB instanceof GameActor){
                ((GameActor)dataB).collisionOnUnknownObject(aManifold.getNormal());
            }

            // Kept outside the chain above, so a missile in fixture B is told it hit the frame in
            // any contact that reaches this point, including one whose A body has no user data.
            if(dataB instanceof Missile){
                ((Missile)dataB).colisionOnFrameObject();
            }
        }


        // End, pre-solve and post-solve are ignored, so all game reactions happen when a contact
        // begins.
        @Override
        public void endContact(Contact aContact) {
        }

        @Override
        public void preSolve(Contact aContact, Manifold aOldManifold) {
        }

        @Override
        public void postSolve(Contact aB2dContact, ContactImpulse aImpulse) {
        }
    };


    /**
     * Returns the vector from pos to the closest ball that is not stuck to the bat, or a zero
     * vector if there is none. A near-zero length marks "nothing found yet", so with balls 3 and 5
     * units away it returns the 3-unit vector.
     */
    public Vector2 getNearBallVector(Vector2 pos){
        Vector2 nearest = new Vector2();
        for (Ball ball: mBalls) {
            if(ball!=null && !ball.IsOnBatStacked())
            {
                Vector2 aux= ball.getPhysicalPosition().sub(pos);
                if(nearest.len()>0.001f && aux.len()>=nearest.len())
                    continue ;
                nearest=aux;
            }
        }
        return nearest;
    }

    public int getBallIndex(Ball ball){
        for (int i = 0; i < mBalls.length; i++) {
            if(mBalls[i]== ball)
                return i;
        }
        return -1;
    }
    public Ball getBallByIndex(int i){
        if(i>=0 && mBalls.length>i)
            return mBalls[i];

        return null;
    }

    /**
     * Vector from pos to the bat, or zero when there is no bat.
     */
    public Vector2 getPadVector(Vector2 pos){
        if(mPlayerBat !=null) {
            return mPlayerBat.getPhysicPosition().sub(pos);
        }
        else
            return new Vector2();
    }

    /**
     * Only one missile exists at a time: the old one loses its body before the new one is created.
     */
    void lounchMissile(Vector2 aPosition){
        if(mMissile!=null) {
            mMissile.unregisterPhysicalBody(this);
            mMissile=null;
        }
        mMissile = new Missile(this,aPosition);

        SoundManager.getInstance().playSound("missile_lounch",true);
    }
    /**
     * Lives are capped at 25; at the cap no life is added and no sound plays.
     */
    private void addLive(){
        if(mLives<25){
            mLives++;
            SoundManager.getInstance().playSound("extra_live",false);
        }
    }

    /**
     * Adds one life, forces a restart of bat and ball, counts the use and spends one stored
     * purchase if a record exists.
     */
    public void addExtraLive(){
        addLive();
        mGameState = STATE_INIT_RESTART;
        mExtraLives++;
        KrakoutUserData.GoodiesBuyData abuy = KrakoutUserData.getInstance().getGoodiesBuyData("extra_live");
        if(abuy!=null)
            abuy.spendPurchase(1);
    }

    /**
     * Adds three lives (still capped at 25), breaks every block and waits in STATE_CONTINUE for
     * the map to report it is clear.
     */
    public void initContinue(){
        addLive();
        addLive();
        addLive();
        mContinues++;
        mBlockMap.breakAllBlocks();
        mGameState=STATE_CONTINUE;

        KrakoutUserData.GoodiesBuyData abuy = KrakoutUserData.getInstance().getGoodiesBuyData("continue");
        if(abuy!=null)
            abuy.spendPurchase(1);
    }

    /**
     * A life is added when the score crosses a 10,000 boundary. For example, 9,950 + 100 moves the
     * floor from 0 to 10,000 and gives a life. Crossing two boundaries in one call still gives
     * only one life. With double scores on, the amount is added twice.
     */
    public void addScores(int aScores){

        int oldScores = mScores - mScores%10000;
        if(mDoubleScores)
            mScores+=aScores;
        mScores+=aScores;


        if(oldScores!=mScores-mScores%10000){
            addLive();
        }

    }

    /**
     * Routes a bonus by target object and message. An unknown target throws, while an unknown
     * message for a known target is ignored. Most bonuses switch double scores off and return the
     * bat to normal, so these effects do not stack.
     */
    public void sendMessage(String aMessageObject,String aMessage,Object aReply){

        if(aMessageObject.contentEquals("bat")){
            mDoubleScores = false;

            if(aMessage.contentEquals("expand")){
                if(mPlayerBat!=null)
                    mPlayerBat.setTypeExpand();

                if(mArenaFrame!=null)
                    mArenaFrame.displayText(4);
            }
            else  if(aMessage.contentEquals("glue")){
                if(mPlayerBat!=null)
                    mPlayerBat.setTypeGlue();
                if(mArenaFrame!=null)
                    mArenaFrame.displayText(6);
            }
            else  if(aMessage.contentEquals("missile")){
                if(mPlayerBat!=null)
                    mPlayerBat.setTypeMissile();
                if(mArenaFrame!=null)
                    mArenaFrame.displayText(7);
            }
            else  if(aMessage.contentEquals("double")){
                if(mPlayerBat!=null)
                    mPlayerBat.setTypeDouble();

                if(mArenaFrame!=null)
                    mArenaFrame.displayText(2);

            }
        }
        else if(aMessageObject.contentEquals("block_map")){

            if(aMessage.contentEquals("bomb_explode")){
                if(aReply instanceof GameO_Block) {
                    if(mPlayerBat!=null)
                        mPlayerBat.setTypeNormal();
                    mDoubleScores = false;
                    mBlockMap.bombExplode((GameO_Block)aReply);
                    if(mArenaFrame!=null)
                        mArenaFrame.displayText(11);
                }
            }
            else  if(aMessage.contentEquals("add_block")) {
                if(aReply instanceof BlockMap.BlockMapNewBlocks)
                    mBlockMap.addBlock(this, (BlockMap.BlockMapNewBlocks) aReply);
            }
            else  if(aMessage.contentEquals("move_special_blocks")){
                mBlockMap.setMoveSpecialBlocks();
            }

        }
        else if(aMessageObject.contentEquals("game")){

            if(aMessage.contentEquals("extra_live")){
                if(mPlayerBat!=null)
                    mPlayerBat.setTypeNormal();
                if(mArenaFrame!=null)
                    mArenaFrame.displayText(5);
                addLive();
            }
            else  if(aMessage.contentEquals("double_scores")){
                if(mPlayerBat!=null)
                    mPlayerBat.setTypeNormal();
                if(mArenaFrame!=null)
                    mArenaFrame.displayText(3);
                mDoubleScores = true;
            }
            else  if(aMessage.contentEquals("teleport_levels")){
                if(mTeaserGame){
                    mTeaserGame=false;
                    addLive();
                    mGameState = STATE_INIT;
                }
                else {
                    RandomGenerator mGenerator = RandomGenerator.getInstance();
                    // Schedules a skip of 1 to 4 levels, which update applies one per pass through
                    // STATE_NORMAL.
                    mAddLevels = mGenerator.nextInt(4)+1;
                    if (mArenaFrame != null)
                        mArenaFrame.displayText(10);
                }
            }
            else  if(aMessage.contentEquals("hypnosis_set")){
                RandomGenerator mGenerator = RandomGenerator.getInstance();
                // Hypnosis lasts a random 10 to 14 whole seconds.
                mHypnosisTime = 10+mGenerator.nextInt(5);
                if(mArenaFrame!=null)
                    mArenaFrame.displayText(12);
            }
        }
        else if(aMessageObject.contentEquals("ball")){

            if(aMessage.contentEquals("slowdown0")){
                if(mPlayerBat!=null)
                    mPlayerBat.setTypeNormal();
                mDoubleScores = false;
                if(mBalls[0]!=null) {
                    mBalls[0].setSlowdown(this);
                }
                if(mArenaFrame!=null)
                    mArenaFrame.displayText(9);

            }
            else  if(aMessage.contentEquals("slowdown1")){
                if(mPlayerBat!=null)
                    mPlayerBat.setTypeNormal();

                mDoubleScores = false;
                if(mBalls[1]!=null) {
                    mBalls[1].setSlowdown(this);
                }

                if(mArenaFrame!=null)
                    mArenaFrame.displayText(9);
            }
        }
        else if(aMessageObject.contentEquals("frame")){

            // Every frame message resets the bat and double scores and shows the same text; only
            // "shield" turns the shield on.
            if(mPlayerBat!=null)
                mPlayerBat.setTypeNormal();

            mDoubleScores = false;
            if(aMessage.contentEquals("shield")){
                mArenaFrame.shieldSet(true);
            }

            if(mArenaFrame!=null)
                mArenaFrame.displayText(8);
        }
        else
            throw new RuntimeException("sendMessage error, aMessageObject " + aMessageObject+" not found");

    }
    public void onTouchAreaDrag(float aDeltaX) {
        if(mPlayerBat==null)
            return;
        mPlayerBat.moveTo(aDeltaX);
    }

    public void initTeaserGame(){
        mGameState = STATE_INIT_TEASER_GAME;
    }
    public void initGameQuit(){
        mGameState =STATE_GAME_QUIT_INIT;
    }


    public int getGameState() {
        return mGameState;
    }

    public int getScores() {
        return mScores;
    }

    public int getTime() {
        return (int)(mGameTime);
    }

    public int getLives() {
        return mLives;
    }
    public int getExtraLives() {
        return mExtraLives;
    }
    public int getContinues() {
        return mContinues;
    }
    public int getLevelsCompleted() {
        return mLevelsComplete;
    }


    /**
     * Converts each life into 10,000 points and takes 5 s off the game clock, setting it to 1 s
     * once 5 s or less remains. For example, 3 lives at 12 s give +30,000 and 7, 2, then 1 s.
     * mLives itself is unchanged, only the panel counts down, and addScores is bypassed, so no
     * doubling or extra lives apply.
     */
    public void livesToScores() {

        int alives = mLives;
        while (alives>0) {
            mScores +=10000;
            if(mGameTime>5.f) mGameTime-=5.f;
            else mGameTime=1.f;
            alives--;
            if(mScoresPanel!=null)
                mScoresPanel.update(mLevel+1,alives,mScores,(int)(mGameTime),mDoubleScores,mTeaserGame);

            SoundManager.getInstance().playSound("extra_live",false);

        }


        }

    public GameLevelCollection getLevelCollection() {
        return mLevelCollection;
    }

    PlayerBat getPlayerBat() {
        return mPlayerBat;
    }

    public boolean isSettingsBatOnLeft() {
        return mSettingsBatOnLeft;
    }

    int getSettingsBallSpeed() {
        return mSettingsBallSpeed;
    }

    int getHitBatBallSpeedIndex() {
        return mHitBatBallSpeedIndex;
    }

    int getSettingsBatInertia() {
        return mSettingsBatInertion;
    }
    int getSettingsBatSlowSpeed() {
        return mSettingsBatSlowSpeed;
    }
    int getSettingsBatFastSpeed() {
        return mSettingsBatFastSpeed;
    }

    /**
     * Starts a 60-second period in which type 9 aliens are not spawned.
     */
    public void setEaterTime() {
        mEaterTime=60.f;
    }


    @Override
    public int getSaveVersion() {
        return 1;
    }

    /**
     * AddLevels and EaterTime are written only when positive; krakoutLoad falls back to its
     * defaults when they are absent.
     */
    @Override
    public void krakoutSave(KrakoutGameSaver aSaver) {
        aSaver.writeValue("ElapsedTime",mElapsedTime);
        aSaver.writeValue("EnemySkipCounter",mEnemySkipCounter);
        aSaver.writeValue("Level",mLevel);
        if(mAddLevels>0){
            aSaver.writeValue("AddLevels",mAddLevels);
        }
        aSaver.writeValue("GameState",mGameState);
        aSaver.writeValue("DoubleScores",mDoubleScores);
        aSaver.writeValue("GameTime",mGameTime);
        aSaver.writeValue("HypnosisTime", mHypnosisTime);
        if(mEaterTime>0.f)
            aSaver.writeValue("EaterTime", mEaterTime);
        aSaver.writeValue("Scores",mScores);
        aSaver.writeValue("Lives",mLives);
        aSaver.writeValue("AdsData",mAdsContinue);

        aSaver.writeValue("SettingsBatOnLeft",mSettingsBatOnLeft);
        aSaver.writeValue("SettingsBallSpeed",mSettingsBallSpeed);
        aSaver.writeValue("SettingsBatInertia",mSettingsBatInertion);

        aSaver.writeValue("SettingsBatSlowSpeed",mSettingsBatSlowSpeed);
        aSaver.writeValue("SettingsBatFastSpeed",mSettingsBatFastSpeed);


        aSaver.writeValue("HitBatBallSpeedIndex",mHitBatBallSpeedIndex);
        aSaver.writeValue("LevelsComplete",mLevelsComplete);
        aSaver.writeValue("LevelCollectionsComplete",mLevelCollectionsComplette);
        aSaver.writeValue("UsedExtraLives",mExtraLives);
        aSaver.writeValue("UsedContinues",mContinues);

        aSaver.writeValue("PlayerBat", mPlayerBat);
        aSaver.writeValue("GameType",mGameType);
        aSaver.writeValue("GameLevelCollection",mLevelCollection);
        aSaver.writeValue("PossibleAlien",mPossibleAlien);
        aSaver.writeValue("PossibleAlienPositions",mPossibleAlienPositions);

        aSaver.writeValue("ArenaFrame",mArenaFrame);

        aSaver.writeValue("BlockMap",mBlockMap);
        aSaver.writeValue("Missile",mMissile);
        aSaver.writeValue("Actors",mGameActors);
        aSaver.writeValue("Balls",mBalls);

        aSaver.writeValue("TeaserGame",mTeaserGame);
        
    }

    /**
     * Restores scalar fields first, falling back to defaults or the current values when a key is
     * missing. It then creates a new physics world with the contact listener before reading any
     * object that may register a body.
     */
    @Override
    public void krakoutLoad(KrakoutGameSaver aLoader, int aVersion, GameWorld aGameWorld, JsonValue aJsonData) {
        mElapsedTime = aLoader.readValue("ElapsedTime", int.class,0,aJsonData);
        mEnemySkipCounter =  aLoader.readValue("EnemySkipCounter", int.class,0,aJsonData);
        mLevel =  aLoader.readValue("Level", int.class,0,aJsonData);
        mAddLevels =  aLoader.readValue("AddLevels", int.class,0,aJsonData);
        mGameState =  aLoader.readValue("GameState", int.class,0,aJsonData);
        mDoubleScores =  aLoader.readValue("DoubleScores", boolean.class,false,aJsonData);
        mGameTime =  aLoader.readValue("GameTime", float.class,0.f,aJsonData);
        mHypnosisTime =  aLoader.readValue("HypnosisTime", float.class,mHypnosisTime,aJsonData);
        mEaterTime =  aLoader.readValue("EaterTime", float.class,mEaterTime,aJsonData);
        mScores =  aLoader.readValue("Scores", int.class,0,aJsonData);
        mLives =  aLoader.readValue("Lives", int.class,0,aJsonData);
        mAdsContinue =  aLoader.readValue("AdsData", int.class,(MainAdsManager.getInstance().isAdsManagerSupport())?3:0,aJsonData);

        mSettingsBatOnLeft =  aLoader.readValue("SettingsBatOnLeft", boolean.class,mSettingsBatOnLeft,aJsonData);
        mSettingsBallSpeed =  aLoader.readValue("SettingsBallSpeed", int.class,mSettingsBallSpeed,aJsonData);
        mSettingsBatInertion =  aLoader.readValue("SettingsBatInertia", int.class,mSettingsBatInertion,aJsonData);
        mSettingsBatSlowSpeed =  aLoader.readValue("SettingsBatSlowSpeed", int.class,mSettingsBatSlowSpeed,aJsonData);
        mSettingsBatFastSpeed =  aLoader.readValue("SettingsBatFastSpeed", int.class,mSettingsBatFastSpeed,aJsonData);
        mHitBatBallSpeedIndex =  aLoader.readValue("HitBatBallSpeedIndex", int.class, mHitBatBallSpeedIndex, aJsonData);
        mLevelsComplete =  aLoader.readValue("LevelsComplete", int.class, mLevelsComplete, aJsonData);
        mLevelCollectionsComplette =  aLoader.readValue("LevelCollectionsComplete", int.class, mLevelCollectionsComplette, aJsonData);
        mExtraLives =  aLoader.readValue("UsedExtraLives", int.class, mExtraLives, aJsonData);
        mContinues =  aLoader.readValue("UsedContinues", int.class, mContinues, aJsonData);


        mPhysicWorld = new World(new Vector2(0, 0), true);
        mPhysicWorld.setContactListener(mPhysicWorldContactListener);

        mGameType = aLoader.readValue("GameType", int.class,aJsonData);
        mLevelCollection =  aLoader.readValue("GameLevelCollection",null,aJsonData);
        mPossibleAlien =  aLoader.readValue("PossibleAlien",int[].class,aJsonData);
        mPossibleAlienPositions =  aLoader.readValue("PossibleAlienPositions",int[][].class,aJsonData);

        // If no bat was saved, a fresh one is built, so update and render always have a bat after
        // loading.
        mPlayerBat =  aLoader.readValue("PlayerBat", PlayerBat.class,null,aJsonData);
        if(mPlayerBat==null)
            mPlayerBat = PlayerBat.newPlayerBat(this);

        mBackground = GameBackground.newBackground(this,0);

        // The frame and block map are constructed here and then have their saved fields read into
        // them, instead of being deserialized as whole objects.
        mArenaFrame = new ArenaFrame(this);
        aLoader.readObjectFields("ArenaFrame",mArenaFrame,aJsonData);

        mBlockMap = new BlockMap();
        aLoader.readObjectFields("BlockMap",mBlockMap,aJsonData);

        mMissile =  aLoader.readValue("Missile", Missile.class,null,aJsonData);
        mGameActors =  aLoader.readValue("Actors",GameActor[].class,null,aJsonData);
        mBalls = aLoader.readValue("Balls",Ball[].class,null,aJsonData);

        mTeaserGame   =  aLoader.readValue("TeaserGame", boolean.class,false,aJsonData);

    }

    /**
     * True if any actor slot holds a bonus-ball actor, whatever its state.
     */
    boolean isDoubleBallActorPresent(){

        for (GameActor mActor : mGameActors) {
            if (mActor instanceof GameActorBonusBall) {
                return true;
            }
        }

        return false;
    }


    /**
     * True only when both ball slots hold balls that are not destroyed.
     */
    boolean isDoubleBallPresent(){
        int count=0;

        for(Ball abal: mBalls)
            if(abal!=null && !abal.isDestroyed())count++;

        if(count>1)
            return true;

        return false;
    }

    public boolean isTestGame(){
        return (mGameType==TYPE_TEST_LEVEL);
    }

    public boolean isArcadeGame(){
        return (mGameType==TYPE_ARCADE);
    }

    public int getLevel(){
        return mLevel;
    }
    public int getAddLevels(){
        return mAddLevels;
    }

    public int getGameType() {
        return mGameType;
    }

    public void setGameType(int mGameType) {
        this.mGameType = mGameType;
    }

    public int getAdsContinue() {
        return mAdsContinue;
    }

    /**
     * Never goes below zero.
     */
    public void decrementAdsContinue(){
        if(mAdsContinue>0) mAdsContinue--;
    }
}
