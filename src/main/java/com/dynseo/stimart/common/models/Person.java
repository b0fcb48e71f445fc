package com.dynseo.stimart.common.models;

import java.util.List;

/**
 * A person who plays on this device: a row of the person table. The one playing now is
 * {@link #currentPerson}.
 */
public class Person {

    /** The person playing now; null until one is created or chosen. */
    public static Person currentPerson;

    private int id;
    private final String serverId;
    private final String firstName;
    private final String iconName;
    private final List<String> favoriteGames;

    /**
     * A person as stored. serverId, iconName and favoriteGames may be null; id is -1 until the
     * person is inserted.
     */
    public Person(int id, String serverId, String firstName, String iconName, List<String> favoriteGames) {
        this.id = id;
        this.serverId = serverId;
        this.firstName = firstName;
        this.iconName = iconName;
        this.favoriteGames = favoriteGames;
    }

    /** A new person, not yet stored, with no server id and no favourite game. */
    public Person(String firstName, String iconName) {
        this(-1, null, firstName, iconName, null);
    }

    public int getId() {
        return id;
    }

    /** Set by the extractor once the person is inserted. */
    public void setId(int id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public String getFirstName() {
        return firstName;
    }

    public boolean hasIcon() {
        return iconName != null && !iconName.isEmpty();
    }

    /** The name of the person's icon drawable. */
    public String getIconResourceName() {
        return iconName;
    }

    /** The mnemonics of the person's favourite games, or null when there is none. */
    public List<String> getFavoriteGamesList() {
        return favoriteGames;
    }
}
