/*
 * Stand-in for the input-mask library, which no registry here serves: only the members this app
 * calls. It formats a field by a mask of slots in brackets, [A] a letter, [a] an optional letter
 * and [0] a digit, with every character outside the brackets fixed, and hands its listener whether
 * the mask is filled and the typed characters alone: "WB 51 AA 1234" gives "WB51AA1234".
 */
package com.redmadrobot.inputmask;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher {

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, @NonNull String extractedValue);
    }

    public static final Companion Companion = new Companion();

    public static class Companion {
        public MaskedTextChangedListener installOn(EditText field, String format, ValueListener valueListener) {
            MaskedTextChangedListener listener = new MaskedTextChangedListener(field, format, valueListener);
            field.addTextChangedListener(listener);
            return listener;
        }
    }

    private final EditText field;
    private final String format;
    private final ValueListener valueListener;
    private boolean formatting;

    private MaskedTextChangedListener(EditText field, String format, ValueListener valueListener) {
        this.field = field;
        this.format = format;
        this.valueListener = valueListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String input = s.toString();
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        int next = 0;
        boolean filled = true;
        for (int m = 0; m < format.length(); m++) {
            char token = format.charAt(m);
            if (token == '[' || token == ']') {
                continue;
            }
            boolean slot = format.lastIndexOf('[', m) > format.lastIndexOf(']', m);
            if (!slot) {
                // A fixed character is written once more input follows, and taken in if typed.
                if (next >= input.length()) {
                    filled = false;
                    break;
                }
                formatted.append(token);
                if (input.charAt(next) == token) {
                    next++;
                }
                continue;
            }
            // Input that does not fit a required slot is dropped; an optional slot is skipped.
            while (next < input.length() && !fits(token, input.charAt(next)) && token != 'a') {
                next++;
            }
            if (next < input.length() && fits(token, input.charAt(next))) {
                formatted.append(input.charAt(next));
                extracted.append(input.charAt(next));
                next++;
            } else if (token != 'a') {
                filled = false;
                break;
            }
        }
        if (!formatted.toString().equals(input)) {
            formatting = true;
            field.setText(formatted);
            field.setSelection(formatted.length());
            formatting = false;
        }
        valueListener.onTextChanged(filled, extracted.toString());
    }

    private static boolean fits(char token, char c) {
        return token == '0' ? Character.isDigit(c) : Character.isLetter(c);
    }
}
