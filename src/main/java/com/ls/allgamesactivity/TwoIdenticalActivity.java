/*
 * Runs a pair-matching round: taps flip cells face up, two open cells that match are recorded and
 * scaled away, and two that differ flip back after 800 ms. openedImages holds the face-up
 * positions not yet matched, at most two. comletedIndex holds matched positions, and isValidIndex
 * checks taps against both lists. lockClick detaches grid clicks for 500 ms to throttle input.
 * Matched cells call checkSolveLevel as their scale-out ends. getFilteredView picks the tutorial's
 * taps: the first cell, a cell that differs from it, a cell that matches it, then the first cell
 * again.
 */
package com.ls.allgamesactivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.ls.Consts;
import com.ls.GameType;
import com.ls.level.LevelAdapter;
import com.ls.level.LevelAdapterFactory;
import com.ls.memory.R;
import com.ls.view.ImageItemView;

import java.util.LinkedList;
import java.util.List;

public class TwoIdenticalActivity extends BaseGameActivity{
    private static final String TAG = TwoIdenticalActivity.class.getName();
    private static final int MAX_OPENED_IMAGES_COUNT = 2;

    private LevelAdapter adapter;
    /**
     * Face-up unmatched positions in tap order; checkTwoImageEquels treats entries 0 and 1 as the
     * pair.
     */
    private final List<Integer> openedImages=new LinkedList<Integer>();
    /**
     * Matched positions; isValidIndex rejects taps on them, and the list is cleared on new data or
     * once the level is solved.
     */
    private final List<Integer> comletedIndex = new LinkedList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.two_identical);

        initWidgets();
    }

    @Override
    public void onItemClick(final AdapterView<?> theAdapter, final View theView, final int thePosition, long id) {
        // An ignored tap plays no click sound and changes no state.
        if(isValidIndex(thePosition)) {
            ImageItemView touchedImageItemView = (ImageItemView) theView;
            touchedImageItemView.flipImage();
            // The size is read before this tap is added, so the lock applies when this tap opens a
            // second or third image; the first tap of a pair leaves clicks live.
            if (openedImages.size() == 1 || openedImages.size() == MAX_OPENED_IMAGES_COUNT){
                lockClick();
            }

            // A third tap before the flip-back timer fires flips back every earlier open cell
            // except the tapped one, which was already flipped above. The list is then emptied so
            // this tap starts a new pair.
            if (openedImages.size() == MAX_OPENED_IMAGES_COUNT) {
                for (Integer openedPosition : openedImages) {
                    if (openedPosition != thePosition) {
                        ImageItemView openedImageItemView = (ImageItemView) theAdapter.getChildAt(openedPosition);
                        openedImageItemView.flipImage();
                    }
                }
                openedImages.clear();
            }
            openedImages.add(thePosition);
            // A match makes checkTwoImageEquels clear the list and return true, so only a
            // mismatched pair schedules the delayed flip-back.
            if(openedImages.size() == MAX_OPENED_IMAGES_COUNT && !checkTwoImageEquels(theAdapter)){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checking the size skips the flip-back if taps during the 800 ms
                        // changed the list to another size.
                        if(openedImages.size() == MAX_OPENED_IMAGES_COUNT) {
                            for (Integer position : openedImages) {
                                ImageItemView touchedImageItemView = (ImageItemView) theAdapter.getChildAt(position);
                                touchedImageItemView.flipImage();
                            }
                            openedImages.clear();
                            lockClick();
                        }
                    }
                }, 800);
            }
            soundEffects.puzzleClick();
        }
    }

    /**
     * When two or more images are open, flips each of them after 800 ms and locks clicks; the list
     * itself is left as is.
     */
    private void closeOpened(final AdapterView<?> theAdapter){
        if (openedImages.size() >= MAX_OPENED_IMAGES_COUNT){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Integer position : openedImages) {
                    ImageItemView touchedImageItemView = (ImageItemView) theAdapter.getChildAt(position);
                    touchedImageItemView.flipImage();
                }
                lockClick();
            }
        }, 800);
        }
    }

    protected void initData() {
        adapter = LevelAdapterFactory.getTwoIdenticalAdapter(this, starBarView.getStarsCount(), starBarView.getMaxCountStars());
        gridViewWithImages.setAdapter(adapter);
        gridViewWithImages.setOnItemClickListener(this);
        // Emptying both lists lets a reloaded level start with nothing open or matched.
        openedImages.clear();
        comletedIndex.clear();
    }


    @Override
    protected void checkSolveLevel(){
        // Both cells of the last pair call this when their animations end; clearing comletedIndex
        // after solved() makes the second call see a smaller count, so solved() runs once.
        if (comletedIndex.size()==Consts.CountItemInGrid.TWO_IDENTICAL){
            gridViewWithImages.setOnItemClickListener(null);
            solved();
            comletedIndex.clear();
        }
    }

    private void lockClick(){
        // Taps within the next 500 ms are dropped; the listener is restored afterwards unless
        // isDisplaingTutorial is set.
        gridViewWithImages.setOnItemClickListener(null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            if (!isDisplaingTutorial){
                gridViewWithImages.setOnItemClickListener(TwoIdenticalActivity.this);
            }
            }
        }, 500);
    }

    private void lockClick(final int theTime){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(theTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private boolean isValidIndex(int theIndex){
        for (Integer completed : comletedIndex){
            // The int parameter unboxes the Integer, so == compares values here rather than
            // references.
            if (completed == theIndex){
                return false;
            }
        }
        for (Integer opened : openedImages){
            // A repeat tap on the only open cell is rejected; with two open, tapping one of them
            // is allowed and starts a new pair.
            if (opened == theIndex && openedImages.size() == 1){
                return false;
            }
        }
        return true;
    }

    private boolean checkTwoImageEquels(final AdapterView<?> theAdapter){
        if (openedImages.size() == MAX_OPENED_IMAGES_COUNT){
            ImageItemView firstView = (ImageItemView) theAdapter.getChildAt(openedImages.get(0));
            ImageItemView secondView = (ImageItemView) theAdapter.getChildAt(openedImages.get(1));
            // Matching uses ImageItemView.equals on the two child views at the stored positions.
            if (firstView.equals(secondView)){
                for (final Integer position : openedImages){
                    // Positions are recorded immediately, so isValidIndex blocks them during the
                    // 500 ms before the scale-out starts.
                    comletedIndex.add(position);
                    final Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_in_long);
                    final View view = theAdapter.getChildAt(position);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.startAnimation(animation);
                        }
                    }, 500);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hides the cell before checking, so the last matched cell is gone
                            // when solved() runs.
                            view.setVisibility(View.INVISIBLE);
                            checkSolveLevel();
                        }
                    });
                }
                // With the list empty, onItemClick schedules no flip-back, and the next tap starts
                // a fresh pair.
                openedImages.clear();
                return true;
            }
        }
        return false;
    }

    @Override
    protected List<View> getFilteredView(List<View> theAllView) {
        List<View> filteredView = new LinkedList<View>();
        //Add one click on not equals view
        filteredView.add(theAllView.get(0));
        // Both loops compare each later view with view 0 and stop at the first hit; if no view
        // differs from view 0, or none matches it, that tap is absent and the list is shorter.
        for (int i = 1; i < theAllView.size(); i++) {
            ImageItemView firstView = (ImageItemView) theAllView.get(0);
            ImageItemView secondView = (ImageItemView) theAllView.get(i);
            if(!firstView.equals(secondView)){
                filteredView.add(secondView);
                break;
            }
        }
        //Add clicks on two equtals view
        for (int i = 1; i < theAllView.size(); i++) {
            ImageItemView firstView = (ImageItemView) theAllView.get(0);
            ImageItemView secondView = (ImageItemView) theAllView.get(i);
            if (firstView.equals(secondView)) {
                filteredView.add(secondView);
                break;
            }
        }
        //Add 4-th click on the first view
        filteredView.add(theAllView.get(0));
        return filteredView;
    }

    @Override
    protected GameType getGameType() {
        return GameType.TWO_IDENTICAL;
    }

    @Override
    protected View getInfoView() {
        // This game has no info panel.
        return null;
    }
}
