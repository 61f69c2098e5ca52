/*
 * Runs a guessing round in which one grid cell, chosen at random, is the target. The info panel
 * shows the target's name and its sound plays. initData builds the adapter from the star bar's
 * counts, picks truePosition, and wires up the grid and the info panel. onItemClick compares each
 * tap with truePosition: a right tap scales every other cell away, and each of those cells calls
 * solved() when its animation ends. A wrong tap shakes the tapped cell and vibrates.
 * getFilteredView feeds the tutorial one wrong cell and then the target.
 */
package com.ls.allgamesactivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.ls.GameType;
import com.ls.level.ImageItemVO;
import com.ls.level.LevelAdapter;
import com.ls.level.LevelAdapterFactory;
import com.ls.memory.R;
import com.ls.view.InfoBySelectTrue;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SelectTrueActivity extends BaseGameActivity {
    private static final String TAG = SelectTrueActivity.class.getName();

    private LevelAdapter adapter;

    /**
     * Index of the target cell, drawn in initData; onItemClick, playNameObject and getFilteredView
     * all read it, so initData must run before any of them.
     */
    private int truePosition;

    private InfoBySelectTrue infoBySelectTrue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.setect_true);

        initWidgets();
    }

    @Override
    public void onItemClick(AdapterView<?> theAdapter, View theView, int thePosition, long id) {

        // Only an exact match counts; with 6 cells and truePosition 4, taps on 0–3 or 5 take the
        // shake-and-vibrate branch.
        if (thePosition == truePosition) {
            soundEffects.puzzleClick();
            scaleInAnimation(thePosition, theAdapter);

        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_right);
            theView.startAnimation(animation);
            startVibration();
        }
    }

    protected void initData() {

        adapter = LevelAdapterFactory.getSelectTrueAdapter(this, starBarView.getStarsCount(), starBarView.getMaxCountStars());
        gridViewWithImages.setAdapter(adapter);
        gridViewWithImages.setOnItemClickListener(this);

        infoBySelectTrue = (InfoBySelectTrue) findViewById(R.id.infoPanelBySelectTrue);
        Random random = new Random();
        // nextInt(n) yields 0 to n-1 and throws IllegalArgumentException when the adapter has no
        // items.
        truePosition = random.nextInt(adapter.getCount());
        infoBySelectTrue.setNameObject(((ImageItemVO)adapter.getItem(truePosition)).getName());
        infoBySelectTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNameObject();
            }
        });
        // Plays the target's sound once at setup; tapping the info panel replays it.
        playNameObject();
    }

    /**
     * While isPurchasing is set, a call only clears the flag and plays nothing, so the next call
     * plays normally.
     */
    private void playNameObject(){ if(isPurchasing){
        isPurchasing = false;
        return;
        } else{
        String pathSound = ((ImageItemVO) adapter.getItem(truePosition)).getSoundPath();
        soundEffects.playSound(pathSound);
    }
    }



    @Override
    protected void checkSolveLevel(){

    }

    private void scaleInAnimation(final int thePosition, final AdapterView<?> theAdapter) {
        // Detaching the listener first blocks further taps while the other cells fade, so a second
        // right tap cannot start another round of animations.
        gridViewWithImages.setOnItemClickListener(null);
        for (int i = 0; i < theAdapter.getCount(); i++) {
            if (thePosition != i) {
               final Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_in_long);
               final View view = theAdapter.getChildAt(i);
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.INVISIBLE);
                        // Called at the end of each fading cell's animation, so a grid of N cells
                        // calls solved() N-1 times.
                        solved();
                    }
                });
            }
        }
    }

    @Override
    protected List<View> getFilteredView(List<View> theAllView) {
        List<View> filteredView = new LinkedList<View>();
        // The break keeps only the first index other than truePosition, so with two or more views
        // the result is one wrong view followed by the target.
        for (int i = 0; i < theAllView.size(); i++) {
            if (i != truePosition) {
                filteredView.add(theAllView.get(i));
                break;
            }
        }
        filteredView.add(theAllView.get(truePosition));
        return filteredView;
    }

    @Override
    protected GameType getGameType() {
        return GameType.SELECT_TRUE;
    }

    @Override
    protected View getInfoView() {
        return infoBySelectTrue;
    }

}
