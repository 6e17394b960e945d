/*
 * Motion helper that reads two boolean attributes when its attributes are applied and keeps a
 * progress value. setProgress stores the value, and when p is above zero it fills the array u
 * through the parent ConstraintLayout and exposes it as targetViews. getProgress returns the last
 * value passed to setProgress.
 */
package app.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.Styleable;

public class MotionHelper extends androidx.constraintlayout.widget.a_2 implements MotionLayout.TransitionListener {
   public boolean animateIn;
   public boolean animateOut;
   public float progressValue;
   public View[] targetViews;

   protected MotionHelper() {
      super(null);
   }

   public float getProgress() {
      return this.progressValue;
   }

   @Override
   public void j(AttributeSet attrs) {
      super.j(attrs);
      // Styleable index 1 sets animateIn and index 0 sets animateOut; each field is its own
      // default, so attributes absent from the set keep the current value.
      if (attrs != null) {
         TypedArray array = this.getContext().obtainStyledAttributes(attrs, Styleable.motionHelper);
         int indexCount = array.getIndexCount();

         for(int i = 0; i < indexCount; ++i) {
            int index = array.getIndex(i);
            if (index == 1) {
               this.animateIn = array.getBoolean(index, this.animateIn);
            } else if (index == 0) {
               this.animateOut = array.getBoolean(index, this.animateOut);
            }
         }

         // recycle hands the TypedArray back for reuse, so it must follow the last read from it.
         array.recycle();
      }

   }

   @Override
   public void onTransitionChange(MotionLayout layout, int startId, int endId, float progress) {
   }

   @Override
   public void onTransitionStarted(MotionLayout layout, int startId, int endId) {
   }

   public void setProgress(float progress) {
      this.progressValue = progress;
      int count = this.p;
      int index = 0;
      if (count > 0) {
         // In this branch the parent must be a ConstraintLayout, or the cast throws
         // ClassCastException.
         ConstraintLayout parent = (ConstraintLayout)this.getParent();
         View[] views = this.u;
         // The array is replaced only when missing or sized unlike p, for example length 2 while p
         // is 3, so repeated calls with an unchanged p reuse it.
         if (views == null || views.length != this.p) {
            this.u = new View[this.p];
         }

         // resolve the referenced ids to views of the parent layout
         for(int i = 0; i < this.p; ++i) {
            int id = this.o[i];
            views = this.u;
            views[i] = parent.e(id);
         }

         this.targetViews = this.u;

         while(index < this.p) {
            View view = this.targetViews[index];
            ++index;
         }
      } else {
         ViewGroup group = (ViewGroup)this.getParent();
         int childCount = group.getChildCount();

         while(index < childCount) {
            boolean isHelper = group.getChildAt(index) instanceof MotionHelper;
            ++index;
         }
      }

   }
}
