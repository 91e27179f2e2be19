/*
 * Alert body that turns a list of notices into numbered lines.
 */
package com.fenrovan.apiadapter.channel.check;

import android.content.Context;

import java.util.List;

/**
 * The integration checker's notices, numbered one after another.
 */
public final class NoticeContent extends AlertContent {

    public NoticeContent(Context context) {
        super(context, "接入检查提示");
    }

    public final void setNotices(List<String> notices) {
        StringBuilder text = new StringBuilder();
        // Numbers from 1 and joins with newlines, so [a, b] becomes "1. a" and "2. b" on two
        // lines. An empty list leaves the text empty.
        for (int i = 0; i < notices.size(); i++) {
            text.append(i == 0 ? "" : "\n").append(i + 1).append(". ").append(notices.get(i));
        }
        contentView.setText(text.toString());
    }
}
