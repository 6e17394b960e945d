/*
 * Collects a screen's container, app bar, title, content, scroll, header, list, progress and
 * toolbar views from one of two constructors. Fields whose class differs between them are typed
 * Object, so callers must cast with the building constructor in mind. Both constructors take a
 * NestedScrollView argument and store it nowhere.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.c_2;

public final class ToolbarLayoutBinding {
   public final LinearLayout container;
   public final Object appBar;
   public final TextView title;
   public final Object content;
   public final Object scrollView;
   public final Object header;
   public final Object list;
   public final ProgressBar progress;
   public final MaterialToolbar toolbar;

   /**
    * In this form container is the first argument, scrollView receives a LinearLayout, and appBar,
    * content and list receive c_2 instances.
    */
   public ToolbarLayoutBinding(LinearLayout container, c_2 appBar, TextView title, c_2 content, LinearLayout scrollView, NestedScrollView nestedScrollView, LinearLayout header, c_2 list, ProgressBar progress, MaterialToolbar toolbar) {
      this.container = container;
      this.appBar = appBar;
      this.title = title;
      this.content = content;
      this.scrollView = scrollView;
      this.header = header;
      this.list = list;
      this.progress = progress;
      this.toolbar = toolbar;
   }

   /**
    * In this form scrollView holds the CoordinatorLayout first argument, header a FrameLayout and
    * list a RecyclerView, while container stays a LinearLayout as in the other constructor.
    */
   public ToolbarLayoutBinding(CoordinatorLayout scrollView, FrameLayout header, AppBarLayout appBar, TextView title, LinearLayout container, NestedScrollView nestedScrollView, ProgressBar progress, CoordinatorLayout content, RecyclerView list, MaterialToolbar toolbar) {
      this.scrollView = scrollView;
      this.header = header;
      this.appBar = appBar;
      this.title = title;
      this.container = container;
      this.progress = progress;
      this.content = content;
      this.list = list;
      this.toolbar = toolbar;
   }
}
