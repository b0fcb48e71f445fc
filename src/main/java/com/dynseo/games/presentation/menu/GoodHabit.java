package com.dynseo.games.presentation.menu;

/**
 * One healthy tip of the coach: its category (which picks its icon), a title and a message.
 */
public class GoodHabit {

    private final String category;
    private final String title;
    private final String message;

    public GoodHabit(String category, String title, String message) {
        this.category = category;
        this.title = title;
        this.message = message;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
