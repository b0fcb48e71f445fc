package com.dynseo.games.legacy.common.models;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cognitive function (memory, attention...) and the games that train it, each with the
 * intensity at which it does.
 */
public class CognitiveFunction {

    private final String name;
    private final String mnemonic;
    private final Map<String, Integer> games;

    public CognitiveFunction(String name, String mnemonic, Map<String, Integer> games) {
        this.name = name;
        this.mnemonic = mnemonic;
        this.games = games;
    }

    public String getName() {
        return name;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    /**
     * The games, game mnemonic to intensity, the most intense first; equal intensities keep their
     * order.
     */
    public LinkedHashMap<String, Integer> sortedByIntensityDesc() {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(games.entrySet());
        entries.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        LinkedHashMap<String, Integer> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
