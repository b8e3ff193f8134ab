// Stand-in for the Facebook Audience Network SDK (an ad service, not served whole here): the
// view a native ad's icon goes in.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
