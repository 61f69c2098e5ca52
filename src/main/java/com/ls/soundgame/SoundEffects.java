/*
 * Plays the game's sound effects in two ways, and each plays only while the sound-effects
 * preference is on. Short effects come from a static SoundPool whose samples are loaded once, when
 * the class is initialised, and are looked up by raw resource id. An asset file named by path
 * plays through a per-instance MediaPlayer, which is created on first use and then reused for
 * later calls.
 */
package com.ls.soundgame;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ls.GameApplication;
import com.ls.Preferences;
import com.ls.memory.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundEffects {

	private static final String TAG = SoundEffects.class.getName();
	private static final int PUZZLE_CLICK = R.raw.effect_tick;

	private static final int PUZZLE_SOLVED = R.raw.solved_puzzle_sound;
	private static final int FALSE_CLICK = R.raw.false_click;
	private static final SoundPool soundPool = new SoundPool(2,
			AudioManager.STREAM_MUSIC, 100);
	/**
	 * Keys are raw resource ids and values are the sample ids returned by load, which play needs
	 * instead of the resource id.
	 */
	private static final Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>() {
		{
			put(PUZZLE_CLICK,
					soundPool.load(GameApplication.getAppContext(),
							PUZZLE_CLICK, 1));
			put(PUZZLE_SOLVED, soundPool.load(GameApplication.getAppContext(),
					PUZZLE_SOLVED, 2));
			put(FALSE_CLICK,
					soundPool.load(GameApplication.getAppContext(), FALSE_CLICK,
							3));
		}
	};

	private MediaPlayer mp;

	/**
	 * ref is a path inside the app's assets; on an IOException, such as a missing asset, the
	 * player is released and replaced, and nothing plays for this call.
	 */
	public void playSound(String ref) {
		if (mp == null) {
			mp = mediaPlayerFactory();
		}
		if (Preferences.isEnabledSoundEffects()) {
			try {
				if (mp.isPlaying()) {
					mp.stop();
					mp.release();
				}
				// A player that has finished its sound takes a new one only after a reset
				mp.reset();
				AssetFileDescriptor descriptor = GameApplication
						.getAppContext().getAssets().openFd(ref);
				mp.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(), descriptor.getLength());
				// The descriptor can be closed here because setDataSource has already taken the
				// offset and length it needs.
				descriptor.close();

				// prepare blocks until the player is ready, so start can follow at once.
				mp.prepare();
				mp.start();
			} catch (IOException io) {
				mp.release();
				mp = mediaPlayerFactory();

				io.printStackTrace();
			} catch (IllegalStateException e) {
				// The player was released or in a bad state: retry with a fresh one
				mp = mediaPlayerFactory();
				playSound(ref);
				e.printStackTrace();
			}
		}
	}

	private MediaPlayer mediaPlayerFactory() {
		MediaPlayer mp = new MediaPlayer();

		mp.setVolume(1f, 1f);

		return mp;
	}

	public void falseClick() {
		playEffect(FALSE_CLICK);
	}

	public void puzzleClick() {
		playEffect(PUZZLE_CLICK);
	}

	public void puzzleSolved() {
		playEffect(PUZZLE_SOLVED);
	}

	private void playEffect(int id) {
		if (Preferences.isEnabledSoundEffects()) {

			// Arguments are full left and right volume, priority 1, no repeat (0) and normal
			// playback rate (1).
			soundPool.play(soundIds.get(id), 1F, 1F, 1, 0, 1F);
		}
	}
}
