/*
 * Holds one product row: an int id and five strings, each with a getter and a setter.
 * ERPproductDisplayActivity fills it with values that differ from the field names: the code field
 * carries the "TP : …" price text, the des field the pack size text, and the days field the
 * product name. Nothing is checked or copied, so null values pass straight through.
 */
package nortalin.example.vtl.mundi2;

public class ERPproduct
{
    private int mid;
    private String mCode;
    private String mName;
    private String mDes;
    private String mDays;
    private String mStatus;

    public ERPproduct(int id, String code, String name, String des, String days, String status)
    {
        this.mid = id;
        this.mCode = code;
        this.mName = name;
        this.mDes = des;
        this.mDays = days;
        this.mStatus = status;
    }

    public int getId()
    {
        return mid;
    }
    public void SetId(int id) {
        this.mid = id;
    }
    public String getName()
    {
        return mName;
    }
    public void SetName(String name)
    {
        this.mName = name;
    }
    public String getCode()
    {
        return mCode;
    }
    public void SetCode(String code)
    {
        this.mCode = code;
    }
    public String getDes()
    {
        return mDes;
    }
    public void SetDes(String des)
    {
        this.mDes = des;
    }
    public String getDays()
    {
        return mDays;
    }
    public void SetDays(String days)
    {
        this.mDays = days;
    }
    public String GetStatus()
    {
        return mStatus;
    }
    public void SetStatus(String status)
    {
        this.mStatus = status;
    }
}
