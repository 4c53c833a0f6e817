/*
 * Retargets constraints after a view has been wrapped in a FrameLayout. When the parent is a
 * ConstraintLayout, the wrapper is given the root_id resource id. In each direct child, constraint
 * fields that named the old id are switched to root_id, so those children stay anchored to the
 * wrapper.
 */
package app.layout.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;

/**
 * 给包裹布局设置root_id，并将子View中指向原id的约束改为指向root_id
 */

public class ConstraintRebinder{

    public static void rebindConstraints(ViewGroup parent, FrameLayout parentWrapper, int rootId) {
        // Any other parent type is left untouched, and the wrapper keeps its current id.
        if (parent instanceof ConstraintLayout) {
            int rootViewId = R.id.root_id;
            parentWrapper.setId(rootViewId);
            ConstraintLayout cl = (ConstraintLayout) parent;
            int viewCount = cl.getChildCount();
            for (int i = 0; i < viewCount; i++) {
                View childView = cl.getChildAt(i);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) childView.getLayoutParams();
                // A circle constraint on the old id is rewritten alone; the edge and baseline
                // fields are checked only when it does not match.
                if(params.circleConstraint==rootId) {
                    params.circleConstraint = rootViewId;
                }else {
                    // Within each edge pair only the first matching field is rewritten, e.g.
                    // leftToLeft is taken before leftToRight.
                    if(params.leftToLeft==rootId) {
                        params.leftToLeft = rootViewId;
                    }else if(params.leftToRight==rootId) {
                        params.leftToRight = rootViewId;
                    }
                    if(params.rightToLeft==rootId) {
                        params.rightToLeft = rootViewId;
                    }else if(params.rightToRight==rootId) {
                        params.rightToRight = rootViewId;
                    }

                    if(params.topToTop==rootId) {
                        params.topToTop = rootViewId;
                    }else if(params.topToBottom==rootId) {
                        params.topToBottom = rootViewId;
                    }

                    if(params.bottomToTop==rootId) {
                        params.bottomToTop = rootViewId;
                    }else if(params.bottomToBottom==rootId) {
                        params.bottomToBottom = rootViewId;
                    }

                    if(params.baselineToBaseline==rootId) {
                        params.baselineToBaseline = rootViewId;
                    }
                }
            }
        }
    }

}
