package unnamed;

/** A blocked call as the call layer records it: number, contact name, time in epoch milliseconds. */
public class CallRecord {
    public String number;
    public String name;
    public String time;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
