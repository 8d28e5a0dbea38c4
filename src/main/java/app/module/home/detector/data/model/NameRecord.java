/*
 * Mutable data holder for an id, a name and a code, with getters and setters over public fields;
 * the no-argument constructor leaves all three null.
 */
package app.module.home.detector.data.model;

public class NameRecord {
    public Long id;
    public String name;
    public String code;

    public NameRecord(Long id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NameRecord() {}
}
