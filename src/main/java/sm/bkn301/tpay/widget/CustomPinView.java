package sm.bkn301.tpay.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.chaos.view.PinView;

/**
 * The OTP input of the app's layouts. getLineColor pairs with PinView's setLineColor(ColorStateList),
 * so Kotlin reads and writes the line colours as one property, lineColor.
 */
public class CustomPinView extends PinView {
    public CustomPinView(Context context) {
        super(context);
    }

    public CustomPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ColorStateList getLineColor() {
        return getLineColors();
    }
}
