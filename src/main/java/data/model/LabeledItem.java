/*
 * Mutable value-and-label pair whose a() override returns the label; the two-argument constructor
 * takes the value first, then the label.
 */
package data.model;

public class LabeledItem implements c.c.b.a_2 {

    public String label;

    public String value;

    public LabeledItem() {
    }

    public LabeledItem(String val, String label) {
        this.value = val;
        this.label = label;
    }

    @Override
    public String a() {
        return label;
    }
}
