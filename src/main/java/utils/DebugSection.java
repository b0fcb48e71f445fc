/*
 * Walks a section tree depth first, logging each section's tag and title before recursing into its
 * subsections one level deeper.
 */
package utils;

import android.util.Log;

import com.dynseo.games.presentation.menu.Section;

import java.util.List;

/**
 * Logs a section tree, one line per section, indented by depth.
 */
public class DebugSection {

    private static final String TAG = "DebugSection";

    public static void iterate(List<Section> sections, int depth) {
        if (sections == null) {
            return;
        }
        for (Section section : sections) {
            // An array of depth NUL characters, each replaced by two spaces, gives the indent, so
            // depth 2 gives four spaces.
            Log.d(TAG, new String(new char[depth]).replace("\0", "  ") + section.getSectionTag() + " " + section.getTitle());
            iterate(section.getSubSections(), depth + 1);
        }
    }
}
