/*
 * Turns each productparam in the shared list into one row of the common_product_list layout: a
 * date, five quantity and remark pairs, and a total. The adapter keeps the list reference it was
 * given, so its count and rows follow whatever that list holds when the ListView asks. getView
 * builds a new row on every call and tags it with the item's getId(), which a click handler can
 * read back.
 */
package nortalin.example.vtl.mundi2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.vtl.mundi2.R;

import java.util.List;

public class commonProductListAdapter extends BaseAdapter {
    private Context mContext;
    private List<productparam> mProductList;

    public commonProductListAdapter(Context mContext, List<productparam> mProductList) {
        this.mContext = mContext;
        this.mProductList = mProductList;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id; the record's own id goes into the view tag instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position without a parent, so the views are never shared
        // between positions.
        View v = View.inflate(mContext, R.layout.common_product_list, null);
        TextView tvDate = (TextView) v.findViewById(R.id.txtDate);

        TextView tem_q = (TextView) v.findViewById(R.id.p_eco_qty);
        TextView tem_r = (TextView) v.findViewById(R.id.p_eco_rmk);
        TextView tsm_q = (TextView) v.findViewById(R.id.p_sma_qty);
        TextView tsm_r = (TextView) v.findViewById(R.id.p_sma_rmk);
        TextView tsf_q = (TextView) v.findViewById(R.id.p_spe_qty);
        TextView tsf_r = (TextView) v.findViewById(R.id.p_spe_rmk);
        TextView tgm_q = (TextView) v.findViewById(R.id.p_gen_qty);
        TextView tgm_r = (TextView) v.findViewById(R.id.p_gen_rmk);
        TextView tstaff_q = (TextView) v.findViewById(R.id.p_stuff_qty);
        TextView tstaff_r = (TextView) v.findViewById(R.id.p_stuff_rmk);
        TextView ttot_q = (TextView) v.findViewById(R.id.p_tot_qty);



        // getF1 to getF12 fill, in order, the date, the five quantity and remark pairs, and the
        // total; what each holds depends on how the caller filled the productparam.
        tvDate.setText(mProductList.get(position).getF1());

        tem_q.setText(mProductList.get(position).getF2());
        tem_r.setText(mProductList.get(position).getF3());
        tsm_q.setText(mProductList.get(position).getF4());
        tsm_r.setText(mProductList.get(position).getF5());
        tsf_q.setText(mProductList.get(position).getF6());
        tsf_r.setText(mProductList.get(position).getF7());
        tgm_q.setText(mProductList.get(position).getF8());
        tgm_r.setText(mProductList.get(position).getF9());
        tstaff_q.setText(mProductList.get(position).getF10());
        tstaff_r.setText(mProductList.get(position).getF11());
        ttot_q.setText(mProductList.get(position).getF12());

        // commonProduct's click listener turns this tag back into text with toString().
        v.setTag(mProductList.get(position).getId());

        return v;
    }
}
