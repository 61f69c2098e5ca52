/*
 * Keeps one looping background track shared by every activity that extends this class, using two
 * static counters. One counts created activities: it creates the player for the first and releases
 * it when the count falls back to zero. The other counts visible activities: it starts playback
 * when the first becomes visible and pauses it when the last one hides. Each instance's visibility
 * flag lets it change the visible count only when its own state changes, so repeated lifecycle
 * callbacks don't skew the count.
 */
package com.ls.soundgame;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.ls.GameApplication;
import com.ls.memory.R;

public class ActivityWithBackgroundSound extends Activity {
	
	
	private static final String TAG = ActivityWithBackgroundSound.class.getSimpleName();
	private static final int BG_SOUND_RES_ID = R.raw.background_sound;
	/**
	 * Counts activities between onCreate and onDestroy; the shared player is created when this
	 * goes from zero to one.
	 */
	private static int numberOfActivityes = 0;
	private static int numberOfVisibleActivityes = 0;
	private static MediaPlayer player;
	private boolean isVisible = false;
	protected boolean launchingSplash;
	
	private static final float VOLUME = 0.2f;
	
	/**
	 * Only the step from zero to one visible window starts playback; the context argument is not
	 * read.
	 */
	protected synchronized static void addVisibleWindow(Context theActivity){
		numberOfVisibleActivityes++;
		if ((numberOfVisibleActivityes == 1) && (player != null) && (!player.isPlaying())){
			player.start();
		}
	}
	
	/**
	 * Muting leaves the player running, so enableSound brings the track back at its current
	 * position rather than from the start.
	 */
	protected static void disableSound(){
		if (player != null){
			player.setVolume(0f, 0f);
		}
	}
	
	protected static void enableSound(){
		if (player != null){
			player.setVolume(VOLUME, VOLUME);
		}
	}
	
	protected synchronized static void substractVisibleWindow() {
		numberOfVisibleActivityes--;
		if ((numberOfVisibleActivityes == 0) && (player != null) && (player.isPlaying())){
			player.pause();
		}
	}
	
	protected synchronized static void addActivity(){
		numberOfActivityes++;
		if (numberOfActivityes == 1){
			player = MediaPlayer.create(GameApplication.getAppContext(), BG_SOUND_RES_ID);
			if (player != null){
				player.setVolume(VOLUME, VOLUME);
				player.setLooping(true);
			}
		}
	}
	
	protected synchronized static void substractActivity(){
		numberOfActivityes--;
		if ((numberOfActivityes == 0) && (player != null)){
			player.release();
		}
	}
	
	/**
	 * Comparing with this instance's last state means onPause followed by onStop, which both pass
	 * false, lowers the visible count only once.
	 */
	protected void setIsVisible(boolean theVisible, Context theActivity){
		if (theVisible != isVisible){
			if (!theVisible){
				substractVisibleWindow();
			} else {
				addVisibleWindow(theActivity);
			}
			isVisible = theVisible;
		}
	}
	
	@Override
	protected void onCreate(Bundle theSavedState){
		super.onCreate(theSavedState);
		addActivity();
	}	
	
	@Override
	protected void onResume(){
		super.onResume();
		setIsVisible(true, this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		setIsVisible(false, this);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		setIsVisible(false, this);
	}
	
	@Override
	protected void onDestroy(){
		// Visibility is cleared before the activity count drops, so the player is paused before it
		// can be released.
		setIsVisible(false, this);
		substractActivity();
		super.onDestroy();
	}

}
