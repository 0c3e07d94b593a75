/*
 * Loads sound effects and plays them by string key, and manages two music tracks: a looping main
 * track and a one-shot ending track. A single instance is created lazily by getInstance, which
 * decodes every effect up front; free disposes everything and clears the instance so the next
 * getInstance reloads. Sound and music on/off flags live in Settings and are checked on each call
 * rather than cached. Starting an ending track with playMusic disposes the main track first, so
 * the two never play together.
 */
package com.draverel.krakout.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.draverel.krakout.etc.Settings;

import java.util.HashMap;

public class SoundManager {
    /**
     * Lazily created shared instance; reset to null by free.
     */
    private static SoundManager _mInstance = null;
    private Music mMainMusic = null;
    /**
     * Current ending track, with mMusicName holding its key, or "" when none is loaded.
     */
    private Music mMusic = null;
    private HashMap<String, Sound> mSounds = null;
    private String mMusicName = "";

    private SoundManager(){
        mSounds = new HashMap<String, Sound>();
    }

    public static SoundManager getInstance(){
        // Not synchronized, so the first call must come from one thread, normally the render
        // thread that owns the audio context.
        if (_mInstance == null){
            _mInstance = new SoundManager();
            // Loading is one try block: if any file fails, the sounds after it are never added,
            // and playSound later logs them as not found.
            try{
                _mInstance.mSounds.put("ball_to_bat", Gdx.audio.newSound(Gdx.files.internal("sounds/ball_to_bat.wav")));
                _mInstance.mSounds.put("ball_to_wall", Gdx.audio.newSound(Gdx.files.internal("sounds/ball_to_wall.wav")));
                _mInstance.mSounds.put("ball_to_block", Gdx.audio.newSound(Gdx.files.internal("sounds/ball_to_block.wav")));
                _mInstance.mSounds.put("ball_to_block_metal", Gdx.audio.newSound(Gdx.files.internal("sounds/ball_to_block_metal.wav")));
                _mInstance.mSounds.put("ball_double", Gdx.audio.newSound(Gdx.files.internal("sounds/ball_double.wav")));
                _mInstance.mSounds.put("ball_chewing", Gdx.audio.newSound(Gdx.files.internal("sounds/ball_chewing.mp3")));
                _mInstance.mSounds.put("ball_spit", Gdx.audio.newSound(Gdx.files.internal("sounds/ball_spit.wav")));
                _mInstance.mSounds.put("block_destroy1", Gdx.audio.newSound(Gdx.files.internal("sounds/block_destroy1.wav")));
                // The key "block_bonus" maps to block_bonus1.wav, so callers must use the key, not
                // the file name.
                _mInstance.mSounds.put("block_bonus", Gdx.audio.newSound(Gdx.files.internal("sounds/block_bonus1.wav")));
                _mInstance.mSounds.put("block_clone", Gdx.audio.newSound(Gdx.files.internal("sounds/block_clone.wav")));
                _mInstance.mSounds.put("block_move", Gdx.audio.newSound(Gdx.files.internal("sounds/block_move.wav")));
                _mInstance.mSounds.put("block_time", Gdx.audio.newSound(Gdx.files.internal("sounds/block_time.wav")));
                _mInstance.mSounds.put("alien_born1", Gdx.audio.newSound(Gdx.files.internal("sounds/alien_born1.wav")));
                _mInstance.mSounds.put("alien_destroy1", Gdx.audio.newSound(Gdx.files.internal("sounds/alien_destroy1.wav")));
                _mInstance.mSounds.put("missile_lounch", Gdx.audio.newSound(Gdx.files.internal("sounds/missile_lounch.mp3")));
                _mInstance.mSounds.put("bat_missile_launcher", Gdx.audio.newSound(Gdx.files.internal("sounds/bat_missile_launcher.mp3")));
                _mInstance.mSounds.put("bat_expand", Gdx.audio.newSound(Gdx.files.internal("sounds/bat_expand.wav")));
                _mInstance.mSounds.put("bat_glue", Gdx.audio.newSound(Gdx.files.internal("sounds/bat_glue.wav")));
                _mInstance.mSounds.put("bat_double", Gdx.audio.newSound(Gdx.files.internal("sounds/bat_double.wav")));
                _mInstance.mSounds.put("bat_bee", Gdx.audio.newSound(Gdx.files.internal("sounds/bat_bee.wav")));
                _mInstance.mSounds.put("extra_live", Gdx.audio.newSound(Gdx.files.internal("sounds/extra_live.wav")));
                _mInstance.mSounds.put("shield_on", Gdx.audio.newSound(Gdx.files.internal("sounds/shield_on.wav")));
                _mInstance.mSounds.put("shield_off", Gdx.audio.newSound(Gdx.files.internal("sounds/shield_off.wav")));
                _mInstance.mSounds.put("bee", Gdx.audio.newSound(Gdx.files.internal("sounds/bee.mp3")));                
                _mInstance.mSounds.put("ui_error", Gdx.audio.newSound(Gdx.files.internal("sounds/ui_error.wav")));
                _mInstance.mSounds.put("ui_button_click", Gdx.audio.newSound(Gdx.files.internal("sounds/ui_button_click.wav")));
                _mInstance.mSounds.put("ui_button_click1", Gdx.audio.newSound(Gdx.files.internal("sounds/ui_button_click1.wav")));
                _mInstance.mSounds.put("game_over", Gdx.audio.newSound(Gdx.files.internal("sounds/game_over.mp3")));
                _mInstance.mSounds.put("congratulation", Gdx.audio.newSound(Gdx.files.internal("sounds/congratulation.mp3")));
                _mInstance.mSounds.put("intro_stamp", Gdx.audio.newSound(Gdx.files.internal("sounds/intro_stamp.wav")));
                _mInstance.mSounds.put("teaser_game", Gdx.audio.newSound(Gdx.files.internal("sounds/teaser_game.mp3")));
                _mInstance.mSounds.put("coins", Gdx.audio.newSound(Gdx.files.internal("sounds/coins.mp3")));
                _mInstance.mSounds.put("earthquake", Gdx.audio.newSound(Gdx.files.internal("sounds/earthquake.mp3")));
                _mInstance.mSounds.put("ball_impact", Gdx.audio.newSound(Gdx.files.internal("sounds/ball_impact.mp3")));
            } catch (Exception e){e.printStackTrace();}
        }
        return _mInstance;
    }

    /**
     * After this call the instance's sound map is null; callers must fetch a fresh instance from
     * getInstance instead of keeping the old reference.
     */
    public void free(){
    	if (mMainMusic != null){
    	    mMainMusic.stop();
    	    mMainMusic.dispose();
    	}
        mMainMusic = null;

        if (mMusic != null){
            mMusic.stop();
            mMusic.dispose();
        }
        mMusic = null;

        for (java.util.Map.Entry<String, Sound> m : mSounds.entrySet()) {
            Sound s = m.getValue();
            s.stop(); s.dispose();
            // Each value is cleared before the map itself is emptied and dropped.
            m.setValue(null);
        }
        mSounds.clear();
        mSounds = null;

        _mInstance = null;
    }

	/**
	 * Only stores the flag; sounds already playing keep going, and later play calls check it.
	 */
	public void enableSound(boolean val){
    	Settings.getInstance().setSoundFXEnable(val);
    }

    public boolean isSoundEnable(){
    	return Settings.getInstance().isSoundFXEnable();
    }

    public void enableMusic(boolean val){
    	Settings.getInstance().setMusicEnable(val);
    }

    public boolean isMusicEnable(){
    	return Settings.getInstance().isMusicEnable();
    }

    /**
     * With val true and music enabled, loads the looping track if needed and plays it; otherwise
     * stops and disposes it, so the next start reloads the file.
     */
    public void playMusicMain(boolean val){
    	if (isMusicEnable() && val && (mMainMusic == null)){
	        try {
	            mMainMusic = Gdx.audio.newMusic(Gdx.files.internal("music/main_music.mp3"));
	            mMainMusic.setLooping(true);
	        } catch(Exception e){
	        	Gdx.app.debug("Exception", e.getMessage());
	        }
    	}

    	if (mMainMusic != null){
	        if (isMusicEnable() && val) mMainMusic.play();
	        else {
	            mMainMusic.stop();
	            mMainMusic.dispose();
	            mMainMusic = null;
	        }
        }
    }

    /**
     * val true pauses and false resumes; when the track was never loaded or was disposed, resuming
     * starts it through playMusicMain. Does nothing while music is disabled.
     */
    public void pauseMusicMain(boolean val){
        if (isMusicEnable()){
            if (mMainMusic != null){
	            if (val){
	                if (mMainMusic.isPlaying()) mMainMusic.pause();
	            } else {
	                if (!mMainMusic.isPlaying()) mMainMusic.play();
	            }
	        }
	        else if (!val) playMusicMain(true);
        }
    }

    private void initMusicByName(String musicName){
        // Asking again for the loaded track keeps it and its position, so a repeated playMusic
        // call resumes instead of restarting.
        if (musicName.equalsIgnoreCase(mMusicName) && (mMusic != null)) return;
        stopAllMusics();

        String path = "";
        // Only "ending1" to "ending3" are known, case-insensitively; any other name leaves no
        // track loaded, since the previous one was already stopped above.
        if (musicName.equalsIgnoreCase("ending1")) path="sounds/ending1.mp3";
        else if (musicName.equalsIgnoreCase("ending2")) path="sounds/ending2.mp3";
        else if (musicName.equalsIgnoreCase("ending3")) path="sounds/ending3.mp3";

        if (path.isEmpty()) return;

        try {
            mMusic = Gdx.audio.newMusic(Gdx.files.internal(path));
            mMusic.setLooping(false);
            // The name is recorded only after a successful load, so a failed load is retried on
            // the next request.
            mMusicName = musicName;
            mMusic.setPosition(0);
        } catch(Exception e){
        	Gdx.app.debug("Exception", e.getMessage());
        }
    }

    /**
     * play false disposes the ending track; play true disposes the main track, then loads and
     * plays the named one. For example, playMusic("ending2", true) while the main music runs stops
     * the main music and plays ending2 once.
     */
    public void playMusic(String musicName, boolean play){
        if (!play){
            if (mMusic != null){
                mMusic.stop();
                mMusic.dispose();
                mMusic = null;
                mMusicName = "";
            }
            return;
        }

        if (mMainMusic != null) playMusicMain(false);

        initMusicByName(musicName);

        if (mMusic != null) mMusic.play();
    }

    /**
     * restart stops every playing instance of this sound before starting a new one; otherwise the
     * new instance overlaps the old ones.
     */
    public void playSound(String soundId, boolean restart){
        if (!isSoundEnable()) return;
        Sound s = mSounds.get(soundId);
        if (s != null){
            if (restart) s.stop();
            s.play();
        } else Gdx.app.debug("SoundManager.playSound ", "Sound : '" + soundId + "' not found");
    }

    /**
     * Returns early while effects are disabled, so sounds started before disabling are not stopped
     * here.
     */
    public void stopSound(String soundId){
        if (!isSoundEnable()) return;
        Sound s = mSounds.get(soundId);
        if (s != null) s.stop();
        else Gdx.app.debug("SoundManager.playSound ", "Sound : '" + soundId + "' not found");
    }

    public void stopAllSounds(){
        if (!isSoundEnable()) return;
        for (java.util.Map.Entry<String, Sound> m : mSounds.entrySet()){
            Sound s = m.getValue();
            if (s != null) s.stop();
        }
    }

    /**
     * Only the ending track is affected; the main track is controlled by playMusicMain and
     * pauseMusicMain.
     */
    public void stopAllMusics(){
        if (mMusic != null){
            mMusic.stop();
            mMusic.dispose();
            mMusic = null;
            mMusicName = "";
        }
    }
}
