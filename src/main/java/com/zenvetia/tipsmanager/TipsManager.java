package com.zenvetia.tipsmanager;

import android.os.Handler;

import java.util.LinkedList;

/**
 * Shows the added tips one after another. When the last one is closed, the handler gets a message
 * whose what is R.id.click_tips.
 */
public class TipsManager {
    private final Handler mHandler;
    private final LinkedList<TipsWindow> mTips = new LinkedList<>();

    public TipsManager(Handler aHandler) {
        mHandler = aHandler;
    }

    public void add(TipsWindow aTipsWindow) {
        mTips.add(aTipsWindow);
    }

    public void play() {
        TipsWindow next = mTips.poll();
        if (next == null) {
            mHandler.sendEmptyMessage(R.id.click_tips);
            return;
        }
        if (!next.show(new Runnable() {
            @Override
            public void run() {
                play();
            }
        })) {
            mTips.clear();
        }
    }
}
