/*
 * Holds a constraint layout with its label and icon views, plus the variant number given at
 * construction. Every branch stores the same three arguments, and getLayout returns the same field
 * for every variant.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintItemBinding {
   public final ConstraintLayout layout;
   public final TextView label;
   public final ImageView icon;
   public final int variant;

   public ConstraintItemBinding(ConstraintLayout layout, TextView label, ImageView icon, int variant) {
      this.variant = variant;
      // Any int, negatives and values above 2 included, lands in a branch, and each branch assigns
      // all three final fields as Java requires.
      switch (variant) {
         case 0:
         case 1:
         default:
            this.layout = layout;
            this.label = label;
            this.icon = icon;
            break;
         case 2:
            this.layout = layout;
            this.label = label;
            this.icon = icon;
      }

   }

   public ConstraintLayout getLayout() {
      switch (this.variant) {
         case 0:
         case 1:
         default:
            return this.layout;
         case 2:
            return this.layout;
      }
   }
}
