/*
 * Keeps the four effect sounds in one process-wide instance. initSounds builds a SoundPool and
 * maps each SOUND_ key to the id that load returns for its raw file. playSound looks that id up
 * and plays it, and does nothing until initSounds has run.
 */
package com.zalvania.gnhm;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * The short effect sounds, loaded once into a SoundPool.
 */
public class Sounds {

	/**
	 * These are keys into soundIds, not SoundPool ids; the pool's own ids come from load.
	 */
	public static final int SOUND_NEXT_SCREEN = 1;
	public static final int SOUND_CHOOSE_POLISH = 2;
	public static final int SOUND_CHOOSE_GEM = 3;
	public static final int SOUND_CAMERA = 4;

	private static Sounds instance;

	private SoundPool soundPool;
	private final SparseIntArray soundIds = new SparseIntArray();

	public static synchronized Sounds getInstance() {
		if (instance == null)
			instance = new Sounds();
		return instance;
	}

	public void initSounds(Context context) {
		// Allows up to four streams at once on the music stream; calling this again replaces the
		// pool and overwrites each key's id.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds.put(SOUND_NEXT_SCREEN, soundPool.load(context, R.raw.next_screen, 1));
		soundIds.put(SOUND_CHOOSE_POLISH, soundPool.load(context, R.raw.choose_polish, 1));
		soundIds.put(SOUND_CHOOSE_GEM, soundPool.load(context, R.raw.choose_gem, 1));
		soundIds.put(SOUND_CAMERA, soundPool.load(context, R.raw.camera, 1));
	}

	/**
	 * Returns false while the sounds are not loaded; the caller then calls initSounds.
	 */
	public boolean playSound(int sound, Context context) {
		if (soundPool == null)
			return false;
		// Plays at full volume on both sides, priority 1, no loop and normal rate; a key never put
		// gives SparseIntArray's default 0.
		soundPool.play(soundIds.get(sound), 1, 1, 1, 0, 1);
		return true;
	}
}
