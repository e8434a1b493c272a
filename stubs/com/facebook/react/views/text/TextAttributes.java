// Stand-in for React Native's text attributes: a font size in points, scaled to pixels by the
// display's density, and by the user's font scale when font scaling is allowed.
package com.facebook.react.views.text;

import android.content.res.Resources;
import android.util.TypedValue;

public class TextAttributes {
    private boolean allowFontScaling = true;
    private float fontSize = Float.NaN;

    public void setAllowFontScaling(boolean allowFontScaling) {
        this.allowFontScaling = allowFontScaling;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public float getEffectiveFontSize() {
        int unit = allowFontScaling ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
        return (float) Math.ceil(TypedValue.applyDimension(unit, fontSize, Resources.getSystem().getDisplayMetrics()));
    }
}
