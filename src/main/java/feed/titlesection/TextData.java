package feed.titlesection;

import c.d.d.t.c_2;

/**
 * Holds only the text field, with no getter; it is read directly.
 */
public class TextData {
    @c_2("text")
    public String text;
}
