/*
 * Composes the coach tab: compose describes a fragment with an app bar whose profile badge opens
 * the profiles sheet, a daily-tip banner, and a body of three sections for recommendations,
 * cognitive functions and healthy tips. One good-habit dialog action is shared by the banner, the
 * healthy-tips items and their see-all list, and it is also fired at once when the view model
 * already holds a current good habit. The layouts themselves are inflated later by
 * Fragment.composeView.
 */
package presentation.main.composers.coach;

import android.content.Context;
import android.view.View;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.dynseo.games.legacy.common.utils.IAction;
import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.legacy.games.breaktime.adapters.GamesAdapter;
import com.dynseo.games.presentation.menu.GoodHabit;
import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.games.presentation.menu.SeeAllBuilder;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.TextSizeComposer;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.games.utils.OrientationUtils;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;

import features.coach_tips.CoachTipsBottomSheet;
import features.profiles.ProfilesBottomSheet;

import presentation.main.builders.AppBarBuilder;
import presentation.main.builders.BadgeAppBarBuilder;
import presentation.main.builders.BannerBuilder;
import presentation.main.builders.BodyBuilder;
import presentation.main.builders.FragmentBuilder;
import presentation.main.builders.SectionBuilder;
import presentation.main.components.AppBar;
import presentation.main.components.Banner;
import presentation.main.components.Body;
import presentation.main.components.Fragment;
import presentation.menu.actions.OpenCognitiveFunc;
import presentation.menu.actions.OpenDialog;
import presentation.menu.actions.OpenMore;
import presentation.menu.actions.OpenURL;
import presentation.menu.actions.openGame;
import presentation.menu.adapters.CognitiveFunctionSectionAdapter;
import presentation.menu.adapters.HealthyTipsAdapter;
import presentation.menu.adapters.RecommendationSectionAdapter;

import utils.ComposeView;
import utils.ComposerUtils;
import utils.IComposer;

public class CoachComposer implements IComposer {

    /**
     * Every call builds new adapters, actions and sheets and loads the good habits twice, so
     * nothing is shared between two compositions.
     */
    @Override
    public Fragment<CoachFragment> compose(Context context, MenuViewModel menuViewModel, androidx.fragment.app.Fragment parentFragment) {
        // The instance is discarded; only its constructor's effect is kept, and it runs before the
        // static ComposerUtils calls below.
        new ComposerUtils(context);

        FragmentBuilder<CoachFragment> fragmentBuilder = new FragmentBuilder<>("coach_fragment");

        // Built before the good-habit check so the same instance serves the immediate reopen, the
        // banner and both healthy-tips lists.
        OpenDialog<GoodHabit> goodHabitOpenDialog = new OpenDialog<>(new CoachTipsBottomSheet(context, menuViewModel), menuViewModel.getGoodHabit());
        // When a good habit is already current, any bottom sheet the view model still tracks is
        // dismissed before that habit's dialog is opened with a soft touch, so the two are not
        // shown at once.
        if (menuViewModel.getCurrentGoodHabit() != null) {
            GoodHabit goodHabit = menuViewModel.getCurrentGoodHabit();
            if (menuViewModel.getCurrentBottomSheet() != null) {
                menuViewModel.getCurrentBottomSheet().dismiss();
            }
            goodHabitOpenDialog.action(IAction.TouchType.SOFT, goodHabit);
        }


        SlidingPaneLayout slidingPaneLayout = new SlidingPaneLayout(context);


        // The badge's action opens the profiles sheet through the parent fragment's child fragment
        // manager, so parentFragment must already be attached to a host when compose runs.
        AppBar appBar = AppBarBuilder.create(context.getString(R.string.tab_title_coach))
                .withBadge(BadgeAppBarBuilder.create().withAction(new OpenDialog<>(new ProfilesBottomSheet(menuViewModel, context, parentFragment.getChildFragmentManager())))
                        .build())
                .build();
        fragmentBuilder.withAppBar(appBar);


        // The bottom text and the rounded icon both come from getGoodHabit, and tapping the banner
        // opens the same shared good-habit dialog.
        Banner header = BannerBuilder.create(R.drawable.coach)
                .withTopText(context.getString(R.string.daily_tip))
                .withBottomText(menuViewModel.getGoodHabit().getTitle())
                .withAction(goodHabitOpenDialog)
                .withCustomView(ComposeView.withRoundedIconBackground(context, menuViewModel.getGoodHabitIcon(menuViewModel.getGoodHabit().getCategory())))
                .build();
        fragmentBuilder.withHeader(header);

        // Sections appear in this order, each with a fresh View as top divider. Recommendations
        // are hidden when ComposerUtils.coachResNoExists is true or no person is current,
        // cognitive functions only on the first condition, and healthy tips always show. The
        // cognitive-functions see-all, which opens a test URL, is hidden unless app_name is
        // exactly "Joe". The healthy-tips see-all reloads the good habits for the app language and
        // lists them with a second adapter whose layout is picked in order: tablet landscape gives
        // GRID_FREEMIUM, other landscape VERTICAL, portrait FLEX_COLUMN, anything else FLEX.
        Body body = BodyBuilder.create(slidingPaneLayout,
                        SectionBuilder.create(SectionTag.RECOMMENDATION, String.format(context.getString(R.string.recommendations), context.getString(R.string.app_name)), TextSizeComposer.DEFAULT_SIZE_TEXT,
                                        new RecommendationSectionAdapter(parentFragment, TypeOfRecycler.HORIZONTAL))
                                .withSubTitle(context.getString(R.string.recommendations_profile))
                                .withCustomData(ComposerUtils.getRecommendations(), new openGame(menuViewModel, context, parentFragment.getChildFragmentManager()))
                                .withTopDivider(new View(context))
                                .hide(ComposerUtils.coachResNoExists() || Person.currentPerson == null)
                                .build(),
                        SectionBuilder.create(SectionTag.COGNITIVE_FUNCTION, context.getString(R.string.cognitive_functions), TextSizeComposer.DEFAULT_SIZE_TEXT,
                                        new CognitiveFunctionSectionAdapter(menuViewModel, parentFragment, TypeOfRecycler.FLEX))
                                .withSubTitle(context.getString(R.string.cognitive_functions_specific))
                                .withCustomData(ComposerUtils.getCognitiveFunctions(),
                                        new OpenCognitiveFunc(new GamesAdapter<>(context, parentFragment, TypeOfRecycler.FLEX),
                                                new openGame<>(menuViewModel, context, parentFragment.getChildFragmentManager()), menuViewModel, Sliding.SLIDING_INACTIVE, context))
                                .withSeeAll(SeeAllBuilder.create(context.getString(R.string.make_the_test), TextSizeComposer.SMALL_SIZE_TEXT,
                                        new OpenURL<>(context, context.getString(R.string.link_cognitives_functions_test)))
                                        .hide(!"Joe".equals(context.getString(R.string.app_name)))
                                        .build())
                                .withTopDivider(new View(context))
                                .hide(ComposerUtils.coachResNoExists())
                                .build(),
                        SectionBuilder.create(SectionTag.HEALTHY_TIPS_SECTION, context.getString(R.string.good_habit_title), TextSizeComposer.DEFAULT_SIZE_TEXT,
                                        new HealthyTipsAdapter(menuViewModel, parentFragment, TypeOfRecycler.GRID))
                                .withSubTitle(context.getString(R.string.good_habit_subtitle))
                                .withCustomData(ComposerUtils.goodHabits(context, R.raw.good_habits, menuViewModel.getAppManager().getLang()),
                                        goodHabitOpenDialog)
                                .withSeeAll(SeeAllBuilder.create(context.getString(R.string.see_all), TextSizeComposer.SMALL_SIZE_TEXT,
                                                new OpenMore<>(context.getString(R.string.good_habit_title), context.getString(R.string.good_habit_subtitle),
                                                        ComposerUtils.goodHabits(context, R.raw.good_habits, menuViewModel.getAppManager().getLang()),
                                                        new HealthyTipsAdapter(menuViewModel, parentFragment,
                                                                OrientationUtils.isTabletInLandscape(context) ? TypeOfRecycler.GRID_FREEMIUM : OrientationUtils.isLandscape(context) ? TypeOfRecycler.VERTICAL : OrientationUtils.isPortrait(context) ? TypeOfRecycler.FLEX_COLUMN : TypeOfRecycler.FLEX),
                                                        goodHabitOpenDialog, context, menuViewModel))
                                        .build())
                                .withTopDivider(new View(context))
                                .build())
                .build();
        fragmentBuilder.withBody(body);


        return fragmentBuilder.build();
    }
}
