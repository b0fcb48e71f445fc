package com.dynseo.games.presentation.menu;

/**
 * Names a section, so that its list can be found again on screen (it is the list's view tag).
 */
public enum SectionTag {
    RECOMMENDATION,
    COGNITIVE_FUNCTION,
    HEALTHY_TIPS_SECTION,
    SUBSCRIPTION_SECTION,
    GAME_TO_RESUME,
    GAMES_BY_CATEGORY_SECTION,
    FAVORITE_SECTION,
    MOST_PLAYED_SECTION,
    ALL_GAMES_SECTION,
    ACCOUNT_DATA,
    ACCOUNT_TROUBLESHOOTING,
    ACCOUNT_CONNEXION
}
