/*
 * Mutable record of an item's id, code, name, description, days and status. The constructor sets
 * all six together, and setters change them one at a time. Accessor names mix the get, Get and Set
 * prefixes, as in getName, GetStatus and SetStatus, so callers must use the exact casing.
 */
package nortalin.example.vtl.mundi2;

public class product {
    private int mid;
    private String mCode;
    private String mName;
    private String mDes;
    private String mDays;
    private String mStatus;

    /**
     * Arguments are stored exactly as given, with no checks, so null values are kept.
     */
    public product(int id, String code,  String name, String des, String days, String status) {
        this.mid = id;
        this.mCode = code;
        this.mName = name;
        this.mDes = des;
        this.mDays = days;
        this.mStatus = status;
    }
    public int getId() {
        return this.mid;
    }
    public void SetId(int id) {this.mid = id; }

    public String getName() {
        return this.mName;
    }
    public void SetName(String name) {this.mName = name;     }

    public String getCode() {
        return this.mCode;
    }
    public void SetCode(String _code) {this.mCode = _code; }

    public String getDes() {
        return this.mDes;
    }
    public void SetDes(String _des) {this.mDes = _des; }

    public String getDays() {
        return this.mDays;
    }
    public void SetDays(String _days) {this.mDays = _days; }

    public String GetStatus() {
        return this.mStatus;
    }
    public void SetStatus(String _mstatus) {this.mStatus = _mstatus; }
}
