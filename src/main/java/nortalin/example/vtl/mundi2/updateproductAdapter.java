/*
 * Draws one row per product for an update screen, showing the item name, price text, days, and
 * either the quantity or a day-off marker. Each row's two buttons are enabled only outside a fixed
 * time window, worked out from the current time string held in conDB.
 */
package nortalin.example.vtl.mundi2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import java.util.List;

public class updateproductAdapter extends BaseAdapter {

    private Context mContext;
    private List<product> mProductList;
    public updateproductAdapter(Context mContext, List<product> mProductList) {
        this.mContext = mContext;
        this.mProductList = mProductList;
    }
    @Override
    public int getCount() {
        return mProductList.size();
    }
    @Override
    public Object getItem(int i) {
        return mProductList.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {

        // The recycled view v is not reused, so every row is inflated again each time it is drawn.
        View v2 = View.inflate(mContext, R.layout.day_item_update, null);
        TextView tvDays = (TextView) v2.findViewById(R.id.x_day);
        tvDays.setText(mProductList.get(i).getDays());
        TextView tvDes = (TextView) v2.findViewById(R.id.x_price);
        tvDes.setText("Tk.-" + mProductList.get(i).getDes());
        TextView tvName = (TextView) v2.findViewById(R.id.x_item);
        tvName.setText(mProductList.get(i).getName());


        final conDB globalvariable = (conDB) mContext.getApplicationContext();
        String v_cur_time = globalvariable.GetCurTime();
        // GetCurTime must give at least an hour and a minute separated by a colon. With fewer
        // parts, reading xx[1] throws.
        String xx[] = v_cur_time.split(":");
        String v_dayofftime = (xx[0]);
        String v_dayofftime2= (xx[1]);
        // editing is locked between these times, written as HHmm
        double fmTime = 5 ;
        double toTime = 1458 ;
        // Joining hour and minute gives HHmm as a number. For example, "14:30" becomes 1430 and
        // "09:05" becomes 905.
        int x_dayofftime = (Integer.parseInt(v_dayofftime + v_dayofftime2));

        Button tvButonDayoff = (Button) v2.findViewById(R.id.x_btn_dayoff);
        Button tvButtonQty = (Button) v2.findViewById(R.id.x_btn_update);
        TextView tvCode = (TextView) v2.findViewById(R.id.x_qty);
        // Status "I" replaces the quantity with a red day-off label. Any other status shows the
        // value from getCode in black.
        String x_status = mProductList.get(i).GetStatus().toString().trim();
        String x_qty = mProductList.get(i).getCode();
        if(x_status.equals("I")){
            tvCode.setText("-----   DAY OFF   ------");
            tvCode.setTextColor(Color.RED);
            tvCode.setTextSize(18);
        }else{
            tvCode.setText(x_qty);
            tvCode.setTextColor(Color.BLACK);
            tvCode.setTextSize(14);
        }
        // Example: 1430 lies within 5 to 1458, so both buttons are disabled. 1500 is above 1458
        // and enables them, and "00:04" gives 4, below 5, which also enables them.
        if (x_dayofftime< fmTime || x_dayofftime>toTime)
        {
            tvButonDayoff.setEnabled(true);
            tvButtonQty.setEnabled(true);
        }
        else
        {
            tvButonDayoff.setEnabled(false);
            tvButtonQty.setEnabled(false);
        }
        return v2;
    }
}
