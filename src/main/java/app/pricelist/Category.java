/*
 * Plain holder for one category row: its integer id and its name, read and set through accessors.
 */
package app.pricelist;

public class Category {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
