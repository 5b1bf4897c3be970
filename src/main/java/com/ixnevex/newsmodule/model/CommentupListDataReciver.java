package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

/**
 * Reply of a comment like; only its state is read.
 */
public class CommentupListDataReciver extends BaseMessageReciver {
}
