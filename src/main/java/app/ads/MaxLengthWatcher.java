/*
 * Text watcher that clamps a numeric field to the range minValue to maxValue after each edit. Text
 * for which wm1.a gives no value is cleared, values below or above the range are replaced by the
 * nearest bound, and values in range are left alone.
 */
package app.ads;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import c.c.b.b.h.a.wm1;
import com.google.common.base.Optional;

public class MaxLengthWatcher implements TextWatcher {
  public final int maxValue;
  public final int minValue;
  public final int radix;
  public final TextView textView;

  public MaxLengthWatcher(TextView textView, int minValue, int maxValue) {
    this.textView = textView;
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.radix = 10;
    // Equal bounds are allowed and pin the field to that single value.
    if (maxValue < minValue) {
      throw new IllegalArgumentException("maxValue must be greater than or equal to minValue");
    }
  }

  @Override
  public final void afterTextChanged(Editable c) {
    String str = textView.getText().toString();
    String replacement;
    Optional<Integer> parsed = wm1.a(str, radix);
    if (!parsed.isPresent()) {
      // already empty; setting it again would re-trigger this watcher endlessly
      if (str.isEmpty()) {
        return;
      }
      replacement = "";
    } else {
      // Example with range 1 to 45: 0 becomes 1, 60 becomes 45, and 28 is kept.
      if (parsed.get() < minValue) {
        replacement = String.valueOf(minValue);
      } else if (parsed.get() > maxValue) {
        replacement = String.valueOf(maxValue);
      } else {
        return;
      }
    }
    // setText fires afterTextChanged again, so the next pass checks the replacement text itself.
    textView.setText(replacement);
  }

  @Override
  public final void beforeTextChanged(CharSequence c, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence c, int start, int before, int count) {}
}
