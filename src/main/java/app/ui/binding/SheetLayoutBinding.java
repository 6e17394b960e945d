/*
 * Holds the views of three different layouts in one set of loosely typed fields, one constructor
 * per layout. Each constructor copies one argument into root and into another field as well, so
 * those two fields point to the same view. What a field holds depends on the constructor: input is
 * a TextView in the first, a MaterialToolbar in the second and a TextInputLayout in the third.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * No variant is recorded, so callers must know which constructor built an instance before casting
 * the View fields to their classes.
 */
public final class SheetLayoutBinding {
   /**
    * The layout's root view: each constructor's first argument.
    */
   public final View root;
   public final View header;
   public final TextView title;
   public final View body;
   public final View footer;
   public final TextView subtitle;
   public final View panel;
   public final TextView caption;
   public final View sheet;
   public final View extra;
   public final View input;
   public final View progressBar;
   public final View button;
   public final ImageView icon;

   /**
    * Here root and header are the same LinearLayout, and sheet, extra, input, progressBar and
    * button all hold TextViews.
    */
   public SheetLayoutBinding(LinearLayout header, TextView title, View body, FrameLayout footer, TextView subtitle, LinearLayout panel, TextView caption, TextView sheet, TextView extra, TextView input, TextView progressBar, TextView button, ImageView icon) {
      this.root = header;
      this.header = header;
      this.title = title;
      this.body = body;
      this.footer = footer;
      this.subtitle = subtitle;
      this.panel = panel;
      this.caption = caption;
      this.sheet = sheet;
      this.extra = extra;
      this.input = input;
      this.progressBar = progressBar;
      this.button = button;
      this.icon = icon;
   }

   /**
    * Here root and body are the same CoordinatorLayout; button and progressBar hold a real Button
    * and ProgressBar, and header holds the NestedScrollView.
    */
   public SheetLayoutBinding(CoordinatorLayout body, Button button, AppBarLayout footer, LinearLayout panel, CoordinatorLayout sheet, TextView title, ProgressBar progressBar, NestedScrollView header, LinearLayout extra, ImageView icon, TextView subtitle, TextView caption, MaterialToolbar input) {
      this.root = body;
      this.body = body;
      this.button = button;
      this.footer = footer;
      this.panel = panel;
      this.sheet = sheet;
      this.title = title;
      this.progressBar = progressBar;
      this.header = header;
      this.extra = extra;
      this.icon = icon;
      this.subtitle = subtitle;
      this.caption = caption;
      this.input = input;
   }

   /**
    * Here root and header share the NestedScrollView, the three TextInputEditText arguments go to
    * body, footer and panel, and the three TextInputLayout arguments go to sheet, extra and input.
    */
   public SheetLayoutBinding(NestedScrollView header, TextInputEditText body, TextInputLayout sheet, TextView title, ImageView icon, TextView subtitle, TextInputEditText footer, TextInputLayout extra, TextView caption, TextInputEditText panel, TextInputLayout input, ProgressBar progressBar, Button button) {
      this.root = header;
      this.header = header;
      this.body = body;
      this.sheet = sheet;
      this.title = title;
      this.icon = icon;
      this.subtitle = subtitle;
      this.footer = footer;
      this.extra = extra;
      this.caption = caption;
      this.panel = panel;
      this.input = input;
      this.progressBar = progressBar;
      this.button = button;
   }
}
