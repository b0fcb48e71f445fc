package presentation.main.builders;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;

import java.util.Arrays;

import presentation.main.components.Body;

/**
 * This builds the Body of a menu screen from its sections, in the order given. Without a sliding
 * mode the body never shows a detail pane.
 */
public class BodyBuilder {

    private final SlidingPaneLayout slidingPaneLayout;
    private final Sliding sliding;
    private final Section[] sections;

    private BodyBuilder(SlidingPaneLayout slidingPaneLayout, Sliding sliding, Section... sections) {
        this.slidingPaneLayout = slidingPaneLayout;
        this.sliding = sliding;
        this.sections = sections;
    }

    public static BodyBuilder create(SlidingPaneLayout slidingPaneLayout, Section... sections) {
        return new BodyBuilder(slidingPaneLayout, null, sections);
    }

    public static BodyBuilder create(SlidingPaneLayout slidingPaneLayout, Sliding sliding, Section... sections) {
        return new BodyBuilder(slidingPaneLayout, sliding, sections);
    }

    public Body build() {
        return new Body(sliding, Arrays.asList(sections), slidingPaneLayout);
    }
}
