/*
 * Application-wide holder for shared screen state and for SQL Server access. Screens cast
 * getApplicationContext() to this class, write values with the Set methods and read them back with
 * the Get methods; this lets one screen pass codes, names and date ranges to the next. All these
 * fields are public and can also be reached directly. open() returns a new jTDS connection to one
 * database that the caller must close. vew_image() uses its own connection to another database to
 * refill map.
 */
package nortalin.example.vtl.mundi2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;

public class conDB extends Application {

    /**
     * Some screens reuse these slots for other meanings. commonProduct reads CustName and CustCode
     * as a date range, and erp_valent stores a mode code in CustCode.
     */
    public String CustName, CustCode, gvDayList, gvPName = "", gvPCode, gvQTY, gvCurTime;
    public String gvItemGroup, gvPacGen, gvPw, gvfmDateMIS, gvtoDateMIS;
    public String gvTeri_name = "", gvTeri_code = "", gvZone_name = "", gvZone_code = "";

    public String ConnURL;
    /**
     * Each array has six slots and is indexed by the nn argument of the X accessors. An nn outside
     * 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public String[] xgDay = {"","","","","",""};
    public String[] xgPname = {"","","","","",""};
    public String[] xgPcode = {"","","","","",""};
    public String[] xgQty = {"","","","","",""};
    public String[] vegPROD = {"","","","","",""};

    public int gvNoRec = 0;
    /**
     * Serves as the map key in vew_image and is never reset, so keys keep rising across calls. For
     * example, a first call with two rows uses keys 1 and 2, and a second call with three rows
     * uses keys 3, 4 and 5.
     */
    int x = 0;
    /**
     * Keeps insertion order, so iterating it returns the rows in query order.
     */
    LinkedHashMap<Integer, MyPrintFils> map = new LinkedHashMap<>();

    // Server address: the system property mundi.host when set, else the address the caller names.
    public static String host(String address) {
        return System.getProperty("mundi.host", address);
    }

    @SuppressLint("NewApi")
    public Connection open(){

        // open() appends port 51508 to the host, while vew_image uses the host without a port.
        String ip = host("203.0.113.10") + ":51508";
        String classs = "net.sourceforge.jtds.jdbc.Driver";
        String db="eurodb";
        String uname ="YOUR_DB_USER";
        String password ="YOUR_DB_PASSWORD";
        String vins ="sql2008";


        // Allowing everything in the calling thread's StrictMode policy lets the blocking connect
        // run on the main thread, which is where commonProduct calls it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Connection conn = null;
        // The field is reset on every call, so it stays null if loading the driver class fails.
        ConnURL = null;
        // Every failure is only logged, and callers find out only by getting null back.
        try{
            Class.forName(classs);
            ConnURL = "jdbc:jtds:sqlserver://"+ip+";"+"databaseName="+db+";user="+uname+";password="+password+";instance="+vins+";";
            conn = DriverManager.getConnection(ConnURL);
        }
        catch (SQLException se){
            Log.e("ERRO", se.getMessage());
        }
        catch (ClassNotFoundException e){
            Log.e("ERRO", e.getMessage());
        }
        catch (Exception e){
            Log.e("ERRO", e.getMessage());
        }

        if (conn == null)
        {
            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }
        else {
            try
            {
                // These slots are filled only after a successful connect; slots 0, 4 and 5 keep
                // their values.
                vegPROD[1] = "aaaaaaaaaa";
                vegPROD[2] = "bbbbbbbbbb";
                vegPROD[3] = "cccccccccc";
            }
            catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

        return conn;
    }

    /**
     * Runs the given SQL on the kg database over its own connection and rebuilds map with one
     * MyPrintFils per row. Each entry takes the song_type, song_name and song_picture columns. All
     * exceptions are swallowed, so after a failure map may be unchanged, empty or partly filled,
     * depending on where it stopped.
     */
    public  void vew_image(String sql, String ff)
    {
        String ip = host("203.0.113.10");
        String clas = "net.sourceforge.jtds.jdbc.Driver";
        String db = "kg";
        String un = "YOUR_DB_USER";
        String passwordd = "YOUR_DB_PASSWORD";
        // This local shadows the ConnURL field, so vew_image leaves the field as open() last set
        // it.
        String ConnURL = null;


        try
        {
            Class.forName(clas);
            ConnURL = "jdbc:jtds:sqlserver://" + ip + ";databaseName=" + db + ";user=" + un + ";password=" + passwordd + ";";
            Connection con = DriverManager.getConnection(ConnURL);

            PreparedStatement p2 = con.prepareStatement(sql);
            ResultSet rs3 = p2.executeQuery();



            // The map is cleared only after the query has run, so a failed connect or query keeps
            // the previous contents.
            map.clear();

            while (rs3.next())
            {
                x = x+1;

                MyPrintFils XF = new MyPrintFils();
                XF.set_title_(rs3.getString("song_type"));
                XF.set_page_link(rs3.getString("song_name"));
                XF.setimage_(rs3.getBytes("song_picture"));

                map.put(x, XF);
            }

            rs3.close();
            p2.close();
            con.close();
        }
        catch (Exception e)
        {
        }

    }


    public String GetCustname() {return this.CustName; }
    public String GetCustcode() {return this.CustCode;   }
    public String GetDayList() {return this.gvDayList; }
    public String GetPCode(){   return this.gvPCode; }
    public String GetPName(){   return this.gvPName; }
    public String GetQty(){   return this.gvQTY; }
    public String GetItemGroup(){   return this.gvItemGroup; }
    /**
     * The indexed getters read slot nn of their six-slot array.
     */
    public String GetDay(int nn){   return this.xgDay[nn]; }
    public String GetPnameX(int nn){   return this.xgPname[nn]; }
    public String GetPcodeX(int nn){   return this.xgPcode[nn]; }
    public String GetQtyX(int nn){   return this.xgQty[nn]; }
    public Integer GetRecNo(){   return this.gvNoRec; }
    public String GetTeriname(){    return this.gvTeri_name;    }
    public String GetTericode(){    return this.gvTeri_code;    }
    public String GetZonename(){    return this.gvZone_name;    }
    public String GetZonecode(){    return this.gvZone_code;    }
    public String GetCurTime(){    return this.gvCurTime;    }
    public String GetPacGen() {return this.gvPacGen; }
    public String GetPW() {return this.gvPw; }
    public String GetFMDateMIS() {return this.gvfmDateMIS; }
    public String GetTODateMIS() {return this.gvtoDateMIS; }
    /**
     * These read fields declared further down the class, which stay null until their setters run.
     */
    public String GetAMRSMmis() {return this.gvAM_RSM_MIS; }
    public String GetRSMMPO() {return this.gvRSM_MPO; }
    public String GetPDateMIS() {return this.gvPDateMIS; }
    public String GetArea_MIS() {return this.gvArea_MIS; }



    public void SetDay(String mDay, int nn){    xgDay[nn] = mDay;   }
    public void SetPnameX(String mPname, int nn){    xgPname[nn] = mPname;   }
    public void SetPcodeX(String mCode, int nn){    xgPcode[nn] = mCode;   }
    public void SetQtyX(String mQty, int nn){    xgQty[nn] = mQty;   }
    public void SetCustname(String _custname){  this.CustName = _custname;  }
    public void SetCustcode(String _custcode){  this.CustCode = _custcode;  }
    public void SetDayList(String _daylist){    this.gvDayList = _daylist;  }
    public void SetPcode(String _pcode){        this.gvPCode = _pcode;  }
    /**
     * The Integer is unboxed into an int field, so passing null throws NullPointerException.
     */
    public void SetRecNo(Integer _recno){        this.gvNoRec = _recno;  }
    public void SetPname(String _pname){        this.gvPName = _pname;  }
    public void SetfmDateMIS(String _fmdate){        this.gvfmDateMIS = _fmdate;  }
    public void SettoDateMIS(String _todate){        this.gvtoDateMIS = _todate;  }
    public void SetPacGen(String _pacgen)
    {
        this.gvPacGen = _pacgen;
    }
    public void SetPW(String _pw)
    {
        this.gvPw = _pw;
    }
    public void SetTeriname(String _teriname){   this.gvTeri_name = _teriname; }
    public void SetTericode(String _tericode){   this.gvTeri_code = _tericode; }
    public void SetZonename(String _zonename){   this.gvZone_name = _zonename; }
    public void SetZonecode(String _zonecode){   this.gvZone_code = _zonecode; }
    public void SetQty(String _qty){   this.gvQTY = _qty; }
    public void SetCurTime(String _curtime){   this.gvCurTime = _curtime; }
    public void SetItemGroup(String _itemgroup){   this.gvItemGroup = _itemgroup; }


    /**
     * Writes the same three fixed strings into vegPROD slots 1 to 3 that open() writes after a
     * successful connect.
     */
    public void SetVeg(String _aa){this.vegPROD[1] = "aaaaaaaaaa";
        this.vegPROD[2] = "bbbbbbbbbb";
        this.vegPROD[3] = "cccccccccc";
    }


    public String gvAM_RSM_MIS, gvRSM_MPO;
    public void SetAM_RSM_MIS(String _amrsm){   this.gvAM_RSM_MIS = _amrsm; }
    public void SetRSM_MPO(String _rsmmpo){   this.gvRSM_MPO = _rsmmpo; }
    public String gvPDateMIS;
    public void SetPDateMIS(String _pdate){   this.gvPDateMIS = _pdate; }


    public String gvArea_MIS;
    public void SetArea_MIS(String _area){   this.gvArea_MIS = _area; }




}
