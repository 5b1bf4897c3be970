package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.newsmodule.adaptor.basenews.ViewHolderBase;

/**
 * Base of the CMS style holders. "view" is the style's container; it may start as a ViewStub,
 * which inflate() replaces with the inflated layout.
 */
public abstract class BaseCMSStyleTag extends ViewHolderBase {
    protected View view;

    public BaseCMSStyleTag(View view) {
        this.view = view;
        // Views already in the layout are looked up at once; a stub waits for inflate().
        if (view != null && !(view instanceof ViewStub)) {
            getView();
        }
    }

    /**
     * Looks up the child views of this style in "view".
     */
    public abstract void getView();

    /**
     * Shows this style: inflates it if it is still a stub, makes it visible, hides the sibling
     * styles next to it (only one style shows per row) and looks up its child views.
     */
    public void inflate() {
        if (view instanceof ViewStub) {
            // Read before view is reassigned to the inflated layout.
            int stubId = view.getId();
            // A ViewStub inflates only once. Afterwards view is the real layout, so later calls
            // skip this branch.
            view = ((ViewStub) view).inflate();
            // The inflated style keeps the stub's id, so the holder finds it again on later binds.
            if (view.getId() == View.NO_ID) {
                view.setId(stubId);
            }
        }
        view.setVisibility(View.VISIBLE);
        // Every other child of the parent is hidden, so that parent must hold only style
        // containers.
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != view) {
                    child.setVisibility(View.GONE);
                }
            }
        }
        // Runs on every inflate(), including when view was already inflated.
        getView();
    }

    public String serializeCommentNum(int num) {
        // Uses the context of view, so view must not be null.
        return super.serializeCommentNum(num, view.getContext());
    }
}
