/*
 * Shows a two-step guide over the screen: a dark layer with two rounded cut-outs around target
 * areas, each with a text bubble above it. showStepOne and setStepTwo store each target's
 * rectangle and place its bubble through the view's margins. Calling showStepOne starts step one's
 * fade-in. When that fade-in ends, StepOneAnimationListener starts step two's fade-in, and when
 * that ends, StepTwoAnimationListener finishes the guide. The layer passes every touch on to the
 * views beneath it.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;

public class GuidingLayer extends FrameLayout {

	/**
	 * Both rectangles are read by onDraw, so showStepOne and setStepTwo must each have run before
	 * the layer first draws.
	 */
	RectF step1Rect;
	RectF step2Rect;
	LayoutInflater inflater;

	View step1View;
	View step2View;

	public GuidingLayer(Context context) {
		super(context);
		// onDraw dims the screen around the steps; a layout skips it unless told otherwise.
		setWillNotDraw(false);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		step1View = inflater.inflate(R.layout.set_guiding_step_1, null, false);
		addView(step1View);
		step1View.setVisibility(View.INVISIBLE);
		step2View = inflater.inflate(R.layout.set_guiding_step_2, null, false);
		addView(step2View);
		step2View.setVisibility(View.INVISIBLE);
	}
	
	public void hideSteps(){
		if(step1View != null){
			step1View.setVisibility(View.INVISIBLE);
		}
		if(step2View != null){
			step2View.setVisibility(View.INVISIBLE);
		}
	}

	public void showStepOne(int left, int top, int width, int height) {

		if (step1Rect == null) {
			step1Rect = new RectF();
		}
		step1Rect.left = left;
		step1Rect.right = step1Rect.left + width;

		step1Rect.top = top;
		step1Rect.bottom = step1Rect.top + height;

		// A measure spec of 0 is UNSPECIFIED, so the bubble reports the size it wants, and that
		// size is then used to place it.
		step1View.measure(0, 0);
		int step1ContentWidth = step1View.getMeasuredWidth();
		int step1ContentHeight = step1View.getMeasuredHeight();

		LayoutParams params = (LayoutParams) step1View.getLayoutParams();
		// The bubble sits just above the target: its bottom edge meets the target's top.
		params.topMargin = top - step1ContentHeight;
		// With integer division this is left + width/4; for example, left 100 and width 80 give
		// 100 + 40 - 20 = 120.
		params.leftMargin = left + width / 2 - width / 4;

		ImageView iv = (ImageView) step1View.findViewById(R.id.bg);
		iv.setImageResource(R.drawable.step_1_bg);

		TextView tv = (TextView) step1View.findViewById(R.id.text);
		String quotedLabel = "\"" + WidgetHelper.stepOneName + "\"";
		tv.setText(String.format(getResources().getString(R.string.set_home_first), quotedLabel));
		tv.setWidth(ScreenMetrics.getStep1BgWidth() - 40);

		// Targets on the right half get the mirrored bubble aligned to the right edge
		int screenWidth = ScreenMetrics.getScreenWidth();
		// Using a screen 1080 wide, a target at left 540 or more switches to the mirrored
		// background and is placed at 1080 minus the bubble's measured width.
		if (left >= screenWidth / 2) {
			params.leftMargin = screenWidth - step1ContentWidth;
			iv.setImageResource(R.drawable.step_1_bg_2);
		}

		startStepOneAnimation();
	}

	public void startStepOneAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(1500);
		animationSet.addAnimation(animation);
		animationSet.setFillAfter(true);

		// The listener starts step two once this fade ends, so setStepTwo must already have placed
		// step two by then.
		animationSet.setAnimationListener(new StepOneAnimationListener(this));
		step1View.setVisibility(View.VISIBLE);
		step1View.startAnimation(animationSet);
	}

	public void setStepTwo(int left, int top, int width, int height) {

		if (step2Rect == null) {
			step2Rect = new RectF();
		}
		step2Rect.left = left;
		step2Rect.right = step2Rect.left + width;

		step2Rect.top = top;
		step2Rect.bottom = step2Rect.top + height;

		step2View.measure(0, 0);
		int step2ContentWidth = step2View.getMeasuredWidth();
		int step2ContentHeight = step2View.getMeasuredHeight();

		LayoutParams params = (LayoutParams) step2View.getLayoutParams();
		// The extra 20 moves the bubble down so that it overlaps the top of the target a little.
		params.topMargin = top - step2ContentHeight + 20;
		// The bubble's left edge starts at the horizontal centre of the target.
		params.leftMargin = left + width / 2;

		TextView tv = (TextView) step2View.findViewById(R.id.text);
		String quotedLabel = "\"" + WidgetHelper.stepTwoName + "\"";
		tv.setText(String.format(getResources().getString(
				R.string.set_home_then), quotedLabel));
		tv.setWidth(ScreenMetrics.getStep2BgWidth() - 20);

	}

	public void startStepTwoAnimation() {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(1500);
		animationSet.addAnimation(animation);
		animationSet.setFillAfter(true);

		animationSet.setAnimationListener(new StepTwoAnimationListener(this));
		step2View.setVisibility(View.VISIBLE);
		step2View.startAnimation(animationSet);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		int scrollX = getScrollX();

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// XOR leaves the highlighted areas uncovered by the dimming layer
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		// 180 of 255 gives the dimming layer about 70% opacity.
		int alpha = 180;

		paint.setAlpha(alpha);
		// The cut-outs are drawn before the full-screen rectangle, so XOR with the dimming layer
		// leaves them lighter.
		canvas.drawRoundRect(step1Rect, 20, 20, paint);
		canvas.drawRoundRect(step2Rect, 20, 20, paint);

		int screenWidth = ScreenMetrics.getScreenWidth();
		int screenHeight = ScreenMetrics.getScreenHeight();

		Rect rect = new Rect(0, 0, screenWidth, screenHeight);
		canvas.drawRect(rect, paint);

		// The child bubbles are drawn after the dimming, so they sit on top of it.
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false leaves touches unconsumed, so they reach the views beneath the guide.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Never intercepts, so child views still receive their own events.
		return false;
	}

}
