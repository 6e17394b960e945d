package app.elmevex;

import android.widget.TextView;

import com.google.android.material.slider.Slider;

import app.format.NumberFormatter;

import sm.bkn301.tpay.card.elmevex.CardElmeVexFragment;

/** Handles value changes of the debit limit sliders. */
public final class SliderListener implements i5.a_2 {
    /**
     * This is the row whose label shows the formatted value.
     */
    public final com.google.android.material.datepicker.c_2 binding;
    public final CardElmeVexFragment fragment;
    /**
     * 0 only updates the label. 1 acts as the upper limit and pulls the lower slider down. Any
     * other value acts as the lower limit and pushes the upper slider up; the two-argument
     * constructor uses 2.
     */
    public final int kind;

    public SliderListener(com.google.android.material.datepicker.c_2 binding, CardElmeVexFragment fragment, int kind) {
        this.kind = kind;
        this.binding = binding;
        this.fragment = fragment;
    }

    public SliderListener(CardElmeVexFragment fragment, com.google.android.material.datepicker.c_2 binding) {
        kind = 2;
        this.fragment = fragment;
        this.binding = binding;
    }


    @Override
    public final void a(Object slider, float value, boolean fromUser) {
        switch(kind) {
            case 0: {
                final int flag = CardElmeVexFragment.DEFAULT_FLAG;
                ((TextView) binding.i).setText(fragment.getFormatter().format(Double.valueOf(value)));
                break;
            }
            case 1: {
                final int flag = CardElmeVexFragment.DEFAULT_FLAG;
                ((TextView) binding.i).setText(fragment.getFormatter().format(Double.valueOf(value)));
                // Keep the lower limit from exceeding this value.
                if (((Slider) ((com.google.android.material.datepicker.c_2) fragment.binding.lowerLimitRow).f).getValue() > value) {
                    ((Slider) ((com.google.android.material.datepicker.c_2) fragment.binding.lowerLimitRow).f).setValue(value);
                }
                break;
            }
            default: {
                final int flag = CardElmeVexFragment.DEFAULT_FLAG;
                TextView valueText;
                String text;
                // Keep the upper limit from falling below this value.
                if (((Slider) ((com.google.android.material.datepicker.c_2) fragment.binding.upperLimitRow).f).getValue() < value) {
                    ((Slider) ((com.google.android.material.datepicker.c_2) fragment.binding.upperLimitRow).f).setValue(value);
                    // Once the upper slider is raised it equals value, so both branches show the
                    // same number. For example, moving lower to 500 while upper is 300 sets upper
                    // to 500 and the label shows 500.
                    valueText = (TextView) binding.i;
                    NumberFormatter formatter = fragment.getFormatter();
                    text = formatter.format((double) ((Slider) ((com.google.android.material.datepicker.c_2) fragment.binding.upperLimitRow).f).getValue());
                } else {
                    valueText = (TextView) binding.i;
                    text = fragment.getFormatter().format((double) value);
                }
                valueText.setText(text);
                break;
            }
        }
    }
}
