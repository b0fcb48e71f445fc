/*
 * Immutable record of one displayed mood: a color resource, an image resource, its label text and
 * the date of the result it came from. ComposerUtils.getMood fills it from a MoodEnum entry.
 */
package presentation.menu.models;

import java.util.Date;

public class MoodAttr {

    private final int color;
    private final int image;
    private final String text;
    private final Date creationDate;

    public MoodAttr(int color, int image, String text, Date creationDate) {
        this.color = color;
        this.image = image;
        this.text = text;
        this.creationDate = creationDate;
    }

    public int getColor() {
        return color;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
