/*
 * Shows an endlessly repeating strip of the bar colour beside the main battery block, using one
 * child view. The constructor and resetUp only store height, colour, side, interpolator mode,
 * animation kind and repeat mode. updateChargeBar turns them into a layout and an Animation, but
 * only while the view is attached. start and stop then run or clear that animation and show or
 * hide the child.
 */
package com.dalrotro.batterybarpro.service;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class ChargeBar extends RelativeLayout implements Animatable{
	private Boolean debug=false;
	private int height;
	private int width;
	private int colour=1;
	private int align_flag=1;
	public static final int LEFT_FLAG = 1;
	public static final int RIGHT_FLAG = 2;
	private int anim_mode = 1;
	private int anim_flag = 1;
	private int pulse_mode = 0;
	
	public final static int MODE_PULSE_FLAG = 1;
	public final static int MODE_NORM_FLAG = 0;
	
	 public static final int ANIM_BOX_FLAG = 1;
	 public static final int ANIM_STRETCH_FLAG = 2;
	 public static final int ANIM_BLOB_FLAG = 3;
	 public static final int ANIM_CYLON_FLAG = 4;
	
	public final static int FLAG_MODE_ACLDCL=1;
	public final static int FLAG_MODE_ACL=2;
	public final static int FLAG_MODE_DCL=3;
	public final static int FLAG_MODE_NORM=0;
	
	private boolean mAttached;
	public Boolean mRunning =false;
	
	View charge;
	
	private Context mContext;

	Animation anim;
	
	/**
	 * Nothing is built here; the child view and animation are made once the view is attached.
	 */
	public ChargeBar(Context context,int h, Integer c,int align,int mode, int anim,int pulse) {
		super(context);
		mContext=context;
		height=h;
		colour=c;
		align_flag=align;
		anim_mode=mode;
		anim_flag=anim;
		pulse_mode=pulse;
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The child view is made and added on the first attach only and kept through later ones.
		if (charge == null) {
			charge = new View(mContext);
			addView(charge);
		}
        // updateChargeBar does nothing unless mAttached is true, so the flag must be set before
        // calling it.
        if (!mAttached) {
            mAttached = true;
          
            	updateChargeBar();
        }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        if (mAttached) {
            mAttached = false;
        }
	}
	final void updateChargeBar(){
		if(mAttached){
			RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			// The cast requires a RelativeLayout parent; BatteryBar gives it MATCH_PARENT width,
			// which is copied to the child.
			RelativeLayout.LayoutParams LPParent=(RelativeLayout.LayoutParams) this.getLayoutParams();
			LP.width = LPParent.width;
			LP.height = height;
			Log.d("chargebar","lp w-"+getWidth()+"h-"+height);
			switch(align_flag){
			case LEFT_FLAG:
				LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT,  1);
				break;
			case RIGHT_FLAG:
				LP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,  1);
				break;
			}
			// Only the box type builds its own animation; every other type, blob and cylon too,
			// takes the stretch animation.
			switch(anim_flag){
			case ANIM_BOX_FLAG:
				// The left strip slides from its parent's left edge to the right and the right
				// strip slides from the right edge to the left, so both boxes move toward the main
				// block.
				if(align_flag==LEFT_FLAG){
					anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
				}else{
					anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);}
				// The box is a fixed 10 px wide instead of filling the strip.
				LP.width=10;
				break;
			default:
			case ANIM_STRETCH_FLAG:
				// The pivot is the edge that touches the main block: the right edge (1.0) for the
				// left strip and the left edge (0.0) for the right strip. The strip therefore
				// grows outward from the block.
				float anim_ref = 1.0f;
				if(align_flag==RIGHT_FLAG){
					anim_ref = 0.0f;
				}
				 anim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, anim_ref, Animation.RELATIVE_TO_SELF, anim_ref);
				break;
			}
				// A mode outside these four leaves the animation's default interpolator in place.
				switch(anim_mode){
				case FLAG_MODE_NORM:
					anim.setInterpolator(new LinearInterpolator());
					break;
				case FLAG_MODE_ACLDCL:
					anim.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				case FLAG_MODE_ACL:
					anim.setInterpolator(new AccelerateInterpolator());
					break;
				case FLAG_MODE_DCL:
					anim.setInterpolator(new DecelerateInterpolator());
					break;
				}
				switch(pulse_mode){
				case MODE_NORM_FLAG:
					anim.setRepeatMode(Animation.RESTART);
					break;
				case MODE_PULSE_FLAG:
					// REVERSE plays the animation forward and then backward on each repeat, which
					// gives the pulse.
					anim.setRepeatMode(Animation.REVERSE);
					break;
				}
			
				anim.setDuration(2500L);
				anim.setRepeatCount(Animation.INFINITE);
				// setAnimation only attaches the animation; start calls startAnimation to run it
				// from the beginning.
				charge.setAnimation(anim);
	        charge.setLayoutParams(LP);
	        charge.setBackgroundColor(colour);
		}
	}
	   // Call this to set the view to the new data
	   public void resetUp(int h, int w,int c,int mode,int anim,int pulse){
		height=h;
		colour=c;
		anim_mode=mode;
		anim_flag=anim;
		pulse_mode=pulse;
		updateChargeBar();
	   }
	@Override
	public boolean isRunning() {
		return mRunning;
	}
	@Override
	public void start() {
	// While detached this does nothing and mRunning keeps its value; after the first attach,
	// updateChargeBar has already built anim.
	if(mAttached){
		mRunning =true;
		charge.startAnimation(anim);
		charge.setVisibility(View.VISIBLE);
	}
	}
	@Override
	public void stop() {
	if(mAttached){
		mRunning =false;
		// The animation object is cleared from the view, so a hidden view stops drawing it, and
		// start starts it again.
		charge.clearAnimation();
		charge.setVisibility(View.GONE);
	}
	}
}
