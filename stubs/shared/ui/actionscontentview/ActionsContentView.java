/*
 * Stand-in for ActionsContentView of a sliding-menu view library
 * (package shared.ui.actionscontentview). Plain stand-in written for this project.
 * A ViewGroup with two children, by position: child 0 is the actions pane (the menu, on the
 * left), child 1 the content pane. While the actions are shown, the content pane is laid out
 * shifted to the right so the actions pane shows beside it; showContent() slides it back.
 * A horizontal drag moves the content pane with the finger and it settles open or closed;
 * a tap on the strip of content left in view closes the actions.
 * All sizes are in pixels.
 */
package shared.ui.actionscontentview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ActionsContentView extends ViewGroup {

	/*
	 * Spacing types: 0 = the actions pane is spacingWidth wide; 1 = spacingWidth is the part of
	 * the content pane still in view at the right when the actions are shown.
	 * Swiping types: 0 = a drag must start within swipingEdgeWidth of the content pane's left
	 * edge; 1 = a drag may start anywhere.
	 */
	private int spacingType = 1;
	private int spacingWidth = 100;
	private int swipingType = 1;
	private int swipingEdgeWidth = 20;
	private int shadowWidth = 0;
	private boolean shadowVisible = false;

	private boolean actionsShown = false;
	/** Current left edge of the content pane. */
	private int contentOffset = 0;

	private final int touchSlop;
	private final GradientDrawable shadow = new GradientDrawable(
			GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0x00000000, 0x66000000 });
	private float downX;
	private float downY;
	private float lastX;
	private boolean mayDrag;
	private boolean dragging;
	private boolean tapToClose;

	public ActionsContentView(Context context) {
		this(context, null);
	}

	public ActionsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setSpacingType(int type) {
		spacingType = type;
		requestLayout();
	}

	public void setSpacingWidth(int width) {
		spacingWidth = width;
		requestLayout();
	}

	public void setSwipingType(int type) {
		swipingType = type;
	}

	public void setSwipingEdgeWidth(int width) {
		swipingEdgeWidth = width;
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowVisible(boolean visible) {
		shadowVisible = visible;
		invalidate();
	}

	public boolean isActionsShown() {
		return actionsShown;
	}

	public void showActions() {
		actionsShown = true;
		moveContentTo(openOffset());
	}

	public void showContent() {
		actionsShown = false;
		moveContentTo(0);
	}

	/** Width of the actions pane. */
	private int actionsWidth() {
		int width = getWidth();
		int actions = spacingType == 0 ? spacingWidth : width - spacingWidth;
		return Math.max(0, Math.min(width, actions));
	}

	/** Left edge of the content pane while the actions are shown. */
	private int openOffset() {
		return actionsWidth();
	}

	private View actionsView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private View contentView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/** Puts the content pane's left edge at x at once, without a new layout pass. */
	private void moveContentTo(int x) {
		contentOffset = x;
		View content = contentView();
		if (content != null && getWidth() > 0) {
			content.offsetLeftAndRight(x - content.getLeft());
		}
		View actions = actionsView();
		if (actions != null) {
			// The content pane need not be opaque, so the hidden menu must not show through.
			actions.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int actions = spacingType == 0 ? spacingWidth : width - spacingWidth;
		actions = Math.max(0, Math.min(width, actions));
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		View actionsView = actionsView();
		if (actionsView != null) {
			actionsView.measure(MeasureSpec.makeMeasureSpec(actions, MeasureSpec.EXACTLY), heightSpec);
		}
		View contentView = contentView();
		if (contentView != null) {
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		View actions = actionsView();
		if (actions != null) {
			actions.layout(0, 0, actions.getMeasuredWidth(), height);
		}
		if (!dragging) {
			contentOffset = actionsShown ? openOffset() : 0;
		}
		View content = contentView();
		if (content != null) {
			content.layout(contentOffset, 0, contentOffset + width, height);
		}
		moveContentTo(contentOffset);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowVisible && shadowWidth > 0 && contentOffset > 0) {
			shadow.setBounds(contentOffset - shadowWidth, 0, contentOffset, getHeight());
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastX = downX;
			dragging = false;
			tapToClose = actionsShown && downX >= contentOffset;
			mayDrag = actionsShown || swipingType != 0
					|| (downX >= contentOffset && downX <= contentOffset + swipingEdgeWidth);
			// While the menu is open the strip of content in view belongs to this view.
			return tapToClose;
		case MotionEvent.ACTION_MOVE:
			return startDragIfSwiped(ev);
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch: keep following it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfSwiped(ev);
			}
			if (dragging) {
				int x = contentOffset + Math.round(ev.getX() - lastX);
				moveContentTo(Math.max(0, Math.min(openOffset(), x)));
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (contentOffset > openOffset() / 2) {
					showActions();
				} else {
					showContent();
				}
			} else if (tapToClose && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				showContent();
			}
			tapToClose = false;
			return true;
		default:
			return true;
		}
	}

	/** Starts a drag once the finger has moved far enough sideways in an opening/closing way. */
	private boolean startDragIfSwiped(MotionEvent ev) {
		if (dragging) {
			return true;
		}
		if (!mayDrag) {
			return false;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
				&& ((dx > 0 && !actionsShown) || (dx < 0 && actionsShown))) {
			dragging = true;
			lastX = ev.getX();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}
		return false;
	}
}
