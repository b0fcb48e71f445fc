package utils;

/**
 * What a synchronisation exchanges with the server; getType() is the launcher's type argument.
 */
public enum SyncType {
    DATA("data"),
    RESOURCES("resources");

    private final String type;

    SyncType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
