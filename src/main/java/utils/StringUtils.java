package utils;

import android.text.Html;

/**
 * Text helpers for menu rows.
 */
public class StringUtils {

    /**
     * An HTML line with the label in bold followed by the value (nothing when the value is null);
     * rows show it with Html.fromHtml. Both parts are escaped.
     */
    public static String makeBold(String label, String value) {
        return "<b>" + Html.escapeHtml(label) + "</b>" + (value == null ? "" : Html.escapeHtml(value));
    }
}
