/*
 * onTouch is attached to the list on the first layout. Each event first runs checkAbleToPull,
 * which allows a pull only while the list shows its top, then moves the header's top margin and
 * sets currentStatus. updateHeaderView turns status changes into the header's text and spinner.
 * The status, margin params and hidden height are package fields that the scroll tasks can reach
 * through this view.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.R;

/**
 * A vertical layout whose header the user pulls down to refresh its list. The list is the
 * layout's own child; the header sits above it, hidden by a negative top margin, and follows the
 * finger at half its distance. Released past its full height, the header scrolls back to the top
 * and the listener refreshes (ScrollToTopAndRefreshTask, on a background thread); finishRefreshing
 * hides it again (ScrollToTopTask).
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {
    /**
     * During a drag currentStatus switches between PULL and RELEASE. REFRESHING blocks further
     * header moves and is the only state finishRefreshing acts on.
     */
    static final int STATUS_PULL_TO_REFRESH = 0;
    static final int STATUS_RELEASE_TO_REFRESH = 1;
    static final int STATUS_REFRESHING = 2;
    static final int STATUS_REFRESH_FINISHED = 3;

    MarginLayoutParams headerLayoutParams;
    /**
     * Minus the header's height, e.g. -150 for a 150-pixel header; a top margin of this value
     * hides the header fully.
     */
    int hideHeaderHeight;
    View header;
    /**
     * Starting as FINISHED means a release starts no task until a drag has set a pull status.
     */
    int currentStatus = STATUS_REFRESH_FINISHED;
    RefreshListener refreshListener;
    /**
     * The status the header last showed, so updateHeaderView skips repeated updates.
     */
    private int lastStatus = currentStatus;
    private ListView listView;
    private TextView headerText;
    private ProgressBar headerProgress;
    private int touchSlop;
    private float yDown;
    private boolean ableToPull;
    private boolean loadOnce;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated without attaching, then added as child 0, so a list declared in the layout's
        // XML becomes child 1.
        header = LayoutInflater.from(context).inflate(R.layout.theme_refresh_header, this, false);
        headerText = (TextView) header.findViewById(R.id.refresh_text);
        headerProgress = (ProgressBar) header.findViewById(R.id.refresh_progress);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(header, 0);
    }

    public void setOnRefreshListener(RefreshListener listener, int id) {
        refreshListener = listener;
    }

    /**
     * Hides the header once the listener's refresh is done.
     */
    public void finishRefreshing() {
        if (currentStatus != STATUS_REFRESHING) {
            return;
        }
        currentStatus = STATUS_REFRESH_FINISHED;
        new ScrollToTopTask(this).execute();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header's height is known only after layout, so hiding it waits for the first changed
        // layout and happens once.
        if (changed && !loadOnce) {
            hideHeaderHeight = -header.getHeight();
            headerLayoutParams = (MarginLayoutParams) header.getLayoutParams();
            headerLayoutParams.topMargin = hideHeaderHeight;
            header.setLayoutParams(headerLayoutParams);
            // Child 1 must be a ListView, or this cast throws.
            listView = (ListView) getChildAt(1);
            listView.setOnTouchListener(this);
            loadOnce = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs on every event and may restart the drag at the current finger position.
        checkAbleToPull(event);
        if (!ableToPull) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            yDown = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            int distance = (int) (event.getRawY() - yDown);
            // Pushing up while the header is hidden is left to the list, so it scrolls normally.
            if (distance <= 0 && headerLayoutParams.topMargin <= hideHeaderHeight) {
                return false;
            }
            // Any move shorter than the slop, which includes every upward move, goes to the list.
            if (distance < touchSlop) {
                return false;
            }
            if (currentStatus != STATUS_REFRESHING) {
                // The margin passes 0 only after the finger has travelled twice the header's
                // height; the status uses the margin from before this move.
                if (headerLayoutParams.topMargin > 0) {
                    currentStatus = STATUS_RELEASE_TO_REFRESH;
                } else {
                    currentStatus = STATUS_PULL_TO_REFRESH;
                }
                // The header follows at half speed: a 200-pixel pull with a 150-pixel header gives
                // 100 - 150 = -50.
                headerLayoutParams.topMargin = distance / 2 + hideHeaderHeight;
                header.setLayoutParams(headerLayoutParams);
            }
            break;
        // Up, cancel and any other action end the pull: past the threshold it refreshes, otherwise
        // the header slides back up.
        default:
            if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
                new ScrollToTopAndRefreshTask(this).execute();
            } else if (currentStatus == STATUS_PULL_TO_REFRESH) {
                new ScrollToTopTask(this).execute();
            }
            break;
        }
        // Consuming the event keeps the list from scrolling while the header is being pulled.
        if (currentStatus == STATUS_PULL_TO_REFRESH || currentStatus == STATUS_RELEASE_TO_REFRESH) {
            updateHeaderView();
            // the list must not take the pull as a press
            listView.setPressed(false);
            return true;
        }
        return false;
    }

    /** The header may be pulled only while the list shows its top. */
    private void checkAbleToPull(MotionEvent event) {
        View firstChild = listView.getChildAt(0);
        // An empty list counts as being at its top.
        if (firstChild == null || (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0)) {
            if (!ableToPull) {
                // The drag is measured from where the list first reached its top, not from the
                // original touch.
                yDown = event.getRawY();
            }
            ableToPull = true;
        } else {
            // Once the list has scrolled away from its top, the header is forced fully hidden.
            if (headerLayoutParams.topMargin != hideHeaderHeight) {
                headerLayoutParams.topMargin = hideHeaderHeight;
                header.setLayoutParams(headerLayoutParams);
            }
            ableToPull = false;
        }
    }

    void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    void updateHeaderView() {
        if (lastStatus == currentStatus) {
            return;
        }
        // FINISHED changes no views, but it still becomes lastStatus.
        if (currentStatus == STATUS_PULL_TO_REFRESH) {
            headerText.setText(R.string.pull_to_refresh);
            headerProgress.setVisibility(View.GONE);
        } else if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
            headerText.setText(R.string.release_to_refresh);
            headerProgress.setVisibility(View.GONE);
        } else if (currentStatus == STATUS_REFRESHING) {
            headerText.setText(R.string.refreshing);
            headerProgress.setVisibility(View.VISIBLE);
        }
        lastStatus = currentStatus;
    }
}
