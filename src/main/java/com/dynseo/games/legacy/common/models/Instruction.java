package com.dynseo.games.legacy.common.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One instruction of a game: a text and an optional image (a drawable id, 0 for none).
 */
public class Instruction {

    private static final int MAX_INSTRUCTIONS = 3;

    public final String text;
    public final int image;

    private Instruction(String text, int image) {
        this.text = text;
        this.image = image;
    }

    /**
     * The game's instructions at a level, up to three. Instruction i of game "X" is the string
     * "x_instruction<i>_level<level>", or "x_instruction<i>" when it is the same at every level;
     * its image is the drawable "x_instruction<i>_image". The list ends at the first missing one.
     */
    public static Instruction[] getInstructions(Context context, Game game, int level) {
        String prefix = game.mnemonic.toLowerCase() + "_instruction";
        List<Instruction> instructions = new ArrayList<>();
        for (int i = 1; i <= MAX_INSTRUCTIONS; i++) {
            int textId = identifier(context, prefix + i + "_level" + level, "string");
            if (textId == 0) {
                textId = identifier(context, prefix + i, "string");
            }
            if (textId == 0) {
                break;
            }
            instructions.add(new Instruction(context.getString(textId), identifier(context, prefix + i + "_image", "drawable")));
        }
        return instructions.toArray(new Instruction[0]);
    }

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
