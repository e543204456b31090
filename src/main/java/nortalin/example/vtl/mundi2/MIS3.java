/*
 * Lets the user pick a from/to date range and a reporting role, then passes those choices to a
 * report screen through the shared conDB application object. On creation the from-label shows the
 * first of the current month and the to-label shows today. AsmRsmDsmAsm then looks the user's code
 * up in four role tables to decide which role radio is enabled and checked and which sub-option
 * radios appear. Tapping a date label opens a DatePickerDialog whose listener updates the matching
 * Calendar and redraws the label. funcRpt01 and funcRpt02 turn both labels into yyyyMMdd text,
 * store them with the role on conDB and start MIS1 or MIS4.
 */
package nortalin.example.vtl.mundi2;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vtl.mundi2.R;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MIS3 extends AppCompatActivity {

    /**
     * Both labels hold dd-MM-yyyy text; funcRpt01 and funcRpt02 split this text on '-' and read
     * fields 0 to 2, so the display format must keep three dash-separated parts in day, month,
     * year order.
     */
    TextView dtFrom,dtTo;
    RadioButton rdAM, rdRSM,rdASM,rdDSM, rdRSM_MPO, rdRSM_AM, rdASM_DSM;
    /**
     * Formats both date labels; changing this pattern changes what funcRpt01 and funcRpt02 parse.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
    DateFormat dateFormat = DateFormat.getDateInstance();
    /**
     * Both start at the current date and time; the picker listeners overwrite the date part, and
     * the pickers open on whatever these hold.
     */
    Calendar v_stdate = Calendar.getInstance();
    Calendar v_stdate_to = Calendar.getInstance();
    /**
     * Last text written to dtFrom; updateDate uses it to tell the first fill from later ones.
     */
    String ss="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis3);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Euro MIS");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.CyanLight)));

        dtFrom = (TextView) findViewById(R.id.txtDtFrom);
        dtTo = (TextView) findViewById(R.id.txtDtTo);

        rdAM = (RadioButton) findViewById(R.id.rd_AM);
        rdRSM = (RadioButton) findViewById(R.id.rd_RSM);
        rdASM = (RadioButton) findViewById(R.id.rd_ASM);
        rdDSM = (RadioButton) findViewById(R.id.rd_DSM);
        rdRSM_MPO = (RadioButton) findViewById(R.id.rdMPO_mis);
        rdRSM_AM = (RadioButton) findViewById(R.id.rdAM2_mis);
        rdASM_DSM = (RadioButton) findViewById(R.id.rdRSM3_mis);

        // Must run before the pickers are wired so the screen opens on the first of the month.
        updateDate();

        updateDateTo();

        // Runs on the UI thread during onCreate and blocks it while four queries complete; it also
        // stores the name and area that MIS4 shows in its header.
        AsmRsmDsmAsm();

        dtFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePic();
            }
        });

        dtTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicTo();
            }
        });

    }

    /**
     * Queries mis_dm, mis_rsm, mis_asm and mis_dsm in that order for the code from
     * conDB.GetCustcode. Each table that returns a row overwrites v_found, v_name and v_area, so a
     * code present in several tables ends up with the last matching role in that order. The name
     * and area are saved on conDB, and the found role decides which radios are enabled, checked
     * and shown. Any exception is shown as a Toast with its message.
     */
    private void  AsmRsmDsmAsm()
    {
        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception e) {

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // conn stays null when open() could not connect, so that path shows this Toast after
        // open()'s own.
        if (conn == null) {

            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }
        else
        {
            try
            {
                String query2;
                // These stay empty when no table matches; then no radio is changed and empty name
                // and area are saved on conDB.
                String v_name="";
                String v_found="";
                String v_area="";
                PreparedStatement stmt2;
                ResultSet rs2;
                String v_am_rsm_code = connClass.GetCustcode();

                query2 = "Select dm_code, dm_name, area           from mis_dm           where dm_code = ?";
                stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, v_am_rsm_code);
                rs2 = stmt2.executeQuery();
                // If the code matches several rows, the name and area of the last row read are
                // kept.
                while (rs2.next())
                {
                    v_found="AM";
                    // The prefix is kept in the stored name, and MIS4 shows it as-is in
                    // txtAMRSMName.
                    v_name="AM : " + rs2.getString("dm_name");
                    v_area=rs2.getString("area");
                }
                rs2.close();
                stmt2.close();

                query2 = "Select rsm_code, rsm_name, area           from mis_rsm           where rsm_code = ?";
                stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, v_am_rsm_code);
                rs2 = stmt2.executeQuery();
                while (rs2.next())
                {
                    v_found="RSM";
                    v_name="RSM : " + rs2.getString("rsm_name");
                    v_area=rs2.getString("area");
                }
                rs2.close();
                stmt2.close();

                query2 = "Select asm_code, asm_name, area           from mis_asm           where asm_code = ?";
                stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, v_am_rsm_code);
                rs2 = stmt2.executeQuery();
                while (rs2.next())
                {
                    v_found="ASM";
                    v_name="ASM : " + rs2.getString("asm_name");
                    v_area=rs2.getString("area");
                }
                rs2.close();
                stmt2.close();

                query2 = "Select dsm_code, dsm_name, area           from mis_dsm           where dsm_code = ?";
                stmt2 = conn.prepareStatement(query2);
                stmt2.setString(1, v_am_rsm_code);
                rs2 = stmt2.executeQuery();
                while (rs2.next())
                {
                    v_found="DSM";
                    v_name="DSM : " + rs2.getString("dsm_name");
                    v_area=rs2.getString("area");
                }


                conn.close();
                rs2.close();
                stmt2.close();

                // Saved before the radios are set, so MIS4 gets the name and area even if a later
                // step throws.
                connClass.SetCustname(v_name);
                connClass.SetArea_MIS(v_area);

                // For a code found only in mis_asm, rdASM is enabled and checked and all three
                // sub-option radios appear. For AM, only rdAM changes and no sub-option radio
                // appears. For RSM, only the MPO and AM sub-options appear.
                if (v_found.equals("RSM")) {
                    rdRSM.setEnabled(true);
                    rdRSM.setChecked(true);
                    rdRSM_MPO.setVisibility(View.VISIBLE);
                    rdRSM_AM.setVisibility(View.VISIBLE);
                }

                if (v_found.equals("AM")) {
                    rdAM.setEnabled(true);
                    rdAM.setChecked(true);
                }

                if (v_found.equals("ASM")) {
                    rdASM.setEnabled(true);
                    rdASM.setChecked(true);
                    rdRSM_MPO.setVisibility(View.VISIBLE);
                    rdRSM_AM.setVisibility(View.VISIBLE);
                    rdASM_DSM.setVisibility(View.VISIBLE);
                }

                if (v_found.equals("DSM")) {
                    rdDSM.setEnabled(true);
                    rdDSM.setChecked(true);
                    rdRSM_MPO.setVisibility(View.VISIBLE);
                    rdRSM_AM.setVisibility(View.VISIBLE);
                    rdASM_DSM.setVisibility(View.VISIBLE);
                }

            }
            catch (Exception ex)
            {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }
        }
    }

    /**
     * Writes v_stdate to dtFrom as dd-MM-yyyy. On the first call, while ss still holds its initial
     * value, the day is replaced with 01, so DD-MM-YYYY becomes 01-MM-YYYY. Later calls come from
     * the picker listener and show the picked day unchanged. v_stdate itself is not moved to the
     * 1st, so the first from-picker opens on today rather than on the date shown.
     */
    private void updateDate() {

        if (ss==""){
            ss = sdf.format(v_stdate.getTime());
            ss ="01" + ss.substring(2);
        }
        else {
            ss = sdf.format(v_stdate.getTime());
        }
        dtFrom.setText(ss);
    }

    private void updateDateTo() {
        dtTo.setText(sdf.format(v_stdate_to.getTime()));
    }

    /**
     * Listener for the from-picker; the month it receives is 0-based, as Calendar.MONTH expects,
     * so it is stored directly.
     */
    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            v_stdate.set(Calendar.YEAR, year);
            v_stdate.set(Calendar.MONTH, month);
            v_stdate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateDate();
        }
    };

    /**
     * Same as d but for the to-date, with no first-of-month rule.
     */
    DatePickerDialog.OnDateSetListener d_to = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            v_stdate_to.set(Calendar.YEAR, year);
            v_stdate_to.set(Calendar.MONTH, month);
            v_stdate_to.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateDateTo();
        }
    };

    /**
     * Opens the picker on v_stdate's current date; confirming a date runs d.
     */
    private void DatePic() {
        new DatePickerDialog(this, d, v_stdate.get(Calendar.YEAR), v_stdate.get(Calendar.MONTH), v_stdate.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void DatePicTo() {
        new DatePickerDialog(this, d_to, v_stdate_to.get(Calendar.YEAR), v_stdate_to.get(Calendar.MONTH), v_stdate_to.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Re-reads the name and area for whichever role radio is checked and saves them on conDB.
     * Unlike AsmRsmDsmAsm, it queries only the table for the checked role. A query exception
     * skips the conDB update and is shown as a Toast with its message.
     */
    public void funcName()
    {

        conDB connClass = (conDB) getApplicationContext();
        Connection conn = null;
        try {
            conn = connClass.open();
        } catch (Exception e) {

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        if (conn == null) {

            Toast.makeText(this, "Check Your Internet Access!", Toast.LENGTH_LONG).show();
        }

        else
        {
            try
            {
                String query2;
                String v_name="";
                String v_area="";
                PreparedStatement stmt2 = null;
                ResultSet rs2 = null;

                String v_am_rsm_code = connClass.GetCustcode();
                // The role checks are separate ifs, so each checked radio runs its own query and a
                // later block's name and area replace an earlier one's.
                if (rdAM.isChecked()) {
                    query2 = "Select *           from mis_dm           where dm_code = ?";
                    stmt2 = conn.prepareStatement(query2);
                    stmt2.setString(1, v_am_rsm_code);
                    rs2 = stmt2.executeQuery();
                    while (rs2.next())
                    {
                        v_name="AM : " + rs2.getString("dm_name");
                        v_area=rs2.getString("area");
                    }
                }

                if (rdRSM.isChecked()) {

                    query2 = "Select *           from mis_rsm           where rsm_code = ?";
                    stmt2 = conn.prepareStatement(query2);
                    stmt2.setString(1, v_am_rsm_code);
                    rs2 = stmt2.executeQuery();
                    while (rs2.next())
                    {
                        v_name="RSM : " + rs2.getString("rsm_name");
                        v_area=rs2.getString("area");
                    }

                }

                if (rdASM.isChecked()) {

                    query2 = "Select *           from mis_asm           where asm_code = ?";
                    stmt2 = conn.prepareStatement(query2);
                    stmt2.setString(1, v_am_rsm_code);
                    rs2 = stmt2.executeQuery();
                    while (rs2.next())
                    {
                        v_name="ASM : " + rs2.getString("asm_name");
                        v_area=rs2.getString("area");
                    }

                }

                if (rdDSM.isChecked()) {

                    query2 = "Select *           from mis_dsm           where dsm_code = ?";
                    stmt2 = conn.prepareStatement(query2);
                    stmt2.setString(1, v_am_rsm_code);
                    rs2 = stmt2.executeQuery();
                    while (rs2.next())
                    {
                        v_name="DSM : " + rs2.getString("dsm_name");
                        v_area=rs2.getString("area");
                    }

                }

                connClass.SetCustname(v_name);
                connClass.SetArea_MIS(v_area);
                conn.close();
                rs2.close();
                stmt2.close();

            } catch (Exception ex)
            {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } finally {
                try { conn.close(); } catch (SQLException e) { }
            }

        }


    }

    /**
     * Stores the from-date, to-date, p-date, role and sub-type on conDB and opens MIS1. The values
     * travel only through conDB, so the Intent carries no extras.
     */
    public void funcRpt01(View view)
    {

        // Example: "DD-MM-YYYY" splits into [DD, MM, YYYY]; joining fields 2, 1 and 0 gives
        // "YYYYMMDD", the form MIS4 passes to the stored procedures.
        String[]  x_Fdate = dtFrom.getText().toString().split("-");
        String m_Fdate = x_Fdate[2].trim() + x_Fdate[1].trim() + x_Fdate[0].trim();

        // The p-date is the day before the from-date, so the first of a month gives the last day
        // of the month before. A label that is not three numeric fields makes split or parseInt
        // throw here.
        Calendar v_p_cal = new GregorianCalendar(Integer.parseInt(x_Fdate[2].trim()), Integer.parseInt(x_Fdate[1].trim()) - 1, Integer.parseInt(x_Fdate[0].trim()) - 1);
        int v_p_date = Integer.parseInt(sdf3.format(v_p_cal.getTime()));

        String[]  x_Tdate = dtTo.getText().toString().split("-");
        String m_Tdate = x_Tdate[2].trim() + x_Tdate[1].trim() + x_Tdate[0].trim();

        conDB globalvariable = (conDB) getApplicationContext();
        globalvariable.SetfmDateMIS(m_Fdate);
        globalvariable.SettoDateMIS(m_Tdate);
        globalvariable.SetPDateMIS(String.valueOf(v_p_date));

        // Only the checked role is written; if none is checked, whatever role conDB already held
        // is kept.
        if (rdAM.isChecked()) {
            globalvariable.SetAM_RSM_MIS("AM");
        }

        if (rdRSM.isChecked()) {
            globalvariable.SetAM_RSM_MIS("RSM");

            // Sub-type is read only under RSM, ASM or DSM. Under AM, SetRSM_MPO is not called, so
            // any earlier sub-type stays on conDB.
            if (rdRSM_MPO.isChecked()) {
                globalvariable.SetRSM_MPO("MPO");
            }

            if (rdRSM_AM.isChecked()) {
                globalvariable.SetRSM_MPO("AM");
            }
        }

        // ASM can also choose the rdASM_DSM option, stored as "RSM"; MIS4 passes it as the group
        // type.
        if (rdASM.isChecked()) {
            globalvariable.SetAM_RSM_MIS("ASM");

            if (rdRSM_MPO.isChecked()) {
                globalvariable.SetRSM_MPO("MPO");
            }

            if (rdRSM_AM.isChecked()) {
                globalvariable.SetRSM_MPO("AM");
            }

            if (rdASM_DSM.isChecked()) {
                globalvariable.SetRSM_MPO("RSM");
            }
        }

        // Same mapping as the ASM block, since both roles show all three sub-option radios.
        if (rdDSM.isChecked()) {
            globalvariable.SetAM_RSM_MIS("DSM");

            if (rdRSM_MPO.isChecked()) {
                globalvariable.SetRSM_MPO("MPO");
            }

            if (rdRSM_AM.isChecked()) {
                globalvariable.SetRSM_MPO("AM");
            }

            if (rdASM_DSM.isChecked()) {
                globalvariable.SetRSM_MPO("RSM");
            }
        }

        Intent I = new Intent(getApplicationContext(),MIS1.class);
        startActivity(I);
    }
    /**
     * Same date, role and sub-type handling as funcRpt01, but it opens MIS4. The sub-option radios
     * are shown only for RSM, ASM and DSM, so only those roles can have one checked.
     */
    public void funcRpt02(View view)
    {

        String[] x_Fdate = dtFrom.getText().toString().split("-");
        String m_Fdate = x_Fdate[2].trim() + x_Fdate[1].trim() + x_Fdate[0].trim();

        Calendar v_p_cal = new GregorianCalendar(Integer.parseInt(x_Fdate[2].trim()), Integer.parseInt(x_Fdate[1].trim()) - 1, Integer.parseInt(x_Fdate[0].trim()) - 1);
        int v_p_date = Integer.parseInt(sdf3.format(v_p_cal.getTime()));

        String[] x_Tdate = dtTo.getText().toString().split("-");
        String m_Tdate = x_Tdate[2].trim() + x_Tdate[1].trim() + x_Tdate[0].trim();

        conDB globalvariable = (conDB) getApplicationContext();
        globalvariable.SetfmDateMIS(m_Fdate);
        globalvariable.SettoDateMIS(m_Tdate);
        globalvariable.SetPDateMIS(String.valueOf(v_p_date));

        if (rdAM.isChecked()) {
            globalvariable.SetAM_RSM_MIS("AM");
        }

        if (rdRSM.isChecked()) {
            globalvariable.SetAM_RSM_MIS("RSM");
        }

        if (rdASM.isChecked()) {
            globalvariable.SetAM_RSM_MIS("ASM");
        }

        if (rdDSM.isChecked()) {
            globalvariable.SetAM_RSM_MIS("DSM");
        }

        if (rdRSM_MPO.isChecked()) {
            globalvariable.SetRSM_MPO("MPO");
        }

        if (rdRSM_AM.isChecked()) {
            globalvariable.SetRSM_MPO("AM");
        }

        if (rdASM_DSM.isChecked()) {
            globalvariable.SetRSM_MPO("RSM");
        }

        Intent I = new Intent(getApplicationContext(),MIS4.class);
        startActivity(I);
    }

}
