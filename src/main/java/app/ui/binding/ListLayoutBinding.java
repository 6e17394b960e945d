/*
 * Groups a linear layout container, a recycler list and a toolbar with a variant number. All four
 * constructor branches store identical references and getContainer returns the container for every
 * variant, so the variant is only seen through its public field.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ListLayoutBinding {
   public final LinearLayout container;
   public final RecyclerView list;
   public final MaterialToolbar toolbar;
   public final int variant;

   public ListLayoutBinding(LinearLayout container, RecyclerView list, MaterialToolbar toolbar, int variant) {
      this.variant = variant;
      // A variant of 3 or -1 falls to default and receives the same three views as a variant of 0.
      switch (variant) {
         case 0:
            this.container = container;
            this.list = list;
            this.toolbar = toolbar;
            break;
         case 1:
            this.container = container;
            this.list = list;
            this.toolbar = toolbar;
            break;
         case 2:
            this.container = container;
            this.list = list;
            this.toolbar = toolbar;
            break;
         default:
            this.container = container;
            this.list = list;
            this.toolbar = toolbar;
      }

   }

   public LinearLayout getContainer() {
      switch (this.variant) {
         case 0:
            return this.container;
         case 1:
            return this.container;
         default:
            return this.container;
      }
   }
}
