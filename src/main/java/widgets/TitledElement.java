package widgets;

/** A form row with a title, whose title width can be set so that the rows of a form line up. */
public interface TitledElement {
    int getTitleWidth();

    void setTitleWidth(int width);
}
