package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/** Joins items into lines of text, each line marked with a span (a bullet, a check icon). */
public final class TextJoiner {

    private TextJoiner() {
    }

    /** The lines are parted by an empty line of the given height in pixels. */
    public static <T> CharSequence join(List<T> items, Function<T, String> text, float lineGap, Supplier<Object> span) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (T item : items) {
            if (builder.length() > 0) {
                builder.append('\n');
                int gapStart = builder.length();
                builder.append('\n');
                builder.setSpan(new AbsoluteSizeSpan((int) lineGap), gapStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int start = builder.length();
            builder.append(text.apply(item));
            builder.setSpan(span.get(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
