/*
 * Lays out two panes, each supplied by a ResizableController, on either side of a thin themed
 * separator, with an optional drag handle centered on the split. A touch on the handle sets
 * isDragging, and each move turns the finger position into splitPosition and calls requestLayout.
 * The next onMeasure clamps that position so neither pane falls below its controller's minimum
 * size, then measures both panes to fill the space around the separator. onLayout places panes,
 * separator and handle from the same splitPosition, and listener callbacks report the start, each
 * change and the end of a drag. Because the class is itself a ResizableController, split views can
 * be nested and report a combined minimum size.
 */
package com.renvinia.android.view;

import static com.renvinia.android.view.DraggableSplitViewOrientation.HORIZONTAL;
import static com.renvinia.android.view.DraggableSplitViewOrientation.VERTICAL;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.renvinia.R;
import com.renvinia.android.util.ResourceHelper;

/**
 * A layout view containing 2 children that are separated in a draggable way.
 * Dragging the horizontal or vertical drag view (depending on the orientation) moves the split.
 */
public final class DraggableSplitView extends ViewGroup implements ResizableController {
    /**
     * Line between the two panes, created in initialize and laid out splitterWidthDp thick at
     * splitPosition.
     */
    private View separator;
    private ResizableController firstController;
    private ResizableController secondController;
    private DraggableSplitViewListener listener;
    /**
     * Set when a drag view gets ACTION_DOWN and cleared on ACTION_UP; ACTION_MOVE events only move
     * the split while it is set.
     */
    private boolean isDragging;
    /**
     * Separator thickness in dp; converted with dpToPx for measuring and layout, but added
     * unconverted to the dp totals of getMinimumSizeDp.
     */
    private final int splitterWidthDp = 2;
    /**
     * HORIZONTAL stacks the panes top and bottom with a horizontal separator; VERTICAL puts them
     * side by side.
     */
    private DraggableSplitViewOrientation orientation = VERTICAL;
    /**
     * Pixel offset of the separator from this view's top (HORIZONTAL) or left edge (VERTICAL); -1
     * means unset, so the first onMeasure derives it from defaultSplitPercent.
     */
    private int splitPosition = -1;
    /**
     * Fraction of the split axis given to the first pane while splitPosition is still -1, e.g. 0.5
     * of a 1080 px width gives 540.
     */
    private float defaultSplitPercent = 0.5f;
    /**
     * Handle used only in HORIZONTAL orientation, as verticalDragView is only in VERTICAL;
     * updateDragView keeps just the matching one attached.
     */
    private View horizontalDragView;
    private View verticalDragView;

    public DraggableSplitView(Context context) {
        super(context);
        initialize();
    }

    public DraggableSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DraggableSplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Converts dp to px with the display density and truncates, e.g. 2 dp at density 2.625 is 5.25
     * px, giving 5.
     */
    private int dpToPx(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    /**
     * Shared touch handler for both drag views. The raw getAction value is compared, so events
     * that carry a pointer index, such as an extra finger going down, match no case and return
     * false.
     */
    private final View.OnTouchListener dragOnTouchListener = (v, event) -> {
        if (v == null) {
            return false;
        }

        if (event == null) {
            return false;
        }

        // Kept so a move that lands on the same pixel triggers no relayout and no callback.
        int oldSplitPosition = splitPosition;

        final int action = event.getAction();

        final DraggableSplitViewListener listener;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.isDragging = true;

                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                listener = this.listener;
                if (listener != null) {
                    listener.onDraggableSplitViewDidStartDragging(this);
                }

                // Consuming the down event makes the drag view keep receiving the move and up
                // events of this gesture.
                return true;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    isDragging = false;

                    listener = this.listener;
                    if (listener != null) {
                        listener.onDraggableSplitViewDidEndDragging(this);
                    }

                    return true;
                }

                // An up event without a preceding down on this handler is not consumed.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // Event coordinates are relative to the drag view, so adding its top or left
                    // edge converts them into this layout's coordinates, e.g. a handle at top 518
                    // touched at y 30 gives a split at 548.
                    if (orientation == HORIZONTAL) {
                        splitPosition = (int) (v.getTop() + event.getY());
                    } else {
                        splitPosition = (int) (v.getLeft() + event.getX());
                    }

                    if (oldSplitPosition != splitPosition) {
                        // The new position is not clamped here; the onMeasure run by this layout
                        // request applies the minimum sizes.
                        requestLayout();

                        listener = this.listener;
                        if (listener != null) {
                            listener.onDraggableSplitViewDidDrag(this);
                        }
                    }

                    return true;
                }
            // A move while not dragging falls through to here and returns false.
            default:
                break;
        }

        return false;
    };

    private void initialize() {
        // Added as the first child, before any pane or drag view.
        separator = new View(getContext());

        final int color = ResourceHelper.Companion.getColorForAttr(getContext(), R.attr.themedDraggableSplitViewSeparatorColor);
        separator.setBackgroundColor(color);

        addView(separator);
    }

    private int max(int value1, int value2) {
        return value1 > value2 ? value1 : value2;
    }

    private void updateDragView() {
        if (horizontalDragView != null) {
            removeView(horizontalDragView);
        }
        if (verticalDragView != null) {
            removeView(verticalDragView);
        }

        // Both handles were just removed, so at most one, the one for the current orientation, is
        // attached afterwards.
        if (orientation == HORIZONTAL) {
            if (horizontalDragView != null) {
                addView(horizontalDragView);
            }
        } else {
            if (verticalDragView != null) {
                addView(verticalDragView);
            }
        }
    }

    // this makes sure no children get too small to show their content
    private void validateSplitterPosition(int width, int height) {
        // Example, HORIZONTAL at height 1000 with a 4 px separator and minimums of 200 px and 300
        // px: a position of 100 rises to 200, while a position of 800 leaves 1000 - 804 = 196 px
        // below, under 300, so it drops to 1000 - 4 - 300 = 696.
        int firstSize, secondSize, splitMax;

        if (orientation == HORIZONTAL) {
            Size firstControllerMinimumSize = null;
            if (firstController != null) {
                firstControllerMinimumSize = firstController.getMinimumSizeDp();
            }

            // Minimum sizes come in dp and are converted to px; a missing controller or size
            // counts as 0.
            firstSize = dpToPx(firstControllerMinimumSize == null ? 0 : firstControllerMinimumSize.getHeight());

            Size secondControllerMinimumSize = null;
            if (secondController != null) {
                secondControllerMinimumSize = secondController.getMinimumSizeDp();
            }

            secondSize = dpToPx(secondControllerMinimumSize == null ? 0 : secondControllerMinimumSize.getHeight());

            splitMax = height;

            if (splitPosition < firstSize) { // not too small on the top
                splitPosition = firstSize;
            }
            // Runs after the top check, so if both minimums plus the separator exceed the height,
            // this check sets the final position.
            if ((splitMax - (splitPosition + dpToPx(splitterWidthDp))) < secondSize) { // not too small on the bottom
                splitPosition = splitMax - dpToPx(splitterWidthDp) - secondSize;
            }
        } else { // VERTICAL
            Size firstControllerMinimumSize = null;
            if (firstController != null) {
                firstControllerMinimumSize = firstController.getMinimumSizeDp();
            }

            firstSize = dpToPx(firstControllerMinimumSize == null ? 0 : firstControllerMinimumSize.getWidth());

            Size secondControllerMinimumSize = null;
            if (secondController != null) {
                secondControllerMinimumSize = secondController.getMinimumSizeDp();
            }

            secondSize = dpToPx(secondControllerMinimumSize == null ? 0 : secondControllerMinimumSize.getWidth());

            splitMax = width;

            if (splitPosition < firstSize) { // not too small on the left
                splitPosition = firstSize;
            }
            if ((splitMax - (splitPosition + dpToPx(splitterWidthDp))) < secondSize) { // not too small on the right
                splitPosition = splitMax - dpToPx(splitterWidthDp) - secondSize;
            }
        }
    }

    public float getDefaultSplitPercent() {
        return defaultSplitPercent;
    }

    public ResizableController getFirstController() {
        return this.firstController;
    }

    public ResizableController getSecondController() {
        return this.secondController;
    }

    public View getSeparator() {
        return separator;
    }

    public View getHorizontalDragView() {
        return horizontalDragView;
    }

    public View getVerticalDragView() {
        return verticalDragView;
    }

    public DraggableSplitViewListener getListener() {
        return listener;
    }

    @Override
    public Size getMinimumSizeDp() {
        // Combines the children's minimums in dp: along the split axis they add up plus the
        // separator, and across it the larger one wins. Example, HORIZONTAL with 100x80 and
        // 120x60: width is max(100, 120) = 120 and height is 80 + 60 + 2 = 142.
        if (orientation == HORIZONTAL) {
            Size firstMinimumSize = null;
            if (firstController != null) {
                firstMinimumSize = firstController.getMinimumSizeDp();
            }

            int firstWidth = firstMinimumSize == null ? 0 : firstMinimumSize.getWidth();

            Size secondMinimumSize = null;
            if (secondController != null) {
                secondMinimumSize = secondController.getMinimumSizeDp();
            }

            int secondWidth = secondMinimumSize == null ? 0 : secondMinimumSize.getWidth();

            int maxWidth = max(firstWidth, secondWidth);

            int firstHeight = 0;
            if (firstController != null) {
                final Size firstMinimumSize1 = firstController.getMinimumSizeDp();
                firstHeight = firstMinimumSize1 == null ? 0 : firstMinimumSize1.getHeight();
            }

            int secondHeight = 0;
            if (secondController != null) {
                final Size secondMinimumSize1 = secondController.getMinimumSizeDp();
                secondHeight = secondMinimumSize1 == null ? 0 : secondMinimumSize1.getHeight();
            }

            int finalHeight = firstHeight + secondHeight + splitterWidthDp;

            return new Size(maxWidth, finalHeight);
        } else { // VERTICAL
            Size firstMinimumSize = null;
            if (firstController != null) {
                firstMinimumSize = firstController.getMinimumSizeDp();
            }

            int firstWidth = firstMinimumSize == null ? 0 : firstMinimumSize.getWidth();

            Size secondMinimumSize = null;
            if (secondController != null) {
                secondMinimumSize = secondController.getMinimumSizeDp();
            }

            int secondWidth = secondMinimumSize == null ? 0 : secondMinimumSize.getWidth();

            int finalWidth = firstWidth + secondWidth + splitterWidthDp;

            int firstHeight = 0;
            if (firstController != null) {
                final Size firstMinimumSize1 = firstController.getMinimumSizeDp();
                firstHeight = firstMinimumSize1 == null ? 0 : firstMinimumSize1.getHeight();
            }

            int secondHeight = 0;
            if (secondController != null) {
                final Size secondMinimumSize1 = secondController.getMinimumSizeDp();
                secondHeight = secondMinimumSize1 == null ? 0 : secondMinimumSize1.getHeight();
            }

            int maxHeight = max(firstHeight, secondHeight);

            return new Size(finalWidth, maxHeight);
        }
    }

    public DraggableSplitViewOrientation getOrientation() {
        return orientation;
    }

    @Override
    public View getResizableView() {
        // Returns this view itself, so a DraggableSplitView can serve as a pane of another one.
        return this;
    }

    public float getSplitPercentage() {
        // Ratio of splitPosition to the current laid-out width or height.
        if (orientation == VERTICAL) {
            return ((float) splitPosition) / ((float) getWidth());
        } else {
            return ((float) splitPosition) / ((float) getHeight());
        }
    }

    public int getSplitPosition() {
        return splitPosition;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places every child from the current splitPosition; nothing is laid out unless both
        // controllers, both of their views and the separator exist.
        int width = r - l;
        int height = b - t;

        final int dragWidth;

        int splitterWidth = dpToPx(splitterWidthDp);

        if (firstController != null && secondController != null) {
            View firstResizableView = firstController.getResizableView();
            View secondResizableView = secondController.getResizableView();

            if (firstResizableView != null && separator != null && secondResizableView != null) {
                switch (orientation) {
                    case HORIZONTAL: {
                        // The first pane ends at splitPosition, the separator takes the next
                        // splitterWidth px, and the second pane takes the rest down to the bottom.
                        firstResizableView.layout(0, 0, width, splitPosition);
                        separator.layout(0, splitPosition, width, splitPosition + splitterWidth);
                        secondResizableView.layout(0, splitPosition + splitterWidth, width, height);

                        int dragHeight = 0;
                        if (horizontalDragView != null) {
                            dragHeight = horizontalDragView.getMeasuredHeight();
                            dragWidth = horizontalDragView.getMeasuredWidth();
                        } else {
                            dragWidth = 0;
                        }

                        int left = (width - dragWidth) / 2;
                        // Centers the handle on the separator's middle: splitPosition 540,
                        // separator 4 and handle height 48 give top 540 + 2 - 24 = 518; across the
                        // width it is centered.
                        int top = splitPosition + (splitterWidth / 2) - (dragHeight / 2);
                        if (horizontalDragView != null) {
                            horizontalDragView.layout(left, top, left + dragWidth, top + dragHeight);
                        }

                        if (horizontalDragView != null) {
                            // bringToFront moves the handle to the end of the child list, so it
                            // draws above the panes and gets touches before them.
                            horizontalDragView.bringToFront();
                        }

                        return;
                    }
                    case VERTICAL: {
                        firstResizableView.layout(0, 0, splitPosition, height);
                        separator.layout(splitPosition, 0, splitPosition + splitterWidth, height);
                        secondResizableView.layout(splitPosition + splitterWidth, 0, width, height);

                        int dragHeight = 0;
                        if (verticalDragView != null) {
                            dragHeight = verticalDragView.getMeasuredHeight();
                            dragWidth = verticalDragView.getMeasuredWidth();
                        } else {
                            dragWidth = 0;
                        }

                        // Same centering on the other axis: the handle's horizontal middle sits on
                        // the separator's middle, and it is centered in the height.
                        int left = splitPosition + (splitterWidth / 2) - (dragWidth / 2);
                        int top = (height - dragHeight) / 2;
                        if (verticalDragView != null) {
                            verticalDragView.layout(left, top, left + dragWidth, top + dragHeight);
                        }

                        if (verticalDragView != null) {
                            verticalDragView.bringToFront();
                        }

                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes from both specs are used whatever their mode, so the view always takes the
        // full size offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // On the first measure the sentinel -1 is replaced by defaultSplitPercent of the split
        // axis, which is then clamped like any dragged value.
        if (splitPosition == -1) {
            splitPosition = (int) (defaultSplitPercent * ((float) (orientation == HORIZONTAL ? height : width)));
        }

        validateSplitterPosition(width, height);

        // attach the children's views if they are not attached yet
        ViewParent firstParent = null;
        // A controller view whose parent is null is added back here, so panes get attached even if
        // they were detached after their setter ran.
        if (firstController != null) {
            View view = firstController.getResizableView();
            if (view != null) {
                firstParent = view.getParent();
            }
        }

        if (firstParent == null) {
            if (getFirstController() != null) {
                View view = getFirstController().getResizableView();
                if (view != null) {
                    addView(view);
                }
            }
        }

        ViewParent secondParent = null;
        if (secondController != null) {
            View view = secondController.getResizableView();
            if (view != null) {
                secondParent = view.getParent();
            }
        }

        if (secondParent == null) {
            if (getSecondController() != null) {
                View view = getSecondController().getResizableView();
                if (view != null) {
                    addView(view);
                }
            }
        }

        if (orientation == HORIZONTAL) {
            // Panes are measured EXACTLY at the full width; the first gets splitPosition px of
            // height and the second the remainder after the separator, e.g. 1000 - (540 + 4) =
            // 456.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

            if (firstController != null) {
                View firstResizableView = firstController.getResizableView();
                if (firstResizableView != null) {
                    int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(splitPosition, MeasureSpec.EXACTLY);
                    firstResizableView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
            }

            if (secondController != null) {
                View secondResizableView = secondController.getResizableView();
                if (secondResizableView != null) {
                    int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height - (splitPosition + dpToPx(splitterWidthDp)), MeasureSpec.EXACTLY);
                    secondResizableView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
            }

            if (horizontalDragView != null) {
                // UNSPECIFIED lets the handle report its own wanted size, which onLayout reads
                // through getMeasuredWidth and getMeasuredHeight.
                horizontalDragView.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
                );
            }
        } else { // VERTICAL
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            if (firstController != null) {
                View firstResizableView = firstController.getResizableView();
                if (firstResizableView != null) {
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(splitPosition, MeasureSpec.EXACTLY);
                    firstResizableView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
            }

            if (secondController != null) {
                View secondResizableView = secondController.getResizableView();
                if (secondResizableView != null) {
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - (splitPosition + dpToPx(splitterWidthDp)), MeasureSpec.EXACTLY);
                    secondResizableView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
            }

            if (verticalDragView != null) {
                verticalDragView.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
                );
            }
        }

        setMeasuredDimension(width, height);
    }

    public void setDefaultSplitPercent(float value) {
        this.defaultSplitPercent = value;
    }

    /**
     * Detaches the previous controller's view before attaching the new one, so only the current
     * pane view stays a child.
     */
    public void setFirstController(ResizableController firstController) {
        if (this.firstController != null) {
            View view = this.firstController.getResizableView();
            if (view != null) {
                removeView(view);
            }
        }

        this.firstController = firstController;

        if (this.firstController != null) {
            View view = this.firstController.getResizableView();
            if (view != null) {
                addView(view);
            }
        }
    }

    public void setHorizontalDragView(View horizontalDragView) {
        if (this.horizontalDragView != null) {
            removeView(this.horizontalDragView);
        }

        this.horizontalDragView = horizontalDragView;

        if (this.horizontalDragView != null) {
            // Both handles share one listener, which picks the drag axis from orientation, not
            // from which handle was touched.
            this.horizontalDragView.setOnTouchListener(dragOnTouchListener);
        }

        updateDragView();
    }

    public void setListener(DraggableSplitViewListener listener) {
        this.listener = listener;
    }

    public void setOrientation(com.renvinia.android.view.DraggableSplitViewOrientation orientation) {
        this.orientation = orientation;
        // splitPosition keeps its px value across the change and is clamped on the next measure.
        updateDragView();
    }

    public void setSecondController(ResizableController secondController) {
        if (this.secondController != null) {
            View view = this.secondController.getResizableView();
            if (view != null) {
                removeView(view);
            }
        }

        this.secondController = secondController;

        if (this.secondController != null) {
            View view = this.secondController.getResizableView();
            if (view != null) {
                addView(view);
            }
        }
    }

    public void setSeparator(View separator) {
        this.separator = separator;
    }

    public void setSplitPercentage(float value) {
        // Before the view has a size, the value only becomes defaultSplitPercent, which onMeasure
        // applies while splitPosition is still -1; after that it becomes a px position at once,
        // e.g. 0.3 of width 1000 is 300.
        if (getWidth() == 0 || getHeight() == 0) {
            this.defaultSplitPercent = value;
        } else {
            if (orientation == VERTICAL) {
                int width = getWidth();
                splitPosition = (int) (width * value);
            } else {
                int height = getHeight();
                splitPosition = (int) (height * value);
            }
        }

        requestLayout();
    }

    public void setSplitPosition(int position) {
        // Taken as given in px; the requested layout pass clamps it to the minimum sizes.
        splitPosition = position;

        requestLayout();
    }

    public void setVerticalDragView(View verticalDragView) {
        if (this.verticalDragView != null) {
            removeView(this.verticalDragView);
        }

        this.verticalDragView = verticalDragView;

        if (this.verticalDragView != null) {
            this.verticalDragView.setOnTouchListener(dragOnTouchListener);
        }

        updateDragView();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }
}
