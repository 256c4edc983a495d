// Stand-in for the AdMob SDK's banner AdView: a View that layouts can hold. There is no ad server
// here, so every load tells the listener that it failed, and nothing is ever shown: the view takes
// no height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Failure reaches the listener before loadAd returns, unlike the SDK, which reports later.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void pause() {
    }

    public void destroy() {
        adListener = null;
    }
}
