/*
 * Builds the description of the games tab and returns it as a `Fragment<GamesFragment>` for the
 * caller to render. The description has an app bar whose badge opens a profiles bottom sheet, a
 * banner for the daily game that opens that game, and a body of six sections. The sections are
 * subscription info, saved games to resume, categories, favorites, most played and all games, each
 * with an adapter, its data and a click action. The current person, the view model's values and
 * the stored account are read once at compose time, so the result shows the state of that moment.
 */
package presentation.main.composers.game;

import android.content.Context;
import android.view.View;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.dynseo.games.legacy.common.utils.TypeOfRecycler;
import com.dynseo.games.legacy.games.breaktime.adapters.GamesAdapter;
import com.dynseo.games.presentation.menu.DailyGame;
import com.dynseo.games.presentation.menu.SectionTag;
import com.dynseo.games.presentation.menu.SeeAllBuilder;
import com.dynseo.games.presentation.menu.Sliding;
import com.dynseo.games.presentation.menu.TextSizeComposer;
import com.dynseo.games.presentation.menu.viewmodel.MenuViewModel;
import com.dynseo.games.utils.OrientationUtils;
import com.dynseo.stimart.common.models.Person;
import com.dynseo.stimart.papy.R;
import com.dynseo.stimart.utils.SubscribeAndAddAccount;
import com.dynseolibrary.account.Account;
import com.dynseolibrary.utils.SubscriptionBottomSheet;

import features.profiles.ProfilesBottomSheet;

import java.util.Collections;
import java.util.List;

import presentation.main.builders.AppBarBuilder;
import presentation.main.builders.BadgeAppBarBuilder;
import presentation.main.builders.BannerBuilder;
import presentation.main.builders.BodyBuilder;
import presentation.main.builders.FragmentBuilder;
import presentation.main.builders.SectionBuilder;
import presentation.main.components.Fragment;
import presentation.menu.actions.OpenCategory;
import presentation.menu.actions.OpenDialog;
import presentation.menu.actions.OpenMore;
import presentation.menu.actions.openGame;
import presentation.menu.adapters.BigSectionAdapter;
import presentation.menu.adapters.CategoryAdapter;
import presentation.menu.adapters.GameToResumeAdapter;
import presentation.menu.adapters.SubscriptionInfoAdapter;

import utils.ComposeView;
import utils.ComposerUtils;
import utils.IComposer;

public class GamesComposer implements IComposer {

    @Override
    public Fragment<GamesFragment> compose(Context context, MenuViewModel viewModel, androidx.fragment.app.Fragment fragment) {
        // Only `favoriteGames` and `mostPlayedGames` are called on this instance; every other
        // `ComposerUtils` helper used below is static.
        ComposerUtils composerUtils = new ComposerUtils(context);

        FragmentBuilder<GamesFragment> fragmentBuilder = new FragmentBuilder<>("games_fragment");
        // The daily game supplies the banner's bottom text, its icon and the mnemo that the
        // banner's `openGame` action launches.
        DailyGame dailyGame = viewModel.getDailyGame(context);

        // Falls back to an empty string so the favorites and most-played titles get "" for a
        // missing person or first name, since `String.format` would print "null".
        String userFirstName = "";
        if (Person.currentPerson != null && Person.currentPerson.getFirstName() != null)
            userFirstName = Person.currentPerson.getFirstName();

        // Raw list: only its emptiness is tested here, and it is handed as section data without
        // any element type being checked.
        List favoriteGames = composerUtils.favoriteGames();

        // Shown only when the favorites list is empty, so this list matters only for users with no
        // favorites.
        List<String> mostPlayedGames = composerUtils.mostPlayedGames();

        // `getIdentifier` returns 0 when no drawable of that name exists in the package, and that
        // value goes to the subscription bottom sheet unchanged.
        int borderColorDrawable = context.getResources().getIdentifier("coach_advantage", "drawable", context.getPackageName());
        // Passed to the subscription bottom sheet, which opens when the subscription section is
        // tapped.
        SubscribeAndAddAccount subscribeAndAddAccount = new SubscribeAndAddAccount(context);
        // A new, unattached layout created for this composition and passed to the body builder.
        SlidingPaneLayout slidingPaneLayout = new SlidingPaneLayout(context);
        // Hide rules follow. Subscription info is hidden as `shouldHideSubscriptionInfo` decides
        // from `getSubscribeValidly` and the stored account. Games to resume are hidden when that
        // list is empty; the list is computed twice. Favorites are hidden when empty. Most played
        // are hidden when favorites exist or the list is empty: with no favorites and one
        // most-played game it shows, and with one favorite it is hidden whatever it holds. In "see
        // all" for all games, a landscape tablet gives `GRID_FREEMIUM`, other landscape
        // `VERTICAL`, portrait `FLEX_COLUMN`, and anything else `FLEX`.
        fragmentBuilder
                .withAppBar(AppBarBuilder.create(context.getString(R.string.tab_title_games))
                        .withBadge(BadgeAppBarBuilder.create()
                                .withAction(new OpenDialog<>(new ProfilesBottomSheet(viewModel, context, fragment.getChildFragmentManager())))
                                .build())
                        .build())
                .withHeader(BannerBuilder.create(R.drawable.coach)
                        .withTopText(context.getString(com.dynseo.games.R.string.menu_daily_game))
                        .withBottomText(dailyGame.getNameOfGame())
                        .withCustomView(ComposeView.withRoundedIconBackground(context, dailyGame.getIconOfGame()))
                        .withAction(new openGame<>(viewModel, context, fragment.getChildFragmentManager(), dailyGame.getMnemo()))
                        .build())
                .withBody(BodyBuilder.create(slidingPaneLayout,
                        SectionBuilder.create(SectionTag.SUBSCRIPTION_SECTION, new SubscriptionInfoAdapter(viewModel, fragment, TypeOfRecycler.CENTER))
                                .withCustomData(Collections.singletonList(ComposerUtils.getSubscriptionInfo(Account.loadAccount(viewModel.getSharedPrefs()), context)), new OpenDialog<>(new SubscriptionBottomSheet(context, subscribeAndAddAccount, borderColorDrawable)))
                                .hide(ComposerUtils.shouldHideSubscriptionInfo(viewModel.getSubscribeValidly().getValue(), Account.loadAccount(viewModel.getSharedPrefs())))
                                .build(),
                        SectionBuilder.create(SectionTag.GAME_TO_RESUME, context.getString(R.string.resume_saved_games), TextSizeComposer.DEFAULT_SIZE_TEXT, new GameToResumeAdapter(context, viewModel, fragment, TypeOfRecycler.HORIZONTAL))
                                .withCustomData(ComposerUtils.getGameToResume(viewModel.getExtractorGames(), Person.currentPerson), new openGame(viewModel, context, fragment.getChildFragmentManager()))
                                .hide(ComposerUtils.getGameToResume(viewModel.getExtractorGames(), Person.currentPerson).isEmpty())
                                .build(),
                        SectionBuilder.create(SectionTag.GAMES_BY_CATEGORY_SECTION, context.getString(R.string.game_by_categories), TextSizeComposer.DEFAULT_SIZE_TEXT, new CategoryAdapter(viewModel, fragment, TypeOfRecycler.HORIZONTAL))
                                .withSeeAll(SeeAllBuilder.create(context.getString(R.string.see_all), TextSizeComposer.SMALL_SIZE_TEXT, new OpenMore<>(context.getString(R.string.game_by_categories), ComposerUtils.getAllCategory(), new CategoryAdapter(viewModel, fragment, TypeOfRecycler.FLEX), new OpenCategory(new GamesAdapter<>(context, fragment, TypeOfRecycler.FLEX), new openGame<>(viewModel, context, fragment.getChildFragmentManager()), viewModel, Sliding.SLIDING_INACTIVE), context, viewModel, Sliding.SLIDING_INACTIVE))
                                        .build())
                                .withCustomData(ComposerUtils.getAllCategory(), new OpenCategory(new GamesAdapter<>(context, fragment, TypeOfRecycler.FLEX), new openGame<>(viewModel, context, fragment.getChildFragmentManager()), viewModel, Sliding.SLIDING_INACTIVE))
                                .withTopDivider(new View(context))
                                .build(),
                        SectionBuilder.create(SectionTag.FAVORITE_SECTION, String.format(context.getString(R.string.user_favorite_games), userFirstName), TextSizeComposer.DEFAULT_SIZE_TEXT, new BigSectionAdapter(fragment, TypeOfRecycler.HORIZONTAL))
                                .hide(favoriteGames.isEmpty())
                                .withCustomData(favoriteGames, new openGame(viewModel, context, fragment.getChildFragmentManager()))
                                .withTopDivider(new View(context))
                                .build(),
                        // Most played games are only shown when there are no favorites
                        SectionBuilder.create(SectionTag.MOST_PLAYED_SECTION, String.format(context.getString(R.string.user_most_played_games), userFirstName), TextSizeComposer.DEFAULT_SIZE_TEXT, new BigSectionAdapter(fragment, TypeOfRecycler.HORIZONTAL))
                                .hide(!favoriteGames.isEmpty() || mostPlayedGames.isEmpty())
                                .withCustomData(mostPlayedGames, new openGame(viewModel, context, fragment.getChildFragmentManager()))
                                .withTopDivider(new View(context))
                                .build(),
                        SectionBuilder.create(SectionTag.ALL_GAMES_SECTION, context.getString(R.string.all_the_games), TextSizeComposer.DEFAULT_SIZE_TEXT, new GamesAdapter(context, fragment, TypeOfRecycler.GRID))
                                .withSeeAll(SeeAllBuilder.create(context.getString(R.string.see_all), TextSizeComposer.SMALL_SIZE_TEXT, new OpenMore<>(context.getString(R.string.all_the_games), ComposerUtils.allGames(), new GamesAdapter(context, fragment, OrientationUtils.isTabletInLandscape(context) ? TypeOfRecycler.GRID_FREEMIUM : OrientationUtils.isLandscape(context) ? TypeOfRecycler.VERTICAL : OrientationUtils.isPortrait(context) ? TypeOfRecycler.FLEX_COLUMN : TypeOfRecycler.FLEX), new openGame(viewModel, context, fragment.getChildFragmentManager()), context, viewModel, Sliding.SLIDING_INACTIVE))
                                        .build())
                                .withCustomData(ComposerUtils.allGames(), new openGame(viewModel, context, fragment.getChildFragmentManager()))
                                .withTopDivider(new View(context))
                                .build())
                        .build());

        return fragmentBuilder.build();
    }
}
