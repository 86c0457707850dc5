/*
 * Abstract text style whose subclasses supply the AndesTextLayoutBuilder used to lay out styled
 * text.
 */
package app.andes.textstyle;

public abstract class TextStyle {

    public abstract AndesTextLayoutBuilder createLayoutBuilder();
}
