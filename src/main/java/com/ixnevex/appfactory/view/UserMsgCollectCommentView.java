package com.ixnevex.appfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.R;

/**
 * The user center's row of three blocks: messages, my comments (with count) and my collections
 * (with count). The owner sets the counts and the click listeners of the groups.
 */
public class UserMsgCollectCommentView extends LinearLayout {
    /**
     * Null until init has run; both constructors call it, so they are set once the view exists.
     */
    public View msgGroup;
    public View commentGroup;
    public View collectionGroup;
    public TextView commentCount;
    public TextView collectionCount;

    public UserMsgCollectCommentView(Context context) {
        super(context);
        init(context);
    }

    public UserMsgCollectCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Inflated into this view, so the ids below must exist in this layout or those fields are
        // null.
        LayoutInflater.from(context).inflate(R.layout.usercenter_msgcollectcomment, this, true);
        msgGroup = findViewById(R.id.msgGroup);
        commentGroup = findViewById(R.id.commentGroup);
        collectionGroup = findViewById(R.id.collectionGroup);
        commentCount = (TextView) findViewById(R.id.commentCount);
        collectionCount = (TextView) findViewById(R.id.collectionCount);
    }
}
