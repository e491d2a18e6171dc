/*
 * Turns a long press into a row drag, tracked through the touch events the list then keeps for
 * itself. startDrag records the pressed row as both source and target and dims it, which is the
 * shared state every touch method checks. Moves retarget the drag, a lift ends it and reports the
 * pair, and a cancel drops it. While no drag is active, every event goes to the normal ListView
 * handling.
 */
package com.calrelix.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to another place: a long press picks a row up, moving the
 * finger chooses the place, and lifting it drops the row there. A drop to another position is
 * reported to the drop listener as (from, to).
 */
public class ListViewInterceptor extends ListView {
    private PairCallback dropListener;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private View dragView;

    public ListViewInterceptor(Context context) {
        this(context, null);
    }

    public ListViewInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning true consumes the long press, so no item click is sent for the same touch once
        // the row is picked up.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setDropListener(PairCallback dropListener) {
        this.dropListener = dropListener;
    }

    void startDrag(View view, int position) {
        dragFrom = position;
        dragTo = position;
        dragView = view;
        if (dragView != null) {
            dragView.setAlpha(0.5f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a row is held, the list takes every touch from its child views, so moves and the
        // lift arrive in onTouchEvent here.
        if (dragFrom != INVALID_POSITION) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE: {
            // A finger between rows or outside the list maps to INVALID_POSITION and leaves the
            // last row it was over as the target.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION) {
                dragTo = position;
            }
            break;
        }
        case MotionEvent.ACTION_UP: {
            // The lift point counts as a last move. Released over row 5 after a drag from row 2,
            // the pair (2, 5) is reported. Released off the rows, the last row passed over is
            // used.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position != INVALID_POSITION) {
                dragTo = position;
            }
            int from = dragFrom;
            int to = dragTo;
            // The pair is copied before stopDrag clears the fields and restores the row's alpha,
            // so the listener sees a list that is no longer dragging.
            stopDrag();
            // A drop back onto the starting row is not reported.
            if (dropListener != null && to != INVALID_POSITION && from != to) {
                dropListener.onPair(from, to);
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture restores the row and reports nothing.
            stopDrag();
            break;
        default:
            break;
        }
        return true;
    }

    private void stopDrag() {
        if (dragView != null) {
            dragView.setAlpha(1f);
        }
        dragView = null;
        dragFrom = INVALID_POSITION;
        dragTo = INVALID_POSITION;
    }
}
