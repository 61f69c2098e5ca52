/*
 * Guards a click action behind a double tap. A single click only records its time and may show a
 * lock hint, while a second click within one second calls the subclass's onUnlocked.
 */
package com.ls.gamesupport;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.ls.memory.R;

public abstract class ChildLockListener implements OnClickListener {

    private static final int TIMEOUT_INTERVALL = 1000;

    /**
     * 1000 * 5 / 2 gives 2500 ms, so repeated single clicks show the hint at most once every 2.5
     * seconds.
     */
    private static final int MESSAGE_DISPALYING_LOCK_INTERVALL = TIMEOUT_INTERVALL * 5 / 2;
    
    private long lastPurchaseClick;

    private long lastMessageDispalyed;
    
    public ChildLockListener() {}
    
    @Override
    public void onClick(View v) {
        long thisClickTime = System.currentTimeMillis();
        if (thisClickTime - lastPurchaseClick < TIMEOUT_INTERVALL) {
            onUnlocked(v);
            // Resetting to zero makes a third quick click start a new pair instead of unlocking
            // again. The zero start value likewise keeps the very first click from unlocking.
            lastPurchaseClick = 0;
        } else {
            if (thisClickTime - lastMessageDispalyed > MESSAGE_DISPALYING_LOCK_INTERVALL) {
                onNotifyChildLock(v);
                lastMessageDispalyed = thisClickTime;
            }                
            lastPurchaseClick = thisClickTime;
        }        
    }

    public void onNotifyChildLock(View v) {
        doNotifyChildLock(v);
    }
    
    protected void doNotifyChildLock(View v) {
        Context context = v.getContext();
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.child_lock_dialog, null);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public abstract void onUnlocked(View v);

}
