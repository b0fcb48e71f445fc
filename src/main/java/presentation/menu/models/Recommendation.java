/*
 * An immutable pair of a cognitive function name and a game mnemonic. toString joins them with a
 * colon, so "Attention" and "x" give "Attention: x".
 */
package presentation.menu.models;

/**
 * A game recommended to the current person to train one cognitive function.
 */
public class Recommendation {

    private final String cognitiveFunctionName;
    private final String gameMnemo;

    public Recommendation(String cognitiveFunctionName, String gameMnemo) {
        this.cognitiveFunctionName = cognitiveFunctionName;
        this.gameMnemo = gameMnemo;
    }

    public String getCognitiveFunctionName() {
        return cognitiveFunctionName;
    }

    public String getGameMnemo() {
        return gameMnemo;
    }

    @Override
    public String toString() {
        return cognitiveFunctionName + ": " + gameMnemo;
    }
}
