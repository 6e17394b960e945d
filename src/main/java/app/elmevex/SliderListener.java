package app.elmevex;

import android.widget.TextView;

import com.google.android.material.slider.Slider;

import app.format.NumberFormatter;

import com.kreosoft.tpay.databinding.LimitRowBinding;

import sm.bkn301.tpay.card.elmevex.CardElmeVexFragment;

/** Handles value changes of the debit limit sliders. */
public final class SliderListener implements Slider.OnChangeListener {
    /**
     * This is the row whose label shows the formatted value.
     */
    public final LimitRowBinding binding;
    public final CardElmeVexFragment fragment;
    /**
     * 0 only updates the label. 1 acts as the upper limit and pulls the lower slider down. Any
     * other value acts as the lower limit and pushes the upper slider up; the two-argument
     * constructor uses 2. The fragment gives 1 to the POS row and 2 to the online row, so the
     * online limit never exceeds the POS one.
     */
    public final int kind;

    public SliderListener(LimitRowBinding binding, CardElmeVexFragment fragment, int kind) {
        this.kind = kind;
        this.binding = binding;
        this.fragment = fragment;
    }

    public SliderListener(CardElmeVexFragment fragment, LimitRowBinding binding) {
        kind = 2;
        this.fragment = fragment;
        this.binding = binding;
    }


    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        switch(kind) {
            case 0: {
                ((TextView) binding.limitValue).setText(fragment.getCompactCurrencyFormatter().format(Double.valueOf(value)));
                break;
            }
            case 1: {
                ((TextView) binding.limitValue).setText(fragment.getCompactCurrencyFormatter().format(Double.valueOf(value)));
                // Keep the lower limit from exceeding this value.
                if (fragment.getBinding().internetOnline.limitSlider.getValue() > value) {
                    fragment.getBinding().internetOnline.limitSlider.setValue(value);
                }
                break;
            }
            default: {
                TextView valueText;
                String text;
                // Keep the upper limit from falling below this value.
                if (fragment.getBinding().pos.limitSlider.getValue() < value) {
                    fragment.getBinding().pos.limitSlider.setValue(value);
                    // Once the upper slider is raised it equals value, so both branches show the
                    // same number. For example, moving lower to 500 while upper is 300 sets upper
                    // to 500 and the label shows 500.
                    valueText = (TextView) binding.limitValue;
                    NumberFormatter formatter = fragment.getCompactCurrencyFormatter();
                    text = formatter.format((double) fragment.getBinding().pos.limitSlider.getValue());
                } else {
                    valueText = (TextView) binding.limitValue;
                    text = fragment.getCompactCurrencyFormatter().format((double) value);
                }
                valueText.setText(text);
                break;
            }
        }
    }
}
