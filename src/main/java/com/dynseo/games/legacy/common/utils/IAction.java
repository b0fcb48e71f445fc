package com.dynseo.games.legacy.common.utils;

import android.view.View;

import com.dynseo.games.presentation.menu.Section;
import com.dynseo.games.presentation.menu.Sliding;

/**
 * What a tap on a menu element does. Each caller uses the overload that fits what it has, and each
 * action overrides the overloads it is reached through; the others do nothing.
 * A see-all link calls action(SOFT, null, view), like a banner.
 */
public interface IAction {

    enum TouchType {
        SOFT,
        LONG
    }

    default void action(TouchType touchType) {
    }

    default void action(TouchType touchType, Object data) {
    }

    default void action(TouchType touchType, Object data, View view) {
    }

    default void action(TouchType touchType, Section section, Sliding sliding) {
    }

    default void action(TouchType touchType, Section section, Sliding sliding, View itemView, int position, int itemCount) {
    }
}
