// Stand-in for klinker's LinkBuilder (com.klinker.android:link_builder, not served by Maven
// Central): the text with a clickable span on every match of each added link's pattern.
package com.klinker.android.link_builder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class LinkBuilder {
    private final String text;
    private final List<Link> links = new ArrayList<>();

    private LinkBuilder(String text) {
        this.text = text;
    }

    public static LinkBuilder from(Context context, String text) {
        return new LinkBuilder(text);
    }

    public LinkBuilder addLink(Link link) {
        links.add(link);
        return this;
    }

    public CharSequence build() {
        SpannableString spannable = new SpannableString(text);
        for (Link link : links) {
            Matcher matcher = link.pattern.matcher(text);
            while (matcher.find()) {
                String match = matcher.group();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (link.clickListener != null) link.clickListener.onClick(match);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(link.textColor);
                        paint.setUnderlineText(link.underlined);
                    }
                }, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
