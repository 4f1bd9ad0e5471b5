package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the AdWhirl ad mediation layout (ad networks can't be reached here): an empty
 * layout that shows no ads.
 */
public class AdWhirlLayout extends RelativeLayout {
    public interface AdWhirlInterface {
        void adWhirlGeneric();
    }

    private AdWhirlInterface mAdWhirlInterface;

    public AdWhirlLayout(Activity aActivity, String aKey) {
        super(aActivity);
    }

    public void setAdWhirlInterface(AdWhirlInterface aInterface) {
        mAdWhirlInterface = aInterface;
    }
}
