/*
 * Mutable name and detail pair; TextItemAdapter shows it as "name - detail" when the detail is
 * non-empty.
 */
package data.model;

public class NamedItem {

    public String name;

    public String detail;

    public NamedItem() {
    }

    public NamedItem(String name, String detail) {
        this.name = name;
        this.detail = detail;
    }
}
