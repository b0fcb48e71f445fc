package legacy;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * custom class allowing to remember the position of each textview
 */
public class ExtendedTextView {
    /**
     * One layout params object is shared by every instance, and setTextParams replaces it for all
     * of them.
     */
    public static RelativeLayout.LayoutParams txtParams;

    static void setTextParams(RelativeLayout.LayoutParams txtParams) {
        ExtendedTextView.txtParams = txtParams;
    }

    private int row;
    private int col;
    private TextView textView;

    public ExtendedTextView(Context context) {
        textView = new TextView(context);
        // The padding is in pixels, 10 on every side.
        textView.setPadding(10, 10, 10, 10);
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setColumnRow(int col, int row) {
        this.col = col;
        this.row = row;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
