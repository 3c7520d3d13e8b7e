/*
 * Subclasses supply the empty hooks, the page count and the drawing. This class turns raw touches
 * into those hooks and owns the horizontal scroll position. ACTION_DOWN resets the per-gesture
 * flags and arms the long-press task, and the first move past the slop fixes the gesture's axis.
 * Animated paging runs through the scroller and the handler. applyPageEffect and isPageHidden give
 * subclasses the per-page transform of the chosen effect.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dranelio.iphonelaunche.applethemer.DisplaySettingsActivity;
import com.dranelio.iphonelaunche.applethemer.data.AppRepository;

/**
 * A sideways-paging surface. A tap goes to onSingleClick (through the handler's message 5), a
 * long press to onLongPress, a swipe down to onSwipeDown; a sideways drag moves the pages, which
 * are drawn with the page effect of the display settings.
 */
public class ScrollLayer extends View {
    /**
     * Carries message 2 for scroll frames, message 5 for taps, and the delayed long-press task.
     */
    Handler handler = new LayerHandler(this);
    Scroller scroller;
    /**
     * True from snapToPage on; while it is set, each scrollToX queues the next message 2.
     */
    boolean scrolling;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The scroll position at finger down; drags and the page decision on release are measured from
     * it.
     */
    private int downScrollX;
    private boolean moved;
    private boolean sideways;
    /**
     * Set once the long press fires, so neither a tap nor a drag follows in the same gesture.
     */
    private boolean longPressed;
    private final Camera camera = new Camera();
    /**
     * A single instance, so removeCallbacks can cancel the pending post.
     */
    private final Runnable longPressTask = new LongPressTask(this);

    public ScrollLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new ScrollInterpolator());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    boolean isAnimating() {
        return scrolling;
    }

    void scrollToX(int x) {
        scrollTo(x, 0);
        if (scrolling) {
            // 16 ms is about one frame at 60 frames per second.
            handler.sendEmptyMessageDelayed(2, 16);
        }
    }

    void onSingleClick(int x, int y) {
    }

    /** A finger went down at x, y, or (with x < 0) the press ended. */
    void onPress(int x, int y) {
    }

    void onLongPress(int x, int y) {
    }

    void onSwipeDown() {
    }

    /**
     * With one page the drag range below is 0, so the layer cannot scroll.
     */
    int getPageCount() {
        return 1;
    }

    public int getCurrentPage() {
        // Rounds to the nearest page: width 1000 and scrollX 1600 give (1600 + 500) / 1000 = 2. A
        // width of 0 before layout gives page 0.
        return getWidth() == 0 ? 0 : (getScrollX() + getWidth() / 2) / getWidth();
    }

    /**
     * Slides to the page, through the scroller and the handler's message 2.
     */
    public void snapToPage(int page) {
        // Clamps into range: -1 becomes 0, and 5 becomes 2 with three pages.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        scroller.forceFinished(true);
        // Scrolls the distance left to the page's left edge over 400 ms; from 1300 to page 1 at
        // width 1000 it moves -300.
        scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, 400);
        scrolling = true;
        handler.sendEmptyMessage(2);
    }

    final void fireLongPress() {
        longPressed = true;
        onPress(-1, -1);
        onLongPress((int) downX, (int) downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both are measured from the last ACTION_DOWN, and the down case itself does not use them.
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                scroller.forceFinished(true);
                downScrollX = getScrollX();
                moved = false;
                longPressed = false;
                onPress((int) downX, (int) downY);
                handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // The axis is decided once per gesture, and a tie counts as sideways.
                if (!moved && !longPressed && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    moved = true;
                    sideways = Math.abs(dx) >= Math.abs(dy);
                    handler.removeCallbacks(longPressTask);
                    onPress(-1, -1);
                }
                if (moved && sideways) {
                    int max = (getPageCount() - 1) * getWidth();
                    // Dragging left (dx negative) raises scrollX, clamped between the first and
                    // last page.
                    scrollToX(Math.max(0, Math.min(max, downScrollX - (int) dx)));
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressTask);
                onPress(-1, -1);
                if (!moved && !longPressed) {
                    // The tap position is the finger-up point, passed to the handler in a Bundle.
                    Message msg = handler.obtainMessage(5);
                    Bundle data = new Bundle();
                    data.putInt("clickx", (int) event.getX());
                    data.putInt("clicky", (int) event.getY());
                    msg.setData(data);
                    handler.sendMessage(msg);
                } else if (moved && sideways) {
                    // Counts from the page under the finger at down; Math.max avoids dividing by
                    // zero. A swing beyond a fifth of the width moves one page, so at width 1000 a
                    // dx of -250 goes forward and -150 stays.
                    int page = downScrollX / Math.max(1, getWidth());
                    if (dx < -getWidth() / 5) {
                        page++;
                    } else if (dx > getWidth() / 5) {
                        page--;
                    }
                    snapToPage(page);
                } else if (moved && dy > getHeight() / 8) {
                    onSwipeDown();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressTask);
                onPress(-1, -1);
                if (moved && sideways) {
                    snapToPage(getCurrentPage());
                }
                break;
        }
        // Always true so the layer keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Moves the canvas for a page whose left edge is offset (a fraction of the width, -1 to 1)
     * away from the screen's left edge, as the chosen effect draws it. The canvas starts at the
     * page's left edge.
     */
    final void applyPageEffect(Canvas canvas, float offset) {
        // Read on every call, so a newly chosen effect shows on the next draw.
        int type = AppRepository.getEffectType();
        int width = getWidth();
        int height = getHeight();
        float amount = Math.abs(offset);
        if (type == DisplaySettingsActivity.effectZRotate) {
            // Swings the page around its bottom centre; an offset of 0.5 tilts it 10 degrees.
            canvas.rotate(offset * 20, width / 2f, height);
        } else if (type == DisplaySettingsActivity.effectScale) {
            canvas.scale(1 - amount / 2, 1 - amount / 2, width / 2f, height / 2f);
        } else if (type == DisplaySettingsActivity.effectWild) {
            canvas.rotate(offset * 90, width / 2f, height / 2f);
            canvas.scale(1 - amount / 2, 1 - amount / 2, width / 2f, height / 2f);
        } else if (type == DisplaySettingsActivity.effectBulldoze) {
            // Squeezes the page toward the edge that stays on screen; an offset of 0.3 keeps 70%
            // of the width.
            canvas.scale(1 - amount, 1, offset < 0 ? width : 0, 0);
        } else if (type == DisplaySettingsActivity.effectCardstack) {
            // Only the page coming in from the right is changed: it is held at the screen's left
            // edge and shrinks, down to three-quarters size.
            if (offset > 0) {
                canvas.translate(-offset * width, 0);
                canvas.scale(1 - amount / 4, 1 - amount / 4, width / 2f, height / 2f);
            }
        } else if (type == DisplaySettingsActivity.effectCube) {
            // Turns the page up to 90 degrees about the edge it shares with its neighbour.
            rotate3d(canvas, offset * 90, 0, offset < 0 ? width : 0, height / 2f);
        } else if (type == DisplaySettingsActivity.effectFade) {
            // Pushes an offscreen layer with lower alpha, so an offset of 0.25 gives 191 of 255;
            // the layer is drawn only when the canvas is restored past this save.
            canvas.saveLayerAlpha(0, 0, width, height, (int) (255 * (1 - amount)));
        } else if (type == DisplaySettingsActivity.effectFlip) {
            // Holds the page on the screen and turns it about its vertical centre line; beyond an
            // offset of 0.5 it faces away, which isPageHidden reports.
            canvas.translate(-offset * width, 0);
            rotate3d(canvas, offset * 180, 0, width / 2f, height / 2f);
        } else if (type == DisplaySettingsActivity.effectFlipX) {
            canvas.translate(-offset * width, 0);
            rotate3d(canvas, 0, offset * 180, width / 2f, height / 2f);
        }
    }

    /**
     * Whether the page is to be left out at this offset (the back of a flipped page).
     */
    final boolean isPageHidden(float offset) {
        int type = AppRepository.getEffectType();
        return (type == DisplaySettingsActivity.effectFlip || type == DisplaySettingsActivity.effectFlipX)
                && Math.abs(offset) > 0.5f;
    }

    /**
     * Moves the origin to the pivot, applies the camera's rotation there and moves back, so the
     * page turns about centerX, centerY. save and restore leave the camera unrotated for the next
     * call.
     */
    private void rotate3d(Canvas canvas, float degreesY, float degreesX, float centerX, float centerY) {
        camera.save();
        camera.rotateY(degreesY);
        camera.rotateX(degreesX);
        canvas.translate(centerX, centerY);
        camera.applyToCanvas(canvas);
        canvas.translate(-centerX, -centerY);
        camera.restore();
    }
}
