/*
 * Keeps a screen's root coordinator layout and its toolbar, along with a variant number. The
 * constructor also takes app bar, inner coordinator and fragment container views but stores none
 * of them, and getRoot returns the root field whatever the variant is.
 */
package app.ui.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class CoordinatorBinding {
   public final CoordinatorLayout root;
   public final MaterialToolbar toolbar;
   public final int variant;

   public CoordinatorBinding(CoordinatorLayout root, AppBarLayout appBar, CoordinatorLayout coordinator, FragmentContainerView fragmentContainer, MaterialToolbar toolbar, int variant) {
      this.variant = variant;
      // Each branch, default included, assigns both final fields, so a variant of 7 builds the
      // same object as a variant of 0.
      switch (variant) {
         case 0:
         default:
            this.root = root;
            this.toolbar = toolbar;
            break;
         case 1:
            this.root = root;
            this.toolbar = toolbar;
            break;
         case 2:
            this.root = root;
            this.toolbar = toolbar;
      }

   }

   public CoordinatorLayout getRoot() {
      switch (this.variant) {
         case 0:
            return this.root;
         case 1:
            return this.root;
         default:
            return this.root;
      }
   }
}
