package unnamed;

/** A country the call screen names from a number's prefix. */
public class CountryInfo {
    public final String name;
    public final String code;
    public final int flag;

    public CountryInfo(String name, String code, int flag) {
        this.name = name;
        this.code = code;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
