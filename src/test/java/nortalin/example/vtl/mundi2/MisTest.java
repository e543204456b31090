/*
 * Signs in through the MIS login and checks which role radio MIS3 enables and what the sales and
 * collection tables show. officerFigures adds one officer under the given hierarchy codes, with an
 * old row and a current one, plus an unrelated officer under OTHER. cells reads the last table row
 * as text joined by pipes. Each role test puts its user in one role table (mis_dm, mis_asm or
 * mis_rsm), signs in and compares that row, so the reports must leave out the OTHER officer and
 * key the row by officer or by area manager, as the chosen radio says.
 */
package nortalin.example.vtl.mundi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** MIS sign-in, the role MIS3 finds, and the reports the procedures compute. */
public class MisTest extends JobTest {

    /**
     * The dm, rsm and asm arguments fill the three hierarchy columns of both M1 rows, while M2
     * always gets OTHER, so M2 matches no signed-in user in these tests.
     */
    static void officerFigures(String dm, String rsm, String asm) throws Exception {
        sql("insert into mis_sales values ('M1', 'Karim', ?, ?, ?, 'D1', 20000101, 0, 300, 1000, 0)", dm, rsm, asm);
        sql("insert into mis_sales values ('M1', 'Karim', ?, ?, ?, 'D1', ?, 500, 200, 0, 1000)", dm, rsm, asm, TODAY);
        sql("insert into mis_sales values ('M2', 'Salam', 'OTHER', 'OTHER', 'OTHER', 'D1', ?, 900, 900, 0, 900)", TODAY);
    }

    /**
     * Reads only the last child of table t1, so any header rows above it are skipped; each cell's
     * text is followed by a pipe, which gives for example "M1|Karim|50|500|".
     */
    static String cells(Activity report) {
        TableLayout table = (TableLayout) report.findViewById(R.id.t1);
        TableRow row = (TableRow) table.getChildAt(table.getChildCount() - 1);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            text.append(((TextView) row.getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }

    /**
     * Expects the password to be right and returns whatever activity the click started, with no
     * check of its own.
     */
    static Activity signIn(String id, String pw) throws Exception {
        LoginMISActivity login = open(LoginMISActivity.class);
        type(login, R.id.txtcustid, id);
        type(login, R.id.txtcustpw, pw);
        click(login, R.id.btn_singin);
        return next(login);
    }

    @Test
    public void signInFindsTheRoleAndShowsBothReports() throws Exception {
        sql("insert into user_info (userid, username, pw) values ('AM01', 'Jamal', 'pass1')");
        sql("insert into mis_dm values ('AM01', 'Jamal', 'Dhaka North')");
        officerFigures("AM01", "R1", "A1");

        LoginMISActivity login = open(LoginMISActivity.class);
        type(login, R.id.txtcustid, "AM01");
        type(login, R.id.txtcustpw, "wrong");
        click(login, R.id.btn_singin);
        assertEquals("User not Found", toast());

        type(login, R.id.txtcustpw, "pass1");
        click(login, R.id.btn_singin);
        Activity mis3 = next(login);
        RadioButton am = (RadioButton) mis3.findViewById(R.id.rd_AM);
        // AM01 appears only in mis_dm, so the AM radio is the one enabled and checked.
        assertTrue(am.isEnabled() && am.isChecked());

        press(mis3, "Sales Report");
        Activity sales = next(mis3);
        assertEquals("AM : Jamal", text(sales, R.id.txtAMRSMName));
        assertEquals("M1|Karim|50|500|", cells(sales));
        // The screen stores the last day of the previous month as yyyyMMdd digits, which is what
        // withDayOfMonth(1).minusDays(1) with BASIC_ISO_DATE builds.
        assertEquals(LocalDate.now().withDayOfMonth(1).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), app().GetPDateMIS());

        press(mis3, "Collection Report");
        assertEquals("M1|Karim|700|200|", cells(next(mis3)));
    }

    @Test
    public void collectionReportAloneUsesTheChosenSubType() throws Exception {
        sql("insert into user_info (userid, username, pw) values ('AS01', 'Habib', 'pass3')");
        sql("insert into mis_asm values ('AS01', 'Habib', 'Dhaka')");
        sql("insert into mis_dm values ('AM01', 'Jamal', 'Dhaka North')");
        officerFigures("AM01", "R1", "AS01");

        Activity mis3 = signIn("AS01", "pass3");
        // With rdAM2_mis chosen, the row is keyed by the area manager AM01 and Jamal instead of
        // officer M1, but it keeps the same 700 and 200 as the officer-level collection report.
        click(mis3, R.id.rdAM2_mis);
        press(mis3, "Collection Report");
        assertEquals("AM01|Jamal|700|200|", cells(next(mis3)));
    }

    @Test
    public void rsmSalesReportByOfficerOrByAm() throws Exception {
        sql("insert into user_info (userid, username, pw) values ('RS01', 'Latif', 'pass4')");
        sql("insert into mis_rsm values ('RS01', 'Latif', 'Dhaka')");
        sql("insert into mis_dm values ('AM01', 'Jamal', 'Dhaka North')");
        officerFigures("AM01", "RS01", "A1");

        Activity mis3 = signIn("RS01", "pass4");
        click(mis3, R.id.rdMPO_mis);
        press(mis3, "Sales Report");
        assertEquals("M1|Karim|50|500|", cells(next(mis3)));
        // Both rows show 50 and 500; only the key changes, from officer M1 to area manager AM01.
        click(mis3, R.id.rdAM2_mis);
        press(mis3, "Sales Report");
        assertEquals("AM01|Jamal|50|500|", cells(next(mis3)));
    }
}
