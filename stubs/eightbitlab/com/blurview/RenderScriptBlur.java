// Stand-in for BlurView's RenderScriptBlur (com.eightbitlab:blurview, not served here): the blur
// algorithm handed to BlurView.setupWith; the stand-in BlurView draws an overlay instead of blurring.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }
}
