// Stand-in for klinker's Link (com.klinker.android:link_builder, not served by Maven Central): a
// pattern whose matches become clickable, coloured links that report the matched text.
package com.klinker.android.link_builder;

import java.util.regex.Pattern;

public class Link {
    public interface OnClickListener {
        void onClick(String clickedText);
    }

    final Pattern pattern;
    int textColor;
    boolean underlined = true;
    OnClickListener clickListener;

    public Link(Pattern pattern) {
        this.pattern = pattern;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
